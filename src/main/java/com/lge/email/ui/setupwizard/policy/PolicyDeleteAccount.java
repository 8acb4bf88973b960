/*
 * Tracks a pending policy-driven account deletion through the stored key
 * "polocy_delete_primary_key" and launches the activity that performs it. isAccountDeleting
 * reports whether that deletion is still needed, and it clears the stored key once no normal
 * account remains.
 */
package com.lge.email.ui.setupwizard.policy;

import android.app.Activity;
import android.content.Intent;

import com.lge.email.controller.AccountController;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMConfigReceiver;

public class PolicyDeleteAccount {
	public static boolean isAccountDeleting() {
		boolean result = false;

		EmailCommonPreferences prefs = EmailCommonPreferences.getPreferences();
		// -2 is the "absent" default, meaning no deletion was requested.
		int primaryKey = prefs.getIntValue("polocy_delete_primary_key", -2);

		AccountController accountController = AccountController.get();

		if (primaryKey != -2) {
			// With no normal accounts left there is nothing to delete, so the stale key is removed
			// and the result stays false.
			if (accountController.getNormalAccountList().size() <= 0) {
				LGEmailLog.i("[isAccountDeleting] There is -no normal account. Clear falg for MDM.");
				prefs.removeValue("polocy_delete_primary_key");
			} else {
				LGEmailLog.i("[isAccountDeleting] Normal account found. Deleting process needed.");
				result = true;
			}
		}

		return result;
	}

	public static void startDeleteAccountJob(Activity activity) {
		LGEmailLog.i("[isAccountDeleting] Start deleting job.");
		// The flags start the delete activity in a new task and clear any activity already in that
		// task.
		Intent deleteAccount = new Intent(activity, MDMConfigReceiver.MDMDeleteIMapPopAccount.class);
		deleteAccount.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		deleteAccount.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		deleteAccount.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		activity.startActivity(deleteAccount);
	}
}
