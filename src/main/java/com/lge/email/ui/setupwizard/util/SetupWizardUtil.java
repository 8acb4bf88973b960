/*
 * Static helpers for the account setup screens. They check entered account fields for forbidden
 * characters and turn the result into a toast, recognise IPv6 server addresses, classify mail
 * domains and carriers, collect device details, walk file paths, and build the dialogs that ask
 * the user to enable or install the Exchange app. Validation runs from validateSetAccountData or
 * validateMailAccount into one of four verify methods, which OR together bits 1, 2 and 4.
 * showAccountErrors then reports only the first bit that is set. The frequency helpers translate
 * between list positions, RetrievalFrequency values and display strings. No state is kept between
 * calls; the only side effects are bracketing server addresses and removing unfinished Exchange
 * accounts.
 */
package com.lge.email.ui.setupwizard.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.DevInfoData;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.mdm.LGMDMManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetupWizardUtil {

    /**
     * Does nothing when no action bar is supplied, so callers can pass the result of getActionBar
     * without a null check.
     */
    public static void hideActionBar(Activity activity, ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Other email is blocked when either policy, allowPopImapEmail or allowConsumerEmail, returns
     * 0. Any other value, including values other than 1, leaves it allowed.
     */
    public static boolean isOtherEmailAllowed() {
        boolean isAllow = true;
        int imsState = SecurityPolicy.get().getPolicy("allowPopImapEmail");
        int allowConsumerEmail = SecurityPolicy.get().getPolicy("allowConsumerEmail");
        if (imsState == 0 || allowConsumerEmail == 0) {
            isAllow = false;
            LGEmailLog.i("[Setup]disable other email");
        }
        return isAllow;
    }

    /**
     * Common function to display proper toast msg for errorCode.
     * Bit 1: invalid id, bit 2: invalid server address, bit 4: invalid domain.
     * 
     * @param errorCode
     * @return if there is no error, true will be returned. otherwise, false will be returned.
     */
    private static boolean showAccountErrors(Context c, int errorCode) {
        // The checks run in the order 1, 2, 4 and stop at the first bit found. For example, code 5
        // (bits 1 and 4) shows only the wrong sign-in toast, and the domain problem is not
        // reported until the id is corrected.
        boolean result = false;
        if ((errorCode & 1) > 0) {
            ToastEx.showToast(c, c.getString(R.string.sp_wrong_sign_in_info),
                    Toast.LENGTH_SHORT);
        } else if ((errorCode & 2) > 0) {
            ToastEx.showToast(c, c.getString(R.string.weather_server_unavailable_NORMAL),
                    Toast.LENGTH_SHORT);
        } else if ((errorCode & 4) > 0) {
            ToastEx.showToast(c, c.getString(R.string.sp_Invaiid_email_addres_NORMAL),
                    Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Validate account information.
     * 
     * @param ctx
     * @param data
     * @return if there is no error, true will be returned. otherwise, false will be returned.
     */
    public static boolean validateSetAccountData(Context ctx, SetAccountData data) {
        // The verifier is chosen by the runtime type of the account type object. The EAS path may
        // rewrite the EAS server address in data as a side effect.
        int errorCode = 0;
        if (data.getAccoutTypeBase() instanceof EASAccountType) {
            errorCode = verifyEasAccountData(data);
        } else {
            errorCode = verifyNonEasAccountData(data);
        }
        return showAccountErrors(ctx, errorCode);
    }

    public static boolean validateMailAccount(Context ctx, MailAccount data) {
        int errorCode = 0;
        // Same flow as validateSetAccountData, but for an existing MailAccount. The Exchange
        // verifier can rewrite the incoming server address inside data.
        if (data.isExchangeAccount()) {
            errorCode = verifyExchangeAccount(data);
        } else {
            errorCode = verifyNonExchangeAccount(data);
        }
        return showAccountErrors(ctx, errorCode);
    }

    /**
     * Fixed note dialog saying the account already exists. It takes no arguments, so the Context
     * passed to newInstance does not affect its content.
     */
    public static class ErrorDialog extends DialogFragment {

        public static ErrorDialog newInstance(Context ctx) {

            ErrorDialog fragment = new ErrorDialog();

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            Context context = getActivity();

            // The dialog is cancelable, so Back closes it as well as the OK button.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.sp_title_note_vzw_NORMAL))
                    .setMessage(context.getString(R.string.sp_this_account_already_exists))
                    .setCancelable(true);
            builder.setPositiveButton(getResources().getString(
                    R.string.okay_action), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // dismiss() is the fragment's own method, which closes the dialog through the
                    // fragment rather than only the dialog window.
                    dismiss();
                }
            });

            return builder.create();
        }

    }

    public static void showCertificateError(String message, final Activity activity) {
        // The dialog is not cancelable, so Back and outside taps do not close it. Only the OK
        // button does.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.sp_cert_err_NORMAL);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static boolean isUsCarrierOperator(Context context) {
        // The set is rebuilt on every call. Only the membership test in the loop below uses it.
        HashSet<String> usCarriers = new HashSet<String>();
        usCarriers.add("TMO"); // T-Mobile
        usCarriers.add("SPR"); // Sprint
        usCarriers.add("MPCS");

        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        // The MCC and MNC check runs first. A device reporting MCC 262 with MNC 01, 02, 03 or 07
        // is never treated as a US carrier, whatever the operator codes say.
        if ("262".equals(deviceInfo.getMcc())) {
            if ("01".equals(deviceInfo.getMnc()) || "02".equals(deviceInfo.getMnc())
                    || "03".equals(deviceInfo.getMnc()) || "07".equals(deviceInfo.getMnc())) {
                return false;
            }
        }

        Iterator<String> iter = usCarriers.iterator();
        while (iter.hasNext()) {
            String carrier = iter.next();
            // Returns true as soon as one of the operator codes matches according to DeviceInfo
            // and the country also matches "US". HashSet order does not change the result.
            if (DeviceInfo.matchOperator(carrier) && DeviceInfo.matchCountry("US")) {
                return true;
            }
        }

        return false;
    }

    public static DevInfoData collectDeviceInfo() {
        // The caller always gets a non-null object. When the application context or the telephony
        // service is missing, every field keeps its default from DevInfoData.
        DevInfoData mDeviceInfo = new DevInfoData();

        Context context = GlobalEnvironment.getApplicationContext();
        if (context == null) {
            return mDeviceInfo;
        }

        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            LGEmailLog.e("TelephonyManager exception : " + e);
        }

        if (telephonyManager == null) {
            return mDeviceInfo;
        }

        // The IMEI and line number come straight from TelephonyManager, so they can be null when
        // the device does not report them.
        mDeviceInfo.DevImei = telephonyManager.getDeviceId();
        mDeviceInfo.DevModel = Build.MODEL;
        mDeviceInfo.DevFriendlyName = Build.MODEL;
        // Concatenated with no space. For example, release "9" gives "Android9".
        mDeviceInfo.DevOS = "Android" + Build.VERSION.RELEASE; // without
                                                               // white-space
        mDeviceInfo.DevOSLang = Locale.getDefault().getLanguage();
        mDeviceInfo.DevPhoneNumber = telephonyManager.getLine1Number();
        mDeviceInfo.DevEnableOutboundSMS = "1";
        // Reads the system property. Passing null as the default means the field is null when the
        // property is unset.
        mDeviceInfo.DevMobileOperator = SystemProperties.get("ro.vendor.lge.build.target_operator",
                null);
        mDeviceInfo.DevUserAgent = "Mozilla";
        return mDeviceInfo;
    }

    public static HashSet<String> getCommonDomains() {
        // Entries are matched as substrings of a server or domain string in resolveDomain and
        // isCommonDomain. Entries ending with a dot match any top-level suffix, for example
        // "yahoo." matches both "yahoo.com" and "yahoo.co.uk". The matching is case-sensitive.
        HashSet<String> domains = new HashSet<String>();
        domains.add("ymail.");// ymail.com, ymail.net
        domains.add("yahoo.");// yahoo.com, yahoo.co.kr, yahoo.co.uk
        domains.add("hotmail.");// hotmail.com, hotmail.co.kr
        domains.add("live.");// live.com
        domains.add("outlook.");// outlook.com, outlook.co.kr
        domains.add("msn.");
        domains.add("croen.");
        domains.add("rogers.");
        domains.add("aei.");
        domains.add("primus.");
        domains.add("nate.");
        domains.add("lycos.");
        domains.add("empas.");
        domains.add("aol.");
        domains.add("aim.");
        domains.add("vodafone.de");
        domains.add("Skynet.be");
        domains.add("heirsm.com");
        domains.add("gmx.de");
        domains.add("sfr.fr");
        domains.add("bellsouth.net");
        domains.add("att.net");
        domains.add("iclaro.");
        return domains;
    }

    public static HashSet<String> getExcludedDomains() {
        // Exceptions checked after a common-domain match. A server containing one of these
        // overrides that match.
        HashSet<String> domains = new HashSet<String>();
        domains.add("yahoo.co.jp");
        return domains;
    }

    public static String resolveDomain(String server, String domain) {
        // The server is returned when it contains any common domain and no excluded one. Otherwise
        // the supplied domain is returned. For example, "imap.mail.yahoo.com" resolves to itself,
        // while "imap.mail.yahoo.co.jp" contains "yahoo." but also "yahoo.co.jp", so the domain
        // argument comes back instead.
        HashSet<String> commonDomains = getCommonDomains();
        HashSet<String> excludedDomains = getExcludedDomains();
        Iterator<String> iter = commonDomains.iterator();
        while (iter.hasNext()) {
            String cDomain = iter.next();
            // The result does not depend on which common entry matches first. Every match leads to
            // the same check against the excluded set, so HashSet iteration order has no effect.
            if (server.contains(cDomain)) {
                Iterator<String> exIter = excludedDomains.iterator();
                while (exIter.hasNext()) {
                    String exDomain = exIter.next();
                    if (server.contains(exDomain)) {
                        return domain;
                    }
                }
                return server;
            }
        }
        return domain;
    }

    public static boolean isCommonDomain(String server) {
        // Same matching rule as resolveDomain, returned as a boolean. A null server returns false
        // instead of throwing.
        HashSet<String> commonDomains = getCommonDomains();
        HashSet<String> excludedDomains = getExcludedDomains();

        if (server != null) {
            Iterator<String> iter = commonDomains.iterator();
            while (iter.hasNext()) {
                String domain = iter.next();
                if (server.contains(domain)) {
                    Iterator<String> exIter = excludedDomains.iterator();
                    while (exIter.hasNext()) {
                        String exDomain = exIter.next();
                        if (server.contains(exDomain)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /*
     * Get the setting from MDM whether showing the password. @return true if
     * you want to allow showing the password, otherwise false
     */
    public static boolean isPasswordVisibleAllowed() {
        // The MDM manager is queried with a null argument and the answer is logged. No local
        // fallback is applied.
        boolean showPasswordEnabled = LGMDMManager.getInstance().getAllowPasswordVisible(null);
        LGEmailLog.d("SetupWizardUtil",
                "getAllowPasswordVisible(): result = " + showPasswordEnabled);
        return showPasswordEnabled;
    }

    /**
     * Check whether the email address belongs to an account in the uncomplete account list.
     * Exchange accounts whose login is not complete are removed instead.
     * 
     * @param mailAddress
     */
    public static boolean hasCompletedAccount(String mailAddress) {
        // Compares addresses without regard to case. An Exchange account whose EAS login never
        // finished does not count as a match; instead, a removal request is sent and the scan goes
        // on. So one call can remove several stale accounts before it returns.
        List<MailAccount> accountList = AccountController.get().getAccountListUncomplete();
        for (MailAccount account : accountList) {
            if (account.getMailAddress().equalsIgnoreCase(mailAddress)) {
                if (account.isExchangeAccount() && !account.getEasLoginComplete()) {
                    EventController eventCtrl = new EventController(
                            GlobalEnvironment.getApplicationContext());
                    // The remove request carries an EndTaskRemoveAccount for the same account as
                    // its worker end task. A new EventController is built on the application
                    // context for each removal.
                    eventCtrl
                            .removeAccount(AsyncEventSet.createRemoveAccountReq(account)
                                    .setEndTaskOnWorker(new EndTaskRemoveAccount(account, false)));
                } else {
                    // Any other match, a non-Exchange account or an Exchange account with login
                    // complete, ends the scan with true.
                    return true;
                }
            }
        }
        return false;
    }

    public static ArrayList<File> getFilesFromPaths(String paths) {
        ArrayList<File> fileList = new ArrayList<File>();
        String[] pathStrList = null;

        // Two input forms are accepted. If the string contains a double quote, the first and last
        // characters are removed and the rest is split on the three-character separator quote,
        // space, quote. For example, "/sdcard/a b" "/sdcard/c" gives the paths /sdcard/a b and
        // /sdcard/c. Without quotes, the string is split on single spaces, so paths cannot contain
        // spaces.
        if (paths.contains("\"")) {
            pathStrList = paths.trim().substring(1, paths.trim().length() - 1).split("\" \"");
        } else {
            pathStrList = paths.trim().split(" ");
        }
        for (int i = 0; i < pathStrList.length; i++) {
            // Each path may be a file or a directory; listFilesRecursive expands directories into
            // the files they contain.
            fileList.addAll(listFilesRecursive(pathStrList[i]));
        }
        return fileList;
    }

    public static ArrayList<File> listFilesRecursive(String dirPath) {
        ArrayList<File> fileList = new ArrayList<File>();
        File dir = new File(dirPath);
        // listFiles returns null when the path is not a directory or cannot be listed. In that
        // case the path itself is kept only if it is a regular file, so missing paths add nothing.
        File[] files = dir.listFiles();

        if (files == null) {
            if (dir.isFile()) {
                fileList.add(dir);
            }
        } else {
            // Depth first. Subdirectories are not added themselves, only the files under them, and
            // an empty directory adds nothing.
            for (File file : files) {
                if (file.isDirectory())
                    fileList.addAll(listFilesRecursive(file.getAbsolutePath()));
                else
                    fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * @param mailAccount UI value from setup wizard screen.
     * @return error code: 0 if valid, otherwise bit 1 (id), bit 2 (server address), bit 4 (domain).
     */
    public static int verifyExchangeAccount(MailAccount mailAccount) {
        // The result is an OR of independent bits. For example, a bad address and a bad domain
        // give 1 | 4 = 5.
        int retValue = 0;

        String mailAddress = mailAccount.getMailAddress();
        String userName = mailAccount.getUserName();
        // The forbidden set is colon, asterisk, question mark, double quote, less-than,
        // greater-than, pipe and backslash. A null field passes, because containsAnyChar returns
        // false for null.
        if (containsAnyChar(mailAddress, ":*?\"<>|\\") || containsAnyChar(userName, ":*?\"<>|\\")) {
            retValue |= 1;
        }

        String easServerAddress = mailAccount.getIncomingServerAddress();
        // A bracketed value such as "[fe80::1]" is unwrapped to "fe80::1" before the IPv6 test.
        // Without this, the brackets would make the regex fail.
        if (easServerAddress.startsWith("[") && easServerAddress.endsWith("]")) {
            easServerAddress = easServerAddress.substring(easServerAddress.indexOf("[") + 1,
                    easServerAddress.indexOf("]"));
        }
        if (isValidIPv6Address(easServerAddress)) {
            LGEmailLog.d("---[verifyForEAS] Server address is type of IPv6");
            // A valid IPv6 address is stored back in brackets, whether or not the user typed them.
            // This changes the account object passed in.
            mailAccount.setIncomingServerAddress("[" + easServerAddress + "]");
        } else if (containsAnyChar(mailAccount.getIncomingServerAddress(), ":*?\"<>|\\")) {
            retValue |= 2;
        }

        String domain = mailAccount.getDomain();
        // The domain check uses the same set minus the backslash, so a backslash in the domain is
        // not flagged.
        if (containsAnyChar(domain, ":*?\"<>|")) {
            retValue |= 4;
        }

        LGEmailLog.d("---[verifyForEAS] return is " + retValue);
        return retValue;
    }

    /**
     * @param mailAccount UI value from setup wizard screen.
     * @return error code: 0 if valid, otherwise bit 1 (id), bit 2 (server address).
     */
    public static int verifyNonExchangeAccount(MailAccount mailAccount) {
        int retValue = 0;
        String mailAddress = mailAccount.getMailAddress();
        // Both the incoming and the outgoing login IDs are checked along with the address. A
        // forbidden character in any of them sets bit 1.
        String userId = mailAccount.getIncomingLoginID();
        String outgoingLoginId = mailAccount.getOutgoingLoginID();

        if (containsAnyChar(mailAddress, ":*?\"<>|\\") || containsAnyChar(userId, ":*?\"<>|\\")
                || containsAnyChar(outgoingLoginId, ":*?\"<>|\\")) {
            retValue |= 1;
        }

        String incommingServerAddr = null;
        // The incoming server is taken from the field that matches the protocol. Any protocol
        // other than IMAP4 or POP3 leaves it null, and that counts as a server error.
        if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
            incommingServerAddr = mailAccount.getIncomingServerAddressImap4();
        } else if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            incommingServerAddr = mailAccount.getIncomingServerAddressPop3();
        }
        if (incommingServerAddr == null
                || containsAnyChar(incommingServerAddr, ":*?\"<>|\\")) {
            retValue |= 2;
        }

        String outgoingServerAddr = mailAccount.getOutgoingServerAddress();
        // Incoming and outgoing problems both set bit 2, so the caller cannot tell which server
        // was rejected. A null outgoing address is not flagged.
        if (containsAnyChar(outgoingServerAddr, ":*?\"<>|\\")) {
            retValue |= 2;
        }

        LGEmailLog.d("---[verifyForNonEAS] return is " + retValue);
        return retValue;
    }

    public static int verifyNonEasAccountData(SetAccountData data) {
        int retValue = 0;
        // Checks the user id and the email address for forbidden characters. Either one sets bit
        // 1.
        String userId = data.getUserId();
        String mailAddress = data.getEmailAddress();
        if (containsAnyChar(userId, ":*?\"<>|\\") || containsAnyChar(mailAddress, ":*?\"<>|\\")) {
            retValue |= 1;
        }
        String incommingServerAddr = null;
        // Same protocol-based choice as verifyNonExchangeAccount. A missing or unsupported
        // protocol yields null and sets bit 2.
        if (data.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
            incommingServerAddr = data.getIncomingServerAddressImap4();
        } else if (data.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            incommingServerAddr = data.getIncomingServerAddressPop3();
        }
        if (incommingServerAddr == null
                || containsAnyChar(incommingServerAddr, ":*?\"<>|\\")) {
            retValue |= 2;
        }

        String outgoingServerAddr = data.getOutgoingServerAddress();
        if (containsAnyChar(outgoingServerAddr, ":*?\"<>|\\")) {
            retValue |= 2;
        }
        LGEmailLog.d("---[verifyForNonEAS] return is " + retValue);
        return retValue;
    }

    public static int verifyEasAccountData(SetAccountData data) {
        int retValue = 0;
        // Checks the EAS user name and the email address for forbidden characters. Either one sets
        // bit 1.
        String userName = data.getEASSUserName();
        String mailAddress = data.getEmailAddress();
        if (containsAnyChar(userName, ":*?\"<>|\\") || containsAnyChar(mailAddress, ":*?\"<>|\\")) {
            retValue |= 1;
        }

        String easServerAddress = data.getEASServerAddress();
        // Same unwrap, IPv6 test and re-bracketing as verifyExchangeAccount, applied to the EAS
        // server field of data. The result is written back with setEASServerAddress.
        if (easServerAddress.startsWith("[") && easServerAddress.endsWith("]")) {
            easServerAddress = easServerAddress.substring(easServerAddress.indexOf("[") + 1,
                    easServerAddress.indexOf("]"));
        }
        if (isValidIPv6Address(easServerAddress)) {
            LGEmailLog.d("---[verifyForEAS] Server address is type of IPv6");
            data.setEASServerAddress("[" + easServerAddress + "]");
        } else if (containsAnyChar(data.getEASServerAddress(), ":*?\"<>|\\")) {
            retValue |= 2;
        }

        String domain = data.getEASDomain();
        // The backslash is left out of the domain set here too.
        if (containsAnyChar(domain, ":*?\"<>|")) {
            retValue |= 4;
        }
        LGEmailLog.d("---[verifyForEAS] return is " + retValue);
        return retValue;
    }

    /**
     * Returns true if any character of checkString appears in containString. For example, "a:b"
     * against the forbidden set is true at index 1. A null string on either side, or an empty
     * containString, gives false.
     */
    public static boolean containsAnyChar(String checkString, String containString) {
        boolean result = false;
        if (checkString != null && containString != null && containString.length() > 0) {
            for (int i = 0; i < checkString.length(); i++) {
                // Each character is turned into a one-character string so that String.contains can
                // test it.
                if (containString.contains("" + checkString.charAt(i))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Maps setup intent keys to R2G field names. For example, "imap_port" becomes
     * "R2G_incommingServerPort". Any key not listed returns null, and a null key throws because
     * equals is called on it.
     */
    public static String getR2GFieldName(String intentKey) {
        String r2gSpecKey = null;
        if (intentKey.equals("display_name")) {
            r2gSpecKey = "R2G_accountName";
        } else if (intentKey.equals("description")) {
            r2gSpecKey = "R2G_userName";
        } else if (intentKey.equals("email_address")) {
            r2gSpecKey = "R2G_mailAddress";
        } else if (intentKey.equals("imap_server")) {
            r2gSpecKey = "R2G_incommingServerAddress";
        } else if (intentKey.equals("imap_port")) {
            r2gSpecKey = "R2G_incommingServerPort";
        } else if (intentKey.equals("smtp_server")) {
            r2gSpecKey = "R2G_outgoingServerAddress";
        } else if (intentKey.equals("smtp_port")) {
            r2gSpecKey = "R2G_outgoingServerPort";
        } else if (intentKey.equals("username")) {
            r2gSpecKey = "R2G_incommingLoginID";
        } else if (intentKey.equals("password")) {
            r2gSpecKey = "R2G_incommingLoginPassword";
        }
        return r2gSpecKey;
    }

    /**
     * Show dialog to enable the Exchange app if it is disabled
     */
    public static void showEnableAppDialog(final Activity activity) {

        // Cancel just closes the dialog. The positive button opens the system settings page for
        // com.lge.exchange.
        AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.enable_app)
                .setMessage(R.string.sp_link_disabled_app_NORMAL)
                .setNegativeButton(R.string.cancel_action, null)
                .setPositiveButton(R.string.sp_btn_enable_SHORT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + "com.lge.exchange"));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LGEmailLog.e("ContactsActivity e.getMessage() = " + e.getMessage());
                            // If the details page cannot be opened, the general application
                            // settings list is opened instead.
                            activity.startActivity(new Intent(
                                    Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        // The dialog is dismissed whether or not an activity was started.
                        dialog.dismiss();
                    }
                }).create();
        dlg.show();
    }

    public static boolean isExchangeAppInstalled() {
        boolean isInstalled = false;
        // Scans every installed application for an exact package-name match and stops at the first
        // hit.
        List<ApplicationInfo> packages = GlobalEnvironment.getApplicationContext()
                .getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.lge.exchange")) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }

    public static void showUpdateEmailAppDialog(final Activity activity,
            final boolean finishOnCancel) {
        // finishOnCancel chooses whether Cancel closes the calling activity or only the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.sp_exchange_services_needed)
                .setMessage(R.string.sp_update_email_app_in_settings).setCancelable(true)
                .setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (finishOnCancel) {
                            activity.finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setPositiveButton(R.string.sp_btn_enable_SHORT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            PackageManager pm = GlobalEnvironment.getApplicationContext()
                                    .getPackageManager();
                            // Looks for a launch intent for com.lge.appbox.client and passes the
                            // Exchange package name as the "packagename" extra. If that app has no
                            // launch intent, nothing starts and only the dialog closes.
                            Intent intent = pm.getLaunchIntentForPackage("com.lge.appbox.client");
                            if (intent != null) {
                                intent.putExtra("packagename", "com.lge.exchange");
                                activity.startActivity(intent);
                                // The calling activity is finished only after the launch call, so
                                // it stays open when no launch intent exists.
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back always finishes the activity, even when finishOnCancel is false. Returning
                // false lets the dialog's normal Back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                }
                return false;
            }
        });
        // Outside taps are ignored, so the dialog can only be left through its buttons or Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void updateEasLoginComplete(Context ctx, boolean set, int accountId) {

        // The EASLoginComplete column is stored as 1 or 0. hasCompletedAccount reads it through
        // getEasLoginComplete when it decides which accounts to remove.
        ContentValues values = new ContentValues();
        if (set) {
            values.put("EASLoginComplete", 1);
        } else {
            values.put("EASLoginComplete", 0);
        }

        AccountController.get().updateAccount(ctx, values, accountId);
    }

    /**
     * Callback for policy changes: whether password text may be shown, and when the device
     * administrator is deactivated.
     */
    public interface IPolicyListener {
        public void onShowPasswordPolicyChanged(boolean visibleEnabled);

        public void onAdminDeactivated();
    }

    public static RetrievalFrequency toRetrievalFrequency(int position) {
        RetrievalFrequency defaultFrequency;

        // Position 1 gives 15 minutes and position 2 gives none. Every other value, including 0
        // and negative numbers, gives Frequency_Arrived.
        switch (position) {
            case 1:
                defaultFrequency = RetrievalFrequency.FreQuency_15Mins;
                break;
            case 2:
                defaultFrequency = RetrievalFrequency.Frequency_None;
                break;
            default:
                defaultFrequency = RetrievalFrequency.Frequency_Arrived;

        }
        return defaultFrequency;
    }

    public static String getFrequencyLabel(Activity activity,RetrievalFrequency frequency) {
        String frequencyTile;
        // Frequency_Arrived and any other unlisted value use the default label. A null frequency
        // throws, because a switch on an enum reads its ordinal.
        switch (frequency) {
            case Frequency_None:
                frequencyTile = activity.getResources().getString(R.string.sync_schedule_update_manually);
                break;
            case FreQuency_15Mins:
                frequencyTile = activity.getResources().getString(R.string.Sp_every_15min_NORMAL);
                break;
            default:
                frequencyTile = activity.getResources().getString(R.string.push_detail_information_PrDdefault);
        }
        return frequencyTile;
    }

    public static RetrievalFrequency toRetrievalFrequencyFromPosition(int position) {
        RetrievalFrequency retrivalFrequency;

        // This uses a different position layout from toRetrievalFrequency: 0 gives 15 minutes and
        // every other position gives none.
        switch (position) {
            case 0:
                retrivalFrequency = RetrievalFrequency.FreQuency_15Mins;
                break;
            default:
                retrivalFrequency = RetrievalFrequency.Frequency_None;
        }
        return retrivalFrequency;
    }

    /**
     * From RetrievalFrequency, get string for text of retrievalFrequency Preference
     * summary
     *
     * @param retrievalFrequency
     */
    public static String getFrequencyDisplayText(Activity activity, RetrievalFrequency retrievalFrequency) {
        String frequencies;
        // Only the 15-minute value has its own text here. Every other frequency, Frequency_Arrived
        // included, shows the manual-update string.
        switch (retrievalFrequency) {
            case FreQuency_15Mins:
                frequencies = activity.getResources().getString(R.string.Sp_every_15min_NORMAL);
                break;
            default:
                frequencies = activity.getResources().getString(R.string.sync_schedule_update_manually);
        }
        return frequencies;
    }

    /**
     * From String array of the frequency, get index of frequency; 0 if not found
     *
     * @param entryValues
     * @param rawValue
     */
    public static int indexOfValue(CharSequence[] entryValues, int rawValue) {
        // A value that is not found returns 0, which looks the same as a match at index 0. Each
        // entry must be a String holding an integer, or the cast or parseInt throws.
        int index = 0;
        for (int i = 0; i < entryValues.length; i++) {
            if (Integer.parseInt((String) entryValues[i]) == rawValue) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Check server address is type of IPv6
     *
     * @param serverAddress
     * @return true if serverAddress is IPv6, otherwise false
     */
    private static boolean isValidIPv6Address(String serverAddress){

        // Empty or null input is rejected before any pattern is compiled.
        if (TextUtils.isEmpty(serverAddress)) {
            LGEmailLog.w("[isValidIPv6Address] serverAddress is empty");
            return false;
        }
        boolean retVal = false;
        Pattern p1,p2;
        Matcher m1,m2;
        try {
            // The first pattern accepts only the full form of eight groups of one to four hex
            // digits, for example 2001:db8:0:0:0:0:0:1.
            String regex1 = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";
            // The second pattern accepts the compressed form with one "::" and optional hex groups
            // on each side, for example fe80::1, ::1 or ::. Forms with an embedded dotted IPv4
            // part or a % zone suffix match neither pattern.
            String regex2 = "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$";
            p1 = Pattern.compile(regex1);
            p2 = Pattern.compile(regex2);
            m1 = p1.matcher(serverAddress);
            m2 = p2.matcher(serverAddress);
            // Either pattern is enough. Both must match the whole string because of matches() and
            // the anchors.
            if(m1.matches() || m2.matches()) {
                retVal = true;
            }
        } catch (Exception e) {
            LGEmailLog.w("[isValidIPv6Address] serverAddress exception occured ", e);
        }
        LGEmailLog.d("[isValidIPv6Address] : " + retVal);
        return retVal;
    }
}
