/*
 * Exposes NewWaitDialog under this name, passing the three constructor arguments through
 * unchanged.
 */
package vellania.health.utils;

import android.content.Context;

/**
 * 加载等待框
 */
public class WaitDialog extends NewWaitDialog {
    public WaitDialog(Context context, String loading, int resid) {
        super(context, loading, resid);
    }
}
