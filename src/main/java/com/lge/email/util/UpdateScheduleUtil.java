/*
 * Decides how often an account's mail should be fetched right now, and whether a scheduled update
 * may run at all. Peak scheduling uses times of day as milliseconds since midnight and a weekday
 * bitmask in which Saturday through Sunday take bits 1 to 7, so the bit from
 * getCurrentDayOfWeekKey can be ANDed with a stored peak-day mask. getCurrentIntervalIndex
 * combines the stored peak days, the peak window and the two stored frequencies. getPeakTime
 * reports how long it is until the next window boundary. The remaining checks combine storage,
 * battery, sync settings and roaming state into a yes/no answer on automatic updates.
 */
package com.lge.email.util;

import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.WhenRoamingType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.smime.SecurityPolicyWrapper;

import java.util.GregorianCalendar;

public class UpdateScheduleUtil {

	/**
	 * These are the peak-day bits. Bit 0 is never assigned, so a mask of 0 means no peak days and
	 * 254 means every day.
	 */
	public static final int PEAK_DAY_SAT = 1 << 1;

	public static final int PEAK_DAY_FRI = 1 << 2;

	public static final int PEAK_DAY_THU = 1 << 3;

	public static final int PEAK_DAY_WED = 1 << 4;

	public static final int PEAK_DAY_TUE = 1 << 5;

	public static final int PEAK_DAY_MON = 1 << 6;

	public static final int PEAK_DAY_SUN = 1 << 7;

	/**
	 * Maps today's weekday in the default time zone to its PEAK_DAY_* bit, e.g. Monday gives 64
	 * and Sunday gives 128. The literals in the switch must stay equal to the constants above, or
	 * stored masks will stop matching.
	 */
	public static int getCurrentDayOfWeekKey() {
		int dayOfweekKey = -1;

		final GregorianCalendar calendar = new GregorianCalendar();
		final int dayOfWeek = calendar.get(GregorianCalendar.DAY_OF_WEEK);

		switch (dayOfWeek) {
		case GregorianCalendar.MONDAY:
			dayOfweekKey = 64;

			break;
		case GregorianCalendar.TUESDAY:
			dayOfweekKey = 32;

			break;
		case GregorianCalendar.WEDNESDAY:
			dayOfweekKey = 16;

			break;
		case GregorianCalendar.THURSDAY:
			dayOfweekKey = 8;

			break;
		case GregorianCalendar.FRIDAY:
			dayOfweekKey = 4;

			break;
		case GregorianCalendar.SATURDAY:
			dayOfweekKey = 2;

			break;
		case GregorianCalendar.SUNDAY:
			dayOfweekKey = 128;

			break;
		}

		return dayOfweekKey;
	}

	/**
	 * Reports whether the current local time lies in [start, end). When end precedes start the
	 * window wraps past midnight, and equal start and end mean no window at all. The boxed
	 * parameters are unboxed in the arithmetic, so a null argument throws.
	 */
	public static boolean isInPeakInterval
	(Integer startHour, Integer startMin, Integer endHour, Integer endMin) {
		boolean isPeakInterval = false;

		final GregorianCalendar calendar = new GregorianCalendar();
		final int currentHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
		final int currentMin = calendar.get(GregorianCalendar.MINUTE);

		// times of day in milliseconds
		final long currentTime = (currentHour * 3600000)
				+ (currentMin * 60000);
		long startTime = (startHour * 3600000)
				+ (startMin * 60000);
		long endTime = (endHour * 3600000)
				+ (endMin * 60000);

		// Normal window: with start 09:00 (32,400,000), end 18:00 (64,800,000) and now 12:00
		// (43,200,000), start <= now < end, so the result is true. At exactly 18:00 it is false.
		if ((endTime - startTime) > 0) {
			if (startTime > currentTime) {
				isPeakInterval = false;
			} else {
				if (endTime > currentTime) {
					isPeakInterval = true;
				} else {
					isPeakInterval = false;
				}
			}
		} else if ((startTime - endTime) > 0) {
			// Wrapped window, e.g. 22:00 to 06:00: at 03:00 now is before the end, so true; at
			// 12:00 it is neither before the end nor at or after the start, so false; at 23:00 it
			// is past the start, so true.
			if (endTime > currentTime) {
				isPeakInterval = true;
			} else {
				if (startTime > currentTime) {
					isPeakInterval = false;
				} else {
					isPeakInterval = true;
				}
			}
		} else {
			// Equal start and end give an empty window, never a full day.
			isPeakInterval = false;
		}

		LGEmailLog.d("[UpdateScheduleUtil] isInPeakInterval "
				+ "/ startHour " + startHour
				+ " / startMin " + startMin
				+ " / endHour " + endHour
				+ " / endMin " + endMin);
		LGEmailLog.d("[UpdateScheduleUtil] isInPeakInterval "
				+ "/ currentHour " + currentHour
				+ " / currentMin " + currentMin
				+ " / retVal = " + isPeakInterval);

		return isPeakInterval;
	}

