/*
 * Reacts to device-management broadcasts by routing each action string to a matching policy step.
 * The config-changed action hands off to MDMSetup.startMDMConfig. Every other action first needs a
 * non-null SecurityPolicy and then reads its policy values. When consumer or POP/IMAP mail is
 * disallowed, the receiver records a pending-delete preference and launches the nested
 * MDMDeleteIMapPopAccount activity, which shows the account delete dialog and moves to the Welcome
 * screen on removal or once both policies allow again. Other actions reschedule sync while
 * roaming, strip MDM data after admin deactivation, back up or restore MDM accounts, and notify
 * registered setup screens through SetupWizardUtil.IPolicyListener.
 */
package com.lge.email.policy.mdm;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lge.app.floating.FloatingWindow;
import com.lge.app.floating.FloatingWindowManager;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountDeleteController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EasPolicyStatus;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.eas.SecurityPolicyDBAPI;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.backup.RestoreBackupAccountList;
import com.lge.email.ui.settings.AuthFailDialogEmptyActivity;
import com.lge.email.ui.setupwizard.EASSetupActivity;
import com.lge.email.ui.setupwizard.IncomingServerSetupActivity;
import com.lge.email.ui.setupwizard.LoginActivity;
import com.lge.email.ui.setupwizard.OutgoingServerSetupActivity;
import com.lge.email.ui.setupwizard.ProviderListActivity;
import com.lge.email.ui.setupwizard.ProviderListVZWActivity;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.NotificationUtil;

import java.util.ArrayList;

