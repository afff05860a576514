/*
 * Checks the feedback screen. A submit with an empty body is refused with a toast. Typed text is
 * then sent, the screen closes, and the text arrives as the server's newest feedback entry.
 */
package vellania.health.activity.center;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Test
    public void emptyFeedbackIsRefusedAndTextIsSent() {
        HealthServer server = App.start();
        Centre.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "张三");
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        // Nothing has been typed yet, so this first submit must be refused.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("意见不能为空，请继续填写", App.toast());
        ShadowToast.reset();
        App.type(activity.getWindow().getDecorView(), R.id.editBody, "希望增加夜间模式");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("反馈成功", App.toast());
        assertTrue(activity.isFinishing());
        // The newest entry is the last in the server's feedback list, read at index size minus
        // one.
        assertEquals("希望增加夜间模式", server.center.feedback.get(server.center.feedback.size() - 1).get("text"));
    }
}
