/*
 * Holds an EAS device policy as plain Java ints, copied out of the SWIG-generated
 * stEASPolicyData_t wrapper. setPolicySettingValue fills every field in one pass: enum-typed
 * members become their numeric codes through swigValue(), and numeric members are copied as they
 * are. Single setters can then override individual values, and the getters read them back. Fields
 * are grouped by protocol level (2.5, 12.0, 12.1), plus a version code, and dump writes the whole
 * set to the debug log in that same grouping. Nothing is checked or converted beyond the copy, so
 * each value keeps the meaning the native side gave it.
 */
package com.lge.email.jni.eas;

import android.util.Log;

/**
 * There is no constructor logic, so every field starts at 0 (the Java default) until
 * setPolicySettingValue or a setter runs. No synchronization is done here, so an instance shared
 * between threads gets no ordering guarantees from this class.
 */
public class EASPolicyData {
	private static final int PASSCODE_NONE = 0;
	private static final int PASSCODE_PASSCODE = 1;
	private static final int PASSCODE_EAS_PROVISIONING = 2;
	
	// EAS 2.5
	private int SecurityPolicy;
	/**
	 * In the 2.5 group, SecurityPolicy, AEFrequencyType and PasswordComplexity store the
	 * swigValue() code of an enum. The other four fields store the wrapper's number unchanged.
	 */
	private int AEFrequencyType;
	private int AEFrequencyValue;
	private int MinimumPasswordLength;
	private int PasswordComplexity;
	private int DeviceWipeThreshold;
	private int CodewordFrequency;
	
	// EAS 12.0
	private int DevicePasswordEnabled;
	/**
	 * In the 12.0 group, DevicePasswordEnabled and each field read through a B-prefixed getter
	 * store an enum's swigValue() code. The length, inactivity time, failed-attempt count,
	 * attachment size, expiration and history fields store raw numbers.
	 */
	private int AlphanumericDevicePasswordRequired;
	private int PasswordRecoveryEnabled;
	private int DeviceEncryptionEnabled;
	private int AttachmentsEnabled;
	private int MinDevicePasswordLength;
	private int MaxInactivityTimeDeviceLock;
	private int MaxDevicePasswordFailedAttempts;
	private int MaxAttachmentSize;
	private int AllowSimpleDevicePassword;
	private int DevicePasswordExpiration;
	private int DevicePasswordHistory;
	
	// EAS 12.1
	private int AllowStorageCard;
	/**
	 * In the 12.1 group, most Allow and Require fields are enum codes.
	 * MinDevicePasswordComplexCharacters, AllowBluetooth, the calendar and email age filters, the
	 * truncation sizes and the SMIME algorithm fields are copied as raw numbers.
	 */
	private int AllowCamera;
	private int RequireDeviceEncryption;
	private int AllowUnsignedApplications;
	private int AllowUnsignedInstallationPackages;
	private int MinDevicePasswordComplexCharacters;
	private int AllowWiFi;
	private int AllowTextMessaging;
	private int AllowPOPIMAPEmail;
	private int AllowBluetooth;
	private int AllowIrDA;
	private int RequireManualSyncWhenRoaming;
	private int AllowDesktopSync;
	private int MaxCalendarAgeFilter;
	private int AllowHTMLEmail;
	private int MaxEmailAgeFilter;
	private int MaxEmailBodyTruncationSize;
	private int MaxEmailHTMLBodyTruncationSize;
	private int RequireSignedSMIMEMessages;
	private int RequireEncryptedSMIMEMessages;
	private int RequireSignedSMIMEAlgorithm;
	private int RequireEncryptionSMIMEAlgorithm;
	private int AllowSMIMEEncryptionAlgorithmNegotiation;
	private int AllowSMIMESoftCerts;
	private int AllowBrowser;
	private int AllowConsumerEmail;
	private int AllowRemoteDesktop;
	private int AllowInternetSharing;
	/**
	 * Filled from getBUnapprovedInROMApplicationList, although the field name ends in Lis. Its
	 * setter, getter and dump label all use the field's spelling, so a rename has to touch each of
	 * them together.
	 */
	private int UnapprovedInROMApplicationLis;
	private int ApprovedApplicationList;
	
