/*
 * Broadcast receiver that turns the one scheduled alarm into notifications. It reads the fire time
 * from the extra and finds enabled rows at that hour and minute. For each row whose repeat bit
 * covers that weekday it posts one notification, and it always ends by scheduling the next fire
 * through Alarms.setNextAlert.
 */
package vellania.health.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import java.util.Calendar;

/**
 * 闹钟到时：为这一时刻所有开启的提醒各发一条通知，然后设置下一次。
 * 不带 alarm_time 的广播（如开机）只重新定时。
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the scheduled time, not the current clock, because setWindow may deliver up to a
        // minute late and the row match needs the intended hour and minute.
        long time = intent.getLongExtra(Alarms.ALARM_TIME, 0);
        if (time > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int day = Alarms.getDay(c);
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Alarm.Columns.CONTENT_URI,
                        new String[]{"_id", "daysofweek", "message", "type"},
                        "enabled=? and hour=? and minutes=?",
                        new String[]{"1", "" + c.get(Calendar.HOUR_OF_DAY), "" + c.get(Calendar.MINUTE)}, null);
                while (cursor != null && cursor.moveToNext()) {
                    // The SQL filters only on time and enabled; the weekday is checked here
                    // because daysofweek is a bit set. A row with code 0 never matches.
                    if (new Alarm.DaysOfWeek(cursor.getInt(1)).isSet(day)) {
                        showNotification(context, cursor.getInt(0), cursor.getString(2), cursor.getInt(3));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Runs for every broadcast; calculateAlarm skips the current minute, so the alarm that
        // just fired is not scheduled again at once.
        Alarms.setNextAlert(context);
    }

    private void showNotification(Context context, int id, String label, int type) {
        String title;
        String text = label;
        switch (type) {
            case 1:
                title = "用药提醒";
                // "A,  2U♥2♥1  ;B,  1片♥1♥0  ;" 显示为 "A,  2U;B,  1片;"
                if (text != null) {
                    text = text.replaceAll("\u2665[^;]*", "");
                }
                break;
            case 2:
                title = "血压测量提醒";
                break;
            case 3:
                title = "血糖测量提醒";
                break;
            default:
                title = "健康提醒";
                break;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "健康提醒",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // The notification id is the alarm _id, so a later fire of the same row replaces its old
        // notification.
        nm.notify(id, builder.build());
    }
}
