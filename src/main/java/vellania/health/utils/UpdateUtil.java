/*
 * Supports app updates by reading the installed version name from the package manager. It also
 * shows a modal prompt that, on confirm, starts UpdateService with the download URL passed as the
 * "apkUrl" extra; cancelling only closes the prompt.
 */
package vellania.health.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import vellania.health.updateutils.UpdateService;

public class UpdateUtil {
    private final Activity activity;

    public UpdateUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The lookup is for this app's own package; any failure, such as NameNotFoundException,
     * reaches the caller as a plain Exception.
     */
    public String getVersionName() throws Exception {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 是否升级
     *
     * @param context
     */
    public void showDialog(final Context context, final String apkUrl) {
        // The dialog is built on the context that is passed in, not on the stored activity, so
        // that context must be able to host a dialog.
        Dialog updateDialog = new AlertDialog.Builder(context)
                .setTitle("系统提示")
                .setMessage("检测到有新版本。。请更新！")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent updateIntent = new Intent(context, UpdateService.class);
                        updateIntent.putExtra("apkUrl", apkUrl);
                        context.startService(updateIntent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        // Touching outside the dialog does not close it, but the back key still can, because
        // setCancelable is left at its default.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }
}
