/*
 * Serves saved attachment files under the attachment provider URIs the program hands out
 * (EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX/<account>/<attachment id>/RAW, built by
 * AttachmentUtilities.getAttachmentUri, or /<account>/<file name>/RAW, the composer's name of a
 * file in the account's attachment folder, MailWriteUtil.getAttachmentUriByName): viewers,
 * "save as", sending and other apps open them read-only, and the type is the attachment row's MIME type.
 */
package com.lge.email.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.AttachmentUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class AttachmentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File file = new File(AttachmentUtilities.getAttachmentDirectory(getContext(),
                    Long.parseLong(segments.get(0))), segments.get(1));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (NumberFormatException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        Cursor c = getContext().getContentResolver().query(EmailContent.Attachment.CONTENT_URI,
                new String[] { "mimeType" }, "_id=?", new String[] { segments.get(1) }, null);
        try {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
