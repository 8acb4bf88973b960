/*
 * Reads and writes per-account settings kept in the AccountSettings provider table, one column per
 * getter and setter pair, through a single shared controller instance. Every getter restores the
 * account's full settings row with restoreAccountSettingsWithId. When that returns null, the
 * getter logs and falls back to a fixed value or a SettingsDefaultValues default; otherwise it
 * turns the stored number or text into a boolean, int, string or enum. Every setter restores the
 * same row first and returns without writing when it is missing. Otherwise it writes only its own
 * column through AccountSettings.update, storing booleans as 1 or 0 and enums as their index or
 * value.
 */
package com.lge.email.controller;

import android.content.ContentValues;

import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.DeleteFromServerType;
import com.lge.email.data.AlwaysCcBccType;
import com.lge.email.data.CalendarSyncAmountType;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.MessageFormatType;
import com.lge.email.data.NewMailNotiVibrateType;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.WhenRoamingType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

/**
 * Holds no per-instance state, because every value lives in the provider. The instance only gives
 * callers one shared entry point. Every call works through the application context taken from
 * GlobalEnvironment, so that context must be available before any method here runs.
 */
public class AccountSettingsController {

    /**
     * Assigned once, under the class lock in get(). Being volatile means a thread that reads a
     * non-null reference in the unlocked first check also sees the finished construction, which
     * the double-checked pattern in get() depends on.
     */
    private static volatile AccountSettingsController sInstance;

    private static final int COLUMN_NOTIFY_SENT_MAIL = 0;

    /**
     * Private, so get() is the only way to obtain the controller.
     */
    private AccountSettingsController() {

    }

