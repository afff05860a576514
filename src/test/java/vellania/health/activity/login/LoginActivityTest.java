/*
 * Robolectric tests of the login screen against the server from App.start(). They cover password
 * login, wrong input, code login of an unregistered phone that leads to registration, login of a
 * user without an ID card that leads to ID card entry, and the privacy and manual links. setUp
 * gives each test a fresh server and login screen. passwordLogin fills in both fields, ticks the
 * agreement and presses login.
 */
package vellania.health.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vellania.health.App;
import vellania.health.ForgetPasswordActivity;
import vellania.health.R;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.UrlConstant;
import vellania.health.utils.SharedPreferencesUtil;

import server.HealthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HealthServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = App.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The agreement is ticked on every call, so only the phone and password decide the result.
     */
    private void passwordLogin(String phone, String password) {
        App.type(activity.getWindow().getDecorView(), R.id.userName, phone);
        App.type(activity.getWindow().getDecorView(), R.id.password, password);
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void passwordLoginSavesProfileAndClosesScreen() {
        passwordLogin("13800000001", "123456");
        // A successful login finishes the screen; after that, the profile must be stored in
        // preferences.
        App.waitFor(activity::isFinishing);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        assertEquals("13800000001", sp.getPhone());
        assertEquals("A0001", sp.getArchivesCode());
        assertEquals("张三", sp.getUserName());
        assertEquals("0", sp.getUserType());
        // The phone must afterwards also be known to HealthSettingsLogic.
        assertTrue(HealthSettingsLogic.isUserExits(activity, "13800000001"));
    }

    @Test
    public void wrongPasswordUnknownPhoneAndUntickedAgreementAreRefused() {
        passwordLogin("13800000001", "bad");
        assertEquals("密码错误", App.toast());
        // Clears the recorded toast before the next attempt.
        org.robolectric.shadows.ShadowToast.reset();
        passwordLogin("13999999999", "123456");
        assertEquals("手机号未注册", App.toast());
        org.robolectric.shadows.ShadowToast.reset();
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(false);
        // The fields still hold the last input, so unticking the agreement is the only thing that
        // changes.
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("您还没有同意用户使用协议！", App.toast());
    }

    @Test
    public void codeLoginOfUnregisteredPhoneOpensRegistration() {
        // Switches the screen to code login.
        activity.findViewById(R.id.text_verification_code).performClick();
        App.type(activity.getWindow().getDecorView(), R.id.code_name, "13900000123");
        activity.findViewById(R.id.get_code).performClick();
        assertEquals("短信发送成功", App.toast());
        // Reads the code the server issued for this phone, as a user would read it from the SMS.
        App.type(activity.getWindow().getDecorView(), R.id.verification_code, server.users.codes.get("13900000123"));
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.btnLogin).performClick();
        App.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An unregistered phone finishes the login screen and starts registration, and the phone
        // is kept in preferences for that screen.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000123", SharedPreferencesUtil.getInstance(activity).getPhone());
    }

    @Test
    public void loginWithoutIdCardAsksForItAndMatchesTheArchive() {
        // 13800000002 has no ID card on record, so login leads to the ID card screen; entering the
        // number there links archive A0002.
        passwordLogin("13800000002", "123456");
        App.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        PerfectIdCardActivity perfect = Robolectric.buildActivity(PerfectIdCardActivity.class, next).setup().get();
        App.type(perfect.getWindow().getDecorView(), R.id.user_id_card, "110101198502023456");
        perfect.findViewById(R.id.btnRegister).performClick();
        App.waitFor(perfect::isFinishing);
        assertEquals("A0002", SharedPreferencesUtil.getInstance(perfect).getArchivesCode());
        assertEquals("0", SharedPreferencesUtil.getInstance(perfect).getUserType());
    }

    @Test
    public void manualAndPrivacyLinksLoadTheirPages() {
        activity.findViewById(R.id.tv_yinsi).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MeasureWebView.class, intent).setup().get();
        // The privacy link opens the web page screen, which loads UrlConstant.getYinsi.
        assertEquals(UrlConstant.getYinsi, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.findViewById(R.id.tv_go2Manual).performClick();
        // The manual link starts a screen with the extra Type set to "Manual".
        assertEquals("Manual", shadowOf(activity).getNextStartedActivity().getStringExtra("Type"));
    }
}
