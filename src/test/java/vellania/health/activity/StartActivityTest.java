/*
 * Tests StartActivity, the launch screen, which routes to the guide or to home and checks a saved
 * login with the server. launch builds StartActivity, waits until it finishes itself, and returns
 * the intent it started. On a first run the route leads to the guide, whose last page enters home
 * and records that the guide was seen. When a phone and password are saved, the server checks
 * them: valid ones fill the profile, and a rejected one clears the session with a toast.
 */
package vellania.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vellania.health.App;
import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.utils.SharedPreferencesStartUtil;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        App.start();
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity finishes after deciding where to go, and that decision may wait on the
        // server, so launch waits for the finish before reading the started intent.
        App.waitFor(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageEntersHome() {
        Intent guideIntent = launch();
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, guideIntent).setup().get();
        ViewPager pages = guide.findViewById(R.id.guidePages);
        // The guide has 5 pages, so index 4 is the last one, where the goin button is checked as
        // visible.
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.goin).getVisibility());
        guide.findViewById(R.id.goin).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Entering home stores IfLoad as true, which savedLogInIsCheckedWithTheServer sets
        // directly to skip the guide.
        assertTrue(SharedPreferencesStartUtil.getInstance(guide).getIfLoad());
    }

    @Test
    public void savedLogInIsCheckedWithTheServer() {
        // With IfLoad true the guide is skipped, and the saved phone and password are sent to the
        // server.
        SharedPreferencesStartUtil.getInstance(RuntimeEnvironment.getApplication()).setIfLoad(true);
        sp.setPhone("13800000001");
        sp.setPassword("123456");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // The archives code and user name are not saved beforehand; they come from the server's
        // answer to the login check.
        assertEquals("A0001", sp.getArchivesCode());
        assertEquals("张三", sp.getUserName());

        // The server rejects this password, so launch ends with the "身份信息已过期，请重新登录" toast and an
        // empty stored phone.
        sp.setPassword("expired");
        launch();
        assertEquals("身份信息已过期，请重新登录", App.toast());
        assertEquals("", sp.getPhone());
    }
}
