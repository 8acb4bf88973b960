/*
 * Static helpers for the email settings screens. They read the system and per-account sync
 * switches, convert out-of-office dates between strings and Date objects, and map
 * secure-connection types to list positions. They also decide where attachments are saved by
 * combining the device's storage status with the stored user choice. Some static state is shared
 * across callers: the OK button that EditTextWatcher toggles, the menu lock that a timer clears,
 * the approval flags for server certificates and a cached low-battery toast. Settings live in two
 * stores, and the migrate and reset methods keep list-type values in the default shared
 * preferences as strings that the read methods parse back.
 */
package com.lge.email.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.StorageType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.EmailEnvironment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.AccountCursorHandler;
import com.lge.emailcommon.data.EmailConstants;
import com.lge.smime.SecurityPolicyWrapper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Utility class of Settings module
 */
public class SettingsUtil implements EmailConstants.AccountType {

    /**
     * Appended to the absolute internal or secondary storage path in getStoragePath, so it has to
     * start and end with a separator.
     */
    public static final String FOLDER_NAME = "/Download/";

    /**
     * Values for the saveType argument of getStoragePath; any other value makes it return null.
     */
    public static final int SAVE_PATH_NORMAL = 1;
    public static final int SAVE_PATH_INTERNAL = 2;
    public static final int SAVE_PATH_EXTERNAL = 3;

    /**
     * Button that EditTextWatcher enables or disables; while it is null the watcher does nothing,
     * so it has to be assigned before the watched text changes.
     */
    public static Button mOkButton = null;

    public static Set<Integer> sRequestFullSyncAccountIdSet = null;
    /**
     * Raised by startClickHoldingTimer and lowered again by the posted runnable; nothing else in
     * this class reads it.
     */
    public static boolean sMenuLocked = false;

