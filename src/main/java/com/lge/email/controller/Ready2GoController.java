/*
 * Creates mail accounts from preset setup data passed in as ContentValues, along two paths. When
 * the account type string is "0", addEasAccount only records the fields in preferences under a
 * numbered "R2G_" prefix and raises a stored count. checkReady2GoEasAccount later reads that count
 * to decide whether to launch the setup activity. Every other preset, and any address first
 * checked by validInputLLKAddress, is flattened into a string map keyed "R2G_...".
 * addNormalAccount builds a MailAccount from that map through the helpers, validates it, adds or
 * updates it through the mediator, and then polls the system account list until the account shows
 * up.
 */
package com.lge.email.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.email.ui.setupwizard.Ready2GoActivity;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton holder whose only fields are static constants, so all lasting data lives in
 * preferences and in the mediator.
 */
public class Ready2GoController {
    private static final String TAG = "Ready2GoController";
    /**
     * The field is volatile so that double-checked locking in get() hands other threads a fully
     * constructed instance.
     */
    private static volatile Ready2GoController sInstance;
    /**
     * Key in the incoming ContentValues that holds the address on the preset path; both duplicate
     * checks read it.
     */
    protected static final String R2G_MAIL_ADDRESS_KEY = "mailAddress";
    /**
     * Keys containing this text are kept out of the debug log in addEasAccount.
     */
    protected static final String R2G_PASSWORD_POSTFIX = "Password";
    /**
     * 14 polls at 500 ms each mean waitSyncForReady2Go blocks its caller for at most about 7
     * seconds, plus lookup time.
     */
    private final static int READY2GO_CHECK_MAX_COUNT = 14;
    private final static int READY2GO_CHECK_INTERVAL_MS = 500;

