/*
 * Applies server security policy to a mail account's stored settings and brings up policy UI.
 * actionUpdateSecurityIntent runs four clamps in order: HTML allowance, body truncation size,
 * calendar age and email age. Each clamp reads the account from the IControllerMediator, the limit
 * from SecurityPolicyWrapper and the current setting, and writes a lowered value to
 * AccountSettings through the ContentResolver when the current one is unlimited or exceeds the
 * policy. It then opens the device-admin screen if the app is in the foreground, or posts a
 * notification otherwise. startFatalErrorDialog separately shows a fatal-error activity, guarded
 * by the EasPolicyStatus flag so that only one is shown at a time.
 */
package com.lge.email.command;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.R;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.data.CalendarSyncAmountType;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.EasPolicyStatus;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MessageFormatType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.smime.SecurityPolicyWrapper;

public class PolicyHelper {
    private final Context mContext;
    private final IControllerMediator mControllerMediator;
    private static final String FATAL_ERROR_DIALOG_CLASS_NAME = "com.lge.email.ui.easfatal.FatalErrorDialogActivity";
    private static final String EMAIL_DEV_ADMIN_CLASS_NAME = "com.lge.email.ui.setupwizard.policy.EmailDevAdminController";

    PolicyHelper(Context context, IControllerMediator controllerMediator) {
        // The application context is kept, so starting activities from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        this.mContext = context.getApplicationContext();
        this.mControllerMediator = controllerMediator;
    }

