/*
 * Drives the health settings screen and the screens it opens (dose reminders, medicine picker,
 * blood pressure and blood sugar pages, meter binding) through Robolectric, checking what gets
 * listed, stored and scheduled. Child screens are opened with next(), which reads the intent the
 * caller started for a result, and closed with back(), which hands the child's result to the
 * caller so the settings lists refresh. Reminders are stored under the GUEST user, and the binding
 * tests first log in a phone user. savedDoseReminder writes alarms directly, so tests that use it
 * open a second settings screen to see them.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import camera.CameraPreview;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.settings.entity.BindingEntity;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.entity.HealthSettingDoseEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.UrlConstant;
import vellania.health.txm.activity.ScanTxmActivity;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthSettingsActivityTest {
    /** A guest's reminders are saved under getPhone2()'s default. */
    private static final String GUEST = "12345678901";

    @Before
    public void setUp() {
        // Runs before each test; the server it returns is not needed in this class.
        App.start();
    }

    private HealthSettingsActivity open() {
        return Robolectric.buildActivity(HealthSettingsActivity.class).setup().get();
    }

    /** Starts the screen that the caller has just started for a result. */
    private <T extends Activity> T next(Activity caller, Class<T> cls) {
        // Only peeks, so the same request is still queued for back() to consume when the child
        // finishes; next() must come before back() for each child.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished screen's result back to its caller. */
    private void back(Activity caller, Activity screen) {
        // The child must have finished itself; a screen that stayed open would fail here rather
        // than deliver a stale result.
        assertTrue(screen.isFinishing());
        // Consumes the pending request so that its request code is matched when the result is
        // delivered to the caller's onActivityResult.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view with no recycled view; the tests read and click it as if it were
        // the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** A medicine reminder at 07:30 and 20:00 on Mondays, as the dose screen saves it. */
    private void savedDoseReminder(Activity context) {
        for (String time : new String[]{"07:30", "20:00"}) {
            Alarm alarm = new Alarm();
            alarm.enabled = true;
            alarm.hour = Integer.parseInt(time.substring(0, 2));
            alarm.minutes = Integer.parseInt(time.substring(3));
            alarm.daysOfWeek = new Alarm.DaysOfWeek(1);
            // The label keeps its ♥-separated fields, which the list text does not show.
            alarm.label = "阿司匹林肠溶片,  1片♥1♥0  ;";
            alarm.type = 1;
            alarm.flag = "saved";
            alarm.username = GUEST;
            // Called once per time, so one reminder is stored as two alarms that share this label.
            Alarms.addAlarm(context, alarm);
        }
    }

    @Test
    public void guestAddsMedicineReminderThatIsListedAndScheduled() {
        HealthSettingsActivity settings = open();
        settings.findViewById(R.id.tableDose).performClick();
        HealthSettingsDoseActivity2 dose = next(settings, HealthSettingsDoseActivity2.class);
        App.type(dose.getWindow().getDecorView(), R.id.et_name, "阿司匹林肠溶片");
        App.type(dose.getWindow().getDecorView(), R.id.et_num, "1");
        dose.findViewById(R.id.doseMonday).performClick();
        dose.findViewById(R.id.tv_save).performClick();
        back(settings, dose);
        SwipeListView list = settings.findViewById(R.id.doseLV);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("阿司匹林肠溶片,  1片;  ", ((TextView) row(list, 0).findViewById(R.id.textName)).getText().toString());
        // Saving must also hand at least one alarm to the AlarmManager, not only add the row.
        assertNotNull(shadowOf(settings.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    @Test
    public void editingMedicineReminderKeepsItsTimes() {
        HealthSettingsActivity settings = open();
        savedDoseReminder(settings);
        // A new settings screen is opened because the first was created before the alarms existed
        // and still shows an empty list.
        settings = open();
        SwipeListView list = settings.findViewById(R.id.doseLV);
        list.performItemClick(row(list, 0), 0, 0);
        HealthSettingsDoseActivity2 dose = next(settings, HealthSettingsDoseActivity2.class);
        // Runs main-looper tasks posted with delays of up to one second, so the dose screen has
        // shown the stored reminder before it is saved again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dose.findViewById(R.id.tv_save).performClick();
        List<HealthSettingDoseEntity> saved = HealthSettingsLogic.getDoseAlarm(dose, GUEST);
        assertEquals(1, saved.size());
        // Both original times survive the round trip, in order and space-separated, and the two
        // alarms are still grouped as one reminder.
        assertEquals("07:30 20:00 ", saved.get(0).getTime());
    }

    @Test
    public void medicinePickerFiltersByPinyinAndReturnsTheName() {
        HealthSettingsDoseActivity2 dose = Robolectric.buildActivity(HealthSettingsDoseActivity2.class).setup().get();
        dose.findViewById(R.id.select_medicine).performClick();
        HealthSettingsSelectMedicineActivity2 picker = next(dose, HealthSettingsSelectMedicineActivity2.class);
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // The picker starts with 11 medicines, and typing the pinyin "xiao" leaves exactly one,
        // whose name comes back into the dose screen.
        assertEquals(11, list.getAdapter().getCount());
        App.type(picker.getWindow().getDecorView(), R.id.filter_edit, "xiao");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        back(dose, picker);
        assertEquals("硝苯地平片", ((EditText) dose.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void pressureReminderNeedsADayAndIsListed() {
        HealthSettingsActivity settings = open();
        settings.findViewById(R.id.tableGauge).performClick();
        // In the gauge choice dialog, item 0 opens the blood pressure page and item 1 (used below)
        // the blood sugar page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HealthGaugePressureActivity pressure = next(settings, HealthGaugePressureActivity.class);
        pressure.findViewById(R.id.pressure_save).performClick();
        // Saving with no day chosen only shows this toast; the page stays open until a day is
        // picked.
        assertEquals("请设置测量周期", App.toast());
        pressure.findViewById(R.id.pressureTuesday).performClick();
        pressure.findViewById(R.id.pressure_save).performClick();
        back(settings, pressure);
        SwipeListView list = settings.findViewById(R.id.gaugeLV);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("测量时间：周二", ((TextView) row(list, 0).findViewById(R.id.gauge_textRepeat)).getText().toString());
    }

    @Test
    public void sugarPageSavesItsRemindersThroughTheJsProtocol() throws Exception {
        HealthSettingsActivity settings = open();
        settings.findViewById(R.id.tableGauge).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        HealthGaugeSugarActivity sugar = next(settings, HealthGaugeSugarActivity.class);
        WebView web = sugar.findViewById(R.id.sugar_web);
        assertEquals("file:///android_asset/settings_sugar.html", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("settings_sugar");
        Method show = bridge.getClass().getMethod("show");
        assertTrue(show.isAnnotationPresent(JavascriptInterface.class));
        show.setAccessible(true);
        show.invoke(bridge);
        // The bridge method posts its work to the main looper, so nothing is loaded into the web
        // view until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:_valiDateTime()", shadowOf(web).getLastLoadedUrl());
        // Plays the page's alert carrying the result: text before ';' is the list caption and the
        // rest is one entry per '#'; the JsResult receiver does nothing.
        shadowOf(web).getWebChromeClient().onJsAlert(web, null, "空腹 早餐后 ;0,6,30,127#1,8,30,127#", new JsResult(r -> { }));
        back(settings, sugar);
        SwipeListView list = settings.findViewById(R.id.gaugeLV);
        assertEquals("血糖测量：空腹 早餐后 ", ((TextView) row(list, 0).findViewById(R.id.gauge_textTime)).getText().toString());
        // Traced from the alert above: "0,6,30,127#" is stored as "0,06:30,127#", so hour and
        // minute are joined with a colon and zero-padded to two digits, while the other fields
        // pass through unchanged.
        assertEquals("0,06:30,127#1,08:30,127#", HealthSettingsLogic.getSugarAlarm(sugar, GUEST).getMessage());
    }

    @Test
    public void sugarPageSaveWorksFromTheBridgeThread() throws Exception {
        HealthGaugeSugarActivity sugar = Robolectric.buildActivity(HealthGaugeSugarActivity.class).setup().get();
        WebView web = sugar.findViewById(R.id.sugar_web);
        Object bridge = shadowOf(web).getJavascriptInterface("settings_sugar");
        Method show = bridge.getClass().getMethod("show");
        show.setAccessible(true);
        // a page calls the bridge on the WebView's own thread, which has no looper
        Throwable[] failure = new Throwable[1];
        // The bridge is invoked from a plain thread without a looper; any exception from the call
        // is caught and checked below.
        Thread thread = new Thread(() -> {
            try {
                show.invoke(bridge);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        // Joining first ensures that failure[0] has been written before it is read.
        thread.join();
        assertNull(failure[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:_valiDateTime()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void reminderSwitchDisablesItsAlarmsAndDeleteRemovesThem() {
        HealthSettingsActivity settings = open();
        savedDoseReminder(settings);
        settings = open();
        SwipeListView list = settings.findViewById(R.id.doseLV);
        // The switch is clicked on a fresh row view; it must both disable the stored alarm and
        // cancel its scheduling.
        row(list, 0).findViewById(R.id.iamgeSwitch).performClick();
        assertFalse(HealthSettingsLogic.getDoseAlarm(settings, GUEST).get(0).isEnabled());
        assertNull(shadowOf(settings.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        row(list, 0).findViewById(R.id.del).performClick();
        // Deleting must update the live adapter and the stored alarms alike.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(HealthSettingsLogic.getDoseAlarm(settings, GUEST).isEmpty());
    }

    private void logIn() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The phone number is the one the unbinding test binds its meter to.
        sp.setPhone("13800000001");
        sp.setUserType("0");
    }

    private static Bitmap barcode(String text) {
        // Encodes the text as Code 128 at a requested size of 400 by 100; the matrix may be wider,
        // so its own width and height are used below.
        BitMatrix m = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 100);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, opaque black for set
                // modules and opaque white otherwise.
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Position of the meter in the bound-devices list, or -1. */
    private static int device(ListView list, String macId) {
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter yet counts as not containing the meter, so the poll below
        // simply keeps waiting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (macId.equals(((BindingEntity) adapter.getItem(i)).getMacID())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void scannedMeterIsBoundAndListed() {
        logIn();
        HealthSettingsActivity settings = open();
        settings.findViewById(R.id.tableBinding).performClick();
        MBindingActivity bind = next(settings, MBindingActivity.class);
        bind.findViewById(R.id.tvGoToScan).performClick();
        // The generated barcode is handed to the camera preview before the scan screen starts, so
        // the scanner has an image to read.
        CameraPreview.show(barcode("BP 88A01234"));
        ScanTxmActivity scan = next(bind, ScanTxmActivity.class);
        App.waitFor(scan::isFinishing);
        back(bind, scan);
        // Traced from "BP 88A01234": the "BP " prefix is dropped and the letters are lowercased,
        // leaving "88a01234".
        assertEquals("88a01234", ((EditText) bind.findViewById(R.id.et_setnum)).getText().toString());
        // Calls the bind button's handler directly; it is given a null View.
        bind.binding(null);
        assertEquals("绑定成功", App.toast());
        back(settings, bind);
        ListView devices = settings.findViewById(R.id.bindingLV);
        // The bound list is filled asynchronously after the result arrives, so the test waits for
        // the meter to appear.
        App.waitFor(() -> device(devices, "88a01234") >= 0);
    }

    @Test
    public void unknownMeterNumberIsRefused() {
        logIn();
        MBindingActivity bind = Robolectric.buildActivity(MBindingActivity.class).setup().get();
        App.type(bind.getWindow().getDecorView(), R.id.et_setnum, "99z00000");
        bind.binding(null);
        assertEquals("无此设备编号", App.toast());
    }

    @Test
    public void boundMeterIsUnbound() throws Exception {
        logIn();
        // Binds the meter on the server before the screen opens, so the first load of the list
        // contains it.
        new HttpGetPost().postRequest(UrlConstant.getBoundDevice, "GetMachine",
                "{\"Phone\":\"13800000001\",\"Number\":\"88b05678\",\"User\":\"1\",\"type\":\"BindMac\"}");
        HealthSettingsActivity settings = open();
        ListView devices = settings.findViewById(R.id.bindingLV);
        App.waitFor(() -> device(devices, "88b05678") >= 0);
        row(devices, device(devices, "88b05678")).findViewById(R.id.btn_relieve1).performClick();
        // In this confirmation dialog the negative button is the one that carries out the
        // unbinding.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("解绑成功", App.toast());
        assertEquals(-1, device(devices, "88b05678"));
    }
}
