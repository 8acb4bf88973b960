/*
 * Inserts and removes per-account IRM template rows through the content resolver at one URI. save
 * inserts caller-built ContentValues, and delete removes every row whose accountID matches. Both
 * log the reason and return false on a null context or values, or on a negative result.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lge.android.emailcommon.log.LogTag;
import com.lge.android.emailcommon.log.LogUtils;

public class AccountIrmTemplate {
    public static final String LOG_TAG = LogTag.getLogTag();

    public static final Uri URI = Uri.parse(EmailContent.CONTENT_URI + "/accountIRMTemplate");

    public static boolean save(Context context, ContentValues contentValues) {
        if (context == null) {
            LogUtils.e(LOG_TAG, "context is null");
            return false;
        }

        if (contentValues == null) {
            LogUtils.e(LOG_TAG, "contentValues is null");
            return false;
        }

        final ContentResolver resolver = context.getContentResolver();
        final Uri resultUri = resolver.insert(URI, contentValues);
        if (resultUri == null) {
            LogUtils.e(LOG_TAG, "save fails");
            return false;
        }
        // parseId reads the id from the returned row URI, and a negative id is taken as a failed
        // insert.
        final int resultId = (int) ContentUris.parseId(resultUri);
        if (resultId < 0) {
            LogUtils.e(LOG_TAG, "save fails");
            return false;
        }

        LogUtils.d(LOG_TAG, "save success");
        return true;
    }

    public static boolean delete(Context context, int accountID) {
        if (context == null) {
            LogUtils.e(LOG_TAG, "context is null");
            return false;
        }

        // should be >= NORMAL_ACCOUNTID_VALUE
        if (accountID < NORMAL_ACCOUNTID_VALUE) {
            LogUtils.e(LOG_TAG, "accountId is abnormal");
            return false;
        }

        // delete its IRM template information
        String where = "accountID=" + accountID;
        // The result is the number of rows removed, so an account with no rows gives 0 and still
        // reports success.
        final int resultId = context.getContentResolver().delete(URI, where, null);
        if (resultId < 0) {
            LogUtils.e(LOG_TAG, "delete fails");
            return false;
        }

        LogUtils.d(LOG_TAG, "delete success");
        return true;
    }

    public static final int  NORMAL_TABLE_ROW           = 0;
    /**
     * The lowest account ID delete accepts, so an ID of 0 is rejected before any query.
     */
    public static final int  NORMAL_ACCOUNTID_VALUE     = 1;
} // end of AccountIrmTemplate
