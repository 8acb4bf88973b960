/*
 * Finishes an add-account network task. On success it picks a post-processing step by account
 * type: EAS accounts are re-read from the controller's uncomplete list, and other types get their
 * provisioning policy written from mMDMConfigData. It then finishes through onStopCommonAction,
 * which also stores non-EAS accounts via addNormalAccount. On failure, only an EAS add made while
 * an MDM config is active removes the account's MDM policy and rolls back Exchange config data.
 * The account comes from the request's user data, and nothing runs when it is missing or has key
 * -1.
 */
package com.lge.email.ui.endtask;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.MDMConfigListener;
import com.lge.email.policy.mdm.porting.ProcessEXCHGConfig;
import com.lge.email.policy.mdm.porting.ProcessPOPIMAPConfig;
import com.lge.emailcommon.data.EmailConstants;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

/**
 * Callback when adding an account is completed.
 * 
 */
public class EndTaskAddAccount extends BaseEndTask implements EmailConstants.AccountType {

    public EndTaskAddAccount() {
    }

    public EndTaskAddAccount(SetAccountData setAccountData) {
        super(setAccountData);
    }

    public EndTaskAddAccount(SetAccountData setAccountData, Object object) {
        super(setAccountData, object);
    }

    public EndTaskAddAccount(Object object) {
        super(object);
    }

    @Override
    public void onStopAction(NetworkCallbackObject obj,
            IEngineConstants.EEventWorkerResult result) {

        // The base handling runs first, before the result code is checked below.
        super.onStopAction(obj, result);

        // The account travels as user data on the original request; the cast assumes the request
        // was built with a MailAccount.
        MailAccount account = (MailAccount) obj.getEmailEngineEventContainer()
                .getRequestData().getUserData();
        // A primary key of -1 is treated the same as no account: nothing further runs, including
        // the failure rollback.
        if ((account == null) || (account.getPrimaryKey() == -1)) {
            return;
        }

        if (this.getResultCode() == MSRETURN.eMSR_SUCCESS) {
            Context app = GlobalEnvironment.getApplicationContext();

            LGEmailLog.d("accountkey : " + account.getPrimaryKey());

            EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();

            LGEmailLog.i(" [LGE-POLICY] accountType : " + accountType);
            // EAS takes the controller-refresh step; every non-EAS type takes the provisioning-DB
            // step.
            if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == accountType) {
                LGEmailLog.d(" [LGE-POLICY] EASAddMDMAccountPost : GOGO");
                EASAddMDMAccountPost(app, account);
            } else {
                LGEmailLog.d(" [LGE-POLICY] POPIMAPAddMDMAccountPost : GOGO");
                POPIMAPAddMDMAccountPost(app, account);
            }

            // Runs after the type-specific step, on the same account instance that step received.
            onStopCommonAction(GlobalEnvironment.getApplicationContext(),
                    account, true);
        } else {
            // Rollback needs both conditions, so a failed non-EAS add, or any failure with no
            // active MDM config, leaves policy state untouched; the policy is dropped before the
            // Exchange config is rolled back.
            if (MDMConfigListener.configIsActive() == true
                    && account.getAccountType() == EEMAIL_ACCOUNT_TYPE
                            .eEMAIL_ACCOUNT_TYPE_EAS) {

                LGEmailLog.d(" [LGE-POLICY] currentAccountType => "
                        + account.getAccountType()
                        + " rollbackAllConfigData !!!!!!!!");
                SecurityPolicy.get().deleteMDMPolicy(account.getPrimaryKey());
                ProcessEXCHGConfig.rollbackAllConfigData();
            }

        }
    }

    private void EASAddMDMAccountPost(Context app, MailAccount account) {

        LGEmailLog.d(" [LGE-POLICY] EASAddMDMAccountPost");

        // The uncomplete list is refreshed first so the lookup by key can also find an EAS account
        // that has not finished setup.
        AccountController.get().refreshAccountListUncomplete();
        MailAccount uAccount = AccountController.get()
                .getAccountIncludeUncompleteEas(account.getPrimaryKey());
        // The looked-up entry is handed to copy on the caller's object, which is the instance
        // later passed to onStopCommonAction.
        account.copy(uAccount);
    }

    private void POPIMAPAddMDMAccountPost(Context app, MailAccount account) {
        LGEmailLog.d(" [LGE-POLICY] POPIMAPAddMDMAccountPost");

        // The cast requires mMDMConfigData to hold a POP/IMAP config, or null, when this path
        // runs; any other type throws ClassCastException.
        ProcessPOPIMAPConfig.updatePolicyOfProvisionDB(account.getPrimaryKey(),
                (LGMDMPOPIMAPConfig) mMDMConfigData);
    }

    @Override
    public void onStopCommonAction(Context context, MailAccount account,
            boolean starAction) {

        // Only non-EAS accounts are stored here; EAS accounts go straight to the base common
        // action.
        if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            addNormalAccount(context, account, mSetAccountData);

        }
        super.onStopCommonAction(context, account, starAction);
    }

    public MSRETURN addNormalAccount(Context context, MailAccount mailAccount,
            SetAccountData setAccountData) {

        // Returns null instead of an MSRETURN code when either input or the base account type is
        // missing, and then nothing is flagged or stored; onStopCommonAction ignores the return.
        if ((mailAccount == null) || (setAccountData == null)
                || (setAccountData.getAccoutTypeBase() == null)) {

            return null;
        }

        // Set before saving, so the stored record carries the login-complete flag.
        mailAccount.setEasLoginComplete(true);

        return mAccountController.addAccount(mailAccount);
    }
}
