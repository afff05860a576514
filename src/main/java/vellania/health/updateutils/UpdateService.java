package vellania.health.updateutils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vellania.health.utils.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extra "apkUrl"）到应用的外部文件目录 update.apk
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        final File target = new File(getExternalFilesDir(null), "update.apk");
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    MyLogger.e("UpdateService", e.toString());
                }
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
