/*
 * Signs in once for a fresh phone and checks the state afterwards: the status text, the disabled
 * button, the points on the server, the OK result sent back and today's cell marked on the
 * calendar. A second screen built afterwards must show today as already signed.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.view.KCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void signingInMarksTodayAndAddsPoints() {
        HealthServer server = App.start();
        Centre.login(RuntimeEnvironment.getApplication(), server, "13900001201", "签到");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.imb_sign_in).performClick();
        TextView info = activity.findViewById(R.id.text_sign_info);
        App.waitFor(() -> "今日已签到".equals(info.getText().toString()));
        assertFalse(activity.findViewById(R.id.imb_sign_in).isEnabled());
        // The fresh phone has 5 points after one sign-in.
        assertEquals(5, server.center.profiles.get("13900001201").integral);
        // The caller receives the string True under result, together with RESULT_OK.
        assertEquals("True", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        KCalendar calendar = activity.findViewById(R.id.popupwindow_calendar);
        // Today's calendar cell is found by its tag in this date format, and it counts as marked
        // once it has a background.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        App.waitFor(() -> calendar.findViewWithTag(today).getBackground() != null);
        // A second visit finds today already signed.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        App.waitFor(() -> "今日已签到".equals(((TextView) again.findViewById(R.id.text_sign_info)).getText().toString()));
    }
}
