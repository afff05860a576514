/*
 * Tests HealthReportActivity and the screens it opens for a logged-in seed user: the follow-up
 * list, the daily and weekly assessment lists and the detail viewer. setUp waits until the year
 * list has an adapter, which marks the overview data as loaded. Rows are tapped with views built
 * by their own adapters. Searches pick a start and an end date through the date dialog, then check
 * how the result list narrows.
 */
package vellania.health.activity.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vellania.health.App;
import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthReportActivityTest {
    private HealthReportActivity report;

    /** Logged in as the seed user with archives code A0001, as log-in leaves it; opened as the home menu opens it. */
    @Before
    public void setUp() {
        App.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.setPhone("13800000001");
        sp.setArchivesCode("A0001");
        sp.setUserType("0");
        report = Robolectric.buildActivity(HealthReportActivity.class, new Intent(context, HealthReportActivity.class)).setup().get();
        // The year list's adapter is set only once overview data has arrived, so later lists can
        // be read safely.
        App.waitFor(() -> list(report, R.id.yearLV).getAdapter() != null);
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static void tapRow(ListView list, int position) {
        // The row view comes from the adapter, and its position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the screen that a tap on the given view of the overview starts. */
    private <T extends Activity> T open(Class<T> screen, int id) {
        report.findViewById(id).performClick();
        return Robolectric.buildActivity(screen, shadowOf(report).getNextStartedActivity()).setup().get();
    }

    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's button posted, so the chosen date is
        // in place before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(Activity activity, String start, String end) {
        // Dates are given as yyyy-MM-dd and split into year, month and day.
        String[] s = start.split("-"), e = end.split("-");
        activity.findViewById(R.id.btnRight).performClick();
        pickDate(activity, R.id.tableStart, Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
        pickDate(activity, R.id.tableEnd, Integer.parseInt(e[0]), Integer.parseInt(e[1]), Integer.parseInt(e[2]));
        activity.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void overviewListsDoctorsReportsAndDailyAssessments() {
        // The overview lists 3 follow-up report rows; row 0 opens detail with getPhoneHtml and id
        // PF0004.
        assertEquals(3, list(report, R.id.telLV).getAdapter().getCount());
        tapRow(list(report, R.id.telLV), 0);
        Intent detail = shadowOf(report).getNextStartedActivity();
        assertEquals(UrlConstant.getPhoneHtml, detail.getStringExtra("Url"));
        assertEquals("PF0004", detail.getStringExtra("Id"));

        report.findViewById(R.id.dailyAssessment).performClick();
        // The daily assessment tab loads month and week lists; the month entry opens
        // HealthReportDailyActivity, passing its 2 rows as JSON in "Body".
        App.waitFor(() -> list(report, R.id.monthLV).getAdapter() != null);
        assertEquals(3, list(report, R.id.weekLV).getAdapter().getCount());
        report.findViewById(R.id.tableMonth).performClick();
        Intent more = shadowOf(report).getNextStartedActivity();
        assertEquals(HealthReportDailyActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, GsonTools.getListData(more.getStringExtra("Body")).size());
    }

    @Test
    public void followUpListSearchesBetweenTwoDates() {
        HealthReportDoctorsActivity doctors = open(HealthReportDoctorsActivity.class, R.id.tableOutpatient);
        ListView rows = list(doctors, R.id.listView);
        assertEquals(3, rows.getAdapter().getCount());
        tapRow(rows, 2);
        assertEquals(UrlConstant.getShouZhenOutpatientHtml, shadowOf(doctors).getNextStartedActivity().getStringExtra("Url"));

        // A start after the end finds nothing: the toast appears and the list keeps its 3 rows. A
        // valid February to March range narrows it to 2.
        search(doctors, "2025-02-01", "2025-01-31");
        assertEquals("未查询到相关数据", App.toast());
        assertEquals(3, rows.getAdapter().getCount());
        search(doctors, "2025-02-01", "2025-03-31");
        App.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("2025-02-12 09:20", ((java.util.Map<?, ?>) rows.getAdapter().getItem(1)).get("FollowUp_CreateDate"));
    }

    @Test
    public void weeklyAssessmentListSearchesBetweenTwoDates() {
        report.findViewById(R.id.dailyAssessment).performClick();
        App.waitFor(() -> list(report, R.id.weekLV).getAdapter() != null);
        HealthReportDailyActivity daily = open(HealthReportDailyActivity.class, R.id.tableWeek);
        ListView rows = list(daily, R.id.listView);
        // The week list starts with 4 rows; searching March leaves 2, of which row 1 is W0003.
        assertEquals(4, rows.getAdapter().getCount());
        search(daily, "2025-03-01", "2025-03-31");
        App.waitFor(() -> rows.getAdapter().getCount() == 2);
        tapRow(rows, 1);
        Intent detail = shadowOf(daily).getNextStartedActivity();
        assertEquals(UrlConstant.getWeekHtml, detail.getStringExtra("Url"));
        assertEquals("W0003", detail.getStringExtra("Id"));
    }

    @Test
    public void reportDetailLoadsThePageOfTheRow() {
        tapRow(list(report, R.id.telLV), 1);
        Activity detail = Robolectric.buildActivity(HealthReportDetailActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        // The detail page URL is the Url extra, then the phone, then "&Id=" and the row's id.
        assertEquals(UrlConstant.getPhoneHtml + "13800000001&Id=PF0003",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        // Row 3 of the outpatient list opens PFD0001 on the outpatient page.
        tapRow(list(report, R.id.outpatientLV), 3);
        detail = Robolectric.buildActivity(HealthReportDetailActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        assertEquals(UrlConstant.getShouZhenOutpatientHtml + "13800000001&Id=PFD0001",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
