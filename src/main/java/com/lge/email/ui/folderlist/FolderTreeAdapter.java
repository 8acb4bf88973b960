/*
 * Shows one mail account's folders as a collapsible tree in a list adapter, with different row
 * states for each view mode. requestQueryFolderList starts a query through
 * FolderCursorAdapterHandler. onQueryComplete then rebuilds mFolderTreeTable (id to Folder, every
 * loaded folder) and mFolderTreeList (ids of the visible rows, in row order), reapplies the
 * remembered expanded set and notifies the list. getView binds each row: indentation, enabled
 * state, sync checkbox and expander. Expander clicks splice descendant ids into or out of
 * mFolderTreeList, and checkbox clicks record changes in mModifiedFolder. mIsDoingAdjustList
 * blocks clicks while a query is in flight.
 */
package com.lge.email.ui.folderlist;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.NoteController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.FolderCursorParamValue;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Implements OnCompleteUsable so the query handler created in requestQueryFolderList can deliver
 * its cursor back to onQueryComplete.
 */
public class FolderTreeAdapter extends BaseAdapter implements
		FolderCursorAdapterHandler.OnCompleteUsable {
	/**
	 * Ids whose sync checkbox is ticked. In mode 2 it is seeded from folders with getSyncEnable()
	 * == 1, and setFolderChecked never lets it grow past SELECT_FOLDER_MAXIMUM.
	 */
	private final HashSet<Integer> mSelectedFolder = new HashSet<Integer>();
	/**
	 * Folder id mapped to 1 when the user checks a folder and 0 when they uncheck it; a later
	 * toggle overwrites an earlier one. getSelectedFolder returns this map.
	 */
	private final HashMap<Integer, Integer> mModifiedFolder = new HashMap<Integer, Integer>();
	/**
	 * Ids of expanded folders. It outlives each reload and is reapplied by restoreFolderTree; the
	 * getter and setter share it by reference.
	 */
	private HashSet<Integer> mOpenedFolderList = new HashSet<Integer>();

	private Context mContext;
	private MailAccount mMailAccount;
	/**
	 * Row order of the list: the adapter position is the index here. Children of closed folders
	 * are absent, but their Folder objects remain in mFolderTreeTable.
	 */
	private ArrayList<Integer> mFolderTreeList;
	private HashMap<Integer, Folder> mFolderTreeTable;
	private LayoutInflater mInflater;
	/**
	 * Chooses how getView renders rows: 2 shows sync checkboxes, 1 and 3 get dialog padding, and 1
	 * and 3 also open every folder on load.
	 */
	private int mViewMode = FolderListConstants.VIEW_MODE_NORMAL;

	/**
	 * Paddings are in dp and are turned into pixels with ScreenUtil.dipToInt only when applied in
	 * getView.
	 */
	private final int FOLDERLIST_PADDING_FOR_DEPTH ;
	private final int FOLDERLIST_PADDING_FOR_TOP_FOLDER;
	private final int FOLDERLIST_PADDING_FOR_DIALOG;
	private final int FOLDERLIST_PADDING_FOR_DIALOG_DEPTH ;
	private final int FOLDERLIST_PADDING_FOR_DIALOG_TOP_FOLDER;
	private final int SELECT_FOLDER_MAXIMUM = 100;

	private MailboxContext.InternalPurpose mInternalMailboxContext;
	/**
	 * Stays -1 if the constructor returns early; otherwise 1 for a normal mailbox and 2 for any
	 * other list type. It is both the query token and the selector of the loader.
	 */
	private int mListType = -1;
	/**
	 * Holder of the row being bound right now. getView reassigns it on every call, and
	 * setFolderNameAndCount writes through it, so that method is only valid during getView.
	 */
	private ViewHolder mViewHolder = null;

	private FolderCursorAdapterHandler mMailQueryHandler = null;
	private FolderCursorParamValue mParamValue = null;
	/**
	 * Used only in action mode 4: that folder, its parent and all its descendants are disabled as
	 * targets.
	 */
	private int mSelectedFolderId = -2;
	/**
	 * True from requestQueryFolderList until onQueryComplete finishes successfully; during that
	 * time the list and the position tags may not match.
	 */
	private boolean mIsDoingAdjustList = false;

	/**
	 * Starts as EmptyCallback so getView and onQueryComplete can call it even when the constructor
	 * returned early.
	 */
	private Callback mCallback = EmptyCallback.INSTANCE;

	View.OnClickListener mFolderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LGEmailLog.d("FolderTreeAdapter : onClick - ");
			// Ignores clicks while a reload is rebuilding the list, because the position tag on
			// the button could point at the wrong row.
			if (mIsDoingAdjustList) {
				return;
			}
			switch (v.getId()) {
			case R.id.btnCheckSync: // checkbox (has to be checked at Folder
									// Setting)
				int folderId = -1;
				// The checkbox gets this tag in getView. Without it folderId stays -1.
				Object tagFolderId = v.getTag(R.id.FolderId);

				if (tagFolderId != null) {
					folderId = (Integer) tagFolderId;
				}

				setFolderChecked((CheckBox) v, folderId);

				break;
			case R.id.ivFolderExpanderButton: // open/close button
				// The expander's position tag is refreshed on every bind, so it matches the
				// current mFolderTreeList.
				int position = (Integer) v.getTag(R.id.FolderPosition);
				int nFirst = 1;
				// Row 0 is never toggled except in mode 1. In that mode loadCursorDataNormal
				// leaves the virtual base folder out of the list, so row 0 is a real folder.
				if (mViewMode == FolderListConstants.VIEW_MODE_MAIL_MOVE) {
					nFirst = 0;
				}
				if (position >= nFirst) {
					int folderId2 = (int) mFolderTreeList.get(position);

					LGEmailLog
							.d("expander button is clicked : " + folderId2);

					Folder folder = mFolderTreeTable.get(folderId2);

					if (folder != null && folder.isCloseEnable()) {
						if (folder.isOpened()) {
							// Removes, by value, every visible descendant. Example: A has children
							// B (opened, with child C) and D; the list removed is [B, C, D]. B
							// keeps its opened flag, so reopening A shows C again.
							mFolderTreeList
									.removeAll(getOpenedChildFolderList(folder,
											new ArrayList<Integer>()));
							mOpenedFolderList.remove(folderId2);
							folder.close();
						} else {
							// Inserts the same depth-first list directly after the folder's row,
							// so opened subfolders reappear expanded.
							mFolderTreeList.addAll(position + 1,
									getOpenedChildFolderList(folder,
											new ArrayList<Integer>()));
							mOpenedFolderList.add(folderId2);
							folder.open();
						}

						notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public FolderTreeAdapter(Context context, MailboxContext.InternalPurpose mailboxContext,
			Callback callback, int nViewMode) {
		// Padding values in dp: depth step 16, dialog side padding 8, and a dialog depth value of
		// 20.
		FOLDERLIST_PADDING_FOR_DEPTH = 16;
		FOLDERLIST_PADDING_FOR_TOP_FOLDER = 0;
		FOLDERLIST_PADDING_FOR_DIALOG = 8;
		FOLDERLIST_PADDING_FOR_DIALOG_DEPTH = 20;
		FOLDERLIST_PADDING_FOR_DIALOG_TOP_FOLDER = 8;

		LGEmailLog.i("FolderTreeAdapter IN.");
		// Any early return here leaves mFolderTreeList, mFolderTreeTable and mInflater null, and
		// leaves mCallback as EmptyCallback.
		if (context == null) {
			LGEmailLog.e("context is null.");
			return;
		} else if (mailboxContext == null) {
			LGEmailLog.e("mailboxContext is null.");
			return;
		} else if (callback == null) {
			LGEmailLog.e("callback is null.");
			return;
		} else if (nViewMode < 0) {
			LGEmailLog.e("unknown view mode.");
			return;
		}

		mContext = context;
		mInternalMailboxContext = mailboxContext;
		mCallback = callback;

		mMailAccount = AccountController.get().getAccount(
				mInternalMailboxContext.getAccountId());

		if (mMailAccount == null) {
			LGEmailLog.e("mMailAccount is null.");
			return;
		}

		mViewMode = nViewMode;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFolderTreeList = new ArrayList<Integer>();
		mFolderTreeTable = new HashMap<Integer, Folder>();
		// Query parameters are built once here and reused for every requestQueryFolderList call.
		mParamValue = new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_CURSOR_FOLDERLIST);

		mParamValue.setAccountId(mMailAccount.getPrimaryKey());

		if (mInternalMailboxContext.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX) {
			mListType = IFolderQueryType.TYPE_FOLDERLIST;
		} else {
			mListType = IFolderQueryType.TYPE_FOLDERLIST_COMBINED;
		}

		LGEmailLog.i("FolderTreeAdapter is created OUT");
	}

	/**
	 * Inflates one row and caches its child views in a new ViewHolder stored as the row's tag.
	 */
	private View initViewHolder() {
		View v = mInflater.inflate(R.layout.folder_list_item, null);
		mViewHolder = new ViewHolder();
		mViewHolder.checkSync = (CheckBox) v.findViewById(R.id.btnCheckSync);
		mViewHolder.folderIcon = (ImageView) v.findViewById(R.id.ivFolderIcon);
		mViewHolder.folderName = (TextView) v
				.findViewById(R.id.tvFolderSubject);
		mViewHolder.folderMailCount = (TextView) v
				.findViewById(R.id.tvFolderCount);
		mViewHolder.childFolderExpanderButton = (ImageButton) v
				.findViewById(R.id.ivFolderExpanderButton);
		mViewHolder.childFolderItemLayoutForDepth = (LinearLayout) v
				.findViewById(R.id.lFolderItemLayoutForDepth);
		v.setTag(mViewHolder);
		// The layout id is used as a marker id, so getView reuses only rows inflated here.
		v.setId(R.layout.folder_list_item);

		return v;
	}

	public void setSelectFolderId(int nFolderId) {
		mSelectedFolderId = nFolderId;
	}

	public int getSelectFolderId() {
		return mSelectedFolderId;
	}

	public Folder getFolderById(int nFolderId) {
		return mFolderTreeTable == null ? null : mFolderTreeTable
				.get(nFolderId);
	}

	/**
	 * Ids below -1 yield null. The virtual base folder's id is -1, so it is still returned when it
	 * is in the table.
	 */
	public Folder getFolderByPosition(int nPosition) {

		int folderId = mFolderTreeList.get(nPosition);
		if (folderId < -1) {
			return null;
		}

		return mFolderTreeTable == null ? null : mFolderTreeTable
				.get(folderId);
	}

	/**
	 * Returns the live set, so changes made by the caller change which folders restoreFolderTree
	 * reopens.
	 */
	public HashSet< Integer > getOpenedFolderList() {
		return mOpenedFolderList;
	}

	/**
	 * The new set takes effect on the next restoreFolderTree, after a reload.
	 */
	public void setOpenFolderList(HashSet<Integer> openFolderList) {
		mOpenedFolderList = openFolderList;
	}

	/**
	 * Reuses a matching recycled row or inflates one. It then sets enabled state, colour and the
	 * count by view mode, and finally the icon, indentation and expander by folder level.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int folderId = mFolderTreeList.get(position);
		Folder curFolder = mFolderTreeTable.get(folderId);
		LGEmailLog.d("FolderTreeAdapter : getView - IN " + folderId);
		View v = convertView;
		int nIndentDp = 0;
		int nStartPadding = 0;
		int nEndPadding = 0;
		int nFolderNameFontColor = 0;
		boolean bDisplayFolderCount = true;
		int isFolderEnable = 0;

		// Recycled views of any other layout are discarded, because their tag would not be a
		// ViewHolder.
		if (convertView != null && convertView.getId() == R.layout.folder_list_item) {
			v = convertView;
			mViewHolder = (ViewHolder) v.getTag();

		} else {
			v = initViewHolder();
		}

		v.setTag(R.id.FolderId, folderId);
		v.setTag(R.id.FolderPosition, position);
		// FolderType starts true for every row and is set to false only in action mode 4, when the
		// folder cannot be chosen.
		v.setTag(R.id.FolderType, true);
		LGEmailLog.d("FolderTreeAdapter : getView - mViewMode " + mViewMode);
		// Resets bold text, because a recycled row may have been the highlighted current folder.
		mViewHolder.folderName.setTypeface(null, Typeface.NORMAL);
		mViewHolder.folderMailCount.setTypeface(null, Typeface.NORMAL);

		switch (mViewMode) {
		case FolderListConstants.VIEW_MODE_NORMAL:
		case FolderListConstants.VIEW_MODE_DIALOG:
			mViewHolder.checkSync.setVisibility(View.GONE);
			// In modes 0 and 3 the callback's action mode decides enablement. Modes 2 and 3 both
			// use isUpdateable(), so folders loaded by loadCursorDataCombind are always disabled
			// there.
			switch (mCallback.getActionMode()) {
			case FolderListConstants.ACTION_MODE_CREATE: // create primary folder
				isFolderEnable = curFolder.isCreatable() ? 1 : 0;
				v.setEnabled(isFolderEnable == 1);
				break;
			case FolderListConstants.ACTION_MODE_DELETE:
			case FolderListConstants.ACTION_MODE_RENAME:
				isFolderEnable = curFolder.isUpdateable() ? 1 : 0;
				v.setEnabled(isFolderEnable == 1);
				break;
			case FolderListConstants.ACTION_MODE_FOLDER_MOVE:
				isFolderEnable = curFolder.isCreatable() ? 1 : 0;
				// Example for mode 4: with mSelectedFolderId 10 and its parent 5, rows 10 and 5
				// and every folder whose ancestor chain reaches 10 are disabled.
				Folder curFolderData = getFolderById(mSelectedFolderId);
				int lParentId = -1;
				if(curFolderData!=null){
				    lParentId = curFolderData.getParentId();
				}
				if( mSelectedFolderId == curFolder.getFolderId()|| lParentId == curFolder.getFolderId() || isMyBloodFolder(mSelectedFolderId, curFolder)){
					isFolderEnable = 0;
					v.setTag(R.id.FolderType,false);
				}
				v.setEnabled(isFolderEnable == 1);
				break;
			default:
				// The default action mode enables a folder unless status bit 0x100 is set. The
				// context's current folder instead gets the accent colour and bold text. In a
				// non-normal list, so does any folder with the context's folder type.
				isFolderEnable = 1;
				if (mInternalMailboxContext.getFolderId() != curFolder.getFolderId()
						&& (mInternalMailboxContext.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX || mInternalMailboxContext
						.getFolderType2() != EnumUtil.swigToEnum(EFOLDER_TYPE.class,
								curFolder.getFolderType()))) {
					isFolderEnable = (curFolder.getFolderStatus() & Mailbox.FLAG_FOLDER_STATUS_NOSELECT) != 0 ? 0
							: 1;
				} else {
					// highlight the current folder
					nFolderNameFontColor = ThemeUtil
							.getThemeColor(
									mContext,
									android.R.attr.colorAccent);
					mViewHolder.folderName.setTypeface(null, Typeface.BOLD);
					mViewHolder.folderMailCount.setTypeface(null,
							Typeface.BOLD);
				}
				break;
			}
			break;
		case FolderListConstants.VIEW_MODE_MAIL_MOVE:
			mViewHolder.checkSync.setVisibility(View.GONE);
			// not to move to the current folder
			if (mInternalMailboxContext.getFolderId() != curFolder
					.getFolderId()) {
				isFolderEnable = (curFolder.isMoveEnable()) ? 1 : 0;
			}
			v.setEnabled(isFolderEnable == 1);
			bDisplayFolderCount = false;
			break;
		case FolderListConstants.VIEW_MODE_SYNC:
			// Folders without sync support get no checkbox. Their row is still enabled.
			if (curFolder.isSyncEnable()) {
				mViewHolder.checkSync.setVisibility(View.VISIBLE);
				// set FolderId to tag. this tag has to update for treeList
				// is changed.
				mViewHolder.checkSync.setTag(R.id.FolderId, curFolder.getFolderId());
				// The checked state comes from mSelectedFolder rather than the Folder, so user
				// toggles survive row recycling and reloads.
				final boolean nSyncStatus = mSelectedFolder
						.contains(curFolder.getFolderId());
				mViewHolder.checkSync.setChecked(nSyncStatus);

				EFOLDER_TYPE nFolderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class,
						curFolder.getFolderType());
				// Inbox sync cannot be toggled, but the checkbox shows its selection state and the
				// row stays enabled.
				if (nFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX) {
					mViewHolder.checkSync.setEnabled(false);
					isFolderEnable = 1;
				} else if (nFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
					mViewHolder.checkSync.setChecked(false);
					mViewHolder.checkSync.setEnabled(false);
				} else if (nFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_NOTES
						|| nFolderType == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_NOTES){
					// Note folders can only be toggled when NoteController.isOnSyncNote reports
					// note sync on for the account. Otherwise they look like the outbox.
					if (!NoteController.isOnSyncNote(mMailAccount.getPrimaryKey())) {
						mViewHolder.checkSync.setChecked(false);
						mViewHolder.checkSync.setEnabled(false);
					}else {
						mViewHolder.checkSync.setEnabled(true);
						isFolderEnable = 1;
						mViewHolder.checkSync.setOnClickListener(mFolderClickListener);
					}
				} else if (nFolderType == EFOLDER_TYPE.eFOLDER_TYPE_UNKNOWN) {
					mViewHolder.checkSync.setChecked(false);
					mViewHolder.checkSync.setEnabled(false);
				} else {
					mViewHolder.checkSync.setEnabled(true);
					isFolderEnable = 1;
					// Only this branch attaches the click listener that records the change through
					// setFolderChecked.
					mViewHolder.checkSync.setOnClickListener(mFolderClickListener);
				}
			} else {
				mViewHolder.checkSync.setVisibility(View.GONE);
				isFolderEnable = 1;
			}
			v.setEnabled(isFolderEnable == 1);
			bDisplayFolderCount = false;

			break;
		default:
			// Always enabled
			mViewHolder.checkSync.setVisibility(View.GONE);
			isFolderEnable = 1;
			bDisplayFolderCount = true;
			break;
		}

		mViewHolder.folderName.setEnabled(isFolderEnable == 1);
		mViewHolder.folderMailCount.setEnabled(isFolderEnable == 1);
		// A colour of 0 means no highlight was chosen, so the default text colour selector is
		// restored.
		if (nFolderNameFontColor != 0) {
			mViewHolder.folderName.setTextColor(nFolderNameFontColor);
			mViewHolder.folderMailCount.setTextColor(nFolderNameFontColor);
		} else {
			mViewHolder.folderName.setTextColor(mContext.getColorStateList(R.color.primary_text_default_material_light_selector));
			mViewHolder.folderMailCount.setTextColor(mContext.getColorStateList(R.color.primary_text_default_material_light_selector));
		}

		// Must run after mViewHolder has been set for this row, because it writes through that
		// field.
		setFolderNameAndCount(curFolder, bDisplayFolderCount);
		mViewHolder.folderName.requestLayout();
		// set folder icon (only child folder)

		// level > 1 -> Folder
		// level == 1 -> Account folder
		if (curFolder.getLevel() > 1) {

			// Rows deeper than level 1 get an icon, indentation and possibly an expander. Level 1
			// rows get only fixed padding.
			mViewHolder.folderIcon.setVisibility(View.VISIBLE);

			final int nFolderResId = curFolder.getFolderResId();

			Drawable folderDrawable = mContext.getResources().getDrawable(
					nFolderResId, null);
			// Mutating the drawable lets this row's tint change without tinting other uses of the
			// same resource.
			folderDrawable.mutate();

			mViewHolder.folderIcon.setBackground(folderDrawable);
			mViewHolder.folderIcon.getBackground().setTint(
					mViewHolder.folderName.getCurrentTextColor());

			int nFolderLevel = curFolder.getLevel();
			// indent level is capped at 7
			nIndentDp = nFolderLevel <= FolderListConstants.MAX_FOLDERLIST_DEPTH ? nFolderLevel : FolderListConstants.MAX_FOLDERLIST_DEPTH;

			// The depth is capped at 7 and shifted by 2, so level 2 gets no indent. Example: level
			// 4 gives 4 - 2 = 2, which is 2 * 16 = 32 dp.
			nIndentDp = nIndentDp - 2;
			Folder fatherFolder = getFolderById(curFolder.getParentId());
			if (fatherFolder != null) {
				final EFOLDER_TYPE nFolderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class,
						curFolder.getFolderType());

				switch (nFolderType) {
					// Sent, draft and trash folders whose parent is the inbox move one step to the
					// left. Example: a level 3 sentbox under the inbox goes 3 - 2 - 1 = 0, which
					// is top-folder padding.
					case eFOLDER_TYPE_DEFAULT_SENTBOX:
					case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
					case eFOLDER_TYPE_DEFAULT_TRASHBOX: {

						if (fatherFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX
								.swigValue()) {
							nIndentDp--;
						}

						break;
					}
					default:
						break;
				}
			}

			if (nIndentDp != 0) {
				nStartPadding = nIndentDp * FOLDERLIST_PADDING_FOR_DEPTH;
				// Mode 1 uses a 20 dp step when DeviceInfo.isATTOperator() is false. Example:
				// depth 2 gives 40 dp instead of 32.
				if (mViewMode == FolderListConstants.VIEW_MODE_MAIL_MOVE && !DeviceInfo.isATTOperator()) {
					nStartPadding = nIndentDp * (FOLDERLIST_PADDING_FOR_DEPTH + 4);
				}

			} else {
				nStartPadding = FOLDERLIST_PADDING_FOR_TOP_FOLDER;
			}

			// Dialog modes add 8 dp to the start padding and 8 dp of end padding.
			if (mViewMode == FolderListConstants.VIEW_MODE_MAIL_MOVE
					|| mViewMode == FolderListConstants.VIEW_MODE_DIALOG) {
				nStartPadding = nStartPadding + FOLDERLIST_PADDING_FOR_DIALOG;
				nEndPadding = FOLDERLIST_PADDING_FOR_DIALOG;
			}

			// The expander is shown only for folders with children. In mode 1 it is shown only
			// when DeviceInfo.isATTOperator() is true; otherwise those folders were all opened on
			// load and cannot be collapsed.
			if (curFolder.getChildCount() > 0
					&& (mViewMode != FolderListConstants.VIEW_MODE_MAIL_MOVE || DeviceInfo.isATTOperator())) {
				mViewHolder.childFolderExpanderButton
						.setVisibility(View.VISIBLE);

				// An opened folder shows the close icon and the fold description, and a closed one
				// shows the open icon and the unfold description.
				Drawable icon = mContext.getDrawable(
						curFolder.isOpened() ? R.drawable.expander_close_icon
								: R.drawable.expander_open_icon);
				icon.mutate();
				icon.setTint(ThemeUtil.getThemeColor(
						mContext, android.R.attr.textColorPrimary));
				mViewHolder.childFolderExpanderButton.setImageDrawable(icon);

				int descriptionId = curFolder.isOpened() ? R.string.sp_fold_talkback
						: R.string.sp_unfold_talkback;
				mViewHolder.childFolderExpanderButton.setContentDescription(mContext.getString(descriptionId));

				mViewHolder.childFolderExpanderButton.setTag(
						R.id.FolderPosition, position);
				mViewHolder.childFolderExpanderButton
						.setOnClickListener(mFolderClickListener);

			} else {
				// The listener is cleared so a recycled row without children cannot toggle another
				// folder.
				mViewHolder.childFolderExpanderButton.setVisibility(View.GONE);
				mViewHolder.childFolderExpanderButton
						.setOnClickListener(null);

			}

			mViewHolder.childFolderItemLayoutForDepth.setPaddingRelative(
					ScreenUtil.dipToInt(nStartPadding), 0,
					ScreenUtil.dipToInt(nEndPadding), 0);

		} else {
			// Level 1 rows, meaning the account or virtual base folder, have no icon and no
			// expander.
			mViewHolder.folderIcon.setVisibility(View.GONE);
			mViewHolder.childFolderExpanderButton.setVisibility(View.GONE);
			mViewHolder.childFolderExpanderButton.setOnClickListener(null);
			if ((mViewMode == FolderListConstants.VIEW_MODE_DIALOG)) {
				mViewHolder.childFolderItemLayoutForDepth.setPaddingRelative(
						ScreenUtil.dipToInt(FOLDERLIST_PADDING_FOR_DIALOG),
						0, 0, 0);
			} else {
				mViewHolder.childFolderItemLayoutForDepth.setPaddingRelative(
						ScreenUtil.dipToInt(FOLDERLIST_PADDING_FOR_TOP_FOLDER),
						0, 0, 0);
			}

			mViewHolder.folderName.setTypeface(null, Typeface.NORMAL);

			if (mViewMode == FolderListConstants.VIEW_MODE_NORMAL
					|| mViewMode == FolderListConstants.VIEW_MODE_DIALOG) {
				// In action mode 1 the top row is relabelled with the create-primary-folder text
				// in place of the address.
				if (mCallback.getActionMode() == FolderListConstants.ACTION_MODE_CREATE) {
					mViewHolder.folderName.setText(R.string.sp_create_primary_folder);
				}
			}
		}

		LGEmailLog.d("FolderTreeAdapter : getView - OUT ");

		return v;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class ViewHolder {
		CheckBox checkSync;
		ImageView folderIcon;
		TextView folderName;
		TextView folderMailCount;

		ImageButton childFolderExpanderButton;

		LinearLayout childFolderItemLayoutForDepth;
	}

	/**
	 * Writes the folder name and, if allowed, the display count in brackets. Example: 42 shows
	 * "(42)" with a plural talkback string. 1500 shows the more_than_999 string in brackets, with
	 * a talkback string formatted with 999.
	 */
	private void setFolderNameAndCount(Folder folder,
			boolean bDisplayFolderCount) {
		if (folder == null) {
			LGEmailLog
					.e("FolderTreeAdapter : setFolderNameAndCount folder is null");
			return;
		}

		LGEmailLog.d("FolderTreeAdapter : setFolderNameAndCount - IN "
				+ folder.getFolderName());

		String folderMailCountText = null;
		String folderMailCountTalkBack = null;
		int nMailCount = -1;

		nMailCount = folder.getDisplayCount();
		if (bDisplayFolderCount && nMailCount > 0) {

			if (nMailCount > 0) {
				if (nMailCount > 999) {
					folderMailCountText = "("
							+ mContext.getResources().getString(
									R.string.more_than_999) + ")";
					folderMailCountTalkBack = String
							.format(mContext
									.getResources()
									.getString(
											R.string.sp_talkback_numberbadge_more_format_NORMAL),
									999);
				} else {
					folderMailCountText = "("
							+ String.format("%d", nMailCount) + ")";
					folderMailCountTalkBack = mContext.getResources()
							.getQuantityString(R.plurals.sp_email_mailcount,
									nMailCount, nMailCount);
				}

				mViewHolder.folderMailCount.setVisibility(View.VISIBLE);
				mViewHolder.folderMailCount.setText(folderMailCountText);
				mViewHolder.folderMailCount
						.setContentDescription(folderMailCountTalkBack);
			}
		} else {
			// Explicitly hidden, because a recycled row may still show another folder's count.
			mViewHolder.folderMailCount.setVisibility(View.GONE);
		}
		mViewHolder.folderName.setText(folder.getFolderName());

		LGEmailLog.d("FolderTreeAdapter : setFolderNameAndCount - OUT ");
	}

	/**
	 * Checking adds the id and records 1, but only while fewer than 100 are selected. Otherwise it
	 * shows a toast and unticks the box, and nothing is recorded. Unchecking removes the id and
	 * records 0.
	 */
	public void setFolderChecked(CheckBox cb, int folderId) {
		if (cb.isChecked()) {
			if (mSelectedFolder.size() < SELECT_FOLDER_MAXIMUM) {
				mModifiedFolder.put(folderId, 1);
				mSelectedFolder.add(folderId);
			} else {
				ToastEx.showToast(mContext,
								mContext.getString(R.string.sp_toast_cannot_select_more_folder));
				cb.setChecked(false);
			}
		} else {
			mModifiedFolder.put(folderId, 0);
			mSelectedFolder.remove(folderId);
		}
	}

	@Override
	public int getCount() {
		return mFolderTreeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFolderTreeList.get(position);
	}

	/**
	 * Returns -1 when the folder is not a visible row, for example when it sits under a closed
	 * parent.
	 */
	public int getPosition(int nFolderId) {
		return mFolderTreeList.indexOf(nFolderId);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when folders are expanded or collapsed.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/**
	 * Collects descendant ids depth-first in row order, appending to childList and returning it.
	 * Each direct child is added, and a child's own children are included only if that child is
	 * opened. Null arguments return childList as given.
	 */
	private ArrayList<Integer> getOpenedChildFolderList(Folder folder,
			ArrayList<Integer> childList) {
		LGEmailLog
				.d("FolderTreeAdapter : getOpenedChildFolderList - IN ");

		if (folder == null) {
			LGEmailLog.e("folder is null.");
			return childList;
		} else if (childList == null) {
			LGEmailLog.e("childList is null.");
			return childList;
		}

		if (folder.getChildCount() > 0) {
			for (int childId : folder.getChildList()) {
				Folder child = mFolderTreeTable.get(childId);

				childList.add(child.getFolderId());

				if (child.isOpened()) {
					getOpenedChildFolderList(child, childList);
				}
			}
		}

		LGEmailLog.d("FolderTreeAdapter : getOpenedChildFolderList - OUT ");
		return childList;

	}

	/**
	 * Marks the given parent folder as opened so that it stays open when the
	 * list is repainted.
	 */
	private void addOpenedFolderList(int nParentId) {
		if (!mOpenedFolderList.contains(nParentId)) {
			mOpenedFolderList.add(nParentId);
		}
	}

	/**
	 * After a move, opens the moved folder's parent, so the folder is visible once
	 * restoreFolderTree runs.
	 */
	private void actionAfterFolderMoved(int nFolderId) {
		Folder folder = mFolderTreeTable.get(nFolderId);
		if (folder != null) {
			addOpenedFolderList(folder.getParentId());
		}
	}

	/**
	 * After a creation, opens the new folder's parent, so the new folder is visible after the
	 * reload.
	 */
	private void actionAfterFolderCreated(int nFolderId) {
		Folder folder = mFolderTreeTable.get(nFolderId);
		if (folder != null) {
			addOpenedFolderList(folder.getParentId());
		}
	}

	/**
	 * Reopens the remembered folders after a reload built fresh Folder objects. Ids missing from
	 * the table are dropped from the set.
	 */
	private void restoreFolderTree() {
		LGEmailLog
				.d("FolderTreeAdapter : restoreFolderTree - IN ");
		if (mOpenedFolderList.size() < 1 || mFolderTreeList.size() < 1) {
			return;
		}

		Iterator<Integer> iter = mOpenedFolderList.iterator();
		while (iter.hasNext()) {
			int folderId = iter.next();
			if (!mFolderTreeTable.containsKey(folderId)) {
				iter.remove();
				continue;
			}
			Folder curFolder = mFolderTreeTable.get(folderId);

			// The visit order of the set does not matter. If the parent is still closed, the
			// folder is only marked opened. When the parent opens later, getOpenedChildFolderList
			// then includes this folder's children.
			if (curFolder != null && !curFolder.isOpened()) {
				curFolder.open();

				Folder fatherFolder = getFolderById(curFolder.getParentId());
				if (fatherFolder != null && fatherFolder.isOpened()) {
					int position = mFolderTreeList.indexOf(folderId);
					// A folder at row 0, or one not in the list, is marked opened but gets no
					// children spliced in.
					if (position <= 0) {
						LGEmailLog
								.e("wrong position folderId : "
										+ folderId + ", parentFolderId : "
										+ fatherFolder.getFolderId());
						continue;
					} else {
						mFolderTreeList.addAll(position + 1,
								getOpenedChildFolderList(curFolder,
										new ArrayList<Integer>()));
					}
				}
			}
		}

		LGEmailLog
				.d("FolderTreeAdapter : restoreFolderTree - OUT ");
	}

	/**
	 * The cookie is read as a Bundle, and the action type is used only for logging.
	 * onQueryComplete reads the Bundle again.
	 */
	public void requestQueryFolderList(Object cookie) {
		LGEmailLog
				.d("FolderTreeAdapter : requestQueryFolderList - IN ");
		
		int actionType = -1;
		
		if (cookie != null) {
			Bundle args = (Bundle) cookie;
			actionType = args.getInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE,
					-1);
		}

		// The handler is created once and reused. It calls back into this adapter.
		if (mMailQueryHandler == null) {
			mMailQueryHandler = new FolderCursorAdapterHandler(this);
		}
		// Clicks are blocked from here until onQueryComplete has rebuilt the list.
		mIsDoingAdjustList = true;

		switch (mListType) {
		case IFolderQueryType.TYPE_FOLDERLIST:
			LGEmailLog
					.i("requestQueryFolderList : TOKEN_FOLDERLIST : action type : "
							+ actionType);

			// start query
			mMailQueryHandler.startGroupQuery(
					IFolderQueryType.TYPE_FOLDERLIST, cookie, mListType, mParamValue);
			
			break;
		case IFolderQueryType.TYPE_FOLDERLIST_COMBINED:
			LGEmailLog
					.i("requestQueryFolderList : TOKEN_FOLDERLIST : action type : "
							+ actionType);

			// start query
			mMailQueryHandler.startGroupQuery(
					IFolderQueryType.TYPE_FOLDERLIST_COMBINED,
					cookie, mListType, mParamValue);
			break;
		default:
			break;
		}

		LGEmailLog
				.d("FolderTreeAdapter : requestQueryFolderList - OUT ");
	}

	/**
	 * A null or empty cursor returns before any data is changed. The cursor is closed on every
	 * other path by the finally block.
	 */
	@Override
	public void onQueryComplete(int token, Object cookie, Cursor cursor) {
		LGEmailLog.d("FolderTreeAdapter : onQueryComplete - IN ");
		int actionType = -1;
		int folderId = -1;

		if (cursor == null || cursor.getCount() < 1) {
			LGEmailLog.e("cursor is empty");
			if (cursor != null) {
				cursor.close();
			}
			return;
		}

		try {
			switch (token) {
			case IFolderQueryType.TYPE_FOLDERLIST:
				LGEmailLog.i("onQueryComplete : TOKEN_FOLDERLIST");
				loadCursorDataNormal(cursor);
				break;
			case IFolderQueryType.TYPE_FOLDERLIST_COMBINED:
				LGEmailLog
						.i("onQueryComplete : TOKEN_FOLDERLIST_COMBINED");
				loadCursorDataCombind(cursor);
				break;
			default:
				break;
			}

			// The action type from the cookie decides the follow-up. Types 6 and 3 first open the
			// parent of the given folder id. Types 6, 3, 5, 4, 0 and 2 restore the expanded set.
			// Every type, including 1, 7 and unknown ones, then notifies the list.
			if (cookie != null) {
				Bundle args = (Bundle) cookie;
				actionType = args.getInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE,
						-1);
				LGEmailLog.i("onQueryComplete : actionType : " + actionType);

				switch (actionType) {
				case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_MOVE:
					folderId = args.getInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, -1);
					actionAfterFolderMoved(folderId);
					restoreFolderTree();
					notifyDataSetChanged();
					break;
				case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_CREATE:
					folderId = args.getInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, -1);
					actionAfterFolderCreated(folderId);
					restoreFolderTree();
					notifyDataSetChanged();
					break;
				case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_RENAME:
					folderId = args.getInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, -1);
					restoreFolderTree();
					notifyDataSetChanged();
					break;
				case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_DELETE:
					restoreFolderTree();
					notifyDataSetChanged();
					break;
				case FolderListConstants.AFTER_QUERY_ACTION_INIT_FOLDER_MOVE:
				case FolderListConstants.AFTER_QUERY_ACTION_MAIL_MOVE:
					notifyDataSetChanged();
					break;
				case FolderListConstants.AFTER_QUERY_ACTION_INIT:
				case FolderListConstants.AFTER_QUERY_ACTION_REFRESH:
					restoreFolderTree();
					notifyDataSetChanged();
					break;
				default:
					notifyDataSetChanged();
					break;
				}
			} else {
				notifyDataSetChanged();
			}
			// The callback gets -1 for actionType or folderId when the cookie lacked them. It is
			// skipped when an exception is caught.
			mIsDoingAdjustList = false;
			mCallback.onQueryComplete(actionType, folderId);
			LGEmailLog
					.d("FolderTreeAdapter : onQueryComplete - OUT " + folderId);
		} catch (Exception ex) {
			ex.printStackTrace();
			LGEmailLog
					.e("Error has occurred on onQueryComplete : "
							+ ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Rebuilds the tree from scratch. A virtual base folder with id -1 heads the list, except in
	 * mode 1. A folder deeper than level 1 whose parent id is not yet in the table is attached to
	 * the base folder.
	 */
	private void loadCursorDataNormal(Cursor cursor) {
		mFolderTreeList.clear();
		mFolderTreeTable.clear();

		Folder baseBox = createVirtualBaseFolderByAccount();

		LGEmailLog.d("FolderTreeAdapter : loadCursorDataNormal - IN ");

		if (baseBox != null) {
			LGEmailLog
					.d("Virtual BaseBox created for accountId: "
							+ mMailAccount.getPrimaryKey());
			baseBox.setFolderName(mMailAccount.getMailAddress());
			if (mViewMode != FolderListConstants.VIEW_MODE_MAIL_MOVE) {
				mFolderTreeList.add(baseBox.getFolderId());
				mFolderTreeTable.put(baseBox.getFolderId(), baseBox);
			}
		}

		if (cursor.moveToFirst()) {
			do {
				// Modes 1 and 3 open every folder, so the whole tree is visible with no expanding.
				Folder folder = new Folder(mContext, cursor);
				if (mViewMode == FolderListConstants.VIEW_MODE_MAIL_MOVE
						|| mViewMode == FolderListConstants.VIEW_MODE_DIALOG) {
					// open all folder
					folder.open();
				}

				// exclude invisible folder
				if ((folder.getFolderStatus() & Mailbox.FLAG_FOLDER_STATUS_INVISIBLE) != 0) {
					LGEmailLog
							.i("invisible folder... continue : "
									+ folder.getFolderId());
					// Skipped folders never reach the table, so their children fall back to the
					// base folder as parent.
					continue;
				}

				if (folder.getLevel() > 1) {
					Folder fatherFolder = getFolderById(folder.getParentId());
					Folder parentFolder = fatherFolder != null ? fatherFolder
							: baseBox;

					if (parentFolder != null) {
						// Every child is linked to its parent, but it is listed only when the
						// parent is open. A closed parent's children stay in the table for later
						// expansion.
						parentFolder.addChild(folder.getFolderId());
						if (parentFolder.isOpened()) {
							if (mViewMode == FolderListConstants.VIEW_MODE_MAIL_MOVE
									|| mViewMode == FolderListConstants.VIEW_MODE_DIALOG) {
								if (parentFolder.getLevel() != 1) {
									int positionBaseBox = mFolderTreeList
											.indexOf(parentFolder.getFolderId());
									// Example: a parent at row 4 whose child list is [20, 21] puts
									// 21 at 4 + 1 + 1 = 6.
									int index = positionBaseBox
											+ parentFolder.getChildList()
												.indexOf(folder.getFolderId()) + 1;
									mFolderTreeList.add(index, folder.getFolderId());
								} else {
									mFolderTreeList.add(folder.getFolderId());
								}
							}else {
								mFolderTreeList.add(folder.getFolderId());
							}
						}
					} else {
						LGEmailLog
								.e("Parent folder is null. child foler id : "
										+ folder.getFolderId());
					}

					mFolderTreeTable.put(folder.getFolderId(), folder);
					// In mode 2 folders with sync enabled start selected, so their checkboxes show
					// ticked.
					if (mViewMode == FolderListConstants.VIEW_MODE_SYNC && folder.getSyncEnable() == 1) {
						// initialize selected list
						mSelectedFolder.add(folder.getFolderId());
					}
				} else {
					// Level 1 rows are always listed and display the account's mail address.
					folder.setFolderName(mMailAccount.getMailAddress());
					mFolderTreeList.add(folder.getFolderId());
					mFolderTreeTable.put(folder.getFolderId(), folder);
				}
			} while (cursor.moveToNext());
		}

		LGEmailLog
				.d("FolderTreeAdapter : loadCursorDataNormal - OUT ");
	}

	/**
	 * Builds a flat list in cursor order, with no parent links or expanders. Each folder is marked
	 * not updateable, so action modes 2 and 3 disable it.
	 */
	private void loadCursorDataCombind(Cursor cursor) {
		LGEmailLog
				.d("FolderTreeAdapter : loadCursorDataCombind - IN ");
		mFolderTreeList.clear();
		mFolderTreeTable.clear();

		if (cursor.moveToFirst()) {
			do {
				Folder folder = new Folder(mContext, cursor);
				folder.setUpdateable(false);
				mFolderTreeList.add(folder.getFolderId());
				mFolderTreeTable.put(folder.getFolderId(), folder);
			} while (cursor.moveToNext());
		}
		LGEmailLog
				.d("FolderTreeAdapter : loadCursorDataCombind - OUT ");
	}

	/**
	 * Forgets the open state of the folder and of every descendant reachable through opened
	 * subfolders. Descendants under closed subfolders keep their state.
	 */
	public void removeChildOpenFolderList(Folder parentFolder) {
		ArrayList<Integer> childList = getOpenedChildFolderList(parentFolder,
				new ArrayList<Integer>());

		mOpenedFolderList.removeAll(childList);
		mOpenedFolderList.remove(parentFolder.getFolderId());
	}

	/**
	 * Walks up the parent chain from now and returns true if any ancestor's id equals
	 * fatherFolderId. now's own id is not compared. The walk stops at parent -1 or at an id not in
	 * the table. Example: chain 30 to 20 to 10 with fatherFolderId 10 returns true on the second
	 * step.
	 */
	public boolean isMyBloodFolder(int fatherFolderId, Folder now) {
		boolean bFine = false;

		LGEmailLog
				.d("FolderTreeAdapter : isMyBloodFolder - IN ");
		if (now == null) {
			LGEmailLog.e("fatherFolder is null.");
			return bFine;
		}

		while (now != null) {
			int parentId = now.getParentId();
			if (parentId == fatherFolderId) {
				bFine = true;
				return bFine;
			}
			if (parentId != -1) {
				now = getFolderById(parentId);
			} else {
				now = null;
			}
		}

		LGEmailLog
				.d("FolderTreeAdapter : isMyBloodFolder - OUT ");
		return bFine;
	}

	/**
	 * Returns the change map of id to 1 or 0, not the current selection set.
	 */
	public HashMap< Integer, Integer > getSelectedFolder() {
		return mModifiedFolder;
	}

	/**
	 * Create virtual base folder by account
	 * 
	 * @return the folder, null if error occur.
	 */
	public Folder createVirtualBaseFolderByAccount() {
		Folder res = null;
	    int accountID = -1;
		LGEmailLog
				.d("FolderTreeAdapter : createVirtualBaseFolderByAccount - IN ");
		try {
			if (mMailAccount == null) {
				LGEmailLog
						.e("[createVirtualBaseFolderByAccount] mMailAccount is null.");
				return null;
			}
			accountID = mMailAccount.getPrimaryKey();

			int folderID = -1;
			String folderNameString = mMailAccount.getMailAddress();
			int parentID = -1; // has no parent
			int level = 1;
			int status = 1;
			int type = EFOLDER_TYPE.eFOLDER_TYPE_NONE.swigValue();

			res = new Folder(mContext, folderID, accountID, parentID, level,
					folderNameString, status, type, 0, 0);

			LGEmailLog
					.d("createVirtualBaseFolderByAccount - Folder ID, "
							+ res.getFolderId() + ", Folder name "
							+ res.getFolderName() + ", Folder status "
							+ res.getFolderStatus() + ", Folder Type "
							+ res.getFolderType());
		} catch (Exception ex) {
			ex.printStackTrace();
			LGEmailLog
					.e("[createVirtualBaseFolderByAccount] Folder cannot be created !"
							+ ex.getMessage());
		}

		return res;
	}

	/**
	 * The context is replaced only if the constructor already stored one, and the rows are redrawn
	 * against it.
	 */
	public void changeMailboxContext(MailboxContext.InternalPurpose mailboxContext) {
		if (mInternalMailboxContext != null) {
			mInternalMailboxContext = mailboxContext;
			notifyDataSetChanged();
		}
	}

	/**
	 * getActionMode is called while binding rows in modes 0 and 3. onQueryComplete is called after
	 * each successful load.
	 */
	public static interface Callback {
		public int getActionMode();
		public void onQueryComplete(int actionType, int folderId);

	}

	/**
	 * No-op callback. Its action mode 0 selects the default enablement branch in getView.
	 */
	private static final class EmptyCallback implements Callback {
		public static final Callback INSTANCE = new EmptyCallback();

		@Override
		public void onQueryComplete(int actionType, int folderId) {
		}

		@Override
		public int getActionMode() {
			return FolderListConstants.ACTION_MODE_NONE;
		}
	}
}
