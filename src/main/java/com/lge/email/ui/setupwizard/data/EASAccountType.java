/*
 * Builds an Exchange ActiveSync MailAccount from the values the setup wizard collected in
 * SetAccountData, then hands that account to EventController as asynchronous add or cancel
 * requests. setMailAccountInformation has to run first, because its result is what the add and
 * cancel methods take. Incoming settings come from EAS-specific getters, outgoing settings are
 * blanked, and the final port depends on the wizard's flow mode. No verification request is ever
 * sent for this type.
 */
package com.lge.email.ui.setupwizard.data;

import android.content.Context;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;

public class EASAccountType extends AccountTypeBase {

    @Override
    public MailAccount setMailAccountInformation(Context context, SetAccountData setAccountData) {
        LGEmailLog.d("setMailAccountInformation()");
        // initSetupMailAccount supplies the base account and every setter below overwrites a field
        // on it, so the last call wins: the mail address and the incoming port are each set twice,
        // and the later value is the one kept.
        MailAccount account = setAccountData.initSetupMailAccount();

        account.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
        account.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
        account.setIncomingLoginID(setAccountData.getEASSUserName());
        account.setIncomingLoginPassword(setAccountData.getEASSPassword());
        account.setMailAddress(setAccountData.getEASEmailAddress());
        account.setPreViewLineCount(1);
        String userName = setAccountData.getDisplayName();
        // A null or empty display name falls back to the login ID, so a display name of "" gives a
        // user name equal to getEASSUserName().
        if (userName != null && userName.length() != 0) {
            account.setUserName(userName);
        } else {
            account.setUserName(account.getIncomingLoginID());
        }
        account.setIncomingServerAddress(setAccountData.getEASServerAddress());
        account.setDomain(setAccountData.getEASDomain());
        String accountName = setAccountData.getDescription();

        // The account name is taken from the description, then the account name, then the app-name
        // string resource, and the result always passes through getVaildDisplayName. Example: an
        // empty description with account name "Work" yields getVaildDisplayName("Work").
        if (accountName == null || accountName.length() <= 0) {
            String accountTitle = setAccountData.getAccountName();
            if (accountTitle != null && accountTitle.length() > 0)
                accountName = accountTitle;
            else
                accountName = context.getString(R.string.sp_sync_app_name_NORMAL);
        }
        account.setAccountName(getAccountController().getVaildDisplayName(accountName));
        // The raw description is kept here even when it is empty, separately from the derived
        // account name.
        account.setExternalString1(setAccountData.getDescription());
        account.setAttachmentSizeLimit(-1);

        EEMAIL_SECURE_CONNECTION_TYPE sslType = setAccountData.getEASNeedSecureConnection();
        LGEmailLog.d("SSLType: " + sslType);
        account.setNeedSecureConnectionForIncoming(sslType);
        // This port is replaced by one of the two branches below.
        account.setIncomingServerPortNumber(setAccountData.getEASPortNumber());

        account.setServerCertificate(setAccountData.getEASServerCertificate());

        // EAS does not use outgoing server settings
        account.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        account.setOutgoingServerPortNumber(-1);

        // autodiscovery
        if (setAccountData.getFlowMode() == SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY) {
            // The auto-discovery flow fixes the port at 443, the standard HTTPS port, whatever
            // getEASPortNumber holds, and it copies neither the client certificate alias nor the
            // endpoint ID.
            account.setIncomingServerPortNumber(Integer.parseInt("443"));
        } else {
            // SNC
            account.setClientCertificateAlias(setAccountData.getClientCertificateAlias());
            // Only the manual flow copies the endpoint ID and the wizard's own port.
            account.setSNC_EndPointID(setAccountData.getEndPointId());
            account.setIncomingServerPortNumber(setAccountData.getEASPortNumber());
        }

        // Tokens and expiry are copied unchanged in both flows.
        account.setAccesstoken(setAccountData.getAccessToken());
        account.setRefreshToken(setAccountData.getRefreshToken());
        account.setExpiryTime(setAccountData.getExpiryTime());
        account.setMailAddress(setAccountData.getEmailAddress());
        account.Dump();
        return account;
    }

    @Override
    public void proceedCancelAddAccount(MailAccount account, boolean isOAutheAccount) {
        // Uses the application context from GlobalEnvironment, so no caller context is needed; the
        // OAuth flag is forwarded to the cancel request.
        new EventController(GlobalEnvironment.getApplicationContext()).cancelAddAccount(AsyncEventSet.createCancelAddAccountReq(account, isOAutheAccount));
    }

    @Override
    public MSRETURN addEmailAccount(Context context, MailAccount account, boolean isOAutheAccount){
        EventController mEventController = new EventController(context);
        // The request always carries false whatever isOAutheAccount holds, and no end task is
        // attached, unlike the four-argument overload.
        return mEventController.addAccount(AsyncEventSet.createAddAccountReq(account, false));
    }

    @Override
    public MSRETURN verifyEmailAccount(Context context, MailAccount account,
            boolean needCancel) {
        // Sends nothing and always returns null for this account type.
        return null;
    }

    @Override
    public MSRETURN addEmailAccount(Context context, SetAccountData setAccountData, MailAccount account, boolean needCancel) {
        EventController mEventController = new EventController(context);
        // Attaches an EndTaskAddAccount built from the wizard data through setEndTaskOnWorker;
        // needCancel is not read.
        return mEventController.addAccount(AsyncEventSet.createAddAccountReq(account, false).setEndTaskOnWorker(new EndTaskAddAccount(setAccountData)));
    }

    @Override
    public int decideNextClass() {
        // Fixed value 102, unlike the 101 of the IMAP and POP types and the 100 of the unknown
        // type.
        return 102;
    }

    /**
     * Looks up the shared controller through AccountController.get() on every call.
     */
    private IAccountController getAccountController() {
        return AccountController.get();
    }
}
