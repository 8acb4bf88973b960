/*
 * Builds and drives the per-account settings screen: it inflates the preference XML, then removes
 * or wires each preference according to the account type and the mAvailalbeSettingsMenuHashMap
 * flags, and loads current values from AccountSettingsController, SecurityPolicy and the
 * notification channel. User edits arrive in onPreferenceChange and onPreferenceClick, which store
 * the value and then call the matching load method so the list and summary show what was actually
 * saved. Setup runs in onCreate (initPreferenceComponent) before onResume refreshes values
 * (loadPreferenceComponent), and every load method assumes its preference field is non-null. SMS
 * sync is asynchronous: a progress dialog is shown while an engine request runs, and
 * completeSyncSmsSetting finishes the change on the callback, on an immediate failure or when the
 * dialog hides.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.SmsController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.AlwaysCcBccType;
import com.lge.email.data.CalendarSyncAmountType;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.MessageFormatType;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.WhenRoamingType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.SettingSwitchPreference;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.settings.customDialog.ResetSettingOptionsAlertDialog;
import com.lge.email.ui.settings.customDialog.SettingSyncSmsProgressDialog;
import com.lge.email.ui.settings.richtextsignature.RichTextSignatureActivity;
import com.lge.email.util.AccountSyncSetting;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.CustomVibrateTypeUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.exchangecommon.provider.EasPolicy;

import java.util.ArrayList;

/**
 * Preference fields are non-null only while their preference is on screen; init methods null a
 * field whenever they remove its preference, and loadPreferenceComponent skips null fields.
 */
