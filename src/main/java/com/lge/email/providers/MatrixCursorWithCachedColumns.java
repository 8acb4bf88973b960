/*
 * Extends MatrixCursor so that column names resolve to indexes through a HashMap built once at
 * construction.
 */
package com.lge.email.providers;

import android.database.MatrixCursor;

import java.util.HashMap;
import java.util.Map;

public class MatrixCursorWithCachedColumns extends MatrixCursor {
    private final Map<String, Integer> mColumnNameMap;

    public MatrixCursorWithCachedColumns(String[] columnNames, int initialCapacity) {
        super(columnNames, initialCapacity);
        // Cache column name to index mapping
        int length = columnNames.length;
        // A capacity equal to the column count with load factor 1 fits every name without
        // rehashing; when a name repeats, the later index overwrites the earlier one.
        mColumnNameMap = new HashMap<String, Integer>(length, 1f);
        for (int i = 0; i < length; i++) {
            mColumnNameMap.put(columnNames[i], i);
        }
    }

    public MatrixCursorWithCachedColumns(String[] columnNames) {
        this(columnNames, 16);
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Look up the index in the cached column name map
        final Integer index = mColumnNameMap.get(columnName);
        // An unknown name returns -1, the value the Cursor contract uses for a missing column.
        return index != null ? index : -1;
    }

}
