/*
 * Acts as the app's entry activity: it decides where a launch should go and usually starts another
 * screen and finishes itself. onCreate first checks a watch-relay request, then tries a fixed
 * chain of handlers in order: checkIntentExtra for system add-account requests, checkIntentAction
 * for setup-wizard, shortcut and view intents, restoreFromBackup for leftover backup archives, and
 * checkNewAccountAction; the first that handles the launch wins. When none does, resolveAccount
 * opens the last usable account's mailbox after a short delay, or starts account setup. The
 * inputStream and outputStream fields are shared between the file-copy helper and the
 * legacy-migration cleanup.
 */
package com.lge.email.ui.setupwizard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.command.CommandRequester;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSyncController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.RestoreAccountSettingValues;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.mdm.MDMConfigListener;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.backup.BackupAndRestore;
import com.lge.email.ui.intent.FloatableWindowHandler;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.setupwizard.policy.PolicyDeleteAccount;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.EncoderDecoder;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.ExtLinkedUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.CancelKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Most routes end in finish(), so this activity normally stays on screen only while the setup
 * wizard runs or while it waits for a result in onActivityResult.
 */
public class Welcome extends Activity {
    /**
     * check AddAccountTypeFromSystem
     */
    private boolean checkIntentExtra(Intent intent, SetAccountData setAccountData) {
        // Stays true for every handled case, including the account-limit refusal and a permission
        // request that finishes the activity, so onCreate stops there. It becomes false only for
        // an unknown or absent type, so in that case onCreate still runs the later checks.
        boolean result = true;
        // 0: normal mail add, 1: Exchange add, 2: all types add
        int addAccountFromSystem = intent.getIntExtra("AddAccountTypeFromSystem", -1);
        LGEmailLog.i("[welcome] checkIntentExtra: addAccountFromSystem is " + addAccountFromSystem);

        // The account limit is checked only for types 0 and 1. For example, extra 1 with the
        // maximum reached shows a toast, returns RESULT_CANCELED to the caller and finishes, and
        // setup is never started.
        if ((addAccountFromSystem == 0 || addAccountFromSystem == 1)
            && !AccountController.get().checkMaxAccount()) {
            ToastEx.showToast(this, getString(R.string.sp_cannot_add_more_accounts), Toast.LENGTH_SHORT);
            setResult(RESULT_CANCELED);
            finish();
        } else if (addAccountFromSystem == 0) {
            // requestNotifyPermissions returns true when it has started a permission request, so
            // setup is skipped and this activity closes instead.
            if (requestNotifyPermissions()) {
                finish();
                result = true;
            } else {
                startAccountSetup(setAccountData
                        .setFromStart(SetAccountData.FromStart.ACCOUNT_AND_SYNC_NORMAL_ADD));
            }
        } else if (addAccountFromSystem == 1) {
            if (requestNotifyPermissions()) {
                finish();
                result = true;
            } else {
                startAccountSetup(setAccountData
                        .setFromStart(SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD));
            }
        } else if (addAccountFromSystem == 2) {
            // Type 2 skips both the account-limit check and the permission request and goes
            // straight to setup.
            startAccountSetup(setAccountData
                    .setFromStart(SetAccountData.FromStart.ACCOUNT_AND_SYNC_ALL_TYPE_ADD));
        } else {
            // The default of -1 means the extra was absent, so the launch is left to the next
            // check in onCreate.
            result = false;
        }
        return result;
    }

    /**
     * Rewrites older shortcut bundles in place. For example, Target "maillist" with SortMode
     * "shortcut_normal_inbox" becomes Target "shortcut_normal_inbox", which then routes to the
     * shortcut branch of checkIntentAction. The same Bundle object is returned.
     */
    private Bundle convertBundleForVersionUpgrade(Bundle extras) {
        String targetFragment = extras.getString("Target", "");
        String sortMode = extras.getString("SortMode", "");
        if (targetFragment.equalsIgnoreCase("maillist")
                && sortMode.equalsIgnoreCase("shortcut_normal_inbox")) {
            extras.putString("Target", "shortcut_normal_inbox");
            LGEmailLog.i("[welcome] [convertBundleCuzVersionUpgrade]," +
                    " target converted to shortcut_normal_inbox");
        }
        return extras;
    }

