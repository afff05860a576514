/*
 * Tests the personal centre, CenterActivity, against the server kept from App.start. The Centre
 * helpers either create a server account and log it in, or only write login preferences for an
 * account the server already has. open builds the screen and waits until the profile request has
 * filled the grade. Each test then drives a row or control: changing the avatar through pick and
 * crop, changing sex in its dialog, opening the web pages, offering an update, switching account,
 * and logging out.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.HealthServer;
import server.UserApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.AccountActivity;
import vellania.health.activity.login.LoginActivity;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.module.UrlConstant;
import vellania.health.updateutils.UpdateService;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterActivityTest {
    /**
     * Kept so tests can add their own accounts to it, check what was uploaded, and change
     * versionCode.
     */
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
    }

    private CenterActivity open() {
        CenterActivity activity = Robolectric.buildActivity(CenterActivity.class).setup().get();
        // The prefix "等级：" alone is 3 characters, so a length over 3 means the grade value from
        // the server has arrived.
        App.waitFor(() -> text(activity, R.id.tvGrade).startsWith("等级：") && text(activity, R.id.tvGrade).length() > 3);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsLevelPointsUnitAndService() {
        // loginAs only writes preferences; 13800000001 is an account the server already knows.
        Centre.loginAs(org.robolectric.RuntimeEnvironment.getApplication(), "13800000001", "张三");
        CenterActivity activity = open();
        assertEquals("张三", text(activity, R.id.tvName));
        assertEquals("等级：2级", text(activity, R.id.tvGrade));
        assertEquals("3级", text(activity, R.id.tvNextGrade));
        assertEquals("120/150", text(activity, R.id.tvScore2));
        assertEquals("朝阳社区卫生服务中心", text(activity, R.id.tvOrganization));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ltService).getVisibility());
        // Row 0 of the centre list is built directly from the adapter, and it shows the logged-in
        // phone.
        assertEquals("13800000001", ((TextView) ((ListView) activity.findViewById(R.id.ListViewCenter)).getAdapter()
                .getView(0, null, null).findViewById(R.id.Item_tv_phoneNum)).getText().toString());
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        // The account is created on the server, so the returned user object shows what the upload
        // changed.
        UserApi.User u = Centre.login(org.robolectric.RuntimeEnvironment.getApplication(), server, "13900001101", "头像");
        CenterActivity activity = open();
        activity.findViewById(R.id.headPic).performClick();
        // Item 1 of the chooser leads to the picker intent taken next; its result then makes the
        // activity start the crop.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Before handing back the crop result with an empty intent, the test writes a few bytes to
        // crop.jpg in external storage, so the upload has a file to send.
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "crop.jpg"));
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("更新头像成功", App.toast());
        // The server stores the avatar under /Images/Avatar/, and the same URL is saved as the
        // user image in preferences.
        assertTrue(u.imageUrl.startsWith(server.url + "/Images/Avatar/"));
        assertEquals(u.imageUrl, SharedPreferencesUtil.getInstance(activity).getUserImage());
    }

    @Test
    public void sexIsChangedInTheDialog() {
        UserApi.User u = Centre.login(org.robolectric.RuntimeEnvironment.getApplication(), server, "13900001102", "性别");
        CenterActivity activity = open();
        activity.findViewById(R.id.tvSex).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Centre.login set the sex to "男", and the dialog receives that current value in its sex
        // extra.
        assertEquals("男", next.intent.getStringExtra("sex"));
        ChengeSexAlertDialog dialog = Robolectric.buildActivity(ChengeSexAlertDialog.class, next.intent).setup().get();
        dialog.findViewById(R.id.rdo_Girl).performClick();
        // The dialog's ok handler is called directly; it sends the new sex to the server and
        // finishes, which the next wait observes.
        dialog.ok(null);
        App.waitFor(dialog::isFinishing);
        assertEquals("女", u.gender);
        // The result is handed back to the centre by hand, as the system would deliver it, so the
        // centre updates tvSex and the saved sex.
        shadowOf(activity).receiveResult(next.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals("女", text(activity, R.id.tvSex));
        assertEquals("女", SharedPreferencesUtil.getInstance(activity).getSex());
    }

    @Test
    public void helpAgreementPrivacyAndAboutPagesLoad() {
        Centre.loginAs(org.robolectric.RuntimeEnvironment.getApplication(), "13800000001", "张三");
        CenterActivity activity = open();
        ListView list = activity.findViewById(R.id.ListViewCenter);
        // rows[i] and urls[i] are pairs: clicking row 5 should load getHelp, row 10 getManual, row
        // 11 getYinsi and row 12 getAboutUs.
        int[] rows = {5, 10, 11, 12};
        String[] urls = {UrlConstant.getHelp, UrlConstant.getManual, UrlConstant.getYinsi, UrlConstant.getAboutUs};
        for (int i = 0; i < rows.length; i++) {
            Centre.clickRow(list, rows[i]);
            Activity page = Robolectric.buildActivity(MeasureWebView.class, shadowOf(activity).getNextStartedActivity())
                    .setup().get();
            assertEquals(urls[i], shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void newerVersionOffersTheDownload() {
        server.center.versionCode = "9.9.9";
        Centre.loginAs(org.robolectric.RuntimeEnvironment.getApplication(), "13800000001", "张三");
        CenterActivity activity = open();
        // Row 6 checks for an update, and a newer server version shows a dialog whose positive
        // button starts UpdateService.
        Centre.clickRow(activity.findViewById(R.id.ListViewCenter), 6);
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The apkUrl extra is built from the server URL and the offered version, here 9.9.9.
        assertEquals(server.url + "/apk/health-9.9.9.apk", service.getStringExtra("apkUrl"));
        // Restores the version set at the start of the test.
        server.center.versionCode = "1.0.0";
    }

    @Test
    public void switchingAccountShowsTheNewAccount() {
        Centre.loginAs(org.robolectric.RuntimeEnvironment.getApplication(), "13800000001", "张三");
        CenterActivity activity = open();
        // Row 8 opens AccountActivity for a result, with Type "Center".
        Centre.clickRow(activity.findViewById(R.id.ListViewCenter), 8);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("Center", next.intent.getStringExtra("Type"));
        // The preferences are switched to the other account before the result comes back, as a
        // completed switch would leave them.
        Centre.loginAs(activity, "13800000002", "李四");
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("result", "NewAccount"));
        // "NewAccount" makes the centre reload; the grade of 16 is the server's value for 李四, so
        // waiting for it shows the new profile has arrived.
        App.waitFor(() -> "等级：16级".equals(text(activity, R.id.tvGrade)));
        assertEquals("李四", text(activity, R.id.tvName));
        assertEquals("13800000002", activity.list.get(0).getInfo());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogIn() {
        Centre.loginAs(org.robolectric.RuntimeEnvironment.getApplication(), "13800000001", "张三");
        CenterActivity activity = open();
        ListView list = activity.findViewById(R.id.ListViewCenter);
        // Row 13 holds the logout button; confirming the dialog finishes the centre, clears the
        // phone and opens LoginActivity.
        list.getAdapter().getView(13, null, list).findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getInstance(activity).getPhone());
    }
}
