/*
 * Robolectric tests of the home screen, MainActivity, run against the HealthServer that App.start
 * launches. The login state is written straight into SharedPreferencesUtil before each activity is
 * built. setUp stores "1" under IsShouci so the consent dialog stays hidden, except in the
 * first-run test, which clears it. The helpers home, open and started build the screen, click a
 * cell of the gv_menu grid and take the next started intent that names a component. open returns
 * that intent's class name, or null when the click started nothing. The tests cover first-run
 * consent and guest redirects, navigation from each cell, reminders for users without archives,
 * the rescue page, and the update offer and its download.
 */
package vellania.health;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vellania.health.activity.AccountActivity;
import vellania.health.activity.NewDoctorActivity;
import vellania.health.activity.center.CenterActivity;
import vellania.health.activity.education.HealthEdutionActivity;
import vellania.health.activity.expertsanswer.ExpertsanswerActivity;
import vellania.health.activity.login.LoginActivity;
import vellania.health.activity.manage.ManageActivity;
import vellania.health.activity.measure.MeasureCenterActivity;
import vellania.health.activity.news.MyNewsActivity;
import vellania.health.activity.report.HealthReportActivity;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.activity.settings.HealthSettingsActivity;
import vellania.health.activity2.AskDoctorActivity;
import vellania.health.updateutils.UpdateService;
import vellania.health.utils.SharedPreferencesUtil;

import java.io.File;

