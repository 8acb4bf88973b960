/*
 * Holds one folder-list entry and the rules for how it is shown and what the user may do with it.
 * Either constructor fills the raw fields, from explicit arguments or from the cursor's current
 * row, and then calls initializeFolder. That method turns the numeric folder type into a display
 * name, an icon, the count to show and the capability flags, and it gives top-level folders their
 * own settings. If validation fails, the constructor returns early and the fields keep their
 * defaults. The child list holds only the ids of child folders, and callers keep it up to date
 * through addChild and deleteChild.
 */
package com.lge.email.ui.folderlist;

import android.content.Context;
import android.database.Cursor;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;

import java.util.ArrayList;

public class Folder {

	private int mFolderId = -1;
	private int mAccountId = -1;
	private int mParentId = -1;
	private int mLevel = 0;

	private int mUnReadCount = 0;
	private int mTotalCount = 0;
	private int mDisplayCount = 0;
	/**
	 * Copied into the object without validation; initializeFolder checks bit 0x100 of this value
	 * for ordinary folders.
	 */
	private int mFolderStatus = -1;
	private int mFolderType = -1;
	/**
	 * Drawable resource chosen by initializeFolder; stays -1 if construction stopped early.
	 */
	private int mFolderResId = -1;

	private String mFolderName;
	/**
	 * Cleared for outbox folders only; setHaveChildEnable can change it later.
	 */
	private boolean mIsHaveChildEnable = true;

	private boolean mIsMovable = true;
	private boolean mIsCreatable = true;
	private boolean mIsCloseEnable = true;
	private boolean mIsSyncEnable = true;
	private boolean mIsUpdateable = false;

	private Context mContext;
	private String mServerId;
	private boolean mIsOpened = false;
	/**
	 * Raw syncEnable value from the cursor, separate from mIsSyncEnable, which initializeFolder
	 * sets to false only for top-level folders.
	 */
	private int mSyncEnable = 0;
	/**
	 * Ids of child folders rather than Folder objects, so callers must look children up elsewhere.
	 */
	private final ArrayList<Integer> mChildList= new ArrayList<Integer>();

	
	
	
	public Folder(Context context, int folderId, int accountId, int parentId,
			int level, String folderName, int folderStatus, int type,
			int unReadCount, int totalCount) {

		// Each failed check logs the problem and returns before any field is assigned. The object
		// then keeps id -1, a null name and no icon, and initializeFolder never runs. A folderId
		// of -1 passes, but anything lower fails; a level of 0 also fails.
		if (context == null) {
			LGEmailLog.e("context is null.");
			return;
		} else if (folderId < -1) {
			LGEmailLog.e("folderId is invalid");
			return;
		} else if (accountId < 0) {
			LGEmailLog.e("accountId is invalid");
			return;
		} else if (parentId < -1) {
			LGEmailLog.e("parentId is invalid");
			return;
		} else if (level < 1) {
			LGEmailLog.e("level is invalid");
			return;
		} else if (folderName == null || folderName.length() == 0) {
			LGEmailLog.e("folderName is null");
			return;
		}

		mContext = context;
		mFolderId = folderId;
		mAccountId = accountId;
		mParentId = parentId;
		mLevel = level;
		mFolderStatus = folderStatus;
		mFolderType = type;
		mFolderName = folderName;
		// This constructor has no server id to read, so it stores the string "0".
		mServerId = "0";
		mUnReadCount = unReadCount;
		mTotalCount = totalCount;
		
		
		mSyncEnable = 0;

		initializeFolder();

		LGEmailLog.i("Folder is created " + ", folderId : " + mFolderId
				+ ", parentId : " + mParentId + ", folderName : " + mFolderName
				+ ", level : " + mLevel + ", folderType : " + mFolderType
				+ ", mFolderStatus : " + mFolderStatus);
	}

