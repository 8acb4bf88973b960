/*
 * Stand-in for the Exchange app's own providers that the mail program reads and writes: the
 * provisioning provider (table EasPolicy, the device policy each account's server sent) and the
 * Exchange calendar provider. Each authority it is registered under gets a SQLite database in
 * memory; the first path segment of a URI names the table, a second one a row id. EasPolicy
 * starts empty (the plain server sends no policy); other tables are made, and columns added, as
 * rows are written.
 */
package com.lge.exchange;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lge.exchangecommon.provider.EasPolicy;

import java.util.HashMap;
import java.util.Map;

public class ExchangeProvider extends ContentProvider {
    private final Map<String, SQLiteDatabase> mDatabases = new HashMap<String, SQLiteDatabase>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase db(Uri uri) {
        SQLiteDatabase db = mDatabases.get(uri.getAuthority());
        if (db == null) {
            db = SQLiteDatabase.create(null);
            StringBuilder sql = new StringBuilder("create table " + EasPolicy.TABLE_NAME + " (_id integer primary key autoincrement");
            for (String column : EasPolicy.CONTENT_PROJECTION) {
                if (!"_id".equals(column)) sql.append(", ").append(column).append(" numeric");
            }
            db.execSQL(sql.append(")").toString());
            mDatabases.put(uri.getAuthority(), db);
        }
        return db;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static boolean exists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] { table });
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Makes the table, and any column the values name, if missing. */
    private static void ensure(SQLiteDatabase db, String table, ContentValues values) {
        if (!exists(db, table)) {
            db.execSQL("create table \"" + table + "\" (_id integer primary key autoincrement)");
        }
        Cursor c = db.rawQuery("select * from \"" + table + "\" limit 0", null);
        try {
            for (String key : values.keySet()) {
                if (c.getColumnIndex(key) < 0) db.execSQL("alter table \"" + table + "\" add column \"" + key + "\"");
            }
        } finally {
            c.close();
        }
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        return selection == null ? "_id=?" : "_id=? and (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) return selectionArgs;
        return DatabaseUtils.appendSelectionArgs(new String[] { String.valueOf(ContentUris.parseId(uri)) }, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = db(uri);
        if (!exists(db, table(uri))) return new MatrixCursor(projection != null ? projection : new String[] { "_id" });
        return db.query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = db(uri);
        ensure(db, table(uri), values);
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://" + uri.getAuthority() + "/" + table(uri)), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = db(uri);
        ensure(db, table(uri), values);
        return db.update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = db(uri);
        if (!exists(db, table(uri))) return 0;
        return db.delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
