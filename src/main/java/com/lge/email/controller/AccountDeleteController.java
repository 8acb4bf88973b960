/*
 * Runs account removal for the UI. It shows a blocking progress dialog, asks the engine through an
 * EventController to remove one or more accounts, and closes the dialog when an end message
 * reaches its handler. One instance is shared through get(), and every flow reuses the same
 * progress dialog, callback and handler fields, so only one removal should run at a time. The end
 * message comes either from the code that issued the removals or from the engine's STOP event for
 * account removal, which also reports to the registered Callbacks. Removing EAS accounts also
 * finishes every activity.
 */
package com.lge.email.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.inf.IAccountDeleteController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMConfigReceiver;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.smime.SecurityPolicyWrapper;

import java.util.ArrayList;

public class AccountDeleteController implements IEmailBaseEngineEvent, IAccountDeleteController {
    /**
     * Message codes for the progress handler: DELETE_ALL_ACCOUNT and DELETE_EAS_ACCOUNT close the
     * dialog, show a toast and finish all activities, while DELETE_OTHER_ACCOUNT only closes the
     * dialog.
     */
    private static final int DELETE_ALL_ACCOUNT = 3;
    private static final int DELETE_EAS_ACCOUNT = 4;
    private static final int DELETE_OTHER_ACCOUNT = 5;

    /**
     * Volatile, so the double-checked creation in get() hands other threads a fully built
     * instance.
     */
    private static volatile AccountDeleteController sInstance;

    /**
     * Static and shared by every flow; DismissDeleteProgressDialog closes only the most recently
     * created dialog.
     */
    private static ProgressDialog mDeleteProgressDialog = null;

    /**
     * Never null, because setCallback replaces null with the empty callback, so callers invoke it
     * without checks.
     */
    private static Callbacks sCallback = EmptyCallback.INSTANCE;

    /**
     * Non-null from the moment a progress dialog is created until the handler processes an end
     * message, which is what accountDeleteProcessIsBusy reports. While it is null, end messages
     * are silently dropped.
     */
    private DeleteAllAccounProgresstHandler mDeleteAllAccountHandler = null;

    /**
     * Kept so that policyChangeDeleteAccountDialogDismiss can close the latest confirmation dialog
     * from outside.
     */
    AlertDialog policyChangeDeleteAccountDialog = null;

    /** Set while all EAS accounts are being removed, cleared once none is left */
    private boolean bDeleteAllEASAccount = false;

    /**
     * <pre>
     * get singleton instance
     * </pre>
     */
    public static AccountDeleteController get() {
        if (sInstance == null) {
            synchronized (AccountDeleteController.class) {
                if (sInstance == null) {
                    sInstance = new AccountDeleteController();
                    LGEmailLog.i("-- create AccountController");
                }
            }
        }
        return sInstance;
    }

    AccountDeleteController() {
    }

    /**
     * Shows the progress dialog on the caller's thread, then removes every account from the
     * mediator's list on a new thread. The account key does not choose which accounts are removed;
     * it only changes the end message.
     */
    public void deleteNormalAccount(final Activity activity, final int accountkey) {
        CreateDeleteProgressDialog(activity);

        Thread deleteThread = new Thread(new Runnable() {

            @Override
            public void run() {
                LGEmailLog.d("deleteThread() : ");
                if (activity != null) {
                    // Each account gets its own removal request carrying an EndTaskRemoveAccount
                    // to run on the worker. Unlike the other flows, no current target is set on
                    // these requests.
                    ArrayList<MailAccount> accounts = BaseController.getMediator().getAccountList(true, false);
                    final EventController controller = new EventController(GlobalEnvironment.getApplicationContext());

                    for (MailAccount account : accounts) {
                        controller.removeAccount(AsyncEventSet.createRemoveAccountReq(account)
                                .setEndTaskOnWorker(new EndTaskRemoveAccount(account)));
                    }
                }

                // Both branches reach the DELETE_OTHER_ACCOUNT case, which only dismisses the
                // dialog. arg1 carries the key or -1 and obj the activity, but the handler reads
                // neither.
                final DeleteAllAccounProgresstHandler handler = mDeleteAllAccountHandler;
                if (accountkey != -1 && handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = DELETE_OTHER_ACCOUNT;
                    msg.arg1 = accountkey;
                    msg.obj = activity;
                    handler.sendMessage(msg);
                } else {

                    sendDeleteProcessEndMessage(DELETE_OTHER_ACCOUNT);
                }
            }
        });

        deleteThread.setName("EmailMainApp - deleteThread()");
        deleteThread.start();
    }

