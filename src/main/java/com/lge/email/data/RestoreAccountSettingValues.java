/*
 * Captures an email account's settings for backup and brings them back on restore. copy reads the
 * stored per-account settings, vibration preferences, sync-enabled folder IDs and auto-sync flags
 * into the m-prefixed fields, and Java serialization writes the object out. On reading, readObject
 * decodes either of two stream layouts into a new instance, fills anything absent from
 * SettingsDefaultValues, and appends that instance to a static list. Callers fetch the list with
 * getRestoreAccountSettingValueList and clear it with setToNullRestoreAccountSettingValueList. The
 * restore methods then push the held values into a SetAccountData, the per-address
 * AccountSyncSetting and the account preferences, and setAsDefault resets an instance to defaults.
 */
package com.lge.email.data;

import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.DeleteFromServerType;
import com.lge.email.controller.FolderController;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.util.AccountSyncSetting;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.emailcommon.data.EmailConstants;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Serializable with a custom readObject, so the field names below also serve as keys in the backup
 * stream; renaming one means readFields no longer finds it and the value falls back to its
 * default.
 */
public class RestoreAccountSettingValues implements EmailConstants.AccountType, Serializable {
    /**
     * Kept fixed so that a stream whose field set differs from the current class still passes the
     * serial version check; changing it makes every existing backup fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private boolean mAutoDownload;

	/**
	 * Values for mBackupVersion: 0 means the backup carries no usable auto-sync-email flag, and 1
	 * or more means it does; restoreNormalSettings makes its choice by comparing against
	 * BACKUP_VERSION_AUTO_SYNC_EMAIL.
	 */
	private final int BACKUP_VERSION_INIT = 0;
    private final int BACKUP_VERSION_AUTO_SYNC_EMAIL = 1;
    /**
     * Value copy stamps into mBackupVersion; it equals BACKUP_VERSION_AUTO_SYNC_EMAIL, so a backup
     * taken by copy has its own mSyncEmail applied on restore.
     */
    private final int DEF_SUPPORT = 1;
    private int mBackupVersion = DEF_SUPPORT;

	/**
	 * Set only by the one-argument constructor and read only by copy(); the no-argument
	 * constructor leaves it null, so copy() needs an instance built with an account.
	 */
	private MailAccount mAccount;

	private AlwaysCcBccType mAlwaysCcBccType;
	private int mAutoResendTimesIndex;
	private RetrievalFrequency mAutoRetreiveInterval;
	private int mBodySizeLimit;
	private CalendarSyncAmountType mCalendarEventToSyncIndex;
	private DeleteFromServerType mDeleteFromServerModeType;
	private EMAIL_ACCOUNT_RETRIEVE_DATE mEmailRetrieveDate;
	private boolean mGALSearchMailAddress;
	private String mHTMLSignatureData;
	private MaxMailCountType mMaxMailCountEachBox;
	private MessageFormatType mMessageFormat;
	private boolean mNotifyNewEmail;
	private String mNotifyRingtoneData;
	private int mPeakDayValue;
	private int mPeakTimeEndHourValue;
	private int mPeakTimeEndMinValue;
	private RetrievalFrequency mPeakTimeInIndex;
	private RetrievalFrequency mPeakTimeOffIndex;
	private int mPeakTimeStartHourValue;
	private int mPeakTimeStartMinValue;
	private WhenRoamingType mRoamingValue;
	private String mSignatureText;
	private boolean mUseSignature;

	/**
	 * Vibration values come from the account's preference store in copy, not from AccountSettings;
	 * "0,0" and "" are the defaults used when a key is missing.
	 */
	private String mVibrationPatternByPrimaryKey;
	private String mVibrationPatternJsonData;
	private int mVibrationTypeIndex;


	/**
	 * Static, so it is not part of the serialized form and is shared by every instance; each
	 * readObject call appends one entry, and entries pile up until
	 * setToNullRestoreAccountSettingValueList clears the list.
	 */
	static ArrayList<RestoreAccountSettingValues> restoreAccountSettingValuesList = null;
	/**
	 * Server IDs of the folders with sync enabled; copy fills it from FolderController, readObject
	 * fills it from the stream (only the default inbox type for the older layout), setAsDefault
	 * empties it, and postponeRestoreFolderSyncList reads it.
	 */
	private ArrayList<String> syncFolders;
	/**
	 * Collects the server ID of every folder FolderController reports as sync-enabled for the
	 * account, in the order it returns them; an account with no such folders yields an empty list.
	 */
	public ArrayList<String> backupfolderSyncList(int accountId) {
		ArrayList<String> syncFolders = new ArrayList<String>();
		FolderController folderController = FolderController.get();
		for (MailFolder folder : folderController.getFolderSyncEnable(accountId)) {
			syncFolders.add(folder.getServerID());
		}
		return syncFolders;
	}
	/**
	 * Does not enable any folder now: it copies syncFolders into a HashSet, so duplicate IDs
	 * collapse and order is lost, and stores the set under the account's "RestoreSyncFolder"
	 * preference. syncFolders must already be set by copy, readObject or setAsDefault.
	 */
	public void postponeRestoreFolderSyncList(int accountId) {
		HashSet<String> tempFolderServerIdList = null;
		EmailAccountPreferences mPref = EmailAccountPreferences.getPreferences();
		tempFolderServerIdList = new HashSet<String>();
		Iterator<String> iter = syncFolders.iterator();
		while (iter.hasNext()) {
			String mFolderServerId = iter.next();
			tempFolderServerIdList.add(mFolderServerId);
		}
		mPref.putStringSetValue(accountId, "RestoreSyncFolder", tempFolderServerIdList);
	}

