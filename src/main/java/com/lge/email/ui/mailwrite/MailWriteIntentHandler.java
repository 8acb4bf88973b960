/*
 * Starts MailWriteActivity with the account, message, write type and folder details packed as
 * Intent extras, with one overload per kind of entry point. The Activity overloads use
 * startActivityForResult, so the caller gets the result back under its requestCode; the Context
 * overloads start it with no result. Every overload catches ActivityNotFoundException and only
 * logs it, so a failed start returns silently.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.lge.email.data.EEmailWriteType;
import com.lge.email.log.LGEmailLog;

public class MailWriteIntentHandler {

	public static void actionMailWrite(Activity activity, int accountId, int requestCode) {
		try {
			// Only the account id is sent; no Type or messageID extra is added.
			Intent intent = new Intent(activity, MailWriteActivity.class);
			intent.putExtra("AccountId", accountId);
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("[MailwriteIntentHandler][actionMailWrite]", e);
		}
	}

	public static void actionMailWrite(Activity activity, int accountId, int messageId, EEmailWriteType type,
			int requestCode) {
		try {
			Intent intent = new Intent(activity, MailWriteActivity.class);
			// Extra keys are case-sensitive strings, so "AccountId", "Type" and "messageID" must
			// match the keys used when they are read.
			intent.putExtra("AccountId", accountId);
			intent.putExtra("Type", type);
			intent.putExtra("messageID", messageId);
			activity.startActivityForResult(intent, requestCode);

		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("[MailwriteIntentHandler][actionMailWrite]", e);
		}
	}

	public static void actionMailWrite(Context context, int accountId, int messageId, EEmailWriteType type) {
		try {
			Intent intent = new Intent(context, MailWriteActivity.class);
			intent.putExtra("AccountId", accountId);
			intent.putExtra("Type", type);
			intent.putExtra("messageID", messageId);
			context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("[MailwriteIntentHandler][actionMailWrite]", e);
		}
	}

	public static void actionMailWrite(Context context, int accountId, int messageId, EEmailWriteType type, boolean declineProposeNT) {
		try {
			Intent intent = new Intent(context, MailWriteActivity.class);
			intent.putExtra("AccountId", accountId);
			intent.putExtra("Type", type);
			intent.putExtra("messageID", messageId);
			// Same as the Context overload above plus the declineProposeNT flag.
			intent.putExtra("declineProposeNT", declineProposeNT);
			context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("[MailwriteIntentHandler][actionMailWrite]", e);
		}
	}

	public static void actionMailWrite(Context context, int accountId, int folderId, int folderType, int messageId, EEmailWriteType type) {
		try {
			Intent intent = new Intent(context, MailWriteActivity.class);
			intent.putExtra("AccountId", accountId);
			intent.putExtra("Type", type);
			intent.putExtra("messageID", messageId);

			intent.putExtra("FolderId", folderId);
			intent.putExtra("FolderType", folderType);

			// floatingMode is always true here, and the fixed flag value is ORed into the new
			// Intent's flags.
			intent.putExtra("floatingMode", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("[MailwriteIntentHandler][actionMailWrite]", e);
		}
	}

	public static void actionMailWrite(Context context, EEmailWriteType type, int accountId, int folderId, int messageId, int folderType, int viewEntryMode) {
		try {
			Intent intent = new Intent(context, MailWriteActivity.class);
			intent.putExtra("Type", type);
			intent.putExtra("AccountId", accountId);
			intent.putExtra("FolderId", folderId);
			intent.putExtra("messageID", messageId);
			intent.putExtra("FolderType", folderType);
			// Besides the floating-mode extras, returnToView and EXTRA_FLOATING_BACK_OPERATION are
			// always true and viewEntryMode is passed through; note the parameter order differs
			// from the overload above, with type first and folderType after messageId.
			intent.putExtra("returnToView", true);
			intent.putExtra("floatingMode", true);
			intent.putExtra("EXTRA_FLOATING_BACK_OPERATION", true);
			intent.putExtra("VIEW_ENTRY_MODE", viewEntryMode);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("[MailwriteIntentHandler][actionMailWrite]", e);
		}
	}

}
