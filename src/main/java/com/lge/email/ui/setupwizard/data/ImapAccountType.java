/*
 * Builds a MailAccount for an IMAP-style setup from SetAccountData and sends it to EventController
 * as asynchronous verify, add or cancel requests. setMailAccountInformation produces the account
 * that the other methods take. It copies generic credentials, IMAP4-specific incoming server
 * fields and full outgoing server settings, and it turns idle on by default. Both add overloads
 * attach an EndTaskAddAccount for the worker to run.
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
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;

public class ImapAccountType extends AccountTypeBase {

    @Override
    public MailAccount setMailAccountInformation(Context context, SetAccountData setAccountData) {
        // The controller is fetched once and used only for account-name validation.
        IAccountController controller = AccountController.get();
        com.lge.email.data.MailAccount account = setAccountData.initSetupMailAccount();

        EEMAIL_PROTOCOL_TYPE excahngeProtocolType = setAccountData.getIncomingProtocolType();
        if(excahngeProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN) {
            // unknown protocol type is not handled
        }
        // The protocol type is copied exactly as getIncomingProtocolType reports it, so this class
        // does not fix the account to one protocol.
        account.setIncomingProtocolType(excahngeProtocolType);
        account.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);

        // Credentials come from the generic user-ID and password getters, not the EAS-specific
        // ones.
        account.setIncomingLoginID(setAccountData.getUserId());
        account.setIncomingLoginPassword(setAccountData.getUserPassword());
        account.setMailAddress(setAccountData.getEmailAddress());
        account.setDomain(setAccountData.getDomain());

        // Default : ON
        account.setIdleEnable((short) 1);
        // Idle support is set along with idle enable; the POP type sets only the enable flag, and
        // to 0.
        account.setIdleSupport((short) 1);

        String userName = setAccountData.getDisplayName();
        // A null or empty display name falls back to getUserId().
        if (userName == null || userName.length() == 0) {
            account.setUserName(setAccountData.getUserId());
        } else {
            account.setUserName(userName);
        }

        String accountName = setAccountData.getAccountName();
        // Only an empty or null account name takes the description through getVaildDisplayName; a
        // non-empty account name is stored as given, without that validation.
        if(accountName == null || accountName.length() == 0){
            account.setAccountName(controller.getVaildDisplayName(setAccountData.getDescription()));
        } else {
            account.setAccountName(accountName);
        }

        // The address and port come from IMAP4-specific getters, but the secure-connection flag
        // comes from a getter shared with POP.
        account.setIncomingServerAddress(setAccountData.getIncomingServerAddressImap4());
        account.setIncomingServerPortNumber(setAccountData.getIncomingServerPortNumberImap4());
        account.setNeedSecureConnectionForIncoming(setAccountData.getNeedSecureConnectionForIncoming());

        // Unlike the EAS type, the full outgoing server settings, including a separate login, are
        // copied.
        account.setOutgoingServerAddress(setAccountData.getOutgoingServerAddress());
        account.setOutgoingServerPortNumber(setAccountData.getOutgoingServerPortNumber());
        account.setNeedSecureConnectionForOutgoing(setAccountData.getNeedSecureConnectionForOutgoing());
        account.setAuthenticationType(setAccountData.getAuthenticationType());
        account.setOutgoingLoginID(setAccountData.getOutgoingUserId());
        account.setOutgoingLoginPassword(setAccountData.getOutgoingPassword());
        account.setPreViewLineCount(1);

        LGEmailLog.d("[devuser][daysToSync] use new imap data");
        // A download limit of 0 here, against 20 for the POP type.
        account.setLimitedNumberOfDownload(0);
        // The raw description is also kept here, even when it supplied the account name.
        account.setExternalString1(setAccountData.getDescription());

        // OAuth
        account.setSNC_EndPointID(setAccountData.getEndPointId());
        // Tokens and expiry are copied unchanged, null values included.
        account.setAccesstoken(setAccountData.getAccessToken());
        account.setRefreshToken(setAccountData.getRefreshToken());
        account.setExpiryTime(setAccountData.getExpiryTime());
        account.setMailAddress(setAccountData.getEmailAddress());

        return account;
    }

    @Override
    public void proceedCancelAddAccount(MailAccount account, boolean isOAutheAccount) {
        // Builds the cancel request with the application context and forwards the OAuth flag.
        new EventController(GlobalEnvironment.getApplicationContext()).cancelAddAccount(AsyncEventSet.createCancelAddAccountReq(account, isOAutheAccount));
    }

    @Override
    public MSRETURN verifyEmailAccount(Context context, MailAccount account, boolean isOAuthAccount){
        EventController mEventController = new EventController(context);
        // The verify request always carries false whatever isOAuthAccount holds; the MSRETURN
        // comes straight from verifyAccount.
        return mEventController.verifyAccount(AsyncEventSet.createVerifyAccountReq(account, false));
    }

    @Override
    public MSRETURN addEmailAccount(Context context, SetAccountData setAccountData, MailAccount account, boolean isOAuthAccount) {
        EventController mEventController = new EventController(context);
        // Attaches an EndTaskAddAccount made with the no-argument constructor; isOAuthAccount is
        // not read.
        return mEventController.addAccount(AsyncEventSet.createAddAccountReq(account, false).setEndTaskOnWorker(new EndTaskAddAccount()));
    }

    @Override
    public int decideNextClass() {
        // The same fixed value as the POP type.
        return 101;
    }

    @Override
    public MSRETURN addEmailAccount(Context context, MailAccount account,
            boolean needCancel) {
        EventController mEventController = new EventController(context);
        // Attaches an EndTaskAddAccount constructed with null, whereas the EAS three-argument
        // overload attaches no end task.
        return mEventController.addAccount(AsyncEventSet.createAddAccountReq(account, false).setEndTaskOnWorker(new EndTaskAddAccount(null)));
    }
}
