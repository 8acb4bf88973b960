/*
 * Builds a MailAccount for a POP-style setup from SetAccountData and sends it to EventController
 * as asynchronous verify, add or cancel requests. It mirrors the IMAP type, but it uses
 * POP3-specific incoming server getters, turns idle off and sets a download limit of 20.
 * setMailAccountInformation must produce the account before the request methods use it.
 */
package com.lge.email.ui.setupwizard.data;

import android.content.Context;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.ui.endtask.EndTaskAddAccount;

public class PopAccountType extends AccountTypeBase {

    @Override
    public MailAccount setMailAccountInformation(Context context, SetAccountData setAccountData) {
        // Every setter below overwrites a field of this base account.
        com.lge.email.data.MailAccount account = setAccountData.initSetupMailAccount();

        EEMAIL_PROTOCOL_TYPE excahngeProtocolType = setAccountData.getIncomingProtocolType();
        if(excahngeProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN) {
            // unknown protocol type is not handled
        }
        // The protocol type is copied unchanged from the wizard data.
        account.setIncomingProtocolType(excahngeProtocolType);
        account.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);

        // Credentials come from the generic user-ID and password getters.
        account.setIncomingLoginID(setAccountData.getUserId());
        account.setIncomingLoginPassword(setAccountData.getUserPassword());
        account.setMailAddress(setAccountData.getEmailAddress());
        account.setDomain(setAccountData.getDomain());

        // POP3은 기본 IDLE Off 처리
        account.setIdleEnable((short) 0);

        String userName = setAccountData.getDisplayName();
        // A null or empty display name falls back to getUserId().
        if (userName == null || userName.length() == 0) {
            account.setUserName(setAccountData.getUserId());
        } else {
            account.setUserName(userName);
        }

        String accountName = setAccountData.getAccountName();
        // An empty or null account name takes the description through getVaildDisplayName; a
        // non-empty one is stored without validation.
        if(accountName == null || accountName.length() == 0){
            account.setAccountName(getAccountController().getVaildDisplayName(setAccountData.getDescription()));
        } else {
            account.setAccountName(accountName);
        }

        // The address and port come from POP3-specific getters; the secure-connection flag getter
        // is shared with IMAP.
        account.setIncomingServerAddress(setAccountData.getIncomingServerAddressPop3());
        account.setIncomingServerPortNumber(setAccountData.getIncomingServerPortNumberPop3());
        account.setNeedSecureConnectionForIncoming(setAccountData.getNeedSecureConnectionForIncoming());

        // The outgoing server settings are copied with their own login and password.
        account.setOutgoingServerAddress(setAccountData.getOutgoingServerAddress());
        account.setOutgoingServerPortNumber(setAccountData.getOutgoingServerPortNumber());
        account.setNeedSecureConnectionForOutgoing(setAccountData.getNeedSecureConnectionForOutgoing());
        account.setAuthenticationType(setAccountData.getAuthenticationType());
        account.setOutgoingLoginID(setAccountData.getOutgoingUserId());
        account.setOutgoingLoginPassword(setAccountData.getOutgoingPassword());

        account.setPreViewLineCount(1);
        // A limit of 20, against 0 for the IMAP type.
        account.setLimitedNumberOfDownload(20);
        account.setExternalString1(setAccountData.getDescription());

        // Tokens, expiry and the endpoint ID below are copied unchanged.
        account.setAccesstoken(setAccountData.getAccessToken());
        account.setRefreshToken(setAccountData.getRefreshToken());
        account.setExpiryTime(setAccountData.getExpiryTime());
        account.setMailAddress(setAccountData.getEmailAddress());

        // SNC
        account.setSNC_EndPointID(setAccountData.getEndPointId());

        return account;
    }

    @Override
    public void proceedCancelAddAccount(MailAccount account, boolean isOAutheAccount) {
        // Builds the cancel request with the application context and forwards the OAuth flag.
        new EventController(GlobalEnvironment.getApplicationContext()).cancelAddAccount(AsyncEventSet.createCancelAddAccountReq(account, isOAutheAccount));
    }

    @Override
    public MSRETURN verifyEmailAccount(Context context, MailAccount account, boolean isOAuthAccount) {
        EventController mEventController = new EventController(context);
        // The request always carries false; isOAuthAccount is not read.
        return mEventController.verifyAccount(AsyncEventSet.createVerifyAccountReq(account, false));
    }

    @Override
    public MSRETURN addEmailAccount(Context context, SetAccountData setAccountData, MailAccount account, boolean isOAuthAccount) {
        EventController mEventController = new EventController(context);
        // Attaches an EndTaskAddAccount made with the no-argument constructor.
        return mEventController.addAccount(AsyncEventSet.createAddAccountReq(account, false).setEndTaskOnWorker(new EndTaskAddAccount()));
    }

    @Override
    public int decideNextClass() {
        // The same fixed value as the IMAP type.
        return 101;
    }

    private IAccountController getAccountController() {
        // Looks up the shared controller through AccountController.get() on every call.
        return AccountController.get();
    }

    @Override
    public MSRETURN addEmailAccount(Context context, MailAccount account,
            boolean needCancel) {
        EventController mEventController = new EventController(context);
        // Passes null to EndTaskAddAccount, the same as the IMAP three-argument overload.
        return mEventController.addAccount(AsyncEventSet.createAddAccountReq(account, false).setEndTaskOnWorker(new EndTaskAddAccount(null)));
    }
}
