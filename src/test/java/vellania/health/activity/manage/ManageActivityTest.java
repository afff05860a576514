/*
 * Robolectric tests of the management screen's two pager tabs, knowledge and equipment, each a
 * pull-to-refresh list inside a fragment. setUp logs in by writing the phone and user id 1
 * straight to preferences, then opens the screen. Each test waits for a list to fill and opens a
 * row, builds the web page screen that the row starts, and compares the URL it loaded. It then
 * fetches that URL to check the page body.
 */
package vellania.health.activity.manage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.module.UrlConstant;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {
    private HealthServer server;
    private ManageActivity activity;

    @Before
    public void setUp() {
        server = App.start();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setPhone("13800000001");
        sp.setUserId("1");
        activity = Robolectric.buildActivity(ManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageActivity.class)).setup().get();
    }

    private ListView list(int page) {
        // The fragment at index page must already have its view, or getView() returns null.
        return ((PullToRefreshListView) activity.fragments[page].getView().findViewById(R.id.my_pull_knowledge)).getRefreshableView();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Counts data rows only, so an adapter count of 7 with 1 header and 1 footer gives 5; a
        // missing adapter counts as 0, so waitFor keeps polling.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String openedPage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        MeasureWebView page = Robolectric.buildActivity(MeasureWebView.class, next).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** What the page at url holds (the web view renders nothing here). */
    private static String shown(String url) throws Exception {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // body.
        return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void knowledgeListPagesAndOpensAnArticle() throws Exception {
        ListView list = list(0);
        App.waitFor(() -> rows(list) == 5);
        PullToRefreshListView ptr = (PullToRefreshListView) activity.fragments[0].getView().findViewById(R.id.my_pull_knowledge);
        // Reaches the private listener by reflection, as Screens.pull does; pulling up loads the
        // next page, which takes the list from 5 rows to 6.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
        App.waitFor(() -> rows(list) == 6);
        // Position 1 is the first data row after the header, which opens article K1 for Userid=1.
        list.performItemClick(null, 1, 0);
        String url = openedPage();
        assertEquals(UrlConstant.baseUrl + "/H5/remoteInfo.html?Userid=1&Remoteid=K1", url);
        assertTrue(shown(url).contains("<h1>高血压患者的居家监测</h1><p>每天早晚各测一次血压"));
    }

    @Test
    public void equipmentTabShowsEquipmentAndOpensItsPage() throws Exception {
        activity.findViewById(R.id.tvequipment).performClick();
        // Tapping the equipment tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpDemo)).getCurrentItem());
        ListView list = list(1);
        App.waitFor(() -> rows(list) == 2);
        EquipmentFragment equipment = (EquipmentFragment) activity.fragments[1];
        // Builds a fresh view of row 0 and clicks its look button, which opens equipment E1's page
        // on the server's url.
        equipment.adapter.getView(0, null, list).findViewById(R.id.tv_go2_look).performClick();
        String url = openedPage();
        assertEquals(server.url + "/H5/equipment.html?id=E1", url);
        assertTrue(shown(url).contains("<h1>电子血压计</h1><p>上臂式，自动上传测量结果</p>"));
    }
}
