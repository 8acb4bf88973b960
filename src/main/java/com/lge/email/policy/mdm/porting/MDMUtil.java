/*
 * Converts device-management (MDM) account configurations into the value ranges the email client
 * accepts, and offers small helpers for the policy code around it. adjustConfigToLGEmail is the
 * main path: it takes a POP/IMAP or Exchange config object, copies optional fields only when the
 * config class exposes them, and rounds numeric settings to the nearest supported step using the
 * private adjustValueOf* helpers. The public *Day helpers turn stored enum indexes back into day
 * counts. Native result codes become ConfigError codes in errorCodeFromMS, and finishConfig posts
 * the outcome to a Handler. Other helpers look up accounts through AccountController, read
 * SecurityPolicy state and probe LGMDMManagerInternal by reflection.
 */
package com.lge.email.policy.mdm.porting;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lge.email.controller.AccountController;
import com.lge.email.data.CalendarSyncAmountType;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.ConfigError;
import com.lge.email.policy.mdm.ConfigManager;
import com.lge.email.policy.mdm.MDMDefine;
import com.lge.emailcommon.data.EmailConstants;
import com.lge.mdm.LGMDMManagerInternal;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMEmailCertConfig;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Holds only static members. It implements EmailConstants.AccountType, so that interface's
 * constants can be used here without a prefix.
 */
public final class MDMUtil implements EmailConstants.AccountType {
    private static final int KB = 1024;
    /**
     * Derived from KB as 1024 * 1024 = 1,048,576 bytes; adjustValueOfMaxAttachSize uses it for the
     * 10 MB cap of 10,485,760 bytes.
     */
    private static final int MB = KB * KB;
    /**
     * Day counts used in two ways: as thresholds when MDM values are rounded, and as results when
     * stored indexes are turned back into days.
     */
    public static final int THREE_MONTH = 90;
    public static final int SIX_MONTH = 180;
    /**
     * Sentinel with two roles: it is the "all mail" input that adjustValueOfMaxEmailFilter checks
     * for, and it is the "no size limit" result of the body-size adjusters.
     */
    public static final int ALL = -1;
    /**
     * Body-size result that means only headers are fetched; it is also the lower bound in the
     * small-size checks.
     */
    public static final int HEADERS_ONLY = 0;
    public static final int OUTGOING_SERVER_PORTNUMBER = -1;
    public static final int TWO_WEEK = 14; //2week - 14days
    public static final int ONE_MONTH = 30;  //1month - 30days
    /**
     * Zero days means "sync all" for the calendar filter, both going in
     * (adjustValueOfMaxCalendarFilter) and coming out (adjustValueOfMaxCalAgeFilterDay).
     */
    public static final int ALL_CALENDAR = 0;  //ALL
    /**
     * Body truncation sizes in bytes. Values from MDM arrive in KB and are multiplied by KB before
     * they are compared with these.
     */
    public static final int SIZE_100KB = 100*KB;
    public static final int SIZE_50KB = 50*KB;
    public static final int SIZE_20KB = 20*KB;
    public static final int SIZE_10KB= 10*KB;
    public static final int SIZE_5KB = 5*KB;
    public static final int SIZE_2KB = 2*KB;
    public static final int SIZE_1KB = KB;
    /**
     * Half a kilobyte (512 bytes), written out because it is not a whole multiple of KB.
     */
    public static final int SIZE_05KB = 512;

    public static void finishConfig(Handler Handler, int applyPolicy, int errorCode) {
        // The Handler must belong to a live Looper. The message carries what = 102, arg1 =
        // applyPolicy and arg2 = errorCode. sendToTarget queues it to run later on the Handler's
        // thread, not inside this call.
        final Message msg = Handler.obtainMessage(ConfigManager.CONFIG_FINISH);
        msg.arg1 = applyPolicy;
        msg.arg2 = errorCode;
        msg.sendToTarget();
    }

    /*
     * Error Code ---------------------------------------------------- if you
     * did success->err sohuld be 0 if you faield try to specify exact Code
     * later~ ----------------------------------------------------
     */
    public static int errorCodeFromMS(MSRETURN coreRet) {
        // Every branch below assigns cvtErrorCode, so this initial MDM_EC_NONE is never returned.
        ConfigError cvtErrorCode = ConfigError.MDM_EC_NONE;

        // The comparisons use swigValue integers rather than enum identity, so the range test
        // further down depends on the numeric order of the MSRETURN values.
        final int returnCode = coreRet.swigValue();

        // Order matters. The specific network failures (cancelled, invalid id or password, server,
        // SSL, connect) are tested before the generic
        // eMSR_FAIL_NETWORK..eMSR_FAIL_NETWORK_DELETED_FOLDER range. If that range check came
        // first, they would all collapse into MDM_EC_NETWORK_ERROR.
        if (returnCode == MSRETURN.eMSR_FAIL_NETWORK_CANCELED.swigValue())
            cvtErrorCode = ConfigError.MDM_EC_CANCELLED;
        else if (returnCode == MSRETURN.eMSR_FAIL_FULL_MEMORY.swigValue()
                || returnCode == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue())
            cvtErrorCode = ConfigError.MDM_EC_MEMORY_ERROR;
        else if ((returnCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_ID.swigValue()) || (returnCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_PASSWORD.swigValue()))
            cvtErrorCode = ConfigError.MDM_EC_ACCOUNT_ERROR;
        else if ((returnCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_ACCOUNT.swigValue()) || (returnCode == MSRETURN.eMSR_FAIL_MAXIMUM_DEVICE_REACHED.swigValue())
                 || (returnCode == MSRETURN.eMSR_FAIL_DEVICE_BLOCKED.swigValue()))
            cvtErrorCode = ConfigError.MDM_EC_SERVICE_ERROR;
        else if ((returnCode == MSRETURN.eMSR_FAIL_NETWORK_SERVER_ERROR.swigValue()) || (returnCode == MSRETURN.eMSR_FAIL_NETWORK_PROTOCOL_ERROR_UNSPECIFIED.swigValue()))
            cvtErrorCode = ConfigError.MDM_EC_SERVER_ERROR;
        else if ((returnCode == MSRETURN.eMSR_FAIL_NEED_TO_SSL.swigValue()) || (returnCode == MSRETURN.eMSR_FAIL_NETWORK_CONNECT_FAIL.swigValue()))
            cvtErrorCode = ConfigError.MDM_EC_ACCOUNT_SETTING_ERROR;
        else if (returnCode == MSRETURN.eMSR_FAIL_STORAGE_DUPLICATE.swigValue())
            cvtErrorCode = ConfigError.MDM_EC_ACCOUNT_EXIST_ERROR;
        else if ((returnCode >= MSRETURN.eMSR_FAIL_NETWORK.swigValue()) &&
                 (returnCode <= MSRETURN.eMSR_FAIL_NETWORK_DELETED_FOLDER.swigValue()))
            cvtErrorCode = ConfigError.MDM_EC_NETWORK_ERROR;
        else
            cvtErrorCode = ConfigError.MDM_EC_FAIL;

        LGEmailLog.i(" [LGE-POLICY] ---errorCodeFromMS() coreRet=" + coreRet + ", cvtErrorCode=" + cvtErrorCode);
        // Returns the plain int form of the ConfigError, the same form finishConfig puts into
        // arg2.
        return cvtErrorCode.swigValue();
    }