	/**
	 * Chooses the account's current fetch frequency. The stored in-peak frequency applies only
	 * when today is a marked peak day and the current time falls inside the stored peak window;
	 * otherwise the off-peak frequency is returned. If the settings cannot be loaded, the result
	 * is FreQuency_Init.
	 */
	public static RetrievalFrequency getCurrentIntervalIndex(int accountId) {
		RetrievalFrequency retVal = RetrievalFrequency.FreQuency_Init;
		final AccountSettings accountSettingsInfo = AccountSettings
				.restoreAccountSettingsWithId(GlobalEnvironment
						.getApplicationContext(), accountId);

		if (accountSettingsInfo == null) {
			LGEmailLog.e("[ASTable_CHECK] accountSettingsInfo is null" + " / accountId = " + accountId);

			return retVal;
		}

		LGEmailLog.d("[ASTable_CHECK] getCurrentIntervalIndex " + "/ accountId = " + accountId
		        + "  / mUsInPeakInterval = " + accountSettingsInfo.mUsInPeakInterval
		        + "  / mUsOffPeakInterval = " + accountSettingsInfo.mUsOffPeakInterval);
        retVal = RetrievalFrequency.indexToEnumType(accountSettingsInfo.mUsInPeakInterval);

		final RetrievalFrequency tempRetVal = RetrievalFrequency.indexToEnumType(accountSettingsInfo.mUsOffPeakInterval);
		// checkPeakDayForToday loads the settings for the same account id again rather than
		// reusing accountSettingsInfo. If that second lookup finds nothing, it reports false and
		// the off-peak frequency wins.
		boolean isPeakDayOfWeekValue = UpdateScheduleUtil.checkPeakDayForToday(accountId);

		if (isPeakDayOfWeekValue) {
			final int peakStartTimeH = accountSettingsInfo.mUsPeakStartTimeH;
			final int peakStartTimeM = accountSettingsInfo.mUsPeakStartTimeM;
			final int peakEndTimeH = accountSettingsInfo.mUsPeakEndTimeH;
			final int peakEndTimeM = accountSettingsInfo.mUsPeakEndTimeM;
			LGEmailLog.d("[ASTable_CHECK] getCurrentIntervalIndex " + "/ accountId = " + accountId
					+ "  / mUsPeakStartTimeH = " + peakStartTimeH
					+ "  / mUsPeakStartTimeM = " + peakStartTimeM
					+ "  / mUsPeakEndTimeH = " + peakEndTimeH
					+ "  / mUsPeakEndTimeM = " + peakEndTimeM);

			boolean isInPeakInterval = UpdateScheduleUtil.isInPeakInterval(peakStartTimeH, peakStartTimeM,
							peakEndTimeH, peakEndTimeM);

			// On a peak day but outside the window, the off-peak frequency replaces the in-peak
			// one chosen above.
			if (!isInPeakInterval) {
				retVal = tempRetVal;
			}

		} else {
			retVal = tempRetVal;
		}

		return retVal;
	}



