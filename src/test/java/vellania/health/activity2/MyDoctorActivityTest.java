/*
 * Checks the family doctor screen: the doctor's name, the paged evaluations, a new comment posted
 * through the comment dialog, and the chat invitation. Loading happens asynchronously against the
 * test server, so each step waits on the list's item count or text. A second test recreates the
 * activity while the comment dialog is open, and a third shows the empty state for a user with no
 * family doctor.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.dialog.InitCommentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDoctorActivityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
        Consult.logIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void familyDoctorWithPagedEvaluationsNewCommentAndChat() {
        MyDoctorActivity activity = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first load shows a page of 3 evaluations.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("王建国", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        // Counts the doctor's evaluations on the server, so the expected total after load-more
        // does not depend on how many were seeded.
        int all = (int) server.consult.evaluations.stream().filter(e -> e.DoctorID.equals("D001")).count();

        // load-more adds the next page below the first
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        // After a second page of 3 the list holds min(all, 6): with 5 evaluations it shows 5, with
        // 8 it shows 6.
        App.waitFor(() -> list.getAdapter().getItemCount() == Math.min(all, 6));

        activity.findViewById(R.id.init_comment_text).performClick();
        // Lets the fragment transaction commit so the dialog can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        InitCommentDialog dialog = (InitCommentDialog) activity.getSupportFragmentManager().findFragmentByTag("InitCommentDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.comment_edit)).setText("随访很细心");
        dialog.getDialog().findViewById(R.id.comment_button).performClick();
        // After posting, the list is back to a single page of 3 with the new comment in the first
        // row.
        App.waitFor(() -> list.getAdapter().getItemCount() == 3 && "随访很细心".equals(
                ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.content_text)).getText().toString()));

        activity.findViewById(R.id.invite).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWWZzhixunyishengActivity.class.getName(), chat.getComponent().getClassName());
        // The chat started from the invite button carries a ctype of "1".
        assertEquals("1", chat.getStringExtra("ctype"));
    }

    @Test
    public void commentDialogKeptAcrossRecreationStillPosts() {
        ActivityController<MyDoctorActivity> controller = Robolectric.buildActivity(MyDoctorActivity.class).setup();
        App.waitFor(() -> "王建国".equals(((TextView) controller.get().findViewById(R.id.user_name)).getText().toString()));
        controller.get().findViewById(R.id.init_comment_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is looked up again after recreation, since the fragment manager restores it
        // under the same tag.
        controller.recreate();
        InitCommentDialog dialog = (InitCommentDialog) controller.get().getSupportFragmentManager().findFragmentByTag("InitCommentDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.comment_edit)).setText("复诊提醒及时");
        dialog.getDialog().findViewById(R.id.comment_button).performClick();
        // Waits for the dialog to be dismissed, which happens once the post has gone through.
        App.waitFor(() -> dialog.getDialog() == null);
        assertTrue(server.consult.evaluations.stream().anyMatch(e -> "D001".equals(e.DoctorID) && "复诊提醒及时".equals(e.EContent)));
    }

    @Test
    public void userWithoutFamilyDoctorSeesSo() {
        // A0002 has no family doctor on the test server, so the screen shows its empty text and
        // hides the doctor layout.
        vellania.health.utils.SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setArchivesCode("A0002");
        MyDoctorActivity activity = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        App.waitFor(() -> activity.findViewById(R.id.tvNull).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.cLayout).getVisibility());
    }
}
