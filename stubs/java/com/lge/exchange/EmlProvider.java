/*
 * Stand-in for the Exchange app's eml provider (content://com.lge.exchange.eml.provider/<message
 * id>): the program writes a signed/encrypted mail there as MIME before sending it; this keeps the
 * file under the cache directory (eml/<message id>.eml) for the send to read.
 */
package com.lge.exchange;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class EmlProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lge.exchange.eml.provider";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The file that holds the MIME text written for the message. */
    public static File emlFile(File cacheDir, String messageId) {
        return new File(new File(cacheDir, "eml"), messageId + ".eml");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = emlFile(getContext().getCacheDir(), uri.getLastPathSegment());
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "message/rfc822";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return emlFile(getContext().getCacheDir(), uri.getLastPathSegment()).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
