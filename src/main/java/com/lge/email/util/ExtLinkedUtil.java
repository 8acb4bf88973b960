/*
 * Keeps other components in step with account changes and manages launcher shortcuts to an
 * account's inbox. The account methods only send content change notifications, so registered
 * observers are told to requery. installShortcut returns a shortcut intent as its activity result
 * and appends the shortcut name to a comma-separated per-account preference. uninstallShortcut
 * later reads that preference and broadcasts one uninstall request per stored name, rebuilding the
 * same launch intent without extras.
 */
package com.lge.email.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;

public class ExtLinkedUtil {
    public static final String ACTION_QSLIDE_WELCOME = "com.lge.email.ui.setupwizard.QSlideWelcome";
    public static final String ACTION_WELCOME = "com.lge.email.ui.setupwizard.Welcome";
    public static final String ACTION_UNINSTALL_SHORTCUT =
            "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static void addAccount(Context context) {
        context.getContentResolver().notifyChange(Account.CONTENT_URI, null);
        LGEmailLog.i("ExtLinkedUtil - addAccount");
    }

    /**
     * Notifies the message URI as well as the account URI; both notifications cover the whole URI,
     * not the given id.
     */
    public static void deleteAccount(Context context, long accountId) {
        context.getContentResolver().notifyChange(Account.CONTENT_URI, null);
        context.getContentResolver().notifyChange(EmailContent.Message.sCONTENT_URI_MESSAGE, null);
        LGEmailLog.i("ExtLinkedUtil - deleteAccount");
    }

    public static void updateAccount(Context context) {
        context.getContentResolver().notifyChange(Account.CONTENT_URI, null);
        LGEmailLog.i("ExtLinkedUtil - updateAccount");
    }

    /**
     * Builds the inbox shortcut for the account, sets it as the activity result
     * and remembers the shortcut name in the account preferences.
     */
    public static void installShortcut(Context context, MailAccount mailAccount) {
        LGEmailLog.d(">>ShortCut>>setupShortCut ");

        String name = mailAccount.getAccountName();
        String address = mailAccount.getMailAddress();
        EmailAccountPreferences sharepre = EmailAccountPreferences.getPreferences();
        int nPrimaryKey = mailAccount.getPrimaryKey();

        // Icon resource chosen from the account and its address, decoded into a bitmap for the
        // shortcut below.
        int resId = ResourceUtil.getShortcutImageRes(mailAccount, address);

        // The launch intent the shortcut fires: an explicit component in this package, with extras
        // identifying the account and its inbox.
        Intent intent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
        intent.setPackage("com.lge.email");
        intent.setClassName("com.lge.email", ACTION_QSLIDE_WELCOME);

        final Bundle extras = new Bundle();
        extras.putString("Target", "shortcut_normal_inbox");
        extras.putString("ShortcutName", name);
        extras.putInt("AccountId", nPrimaryKey);
        extras.putInt("FolderId", mailAccount.getInBoxID());
        extras.putInt("FolderType", EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
        intent.putExtras(extras);
        intent.putExtra("accountListPos", nPrimaryKey);
        intent.putExtra("outer", true);

        // The address is stored shifted by EncoderDecoder with its fixed key, and encode_address
        // set to yes marks it as encoded.
        String finalEmail = EncoderDecoder.encoder(address, EncoderDecoder.getKey());
        intent.putExtra("encode_address", "yes");
        intent.putExtra("email_address", finalEmail);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The outer intent carries the target intent, the label and the icon. The context must be
        // an Activity, since it is cast to set the result with RESULT_OK (-1); any other context
        // throws ClassCastException.
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                BitmapFactory.decodeResource(context.getResources(), resId));

        ((Activity)context).setResult(Activity.RESULT_OK, shortcut);

        // Per-account list of shortcut names joined by commas. The first shortcut is stored alone,
        // and adding 'Home' to an existing 'Work' stores 'Work,Home'.
        String user_inbox = sharepre.getStringValue(nPrimaryKey, "shortcut", "");
        StringBuilder _sb_inbox = new StringBuilder();
        if (("").equals(user_inbox)) {
            _sb_inbox.append(name);
        } else {
            _sb_inbox.append(user_inbox);
            _sb_inbox.append(",");
            _sb_inbox.append(name);
        }
        sharepre.putStringValue(nPrimaryKey, "shortcut", _sb_inbox.toString());
        LGEmailLog.d(">>Psking>> First time shortcut name write");

        LGEmailLog.d(">>SortCut>> setupShortCut() Name : " + name + ", Address : " + address
                + ", nPrimaryKey : " + nPrimaryKey);
    }


    public static void uninstallShortcut(Context context, int nPrimaryKey) {
        LGEmailLog.d(">>ShortCut>>Uninstall ShortCut start !!!!");

        EmailAccountPreferences preference = EmailAccountPreferences.getPreferences();
        String user_shortcuts = preference.getStringValue(nPrimaryKey, "shortcut",
                "");
        // An empty or missing list means no shortcut was recorded for the account, so nothing is
        // broadcast.
        if (("").equals(user_shortcuts)) {
            LGEmailLog.d(">>Psking>>Unistall shortcut . Not exist account id!!");
            return;
        }

        String[] email_shortcuts = user_shortcuts.split(",");

        for (String email_shortcut : email_shortcuts) {
            Intent shortcut = new Intent();
            // Repeats installShortcut's action, package, class and flags but none of its extras,
            // and is paired with one stored name per broadcast.
            Intent launchIntent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
            launchIntent.setPackage("com.lge.email");
            launchIntent.setClassName("com.lge.email", ACTION_QSLIDE_WELCOME);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, email_shortcut);
            shortcut.setAction(ACTION_UNINSTALL_SHORTCUT);
            LGEmailLog.d("uninstallShortCut - sendMLTLog() - "
                    + "[ACTION : com.android.launcher.action.UNINSTALL_SHORTCUT ]");
            context.sendBroadcast(shortcut);
        }
    }

    /**
     * Removes one shortcut by name without consulting or changing the stored list, and null or
     * empty names only log. The "".equals test runs before the null check but returns false for
     * null, so a null name still reaches the else branch.
     */
    public static void uninstallShortcutFromWelcome(Context context, String shortCutName) {
        if (!("").equals(shortCutName) && shortCutName != null) {
            Intent shortcut = new Intent();
            Intent launchIntent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
            launchIntent.setPackage("com.lge.email");
            launchIntent.setClassName("com.lge.email", ACTION_QSLIDE_WELCOME);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
            shortcut.setAction(ACTION_UNINSTALL_SHORTCUT);
            LGEmailLog.d("uninstallShortCutFromWelcom - sendMLTLog() - "
                    + "[ACTION : com.android.launcher.action.UNINSTALL_SHORTCUT ]");
            context.sendBroadcast(shortcut);
        } else {
            LGEmailLog.d(">>Psking>>Unistall shortcut . Not exist account id!! ");
        }
    }
}
