/*
 * Turns raw policy values into Android device-admin settings. The constructor normalizes the lock
 * time, password quality, minimum length and wipe threshold into fields, and those fields are
 * written nowhere else. The other methods push the fields to a DevicePolicyManager, save them to
 * EmailPreferences, or compare them with saved values. restorePolicySet reads from preferences
 * rather than from the fields, so it reapplies whatever storePolicySet last saved.
 */
package com.lge.email.jni.eas;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.lge.email.EmailPreferences;
import com.lge.email.debug.GpmLog;

public class EASPolicySet {
	static final String TAG = "EASPolicySet";

	/**
	 * Keeps the version passed to the constructor; the same value picks which unit and mapping
	 * rules initPolicySet applies.
	 */
	int version = 0;
	/**
	 * Lock timeout in milliseconds; after construction it is one of the six values listed in
	 * setMaxInactivityTimeDeviceLock.
	 */
	long maximumTimeToLock = 0;
	/**
	 * Holds a DevicePolicyManager PASSWORD_QUALITY_* constant, not one of the PASSWORD_MODE_*
	 * inputs.
	 */
	int passwordQuality = 0;
	int passwordMinimumLength = 0;
	/**
	 * Ends up between 4 and 16, at the fallback 8, or at 1000 when a version 0 caller passes -1.
	 */
	int maximumFailedPasswordsForWipe = 0;

	/**
	 * Conversion factors: seconds per minute and milliseconds per second.
	 */
	private static final int MINUTE = 60;
	private static final int MILISECOND = 1000;

	public EASPolicySet(int acVersion, long acDevicelockTime,
			int acPasswordQuality, int acPasswordMinLength,
			int acMaxFailedPasswordForWipe) {
		version = acVersion;
		initPolicySet(acVersion, acDevicelockTime, acPasswordQuality,
				acPasswordMinLength, acMaxFailedPasswordForWipe);
	}

	/**
	 * Input password modes; initPolicySet only tests for PASSWORD_MODE_NONE, so SIMPLE and STRONG
	 * are handled alike.
	 */
	public static final int PASSWORD_MODE_NONE = 0;
	public static final int PASSWORD_MODE_SIMPLE = 1;
	public static final int PASSWORD_MODE_STRONG = 2;

	private void initPolicySet(int acVersion, long acDevicelockTime,
			int acPasswordQuality, int acPasswordMinLength,
			int acMaxFailedPasswordForWipe) {

		// Version 0 passes the lock time in minutes, other versions in seconds;
		// the device lock time is stored in milliseconds.

		if (acVersion == 0) {
			// Example: 5 minutes gives 5 * 60 * 1000 = 300000 ms, which the next call rounds down
			// to 120000 (2 minutes).
			maximumTimeToLock = (acDevicelockTime * MINUTE * MILISECOND);
			maximumTimeToLock = setMaxInactivityTimeDeviceLock(maximumTimeToLock);

			passwordMinimumLength = acPasswordMinLength;

			// For version 0, NONE maps to alphanumeric quality and any other mode to numeric; the
			// other branch uses the opposite mapping.
			if (acPasswordQuality == PASSWORD_MODE_NONE)
				passwordQuality = DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
			else
				passwordQuality = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;

			// -1 becomes 1000, while any other value outside 4..16, including 0, falls back to 8.
			if (acMaxFailedPasswordForWipe == -1)
				maximumFailedPasswordsForWipe = 1000;
			else if (acMaxFailedPasswordForWipe < 4
					|| acMaxFailedPasswordForWipe > 16)
				maximumFailedPasswordsForWipe = 8;
			else
				maximumFailedPasswordsForWipe = acMaxFailedPasswordForWipe;
		} else {
			// Example: 45 seconds gives 45000 ms, which is rounded down to 30000.
			maximumTimeToLock = (acDevicelockTime * MILISECOND);
			maximumTimeToLock = setMaxInactivityTimeDeviceLock(maximumTimeToLock);

			passwordMinimumLength = acPasswordMinLength;

			if (acPasswordQuality == PASSWORD_MODE_NONE)
				passwordQuality = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
			else
				passwordQuality = DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;

			// Here -1 has no special case, so it falls back to 8 like any other out-of-range
			// value.
			if (acMaxFailedPasswordForWipe < 4
					|| acMaxFailedPasswordForWipe > 16)
				maximumFailedPasswordsForWipe = 8;
			else
				maximumFailedPasswordsForWipe = acMaxFailedPasswordForWipe;
		}
	}

