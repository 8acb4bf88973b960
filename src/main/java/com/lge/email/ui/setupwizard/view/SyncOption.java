/*
 * Shows the sync options for a mail account during setup as a preference fragment. It hides the
 * items that don't apply to the account's incoming protocol and fills each list from resources,
 * setup defaults or saved account data. The account data arrives as a serialized argument read in
 * onAttach. onCreate then inflates the XML, finds and prunes the preferences, and loads values in
 * a fixed order. Security policy values trim the days-to-sync and message-size lists, so only
 * entries up to the policy limit can be chosen. One change listener keeps each list's summary in
 * step with its value and sends text-message toggles to the callback, while public getters let the
 * setup flow read the final choices.
 */
package com.lge.email.ui.setupwizard.view;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.lge.email.R;
import com.lge.email.controller.SmsController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.ui.SettingSwitchPreference;
import com.lge.email.ui.setupwizard.ISyncOptionsCallback;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.Util;
import com.lge.exchangecommon.TaskAppInfo;

public class SyncOption extends PreferenceFragment {

    private static final String TAG = "SyncOptionEas";

    /**
     * Static, so newInstance can set it before any fragment exists. Every instance shares it, so
     * the callback passed to the most recent newInstance call receives all text-message permission
     * requests.
     */
    private static ISyncOptionsCallback syncOptionsCallback;

    private PreferenceScreen preferenceScreen;

    private Context context;

    private SetAccountData accountData;

    private MailAccount mailAccount;

    private SettingSwitchPreference emailSyncPref;

    private SettingSwitchPreference textMessageSyncPref;

    private ListPreference syncScheduleSetupWizardPref;

    private ListPreference syncPeriodSetupWizardPref;

    private ListPreference syncSchedulePref;

    private ListPreference daysToSyncPref;

    private ListPreference messageSizeLimitPref;

    private ListPreference maxMailCountPref;

    private SettingSwitchPreference contactSyncPref;

    private SettingSwitchPreference calendarSyncPref;

    private SettingSwitchPreference taskSyncPref;

    private Preference descriptionPref;

    /**
     * Set in onAttach from the account's key. It decides whether the text-message switch stays on
     * screen and whether its state is loaded and tied to the email switch.
     */
    private boolean smsSyncSupported = false;

    /**
     * Set in onAttach. It decides whether the task switch stays on screen, and isTaskSyncChecked
     * reports false whenever it is false.
     */
    private boolean taskSyncSupported = false;

    /**
     * Only READY2GO and BACKUP_AND_RESTORE_FOR_EAS change behaviour: they make loadAccountSettings
     * take switch states from the account data instead of the setup defaults.
     */
    private SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;

    /**
     * Filled by loadSyncScheduleEntries from the defaults for the account type. Schedule changes
     * made in the list never write it, so getInPeakTimeIntervalValue returns that default.
     */
    private RetrievalFrequency inPeakTimeInterval;

