/*
 * Drives a two-group expandable folder list for tablets. Group 0 holds account-level entries: a
 * combined view plus one inbox per account, or VIP with starred or flagged shortcuts for a single
 * account. Group 1 holds folder rows. requestQueryFolderList starts an asynchronous query, and
 * onQueryComplete rebuilds both groups, filling mDataList for display and mDataTable for id
 * lookup. It then replays the saved set of opened folders and reports the outcome through
 * Callback. Expanding or collapsing a folder splices its descendant rows into or out of group 1's
 * flat list, and the opened-id set keeps that state across reloads.
 */
package com.lge.email.ui.folderlist;

import android.content.ClipDescription;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.FolderCursorParamValue;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.util.UnreadCountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Implements the completion hook of FolderCursorAdapterHandler and the item-event hooks of
 * FolderListItemView, so both the query handler and the row views call back into this adapter.
 */
public class FolderTreeAdapterTablet extends BaseExpandableListAdapter implements FolderCursorAdapterHandler.OnCompleteUsable,
		FolderListItemView.FolderItemEventListener {

	/**
	 * Compared case-insensitively with a drag's clip label in handleDrop; drags carrying any other
	 * label are ignored.
	 */
	private static final String DRAG_SOURCE_TYPE = "Move conversation";

	private Context mContext;

	private MailAccount mAccount;

	private MailboxContext.InternalPurpose mInternalMailboxContext;

	private LayoutInflater mInflater;

	private Callback mCallback;

	/**
	 * Always holds exactly two groups after resetDataList: index 0 is the account group and index
	 * 1 is the folder group. Loading, restore and expand/collapse all hard-code index 1.
	 */
	private ArrayList<FolderItemForTablet> mDataList;

	/**
	 * Maps folder id to Folder for every non-hidden folder loaded from the cursor, plus the
	 * virtual account-group entries. This map is the tree itself (parents hold child ids), while
	 * mDataList only holds the rows currently visible.
	 */
	private HashMap<Integer, Folder> mDataTable;

	/**
	 * Set once in the constructor. It is used as the query token in requestQueryFolderList and
	 * selects the loader in onQueryComplete; -1 makes the request a no-op.
	 */
	private int mListType = -1;

	/**
	 * Passed unchanged to every row bind; changeViewMode replaces it and redraws.
	 */
	private int mViewMode = FolderListConstants.VIEW_MODE_NORMAL;

	private GroupViewHolder mGroupHolder = null;

	/**
	 * Ids of expanded folders. It survives data reloads and is replayed by restoreFolderTree. The
	 * setter stores the caller's set itself, and the getter returns the same instance.
	 */
	private HashSet<Integer> mOpenedFolderList = new HashSet<Integer>();

	/**
	 * Passed to folder-row binds; nothing in this class reads it otherwise.
	 */
	private int mSelectedFolderId = -1;

	private boolean mUseAutoScrollAndExpand = false;

	/**
	 * Each early return leaves every later field unset, so a rejected argument or an unknown
	 * account leaves the adapter unusable.
	 */
	public FolderTreeAdapterTablet(Context context, MailboxContext.InternalPurpose mailboxContext, final Callback callback) {
		if (context == null) {
			LGEmailLog.e("context is null.");
			return;
		}
		if (mailboxContext == null) {
			LGEmailLog.e("mailboxContext is null.");
			return;
		}
		if (callback == null) {
			LGEmailLog.e("callback is null.");
			return;
		}

		mContext = context;
		mInternalMailboxContext = mailboxContext;
		mCallback = callback;

		mAccount = AccountController.get().getAccount(mInternalMailboxContext.getAccountId());
		if (mAccount == null) {
			LGEmailLog.e("mMailAccount is null.");
			return;
		}

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataList = new ArrayList<FolderItemForTablet>();
		mDataTable = new HashMap<Integer, Folder>();

		// 1: folder list of one account, 2: combined folder list
		if (mInternalMailboxContext.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX || MailBoxUtil.getAccountCount() <= 1) {
			mListType = IFolderQueryType.TYPE_FOLDERLIST;
		} else {
			mListType = IFolderQueryType.TYPE_FOLDERLIST_COMBINED;
		}

		mUseAutoScrollAndExpand = EmailCommonPreferences.getPreferences().getBooleanValue("enable_auto_scroll_and_expand", true);
	}

	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Like the other position-based getters, this trusts the position to be in range and does
		// no bounds check.
		return mDataList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDataList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int position) {
		return (long) position;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are folder ids, but hasStableIds reports false because rows shift whenever
		// folders are expanded or collapsed.
		return (long) mDataList.get(groupPosition).getChildList().get(childPosition).getFolderId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A folder found in the table is returned as is. A missing id other than -1 gives null, and an
	 * id of -1 gives a new root object on every call that is never stored in the table.
	 */
	public Folder getFolderById(int folderId) {
		Folder folder = null;
		LGEmailLog.i("FolderTreeAdapterTablet - getFolderById " + folderId);
		if (mDataTable != null) {
			if (mDataTable.containsKey(folderId)) {
				folder = mDataTable.get(folderId);
			} else if (folderId == -1) {
				// -1 stands for the account root, which is created on demand
				folder = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_NONE, mAccount);
			}
		}
		return folder;
	}

	/**
	 * Scans the group linearly. Returns 0 both when the folder is the first row and when it is
	 * absent, so callers cannot tell those cases apart.
	 */
	public int getChildPosition(int groupPosition, int folderId) {
		int position = 0;
		ArrayList<FolderItemForTablet.ChildItem> childList = mDataList.get(groupPosition).getChildList();
		if (childList.size() >= 1) {
			int pos = 0;
			for (FolderItemForTablet.ChildItem item : childList) {
				if (item.getFolderId() == folderId) {
					position = pos;
					break;
				}
				pos++;
			}
		}
		return position;
	}

	/**
	 * Appends ids in pre-order to the given list and returns that same list. Direct children are
	 * always included, but the method descends only into children that are opened. Example: A has
	 * children B (opened, with child D) and C, giving [B, D, C].
	 */
	private ArrayList<Integer> getOpenedChildIds(Folder folder, ArrayList<Integer> childList) {
		if (folder == null) {
			LGEmailLog.e("folder is null.");
			return childList;
		}
		if (childList == null) {
			LGEmailLog.e("childList is null.");
			return childList;
		}

		if (folder.getChildCount() > 0) {
			for (int childId : folder.getChildList()) {
				Folder childFolder = mDataTable.get(childId);
				childList.add(childFolder.getFolderId());
				if (childFolder.isOpened()) {
					getOpenedChildIds(childFolder, childList);
				}
			}
		}
		return childList;
	}

	public void setSelectedFolderId(int selectedFolderId) {
		mSelectedFolderId = selectedFolderId;
	}

	public void setOpenedFolderList(HashSet<Integer> openedFolderList) {
		mOpenedFolderList = openedFolderList;
	}

	public HashSet<Integer> getOpenedFolderList() {
		return mOpenedFolderList;
	}

	// ////////////////////////////////////////////
	// Interface for Data Loading and Rendering //
	// ///////////////////////////////////////////

	public void requestQueryFolderList(final Object cookie) {
		FolderCursorAdapterHandler queryHandler = new FolderCursorAdapterHandler(this);
		FolderCursorParamValue fcsQueryParams = new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_CURSOR_FOLDERLIST);
		fcsQueryParams.setAccountId(mAccount.getPrimaryKey());
		LGEmailLog.i("FolderTreeAdapterTablet - requestQueryFolderList : mListType " + mListType);

		switch (mListType) {
		case IFolderQueryType.TYPE_FOLDERLIST:
			LGEmailLog.i("requestQueryFolderList : TOKEN_FOLDERLIST");
			// The token equals mListType, so onQueryComplete picks loadCursorDataNormal for 1 and
			// loadCursorDataCombined for 2.
			queryHandler.startGroupQuery(IFolderQueryType.TYPE_FOLDERLIST, cookie, mListType, fcsQueryParams);
			break;
		case IFolderQueryType.TYPE_FOLDERLIST_COMBINED:
			LGEmailLog.i("requestQueryFolderList : TOKEN_FOLDERLIST_COMBINED");
			queryHandler.startGroupQuery(IFolderQueryType.TYPE_FOLDERLIST_COMBINED, cookie, mListType, fcsQueryParams);
			break;
		default:
			break;
		}
	}

	@Override
	public void onQueryComplete(int token, Object cookie, Cursor cursor) {
		int actionType = -1;
		// Any failure while loading or running the follow-up action, including a cookie that is
		// not a Bundle, is caught and logged. In that case Callback.onQueryComplete is skipped.
		if (cursor != null && cursor.getCount() >= 1) {
			try {
				int folderId = -1;

				switch (token) {
				case IFolderQueryType.TYPE_FOLDERLIST:
					LGEmailLog.i("onQueryComplete : TOKEN_FOLDERLIST");
					loadCursorDataNormal(cursor);
					break;
				case IFolderQueryType.TYPE_FOLDERLIST_COMBINED:
					LGEmailLog.i("onQueryComplete : TOKEN_FOLDERLIST_COMBINED");
					loadCursorDataCombined(cursor);
					break;
				default:
					break;
				}

				if (cookie != null) {
					Bundle bundle = (Bundle) cookie;
					// Every action except 0 leaves group expansion alone. Action 0 also asks the
					// callback to expand all groups.
					actionType = bundle.getInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, -1);
					LGEmailLog.i("onQueryComplete : actionType : " + actionType);
					switch (actionType) {
					case FolderListConstants.AFTER_QUERY_ACTION_INIT:
						restoreFolderTree();
						notifyDataSetChanged();
						mCallback.notifyToExpandAllGroup();
						break;
					case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_CREATE:
					case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_MOVE:
						// Opening the parent first means restoreFolderTree reveals the row for
						// this folder id.
						folderId = bundle.getInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, -1);
						Folder childFolder = mDataTable.get(folderId);
						if (childFolder != null) {
							addOpenedFolderList(childFolder.getParentId());
						}
						restoreFolderTree();
						notifyDataSetChanged();
						break;
					case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_RENAME:
						folderId = bundle.getInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, -1);
						restoreFolderTree();
						notifyDataSetChanged();
						break;
					case FolderListConstants.AFTER_QUERY_ACTION_REFRESH:
					case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_DELETE:
						restoreFolderTree();
						notifyDataSetChanged();
						break;
					}
				}
				// Reached on every successful load, even with no cookie, in which case actionType
				// stays -1 and folderId stays -1.
				mCallback.onQueryComplete(actionType, folderId);
			} catch (Exception e) {
				e.printStackTrace();
				LGEmailLog.e("Error has occurred on onQueryComplete : " + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			LGEmailLog.e("cursor is empty");
			if (cursor != null) {
				cursor.close();
			}
			// With this account flag unset, an empty result changes nothing and the callback is
			// never told. With the flag set, only the account group is shown and the callback
			// receives action 0.
			if (EmailAccountPreferences.getPreferences().getBooleanValue(mAccount.getPrimaryKey(), "DevicePolicyPostpone", false)) {
				try {
					resetDataList();
					notifyDataSetChanged();
				} catch (Exception e) {
					LGEmailLog.e("resetDataList failed");
					e.printStackTrace();
				} finally {
					mCallback.notifyToExpandAllGroup();
					mCallback.onQueryComplete(0, -1);
				}
			}
		}
	}

	/**
	 * Expects parents to appear in the cursor before their children. A folder whose parent id is
	 * not yet in the table is attached to a local root that is never stored.
	 */
	private void loadCursorDataNormal(Cursor cursor) {
		resetDataList();
		LGEmailLog.i("FolderTreeAdapterTablet - loadCursorDataNormal ");
		// Rows added here are only those under an already-opened parent. Rows under other opened
		// folders are added later by restoreFolderTree.
		ArrayList<FolderItemForTablet.ChildItem> childList = mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList();

		Folder root = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_NONE, null);
		if (root == null) {
			LGEmailLog.e("restoreCursorDataNormal():: root should not be null! please check it");
		} else {
			Folder newFolder = null;
			Folder parent = null;
			if (cursor.moveToFirst()) {
				do {
					newFolder = new Folder(mContext, cursor);
					// folders with status bit 0x400 are not listed
					if ((newFolder.getFolderStatus() & Mailbox.FLAG_FOLDER_STATUS_INVISIBLE) != 0) {
						// do nothing
					} else {
						if (mDataTable.containsKey(newFolder.getParentId())) {
							parent = mDataTable.get(newFolder.getParentId());
						} else {
							if (root != null) {
								LGEmailLog.d(newFolder.getFolderName() + " does not have parent");
								parent = root;
							} else {
								LGEmailLog.e("root is null");
								continue;
							}
						}
						parent.addChild(newFolder.getFolderId());
						// Every non-hidden folder reaches mDataTable, but only folders below level
						// 1 whose parent is currently opened become visible rows.
						if (newFolder.getLevel() > 1 && parent.isOpened()) {
							childList.add(new FolderItemForTablet.ChildItem(newFolder, FolderItemForTablet.FolderItemType.ITEM_FOLDER));
						}
						mDataTable.put(newFolder.getFolderId(), newFolder);
					}
				} while (cursor.moveToNext());
			}
		}
	}

	/**
	 * Builds a flat list: every row becomes a visible folder item with no parent linking, and the
	 * status-bit filter used by the normal loader is not applied here.
	 */
	private void loadCursorDataCombined(Cursor cursor) {
		resetDataList();
		LGEmailLog.i("FolderTreeAdapterTablet - loadCursorDataCombined ");
		ArrayList<FolderItemForTablet.ChildItem> childList = mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList();
		if (cursor.moveToFirst()) {
			do {
				Folder newFolder = new Folder(mContext, cursor);
				childList.add(new FolderItemForTablet.ChildItem(newFolder, FolderItemForTablet.FolderItemType.ITEM_FOLDER));

				mDataTable.put(newFolder.getFolderId(), newFolder);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Called at the start of both loaders, so each query result fully replaces the previous rows
	 * and folder table. The opened-id set is not cleared.
	 */
	private void resetDataList() {
		mDataList.clear();
		mDataTable.clear();
		mDataList.add(new FolderItemForTablet(FolderItemForTablet.FolderGroupType.ACCOUNT_GROUP));
		mDataList.add(new FolderItemForTablet(FolderItemForTablet.FolderGroupType.FOLDER_GROUP));

		addAccountGroupItem();
	}

	private void addAccountGroupItem() {
		if (isSingleAccount()) {
			addAccountGroupItem_SingleAcc();
		} else {
			addAccountGroupItem_MultiAcc();
		}
	}

	/**
	 * The combined-view entry comes first, then one inbox entry per account in AccountController's
	 * order.
	 */
	private void addAccountGroupItem_MultiAcc() {
		LGEmailLog.i("FolderTreeAdapterTablet - addAccountGroupItem_MultiAcc ");
		ArrayList<FolderItemForTablet.ChildItem> childList = mDataList.get(FolderListConstants.ACCOUNT_GROUOP_POSITION).getChildList();

		// add combined view
		Folder folder = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX, mAccount);
		if (folder != null) {
			childList.add(new FolderItemForTablet.ChildItem(folder, FolderItemForTablet.FolderItemType.ITEM_COMBINED_VIEW));
			mDataTable.put(folder.getFolderId(), folder);
		}

		for (MailAccount mailAccount : AccountController.get().getAccountList()) {
			folder = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX, mailAccount);
			if (folder != null) {
				childList.add(new FolderItemForTablet.ChildItem(mailAccount.getPrimaryKey(), folder.getFolderId(),
						FolderItemForTablet.FolderItemType.ITEM_ACCOUNT));
				// Entries are always listed, but only inbox ids of 0 or more are put in the table,
				// so a -1 id never overwrites the root lookup in getFolderById.
				if (folder.getFolderId() > -1) {
					mDataTable.put(folder.getFolderId(), folder);
				}
			}
		}
	}

	/**
	 * VIP is always offered when it can be created. Flagged is offered only for EAS and starred
	 * only for other protocols, and each only while its total count is above zero.
	 */
	private void addAccountGroupItem_SingleAcc() {
		ArrayList<FolderItemForTablet.ChildItem> childList = mDataList.get(FolderListConstants.ACCOUNT_GROUOP_POSITION).getChildList();

		Folder vipFolder = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_VIP, null);
		Folder starredFolder = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED, null);
		Folder flaggedFolder = createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED, null);

		if (vipFolder != null) {
			childList.add(new FolderItemForTablet.ChildItem(vipFolder, FolderItemForTablet.FolderItemType.ITEM_FOLDER));
			mDataTable.put(vipFolder.getFolderId(), vipFolder);
		}

		EEMAIL_PROTOCOL_TYPE protocolType = mAccount.getIncomingProtocolType();
		LGEmailLog.i("FolderTreeAdapterTablet - addAccountGroupItem_SingleAcc : protocolType " + protocolType);
		switch (protocolType) {
		case eEMAIL_PROTOCOL_TYPE_EAS:
			if (UnreadCountUtil.getFlaggedTotalCount() > 0 && flaggedFolder != null) {
				childList.add(new FolderItemForTablet.ChildItem(flaggedFolder, FolderItemForTablet.FolderItemType.ITEM_FOLDER));
				mDataTable.put(flaggedFolder.getFolderId(), flaggedFolder);
			}
			break;
		default:
			if (UnreadCountUtil.getStarredTotalCount() > 0 && starredFolder != null) {
				childList.add(new FolderItemForTablet.ChildItem(starredFolder, FolderItemForTablet.FolderItemType.ITEM_FOLDER));
				mDataTable.put(starredFolder.getFolderId(), starredFolder);
			}
			break;
		}
	}

	/**
	 * Replays mOpenedFolderList after a reload. Each listed folder that is still closed is opened,
	 * and if its parent is opened, its visible descendants are inserted right after its row. The
	 * set's iteration order is unspecified. A child processed before its parent is opened but
	 * inserts nothing, and its rows appear later because getOpenedChildIds recurses into it when
	 * the parent is processed.
	 */
	private void restoreFolderTree() {
		LGEmailLog.i("FolderTreeAdapterTablet - restoreFolderTree called");
		if (mOpenedFolderList.size() < 1) {
			LGEmailLog.d("restoreFolderTree no opened folder");
			return;
		}

		if (mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList().size() < 1) {
			LGEmailLog.e("restoreFolderTree no child for group");
			return;
		}

		Iterator<Integer> iter = mOpenedFolderList.iterator();
		ArrayList<Integer> openedChildIds;
		ArrayList<FolderItemForTablet.ChildItem> newChildList;
		Folder folder;
		Integer folderId;

		openedChildIds = new ArrayList<Integer>();
		newChildList = new ArrayList<FolderItemForTablet.ChildItem>();

		while (iter.hasNext()) {
			newChildList.clear();
			folderId = iter.next();

			// Ids that no longer exist after the reload are dropped through the iterator, the only
			// way to remove while iterating a HashSet.
			if (mDataTable.containsKey(folderId)) {
				folder = mDataTable.get(folderId);
				if (folder != null) {
					if (!folder.isOpened()) {
						folder.open();
						Folder parentFolder = getFolderById(folder.getParentId());
						if (parentFolder != null) {
							if (parentFolder.isOpened()) {
								// Read before insertion. A result of 0 means the folder was not
								// found, or sits first, and is treated as an error unless the
								// folder is a default inbox.
								int parentPosition = getChildPosition(FolderListConstants.FOLDER_GROUOP_POSITION, folderId);
								openedChildIds = getOpenedChildIds(folder, new ArrayList<Integer>());
								for (int childFolderId : openedChildIds) {
									newChildList.add(new FolderItemForTablet.ChildItem(mDataTable.get(childFolderId), FolderItemForTablet.FolderItemType.ITEM_FOLDER));
								}
								if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue()) {
									// Default-inbox descendants always go in at index 1,
									// regardless of where the inbox row is.
									mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList().addAll(1, newChildList);
								} else {
									if (parentPosition > 0) {
										mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList().addAll(parentPosition + 1, newChildList);
									} else {
										LGEmailLog.e("wrong position folderId : " + folderId + ", parentFolderId : " + parentFolder.getFolderId());
									}
								}
							}
						}
					}
				}
			} else {
				iter.remove();
			}
		}
	}

	/**
	 * Builds a Folder that has no cursor row behind it. Unsupported types, a DEFAULT_INBOX request
	 * without an account, or a failing constructor all return null, and every caller here checks
	 * for that.
	 */
	public Folder createVirtualFolder(EFOLDER_TYPE folderType, MailAccount mailAccount) {
		String displayName = "";
		int folderId = -1;
		int unReadCount = 0;
		int totalCount = 0;
		// defaults used by the combined folders
		int accountId = 26;
		int parentId = -1;
		int folderClass = 0;
		int level = 2;
		Folder folder = null;

		int folderTypeValue = folderType.swigValue();
		LGEmailLog.i("FolderTreeAdaptertTablet - createVirtualFolder : EFOLDER_TYPE " + folderType.ordinal());

		// Each case overrides only the defaults it needs. NONE always uses mAccount and ignores
		// the argument, and each combined type gets a fixed folder id that cannot collide among
		// themselves.
		switch (folderType) {
		case eFOLDER_TYPE_NONE:
			accountId = mAccount.getPrimaryKey();
			level = 1;
			displayName = mAccount.getMailAddress();
			break;
		case eFOLDER_TYPE_DEFAULT_INBOX:
			if (mailAccount != null) {
				folderId = mailAccount.getInBoxID();
				accountId = mailAccount.getPrimaryKey();
				displayName = mailAccount.getMailAddress();
			} else {
				LGEmailLog.e("account is Null");
				return null;
			}
			break;
		case eFOLDER_TYPE_COMBINED_INBOX:
			folderId = 1010001;
			displayName = mContext.getResources().getString(R.string.mailbox_list_account_selector_combined_view);
			break;
		case eFOLDER_TYPE_COMBINED_STARRED:
			folderId = 1010005;
			displayName = mContext.getResources().getString(R.string.account_folder_list_summary_starred);
			totalCount = UnreadCountUtil.getStarredTotalCount();
			break;
		case eFOLDER_TYPE_COMBINED_FLAGGED:
			folderId = 1010006;
			displayName = mContext.getResources().getString(R.string.sp_flagged_box_NORMAL);
			totalCount = UnreadCountUtil.getFlaggedTotalCount();
			break;
		case eFOLDER_TYPE_COMBINED_VIP:
			folderId = 1010007;
			displayName = mContext.getResources().getString(R.string.sp_account_folder_list_vip);
			unReadCount = UnreadCountUtil.getVIPUnreadCount();
			break;
		default:
			LGEmailLog.e("folderType is wrong... do not create folder");
			return null;
		}

		try {
			folder = new Folder(mContext, folderId, accountId, parentId, level, displayName, folderClass, folderTypeValue, unReadCount, totalCount);
			LGEmailLog.i("FolderTreeAdaptertTablet - createVirtualFolder : folder name " + folder.getFolderName());
		} catch (Exception e) {
			e.printStackTrace();
			LGEmailLog.e("folder creation failed : " + e.getMessage());
		}

		return folder;
	}

	/**
	 * Inflates a new view on every call and ignores convertView. mGroupHolder is overwritten each
	 * time and refers only to the most recently built header.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		FolderItemForTablet groupItem = mDataList.get(groupPosition);

		convertView = mInflater.inflate(R.layout.folder_list_item_tablet_group, null);

		mGroupHolder = new GroupViewHolder();
		mGroupHolder.groupRowLayout = (LinearLayout) convertView.findViewById(R.id.tabletGroupRowLayout);
		mGroupHolder.groupName = (TextView) convertView.findViewById(R.id.tabletGroupName);
		mGroupHolder.groupExpandBtn = (ImageView) convertView.findViewById(R.id.tabletGroupExpandButton);

		mGroupHolder.groupRowLayout.setVisibility(View.VISIBLE);
		// The click listener reads the group position back from this tag, so the callback gets the
		// position this view was bound for.
		mGroupHolder.groupRowLayout.setTag(R.id.FolderPosition, groupPosition);
		mGroupHolder.groupRowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tabletGroupRowLayout:
					int position = (Integer) v.getTag(R.id.FolderPosition);
					if (mCallback != null) {
						mCallback.onGroupItemClick(position);
					}
					break;
				default:
					break;
				}
			}
		});

		mGroupHolder.groupName.setText(groupItem.getGroupName().toUpperCase());
		// The expanded state shows the close caret and the "fold" description, and collapsed shows
		// the reverse.
		mGroupHolder.groupExpandBtn.setImageResource(isExpanded ? R.drawable.caret_expander_close_icon : R.drawable.caret_expander_open_icon);
		int folderExpand = isExpanded ? R.string.sp_fold_talkback : R.string.sp_unfold_talkback;
		mGroupHolder.groupExpandBtn.setContentDescription(mContext.getString(folderExpand));
		if (getChildrenCount(groupPosition) < 1) {
			mGroupHolder.groupExpandBtn.setVisibility(View.GONE);
		}

		// With one account, the header is given zero height, which hides the group titles while
		// the child rows stay reachable.
		if (isSingleAccount()) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			mGroupHolder.groupRowLayout.setLayoutParams(layoutParams);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses only views that are FolderListItemView, since group headers use a different
		// layout.
		if (convertView == null || !(convertView instanceof FolderListItemView)) {
			convertView = mInflater.inflate(R.layout.folder_list_item_tablet, null);
		}

		FolderListItemView contentView = (FolderListItemView) convertView;
		FolderItemForTablet.ChildItem item = mDataList.get(groupPosition).getChildList().get(childPosition);
		FolderListItemViewHolder holder = new FolderListItemViewHolder();

		switch (item.getFolderItemType()) {
		case ITEM_COMBINED_VIEW:
		case ITEM_ACCOUNT:
			contentView.bindAccountItemView(holder, this, item, groupPosition, mViewMode, mAccount, mListType, isLastChild);
			break;
		case ITEM_FOLDER:
			// Folder rows are bound from the table entry rather than the ChildItem, so they
			// reflect the Folder's current state.
			contentView.bindFolderItemView(holder, this, mDataTable.get(item.getFolderId()), groupPosition, mViewMode, mInternalMailboxContext, mSelectedFolderId);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Walks up the parent chain from childFolder, comparing each parent id with fatherFolderId.
	 * Only ancestors count, so a folder is never its own descendant. The walk stops at parent id
	 * -1 or at an id missing from the table. Example: C has parent B and B has parent A, so for A
	 * the check of C fails, B is looked up, and B's parent matches.
	 */
	public boolean isMyBloodFolder(int fatherFolderId, Folder childFolder) {
		boolean isMyBlood = false;
		if (childFolder != null) {
			Folder folder = childFolder;
			while (folder != null) {
				int parentId = folder.getParentId();
				if (parentId == fatherFolderId) {
					isMyBlood = true;
					break;
				} else {
					if (parentId == -1) {
						folder = null;
					} else {
						folder = getFolderById(parentId);
					}
				}
			}
		} else {
			LGEmailLog.e("fatherFolder is null.");
		}

		return isMyBlood;
	}

	public void changeViewMode(int viewMode) {
		mViewMode = viewMode;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the set of opened folder ids up to date. Duplicates are ignored by the set anyway.
	 */
	private void addOpenedFolderList(int folderId) {
		if (!mOpenedFolderList.contains(folderId)) {
			mOpenedFolderList.add(folderId);
		}
	}

	/**
	 * Forgets the expansion of parent and of the opened descendants reachable from it. parent must
	 * not be null, because its id is read directly.
	 */
	public void removeChildOpenFolderList(Folder parent) {
		ArrayList<Integer> childIds = getOpenedChildIds(parent, new ArrayList<Integer>());
		mOpenedFolderList.removeAll(childIds);
		mOpenedFolderList.remove(parent.getFolderId());
	}

	public boolean isSingleAccount() {
		return AccountController.get().getAccountCount() == 1;
	}

	// //////////////////////////////////////////////////////
	// Interface for ListView's Event Callback //
	// /////////////////////////////////////////////////////

	@Override
	public boolean isEnableAutoScrollAndExpand() {
		return mUseAutoScrollAndExpand;
	}

	@Override
	public void processFolderListItemViewClickEvent(View v) {
		LGEmailLog.i("FolderTreeAdapterTablet - processFolderListItemViewClickEvent ");

		// Row taps go straight to the callback. Expand-button taps toggle the folder whose id is
		// stored in the view's FolderId tag.
		switch (v.getId()) {
		case R.id.tabletAccountRowLayout:
		case R.id.tabletFolderRowLayout:
			mCallback.onFolderItemClick(v);
			break;
		case R.id.tabletFolderExpandButton:
			final int folderId = (Integer) v.getTag(R.id.FolderId);
			if (folderId >= -1) {
				onFolderAutoExpandByFolderId(folderId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for unknown folders or those whose isCloseEnable is false. Collapsing removes
	 * only this folder's id from the opened set, so its descendants keep their own open state and
	 * reappear when it is expanded again. Example: A at row 2 with children B (opened, containing
	 * D) and C becomes A, B, D, C at rows 2 to 5.
	 */
	@Override
	public void onFolderAutoExpandByFolderId(int folderId) {
		Folder folder = mDataTable.get(folderId);
		if (folder != null) {
			if (folder.isCloseEnable()) {
				ArrayList<FolderItemForTablet.ChildItem> parentList = mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList();
				ArrayList<Integer> childIds = getOpenedChildIds(folder, new ArrayList<Integer>());
				ArrayList<FolderItemForTablet.ChildItem> newChildList = new ArrayList<FolderItemForTablet.ChildItem>();

				if (folder.isOpened()) {
					// Finds the visible rows for each descendant id; every row with a matching
					// folder id is removed.
					for (int childId : childIds) {
						for (FolderItemForTablet.ChildItem childItem : parentList) {
							if (childItem.getFolderId() == childId) {
								newChildList.add(childItem);
							}
						}
					}
					mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList().removeAll(newChildList);
					mOpenedFolderList.remove(folderId);
					folder.close();
				} else {
					int position = getChildPosition(FolderListConstants.FOLDER_GROUOP_POSITION, folderId);
					for (int childId : childIds) {
						newChildList.add(new FolderItemForTablet.ChildItem(mDataTable.get(childId), FolderItemForTablet.FolderItemType.ITEM_FOLDER));
					}
					// A folder absent from the visible list yields position 0, so its children
					// would be inserted at row 1.
					mDataList.get(FolderListConstants.FOLDER_GROUOP_POSITION).getChildList().addAll(position + 1, newChildList);
					addOpenedFolderList(folderId);
					folder.open();
				}
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void processFolderListItemViewLongClickEvent(View v) {
		if (mCallback != null) {
			mCallback.onFolderItemLongClick(v);
		}
	}

	@Override
	public void handleDrop(DragEvent event, Folder targetFolder) {
		ClipDescription tempClipDescription = event.getClipDescription();
		if (tempClipDescription != null && !TextUtils.isEmpty(tempClipDescription.getLabel())) {
			final String dragSourceType = tempClipDescription.getLabel().toString();
			LGEmailLog.i("DragEvent in handleDrop--dragSourceType-> " + dragSourceType);
			if (dragSourceType.equalsIgnoreCase(DRAG_SOURCE_TYPE) == true) {
				int currentFolderId = mInternalMailboxContext.getFolderId();

				// A drop is requested only onto a move-enabled folder other than the one currently
				// shown.
				if (targetFolder != null && targetFolder.isMoveEnable() && targetFolder.getFolderId() != currentFolderId) {
					if (mCallback != null) {
						mCallback.requestDragEvent(targetFolder);
					}
				}
			} else {
				LGEmailLog.i( "Draging and droping from other apps is not allowed--");
			}
		} else {
			LGEmailLog.i( "clipDescrition is null");
		}
	}

	@Override
	public void changeDragDropMode(boolean isDragMode) {
		if (mCallback != null) {
			mCallback.changeDragAndDropMode(isDragMode);
		}
	}

	/**
	 * Receives user actions and load results. onQueryComplete gets the cookie's action type (or
	 * -1) and the folder id read for actions 3, 5 and 6.
	 */
	public interface Callback {
		void onFolderItemClick(View v);

		void onFolderItemLongClick(View v);

		void onGroupItemClick(int groupPosition);

		void onQueryComplete(int actionType, int folderId);

		void notifyToExpandAllGroup();

		void changeDragAndDropMode(boolean isDragMode);

		void requestDragEvent(Folder dstFolder);
	}

	/**
	 * Holds the views of a group header; getGroupView fills a new one on each call.
	 */
	class GroupViewHolder {
		LinearLayout groupRowLayout;
		TextView groupName;
		ImageView groupExpandBtn;
	}

	/**
	 * The new context is stored only if the constructor stored one, and it replaces the one used
	 * for folder binds and drop checks. It is not checked for null.
	 */
	public void changeMailboxContext(MailboxContext.InternalPurpose mailboxContext) {
		if (mInternalMailboxContext != null) {
			mInternalMailboxContext = mailboxContext;
			notifyDataSetChanged();
		}
	}
}
