package com.lge.email.ui.setupwizard;

import android.app.Activity;
import android.content.Intent;

import com.lge.email.R;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SetAccountData.FromStart;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.util.Util;

public class SetupWizardIntentHandler {

	private static Intent pendingIntent;

	public static Intent getPendingIntent() {
		return pendingIntent;
	}

	public static void setPendingIntent(Intent intent) {
		pendingIntent = intent;
	}

	public static Intent createProviderListIntent(Activity activity) {
		if (DeviceInfo.matchOperator("VZW")) {
			return ProviderListVZWActivity.createIntent(activity, new SetAccountData().setFromStart(FromStart.NORMAL_START));
		}

		return ProviderListActivity.createIntent(activity, new SetAccountData().setFromStart(FromStart.NORMAL_START));
	}

	/**
	 * Normal start setup
	 */
	public static void startNormalSetup(Activity activity) {
		SetAccountData accountData = new SetAccountData().setFromStart(FromStart.NORMAL_START);
		startProviderList(activity, accountData);
	}

	/**
	 * Stores the intent, then starts setup from mail write.
	 */
	public static void startWithIntent(Activity activity, Intent intent) {
		setPendingIntent(intent);
		SetAccountData accountData = new SetAccountData().setFromStart(FromStart.MAIL_WRITE);
		startProviderList(activity, accountData);
	}

	/**
	 * depending on operator, call provider list activity
	 */
	public static void startProviderList(Activity activity, SetAccountData accountData) {
		if (DeviceInfo.matchOperator("VZW")) {
			ProviderListVZWActivity.start(activity, accountData);
		} else {
			ProviderListActivity.start(activity, accountData);
		}
	}

	/**
	 * Account setup asked for by a launch or an add-account request: the provider list.
	 */
	public static void startAccountSetup(Activity activity, SetAccountData accountData) {
		startProviderList(activity, accountData);
	}

	/**
	 * Setup wizard start: the provider list runs for result 501, which the caller hands on.
	 */
	public static void startSetupWizard(Activity activity, SetAccountData accountData) {
		Intent intent = DeviceInfo.matchOperator("VZW")
				? ProviderListVZWActivity.createIntent(activity, accountData)
				: ProviderListActivity.createIntent(activity, accountData);
		activity.startActivityForResult(intent, 501);
	}

	public static void startVzwProviderList(Activity activity, SetAccountData accountData) {
		ProviderListVZWActivity.startForResult(activity, accountData);
	}

	/**
	 * Finishing the activity with resultcode 5010 in a separate runnable.
	 */
	public static void finishWithSuccessResult(final Activity activity) {
		Util.runAsync(new Runnable() {
			@Override
			public void run() {
				activity.setResult(5010);
				activity.finish();
			}
		});

	}
    
    /**
     * Show complete mail setup toast
     */
    public static void showAccountCompleteToast(final Activity activity) {
        Util.runAsync(new Runnable() {
            @Override
            public void run() {
                ToastEx.showToast(activity, activity.getString(R.string.account_setup_complete));
                activity.setResult(6130);
            }
        });
    }

}