	// Version
	private int Version;
	
	/**
	 * Overwrites every field of this object from the wrapper, Version included. There is no
	 * partial or incremental update. A null argument throws NullPointerException at the first
	 * getter call, before any field changes. If one enum getter returns null, the exception comes
	 * partway through: fields already assigned keep their new values and the rest keep their old
	 * ones. Example: if the wrapper's password-complexity enum has swigValue() 2,
	 * PasswordComplexity becomes 2 and getPasswordComplexity then returns 2.
	 */
	public void setPolicySettingValue(stEASPolicyData_t policySettingValue) {
		// EAS 2.5
		SecurityPolicy = policySettingValue.getEnSecurityPolicy().swigValue();
		AEFrequencyType = policySettingValue.getEnAEFrequencyType().swigValue();
		// Read as a plain number, while AEFrequencyType just above is an enum code. The pair is
		// therefore stored as a type code plus a raw value.
		AEFrequencyValue = policySettingValue.getNAEFrequencyValue();
		MinimumPasswordLength = policySettingValue.getNMinimumPasswordLength();
		PasswordComplexity = policySettingValue.getEnPasswordComplexity().swigValue();
		DeviceWipeThreshold = policySettingValue.getNDeviceWipeThreshold();
		CodewordFrequency = policySettingValue.getNCodewordFrequency();

		// EAS 12.0
		DevicePasswordEnabled = policySettingValue.getEnDevicePasswordEnabled().swigValue();
		AlphanumericDevicePasswordRequired = policySettingValue.getBAlphanumericDevicePasswordRequired().swigValue();
		PasswordRecoveryEnabled = policySettingValue.getBPasswordRecoveryEnabled().swigValue();
		DeviceEncryptionEnabled = policySettingValue.getBDeviceEncryptionEnabled().swigValue();
		AttachmentsEnabled = policySettingValue.getBAttachmentsEnabled().swigValue();
		// Numeric members like this one are stored exactly as the wrapper returns them. Nothing
		// here clamps them or converts their units.
		MinDevicePasswordLength = policySettingValue.getNMinDevicePasswordLength();
		MaxInactivityTimeDeviceLock = policySettingValue.getNMaxInactivityTimeDeviceLock();
		MaxDevicePasswordFailedAttempts = policySettingValue.getNMaxDevicePasswordFailedAttempts();
		MaxAttachmentSize = policySettingValue.getNMaxAttachmentSize();
		AllowSimpleDevicePassword = policySettingValue.getBAllowSimpleDevicePassword().swigValue();
		DevicePasswordExpiration = policySettingValue.getNDevicePasswordExpiration();
		DevicePasswordHistory = policySettingValue.getNDevicePasswordHistory();

		// EAS 12.1
		AllowStorageCard = policySettingValue.getBAllowStorageCard().swigValue();
		AllowCamera = policySettingValue.getBAllowCamera().swigValue();
		RequireDeviceEncryption = policySettingValue.getBRequireDeviceEncryption().swigValue();
		AllowUnsignedApplications = policySettingValue.getBAllowUnsignedApplications().swigValue();
		AllowUnsignedInstallationPackages = policySettingValue.getBAllowUnsignedInstallationPackages().swigValue();
		// A raw count read with an N-prefixed getter, unlike the enum-coded Allow and Require
		// fields on either side of it.
		MinDevicePasswordComplexCharacters = policySettingValue.getNMinDevicePasswordComplexCharacters();
		AllowWiFi = policySettingValue.getBAllowWiFi().swigValue();
		AllowTextMessaging = policySettingValue.getBAllowTextMessaging().swigValue();
		AllowPOPIMAPEmail = policySettingValue.getBAllowPOPIMAPEmail().swigValue();
		// Read with the N-prefixed getter, so this is the member's number itself. The neighbouring
		// Allow fields go through swigValue() instead.
		AllowBluetooth = policySettingValue.getNAllowBluetooth();
		AllowIrDA = policySettingValue.getBAllowIrDA().swigValue();
		RequireManualSyncWhenRoaming = policySettingValue.getBRequireManualSyncWhenRoaming().swigValue();
		AllowDesktopSync = policySettingValue.getBAllowDesktopSync().swigValue();
		MaxCalendarAgeFilter = policySettingValue.getNMaxCalendarAgeFilter();
		AllowHTMLEmail = policySettingValue.getBAllowHTMLEmail().swigValue();
		MaxEmailAgeFilter = policySettingValue.getNMaxEmailAgeFilter();
		MaxEmailBodyTruncationSize = policySettingValue.getNMaxEmailBodyTruncationSize();
		MaxEmailHTMLBodyTruncationSize = policySettingValue.getNMaxEmailHTMLBodyTruncationSize();
		RequireSignedSMIMEMessages = policySettingValue.getBRequireSignedSMIMEMessages().swigValue();
		RequireEncryptedSMIMEMessages = policySettingValue.getBRequireEncryptedSMIMEMessages().swigValue();
		// The two algorithm fields and the negotiation field below are raw numbers, although the
		// two SMIME message-requirement fields just above are enum codes.
		RequireSignedSMIMEAlgorithm = policySettingValue.getNRequireSignedSMIMEAlgorithm();
		RequireEncryptionSMIMEAlgorithm = policySettingValue.getNRequireEncryptionSMIMEAlgorithm();
		AllowSMIMEEncryptionAlgorithmNegotiation = policySettingValue.getNAllowSMIMEEncryptionAlgorithmNegotiation();
		AllowSMIMESoftCerts = policySettingValue.getBAllowSMIMESoftCerts().swigValue();
		AllowBrowser = policySettingValue.getBAllowBrowser().swigValue();
		AllowConsumerEmail = policySettingValue.getBAllowConsumerEmail().swigValue();
		AllowRemoteDesktop = policySettingValue.getBAllowRemoteDesktop().swigValue();
		AllowInternetSharing = policySettingValue.getBAllowInternetSharing().swigValue();
		// The wrapper getter name ends in List while the field drops the final t. The copy still
		// maps the two one to one.
		UnapprovedInROMApplicationLis = policySettingValue.getBUnapprovedInROMApplicationList().swigValue();
		ApprovedApplicationList = policySettingValue.getBApprovedApplicationList().swigValue();
		
		// Version is assigned last. If any earlier getter throws, Version keeps its previous value
		// even though some policy fields have already changed.
		Version = policySettingValue.getEnVersion().swigValue();
	}
	
