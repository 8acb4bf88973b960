/*
 * Verifies a new legacy mail account in the background while a waiting dialog is shown.
 * doInBackground builds the account from the setup data and sends a verify request to
 * EventController, and LegacyRegisterCallback receives the engine's STOP event with the result.
 * The dialog is closed either in onPostExecute, when the request itself fails, or later by the
 * callback. The built account is kept in the inherited mMailAccount, which the cancel request and
 * LegacyEndTask read, so both assume doInBackground has already run.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.os.AsyncTask;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.SetAccountData;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class AccountLegacyRegisterTask extends AccountLegacyRegisterBase {

	private final SetAccountData accountData;
	/**
	 * Chooses the verify mode sent to the engine: false gives 3 and true gives 7.
	 */
	private boolean verifyMode = false;

	public AccountLegacyRegisterTask(Activity activity, SetAccountData setAccountData, boolean flag) {
		super(activity);
		accountData = setAccountData;
		verifyMode = flag;

	}

	protected void onPreExecute() {
		super.onPreExecute();
		showWaitingDialog(mContext
				.getString(R.string.sp_new_account_server_title_NORMAL));
	}

	@Override
	protected void onProgressUpdate(Boolean... values) {
		reportProgress(values);
	}

	/**
	 * Passes progress values to the base class, so the onProgressUpdate override keeps the
	 * inherited handling.
	 */
	protected void reportProgress(Boolean... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected MSRETURN doInBackground(Void... params) {
		mMailAccount = accountData.getAccoutTypeBase().setMailAccountInformation(mContext, accountData);
		// This local shadows the field of the same name. The default is 3, and a true flag changes
		// it to 7.
		int verifyMode = 3;
		if (this.verifyMode) {
			verifyMode = 7;
		}
		// The returned MSRETURN only reports whether the request was submitted. The result of the
		// verification arrives later through the callback's STOP event.
		return new EventController(mContext)
				.verifyAccount(AsyncEventSet.createVerifyAccountReq(mMailAccount, verifyMode)
						.setCurrentTarget(new AccountLegacyRegisterTask.LegacyRegisterCallback()));
	}

	@Override
	protected void onPostExecute(MSRETURN result) {
		// On success the dialog stays up, because the callback closes it once the engine reports
		// STOP.
		if (result != MSRETURN.eMSR_SUCCESS) {
			dismissWaitingDialog();
		}
		super.onPostExecute(result);
	}

	@Override
	public String getEmailAddress() {
		return accountData.getEmailAddress();
	}

	@Override
	public void onCancelRequest() {
		EventController eventController = new EventController(mContext);
		eventController.cancelVerifyAccount(AsyncEventSet.createCancelVerifyAccountReq(mMailAccount, true));
	}

	@Override
	void cancelRegistration() {
		// Uses the thread-pool executor, so this end task runs alongside other AsyncTasks instead
		// of waiting on the default serial executor.
		new LegacyEndTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Runs the add-account stop action off the UI thread. Back on the UI thread it closes the
	 * dialog and reports success.
	 */
	private class LegacyEndTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return runEndTaskInBackground(params);
		}

		protected void onEndTaskDone(Void result) {
			super.onPostExecute(result);
			dismissWaitingDialog();
			endRequestTask(MSRETURN.eMSR_SUCCESS);
		}

		protected Void runEndTaskInBackground(Void... params) {
			EndTaskAddAccount endTask = new EndTaskAddAccount(accountData);
			endTask.onStopCommonAction(mContext, mMailAccount, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onEndTaskDone(result);
		}

	}

	protected class LegacyRegisterCallback implements IEmailBaseEngineEvent {

		@Override
		public void onEmailEngineEvent_START(EmailEngineEventContainer ev) {

		}

		@Override
		public void onEmailEngineEvent_RUN(EmailEngineEventContainer ev) {

		}

		@Override
		public void onEmailEngineEvent_STOP(EmailEngineEventContainer ev) {

			LGEmailLog.v("[Setup]onEmailEngineEvent_STOP");
			EmailEngineResData resData = ev.getResponseData();

			EEmailEngineResponse result = resData.getResponseCode();
			MSRETURN mRet = resData.getResultCode();
			LGEmailLog.x("[Setup] responseCode : " + result + "mRet : "
					+ mRet + " cancel : " + isCanceled());
			// After a cancel the engine result is dropped, so a late STOP event cannot report over
			// the cancelled registration.
			if (!isCanceled()) {
				if (mRet == MSRETURN.eMSR_SUCCESS) {
					// The cancel button is disabled before ending, so a verified account can no
					// longer be cancelled.
					disableCancelButton();
					dismissWaitingDialog();
					endRequestTask(MSRETURN.eMSR_SUCCESS);
				} else {
					dismissWaitingDialog();
					int emailType = resData.getDetailResultCode();
					// Only an invalid-parameter failure carries a String message in the result
					// data. Other failures pass only the result and detail codes.
					if (mRet == MSRETURN.eMSR_FAIL_NETWORK_INVALIDPARAM) {
						String errorMessage = (String) resData
						.getResultData();
						endRequestTask(mRet, emailType, errorMessage);
					} else {
						endRequestTask(mRet, emailType);
					}
				}
			}
		}

		@Override
		public void onEmailEngineEvent_DONE(EmailEngineEventContainer ev) {

		}

		@Override
		public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent ev) {

		}
	}
}