	/**
	 * 편의를 위하여 다음과 같은 type 의 dayMask 와 startHour, endHour 를 넘겨 줬을 때,
	 * 현재 시간과 비교해서 정확한 inPeakInterval(On/Off) 를 return 하는 method.
	 *
	 *
	 * 		final int dayMask = PEAK_DAY_MON|PEAK_DAY_TUE|PEAK_DAY_WED| ...;
	 *		final int startHour = 13;
	 *		final int startMin = 20;
	 *		final int endHour = 13;
	 *		final int endMin = 25;
	 * @return - retVal: 주어진 값들에 해당하는 Interval Value
	 * 		    in:in-PeakInterval,      out:out-PeakInterval
	 */
	public static RetrievalFrequency getCurrentRetrieveInterval(
			int           dayMask,
			int           startHour,
			int           startMin,
			int           endHour,
			int           endMin,
			RetrievalFrequency in,
			RetrievalFrequency out)
	{
		RetrievalFrequency retVal = RetrievalFrequency.FreQuency_Init;
		boolean onDay = false;
		// Example: dayMask PEAK_DAY_MON|PEAK_DAY_TUE is 96. On a Monday the key 64 gives 64 & 96 =
		// 64, so the time window is checked. On a Sunday 128 & 96 = 0, so out is returned and the
		// time is never consulted.
		onDay  = (getCurrentDayOfWeekKey() & dayMask) != 0;
		retVal  = (onDay && UpdateScheduleUtil.isInPeakInterval(startHour, startMin, endHour, endMin)) ? in: out;

		return retVal;
	}


	/**
	 * Tests the given weekday bit (a PEAK_DAY_* value or a result of getCurrentDayOfWeekKey)
	 * against the account's stored mUsPeakDay mask, and returns false when the settings row cannot
	 * be loaded. Example: a stored mask of 124 (Monday to Friday) with Saturday's bit 2 gives 0,
	 * so the result is false.
	 */
	public static boolean isPeakDayOfWeekValue(int accountId, int day_of_week) {
		boolean retVal = false;
		final AccountSettings accountSettingsInfo = AccountSettings
				.restoreAccountSettingsWithId(GlobalEnvironment
						.getApplicationContext(), accountId);

		if (accountSettingsInfo == null) {
			LGEmailLog.e("[ASTable_CHECK] isPeakDayOfWeekValue" + " - accountSettingsInfo is null" + " / accountId = " + accountId);

			return retVal;
		}

		final int currentDayOfWeekBitValue = accountSettingsInfo.mUsPeakDay;

		LGEmailLog.d("[ASTable_CHECK] getPeakDayValue " + "/ accountId = " + accountId + "  / mUsPeakDay = " + currentDayOfWeekBitValue);
		retVal = (currentDayOfWeekBitValue & day_of_week) != 0;

		return retVal;
	}

	public static boolean checkPeakDayForToday(int accountId) {
		return UpdateScheduleUtil.isPeakDayOfWeekValue(accountId, UpdateScheduleUtil.getCurrentDayOfWeekKey());
	}

