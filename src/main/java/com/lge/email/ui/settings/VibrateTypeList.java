/*
 * Lets the user pick the vibration type used for one account's new-mail alerts, from a
 * single-choice list. Each resume rebuilds the rows from the system entries plus user-created
 * types, records position-to-pattern strings in the shared SettingsConstants collections, and
 * checks the saved choice. Tapping a row previews its pattern on the Vibrator. OK saves the
 * checked row under the account key taken from the "account_primary_key" argument; Cancel only
 * stops the preview; both then go back. onPause hands the pattern map to CustomVibrateTypeUtil and
 * stops any vibration.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.CustomVibrateTypeUtil;
import com.lge.email.util.SettingsUtil;

import java.util.ArrayList;

public class VibrateTypeList extends ListFragment implements View.OnClickListener {
    private Context mContext;
    private ListView mListView;
    private View mRootView;

    /**
     * Rows in display order, so an index here equals the ListView position used by the click
     * handler and the logs.
     */
    private ArrayList<String> mListArray = new ArrayList<String>();
    /**
     * Holds the vibrator from the last preview so cancelVibrate can stop it. It stays null until
     * the first preview, which makes cancelling a no-op before then.
     */
    private Vibrator mVibrator;
    /**
     * Set from the fragment arguments in initListData (-1 if absent). It selects the account for
     * both saving and the JSON data written on pause.
     */
    private int mPrimaryKey;

    @Override
    public void onAttach(Activity activity) {
        LGEmailLog.i("[lifeCycle] -- onAttach --");

        // Kept so the adapter, the vibrator lookup and the util calls have a context.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreate --");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");

        mRootView = inflater.inflate(R.layout.mail_setting_vibrate_type_list, container,
                false);
        mRootView.findViewById(R.id.ok_button).setOnClickListener(this);
        mRootView.findViewById(R.id.cancel_button).setOnClickListener(this);
        if (mRootView != null) {
            mRootView.setPaddingRelative(0, 0, 0, 0);
            // Announce the screen title for accessibility.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.announceForAccessibility(GlobalEnvironment.getApplicationContext()
                            .getString(R.string.vibration_type_title));
                }
            }, 200);
        }

        // setting for onCreateOptionsMenu
        if (SettingsBreadCrumb.get(getActivity()) != null) {
            setHasOptionsMenu(true);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
        SettingsUtil.resetParentPadding(mRootView);
        // The list is rebuilt on every resume from the user-created types currently stored.
        initList(CustomVibrateTypeUtil.getUserCreatedVibrateType(mContext));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()){
            // In custom-pattern mode this runs on every pause, whether the user pressed OK or
            // Cancel.
            CustomVibrateTypeUtil.makeAndSaveJsonData(mPrimaryKey,SettingsConstants.COMBINED_VIBTYPE_MAP);// save vibrate pattern data on pause
        }
        cancelVibrate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        
        LGEmailLog.d("[VibrateType]:::--->onListItemClick : "+position);
        LGEmailLog.d("[VibrateType]:::---> name : "+mListArray.get(position));
        LGEmailLog.d("[VibrateType]:::---> pattern : "+SettingsConstants.COMBINED_VIBTYPE_MAP.get(position));
        
        // In custom mode the preview uses the pattern string stored for the tapped position, and a
        // missing or empty string falls back to the pattern at index 0. Otherwise the position
        // itself selects the pattern.
        if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()){
            String pattern = SettingsConstants.COMBINED_VIBTYPE_MAP.get(position);
            if (pattern != null && pattern.length() > 0){
                playVibrateWithPattern(CustomVibrateTypeUtil.convertStringToLongArray(mContext, pattern));
            }else{
                playVibrateWithPattern(CustomVibrateTypeUtil.getVibratePatterns(mContext, 0));
            }
        }else{
            playVibrate(position);
        }
    }

    // Event handler
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // The choice must be saved before going back, because leaving pauses and tears
                // down this fragment.
                onSaveVibraterType();
                getActivity().onBackPressed();
                break;
            case R.id.cancel_button:
                cancelVibrate();
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // No item is handled here; everything goes to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initActionBar() {
        SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        if (breadCrumb == null) {
            ActionBar mActioBar = getActivity().getActionBar();
            mActioBar.setDisplayHomeAsUpEnabled(true);
            mActioBar.setDisplayShowHomeEnabled(false);
            mActioBar.setDisplayShowTitleEnabled(true);
        } else {
            breadCrumb.setTitle(getString(R.string.vibration_type_title), null);
        }
    }

    /**
     * The order matters: initListData checks a row through mListView, which initListView assigns,
     * on the adapter installed just before.
     */
    private void initList(ArrayList<String> customList) {
        initListAdapter(customList);
        initListView();
        initListData();
    }

    private void initListAdapter(ArrayList<String> customList) {
        // Clearing first keeps repeated resumes from duplicating rows.
        if (mListArray != null) {
            mListArray.clear();
        } else {
            mListArray = new ArrayList<String>();
        }
        String[] normals = getResources().getStringArray(R.array.sp_vibrate_type_entries);
        for (int i = 0 ; i < normals.length ; i++) {
            // User-created types are listed right after the first system entry.
            if (i == 1) {
                for(int j = 1; j < customList.size(); j++) {
                    mListArray.add(customList.get(j));
                }
            }
            // For each system entry from index 1 on, its pattern string is stored in the map under
            // VIBTYPE_ARRAY_CUSTOM.size() + i and appended to VIBTYPE_ARRAY_SYSTEM. For example,
            // with 3 custom entries, i = 1 is stored at key 4.
            if (i >= 1){
                long[] patter = CustomVibrateTypeUtil.getVibratePatterns(mContext, i);
                if (patter != null){
                    String pat = CustomVibrateTypeUtil.convertLongArrayToString(patter);
                    LGEmailLog.d("[VibrateType]:::--->convertedString ::: "+pat);
                    SettingsConstants.COMBINED_VIBTYPE_MAP.put(SettingsConstants.VIBTYPE_ARRAY_CUSTOM.size() + i, pat);
                    SettingsConstants.VIBTYPE_ARRAY_SYSTEM.add(pat);
                }
            }
            LGEmailLog.d("[VibrateType]:::--->SettingsConstants.COMBINED_VIBTYPE_MAP ::: "+SettingsConstants.COMBINED_VIBTYPE_MAP.get(i));
            mListArray.add(normals[i]);
        }
        LGEmailLog.d("[VibrateType]:::--->mListArray ::: "+mListArray.toString() );
        LGEmailLog.d("[VibrateType]:::--->SettingsConstants.COMBINED_VIBTYPE_MAP ::: "+SettingsConstants.COMBINED_VIBTYPE_MAP.size() );
        // Set Adapter
        setListAdapter(new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_single_choice, mListArray));
    }

    private void initListView() {
        // Init ListView
        mListView = getListView();
        mListView.setItemsCanFocus(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
    
    private void initListData() {
        // Load arguments
        mPrimaryKey = getArguments().getInt("account_primary_key", -1);
        int index = -1;

        // In custom mode the saved pattern string (default "0,0") is turned into a row index by
        // checkCurrentVibrationPattern. Otherwise the saved index is read directly, defaulting to
        // getVibrateType.
        if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()) {
            String prefsString = EmailAccountPreferences.getPreferences().getStringValue(mPrimaryKey,
            		"distinctive_vibration_email_SPR", "0,0");
            LGEmailLog.d("[VibrateType initListData]::: prefsString  :: "+ prefsString);
            index = CustomVibrateTypeUtil.checkCurrentVibrationPattern(mContext,0,mPrimaryKey, prefsString);
        } else {
            index = EmailAccountPreferences.getPreferences().getIntValue(mPrimaryKey,
            		"distinctive_vibration_email", SettingsDefaultValues.getVibrateType());
        }
        if (index < 0) index = 0; // fall back to the first item for an invalid value
        LGEmailLog.d("[VibrateType initListData]::: vibrationTypeIndex :: "+index);
        mListView.setItemChecked(index, true);
    }

    protected void onSaveVibraterType() {
        // Any preview still running is stopped before saving.
        cancelVibrate();
        int checkedPosition = mListView.getCheckedItemPosition();

        // In custom mode the pattern string for the checked row is stored; otherwise the position
        // itself is stored. For example, checking row 3 saves the int 3.
        if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()){
            String vibrationPatternString = SettingsConstants.COMBINED_VIBTYPE_MAP.get(checkedPosition);
        	EmailAccountPreferences.getPreferences().putStringValue(mPrimaryKey,
        			"distinctive_vibration_email_SPR", vibrationPatternString);
        }else{
        	EmailAccountPreferences.getPreferences().putIntValue(mPrimaryKey,
        			"distinctive_vibration_email", checkedPosition);
        }
        LGEmailLog.d("[VibrateType]:::--->Save vibrate type : "+checkedPosition);
    }
    
    private void playVibrate(int index) {
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once. The vibrator is fetched again on each
        // preview and kept for cancelVibrate.
        if (mVibrator != null) mVibrator.vibrate(CustomVibrateTypeUtil.getVibratePatterns(mContext,index), -1);
    }
    
    private void playVibrateWithPattern(long[] pattern) {
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator != null) mVibrator.vibrate(pattern, -1);
    }

    private void cancelVibrate() {
        // Stops only the vibrator kept from the last preview; it does nothing if no preview has
        // run.
        if (mVibrator != null) mVibrator.cancel();
    }
}
