/*
 * Exercises MyNewsActivity, which has a reminders tab and a notices tab. Expected values come
 * straight from the HealthServer that App.start returns, from its news, center, training and users
 * stores. Tests wait for the adapters to appear before touching either list. Detail screens are
 * opened for a result from the intent the activity started, and their answers are handed back
 * through receiveResult, after which the list row must change or disappear.
 */
package vellania.health.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.HealthServer;
import server.NewsApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.news.entity.InformInfo;
import vellania.health.activity.news.entity.RemindInfo;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {
    private static final String PHONE = "13800000001";
    /**
     * Direct handle on the server's seeded data, so the expected values follow that data rather
     * than fixed copies.
     */
    private HealthServer server;
    private MyNewsActivity activity;

    @Before
    public void setUp() {
        server = App.start();
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setPhone(PHONE);
        // The two counts are sent as extras, the same way a caller of this screen would send them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class)
                .putExtra("remindCount", 7).putExtra("noticeCount", 8);
        activity = Robolectric.buildActivity(MyNewsActivity.class, intent).setup().get();
    }

    /** Pulls a pull-to-refresh list down (reload) or up (next page), as the user's gesture does. */
    @SuppressWarnings("unchecked")
    private static void pull(int id, Activity activity, boolean up) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
        // The library keeps its OnRefreshListener2 in a private field, so it is read by reflection
        // and called just as a pull gesture would call it: pulling up fetches the next page and
        // pulling down reloads the list.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    private int unreadReminders() {
        int n = 0;
        // Type "0" marks an unread reminder; the reading test shows a reminder turns to "1" once
        // read.
        for (NewsApi.Reminder r : server.news.reminders.get(PHONE)) {
            n += "0".equals(r.Type) ? 1 : 0;
        }
        return n;
    }

    private void loadNotices() {
        // The notices tab is tapped only after informAdapter exists, so its list is loaded into a
        // ready screen.
        App.waitFor(() -> activity.informAdapter != null);
        activity.findViewById(R.id.tv_inform).performClick();
    }

    /** Taps the notice row with this id and returns the position it had. */
    private int tapNotice(String id) {
        for (int i = 0; i < activity.informAdapter.list.size(); i++) {
            if (id.equals(activity.informAdapter.list.get(i).getNotice_ID())) {
                ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvInform)).getRefreshableView();
                // Positions in the refreshable ListView run one past adapter indices, so adapter
                // index i is clicked as position i + 1. A missing id fails the test with an
                // AssertionError.
                list.performItemClick(null, i + 1, 0);
                return i;
            }
        }
        throw new AssertionError("no notice " + id);
    }

    private boolean listed(String id) {
        for (InformInfo info : activity.informAdapter.list) {
            if (id.equals(info.getNotice_ID())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void remindersPageAndReloadWithTheUnreadBadgeOfTheServer() throws Exception {
        TextView badge = (TextView) activity.findViewById(R.id.tv_news_remind_tag);
        App.waitFor(() -> activity.remindAdapter != null);
        assertEquals(String.valueOf(unreadReminders()), badge.getText().toString());
        // The first page shows 5 reminders; pulling up adds the sixth, a further pull up raises
        // the no-more toast, and pulling down reloads back to 5.
        assertEquals(5, activity.remindAdapter.getCount());
        pull(R.id.lvRemind, activity, true);
        App.waitFor(() -> activity.remindAdapter.getCount() == 6);
        pull(R.id.lvRemind, activity, true);
        assertEquals("没有更多提醒", App.toast());
        pull(R.id.lvRemind, activity, false);
        App.waitFor(() -> activity.remindAdapter.getCount() == 5);
        activity.findViewById(R.id.tv_inform).performClick();
        // Switching tabs shows the notices list and hides the reminders list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lvInform).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvRemind).getVisibility());
    }

    @Test
    public void readingAnUnreadReminderMarksItRead() {
        App.waitFor(() -> activity.remindAdapter != null);
        // Adapter item 1 is R2, so it is clicked at list position 2.
        RemindInfo r2 = (RemindInfo) activity.remindAdapter.getItem(1);
        assertEquals("R2", r2.getID());
        ((PullToRefreshListView) activity.findViewById(R.id.lvRemind)).getRefreshableView().performItemClick(null, 2, 0);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewsDetailActivity.class.getName(), sent.intent.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, sent.intent).setup().get();
        assertEquals("今晚 8 点服用降压药。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The detail screen reports RESULT_OK once it has marked the reminder read; by then the
        // server's copy has Type "1".
        App.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals("1", server.news.reminders.get(PHONE).get(1).Type);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // After the result, the same RemindInfo object held by the adapter reads "1", so the row
        // is updated in place.
        assertEquals("1", r2.getType());
    }

    @Test
    public void readingANoticeShowsItsImageMarksItReadAndFavouritesIt() {
        loadNotices();
        int position = tapNotice("N1");
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        InformDetailActivity detail = Robolectric.buildActivity(InformDetailActivity.class, sent.intent).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.tv_content);
        // N1's content holds one image; the test waits for its ImageSpan, then for that
        // URLDrawable to finish loading a bitmap.
        App.waitFor(() -> content.getText() instanceof Spanned
                && ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length == 1);
        URLDrawable image = (URLDrawable) ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable();
        App.waitFor(() -> image.drawable instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals("社区义诊通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        App.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // Once the result comes back, the row at the tapped position carries notice type "4".
        assertEquals("4", activity.informAdapter.list.get(position).getNotice_Type());

        // The favourite state is read from the server first, since other tests may have left it
        // either way. Each tap toggles it and shows the matching toast, so two taps restore the
        // starting state.
        boolean before = favourite("N1");
        detail.findViewById(R.id.iv_collect).performClick();
        assertEquals(before ? "已取消收藏" : "收藏成功", App.toast());
        assertEquals(!before, favourite("N1"));
        ShadowToast.reset();
        detail.findViewById(R.id.iv_collect).performClick();
        assertEquals(before ? "收藏成功" : "已取消收藏", App.toast());
        assertEquals(before, favourite("N1"));
    }

    /** Whether the notice is among the personal centre's favourites (type "10"). */
    private boolean favourite(String id) {
        // Favourite rows are maps; a notice is a favourite when a row has type "10" and its
        // Article_ID.
        return server.center.favourites.get(PHONE).stream()
                .anyMatch(row -> "10".equals(row.get("type")) && id.equals(row.get("Article_ID")));
    }

    @Test
    public void speakingBanNoticeIsReadAndLeavesTheList() {
        loadNotices();
        tapNotice("N5");
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        InformDetailActivity detail = Robolectric.buildActivity(InformDetailActivity.class, sent.intent).setup().get();
        assertEquals("由于你的违规操作，你被禁言了", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The ban notice hides the collect button, and once read it is dropped from the list.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_collect).getVisibility());
        App.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertFalse(listed("N5"));
    }

    @Test
    public void interactionNoticesOpenTheQuestionAndLeaveTheListOnceRead() throws Exception {
        loadNotices();
        // N3 and N4 open ProblemdetailActivity with different "from" values; N3's Article_ID must
        // name a seeded question on the server.
        int position = tapNotice("N3");
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProblemdetailActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals("ActivitydetailsActivity", sent.intent.getStringExtra("from"));
        assertEquals(MyNewsActivity.ActivityREQUSET, sent.requestCode);
        String question = sent.intent.getStringExtra("Article_ID");
        assertTrue(server.training.questions.stream().anyMatch(q -> q.id.equals(question) && q.content.equals("降压药要一直吃吗？")));
        tapNotice("N4");
        assertEquals("InteractionActivity", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("from"));
        // the question's screen marks the notice read once its answers are loaded, and says so on return
        ProblemdetailActivity detail = Robolectric.buildActivity(ProblemdetailActivity.class, sent.intent).setup().get();
        // The private alreadyread field becomes "True" once the question's answers are loaded; by
        // then the server has removed N3.
        Field read = ProblemdetailActivity.class.getDeclaredField("alreadyread");
        read.setAccessible(true);
        App.waitFor(() -> "True".equals(read.get(detail)));
        assertTrue(server.news.notices.values().stream().flatMap(List::stream).noneMatch(n -> "N3".equals(n.Notice_ID)));
        // Going back returns alreadyread "True", which makes the list drop N3.
        detail.onBackPressed();
        assertEquals("True", shadowOf(detail).getResultIntent().getStringExtra("alreadyread"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertFalse(listed("N3"));
    }

    @Test
    public void familyRequestsOnTheNextPageCanBeAgreedOrRefused() throws Exception {
        loadNotices();
        int firstPage = activity.informAdapter.getCount();
        pull(R.id.lvInform, activity, true);
        // page 2 has come (notices read by other tests may have moved these requests to page 1)
        App.waitFor(() -> activity.informAdapter.getCount() > firstPage || "没有更多通知".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(listed("N6") && listed("N7"));
        java.util.function.Function<String, InformInfo> shown = id -> activity.informAdapter.list.stream()
                .filter(i -> id.equals(i.getNotice_ID())).findFirst().get();
        for (String id : new String[]{"N6", "N7"}) {
            // each request names the user it comes from
            String from = server.news.notices.get(PHONE).stream().filter(n -> id.equals(n.Notice_ID)).findFirst().get().from;
            // A family request's title is the sender's name from the users store followed by the
            // fixed request text.
            assertEquals(server.users.users.get(from).name + "请求添加您为家人", shown.apply(id).getNotice_Title());
        }
        ShadowToast.reset();
        int agree = activity.informAdapter.list.indexOf(shown.apply("N6"));
        // A fresh row is built for the request's position, so its agree and refuse buttons act on
        // that notice.
        activity.informAdapter.getView(agree, null, null).findViewById(R.id.btn_agree).performClick();
        assertEquals("添加成功", App.toast());
        assertFalse(listed("N6"));
        // Agreeing adds the sender 13800000003 to the user's friends and removes the request;
        // refusing also removes it.
        assertTrue(server.center.friends.get(PHONE).contains("13800000003"));
        ShadowToast.reset();
        int refuse = activity.informAdapter.list.indexOf(shown.apply("N7"));
        activity.informAdapter.getView(refuse, null, null).findViewById(R.id.btn_refuse).performClick();
        assertEquals("已经拒绝", App.toast());
        assertFalse(listed("N7"));
    }
}
