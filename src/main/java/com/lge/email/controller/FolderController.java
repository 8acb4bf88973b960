/*
 * Reads mail folder data and message counts from the email content provider and keeps two static
 * caches. Per-account folder lists are loaded lazily by getFolderList through refreshFolderList
 * and dropped by removeFolderList, and getFolderbyID searches those lists. The combined-folder
 * map, from folder type to mailbox ids, is rebuilt from a query on every getCombinedFolderMap
 * call. Count queries go through FolderCursorFactory and read the first column of the first row.
 * Sync flags are written back as a single batch of provider updates.
 */
package com.lge.email.controller;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.controller.cursor.FolderCursorFactory;
import com.lge.email.controller.inf.IFolderController;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controller for folders.
 */
public class FolderController implements IFolderController {
	/**
	 * Application context taken once in the constructor and used for content resolver access and
	 * Mailbox restores.
	 */
	private final Context mContext;
	private static volatile FolderController sInstance = null;
	/**
	 * Static cache of folder lists keyed by account primary key; only refreshFolderList fills it,
	 * and removeFolderList drops entries.
	 */
	private static HashMap<Integer, ArrayList<MailFolder>> mAccountFolderMap = new HashMap<Integer, ArrayList<MailFolder>>();
	// map < folder type, arraylist<id list> >
	private static HashMap<Integer, ArrayList<Integer>> sCombinedFolderMap = new HashMap<Integer, ArrayList<Integer>>();

	/**
	 * Column positions in the cursor from createSpecialFolderListForCombined, used to fill
	 * sCombinedFolderMap: mailbox id first, folder type second.
	 */
	private static final int COMBINED_FOLDER_QUERY_IDX_MSGBOXID = 0;
	private static final int COMBINED_FOLDER_QUERY_IDX_FOLDERTYPE = 1;

	private FolderController() {
		mContext = GlobalEnvironment.getApplicationContext();
	}

