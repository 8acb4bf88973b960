/*
 * Defines the intent extra keys shared by the mailbox screens and builds explicit intents to
 * MailboxActivity for a first start, normal and mail-specific opens, a result request and a
 * sub-folder sync. Every method puts the MailboxContext into a Bundle through createContextBundle
 * and applies flags chosen by a boolean or fixed per method. It then logs the context and starts
 * the activity, or returns the intent for the caller to start. FloatableWindowHandler reads these
 * same keys, so changing a key's value changes what both launchers and the receiving activity see.
 */
package com.lge.email.ui.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;

public class MailboxIntentHandler {

	/**
	 * Key of the context inside the Bundle; the Bundle itself goes into the intent under
	 * EXTRA_MAILBOX_CONTEXT_BUNDLE.
	 */
	public static final String EXTRA_MAILBOX_CONTEXT = "MAILBOX_CONTEXT";
	public static final String EXTRA_MAILBOX_CONTEXT_BUNDLE = "MAILBOX_CONTEXT_BUNDLE";

	public static final String EXTRA_FIRST_EXECUTE = "FIRST_EXECUTE";

	/**
	 * The restore flag, index and position are always set together by the launchers that position
	 * the list.
	 */
	public static final String EXTRA_RESTORE_LIST_POSITION = "EXTRA_RESTORE_LIST_POSITION";
	public static final String EXTRA_STARTING_LIST_INDEX = "EXTRA_STARTING_LIST_INDEX";
	public static final String EXTRA_STARTING_LIST_POSITION = "EXTRA_STARTING_LIST_POSITION";
	public static final String EXTRA_FLOATING_MODE_CHANGED = "EXTRA_FLOATING_MODE_CHANGED";
	public static final String EXTRA_START_CLEARD_FLOATING = "EXTRA_START_CLEARD_FLOATING";
	public static final String EXTRA_FLOATING_BACK_OPERATION = "EXTRA_FLOATING_BACK_OPERATION";


	/**
	 * flagMainTop uses setFlags, which replaces any flags already on the intent. SINGLE_TOP with
	 * CLEAR_TOP reuses a MailboxActivity already in the task and finishes the activities above it.
	 */
	public static void actionMailboxActivityForStart(Activity context,
			MailboxContext mailboxContext, boolean flagMainTop) {
		Intent i = new Intent();
		i.setClassName(context, "com.lge.email.ui.activity.MailboxActivity");
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));
		i.putExtra(EXTRA_FIRST_EXECUTE, true);

		if (flagMainTop) {
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				       Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(i);
		
		LGEmailLog.v("====== actionMailboxActivityForStart =====" );
		mailboxContext.logState();
		LGEmailLog.v("==============================================");
	}

	/**
	 * With reorder true, the task is cleared and MailboxActivity becomes its only activity; with
	 * false it starts on top of the caller with no flags.
	 */
	public static void actionMailboxActivity(Activity activity, MailboxContext mailboxContext, boolean reorder) {
		Intent i = new Intent();
		i.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));

		if (reorder) {
			i.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
					);
		} 

		activity.startActivity(i);
		LGEmailLog.v("======== actionMailboxActivity ==========");
		mailboxContext.logState();
		LGEmailLog.v("==============================================");
	}

	/**
	 * Builds the intent without starting it, so the caller must start it. Here reorder adds only
	 * CLEAR_TOP, unlike the task-clearing flags of actionMailboxActivity.
	 */
	public static Intent actionMailboxIntent(Activity activity, MailboxContext mailboxContext,
			boolean reorder) {
		Intent i = new Intent();
		i.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));

		if (reorder) {
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		LGEmailLog.v("======= actionMailboxIntent ===========");
		mailboxContext.logState();
		LGEmailLog.v("==============================================");

		return i;
	}

	/**
	 * The FolderId extra is added only for a positive folder id; for zero or below the receiver
	 * gets no FolderId extra and relies on the context alone.
	 */
	public static void actionMailboxActivityWithViewMode(Activity context,
			MailboxContext mailboxContext, int mailId, int viewEntryMode,
			boolean reorder) {
		Intent i = new Intent();
		i.setClassName(context, "com.lge.email.ui.activity.MailboxActivity");
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));
		if (mailboxContext.getFolderId() > 0) {
			i.putExtra("FolderId", mailboxContext.getFolderId());
		}

		i.putExtra("MailId", mailId);
		i.putExtra("VIEW_ENTRY_MODE", viewEntryMode);
		if (reorder) {
			i.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
						);
		}
		LGEmailLog.v("====== actionMailboxActivity =========" );
		LGEmailLog.v("from :" + context + "mailbox context : ");
		mailboxContext.logState();		
		LGEmailLog.v("mail id : " + mailId);
		LGEmailLog.v("==============================================");
		context.startActivity(i);
	}
	
	public static void actionMailboxActivityWithMailId(Activity activity,
			MailboxContext mailboxContext, int mailId) {

		// Only this method checks for a null context; the others would throw at the logState call.
		if (mailboxContext == null) {
			LGEmailLog.e("context is null");
			return;
		}
		Intent i = new Intent();
		i.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));
		if (mailboxContext.getFolderId() > 0) {
			i.putExtra("FolderId", mailboxContext.getFolderId());
		}

		i.putExtra("MailId", mailId);
		// Here the task-clearing flags are always set, whereas actionMailboxActivityWithViewMode
		// sets them only when reorder is true.
		i.addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
						);

		LGEmailLog.v("======= actionMailboxActivity ===============" );
		LGEmailLog.v("from :" + activity + "mailbox context : ");
		mailboxContext.logState();		
		LGEmailLog.v("mail id : " + mailId);
		LGEmailLog.v("==============================================");		
		activity.startActivity(i);
	}


	/**
	 * No flags are set, so the result returns to the calling activity under requstCode.
	 */
	public static void actionMailboxActivityForResult(Activity activity,
			MailboxContext mailboxContext, int requstCode) {
		Intent i = new Intent();
		i.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));
		
		LGEmailLog.v("===== actionMailboxActivityForResult ==========" );
		LGEmailLog.v("from :" + activity + "mailbox context : ");
		mailboxContext.logState();
		LGEmailLog.v("==============================================");
		activity.startActivityForResult(i, requstCode);
	}

	/**
	 * Builds a new context holding only the account's primary key and the FOLDERS_TO_SYNC option;
	 * account must be non-null.
	 */
	public static void startSubFolderSync(Activity activity, MailAccount account) {
		Intent i = new Intent();
		i.setClassName(activity, "com.lge.email.ui.activity.MailboxActivity");
		MailboxContext mailboxContext = (MailboxContext) new MailboxContext.Builder()
				.setAccountId(account.getPrimaryKey())
				.setOptional(MailboxContextBase.OPTIONAL.FOLDERS_TO_SYNC).build();
		i.putExtra(EXTRA_MAILBOX_CONTEXT_BUNDLE, createContextBundle(mailboxContext));
		LGEmailLog.v("===== onEASSyncSubFolder ==========" );
		LGEmailLog.v("from :" + activity + "mailbox context : ");
		mailboxContext.logState();
		LGEmailLog.v("==============================================");
		activity.startActivity(i);
	}


	/**
	 * Same wrapping as the private copy in FloatableWindowHandler; the two must keep using the
	 * same keys.
	 */
	private static Bundle createContextBundle(MailboxContext context){
		Bundle result = new Bundle();
		result.putParcelable(EXTRA_MAILBOX_CONTEXT, context);
		return result;
	}
	
}
