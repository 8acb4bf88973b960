/*
 * Removes a list of mail accounts through the email engine while a spinner dialog that cannot be
 * cancelled is shown, then reports how many removals failed and whether any of them changed the
 * password or strong policy. onPreExecute resets the shared state and shows the dialog.
 * doInBackground sends one remove request per account and records each accepted request in a map
 * keyed by the account's primary key. Each account-remove STOP response raises a counter, collects
 * the successes and merges the two policy flags. When the response count reaches the number of
 * accepted requests, the dialog is dismissed and the callback fires once; if no request was
 * accepted, onPostExecute dismisses the dialog and the callback is never called.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoveAccountTask extends AsyncTask<Void, Boolean, Boolean> {

    /**
     * Implemented by the hosting Activity or Fragment to receive the final result once every
     * accepted removal has responded.
     */
    public interface Callback {
        /**
         * @param failCount Number of requested accounts whose removal did not succeed.
         * @param mPasswordPolicy Whether a removal changed the password policy.
         * @param mStrongPolicy Whether a removal changed the strong policy.
         */
        public void onCompletedRemoveAccount(int failCount, boolean mPasswordPolicy, boolean mStrongPolicy);
    }

    /**
     * No-op fallback, so mCallback is never null and completion can be reported without a null
     * check.
     */
    private static class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onCompletedRemoveAccount(int failCount, boolean mPasswordPolicy, boolean mStrongPolicy) {
        }
    }

    /**
     * Set in showWaitingDialog and reset to null after dismissal, so a second dismiss does
     * nothing.
     */
    protected AlertDialog mWaitingDialog;
    private final Activity mParentActivity;
    private final Callback mCallback;
    private final ArrayList<MailAccount> mRemoveAccountList;
    private final Context mContext;

    /**
     * Holds only the accounts whose remove request the controller accepted; its size is the number
     * of engine responses to wait for. Accounts sharing a primary key collapse into one entry.
     */
    private HashMap<Integer, EEMAIL_ACCOUNT_TYPE> mRemoveAccountTypeListMap = new HashMap<Integer, EEMAIL_ACCOUNT_TYPE>();
    /**
     * Ids the engine reported as removed; the fail count is the map size minus this list's size.
     */
    private ArrayList<Integer> mSuccessRemoveAccountList = new ArrayList<Integer>();
    /**
     * Counts every account-remove response, successful or not, and is compared against the map
     * size to detect completion.
     */
    private int mRespondCallbackCount;
    /**
     * Sticky flag: it only ever moves from false to true, so a single policy-changing removal is
     * enough to report true.
     */
    private boolean mPasswordPolicy = false;
    private boolean mStrongPolicy = false;
    private boolean mRequestFinished = false;
    private boolean mCompleted = false;

    /**
     * The Fragment supplies the callback, while the Activity is still needed as the window owner
     * for the dialog.
     */
    public RemoveAccountTask(Activity activity,
            Fragment fragment,
            ArrayList<MailAccount> removeAccountList) {
        mParentActivity = activity;
        // The application context is used for strings and the controller; the dialog needs the
        // Activity itself.
        mContext = mParentActivity.getApplicationContext();
        mCallback = getCallbackTarget(fragment);
        mRemoveAccountList = removeAccountList;
    }

    public RemoveAccountTask(Activity activity,
            ArrayList<MailAccount> removeAccountList) {
        mParentActivity = activity;
        mContext = mParentActivity.getApplicationContext();
        mCallback = getCallbackTarget(mParentActivity);
        mRemoveAccountList = removeAccountList;
    }

    /**
     * Returns the target itself when it implements Callback, otherwise logs a warning and returns
     * the shared no-op instance.
     */
    protected Callback getCallbackTarget(Activity target) {
        Callback cb;
        if (target instanceof Callback) {
            cb = (Callback) target;
        } else {
            LGEmailLog.w("not match getCallbackTarget");
            cb = EmptyCallback.INSTANCE;
        }
        return cb;
    }

    protected Callback getCallbackTarget(Fragment target) {
        Callback cb;
        if (target instanceof Callback) {
            cb = (Callback) target;
        } else {
            LGEmailLog.w("not match getCallbackTarget");
            cb = EmptyCallback.INSTANCE;
        }
        return cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared before any request is sent, so the completion check in the STOP handler starts
        // from zero.
        mRemoveAccountTypeListMap.clear();
        mSuccessRemoveAccountList.clear();
        mRespondCallbackCount = 0;

        showWaitingDialog(mContext.getString(R.string.account_delete_dlg_title),
                mContext.getString(R.string.sp_remove_progress_NORMAL));
    }

    @Override
    protected void onProgressUpdate(Boolean... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        EventController controller = new EventController(mContext);

        for (MailAccount account : mRemoveAccountList) {
            // Each request carries a worker end task for its account and a new
            // RemoveAccountCallback as event target. Each account is recorded before its request
            // is sent and dropped again unless the request returns eMSR_SUCCESS, so rejected ones
            // are neither awaited nor counted as failures.
            synchronized (this) {
                mRemoveAccountTypeListMap.put(account.getPrimaryKey(), account.getAccountType());
            }
            if (controller.removeAccount(
                    AsyncEventSet.createRemoveAccountReq(account)
                            .setEndTaskOnWorker(new EndTaskRemoveAccount(account))
                            .setCurrentTarget(new RemoveAccountCallback()))
                    != MSRETURN.eMSR_SUCCESS) {
                synchronized (this) {
                    mRemoveAccountTypeListMap.remove(account.getPrimaryKey());
                }
            }
        }
        synchronized (this) {
            mRequestFinished = true;
        }
        // True when at least one request was accepted and a STOP response is therefore expected.
        return (mRemoveAccountTypeListMap != null && mRemoveAccountTypeListMap.size() > 0) ? true : false;
    }

    @Override
    protected void onPostExecute(Boolean ret) {
        // With no accepted request, no STOP response will complete the run, so the dialog must be
        // closed here; otherwise the STOP handler closes it.
        if (ret == false) {
            dismissWaitingDialog();
        } else {
            notifyIfCompleted();
        }

        super.onPostExecute(ret);
    }
    private void showWaitingDialog(String title, String message) {
        LGEmailLog.i("[RemoveAccountTask] showWaitingDialog!! ");
        try {
            // Any exception while building or showing the dialog is logged as a terminated
            // activity and swallowed, so the task still proceeds.
            ProgressDialog waitingDialog = new ProgressDialog(mParentActivity);
            waitingDialog.setTitle(title);
            waitingDialog.setMessage(message);
            waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitingDialog.setCancelable(false);
            mWaitingDialog = waitingDialog;
            mWaitingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            LGEmailLog.d("[RemoveAccountTask] activity terminated");
        }
    }

    private void dismissWaitingDialog() {
        LGEmailLog.i("[RemoveAccountTask] dismissWaitingDialog!! ");
        try {
            // Skips dismissal while the activity is finishing.
            if (!mParentActivity.isFinishing() && mWaitingDialog != null) {
                mWaitingDialog.dismiss();
                mWaitingDialog = null;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void notifyIfCompleted() {
        if (!mRequestFinished || mCompleted) {
            return;
        }
        LGEmailLog.i("[RemoveAccountTask]---onEmailEngineEvent_STOP() / mRemoveAccountRequestSize = " + mRemoveAccountTypeListMap.size() + " / mRespondCallbackCount = " + mRespondCallbackCount);
        // All requested removals have responded
        if (mRemoveAccountTypeListMap.size() > 0
                && mRemoveAccountTypeListMap.size() == mRespondCallbackCount) {
            mCompleted = true;
            dismissWaitingDialog();

            // Example: 3 accounts listed, the controller rejects one and the engine
            // fails another. The map size is 2, the response count reaches 2, the
            // success count is 1, so failCount is 2 minus 1, which is 1.
            int failCount = mRemoveAccountTypeListMap.size();
            if (mSuccessRemoveAccountList != null) {
                failCount -= mSuccessRemoveAccountList.size();
            }

            LGEmailLog.i("[RemoveAccountTask]---onEmailEngineEvent_STOP() / failCount = " + failCount
                    + " / mPasswordPolicy = " + mPasswordPolicy + " / mStrongPolicy = " + mStrongPolicy);

            // Fires on the response that makes the count equal the map size.
            mCallback.onCompletedRemoveAccount(failCount, mPasswordPolicy, mStrongPolicy);
        }
    }

    /**
     * Engine event listener attached to each remove request; only the STOP event does any work.
     */
    private class RemoveAccountCallback implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_START(
                EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_RUN(
                EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_STOP(
                EmailEngineEventContainer evt) {

            LGEmailLog.i("[RemoveAccountTask] ---onEmailEngineEvent_STOP()");

            EEmailEngineResponse resID;

            EmailEngineResData resData;
            MSRETURN ret;
            int accountId;

            resData = evt.getResponseData();
            resID = resData.getResponseCode();

            // Return if no removal request is pending
            if ((mRemoveAccountTypeListMap == null) || (mRemoveAccountTypeListMap.size() == 0)) {
                return;
            }

            // Only ENGINE_RESPONSE_ACCOUNT_REMOVE responses are handled; every other response code
            // is ignored.
            switch (resID) {
                case ENGINE_RESPONSE_ACCOUNT_REMOVE: {
                    ret = resData.getResultCode();
                    accountId = (int) resData.getAccountId();

                    // Counted before the result is checked, so failed removals still move the run
                    // toward completion.
                    synchronized (RemoveAccountTask.this) {
                        mRespondCallbackCount++;
                    }

                    LGEmailLog.i("[RemoveAccountTask] ---onEmailEngineEvent_STOP: success / requestId : " + accountId + " / mRet = " + ret);

                    if (ret == MSRETURN.eMSR_SUCCESS) {
                        mSuccessRemoveAccountList.add(new Integer(accountId));

                        // Missing keys read as false through getBoolean, and a null bundle leaves
                        // both flags false.
                        Bundle passwordPolicy = (Bundle) resData.getResultData();
                        boolean isPasswordChanged = false;
                        boolean isSecurityPolicyChanged = false;

                        if (passwordPolicy != null) {
                            LGEmailLog.d("[RemoveAccountTask][cleanUpResp][containsKey]  : passwordPolicy = " + passwordPolicy.containsKey("password_policy_changed")
                                    + " / strongPolicy = " + passwordPolicy.containsKey("strong_policy_changed"));
                            isPasswordChanged = passwordPolicy.getBoolean("password_policy_changed");
                            isSecurityPolicyChanged = passwordPolicy.getBoolean("strong_policy_changed");
                            LGEmailLog.d("[RemoveAccountTask][cleanUpResp]  : passwordPolicy = " + isPasswordChanged
                                    + " / strongPolicy = " + isSecurityPolicyChanged);
                        }
                        // The merge only sets a flag to true: for example, if account A reports
                        // true and account B reports false, the result stays true.
                        if (!mPasswordPolicy && isPasswordChanged) {
                            mPasswordPolicy = isPasswordChanged;
                        }
                        if (!mStrongPolicy && isSecurityPolicyChanged) {
                            mStrongPolicy = isSecurityPolicyChanged;
                        }
                    }

                    notifyIfCompleted();

                    break;
                }

                default:
                    break;
                }
            }

            /**
             * DONE, START, RUN and global events are intentionally no-ops for account removal.
             */
            @Override
            public void onEmailEngineEvent_DONE(
                    EmailEngineEventContainer container) {
            }

            @Override
            public void onEmailEngineGlobalEvent(
                    EmailEngineBaseGlobalEvent event) {
            }
        }
    }
