/*
 * Exercises TWWZzhixunyishengActivity, the chat of one inquiry with doctor D001, against
 * HealthServer's consult routes. openChat first sets up MainActivity so the app's websocket opens.
 * It then starts the chat with the doctor's SetInterrogationBean, ctype "4" and the inquiry id.
 * The tests send text with an emoji, a gallery picture and a held-to-talk voice, and read each
 * from the server through last(). They also push doctor replies with doctorSays, make the server
 * refuse one send, and end the inquiry. The server's messages, uploads and inquiries outlive a
 * single test, so row counts are measured from a baseline taken by doctorsHistory.
 */
package vellania.health.activity2;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ConsultApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.dialog.EndInquiryDialog;
import vellania.health.entity.OverInterrogationBean;
import vellania.health.entity.SetInterrogationBean;
import vellania.health.net.api.ApiConstants;
import vellania.health.utils.WebSocketInfoUtil;
import vellania.health.utils.voiceutils.AudioRecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TWWZzhixunyishengActivityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
        Consult.logIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives the newest message the server stored; on an empty message list the index is -1 and the
     * call fails.
     */
    private ConsultApi.Message last() {
        return server.consult.messages.get(server.consult.messages.size() - 1);
    }

    /** Home keeps the session (websocket) open; this then opens the chat of this inquiry with doctor D001. */
    private TWWZzhixunyishengActivity openChat(String inquiry) {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for both a socket and isOpen, since getWebSocket can still be null, or not yet
        // open, right after MainActivity's setup.
        App.waitFor(() -> WebSocketInfoUtil.getWebSocket() != null && WebSocketInfoUtil.getWebSocket().isOpen());
        // The doctor carries only name, GuidID and title; the GuidID is what outgoing messages
        // must name as ReceiveID.
        SetInterrogationBean doctor = new Gson().fromJson("{\"UserName\":\"王建国\",\"GuidID\":\"doctor-guid-d001\",\"UserTitle\":\"主任医师\"}", SetInterrogationBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWWZzhixunyishengActivity.class)
                .putExtra("SetInterrogationBean", doctor).putExtra("ctype", "4").putExtra("interrogationId", inquiry);
        return Robolectric.buildActivity(TWWZzhixunyishengActivity.class, intent).setup().get();
    }

    /** The doctor's earlier inquiry messages (of other tests) come in with the history sync first. */
    private int doctorsHistory(RecyclerView chat) {
        // Counts stored messages sent by "doctor-guid-d001" with Ctype "4" across every inquiry.
        // For example, 3 such messages mean the chat must first show 3 rows.
        int rows = (int) server.consult.messages.stream().filter(m -> "doctor-guid-d001".equals(m.SendID) && "4".equals(m.Ctype)).count();
        App.waitFor(() -> chat.getAdapter().getItemCount() == rows);
        return rows;
    }

    @Test
    public void textEmojiAndPictureGoOutDoctorRepliesLiveAndInquiryEnds() throws Exception {
        String inquiry = Consult.inquiry(server, "D001");
        TWWZzhixunyishengActivity activity = openChat(inquiry);
        RecyclerView chat = activity.findViewById(R.id.im_recycle_view);
        // rows is the baseline for the whole test: +1 after the text, +2 after the picture, +3
        // after the doctor's reply.
        int rows = doctorsHistory(chat);

        EditText input = activity.findViewById(R.id.init_context);
        input.setText("头晕");
        // The cursor sits after both characters, so the emoji picked next lands at the end and the
        // stored text reads "头晕[phizid1]".
        input.setSelection(2);
        activity.findViewById(R.id.emotion_img).performClick();
        // Idling the main looper lets the emoji pager opened by the click build its pages before
        // getChildAt(0) reads the first one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView emotions = (GridView) ((ViewPager) activity.findViewById(R.id.vPager)).getChildAt(0);
        // Item 0 of the first emoji page adds [phizid1] to the input; a null view is fine because
        // the click goes straight to the grid's item listener.
        emotions.performItemClick(null, 0, 0);
        activity.findViewById(R.id.emotion_send).performClick();
        App.waitFor(() -> chat.getAdapter().getItemCount() == rows + 1);
        assertEquals("头晕[phizid1]", last().Content);
        assertEquals(inquiry, last().InterrogationID);
        assertEquals("doctor-guid-d001", last().ReceiveID);

        activity.findViewById(R.id.image_add).performClick();
        activity.findViewById(R.id.picture_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick is answered with a file Uri of a sample picture, as a gallery would return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Consult.picture(activity))));
        // ContentType "2" marks a picture; its Content is the upload path, which the check two
        // lines down finds in the server's uploads.
        App.waitFor(() -> "2".equals(last().ContentType));
        assertEquals(rows + 2, chat.getAdapter().getItemCount());
        assertEquals(true, server.consult.uploads.containsKey(last().Content));

        // The reply is pushed through the server while the chat is open, so it must show up live
        // as the row at index rows + 2.
        server.consult.doctorSays("D001", "A0001", "4", inquiry, "1", "请按时量血压");
        App.waitFor(() -> chat.getAdapter().getItemCount() == rows + 3);
        assertEquals(1, chat.getAdapter().getItemViewType(rows + 2));

        activity.findViewById(R.id.end_inquiry_icon).performClick();
        // Showing the end dialog is a fragment commit, which runs only once the main looper is
        // idled; without this, findFragmentByTag gives null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EndInquiryDialog end = (EndInquiryDialog) activity.getSupportFragmentManager().findFragmentByTag("EndInquiryDialog");
        end.getDialog().findViewById(R.id.end_inquiry).performClick();
        Intent next = Consult.started(activity, EvaluationOfTheDoctorActivity.class);
        assertEquals("D001", ((OverInterrogationBean) next.getParcelableExtra("overInterrogationBean")).getUserCode());
        // Ending the inquiry moves the server's IState to 4, after 3 when a doctor was picked.
        assertEquals(4, server.consult.inquiries.get(inquiry).IState);
    }

    @Test
    public void textTheServerRefusesStaysInTheInput() throws Exception {
        TWWZzhixunyishengActivity activity = openChat(Consult.inquiry(server, "D001"));
        AtomicBoolean refuse = new AtomicBoolean(true);
        // Only the first /ws/SendwzMsg call is refused with Status 0 and "发送失败": getAndSet(false)
        // clears the flag, so later calls get null from this route.
        server.route("/ws/SendwzMsg", r -> refuse.getAndSet(false) ? HealthServer.map("Status", 0, "Message", "发送失败") : null);
        EditText input = activity.findViewById(R.id.init_context);
        input.setText("头晕");
        activity.findViewById(R.id.emotion_send).performClick();
        // After the refusal the input must hold "头晕" again, so the text is not lost.
        App.waitFor(() -> "头晕".equals(input.getText().toString()));
        assertEquals("发送失败", App.toast());
    }

    @Test
    public void holdToTalkSendsVoiceAndDoctorsVoicePlays() throws Exception {
        String inquiry = Consult.inquiry(server, "D001");
        TWWZzhixunyishengActivity activity = openChat(inquiry);
        RecyclerView chat = activity.findViewById(R.id.im_recycle_view);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int rows = doctorsHistory(chat);
        // sent is the server's message count before the voice, so the next wait ends once the
        // voice message is stored.
        int sent = server.consult.messages.size();

        activity.findViewById(R.id.img_set_mode_voice).performClick();
        View talk = activity.findViewById(R.id.init_context_voice);
        // ACTION_DOWN on the talk view starts recording, and the ACTION_UP below stops it and
        // sends.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the microphone is a device: the recording is put where the recorder writes
        AudioRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mDetector"), "recorder");
        // ISO-8859-1 maps each character to one byte, so these exact bytes, starting with the AMR
        // header line, can be compared with the upload.
        byte[] voice = "#!AMR\n voice".getBytes("ISO-8859-1");
        Files.write(new File(recorder.getPath()).toPath(), voice);
        // Holding for 1.1 s makes the recording last at least a second, which shows as Ctime "1"
        // and as a length of "1" on the row.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        App.waitFor(() -> server.consult.messages.size() > sent);
        assertEquals("3", last().ContentType);
        App.waitFor(() -> chat.getAdapter().getItemCount() == rows + 1);
        assertEquals("1", last().Ctime);
        assertEquals(inquiry, last().InterrogationID);
        assertArrayEquals(voice, server.consult.uploads.get(last().Content));
        assertEquals("1", ((TextView) chat.findViewHolderForAdapterPosition(rows).itemView.findViewById(R.id.recording_time_length)).getText().toString());

        // the doctor answers with a voice; tapping it plays it from the server's uploads
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the MediaPlayer the app makes. MediaInfo(2000, 0) gives
        // every source a 2000 ms length and no preparation delay, so playback can start at once.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The reply's content is an upload path, so the voice is stored there first.
        server.consult.uploads.put("/voice/reply.amr", voice);
        server.consult.doctorSays("D001", "A0001", "4", inquiry, "3", "/voice/reply.amr");
        App.waitFor(() -> chat.getAdapter().getItemCount() == rows + 2);
        chat.findViewHolderForAdapterPosition(rows + 1).itemView.findViewById(R.id.chat_item_layout_voice).performClick();
        // Tapping the voice row plays ApiConstants.VOICE_URL joined with the reply's path, and the
        // player is already playing right after the tap.
        assertEquals(DataSource.toDataSource(ApiConstants.VOICE_URL + "/voice/reply.amr"), shadowOf(player[0]).getDataSource());
        assertEquals(true, player[0].isPlaying());
    }
}