	public Folder(Context context, Cursor cursor) {
		if (context == null) {
			LGEmailLog.e("context is null.");
			return;
		} else if (cursor == null || cursor.getCount() == 0) {
			LGEmailLog.e("cursor is null or empty.");
			return;
		}

		mContext = context;
		// Values are read from the cursor's current position, so the caller must have moved the
		// cursor to a row first. Fields read before a failed check stay set; for example, a bad
		// parentKey leaves the id and account filled in but no name or type.
		mFolderId = cursor.getInt(cursor
				.getColumnIndex("_id"));
		if (mFolderId < -1) {
			LGEmailLog.e("folderId is invalid");
			return;
		}
		mAccountId = cursor.getInt(cursor
				.getColumnIndex("accountKey"));
		if (mAccountId < 0) {
			LGEmailLog.e("accountId is invalid");
			return;
		}
		mParentId = cursor.getInt(cursor
				.getColumnIndex("parentKey"));
		if (mParentId < -1) {
			LGEmailLog.e("parentId is invalid");
			return;
		}

		mLevel = cursor.getInt(cursor
				.getColumnIndex("level"));
		// The stored level is shifted up by one, so a stored 0 becomes 1, which equals
		// FolderListConstants.TOP_FOLDER_LEVEL.
		mLevel++;

		mFolderName = cursor.getString(cursor
				.getColumnIndex("displayName"));
		if (mFolderName == null || mFolderName.length() == 0) {
			LGEmailLog.e("folderName is empty");
			return;
		}

		mServerId = cursor.getString(cursor
				.getColumnIndex("serverId"));
		mFolderStatus = cursor.getInt(cursor
				.getColumnIndex("folderStatus"));
		// the Mailbox row holds a Mailbox.TYPE_* value; the folder list works with EFOLDER_TYPE
		mFolderType = EFOLDER_TYPE.fromMailboxType(cursor.getInt(cursor
				.getColumnIndex("type"))).swigValue();
		mSyncEnable = cursor.getInt(cursor
				.getColumnIndex("syncEnable"));
		mUnReadCount = cursor.getInt(cursor
				.getColumnIndex("unreadCount"));
		mTotalCount = cursor.getInt(cursor
				.getColumnIndex("messageCount"));

		
		initializeFolder();
		

		LGEmailLog.i("Folder is created " + ", folderId : " + mFolderId
				+ ", parentId : " + mParentId + ", folderName : " + mFolderName
				+ ", level : " + mLevel + ", folderType : " + mFolderType
				+ ", FolderStatus : " + mFolderStatus);
	}

