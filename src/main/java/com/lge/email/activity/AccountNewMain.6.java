/*
 * Builds a MailAccount from the input fields of a tabbed account-setup activity, then either
 * verifies it against the server or saves it. Normal IMAP4/POP3 accounts take their server
 * settings from a matched provider preset or from the manual server fields. Exchange accounts are
 * built from the Exchange fields, added at once through AccountMgr, and then an initial sync is
 * posted to the EAS engine. The account being built is kept in mEditAccount, which the cancel
 * methods later hand to MailController. Page changes go through tab indices and mNaviStack;
 * verification shows tab 9 and leaves the rest to mConnectServerHandler.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.Stack;

public class AccountNewMain extends TabActivity {
    EditText AccountNewInputEmail_txtEmail;
    Button AccountNewInputEmail_tvDomain;

    EditText AccountNewInputUserName_txtUserName;

    EditText AccountNewInputExchange1_txtEmail;
    EditText AccountNewInputExchange1_txtServerAddress;
    EditText AccountNewInputExchange1_txtUsername;
    EditText AccountNewInputExchange1_txtDomain;
    CheckBox AccountNewInputExchange1_cbUseSSL;
    EditText AccountNewInputExchange1_txtPassword;

    EditText AccountNewInputIncomming_txtIncomeServer;
    EditText AccountNewInputIncomming_txtIncomeServerPort;
    CheckBox AccountNewInput_UseSameIncomingServer;
    EditText AccountNewInputOutgoing_txtOutgoingServer;
    EditText AccountNewInputOutgoing_txtOutgoingServerPort;
    EditText AccountNewInputOutgoing_txtUsername;
    EditText AccountNewInputOutgoing_txtPassword;
    EditText AccountNewInputEmail_txtPassword;
    CheckBox AccountNewInput_UseSmtpauth;
    /**
     * Copied into the account's default type by the preset and Exchange paths; the manual path
     * always writes -1 instead.
     */
    int m_SelectedDefaultType = -1;
    String m_SelectedProviderTitle;
    boolean m_IsProviderEmailAddress = false;
    /**
     * The preset path needs this to be non-null; if it is null, the activity shows an error toast
     * and finishes instead of building an account.
     */
    MailServerProvider m_MailServerProvider = null;
    TabHost mTabHost;
    /**
     * Set to 2 just before verification starts.
     */
    int m_nConnectServerType = 1;
    /**
     * Passed with selector 1 to setInOutPortValue by the manual path only; m_OutgoingSecureType
     * goes with selector 2.
     */
    int m_IncomingSecureType = 0;
    int m_OutgoingSecureType = 0;
    RadioButton AccountNewSelectProtocol_rbIMAP4;
    RadioButton AccountNewSelectProtocol_rbPOP3;
    MailAccount mEditAccount;
    Handler mConnectServerHandler;
    /**
     * CancelAdd_EAS_Account reads the top entry to see whether the Exchange input page (7) is
     * showing.
     */
    Stack<Integer> mNaviStack = new Stack<>();
    /**
     * Reset to 0 when saving an Exchange account fails because storage is full.
     */
    private int mBlockContinuousSave;
    /**
     * Passed on to MailController when a verification is cancelled.
     */
    private boolean m_isCheckSend;

    /**
     * When true, cancelling skips the tab-9 check and the GoTabBack step and goes straight to the
     * optional finish.
     */
    private boolean mConnectCancel;

    /**
     * Replaces mEditAccount with a new account on every call, so a failed earlier attempt leaves
     * nothing behind. With isVerify true the account goes to the server-check page; otherwise
     * AddNormalCompleteAsysncTask runs. With useInput true the manual fields are used even when
     * the address matched a provider.
     */
    private void Add_Normal_Account(final boolean isVerify, final boolean useInput) {
        mEditAccount = new MailAccount();

        // The preset path runs only when the address matched a provider and the caller did not ask
        // for the typed server settings.
        if (m_IsProviderEmailAddress && !useInput) {
            GpmLog.i("m_SelectedDefaultType : "
                    + m_SelectedDefaultType);
            mEditAccount.setDefaultType(m_SelectedDefaultType);

            if (m_MailServerProvider == null) {

                Util.myToast(AccountNewMain.this, getString(R.string
                        .account_new_error_case));

                finish();
                return;
            }

            // Set protocol if supports IMAP4/POP3
            EEMAIL_PROTOCOL_TYPE eIncomingProtocolType =
                    m_MailServerProvider.getIncomingProtocolType();
            // Only a provider marked "both" lets the radio buttons override its default protocol.
            // The choice is written back into the provider so later reads of it agree. If neither
            // button is checked, the provider default stays; if both are checked, POP3 wins
            // because it is tested last.
            if (m_MailServerProvider.getSupportedProtocalType()
                    .equals("both")) {

                if (AccountNewSelectProtocol_rbIMAP4.isChecked()) {
                    eIncomingProtocolType =
                            EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4;
                }
                if (AccountNewSelectProtocol_rbPOP3.isChecked()) {
                    eIncomingProtocolType =
                            EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
                }

                m_MailServerProvider.setIncomingProtocolType(
                        eIncomingProtocolType);
            }

            mEditAccount
                    .setIncomingProtocolType(eIncomingProtocolType);
            mEditAccount
                    .setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);

            // The local-part text and the domain button text are joined with no separator, so any
            // "@" has to come from one of the two texts.
            String emailAddress =
                    AccountNewInputEmail_txtEmail
                            .getText().toString()
                            + AccountNewInputEmail_tvDomain
                            .getText().toString();

            // Only the freenet.de domain logs in with the full address; every other preset domain
            // uses the separate user-name field.
            if (useFullAddress(m_MailServerProvider.getDomain())) {
                mEditAccount
                        .setIncomingLoginID(emailAddress);
            } else {
                mEditAccount
                        .setIncomingLoginID(AccountNewInputUserName_txtUserName
                                .getText().toString());
            }

            mEditAccount
                    .setIncomingLoginPassword(AccountNewInputEmail_txtPassword
                            .getText().toString());
            mEditAccount
                    .setMailAddress(emailAddress);
            mEditAccount.getSettingInfo()
                    .setReplyEmailAddress(emailAddress);
            mEditAccount.getSettingInfo().setAutoSearchOnline(true);
            // Idle is switched on only for IMAP4 and stays 0 for POP3.
            mEditAccount
                    .setIdleEnable((short) 0);
            if (eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                mEditAccount.setIdleEnable((short) 1);
            }
            mEditAccount
                    .setLeaveCopyAtServer((short) 1);

            // The provider title is passed through replaceDisplayNameForGerman and then
            // getVaildDisplayName before it becomes the account name.
            String defaultDisplay = AccountMgr.getMgr().getVaildDisplayName(replaceDisplayNameForGerman(m_SelectedProviderTitle));
            mEditAccount.setAccountName(defaultDisplay);
            mEditAccount.setUserName(mEditAccount.getIncomingLoginID());
            mEditAccount.setIncomingServerAddress(m_MailServerProvider.getIncomingServerAddress());
            mEditAccount.setIncomingServerPortNumber(m_MailServerProvider.getIncomingServerPortNumber());
            mEditAccount.setOutgoingServerAddress(m_MailServerProvider.getOutgoingServerAddress());
            mEditAccount.setOutgoingServerPortNumber(m_MailServerProvider.getOutgoingServerPortNumber());
            mEditAccount.setNeedSecureConnectionForIncoming(m_MailServerProvider
                    .getNeedSecureConnectionForIncoming());
            mEditAccount.setNeedSecureConnectionForOutgoing(m_MailServerProvider
                    .getNeedSecureConnectionForOutgoing());

            // A secure provider on port 110 or 143 has its direct-secure flag cleared and secure
            // mode 2 stored. Any other port keeps the flag and stores mode 1, and a non-secure
            // provider stores 0. For example, port 143 with flag 1 gives flag 0 and mode 2, while
            // port 993 with flag 1 gives flag 1 and mode 1.
            if (m_MailServerProvider.getNeedSecureConnectionForIncoming() == 1) {
                if ((m_MailServerProvider.getIncomingServerPortNumber() == 110) ||
                        (m_MailServerProvider.getIncomingServerPortNumber() == 143)) {
                    mEditAccount.setNeedSecureConnectionForIncoming((short) 0);
                    mEditAccount.getSettingInfo()
                            .setIncommingSecureConnection(2);
                } else {
                    mEditAccount.getSettingInfo()
                            .setIncommingSecureConnection(1);
                }
            } else {
                mEditAccount.getSettingInfo()
                        .setIncommingSecureConnection(0);
            }

            // Follows the same rule as the incoming side, with ports 25 and 587 as the ones that
            // clear the flag and select mode 2.
            if (m_MailServerProvider.getNeedSecureConnectionForOutgoing() == 1) {
                if ((m_MailServerProvider.getOutgoingServerPortNumber() == 25) ||
                        (m_MailServerProvider.getOutgoingServerPortNumber() == 587)) {
                    mEditAccount.setNeedSecureConnectionForOutgoing((short) 0);
                    mEditAccount.getSettingInfo()
                            .setOutgoingSecureConnection(2);
                } else {
                    mEditAccount.getSettingInfo()
                            .setOutgoingSecureConnection(1);
                }
            } else {
                mEditAccount.getSettingInfo()
                        .setOutgoingSecureConnection(0);
            }
            mEditAccount.setAuthenticationType(m_MailServerProvider
                    .getAuthenticationType());
            // The preset path has no outgoing credential fields, so SMTP reuses the incoming login
            // and password.
            mEditAccount.setOutgoingLoginID(mEditAccount.getIncomingLoginID());
            mEditAccount.setOutgoingLoginPassword(mEditAccount
                    .getIncomingLoginPassword());
            mEditAccount
                    .setPreViewLineCount(1);
            mEditAccount
                    .setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL);

        } else {
            mEditAccount.setDefaultType(-1);
            EEMAIL_PROTOCOL_TYPE eIncomingProtocolType =
                    EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN;

            // With no preset, the protocol can come only from the radio buttons.
            if (AccountNewSelectProtocol_rbIMAP4.isChecked()) {
                eIncomingProtocolType =
                        EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4;
            }
            if (AccountNewSelectProtocol_rbPOP3.isChecked()) {
                eIncomingProtocolType =
                        EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
            }

            // Abnormal case
            if (eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN) {

                Util.myToast(AccountNewMain.this, getString(R.string
                        .account_new_error_case));

                finish();
                return;
            }

            mEditAccount
                    .setIncomingProtocolType(eIncomingProtocolType);
            mEditAccount
                    .setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);

            String emailAddress =
                    AccountNewInputEmail_txtEmail
                            .getText().toString()
                            + AccountNewInputEmail_tvDomain
                            .getText().toString();
            // Unlike the preset path, the manual path always uses the user-name field as the
            // login, even for freenet.de.
            mEditAccount
                    .setIncomingLoginID(AccountNewInputUserName_txtUserName
                            .getText().toString());
            mEditAccount
                    .setIncomingLoginPassword(AccountNewInputEmail_txtPassword
                            .getText().toString());
            mEditAccount
                    .setMailAddress(emailAddress);
            mEditAccount.getSettingInfo()
                    .setReplyEmailAddress(emailAddress);

            mEditAccount
                    .setIdleEnable((short) 0);
            if (eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                mEditAccount.setIdleEnable((short) 1);
            }
            mEditAccount
                    .setLeaveCopyAtServer((short) 1);

            String defaultDisplay;
            // This branch is reached when useInput forces manual entry for an address that still
            // matched a provider; the provider description then names the account. Otherwise the
            // login ID is used.
            if (m_MailServerProvider != null && m_IsProviderEmailAddress) {
                defaultDisplay = m_MailServerProvider.getDescription();
            } else {
                defaultDisplay = mEditAccount.getIncomingLoginID();
            }
            defaultDisplay = AccountMgr.getMgr().getVaildDisplayName(replaceDisplayNameForGerman(defaultDisplay));
            mEditAccount.setAccountName(defaultDisplay);

            mEditAccount.setUserName(mEditAccount.getIncomingLoginID());

            // POP3 Incoming Server
            if (eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                mEditAccount.setIncomingServerAddress(AccountNewInputIncomming_txtIncomeServer
                        .getText().toString());
                // The POP3 defaults 110 and 25 are kept when the field text does not parse, such
                // as an empty or non-numeric value. trim lets " 995 " parse as 995, and a value
                // that parses is stored as it is.
                int nIncomePortNum = 110;
                int nOutPortNum = 25;
                try {
                    nIncomePortNum = Integer.parseInt(AccountNewInputIncomming_txtIncomeServerPort
                            .getText().toString().trim());
                } catch (NumberFormatException e) {

                }
                try {
                    nOutPortNum = Integer.parseInt(AccountNewInputOutgoing_txtOutgoingServerPort
                            .getText().toString().trim());
                } catch (NumberFormatException e) {

                }
                mEditAccount.setIncomingServerPortNumber(nIncomePortNum);
                mEditAccount.setOutgoingServerAddress(AccountNewInputOutgoing_txtOutgoingServer
                        .getText().toString());
                mEditAccount.setOutgoingServerPortNumber(nOutPortNum);

            }

            // IMAP4 Incoming and Outgoing Server
            if (eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                // Same parsing as the POP3 branch, with IMAP4 defaults of 143 for incoming and 25
                // for outgoing.
                int nIncomePortNum = 143;
                int nOutPortNum = 25;
                try {
                    nIncomePortNum = Integer.parseInt(AccountNewInputIncomming_txtIncomeServerPort
                            .getText().toString().trim());
                } catch (NumberFormatException e) {

                }
                try {
                    nOutPortNum = Integer.parseInt(AccountNewInputOutgoing_txtOutgoingServerPort
                            .getText().toString().trim());
                } catch (NumberFormatException e) {

                }
                mEditAccount.setIncomingServerAddress(AccountNewInputIncomming_txtIncomeServer
                        .getText().toString());
                mEditAccount.setIncomingServerPortNumber(nIncomePortNum);
                mEditAccount.setOutgoingServerAddress(AccountNewInputOutgoing_txtOutgoingServer
                        .getText().toString());
                mEditAccount.setOutgoingServerPortNumber(nOutPortNum);
            }

            // 1: incoming, 2: outgoing
            setInOutPortValue(1, m_IncomingSecureType);
            setInOutPortValue(2, m_OutgoingSecureType);
            // The authentication type is 1 when the SMTP-auth box is checked and 0 otherwise,
            // whatever the protocol.
            mEditAccount.setAuthenticationType(AccountNewInput_UseSmtpauth
                    .isChecked() ? 1 : 0);

            String OutgoingUsername;
            String OutgoingPassword;
            // The checkbox state is saved in the settings as 1 or 0. When checked, the outgoing
            // credentials copy the incoming ones; otherwise the separate outgoing fields are used.
            if (AccountNewInput_UseSameIncomingServer.isChecked()) {
                mEditAccount.getSettingInfo()
                        .setAccbSameAsIncominIdPass(1);
                OutgoingUsername = mEditAccount.getIncomingLoginID();
                OutgoingPassword = mEditAccount
                        .getIncomingLoginPassword();
            } else {
                mEditAccount.getSettingInfo()
                        .setAccbSameAsIncominIdPass(0);

                OutgoingUsername = AccountNewInputOutgoing_txtUsername
                        .getText().toString();
                OutgoingPassword = AccountNewInputOutgoing_txtPassword
                        .getText().toString();
            }
            mEditAccount.setOutgoingLoginID(OutgoingUsername);
            mEditAccount.setOutgoingLoginPassword(OutgoingPassword);
            mEditAccount
                    .setPreViewLineCount(1);
            mEditAccount
                    .setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL);
        }

        // Both paths end here. The three-day retrieve window applies only to IMAP4 and POP3, which
        // in the preset path depends on the provider's protocol.
        EEMAIL_PROTOCOL_TYPE type = mEditAccount.getIncomingProtocolType();
        if ((type == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) ||
                (type == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3)) {
            mEditAccount
                    .setRetrieveDate(EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY);
        }

        // For verification, tab 9 is shown first and message 0 is posted 200 ms later, so the page
        // is visible before the handler starts the server check.
        if (isVerify) {
            m_nConnectServerType = 2;
            // Tab 9: connecting to server
            GoTabPage(9);
            mConnectServerHandler.sendEmptyMessageDelayed(0, 200);
        } else {

            // Without verification, the finished account goes to the background task for saving.
            new AddNormalCompleteAsysncTask().execute();

        }
    }

    /**
     * A null or blank domain returns false before equalsIgnoreCase is called. Matching ignores
     * case, so "FreeNet.DE" gives true and "freenet.com" gives false.
     */
    private boolean useFullAddress(String domain) {
        if (domain == null || domain.trim().length() == 0) {
            return false;
        }
        return domain.equalsIgnoreCase("freenet.de");

    }

    /**
     * Always asks MailController to cancel verification of mEditAccount. Unless mConnectCancel is
     * set, it returns early when tab 9 is not showing, which skips the finish even when isFinish
     * is true. When tab 9 is showing, it steps back one page first.
     */
    private void CancelAdd_Normal_Account(boolean isFinish) {
        MailController.getInstance().cancelVerifyEmailAccount(mEditAccount, m_isCheckSend);

        if (!mConnectCancel) {
            if (mTabHost.getCurrentTab() != 9) {
                return;
            }
            GoTabBack();
        }

        if (isFinish) {
            finish();
        }
    }

    /**
     * Unlike the normal path, the account is added right away with no verification step. The
     * domain field is stored in the outgoing server address slot, and the SSL checkbox sets the
     * incoming secure flag to 1 or 0.
     */
    private void Add_EAS_Account(final boolean isConnect) {
        mEditAccount = new MailAccount();
        mEditAccount.setDefaultType(m_SelectedDefaultType);
        mEditAccount
                .setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
        mEditAccount
                .setIncomingLoginID(AccountNewInputExchange1_txtUsername
                        .getText().toString());
        mEditAccount
                .setIncomingLoginPassword(AccountNewInputExchange1_txtPassword
                        .getText().toString());
        mEditAccount
                .setMailAddress(AccountNewInputExchange1_txtEmail.getText()
                        .toString());

        mEditAccount.getSettingInfo().setReplyEmailAddress(AccountNewInputExchange1_txtEmail
                .getText().toString());
        mEditAccount.getSettingInfo().setAutoSearchOnline(true);
        mEditAccount
                .setPreViewLineCount(1);
        mEditAccount.setUserName(mEditAccount.getIncomingLoginID());

        mEditAccount
                .setIncomingServerAddress(AccountNewInputExchange1_txtServerAddress
                        .getText().toString());
        mEditAccount
                .setOutgoingServerAddress(AccountNewInputExchange1_txtDomain
                        .getText().toString());

        if (AccountNewInputExchange1_cbUseSSL.isChecked()) {
            mEditAccount.setNeedSecureConnectionForIncoming((short) 1);
        } else {
            mEditAccount.setNeedSecureConnectionForIncoming((short) 0);
        }

        String defaultDisplay = AccountMgr.getMgr().getVaildDisplayName(m_SelectedProviderTitle);
        mEditAccount.setAccountName(defaultDisplay);

        // Exchange accounts store 0 here, while both normal paths store 1.
        mEditAccount.setLeaveCopyAtServer((short) 0);

        // Email services are started before accountAdd, so they are running when the account is
        // registered and the sync request below is posted.
        EmailMainApp.startEmailServices(AccountNewMain.this, 1);
        MSRETURN result = AccountMgr.getMgr().accountAdd(AccountNewMain.this,
                mEditAccount);

        // On success, an initial-sync request is posted to the EAS engine with a RegHandler for
        // EAS accounts as its callback.
        if (result == MSRETURN.eMSR_SUCCESS) {
            if (mEditAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                RegHandler regEasCb = new RegHandler(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS, null);
                EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                        EASRequestCode.EAS_REQ_START_INITIALSYNC.ordinal(), 0L, regEasCb);
            }
        } else if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
            Util.myToast(AccountNewMain.this, getString(R.string.low_memory_LGEmail));

            finish();
            mBlockContinuousSave = 0;
        }

    }

    /**
     * If no EAS account is stored, it only steps back from the Exchange page when that page is on
     * top. Otherwise it posts a sync-cancel request to the EAS engine.
     */
    private void CancelAdd_EAS_Account() {
        ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList();
        boolean isEASAccount = false;

        // The loop does not stop early, and one EAS account anywhere in the list is enough to post
        // the cancel.
        for (MailAccount account : accountList) {
            if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                isEASAccount = true;
            }
        }

        if (isEASAccount == false) {

            // Tab 7: Exchange input page
            if (mNaviStack.size() != 0 && mNaviStack.peek() == 7) {
                GoTabBack();
            }
            return;
        }

        RegHandler regEasCb = new RegHandler(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS, null);

        // Uses the same event type and callback kind as the initial-sync request, with only the
        // request code changed to cancel.
        EmailEAS.getInstance().postEventToEAS(
                EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                EASRequestCode.EAS_REQ_SYNC_CANCEL.ordinal(), 0L, regEasCb);
    }

}
