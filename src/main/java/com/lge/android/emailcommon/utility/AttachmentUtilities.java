/*
 * Where attachment files live (files/attachments/<account>/<attachment id>, EML copies under
 * files/attachments/<account>/EML/<service type>, the name the composer gives them in
 * MailWriteUtil.getAttachmentUriByName), their content URIs (the attachment provider's
 * <prefix>/<account>/<id>/RAW), saving downloaded content and deleting files with their rows.
 */
package com.lge.android.emailcommon.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class AttachmentUtilities {
    public static File getAttachmentDirectory(Context context, long accountId) {
        // The directory is only named, not created here; account 2 gives <files
        // dir>/attachments/2.
        return new File(context.getFilesDir(), "attachments/" + accountId);
    }

    public static File getAttachmentFilename(Context context, long accountId, long attachmentId) {
        // The file name is the decimal attachment id, so account 2, attachment 15 gives
        // attachments/2/15.
        return new File(getAttachmentDirectory(context, accountId), Long.toString(attachmentId));
    }

    public static File getApplicationEMLDataDirectory(Context context, int accountId, int serviceType) {
        File dir = new File(getAttachmentDirectory(context, accountId), "EML/" + serviceType);
        // mkdirs also creates the account directory; its result is not checked, so the File is
        // returned either way. Account 2, service type 1 gives attachments/2/EML/1.
        dir.mkdirs();
        return dir;
    }

    public static Uri getAttachmentUri(long accountId, long id) {
        // Account 2, attachment 15 gives <prefix>/2/15/RAW; saveAttachment stores this string in
        // the row's contentUri column.
        return Uri.parse(EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX).buildUpon()
                .appendPath(Long.toString(accountId)).appendPath(Long.toString(id))
                .appendPath("RAW").build();
    }

    /** The text after the last dot of a file name, or null. */
    public static String getFilenameExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // A dot at the end gives null, and a leading dot counts: "a.pdf" gives "pdf", "a." null,
        // "archive.tar.gz" "gz", ".profile" "profile".
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }

    /** The given MIME type unless it is empty or generic; else the one of the file extension. */
    public static String inferMimeType(String fileName, String mimeType) {
        if (mimeType != null && !mimeType.isEmpty() && !"application/octet-stream".equalsIgnoreCase(mimeType)) {
            return mimeType;
        }
        String extension = getFilenameExtension(fileName);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        // An unknown or missing extension ends at the generic type, so the result is never null.
        return type != null ? type : "application/octet-stream";
    }

    /** A file path for a file: URI or the display name a content: URI reports. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the display-name column is asked for, so a content: URI yields a bare name, not a
        // filesystem path.
        Cursor c = context.getContentResolver().query(uri,
                new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
        try {
            // A null cursor or an empty result falls back to the URI's path; the finally closes
            // the cursor on every path.
            return c != null && c.moveToFirst() ? c.getString(0) : uri.getPath();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Stores the content as the attachment's file and marks the row downloaded (uiState 3, status DOWNLOADED). */
    public static void saveAttachment(Context context, InputStream in, EmailContent.Attachment attachment) {
        File file = getAttachmentFilename(context, attachment.mAccountKey, attachment.mId);
        file.getParentFile().mkdirs();
        long size;
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // copyLarge counts bytes as a long, so content over 2 GB keeps its true size.
                size = IOUtils.copyLarge(in, out);
            } finally {
                // Both streams are closed whether or not the copy succeeded; the caller's input
                // stream is closed here too.
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // A failed open, copy or close removes the partial file and returns before the row or
            // the object is touched.
            file.delete();
            return;
        }
        String contentUri = getAttachmentUri(attachment.mAccountKey, attachment.mId).toString();
        ContentValues cv = new ContentValues();
        cv.put("size", size);
        cv.put("contentUri", contentUri);
        // uiState 3 and the DOWNLOADED status (swig value 3) go into one update of the attachment
        // row together with size and contentUri, and the in-memory object is changed only after
        // that update.
        cv.put("uiState", 3);
        cv.put("status", EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED.swigValue());
        EmailContent.update(context, EmailContent.Attachment.CONTENT_URI, attachment.mId, cv);
        attachment.mSize = size;
        attachment.setContentUri(contentUri);
        attachment.mUiState = 3;
    }

    /** Writes the message's status after one of its attachments arrived. */
    public static void updateMessage(Context context, long messageId, int messageStatus) {
        ContentValues cv = new ContentValues();
        cv.put("messageStatus", messageStatus);
        EmailContent.update(context, EmailContent.Message.CONTENT_URI, messageId, cv);
    }

    public static void deleteAttachmentFile(Context context, long accountId, Long attachmentId) {
        // Only the file is removed; the attachment row stays, and a missing file is not an error.
        getAttachmentFilename(context, accountId, attachmentId).delete();
    }

    public static void deleteAllAttachmentFiles(Context context, long accountId, long messageId) {
        // Reads the message's attachment rows and deletes each file; the rows themselves stay.
        for (EmailContent.Attachment a : EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId)) {
            getAttachmentFilename(context, accountId, a.mId).delete();
        }
    }

    public static void deleteAllMailboxAttachmentFiles(Context context, long accountId, long mailboxId) {
        Cursor c = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                new String[] { "_id" }, "mailboxKey=?", new String[] { Long.toString(mailboxId) }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    deleteAllAttachmentFiles(context, accountId, c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
    }

    public static void deleteAllAccountAttachmentFiles(Context context, long accountId) {
        // deleteQuietly removes the account directory recursively, EML copies included, and raises
        // nothing when it is absent.
        FileUtils.deleteQuietly(getAttachmentDirectory(context, accountId));
    }

    public static void deleteAllEmlAttachmentFiles(Context context) {
        File[] accounts = new File(context.getFilesDir(), "attachments").listFiles();
        // listFiles gives null when the attachments directory is absent, which the loop condition
        // handles; only each account's EML subdirectory is removed.
        for (int i = 0; accounts != null && i < accounts.length; i++) {
            FileUtils.deleteQuietly(new File(accounts[i], "EML"));
        }
    }
}
