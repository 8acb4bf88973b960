/*
 * Shows one account's folder tree in an ExpandableListView for the tablet layout and turns taps,
 * long presses, context-menu picks and drags on it into folder navigation and folder edits.
 * onCreateView builds the list, the adapter and one footer, then shows a progress layout; the
 * adapter queries folders asynchronously and reports back through
 * FolderTreeAdapterTabletCallback.onQueryComplete, which swaps the progress layout for the list. A
 * long press stores mSelectedFolderId, which the context menu and its item handler then read back.
 * A content observer re-queries only between onResume and onPause, and a static lock drops
 * repeated Add folder clicks that come within 500 ms.
 */
package com.lge.email.ui.folderlist;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashSet;

public class FolderListFragmentTablet extends FolderListFragmentBase implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. startClickHoldingTimer sets it and a runnable
     * posted 500 ms later clears it; checkDuplicatedMenuClick reads it to drop a second Add folder
     * click inside that window.
     */
    public static boolean isMenuLocked = false;

    /** ListView displaying the folder tree */
    private ExpandableListView mFolderTreeListView = null;

    /** Adapter of FolderTreeListView. */
    private FolderTreeAdapterTablet mFolderTreeAdapterTablet = null;

    /**
     * Holds the folder tree. showUpdatingScreen hides it and showFolderListScreen shows it again;
     * in the postponed-policy single-account case its children are replaced by
     * mNoFolderFooterView.
     */
    private LinearLayout mFolderListLayout = null;

    /**
     * Progress layout shown in place of mFolderListLayout from onCreateView until onQueryComplete
     * receives action 0 or 2.
     */
    private LinearLayout mFolderListUpdatingLayout = null;

    /** additional View which is added to treeview, and makes possibility to create new folder */
    private View mFooterView = null;

    /**
     * Used instead of mFooterView when checkNeedPolicyProcess is true; its click listener is set
     * to null, so tapping it does nothing.
     */
    private View mNoFolderFooterView = null;

    /**
     * Created lazily on the first onResume and reused afterwards. It is registered on every resume
     * and unregistered on every pause, so database changes only trigger re-queries while the
     * fragment is resumed.
     */
    private ContentObserver mFolderObserver = null;

    /**
     * If it is right after long-click, this variable values ID of the long-clicked folder. Refreshed onItemLongClick().
     * Serves displaying context menu (determines actual folder which is "bound" with context menu), and doing appropriate operations (determines actual
     * folder)
     */
    private int mSelectedFolderId = -1;

    /**
     * callback class for the folder select dialog -- if this variable is not null, dialog is currently shown/was shown on the screen. Now, FolderSelectDialog uses
     * this
     */
    private DialogCallback mFolderSelectDailogCallback = null;


    /**
     * callback class which should do some operations when some events occurs. This is referred from FolderTreeAdapterTablet. In some cases, it may affects
     * view components.
     */

    private FolderTreeAdapterTabletCallback mFolderTreeAdapterTabletCallback = null;

    /**
     * Created with the fragment, so it posts to the thread that built it; only the delayed unlock
     * in startClickHoldingTimer uses it.
     */
    Handler mHandler = new Handler();

    /**
     * create "new instance" of the fragment, giving as argument MailboxContext object.
     */
    public static FolderListFragmentTablet newInstance(final MailboxContext mailboxContext) {
        LGEmailLog.d("FolderListFragmentForTablet START");
        final FolderListFragmentTablet instance = new FolderListFragmentTablet();

        final Bundle args = new Bundle();
        // Stored under "MAILBOX_CONTEXT" so the framework can recreate the fragment; initArgument
        // reads the same key back.
        args.putParcelable("MAILBOX_CONTEXT", MailboxContext.InternalPurpose.fromContext(mailboxContext));
        instance.setArguments(args);
        return instance;
    }


    @Override
    public void onAttach(final Activity activity) {
        LGEmailLog.i("[lifecycle]--onAttach()");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);

        // The order of the steps below matters: the adapter must exist before loadFolderOpenStatus
        // pushes the saved open-folder set into it, and that must happen before setAdapter so the
        // first bind already sees it.
        final View v = inflater.inflate(R.layout.folder_list_fragment_tablet, container, false /* attachToRoot */);
        mFolderListLayout = (LinearLayout)v.findViewById(R.id.tabletFolderListLayout);
        mFolderTreeListView = (ExpandableListView)v.findViewById(R.id.tabletFolderTreeListView);
        mFolderTreeListView.setDividerHeight(0);


        // Both footers are inflated with no parent; at most one is attached below, chosen by
        // policy state and mailbox type.
        mFooterView = inflater.inflate(R.layout.folder_list_footerview_tablet, null, false /* attachToRoot */);
        mNoFolderFooterView = inflater.inflate(R.layout.folder_list_nofolders_tablet, null, false /* attachToRoot */);
        mFolderListUpdatingLayout = (LinearLayout)v.findViewById(R.id.tabletFolderListUpdatingLayout);

        mFolderTreeAdapterTabletCallback = new FolderTreeAdapterTabletCallback();

        mFolderTreeAdapterTablet = new FolderTreeAdapterTablet(mActivity, mMailboxContextInternal, mFolderTreeAdapterTabletCallback);

        loadFolderOpenStatus();
        mFolderTreeListView.setAdapter(mFolderTreeAdapterTablet);

        // Three outcomes: postponed device policy attaches the inert no-folder footer; a normal
        // mailbox with folder operations enabled attaches the clickable Add folder footer; any
        // other case attaches no footer.
        if (checkNeedPolicyProcess()) {
            mFolderTreeListView.addFooterView(mNoFolderFooterView);
            mNoFolderFooterView.setVisibility(View.VISIBLE);
            mNoFolderFooterView.setOnClickListener(null);
        } else if (mMailboxContextInternal.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX && isFolderOperationEnable()) {
            // The AddFolder tag holds the localized add-folder string; onItemClick compares a
            // clicked view's tag with the same string, ignoring case, to send that click to
            // showAddFolderDialog.
            mFooterView.setTag(R.id.AddFolder, getResources().getString(R.string.addFolder));
            mFolderTreeListView.addFooterView(mFooterView);
            mFooterView.setOnClickListener(this);
        }

        // register our listview for context menu creation
        registerForContextMenu(mFolderTreeListView);
        mFolderTreeListView.setOnItemClickListener(this);
        mFolderTreeListView.setOnItemLongClickListener(this);

        // One folder row height is the edge zone for drag auto-scroll. For example, a 60 px row
        // gives a 60 px zone at each edge and a 20 px scroll step.
        final int minDragReactionHeight = (int)getResources().getDimension(R.dimen.folder_item_height);
        // A missing preference counts as true, so auto-scroll is on unless it is turned off
        // explicitly.
        final boolean isEnableAutoScrollAndExpand = EmailCommonPreferences.getPreferences().getBooleanValue("enable_auto_scroll_and_expand", true);
        mFolderTreeListView.setOnDragListener(new MyFolderDragListener(minDragReactionHeight, isEnableAutoScrollAndExpand));

        // No folder sync is requested while this account's DevicePolicyPostpone flag applies to
        // the normal mailbox.
        if (!checkNeedPolicyProcess()) {
            requestSyncFolderlList(FOLDER_LIST_COMMAND.REQUEST_SYNC_FOLDER_LIST, mMailboxContextInternal.getAccountId(), mMailboxContextInternal.getFolderId());
        }

    // The list stays hidden until onQueryComplete gets action 0 or 2 and calls
    // showFolderListScreen.
    showUpdatingScreen();

        return v;
    }

    @Override
    public void updateBackground() {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Action type 0 makes onQueryComplete only reveal the list. expandAllGroup runs right
        // after the request, so it expands whatever groups the adapter reports at that moment; the
        // adapter can expand them again later through notifyToExpandAllGroup.
        final Bundle args = new Bundle();
        args.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_INIT);
        mFolderTreeAdapterTablet.requestQueryFolderList(args);
        // need to expand folder
        expandAllGroup();
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifecycle]--onResume()");
        super.onResume();
        final Bundle args = new Bundle();
        // Action type 2 also reveals the list, and it then checks that the context's current
        // folder still exists, falling back to the account inbox if it does not.
        args.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_REFRESH);
        mFolderTreeAdapterTablet.requestQueryFolderList(args);

        if (mFolderObserver == null) {
            mFolderObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    LGEmailLog.i("mFolderObserver.onChange()");
                    // onDestroy sets the adapter to null, so a change delivered after that is
                    // ignored rather than dereferenced.
                    if (mFolderTreeAdapterTablet == null) {
                        LGEmailLog.i("mFolderTreeAdapter is null!!!");
                        return;
                    }
                    final Bundle args = new Bundle();
                    args.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_REFRESH);
                    mFolderTreeAdapterTablet.requestQueryFolderList(args);
                }
            };
        }
        // The second argument is true, so changes notified on URIs below this one also trigger a
        // re-query.
        mActivity.getContentResolver().registerContentObserver(
                EmailContent.sCONTENT_URI_UNREAD_TOTAL_COUNT_CHANGED, true, mFolderObserver);
    }

    @Override
    public void onPause() {
        LGEmailLog.i("[lifecycle]--onPause()");
        super.onPause();
        // Stored on every pause, so the expanded folders come back in the next onCreateView
        // through loadFolderOpenStatus.
        saveFolderOpenStatus();
        if (mFolderObserver != null) {
            mActivity.getContentResolver().unregisterContentObserver(mFolderObserver);
        }        
    }

    @Override
    public void onDestroyView() {
        LGEmailLog.i("[lifecycle]--onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LGEmailLog.i("[lifecycle]--onDestroy()");
        super.onDestroy();
        // After this, only the observer, expandAllGroup, showFolderListScreen and onQueryComplete
        // action 2 check for a null adapter.
        if (mFolderTreeAdapterTablet != null) {
            mFolderTreeAdapterTablet = null;
        }
    }

    @Override
    protected void initArgument() {
        // Reads back the Parcelable stored by newInstance. mAccount comes from its account id and
        // is used for open-folder persistence and for the inbox fallback in onQueryComplete.
        mMailboxContextInternal = getArguments().getParcelable("MAILBOX_CONTEXT");
        mAccount = AccountController.get().getAccount(mMailboxContextInternal.getAccountId());
    }

    /**
     * This and the following FolderListFragmentBase hooks all delegate to the adapter, which owns
     * the folder tree data.
     */
    @Override
    protected boolean isMyBloodFolder(final int parentId, final Folder child) {
        return mFolderTreeAdapterTablet.isMyBloodFolder(parentId, child);
    }

    @Override
    protected void removeChildOpenFolderList(final Folder parentFolder) {
        mFolderTreeAdapterTablet.removeChildOpenFolderList(parentFolder);
    }

    @Override
    protected void setActionMode(int mode) {
        //ActionMode not used in Tablet mode.
    }

    @Override
    protected Folder getFolderById(final int folderId) {
        return mFolderTreeAdapterTablet.getFolderById(folderId);
    }
    
    @Override
    protected void requestQueryFolderList(final Object object) {
        mFolderTreeAdapterTablet.requestQueryFolderList(object);
    }
    
    @Override
    protected void changeMailboxContext(final MailboxContext.InternalPurpose mailboxContext) {
        mFolderTreeAdapterTablet.changeMailboxContext(mailboxContext);
    }

    /**
     * Called when user clicked "Add folder" at list end
     */
    @Override
    public void onClick(View v) {
        // Code 0 is also sent for add folder and add subfolder from the context menu; delete sends
        // 1, rename 2 and move 3.
        FeatureLoggingUtil.sendMLTLog("Email_FolderEdit", FolderListConstants.MLT_FOLDER_CREATE);
        showAddFolderDialog(v);
    }

    private void showAddFolderDialog(View v) {
        LGEmailLog.i("Add folder clicked -- showFolderSelectDialog");
        // The first click starts the 500 ms lock; any click that arrives while the lock is held
        // returns here without opening a dialog.
        if (checkDuplicatedMenuClick()) {
            LGEmailLog.i("Add folder clicked -- didnt show dialog");
            return;
        }
        // The footer stays disabled until the timer runnable calls enableFooter(true).
        enableFooter(false);
        try {
            // The dialog always runs against the normal mailbox list. If the type cannot be set,
            // the exception is only printed and the dialog still opens.
            mMailboxContextInternal.setMailListType(MAILLISTTYPE.NORMAL_MAILBOX);
        } catch (MailboxContextBase.WrongMailboxContextException e) {
            e.printStackTrace();
        }
        // A fresh callback is made on each open. Its mode 0 branch resolves the chosen destination
        // and opens the create dialog under it.
        mFolderSelectDailogCallback = new DialogCallback();
        FolderSelectDialog.showFolderSelectDialog(mActivity, mMailboxContextInternal, -2, null, 0,
                mFolderSelectDailogCallback, FolderSelectDialog.DIALOG_MODE_FOLDER_CREATE);
    }

    /**
     * called on folder click -- will go to foldermessage fragment with appropriate arguments.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        LGEmailLog.i("FolderListFragmentTablet - onItemClick called");
        // Stays -1 when the view has no FolderId tag; the adapter's lookup of -1 then decides
        // whether the click goes any further.
        int folderId = -1;
        if (view.getTag(R.id.FolderId) != null) {
            folderId = ((Integer)view.getTag(R.id.FolderId)).intValue();
            LGEmailLog.i("FolderListFragmentTablet - get folderId from tag : " + folderId);
        }
        Folder folder = mFolderTreeAdapterTablet.getFolderById(folderId);
        // Stays 0 when the view has no AccountId tag, so the policy flag is then read for account
        // id 0.
        int accountID = 0;
        if (view.getTag(R.id.AccountId) != null) {
            accountID = ((Integer)view.getTag(R.id.AccountId)).intValue();
        }
        boolean needPolicyProcess = EmailAccountPreferences.getPreferences().getBooleanValue(accountID,
                "DevicePolicyPostpone", false);
        // For an account with a postponed device policy, the tapped folder is replaced with a
        // virtual default inbox for that account, so the tap opens an inbox whatever row was hit.
        if (needPolicyProcess) {
            LGEmailLog.i("This account needs policy process... create virtual inbox");
            folder = mFolderTreeAdapterTablet.createVirtualFolder(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX,
                    AccountController.get().getAccount(accountID));
        }
        // A null folder returns here, before the AddFolder tag check, so that branch is only
        // reached by a view whose folder resolves.
        if (folder == null) {
            LGEmailLog.e("folder is null");
            return;
        }
        LGEmailLog.i("FolderListFragmentTablet - onItemClick is clicked , folderId : " + folder.getFolderId()
                + ", parentId :" + folder.getParentId() + ", folderName : " + folder.getFolderName() + ", level : "
                + folder.getLevel() + ", folderType : " + folder.getFolderType() + ", mFolderStatus : "
                + folder.getFolderStatus());
        // 0x100: folder that cannot be selected
        if ((folder.getFolderStatus() & Mailbox.FLAG_FOLDER_STATUS_NOSELECT) != 0) {
            LGEmailLog.i("noselect folder is selected");
        } else if (view.getTag(R.id.AddFolder) != null
                && getResources().getString(R.string.addFolder).equalsIgnoreCase(
                        (String)view.getTag(R.id.AddFolder))) {
            showAddFolderDialog(view);
        } else {
            // The FolderPosition tag must be present on any view that gets this far, because it is
            // cast and unboxed without a check. The second gotoFolder argument is true only for
            // value 0 when more than one account exists: with 2 accounts it is true, with 1
            // account it is false.
            final int parentId = ((Integer)view.getTag(R.id.FolderPosition)).intValue();
            if (parentId == 0 && AccountController.get().getAccountCount() != 1) {
                gotoFolder(folder, true);
            } else {
                gotoFolder(folder, false);
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        LGEmailLog.i("onItemLongClick called");
        if (view.getTag(R.id.FolderId) != null) {
            // This id is read back by onCreateContextMenu and onContextItemSelected. It is -1 when
            // the view has no FolderId tag, and the adapter is given the same value.
            mSelectedFolderId = ((Integer)view.getTag(R.id.FolderId)).intValue();
        } else {
            mSelectedFolderId = -1;
        }
        mFolderTreeAdapterTablet.setSelectedFolderId(mSelectedFolderId);
        // context menu will be show automatically
        return false;
    }

    /**
     * Context menu creation for the long-clicked folder, only in a normal mailbox with folder operations enabled.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        LGEmailLog.i("[lifecycle]--onCreateContextMenu()");
        // Outside a normal mailbox, or when folder operations are disabled, it returns without
        // inflating, so no items are added.
        if(mMailboxContextInternal.getMailListType() != MAILLISTTYPE.NORMAL_MAILBOX || !(isFolderOperationEnable()))
            return;//menu cancel
            
        final Folder folder = mFolderTreeAdapterTablet.getFolderById(mSelectedFolderId);
        if (folder == null) {
            LGEmailLog.e("folder is null");
            return;
        }

        mActivity.getMenuInflater().inflate(R.menu.folder_list_context_menu, menu);
        menu.setHeaderTitle(folder.getFolderName());
        // Delete, rename and move follow isUpdateable and add subfolder follows isCreatable. Plain
        // add folder is always hidden here, although onContextItemSelected still handles its id.
        menu.findItem(R.id.menu_folder_context_delete).setVisible(folder.isUpdateable());
        menu.findItem(R.id.menu_folder_context_add_folder).setVisible(false);
        menu.findItem(R.id.menu_folder_context_add_subfolder).setVisible(folder.isCreatable());
        menu.findItem(R.id.menu_folder_context_rename).setVisible(folder.isUpdateable()); 
        menu.findItem(R.id.menu_folder_context_move).setVisible(folder.isUpdateable());
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        LGEmailLog.i("[lifecycle]--onContextItemSelected()");

        boolean processed = false;

        // Checks run in order: the folder must resolve, the network must be connected, and neither
        // mail nor folder sync may be running. Each failure returns false, and the last two also
        // show a toast.
        final Folder folder = mFolderTreeAdapterTablet.getFolderById(mSelectedFolderId);
        if (folder == null) {
            LGEmailLog.e("folder is null");
            return processed;
        }
        if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(getActivity(), getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
            return processed;
        }

        if (MailBoxUtil.isSyncingMailList(mMailboxContextInternal) || MailBoxUtil.isSyncingCurrentFolderList(mMailboxContextInternal)) {
            ToastEx.showToast(getActivity(), getString(R.string.sp_during_mail_sync_NORMAL), Toast.LENGTH_SHORT);
            return processed;
        }

        switch (item.getItemId()) {
            case R.id.menu_folder_context_add_folder:
            case R.id.menu_folder_context_add_subfolder:
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit", FolderListConstants.MLT_FOLDER_CREATE);
                showCreateDialog(folder);
                processed = true;
                break;

            case R.id.menu_folder_context_delete:
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit", FolderListConstants.MLT_FOLDER_DELETE);
                showDeleteConfirmDialog(folder);
                processed = true;
                break;

            case R.id.menu_folder_context_move:
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit", FolderListConstants.MLT_FOLDER_MOVE);
                // Create the dialog using the FolderSelectDialog class
                mFolderSelectDailogCallback = new DialogCallback();
                FolderSelectDialog.showFolderSelectDialog(mActivity, mMailboxContextInternal, mSelectedFolderId, null,
                        0, mFolderSelectDailogCallback, FolderSelectDialog.DIALOG_MODE_FOLDER_MOVE);
                processed = true;
                break;

            case R.id.menu_folder_context_rename:
                FeatureLoggingUtil.sendMLTLog("Email_FolderEdit", FolderListConstants.MLT_FOLDER_RENAME);
                showRenameDialog(folder);
                processed = true;
                break;

            default:
                // nothing to do
                break;
        }
        return processed;
    }

    /**
     * Expands group indexes 0 through count-1. It is called after the initial query request and
     * whenever the adapter calls notifyToExpandAllGroup.
     */
    private void expandAllGroup() {
        if (mFolderTreeAdapterTablet != null) {
            for (int i = 0; i < mFolderTreeAdapterTablet.getGroupCount(); i++) {
                mFolderTreeListView.expandGroup(i);
            }
        }
    }

    /**
     * Shows or hides the footer view, depending on the current mailbox context and expanded state of ListView.
     */
    private void showHideFooter() {
        // The footer follows group index 1. When group 1 is collapsed the footer is removed, and
        // it is added again when the group is expanded.
        if (mMailboxContextInternal.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX && isFolderOperationEnable()
                && mFolderTreeListView.isGroupExpanded(FolderListConstants.FOLDER_GROUOP_POSITION)) {
            mFolderTreeListView.addFooterView(mFooterView);
            mFooterView.setOnClickListener(this);
        } else {
            mFolderTreeListView.removeFooterView(mFooterView);
            mFooterView.setOnClickListener(null);
        }
    }

    /**
     * Load the saved folder open status and restore it to the adapter.
     */
    private void loadFolderOpenStatus() {
        LGEmailLog.i("FolderListFragmentTablet - loadFolderOpenStatus ");
        // Open state is stored per account by primary key, so a combined mailbox neither loads nor
        // saves it.
        if (MailBoxUtil.isCombinedFolderType(mMailboxContextInternal.getFolderType2())) {
            LGEmailLog.d("RememberFolder", "CombinedBox!! do not load FolderOpenStatus");
        } else {
            HashSet<Integer> openedFolderList = getFolderOpenStatus(mAccount.getPrimaryKey());
            if (openedFolderList != null) {
                mFolderTreeAdapterTablet.setOpenedFolderList(openedFolderList);
            }
        }
    }

    /**
     * save the opened folder status
     */
    private void saveFolderOpenStatus() {
        LGEmailLog.i("FolderListFragmentTablet - saveFolderOpenStatus ");
        if (MailBoxUtil.isCombinedFolderType(mMailboxContextInternal.getFolderType2())) {
            LGEmailLog.d("RememberFolder", "CombinedBox!! do not save FolderOpenStatus");
        } else {
            setFolderOpenStatus(mFolderTreeAdapterTablet.getOpenedFolderList(), mAccount.getPrimaryKey());
        }
    }    

    /**
     * Ignores a click while the menu is locked; otherwise locks the menu for a short time.
     */
    private boolean checkDuplicatedMenuClick() {
        // Returns true while locked. Otherwise it starts the timer and returns false, so the first
        // click passes and repeats within 500 ms are dropped.
        boolean duplicated;
        if (isMenuLocked) {
            LGEmailLog.i("menu_lock", "Ignore onClick. Cuz duplicated click");
            duplicated = true;
        } else {
            startClickHoldingTimer();
            duplicated = false;
        }
        return duplicated;
    }

    private void enableFooter(boolean enable) {
        mFooterView.setEnabled(enable);
    }
    
    /**
     * Because the flag is static, a lock started here blocks Add folder clicks in every instance.
     * The runnable also re-enables this fragment's footer.
     */
    public void startClickHoldingTimer() {
        isMenuLocked = true;
        LGEmailLog.i("menu_lock", " footer, start Click Holding Timer()");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isMenuLocked = false;
                enableFooter(true);
                LGEmailLog.i("menu_lock", "footer released. isMenuLocked :" + isMenuLocked);
            }
        }, 500L);
    }

    private void showUpdatingScreen() {
        LGEmailLog.d("[loading path][FolderListFragmentTablet showUpdatingScreen");
        mFolderListLayout.setVisibility(View.GONE);
        mFolderListUpdatingLayout.setVisibility(View.VISIBLE);
    }

    private void showFolderListScreen() {
        LGEmailLog.d("[loading path][FolderListFragmentTablet showFolderListScreen");
        mFolderListLayout.setVisibility(View.VISIBLE);
        mFolderListUpdatingLayout.setVisibility(View.GONE);
        // In the policy case, the Add folder footer is disabled and the no-folder view is shown.
        // For a single account, the whole list is replaced by a full-size no-folder view.
        if (checkNeedPolicyProcess()) {
            if (mFolderTreeListView.getFooterViewsCount() > 0) {
                mFooterView.setEnabled(false);
                mNoFolderFooterView.setEnabled(true);
                mNoFolderFooterView.setVisibility(View.VISIBLE);
            }

            if (mFolderTreeAdapterTablet != null && mFolderTreeAdapterTablet.isSingleAccount()) {
                mFolderListLayout.removeAllViews();
                mFolderTreeListView.removeAllViewsInLayout();
                // MATCH_PARENT in both directions lets the no-folder view fill the pane once it
                // becomes the layout's only child.
                mNoFolderFooterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mFolderListLayout.addView(mNoFolderFooterView);
                mNoFolderFooterView.setVisibility(View.VISIBLE);
                mFolderListLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // isLaidOut is true once the no-folder view has been through a layout pass, meaning it
            // was shown earlier. Only then is the list rebuilt with the clickable Add folder
            // footer.
            if (mNoFolderFooterView.isLaidOut()) {
                mFolderListLayout.removeAllViews();
                mFolderTreeListView.removeFooterView(mNoFolderFooterView);
                mFolderTreeListView.addFooterView(mFooterView);
                mFolderListLayout.addView(mFolderTreeListView);
                mFooterView.setVisibility(View.VISIBLE);
                mFooterView.setEnabled(true);
                mFooterView.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onProcessEngineResponse_Done(EmailEngineEventContainer container) {
        super.onProcessEngineResponse_Done(container);
        LGEmailLog.i("FolderListFragmentTablet - onProcessEngineResponse_Done ");
        // Only a full-sync response acts. On success with no postponed policy, the account's box
        // list is refreshed; in every other case result keeps eMSR_FAIL_UNKNOWN and the warning
        // below is logged.
        EmailEngineResData responseData = container.getResponseData();

        EEmailEngineResponse responseCode = responseData.getResponseCode();
        MSRETURN resultCode = responseData.getResultCode();
        MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
        LGEmailLog.i("onProcessEngineResponse_Done : resultCode " + resultCode.ordinal());

        switch (responseCode) {
            case ENGINE_RESPONSE_MAIL_FULLSYNC:
                if (resultCode == MSRETURN.eMSR_SUCCESS && !checkNeedPolicyProcess()) {
                    result = new EventController(mActivity.getApplicationContext())
                            .refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(mAccount.getPrimaryKey()));
                }
                break;

            default:
                // do nothing
                break;
        }

        if (result != MSRETURN.eMSR_SUCCESS)
            LGEmailLog.w("RefreshBoxList failed - result : " + result);
    }
    
    private boolean checkNeedPolicyProcess() {
        // The flag is read per account and counts as false when missing. The method returns true
        // only when the context is also the normal mailbox.
        boolean bConditionFlag = EmailAccountPreferences.getPreferences()
                .getBooleanValue(mMailboxContextInternal.getAccountId(),
                "DevicePolicyPostpone", false);
        return (mMailboxContextInternal.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX && bConditionFlag);
    }

    /**
     * callback which is called on "folderSelectDialogXX" after clicking button, from the FolderSelectDialog.java.
     */

    private class DialogCallback implements FolderSelectDialog.FolderSelectDialogCallback {
        @Override
        public void onFolderSelectDialogOkClick(int srcFolder, int dstFolder, final ArrayList<Integer> arrMovedFolderId, final int iDialogMode) {
            LGEmailLog.i("FolderListFragmentTablet - onFolderSelectDialogOkClick ");
            // The dialog is dismissed before either id is resolved through the adapter. Mode 0
            // creates a folder under dstFolder; mode 1 asks to move srcFolder under dstFolder.
            // Either branch logs an error and stops if a folder it needs is missing.
            FolderSelectDialog.dismissFolderSelectDialog();
            Folder operatedFolder = null;
            Folder newParent = null;
    
            LGEmailLog.i("FolderListFragmentTablet - srcFolder Id" + srcFolder);
            LGEmailLog.i("FolderListFragmentTablet - srcFolder Id" + dstFolder);
            operatedFolder = mFolderTreeAdapterTablet.getFolderById(srcFolder);
            newParent = mFolderTreeAdapterTablet.getFolderById(dstFolder);

            LGEmailLog.i("FolderListFragmentTablet - dialogMode " + iDialogMode);
            switch (iDialogMode) {
                case FolderSelectDialog.DIALOG_MODE_FOLDER_CREATE: {
                    if (newParent != null) {
                       showCreateDialog(newParent);
                    } else {
                        LGEmailLog.e("folder is null --- cannot create new folder");
                    }
                }
                    break;

                case FolderSelectDialog.DIALOG_MODE_FOLDER_MOVE: {
                    if (operatedFolder != null && newParent != null) {
                        showMoveConfirmDialog(operatedFolder, newParent);
                    } else {
                        LGEmailLog.e("folder is null --- cannot move folder");
                    }
                }
                    break;

                default:
                    // no other actions are prepared currently
                    break;

            }
        }

        @Override
        public void onFolderSelectDialogCancleClick() {
        }
    }

    class MyFolderDragListener implements View.OnDragListener {

        /**
         * Distance from the list's top or bottom within which a drag location triggers scrolling.
         */
        private int mItemHeight;

        private final int mScrollAmount;

        private boolean mIsEnableAutoScrollAndExpand = false;

        public MyFolderDragListener(int minDragReactionHeight, boolean isEnableAutoScrollAndExpand) {
            mItemHeight = minDragReactionHeight;
            // Integer division, so a row height of 60 gives a step of 20 and a row height of 100
            // gives 33.
            mScrollAmount = minDragReactionHeight / 3;
            mIsEnableAutoScrollAndExpand = isEnableAutoScrollAndExpand;
        }

        @Override
        public boolean onDrag(final View view, final DragEvent event) {
            // With no visible children it returns false and nothing is forwarded. Under the
            // Android drag rules, returning false on ACTION_DRAG_STARTED means no further events
            // of that drag reach this listener.
            final int count = mFolderTreeListView.getChildCount();
            if (count > 0) {
                // hanlde autoscroll
                final int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // The adapter's drag mode is switched only at drag start and drag end; the
                        // other actions change nothing here.
                        mFolderTreeAdapterTablet.changeDragDropMode(true);
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        if (mIsEnableAutoScrollAndExpand) {
                            handleScroll(event.getY());
                        }
                        break;

                    case DragEvent.ACTION_DROP:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        mFolderTreeAdapterTablet.changeDragDropMode(false);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;

                    default:
                        break;
                }

                // Every event, start and end included, is passed to each visible
                // FolderListItemView so rows can react themselves. Rows of any other type, such as
                // footers, are skipped.
                for (int i = 0; i < count; ++i) {
                    final View v = mFolderTreeListView.getChildAt(i);
                    if (v instanceof FolderListItemView) {
                        ((FolderListItemView)v).onProcessDragEvent(event);
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * For example, with top 0, bottom 800 and an item height of 60: y 40 scrolls up by the
         * step over 200 ms, y 770 scrolls down, and y 400 hits the early return.
         */
        public void handleScroll(float y) {
            if (mIsEnableAutoScrollAndExpand) {
                int top = mFolderTreeListView.getTop();
                int bottom = mFolderTreeListView.getBottom();
                // A y strictly inside both edge zones' bounds means no scrolling.
                if ((top + mItemHeight < y) && (bottom - mItemHeight > y)) {
                    return;
                }

                if (top + mItemHeight > y) {
                    mFolderTreeListView.smoothScrollBy(-mScrollAmount, FolderListConstants.SMOOTH_SCROLL_DURATION);
                }
                else if (bottom - mItemHeight < y) {
                    mFolderTreeListView.smoothScrollBy(mScrollAmount, FolderListConstants.SMOOTH_SCROLL_DURATION);
                }
            }

        }
    }

    private class FolderTreeAdapterTabletCallback implements FolderTreeAdapterTablet.Callback {

        /**
         * Holds the view mode to restore when a drag ends; it is 0 when no drag is running.
         */
        private int mBackupCurrentViewMode = FolderListConstants.VIEW_MODE_NORMAL;

        @Override
        public void onFolderItemClick(final View view) {
            // Row clicks from the adapter re-enter onItemClick with a null parent and a zero
            // position and id. That method reads only the view's tags, so those values are never
            // used.
            FolderListFragmentTablet.this.onItemClick(null, view, 0, 0);
        }

        @Override
        public void onFolderItemLongClick(final View view) {
            FolderListFragmentTablet.this.onItemLongClick(null, view, 0, 0);
        }

        @Override
        public void notifyToExpandAllGroup() {
            LGEmailLog.d("notifyToExpandAllGroup ---> expandAllGroup");
            expandAllGroup();
        }

        @Override
        public void onGroupItemClick(final int groupPosition) {
            // Toggles the group. The footer is recomputed only for group 1, when it has children
            // and no policy is postponed.
            if (mFolderTreeListView.isGroupExpanded(groupPosition)) {
                mFolderTreeListView.collapseGroup(groupPosition);
            } else {
                mFolderTreeListView.expandGroup(groupPosition);
            }
            
            int childCount = mFolderTreeAdapterTablet.getChildrenCount(groupPosition);
            if (groupPosition == FolderListConstants.FOLDER_GROUOP_POSITION
                    && !checkNeedPolicyProcess() && childCount > 0) {
                showHideFooter();
            }
        }

        @Override
        public void requestDragEvent(Folder folder) {
            // mCallback is inherited; when it is null the drop is ignored.
            if(mCallback != null){
                mCallback.requestMoveToUsingDragAndDrop(folder.getFolderId());
            }
        }

        //Called from FolderTreeAdapterTablet
        @Override
        public void changeDragAndDropMode(boolean isStart) {
            // Start remembers the current mViewMode and forces 1; end restores it and resets the
            // backup to 0. Calls must alternate start and end, because a second start would store
            // 1 as the backup.
            if (isStart) {
                mBackupCurrentViewMode = mViewMode;
                mViewMode = FolderListConstants.VIEW_MODE_MAIL_MOVE;
            } else {
                mViewMode = mBackupCurrentViewMode;
                mBackupCurrentViewMode = FolderListConstants.VIEW_MODE_NORMAL;
            }
            
            mFolderTreeAdapterTablet.changeViewMode(mViewMode);
        }

        @Override
        public void onQueryComplete(final int queryAction, final int folderId) {
            LGEmailLog.i("FolderListFragmentTablet - onQueryComplete :actionType " + queryAction);
            LGEmailLog.i("FolderListFragmentTablet - onQueryComplete :folderId " + folderId);

            // Action 2 reveals the list and opens the account inbox when the current folder no
            // longer resolves. Actions 3 and 5 only scroll to folderId. Action 0 only reveals the
            // list.
            switch (queryAction) {
                case FolderListConstants.AFTER_QUERY_ACTION_REFRESH:
                    showFolderListScreen();
                    if (mFolderTreeAdapterTablet != null && getFolderById(mMailboxContextInternal.getFolderId()) == null) {
                        Folder folder = getFolderById(mAccount.getInBoxID());
                        if (folder != null) {
                            LGEmailLog.d("currentFolder is null ---> go to Inbox");
                            gotoFolder(folder, false);
                        }
                    }

                    break;

                case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_CREATE:

                case FolderListConstants.AFTER_QUERY_ACTION_FOLDER_RENAME:
                    if (folderId > -1) {
                        // The flat position is the group count plus the children of group 0 plus
                        // the folder's child position in group 1. For example, 2 groups, 3
                        // children in group 0 and child position 4 give position 9.
                        int selFolderPos = mFolderTreeAdapterTablet.getGroupCount()
                        + mFolderTreeAdapterTablet.getChildrenCount(FolderListConstants.ACCOUNT_GROUOP_POSITION)
                        + mFolderTreeAdapterTablet.getChildPosition(FolderListConstants.FOLDER_GROUOP_POSITION, folderId);
                        mFolderTreeListView.setSelection(selFolderPos);
                    }
                    break;

                case FolderListConstants.AFTER_QUERY_ACTION_INIT:
                    showFolderListScreen();
                    break;
                default:
                    break;
            }
        }
    }

}
