/*
 * Builds explicit intents that move the mailbox screen between a floating-window activity and the
 * full-screen MailboxActivity, either for a mail list or for one mail's detail view. Each launcher
 * puts the MailboxContext into a Bundle through createContextBundle and adds list-position and
 * mode-change extras whose keys come from MailboxIntentHandler. It then sets task flags, logs the
 * context and starts the activity from the caller. The requestTo methods are entry points: the
 * float one builds a MailboxContext from raw ids and the full one reuses a given context, and both
 * delegate to the matching startActivityAs method. All members are static and share no state
 * beyond logTag.
 */
package com.lge.email.ui.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;

public class FloatableWindowHandler {
	/**
	 * Tag for the info-level entry log written at the start of each launcher.
	 */
	public static final String logTag = FloatableWindowHandler.class.getSimpleName().toString();
	/**
	 * Opens the floating list from scratch: first-execute is set, the list restores to index 0 and
	 * position 0, and the cleared-floating extra is set; context must be non-null because logState
	 * is called on it.
	 */
	public static void launchEmailAsFloatingMode2(Activity activity, MailboxContext context) {
		LGEmailLog.i(logTag, "---launchEmailAsFloatingMode()");
		Intent intent = new Intent();
		intent.setClassName(activity, "com.lge.email.ui.activity.FloatableMailboxActivity");
		intent.putExtra("com.lge.app.floating.launchAsFloating", true);
		intent.putExtra(MailboxIntentHandler.EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(context));

		// SINGLE_TOP lets a floating activity already on top receive the intent through
		// onNewIntent instead of stacking a second copy, and EXCLUDE_FROM_RECENTS keeps this
		// launch out of the recent-tasks list.
		intent.addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		intent.putExtra(MailboxIntentHandler.EXTRA_FIRST_EXECUTE, true);
		intent.putExtra(MailboxIntentHandler.EXTRA_RESTORE_LIST_POSITION, true);
		// Together with the restore flag, index 0 and position 0 ask the list to open at its first
		// row.
		intent.putExtra(MailboxIntentHandler.EXTRA_STARTING_LIST_INDEX, 0);
		intent.putExtra(MailboxIntentHandler.EXTRA_STARTING_LIST_POSITION, 0);
		intent.putExtra(MailboxIntentHandler.EXTRA_FLOATING_MODE_CHANGED, true);
		intent.putExtra(MailboxIntentHandler.EXTRA_START_CLEARD_FLOATING, true);

		LGEmailLog.v("== @@ launch as floating mode ====================");
		context.logState();
		LGEmailLog.v("== @@ ============================================");

		// This method logs before starting, while the two list launchers at the end log after
		// startActivity.
		activity.startActivity(intent);
	}

	/**
	 * Acts only when action equals "detailview", ignoring case; any other action returns silently
	 * and a null action throws NullPointerException. accountId and folderId are not read, so the
	 * FolderId extra always comes from context.getFolderId().
	 */
	public static void startActivityAsFloatingMode2(Activity activity, String action,
			MailboxContext context, int accountId, int folderId, int mailId, boolean focusInputBox,
			int viewEntryMode) {
		LGEmailLog.i(logTag, "---startActivityAsFloatingMode()");

		if(action.equalsIgnoreCase("detailview")){
			Intent intent = new Intent();
			intent.setClassName(activity, "com.lge.email.ui.activity.FloatableMailboxActivity");
			intent.putExtra("com.lge.app.floating.launchAsFloating", true);
			intent.putExtra(MailboxIntentHandler.EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(context));
			intent.putExtra("FolderId", context.getFolderId());
			intent.putExtra("MailId", mailId);
			intent.putExtra("VIEW_ENTRY_MODE", viewEntryMode);
			intent.putExtra("EXTRA_START_MODE_CHANGE", true);
			intent.putExtra(MailboxIntentHandler.EXTRA_FLOATING_MODE_CHANGED, true);
			// focusInputBox travels under the floating back-operation key, so the receiver must
			// read EXTRA_FLOATING_BACK_OPERATION to get it.
			intent.putExtra(MailboxIntentHandler.EXTRA_FLOATING_BACK_OPERATION, focusInputBox);
			intent.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP|
					Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			
			LGEmailLog.v("== @@ Full mode ==> Floating mode mail view ======");
			context.logState();
			LGEmailLog.v("== @@ ============================================");

			activity.startActivity(intent);
		}
	}