	/**
	 * Each listed value maps to the constant whose name carries the same count, e.g. 120 maps to
	 * FreQuency_2Hours. Any other value, including 0 and -1, yields Frequency_None.
	 */
	public static RetrievalFrequency convertSyncIntervalToFrequency(int syncInterval) {
		RetrievalFrequency retrievalFrequency = RetrievalFrequency.Frequency_None;

		switch (syncInterval) {
		case 5:
			retrievalFrequency = RetrievalFrequency.FreQuency_5Mins;

			break;
		case 10:
			retrievalFrequency = RetrievalFrequency.FreQuency_10Mins;

			break;
		case 15:
			retrievalFrequency = RetrievalFrequency.FreQuency_15Mins;

			break;
        case 30:
			retrievalFrequency = RetrievalFrequency.FreQuency_30Mins;

			break;
		case 60:
			retrievalFrequency = RetrievalFrequency.FreQuency_60Mins;

			break;
		case 120:
			retrievalFrequency = RetrievalFrequency.FreQuency_2Hours;

			break;
		case 240:
			retrievalFrequency = RetrievalFrequency.FreQuency_4Hours;

			break;
		case 480:
			retrievalFrequency = RetrievalFrequency.FreQuency_8Hours;

			break;
		default:
		case -1:
			retrievalFrequency = RetrievalFrequency.Frequency_None;

			break;
		}

		return retrievalFrequency;
	}

	/** ----------------- Manual Sync status Check Method -----------------*/

	public static boolean isAvailableUpdateSchedule(MailAccount mailAccount, boolean isImap, WhenRoamingType wht) {
		// An update may run only for an account whose primary key is at least 1; a null account or
		// a lower key returns false. With isImap set, any of these blocks it: low device status,
		// sync disabled in system settings, or manual sync required while roaming. Without isImap,
		// only low storage or low battery blocks it.
		boolean retVal = false;

		if ((mailAccount != null) && (mailAccount.getPrimaryKey() >= 1)) {
			final boolean deviceStatus = isDeviceStatusLow();
			final boolean syncStatus = isManualSyncForSyncStatus(mailAccount);
			final boolean roamingStatue = isManualSyncForRoaming(wht);

			LGEmailLog.i("[UpdateSchedule][isAvailableUpdateSchedule][ManualSyncStatus] "
					+ " // accountId = " + mailAccount.getPrimaryKey()
					+ " / mailAddress = " + mailAccount.getMailAddress()
					+ " / accountType = " + mailAccount.getAccountType()
					+ " / additionalCheck = " + isImap
					+ " / deviceStatus = " + deviceStatus
					+ " / syncStatus = " + syncStatus
					+ " / roamingStatue = " + roamingStatue);

			if (isImap) {
				if (!deviceStatus && !syncStatus && !roamingStatue) {
					retVal = true;
				}
			} else {
				if (!deviceStatus) {
					retVal = true;
				}
			}
		} else {
			LGEmailLog.w("[UpdateSchedule][isAvailableUpdateSchedule] No account!!");
		}

		return retVal;
	}

	/**
	 * True when either storage or battery is reported low; the initial true is always overwritten.
	 */
	public static boolean isDeviceStatusLow() {
		boolean retVal = true;

		final boolean isStorageLow = GlobalEnvironment.getAppEnvData().isStorageLowStatus();
		final boolean isBatteryLow = SystemUtil.m_BatteryStatusLow;

		LGEmailLog.i("[UpdateSchedule]"
				+"[isManualSyncForDeviceStatus]"
				+" // isStorageLow = "+isStorageLow
				+" / isBatteryLow = "+isBatteryLow);

		retVal = isStorageLow || isBatteryLow;

		return retVal;
	}

	/**
	 * Returns true, meaning manual sync is required, when either the system master sync switch or
	 * this account's system sync option is off. A null account or a key below 1 returns false.
	 */
	public static boolean isManualSyncForSyncStatus(MailAccount mailAccount) {
		boolean retVal = false;

		if ((mailAccount != null) && (mailAccount.getPrimaryKey() >= 1)) {
			boolean deviceMasterSyncValue = SettingsUtil.checkSystemMasterSync();
			boolean isAccountSyncOptions = SettingsUtil
				.checkSystemAccountSync(
					GlobalEnvironment.getApplicationContext(),
					mailAccount,
					null
				);


			LGEmailLog.i("[UpdateSchedule]"
					+"[isManualSyncForSyncStatus]"
					+" // accountId = "+mailAccount.getPrimaryKey()
					+" / mailAddress = "+mailAccount.getMailAddress()
					+" / deviceMasterSyncValue = "+deviceMasterSyncValue
					+" / isAccountSyncOptions = "+isAccountSyncOptions);

			if (deviceMasterSyncValue == false || isAccountSyncOptions == false) {
				retVal = true;
			}
		} else {
			LGEmailLog.w("[UpdateSchedule][isManualSyncForSyncStatus] No account!!");
		}

		return retVal;
	}

