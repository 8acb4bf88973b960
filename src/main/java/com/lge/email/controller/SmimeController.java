/*
 * Stores and reads S/MIME data for each message and S/MIME settings for each account. Encryption
 * and signature strings are written to the message S/MIME info provider as rows keyed by msgID,
 * and read back through SmimeCursorFactory queries. setSignatureInfo uses checkIsSavedSmimeInfo to
 * choose between insert and update. Account settings go through EmailAccountPreferences keyed by
 * account id, with fixed defaults when unset. The instance holds no state, and get lazily creates
 * one shared instance.
 */
package com.lge.email.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.controller.cursor.SmimeCursorFactory;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.smime.SmimeLog;

public class SmimeController {

    /**
     * Volatile so the double-checked locking in get publishes a fully constructed instance.
     */
    private static volatile SmimeController sInstance = null;

    public static SmimeController get() {
        if(sInstance == null) {
            synchronized (SmimeController.class) {
                if (sInstance == null) {
                    sInstance = new SmimeController();
                }
            }
        }

        return sInstance;
    }

    /**
     * S/MIME encryption을 위한 함수
     * encrypt body 설정
     */
    public MSRETURN setEncryptionInfo(long msgKey, String encryptionInfo) {
        // A non-positive key or null info skips the write, yet success is returned either way. The
        // row is updated when one already exists for msgID, as in setSignatureInfo.
        if (msgKey > 0 && encryptionInfo != null) {
            ContentValues values = new ContentValues();
            values.put("msgID", msgKey);
            values.put("encryption_information", encryptionInfo);
            Context ctx = GlobalEnvironment.getApplicationContext();
            if (!get().checkIsSavedSmimeInfo(msgKey)) {
                ctx.getContentResolver().insert(EmailContent.Message.sCONTENT_URI_MESSAGESMIMEINFO, values);
            } else {
                ctx.getContentResolver().update(EmailContent.Message.sCONTENT_URI_MESSAGESMIMEINFO, values,
                        "msgID=?", new String[] { String.valueOf(msgKey) });
            }
            SmimeLog.log("setEncryptionInfo msgId = " + msgKey + ", signatureInfo = " + encryptionInfo);
        }
        return MSRETURN.eMSR_SUCCESS;
    }

    /**
     * S/MIME encryption을 위한 함수
     * sign body 설정
     */
    public MSRETURN setSignatureInfo(long msgKey, String signatureInfo) {
        if (msgKey > 0 && signatureInfo != null) {
            ContentValues values = new ContentValues();
            values.put("msgID", msgKey);
            values.put("signature_information", signatureInfo);
            Context ctx = GlobalEnvironment.getApplicationContext();
            // Any row for msgID counts as saved, so a row already created by setEncryptionInfo is
            // updated instead of a second row being inserted.
            if (!get().checkIsSavedSmimeInfo(msgKey)) {
                ctx.getContentResolver().insert(EmailContent.Message.sCONTENT_URI_MESSAGESMIMEINFO, values);
                SmimeLog.log("insert setSignatureInfo msgId = " + msgKey
                        + ", signatureInfo = " + signatureInfo);
            } else {
                // The selection is built by concatenation; msgKey 17 gives "msgID=17". The values
                // hold only msgID and signature_information.
                String where = "msgID" + "=" + msgKey;
                ctx.getContentResolver().update(EmailContent.Message.sCONTENT_URI_MESSAGESMIMEINFO, values,
                        where, null);
                SmimeLog.log("update setSignatureInfo msgId = " + msgKey
                        + ", signatureInfo = " + signatureInfo);
            }
        }
        return MSRETURN.eMSR_SUCCESS;
    }

    /**
     * The arguments are ignored and success is returned.
     */
    public MSRETURN cancelDownloadSmimeBody(long msgKey, long accountKey, long mailboxKey) {
        return MSRETURN.eMSR_SUCCESS;
    }

    /**
     * Returns null when the cursor is null, has no row, or holds a null column. The cursor is
     * closed in finally even if reading throws.
     */
    public String getEncryptionInfo(long msgId) {
        String ret = null;
        Cursor c = null;
        SmimeLog.log("getEncryptionInfo msgId : " + msgId);
        try {
            c = SmimeCursorFactory.createMessageSmimeInfoByMsgId(new String[] {
                "encryption_information"
            }, msgId);

            // Only the first row is read if several match the id.
            if (c != null && c.moveToFirst()) {
                ret = c.getString(c.getColumnIndex("encryption_information"));
            }
        } finally {
            if (c != null)
                c.close();
        }
        return ret;
    }

    public String getSignatureInfo(long msgId) {
        String ret = null;
        Cursor c = null;
        SmimeLog.log("getSignatureInfo msgId : " + msgId);
        try {
            c = SmimeCursorFactory.createMessageSmimeInfoByMsgId(new String[] {
                "signature_information"
            }, msgId);

            if (c != null && c.moveToFirst()) {
                ret = c.getString(c.getColumnIndex("signature_information"));
            }
        } finally {
            if (c != null)
                c.close();
        }
        return ret;
    }

    // SMIME settings start
    public boolean getSmimeSignEnable(int accountKey) {
        // Signing is off unless the account's preference was set.
        return EmailAccountPreferences.getPreferences().getBooleanValue(accountKey, "smime_sign",
                false);
    }

    public String getSmimeSignType(int accountKey) {
        return EmailAccountPreferences.getPreferences().getStringValue(
                accountKey,
                "smime_sign_type",
                Integer.toString(0));
    }

    /**
     * Stored as a string; unset accounts get "2".
     */
    public String getSmimeSignAlgorithm(int accountKey) {
        return EmailAccountPreferences
                .getPreferences()
                .getStringValue(
                        accountKey,
                        "smime_sign_algorithm",
                        Integer.toString(2));
    }

    public boolean getSmimeEncryptionEnable(int accountKey) {
        return EmailAccountPreferences.getPreferences().getBooleanValue(accountKey,
                "smime_encrypt", false);
    }

    /**
     * Stored as a string; unset accounts get "3".
     */
    public String getSmimeEncryptAlgorithm(int accountKey) {
        return EmailAccountPreferences
                .getPreferences()
                .getStringValue(
                        accountKey,
                        "smime_encrypt_algorithm",
                        Integer.toString(3));
    }

    /**
     * The result starts as a failure but is overwritten with success right after the put, so the
     * method reports success whenever the put returns. The id is narrowed to int to match the
     * preference key type.
     */
    public MSRETURN setCertificateAlias(long accountId, String alias) {
        MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
        EmailAccountPreferences.getPreferences().putStringValue((int) accountId,
                "smime_alias", alias);
        result = MSRETURN.eMSR_SUCCESS;
        SmimeLog.log("set certificate alias result : " + result);
        return result;
    }

    public String getCertificateAlias(int accountKey) {
        // Null when no alias was stored for the account.
        return EmailAccountPreferences.getPreferences().getStringValue(accountKey, "smime_alias",
                null);
    }

    /**
     * True when at least one row exists for msgId, whatever its signature column holds;
     * setSignatureInfo relies on this to choose update over insert.
     */
    public boolean checkIsSavedSmimeInfo(long msgId) {
        boolean result = false;
        Cursor c = null;
        SmimeLog.log("checkIsSavedSmimeInfo msgId : " + msgId);
        try {
            c = SmimeCursorFactory.createMessageSmimeInfoByMsgId(new String[] {
                "signature_information"
            }, msgId);

            if (c != null && c.moveToFirst()) {
                result = true;
            }
        } finally {
            if (c != null)
                c.close();
        }
        return result;
    }
}