    /**
     * The argument key must match the one onAttach reads. The callback is stored statically rather
     * than in the bundle, so it is not restored with the arguments.
     */
    public static SyncOption newInstance(SetAccountData accountData,
            ISyncOptionsCallback syncOptionsCb) {
        syncOptionsCallback = syncOptionsCb;

        SyncOption fragment = new SyncOption();
        Bundle args = new Bundle();
        args.putSerializable("EmailSetupAccountInfo", accountData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreate, so the account, both support flags and the start mode are ready when
     * preferences are built. getArguments is used without a null check, so the fragment must be
     * created through newInstance.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;

        accountData = (SetAccountData) getArguments().getSerializable(
                "EmailSetupAccountInfo");
        mailAccount = accountData.getSetupMailAccount();
        smsSyncSupported = SmsController.get().isSupportSmsSync(mailAccount.getPrimaryKey());
        taskSyncSupported = TaskAppInfo.isSupportTaskSync(context);

        fromStart = accountData.getFromStart();
    }

    /**
     * The order matters: the XML must be inflated before initPreferences can find items, and
     * loading values before the fields are set would dereference nulls.
     */
    @Override
    public void onCreate(Bundle savesInstantsState) {
        super.onCreate(savesInstantsState);
        addPreferencesFromResource(R.xml.account_sync_options);
        initPreferences();
        loadPreferenceValues();
    }

    /**
     * Each loader first installs a list's entries and then chooses a value among them, so every
     * value lookup depends on the entries set just before it.
     */
    private void loadPreferenceValues() {
        loadAccountSettings();
        loadSyncScheduleEntries();
        loadDaysAndMailCount();
        loadMessageSizeLimit();
    }

    /**
     * For READY2GO or backup-restore starts, the switches mirror the saved account choices;
     * otherwise they take setup defaults. Both paths apply the same rule: text-message sync is
     * enabled only while email sync is on, and is forced off and unchecked otherwise.
     */
    private void loadAccountSettings() {
        if (fromStart == SetAccountData.FromStart.READY2GO
                || fromStart == SetAccountData.FromStart.BACKUP_AND_RESTORE_FOR_EAS) {
            emailSyncPref.setChecked(accountData.isSyncEmail());
            contactSyncPref.setChecked(accountData.isSynContacts());
            calendarSyncPref.setChecked(accountData.isSynCalendar());

            if (smsSyncSupported) {
                // isEmailSyncChecked reads the switch set a few lines above, so this check must
                // stay after emailSyncPref.setChecked.
                if (isEmailSyncChecked()) {
                    textMessageSyncPref.setEnabled(true);
                    textMessageSyncPref.setChecked(accountData.isSyncSms());
                } else {
                    textMessageSyncPref.setEnabled(false);
                    textMessageSyncPref.setChecked(false);
                }
            }

            if (taskSyncSupported) {
                taskSyncPref.setChecked(accountData.isSyncTasks());
            }

        } else {
            emailSyncPref.setChecked(SettingsDefaultValues.getSyncEmail());
            contactSyncPref.setChecked(SettingsDefaultValues.getContactSync());
            calendarSyncPref.setChecked(SettingsDefaultValues.getCalendarSync());

            if (smsSyncSupported) {
                if (isEmailSyncChecked()) {
                    textMessageSyncPref.setEnabled(true);
                    textMessageSyncPref.setChecked(SettingsDefaultValues.getSyncSMS());
                } else {
                    textMessageSyncPref.setEnabled(false);
                    textMessageSyncPref.setChecked(false);
                }
            }

            if (taskSyncSupported) {
                taskSyncPref.setChecked(SettingsDefaultValues.getTaskSync());
            }
        }
    }

    /**
     * Finds every preference by its XML key, attaches the shared listener to the lists and to the
     * email and text-message switches, and then removes items by protocol. The contact, calendar
     * and task switches get no listener, so their states are only read through the getters.
     */
    private void initPreferences() {
        preferenceScreen = getPreferenceScreen();
        descriptionPref = findPreference("description");
        if (descriptionPref != null) {
            descriptionPref.setSelectable(false);
        }
        emailSyncPref = (SettingSwitchPreference) findPreference("email_sync");
        textMessageSyncPref = (SettingSwitchPreference) findPreference("text_message_sync");

        contactSyncPref = (SettingSwitchPreference) findPreference("contact_sync");
        calendarSyncPref = (SettingSwitchPreference) findPreference("calendar_sync");
        taskSyncPref = (SettingSwitchPreference) findPreference("task_sync");
        syncScheduleSetupWizardPref = (ListPreference) findPreference("sync_schedule_setup_wizard");
        syncSchedulePref = (ListPreference) findPreference("sync_schedule");
        syncPeriodSetupWizardPref = (ListPreference) findPreference("sync_period_setup_wizard");
        daysToSyncPref = (ListPreference) findPreference("day_to_sync");
        messageSizeLimitPref = (ListPreference) findPreference("message_size_limit");
        maxMailCountPref = (ListPreference) findPreference("max_mail_count");

        // Listeners are attached before any removal, so a preference taken off the screen still
        // has one.
        daysToSyncPref.setOnPreferenceChangeListener(preferenceChangeListener);
        syncPeriodSetupWizardPref.setOnPreferenceChangeListener(preferenceChangeListener);
        syncSchedulePref.setOnPreferenceChangeListener(preferenceChangeListener);
        syncScheduleSetupWizardPref.setOnPreferenceChangeListener(preferenceChangeListener);
        emailSyncPref.setOnPreferenceChangeListener(preferenceChangeListener);
        textMessageSyncPref.setOnPreferenceChangeListener(preferenceChangeListener);
        messageSizeLimitPref.setOnPreferenceChangeListener(preferenceChangeListener);
        maxMailCountPref.setOnPreferenceChangeListener(preferenceChangeListener);

        // Both setup-wizard lists always leave the screen, but the fields keep the objects, so the
        // apply methods can still write to syncScheduleSetupWizardPref.
        preferenceScreen.removePreference(syncScheduleSetupWizardPref);
        preferenceScreen.removePreference(syncPeriodSetupWizardPref);

        // If the protocol is EAS
        if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
            // EAS
            preferenceScreen.removePreference(maxMailCountPref);
            // EAS keeps the content-type switches and drops the max mail count list; the
            // text-message and task switches stay only when supported.
            if (!smsSyncSupported) {
                preferenceScreen.removePreference(textMessageSyncPref);
            }

            if (!taskSyncSupported) {
                preferenceScreen.removePreference(taskSyncPref);
            }
        } else {
            // POP or IMAP
            preferenceScreen.removePreference(descriptionPref);

            // POP and IMAP accounts keep no content-type switches, only the schedule, size limit
            // and one of the days or count lists.
            preferenceScreen.removePreference(emailSyncPref);
            preferenceScreen.removePreference(textMessageSyncPref);
            preferenceScreen.removePreference(contactSyncPref);
            preferenceScreen.removePreference(calendarSyncPref);
            preferenceScreen.removePreference(taskSyncPref);

            // POP keeps max mail count and drops days to sync; IMAP keeps days to sync and drops
            // max mail count.
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                // POP
                preferenceScreen.removePreference(syncPeriodSetupWizardPref);
                preferenceScreen.removePreference(daysToSyncPref);
            } else {
                // IMAP
                preferenceScreen.removePreference(maxMailCountPref);
            }
        }
    }

    /**
     * Takes the default in-peak interval for the account type, then installs one of four label and
     * value pairings chosen by operator and protocol. The paired arrays must line up index by
     * index, because the labels are shown while the values are stored.
     */
    private void loadSyncScheduleEntries() {
        if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
            inPeakTimeInterval = SettingsDefaultValues.getInPeakTimeInterval(
                    EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
        } else {
            inPeakTimeInterval = SettingsDefaultValues.getInPeakTimeInterval(
                    EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);
        }

        // The operator checks pick the alternative frequency lists; the protocol then picks
        // between the EAS list and the POP or IMAP list.
        if (DeviceInfo.matchOperator("RGS") || DeviceInfo.isATTOperator()) {
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                // EAS
                syncSchedulePref.setEntries(getResources().getTextArray(
                        R.array.sp_frequency_entry_for_eas_rgs));
                syncSchedulePref.setEntryValues(getResources().getTextArray(
                        R.array.settings_frequency_entry_values_rgs));

            } else {
                // POP, IMAP
                syncSchedulePref.setEntries(getResources().getTextArray(
                        R.array.sp_frequency_entry_for_email_rgs));
                syncSchedulePref.setEntryValues(getResources().getTextArray(
                        R.array.settings_frequency_entry_values_email_rgs));
            }
        } else {
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                // EAS
                syncSchedulePref.setEntries(getResources().getTextArray(
                        R.array.sp_set_frequency_short_entry));
                syncSchedulePref.setEntryValues(getResources().getTextArray(
                        R.array.settings_frequency_entry_values));

            } else {
                // POP, IMAP
                syncSchedulePref.setEntries(getResources().getTextArray(
                        R.array.sp_set_frequency_short_email_entry));
                syncSchedulePref.setEntryValues(getResources().getTextArray(
                        R.array.settings_frequency_entry_email_values));
            }
        }
        // Must come after the entry values are installed, because showSyncSchedule finds the
        // default's position among them.
        showSyncSchedule(inPeakTimeInterval);
    }

    /**
     * Both lists are filled even when removed from the screen, so getDaysToSyncValue and
     * getMaxMailCountValue always have a value to parse. The days default depends only on EAS
     * versus normal, while the count default uses both account type and protocol.
     */
    private void loadDaysAndMailCount() {
        setDaysToSyncEntries(daysToSyncPref);
        if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
            loadValueMailDaysToSync2(daysToSyncPref, SettingsDefaultValues.getEmailSyncDate(
                    EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS).getIndex());
        } else {
            loadValueMailDaysToSync2(daysToSyncPref, SettingsDefaultValues.getEmailSyncDate(
                    EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL).getIndex());
        }
        setMaxMailCountEntries(maxMailCountPref);
        loadValueMaxMailCountToShow2(maxMailCountPref, SettingsDefaultValues.getMaxMailMailCount(
                mailAccount.getAccountType(), mailAccount.getIncomingProtocolType()).getIndex());
    }

    /**
     * Installs the protocol's days list, then applies the maxEmailAgeFilter policy. When the
     * protocol version is non-negative and the policy lies between 1 and one less than the list
     * length, it scans the values for one equal to the policy and keeps the entries up to and
     * including it. Example: with values "1","2","3","4" and policy 3, the match is found at
     * position 2, so three entries remain. A policy value not present in the list leaves the list
     * unchanged.
     */
    private void setDaysToSyncEntries(ListPreference pref) {
        if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
            pref.setEntries(R.array.account_settings_email_days_to_sync_entries);
            pref.setEntryValues(R.array.account_settings_email_days_to_sync_values);
        } else {
            pref.setEntries(R.array.imap_account_email_days_to_sync_entries);
            pref.setEntryValues(R.array.imap_account_email_days_to_sync_values);
        }

        int value = mailAccount.getProtocolVersion();
        int nMaxEmailAgeFilter = SecurityPolicy.get().getPolicy(mailAccount.getPrimaryKey(),
                "maxEmailAgeFilter");

        LGEmailLog.d(TAG, "nMaxEmailAgeFilter : " + nMaxEmailAgeFilter);

        CharSequence[] arrVal = pref.getEntries();
        CharSequence[] arrVal2 = pref.getEntryValues();

        // The upper bound is compared with the number of entries, not with the values themselves.
        if (value >= 0 && nMaxEmailAgeFilter >= 1 && nMaxEmailAgeFilter < arrVal2.length) {
            // Limit the list to the entries up to the policy's maximum age filter
            for (int idxDays = 0; idxDays < arrVal2.length; idxDays++) {
                // Every value checked before the match must parse as an integer, or parseInt
                // throws.
                if (Integer.parseInt((String) arrVal2[idxDays]) == nMaxEmailAgeFilter) {
                    LGEmailLog.d(TAG, "index of nMaxEmailAgeFilter[" + idxDays + "]" + arrVal[idxDays]
                            + " : " + arrVal2[idxDays]);
                    CharSequence[] arrChangeValue = new CharSequence[idxDays + 1];
                    CharSequence[] arrChangeValue2 = new CharSequence[idxDays + 1];
                    for (int i = 0; i < idxDays + 1; i++) {
                        arrChangeValue[i] = arrVal[i];
                        arrChangeValue2[i] = arrVal2[i];
                    }
                    pref.setEntries(arrChangeValue);
                    pref.setEntryValues(arrChangeValue2);
                    break;
                }
            }
        } else {
            LGEmailLog.d(TAG, "do not change Days to sync list.");
        }
    }

    /**
     * The parameter shadows the field, so the same method serves the days list and the
     * setup-wizard period list. If the value is not in the current entries, for example a default
     * cut off by the policy trim, it falls back to the last entry. Example: with three entries
     * left, the index is -1, so index 2's label and value are used. An empty entry list would give
     * index -1 and an array exception.
     */
    private void loadValueMailDaysToSync2(ListPreference daysToSyncPref, int value) {
        int userIdx = daysToSyncPref.findIndexOfValue(String.valueOf(value));

        LGEmailLog.i(TAG, "loadValueMailDaysToSync() - value : " + value + " => userIdx : "
                + userIdx);

        if (userIdx < 0) {
            LGEmailLog.d(TAG, "default value is invalid, so set max value.");
            int newIdx = daysToSyncPref.getEntries().length - 1;
            LGEmailLog.d(TAG, "change index(newIdx) : " + newIdx);

            String newValue = daysToSyncPref.getEntryValues()[newIdx].toString();
            LGEmailLog.d(TAG, "newValue : " + newValue);

            String summary = String.valueOf(daysToSyncPref.getEntries()[newIdx]);
            LGEmailLog.d("summary : " + summary);

            daysToSyncPref.setSummary(summary);
            daysToSyncPref.setValue(newValue);
        } else {
            String summary = String.valueOf(daysToSyncPref.getEntries()[userIdx]);
            LGEmailLog.d("summary : " + summary);

            daysToSyncPref.setSummary(summary);
            daysToSyncPref.setValue(Integer.toString(value));
        }
    }

    /**
     * Treats the value as a list position, converts it with toRetrievalFrequencyFromPosition and
     * shows getFrequencyDisplayText; the raw number is stored as the value.
     */
    private void applySyncScheduleNormal(int value) {
        RetrievalFrequency userValue = SetupWizardUtil.toRetrievalFrequencyFromPosition(value);

        LGEmailLog.i(TAG, "loadSyncSchedulePreference() - value : " + value + " => userValue : "
                + userValue);

        String summary = SetupWizardUtil.getFrequencyDisplayText(getActivity(), userValue);

        syncScheduleSetupWizardPref.setSummary(summary);
        syncScheduleSetupWizardPref.setValue(Integer.toString(value));
    }

    /**
     * Same shape as applySyncScheduleNormal, but the value is converted with toRetrievalFrequency
     * and labelled with getFrequencyLabel.
     */
    private void applySyncScheduleEas(int value) {
        RetrievalFrequency userValue = SetupWizardUtil.toRetrievalFrequency(value);

        LGEmailLog.i(TAG, "loadSyncSchedulePreference() - value : " + value + " => userValue : "
                + userValue);

        String summary = SetupWizardUtil.getFrequencyLabel(getActivity(), userValue);

        syncScheduleSetupWizardPref.setSummary(summary);
        syncScheduleSetupWizardPref.setValue(Integer.toString(value));
    }

    /**
     * The policy trim must run first, so the default is checked against the trimmed list and falls
     * back to its last entry if it was cut.
     */
    private void loadMessageSizeLimit() {
        setMessageSizeLimitEntries(messageSizeLimitPref);
        loadValueMessageToLimit2(messageSizeLimitPref,
                SettingsDefaultValues.getMessageSizeLimit());
    }

    /**
     * The labels depend on the operator check and on POP3 versus other protocols, but the values
     * depend only on the operator. Each label array must therefore match its value array in length
     * and order. The two policy truncation sizes are combined by Util.getTruncationSizeIndex, and
     * a result of -1 or below keeps the full lists.
     */
    private void setMessageSizeLimitEntries(ListPreference pref) {
        CharSequence[] arrVal = null;
        CharSequence[] arrVal2 = null;

        if (DeviceInfo.matchOperator("VZW")) {
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                arrVal = getResources().getTextArray(
                        R.array.account_settings_message_size_limit_entries_VZW_POP3);
            } else {
                arrVal = getResources().getTextArray(
                        R.array.account_settings_message_size_limit_entries_VZW);
            }
            arrVal2 = getResources().getTextArray(
                    R.array.sp_truncation_size_values_EAS_VZW_entry_values);
        } else {
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                arrVal = getResources().getTextArray(
                        R.array.account_settings_message_size_limit_entries_POP3);
            } else {
                arrVal = getResources().getTextArray(
                        R.array.account_settings_message_size_limit_entries);
            }
            arrVal2 = getResources().getTextArray(R.array.sp_truncation_size_EAS_entry_values);
        }

        int POLICY_MAX_EMAIL_BODY_TRUNCATION_SIZE = SecurityPolicy.get().getPolicy(
                mailAccount.getPrimaryKey(),
                "maxEmailBodyTruncationSize");

        int POLICY_MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE = SecurityPolicy.get()
                .getPolicy(mailAccount.getPrimaryKey(),
                        "maxEmailHtmlBodyTruncationSize");

        LGEmailLog.i("EAS account :: MAX_EMAIL_BODY_TRUNCATION_SIZE = "
                + POLICY_MAX_EMAIL_BODY_TRUNCATION_SIZE);
        LGEmailLog.i("EAS account :: MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE = "
                + POLICY_MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE);

        int truncationSize = Util.getTruncationSizeIndex(POLICY_MAX_EMAIL_BODY_TRUNCATION_SIZE,
                POLICY_MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE);

        LGEmailLog.i("initValueMessageSizeLimit() ::: truncationSize (policy) = "
                + truncationSize);
        // With a policy, the index is converted to a body size, its position is found in the
        // values, and entries up to it are kept. Example: position 2 leaves three choices.
        // Position -1 would leave both arrays empty.
        if (truncationSize > -1) {

            if (DeviceInfo.matchOperator("VZW")) {
                truncationSize = Util.getBodyTruncationSizeForVZW(truncationSize);
            } else {
                truncationSize = Util.getBodyTruncationSize(truncationSize);
            }

            int policy = SetupWizardUtil.indexOfValue(arrVal2, truncationSize);

            CharSequence[] entries = new CharSequence[policy + 1];
            CharSequence[] Values = new CharSequence[policy + 1];
            for (int i = 0; i < policy + 1; i++) {
                entries[i] = arrVal[i];
                Values[i] = arrVal2[i];
            }
            arrVal = entries;
            arrVal2 = Values;
        } else {
            // Gives the preference copies rather than the arrays returned by getTextArray.
            arrVal = arrVal.clone();
            arrVal2 = arrVal2.clone();
        }

        pref.setEntries(arrVal);
        pref.setEntryValues(arrVal2);
    }

    /**
     * Same lookup and fallback as loadValueMailDaysToSync2: a value missing from the trimmed list
     * falls back to the last, largest permitted entry. The summary and value are always set
     * together.
     */
    private void loadValueMessageToLimit2(ListPreference messageSizeLimitPref, int value) {
        int userIdx = messageSizeLimitPref.findIndexOfValue(String.valueOf(value));

        LGEmailLog.i(TAG, "loadValueMessageToLimit() - value : " + value + " => userIdx : "
                + userIdx);

        if (userIdx < 0) {
            LGEmailLog.d(TAG, "default value is invalid, so set max value.");
            int newIdx = messageSizeLimitPref.getEntries().length - 1;
            LGEmailLog.d(TAG, "change index(newIdx) : " + newIdx);

            String newValue = messageSizeLimitPref.getEntryValues()[newIdx].toString();
            LGEmailLog.d(TAG, "newValue : " + newValue);

            String summary = String.valueOf(messageSizeLimitPref.getEntries()[newIdx]);
            LGEmailLog.d("summary : " + summary);

            messageSizeLimitPref.setSummary(summary);
            messageSizeLimitPref.setValue(newValue);
        } else {
            String summary = String.valueOf(messageSizeLimitPref.getEntries()[userIdx]);
            LGEmailLog.d("summary : " + summary);

            messageSizeLimitPref.setSummary(summary);
            messageSizeLimitPref.setValue(Integer.toString(value));
        }
    }

    /**
     * No policy trimming applies here; the lists come straight from resources.
     */
    private void setMaxMailCountEntries(ListPreference pref) {
        CharSequence[] arrVal = getResources().getTextArray(
                R.array.settings_maximum_emails_to_show_values_entries);
        CharSequence[] arrVal2 = getResources().getTextArray(
                R.array.settings_maximum_emails_to_show_values);

        pref.setEntries(arrVal);
        pref.setEntryValues(arrVal2);
    }

    /**
     * Same fallback rule as the other loaders, without the logging. An unknown value selects the
     * last entry's label and value.
     */
    private void loadValueMaxMailCountToShow2(ListPreference maxMailCountPref, int value) {
        int userIdx = maxMailCountPref.findIndexOfValue(String.valueOf(value));

        LGEmailLog.i(TAG, "loadValueMaxMailCountToShow() - value : " + value + " => userIdx : "
                + userIdx);

        if (userIdx < 0) {
            int newIdx = maxMailCountPref.getEntries().length - 1;
            String newValue = maxMailCountPref.getEntryValues()[newIdx].toString();

            String summary = String.valueOf(maxMailCountPref.getEntries()[newIdx]);
            maxMailCountPref.setSummary(summary);
            maxMailCountPref.setValue(newValue);
        } else {
            String summary = String.valueOf(maxMailCountPref.getEntries()[userIdx]);
            maxMailCountPref.setSummary(summary);
            maxMailCountPref.setValue(Integer.toString(value));
        }
    }

    /**
     * List branches parse newValue as an integer string and rerun the matching loader, which sets
     * the summary and value. Returning true then lets the preference store newValue as well.
     * newValue always comes from the list's own entries, so the lookup finds it and both stored
     * values agree.
     */
    private final Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean result = true;
            String key = preference.getKey();
            if ("sync_schedule".equals(key)) {
                int value = Integer.parseInt((String) newValue);
                // The stored value is a RetrievalFrequency index, converted back to the enum so
                // its own text becomes the summary.
                showSyncSchedule(RetrievalFrequency.indexToEnumType(value));
            } else if ("sync_schedule_setup_wizard".equals(key)) {
                // The setup-wizard list uses a different conversion for EAS and for other
                // protocols.
                if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                    applySyncScheduleEas(Integer.parseInt((String) newValue));
                } else {
                    applySyncScheduleNormal(Integer.parseInt((String) newValue));
                }

            } else if ("day_to_sync".equals(key)) {
                int value = Integer.parseInt((String) newValue);
                loadValueMailDaysToSync2(daysToSyncPref, value);
            } else if ("sync_period_setup_wizard".equals(key)) {
                int value = Integer.parseInt((String) newValue);
                loadValueMailDaysToSync2(syncPeriodSetupWizardPref, value);
            } else if ("email_sync".equals(key)) {
                // Turning email off disables and unchecks text-message sync. Turning it back on
                // only re-enables the switch, which stays unchecked until changed again.
                if (smsSyncSupported) {
                    if ((Boolean) newValue) {
                        textMessageSyncPref.setEnabled(true);
                    } else {
                        textMessageSyncPref.setEnabled(false);
                        textMessageSyncPref.setChecked(false);
                    }
                }
            } else if ("message_size_limit".equals(key)) {
                int value = Integer.parseInt((String) newValue);
                loadValueMessageToLimit2(messageSizeLimitPref, value);
            } else if ("max_mail_count".equals(key)) {
                int value = Integer.parseInt((String) newValue);
                loadValueMaxMailCountToShow2(maxMailCountPref, value);
            } else if ("text_message_sync".equals(key)) {
                // The new state is not applied here; the callback checks the permission first
                syncOptionsCallback.checkRuntimePermissionForSyncTextMessage(1, newValue);
                // Returning false leaves the switch unchanged; the result reaches it later through
                // setTextMessageSyncChecked.
                return false;
            } else {
                // Keys without a branch reject the change.
                return false;
            }
            return result;
        }
    };

    /**
     * The summary comes from the frequency's own text, and the list position comes from matching
     * getIndex against the entry values installed by loadSyncScheduleEntries, so the index must
     * appear there.
     */
    private void showSyncSchedule(RetrievalFrequency userValue) {
        LGEmailLog.i(TAG, "loadSyncSchedulePreference() - value : " + userValue);

        String summary = userValue.toString(context);

        syncSchedulePref.setSummary(summary);

        int userIndex = SetupWizardUtil.indexOfValue(syncSchedulePref.getEntryValues(),
                userValue.getIndex());
        syncSchedulePref.setValueIndex(userIndex);

    }

    /**
     * The switch getters are meaningful only after onCreate; the text-message getter reads the
     * switch even when it was removed from the screen.
     */
    public boolean isEmailSyncChecked() {
        return emailSyncPref.isChecked();
    }

    public boolean isContactSyncChecked() {
        return contactSyncPref.isChecked();
    }

    public boolean isCalendarSyncChecked() {
        return calendarSyncPref.isChecked();
    }

    public boolean isTextMessageSyncChecked() {
        return textMessageSyncPref.isChecked();
    }

    /**
     * Gated by the support flag, so a removed task switch always reads false.
     */
    public boolean isTaskSyncChecked() {
        return taskSyncSupported && taskSyncPref.isChecked();
    }

    /**
     * The value getters parse the stored strings, which the loaders always set. This one returns
     * the stored RetrievalFrequency index, not a list position.
     */
    public int getSyncScheduleValue() {
        return Integer.parseInt(syncSchedulePref.getValue());
    }

    public int getDaysToSyncValue() {
        return Integer.parseInt(daysToSyncPref.getValue());
    }

    /**
     * The default chosen during loading; it is not changed by the schedule list.
     */
    public RetrievalFrequency getInPeakTimeIntervalValue() {
        return inPeakTimeInterval;
    }

    public int getMaxMailCountValue() {
        return Integer.parseInt(maxMailCountPref.getValue());
    }

    public int getMessageSizeLimitValue() {
        return Integer.parseInt(messageSizeLimitPref.getValue());
    }

    /**
     * Lets the callback apply the outcome of its permission check. Setting the state in code does
     * not call the change listener, so the request is not repeated.
     */
    public void setTextMessageSyncChecked(boolean checked) {
        textMessageSyncPref.setChecked(checked);
    }
}
