/*
 * Shows the general email settings screen, built from an XML preference resource, and keeps each
 * row's checked state and summary in step with the default shared preferences. onAttach grabs the
 * activity, action bar and preference stores and registers a storage broadcast receiver. onCreate
 * then either finishes the host activity when there are no mail accounts or builds the screen,
 * dropping rows the device does not support. User edits arrive through onPreferenceChange, which
 * refreshes the row's summary and returns true so the framework saves the value. The reset dialog
 * calls back to restore defaults and reload every row, and the trusted-certificate row hands
 * navigation to the Callback set by the host.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.StorageType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.EmailEnvironment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.SettingSwitchPreference;
import com.lge.email.ui.settings.customDialog.ResetSettingOptionsAlertDialog;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.StorageUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.smime.SmimeCapabilityStore;
import com.lge.smime.SmimeCertificate;

import java.util.ArrayList;

/**
 * Acts as change listener for its own rows, click listener for the certificate row, and
 * reset-dialog callback by passing itself to ResetSettingOptionsAlertDialog.newInstance.
 */
public class GeneralSettingsFragment extends PreferenceFragment implements
                                                                Preference.OnPreferenceChangeListener,
                                                                Preference.OnPreferenceClickListener,
                                                                IBasicEventForFragment,
                                                                ResetSettingOptionsAlertDialog.IResetOptionsCallback {
    
    /************************************************** CONSTANTS *************************************************/
    public static final String ACTION_MEDIA_UNMOUNTED   = "android.intent.action.MEDIA_UNMOUNTED";
    public static final String ACTION_MEDIA_MOUNTED     = "android.intent.action.MEDIA_MOUNTED";
    public static final String ACTION_MEDIA_SHARED       = "android.intent.action.MEDIA_SHARED";
    public static final String ACTION_MEDIA_BAD_REMOVAL  = "android.intent.action.MEDIA_BAD_REMOVAL";
    public static final String ACTION_MEDIA_REMOVED      = "android.intent.action.MEDIA_REMOVED";
    public static final String ACTION_MEDIA_EJECT        = "android.intent.action.MEDIA_EJECT";
	private static final String FRAGMENT_TAG = "general_settings_fragment_tag";
    
    /************************************************** MEMBER VARIABLES *************************************************/    
    private ListPreference mEmailPreview;
    /**
     * Each preference field becomes null when its row is removed from the screen, so every later
     * access checks for null first.
     */
    private ListPreference mSaveTo;
    private SettingSwitchPreference mSplitView;
    private ListPreference mShowImageList;
    private ListPreference mScreenAfterDeleting;
    private SettingSwitchPreference mAskBeforeDeleting;

    /**
     * Non-null only while registered: setReceiver unregisters any old instance before registering
     * a new one, and unRegisterStorageReceiver clears the field after unregistering.
     */
    private BroadcastReceiver mStorageReceiver;
    private ListPreference mViewTypeOfEmailList;
    
    private Context mContext;
    private Activity mActivity;
    private ActionBar mActionBar;
    private EmailCommonPreferences mEmailCommonPreferences;
    /**
     * Default shared preferences of the application context, read with the same keys the rows use,
     * such as "lineNumberPreview" and "show_image".
     */
    private SharedPreferences mSharedPreferences;
    private PreferenceScreen mPreferenceScreen;
	private Preference mTrustedCertificate;
	public static final String PREFERENCE_TRUSTED_CERTIFICATE = "trustedCertificate";
    private IAccountController mAccController = AccountController.get();
    /**
     * Read once when the fragment instance is constructed; onCreate and onResume finish the host
     * activity when this list is null or empty.
     */
    private ArrayList<MailAccount> mMailAccountList = mAccController.getAccountList();
    
    
    /**
     * Starts as the do-nothing EmptyCallback, and setCallback maps null back to it, so
     * onPreferenceClick can call it without a null check.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;

    
    /**
     * 콜백함수
     */
    public interface Callback {
        /**
         * Asked to show the given fragment class as the next settings panel; this fragment passes
         * only TrustedCertFragment.
         */
        void onNextPreferencePanel(Class nextFragment);
    }

    
    /**
     * Null-object Callback whose single shared instance ignores every request.
     */
    private static class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();


        @Override
        public void onNextPreferencePanel(Class nextFragment) {
            // Don't do anything
        }
    }
    

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreate, so the action bar and preference stores fetched here are ready
        // when onCreate builds the screen.
        super.onAttach(activity);

        mContext = activity;
        mActivity = getActivity();
        mActionBar = mActivity.getActionBar();

        setReceiver();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
        mEmailCommonPreferences = EmailCommonPreferences.getPreferences();

    }

    private void setReceiver() {
        // Dropping any earlier receiver first means a repeated attach never leaves two receivers
        // registered.
        unRegisterStorageReceiver();
        mStorageReceiver = new MediaMountedReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry a file URI as data, and an intent with data only matches a filter
        // that names its scheme.
        filter.addDataScheme("file");
        mContext.registerReceiver(mStorageReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	 
    	// With no accounts there is nothing to configure, so the activity is finished, no screen
    	// is built, and every preference field stays null.
    	if (mMailAccountList == null || mMailAccountList.size() == 0) {
    	    if(getActivity() != null) {
                getActivity().finish(); 
    	    }
        }else {
            // Has to run before initPreferenceComponent, whose findPreference lookups need the
            // inflated screen.
            addPreferencesFromResource(R.xml.general_settings_preference);
            setHasOptionsMenu(true);
            initPreferenceComponent();
    
            SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
            LGEmailLog.i("[SettingsBreadCrumb]--onCreate() :: breadcrumb = "+breadCrumb);
    
            // Without a breadcrumb this fragment owns the action bar, with an up arrow and its own
            // title.
            if(breadCrumb ==null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setDisplayShowHomeEnabled(false);
                mActionBar.setDisplayShowTitleEnabled(true);
                mActionBar.setTitle(getString(R.string.menu_title_other_settings));
            } 
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list padding is cleared only when the superclass returned a view.
        if(view != null) {
            ListView lv  = (ListView)view.findViewById(android.R.id.list);
            lv.setPaddingRelative(0, 0 , 0, 0);

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (mMailAccountList == null || mMailAccountList.size() == 0) {
            if(getActivity() != null) {
                getActivity().finish();
            }
        }else {
            
            SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
            LGEmailLog.i("[SettingsBreadCrumb]--onResume() :: breadcrumb = "+breadCrumb);
    
            // When a breadcrumb exists it shows the title instead of the action bar, and it is
            // refreshed on every resume.
            if(breadCrumb !=null) {
                breadCrumb.showBreadCrumb(getString(R.string.menu_title_other_settings), null);
            } 
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach, so the receiver lives for the whole attached
        // lifetime of the fragment.
        unRegisterStorageReceiver();
    }


    private void unRegisterStorageReceiver(){
        if(mStorageReceiver != null){
            getActivity().unregisterReceiver(mStorageReceiver);
            mStorageReceiver = null;
        }
    }
    
    /**
     * Refreshes the "Save to" row whenever storage is mounted, unmounted, removed, shared or finishes a media scan,
     * since the storage choices may have changed.
     */
    private class MediaMountedReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LGEmailLog.i("general_settings_fragment_tag :: MediaMountedReceiver action : "+intent.getAction());
            if(intent.getAction() != null){
                //Save to 는 storage 가 탈/부착 시 엑티브 X
                if(mSaveTo != null&&mSaveTo.getDialog() != null) {
                    // An open choice dialog would still list the old storage options, so it is
                    // closed before the row reloads.
                    mSaveTo.getDialog().dismiss();
                }
                loadStoragePreference();
            }
        }
    }


    /**
     * Finds each row by key, attaches this fragment as listener and loads the stored value and
     * summary; rows the device does not support are removed and their field set to null.
     */
    private void initPreferenceComponent() {
    	mPreferenceScreen = getPreferenceScreen();
        mEmailPreview = (ListPreference) findPreference("lineNumberPreview");
        if (mEmailPreview != null ){
            mEmailPreview.setOnPreferenceChangeListener(this);
            // The default from SettingsDefaultValues is turned into a string so it can be matched
            // against the string entry values.
            String emailPreview = mSharedPreferences.getString("lineNumberPreview",String.valueOf(SettingsDefaultValues.getEmailPreview()));
            loadListPreference(mEmailPreview, mEmailPreview.getEntries(), emailPreview);
        }
        
        mSplitView = (SettingSwitchPreference) findPreference("splitView");
        LGEmailLog.d("[Split_Window] :: [GeneralSettingsFragment] mIsTabletMode = " + Util.isTabletMode());
        if (mSplitView != null) {
            boolean splitviewSupport = mEmailCommonPreferences.getBooleanValue("support_split_view", false);
            // Hidden for a managed profile, or when the "support_split_view" flag is false; an
            // absent flag reads as false.
            if (SystemUtil.isManagedProfile(mContext) || !splitviewSupport) {
                if (mPreferenceScreen != null && mSplitView != null) {
                    mPreferenceScreen.removePreference(mSplitView);
                    mSplitView = null;
                }
            }else {
                mSplitView.setOnPreferenceChangeListener(this);
                loadSplitViewPreference();
            }
        }
        // Type of Email list view
        mViewTypeOfEmailList = (ListPreference) findPreference("mailListViewMode");
        // Show only for ATT
        if (mViewTypeOfEmailList != null && DeviceInfo.isATTOperator()){
            // Kept only when the DeviceInfo operator check passes; otherwise the row is removed
            // below.
            mViewTypeOfEmailList.setOnPreferenceChangeListener(this);
            String listType = mSharedPreferences.getString("mailListViewMode",String.valueOf(SettingsDefaultValues.getInboxDisplayType()));
            loadListPreference(mViewTypeOfEmailList, mViewTypeOfEmailList.getEntries(), listType);            
        }else{
            if(mPreferenceScreen != null && mViewTypeOfEmailList != null){
                mPreferenceScreen.removePreference(mViewTypeOfEmailList);
                mViewTypeOfEmailList = null;
            }            
        }
        
        mSaveTo = (ListPreference) findPreference("defaultAttachStore");
        if (mSaveTo != null && mPreferenceScreen != null)
        {
        	// Kept only when isSupportStorageOption agrees; otherwise the row is removed and the
        	// field cleared.
        	if (isSupportStorageOption()) {
        		mSaveTo.setOnPreferenceChangeListener(this);
        		loadStoragePreference();
        	} else {
        		mPreferenceScreen.removePreference(mSaveTo);
        		mSaveTo = null;
        	}
        }

        mAskBeforeDeleting = (SettingSwitchPreference) findPreference("askBeforeDeleting");
        if (mAskBeforeDeleting != null){
            mAskBeforeDeleting.setOnPreferenceChangeListener(this);
            boolean askBeforeDeleting = mSharedPreferences.getBoolean("askBeforeDeleting", SettingsDefaultValues.getAskBeforeDeleting());
            mAskBeforeDeleting.setChecked(askBeforeDeleting);
        }

        mScreenAfterDeleting = (ListPreference) findPreference("screenAfterDeleting");
        if (mScreenAfterDeleting != null){
            mScreenAfterDeleting.setOnPreferenceChangeListener(this);
            // The default is stored as the ordinal of the AutoAdvance value in string form, so an
            // ordinal of 1 becomes "1".
            String strScreenValue = mSharedPreferences.getString("screenAfterDeleting",String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal()));
            // A summary array is passed instead of getEntries, so it must line up index-for-index
            // with the row's entry values.
            loadListPreference(mScreenAfterDeleting, mActivity.getResources().getTextArray(R.array.sp_screen_after_deleting_summary_values), strScreenValue);
        }

        mShowImageList = (ListPreference) findPreference("show_image");
        if (mShowImageList != null){
            mShowImageList.setOnPreferenceChangeListener(this);
            String strLoadImage = mSharedPreferences.getString("show_image", String.valueOf(SettingsDefaultValues.getLoadImage()));
            loadListPreference(mShowImageList, mActivity.getResources().getTextArray(R.array.sp_show_image_list_entries), strLoadImage);
        }
 
        mTrustedCertificate = findPreference(PREFERENCE_TRUSTED_CERTIFICATE);
        if(mTrustedCertificate != null ) {
			// The certificate row is shown only when the store returns at least one certificate.
			ArrayList<SmimeCertificate> certificateList = SmimeCapabilityStore
							.getInstance(mContext.getApplicationContext()).getCertificates();
        	if(certificateList == null || certificateList.size() <= 0) {
				// Delete certificate item
        		if( mPreferenceScreen != null ) {
					mPreferenceScreen.removePreference(mTrustedCertificate);
					mTrustedCertificate = null;
				}
			}else {
				// The only row with a click listener; the others change value in place instead of
				// opening a panel.
				mTrustedCertificate.setOnPreferenceClickListener(this);
			}
		}
    }

    /**
     * Re-reads every row still on screen from shared preferences without touching listeners or
     * removing rows, so the screen shows values stored behind its back, such as after a reset.
     */
    private void loadPreferenceComponent(){
        if (mSaveTo != null)
            loadStoragePreference();
        if (mEmailPreview != null){
            String emailPreview = mSharedPreferences.getString("lineNumberPreview", String.valueOf(SettingsDefaultValues.getEmailPreview()));
            loadListPreference(mEmailPreview, mEmailPreview.getEntries(), emailPreview);
        }
        if(mSplitView != null)
            loadSplitViewPreference();
        if (mShowImageList != null){
            String strLoadImage = mSharedPreferences.getString("show_image", String.valueOf(SettingsDefaultValues.getLoadImage()));
            loadListPreference(mShowImageList, mActivity.getResources().getTextArray(R.array.sp_show_image_list_entries), strLoadImage);
        }
        if (mScreenAfterDeleting != null){
            String strScreenValue = mSharedPreferences.getString("screenAfterDeleting", String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal()));
            loadListPreference(mScreenAfterDeleting, mActivity.getResources().getTextArray(R.array.sp_screen_after_deleting_summary_values), strScreenValue);
        }
        if (mAskBeforeDeleting != null){
            boolean askBeforeDeleting = mSharedPreferences.getBoolean("askBeforeDeleting", SettingsDefaultValues.getAskBeforeDeleting());
            mAskBeforeDeleting.setChecked(askBeforeDeleting);
        }
        if (mViewTypeOfEmailList != null){
            String strListViewMode = mSharedPreferences.getString("mailListViewMode",String.valueOf(SettingsDefaultValues.getInboxDisplayType()));
            loadListPreference(mViewTypeOfEmailList, mViewTypeOfEmailList.getEntries(), strListViewMode);
        }
    }



    private void loadStoragePreference(){
        if(mSaveTo != null){
            // A null type from the device status leaves the choice open; any concrete type
            // disables the row.
            StorageType sType = SettingsUtil.getStorageTypeForDeviceStatus();
            // storage가 하나만 mount 되어 있으면 선택할 수 없도록.
            mSaveTo.setEnabled(sType == null);
            StorageType getsType = SettingsUtil.getSaveToSettingsValue();
            LGEmailLog.d("[Check_Storage][get] sType = "+getsType);
            // The saved storage type is matched by its ordinal as a string, so ordinal 0 selects
            // the entry whose value is "0".
            loadListPreference(mSaveTo, mSaveTo.getEntries(), String.valueOf(getsType.ordinal()));
        }
    }
    
    /**
     * Sets the value and uses the position of newValue within the entry values to pick the summary
     * from entries. For example, entry values {"0","1","2"}, entries {"A","B","C"} and newValue
     * "1" give index 1 and summary "B". newValue must be a String, and a null value leaves the row
     * unchanged.
     */
    private void loadListPreference(ListPreference listPreference,  CharSequence[] entries, Object newValue){
        if(listPreference != null && newValue != null){
            listPreference.setValue((String)newValue);
            listPreference.setSummary(entries[getIndexFromArrary(listPreference.getEntryValues(), (String)newValue)]);
        } 
    }

    /**
     * Linear scan that stops at the first equal element, so {"0","1","2"} with "2" returns 2; a
     * null array or value returns 0.
     */
    private int getIndexFromArrary(CharSequence[] array, String value){
        int index =0;
        if(array != null && value != null){
            while(index < array.length && !value.equals(array[index])){
                index++;
            }
        }
        return index;
    }
    
    private void loadSplitViewPreference(){
        if(mSplitView != null){
            // The switch state comes from SettingsUtil, not directly from shared preferences.
            boolean value = SettingsUtil.getSplitviewOptionValue();
            mSplitView.setChecked(value);
        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        
        if("lineNumberPreview".equals(key)){
            if(mEmailPreview != null)
                loadListPreference(mEmailPreview, mEmailPreview.getEntries(), newValue);
            // parseInt requires this list's entry values to be integer strings.
            FeatureLoggingUtil.sendMLTLog("Email_Preview", Integer.parseInt((String)newValue));
        }else if("defaultAttachStore".equals(key)){
            // Stored at once with apply instead of waiting for the framework's save after this
            // method returns, and only then is the row reloaded through loadStoragePreference.
            mSharedPreferences.edit().putString("defaultAttachStore", (String)newValue).apply();
            LGEmailLog.d("[Check_Storage][get] newValue = "+newValue);
            loadStoragePreference();
        }else if("splitView".equals(key)){
            // Switch rows deliver their new value as a Boolean.
            boolean splitview = (Boolean) newValue;
            if(mSplitView != null)
                mSplitView.setChecked(splitview);
            loadSplitViewPreference();
            // MLT logging
            FeatureLoggingUtil.sendMLTLog("Email_SplitView", Boolean.toString(splitview));
        }else if("show_image".equals(key)){
            if(mShowImageList != null)
                loadListPreference(mShowImageList, mActivity.getResources().getTextArray(R.array.sp_show_image_list_entries), newValue);            
        }else if("mailListViewMode".equals(key)){
            if(mViewTypeOfEmailList != null)
                loadListPreference(mViewTypeOfEmailList, mViewTypeOfEmailList.getEntries(), newValue);
        }else if("screenAfterDeleting".equals(key)){
            if (mScreenAfterDeleting != null)                    
                loadListPreference(mScreenAfterDeleting, mActivity.getResources().getTextArray(R.array.sp_screen_after_deleting_summary_values), newValue);
        }else if ("askBeforeDeleting".equals(key)){
            boolean checked = (Boolean)newValue;
            if (mAskBeforeDeleting != null)
                mAskBeforeDeleting.setChecked(checked);
        }else {
            return false;
        }
        return true;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
		// Only the trusted-certificate key moves to another panel; every other click falls through
		// to false.
		if(PREFERENCE_TRUSTED_CERTIFICATE.equals(preference.getKey())) {
			mCallback.onNextPreferencePanel(TrustedCertFragment.class);
        }
        return false;
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        LGEmailLog.i("[SettingsBreadCrumb]--onCreateOptionsMenu() :: breadcrumb = "+breadCrumb);
        
        // The default menu is used only without a breadcrumb; with one, an id of -1 means no menu
        // is added.
        if(breadCrumb ==null) {
            //default menu for reset setting in default
            menuInflater.inflate(R.menu.general_settings_option_menu, menu);
        } else {
            int menuId = breadCrumb.getOptionMenuId(false);
            if(menuId!=-1) {
                menuInflater.inflate(menuId, menu);
            }                
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case R.id.option_menu_reset:
                // Opens the reset confirmation; confirming it calls
                // onClickResetSettingsAlertDlgButton on this fragment.
                ResetSettingOptionsAlertDialog.newInstance(this).show(getFragmentManager(), ResetSettingOptionsAlertDialog.TAG);
                return false;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        LGEmailLog.i("[lifecycle]--onBackPressed() ");
        // Fragment transactions are only attempted while the fragment is added. It is removed and
        // the back stack popped at once, and true marks the back press as handled.
        if(isAdded()){
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStackImmediate();
        }       
        return true;
    }


    private void onResetOptions() {
        // Resets the stored general items to their defaults and logs the reset.
        SettingsUtil.resetGeneralItemsToDefault(true);
        FeatureLoggingUtil.sendMLTLog("Email_ResetSettings", "GeneralSetting");
    }



    @Override
    public void onClickResetSettingsAlertDlgButton() {       
        // The reset has to finish first so that loadPreferenceComponent reads the restored
        // defaults.
        onResetOptions();        
        //set value to preference components
        loadPreferenceComponent();
    }
    
    
    
    
    public void setCallback(GeneralSettingsFragment.Callback cb) {
        // A null argument restores EmptyCallback, so mCallback is never null.
        mCallback = cb == null ? GeneralSettingsFragment.EmptyCallback.INSTANCE : cb;
    }
    
    // 저장공간 설정 default SD 카드에 대한 option 활성화.
    private boolean isSupportStorageOption() {
        
        boolean showStorageMenu = false;
        String supportStorage = StorageUtil.getSupportedStorage();
        boolean adminUser = new EmailEnvironment().isAdminModeForMultiUserDevice();
        
        // The storage menu appears only when both storages are supported and the user passes the
        // multi-user admin check; any other storage value hides it.
        if("storage_support_both".equals(supportStorage) && adminUser) {
            showStorageMenu = true;
        }
        
        LGEmailLog.d("[isSupportBothStorage] supportStorage = " + supportStorage 
                + " / adminUser = " + adminUser + " => showStorageMenu = " + showStorageMenu);
        
        return showStorageMenu;
    }
}
