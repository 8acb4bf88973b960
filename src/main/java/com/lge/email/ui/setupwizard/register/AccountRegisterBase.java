/*
 * Base class for the setup wizard's background account-registration tasks. Subclasses do the work
 * in doInBackground and report through endRequestTask. endRequestTask turns an MSRETURN status
 * into a toast or error dialog, then into calls on an AccountRegisterCallbacks target. That target
 * is the activity or fragment given to the constructor when it implements the interface, otherwise
 * a callback that does nothing. A waiting dialog's cancel button sets the shared cancel flag, asks
 * the subclass to stop through onCancelRequest, and ends the request as user-canceled.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Button;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;

public abstract class AccountRegisterBase extends AsyncTask<Void, Boolean, MSRETURN> {

	/**
	 * Length threshold in characters for error messages: text longer than this goes into a dialog,
	 * shorter text into a short toast. For example, a 50-character message gets a dialog and a
	 * 20-character one gets a toast.
	 */
	private static final int POPUP_LIMIT = 38;
	
	/**
	 * Static, so every instance shares one value, read through getFromStart; this class sets it
	 * only in this initializer.
	 */
	protected static SetAccountData.FromStart sFromStart = SetAccountData.FromStart.NORMAL_START;  

	/**
	 * Passed to onAddAccountSuccess when a request ends with eMSR_SUCCESS; this class never
	 * assigns it, so the callback receives null unless a subclass sets it first.
	 */
	protected MailAccount mMailAccount;
	protected MSRETURN mResult;
	/**
	 * Dialogs are built on the activity because they need its window, while mContext is the
	 * application context used for strings and toasts.
	 */
	protected final Activity mParentActivity;
	protected final Context mContext;
	/**
	 * Never null, because getCallbackTarget falls back to EmptyCallback.EMPTY, so calls on it need
	 * no null check.
	 */
	protected final AccountRegisterCallbacks mCallback;

	protected AlertDialog mWaitingDialog;
	/**
	 * While this is non-null, showErrorDialog shows nothing new; this class never clears it, so at
	 * most one error dialog appears per task unless a subclass resets it.
	 */
	protected AlertDialog mErrorDialog;

	public static SetAccountData.FromStart getFromStart() {
		return sFromStart;
	}

	/**
	 * Set by the cancel button on the UI thread and read through isCanceled; the synchronized
	 * accessors make the write visible to other threads.
	 */
	private boolean mIsCancel;

	public synchronized void setCancelFlag(boolean isCancel) {
		mIsCancel = isCancel;
	}

	public synchronized boolean isCanceled() {
		return mIsCancel;
	}

	/**
	 * Results go to the activity itself when it implements AccountRegisterCallbacks.
	 */
	public AccountRegisterBase(Activity activity) {
		mParentActivity = activity;
		mContext = mParentActivity.getApplicationContext();
		mCallback = getCallbackTarget(mParentActivity);
	}

	/**
	 * Results go to the fragment, while the activity still provides dialogs and the application
	 * context.
	 */
	public AccountRegisterBase(Activity activity, Fragment parentFragment) {
		mParentActivity = activity;
		mContext = mParentActivity.getApplicationContext();
		mCallback = getCallbackTarget(parentFragment);
	}

	/**
	 * Returns the activity as the callback target, or logs a warning and returns the shared
	 * EmptyCallback when it does not implement the interface.
	 */
	protected AccountRegisterCallbacks getCallbackTarget(Activity a) {
		AccountRegisterCallbacks callback;
		if (a instanceof AccountRegisterCallbacks) {
			callback = (AccountRegisterCallbacks) a;
		} else {
			LGEmailLog.w("not match getCallbackTarget");
			callback = EmptyCallback.EMPTY;
		}
		return callback;
	}

	protected AccountRegisterCallbacks getCallbackTarget(Fragment f) {
		AccountRegisterCallbacks callback;
		if (f instanceof AccountRegisterCallbacks) {
			callback = (AccountRegisterCallbacks) f;
		} else {
			LGEmailLog.w("not match getCallbackTarget");
			callback = EmptyCallback.EMPTY;
		}
		return callback;
	}

	/**
	 * endRequestTask calls at most one success or fail method on this interface and then always
	 * onAddRequestEnd.
	 */
	public interface AccountRegisterCallbacks {
		void onAddAccountSuccess(MailAccount account);

		void onAddAccountFail(int errorStatus);

		void onAddAccountFailNetworkError(int errorStatus);

		void onAddAccountFailInvalidAccount(int errorStatus);

		void onAddAccountFailCertificate();

		void onAddAccountFailUserCancel();

		void onAddRequestEnd();

		void onRequestRedirectedServer(String newServer);
	}

	/**
	 * Singleton whose methods do nothing, so results are dropped when neither the activity nor the
	 * fragment implements the interface.
	 */
	private static final class EmptyCallback implements AccountRegisterCallbacks {

		public static final AccountRegisterCallbacks EMPTY = new EmptyCallback();

		private EmptyCallback() {

		}

		@Override
		public void onAddAccountSuccess(MailAccount account) {

		}

		@Override
		public void onAddAccountFail(int errorStatus) {

		}

		@Override
		public void onAddAccountFailNetworkError(int errorStatus) {

		}

		@Override
		public void onAddAccountFailInvalidAccount(int errorStatus) {

		}

		@Override
		public void onAddAccountFailCertificate() {

		}

		@Override
		public void onAddAccountFailUserCancel() {

		}

		@Override
		public void onAddRequestEnd() {

		}

		@Override
		public void onRequestRedirectedServer(String newServer) {

		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MSRETURN doInBackground(Void... params) {
		return null;
	}

	/**
	 * Only failures are ended here; reporting a successful result is left to the subclass.
	 */
	@Override
	protected void onPostExecute(MSRETURN result) {
		super.onPostExecute(result);
		if (result != MSRETURN.eMSR_SUCCESS) {
			LGEmailLog.x("[Setup] onPostExcute not success : " + result);
			endRequestTask(result);
		}
	}

	/**
	 * The spinner's message is parsed as HTML, and setCancelable(false) means Back can't close it,
	 * so the cancel button is the only way out. Any exception, such as the activity being gone, is
	 * logged and swallowed.
	 */
	protected void showWaitingDialog(String title) {
		try {
			ProgressDialog dialog = new ProgressDialog(mParentActivity);
			dialog.setMessage(Html.fromHtml(title));
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mParentActivity.getText(R.string.cancel_action),
					new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The order matters: the flag is set first so work that checks
							// isCanceled can stop, then the subclass cancels its request, then the
							// screen gets onAddAccountFailUserCancel and onAddRequestEnd.
							setCancelFlag(true);
							onCancelRequest();
							endRequestTask(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
							dialog.dismiss();
						}
					});
			mWaitingDialog = dialog;
			mWaitingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			LGEmailLog.d("[setup] activity terminated");
		}

	}

	/**
	 * Called on the UI thread from the waiting dialog's cancel button, after the cancel flag has
	 * been set.
	 */
	public abstract void onCancelRequest();

	/**
	 * Does nothing while the activity is finishing or when no waiting dialog exists; exceptions
	 * are logged and ignored.
	 */
	public void dismissWaitingDialog() {
		try {
			if (!mParentActivity.isFinishing()) {
				if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves the waiting dialog on screen but stops the user from canceling it; does nothing while
	 * the activity is finishing or when the dialog has no negative button.
	 */
	public void disableCancelButton(){
		try {
			if (!mParentActivity.isFinishing()) {
				if (mWaitingDialog != null) {
					Button cancel = mWaitingDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					if(cancel != null){
						LGEmailLog.v("[Setup] disableCancelButton");
						cancel.setEnabled(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Default listeners that only close the error dialog and call nothing on the callback target.
	 */
	private final OnClickListener mErrorOKListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	private final OnCancelListener mErrorCancelListener = new OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
		}
	};

	/**
	 * Single-button variant with the OK label that Back can't close; a null ok listener gives a
	 * button that only closes the dialog.
	 */
	protected void showErrorDialog(String title, String message, OnClickListener ok) {
		LGEmailLog.d("[setup] showErrorDialog - 1");
		String okMsg = mParentActivity.getString(R.string.okay_action);
		OnClickListener listener = ok;
		if (ok == null) {
			listener = mErrorOKListener;
		}
		showErrorDialog(title, message, listener, null, okMsg, null, false);
	}

	/**
	 * Two-button variant with change and cancel labels; it can also be closed with Back, in which
	 * case mErrorCancelListener only dismisses it and neither button listener runs.
	 */
	protected void showErrorDialog(String title, String message, OnClickListener ok, OnClickListener cancel) {
		LGEmailLog.d("[setup] showErrorDialog - 2");
		String okMsg = mParentActivity.getString(R.string.button_change);
		String cancelMsg = mParentActivity.getString(R.string.cancel_action);
		showErrorDialog(title, message, ok, cancel, okMsg, cancelMsg, true);
	}

	/**
	 * A button is added only when both its listener and its label are non-null. Builder.show
	 * creates and displays the dialog in one step, and any exception leaves the dialog unshown.
	 */
	protected void showErrorDialog(String title, String message, OnClickListener ok, OnClickListener cancel,
			String okMsg, String cancelMsg, boolean cancelable) {
		LGEmailLog.d("[setup] showErrorDialog - 4");
		try {
			if (mErrorDialog == null) {
				Builder b = new Builder(mParentActivity).setTitle(title).setMessage(message)
						.setOnCancelListener(mErrorCancelListener).setCancelable(cancelable);
				if (ok != null && okMsg != null)
					b.setPositiveButton(okMsg, ok);
				if (cancel != null && cancelMsg != null)
					b.setNegativeButton(cancelMsg, cancel);
				mErrorDialog = b.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LGEmailLog.d("[setup] activity terminated");
		}

	}

	
	

	/**
	 * Passes -1 as authBitField, so the fail callbacks receive -1.
	 */
	public void endRequestTask(MSRETURN errorStatus) {
		endRequestTask(errorStatus, -1);
	}
	
	
	
	/**
	 * Reports the result to the callback. On failure, shows the matching error
	 * as a toast or dialog and calls the matching fail callback.
	 * 
	 * @param errorStatus
	 * @param authBitField value passed to the fail callbacks
	 */
	protected void endRequestTask(MSRETURN errorStatus, int authBitField) {
		if(errorStatus == MSRETURN.eMSR_SUCCESS){
			mCallback.onAddAccountSuccess(mMailAccount);
		}else{
			// The message is looked up for every failure, even the cancel case, which never shows
			// it.
			final String contentText = getErrorMessage(errorStatus);
			// A null status is handled like an auth failure, matching the text getErrorMessage gives it.
			MSRETURN result = (errorStatus != null) ? errorStatus : MSRETURN.eMSR_FAIL_ACCOUNT_AUTH_FAIL;
			switch (result) {
			case eMSR_FAIL_NETWORK_CANCELED:
				mCallback.onAddAccountFailUserCancel();
				break;
			// Server busy only informs the user; no fail callback follows, only onAddRequestEnd at
			// the end.
			case eMSR_FAIL_NETWORK_SERVER_BUSY:
				if(contentText.length() > POPUP_LIMIT){
					showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL), contentText, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});	
				}else{
					ToastEx.showToast(mContext, contentText, Toast.LENGTH_SHORT);
				}
				break;
			case eMSR_FAIL_NETWORK_INVALID_ID:
			case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
				// In the dialog branch the fail callback waits for the OK tap, so it runs after
				// onAddRequestEnd; in the toast branch it runs before it. The same holds for the
				// network and default cases.
				if(contentText.length() > POPUP_LIMIT){
					showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL), contentText, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mCallback.onAddAccountFailInvalidAccount(authBitField);
						}
					});
				}else{
					ToastEx.showToast(mContext, contentText, Toast.LENGTH_SHORT);
					mCallback.onAddAccountFailInvalidAccount(authBitField);
				}
				break;
			case eMSR_FAIL_NETWORK:
			case eMSR_FAIL_NETWORK_CONNECT_FAIL:
				if(contentText.length() > POPUP_LIMIT){
					showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL), contentText, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mCallback.onAddAccountFailNetworkError(authBitField);
						}
					});
				}else{
					ToastEx.showToast(mContext, contentText, Toast.LENGTH_SHORT);
					mCallback.onAddAccountFailNetworkError(authBitField);
				}
				
				break;
			// Certificate errors always use a two-button dialog with fixed texts instead of
			// contentText. The change button reports onAddAccountFailCertificate, the cancel
			// button onAddAccountFail, and Back reports neither.
			case eMSR_FAIL_CERTIFICATION:
				showErrorDialog(mContext.getString(R.string.sp_secure_type_NORMAL), mContext.getString(R.string.sp_the_security_certificate_for_this_server_is_not_trustd),
						new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								mCallback.onAddAccountFailCertificate();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								mCallback.onAddAccountFail(authBitField);
							}
						});
				break;
			// Both storage statuses show a dialog whose OK button only closes it, and no fail
			// callback is called.
			case eMSR_FAIL_STORAGE_FULL:
			case eMSR_FAIL_INTERNAL_STORAGE_LOW:
				// just show Alert.
				showErrorDialog(mContext.getString(R.string.sp_storage_full_title_NORMAL), contentText, null);
				break;
			// Every other status shows its mapped message and reports onAddAccountFail. For
			// example, eMSR_FAIL_NETWORK_TIMEOUT maps to the network-unavailable text.
			default:
				if(contentText.length() > POPUP_LIMIT){
					showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL), contentText, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mCallback.onAddAccountFail(authBitField);
						}
					});
				}else{
					ToastEx.showToast(mContext, contentText, Toast.LENGTH_SHORT);
					mCallback.onAddAccountFail(authBitField);
				}
				break;
			}
		}
		// Reached for every status, success included, and before any fail callback that waits on a
		// dialog button.
		mCallback.onAddRequestEnd();
	}

	
	/**
	 * Maps a status to a user-facing string. Null gives the wrong sign-in text, and any unlisted
	 * status falls back to the cannot-connect text. Several statuses share a text; for example,
	 * the invalid password, invalid id, invalid account and auth-fail statuses all give the wrong
	 * sign-in text.
	 */
	private String getErrorMessage(MSRETURN resultCode) {
		if(resultCode == null)
			return mContext.getString(R.string.sp_wrong_sign_in_info);
		LGEmailLog.x("[setup] MSRETURN result : " + resultCode);
		int res = R.string.sp_cannot_connect_to_server;
		switch(resultCode){
		case eMSR_FAIL_NEED_TO_SSL:
			res = R.string.sp_cannot_connect_to_the_server_due_to_security_issue;
			break;
		case eMSR_FAIL_CERTIFICATION:
		case eMSR_FAIL_CERTIFICATION_CANNOT_FIND_TRUSTED_CA:
			res = R.string.sp_there_are_no_trusted_certificates;
			break;
		case eMSR_FAIL_CERTIFICATION_CANNOT_LOAD:
			res = R.string.sp_cannot_load_certification_NORMAL;
			break;
		case eMSR_FAIL_SERVER_MAILBOX_FULL:
			res = R.string.sp_the_mailbox_is_full;
			break;
		case eMSR_FAIL_STORAGE_FULL:
			res = R.string.sp_content_total_storage_full;
			break;
		case eMSR_FAIL_INTERNAL_STORAGE_LOW:
			res = R.string.sp_vo_rm_ui_low_storage_notification;
			break;
		case eMSR_FAIL_MESSAGES_NOTSUPPORT:
		case eMSR_FAIL_INTERNAL_SERVER_ERROR:
			res = R.string.weather_server_unavailable_NORMAL;
			break;
		case eMSR_FAIL_NETWORK:
		case eMSR_FAIL_NETWORK_TIMEOUT:
			res = R.string.sp_Network_unavailable_NORMAL;
			break;
		case eMSR_FAIL_NETWORK_WRONG_URI:
			res = R.string.sp_the_server_address_was_not_found;
			break;
		case eMSR_FAIL_NETWORK_CONNECT_FAIL:
			res = R.string.sp_cannot_connect_to_server;
			break;
		case eMSR_FAIL_NETWORK_SERVER_BUSY:
			res = R.string.sp_cannot_connect_to_the_server_due_to_overload;
			break;
		case eMSR_FAIL_NETWORK_PROXY_ERROR:
			res = R.string.sp_cannot_connect_to_the_server_due_to_security_issue;
			break;
		case eMSR_FAIL_NETWORK_RECEIVE_ERROR:
			res = R.string.sp_cannot_connect_to_server;
			break;
		case eMSR_FAIL_NETWORK_SERVER_ERROR:
			res = R.string.weather_server_unavailable_NORMAL;
			break;
		case eMSR_FAIL_NETWORK_SOCKET_ERROR:
			res = R.string.weather_server_unavailable_NORMAL;
			break;
		case eMSR_FAIL_SETUP_EAS_CERT_SERVER_ERROR:
			res = R.string.sp_cannot_verify_this_certificate;
			break;
		case eMSR_FAIL_SETUP_EAS_CLIENT_UNKNOWN_HOST:
			res = R.string.weather_server_unavailable_NORMAL;
			break;
		case eMSR_FAIL_NETWORK_INVALID_PASSWORD:
		case eMSR_FAIL_NETWORK_INVALID_ID:
		case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
		case eMSR_FAIL_ACCOUNT_AUTH_FAIL:
			res = R.string.sp_wrong_sign_in_info;
			break;
		default:
			res = R.string.sp_cannot_connect_to_server;
			break;
		}
		return mContext.getString(res);
	}

	/**
	 * Call the onAddAccount fail. This method use for special case that can display detail message.
	 * 
	 * @param errorStatus
	 * @param errorStatusStringId
	 * @param errorStatusDetail
	 */
	protected void endRequestTask(MSRETURN errorStatus, final int errorStatusStringId, String errorStatusDetail) {
		// Only success and eMSR_FAIL_NETWORK_INVALIDPARAM are handled; any other status goes
		// straight to onAddRequestEnd with no message and no fail callback.
		if(errorStatus == MSRETURN.eMSR_SUCCESS){
			mCallback.onAddAccountSuccess(mMailAccount);
		}else
		if(errorStatus == MSRETURN.eMSR_FAIL_NETWORK_INVALIDPARAM){
			// The detail goes on its own line under the server-unavailable text, and
			// errorStatusStringId reaches onAddAccountFail only when OK is tapped.
			String contentText = mContext.getString(R.string.weather_server_unavailable_NORMAL)+"\n"+errorStatusDetail;			
			OnClickListener ok = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mCallback.onAddAccountFail(errorStatusStringId);
				}
			};
			String okMsg = mParentActivity.getString(R.string.okay_action);
			// Back can't close this dialog, so tapping OK is the only way to dismiss it and report
			// the failure.
			showErrorDialog(mContext.getString(R.string.sp_add_account_fail_NORMAL), contentText, ok, null, okMsg, null, false);
		}		
		mCallback.onAddRequestEnd();
	}
	
	/**
	 * 
	 * @return return emailAddress
	 */
	public abstract String getEmailAddress();
}