	/**
	 * Full-screen counterpart of startActivityAsFloatingMode2, with the same "detailview" gate and
	 * unused accountId and folderId; it has no floating-launch extra and adds requestAttr under
	 * "EXTRA_REQ_ATTR".
	 */
	public static void startActivityAsFullMode2(Activity activity, String action,
			MailboxContext context, int accountId, int folderId, int mailId, int requestAttr,
			int viewEntryMode) {
		LGEmailLog.i(logTag, "---startActivityAsFullMode()");

		if(action.equalsIgnoreCase("detailview")){

			Intent intent = new Intent();
			intent.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
			intent.putExtra(MailboxIntentHandler.EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(context));
			intent.putExtra("FolderId", context.getFolderId());
			intent.putExtra("MailId", mailId);
			intent.putExtra("VIEW_ENTRY_MODE", viewEntryMode);
			intent.putExtra("EXTRA_START_MODE_CHANGE", true);
			intent.putExtra(MailboxIntentHandler.EXTRA_FLOATING_MODE_CHANGED, true);

			intent.putExtra("EXTRA_REQ_ATTR", requestAttr);			

			// NEW_TASK with CLEAR_TASK clears the existing task before MailboxActivity starts, so
			// the full view replaces the floating one instead of stacking on it.
			intent.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP|
					Intent.FLAG_ACTIVITY_NEW_TASK|
					Intent.FLAG_ACTIVITY_CLEAR_TASK);

			LGEmailLog.v("== @@ Floating mode ==> Full mode mail view ======");
			context.logState();
			LGEmailLog.v("== @@ ============================================");
			activity.startActivity(intent);

		}
	}

	/**
	 * Used when only raw ids are at hand: it derives a list type from folderType, builds a fresh
	 * MailboxContext and hands it to startActivityAsFloatingMode2.
	 */
	public static void requestToStartFloatMode2(Activity activity, String action,
			int accountId, int folderId, int mailId, EFOLDER_TYPE folderType, boolean focusInputBox,
			int viewEntryMode) {
		LGEmailLog.i(logTag, "---requestToStartFloatMode()");

		if(action.equalsIgnoreCase("detailview")){
			// Any folder type other than the seven combined ones, null included, stays
			// NORMAL_MAILBOX; for example eFOLDER_TYPE_COMBINED_SENT becomes COMBINED_SENTBOX.
			MAILLISTTYPE mailListType = MAILLISTTYPE.NORMAL_MAILBOX;
			
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX) {
                mailListType = MAILLISTTYPE.COMBINED_INBOX;
            } else 
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT) { 
                mailListType = MAILLISTTYPE.COMBINED_DRAFT;
            } else
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_SENT) {
                mailListType = MAILLISTTYPE.COMBINED_SENTBOX;
            } else
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) {
                mailListType = MAILLISTTYPE.COMBINED_OUTBOX;
            } else
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED) {
                mailListType = MAILLISTTYPE.COMBINED_STARRED;
            } else
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED) {
                mailListType = MAILLISTTYPE.COMBINED_FLAGGED;
            } else
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_VIP) {
                mailListType = MAILLISTTYPE.COMBINED_VIP;
            }

			// The context holds only account, folder, folder type and list type; mailId,
			// focusInputBox and viewEntryMode reach the intent as separate extras through the
			// delegate.
			MailboxContext context = (MailboxContext) new MailboxContext.Builder().setAccountId(accountId).setFolderId(folderId)
					.setFolderType(folderType).setMailListType(mailListType).build();
			LGEmailLog.v("== @@ Full mode ==> Floating mode mail view ======");
			context.logState();
			LGEmailLog.v("== @@ ============================================");
			// The context is logged twice, here and again inside startActivityAsFloatingMode2.
			startActivityAsFloatingMode2(activity, "detailview", context, accountId, folderId, mailId, focusInputBox, viewEntryMode);

		}
	}
	/**
	 * The action argument is ignored and "detailview" is always passed on, so this always launches
	 * the full detail view; context must be non-null.
	 */
	public static void requestToStartFullMode2(Activity activity, String action,
			int accountId, int folderId,  int mailId, MailboxContext context, int requestAttr, int viewEntryMode) {
		LGEmailLog.i(logTag, "---requestToStartFullMode()");
		LGEmailLog.v("== @@ Float mode ==> Full mode mail view ======");
		context.logState();
		LGEmailLog.v("== @@ ============================================");
		startActivityAsFullMode2(activity, "detailview", context, accountId, folderId, mailId, requestAttr, viewEntryMode);

	}

	/**
	 * Reopens the list in the floating window at the given index and position. clearParent is not
	 * read, and the flags are always SINGLE_TOP and EXCLUDE_FROM_RECENTS.
	 */
	public static void actionMailboxActivityForFloating2(Activity activity, MailboxContext context, int index, int position, boolean clearParent) {
		LGEmailLog.i(logTag, "---actionMailboxActivityForFloating()");
		Intent intent = new Intent();
		intent.setClassName(activity, "com.lge.email.ui.activity.FloatableMailboxActivity");
		intent.putExtra("com.lge.app.floating.launchAsFloating", true);
		intent.putExtra(MailboxIntentHandler.EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(context));
		intent.putExtra(MailboxIntentHandler.EXTRA_RESTORE_LIST_POSITION, true);
		intent.putExtra(MailboxIntentHandler.EXTRA_STARTING_LIST_INDEX, index);
		intent.putExtra(MailboxIntentHandler.EXTRA_STARTING_LIST_POSITION, position);
		intent.putExtra(MailboxIntentHandler.EXTRA_FLOATING_MODE_CHANGED, true);
		
		intent.addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP|
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		activity.startActivity(intent);
		LGEmailLog.v("== @@ Full mode ==> Floating mode mail list=======");
		context.logState();
		LGEmailLog.v("== @@ ============================================");
	}
	/**
	 * Full-screen list counterpart. Only clearParent true clears the task; with false no flags are
	 * added and MailboxActivity starts on top of the current task.
	 */
	public static void actionMailboxActivityForFloatingFullRequest2(Activity activity, MailboxContext context, int index, int position, boolean clearParent) {
		LGEmailLog.i(logTag, "---actionMailboxActivityForFloatingFullRequest()");
		Intent intent = new Intent();
		intent.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
		intent.putExtra(MailboxIntentHandler.EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(context));

		intent.putExtra(MailboxIntentHandler.EXTRA_RESTORE_LIST_POSITION, true);
		intent.putExtra(MailboxIntentHandler.EXTRA_STARTING_LIST_INDEX, index);
		intent.putExtra(MailboxIntentHandler.EXTRA_STARTING_LIST_POSITION, position);
		intent.putExtra(MailboxIntentHandler.EXTRA_FLOATING_MODE_CHANGED, true);

		if(clearParent){
			intent.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP|
					Intent.FLAG_ACTIVITY_NEW_TASK|
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		activity.startActivity(intent);
		LGEmailLog.v("== @@ Floating mode ==> Full mode mail list=======");
		context.logState();
		LGEmailLog.v("== @@ ============================================");
	}

	/**
	 * The context goes in under EXTRA_MAILBOX_CONTEXT and the Bundle under
	 * EXTRA_MAILBOX_CONTEXT_BUNDLE, so a receiver unwraps two levels; MailboxIntentHandler has an
	 * identical private copy that must use the same keys.
	 */
	private static Bundle createContextBundle(MailboxContext context){
		Bundle result = new Bundle();
		result.putParcelable(MailboxIntentHandler.EXTRA_MAILBOX_CONTEXT, context);
		return result;
	}


}