	// EAS 2.5
	public void setSecurityPolicy(int securityPolicy) {
		// Like every setter in this class, this stores the given int with no range check against
		// the codes setPolicySettingValue would produce. A later setPolicySettingValue call
		// overwrites it.
		SecurityPolicy = securityPolicy;
	}
	
	public int getSecurityPolicy() {
		// Getters return the stored int unchanged. On a fresh instance that is 0 for every field.
		return SecurityPolicy;
	}

	public void setAEFrequencyType(int aeFrequencyType) {
		AEFrequencyType = aeFrequencyType;
	}
	
	public int getAEFrequencyType() {
		return AEFrequencyType;
	}

	/**
	 * Stored separately from AEFrequencyType. Changing one through its setter leaves the other as
	 * it was.
	 */
	public void setAEFrequencyValue(int aeFrequencyValue) {
		AEFrequencyValue = aeFrequencyValue;
	}
	
	public int getAEFrequencyValue() {
		return AEFrequencyValue;
	}

	/**
	 * Independent of MinDevicePasswordLength in the 12.0 group. The two fields are filled from
	 * different wrapper members and are never compared here.
	 */
	public void setMinimumPasswordLength(int minimumPasswordLength) {
		MinimumPasswordLength = minimumPasswordLength;
	}
	