	/**
	 * True only when the device is roaming and at least one policy applies. Either an MDM policy
	 * covers this account with requireManualSyncWhenRoaming equal to 1, or the account is EAS and
	 * its stored roaming policy is set. A null account or a key below 1 returns false.
	 */
	public static boolean isRoamingPolicy(MailAccount mailAccount) {
		boolean retVal = false;

		if ((mailAccount != null) && (mailAccount.getPrimaryKey() >= 1)) {
			final int accountId = mailAccount.getPrimaryKey();
			final boolean isRoamingState = NetworkUtil
					.isRoaming(GlobalEnvironment.getApplicationContext());
			final int mdmRoamingPolicyValue = SecurityPolicyWrapper
				.getPolicy3("requireManualSyncWhenRoaming");
			final boolean isMdmRoamingPolicy = SecurityPolicyWrapper
					.isMdmAccount2(accountId)
					&& (mdmRoamingPolicyValue == 1);
			final boolean isEasRoamingPolicy = (mailAccount
					.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
					&& SettingsUtil.getRoamingPolicyByAccount(
							GlobalEnvironment.getApplicationContext(),
							accountId);

			LGEmailLog.i("[UpdateSchedule]"
					+"[isRoamingPolicy]"
					+" // accountId = "+accountId
					+" / mailAddress = "+mailAccount.getMailAddress()
					+" / isRoamingState = "+isRoamingState
					+" / isMDMRoamingPolicy = "+ isMdmRoamingPolicy
					+" / isEASRoamingPolicy) = "+isEasRoamingPolicy);

			retVal = isRoamingState
					&& (isMdmRoamingPolicy || isEasRoamingPolicy);
		} else {
			LGEmailLog.w("[UpdateSchedule][isRoamingPolicy] No account!!");
		}

		return retVal;
	}

	/**
	 * Manual sync is forced only when the active connection is mobile, the device is roaming, and
	 * the given roaming choice is SyncManually.
	 */
	public static boolean isManualSyncForRoaming(WhenRoamingType wht) {
		boolean retVal = false;
		final boolean connectMobile = ConnectivityUtil.isConnectedMobile();
		final boolean isRoaming = NetworkUtil
				.isRoaming(GlobalEnvironment.getApplicationContext());

		final boolean isWifiOnly = NetworkUtil
				.isWifiOnly(GlobalEnvironment.getApplicationContext());

		final boolean systemDeviceRoamingSettings = NetworkUtil
				.isSystemDeviceRoaming(GlobalEnvironment.getApplicationContext());

		LGEmailLog.i("[UpdateSchedule]"
				+"[isManualSyncForRoaming]"
				+" / connectMobile = "+connectMobile
				+" / roamingArea = "+isRoaming
				+" / roamingType) = "+wht
				+" / isWifiOnlyModel = "+isWifiOnly
				+" / systemDeviceRoamingSettings = "+systemDeviceRoamingSettings);

		retVal = connectMobile && isRoaming
				&& (wht == WhenRoamingType.SyncManually);

		return retVal;
	}

	/**
	 * Returns the delay until the account's next peak-window boundary and which boundary it is,
	 * using the stored window and the current local time. Returns null for a null account, a key
	 * below 1, or settings that cannot be loaded.
	 */
	public static long[] getPeakTime(final MailAccount mailAccount) {
		long[] result = null;

		if ((mailAccount != null) && (mailAccount.getPrimaryKey() >= 1)) {
			final int accountId = mailAccount.getPrimaryKey();
			final AccountSettings accountSettingsInfo = AccountSettings.restoreAccountSettingsWithId(
					GlobalEnvironment.getApplicationContext(), accountId);

			if (accountSettingsInfo == null) {
				LGEmailLog.e("[ASTable_CHECK] getPeakTime" + " - accountSettingsInfo is null" + " / accountId = " + accountId);
				return result;
			}

			final GregorianCalendar calendar = new GregorianCalendar();
			final int currentHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
			final int currentMin = calendar.get(GregorianCalendar.MINUTE);

			final int startHour = accountSettingsInfo.mUsPeakStartTimeH;
			final int startMin = accountSettingsInfo.mUsPeakStartTimeM;
			final int endHour = accountSettingsInfo.mUsPeakEndTimeH;
			final int endMin = accountSettingsInfo.mUsPeakEndTimeM;

			final long currentTime = (currentHour * 3600000)
					+ (currentMin * 60000);

			final long startTime = (startHour * 3600000)
					+ (startMin * 60000);
			final long endTime = (endHour * 3600000)
					+ (endMin * 60000);

			LGEmailLog.d("[ASTable_CHECK] getPeakTime accountId = "+accountId
					+" / mailAddress = "+mailAccount.getMailAddress()
					+" / mUsPeakStartTimeH = "+startHour
					+" / mUsPeakStartTimeM = "+startMin
					+" / mUsPeakEndTimeH = "+endHour
					+" / mUsPeakEndTimeM = "+endMin
					+" / current Time = "+currentTime
					+" / start Time = "+startTime
					+" / end Time = "+endTime);
			result = getPeakTimeResult(currentTime, startTime, endTime);
		} else {
			LGEmailLog.w("[UpdateSchedule][isRoamingPolicy] No account!!");
		}

		return result;
	}

	/**
	 * Fills result[0] with the milliseconds from now until the next boundary, and result[1] with 1
	 * when that boundary is the window end or 2 when it is the window start. When the next
	 * boundary falls tomorrow, one day (86,400,000) wraps the delay. Example: window 09:00–18:00
	 * at 20:00 gives 86,400,000 - 72,000,000 + 32,400,000 = 46,800,000 (13 h) with type 2.
	 */
	private static final long[] getPeakTimeResult(long currentTime, long startTime, long endTime) {
		long[] result = new long[2];

		if ((endTime - startTime) > 0) {
			if (startTime > currentTime) {
				result[0] = startTime - currentTime;

				// start Time
				result[1] = 2;
			} else {
				if (endTime > currentTime) {
					result[0] = endTime - currentTime;

					// end Time
					result[1] = 1;
				} else {
					result[0] = 86400000L - currentTime + startTime;

					// start Time
					result[1] = 2;
				}
			}
		} else if ((startTime - endTime) > 0) {
			// Wrapped window such as 22:00–06:00: at 23:00 neither branch matches, so the next
			// boundary is tomorrow's end: 86,400,000 - 82,800,000 + 21,600,000 = 25,200,000 (7 h),
			// type 1.
			if (endTime > currentTime) {
				result[0] = endTime - currentTime;

				// end Time
				result[1] = 1;
			} else {
				if (startTime > currentTime) {
					result[0] = startTime - currentTime;

					// start Time
					result[1] = 2;
				} else {
					result[0] = 86400000L - currentTime + endTime;

					// end Time
					result[1] = 1;
				}
			}
		} else {
			// Equal start and end describe no window, so only the start is reported, wrapping to
			// tomorrow when it is now or already past.
			if (startTime > currentTime) {
				result[0] = startTime - currentTime;
			} else {
				result[0] = 86400000L - currentTime + startTime;
			}

			// startTime
			result[1] = 2;
		}

		LGEmailLog
				.d("[UpdateSchedule]::------>getPeakTime():: "+"::: setTime, result[0] : "
					+ result[0]+" ::: result[1] : "+ result[1]);

		return result;
	}

}
