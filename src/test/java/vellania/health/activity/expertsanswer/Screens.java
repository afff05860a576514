package vellania.health.activity.expertsanswer;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.HealthServer;
import vellania.health.utils.SharedPreferencesUtil;

/** Test helpers of the remote-training and interaction screens: log-in, lists, pulling. */
public final class Screens {
    private Screens() {
    }

    public static void login(HealthServer server, String phone) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setPhone(phone);
        sp.setUserId(server.users.users.get(phone).userId);
        sp.setUserName(server.users.users.get(phone).name);
    }

    /** Waits out the screens' double-tap guard (half a second of real time). */
    public static void afterDoubleTapGuard() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The list's own adapter (without the pull-to-refresh header and footer), or null. */
    public static ListAdapter data(Activity activity, int id) {
        ListAdapter adapter = list(activity, id).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static int count(Activity activity, int id) {
        ListAdapter adapter = data(activity, id);
        return adapter == null ? -1 : adapter.getCount();
    }

    /** Taps data row i (the list counts its header as row 0). */
    public static void tap(Activity activity, int id, int i) {
        list(activity, id).performItemClick(null, i + 1, 0);
    }

    public static void longPress(Activity activity, int id, int i) {
        ListView list = list(activity, id);
        list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, 0);
    }

    /** The user's pull gesture: down reloads, up loads the next page. */
    public static void pull(Activity activity, int id, boolean up) {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }
}
