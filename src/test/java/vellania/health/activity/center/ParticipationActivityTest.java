/*
 * Asks a question on the interaction board as a freshly logged-in phone, then opens the
 * participation screen and expects that question as its only row. Clicking the row must start the
 * question screen with the board marker and the question's ID. A long click followed by
 * confirmation must delete the question both on the server and from the list.
 */
package vellania.health.activity.center;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.interaction.AskQuestionActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParticipationActivityTest {

    @Test
    public void ownQuestionsOpenAndOneIsDeleted() {
        HealthServer server = App.start();
        // A phone used only by this test, so that the question asked below can be the single row
        // expected later.
        Centre.login(RuntimeEnvironment.getApplication(), server, "13900001501", "参与");
        // asked on the interaction board, as its 我要提问 does
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent().putExtra("from", "InteractionActivity")).setup().get();
        App.type(ask.getWindow().getDecorView(), R.id.et_question, "饭后多久测血糖？");
        ask.findViewById(R.id.tvCommit).performClick();
        assertEquals("提问成功", App.toast());
        ParticipationActivity activity = Robolectric.buildActivity(ParticipationActivity.class).setup().get();
        assertEquals("我的参与", ((TextView) activity.findViewById(R.id.activityTitle)).getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        int header = list.getHeaderViewsCount();
        App.waitFor(() -> Centre.count(list) == 1 + header + list.getFooterViewsCount());
        Centre.clickRow(list, header);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProblemdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("InteractionActivity", detail.getStringExtra("from"));
        // The ID from the intent is looked up on the server, which proves the row is the question
        // just asked.
        String id = detail.getStringExtra("Article_ID");
        assertEquals("饭后多久测血糖？", server.training.question(id).content);
        View row = list.getAdapter().getView(header, null, list);
        // The delete is confirmed through the dialog's negative button. The wait ends only when
        // the server has lost the question and the list holds just its header and footer views.
        list.getOnItemLongClickListener().onItemLongClick(list, row, header, header);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> server.training.question(id) == null && Centre.count(list) == header + list.getFooterViewsCount());
    }
}
