/*
 * Keeps weak references to registered activities, so registering one does not keep it alive. exit
 * finishes each activity still present and not already finishing, then empties the list.
 */
package vellania.health.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的页面，退出时全部关闭
 */
public class ActivityControlUtils {
    private static ActivityControlUtils instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityControlUtils getInstance() {
        if (instance == null) {
            instance = new ActivityControlUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, so adding the same activity twice stores two references;
        // exit still finishes it only once, since isFinishing is true by the second.
        activities.add(new WeakReference<>(activity));
    }

    public void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