	public int getMinimumPasswordLength() {
		return MinimumPasswordLength;
	}

	public void setPasswordComplexity(int passwordComplexity) {
		PasswordComplexity = passwordComplexity;
	}
	
	public int getPasswordComplexity() {
		return PasswordComplexity;
	}

	public void setDeviceWipeThreshold(int deviceWipeThreshold) {
		// Any int is accepted, including 0 and negative values.
		DeviceWipeThreshold = deviceWipeThreshold;
	}
	
	public int getDeviceWipeThreshold() {
		return DeviceWipeThreshold;
	}

	public void setCodewordFrequency(int codewordFrequency) {
		CodewordFrequency = codewordFrequency;
	}
	
	public int getCodewordFrequency() {
		return CodewordFrequency;
	}
	//  End of EAS 2.5
	
	// EAS 12.0
	public void setDevicePasswordEnabled(int devicePasswordEnabled) {
		// Takes a raw int, while setPolicySettingValue fills this field from an enum's
		// swigValue(). Any value passed here should therefore be one of those codes if readers
		// compare against them.
		DevicePasswordEnabled = devicePasswordEnabled;
	}
	
	public int getDevicePasswordEnabled() {
		return DevicePasswordEnabled;
	}
	
	public void setAlphanumericDevicePasswordRequired(int alphanumericDevicePasswordRequired) {
		AlphanumericDevicePasswordRequired = alphanumericDevicePasswordRequired;
	}
	
	public int getAlphanumericDevicePasswordRequired() {
		return AlphanumericDevicePasswordRequired;
	}
	
	public void setPasswordRecoveryEnabled(int passwordRecoveryEnabled) {
		PasswordRecoveryEnabled = passwordRecoveryEnabled;
	}
	
	/**
	 * Unlike every other getter, this one has package access, so only code in
	 * com.lge.email.jni.eas can read PasswordRecoveryEnabled. Its setter is public.
	 */
	int getPasswordRecoveryEnabled() {
		return PasswordRecoveryEnabled;
	}
	
	public void setDeviceEncryptionEnabled(int deviceEncryptionEnabled) {
		DeviceEncryptionEnabled = deviceEncryptionEnabled;
	}
	
	public int getDeviceEncryptionEnabled() {
		return DeviceEncryptionEnabled;
	}
	
	public void setAttachmentsEnabled(int attachmentsEnabled) {
		AttachmentsEnabled = attachmentsEnabled;
	}
	
	public int getAttachmentsEnabled() {
		return AttachmentsEnabled;
	}
	
	public void setMinDevicePasswordLength(int minDevicePasswordLength) {
		MinDevicePasswordLength = minDevicePasswordLength;
	}
	
	public int getMinDevicePasswordLength() {
		return MinDevicePasswordLength;
	}
	
	public void setMaxInactivityTimeDeviceLock(int maxInactivityTimeDeviceLock) {
		// Stored as given. The unit is whatever the wrapper's numeric member uses, since no
		// conversion happens in this class.
		MaxInactivityTimeDeviceLock = maxInactivityTimeDeviceLock;
	}
	
	public int getMaxInactivityTimeDeviceLock() {
		return MaxInactivityTimeDeviceLock;
	}
	
	public void setMaxDevicePasswordFailedAttempts(int maxDevicePasswordFailedAttempts) {
		MaxDevicePasswordFailedAttempts = maxDevicePasswordFailedAttempts;
	}
	
	public int getMaxDevicePasswordFailedAttempts() {
		return MaxDevicePasswordFailedAttempts;
	}
	
	public void setMaxAttachmentSize(int maxAttachmentSize) {
		// Holds the raw number from getNMaxAttachmentSize; this class applies no limit or unit
		// change to it.
		MaxAttachmentSize = maxAttachmentSize;
	}
	
	public int getMaxAttachmentSize() {
		return MaxAttachmentSize;
	}
	