public class EachAccountSettingsFragment extends AccountSettingsFragment
        implements
            Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, IBasicEventForFragment,
            ResetSettingOptionsAlertDialog.IResetOptionsCallback, SettingSyncSmsProgressDialog.DialogCallback {

    /**
     * Created with the fragment and bound to the looper of the thread that built it; the sync
     * status observer posts its UI updates here.
     */
    private final Handler mHandler = new Handler();

    /**
     * Delay in milliseconds before startClickHoldingTimer puts the SMS switch back to the stored
     * value.
     */
    private final int CLICK_HOLDING_TIME = 500;

    private PreferenceCategory mDisplayNamesCategory;
    private PreferenceCategory mNotificationCategory;
    private PreferenceCategory mSyncSettingsCategory;
    private PreferenceCategory mDetailSettingsCategory;
    private PreferenceCategory mServerSettingsCategory;

    private EditTextPreference mAccountDisplayName;
    /**
     * Helper layouts found inside the name dialogs; they are passed to Util.setInputFilter and may
     * stay null when the dialog has not been created yet.
     */
    private HelperTextLayout mAccountDisplayNameLimit;
    private EditTextPreference mAccountMyName;
    private HelperTextLayout mAccountMyNameLimit;
    private SettingSwitchPreference mUseSignature;
    private SingleLineSummaryPreference mSignatureText;

    private SettingSwitchPreference mNotification;
    private Preference mNotificationSound;
    private SettingSwitchPreference mNotificationVibrate;

    private Preference mUpdateSchedule;
    private Preference mFolderToSync;
    private ListPreference mMailDaysToSync;
    private ListPreference mMessageSizeLimit;
    private SettingSwitchPreference mEmailSync;
    private SettingSwitchPreference mSmsSync;
    private CheckBoxPreference mNoteSync;

    private ListPreference mMaximumEmailsToShow;
    private ListPreference mMessageFormat;
    private ListPreference mAutoResendTimes;
    private SettingSwitchPreference mAutoDownAttach;
    private ListPreference mAlwaysCcBccMyself;
    private ListPreference mDeleteFromServer;
    private SettingSwitchPreference mCorporateDirectory;
    private ListPreference mCalendarEventsToSync;
    private Preference mOutOfOfficeSettings;
    private Preference mSecuritySetting;
    private Preference mEASServerPolicy;

    private Preference mIncomingServer;
    private Preference mOutgoingServer;
    private Preference mExchangeServerSettings;

    /**
     * Keeps the email and SMS sync switches in line with system sync settings while the screen is
     * resumed. The callback may arrive off the UI thread, so the switch changes are posted to
     * mHandler. Both switches are enabled only when system master sync is on and are forced
     * unchecked while it is off.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {

        @Override
        public void onStatusChanged(int which) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mEmailSync != null) {
                        // A fresh AccountSyncSetting is built from the mail address on every
                        // callback, so the checked state always comes from the current stored
                        // value.
                        String mailAddress = mCurrentAccount.getMailAddress();
                        AccountSyncSetting setting = new AccountSyncSetting(mailAddress);
                        mEmailSync.setEnabled(ContentResolver.getMasterSyncAutomatically());
                        if (mEmailSync.isEnabled()) {
                            mEmailSync.setChecked(setting.getAutoSyncEmail());
                        } else {
                            mEmailSync.setChecked(false);
                        }
                    }
                    if (mSmsSync != null) {
                        mSmsSync.setEnabled(ContentResolver.getMasterSyncAutomatically());
                        if (mSmsSync.isEnabled()) {
                            // The SMS switch shows the stored per-account SMS flag, not the system
                            // setting.
                            mSmsSync.setChecked(isSmsSync());
                        } else {
                            mSmsSync.setChecked(false);
                        }
                    }
                }
            });
        }
    };
    /**
     * Handle from addStatusChangeListener; it is set in onResume and given back in onPause.
     */
    private Object mStatusListenerHandle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.d("[lifecycle]onCreate()");
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.each_account_settings_preference);

        // A key below 1 is treated as an account that no longer exists.
        if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1) {
            ToastEx.showToast(mContext, mContext.getString(R.string.sp_this_account_not_exist),
                    Toast.LENGTH_SHORT);
            getActivity().finish();
            return;
        }

        // When this returns true, no preference fields are set up; onResume makes the same check
        // before loading values.
        if (checkPolicyAlertDialog()) {
            return;
        }

        initPreferenceComponent();

        // The retrieve date is only compared for non-POP accounts when leaving the screen
        final boolean isPop = mCurrentAccount.isPopAccount();
        if (isPop == false) {
            // Kept only for non-POP accounts; POP accounts are judged by inbox count instead when
            // leaving.
            mOldRetrieveDate = AccountSettingsController.get().getEmailRetrieveDate(
                    mCurrentAccount.getPrimaryKey());
        }

        // For EAS accounts, checkRemoveAccountDialog hides the remove-account dialog when the
        // account is still in the list with its EAS login complete.
        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            checkRemoveAccountDialog(mCurrentAccount.getPrimaryKey());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LGEmailLog.i("[lifecycle]onActivityCreated() :: parent");

    }

    @Override
    public void onResume() {
        super.onResume();
        LGEmailLog.i("[lifecycle]onResume() :: child");

        mStatusListenerHandle = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, mSyncStatusObserver);

        updateActionBar();

        if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1) {
            return;
        }

        // When custom vibration patterns are supported, CustomVibrateTypeUtil.modifyJsonData runs
        // for this account before the values are read.
        if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()) {
            CustomVibrateTypeUtil.modifyJsonData(mContext, mCurrentAccount.getPrimaryKey());
        }

        if (checkPolicyAlertDialog()) {
            return;
        }

        loadPreferenceComponent();
        // Runs after loading so the enabled state of sound and vibrate follows the channel
        // importance at the moment of resuming.
        updateNotificationSettingByImportance();

    }

    @Override
    public void onDetach() {
        LGEmailLog.i("[lifecycle]onDetach()");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LGEmailLog.i("[lifecycle]onDestroy()");
        super.onDestroy();
        // The SMS sync progress dialog belongs only to EAS accounts, so it is hidden only for them
        // when the fragment is destroyed.
        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            hideSyncSmsProgressDialog();
        }
    }

    @Override
    public boolean onBackPressed() {
        LGEmailLog.i("[lifecycle]--onBackPressed() ");

        if (isAdded()) {
            addRequestFullSyncList();
            FragmentManager fm = getActivity().getFragmentManager();
            fm.beginTransaction().remove(this).commit();
            fm.popBackStackImmediate();
        }
        return true;

    }

    /**
     * Decides whether leaving the screen should queue this account for a full sync, and adds it to
     * the shared static set SettingsUtil.sRequestFullSyncAccountIdSet. The account is queued only
     * when a trigger was found, the retrieval interval is not Frequency_None, and
     * UpdateScheduleUtil reports the update schedule as available under the current roaming
     * setting.
     */
    private void addRequestFullSyncList() {
        RetrievalFrequency currentRetrieveInterval = AccountSettingsController.get()
                .getAutoRetreiveInterval(mCurrentAccount.getPrimaryKey());
        WhenRoamingType whenRoamingType = AccountSettingsController.get().getRoamingValue(
                mCurrentAccount.getPrimaryKey());
        boolean isAvailableUpdateSchedule = UpdateScheduleUtil.isAvailableUpdateSchedule(
                mCurrentAccount, true, whenRoamingType);
        LGEmailLog.i("[CheckFullSyncFromMailSettings] :: accountId = " + mCurrentAccount.getPrimaryKey()
                + " / mailAddress = " + mCurrentAccount.getMailAddress() + " / ProtocolType = "
                + mCurrentAccount.getIncomingProtocolType() + " // currentRetrieveInterval = "
                + currentRetrieveInterval + " / isAvailableUpdateSchedule = "
                + isAvailableUpdateSchedule);

        boolean checkFullSync = false;
        final boolean isPopAccount = mCurrentAccount.isPopAccount();
        if (isPopAccount == true) {
            // POP trigger: the inbox holds fewer messages than the index of the max mail count
            // setting. For example, 20 messages against a setting index of 50 gives 20 < 50 and a
            // full sync.
            MailFolder inbox = FolderController.get().getFolderbyID(mCurrentAccount.getInBoxID());
            int mailCount = FolderController.get().getTotalCount(inbox.getID());
            int settingsValue = AccountSettingsController.get().getMaxMailCountEachBox(
                    mCurrentAccount.getPrimaryKey()).getIndex();
            LGEmailLog.i("[CheckFullSyncFromMailSettings] :: accountId = " + mCurrentAccount.getPrimaryKey()
                    + " // mailCount = " + mailCount + " / settingsValue = " + settingsValue);
            if (mailCount < settingsValue) {
                checkFullSync = true;
            }

        } else {
            EMAIL_ACCOUNT_RETRIEVE_DATE newRetrieveDate = AccountSettingsController.get()
                    .getEmailRetrieveDate(mCurrentAccount.getPrimaryKey());

            LGEmailLog.i("[CheckFullSyncFromMailSettings] :: accountId = " + mCurrentAccount.getPrimaryKey()
                    + " / oldRetrieveDate = " + mOldRetrieveDate + " / newRetrieveDate = "
                    + newRetrieveDate);
            // Non-POP trigger: the retrieve date differs from the one taken in onCreate. When
            // either date is null, no sync is triggered.
            if (newRetrieveDate != null && mOldRetrieveDate != null
                    && newRetrieveDate != mOldRetrieveDate) {
                checkFullSync = true;
            }

        }

        if (checkFullSync && currentRetrieveInterval != RetrievalFrequency.Frequency_None
                && isAvailableUpdateSchedule) {
            // The set is shared across fragments and created on first use; since it is a set, an
            // account queued twice appears once.
            if (SettingsUtil.sRequestFullSyncAccountIdSet == null) {
                SettingsUtil.sRequestFullSyncAccountIdSet = new ArraySet<Integer>();
            }

            SettingsUtil.sRequestFullSyncAccountIdSet.add(mCurrentAccount.getPrimaryKey());
        }

        LGEmailLog.i("[CheckFullSyncFromMailSettings] :: sRequestFullSyncAccountIdSet = "
                + SettingsUtil.sRequestFullSyncAccountIdSet);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sync observer while the screen is not visible, using the handle stored in
        // onResume.
        ContentResolver.removeStatusChangeListener(mStatusListenerHandle);
    }

    /**
     * When no breadcrumb exists, the action bar shows the title with the account address as
     * subtitle; otherwise the breadcrumb shows the same title and address. With no activity it
     * does nothing.
     */
    private void updateActionBar() {
        if (getActivity() == null) {
            return;
        }
        SettingsBreadCrumb crumb = SettingsBreadCrumb.get(getActivity());
        if (crumb == null) {
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.category_title_account_sync);
            if (mCurrentAccount != null) {
                actionBar.setSubtitle(mCurrentAccount.getMailAddress());
            }
        } else {
            LGEmailLog.d("[Split_Settings] updateActionBar-- ");
            if (mCurrentAccount == null) {
                crumb.showBreadCrumb(
                        getString(R.string.category_title_account_sync),
                        null);

            } else {
                crumb.showBreadCrumb(
                        getString(R.string.category_title_account_sync),
                        mCurrentAccount.getMailAddress());
            }
        }
    }

    /**
     * Categories must be found before the per-category init methods run, because each one returns
     * early when its category is null.
     */
    private void initPreferenceComponent() {
        mDisplayNamesCategory = (PreferenceCategory) findPreference("account_display_category");
        mNotificationCategory = (PreferenceCategory) findPreference("account_notification_category");
        mSyncSettingsCategory = (PreferenceCategory) findPreference("account_sync_settings_category");
        mDetailSettingsCategory = (PreferenceCategory) findPreference("advanced_detail_settings_category");
        mServerSettingsCategory = (PreferenceCategory) findPreference("title_server_settings");

        initDisplayNamesCategory();
        initNotificationCategory();
        initSyncSettingsCategory();
        initDetailSettingsCategory();
        initServerSettingsCategory();
    }

    /**
     * Wires the account name, user name and signature preferences. The user-name preference is
     * removed for EAS accounts, so mAccountMyName stays null for them.
     */
    private void initDisplayNamesCategory() {

        if (mDisplayNamesCategory == null) {
            return;
        }

        mAccountDisplayName = (EditTextPreference) findPreference("account_settings_display_name");
        if (mAccountDisplayName != null) {
            mAccountDisplayName.setOnPreferenceChangeListener(this);
            mAccountDisplayName.setOnPreferenceClickListener(this);
            mAccountDisplayName.getEditText().requestFocus();
            // Both name editors go through IMEUtil.setIMENoScreenFotTablet and request focus so
            // the keyboard is ready when the dialog opens.
            IMEUtil.setIMENoScreenFotTablet(mAccountDisplayName.getEditText());
        }

        mAccountMyName = (EditTextPreference) findPreference("account_settings_my_name");
        if (mAccountMyName != null) {
            if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                mDisplayNamesCategory.removePreference(mAccountMyName);
                mAccountMyName = null;
            } else {
                mAccountMyName.setOnPreferenceChangeListener(this);
                mAccountMyName.setOnPreferenceClickListener(this);
                // The user-name editor gets the private IME option that the keyboard reads to
                // leave out emoji.
                mAccountMyName.getEditText().setPrivateImeOptions("com.lge.android.editmode.noEmoji");
                mAccountMyName.getEditText().requestFocus();
                IMEUtil.setIMENoScreenFotTablet(mAccountMyName.getEditText());
            }
        }

        mUseSignature = (SettingSwitchPreference) findPreference("account_settings_use_signature");
        if (mUseSignature != null) {
            mUseSignature.setOnPreferenceChangeListener(this);
        }

        mSignatureText = (SingleLineSummaryPreference) findPreference("account_settings_signature");
        if (mSignatureText != null) {
            mSignatureText.setOnPreferenceClickListener(this);
        }

    }

    /**
     * Notification switch and sound stay visible even when they are flagged unavailable, just
     * without listeners; vibrate is removed and nulled instead.
     */
    private void initNotificationCategory() {

        if (mNotificationCategory == null) {
            return;
        }

        mNotification = (SettingSwitchPreference) findPreference("account_settings_notification_checkbox");
        if (mNotification != null) {
            if (mAvailalbeSettingsMenuHashMap.get("account_settings_notification_checkbox")) {
                mNotification.setOnPreferenceChangeListener(this);
            }

        }

        mNotificationSound = findPreference("account_settings_notification_sound");
        if (mNotificationSound != null) {
            if (mAvailalbeSettingsMenuHashMap.get("account_settings_notification_sound")) {
                mNotificationSound.setOnPreferenceClickListener(this);
            }
        }

        mNotificationVibrate = (SettingSwitchPreference) findPreference("account_notifications_channel_vibrate_pref");
        if (mNotificationVibrate != null
                && mAvailalbeSettingsMenuHashMap.get("account_notifications_channel_vibrate_pref")) {
            mNotificationVibrate.setOnPreferenceChangeListener(this);
        } else {
            mNotificationCategory.removePreference(mNotificationVibrate);
            mNotificationVibrate = null;
        }

    }

    /**
     * Wires sync preferences. Folder-to-sync, SMS, notes and mail-days are removed when missing or
     * flagged unavailable. Schedule, email sync and size limit stay but get no listener in that
     * case.
     */
    private void initSyncSettingsCategory() {
        if (mSyncSettingsCategory == null) {
            return;
        }

        mUpdateSchedule = findPreference("account_settings_update_schedule");
        if (mUpdateSchedule != null) {
            if (mAvailalbeSettingsMenuHashMap.get("account_settings_update_schedule")) {
                mUpdateSchedule.setOnPreferenceClickListener(this);
            }
        }

        mFolderToSync = findPreference("folderToSync");
        if (mFolderToSync != null && mAvailalbeSettingsMenuHashMap.get("folderToSync")) {
            mFolderToSync.setOnPreferenceClickListener(this);
            // The folder summary is filled here at init and again on every resume.
            loadValueFolderToSync();
        } else {
            mSyncSettingsCategory.removePreference(mFolderToSync);
            mFolderToSync = null;
        }

        mEmailSync = (SettingSwitchPreference) findPreference("sync_email");
        if (mEmailSync != null) {
            if (mAvailalbeSettingsMenuHashMap.get("sync_email")) {
                mEmailSync.setOnPreferenceChangeListener(this);
            }
        }

        mSmsSync = (SettingSwitchPreference) findPreference("sync_sms");
        if (mSmsSync != null && mAvailalbeSettingsMenuHashMap.get("sync_sms")) {
            mSmsSync.setOnPreferenceChangeListener(this);
        } else {
            mSyncSettingsCategory.removePreference(mSmsSync);
            mSmsSync = null;
        }

        mNoteSync = (CheckBoxPreference) findPreference("notes_sync");
        if (mNoteSync != null && mAvailalbeSettingsMenuHashMap.get("notes_sync")) {
            mNoteSync.setOnPreferenceChangeListener(this);
        } else {
            mSyncSettingsCategory.removePreference(mNoteSync);
            mNoteSync = null;
        }

        mMailDaysToSync = (ListPreference) findPreference("mailDaysToSync");
        if (mMailDaysToSync != null && mAvailalbeSettingsMenuHashMap.get("mailDaysToSync")) {
            mMailDaysToSync.setOnPreferenceChangeListener(this);
            // Entry arrays are set before any value is loaded, because loadValueMailDaysToSync
            // trims the list it finds on the preference.
            initValueMailDaysToSync();
        } else {
            mSyncSettingsCategory.removePreference(mMailDaysToSync);
            mMailDaysToSync = null;
        }

        mMessageSizeLimit = (ListPreference) findPreference("truncation");
        if (mMessageSizeLimit != null) {
            if (mAvailalbeSettingsMenuHashMap.get("truncation")) {
                // The size-limit entries are built before the listener is attached, and only when
                // the preference is available; loadValueMessageSizeLimit relies on these entries.
                initValueMessageSizeLimit();
                mMessageSizeLimit.setOnPreferenceChangeListener(this);
            }
        }
    }

    /**
     * Wires the detail preferences, removing and nulling each one that is missing or flagged
     * unavailable. Auto-download of attachments is also removed on tablets that NetworkUtil
     * reports as Wi-Fi only.
     */
    private void initDetailSettingsCategory() {
        if (mDetailSettingsCategory == null) {
            return;
        }

        mMaximumEmailsToShow = (ListPreference) findPreference("account_settings_maximum_emails_to_show");
        if (mMaximumEmailsToShow != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_maximum_emails_to_show")) {
            mMaximumEmailsToShow.setOnPreferenceChangeListener(this);
        } else {
            mDetailSettingsCategory.removePreference(mMaximumEmailsToShow);
            mMaximumEmailsToShow = null;
        }

        mMessageFormat = (ListPreference) findPreference("messageFormat");
        if (mMessageFormat != null && mAvailalbeSettingsMenuHashMap.get("messageFormat")) {
            mMessageFormat.setOnPreferenceChangeListener(this);
        } else {
            mDetailSettingsCategory.removePreference(mMessageFormat);
            mMessageFormat = null;
        }

        mAutoDownAttach = (SettingSwitchPreference) findPreference("autoDownloadAttach");
        if (mAutoDownAttach != null && mAvailalbeSettingsMenuHashMap.get("autoDownloadAttach")) {
            if (Util.isTabletMode()) {
                Context appContext = GlobalEnvironment.getApplicationContext();
                if (NetworkUtil.isWifiOnly(appContext)) {
                    mDetailSettingsCategory.removePreference(mAutoDownAttach);
                    mAutoDownAttach = null;
                } else {
                    mAutoDownAttach.setOnPreferenceChangeListener(this);
                }
            } else {
                mAutoDownAttach.setOnPreferenceChangeListener(this);
            }
        } else {
            mDetailSettingsCategory.removePreference(mAutoDownAttach);
            mAutoDownAttach = null;
        }

        mAlwaysCcBccMyself = (ListPreference) findPreference("account_settings_always_cc_bcc_myself");
        if (mAlwaysCcBccMyself != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_always_cc_bcc_myself")) {
            mAlwaysCcBccMyself.setOnPreferenceChangeListener(this);
        } else {
            mDetailSettingsCategory.removePreference(mAlwaysCcBccMyself);
            mAlwaysCcBccMyself = null;
        }

        mAutoResendTimes = (ListPreference) findPreference("account_settings_auto_resend_times");
        if (mAutoResendTimes != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_auto_resend_times")) {
            mAutoResendTimes.setOnPreferenceChangeListener(this);

            // For the TEL operator, the resend choices and their values are replaced by the TEL
            // arrays. loadAutoResendTimesPreference matches the stored count against whichever
            // values are in place.
            if (DeviceInfo.matchOperator("TEL")) {
                final CharSequence[] auto_resend_times_entries_TEL = mActivity.getResources()
                        .getTextArray(R.array.sp_auto_resend_times_entries_TEL);

                final CharSequence[] auto_resend_times_entry_values_TEL = mActivity.getResources()
                        .getTextArray(R.array.sp_auto_resend_times_values_TEL);

                mAutoResendTimes.setEntries(auto_resend_times_entries_TEL);
                mAutoResendTimes.setEntryValues(auto_resend_times_entry_values_TEL);
            }
        } else {
            mDetailSettingsCategory.removePreference(mAutoResendTimes);
            mAutoResendTimes = null;
        }

        mDeleteFromServer = (ListPreference) findPreference("account_settings_delete_from_server");
        if (mDeleteFromServer != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_delete_from_server")) {
            mDeleteFromServer.setOnPreferenceChangeListener(this);
        } else {
            mDetailSettingsCategory.removePreference(mDeleteFromServer);
            mDeleteFromServer = null;
        }

        mOutOfOfficeSettings = findPreference("account_settings_out_of_office");
        if (mOutOfOfficeSettings != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_out_of_office")) {
            mOutOfOfficeSettings.setOnPreferenceClickListener(this);
        } else {
            mDetailSettingsCategory.removePreference(mOutOfOfficeSettings);
            mOutOfOfficeSettings = null;
        }

        mSecuritySetting = findPreference("security_settings");
        if (mSecuritySetting != null) {
            if (mAvailalbeSettingsMenuHashMap.get("security_settings")) {
                mSecuritySetting.setOnPreferenceClickListener(this);
            }
        }
    }

    /**
     * Wires server-side preferences. The EAS policy entry is shown only when SecurityPolicy
     * returns a policy for this account. The three server-settings entries get the same fixed
     * summary.
     */
    private void initServerSettingsCategory() {
        if (mServerSettingsCategory == null) {
            return;
        }

        mCalendarEventsToSync = (ListPreference) findPreference("calendar_events_to_sync");
        if (mCalendarEventsToSync != null && mAvailalbeSettingsMenuHashMap.get("calendar_events_to_sync")) {
            mCalendarEventsToSync.setOnPreferenceChangeListener(this);
        } else {
            mServerSettingsCategory.removePreference(mCalendarEventsToSync);
            mCalendarEventsToSync = null;
        }

        mCorporateDirectory = (SettingSwitchPreference) findPreference("galSearchEnable");
        if (mCorporateDirectory != null && mAvailalbeSettingsMenuHashMap.get("galSearchEnable")) {
            mCorporateDirectory.setOnPreferenceChangeListener(this);
        } else {
            mServerSettingsCategory.removePreference(mCorporateDirectory);
            mCorporateDirectory = null;
        }

        mEASServerPolicy = findPreference("eas_server_policy");
        if (mEASServerPolicy != null && mAvailalbeSettingsMenuHashMap.get("eas_server_policy")) {
            EasPolicy policy = SecurityPolicy.get().getEASPolicy(mCurrentAccount.getPrimaryKey());
            LGEmailLog.d("initServerSettingsCategory() :: accountId = "
                    + mCurrentAccount.getPrimaryKey() + " / easPolicy = " + policy);
            if (policy == null) {
                mServerSettingsCategory.removePreference(mEASServerPolicy);
                mEASServerPolicy = null;
            } else {
                mEASServerPolicy.setOnPreferenceClickListener(this);
            }
        } else {
            mServerSettingsCategory.removePreference(mEASServerPolicy);
            mEASServerPolicy = null;
        }

        mIncomingServer = findPreference("account_settings_incoming_server_settings");
        if (mIncomingServer != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_incoming_server_settings")) {
            mIncomingServer.setOnPreferenceClickListener(this);
            mIncomingServer.setSummary(getResources().getString(
                    R.string.sp_email_setting_serveraddress_password_etc));
        } else {
            mServerSettingsCategory.removePreference(mIncomingServer);
            mIncomingServer = null;
        }

        mOutgoingServer = findPreference("account_settings_outgoing_server_settings");
        if (mOutgoingServer != null
                && mAvailalbeSettingsMenuHashMap.get("account_settings_outgoing_server_settings")) {
            mOutgoingServer.setOnPreferenceClickListener(this);
            mOutgoingServer.setSummary(getResources().getString(
                    R.string.sp_email_setting_serveraddress_password_etc));
        } else {
            mServerSettingsCategory.removePreference(mOutgoingServer);
            mOutgoingServer = null;
        }

        mExchangeServerSettings = findPreference("exchange_server_settings");
        if (mExchangeServerSettings != null
                && mAvailalbeSettingsMenuHashMap.get("exchange_server_settings")) {
            mExchangeServerSettings.setOnPreferenceClickListener(this);
            mExchangeServerSettings.setSummary(getResources().getString(
                    R.string.sp_email_setting_serveraddress_password_etc));
        } else {
            mServerSettingsCategory.removePreference(mExchangeServerSettings);
            mExchangeServerSettings = null;
        }

    }

    /**
     * Hides the dialog with tag "EASAccountSettingFragment" only when checkAccount finds the
     * account.
     */
    private void checkRemoveAccountDialog(int account) {
        if (checkAccount(account)) {
            hideRemoveAccountAlertDialog("EASAccountSettingFragment");
        }
    }

    /**
     * Returns true when the account list holds an account with this primary key, leaving out EAS
     * accounts whose login is not complete. A null or empty list gives false. The loop keeps going
     * after a match, which does not change the result.
     */
    private boolean checkAccount(int account) {
        boolean checkAccount = false;
        int accountKey = -1;
        ArrayList<MailAccount> accountList;

        accountList = mAccountController.getAccountList();

        if (accountList != null && accountList.size() > 0) {
            LGEmailLog.d("loadAddedAccountList() : accountList.size() = " + accountList.size());

            for (MailAccount account2 : accountList) {

                if (account2.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    if (account2.getEasLoginComplete() == false) {
                        continue;
                    }
                }

                accountKey = account2.getPrimaryKey();

                if (account == accountKey) {
                    checkAccount = true;
                }
            }

        }
        return checkAccount;
    }

    /**
     * Copies stored values into every preference that survived init. Names come from
     * mCurrentAccount, the rest from controllers and the notification channel. SMS and note values
     * load only when the account supports them, so otherwise those switches keep their XML
     * defaults.
     */
    private void loadPreferenceComponent() {
        if (mAccountDisplayName != null) {
            mAccountDisplayName.setSummary(mCurrentAccount.getAccountName());
            mAccountDisplayName.setText(mCurrentAccount.getAccountName());
            // The dialog exists only after it has been opened once; before that the limit layout
            // stays as it was and Util.setInputFilter gets the old value, which may be null.
            if (mAccountDisplayName.getDialog() != null) {
                mAccountDisplayNameLimit =
                        (HelperTextLayout) mAccountDisplayName.getDialog().findViewById(
                                getEdittextContainerId());
            }
            // Caps the display name at 64 through Util.setInputFilter, with the helper layout used
            // for feedback.
            Util.setInputFilter(mContext, mAccountDisplayName.getEditText(), mAccountDisplayNameLimit, SettingsConstants.MAX_ACCOUNT_NAME_LENGTH);

            final EditText edittext = mAccountDisplayName.getEditText();
            if (edittext != null) {
                // Asks the keyboard through its private IME option to leave out content insertion
                // for the display name.
                edittext.setPrivateImeOptions("com.lge.android.editmode.noContent");
            }
        }

        if (mAccountMyName != null) {
            mAccountMyName.setSummary(mCurrentAccount.getUserName());
            mAccountMyName.setText(mCurrentAccount.getUserName());
            if (mAccountMyName.getDialog() != null) {
                mAccountMyNameLimit =
                        (HelperTextLayout) mAccountMyName.getDialog().findViewById(getEdittextContainerId());
            }
            Util.setInputFilter(mContext, mAccountMyName.getEditText(), mAccountMyNameLimit, SettingsConstants.MAX_USER_NAME_LIMIT);
        }

        if (mUseSignature != null) {
            loadUseSignaturePreference();
        }

        if (mSignatureText != null) {
            loadSignatureTextPreference();
        }

        if (mNotification != null) {
            loadNotificationPreference();
        }

        if (mNotificationSound != null) {
            loadNotificationSoundPreference();
        }

        if (mNotificationVibrate != null) {
            loadNotificationVibratePreference();
        }

        if (mUpdateSchedule != null) {
            loadUpdateSchedulePreference();
        }

        if (mEmailSync != null) {
            loadSyncEmail();
        }

        if (mFolderToSync != null) {
            loadValueFolderToSync();
            // Folder sync is enabled only when a schedule is in effect, so the enabled state is
            // worked out again after the summary.
            updateFolderToSyncStatus();
        }

        if (mSmsSync != null && SmsController.get().isSupportSmsSync(mCurrentAccount.getPrimaryKey()) == true) {
            loadSyncSms();
        }

        if (mNoteSync != null && NoteController.isSupportNoteSync(mCurrentAccount.getPrimaryKey()) == true) {
            loadSyncNote();
        }

        if (mMailDaysToSync != null) {
            loadValueMailDaysToSync();
        }

        if (mMessageSizeLimit != null) {
            loadValueMessageSizeLimit();
        }

        if (mMaximumEmailsToShow != null) {
            loadMaximumEmailToShowPreference();
        }

        if (mMessageFormat != null) {
            loadValueMessageFormat();
        }

        if (mAutoDownAttach != null) {
            loadAutoDownAttachPreference();
        }

        if (mAlwaysCcBccMyself != null) {
            loadAlwaysCcBccMyselfPreference();
        }

        if (mAutoResendTimes != null) {
            loadAutoResendTimesPreference();
        }

        if (mDeleteFromServer != null) {
            loadDeleteFromServerPreference();
        }

        if (mCalendarEventsToSync != null) {
            loadValueCalendarEventsToSync();
        }

        if (mCorporateDirectory != null) {
            loadValueCorporateDirectory();
        }

    }

    /**
     * Rejects an empty name or one that mAccountController reports as a duplicate, each with a
     * toast. A valid name is shown, set on the account and saved through doUpdateAccountEvent. The
     * header list is reloaded in every case so it matches the stored name.
     */
    private void updateAccountDisplayName(String newValue) {

        if (TextUtils.isEmpty(newValue)) {
            ToastEx.showToast(mContext, mContext.getString(R.string.name_empty_error),
                    Toast.LENGTH_SHORT);
        } else {
            if (mAccountController.isDuplicateDisplayName(mCurrentAccount.getPrimaryKey(), newValue) == true) {
                ToastEx.showToast(mContext, mContext.getString(R.string.sp_account_name_already_exist),
                        Toast.LENGTH_SHORT);
            } else {
                mAccountDisplayName.setSummary(newValue);
                mAccountDisplayName.setText(newValue);
                mCurrentAccount.setAccountName(newValue);
                doUpdateAccountEvent();
            }

        }
        mAccountSettingsFragmentCallback.onReloadHeaderList();
    }

    /**
     * An empty user name only shows a toast; otherwise it is shown, set on the account and saved.
     * There is no duplicate check, unlike the display name.
     */
    private void updateAccountMyName(String newValue) {
        if (TextUtils.isEmpty(newValue)) {
            ToastEx.showToast(mContext, mContext.getString(R.string.name_empty_error));
        } else {
            mAccountMyName.setSummary(newValue);
            mAccountMyName.setText(newValue);
            mCurrentAccount.setUserName(newValue);
            doUpdateAccountEvent();
        }
    }

    private void loadUseSignaturePreference() {
        boolean isUseSignature =
                AccountSettingsController.get().getUseSignature(mCurrentAccount.getPrimaryKey());
        mUseSignature.setChecked(isUseSignature);
    }

    private void loadSignatureTextPreference() {
        String signatureText =
                AccountSettingsController.get().getSignatureText(mCurrentAccount.getPrimaryKey());
        LGEmailLog.d("[SettingsEm] loadSignatureTextPreference / signatureText : " + signatureText);
        // An empty stored signature gives an empty summary.
        if (signatureText.length() == 0) {
            mSignatureText.setSummary("");
        } else {
            mSignatureText.setSummary(signatureText);
        }
    }

    private void loadNotificationPreference() {
        boolean isNotificationOn =
                AccountSettingsController.get().getNotifyNewEmail(mCurrentAccount.getPrimaryKey());
        mNotification.setChecked(isNotificationOn);
    }

    /**
     * Reads the sound from this account's notification channel. The channel id is the decimal
     * string of android.R.raw.loaderror followed by the primary key, the same id used for vibrate
     * and importance. A null URI leaves the summary unchanged, Uri.EMPTY shows the silent label,
     * and any other URI shows the ringtone title.
     */
    private void loadNotificationSoundPreference() {
        String channelId = String.valueOf(android.R.raw.loaderror) + mCurrentAccount.getPrimaryKey();
        Uri soundUri = NotificationUtil.getChannelSoundUri(GlobalEnvironment.getApplicationContext(), channelId);
        LGEmailLog.i("[Email_Ringtone] get channel sound uri = " + soundUri);
        if (soundUri != null) {
            if (Uri.EMPTY.equals(soundUri)) {
                mNotificationSound.setSummary(mContext.getResources().getString(
                        R.string.ringtone_silent));
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(mContext, soundUri);
                String title = "";
                if (ringtone != null) {
                    // Notification usage is set on the ringtone before its title is read.
                    ringtone.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                    title = ringtone.getTitle(mContext);
                    LGEmailLog.i("[Email_Ringtone] :: RingtoneManager.isDefault : "
                            + RingtoneManager.isDefault(soundUri) + " / getTitle : " + title);
                }
                // An empty string is shown when RingtoneManager returns no ringtone for the URI.
                mNotificationSound.setSummary(title);
            }
        }
    }

    private void loadNotificationVibratePreference() {
        String channelId = String.valueOf(android.R.raw.loaderror) + mCurrentAccount.getPrimaryKey();
        boolean vibrateOn = NotificationUtil.getChannelVibrateOn(GlobalEnvironment.getApplicationContext(), channelId);
        mNotificationVibrate.setChecked(vibrateOn);
    }

    /**
     * Reads this account's channel importance. At IMPORTANCE_LOW or below, sound and vibrate are
     * greyed out; above it both are enabled. Both preference fields are dereferenced here.
     */
    private void updateNotificationSettingByImportance() {
        String channelId = String.valueOf(android.R.raw.loaderror) + mCurrentAccount.getPrimaryKey();
        int importance = NotificationUtil.getChannelImportance(GlobalEnvironment.getApplicationContext(), channelId);
        // Sound and vibration are not applied to channels of low importance
        if (importance <= android.app.NotificationManager.IMPORTANCE_LOW) {
            mNotificationSound.setEnabled(false);
            if (mNotificationVibrate != null) {
                mNotificationVibrate.setEnabled(false);
            }
        } else {
            mNotificationSound.setEnabled(true);
            if (mNotificationVibrate != null) {
                mNotificationVibrate.setEnabled(true);
            }
        }
    }

    /**
     * The summary shows the interval in effect from UpdateScheduleUtil.getCurrentIntervalIndex, or
     * the Frequency_None label when the schedule is unavailable under the current roaming setting.
     * Peak and off-peak values are only logged here.
     */
    private void loadUpdateSchedulePreference() {
        if (mUpdateSchedule == null) {
            return;
        }

        RetrievalFrequency inPeakVal =
                AccountSettingsController.get().getPeakTimeInIndex(mCurrentAccount.getPrimaryKey());
        RetrievalFrequency offPeakVal =
                AccountSettingsController.get().getPeakTimeOffIndex(mCurrentAccount.getPrimaryKey());
        RetrievalFrequency currentVal =
                UpdateScheduleUtil.getCurrentIntervalIndex(mCurrentAccount.getPrimaryKey());

        WhenRoamingType whenRoamingType = AccountSettingsController.get().getRoamingValue(
                mCurrentAccount.getPrimaryKey());
        boolean isAvailableUpdateSchedule = UpdateScheduleUtil.isAvailableUpdateSchedule(
                mCurrentAccount, true, whenRoamingType);

        LGEmailLog.d("loadUpdateSchedulePreference() :: inPeakVal = " + inPeakVal
                + " / offPeakVal = " + offPeakVal + " ::: currentVal = " + currentVal
                + " ::: isAvailableUpdateSchedule = " + isAvailableUpdateSchedule);

        if (isAvailableUpdateSchedule) {
            mUpdateSchedule.setSummary(currentVal.toString(mContext));
        } else {
            mUpdateSchedule.setSummary(RetrievalFrequency.Frequency_None.toString(mContext));
        }
    }

    /**
     * Builds a summary of the folders marked for sync, leaving the outbox out. A null list leaves
     * the old summary; an empty list gives an empty summary.
     */
    private void loadValueFolderToSync() {
        String mFolderToSyncSummary = "";

        if (mFolderToSync != null) {
            ArrayList<MailFolder> syncEnableFolderInfoList =
                    FolderController.get().getFolderSyncEnable(mCurrentAccount.getPrimaryKey());

            if (syncEnableFolderInfoList == null) {
                return;
            }

            // The outbox is not counted in the summary
            int tempLength = syncEnableFolderInfoList.size();
            for (MailFolder mailFolder : syncEnableFolderInfoList) {
                if (mailFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                    tempLength--;
                    break;
                }
            }
            // More than three folders: the first folder's name plus the count of the others. With
            // tempLength 4 the count is 3.
            if (tempLength > 3) {
                Resources res = mContext.getResources();
                mFolderToSyncSummary =
                        res.getString(
                                R.string.sp_folders_to_sync_summary_NORMAL,
                                getDefaultFolderName(syncEnableFolderInfoList.get(0), mContext),
                                String.format("%d", tempLength - 1));
            } else if (syncEnableFolderInfoList.size() > 0) {
                // Three or fewer folders: the names joined with ", ", starting at the first entry
                // and skipping outbox entries after it.
                mFolderToSyncSummary =
                        getDefaultFolderName(syncEnableFolderInfoList.get(0), mContext);
                for (int i = 1; i < syncEnableFolderInfoList.size(); i++) {
                    if (syncEnableFolderInfoList.get(i).getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                        continue;
                    }
                    mFolderToSyncSummary +=
                            (", " + getDefaultFolderName(syncEnableFolderInfoList.get(i), mContext));
                }
            }
            mFolderToSync.setSummary(mFolderToSyncSummary);
        }
    }

    /**
     * Disables folder selection when UpdateScheduleUtil reports no schedule, or when both peak and
     * off-peak frequencies are Frequency_None, since no sync would use the choice.
     */
    private void updateFolderToSyncStatus() {
        if (mFolderToSync == null) {
            return;
        }

        RetrievalFrequency inPeakVal =
                AccountSettingsController.get().getPeakTimeInIndex(mCurrentAccount.getPrimaryKey());
        RetrievalFrequency offPeakVal =
                AccountSettingsController.get().getPeakTimeOffIndex(mCurrentAccount.getPrimaryKey());

        WhenRoamingType whenRoamingType = AccountSettingsController.get().getRoamingValue(
                mCurrentAccount.getPrimaryKey());
        boolean isAvailableUpdateSchedule = UpdateScheduleUtil.isAvailableUpdateSchedule(
                mCurrentAccount, true, whenRoamingType);

        LGEmailLog.d("updateFolderToSyncStatus() :: inPeakVal = " + inPeakVal
                + " / offPeakVal = " + offPeakVal + " ::: isAvailableUpdateSchedule = "
                + isAvailableUpdateSchedule);

        if (!isAvailableUpdateSchedule) {
            mFolderToSync.setEnabled(false);
        } else if (inPeakVal == RetrievalFrequency.Frequency_None
                && offPeakVal == RetrievalFrequency.Frequency_None) {
            mFolderToSync.setEnabled(false);
        } else {
            mFolderToSync.setEnabled(true);
        }

    }

    /**
     * The switch is enabled by SettingsUtil.checkSystemMasterSync and shows the stored email
     * auto-sync flag only while enabled. The SMS option, schedule summary and folder status are
     * then refreshed, because they depend on this switch.
     */
    private void loadSyncEmail() {
        if (mEmailSync == null || mCurrentAccount == null) {
            return;
        }

        String mailAddress = mCurrentAccount.getMailAddress();
        AccountSyncSetting setting = new AccountSyncSetting(mailAddress);

        mEmailSync.setEnabled(SettingsUtil.checkSystemMasterSync());

        if (mEmailSync.isEnabled()) {
            mEmailSync.setChecked(setting.getAutoSyncEmail());
        } else {
            mEmailSync.setChecked(false);
        }

        enableSMSSyncOption();

        loadUpdateSchedulePreference();
        updateFolderToSyncStatus();
    }

    /**
     * Writes the account's email auto-sync flag, then calls setSystemSyncSettings.
     * onPreferenceChange reloads the UI through loadSyncEmail afterwards.
     */
    private void setValueSyncEmail(boolean newValue) {
        if (mEmailSync == null || mCurrentAccount == null) {
            return;
        }

        String mailAddress = mCurrentAccount.getMailAddress();
        AccountSyncSetting setting = new AccountSyncSetting(mailAddress);
        setting.setAutoSyncEmail(newValue);
        setSystemSyncSettings();
    }

    private boolean isSmsSync() {
        boolean mIsSmsSyncValue =
                AccountSettingsController.get().getSmsSync(mCurrentAccount.getPrimaryKey());
        return mIsSmsSyncValue;
    }

    private void loadSyncSms() {
        if (mSmsSync == null) {
            return;
        }

        // Only EAS accounts refresh the SMS option here.
        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS && mSmsSync != null) {
            enableSMSSyncOption();
        }
    }

    /**
     * The SMS switch is enabled only while email auto-sync is on for the account, unlike the
     * observer, which uses system master sync. When disabled, it is shown unchecked whatever the
     * stored SMS flag.
     */
    private void enableSMSSyncOption() {
        String mailAddress = mCurrentAccount.getMailAddress();
        AccountSyncSetting setting = new AccountSyncSetting(mailAddress);
        boolean checkMasterSync = setting.getAutoSyncEmail();

        if (mSmsSync != null) {
            mSmsSync.setEnabled(checkMasterSync);
            if (mSmsSync.isEnabled()) {
                mSmsSync.setChecked(isSmsSync());
            } else {
                mSmsSync.setChecked(false);
            }
        }
    }

    /**
     * Starts an SMS sync change. It shows the progress dialog with this fragment as its callback,
     * then sends an engine request whose result goes to SyncSmsSettingCallback. When the request
     * is not accepted, the dialog is dismissed and the failure goes straight to
     * completeSyncSmsSetting.
     */
    public void setValueSyncSms(boolean newValue) {
        SettingSyncSmsProgressDialog progressBarDialog =
                SettingSyncSmsProgressDialog.getInstance();
        progressBarDialog.setCallback(this);
        progressBarDialog.show(getFragmentManager(),
                SettingSyncSmsProgressDialog.TAG);
        LGEmailLog.d("[SMS SYNC]Request Setting Sync SMS");
        MSRETURN res;
        res =
                new EventController(mContext)
                        .updateSmsSyncSetting(AsyncEventSet.createUpdateSmsSyncSettingReq(
                                mCurrentAccount.getPrimaryKey(), (newValue == true)
                                ).setCurrentTarget(new SyncSmsSettingCallback()));

        if (res != MSRETURN.eMSR_SUCCESS) {
            progressBarDialog.dismissAllowingStateLoss();
            completeSyncSmsSetting(res);
        }
    }

    /**
     * Engine listener for the SMS sync request. Only the STOP event with response
     * ENGINE_RESPONSE_SETTING_SMS_SYNC is acted on; its result code completes the change.
     */
    class SyncSmsSettingCallback implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer eventContainer) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer eventContainer) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer eventContainer) {
            EmailEngineResData engineResData = eventContainer.getResponseData();
            final EEmailEngineResponse resposeCode = engineResData.getResponseCode();
            switch (resposeCode) {
                case ENGINE_RESPONSE_SETTING_SMS_SYNC: {
                    MSRETURN result = engineResData.getResultCode();
                    completeSyncSmsSetting(result);
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer eventContainer) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {
        }
    }

    /**
     * After CLICK_HOLDING_TIME, sets the SMS switch back to the stored flag on the main handler.
     * It is used when a change is refused or fails, since onPreferenceChange returns true and the
     * switch has already moved.
     */
    public void startClickHoldingTimer() {
        LGEmailLog.i("---check_click: startClickHoldingTimer()");
        GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mSmsSync.setChecked(isSmsSync());
            }

        }, CLICK_HOLDING_TIME);

    }

    /**
     * Finishes an SMS sync change. Failures other than a cancel show a network toast when
     * attached, then revert the switch. On success the stored flag is inverted rather than set
     * from the requested value. The outbox sync flag is then updated to match, and a refresh is
     * requested. Every path ends with loadSyncSms.
     */
    public void completeSyncSmsSetting(MSRETURN res) {
        hideSyncSmsProgressDialog();
        LGEmailLog.d("[SMS Sync] completeSyncSmsSetting[" + res + "]");

        if (res != MSRETURN.eMSR_SUCCESS) {
            // A cancel, such as from onHide, gives no toast and no revert timer.
            if (res != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                if (getActivity() != null) {
                    ToastEx.showToast(
                            mContext,
                            getActivity().getResources().getString(
                                    R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
                }
                startClickHoldingTimer();
            }
        } else {
            // Success flips whatever is stored. For example, a stored false becomes true, which is
            // then written to the outbox row.
            boolean syncChecked = !isSmsSync();
            AccountSettingsController.get().setSmsSync(mCurrentAccount.getPrimaryKey(), syncChecked);
            updateOutboxSyncForSms(syncChecked);
            requestMailFullSync();
        }

        loadSyncSms();
    }

    public void requestMailFullSync() {
        // Asks the engine to refresh new mail in the inbox.
        new EventController(mContext).refreshMail(AsyncEventSet.createRefreshMailListReq(mCurrentAccount,
                mCurrentAccount.getInBoxID(), IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0));
    }

    /**
     * Sets the outbox row's syncEnable column to 1 or 0 through the Mailbox content provider,
     * matching on account key and outbox id. Only a negative update result is logged as failure.
     * Any other result, including zero rows, triggers a mailbox list refresh.
     */
    public void updateOutboxSyncForSms(boolean syncEnable) {
        int accountKey = mCurrentAccount.getPrimaryKey();
        int setValue = (syncEnable) ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put("syncEnable", setValue);
        String where =
                "accountKey=" + accountKey + " AND _id="
                        + mCurrentAccount.getOutBoxID();
        if (mContext.getContentResolver().update(Mailbox.CONTENT_URI, cv, where, null) < 0) {
            LGEmailLog.d("update Outbox syncEnable value is failed");
        } else {
            new EventController(mContext).refreshMailboxList(AsyncEventSet
                    .createRefreshBoxListReq(accountKey));
            LGEmailLog.d("update Outbox syncEnable value success");
        }

    }


    /**
     * Writes the note sync flag only when it differs from the stored one.
     */
    private void setValueSyncNote(boolean newValue) {
        if (AccountSettingsController.get().getNoteSync(mCurrentAccount.getPrimaryKey()) != newValue) {
            AccountSettingsController.get().setNoteSync(mCurrentAccount.getPrimaryKey(), newValue);
        }
    }

    private void loadSyncNote() {
        boolean IsNoteSyncValue =
                AccountSettingsController.get().getNoteSync(mCurrentAccount.getPrimaryKey());
        // The switch is always enabled here.
        mNoteSync.setEnabled(true);
        mNoteSync.setChecked(IsNoteSyncValue);
    }

    /**
     * EAS accounts and the others use different day lists. The full arrays are restored here, and
     * later loads only trim them.
     */
    private void initValueMailDaysToSync() {
        if (mMailDaysToSync == null)
            return;

        CharSequence[] email_days_to_sync_entries = null;
        CharSequence[] email_days_to_sync_values = null;
        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            email_days_to_sync_entries =
                    getResources().getTextArray(R.array.account_settings_email_days_to_sync_entries);
            email_days_to_sync_values =
                    getResources().getTextArray(R.array.settings_email_days_to_sync_values);
        } else {
            email_days_to_sync_entries =
                    getResources().getTextArray(R.array.imap_account_email_days_to_sync_entries);
            email_days_to_sync_values =
                    getResources().getTextArray(R.array.imap_account_email_days_to_sync_values);
        }
        mMailDaysToSync.setEntries(email_days_to_sync_entries);
        mMailDaysToSync.setEntryValues(email_days_to_sync_values);
    }

    /**
     * Limits the mail-days choices by policy and selects the stored value. A policy counts for EAS
     * accounts with a protocol version of 0 or more, and for others when MDMUtil reports an MDM
     * account. Entries are read from the preference itself, so each load starts from the list left
     * by the last one.
     */
    private void loadValueMailDaysToSync() {
        boolean isSetPolicy = false;
        EMAIL_ACCOUNT_RETRIEVE_DATE policyVal = null;
        int maxEmailAgeFilter = 0;
        EMAIL_ACCOUNT_RETRIEVE_DATE savedVal = null;
        EEMAIL_ACCOUNT_TYPE accountType = mCurrentAccount.getAccountType();

        if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            int easVersion = mCurrentAccount.getProtocolVersion();
            LGEmailLog.d("loadValueMailDaysToSync() => easVersion = " + easVersion);
            isSetPolicy = (easVersion < 0 ? false : true);
        } else {
            isSetPolicy = MDMUtil.checkMDMAccount(mCurrentAccount.getPrimaryKey());
        }
        savedVal =
                AccountSettingsController.get().getEmailRetrieveDate(mCurrentAccount.getPrimaryKey());

        LGEmailLog.d("loadValueMailDaysToSync() savedVal : " + savedVal + " ::: isSetPolicy : " + isSetPolicy + " ::: accountType = " + accountType);

        CharSequence[] orgEntries = mMailDaysToSync.getEntries();
        CharSequence[] orgEntryValues = mMailDaysToSync.getEntryValues();
        CharSequence[] modEntries;
        CharSequence[] modEntryValues;

        // A policy limits the list to the entries up to the allowed value
        if (isSetPolicy == true) {
            maxEmailAgeFilter = SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(), "maxEmailAgeFilter");
            policyVal = EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(maxEmailAgeFilter);
            LGEmailLog.d("loadValueMailDaysToSync()(first)  policyVal = " + policyVal + " / maxEmailAgeFilter = " + maxEmailAgeFilter);
            if (policyVal != null
                    && policyVal.adjustPolicyToUIList(accountType)) {
                // Keeps entries from the start through the policy's position. If the policy value
                // is found at position 1, two entries remain.
                int listReadIndex = getIndexOfCharSequence(orgEntryValues, policyVal.getIndex());
                modEntries = new CharSequence[listReadIndex + 1];
                modEntryValues = new CharSequence[listReadIndex + 1];
                for (int i = 0; i < listReadIndex + 1; i++) {
                    modEntries[i] = orgEntries[i];
                    modEntryValues[i] = orgEntryValues[i];
                }

            } else {
                modEntries = orgEntries.clone();
                modEntryValues = orgEntryValues.clone();
            }

        } else {
            modEntries = orgEntries.clone();
            modEntryValues = orgEntryValues.clone();
        }

        mMailDaysToSync.setEntries(modEntries);
        mMailDaysToSync.setEntryValues(modEntryValues);

        // A stored value that is null or invalid for the account type leaves the selection and
        // summary as they are.
        if (savedVal != null && savedVal.isValid(accountType)) {
            // setValueMailDaysToSync gets the stored value again; when it reports an update, the
            // value is read back so the selection matches what was written.
            boolean isUpdateDBValue = setValueMailDaysToSync(savedVal);
            if (isUpdateDBValue == true) {
                savedVal = AccountSettingsController.get().getEmailRetrieveDate(mCurrentAccount.getPrimaryKey());
            }

            int selectedIndex = getIndexOfCharSequence(modEntryValues, savedVal.getIndex());

            LGEmailLog.i("loadValueMailDaysToSync()(last) savedVal = " + savedVal + " / savedVal(index) = " + savedVal.getIndex() + " ::: isUpdateDBValue = " + isUpdateDBValue + " ::: isChangeList = false ::: selectedIndex = " + selectedIndex);

            mMailDaysToSync.setValueIndex(selectedIndex);
            mMailDaysToSync.setSummary(modEntries[selectedIndex]);
        }
    }

    /**
     * Picks size-limit labels by operator and by whether incoming mail is POP3. Values come from
     * the matching VZW or default array. For EAS or MDM accounts with a policy size of 0 or more,
     * the list is cut to end at the policy maximum.
     */
    private void initValueMessageSizeLimit() {
        CharSequence[] orgEntries;
        CharSequence[] orgEntryValues;

        if (DeviceInfo.matchOperator("VZW")) {
            if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                orgEntries =
                        getResources().getTextArray(R.array.account_settings_message_size_limit_entries_VZW_POP3);
            } else {
                orgEntries =
                        getResources().getTextArray(R.array.account_settings_message_size_limit_entries_VZW);
            }
            orgEntryValues =
                    getResources().getTextArray(R.array.sp_truncation_size_values_EAS_VZW_entry_values);
        } else {
            if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                orgEntries =
                        getResources().getTextArray(R.array.account_settings_message_size_limit_entries_POP3);
            } else {
                orgEntries =
                        getResources().getTextArray(R.array.account_settings_message_size_limit_entries);

            }
            orgEntryValues =
                    getResources().getTextArray(R.array.sp_truncation_size_EAS_entry_values);
        }

        boolean isSetPolicy = false;
        int truncationSize = 0;

        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                || MDMUtil.checkMDMAccount(mCurrentAccount.getPrimaryKey())) {
            isSetPolicy = true;
        }

        LGEmailLog.i("initValueMessageSizeLimit() ::: MDM account = " + mCurrentAccount.getPrimaryKey() + " / getAccountType = "
                + mCurrentAccount.getAccountType() + " :: isSetPolicy = " + isSetPolicy);

        // Non-EAS accounts use the body truncation policy directly. EAS accounts recompute it from
        // the plain and HTML limits through Util.getTruncationSizeIndex.
        truncationSize =
                SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(),
                        "maxEmailBodyTruncationSize");

        if (mCurrentAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            int maxEmailByteTruncSize = SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(),
                    "maxEmailBodyTruncationSize");
            int maxEmailHtmlByteTruncSize = SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(),
                    "maxEmailHtmlBodyTruncationSize");

            LGEmailLog.i("EAS account :: MAX_EMAIL_BODY_TRUNCATION_SIZE = "
                    + maxEmailByteTruncSize);
            LGEmailLog.i("EAS account :: MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE = "
                    + maxEmailHtmlByteTruncSize);

            truncationSize = Util.getTruncationSizeIndex(maxEmailByteTruncSize,
                    maxEmailHtmlByteTruncSize);
        }

        LGEmailLog.i("initValueMessageSizeLimit() ::: truncationSize (policy) = "
                + truncationSize);

        CharSequence[] modEntries;
        CharSequence[] modEntryValues;

        if (isSetPolicy == true && truncationSize > -1) {
            int maxSize = -1;
            if (DeviceInfo.matchOperator("VZW")) {
                // The policy index is turned into a byte size by the VZW or default helper,
                // matching the value array chosen above.
                maxSize = Util.getBodyTruncationSizeForVZW(truncationSize);
            } else {
                maxSize = Util.getBodyTruncationSize(truncationSize);
            }

            // The list keeps entries up to and including the policy's maximum. If that size sits
            // at position 2, three entries remain.
            int size = getIndexOfCharSequence(orgEntryValues, maxSize) + 1;
            modEntries = new CharSequence[size];
            modEntryValues = new CharSequence[size];
            for (int i = 0; i < size; i++) {
                modEntries[i] = orgEntries[i];
                modEntryValues[i] = orgEntryValues[i];
            }
        } else {

            modEntries = new CharSequence[orgEntries.length];
            modEntryValues = new CharSequence[orgEntryValues.length];
            modEntries = orgEntries.clone();
            modEntryValues = orgEntryValues.clone();

        }

        mMessageSizeLimit.setEntries(modEntries);
        mMessageSizeLimit.setEntryValues(modEntryValues);
    }

    /**
     * Selects the stored size in the current list. When the last entry value is not -1, a stored
     * -1 or a size above it is rewritten to that last value. For example, with a last value of
     * 51200, a stored 102400 becomes 51200 in storage and on screen.
     */
    private void loadValueMessageSizeLimit() {
        CharSequence[] modEntries = mMessageSizeLimit.getEntries();
        CharSequence[] modEntryValues = mMessageSizeLimit.getEntryValues();
        int savedByteSize =
                AccountSettingsController.get().getBodySizeLimit(mCurrentAccount.getPrimaryKey());

        LGEmailLog.i("loadValueMessageSizeLimit :: getBodySizeLimit() : " + savedByteSize + " / mModifiedMessageSizeLimitEntryValues.length value : " + modEntryValues[modEntryValues.length - 1]);

        // The saved size is clamped to the largest value the list allows
        int listMaxValue = Integer.parseInt((String) modEntryValues[modEntryValues.length - 1]);
        if (listMaxValue != -1) {
            if (savedByteSize == -1) {
                setValueMessageSizeLimit(listMaxValue);
                savedByteSize = listMaxValue;
            } else if (savedByteSize > listMaxValue) {
                Util.getBodyTruncationSize(listMaxValue);
                setValueMessageSizeLimit(listMaxValue);
                savedByteSize = listMaxValue;
            }
        }

        // Lookup runs after clamping, so the saved size is one of the list values whenever the
        // list has a finite last value.
        int selectedIndex = getIndexOfCharSequence(modEntryValues, savedByteSize);
        LGEmailLog.i("loadValueMessageSizeLimit :: listMaxValue : " + listMaxValue + " / savedByteSize : " + savedByteSize + " / selectedIndex : " + selectedIndex);

        mMessageSizeLimit.setValueIndex(selectedIndex);
        mMessageSizeLimit.setSummary(modEntries[selectedIndex]);
    }

    /**
     * Limits the maximum-emails choices only for MDM accounts, reading the policy stored under
     * "maxEmailAgeFilter" and converting it with MaxMailCountType.indexToEnumType. The stored
     * value is then sent to setMaximumEmailToShow and selected as in the mail-days load.
     */
    private void loadMaximumEmailToShowPreference() {
        boolean isMDMAccount = MDMUtil.checkMDMAccount(mCurrentAccount.getPrimaryKey());

        MaxMailCountType policyVal = null;
        int maxEmailAgeFilter = 0;

        MaxMailCountType savedVal =
                AccountSettingsController.get().getMaxMailCountEachBox(mCurrentAccount.getPrimaryKey());

        LGEmailLog.d("loadMaximumEmailToShowPreference()(first) savedVal : "
                + savedVal + " ::: isMDMAccount : " + isMDMAccount);

        int listReadIndex;
        CharSequence[] orgEntries = mMaximumEmailsToShow.getEntries();
        CharSequence[] orgEntryValues = mMaximumEmailsToShow.getEntryValues();
        CharSequence[] modEntries;
        CharSequence[] modEntryValues;

        boolean isChangeList = false;
        if (isMDMAccount == true) {

            maxEmailAgeFilter = SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(), "maxEmailAgeFilter");
            policyVal = MaxMailCountType.indexToEnumType(maxEmailAgeFilter);
            LGEmailLog.d("loadMaximumEmailToShowPreference() policyVal = " + policyVal + " / maxEmailAgeFilter = " + maxEmailAgeFilter);
            if (policyVal != null
                    && policyVal.adjustPolicyToUIList() == true) {
                // Keeps entries from the start through the policy's position; isChangeList only
                // feeds the log.
                listReadIndex = getIndexOfCharSequence(orgEntryValues, policyVal.getIndex());
                modEntries = new CharSequence[listReadIndex + 1];
                modEntryValues = new CharSequence[listReadIndex + 1];
                for (int i = 0; i < listReadIndex + 1; i++) {
                    modEntries[i] = orgEntries[i];
                    modEntryValues[i] = orgEntryValues[i];
                }

                isChangeList = true;
            } else {
                modEntries = orgEntries.clone();
                modEntryValues = orgEntryValues.clone();
            }

        } else {

            modEntries = orgEntries.clone();
            modEntryValues = orgEntryValues.clone();
        }

        mMaximumEmailsToShow.setEntries(modEntries);
        mMaximumEmailsToShow.setEntryValues(modEntryValues);

        if (savedVal != null && savedVal.isValid()) {
            boolean isUpdateDBValue = setMaximumEmailToShow(savedVal);
            if (isUpdateDBValue == true) {
                savedVal =
                        AccountSettingsController.get().getMaxMailCountEachBox(mCurrentAccount.getPrimaryKey());
            }

            int selectedIndex = getIndexOfCharSequence(modEntryValues, savedVal.getIndex());

            LGEmailLog.i("loadMaximumEmailToShowPreference()(last) savedVal = "
                    + savedVal + " / savedVal(index) = " + savedVal.getIndex() + " ::: isUpdateDBValue = "
                    + isUpdateDBValue + " ::: isChangeList = " + isChangeList + " ::: selectedIndex = " + selectedIndex);
            mMaximumEmailsToShow.setValueIndex(selectedIndex);
            mMaximumEmailsToShow.setSummary(modEntries[selectedIndex]);
        }
    }

    /**
     * Offers both formats unless the account has an EAS version of 0 or more and the
     * "allowHtmlEmail" policy maps to a type whose adjustPolicyToUIList is true. In that case only
     * the second entry and its value stay. The stored format is then sent to setValueMessageFormat
     * and selected.
     */
    private void loadValueMessageFormat() {
        MessageFormatType savedVal;
        MessageFormatType policyVal;

        int easVersion = mCurrentAccount.getProtocolVersion();

        policyVal = MessageFormatType.indexToEnumType(SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(), "allowHtmlEmail"));

        savedVal =
                AccountSettingsController.get().getMessageFormat(mCurrentAccount.getPrimaryKey());

        LGEmailLog.d("loadValueMessageFormat()(first)  savedVal = " + savedVal + " / policyVal = " + policyVal + " ::: easVersion = " + easVersion);

        CharSequence[] orgEntries = getResources().getTextArray(R.array.str_message_format_entries);
        CharSequence[] orgEntryValues =
                getResources().getTextArray(R.array.sp_messssage_format_index);

        CharSequence[] modEntries;
        CharSequence[] modEntryValues;

        // A policy restricting the format leaves only the second entry
        if (easVersion > -1 && policyVal != null && policyVal.adjustPolicyToUIList()) {

            modEntries = new CharSequence[1];
            modEntryValues = new CharSequence[1];
            modEntries[0] = orgEntries[1];
            modEntryValues[0] = orgEntryValues[1];

        } else {
            modEntries = orgEntries.clone();
            modEntryValues = orgEntryValues.clone();
        }

        mMessageFormat.setEntries(modEntries);
        mMessageFormat.setEntryValues(modEntryValues);

        if (savedVal != null) {
            boolean isUpdateDBValue = setValueMessageFormat(savedVal);
            if (isUpdateDBValue == true) {
                savedVal =
                        AccountSettingsController.get().getMessageFormat(mCurrentAccount.getPrimaryKey());
            }

            // The stored format's index must be among the remaining values, because the result is
            // used directly as a list position.
            int selectedIndex = getIndexOfCharSequence(modEntryValues, savedVal.getIndex());
            LGEmailLog.i("loadValueCalendarEventsToSync()(last) savedVal = "
                    + savedVal + " ::: updateDBValue = " + isUpdateDBValue + " ::: selectedIndex = " + selectedIndex);
            mMessageFormat.setValueIndex(selectedIndex);
            mMessageFormat.setSummary(modEntries[selectedIndex]);
        }
    }

    /**
     * The stored DeleteFromServerType value is used directly as the list position, so entry order
     * must follow that type's values.
     */
    private void loadDeleteFromServerPreference() {
        CharSequence[] entries = mDeleteFromServer.getEntries();
        int mSummaryInt =
                AccountSettingsController.get().getDeleteFromServerModeType(
                        mCurrentAccount.getPrimaryKey()).getValue();
        mDeleteFromServer.setValueIndex(mSummaryInt);
        mDeleteFromServer.setSummary(entries[mSummaryInt]);
    }

    /**
     * Negative values are ignored. Otherwise doUpdateAccountEvent runs, the type is stored and the
     * chosen label is logged before the list is reloaded from storage.
     */
    private void updateDeleteFromServer(int newValue) {
        if (newValue < 0) {
            return;
        }

        doUpdateAccountEvent();
        DeleteFromServerType deleteType = DeleteFromServerType.fromValue(newValue);
        AccountSettingsController.get().setDeleteFromServerModeType(mCurrentAccount.getPrimaryKey(), deleteType);
        FeatureLoggingUtil.sendMLTLog("Email_DeleteServer", mDeleteFromServer.getEntries()[newValue].toString());

        loadDeleteFromServerPreference();
    }

    private void loadValueCorporateDirectory() {
        boolean isEnable =
                AccountSettingsController.get().getGALSearchMailAddress(mCurrentAccount.getPrimaryKey());
        mCorporateDirectory.setChecked(isEnable);
    }

    /**
     * Calendar choices are cut at the "maxCalendarAgeFilter" policy whenever the policy maps to a
     * type whose adjustPolicyToUIList is true, for any account type. The stored value is then sent
     * to setValueCalendarEventsToSync and selected as in the other list loads.
     */
    private void loadValueCalendarEventsToSync() {
        CalendarSyncAmountType policyVal = null;
        int policyValInt =
                SecurityPolicy.get().getPolicy(mCurrentAccount.getPrimaryKey(),
                        "maxCalendarAgeFilter");
        policyVal = CalendarSyncAmountType.indexToEnumType(policyValInt);
        CalendarSyncAmountType savedVal =
                AccountSettingsController.get().getCalendarEventToSyncIndex(
                        mCurrentAccount.getPrimaryKey());
        LGEmailLog.d("loadValueCalendarEventsToSync()(first)  savedVal = " + savedVal + " / policyVal = " + policyVal);

        int listReadIndex;
        CharSequence[] orgEntries = mCalendarEventsToSync.getEntries();
        CharSequence[] orgEntryValues = mCalendarEventsToSync.getEntryValues();
        CharSequence[] modEntries;
        CharSequence[] modEntryValues;

        if (policyVal != null
                && policyVal.adjustPolicyToUIList() == true) {

            listReadIndex = getIndexOfCharSequence(orgEntryValues, policyVal.getIndex());
            modEntries = new CharSequence[listReadIndex + 1];
            modEntryValues = new CharSequence[listReadIndex + 1];
            for (int i = 0; i < listReadIndex + 1; i++) {
                modEntries[i] = orgEntries[i];
                modEntryValues[i] = orgEntryValues[i];
            }

        } else {
            modEntries = orgEntries.clone();
            modEntryValues = orgEntryValues.clone();
        }

        mCalendarEventsToSync.setEntries(modEntries);
        mCalendarEventsToSync.setEntryValues(modEntryValues);

        if (savedVal != null && savedVal.isValid()) {
            boolean isUpdateDBValue = setValueCalendarEventsToSync(savedVal);
            if (isUpdateDBValue == true) {
                savedVal =
                        AccountSettingsController.get().getCalendarEventToSyncIndex(
                                mCurrentAccount.getPrimaryKey());
            }

            int selectedIndex = getIndexOfCharSequence(modEntryValues, savedVal.getIndex());
            LGEmailLog.i("loadValueCalendarEventsToSync()(last) savedVal = "
                    + savedVal + " / savedVal(index) = " + savedVal.getIndex() + " ::: isUpdateDBValue = "
                    + isUpdateDBValue + " ::: policyVal = " + policyVal + " ::: selectedIndex = " + selectedIndex);

            mCalendarEventsToSync.setValueIndex(selectedIndex);
            mCalendarEventsToSync.setSummary(modEntries[selectedIndex]);
        }

    }

    public void showResetOptionsAlertDialog() {
        ResetSettingOptionsAlertDialog.newInstance(this).show(getFragmentManager(),
                ResetSettingOptionsAlertDialog.TAG);
    }

    /**
     * With a breadcrumb, its menu is used, or none when it returns -1; otherwise the default
     * account settings menu is inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SettingsBreadCrumb crumb = SettingsBreadCrumb.get(getActivity());
        if (crumb != null) {
            int optionMenuId = crumb.getOptionMenuId(false);
            if (optionMenuId != -1) {
                inflater.inflate(optionMenuId, menu);
            }

        } else {
            inflater.inflate(R.menu.account_settings_option_menu_ui4, menu);
        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        LGEmailLog.d("onPreferenceChange() key : " + key + " / newValue = " + newValue);

        if ("account_settings_display_name".equals(key)) {
            updateAccountDisplayName(newValue.toString().trim());

        } else if ("account_settings_my_name".equals(key)) {
            updateAccountMyName(newValue.toString().trim());

        } else if ("account_settings_use_signature".equals(key)) {
            boolean boolValue = ((Boolean) newValue).booleanValue();
            AccountSettingsController.get().setUseSignature(mCurrentAccount.getPrimaryKey(), boolValue);
            loadUseSignaturePreference();

        } else if ("mailDaysToSync".equals(key)) {
            EMAIL_ACCOUNT_RETRIEVE_DATE selectedVal = null;

            // List values are strings holding enum indexes, parsed and converted before storing;
            // the list is rebuilt only when the store reports an update.
            int intType = Integer.parseInt((String) newValue);
            selectedVal = EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(intType);
            boolean isUpdateDBValue = setValueMailDaysToSync(selectedVal);
            LGEmailLog.d("onPreferenceChange() EMAIL_ACCOUNT_RETRIEVE_DATE = "
                    + selectedVal + " / isUpdateDBValue = " + isUpdateDBValue);

            if (isUpdateDBValue == true) {
                loadValueMailDaysToSync();
            }


        } else if ("truncation".equals(key)) {
            int newSize = Integer.parseInt((String) newValue);
            setValueMessageSizeLimit(newSize);
            // Reloading clamps the new size to the list maximum and selects it.
            loadValueMessageSizeLimit();
            FeatureLoggingUtil.sendMLTLog("Email_MessageSizeLimit", newSize);

        } else if ("account_settings_notification_checkbox".equals(key)) {
            boolean boolValue = ((Boolean) newValue).booleanValue();
            AccountSettingsController.get().setNotifyNewEmail(mCurrentAccount.getPrimaryKey(), boolValue);
            loadNotificationPreference();

        } else if ("account_notifications_channel_vibrate_pref".equals(key)) {
            boolean enable = ((Boolean) newValue).booleanValue();
            String channelId = String.valueOf(android.R.raw.loaderror) + mCurrentAccount.getPrimaryKey();
            NotificationUtil.setChannelVibrateOn(GlobalEnvironment.getApplicationContext(), channelId, enable);
            loadNotificationVibratePreference();

        } else if ("sync_sms".equals(key)) {
            boolean smsSync = ((Boolean) newValue).booleanValue();
            // Without SMS permission the change is dropped and the switch is put back after the
            // holding delay.
            if (PermissionHelper.checkSmsOnDemandPermission(getActivity(), SettingsConstants.REQUEST_CODE_READ_WRITE_SMS_FOR_SMS_SYNC)) {
                if (smsSync == true) {
                    setValueSyncSms(smsSync);
                } else {
                    setValueSyncSms(false);
                }
            } else {
                startClickHoldingTimer();
            }

        } else if ("sync_email".equals(key)) {
            boolean boolValue = ((Boolean) newValue).booleanValue();
            setValueSyncEmail(boolValue);
            loadSyncEmail();

        } else if ("notes_sync".equals(key)) {
            boolean boolValue = ((Boolean) newValue).booleanValue();
            setValueSyncNote(boolValue);
            loadSyncNote();

        } else if (key.equals("autoDownloadAttach")) {
            boolean autodown = ((Boolean) newValue).booleanValue();
            changeAutoDownAttachPreference(autodown);

        } else if (key.equals("account_settings_delete_from_server")) {
            int intValue = Integer.parseInt((String) newValue);
            updateDeleteFromServer(intValue);

        } else if ("calendar_events_to_sync".equals(key)) {
            CalendarSyncAmountType selectedVal = null;

            selectedVal = CalendarSyncAmountType.indexToEnumType(Integer.parseInt((String) newValue));
            boolean isUpdateDBValue = setValueCalendarEventsToSync(selectedVal);
            LGEmailLog.d("onPreferenceChange() CalendarSyncAmountType "
                    + selectedVal + " / isUpdateDBValue = " + isUpdateDBValue);

            if (isUpdateDBValue == true) {
                loadValueCalendarEventsToSync();
            }

        } else if (key.equals("account_settings_maximum_emails_to_show")) {
            MaxMailCountType selectedVal = null;

            selectedVal =
                    MaxMailCountType.indexToEnumType(Integer.parseInt((String) newValue));
            boolean isUpdateDBValue = setMaximumEmailToShow(selectedVal);
            LGEmailLog.d("onPreferenceChange() MaxMailCountType = "
                    + selectedVal + " / isUpdateDBValue = " + isUpdateDBValue);

            if (isUpdateDBValue == true) {
                loadMaximumEmailToShowPreference();
            }

        } else if ("messageFormat".equals(key)) {
            int intType = Integer.parseInt((String) newValue);
            MessageFormatType selectedVal = MessageFormatType.indexToEnumType(intType);

            boolean isUpdateDBValue =
                    setValueMessageFormat(MessageFormatType.indexToEnumType(intType));
            LGEmailLog.d("onPreferenceChange() MessageFormatType " + selectedVal + " / isUpdateDBValue = " + isUpdateDBValue);

            if (isUpdateDBValue == true) {
                loadValueMessageFormat();
            }

        } else if ("account_settings_always_cc_bcc_myself".equals(key)) {
            int selection = Integer.parseInt((String) newValue);
            AlwaysCcBccType mAlwaysCcBccType;
            mAlwaysCcBccType = AlwaysCcBccType.indexToEnumType(selection);
            AccountSettingsController.get().setAlwaysCcBccMyselfIndex(
                    mCurrentAccount.getPrimaryKey(), mAlwaysCcBccType);
            FeatureLoggingUtil.sendMLTLog("Email_CCBcc", mAlwaysCcBccMyself.getEntries()[selection].toString());

            loadAlwaysCcBccMyselfPreference();

        } else if ("account_settings_auto_resend_times".equals(key)) {
            // The previous count is read before writing, so SendController.resetResendCount gets
            // both the old and the new value for this account.
            int prevTimes = AccountSettingsController.get().getAutoResendTimesIndex(
                    mCurrentAccount.getPrimaryKey());

            int afterTimes = Integer.parseInt((String) newValue);
            AccountSettingsController.get().setAutoResendTimesIndex(
                    mCurrentAccount.getPrimaryKey(), afterTimes);
            FeatureLoggingUtil.sendMLTLog("Email_ResendTime", afterTimes);
            loadAutoResendTimesPreference();


            int[] account = { mCurrentAccount.getPrimaryKey() };
            SendController.get().resetResendCount(account, prevTimes, afterTimes);


        } else if ("galSearchEnable".equals(key)) {
            boolean boolValue = ((Boolean) newValue).booleanValue();
            setValueCorporateDirectory(boolValue);
            loadValueCorporateDirectory();
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        LGEmailLog.d("onPreferenceClick() key : " + key);

        if ("account_settings_display_name".equals(key)) {
            EditTextPreference customPref = (EditTextPreference) preference;
            mAccountDisplayNameLimit =
                    (HelperTextLayout) customPref.getDialog().findViewById(getEdittextContainerId());
            Util.setInputFilter(mContext, mAccountDisplayName.getEditText(), mAccountDisplayNameLimit, SettingsConstants.MAX_ACCOUNT_NAME_LENGTH);
            if (mAccountDisplayNameLimit != null) {
                mAccountDisplayNameLimit.setErrorEnabled(true);
            }
            // SettingsUtil.mOkButton and SettingsUtil.EditTextWatcher are shared static members; the
            // watcher is registered once on the editor.
            SettingsUtil.mOkButton = SettingsUtil.getOKButtonIdFromEditTextPreference(getActivity().getApplicationContext(), customPref);
            (customPref.getEditText()).removeTextChangedListener(SettingsUtil.EditTextWatcher);
            (customPref.getEditText()).addTextChangedListener(SettingsUtil.EditTextWatcher);
            // Puts the stored name in the editor and selects all of it, so typing replaces it.
            customPref.getEditText().setText(mCurrentAccount.getAccountName());
            customPref.getEditText().setSelection(
                    0,
                    mCurrentAccount.getAccountName().length());
        } else if ("account_settings_my_name".equals(key)) {
            EditTextPreference customPref = (EditTextPreference) preference;
            mAccountMyNameLimit =
                    (HelperTextLayout) customPref.getDialog().findViewById(getEdittextContainerId());
            Util.setInputFilter(mContext, mAccountMyName.getEditText(), mAccountMyNameLimit, SettingsConstants.MAX_USER_NAME_LIMIT);
            if (mAccountMyNameLimit != null) {
                mAccountMyNameLimit.setErrorEnabled(true);
            }

            SettingsUtil.mOkButton = SettingsUtil.getOKButtonIdFromEditTextPreference(getActivity().getApplicationContext(), customPref);
            (customPref.getEditText()).removeTextChangedListener(SettingsUtil.EditTextWatcher);
            (customPref.getEditText()).addTextChangedListener(SettingsUtil.EditTextWatcher);
            customPref.getEditText().setSelection(
                    0,
                    mAccountMyName.getText().length());


        } else if ("account_settings_signature".equals(key)) {

            // The signature editor opens only when the rich text signature flag is set, and the
            // account key is passed in the extras.
            if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.rich_text_signature_enabled)) {
                Intent intent = new Intent(getActivity(), RichTextSignatureActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("account_primary_key", mCurrentAccount.getPrimaryKey());
                intent.putExtras(extras);
                startActivity(intent);
            }

        } else if ("account_settings_update_schedule".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(SyncScheduleFragment.class,
                    mCurrentAccount);

        } else if ("folderToSync".equals(key)) {
            MailboxIntentHandler.startSubFolderSync(getActivity(), mCurrentAccount);


        } else if ("account_settings_out_of_office".equals(key)) {

            // Out-of-office opens only when ConnectivityUtil reports a connection; otherwise a
            // toast is shown.
            if (!ConnectivityUtil.isConnected()) {
                ToastEx.showToast(mContext,
                        mContext.getString(R.string.popup_desc_network_unavailable));
            } else {
                mAccountSettingsFragmentCallback.onNextPreferencePanel(OutOfOfficeFragment.class,
                        mCurrentAccount);
            }

        } else if ("security_settings".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(SecuritySettingFragment.class,
                    mCurrentAccount);

        } else if ("eas_server_policy".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(EASPolicyFragment.class,
                    mCurrentAccount);

        } else if ("account_settings_incoming_server_settings".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(
                    ImapPopIncomingServerSettingsFragment.class, mCurrentAccount);

        } else if ("account_settings_outgoing_server_settings".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(
                    ImapPopOutgoingServerSettingsFragment.class, mCurrentAccount);

        } else if ("exchange_server_settings".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(EASServerSettingsFragment.class,
                    mCurrentAccount);
        } else if ("account_settings_notification_sound".equals(key)) {
            mAccountSettingsFragmentCallback.onNextPreferencePanel(
                    SettingsFullScreenMenuFragment.class, mCurrentAccount);
        } else {
            return false;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return actionMenuItem(item);

    }

    /**
     * MDM accounts get a cannot-remove dialog instead of the remove dialog. Reset opens the
     * confirmation dialog. Returns false for every item.
     */
    private boolean actionMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_menu_remove_account:
                if (MDMUtil.checkMDMAccount(mCurrentAccount.getPrimaryKey()))
                {
                    showCannotRemoveMDMAccountDialog();
                } else {
                    showRemoveAccountAlertDialog();
                }
                break;

            case R.id.option_menu_reset:
                showResetOptionsAlertDialog();
                break;

        }
        return false;
    }

    @Override
    public void onClickResetSettingsAlertDlgButton() {
        onResetOptions();
        loadPreferenceComponent();
    }

    @Override
    public void onHide(boolean error) {
        completeSyncSmsSetting(MSRETURN.eMSR_FAIL_NETWORK_CANCELED);
    }


    /**
     * The stored type's index is used directly as the list position, so entry order must follow
     * AlwaysCcBccType indexes.
     */
    private void loadAlwaysCcBccMyselfPreference() {
        int selectedIndex;

        AlwaysCcBccType mAlwaysCcBccType =
                AccountSettingsController.get().getAlwaysCcBccMyselfIndex(
                        mCurrentAccount.getPrimaryKey());
        selectedIndex = mAlwaysCcBccType.getIndex();

        CharSequence[] entries = mAlwaysCcBccMyself.getEntries();

        mAlwaysCcBccMyself.setValueIndex(selectedIndex);
        mAlwaysCcBccMyself.setSummary(entries[selectedIndex]);
    }

    /**
     * Stores the flag, logs it, reloads the switch, then starts or stops attachment auto-download
     * for the account. The last step is skipped when the application context is null.
     */
    private void changeAutoDownAttachPreference(boolean newAutoDownload) {
        AccountSettingsController.get().setDownloadOverWIFIValue(
                mCurrentAccount.getPrimaryKey(), newAutoDownload);
        FeatureLoggingUtil.sendMLTLog("Email_DownloadWIFI", Boolean.toString(newAutoDownload));

        loadAutoDownAttachPreference();

        Context context = GlobalEnvironment.getApplicationContext();
        if (context != null) {
            if (newAutoDownload == true) {
                AttachmentController.get().startAutoDownloadAttachment(context,
                        mCurrentAccount.getPrimaryKey());
            } else {
                AttachmentController.get().stopAutoDownloadAttachment(
                        context, mCurrentAccount.getPrimaryKey());
            }
        }
    }

    /**
     * Finds the entry whose value, parsed as an integer, equals the stored count. When none
     * matches, the first entry is selected. For example, values "0","1","3" with a stored 3 give
     * position 2.
     */
    private void loadAutoResendTimesPreference() {
        int selectedIndex = 0;
        int autoResendTimes = 0;

        autoResendTimes = AccountSettingsController.get().getAutoResendTimesIndex(
                mCurrentAccount.getPrimaryKey());

        CharSequence[] entries = mAutoResendTimes.getEntries();
        CharSequence[] entryValues = mAutoResendTimes.getEntryValues();

        for (int i = 0; i < entries.length; i++) {
            if (Integer.parseInt((String) entryValues[i]) == autoResendTimes) {
                selectedIndex = i;
                break;
            }
        }

        mAutoResendTimes.setValueIndex(selectedIndex);
        mAutoResendTimes.setSummary(entries[selectedIndex]);
    }

    private void loadAutoDownAttachPreference() {
        boolean mIsDownloadOverWIFIValue =
                AccountSettingsController.get().isDownloadOverWIFIValue(
                        mCurrentAccount.getPrimaryKey());
        mAutoDownAttach.setChecked(mIsDownloadOverWIFIValue);
    }

    /**
     * Combined and default folders of the same kind share one localized label. Trash and junk have
     * only a default case, starred, flagged and VIP only a combined one, and any other type shows
     * the folder's own name.
     */
    private String getDefaultFolderName(MailFolder aFolder, Context context) {
        String folderName = null;

        EFOLDER_TYPE folderType = aFolder.getFolderType();

        switch (folderType) {
            case eFOLDER_TYPE_COMBINED_INBOX:
            case eFOLDER_TYPE_DEFAULT_INBOX:
                folderName = context.getResources().getString(R.string.mailbox_name_display_inbox);
                break;

            case eFOLDER_TYPE_COMBINED_SENT:
            case eFOLDER_TYPE_DEFAULT_SENTBOX:
                folderName = context.getResources().getString(R.string.mailbox_name_display_sent);
                break;

            case eFOLDER_TYPE_COMBINED_OUTBOX:
            case eFOLDER_TYPE_DEFAULT_OUTBOX:
                folderName = context.getResources().getString(R.string.account_folder_list_summary_outbox);
                break;

            case eFOLDER_TYPE_DEFAULT_TRASHBOX:
                folderName = context.getResources().getString(R.string.mailbox_name_display_trash);
                break;

            case eFOLDER_TYPE_COMBINED_DRAFT:
            case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
                folderName = context.getResources().getString(R.string.account_folder_list_summary_drafts);
                break;

            case eFOLDER_TYPE_DEFAULT_JUNKBOX:
                folderName = context.getResources().getString(R.string.mailbox_name_display_junk);
                break;

            case eFOLDER_TYPE_COMBINED_STARRED:
                folderName = context.getResources().getString(R.string.account_folder_list_summary_starred);
                break;

            case eFOLDER_TYPE_COMBINED_FLAGGED:
                folderName = context.getResources().getString(R.string.sp_flagged_box_NORMAL);
                break;

            case eFOLDER_TYPE_COMBINED_VIP:
                folderName = context.getResources().getString(R.string.sp_account_folder_list_vip);
                break;
            default:
                folderName = aFolder.getName();
        }
        return folderName;
    }


    /**
     * Looks up the framework's "edittext_container" view id from system resources. When it is
     * missing, a warning is logged and 0 is returned. Callers pass the result straight to
     * findViewById, and the click handlers null-check the layout before enabling errors.
     */
    private int getEdittextContainerId() {
        int editTextContainerId = Resources.getSystem().getIdentifier("edittext_container", "id", "android");
        if (editTextContainerId == 0) {
            LGEmailLog.w("framework resource not found :: edittext_container");
        }
        return editTextContainerId;
    }
}
