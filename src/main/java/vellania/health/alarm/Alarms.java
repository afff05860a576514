/*
 * Static helpers over the alarm table of AlarmProvider. Every write except deleteSugarAlarms ends
 * with setNextAlert, which rescans all enabled repeating rows and keeps one pending broadcast to
 * AlarmReceiver at the earliest time. The receiver calls it again after firing, which keeps the
 * chain going. The per-type cursor methods return one row per flag group, and
 * getAlarmsTimeCursorByFlag expands a group into its time points.
 */
package vellania.health.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

/**
 * 提醒闹钟的增删改查与定时
 */
public class Alarms {

    /** AlarmReceiver 收到的响铃时间（毫秒） */
    static final String ALARM_TIME = "alarm_time";

    /** 按 flag 分组查询，每组一行 */
    private static final Uri GROUP_URI = Alarm.Columns.CONTENT_URI.buildUpon()
            .appendQueryParameter(AlarmProvider.GROUP_BY, "flag").build();

    /**
     * 保存新闹钟并重新定时，返回它下一次响铃的时间
     */
    public static long addAlarm(Context context, Alarm alarm) {
        Uri uri = context.getContentResolver().insert(Alarm.Columns.CONTENT_URI, createContentValues(alarm));
        // parseId reads the trailing segment that AlarmProvider.insert appended. The id is set
        // before returning so callers can later update or delete this row.
        alarm.id = (int) ContentUris.parseId(uri);
        setNextAlert(context);
        // Computed from this alarm's own fields, whichever alarm setNextAlert picked.
        return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
    }

    /**
     * 按 alarm.id 更新闹钟并重新定时，返回它下一次响铃的时间
     */
    public static long setAlarm(Context context, Alarm alarm) {
        context.getContentResolver().update(Alarm.Columns.CONTENT_URI, createContentValues(alarm),
                "_id=?", new String[]{"" + alarm.id});
        setNextAlert(context);
        return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
    }

    public static void deleteAlarm(Context context, int alarmId) {
        deleteAlarms(context, alarmId);
    }

    /**
     * 删除 _id 为 alarmId 的闹钟并重新定时，返回删除的行数
     */
    public static int deleteAlarms(Context context, int alarmId) {
        int count = context.getContentResolver().delete(Alarm.Columns.CONTENT_URI,
                "_id=?", new String[]{"" + alarmId});
        setNextAlert(context);
        return count;
    }

    /**
     * 删除该用户的全部血糖提醒（type 3）。不重新定时。
     */
    public static int deleteSugarAlarms(ContentResolver cr, String username) {
        return cr.delete(Alarm.Columns.CONTENT_URI, "username=? and type=?",
                new String[]{username, "3"});
    }

    public static void enableAlarm(Context context, int alarmId, boolean enabled) {
        ContentValues values = new ContentValues(1);
        values.put("enabled", enabled ? 1 : 0);
        context.getContentResolver().update(Alarm.Columns.CONTENT_URI, values,
                "_id=?", new String[]{"" + alarmId});
        setNextAlert(context);
    }

    /**
     * 用药提醒，每组一行：enabled, daysofweek, message, flag
     */
    public static Cursor getDoseAlarmsCursor(ContentResolver cr, String username) {
        return cr.query(GROUP_URI, new String[]{"enabled", "daysofweek", "message", "flag"},
                "username=? and type=?", new String[]{username, "1"}, "min(_id)");
    }

    /**
     * 血压提醒，每组一行：enabled, daysofweek, flag
     */
    public static Cursor getPresureAlarmsCursor(ContentResolver cr, String username) {
        return cr.query(GROUP_URI, new String[]{"enabled", "daysofweek", "flag"},
                "username=? and type=?", new String[]{username, "2"}, "min(_id)");
    }

    /**
     * 血糖提醒，每组一行：enabled, flag, message（每个时间点的重复日不同，见 getAlarmsTimeCursorByFlag）
     */
    public static Cursor getSugarAlarmsCursor(ContentResolver cr, String username) {
        return cr.query(GROUP_URI, new String[]{"enabled", "flag", "message"},
                "username=? and type=?", new String[]{username, "3"}, "min(_id)");
    }

    /**
     * 一组中的每个闹钟：_id, hour, minutes, s_index, daysofweek，按保存顺序
     */
    public static Cursor getAlarmsTimeCursorByFlag(ContentResolver cr, String flag) {
        return cr.query(Alarm.Columns.CONTENT_URI, new String[]{"_id", "hour", "minutes", "s_index", "daysofweek"},
                "flag=?", new String[]{flag}, "_id");
    }

    /**
     * 在所有开启且有重复日的闹钟中找出最早的一次，交给 AlarmManager；没有则取消。
     * 到时由 AlarmReceiver 提醒并再次调用本方法。
     */
    public static void setNextAlert(Context context) {
        long next = Long.MAX_VALUE;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Alarm.Columns.CONTENT_URI,
                    new String[]{"hour", "minutes", "daysofweek"},
                    "enabled=? and daysofweek!=?", new String[]{"1", "0"}, null);
            // Keeps the minimum over all rows. Ties need no handling because AlarmReceiver looks
            // up every row at that minute.
            while (cursor != null && cursor.moveToNext()) {
                long time = calculateAlarm(cursor.getInt(0), cursor.getInt(1),
                        new Alarm.DaysOfWeek(cursor.getInt(2)));
                if (time < next) {
                    next = time;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Nothing is left to fire. Cancelling needs a PendingIntent equal to the scheduled one,
        // with the same request code 0 and the same component; extras are not part of that match.
        if (next == Long.MAX_VALUE) {
            am.cancel(PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return;
        }
        intent.putExtra(ALARM_TIME, next);
        // The request code and intent are the same each time, so FLAG_UPDATE_CURRENT replaces the
        // extra and the new alarm replaces any pending one. At most one broadcast is ever
        // scheduled.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 一分钟的窗口，不需要精确闹钟权限
        am.setWindow(AlarmManager.RTC_WAKEUP, next, 60 * 1000, sender);
    }

    /**
     * 从现在起（不含当前这一分钟）下一个落在重复日上的 hour:minutes
     */
    static long calculateAlarm(int hour, int minutes, Alarm.DaysOfWeek daysOfWeek) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Comparing with <= pushes the current minute to tomorrow: at 08:00:30, an 08:00 alarm
        // gives 08:00 tomorrow.
        if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Advances at most seven days until the weekday bit is set. Example: it is Monday 09:00
        // and the alarm is 08:00 on Wednesday only (bit 2). The step above gives Tuesday 08:00,
        // bit 1 is clear, so one more day gives Wednesday 08:00. With code 0 no bit matches, and
        // the result lands seven days after the first candidate.
        for (int i = 0; i < 7 && !daysOfWeek.isSet(getDay(c)); i++) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis();
    }

    /**
     * Calendar 的星期换成 DaysOfWeek 的位：周一 0 …… 周日 6
     */
    static int getDay(Calendar c) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday: Monday gives (2+5)%7=0, Saturday
        // (7+5)%7=5, Sunday (1+5)%7=6.
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static ContentValues createContentValues(Alarm alarm) {
        // Writes all nine stored columns but not _id, so an update leaves the key alone and an
        // insert lets SQLite assign it.
        ContentValues values = new ContentValues(9);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("daysofweek", alarm.daysOfWeek.getCoded());
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("message", alarm.label);
        values.put("flag", alarm.flag);
        values.put("type", alarm.type);
        values.put("username", alarm.username);
        values.put("s_index", alarm.s_index);
        return values;
    }
}