	public void setAllowSimpleDevicePassword(int allowSimpleDevicePassword) {
		AllowSimpleDevicePassword = allowSimpleDevicePassword;
	}
	
	public int getAllowSimpleDevicePassword() {
		return AllowSimpleDevicePassword;
	}
	
	public void setDevicePasswordExpiration(int devicePasswordExpiration) {
		DevicePasswordExpiration = devicePasswordExpiration;
	}
	
	public int getDevicePasswordExpiration() {
		return DevicePasswordExpiration;
	}
	
	public void setDevicePasswordHistory(int devicePasswordHistory) {
		DevicePasswordHistory = devicePasswordHistory;
	}
	
	public int getDevicePasswordHistory() {
		return DevicePasswordHistory;
	}
	// End of EAS 12.0
	
	// EAS 12.1
	public void setAllowStorageCard(int allowStorageCard) {
		// Each 12.1 setter behaves like the earlier ones: a plain assignment that a later
		// setPolicySettingValue call replaces.
		AllowStorageCard = allowStorageCard;
	}

	public int getAllowStorageCard() {
		return AllowStorageCard;
	}
	
	public void setAllowCamera(int allowCamera) {
		AllowCamera = allowCamera;
	}

	public int getAllowCamera() {
		return AllowCamera;
	}

	public void setRequireDeviceEncryption(int requireDeviceEncryption) {
		RequireDeviceEncryption = requireDeviceEncryption;
	}

	public int getRequireDeviceEncryption() {
		return RequireDeviceEncryption;
	}

	public void setAllowUnsignedApplications(int allowUnsignedApplications) {
		AllowUnsignedApplications = allowUnsignedApplications;
	}

	public int getAllowUnsignedApplications() {
		return AllowUnsignedApplications;
	}

	public void setAllowUnsignedInstallationPackages(int allowUnsignedInstallationPackages) {
		AllowUnsignedInstallationPackages = allowUnsignedInstallationPackages;
	}

	public int getAllowUnsignedInstallationPackages() {
		return AllowUnsignedInstallationPackages;
	}

	public void setMinDevicePasswordComplexCharacters(int minDevicePasswordComplexCharacters) {
		MinDevicePasswordComplexCharacters = minDevicePasswordComplexCharacters;
	}

	public int getMinDevicePasswordComplexCharacters() {
		return MinDevicePasswordComplexCharacters;
	}

	public void setAllowWiFi(int allowWiFi) {
		AllowWiFi = allowWiFi;
	}

	public int getAllowWiFi() {
		return AllowWiFi;
	}

	public void setAllowTextMessaging(int allowTextMessaging) {
		AllowTextMessaging = allowTextMessaging;
	}

	public int getAllowTextMessaging() {
		return AllowTextMessaging;
	}

	public void setAllowPOPIMAPEmail(int allowPOPIMAPEmail) {
		AllowPOPIMAPEmail = allowPOPIMAPEmail;
	}

	public int getAllowPOPIMAPEmail() {
		return AllowPOPIMAPEmail;
	}

	public void setAllowBluetooth(int allowBluetooth) {
		// Takes any int. setPolicySettingValue fills this field from a numeric member rather than
		// from an enum code.
		AllowBluetooth = allowBluetooth;
	}

	public int getAllowBluetooth() {
		return AllowBluetooth;
	}

	public void setAllowIrDA(int allowIrDA) {
		AllowIrDA = allowIrDA;
	}

	public int getAllowIrDA() {
		return AllowIrDA;
	}

	public void setRequireManualSyncWhenRoaming(int requireManualSyncWhenRoaming) {
		RequireManualSyncWhenRoaming = requireManualSyncWhenRoaming;
	}

	public int getRequireManualSyncWhenRoaming() {
		return RequireManualSyncWhenRoaming;
	}

	public void setAllowDesktopSync(int allowDesktopSync) {
		AllowDesktopSync = allowDesktopSync;
	}