    /**
     * Adjust value of max number of emails to show in predefined enum value define in LGMDM Config consisted of date filter and max count filter
     * if accountType is 2 or 0, the value is a number of days mapped to EMAIL_ACCOUNT_RETRIEVE_DATE,
     * otherwise the value is a mail count mapped to MAX_EMAIL_LIST
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxMailToShow(int value, int accountType) {
        // Account types 0 and 2 treat value as days and round it down to the nearest retrieve-date
        // step. For example, 45 days gives 1MONTH, 100 gives 2MONTH, 10 gives 1WEEK and 2 gives
        // 1DAY. Zero and negative values both fall back to 1MONTH. Any other account type treats
        // value as a mail count.
        int adjustedValue = 0;

        if (accountType == MDMDefine.ProtocolType.IMAP || accountType == MDMDefine.ProtocolType.NONE) {
            if (value == 0) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH.getIndex();  //manually set, 0 = 1MONTH
            } else if (value >= 60) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2MONTH.getIndex();
            } else if (value >= ONE_MONTH) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH.getIndex();
            } else if (value >= TWO_WEEK) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK.getIndex();
            } else if (value >= 7) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK.getIndex();
            } else if (value >= 3) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY.getIndex();
            } else if (value >= 1) {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY.getIndex();
            } else {
                adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH.getIndex();  // negative value = 1MONTH
            }
        } else
            // other case
        {
            // Thresholds are checked from largest to smallest, and each MaxMailCountType index is
            // compared directly with the count. The value is rounded down to the largest index not
            // above it: a value between the _100 and _200 indexes becomes the _100 index, and
            // anything above the _1000 index becomes the _1000 index.
            if (value >= MaxMailCountType.MAX_EMAIL_LIST_1000.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_1000.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_500.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_500.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_200.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_200.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_100.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_100.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_80.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_80.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_60.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_60.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_40.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_40.getIndex();
            } else if (value >= MaxMailCountType.MAX_EMAIL_LIST_20.getIndex()) {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_20.getIndex();
            } else {
                adjustedValue = MaxMailCountType.MAX_EMAIL_LIST_20.getIndex(); /* smaller values map to the minimum (20) */
            }
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxMailToShow() AdjustedValue=" + adjustedValue);

        return adjustedValue;
    }

    /**
     * Adjust value of email retrieval interval (in minutes) to predefined enum value
     * defined in LGMDM Config consisted of frequency for retrieving email.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxRetrieveInterval(int value, int accountType) {
        // The input is in minutes. It is rounded down to the nearest supported frequency, and
        // anything under 5 minutes means no scheduled retrieval.
        int adjustedValue = 0;

        LGEmailLog.i(" [LGE-POLICY] ---MaxRetrieveInterval() !! " + value + "--- AccountType !! " + accountType);

        // Only account type 3 treats -1 as "retrieve as mail arrives". adjustConfigToLGEmail
        // always passes 3 for Exchange configs, so there -1 becomes Frequency_Arrived, while for
        // other account types it falls through to Frequency_None.
        if (accountType == MDMDefine.ProtocolType.EAS && value == -1) {
            adjustedValue = RetrievalFrequency.Frequency_Arrived.getIndex();  //manually set for the default value (-1) of account type 3
        } else {
            // Worked values: 45 gives FreQuency_30Mins, 500 gives FreQuency_8Hours, 10 gives
            // FreQuency_10Mins and 3 gives Frequency_None.
            if (value >= 480) {
                adjustedValue = RetrievalFrequency.FreQuency_8Hours.getIndex();
            } else if (value >= 240) {
                adjustedValue = RetrievalFrequency.FreQuency_4Hours.getIndex();
            } else if (value >= 120) {
                adjustedValue = RetrievalFrequency.FreQuency_2Hours.getIndex();
            } else if (value >= 60) {
                adjustedValue = RetrievalFrequency.FreQuency_60Mins.getIndex();
            } else if (value >= 30) {
                adjustedValue = RetrievalFrequency.FreQuency_30Mins.getIndex();
            } else if (value >= 15) {
                adjustedValue = RetrievalFrequency.FreQuency_15Mins.getIndex();
            } else if (value >= 10) {
                adjustedValue = RetrievalFrequency.FreQuency_10Mins.getIndex();
            } else if (value >= 5) {
                adjustedValue = RetrievalFrequency.FreQuency_5Mins.getIndex();
            } else
            {
                adjustedValue = RetrievalFrequency.Frequency_None.getIndex();  //below 5 minutes, including -1
            }

            // This log line is inside the else branch, so the Frequency_Arrived case is logged
            // only by the entry log above.
            LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxRetrieveInterval() AdjustedValue=" + adjustedValue);
        }

        return adjustedValue;
    }

    /**
     * Adjust value of max attachment size to predefined constants value.
     * Value type of LG EMAIL max size is byte but LGMDM is KB. So we need transfer value.
     * The result is capped at 10 MB.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxAttachSize(int value) {
        // Takes the smaller of value * 1024 and 10 MB. For example, 2048 KB gives 2,097,152 bytes,
        // which is kept, while 20000 KB gives 20,480,000, which is capped at 10,485,760. The
        // product is an int, so a negative input gives a negative result that passes the cap
        // unchanged.
        int adjustedValue = ((value * 1024) < 10*MB) ? (value * 1024) : 10*MB;

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxAttachSize() AdjustedValue=" + adjustedValue);
        return adjustedValue;
    }

    /**
     * Adjust value of  maxCalenderAgeFilter(MaxCalenderDays) to predefined enum value
     * defined in LGMDM Config consisted of value for  synchronizing calender age
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxCalendarFilter(int value) {
        // Every branch below overwrites RETRIEVE_DATE_INIT, so the result is always one of ALL,
        // 6MONTH, 3MONTH, 1MONTH or 2WEEK.
        int adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_INIT.getIndex();

        // Zero is checked first because it means "all" rather than zero days. Other values are
        // rounded down: 200 gives 6MONTH, 100 gives 3MONTH and 20 gives 2WEEK. Anything under 14
        // days, negatives included, also becomes ALL.
        if (value == ALL_CALENDAR) {
            adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_ALL.getIndex();
        } else if (value >= SIX_MONTH) {
            adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_6MONTH.getIndex();
        } else if (value >= THREE_MONTH) {
            adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_3MONTH.getIndex();
        } else if (value >= ONE_MONTH) {
            adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_1MONTH.getIndex();
        } else if (value >= TWO_WEEK) {
            adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_2WEEK.getIndex();
        } else
        {
            adjustedValue = CalendarSyncAmountType.RETRIEVE_DATE_ALL.getIndex();
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxCalendarFilter() AdjustedValue=" + adjustedValue);

        return adjustedValue;
    }


    /**
     * Adjust value of  maxEmailAgeFilter to predefined enum value
     * defined in LGMDM Config consisted of value for  synchronizing Email age
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxEmailFilter(int value) {
        int adjustedValue = 0;
        // Rounds a day count down to a retrieve-date step, and -1 means all mail. For example, 45
        // gives 1MONTH, 10 gives 1WEEK and 5 gives 3DAY. Zero and negatives other than -1 also
        // fall through to ALL, because no branch handles them.
        if (value == ALL) {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL.getIndex();
        } else if (value >= ONE_MONTH) {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH.getIndex();
        } else if (value >= TWO_WEEK) {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK.getIndex();
        } else if (value >= 7) {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK.getIndex();
        } else if (value >= 3) {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY.getIndex();
        } else if (value >= 1) {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY.getIndex();
        } else
        {
            adjustedValue = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL.getIndex();
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxEmailFilter() AdjustedValue=" + adjustedValue);

        return adjustedValue;
    }

    /**
     * Adjust value of maxCalenderAgeFilter to number of days for retrieve_date of setting menu
     *
     * @param maxCalenderAgeFilter
     * @return adjusted value
     */
    public static int adjustValueOfMaxCalAgeFilterDay(int maxCalenderAgeFilter) {
        // -100 is the "unknown" sentinel. It comes back whenever the index matches none of the
        // five CalendarSyncAmountType steps, so callers must check for it before using the result
        // as a day count.
        int adjustedValue = -100;

        // Reverses adjustValueOfMaxCalendarFilter: a stored index becomes days, with
        // RETRIEVE_DATE_ALL becoming 0 (ALL_CALENDAR), 2WEEK 14, 1MONTH 30, 3MONTH 90 and 6MONTH
        // 180.
        if (maxCalenderAgeFilter == CalendarSyncAmountType.RETRIEVE_DATE_ALL.getIndex()) {
            adjustedValue = ALL_CALENDAR;
        } else if (maxCalenderAgeFilter == CalendarSyncAmountType.RETRIEVE_DATE_2WEEK.getIndex()) {
            adjustedValue = TWO_WEEK;
        } else if (maxCalenderAgeFilter == CalendarSyncAmountType.RETRIEVE_DATE_1MONTH.getIndex()) {
            adjustedValue = ONE_MONTH;
        } else if (maxCalenderAgeFilter == CalendarSyncAmountType.RETRIEVE_DATE_3MONTH.getIndex()) {
            adjustedValue = THREE_MONTH;
        } else if (maxCalenderAgeFilter == CalendarSyncAmountType.RETRIEVE_DATE_6MONTH.getIndex()) {
            adjustedValue = SIX_MONTH;
        } else
        {
            adjustedValue = -100;
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxCalAgeFilterDay() maxCalenderAgeFilter=" + adjustedValue);

        return adjustedValue;
    }

    /**
     * Adjust value of maxEmailAgeFilter to number of days for retrieve_date of setting menu
     *
     * @param maxEmailAgeFilter
     * @return adjusted value
     */
    public static int adjustValueOfMaxEmailFilterDay(int maxEmailAgeFilter) {
        // Matches on raw indexes 0 to 5 instead of EMAIL_ACCOUNT_RETRIEVE_DATE, so the cases are
        // correct only while those enum indexes keep these numbers. Any other index, including one
        // for 2MONTH, returns the -100 sentinel.
        int adjustedValue = -100;

        switch (maxEmailAgeFilter) {
            case 0:      //ALL
                // Zero days here means "all mail", the same meaning ALL_CALENDAR has on the
                // calendar side.
                adjustedValue = 0;
                break;
            case 1:      //1DAY
                adjustedValue = 1;
                break;
            case 2:      //3DAY
                adjustedValue = 3;
                break;
            case 3:      //1WEEK
                adjustedValue = 7;
                break;
            case 4:      //2WEEK
                adjustedValue = 14;
                break;
            case 5:      //1MONTH
                adjustedValue = 30;
                break;
            default:
                adjustedValue = -100;
                break;
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxEmailFilterDay() maxEmailAgeFilter=" + adjustedValue);

        return adjustedValue;
    }

    /**
     * Adjust value of max body size of email to predefined constants value.
     * Value type of org. system max size is byte but LGMDM is in KB. So we need transfer value.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxBodySize(int value) {
        // The input is in KB and is converted to bytes first. SIZE_2KB is only the starting value;
        // in the branch without the operator match, it is the result for inputs of 2 to 4 KB,
        // because no later check assigns in that range.
        int adjustedValue = SIZE_2KB;
        int sizeInByte = value * KB;

        // The operator branch accepts only the exact steps 0, 2, 5, 10, 20 and 50 KB. Sizes
        // between steps round down, and anything over 50 KB is capped at 50 KB. For example, 1 KB
        // gives HEADERS_ONLY, 3 KB gives 2 KB and 60 KB gives 50 KB.
        if (DeviceInfo.matchOperator("VZW")) {
            LGEmailLog.i(" [LGE-POLICY]  => Device Info : VZW");
            // A negative byte size (the input -1 gives -1024) means no limit.
            if (sizeInByte <= ALL) {
                adjustedValue = ALL;
            } else if (sizeInByte == 0) {
                adjustedValue = HEADERS_ONLY;
            } else if (sizeInByte == SIZE_2KB) {
                adjustedValue = SIZE_2KB;                              /* 02 2 KB  */
            } else if (sizeInByte == SIZE_5KB) {
                adjustedValue = SIZE_5KB;                              /* 03 5 KB  */
            } else if (sizeInByte == SIZE_10KB) {
                adjustedValue = SIZE_10KB;                             /* 04 10 KB  */
            } else if (sizeInByte == SIZE_20KB) {
                adjustedValue = SIZE_20KB;                             /* 05 20 KB  */
            } else if (sizeInByte == SIZE_50KB) {
                adjustedValue = SIZE_50KB;                             /* 06 50 KB  */
            } else if (sizeInByte > SIZE_50KB) {
                adjustedValue = SIZE_50KB;                             /* 06 50 KB  */
            } else
            {
                // Reached only for byte sizes strictly between steps, because the exact matches
                // were handled above.
                if ((sizeInByte > HEADERS_ONLY) && (SIZE_2KB > sizeInByte)) {
                    adjustedValue = HEADERS_ONLY;
                } else if ((SIZE_2KB < sizeInByte) && (SIZE_5KB > sizeInByte)) {
                    adjustedValue = SIZE_2KB;
                } else if ((SIZE_5KB < sizeInByte) && (SIZE_10KB > sizeInByte)) {
                    adjustedValue = SIZE_5KB;
                } else if ((SIZE_10KB < sizeInByte) && (SIZE_20KB > sizeInByte)) {
                    adjustedValue = SIZE_10KB;
                } else if ((SIZE_20KB < sizeInByte) && (SIZE_50KB > sizeInByte)) {
                    adjustedValue = SIZE_20KB;
                } else
                {
                    adjustedValue = ALL;          //for other case
                }
            }
        } else
        {
            // The non-operator branch checks the raw KB value, so -1 or less means no limit.
            // Otherwise a chain of ascending checks runs, and each later threshold overwrites the
            // earlier result.
            if (value <= ALL) {
                adjustedValue = ALL;
            } else {
                // size used below 2 KB; a negative byte size (overflow) keeps the raw value
                int smallSize = (sizeInByte >= 0) ? HEADERS_ONLY : value;

                // The two sub-2 KB steps build smallSize, which is used only when the byte size
                // stays under 2 KB. For example, 1 KB gives 1024 bytes, smallSize becomes
                // SIZE_1KB, and the result is 1024; 0 KB keeps HEADERS_ONLY.
                if (sizeInByte >= SIZE_05KB) {                 //  512
                    smallSize = SIZE_05KB;                             /* 01 0.5 KB  */
                }

                if (sizeInByte >= SIZE_1KB) {                  //  1024
                    smallSize = SIZE_1KB;                              /* 02 1 KB  */
                }

                if (sizeInByte < SIZE_2KB) {                   //  2048
                    adjustedValue = smallSize;
                }

                // From here on, each larger threshold wins over the one before: 3 KB stays at the
                // initial 2 KB, 7 KB gives 5 KB, 60 KB gives 50 KB and 200 KB gives 100 KB. Unlike
                // the operator branch, the cap is 100 KB.
                if (sizeInByte >= SIZE_5KB) {                  //  5120
                    adjustedValue = SIZE_5KB;                              /* 03 5 KB  */
                }

                if (sizeInByte >= SIZE_10KB) {                 //  10240
                    adjustedValue = SIZE_10KB;                             /* 04 10 KB  */
                }

                if (sizeInByte >= SIZE_20KB) {                 //  20480
                    adjustedValue = SIZE_20KB;                             /* 05 20 KB  */
                }

                if (sizeInByte >= SIZE_50KB) {                 //  51200
                    adjustedValue = SIZE_50KB;                             /* 06 50 KB  */
                }

                if (sizeInByte >= SIZE_100KB) {                //  102400
                    adjustedValue = SIZE_100KB;                            /* 07 100 KB  */
                }
            }
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxBodySize() AdjustedValue=" + adjustedValue);
        return adjustedValue;
    }


    /**
     * Parse MDM config object's valueField
     *
     * @param objConfig  valueField name
     * @return valueField name is valid, return true.
     *         otherwise return false
     */
    public static boolean checkAvailableMDMClassField(Object objConfig, String valuefield) {
        // Returns true when the object's class has a public field with this name, found through
        // getField, which also finds inherited public fields. A missing field, a null object or an
        // object that is neither config type throws inside the try block. The catch reduces that
        // to false after printing the stack trace.
        boolean check = false;

        try {
            Class clZzz;

            // Any object that is not an Exchange config is cast to LGMDMPOPIMAPConfig. A
            // certificate config or another type therefore raises ClassCastException, and the
            // answer is false.
            if (objConfig instanceof LGMDMEXCHANGEConfig) {
                LGMDMEXCHANGEConfig exchangeConfig = (LGMDMEXCHANGEConfig) objConfig;
                clZzz = exchangeConfig.getClass();
            } else
            {
                LGMDMPOPIMAPConfig popConfig = (LGMDMPOPIMAPConfig) objConfig;
                clZzz = popConfig.getClass();
            }
            Field field = clZzz.getField(valuefield);
            LGEmailLog.i(" [LGE-POLICY] " + field.getName());

            // Reached only after getField succeeded, so the field exists at this point.
            String test = field.getName(); // Field name

            if ((test != null) || !("".equals(test))) {
                check = true;
            } else
            {
                check = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LGEmailLog.i(" [LGE-POLICY] ---checkAvailableMDMClassField " + check + " valueField Name => " + valuefield);
        return check;
    }




    /**
     * Adjust value of max html body size of email to predefined constants value.
     * Value type of org. system max size is byte but LGMDM is in KB. So we need transfer value.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfMaxHTMLBodySize(int value) {
        // Same input handling as adjustValueOfMaxBodySize. The difference is that without the
        // operator match, the HTML limit is always ALL, whatever value arrives.
        int adjustedValue = SIZE_2KB;
        int sizeInByte = value * KB;

        if (DeviceInfo.matchOperator("VZW")) {
            LGEmailLog.i(" [LGE-POLICY]  => Device Info : VZW");
            // The operator branch follows the same steps as the plain body size: exact 0 to 50 KB
            // steps are kept, sizes between them round down, and sizes over 50 KB are capped at 50
            // KB.
            if (sizeInByte <= ALL) {
                adjustedValue = ALL;
            } else if (sizeInByte == 0) {
                adjustedValue = HEADERS_ONLY;
            } else if (sizeInByte == SIZE_2KB) {
                adjustedValue = SIZE_2KB;                              /* 02 2 KB  */
            } else if (sizeInByte == SIZE_5KB) {
                adjustedValue = SIZE_5KB;                              /* 03 5 KB  */
            } else if (sizeInByte == SIZE_10KB) {
                adjustedValue = SIZE_10KB;                             /* 04 10 KB  */
            } else if (sizeInByte == SIZE_20KB) {
                adjustedValue = SIZE_20KB;                             /* 05 20 KB  */
            } else if (sizeInByte == SIZE_50KB) {
                adjustedValue = SIZE_50KB;                             /* 06 50 KB  */
            } else if (sizeInByte > SIZE_50KB) {
                adjustedValue = SIZE_50KB;                             /* 06 50 KB  */
            } else
            {
                if ((sizeInByte > HEADERS_ONLY) && (SIZE_2KB > sizeInByte)) {
                    adjustedValue = HEADERS_ONLY;
                } else if ((SIZE_2KB < sizeInByte) && (SIZE_5KB > sizeInByte)) {
                    adjustedValue = SIZE_2KB;
                } else if ((SIZE_5KB < sizeInByte) && (SIZE_10KB > sizeInByte)) {
                    adjustedValue = SIZE_5KB;
                } else if ((SIZE_10KB < sizeInByte) && (SIZE_20KB > sizeInByte)) {
                    adjustedValue = SIZE_10KB;
                } else if ((SIZE_20KB < sizeInByte) && (SIZE_50KB > sizeInByte)) {
                    adjustedValue = SIZE_20KB;
                } else
                {
                    adjustedValue = ALL;          //for other case
                }
            }
        } else
        {
            // Without the operator match, the HTML truncation size is ignored and no limit
            // applies.
            adjustedValue = ALL;
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfMaxHTMLBodySize() AdjustedValue=" + adjustedValue);
        return adjustedValue;
    }





    /**
     * Adjust value of SignedSMIMEAlgorithm to predefined value defined in LGMDM Config
     * consisted of algorithm for signing email. Unknown values become 0.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfsignedSMIMEAlgorithm(int value) {
        // Only 1 is kept; every other value, 0 included, becomes 0.
        int adjustedValue = 0;

        switch (value) {
            case 1:
                adjustedValue = 1;
                break;
            default:
                break;
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfsignedSMIMEAlgorithm() AdjustedValue=" + adjustedValue);

        return adjustedValue;
    }

    /**
     * Adjust value of requireEncryptionSMIMEAlgorithm to predefined value defined in LGMDM Config
     * consisted of algorithm for encrypting email. Unknown values become 0.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfrequireEncryptionSMIMEAlgorithm(int value) {
        // Values 1 to 4 pass through unchanged; everything else, negatives included, becomes 0.
        int adjustedValue = 0;

        switch (value) {
            case 1:
                adjustedValue = 1;
                break;
            case 2:
                adjustedValue = 2;
                break;
            case 3:
                adjustedValue = 3;
                break;
            case 4:
                adjustedValue = 4;
                break;
            default:
                break;
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfrequireEncryptionSMIMEAlgorithm() AdjustedValue=" + adjustedValue);

        return adjustedValue;
    }

    /**
     * Adjust value of allowSMIMEEncryptionAlgorithmNegotiation to predefined value defined in LGMDM Config
     * consisted of algorithm for negotiating encrypting email. Unknown values become 2.
     *
     * @param value
     * @return adjusted value
     */
    private static int adjustValueOfallowSMIMEEncryptionAlgorithmNegotiation(int value) {
        // The default is 2 rather than 0, so an unknown value such as 5 or -1 becomes 2, while 0
        // and 1 are kept.
        int adjustedValue = 2;

        switch (value) {
            case 0:
                adjustedValue = 0;
                break;
            case 1:
                adjustedValue = 1;
                break;
            default:
                break;
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfallowSMIMEEncryptionAlgorithmNegotiation() AdjustedValue=" + adjustedValue);

        return adjustedValue;
    }


    /**
     * If Name length over maximum number of string
     *
     * @param YourOwnName
     * @return adjusted String
     */
    private static String adjustValueOfYourNameMaxString(String YourOwnName) {

        // A null name is returned as it is. A name longer than 64 characters is cut to its first
        // 64 UTF-16 units, so a surrogate pair at the boundary can be split.
        String name = YourOwnName;

        /* max length is 64 */
        if ((name != null) && (name.length() > 64)) {
            name = name.substring(0, 64);
        }

        LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfYourNameMaxString() AdjustedValue=" + name);
        return name;
    }




    /**
     * Reconcile object of LGMDMPOPIMAPConfig/LGMDMEXCHANGEConfig from parameter objConfig to
     * object of LGMDMPOPIMAPConfig/LGMDMEXCHANGEConfig adopted in LG-EMAIL; policy for convetional
     * POP/IMAP account. In this stage, some item alter range of value for LGMDMEXCHANGEConfig
     * case.
     *
     * @param configObject - config object to adjust
     * @return reconciled config object; adjusted config value to LG EMAIL.
     */
    public static Object adjustConfigToLGEmail(
        Object configObject) {
        // The typed local and configObject are the same instance, so the field copies below assign
        // each field to itself. The adjustments that follow change the caller's object in place,
        // and the same reference is returned.
        if (configObject instanceof LGMDMPOPIMAPConfig) {
            LGMDMPOPIMAPConfig popimapConfig = (LGMDMPOPIMAPConfig) configObject;

            popimapConfig.name = ((LGMDMPOPIMAPConfig) configObject).name;
            popimapConfig.accountType = ((LGMDMPOPIMAPConfig) configObject).accountType;
            popimapConfig.userEmail = ((LGMDMPOPIMAPConfig) configObject).userEmail;
            popimapConfig.POPIMAPserverAddress = ((LGMDMPOPIMAPConfig) configObject).
                                                 POPIMAPserverAddress;
            popimapConfig.POPIMAPserverPort = ((LGMDMPOPIMAPConfig) configObject).POPIMAPserverPort;
            popimapConfig.POPIMAPuserName = ((LGMDMPOPIMAPConfig) configObject).POPIMAPuserName;
            popimapConfig.POPIMAPpassword = ((LGMDMPOPIMAPConfig) configObject).POPIMAPpassword;
            popimapConfig.SMTPServerAddress = ((LGMDMPOPIMAPConfig) configObject).SMTPServerAddress;
            popimapConfig.SMTPServerPort = ((LGMDMPOPIMAPConfig) configObject).SMTPServerPort;
            popimapConfig.SMTPuserName = ((LGMDMPOPIMAPConfig) configObject).SMTPuserName;
            popimapConfig.SMTPPassword = ((LGMDMPOPIMAPConfig) configObject).SMTPPassword;
            popimapConfig.SMTPpasswordAuthentication = ((LGMDMPOPIMAPConfig) configObject)
                    .SMTPpasswordAuthentication;
            popimapConfig.maxMailsToShow = ((LGMDMPOPIMAPConfig) configObject).maxMailsToShow;
            popimapConfig.retrieveInterval = ((LGMDMPOPIMAPConfig) configObject).retrieveInterval;
            popimapConfig.attachmentsEnabled = ((LGMDMPOPIMAPConfig) configObject).attachmentsEnabled;
            popimapConfig.maxAttachmentSize = ((LGMDMPOPIMAPConfig) configObject).maxAttachmentSize;
            popimapConfig.signedSMIMEAlgorithm = ((LGMDMPOPIMAPConfig) configObject).signedSMIMEAlgorithm;
            popimapConfig.requireEncryptionSMIMEAlgorithm = ((LGMDMPOPIMAPConfig) configObject).
                                                            requireEncryptionSMIMEAlgorithm;
            popimapConfig.requireEncryptedSMIMEMessages = ((LGMDMPOPIMAPConfig) configObject).
                                                          requireEncryptedSMIMEMessages;
            popimapConfig.requireSignedSMIMEMessages = ((LGMDMPOPIMAPConfig) configObject).
                                                       requireSignedSMIMEMessages;
            popimapConfig.allowSMIMEEncryptionAlgorithmNegotiation = ((LGMDMPOPIMAPConfig)
                    configObject).allowSMIMEEncryptionAlgorithmNegotiation;
            popimapConfig.allowSMIMESoftCerts = ((LGMDMPOPIMAPConfig) configObject).allowSMIMESoftCerts;

            // These fields are copied only if the runtime config class declares them as public
            // fields; otherwise the step is skipped and nothing is thrown. Each check uses
            // reflection and logs through checkAvailableMDMClassField.
            if (checkAvailableMDMClassField((LGMDMPOPIMAPConfig) configObject, "senderSignature")) {
                popimapConfig.senderSignature = ((LGMDMPOPIMAPConfig) configObject).senderSignature;
            }

            if (checkAvailableMDMClassField((LGMDMPOPIMAPConfig) configObject, "admin")) {
                popimapConfig.admin = ((LGMDMPOPIMAPConfig) configObject).admin;
            }

            if (checkAvailableMDMClassField((LGMDMPOPIMAPConfig) configObject, "setAsDefault")) {
                popimapConfig.setAsDefault = ((LGMDMPOPIMAPConfig) configObject).setAsDefault;
            }

            if (checkAvailableMDMClassField((LGMDMPOPIMAPConfig) configObject, "yourName")) {
                popimapConfig.yourName = ((LGMDMPOPIMAPConfig) configObject).yourName;
                // The name is truncated to 64 characters only after it has been read from the
                // config.
                popimapConfig.yourName = adjustValueOfYourNameMaxString(popimapConfig.yourName);
            }

            /**
             * adjust
             */
            popimapConfig.maxMailsToShow =
                adjustValueOfMaxMailToShow(popimapConfig.maxMailsToShow, popimapConfig.accountType);
            popimapConfig.retrieveInterval =
                adjustValueOfMaxRetrieveInterval(popimapConfig.retrieveInterval, popimapConfig.accountType);
            popimapConfig.maxAttachmentSize = adjustValueOfMaxAttachSize(popimapConfig.maxAttachmentSize);
            popimapConfig.signedSMIMEAlgorithm =
                adjustValueOfsignedSMIMEAlgorithm(popimapConfig.signedSMIMEAlgorithm);
            popimapConfig.requireEncryptionSMIMEAlgorithm =
                adjustValueOfrequireEncryptionSMIMEAlgorithm(
                    popimapConfig.requireEncryptionSMIMEAlgorithm);
            popimapConfig.allowSMIMEEncryptionAlgorithmNegotiation =
                adjustValueOfallowSMIMEEncryptionAlgorithmNegotiation(
                    popimapConfig.allowSMIMEEncryptionAlgorithmNegotiation);
            return popimapConfig;
        } else if (configObject instanceof LGMDMEXCHANGEConfig) {
            // The Exchange branch does the same as the POP/IMAP branch, with more fields: calendar
            // and email age filters, HTML and body truncation sizes, and an optional sEmailCertID.
            LGMDMEXCHANGEConfig exchangeConfig = (LGMDMEXCHANGEConfig) configObject;

            exchangeConfig.name = ((LGMDMEXCHANGEConfig) configObject).name;
            exchangeConfig.userEmail = ((LGMDMEXCHANGEConfig) configObject).userEmail;
            exchangeConfig.serverAddress = ((LGMDMEXCHANGEConfig) configObject).serverAddress;
            exchangeConfig.domain = ((LGMDMEXCHANGEConfig) configObject).domain;
            exchangeConfig.userName = ((LGMDMEXCHANGEConfig) configObject).userName;
            exchangeConfig.password = ((LGMDMEXCHANGEConfig) configObject).password;
            exchangeConfig.ContactsSyncronization =
                ((LGMDMEXCHANGEConfig) configObject).ContactsSyncronization;
            exchangeConfig.CalendarSyncronization =
                ((LGMDMEXCHANGEConfig) configObject).CalendarSyncronization;
            exchangeConfig.EmailSyncronization = ((LGMDMEXCHANGEConfig) configObject).EmailSyncronization;
            exchangeConfig.TasksSyncronization = ((LGMDMEXCHANGEConfig) configObject).TasksSyncronization;
            exchangeConfig.smsSynchronization = ((LGMDMEXCHANGEConfig) configObject).smsSynchronization;
            exchangeConfig.retrieveInterval = ((LGMDMEXCHANGEConfig) configObject).retrieveInterval;
            exchangeConfig.maxCalenderAgeFilter = ((LGMDMEXCHANGEConfig) configObject).maxCalenderAgeFilter;
            exchangeConfig.maxEmailAgeFilter = ((LGMDMEXCHANGEConfig) configObject).maxEmailAgeFilter;
            exchangeConfig.attachmentsEnabled = ((LGMDMEXCHANGEConfig) configObject).attachmentsEnabled;
            exchangeConfig.allowHTMLEmail = ((LGMDMEXCHANGEConfig) configObject).allowHTMLEmail;
            exchangeConfig.maxAttachmentSize = ((LGMDMEXCHANGEConfig) configObject).maxAttachmentSize;
            exchangeConfig.maxEmailBodyTruncationSize = ((LGMDMEXCHANGEConfig) configObject).
                                                        maxEmailBodyTruncationSize;
            exchangeConfig.maxEmailHTMLBodyTruncationSize = ((LGMDMEXCHANGEConfig) configObject).
                    maxEmailHTMLBodyTruncationSize;
            exchangeConfig.signedSMIMEAlgorithm = ((LGMDMEXCHANGEConfig) configObject).signedSMIMEAlgorithm;
            exchangeConfig.requireEncryptionSMIMEAlgorithm = ((LGMDMEXCHANGEConfig) configObject).
                                                             requireEncryptionSMIMEAlgorithm;
            exchangeConfig.requireEncryptedSMIMEMessages = ((LGMDMEXCHANGEConfig) configObject).
                                                           requireEncryptedSMIMEMessages;
            exchangeConfig.requireSignedSMIMEMessages = ((LGMDMEXCHANGEConfig) configObject).
                                                        requireSignedSMIMEMessages;
            exchangeConfig.allowSMIMEEncryptionAlgorithmNegotiation = ((LGMDMEXCHANGEConfig)
                                                                       configObject).allowSMIMEEncryptionAlgorithmNegotiation;
            exchangeConfig.allowSMIMESoftCerts = ((LGMDMEXCHANGEConfig) configObject).allowSMIMESoftCerts;

            if (checkAvailableMDMClassField((LGMDMEXCHANGEConfig) configObject, "senderSignature")) {
                exchangeConfig.senderSignature = ((LGMDMEXCHANGEConfig) configObject).senderSignature;
            }

            if (checkAvailableMDMClassField((LGMDMEXCHANGEConfig) configObject, "admin")) {
                exchangeConfig.admin = ((LGMDMEXCHANGEConfig) configObject).admin;
            }

            if (checkAvailableMDMClassField((LGMDMEXCHANGEConfig) configObject, "setAsDefault")) {
                exchangeConfig.setAsDefault = ((LGMDMEXCHANGEConfig) configObject).setAsDefault;
            }

            if (checkAvailableMDMClassField((LGMDMEXCHANGEConfig) configObject, "yourName")) {
                exchangeConfig.yourName = ((LGMDMEXCHANGEConfig) configObject).yourName;
                exchangeConfig.yourName = adjustValueOfYourNameMaxString(exchangeConfig.yourName);
            }

            /**
             * adjust
             */
            exchangeConfig.maxCalenderAgeFilter =
                adjustValueOfMaxCalendarFilter(exchangeConfig.maxCalenderAgeFilter);
            exchangeConfig.maxEmailAgeFilter = adjustValueOfMaxEmailFilter(exchangeConfig.maxEmailAgeFilter);
            // The account type is fixed at 3 here, so an Exchange retrieveInterval of -1 becomes
            // Frequency_Arrived instead of Frequency_None.
            exchangeConfig.retrieveInterval =
                adjustValueOfMaxRetrieveInterval(exchangeConfig.retrieveInterval, MDMDefine.ProtocolType.EAS);
            exchangeConfig.maxAttachmentSize =
                adjustValueOfMaxAttachSize(exchangeConfig.maxAttachmentSize);
            exchangeConfig.maxEmailBodyTruncationSize = adjustValueOfMaxBodySize(exchangeConfig.
                    maxEmailBodyTruncationSize);
            exchangeConfig.maxEmailHTMLBodyTruncationSize =
                adjustValueOfMaxHTMLBodySize(exchangeConfig.maxEmailHTMLBodyTruncationSize);
            exchangeConfig.signedSMIMEAlgorithm =
                adjustValueOfsignedSMIMEAlgorithm(exchangeConfig.signedSMIMEAlgorithm);
            exchangeConfig.requireEncryptionSMIMEAlgorithm =
                adjustValueOfrequireEncryptionSMIMEAlgorithm(
                    exchangeConfig.requireEncryptionSMIMEAlgorithm);
            exchangeConfig.allowSMIMEEncryptionAlgorithmNegotiation =
                adjustValueOfallowSMIMEEncryptionAlgorithmNegotiation(
                    exchangeConfig.allowSMIMEEncryptionAlgorithmNegotiation);

            // sEmailCertID is checked after the numeric adjustments because it needs no
            // conversion.
            if (checkAvailableMDMClassField((LGMDMEXCHANGEConfig) configObject, "sEmailCertID")) {
                exchangeConfig.sEmailCertID = ((LGMDMEXCHANGEConfig) configObject).sEmailCertID;
            }
            return exchangeConfig;
        } else if (configObject instanceof LGMDMEmailCertConfig) {
            // Certificate configs have nothing to convert and come back unchanged.
            return configObject;
        } else
        {
            // A null input or any other type is logged as an error, and the caller gets null.
            LGEmailLog.e(" [LGE-POLICY] ---reconcileConfigToLGEmail() error!!");
        }

        return null;
    }

    /**
     * Returns the first account whose address matches accountFrom, ignoring case. Returns null
     * when the list is null or nothing matches. Each account's getMailAddress must not be null.
     */
    public static MailAccount getEmailAccount(String accountFrom) {
        ArrayList<MailAccount> mailAccounts = AccountController.get().getAccountList();

        if (mailAccounts != null) {
            for (MailAccount mailAccount : mailAccounts) {
                if(mailAccount.getMailAddress().equalsIgnoreCase(accountFrom)) {
                    return mailAccount;
                }
            }
        }
        return null;
    }

    /**
     * Unlike getEmailAccount, this does not stop at the first matching address. Every account with
     * that address is checked with SecurityPolicy against the package name, and the method returns
     * true as soon as one passes.
     */
    public static Boolean checkcomponentname(String accountFrom, String packagenamefromMDM) {
        ArrayList<MailAccount> mailAccounts = AccountController.get().getAccountList();

        if (mailAccounts != null) {
            for (MailAccount mailAccount : mailAccounts) {
                if(mailAccount.getMailAddress().equalsIgnoreCase(accountFrom)) {
                    boolean nameFlag = SecurityPolicy.get().checkMDMComponentName(mailAccount.getPrimaryKey(),
                                                                                  packagenamefromMDM);
                    if (nameFlag == true) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static MailAccount getAccountInfoFromConfig(Object mailAccount, int configMode, int[] ErrorCode) {
        // Creates a new MailAccountFromConfig on every call. The config object, config mode and
        // ErrorCode array are passed on unchanged, and the created MailAccount is returned as it
        // comes back.
        MailAccountFromConfig MailAccountFromConfig = new MailAccountFromConfig();
        return MailAccountFromConfig.createAccount(mailAccount, configMode, ErrorCode);
    }

    public static boolean getCertificateInfoFromConfig(String sEmailCertID, int configMode, int[] ErrorCode) {
        // sEmailCertID is only logged. The result depends only on configMode: true for 4 or 5,
        // false otherwise.
        boolean Certificate = false;;
        // ErrorCode must have at least one slot. It is set to MDM_EC_FAIL here and no branch sets
        // it to a success code, so callers must rely on the boolean result rather than on
        // ErrorCode[0].
        ErrorCode[0] = ConfigError.MDM_EC_FAIL.swigValue();

        LGEmailLog.i(" [LGE-POLICY] ---getCertificateInfoFromConfig():: Certificate :: " +
                     " sEmailCertId=" + sEmailCertID +
                     ", configMode=" + configMode + ", errorCode=" + ErrorCode[0]);

        if (configMode == MDMDefine.ConfigMode.AddCertificate || configMode == MDMDefine.ConfigMode.DeleteCertificate) {
            Certificate = true;
        } else
        {
            LGEmailLog.i(" [LGE-POLICY] ---getCertificateInfoFromConfig() Certificate is null");
            ErrorCode[0] = ConfigError.MDM_EC_FAIL.swigValue();
        }

        return Certificate;
    }

    public static boolean getDeviceEncryptionEnabled() {
        // The policy value is compared with 2. Only that value enables encryption, and any other
        // value gives false.
        int requireSdCardEncryption = SecurityPolicy.get().getPolicy("requireStorageCardEncryption");
        boolean sdCardEncEnable = (requireSdCardEncryption == 2) ? true : false;
        LGEmailLog.i(" [LGE-POLICY] getDeviceEncryptionEnabled = "+sdCardEncEnable);
        return sdCardEncEnable;

    }

    /**
     * Returns false when SecurityPolicy.get() returns null or any call throws. Exceptions are
     * printed and not passed on, so a failure looks the same as "not an MDM account".
     */
    public static boolean checkMDMAccount(int accountKey) {
        boolean isExchangeByMDM = false;
        try {
            SecurityPolicy policies = SecurityPolicy.get();
            if (policies != null) {
                isExchangeByMDM = policies.isMDMAccount(accountKey);
                if (isExchangeByMDM == true) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void cancelMDMNotification(Context context, int account) {
        // The account key is used as the notification id, so this cancels only a notification
        // posted with that same id.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        LGEmailLog.i(" [LGE-POLICY] cancelMDMNotification");
        notificationManager.cancel(account);
    }

    public static boolean checkActiveAccount(String accountID, ComponentName maName) {
        boolean compnentname = false;

        // maName must not be null. Only its package name is used, and the class name part of the
        // ComponentName is ignored.
        compnentname = MDMUtil.checkcomponentname(accountID, maName.getPackageName());
        return compnentname;
    }

    public static void dumpConfig(Object currentObject) {
        LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: -------------START-----------------------");
        // A new PrintMDMConfigData is created on each call. The START and END debug lines mark
        // where that dump begins and ends in the log.
        new PrintMDMConfigData().dumpConfig(currentObject);
        LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: -------------END-----------------------");
    }

    public static boolean checkAllowQSlide(boolean showToast) {
        LGEmailLog.d(" [LGE-POLICY] checkAllowQSlide, showToast is " + showToast);
        // The default is allowed = true. Blocking happens only when the manager exists, exposes
        // checkAllowQSlide, and that call returns false.
        LGMDMManagerInternal manager = LGMDMManagerInternal.getInstance();
        boolean allowed = true;
        try {
            // If method is not found, NoSuchMethodException will be thrown.
            LGMDMManagerInternal.class.getMethod("checkAllowQSlide", (Class[]) null);
            if (manager != null && !manager.checkAllowQSlide()) {
                allowed = false;
                LGEmailLog.d(" [LGE-POLICY]  floating mode is blocked by MDM");
                // This probe runs after allowed is already false. If orderMDMToast is missing, the
                // exception skips the toast but the call still reports blocked.
                LGMDMManagerInternal.class.getMethod("orderMDMToast", (Class[]) null);
                if (showToast) {
                    // The toast is shown only when the caller asks for it; otherwise the block is
                    // silent.
                    manager.orderMDMToast();
                }
            }
        } catch (NoSuchMethodException e) {
            // MDM without this API
            LGEmailLog.e(" [LGE-POLICY] NoSuchMethodException for checkAllowQSlide ", e.getMessage());

        } catch (Exception e) {
            LGEmailLog.e(" [LGE-POLICY] Exception in checkAllowQSlide", e.getMessage());
        }
        // Any other exception is logged, and the last value of allowed is returned.
        return allowed;
    }

}