    /**
     * Registers the callback, then asks the user to confirm. Confirming removes every account with
     * a valid key in the background. Postponing drops the MDM policy for accountKey, tells the
     * callback, and finishes the activity.
     */
    public void deleteNormalAccountDialog(final int accountKey, final Activity activity, final Callbacks callBack) {
        LGEmailLog.d("Policy Flow : deleteNormalAccountDialog from = "
                + activity.getClass().getName());

        setCallback(callBack);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.popup_title_micro_exchange_accounts);
        builder.setMessage(R.string.popup_desc_eas_sever_policy_add_account);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_use, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                CreateDeleteProgressDialog(activity);
                Util.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<MailAccount> accounts = BaseController.getMediator()
                                .getAccountList(true, false);

                        for (MailAccount account : accounts) {
                            // Accounts whose key is -1 are skipped. Each request targets this
                            // controller, so its STOP handler shows a toast on failure and calls
                            // sCallback.removeOtherAccountSuccess for each removal response.
                            if (account.getPrimaryKey() != -1) {
                                final EventController controller = new EventController(GlobalEnvironment.getApplicationContext());
                                controller.removeAccount(AsyncEventSet
                                        .createRemoveAccountReq(account)
                                        .setEndTaskOnWorker(new EndTaskRemoveAccount(account))
                                        .setCurrentTarget(AccountDeleteController.this));
                            }
                        }
                        // After the requests are issued, the background runnable closes the
                        // progress dialog through the handler, dismisses the confirmation dialog
                        // and clears the stored preference.
                        sendDeleteProcessEndMessage(DELETE_OTHER_ACCOUNT);
                        dialog.dismiss();
                        EmailCommonPreferences.getPreferences().removeValue(
                                "polocy_delete_primary_key");
                    }
                });
            }
        });
        
        // Activities of this MDM type get no button to postpone, and the dialog is not cancelable,
        // so it can only be confirmed.
        if (!(activity instanceof MDMConfigReceiver.MDMDeleteIMapPopAccount)) {
            builder.setNegativeButton(R.string.action_later, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SecurityPolicyWrapper.deleteMdmPolicy2(accountKey);
                    sCallback.cancelremoveOtherAccount();
                    dialog.dismiss();
                    activity.finish();
                }
            });
        }

        // The field keeps only the latest dialog, so policyChangeDeleteAccountDialogDismiss closes
        // this one.
        policyChangeDeleteAccountDialog = builder.create();
        if (!policyChangeDeleteAccountDialog.isShowing()) {
            policyChangeDeleteAccountDialog.show();
        }
    }

    public void policyChangeDeleteAccountDialogDismiss() {
        if (policyChangeDeleteAccountDialog != null) {
            policyChangeDeleteAccountDialog.dismiss();
        }
    }

    /**
     * Does nothing when no activity is given. The search key is swallowed so it cannot act on the
     * non-cancelable dialog. The handler is created at the end on the calling thread's looper;
     * this marks the controller busy, and end messages then run on that thread.
     */
    private void CreateDeleteProgressDialog(Activity activity) {
        LGEmailLog.i("CreateDeleteProgressDialog");
        if (activity != null) {
            mDeleteProgressDialog = new ProgressDialog(activity);
            mDeleteProgressDialog.setTitle(R.string.sp_account_remove_popup_title_NORMAL);

            String text = "";
            if (GlobalEnvironment.getApplicationContext() != null) {
                text = GlobalEnvironment.getApplicationContext().getString(R.string.dlgDeletingProcessing);
            }

            if (text != null) {
                mDeleteProgressDialog.setMessage(text);
            }

            mDeleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDeleteProgressDialog.setCancelable(false);
            mDeleteProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                    }
                    return false;
                }
            });
            mDeleteProgressDialog.show();

            mDeleteAllAccountHandler = new DeleteAllAccounProgresstHandler();
        }
    }

    /**
     * Static so the handler can close the shared dialog. If dismiss throws, the exception is only
     * logged and the reference is still cleared, so the next call does nothing.
     */
    private static void DismissDeleteProgressDialog() {
        LGEmailLog.i("mDeleteProgressDialog = " + mDeleteProgressDialog);
        if (mDeleteProgressDialog != null) {
            try {
                mDeleteProgressDialog.dismiss();
            } catch (Exception e) {
                LGEmailLog.d("DismissDeleteProgressDialog() Exception : " + e.getMessage());
            }
            mDeleteProgressDialog = null;
        }
    }

    /**
     * Removes every EAS account the mediator lists as uncomplete. With none, the
     * DELETE_ALL_ACCOUNT end message is sent at once, which only has an effect if a progress
     * dialog has already created the handler.
     */
    @Override
    public void deleteAllEasAccount(boolean isMdmSettingsDeleteAccountIntent) {
        final ArrayList<MailAccount> easAccounts
            = BaseController.getMediator().getEASAccountListUncomplete();
        if (easAccounts.size() == 0) {
            sendDeleteProcessEndMessage();
        } else {
            requestToDeleteAllEasAccount(easAccounts, isMdmSettingsDeleteAccountIntent);
        }
    }

    /** This is to be used in order to delete a single EAS account
     * @param account
     */
    public void deleteEasAccount(MailAccount account) {
        // Only an account with a positive key is removed. It goes through the same path as the
        // all-EAS flow, so the flag and the no-EAS-left check in the STOP handler apply to it as
        // well.
        if (account != null && account.getPrimaryKey() > 0) {
            LGEmailLog.d("[deleteEasAccount] accountId: " + account.getPrimaryKey());
            ArrayList<MailAccount> accounts = new ArrayList<MailAccount>();
            accounts.add(account);
            requestToDeleteAllEasAccount(accounts, false);
        } else {
            LGEmailLog.e("[deleteEasAccount] is null or Invalid account Id");
        }
    }

    /**
     * For each account, a broadcast restricted to the app's own package announces an external
     * deletion before the removal request is issued. The flag is set so the STOP handler can tell
     * when no EAS account remains.
     */
    private void requestToDeleteAllEasAccount(ArrayList<MailAccount> easAccounts,
            boolean isMdmSettingsDeleteAccountIntent) {
        if (easAccounts != null) {
            final EventController controller = new EventController(GlobalEnvironment.getApplicationContext());
            for (int i = 0; i < easAccounts.size(); i++) {
                MailAccount account = easAccounts.get(i);
                Intent mdmIntent = new Intent("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP");
                mdmIntent.setPackage("com.lge.email");
                GlobalEnvironment.getApplicationContext().sendBroadcast(mdmIntent);

                bDeleteAllEASAccount = true;
                controller.removeAccount(AsyncEventSet.createRemoveAccountReq(account)
                        .setEndTaskOnWorker(new EndTaskRemoveAccount(account))
                        .setCurrentTarget(this));
            }
        }
    }

    /**
     * Busy exactly while the progress handler exists, from dialog creation until an end message is
     * handled.
     */
    @Override
    public boolean accountDeleteProcessIsBusy() {
        return (mDeleteAllAccountHandler != null);
    }

    public void sendDeleteProcessEndMessage() {
        sendDeleteProcessEndMessage(DELETE_ALL_ACCOUNT);
    }

    /**
     * Messages are handled on the looper the handler was created on, and arg1 is always -1 here.
     */
    private void sendDeleteProcessEndMessage(int what) {
        if (mDeleteAllAccountHandler != null) {
            Message msg = mDeleteAllAccountHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = -1;
            mDeleteAllAccountHandler.sendMessage(msg);
        }
    }

    /**
     * Every handled code clears the handler field, which ends the busy state; unknown codes are
     * ignored and leave it set.
     */
    private class DeleteAllAccounProgresstHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LGEmailLog.i("handleMessage--what=" + msg.what);
            switch (msg.what) {
                case DELETE_ALL_ACCOUNT:
                case DELETE_EAS_ACCOUNT: {
                    DismissDeleteProgressDialog();
                    ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                            GlobalEnvironment.getApplicationContext().getString(R.string.delete_action),
                            Toast.LENGTH_SHORT);
                    // Cleared before the activities are finished, so the controller no longer
                    // reports busy by the time they close.
                    mDeleteAllAccountHandler = null;
                    BaseController.getMediator().finishAllActivity();
                }        
                    break;
                case DELETE_OTHER_ACCOUNT: {
                    DismissDeleteProgressDialog();
                    mDeleteAllAccountHandler = null;
                }
                    break;
                default:
            }
        }
    }

    /**
     * <pre>
     * Callback for Email Engine events.
     * Implements {@link com.lge.email.adapter.event.IEmailBaseEngineEvent} interface.
     * </pre>
     */
    @Override
    public void onEmailEngineEvent_START(final EmailEngineEventContainer evtBundle) {
        LGEmailLog.i("---onEmailEngineEvent_START()");
    }

    @Override
    public void onEmailEngineEvent_RUN(final EmailEngineEventContainer evtBundle) {
        LGEmailLog.i("---onEmailEngineEvent_RUN()");
    }

    /**
     * Reacts only to account-removal responses. A result other than success shows an error toast,
     * but the callback's success method is still called for every removal response.
     */
    @Override
    public void onEmailEngineEvent_STOP(final EmailEngineEventContainer evtBundle) {
        LGEmailLog.i("---onEmailEngineEvent_STOP()");
        final EmailEngineResData data = evtBundle.getResponseData();
        final EEmailEngineResponse eResponse = data.getResponseCode();

        switch (eResponse) {
            case ENGINE_RESPONSE_ACCOUNT_REMOVE: {
                final MSRETURN mRet = data.getResultCode();
                LGEmailLog.i("Policy Flow :  mRet : " + mRet);

                if (mRet != MSRETURN.eMSR_SUCCESS) {
                    ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                            GlobalEnvironment.getApplicationContext().getString(R.string.dlgDeletingError),
                            Toast.LENGTH_SHORT);
                }

                // delete all EAS account
                if (bDeleteAllEASAccount
                        && BaseController.getMediator().getEASAccountCount() == 0) {
                    // Fires once, when the last EAS account is gone. For example, when removing
                    // two accounts, the first response still sees a count of 1 and does nothing,
                    // and the second sees 0 and sends DELETE_EAS_ACCOUNT. Resetting the flag stops
                    // later responses from sending it again.
                    bDeleteAllEASAccount = false;
                    sendDeleteProcessEndMessage(DELETE_EAS_ACCOUNT);
                }

                sCallback.removeOtherAccountSuccess();
                break;
            }
            
            default:
        }
    }

    @Override
    public void onEmailEngineEvent_DONE(final EmailEngineEventContainer evtBundle) {
        LGEmailLog.i("---onEmailEngineEvent_DONE()");
    }

    @Override
    public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent evt) {

    }

    /**
     * <pre>
     * An empty {@link Callbacks} that does nothing.
     * Use this as default value when register function
     * </pre>
     */
    private static final class EmptyCallback implements Callbacks {
        public static final Callbacks INSTANCE = new EmptyCallback();
        
        @Override
        public void removeOtherAccountSuccess() {
            // do nothing
        }

        @Override
        public void cancelremoveOtherAccount() {
            // do nothing
        }
    };

    /**
     * <pre>
     * Callbacks for the account removal flow.
     * </pre>
     */
    public static interface Callbacks {
        
        /**
         * <pre>
         * Called on {@link EEmailEngineResponse#ENGINE_RESPONSE_ACCOUNT_REMOVE}
         * </pre>
         */
        void removeOtherAccountSuccess();
        /**
         * When press cancel delete pop up dialog
         */
        void cancelremoveOtherAccount();
    }

    // --------------------- Helpers -------------------------------------------------------

    /**
     * <pre>
     * set callback for handle events of the account removal flow.
     * 
     * @param callback
     *            the active callback to register, or <code>null</code> for the empty callback.
     * </pre>
     */
    public static void setCallback(Callbacks callback) {
        sCallback = (callback == null) ? EmptyCallback.INSTANCE : callback;
    }
}
