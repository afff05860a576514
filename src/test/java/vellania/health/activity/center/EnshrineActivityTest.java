/*
 * Drives the favourites screen against an in-process health server. setUp logs in a fresh phone,
 * gives it a parsed copy of one seeded user's six favourites, opens the screen and waits for the
 * first page of five rows. The tests click rows and check which screen each one starts, delete
 * rows by long click, by check boxes and all at once, collect and uncollect a question from its
 * own screen, and play a voice favourite. The server holds the very list in mine, so each deletion
 * or collection can be read straight off mine.
 */
package vellania.health.activity.center;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

import server.HealthServer;
import server.TrainingApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.education.EducationVideoActivity;
import vellania.health.activity.education.HealthInformationActivity;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.expertsanswer.Screens;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;
import vellania.health.activity.news.InformDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnshrineActivityTest {
    private HealthServer server;
    private EnshrineActivity activity;
    private ListView list;
    /**
     * The favourites list the server serves for this test's phone; tests read deletions and
     * collections from it, and one test clears it.
     */
    private List<Map<String, Object>> mine;

    @Before
    public void setUp() {
        server = App.start();
        String phone = "139000014" + (10 + server.center.favourites.size());
        Centre.login(RuntimeEnvironment.getApplication(), server, phone, "收藏");
        // The seed's favourites of 13800000001, not the live ones that other tests change.
        mine = HealthServer.GSON.fromJson(server.seed.data.getAsJsonObject("center").getAsJsonObject("favourites")
                .get("13800000001"), new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {
        }.getType());
        // Storing mine itself, not a copy, lets the assertions below see the server's changes to
        // this phone's list.
        server.center.favourites.put(phone, mine);
        activity = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        // Only five of the six seeded favourites come on the first page, so the wait is for five
        // rows plus the list's header and footer views.
        App.waitFor(() -> Centre.count(list) == 5 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    /**
     * Clicks the item-th data row, skipping header views, and returns the class of the screen that
     * the click started.
     */
    private String opened(int item) {
        Centre.clickRow(list, item + list.getHeaderViewsCount());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagesOfEveryTypeOpenTheirScreens() throws Exception {
        // Rows 0 to 4 follow the seeded order: two questions, then rows that open
        // HealthInformationActivity, EducationVideoActivity and InformDetailActivity.
        assertEquals(ProblemdetailActivity.class.getName(), opened(0));
        // A seeded favourite opens the question that it names, with its answer.
        Centre.clickRow(list, 1 + list.getHeaderViewsCount());
        ProblemdetailActivity board = question(shadowOf(activity).getNextStartedActivity());
        // The question screen's list shows the question and its one answer, hence two rows.
        App.waitFor(() -> Screens.count(board, R.id.lvContent) == 2);
        assertEquals("最近总是头晕，需要检查什么？", shown(board));
        assertEquals(HealthInformationActivity.class.getName(), opened(2));
        Centre.clickRow(list, 3 + list.getHeaderViewsCount());
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(EducationVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video screen gets the lecture as a serialized extra, not only the target class.
        assertNotNull(video.getSerializableExtra("mVideoInfo"));
        assertEquals(InformDetailActivity.class.getName(), opened(4));
        // The pull-up gesture ends in the library calling this listener.
        PullToRefreshListView ptr = activity.findViewById(R.id.mPullToRefreshListView);
        // The listener is a private field declared on PullToRefreshBase, so reflection reads it
        // from there.
        java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(ptr)).onPullUpToRefresh(ptr);
        // The second page brings the sixth seeded favourite, so the row count rises from five to
        // six.
        App.waitFor(() -> Centre.count(list) == 6 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void deleteOneThenCheckedOnesThenAll() {
        int header = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(header, null, list);
        // Long-clicking the first data row asks to delete it. The test confirms through the
        // dialog's negative button, and the server's list drops from six entries to five.
        list.getOnItemLongClickListener().onItemLongClick(list, row, header, header);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> mine.size() == 5);
        // Clearing old toasts makes the later wait match only the toast of the coming deletion.
        ShadowToast.reset();
        // Edit mode puts a check box first in each row. Clicking it on the first two rows marks
        // them, so deleting them leaves three of the five.
        activity.findViewById(R.id.edit_enshrine).performClick();
        for (int position : new int[]{header, header + 1}) {
            ViewGroup checkable = (ViewGroup) list.getAdapter().getView(position, null, list);
            checkable.getChildAt(0).performClick();
        }
        activity.findViewById(R.id.delete).performClick();
        // Kept to detect the reload below, which swaps in a new adapter.
        Object before = list.getAdapter();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, mine.size());
        // The screen reloads its list after the deletion, into a new adapter.
        App.waitFor(() -> list.getAdapter() != before);
        ShadowToast.reset();
        // Delete-all takes no selection and, once confirmed, empties the list.
        activity.findViewById(R.id.delete_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.isEmpty());
    }

    /** A question screen for the intent, once its question has come. */
    private static ProblemdetailActivity question(Intent intent) {
        ProblemdetailActivity detail = Robolectric.buildActivity(ProblemdetailActivity.class, intent).setup().get();
        // One row means the question has loaded; its answers may still be on the way.
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) > 0);
        return detail;
    }

    /**
     * Reads the content of the first item on the question screen's list, which is a QuestionInfo.
     */
    private static String shown(ProblemdetailActivity detail) {
        return ((QuestionInfo) Screens.data(detail, R.id.lvContent).getItem(0)).getContent();
    }

    @Test
    public void questionCollectedOnItsScreenIsListedAndUncollectedThere() {
        // Emptying the list first makes the question collected below the only favourite, so the
        // new screen should show exactly one row.
        mine.clear();
        TrainingApi.Post q = server.training.questionsOf(null).get(0);
        // The extras match how the interaction board opens a question: its ID plus the from
        // marker.
        ProblemdetailActivity board = question(new Intent().putExtra("Article_ID", q.id).putExtra("from", "InteractionActivity"));
        board.findViewById(R.id.ivcollect).performClick();
        assertEquals("收藏成功", App.toast());
        // A new favourites screen is built so that it loads the list afresh from the server.
        EnshrineActivity again = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) again.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        int header = rows.getHeaderViewsCount();
        App.waitFor(() -> Centre.count(rows) == 1 + header + rows.getFooterViewsCount());
        assertEquals(q.content, ((TextView) rows.getAdapter().getView(header, null, rows).findViewById(R.id.tvtheme)).getText().toString());
        Centre.clickRow(rows, header);
        ProblemdetailActivity collected = question(shadowOf(again).getNextStartedActivity());
        ShadowToast.reset();
        // Uncollecting on the screen reached from the favourites row removes the entry from the
        // same list, leaving mine empty.
        collected.findViewById(R.id.ivcollect).performClick();
        assertEquals("已取消收藏", App.toast());
        assertTrue(mine.isEmpty());
    }

    @Test
    public void voiceFavouritePlays() {
        String url = server.url + "/Voice/Q1.amr";
        // Registering the recording's URL lets the shadow player prepare it, with an 8000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View play = row.findViewById(R.id.ll_play);
        // The first data row is a voice favourite, so its play control is shown.
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The row's image runs a frame animation while the recording plays, so a running animation
        // stands for playback.
        AnimationDrawable animation = (AnimationDrawable) row.findViewById(R.id.iv2).getBackground();
        App.waitFor(animation::isRunning);
        // It is the recording of the question that the row opens.
        Centre.clickRow(list, list.getHeaderViewsCount());
        // For a voice question, the question's content is the recording's URL.
        assertEquals(url, shown(question(shadowOf(activity).getNextStartedActivity())));
    }
}
