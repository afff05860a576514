/*
 * Exercises the points shop. openStore logs in a phone, gives it a server profile with a chosen
 * number of points, opens the shop, and waits for both gifts and the balance. One test changes a
 * gift's quantity, exchanges it, sees the balance fall and a second exchange refused, then opens
 * the history. The other exchanges without a delivery address, is sent to the address screen,
 * fills it past its field checks and exchanges again.
 */
package vellania.health.activity.center;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CenterApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreStoreActivityTest {
    private HealthServer server;

    @Before
    public void setUp() {
        server = App.start();
    }

    /**
     * Both integral and score are set to points, and the wait checks for the shop's two gifts and
     * that same balance on screen.
     */
    private ScoreStoreActivity openStore(String phone, int points) {
        Centre.login(RuntimeEnvironment.getApplication(), server, phone, "积分");
        CenterApi.Profile p = new CenterApi.Profile();
        p.integral = points;
        p.score = points;
        server.center.profiles.put(phone, p);
        ScoreStoreActivity activity = Robolectric.buildActivity(ScoreStoreActivity.class).setup().get();
        App.waitFor(() -> Centre.count(activity.findViewById(R.id.lv_commodity)) == 2
                && String.valueOf(points).equals(((TextView) activity.findViewById(R.id.residue_score)).getText().toString()));
        return activity;
    }

    @Test
    public void giftQuantityAndExchangeThenHistory() {
        ScoreStoreActivity activity = openStore("13900001801", 100);
        // Copying the seeded user's address lets the exchange go through without a detour to the
        // address screen.
        server.center.addresses.put("13900001801", server.center.addresses.get("13800000001"));
        ListView list = activity.findViewById(R.id.lv_commodity);
        View row = list.getAdapter().getView(0, null, list);
        // The quantity starts at one, so two plus clicks and one minus leave 2; at 30 points each
        // the total reads 60.
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_minus).performClick();
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("60", ((TextView) row.findViewById(R.id.tv_multi)).getText().toString());
        row.findViewById(R.id.btn_exchange).performClick();
        assertEquals("兑换成功", App.toast());
        // 100 points less 60 leaves 40.
        App.waitFor(() -> "40".equals(((TextView) activity.findViewById(R.id.residue_score)).getText().toString()));
        ShadowToast.reset();
        // The row still asks for 60 points, more than the 40 left, so the exchange is refused.
        row.findViewById(R.id.btn_exchange).performClick();
        assertEquals("积分不足", App.toast());

        activity.findViewById(R.id.score_detail).performClick();
        ScoreDetailActivity detail = Robolectric.buildActivity(ScoreDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView history = detail.findViewById(R.id.lv_detail);
        // The single exchange is the only history entry, with the gift's name and its 60 points.
        App.waitFor(() -> Centre.count(history) == 1);
        View first = history.getAdapter().getView(0, null, history);
        assertEquals("血压计", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("60", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void exchangeWithoutAddressOpensTheAddressWhichChecksItsFields() {
        ScoreStoreActivity activity = openStore("13900001802", 100);
        ListView list = activity.findViewById(R.id.lv_commodity);
        // This phone has no address on the server, so the exchange sends the user to fill one in
        // first.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_exchange).performClick();
        assertEquals("去完善资料", App.toast());
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = address.getWindow().getDecorView();
        ShadowToast.reset();
        // An empty form fails on the name first.
        address.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入姓名", App.toast());
        ShadowToast.reset();
        App.type(root, R.id.et_name, "积分");
        // Five digits are not a valid mobile number, so the phone check fails even though a name
        // is present.
        App.type(root, R.id.et_phone, "12345");
        address.findViewById(R.id.tv_save).performClick();
        assertEquals("请正确输入手机号", App.toast());
        ShadowToast.reset();
        App.type(root, R.id.et_phone, "13900001802");
        App.type(root, R.id.et_address, "北京市海淀区健康路2号");
        address.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", App.toast());
        // The saved address reaches the server under this phone, which the next exchange needs.
        assertEquals("北京市海淀区健康路2号", server.center.addresses.get("13900001802").address);
        ShadowToast.reset();
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_exchange).performClick();
        assertEquals("兑换成功", App.toast());
    }
}
