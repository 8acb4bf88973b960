/*
 * Shows an email account's folder tree in a list, either as a browsable folder list with create,
 * delete, rename and move actions, or as a checkbox list for choosing which folders to sync. The
 * arguments bundle fixes the view mode once, and an action mode field then switches the list
 * between plain browsing and waiting for a target folder. A FolderTreeAdapter owns the folder
 * data: the fragment asks it to query, and its callback reports back with an action type that
 * decides whether to restore the scroll position, scroll to a folder or show a pending move
 * dialog. The tree's open or closed state and the scroll offset are saved to per-account
 * preferences on pause and restored when the view is created.
 */
package com.lge.email.ui.folderlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailFolder;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.UpdateScheduleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FolderListFragment extends FolderListFragmentBase implements
        View.OnClickListener {

    // 0: none, 1: create, 2: delete, 3: rename, 4: move
    private int mActionMode = FolderListConstants.ACTION_MODE_NONE;

    /**
     * Created in onCreateView and set to null in onDestroy, so code that can run late, such as the
     * content observer, checks it for null first.
     */
    private FolderTreeAdapter mFolderTreeAdapter = null;
    private ListView mFolderTreeListView = null;

    /**
     * Created once on the first resume and kept after that; it is registered on every resume and
     * unregistered on every pause.
     */
    private ContentObserver mFolderObserver = null;

    /**
     * Bar that holds the Cancel and OK buttons; it is shown in sync view and in every action mode
     * other than 0.
     */
    private LinearLayout mBtnSyncLinear = null;
    private Button mBtnCancel = null;
    private Button mBtnOK = null;

    /**
     * These menu items are null until onCreateOptionsMenu runs, and the sync view never inflates
     * the menu, so updateMenuVisible checks each one for null.
     */
    private MenuItem mMenuCreateFolderButton = null;
    private MenuItem mMenuDeleteFolderButton = null;
    private MenuItem mMenuSettingsButton = null;
    private FolderTreeAdapterCallback mFolderTreeAdapterCallback;
    /**
     * Id of the folder that was last long-pressed, or -1 when the pressed row had no folder id;
     * the context menu, its actions and move mode all act on this folder.
     */
    private int mSelectedFolderId = -1;

    /**
     * Scroll state read from preferences in loadFolderOpenStatus; -1 means nothing was saved, and
     * then onQueryComplete does not restore the scroll.
     */
    private int mFirstVisiblePosition = -1;
    /**
     * Pixel offset of the first visible row from the top of the list, saved together with
     * mFirstVisiblePosition.
     */
    private int mFirstVisibleViewHightPosition = -1;

    /**
     * Stores the context as a MailboxContext.InternalPurpose parcel under the "MAILBOX_CONTEXT"
     * key, which initArgument reads back, so both places must use the same key.
     */
    public static FolderListFragment newInstance(MailboxContext mailboxContext) {
        LGEmailLog.i("FolderListFragment START");
        FolderListFragment f = new FolderListFragment();

        Bundle args = new Bundle();
        args.putParcelable(
                "MAILBOX_CONTEXT",
                MailboxContext.InternalPurpose
                        .fromContext(mailboxContext));
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        LGEmailLog.i("[lifecycle]--onAttach()");
        super.onAttach(activity);
    }

    @Override
    protected void initArgument() {
        // Sets the account and the view mode from the arguments; onCreate reads mViewMode right
        // after super.onCreate, so this must already have run by then.
        this.mMailboxContextInternal = (MailboxContext.InternalPurpose) getArguments()
                .getParcelable("MAILBOX_CONTEXT");
        mAccount = mAccountController.getAccount(mMailboxContextInternal
                .getAccountId());

        // view mode 2: folders to sync, 0: folder list
        if (mMailboxContextInternal.getOptional() == MailboxContextBase.OPTIONAL.FOLDERS_TO_SYNC)
            mViewMode = FolderListConstants.VIEW_MODE_SYNC;
        else
            mViewMode = FolderListConstants.VIEW_MODE_NORMAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreate()");
        super.onCreate(savedInstanceState);

        // The sync view has no options menu, so onCreateOptionsMenu is never called there and the
        // menu item fields stay null.
        if (mViewMode == FolderListConstants.VIEW_MODE_SYNC)
            setHasOptionsMenu(false);
        else
            setHasOptionsMenu(true);
    }

    /**
     * Builds the list and its buttons, and creates the adapter with the view mode so rows are
     * drawn either as a tree or with sync checkboxes. In sync view the OK button is shown and
     * wired up; in the plain list view the saved open folders are loaded before the adapter is
     * attached to the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.folder_list_fragment, container,
                false);

        mFolderTreeListView = (ListView) view.findViewById(R.id.FolderList_lvList);

        mBtnSyncLinear = (LinearLayout) view.findViewById(R.id.ll_btnSync);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnOK = (Button) view.findViewById(R.id.btn_OK);

        // Cancel is always wired; OK gets its listener only in sync view, the one mode where it is
        // made visible here.
        mBtnCancel.setOnClickListener(this);

        mFolderTreeAdapterCallback = new FolderTreeAdapterCallback();
        mFolderTreeAdapter = new FolderTreeAdapter(mActivity, mMailboxContextInternal, mFolderTreeAdapterCallback,
                mViewMode);

        if (mViewMode == FolderListConstants.VIEW_MODE_SYNC) {
            mBtnSyncLinear.setVisibility(View.VISIBLE);
            mBtnOK.setVisibility(View.VISIBLE);
            mBtnOK.setOnClickListener(this);
        } else if (mViewMode == FolderListConstants.VIEW_MODE_NORMAL)
            loadFolderOpenStatus();

        mFolderTreeListView.setAdapter(mFolderTreeAdapter);
        // Registering for a context menu lets a long press open the menu; onItemLongClick runs
        // first and records which folder was pressed.
        registerForContextMenu(mFolderTreeListView);
        mFolderTreeListView.setOnItemClickListener(this);
        mFolderTreeListView.setOnItemLongClickListener(this);

        // Only the plain list view asks for a fresh folder list for this account and folder; the
        // sync view keeps the folders it already has.
        if (mViewMode == FolderListConstants.VIEW_MODE_NORMAL) {
            // re-sync folder list
            requestSyncFolderlList(
                    FOLDER_LIST_COMMAND.REQUEST_SYNC_FOLDER_LIST,
                    mMailboxContextInternal.getAccountId(), mMailboxContextInternal.getFolderId());
        }

        if (mViewMode == FolderListConstants.VIEW_MODE_NORMAL) {
            // The accessibility announcement of the screen title runs 200 ms after the view is
            // created, not straight away.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.announceForAccessibility(getString(R.string.folders_action));
                }
            }, 200);
        }

        return view;
    }

    /**
     * Starts the first folder query with action type 0; when it finishes, onQueryComplete case 0
     * restores the saved scroll position, so the saved values must be loaded before this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        Bundle queryInfo = new Bundle();
        queryInfo.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_INIT);
        mFolderTreeAdapter.requestQueryFolderList(queryInfo);

        setActionBarLayout();
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifecycle]--onResume()");
        super.onResume();

        // Only the plain list view keeps the list live: whenever the unread or total counts
        // change, the observer queries again with action type 2.
        if (mViewMode == FolderListConstants.VIEW_MODE_NORMAL) {
            updateActionBarProgress();

            if (mFolderObserver == null)
                mFolderObserver = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);

                        LGEmailLog
                                .i("mFolderObserver.onChange()");

                        if (mFolderTreeAdapter == null)
                            LGEmailLog
                                    .i("mFolderTreeAdapter is null!!!");
                        else {
                            Bundle queryInfo = new Bundle();
                            queryInfo.putInt(
                                    FolderListConstants.AFTER_QUERY_ACTION_TYPE,
                                    FolderListConstants.AFTER_QUERY_ACTION_REFRESH);

                            mFolderTreeAdapter.requestQueryFolderList(queryInfo);
                        }
                    }
                };

            // The second argument, true, also delivers changes to URIs below this one. The
            // registration is matched by the unregister call in onPause.
            mActivity.getContentResolver()
                    .registerContentObserver(
                            EmailContent.sCONTENT_URI_UNREAD_TOTAL_COUNT_CHANGED,
                            true, mFolderObserver);
        }
    }

    /**
     * Sync view uses the sync guide as the title. In list view the title is the folders label, and
     * for any list type other than a normal mailbox a subtitle and the account name line are shown
     * as well.
     */
    private void setActionBarLayout() {
        String titleName = getString(R.string.folders_action);
        String subTitleName = "";
        boolean isVisibleAccountName = false;

        if (mViewMode == FolderListConstants.VIEW_MODE_SYNC)
            titleName = getString(R.string.sp_folders_to_sync_guide_NORMAL);
        else {
            if (mMailboxContextInternal.getMailListType() != MAILLISTTYPE.NORMAL_MAILBOX) {
                subTitleName = getString(R.string.account_name_display_all);
                isVisibleAccountName = true;
            }
        }

        mActionBarCallback
                .getActionbarController()
                .setFolderListLayoutPhone(titleName, subTitleName,
                        isVisibleAccountName);

        LGEmailLog.i("FolderListFragment - setActionBarLayout() OUT ");
    }

    /**
     * Replaces the action bar text with a guide for the given action mode; mode 0 and unknown
     * values leave the bar as it is, because setActionMode restores it with setActionBarLayout.
     */
    private void setActionBarStringMode(int actionMode) {
        LGEmailLog.i("FolderListFragment - setActionBarStringMode() IN " + actionMode);

        switch (actionMode) {
            case FolderListConstants.ACTION_MODE_CREATE:
                mActionBarCallback
                        .getActionbarController()
                        .setFolderListStringModePhone(
                                getString(R.string.sp_where_to_create_folder));
                break;

            case FolderListConstants.ACTION_MODE_DELETE:
                mActionBarCallback
                        .getActionbarController()
                        .setFolderListStringModePhone(
                                getString(R.string.sp_delete_folder_guide_NORMAL));
                break;

            case FolderListConstants.ACTION_MODE_RENAME:
                mActionBarCallback
                        .getActionbarController()
                        .setFolderListStringModePhone(
                                getString(R.string.sp_rename_folder_guide_NORMAL));
                break;

            case FolderListConstants.ACTION_MODE_FOLDER_MOVE:
                mActionBarCallback
                        .getActionbarController()
                        .setFolderListStringModePhone(
                                getString(R.string.sp_move_folder_guide_message_NORMAL));
                break;
        }

        LGEmailLog.i("FolderListFragment - setActionBarStringMode() OUT ");
    }

    /**
     * Saves the open folders and the scroll position only outside sync view, which matches loading
     * them only in list view, then stops watching counts so no query runs while paused.
     */
    @Override
    public void onPause() {
        LGEmailLog.i("[lifecycle]--onPause()");
        super.onPause();

        if (mViewMode != FolderListConstants.VIEW_MODE_SYNC) {
            saveFolderOpenStatus();
        }

        if (mFolderObserver != null)
            mActivity.getContentResolver().unregisterContentObserver(mFolderObserver);
    }

    @Override
    public void onDestroyView() {
        LGEmailLog.i("[lifecycle]--onDestroyView()");
        super.onDestroyView();

        // Clearing the callbacks when the view goes away stops later events from reaching a host
        // that no longer has this view.
        setCallback(null);
        setUIControllerCallback(null);
    }

    @Override
    public void onDestroy() {
        LGEmailLog.i("[lifecycle]--onDestroy()");
        super.onDestroy();

        // Nulling the adapter lets the observer's null check skip a query that arrives after
        // destruction.
        if (mFolderTreeAdapter != null) {
            mFolderTreeAdapter = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
        LGEmailLog.i("[lifecycle]--onCreateOptionsMenu()");
        inflater.inflate(R.menu.folder_list_option_menu, menu);

        mMenuCreateFolderButton = menu.findItem(R.id.menu_folder_new_folder);
        mMenuDeleteFolderButton = menu.findItem(R.id.menu_folder_delete);
        mMenuSettingsButton = menu.findItem(R.id.menu_folder_settings);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LGEmailLog.i("[lifecycle]--onPrepareOptionsMenu()");
        updateMenuVisible();
    }

    /**
     * Create and delete are visible only when menus are enabled, the list is a normal mailbox, no
     * action mode is running, and folder operations are allowed. While mail or folders are syncing
     * they stay visible but are disabled. Settings depends only on mIsMenuEnable. If the account
     * type or incoming protocol is unknown, the method returns without changing any item.
     */
    private void updateMenuVisible() {
        LGEmailLog.i("FolderListFragment - updateMenuVisible() IN ");

        if (mAccount.getAccountType() == null) {
            LGEmailLog.v("accountType is null!");
            return;
        }

        if (mAccount.getIncomingProtocolType() == null) {
            LGEmailLog.v("incomingProtocolType is null!");
            return;
        }

        boolean isVisible = mIsMenuEnable
                && mMailboxContextInternal.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX
                && mActionMode == FolderListConstants.ACTION_MODE_NONE && isFolderOperationEnable();
        boolean isRestricted = MailBoxUtil.isSyncingMailList(mMailboxContextInternal)
                || MailBoxUtil.isSyncingCurrentFolderList(mMailboxContextInternal);

        if (mMenuCreateFolderButton != null) {
            mMenuCreateFolderButton.setVisible(isVisible);

            // Items are disabled while a sync runs and enabled again once it has finished.
            mMenuCreateFolderButton.setEnabled(!(isVisible && isRestricted));
        }

        if (mMenuDeleteFolderButton != null) {
            mMenuDeleteFolderButton.setVisible(isVisible);

            mMenuDeleteFolderButton.setEnabled(!(isVisible && isRestricted));
        }

        if (mMenuSettingsButton != null)
            mMenuSettingsButton.setVisible(mIsMenuEnable);

        LGEmailLog.i("FolderListFragment - updateMenuVisible() OUT ");
    }

    /**
     * Create and delete first check the network and show a toast when it is down. Otherwise they
     * log a feature event and enter action mode 1 or 2, where the user then taps the target
     * folder. Only the settings item reports the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LGEmailLog.i("[lifecycle]--onOptionsItemSelected()");
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.menu_folder_delete:
                LGEmailLog.x("[FolderListFragment] onOptionsItemSelected() :: case - menu_folder_delete");
                if (!ConnectivityUtil.isConnected()) {
                    ToastEx.showToast(getActivity(),
                            getString(R.string.sp_Network_unavailable_NORMAL),
                            Toast.LENGTH_SHORT);
                } else {
                    FeatureLoggingUtil.sendMLTLog("Email_FolderEdit",
                            FolderListConstants.MLT_FOLDER_DELETE);
                    setActionMode(FolderListConstants.ACTION_MODE_DELETE);
                }
                break;
            case R.id.menu_folder_new_folder:
                LGEmailLog.x("[FolderListFragment] onOptionsItemSelected() :: case - menu_folder_new_folder");
                if (!ConnectivityUtil.isConnected()) {
                    ToastEx.showToast(getActivity(),
                            getString(R.string.sp_Network_unavailable_NORMAL),
                            Toast.LENGTH_SHORT);
                } else {
                    FeatureLoggingUtil.sendMLTLog("Email_FolderEdit",
                            FolderListConstants.MLT_FOLDER_CREATE);
                    setActionMode(FolderListConstants.ACTION_MODE_CREATE);
                }
                break;

            case R.id.menu_folder_settings:
                LGEmailLog.x("[FolderListFragment] onOptionsItemSelected() :: case - menu_folder_settings");
                mCallback.getActionPresenter().jumpToSetting();
                result = true;
                break;
        }

        return result;
    }

    /**
     * The context menu appears only for a normal mailbox in plain list view with no action mode
     * running and folder operations allowed. Its items depend on the folder that was long-pressed,
     * recorded in mSelectedFolderId.
     */
    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v,
            android.view.ContextMenu.ContextMenuInfo menuInfo) {
        LGEmailLog.i("[lifecycle]--onCreateContextMenu()");

        if (mMailboxContextInternal.getMailListType() != MAILLISTTYPE.NORMAL_MAILBOX
                || !isFolderOperationEnable() || mActionMode != FolderListConstants.ACTION_MODE_NONE
                || mViewMode != FolderListConstants.VIEW_MODE_NORMAL)
            return;

        mActivity.getMenuInflater().inflate(R.menu.folder_list_context_menu, menu);
        Folder folder = null;
        folder = mFolderTreeAdapter.getFolderById(mSelectedFolderId);

        if (folder == null) {
            LGEmailLog.e("folder is null");
            return;
        }

        menu.setHeaderTitle(folder.getFolderName());

        // A top-level folder (level 1) offers "add folder" and any deeper folder offers "add
        // subfolder"; in both cases the item shows only when the folder is creatable.
        if (folder.getLevel() == 1) {
            menu.findItem(R.id.menu_folder_context_add_folder).setVisible(
                    folder.isCreatable());
            menu.findItem(R.id.menu_folder_context_add_subfolder).setVisible(false);
        } else {
            menu.findItem(R.id.menu_folder_context_add_folder).setVisible(false);
            menu.findItem(R.id.menu_folder_context_add_subfolder).setVisible(
                    folder.isCreatable());
        }

        // Delete, move and rename all depend on the same isUpdateable flag, so they show or hide
        // together.
        menu.findItem(R.id.menu_folder_context_delete).setVisible(
                folder.isUpdateable());
        menu.findItem(R.id.menu_folder_context_move).setVisible(
                folder.isUpdateable());
        menu.findItem(R.id.menu_folder_context_rename).setVisible(
                folder.isUpdateable());
    }

    /**
     * Guard order: the selected folder must still exist, the network must be up, and no mail or
     * folder sync may be running. Each failed guard returns false, and the last two also show a
     * toast. Create, delete and rename open dialogs at once. Move instead enters action mode 4 and
     * waits for a target tap in onItemClick.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        LGEmailLog.i("[lifecycle]--onContextItemSelected()"
                + mSelectedFolderId);
        boolean result = false;
        Folder folder = null;
        folder = mFolderTreeAdapter.getFolderById(mSelectedFolderId);

        if (folder == null) {
            LGEmailLog.e("folder is null");
            return result;
        }
        if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(getActivity(),
                    getString(R.string.sp_Network_unavailable_NORMAL),
                    Toast.LENGTH_SHORT);
            return result;
        }

        if (MailBoxUtil.isSyncingMailList(mMailboxContextInternal)
                || MailBoxUtil.isSyncingCurrentFolderList(mMailboxContextInternal)) {
            ToastEx.showToast(getActivity(),
                    getString(R.string.sp_during_mail_sync_NORMAL),
                    Toast.LENGTH_SHORT);
            return result;
        }

        switch (item.getItemId()) {
            case R.id.menu_folder_context_add_folder:
            case R.id.menu_folder_context_add_subfolder:
                LGEmailLog.x("[FolderListFragment] onContextItemSelected() :: case - menu_folder_context_add_folder, subfolder");
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit",
                        FolderListConstants.MLT_FOLDER_CREATE);
                showCreateDialog(folder);
                result = true;
                break;
            case R.id.menu_folder_context_delete:
                LGEmailLog.x("[FolderListFragment] onContextItemSelected() :: case - menu_folder_context_delete");
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit",
                        FolderListConstants.MLT_FOLDER_DELETE);
                showDeleteConfirmDialog(folder);
                result = true;
                break;
            case R.id.menu_folder_context_move:
                LGEmailLog.x("[FolderListFragment] onContextItemSelected() :: case - menu_folder_context_move");
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit",
                        FolderListConstants.MLT_FOLDER_MOVE);
                setActionMode(FolderListConstants.ACTION_MODE_FOLDER_MOVE);
                result = true;
                break;
            case R.id.menu_folder_context_rename:
                LGEmailLog.x("[FolderListFragment] onContextItemSelected() :: case - menu_folder_context_rename");
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit",
                        FolderListConstants.MLT_FOLDER_RENAME);
                showRenameDialog(folder);
                result = true;
                break;
        }

        return result;
    }

    /**
     * Values outside 0 to 4 are logged and ignored, so mActionMode always stays in that range. The
     * menu is refreshed after mActionMode is set, so create and delete hide as soon as a non-zero
     * mode begins.
     */
    @Override
    public void setActionMode(int actionMode) {
        LGEmailLog.i("[lifecycle]--setFolderListMode()");

        if (actionMode < 0 || actionMode > 4) {
            LGEmailLog.e("unknown action mode.");
            return;
        }

        mActionMode = actionMode;

        LGEmailLog.i("Folder list -- Action mode : " + mActionMode);

        updateMenuVisible();

        switch (mActionMode) {
            // Leaving an action mode hides the Cancel bar, puts the normal title back and turns
            // the options menu on again.
            case FolderListConstants.ACTION_MODE_NONE:
                mBtnSyncLinear.setVisibility(View.GONE);
                setActionBarLayout();
                setHasOptionsMenu(true);
                break;

            // Modes 1 to 4 behave the same: only Cancel is shown (OK is hidden), the bar shows
            // that mode's guide text, and the options menu is off until the mode ends.
            case FolderListConstants.ACTION_MODE_CREATE:
                mBtnSyncLinear.setVisibility(View.VISIBLE);
                mBtnOK.setVisibility(View.GONE);
                setActionBarStringMode(mActionMode);
                setHasOptionsMenu(false);
                break;

            case FolderListConstants.ACTION_MODE_DELETE:
                mBtnSyncLinear.setVisibility(View.VISIBLE);
                mBtnOK.setVisibility(View.GONE);
                setActionBarStringMode(mActionMode);
                setHasOptionsMenu(false);
                break;

            case FolderListConstants.ACTION_MODE_RENAME:
                mBtnSyncLinear.setVisibility(View.VISIBLE);
                mBtnOK.setVisibility(View.GONE);
                setActionBarStringMode(mActionMode);
                setHasOptionsMenu(false);
                break;

            case FolderListConstants.ACTION_MODE_FOLDER_MOVE:
                mBtnSyncLinear.setVisibility(View.VISIBLE);
                mBtnOK.setVisibility(View.GONE);
                setActionBarStringMode(mActionMode);
                setHasOptionsMenu(false);
                break;
        }
    }

    /**
     * OK only exists in sync view. Cancel closes the whole activity in sync view; in list view it
     * only leaves the current action mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_OK:
                checkBeforeSyncFolder();
                break;

            case R.id.btn_cancel:
                if (mViewMode == FolderListConstants.VIEW_MODE_SYNC)
                    getActivity().finish();
                else
                    setActionMode(FolderListConstants.ACTION_MODE_NONE);
                break;
        }
    }

    /**
     * Decides whether to warn about mobile data before saving the sync choices; the warning
     * applies only for the "VZW" operator. With that operator, if any folder already syncing is
     * not the default inbox or outbox, it saves and closes without asking. Otherwise it asks only
     * when a newly checked folder is something else. Example: if only Inbox syncs now and the user
     * checks a user folder, the dialog appears; if the user checks only Outbox, it saves and
     * closes.
     */
    private void checkBeforeSyncFolder() {
        LGEmailLog.i("FolderListFragment - checkBeforeSyncFolder() IN");

        if (!DeviceInfo.matchOperator("VZW")) {
            updateSyncFolder();
            getActivity().finish();
            return;
        }

        ArrayList<MailFolder> folderList = null;
        // Reads the sync-enabled folders as stored, not the adapter's unsaved checkbox state, so
        // this tells whether a non-default folder was already syncing before this screen.
        folderList = FolderController.get().getFolderSyncEnable(mAccount.getPrimaryKey());

        for (MailFolder folder : folderList) {
            if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX
                || folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                continue;
            }
            else {
                updateSyncFolder();
                getActivity().finish();
                return;
            }
        }

        boolean checkSelectedBox = false;
        // The adapter's selection map is keyed by folder id; ids no longer found in the tree are
        // skipped.
        HashMap<Integer, Integer> selectedFolder = mFolderTreeAdapter.getSelectedFolder();
        Set<Integer> folderIdList = selectedFolder.keySet();
        Iterator<Integer> iter = folderIdList.iterator();

        while (iter.hasNext()) {
            final int folderId = iter.next();
            Folder folder = getFolderById(folderId);

            if (folder == null)
                continue;
            else if (folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue()
                && folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX.swigValue())
                {
                checkSelectedBox = true;
                break;
            }
        }

        if (checkSelectedBox)
            showDataUsageDialog();
        else {
            updateSyncFolder();
            getActivity().finish();
        }

        LGEmailLog.i("FolderListFragment - checkBeforeSyncFolder() OUT");
    }

    /**
     * Both buttons close the activity, but only the sync button saves the selection, so Cancel
     * throws away the checkbox changes.
     */
    private void showDataUsageDialog() {
        LGEmailLog.i("FolderListFragment - showDataUsageDialog() IN");

        AlertDialog.Builder adb = new AlertDialog.Builder(mActivity);
        adb.setTitle(R.string.popup_title_mobile_data);
        adb.setMessage(R.string.sp_mobile_network_usage_warning);
        adb.setPositiveButton(R.string.category_title_sync,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateSyncFolder();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        adb.setNegativeButton(R.string.cancel_action,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        AlertDialog dialog = adb.create();

        dialog.show();

        LGEmailLog.i("FolderListFragment - showDataUsageDialog() OUT");
    }

    /**
     * Saves the checked folders, when there are any, and then may start a refresh of the mailbox
     * list. The refresh happens only when the frequency in effect is Frequency_Arrived. With a
     * peak-time setting of 1 that frequency is the peak one on a peak weekday and the off-peak one
     * otherwise; with a setting of 2 it is always the off-peak one; with any other setting there
     * is no refresh. Example: setting 2 with an off-peak frequency of Frequency_Arrived starts a
     * refresh.
     */
    private void updateSyncFolder() {
        LGEmailLog.i("FolderListFragment - updateSyncFolder() IN");

        HashMap<Integer, Integer> selectedFolder = mFolderTreeAdapter.getSelectedFolder();

        if (selectedFolder.size() > 0) {
            FolderController.get().setFolderSyncEnable(selectedFolder);
        }

        RetrievalFrequency peakTimeInFrequency = AccountSettingsController.get()
                .getPeakTimeInIndex(mAccount.getPrimaryKey());
        RetrievalFrequency peakTimeOffFrequency = AccountSettingsController.get()
                .getPeakTimeOffIndex(mAccount.getPrimaryKey());
        boolean isPeakWeekday = UpdateScheduleUtil.checkPeakDayForToday(mAccount.getPrimaryKey());
        boolean isOnUpdateTimer = (UpdateScheduleUtil.getPeakTime(mAccount)[1] == 1 ?
                (isPeakWeekday ? (peakTimeInFrequency == RetrievalFrequency.Frequency_Arrived)
                        : (peakTimeOffFrequency == RetrievalFrequency.Frequency_Arrived)) :
                        (UpdateScheduleUtil.getPeakTime(mAccount)[1] == 2 ? (peakTimeOffFrequency == RetrievalFrequency.Frequency_Arrived)
                                : false));
        if (isOnUpdateTimer) {
            new EventController(GlobalEnvironment.getApplicationContext()).refreshMailboxList(AsyncEventSet
                    .createRefreshBoxListReq(mMailboxContextInternal.getAccountId()));
        }

        LGEmailLog.i("FolderListFragment - updateSyncFolder() OUT");
    }

    /**
     * Sync view closes the activity and an active action mode is cancelled; both report the press
     * as handled. In list view, a user-created current folder that has vanished from the tree
     * sends the user to the inbox. Otherwise the mailbox context goes back to the host and the
     * result is false when the host has no mail list or does not handle the press.
     */
    @Override
    public boolean onBackPressed() {
        LGEmailLog.i("[lifecycle]--onBackPressed()");
        boolean result = true;

        if (mViewMode == FolderListConstants.VIEW_MODE_SYNC)
            getActivity().finish();
        else {
            if (mActionMode != FolderListConstants.ACTION_MODE_NONE)
                setActionMode(FolderListConstants.ACTION_MODE_NONE);
            else {
                if (mFolderTreeAdapter.getFolderById(mMailboxContextInternal
                        .getFolderId()) == null
                        && mMailboxContextInternal.getFolderType2() ==
                                EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_MAIL) {
                    gotoFolder(mFolderTreeAdapter.getFolderById(mAccount
                            .getInBoxID()), true);
                } else {
                    mCallback.updateMailboxContext(mMailboxContextInternal);

                    if (!mCallback.isMailListFragmentInstalled()
                            || !mCallback.onBackpressedFolderListFragment())
                        result = false;
                }
            }
        }

        return result;
    }

    /**
     * Treats the home navigation button exactly like a back press by going through the activity's
     * back handling.
     */
    public void onHomeNavigationButtonClicked() {
        LGEmailLog.d("[Folder list] --- HomeNavigationButton is clicked");
        mActivity.onBackPressed();
    }

    /**
     * The folder comes from the FolderId tag on the row view, not from position; a row without
     * that tag gives -1, which the adapter does not resolve, so the click is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        LGEmailLog.i("FolderListFragment - onItemClick : ");
        int folderId = -1;

        if (view.getTag(R.id.FolderId) != null)
            folderId = (Integer) view.getTag(R.id.FolderId);

        Folder folder = mFolderTreeAdapter.getFolderById(folderId);

        if (folder == null) {
            LGEmailLog.e("folder is null");
            return;
        }

        LGEmailLog.i("onItemClick is clicked , folderId : " +
                folder.getFolderId() + ", parentId :" + folder.getParentId() +
                ", folderName : " + folder.getFolderName() + ", level : " +
                folder.getLevel() + ", folderType : " +
                folder.getFolderType() + ", mFolderStatus : " +
                folder.getFolderStatus());

        // In sync view a click toggles the row's checkbox, and a disabled checkbox cannot be
        // toggled. The adapter is told the new state so the selection map stays in step with the
        // checkbox.
        if (mViewMode == FolderListConstants.VIEW_MODE_SYNC) {
            if (view.findViewById(R.id.btnCheckSync) != null) {
                CheckBox cbSync = (CheckBox) view.findViewById(R.id.btnCheckSync);

                if (cbSync.isEnabled()) {
                    cbSync.setChecked(!cbSync.isChecked());
                    mFolderTreeAdapter.setFolderChecked(cbSync, folderId);
                }
            }
        } else {
            // showFolders
            if (mActionMode == FolderListConstants.ACTION_MODE_NONE) {
                // 0x100 marks a folder that cannot be selected
                if ((folder.getFolderStatus() & Mailbox.FLAG_FOLDER_STATUS_NOSELECT) != 0x00)
                    LGEmailLog.i("noselect folder is selected");
                else {
                    gotoFolder(folder, false);
                }
            } else {
                // In an action mode the tapped folder is the target. Taps on folders that do not
                // allow the operation are quietly ignored, and the mode stays on until the user
                // cancels or an operation ends it.
                switch (mActionMode) {
                    case FolderListConstants.ACTION_MODE_CREATE:
                        LGEmailLog.i("FolderListFragment : folder create mode");
                        if (folder.isCreatable())
                            showCreateDialog(folder);

                        break;
                    case FolderListConstants.ACTION_MODE_DELETE:
                        LGEmailLog.i("FolderListFragment : folder delete mode");
                        if (folder.isUpdateable())
                            showDeleteConfirmDialog(folder);
                        break;
                    case FolderListConstants.ACTION_MODE_RENAME:
                        LGEmailLog.i("FolderListFragment : folder rename mode");
                        if (folder.isUpdateable())
                            showRenameDialog(folder);
                        break;
                    case FolderListConstants.ACTION_MODE_FOLDER_MOVE:
                        LGEmailLog.i("FolderListFragment : folder move mode");
                        // The folder being moved is the one long-pressed before move mode began;
                        // the tapped folder is the destination. A move needs a true FolderType tag
                        // on the row and a creatable destination.
                        Folder selectedFolder;
                        selectedFolder = mFolderTreeAdapter.getFolderById(mSelectedFolderId);

                        if (view.getTag(R.id.FolderType) != null
                                && (Boolean) view.getTag(R.id.FolderType)) {
                            if (folder.isCreatable()) {
                                LGEmailLog.d("yang", "yang folder move");
                                showMoveConfirmDialog(selectedFolder, folder);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Returns false so the long click is not consumed and the registered context menu still opens;
     * it also records the pressed folder first, which onCreateContextMenu and
     * onContextItemSelected then read.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        LGEmailLog.i("FolderListFragment - onItemLongClick : ");

        if (view.getTag(R.id.FolderId) != null) {
            mSelectedFolderId = (Integer) view.getTag(R.id.FolderId);
            mFolderTreeAdapter.setSelectFolderId(mSelectedFolderId);
        } else {
            mSelectedFolderId = -1;
        }

        return false;
    }

    /**
     * Combined boxes are never saved, so they are skipped here as well. For other accounts the
     * saved open folders go to the adapter, and the scroll values default to -1 when nothing is
     * stored.
     */
    private void loadFolderOpenStatus() {

        LGEmailLog.i("FolderListFragment - loadFolderOpenStatus : IN");
        // we never saved or loaded status for Combined box.
        if (MailBoxUtil.isCombinedFolderType(mMailboxContextInternal.getFolderType2())) {
            LGEmailLog.d("RememberFolder", "CombinedBox!! do not load FolderOpenStatus");
            return;
        }

        HashSet<Integer> folderOpenStatus = getFolderOpenStatus(mAccount.getPrimaryKey());

        if (folderOpenStatus != null)
            mFolderTreeAdapter.setOpenFolderList(folderOpenStatus);

        mFirstVisiblePosition = EmailAccountPreferences.getPreferences().
                getIntValue(mAccount.getPrimaryKey(),
                "folderFirstPositionKey", -1);
        mFirstVisibleViewHightPosition = EmailAccountPreferences.getPreferences().
                getIntValue(mAccount.getPrimaryKey(),
                "folderFirstViewDeatailPositionKey", -1);

        LGEmailLog.i("FolderListFragment - loadFolderOpenStatus : OUT");
    }

    /**
     * Saves the first visible row index and the pixel top of the first child view, so restoring
     * puts the same row at the same partly scrolled offset. Example: row 5 with top -30 comes back
     * with 30 pixels hidden above. An empty list stores a top of 0.
     */
    private void saveFolderOpenStatus() {
        LGEmailLog.i("FolderListFragment - saveFolderOpenStatus : IN");
        // we never saved or loaded status for Combined box.
        if (MailBoxUtil.isCombinedFolderType(mMailboxContextInternal.getFolderType2())) {
            LGEmailLog.d("RememberFolder", "CombinedBox!! do not save FolderOpenStatus");
            return;
        }

        int positionOfFirstFolder = 0;
        int positionInfoOfFirstFolder = 0;
        EmailAccountPreferences preferces = EmailAccountPreferences.getPreferences();

        positionOfFirstFolder = mFolderTreeListView.getFirstVisiblePosition();
        preferces.putIntValue(mAccount.getPrimaryKey(), "folderFirstPositionKey",
                positionOfFirstFolder);

        View firstViewOfFirstFolder = mFolderTreeListView.getChildAt(0);

        positionInfoOfFirstFolder = (firstViewOfFirstFolder != null) ? firstViewOfFirstFolder.getTop() : 0;
        preferces.putIntValue(mAccount.getPrimaryKey(), "folderFirstViewDeatailPositionKey",
                positionInfoOfFirstFolder);

        setFolderOpenStatus(mFolderTreeAdapter.getOpenedFolderList(),
                mAccount.getPrimaryKey());
        LGEmailLog.i("FolderListFragment - saveFolderOpenStatus : OUT");
    }

    /**
     * Folder lookups and changes that the base class needs are passed on to the adapter, which
     * owns the folder tree.
     */
    @Override
    protected boolean isMyBloodFolder(int notifiedAccountId, Folder notifiedFolder) {
        return mFolderTreeAdapter.isMyBloodFolder(notifiedAccountId, notifiedFolder);
    }

    @Override
    protected void removeChildOpenFolderList(Folder parentFolder) {
        mFolderTreeAdapter.removeChildOpenFolderList(parentFolder);
    }

    @Override
    protected Folder getFolderById(int folderId) {
        return mFolderTreeAdapter.getFolderById(folderId);
    }

    @Override
    protected void requestQueryFolderList(Object queryCookie) {
        mFolderTreeAdapter.requestQueryFolderList(queryCookie);
    }

    @Override
    protected void changeMailboxContext(MailboxContext.InternalPurpose newMailboxContextInfo) {
        mFolderTreeAdapter.changeMailboxContext(newMailboxContextInfo);
    }

    /**
     * Lets the adapter read the current action mode when it builds rows, and receive the action
     * type given with a query when that query finishes.
     */
    private class FolderTreeAdapterCallback implements FolderTreeAdapter.Callback {

        @Override
        public int getActionMode() {
            return mActionMode;
        }

        @Override
        public void onQueryComplete(int actionType, int folderId) {
            LGEmailLog.i("FolderListFragment - onQueryComplete : actionType " + actionType + "folderId " + folderId);
            switch (actionType) {
                // Initial query: restores the saved scroll in list view only, and only when both
                // saved values were found.
                case FolderListConstants.AFTER_QUERY_ACTION_INIT:
                    // restore the saved scroll position on initial entry
                    if (mViewMode == FolderListConstants.VIEW_MODE_NORMAL
                            && mFirstVisiblePosition != -1
                            && mFirstVisibleViewHightPosition != -1) {
                        LGEmailLog.d("yang", "set firstVisible : " + mFirstVisiblePosition
                                + ". mFirstVisibleViewHightPosition : " + mFirstVisibleViewHightPosition);
                        mFolderTreeListView.setSelectionFromTop(mFirstVisiblePosition,
                                mFirstVisibleViewHightPosition);
                    }
                    break;

                // Action types 3 and 5 scroll the list so the given folder is visible; a negative
                // id means there is no folder to scroll to.
                case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_CREATE:
                case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_RENAME:
                    if (folderId > -1) {
                        int position = mFolderTreeAdapter.getPosition(folderId);
                        mFolderTreeListView.setSelection(position);
                    }
                    break;

                // Action type 1 shows a move confirmation dialog that was built earlier, if one
                // exists, once the folder data has been refreshed.
                case FolderListConstants.AFTER_QUERY_ACTION_INIT_FOLDER_MOVE:
                    if(mMoveConfirmDialog != null)
                        mMoveConfirmDialog.show();
                break;
            }
        }

    }

    /**
     * Reapplies the current theme's window background to the fragment's root view; nothing changes
     * if the theme has no drawable.
     */
    @Override
    public void updateBackground(){
        LGEmailLog.d("FolderListFragment - updateBackground()");
        TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]
                {android.R.attr.windowBackground});
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        if (drawable != null) {
            getView().setBackgroundDrawable(drawable);
        }
    }

}
