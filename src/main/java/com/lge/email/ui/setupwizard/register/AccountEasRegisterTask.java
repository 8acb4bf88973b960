/*
 * Registers an Exchange ActiveSync account during setup, either by running server auto-discovery
 * or by verifying the account and then adding it and refreshing its folder list. onPreExecute
 * shows a waiting dialog, and doInBackground builds the account and sends the engine request. The
 * engine answers later through EasRegisterCallback, which ends the task, delays the end so the
 * discovery dialog stays visible, or starts FolderRefreshTask. FolderRefreshTask adds the account,
 * marks it to postpone device policy handling and refreshes its mailboxes, and its callback clears
 * that mark on success. The requestPending flag and flowMode decide how onCancelRequest unwinds
 * work that is already under way.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class AccountEasRegisterTask extends AccountEasRegisterBase {

    private final SetAccountData setAccountData;
    /**
     * Read once from setAccountData in the constructor; every later choice between auto-discovery
     * and add-account uses this copy.
     */
    private final SetAccountData.FlowMode flowMode;
    /**
     * Set in onPreExecute only when a dialog is shown; with READY2GO it stays 0, so the elapsed
     * time computed in the callback is huge and the end happens at once.
     */
    private long autoDiscoveryStartTime;
    /**
     * Shortest time, in milliseconds, the auto-discovery dialog stays visible before the task ends
     * on success.
     */
    private long minDiscoveryDisplayMillis = 500;

    public AccountEasRegisterTask(Activity activity, SetAccountData setAccountData) {
        super(activity);
        this.setAccountData = setAccountData;
        this.flowMode = setAccountData.getFlowMode();
        // Stored in the base field so that onPreExecute can skip the dialog and onCancelRequest
        // can end the task itself when the start point is READY2GO.
        sFromStart = setAccountData.getFromStart();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // With READY2GO no waiting dialog is shown at all; otherwise the text depends on whether
        // auto-discovery or account verification is about to run.
        if (sFromStart != SetAccountData.FromStart.READY2GO) {
            if (SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY == flowMode) {
                autoDiscoveryStartTime = System.currentTimeMillis();
                showWaitingDialog(mContext.getString(R.string.sp_auto_discover_progress_NORMAL));
            } else {
                showWaitingDialog(mContext.getString(R.string.sp_new_account_server_title_NORMAL));
            }
        }
    }

    @Override
    protected void onProgressUpdate(Boolean... progress) {
        // Forwards through reportProgress to the base implementation.
        reportProgress(progress);
    }

    protected void reportProgress(Boolean... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected MSRETURN doInBackground(Void... params) {
        // The account is built from the setup data on the background thread and kept in
        // mMailAccount for the callbacks, the cancel path and FolderRefreshTask.
        mMailAccount = this.setAccountData.getAccoutTypeBase().setMailAccountInformation(mContext, setAccountData);
        EventController controller = new EventController(mContext);
        // The value returned here only says whether the request was accepted; the real outcome
        // arrives later in EasRegisterCallback.onEmailEngineEvent_STOP.
        if (SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY == flowMode) {
            mResult = controller
                    .autoDiscovery(AsyncEventSet.createAccountAutoDiscoveryReq(mMailAccount)
                            .setCurrentTarget(new EasRegisterCallback()));
        } else {
            mResult = controller.verifyAccount(AsyncEventSet.createVerifyAccountReq(mMailAccount,
                    false).setCurrentTarget(new EasRegisterCallback()));
        }
        return mResult;
    }

    @Override
    protected void onPostExecute(MSRETURN result) {
        // On a failed submit the dialog is dismissed here; on success it stays up until a callback
        // closes it.
        if (result != MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.x("[Setup] AccountEasRegisterTask onPostExcute not success : " + result);
            dismissWaitingDialog();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onCancelRequest() {
        LGEmailLog.i("[Setup] onCancelRequest: mFlow = " + flowMode);
        EventController controller = new EventController(mContext);
        // Auto-discovery is cancelled by mail address and the task ends right away with a
        // network-cancel result.
        if (SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY == flowMode) {
            handler.removeCallbacks(dismissAndEndRunnable);
            controller.cancelAutoDiscovery(AsyncEventSet.createCancelAutoDiscoveryReq(mMailAccount
                    .getMailAddress()));
            endRequestTask(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
        } else {
            // Once FolderRefreshTask has set requestPending the account has already been added, so
            // the whole registration is aborted rather than only the verification.
            if (requestPending) {
                abortEasRegistration();
            } else {
                controller.cancelVerifyAccount(AsyncEventSet
                        .createCancelAddAccountReq(mMailAccount,true));
                // Only the READY2GO path, which shows no dialog, ends the request from here.
                if (sFromStart == SetAccountData.FromStart.READY2GO) {
                    endRequestTask(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
                }
            }
        }
    }

    /* private and inner classes */

    private Handler handler = new Handler();

    /**
     * Posted through handler, which was created while the task was constructed, so the delayed
     * success end runs on that thread's looper.
     */
    private final Runnable dismissAndEndRunnable = new Runnable() {
        public void run() {
            dismissWaitingDialog();
            endRequestTask(MSRETURN.eMSR_SUCCESS);
        }
    };

    /**
     * Receives the engine's answer to the auto-discovery or verify request sent in doInBackground;
     * only the STOP event carries a result, and the other events are ignored.
     */
    private class EasRegisterCallback implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer contatiner) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer contatiner) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
            LGEmailLog.v("[Setup]onEmailEngineEvent_STOP");
            EmailEngineResData responseData = container.getResponseData();
            EEmailEngineResponse responseCode = responseData.getResponseCode();
            MSRETURN result = responseData.getResultCode();
            String redirectServerAddress = responseData.getServerAddress();
            LGEmailLog.x("[Setup] EasRegisterCallback responseCode : " + responseCode + " ret : "
                    + result + " cancel : " + isCanceled());
            // Results that arrive after cancellation are dropped, so they cannot end or continue a
            // request that was cancelled.
            if (!isCanceled()) {
                if (result == MSRETURN.eMSR_SUCCESS) {
                    if (SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY == flowMode) {

                        long currentTime = System.currentTimeMillis();

                        long taken = currentTime - autoDiscoveryStartTime;
                        // Keeps the discovery dialog up for at least minDiscoveryDisplayMillis: a
                        // reply after 200 ms posts the end 300 ms later, while one after 700 ms
                        // ends at once; exactly 500 ms takes the delayed branch with a zero delay.
                        if (taken > minDiscoveryDisplayMillis) {
                            dismissWaitingDialog();
                            endRequestTask(MSRETURN.eMSR_SUCCESS);
                        } else {
                            long remainDelay = minDiscoveryDisplayMillis - taken;

                            // Removing any earlier post first means the delayed end runs only once
                            // even if STOP is delivered twice.
                            handler.removeCallbacks(dismissAndEndRunnable);
                            handler.postDelayed(dismissAndEndRunnable, remainDelay);
                        }
                    } else if (SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT == flowMode) {
                        // Verification passed, so adding the account and refreshing its folders
                        // run in the shared thread pool instead of on the callback thread.
                        new FolderRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        LGEmailLog.x("[Setup] EasRegisterCallback invaild mFlow : "
                                + String.valueOf(flowMode));
                    }
                } else {
                    dismissWaitingDialog();
                    if (SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY == flowMode) {
                        // A redirect needs the user's confirmation, so the server address returned
                        // by the engine is passed on in a bundle under "redirectServerAddress".
                        if (result == MSRETURN.eMSR_FAIL_REQUIRE_REDIRECTION_CONFIRM) {
                            Bundle resultBundle = new Bundle();
                            resultBundle.putString("redirectServerAddress",
                                    redirectServerAddress);
                            handleAddAccountResult(result, resultBundle);
                        } else {
                            // Any other discovery failure is reported with a fixed -1 code, and
                            // the request is closed.
                            mCallback.onAddAccountFail(-1);
                            mCallback.onAddRequestEnd();
                        }
                    } else {
                        onAddAccountResult(result);
                    }
                }
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer contatiner) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        }
    };

    /**
     * Adds the verified account and asks the engine for its mailbox list; the outcome is handled
     * by FolderRefreshCallback.
     */
    private class FolderRefreshTask extends AsyncTask<Void, Void, MSRETURN> {
        @Override
        protected MSRETURN doInBackground(Void... params) {
            MSRETURN result = AccountController.get().addAccount(mMailAccount);
            LGEmailLog.d("[Setup] EasRegisterCallback add account result : " + result);
            if (result != MSRETURN.eMSR_SUCCESS) {
                return result;
            }
            // From here on a cancel aborts the whole registration instead of only the
            // verification, as onCancelRequest checks this flag.
            requestPending = true;
            // Set before the refresh and cleared only when the refresh succeeds, so after a
            // security failure the account stays marked to postpone device policy processing.
            EmailAccountPreferences.getPreferences().putBooleanValue(mMailAccount.getPrimaryKey(),
                    "DevicePolicyPostpone", true);
            EventController controller = new EventController(mContext);
            return controller.refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(
                    mMailAccount.getPrimaryKey()).setCurrentTarget(new FolderRefreshCallback()));
        }

        @Override
        protected void onPostExecute(MSRETURN result) {
            super.onPostExecute(result);
            // Only a rejected submit is handled here; an accepted one is finished by
            // FolderRefreshCallback.
            if (result != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.x("[Setup] FolderRefreshTask onPostExcute not success : " + result);
                dismissWaitingDialog();
                endRequestTask(result);
            }
        }

        private class FolderRefreshCallback implements IEmailBaseEngineEvent {

            @Override
            public void onEmailEngineEvent_START(EmailEngineEventContainer contatiner) {

            }

            @Override
            public void onEmailEngineEvent_RUN(EmailEngineEventContainer contatiner) {

            }

            @Override
            public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
                LGEmailLog.v("[Setup]FolderRefreshCallback onEmailEngineEvent_STOP");
                EmailEngineResData responseData = container.getResponseData();
                EEmailEngineResponse responseCode = responseData.getResponseCode();
                MSRETURN result = responseData.getResultCode();
                LGEmailLog.x("[Setup] FolderRefreshCallback responseCode : " + responseCode
                        + " ret : " + result);
                if (!isCanceled()) {
                    if (result == MSRETURN.eMSR_SUCCESS) {
                        EmailAccountPreferences.getPreferences().putBooleanValue(
                                mMailAccount.getPrimaryKey(),
                                "DevicePolicyPostpone", false);
                        dismissWaitingDialog();
                        endRequestTask(MSRETURN.eMSR_SUCCESS);
                    } else if (result == MSRETURN.eMSR_FAIL_SECURITY_FAILTURE) {
                        dismissWaitingDialog();
                        endRequestTask(MSRETURN.eMSR_SUCCESS);
                    } else if (result == MSRETURN.eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE) {
                        dismissWaitingDialog();
                        showSecurityRequiredDialog();
                    } else {
                        dismissWaitingDialog();
                        onAddAccountResult(result);
                    }
                }
            }

            @Override
            public void onEmailEngineEvent_DONE(EmailEngineEventContainer contatiner) {

            }

            @Override
            public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
            }
        }
    }

    @Override
    public String getEmailAddress() {
        // Reads the address from the setup data, so it works even before doInBackground has built
        // mMailAccount.
        return setAccountData.getEASEmailAddress().toString();
    }
}
