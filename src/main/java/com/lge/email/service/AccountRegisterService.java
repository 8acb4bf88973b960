/*
 * Runs as a started service that creates mail accounts from settings carried in intent extras, for
 * two actions: a register request from another app and a client-provisioning (OMA CP) message.
 * Both paths show a foreground notification while they work, build a new MailAccount from the
 * extras through modifyAccount and add it with the account controller, skipping addresses that
 * already exist; a successful add also registers a system account of the app's own type. The
 * register path then stores three generated messages in the new account's inbox, while the
 * provisioning path shows a toast for duplicates and creates a notification channel for a new
 * account. notifyOmaEMN is a static entry point that refreshes new inbox mail for the account an
 * EMN message names, if that account's settings allow it.
 */
package com.lge.email.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSyncController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Address;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SettingsUtil;

import java.util.ArrayList;
import java.util.Date;

public class AccountRegisterService extends Service {
    /**
     * Holds the sender, subject and body of one message that fetchMessage writes into a new
     * account's inbox.
     */
    private class Welcome {
        String mFrom;
        String mSubject;
        String mBody;
        public Welcome(String from, String subject, String body) {
            this.mFrom = from;
            this.mSubject = subject;
            this.mBody = body;
        }
    }

    /**
     * Matched case-insensitively in onStartCommand; the extras keys below name the settings read
     * from its intent.
     */
    private static final String ACTION_REGISTER_ACCOUNT_OUTERAPP =
            "com.lge.email.intent.action.REGISTER_ACCOUNT_OUTERAPP";

    /* constant string for Intent-extra key */
    private static final String PROTOCOL_TYPE = "PROTOCOL_TYPE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String ACCOUNT_MAILADDRESS = "ACCOUNT_MAILADDRESS";
    private static final String INCOMING_ADDRESS = "INCOMING_ADDRESS";
    private static final String INCOMING_PORT = "INCOMING_PORT";
    private static final String INCOMING_USERNAME = "INCOMING_USERNAME";
    private static final String INCOMING_PASSWORD = "INCOMING_PASSWORD";
    private static final String INCOMING_SECURITY = "INCOMING_SECURITY";
    private static final String OUTGOING_ADDRESS = "OUTGOING_ADDRESS";
    private static final String OUTGOING_PORT = "OUTGOING_PORT";
    private static final String OUTGOING_USERNAME = "OUTGOING_USERNAME";
    private static final String OUTGOING_PASSWORD = "OUTGOING_PASSWORD";
    private static final String OUTGOING_SECURITY = "OUTGOING_SECURITY";
    private static final String SMTP_AUTH = "SMTP_AUTH";

    /**
     * Matched with case-sensitive equals, unlike the register action.
     */
    private static final String ACTION_NOTIFY_OMA_CP = "com.lge.email.intent.action.MAIL_SERVICE_CP";

    /**
     * Compared case-insensitively with the PROTOCOL_TYPE extra; any other non-null value selects
     * IMAP.
     */
    public static final String MAIL_SERVER_POP3 = "POP";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an action other than the two below, does nothing; START_NOT_STICKY
        // keeps the system from restarting the service with a null intent after it is killed.
        if (intent != null) {
            String action = intent.getAction();
            Context context = this.getApplicationContext();

            if (ACTION_REGISTER_ACCOUNT_OUTERAPP.equalsIgnoreCase(action)) {

                // These values are only logged; modifyAccount reads the same extras again to build
                // the account. Missing security extras read as 0 and a missing SMTP_AUTH as true.
                String type = intent.getStringExtra(PROTOCOL_TYPE);
                String displayName = intent.getStringExtra(DESCRIPTION);
                String emailAddress = intent.getStringExtra(ACCOUNT_MAILADDRESS);
                String imapAddress = intent.getStringExtra(INCOMING_ADDRESS);
                String imapPort = intent.getStringExtra(INCOMING_PORT);
                Integer inSecurity = intent.getIntExtra(INCOMING_SECURITY, 0);
                String smtpAddress = intent.getStringExtra(OUTGOING_ADDRESS);
                String smtpPort = intent.getStringExtra(OUTGOING_PORT);
                Integer outSecurity = intent.getIntExtra(OUTGOING_SECURITY, 0);
                boolean useSmtpAuth = intent.getBooleanExtra(SMTP_AUTH, true);

                LGEmailLog.x("[DeviceWipe] REGISTER_ACCOUNT_OUTERAPP ");
                LGEmailLog.d("[DeviceWipe] type : " + type);
                LGEmailLog.d("[DeviceWipe] emailAddress : " + emailAddress);
                LGEmailLog.d("[DeviceWipe] displayName : " + displayName);
                LGEmailLog.d("[DeviceWipe] incomingServerAddress : " + imapAddress);
                LGEmailLog.d("[DeviceWipe] incomingServerPort : " + imapPort);
                LGEmailLog.d("[DeviceWipe] needSecureConnectionForIncoming : "+ inSecurity);
                LGEmailLog.d("[DeviceWipe] outgoingServerAddress : " + smtpAddress);
                LGEmailLog.d("[DeviceWipe] outgoingServerPort : " + smtpPort);
                LGEmailLog.d("[DeviceWipe] needSecureConnectionForOutgoing : "+ outSecurity);
                LGEmailLog.d("[DeviceWipe] useSmtpAuth : " + useSmtpAuth);

                // Registration runs to completion inside this call, so the foreground notification
                // covers all of it and stopForeground(true) removes it right after.
                startForeground(NotiAndPendingIDConstants.REGISTER_ACCOUNT_OUTERAPP_ID,
                        NotificationUtil.getServiceNotification(
                        context,
                        context.getString(R.string.sp_adding_account)));
                processRegisterAccountOuter(intent);
                stopForeground(true);
            } else if (ACTION_NOTIFY_OMA_CP.equals(action)) {
                LGEmailLog.x("[OmaCP_ACTION] :: EmailService OMA CP");

                startForeground(NotiAndPendingIDConstants.OMA_NOTI_ID,
                        NotificationUtil.getServiceNotification(
                                context,
                                context.getString(R.string.sp_adding_account)));
                preprocessOmaCP(intent);
                stopForeground(true);
            }
        }

