/*
 * Opens the doctor evaluation screen for a matched inquiry and checks that following the doctor
 * and submitting an evaluation both reach the test server. The doctor's data arrives as an extra
 * parsed from JSON and the inquiry id as a second extra. Follows are recorded on the server as
 * "user|doctor" keys, and submitting updates both the evaluation list and the inquiry's state.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConsultApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.entity.OverInterrogationBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluationOfTheDoctorActivityTest {
    @Test
    public void followAndEvaluationReachTheDoctor() {
        HealthServer server = App.start();
        Consult.logIn(RuntimeEnvironment.getApplication());
        String inquiry = Consult.inquiry(server, "D001");
        // With IsFollow 0 the follow button starts unfollowed, and ECount 4 is shown as the
        // evaluation count checked below.
        OverInterrogationBean over = new Gson().fromJson("{\"UserName\":\"王建国\",\"UserCode\":\"D001\",\"UserTitle\":\"主任医师\",\"IsFollow\":0,\"ECount\":4,\"FCount\":0}", OverInterrogationBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationOfTheDoctorActivity.class)
                .putExtra("overInterrogationBean", over).putExtra("interrogationId", inquiry);
        EvaluationOfTheDoctorActivity activity = Robolectric.buildActivity(EvaluationOfTheDoctorActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.attention_text);
        assertEquals("评价: 4", ((TextView) activity.findViewById(R.id.evaluate)).getText().toString());
        follow.performClick();
        // The follow request runs asynchronously, so the test waits for the button label to
        // change.
        App.waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertTrue(server.consult.follows.contains("A0001|D001"));

        ((EditText) activity.findViewById(R.id.content_text)).setText("医生很专业");
        activity.findViewById(R.id.consult_end).performClick();
        App.waitFor(activity::isFinishing);
        ConsultApi.Evaluation e = server.consult.evaluations.get(server.consult.evaluations.size() - 1);
        assertEquals("医生很专业", e.EContent);
        assertEquals(inquiry, e.InterrogationID);
        // Consult.inquiry created this matched inquiry with state 3; submitting the evaluation
        // moves it to 5.
        assertEquals(5, server.consult.inquiries.get(inquiry).IState);
    }
}
