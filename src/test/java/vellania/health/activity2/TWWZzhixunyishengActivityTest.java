package vellania.health.activity2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.ConsultApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.dialog.EndInquiryDialog;
import vellania.health.entity.OverInterrogationBean;
import vellania.health.entity.SetInterrogationBean;
import vellania.health.utils.WebSocketInfoUtil;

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

    private ConsultApi.Message last() {
        return server.consult.messages.get(server.consult.messages.size() - 1);
    }

    @Test
    public void textEmojiAndPictureGoOutDoctorRepliesLiveAndInquiryEnds() throws Exception {
        // home keeps the session (websocket) open
        Robolectric.buildActivity(MainActivity.class).setup();
        App.waitFor(() -> WebSocketInfoUtil.getWebSocket() != null && WebSocketInfoUtil.getWebSocket().isOpen());
        String inquiry = Consult.inquiry(server, "D001");
        SetInterrogationBean doctor = new Gson().fromJson("{\"UserName\":\"王建国\",\"GuidID\":\"doctor-guid-d001\",\"UserTitle\":\"主任医师\"}", SetInterrogationBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWWZzhixunyishengActivity.class)
                .putExtra("SetInterrogationBean", doctor).putExtra("ctype", "4").putExtra("interrogationId", inquiry);
        TWWZzhixunyishengActivity activity = Robolectric.buildActivity(TWWZzhixunyishengActivity.class, intent).setup().get();
        RecyclerView chat = activity.findViewById(R.id.im_recycle_view);

        EditText input = activity.findViewById(R.id.init_context);
        input.setText("头晕");
        input.setSelection(2);
        activity.findViewById(R.id.emotion_img).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView emotions = (GridView) ((ViewPager) activity.findViewById(R.id.vPager)).getChildAt(0);
        emotions.performItemClick(null, 0, 0);
        activity.findViewById(R.id.emotion_send).performClick();
        App.waitFor(() -> chat.getAdapter().getItemCount() == 1);
        assertEquals("头晕[phizid1]", last().Content);
        assertEquals(inquiry, last().InterrogationID);
        assertEquals("doctor-guid-d001", last().ReceiveID);

        activity.findViewById(R.id.image_add).performClick();
        activity.findViewById(R.id.picture_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Consult.picture(activity))));
        App.waitFor(() -> "2".equals(last().ContentType));
        assertEquals(2, chat.getAdapter().getItemCount());
        assertEquals(true, server.consult.uploads.containsKey(last().Content));

        server.consult.doctorSays("D001", "A0001", "4", inquiry, "1", "请按时量血压");
        App.waitFor(() -> chat.getAdapter().getItemCount() == 3);
        assertEquals(1, chat.getAdapter().getItemViewType(2));

        activity.findViewById(R.id.end_inquiry_icon).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EndInquiryDialog end = (EndInquiryDialog) activity.getSupportFragmentManager().findFragmentByTag("EndInquiryDialog");
        end.getDialog().findViewById(R.id.end_inquiry).performClick();
        Intent next = Consult.started(activity, EvaluationOfTheDoctorActivity.class);
        assertEquals("D001", ((OverInterrogationBean) next.getParcelableExtra("overInterrogationBean")).getUserCode());
        assertEquals(4, server.consult.inquiries.get(inquiry).IState);
    }
}