	/**
	 * Auto-sync flags per data type; email, contact, calendar and task come from
	 * AccountSyncSetting in copy, while SMS and note come from AccountSettings.
	 */
	private boolean mSyncEmail;
	private boolean mSyncCalendar;
	private boolean mSyncContact;
	private boolean mSyncTask;
	private boolean mSmsSync;
	private boolean mNoteSync;
	public boolean getSyncEmail(){		return mSyncEmail;	}
	public boolean getSyncCalendar(){	return mSyncCalendar;	}
	public boolean getSyncContact(){	return mSyncContact;	}
	public boolean getSyncTask(){		return mSyncTask;	}
	public boolean getSmsSync(){		return mSmsSync;	}
	public boolean getNoteSync(){		return mNoteSync;	}

	/**
	 * Used by deserialization and by readObject for the instance it fills; mAccount stays null, so
	 * copy() must not be called on it.
	 */
	public RestoreAccountSettingValues() {}
	public RestoreAccountSettingValues(MailAccount account) {
		mAccount = account;
	}

	/**
	 * An absent or empty list comes back as a new empty list, never null; otherwise the shared
	 * static list itself is returned, so changes made by the caller show up in later calls.
	 */
	public static ArrayList<RestoreAccountSettingValues> getRestoreAccountSettingValueList () {
		if (restoreAccountSettingValuesList == null || restoreAccountSettingValuesList.size() <= 0) {
			return new ArrayList<RestoreAccountSettingValues>();
		}
		return restoreAccountSettingValuesList;
	}

	/**
	 * Call after a restore so that the next run of deserialization starts a new list instead of
	 * appending to the old entries.
	 */
	public static void setToNullRestoreAccountSettingValueList () {
		restoreAccountSettingValuesList = null;
	}




