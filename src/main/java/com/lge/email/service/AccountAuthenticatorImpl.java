/*
 * Lets the Android account manager hand add-account and confirm-credentials requests to the app
 * for the two account types listed in its table. Adding an account of a listed type returns an
 * intent that opens the setup wizard's Welcome screen, carrying the caller's response object and
 * the table's number for that type. Confirming credentials checks its arguments and passes the
 * password to AccountConfirmCredential, which answers through the response later. The remaining
 * callbacks only log and return null.
 */
package com.lge.email.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.setupwizard.Welcome;
import com.lge.emailcommon.data.EmailConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Account authenticator for the system account types handled by the app.
 */
public class AccountAuthenticatorImpl extends AbstractAccountAuthenticator
		implements EmailConstants.AccountType {

	/**
	 * Maps each account type addAccount accepts to the number handed to the setup wizard; a type
	 * missing from this table gets no setup intent at all.
	 */
	private static final Map<String, Integer> SYSTEM_ACCOUNT_TYPE = new HashMap<String, Integer>();
	private final Context mContext;
	static {
		SYSTEM_ACCOUNT_TYPE.put("com.android.exchange", 1);
		SYSTEM_ACCOUNT_TYPE.put("com.lge.email.account", 0);
	}

	public AccountAuthenticatorImpl(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		LGEmailLog.d(" Account & Sync addAccount() accountType : " + accountType);
		Bundle ret = new Bundle();
		// For example "com.android.exchange" yields 1, so the intent's AddAccountTypeFromSystem
		// extra is 1; any other string yields null and the empty bundle is returned, so nothing is
		// launched.
		Integer systemAccountType = SYSTEM_ACCOUNT_TYPE.get(accountType);
		if (systemAccountType != null) {
			Intent launchIntent = new Intent(mContext, Welcome.class);
			// Putting the response into the intent lets the wizard report the outcome back to the
			// account manager.
			launchIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			launchIntent.putExtra("AddAccountTypeFromSystem", systemAccountType);
			ret.putParcelable(AccountManager.KEY_INTENT, launchIntent);
		}
		return ret;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			android.accounts.Account account, Bundle options) {
		// A missing options bundle, account or password is reported at once as bad arguments;
		// otherwise the answer comes later from AccountConfirmCredential.
		if (options != null && account != null) {
			String password = options.getString(AccountManager.KEY_PASSWORD);
			if (password == null) {
				LGEmailLog.w("confirmCredentials password null");
				response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "bad argument");
			} else {
				new AccountConfirmCredential(response, account.name, password,
						account.type).confirmCredentials();
			}
		} else {
			response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "bad argument");
		}
		// The result always travels through the response, so null is returned here in every case.
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		LGEmailLog.i("editProperties");
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			android.accounts.Account account, String authTokenType,
			Bundle options) {
		LGEmailLog.i("getAuthToken");
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		LGEmailLog.i("getAuthTokenLabel");
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			android.accounts.Account account, String[] features) {
		LGEmailLog.i("hasFeatures: " + Arrays.toString( features));
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			android.accounts.Account account, String authTokenType,
			Bundle options) {
		LGEmailLog.i("updateCredentials");
		return null;
	}
}
