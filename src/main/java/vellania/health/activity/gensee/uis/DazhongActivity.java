/*
 * Creates one RtSdk object that a document fragment and a chat fragment share, adds both
 * fragments, then joins the room given by the number extra under the stored user name with a fixed
 * suffix. After joining it gives the chat fragment the id returned by join and calls onUserChengge
 * on each fragment that implements UserCallback. onDestroy leaves the room.
 */
package vellania.health.activity.gensee.uis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;

import vellania.health.R;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.SharedPreferencesUtil;

/**
 * 大众观看直播：以“姓名(大众)”加入直播间 number，上面是文档，下面是公聊
 */
public class DazhongActivity extends FragmentActivity {
    private RtSdk rtSdk;
    private DLiaotianFragment liaotianFragment;
    private DWendangFragment wendangFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dazhong);
        ActivityControlUtils.getInstance().addActivity(this);
        String number = getIntent().getStringExtra("number");
        ((TextView) findViewById(R.id.activityTitle)).setText("直播间 " + number);

        rtSdk = new RtSdk();
        // Both fragments get the same RtSdk object that is joined below, so they work on one room
        // session.
        liaotianFragment = new DLiaotianFragment(rtSdk);
        wendangFragment = new DWendangFragment(rtSdk);
        // commitNow adds the fragments at once, so getFragments below already contains them. With
        // a plain commit they would be added later and the loop could find none.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dazhong_doc, wendangFragment)
                .add(R.id.dazhong_chat, liaotianFragment)
                .commitNow();

        String name = SharedPreferencesUtil.getInstance(this).getUserName();
        UserInfo self = rtSdk.join(number, name + "(大众)");
        // setMyid uses the UserInfo returned by join, so it must come after the join.
        liaotianFragment.setMyid(self.getId());
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCallback) {
                ((UserCallback) fragment).onUserChengge(rtSdk);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the room before super.onDestroy, pairing with the join in onCreate.
        rtSdk.leave();
        super.onDestroy();
    }

    public void back(View v) {
        finish();
    }

    /**
     * 直播间成员变化时通知各页
     */
    public interface UserCallback {
        void onUserChengge(RtSdk rtSdk);
    }
}
