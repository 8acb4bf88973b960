/*
 * Stores command records (app ID, command, server ID, parent ID and folder flag) in one SQLite
 * table and exposes them through content URIs for the whole table or one row by _id. A private
 * helper creates the table on first open and, on a version change, drops and recreates it.
 * onCreate opens one writable database that all later calls share. Inserts, updates and deletes
 * notify observers on the URI they changed, and query cursors register for those notifications, so
 * open cursors learn of changes made through this provider.
 */
package com.lge.providers.sqt;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

public class SqtProvider extends ContentProvider {
    public static final String AUTHORITIES = "com.lge.providers.sqt";
    private static final String TAG = "SqtProvider";

    public static final String INDEX = BaseColumns._ID;
    public static final String APPID = "AppID";
    public static final String CMD = "Cmd";
    public static final String SERVERID = "ServerId";
    public static final String PARENTID = "ParentId";
    public static final String ISFOLDER= "IsFolder";
    /**
     * These positions follow the column order in createTables, so they hold for cursors queried
     * with a null projection.
     */
    public static final int INDEX_COLUMNINDEX = 0;
    public static final int APPID_COLUMNINDEX = 1;
    public static final int CMD_COLUMNINDEX = 2;
    public static final int SERVERID_COLUMNINDEX = 3;
    public static final int PARENTID_COLUMNINDEX = 4;
    public static final int ISFOLDER_COLUMNINDEX = 5;

    /**
     * database name
     */
    private static final String DATABASE_NAME = "sqt.db";
    /**
     database version
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * must be the same value as which is passed into UriMatcher
     */
    private static final int SQTREC = 1;
    /**
     * Matches the table path followed by a numeric segment; the digits are read as the row _id.
     */
    private static final int SQTREC_ID = 2;

    /**
     * SQT TABLE NAME
     */
    private static final String SQTDB_TABLE_NAME = "TEASSQTRec";

    /**
     * Base URI for inserts and table queries; single rows are addressed by appending their _id.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/" + SQTDB_TABLE_NAME);

    private static final UriMatcher sUriMatcher;
    static{
        // URIs not registered below map to NO_MATCH, and every method throws for them.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITIES, SQTDB_TABLE_NAME, SQTREC);
        sUriMatcher.addURI(AUTHORITIES, SQTDB_TABLE_NAME+"/#", SQTREC_ID);
    }

    private SqtDatabaseHelper mOpenHelper;
    /**
     * Opened once in onCreate and reused by every query and write.
     */
    private SQLiteDatabase sqtDB;

    /**
     * SqtDatabaseHelper is a helper class to manage SQT database creation
     * and version management
     */
    private static class SqtDatabaseHelper extends SQLiteOpenHelper {

        SqtDatabaseHelper(Context context) {
            // Raising DATABASE_VERSION makes the framework call onUpgrade on the next open.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // An upgrade drops all stored rows before recreating the empty table.
            dropTables(db);
            createTables(db);
        }

        private static void createTables(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SQTDB_TABLE_NAME + "(" + INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    APPID + " INTEGER, " + CMD + " INTEGER, " +
                    SERVERID + " TEXT, " + PARENTID + " TEXT, " + ISFOLDER + " INTEGER);");
        }

        private static void dropTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + SQTDB_TABLE_NAME + ";");
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new SqtDatabaseHelper(getContext());
        // The first call creates the database file and runs the helper's onCreate.
        sqtDB = mOpenHelper.getWritableDatabase();
        return (sqtDB == null) ? false : true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        // Inserts accept only the table URI; an item URI such as one ending in /5 throws.
        if (sUriMatcher.match(uri) != SQTREC) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            // The copy lets the checks and the insert work without changing the caller's object.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // All five data columns are required, and a missing one throws before anything is written.
        if (values.containsKey(APPID) == false) {
            throw new SQLException("AppID is not set!!");
        }

        if (values.containsKey(CMD) == false) {
            throw new SQLException("Cmd is not set!!");
        }

        if (values.containsKey(SERVERID) == false) {
            throw new SQLException("ServerId is not set!!");
        }

        if (values.containsKey(PARENTID) == false) {
            throw new SQLException("ParentId is not set!!");
        }

        if (values.containsKey(ISFOLDER) == false) {
            throw new SQLException("IsFolder is not set!!");
        }

        // APPID is the null-column hack, used only for an empty values set, which the checks above
        // rule out.
        long rowId = sqtDB.insert(SQTDB_TABLE_NAME, APPID, values);
        // insert returns -1 on failure and row IDs start at 1, so any positive value is a new row;
        // ID 7 yields the URI ending in /TEASSQTRec/7.
        if (rowId > 0) {
            Uri sqtUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(sqtUri, null);
            return sqtUri;
        }

        throw new SQLException("Failed to insert row into "+uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
            case SQTREC:
                qb.setTables(SQTDB_TABLE_NAME);
                break;
            case SQTREC_ID:
                qb.setTables(SQTDB_TABLE_NAME);
                // Segment 0 is the table name and segment 1 the numeric ID, so /TEASSQTRec/12
                // restricts rows to _id=12.
                qb.appendWhere(INDEX + "=" + uri.getPathSegments().get(1));
                break;
            default:
                // query throws IllegalStateException for an unknown URI, while the other methods
                // throw IllegalArgumentException.
                throw new IllegalStateException("Unknown URL: " + uri.toString());
        }

        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // With no sort order given, rows come back by ascending _id, which is insertion order.
            orderBy = INDEX;
        } else {
            orderBy = sortOrder;
        }

        Cursor c = qb.query(sqtDB, projection, selection,
                            selectionArgs, null, null, orderBy);

        // Ties the cursor to the requested URI so a notifyChange on that URI reaches it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = 0;

        switch (sUriMatcher.match(uri)) {
            case SQTREC:
                count = sqtDB.update(SQTDB_TABLE_NAME, values, where,
                                     whereArgs);
                break;
            case SQTREC_ID:
                String segment = uri.getPathSegments().get(1);
                count = sqtDB.update(SQTDB_TABLE_NAME, values,
                                     INDEX + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;

        switch (sUriMatcher.match(uri)) {
            case SQTREC:
                count = sqtDB.delete(SQTDB_TABLE_NAME, where,
                                     whereArgs);
                break;
            case SQTREC_ID:
                String segment = uri.getPathSegments().get(1);
                // Same pattern as update: the ID comes first and any caller where is appended
                // inside parentheses.
                count = sqtDB.delete(SQTDB_TABLE_NAME, INDEX + "=" + segment
                                     + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notification is sent even when the count of deleted rows is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the directory MIME type for the table URI and the item type for a single-row
        // URI.
        switch (sUriMatcher.match(uri)) {
            case SQTREC:
                return "vnd.android.cursor.dir/vnd.lge.providers.sqt";
            case SQTREC_ID:
                return "vnd.android.cursor.item/vnd.lge.providers.sqt";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }
}
