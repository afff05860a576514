/*
 * Keeps a process-wide list of open activities, which callers fill and empty through addActivity
 * and removeActivity. killActivity then finishes every listed activity whose exact class is among
 * those given. The single shared instance holds the only list.
 */
package vellania.health.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，按类关闭一组页面（如整个问诊流程）
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of the given classes. */
    public void killActivity(Class<?>... classes) {
        // Loops over a copy, so a removeActivity call made while the loop runs cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> c : classes) {
                // Compares exact classes, so subclasses of a listed class are not finished.
                if (activity.getClass() == c) {
                    activity.finish();
                }
            }
        }
    }
}
