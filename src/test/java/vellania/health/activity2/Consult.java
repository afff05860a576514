package vellania.health.activity2;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellania.health.module.EventMessage;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WebSocketInfoUtil;

/** Shared set-up of the consultation tests: a logged-in user with archives code A0001. */
final class Consult {
    private Consult() {
    }

    static void logIn(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.setUserId("1");
        sp.setUserName("张三");
        sp.setArchivesCode("A0001");
        WebSocketInfoUtil.closeConnect();
    }

    /** The home screen's part that keeps the chat session (MainActivity extends BaseWebSocketActivity). */
    public static class Home extends BaseWebSocketActivity {
        /** As home does: 1005 (logged in) starts the session, 1004 (account deleted) closes it. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void receiveEvent(EventMessage message) {
            if (message.getCode() == 1005) {
                getSetChatUnique();
            } else if (message.getCode() == 1004) {
                closeWebSocket();
            }
        }
    }
}
