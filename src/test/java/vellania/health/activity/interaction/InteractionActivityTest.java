/*
 * Robolectric tests of the doctor–patient interaction board and the screens it leads to: asking a
 * question, question details, expert and doctor profiles, comments, following and private chat.
 * setUp starts the server, resets its training data, logs in the first test user and waits out the
 * double-tap guard. Helpers build the board and wait until its doctor grid and question list are
 * loaded, read list rows, and reach an expert profile by way of a theme detail screen. The tests
 * check what the screens show and also the server's state through api.
 */
package vellania.health.activity.interaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.example.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.HealthServer;
import server.TrainingApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.expertsanswer.ActivityDetailsNewActivity;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.expertsanswer.Screens;
import vellania.health.activity.expertsanswer.entity.QuestionEntity;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;
import vellania.health.utils.SharedPreferencesStartUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {
    private HealthServer server;
    /**
     * The server's training data, used to check deletions and follows on the server side.
     */
    private TrainingApi api;

    @Before
    public void setUp() {
        server = App.start();
        api = server.training;
        // Resets the training data before each test; the counts asserted below, such as 3
        // questions before paging and 4 after, depend on starting from it.
        api.reset();
        Screens.login(server, "13800000001");
        // Clears the toasts recorded by earlier tests.
        ShadowToast.reset();
        // Sleeps past the screens' double-tap guard, so the first click a test makes is not
        // ignored.
        Screens.afterDoubleTapGuard();
    }

    /** The board, as the ask-a-doctor hub opens it; the first-run guide already seen unless guide. */
    private ActivityController<InteractionActivity> board(boolean guide) {
        // The flag is stored inverted: board(true) stores false so the guide shows, while
        // board(false) stores true and marks the guide as already seen.
        SharedPreferencesStartUtil.getInstance(RuntimeEnvironment.getApplication()).setIfGuide(!guide);
        ActivityController<InteractionActivity> c = Robolectric.buildActivity(InteractionActivity.class).setup();
        // Both the question list and the doctor grid fill after setup, so the helper waits until
        // the list has rows and the grid has an adapter.
        App.waitFor(() -> Screens.count(c.get(), R.id.lvAsklist) > 0 && ((GridView) c.get().findViewById(R.id.grid)).getAdapter() != null);
        return c;
    }

    /**
     * Screens.data has already removed the pull-to-refresh header, so index 0 is the first
     * question.
     */
    private static QuestionEntity row(InteractionActivity board, int i) {
        return (QuestionEntity) Screens.data(board, R.id.lvAsklist).getItem(i);
    }

    private ExpertInformationActivity profile(Intent intent) {
        ExpertInformationActivity p = Robolectric.buildActivity(ExpertInformationActivity.class, intent).setup().get();
        // Counts a profile as loaded once the name is filled and the evaluation list has at least
        // one row.
        App.waitFor(() -> !"".equals(((TextView) p.findViewById(R.id.tvName)).getText().toString()) && Screens.count(p, R.id.listView_evaluate) > 0);
        return p;
    }

    /**
     * Opens the theme screen of AQ1 with a time window that spans today. It waits for that
     * screen's question count of 4, taps the expert name, and builds the profile screen that the
     * tap starts.
     */
    private ExpertInformationActivity expert() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsNewActivity.class)
                .putExtra("AQ_ID", "AQ1").putExtra("flag", "1").putExtra("ExpertsName", "王专家")
                .putExtra("zStartTime", "2000-01-01 00:00").putExtra("zEndtime", "2099-12-31 23:59");
        ActivityDetailsNewActivity theme = Robolectric.buildActivity(ActivityDetailsNewActivity.class, intent).setup().get();
        App.waitFor(() -> "4".equals(((TextView) theme.findViewById(R.id.tvQuestionNum)).getText().toString()));
        theme.findViewById(R.id.tvName).performClick();
        // getNextStartedActivity returns the intent the tap started, and profile builds that
        // screen as a real activity.
        return profile(shadowOf(theme).getNextStartedActivity());
    }

    @Test
    public void boardListsDoctorsAndQuestionsPagesAndDeletesOwn() {
        InteractionActivity board = board(false).get();
        assertEquals(2, ((GridView) board.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals(3, Screens.count(board, R.id.lvAsklist));
        assertEquals("体检血脂偏高怎么办？", row(board, 0).getQProblem());
        // Pulling up loads the next page, which takes the list from 3 rows to 4.
        Screens.pull(board, R.id.lvAsklist, true);
        App.waitFor(() -> Screens.count(board, R.id.lvAsklist) == 4);
        // Row 1 belongs to another user, so a long press only gives a refusal toast.
        Screens.longPress(board, R.id.lvAsklist, 1);
        assertEquals("只可以删除自己的提问", App.toast());
        String own = row(board, 0).getQID();
        // Row 0 is the logged-in user's own question; the dialog's negative button confirms the
        // deletion, after which the list drops back to 3 rows and the server no longer holds the
        // question.
        Screens.longPress(board, R.id.lvAsklist, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> Screens.count(board, R.id.lvAsklist) == 3);
        assertNull(api.question(own));
    }

    @Test
    public void guideShowsOnceAndIsDismissed() {
        InteractionActivity board = board(true).get();
        // Advances the main looper by 400 ms, so the delayed guide overlay is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(board.findViewById(R.id.i_know) != null);
        board.findViewById(R.id.i_know).performClick();
        // Runs the queued work that removes the overlay.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(board.findViewById(R.id.i_know));
        // Dismissing the guide stores it as seen.
        assertTrue(SharedPreferencesStartUtil.getInstance(board).getIfGuide());
    }

    @Test
    public void askAQuestionOnTheBoard() {
        ActivityController<InteractionActivity> c = board(false);
        c.get().findViewById(R.id.tvGoToAsk).performClick();
        // Builds the ask screen from the intent the board started.
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals("医患互动", ((TextView) ask.findViewById(R.id.activityTitle)).getText().toString());
        App.type(ask.getWindow().getDecorView(), R.id.et_question, "高血压能根治吗？");
        ask.findViewById(R.id.tvCommit).performClick();
        assertEquals("提问成功", App.toast());
        // On resume the board is expected to reload, with the new question at the top.
        c.pause().resume();
        App.waitFor(() -> "高血压能根治吗？".equals(row(c.get(), 0).getQProblem()));
    }

    @Test
    public void boardQuestionOpensWithItsAnswers() {
        InteractionActivity board = board(false).get();
        // tap adds 1 to skip the list header, so this opens the second question.
        Screens.tap(board, R.id.lvAsklist, 1);
        ProblemdetailActivity detail = Robolectric.buildActivity(ProblemdetailActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        // The detail list must hold 2 entries, and the entry at index 1 carries the content
        // checked below.
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) == 2);
        assertEquals("医患互动", ((TextView) detail.findViewById(R.id.activityTitle)).getText().toString());
        assertEquals("头晕多在早上。", ((QuestionInfo) Screens.data(detail, R.id.lvContent).getItem(1)).getContent());
    }

    @Test
    public void expertProfileFromTheThemeAndDoctorProfileFromTheBoard() {
        // The expert reached through the theme shows a "领域" label, lists 2 evaluations and has a
        // follow button.
        ExpertInformationActivity e = expert();
        assertEquals("王专家", ((TextView) e.findViewById(R.id.activityTitle)).getText().toString());
        assertEquals("领域：心血管", ((TextView) e.findViewById(R.id.tvMajor)).getText().toString());
        assertEquals(2, Screens.count(e, R.id.listView_evaluate));
        InteractionActivity board = board(false).get();
        GridView grid = (GridView) board.findViewById(R.id.grid);
        // Grid position 0 opens a doctor's profile, which shows a "科室" label, hides the evaluation
        // area and shows no follow button.
        grid.performItemClick(null, 0, 0);
        ExpertInformationActivity d = profile(shadowOf(board).getNextStartedActivity());
        assertEquals("科室：全科", ((TextView) d.findViewById(R.id.tvMajor)).getText().toString());
        assertEquals(android.view.View.INVISIBLE, d.findViewById(R.id.llEvaluate).getVisibility());
        // isShown is true only when the view and all of its ancestors are visible.
        assertTrue(e.findViewById(R.id.btAttention).isShown());
        assertFalse(d.findViewById(R.id.btAttention).isShown());
    }

    @Test
    public void commentOnAnExpert() {
        ExpertInformationActivity e = expert();
        EditText comment = (EditText) e.findViewById(R.id.etComment);
        comment.setText("很有帮助");
        // Pressing Enter in the comment box submits the comment. The count then reads 2 and the
        // list grows from 2 rows to 3, with the new comment at index 1.
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("评论成功", App.toast());
        App.waitFor(() -> "2".equals(((TextView) e.findViewById(R.id.tvEvaluate)).getText().toString())
                && Screens.count(e, R.id.listView_evaluate) == 3);
        assertEquals("很有帮助", ((QuestionInfo) Screens.data(e, R.id.listView_evaluate).getItem(1)).getContent());
    }

    @Test
    public void followAndUnfollowAnExpert() {
        ExpertInformationActivity e = expert();
        Button follow = (Button) e.findViewById(R.id.btAttention);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        App.waitFor(() -> "取消关注".equals(follow.getText().toString()));
        // Following adds the user's phone to expert E1's followers on the server, and unfollowing
        // leaves that set empty.
        assertTrue(api.experts.get("E1").followers.contains("13800000001"));
        follow.performClick();
        App.waitFor(() -> "关注".equals(follow.getText().toString()));
        assertTrue(api.experts.get("E1").followers.isEmpty());
    }

    @Test
    public void privateChatWithADoctor() {
        InteractionActivity board = board(false).get();
        ((GridView) board.findViewById(R.id.grid)).performItemClick(null, 1, 0);
        // Grid position 1 opens the profile of doctor D2.
        ExpertInformationActivity d = profile(shadowOf(board).getNextStartedActivity());
        // Seeds a received message in D2's conversation before the chat opens, so the chat must
        // list it first and leave the unread count at 0.
        EMChatManager.getInstance().getConversation("D2").addMessage(EMMessage.createReceiveMessage("您好，请讲", "D2"));
        d.findViewById(R.id.btSendMessage).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("陈医生", ((TextView) chat.findViewById(R.id.activityTitle)).getText().toString());
        assertEquals(0, EMChatManager.getInstance().getConversation("D2").getUnreadMsgCount());
        App.type(chat.getWindow().getDecorView(), R.id.et_sendmessage, "我想咨询血压问题");
        // Calls the send button's handler directly, with no view.
        chat.send(null);
        ListView list = (ListView) chat.findViewById(R.id.list);
        // Two rows are expected: the seeded message, then the sent one, each prefixed with its
        // sender.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("陈医生：您好，请讲", list.getAdapter().getItem(0));
        assertEquals("我：我想咨询血压问题", list.getAdapter().getItem(1));
    }
}