	/**
	 * Called by ObjectInputStream instead of default field reading. It reads the stream's fields
	 * once, picks a layout by whether backup/account.zip exists in the app's files directory, and
	 * fills a separate new instance. That new instance, not the object being read, is what goes
	 * into the static list, so restore code must take its values from
	 * getRestoreAccountSettingValueList.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		LGEmailLog.d ( "RestoreAccountSettingValues, start readObject" );
		ObjectInputStream.GetField fields ;
		// Every value decoded below is written to this instance; it is the one appended to the
		// static list at the end.
		RestoreAccountSettingValues retAccountSettingValues = new RestoreAccountSettingValues();

		fields = in.readFields();
		// Presence of this file selects the older layout, whose keys carry no m prefix and use
		// plain ints and booleans; otherwise the keys are the m-prefixed fields holding enums
		// directly.
		File compressFilePath = new File (GlobalEnvironment.getApplicationContext().getFilesDir().toString().concat(File.separator).concat("/backup").concat(File.separator).concat("account.zip"));
		if (compressFilePath.exists()) {
			LGEmailLog.d ( "RestoreAccountSettingValues, for 6.41.x" );
			// The older layout has no version field, so it is tagged 0 and restoreNormalSettings
			// will apply the default sync-email flag rather than the one read here.
			retAccountSettingValues.mBackupVersion = BACKUP_VERSION_INIT;
			syncEmail = fields.get("syncEmail", SettingsDefaultValues.getSyncEmail());
			retAccountSettingValues.mSyncEmail = syncEmail;
			messageSizeLimit = fields.get("messageSizeLimit", SettingsDefaultValues.getMessageSizeLimit());
			retAccountSettingValues.mBodySizeLimit = messageSizeLimit;
			galSearchMailAddress = fields.get("galSearchMailAddress", SettingsDefaultValues.getCoporateDirectory());
			retAccountSettingValues.mGALSearchMailAddress = galSearchMailAddress;
			syncNote = fields.get("syncNote", SettingsDefaultValues.getSyncNote());
			retAccountSettingValues.mNoteSync = syncNote;
			newEmailNotification = fields.get("newEmailNotification", SettingsDefaultValues.getNewMailNotification());
			retAccountSettingValues.mNotifyNewEmail = newEmailNotification;
			peakTimeEndHourValue = fields.get("peakTimeEndHourValue", SettingsDefaultValues.getPeakEndTimeHour());
			retAccountSettingValues.mPeakTimeEndHourValue = peakTimeEndHourValue;
			peakTimeEndMinValue = fields.get("peakTimeEndMinValue", SettingsDefaultValues.getPeakEndTimeMinute());
			retAccountSettingValues.mPeakTimeEndMinValue = peakTimeEndMinValue;
			peakTimeStartHourValue = fields.get("peakTimeStartHourValue", SettingsDefaultValues.getPeakStartTimeHour());
			retAccountSettingValues.mPeakTimeStartHourValue = peakTimeStartHourValue;
			peakTimeStartMinValue = fields.get("peakTimeStartMinValue", SettingsDefaultValues.getPeakStartTimeMinute());
			retAccountSettingValues.mPeakTimeStartMinValue = peakTimeStartMinValue;
			syncSms = fields.get("syncSms", SettingsDefaultValues.getSyncSMS());
			retAccountSettingValues.mSmsSync = syncSms;
			syncCalendar = fields.get("syncCalendar", SettingsDefaultValues.getCalendarSync());
			retAccountSettingValues.mSyncCalendar = syncCalendar;
			syncContact = fields.get("syncContact", SettingsDefaultValues.getContactSync());
			retAccountSettingValues.mSyncContact = syncContact;
			syncTask = fields.get("syncTask", SettingsDefaultValues.getTaskSync());
			retAccountSettingValues.mSyncTask = syncTask;
			useSignature = fields.get("useSignature", SettingsDefaultValues.getUseSignature());
			retAccountSettingValues.mUseSignature = useSignature;
			signatureTextValue = (String) fields.get("signatureTextValue", SettingsDefaultValues.getDefaultSignatureText());
			retAccountSettingValues.mSignatureText = signatureTextValue;
			// With no stored HTML signature, the plain signature text just read is used, so both
			// signatures start out equal.
			signatureFromComposer = (String) fields.get("signatureFromComposer",signatureTextValue); // need for restore HTML signature
			retAccountSettingValues.mHTMLSignatureData = signatureFromComposer; // need to set HTML SIGNATURE DATA
			// Maps the stored int to an enum: 0 gives Off, 1 Cc, 2 Bcc; any other value falls back
			// to the default type. A missing key reads as 0, so Off.
			alwaysCcBccMyselfIndex = fields.get("alwaysCcBccMyselfIndex", 0);
			if (alwaysCcBccMyselfIndex == 0) {
				retAccountSettingValues.mAlwaysCcBccType = AlwaysCcBccType.Off;
			} else if (alwaysCcBccMyselfIndex == 1) {
				retAccountSettingValues.mAlwaysCcBccType = AlwaysCcBccType.Cc;
			} else if (alwaysCcBccMyselfIndex == 2) {
				retAccountSettingValues.mAlwaysCcBccType = AlwaysCcBccType.Bcc;
			} else {
				retAccountSettingValues.mAlwaysCcBccType = SettingsDefaultValues.getAlwayCcBccType();
			}
			// Both 0 and 1 give Never and 2 gives WhenIDeleteFromTrash; anything else uses the
			// default. A missing key reads as 0, so Never.
			deleteFromServer = fields.get("deleteFromServer", 0);
			if (deleteFromServer == 0 || deleteFromServer == 1) {
				retAccountSettingValues.mDeleteFromServerModeType = DeleteFromServerType.Never;
			} else if (deleteFromServer == 2) {
				retAccountSettingValues.mDeleteFromServerModeType = DeleteFromServerType.WhenIDeleteFromTrash;
			} else {
				retAccountSettingValues.mDeleteFromServerModeType = SettingsDefaultValues.getDeleteFromServer(); // other
			}
			// converting to integer type variables in mPeakDayValue
			peakDayOfWeekValue_Mon = fields.get("peakDayOfWeekValue_Mon", true);
			peakDayOfWeekValue_Tue = fields.get("peakDayOfWeekValue_Tue", true);
			peakDayOfWeekValue_Wed = fields.get("peakDayOfWeekValue_Wed", true);
			peakDayOfWeekValue_Thu = fields.get("peakDayOfWeekValue_Thu", true);
			peakDayOfWeekValue_Fri = fields.get("peakDayOfWeekValue_Fri", true);
			peakDayOfWeekValue_Sat = fields.get("peakDayOfWeekValue_Sat", false);
			peakDayOfWeekValue_Sun = fields.get("peakDayOfWeekValue_Sun", false);
			// Builds the peak-day bit mask from seven booleans: Mon 0x40, Tue 0x20, Wed 0x10, Thu
			// 0x08, Fri 0x04, Sat 0x02, Sun 0x80. With the defaults (weekdays true, weekend false)
			// it comes to 0x40|0x20|0x10|0x08|0x04 = 0x7C. Mon assigns rather than ORs, which
			// works only because it is the first bit set.
			int sumeDay = 0x00;
			if (peakDayOfWeekValue_Mon) sumeDay = 0x40;
			if (peakDayOfWeekValue_Tue) sumeDay |= 0x20;
			if (peakDayOfWeekValue_Wed) sumeDay |= 0x10;
			if (peakDayOfWeekValue_Thu) sumeDay |= 0x08;
			if (peakDayOfWeekValue_Fri) sumeDay |= 0x04;
			if (peakDayOfWeekValue_Sat) sumeDay |= 0x02;
			if (peakDayOfWeekValue_Sun) sumeDay |= 0x80;
			// A stored mPeakDayValue, if the stream has one, takes precedence over the mask just
			// computed.
			retAccountSettingValues.mPeakDayValue = fields.get("mPeakDayValue", sumeDay);
			// Missing indexes default to 1; a stored 10 is turned into 9 before indexToEnumType,
			// so index 10 never reaches the enum conversion. The same rule is applied to the
			// off-peak and IMAP/POP intervals below.
			peakTimeInIndex = fields.get("peakTimeInIndex", 1);
			if (peakTimeInIndex == 10 ) {
				peakTimeInIndex = 9;
			}
			retAccountSettingValues.mPeakTimeInIndex = RetrievalFrequency.indexToEnumType(peakTimeInIndex);
			peakTimeOffIndex = fields.get("peakTimeOffIndex", 1);
			if (peakTimeOffIndex == 10 ) {
				peakTimeOffIndex = 9;
			}
			retAccountSettingValues.mPeakTimeOffIndex = RetrievalFrequency.indexToEnumType(peakTimeOffIndex);
			retrieveIntervalForImapPop = fields.get("retrieveIntervalForImapPop", 1);
			if (retrieveIntervalForImapPop == 10 ) {
				retrieveIntervalForImapPop = 9;
			}
			retAccountSettingValues.mAutoRetreiveInterval = RetrievalFrequency.indexToEnumType(retrieveIntervalForImapPop);
			// The older layout carries no folder list, so only the default inbox type is kept for
			// postponeRestoreFolderSyncList.
			ArrayList <String> syncFolders = new ArrayList <String> ();
			syncFolders.add(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.toString());
			retAccountSettingValues.syncFolders = syncFolders;
		} else {
			LGEmailLog.d ( "RestoreAccountSettingValues, for 6.60.x" );
			// for 6.60.x --- fetch all value for backup data if there is no data.
			retAccountSettingValues.mBackupVersion = fields.get("mBackupVersion", BACKUP_VERSION_INIT);
			retAccountSettingValues.mSyncEmail = fields.get("mSyncEmail", SettingsDefaultValues.getSyncEmail());
			retAccountSettingValues.mBodySizeLimit = fields.get("mBodySizeLimit", SettingsDefaultValues.getMessageSizeLimit());
			retAccountSettingValues.mGALSearchMailAddress = fields.get("mGALSearchMailAddress", SettingsDefaultValues.getCoporateDirectory());
			retAccountSettingValues.mNoteSync = fields.get("mNoteSync", SettingsDefaultValues.getSyncNote());
			retAccountSettingValues.mNotifyNewEmail = fields.get("mNotifyNewEmail", SettingsDefaultValues.getNewMailNotification());
			retAccountSettingValues.mPeakTimeEndHourValue = fields.get("mPeakTimeEndHourValue", SettingsDefaultValues.getPeakEndTimeHour());
			retAccountSettingValues.mPeakTimeEndMinValue = fields.get("mPeakTimeEndMinValue", SettingsDefaultValues.getPeakEndTimeMinute());
			retAccountSettingValues.mPeakTimeStartHourValue = fields.get("mPeakTimeStartHourValue", SettingsDefaultValues.getPeakStartTimeHour());
			retAccountSettingValues.mPeakTimeStartMinValue = fields.get("mPeakTimeStartMinValue", SettingsDefaultValues.getPeakStartTimeMinute());
			retAccountSettingValues.mSmsSync = fields.get("mSmsSync", SettingsDefaultValues.getSyncSMS());
			retAccountSettingValues.mSyncCalendar = fields.get("mSyncCalendar", SettingsDefaultValues.getCalendarSync());
			retAccountSettingValues.mSyncContact = fields.get("mSyncContact", SettingsDefaultValues.getContactSync());
			retAccountSettingValues.mSyncTask = fields.get("mSyncTask", SettingsDefaultValues.getTaskSync());
			retAccountSettingValues.mUseSignature = fields.get("mUseSignature", SettingsDefaultValues.getUseSignature());
			retAccountSettingValues.mSignatureText = (String) fields.get("mSignatureText", SettingsDefaultValues.getDefaultSignatureText());
			// As in the other branch, a missing HTML signature falls back to the plain signature
			// text already read.
			retAccountSettingValues.mHTMLSignatureData = (String) fields.get("mHTMLSignatureData",retAccountSettingValues.mSignatureText);
			retAccountSettingValues.mAlwaysCcBccType = (AlwaysCcBccType) fields.get("mAlwaysCcBccType", SettingsDefaultValues.getAlwayCcBccType());
			retAccountSettingValues.mDeleteFromServerModeType = (DeleteFromServerType) fields.get("mDeleteFromServerModeType", SettingsDefaultValues.getDeleteFromServer());
			retAccountSettingValues.mPeakDayValue = fields.get("mPeakDayValue", SettingsDefaultValues.getUpdateSchedulePeakDays());
			retAccountSettingValues.mPeakTimeInIndex = (RetrievalFrequency) fields.get("mPeakTimeInIndex", RetrievalFrequency.Frequency_None);
			retAccountSettingValues.mPeakTimeOffIndex = (RetrievalFrequency) fields.get("mPeakTimeOffIndex", RetrievalFrequency.Frequency_None);
			// When absent, the interval comes from the operator configuration's sync interval
			// converted to a RetrievalFrequency, the same default setAsDefault uses.
			retAccountSettingValues.mAutoRetreiveInterval = (RetrievalFrequency) fields.get("mAutoRetreiveInterval", UpdateScheduleUtil.convertSyncIntervalToFrequency(OperatorConfigLoader.getInstance(GlobalEnvironment.getApplicationContext()).getSetting().getSyncInterval()));
			// A missing key gives an empty list, so postponeRestoreFolderSyncList stores an empty
			// set for this account.
			retAccountSettingValues.syncFolders = (ArrayList <String>) fields.get("syncFolders", new ArrayList <String> ());
		}
		LGEmailLog.d ( "RestoreAccountSettingValues, for common value" );
		// These values are read the same way for both layouts; a key absent from the stream takes
		// its default.
		retAccountSettingValues.mAutoResendTimesIndex = fields.get("mAutoResendTimesIndex", SettingsDefaultValues.getAutoResendTime());
		// The vibration type is never read from the stream; every restored entry gets the default
		// type, whatever was backed up.
		retAccountSettingValues.mVibrationTypeIndex = SettingsDefaultValues.getVibrateType();
		retAccountSettingValues.mAutoDownload = fields.get("mAutoDownload", SettingsDefaultValues.getDownloadOverWifi());
		retAccountSettingValues.mCalendarEventToSyncIndex = (CalendarSyncAmountType) fields.get("mCalendarEventToSyncIndex", SettingsDefaultValues.getCalendarSyncAmount());
		// The ringtone is also never read from the backup: it is the current default ringtone as a
		// string, or "" when there is none. The same lookup appears in setAsDefault.
		if (ResourceUtil.getEmailDefaultRingtone() != null) {
			retAccountSettingValues.mNotifyRingtoneData = ResourceUtil.getEmailDefaultRingtone().toString();
		} else {
			retAccountSettingValues.mNotifyRingtoneData = "";
		}
		retAccountSettingValues.mMessageFormat = (MessageFormatType) fields.get("mMessageFormat", SettingsDefaultValues.getMessageFomat());
		retAccountSettingValues.mRoamingValue = (WhenRoamingType) fields.get("mRoamingValue", SettingsDefaultValues.getWhenRoamingType());
		retAccountSettingValues.mVibrationPatternByPrimaryKey = (String) fields.get("mVibrationPatternByPrimaryKey", "0,0");
		retAccountSettingValues.mVibrationPatternJsonData = (String) fields.get("mVibrationPatternJsonData", "");

		// Fixed defaults are used here instead of SettingsDefaultValues, because these depend on
		// account type and protocol and no account is known during deserialization.
		retAccountSettingValues.mMaxMailCountEachBox = (MaxMailCountType) fields.get("mMaxMailCountEachBox", MaxMailCountType.MAX_EMAIL_LIST_20);
		retAccountSettingValues.mEmailRetrieveDate = (EMAIL_ACCOUNT_RETRIEVE_DATE) fields.get("mEmailRetrieveDate", EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY);

		// readAccountSettingValues creates the static list when it is null, so the first object
		// read starts it and each later one adds to it.
		restoreAccountSettingValuesList = readAccountSettingValues();
		restoreAccountSettingValuesList.add(retAccountSettingValues);
		LGEmailLog.d ( "RestoreAccountSettingValues, end readObject" );
	}

	/**
	 * Fields named as in the older backup layout; the first readObject branch reads those keys
	 * from the stream and also stores the values here on the object being read.
	 */
	private boolean syncEmail;
	private int messageSizeLimit;
	private boolean galSearchMailAddress;
	private boolean syncNote;
	private boolean newEmailNotification;
	private int notifyVibrate;
	private int peakTimeEndHourValue;
	private int peakTimeEndMinValue;
	private int peakTimeStartHourValue;
	private int peakTimeStartMinValue;
	private boolean syncSms;
	private boolean syncCalendar;
	private boolean syncContact;
	private boolean syncTask;
    private boolean useSignature;
    private String signatureTextValue;
    private String signatureFromComposer;
    private int alwaysCcBccMyselfIndex;
    private int deleteFromServer;
    private boolean peakDayOfWeekValue_Mon;
    private boolean peakDayOfWeekValue_Tue;
    private boolean peakDayOfWeekValue_Wed;
    private boolean peakDayOfWeekValue_Thu;
    private boolean peakDayOfWeekValue_Fri;
    private boolean peakDayOfWeekValue_Sat;
    private boolean peakDayOfWeekValue_Sun;
    private int peakTimeInIndex;
    private int peakTimeOffIndex;
    private int retrieveIntervalForImapPop;

