/*
 * Static helpers that choose which folders of an account are synced. restoreSyncFolders reads a
 * stored set of folder server IDs and matches it against the account's current folders. If none
 * match, it falls back to the default sync folders. setDefaultSyncFolders enables the default
 * folders, plus the outbox when SMS sync is on for the account. Both build a map from folder ID to
 * 1 and pass it to FolderController.setFolderSyncEnable.
 */
package com.lge.email.ui.setupwizard.policy;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.FolderController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class EmailDevAdminUtils {
	public static void restoreSyncFolders(int accountID) {
		EmailAccountPreferences preferences = EmailAccountPreferences.getPreferences();
		// No stored set under "RestoreSyncFolder" means null, and then sync settings are left
		// untouched.
		HashSet<String> folderSet = (HashSet<String>) preferences.getStringSetValue(
				accountID, "RestoreSyncFolder", null);

		if (folderSet != null) {
			applySyncFolderSet(accountID, folderSet);
		}
	}

	private static void applySyncFolderSet(int accountID, HashSet<String> folderSet) {
		ArrayList<MailFolder> folders = FolderController.get().getFolderList(accountID);
		// Keys are folder IDs, so a folder matched by several stored names is added once; the
		// value 1 marks it for syncing.
		HashMap<Integer, Integer> syncFolders = new HashMap<Integer, Integer>();

		Iterator<String> folderIter = folderSet.iterator();
		while (folderIter.hasNext()) {
			String folderName = folderIter.next();
			for (MailFolder folder : folders) {
				// Matching ignores case, so a stored "inbox" selects a folder whose server ID is
				// "INBOX"; every folder with a matching ID is added.
				if (folder.getServerID().equalsIgnoreCase(folderName)) {
					syncFolders.put(folder.getID(), 1);
				}
			}
		}

		// No stored folder matched: fall back to the default sync folders
		if (syncFolders.size() < 1) {
			ArrayList<MailFolder> defaultSyncFolders = new ArrayList<MailFolder>();
			defaultSyncFolders = FolderController.get().getDefaultSyncFolders(accountID);
			if (defaultSyncFolders != null) {
				for (MailFolder folder : defaultSyncFolders) {
					syncFolders.put(folder.getID(), 1);
				}
			}
		}

		FolderController.get().setFolderSyncEnable(syncFolders);
	}

	public static void setDefaultSyncFolders(int accountID) {
		// Stays as the failure value unless setFolderSyncEnable runs; it is only used for the log
		// line.
		MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;
		FolderController folderController = FolderController.get();
		HashMap<Integer, Integer> folderIds = new HashMap<Integer, Integer>();

		ArrayList<MailFolder> defaultSyncFolders = folderController.getDefaultSyncFolders(accountID);
		// With no default list nothing is changed at all, not even the outbox.
		if (defaultSyncFolders != null) {
			int size = defaultSyncFolders.size();
			for (int i = 0; i < size; i++) {
				MailFolder folder = defaultSyncFolders.get(i);
				int folderID = folder.getID();
				folderIds.put(folderID, 1);
			}

			// Add the outbox folder when SMS sync is enabled.
				AccountController accountController = AccountController.get();
				// The account list is refreshed before the lookup by ID so the lookup reads
				// current data.
				accountController.refreshAccountListUncomplete();
				MailAccount uncompleteAccount =
					accountController.getAccountIncludeUncompleteEas(accountID);
				if(AccountSettingsController.get().getSmsSync(accountID)){
					// The outbox is added to the same map, so it is enabled in the single
					// setFolderSyncEnable call together with the defaults.
					int smsFolderID = uncompleteAccount.getOutBoxID();
					folderIds.put(smsFolderID, 1); }

			ret = folderController.setFolderSyncEnable(folderIds);
			LGEmailLog.d("[Setup] complate to set syncEnable field : return value = " + ret);
		}
	}

	/**
	 * The postponed policy is applied and the folders are synced: the account gets its default
	 * sync folders.
	 */
	public static void updatePolicyCompleted(int accountID) {
		setDefaultSyncFolders(accountID);
	}

	/**
	 * Removes the notification that asked the user to finish the policy setup.
	 */
	public static void notifyPolicyCompleted(int accountID) {
		NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(),
				NotificationUtil.NotificationCancelType.ENCRYPTION_POLICY, accountID);
	}
}