	public int getAllowDesktopSync() {
		return AllowDesktopSync;
	}
	
	public void setMaxCalendarAgeFilter(int maxCalendarAgeFilter) {
		// The age filters and truncation sizes in this block are raw numbers from the wrapper.
		// They are stored without any mapping.
		MaxCalendarAgeFilter = maxCalendarAgeFilter;
	}

	public int getMaxCalendarAgeFilter() {
		return MaxCalendarAgeFilter;
	}
	
	public void setAllowHTMLEmail(int allowHTMLEmail) {
		AllowHTMLEmail = allowHTMLEmail;
	}

	public int getAllowHTMLEmail() {
		return AllowHTMLEmail;
	}

	public void setMaxEmailAgeFilter(int maxEmailAgeFilter) {
		MaxEmailAgeFilter = maxEmailAgeFilter;
	}

	public int getMaxEmailAgeFilter() {
		return MaxEmailAgeFilter;
	}

	public void setMaxEmailBodyTruncationSize(int maxEmailBodyTruncationSize) {
		MaxEmailBodyTruncationSize = maxEmailBodyTruncationSize;
	}

	public int getMaxEmailBodyTruncationSize() {
		return MaxEmailBodyTruncationSize;
	}

	public void setMaxEmailHTMLBodyTruncationSize(int maxEmailHTMLBodyTruncationSize) {
		MaxEmailHTMLBodyTruncationSize = maxEmailHTMLBodyTruncationSize;
	}

	public int getMaxEmailHTMLBodyTruncationSize() {
		return MaxEmailHTMLBodyTruncationSize;
	}

	public void setRequireSignedSMIMEMessages(int requireSignedSMIMEMessages) {
		RequireSignedSMIMEMessages = requireSignedSMIMEMessages;
	}

	public int getRequireSignedSMIMEMessages() {
		return RequireSignedSMIMEMessages;
	}

	public void setRequireEncryptedSMIMEMessages(int requireEncryptedSMIMEMessages) {
		RequireEncryptedSMIMEMessages = requireEncryptedSMIMEMessages;
	}

	public int getRequireEncryptedSMIMEMessages() {
		return RequireEncryptedSMIMEMessages;
	}

	public void setRequireSignedSMIMEAlgorithm(int requireSignedSMIMEAlgorithm) {
		// Holds the raw algorithm number from getNRequireSignedSMIMEAlgorithm. No enum conversion
		// applies.
		RequireSignedSMIMEAlgorithm = requireSignedSMIMEAlgorithm;
	}

	public int getRequireSignedSMIMEAlgorithm() {
		return RequireSignedSMIMEAlgorithm;
	}

	public void setRequireEncryptionSMIMEAlgorithm(int requireEncryptionSMIMEAlgorithm) {
		RequireEncryptionSMIMEAlgorithm = requireEncryptionSMIMEAlgorithm;
	}

	public int getRequireEncryptionSMIMEAlgorithm() {
		return RequireEncryptionSMIMEAlgorithm;
	}

	public void setAllowSMIMEEncryptionAlgorithmNegotiation(int allowSMIMEEncryptionAlgorithmNegotiation) {
		AllowSMIMEEncryptionAlgorithmNegotiation = allowSMIMEEncryptionAlgorithmNegotiation;
	}

	public int getAllowSMIMEEncryptionAlgorithmNegotiation() {
		return AllowSMIMEEncryptionAlgorithmNegotiation;
	}

	public void setAllowSMIMESoftCerts(int allowSMIMESoftCerts) {
		AllowSMIMESoftCerts = allowSMIMESoftCerts;
	}

	public int getAllowSMIMESoftCerts() {
		return AllowSMIMESoftCerts;
	}

	public void setAllowBrowser(int allowBrowser) {
		AllowBrowser = allowBrowser;
	}

	public int getAllowBrowser() {
		return AllowBrowser;
	}

	public void setAllowConsumerEmail(int allowConsumerEmail) {
		AllowConsumerEmail = allowConsumerEmail;
	}