	/**
	 * Snapshots one account for backup: it loads the AccountSettings row by primary key, converts
	 * stored ints to enums and booleans, reads the vibration preferences, gathers sync-enabled
	 * folders, and finally reads the auto-sync flags for the account's address. The settings row
	 * must exist for that key.
	 */
	public void copy(MailAccount account) {
	    int accountId = account.getPrimaryKey();

		// Marks this snapshot as carrying its own auto-sync-email flag, so restoreNormalSettings
		// applies mSyncEmail instead of the default.
		mBackupVersion = DEF_SUPPORT;
		AccountSettings as = AccountSettings.restoreAccountSettingsWithId(GlobalEnvironment.getApplicationContext(), accountId);
		// Each boxed flag becomes true only when it equals Integer 1; 0, 2 or any other value
		// gives false.
		mSmsSync = as.mSyncSMS.equals(1);
		mNoteSync = as.mSyncNote.equals(1);
		mAlwaysCcBccType = AlwaysCcBccType.indexToEnumType(as.mAlwaysCcBcc);
		mAutoResendTimesIndex = as.mAutoResendTime;
		mAutoRetreiveInterval = RetrievalFrequency.indexToEnumType(as.mSyncInterval);
		mBodySizeLimit = as.mMessageSizeLimit;
		mCalendarEventToSyncIndex = CalendarSyncAmountType.indexToEnumType(as.mCalendarSyncDate);
		// Unlike the other conversions, this one goes through fromValue on the int value of the
		// boxed field rather than indexToEnumType.
		mDeleteFromServerModeType = DeleteFromServerType.fromValue(as.mDeleteFromServer.intValue());
		mEmailRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(as.mEmailRetrieveDate);
		mGALSearchMailAddress = as.mGalSearch.equals(1);
		mHTMLSignatureData = as.mHtmlSignatureData;
		mMaxMailCountEachBox = MaxMailCountType.indexToEnumType(as.mMaxMailCount);
		mMessageFormat = MessageFormatType.indexToEnumType(as.mMessageFormat);
		mNotifyNewEmail = as.mNotifyNewEmail.equals(1);
		mNotifyRingtoneData = as.mNotiRingtoneData;
		mPeakDayValue = as.mUsPeakDay;
		mPeakTimeEndHourValue = as.mUsPeakEndTimeH;
		mPeakTimeEndMinValue = as.mUsPeakEndTimeM;
		mPeakTimeInIndex = RetrievalFrequency.indexToEnumType(as.mUsInPeakInterval);
		mPeakTimeOffIndex = RetrievalFrequency.indexToEnumType(as.mUsOffPeakInterval);
		mPeakTimeStartHourValue = as.mUsPeakStartTimeH;
		mPeakTimeStartMinValue = as.mUsPeakStartTimeM;
		mRoamingValue = WhenRoamingType.indexToEnum(as.mUsWhenRoaming);
		mSignatureText = as.msignatureData;
		mUseSignature = as.mUseSignature.equals(1);
		// Same rule as the other flags: true only when the stored value equals 1.
		mAutoDownload = (as.mDownloadOverWifi.equals(1)) ? true : false;
		EmailAccountPreferences mPref = EmailAccountPreferences.getPreferences();
		// Keys not found in the account's preferences give the default vibrate type, "0,0" and ""
		// respectively.
		mVibrationTypeIndex = mPref.getIntValue(accountId, "distinctive_vibration_email", SettingsDefaultValues.getVibrateType());
		mVibrationPatternByPrimaryKey = mPref.getStringValue(accountId, "distinctive_vibration_email_SPR", "0,0");
		mVibrationPatternJsonData = mPref.getStringValue(accountId, "distinctive_vibration_json", "");

		// Must run before serialization, since postponeRestoreFolderSyncList later saves exactly
		// this list.
		syncFolders = backupfolderSyncList(accountId);
		// Runs last, so mSyncEmail, mSyncContact, mSyncCalendar and mSyncTask come from
		// AccountSyncSetting for the mail address; mSyncEmail is set nowhere else in copy.
		backupSyncSettingsValues(account.getMailAddress());
	}

