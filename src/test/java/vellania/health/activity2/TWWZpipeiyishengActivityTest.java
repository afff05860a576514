/*
 * Drives TWWZpipeiyishengActivity, the step that matches an inquiry to a doctor, against
 * HealthServer. Each test logs in and creates an inquiry on the server with Consult.inquiry. It
 * then opens the activity with that id under "InterrogationId" and waits for the doctor list. The
 * tests either pick a listed doctor after asking for another batch, or press "系统匹配", or press
 * "取消问诊". Each then checks the intent started next and the inquiry's IState as the server keeps
 * it.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.entity.MatchDoctorInfo;
import vellania.health.entity.SetInterrogationBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TWWZpipeiyishengActivityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
        Consult.logIn(RuntimeEnvironment.getApplication());
    }

    private TWWZpipeiyishengActivity open(String inquiry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWWZpipeiyishengActivity.class).putExtra("InterrogationId", inquiry);
        TWWZpipeiyishengActivity activity = Robolectric.buildActivity(TWWZpipeiyishengActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Every test needs a filled list before clicking, so open returns only after the adapter
        // reports exactly 2 doctors.
        App.waitFor(() -> list.getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void pickedDoctorTakesTheInquiryAndChatOpens() {
        String inquiry = Consult.inquiry(server, null);
        TWWZpipeiyishengActivity activity = open(inquiry);
        ListView list = activity.findViewById(R.id.listview);
        activity.findViewById(R.id.in_a_batch_layout).performClick();
        String first = ((MatchDoctorInfo.DataBean) list.getAdapter().getItem(0)).getUserName();
        // The wait ends when row 0's user name differs from the one read just before, which shows
        // that the new batch has replaced the old one.
        App.waitFor(() -> !first.equals(((MatchDoctorInfo.DataBean) list.getAdapter().getItem(0)).getUserName()));
        MatchDoctorInfo.DataBean doctor = (MatchDoctorInfo.DataBean) list.getAdapter().getItem(0);
        // performItemClick needs a row view; getView(0, null, list) builds a fresh one for
        // position 0, the doctor captured just above.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        App.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWWZzhixunyishengActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4", chat.getStringExtra("ctype"));
        assertEquals(inquiry, chat.getStringExtra("interrogationId"));
        SetInterrogationBean bean = chat.getParcelableExtra("SetInterrogationBean");
        assertEquals(doctor.getUserName(), bean.getUserName());
        // On the server, picking a doctor stores that doctor's user code on the inquiry and moves
        // IState to 3; cancelling moves it to 2 instead.
        assertEquals(doctor.getUserCode(), server.consult.inquiries.get(inquiry).doctor);
        assertEquals(3, server.consult.inquiries.get(inquiry).IState);
    }

    @Test
    public void serverMatchGivesTheFamilyDoctor() {
        String inquiry = Consult.inquiry(server, null);
        TWWZpipeiyishengActivity activity = open(inquiry);
        Consult.byText(activity.getWindow().getDecorView(), "系统匹配").performClick();
        App.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SetInterrogationBean bean = shadowOf(activity).getNextStartedActivity().getParcelableExtra("SetInterrogationBean");
        // With no doctor picked in the list, the server's match hands back the doctor whose GuidID
        // is "doctor-guid-d001", the same guid the chat tests open.
        assertEquals("doctor-guid-d001", bean.getGuidID());
    }

    @Test
    public void cancelledInquiryClosesTheFlow() {
        String inquiry = Consult.inquiry(server, null);
        TWWZpipeiyishengActivity activity = open(inquiry);
        Consult.byText(activity.getWindow().getDecorView(), "取消问诊").performClick();
        assertEquals("问诊已取消", App.toast());
        // Finishing may come after the toast, so the test polls isFinishing rather than checking
        // it once.
        App.waitFor(activity::isFinishing);
        assertEquals(2, server.consult.inquiries.get(inquiry).IState);
    }
}
