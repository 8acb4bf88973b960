/*
 * Shows a server-settings screen so the user can fix one account's settings after an
 * authentication failure, opened by an intent carrying that account's id. onCreate checks the id
 * and the account, clears the account's auth-fail indicator, and shows either the Exchange (EAS)
 * settings fragment or the IMAP/POP incoming settings fragment. It then marks only this account as
 * having the dialog open and cancels the related notification, and onDestroy clears that mark
 * again. Policy callbacks pass a hide-password change to whichever fragment is showing, and an
 * IMAP/POP failure callback can swap in the incoming or outgoing settings fragment.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.NotificationUtil;

public class AuthFailDialogEmptyActivity extends Activity implements SetupWizardUtil.IPolicyListener {

    /**
     * Id of the account being edited. It stays -1 until onCreate reads the extra, and onDestroy
     * skips clearing the dialog flag while it is -1.
     */
    private int mAccoundId = -1;
    /**
     * The fragment now in the content view. The policy callback uses it to pick a target, and the
     * IMAP/POP failure callback reassigns it.
     */
    private Fragment mCurrentFragment = null;

    /**
     * Builds the launch intent for an account. FLAG_ACTIVITY_SINGLE_TOP makes a launch while this
     * activity is on top of its task go to the running instance's onNewIntent instead of stacking
     * another one.
     */
    public static Intent getAuthFailDialogIntent(int accountId) {
        Intent intent = new Intent("com.lge.email.action.AUTHFAIL_EMPTY_DIALOG");
        intent.putExtra("AccountId", accountId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    // -------- LifeCycle --------- //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.get().registerActivity(this);

        // A missing extra gives -1, and any negative id ends the activity before any preference or
        // notification is touched.
        mAccoundId = getIntent().getIntExtra("AccountId", -1);
        if (mAccoundId < 0) {
            finish();
            return;
        }

        LGEmailLog.d("[AccountAuthFail]:: AuthFailDialogEmptyActivity / mAccoundId = " + mAccoundId);

        final MailAccount account = AccountController.get().getAccount(mAccoundId);
        if (account == null || account.getPrimaryKey() < 0) {
            finish();
            return;
        }

        // The indicator is cleared as soon as the user reaches the fix-up screen, even if no
        // setting is changed afterwards.
        EmailAccountPreferences.getPreferences().putBooleanValue(mAccoundId,
                "auth_fail_indicator_status",
                false);

        // Only EAS accounts get the EAS fragment; every other account type gets the IMAP/POP
        // incoming-server fragment.
        if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            mCurrentFragment = new EASServerSettingsFragment();
        } else {
            mCurrentFragment = new ImapPopIncomingServerSettingsFragment();
        }

        if (mCurrentFragment != null) {
            Bundle args = new Bundle();
            args.putInt("account_primary_key", mAccoundId);
            mCurrentFragment.setArguments(args);

            // replace() under a fixed tag keeps a single settings fragment in the content view;
            // later swaps use the same tag.
            getFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, mCurrentFragment,
                            "ServerSettingsFragmentForAuthFail").commit();
        }

        // Empty dialog status Set
        for (MailAccount collectedAccount : AccountController.get().getAccountList()) {
            // Only the account being shown gets true. For example, with accounts 3, 5 and 7 and id
            // 5, account 5 is set true and accounts 3 and 7 are set false.
            if (collectedAccount.getPrimaryKey() == mAccoundId) {
                EmailAccountPreferences.getPreferences().putBooleanValue(
                        collectedAccount.getPrimaryKey(),
                        "auth_fail_dialog_status", true);
            } else {
                EmailAccountPreferences.getPreferences().putBooleanValue(
                        collectedAccount.getPrimaryKey(),
                        "auth_fail_dialog_status", false);
            }
        }

        LGEmailLog.d("[AccountAuthFail][CANCEL] :: accountId = " + mAccoundId);
        NotificationUtil.cancelNotification(this,
                NotificationUtil.NotificationCancelType.ADMIN_FAIL_NOTI, mAccoundId);

    }

    /**
     * A launch for another account while this screen is on top comes here instead of onCreate; this
     * screen closes (onDestroy clears its account's mark) and a new one is built for that account.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("AccountId", -1) != mAccoundId) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
        // Clears the mark set in onCreate, so an account counts as having the dialog open only
        // while this activity exists.
        if (mAccoundId != -1) {
            EmailAccountPreferences.getPreferences().putBooleanValue(mAccoundId,
                    "auth_fail_dialog_status", false);
        }
    }

    private boolean isPortrait(Activity activity) {
        return activity != null ? UiUtil.isPortraitMode(this.getApplicationContext()) : true;
    }

    // ------- SetupWizardUtil.IPolicyListener -----//
    @Override
    public void onShowPasswordPolicyChanged(boolean allowPasswordVisible) {
        LGEmailLog.d("[PolicyCheckBox] allowPasswordVisible = " + allowPasswordVisible
                + " / mCurrentFragment = " + mCurrentFragment);
        if (mCurrentFragment != null) {
            // Only a switch to disallowing visible passwords is forwarded. Allowing them again is
            // ignored here.
            if (!allowPasswordVisible) {
                if (mCurrentFragment instanceof EASServerSettingsFragment) {
                    LGEmailLog.d("[PolicyCheckBox] EASServerSettingsFragment.onShowPasswordPolicyChanged()");
                    ((EASServerSettingsFragment) mCurrentFragment).onShowPasswordPolicyChanged(allowPasswordVisible);
                }
                if (mCurrentFragment instanceof ImapPopIncomingServerSettingsFragment) {
                    LGEmailLog.d("[PolicyCheckBox] ImapPopIncomingServerSettingsFragment.onShowPasswordPolicyChanged()");
                    ((ImapPopIncomingServerSettingsFragment) mCurrentFragment).onShowPasswordPolicyChanged(allowPasswordVisible);
                }
                if (mCurrentFragment instanceof ImapPopOutgoingServerSettingsFragment) {
                    LGEmailLog.d("[PolicyCheckBox] ImapPopOutgoingServerSettingsFragment.onShowPasswordPolicyChanged()");
                    ((ImapPopOutgoingServerSettingsFragment) mCurrentFragment).onShowPasswordPolicyChanged(allowPasswordVisible);
                }
            }
        }
    }

    @Override
    public void onAdminDeactivated() {
    }

    public void onAuthenticationFailForImapPopAccount(int detailResult) {
        LGEmailLog.d("[PopImap_AuthFail][onAuthenticationFailForImapPopAccount] detailResult = "
                + detailResult);
        // If the account has been removed since onCreate, the current fragment is kept.
        MailAccount account = AccountController.get().getAccount(mAccoundId);
        if (account == null || account.getPrimaryKey() < 0)
            return;

        // 1: incoming server failed, 2: outgoing server failed
        switch (detailResult) {
            case 1:
                mCurrentFragment = new ImapPopIncomingServerSettingsFragment();
                break;
            case 2:
                mCurrentFragment = new ImapPopOutgoingServerSettingsFragment();
                break;
            // Any other code keeps the current fragment as it is shown.
            default:
                return;
        }

        // The new fragment gets the same account-key argument as in onCreate, so it loads the same
        // account.
        if (mCurrentFragment != null) {
            Bundle args = new Bundle();
            args.putInt("account_primary_key", mAccoundId);
            mCurrentFragment.setArguments(args);
            // The result can arrive while the user is away from this screen, after its state was
            // saved; the page is swapped all the same and shows on return.
            getFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, mCurrentFragment,
                            "ServerSettingsFragmentForAuthFail").commitAllowingStateLoss();
            LGEmailLog.d("[PopImap_AuthFail][onAuthenticationFailForImapPopAccount] replace Fragment..");
        }
    }

}