    /**
     * Creates the instance lazily with double-checked locking. The outer check skips the lock once
     * the instance exists. The inner check stops a second thread that was waiting on the lock from
     * building another instance after the first one is set.
     */
    public static AccountSettingsController get() {
        if (sInstance == null) {
            synchronized (AccountSettingsController.class) {
                if (sInstance == null) {
                    sInstance = new AccountSettingsController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets the signature settings of an account to their defaults
     */
    public static void initSignature(final int primarykey) {

        // Static, but each of the three writes still goes through get() and restores the row on
        // its own. For a missing row this logs three errors and writes nothing. Afterwards
        // getSignatureText returns the default signature text, not null, while
        // getHTMLSignatureData returns null.
        LGEmailLog.d("[ASTable_CHECK] initSignature!! / primarykey : " + primarykey);

        // The flag comes from SettingsDefaultValues rather than a constant written here, so the
        // reset follows that default.
        boolean mUseSignature = SettingsDefaultValues.getUseSignature();

        AccountSettingsController.get().setUseSignature(primarykey, mUseSignature);
        // Null rather than an empty string, because getSignatureText treats a stored null as a
        // request for the default text. Writing "" would make readers see a blank signature
        // instead of that default.
        AccountSettingsController.get().setSignatureText(primarykey, null);
        AccountSettingsController.get().setHTMLSignatureData(primarykey, null);

    }

    /**
     * use signature
     */
    public boolean getUseSignature(int accountId) {

        // Starts false, so a missing settings row reads as no signature.
        boolean getUseSignature = false;

        AccountSettings accountSettingsInfo = AccountSettings.restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(),
                    accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getUseSignature / accountId = " + accountId
                    + " / mUseSignature = " + accountSettingsInfo.mUseSignature);
            // The flag is an Integer and only exactly 1 counts as true, so a stored 0 or 2 both
            // read as false. equals compares the boxed values rather than the object references.
            getUseSignature = accountSettingsInfo.mUseSignature.equals(Integer.valueOf(1));
        }

        return getUseSignature;

    }

    /**
     * Same steps as every setter below. It restores the row to confirm it exists, copies the new
     * value into the restored object, puts just that one column into ContentValues and updates the
     * row with the same accountId. Because only one key is put, the other columns of the stored
     * row are not rewritten by this call. Each setter therefore costs one full-row read and one
     * single-column update.
     */
    public void setUseSignature(final int accountId, final boolean useSignature) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();


        LGEmailLog.d("[ASTable_CHECK] setUseSignature / accountId = " + accountId
                + " / value = " + useSignature);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        // true becomes 1 and false becomes 0, the encoding getUseSignature reads back.
        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUseSignature = (useSignature) ? 1 : 0;
        else {
            // A missing row ends the call before any write, so this setter never creates a
            // settings row. The caller sees no error apart from this log line.
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return ;
        }

        // The key string names the column that is written. It has to be the column behind
        // mUseSignature for getUseSignature to read the new value back.
        values.put("useSignature", setAccountSettingsInfo.mUseSignature);

        // Updates by row id under the shared content URI. Only the values put above are sent, not
        // the whole restored object.
        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Signature
     */
    public String getSignatureText(int accountId) {
        AccountSettings accountSettingsInfo;
        // There are two different fallbacks. A missing row returns this empty string, while an
        // existing row whose text is null returns the default signature text below.
        String defaultSignatureData = "";

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return defaultSignatureData;
        } else {
            LGEmailLog.d("[ASTable_CHECK] getSignatureText / accountId = " + accountId
                    + "  / signature data = " + accountSettingsInfo.msignatureData);

            // Example: after initSignature stores null, this branch returns
            // SettingsDefaultValues.getDefaultSignatureText() in place of the stored null.
            if (accountSettingsInfo.msignatureData == null) {

                defaultSignatureData = SettingsDefaultValues.getDefaultSignatureText();

                LGEmailLog.w("[ASTable_CHECK] getSignatureText / value is null!! ::: return default value = "
                        + defaultSignatureData);

                return defaultSignatureData;

            }

            // Stored text, including an empty string, is returned as is. Only null triggers the
            // default.
            return accountSettingsInfo.msignatureData;

        }

    }

    /**
     * Stores the text exactly as given, null and empty included. Null is how initSignature clears
     * it, and getSignatureText then substitutes the default text.
     */
    public void setSignatureText(final int accountId, final String signatureText) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setSignatureText / accountId = " + accountId
                + " / value = " + signatureText);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.msignatureData = signatureText;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return;
        }

        // signatureData holds the plain-text signature. The HTML form is a separate column written
        // by setHTMLSignatureData, and this setter leaves it untouched.
        values.put("signatureData", setAccountSettingsInfo.msignatureData);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * HTML Signature
     */
    public String getHTMLSignatureData(int accountId) {
        AccountSettings accountSettingsInfo;

        // No default text here, unlike getSignatureText. A missing row and a stored null both give
        // null, so callers must handle null.
        String HTMLSignatureData = null;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getHTMLSignatureData / accountId = " + accountId
                    + "  / signature HTML data = " + accountSettingsInfo.mHtmlSignatureData);
            HTMLSignatureData = accountSettingsInfo.mHtmlSignatureData;
        }

        return HTMLSignatureData;

    }

    /**
     * Independent of setSignatureText. initSignature calls both so that the plain and HTML
     * signatures are cleared together; calling only one leaves the other as stored.
     */
    public void setHTMLSignatureData(final int accountId, final String HTMLSignatureText) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setHTMLSignatureData / accountId = " + accountId
                + " / value = " + HTMLSignatureText);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mHtmlSignatureData = HTMLSignatureText;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return;
        }

        // Written under htmlSignatureData from mHtmlSignatureData, the field getHTMLSignatureData
        // returns.
        values.put("htmlSignatureData", setAccountSettingsInfo.mHtmlSignatureData);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * New E-mail notification
     */
    public boolean getNotifyNewEmail(int accountId) {
        AccountSettings accountSettingsInfo;
        // Defaults to false, so notifications read as off when the account has no settings row.
        boolean getNotifyNewEmail = false;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getNotifyNewEmail / accountId = " + accountId
                    + " / mNotifyNewEmail = " + accountSettingsInfo.mNotifyNewEmail);
            // Same rule as the other flags: only a stored 1 is on, and any other number reads as
            // off.
            getNotifyNewEmail = accountSettingsInfo.mNotifyNewEmail.equals(Integer.valueOf(1));
        }

        return getNotifyNewEmail;

    }

    /**
     * Stores 1 for true and 0 for false under notifyNewEmail. A missing row leaves nothing
     * written.
     */
    public void setNotifyNewEmail(final int accountId, final boolean notify) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setNotifyNewEmail / accountId = " + accountId
                + " / value = " + notify);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mNotifyNewEmail = (notify) ? 1 : 0;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return;
        }

        // Only this flag changes. The ringtone and vibrate settings live in their own columns and
        // stay as stored.
        values.put("notifyNewEmail", setAccountSettingsInfo.mNotifyNewEmail);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Notification ringtone
     */
    public String getNotifyRingtoneData(int accountId) {
        AccountSettings accountSettingsInfo;
        // Empty only when the row is missing. An existing row hands back its stored value
        // unchanged, and that value may itself be null or empty.
        String notifyRingtoneData = "";

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getNotifyRingtoneData / accountId = " + accountId
                    + "  / notification URI = " + accountSettingsInfo.mNotiRingtoneData);
            // Passed through as stored. Nothing here parses it into a URI or checks that the
            // ringtone exists.
            notifyRingtoneData = accountSettingsInfo.mNotiRingtoneData;
        }

        return notifyRingtoneData;

    }

    /**
     * Stores the string as given, so whatever format the caller writes is the format
     * getNotifyRingtoneData later returns.
     */
    public void setNotifyRingtoneData(final int accountId, final String notiRingtoneData) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setNotifyRingtoneData / accountId = " + accountId
                + " / value = " + notiRingtoneData);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mNotiRingtoneData = notiRingtoneData;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return;
        }

        // Writes only notiRingtoneData. The on/off flag in notifyNewEmail is separate and
        // unaffected.
        values.put("notiRingtoneData", setAccountSettingsInfo.mNotiRingtoneData);
        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Notification vibrate
     */
    public NewMailNotiVibrateType getNotiVibrateType(int accountId) {
        AccountSettings accountSettingsInfo;
        // Left unassigned on purpose; both branches below must set it, and the compiler enforces
        // that.
        NewMailNotiVibrateType notiVibrateType;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            // A missing row yields the default from SettingsDefaultValues, not a fixed enum
            // constant.
            notiVibrateType = SettingsDefaultValues.getNotiVibrate();

        } else {
            LGEmailLog.d("[ASTable_CHECK] getNotiVibrateType / accountId = " + accountId
                    + "  / mNotiVibrateType = " + accountSettingsInfo.mNotiVibrateType);
            // The stored int is an index. indexToEnumType maps it back to the enum whose getIndex
            // produced it in setNotiVibrateType.
            notiVibrateType = NewMailNotiVibrateType
                    .indexToEnumType(accountSettingsInfo.mNotiVibrateType);
        }

        return notiVibrateType;

    }

    /**
     * The enum is turned into its index only inside the found-row branch, so getIndex is never
     * called when the row is missing.
     */
    public void setNotiVibrateType(final int accountId,
            final NewMailNotiVibrateType notiVibrateType) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setNotiVibrateType / accountId = " + accountId
                + " / value = " + notiVibrateType);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mNotiVibrateType = notiVibrateType.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        // notiVibrateType is the column getNotiVibrateType reads through mNotiVibrateType.
        values.put("notiVibrateType", setAccountSettingsInfo.mNotiVibrateType);
        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Sync SMS
     */
    public boolean getSmsSync(int accountId) {
        AccountSettings accountSettingsInfo;
        // False for a missing row. Otherwise only a stored 1 in mSyncSMS reads as true.
        boolean smsSync = false;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

        } else {
            LGEmailLog.d("[ASTable_CHECK] getSmsSync / accountId = " + accountId
                    + "  / mSyncSMS = " + accountSettingsInfo.mSyncSMS);
            smsSync = accountSettingsInfo.mSyncSMS.equals(Integer.valueOf(1));
        }

        return smsSync;

    }

    /**
     * The parameter stmSync drives the syncSMS column: true stores 1 and false stores 0.
     */
    public void setSmsSync(final int accountId, final boolean stmSync) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setSmsSync / accountId = " + accountId
                + " / value = " + stmSync);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mSyncSMS = stmSync ? 1 : 0;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        // Only syncSMS is written. The note sync flag in syncNote is handled by setNoteSync and
        // stays as stored.
        values.put("syncSMS", setAccountSettingsInfo.mSyncSMS);
        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Sync Note
     */
    public boolean getNoteSync(int accountId) {
        AccountSettings accountSettingsInfo;
        // False for a missing row. Otherwise only a stored 1 in mSyncNote reads as true.
        boolean noteSync = false;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getNoteSync / accountId = " + accountId
                    + "  / mSyncNote = " + accountSettingsInfo.mSyncNote);
            noteSync = accountSettingsInfo.mSyncNote.equals(Integer.valueOf(1));
        }

        return noteSync;

    }

    /**
     * Writes 1 or 0 to syncNote, the column getNoteSync reads through mSyncNote.
     */
    public void setNoteSync(final int accountId, final boolean noteSync) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setNoteSync / accountId = " + accountId
                + " / value = " + noteSync);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mSyncNote = (noteSync) ? 1 : 0;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("syncNote", setAccountSettingsInfo.mSyncNote);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Peak time days
     */
    public int getPeakDayValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // Returns the stored int unchanged, with 0 for a missing row. A missing row and a stored 0
        // therefore look the same to callers, and no decoding of the day value happens here.
        int getPeakDay = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakDayValue / accountId = " + accountId
                    + "  / mUsPeakDay = " + accountSettingsInfo.mUsPeakDay);
            getPeakDay = accountSettingsInfo.mUsPeakDay;
        }

        return getPeakDay;

    }

    /**
     * primaryKey is passed to both the restore and the update, so it is the same id the getters
     * take as accountId. The value is stored without any range check.
     */
    public void setPeakDayValue(final int primaryKey, final int value) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakDayOfWeekValue / accountId = " + primaryKey
                + " / value = " + value);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), primaryKey);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsPeakDay = value;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + primaryKey);
            return;
        }

        // usPeakDay is the column getPeakDayValue reads back through mUsPeakDay.
        values.put("usPeakDay", setAccountSettingsInfo.mUsPeakDay);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                primaryKey, values);

    }

    /**
     * Peak time start hour
     */
    public int getPeakTimeStartHourValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // Hour and minute sit in separate columns. A peak start of 8:30 is two values: 8 returned
        // here and 30 from getPeakTimeStartMinValue. A missing row gives 0 for both.
        int getPeakTimeStartHour = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakTimeStartHourValue / accountId = " + accountId
                    + "  / mUsPeakStartTimeH = " + accountSettingsInfo.mUsPeakStartTimeH);
            getPeakTimeStartHour = accountSettingsInfo.mUsPeakStartTimeH;
        }

        return getPeakTimeStartHour;

    }

    /**
     * Writes only usPeakStartTimeH. Changing both hour and minute takes two calls, and each does
     * its own restore and update.
     */
    public void setPeakTimeStartHourValue(final int primaryKey, final int value) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakTimeStartHourValue / accountId = " + primaryKey
                + " / value = " + value);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), primaryKey);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsPeakStartTimeH = value;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + primaryKey);
            return;
        }

        values.put("usPeakStartTimeH", setAccountSettingsInfo.mUsPeakStartTimeH);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                primaryKey, values);

    }

    /**
     * Peak time start minute
     */
    public int getPeakTimeStartMinValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // The stored minute is returned exactly as written, or 0 when the row is missing.
        int getPeakTimeStartMin = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakTimeStartMinValue / accountId = " + accountId
                    + "  / mUsPeakStartTimeM = " + accountSettingsInfo.mUsPeakStartTimeM);
            getPeakTimeStartMin = accountSettingsInfo.mUsPeakStartTimeM;
        }

        return getPeakTimeStartMin;

    }

    /**
     * Writes usPeakStartTimeM unchanged. The hour column is left as stored.
     */
    public void setPeakTimeStartMinValue(final int primaryKey, final int value) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakTimeStartMinValue / accountId = " + primaryKey
                + " / value = " + value);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), primaryKey);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsPeakStartTimeM = value;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + primaryKey);
            return;
        }

        values.put("usPeakStartTimeM", setAccountSettingsInfo.mUsPeakStartTimeM);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                primaryKey, values);

    }

    /**
     * Peak time end hour
     */
    public int getPeakTimeEndHourValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // The end hour is kept apart from the start hour. For an account with no settings row,
        // start and end both read 0.
        int getPeakTimeEndHour = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakTimeEndHourValue / accountId = " + accountId
                    + "  / mUsPeakEndTimeH = " + accountSettingsInfo.mUsPeakEndTimeH);
            getPeakTimeEndHour = accountSettingsInfo.mUsPeakEndTimeH;
        }

        return getPeakTimeEndHour;

    }

    /**
     * Writes only usPeakEndTimeH. The end minute is set separately through setPeakTimeEndMinValue.
     */
    public void setPeakTimeEndHourValue(final int primaryKey, final int value) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakTimeEndHourValue / accountId = " + primaryKey
                + " / value = " + value);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), primaryKey);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsPeakEndTimeH = value;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + primaryKey);
            return;
        }

        values.put("usPeakEndTimeH", setAccountSettingsInfo.mUsPeakEndTimeH);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                primaryKey, values);

    }

    /**
     * Peak time end minute
     */
    public int getPeakTimeEndMinValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // The stored end minute, or 0 for a missing row. It pairs with getPeakTimeEndHourValue the
        // same way the start minute pairs with the start hour.
        int getPeakTimeEndMin = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakTimeEndMinValue / accountId = " + accountId
                    + "  / mUsPeakEndTimeM = " + accountSettingsInfo.mUsPeakEndTimeM);
            getPeakTimeEndMin = accountSettingsInfo.mUsPeakEndTimeM;
        }

        return getPeakTimeEndMin;

    }

    /**
     * Writes usPeakEndTimeM unchanged. The hour columns and the peak days are untouched.
     */
    public void setPeakTimeEndMinValue(final int primaryKey, final int value) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakTimeEndMinValue / accountId = " + primaryKey
                + " / value = " + value);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), primaryKey);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsPeakEndTimeM = value;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + primaryKey);
            return;
        }

        values.put("usPeakEndTimeM", setAccountSettingsInfo.mUsPeakEndTimeM);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                primaryKey, values);

    }

    /**
     * In-peak E-mail retrieval interval
     */
    public RetrievalFrequency getPeakTimeInIndex(int accountId) {
        AccountSettings accountSettingsInfo;
        // FreQuency_Init is both the starting value and the result for a missing row. A found row
        // replaces it with the enum for the stored index.
        RetrievalFrequency getPeakTimeInInterval = RetrievalFrequency.FreQuency_Init;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakTimeInIndex / accountId = " + accountId
                    + "  / mUsInPeakInterval = " + accountSettingsInfo.mUsInPeakInterval);
            getPeakTimeInInterval = RetrievalFrequency
                    .indexToEnumType(accountSettingsInfo.mUsInPeakInterval);
        }

        return getPeakTimeInInterval;

    }

    /**
     * Stores usInPeakInterval.getIndex(), the same index getPeakTimeInIndex converts back with
     * indexToEnumType.
     */
    public void setPeakTimeInIndex(final int accountId, final RetrievalFrequency usInPeakInterval) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakTimeInIndex / accountId = " + accountId
                + " / value = " + usInPeakInterval);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsInPeakInterval = usInPeakInterval.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("usInPeakInterval", setAccountSettingsInfo.mUsInPeakInterval);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Off-peak E-mail retrieval interval
     */
    public RetrievalFrequency getPeakTimeOffIndex(int accountId) {
        AccountSettings accountSettingsInfo;
        // Same scheme as the in-peak interval, but on the usOffPeakInterval column. The two
        // intervals are read and written independently.
        RetrievalFrequency getPeakTimeOffInterval = RetrievalFrequency.FreQuency_Init;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getPeakTimeOffIndex / accountId = " + accountId
                    + "  / mUsOffPeakInterval = " + accountSettingsInfo.mUsOffPeakInterval);
            getPeakTimeOffInterval = RetrievalFrequency
                    .indexToEnumType(accountSettingsInfo.mUsOffPeakInterval);
        }

        return getPeakTimeOffInterval;

    }

    /**
     * Writes the off-peak interval index into usOffPeakInterval. The in-peak column keeps its
     * stored value.
     */
    public void setPeakTimeOffIndex(final int accountId,
            final RetrievalFrequency usOffPeakInterval) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setPeakTimeInIndex / accountId = " + accountId
                + " / value = " + usOffPeakInterval);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsOffPeakInterval = usOffPeakInterval.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("usOffPeakInterval", setAccountSettingsInfo.mUsOffPeakInterval);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Delete from server mode
     */
    public DeleteFromServerType getDeleteFromServerModeType(int accountId) {
        AccountSettings accountSettingsInfo;
        // Never is the result when the settings row is missing.
        DeleteFromServerType deleteFromServer = DeleteFromServerType.Never;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getDeleteFromServerModeType / accountId = " + accountId
                    + "  / mDeleteFromServer = " + accountSettingsInfo.mDeleteFromServer);
            // Converted with fromValue on the stored number instead of an index lookup, pairing
            // with getValue in setDeleteFromServerModeType. The column therefore holds the enum's
            // value, not its index.
            deleteFromServer = DeleteFromServerType
                    .fromValue(accountSettingsInfo.mDeleteFromServer.intValue());
        }

        return deleteFromServer;

    }

    public void setDeleteFromServerModeType(final int accountId,
            final DeleteFromServerType deleteFromServer) {
        AccountSettings setAccountSettingsInfo;
        // The argument's value is read before the row lookup, so deleteFromServer must be non-null
        // even when the row turns out to be missing.
        int setDeleteFromServer = deleteFromServer.getValue();
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setDeleteFromServerModeType / accountId = " + accountId + " / value = "
                + setDeleteFromServer);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mDeleteFromServer = setDeleteFromServer;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("deleteFromServer", setAccountSettingsInfo.mDeleteFromServer);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * GAL search for mail addresses
     */
    public boolean getGALSearchMailAddress(int accountId) {
        AccountSettings accountSettingsInfo;
        // False for a missing row. Otherwise only a stored 1 in mGalSearch reads as true.
        boolean getGalserchMailAddress = false;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getGALSearchMailAddress / accountId = " + accountId
                    + "  / mGalSearch = " + accountSettingsInfo.mGalSearch);
            getGalserchMailAddress = accountSettingsInfo.mGalSearch.equals(Integer.valueOf(1));
        }

        return getGalserchMailAddress;

    }
    
    /**
     * isChecked maps to 1 or 0 in the galSearch column, the one getGALSearchMailAddress reads
     * back.
     */
    public void setGALSearchMailAddress(final int accountId, boolean isChecked) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setGALSearchMailAddress / accountId = " + accountId
                + " / value = " + isChecked);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mGalSearch = (isChecked) ? 1 : 0;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("galSearch", setAccountSettingsInfo.mGalSearch);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Always Cc/Bcc
     */
    public AlwaysCcBccType getAlwaysCcBccMyselfIndex(int accountId) {
        AccountSettings accountSettingsInfo;
        // The default is the enum for index 0, produced through indexToEnumType itself. A missing
        // row therefore returns whatever index 0 maps to.
        AlwaysCcBccType alwaysCcBccMyself = AlwaysCcBccType.indexToEnumType(0);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] getAlwaysCcBccMyselfIndex / accountId = " + accountId
                    + "  / mAlwaysCcBcc = " + accountSettingsInfo.mAlwaysCcBcc);
            alwaysCcBccMyself = AlwaysCcBccType.indexToEnumType(accountSettingsInfo.mAlwaysCcBcc);
        }

        return alwaysCcBccMyself;

    }

    /**
     * Stores alwaysCcBccMyself.getIndex(), which getAlwaysCcBccMyselfIndex reverses with
     * indexToEnumType.
     */
    public void setAlwaysCcBccMyselfIndex(final int accountId,
            final AlwaysCcBccType alwaysCcBccMyself) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setAlwaysCcBccMyselfIndex / accountId = " + accountId
                + " / value = " + alwaysCcBccMyself);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mAlwaysCcBcc = alwaysCcBccMyself.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("alwaysCcBcc", setAccountSettingsInfo.mAlwaysCcBcc);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Auto resend times
     */
    public int getAutoResendTimesIndex(int accountId) {
        AccountSettings accountSettingsInfo;
        // Returned as a plain int with no enum conversion, and 0 for a missing row.
        int autoResendTimes = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

        } else {
            LGEmailLog.d("[ASTable_CHECK] getAutoResendTimesIndex / accountId = " + accountId
                    + "  / mAutoResendTime = " + accountSettingsInfo.mAutoResendTime);
            autoResendTimes = accountSettingsInfo.mAutoResendTime;
        }

        return autoResendTimes;

    }

    /**
     * Stores the int exactly as given in autoResendTime, with no mapping or range check.
     */
    public void setAutoResendTimesIndex(final int accountId, final int autoResendTimes) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setAutoResendTimesIndex / accountId = " + accountId
                + " / value = " + autoResendTimes);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mAutoResendTime = autoResendTimes;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("autoResendTime", setAccountSettingsInfo.mAutoResendTime);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Download over Wi-Fi
     */
    public boolean isDownloadOverWIFIValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // False for a missing row. Otherwise only a stored 1 in mDownloadOverWifi reads as true.
        boolean isDownloadOverWIFI = false;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] isDownloadOverWIFIValue / accountId = " + accountId
                    + "  / mDownloadOverWifi = " + accountSettingsInfo.mDownloadOverWifi);
            isDownloadOverWIFI = accountSettingsInfo.mDownloadOverWifi.equals(Integer.valueOf(1));
        }

        return isDownloadOverWIFI;

    }

    /**
     * Writes 1 or 0 to downloadOverWifi. No other column changes.
     */
    public void setDownloadOverWIFIValue(final int accountId, final boolean isOverWIFI) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setDownloadOverWIFIValue / accountId = " + accountId
                + " / value = " + isOverWIFI);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mDownloadOverWifi = isOverWIFI ? 1 : 0;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("downloadOverWifi", setAccountSettingsInfo.mDownloadOverWifi);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Retrieve E-mail when roaming
     */
    public WhenRoamingType getRoamingValue(int accountId) {
        AccountSettings accountSettingsInfo;
        // Unassigned until a branch sets it; both branches below do.
        WhenRoamingType whenRoamingType;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            // A missing row gives SettingsDefaultValues.getWhenRoamingType() rather than a fixed
            // constant.
            whenRoamingType = SettingsDefaultValues.getWhenRoamingType();

        } else {
            LGEmailLog.d("[ASTable_CHECK] getRoamingValue / accountId = " + accountId
                    + "  / mUsWhenRoaming = " + accountSettingsInfo.mUsWhenRoaming);
            // This type converts with indexToEnum, not indexToEnumType. The index comes from
            // getIndex in setRoamingValue.
            whenRoamingType = WhenRoamingType.indexToEnum(accountSettingsInfo.mUsWhenRoaming);
        }

        return whenRoamingType;

    }

    /**
     * Stores whenRoamingType.getIndex() under usWhenRoaming. getIndex runs only after the row is
     * found.
     */
    public void setRoamingValue(final int accountId, final WhenRoamingType whenRoamingType) {
        AccountSettings setAccountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setRoamingValue / accountId = " + accountId
                + " / value = " + whenRoamingType);

        setAccountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (setAccountSettingsInfo != null)
            setAccountSettingsInfo.mUsWhenRoaming = whenRoamingType.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("usWhenRoaming", setAccountSettingsInfo.mUsWhenRoaming);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }


    /**
     * Calendar Event to Sync
     */
    public CalendarSyncAmountType getCalendarEventToSyncIndex(int accountId) {
        AccountSettings accountSettingsInfo;
        // Both branches overwrite the initial null before it is returned.
        CalendarSyncAmountType calendarSyncAmount = null;
        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {

            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            // The default comes from SettingsDefaultValues when the row is missing.
            calendarSyncAmount = SettingsDefaultValues.getCalendarSyncAmount();

        } else {
            LGEmailLog.d("[ASTable_CHECK] getCalendarEventToSyncIndex / accountId = " + accountId
                    + "  / mCalendarSyncDate = " + accountSettingsInfo.mCalendarSyncDate);
            calendarSyncAmount = CalendarSyncAmountType
                    .indexToEnumType(accountSettingsInfo.mCalendarSyncDate);

        }
        return calendarSyncAmount;

    }


    /**
     * Stores calendarSyncAmount.getIndex() in the calendarSyncDate column. The column name differs
     * from the enum type, but it holds that index, which getCalendarEventToSyncIndex converts
     * back.
     */
    public void setCalendarEventToSyncIndex(final int accountId,
            final CalendarSyncAmountType calendarSyncAmount) {

        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setCalendarEventToSyncIndex / accountId = " + accountId
                + " / value = " + calendarSyncAmount);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mCalendarSyncDate = calendarSyncAmount.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return;
        }

        values.put("calendarSyncDate", accountSettingsInfo.mCalendarSyncDate);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Body size limit (download)
     */
    public int getBodySizeLimit(int accountId) {
        AccountSettings accountSettingsInfo;
        // mMessageSizeLimit is returned as a plain int, or 0 for a missing row. Nothing here
        // converts units, so the number means whatever the setter's caller stored.
        int bodySupportLimit = 0;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

        } else {
            LGEmailLog.d("[ASTable_CHECK] getBodySizeLimit / accountId = " + accountId
                    + "  / mMessageSizeLimit = " + accountSettingsInfo.mMessageSizeLimit);
            bodySupportLimit = accountSettingsInfo.mMessageSizeLimit;
        }

        return bodySupportLimit;

    }

    /**
     * Stores value unchanged under messageSizeLimit.
     */
    public void setBodySizeLimit(final int accountId, final int value) {

        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setBodySizeLimit / accountId = " + accountId
                + " / value = " + value);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mMessageSizeLimit = value;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            return;
        }

        values.put("messageSizeLimit", accountSettingsInfo.mMessageSizeLimit);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /*
     * Get Message Format
     */
    public MessageFormatType getMessageFormat(int accountId) {
        AccountSettings accountSettingsInfo;
        // Unassigned until a branch sets it. A missing row uses
        // SettingsDefaultValues.getMessageFomat().
        MessageFormatType messageFomat;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            messageFomat = SettingsDefaultValues.getMessageFomat();

        } else {
            LGEmailLog.d("[ASTable_CHECK] getMessageFormat / accountId = " + accountId
                    + " / mMessageFormat = " + accountSettingsInfo.mMessageFormat);
            // The stored index is mapped back with indexToEnumType, pairing with getIndex in
            // setMessageFormat.
            messageFomat = MessageFormatType.indexToEnumType(accountSettingsInfo.mMessageFormat);
        }

        return messageFomat;

    }

    /**
     * Stores messageFomat.getIndex() in messageFormat. That conversion runs only after the row is
     * found.
     */
    public void setMessageFormat(final int accountId, final MessageFormatType messageFomat) {


        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setMessageFormat / accountId = " + accountId
                + " / value = " + messageFomat);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mMessageFormat = messageFomat.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("messageFormat", accountSettingsInfo.mMessageFormat);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Max number of e-mails to retreive
     */
    public MaxMailCountType getMaxMailCountEachBox(int accountId) {
        AccountSettings accountSettingsInfo;
        // The default depends on the account. When the settings row is missing, the account type
        // and incoming protocol choose the default count, so two account kinds can get different
        // defaults.
        MaxMailCountType maxMailMailCount;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            // The account is fetched only in this branch, because only the default needs its type
            // and protocol.
            MailAccount mailAccount = BaseController.getMediator().getAccount(accountId);

            maxMailMailCount = SettingsDefaultValues.getMaxMailMailCount(
                    mailAccount.getAccountType(), mailAccount.getIncomingProtocolType());

            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId
                    + " / return defaultVal = " + maxMailMailCount);

        } else {
            LGEmailLog.d("[ASTable_CHECK] getMaxMailCountEachBox / accountId = " + accountId
                    + "  / mMaxMailCount = " + accountSettingsInfo.mMaxMailCount);
            // A found row ignores the account type and converts the stored index directly.
            maxMailMailCount = MaxMailCountType.indexToEnumType(accountSettingsInfo.mMaxMailCount);
        }

        return maxMailMailCount;

    }

    /**
     * Stores maxMailCount.getIndex() in maxMailCount, which getMaxMailCountEachBox converts back
     * with indexToEnumType.
     */
    public void setMaxMailCountEachBox(final int accountId, final MaxMailCountType maxMailCount) {


        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setMaxMailCountEachBox / accountId = " + accountId
                + " / value = " + maxMailCount);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mMaxMailCount = maxMailCount.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("maxMailCount", accountSettingsInfo.mMaxMailCount);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Historical e-mails to sync
     */
    public EMAIL_ACCOUNT_RETRIEVE_DATE getEmailRetrieveDate(int accountId) {
        AccountSettings accountSettingsInfo;
        EMAIL_ACCOUNT_RETRIEVE_DATE retrieveDate;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        // Fetched before the branches, because the first test needs the account's primary key
        // whatever the settings row holds.
        MailAccount mailAccount = BaseController.getMediator().getAccount(accountId);

        // Checked before the settings row, so a primary key of -1 wins even when a row was
        // restored. Example: a key of -1 returns getEmailSyncDate(null), while a saved account
        // with no settings row returns getEmailSyncDate with its own account type.
        if (mailAccount.getPrimaryKey() == -1) {
            retrieveDate = SettingsDefaultValues.getEmailSyncDate(null);

        } else if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);

            retrieveDate = SettingsDefaultValues.getEmailSyncDate(mailAccount.getAccountType());

        } else {
            LGEmailLog.d("[ASTable_CHECK] getEmailRetrieveDate / accountId = " + accountId
                    + "  / mEmailRetrieveDate = " + accountSettingsInfo.mEmailRetrieveDate);
            // Only a known account with a settings row reaches this branch; the stored index is
            // converted back with indexToEnumType.
            retrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE
                    .indexToEnumType(accountSettingsInfo.mEmailRetrieveDate);
        }

        return retrieveDate;

    }

    public void setEmailRetrieveDate(final int accountId,
            final EMAIL_ACCOUNT_RETRIEVE_DATE retrieveDate) {

        // retrieveDate must be non-null, because its index is taken before the row lookup. The
        // same int is then logged and stored.
        int sendValue = retrieveDate.getIndex();

        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setEmailRetrieveDate / accountId = " + accountId
                + " / retrieveDate " + retrieveDate + " / value = " + sendValue);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mEmailRetrieveDate = sendValue;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("emailRetrieveDate", accountSettingsInfo.mEmailRetrieveDate);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Auto retrieve interval
     */
    public RetrievalFrequency getAutoRetreiveInterval(int accountId) {
        AccountSettings accountSettingsInfo;
        // FreQuency_Init is the result for a missing row.
        RetrievalFrequency autoRetreiveInterval = RetrievalFrequency.FreQuency_Init;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            // Returns the same value the final return would give on this path.
            return autoRetreiveInterval;
        } else {
            LGEmailLog.d("[ASTable_CHECK] getAutoRetreiveInterval / accountId = " + accountId
                    + "  / mSyncInterval = " + accountSettingsInfo.mSyncInterval);
            autoRetreiveInterval = RetrievalFrequency
                    .indexToEnumType(accountSettingsInfo.mSyncInterval);
        }

        return autoRetreiveInterval;
    }

    /**
     * Stores interval.getIndex() in syncInterval, which getAutoRetreiveInterval converts back.
     */
    public void setAutoRetreiveInterval(final int accountId, final RetrievalFrequency interval) {

        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setAutoRetreiveInterval / accountId = " + accountId
                + " / interval = " + interval);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mSyncInterval = interval.getIndex();
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("syncInterval", accountSettingsInfo.mSyncInterval);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

    /**
     * Auto synchronization enable
     */
    public boolean getAutoSyncEnable(int accountId) {
        AccountSettings accountSettingsInfo;
        // False for a missing row. Otherwise only a stored 1 in mAutoSyncEnable reads as true.
        boolean AutoSyncEnable = false;

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo == null) {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
        } else {
            LGEmailLog.d("[ASTable_CHECK] accountSettingsInfo / accountId = " + accountId
                    + " / mAutoSyncEnable = " + accountSettingsInfo.mAutoSyncEnable);
            AutoSyncEnable = accountSettingsInfo.mAutoSyncEnable.equals(Integer.valueOf(1));
        }

        return AutoSyncEnable;
    }

    /**
     * Writes 1 or 0 to autoSyncEnable. This flag is a separate column from syncInterval, so
     * turning auto sync on or off leaves the stored interval unchanged.
     */
    public void setAutoSyncEnable(final int accountId, final boolean AutoSyncEnable) {

        AccountSettings accountSettingsInfo;
        ContentValues values = new ContentValues();

        LGEmailLog.d("[ASTable_CHECK] setAutoSyncEnable / accountId = " + accountId
                + " / value = " + AutoSyncEnable);

        accountSettingsInfo = AccountSettings
                .restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);

        if (accountSettingsInfo != null)
            accountSettingsInfo.mAutoSyncEnable = (AutoSyncEnable) ? 1 : 0;
        else {
            LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null / accountId = " + accountId);
            return;
        }

        values.put("autoSyncEnable", accountSettingsInfo.mAutoSyncEnable);

        AccountSettings.update(GlobalEnvironment.getApplicationContext(), AccountSettings.CONTENT_URI,
                accountId, values);

    }

}