import server.HealthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The preference store shared by setUp, logIn and the assertions; the tests read back the
     * values the screens write into it.
     */
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        // App.start returns the HealthServer that the screens' requests reach, so it runs before
        // any activity is built.
        App.start();
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setIsShouci("1");
    }

    private MainActivity home() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent before the test looks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * populateItems gives the grid child views, which performItemClick needs;
     * userWithoutArchivesCodeIsToldSo relies on the null result when a cell starts nothing.
     */
    private String open(MainActivity home, int cell) {
        GridView menu = home.findViewById(R.id.gv_menu);
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(cell);
        Intent next = started(home);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The next screen home started (its permission request is not one). */
    private static Intent started(MainActivity home) {
        // Each call takes an intent off the queue, so successive calls walk through everything the
        // screen has started, in order.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Only local preferences are set, with no server call; an empty archivesCode stands for a user
     * without archives, and userType is passed as "0" or "1".
     */
    private void logIn(String phone, String archivesCode, String userType) {
        sp.setPhone(phone);
        sp.setUserName("张三");
        sp.setArchivesCode(archivesCode);
        sp.setUserType(userType);
    }

    @Test
    public void firstRunAsksForConsentAndGuestsAreSentToLogIn() {
        // An empty IsShouci makes the home screen show the consent dialog when it is created.
        sp.setIsShouci("");
        MainActivity home = home();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Tapping the first clickable span in the dialog text starts a screen whose Type extra is
        // "yinsi".
        assertEquals("yinsi", started(home).getStringExtra("Type"));
        // Accepting the dialog stores "1" in IsShouci, which lets the later runs skip it.
        consent.findViewById(R.id.butOk).performClick();
        assertEquals("1", sp.getIsShouci());
        GridView menu = home.findViewById(R.id.gv_menu);
        shadowOf(menu).populateItems();
        // A guest who taps cell 0 is sent to LoginActivity, and the Type extra names the screen
        // they were headed for, "MeasureCenter".
        shadowOf(menu).performItemClick(0);
        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("MeasureCenter", login.getStringExtra("Type"));
        // Cell 8 does not open login for a guest; it only shows the "请登录后操作" toast.
        shadowOf(menu).performItemClick(8);
        assertEquals("请登录后操作", App.toast());
    }

    @Test
    public void archivedUserSeesDoctorsAdviceAndUnreadCountsAndEachCellOpensItsScreen() {
        logIn("13800000001", "A0001", "0");
        MainActivity home = home();
        // The diagnosis arrives from the server after the screen is built, so waitFor polls until
        // textDiagnosis is filled.
        App.waitFor(() -> "高血压".equals(((TextView) home.findViewById(R.id.textDiagnosis)).getText().toString()));
        assertEquals("硝苯地平 10mg 每日2次", ((TextView) home.findViewById(R.id.textBlood)).getText().toString());
        // The unread count comes back separately from the advice, so the test waits again for the
        // title to contain "未读".
        App.waitFor(() -> ((TextView) home.findViewById(R.id.textTitle)).getText().toString().contains("未读"));
        // The array is in grid order, so screens[i] is the screen cell i opens; cell 8 opens the
        // rescue page and is tested on its own.
        Class<?>[] screens = {MeasureCenterActivity.class, HealthReportActivity.class, ExpertsanswerActivity.class,
                AskDoctorActivity.class, HealthEdutionActivity.class, HealthSettingsActivity.class,
                ManageActivity.class, CenterActivity.class};
        // open consumes the intent each click started, so the next iteration sees only its own
        // cell's intent.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), open(home, i));
        }
        home.findViewById(R.id.layoutNews).performClick();
        assertEquals(MyNewsActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.ivhead).performClick();
        assertEquals(AccountActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.imageDetail).performClick();
        Intent detail = started(home);
        assertEquals(NewDoctorActivity.class.getName(), detail.getComponent().getClassName());
        // The intent from imageDetail is passed to NewDoctorActivity so it gets the same extras
        // the home screen put in.
        NewDoctorActivity advice = Robolectric.buildActivity(NewDoctorActivity.class, detail).setup().get();
        App.waitFor(() -> "高血压".equals(((TextView) advice.findViewById(R.id.textDisease)).getText().toString()));
    }

    @Test
    public void userWithoutArchivesSeesTheirOwnRemindersOnTheCardAndInTheAdvice() {
        // An empty archives code means the advice comes from the local reminders stored below, not
        // from the server.
        logIn("13800000003", "", "1");
        Alarm dose = new Alarm();
        dose.enabled = true;
        dose.hour = 8;
        dose.daysOfWeek = new Alarm.DaysOfWeek(0x7f);
        dose.label = "硝苯地平,  10mg♥1♥1  ;";
        dose.type = 1;
        dose.flag = "dose-1";
        dose.username = "13800000003";
        // The reminder is stored locally for this username before home is built; the card shows
        // only the text before the first comma of the label, "硝苯地平".
        Alarms.addAlarm(RuntimeEnvironment.getApplication(), dose);
        MainActivity home = home();
        assertEquals("硝苯地平", ((TextView) home.findViewById(R.id.textBlood)).getText().toString());
        // This activity is built without an intent, so its prescription list is filled from the
        // same local reminders.
        NewDoctorActivity advice = Robolectric.buildActivity(NewDoctorActivity.class).setup().get();
        ListView drugs = advice.findViewById(R.id.listPrescription);
        // Asking the adapter for row 0 with no convertView inflates the row directly, so the list
        // needs no layout pass first.
        View row = drugs.getAdapter().getView(0, null, drugs);
        assertEquals("硝苯地平", ((TextView) row.findViewById(R.id.textBody1)).getText().toString());
        assertEquals("每日1次", ((TextView) row.findViewById(R.id.textBody3)).getText().toString());
    }

    @Test
    public void userWithoutArchivesCodeIsToldSo() {
        logIn("13800000003", "", "1");
        // For this user, cell 1 starts nothing and only shows the "未绑定档案号" toast.
        assertEquals(null, open(home(), 1));
        assertEquals("未绑定档案号", App.toast());
    }

    @Test
    public void rescueCellOpensTheRescuePageTheServerGives() {
        logIn("13800000001", "A0001", "1");
        MainActivity home = home();
        // The rescue page starts only after the server answers, so the result of open is ignored
        // and the test polls started until an intent appears.
        open(home, 8);
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // locals that are effectively final.
        Intent[] page = new Intent[1];
        App.waitFor(() -> (page[0] = started(home)) != null);
        assertEquals(YMWebView.class.getName(), page[0].getComponent().getClassName());
        // The page URL ends with the rescue path, and the phone query holds the logged-in phone.
        assertTrue(page[0].getStringExtra("url").endsWith("/H5/rescue.html?phone=13800000001"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        HealthServer server = App.start();
        // A server version of "9.9.9" is newer than the app, and IS_UPDATE makes the home screen
        // check for it when it is created.
        server.center.versionCode = "9.9.9";
        MainActivity.IS_UPDATE = true;
        MainActivity home = home();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        server.center.versionCode = "1.0.0";
        App.waitFor(() -> shadowOf(home).peekNextStartedService() != null);
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The service is only created, so onStartCommand is called by hand with start id 1 to
        // begin the download.
        UpdateService download = Robolectric.buildService(UpdateService.class, service).create().get();
        download.onStartCommand(service, 0, 1);
        // The download is written as update.apk in the app's external files directory, and waitFor
        // polls until the file has content.
        File apk = new File(download.getExternalFilesDir(null), "update.apk");
        App.waitFor(() -> apk.length() > 0);
    }
}
