/*
 * Shows a short toast with the given text in one call.
 */
package vellania.health.utils;

import android.content.Context;
import android.widget.Toast;

public class BaseToast {
    public static void show2(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