    /**
     * Reads the four auto-sync flags held for this mail address into the fields that
     * restoreEASSettingsValues later writes back.
     */
    public void backupSyncSettingsValues(String mailAddress) {
    	AccountSyncSetting accountSyncSettings = new AccountSyncSetting(mailAddress);
  		mSyncEmail = accountSyncSettings.getAutoSyncEmail();
  		mSyncContact = accountSyncSettings.getAutoSyncContacts();
  		mSyncCalendar = accountSyncSettings.getAutoSyncCalendar();
  		mSyncTask = accountSyncSettings.getAutoSyncTask();
    }

    /**
     * Backs up the account given to the constructor; on an instance built with no account mAccount
     * is null.
     */
    public void copy () {
        copy(mAccount);
    }

    /**
     * Writes the six sync flags into the caller's object and returns that same object, so calls
     * can be chained; no other setting is touched.
     */
    public SetAccountData restoreSetAccountData(SetAccountData data) {
    	data.setSyncEmail(mSyncEmail);
    	data.setSynCalendar(mSyncCalendar);
    	data.setSynContacts(mSyncContact);
    	data.setSyncTasks(mSyncTask);
    	data.setSyncSms(mSmsSync);
    	data.setSyncNote(mNoteSync);
        return data;
    }

    /**
     * Order matters only in that both steps run: the folder list is saved to preferences for later
     * use, then the four auto-sync flags are written for the account's address.
     */
    public void restoreEASSettings(final MailAccount account) {
    	postponeRestoreFolderSyncList(account.getPrimaryKey());
    	restoreEASSettingsValues(account.getMailAddress());
   	}
    /**
     * Writes back the four flags captured by backupSyncSettingsValues or read in readObject, all
     * through one AccountSyncSetting for the address.
     */
    private void restoreEASSettingsValues(String mailAddress) {
    	AccountSyncSetting accountSyncSettings = new AccountSyncSetting(mailAddress);
  		accountSyncSettings.setAutoSyncEmail(mSyncEmail);
  		accountSyncSettings.setAutoSyncContacts(mSyncContact);
  		accountSyncSettings.setAutoSyncCalendar(mSyncCalendar);
  		accountSyncSettings.setAutoSyncTask(mSyncTask);
    }

