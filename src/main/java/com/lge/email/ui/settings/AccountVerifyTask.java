/*
 * Verifies a mail account's server settings in the background while a waiting dialog is shown,
 * then hands the result to AccountRegisterBase through endRequestTask. doInBackground only submits
 * the verify request to EventController. The actual outcome arrives later in the STOP event of the
 * attached callback, which is the EAS or the legacy one depending on the account type. Both
 * callbacks skip all result handling once the task is canceled. For EAS accounts, the STOP handler
 * also moves on any fatal-error recovery running for the account.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.Fragment;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EasAccountRecovery;
import com.lge.email.controller.EventController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.easfatal.EndTaskFatalErrorRecovery;
import com.lge.email.ui.easfatal.IEasAccountRecovery;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.util.SettingsUtil;

public class AccountVerifyTask extends AccountRegisterBase {

	/**
	 * mMailAccount is declared in the base class and must be set here before execution, because
	 * every later step reads it.
	 */
	public AccountVerifyTask(Activity context,
			Fragment fragment, MailAccount mailAccount) {
		super(context, fragment);

		this.mMailAccount = mailAccount;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		showWaitingDialog(mContext
				.getString(R.string.sp_new_account_server_title_NORMAL));
	}

	@Override
	protected void onProgressUpdate(Boolean... canceled) {
		super.onProgressUpdate(canceled);
	}

	@Override
	protected MSRETURN doInBackground(Void... params) {
		MSRETURN ret;

		// EAS accounts use the request form with a boolean flag and EasRegisterCallback. All other
		// account types use a numeric verify type and LegacyRegisterCallback.
		if (mMailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
			ret = new EventController(mContext).verifyAccount(AsyncEventSet
					.createVerifyAccountReq(mMailAccount, false).setCurrentTarget(
							new EasRegisterCallback()));
		} else {
			// Defaults to 7 and changes only when exactly one server certificate status is set: 1
			// for incoming only, 2 for outgoing only. When both or neither are set it stays 7.
			int mVerifyType = 7;

			if (mMailAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				// When only one server's certificate status is set, verify just that server
				if (SettingsUtil.getIncomingServerCertStatus()
						|| SettingsUtil.getOutgoingServerCertStatus()) {
					if (SettingsUtil.getIncomingServerCertStatus() && !SettingsUtil.getOutgoingServerCertStatus()) {
						mVerifyType = 1;
					} else if (!SettingsUtil.getIncomingServerCertStatus() && SettingsUtil.getOutgoingServerCertStatus()) {
						mVerifyType = 2;
					}
				}
				LGEmailLog.d("[devuser]mVerfifyType : " + mVerifyType + " / IncomingServerCertStatus : "
						+ SettingsUtil.getIncomingServerCertStatus() + " / OutgoingServerCertStatus : "
						+ SettingsUtil.getOutgoingServerCertStatus());
			}

			LGEmailLog.d("updateMailAccountInfo (mCurrentMailAccount) :: accountId = "
					+ mMailAccount.getPrimaryKey() + " / Incoming Server addr = "
					+ mMailAccount.getIncomingServerAddress() + " / Secure type = "
					+ mMailAccount.getNeedSecureConnectionForIncoming() + " / Port number = "
					+ mMailAccount.getIncomingServerPortNumber());
			LGEmailLog.d("updateMailAccountInfo (mCurrentMailAccount) :: accountId = "
					+ mMailAccount.getPrimaryKey() + " / Outgoin Server addr = "
					+ mMailAccount.getOutgoingServerAddress() + " / Secure type = "
					+ mMailAccount.getNeedSecureConnectionForOutgoing() + " / Port number = "
					+ mMailAccount.getOutgoingServerPortNumber());

			// The return value only tells whether the request was submitted; the verification
			// result comes later through LegacyRegisterCallback.
			ret = new EventController(mContext)
					.verifyAccount(AsyncEventSet
							.createVerifyAccountReq(mMailAccount,
									mVerifyType).setCurrentTarget(
									new LegacyRegisterCallback()));
		}
		return ret;
	}

	@Override
	protected void onPostExecute(MSRETURN result) {
		// After a successful submission the dialog stays up, because the STOP callback dismisses
		// it when the answer arrives. After a failed submission no callback will come, so the
		// dialog is dismissed here.
		if (result != MSRETURN.eMSR_SUCCESS)
			dismissWaitingDialog();

		super.onPostExecute(result);
	}

	/**
	 * Used only for EAS failures. It first tells mCallback that the request ended, then shows an
	 * error dialog for four specific result codes. Every other code, including eMSR_FAIL_UNKNOWN,
	 * goes to endRequestTask.
	 */
	private void processingError(MSRETURN result) {

		mCallback.onAddRequestEnd();

		switch (result) {
		case eMSR_FAIL_MAXIMUM_DEVICE_REACHED:
			showErrorDialog(
					mContext.getString(R.string.sp_add_account_fail_NORMAL),
					mContext.getString(R.string.sp_eas_account_max_reached),
					null);
			break;

		case eMSR_FAIL_DEVICE_BLOCKED:
			showErrorDialog(
					mContext.getString(R.string.sp_add_account_fail_NORMAL),
					mContext.getString(R.string.eas_device_block_by_server),
					null);
			break;

		case eMSR_DEV_WIPED_ALREADY:
			showErrorDialog(
					mContext.getString(R.string.sp_add_account_fail_NORMAL),
					mContext.getString(R.string.sp_remove_device_from_owa_NORMAL),
					null);
			break;

		case eMSR_FAIL_ACCPT_ALLCERT:
			showErrorDialog(
					mContext.getString(R.string.sp_cert_err_NORMAL),
					mContext.getString(R.string.sp_problem_cert_security_NORMAL),
					null);
			break;

		case eMSR_FAIL_UNKNOWN:
			endRequestTask(result);
			break;

		default:
			endRequestTask(result);
			break;
		}
	}

	@Override
	public void onCancelRequest() {

		// Sends a cancel for this account's verify request through EventController.
		new EventController(mContext).cancelVerifyAccount(AsyncEventSet
				.createCancelVerifyAccountReq(mMailAccount, true));
	}

	@Override
	public String getEmailAddress() {

		return mMailAccount.getMailAddress();
	}

	/**
	 * Handles the verify result for non-EAS accounts. Only the STOP event carries the outcome; the
	 * other events are ignored.
	 */
	private class LegacyRegisterCallback implements IEmailBaseEngineEvent {

		@Override
		public void onEmailEngineEvent_START(EmailEngineEventContainer con) {
			// do nothing
		}

		@Override
		public void onEmailEngineEvent_RUN(EmailEngineEventContainer con) {
			// do nothing
		}

		@Override
		public void onEmailEngineEvent_STOP(EmailEngineEventContainer con) {
			LGEmailLog.v("[Setup]onEmailEngineEvent_STOP");
			EmailEngineResData data = con.getResponseData();

			LGEmailLog.i("[Setup] responseCode : " + data.getResponseCode());

			MSRETURN mRet = data.getResultCode();
			LGEmailLog.i("[Setup]mRet : " + mRet + " cancel : " + isCanceled());
			// When canceled, nothing is dismissed and no result is passed on.
			if (isCanceled()) {
				// do nothing
			} else {
				if (mRet == MSRETURN.eMSR_SUCCESS) {
					dismissWaitingDialog();

					endRequestTask(MSRETURN.eMSR_SUCCESS);
				} else {
					dismissWaitingDialog();

					int detailedResultCode = data.getDetailResultCode();

					// For this code the result data holds an error page string, which is passed on
					// together with the detailed code; other failures pass only the codes.
					if (mRet == MSRETURN.eMSR_FAIL_NETWORK_INVALIDPARAM) {
						String errPage = (String) data.getResultData();

						endRequestTask(mRet, detailedResultCode, errPage);
					} else {
						endRequestTask(mRet, detailedResultCode);
					}

				}

			}
		}

		@Override
		public void onEmailEngineEvent_DONE(EmailEngineEventContainer con) {
			// do nothing
		}

		@Override
		public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
			// do nothing
		}
	}

	/**
	 * Handles the verify result for EAS accounts. Failures go through processingError, which shows
	 * dialogs for specific codes.
	 */
	private class EasRegisterCallback implements IEmailBaseEngineEvent {

		@Override
		public void onEmailEngineEvent_START(EmailEngineEventContainer con) {
			// do nothing
		}

		@Override
		public void onEmailEngineEvent_RUN(EmailEngineEventContainer con) {
			// do nothing
		}

		@Override
		public void onEmailEngineEvent_STOP(EmailEngineEventContainer con) {
			LGEmailLog.v("[Setup]onEmailEngineEvent_STOP");

			EmailEngineResData data = con.getResponseData();

			LGEmailLog.i("[Setup] EasRegisterCallback responseCode : " + data.getResponseCode());

			MSRETURN ret = data.getResultCode();

			LGEmailLog.i("[Setup] EasRegisterCallback ret : " + ret + " cancel : " + isCanceled());

			if (!isCanceled()) {
				if (ret == MSRETURN.eMSR_SUCCESS) {
					dismissWaitingDialog();
					endRequestTask(MSRETURN.eMSR_SUCCESS);
				} else {
					dismissWaitingDialog();

					processingError(ret);

				}
			}

			// Runs even when the task is canceled. A canceled task is reported as
			// eMSR_FAIL_UNKNOWN, so a running fatal recovery is set back to PENDING instead of
			// continuing.
			processFatalIfRunning(mMailAccount.getPrimaryKey(), isCanceled() ? MSRETURN.eMSR_FAIL_UNKNOWN : ret);
		}

		@Override
		public void onEmailEngineEvent_DONE(EmailEngineEventContainer con) {
			// do nothing
		}

		@Override
		public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
			// do nothing
		}
	}

	/**
	 * Acts only when EasAccountRecovery reports a fatal recovery running for the account. On
	 * success it requests a mailbox list refresh whose end task is EndTaskFatalErrorRecovery. If
	 * that request cannot be submitted, or the result was any failure, the recovery step is set to
	 * PENDING.
	 */
	private void processFatalIfRunning(int accountId, MSRETURN ret) {

		IEasAccountRecovery eas = EasAccountRecovery.getInstance();

		if(eas.isRunningFatalRecovery(accountId)){
			LGEmailLog.i("[Setup] EasRegisterCallback : Account is running for fatal : " + accountId + " MSReturn val is "+ ret);

			switch (ret) {
			case eMSR_SUCCESS:
				if(new EventController(mContext).refreshMailboxList(
						AsyncEventSet.createRefreshBoxListReq(accountId).setEndTaskOnWorker(new EndTaskFatalErrorRecovery(EasAccountRecovery.getInstance()))) != MSRETURN.eMSR_SUCCESS) {
					LGEmailLog.i("[Setup] EasRegisterCallback : Request for mailbox sync failed from event controller : id = "+ accountId);
					eas.updateFatalRecoveryStatus(accountId, IEasAccountRecovery.FATAL_STEP.PENDING);
				}
				break;
			default:
				eas.updateFatalRecoveryStatus(accountId, IEasAccountRecovery.FATAL_STEP.PENDING);
				break;
			}
		}

	}

}
