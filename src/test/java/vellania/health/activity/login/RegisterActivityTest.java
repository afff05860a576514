/*
 * Tests of the registration screen. register() stores the phone in preferences before opening the
 * screen, types a nickname and an ID number, and submits. An 18-digit number creates the user on
 * the server and saves the profile, while a 10-digit one is refused with a toast and adds no user.
 */
package vellania.health.activity.login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vellania.health.App;
import vellania.health.R;
import vellania.health.utils.SharedPreferencesUtil;

import server.HealthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private HealthServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() {
        server = App.start();
    }

    private void register(String phone, String icard) {
        // The screen reads the phone from preferences, so the phone must be set before the
        // activity is built.
        SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setPhone(phone);
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        App.type(activity.getWindow().getDecorView(), R.id.editNick, "赵六");
        App.type(activity.getWindow().getDecorView(), R.id.id_card_name, icard);
        activity.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void registrationCreatesTheUserAndSavesTheProfile() {
        register("13900000456", "110101199001011234");
        App.waitFor(activity::isFinishing);
        assertTrue(server.users.users.containsKey("13900000456"));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        assertEquals("赵六", sp.getUserName());
        assertEquals("A0001", sp.getArchivesCode());
        assertEquals("0", sp.getUserType());
    }

    @Test
    public void shortIdNumberIsRefused() {
        register("13900000457", "1101011990");
        assertEquals("身份证号输入不正确", App.toast());
        // Refused input must never reach the server.
        assertFalse(server.users.users.containsKey("13900000457"));
    }
}
