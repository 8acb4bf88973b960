/*
 * Shows the VIP sender list in settings and lets the user add VIPs (from contacts, from recently
 * used addresses or by typing one) and remove them. One adapter holds a view type (0 plain list, 1
 * pick VIPs to remove, 2 pick recent addresses to add), and each mode change sets that type and
 * then restarts the loader or calls updateLayout, which shows or hides the button bar, options
 * menu and action bar to match. DataListLoader reads VIP or recent-address rows on a background
 * thread, choosing by the type it was built with, and onLoadFinished pushes the rows into the
 * adapter. Adds and removes run in AsyncTasks that write through VipAddressManager, notify the VIP
 * account URI and reload the list. When a breadcrumb is present the selection modes open in
 * EmptyMailSettingsActivity instead, and mSelectionListType tells that instance which mode it
 * serves.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.Account;
import com.lge.email.R;
import com.lge.email.command.VipAddressManager;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.providers.AccountCursorHandler;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NewMailNotiUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the list's loader callbacks, as the click listener for the button bar and the empty-list
 * guide, and as the VIPActionBar callback for select-all.
 */
public class VIPListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<VIPSenderItem>>, View.OnClickListener, VIPActionBar.Callback  {
    private View mMainView;
    private Button mNegativeBtn;
    private Button mPostiveBtn;
    /**
     * The ListView's empty view (android.R.id.empty), which wraps the two empty-state layouts
     * below.
     */
    private LinearLayout mNoFilesllView;
    /**
     * Bottom bar with the cancel and remove/add buttons; it is visible only in view types 1 and 2.
     */
    private LinearLayout mButtonllView;
    private LinearLayout mllEmptyVIPList; 
    private TextView guideMessage;
    private LinearLayout mllEmptyRecentList;
    
    private VIPArrayAdapter mVIPAdapter;
    private VIPActionBar mVIPActionBar;
    
    private Context mContext;
    private Activity mActivity;

    private MenuItem addItem;
    private MenuItem deleteItem;
    private EditText mAddressInputEditText;
    private HelperTextLayout mAddressInputEditTextLimit;
    private AlertDialog mAddVIPDialog;
    private AlertDialog mInputAddressAlertDialog;

    /**
     * Stays null until setCallback is called, so the contact option in the add dialog needs
     * setCallback to have run first.
     */
    public Callback mCallback;
    /**
     * Set in onCreate and cleared after the first load that finishes, so the add dialog opens by
     * itself at most once, when the first load finds no VIPs.
     */
    private boolean mIsFirstEntry = false;
    /**
     * Null for the normal list screen; ACTION_REMOVE_VIP or ACTION_RECENT_MAIL_VIP when this
     * instance is the separate selection screen started by moveToEmptyMailSettingsActivity, which
     * changes what the buttons and the finished tasks do.
     */
    private String mSelectionListType = null;

    /**
     * Starts as the no-op presenter, so the adapter callback and delete paths can call it before
     * onActivityCreated installs the real one.
     */
    private IVIPDeleteAnimationPresenter mDeleteAnimationPresenter = IVIPDeleteAnimationPresenter.Empty.INSTANCE;

    /**
     * A null callback is replaced by EmptyCallback, so later calls to mCallback.onMoveToContactApp
     * need no null check.
     */
    public void setCallback(Callback callback) {
       if (callback == null) {
            callback = EmptyCallback.INSTANCE;
        }
        mCallback = callback;
    }

    public interface Callback {
        void onMoveToContactApp();
    }

