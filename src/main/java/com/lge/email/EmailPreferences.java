/*
 * Wraps one private SharedPreferences file in a process-wide singleton that exposes typed getters
 * and setters for mail settings, logging switches, account types, device-policy values and a
 * numbered list of signatures. Each setter opens an editor and commits at once. Each getter
 * supplies its own default when the key is absent. Signatures are stored under the keys "0", "1"
 * and so on. Their count is kept both in the "num_of_signature" key and in a static counter loaded
 * once when the singleton is created, and the add and delete methods keep the two equal.
 */
package com.lge.email;

import android.content.Context;
import android.content.SharedPreferences;
import com.lge.email.global.GlobalEnvironment;

public class EmailPreferences {

	private static final boolean DBG_ENABLE = false;

	/**
	 * Name of the file opened in the constructor; it is read only when the singleton is first
	 * built, so changing it later does not affect the cached instance.
	 */
	public static String preferences_name = "com.lge.email_preferences";

	private static EmailPreferences preferences;

	public SharedPreferences mSharedPreferences;
	private static final String DEFAULT_TYPE = ".defaultType";
	private static final String PREFERENCE_NOTIFY = "newEmailNotification";
	private static final String PREFERENCE_RINGTONE = "notify_ringtone";
	private static final String PREFERENCE_VIBRATE = "notify_vibrate"; // "notify_vibrate"
	private static final String PREFERENCE_AUTORETRIEVAL = "autoRetrieval"; //"autoRetrieval"
	private static final String PREFERENCE_INCLUDEMESSAGE = "includeMessage"; //"includeMessage"
	private static final String PREFERENCE_INCLUDEATTACHMENT = "includeAttachment"; //"includeAttachment"
	private static final String PREFERENCE_ALLOWFINELAYOUT = "allowFinelayout";
	private static final String PREFERENCE_1LINEPREVIEW = "linePreview";
	private final String PREFERENCE_SAVED_INTERVAL = "saved_interval";
	private final String PREFERENCE_CHECK_ROAMING = "check_roaming";
	private static final String PREFRENCE_MAXIMUMTIMETOLOCK = "maximumtimtolock";
	private static final String PREFRENCE_PASSWORDMINIMUMLENGTH = "passwordminimumlength";
	private static final String PREFRENCE_PASSWORDQUALITY = "passwordQuality";
	private static final String PREFRENCE_MAXIMUMFAILEDPASSWORDSFORWIPE = "maximumFailedPasswordsForWipe";
	private static final String PREFRENCE_TELSTRASETTING = "telstrasetting";

	/**
	 * In-memory count of stored signatures, shared by all callers; it is seeded from
	 * "num_of_signature" when the singleton is built and is the index addSignature writes to next.
	 */
	private static int signatureCnt = 0;
	