    /**
     * Only the sync-email flag is restored here. A backup tagged below
     * BACKUP_VERSION_AUTO_SYNC_EMAIL, meaning the older layout, a newer stream without
     * mBackupVersion, or setAsDefault, gets the default flag instead of its stored value.
     */
    public void restoreNormalSettings(final MailAccount account) {
		// restore default as non supported setting.
		AccountSyncSetting syncSetting = new AccountSyncSetting(account.getMailAddress());
		if (mBackupVersion >= BACKUP_VERSION_AUTO_SYNC_EMAIL) {
			syncSetting.setAutoSyncEmail(mSyncEmail);
		} else {
			syncSetting.setAutoSyncEmail(SettingsDefaultValues.getSyncEmail());
		}
	}


	/**
	 * The getters return whatever copy, readObject or setAsDefault last stored; the enum and
	 * String fields are null on an instance none of these has filled.
	 */
	public AlwaysCcBccType getAlwaysCcBccType() { return mAlwaysCcBccType; }

	public int getAutoResendTimesIndex() { return mAutoResendTimesIndex;	}

	public RetrievalFrequency getAutoRetreiveInterval() { return mAutoRetreiveInterval;	}

	public int getBodySizeLimit() {	return mBodySizeLimit; }

	public CalendarSyncAmountType getCalendarEventToSyncIndex() { return mCalendarEventToSyncIndex;	}