public class MDMConfigReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or a null action further down, makes onReceive return without doing
        // anything.
        if (intent != null) {
            // The manager is fetched up front but is used only in the admin-deactivate branch, to
            // ask whether the sender's admin component is still active.
            final DevicePolicyManager dpm = (DevicePolicyManager) context
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);
            String action = intent.getAction();

            if (action != null) {
                LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- onReceive: action=" + action + "\n"
                        + intent.toString());

                // for LGE MDM
                if (action.equals("com.lge.mdm.intent.action.EMAIL_ACCOUNT_CONFIG_CHANGED")) {
                    // This branch passes the application context rather than the receiver context.
                    // It never reads SecurityPolicy, so it runs even when no policy instance
                    // exists.
                    MDMSetup.startMDMConfig(GlobalEnvironment.getApplicationContext());
                } else {
                    SecurityPolicy sp = SecurityPolicy.get();

                    // Every remaining branch reads or updates SecurityPolicy, so without an
                    // instance none of the other actions is handled.
                    if (sp == null) {
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "---onReceive():: sp == null");
                        return;
                    }

                    if (action.equals("com.lge.mdm.intent.action.EMAIL_CONSUMER_CHANGED")
                            || action.equals("com.lge.mdm.intent.action.EMAIL_BLOCK_POPIMAP_CHANGED")) {
                        // The sender arrives here as a plain string extra. A null value, or the
                        // app's own package name, keeps the delete flow below from running.
                        String who = intent.getStringExtra("COMPONENT_NAME");
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "who=" + who);

                        // Defaults to allowed. Only the two actions in this branch reach this
                        // point, and each one overwrites the value with its own policy.
                        int allow = 1;
                        if (action.equals("com.lge.mdm.intent.action.EMAIL_CONSUMER_CHANGED")) {
                            allow = sp.getPolicy("allowConsumerEmail");
                        } else if (action.equals("com.lge.mdm.intent.action.EMAIL_BLOCK_POPIMAP_CHANGED")) {
                            allow = sp.getPolicy("allowPopImapEmail");
                        }

                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- allow=" + allow);

                        // The delete flow needs three things: no EAS policy change flow in
                        // progress, a policy other than 1, and a sender from another package. For
                        // example, allowPopImapEmail 0 from an admin package starts the flow. A
                        // value of 1 goes to the else branch, which clears the pending-delete
                        // marker.
                        if (!EasPolicyStatus.isChangeFlow() && allow != 1 && who != null
                                && !who.equals("com.lge.email")) {
                            // not allowed: ask to delete POP3, IMAP accounts
                            AccountController.get().refreshAccountList();
                            // The list is refreshed first, so the loop sees accounts added or
                            // removed since the last load.
                            ArrayList<MailAccount> IMAP_POP_accountList = AccountController.get().getAccountList();

                            if (IMAP_POP_accountList != null) {
                                for (MailAccount mailAccount : IMAP_POP_accountList) {
                                    // EAS accounts are skipped, and every other account repeats
                                    // the steps below. With two POP/IMAP accounts, the delete
                                    // activity is started twice. Each launch uses NEW_TASK with
                                    // CLEAR_TASK, so a later launch replaces the earlier task.
                                    if (mailAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                                        // if quick slide is being used in the account, close it.
                                        FloatingWindow mWindow = FloatingWindowManager.getDefault(context)
                                                .getFloatingWindowFor(
                                                "com.lge.email.ui.activity.FloatableMailboxActivity");
                                        // An open floating mailbox window is closed, with a toast,
                                        // before the delete activity starts.
                                        if (mWindow != null) {
                                            mWindow.close();
                                            ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                                                    GlobalEnvironment.getApplicationContext().getString(
                                                    R.string.sp_qslide_is_unavailable), Toast.LENGTH_SHORT);
                                        }

                                        // Stores -1 under the pending-delete key, so the prompt is
                                        // recorded as outstanding until
                                        // clearIMAPPOPPolicyControlDialogPopup removes it.
                                        MDMConfigReceiver.showIMAPPOPPolicyControlDialogPopup();

                                        //POP3, IMAP
                                        Intent infoIntent = new Intent(context, MDMDeleteIMapPopAccount.class);
                                        // NEW_TASK is needed because a receiver context has no
                                        // activity task to start into. CLEAR_TASK empties whatever
                                        // task the activity lands in.
                                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        // All mail notifications are cancelled, with -1 passed as
                                        // the id argument alongside the ALL type.
                                        NotificationUtil.cancelNotification(context,
                                                NotificationUtil.NotificationCancelType.ALL, -1);

                                        // The MDM configuration notification is cancelled only
                                        // when this particular account was set up by MDM.
                                        if (MDMUtil.checkMDMAccount(mailAccount.getPrimaryKey())) {
                                            MDMUtil.cancelMDMNotification(context, MDMSetup.MDM_CONFIG_NOTIFICATION);
                                        }
                                        context.startActivity(infoIntent);
                                    }
                                }
                            }
                        } else {
                            MDMConfigReceiver.clearIMAPPOPPolicyControlDialogPopup();
                        }
                    } else if (action.equals("com.lge.mdm.intent.action.EMAIL_MANUAL_SYNC_CHANGED")) {
                        // A value of 1 cancels all update schedules and any other value restarts
                        // them (see startUpdateSchedule). The value is acted on only while the
                        // device is roaming.
                        final int allow = sp.getPolicy("requireManualSyncWhenRoaming");
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- ACTION_EMAIL_MANUAL_SYNC_CHANGED:: allow="
                                + allow);

                        if (context != null && NetworkUtil.isRoaming(context)) {
                            // Schedule changes run on a separate thread so this work stays off the
                            // thread that runs onReceive.
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    startUpdateSchedule(allow);
                                }
                            });
                            t.start();
                        }
                    } else if (action.equals("com.lge.mdm.intent.action.DEVICE_ADMIN_DEACTIVATE")
                            || action.equals("com.lge.mdm.intent.ACTION_DEVICE_ADMIN_DISABLED")) {
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- action is " + action);

                        // Here COMPONENT_NAME is read as a parcelable ComponentName, unlike the
                        // string extra with the same key in the consumer/POP-IMAP branch.
                        ComponentName dpmAdminReceiver =
                                (ComponentName) intent.getParcelableExtra("COMPONENT_NAME");

                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "componentName => " + dpmAdminReceiver.getPackageName());
                        // If the admin is still active, the branch only logs. Account data is
                        // stripped only once the admin is really inactive.
                        if (dpm.isAdminActive(dpmAdminReceiver)) {
                            LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- ACTION_DEVICE_ADMIN_DISABLED Active");
                        } else {
                            LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- ACTION_DEVICE_ADMIN_DISABLED removeMDMInfoForMDM");
                            ArrayList<MailAccount> firstAccountList = AccountController.get()
                                    .getAccountList();
                            if (firstAccountList != null) {
                                for (MailAccount mailAccount : firstAccountList) {
                                    if (MDMUtil.checkMDMAccount(mailAccount.getPrimaryKey())) {
                                        // Each MDM account gets two removals: first the entries
                                        // tied to the deactivated admin's package, then those
                                        // keyed by MDMALL.
                                        SecurityPolicy.get().removeMDMInfoForMDM(
                                                mailAccount.getPrimaryKey(), dpmAdminReceiver.getPackageName());
                                        SecurityPolicy.get().removeMDMInfoForMDM(
                                                mailAccount.getPrimaryKey(), MDMDefine.AvailableFieldMDMClass.MDMALL);
                                    }
                                }
                            }

                            // Provider-list screens are notified only after every account has been
                            // processed.
                            notifyAdminDeactivated();
                        }
                    } else if (action.equals("com.lge.mdm.intent.action.PASSWORD_VISIBLE_POLICY_CHANGE")) {
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- PASSWORD_VISIBLE_POLICY_CHANGE");
                        notifyShowPasswordPolicyChanged();
                    } else if (action.equals("com.lge.mdm.intent.action.EAS_ACCOUNT_PRESERVATION")) {
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- EAS_ACCOUNT_PRESERVATION received");
                        // Preservation backs up the MDM accounts, and admin activation in the next
                        // branch restores them.
                        SecurityPolicyDBAPI.backupMDMAccounts();
                    } else if (action.equals("com.lge.mdm.intent.action.DEVICE_ADMIN_ACTIVATE")) {
                        LGEmailLog.i(MDMDefine.MDM.MDMTAG + "--- ACTION_MDM_ADMIN_ACTIVE received");
                        SecurityPolicyDBAPI.restoreMDMAccounts();
                    }
                }
            }
        }
    }

    /**
     * Clear IMAP/POP Policy Control DialogPopup Waiting Delete IMAP/POP Account
     */
    private static void clearIMAPPOPPolicyControlDialogPopup() {
        // Removing the key ends the pending state that showIMAPPOPPolicyControlDialogPopup set.
        EmailCommonPreferences.getPreferences().removeValue("polocy_delete_primary_key");
    }

    /**
     * Mark IMAP/POP Policy Control DialogPopup Waiting Delete IMAP/POP Account
     */
    private static void showIMAPPOPPolicyControlDialogPopup() {
        // The stored value is -1. In this file the key is only written here and removed by
        // clearIMAPPOPPolicyControlDialogPopup.
        EmailCommonPreferences.getPreferences().setIntValue(
                "polocy_delete_primary_key", -1);
    }

    /**
     * IMAPPOPPolicyControlDialog
     */
    public static class MDMDeleteIMapPopAccount extends Activity implements AccountDeleteController.Callbacks {
        /** Called when the activity is first created. */

        @Override
        public void onCreate(Bundle savedInstanceState) {
            LGEmailLog.i(MDMDefine.MDM.MDMTAG + "MDMPolicyControler::onCreate()");
            LGEmailLog.i("Policy Flow : MDMDeleteIMapPopAccount");
            super.onCreate(savedInstanceState);

            // Opens the normal-account delete dialog with -1 as its first argument, passing this
            // activity as both host and Callbacks, so removeOtherAccountSuccess or
            // cancelremoveOtherAccount is called back later.
            AccountDeleteController.get().deleteNormalAccountDialog(-1, this, this);
            // Registration makes this instance visible to ActivityController lookups. onDestroy
            // unregisters it.
            ActivityController.get().registerActivity(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Both policies are checked again on each resume. If an admin re-allows mail while the
            // dialog is up, the next resume leaves the delete flow.
            SecurityPolicy sp = SecurityPolicy.get();
            LGEmailLog.d(MDMDefine.MDM.MDMTAG + "AllowPOPIMAPEmail => "
                    + sp.getPolicy("allowPopImapEmail") + ", AllowConsumerEmail => "
                    + sp.getPolicy("allowConsumerEmail"));
            // Both values must be non-zero. If either is still 0, the dialog stays and nothing
            // else happens.
            if (sp.getPolicy("allowPopImapEmail") != 0 && sp.getPolicy("allowConsumerEmail") != 0) {
                // Dismiss MDMPolicyDeleteDialog
                AccountDeleteController.get().policyChangeDeleteAccountDialogDismiss();

                // The order here is dismiss dialog, clear marker, finish this activity, then start
                // Welcome in a fresh task.
                MDMConfigReceiver.clearIMAPPOPPolicyControlDialogPopup();

                // Finish IMAPPOPPolicyControlDialog
                finish();
                // start Account Add Activity
                LGEmailLog.d(MDMDefine.MDM.MDMTAG + "MDMPolicyControler::onResume() move to Welcome");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClassName("com.lge.email", "com.lge.email.ui.setupwizard.Welcome");
                startActivity(intent);
            }
        }

        @Override
        protected void onDestroy() {
            LGEmailLog.i(MDMDefine.MDM.MDMTAG + "MDMPolicyControler::onDestroy()");
            // Unregistering happens before super.onDestroy, so lookups stop returning this
            // instance during teardown.
            ActivityController.get().unregisterActivity(this);
            super.onDestroy();

            SecurityPolicy sp = SecurityPolicy.get();
            // The marker is kept when either policy is still 0, so the pending delete stays
            // recorded after this activity is gone.
            if (sp.getPolicy("allowPopImapEmail") != 0 && sp.getPolicy("allowConsumerEmail") != 0) {
                MDMConfigReceiver.clearIMAPPOPPolicyControlDialogPopup();
            }
            LGEmailLog.i(MDMDefine.MDM.MDMTAG + "PROVISION onDestroy()");
        }

        @Override
        public void removeOtherAccountSuccess() {
            LGEmailLog.i("Policy Flow : removeOtherAccountSuccess");
            LGEmailLog.d(MDMDefine.MDM.MDMTAG + "MDMPolicyControler::onResume() move to Welcome");
            // Sends the user to Welcome in a cleared task once the removal has succeeded, the same
            // launch onResume uses.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClassName("com.lge.email", "com.lge.email.ui.setupwizard.Welcome");
            startActivity(intent);
        }

        /**
         * Cancelling the delete has no handling here.
         */
        @Override
        public void cancelremoveOtherAccount() {
        }
    }

    /**
     * Calls onAdminDeactivated on each registered ProviderListActivity and
     * ProviderListVZWActivity. The cast requires every instance returned for these classes to
     * implement IPolicyListener.
     */
    public static void notifyAdminDeactivated() {
        LGEmailLog.d(MDMDefine.MDM.MDMTAG, "notifyAdminDeactivated()");

        ArrayList<Activity> pList = ActivityController.get().getActivityFromClassString(ProviderListActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onAdminDeactivated();
        }

        pList = ActivityController.get().getActivityFromClassString(ProviderListVZWActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onAdminDeactivated();
        }
    }

    public static void notifyShowPasswordPolicyChanged() {
        LGEmailLog.d(MDMDefine.MDM.MDMTAG, "notifyShowPasswordPolicyChanged()");
        // The visibility flag is read once, and the same value is passed to each registered
        // instance of the six setup and login activity classes below. Each of those classes must
        // implement IPolicyListener for the cast to succeed.
        boolean enable = SetupWizardUtil.isPasswordVisibleAllowed();

        ArrayList<Activity> pList = ActivityController.get().getActivityFromClassString(LoginActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onShowPasswordPolicyChanged(enable);
        }

        pList = ActivityController.get().getActivityFromClassString(EASSetupActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onShowPasswordPolicyChanged(enable);
        }

        pList = ActivityController.get().getActivityFromClassString(IncomingServerSetupActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onShowPasswordPolicyChanged(enable);
        }

        pList = ActivityController.get().getActivityFromClassString(OutgoingServerSetupActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onShowPasswordPolicyChanged(enable);
        }

        pList = ActivityController.get().getActivityFromClassString(AuthFailDialogEmptyActivity.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onShowPasswordPolicyChanged(enable);
        }

        pList = ActivityController.get().getActivityFromClassString(RestoreBackupAccountList.class);
        for (Activity activity : pList) {
            ((SetupWizardUtil.IPolicyListener)activity).onShowPasswordPolicyChanged(enable);
        }
    }

    /**
     * requireManualSyncWhenRoaming 1 cancels all scheduled updates. Any other value, such as 0,
     * restarts them with resetUSAlarm false.
     */
    private void startUpdateSchedule(int allow) {
        if (allow == 1) {
            LGEmailLog.i("[UpdateSchedule][cancelAll] :: from MDMConfigReceiver");
            UpdateScheduleController.get().cancelAll();
        } else {
            final boolean resetUSAlarm = false;
            LGEmailLog.i("[UpdateSchedule][restartAll] :: from MDMConfigReceiver"
                    + " / resetUSAlarm = " + resetUSAlarm);
            UpdateScheduleController.get().restartAll(resetUSAlarm);
        }
    }
}
