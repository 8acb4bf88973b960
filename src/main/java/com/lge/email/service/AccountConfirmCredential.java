/*
 * Checks a stored account's credentials with a new password on behalf of the account authenticator
 * and reports the outcome through the authenticator response. confirmCredentials looks the account
 * up by address, sets the given password as both its incoming and outgoing password and asks the
 * event controller to verify it, with a VerifyCallback as the target. A request that fails to
 * start is reported at once; otherwise the callback's STOP event turns the engine's result code
 * into a success bundle or an error.
 */
package com.lge.email.service;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

/**
 * Class Encapsulate confirmCredentials process for AccountAuthenticator
 *
 */

public class AccountConfirmCredential {
	/**
	 * Values from the authenticator call; mType is echoed back as the account type in the success
	 * bundle.
	 */
	private final AccountAuthenticatorResponse mResponse;
	private final String mEmailAddress;
	private final String mPassword;
	private final String mType;

	AccountConfirmCredential(AccountAuthenticatorResponse response, String emailAddress,
			String incomingPassword, String type) {
		mResponse = response;
		mEmailAddress = emailAddress;
		mPassword = incomingPassword;
		mType = type;
	}

	/* Class VerifyCallback reports the result of verifyAccount
	 * to the authenticator response
	 */

	private class VerifyCallback implements IEmailBaseEngineEvent {
		/**
		 * These shadow the outer fields of the same names; from the outer instance the callback
		 * reads only mType.
		 */
		private final AccountAuthenticatorResponse mResponse;
		private final String mEmailAddress;

		public VerifyCallback(AccountAuthenticatorResponse response, String emailAddress) {
			mResponse = response;
			mEmailAddress = emailAddress;
		}

		@Override
		public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
		}

		@Override
		public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
		}

		/**
		 * Only STOP carries the verification result. eMSR_SUCCESS gives a bundle with the address,
		 * type and KEY_BOOLEAN_RESULT true; any other code becomes a remote-exception error whose
		 * message is the code's text.
		 */
		@Override
		public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
			MSRETURN ret = container.getResponseData().getResultCode();
			LGEmailLog.i("VerifyCallback ret : " + ret);
			if (ret == MSRETURN.eMSR_SUCCESS) {
			    final Bundle result = new Bundle();
			    result.putString(AccountManager.KEY_ACCOUNT_NAME, mEmailAddress);
			    result.putString(AccountManager.KEY_ACCOUNT_TYPE, mType);
			    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
			    mResponse.onResult(result);
			} else {
			    mResponse.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, ret.toString());
			}
		}

		@Override
		public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {

		}

		@Override
		public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {

		}
	}

	public void confirmCredentials() {
		MailAccount account = AccountController.get().getAccountByAddress(mEmailAddress);
        // One password is set for both servers, so the check uses the same value for incoming and
        // outgoing login.
        account.setIncomingLoginPassword(mPassword);
        account.setOutgoingLoginPassword(mPassword);
        MSRETURN ret = new EventController(GlobalEnvironment.getApplicationContext()).verifyAccount(
                AsyncEventSet.createVerifyAccountReq(account, false).setCurrentTarget(
                        new VerifyCallback(mResponse, mEmailAddress)));
        // Only a failure to queue the request is reported here; when it is queued the answer is
        // left to VerifyCallback.
        if (ret != MSRETURN.eMSR_SUCCESS) {
            mResponse.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, ret.toString());
        }
	}
}
