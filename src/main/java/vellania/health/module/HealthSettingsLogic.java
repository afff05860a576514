/*
 * Reads and writes the health reminder alarms and the local user accounts through content
 * providers, turning cursor rows into entities, lists and maps. Alarms are grouped by a flag
 * column. The outer query for a user yields one flag per row, and a second query by that flag
 * gathers the group's individual alarm times and ids. User rows are matched by their name column,
 * and alarm rows by a username column holding the same value, so a change to a user's phone has to
 * be applied to both tables.
 */
package vellania.health.module;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.entity.HealthSettingDoseEntity;
import vellania.health.entity.HealthSettingSugarEntity;
import vellania.health.entity.HealthSettingSugarPresureEntity;
import vellania.health.entity.UsersEntity;
import vellania.health.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康提醒数据库操作
 *
 */
public class HealthSettingsLogic {

    /**
     * Builds one dose entity per outer row. enabled is true only when the column equals 1. time
     * lists every member alarm of the flag group as zero-padded HH:MM plus a space, in cursor
     * order. For alarms at 8:00 and 20:30, time becomes "08:00 20:30 " and alarmIds holds both
     * ids. A flag with no time rows gives "" and an empty list.
     */
    public static List<HealthSettingDoseEntity> getDoseAlarm(Context context, String userPhone) {
        List<HealthSettingDoseEntity> alarms = new ArrayList<HealthSettingDoseEntity>();
        HealthSettingDoseEntity alarm;
        int ID;
        boolean enabled;
        int hour;
        int minutes;
        String name;
        int repeat;
        String flag;
        List<Integer> alarmIds;
        String time;

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = Alarms.getDoseAlarmsCursor(cr, userPhone);
            while (cursor.moveToNext()) {

                enabled = cursor.getInt(cursor
                        .getColumnIndex("enabled")) == 1;

                repeat = cursor.getInt(cursor.getColumnIndex("daysofweek"));
                name = cursor.getString(cursor.getColumnIndex("message"));

                flag = cursor.getString(cursor.getColumnIndex("flag"));
                // The inner cursor is opened for each group and closed before the next outer row
                // is read, so no more than two cursors are open at once.
                Cursor mCursor = Alarms.getAlarmsTimeCursorByFlag(cr, flag);
                time = "";
                alarmIds = new ArrayList<Integer>();
                while (mCursor.moveToNext()) {
                    ID = mCursor.getInt(mCursor
                            .getColumnIndex("_id"));
                    hour = mCursor
                            .getInt(mCursor.getColumnIndex("hour"));
                    minutes = mCursor.getInt(mCursor
                            .getColumnIndex("minutes"));

                    // Hours and minutes below 10 get a leading zero: hour 9 and minute 5 give
                    // "09:05 ". Values of 10 and above are appended unchanged.
                    time += (hour < 10 ? "0" + hour : hour) + ":"
                            + (minutes < 10 ? "0" + minutes : minutes) + " ";

                    alarmIds.add(ID);//一组闹铃中有多个分开设置的闹铃，将他们的ID保存为一个list
                }

                mCursor.close();

                alarm = new HealthSettingDoseEntity();
                alarm.setFlag(flag);
                alarm.setEnabled(enabled);
                alarm.setName(name);
                alarm.setRepeat(repeat);
                alarm.setTime(time);
                alarm.setAlarmIds(alarmIds);
                alarms.add(alarm);
            }
        } finally {
            // The outer cursor is closed even if reading a row throws, so the caller gets either
            // the full list or the exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    /**
     * Uses the same two-level read as getDoseAlarm, but this entity has no name, so the message
     * column is not read. time and alarmIds are built the same way.
     */
    public static List<HealthSettingSugarPresureEntity> getPresureAlarm(Context context, String userPhone) {
        List<HealthSettingSugarPresureEntity> alarms = new ArrayList<HealthSettingSugarPresureEntity>();

        HealthSettingSugarPresureEntity alarm;

        int ID;
        boolean enabled;
        int hour;
        int minutes;
        int repeat;
        String flag;
        List<Integer> alarmIds;
        String time;

        ContentResolver cr = context.getContentResolver();

        Cursor cursor = null;

        try {
            cursor = Alarms.getPresureAlarmsCursor(cr, userPhone);

            while (cursor.moveToNext()) {

                enabled = cursor.getInt(cursor
                        .getColumnIndex("enabled")) == 1;

                repeat = cursor.getInt(cursor.getColumnIndex("daysofweek"));

                flag = cursor.getString(cursor.getColumnIndex("flag"));
                Cursor mCursor = Alarms.getAlarmsTimeCursorByFlag(cr, flag);
                time = "";
                alarmIds = new ArrayList<Integer>();
                while (mCursor.moveToNext()) {

                    ID = mCursor.getInt(mCursor
                            .getColumnIndex("_id"));

                    hour = mCursor
                            .getInt(mCursor.getColumnIndex("hour"));
                    minutes = mCursor.getInt(mCursor
                            .getColumnIndex("minutes"));

                    time += (hour < 10 ? "0" + hour : hour) + ":"
                            + (minutes < 10 ? "0" + minutes : minutes) + " ";

                    alarmIds.add(ID);
                }

                mCursor.close();
                alarm = new HealthSettingSugarPresureEntity();
                alarm.setFlag(flag);
                alarm.setEnabled(enabled);
                alarm.setRepeat(repeat);
                alarm.setTime(time);
                alarm.setAlarmIds(alarmIds);

                alarms.add(alarm);
            }
        } finally {


            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    /**
     * Returns a single entity rather than a list. Each outer row overwrites the same object, so
     * with several matching groups only the last one read is kept, and with none the fresh entity
     * comes back unset. The group's message column goes into method, while message receives the
     * encoded member list built below.
     */
    public static HealthSettingSugarEntity getSugarAlarm(Context context, String userPhone) {

        HealthSettingSugarEntity alarm = new HealthSettingSugarEntity();
        int ID;
        int sIndex;
        boolean enabled;
        int hour;
        int minutes;
        int repeats;

        String flag;
        String message;
        List<Integer> alarmIds;
        String time;

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = Alarms.getSugarAlarmsCursor(cr, userPhone);
            while (cursor.moveToNext()) {
                time = "";
                enabled = cursor.getInt(cursor
                        .getColumnIndex("enabled")) == 1;

                flag = cursor.getString(cursor.getColumnIndex("flag"));
                message = cursor.getString(cursor.getColumnIndex("message"));
                Cursor mCursor = Alarms.getAlarmsTimeCursorByFlag(cr, flag);
                // Starts from an empty day set. Each member's days are added to it below, so the
                // entity's repeat covers any day on which some alarm of the group fires.
                Alarm.DaysOfWeek repeat2 = new Alarm.DaysOfWeek(0);
                alarmIds = new ArrayList<Integer>();
                while (mCursor.moveToNext()) {
                    ID = mCursor.getInt(mCursor
                            .getColumnIndex("_id"));

                    sIndex = mCursor.getInt(mCursor.getColumnIndex("s_index"));
                    hour = mCursor.getInt(mCursor
                            .getColumnIndex("hour"));
                    repeats = mCursor.getInt(mCursor.getColumnIndex("daysofweek"));
                    minutes = mCursor.getInt(mCursor
                            .getColumnIndex("minutes"));

                    // Each member is encoded as index,HH:MM,days followed by '#'. For s_index 2 at
                    // 7:30 with daysofweek 3, the text gains "2,07:30,3#".
                    time += sIndex + "," + (hour < 10 ? "0" + hour : hour) + ":"
                            + (minutes < 10 ? "0" + minutes : minutes) + ","
                            + repeats + "#";

                    Alarm.DaysOfWeek _temp = new Alarm.DaysOfWeek(repeats);

                    // 合并该组所有闹铃的重复日
                    for (int j = 0; j < 7; j++) {
                        if (_temp.isSet(j)) {
                            repeat2.set(j, true);
                        }
                    }
                    alarmIds.add(ID);
                }

                mCursor.close();

                alarm.setFlag(flag);
                alarm.setMethod(message);
                alarm.setMessage(time);
                // getCoded turns the merged day set back into the integer form that the
                // constructor took from daysofweek.
                alarm.setRepeat(repeat2.getCoded());
                alarm.setAlarmIds(alarmIds);
                MyLogger.i("enabled", "enabled=" + enabled);
                alarm.setEnabled(enabled);
            }
        } finally {


            if (cursor != null) {
                cursor.close();
            }
        }

        return alarm;
    }

    /**
     * Removes every alarm row of one group and returns how many rows the provider reports deleted.
     */
    public static int delAlarmsByFlag(Context context, String flag) {
        return context.getContentResolver().delete(Alarm.Columns.CONTENT_URI, "flag=?", new String[]{flag});
    }

    /**
     * Reads all user rows with no filter or sort order, so the list follows the provider's default
     * order. A null cursor yields an empty list.
     */
    public static List<UsersEntity> getUsers(Context context) {
        List<UsersEntity> users = new ArrayList<UsersEntity>();
        String[] projection = {"_id", "name", "psd", "nick"};
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(UrlConstant.CONTENT_USER_URI, projection, null,
                    null, null);
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String username = cursor.getString(cursor.getColumnIndex("name"));
                String password = cursor.getString(cursor.getColumnIndex("psd"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));

                UsersEntity userEntity = new UsersEntity();
                userEntity.setId(id);
                userEntity.setUsername(username);
                userEntity.setPassword(password);
                userEntity.setNick(nick);

                users.add(userEntity);
            }
        } finally {


            if (cursor != null) {
                cursor.close();
            }
        }

        return users;
    }

