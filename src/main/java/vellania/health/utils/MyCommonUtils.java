/*
 * Debounces clicks app-wide with one shared timestamp.
 */
package vellania.health.utils;

/**
 * 防止连续点击
 */
public class MyCommonUtils {
    private static long lastClickTime;

    /**
     * 与上一次点击间隔不足 500 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Blocked taps do not move the timestamp: taps at 0, 400 and 800 ms return false, true,
        // false.
        lastClickTime = time;
        return false;
    }
}