    /**
     * Only logs the intent. The catch covers a null Bundle from getExtras, since the first extras
     * lookup would then throw and a logging failure must not stop routing.
     */
    private void printIntentData(Intent intent) {
        try {
            LGEmailLog.i("[welcome] printIntentData: " + intent.getAction().toString());
            Bundle extras = intent.getExtras();
            String targetFragment = extras.getString("Target", "no target");
            int accountId = extras.getInt("AccountId", -1);
            int folderId = extras.getInt("FolderId", -1);
            int mailId = extras.getInt("MailId", -1);
            int maillistTypeSwigValue = extras.getInt("MaillistType",
                    MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
            MAILLISTTYPE mMaillistType = EnumUtil.swigToEnum(MAILLISTTYPE.class,
                    maillistTypeSwigValue);
            String sortMode = extras.getString("SortMode", "no sort mode");
            String emailAddress = extras.getString("email_address", "");
            String removeShortCutName = extras.getString("ShortcutName", "");
            LGEmailLog.i("[welcome] == printIntentData:start == ");
            LGEmailLog.i("[welcome] targetFragment : " + targetFragment
                        + ", mAccountId : " + accountId
                        + ", mFolderId : " + folderId
                        + ", mMailId : " + mailId
                        + ", maillistTypeSwigValue : " + maillistTypeSwigValue
                        + ", mMaillistType : " + mMaillistType
                        + ", sortMode : " + sortMode
                        + ", emailAddress : " + emailAddress
                        + ", removeShortCutName : " + removeShortCutName);
            LGEmailLog.i("[welcome] == printIntentData:end == ");
        } catch (Exception e) {
            LGEmailLog.w("[welcome] == printIntentData: failed == ");
        }
    }

    /**
     *
     * @param intent
     * @param setAccountData
     * @return: if intent is (Maillist or Detail), finish(); return true;
     */
    private boolean checkIntentAction(Intent intent,
            SetAccountData setAccountData) {
        // Returns true only from branches that have handled the launch. A maillist target with an
        // unknown sort mode and an unknown target return false, so onCreate goes on to its later
        // checks.
        boolean result = false;
        if (intent == null || intent.getAction() == null) {
            LGEmailLog.i("[welcome] checkIntentAction: intent is null ");
            return false;
        } else {
            printIntentData(intent);
        }
        // Setup-wizard launch. The SetupWizard extra picks the start mode, and NORMAL_START is
        // kept when there are no extras at all.
        if ("com.lge.intent.action.EMAIL_SETUP_WIZARD_ACCOUNT".equals(intent.getAction())) {
            setTheme(R.style.Theme_SetupWizard);

            Bundle extras = intent.getExtras();
            // untrusted factory reset flag
            Boolean bUntrustedFRFlag = false;
            SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;
            if (extras != null) {
                String setupWizardString = extras.getString("SetupWizard");
                LGEmailLog.v("[Setup]setupWizardString : " + setupWizardString);
                // Select the setup wizard type
                if ("App_VerizonSetupSummary".equals(setupWizardString)
                        || "AppSetupWizard".equals(setupWizardString)) {
                    fromStart = SetAccountData.FromStart.APP_SETUP_WIZARD;
                } else if ("LG_VerizonSetupSummary".equals(setupWizardString)) {
                    fromStart = SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY;
                } else {
                    fromStart = SetAccountData.FromStart.START_SETUP_WIZARD;
                }
                // The UntrustedFR extra, false when absent, is passed to setTrustedFactory as it
                // is.
                setAccountData.setTrustedFactory(extras.getBoolean("UntrustedFR", false));
            }

            // Unlike startAccountSetup, startSetupWizard does not finish, so Welcome stays alive
            // beneath the wizard.
            startSetupWizard(setAccountData.setFromStart(fromStart));
            return true;
        } else if ("com.lge.email.action.MAILBOX_ACTIVITY".equals(intent.getAction())
                || "com.lge.email.action.noprev.MAILBOX_ACTIVITY".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                LGEmailLog.w("cannot get bundle. start default scenario.");
                return false;
            }

            // The conversion has to run before Target is read, or legacy inbox shortcuts would be
            // treated as plain maillist targets.
            extras = convertBundleForVersionUpgrade(extras);
            String targetFragment = extras.getString("Target");
            int accountId = extras.getInt("AccountId", -1);
            int folderId = extras.getInt("FolderId", -1);
            // A missing FolderType falls back to the default inbox, and a missing MaillistType
            // falls back to the normal mailbox.
            int folderTypeSwigValue = extras.getInt("FolderType",
                    EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
            EFOLDER_TYPE mFolderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class, folderTypeSwigValue);
            int maillistTypeSwigValue = extras.getInt("MaillistType",
                    MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
            MAILLISTTYPE mMaillistType = EnumUtil.swigToEnum(MAILLISTTYPE.class,
                    maillistTypeSwigValue);

            // When startMaillistActivity rejects the sort mode, nothing is launched and control
            // falls through to return false, so the default routing in onCreate takes over.
            if (targetFragment.equalsIgnoreCase("maillist")) {
                String sortMode = extras.getString("SortMode");
                // This value is passed on as maillistMode: 1 adds a sync on open and 2 opens
                // straight into search.
                int isSearchMode = extras.getInt("extra_app_shortcut", 0);
                LGEmailLog.d("checkIntentAction:isSearchMode = " + isSearchMode);
                if (startMaillistActivity(sortMode, accountId, folderId, mFolderType,
                        mMaillistType, isSearchMode)) {
                    finish();
                    return true;
                }
            } else if (targetFragment.equalsIgnoreCase("sms_sync_sentbox")) {
                // Opens the given folder with a sync requested. The builder is cast back because
                // the chained setters return the base builder type.
                MailboxContext.Builder builder = (MailboxContext.Builder) new MailboxContext.Builder()
                    .setAccountId(accountId)
                    .setFolderId(folderId)
                    .setFolderType(mFolderType)
                    .setMailListType(mMaillistType);
                builder.setOptional(MailboxContextBase.OPTIONAL.SYNC);
                MailboxIntentHandler.actionMailboxActivity(this, (MailboxContext) builder.build(), true);
                finish();
                return true;
            } else if (targetFragment.equalsIgnoreCase("shortcut_normal_inbox")) {
                LGEmailLog.d("[Shortcut]Normal inbox intentn from shortcut!!!");

                // The shortcut carries an encoded address. It is decoded with EncoderDecoder's key
                // and compared with the current address of the account with that id, so a shortcut
                // whose id now belongs to another account is caught.
                String mEmailAddress = "";
                String emailAddress = extras.getString("email_address", "");
                String decodeEmail = EncoderDecoder.decoder(emailAddress, EncoderDecoder.getKey());

                MailAccount account = AccountController.get().getAccount(accountId);
                mEmailAddress = account.getMailAddress();

                // A null address is turned into an empty string so the equals comparison below
                // cannot throw.
                if (null == mEmailAddress) {
                    mEmailAddress = "";
                }

                LGEmailLog.d("[Shortcut] EmailAddress : " + mEmailAddress + " / " + decodeEmail + " / " + folderId);

                // A primary key of -1 is taken to mean that no account has this id. A stale
                // shortcut closes every registered activity and removes itself by its ShortcutName
                // before this activity finishes.
                if (account.getPrimaryKey() == -1 || !mEmailAddress.equals(decodeEmail)) {
                    String removeShortCutName = extras.getString("ShortcutName", "");
                    ToastEx.showToast(this, getString(R.string.sp_this_account_not_exist), Toast.LENGTH_SHORT);
                    LGEmailLog.d("[Shortcut]This account is not exist : " + accountId + " or RemoveShortCutName : " + removeShortCutName);
                    ActivityController.get().finishAllActivity();
                    ExtLinkedUtil.uninstallShortcutFromWelcome(getApplicationContext(), removeShortCutName);
                    finish();
                } else {
                    // The inbox id stored in the shortcut may be out of date. For example, a
                    // shortcut saved with folder 12 whose account inbox is now 15 opens folder 15
                    // and logs the change.
                    int inboxId = account.getInBoxID();
                    if (folderId != inboxId) {
                        LGEmailLog.w("[Shortcut] InboxID changed >> " + folderId + " to " + inboxId);
                        folderId = inboxId;
                    }

                    MailboxContext mailboxContext = (MailboxContext) new MailboxContext.Builder()
                            .setAccountId(accountId)
                            .setFolderId(folderId)
                            .setFolderType(mFolderType)
                            .setMailListType(mMaillistType)
                            .setOptional(MailboxContextBase.OPTIONAL.SYNC)
                            .build();
                    MailboxIntentHandler.actionMailboxActivity(this, mailboxContext, true);
                    finish();
                }
                // Returns true on both the stale and the valid path because each of them has
                // already finished the activity.
                return true;
            } else if (targetFragment.equalsIgnoreCase("detailview")) {
                int mailId = extras.getInt("MailId", -1);
                startDetailView(accountId, folderId, mailId, mMaillistType);
                finish();
                return true;
            } else if (targetFragment.equalsIgnoreCase("folder_list")) {
                // With folderToSync false the activity just finishes and opens nothing. With true,
                // the account opens with the folders-to-sync option.
                boolean reSync = extras.getBoolean("folderToSync", false);
                if (reSync) {
                    MailboxContext mailboxContext = (MailboxContext) new MailboxContext.Builder()
                            .setAccountId(accountId)
                            .setOptional(MailboxContextBase.OPTIONAL.FOLDERS_TO_SYNC)
                            .build();
                    MailboxIntentHandler.actionMailboxActivity(this, mailboxContext, true);
                }
                finish();
                return true;
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // App-index style link: for data ending in "/42", mail 42 is looked up. If it is found
            // its detail view opens; otherwise a toast is shown and the combined inbox opens.
            String dataString = intent.getDataString();
            if (dataString == null) {
                return false;
            }
            // the mail id is the last path segment of the data
            String mailId = dataString.substring(dataString.lastIndexOf("/") + 1, dataString.length());
            MailHeader header = MessageController.get().getHeader(Integer.parseInt(mailId));
            if (header != null) {
                startDetailView(header.getAccountId(), header.getFolderID(), Integer.parseInt(mailId),
                        MAILLISTTYPE.NORMAL_MAILBOX);
            } else {
                ToastEx.showToast(this, getString(R.string.sp_email_connot_find_this_content), Toast.LENGTH_SHORT);
                startMaillistActivity("combined", -1, -1, EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX,
                        MAILLISTTYPE.COMBINED_INBOX, 0);
            }
            finish();
            result = true;
        }
        return result;
    }

    /**
     * Maps sortMode to the folder and list type: "combined" and "combined_outbox" use the combined
     * folders and ignore the passed types, and "normal_inbox" uses the passed types. Any other
     * value launches nothing and returns false. maillistMode adds sync (1) or search entry (2) on
     * top.
     */
    private boolean startMaillistActivity(String sortMode, int accountId, int folderId,
            EFOLDER_TYPE mFolderType, MAILLISTTYPE mMaillistType, int maillistMode) {
        boolean result = false;
        LGEmailLog.i("[welcome] ACTION_START_MAILBOX_ACTIVITY(maillist)-" + " targetFragment: "
                + "maillist" + ", sortMode: " + sortMode);

        MailboxContext.Builder builder = (MailboxContext.Builder) new MailboxContext.Builder()
            .setAccountId(accountId)
            .setFolderId(folderId);

        if (sortMode.equalsIgnoreCase("combined")) {
            builder.setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX);
            builder.setMailListType(MAILLISTTYPE.COMBINED_INBOX);
            result = true;
        }
        if (sortMode.equalsIgnoreCase("combined_outbox")) {
            builder.setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX);
            builder.setMailListType(MAILLISTTYPE.COMBINED_OUTBOX);
            result = true;
        }
        if (sortMode.equalsIgnoreCase("normal_inbox")) {
            builder.setFolderType(mFolderType);
            builder.setMailListType(mMaillistType);
            result = true;
        }
        switch (maillistMode) {
            case 1:
                builder.setOptional(MailboxContextBase.OPTIONAL.SYNC);
                break;

            case 2:
                builder.setOptional(MailboxContextBase.OPTIONAL.ENTER_TO_SEARCH);
                break;

            case 0:
            default:
                break;
        }
        // The shortcut usage log is sent before the launch decision, so it is sent even when the
        // sort mode is rejected.
        sendAppShortcutLog(sortMode, maillistMode);
        if (result && null != builder) {
            MailboxIntentHandler.actionMailboxActivity(this, (MailboxContext) builder.build(), true);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Logs app-shortcut use only for the combined sort mode: mode 1 is logged as all accounts and
     * mode 2 as search. Other combinations log nothing.
     */
    private void sendAppShortcutLog (String sortMode, int maillistMode) {
        if (sortMode.equalsIgnoreCase("combined")) {
            switch (maillistMode) {
                case 1:
                    FeatureLoggingUtil.sendMLTLog("AppShortCut", "All_accounts");
                    break;
                case 2:
                    FeatureLoggingUtil.sendMLTLog("AppShortCut", "Search");
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Opens one message after checking it still exists. With folderId above 0, the mail's stored
     * folder must equal folderId (mail 42 stored in folder 7 but asked for in 9 gives a toast and
     * returns). Otherwise only its header must exist. Callers finish whether or not the view
     * opened.
     */
    private void startDetailView(int accountId, int folderId, int mailId,
            MAILLISTTYPE mMaillistType) {
        LGEmailLog.i("[welcome] ACTION_START_MAILBOX_ACTIVITY(detailview)-" + " accountId: "
                + accountId + ", folderId: " + folderId + ", mailId: " + mailId
                + ", mailListType : " + mMaillistType);

        // do nothing while a command for this account is running
        if (CommandRequester.isCommandBusy(CancelKeys.forAccount((long) accountId))) {
            return;
        }

        if (folderId > 0) {
            if (MessageController.get().getFolderIdByMailId(mailId) != folderId) {
                LGEmailLog.i("[welcome] folder check: mail is not exist...");
                ToastEx.showToast(this, getResources().getString(R.string.sp_the_message_does_not_exist),
                        Toast.LENGTH_SHORT);
                return;
            }
        } else {
            if (MessageController.get().getHeader(mailId) == null) {
                LGEmailLog.i("[welcome] header check: mail is not exist...");
                ToastEx.showToast(this, getResources().getString(R.string.sp_the_message_does_not_exist),
                        Toast.LENGTH_SHORT);
                return;
            }
        }

        // This default is always replaced, because every listed type and the default case assign a
        // folder type.
        EFOLDER_TYPE folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;
        switch (mMaillistType) {
            case COMBINED_INBOX:
                folderType = EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX;
                break;
            // COMBINED_OUTBOX falls through, so its folder type is read from the stored folder
            // like a normal mailbox.
            case COMBINED_OUTBOX:

            case NORMAL_MAILBOX:
            default:
                folderType = FolderController.get().getFolderbyID(folderId).getFolderType();
                break;
        }
        MailboxIntentHandler
                .actionMailboxActivityWithMailId(
                    this,
                    (MailboxContext) new MailboxContext.Builder()
                            .setAccountId(accountId)
                            .setFolderId(folderId)
                            .setFolderType(folderType)
                            .setMailListType(mMaillistType)
                            .build(),
                    mailId
                    );
    }

    /**
     * Finishes right after starting setup, so callers need not finish themselves.
     */
    private void startAccountSetup(SetAccountData setAccountData) {
        SetupWizardIntentHandler.startAccountSetup(this, setAccountData);
        finish();
    }

    private void startSetupWizard(SetAccountData setAccountData) {
        SetupWizardIntentHandler.startSetupWizard(this, setAccountData);
    }

    /**
     * Open the given mailbox.
     */
    protected void openMailbox(int autoAccountId, int autoInboxId) {

        MailboxContext mailboxContext = null;
        int lastFolder = EmailCommonPreferences.getPreferences()
                .getIntValue("lastFolder", EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
        EFOLDER_TYPE eFolderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class, lastFolder);
        switch (eFolderType) {
            case eFOLDER_TYPE_COMBINED_INBOX:
            case eFOLDER_TYPE_COMBINED_SENT:
            case eFOLDER_TYPE_COMBINED_DRAFT:
            case eFOLDER_TYPE_COMBINED_OUTBOX:
            case eFOLDER_TYPE_COMBINED_STARRED:
            case eFOLDER_TYPE_COMBINED_FLAGGED:
            case eFOLDER_TYPE_COMBINED_VIP:
                List<MailAccount> accountList = AccountController.get().getAccountList();
                if (accountList.size() > 1) {
                    mailboxContext = (MailboxContext) new MailboxContext.Builder()
                            .setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX)
                            .setMailListType(MAILLISTTYPE.COMBINED_INBOX)
                            .setOptional(MailboxContextBase.OPTIONAL.SYNC)
                            .build();
                } else {
                    mailboxContext = (MailboxContext) new MailboxContext.Builder()
                            .setAccountId(autoAccountId)
                            .setOptional(MailboxContextBase.OPTIONAL.SYNC)
                            .setFolderId(autoInboxId)
                            .build();
                }
                break;
            default:
                mailboxContext = (MailboxContext) new MailboxContext.Builder()
                        .setAccountId(autoAccountId)
                        .setOptional(MailboxContextBase.OPTIONAL.SYNC)
                        .setFolderId(autoInboxId)
                        .build();
        }

        // A floating launch opens in a floating window instead of the normal mailbox screen.
        if (getIntent().getBooleanExtra("com.lge.app.floating.launchAsFloating", false)) {
            openInFloatingWindow(mailboxContext);
        } else if (EmailCommonPreferences.getPreferences().getIntValue(
                "polocy_delete_primary_key", -2) == -2) {
            MailboxIntentHandler.actionMailboxActivityForStart(this, mailboxContext, true);
            overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
        }
        finish();
    }

    /**
     * The floating window is refused with the same toast either when an MDM configuration is
     * active or when polocy_delete_primary_key holds a value other than -2.
     */
    private void openInFloatingWindow(MailboxContext mailboxContext) {
        if (MDMConfigListener.configIsActive()) {
            ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                    GlobalEnvironment.getApplicationContext().getString(R.string.sp_qslide_is_unavailable));
        } else {
            if (EmailCommonPreferences.getPreferences().getIntValue(
                    "polocy_delete_primary_key", -2) == -2) {
                FloatableWindowHandler.launchEmailAsFloatingMode2(this, mailboxContext);
            } else {
                ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                        GlobalEnvironment.getApplicationContext().getString(R.string.sp_qslide_is_unavailable));
            }
        }
    }

    /**
     * With at least one account, selectAccount picks one; if it is usable its inbox opens after a
     * delay. An active MDM configuration returns without opening anything and without finishing.
     * With no accounts or no usable account, setup starts unless a permission request is started
     * first.
     */
    private void resolveAccount(SetAccountData setAccountData) {

        LGEmailLog.d("[Shortcut] resolveAccount Call!!!");
        if (AccountController.get().getAccountCount() != 0) {
            MailAccount defaultAccount = selectAccount();
            if (true == isAccountUsable(defaultAccount)) {
                if (MDMConfigListener.configIsActive()) {
                    LGEmailLog.w("jdoe MDM config !!!! dont startMailbaxActivity return");
                    return;
                } else {
                    openMailboxDelayed(defaultAccount.getPrimaryKey(), defaultAccount.getInBoxID());
                    return;
                }
            }
        }
        if (requestNotifyPermissions()) {
            finish();
        } else {
            startAccountSetup(setAccountData);
        }
    }

    /**
     * Sleeps 200 ms on a background thread, then hands openMailbox back to the UI thread, because
     * openMailbox reads the intent, starts activities and finishes. An interruption is only
     * printed, and the mailbox still opens.
     */
    protected void openMailboxDelayed(final int autoAccountId, final int autoInboxId) {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        openMailbox(autoAccountId, autoInboxId);
                    }
                });
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Deletes every file whose name contains "account.zip" or "setting.zip" from the app files
     * directory and from the app backup directory. Because the match uses contains, a name like
     * "old_account.zip" is deleted too. The class is non-static, so it keeps a reference to this
     * activity while it runs.
     */
    public class DeleteBackupFiles extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            for (File file : SetupWizardUtil.getFilesFromPaths(
                    GlobalEnvironment
                            .getApplicationContext()
                            .getFilesDir()
                            .toString())) {
                if (file.getName().contains("account.zip") || file.getName().contains("setting.zip")) {
                    file.delete();
                }
            }

