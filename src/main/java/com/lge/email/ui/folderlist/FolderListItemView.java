/*
 * Renders one row of the tablet folder drawer. A row is either an account row (the combined view
 * or a single mail account) or a folder row; both live in the same layout, and the code shows one
 * sub-layout and hides the other. The adapter calls bindAccountItemView or bindFolderItemView on
 * each bind. Both first store the listener, holder and group position, then look up the child
 * views into the holder and set view tags that FolderItemEventListener reads back when a click is
 * forwarded. While mail is dragged, onProcessDragEvent recolors the row under the pointer,
 * forwards drops, and runs a short countdown that asks the listener to auto-expand a closed folder
 * the pointer rests on. mFolder stays null for account rows, and the drag and count code use that
 * null to skip them.
 */
package com.lge.email.ui.folderlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.MyCountDownTimer;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.Util;

/**
 * This class displays the one item in folder drawer.
 */
public class FolderListItemView extends LinearLayout {

    /*
     * Horizontal padding (dip) per depth level of a folder in the folder list
     * hierarchy. Top folders get no padding.
     */
    private final int FOLDERLIST_PADDING_FOR_DEPTH = 16;

    // one item view holder of folder list
    private FolderListItemViewHolder mViewHolder;

    // Event listener between activity and folder list adapter
    private FolderItemEventListener mEventListener;

    // Inner interface between activity and folder list adapter
    public interface FolderItemEventListener {
        /**
         * Checked before starting or cancelling the auto-expand countdown; while it returns false
         * no timer is created or cancelled.
         */
        public boolean isEnableAutoScrollAndExpand();
        /**
         * Receives the tapped row or expand button; that view carries the FolderId and
         * FolderPosition tags set during binding, and account rows also carry AccountId.
         */
        public void processFolderListItemViewClickEvent(View v);
        public void processFolderListItemViewLongClickEvent(View v);
        public void changeDragDropMode(boolean mode);
        /**
         * Called only on ACTION_DROP, when the drop point lies inside this row and the row holds a
         * folder.
         */
        public void handleDrop(DragEvent event, Folder folder);
        /**
         * Called from the countdown's onFinish with the id of the folder the countdown was started
         * for.
         */
        public void onFolderAutoExpandByFolderId(int folderid);
    }

    // data which has to be displayed in ui
    private Folder mFolder;

    // Group index of adapter. This is for sorting of list item. When
    // FolderListAdapter re-create expand list, We can know position of child on
    // the list with this value.
    // This value has to be set with value transmitted from activity through
    // adapter.
    private int mGroupPosition;

    // To highlight current folder name with bold font in account mode
    // MailboxContext has mailbox id which has to be disabled click(folder name
    // highlighting) while in account mode
    private MailboxContext.InternalPurpose mInternalMailboxContext;

    /**
     * Auto-expand countdown used during a drag, null until the first hover. Its id is the folder
     * id it was started for, so a replacement is built only when the hovered folder changes.
     */
    private MyCountDownTimer mCountDownTimer = null;

    /**
     * Default constructor for xml instance.
     *
     * @param context {@link Context}
     */
    public FolderListItemView(Context context) {
        super(context);
    }