	public int getAllowConsumerEmail() {
		return AllowConsumerEmail;
	}

	public void setAllowRemoteDesktop(int allowRemoteDesktop) {
		AllowRemoteDesktop = allowRemoteDesktop;
	}

	public int getAllowRemoteDesktop() {
		return AllowRemoteDesktop;
	}

	public void setAllowInternetSharing(int allowInternetSharing) {
		AllowInternetSharing = allowInternetSharing;
	}

	public int getAllowInternetSharing() {
		return AllowInternetSharing;
	}

	public void setUnapprovedInROMApplicationLis(int unapprovedInROMApplicationLis) {
		// Uses the field's spelling ending in Lis. Callers must use this exact name.
		UnapprovedInROMApplicationLis = unapprovedInROMApplicationLis;
	}

	public int getUnapprovedInROMApplicationLis() {
		return UnapprovedInROMApplicationLis;
	}

	public void setApprovedApplicationList(int approvedApplicationList) {
		ApprovedApplicationList = approvedApplicationList;
	}

	public int getApprovedApplicationList() {
		return ApprovedApplicationList;
	}
	// End of EAS 12.1

	public void setVersion(int version) {
		// Lets Version be overridden on its own. dump prints it after all three policy groups.
		Version = version;
	}
	
	public int getVersion() {
		return Version;
	}
	