    private static final class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();
        @Override
        public void onMoveToContactApp() {
        }
    }

    /**
     * Outcome of AddVIPAddressTask, which picks the toast text and whether the list is refreshed:
     * INVALID if any address failed validation, FAIL_ALL if no write succeeded, PARTIAL if some
     * were already VIPs, SUCCESS otherwise.
     */
    public enum AddVIPAddressReturnType {
        ADD_SUCCESS,
        ADD_FAIL_ALL,
        ADD_FAIL_PARTIAL,
        ADD_FAIL_INVALID
    };
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LGEmailLog.i("[lifecycle]--onAttach()");
        // The application context outlives this fragment and is used for strings, loaders' data
        // and VipAddressManager; the cast requires the host context to be an Activity.
        mContext = context.getApplicationContext();
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LGEmailLog.i("[lifecycle]--onCreate()");
        mIsFirstEntry = true;

       
        // getArguments() must be non-null here. The action type, if any, decides the initial view
        // type in onActivityCreated.
        mSelectionListType = getArguments().getString(EmptyMailSettingsActivity.EXTRA_ACTION_TYPE, null); 
        LGEmailLog.d("[Split_Settings] VIPList_onCreate :: mSelectionListType = " + mSelectionListType);
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LGEmailLog.i("[lifecycle]--onConfigurationChanged()");
        
        // The selection action bar is set up again after a rotation or resize so its title shows
        // the current selected/total counts; the plain list (type 0) needs nothing.
        if (mVIPAdapter != null) {
            LGEmailLog.i("[VIP_settings] onConfigurationChanged :: View Type =  " + mVIPAdapter.getViewType());
            
            switch (mVIPAdapter.getViewType()) {
                case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                    int selectedItemCnt = mVIPAdapter.getSelectedItemCount();
                    int totalItemCnt = mVIPAdapter.getCount();
                    LGEmailLog.i("[VIPActionBar] onConfigurationChanged :: selectedItemCnt =  " + selectedItemCnt + " / totalItemCnt = " + totalItemCnt);
                    if (mVIPActionBar != null) {
                        LGEmailLog.i("[VIPActionBar_Test]--set data!! ");
                        mVIPActionBar.showSelectionView();
                        mVIPActionBar.updateActionBarCnt(totalItemCnt, selectedItemCnt);
                    }
                    break;                
                default:
                    break;
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreateView()");
        setHasOptionsMenu(true);
        
        mMainView = inflater.inflate(R.layout.vip_list_fragment_layout, container, false);

        mNoFilesllView = (LinearLayout)mMainView.findViewById(android.R.id.empty);
        mButtonllView = (LinearLayout)mMainView.findViewById(R.id.vip_list_command_btn);

        mllEmptyVIPList = (LinearLayout)mMainView.findViewById(R.id.llEmptyVIPList);
        guideMessage = (TextView) mMainView.findViewById(R.id.tvEmptyVIPList);
        guideMessage.setClickable(true);
        guideMessage.setContentDescription(getResources().getString(R.string.sp_tap_add_vips_button_to_add_vips));
        mllEmptyRecentList = (LinearLayout)mMainView.findViewById(R.id.llEmptyRecentList);

        mNegativeBtn = (Button)mMainView.findViewById(R.id.vip_list_negative_btn);
        mNegativeBtn.setOnClickListener(this);
        mPostiveBtn = (Button)mMainView.findViewById(R.id.vip_list_positive_btn);
        mPostiveBtn.setOnClickListener(this);

        return mMainView;
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifecycle]--onResume()");
        
        // In split layouts the breadcrumb replaces the action bar, so the title goes there and no
        // VIPActionBar is created.
        SettingsBreadCrumb bc = SettingsBreadCrumb.get(getActivity());
        if (bc != null) {
            bc.setTitle(getString(R.string.sp_vip_list_NORMAL), null);
        }
        
        // Returning to the plain list refreshes rows, which may show new contact names, and draws
        // the empty-list guide again if there are no VIPs.
        if (mVIPAdapter != null) {
            LGEmailLog.i("[VIP_settings] onResume :: View Type =  " + mVIPAdapter.getViewType());
            switch (mVIPAdapter.getViewType()) {
                case VIPArrayAdapter.VIEW_TYPE_LIST:
                    mVIPAdapter.notifyDataSetChanged();
                    if (mVIPAdapter.getCount() == 0) {
                        showGuideWithIcon(guideMessage, true);
                    }
                    break;
                default:
                    break;
            }
        }        

        // The field is non-null only once the manual address dialog has been opened, so the
        // keyboard is brought back for that dialog after a pause.
        if(mAddressInputEditText != null){
            //set ime for current app
            IMEUtil.showInputMethodDelayed(mAddressInputEditText, 100);
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LGEmailLog.i("[lifecycle]--onActivityCreated()");
        
        // View types: 0 = VIP list, 1 = select VIPs to remove, 2 = select recent addresses to add
        int viewType = VIPArrayAdapter.VIEW_TYPE_LIST;
        if (EmptyMailSettingsActivity.ACTION_REMOVE_VIP.equals(mSelectionListType)) {
            viewType = VIPArrayAdapter.VIEW_TYPE_DELETE_LIST;
        } else if (EmptyMailSettingsActivity.ACTION_RECENT_MAIL_VIP.equals(mSelectionListType)) {
            viewType = VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL; 
        } else {
            viewType = VIPArrayAdapter.VIEW_TYPE_LIST;
        }
        LGEmailLog.d("[Split_Settings] VIPList_onActivityCreated :: initType= " + viewType + " / mSelectionListType = " + mSelectionListType);
        
        // The adapter must exist before initLoader, because onCreateLoader reads its view type to
        // decide which data to load.
        mVIPAdapter = new VIPArrayAdapter(mContext, mActivity, viewType, getAdapterCallback());
        setListAdapter(mVIPAdapter);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);

    // The fragment's own action bar is made only when there is no breadcrumb, so every later use
    // of mVIPActionBar checks for null.
    if (SettingsBreadCrumb.get(getActivity()) == null) {
        mVIPActionBar = new VIPActionBar(mActivity, this, mVIPAdapter.isSelectionMode());
        LGEmailLog.i("[VIP_settings] onCreateOptionsMenu :: Adapter View Type =  " + mVIPAdapter.getViewType() + " / ActionBar selection mode = " + mVIPAdapter.isSelectionMode());
    }

        LGEmailLog.i("[VIP_settings] getLoaderManager().initLoader()!!");
        // When the VIP list needs contact access and READ_CONTACTS is not granted, the host
        // activity is finished and no loader is started.
        if(SettingsUtil.checkVIPListItem()
                && (!PermissionHelper.isPermissionGranted(mContext, android.Manifest.permission.READ_CONTACTS))){
            getActivity().finish();
        }else{
            getLoaderManager().initLoader(0, null, this);
        }

        // Replaces the no-op presenter; its callback gives it the list view and the selected
        // addresses and lets it start the delete task.
        mDeleteAnimationPresenter = new VIPDeleteAnimationPresenter(getDeleteAnimCallback());
    }

    /**
     * Lets the adapter ask the presenter whether rows are moving up after a delete or still being
     * deleted, so it can draw them to match.
     */
    private VIPArrayAdapter.Callback getAdapterCallback() {
        return new VIPArrayAdapter.Callback() {

            @Override
            public boolean isDeleteAnimating() {
                return mDeleteAnimationPresenter.isGoingUpAnimatig();
            }

            @Override
            public boolean isDeleting() {
                return mDeleteAnimationPresenter.isDeleting();
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LGEmailLog.i("[lifecycle]--onCreateOptionsMenu()");

        // Without a breadcrumb the fragment inflates its own menu. With one, the breadcrumb
        // supplies the menu id, and -1 means no menu. Either way the add and delete items are kept
        // so updateOptionMenu can show or hide them later.
        SettingsBreadCrumb bc = SettingsBreadCrumb.get(getActivity());
        if (bc == null) {
            inflater.inflate(R.menu.vip_list_menu, menu);
            addItem = menu.findItem(R.id.vip_list_menu_add);
            deleteItem = menu.findItem(R.id.vip_list_menu_delete);
            updateOptionMenu(mVIPAdapter);
        } else {
            int menuID = bc.getOptionMenuId(false);
            if (menuID != -1) {
                inflater.inflate(menuID, menu);
                addItem = menu.findItem(R.id.vip_list_menu_add);
                deleteItem = menu.findItem(R.id.vip_list_menu_delete);
                updateOptionMenu(mVIPAdapter);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LGEmailLog.d("[Split_Settings] VIPList_onActivityResult :: requestCode= " + requestCode + " / resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is what the separate selection screen sets after a successful add or
        // remove, and also what a plain back press gives, so any cancel reloads the plain list
        // from the database.
        if(resultCode == Activity.RESULT_CANCELED){
            if (getActivity() != null && mVIPAdapter != null) {
                getActivity().getApplicationContext().getContentResolver().notifyChange(Account.sCONTENT_URI_VIP_ACCOUNT, null);
                mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                restartVIPListLoader();
            }
        }
    }
    
    /**
     * Does nothing until the menu items and the adapter both exist. In type 0, add is always shown
     * and delete only when there is at least one VIP; in the selection types both are hidden,
     * because the button bar takes over.
     */
    private void updateOptionMenu(VIPArrayAdapter adapter){
        if (adapter != null && addItem != null && deleteItem != null) {
            switch (adapter.getViewType()) {
                case VIPArrayAdapter.VIEW_TYPE_LIST:
                    addItem.setVisible(true);
                    deleteItem.setVisible(mVIPAdapter.getCount() > 0);
                    break;
                case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                    addItem.setVisible(false);
                    deleteItem.setVisible(false);
                    break;             
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reads mVIPAdapter's view type for the log, so this assumes the adapter was already built
        // in onActivityCreated.
        LGEmailLog.i("[lifecycle]--onOptionsItemSelected() / Item id = " + item.getItemId() + " / viewType = " + mVIPAdapter.getViewType());
        int itemId = item.getItemId();

        // Both items go through the contacts permission check first. Action code 3 leads to the
        // add dialog and 2 to removal, as handled in checkRuntimePermissionForAddVIP.
        switch(itemId) {
            case R.id.vip_list_menu_add:
                checkRuntimePermissionForAddVIP(SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_ADD_VIP);                
                break;
            case R.id.vip_list_menu_delete:
                checkRuntimePermissionForAddVIP(SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_DELETE_VIP);               
                break;
        }
        // Always returns false, even for handled items.
        return false;
    }

    @Override
    public void onClick(View v) {
        LGEmailLog.i("[lifecycle]--onClick() / view id = " + v.getId());
        LGEmailLog.d("[Split_Settings] VIPList_onClick :: view id= " + v.getId() + " / mSelectionListType = " + mSelectionListType);
         
        // In the separate selection screen, cancel simply closes that screen, and the positive
        // button acts on the current view type.
        if((EmptyMailSettingsActivity.ACTION_RECENT_MAIL_VIP.equals(mSelectionListType))
                || (EmptyMailSettingsActivity.ACTION_REMOVE_VIP.equals(mSelectionListType))){
            LGEmailLog.d("[Split_Settings] VIPList_onClick :: getActivity() = " + getActivity());
            switch (v.getId()) {
                case R.id.vip_list_negative_btn:                    
                    getActivity().finish();
                    break;
                case R.id.vip_list_positive_btn:                    
                    switch (mVIPAdapter.getViewType()) {                    
                        case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                            // Removal is confirmed first. The confirm button then starts the
                            // delete animation, and the animation calls back into
                            // DeleteVIPAddressTask.
                            showRemoveConfirmDialog();
                            break;
                        case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                            // Sends the checked recent addresses to AddVIPAddressTask, which
                            // checks and stores them off the UI thread.
                            ArrayList<String> contactAddress = mVIPAdapter.getSelectedItemAddress();
                            new AddVIPAddressTask().execute(contactAddress);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }else{
            switch (v.getId()) {
                // The empty-list guide text is clickable and starts the same add flow as the
                // menu's add item.
                case R.id.tvEmptyVIPList:
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    checkRuntimePermissionForAddVIP(SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_ADD_VIP);
                    break;            
                case R.id.vip_list_negative_btn:
                    switch (mVIPAdapter.getViewType()) {
                        // Leaving remove mode keeps the same rows, so checks are cleared and the
                        // layout reset in place without a reload.
                        case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                            mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                            mVIPAdapter.setCheckBoxAll(false);
                            mVIPAdapter.notifyDataSetChanged();
                            updateLayout(VIPArrayAdapter.VIEW_TYPE_LIST);
                            break;
                        // Recent-address mode shows other data, so going back to the VIP list
                        // needs a fresh load of type 0.
                        case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                            mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                            restartVIPListLoader();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.vip_list_positive_btn:                       
                    switch (mVIPAdapter.getViewType()) {
                        case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                            showRemoveConfirmDialog();
                            break;
                        case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                            ArrayList<String> contactAddress = mVIPAdapter.getSelectedItemAddress();
                            new AddVIPAddressTask().execute(contactAddress);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
         
        }
    }

    /**
     * Returns true when the caller should handle back as usual (finish), and false when back was
     * used to leave a selection mode.
     */
    public boolean checkBackPressed(){
        boolean needToFinish = true;
        LGEmailLog.i("[lifecycle]--checkBackPressed() from Activity call onBackPressed()");

        if (mVIPAdapter != null) {
            LGEmailLog.i("[VIP_settings] checkBackPressed :: View Type =  " + mVIPAdapter.getViewType());
            switch (mVIPAdapter.getViewType()) {
                case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
            if (mVIPActionBar != null) {
                mVIPActionBar.updateSelectionCheckBox(false);
                mVIPActionBar.showBasicView();
            }
                    
                    // isAnimating stops a second back press from starting another checkbox
                    // animation. A press that arrives while the animation is still running skips
                    // this block and returns true.
                    if (!isAnimating) {
                        isAnimating = true;
                        // The adapter is set back to type 0 only after the checkboxes have
                        // finished animating out, so the rows keep their checkbox layout until the
                        // end of the animation.
                        mDeleteAnimationPresenter.startCheckboxAnimation(false, new Runnable() {
                            @Override
                            public void run() {
                                mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                                mVIPAdapter.setCheckBoxAll(false);
                                mVIPAdapter.notifyDataSetChanged();
                                updateOptionMenu(mVIPAdapter);

                                if (mButtonllView != null && mPostiveBtn != null) {
                                    mButtonllView.setVisibility(View.GONE);
                                }
                                isAnimating = false;
                            }
                        });
                        needToFinish = false;
                    }
                    break;
                // Leaving recent-address mode needs a reload of the VIP list rather than a local
                // reset.
                case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                    mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                    restartVIPListLoader();
                    needToFinish = false;
                    break;
                default:
                    break;
            }
        }
        return needToFinish;
    } 
   /**
    * Set while the back-press checkbox animation runs and cleared in its end Runnable.
    */
   boolean isAnimating = false;
   /**
    * Run after the delete animation to return the list to type 0 with no checks, refresh the menu
    * and hide the button bar. Unlike the back-press Runnable, it does not touch isAnimating.
    */
   private Runnable mPostFinishDeleteAnim = new Runnable() {
       @Override
       public void run() {
           mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
           mVIPAdapter.setCheckBoxAll(false);
           mVIPAdapter.notifyDataSetChanged();
           updateOptionMenu(mVIPAdapter);

           if (mButtonllView != null && mPostiveBtn != null) {
               mButtonllView.setVisibility(View.GONE);
           }
       }
    };


    /**
     * Applies the chrome for the given type, which can differ from the adapter's own type. In both
     * selection types the positive button is enabled only when at least one row is checked, and
     * the action bar shows, for example, 2/5 for two checked out of five.
     */
    private void updateLayout(int viewType){
        LGEmailLog.i("[updateLayout] viewType = " + mVIPAdapter.getViewType());
        
        switch (viewType) {
            case VIPArrayAdapter.VIEW_TYPE_LIST:
                updateOptionMenu(mVIPAdapter);
                if (mButtonllView != null){
                    mButtonllView.setVisibility(View.GONE);
                }
                
                if (mVIPActionBar != null) {
                    mVIPActionBar.updateSelectionCheckBox(false);
                    mVIPActionBar.showBasicView();
                }
                break;
            case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                updateOptionMenu(mVIPAdapter);
                if (mButtonllView != null && mNegativeBtn != null && mPostiveBtn != null) {
                    mButtonllView.setVisibility(View.VISIBLE);
                    mNegativeBtn.setText(mContext.getString(R.string.cancel_action));
                    mPostiveBtn.setText(mContext.getString(R.string.sp_btn_remove__NORMAL));
                    mPostiveBtn.setEnabled(mVIPAdapter.getSelectedItemCount() > 0);
                }

                if (mVIPActionBar != null && mVIPAdapter != null) {
                    mVIPActionBar.showSelectionView();
                    int selectedItemCnt = mVIPAdapter.getSelectedItemCount();
                    int totalItemCnt = mVIPAdapter.getCount();
                    mVIPActionBar.updateActionBarCnt(totalItemCnt, selectedItemCnt);
                }
                break;
            case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                updateOptionMenu(mVIPAdapter);
                if (mButtonllView != null && mNegativeBtn != null && mPostiveBtn != null) {
                    mButtonllView.setVisibility(View.VISIBLE);
                    mNegativeBtn.setText(mContext.getString(R.string.cancel_action));
                    mPostiveBtn.setText(mContext.getString(R.string.sp_add_button));
                    
                    mPostiveBtn.setEnabled(mVIPAdapter.getSelectedItemCount() > 0);
                }
                
                if (mVIPActionBar != null && mVIPAdapter != null) {
                    mVIPActionBar.showSelectionView();
                    int selectedItemCnt = mVIPAdapter.getSelectedItemCount();
                    int totalItemCnt = mVIPAdapter.getCount();
                    mVIPActionBar.updateActionBarCnt(totalItemCnt, selectedItemCnt);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only the selection types react to taps: the row's check is flipped, then the action-bar
     * count and the positive button are updated from the new selected count.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LGEmailLog.i("[VIP_settings] ListFragment#onListItemClick!! / id : "  + id);        
        
        if (mVIPAdapter != null) {
            LGEmailLog.i("[VIP_settings] onListItemClick :: View Type =  " + mVIPAdapter.getViewType());
            
            switch (mVIPAdapter.getViewType()) {
                case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                    if (mVIPAdapter != null) {
                        boolean isChecked = mVIPAdapter.getItem(position).getChecked();
                        mVIPAdapter.getItem(position).setChecked(!isChecked);
                        mVIPAdapter.notifyDataSetChanged();
                        
                        int selectedItemCnt = mVIPAdapter.getSelectedItemCount();
                        int totalItemCnt = mVIPAdapter.getCount();
                        
                        if (mVIPActionBar != null) {
                            mVIPActionBar.updateActionBarCnt(totalItemCnt, selectedItemCnt);
                        }
                        
                        if (mPostiveBtn != null) {
                            mPostiveBtn.setEnabled(selectedItemCnt > 0);
                        }
                    }
                    break;             
                default:
                    break;
            }
        }
    }

    /**
     * Loads the rows for one view type. The type is fixed at construction, so switching between
     * VIP and recent data needs restartLoader, which builds a new loader.
     */
    public static class DataListLoader extends AsyncTaskLoader<List<VIPSenderItem>> {
        // Last delivered list items
        private List<VIPSenderItem> mModels;
        private int mType;
        private Context mContext;
        
        private static final String TYPE_SEND = "type_send";
        private static final String TYPE_RECEIVE = "type_receive";

        /**
         * Loads the VIP addresses, or the recently used addresses for view type 2.
         */
        public DataListLoader(Context context, int type) {
            super(context);
            mContext = context;
            mType = type;
        }

        @Override
        public List<VIPSenderItem> loadInBackground() {
            LGEmailLog.i("[VIP_settings] DataListLoader.loadInBackground!! / mType = " + mType);
            List<VIPSenderItem> itemList = new ArrayList<VIPSenderItem>();
            // Types 0 and 1 both show stored VIPs; any other type (2) lists recently used
            // addresses.
            if (mType != VIPArrayAdapter.VIEW_TYPE_LIST && mType != VIPArrayAdapter.VIEW_TYPE_DELETE_LIST) {
                loadRecentAddressList(itemList);
            } else {
                loadVIPAddressList(itemList);
            }

            return itemList;
        }

        @Override
        public void deliverResult(List<VIPSenderItem> models) {
            LGEmailLog.i("[VIP_settings] DataListLoader.deliverResult!!");
            // The standard AsyncTaskLoader pattern: a result arriving after reset is not wanted,
            // but it is still cached and delivered only while the loader is started.
            if (isReset()) {
                // An async query came in while the loader is stopped.  We
                // don't need the models.
                if (models != null) {
                    onReleaseResources(models);
                }
            }           
            
            mModels = models;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(models);
            }           

            // Release the resources associated with the delivered models if needed.
            if (models != null) {
                onReleaseResources(models);
            }
        }	

        @Override
        protected void onStartLoading() {
            LGEmailLog.i("[VIP_settings] DataListLoader.onStartLoading!!");
            if (mModels != null) {
                // If we currently have a result available, deliver it immediately.
                deliverResult(mModels);
            }

            // A new query runs only if content changed since the last load or nothing is cached
            // yet.
            if (takeContentChanged() || mModels == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            LGEmailLog.i("[VIP_settings] DataListLoader.onStopLoading!!");
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }
        
        @Override
        public void onCanceled(List<VIPSenderItem> models) {
            LGEmailLog.i("[VIP_settings] DataListLoader.onCanceled!!");
            super.onCanceled(models);

            // At this point we can release the resources associated with 'models'
            // if needed.
            onReleaseResources(models);
        }

        @Override
        protected void onReset() {
            LGEmailLog.i("[VIP_settings] DataListLoader.onReset!!");
            super.onReset();

            // Insure the loader is stopped
            onStopLoading();

            // At this point we can release the resources associated with 'models'
            // if needed.
            if (mModels != null) {
                onReleaseResources(mModels);
                mModels = null;
            }
        }

        protected void onReleaseResources(List<VIPSenderItem> models) {
            LGEmailLog.i("[VIP_settings] DataListLoader.onReleaseResources!!");
            // For a simple List<> there is nothing to do.  For something
            // like a Cursor, we would close it here.
        }
        
        /**
         * Builds the VIP rows. Each address takes its name from contacts if it matches a contact;
         * otherwise it is looked up among recent senders and recipients, with contactId 0 when
         * found there and -1 when not found anywhere.
         */
        private void loadVIPAddressList(List<VIPSenderItem> itemList){
            Cursor cursor = null;
            AccountCursorHandler accCsHandle = new AccountCursorHandler();
            // Keyed by the VIP row id (cursor column 0), so rows come out in ascending id order,
            // and a repeated id keeps only its last address.
            TreeMap<Integer, String> vipAccountMap = new TreeMap<Integer, String>();
            vipAccountMap.clear();

            // A database error is logged and swallowed, which leaves the map holding whatever was
            // read before it, possibly nothing, and so gives an empty or shorter list.
            try {
                cursor = accCsHandle.getVIPAccountList();
                if(cursor != null && !cursor.isClosed()){
                    //move to first
                    cursor.moveToFirst();
                    //check cursor empty ro not               
                    while(!cursor.isAfterLast()){
                        int vip_info_id = cursor.getInt(0);
                        String emailaddress = cursor.getString(1);
                        
                        vipAccountMap.put(vip_info_id, emailaddress);
                        cursor.moveToNext();
                    }
                }else{
                    LGEmailLog.w("[VIP_Settings] cursor(getVIPAccountList) is null!!");
                }
            }catch (SQLiteException e) {
                LGEmailLog.e("---exception e=" + e);
            }catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (cursor != null && cursor.isClosed() != true) {
                        cursor.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (vipAccountMap != null && !vipAccountMap.isEmpty()) {
                Iterator<Map.Entry<Integer, String>> iterator = vipAccountMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    String displayName = null;
                    
                    Map.Entry<Integer, String> mapEntry = iterator.next();
                    String address = mapEntry.getValue();
                    // The thumbnail resource is chosen from the VIP row id, so a VIP keeps the
                    // same picture between loads.
                    int vipThumbnailRes = Util.getVIPThumbnailId(mapEntry.getKey());

                    ExtContactData extContactData;                    
                    if ((extContactData = ExtContact.getContactByEmailAddress(mContext, address)) != null) {
                        long contactId = extContactData.m_contact_id;
                        if (!TextUtils.isEmpty(extContactData.m_contact_name)) {
                            displayName = extContactData.m_contact_name;
                        }
                        itemList.add(new VIPSenderItem(address, displayName, contactId, false, vipThumbnailRes));
                    } else {
                        long contactId = -1;
                        // Both recent-address queries are run again for every VIP that has no
                        // contact, which costs two cursor reads per such address.
                        TreeMap<String, String> latestAddressMap = new TreeMap<String, String>();

                        setRecentCusorData(TYPE_RECEIVE, latestAddressMap);
                        setRecentCusorData(TYPE_SEND, latestAddressMap);
                        if(latestAddressMap != null && latestAddressMap.size() > 0 && latestAddressMap.containsKey(address)) {
                            contactId = 0;
                            displayName = latestAddressMap.get(address);
                        }

                        itemList.add(new VIPSenderItem(address, displayName, contactId, false, vipThumbnailRes));
                    }
                }
            }
            
        }

        /**
         * Merges received and used addresses into one map keyed by address. This removes
         * duplicates and sorts by the address's natural String order. Because sent rows are read
         * second, their display name replaces the received name for the same address.
         */
        private void loadRecentAddressList(List<VIPSenderItem> itemList){
            List<String> addrList = null;
            TreeMap<String, String> latestAddressMap = new TreeMap<String, String>();
            setRecentCusorData(TYPE_RECEIVE, latestAddressMap);
            setRecentCusorData(TYPE_SEND, latestAddressMap);            
            
            
            if(latestAddressMap != null && latestAddressMap.size() > 0){
                addrList = new ArrayList<String>(latestAddressMap.keySet());
            }else {
                LGEmailLog.i("[VIP_Settings] vipSendRecvMap is null!!");
            }

            if (addrList != null) {
                LGEmailLog.i("[VIP_Settings] addrList size = " + addrList.size());
                for(String address : addrList) {
                    String displayName = latestAddressMap.get(address);

                    // Recent rows all get contactId 0 and the same generic picture, and start
                    // unchecked.
                    itemList.add(new VIPSenderItem(address, displayName, 0L, false, com.lge.R.drawable.contact_icon_picture1));
                }
            } else{
                LGEmailLog.i("[VIP_Settings] addrList is null!!");
            }
        }
        
        /**
         * Column 0 is the address and column 1 the display name. Null or all-space addresses are
         * skipped, and a later row for the same address overwrites the earlier name.
         */
        private void setRecentCusorData(String type, TreeMap<String, String> latestAddressMap){
            AccountCursorHandler accCsHandle = new AccountCursorHandler();
            Cursor cursor = null;
            
            try {
                if(TYPE_RECEIVE.equals(type)){
                    cursor = accCsHandle.getRecvAddressList();
                }else{
                    cursor = accCsHandle.getUsedAddressList();
                }
                if(cursor != null && !cursor.isClosed()){
                    cursor.moveToFirst();
                    //check cursor empty ro not               
                    while(!cursor.isAfterLast()){
                        String userAddr = cursor.getString(0);
                        String userName = cursor.getString(1);
                        
                        if(userAddr != null && !userAddr.trim().isEmpty()){
                            latestAddressMap.put(userAddr, userName);
                        }
                        cursor.moveToNext();
                    }
                }else{
                    LGEmailLog.w("[VIP_Settings] cursor(getUsedAddressList) is null!!");
                }
            }catch (SQLiteException e) {
                LGEmailLog.e("---exception e=" + e);
            }catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (cursor != null && cursor.isClosed() != true) {
                        cursor.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public Loader<List<VIPSenderItem>> onCreateLoader(int load_id, Bundle args) {
        LGEmailLog.i("[VIP_settings] LoaderManager.LoaderCallbacks#onCreateLoader!! / id : " + load_id + " / ViewType = " + mVIPAdapter.getViewType());

        // The empty-state views are hidden while loading, so the last empty message is not shown
        // during a reload; onLoadFinished shows the right one again.
        mNoFilesllView.setVisibility(View.GONE);
        mllEmptyVIPList.setVisibility(View.GONE);
        mllEmptyRecentList.setVisibility(View.GONE);
        return new DataListLoader(mActivity, mVIPAdapter.getViewType());
    }

    /**
     * Swaps in the new rows while keeping the scroll position. For example, if row 5 was first
     * visible at top -20 and the new list has 8 rows, row 5 is restored at -20. If the new list
     * has only 3 rows, the check 3 >= 5 fails and the list goes to row 0 with the same offset.
     */
    private void notifyDataSetChanged(List<VIPSenderItem> newList) {

        final int currentPosition  = getListView().getFirstVisiblePosition();
        final View currentPositionView = getListView().getChildAt(0);
        final int currentPositionViewTop = currentPositionView == null ? 0 : currentPositionView.getTop();

        mVIPAdapter.setData(newList);
        mVIPAdapter.notifyDataSetChanged();

        final int restorePosition = getListView().getCount() >= currentPosition ? currentPosition : 0;
        getListView().setSelectionFromTop(restorePosition, currentPositionViewTop);

    }


    @Override
    public void onLoadFinished(Loader<List<VIPSenderItem>> loader, List<VIPSenderItem> data) {
        LGEmailLog.d("[Loader] [onLoadFinished]");
        notifyDataSetChanged(data);

        // Lets the presenter react to the new data, such as finishing an animation that was
        // waiting for the rows to be reloaded.
        mDeleteAnimationPresenter.onDataChanged();
        
        LGEmailLog.i("[VIP_settings] LoaderManager.LoaderCallbacks#onLoadFinished!! :: view type = " + mVIPAdapter.getViewType() + " / data size = " + data.size() + " / mVIPAdapter.getCount() = " +mVIPAdapter.getCount());
        
        // With rows present, the chrome is set for whatever type was loaded, which brings in the
        // button bar and counts for the selection types.
        if(mVIPAdapter.getCount() > 0){
            mNoFilesllView.setVisibility(View.GONE);            
            mllEmptyVIPList.setVisibility(View.GONE);
            mllEmptyRecentList.setVisibility(View.GONE);

            updateLayout(mVIPAdapter.getViewType());
            
            mIsFirstEntry = false;
        }else{
            mNoFilesllView.setVisibility(View.VISIBLE);
            switch (mVIPAdapter.getViewType()) {
                // Empty VIP list: the guide is drawn, then the code falls through so that the same
                // reset runs as for an empty remove mode.
                case VIPArrayAdapter.VIEW_TYPE_LIST:
                    showGuideWithIcon(guideMessage, true);
                    // falls through
                case VIPArrayAdapter.VIEW_TYPE_DELETE_LIST:
                    // An empty remove list cannot stay in selection mode, so both cases return to
                    // type 0 and show the empty-VIP message.
                    mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                    mVIPAdapter.notifyDataSetChanged();
                    updateLayout(VIPArrayAdapter.VIEW_TYPE_LIST);

                    mllEmptyVIPList.setVisibility(View.VISIBLE);
                    mllEmptyRecentList.setVisibility(View.GONE);
                    
                    // On the very first load of a screen that has no VIPs, the add flow opens by
                    // itself, through the permission check.
                    if(mIsFirstEntry){
                        checkRuntimePermissionForAddVIP(SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_ADD_VIP);
                        mIsFirstEntry = false;
                    }
                    return;
                // No recent addresses: the selection chrome stays up with the add button disabled,
                // because nothing can be selected, and the empty-recent message is shown.
                case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                    updateLayout(VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL);
                    mllEmptyVIPList.setVisibility(View.GONE);
                    mllEmptyRecentList.setVisibility(View.VISIBLE);
                    return;    
                default:
                    return;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<VIPSenderItem>> loader) {
        LGEmailLog.i("[VIP_settings] LoaderManager.LoaderCallbacks#onLoaderReset!!");

        // Clear the data in the adapter.
        mVIPAdapter.setData(null);
    }

    
    @Override
    public void onActionBarSelectAll(boolean isSelectall) {
        LGEmailLog.i("[VIP_settings] VIPActionBar.Callback#onActionBarSelectAll!! / isSelectall = " + isSelectall);

        // Checks or clears every row. The displayed count becomes the full row count or zero, and
        // the positive button follows the adapter's actual selected count.
        mVIPAdapter.setCheckBoxAll(isSelectall);
        mVIPAdapter.notifyDataSetChanged();
        if(isSelectall){
            mVIPActionBar.updateSelectCount(mVIPAdapter.getCount());
        }else{
            mVIPActionBar.updateSelectCount(0);
        }
        if (mPostiveBtn != null) {
            mPostiveBtn.setEnabled(mVIPAdapter.getSelectedItemCount() > 0);
        }
    }

    /**
     * Entry point for addresses chosen elsewhere, such as from contacts. It returns false only for
     * a null or empty list; true means the task was started, not that anything was stored.
     */
    public boolean addVIPItems(ArrayList<String> contactAddress){
        boolean isItemAdded = true;
        if(contactAddress != null && contactAddress.size() > 0){
            LGEmailLog.i("[VIP_settings] contactAddress size = "+contactAddress.size());
            new AddVIPAddressTask().execute(contactAddress);
        }else{
            LGEmailLog.i("[VIP_settings] contactAddress is null!!");
            isItemAdded = false;
        }

        return isItemAdded;
    }


    /**
     * restartLoader throws away the old loader, so a new DataListLoader is built with the
     * adapter's current view type. Callers therefore set the view type before calling this.
     */
    private void restartVIPListLoader(){
        LGEmailLog.i("[VIP_settings] getLoaderManager().restartLoader()!!");
        getLoaderManager().restartLoader(0, null, this);
    }
    
    /**
     * Replaces the "+" in the guide text with the add icon. The icon is sized to 1.2 times the
     * text size (a 40px font gives 48px) and tinted to the primary text color. The span runs from
     * the character before "+" to the one after it.
     */
    private void showGuideWithIcon(TextView tv, boolean setLink){
        String iconKey = "+";
        String addVIPsNowStr = mContext.getString(R.string.tap_plus_to_add_vips);
        Drawable icon = mContext.getDrawable(R.drawable.ic_t_add);

        int imageSize = (int) (tv.getTextSize() * 1.2);
        if(icon != null){
            icon.setBounds(0, 0, imageSize, imageSize);
            icon.setTint(ThemeUtil.getThemeColor(mActivity, android.R.attr.textColorPrimary));
        }
        int iconStartIndex = addVIPsNowStr.indexOf(iconKey);       
        SpannableStringBuilder sb = new SpannableStringBuilder(addVIPsNowStr);
        sb.setSpan(new ImageSpan(icon), iconStartIndex-1, iconStartIndex+2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Clicks on the guide reach onClick through the tvEmptyVIPList id, which opens the add
        // flow.
        tv.setOnClickListener(this);
        tv.setText(sb, TextView.BufferType.SPANNABLE);
        if(setLink){
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
    }
    
    /**
     * Offers three ways to add a VIP, and the item order must match
     * R.array.sp_add_vip_dialog_entries: 0 opens contacts through mCallback, 1 picks recent
     * addresses, 2 types an address by hand.
     */
    public void showAddVIPAddressDialog(){
        LGEmailLog.i("[VIP_settings] showAddVIPAddressDialog!!");

        if(getActivity() != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(mContext.getString(R.string.popup_title_add_to_vip_list))
                    .setItems(R.array.sp_add_vip_dialog_entries, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LGEmailLog.i("[VIP_settings][onCreateOptionsMenu] which = " + which);
                            switch (which) {
                                case 0: // contact
                                    mCallback.onMoveToContactApp();
                                    break;
                                case 1: // recent mail
                                    // Single-pane layout switches this list into recent-address
                                    // mode in place; with a breadcrumb, recent addresses open in
                                    // EmptyMailSettingsActivity.
                                    if (SettingsBreadCrumb.get(getActivity()) == null) {
                                        mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL);
                                        restartVIPListLoader();
                                    } else {
                                        moveToEmptyMailSettingsActivity(EmptyMailSettingsActivity.ACTION_RECENT_MAIL_VIP);
                                    }
                                    break;
                                case 2: // manual- input mail address
                                    showVIPInputAddressDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            mAddVIPDialog = builder.create();
            mAddVIPDialog.show();
        }
    }

    /**
     * Closes the chooser and opens a text-entry dialog. Its add button is enabled only while the
     * text is a valid address, and changePostiveBtn re-checks this on every edit.
     */
    private void showVIPInputAddressDialog(){
        if(getActivity() != null){
            if(mAddVIPDialog != null && mAddVIPDialog.isShowing()){
                mAddVIPDialog.dismiss();
            }
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View alertView = inflater.inflate(R.layout.vip_input_address_dialog_layout, null);
            mAddressInputEditText = (EditText)alertView.findViewById(R.id.input_vip_address);
            mAddressInputEditTextLimit = (HelperTextLayout) alertView.findViewById(R.id.input_vip_address_limit);
            mAddressInputEditTextLimit.setErrorEnabled(true);
            // Util.setInputFilter is given the field, its helper layout and a length of 64. The
            // helper's error display is enabled first so the limit can be shown there.
            Util.setInputFilter(mContext, mAddressInputEditText, mAddressInputEditTextLimit, SettingsConstants.MAX_EMAILADDRESS_LIMIT);
            IMEUtil.setIMENoScreenFotTablet(mAddressInputEditText);
            mAddressInputEditText.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    changePostiveBtn();
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

            alertDialog.setTitle(getActivity().getString(R.string.popup_item_new_email_address));
            alertDialog.setView(alertView);

            alertDialog.setNegativeButton(getActivity().getString(R.string.cancel_action),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });

            // Adds the typed address to the VIP list unless it is already there.
            alertDialog.setPositiveButton(getActivity().getString(R.string.sp_add_button),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Runs on the UI thread and writes straight through VipAddressManager.
                            // An empty address is ignored, an address that is already a VIP only
                            // gets a toast, and a failed write leaves the list as it is.
                            String emailAddress = mAddressInputEditText.getText().toString();
                            if (TextUtils.isEmpty(emailAddress)) {
                                return;
                            } else if (NewMailNotiUtil.isContainVIPAddress(emailAddress)) {
                                if (getActivity() != null) {
                                    ToastEx.showToast(getActivity().getApplicationContext(), (String) getActivity().getApplicationContext().getText(R.string.toast_email_address_already_added), Toast.LENGTH_SHORT);
                                }
                            } else {
                                VipAddressManager vipManager = new VipAddressManager(mContext);
                                MSRETURN msResult = vipManager.addVIPAddressInfo(emailAddress);
                                LGEmailLog.i("[VIP_settings] add vip address info : " + emailAddress + " return = " + msResult);
                                if (msResult == MSRETURN.eMSR_SUCCESS) {
                                    LGEmailLog.i("[VIP_settings] VIPInputAddressDialog.Callback#onUpdateVIPList()");
                                    if (getActivity() != null) {
                                        ToastEx.showToast(getActivity(), getActivity().getResources().getString(R.string.aab_added), Toast.LENGTH_SHORT);
                                        getActivity().getApplicationContext().getContentResolver().notifyChange(Account.sCONTENT_URI_VIP_ACCOUNT, null);                                    
                                    }
                                    // After a successful add the list is forced back to type 0 and
                                    // reloaded, whatever mode it was in.
                                    mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                                    restartVIPListLoader();
                                }
                            }
                        }
                    });
            mInputAddressAlertDialog = alertDialog.create();
            mInputAddressAlertDialog.show();
            // Called after show() because the dialog's buttons exist only once it has been shown,
            // so the add button starts disabled for the empty field.
            changePostiveBtn();
            //set ime for current app
            IMEUtil.showInputMethodDelayed(mAddressInputEditText, 100);
        }
    }
    /** 
     * Private IME option that keeps the current input language.
     */
    public static final String IME_KEEP_CURRENT_LANGUAGE = "com.lge.android.aime.KeepCurrentLang";
    /**
     * Makes mAddressInputEditText an email field that keeps the current IME language, limits it to
     * 320 characters and re-checks the add button on each change. It needs the field to have been
     * created already.
     */
    private void setEnterEmailAddressEditView() {
        mAddressInputEditText.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mAddressInputEditText.setPrivateImeOptions(IME_KEEP_CURRENT_LANGUAGE);
        InputFilter[] email_filters = new InputFilter[1];
        email_filters[0] = new InputFilter.LengthFilter(320);
        // setFilters replaces any filters set before on this field.
        mAddressInputEditText.setFilters(email_filters);
        mAddressInputEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changePostiveBtn();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Does nothing until both the input field and its dialog exist. Otherwise the add button is
     * enabled only for non-empty text that passes Util.isValidAddress.
     */
    private void changePostiveBtn() {
        if (mAddressInputEditText != null && mInputAddressAlertDialog != null) {
            String emailAddress = mAddressInputEditText.getText().toString();
            Button positiveButton = mInputAddressAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            LGEmailLog.d("[VIP_settings] changePostiveBtn :: positiveButton : " + positiveButton);

            if (!TextUtils.isEmpty(emailAddress)) {
                if (Util.isValidAddress(emailAddress)) {
                    positiveButton.setEnabled(true);
                } else {
                    positiveButton.setEnabled(false);
                }
            } else {
                positiveButton.setEnabled(false);
            }
        }

    }


    /**
     * The message is singular unless more than one row is checked. Confirming starts the delete
     * animation, whose callback later starts DeleteVIPAddressTask.
     */
    private void showRemoveConfirmDialog(){
        LGEmailLog.i("[VIP_settings] showRemoveConfirmDialog!!");

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            String dialogMSG = mContext.getString(R.string.popup_desc_remove_this_vip);

            if (mVIPAdapter != null && mVIPAdapter.getSelectedItemCount() > 1) {
                dialogMSG = mContext.getString(R.string.popup_desc_remove_the_selected_vips);
            }
            builder.setMessage(dialogMSG).setPositiveButton(
                    R.string.sp_btn_remove__NORMAL, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mDeleteAnimationPresenter.startDeleteAnimation();
                        }
                    }).setNegativeButton(R.string.cancel_action,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // With a single VIP, doRemoveVIPAction checked it without entering
                            // selection mode, so cancelling here clears that check again.
                            if(mVIPAdapter != null && mVIPAdapter.getCount() == 1) {
                                mVIPAdapter.setCheckBoxAll(false);
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Opens this fragment again in EmptyMailSettingsActivity, with the action type under the same
     * key that onCreate reads into mSelectionListType. The result comes back through
     * onActivityResult.
     */
    private void moveToEmptyMailSettingsActivity(String action){
        if(getActivity() != null || mSelectionListType == null) {
            LGEmailLog.d("[Split_Settings] VIPList_removeButton :: move to EmptyMailSettingsActivity.. / getActivity() = " + getActivity() + " / Action type = " + action);
            Intent intent = new Intent(mContext, EmptyMailSettingsActivity.class);
            intent.putExtra(EmptyMailSettingsActivity.EXTRA_FRAGMENT_NAME, VIPListFragment.class.getName());
            intent.putExtra(EmptyMailSettingsActivity.EXTRA_ACTION_TYPE, action);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivityForResult(intent, 2000);
        }
    }

    /**
     * With exactly one VIP there is nothing to choose, so it is checked and the confirm dialog
     * opens at once. With more, remove mode starts in place, with animated checkboxes, or in the
     * separate screen when a breadcrumb is present. With none, nothing happens.
     */
    public void doRemoveVIPAction(){
        if (mVIPAdapter != null) {
            if (mVIPAdapter.getCount() == 1) {
                mVIPAdapter.setCheckBoxAll(true);
                showRemoveConfirmDialog();
            } else if (mVIPAdapter.getCount() > 1) {
                if (SettingsBreadCrumb.get(getActivity()) == null) {
                    mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_DELETE_LIST);
                    mVIPAdapter.setCheckBoxAll(false);
                    mVIPAdapter.notifyDataSetChanged();
                    mDeleteAnimationPresenter.startCheckboxAnimation(true, null);
                    updateLayout(VIPArrayAdapter.VIEW_TYPE_DELETE_LIST);
                } else {
                    moveToEmptyMailSettingsActivity(EmptyMailSettingsActivity.ACTION_REMOVE_VIP);
                }
            }
        }
    }
    
    /**
     * Removes every checked address in the background. The result is true if at least one removal
     * returned eMSR_SUCCESS.
     */
    private class DeleteVIPAddressTask extends AsyncTask<Void, Void, Boolean>{
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isItemRemoved = false;            
            // Reads the adapter's checked addresses from the worker thread, so the checks must not
            // change while the task runs.
            ArrayList<String> removeAddressList = mVIPAdapter.getSelectedItemAddress();
                    
            VipAddressManager vipAddrMgr = new VipAddressManager(mContext);

            for (String address : removeAddressList) {
                MSRETURN result = vipAddrMgr.removeVIPAddressInfo(address);
                LGEmailLog.i("[VIP_settings] DeleteVIPAddressTask!! address = " + address + " / return = " + result);
                isItemRemoved = (result == MSRETURN.eMSR_SUCCESS) ? true : isItemRemoved;                
            }

            return isItemRemoved;
        }
        @Override
        protected void onPostExecute(Boolean isItemRemoved) {LGEmailLog.i("[VIP_settings] DeleteVIPAddressTask!! onPostExecute / result = " + isItemRemoved);
            if(isItemRemoved && getActivity() != null){
                    ToastEx.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_message_removed), Toast.LENGTH_SHORT);
            }
            // The normal screen notifies the VIP URI and reloads as type 0. The separate remove
            // screen instead returns RESULT_CANCELED and closes, which makes the calling screen
            // reload in onActivityResult.
            if (mSelectionListType == null) {
                if (getActivity() != null) {
                    getActivity().getApplicationContext().getContentResolver().notifyChange(Account.sCONTENT_URI_VIP_ACCOUNT, null);
                }
                mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                restartVIPListLoader();
            }else if (EmptyMailSettingsActivity.ACTION_REMOVE_VIP.equals(mSelectionListType) && isItemRemoved) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        }
    }

    /**
     * Adds a list of addresses in the background and sorts the outcome into an
     * AddVIPAddressReturnType. The counts it keeps pick between singular and plural toast text.
     */
    private class AddVIPAddressTask extends AsyncTask<ArrayList<String>, Void, AddVIPAddressReturnType>{
        private int mInputArrayCnt = 0;
        private int mInvalidAddressCnt = 0;

        @Override
        protected void onPreExecute() {
            
        }
        @Override
        protected AddVIPAddressReturnType doInBackground(ArrayList<String>... contactAddressArray) {
            ArrayList<String> contactAddressList = contactAddressArray[0];
            // Copying through a HashSet removes duplicates, so ["a@x", "a@x", "b@x"] counts as 2
            // inputs, but the order of the addresses is lost.
            ArrayList<String> inputAddressList = new ArrayList<String>(new HashSet<String>(contactAddressList));
            ArrayList<String> vipAddressList = new ArrayList<String>();

            boolean isItemAdded = false;
            AddVIPAddressReturnType returnVal = AddVIPAddressReturnType.ADD_FAIL_ALL;
            mInputArrayCnt = inputAddressList.size();

            int invalidAddressCnt = 0;
            for (String address : inputAddressList) {
                // Invalid addresses are counted and left out; the valid ones are still written
                // even when some are invalid.
                if (Util.isValidAddress(address)) {
                    vipAddressList.add(address);
                } else {
                    invalidAddressCnt++;
                }
            }
            mInvalidAddressCnt = invalidAddressCnt;

            if (vipAddressList != null && vipAddressList.size() != 0) {
                int alreadyAddedItemCnt = 0;

                VipAddressManager vipAddrMgr = new VipAddressManager(mContext);

                for (String address : vipAddressList) {

                    // Already added addresses are counted up to three.
                    if(alreadyAddedItemCnt < 3 && NewMailNotiUtil.isContainVIPAddress(address)){
                        alreadyAddedItemCnt++;
                    }
                    MSRETURN result = vipAddrMgr.addVIPAddressInfo(address);                                        
                    isItemAdded = (result == MSRETURN.eMSR_SUCCESS) ? true : isItemAdded;                    
                }
                // Invalid input takes priority. For example, one invalid and two valid new
                // addresses still gives ADD_FAIL_INVALID, although the two valid ones were stored.
                if(invalidAddressCnt > 0){
                    returnVal = AddVIPAddressReturnType.ADD_FAIL_INVALID;
                }else if(!isItemAdded){
                    returnVal = AddVIPAddressReturnType.ADD_FAIL_ALL;
                }else if(alreadyAddedItemCnt == 0){
                    returnVal = AddVIPAddressReturnType.ADD_SUCCESS;
                }else {
                    returnVal = AddVIPAddressReturnType.ADD_FAIL_PARTIAL;
                }
                LGEmailLog.i("[VIP_settings] AddVIPAddressTask!! / returnVal = " + returnVal + " / addSuccess = " + isItemAdded);
            }else{
                returnVal = AddVIPAddressReturnType.ADD_FAIL_INVALID;
            }
            return returnVal;
        }
        
        @Override
        protected void onPostExecute(AddVIPAddressReturnType returnVal) {
            int toastStringResId = R.string.aab_added;
            LGEmailLog.i("[VIP_settings] AddVIPAddressTask!! onPostExecute / result = " + returnVal);
            if (getActivity() != null) {
                // The toast defaults to "added". For the failure kinds, the plural text is used
                // when more than one address was invalid, or when more than one deduplicated
                // address was given.
                if (returnVal != AddVIPAddressReturnType.ADD_SUCCESS) {
                    if (returnVal == AddVIPAddressReturnType.ADD_FAIL_INVALID) {
                        if(mInvalidAddressCnt > 1){
                            toastStringResId = R.string.toast_invalid_email_addresses;
                        }else{
                            toastStringResId = R.string.email_address_not_valid;
                        }
                    } else if (returnVal == AddVIPAddressReturnType.ADD_FAIL_ALL) {
                        if(mInputArrayCnt > 1){
                            toastStringResId = R.string.toast_email_addresses_already_added;
                        }else{
                            toastStringResId = R.string.toast_email_address_already_added;
                        }
                    } else if (returnVal == AddVIPAddressReturnType.ADD_FAIL_PARTIAL) {
                        toastStringResId = R.string.toast_some_added_others_already_added;
                    }
                }
                ToastEx.showToast(getActivity(), getActivity().getResources().getString(toastStringResId), Toast.LENGTH_SHORT);
            }

            // Every outcome except ADD_FAIL_ALL counts as a change: the normal screen notifies the
            // VIP URI, and the separate recent-address screen returns RESULT_CANCELED and closes.
            if (getActivity() != null && returnVal != AddVIPAddressReturnType.ADD_FAIL_ALL) {
                if (mSelectionListType == null) {
                    getActivity().getApplicationContext().getContentResolver().notifyChange(Account.sCONTENT_URI_VIP_ACCOUNT, null);
                } else if(EmptyMailSettingsActivity.ACTION_RECENT_MAIL_VIP.equals(mSelectionListType)) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            }
            
            // On the normal screen the list is reloaded, and recent-address mode goes back to type
            // 0 first. Type 1 is not reloaded here.
            if(mVIPAdapter != null && mSelectionListType == null) {
                switch (mVIPAdapter.getViewType()) {
                    case VIPArrayAdapter.VIEW_TYPE_LIST:
                       restartVIPListLoader();
                       break;
                    case VIPArrayAdapter.VIEW_TYPE_RECENT_EMAIL:
                       mVIPAdapter.setViewType(VIPArrayAdapter.VIEW_TYPE_LIST);
                       restartVIPListLoader();
                       break;
                }
                     
            }
        }

    }

    /**
     * The action code goes to PermissionHelper.checkContactOnDemandPermission, and the action runs
     * only when that returns true.
     */
    private void checkRuntimePermissionForAddVIP(int action) {
        Activity activity = getActivity();
        if(PermissionHelper.checkContactOnDemandPermission(activity, action)) {
            // Do Action
            switch (action) {
                case SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_ADD_VIP:
                    showAddVIPAddressDialog();
                    break;

                case SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_DELETE_VIP:
                    doRemoveVIPAction();
                    break;
            }
        }
    }

    
    /**
     * Connects the delete animation to this fragment: it gets the list and the checked addresses
     * from here and starts DeleteVIPAddressTask when deleteItems is called.
     */
    private VIPDeleteAnimationPresenter.Callback getDeleteAnimCallback() {
        return new VIPDeleteAnimationPresenter.Callback() {
            @Override
            public ListView getList() {
                return getListView();
            }

            @Override
            public ArrayList<String> getSelectedItemAddress() {
                return mVIPAdapter.getSelectedItemAddress();
            }

            @Override
            public void onFinishListDeletionAnimation() {
                // When the rows have finished animating away, the checkboxes animate out and
                // mPostFinishDeleteAnim returns the list to type 0. The action bar is switched
                // back to its normal look at the same time.
                mDeleteAnimationPresenter.startCheckboxAnimation(false, mPostFinishDeleteAnim);

                // changing ABar "remove" state to normal
                if (mVIPActionBar != null) {
                    mVIPActionBar.updateSelectionCheckBox(false);
                    mVIPActionBar.showBasicView();
                }
            }

            @Override
            public void deleteItems() {
                LGEmailLog.d("deleteItems()");
                new DeleteVIPAddressTask().execute();
            }
        };
    }

}
