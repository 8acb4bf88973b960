package com.lge.email.ui.maillist.presenters;

import android.app.Activity;

import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailboxinterface.EmptyUiController;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.ui.mailboxloader.MailCursorLoader;
import com.lge.email.ui.maillist.IAdapter;
import com.lge.email.ui.maillist.ISwipeToDelete;
import com.lge.email.ui.maillist.MailListItemView;
import com.lge.email.ui.maillist.deleteAnimation.IDeleteAnimationPresenter;
import com.lge.email.ui.maillist.pinchAction.ScaleGestureDetector;

import java.util.ArrayList;

public interface Mediator {

    /**
     * A stateless null-object implementation, so any caller that holds it can make any interface
     * call without a null check on the mediator itself.
     */
    class Empty implements Mediator {

        /**
         * Empty keeps no fields, so this one shared instance serves every caller.
         */
        public static final Empty INSTANCE = new Empty();

        /**
         * Every getter that hands out a collaborator returns that collaborator's own Empty
         * singleton, never null, so chained calls such as
         * getDeleteAnimationPresenter().something() reach another do-nothing object instead of
         * throwing.
         */
        @Override
        public IDeleteAnimationPresenter getDeleteAnimationPresenter() {
            return IDeleteAnimationPresenter.Empty.INSTANCE;
        }

        @Override
        public IAdapter getAdapterInterface() {
            return IAdapter.Empty.INSTANCE;
        }

        @Override
        public IActionPresenterInterface getActionPresenterPresenterInterface() {
            return IActionPresenterInterface.Empty.INSTANCE;
        }

        @Override
        public IUicontroller getUIControllerInterface() {
            return EmptyUiController.INSTANCE;
        }

        @Override
        public ISearchPresenter getSearchPresenterInterface() {
            return ISearchPresenter.Empty.INSTANCE;
        }

        @Override
        public IViewPresenter getViewPresenterInterface() {
            return IViewPresenter.Empty.INSTANCE;
        }

        @Override
        public IEngineResponsePresenter getEngineResponsePresenterInterface() {
            return IEngineResponsePresenter.Empty.INSTANCE;
        }

        /**
         * Unlike the presenter getters, this returns null, so code that uses the activity, for
         * example to get resources or a context, must check for null first.
         */
        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public boolean doesNeedEncryption() {
            return false;
        }

        @Override
        public boolean isMenuEnabled() {
            return false;
        }

        @Override
        public boolean isInConversationThread() {
            return false;
        }

        /**
         * The enum-typed getters (list type, account type, sort type, folder type) all return null
         * here, and a switch statement on a null enum value throws NullPointerException.
         */
        @Override
        public MAILLISTTYPE getMailListType() {
            return null;
        }

        /**
         * Account and folder ids come back as 0 here, so any lookup keyed by these ids receives 0
         * rather than a real id.
         */
        @Override
        public int getAccountId() {
            return 0;
        }

        @Override
        public EEMAIL_ACCOUNT_TYPE getAccountType() {
            return null;
        }

        @Override
        public int getFolderId() {
            return 0;
        }

        @Override
        public EMSG_SORTTYPE getSortType() {
            return null;
        }

        @Override
        public EFOLDER_TYPE getFolderType() {
            return null;
        }

        /**
         * Void UI actions in Empty, from dialogs to screens, menus and selection updates, have
         * empty bodies and ignore their arguments.
         */
        @Override
        public void dismissProgressDialog() {

        }

        @Override
        public boolean isCheckboxSelectionMode() {
            return false;
        }

        @Override
        public boolean isSearchMode() {
            return false;
        }

        @Override public void refreshUpdateTimeBar(boolean active) {

        }

        @Override
        public boolean isSyncingMailList() {
            return false;
        }

        @Override
        public void invalidateOptionMenu() {

        }

        @Override
        public void doSelectAll(boolean selectall) {

        }

        @Override
        public void updateActionBarMode(MailboxConstants.MyActionMode mode, int select_num, int totalcount) {

        }

        @Override
        public void refreshFolderIdForFatalRecovery(int id) {

        }

        @Override
        public void showUpdatingScreen() {

        }

        @Override
        public void showNoMailScreen() {
        }

        @Override
        public void showMailList() {

        }

        /**
         * Returns null rather than passing msRET through, so a caller that uses the returned value
         * in place of its own gets null.
         */
        @Override
        public MSRETURN checkMSReturnWithNetwork(MSRETURN msRET) {
            return null;
        }

        @Override
        public void updateBottomMenu() {

        }

        @Override
        public void clearFocusedMailInMailList() {

        }

        @Override
        public void updateSelectedSet(int c_pos, ArrayList<Long> id_list, boolean isselected) {

        }

        @Override
        public void showProgressDialog(int message_id) {

        }

        @Override
        public MailboxContext.InternalPurpose getListContext() {
            return null;
        }

        @Override
        public void updateMailListView() {

        }

        @Override
        public void removeAllLeaveBehindMailListItems(boolean needanim) {

        }

        @Override
        public void requestDismissChild(MailListItemView miv, MailboxConstants.SWIPE_DIRECTION direction) {

        }

        @Override
        public void requestToDeleteSwipeItem(int cursor_pos, EMSG_SORTTYPE eEMSG_SORTTYPE, boolean use_dismiss_anim, int preserved_folder_id) {

        }

