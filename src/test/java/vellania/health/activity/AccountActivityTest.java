/*
 * Tests the saved-accounts list in AccountActivity. setUp logs in two accounts through the real
 * LoginActivity, so both are stored and the second one is current. It then opens the account list
 * and populates its rows. One test switches to the first account and checks that its profile is
 * restored; the other deletes the current account and checks that the user is logged out.
 */
package vellania.health.activity;

import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vellania.health.App;
import vellania.health.R;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private AccountActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        App.start();
        // Each login goes through the real form and waits until LoginActivity finishes, so the
        // account has been stored before the next one begins.
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            App.type(login.getWindow().getDecorView(), R.id.userName, phone);
            App.type(login.getWindow().getDecorView(), R.id.password, "123456");
            ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
            App.click(login.getWindow().getDecorView(), R.id.btnLogin);
            App.waitFor(login::isFinishing);
        }
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        list = activity.findViewById(R.id.user_listView);
        // populateItems creates the row views that performItemClick needs in the tests.
        shadowOf(list).populateItems();
    }

    @Test
    public void switchingToAnotherAccountRestoresItsProfile() {
        assertEquals(2, list.getCount());
        // Row 0 is the first account logged in; picking it writes that account's phone, archives
        // code and user type back into the preferences.
        shadowOf(list).performItemClick(0);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        assertEquals("13800000001", sp.getPhone());
        assertEquals("A0001", sp.getArchivesCode());
        assertEquals("0", sp.getUserType());
        App.click(activity.getWindow().getDecorView(), R.id.addUser);
        // The addUser button starts a screen with an "Add" extra set to "Add".
        assertEquals("Add", shadowOf(activity).getNextStartedActivity().getStringExtra("Add"));
    }

    @Test
    public void deletingTheCurrentAccountLogsOut() {
        // Row 1 is 13800000002, the account logged in last and so the current one; deleting it
        // removes the stored user, clears the phone and opens LoginActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        assertFalse(HealthSettingsLogic.isUserExits(activity, "13800000002"));
        assertEquals("", SharedPreferencesUtil.getInstance(activity).getPhone());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
