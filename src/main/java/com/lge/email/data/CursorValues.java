package com.lge.email.data;

import android.database.Cursor;

/** Reads a column of the current cursor row by name; an absent column or NULL gives the default. */
final class CursorValues {
    private CursorValues() {
    }

    static int getInt(Cursor c, String column, int defaultValue) {
        int index = c.getColumnIndex(column);
        return (index < 0 || c.isNull(index)) ? defaultValue : c.getInt(index);
    }

    static long getLong(Cursor c, String column, long defaultValue) {
        int index = c.getColumnIndex(column);
        return (index < 0 || c.isNull(index)) ? defaultValue : c.getLong(index);
    }

    static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }
}