    public static Ready2GoController get() {
        if (sInstance == null) {
            // Lazy instantiation with double-checked locking
            synchronized (Ready2GoController.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new Ready2GoController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Convenience entry that always passes true as the depth flag.
     */
    public static void checkReady2GoEasAccount(Activity activity) {
        LGEmailLog.d(TAG, activity.getClass().getName() + " called checkReady2GoEasAccount");
        checkReady2GoEasAccount(activity, true);
    }

    public static void checkReady2GoEasAccount(Activity activity, boolean is1stDepth) {
        // addEasAccount writes this count. Zero, or an unset key, means no stored presets, so no
        // activity is started.
        int accountCount = EmailCommonPreferences.getPreferences().getIntValue("R2G_accountCount", 0);
        if (accountCount > 0) {
            Ready2GoActivity.start(activity, is1stDepth);
        }
    }

    /**
     * Does anything only when the device operator code matches the literal below, ignoring case;
     * otherwise it logs and returns.
     */
    public void addReady2GoAccount(Context context, ContentValues contentValues, String accountType) {
        String deviceVendor = DeviceInfo.getOperatorCode();
        // True only when the operator code equals this one literal, compared case-insensitively.
        boolean isVerizon = ("ATT").equalsIgnoreCase(deviceVendor);
        if (isVerizon == false) {
            LGEmailLog.d(TAG, "This is not ATT device, do nothing.");

        } else {
            String email = contentValues.getAsString(R2G_MAIL_ADDRESS_KEY);
            if (email == null || email.isEmpty()) {
                ToastEx.showToast(context, context.getString(R.string.sp_Invaiid_email_addres_NORMAL));
                return;
            }
            // The list is used only for the duplicate scan, which runs only when the capacity
            // check passes.
            ArrayList<MailAccount> accountList = BaseController.getMediator().getAccountList(true, true);
            boolean isMaxAccount = BaseController.getMediator().checkMaxAccount();
            // A true result lets the add go ahead; false shows the cannot-add toast and stops. The
            // duplicate scan compares addresses exactly, so it is case-sensitive.
            if (isMaxAccount) {
                for (MailAccount account : accountList) {
                    String tempEmail = account.getMailAddress();
                    if (email.equals(tempEmail)) {
                        ToastEx.showToast(context, context.getString(R.string.sp_this_account_already_exists), 0);
                        return;
                    }
                }
                // accountType must be non-null. "0" stores the fields in preferences for later
                // setup; any other value creates the account at once through the R2G map path
                // (isR2G true).
                if (accountType.equals("0")) {
                    addEasAccount(context, contentValues);
                } else {
                    addNormalAccount(context, contentValues, true);
                }
            } else {
                ToastEx.showToast(context, context.getString(R.string.sp_cannot_add_more_accounts));
            }
        }
    }

    /**
     * Runs the same empty, capacity and duplicate checks as addReady2GoAccount, but reads the
     * "email_address" key. It returns false after showing the matching toast and never adds
     * anything.
     */
    public boolean validInputLLKAddress(Context context, ContentValues contentValues) {
        String email = contentValues.getAsString("email_address");
        if (email == null || email.isEmpty()) {
            ToastEx.showToast(context, context.getString(R.string.sp_Invaiid_email_addres_NORMAL));
            return false;
        }
        ArrayList<MailAccount> accountList = BaseController.getMediator().getAccountList(true, true);
        boolean isMaxAccount = BaseController.getMediator().checkMaxAccount();
        if (isMaxAccount) {
            for (MailAccount account : accountList) {
                String tempEmail = account.getMailAddress();
                if (email.equals(tempEmail)) {
                    ToastEx.showToast(context, context.getString(R.string.sp_this_account_already_exists), 0);
                    return false;
                }
            }
        } else {
            ToastEx.showToast(context, context.getString(R.string.sp_cannot_add_more_accounts));
            return false;
        }
        return true;
    }

    /**
     * Each non-null value is stored under the name SetupWizardUtil.getR2GFieldName gives its key.
     * The fixed entries below are written afterwards, so they override any mapped key with the
     * same name.
     */
    private HashMap<String, String> getAccountHashMapForLLK(ContentValues contentValues) {
        HashMap<String, String> accountHashMap = new HashMap<String, String>();
        Iterator<String> keyIterator = contentValues.keySet().iterator();
        String key;
        Object value;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            if (key != null && key.isEmpty() == false) {
                value = contentValues.get(key);
                if (value != null) {
                    key = SetupWizardUtil.getR2GFieldName(key);
                    accountHashMap.put(key, value.toString());
                }
            }
        }

        // incomming protocol type
        accountHashMap.put("R2G_incommingProtocolType", "imap");

        // SSL Imcoming value
        String incommingSSL = (String) contentValues.get("imap_port");
        // Incoming security is derived only from the port text: "993" gives "1" (SSL in
        // getNeedSecureConnectionForIncoming), and any other or missing value gives "0" (none).
        // The protocol is forced to imap above, so getIncommingPort falls back to 993 or 143 when
        // no port is mapped.
        if (incommingSSL != null && incommingSSL.isEmpty() == false) {
            if (incommingSSL.equals("993")) {
                accountHashMap.put("R2G_needSecureConnectionForIncomming", "1");
            } else {
                accountHashMap.put("R2G_needSecureConnectionForIncomming", "0");
            }
        } else {
            accountHashMap.put("R2G_needSecureConnectionForIncomming", "0");
        }

        // ID, Password set
        String id = (String) contentValues.get("username");
        // An empty string is stored instead of null so that setOutgoingInfo can trim it without
        // throwing.
        if (id != null && id.isEmpty() == false) {
            accountHashMap.put("R2G_outgoingLoginID", id);
        } else {
            accountHashMap.put("R2G_outgoingLoginID", "");
        }
        String password = (String) contentValues.get("password");
        if (id != null && id.isEmpty() == false) {
            accountHashMap.put("R2G_outgoingLoginPassword", password);
        } else {
            accountHashMap.put("R2G_outgoingLoginPassword", "");
        }

        // SSL_OUTGOING Value
        String outgoingSSL = (String) contentValues.get("smtp_port");
        // Example: "465" gives "1" (SSL), "587" gives "2" (TLS), and "25" or an absent value gives
        // "0" (none). setOutgoingInfo parses these codes back to ints.
        if (outgoingSSL != null && outgoingSSL.isEmpty() == false) {
            if (outgoingSSL.equals("465")) {
                accountHashMap.put("R2G_needSecureConnectionForOutgoing", "1");
            } else if (outgoingSSL.equals("587")) {
                accountHashMap.put("R2G_needSecureConnectionForOutgoing", "2");
            } else {
                accountHashMap.put("R2G_needSecureConnectionForOutgoing", "0");
            }
        } else {
            accountHashMap.put("R2G_needSecureConnectionForOutgoing", "0");
        }

        // passwords are not written to the log
        LGEmailLog.d("[LLK_EMAIL] AccountHashMap result!!--");
        // The log reads the mapped "R2G_" names and prints asterisks in place of both password
        // entries.
        LGEmailLog.d("[LLK_EMAIL] R2G_ACCOUNT_NAME : " + accountHashMap.get("R2G_accountName") + " / R2G_MAIL_ADDRESS : "
                + accountHashMap.get("R2G_mailAddress"));
        LGEmailLog.d("[LLK_EMAIL] R2G_INCOMMING_PROTOCOL_TYPE : " + accountHashMap.get("R2G_incommingProtocolType")
                + " / R2G_INCOMMING_SERVER_ADDRESS : " + accountHashMap.get("R2G_incommingServerAddress")
                + " / R2G_INCOMMING_SERVER_PORT : " + accountHashMap.get("R2G_incommingServerPort") + " / R2G_SECURE_CONNECTION_INCOMMING : "
                + accountHashMap.get("R2G_needSecureConnectionForIncomming") + " / R2G_INCOMMING_LOGIN_ID : "
                + accountHashMap.get("R2G_incommingLoginID") + " / R2G_INCOMMING_LOGIN_PASSWORD : ****");
        LGEmailLog.d("[LLK_EMAIL] R2G_OUTGOING_SERVER_ADDRESS : " + accountHashMap.get("R2G_outgoingServerAddress")
                + " / R2G_OUTGOING_SERVER_PORT : " + accountHashMap.get("R2G_outgoingServerPort") + " / R2G_SECURE_CONNECTION_OUTGOING : "
                + accountHashMap.get("R2G_needSecureConnectionForOutgoing") + " / R2G_AUTHENTICATION_TYPE : "
                + accountHashMap.get("R2G_authenticationType") + " / R2G_OUTGOING_LOGIN_ID : " + accountHashMap.get("R2G_outgoingLoginID")
                + " / R2G_OUTGOING_LOGIN_PASSWORD : ****");

        return accountHashMap;
    }

    /**
     * isR2G chooses the map builder. true copies the raw ContentValues keys with an "R2G_" prefix;
     * false maps them through the LLK names and adds derived security codes. Everything after that
     * reads the same "R2G_" keys. Any exception during building, validating or storing is printed,
     * and the method returns without adding; examples are a missing address, a non-numeric port,
     * or a null field being trimmed.
     */
    public void addNormalAccount(Context context, ContentValues contentValues, boolean isR2G) {
        HashMap<String, String> accountHashMap = null;
        if (isR2G) {
            accountHashMap = getAccountHashMap(contentValues);
        } else {
            accountHashMap = getAccountHashMapForLLK(contentValues);
        }

        // Both builders return a non-null map, and only the R2G builder can return an empty one,
        // when no key had a non-null value.
        if (accountHashMap == null || accountHashMap.size() < 1) {
            return;
        }
        try {
            MailAccount localAccount = new MailAccount();
            
            localAccount.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);
            localAccount.setPreViewLineCount(1);
            // Throws if the address entry is missing. The trimmed address also drives the login ID
            // choice and the later system-account lookup.
            String emailAddress = accountHashMap.get("R2G_mailAddress").trim();
            localAccount.setMailAddress(emailAddress);
            LGEmailLog.d(TAG, "emailAddress = " + emailAddress);

            String accountName = accountHashMap.get("R2G_accountName");
            String userName = accountHashMap.get("R2G_userName");
            // The value from getUserName becomes the user name, and getAccountName supplies the
            // account name; each has its own fallback to the address.
            String description = getUserName(isR2G, emailAddress, accountName);

            localAccount.setUserName(description);
            localAccount.setAccountName(getAccountName(isR2G, emailAddress, accountName, userName));

            // Order matters here. setIncommingInfo also writes the outgoing login ID, and
            // setOutgoingInfo then overwrites it with the map's outgoing ID, so the map value
            // wins.
            setIncommingInfo(localAccount, accountHashMap, emailAddress);
            setOutgoingInfo(localAccount, accountHashMap);

            String strAuthenticationType = accountHashMap.get("R2G_authenticationType");
            localAccount.setAuthenticationType(getAuthenticationType(strAuthenticationType));
            localAccount.setIdleEnable((short) 1);
            localAccount.setIdleSupport((short) 1);
            localAccount.setEasLoginComplete(true);

            // A failed validation only logs. Nothing is stored and no polling happens.
            boolean validate = SetupWizardUtil.validateMailAccount(context, localAccount);
            if (!validate) {
                LGEmailLog.d(TAG, "Account information is wrong.");
                return;
            }
            // The account is stored before polling, because the poll looks for the account it has
            // just produced.
            addingNormalAccountFinished(context, localAccount);
            // wait until the account shows up in the system accounts
            waitSyncForReady2Go(context, localAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing accounts are found by address. A primary key of -1 means the account is not stored
     * yet, so it is added and the common post-add task runs. Otherwise the stored row is updated
     * with the new settings and the post-add task is skipped. The return code is only logged.
     */
    private void addingNormalAccountFinished(Context context, MailAccount localAccount) {
        MailAccount mailAccount = BaseController.getMediator().getAccountByAddress(localAccount.getMailAddress());
        LGEmailLog.d(TAG, "mail address for localAccount:" + localAccount.getMailAddress());
        int accountKey = mailAccount.getPrimaryKey();
        LGEmailLog.d(TAG, "primary key of localAccount:" + accountKey);
        MSRETURN ret;
        if (accountKey == -1) {
            ret = BaseController.getMediator().addAccount(localAccount);
            new EndTaskAddAccount().onStopCommonAction(context, localAccount, true);
        } else {
            LGEmailLog.d(TAG, "mailAccount id = " + accountKey);
            ret = BaseController.getMediator().updateAccount(accountKey, localAccount);
        }
        LGEmailLog.d(TAG, "ret = " + ret);
    }

    /**
     * The input is already lowercased and trimmed by setIncommingInfo. Unknown text such as
     * "exchange" falls back to POP3, which matches the port default in getIncommingPort.
     */
    private EEMAIL_PROTOCOL_TYPE getIncomingProtocolType(String protocol) {
        if (protocol.equalsIgnoreCase("pop") || protocol.equalsIgnoreCase("pop3")) {
            return EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;

        } else if (protocol.equalsIgnoreCase("imap") || protocol.equalsIgnoreCase("imap4")) {
            return EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4;

        } else {
            return EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
        }
    }

    /**
     * Codes 0 to 5 map to none, SSL, TLS, TLS-if-available, SSL trust-all and TLS trust-all. Any
     * other value, such as 7 or -1, means none. setNeedSecureConnectionForOutgoing uses the same
     * table.
     */
    private EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncoming(int needSecureConnectionForIncomming) {
        EEMAIL_SECURE_CONNECTION_TYPE needSecureConnectionType;

        switch (needSecureConnectionForIncomming) {
            case 0:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
            break;
            case 1:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL;
            break;
            case 2:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS;
            break;
            case 3:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE;
            break;
            case 4:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL;
            break;
            case 5:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL;
            break;
            default:
                needSecureConnectionType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
            break;
        }
        return needSecureConnectionType;
    }

    /**
     * Copies every non-null value under "R2G_" plus its original key and skips "account_index".
     * Keys are not renamed, so for example "outgoingServerPort" becomes "R2G_outgoingServerPort".
     * The ContentValues must therefore already use the names that the later lookups expect. Values
     * pass through toString, so an Integer 993 becomes "993".
     */
    private HashMap<String, String> getAccountHashMap(ContentValues contentValues) {
        HashMap<String, String> accountHashMap = new HashMap<String, String>();
        Iterator<String> keyIterator = contentValues.keySet().iterator();
        String key;
        Object value;
        try {
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                if (key != null && key.isEmpty() == false && !key.equalsIgnoreCase("account_index")) {
                    value = contentValues.get(key);
                    if (value != null) {
                        accountHashMap.put("R2G_" + key, value.toString());
                        // Only keys containing "Password", matched case-sensitively, are kept out
                        // of the log.
                        if (key.contains("Password")) {
                            // don't print password
                        } else {
                            LGEmailLog.d(TAG, key + " : " + value.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountHashMap;
    }

    /**
     * For R2G data the display name is always the address. For LLK data it is the account name,
     * unless that is null or empty.
     */
    private String getUserName(boolean isR2GAccount, String emailAddress, String accountName) {
        String displayName;
        if (isR2GAccount) {
            displayName = emailAddress;
        } else {
            displayName = accountName;
            LGEmailLog.d("[LLK_EMAIL] LLK_display_name (From R2G_ACCOUNT_NAME) = " + displayName);
            if (TextUtils.isEmpty(displayName)) {
                displayName = emailAddress;
            }
        }
        return displayName;
    }

    /**
     * For R2G data, the mediator's valid display name derived from accountName is used, falling
     * back to the address when empty. For LLK data the same treatment is applied to the user-name
     * field passed as description, with the same fallback, and accountName is only logged.
     */
    private String getAccountName(boolean isR2GAccount, String emailAddress, String accountName, String description) {
        String description1;
        if (isR2GAccount) {
            description1 = BaseController.getMediator().getVaildDisplayName(accountName);
            LGEmailLog.d(TAG, "displayName = " + description1);
            if (TextUtils.isEmpty(description1)) {
                description1 = emailAddress;
            }
        } else {
            LGEmailLog.d("[LLK_EMAIL] LLK_display_name (From R2G_ACCOUNT_NAME) = " + accountName);
            description = BaseController.getMediator().getVaildDisplayName(description);
            LGEmailLog.d("[LLK_EMAIL] LLK_description (From R2G_USER_NAME) = " + description);
            if (TextUtils.isEmpty(description)) {
                description = emailAddress;
            }
            description1 = description;
        }
        return description1;
    }

    /**
     * The outgoing address, ID and security entries must be present, because trim and parseInt
     * throw on null or non-numeric text and addNormalAccount's catch then aborts the add. The
     * password is stored untrimmed.
     */
    private void setOutgoingInfo(MailAccount localAccount, HashMap<String, String> accountHashMap) {
        String strOutgoingAddress = accountHashMap.get("R2G_outgoingServerAddress");
        String strOutgoingID = accountHashMap.get("R2G_outgoingLoginID");
        String strOutgoingPassword = accountHashMap.get("R2G_outgoingLoginPassword");

        localAccount.setOutgoingServerAddress(strOutgoingAddress.trim());
        localAccount.setOutgoingLoginID(strOutgoingID.trim());
        localAccount.setOutgoingLoginPassword(strOutgoingPassword);

        String strOutgoingSecurity = accountHashMap.get("R2G_needSecureConnectionForOutgoing");
        LGEmailLog.d(TAG, "strOutgoingSecurity = " + strOutgoingSecurity);
        // Example: "2" gives TLS, and " 1 " is accepted because it is trimmed first.
        int outgoingSecurity = Integer.parseInt(strOutgoingSecurity.trim());
        EEMAIL_SECURE_CONNECTION_TYPE needSecureConnectionForOutgoing = setNeedSecureConnectionForOutgoing(localAccount, outgoingSecurity);
        localAccount.setNeedSecureConnectionForOutgoing(needSecureConnectionForOutgoing);

        int portNumber;
        String strOutgoingPort = accountHashMap.get("R2G_outgoingServerPort");
        LGEmailLog.d(TAG, "strOutgoingPort = " + strOutgoingPort);
        // The integer security code, not the enum, chooses the default port when none is given.
        portNumber = setOutgoingPort(strOutgoingPort, outgoingSecurity);
        localAccount.setOutgoingServerPortNumber(portNumber);
    }

    /**
     * The protocol entry is required, since toLowerCase on null throws; the incoming address and
     * security entries must also be present.
     */
    private void setIncommingInfo(MailAccount localAccount, HashMap<String, String> accountHashMap, String emailAddress) {
        // incoming protocol setting
        String protocol = accountHashMap.get("R2G_incommingProtocolType");
        protocol = protocol.toLowerCase().trim();
        LGEmailLog.d(TAG, "protocol = " + protocol);
        EEMAIL_PROTOCOL_TYPE protocolType = getIncomingProtocolType(protocol);
        localAccount.setIncomingProtocolType(protocolType);

        String strIncomingAddress = accountHashMap.get("R2G_incommingServerAddress");
        String strIncomingUserName = accountHashMap.get("R2G_incommingLoginID");
        String strIncomingPassword = accountHashMap.get("R2G_incommingLoginPassword");
        LGEmailLog.d(TAG, "incomingAddress = " + strIncomingAddress);
        LGEmailLog.d(TAG, "incomingUsername = " + strIncomingUserName);
        localAccount.setIncomingServerAddress(strIncomingAddress.trim());
        // The login ID choice depends on the address domain. The same ID is copied to the outgoing
        // login, but setOutgoingInfo replaces it when called afterwards, as addNormalAccount does.
        String incomingID = getLoginId(localAccount, emailAddress, strIncomingUserName);
        localAccount.setIncomingLoginID(incomingID);
        localAccount.setOutgoingLoginID(incomingID);
        // The password is stored untrimmed, unlike the IDs.
        localAccount.setIncomingLoginPassword(strIncomingPassword);

        // incomming security
        String strIncomingSecurity = accountHashMap.get("R2G_needSecureConnectionForIncomming");
        LGEmailLog.d(TAG, "strIncomingSecurity = " + strIncomingSecurity);
        int incommingSecurity = Integer.parseInt(strIncomingSecurity.trim());
        EEMAIL_SECURE_CONNECTION_TYPE needSecureConnectionForIncomming = getNeedSecureConnectionForIncoming(incommingSecurity);
        localAccount.setNeedSecureConnectionForIncoming(needSecureConnectionForIncomming);

        // incomming port
        String strIncommingPort = accountHashMap.get("R2G_incommingServerPort");
        // The lowercased protocol and the integer security code decide the default port when the
        // port entry is empty.
        int portNumber = getIncommingPort(strIncommingPort, protocol, incommingSecurity);
        localAccount.setIncomingServerPortNumber(portNumber);
    }

    /**
     * When the lowercased address meets the domain-fragment condition below, the full address is
     * used as the login ID. Otherwise the trimmed incoming user name is used, and that name must
     * then be non-null.
     */
    private String getLoginId(MailAccount localAccount, String emailAddress, String strIncomingUserName) {
        String incomingID;
        if (emailAddress.toLowerCase().contains("ymail.") || emailAddress.toLowerCase().contains("yahoo.")
                || emailAddress.toLowerCase().contains("hotmail.") || emailAddress.toLowerCase().contains("live.")
                || emailAddress.toLowerCase().contains("outlook.") || emailAddress.toLowerCase().contains("msn.")
                || emailAddress.toLowerCase().contains("croen.")
                || emailAddress.toLowerCase().contains("sympatico.")
                && !emailAddress.toLowerCase().contains("yahoo.co.jp")) {
            incomingID = emailAddress;
        } else {
            incomingID = strIncomingUserName.trim();
        }
        return incomingID;
    }

    /**
     * A missing value counts as 1. A parsed value below 1 becomes 0 and any value of 1 or more
     * becomes 1, so "0" gives 0 and "3" gives 1. Non-numeric text throws NumberFormatException.
     */
    private int getAuthenticationType(String strAuthenticationType) {
        // optional
        int authType = (TextUtils.isEmpty(strAuthenticationType)) ? 1 : Integer.parseInt(strAuthenticationType.trim());
        if (authType < 1) { // AuthenticationType == none
            authType = 0;
        } else { // AuthenticationType > normal
            authType = 1; // set to normal
        }
        return authType;
    }

    /**
     * Only computes and returns the enum for the integer code; it writes nothing to the account,
     * and setOutgoingInfo assigns the result.
     */
    private EEMAIL_SECURE_CONNECTION_TYPE setNeedSecureConnectionForOutgoing(MailAccount localAccount, int outgoingSecurity) {
        EEMAIL_SECURE_CONNECTION_TYPE needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE; // default
        switch (outgoingSecurity) {
            case 0:

                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
            break;
            case 1:

                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL;
            break;
            case 2:

                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS;
            break;
            case 3:
                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE;
            break;
            case 4:
                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL;
            break;
            case 5:
                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL;
            break;
            default:
                needSecureConnectionForOutgoing = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
        }
        return needSecureConnectionForOutgoing;
    }

    /**
     * Explicit port text wins after trimming and parsing. Without it, code 1 (SSL) gives 465 and
     * every other code, including 2 (TLS), gives 25.
     */
    private int setOutgoingPort(String strOutgoingPort, int outgoingSecurity) {
        int portNumber;
        if (TextUtils.isEmpty(strOutgoingPort)) {
            if (outgoingSecurity == 1) {
                portNumber = 465;
            } else {
                portNumber = 25;
            }
        } else {
            portNumber = Integer.parseInt(strOutgoingPort.trim());
        }
        return portNumber;
    }

    /**
     * Defaults when the port is empty: POP gives 995 with SSL, else 110; IMAP gives 993 with SSL,
     * else 143; any other protocol is treated as POP. Only code 1 counts as SSL here, so code 4
     * (SSL trust-all) with IMAP gives 143.
     */
    private int getIncommingPort(String strIncommingPort, String protocol, int incommingSecurity) {
        int portNumber;
        LGEmailLog.d(TAG, "strIncomingPort = " + strIncommingPort);
        // incomming port setting
        if (TextUtils.isEmpty(strIncommingPort)) {
            if (protocol.equalsIgnoreCase("pop") || protocol.equalsIgnoreCase("pop3")) {
                if (incommingSecurity == 1) {
                    portNumber = 995;
                } else {
                    portNumber = 110;
                }
            } else if (protocol.equalsIgnoreCase("imap") || protocol.equalsIgnoreCase("imap4")) {
                if (incommingSecurity == 1) {
                    portNumber = 993;
                } else {
                    portNumber = 143;
                }
            } else {
                if (incommingSecurity == 1) {
                    portNumber = 995;
                } else {
                    portNumber = 110;
                }
            }
        } else {
            portNumber = Integer.parseInt(strIncommingPort.trim());
        }
        return portNumber;
    }

    /**
     * Polls on the calling thread and reports the outcome only through the log. If a sleep is
     * interrupted, the exception is printed and the loop still runs the check for that round.
     */
    private void waitSyncForReady2Go(Context context, MailAccount account) {
        LGEmailLog.d(TAG, "waitSyncForReady2Go - " + account.getMailAddress());
        int tryCount = 0;
        while (tryCount < READY2GO_CHECK_MAX_COUNT) {
            tryCount++;
            LGEmailLog.d(TAG, "Try count - " + tryCount);
            try {
                // The sleep comes before the first check, so even an account that is already
                // present costs 500 ms.
                Thread.sleep(READY2GO_CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean bFound = checkSameAccountFromSystemAccount(context, account);
            if (bFound) {
                LGEmailLog.d(TAG, "Found account from system accouns.");
                return;
            }
        }
        LGEmailLog.d(TAG, "Couldn't found account from system accouns.");
    }

    /**
     * Matches by name, ignoring case, and the system account type must fit the account kind. The
     * exchange type counts only for EAS accounts, and the app's own type counts only for non-EAS
     * accounts; other types with the same name are ignored.
     */
    private boolean checkSameAccountFromSystemAccount(Context context, MailAccount account) {
        boolean bFound = false;
        AccountManager accountManager = AccountManager.get(context);
        Account[] acct = accountManager.getAccounts();
        for (Account tmpAccount : acct) {
            if (tmpAccount.name.equalsIgnoreCase(account.getMailAddress())) {
                if (tmpAccount.type.equals("com.android.exchange")) {
                    if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        bFound = true;
                        break;
                    }
                } else if (tmpAccount.type.equals("com.lge.email.account")) {
                    if (!(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)) {
                        bFound = true;
                        break;
                    }
                }
            }
        }
        return bFound;
    }

    /**
     * Records the preset in preferences instead of creating an account. Stored slots are numbered
     * from 1, and each earlier slot's address is compared exactly with the new one. A match shows
     * the already-exists toast and stops.
     */
    private void addEasAccount(Context context, ContentValues contentValues) {
        String emailAdress = (String) contentValues.get(R2G_MAIL_ADDRESS_KEY);
        // Example: with a count of 2, slots "1R2G_mailAddress" and "2R2G_mailAddress" are checked.
        // The count then becomes 3 and the fields are written as keys like "3R2G_mailAddress".
        int r2gAccountCount = EmailCommonPreferences.getPreferences().getIntValue("R2G_accountCount", 0);
        for (int i = 0; i < r2gAccountCount; i++) {
            int order = i + 1;
            String r2gMailAddress = order + "R2G_mailAddress";
            String checkAddress = EmailCommonPreferences.getPreferences().getStringValue(r2gMailAddress, "");
            if (emailAdress.equals(checkAddress)) {
                ToastEx.showToast(context, context.getString(R.string.sp_this_account_already_exists), 0);
                return;
            }
        }
        int accountCount = r2gAccountCount + 1;
        // The count is raised before the fields are written, so the new slot is counted even if
        // setValueForReady2Go drops some of its values.
        EmailCommonPreferences.getPreferences().setIntValue("R2G_accountCount", accountCount);
        String key;
        Iterator<String> keyIterator = contentValues.keySet().iterator();
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            if ((key != null) && (key.isEmpty() == false) && (!key.equalsIgnoreCase("account_index"))) {
                // "account_index" is skipped, and every other key gets the slot number and "R2G_"
                // in front.
                setValueForReady2Go(accountCount + "R2G_" + key, contentValues.get(key));

                if (key.contains(R2G_PASSWORD_POSTFIX)) {
                    // don't print password
                } else {
                    LGEmailLog.d(TAG, key + " : " + contentValues.get(key));
                }
            }
        }
    }

    /**
     * Only String and Integer values are stored, both as strings under the trimmed key; an Integer
     * 443 becomes "443". Other types, such as Long or Boolean, and null all fall to the warning
     * branch and are not stored.
     */
    private void setValueForReady2Go(String key, Object value) {
        if (value instanceof String) {
            EmailCommonPreferences.getPreferences().setStringValue(key.trim(), (String) value);
        } else if (value instanceof Integer) {
            int tempValue = (Integer) value;
            EmailCommonPreferences.getPreferences().setStringValue(key.trim(), String.valueOf(tempValue));
        } else {
            LGEmailLog.w("[Ready2Go]contentvalue contains wrong value format. value = " + value);
        }
    }
}