	public DeleteFromServerType getDeleteFromServerModeType() { return mDeleteFromServerModeType; }


	public EMAIL_ACCOUNT_RETRIEVE_DATE getEmailRetrieveDate() { return mEmailRetrieveDate; }

	public boolean getGALSearchMailAddress() { return mGALSearchMailAddress; }

	public String getHTMLSignatureData() { return mHTMLSignatureData; }


	public MaxMailCountType getMaxMailCountEachBox() { return mMaxMailCountEachBox; }

	public MessageFormatType getMessageFormat() {	return mMessageFormat;}

	public boolean getNotifyNewEmail() { return mNotifyNewEmail; }

	public String getNotifyRingtoneData() { return mNotifyRingtoneData;	 }

	public int getPeakDayValue() { return mPeakDayValue;	 }

	public int getPeakTimeEndHourValue() { return mPeakTimeEndHourValue; }

	public int getPeakTimeEndMinValue() { return mPeakTimeEndMinValue; }

	public RetrievalFrequency getPeakTimeInIndex() { return mPeakTimeInIndex; }

	public RetrievalFrequency getPeakTimeOffIndex() { return mPeakTimeOffIndex; }

	public int getPeakTimeStartHourValue() { return mPeakTimeStartHourValue; }

	public int getPeakTimeStartMinValue() { return mPeakTimeStartMinValue; }

	public WhenRoamingType getRoamingValue() { return mRoamingValue;	 }

	public String getSignatureText() { return mSignatureText; }

	public boolean getUseSignature() { return mUseSignature; }

	public boolean getIsAutoDownload() { return mAutoDownload; }

	public int getVibrationTypeIndex () { return mVibrationTypeIndex; }

	public String getVibrationPatternByPrimaryKey () { return mVibrationPatternByPrimaryKey; }

	public String getVibrationPatternJsonData () { return mVibrationPatternJsonData; }

	/**
	 * Lets a caller replace the HTML signature after a restore, for instance when it must differ
	 * from the plain signature text that readObject falls back to.
	 */
	public void setHTMLSignatureData(String htmlSignatureData) { this.mHTMLSignatureData = htmlSignatureData; }

	/**
	 * Creates the shared list when it is null and returns it; the size check never holds, so an
	 * existing list, even an empty one, is reused.
	 */
	private ArrayList<RestoreAccountSettingValues> readAccountSettingValues() {
		if (restoreAccountSettingValuesList == null || restoreAccountSettingValuesList.size() < 0) {
			 restoreAccountSettingValuesList = new ArrayList<RestoreAccountSettingValues>();
		}

		return restoreAccountSettingValuesList;
	}