	/**
	 * Requires mContext and mFolderType to be set already, because both constructors call it last.
	 * A display count that no case sets stays 0, as for notes folders.
	 */
	private void initializeFolder() {
		EFOLDER_TYPE folderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class,
				mFolderType);

		
		LGEmailLog.i("Inside initializeFolder() start ");
		// The inbox, VIP and ordinary folders show the unread count, while outbox, sent, draft,
		// trash, junk, starred and flagged folders show the total count.
		switch (folderType) {
		case eFOLDER_TYPE_COMBINED_INBOX:
			mFolderName = mContext.getResources().getString(
					R.string.mailbox_name_display_inbox);
			mFolderResId = R.drawable.ic_inbox;
			mIsCreatable = false;
			mIsUpdateable = false;
			mDisplayCount = mUnReadCount;
			break;
		case eFOLDER_TYPE_DEFAULT_INBOX:
			mFolderName = mContext.getResources().getString(
					R.string.mailbox_name_display_inbox);
			mFolderResId = R.drawable.ic_inbox;
			mIsUpdateable = false;
			mDisplayCount = mUnReadCount;
			break;
		case eFOLDER_TYPE_COMBINED_OUTBOX:
		case eFOLDER_TYPE_DEFAULT_OUTBOX:
			mIsCreatable = false;
			mFolderName = mContext.getResources().getString(
					R.string.account_folder_list_summary_outbox);
			mFolderResId = R.drawable.ic_outbox;
			mIsMovable = false;
			mIsUpdateable = false;
			mIsHaveChildEnable = false;
			mDisplayCount = mTotalCount;
			break;
		// This case has no break, so after clearing mIsCreatable it falls into the default sent
		// box handling; the combined draft case below works the same way.
		case eFOLDER_TYPE_COMBINED_SENT:
			mIsCreatable = false;
		case eFOLDER_TYPE_DEFAULT_SENTBOX:
			mFolderName = mContext.getResources().getString(
					R.string.mailbox_name_display_sent);
			mFolderResId = R.drawable.ic_send;
			mDisplayCount = mTotalCount;
			break;
		case eFOLDER_TYPE_COMBINED_DRAFT:
			mIsCreatable = false;
		case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
			mFolderName = mContext.getResources().getString(
					R.string.account_folder_list_summary_drafts);
			mFolderResId = R.drawable.ic_draft;
			mIsMovable = false;
			mIsUpdateable = false;
			mDisplayCount = mTotalCount;
			break;
		case eFOLDER_TYPE_DEFAULT_TRASHBOX:
			mFolderName = mContext.getResources().getString(
					R.string.mailbox_name_display_trash);
			mFolderResId = R.drawable.ic_delete;
			mDisplayCount = mTotalCount;
			mIsUpdateable = false;
			break;
		case eFOLDER_TYPE_DEFAULT_JUNKBOX:
			mFolderName = mContext.getResources().getString(
					R.string.mailbox_name_display_junk);
			mFolderResId = R.drawable.ic_junk;
			mDisplayCount = mTotalCount;
			mIsUpdateable = false;
			break;
		case eFOLDER_TYPE_COMBINED_STARRED:
			mIsCreatable = false;
			mFolderName = mContext.getResources().getString(
					R.string.account_folder_list_summary_starred);
			mFolderResId = R.drawable.ic_favorite_off;
			mDisplayCount = mTotalCount;
			mIsUpdateable = false;
			break;
		case eFOLDER_TYPE_COMBINED_FLAGGED:
			mIsCreatable = false;
			mFolderName = mContext.getResources().getString(
					R.string.sp_flagged_box_NORMAL);
			mFolderResId = R.drawable.ic_flag_off;
			mDisplayCount = mTotalCount;
			mIsUpdateable = false;
			break;
		case eFOLDER_TYPE_COMBINED_VIP:
			mIsCreatable = false;
			mFolderName = mContext.getResources().getString(
					R.string.sp_account_folder_list_vip);
			mFolderResId = R.drawable.ic_vip;
			mDisplayCount = mUnReadCount;
			mIsUpdateable = false;
			break;
		// The name is left unchanged, so notes folders keep the name passed in or read from the
		// cursor.
		case eFOLDER_TYPE_DEFAULT_NOTES:
		case eFOLDER_TYPE_USER_CREATED_NOTES:
			mIsCreatable = false;
			mIsMovable = false;
			mFolderResId = R.drawable.ic_note;
			mIsUpdateable = false;
			break;
		default:
			mFolderResId = R.drawable.ic_folder;
			mDisplayCount = mUnReadCount;
			mIsUpdateable = true;

			// When status bit 0x100 is set, an ordinary folder becomes immovable and
			// non-updateable but can still have subfolders created under it.
			if ((mFolderStatus & Mailbox.FLAG_FOLDER_STATUS_NOSELECT) != 0) {
				mIsMovable = false;
				mIsCreatable = true;

				mIsUpdateable = false;
			}
			break;
		}
		
		
		// This runs after the switch, so it overrides any type-based flags. For example, a level-1
		// inbox starts opened and cannot be moved, closed, updated or synced, but it allows
		// creation.
		if (mLevel == FolderListConstants.TOP_FOLDER_LEVEL) {
			mIsOpened = true;
			mIsMovable = false;
			mIsCloseEnable = false;
			mIsUpdateable = false;
			mIsCreatable = true;
			mIsSyncEnable = false;
		}
		
		
		LGEmailLog.i("Inside initializeFolder() end ");
	}

	public void open() {
		mIsOpened = true;
	}

	public void close() {
		mIsOpened = false;
	}

	public int getFolderId() {
		return mFolderId;
	}

	public int getAccountId() {
		return mAccountId;
	}

	public int getParentId() {
		return mParentId;
	}

	public int getLevel() {
		return mLevel;
	}

	public int getUnReadCount() {
		return mUnReadCount;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public int getDisplayCount() {
		return mDisplayCount;
	}

	public int getFolderStatus() {
		return mFolderStatus;
	}

	public int getFolderType() {
		return mFolderType;
	}

	public int getFolderResId() {
		return mFolderResId;
	}

	public void setFolderName(String folderName) {
		mFolderName = folderName;
	}

	public String getFolderName() {
		// A null name, which happens when construction stopped early, is replaced with "" and
		// stored, so callers never receive null.
		if (mFolderName == null) {
			mFolderName = "";
		}

		return mFolderName;
	}

	public boolean isOpened() {
		return mIsOpened;
	}

	public int getSyncEnable() {
		return mSyncEnable;
	}

	public void setSyncEnable(int syncConfig) {
		mSyncEnable = syncConfig;
	}

	public boolean isMoveEnable() {
		return mIsMovable;
	}

	public boolean isCreatable() {
		return mIsCreatable;
	}

	public boolean isSyncEnable() {
		return mIsSyncEnable;
	}

	public boolean isCloseEnable() {
		return mIsCloseEnable;
	}

	public boolean isUpdateable() {
		return mIsUpdateable;
	}

	public boolean isHaveChildEnable() {
		return mIsHaveChildEnable;
	}

	public void setHaveChildEnable(boolean setEnable) {
		mIsHaveChildEnable = setEnable;
	}

	public void setUpdateable(boolean isUpdateable) {
		mIsUpdateable = isUpdateable;
	}

	public String getServerId() {
		return mServerId;
	}

	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller affect this folder.
	 */
	public ArrayList<Integer> getChildList() {
		return mChildList;
	}

	public int getChildCount() {
		return mChildList.size();
	}

	public void addChild(int folderId) {
		// Duplicates are not checked, so adding the same id twice stores it twice.
		mChildList.add(new Integer(folderId));

	}
	
	public void deleteChild(int folderId) {
		// Wrapping the id in an Integer selects remove(Object), which removes the first matching
		// id. A plain int would select remove(int index) and remove by position instead. If the id
		// is absent, nothing changes.
		mChildList.remove(new Integer(folderId));
		
	}
}
