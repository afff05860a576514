/*
 * Tests the lecture player screen against the in-process server. setUp registers a create listener
 * so that the newest ShadowMediaPlayer lands in player, then logs in a seeded user. open builds
 * the intent the way the lecture grid does and waits for the title; createSurface fires the
 * surface callbacks that start loading. The tests cover playing and pausing, a failing video
 * source, posting and deleting comments, a muted user, likes, favourites, sharing, and opening a
 * related lecture.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.sharesdk.onekeyshare.OnekeyShare;
import server.EducationApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.education.entity.VideoInfo;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EducationVideoActivityTest {
    private static final String PHONE = "13800000001";
    private HealthServer server;
    /**
     * Set by the create listener to the shadow of the most recently created media player.
     */
    private ShadowMediaPlayer player;
    private EducationVideoActivity activity;
    /**
     * Kept so that a test can drive the later lifecycle steps itself.
     */
    private ActivityController<EducationVideoActivity> controller;

    @Before
    public void setUp() {
        server = App.start();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        login(PHONE);
    }

    /**
     * Logging in here only writes the phone and its user ID, taken from the server's user table,
     * into shared preferences.
     */
    private void login(String phone) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setPhone(phone);
        sp.setUserId(server.users.users.get(phone).userId);
    }

    /** Opens a lecture as the lecture grid does, and waits for its details. */
    private void open(String id) {
        EducationApi.Lecture l = server.education.lecture(id);
        // Filled with what the grid would pass: the path made absolute with the server URL, and
        // the play and comment counts as strings.
        VideoInfo v = new VideoInfo();
        v.setVideo_ID(id);
        v.setVideo_Path(server.url + l.Video_Path);
        v.setVideo_Title(l.Video_Title);
        v.setVideo_PlayCount(String.valueOf(l.playCount));
        v.setVideo_AnswerCount(String.valueOf(l.comments.size()));
        // Registered so the shadow player can prepare this path: 90000 ms long, prepared with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v.getVideo_Path()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // Position 3 comes back in the result intent, as the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationVideoActivity.class)
                .putExtra("mVideoInfo", v).putExtra("from", "EducationActivity").putExtra("position", 3).putExtra("Video_ID", id);
        // Not made visible: Robolectric's media player calls onPrepared on the preparing thread, not the main one.
        controller = Robolectric.buildActivity(EducationVideoActivity.class, intent);
        activity = controller.create().start().resume().get();
        // The title appearing means the lecture details have loaded.
        App.waitFor(() -> text(R.id.tv_theme_v).equals(l.Video_Title));
    }

    /** The video's surface appears, which starts loading the video. */
    private void createSurface() {
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.mSurfaceView);
        // Calls surfaceCreated on every callback registered on the fake holder, as a real surface
        // would.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void comment(String content) {
        EditText et = (EditText) activity.findViewById(R.id.et_comment);
        et.setText(content);
        // Pressing Enter in the comment box sends the comment; no button is clicked.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void playsPausesAndReturnsCounts() {
        int plays = server.education.lecture("V4").playCount;
        open("V4");
        assertEquals("孙医生", text(R.id.tv_name_v));
        // Opening the screen counts one play on the server.
        assertEquals(plays + 1, server.education.lecture("V4").playCount);
        createSurface();
        App.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(server.url + "/Video/v4.mp4"), player.getDataSource());
        // The play control toggles, so clicking it while playing pauses.
        activity.findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // Leaving the screen returns the new play count and the grid position taken from the
        // intent.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(String.valueOf(plays + 1), result.getStringExtra("playcount"));
        assertEquals(3, result.getIntExtra("position", -1));
    }

    @Test
    public void unreachableVideoIsToldAndTheScreenStillCloses() {
        EducationApi.Lecture l = server.education.lecture("V4");
        // Setting this URL as the data source now throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url + l.Video_Path), new IOException("unreachable"));
        // EMULATE makes calls made in the wrong state during the failed load behave as on a
        // device, rather than failing the test.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> (player = shadow).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        open("V4");
        createSurface();
        assertEquals("视频加载失败", App.toast());
        // The progress bar is hidden after the failure.
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        // Like a device, the player throws when stopped before it was ever prepared.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Tearing the screen down must not throw.
        controller.pause().stop().destroy();
    }

    @Test
    public void commentsListPostAndDeleteOwn() {
        open("V1");
        ListView comments = (ListView) activity.findViewById(R.id.lv_comment);
        int before = server.education.lecture("V1").comments.size();
        // The adapter appears with as many rows as the server holds comments for V1.
        App.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == before);
        comment("收获很大");
        assertEquals("评论成功", App.toast());
        App.waitFor(() -> comments.getAdapter().getCount() == before + 1);
        // The count label follows the new total.
        assertEquals(String.valueOf(before + 1), text(R.id.textCount));

        ShadowToast.reset();
        // Long-clicking position 0 and confirming through the negative button deletes that
        // comment; the count drops back to before, both on the server and in the list.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("删除成功", App.toast());
        assertEquals(before, server.education.lecture("V1").comments.size());
        assertEquals(before, comments.getAdapter().getCount());
    }

    @Test
    public void mutedUserIsToldSo() {
        // The second seeded user is refused when commenting, with the muted toast.
        login("13800000002");
        open("V3");
        comment("我想说两句");
        assertEquals("你被禁言", App.toast());
    }

    @Test
    public void likeAndUnlikeLectureWithoutComments() {
        open("V2");
        activity.findViewById(R.id.iv_attention_v).performClick();
        // A like is stored on the server under the phone; the count label goes from 0 to 1, and
        // back to 0 on the second click.
        App.waitFor(() -> server.education.lecture("V2").likes.contains(PHONE));
        App.waitFor(() -> text(R.id.tv_attention_count_v).equals("1"));
        activity.findViewById(R.id.iv_attention_v).performClick();
        App.waitFor(() -> text(R.id.tv_attention_count_v).equals("0"));
        assertFalse(server.education.lecture("V2").likes.contains(PHONE));
    }

    @Test
    public void favouriteAndUnfavourite() {
        open("V2");
        activity.findViewById(R.id.ivcollect).performClick();
        assertEquals("收藏成功", App.toast());
        // The server now holds a favourite for this phone with type "6" and ID V2.
        assertTrue(server.center.favourite(PHONE, "6", "V2"));
        ShadowToast.reset();
        activity.findViewById(R.id.ivcollect).performClick();
        assertEquals("已取消收藏", App.toast());
        assertFalse(server.center.favourite(PHONE, "6", "V2"));
    }

    @Test
    public void shareFetchesLinkAndOpensShareMenu() {
        open("V2");
        // OnekeyShare records every menu it shows, so a growing list means the menu opened.
        int before = OnekeyShare.shown.size();
        activity.findViewById(R.id.ivShare).performClick();
        App.waitFor(() -> OnekeyShare.shown.size() > before);
        OnekeyShare share = OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
        // The share link comes from the server and names the lecture's type and ID.
        assertEquals(server.url + "/H5/share.html?type=Lecture&id=V2", share.values.get("url"));
        assertEquals("医家医大众版", share.values.get("site"));
        assertEquals("合理膳食讲座", share.values.get("title"));
    }

    @Test
    public void relatedLectureOpensInPlayer() {
        open("V2");
        GridView related = (GridView) activity.findViewById(R.id.gv_correlation);
        App.waitFor(() -> related.getAdapter() != null);
        // Clicking the first related lecture, V1, opens a new player with its ID and full path,
        // and finishes this screen.
        related.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EducationVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("V1", next.getStringExtra("Video_ID"));
        assertEquals(server.url + "/Video/v1.mp4", ((VideoInfo) next.getSerializableExtra("mVideoInfo")).getVideo_Path());
        assertTrue(activity.isFinishing());
    }
}