    /**
     * Default constructor for xml instance.
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    public FolderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default constructor for xml instance.
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param style The default style to apply to this view.
     */
    public FolderListItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * Bind account item view data. This bind the account information. This bind
     * account information to ui directly.
     *
     * @param viewHolder {@link FolderListItemViewHolder}
     * @param eventHandler {@link FolderItemEventListener}
     * @param childItem {@link FolderItemForTablet.ChildItem}
     * @param groupPosition current folder position
     * @param accountSelectState 1 when account selection is disabled
     * @param viewModeAccount account currently shown in each account mode
     * @param viewMode 2 for combined view, 1 for each account view
     * @param isLastChild whether this item is the last child of its group
     */
    public void bindAccountItemView(FolderListItemViewHolder viewHolder,
            FolderItemEventListener eventHandler, FolderItemForTablet.ChildItem childItem,
            int groupPosition, int accountSelectState, MailAccount viewModeAccount,
            int viewMode, boolean isLastChild) {

        // Without a listener the method returns before touching the holder, so the row keeps
        // whatever it showed before.
        mEventListener = eventHandler;
        if (mEventListener == null) {
            LGEmailLog.e("bind():: mEventHandler is null!");
            return;
        }

        // A null mFolder marks this as an account row; onProcessDragEvent and setFolderCount
        // return early on it.
        mFolder = null;
        mViewHolder = viewHolder;
        mGroupPosition = groupPosition;

        // Child views are looked up again on every bind, so the holder points into this view
        // before any of them is changed.
        inflateViewItem(mViewHolder);
        mViewHolder.accountRowLayout.setVisibility(View.VISIBLE);
        mViewHolder.folderRowLayout.setVisibility(View.GONE);
        // These tags let the listener tell which account or folder was tapped, since the same
        // click listener serves every row.
        mViewHolder.accountRowLayout.setTag(R.id.FolderId, childItem.getFolderId());
        mViewHolder.accountRowLayout.setTag(R.id.FolderPosition, groupPosition);
        mViewHolder.accountRowLayout.setTag(R.id.AccountId, childItem.getAccountId());
        mViewHolder.accountRowLayout.setOnClickListener(mClickListener);

        int accountId = childItem.getAccountId();
        int accountSubjectColor;

        MailAccount account;
        Drawable drawable;

        FolderItemForTablet.FolderItemType folderItemType = childItem.getFolderItemType();

        LGEmailLog.i("FolderListItemView - bindAccountItemView : itemType " + folderItemType
                .ordinal());

        switch (folderItemType) {
            case ITEM_COMBINED_VIEW:
                // no account color for the combined view
                mViewHolder.accountColorBar.setVisibility(View.GONE);

                mViewHolder.accountName
                            .setText(mContext.getString(R.string.mailbox_list_account_selector_combined_view));
                // The check mark marks the active view: viewMode 2 puts it on the combined entry,
                // and viewMode 1 puts it on the account whose primary key matches viewModeAccount.
                if (viewMode == 2) {
                    mViewHolder.currentAccountCheck.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.currentAccountCheck.setVisibility(View.GONE);
                }
                break;
            case ITEM_ACCOUNT:
                account = AccountController.get().getAccount(accountId);
                drawable = mContext.getResources()
                            .getDrawable(R.drawable.email_list_color_drawer);
                // Each account gets its own bar color from Util.getAccountRgbColor, applied as a
                // tint on the drawer color drawable.
                drawable.setTint(Util.getAccountRgbColor(accountId));
                mViewHolder.accountColorBar.setBackground(drawable);
                mViewHolder.accountColorBar.setVisibility(View.VISIBLE);

                mViewHolder.accountName.setText(account.getMailAddress());
                // viewModeAccount is dereferenced only when viewMode is 1, so other modes can pass
                // null.
                if (viewMode == 1
                        && accountId == viewModeAccount.getPrimaryKey()) {
                    mViewHolder.currentAccountCheck.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.currentAccountCheck.setVisibility(View.GONE);
                }
                break;
            default:
                LGEmailLog.e("wrong folderItemType");
                break;
        }

        // accountSelectState 1 draws the name in the disabled color; any other value, including 0,
        // uses the enabled color.
        if (accountSelectState == 1) {
            accountSubjectColor = getAccountSubjectColor(false);
        } else {
            accountSubjectColor = getAccountSubjectColor(true);
        }
        mViewHolder.accountName.setTextColor(accountSubjectColor);
        // The divider is hidden under the last child so that a group ends without a separator.
        mViewHolder.childDivider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
    }