    /**
     * Returns -1 without inserting when a row with this name already exists. Otherwise it returns
     * the new row id parsed from the inserted Uri. The existence check and the insert are separate
     * provider calls.
     */
    public static int addUser(Context context, String username, String password, String nick) {
        if (isUserExits(context, username)) {
            return -1;
        }

        ContentValues values = new ContentValues(3);
        values.put("name", username);
        values.put("psd", password);
        values.put("nick", nick);
        Uri uri = context.getContentResolver().insert(
                UrlConstant.CONTENT_USER_URI, values);

        return (int) ContentUris.parseId(uri);
    }

    /**
     * Changes only the nick of rows whose name matches, and returns the number updated (0 when no
     * user has that name).
     */
    public static int alterUser(Context context, String username, String nick) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("nick", nick);

        return cr.update(UrlConstant.CONTENT_USER_URI, values,
                "name=?", new String[]{username});
    }

    /**
     * The phone value is matched against the name column, the same column addUser fills from
     * username.
     */
    public static int delUserByPhone(Context context, String phone) {
        return context.getContentResolver().delete(UrlConstant.CONTENT_USER_URI, "name=?", new String[]{phone});
    }

    /**
     * Overwrites the psd column for the matching name and returns the count updated.
     */
    public static int UpdateUserpass(Context context, String userPhone, String newPass) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("psd", newPass);

        return cr.update(UrlConstant.CONTENT_USER_URI, values,
                "name=?", new String[]{userPhone});
    }

    /**
     * Renames the user by rewriting the name column. Alarm rows keep the old value in their
     * username column until UpdateAlarmsPhoneByPhone is called with the same pair.
     */
    public static int UpdateUserPhone(Context context, String oldPhone, String newPhone) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("name", newPhone);

        return cr.update(UrlConstant.CONTENT_USER_URI, values,
                "name=?", new String[]{oldPhone});
    }

    /**
     * True when at least one row has this name. Only _id is requested, since just the row count
     * matters.
     */
    public static boolean isUserExits(Context context, String username) {
        ContentResolver cr = context.getContentResolver();
        String[] projection = {"_id"};
        Cursor cursor = null;
        try {
            cursor = cr.query(UrlConstant.CONTENT_USER_URI, projection, "name=?",
                    new String[]{username}, null);
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes by primary key. The int id becomes a string because selection arguments are strings.
     */
    public static int delUser(Context context, int userId) {

        return context.getContentResolver().delete(
                UrlConstant.CONTENT_USER_URI,
                "_id=?",
                new String[]{"" + userId});
    }

    /**
     * All ids are read from the cursor before any Alarms.enableAlarm call is made, so enabling
     * never runs while the query is still being stepped through. A user with no alarms leaves
     * nothing to change.
     */
    public static void alterAlarmsByUsername(Context context, String username, boolean enabled) {
        ContentResolver cr = context.getContentResolver();
        String[] projection = {"_id"};
        Cursor cursor = null;
        List<Integer> alarmIds;
        try {
            cursor = cr.query(
                    Alarm.Columns.CONTENT_URI,
                    projection,
                    "username=?", new String[]{username}, null);
            alarmIds = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                int alarmId = cursor.getInt(cursor.getColumnIndex("_id"));

                alarmIds.add(alarmId);
            }

            for (int i = 0; i < alarmIds.size(); i++) {
                Alarms.enableAlarm(context, alarmIds.get(i), enabled);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes all alarms whose username matches, across every group and type.
     */
    public static int deleteAlarmsByPhone(Context context, String username) {
        return context.getContentResolver().delete(Alarm.Columns.CONTENT_URI, "username=?", new String[]{username});
    }

    /**
     * Moves every alarm from the old username value to newPhone and returns the count updated.
     * Pair it with UpdateUserPhone to keep both tables matched.
     */
    public static int UpdateAlarmsPhoneByPhone(Context context, String username, String newPhone) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("username", newPhone);

        return cr.update(Alarm.Columns.CONTENT_URI, values,
                "username=?", new String[]{username});
    }

    /**
     * Lists each distinct message among the user's type "1" alarms, with how many alarm rows share
     * it. With three rows named A and one named B, the result is [{message=A, count=3},
     * {message=B, count=1}]. One extra count query runs for each distinct message.
     */
    public static List<Map<String, Object>> getDoseInfo(Context context, String userPhone) {
        List<Map<String, Object>> doseList = new ArrayList<Map<String, Object>>();


        ContentResolver cr = context.getContentResolver();
        String name;
        Cursor cursor = null;
        try {
            cursor = cr.query(Alarm.Columns.CONTENT_URI,
                    new String[]{"distinct message"},
                    "username=? and type=?",
                    new String[]{userPhone, "1"}, null);

            while (cursor != null && cursor.moveToNext()) {
                Map<String, Object> medicineMap = new HashMap<>();
                name = cursor.getString(cursor.getColumnIndex("message"));
                Cursor countCursor = cr.query(Alarm.Columns.CONTENT_URI,
                        new String[]{"_id"},
                        "username=? and type=? and message=?",
                        new String[]{userPhone, "1", name}, null);
                int count = countCursor.getCount();
                countCursor.close();
                medicineMap.put("message", name);
                medicineMap.put("count", count);
                doseList.add(medicineMap);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return doseList;
    }

    /**
     * Returns the number of the user's type "2" alarm rows, counting each member alarm rather than
     * each group.
     */
    public static int getPresureInfo(Context context, String userPhone) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(Alarm.Columns.CONTENT_URI,
                    new String[]{"_id"},
                    "username=? and type=?",
                    new String[]{userPhone, "2"}, null);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns an empty map when the user has no type "3" alarms. Otherwise message holds the first
     * row's message and count holds the number of such rows, so four rows give count=4.
     */
    public static Map<String, Object> getSugarInfo(Context context, String userPhone) {
        ContentResolver cr = context.getContentResolver();
        String method;
        int count = 0;
        Cursor cursor = null;
        Map<String, Object> sugarMap = new HashMap<>();
        try {
            cursor = cr.query(Alarm.Columns.CONTENT_URI,
                    new String[]{"message"},
                    "username=? and type=?",
                    new String[]{userPhone, "3"}, null);

            count = cursor.getCount();

            if (cursor == null || !cursor.moveToNext()) {
                return sugarMap;
            }

            method = cursor.getString(cursor.getColumnIndex("message"));

            sugarMap.put("message", method);
            sugarMap.put("count", count);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sugarMap;
    }

}
