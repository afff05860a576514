package vellania.health.activity.center;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import server.HealthServer;
import server.UserApi;
import vellania.health.utils.SharedPreferencesUtil;

/** Test set-up of the personal centre: an account of its own on the stand-in, logged in. */
final class Centre {
    private Centre() {
    }

    /** A new account (password 123456), logged in on this device. */
    static UserApi.User login(Context context, HealthServer server, String phone, String name) {
        UserApi.User u = new UserApi.User();
        u.phone = phone;
        u.password = "123456";
        u.name = name;
        u.gender = "男";
        u.userId = "U" + phone;
        server.users.users.put(phone, u);
        loginAs(context, phone, name);
        return u;
    }

    static void loginAs(Context context, String phone, String name) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.setPhone(phone);
        sp.setUserName(name);
        sp.setSex("男");
    }

    /** Clicks a row of a list as the user does. */
    static void clickRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
