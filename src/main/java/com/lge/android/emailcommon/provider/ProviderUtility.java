/*
 * One value from the first row of a query, or a default when there is no row.
 */
package com.lge.android.emailcommon.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Runs one content resolver query and returns a single column from the first row as a String, Long
 * or Integer. Each getter closes its cursor in a finally block. Each one returns its fallback when
 * the provider gives no cursor or the result has no rows.
 */
public class ProviderUtility {
    private static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static String getFirstRowString(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, int column) {
        // column is a position among the result's columns, which is an index into projection when
        // a projection is given.
        Cursor c = query(context, uri, projection, selection, selectionArgs, sortOrder);
        if (c == null) {
            // The String form takes no default, so both a missing cursor and an empty result give
            // null.
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(column) : null;
        } finally {
            c.close();
        }
    }

    public static Long getFirstRowLong(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, int column, Long defaultValue) {
        Cursor c = query(context, uri, projection, selection, selectionArgs, sortOrder);
        if (c == null) {
            return defaultValue;
        }
        try {
            // Only the first row is read, so sortOrder decides which row counts; with no rows and
            // a default of -1L, the result is -1.
            return c.moveToFirst() ? Long.valueOf(c.getLong(column)) : defaultValue;
        } finally {
            c.close();
        }
    }

    public static Integer getFirstRowInt(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, int column, Integer defaultValue) {
        Cursor c = query(context, uri, projection, selection, selectionArgs, sortOrder);
        if (c == null) {
            return defaultValue;
        }
        try {
            // As in the Long form, a missing cursor or an empty result gives defaultValue, which
            // may itself be null.
            return c.moveToFirst() ? Integer.valueOf(c.getInt(column)) : defaultValue;
        } finally {
            c.close();
        }
    }
}
