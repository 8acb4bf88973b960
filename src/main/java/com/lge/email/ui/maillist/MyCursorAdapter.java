/*
 * Turns a mail list held by a MailCursorLoader, reached through the Mediator, into swipeable list
 * rows, and keeps the list's multi-selection state. Row count, items and cursors all come from the
 * loader, so the CursorAdapter's own cursor stays null. getView either takes a view handed back by
 * the swipe-to-delete interface, or reuses or pools a SwipeableMailListItemView and binds it,
 * doing only a light bind while a delete or checkbox animation runs on the same mail. Selection
 * lives in a SelectedHelper inside MyCursorAdapterData: per-mail read flags, per-account id lists
 * for items and conversations, and a count weighted by conversation size. Single toggles,
 * shift-range selection through KeyMultiSelector and select-all all update that helper, tell the
 * Mediator, then refresh the list, and a refresh is dropped while the list animates, is being
 * swiped or a delete runs.
 */
package com.lge.email.ui.maillist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.lge.email.R;
import com.lge.email.controller.MessageController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.providers.MessageListCursorHandler;
import com.lge.email.ui.ListTheme;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.mailboxloader.MailCursorLoader;
import com.lge.email.ui.maillist.presenters.Mediator;
import com.lge.email.util.MailStatusUtil;
import com.lge.email.util.SelectedHelper;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Show Mail List
 */
public class MyCursorAdapter extends CursorAdapter implements IAdapter {

    /**
     * Mail id of the row last passed to getItemViewType; written there as a side effect and not
     * read back anywhere else in this class.
     */
    int mCurrentMailId;
    /**
     * Result of isCurrentViewNeedToCreate for mCurrentMailId, also cached by getItemViewType.
     */
    boolean mCurrentViewNeedToCreate;

    private final String TAG = "[MyCursorAdapter] ";

    /**
     * The one recyclable view type; every normal row shares it, so any SwipeableMailListItemView
     * can be recycled into any position.
     */
    private static final int TYPE_VIEW_MAILLIST_ITEM_VIEW = 0;
    /**
     * Same value as AdapterView.ITEM_VIEW_TYPE_IGNORE, so the ListView's recycler never reuses a
     * view reported with this type.
     */
    private static final int TYPE_VIEW_DONT_RECYCLE = -1;

    // Data Store
    private final MyCursorAdapterData mMyCursorAdapterData;
    // special view for empty view, error case
    private final View mEmptyView;
    /**
     * Kept empty in this class; it is the fallback returned by the selection getters when
     * MyCursorAdapterData has no SelectedHelper.
     */
    private final HashMap<Integer, Boolean> mEmptySelectedMap = new HashMap<>();

    /** Mediator */
    private final Mediator mMediator;
    /** Cursor Loader */
    private final MailCursorLoader mCursorLoader;

    /**
     * Created in the constructor and lazily again by requestToggleSelected and bulkEmailSelect if
     * it is null.
     */
    private ToggleSelectedHelper mToggleHelper;
    /**
     * Stack of pre-built SwipeableMailListItemView rows. fillViewPool refills it and newView takes
     * from its end.
     */
    private ArrayList mSwipeableViewPool = new ArrayList<>();

    /**
     * Target size of the view pool. fillViewPool tops the pool up to this number, it never adds
     * past it.
     */
    private static final int VIEW_POOL_CNT = 10;
    /**
     * Shared MemberInfo last fetched by getItemViewType. It is the same object getItem reuses, so
     * it changes on every getItem call.
     */
    MemberInfo mCurrentPositionMemberInfo;
    ListTheme listTheme;
    /**
     * Number of preview lines read from default shared preferences by reloadPreferences, so it is
     * refreshed before every accepted notifyDataSetChanged.
     */
    private int mNumOfLinePreView;

    /**
     * Receives checkbox visibility changes before leave-behind items are committed. Must be
     * non-null, because setCheckboxVisibility calls it without a check.
     */
    private AdapterCallback mAdapterCallback;
    AdapterBinder mAdapterBinder;

    /**
     * Lets the owner react when checkbox mode turns on or off; setCheckboxVisibility is the only
     * caller.
     */
    interface AdapterCallback {
        void onCheckboxVisibilityChanged(ListConstants.CHECHBOX_VISIBILITY visibility);
    }

    /**
     * Builds the data store, selection helper and binder for one account and folder. The Mediator
     * must already hold its MailCursorLoader, because mCursorLoader is captured here once and
     * bindSwipeableMailListItemView uses that captured reference.
     */
    public MyCursorAdapter(Context context, int accountId, EFOLDER_TYPE folderType,
            EEMAIL_ACCOUNT_TYPE folderAccountType, MailboxContextBase.OPTIONAL optional,
            boolean isSwipeToDelete, Mediator mediator, AdapterCallback adapterCallback) {

        // No cursor is handed to the base class; getCount, getItem and getView are overridden to
        // read the loader instead, so the base cursor is never consulted.
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);

        // The pool is still empty here, so this always builds a fresh row, used by getView as a
        // placeholder when data is missing.
        mEmptyView = newView(mContext, Util.getEmptyCursor(), null);

        // Field initializers have already run before this body, and mKeyMultiSelector has none, so
        // this assignment is not overwritten by its later declaration.
        mKeyMultiSelector = new KeyMultiSelector(getKeyMultiSelectorCallback());

        // Loads mNumOfLinePreView once before any row is bound; notifyDataSetChanged reloads it
        // afterwards.
        reloadPreferences();

        listTheme = new ListTheme(context);

        LGEmailLog.d("[loading path][MyCursorAdapter] MyCursorAdapter() - accountId : "
                + accountId);
        mMyCursorAdapterData = new MyCursorAdapterData.Builder(accountId, folderType,
                folderAccountType).build();
        // A fresh SelectedHelper means a new adapter always starts with nothing selected.
        mToggleHelper = new ToggleSelectedHelper();

