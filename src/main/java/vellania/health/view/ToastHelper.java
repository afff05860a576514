/*
 * One-line static wrapper that makes a Toast and shows it.
 */
package vellania.health.view;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
