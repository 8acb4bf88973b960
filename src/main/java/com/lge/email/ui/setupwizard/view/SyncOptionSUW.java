/*
 * Builds the sync-options step of the account setup wizard on top of views already inflated in the
 * given activity, and keeps the user's choices until the caller reads them back through the public
 * getters. The constructor wires views, hides rows the account's incoming protocol or device
 * cannot use, and then loads defaults from SettingsDefaultValues. Each list option keeps a
 * parallel pair of label and value arrays plus a selected index; dialogs change only the index and
 * the shown label. Data-type switches are plain toggles, except that the text-message switch
 * depends on email sync and routes every change through the callback's permission check.
 */
package com.lge.email.ui.setupwizard.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.SmsController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.ui.setupwizard.ISyncOptionsCallback;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.Util;
import com.lge.exchangecommon.TaskAppInfo;

public class SyncOptionSUW {
  private Activity activity;
  private MailAccount mailAccount;
  private ISyncOptionsCallback callback;
  /**
   * Both flags are fixed once in the constructor and read later by hideUnsupportedItems,
   * loadSyncSwitches and isTaskSyncChecked, so they must be set before those run.
   */
  private boolean smsSyncSupported = false;
  private boolean taskSyncSupported = false;
  
  private LinearLayout selectItemsDescriptionLayout;
  private LinearLayout emailSyncLayout;
  private LinearLayout textMessageSyncLayout;
  private TextView textMessageSyncTitle;
  private LinearLayout contactsSyncLayout;
  private LinearLayout calendarSyncLayout;
  private LinearLayout taskSyncLayout;
  
  private Switch emailSyncSwitch;
  private Switch textMessageSyncSwitch;
  private Switch contactsSyncSwitch;
  private Switch calendarSyncSwitch;
  private Switch taskSyncSwitch;
  
  private LinearLayout scheduleLayout;
  private LinearLayout syncPeriodLayout;
  private LinearLayout maxMailCountLayout;
  private LinearLayout messageSizeLimitLayout;
  
  private TextView scheduleText;
  private TextView syncPeriodText;
  private TextView maxMailCountText;
  private TextView messageSizeLimitText;
  
  /**
   * Entries are the labels shown in dialogs; the matching Values array holds the numeric string
   * stored for the same position, so each pair must stay the same length and in the same order.
   */
  private String[] scheduleEntries;
  private String[] syncPeriodEntries;
  private String[] messageSizeValues;
  private String[] maxMailValues;
  private String[] messageSizeEntries;
  private String[] maxMailEntries;
  private String[] scheduleValues;
  private String[] syncPeriodValues;
  
  /**
   * Default schedule read once in loadSyncSchedule; choosing in the schedule dialog changes
   * scheduleIndex only, so getScheduleFrequency keeps returning this default.
   */
  private RetrievalFrequency scheduleFrequency;
  
  /**
   * Selected positions into the matching Entries/Values arrays; loadPreferences resets them to -1
   * and the load steps then set them to real positions.
   */
  private int scheduleIndex;
  private int syncPeriodIndex;
  private int maxMailIndex;
  private int messageSizeIndex;
  
  /**
   * One builder per dialog, reused each time that dialog opens; every create call sets the title,
   * items and current index again, so a reopened dialog shows the latest choice.
   */
  private AlertDialog.Builder scheduleDialogBuilder;
  private AlertDialog.Builder syncPeriodDialogBuilder;
  private AlertDialog.Builder maxMailDialogBuilder;
  private AlertDialog.Builder messageSizeDialogBuilder;
  