        @Override
        public MailCursorLoader getMailCursorLoader() {
            return null;
        }

        /**
         * A scale of 0 means any size multiplied by this value comes out as zero.
         */
        @Override
        public float getTextScale() {
            return 0;
        }

        @Override
        public boolean isFragmentAdded() {
            return false;
        }

        @Override
        public String getConversationTitle() {
            return null;
        }

        @Override
        public void clearDeletedHashMap(ArrayList<Long> unread_mail_ids) {

        }

        @Override
        public boolean isEmlAttachingMode() {
            return false;
        }

        @Override
        public void onPostProcessDismissAnimation() {

        }

        @Override
        public boolean changeFocusForLeaveBehindView(int cursor_pos) {
            return false;
        }

        @Override
        public ISwipeToDelete getSwipeToDeleteInterface() {
            return ISwipeToDelete.Empty.INSTANCE;
        }

        @Override
        public void changeSwipeModeSupport() {

        }

        @Override
        public void startProvision(int id_to_sync) {

        }

        @Override
        public void exitCheckboxMode() {

        }

        /**
         * Returns null, unlike the swipe-to-delete getter just above, which returns an Empty
         * instance.
         */
        @Override
        public ScaleGestureDetector getScaleDetector() {
            return null;
        }

        @Override public void onCheckboxChanged(int itemView_position, boolean ischecked, int messageId) {
        }

        @Override public void onSelectAllSelected(ArrayList<Integer> positions, boolean selectAllEnabled) {
        }

        @Override public void updateSelectCount() {
        }
    }

	/**
	 * The abstract contract starts here. Empty above is one implementation, and each declaration
	 * is matched by one of its overrides.
	 */
	public void showProgressDialog(int message_id);

	public Activity getActivity();

	public void dismissProgressDialog();

	public ISearchPresenter getSearchPresenterInterface();

	public boolean isCheckboxSelectionMode();

	public void updateBottomMenu();

	public boolean isSearchMode();

	public int getAccountId();

	public int getFolderId();

	public EEMAIL_ACCOUNT_TYPE getAccountType();

	public EFOLDER_TYPE getFolderType();

	public EMSG_SORTTYPE getSortType();

	public MAILLISTTYPE getMailListType();

	public IUicontroller getUIControllerInterface();

	public boolean isMenuEnabled();

	/**
	 * Takes the action mode together with the selected count and the total count, so an
	 * implementation can update the action bar in a single call.
	 */
	public void updateActionBarMode(MailboxConstants.MyActionMode actionmode, int select_num,
			int totalcount);

	public void invalidateOptionMenu();

	public IViewPresenter getViewPresenterInterface();

	public IDeleteAnimationPresenter getDeleteAnimationPresenter();

	public IActionPresenterInterface getActionPresenterPresenterInterface();

	public IEngineResponsePresenter getEngineResponsePresenterInterface();

	public void doSelectAll(boolean selectall);

	public boolean isSyncingMailList();

    public void refreshFolderIdForFatalRecovery(int encrypted_folder_id);

    public boolean isInConversationThread();

    public void refreshUpdateTimeBar(boolean is_touched_for_selected_mode);

    public void showUpdatingScreen();

    public void showNoMailScreen();

    public void showMailList();

    public boolean doesNeedEncryption();

    public MSRETURN checkMSReturnWithNetwork(MSRETURN msRET);

    public void clearFocusedMailInMailList();

    /**
     * Receives a cursor position, a list of message ids and a selected flag, so one call can add
     * or remove several ids at once.
     */
    public void updateSelectedSet(int c_pos, ArrayList<Long> id_list, boolean isselected);

    public MailboxContext.InternalPurpose getListContext();

    public void updateMailListView();

    public void removeAllLeaveBehindMailListItems(boolean needanim);

    public void requestDismissChild(MailListItemView miv, MailboxConstants.SWIPE_DIRECTION direction);

    /**
     * The swipe delete request carries the cursor position, the sort type, whether to use the
     * dismiss animation and a folder id to keep, so the deletion can run against that folder.
     */
    public void requestToDeleteSwipeItem(int cursor_pos, EMSG_SORTTYPE eEMSG_SORTTYPE, boolean use_dismiss_anim, int preserved_folder_id);

    public MailCursorLoader getMailCursorLoader();

    public IAdapter getAdapterInterface();

    public float getTextScale();

    public boolean isFragmentAdded();

    public String getConversationTitle();

    public void clearDeletedHashMap(ArrayList<Long> unread_mail_ids);

    public boolean isEmlAttachingMode();

    public void onPostProcessDismissAnimation();

    public boolean changeFocusForLeaveBehindView(int cursor_pos);

    /**
     * Declarations without a modifier, such as this one and the last three, are still public,
     * because all interface methods are public by language rule.
     */
    ISwipeToDelete getSwipeToDeleteInterface();

    public void changeSwipeModeSupport();

    public void startProvision(int id_to_sync);

    public void exitCheckboxMode();

    public ScaleGestureDetector getScaleDetector();

    void onCheckboxChanged(int itemView_position, boolean ischecked, int messageId);

    void onSelectAllSelected(ArrayList<Integer> positions, boolean selectAllEnabled);

    void updateSelectCount();
}
