/*
 * A process-wide singleton over the private "info" preferences file that stores two startup flags,
 * isLoad and isGuide, each read as false until set. The setters write synchronously with commit().
 */
package vellania.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStartUtil {
    private static SharedPreferencesStartUtil sharedPreferencesUtil;
    private static SharedPreferences sp;

    private SharedPreferencesStartUtil(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("info",
                    Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferencesStartUtil getInstance(Context context) {
        if (sharedPreferencesUtil == null) {
            // The first caller's context opens the file, and contexts passed on later calls are
            // ignored.
            sharedPreferencesUtil = new SharedPreferencesStartUtil(context);
        }
        return sharedPreferencesUtil;
    }

    public boolean getIfLoad() {
        return sp.getBoolean("isLoad", false);
    }

    public void setIfLoad(Boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLoad", value);
        editor.commit();
    }
 public boolean getIfGuide() {
        return sp.getBoolean("isGuide", false);
    }

    public void setIfGuide(Boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isGuide", value);
        editor.commit();
    }
}
