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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParticipationActivityTest {

    @Test
    public void ownQuestionsOpenAndOneIsDeleted() {
        HealthServer server = App.start();
        Centre.login(RuntimeEnvironment.getApplication(), server, "13900001501", "参与");
        List<Map<String, Object>> mine = new ArrayList<>(server.center.participation.get("13800000001"));
        server.center.participation.put("13900001501", mine);
        ParticipationActivity activity = Robolectric.buildActivity(ParticipationActivity.class).setup().get();
        assertEquals("我的参与", ((TextView) activity.findViewById(R.id.activityTitle)).getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        int header = list.getHeaderViewsCount();
        App.waitFor(() -> Centre.count(list) == 2 + header + list.getFooterViewsCount());
        Centre.clickRow(list, header);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProblemdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("InteractionActivity", detail.getStringExtra("from"));
        assertEquals("Q5", detail.getStringExtra("Article_ID"));
        View row = list.getAdapter().getView(header, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, header, header);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> mine.size() == 1 && Centre.count(list) == 1 + header + list.getFooterViewsCount());
    }
}