        return START_NOT_STICKY;
    }

    private void processRegisterAccountOuter(Intent intent) {
        LGEmailLog.x("[DeviceWipe] processRegisterAccountOuter!! ");
        // Nothing is added when checkMaxAccount returns false or the address is already
        // registered, and neither case is reported to the sender of the intent.
        boolean isOkToAddAccount = AccountController.get().checkMaxAccount();

        if (isOkToAddAccount) {
            String emailAddress = intent.getStringExtra(ACCOUNT_MAILADDRESS);

            boolean isDuplicate = AccountController.get().isDuplicateAccount(emailAddress);

            if (isDuplicate == true) {
                // ignore request
            } else {
                // Passing null makes modifyAccount start from a fresh MailAccount.
                MailAccount account = modifyAccount(intent, null);

                if (account != null && AccountController.get().addAccount(account) == MSRETURN.eMSR_SUCCESS) {
                    // The account type string is the same one the authenticator maps to 0; the
                    // boolean flags are passed through as they stand.
                    AccountSyncController.get().addSystemAccount(
                            GlobalEnvironment.getApplicationContext(), account,
                            "com.lge.email.account",
                            false, false, true, false);

                    // Messages are written only after the add and the system-account registration,
                    // because saveMessage uses the inbox ID and primary key of the account just
                    // added.
                    fetchMessage(account);
                }
            }
        }
    }
    private void fetchMessage(MailAccount account) {
        LGEmailLog.x("[DeviceWipe] fetchMessage!! ");
        // Builds three fixed messages and saves each one unread, dated now and sized 1024 into the
        // account's inbox; nothing is downloaded from a server.
        ArrayList<Welcome> messageList = new ArrayList<Welcome>();
        messageList.add(new Welcome("manager@mail.example", "Welcome", "Welcome"));
        messageList.add(new Welcome("manager@mail.example", "Test Message", "Test Message"));
        messageList.add(new Welcome("manager@mail.example", "Bye", "Good Bye"));

        for(Welcome welcome : messageList) {
            MailMessage mailMessage = new MailMessage();
            // The same sender string fills both the From address and the formatted address.
            mailMessage.setFrom(new Address(welcome.mFrom));
            mailMessage.setSubject(welcome.mSubject);
            mailMessage.setBody(welcome.mBody);
            mailMessage.setFormattedMailAddress(welcome.mFrom);
            mailMessage.setDate(new Date());
            mailMessage.setReadStatus(false);
            mailMessage.setSize(1024);
            MessageController.get().saveMessage(mailMessage, account.getInBoxID(), account.getPrimaryKey());
        }
    }

    /**
     * Copies every register extra into account, creating one when it is null, and returns it, so
     * the result is never null. Missing string extras become empty strings, missing or non-numeric
     * ports become 0, missing security extras become code 0 passed through convertToEnum, and
     * SMTP_AUTH defaults to true. For example INCOMING_PORT "993" sets port 993, while "99x" logs
     * an error and sets 0.
     */
    private MailAccount modifyAccount(Intent intent, MailAccount account) {
        IAccountController accountController = AccountController.get();

        if(account == null) {
            account = new MailAccount();
        }

        String type = intent.getStringExtra(PROTOCOL_TYPE);
        String displayName = intent.getStringExtra(DESCRIPTION);
        String emailAddress = intent.getStringExtra(ACCOUNT_MAILADDRESS);
        String imapAddress = intent.getStringExtra(INCOMING_ADDRESS);
        String imapPort = intent.getStringExtra(INCOMING_PORT);
        String imapID = intent.getStringExtra(INCOMING_USERNAME);
        String imapPw = intent.getStringExtra(INCOMING_PASSWORD);
        EEMAIL_SECURE_CONNECTION_TYPE inSecure =
                EEMAIL_SECURE_CONNECTION_TYPE.convertToEnum(intent.getIntExtra(INCOMING_SECURITY, 0));
        String smtpAddress = intent.getStringExtra(OUTGOING_ADDRESS);
        String smtpPort = intent.getStringExtra(OUTGOING_PORT);
        String smtpID = intent.getStringExtra(OUTGOING_USERNAME);
        String smtpPw = intent.getStringExtra(OUTGOING_PASSWORD);
        EEMAIL_SECURE_CONNECTION_TYPE smtpSecure =
                EEMAIL_SECURE_CONNECTION_TYPE.convertToEnum(intent.getIntExtra(OUTGOING_SECURITY, 0));


        // Every account built here is a normal account with a download limit of 20 and EAS login
        // marked complete, whatever the extras say.
        account.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);

        if (intent.getBooleanExtra(SMTP_AUTH, true)) {
            account.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH.swigValue());
        } else {
            account.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_NO_AUTH.swigValue());
        }

        // A null PROTOCOL_TYPE leaves the incoming protocol unset; "pop" in any case gives POP3
        // and any other value IMAP4.
        EEMAIL_PROTOCOL_TYPE protocolType = null;
        if (type != null) {
            if (type.equalsIgnoreCase(MAIL_SERVER_POP3)) {
                protocolType = EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
            } else {
                // DEFAULT is IMAP
                protocolType = EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4;
            }

            account.setIncomingProtocolType(protocolType);
        }

        if (displayName != null) {

            // The controller turns the requested description into a usable account name; a null or
            // empty result falls back to an empty name.
            String accountName = accountController.getVaildDisplayName(displayName);
            LGEmailLog.d("[OmaCP_ACTION] ::"
                    + " displayName = " + displayName
                    + " / accountName = " + accountName);

            if ( accountName != null && !TextUtils.isEmpty(accountName) ) {
                account.setAccountName(accountName);
            } else {
                account.setAccountName("");
            }

        }
        else {
            account.setAccountName("");
        }

        if (emailAddress != null) {
            account.setMailAddress(emailAddress);
        }
        else {
            account.setMailAddress("");
        }

        if (imapAddress != null) {
            account.setIncomingServerAddress(imapAddress);
        }
        else {
            account.setIncomingServerAddress("");
        }

        // Starting at 0 means a missing or unparsable port is stored as 0 instead of aborting the
        // registration.
        int incomingPortNum = 0;
        if (imapPort != null) {
            try {
                incomingPortNum = Integer.parseInt(imapPort);
            } catch (NumberFormatException nfe) {
                LGEmailLog.e("incomingPortNum :: NumberFormatException");
            }
        }
        account.setIncomingServerPortNumber(incomingPortNum);

        if (imapID != null) {
            account.setIncomingLoginID(imapID);
        }
        else {
            account.setIncomingLoginID("");
        }

        if (imapPw != null) {
            account.setIncomingLoginPassword(imapPw);
        }
        else {
            account.setIncomingLoginPassword("");
        }

        // Incoming and outgoing security levels come from the int extras converted earlier by
        // convertToEnum.
        account.setNeedSecureConnectionForIncoming(inSecure);

        if (smtpAddress != null) {
            account.setOutgoingServerAddress(smtpAddress);
        }
        else {
            account.setOutgoingServerAddress("");
        }

        int outgoingPortNum = 0;
        if (smtpPort != null) {
            try {
                outgoingPortNum = Integer.parseInt(smtpPort);
            } catch (NumberFormatException nfe) {
                LGEmailLog.e("outgoingPortNum :: NumberFormatException");
            }
        }
        account.setOutgoingServerPortNumber(outgoingPortNum);

        if (smtpID != null) {
            account.setOutgoingLoginID(smtpID);
        }
        else {
            account.setOutgoingLoginID("");
        }

        if (smtpPw != null) {
            account.setOutgoingLoginPassword(smtpPw);
        }
        else {
            account.setOutgoingLoginPassword("");
        }

        account.setNeedSecureConnectionForOutgoing(smtpSecure);
        account.setLimitedNumberOfDownload(20);

        // The user name is the email address, not either login ID.
        if(emailAddress != null) {
            account.setUserName(emailAddress);
        } else {
            account.setUserName("");
        }

        account.setEasLoginComplete(true);

        return account;
    }

    /**
     * A provisioning message without an address is dropped silently; a duplicate only shows a
     * toast and is not updated, so createOmaCP always receives exist false from here.
     */
    private void preprocessOmaCP(Intent intent) {
        boolean isDuplicate = false;
        MailAccount account = null;

        String emailAddress = intent.getStringExtra(ACCOUNT_MAILADDRESS);

        if(emailAddress != null) {

            isDuplicate = AccountController.get().isDuplicateAccount(emailAddress);

            if (isDuplicate) {
                LGEmailLog.d("[OmaCP_ACTION] :: Account is Duplicate");
                ToastEx.showToast(GlobalEnvironment.getApplicationContext(), GlobalEnvironment.getApplicationContext().getString(R.string.errAlreadyExistAccount), Toast.LENGTH_SHORT);
            } else {
                // Passing the still-null account makes modifyAccount build a fresh one.
                account = modifyAccount(intent, account);
                createOmaCP(account, isDuplicate);
            }
        }
    }

    /**
     * Updates the stored account by its primary key when exist is true, otherwise adds it; the
     * result code is only logged, with storage-full failures logged separately.
     */
    private void createOmaCP(MailAccount account, boolean exist) {
        if(account != null) {
            MSRETURN er;
            LGEmailLog.d("[OmaCP_ACTION] :: createOmaCP / exist = " + exist);
            if(exist == true) {
                er = AccountController.get().updateAccount(account.getPrimaryKey(), account);
                if (er == MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.d("[OmaCP_ACTION] :: OMA_CP_account update success");
                } else if (er == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    LGEmailLog.d("[OmaCP_ACTION] :: OMA_CP_account registration fail (storage full)");
                }else {
                    LGEmailLog.d("[OmaCP_ACTION] :: OMA_CP_account registration fail");
                }
            } else {
                er = AccountController.get().addAccount(account);
                if (er == MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.d("[OmaCP_ACTION] :: OMA_CP_account registration success");
                    // The notification channel for the new account is made before it is registered
                    // as a system account.
                    NotificationUtil.makeNotificationChannelAccount(GlobalEnvironment.getApplicationContext(), account);

                    AccountSyncController.get().addSystemAccount(
                            GlobalEnvironment.getApplicationContext(), account,
                            "com.lge.email.account",
                            false, false, true, false);
                } else if (er == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    LGEmailLog.d("[OmaCP_ACTION] :: OMA_CP_account registration fail (storage full)");
                } else {
                    LGEmailLog.d("[OmaCP_ACTION] :: OMA_CP_account registration fail");
                }
            }
        }
    }

    /**
     * Refreshes only new mail in the inbox of the account whose address the EMN message carries.
     * It returns early for a null or empty address, when the lookup returns null or a negative
     * primary key, and when OMA auto-refresh is off for that account; the refresh result code is
     * only logged.
     */
    public static void notifyOmaEMN(String emailAddress) {
        LGEmailLog.d("[OmaEMN_ACTION] :: notifyOmaEMN START!! / emailAddress = " + emailAddress);

        if(emailAddress == null || emailAddress.length() == 0) {
            return;
        }

        MailAccount targetAccount = AccountController.get().getAccountByAddressForOmaEMN(emailAddress);
        if (targetAccount == null || targetAccount.getPrimaryKey() < 0) {
            return;
        }

        int accountId = targetAccount.getPrimaryKey();

        if(accountId == -1) {
            accountId = AccountController.get().getDefaultAccountId();
        }

        // The setting is read from the account fetched again by ID, while the refresh request uses
        // targetAccount itself.
        boolean isEnableAutoRefresh = SettingsUtil.isEnableOMAAutoRefreshByAccountId(
                AccountController.get().getAccount(accountId));

        if (isEnableAutoRefresh == false) {
            LGEmailLog.d("[OmaEMN_ACTION] :: SKIP Refresh, mail refresh / account id  = "
                + targetAccount.getPrimaryKey());
            return;
        }

        MSRETURN msret = new EventController(GlobalEnvironment.getApplicationContext())
                .refreshMail(AsyncEventSet.createRefreshMailListReq(targetAccount,
                targetAccount.getInBoxID(), IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0));
        LGEmailLog.d("[OmaEMN_ACTION] :: mail refresh / account id  = "
            + targetAccount.getPrimaryKey()
            + " / MSRETURN = " + msret);
    }
}