    /**
     * Bind folder item. This bind folder information. This bind folder
     * information to ui directly.
     *
     * @param viewHolder {@link FolderListItemViewHolder}
     * @param eventHandler {@link FolderItemEventListener}
     * @param folder {@link Folder}
     * @param groupPosition current folder position
     * @param viewMode 0 for combined view, 1 for each account view
     * @param mailboxContextInstance {@link MailboxContext.InternalPurpose}
     * @param filterType filter type
     */
    public void bindFolderItemView(FolderListItemViewHolder viewHolder,
            FolderItemEventListener eventHandler, Folder folder, int groupPosition,
            int viewMode, MailboxContext.InternalPurpose mailboxContextInstance, int filterType) {

        mEventListener = eventHandler;
        if (mEventListener == null) {
            LGEmailLog.e("bind():: mEventHandler is null!");
            return;
        }

        // Unlike the account path, folder is dereferenced right away, so it must be non-null here.
        mFolder = folder;
        mViewHolder = viewHolder;
        mGroupPosition = groupPosition;
        mInternalMailboxContext = mailboxContextInstance;

        inflateViewItem(mViewHolder);
        mViewHolder.accountRowLayout.setVisibility(View.GONE);
        mViewHolder.folderRowLayout.setVisibility(View.VISIBLE);
        mViewHolder.folderRowLayout.setTag(R.id.FolderId, mFolder.getFolderId());
        mViewHolder.folderRowLayout.setTag(R.id.FolderPosition, mGroupPosition);
        mViewHolder.folderRowLayout.setOnClickListener(mClickListener);
        mViewHolder.folderRowLayout.setOnLongClickListener(mLongClickListener);

        // Indent is measured from level 2, with levels clamped at 7, at 16 dip per step. Level 2
        // gets no indent, level 4 gets (4-2)*16 = 32 dip, and level 9 is clamped to 7 and gets 80
        // dip.
        final int folderLevel = (mFolder.getLevel() > FolderListConstants.MAX_FOLDERLIST_DEPTH) ? FolderListConstants.MAX_FOLDERLIST_DEPTH : mFolder.getLevel();

        int depth = folderLevel - 2; // top level for depth starts from 0
        depth = (depth != 0 ? depth * FOLDERLIST_PADDING_FOR_DEPTH : 0);

        // Expand/Close button
        mViewHolder.folderExpandBtn.setImageResource(getExpandBtnResource(folder));

        // Only folders with children show an expand button. Leaf folders set it INVISIBLE, which
        // keeps its space in the layout, and clear its click listener and talkback text.
        if (mFolder.getChildCount() > 0) {
            mViewHolder.folderExpandBtn.setVisibility(View.VISIBLE);
            // The talkback text names the action a tap performs: fold when the folder is open,
            // unfold when it is closed.
            int izFolderOpen = mFolder.isOpened() ? R.string.sp_fold_talkback
                    : R.string.sp_unfold_talkback;
            mViewHolder.folderExpandBtn.setContentDescription(mContext
                            .getString(izFolderOpen));
            mViewHolder.folderExpandBtn.setTag(R.id.FolderId, mFolder.getFolderId());
            mViewHolder.folderExpandBtn.setOnClickListener(mClickListener);
        } else {
            mViewHolder.folderExpandBtn.setVisibility(View.INVISIBLE);
            mViewHolder.folderExpandBtn.setContentDescription(null);
            mViewHolder.folderExpandBtn.setOnClickListener(null);
        }

        mViewHolder.folderRowChildLayout.setPaddingRelative(ScreenUtil.dipToInt(depth), 0, 0, 0);
        mViewHolder.folderRowLayout.setBackgroundColor(getFolderLayoutBackgroudColor());

        // get folder icon.
        Drawable drawable = mContext.getDrawable(folder.getFolderResId());

        // mutable to add the same color each folder.
        drawable.mutate();

        mViewHolder.folderIcon.setImageDrawable(drawable);
        mViewHolder.folderName.setText(mFolder.getFolderName());
        // Both typefaces are reset to normal first, because a reused row may still be bold from
        // the folder it showed earlier.
        mViewHolder.folderName.setTypeface(null, Typeface.NORMAL);
        mViewHolder.folderCount.setTypeface(null, Typeface.NORMAL);

        int folderSubjectColor = getFolderSubjectColor(true);

        LGEmailLog.i("FolderListItemView - bindFolderItemView : viewMode " + viewMode);

        // In viewMode 0 the folder being viewed is drawn bold in folder_current. For a mail list
        // type other than NORMAL_MAILBOX, any folder whose type equals the context's folder type
        // is also highlighted.
        switch (viewMode) {
            case FolderListConstants.VIEW_MODE_NORMAL:
                if (mInternalMailboxContext.getFolderId() == mFolder.getFolderId()
                            || (mInternalMailboxContext.getMailListType() != MAILLISTTYPE.NORMAL_MAILBOX
                            && mInternalMailboxContext.getFolderType2() == EnumUtil.swigToEnum(
                            EFOLDER_TYPE.class, mFolder.getFolderType()))) {
                    folderSubjectColor =
                                mContext.getResources().getColor(R.color.folder_current);
                    mViewHolder.folderName.setTypeface(null, Typeface.BOLD);
                    mViewHolder.folderCount.setTypeface(null, Typeface.BOLD);
                } else {
                    folderSubjectColor = getFolderSubjectColor(true);

                    // When bit 0x100 of the folder status is set, the folder is drawn in the
                    // disabled color instead.
                    if ((mFolder.getFolderStatus() & Mailbox.FLAG_FOLDER_STATUS_NOSELECT) != 0) {
                        folderSubjectColor = getFolderSubjectColor(false);
                    }
                }
                break;
            // viewMode 1 colors rows by whether they can be chosen. The current folder and every
            // row in group 0 are always drawn disabled; the others follow isMoveEnable.
            case FolderListConstants.VIEW_MODE_MAIL_MOVE:
                if (mInternalMailboxContext.getFolderId() == mFolder.getFolderId()
                            || mGroupPosition == FolderListConstants.ACCOUNT_GROUOP_POSITION) {
                    folderSubjectColor = getFolderSubjectColor(false);
                } else {
                    // a folder is disable state which cannot be a move
                    // destination even if move enable state
                    folderSubjectColor = getFolderSubjectColor(mFolder.isMoveEnable());
                }
                break;
            default:

                break;
        }

        // With mode true the count shows only when it is positive; a zero or negative count hides
        // the count view.
        setFolderCount(mViewHolder, mFolder, true);

        mViewHolder.folderName.setTextColor(folderSubjectColor);
        mViewHolder.folderCount.setTextColor(folderSubjectColor);
        // The icon tint follows the text color. The mutate call above keeps this tint from
        // reaching other users of the same drawable resource.
        mViewHolder.folderIcon.getDrawable().setTint(folderSubjectColor);
        // Folder rows always show the divider, unlike account rows, which hide it on the last
        // child.
        mViewHolder.childDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Inflate this view items. inner items. Map items to holder.
     *
     * @param viewHolder {@link FolderListItemViewHolder}
     */
    private void inflateViewItem(FolderListItemViewHolder viewHolder) {
        // Both row layouts sit in the same item layout. This resets the account row to visible and
        // the folder row to gone, and each bind method then picks the one to show.
        viewHolder.accountRowLayout = (LinearLayout) findViewById(R.id.tabletAccountRowLayout);
        viewHolder.accountRowLayout.setVisibility(View.VISIBLE);
        mViewHolder.folderRowLayout = (LinearLayout) findViewById(R.id.tabletFolderRowLayout);
        mViewHolder.folderRowLayout.setVisibility(View.GONE);
        viewHolder.accountColorBar = findViewById(R.id.tabletAccountColorBar);
        viewHolder.accountName = (TextView) findViewById(R.id.tabletAccountName);
        viewHolder.currentAccountCheck = (ImageView) findViewById(R.id.tabletCurrentAccountCheck);
        mViewHolder.folderRowLayout = (LinearLayout) findViewById(R.id.tabletFolderRowLayout);
        mViewHolder.folderRowChildLayout = (LinearLayout) findViewById(
                    R.id.tabletFolderRowChildLayout);
        mViewHolder.folderExpandBtn = (ImageButton) findViewById(R.id.tabletFolderExpandButton);
        mViewHolder.folderIcon = (ImageView) findViewById((R.id.tabletFolderIcon));
        mViewHolder.folderName = (TextView) findViewById(R.id.tabletFolderName);
        mViewHolder.folderCount = (TextView) findViewById(R.id.tabletFolderCount);
        mViewHolder.childDivider = (ImageView) findViewById(R.id.tabletChildDivider);
    }

    /**
     * Return account text color
     *
     * @param isEnable
     * @return
     */
    private int getAccountSubjectColor(boolean isEnable) {
        return isEnable ? mContext.getResources().getColor(
                                          R.color.account_enabled)
                             : mContext.getResources().getColor(
                                               R.color.account_disabled);
    }

    /**
     * Return folder subject color
     *
     * @param isEnable
     * @return
     */
    private int getFolderSubjectColor(boolean isEnable) {
        return isEnable ? mContext.getResources().getColor(R.color.folder_enabled)
                    : mContext.getResources().getColor(R.color.folder_disabled);
    }

    /**
     * Return folderLayout backgoud color
     *
     * @return
     */
    private int getFolderLayoutBackgroudColor() {
        return mContext.getResources().getColor(R.color.transparent);
    }

    /**
     * Set folder count. Set folder mail count.
     *
     * @param viewHolder {@link FolderListItemViewHolder}
     * @param folder {@link Folder}
     */
    private void setFolderCount(FolderListItemViewHolder viewHolder, Folder folder, boolean mode) {

        // Account rows bind with no folder, so a null folder leaves the count view as it was.
        if (folder == null) {
            return;
        }

        String formatString;
        int displayCount = folder.getDisplayCount();

        LGEmailLog.i("FolderListItemView - setFolderCount : Folder name " + folder.getFolderName());

        if (mode && displayCount > 0) {
            if (displayCount > 0) {
                // Counts above 999 collapse to the more_than_999 string in parentheses; for
                // example, 42 shows as (42) and 1500 shows the capped text.
                if (displayCount > 999) {
                    formatString = "("
                                + mContext.getResources().getString(R.string.more_than_999) + ")";
                } else {
                    formatString = "("
                                + String.format("%d",
                                        displayCount) + ")";
                }

                // The view is made visible again because a reused row may have had its count
                // hidden.
                viewHolder.folderCount.setVisibility(View.VISIBLE);
                viewHolder.folderCount.setText(formatString);
            }
        } else {
            viewHolder.folderCount.setVisibility(View.GONE);
        }

        LGEmailLog.i("FolderListItemView - setFolderCount : displayCount " + displayCount);
    }

    /**
     * It will be called when drag event processing.
     *
     * @param event
     */
    public void onProcessDragEvent(DragEvent event) {

        // Rows at group position 0 never react to drags: they skip hit testing, recoloring and
        // timers.
        if (mGroupPosition == FolderListConstants.ACCOUNT_GROUOP_POSITION) {
            // In case of account
            LGEmailLog.i("onProcessDragEvent:: This View is group position");
            return;
        }

        if (mFolder == null) {
            // In case of account
            LGEmailLog.d("onProcessDragEvent:: mFolder is null");
            return;
        }

        // The event point is compared with this view's left, top, right and bottom, which are in
        // its parent's coordinates, so the event must use that same space. Points on the edges
        // count as inside.
        boolean isInView = false;
        int top = this.getTop();
        int bottom = this.getBottom();
        int left = this.getLeft();
        int rigth = this.getRight();
        int pointX = (int) event.getX();
        int pointY = (int) event.getY();

        if (pointX >= left && pointX <= rigth && pointY >= top && pointY <= bottom) {
            isInView = true;
        } else {
            // Any event outside the row cancels this folder's pending auto-expand, so moving away
            // before the countdown ends prevents the expand.
            cancelFolderAutoExpandCountDownTimer(mFolder.getFolderId());
        }

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                if (isInView && mEventListener != null) {
                    // The countdown is stopped before the drop is handed off, so the folder does
                    // not expand after the drop.
                    cancelFolderAutoExpandCountDownTimer(mFolder.getFolderId());
                    mEventListener.handleDrop(event, mFolder);
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                // a folder can be a drop target if it is move enabled and not the current one
                boolean isDropTarget = mFolder.isMoveEnable()
                            && mFolder.getFolderId() != mInternalMailboxContext.getFolderId();
                // Outside the row, the normal colors are restored, enabled or disabled by drop
                // eligibility, in case an earlier location event highlighted it.
                if (!isInView) {
                    int folderSubjectColor = getFolderSubjectColor(isDropTarget);
                    mViewHolder.folderName.setTextColor(folderSubjectColor);
                    mViewHolder.folderCount.setTextColor(folderSubjectColor);
                    mViewHolder.folderIcon.getDrawable().setTint(folderSubjectColor);
                    mViewHolder.folderRowLayout.setBackgroundColor(getFolderLayoutBackgroudColor());
                    break;
                }
                // Inside the row, an eligible folder gets the selected background with white text
                // and icon; an ineligible one only has its background cleared.
                if (isDropTarget) {
                    mViewHolder.folderRowLayout.setBackgroundColor(mContext.getResources()
                                          .getColor(R.color.folder_selected_item_background));
                    mViewHolder.folderName.setTextColor(Color.WHITE);
                    mViewHolder.folderCount.setTextColor(Color.WHITE);
                    mViewHolder.folderIcon.getDrawable().setTint(Color.WHITE);
                } else {
                    mViewHolder.folderRowLayout.setBackgroundColor(getFolderLayoutBackgroudColor());
                }
                // Hovering over a closed folder starts the expand countdown whether or not the
                // folder accepts drops.
                if (!mFolder.isOpened()) {
                    startFolderAutoExpandCountTimer(mFolder.getFolderId());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Start Folder auto expand count timer.
     *
     * @param folderId {@link Folder}
     */
    private void startFolderAutoExpandCountTimer(int folderId) {
        boolean doStartCount = false;

        // Auto-expand is skipped entirely while the listener disallows it.
        if (mEventListener == null || !mEventListener.isEnableAutoScrollAndExpand()) {
            return;
        }

        // A new timer is made only when none exists or the existing one belongs to another folder,
        // so location events over the same folder reuse the running countdown.
        if (mCountDownTimer == null || folderId != mCountDownTimer.getMyCountDownTimerId()) {
            doStartCount = true;
        }

        if (doStartCount) {

            // Runs 600 ms with 300 ms ticks; onTick does nothing, and only onFinish acts.
            mCountDownTimer = new MyCountDownTimer(folderId,
                                       FolderListConstants.COUNTDOWN_TIMER_MILLIS_IN_FUTURE,
                                       FolderListConstants.COUNTDOWN_TIMER_INTERVAL) {

                  @Override
                  public void onTick(long millisUntilFinished) {
                  }

                  @Override
                  public void onFinish() {
                      // onFinish uses the timer id, so it expands the folder the countdown was
                      // started for.
                      if (mEventListener != null) {
                          mEventListener.onFolderAutoExpandByFolderId(
                                  getMyCountDownTimerId());
                      } else {
                          LGEmailLog.e("MyCountDownTimer::onFinish() mEventListener or mFolder is null");
                      }
                }
            };
        }

        // A countdown that is already running is not started again, so repeated location events do
        // not reset it.
        if (!mCountDownTimer.isCountDownStarted()) {
            mCountDownTimer.start();
        }
    }

    /**
     * Cancel Folder auto expand count timer
     */
    private void cancelFolderAutoExpandCountDownTimer(int folderId) {
        if (mEventListener == null || !mEventListener.isEnableAutoScrollAndExpand()) {
            return;
        }

        if (mCountDownTimer != null) {
            // Only a timer for the same folder id is cancelled; a timer started for a different
            // folder keeps running.
            if (folderId == mCountDownTimer.getMyCountDownTimerId()) {
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * Get expand button resource.
     *
     * @param folder {@link Folder}
     * @return
     */
    private int getExpandBtnResource(Folder folder) {

        // Level 2 folders, the unindented top level, use the expander icons and deeper levels use
        // caret icons; an open folder shows the close variant.
        if (folder.getLevel() == 2) {
            return (folder.isOpened()) ? R.drawable.expander_close_icon
                        : R.drawable.expander_open_icon;
        } else {
            return (folder.isOpened()) ? R.drawable.caret_expander_close_icon
                        : R.drawable.caret_expander_open_icon;
        }
    }

    /**
     * Shared by the folder row, the expand button and the account row. All three forward to the
     * same listener method, which tells them apart by view id and tags.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEventListener != null) {
                switch (v.getId()) {
                    case R.id.tabletFolderRowLayout:
                    case R.id.tabletFolderExpandButton:
                    case R.id.tabletAccountRowLayout:
                        mEventListener.processFolderListItemViewClickEvent(v);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mEventListener != null) {
                switch (v.getId()) {
                    case R.id.tabletFolderRowLayout:
                        mEventListener.processFolderListItemViewLongClickEvent(v);
                        break;
                    default:
                        break;
                }
            }

            // Returning false reports the long click as not consumed, so the framework goes on
            // handling it.
            return false;
        }
    };
}
