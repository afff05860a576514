/*
 * Drives the education screen against the local HealthServer: the article list's paging and taps
 * into a topic or an article, a page reset on returning to the screen, a topic's own article list,
 * and the lecture tab's video grid. Each test works on the real list views. The static helpers
 * fire the pull-to-refresh listener, count data rows without the header or footer, and click rows
 * the way the list itself would. The server is started and a phone stored in preferences before
 * each activity is built, because the lists start loading during setup.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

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
import vellania.health.activity.education.entity.VideoInfo;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthEdutionActivityTest {
    private HealthServer server;
    private HealthEdutionActivity activity;

    @Before
    public void setUp() {
        server = App.start();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setPhone("13800000001");
        activity = Robolectric.buildActivity(HealthEdutionActivity.class).setup().get();
    }

    /** Pulls a pull-to-refresh list down (reload) or up (next page), as the user's gesture does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(View view, boolean up) throws Exception {
        // The listener is a private field of PullToRefreshBase, so it is read by reflection; if no
        // OnRefreshListener2 was set it comes back null and the call below throws a
        // NullPointerException.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        // Pull-up is the next-page gesture on these screens, as the four-to-six row tests show;
        // pull-down reloads.
        if (up) {
            listener.onPullUpToRefresh((PullToRefreshBase) view);
        } else {
            listener.onPullDownToRefresh((PullToRefreshBase) view);
        }
    }

    static AbsListView list(Activity activity, int id) {
        // The id names the pull-to-refresh wrapper, and the rows live in its refreshable view, so
        // callers get the inner ListView or GridView.
        return (AbsListView) ((PullToRefreshAdapterViewBase<?>) activity.findViewById(id)).getRefreshableView();
    }

    /** The rows of a list, without the pull-to-refresh header and footer. */
    static int rows(AbsListView list) {
        Adapter adapter = list.getAdapter();
        // Once header or footer views are added, ListView wraps its adapter in a
        // HeaderViewListAdapter whose count includes them, so unwrapping leaves only the data
        // rows; a GridView adapter is counted as is, and no adapter counts as 0.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    static void clickRow(AbsListView list, int position) {
        // The position goes through getAdapter(), which is the header-wrapping adapter for a
        // ListView, so position 0 is the header and data rows start at 1; the row id passed is the
        // position itself.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void articlesPageAndOpenTopicOrArticle() throws Exception {
        ListView articles = (ListView) list(activity, R.id.lvArticle);
        // The first page gives four data rows; adapter position 2 is the second of them, whose
        // count shows the capped text 999+.
        App.waitFor(() -> rows(articles) == 4);
        View first = articles.getAdapter().getView(2, null, articles);
        assertEquals("999+", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());
        // The first pull-up adds a second page of two rows; the next one finds nothing more and
        // raises the no-more-data toast instead.
        pull(activity.findViewById(R.id.lvArticle), true);
        App.waitFor(() -> rows(articles) == 6);
        pull(activity.findViewById(R.id.lvArticle), true);
        assertEquals("没有更多数据", App.toast());

        // Position 1 is the first data row, a topic, which opens SubjectListActivity with its id;
        // position 2 is an article, and its intent carries position 1, the header offset taken
        // off.
        clickRow(articles, 1);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("T1", topic.getStringExtra("subjectId"));
        clickRow(articles, 2);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("A1", article.getStringExtra("Article_ID"));
        assertEquals("高血压的居家护理", article.getStringExtra("title"));
        assertEquals(1, article.getIntExtra("position", -1));
    }

    @Test
    public void reloadOnReturnThenPullUpShowsPageTwoAgain() throws Exception {
        // The test keeps its own controller so it can pause and resume this same screen.
        org.robolectric.android.controller.ActivityController<HealthEdutionActivity> screen =
                Robolectric.buildActivity(HealthEdutionActivity.class).setup();
        ListView articles = (ListView) list(screen.get(), R.id.lvArticle);
        App.waitFor(() -> rows(articles) == 4);
        pull(screen.get().findViewById(R.id.lvArticle), true);
        App.waitFor(() -> rows(articles) == 6);
        // With HealthMessageFragment's static flag raised, resuming reloads from the first page:
        // the list drops back to four rows. The next pull-up gives six again rather than the
        // no-more-data toast, which shows the page count restarted.
        HealthMessageFragment.isrefush = true;
        screen.pause().resume();
        App.waitFor(() -> rows(articles) == 4);
        pull(screen.get().findViewById(R.id.lvArticle), true);
        App.waitFor(() -> rows(articles) == 6);
    }

    @Test
    public void topicListsItsArticles() {
        // The topic screen is opened directly with the extras a topic tap supplies; the image URL
        // points at the local server.
        Intent intent = new Intent(activity, SubjectListActivity.class).putExtra("subjectId", "T1")
                .putExtra("imageUrl", server.url + "/Images/Education/t1.png");
        SubjectListActivity topic = Robolectric.buildActivity(SubjectListActivity.class, intent).setup().get();
        ListView articles = (ListView) list(topic, R.id.lvArticle);
        App.waitFor(() -> rows(articles) == 2);
        // Position 2 skips the header and lands on the second of the topic's two articles. That
        // article is started for a result, not plainly.
        clickRow(articles, 2);
        Intent next = shadowOf(topic).getNextStartedActivityForResult().intent;
        assertEquals(HealthInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A7", next.getStringExtra("Article_ID"));
    }

    @Test
    public void lectureTabPagesAndOpensPlayer() throws Exception {
        activity.findViewById(R.id.tvVideoss).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpDemo)).getCurrentItem());
        // The grid sits on the pager's second page and may not exist until that page is created,
        // so the test waits for the view itself first.
        App.waitFor(() -> activity.findViewById(R.id.gvVideo) != null);
        GridView grid = (GridView) list(activity, R.id.gvVideo);
        App.waitFor(() -> rows(grid) == 4);
        pull(activity.findViewById(R.id.gvVideo), true);
        App.waitFor(() -> rows(grid) == 5);
        // A GridView has no header, so position 0 is the first video; its intent carries the whole
        // VideoInfo, whose path is on the local server.
        clickRow(grid, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(EducationVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("EducationActivity", player.getStringExtra("from"));
        assertEquals("V1", player.getStringExtra("Video_ID"));
        assertEquals(server.url + "/Video/v1.mp4", ((VideoInfo) player.getSerializableExtra("mVideoInfo")).getVideo_Path());
    }
}
