/*
 * Maps one row of the per-account settings table to public fields and back, for use through the
 * email content provider. initAccountSettings must run before any instance is created or queried,
 * because CONTENT_URI stays null until then and the constructor, restore and the static query all
 * read it. toContentValues writes every field under its column name for inserts and updates, while
 * restore fills the fields from a cursor row by looking up each column by name. The static helpers
 * fetch the settings for one account key and update a row by id, logging the failures they catch
 * instead of throwing.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

import com.lge.android.emailcommon.log.LogUtils;

public final class AccountSettings extends EmailContent implements EmailContent.AccountSettingsColumns {

    public static final String TABLE_NAME = "AccountSettings";

    /**
     * Set only by initAccountSettings; it is null before that call, so instances built earlier
     * start with a null base URI.
     */
    public static Uri CONTENT_URI;

    public static void initAccountSettings() {
        // Appends the table segment to the provider's root URI by string concatenation, giving the
        // root followed by /accountSettings.
        AccountSettings.CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/accountSettings");
    }

    // Public projection
    static public final String[] CONTENT_PROJECTION = new String[] {
        "_id", "accountKey",
        "useSignature", "signatureData",
        "htmlSignatureData", "syncInterval",
        "usPeakDay", "usPeakStartTimeH",
        "usPeakStartTimeM", "usPeakEndTimeH",
        "usPeakEndTimeM", "usInPeakInterval",
        "usOffPeakInterval", "usWhenRoaming",
        "emailRetrieveDate", "maxMailCount",
        "messageFormat", "messageSizeLimit",
        "downloadOverWifi", "fileSizeDownloadOverWifi",
        "deleteFromServer", "syncSMS",
        "syncNote", "calendarSyncDate",
        "autoResendTime", "alwaysCcBcc",
        "galSearch", "notifyNewEmail",
        "notiRingtoneData", "notiVibrateType",
        "autoSyncEnable", "headersForUnreadEmail",
        "notifySentMail"
    };

    /**
     * Key of the account that owns this row; the static lookup matches on this column, not on _id.
     */
    public long mAccountKey;

    /**
     * The settings fields are boxed, so an unset value stays null in a fresh instance and
     * toContentValues stores a null for that column. After restore every Integer field is
     * non-null, because getInt returns a primitive that is autoboxed.
     */
    public Integer mUseSignature;

    public String msignatureData;

    public String mHtmlSignatureData;

    public Integer mSyncInterval;

    public Integer mUsPeakDay;

    public Integer mUsPeakStartTimeH;

    public Integer mUsPeakStartTimeM;

    public Integer mUsPeakEndTimeH;

    public Integer mUsPeakEndTimeM;

    public Integer mUsInPeakInterval;

    public Integer mUsOffPeakInterval;

    public Integer mUsWhenRoaming;

    public Integer mEmailRetrieveDate;

    public Integer mMaxMailCount;

    public Integer mMessageFormat;

    public Integer mMessageSizeLimit;

    public Integer mDownloadOverWifi;

    public Integer mDeleteFromServer;

    public Integer mSyncSMS;

    public Integer mSyncNote;

    public Integer mCalendarSyncDate;

    public Integer mAutoResendTime;

    public Integer mAlwaysCcBcc;

    public Integer mGalSearch;

    public Integer mNotifyNewEmail;

    public String mNotiRingtoneData;

    public Integer mNotiVibrateType;

    public Integer mAutoSyncEnable;

    public Integer mHeadersForUnreadEmail;

    public Integer mNotifySentMail;

    /**
     * Captures CONTENT_URI at construction time, so initAccountSettings has to have run first.
     */
    public AccountSettings() {
        mBaseUri = CONTENT_URI;
    }

    /**
     * Copies every field, nulls included, so an update with these values overwrites all listed
     * columns of the row, not just the ones that were set.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("accountKey", mAccountKey);
        values.put("useSignature", mUseSignature);
        values.put("signatureData", msignatureData);
        values.put("htmlSignatureData", mHtmlSignatureData);
        values.put("syncInterval", mSyncInterval);
        values.put("usPeakDay", mUsPeakDay);
        values.put("usPeakStartTimeH", mUsPeakStartTimeH);
        values.put("usPeakStartTimeM", mUsPeakStartTimeM);
        values.put("usPeakEndTimeH", mUsPeakEndTimeH);
        values.put("usPeakEndTimeM", mUsPeakEndTimeM);
        values.put("usInPeakInterval", mUsInPeakInterval);
        values.put("usOffPeakInterval", mUsOffPeakInterval);
        values.put("usWhenRoaming", mUsWhenRoaming);
        values.put("emailRetrieveDate", mEmailRetrieveDate);
        values.put("maxMailCount", mMaxMailCount);
        values.put("messageFormat", mMessageFormat);
        values.put("messageSizeLimit", mMessageSizeLimit);
        values.put("downloadOverWifi", mDownloadOverWifi);
        values.put("deleteFromServer", mDeleteFromServer);
        values.put("syncSMS", mSyncSMS);
        values.put("syncNote", mSyncNote);
        values.put("calendarSyncDate", mCalendarSyncDate);
        values.put("autoResendTime", mAutoResendTime);
        values.put("alwaysCcBcc", mAlwaysCcBcc);
        values.put("galSearch", mGalSearch);
        values.put("notifyNewEmail", mNotifyNewEmail);
        values.put("notiRingtoneData", mNotiRingtoneData);
        values.put("notiVibrateType", mNotiVibrateType);
        values.put("autoSyncEnable", mAutoSyncEnable);
        values.put("headersForUnreadEmail", mHeadersForUnreadEmail);
        values.put("notifySentMail", mNotifySentMail);
        return values;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor's column order does not matter,
     * but every column named here must be in its projection. The caller positions the cursor;
     * restore never moves it.
     */
    @Override
    public void restore(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndex("_id"));
        // Re-reads CONTENT_URI so that an instance built before initAccountSettings picks up the
        // current value.
        mBaseUri = CONTENT_URI;
        mAccountKey = cursor.getLong(cursor.getColumnIndex("accountKey"));
        mUseSignature = cursor.getInt(cursor.getColumnIndex("useSignature"));
        msignatureData = cursor.getString(cursor.getColumnIndex("signatureData"));
        mHtmlSignatureData = cursor.getString(cursor.getColumnIndex("htmlSignatureData"));
        mSyncInterval = cursor.getInt(cursor.getColumnIndex("syncInterval"));
        mUsPeakDay = cursor.getInt(cursor.getColumnIndex("usPeakDay"));
        mUsPeakStartTimeH = cursor.getInt(cursor.getColumnIndex("usPeakStartTimeH"));
        mUsPeakStartTimeM = cursor.getInt(cursor.getColumnIndex("usPeakStartTimeM"));
        mUsPeakEndTimeH = cursor.getInt(cursor.getColumnIndex("usPeakEndTimeH"));
        mUsPeakEndTimeM = cursor.getInt(cursor.getColumnIndex("usPeakEndTimeM"));
        mUsInPeakInterval = cursor.getInt(cursor.getColumnIndex("usInPeakInterval"));
        mUsOffPeakInterval = cursor.getInt(cursor.getColumnIndex("usOffPeakInterval"));
        mUsWhenRoaming = cursor.getInt(cursor.getColumnIndex("usWhenRoaming"));
        mEmailRetrieveDate = cursor.getInt(cursor.getColumnIndex("emailRetrieveDate"));
        mMaxMailCount = cursor.getInt(cursor.getColumnIndex("maxMailCount"));
        mMessageFormat = cursor.getInt(cursor.getColumnIndex("messageFormat"));
        mMessageSizeLimit = cursor.getInt(cursor.getColumnIndex("messageSizeLimit"));
        mDownloadOverWifi = cursor.getInt(cursor.getColumnIndex("downloadOverWifi"));
        mDeleteFromServer = cursor.getInt(cursor.getColumnIndex("deleteFromServer"));
        mSyncSMS = cursor.getInt(cursor.getColumnIndex("syncSMS"));
        mSyncNote = cursor.getInt(cursor.getColumnIndex("syncNote"));
        mCalendarSyncDate = cursor.getInt(cursor.getColumnIndex("calendarSyncDate"));
        mAutoResendTime = cursor.getInt(cursor.getColumnIndex("autoResendTime"));
        mAlwaysCcBcc = cursor.getInt(cursor.getColumnIndex("alwaysCcBcc"));
        mGalSearch = cursor.getInt(cursor.getColumnIndex("galSearch"));
        mNotifyNewEmail = cursor.getInt(cursor.getColumnIndex("notifyNewEmail"));
        mNotiRingtoneData = cursor.getString(cursor.getColumnIndex("notiRingtoneData"));
        mNotiVibrateType = cursor.getInt(cursor.getColumnIndex("notiVibrateType"));
        mAutoSyncEnable = cursor.getInt(cursor.getColumnIndex("autoSyncEnable"));
        mHeadersForUnreadEmail = cursor.getInt(cursor.getColumnIndex("headersForUnreadEmail"));
        mNotifySentMail = cursor.getInt(cursor.getColumnIndex("notifySentMail"));
    }

    /**
     * Returns the _id loaded by the last restore call.
     */
    public long getId() {
        return mId;
    }

    /**
     * Returns the settings row whose accountKey equals the given key. It returns null when no row
     * matches, when the query yields no cursor, or when any exception occurs. For key 5 the
     * selection is accountKey=5, and only the first matching row is used.
     */
    public static AccountSettings restoreAccountSettingsWithId(Context context, int accountKey) {
        String where = "accountKey" + "=" + accountKey;

        AccountSettings selectedAccountSettings = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION, where,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    selectedAccountSettings = new AccountSettings();
                    selectedAccountSettings.restore(cursor);
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // on every path.
                    return selectedAccountSettings;
                }
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "Exception while [restoring AccountSettings] ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Updates the row at baseUri with the id appended, for example baseUri/7 for id 7, and returns
     * the provider's count of changed rows. The result is -1 only when the store is full; other
     * exceptions propagate to the caller.
     */
    public static int update(Context context, Uri baseUri, long id, ContentValues cv) {
        int result = -1;
        try {
            result = context.getContentResolver().update(
                    ContentUris.withAppendedId(baseUri, id), cv, null, null);
        } catch (SQLiteFullException execption) {
            LogUtils.e("SQLiteFullException in update , when device memory is full ", execption);
        }
        return result;
    }
}