	/**
	 * Same double-checked locking as FileController.get; the first call captures whatever context
	 * GlobalEnvironment returns at that moment.
	 */
	public static FolderController get() {
		if (sInstance == null) {
			synchronized (FolderController.class) {
				if (sInstance == null) {
					sInstance = new FolderController();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Linear search over every folder of every account the mediator lists, loading uncached lists
	 * along the way. When nothing matches, it returns a new MailFolder, never null.
	 */
	@Override
	public MailFolder getFolderbyID(int folderId) {
		LGEmailLog.d("---getFolderbyID() folderId=" + folderId);
		for (MailAccount account : BaseController.getMediator().getAccountList(true, true)) {
			for (MailFolder folder : getFolderList(account.getPrimaryKey())) {
				if (folder.getID() == folderId) {
					return folder;
				}
			}
		}
		return new MailFolder();
	}

	/**
	 * Message count of one folder, taken from the first column of the first row; it is 0 when the
	 * cursor is null or empty or the query throws, and the cursor is closed in every case.
	 */
	@Override
	public int getTotalCount(int folderId) {
		Cursor cursor = null;
		int totalCount = 0;
		try {
			cursor = FolderCursorFactory.createFolderMessageTotalCount(folderId);
			if (cursor != null && cursor.moveToFirst()) {
				totalCount = cursor.getInt(0);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * Same pattern as the folder version, but the query is chosen by list type instead of folder
	 * id.
	 */
	@Override
	public int getTotalCount(MAILLISTTYPE mType) {
		Cursor cursor = null;
		int totalCount = 0;
		try {
			cursor = FolderCursorFactory.createFolderCombinedTotalCount(mType);
			if (cursor != null && cursor.moveToFirst()) {
				totalCount = cursor.getInt(0);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * Unread counterpart of getTotalCount(int), with the same 0 fallback and cursor closing.
	 */
	@Override
	public int getUnreadCount(int folderId) {
		Cursor cursor = null;
		int unreadCount = 0;
		try {
			cursor = FolderCursorFactory.createFolderMessageUnreadCount(folderId);
			if (cursor != null && cursor.moveToFirst()) {
				unreadCount = cursor.getInt(0);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return unreadCount;
	}

	/**
	 * Unread messages for a whole account rather than one folder, read the same way.
	 */
	public int getUnreadCountByAccountID(int accountID) {
		Cursor cursor = null;
		int unreadCount = 0;
		try {
			cursor = FolderCursorFactory.createMessageUnreadCount(accountID);
			if (cursor != null && cursor.moveToFirst()) {
				unreadCount = cursor.getInt(0);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return unreadCount;
	}

	/**
	 * Unread count for a list type, using the same first-row, 0-on-failure pattern.
	 */
	@Override
	public int getUnreadCount(MAILLISTTYPE mType) {
		Cursor cursor = null;
		int unreadCount = 0;
		try {
			cursor = FolderCursorFactory.createFolderCombinedUnreadCount(mType);
			if (cursor != null && cursor.moveToFirst()) {
				unreadCount = cursor.getInt(0);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return unreadCount;
	}

	/**
	 * Reloads the cached folder list of the given account.
	 * 
	 * @param accountId
	 *            account id
	 */
	public void refreshFolderList(int accountId) {
		boolean isList = false;
		Cursor cursor = null;
		ArrayList<MailFolder> list = new ArrayList<MailFolder>();
		try {
			cursor = FolderCursorFactory.createFolderListByAccountId(accountId);
			// Rows are read by index, one MailFolder per row, and the cursor is advanced after
			// each one.
			if (cursor != null && cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					list.add(new MailFolder(cursor, i));
					isList = true;
					cursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// The cache is written only when at least one row was read. An empty result therefore
		// keeps any list already cached, and an account with no folders is queried again on each
		// getFolderList call.
		if (isList) {
			mAccountFolderMap.put(accountId, list);
		}
	}

	/**
	 * Drops the cached list so that the next getFolderList reloads it from the provider.
	 */
	public void removeFolderList(int accountId) {
		if (mAccountFolderMap.containsKey(accountId)) {
			mAccountFolderMap.remove(accountId);
		}
	}

	/**
	 * Returns a copy of the cached folder list of the given account,
	 * loading it first if it is not cached yet.
	 * 
	 * @param accountId
	 *            account id
	 */
	public ArrayList<MailFolder> getFolderList(int accountId) {
		if (!mAccountFolderMap.containsKey(accountId)) {
			refreshFolderList(accountId);
		}
        // Returns a shallow copy: callers may add or remove entries without touching the cache,
        // but the MailFolder objects are shared. An account for which the refresh stored nothing
        // gets a new empty list.
        return mAccountFolderMap.containsKey(accountId) ? new ArrayList<>(mAccountFolderMap.get(accountId)) : new ArrayList<MailFolder>();
	}

	/**
	 * Sets the syncEnable column of each mailbox in the map, keyed by mailbox id with the new
	 * value. For example, {5=1, 9=0} builds updates on Mailbox.CONTENT_URI/5 and /9 and applies
	 * both in one applyBatch call. An empty map returns success without touching the provider, and
	 * a batch failure returns eMSR_FAIL_UNKNOWN.
	 */
	public MSRETURN setFolderSyncEnable(HashMap<Integer, Integer> folderEnableMap) {
		int size = folderEnableMap.size();
		MSRETURN msRet = MSRETURN.eMSR_SUCCESS;
		Integer[] folderid = folderEnableMap.keySet().toArray(new Integer[] {});
		Uri uri = null;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				uri = Uri.parse(Mailbox.CONTENT_URI + "/" + folderid[i]);
				ops.add(ContentProviderOperation.newUpdate(uri)
						.withValue("syncEnable", folderEnableMap.get(folderid[i])).build());
			}
			try {
				// The authority comes from the last URI built; every URI here starts from
				// Mailbox.CONTENT_URI, so any of them would give the same authority.
				mContext.getContentResolver().applyBatch(uri.getAuthority(), ops);
			} catch (OperationApplicationException e) {
				LGEmailLog.d("setFolderSyncEnable : applyBatch exception", e);
				e.printStackTrace();
				msRet = MSRETURN.eMSR_FAIL_UNKNOWN;
			} catch (RemoteException e) {
				LGEmailLog.d("setFolderSyncEnable : RemoteException exception", e);
				e.printStackTrace();
				msRet = MSRETURN.eMSR_FAIL_UNKNOWN;
			}
		}
		return msRet;
	}

	/**
	 * Folders of an account that are flagged for sync. Any exception yields an empty list, because
	 * the result is only replaced after getFoldersFromCursor returns.
	 */
	public ArrayList<MailFolder> getFolderSyncEnable(int accountId) {
		Cursor c = null;
		ArrayList<MailFolder> enabledFolderList = new ArrayList<MailFolder>();
		try {
			c = FolderCursorFactory.createSyncEnabledFolderListByAccountId(accountId);
			enabledFolderList = getFoldersFromCursor(c);
		} catch (Exception e) {
			LGEmailLog.i("fail to get syncEnabled folder list : " + e.toString());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return enabledFolderList;
	}

	/**
	 * Same as getFolderSyncEnable, but uses the default-sync query.
	 */
	public ArrayList<MailFolder> getDefaultSyncFolders(int accountId) {
		Cursor c = null;
		ArrayList<MailFolder> enabledFolderList = new ArrayList<MailFolder>();
		try {
			c = FolderCursorFactory.createDefaultSyncFolderListByAccountId(accountId);
			enabledFolderList = getFoldersFromCursor(c);
		} catch (Exception e) {
			LGEmailLog.i("fail to get syncEnabled folder list : " + e.toString());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return enabledFolderList;
	}

	/**
	 * Turns every row into a MailFolder, and a null or empty cursor gives an empty list. The
	 * cursor is left open for the caller to close.
	 */
	private ArrayList<MailFolder> getFoldersFromCursor(Cursor cursor) {
		ArrayList<MailFolder> list = new ArrayList<MailFolder>();
		if (cursor == null) {
			LGEmailLog.e("cursor is null");
		} else {
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					MailFolder folder = new MailFolder(cursor, i);
					list.add(folder);
					cursor.moveToNext();
				}
			}
		}
		return list;
	}

	/**
	 * Turns sync on for the inbox of each listed account whose mailbox row has mSyncEnable 0,
	 * collecting these into one setFolderSyncEnable batch. Inboxes that cannot be restored are
	 * skipped, and nothing is written when no inbox needs enabling.
	 */
	public void checkSyncableBoxStatus() {
		ArrayList<MailAccount> accountList = BaseController.getMediator().getAccountList(false, true);
		if (accountList != null) {
			HashMap<Integer, Integer> folderEnabledMap = new HashMap<Integer, Integer>();
			for (MailAccount account : accountList) {
				Mailbox mailboxInbox = Mailbox.restoreMailboxWithId(mContext, account.getInBoxID());
				if (mailboxInbox != null && mailboxInbox.mSyncEnable == 0) {
					folderEnabledMap.put((int) mailboxInbox.mId, 1);
				}
			}
			if (folderEnabledMap.size() > 0) {
				setFolderSyncEnable(folderEnabledMap);
			}
		}
	}


	/**
	 * Rebuilds the static combined map from the special-folder query, keeping the old contents
	 * when no cursor comes back.
	 */
	@Override
	public void refreshCombinedFolderMap() {
		Cursor cursor = null;
		try {
			cursor = FolderCursorFactory.createSpecialFolderListForCombined();

			// Returning before clear() keeps the previous map when the query gives no cursor.
			if (cursor == null) {
				LGEmailLog.w("refreshCombinedFolderMap:: cursor is null");
				return;
			}

			sCombinedFolderMap.clear();
			cursor.moveToFirst();
			int size = cursor.getCount();

			// Groups mailbox ids by folder type in row order. For example, rows (3, 0), (7, 0),
			// (8, 5) give {0=[3, 7], 5=[8]}. An exception part way through leaves the map holding
			// only the rows read so far.
			for (int i = 0; i < size; ++i) {
				int boxId = cursor.getInt(COMBINED_FOLDER_QUERY_IDX_MSGBOXID);
				int folderType = cursor.getInt(COMBINED_FOLDER_QUERY_IDX_FOLDERTYPE);

				ArrayList<Integer> list = null;
				if (sCombinedFolderMap.containsKey(folderType)) {
					list = sCombinedFolderMap.get(folderType);
				} else {
					list = new ArrayList<Integer>();
				}

				list.add(boxId);
				sCombinedFolderMap.put(folderType, list);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			LGEmailLog.i("fail to refresh combined folder map : " + e.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Refreshes first, so every call runs a query. It returns null rather than an empty map, and
	 * otherwise returns the live static map itself, which the next refresh clears and refills.
	 */
	@Override
	public HashMap<Integer, ArrayList<Integer>> getCombinedFolderMap() {
		refreshCombinedFolderMap();

		if (sCombinedFolderMap == null || sCombinedFolderMap.isEmpty()) {
			LGEmailLog.w("getCombinedFolderIdsForQuery:: mCombinedFolderMap is empty");
			return null;
		}

		return sCombinedFolderMap;
	}

	/**
	 * Server-side message total for a folder, read with the same first-row pattern; both kinds of
	 * exception are logged and give 0.
	 */
	@Override
	public int getTotalServerCount(int folderId) {
		Cursor cursor = null;
		int totalCount = 0;
		try {
			cursor = FolderCursorFactory.createFolderMessageTotalServerCount(folderId);
			if (cursor != null && cursor.moveToFirst()) {
				totalCount = cursor.getInt(0);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---SQL exception e=" + e);
		} catch (Exception e) {
			LGEmailLog.e("---exception e=" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * Looks up a mailbox by parent server id and display name and returns the id of the first
	 * matching row. It returns -1 when either argument is null, nothing matches or the query
	 * fails.
	 */
	public long getFolderIdByName(String parentFolderId, String folderName) {
		LGEmailLog.d("getFolderIdByName parentId = " + parentFolderId + ",displayName ="  + folderName);
		String[] bind = Mailbox.ID_PROJECTION;
		long folderBoxId = -1;
		Cursor cursor = null;

		ContentResolver resolver = mContext.getContentResolver();
		if (parentFolderId != null && folderName != null) {
			try {
				cursor = resolver.query(Mailbox.CONTENT_URI, bind, "parentServerId=? AND displayName=?",
						new String[] { parentFolderId, folderName }, null);
				if (cursor != null && cursor.moveToFirst()) {
					folderBoxId = cursor.getInt(0);
				}
			} catch (Exception e) {
				LGEmailLog.e("getFolderIdByName Exception throwed during query", e);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		LGEmailLog.d("getFolderIdByName returns folderBoxId as "  + folderBoxId);
		return folderBoxId;
	}
}