	/**
	 * Walks the table from largest to smallest and returns the first value not above lockTime.
	 * Anything under 15000, including 0 and negatives, gets 1800000, the largest value rather than
	 * the smallest.
	 */
	private long setMaxInactivityTimeDeviceLock(long lockTime) {

		boolean IsInValid = false;
		final int DeviceLockTimeValues[] = { (15 * 1000), (30 * 1000),
				(60 * 1000), (120 * 1000), (600 * 1000), (1800 * 1000) };

		// Allowed values: 15 secs, 30 secs, 1 min, 2 mins, 10 mins, 30 mins

		int size_values = DeviceLockTimeValues.length;

		// Round down to the largest allowed value not above the requested time
		for (int i = size_values - 1; i >= 0; i--) {
			if (DeviceLockTimeValues[i] <= lockTime) {
				lockTime = DeviceLockTimeValues[i];
				IsInValid = true;
				break;
			}
		}

		if (IsInValid) {
			return lockTime;
		} else {
			return DeviceLockTimeValues[size_values - 1]; // No match -> 30 mins
		}
	}

	/**
	 * Applies quality, lock time and minimum length but not the wipe threshold. The
	 * DevicePolicyManager setters require name to be an active device admin.
	 */
	public void setDevicePolicyManager(DevicePolicyManager dpm, ComponentName name) {
		dpm.setPasswordQuality(name,passwordQuality);

		dpm.setMaximumTimeToLock(name,maximumTimeToLock);
		dpm.setPasswordMinimumLength(name,passwordMinimumLength);
	}

	/**
	 * Saves all four fields, including the wipe threshold, so that restorePolicySet can reapply
	 * them later.
	 */
	public void storePolicySet(Context context) {
		EmailPreferences.getPreferences(context).setMaximumTimeToLock(maximumTimeToLock);
		EmailPreferences.getPreferences(context).setPasswordMinimumLength(passwordMinimumLength);
		EmailPreferences.getPreferences(context).setPasswordQuality(passwordQuality);
		EmailPreferences.getPreferences(context).setMaximumFailedPasswordsForWipe(maximumFailedPasswordsForWipe);
	}

	/**
	 * Uses only the values in preferences, so the result reflects the last storePolicySet call,
	 * whatever this object holds.
	 */
	public void restorePolicySet(Context context, DevicePolicyManager dpm, ComponentName name) {
		long storedMaximumTimeToLock = EmailPreferences.getPreferences(context).getMaximumTimeToLock();
		int storedPasswordQuality = EmailPreferences.getPreferences(context).getPasswordQuality();
		int storedPasswordMinimumLength = EmailPreferences.getPreferences(context).getPasswordMinimumLength();
		int storedMaximumFailedPasswordsForWipe = EmailPreferences.getPreferences(context).getMaximumFailedPasswordsForWipe();
		dpm.setMaximumFailedPasswordsForWipe(name,storedMaximumFailedPasswordsForWipe);
		dpm.setPasswordQuality(name, storedPasswordQuality);
		dpm.setMaximumTimeToLock(name,storedMaximumTimeToLock);
		dpm.setPasswordMinimumLength(name,storedPasswordMinimumLength);
	}

	/**
	 * Compares the lock time, quality and minimum length only; a difference in the wipe threshold
	 * alone still returns true.
	 */
	public boolean equalStoredPolicy(Context context) {
		long storedMaximumTimeToLock = EmailPreferences.getPreferences(context).getMaximumTimeToLock();
		int storedPasswordQuality = EmailPreferences.getPreferences(context).getPasswordQuality();
		int storedPasswordMinimumLength = EmailPreferences.getPreferences(context).getPasswordMinimumLength();

		GpmLog.d("storedMaximumTimeToLock : " + storedMaximumTimeToLock);
		GpmLog.d("storedPasswordQuality : " + storedPasswordQuality);
		GpmLog.d("storedPasswordMinimumLength : " + storedPasswordMinimumLength);

		return (storedMaximumTimeToLock == maximumTimeToLock &&
				storedPasswordQuality ==  passwordQuality &&
				storedPasswordMinimumLength == passwordMinimumLength);
	}


	/**
	 * Logs the fields; temLockTime is the lock time in milliseconds.
	 */
	public void dump() {
		GpmLog.d("temLockTime : " + maximumTimeToLock);
		GpmLog.d("passwordMinimumLength : " + passwordMinimumLength);
		GpmLog.d("passwordQuality : " + passwordQuality);
		GpmLog.d("maximumFailedPasswordsForWipe : "
				+ maximumFailedPasswordsForWipe);
	}
}