	private EmailPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(preferences_name,
				Context.MODE_PRIVATE);
	}

	/**
	 * The context argument is not used; the file is opened through the application context from
	 * GlobalEnvironment. The method is synchronized, so concurrent first calls build one instance
	 * and load the signature count once.
	 */
	public static synchronized EmailPreferences getPreferences(
			Context context) {
		if (preferences == null) {
			preferences = new EmailPreferences(GlobalEnvironment.getApplicationContext());
			signatureCnt = preferences.getNumOfSignature();
		}
		return preferences;
	}


	public void setTheFirstExec(boolean value) {
		mSharedPreferences.edit().putBoolean("notTheFirstExec", value)
				.commit();
	}

	public boolean getTheFirstExec() {
		return mSharedPreferences.getBoolean("notTheFirstExec", false);
	}


	/**
	 * Only types 0 and 1 are stored, each under its own key; any other type is ignored without
	 * error.
	 */
	public void setNumOfAccounts(int accountType, int value) {
		if (accountType == 0) { // ACCOUNT_TYPE_PERSONAL
			mSharedPreferences.edit()
					.putInt("num_of_personal_accounts", value).commit();
		} else if (accountType == 1) { // ACCOUNT_TYPE_BUSINESS
			mSharedPreferences.edit()
					.putInt("num_of_business_accounts", value).commit();
		}
	}


	/**
	 * Removes the key exactly as given, whereas the int overload below appends ".defaultType"
	 * first.
	 */
	public void removeAccoutType(String accountName) {
		mSharedPreferences.edit().remove(accountName).commit();
	}

	/**
	 * Keys are the account id followed by the suffix, so id 5 is stored under "5.defaultType"; an
	 * id with no stored type reads back as -1.
	 */
	public void setAccountType(int accid, int type) {

		mSharedPreferences.edit()
				.putInt(accid + DEFAULT_TYPE, type).commit();
	}

	public int getAccountType(int accid) {

		return mSharedPreferences
				.getInt(accid + DEFAULT_TYPE, -1); // NO_TYPE
	}


	public void removeAccoutType(int accid) {
		mSharedPreferences.edit().remove(accid + DEFAULT_TYPE)
				.commit();
	}

	public void setEnableDebugLogging(boolean value) {
		mSharedPreferences.edit().putBoolean("enableDebugLogging", value)
				.commit();
	}

	public boolean getEnableDebugLogging() {

		// Debug logging reads as on until a value has been stored.
		return mSharedPreferences.getBoolean("enableDebugLogging", true);
	}

	public void setEnableSensitiveLogging(boolean value) {
		mSharedPreferences.edit()
				.putBoolean("enableSensitiveLogging", value).commit();
	}

	public boolean getEnableSensitiveLogging() {
		return mSharedPreferences.getBoolean("enableSensitiveLogging", false);
	}

	// "enableLIBsLogging" is a bit set: 1 = email core, 2 = EAS, 4 = GME
	public void setEnableLoggingEmailCore(boolean value) {
		// An absent key reads as 7, with all three bits set, so turning this off on a fresh file
		// stores 6 and leaves EAS and GME on.
		int logset = mSharedPreferences.getInt("enableLIBsLogging", 7);

		if (value) {
			logset |= 1;
		} else {
			logset &= ~1;
		}

		mSharedPreferences.edit().putInt("enableLIBsLogging", logset)
				.commit();

	}

	/**
	 * Same read-modify-write on bit 2; for example, 7 with value false becomes 5.
	 */
	public void setEnableLoggingEAS(boolean value) {
		int logset = mSharedPreferences.getInt("enableLIBsLogging", 7);

		if (value) {
			logset |= 2;
		} else {
			logset &= ~2;
		}

		mSharedPreferences.edit().putInt("enableLIBsLogging", logset)
				.commit();

	}

	/**
	 * Same read-modify-write on bit 4; for example, a stored 3 with value true becomes 7.
	 */
	public void setEnableLoggingGME(boolean value) {
		int logset = mSharedPreferences.getInt("enableLIBsLogging", 7);

		if (value) {
			logset |= 4;
		} else {
			logset &= ~4;
		}

		mSharedPreferences.edit().putInt("enableLIBsLogging", logset)
				.commit();
	}

	/**
	 * Because the default is 7, each of the three getters reports true until a setter has cleared
	 * its bit.
	 */
	public boolean getEnableLoggingEmailCore() {
		int logset = mSharedPreferences.getInt("enableLIBsLogging", 7);
		int value = logset & 1;

		return value != 0 ? true : false;

	}

	public boolean getEnableLoggingEAS() {
		int logset = mSharedPreferences.getInt("enableLIBsLogging", 7);
		int value = logset & 2;

		return value != 0 ? true : false;

	}

	public boolean getEnableLoggingGME() {
		int logset = mSharedPreferences.getInt("enableLIBsLogging", 7);
		int value = logset & 4;

		return value != 0 ? true : false;

	}

	public boolean isNewEmailNotification() {
		return mSharedPreferences.getBoolean(PREFERENCE_NOTIFY, true);
	}

	public void setNewEmailNotification(boolean newEmailNotification) {
		mSharedPreferences.edit()
				.putBoolean(PREFERENCE_NOTIFY, newEmailNotification).commit();
	}

	public String getNotifyRingtone() {

		// Returns null when no ringtone has been stored, so callers must handle that case.
		return mSharedPreferences.getString(PREFERENCE_RINGTONE, null);
	}

	public void setNotifyRingtone(String ringtone) {
		mSharedPreferences.edit()
				.putString(PREFERENCE_RINGTONE, ringtone).commit();
	}

	public boolean isNotifyVibrate() {

		return mSharedPreferences.getBoolean(PREFERENCE_VIBRATE, false);
	}

	public void setNotifyVibrate(boolean vibrate) {
		mSharedPreferences.edit().putBoolean(PREFERENCE_VIBRATE, vibrate)
				.commit();
	}

	/**
	 * No setter in this class writes "autoRetrievalRoaming"; while the key is absent this reads
	 * false.
	 */
	public boolean enableRomingService() {
		return mSharedPreferences.getBoolean("autoRetrievalRoaming", false);
	}

	public boolean isAutoRetrieval() {

		return mSharedPreferences.getBoolean(PREFERENCE_AUTORETRIEVAL, true);
	}

	public void setAutoRetrieval(boolean autoRetrieval) {
		mSharedPreferences.edit()
				.putBoolean(PREFERENCE_AUTORETRIEVAL, autoRetrieval).commit();
	}

	public boolean isIncludeMessage() {
		return mSharedPreferences.getBoolean(PREFERENCE_INCLUDEMESSAGE, true);
	}

	public void setIncludeMessage(boolean includeMessage) {

		mSharedPreferences.edit()
				.putBoolean(PREFERENCE_INCLUDEMESSAGE, includeMessage).commit();
	}

	public boolean isIncludeAttachment() {
		return mSharedPreferences.getBoolean(PREFERENCE_INCLUDEATTACHMENT, true);
	}

	public void setIncludeAttachment(boolean includeAttachment) {

		mSharedPreferences.edit()
		.putBoolean(PREFERENCE_INCLUDEATTACHMENT, includeAttachment).commit();
	}

	public boolean isAllowFinelayout() {
		return mSharedPreferences.getBoolean(PREFERENCE_ALLOWFINELAYOUT, true);
	}

	public void setApplyFinelayout(boolean allowFinelayout) {
		mSharedPreferences.edit()
		.putBoolean(PREFERENCE_ALLOWFINELAYOUT, allowFinelayout).commit();
	}

	public boolean isLinePreView() {
		return mSharedPreferences.getBoolean(PREFERENCE_1LINEPREVIEW, true);
	}

	public void setLinePreView(boolean pLinePreeView) {
		mSharedPreferences.edit()
		.putBoolean(PREFERENCE_1LINEPREVIEW, pLinePreeView).commit();
	}

	/**
	 * Private, so the stored count moves only through addSignature and deleteSignature, which keep
	 * it equal to signatureCnt.
	 */
	private void setNumOfSignature(int value) {
			mSharedPreferences.edit().putInt("num_of_signature", value).commit();
	}
	
	public int getNumOfSignature() {
		return mSharedPreferences.getInt("num_of_signature", 0);
	}
	
	public void setSignaure(final String idx, String sigString) {
		mSharedPreferences.edit().putString(idx, sigString).commit();
	}
	
	public String getSignaure(final String idx) {
		// A missing index comes back as an empty string rather than null.
		return mSharedPreferences.getString(idx, "");
	}
	
	/**
	 * Writes at index signatureCnt and then increments the count: with 2 signatures stored, the
	 * new one goes under "2" and the count becomes 3.
	 */
	public void addSignature(String sigString) {
		setSignaure(Integer.toString(signatureCnt), sigString);
		signatureCnt++;
		setNumOfSignature(signatureCnt);
	}
	
	/**
	 * Shifts each later signature down one slot, then removes the duplicate last key. Example:
	 * with count 3, deleting index 0 copies old "1" into "0" and old "2" into "1", removes "2" and
	 * stores count 2. Each step commits on its own.
	 */
	public void deleteSignature(final int index) {
		for (int i = index ; i < signatureCnt - 1; i++) {
			setSignaure(Integer.toString(i), getSignaure(Integer.toString(i+1)));
		}
		
		mSharedPreferences.edit().remove(Integer.toString(signatureCnt - 1)).commit();
		signatureCnt--;
		setNumOfSignature(signatureCnt);
	}

	public void setEASRetrieveInterval(int value) {

		mSharedPreferences.edit().putInt(PREFERENCE_SAVED_INTERVAL, value)
				.commit();
	}

	public int getEASRetrieveInterval() {
		// -2 marks that no interval is saved. The roaming controller writes -1 or an interval
		// ordinal here and sets it back to -2 after restoring.
		return mSharedPreferences.getInt(PREFERENCE_SAVED_INTERVAL, -2);
	}

	public boolean getAutoRetRoaming() {
		// True while push is switched off for roaming and still waits to be restored.
		return mSharedPreferences.getBoolean(PREFERENCE_CHECK_ROAMING, false);
	}

	public void setAutoRetRoaming(boolean value) {
		mSharedPreferences.edit()
				.putBoolean(PREFERENCE_CHECK_ROAMING, value).commit();
	}

	public void setMaximumTimeToLock(long value) {
		mSharedPreferences.edit()
				.putLong(PREFRENCE_MAXIMUMTIMETOLOCK, value).commit();
	}

	public long getMaximumTimeToLock() {
		// Like the other policy values below, this reads as 0 until it has been stored.
		return mSharedPreferences.getLong(PREFRENCE_MAXIMUMTIMETOLOCK, 0);
	}

	public void setPasswordMinimumLength(int value) {
		mSharedPreferences.edit()
				.putInt(PREFRENCE_PASSWORDMINIMUMLENGTH, value).commit();
	}

	public int getPasswordMinimumLength() {
		return mSharedPreferences.getInt(PREFRENCE_PASSWORDMINIMUMLENGTH, 0);
	}

	public void setPasswordQuality(int value) {
		mSharedPreferences.edit()
				.putInt(PREFRENCE_PASSWORDQUALITY, value).commit();
	}

	public int getPasswordQuality() {
		return mSharedPreferences.getInt(PREFRENCE_PASSWORDQUALITY, 0);
	}

	public void setMaximumFailedPasswordsForWipe(int value) {
		mSharedPreferences.edit()
				.putInt(PREFRENCE_MAXIMUMFAILEDPASSWORDSFORWIPE, value)
				.commit();
	}

	public int getMaximumFailedPasswordsForWipe() {
		return mSharedPreferences.getInt(
				PREFRENCE_MAXIMUMFAILEDPASSWORDSFORWIPE, 0);
	}

	public void setTelstraSetting(boolean value) {
		mSharedPreferences.edit()
				.putBoolean(PREFRENCE_TELSTRASETTING, value).commit();
	}

	public boolean getTelstraSetting() {
		return mSharedPreferences.getBoolean(
				PREFRENCE_TELSTRASETTING, false);
	}
}
