/*
 * Covers the two account screens of the personal centre. Changing the bound phone asks the server
 * for an SMS code and rejects a wrong code. The right code updates the server's user, the stored
 * phone, the result intent and the local account list. Changing the password rejects a wrong old
 * password, then updates the server and the local account list, clears the stored phone and opens
 * the login screen.
 */
package vellania.health.activity.center;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.HealthServer;
import server.UserApi;
import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.login.LoginActivity;
import vellania.health.entity.UsersEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
    }

    @Test
    public void boundPhoneIsChangedWithTheSmsCode() {
        UserApi.User u = Centre.login(RuntimeEnvironment.getApplication(), server, "13900001301", "换号");
        // Registers the account in the locally kept user list, so the test can check that the
        // change carries over to it.
        HealthSettingsLogic.addUser(RuntimeEnvironment.getApplication(), "13900001301", "123456", "换号");
        ChengePhoneNumActivity activity = Robolectric.buildActivity(ChengePhoneNumActivity.class).setup().get();
        App.type(activity.getWindow().getDecorView(), R.id.et_phonenum, "13900001302");
        activity.findViewById(R.id.bt_get_verification).performClick();
        assertEquals("验证码已发送", App.toast());
        ShadowToast.reset();
        // A code that was never issued must be refused before anything changes.
        App.type(activity.getWindow().getDecorView(), R.id.et_verification, "000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("验证码输入有误", App.toast());
        ShadowToast.reset();
        // The server records the code it sent to each number, so the test can type the right one.
        App.type(activity.getWindow().getDecorView(), R.id.et_verification, server.users.codes.get("13900001302"));
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("修改成功", App.toast());
        // u is the server's own user record, so the new number shows up on it directly.
        assertEquals("13900001302", u.phone);
        assertEquals("13900001302", SharedPreferencesUtil.getInstance(activity).getPhone());
        assertEquals("13900001302", shadowOf(activity).getResultIntent().getStringExtra("newphone"));
        assertEquals(true, HealthSettingsLogic.isUserExits(activity, "13900001302"));
    }

    @Test
    public void passwordChangeUpdatesTheStoredPasswordAndOpensLogIn() {
        UserApi.User u = Centre.login(RuntimeEnvironment.getApplication(), server, "13900001303", "改密");
        HealthSettingsLogic.addUser(RuntimeEnvironment.getApplication(), "13900001303", "123456", "改密");
        ChengePwdActivity activity = Robolectric.buildActivity(ChengePwdActivity.class).setup().get();
        // Both new password fields match, so the only fault here is the old password.
        App.type(activity.getWindow().getDecorView(), R.id.old_pwd, "bad");
        App.type(activity.getWindow().getDecorView(), R.id.et_new_pwd1, "654321");
        App.type(activity.getWindow().getDecorView(), R.id.et_new_pwd2, "654321");
        activity.findViewById(R.id.btnsave).performClick();
        assertEquals("原密码不正确", App.toast());
        ShadowToast.reset();
        App.type(activity.getWindow().getDecorView(), R.id.old_pwd, "123456");
        activity.findViewById(R.id.btnsave).performClick();
        assertEquals("修改成功", App.toast());
        assertEquals("654321", u.password);
        // After the change the app starts the login screen and clears the stored phone, logging
        // the user out.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getInstance(activity).getPhone());
        // Scans the local accounts for this phone; if none matches, stored stays null and the
        // assertion below fails.
        String stored = null;
        for (UsersEntity e : HealthSettingsLogic.getUsers(activity)) {
            if ("13900001303".equals(e.getUsername())) {
                stored = e.getPassword();
            }
        }
        assertEquals("654321", stored);
    }
}
