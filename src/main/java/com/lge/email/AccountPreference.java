/*
 * Builds a settings-list entry for one mail account: the title is the account name, the summary is
 * its mail address, and tapping it opens the settings screen chosen by account type. The
 * constructor passes the account to setIntentByAccount, which picks the screen and attaches the
 * account id.
 */
package com.lge.email;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.lge.email.activity.AccountEmailSettingEAS;
import com.lge.email.activity.AccountEmailSettingGME;
import com.lge.email.activity.AccountEmailSettingNormal;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;

public class AccountPreference extends Preference {
	private static final String TAG = "AccountPreference";

	public AccountPreference (Context context, MailAccount info) {
		super(context);
	    
		setTitle(info.getAccountName());
		setSummary(info.getMailAddress());
	    // When setIntentByAccount returns null for an unrecognised type, the entry is left without
	    // an intent and only a warning is logged.
	    setIntent(setIntentByAccount(context, info));
	 }
	
	/**
	 * Builds the settings intent matching the account's type.
	 *
	 * @param context
	 * @param info
	 *            : the account
	 * @return the settings intent, or null for an unknown account type
	 */
	public Intent setIntentByAccount(Context context, MailAccount info) {
		Intent intent = null;
		EEMAIL_ACCOUNT_TYPE type = info.getAccountType();

		GpmLog.d(TAG, "account type : " + type);

		// Each of the three known types (EAS, NORMAL, CSE) opens its own screen but uses the same
		// extra key, so every target screen reads the account id from selectedAccountidx.
		if (type == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
			intent = new Intent(context, AccountEmailSettingEAS.class);
			intent.putExtra("selectedAccountidx", info.getAccuid());
		} else if (type == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) {
				intent = new Intent(context, AccountEmailSettingNormal.class);
				intent.putExtra("selectedAccountidx", info.getAccuid());
		} else if (type == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
			intent = new Intent(context, AccountEmailSettingGME.class);
			intent.putExtra("selectedAccountidx", info.getAccuid());
		} else {
			GpmLog.w(TAG, "unknown >> account type : " + type);
		}

		return intent;

	}
}
