/*
 * Folder queries for the folder controller and the folder list: folder rows of an account (all,
 * sync-enabled, default-sync, notes), the special folders behind the combined boxes, and message
 * counts per folder or per combined list. Every method returns the raw cursor and the caller
 * closes it. Folder types are Mailbox.TYPE_* values, as the Mailbox rows store them.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class FolderCursorHandler {
	private static final String[] COUNT_PROJECTION = { "count(*) AS count" };
	private static final String UNREAD = "(messageStatus&1)=0";

	ContentResolver mResolver = null;

	public FolderCursorHandler() {
		mResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
	}

	public Cursor getFolderListByAccountId(FolderCursorParamValue param) {
		return queryFolders(param, null);
	}

	public Cursor getCursorFolderListByAccountId(FolderCursorParamValue param) {
		return queryFolders(param, null);
	}

	public Cursor getSyncEnabledFolderListByAccountId(FolderCursorParamValue param) {
		return queryFolders(param, "syncEnable=1");
	}

	public Cursor getDefaultSyncFolderListByAccountId(FolderCursorParamValue param) {
		return queryFolders(param, "type=" + Mailbox.TYPE_INBOX);
	}

	public Cursor getNoteFolderListByAccountId(FolderCursorParamValue param) {
		return queryFolders(param, "type IN (" + Mailbox.TYPE_NOTES + "," + Mailbox.TYPE_USER_CREATED_NOTES + ")");
	}

	/**
	 * The inbox, draft, sent and outbox folders of every account, the folders the combined boxes
	 * show.
	 */
	public Cursor getSpecialFolderListForCombined(FolderCursorParamValue param) {
		return mResolver.query(Mailbox.CONTENT_URI, param.getProjection(), SPECIAL_FOLDER_SELECTION, null, "accountKey, _id");
	}

	public Cursor getCursorFolderListCombined() {
		return mResolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, SPECIAL_FOLDER_SELECTION, null, "type, accountKey");
	}

	public Cursor getFolderMessageTotalCount(int folderId) {
		return mResolver.query(EmailContent.Message.CONTENT_URI, COUNT_PROJECTION, "mailboxKey=?",
				new String[] { String.valueOf(folderId) }, null);
	}

	public Cursor getFolderMessageUnreadCount(int folderId) {
		return mResolver.query(EmailContent.Message.CONTENT_URI, COUNT_PROJECTION, "mailboxKey=? AND " + UNREAD,
				new String[] { String.valueOf(folderId) }, null);
	}

	/**
	 * The server's message count of the folder, kept in its totalCount column.
	 */
	public Cursor getFolderMessageTotalServerCount(int folderId) {
		return mResolver.query(Mailbox.CONTENT_URI, new String[] { "totalCount" }, "_id=?",
				new String[] { String.valueOf(folderId) }, null);
	}

	/**
	 * Unread messages in the inboxes of the account.
	 */
	public Cursor getMessageUnreadCount(int accountId) {
		Uri uri = Uri.withAppendedPath(Mailbox.CONTENT_URI, "msgUnreadCount");
		return mResolver.query(uri, COUNT_PROJECTION, "Message.accountKey=? AND type=?" + " AND " + UNREAD,
				new String[] { String.valueOf(accountId), String.valueOf(Mailbox.TYPE_INBOX) }, null);
	}

	public Cursor getFolderCombinedTotalCount(MAILLISTTYPE mailListType) {
		return queryCombinedCount(mailListType, null);
	}

	public Cursor getFolderCombinedUnreadCount(MAILLISTTYPE mailListType) {
		return queryCombinedCount(mailListType, UNREAD);
	}

	/**
	 * Ids of the folder's messages past the newest minCount, newest first.
	 */
	public Cursor getFolderOlderMsgID(int folderId, int minCount) {
		Uri uri = EmailContent.Message.CONTENT_URI.buildUpon()
				.appendQueryParameter("limit", Math.max(minCount, 0) + "," + Integer.MAX_VALUE).build();
		return mResolver.query(uri, new String[] { "_id" }, "mailboxKey=?",
				new String[] { String.valueOf(folderId) }, "timeStamp DESC");
	}

	private static final String SPECIAL_FOLDER_SELECTION = "type IN (" + Mailbox.TYPE_INBOX + ","
			+ Mailbox.TYPE_DRAFTS + "," + Mailbox.TYPE_SENT + "," + Mailbox.TYPE_OUTBOX + ")";

	private Cursor queryFolders(FolderCursorParamValue param, String condition) {
		LGEmailLog.d("queryFolders accountId=" + param.getAccountId() + ", " + condition);
		String selection = "accountKey=?" + (condition == null ? "" : " AND " + condition);
		return mResolver.query(Mailbox.CONTENT_URI, param.getProjection(), selection,
				new String[] { String.valueOf(param.getAccountId()) }, null);
	}

	private Cursor queryCombinedCount(MAILLISTTYPE mailListType, String condition) {
		String selection = MessageListCursorHandler.getInstance().getCombinedBoxSubQuery(mailListType);
		if (selection == null) {
			LGEmailLog.w("queryCombinedCount: not a combined type " + mailListType);
			return null;
		}
		Uri uri = EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINEDBOX;
		switch (mailListType) {
			case COMBINED_FLAGGED:
				selection += " AND (messageStatus&8388608)!=0";
				break;
			case COMBINED_STARRED:
				selection += " AND (messageStatus&16777216)!=0";
				break;
			case COMBINED_VIP:
				uri = EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINED_VIP_MAILBOX;
				break;
			default:
				break;
		}
		if (condition != null) {
			selection += " AND " + condition;
		}
		return mResolver.query(uri, COUNT_PROJECTION, selection, null, null);
	}
}
