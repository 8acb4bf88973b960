/*
 * Finishes an MDM account-verification task. On success, it reloads the account named in the
 * response and writes the MDM config held in mMDMConfigData to the provisioning database. It uses
 * the Exchange or POP/IMAP config type according to the account type, then runs the shared stop
 * action with false. On failure, if the account known before verification is EAS, the previous
 * Exchange account info is restored. The account type is read up front through getAccountId, so
 * the failure branch still has it.
 */
package com.lge.email.ui.endtask;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.ProcessEXCHGConfig;
import com.lge.email.policy.mdm.porting.ProcessPOPIMAPConfig;
import com.lge.emailcommon.data.EmailConstants;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

public class EndTaskVerifyMDMAccount extends BaseEndTask implements EmailConstants.AccountType {

    public EndTaskVerifyMDMAccount() {
        super();
    }

    public EndTaskVerifyMDMAccount(SetAccountData setAccountData) {
        super(setAccountData);
    }

    public EndTaskVerifyMDMAccount(SetAccountData setAccountData, Object object) {
        super(setAccountData, object);
    }

    public EndTaskVerifyMDMAccount(Object object) {
        super(object);
    }

    @Override
    public void onStopAction(NetworkCallbackObject object, IEngineConstants.EEventWorkerResult result) {
        super.onStopAction(object, result);

        // Read before the result check because the failure branch needs it; the account for
        // getAccountId must exist at this point.
        EEMAIL_ACCOUNT_TYPE currentAccountType = mAccountController.getAccount((int)getAccountId())
                .getAccountType();

        if (getResultCode() == MSRETURN.eMSR_SUCCESS) {

            Context app = GlobalEnvironment.getApplicationContext();

            // The success path looks the account up by the response data's account ID instead.
            int accountkey = (int)getResData().getAccountId();
            LGEmailLog.i(" [LGE-POLICY] accountkey : " + accountkey);
            MailAccount account = mAccountController.getAccount(accountkey);

            // A missing account skips both the policy write and onStopCommonAction.
            if (account != null) {
                LGEmailLog.i(" [LGE-POLICY] amAccountController.getAccount(accountkey).getAccountName() => "
                        + mAccountController.getAccount(accountkey).getAccountName());

                EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();

                LGEmailLog.i(" [LGE-POLICY] accountType : " + accountType);
                if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == accountType) {
                    LGEmailLog.d(" [LGE-POLICY] EASVerifyMDMAccountPost : GOGO");
                    EASVerifyMDMAccountPost(app, account);
                } else {
                    LGEmailLog.d(" [LGE-POLICY] POPIMAPVerifyMDMAccountPost : GOGO");
                    POPIMAPVerifyMDMAccountPost(app, account);
                }

                // Passes false as the last argument, where the add-account task passes true.
                onStopCommonAction(app, account, false);
            }
        } else {
                // Only EAS accounts are restored; a failed POP/IMAP verification leaves config
                // state as it is.
                if (currentAccountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    LGEmailLog.i(" [LGE-POLICY] currentAccountType => " + currentAccountType
                            + " restorePreviousAccountInfo !!!!!!!!");
                    ProcessEXCHGConfig.restorePreviousAccountInfo();
                }
            }

    }

    private void EASVerifyMDMAccountPost(Context app, MailAccount account) {

        LGEmailLog.d(" [LGE-POLICY] EASVerifyMDMAccountPost");

        // The cast requires mMDMConfigData to hold an Exchange config on the EAS path, or it
        // throws ClassCastException.
        ProcessEXCHGConfig.updatePolicyOfProvisionDB(account.getPrimaryKey(),
                (LGMDMEXCHANGEConfig) mMDMConfigData);
    }

    private void POPIMAPVerifyMDMAccountPost(Context app, MailAccount account) {
        LGEmailLog.d(" [LGE-POLICY] POPIMAPVerifyMDMAccountPost");

        // Here the same field must hold a POP/IMAP config, since this path runs for every non-EAS
        // type.
        ProcessPOPIMAPConfig.updatePolicyOfProvisionDB(account.getPrimaryKey(),
                (LGMDMPOPIMAPConfig) mMDMConfigData);
    }

}
