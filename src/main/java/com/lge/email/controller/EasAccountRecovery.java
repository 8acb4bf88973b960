/*
 * Tracks EAS accounts that need recovery after a fatal sync error, and drives that recovery by
 * clearing the account's stored data and re-verifying the account with the engine. An in-memory
 * map from account id to a FatalItem holds the live state; each item is the set of folder server
 * ids to resync plus a FATAL_STEP. A 'fatalAccount' flag and a 'RestoreSyncFolder' set in
 * per-account preferences let that state survive a restart. The singleton reloads those
 * preferences when it is built and marks each restored account PENDING. When the device is online,
 * checkAndProcessFatalRecovery runs processFatalError for every tracked account; that sets the
 * step to RUNNING and drops it back to PENDING if deleting the data or sending the verify request
 * fails.
 */
package com.lge.email.controller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.inf.IFolderController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.easfatal.EndTaskFatalErrorRecovery;
import com.lge.email.ui.easfatal.IEasAccountRecovery;
import com.lge.email.util.ConnectivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EasAccountRecovery implements IEasAccountRecovery {
    public final static String FATAL_KEY = "FATAL_ERROR_DELETE_ACCOUNT";
    public final static String FATAL_ACCOUNT_ID = "ACCOUNT_ID";
    private static EasAccountRecovery sInstance = null;
    /**
     * Keyed by account id; a key being present means recovery was requested for that account,
     * whatever its step. The constructor replaces it with an empty map, and the preference restore
     * then refills it.
     */
    private static HashMap<Integer, FatalItem> sInitSyncingMapForFatalError = null;
    private final IAccountController mAccController;
    private final IFolderController folderController= FolderController.get();
    private EmailAccountPreferences mSettingsPreference = null;

    /**
     * The map and the preferences must be assigned before restoreFatalStatusFromPreference runs,
     * because the restore writes through addInitSyncForFatalRecovery and reads the same
     * preferences.
     */
    public EasAccountRecovery() {
        mAccController = AccountController.get();
        sInitSyncingMapForFatalError = new HashMap<Integer, FatalItem>();
        mSettingsPreference = EmailAccountPreferences.getPreferences();
        restoreFatalStatusFromPreference();
    }

    /**
     * Rebuilds the map for every EAS account whose primary key is not -1 and whose 'fatalAccount'
     * flag is true. The stored folder set may come back null; processFatalError then treats the
     * account as a first attempt and collects its folders again.
     */
    private void restoreFatalStatusFromPreference() {
        ArrayList<com.lge.email.data.MailAccount> accountList = AccountController.get().getEASAccountList();
        Set<String> mbxSet = new HashSet<String>();

        for (MailAccount account : accountList) {
            if (account != null && account.getPrimaryKey() != -1) {
                final int id = account.getPrimaryKey();
                mbxSet = new HashSet<String>();
                if (true == mSettingsPreference.getBooleanValue(id, "fatalAccount",
                        false)) {
                    mbxSet = mSettingsPreference.getStringSetValue(id,
                            "RestoreSyncFolder", null);
                    addInitSyncForFatalRecovery(id, mbxSet);
                    // addInitSyncForFatalRecovery always stores RUNNING, so the step is
                    // overwritten at once and a restored account waits as PENDING until
                    // checkAndProcessFatalRecovery runs it. The flag is already true here, so that
                    // add does not rewrite the preferences.
                    updateFatalRecoveryStatus(id, FATAL_STEP.PENDING);
                    LGEmailLog.d("FatalErrorRecoveryEasAccountRecovery, fatal recovery restored for accountId "+id);
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and run the preference
     * restore only once.
     */
    public static synchronized EasAccountRecovery getInstance() {
        if (sInstance == null) {
            sInstance = new EasAccountRecovery();
        }
        return sInstance;
    }

    @Override
    public boolean isRequestedForFatalRecovery(int accountId) {
        return sInitSyncingMapForFatalError.containsKey(accountId);
    }

    @Override
    public void addInitSyncForFatalRecovery(int accountId, Set<String> set) {
        FatalItem i = new FatalItem(set, FATAL_STEP.RUNNING);
        sInitSyncingMapForFatalError.put(accountId, i);
        if (!mSettingsPreference.getBooleanValue(accountId, "fatalAccount", false)) {
            mSettingsPreference.putBooleanValue(accountId, "fatalAccount", true);
            mSettingsPreference.putStringSetValue(accountId, "RestoreSyncFolder", set);
        }
    }

    @Override
    public void removeRequestFromFatalRecovery(int accountId) {
        sInitSyncingMapForFatalError.remove(accountId);
        mSettingsPreference.removeKeyValue(accountId, "fatalAccount");
        mSettingsPreference.removeKeyValue(accountId, "RestoreSyncFolder");
    }

    @Override
    public boolean updateFatalRecoveryStatus(int accountId, FATAL_STEP fatalStep) {
        FatalItem i = sInitSyncingMapForFatalError.get(accountId);
        if (i == null)
            return false;

        sInitSyncingMapForFatalError.remove(accountId);
        sInitSyncingMapForFatalError.put(accountId, new FatalItem(i.getFolderSyncList(),
                fatalStep));
        return true;
    }

    @Override
    public Set<String> getSyncableFolderServerIds(int accountId) {
        FatalItem i = sInitSyncingMapForFatalError.get(accountId);
        return i == null ? null : i.getFolderSyncList();
    }

    /**
     * Untracked accounts report NONE, so isRunningFatalRecovery and isPendingFatalRecovery both
     * return false for them.
     */
    public FATAL_STEP getFatalStepForFatalRecovery(int accountId) {
        FatalItem i = sInitSyncingMapForFatalError.get(accountId);
        return i == null ? FATAL_STEP.NONE : i.getStep();
    }

    private boolean isThereAccountForFatalRecovery() {
        return sInitSyncingMapForFatalError.isEmpty() ? false : true;
    }

    /**
     * One account's recovery state; the step is changed only by replacing the whole item in the
     * map, never by mutating it.
     */
    private class FatalItem {
        Set<String> mFolderList;
        FATAL_STEP step = FATAL_STEP.NONE;

        public FatalItem(Set<String> folderL, FATAL_STEP s) {
            mFolderList = folderL;
            step = s;
        }

        public Set<String> getFolderSyncList() {
            return mFolderList;
        }

        public FATAL_STEP getStep() {
            return step;
        }
    }

    /**
     * Does nothing when no account is tracked or the device is offline. Otherwise it runs
     * processFatalError for every tracked account, whatever its step, including ones already
     * RUNNING. The keys are copied first because processFatalError removes entries for deleted
     * accounts and replaces the entries of all others.
     */
    @Override
    public void checkAndProcessFatalRecovery() {
        LGEmailLog.d("FatalErrorRecoverycheckAndProcessFatalRecovery");

        if (isThereAccountForFatalRecovery() == false) { //Nobody in fatal error
            LGEmailLog.i("FatalErrorRecovery There is any account in fatal error");
        } else if (ConnectivityUtil.isConnected() == false) {
            LGEmailLog.e("FatalErrorRecoverynetwork is not connected. so, skip!");
        } else { //network is connected. Now, check if there is any account requesting
            if (isThereAccountForFatalRecovery()) {
                // iterate over a copy, processing may change the map
                for (int accId : new ArrayList<Integer>(sInitSyncingMapForFatalError.keySet())) {
                    LGEmailLog.i("FatalErrorRecoveryFatal recovery start- accountId: " + accId);
                    processFatalError(accId);
                }

            }
        }
    }

    @Override
    public boolean isRunningFatalRecovery(int accountId) {
        return getFatalStepForFatalRecovery(accountId) == FATAL_STEP.RUNNING;
    }

    @Override
    public boolean isPendingFatalRecovery(int accountId) {
        return getFatalStepForFatalRecovery(accountId) == FATAL_STEP.PENDING;
    }

    /**
     * Makes one recovery attempt. A vanished account has its request dropped. Otherwise the folder
     * set comes from the map, or on the first attempt from the folders that currently have sync
     * enabled. The account is then re-registered as RUNNING before its data is touched.
     */
    @Override
    public void processFatalError(int accountId) {
        LGEmailLog.d("FatalErrorRecovery processFatalError() AccountId : [" + accountId + "]");
        MailAccount account = mAccController.getAccountIncludeUncompleteEas(accountId);
        if (account == null) { //account doesn't exist
            LGEmailLog.e("FatalErrorRecovery processFatalError() getAccount == null");
            removeRequestFromFatalRecovery(accountId);
        } else {
            Set<String> folderServerIdSet = getSyncableFolderServerIds(account.getPrimaryKey());
            if (folderServerIdSet == null) {
                //this is the first trial to recover fatal accountId.
                //so, remember the list of sync-enabled folders.
                ArrayList<MailFolder> folderList = FolderController.get().getFolderSyncEnable(accountId);
                LGEmailLog.i("FatalErrorRecovery processFatalError() - this account is the first step to recover fatal error.");
                folderServerIdSet = new HashSet<String>();
                for (MailFolder mailFolder : folderList) {
                    folderServerIdSet.add(mailFolder.getServerID());
                }
            } else {
                LGEmailLog.i("FatalErrorRecovery processFatalError() - this account is already in the fatal recovery process");
            }
            addInitSyncForFatalRecovery(accountId, folderServerIdSet);

            //get current used folder
            int folderId=mAccController.getCurrentUsedFolderId();
            String folderServerId="";
            if (folderId>0) {
                folderServerId = folderController.getFolderbyID(folderId).getServerID();
                LGEmailLog.i("FatalErrorRecovery - folderId: " + folderId);
            }

            //delete old account data
            String selection = "_id="+accountId;
            try {
                Context c = GlobalEnvironment.getApplicationContext();
                // check mSyncKey first. if it has info, remove it.
                String syncKey = Account.restoreAccountWithId(c, accountId).mSyncKey;
                if (!TextUtils.isEmpty(syncKey)) {
                    int delete = c.getContentResolver().delete(buildUri(accountId), selection, null);
                    if (delete > 0) {
                        LGEmailLog.i("FatalErrorRecovery processFatalError() - deleteAccountData IS eMSR_SUCCESS DeleteRows : "
                                + delete);
                    }
                }
            } catch (Exception e) {
                updateFatalRecoveryStatus(accountId, FATAL_STEP.PENDING);
                LGEmailLog.i("FatalErrorRecovery processFatalError() - deleteAccountData NOT eMSR_SUCCESS");
            }

            // add account
            EventController eventController = new EventController(GlobalEnvironment.getApplicationContext());
            EmailEngineReqData d = AsyncEventSet.createVerifyAccountReq(account, false)
                    .setEndTaskOnWorker(new EndTaskFatalErrorRecovery(this)).andSetServerId(folderServerId);
            if (eventController.verifyAccount(d) != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.e("FatalErrorRecoveryprocessFatalError() - 4.fail to add account");
                updateFatalRecoveryStatus(accountId, FATAL_STEP.PENDING);
            } else {
                LGEmailLog.d("FatalErrorRecovery processFatalError() - 4. Add account request posted to interface");
            }

        }
    }
    private Uri buildUri(long accountId) {
        StringBuilder b = new StringBuilder();
        b.append("content://");
        b.append(EmailContent.AUTHORITY);
        b.append("/");
        b.append("uiAccountData");
        b.append((accountId == -1) ? "" : "/" + accountId);
        return Uri.parse(b.toString());
    }

}
