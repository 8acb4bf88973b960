/*
 * Stand-in for the Exchange app's directory provider (content://com.android.exchange.directory
 * .provider/data/emails/filter/<text>?account_name=..): a global address list lookup answered
 * from the users of ExchangeServer; an account the server does not know gets the error extra
 * RESULT = 6, as the real provider reports it.
 */
package com.lge.exchange;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * query checks account_name before anything else, then adds one row per lookup match up to the
 * limit parameter, putting the display name in both name columns and the address in data1; other
 * columns stay null.
 */
public class DirectoryProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.exchange.directory.provider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] { "display_name", "display_name_alt", "data1" };
        Bundle extras = new Bundle();
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.setExtras(extras);
        if (ExchangeServer.findUser(uri.getQueryParameter("account_name")) == null) {
            extras.putInt("RESULT", 6);
            return cursor;
        }
        String limit = uri.getQueryParameter("limit");
        int max = limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit);
        for (ExchangeServer.User u : ExchangeServer.lookup(uri.getLastPathSegment())) {
            if (cursor.getCount() >= max) break;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if ("display_name".equals(columns[i]) || "display_name_alt".equals(columns[i])) row[i] = u.displayName;
                else if ("data1".equals(columns[i])) row[i] = u.address;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