	/**
	 * Static reset of every backed-up value to its default for the given account; nothing is read
	 * from storage. The account supplies type and incoming protocol for the defaults that depend
	 * on them, while mAccount is left unchanged.
	 */
	public static void setAsDefault(final RestoreAccountSettingValues retAccountSettingValues, final MailAccount account) {
		// Tagging version 0 means restoreNormalSettings will also use the default sync-email flag.
		retAccountSettingValues.mBackupVersion = retAccountSettingValues.BACKUP_VERSION_INIT;
		retAccountSettingValues.mSmsSync = SettingsDefaultValues.getSyncSMS();
		retAccountSettingValues.mNoteSync = SettingsDefaultValues.getSyncNote();
		retAccountSettingValues.mAlwaysCcBccType = SettingsDefaultValues.getAlwayCcBccType();
		retAccountSettingValues.mAutoResendTimesIndex = SettingsDefaultValues.getAutoResendTime();
		// The retrieval interval default follows the operator configuration's sync interval,
		// converted to a RetrievalFrequency.
		retAccountSettingValues.mAutoRetreiveInterval = UpdateScheduleUtil.convertSyncIntervalToFrequency(OperatorConfigLoader.getInstance(GlobalEnvironment.getApplicationContext()).getSetting().getSyncInterval());
		retAccountSettingValues.mBodySizeLimit = SettingsDefaultValues.getMessageSizeLimit();
		retAccountSettingValues.mCalendarEventToSyncIndex = SettingsDefaultValues.getCalendarSyncAmount();
		retAccountSettingValues.mDeleteFromServerModeType = SettingsDefaultValues.getDeleteFromServer();
		// Retrieve date, maximum mail count and the two peak intervals depend on the account type,
		// and the mail count also depends on the incoming protocol.
		retAccountSettingValues.mEmailRetrieveDate = SettingsDefaultValues.getEmailSyncDate(account.getAccountType());
		retAccountSettingValues.mGALSearchMailAddress = SettingsDefaultValues.getCoporateDirectory();
		// Unlike readObject, the HTML signature is cleared here rather than copied from the
		// signature text.
		retAccountSettingValues.mHTMLSignatureData = "";
		retAccountSettingValues.mMaxMailCountEachBox = SettingsDefaultValues.getMaxMailMailCount(account.getAccountType(), account.getIncomingProtocolType());
		retAccountSettingValues.mMessageFormat = SettingsDefaultValues.getMessageFomat();
		retAccountSettingValues.mNotifyNewEmail = SettingsDefaultValues.getNewMailNotification();
		if (ResourceUtil.getEmailDefaultRingtone() != null) {
			retAccountSettingValues.mNotifyRingtoneData = ResourceUtil.getEmailDefaultRingtone().toString();
		} else {
			retAccountSettingValues.mNotifyRingtoneData = "";
		}

		retAccountSettingValues.mPeakDayValue = SettingsDefaultValues.getUpdateSchedulePeakDays();
		retAccountSettingValues.mPeakTimeEndHourValue = SettingsDefaultValues.getPeakEndTimeHour();
		retAccountSettingValues.mPeakTimeEndMinValue = SettingsDefaultValues.getPeakEndTimeMinute();
		retAccountSettingValues.mPeakTimeInIndex = SettingsDefaultValues.getInPeakTimeInterval(account.getAccountType());
		retAccountSettingValues.mPeakTimeOffIndex = SettingsDefaultValues.getOffPeakTimeInterval(account.getAccountType());
		retAccountSettingValues.mPeakTimeStartHourValue = SettingsDefaultValues.getPeakStartTimeHour();
		retAccountSettingValues.mPeakTimeStartMinValue = SettingsDefaultValues.getPeakStartTimeMinute();
		retAccountSettingValues.mRoamingValue = SettingsDefaultValues.getWhenRoamingType();
		retAccountSettingValues.mSignatureText = SettingsDefaultValues.getDefaultSignatureText();
		retAccountSettingValues.mUseSignature = SettingsDefaultValues.getUseSignature();
		retAccountSettingValues.mAutoDownload = SettingsDefaultValues.getDownloadOverWifi();

		retAccountSettingValues.mVibrationTypeIndex = SettingsDefaultValues.getVibrateType();
		retAccountSettingValues.mVibrationPatternByPrimaryKey = "0,0";
		retAccountSettingValues.mVibrationPatternJsonData = "";
		// An empty folder list means postponeRestoreFolderSyncList stores an empty set for the
		// account.
		retAccountSettingValues.syncFolders = new ArrayList <String> ();

		// The four auto-sync flags also take defaults, so restoreEASSettings writes default sync
		// settings for the address.
		retAccountSettingValues.mSyncEmail = SettingsDefaultValues.getSyncEmail();
		retAccountSettingValues.mSyncContact = SettingsDefaultValues.getContactSync();
		retAccountSettingValues.mSyncCalendar = SettingsDefaultValues.getCalendarSync();
		retAccountSettingValues.mSyncTask = SettingsDefaultValues.getTaskSync();
	}



}
