/*
 * Robolectric tests of the forgot-password flow against HealthServer. setUp enters a phone number,
 * asks for a code, waits for the confirmation toast, and only then reads the code the server
 * recorded for that phone. It then enters the code and the new password. Each test fills the
 * repeat field and submits.
 */
package vellania.health;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vellania.health.activity.login.LoginActivity;

import server.HealthServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private HealthServer server;
    private ForgetPasswordActivity activity;

    @Before
    public void setUp() {
        server = App.start();
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        App.type(activity.getWindow().getDecorView(), R.id.forget_userName, "13800000003");
        App.click(activity.getWindow().getDecorView(), R.id.forget_btnGetCheck);
        // The toast confirms the code request was handled, so the code is in server.users.codes by
        // the next line.
        assertEquals("验证码已发送", App.toast());
        App.type(activity.getWindow().getDecorView(), R.id.forget_check, server.users.codes.get("13800000003"));
        App.type(activity.getWindow().getDecorView(), R.id.forget_password, "654321");
    }

    @Test
    public void newPasswordIsSetAndLogsIn() {
        App.type(activity.getWindow().getDecorView(), R.id.forget_repeat, "654321");
        App.click(activity.getWindow().getDecorView(), R.id.forget_enter);
        // The activity finishing means the reset went through; its result carries the new
        // password.
        App.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("654321", shadowOf(activity).getResultIntent().getStringExtra("password"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        App.type(login.getWindow().getDecorView(), R.id.userName, "13800000003");
        App.type(login.getWindow().getDecorView(), R.id.password, "654321");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        App.click(login.getWindow().getDecorView(), R.id.btnLogin);
        // The login screen finishing is the only sign that the new password was accepted.
        App.waitFor(login::isFinishing);
    }

    @Test
    public void mismatchedRepeatIsRefused() {
        App.type(activity.getWindow().getDecorView(), R.id.forget_repeat, "000000");
        // Without the reset, App.toast() would at once return the earlier "验证码已发送" toast from
        // setUp.
        org.robolectric.shadows.ShadowToast.reset();
        App.click(activity.getWindow().getDecorView(), R.id.forget_enter);
        assertEquals("两次密码不一致", App.toast());
    }

    @Test
    public void trailingSpaceAfterTheCodeIsTheSamePhone() {
        // The phone is changed after the code was sent, but only by a trailing space.
        App.type(activity.getWindow().getDecorView(), R.id.forget_userName, "13800000003 ");
        App.type(activity.getWindow().getDecorView(), R.id.forget_repeat, "654321");
        App.click(activity.getWindow().getDecorView(), R.id.forget_enter);
        App.waitFor(activity::isFinishing);
        // The phone in the result has no space, so the activity trims it before use.
        assertEquals("13800000003", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }
}