	/**
	 * Logs each field at debug level under the tag EASPolicyData, one "Name : value" line per
	 * field, in declaration order with a header line before each protocol group. It only reads
	 * fields and changes no state. The labels are literal strings, so renaming a field leaves its
	 * old label here until the string is edited too. Example: on a fresh instance the attachment
	 * line reads "MaxAttachmentSize : 0".
	 */
	public void dump() {
		// Each group header is a separate log call. Filtering the log by tag shows the headers
		// interleaved with the values they introduce.
		Log.d("EASPolicyData", "---------------- EAS 2.5 -------------------");
		Log.d("EASPolicyData", "SecurityPolicy : " + SecurityPolicy);
		Log.d("EASPolicyData", "AEFrequencyType : " + AEFrequencyType);
		Log.d("EASPolicyData", "AEFrequencyValue : " + AEFrequencyValue);
		Log.d("EASPolicyData", "MinimumPasswordLength : " + MinimumPasswordLength);
		Log.d("EASPolicyData", "PasswordComplexity : " + PasswordComplexity);
		Log.d("EASPolicyData", "DeviceWipeThreshold : " + DeviceWipeThreshold);
		Log.d("EASPolicyData", "CodewordFrequency : " + CodewordFrequency);
		
		Log.d("EASPolicyData", "---------------- EAS 12.0 -------------------");
		Log.d("EASPolicyData", "DevicePasswordEnabled : " + DevicePasswordEnabled);
		Log.d("EASPolicyData", "AlphanumericDevicePasswordRequired : " + AlphanumericDevicePasswordRequired);
		Log.d("EASPolicyData", "PasswordRecoveryEnabled : " + PasswordRecoveryEnabled);
		Log.d("EASPolicyData", "DeviceEncryptionEnabled : " + DeviceEncryptionEnabled);
		Log.d("EASPolicyData", "AttachmentsEnabled : " + AttachmentsEnabled);
		Log.d("EASPolicyData", "MinDevicePasswordLength : " + MinDevicePasswordLength);
		Log.d("EASPolicyData", "MaxInactivityTimeDeviceLock : " + MaxInactivityTimeDeviceLock);
		Log.d("EASPolicyData", "MaxDevicePasswordFailedAttempts : " + MaxDevicePasswordFailedAttempts);
		Log.d("EASPolicyData", "MaxAttachmentSize : " + MaxAttachmentSize);
		Log.d("EASPolicyData", "AllowSimpleDevicePassword : " + AllowSimpleDevicePassword);
		Log.d("EASPolicyData", "DevicePasswordExpiration : " + DevicePasswordExpiration);
		Log.d("EASPolicyData", "DevicePasswordHistory : " + DevicePasswordHistory);
		
		// The 12.1 block prints every field of that group, including the raw-number ones such as
		// AllowBluetooth, in the same order as the copy in setPolicySettingValue.
		Log.d("EASPolicyData", "---------------- EAS 12.1 -------------------");
		Log.d("EASPolicyData", "AllowStorageCard : " + AllowStorageCard);
		Log.d("EASPolicyData", "AllowCamera : " + AllowCamera);
		Log.d("EASPolicyData", "RequireDeviceEncryption : " + RequireDeviceEncryption);
		Log.d("EASPolicyData", "AllowUnsignedApplications : " + AllowUnsignedApplications);
		Log.d("EASPolicyData", "AllowUnsignedInstallationPackages : " + AllowUnsignedInstallationPackages);
		Log.d("EASPolicyData", "MinDevicePasswordComplexCharacters : " + MinDevicePasswordComplexCharacters);
		Log.d("EASPolicyData", "AllowWiFi : " + AllowWiFi);
		Log.d("EASPolicyData", "AllowTextMessaging : " + AllowTextMessaging);
		Log.d("EASPolicyData", "AllowPOPIMAPEmail : " + AllowPOPIMAPEmail);
		Log.d("EASPolicyData", "AllowBluetooth : " + AllowBluetooth);
		Log.d("EASPolicyData", "AllowIrDA : " + AllowIrDA);
		Log.d("EASPolicyData", "RequireManualSyncWhenRoaming : " + RequireManualSyncWhenRoaming);
		Log.d("EASPolicyData", "AllowDesktopSync : " + AllowDesktopSync);
		Log.d("EASPolicyData", "MaxCalendarAgeFilter : " + MaxCalendarAgeFilter);
		Log.d("EASPolicyData", "AllowHTMLEmail : " + AllowHTMLEmail);
		Log.d("EASPolicyData", "MaxEmailAgeFilter : " + MaxEmailAgeFilter);
		Log.d("EASPolicyData", "MaxEmailBodyTruncationSize : " + MaxEmailBodyTruncationSize);
		Log.d("EASPolicyData", "MaxEmailHTMLBodyTruncationSize : " + MaxEmailHTMLBodyTruncationSize);
		Log.d("EASPolicyData", "RequireSignedSMIMEMessages : " + RequireSignedSMIMEMessages);
		Log.d("EASPolicyData", "RequireEncryptedSMIMEMessages : " + RequireEncryptedSMIMEMessages);
		Log.d("EASPolicyData", "RequireSignedSMIMEAlgorithm : " + RequireSignedSMIMEAlgorithm);
		Log.d("EASPolicyData", "RequireEncryptionSMIMEAlgorithm : " + RequireEncryptionSMIMEAlgorithm);
		Log.d("EASPolicyData", "AllowSMIMEEncryptionAlgorithmNegotiation : " + AllowSMIMEEncryptionAlgorithmNegotiation);
		Log.d("EASPolicyData", "AllowSMIMESoftCerts : " + AllowSMIMESoftCerts);
		Log.d("EASPolicyData", "AllowBrowser : " + AllowBrowser);
		Log.d("EASPolicyData", "AllowConsumerEmail : " + AllowConsumerEmail);
		Log.d("EASPolicyData", "AllowRemoteDesktop : " + AllowRemoteDesktop);
		Log.d("EASPolicyData", "AllowInternetSharing : " + AllowInternetSharing);
		// The label uses the field's spelling ending in Lis, not the List spelling of the wrapper
		// getter.
		Log.d("EASPolicyData", "UnapprovedInROMApplicationLis : " + UnapprovedInROMApplicationLis);
		Log.d("EASPolicyData", "ApprovedApplicationList : " + ApprovedApplicationList);

		// Printed last, after the 12.1 block, with no header of its own.
		Log.d("EASPolicyData", "Version : " + Version);
	}
}
