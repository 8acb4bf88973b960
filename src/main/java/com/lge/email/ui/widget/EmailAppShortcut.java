/*
 * Maintains the launcher app shortcuts for the mail app on Android N_MR1 and later.
 * updateAppShortcut, called directly or through the preferences callback registered on first use,
 * replaces the dynamic shortcuts. Compose and search are always present; when more than one
 * account exists, combined inbox, default-account inbox and one other account's inbox are added.
 * It then refreshes pinned shortcuts by id, rebuilding the fixed ones and disabling those whose
 * account is gone. The account list and ShortcutManager are cached in static fields that the
 * helper methods read.
 */
package com.lge.email.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class EmailAppShortcut implements EmailCommonPreferences.IEmailAppShortcutCallback {
    /**
     * Created once, on the first supported update, and registered with EmailCommonPreferences so
     * preference changes can trigger updates.
     */
    private static EmailAppShortcut sInstance = null;
    /**
     * Snapshot taken on each update that finds accounts; getSearchIntent, getMailboxIntent and
     * getSecondAccountId read its size and contents.
     */
    private static ArrayList<MailAccount> sAccountList = null;
    private static ShortcutManager sShortcutManager = null;

    private enum ShortcutType {
        COMPOSE, SEARCH, COMBINED_VIEW, DEFAULT_INBOX, SECOND_INBOX
    }

    /**
     * Fixed shortcut ids. Account-inbox shortcuts use the account's primary key as their id, and
     * updatePinnedShortcuts parses any id not listed here back into an account key.
     */
    private class ShortcutID {
        static final String ID_COMPOSE = "compose";
        static final String ID_SEARCH = "search";
        static final String ID_COMBINED_VIEW = "-1";
    }

    public static void updateAppShortcut() {
        LGEmailLog.i("[EmailAppShortcut] updateAppShortcut IN");
        // ShortcutManager exists only from N_MR1, so older systems return before any system
        // service is requested.
        if (SystemUtil.isRunningNMR1OrLater() == false) {
            LGEmailLog.d("[EmailAppShortcut] SDK version is lower then N_MR1");
            return;
        }

        if (sInstance == null) {
            sInstance = new EmailAppShortcut();
            EmailCommonPreferences.setEmailAppShortcutCallback(sInstance);
        }

        if (sShortcutManager == null) {
            sShortcutManager = GlobalEnvironment.getApplicationContext()
                    .getSystemService(ShortcutManager.class);
        }

        // With no accounts, the dynamic set is cleared, but pinned shortcuts are still refreshed
        // so that account shortcuts get disabled.
        if (!AccountController.get().isThereAccount()) {
            LGEmailLog.d("[EmailAppShortcut] Remove all shortcuts");
            sShortcutManager.removeAllDynamicShortcuts();
            updatePinnedShortcuts();
            return;
        }

        sAccountList = AccountController.get().getAccountList();
        ArrayList<ShortcutInfo> list = new ArrayList<>();
        list.add(createShortcutInfo(ShortcutType.COMPOSE));
        list.add(createShortcutInfo(ShortcutType.SEARCH));

        // Example: one account gives 2 shortcuts (compose, search); two or more accounts give 5.
        if (sAccountList.size() > 1) {
            list.add(createShortcutInfo(ShortcutType.COMBINED_VIEW));
            list.add(createShortcutInfo(ShortcutType.DEFAULT_INBOX));
            list.add(createShortcutInfo(ShortcutType.SECOND_INBOX));
        }

        // setDynamicShortcuts replaces the whole dynamic set, so shortcuts for removed accounts
        // drop out here.
        sShortcutManager.setDynamicShortcuts(list);
        updatePinnedShortcuts();
        LGEmailLog.i("[EmailAppShortcut] updateAppShortcut OUT");
    }

    @Override
    public void callUpdateAppShortcut() {
        EmailAppShortcut.updateAppShortcut();
    }

    private static ShortcutInfo createShortcutInfo(ShortcutType type) {
        LGEmailLog.i("[EmailAppShortcut] getShortcutInfo IN");
        Context context = GlobalEnvironment.getApplicationContext();

        Intent intent = null;
        String accountName = null;
        String id = null;
        // Account icon by default; only the two inbox cases keep it.
        int iconId = R.drawable.lgemail_shortcut_account;

        LGEmailLog.d("[EmailAppShortcut] ShortcutType : " + type);
        switch (type) {
            case COMPOSE:
                id = ShortcutID.ID_COMPOSE;
                accountName = context.getString(R.string.sp_noti_new_email_title_NORMAL);
                iconId = R.drawable.lgemail_shortcut_add;
                intent = getComposeIntent();
                break;
            case SEARCH:
                id = ShortcutID.ID_SEARCH;
                accountName = context.getString(R.string.search_action);
                iconId = R.drawable.lgemail_shortcut_search;
                intent = getSearchIntent();
                break;
            case COMBINED_VIEW:
                id = ShortcutID.ID_COMBINED_VIEW;
                accountName = context.getString(R.string.account_name_display_all);
                iconId = R.drawable.lgemail_shortcut_multi_user;
                intent = getMailboxIntent(-1);
                break;
            case DEFAULT_INBOX:
                int defaultId = AccountController.get().getDefaultAccountId();
                MailAccount MailAccount = AccountController.get().getAccount(defaultId);
                // The primary key becomes the id; updatePinnedShortcuts later reads it back with
                // Integer.parseInt.
                id = String.valueOf(MailAccount.getPrimaryKey());
                accountName = MailAccount.getMailAddress();
                intent = getMailboxIntent(defaultId);
                break;
            case SECOND_INBOX:
                int secondId = getSecondAccountId();
                MailAccount secondaccount = AccountController.get().getAccount(secondId);
                id = String.valueOf(secondaccount.getPrimaryKey());
                accountName = secondaccount.getMailAddress();
                intent = getMailboxIntent(secondId);
                break;
            default:
                id = "";
                accountName = "";
                iconId = R.mipmap.accounts_list_others_fg;
                break;
        }

        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, id)
                .setShortLabel(accountName)
                .setLongLabel(accountName)
                .setIcon(Icon.createWithResource(context, iconId))
                .setIntent(intent)
                .build();

        LGEmailLog.i("[EmailAppShortcut] getShortcutInfo OUT");
        return shortcutInfo;
    }


    private static Intent getComposeIntent() {
        // A plain-text send aimed at this package, with empty text and subject, opens a blank
        // compose screen in a new task.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.lge.email");
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        return intent;
    }


    private static Intent getSearchIntent() {
        int targetAccount = -1;
        // Search is scoped to the default account when there is exactly one account; otherwise -1
        // selects the combined mailbox.
        if (AccountController.get().isThereAccount() && sAccountList.size() == 1) {
            targetAccount = AccountController.get().getDefaultAccountId();
        }
        LGEmailLog.d("[EmailAppShortcut] getSearchIntent using accountId : " + targetAccount);

        Intent intent = getMailboxIntent(targetAccount);
        // Overwrites the value 1 set by getMailboxIntent, so the receiver can tell search from
        // plain mailbox shortcuts.
        intent.putExtra("extra_app_shortcut", 2);
        return intent;
    }


    private static Intent getMailboxIntent(int accountId) {
        Intent intent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
        intent.setPackage("com.lge.email");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle mailboxParam = new Bundle();
        mailboxParam.putString("Target", "maillist");
        // -1 means the combined inbox. With exactly one account, the sort mode and folder and list
        // types switch to the normal inbox, while AccountId and FolderId stay -1.
        if (accountId == -1) {
            mailboxParam.putInt("AccountId", -1);
            mailboxParam.putInt("FolderId", -1);
            mailboxParam.putString("SortMode", "combined");
            mailboxParam.putInt("FolderType", EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX.swigValue());
            mailboxParam.putInt("MaillistType", MAILLISTTYPE.COMBINED_INBOX.swigValue());
            if (AccountController.get().isThereAccount() && sAccountList.size() == 1) {
                mailboxParam.putString("SortMode", "normal_inbox");
                mailboxParam.putInt("FolderType",
                        EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
                mailboxParam.putInt("MaillistType", MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
            }
        } else {
            // A real account opens its own inbox folder.
            MailAccount account = AccountController.get().getAccount(accountId);
            mailboxParam.putInt("AccountId", accountId);
            mailboxParam.putInt("FolderId", account.getInBoxID());
            mailboxParam.putString("SortMode", "normal_inbox");
            mailboxParam.putInt("FolderType",
                    EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
            mailboxParam.putInt("MaillistType", MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
            LGEmailLog.d("[EmailAppShortcut] getMailboxIntent"
                    + " - account: " + accountId + ", inbox: " + account.getInBoxID());
        }
        intent.putExtras(mailboxParam);
        intent.putExtra("extra_app_shortcut", 1);
        return intent;
    }

    /**
     * Returns the smallest primary key other than the default account's. Example: keys 3, 5 and 8
     * with default 5 give 3. If every account is the default, it returns -1.
     */
    private static int getSecondAccountId() {
        LGEmailLog.i("[EmailAppShortcut] getSecondAccountId IN");
        int defaultAccountId = AccountController.get().getDefaultAccountId();
        int secondId = -1;
        for (MailAccount account : sAccountList) {
            int accountId = account.getPrimaryKey();
            if (accountId != defaultAccountId) {
                // The first non-default key seeds the minimum; the next line keeps the smaller
                // key.
                if (secondId == -1) {
                    secondId = account.getPrimaryKey();
                }
                secondId = account.getPrimaryKey() < secondId ? account.getPrimaryKey() : secondId;
            }
        }
        LGEmailLog.d("[EmailAppShortcut] second accountId : " + secondId);
        LGEmailLog.i("[EmailAppShortcut] getSecondAccountId OUT");
        return secondId;
    }

    private static void updatePinnedShortcuts() {
        LGEmailLog.i("[EmailAppShortcut] updatePinnedShortcuts IN");
        ArrayList<String> deletedIds = new ArrayList<String>();
        ArrayList<ShortcutInfo> pinnedShortcuts = new ArrayList<ShortcutInfo>();
        List<ShortcutInfo> pinnedShortcutsList = sShortcutManager.getPinnedShortcuts();
        // Only pinned shortcuts are examined here; dynamic ones were already replaced by the
        // caller.
        for (ShortcutInfo pinnedShortcut : pinnedShortcutsList) {
            String id = pinnedShortcut.getId();
            switch (id) {
                case ShortcutID.ID_COMPOSE:
                    pinnedShortcuts.add(createShortcutInfo(ShortcutType.COMPOSE));
                    break;
                case ShortcutID.ID_SEARCH:
                    pinnedShortcuts.add(createShortcutInfo(ShortcutType.SEARCH));
                    break;
                case ShortcutID.ID_COMBINED_VIEW:
                    pinnedShortcuts.add(createShortcutInfo(ShortcutType.COMBINED_VIEW));
                    break;
                default:
                    // Any id other than the fixed ones is taken as an account key. A missing
                    // account, or one whose key is -1, marks the shortcut as removed.
                    MailAccount account = AccountController.get().getAccount(Integer.parseInt(id));
                    if (account == null || account.getPrimaryKey() == -1) {
                        LGEmailLog.d("[EmailAppShortcut] AccountId " + id + " has been removed from device");
                        deletedIds.add(id);
                    }
                    break;
            }
        }
        // Fixed pinned shortcuts are rebuilt so their labels and intents match the current account
        // count; account shortcuts are not rebuilt here.
        sShortcutManager.updateShortcuts(pinnedShortcuts);
        // The removed-account ids are passed to enableShortcuts and then to disableShortcuts, so
        // they end disabled and show the "account not exist" message when tapped.
        sShortcutManager.enableShortcuts(deletedIds);
        sShortcutManager.disableShortcuts(deletedIds, GlobalEnvironment.getApplicationContext().getString(R.string.sp_this_account_not_exist));
        LGEmailLog.i("[EmailAppShortcut] updatePinnedShortcuts OUT");
    }

}