    /**
     * Shows the dialog only when the app is on top and no fatal flow is flagged; the flag is set
     * after starting the activity, so repeated calls are skipped until it is cleared.
     */
    public void startFatalErrorDialog(long accountId) {
        if (SystemUtil.isEmailAppOnTop()) {
            if (EasPolicyStatus.isFatalRunning()) {
                LGEmailLog.i("[ENGINE] Skip FatalErrorDialogActivity! as fatalprocess is ongoing for accountId "+ accountId);
            } else {
                Intent intent = new Intent();
                intent.setClassName(mContext, FATAL_ERROR_DIALOG_CLASS_NAME);
                intent.putExtra("ACCOUNT_ID", accountId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                EasPolicyStatus.setFatalProgress(true);
            }
        } else {
            LGEmailLog.i("[ENGINE]Skip FatalErrorDialogActivity! as LGEmail is not in foreground");
        }
    }

    public void actionUpdateSecurityIntent(int accountId) {
        // Settings are clamped before the UI step, so the screen or notification appears after the
        // database already reflects the policy.
        setPolicyValueForAllowHTMLEmail(accountId);
        setPolicyValueForMaxEmailBodyTruncationSize(accountId);
        setPolicyValueForMaxCalendarAgeFilter(accountId);
        setPolicyValueForMaxEmailAgeFilter(accountId);
        if (SystemUtil.isEmailAppOnTop()) {
            Intent intent = actionregisterSecurityIntent(accountId);
            mContext.startActivity(intent);
        } else {
            actionregisterSecurityNotify(accountId);
        }

    }

    private Intent actionregisterSecurityIntent(int accountId) {
        Intent intent = new Intent();
        intent.setClassName(mContext, EMAIL_DEV_ADMIN_CLASS_NAME);
        intent.putExtra("com.lge.email.activity.setup.ACCOUNT_KEY", accountId);
        intent.putExtra("com.lge.email.activity.setup.PROCESS_TYPE", 1);
        // NEW_TASK is needed because mContext is an application context; CLEAR_TASK replaces any
        // existing task of the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private void actionregisterSecurityNotify(int accountId) {
        NotificationUtil.notifyEncryptionPolicy(mContext, accountId, 1);

    }

    private void setPolicyValueForAllowHTMLEmail(int accountId) {
        MailAccount mailAccount = mControllerMediator.getAccount(accountId);
        // A missing account or a negative primary key returns silently with no write; each clamp
        // repeats this check.
        if (mailAccount == null || mailAccount.getPrimaryKey() < 0) {
            return;
        }

        int easVersion = mailAccount.getProtocolVersion();
        int policyValueForHtml = SecurityPolicyWrapper.getPolicy2(accountId,
                "allowHtmlEmail");

        LGEmailLog.d("[ENGINE][EAS_Policy_Check] Policy value(AllowHTMLEmail) = "
                + policyValueForHtml + " / easVersion = " + easVersion
                + " // accountId = " + accountId + " / mailAddress = "
                + mailAccount.getPrimaryKey());

        boolean isAllowed = true;
        // Only a policy value of exactly 0, with a non-negative protocol version, forces plain
        // text; a negative value for either leaves the format unchanged. This method only ever
        // writes PlainText, never another format.
        if (easVersion > -1 && policyValueForHtml > -1 && policyValueForHtml == 0) {
            isAllowed = false;
        }

        if (isAllowed == false) {
            ContentValues cv = new ContentValues();
            cv.put("messageFormat",
                    Integer.valueOf(MessageFormatType.PlainText.getIndex()));
            mContext.getContentResolver().update(
                    ContentUris.withAppendedId(
                            AccountSettings.CONTENT_URI, accountId), cv,
                    null, null);

            LGEmailLog.d("[ENGINE][EAS_Policy_Check] Update Email DB (MessageFormat) = "
                    + MessageFormatType.PlainText);
        }
    }

    private void setPolicyValueForMaxEmailBodyTruncationSize(int accountId) {
        MailAccount mailAccount = mControllerMediator.getAccount(accountId);
        if (mailAccount == null || mailAccount.getPrimaryKey() < 0) {
            return;
        }

        int policyValue = SecurityPolicyWrapper.getPolicy2(
                mailAccount.getPrimaryKey(), "maxEmailBodyTruncationSize");
        LGEmailLog.i("[ENGINE][EAS_Policy_Check] MAX_EMAIL_BODY_TRUNCATION_SIZE : "
                + policyValue);
        int value = SecurityPolicyWrapper.getPolicy2(
                mailAccount.getPrimaryKey(), "maxEmailHtmlBodyTruncationSize");
        LGEmailLog.i("[ENGINE][EAS_Policy_Check] MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE : "
                + value);
       
        // getTruncationSizeIndex reduces the plain and HTML limits to a single index; a negative
        // result skips the whole update.
        policyValue = Util.getTruncationSizeIndex(policyValue, value);

        LGEmailLog.d("[ENGINE][EAS_Policy_Check] Policy value(MaxEmailBodyTruncationSize) = "
                + policyValue + " // accountId = " + mailAccount.getPrimaryKey()
                + " / mailAddress = " + mailAccount.getMailAddress());

        boolean isAllowed = true;
        if (policyValue >= 0) {
            // The index is turned into a size before it is compared with the stored limit.
            policyValue = Util.getBodyTruncationSize(policyValue);

            int dbValue = mControllerMediator.getBodySizeLimit(mailAccount.getPrimaryKey());
            LGEmailLog.d("[ENGINE][EAS_Policy_Check] Policy value(MaxEmailBodyTruncationSize) = "
                    + policyValue + " / dbValue = " + dbValue);

            // A stored -1 is replaced, as is any stored size above the policy; the policy size is
            // then snapped to a value offered in the settings list, using the VZW list when the
            // device matches that country.
            if (dbValue == -1 || dbValue > policyValue) {
                CharSequence[] listValue = null;
                if (DeviceInfo.matchCountry("VZW")) {
                    listValue = mContext.getResources().getTextArray(
                            R.array.sp_truncation_size_values_EAS_VZW_entry_values);
                } else {
                    listValue = mContext.getResources().getTextArray(
                            R.array.sp_truncation_size_EAS_entry_values);
                }
                isAllowed = false;
                // For example, a list of 10, 20 and 50 with a policy of 30 gives 20; a policy
                // below every entry gives 0, and that 0 is written.
                policyValue = getSimilarPolicyValue(listValue, policyValue);

            }

            if (isAllowed == false) {
                ContentValues cv = new ContentValues();
                cv.put("messageSizeLimit", Integer.valueOf(policyValue));
                mContext.getContentResolver().update(
                        ContentUris.withAppendedId(
                                AccountSettings.CONTENT_URI,
                                accountId), cv, null, null);

                LGEmailLog.d("[ENGINE][EAS_Policy_Check] Update Email DB (BodySizeLimit) = "
                        + policyValue);
            }
        }
    }

    private void setPolicyValueForMaxCalendarAgeFilter(int accountId) {
        MailAccount mailAccount = mControllerMediator.getAccount(accountId);
        if (mailAccount == null || mailAccount.getPrimaryKey() < 0) {
            return;
        }

        int policyValue = SecurityPolicyWrapper.getPolicy2(
                mailAccount.getPrimaryKey(), "maxCalendarAgeFilter");
        LGEmailLog.d("[ENGINE][EAS_Policy_Check] Policy value(MaxCalendarAgeFilter) = "
                + policyValue + " / accountId = " + mailAccount.getPrimaryKey()
                + " / mailAddress = " + mailAccount.getMailAddress());

        // Policy values outside 4..7 are ignored, so the stored calendar setting stays unchanged.
        if (policyValue < 4 || policyValue > 7 ){
            return;
        }

        boolean isAllowed = true;
        int indexValueForDb = mControllerMediator.getCalendarEventToSyncIndex(mailAccount.getPrimaryKey());
        LGEmailLog.d("[ENGINE][EAS_Policy_Check] Policy value(MaxCalendarAgeFilter) = "
                + policyValue + " / dbValue = " + indexValueForDb);

        // A stored index of 0 is replaced, as is any index larger than the policy; the snapped
        // value is then mapped through CalendarSyncAmountType to the index that is stored.
        if (indexValueForDb == 0 || indexValueForDb > policyValue) {
            CharSequence[] listValue = mContext.getResources().getTextArray(
                    R.array.account_settings_calendar_event_to_sync_values);

            isAllowed = false;
            policyValue = getSimilarPolicyValue(listValue, policyValue);

        }

        if (isAllowed == false) {
            ContentValues cv = new ContentValues();
            int index = CalendarSyncAmountType.indexToEnumType(policyValue).getIndex();
            cv.put("calendarSyncDate", Integer.valueOf(index));
            mContext.getContentResolver().update(
                    ContentUris.withAppendedId(AccountSettings.CONTENT_URI, accountId), cv, null, null);
            LGEmailLog.d("[ENGINE][EAS_Policy_Check] Update Email DB (alendarEventToSync) = "
                    + policyValue );
        }
    }

    private void setPolicyValueForMaxEmailAgeFilter(int accountId) {
        MailAccount mailAccount = mControllerMediator.getAccount(accountId);
        if (mailAccount == null || mailAccount.getPrimaryKey() < 0) {
            return;
        }
        int easVersion = mailAccount.getProtocolVersion();
        int policyValue = SecurityPolicyWrapper.getPolicy2(
                mailAccount.getPrimaryKey(), "maxEmailAgeFilter");
        LGEmailLog.d("[EAS_Policy_Check] Policy value(MaxEmailAgeFilter) = "
                + policyValue + " / easVersion = " + easVersion
                + " // accountId = " + mailAccount.getPrimaryKey()
                + " / mailAddress = " + mailAccount.getMailAddress());

        // A negative protocol version or a policy outside 1..5 leaves the stored sync window
        // unchanged.
        if (easVersion < 0 || policyValue < 1 || policyValue > 5) {
            return;
        }
        boolean isAllowed = true;
        int indexValueForDb = mControllerMediator.getEmailRetrieveDate(mailAccount.getPrimaryKey());
        LGEmailLog.d("[ENGINE][EAS_Policy_Check] Policy value(MaxEmailAgeFilter) = "
                + policyValue + " / dbValue = " + indexValueForDb);

        // Same rule as the calendar filter: a stored 0, or anything above the policy, is lowered
        // to the nearest listed value not above it.
        if (indexValueForDb == 0 || indexValueForDb > policyValue) {
            CharSequence[] listValue = mContext.getResources().getTextArray(
                    R.array.account_settings_email_days_to_sync_values);

            isAllowed = false;
            policyValue = getSimilarPolicyValue(listValue, policyValue);

        }

        if (isAllowed == false) {
            ContentValues cv = new ContentValues();
            // The snapped value is converted through EMAIL_ACCOUNT_RETRIEVE_DATE, so a 0 from
            // getSimilarPolicyValue is looked up there as well.
            int index = EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(
                    policyValue).getIndex();
            cv.put("emailRetrieveDate",
                    Integer.valueOf(index));
            mContext.getContentResolver().update(
                    ContentUris.withAppendedId(AccountSettings.CONTENT_URI, accountId), cv, null, null);
            LGEmailLog.d("[ENGINE][EAS_Policy_Check] Update Email DB (EmailRetrieveDate) = "
                            + policyValue);
        }
    }
    
    // Returns the policy value if listed, else the biggest listed value below it (0 if none).
    private int getSimilarPolicyValue(CharSequence[] listValue, int policyValue)
    {
        int biggerValue = 0;

        // Every entry must be an integer string, or Integer.parseInt throws NumberFormatException;
        // an exact match returns at once, even after smaller values have been seen.
        for (CharSequence valueString : listValue)
        {
            int value = Integer.parseInt(valueString.toString());
            if (value == policyValue)
            {
                return policyValue;
            }
            else if (value < policyValue)
            {
                // Keeps the running maximum of the entries below the policy; for a policy of 30
                // with entries 20, 10 and 50 it ends at 20.
                biggerValue = (biggerValue > value) ? biggerValue : value;
            }
        }

        return biggerValue;
    }
}
