/*
 * Forwards to android.util.Log at info, debug and error level; String.valueOf passes a null
 * message as the text "null".
 */
package vellania.health.utils;

import android.util.Log;

/**
 * 日志
 */
public class MyLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
