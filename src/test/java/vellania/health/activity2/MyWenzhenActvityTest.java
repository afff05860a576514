/*
 * Checks the user's inquiry list and the detail screen it opens, both for an inquiry matched to a
 * doctor and for one without. The matched case seeds an image path and one stored chat message so
 * the detail screen's image and chat tab have content. The list passes the id and state to the
 * detail screen through its intent, which the test then uses to start that screen itself.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.entity.MyWenzhenListInfo;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWenzhenActvityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
        Consult.logIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the shown text of a TextView on the detail screen by id.
     */
    private static String text(InquiryParticularsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myInquiriesOpenTheirDetailWithInformationAndChat() {
        String matched = Consult.inquiry(server, "D001");
        // Giving the inquiry an image path is what makes image1 visible on the detail screen.
        server.consult.inquiries.get(matched).mImg1 = "/image/1.png";
        // The stored message's sender must match this guid for it to count as the user's side of
        // the chat with the doctor.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setGuidId("me");
        MessageEntity old = new MessageEntity();
        old.setSendId("me");
        old.setReceiveID("doctor-guid-d001");
        old.setCtype("4");
        old.setContent("您好");
        old.setContentType("1");
        old.setSendMessageType("1");
        old.setSendTime("2024-05-01 09:01:00");
        DaoUtilsStore.getInstance().getMessageDaoUtils().insert(old);

        MyWenzhenActvity list = Robolectric.buildActivity(MyWenzhenActvity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // newest first
        App.waitFor(() -> rows.getAdapter() != null && ((MyWenzhenListInfo.DataBean) rows.getAdapter().getItem(0)).getID().equals(matched));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(matched, intent.getStringExtra("id"));
        // Consult.inquiry gives an inquiry with a doctor state 3, and the list passes that state
        // on.
        assertEquals(3, intent.getIntExtra("iState", 0));

        InquiryParticularsActivity detail = Robolectric.buildActivity(InquiryParticularsActivity.class, intent).setup().get();
        App.waitFor(() -> text(detail, R.id.visits_doctor).startsWith("问诊医生：王建国"));
        assertEquals("咨询问诊", text(detail, R.id.tvStates));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image1).getVisibility());
        // Tapping this tab switches the pager to its second page, the chat.
        detail.findViewById(R.id.ll_academic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vpDemo)).getCurrentItem());
        RecyclerView chat = detail.findViewById(R.id.im_recycle_view);
        // Only the single message stored above is shown in the chat.
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.im_import).getVisibility());
    }

    @Test
    public void inquiryWithoutDoctorShowsItsDetail() {
        String unmatched = Consult.inquiry(server, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InquiryParticularsActivity.class)
                .putExtra("id", unmatched).putExtra("guidID", "").putExtra("iState", 1).putExtra("userName", "");
        InquiryParticularsActivity detail = Robolectric.buildActivity(InquiryParticularsActivity.class, intent).setup().get();
        App.waitFor(() -> "描述病情".equals(text(detail, R.id.tvStates)));
        // The case number shown is the inquiry's server id.
        assertEquals("案例编号：" + unmatched, text(detail, R.id.case_number));
        assertEquals("头晕两天", text(detail, R.id.content_text));
    }
}
