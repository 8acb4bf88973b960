/*
 * Lets the user edit one mail account's sync schedule: the peak days, the peak start and end
 * times, the sync interval inside and outside peak time, and the behaviour when roaming. Stored
 * values are read through AccountSettingsController while the views are built. Edits live only in
 * fields and widgets until Save calls saveData, which compares each value with the stored one and
 * restarts the update schedule if anything changed. Interval and roaming choices come from
 * single-choice AlertDialogs. Switching from manual to automatic while roaming first passes
 * through RetrieveIntervalChangeAlertDialog, whose answer returns via onChangeValue.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.inf.IUpdateScheduleController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.WhenRoamingType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.settings.customDialog.RetrieveIntervalChangeAlertDialog;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.TimePickerDialogWrapper;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.email.util.Util;
import com.lge.sui.widget.control.SUIToggleButtonGroup;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Serves as the click listener for every row and button on the screen, and as the answer target of
 * the roaming warning dialog. The host receives navigation requests through Callback.
 */
public class SyncScheduleFragment extends Fragment implements View.OnClickListener,
        RetrieveIntervalChangeAlertDialog.IUpdateScheduleInPeakTimesCallback {

    private static final String TAG = "SyncScheduleFragment";

    private View mRootView;
    /**
     * Account being edited, looked up in onCreate from the "account_primary_key" argument. Most
     * methods below dereference it directly, so they rely on onCreate having found an account.
     */
    private MailAccount mMailAccount;
    private Context mContext;
    /**
     * Both controllers are fetched once, when the field is initialised, through their static get()
     * accessors.
     */
    private IUpdateScheduleController mUpdateScheduleController = UpdateScheduleController.get();
    private IAccountController mAccController = AccountController.get();

    /**
     * Children are ToggleButtons with the eas_btn_* ids. The field stays null until
     * initPeakDayLayoutComponent inflates the day stub, and save and restore skip the days while
     * it is null.
     */
    private SUIToggleButtonGroup mDaysOfWeekButtonGroup;
    private TextView mPeakTimeTitle;
    private TextView mPeakTimeSummary;
    private TextView mOffPeakTimeTitle;
    private TextView mOffPeakTimeSummary;
    private TextView mWhenRoamingCategory;
    private TextView mWhenRoamingTitle;
    private TextView mWhenRoamingSummary;

    private Button mPeakStartTime;

    /**
     * Holds the start and end time buttons. Its layout direction is forced to RTL for Arabic and
     * Farsi.
     */
    private LinearLayout mPeakTimeButtonLayout;
    private Button mPeakEndTime;

    /**
     * Clickable rows that open the in-peak, off-peak and roaming dialogs. checkStatusForMenu
     * enables or disables them on every resume.
     */
    private LinearLayout mPeakTimeSyncLayout;
    private LinearLayout mOffPeakTimeSyncLayout;
    private LinearLayout mWhenRoamingLayout;

    private Button mCancelButton;
    private Button mSaveButton;

    /**
     * Pending peak times as a 24-hour hour and a minute. The init methods load them from stored
     * settings, and the time picker changes them. The value -1 means not loaded yet, and
     * loadPeakTimeButton leaves a button's text unchanged while either part is negative.
     */
    private int mCurrentStartHour = -1;
    private int mCurrentStartMins = -1;
    private int mCurrentEndHour = -1;
    private int mCurrentEndMins = -1;
    /**
     * Bundle keys used by onSaveInstanceState and restoreSavedInstance; both methods must use the
     * same key for each value.
     */
    private static final String KEY_SAVE_PEAK_DAY = "peak_day_info";
    private static final String KEY_SAVE_PEAK_TIMES = "peak_times_info";
    private static final String KEY_SAVE_FREQUENCY_INDEX = "frequency_index_info";
    private static final String KEY_SAVE_ROAMING_INDEX = "roaing_index_info";
    private static final String KEY_SAVE_PEAK_POPUP_TYPE = "peak_popup_type";

    /**
     * Recomputed in onCreate and in every onResume from the account and its stored roaming value.
     * It controls whether the two interval rows open their dialogs and whether they are drawn
     * enabled.
     */
    private boolean mIsAvailableUpdateSchedule;
    /**
     * When true, the roaming row is disabled, ignores clicks and shows the manual-roaming text
     * instead of the stored choice.
     */
    private boolean mIsRoamingPolicy;

    private LayoutInflater mInflater = null;
    /**
     * Non-null only while a selection dialog built by this instance is showing; both dialogs'
     * handlers reset it to null. After recreation the field starts null, which is how onResume
     * tells that a dialog has to be reopened.
     */
    private ArrayAdapter<String> mCustomAdapter = null;
    /**
     * Which interval dialog is open: POPUP_TYPE_IN_PEAK_TIMES, POPUP_TYPE_OFF_PEAK_TIMES, or empty
     * for none. It is saved in the bundle. showRoamingDialog never sets it, so a roaming dialog is
     * not reopened after recreation.
     */
    private String mDialogType = "";
    /**
     * Display texts of the push and manual entries. Rows showing either text get no custom content
     * description in the interval dialog.
     */
    private String mStringPush = "";
    private String mStringMaunal = "";
    /**
     * Holds the interval dialog's pre-selected list position. The item click handler then
     * overwrites it with the frequency index at that position, so it is a list position only
     * between showUpdateScheduleDialog and that click.
     */
    private int mCurrentListIndex = 0;
    /**
     * Maps each interval dialog list position to its RetrievalFrequency index;
     * getIndexValueFromString rebuilds it every time the dialog opens.
     */
    private ArrayList<Integer> mPeakIntervalIndexValueList = new ArrayList<Integer>();

    private CharSequence[] mPeakIntervalEntries = null;     // xml
    private CharSequence[] mRoamingEntries = null;         // xml
    /**
     * Despite the names, these hold the pending in-peak and off-peak choices, not the stored ones.
     * loadInPeakTimesLayout and loadOffPeakTimesLayout set them together with the summary text,
     * and updatePeakIntervalIndex writes them on Save.
     */
    private RetrievalFrequency mBeforePeakTimeIndex = RetrievalFrequency.FreQuency_Init;
    private RetrievalFrequency mBeforeOffPeakTimeIndex = RetrievalFrequency.FreQuency_Init;
    /**
     * Pending roaming choice. It stays null when the roaming row is hidden, and then
     * updateRoamingIndex and onSaveInstanceState both skip roaming.
     */
    private WhenRoamingType mBeforeRoamingValue = null;
    private final int SEVEN_DAYS = 7;
    /**
     * Dialog type tags, which are also the values stored in mDialogType and the saved bundle.
     */
    public static final String POPUP_TYPE_IN_PEAK_TIMES = "in_peak_times";
    public static final String POPUP_TYPE_OFF_PEAK_TIMES = "in_off_peak_times";
    /**
     * Static, so it is shared by all instances and holds the most recently created interval or
     * roaming dialog. The Cancel handlers dismiss through this field rather than through their own
     * dialog argument.
     */
    private static AlertDialog sSelectDialog;
    /**
     * Starts as the no-op EmptyCallback, so callback calls never need a null check even before
     * setCallback runs.
     */
    private Callback mSyncScheduleFragmentCallback = EmptyCallback.INSTANCE;

    public void setCallback(Callback callback) {
        // Passing null restores the no-op callback instead of storing null.
        mSyncScheduleFragmentCallback = callback == null ? EmptyCallback.INSTANCE : callback;
    }

    @Override
    public void onAttach(Activity activity){
        LGEmailLog.i(TAG + " [lifeCycle] -- onAttach --");
        super.onAttach(activity);
        // The activity becomes mContext here. onCreate needs it for the not-found toast and for
        // loading the entry arrays, so attach has to come before create.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i(TAG + " [lifeCycle] -- onCreate --");
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Bundle.getInt returns 0 when the key is missing, and the primary-key check below rejects
        // that, sending the screen down the not-found path.
        int accountId = args.getInt("account_primary_key");
        mMailAccount = mAccController.getAccount(accountId);

        // A missing account or a primary key below 1 counts as not found.
        if (mMailAccount != null && mMailAccount.getPrimaryKey() >= 1) {
            LGEmailLog.i("onCreate() | accountId = " + mMailAccount.getPrimaryKey() + " / accountType = " +
                    mMailAccount.getAccountType() + " / accountType = " + mMailAccount.getMailAddress());

            // Availability depends on the stored roaming value. The same three calls are repeated
            // in checkStatusForMenu on every resume, so the flags follow setting changes made
            // while the screen was in the background.
            WhenRoamingType roamingVal = AccountSettingsController.get().getRoamingValue
                    (mMailAccount.getPrimaryKey());
            mIsAvailableUpdateSchedule = UpdateScheduleUtil.isAvailableUpdateSchedule
                    (mMailAccount, true, roamingVal);
            mIsRoamingPolicy = UpdateScheduleUtil.isRoamingPolicy(mMailAccount);
            // Runs the controller's interval check for EAS or for other account types; the result
            // is not used here.
            showIntervalIndexLog();
            // Entry arrays must be loaded before the views are built, because loadRoamingLayout
            // and both dialogs index into them.
            initMenuOptionList();
        } else{
            // Not-found path: show a toast, ask the host to pop this screen, and return with the
            // entry arrays still null.
            ToastEx.showToast(mContext, getString(R.string.sp_this_account_not_exist), Toast.LENGTH_SHORT);
            mSyncScheduleFragmentCallback.onPopBackStackImmediateInMultiPane();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.sync_schedule_fragment_layout, container, false);

        if(mRootView != null){
            // Clears the root's own padding here; onResume separately resets the parent's padding
            // through SettingsUtil.
            mRootView.setPaddingRelative(0,0,0,0);
            // Builds every row and loads all stored values into the fields and widgets. The
            // accessibility title announcement is posted 200 ms later so it runs after the view is
            // laid out.
            if (mMailAccount != null) {
                initLayoutComponent(mRootView);
            }
            // Announce the screen title for accessibility
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.announceForAccessibility(
                            GlobalEnvironment.getApplicationContext()
                                    .getString(R.string.sp_email_account_settings_schedules_NORMAL));
                }
            }, 200);
        }

        // Restore has to come after initLayoutComponent: it needs the views to exist, and it
        // overwrites the stored values just loaded with the pending edits from before recreation.
        if (savedInstanceState != null) {
            restoreSavedInstance(savedInstanceState);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        LGEmailLog.i("--lifeCycle-- :: onResume()");
        super.onResume();
        SettingsUtil.resetParentPadding(mRootView);
        initActionBar();
        // Recomputes availability and redraws the interval and roaming summaries from the pending
        // choices.
        checkStatusForMenu();
        // Redraws both time buttons from the pending fields, which restore may have changed after
        // the views were first filled.
        loadPeakTimeButton(mPeakStartTime, mCurrentStartHour, mCurrentStartMins);
        loadPeakTimeButton(mPeakEndTime, mCurrentEndHour, mCurrentEndMins);

        // Reopen the selection dialog that was showing before recreation
        LGEmailLog.d("[devA_new_update_schedule]mCustomAdapter :: " + mCustomAdapter);
        LGEmailLog.d("[devA_new_update_schedule]mDialogType :: " + mDialogType);
        // A non-empty type with a null adapter means the dialog was open before recreation:
        // restore brought the type back, but the adapter field started out null. While the dialog
        // is open in this same instance the adapter is non-null, so it is not opened a second
        // time.
        if (mDialogType.trim().length() > 0 && mCustomAdapter == null) {
            showUpdateScheduleDialog(mDialogType);
        }
    }

    @Override
    public void onDestroy() {
        LGEmailLog.i("--lifeCycle-- :: onDestroy()");
        if (sSelectDialog != null) {
            sSelectDialog.dismiss();
            sSelectDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LGEmailLog.i("--lifeCycle-- :: onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Reads the current toggle states, not the stored value, so unsaved day changes survive
        // recreation.
        int peakDayValue = getPeakDayValue();
        LGEmailLog.d(TAG + "[UpdateSchedule]::------>onSaveInstanceState():: peakDay value = " + peakDayValue);
        SettingsUtil.showPeakDayLog(peakDayValue);
        outState.putInt(KEY_SAVE_PEAK_DAY, peakDayValue);


        // The order start hour, start minute, end hour, end minute must match the indexes
        // restoreSavedInstance reads back.
        int[] peakTimes = new int[] { mCurrentStartHour, mCurrentStartMins, mCurrentEndHour, mCurrentEndMins };
        LGEmailLog.d(TAG + "[UpdateSchedule]::------>onSaveInstanceState():: PeakTimes :: " +
                "mCurrentStartHour : " + mCurrentStartHour + ":: " +
                "mCurrentStartMins : " + mCurrentStartMins + ":: " +
                "mCurrentEndHour : " + mCurrentEndHour + ":: " +
                "mCurrentEndMins : " + mCurrentEndMins);
        outState.putIntArray(KEY_SAVE_PEAK_TIMES, peakTimes);

        // Stores enum indexes rather than the enums; restoreSavedInstance turns them back with
        // RetrievalFrequency.indexToEnumType and accepts only an array of length 2.
        int[] peakIntervalIndex = new int[] { mBeforePeakTimeIndex.getIndex(), mBeforeOffPeakTimeIndex.getIndex() };
        LGEmailLog.d(TAG + "[UpdateSchedule]::------>onSaveInstanceState():: PeakIntervalIndex :: " +
                "mBeforePeakTimeIndex : " + mBeforePeakTimeIndex + ":: " +
                "mBeforeOffPeakTimeIndex : " + mBeforeOffPeakTimeIndex);
        outState.putIntArray(KEY_SAVE_FREQUENCY_INDEX, peakIntervalIndex);

        LGEmailLog.d(TAG + "[UpdateSchedule]::------>onSaveInstanceState():: Roaming Index : " + mBeforeRoamingValue);
        // Skipped when the roaming row was hidden and nulled or no roaming value was loaded, so no
        // roaming key is written in those cases.
        if(mWhenRoamingLayout != null && mBeforeRoamingValue != null) {
            outState.putInt(KEY_SAVE_ROAMING_INDEX, mBeforeRoamingValue.getIndex());
        }

        // Remember which selection dialog is open
        outState.putString(KEY_SAVE_PEAK_POPUP_TYPE, mDialogType);
    }

    /**
     * Each section is restored only when its views exist and its bundle entry is well formed, so a
     * partly built layout or a partial bundle leaves the stored values in place.
     */
    private void restoreSavedInstance(Bundle savedInstanceState) {
        // Reapplies the saved bitmask to the toggles. The change listeners are already attached,
        // so on API 21 and below each toggled button plays a click sound.
        if (mDaysOfWeekButtonGroup != null && savedInstanceState.getInt(KEY_SAVE_PEAK_DAY) != -1) {
            int peakDayValue = savedInstanceState.getInt(KEY_SAVE_PEAK_DAY);
            LGEmailLog.d(TAG + "[UpdateSchedule]::------>restoreSavedInstance():: PeakDay value = " + peakDayValue);
            SettingsUtil.showPeakDayLog(peakDayValue);
            setDayOfWeek(peakDayValue);
        }

        // Requires exactly four ints, matching the array built in onSaveInstanceState.
        if( mPeakStartTime != null && mPeakEndTime != null && savedInstanceState.getIntArray(KEY_SAVE_PEAK_TIMES) != null
                && savedInstanceState.getIntArray(KEY_SAVE_PEAK_TIMES).length == 4 ) {
            int[] peakTimes = savedInstanceState.getIntArray(KEY_SAVE_PEAK_TIMES);
            mCurrentStartHour = peakTimes[0];
            mCurrentStartMins = peakTimes[1];
            mCurrentEndHour = peakTimes[2];
            mCurrentEndMins = peakTimes[3];

            LGEmailLog.d(TAG + "[UpdateSchedule]::------>restoreSavedInstance():: PeakTimes :: " +
                    "mCurrentStartHour : " + mCurrentStartHour + ":: " +
                    "mCurrentStartMins : " + mCurrentStartMins + ":: " +
                    "mCurrentEndHour : " + mCurrentEndHour + ":: " +
                    "mCurrentEndMins : " + mCurrentEndMins);

            // Both buttons are redrawn right away; onResume draws them again from the same fields.
            loadPeakTimeButton(mPeakStartTime, mCurrentStartHour, mCurrentStartMins);
            loadPeakTimeButton(mPeakEndTime, mCurrentEndHour, mCurrentEndMins);

        }

        if ( mPeakTimeSyncLayout != null  && mOffPeakTimeSyncLayout != null && savedInstanceState.getIntArray(KEY_SAVE_FREQUENCY_INDEX) != null
                && savedInstanceState.getIntArray(KEY_SAVE_FREQUENCY_INDEX).length == 2) {
            int[] peakTimes = savedInstanceState.getIntArray(KEY_SAVE_FREQUENCY_INDEX);
            mBeforePeakTimeIndex = RetrievalFrequency.indexToEnumType(peakTimes[0]);
            mBeforeOffPeakTimeIndex = RetrievalFrequency.indexToEnumType(peakTimes[1]);
            LGEmailLog.d(TAG + "[UpdateSchedule]::------>restoreSavedInstance():: PeakIntervalIndex :: " +
                    "mBeforePeakTimeIndex : " + mBeforePeakTimeIndex + ":: " +
                    "mBeforeOffPeakTimeIndex : " + mBeforeOffPeakTimeIndex);
            // These calls set the pending mBefore fields as well as the summary text.
            loadInPeakTimesLayout(mBeforePeakTimeIndex);
            loadOffPeakTimesLayout(mBeforeOffPeakTimeIndex);
        }

        if(mWhenRoamingLayout != null && savedInstanceState.getInt(KEY_SAVE_ROAMING_INDEX, -1) != -1) {
            WhenRoamingType roamingIndex =
                    WhenRoamingType.indexToEnum(savedInstanceState.getInt(KEY_SAVE_ROAMING_INDEX));
            LGEmailLog.d(TAG + "[UpdateSchedule]::------>restoreSavedInstance():: Roaming Type : " + roamingIndex);
            // Sets the pending roaming choice and its summary text.
            mBeforeRoamingValue = roamingIndex;
            loadRoamingLayout(mBeforeRoamingValue);
        }

        // getString returns null when the key is absent, and mDialogType then keeps its empty
        // default.
        if (savedInstanceState.getString(KEY_SAVE_PEAK_POPUP_TYPE) != null) {
            mDialogType = savedInstanceState.getString(KEY_SAVE_PEAK_POPUP_TYPE);

            LGEmailLog.i("--lifeCycle-- :: restoreSavedInstance()mDialogType : " + mDialogType);
        }
    }

    /**
     * In multi-pane mode a breadcrumb exists and takes the title; otherwise the activity's action
     * bar is set to show an up arrow and the title.
     */
    private void initActionBar() {
        if (getActivity() != null) {
            SettingsBreadCrumb bc = SettingsBreadCrumb.get(getActivity());
            if (bc == null) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().getActionBar().setDisplayShowHomeEnabled(false);
                getActivity().getActionBar().setDisplayShowTitleEnabled(true);
                getActivity().getActionBar().setTitle(getString(R.string.sp_email_account_settings_schedules_NORMAL));
            } else {
                bc.setTitle(getString(R.string.sp_email_account_settings_schedules_NORMAL), null);
            }
        }
    }

    /**
     * Picks one of four interval entry arrays by account type (EAS or other) and by operator (AT&T
     * or a match on "RGS"). The chosen array decides which frequencies the interval dialog offers
     * and, through getIndexValueFromString, what each list position maps to.
     */
    private void initMenuOptionList() {

        if (mMailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            if(DeviceInfo.isATTOperator()
                    || DeviceInfo.matchOperator("RGS")) {
                mPeakIntervalEntries =
                        mContext.getResources().getStringArray(R.array.sp_frequency_entry_for_eas_rgs);
            } else {
                mPeakIntervalEntries = mContext.getResources().getStringArray(R.array.sp_set_frequency_short_entry);
            }
        } else {
            if (DeviceInfo.isATTOperator() || DeviceInfo.matchOperator("RGS")) {
                mPeakIntervalEntries = mContext.getResources().getStringArray(
                        R.array.settings_snc_retrieve_interval_short_entries_att);
            } else {
                mPeakIntervalEntries = mContext.getResources().getStringArray(
                        R.array.account_settings_retrieve_interval_short_entries);
            }
        }

        // loadRoamingLayout indexes this array by WhenRoamingType index, and the roaming dialog
        // turns list positions back into WhenRoamingType, so the array order must follow those
        // indexes.
        mRoamingEntries = mContext.getResources().getStringArray(R.array.sp_set_roaming_entry);
    }

    /**
     * Inflates the day-of-week row into its stub, sizes the buttons on phones, applies the stored
     * peak-day bitmask, and attaches the listeners.
     */
    private void initPeakDayLayoutComponent(View rootView) {
        ViewStub peakDayLayoutStub = (ViewStub) mRootView.findViewById(R.id.sync_schedule_peak_day_layout);
        if (peakDayLayoutStub != null) {
            // Hebrew gets a layout that starts the week on Sunday. Both layouts must use the same
            // eas_btn_* ids, because the bitmask is mapped by button id, not by position.
            if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW) {
                peakDayLayoutStub.setLayoutResource(R.layout.sync_schedule_day_of_week_start_sunday);
            } else {
                peakDayLayoutStub.setLayoutResource(R.layout.sync_schedule_day_of_week);
            }
            // After inflate the stub is replaced by its content, so the toggle group is looked up
            // in the inflated views.
            peakDayLayoutStub.inflate();

            mDaysOfWeekButtonGroup = (SUIToggleButtonGroup) rootView.findViewById(R.id.sync_schedule_peak_day_toggle_button_group);
            if(mDaysOfWeekButtonGroup != null) {
                // Only phones get computed square buttons; tablets keep the layout's sizes.
                if (!Util.isTabletMode()) {
                    adjustDayButtonSize();
                }

                int peakDayVal = AccountSettingsController.get().getPeakDayValue(mMailAccount.getPrimaryKey());
                LGEmailLog.i("SyncScheduleFragment :: initLayoutComponent() => mPrimaryKey : " + mMailAccount.getPrimaryKey() + " /// peakDayVal : " + peakDayVal);
                setDayOfWeek(peakDayVal);
                // Attached after the initial setDayOfWeek, so loading the stored days plays no
                // click sound.
                setToggleButtonsListerner();
            }
        }
    }

    /**
     * Wires the in-peak interval row and the two time buttons, and fills them from stored
     * settings.
     */
    private void initPeakTimeLayoutComponent(View rootView) {
        mPeakTimeSyncLayout = (LinearLayout) rootView.findViewById(R.id.peak_time_topGroup);
        mPeakTimeTitle = (TextView) rootView.findViewById(R.id.peak_time_sync_title);
        mPeakTimeSummary = (TextView) rootView.findViewById(R.id.peak_time_sync_summary);
        if(mPeakTimeSyncLayout != null && mPeakTimeSummary != null) {
            mPeakTimeSyncLayout.setOnClickListener(this);

            // set minimumHeight only for tabletMode
            if (SettingsBreadCrumb.get(getActivity()) != null) {
                // Converts the dp integer resource into pixels for the current density; for
                // example, 60 dp at a density of 2.0 gives 120 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        mContext.getResources().getInteger(R.integer.tablet_list_view_height),
                        mContext.getResources().getDisplayMetrics());
                mPeakTimeSyncLayout.setMinimumHeight(height);
            }

            // The stored in-peak frequency becomes both the summary text and the pending
            // mBeforePeakTimeIndex.
            RetrievalFrequency index = AccountSettingsController.get().getPeakTimeInIndex(mMailAccount.getPrimaryKey());
            loadInPeakTimesLayout(index);
        }

        mPeakTimeButtonLayout = (LinearLayout) rootView.findViewById(R.id.peak_time_button_layout);

        // Forces right-to-left order of the start and end buttons for Arabic and Farsi; Hebrew is
        // handled only by the day layout choice.
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC ||
                SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_FARSI) {
            mPeakTimeButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        mPeakStartTime = (Button) rootView.findViewById(R.id.peak_time_from_button);
        if(mPeakStartTime != null) {
            mPeakStartTime.setOnClickListener(this);

            // The pending start time starts from the stored value, so saving without a change
            // writes nothing.
            mCurrentStartHour = AccountSettingsController.get().getPeakTimeStartHourValue(mMailAccount.getPrimaryKey());
            mCurrentStartMins = AccountSettingsController.get().getPeakTimeStartMinValue(mMailAccount.getPrimaryKey());
            loadPeakTimeButton(mPeakStartTime, mCurrentStartHour, mCurrentStartMins);

        }

        mPeakEndTime = (Button) rootView.findViewById(R.id.peak_time_to_button);
        if(mPeakEndTime != null) {
            mPeakEndTime.setOnClickListener(this);

            // Same as the start time: the pending end time is loaded from stored settings.
            mCurrentEndHour = AccountSettingsController.get().getPeakTimeEndHourValue(mMailAccount.getPrimaryKey());
            mCurrentEndMins = AccountSettingsController.get().getPeakTimeEndMinValue(mMailAccount.getPrimaryKey());

            loadPeakTimeButton(mPeakEndTime, mCurrentEndHour, mCurrentEndMins);
        }
    }

    /**
     * Wires the off-peak interval row and loads the stored off-peak frequency into the summary and
     * mBeforeOffPeakTimeIndex.
     */
    private void initOffPeakSyncLayoutComponent(View rootView) {
        mOffPeakTimeSyncLayout = (LinearLayout) rootView.findViewById(R.id.off_peak_time_topGroup);
        mOffPeakTimeTitle = (TextView) rootView.findViewById(R.id.off_peak_time_sync_title);
        mOffPeakTimeSummary = (TextView) rootView.findViewById(R.id.off_peak_time_sync_summary);
        if(mOffPeakTimeSyncLayout != null && mOffPeakTimeSummary != null) {
            mOffPeakTimeSyncLayout.setOnClickListener(this);

            // set minimumHeight only for tabletMode
            if (SettingsBreadCrumb.get(getActivity()) != null) {
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        mContext.getResources().getInteger(R.integer.tablet_list_view_height),
                        mContext.getResources().getDisplayMetrics());
                mOffPeakTimeSyncLayout.setMinimumHeight(height);
            }

            RetrievalFrequency index = AccountSettingsController.get().getPeakTimeOffIndex(mMailAccount.getPrimaryKey());
            loadOffPeakTimesLayout(index);
        }
    }

    /**
     * Shows the roaming row and loads its stored value, except on Wi-Fi-only tablets, where the
     * row is hidden.
     */
    private void initWhenRoamingLayoutComponent(View rootView) {
        mWhenRoamingCategory = (TextView) rootView.findViewById(R.id.roaming_category);
        mWhenRoamingTitle = (TextView) rootView.findViewById(R.id.when_roaming_title);
        mWhenRoamingLayout = (LinearLayout) rootView.findViewById(R.id.when_roaming_topGroup);
        mWhenRoamingSummary = (TextView) rootView.findViewById(R.id.when_roaming_summary);

        if (mWhenRoamingCategory != null && mWhenRoamingLayout != null && mWhenRoamingSummary != null) {
            // Only tablets check for Wi-Fi only; on phones the row is always shown.
            if(Util.isTabletMode()) {
                // Tablet mode
                if (NetworkUtil.isWifiOnly(GlobalEnvironment.getApplicationContext())) {
                    mWhenRoamingCategory.setVisibility(View.GONE);
                    mWhenRoamingLayout.setVisibility(View.GONE);
                    // Nulling the field makes onSaveInstanceState, restoreSavedInstance and
                    // checkStatusForMenu skip roaming. mBeforeRoamingValue stays null, so
                    // updateRoamingIndex writes nothing.
                    mWhenRoamingLayout = null;
                } else {
                    mWhenRoamingCategory.setVisibility(View.VISIBLE);
                    mWhenRoamingLayout.setVisibility(View.VISIBLE);
                    mWhenRoamingLayout.setOnClickListener(this);

                    // set minimumHeight only for tabletMode
                    if (SettingsBreadCrumb.get(getActivity()) != null) {
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                mContext.getResources().getInteger(R.integer.tablet_list_view_height),
                                mContext.getResources().getDisplayMetrics());
                        mWhenRoamingLayout.setMinimumHeight(height);
                    }

                    // Pending roaming value starts as the stored one.
                    mBeforeRoamingValue = AccountSettingsController.get().getRoamingValue(mMailAccount.getPrimaryKey());
                    loadRoamingLayout(mBeforeRoamingValue);
                }
            }else {
                // Phone mode
                mWhenRoamingCategory.setVisibility(View.VISIBLE);
                // Phone branch: same as the tablet branch that shows the row, without the
                // Wi-Fi-only check.
                mWhenRoamingLayout.setVisibility(View.VISIBLE);
                mWhenRoamingLayout.setOnClickListener(this);

                // set minimumHeight only for tabletMode
                if (SettingsBreadCrumb.get(getActivity()) != null) {
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            mContext.getResources().getInteger(R.integer.tablet_list_view_height),
                            mContext.getResources().getDisplayMetrics());
                    mWhenRoamingLayout.setMinimumHeight(height);
                }

                // Pending roaming value starts as the stored one, as in the tablet branch.
                mBeforeRoamingValue = AccountSettingsController.get().getRoamingValue(mMailAccount.getPrimaryKey());
                loadRoamingLayout(mBeforeRoamingValue);
            }
        }
    }

    // Calculation button size : (ScreenWidth - (2x padding + 6x margin)) / (the number of button)
    private void adjustDayButtonSize() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int paddingWidth = mContext.getResources().getDimensionPixelSize(R.dimen.settings_schedule_daypicker_toggle_horizontal_padding);
        int marginWidth = mContext.getResources().getDimensionPixelSize(R.dimen.settings_schedule_daypicker_button_margin);
        // Uses the shorter screen side, so the button size does not grow in landscape.
        int screenWidth = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;

        // Worked example: a width of 1080 px, padding of 32 px and margin of 8 px give (1080 - (64
        // + 48)) / 7 = 968 / 7 = 138 px, since integer division drops the remainder.
        int buttonWidth = (screenWidth - ((paddingWidth * 2) + (marginWidth * 6))) / SEVEN_DAYS;
        // The first child's LayoutParams object is changed and then set on every child, so all
        // seven buttons share one params instance.
        ViewGroup.LayoutParams buttonLayout = ((ToggleButton) mDaysOfWeekButtonGroup.getChildAt(0)).getLayoutParams();
        buttonLayout.width = buttonWidth;
        buttonLayout.height = buttonWidth;

        for (int i = 0; i < SEVEN_DAYS; i++) {
            if (mDaysOfWeekButtonGroup.getChildAt(i) != null) {
                mDaysOfWeekButtonGroup.getChildAt(i).setLayoutParams(buttonLayout);
            }
        }
    }

    /**
     * Order of the init calls: peak times, peak days, off-peak interval, roaming, then the Save
     * and Cancel buttons.
     */
    private void initLayoutComponent(View rootView) {
        // Initialize Peak Time
        initPeakTimeLayoutComponent(rootView);

        // Initialize Peak Day
        initPeakDayLayoutComponent(rootView);

        // Initialize Off Peak Time
        initOffPeakSyncLayoutComponent(rootView);

        // Initialize When Roaming
        initWhenRoamingLayoutComponent(rootView);

        mCancelButton = (Button) rootView.findViewById(R.id.sync_schedule_btn_cancel);
        if(mCancelButton != null) {
            mCancelButton.setOnClickListener(this);
        }

        mSaveButton = (Button) rootView.findViewById(R.id.sync_schedule_btn_save);
        if(mSaveButton != null) {
            mSaveButton.setOnClickListener(this);
        }
    }

    /**
     * Chooses the controller's interval check by account type: EAS accounts use
     * checkIntervalForEAS and every other type uses checkIntervalForOther.
     */
    private void showIntervalIndexLog() {
        if (mMailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            mUpdateScheduleController.checkIntervalForEAS(mMailAccount);
        } else {
            mUpdateScheduleController.checkIntervalForOther(mMailAccount);
        }
    }

    /**
     * Sets the pending in-peak choice and shows its localized text. It does nothing until the
     * summary view exists, and it needs a non-null frequency.
     */
    private void loadInPeakTimesLayout(RetrievalFrequency retrievalType) {
        if(mPeakTimeSummary != null) {
            LGEmailLog.i("SyncScheduleFragment :: loadInPeakTimesLayout() => mBeforePeakTimeIndex : " + mBeforePeakTimeIndex + " /// inputValue : " + retrievalType.getIndex());
            mBeforePeakTimeIndex = retrievalType;
            String title = retrievalType.toString(mContext);
            mPeakTimeSummary.setText(title);
        }
    }

    /**
     * Off-peak counterpart of loadInPeakTimesLayout: it sets mBeforeOffPeakTimeIndex and the
     * summary text.
     */
    private void loadOffPeakTimesLayout(RetrievalFrequency retrievalType) {
        if(mOffPeakTimeSummary != null) {
            LGEmailLog.i("SyncScheduleFragment :: loadOffPeakTimesLayout() => mBeforeOffPeakTimeIndex : " + mBeforeOffPeakTimeIndex + " /// inputValue : " + retrievalType.getIndex());
            mBeforeOffPeakTimeIndex = retrievalType;
            String title = retrievalType.toString(mContext);
            mOffPeakTimeSummary.setText(title);
        }
    }

    /**
     * Shows a time on a button by turning hour and minute into milliseconds since midnight and
     * formatting that as a GMT time, then sets a spoken description of the form start or end
     * label, comma, time.
     */
    private void loadPeakTimeButton(Button button, int startHour, int startMin) {
        if (button == null || startHour < 0 || startMin < 0) return;

        // Worked example: 9:30 gives 9 × 3,600,000 = 32,400,000 plus 30 × 60,000 = 1,800,000, for
        // 34,200,000 ms, which formats as 9:30 in the user's 12- or 24-hour style.
        startHour *= 60 * 60 * 1000;
        startMin *= 60 * 1000;

        LGEmailLog.d("[NewRoaming][UpdateSchedule]::------>loadPeakTimeStartPreference():: startHour : " + startHour + " ////  startMin : " + startMin);
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::------>loadPeakTimeStartPreference():: getTimeFormat(mContext).format(startHour + startMin) : " + getTimeFormat(mContext).format(startHour + startMin));
        String time = String.valueOf(getTimeFormat(mContext).format(startHour + startMin));
        button.setText(time);
        String contentDesc;
        // The start or end label is chosen by the button's id, so the description fits whichever
        // button is passed in.
        contentDesc = (button.getId() == R.id.peak_time_from_button)
                ? GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_start_time_NORMAL) + ", " + time
                : GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_end_time_NORMAL) + ", " + time;
        button.setContentDescription(contentDesc);
    }

    /**
     * Builds the peak-day bitmask from the checked toggles: Monday 64, Tuesday 32, Wednesday 16,
     * Thursday 8, Friday 4, Saturday 2 and Sunday 128. For example, Monday to Friday checked gives
     * 64 + 32 + 16 + 8 + 4 = 124.
     */
    public int getPeakDayValue() {
        int peakDay = 0;
        ToggleButton btn;
        int dayButtonCnt = mDaysOfWeekButtonGroup.getChildCount();

        for (int index = 0; index < dayButtonCnt; index++) {
            btn = (ToggleButton) mDaysOfWeekButtonGroup.getChildAt(index);
            // Stops at the first missing child instead of skipping it.
            if (btn == null) {
                break;
            }
            if (btn.isChecked()) {
                if (R.id.eas_btn_mon == btn.getId()) { //monday
                    peakDay |= 64;
                } else if (R.id.eas_btn_tue == btn.getId()) { //tues
                    peakDay |= 32;
                } else if (R.id.eas_btn_wed == btn.getId()) { //wednes
                    peakDay |= 16;
                } else if (R.id.eas_btn_thu == btn.getId()) { //thursday
                    peakDay |= 8;
                } else if (R.id.eas_btn_fri == btn.getId()) { //friday
                    peakDay |= 4;
                } else if (R.id.eas_btn_sat == btn.getId()) { //saturday
                    peakDay |= 2;
                } else if (R.id.eas_btn_sun == btn.getId()) { //sunday
                    peakDay |= 128;
                }
            }
        }
        return peakDay;
    }

    /**
     * Reverse of getPeakDayValue: each button is checked when its bit is set in inputValue. A
     * button with an unknown id is always unchecked. For example, 130 (128 + 2) checks Sunday and
     * Saturday only.
     */
    private void setDayOfWeek(int inputValue) {
        ToggleButton btn;
        boolean isChecked;
        int dayButtonCnt = mDaysOfWeekButtonGroup.getChildCount();

        for (int index = 0; index < dayButtonCnt; index++) {
            btn = (ToggleButton) mDaysOfWeekButtonGroup.getChildAt(index);
            isChecked = false;
            if (R.id.eas_btn_mon == btn.getId()) {
                isChecked = (inputValue & 64) != 0;
            } else if (R.id.eas_btn_tue == btn.getId()) {
                isChecked = (inputValue & 32) != 0;
            } else if (R.id.eas_btn_wed == btn.getId()) {
                isChecked = (inputValue & 16) != 0;
            } else if (R.id.eas_btn_thu == btn.getId()) {
                isChecked = (inputValue & 8) != 0;
            } else if (R.id.eas_btn_fri == btn.getId()) {
                isChecked = (inputValue & 4) != 0;
            } else if (R.id.eas_btn_sat == btn.getId()) {
                isChecked = (inputValue & 2) != 0;
            } else if (R.id.eas_btn_sun == btn.getId()) {
                isChecked = (inputValue & 128) != 0;
            }
            btn.setChecked(isChecked);
        }
    }

    /**
     * Gives every day toggle a click sound on API 21 and below, and an accessibility description
     * made of the day name and its selected state.
     */
    private void setToggleButtonsListerner() {
        if (mDaysOfWeekButtonGroup != null) {
            int dayButtonCnt = mDaysOfWeekButtonGroup.getChildCount();
            for (int i = 0; i < dayButtonCnt; i++) {
                ToggleButton toggleButton = (ToggleButton) mDaysOfWeekButtonGroup.getChildAt(i);
                if (toggleButton != null) {
                    toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                compoundButton.playSoundEffect(SoundEffectConstants.CLICK);
                            }
                        }
                    });

                    toggleButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                        @Override
                        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                            super.onInitializeAccessibilityEvent(host, event);
                            StringBuilder builder = new StringBuilder();
                            switch (host.getId()) {
                                case R.id.eas_btn_sun:
                                    builder.append(getString(R.string.sp_sunday_NORMAL));
                                    break;
                                case R.id.eas_btn_mon:
                                    builder.append(getString(R.string.sp_monday_NORMAL));
                                    break;
                                case R.id.eas_btn_tue:
                                    builder.append(getString(R.string.sp_tuesday_NORMAL));
                                    break;
                                case R.id.eas_btn_wed:
                                    builder.append(getString(R.string.sp_wednesday_NORMAL));
                                    break;
                                case R.id.eas_btn_thu:
                                    builder.append(getString(R.string.sp_thursday_NORMAL));
                                    break;
                                case R.id.eas_btn_fri:
                                    builder.append(getString(R.string.sp_friday_NORMAL));
                                    break;
                                case R.id.eas_btn_sat:
                                    builder.append(getString(R.string.sp_saturday_NORMAL));
                                    break;
                                default:
                                    break;
                            }
                            // The day name and the state text are joined with " ," before the
                            // event's description is set.
                            builder.append(" ,");
                            if (host instanceof CompoundButton) {
                                builder.append(((CompoundButton) host).isChecked() ?
                                        mContext.getResources().getString(R.string.accessibility_compound_button_selected)
                                        : mContext.getResources().getString(R.string.accessibility_compound_button_unselected));
                            }
                            event.setContentDescription(builder.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the roaming entry at the value's index. It does nothing when the summary view, the
     * entry array or the value is missing.
     */
    private void loadRoamingLayout(WhenRoamingType roamingType) {
        if(mWhenRoamingSummary != null && mRoamingEntries != null && roamingType != null) {
            LGEmailLog.i("SyncScheduleFragment :: loadRoamingLayout() => mPrimaryKey : " + mMailAccount.getPrimaryKey() + " /// roamingType : " + roamingType);
            int valueRoamingIndex = roamingType.getIndex();
            mWhenRoamingSummary.setText(mRoamingEntries[valueRoamingIndex]);
        }
    }

    /**
     * Uses the user's 12- or 24-hour time pattern with the time zone fixed to GMT. A local zone
     * would shift the milliseconds-since-midnight value, so 9:30 would show as 18:30 at UTC+9.
     */
    public java.text.DateFormat getTimeFormat(Context context) {
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));

        return timeFormat;
    }

    private void saveData() {
        // Separate if statements make every updater run, so each changed value is written even
        // when an earlier one already returned true; combining them with || would skip the later
        // writes.
        boolean setUpdateScheduleAlarm = false;
        // update peakday button
        if (updatePeakDayButton()) setUpdateScheduleAlarm = true;

        // update peak times button
        if (updatePeakTimes()) setUpdateScheduleAlarm = true;

        // update peaktime off peaktime index
        if (updatePeakIntervalIndex()) setUpdateScheduleAlarm = true;

        // update roaming index
        if (updateRoamingIndex()) setUpdateScheduleAlarm = true;

        LGEmailLog.d(TAG + "[UpdateSchedule][UI] savePreferences :: accountId : " + mMailAccount.getPrimaryKey() + " : mailAddress : " + mMailAccount.getMailAddress() + " ::: setUpdateScheduleAlarm : " + setUpdateScheduleAlarm);

        // The update schedule is restarted only when at least one stored value changed. The log
        // line names the two flags resetUSAlarm (true) and isAddAccount (false).
        if (setUpdateScheduleAlarm) {
            LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = " + mMailAccount.getPrimaryKey() +
                    " / mailAddress = " + mMailAccount.getMailAddress() + " / type = " + mMailAccount.getAccountType() +
                    " :: from - UpdateScheduleUI  / resetUSAlarm = true / isAddAccount = " + false);

            UpdateScheduleController.get().startUpdateSchedule(mMailAccount, true, false);
        }
    }



    /**
     * Writes the toggles' bitmask when it differs from the stored one, and returns true when it
     * wrote. It is skipped when the day group was never inflated.
     */
    private boolean updatePeakDayButton() {
        boolean setUpdateScheduleAlarm = false;
        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakDay :: accountId : " + mMailAccount.getPrimaryKey());

        if (mDaysOfWeekButtonGroup != null) {
            int beforePeakDayVal = AccountSettingsController.get().getPeakDayValue(mMailAccount.getPrimaryKey());
            int newPeakDayVal = getPeakDayValue();
            SettingsUtil.showPeakDayLog(newPeakDayVal);
            LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakDay :: accountId : " + mMailAccount.getPrimaryKey() + " ::: beforePeakDay : " + beforePeakDayVal + " :: newPeakDay : " + newPeakDayVal);
            if (newPeakDayVal != beforePeakDayVal) {
                AccountSettingsController.get().setPeakDayValue(mMailAccount.getPrimaryKey(), newPeakDayVal);
                setUpdateScheduleAlarm = true;
            }
        }

        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakDay :: accountId : " + mMailAccount.getPrimaryKey() + " ::: shouldUpdateAlarm : " + setUpdateScheduleAlarm);
        return setUpdateScheduleAlarm;
    }

    /**
     * Compares each of the four pending time parts with its stored value and writes only the parts
     * that differ, so changing just the end minute writes one value.
     */
    private boolean updatePeakTimes() {
        boolean setUpdateScheduleAlarm = false;

        int beforeStartHour = AccountSettingsController.get().getPeakTimeStartHourValue(mMailAccount.getPrimaryKey());
        int beforeStartMins = AccountSettingsController.get().getPeakTimeStartMinValue(mMailAccount.getPrimaryKey());
        int beforeEndHour = AccountSettingsController.get().getPeakTimeEndHourValue(mMailAccount.getPrimaryKey());
        int beforeEndMins = AccountSettingsController.get().getPeakTimeEndMinValue(mMailAccount.getPrimaryKey());
        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakTimes :: accountId : " + mMailAccount.getPrimaryKey() + " ::: beforeStartTime : " + beforeStartHour + ":" + beforeStartMins + " :: beforeEndTime : " + beforeEndHour + ":" + beforeEndMins );
        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakTimes :: accountId : " + mMailAccount.getPrimaryKey() + " ::: newStartTime : " + mCurrentStartHour + ":" +  mCurrentStartMins + " :: newEndTime : " + mCurrentEndHour + ":" + mCurrentEndMins  );
        if (mCurrentStartHour != beforeStartHour) {
            AccountSettingsController.get().setPeakTimeStartHourValue(mMailAccount.getPrimaryKey(), mCurrentStartHour);
            setUpdateScheduleAlarm = true;
        }

        if (mCurrentStartMins != beforeStartMins) {
            AccountSettingsController.get().setPeakTimeStartMinValue(mMailAccount.getPrimaryKey(), mCurrentStartMins);
            setUpdateScheduleAlarm = true;
        }

        if (mCurrentEndHour != beforeEndHour) {
            AccountSettingsController.get().setPeakTimeEndHourValue(mMailAccount.getPrimaryKey(), mCurrentEndHour);
            setUpdateScheduleAlarm = true;
        }

        if (mCurrentEndMins != beforeEndMins) {
            AccountSettingsController.get().setPeakTimeEndMinValue(mMailAccount.getPrimaryKey(), mCurrentEndMins);
            setUpdateScheduleAlarm = true;
        }

        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakTimes :: accountId : " + mMailAccount.getPrimaryKey() + " ::: shouldUpdateAlarm : " + setUpdateScheduleAlarm);
        return setUpdateScheduleAlarm;
    }

    /**
     * Enum identity decides whether the pending in-peak or off-peak choice differs from the stored
     * one. Each write also sends a feature log with the new index.
     */
    private boolean updatePeakIntervalIndex() {
        boolean setUpdateScheduleAlarm = false;
        RetrievalFrequency beforeInPeakVal = AccountSettingsController.get().getPeakTimeInIndex(mMailAccount.getPrimaryKey());
        RetrievalFrequency beforeOffPeakVal = AccountSettingsController.get().getPeakTimeOffIndex(mMailAccount.getPrimaryKey());
        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakInterval :: accountId : " + mMailAccount.getPrimaryKey() + " ::: beforeInPeak : " + mBeforePeakTimeIndex + " :: beforeOffPeak : " + mBeforeOffPeakTimeIndex + " ::: newInPeak : " + beforeInPeakVal + " :: newOffPeak : " + beforeOffPeakVal);
        if (mBeforePeakTimeIndex != null && beforeInPeakVal != mBeforePeakTimeIndex) {
            AccountSettingsController.get().setPeakTimeInIndex(mMailAccount.getPrimaryKey(), mBeforePeakTimeIndex);
            FeatureLoggingUtil.sendMLTLog("Email_PeakTimeSync", mBeforePeakTimeIndex.getIndex());
            setUpdateScheduleAlarm = true;
        }

        if (mBeforeOffPeakTimeIndex != null && beforeOffPeakVal != mBeforeOffPeakTimeIndex) {
            AccountSettingsController.get().setPeakTimeOffIndex(mMailAccount.getPrimaryKey(), mBeforeOffPeakTimeIndex);
            FeatureLoggingUtil.sendMLTLog("Email_OffPeakSync", mBeforeOffPeakTimeIndex.getIndex());
            setUpdateScheduleAlarm = true;
        }

        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updatePeakInterval :: accountId : " + mMailAccount.getPrimaryKey() + " ::: shouldUpdateAlarm : " + setUpdateScheduleAlarm);
        return setUpdateScheduleAlarm;
    }

    /**
     * Writes the pending roaming choice when both it and the stored value are known and they
     * differ.
     */
    private boolean updateRoamingIndex() {
        boolean setUpdateScheduleAlarm = false;

        WhenRoamingType prefRoamingVal = AccountSettingsController.get().getRoamingValue(mMailAccount.getPrimaryKey());
        WhenRoamingType currentRoamingVal = mBeforeRoamingValue;

        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updateRoamingIndex :: accountId : " + mMailAccount.getPrimaryKey() + " ::: prefRoamingVal : " + prefRoamingVal + " :: currentRoamingVal : " + currentRoamingVal);
        if (prefRoamingVal != null && currentRoamingVal != null && prefRoamingVal != currentRoamingVal) {
            WhenRoamingType saveRoamingVal = null;

            // Only SyncManually and UseCurrentSettings are written; any other value leaves
            // saveRoamingVal null, so nothing is saved and no reschedule is requested.
            switch (currentRoamingVal) {
                case SyncManually:
                    saveRoamingVal = WhenRoamingType.SyncManually;
                    break;
                case UseCurrentSettings:
                    saveRoamingVal = WhenRoamingType.UseCurrentSettings;
                    break;
            }

            LGEmailLog.d(TAG + "[UpdateSchedule][UI] updateRoamingIndex :: accountId : " + mMailAccount.getPrimaryKey() + " ::: save Roaming Value : " + saveRoamingVal);
            if (saveRoamingVal != null) {
                AccountSettingsController.get().setRoamingValue(mMailAccount.getPrimaryKey(), saveRoamingVal);
                setUpdateScheduleAlarm = true;
            }
        }

        LGEmailLog.d(TAG + "[UpdateSchedule][UI] updateRoamingIndex :: accountId : " + mMailAccount.getPrimaryKey() + " ::: shouldUpdateAlarm : " + setUpdateScheduleAlarm);
        return setUpdateScheduleAlarm;
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        LGEmailLog.d("SyncScheduleFragment onClick -- view.getId() = " + view_id);
        switch (view_id) {
            case R.id.peak_time_from_button:
                // Opens the picker at the pending start time. isStartTime tells the result which
                // pair of fields to update.
                getPeakTimeFromPickerDialog(mPeakStartTime, mCurrentStartHour, mCurrentStartMins, true);
                break;
            case R.id.peak_time_to_button:
                getPeakTimeFromPickerDialog(mPeakEndTime, mCurrentEndHour, mCurrentEndMins, false);
                break;
            case R.id.peak_time_topGroup:
                // Interval rows open their dialogs only while update scheduling is available;
                // otherwise the click does nothing.
                if (mIsAvailableUpdateSchedule) {
                    showUpdateScheduleDialog(POPUP_TYPE_IN_PEAK_TIMES);
                }
                break;
            case R.id.off_peak_time_topGroup:
                if (mIsAvailableUpdateSchedule) {
                    showUpdateScheduleDialog(POPUP_TYPE_OFF_PEAK_TIMES);
                }
                break;
            case R.id.when_roaming_topGroup:
                // The roaming row ignores clicks while a roaming policy applies.
                if (!mIsRoamingPolicy) {
                    showRoamingDialog();
                }
                break;

            case R.id.sync_schedule_btn_save:
                // Save writes and reschedules, then pops. Cancel only pops, so pending edits are
                // dropped because nothing was written before.
                saveData();
                mSyncScheduleFragmentCallback.onPopBackStackImmediateInMultiPane();
                break;
            case R.id.sync_schedule_btn_cancel:
                mSyncScheduleFragmentCallback.onPopBackStackImmediateInMultiPane();
                break;
        }
    }

    /**
     * Returns the first position whose entry equals the summary text, or 0 when nothing matches,
     * so the first entry is pre-selected.
     */
    private int getListIndexFromSummary(CharSequence[] list, String summaryStr) {
        if (list != null) {
            for(int index = 0 ; index < mPeakIntervalEntries.length ; index ++) {
                if(list[index].equals(summaryStr)) {
                    LGEmailLog.d("[UPDATE_SCHEDULE]value : " + index);
                    return index;
                }
            }
        }

        LGEmailLog.d("[UPDATE_SCHEDULE] no list string!!! value : " + 0);
        return 0;
    }

    /**
     * Builds and shows the single-choice interval dialog for the in-peak or off-peak row. It
     * records the dialog type for recreation, pre-selects the entry matching the row's current
     * summary, and applies or warns on selection.
     */
    private void showUpdateScheduleDialog(String type) {
        if (mPeakIntervalEntries == null || type == null) return;
        // getStringArray returned a String array, so this cast of the stored CharSequence array
        // succeeds.
        final String[] items = (String[]) mPeakIntervalEntries;
        String summary = "";
        String menu_name = "";

        LGEmailLog.d("[devAUPDATE_SCHEDULE]mBeforePeakTimeIndex :: " + mBeforePeakTimeIndex + "  ///  mBeforeOffPeakTimeIndex :: " + mBeforeOffPeakTimeIndex);

        // Any type other than the in-peak tag is handled as off-peak.
        if(type.equals(POPUP_TYPE_IN_PEAK_TIMES)) {
            mDialogType = POPUP_TYPE_IN_PEAK_TIMES;

            summary = mPeakTimeSummary.getText().toString();
            mCurrentListIndex = getListIndexFromSummary(mPeakIntervalEntries, summary);
            menu_name = mContext.getResources().getString(R.string.sp_peak_time_sync_interval);
            LGEmailLog.d("[devAUPDATE_SCHEDULE]" + "mInPeakTimes_summary :: " + mPeakTimeSummary.getText().toString() + " /// prefIndex : " + mCurrentListIndex);
        } else {
            mDialogType = POPUP_TYPE_OFF_PEAK_TIMES;

            summary = mOffPeakTimeSummary.getText().toString();
            mCurrentListIndex = getListIndexFromSummary(mPeakIntervalEntries, summary);
            menu_name = mContext.getResources().getString(R.string.sp_off_peak_time_sync_interval);
            LGEmailLog.d("[devAUPDATE_SCHEDULE]" + "mOffPeakTimes_summary :: " + mOffPeakTimeSummary.getText().toString() + " /// prefIndex : " + mCurrentListIndex);
        }

        LGEmailLog.d("[devAUPDATE_SCHEDULE][check index] update summary :: mCurrentListIndex = " + mCurrentListIndex);

        // Rebuilt on every open, because the entries were chosen per account and operator and
        // positions must line up with this list.
        mPeakIntervalIndexValueList = getIndexValueFromString(items);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStringPush = mContext.getResources().getString(R.string.sync_eas_as_new_emails_arrive);
        mStringMaunal = mContext.getResources().getString(R.string.sp_STR_MANUAL_NORMAL);

        // getView inflates a new row for every position instead of reusing convertView, and limits
        // the text to one line.
        mCustomAdapter = new ArrayAdapter<String>(mContext,
                R.layout.select_dialog_singlechoice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = mInflater.inflate( R.layout.select_dialog_singlechoice,
                        parent, false);
                TextView textView = (TextView) view
                        .findViewById(android.R.id.text1);
                String text = getItem(position);
                textView.setText(text);
                textView.setMaxLines(1);
                // Only timed intervals get a spoken description, taken from a matching longer
                // string. A timed entry that matches none of the eight labels gets an empty
                // description.
                if(!text.equalsIgnoreCase(mStringPush) && !text.equalsIgnoreCase(mStringMaunal)) {
                    String contentDescStr = "";
                    if(text.equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_5min))) {
                        contentDescStr = mContext.getResources().getString(R.string.menuInterval2);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_10min))) {
                        contentDescStr = mContext.getResources().getString(R.string.menuInterval3);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_15min))) {
                        contentDescStr = mContext.getResources().getString(R.string.menuInterval4);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_30min))) {
                        contentDescStr = mContext.getResources().getString(R.string.menuInterval5);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_retrieve_interval_1h_SHORT))) {
                        contentDescStr = mContext.getResources().getString(R.string.menuInterval6);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_retrieve_interval_2h_SHORT))) {
                        contentDescStr = mContext.getResources().getString(R.string.FreQuency_2Hours);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_retrieve_interval_4h_SHORT))) {
                        contentDescStr = mContext.getResources().getString(R.string.FreQuency_4Hours);
                    }
                    else if(text.equals(mContext.getResources().getString(R.string.sp_retrieve_interval_8h_SHORT))) {
                        contentDescStr = mContext.getResources().getString(R.string.FreQuency_8Hours);
                    }
                    LGEmailLog.d("[UPDATE_SCHEDULE] contentDescStr : " + contentDescStr );
                    view.setContentDescription(contentDescStr);
                }
                return view;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(menu_name);
        builder.setSingleChoiceItems(mCustomAdapter, mCurrentListIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                dialog.dismiss();
                LGEmailLog.d("[UPDATE_SCHEDULE][check index] onClick1 :: index = " + index + " / mCurrentListIndex = " + mCurrentListIndex );
                // While the menu is locked the click only dismisses the dialog, and it returns
                // before mDialogType and mCustomAdapter are reset.
                if(SettingsUtil.sMenuLocked) {
                    LGEmailLog.w("[UPDATE_SCHEDULE][check index] isMenuLocked..");
                    return;
                }

                SettingsUtil.startClickHoldingTimer();
                // map the list position to the frequency index
                int value = mPeakIntervalIndexValueList.get(index);
                RetrievalFrequency retrieval = RetrievalFrequency.indexToEnumType(value);

                // Converts the pre-selected position into that entry's frequency index, so the
                // next checks can compare it with Frequency_None's index.
                mCurrentListIndex = mPeakIntervalIndexValueList.get(mCurrentListIndex);
                LGEmailLog.d("[UPDATE_SCHEDULE][check index] onClick2 :: index = " + value + " / mCurrentListIndex = " + mCurrentListIndex );
                LGEmailLog.d("[UPDATE_SCHEDULE]" + " onClick :: mPeakIntervalIndexValueList = " + String.valueOf(mPeakIntervalIndexValueList));

                if(mDialogType.equals(POPUP_TYPE_IN_PEAK_TIMES)) {
                    // Tapping the already pending value does nothing.
                    if (mBeforePeakTimeIndex != retrieval){
                        // On Wi-Fi-only devices roaming never applies, so the choice is taken
                        // directly.
                        if (NetworkUtil.isWifiOnly(mContext)) {
                            loadInPeakTimesLayout(retrieval);
                        } else {
                            LGEmailLog.d("[devAUPDATE_SCHEDULE]" + "InPeak_mCurrentListIndex :: " + mCurrentListIndex);
                            // Moving from manual to any automatic interval while roaming shows a
                            // warning first. The new value reaches the layout only if the warning
                            // dialog calls onChangeValue.
                            if (NetworkUtil.isRoaming(mContext)
                                    && mCurrentListIndex == RetrievalFrequency.Frequency_None.getIndex()
                                    && retrieval != RetrievalFrequency.Frequency_None) {
                                showRetrieveIntervalChangeAlertDialog("in_peak_time_change_warning", value);
                            } else {
                                loadInPeakTimesLayout(retrieval);
                            }
                        }
                    }
                } else {
                    if (mBeforeOffPeakTimeIndex != retrieval){
                        if (NetworkUtil.isWifiOnly(mContext)) {
                            loadOffPeakTimesLayout(retrieval);
                        } else {
                            LGEmailLog.d("[UPDATE_SCHEDULE] OffPeak_mCurrentListIndex :: " + mCurrentListIndex);

                            if (NetworkUtil.isRoaming(mContext)
                                    && mCurrentListIndex == RetrievalFrequency.Frequency_None.getIndex()
                                    && retrieval != RetrievalFrequency.Frequency_None) {
                                showRetrieveIntervalChangeAlertDialog("in_off_peak_time_change_warning", value);
                            } else {
                                loadOffPeakTimesLayout(retrieval);
                            }
                        }
                    }
                }

                // Clearing both fields keeps onResume from reopening the dialog after it has
                // closed.
                mDialogType = "";
                mCustomAdapter = null;
            }
        });
        // Cancel dismisses through the shared static dialog field and clears the reopen markers.
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sSelectDialog.dismiss();
                mDialogType = "";
                mCustomAdapter = null;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialogType = "";
                mCustomAdapter = null;
            }
        });

        sSelectDialog = builder.create();
        sSelectDialog.show();
    }

    /**
     * Maps each entry's display text to a RetrievalFrequency index by comparing it with ten known
     * strings. An entry matching none is skipped, so positions stay aligned with the dialog only
     * when every entry is recognized.
     */
    private ArrayList<Integer> getIndexValueFromString(final String[] items) {
        ArrayList<Integer> lists = new ArrayList<Integer>();

        for(int index = 0; index < items.length; index++) {
            if(items[index].equals(mContext.getResources().getString(R.string.sync_eas_as_new_emails_arrive))) {
                lists.add(RetrievalFrequency.Frequency_Arrived.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_STR_MANUAL_NORMAL))) {
                lists.add(RetrievalFrequency.Frequency_None.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_5min))) {
                lists.add(RetrievalFrequency.FreQuency_5Mins.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_10min))) {
                lists.add(RetrievalFrequency.FreQuency_10Mins.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_15min))) {
                lists.add(RetrievalFrequency.FreQuency_15Mins.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_sp_set_friquency_NORMAL_30min))) {
                lists.add(RetrievalFrequency.FreQuency_30Mins.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_retrieve_interval_1h_SHORT))) {
                lists.add(RetrievalFrequency.FreQuency_60Mins.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_retrieve_interval_2h_SHORT))) {
                lists.add(RetrievalFrequency.FreQuency_2Hours.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_retrieve_interval_4h_SHORT))) {
                lists.add(RetrievalFrequency.FreQuency_4Hours.getIndex());
            }
            else if(items[index].equals(mContext.getResources().getString(R.string.sp_retrieve_interval_8h_SHORT))) {
                lists.add(RetrievalFrequency.FreQuency_8Hours.getIndex());
            }
        }
        LGEmailLog.d( TAG, "[getIndexValueFromString]" + "lists  : " + lists.toString() );

        return lists;
    }

    /**
     * Shows the warning dialog with warningType as both its kind and its fragment tag. This
     * fragment is registered as its callback, so a confirmed value comes back to onChangeValue
     * with the same tag and index.
     */
    private void showRetrieveIntervalChangeAlertDialog(String warningType, int value) {
        RetrieveIntervalChangeAlertDialog retrieveRoamingAlertDialog
                = RetrieveIntervalChangeAlertDialog.newInstance(warningType, value);
        retrieveRoamingAlertDialog.setCallback(this);
        retrieveRoamingAlertDialog.show(getFragmentManager(), warningType);
    }

    /**
     * Builds and shows the single-choice roaming dialog, pre-selected at the pending roaming
     * value's index. A choice becomes pending, or goes through the roaming warning first.
     */
    private void showRoamingDialog() {
        if (mRoamingEntries == null) return;

        LGEmailLog.d("[devAUPDATE_SCHEDULE] mBeforeRoamingValue :: " + mBeforeRoamingValue);
        String title = mContext.getResources().getString(R.string.sp_txt_when_roaming);
        LGEmailLog.d("[devAUPDATE_SCHEDULE] mBeforeRoamingValue = " + mBeforeRoamingValue + " / index = " + mBeforeRoamingValue.getIndex());
        int prefIndex = mBeforeRoamingValue.getIndex();

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final String[] listItems = (String[]) mRoamingEntries;

        mCustomAdapter = new ArrayAdapter<String>(mContext,
                R.layout.select_dialog_singlechoice, listItems){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = mInflater.inflate(R.layout.select_dialog_singlechoice,
                        parent, false);
                TextView textView = (TextView) view
                        .findViewById(android.R.id.text1);
                // Rows get no spoken description beyond their text.
                textView.setText(getItem(position));
                textView.setMaxLines(1);

                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setSingleChoiceItems(mCustomAdapter, prefIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                dialog.dismiss();
                // The list position is read as a WhenRoamingType index, which relies on
                // mRoamingEntries following that index order.
                WhenRoamingType newValue = WhenRoamingType.indexToEnum(index);
                LGEmailLog.d("OnClickListener :: mBeforeRoamingValue = " + mBeforeRoamingValue + " / newValue = " + newValue);
                if (mBeforeRoamingValue != null && newValue != null) {
                    // Only a switch from SyncManually to UseCurrentSettings while roaming needs
                    // confirmation; any other choice becomes pending at once.
                    if (NetworkUtil.isRoaming(mContext)
                            && mBeforeRoamingValue == WhenRoamingType.SyncManually
                            && newValue == WhenRoamingType.UseCurrentSettings) {

                        showRetrieveIntervalChangeAlertDialog(
                                "roaming_change_warning", newValue.getIndex());

                    } else {
                        mBeforeRoamingValue = newValue;
                        loadRoamingLayout(mBeforeRoamingValue);
                    }
                }
                // This dialog never set mDialogType; both fields are cleared the same way as in
                // the interval dialog.
                mDialogType = "";
                mCustomAdapter = null;
            }
        });
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sSelectDialog.dismiss();
                mDialogType = "";
                mCustomAdapter = null;
            }
        });

        sSelectDialog = builder.create();
        sSelectDialog.show();
    }

    /**
     * Applies a value confirmed in the warning dialog. which is the tag given to
     * showRetrieveIntervalChangeAlertDialog and selects the in-peak, off-peak or roaming target,
     * and value is a frequency or roaming index.
     */
    @Override
    public void onChangeValue(String which, int value) {
        LGEmailLog.d("[UpdateSchedule]::------>onChangeValue() which : " + which + " ::: index : " + value);
        if (which == null) return;

        if (which.equals("in_peak_time_change_warning")) {
            loadInPeakTimesLayout(RetrievalFrequency.indexToEnumType(value));
        } else if (which.equals("in_off_peak_time_change_warning")) {
            loadOffPeakTimesLayout(RetrievalFrequency.indexToEnumType(value));
        } else if (which.equals("roaming_change_warning")) {
            mBeforeRoamingValue = WhenRoamingType.indexToEnum(value);
            loadRoamingLayout(mBeforeRoamingValue);
        }

        // Runs for every non-null tag, including one that matches none of the three, so the host
        // is told this fragment is current again after the warning dialog.
        mSyncScheduleFragmentCallback.onSetCurrentFragment(this);
    }

    /**
     * Refreshes the enabled state and summaries of the three rows from the current availability
     * and roaming policy. Each block runs only if its views exist.
     */
    private void checkStatusForMenu() {
        if (mMailAccount == null) return;

        WhenRoamingType roamingVal = AccountSettingsController.get().getRoamingValue(
                mMailAccount.getPrimaryKey());
        mIsAvailableUpdateSchedule = UpdateScheduleUtil.isAvailableUpdateSchedule(
                mMailAccount, true, roamingVal);
        mIsRoamingPolicy = UpdateScheduleUtil.isRoamingPolicy(mMailAccount);

        LGEmailLog.d("checkStatusForMenu:: mIsAvailableUpdateSchedule = " + mIsAvailableUpdateSchedule + " / mIsRoamingPolicy = " + mIsRoamingPolicy);

        if (mPeakTimeSyncLayout != null && mPeakTimeTitle != null && mPeakTimeSummary != null) {
            setBackgroundList(mPeakTimeSyncLayout, mIsAvailableUpdateSchedule);
            mPeakTimeTitle.setEnabled(mIsAvailableUpdateSchedule);
            mPeakTimeSummary.setEnabled(mIsAvailableUpdateSchedule);
            if(mIsAvailableUpdateSchedule) {
                loadInPeakTimesLayout(mBeforePeakTimeIndex);
            } else {
               // When scheduling is unavailable, only the text changes to the manual label.
               // mBeforePeakTimeIndex keeps its earlier value, and Save compares that value.
               mPeakTimeSummary.setText(RetrievalFrequency.Frequency_None.toString(mContext));
            }
        }

        if(mOffPeakTimeSyncLayout != null && mOffPeakTimeTitle != null && mOffPeakTimeSummary != null) {
            setBackgroundList(mOffPeakTimeSyncLayout, mIsAvailableUpdateSchedule);
            mOffPeakTimeTitle.setEnabled(mIsAvailableUpdateSchedule);
            mOffPeakTimeSummary.setEnabled(mIsAvailableUpdateSchedule);

            if(mIsAvailableUpdateSchedule) {
                loadOffPeakTimesLayout(mBeforeOffPeakTimeIndex);
            }else {
                mOffPeakTimeSummary.setText(RetrievalFrequency.Frequency_None.toString(mContext));
            }
        }

        if(mWhenRoamingLayout != null && mWhenRoamingTitle != null && mWhenRoamingSummary != null) {
            // The roaming row is enabled exactly when no roaming policy applies.
            setBackgroundList(mWhenRoamingLayout, !mIsRoamingPolicy);
            mWhenRoamingTitle.setEnabled(!mIsRoamingPolicy);
            mWhenRoamingSummary.setEnabled(!mIsRoamingPolicy);

            if(!mIsRoamingPolicy) {
                loadRoamingLayout(mBeforeRoamingValue);
            } else {
                // Under a roaming policy the row shows the manual-roaming text, and
                // mBeforeRoamingValue is not changed.
                mWhenRoamingSummary.setText(mContext.getString(R.string.menuroaming_manual));
            }
        }
    }

    /**
     * Only the layout's own enabled flag is set; title and summary are enabled separately by the
     * caller.
     */
    private void setBackgroundList(LinearLayout itemLayout, boolean isEnabled) {
        if(itemLayout != null) {
            itemLayout.setEnabled(isEnabled);
        }
    }

    /**
     * Opens a time picker preset to the given hour and minute on today's date. The picked time
     * becomes pending and is shown on the button; nothing is stored until Save.
     */
    private void getPeakTimeFromPickerDialog(final Button button, int hour, int min, final boolean isStartTime) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        TimePickerDialogWrapper dialog = TimePickerDialogWrapper.newInstance(getActivity(), c.getTime(), new TimePickerDialogWrapper.Callback() {
            @Override
            public void onTimeSet(int hour, int minute) {
                // Updates the pending fields first, then redraws the same button with the picked
                // time.
                setPeakTime(hour, minute, isStartTime);
                loadPeakTimeButton(button, hour, minute);
            }
        });
        dialog.show(getFragmentManager(), TimePickerDialogWrapper.class.getSimpleName());
    }

    /**
     * Chooses the start or end pair of pending fields; the values are written to storage only by
     * updatePeakTimes.
     */
    private void setPeakTime(int hour, int min, boolean isStartTime) {
        if (isStartTime) {
            mCurrentStartHour = hour;
            mCurrentStartMins = min;
        } else {
            mCurrentEndHour = hour;
            mCurrentEndMins = min;
        }
    }

    /**
     * No-op Callback used whenever no host callback is set, so navigation calls are simply
     * ignored.
     */
    private static class EmptyCallback implements Callback{
        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onPopBackStackImmediateInMultiPane() {}

        @Override
        public void onSetCurrentFragment(Fragment fragment) {}
    }

    /**
     * Implemented by the host to handle navigation requests from this screen.
     */
    public interface Callback{
        /**
         * Pops back stack in multi-pane mode.
         */
        void onPopBackStackImmediateInMultiPane();
        /**
         * Called after a value from the warning dialog has been applied, so the host can mark this
         * fragment as current again.
         */
        void onSetCurrentFragment(Fragment fragment);
    }
}
