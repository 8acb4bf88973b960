/*
 * Abstract base for registering an Exchange ActiveSync account. It turns add-account result codes
 * into error, security or redirect dialogs. Failure codes that get a dialog call
 * mCallback.onAddRequestEnd, and every other code goes to endRequestTask. On abort it removes the
 * partly created account from the engine behind a non-cancelable spinner. The request ends with
 * eMSR_FAIL_NETWORK_CANCELED in three cases: the account was never stored, the engine rejects the
 * remove request, or EasRemoveCallback sees ENGINE_RESPONSE_ACCOUNT_REMOVE.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.emailcommon.data.EEmailEngineResponse;

public abstract class AccountEasRegisterBase extends AccountRegisterBase {

	protected boolean requestPending;
	/**
	 * Created and shown lazily by showProgressDialog, only while the field is still null.
	 */
	private AlertDialog progressDialog;

	public AccountEasRegisterBase(Activity parent) {
		super(parent);
	}

	protected void abortEasRegistration() {
		dismissWaitingDialog();

		removeEasAccount();
	}

	private void removeEasAccount(){
		LGEmailLog.d("[Setup] removeEasAccount");

		// A primary key below 1 means the account was never stored, so there is nothing to remove
		// and the task ends at once.
		if (mMailAccount == null || mMailAccount.getPrimaryKey() < 1) {
			endRequestTask(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
			return;
		}

		showProgressDialog();

		EventController eventController = new EventController(mContext);
        // The request carries EndTaskRemoveAccount to run on the worker and EasRemoveCallback to
        // receive engine events, which finish the flow asynchronously.
        MSRETURN engineResult = eventController.removeAccount(
                AsyncEventSet.createRemoveAccountReq(mMailAccount).setEndTaskOnWorker(
                        new EndTaskRemoveAccount(mMailAccount, false)).setCurrentTarget(
                        new EasRemoveCallback()));

        LGEmailLog.i("[Setup] remove eas account engineResult : " + engineResult);

        // A rejected request produces no callback, so the spinner must be dismissed and the task
        // ended here.
        if (engineResult != MSRETURN.eMSR_SUCCESS) {

            dismissProgressDialog();
            endRequestTask(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
        }
    }

	private AlertDialog createProgressDialog(){
		String cancelMessage = mContext.getString(R.string.cancelMsg);
		ProgressDialog progress = new ProgressDialog(mParentActivity);

        progress.setMessage(Html.fromHtml(cancelMessage));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot leave the spinner while removal is in progress.
        progress.setCancelable(false);

		return progress;
	}

	private void showProgressDialog(){
		if (progressDialog == null) {
			progressDialog = createProgressDialog();
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// Skips the dismiss when the activity is already destroyed, because its window can no
		// longer be touched.
		if(mParentActivity.isDestroyed() || progressDialog == null) return ;

		progressDialog.dismiss();
		progressDialog = null;
	}

	protected void onAddAccountResult(MSRETURN resultCode) {
		// An empty bundle means a redirect result arriving here finds no address, and
		// showRedirectDialog only logs.
		handleAddAccountResult(resultCode, Bundle.EMPTY);
	}

	protected void handleAddAccountResult(MSRETURN resultCode, Bundle resultData) {
		// For the listed failures the user sees a dialog and the add request ends; any other code,
		// success included, is handed to endRequestTask.
		switch (resultCode) {
		case eMSR_FAIL_MAXIMUM_DEVICE_REACHED:
			showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL),
					mContext.getString(R.string.sp_eas_account_max_reached), null);
			mCallback.onAddRequestEnd();
			break;

		case eMSR_FAIL_DEVICE_BLOCKED:
			showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL),
					mContext.getString(R.string.eas_device_block_by_server), null);
			mCallback.onAddRequestEnd();
			break;

		case eMSR_DEV_WIPED_ALREADY:
			showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL),
					mContext.getString(R.string.sp_remove_device_from_owa_NORMAL), null);
			mCallback.onAddRequestEnd();
			break;

		case eMSR_FAIL_ACCPT_ALLCERT:
			showErrorDialog(mContext.getString(R.string.sp_cert_err_NORMAL),
					mContext.getString(R.string.sp_problem_cert_security_NORMAL), null);
			mCallback.onAddRequestEnd();
			break;

		case eMSR_FAIL_SETUP_EAS_POLICY_UNSUPPORTED:
			showErrorDialog(mContext.getString(R.string.sp_title_note_vzw_NORMAL),
					mContext.getString(R.string.user_account_block_by_server_policy), null);
			mCallback.onAddRequestEnd();
			break;

		case eMSR_FAIL_SETUP_EAS_UNDEFINED_SERVER_ERROR:
			showErrorDialog(mContext.getString(R.string.sp_add_account_cancel_title),
					mContext.getString(R.string.email_setup_server_error_descrption), null);
			mCallback.onAddRequestEnd();
			break;

		case eMSR_FAIL_SSL_ERROR_CCMODE:
			showErrorDialog(mContext.getString(R.string.sp_title_note_vzw_NORMAL),
					mContext.getString(R.string.meet_unknown_server_policy), null);
			mCallback.onAddRequestEnd();
			break;
		case eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE:
			showSecurityRequiredDialog();
			mCallback.onAddRequestEnd();
			break;
		case eMSR_FAIL_REQUIRE_REDIRECTION_CONFIRM:
			// The address comes from the result bundle under "redirectServerAddress".
			showRedirectDialog(resultData.getString("redirectServerAddress"));
			mCallback.onAddRequestEnd();
			break;
		default:
			endRequestTask(resultCode);
			break;
		}
	}

	protected void showSecurityRequiredDialog() {
		String emailAddressDisplay = getEmailAddress();

		if (emailAddressDisplay.contains("@")) {
			emailAddressDisplay =
					emailAddressDisplay.substring(emailAddressDisplay.indexOf("@") + 1);
		}

		showErrorDialog(mContext.getString(R.string.account_setup_security_required_title),
				String.format(mContext.getString(R.string.popup_desc_allowed_to_remotly_contol_message),
						emailAddressDisplay),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Allowing remote control finishes the request as a success.
						endRequestTask(MSRETURN.eMSR_SUCCESS);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onCancelRequest();
						dialog.dismiss();
					}
				},
				mContext.getString(R.string.allow_button),
				mContext.getString(R.string.cancel_action), false);
	}

	protected void showRedirectDialog(final String redirectAddress) {
		// With no address no dialog appears, although the caller has already ended the add
		// request.
		if (TextUtils.isEmpty(redirectAddress)) {
			LGEmailLog.d("[Setup] redirectServerAddress is empty");
		} else {
			showErrorDialog(mContext.getString(R.string.sp_account_info),
					String.format(mContext.getString(R.string.sp_to_add_this_account_automatically), redirectAddress),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming passes the new server address to the callback, which
							// starts a new attempt against it.
							mCallback.onRequestRedirectedServer(redirectAddress);
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},
					mContext.getString(R.string.group_thread_feed_send),
					mContext.getString(R.string.cancel_action), false);
		}
	}

	/**
	 * Only the STOP event is handled; the other engine events are ignored.
	 */
	protected class EasRemoveCallback implements IEmailBaseEngineEvent {
        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {

            EEmailEngineResponse responseCode = container.getResponseData().getResponseCode();

            LGEmailLog.x("[Setup] EasRemoveCallback responseCode : " + responseCode);

            switch (responseCode) {
            // Removal finished: the spinner is dismissed and registration ends as canceled, which
            // is the same outcome as the synchronous failure path.
            case ENGINE_RESPONSE_ACCOUNT_REMOVE:
            	dismissProgressDialog();
            	endRequestTask(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
                break;

            default:
                break;
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {
        }
    }

}
