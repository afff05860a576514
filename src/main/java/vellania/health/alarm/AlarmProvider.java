/*
 * Content provider over one SQLite file, health.db, which holds the alarm and users tables. Each
 * call maps the URI to a table name through the UriMatcher and passes selection, arguments and
 * values straight to SQLiteDatabase, so callers write their own WHERE clauses. The database opens
 * lazily on the first query or write.
 */
package vellania.health.alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * authority vellania.health：
 * alarm 表（Alarm.Columns.CONTENT_URI）和 users 表（UrlConstant.CONTENT_USER_URI，列 _id, name, psd, nick）。
 * 查询时 URI 参数 groupBy 作为 GROUP BY 子句（见 Alarms 的分组查询）。
 */
public class AlarmProvider extends ContentProvider {

    /**
     * Query-parameter name whose value becomes the GROUP BY clause. For example, groupBy=flag
     * gives one row per flag, with non-aggregated columns taken from one row of each group, as
     * SQLite allows.
     */
    static final String GROUP_BY = "groupBy";

    private static final int ALARMS = 1;
    private static final int USERS = 2;

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURLMatcher.addURI("vellania.health", "alarm", ALARMS);
        sURLMatcher.addURI("vellania.health", "users", USERS);
    }

    private SQLiteOpenHelper mOpenHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version 1; onCreate runs only when the database file does not exist yet.
            super(context, "health.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY, hour INTEGER, minutes INTEGER, "
                    + "daysofweek INTEGER, enabled INTEGER, message TEXT, flag TEXT, type INTEGER, "
                    + "username TEXT, s_index INTEGER)");
            db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY, name TEXT, psd TEXT, nick TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Any URI other than the two registered paths throws IllegalArgumentException, including one
     * with an id appended. Query parameters do not affect the match.
     */
    private static String getTable(Uri uri) {
        switch (sURLMatcher.match(uri)) {
            case ALARMS:
                return "alarm";
            case USERS:
                return "users";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // HAVING is always null; sortOrder may be an expression such as min(_id), which orders
        // groups by their earliest row.
        return mOpenHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs,
                uri.getQueryParameter(GROUP_BY), null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = mOpenHelper.getWritableDatabase().insert(getTable(uri), null, values);
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, so this check raises an
        // exception rather than returning a URI with that id.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }
}