        SelectedHelper selectedHelper = new SelectedHelper();
        mMyCursorAdapterData.setSelectedHelper(selectedHelper);

        mMediator = mediator;

        mCursorLoader = mMediator.getMailCursorLoader();

        mAdapterBinder = new AdapterBinder(context, mMediator);

        mAdapterCallback = adapterCallback;

        MaillistUtil.updateStrings();

        MailListItemView.resetDrawable();
    }

    /**
     * Tops the pool up to VIEW_POOL_CNT. The pool size is read once before the loop, so with 3
     * views pooled the loop runs 7 times and ends with 10.
     */
    @Override
    public void fillViewPool() {
        int size = mSwipeableViewPool.size();
        for (int i = 0; i < VIEW_POOL_CNT - size; i++) {
            mSwipeableViewPool.add(new SwipeableMailListItemView(mContext));
        }
    }

    /**
     * Row count comes from the loader's getRowCount, not from a cursor; with no Mediator or loader
     * the list shows as empty.
     */
    @Override
    public int getCount() {
        int totalcnt = 0;

        if (mMediator != null && mMediator.getMailCursorLoader() != null) {
            totalcnt = mMediator.getMailCursorLoader().getRowCount();
        } else {
            LGEmailLog.w("getTotalCount():: mMediator or MailCursorLoader is null");
            totalcnt = 0;
        }
        return totalcnt;
    }

    /**
     * Ids are not stable because rows are keyed by position in the loader's data, which changes on
     * reload and delete.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Declares two types although only type 0 is returned for recyclable rows; -1 rows are ignored
     * by the recycler.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Besides choosing the type, this overwrites the shared MemberInfo, mCurrentMailId and
     * mCurrentViewNeedToCreate. A missing item, or a mail the swipe-to-delete interface marks as
     * needing a new view, returns -1 so the view is kept out of recycling.
     */
    @Override
    public int getItemViewType(int position) {

        // Return value should be 0 to getViewTypeCount() - 1,
        // or TYPE_VIEW_DONT_RECYCLE for views that must not be reused

        mCurrentPositionMemberInfo = (MemberInfo) getItem(position);
        if (mCurrentPositionMemberInfo == null) {
            return TYPE_VIEW_DONT_RECYCLE;
        }

        // if this view is animating as delete, so return value for not reusing
        ISwipeToDelete swipeInterFace = mMediator.getSwipeToDeleteInterface();
        mCurrentMailId = mCurrentPositionMemberInfo.getMailId();
        // Needs a non-null Mediator and swipe interface; unlike getCount, there is no null check
        // on this path.
        mCurrentViewNeedToCreate = swipeInterFace.isCurrentViewNeedToCreate(mCurrentMailId);
        return (mCurrentViewNeedToCreate) ? TYPE_VIEW_DONT_RECYCLE : TYPE_VIEW_MAILLIST_ITEM_VIEW;
    }

    @Override
    public boolean isCheckBoxEnable() {
        return mMyCursorAdapterData.isEnableCheckbox() == ListConstants.CHECHBOX_VISIBILITY.VISIBLE;
    }

    /**
     * Pops the last pooled row when one is left, otherwise inflates a new one. The cursor and
     * parent are not used, which lets the constructor and getView pass an empty cursor.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Takes a pooled view if one is left, otherwise creates a new one
        View v = null;

        if (mSwipeableViewPool.size() > 0) {
            v = (View) mSwipeableViewPool.get(mSwipeableViewPool.size() - 1);
            mSwipeableViewPool.remove(v);
            LGEmailLog.d("[newView] get from pool, remain : " + mSwipeableViewPool.size());
        } else {
            LGEmailLog.d("[newView] create new view");
            v = new SwipeableMailListItemView(mContext);
        }
        return v;
    }

    /**
     * Left empty because getView is overridden and does all binding through
     * bindSwipeableMailListItemView, so the base getView that would call this never runs.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    /**
     * Order of checks: missing loader, negative position or no member cursor at the position all
     * return the shared placeholder mEmptyView. Next the swipe-to-delete interface may hand back
     * its own view. Only then is a row reused or taken from newView and bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (mMediator == null || mMediator.getMailCursorLoader() == null) {
            LGEmailLog.e("getView():: mMediator or MailCursorLoader is null");
            return mEmptyView;
        }

        if (position < 0) {
            LGEmailLog.e("getView():: position : " + position + "less then 0");
            return mEmptyView;
        } else if (mMediator.getMailCursorLoader().getMemberCursor(position) == null) {
            LGEmailLog.w("getView():: memberCursor is null");
            return mEmptyView;
        }

        // check animation state
        // quick response. we don't need cursor movements.
        view = mMediator.getSwipeToDeleteInterface().getViewForSwipe(position, parent);

        // A view from the swipe interface is returned as is, without rebinding, so its animation
        // state is kept.
        if (view != null) {
            LGEmailLog.d("[bind][adapter] bind to swiped view.");
            return view;
        }

        // Only SwipeableMailListItemView rows are reused; reset clears their previous swipe state
        // before rebinding. Any other view, such as mEmptyView, gets a pooled or new row instead.
        if (convertView != null && convertView instanceof SwipeableMailListItemView) {
            if (convertView != null) {
                ((SwipeableMailListItemView) convertView).reset();
            }
            view = convertView;
        } else {
            view = newView(mContext, Util.getEmptyCursor(), parent);
        }

        View swipeableMailItemView = bindSwipeableMailListItemView(view, mContext, position);

        return swipeableMailItemView;
    }

    /**
     * Binds one row from the loader's member and preview cursors at the position. The view must be
     * a SwipeableMailListItemView, because the cast below fails otherwise. If either cursor is
     * missing, the view comes back untouched.
     */
    @Override
    public View bindSwipeableMailListItemView(View view, Context context, int position) {
        Cursor memberCursor = mCursorLoader.getMemberCursor(position);
        Cursor previewCursor = mCursorLoader.getPreviewCursor(position);
        if (memberCursor == null || previewCursor == null) {
            LGEmailLog.w("createSwipeableMailListItemView::memberCursor or previewCursor is null.");
            return view;
        }

        if (mCursorLoader.getTotalCnt() == position + 1) {
        }

        SwipeableMailListItemView swipeableMailListItemView = (SwipeableMailListItemView) view;

        MailListItemView convertItemView = swipeableMailListItemView.getMaillistItemView();

        // This MemberInfo belongs to the row view, unlike the shared one from getItem, so it still
        // holds the data of the mail last bound into this view.
        MemberInfo memberInfo = convertItemView.getMemberInfo();

        if (mMediator == null || mMediator.getMailCursorLoader() == null) {
            LGEmailLog.e("bindSwipeableMailListItemView():: mMediator or MailCursorLoader is null");
            return view;
        }
        MessageCursorParamValue messageParamCursor = mMediator.getMailCursorLoader()
                .getMessageCursorParamValue();

        // R.id.mailId holds the mail id written at the last full bind; -1 means the view has never
        // been fully bound.
        int tagMailId = (view.getTag(R.id.mailId) == null) ? -1 : (Integer) view
                .getTag(R.id.mailId);

        int currentMailId = memberInfo.getMailId(memberCursor);

        boolean isDeleteAnimating = mMediator.getDeleteAnimationPresenter().isAnimating();
        boolean isCheckboxAnimating = mMediator.getDeleteAnimationPresenter().isCheckboxAnimating();
        boolean isDeleteOperating = mMediator.getDeleteAnimationPresenter().isDeleting();
        boolean isPreparingAnimation = mMediator.getDeleteAnimationPresenter().isPreparingAnimation();
        // Checked against the mail id read from the cursor at this position, since the row's
        // MemberInfo is refreshed from the cursor only in the full-bind branch below.
        boolean isSelected = MaillistUtil.isSelected(mMyCursorAdapterData.getSelectedHelper(),
                currentMailId);


        // A selected row collapses to zero height while the delete animation runs, but not while
        // it is still being prepared.
        if (isDeleteAnimating && !isPreparingAnimation && isSelected) {
            convertItemView.setHeightFraction(0f);
        }

        // Outside any delete animation or delete operation, rows are always restored to full
        // height, undoing earlier collapses on recycled views.
        if (!isDeleteAnimating && !isDeleteOperating) {
            convertItemView.setHeightFraction(1f);
        }

        LGEmailLog.d("[bind][data] isDeleteAnimating : " + isDeleteAnimating + ", isDeleteOperating : " + isDeleteOperating
                + ", isCheckboxAnimating : " + isCheckboxAnimating
                + ", isPreparingAnimation : " + isPreparingAnimation
                + ", mailId : " + tagMailId + ", currentMailId : " + currentMailId);

        // When the view already shows this same mail during a delete animation, only checkbox
        // visibility is refreshed so the running animation is not disturbed. Example: tag 42 and
        // cursor id 42 while animating skips the full bind, but tag 42 and cursor id 57 falls
        // through to a full bind.
        if (((isDeleteAnimating || isPreparingAnimation) && tagMailId != -1 && tagMailId == currentMailId)) {
            LGEmailLog.d("[bindSwipeableMailListItemView] skip binding. while animating ..");
            convertItemView.setVisibleCheckboxLeft(mMyCursorAdapterData.isEnableCheckbox(), false, null);
        } else if (isDeleteOperating && tagMailId != -1 && tagMailId == currentMailId) {
            LGEmailLog.d("[bindSwipeableMailListItemView] skip binding. while deleing op..");
            convertItemView.setVisibleCheckboxLeft(mMyCursorAdapterData.isEnableCheckbox(), false, null);
        } else if (isCheckboxAnimating && tagMailId != -1 && tagMailId == currentMailId) {
            LGEmailLog.d("[bindSwipeableMailListItemView] skip binding. while checkbox animating ..");
            mAdapterBinder.bindSimple(convertItemView, mMyCursorAdapterData, memberInfo, memberCursor);
        } else {
            LGEmailLog.d("[bindSwipeableMailListItemView] binding.");

            // Full bind: refresh the row's MemberInfo from both cursors, using the current sort
            // type to read member data.
            memberInfo.updateMemberDataFromCursor(memberCursor, messageParamCursor.getSortType());
            memberInfo.updatePreviewDataFromCursor(previewCursor);

            // Text scale is stored as a percentage, so a scale of 150 becomes a pinch scale of
            // 1.5.
            float scale = mMediator.getTextScale() / 100f;
            convertItemView.setPinchScale(scale);

            // Records which mail this view now shows; the skip checks above compare against this
            // tag on the next bind.
            view.setTag(R.id.mailId, Integer.valueOf(memberInfo.getMailId()));
            mAdapterBinder.bind(convertItemView, memberInfo, mMyCursorAdapterData, listTheme, position);

        }

        return view;
    }

    /**
     * Returns the single shared mCurrMemberInfo refreshed from the member cursor at the position,
     * so each call overwrites the object returned by the previous one. Callers must use the result
     * before calling getItem again. Returns null with no loader or an empty member cursor.
     */
    @Override
    public Object getItem(int position) {
        Cursor memberCursor = null;
        MemberInfo memberInfo = null;

        if (mMediator == null || mMediator.getMailCursorLoader() == null) {
            LGEmailLog.w("getTotalCount():: mMediator or MailCursorLoader is null");
            return null;
        }

        memberCursor = mMediator.getMailCursorLoader().getMemberCursor(position);

        if (memberCursor == null || memberCursor.getCount() == 0) {
            LGEmailLog.w("getTotalCount():: memberCursor or memberCursor is empty");
            return null;
        }


        if (mCurrMemberInfo == null) {
            mCurrMemberInfo = new MemberInfo();
        }

        MessageCursorParamValue messageParamCursor = mMediator.getMailCursorLoader()
                .getMessageCursorParamValue();

        mCurrMemberInfo.updateMemberDataFromCursor(memberCursor, messageParamCursor.getSortType());

        memberInfo = mCurrMemberInfo;
        return memberInfo;
    }

    /**
     * Created lazily by getItem and then reused for every position.
     */
    MemberInfo mCurrMemberInfo;

    /**
     * Accessibility focus is cleared first in every case. The refresh is then dropped, not queued,
     * if the list is animating, being dragged for a swipe, or a delete is in progress. Otherwise
     * preferences are reloaded before the base class notifies observers.
     */
    @Override
    public void notifyDataSetChanged() {
        LGEmailLog.d("[loading path][MyCursorAdapter] notifyDataSetChanged()");
        SwipeableListView listView = null;

        if (mMediator != null && mMediator.getViewPresenterInterface() != null) {
            listView = mMediator.getViewPresenterInterface().getListView();
            if (listView != null) {
                listView.clearAccessibilityFocus();
            }
        } else {
            LGEmailLog.e("notifyDataSetChanged():: mMediator is null");
        }

        if (listView != null && listView.isAnimating()) {
            LGEmailLog.i("Animating... skip notifyDataSetChanged()");
            return;
        }

        if (listView != null && listView.isDraggingForSwipe()) {
            LGEmailLog.i("Animating... skip notifyDataSetChanged() cuz swiping");
            return;
        }

        // skip notifyDataSetChanged in delete animation state
        if (listView != null && mMediator.getDeleteAnimationPresenter().isDeleting()) {
            LGEmailLog.i("Delete Animating... skip notifyDataSetChanged()");
            return;
        }

        reloadPreferences();
        super.notifyDataSetChanged();
    }

    /**
     * The preference is stored as a string, so it is parsed here; a non-numeric value would make
     * Integer.parseInt throw NumberFormatException. The default is the setting default turned into
     * a string, so both paths parse the same way.
     */
    private void reloadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment
                .getApplicationContext());
        String defaultValue = String.valueOf(SettingsDefaultValues.getEmailPreview());
        mNumOfLinePreView = Integer.parseInt(prefs.getString("lineNumberPreview",
                defaultValue));
    }

    @Override
    public int getNumOfPreviewLine() {
        return mNumOfLinePreView;
    }

    // ================== Selection Handle ========================

    public void showFocusItem() {
        mMyCursorAdapterData.setIsShowFocusedMessageId(true);
    }

    public boolean isShowFocusedMessageId() {
        return mMyCursorAdapterData.isShowFocusedMessageId();
    }

    public void hideFocusItem() {
        mMyCursorAdapterData.setIsShowFocusedMessageId(false);
    }

    /**
     * If the focused mail is at the last position and the Mediator moves focus for a leave-behind
     * view, the dismiss post-processing runs instead and the stored focus id stays unchanged.
     */
    public void setFocusItem(int messageId, int position) {

        if (position == getCount() - 1 && mMediator.changeFocusForLeaveBehindView(messageId)) {
            mMediator.onPostProcessDismissAnimation();
        } else {
            mMyCursorAdapterData.setFocusedMessageId(messageId);
        }

    }

    @Override
    public int getFocusItemMsgId() {
        return mMyCursorAdapterData.getFocusedMessageId();
    }

    /**
     * -1 means no message is focused.
     */
    public void clearFocusItem() {
        mMyCursorAdapterData.setFocusedMessageId(-1);
    }

    public int getHeightScaled() {
        return MyCursorAdapterData.getGetHeightScaled();
    }

    /**
     * Adds or removes one mail from every selection structure and adjusts the weighted count: a
     * conversation counts as its member count, any other mail as 1. Combined folders key the id
     * lists by the mail's own combined account id; other folders use the adapter's account id.
     */
    private void updateSelected(int mailId, boolean isChecked, MemberInfo memberInfo) {
        SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();

        if (selectedHelper == null) {
            selectedHelper = new SelectedHelper();
        }

        int accountId = mMyCursorAdapterData.getAccountId();

        EFOLDER_TYPE folderType = mMyCursorAdapterData.getFolderType();

        if (isChecked) {
            // Map unread selection to check whether user set it into mail by mail or not.
            int mailCount = memberInfo.getConversationMemberCount();
            // A conversation counts as read only when none of its members are unread. Example: 3
            // members with 1 unread stores false, 3 members with 0 unread stores true. A count of
            // 0 falls back to the mail's own read flag.
            if (memberInfo.isConversationMail() && (mailCount != 0)) {
                int unreadCount = memberInfo.getConversationUnreadCount();
                LGEmailLog.i("selectedUnreadMap: member cnt: " + unreadCount + " / " + mailCount);

                boolean isRead = (unreadCount == 0);
                if (isRead) {
                    LGEmailLog.i("selectedUnreadMap: it is equal to READ single mail.");
                } else {
                    LGEmailLog.i("selectedUnreadMap: it is equal to UNREAD single mail.");
                }
                selectedHelper.getSelectedMapReadUnreadMap().put(mailId, isRead);

            } else {
                selectedHelper.getSelectedMapReadUnreadMap().put(mailId, memberInfo.isRead());
            }

            // selected list includes combined folder's combined account id.
            if (MailBoxUtil.isCombinedFolderType(folderType)) {
                int combinedAccountId = memberInfo.getCombinedAccountId();
                addSelection(mailId, combinedAccountId, selectedHelper.getSeletedItemMap());

            } else {
                addSelection(mailId, accountId, selectedHelper.getSeletedItemMap());
            }

            // conversation member selection
            if (memberInfo.isConversationMail()) {
                if (MailBoxUtil.isCombinedFolderType(folderType)) {
                    int combinedAccountId = memberInfo.getCombinedAccountId();
                    addSelection(mailId, combinedAccountId,
                            selectedHelper.getSeletedConversationMap());
                } else {
                    addSelection(mailId, accountId, selectedHelper.getSeletedConversationMap());
                }
                // Example: selecting a conversation of 4 mails raises the count by 4, selecting a
                // single mail by 1.
                selectedHelper.mSelectedCount += memberInfo.getConversationMemberCount();
            } else {
                selectedHelper.mSelectedCount++;
            }
        } else {
            selectedHelper.getSelectedMapReadUnreadMap().remove(mailId);

            if (MailBoxUtil.isCombinedFolderType(folderType)) {
                int combinedAccountId = memberInfo.getCombinedAccountId();
                removeSelection(mailId, combinedAccountId, selectedHelper.getSeletedItemMap());

            } else {
                removeSelection(mailId, accountId, selectedHelper.getSeletedItemMap());
            }

            if (memberInfo.isConversationMail()) {
                selectedHelper.mSelectedCount -= memberInfo.getConversationMemberCount();
                // conversation member selection
                if (MailBoxUtil.isCombinedFolderType(folderType)) {
                    int combinedAccountId = memberInfo.getCombinedAccountId();
                    removeSelection(mailId, combinedAccountId,
                            selectedHelper.getSeletedConversationMap());
                } else {
                    removeSelection(mailId, accountId, selectedHelper.getSeletedConversationMap());
                }
            } else {
                selectedHelper.mSelectedCount--;
            }

            // Clamps the count so removals that outnumber additions never leave a negative count.
            if (selectedHelper.mSelectedCount < 0) {
                selectedHelper.mSelectedCount = 0;
            }
        }

        // With nothing selected, the manual-selection flags are cleared. When exactly one unit is
        // selected, the first-mail read status becomes true if any stored read flag is true. A
        // jump straight from 0 to a larger count, such as a 3-member conversation, skips the
        // single-selection branch.
        if (selectedHelper.mSelectedCount == 0) {
            selectedHelper.mIsManualSelected = false;
            selectedHelper.mIsFirstMailReadStatus = false;
        } else if (selectedHelper.mSelectedCount == 1) {
            selectedHelper.mIsManualSelected = true;
            selectedHelper.mIsFirstMailReadStatus = selectedHelper.getSelectedMapReadUnreadMap()
                    .values().contains(true);
        }
    }

    /**
     * Appends the mail id to the account's list, creating the list on first use. Ids already
     * present are not checked for, so the same id can be listed twice. A null map is ignored.
     */
    private void addSelection(int mailId, int accountId, HashMap<Integer, ArrayList<Integer>> map) {
        if (map != null) {
            if (map.containsKey(accountId)) {
                ArrayList<Integer> list = map.get(accountId);
                list.add(mailId);
            } else {
                ArrayList<Integer> addSet = new ArrayList<>();
                addSet.add(mailId);
                map.put(accountId, addSet);
            }
        }
    }

    /**
     * Removes only the first occurrence of the id in the account's list and reports whether one
     * was found. The Integer element is unboxed before comparing, so the ids are compared by
     * value, not by identity.
     */
    private boolean removeSelection(int mailId, int accountId, HashMap<Integer, ArrayList<Integer>> map) {
        boolean isSuccessful = false;
        if (map != null) {
            if (map.containsKey(accountId)) {
                ArrayList<Integer> list = map.get(accountId);
                for (int i = 0, size = list.size(); i < size; i++) {
                    if ((list.get(i)) == mailId) {
                        list.remove(i);
                        isSuccessful = true;
                        break;
                    }
                }
            }
        }
        return isSuccessful;
    }

    /**
     * Empties all selection maps and zeroes the count, but leaves the manual-selection flags
     * alone; callers that need them reset do so themselves.
     */
    private void unCheckAllSelection() {
        SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();
        if (selectedHelper == null) {
            mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
        } else {
            selectedHelper.clearSelectedReadUnreadMap();
            selectedHelper.mSelectedCount = 0;
            clearSelectionMap(selectedHelper.getSeletedItemMap());
            if (!selectedHelper.getSeletedConversationMap().isEmpty()) {
                clearSelectionMap(selectedHelper.getSeletedConversationMap());
            }
        }
    }

    /**
     * Each per-account list is cleared in place before the map is emptied, so any other holder of
     * those lists also sees them empty.
     */
    private void clearSelectionMap(HashMap<Integer, ArrayList<Integer>> map) {
        Iterator<Integer> iter = map.keySet().iterator();
        while (iter != null && iter.hasNext()) {
            Integer accountId = iter.next();
            ArrayList<Integer> checkedlist = map.get(accountId);
            checkedlist.clear();
        }
        map.clear();
    }

    /**
     * true selects every row of the loader's current member cursor. false clears everything,
     * resets the manual flags and reports an empty list to the Mediator. Any exception is printed
     * and swallowed.
     */
    public void onSelectAllMail(boolean isSelectAll) {
        LGEmailLog.v("selected all called :" + isSelectAll);
        try {
            if (isSelectAll) {
                if (mMediator != null && mMediator.getMailCursorLoader() != null) {
                    Cursor cursor = mMediator.getMailCursorLoader().getMemberCursor();
                    addSelectionAllMails(cursor);
                }
            } else {
                unCheckAllSelection();

                SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();

                if (selectedHelper == null) {
                    mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
                    selectedHelper = mMyCursorAdapterData.getSelectedHelper();
                }

                selectedHelper.mIsManualSelected = false;
                selectedHelper.mIsFirstMailReadStatus = false;

                mMediator.onSelectAllSelected(new ArrayList<Integer>(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects every mail of the given folder from a cursor queried through MessageController. The
     * cursor is always closed in finally, even if selection fails.
     */
    public void onSelectAllMail(int folderId) {

        LGEmailLog.v("selected all called folderId :" + folderId);

        if (MessageController.get() != null) {
            Cursor cursor = MessageController.get().getCursorInRequestFolder(folderId);

            try {
                addSelectionAllMails(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Rebuilds the selection from scratch out of every cursor row. It reads fixed column
     * positions: 0 as the mail id, 8 for the read flag, 9 for the sending check and 4 as the
     * account id in combined folders. The Mediator is told only when the cursor has at least one
     * row; an empty, closed or null cursor still leaves the selection cleared.
     */
    private void addSelectionAllMails(Cursor cursor) {

        ArrayList<Integer> listUnReadMailIds = new ArrayList<>();
        SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();
        if (selectedHelper == null) {
            mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
            selectedHelper = mMyCursorAdapterData.getSelectedHelper();
        }
        unCheckAllSelection();
        int accountId = mMyCursorAdapterData.getAccountId();
        EFOLDER_TYPE folderType = mMyCursorAdapterData.getFolderType();
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                // Skip mails that are being sent from the outbox
                if ((folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX)
                        && MailStatusUtil.isSending(cursor.getInt(9))) {
                    // Inside a do-while, continue jumps to the moveToNext condition, so a skipped
                    // row still advances the cursor.
                    continue;
                }

                int mailId = cursor.getInt(0);
                boolean isReadMail = MailStatusUtil.isReadMail(cursor.getInt(8));
                selectedHelper.getSelectedMapReadUnreadMap().put(mailId, isReadMail);

                if (MailBoxUtil.isCombinedFolderType(folderType)) {
                    // In combined folders accountId is overwritten for each row. Otherwise it
                    // keeps the adapter's account id for every row.
                    accountId = cursor.getInt(4);
                }
                addSelection(mailId, accountId, selectedHelper.getSeletedItemMap());

                // Collects every mail id that is selected, which is the list passed to
                // onSelectAllSelected.
                listUnReadMailIds.add(mailId);

                // When the cursor has a memberCount column, the count adds each row's member count
                // and only rows with more than one member go into the conversation map. Example:
                // member counts 1, 3, 1 give a count of 5 and one conversation entry. Without the
                // column each row counts as 1.
                int index = cursor.getColumnIndex("memberCount");
                if (index >= 0) {
                    int memberCount = cursor.getInt(index);
                    selectedHelper.mSelectedCount += memberCount;
                    if (memberCount > 1) {
                        addSelection(mailId, accountId, selectedHelper.getSeletedConversationMap());
                    }
                } else {
                    selectedHelper.mSelectedCount++;
                }
            } while (cursor.moveToNext());

            mMediator.onSelectAllSelected(listUnReadMailIds, true);
        }
    }

    /**
     * Same rebuild as addSelectionAllMails, but with named column constants and without notifying
     * the Mediator or refreshing. A null cursor leaves the selection untouched. The cursor is not
     * closed here.
     */
    public void checkAllSelection(Cursor cursor) {
        if (cursor != null) {
            SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();
            if (selectedHelper == null) {
                mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
                selectedHelper = mMyCursorAdapterData.getSelectedHelper();
            }

            unCheckAllSelection();
            if (mMediator == null || mMediator.getMailCursorLoader() == null) {
                LGEmailLog.w("getTotalCount():: mMediator or MailCursorLoader is null");
                return;
            }

            // The combined-folder account column depends on the sort type, because conversation
            // rows and message rows keep the account id in different columns.
            selectedHelper.mSelectedCount = 0;
            int accountId = mMyCursorAdapterData.getAccountId();
            EFOLDER_TYPE folderType = mMyCursorAdapterData.getFolderType();

            if (!cursor.isClosed() && cursor.moveToFirst()) {
                // Used only to test whether a member count column exists; the value itself is read
                // from MailboxConstants.MEMBER_COUNT.
                int index = cursor.getColumnIndex("memberCount");
                EMSG_SORTTYPE mSortType = mMediator.getMailCursorLoader()
                        .getMessageCursorParamValue().getSortType();

                boolean isCombindFolderType = MailBoxUtil.isCombinedFolderType(folderType);

                int accountColumnIndex;
                if (mSortType == EMSG_SORTTYPE.eST_CONVERSATION) {
                    accountColumnIndex = MailboxConstants.CONVERSATION_ACCOUNT_ID;
                } else {
                    accountColumnIndex = MailboxConstants.MESSAGE_ACCOUNT_ID;
                }
                do {
                    // Skip mails that are being sent from the outbox
                    if ((folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                            || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX)
                            && MailStatusUtil.isSending(cursor.getInt(MailboxConstants.MAIL_STATUS))) {
                        continue;
                    }

                    int mailId = cursor.getInt(0);
                    boolean isReadMail = MailStatusUtil.isReadMail(cursor.getInt(MailboxConstants.READ_STATUS));
                    selectedHelper.getSelectedMapReadUnreadMap().put(mailId, isReadMail);

                    int mailAccountId;
                    if (isCombindFolderType) {
                        mailAccountId = cursor.getInt(accountColumnIndex);
                    } else {
                        mailAccountId = accountId;
                    }
                    addSelection(mailId, mailAccountId, selectedHelper.getSeletedItemMap());

                    if (index >= 0) {
                        int memberCount = cursor.getInt(MailboxConstants.MEMBER_COUNT);
                        selectedHelper.mSelectedCount += memberCount;
                        if (memberCount > 1) {
                            addSelection(mailId, mailAccountId, selectedHelper.getSeletedConversationMap());
                        }
                    } else {
                        selectedHelper.mSelectedCount++;
                    }
                } while (cursor.moveToNext());
            }

            LGEmailLog.d("checkAllSeletion in background");

        }
    }

    /**
     * Queries a separate select-all cursor with a clone of the loader's parameters, so the query
     * cannot change the loader's own parameters. The cursor is not closed here, so whoever
     * receives it must close it. Returns null when no loader is available.
     */
    public Cursor onSelectAllMailBackground() {
        Cursor totalAllCursor = null;
        if (mMediator == null || mMediator.getMailCursorLoader() == null) {
            LGEmailLog.e("onSelectAllMailBackground():: mMediator or MailCursorLoader is null");
            return totalAllCursor;
        }
        MessageCursorParamValue messageParamCursor = mMediator.getMailCursorLoader().getMessageCursorParamValue()
                .clone();
        totalAllCursor = MessageListCursorHandler.getInstance().getMessageListSelectAllCursor(messageParamCursor);
        return totalAllCursor;
    }

    /**
     * The delete animation presenter is told that data was loaded even when notifyDataSetChanged
     * drops the refresh.
     */
    public void onDataChanged() {

        LGEmailLog.d("[loading path][MyCursorAdapter] onDataChanged()");

        notifyDataSetChanged();

        mMediator.getDeleteAnimationPresenter().onDataChangedandLoadedInAdapter();

    }

    /**
     * Weighted count: conversations count as their member totals, so it can exceed the number of
     * selected rows.
     */
    public int getSelectedCount() {
        int count = 0;
        SelectedHelper helper = mMyCursorAdapterData.getSelectedHelper();
        if (helper != null) {
            count = helper.mSelectedCount;
        }
        return count;
    }

    /**
     * Builds a new list from the keys of the read/unread map, so every selected mail id appears
     * once even if an id list holds it twice.
     */
    @Override
    public ArrayList<Integer> getSelectedSet() {
        ArrayList<Integer> arrList;
        SelectedHelper helper = mMyCursorAdapterData.getSelectedHelper();

        if (helper != null) {

            arrList = new ArrayList<>(helper.getSelectedMapReadUnreadMap()
                    .keySet());
        } else {
            arrList = new ArrayList<>(mEmptySelectedMap.keySet());
        }
        return arrList;
    }

    @Override
    public Map<Integer, Boolean> getSelectedSetReadUnreadMap() {
        Map<Integer, Boolean> map = null;
        SelectedHelper helper = mMyCursorAdapterData.getSelectedHelper();
        if (helper != null) {
            map = helper.getSelectedMapReadUnreadMap();
        } else {
            map = mEmptySelectedMap;
        }
        return map;
    }

    /**
     * Never returns null: a missing helper is replaced by a new, empty one and stored.
     */
    @Override
    public SelectedHelper getSelectionHelper() {
        SelectedHelper helper = mMyCursorAdapterData.getSelectedHelper();
        if (helper == null) {
            mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
            helper = mMyCursorAdapterData.getSelectedHelper();

            LGEmailLog.w("selected helpher which be returned is null");
        }
        return helper;
    }

    /**
     * Visibility is stored first so the callback and the Mediator see the new value. Leave-behind
     * items are then committed, and the Mediator re-evaluates swipe support. Needs a non-null
     * callback and swipe interface.
     */
    @Override
    public void setCheckboxVisibility(ListConstants.CHECHBOX_VISIBILITY visibility) {
        mMyCursorAdapterData.setEnableCheckbox(visibility);

        // To delete leave behind views when user press checkbox
        ISwipeToDelete swipeDelete = mMediator.getSwipeToDeleteInterface();

        mAdapterCallback.onCheckboxVisibilityChanged(visibility);
        swipeDelete.commitLeaveBehindItems(true);

        mMediator.changeSwipeModeSupport();
    }

    public void setRightCheckbox(boolean leftSide, boolean rightSide) {
        mMyCursorAdapterData.setEnableRightCheckbox(leftSide);
        mMyCursorAdapterData.setEnableRightCheckbox(rightSide);
    }

    public void setBoldFontAlways(boolean isBold) {
        mMyCursorAdapterData.setUseBoldFoldAlways(isBold);
    }

    @Override
    public void enableSearchMode(boolean enableSearchMode) {
        mMyCursorAdapterData.enableSearchMode(enableSearchMode);
    }

    @Override
    public void setSearchKeyword(String searchKeyword) {
        mMyCursorAdapterData.setSearchKeyword(searchKeyword);

    }

    @Override
    public void setSearchCategory(SEARCH_CATEGORY searchCategory) {
        mMyCursorAdapterData.setSearchCategory(searchCategory);

    }

    @Override
    public EMSG_NETWORK_STATUS getMsgNetStatusSendingWhile(int messageId) {
        EMSG_NETWORK_STATUS eMsgStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE;

        if (mMediator == null || mMediator.getMailCursorLoader() == null) {
            return eMsgStatus;
        }

        final Cursor cursor = mMediator.getMailCursorLoader().getMemberCursor();

        if (cursor == null || cursor.isClosed()) {
            return EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE;
        }

        if (cursor.moveToFirst()) {
            do {
                // if the mail is found, report whether it is still sending
                int mailStatus = cursor.getInt(9);

                int cursorMailId = cursor.getInt(0);
                if (messageId == cursorMailId) {
                    eMsgStatus = (MailStatusUtil.isSending(mailStatus)) ? EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING
                            : EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL;
                    return eMsgStatus;
                }
            } while (cursor.moveToNext());
        }

        return eMsgStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT;
    }

    /**
     * Only an uncheck changes selection, removing the mail from the read map and the item list of
     * the given account. A check only triggers a refresh. The work is posted to the UI thread,
     * which requires mContext to be an Activity because of the cast.
     */
    public void updateSelectedForPublic(int accountId, int mailId, boolean newCheckedStatus) {
        final SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!newCheckedStatus) {
                    if (selectedHelper == null) {
                        return;
                    }
                    selectedHelper.getSelectedMapReadUnreadMap().remove(mailId);

                    // The count drops only if the id was really in the list, so a repeated
                    // callback for the same mail cannot lower it twice.
                    if (removeSelection(mailId, accountId, selectedHelper.getSeletedItemMap())) {
                        LGEmailLog.d("remove selection. mid : " + mailId + " aId : " + accountId);
                        selectedHelper.mSelectedCount--;
                    } else {
                        LGEmailLog.w("duplicate engineCallback!!. " + mailId
                                + " is already removed in selectedMap");
                    }

                    if (selectedHelper.mSelectedCount < 0) {
                        selectedHelper.mSelectedCount = 0;
                    }
                }
                notifyDataSetChanged();
            }
        });

        LGEmailLog.d("updateSelectedForPublic. mSelectedCount : " + selectedHelper.mSelectedCount);

    }

    /** common method */
    @Override
    public int getTotalCount() {
        int totalcnt = 0;

        if (mMediator == null || mMediator.getMailCursorLoader() == null) {
            LGEmailLog.w("getTotalCount():: mMediator or MailCursorLoader is null");
            return totalcnt;
        }

        totalcnt = mMediator.getMailCursorLoader().getTotalCnt();

        return totalcnt;
    }

    /**
     * ToggleSelectedHelper
     */
    class ToggleSelectedHelper {

        public ToggleSelectedHelper() {

        }

        /**
         * Looks up the row through getItem, applies the new state, has the Mediator update its
         * count display, then refreshes. A missing row or Mediator changes nothing.
         */
        public void toggleSelected(int position, int mailId, boolean newCheckedStatus) {
            MemberInfo memberInfo = (MemberInfo) MyCursorAdapter.this.getItem(position);

            if (memberInfo == null || mMediator == null) {
                LGEmailLog.e("toggleSelected():: mMediator or memberInfo is null");
                return;
            }
            updateSelected(mailId, newCheckedStatus, memberInfo);
            mMediator.updateSelectCount();

            notifyDataSetChanged();
        }

        /**
         * Applies one target state to every row from fromPos to toPos inclusive; reversed bounds
         * are swapped, so (7, 3) covers positions 3 to 7, five rows. Rows already in the target
         * state are skipped so their counts are not applied twice, and positions with no item are
         * skipped.
         */
        public void bulkEmailSelect(int fromPos, int toPos, boolean setValue) {
            SelectedHelper selectedHelper = mMyCursorAdapterData.getSelectedHelper();

            if (selectedHelper == null) {
                mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
                selectedHelper = mMyCursorAdapterData.getSelectedHelper();
            }

            if (fromPos > toPos) {
                int temp = toPos;
                toPos = fromPos;
                fromPos = temp;
            }
            int startPosition = fromPos;
            int endPosition = toPos;

            LGEmailLog.d("[MyCursorAdapter] [bulkEmailSelect] startPosition : " + startPosition
                    + ", endPosition : " + endPosition + ", selected : " + setValue);

            for (int currentPosition = startPosition; currentPosition <= endPosition; currentPosition++) {
                MemberInfo currentMember = (MemberInfo) getItem(currentPosition);

                if (currentMember == null) {
                    continue;
                }

                int mailId = currentMember.getMailId();

                boolean itemSelected = MaillistUtil.isSelected(selectedHelper, mailId);

                LGEmailLog.d("[MyCursorAdapter] [bulkEmailSelect][looping] Current Pos : "
                        + currentPosition + ", itemSelected : " + itemSelected
                        + ", target status : " + setValue);

                if ((itemSelected && setValue) || (!itemSelected && !setValue)) {
                    LGEmailLog.i("[MyCursorAdapter] [bulkEmailSelect][looping] skip");
                    continue;
                }

                updateSelected(mailId, setValue, currentMember);
            }

            mMediator.updateSelectCount();
            notifyDataSetChanged();
        }
    }

    /**
     * The new state is the opposite of the mail's current selection. KeyMultiSelector gets the
     * first chance to treat it as part of a shift range; only if it declines is the single mail
     * toggled. When nothing is selected afterwards, the multi-selector state is cleared.
     */
    @Override
    public void requestToggleSelected(int position, int mailId) {
        if (mToggleHelper == null) {
            mToggleHelper = new ToggleSelectedHelper();
        }
        SelectedHelper helper = mMyCursorAdapterData.getSelectedHelper();
        if (helper == null) {
            mMyCursorAdapterData.setSelectedHelper(new SelectedHelper());
            helper = mMyCursorAdapterData.getSelectedHelper();
        }

        // True when this item will be selected
        // False when this item will be de-selected
        boolean newValue;
        if (!MaillistUtil.isSelected(helper, mailId)) {
            newValue = true;
        } else {
            newValue = false;
        }

        boolean handledByShiftMultiSelector = mKeyMultiSelector.onCheckboxChecked(position, newValue);
        LGEmailLog.d("[MyCursorAdapter] [requestToggleSelected] handled : " + handledByShiftMultiSelector);

        if (!handledByShiftMultiSelector) {
            mToggleHelper.toggleSelected(position, mailId, newValue);
        }

        if (helper.getSelectedItemCount() == 0) {
            mKeyMultiSelector.clearStatus();
        }
    }

    // ===============================================================
    // Shift Multi-selector
    // ===============================================================

    KeyMultiSelector mKeyMultiSelector;

    /**
     * Range selection entry point, used by the KeyMultiSelector callback; it runs the same bulk
     * update as ToggleSelectedHelper.
     */
    public void bulkEmailSelect(int fromPos, int toPos, boolean setValue) {
        if (mToggleHelper == null) {
            mToggleHelper = new ToggleSelectedHelper();
        }
        mToggleHelper.bulkEmailSelect(fromPos, toPos, setValue);
    }

    /**
     * Notify shift-key event
     * 
     * @param shiftPressed
     */
    public void onShiftPressed(boolean shiftPressed) {
        // Forwards the shift key state so the next checkbox toggle can be handled as a range
        // selection.
        mKeyMultiSelector.onShiftPressed(shiftPressed);
    }

    /**
     * Bridges KeyMultiSelector back into this adapter: range requests go to bulkEmailSelect and
     * refresh requests to notifyDataSetChanged, which still applies its animation and swipe skips.
     */
    private KeyMultiSelector.Callback getKeyMultiSelectorCallback() {

        return new KeyMultiSelector.Callback() {

            @Override
            public void doMultiSelect(int fromPos, int toPos, boolean setValue) {

                LGEmailLog.d("[MyCursorAdapter] [doMultiSelect] fromPos : " + fromPos + ", toPos : "
                        + toPos + ", setValue : " + setValue);

                MyCursorAdapter.this.bulkEmailSelect(fromPos, toPos, setValue);
            }

            @Override
            public void notifyDatasetChanged() {
                MyCursorAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
