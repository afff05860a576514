/*
 * Plain record of one reminder alarm. Most public fields match a column of the alarm table that
 * Alarms writes and reads, with label going to message. The nested DaysOfWeek packs the repeat
 * days into the low seven bits of one int.
 */
package vellania.health.alarm;

import android.content.Context;
import android.net.Uri;

/**
 * 提醒闹钟，数据库中的一行对应一个时间点。
 * 同一次保存的多个时间点共用一个 flag（一组）。
 * type：1 用药提醒，2 血压测量提醒，3 血糖测量提醒。
 */
public final class Alarm {

    public static class Columns {
        /**
         * 闹钟表，由 AlarmProvider 提供。
         * 列：_id, hour, minutes, daysofweek, enabled, vibrate, message, alert, flag, type, username, s_index
         */
        public static final Uri CONTENT_URI = Uri.parse("content://vellania.health/alarm");
    }

    /**
     * Stays -1 until Alarms.addAlarm stores the inserted row id here; setAlarm and the delete
     * calls match rows on this value.
     */
    public int id = -1;
    public boolean enabled;
    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
    public boolean vibrate;
    /** 保存在 message 列 */
    public String label;
    public Uri alert;
    public int type;
    public String flag;
    public String username;
    public int s_index;

    public Alarm() {
    }

    @Override
    public String toString() {
        return "Alarm [id=" + id + ", enabled=" + enabled + ", hour=" + hour
                + ", minutes=" + minutes + ", daysOfWeek=" + daysOfWeek.getCoded()
                + ", vibrate=" + vibrate + ", label=" + label + ", alert=" + alert
                + ", type=" + type + ", flag=" + flag + ", username=" + username
                + ", s_index=" + s_index + "]";
    }

    /**
     * 重复日，按位保存：第 0 位周一 …… 第 6 位周日。0 表示不重复。
     */
    public static final class DaysOfWeek {

        private static final String[] DAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

        private int mDays;

        public DaysOfWeek(int coded) {
            mDays = coded;
        }

        /**
         * 例如 "每天"、"周一、周三"；没有重复日时 showNever 为 true 返回 "从不"，否则返回 ""。
         */
        public String toString(Context context, boolean showNever) {
            if (mDays == 0) {
                return showNever ? "从不" : "";
            }
            // 0x7f has all seven bits set, Monday through Sunday.
            if (mDays == 0x7f) {
                return "每天";
            }
            StringBuilder sb = new StringBuilder();
            // Walks bits 0 to 6 in order, so names come out Monday first; code 5 (bits 0 and 2)
            // gives Monday and Wednesday.
            for (int i = 0; i < 7; i++) {
                if (isSet(i)) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(DAY_NAMES[i]);
                }
            }
            return sb.toString();
        }

        public boolean isSet(int day) {
            return (mDays & (1 << day)) != 0;
        }

        public void set(int day, boolean set) {
            if (set) {
                mDays |= (1 << day);
            } else {
                // Clears only that bit: code 5 with set(2, false) becomes 5 & ~4 = 1.
                mDays &= ~(1 << day);
            }
        }

        public void set(DaysOfWeek dow) {
            // Copies the int, so later changes to dow do not reach this object.
            mDays = dow.mDays;
        }

        public int getCoded() {
            return mDays;
        }
    }
}
