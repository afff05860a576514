/*
 * Follows a logged-in user's chat session from home-screen start-up through history sync, live
 * messages, a server-side drop and a final close. The test server stands on the other end; its
 * consult part records sockets by chat id and sends the doctor's messages. The main looper clock
 * is advanced by hand so that the heartbeat gets a chance to reconnect or, after the close event,
 * to stay down. The check of the stored messages depends on no earlier session of the same user
 * still being registered.
 */
package vellania.health.activity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import server.HealthServer;
import vellania.health.module.EventMessage;
import vellania.health.App;
import vellania.health.MainActivity;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.utils.JWebSocketClient;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WebSocketInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebSocketActivityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
        Consult.logIn(RuntimeEnvironment.getApplication());
    }

    private static boolean connected() {
        JWebSocketClient c = WebSocketInfoUtil.getWebSocket();
        // The shared client may be null before the first connect, so null counts as not connected.
        return c != null && c.isOpen();
    }

    @Test
    public void savedLogInStartsSessionSyncsHistoryAndReconnects() {
        String guid = server.consult.chatId("A0001");
        // an earlier test's session of this user may still be closing; until then it would get the messages below
        App.waitFor(() -> !server.consult.sockets.containsKey(guid));
        server.consult.doctorSays("D001", "A0001", "4", "7", "1", "您好，请描述症状");
        server.consult.doctorSays("D001", "A0001", "1", null, "1", "记得按时服药");
        // Counts every message the server holds for this chat id, which is what the local database
        // should contain once the history sync is done.
        long sent = server.consult.messages.stream().filter(m -> m.ReceiveID.equals(guid)).count();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Connection, server registration and sync finish in no fixed order, so all three are
        // awaited together.
        App.waitFor(() -> connected() && server.consult.sockets.containsKey(guid)
                && DaoUtilsStore.getInstance().getMessageDaoUtils().queryAll().size() == sent);
        assertEquals(guid, SharedPreferencesUtil.getInstance(home.get()).getGuidId());
        assertFalse(home.get().isCloseWebSocket());
        List<MessageEntity> inquiry = DaoUtilsStore.getInstance().getMessageDaoUtils().queryDateByUserIdList(null,
                new String[]{guid, "doctor-guid-d001", "4"});
        assertEquals("您好，请描述症状", inquiry.get(inquiry.size() - 1).getContent());
        // a live message is stored as it arrives
        server.consult.doctorSays("D001", "A0001", "1", null, "1", "血压多少？");
        App.waitFor(() -> DaoUtilsStore.getInstance().getMessageDaoUtils().queryAll().stream()
                .anyMatch(m -> "血压多少？".equals(m.getContent())));

        // the server drops the socket: the heartbeat connects a new client
        JWebSocketClient first = WebSocketInfoUtil.getWebSocket();
        server.consult.sockets.get(guid).close();
        App.waitFor(first::isClosed);
        // Moving the main looper clock ahead ten seconds lets the heartbeat run and see that the
        // first client is closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        App.waitFor(() -> connected() && server.consult.sockets.containsKey(guid));
        // Reconnecting uses a new client object; the closed one is not reused.
        assertNotSame(first, WebSocketInfoUtil.getWebSocket());

        // account deleted (1004): the session closes for good
        EventBus.getDefault().post(new EventMessage(1004));
        App.waitFor(() -> !server.consult.sockets.containsKey(guid));
        // Twenty more seconds of clock give the heartbeat time to reconnect had it still been
        // running; the socket stays absent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(home.get().isCloseWebSocket());
        assertFalse(server.consult.sockets.containsKey(guid));
        home.destroy();
    }
}