  /**
   * Reacts to state changes from any source, including setChecked calls in code, not only taps;
   * the contacts, calendar and task switches are registered but have no case here.
   */
  CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch (buttonView.getId()) {
      case R.id.switchEmailSync:
        updateTextMessageSyncState();
        break;
      
      case R.id.switchTextMessageSync:
        // Every change of the text-message switch, on or off, goes to the callback with request
        // code 1 and the new state.
        callback.checkRuntimePermissionForSyncTextMessage(1, isChecked);
        break;
      }
    }
  };
  
  /**
   * A tap anywhere on a row acts like a tap on its switch, or opens that option's choice dialog.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.llEmailSync:
        // toggle() also fires checkedChangeListener, so updateTextMessageSyncState runs twice; it
        // only reads the current switch state, so the second run changes nothing.
        emailSyncSwitch.toggle();
        updateTextMessageSyncState();
        break;
      
      case R.id.llTextMessageSync:
        textMessageSyncSwitch.toggle();
        break;
      
      case R.id.llContactsSync:
        contactsSyncSwitch.toggle();
        break;
      
      case R.id.llCalendarSync:
        calendarSyncSwitch.toggle();
        break;
      
      case R.id.llTaskSync:
        taskSyncSwitch.toggle();
        break;
      
      case R.id.llSyncSchedule:
        // The dialog is built again on each tap from the shared builder, so it always uses the
        // current arrays and index.
        createScheduleDialog().show();
        break;
      
      case R.id.llEmailSyncPeriod:
        createSyncPeriodDialog().show();
        break;
      
      case R.id.llMaxMailCount:
        createMaxMailDialog().show();
        break;
      
      case R.id.llMessageSizeLimit:
        createMessageSizeDialog().show();
        break;
      }
    }
  };
  
  /**
   * Order matters: the support flags are needed by hideUnsupportedItems and loadSyncSwitches, and
   * the views from initViews must exist before either runs.
   */
  public SyncOptionSUW(Activity activity, MailAccount mailAccount, ISyncOptionsCallback callback) {
    this.activity = activity;
    this.callback = callback;
    this.mailAccount = mailAccount;
    
    // Text-message sync support is checked per account, using its primary key.
    smsSyncSupported = SmsController.get().isSupportSmsSync(this.mailAccount.getPrimaryKey());
    taskSyncSupported = TaskAppInfo.isSupportTaskSync(this.activity);
    
    // The activity must already hold the wizard layout; findViewById returns null for missing ids
    // and the listener calls below would then throw.
    initViews();
    hideUnsupportedItems();
    loadPreferences();
  }
  
  public void initViews() {
    selectItemsDescriptionLayout = (LinearLayout) activity.findViewById(R.id.llSelectItemsDescription);
    emailSyncLayout = (LinearLayout) activity.findViewById(R.id.llEmailSync);
    textMessageSyncLayout = (LinearLayout) activity.findViewById(R.id.llTextMessageSync);
    textMessageSyncTitle = (TextView) activity.findViewById(R.id.tvTextMessageSyncTitle);
    contactsSyncLayout = (LinearLayout) activity.findViewById(R.id.llContactsSync);
    calendarSyncLayout = (LinearLayout) activity.findViewById(R.id.llCalendarSync);
    taskSyncLayout = (LinearLayout) activity.findViewById(R.id.llTaskSync);
    
    emailSyncLayout.setOnClickListener(clickListener);
    textMessageSyncLayout.setOnClickListener(clickListener);
    contactsSyncLayout.setOnClickListener(clickListener);
    calendarSyncLayout.setOnClickListener(clickListener);
    taskSyncLayout.setOnClickListener(clickListener);
    
    emailSyncSwitch = (Switch) activity.findViewById(R.id.switchEmailSync);
    textMessageSyncSwitch = (Switch) activity.findViewById(R.id.switchTextMessageSync);
    contactsSyncSwitch = (Switch) activity.findViewById(R.id.switchContactsSync);
    calendarSyncSwitch = (Switch) activity.findViewById(R.id.switchCalendarSync);
    taskSyncSwitch = (Switch) activity.findViewById(R.id.switchTaskSync);
    
    emailSyncSwitch.setOnCheckedChangeListener(checkedChangeListener);
    textMessageSyncSwitch.setOnCheckedChangeListener(checkedChangeListener);
    contactsSyncSwitch.setOnCheckedChangeListener(checkedChangeListener);
    calendarSyncSwitch.setOnCheckedChangeListener(checkedChangeListener);
    taskSyncSwitch.setOnCheckedChangeListener(checkedChangeListener);
    
    scheduleLayout = (LinearLayout) activity.findViewById(R.id.llSyncSchedule);
    syncPeriodLayout = (LinearLayout) activity.findViewById(R.id.llEmailSyncPeriod);
    maxMailCountLayout = (LinearLayout) activity.findViewById(R.id.llMaxMailCount);
    messageSizeLimitLayout = (LinearLayout) activity.findViewById(R.id.llMessageSizeLimit);
    
    scheduleLayout.setOnClickListener(clickListener);
    syncPeriodLayout.setOnClickListener(clickListener);
    maxMailCountLayout.setOnClickListener(clickListener);
    messageSizeLimitLayout.setOnClickListener(clickListener);
    
    scheduleText = (TextView) activity.findViewById(R.id.tvSyncScheduleValue);
    syncPeriodText = (TextView) activity.findViewById(R.id.tvEmailSyncPeriodValue);
    maxMailCountText = (TextView) activity.findViewById(R.id.tvMaxMailCountValue);
    messageSizeLimitText = (TextView) activity.findViewById(R.id.tvMessageSizeLimitValue);
    
    // Builders are bound to the activity, so the dialogs belong to its window.
    scheduleDialogBuilder = new AlertDialog.Builder(activity);
    syncPeriodDialogBuilder = new AlertDialog.Builder(activity);
    maxMailDialogBuilder = new AlertDialog.Builder(activity);
    messageSizeDialogBuilder = new AlertDialog.Builder(activity);
  }
  
  /**
   * EAS keeps the data-type switches and hides only rows it cannot use; any other protocol hides
   * every data-type row and its description, leaving only the mail options.
   */
  private void hideUnsupportedItems() {
    
    // For EAS the maximum mail count row is always hidden, so maxMailIndex still gets loaded but
    // is never shown.
    if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
      maxMailCountLayout.setVisibility(View.GONE);
      if (!smsSyncSupported) {
        textMessageSyncLayout.setVisibility(View.GONE);
      }
      
      if (!taskSyncSupported) {
        taskSyncLayout.setVisibility(View.GONE);
      }
      
    } else {
      selectItemsDescriptionLayout.setVisibility(View.GONE);
      emailSyncLayout.setVisibility(View.GONE);
      textMessageSyncLayout.setVisibility(View.GONE);
      contactsSyncLayout.setVisibility(View.GONE);
      calendarSyncLayout.setVisibility(View.GONE);
      taskSyncLayout.setVisibility(View.GONE);
      
      if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
        // Sync N Day は非対応
        syncPeriodLayout.setVisibility(View.GONE);
      } else {
        // Non-POP3, non-EAS accounts keep the sync period but hide the maximum mail count.
        maxMailCountLayout.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * Step order matters: each load fills its arrays before showing a value, and the schedule step
   * reads scheduleFrequency, which its own first line sets.
   */
  private void loadPreferences() {
    // -1 means no selection yet; a single-choice dialog given -1 opens with no item checked.
    scheduleIndex = -1;
    syncPeriodIndex = -1;
    maxMailIndex = -1;
    messageSizeIndex = -1;
    
    loadSyncSwitches();
    loadSyncSchedule();
    loadSyncPeriod();
    loadMaxMailCount();
    loadMessageSizeLimit();
  }
  
  /**
   * setChecked fires checkedChangeListener whenever the state changes, so loading the email switch
   * already runs updateTextMessageSyncState, and loading the text-message switch can call the
   * callback's permission check during construction.
   */
  private void loadSyncSwitches() {
    emailSyncSwitch.setChecked(SettingsDefaultValues.getSyncEmail());
    contactsSyncSwitch.setChecked(SettingsDefaultValues.getContactSync());
    calendarSyncSwitch.setChecked(SettingsDefaultValues.getCalendarSync());
    
    // When text messages are not supported the switch is left as inflated; when they are, its
    // enabled state follows the email switch already loaded above.
    if (smsSyncSupported) {
      if (isEmailSyncChecked()) {
        textMessageSyncSwitch.setEnabled(true);
        textMessageSyncSwitch.setChecked(SettingsDefaultValues.getSyncSMS());
      } else {
        textMessageSyncSwitch.setEnabled(false);
        textMessageSyncSwitch.setChecked(false);
      }
    }
    
    // Without task support the switch keeps its inflated state, but isTaskSyncChecked reports
    // false anyway.
    if (taskSyncSupported) {
      taskSyncSwitch.setChecked(SettingsDefaultValues.getTaskSync());
    }
  }
  
  /**
   * Only the account type passed to SettingsDefaultValues differs by protocol; EAS and every other
   * protocol use separate defaults.
   */
  private void loadSyncSchedule() {
    if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
      scheduleFrequency = SettingsDefaultValues.getInPeakTimeInterval(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
    } else {
      scheduleFrequency = SettingsDefaultValues.getInPeakTimeInterval(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);
    }
    
    prepareScheduleItems();
    
    if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
      // The schedule label is drawn from the value at scheduleIndex just set by
      // prepareScheduleItems, not from scheduleFrequency.
      showSyncSchedule(Integer.parseInt(scheduleValues[scheduleIndex]));
    } else {
      showSyncScheduleNonEas(scheduleIndex);
    }
  }
  
  private void loadSyncPeriod() {
    prepareSyncPeriodItems();
    // The default is always read with the EAS account type, whatever the account's protocol;
    // showSyncPeriod falls back to the last entry when that value is not in the list.
    showSyncPeriod(SettingsDefaultValues.getEmailSyncDate(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS).getIndex());
  }
  
  private void loadMaxMailCount() {
    prepareMaxMailItems();
    // The default count depends on both account type and incoming protocol.
    showMaxMailCount(SettingsDefaultValues.getMaxMailMailCount(mailAccount.getAccountType(), mailAccount.getIncomingProtocolType()).getIndex());
  }
  
  private void loadMessageSizeLimit() {
    prepareMessageSizeItems();
    showMessageSizeLimit(SettingsDefaultValues.getMessageSizeLimit());
  }
  
  /**
   * Label and value arrays come from resource pairs chosen by protocol, so the two always match
   * the same list.
   */
  private void prepareScheduleItems() {
    int schedulesEntries = mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS ? R.array.account_setup_update_schedule_entry : R.array.account_setup_email_update_schedule_entry;
    int schedulesValues = mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS ? R.array.account_setup_update_schedule_entry_values : R.array.account_setup_email_update_schedule_entry_values;
    
    scheduleEntries = activity.getResources().getStringArray(schedulesEntries);
    scheduleValues = activity.getResources().getStringArray(schedulesValues);
    
    // EAS maps 15 minutes to 1, none to 2 and anything else to 0; other protocols map 15 minutes
    // to 0 and anything else to 1.
    scheduleIndex = mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS ? getScheduleIndexEas(scheduleFrequency) : getScheduleIndex(scheduleFrequency);
  }
  
  /**
   * Builds the days-to-sync list and may cut it so no choice goes past the account's policy limit.
   */
  private void prepareSyncPeriodItems() {
    int emailPeriodEntries = mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS ? R.array.account_settings_email_days_to_sync_entries : R.array.imap_account_email_days_to_sync_entries;
    int emailPeriodValues = mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS ? R.array.account_settings_email_days_to_sync_values : R.array.imap_account_email_days_to_sync_values;
    int protocolVersion = mailAccount.getProtocolVersion();
    int nMaxEmailAgeFilter = SecurityPolicy.get().getPolicy(mailAccount.getPrimaryKey(), "maxEmailAgeFilter");
    LGEmailLog.d("SyncOptionEas", "nMaxEmailAgeFilter : " + nMaxEmailAgeFilter);
    
    String[] items = activity.getResources().getStringArray(emailPeriodEntries);
    String[] values = activity.getResources().getStringArray(emailPeriodValues);
    
    // The list is left whole when the protocol version is negative, the policy is below 1, or the
    // policy number is not smaller than the list length.
    if (protocolVersion < 0 || nMaxEmailAgeFilter < 1 || nMaxEmailAgeFilter >= values.length) {
      LGEmailLog.d("SyncOptionEas", "do not change Days to sync list.");
    } else {
      // Finds the first value equal to the policy and keeps the entries up to and including it;
      // with values 0,1,2,3 and a policy of 2, the match is at i=2 and three entries remain.
      // Without a match the full list stays; a non-numeric value would throw
      // NumberFormatException.
      for (int i = 0; i < values.length; i++) {
        if (Integer.parseInt(values[i]) == nMaxEmailAgeFilter) {
          LGEmailLog.d("SyncOptionEas", "index of nMaxEmailAgeFilter[" + (i) + "]" + items[i] + " : " + values[i]);
          
          String itemsFiltering[] = new String[i + 1];
          String valueFiltering[] = new String[i + 1];
          
          for (int j = 0; j < i + 1; j++) {
            itemsFiltering[j] = items[j];
            valueFiltering[j] = values[j];
          }
          
          items = itemsFiltering;
          values = valueFiltering;
          break;
        }
      }
    }
    
    // Assigned only here, so showSyncPeriod and the dialog always see the trimmed pair.
    syncPeriodEntries = items;
    syncPeriodValues = values;
  }
  
  private void prepareMaxMailItems() {
    maxMailEntries = activity.getResources().getStringArray(R.array.settings_maximum_emails_to_show_values_entries);
    maxMailValues = activity.getResources().getStringArray(R.array.settings_maximum_emails_to_show_values);
  }
  
  /**
   * Label arrays differ for POP3 versus EAS/IMAP and by operator, while the value array depends
   * only on the operator, so each label set must line up with its value set.
   */
  private void prepareMessageSizeItems() {
    String[] items = null;
    String[] values = null;
    
    if (DeviceInfo.matchOperator("VZW")) {
      if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
        items = activity.getResources().getStringArray(R.array.account_settings_message_size_limit_entries_VZW_POP3);
      } else {
        // case :: EAS/IMAP
        items = activity.getResources().getStringArray(R.array.account_settings_message_size_limit_entries_VZW);
      }
      values = activity.getResources().getStringArray(R.array.sp_truncation_size_values_EAS_VZW_entry_values);
    } else {
      if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
        items = activity.getResources().getStringArray(R.array.account_settings_message_size_limit_entries_POP3);
      } else {
        // case :: EAS/IMAP
        items = activity.getResources().getStringArray(R.array.account_settings_message_size_limit_entries);
      }
      values = activity.getResources().getStringArray(R.array.sp_truncation_size_EAS_entry_values);
    }
    
    int size_policy_body_to_trunc = SecurityPolicy.get().getPolicy(mailAccount.getPrimaryKey(), "maxEmailBodyTruncationSize");
    int size_policy_html_body_to_trunc = SecurityPolicy.get().getPolicy(mailAccount.getPrimaryKey(), "maxEmailHtmlBodyTruncationSize");
    
    LGEmailLog.i("EAS account :: MAX_EMAIL_BODY_TRUNCATION_SIZE = " + size_policy_body_to_trunc);
    LGEmailLog.i("EAS account :: MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE = " + size_policy_html_body_to_trunc);
    // Both policy sizes are folded into one index; -1 is treated below as no policy limit.
    int indexTruncationSizePolicy = Util.getTruncationSizeIndex(size_policy_body_to_trunc, size_policy_html_body_to_trunc);
    LGEmailLog.i("initValueMessageSizeLimit() ::: truncationSize (policy) = " + indexTruncationSizePolicy);
    
    int i = 0;
    String itemsTruncation[];
    String valuesTruncation[];
    // With a policy, the index is turned into a body size and looked up in the value array, and
    // the list is cut after that position, making the policy size the largest choice.
    if (indexTruncationSizePolicy > -1) {
      if (DeviceInfo.matchOperator("VZW")) {
        int bodyTruncationSize = Util.getBodyTruncationSizeForVZW(indexTruncationSizePolicy);
        indexTruncationSizePolicy = SetupWizardUtil.indexOfValue(values, bodyTruncationSize);
      } else {
        int bodyTruncationSize = Util.getBodyTruncationSize(indexTruncationSizePolicy);
        indexTruncationSizePolicy = SetupWizardUtil.indexOfValue(values, bodyTruncationSize);
      }
      // A value found at position 3 gives size 4, keeping positions 0 to 3 of both arrays; items
      // must have at least as many entries as this size.
      int size = indexTruncationSizePolicy + 1;
      itemsTruncation = new String[size];
      valuesTruncation = new String[size];
      for (i = 0; i < size; i++) {
        itemsTruncation[i] = items[i];
        valuesTruncation[i] = values[i];
      }
    } else {
      // With no policy the full lists are used, cloned so the resource arrays are not shared.
      itemsTruncation = items.clone();
      valuesTruncation = values.clone();
    }
    messageSizeEntries = itemsTruncation;
    messageSizeValues = valuesTruncation;
  }
  
  /**
   * Converts the number to a frequency through SetupWizardUtil and shows its label; the EAS and
   * non-EAS paths use different conversions and label texts.
   */
  private void showSyncSchedule(int value) {
    RetrievalFrequency userValue = SetupWizardUtil.toRetrievalFrequency(value);
    LGEmailLog.i("SyncOptionEas", "loadSyncSchedulePreference() - value : " + value + " => userValue : " + userValue);
    scheduleText.setText(SetupWizardUtil.getFrequencyLabel(activity, userValue));
  }
  
  /**
   * Unlike showSyncSchedule, the number is read as a list position.
   */
  private void showSyncScheduleNonEas(int index) {
    RetrievalFrequency userValue = SetupWizardUtil.toRetrievalFrequencyFromPosition(index);
    LGEmailLog.i("SyncOptionEas", "loadSyncSchedulePreference() - value : " + index + " => userValue : " + userValue);
    scheduleText.setText(SetupWizardUtil.getFrequencyDisplayText(activity, userValue));
  }
  
  /**
   * Scans every value and keeps the last match, so a repeated value selects its later position.
   */
  private void showSyncPeriod(int value) {
    int userIdx = -1;
    
    for (int i = 0; i < syncPeriodValues.length; i++) {
      if (Integer.parseInt(syncPeriodValues[i]) == value) {
        userIdx = i;
      }
    }
    
    LGEmailLog.i("SyncOptionEas", "loadValueMailDaysToSync() - value : " + value + " => userIdx : " + userIdx);
    // A value missing from the list, for example because the policy cut it off, selects the last,
    // largest remaining entry.
    if (userIdx < 0) {
      syncPeriodIndex = syncPeriodEntries.length - 1;
      syncPeriodText.setText(syncPeriodEntries[syncPeriodEntries.length - 1]);
    } else {
      syncPeriodIndex = userIdx;
      syncPeriodText.setText(syncPeriodEntries[userIdx]);
    }
  }
  
  /**
   * Same lookup as showSyncPeriod: last match wins, and a missing value falls back to the last
   * entry.
   */
  private void showMaxMailCount(int value) {
    int userIdx = -1;
    
    for (int i = 0; i < maxMailValues.length; i++) {
      if (Integer.parseInt(maxMailValues[i]) == value) {
        userIdx = i;
      }
    }
    
    LGEmailLog.i("SyncOptionEas", "loadValueMaxMailCountToShow() - value : " + value + " => userIdx : " + userIdx);
    if (userIdx < 0) {
      maxMailIndex = maxMailEntries.length - 1;
      maxMailCountText.setText(maxMailEntries[maxMailEntries.length - 1]);
    } else {
      maxMailIndex = userIdx;
      maxMailCountText.setText(maxMailEntries[userIdx]);
    }
  }
  
  /**
   * Same lookup as showSyncPeriod; with a policy-trimmed list, a default larger than the limit
   * ends on the last allowed size.
   */
  private void showMessageSizeLimit(int value) {
    int userIdx = -1;
    
    for (int i = 0; i < messageSizeValues.length; i++) {
      if (Integer.parseInt(messageSizeValues[i]) == value) {
        userIdx = i;
      }
    }
    
    LGEmailLog.i("SyncOptionEas", "loadValueMessageToLimit() - value : " + value + " => userIdx : " + userIdx);
    if (userIdx < 0) {
      messageSizeIndex = messageSizeEntries.length - 1;
      messageSizeLimitText.setText(messageSizeEntries[messageSizeEntries.length - 1]);
    } else {
      messageSizeIndex = userIdx;
      messageSizeLimitText.setText(messageSizeEntries[userIdx]);
    }
  }
  
  /**
   * Index into the EAS schedule list: 15 minutes is 1, none is 2, any other frequency is 0.
   */
  private int getScheduleIndexEas(RetrievalFrequency frequency) {
    return frequency == RetrievalFrequency.FreQuency_15Mins ? 1 : ((frequency == RetrievalFrequency.Frequency_None) ? 2 : 0);
  }
  
  /**
   * Non-EAS lists have two positions: 15 minutes is 0, anything else is 1.
   */
  private int getScheduleIndex(RetrievalFrequency frequency) {
    return (RetrievalFrequency.FreQuency_15Mins == frequency) ? 0 : 1;
  }
  
  /**
   * Keeps the text-message row usable only while email sync is on; its title is dimmed to 54%
   * opacity when off.
   */
  private void updateTextMessageSyncState() {
    if (isEmailSyncChecked()) {
      textMessageSyncTitle.setAlpha(1.0f);
      textMessageSyncLayout.setEnabled(true);
      textMessageSyncSwitch.setEnabled(true);
    } else {
      textMessageSyncTitle.setAlpha(0.54f); // opacity 54%
      textMessageSyncSwitch.setEnabled(false);
      // Turning email off forces text messages off, and that change goes to the callback through
      // checkedChangeListener.
      textMessageSyncSwitch.setChecked(false);
      textMessageSyncLayout.setEnabled(false);
    }
  }
  
  /**
   * The title, items and index are reapplied on each call, so the shared builder never keeps stale
   * choices.
   */
  private AlertDialog createScheduleDialog() {
    return scheduleDialogBuilder.setTitle(R.string.sp_email_account_settings_schedules_NORMAL)
        .setSingleChoiceItems(scheduleEntries, scheduleIndex, new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // A choice takes effect at once and closes the dialog; the button only dismisses, so
            // the index stays as it was.
            scheduleIndex = which;
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
              showSyncSchedule(Integer.parseInt(scheduleValues[scheduleIndex]));
            } else {
              showSyncScheduleNonEas(scheduleIndex);
            }
            dialog.dismiss();
          }
          
        }).setPositiveButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        }).create();
  }
  
  private AlertDialog createSyncPeriodDialog() {
    return syncPeriodDialogBuilder.setTitle(R.string.menu_title_email_sync_period)
        .setSingleChoiceItems(syncPeriodEntries, syncPeriodIndex, new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // which is a position in syncPeriodEntries, also valid for syncPeriodValues because
            // both were trimmed together.
            syncPeriodIndex = which;
            syncPeriodText.setText(syncPeriodEntries[syncPeriodIndex]);
            dialog.dismiss();
          }
          
        }).setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
          // Cancel leaves syncPeriodIndex and the label unchanged.
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        }).create();
  }
  
  private AlertDialog createMaxMailDialog() {
    return maxMailDialogBuilder.setTitle(R.string.sp_number_of_emails_to_show_title_NORMAL)
        .setSingleChoiceItems(maxMailEntries, maxMailIndex, new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Kept even for EAS, where the row is hidden and the dialog cannot be opened.
            maxMailIndex = which;
            maxMailCountText.setText(maxMailEntries[maxMailIndex]);
            dialog.dismiss();
          }
          
        }).setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        }).create();
  }
  
  private AlertDialog createMessageSizeDialog() {
    return messageSizeDialogBuilder.setTitle(R.string.menu_title_default_email_size)
        .setSingleChoiceItems(messageSizeEntries, messageSizeIndex, new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The position is valid in messageSizeValues because both arrays were cut to the same
            // size.
            messageSizeIndex = which;
            messageSizeLimitText.setText(messageSizeEntries[messageSizeIndex]);
            dialog.dismiss();
          }
          
        }).setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        }).create();
  }
  
  public boolean isEmailSyncChecked() {
    return emailSyncSwitch.isChecked();
  }
  
  public boolean isContactsSyncChecked() {
    return contactsSyncSwitch.isChecked();
  }
  
  public boolean isCalendarSyncChecked() {
    return calendarSyncSwitch.isChecked();
  }
  
  /**
   * Reads the switch even if its row is hidden, so the result reflects whatever state it holds.
   */
  public boolean isTextMessageSyncChecked() {
    return textMessageSyncSwitch.isChecked();
  }
  
  public boolean isTaskSyncChecked() {
    // Reports false when tasks are unsupported, whatever state the hidden switch holds.
    if (taskSyncSupported) {
      return taskSyncSwitch.isChecked();
    } else {
      return false;
    }

  }

  public int getSyncScheduleValue() {
    // Parses the value string at the selected position, converts it to a frequency with the
    // protocol's mapping, and returns that frequency's index; NumberFormatException if the value
    // string is not numeric.
    return mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS ? SetupWizardUtil.toRetrievalFrequency(Integer.parseInt(scheduleValues[scheduleIndex])).getIndex() : SetupWizardUtil.toRetrievalFrequencyFromPosition(Integer.parseInt(scheduleValues[scheduleIndex])).getIndex();
  }
  
  public int getSyncPeriodValue() {
    // Needs syncPeriodIndex set by loading; an empty list would leave it at -1 and this would
    // throw.
    return Integer.parseInt(syncPeriodValues[syncPeriodIndex]);
  }
  
  public int getMessageSizeLimitValue() {
    // Returns the stored value, not the label, at the current position of the possibly
    // policy-trimmed list.
    return Integer.parseInt(messageSizeValues[messageSizeIndex]);
  }
  
  public int getMaxMailCountValue() {
    // Returns a value even for EAS accounts, where the row is hidden; it is then the loaded
    // default.
    return Integer.parseInt(maxMailValues[maxMailIndex]);
  }
  
  public RetrievalFrequency getScheduleFrequency() {
    // Always the default from loadSyncSchedule; use getSyncScheduleValue for the user's choice.
    return scheduleFrequency;
  }

  public void setTextMessageSyncChecked(boolean isChecked) {
    // If the state changes this fires checkedChangeListener, which passes the new state to the
    // callback's permission check again.
    textMessageSyncSwitch.setChecked(isChecked);
    
  }
}
