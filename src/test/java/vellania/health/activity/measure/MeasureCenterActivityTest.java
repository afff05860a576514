/*
 * Drives MeasureCenterActivity under Robolectric against whatever App.start brings up. Each test
 * opens the centre, follows each screen it starts for a result and feeds that screen's answer back
 * through receiveResult, then checks what the centre shows. Whether the centre acts for a
 * logged-in user or a guest depends on the phone and archives code held in SharedPreferencesUtil
 * before it is built. The trend and list tabs are also checked end to end: the signed URL each tab
 * loads is fetched, and the server must answer it without a signature error.
 */
package vellania.health.activity.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.UrlConstant;
import vellania.health.utils.DStringTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureCenterActivityTest {
    /**
     * The centre under test. It is set by open, or directly in the log-in test, and next, returnTo
     * and loaded all read it, so one of those must run first.
     */
    private MeasureCenterActivity center;

    @Before
    public void setUp() {
        App.start();
    }

    /** The centre as MainActivity opens it (menu cell 0, no extras), for a logged-in user or a guest. */
    private void open(String phone) {
        // With a null phone nothing is written, so the centre sees no logged-in user; the guest
        // tests rely on this.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        if (phone != null) {
            sp.setPhone(phone);
            sp.setArchivesCode("A0001");
        }
        // setup() runs create, start and resume, so the views exist and listeners are wired before
        // any click.
        center = Robolectric.buildActivity(MeasureCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeasureCenterActivity.class)).setup().get();
    }

    /** Opens the screen the centre started for a result, and returns it. */
    private <T extends Activity> T next(Class<T> type, int requestCode) {
        // The started intent is checked for its class and request code before the target is built
        // from that same intent, so the screen sees exactly the extras the centre sent.
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The screen's answer goes back to the centre. */
    private void returnTo(Activity screen) {
        // The result code and intent are read only after the screen is finishing, because that is
        // when it has set them; they are then delivered to the centre as if that screen had
        // returned.
        App.waitFor(screen::isFinishing);
        shadowOf(center).receiveResult(new Intent(center, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the last URL given to the centre's WebView with this id, or null if it has loaded
     * nothing.
     */
    private String loaded(int webView) {
        return shadowOf((WebView) center.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void bloodPressureIsJudgedAndShownInTheCentre() {
        open("13800000001");
        center.findViewById(R.id.pressureWrite).performClick();
        // The pressure write button must start BloodPressActivity with request code 1000, the code
        // the centre's result handling is keyed on.
        BloodPressActivity press = next(BloodPressActivity.class, 1000);
        View root = press.getWindow().getDecorView();
        App.type(root, R.id.editHighPressure, "150");
        App.type(root, R.id.editLowPressure, "95");
        App.type(root, R.id.editHeartbeat, "72");
        App.click(root, R.id.btnSubmit);
        returnTo(press);
        assertEquals("150", text(center.getWindow().getDecorView(), R.id.highPressure));
        // Worked case: 150/95 is judged as BloodLevel "3" and a heartbeat of 72 as "1"; the centre
        // then shows 150, a suggestion beginning with the mild-hypertension label, and the
        // pressure mark.
        assertEquals("3", shadowOf(press).getResultIntent().getStringExtra("BloodLevel"));
        assertEquals("1", shadowOf(press).getResultIntent().getStringExtra("HeartRateevel"));
        assertTrue(text(center.getWindow().getDecorView(), R.id.pressureSuggest).startsWith("轻度高血压"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.pressureMark).getVisibility());
    }

    @Test
    public void bloodPressureEmptyFieldAndTimeConflictAreRefused() {
        open("13800000001");
        // Built with no extras, directly rather than from the centre, since only the screen's own
        // checks are exercised here.
        BloodPressActivity press = Robolectric.buildActivity(BloodPressActivity.class).setup().get();
        View root = press.getWindow().getDecorView();
        // With an empty form, submit is refused with the high-pressure toast and the screen stays
        // open.
        App.click(root, R.id.btnSubmit);
        assertEquals("请正确填写高压值", App.toast());
        App.type(root, R.id.textDate, "2024-05-01 08:30:00");
        App.type(root, R.id.editHighPressure, "118");
        App.type(root, R.id.editLowPressure, "76");
        App.type(root, R.id.editHeartbeat, "66");
        App.click(root, R.id.btnSubmit);
        // The first reading at this fixed time is accepted and closes the screen; a second screen
        // using the same time must then be refused.
        App.waitFor(press::isFinishing);
        press = Robolectric.buildActivity(BloodPressActivity.class).setup().get();
        root = press.getWindow().getDecorView();
        // Earlier toasts are cleared so App.toast reads the one this submit raises.
        ShadowToast.reset();
        App.type(root, R.id.textDate, "2024-05-01 08:30:00");
        App.type(root, R.id.editHighPressure, "120");
        App.type(root, R.id.editLowPressure, "80");
        App.type(root, R.id.editHeartbeat, "70");
        App.click(root, R.id.btnSubmit);
        assertEquals("时间冲突", App.toast());
        // The conflicting reading leaves the screen open rather than returning a result.
        assertFalse(press.isFinishing());
    }

    @Test
    public void bloodSugarWithPickedTimeIsJudgedAndShown() {
        open("13800000001");
        center.findViewById(R.id.bloodSugar).performClick();
        // Only after the sugar tab is chosen does sugarWrite start the sugar screen, with request
        // code 1001.
        assertEquals("血糖测量", text(center.getWindow().getDecorView(), R.id.measureTitle));
        center.findViewById(R.id.sugarWrite).performClick();
        BloodSugarActivity sugar = next(BloodSugarActivity.class, 1001);
        View root = sugar.getWindow().getDecorView();
        App.click(root, R.id.textSugarDate);
        // Tapping the date field opens a picker dialog; accepting it fills the field, and the wait
        // holds until the text has the yyyy-MM-dd HH:mm:ss shape.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> text(root, R.id.textSugarDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ((android.widget.Spinner) root.findViewById(R.id.spinnerSugar)).setSelection(0);
        // With spinner position 0, which the centre shows as 空腹, a value of 7.5 is judged as
        // SugarLevel "3".
        App.type(root, R.id.editSugarValues, "7.5");
        App.click(root, R.id.btnSugarSubmit);
        returnTo(sugar);
        assertEquals("3", shadowOf(sugar).getResultIntent().getStringExtra("SugarLevel"));
        assertEquals("7.5", text(center.getWindow().getDecorView(), R.id.sugarNum));
        assertEquals("空腹", text(center.getWindow().getDecorView(), R.id.sugarTime));
        assertEquals(View.VISIBLE, center.findViewById(R.id.sugarMark).getVisibility());
    }

    @Test
    public void guestBloodSugarIsJudgedAndGuestIsSentToLogInForTrends() {
        // Guest: the reading is still judged and shown, but the trend tab must start LoginActivity
        // instead of loading a page.
        open(null);
        center.findViewById(R.id.bloodSugar).performClick();
        center.findViewById(R.id.sugarWrite).performClick();
        BloodSugarActivity sugar = next(BloodSugarActivity.class, 1001);
        View root = sugar.getWindow().getDecorView();
        ((android.widget.Spinner) root.findViewById(R.id.spinnerSugar)).setSelection(1);
        // With spinner position 1, a value of 6.5 is judged as SugarLevel "1".
        App.type(root, R.id.editSugarValues, "6.5");
        App.click(root, R.id.btnSugarSubmit);
        returnTo(sugar);
        assertEquals("1", shadowOf(sugar).getResultIntent().getStringExtra("SugarLevel"));
        assertEquals("6.5", text(center.getWindow().getDecorView(), R.id.sugarNum));
        center.findViewById(R.id.trend).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendAndListTabsLoadSignedPagesThatTheServerAccepts() {
        open("13800000001");
        View root = center.getWindow().getDecorView();
        // Each row holds a view id name, the title that tab sets and the URL prefix it must load.
        // The last row presses the refresh button while on the pressure list, so the title stays
        // and the same page reloads.
        String[][] steps = {
                {"trend", "血压趋势", UrlConstant.getBloodPressHtml},
                {"bloodSugar", "血糖趋势", UrlConstant.getBloodSugarHtml},
                {"table", "血糖列表", UrlConstant.getSugarHtml},
                {"bloodPressure", "血压列表", UrlConstant.getPressureHtml},
                {"tv_refush", "血压列表", UrlConstant.getPressureHtml}};
        for (String[] step : steps) {
            // The id names are resolved at run time, so every row can be driven by the same loop.
            App.click(root, center.getResources().getIdentifier(step[0], "id", center.getPackageName()));
            assertEquals(step[1], text(root, R.id.measureTitle));
            // Titles ending in 趋势 load into trendWeb; list titles load into m_webview.
            String url = loaded(step[1].endsWith("趋势") ? R.id.trendWeb : R.id.m_webview);
            assertTrue(url, url.startsWith(step[2] + "13800000001&signature="));
            assertTrue(DStringTools.isContains(url));
            // The signed URL is fetched from the server. The page must carry the tab's title and
            // not the signature-error text, which proves the signature built for this phone is
            // accepted.
            String page = new HttpGetPost().getRequest(url);
            assertTrue(page, page.contains(step[1]) && !page.contains("签名错误"));
        }
    }

    @Test
    public void howToMeasurePagesOpenAndPhotoIsNotOpenYet() {
        open("13800000001");
        // The summary buttons use a plain startActivity; built from that intent, MeasureWebView
        // loads the matching how-to page.
        center.findViewById(R.id.pressureSummary).performClick();
        Activity page = Robolectric.buildActivity(MeasureWebView.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(UrlConstant.getCxueyHtml, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        center.findViewById(R.id.sugarSummary).performClick();
        page = Robolectric.buildActivity(MeasureWebView.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(UrlConstant.getCxuetHtml, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The photo entry is not enabled, so only its toast is checked.
        center.findViewById(R.id.pressurePhoto).performClick();
        assertEquals("暂未开放", App.toast());
    }

    @Test
    public void guestWhoLogsInFromTheCentreThenSeesTheTrend() {
        // No phone is stored, so the centre starts as a guest.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // The controller is kept so the test can move the same centre through its lifecycle after
        // the log-in.
        ActivityController<MeasureCenterActivity> controller = Robolectric.buildActivity(
                MeasureCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeasureCenterActivity.class)).setup();
        center = controller.get();
        center.findViewById(R.id.trend).performClick();
        // As a guest, the trend tab starts LoginActivity; the test logs in there with the
        // agreement box ticked, which the test sets before pressing log-in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        App.type(login.getWindow().getDecorView(), R.id.userName, "13800000001");
        App.type(login.getWindow().getDecorView(), R.id.password, "123456");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        App.click(login.getWindow().getDecorView(), R.id.btnLogin);
        App.waitFor(login::isFinishing);
        // Pausing, stopping and resuming the same instance stands for coming back from the log-in
        // screen. The trend tab must then load the signed URL for the new phone; String.valueOf
        // turns a null URL into a failed assertion instead of a NullPointerException.
        controller.pause().stop().restart().resume();
        center.findViewById(R.id.trend).performClick();
        assertTrue(String.valueOf(loaded(R.id.trendWeb)).startsWith(UrlConstant.getBloodPressHtml + "13800000001&signature="));
    }
}
