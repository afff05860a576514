/*
 * Walks the remote training flow against the local server's training API. It covers the theme
 * list, a theme's new and hot question lists, asking by text or voice, recording, a question's
 * answers, likes, favourites, sharing, deletion and the counts handed back to the previous screen.
 * setUp resets the training data, logs in and waits for the theme list's first page of three.
 * openTheme and openQuestion then move forward as a tap does: they take the started intent and
 * build the next activity from it. Results going back are delivered by hand with receiveResult.
 * Recordings are faked by writing bytes to the recorder's own path and holding the button long
 * enough.
 */
package vellania.health.activity.expertsanswer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.onekeyshare.OnekeyShare;
import server.HealthServer;
import server.TrainingApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.expertsanswer.entity.ActivityEntity;
import vellania.health.activity.expertsanswer.entity.QuestionEntity;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;
import vellania.health.activity.gensee.uis.DazhongActivity;
import vellania.health.activity.interaction.AskQuestionActivity;
import vellania.health.utils.voiceutils.AudioRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteTrainingTest {
    private HealthServer server;
    private TrainingApi api;
    private ExpertsanswerActivity themes;

    @Before
    public void setUp() {
        server = App.start();
        api = server.training;
        // Training data is reset before every test, because the tests add, like and delete
        // questions on the server.
        api.reset();
        Screens.login(server, "13800000001");
        ShadowToast.reset();
        themes = Robolectric.buildActivity(ExpertsanswerActivity.class).setup().get();
        App.waitFor(() -> Screens.count(themes, R.id.pull_refresh_list) == 3);
    }

    /** Opens theme aqId from the theme list, as a tap on its row does. */
    private ActivityController<ActivityDetailsNewActivity> openTheme(String aqId) {
        // AQ4 is the fourth theme and sits on the second page, so that page is loaded before the
        // search.
        if ("AQ4".equals(aqId)) {
            Screens.pull(themes, R.id.pull_refresh_list, true);
            App.waitFor(() -> Screens.count(themes, R.id.pull_refresh_list) == 4);
        }
        // The loop index is used as the tap position, so rows are addressed by their place in
        // themes.lists.
        for (int i = 0; i < themes.lists.size(); i++) {
            if (themes.lists.get(i).getAQ_ID().equals(aqId)) {
                Screens.afterDoubleTapGuard();
                Screens.tap(themes, R.id.pull_refresh_list, i);
            }
        }
        Intent intent = shadowOf(themes).getNextStartedActivity();
        ActivityController<ActivityDetailsNewActivity> c = Robolectric.buildActivity(ActivityDetailsNewActivity.class, intent).setup();
        App.waitFor(() -> Screens.count(c.get(), R.id.lvNew) >= 0);
        return c;
    }

    private QuestionEntity newRow(Activity theme, int i) {
        return (QuestionEntity) Screens.data(theme, R.id.lvNew).getItem(i);
    }

    /** Opens question row i of the theme's "new" list. */
    private ProblemdetailActivity openQuestion(ActivityDetailsNewActivity theme, int i) {
        // The question screen is built from the intent the theme started, and it is returned once
        // its content list has rows.
        Screens.tap(theme, R.id.lvNew, i);
        Intent intent = shadowOf(theme).getNextStartedActivity();
        ProblemdetailActivity detail = Robolectric.buildActivity(ProblemdetailActivity.class, intent).setup().get();
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) > 0);
        return detail;
    }

    /**
     * Questions are found by text because their positions depend on list order; -1 means the text
     * is not in the new list, which tests use to wait for a removal.
     */
    private static int indexOf(Activity theme, String text) {
        for (int i = 0; i < Screens.data(theme, R.id.lvNew).getCount(); i++) {
            if (text.equals(((QuestionEntity) Screens.data(theme, R.id.lvNew).getItem(i)).getQProblem())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clicks the negative button of the latest dialog; in these delete dialogs that is the button
     * that goes ahead.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static MotionEvent touch(int action) {
        // A touch at (10, 10) with time 0 and no meta state; only the action varies between calls.
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    private static void record(Object recorderHolder, String field) throws Exception {
        // The AudioRecorder is read from a private field of its holder, which is the activity or a
        // touch listener.
        AudioRecorder recorder = ReflectionHelpers.getField(recorderHolder, field);
        try (FileOutputStream out = new FileOutputStream(recorder.getPath())) {
            // Writing an AMR header to the recorder's own path leaves a file there, as a real
            // recording would.
            out.write("#!AMR\n".getBytes());
        }
        // Holding for 2.1 s makes the measured clip at least 2 long, the lower bound
        // recordAVoiceClip checks.
        Thread.sleep(2100);
    }

    @Test
    public void themeListPagesAndOpensATheme() {
        ActivityEntity first = themes.lists.get(0);
        assertEquals("高血压的日常管理", first.getThemeName());
        assertEquals("4", first.getQuestionCount());
        Screens.pull(themes, R.id.pull_refresh_list, true);
        App.waitFor(() -> Screens.count(themes, R.id.pull_refresh_list) == 4);
        Screens.afterDoubleTapGuard();
        Screens.tap(themes, R.id.pull_refresh_list, 0);
        Intent intent = shadowOf(themes).getNextStartedActivity();
        assertEquals("AQ1", intent.getStringExtra("AQ_ID"));
        // A tap sends the theme id and its live-room number; the same number later reaches the
        // live screen.
        assertEquals("20260001", intent.getStringExtra("number"));
    }

    @Test
    public void themeShowsCountsAndNewAndHotQuestions() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        // The count and the hot list load separately, so the wait covers both the total of 4 and
        // the hot list's three rows.
        App.waitFor(() -> "4".equals(((TextView) theme.findViewById(R.id.tvQuestionNum)).getText().toString())
                && Screens.count(theme, R.id.lvHot) == 3);
        assertEquals("2", ((TextView) theme.findViewById(R.id.tvPersonNum)).getText().toString());
        assertEquals("运动前要注意什么？", newRow(theme, 0).getQProblem());
        assertEquals("早上血压高怎么办？", ((QuestionEntity) Screens.data(theme, R.id.lvHot).getItem(0)).getQProblem());
        theme.findViewById(R.id.tvHot).performClick();
        assertEquals(View.VISIBLE, theme.findViewById(R.id.lvHot).getVisibility());
        // Pulling up the new list loads the rest, so it reaches all four questions the theme
        // counts.
        Screens.pull(theme, R.id.lvNew, true);
        App.waitFor(() -> Screens.count(theme, R.id.lvNew) == 4);
    }

    @Test
    public void likeAndUnlikeAQuestion() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        View row = Screens.data(theme, R.id.lvNew).getView(0, null, Screens.list(theme, R.id.lvNew));
        // The first click likes the question: the row's isPoint and count both become 1, and the
        // server lists the user.
        row.findViewById(R.id.ivAttention).performClick();
        App.waitFor(() -> newRow(theme, 0).getIsPoint() == 1);
        assertEquals("1", newRow(theme, 0).getQThumbUpCount());
        assertTrue(api.question(newRow(theme, 0).getQID()).likes.contains("13800000001"));
        // The row is rendered again from the updated data before the second click, which undoes
        // the like and sets both back to 0.
        Screens.data(theme, R.id.lvNew).getView(0, null, Screens.list(theme, R.id.lvNew)).findViewById(R.id.ivAttention).performClick();
        App.waitFor(() -> newRow(theme, 0).getIsPoint() == 0);
        assertEquals("0", newRow(theme, 0).getQThumbUpCount());
    }

    @Test
    public void playAVoiceQuestion() {
        ActivityDetailsNewActivity theme = openTheme("AQ4").get();
        // A list that finishes loading stops the voice being played: let both load first.
        App.waitFor(() -> Screens.count(theme, R.id.lvNew) == 1 && Screens.count(theme, R.id.lvHot) == 1);
        QuestionEntity voice = newRow(theme, 0);
        assertEquals("1", voice.getQuestions_ProblemType());
        // The voice question's QProblem is its clip source; registering 6000 ms for it, with no
        // preparation delay, makes the row show 6.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getQProblem()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        View row = Screens.data(theme, R.id.lvNew).getView(0, null, Screens.list(theme, R.id.lvNew));
        assertEquals("6”", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
        row.findViewById(R.id.ll_play).performClick();
        AnimationDrawable playing = (AnimationDrawable) row.findViewById(R.id.iv2).getBackground();
        App.waitFor(playing::isRunning);
    }

    @Test
    public void deleteOwnQuestionButNotAnothers() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        // The user's question can be deleted after confirmation; a long press on another user's
        // question raises a refusal toast instead.
        Screens.longPress(theme, R.id.lvNew, indexOf(theme, "高血压患者可以喝咖啡吗？"));
        assertEquals("只可以删除自己的提问", App.toast());
        String own = newRow(theme, indexOf(theme, "运动前要注意什么？")).getQID();
        Screens.longPress(theme, R.id.lvNew, indexOf(theme, "运动前要注意什么？"));
        confirm();
        // Once deleted, the question leaves both the list and the server, and the theme's count
        // falls from 4 to 3.
        App.waitFor(() -> indexOf(theme, "运动前要注意什么？") < 0);
        assertEquals(null, api.question(own));
        App.waitFor(() -> "3".equals(((TextView) theme.findViewById(R.id.tvQuestionNum)).getText().toString()));
        theme.onBackPressed();
        // Robolectric does not route a result back to the starting activity, so it is delivered by
        // hand; the theme list then sets the first theme's count to 3.
        shadowOf(themes).receiveResult(new Intent(themes, ActivityDetailsNewActivity.class), Activity.RESULT_OK, shadowOf(theme).getResultIntent());
        assertEquals("3", themes.lists.get(0).getQuestionCount());
    }

    @Test
    public void joinTheLiveRoomOnlyWhileItIsOn() {
        ActivityDetailsNewActivity on = openTheme("AQ1").get();
        // videoSession is a click handler and gets null for its view. AQ1 is live and opens the
        // live room with its number, while AQ3 has not started and only shows a toast.
        on.videoSession(null);
        Intent live = shadowOf(on).getNextStartedActivity();
        assertEquals(DazhongActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("20260001", live.getStringExtra("number"));
        ActivityDetailsNewActivity later = openTheme("AQ3").get();
        later.videoSession(null);
        assertEquals("直播未开始", App.toast());
    }

    @Test
    public void askATextQuestionAndTheThemeReloads() {
        // The controller is kept so the theme can be paused and resumed after the question is
        // sent.
        ActivityController<ActivityDetailsNewActivity> c = openTheme("AQ1");
        c.get().findViewById(R.id.go2ask).performClick();
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        assertEquals("远程培训", ((TextView) ask.findViewById(R.id.activityTitle)).getText().toString());
        App.type(ask.getWindow().getDecorView(), R.id.et_question, "血压计怎么选？");
        ask.findViewById(R.id.tvCommit).performClick();
        assertEquals("提问成功", App.toast());
        assertTrue(ask.isFinishing());
        // Resuming the theme reloads its questions, and the new question heads the new list.
        c.pause().resume();
        App.waitFor(() -> "血压计怎么选？".equals(newRow(c.get(), 0).getQProblem()));
    }

    @Test
    public void aRejectedQuestionKeepsItsText() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        theme.findViewById(R.id.go2ask).performClick();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, shadowOf(theme).getNextStartedActivity()).setup().get();
        App.type(ask.getWindow().getDecorView(), R.id.et_question, "血压计怎么选？");
        // The theme is withdrawn on the server while the question is typed.
        api.themes.remove(api.theme("AQ1"));
        // Because the theme is gone, the server rejects the question: a failure toast shows and
        // the typed text stays in the box.
        ask.findViewById(R.id.tvCommit).performClick();
        assertEquals("提问失败", App.toast());
        assertEquals("血压计怎么选？", ((TextView) ask.findViewById(R.id.et_question)).getText().toString());
    }

    @Test
    public void askAVoiceQuestionUploadsTheRecording() throws Exception {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        theme.findViewById(R.id.go2ask).performClick();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, shadowOf(theme).getNextStartedActivity()).setup().get();
        // fyy opens VoiceActivity. Its result is faked below with a small clip in the cache
        // directory and a length of 4.
        ask.fyy(null);
        Intent voice = shadowOf(ask).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.amr");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("#!AMR\nvoice".getBytes());
        }
        shadowOf(ask).receiveResult(voice, Activity.RESULT_OK,
                new Intent().putExtra("voicepath", clip.getPath()).putExtra("len", 4));
        // With a clip attached the voice row shows, and committing uploads the clip with the
        // question.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.rl_voice).getVisibility());
        ask.findViewById(R.id.tvCommit).performClick();
        assertEquals("提问成功", App.toast());
        // The new question is first in AQ1's server list. Type "1" is the voice type seen in
        // playAVoiceQuestion, and the clip is stored under the question id plus .amr.
        TrainingApi.Post q = api.questionsOf("AQ1").get(0);
        assertEquals("1", q.type);
        assertEquals(4, q.voiceLen);
        assertEquals("#!AMR\nvoice", new String(api.voices.get(q.id + ".amr")));
    }

    @Test
    public void recordAVoiceClip() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        View button = voice.findViewById(R.id.buttonPressToSpeak);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Pressing shows the recording panel; releasing after the faked recording finishes the
        // screen with the clip path and a length of at least 2.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.recording_container).getVisibility());
        record(voice, "audioRecorder");
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(voice.isFinishing());
        Intent result = shadowOf(voice).getResultIntent();
        assertTrue(new File(result.getStringExtra("voicepath")).exists());
        assertTrue(result.getIntExtra("len", 0) >= 2);
    }

    @Test
    public void readAQuestionWithItsAnswers() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        // The logged-in user did not ask this question, as deleteOwnQuestionButNotAnothers shows.
        // Its one answer is another user's, and for this reader the comment box is disabled.
        ProblemdetailActivity detail = openQuestion(theme, indexOf(theme, "高血压患者可以喝咖啡吗？"));
        assertEquals("远程培训", ((TextView) detail.findViewById(R.id.activityTitle)).getText().toString());
        assertEquals(2, Screens.count(detail, R.id.lvContent));
        assertEquals("1", ((TextView) detail.findViewById(R.id.textCount)).getText().toString());
        assertEquals("补充一下：每天两杯。", ((QuestionInfo) Screens.data(detail, R.id.lvContent).getItem(1)).getContent());
        assertTrue(!detail.findViewById(R.id.et_comment).isEnabled());
    }

    @Test
    public void theAskerAnswersByTextAndByVoice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        // This question belongs to the logged-in user and has no answers yet, so each answer adds
        // one row after the question.
        ProblemdetailActivity detail = openQuestion(theme, indexOf(theme, "降压药要一直吃吗？"));
        EditText comment = (EditText) detail.findViewById(R.id.et_comment);
        comment.setText("谢谢");
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("评论成功", App.toast());
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) == 2);
        ShadowToast.reset();
        // setModeVoice switches to the press-to-speak button, whose touch listener holds its
        // recorder in a field named recorder.
        detail.setModeVoice(null);
        View talk = detail.findViewById(R.id.btn_press_to_speak);
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        record(shadowOf(talk).getOnTouchListener(), "recorder");
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals("评论成功", App.toast());
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) == 3);
        // The voice answer is row 2 and is marked with type "1".
        assertEquals("1", ((QuestionInfo) Screens.data(detail, R.id.lvContent).getItem(2)).getAnswer_Type());
    }

    @Test
    public void likeFavouriteAndShareAQuestion() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        ProblemdetailActivity detail = openQuestion(theme, indexOf(theme, "运动前要注意什么？"));
        TrainingApi.Post q = api.question(newRow(theme, indexOf(theme, "运动前要注意什么？")).getQID());
        // Liking from the question row sets its expression to 1 and adds the user to the
        // question's likes on the server.
        Screens.data(detail, R.id.lvContent).getView(0, null, Screens.list(detail, R.id.lvContent)).findViewById(R.id.ivAttention).performClick();
        App.waitFor(() -> "1".equals(((QuestionInfo) Screens.data(detail, R.id.lvContent).getItem(0)).getExpression()));
        assertTrue(q.likes.contains("13800000001"));
        detail.findViewById(R.id.ivcollect).performClick();
        assertEquals("收藏成功", App.toast());
        // Question favourites are recorded under type "3".
        assertTrue(server.center.favourite("13800000001", "3", q.id));
        ShadowToast.reset();
        detail.findViewById(R.id.ivcollect).performClick();
        assertEquals("已取消收藏", App.toast());
        assertFalse(server.center.favourite("13800000001", "3", q.id));
        int shared = OnekeyShare.shown.size();
        detail.findViewById(R.id.ivShare).performClick();
        App.waitFor(() -> OnekeyShare.shown.size() > shared);
        OnekeyShare sheet = OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
        // The share sheet uses the remote training title and a share-page link of type AnswerTheme
        // for the question id.
        assertEquals("远程培训", sheet.values.get("title"));
        assertTrue(sheet.values.get("url").contains("share.html?type=AnswerTheme&id=" + q.id));
    }

    private TrainingApi.Post answer(String phone, String content) {
        TrainingApi.Post a = new TrainingApi.Post();
        // nanoTime keeps the id of each answer added this way distinct.
        a.id = "X" + System.nanoTime();
        a.phone = phone;
        a.content = content;
        a.time = "2026-01-09 10:00";
        return a;
    }

    @Test
    public void deleteOwnAnswerButNotAnothers() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        int row = indexOf(theme, "高血压患者可以喝咖啡吗？");
        ProblemdetailActivity other = openQuestion(theme, row);
        // Row 1 is the answer. The first user is refused; after logging in as its author and
        // reopening the same question, the answer can be deleted, which leaves the question row
        // alone.
        Screens.longPress(other, R.id.lvContent, 1);
        assertEquals("只可以删除自己的评论", App.toast());
        Screens.login(server, "13800000002");
        ProblemdetailActivity detail = openQuestion(theme, row);
        Screens.longPress(detail, R.id.lvContent, 1);
        confirm();
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) == 1);
        assertTrue(api.question(newRow(theme, row).getQID()).answers.isEmpty());
    }

    /** The answer count comes back when a refresh finds answers where there were none. */
    @Test
    public void answerCountReappearsAfterARefresh() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        int row = indexOf(theme, "降压药要一直吃吗？");
        ProblemdetailActivity detail = openQuestion(theme, row);
        TextView count = (TextView) detail.findViewById(R.id.textCount);
        // With no answers, the count is INVISIBLE.
        assertEquals(View.INVISIBLE, count.getVisibility());
        // The answer is added straight to the server, so it can only appear after the pull-down
        // reload below.
        api.question(newRow(theme, row).getQID()).answers.add(answer("13800000002", "多运动"));
        Screens.pull(detail, R.id.lvContent, false);
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) == 2);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void answerCountReachesTheThemeOnReturn() {
        ActivityDetailsNewActivity theme = openTheme("AQ1").get();
        int row = indexOf(theme, "降压药要一直吃吗？");
        ProblemdetailActivity detail = openQuestion(theme, row);
        EditText comment = (EditText) detail.findViewById(R.id.et_comment);
        comment.setText("明白了");
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        App.waitFor(() -> Screens.count(detail, R.id.lvContent) == 2);
        detail.onBackPressed();
        // The result the question screen set on back is handed to the theme, which updates that
        // question's answer count to 1.
        shadowOf(theme).receiveResult(new Intent(theme, ProblemdetailActivity.class), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("1", newRow(theme, row).getQAnswerCount());
    }
}