            for (File file : SetupWizardUtil.getFilesFromPaths(GlobalEnvironment.getAppEnvData()
                    .getBackupDirectory())) {
                if (file.getName().contains("account.zip") || file.getName().contains("setting.zip")) {
                    file.delete();
                }
            }
            return null;
        }

    }

    /**
     * Tries candidates in order: the account stored under lastAccountUsed (skipped when it is -1),
     * then the default account, then the first usable account in the list. If none is usable, the
     * last candidate tried is returned, and resolveAccount's own isAccountUsable check rejects it.
     */
    private MailAccount selectAccount() {
        // getAccountController returns the interface type, so the result is cast to reach
        // AccountController methods such as getAccount and getDefaultAccountId.
        AccountController account = (AccountController) getAccountController();
        int accountId = EmailCommonPreferences.getPreferences().getIntValue(
                "lastAccountUsed", -1);
        MailAccount selectedAccount = new MailAccount();
        if (accountId != -1) {
            selectedAccount = account.getAccount(accountId);
        }
        if (!isAccountUsable(selectedAccount)) {
            selectedAccount = account.getAccount(account.getDefaultAccountId());
        }
        if (!isAccountUsable(selectedAccount)) {
            for (MailAccount newAccount : account.getAccountList()) {
                if (true == isAccountUsable(newAccount)) {
                    selectedAccount = newAccount;
                    break;
                }
            }
        }
        return selectedAccount;
    }

    /**
     *
     * MailAccount is in usable state or not
     *
     * @return true if the account exists and, for Exchange, its login is complete
     */
    private boolean isAccountUsable(MailAccount account) {
        // An account is usable when its primary key is not -1 and it is either not an Exchange
        // account or its Exchange login has completed. For example, an Exchange account whose
        // login is still pending counts as unusable.
        return (account.getPrimaryKey() != -1)
                && ((true != account.isExchangeAccount()) || (account.getEasLoginComplete()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 501:
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    LGEmailLog.d("[welcome] onActivityResult - Activity.RESULT_OK");
                } else if (Welcome.RESULT_FIRST_USER == resultCode) {
                    setResult(Welcome.RESULT_FIRST_USER);
                    LGEmailLog.d("[welcome] onActivityResult - Activity.RESULT_FIRST_USER");
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    LGEmailLog.d("[welcome] onActivityResult - Activity.RESULT_CANCELED");
                }
                finish();
                break;
            default:
                LGEmailLog.d("[welcome] onActivityResult Default finish()");
                finish();
                break;
        }
    }

    /**
     * Holds the stream most recently opened by copyFileOrDirectory, so migrateLegacyFiles can
     * close it after a failure. It is not reset to null after closing.
     */
    InputStream inputStream = null;

    /**
     * Output counterpart of inputStream, shared in the same way.
     */
    OutputStream outputStream = null;

    /***
     * Restore preference Data & AccountData in backup folder and check
     * shouldRestoreAccount.
     *
     * @return
     */
    private boolean restoreFromBackup() {

        boolean isRestore41 = false;
        boolean isRestore60 = false;
        // The "/backup" segment next to File.separator produces a doubled separator, which
        // java.io.File collapses, so the path is the files directory's backup/account.zip.
        File dataFolder = new File(GlobalEnvironment.getApplicationContext().getFilesDir()
                .toString().concat(File.separator).concat("account.zip"));
        File backupFolder =
            new File(
                    GlobalEnvironment.getApplicationContext().getFilesDir().toString()
                            .concat(File.separator)
                            .concat("/backup")
                            .concat(File.separator)
                            .concat("account.zip"));
        File afterNStoreFolder =
               new File(GlobalEnvironment.getAppEnvData().getBackupDirectory()
                            .concat(File.separator)
                            .concat("account.zip"));
        BackupAndRestore backupAndRestore = new BackupAndRestore();

        // Migration runs only when the legacy archive exists and no backup copy does, so an
        // existing backup is never overwritten.
        if (true == dataFolder.exists() && !backupFolder.exists()) {
            migrateLegacyFiles();
        }

        if (true == backupFolder.exists()) {
            // The static restore lists are cleared before each attempt and again after a failure,
            // so data from an earlier or failed attempt cannot carry over.
            MailAccount.setToNullRestoreAccountList();
            RestoreAccountSettingValues.setToNullRestoreAccountSettingValueList();

            // The restore result is kept so the archives can be deleted when it fails.
            isRestore41 = backupAndRestore.restoreFrom41To60(this);

            if (false == isRestore41) {
                // The deletion runs as an AsyncTask, so this method returns without waiting for
                // the files to go.
                DeleteBackupFiles deleteBackupFiles = new DeleteBackupFiles();
                deleteBackupFiles.execute();
                MailAccount.setToNullRestoreAccountList();
                RestoreAccountSettingValues.setToNullRestoreAccountSettingValueList();
            }
            LGEmailLog.x("Restore from 6.41.x version success :" + isRestore41);
        }

        // This location is checked on its own, so it is restored even when the files/backup
        // archive was already handled above.
        if (true == afterNStoreFolder.exists()) {
            MailAccount.setToNullRestoreAccountList();
            RestoreAccountSettingValues.setToNullRestoreAccountSettingValueList();

            isRestore60 = backupAndRestore.restore(this);
            if (false == isRestore60) {
                DeleteBackupFiles deleteBackupFiles = new DeleteBackupFiles();
                deleteBackupFiles.execute();
                MailAccount.setToNullRestoreAccountList();
                RestoreAccountSettingValues.setToNullRestoreAccountSettingValueList();
            }
            LGEmailLog.x("Restore from 6.60.x version success :" + isRestore60);
        }
        LGEmailLog.d("Restore end");
        if (true == isRestore41 || true == isRestore60) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies account.zip and setting.zip from the files directory into files/backup, then deletes
     * the originals only when no IOException escaped. A missing source file raises
     * FileNotFoundException, which copyFileOrDirectory catches itself, so the originals are still
     * deleted in that case.
     */
    private void migrateLegacyFiles() {
        File backupFolder =
                new File(
                        GlobalEnvironment.getApplicationContext().getFilesDir().toString()
                                .concat(File.separator)
                                .concat("/backup")
                                .concat(File.separator)
                                .concat("account.zip"));
        File dataFolder = new File(GlobalEnvironment.getApplicationContext().getFilesDir()
                .toString().concat(File.separator).concat("account.zip"));
        File oldBackupFolder =
                new File(
                        GlobalEnvironment.getApplicationContext().getFilesDir().toString()
                                .concat(File.separator)
                                .concat("/backup")
                                .concat(File.separator)
                                .concat("setting.zip"));
        File oldDataFolder = new File(GlobalEnvironment.getApplicationContext().getFilesDir()
                .toString().concat(File.separator).concat("setting.zip"));
        boolean isCompleteBackup = true;
        try {
            LGEmailLog.d("File copy from 40 to 41");
            // account.zip is copied first. If its copy throws, setting.zip is not attempted, and
            // neither original is deleted.
            copyFileOrDirectory(dataFolder, backupFolder);
            copyFileOrDirectory(oldDataFolder, oldBackupFolder);
        } catch (IOException e) {
            isCompleteBackup = false;
            e.printStackTrace();
            try {
                // Closes whatever streams the failed copy left in the shared fields. A failure
                // while closing is only printed.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (isCompleteBackup) {
            if (dataFolder.exists()) {
                dataFolder.delete();
            }
            if (oldDataFolder.exists()) {
                oldDataFolder.delete();
            }
        }

    }


    /***
     * Copies src file to dst file. If the dst file does not exist, it is
     * created
     * @param dataFolder
     * @param backupFolder
     * @throws IOException
     */
    private void copyFileOrDirectory(File dataFolder, File backupFolder)
            throws IOException {
        // A directory is copied recursively: the target directory is created if missing and each
        // child is copied to the same name beneath it. A plain file is streamed across in
        // 1024-byte chunks after making sure files/backup exists. A missing file is caught and
        // printed; any other failure reaches the caller as an IOException.
        if (dataFolder.isDirectory()) {
            if (!backupFolder.exists()) {
                backupFolder.mkdir();
            }
            if (dataFolder != null) {
                final String[] list = dataFolder.list();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        copyFileOrDirectory(
                                new File(dataFolder, list[i]),
                                new File(backupFolder, list[i]));
                    }
                }
            }
        } else {
            try {
                inputStream = new FileInputStream(dataFolder);

                // Creates only files/backup itself, using mkdir and not mkdirs, so any deeper
                // parent of backupFolder must already exist.
                File file = new File(GlobalEnvironment.getApplicationContext()
                        .getFilesDir() + "/backup");
                if (!file.exists()) {
                    file.mkdir();
                }

                outputStream = new FileOutputStream(backupFolder);
                byte[] buffer = new byte[1024];
                int read;
                // The loop stops when read returns -1 at end of file. It cannot return 0 here
                // because the buffer is never empty.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
            }  catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            } finally {
                // Both streams are closed in the finally block, so a failed copy still releases
                // them. The output stream is closed first.
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }


    /**
     *
     * Request the permissions needed before the first account is set up
     *
     *
     * @return true if a permission request was started
     */
    private boolean requestNotifyPermissions() {
        // Requests the contact, phone-state, storage, SMS and location permissions in one batch,
        // but only when Util.isDomesticModel is true and no account exists yet. Returns true only
        // when PermissionHelper has started a request, and callers then finish instead of starting
        // setup.
        boolean isSystemApp = Util.isDomesticModel();
        int accountNum = AccountController.get().getAccountCount();
        LGEmailLog.d("[welcome] [requestAllPermissionToNotifyPermissions] isSystemApp ? "
                + isSystemApp + ", accountNum ? " + Integer.toString(accountNum));

        boolean isRequestPermission = false;
        if (isSystemApp && accountNum <= 0) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(Manifest.permission.READ_CONTACTS);
            list.add(Manifest.permission.READ_PHONE_STATE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            list.add(Manifest.permission.RECEIVE_SMS);
            list.add(Manifest.permission.SEND_SMS);

            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            final boolean isOverMarshmallow = true;
            isRequestPermission = PermissionHelper.requestPermissionsIfNeeded(this, list,
                    isOverMarshmallow);
        } else {
            LGEmailLog.d("[welcome] [requestAllPermissionToNotifyPermissions] dont request all permission, permission will be requested on demand");
        }

        return isRequestPermission;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Window window = getWindow();
        int[] attrs = {android.R.attr.windowBackground};
        TypedArray typedArray = obtainStyledAttributes(attrs);
        Drawable drawable = typedArray.getDrawable(0);
        if (window != null && drawable != null) {
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreate()");
        Intent intent = getIntent();

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {  // For App index recent result

            final String dataString = intent.getDataString();
            if (dataString == null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            String mailId = dataString.substring(dataString.lastIndexOf("/") + 1, dataString.length());
            if (mailId == null || mailId.length() <= 0) {
                super.onCreate(savedInstanceState);
                LGEmailLog.e("Out of date AppIndexing. Email already removed");
                finish();
                return;
            }
        }

        super.onCreate(savedInstanceState);

        // The battery-low toast depends on a flag that SystemUtil keeps; this code only reads it.
        LGEmailLog.i("[isAppOnTop] m_BatteryStatusLowForUI = " + SystemUtil.m_BatteryStatusLow);
        if (SystemUtil.m_BatteryStatusLow) {
            SettingsUtil.showBatteryLowToast();
        }

        setContentView(R.layout.activity_main);

        // Registers with ActivityController so finishAllActivity can close this screen too.
        // onDestroy removes it again.
        ActivityController.get().registerActivity(this);

        ScreenUtil.checkScreenSize(this);
        ScreenUtil.setSplitViewMode(this);

        Util.getEmailLogStatus();

        final AccountSyncController accountSyncController = new AccountSyncController();
        // Reconciling the email accounts with the system accounts runs through Util.runAsync, so a
        // mismatch does not hold up routing.
        if (AccountSyncController.get().hasMismatchInAccounts(this)) {
            LGEmailLog.x("[Setup] Account & Sync EmailAccount & SystemAccount is miss match go AccountSync");
            Util.runAsync(new Runnable() {
                @Override
                public void run() {
                    AccountSyncController.reconcileAccountsSync(Welcome.this, false);
                }
            });
        }
        if (PolicyDeleteAccount.isAccountDeleting()) {
            PolicyDeleteAccount.startDeleteAccountJob(this);
        }
        SetAccountData setAccountData = new SetAccountData();
        // The floating state is reset only on a normal launch, so a launch meant to open as a
        // floating window keeps it.
        if (!getIntent().getBooleanExtra("com.lge.app.floating.launchAsFloating", false)) {
            FloatingUtil.resetFloatingState(this);
        }

        // For Email watch relay message
        final String wearSyncServerId = intent.getStringExtra("syncServerId");
        final String mailaddressForWatch = intent.getStringExtra("account_address");
        LGEmailLog.d("[W2_Email][Q_RELAY_EMAIL_VIEW] syncServerId = " + wearSyncServerId + " / mailaddressForWatch = " + mailaddressForWatch);
        if (null != wearSyncServerId && null != mailaddressForWatch) {
            MailAccount account = AccountController.get().getAccountByAddress(mailaddressForWatch);
            if (null == account || account.getPrimaryKey() < 1) {
                LGEmailLog.w("[W2_Email][Q_RELAY_EMAIL_VIEW] no account :: move ProviderList!!");
                startAccountSetup(setAccountData.setFromStart(SetAccountData.FromStart.ACCOUNT_AND_SYNC_ALL_TYPE_ADD));
                return;
            }
        }

        // The handlers run in this fixed order and the first one to return true ends routing. A
        // successful restore finishes here, because restoreFromBackup does not finish by itself.
        if (true == checkIntentExtra(intent, setAccountData)) {
            LGEmailLog.i("[welcome] checkIntentExtra is true, so return.");
        } else if (true == checkIntentAction(intent, setAccountData)) {
            LGEmailLog.d("[Shortcut] checkIntentAction return true !!");
        } else if (true == restoreFromBackup()) {
            LGEmailLog.i("[welcome] checkBackupAndRestore is true, so return.");
            finish();
        } else {
            // Without a NEW_ACCOUNT action, the last usable account is opened or setup starts.
            if (false == checkNewAccountAction(intent, setAccountData)) {
                resolveAccount(setAccountData);
            }
        }

    }

    @Override
    protected void onResume() {
        LGEmailLog.i("[lifecycle]--onResume()");
        super.onResume();
        // Turns the MDM configuration display on while this activity is in front; onPause turns it
        // off again.
        MDMUpdateManager.get().updateConfigDisplay(this, true);
        LGEmailLog.d("[welcome] There is no Resume in Welcome Activity");
    }

    @Override
    protected void onPause() {
        LGEmailLog.i("[lifecycle]--onPause()");
        super.onPause();
        MDMUpdateManager.get().updateConfigDisplay(this, false);
    }

    @Override
    protected void onDestroy() {
        LGEmailLog.i("[lifecycle]--onDestroy()");
        // Unregistered before super.onDestroy, matching the registration made in onCreate.
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    /**
     *
     * @param intent
     * @param setAccountData
     * @return true if the intent asked for a new account and the setup was started
     */
    private boolean checkNewAccountAction(Intent intent,
            SetAccountData setAccountData) {
        // Handles only the NEW_ACCOUNT action, which starts setup with whatever setAccountData
        // already holds. startAccountSetup finishes this activity.
        boolean result = false;
        if ("com.lge.email.action.NEW_ACCOUNT".equals(intent.getAction())) {
            startAccountSetup(setAccountData);
            result = true;
        }
        return result;
    }

    /**
     * Returns the shared AccountController as its interface type; selectAccount casts it back.
     */
    private IAccountController getAccountController() {
        return AccountController.get();
    }
}