    /**
     * Locks the settings menu after a click and unlocks it after 500 ms.
     */
    public static synchronized void startClickHoldingTimer() {
        // The flag is raised before the runnable is posted, so it is already set when this method
        // returns; the runnable clears it on the main handler 500 ms later.
        sMenuLocked = true;
        LGEmailLog.i("[SettingsUtil] settings menu clicked, start Click Holding Timer()");
        // Each call posts its own runnable, so two clicks 300 ms apart mean the first runnable
        // clears the lock only 200 ms after the second click.
        GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {
            public void run() {
                sMenuLocked = false;
                LGEmailLog.i("[SettingsUtil] settings menu lock by timer. sMenuLocked :" + sMenuLocked);
            }
        }, 500);
    }

    /**
     * Check settings information related to auto refresh.
     */
    public static boolean isEnableOMAAutoRefreshByAccountId(MailAccount mAccount) {
        boolean curSync = false;

        // Master sync is checked first; when it is off the account is never looked up, and the
        // result is false whatever the account's own switch says.
        if (!checkSystemMasterSync()) {
            LGEmailLog.d("[isEnableAutoSync] masater sync is off in the system.");
            curSync = false;
        } else {
            // Passing EmailContent.AUTHORITY means only the email switch of the account is
            // consulted, not contacts, calendar or task.
            if (!checkSystemAccountSync(GlobalEnvironment.getApplicationContext(), mAccount,
                    EmailContent.AUTHORITY)) {
                LGEmailLog.d("[isEnableAutoSync] master sync is on but account sync is off in the system.");
                curSync = false;
            } else {
                LGEmailLog.d("[isEnableAutoSync] master sync & account sync is on in the system.");
                curSync = true;
            }
        }
        return curSync;
    }

    /**
     * Get the system master sync status.
     */
    public static boolean checkSystemMasterSync() {
        boolean masterSync = false;

        masterSync = ContentResolver.getMasterSyncAutomatically();
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::--------->checkSystemMasterSync():: system master sync : " + masterSync);
        return masterSync;
    }

    /**
     * Get the system sync status of the account for the given authority.
     */
    public static boolean checkSystemAccountSync(Context mContext, MailAccount account,
            String authority) {
        boolean retVal = false;

        // A null account, or one with no matching system account found by mail address, returns
        // false without reading any sync setting.
        if(account == null) {
            LGEmailLog.w("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync()::account is null!!!");
        } else {
            if(Util.getSystemAccountByMailAddress(mContext, account.getMailAddress()) == null){
                LGEmailLog.w("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync()::system account is null!!!");
            } else {
                LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync()"
                        + ":: accountId = " + account.getPrimaryKey() + " / mailAddress = " + account.getMailAddress() + " / authority = " + authority);
                AccountSyncSetting settings = new AccountSyncSetting(account.getMailAddress());

                // With a null authority an EAS account counts as synced when any one of its four
                // switches is on; for example, email off but calendar on gives true. Every other
                // account type depends on the email switch alone.
                if (authority == null) {
                    if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        boolean curEmail = settings.getAutoSyncEmail();
                        boolean curContacts = settings.getAutoSyncContacts();
                        boolean curCalendar = settings.getAutoSyncCalendar();
                        boolean curTask = settings.getAutoSyncTask();
                        LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: account(key) : "
                                + account.getPrimaryKey()
                                + " /// curEmail : " + curEmail
                                + " /// curContacts : " + curContacts
                                + " /// curCalendar : " + curCalendar
                                + " /// curTask : " + curTask);
                        if(curEmail || curContacts || curCalendar || curTask) {
                            retVal = true;
                        }
                    } else {
                        boolean curEmail = settings.getAutoSyncEmail();
                        LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: "
                                + " mailAddress = " + account.getMailAddress()
                                + " / curEmail = " + curEmail);
                        retVal = curEmail;
                    }
                } else {
                    // An authority that matches none of the four strings below leaves retVal
                    // false.
                    if (EmailContent.AUTHORITY.equals(authority)) {
                        boolean curEmail = settings.getAutoSyncEmail();
                        LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: "
                                + " mailAddress = " + account.getMailAddress()
                                + " / curEmail = " + curEmail);
                        retVal = curEmail;
                    } else if ("com.android.contacts".equals(authority)) {
                        boolean curContacts = settings.getAutoSyncContacts();
                        LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: "
                                + " mailAddress = " + account.getMailAddress()
                                + " / curContacts = " + curContacts);
                        retVal = curContacts;
                    } else if ("com.android.calendar".equals(authority)) {
                        boolean curCalendar = settings.getAutoSyncCalendar();
                        LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: "
                                + " mailAddress = " + account.getMailAddress()
                                + " / curCalendar = " + curCalendar);
                        retVal = curCalendar;
                    } else if ("com.lge.task".equals(authority)) {
                        boolean curTask = settings.getAutoSyncTask();
                        LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: "
                                + " mailAddress = " + account.getMailAddress()
                                + " / curTask = " + curTask);
                        retVal = curTask;
                    }
                }
                LGEmailLog.d("[NewRoaming][UpdateSchedule]::-->checkSystemAccountSync():: accountId =  " + account.getPrimaryKey() + " ::: authority = " + authority + " ::: retVal = " + retVal);
            }
        }

        return retVal;
    }

    /**
     * Convert a date to a UTC formatted string
     * @param date
     */
    public static String convertUTCFormat(Date date) {
        String convertDate = null;

        // A null date returns null. Otherwise the date is written in UTC with milliseconds and a
        // literal Z suffix, for example in the form yyyy-MM-ddTHH:mm:ss.SSSZ.
        if (date != null) {
            SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            convertDate = sdf.format(date);
        }

        LGEmailLog.d("[out_of_office] convertUTCFormat() : GMT => UTC : " + convertDate);

        return convertDate;
    }


    /**
     * Parses a string of the form yyyy-MM-ddTHH:mm:ss as GMT. Returns null for an empty or null
     * string and on a parse failure; the failure is only printed. DateFormat.parse reads only the
     * leading part it can match, so an output of convertUTCFormat is accepted and its milliseconds
     * and Z are ignored.
     */
    public static Date convertGMTDate(String gmtDate) {
        Date convertDate = null;
        if (!TextUtils.isEmpty(gmtDate)) {
            SimpleDateFormat sdf;

            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                convertDate = sdf.parse(gmtDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            LGEmailLog.d("[out_of_office] convertGMTDate : UTC => GMT : " + convertDate);
        }
        return convertDate;
    }

    /**
     * Find the OK button of the preference's dialog by its label.
     */
    public static Button getOKButtonIdFromEditTextPreference(Context context, EditTextPreference mPref) {
        Button targetButton = null;

        // The preference dialog must already exist, and all three buttons must be found, because
        // their labels are read below without null checks.
        Button button1 = (Button) mPref.getDialog().findViewById(android.R.id.button1);
        Button button2 = (Button) mPref.getDialog().findViewById(android.R.id.button2);
        Button button3 = (Button) mPref.getDialog().findViewById(android.R.id.button3);

        LGEmailLog.d("[Account Setting Fragment]button1 : " + button1.getText().toString());
        LGEmailLog.d("[Account Setting Fragment]button2 : " + button2.getText().toString());
        LGEmailLog.d("[Account Setting Fragment]button3 : " + button3.getText().toString());

        String filteredStr = context.getResources().getString(R.string.okay_action);

        LGEmailLog.d("[Account Setting Fragment]filteredStr : " + filteredStr);

        // The match is done on the label text against the okay_action string, so the result
        // follows the current locale's string. It returns null when no button carries that label.
        if (filteredStr.equals(button1.getText().toString())) {
            targetButton = button1;
        } else if (filteredStr.equals(button2.getText().toString())) {
            targetButton = button2;
        } else if (filteredStr.equals(button3.getText().toString())) {
            targetButton = button3;
        }
        return targetButton;

    }

    /**
     * Get the list position of a secure connection type.
     */
    public static int getPositionFromSecureType(EEMAIL_SECURE_CONNECTION_TYPE secureType) {
        // Types not tested below, including TLS_TRUST_ALL, fall through to position 4, which
        // getSecureTypeFromPosition maps back to TLS_TRUST_ALL, so positions 0 to 4 round-trip.
        int position = 4;
        if (secureType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE) {
            position = 0;
        } else if (secureType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL) {
            position = 1;
        } else if (secureType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL) {
            position = 2;
        } else if (secureType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS) {
            position = 3;
        }
        return position;
    }

    /**
     * Get selected secure position.
     */
    public static EEMAIL_SECURE_CONNECTION_TYPE getSecureTypeFromPosition(int position) {
        EEMAIL_SECURE_CONNECTION_TYPE secureType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
        // Positions outside 0..4 keep the initial NONE value.
        switch (position) {
            case 0:
                secureType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
                break;
            case 1:
                secureType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL;
                break;
            case 2:
                secureType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL;
                break;
            case 3:
                secureType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS;
                break;

            case 4:
                secureType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL;
                break;

            default:
                break;
        }

        LGEmailLog.d("LGEmail", "[SettingsUtil]getSecureTypeFromPosition[ " + position + "] :: " + secureType);
        return secureType;
    }

    // Enables the OK button only while the text is not empty.
    public static TextWatcher EditTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }

        // The enabled state follows the length after each change: clearing the field to zero
        // characters disables the button, and typing one character enables it again.
        public void onTextChanged(CharSequence s, int start,
                int before, int count) {
            if (mOkButton == null) {
                return;
            }

            if (s.length() > 0) {
                mOkButton.setEnabled(true);
            } else {
                mOkButton.setEnabled(false);
            }
        }
    };

    /**
     * Returns true only when a focused view with a window token exists and the input method
     * manager reports that it hid the keyboard; no focus, no token or any exception gives false.
     */
    public static boolean hideSoftKeyboard(Activity activity) {
        boolean bResult = false;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService (Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();

            if (view != null) {
                if (imm != null && view != null && view.getWindowToken() != null) {
                    bResult = imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        } catch (Exception e) {
            LGEmailLog.e(e.getMessage());
        }

        return bResult;
    }

    /**
     * Clears all four relative paddings of the view's direct parent; a null view or a null parent
     * is skipped.
     */
    public static void resetParentPadding(View view) {
        if (view != null) {
            View beetleview = (View) view.getParent();
            if (beetleview != null) {
                beetleview.setPaddingRelative(0, 0, 0, 0);
            }
        }
    }

    public static boolean getRoamingPolicyByAccount(Context context, int accountId) {
        // The account counts as roaming-restricted only when the policy value is exactly 1; any
        // other value gives false.
        return SecurityPolicyWrapper.getPolicy2(accountId, "requireManualSyncWhenRoaming") == 1;
    }

    /**
     * Picks the accessibility "selected" or "unselected" string for a compound button's checked
     * state.
     */
    public static String getTalkbackString(boolean checkStatus) {
        if (checkStatus) {
            return GlobalEnvironment.getApplicationContext().getResources().getString(R.string.accessibility_compound_button_selected);
        } else {
            return GlobalEnvironment.getApplicationContext().getResources().getString(R.string.accessibility_compound_button_unselected);
        }
    }

    public static void makeDebugLogForAvoidingNullpointer(String first,
            String second, int i, List<PreferenceActivity.Header> mHeaders) {

        // The catch keeps a null list or adapter from crashing the caller; the log line is simply
        // dropped.
        try {
            LGEmailLog.i(first + second + " " + i + " mHeaders size = " + mHeaders.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void makeDebugLogForAvoidingNullpointer2(String first,
            String second, int i, ListAdapter mListAdapter) {

        try {
            LGEmailLog.i(first + second + " " + i + " adapter getCount = " + mListAdapter.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show log for PeakDays
     * @param peakDay peakDays value
     */
    public static void showPeakDayLog(int peakDay) {
        // Values outside 2..254 are only logged as wrong. Inside the range each day is read from
        // one bit: 0x40 Mon down to 0x02 Sat, and 0x80 for Sun. For example, 130 (0x82) marks Sat
        // and Sun, and 62 (0x3E) marks Mon through Sat. Bit 0x01 is never read.
        if(peakDay < 2 || peakDay > 254) {
            LGEmailLog.w("Peak day value is wrong!! / peakDay value = " + peakDay);
        } else {
            boolean[] peakDaysFlag = new boolean[7];

            peakDaysFlag[0] = ((peakDay & 0x40) != 0); // 0x40
            peakDaysFlag[1] = ((peakDay & 0x20) != 0); // 0x20
            peakDaysFlag[2] = ((peakDay & 0x10) != 0); // 0x10
            peakDaysFlag[3] = ((peakDay & 0x08) != 0); // 0x08
            peakDaysFlag[4] = ((peakDay & 0x04) != 0); // 0x04
            peakDaysFlag[5] = ((peakDay & 0x02) != 0); // 0x02
            peakDaysFlag[6] = ((peakDay & 0x80) != 0); // 0x80

            LGEmailLog.d("[UpdateSchedule]::------> Peak day = Mon (" + peakDaysFlag[0]
                            + ") / Tue (" + peakDaysFlag[1]
                            + ") / Wed (" + peakDaysFlag[2]
                            + ") / Thu (" + peakDaysFlag[3]
                            + ") / Fri (" + peakDaysFlag[4]
                            + ") / Sat (" + peakDaysFlag[5]
                            + ") / Sun (" + peakDaysFlag[6]
                            + ")");
        }
    }

    /* Approval status of the incoming and outgoing server certificates. */

    public static void setIncomingServerCertStatus(boolean isApprove) {
        // The two approval flags are plain static fields shared by every caller; nothing here
        // resets them.
        sIncomingServerCert = isApprove;
    }

    public static boolean getIncomingServerCertStatus() {
        return sIncomingServerCert;
    }

    public static void setOutgoingServerCertStatus(boolean isApprove) {
        sOutgoingServerCert = isApprove;
    }

    public static boolean getOutgoingServerCertStatus() {
        return sOutgoingServerCert;
    }

    public static boolean sIncomingServerCert = false;
    public static boolean sOutgoingServerCert = false;

    public static String getFolderTypeForNewMailNoti() {
        // Joins the Mailbox types of the inbox and of user-created mail folders with " ,
        // ", giving a two-item comma-separated list.
        return Mailbox.TYPE_INBOX + " , " + Mailbox.TYPE_MAIL;
    }

    /**
     * Make Query for DB delete.
     * e.g. input set("1","2","3") => return "1,2,3"
     */
    public static String getStringForDBQuery(Set<String> set) {
        // A null or empty set gives an empty string. Null and empty elements are skipped, and the
        // order follows the set's iteration; for example, {"1","","2"} gives "1,2" once the
        // trailing comma is removed.
        if (set == null || set.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String element : set) {
            if (element != null && element.length() > 0) {
                sb.append("").append(element).append("").append(",");
            }
        }
        // Each appended element carries a trailing comma, so removing the last character strips
        // the final separator.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Overload for a list of integers to make selection args for sql query.
     * e.g. input list(1, 2, 3) => return "1,2,3"
     */
    public static String getStringForDBQuery(List<Integer> set) {
        // Null entries are skipped; for example, list(4, null, 7) gives "4,7", in list order.
        if (set == null || set.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Integer element : set) {
            if (element != null) {
                sb.append("").append(element).append("").append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
    * To support low battery & sync cancel Msg
    */
    public static Toast sBatteryLowToast = null;
    public static void showBatteryLowToast() {

        // The toast is built lazily on the first call and cached in sBatteryLowToast.
        if (sBatteryLowToast == null) {
            sBatteryLowToast = makeBatteryLowToast();
        }

        if (sBatteryLowToast != null) {
            if (sBatteryLowToast.getView() != null) {
                // A fresh toast is built and shown only when the cached one is not on screen, so
                // repeated calls while it is visible do not queue further toasts; if the toast has
                // no view, nothing is shown.
                if (!sBatteryLowToast.getView().isShown()) {
                    sBatteryLowToast = makeBatteryLowToast();
                    sBatteryLowToast.show();
                }
            }
        }
    }

    private static Toast makeBatteryLowToast() {
        return Toast.makeText(GlobalEnvironment.getApplicationContext(), GlobalEnvironment
                .getApplicationContext().getResources().getString(R.string.toast_battery_low_not_sync_NORMAL),
                Toast.LENGTH_LONG);
    }
    /**
     * Show toast msg for the result of removing accounts.
     * A positive failedCount shows the error msg, zero shows the removed msg.
    */
    public static void showToastMsgIdForRemoveAccount(final Context context, final int failedCount) {
        // The count picks the one-account or the multi-account error string and is also passed as
        // its format argument; for example, 3 gives the multi-account text with 3. Zero shows the
        // removed message, and a negative count shows nothing.
        if (failedCount > 0) {
            String message = context
                    .getResources()
                    .getString(
                            failedCount == 1 ?
                                    R.string.sp_cannot_remove_one_account :
                                    R.string.sp_cannot_remove_multi_account,
                            failedCount);

            ToastEx.showToast(context, message, Toast.LENGTH_SHORT);
        } else if (failedCount == 0) {
            ToastEx.showToast(context,
            context.getResources().getString(R.string.toast_message_removed),
            Toast.LENGTH_SHORT);
        }
    }

    /**
     * remove the account's folder in the richtext signature directory
     * @param account
     */
    public static void deleteRichTextSignature(MailAccount account){
    	LGEmailLog.d("deleteRichTextSignature()");
		// Only accounts with a positive primary key are handled, and only when the rich-text
		// signature resource flag is on. The folder removed is the signature directory joined with
		// the account's primary key.
		if(account != null && account.getPrimaryKey() > 0){
			LGEmailLog.d("Remove email Address = " + account.getMailAddress());
			String richTextPath = GlobalEnvironment.getAppEnvData().getSignatureDirectory();
			if(GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.rich_text_signature_enabled)){
				int id = account.getPrimaryKey();
				File idSignatureFolder = new File(richTextPath + File.separator + id);
				if(idSignatureFolder.exists()){
	    			// The folder's entries have to be deleted first, because File.delete on a
	    			// directory that still has entries fails.
	    			deleteSignatureDir(idSignatureFolder);
	    			idSignatureFolder.delete();
				}
			}
		}
    }

    /**
     * Deletes only the direct entries of dir; a subdirectory that still holds files is not
     * removed, because File.delete fails on it.
     */
    private static void deleteSignatureDir(File dir){
    	File[] files = dir.listFiles();
    	if(files != null && files.length > 0)
    		for(int i=0;i < files.length; i++)
    			files[i].delete();
    }

    /**
     * @return true if there are items in the VIP list.
     */
    public static boolean checkVIPListItem() {
        // Any exception from the query leaves the result false, and the cursor is closed in
        // finally whether or not the query succeeded.
        boolean checkItem = false;

        Cursor VIPAccountCursor = null;
        AccountCursorHandler mAccountHandler = new AccountCursorHandler();

        try{
            VIPAccountCursor = mAccountHandler.getVIPAccountList();
            if(VIPAccountCursor != null && VIPAccountCursor.getCount() > 0) {
                checkItem = true;
                LGEmailLog.d("[RuntimePermission] check VIP List Item :: return true!! ");
            }
        } catch(SQLiteException e){
            LGEmailLog.e("---exception e="+e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (VIPAccountCursor != null && !VIPAccountCursor.isClosed()) {
                VIPAccountCursor.close();
            }
        }
        if (!checkItem) {
            LGEmailLog.d("[RuntimePermission] check VIP List Item :: return false!! ");
        }
        return checkItem;
    }

    /**
     * Returns INTERNAL_MEMORY when only internal storage is supported, in user mode, or in admin
     * mode without a mounted SD card. It returns null in admin mode with the card mounted, which
     * tells getSaveToSettingsValue to use the stored user choice.
     */
    public static StorageType getStorageTypeForDeviceStatus() {
        StorageType retValue = null;
        String supportStorage = StorageUtil.getSupportedStorage();

        LGEmailLog.d("[getStorageTypeForDeviceStatus] supportStorage = " + supportStorage);

        if("storage_support_internal".equals(supportStorage)) {
            retValue = StorageType.INTERNAL_MEMORY;
        } else if (new EmailEnvironment().isAdminModeForMultiUserDevice()) {
            LGEmailLog.d("[getStorageTypeForDeviceStatus] Admin mode");
            if (!StorageUtil.isExternalSdCardMount()) {
                LGEmailLog.d("[getStorageTypeForDeviceStatus] return INTERNAL_MEMORY because sdcard is not mount");
                retValue = StorageType.INTERNAL_MEMORY;
            }
        } else {
            LGEmailLog.d("[getStorageTypeForDeviceStatus] User mode");
            retValue = StorageType.INTERNAL_MEMORY;
        }

        LGEmailLog.d("[getStorageTypeForDeviceStatus] retVal = " + retValue);
        return retValue;
   }

    /*
     * Restore general settings items to default in settings menu.
     *
     * @param isDeleteEntireAccount =true, entire account is being deleted => do not reset conversation view and VIP notification
     *                              =false, also reset conversation view and VIP notification
     */
    public static void resetGeneralItemsToDefault(boolean isDeleteEntireAccount){
        EmailCommonPreferences instance = EmailCommonPreferences.getPreferences();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                                                                     GlobalEnvironment.getApplicationContext());
        // When the common preferences instance is null nothing is reset, including the default
        // shared preferences writes.
        if (instance != null) {
            // List-type values are stored as strings, such as an enum ordinal written with
            // String.valueOf, matching what makeDefaultSharedPreferences writes and
            // getSaveToSettingsValue parses back. Each key is applied with its own editor.
            sharedPreferences.edit().putString(
                                     "lineNumberPreview",
                                     String.valueOf(SettingsDefaultValues.getEmailPreview())).apply();

            sharedPreferences.edit().putBoolean("splitView", SettingsDefaultValues.getSplitView()).apply();
            sharedPreferences.edit().putString("defaultAttachStore",
                    String.valueOf(SettingsDefaultValues.getDefaultStorage().ordinal())).apply();

            sharedPreferences.edit().putBoolean("askBeforeDeleting",
                    SettingsDefaultValues.getAskBeforeDeleting()).apply();

            sharedPreferences.edit().putString("screenAfterDeleting",
                    String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal())).apply();
            sharedPreferences.edit().putString(
                    "show_image", String.valueOf(SettingsDefaultValues.getLoadImage())).apply();

            // The list view mode is reset only when DeviceInfo's operator check passes; on other
            // devices the stored value stays as it is.
            if (DeviceInfo.isATTOperator()) {
                sharedPreferences.edit().putString(
                        "mailListViewMode",
                        String.valueOf(SettingsDefaultValues.getInboxDisplayType())).apply();
            }

            // Conversation view and VIP notification are not reset when the entire account is deleted
            if (!isDeleteEntireAccount) {
                // These two go to the common preferences, unlike the keys above, which go to the
                // default shared preferences.
                instance.setBooleanValue("conversation_view", SettingsDefaultValues.getConversationView());
                instance.setBooleanValue("vip_notification", SettingsDefaultValues.getNewMailNotification());
            }
        }
    }

    /*
     * Move values of other settings stored in the common preferences
     * into the default shared preferences as strings.
     */
    public static void updateSharedPreferenceForOtherSettings() {
        // Each call copies the key from the common preferences into the default shared preferences
        // only when the key is present there, and then removes it from the common preferences, so
        // a second run finds nothing to move.
        makeDefaultSharedPreferences("defaultAttachStore", SettingsDefaultValues.getDefaultStorage().ordinal());
        makeDefaultSharedPreferences("lineNumberPreview", SettingsDefaultValues.getEmailPreview());
        // Reading show_image as an int can throw ClassCastException when an older value of another
        // type is stored. In that case the old value and the showImageList key are removed, and
        // the copy is attempted once more.
        try {
            makeDefaultSharedPreferences("show_image", SettingsDefaultValues.getLoadImage());
        } catch (ClassCastException e) {
            LGEmailLog.e("[updateSharedPreference] remove old boolean showImage value");
            EmailCommonPreferences.getPreferences().removeValue("show_image");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                                                        GlobalEnvironment.getApplicationContext());
            if (sharedPreferences.contains("showImageList")) {
                sharedPreferences.edit().remove("showImageList").apply();
            }

            makeDefaultSharedPreferences("show_image", SettingsDefaultValues.getLoadImage());
        }

        makeDefaultSharedPreferences("screenAfterDeleting", SettingsDefaultValues.getAutoAdvance().ordinal());
        makeDefaultSharedPreferences("mailListViewMode", SettingsDefaultValues.getInboxDisplayType());

    }

    /**
     * Example: an int 2 stored under key becomes the string "2" in the default shared preferences,
     * and the int is then removed. The defValue is used only if the stored int cannot be read.
     */
    private static void makeDefaultSharedPreferences(String key, int defValue) {
        EmailCommonPreferences mPreferenceInstance = EmailCommonPreferences.getPreferences();

        if (mPreferenceInstance.contatinKey(key)) {

            int value = mPreferenceInstance.getIntValue(key, defValue);

            LGEmailLog.d("[UpdateDefaultSharedPrefs] Key = " + key);

            PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext())
                        .edit().putString(key, Integer.toString(value)).apply();

            mPreferenceInstance.removeValue(key);
        }
    }

    /**
     * Get the storage for the SAVE_TO option, by device status or else by user setting.
     */
    public static StorageType getSaveToSettingsValue() {
        // The device status takes priority, and the stored user choice is read only when it
        // returns null.
        StorageType storageType = SettingsUtil.getStorageTypeForDeviceStatus();

        // If not null, storage is determined by device status.
        if (storageType == null) {
            // The stored value is a string holding an ordinal, for example "1", which is parsed
            // and turned into a StorageType by index. A missing key falls back to the ordinal of
            // the default storage; a non-numeric string makes parseInt throw.
            storageType = StorageType.indexToEnumType(Integer.parseInt(PreferenceManager.
                    getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext()).
                    getString("defaultAttachStore",
                            String.valueOf(SettingsDefaultValues.getDefaultStorage().ordinal()))));

            LGEmailLog.d("[LGEmail_Storage] Settings Preference Value = " + storageType);
        }
        return storageType;
    }

    /**
     * Returns 50 for every domain.
     */
    public static int getMaxPasswordLimitByDomain(String domain) {
        int maxLength = 50;
        return maxLength;
    }

    /**
      * Get user's setting value of Split view option.
      * @return false if split view is not supported, true in prism mode,
      * otherwise the user's SplitView option.
      */
    public static boolean getSplitviewOptionValue() {
        // Without split-view support the result is always false. In prism mode it is always true.
        // Otherwise the splitView value written by resetGeneralItemsToDefault, or its default, is
        // returned.
        if (EmailCommonPreferences.getPreferences().getBooleanValue("support_split_view", false)) {
            if (Util.isPrismMode()) {
                return true;
            }

            return PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext())
                    .getBoolean("splitView", SettingsDefaultValues.getSplitView());
        } else {
            return false;
        }
    }

    /* Get the download path on internal or external storage by save type. */
    public static String getStoragePath (int saveType) {
        String normalPath = null;
        String internalPath = null;

        // Each path is the storage root plus FOLDER_NAME, and it stays null when that storage is
        // unavailable.
        File intStoragePath = StorageUtil.getInternalStorageDirectory();
        if (intStoragePath != null) {
            internalPath = intStoragePath.getAbsolutePath() != null?
                    intStoragePath.getAbsolutePath() + SettingsUtil.FOLDER_NAME : null;
        }

        File extStoragePath = StorageUtil.getSecondaryStoragePath();
        String externalPath = null;

        if (extStoragePath != null) {
            externalPath = extStoragePath.getAbsolutePath() != null?
                    extStoragePath.getAbsolutePath() + SettingsUtil.FOLDER_NAME : null;
        }
        switch (saveType) {
            // NORMAL follows the save-to setting but falls back to internal when no secondary
            // storage exists; for example, a setting other than internal with no SD card still
            // gives the internal path. The result can be null if internal storage is also
            // unavailable.
            case SettingsUtil.SAVE_PATH_NORMAL:
                if (getSaveToSettingsValue() == StorageType.INTERNAL_MEMORY || externalPath == null) {
                // internal or if external is null
                normalPath = internalPath;
            } else {
                normalPath = externalPath;
            }
            break;
        case SettingsUtil.SAVE_PATH_INTERNAL:
            normalPath = internalPath;
            break;
        // EXTERNAL prefers the secondary storage and uses the internal path when it is missing.
        case SettingsUtil.SAVE_PATH_EXTERNAL:
            // external or if external is null, internal
            normalPath = externalPath == null? internalPath : externalPath;
            break;
        default:
            break;
        }
        LGEmailLog.d("storagePath = " + normalPath);
        return normalPath;
    }

    /**
     * Check if devices support vibration feature.
     */
    public static boolean hasVibrator(Context context) {
        // Returns false when the vibrator service is not available, and otherwise what the service
        // reports.
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            return vibrator.hasVibrator();
        }

        return false;
    }
}
