/*
 * Downloads an installer on a background thread from the URL in the start intent to update.apk in
 * the app's external files directory, then opens the system installer for it. Each start runs its
 * own download and stops itself with its own startId whether it succeeds or fails.
 * START_NOT_STICKY keeps the system from restarting the service after it is killed.
 */
package vellania.health.updateutils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import vellania.health.utils.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本安装包（extra "apkUrl"），完成后打开安装
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent or a missing URL stops this start at once without touching the file.
        final String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        if (apkUrl == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(getExternalFilesDir(null), "update.apk");
                try {
                    InputStream in = new URL(apkUrl).openStream();
                    try {
                        FileOutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // Reached only after both streams are closed, so the installer sees the
                    // complete file; any exception skips installation and is only logged.
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    MyLogger.e(TAG, e.toString());
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
