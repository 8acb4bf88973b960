/*
 * Supplies the default value for each mail account and app setting, computed fresh on every call
 * by static methods with no instances. Values come from three sources: app resources, the operator
 * configuration returned by OperatorConfigLoader, and values from ChameleonData, which take
 * precedence where they are consulted. Every getter that reads the operator configuration first
 * calls checkDeviceSIMInfo, so that a SIM that had no MCC/MNC at first load gets a fresh
 * DeviceInfo and configuration. The default signature is the most involved path:
 * getDefaultSignatureText tries SIM, operator, country, extension and operator-config sources in
 * turn, then falls back to a resource string and fills in a pet name.
 */
package com.lge.email.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigData;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.email.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Holds no per-instance state; the only mutable static is sNVDefaultSignature, which caches the
 * reflective signature lookup.
 */
public class SettingsDefaultValues {

    public static final int DEFAULT_VALUE_DEFAULT_ACCOUNT_KEY = 1;
    public static final String DEFAULT_VIBRATE_JSON = "";
    public static final String DEFAULT_VIBRATE_PATTERN = "0,0";
    public static final int LOAD_MORE_MAILS_COUNT = 20;
    public static final int MAIL_SETTING_PADDING_BOTTOM = 0;
    public static final int MAIL_SETTING_PADDING_LEFT = 0;
    public static final int MAIL_SETTING_PADDING_RIGHT = 0;
    public static final int MAIL_SETTING_PADDING_TOP = 0;
    public static final int VALUE_SETLIMITEDNUMBEROFDOWNLOAD = 0;

    /**
     * Both client-id constants hold the same text; isUSOpenMarket compares each one, ignoring
     * case, with its own system property.
     */
    public static final String SYSPROP_CLIENTBASE_AM_OM = "android-om-lge";
    public static final String SYSPROP_CLIENTBASE_MS_OM = "android-om-lge";

    /**
     * Called before every operator-config read. If the cached DeviceInfo has a null or empty MCC
     * or MNC, the DeviceInfo and OperatorConfigLoader singletons are both dropped, so the next
     * getInstance call builds them again from current SIM data. The "".equals checks run before
     * the null checks without risk, because equals(null) returns false.
     */
    public static void checkDeviceSIMInfo() {

        DeviceInfo deviceInfo = DeviceInfo.getInstance(GlobalEnvironment.getApplicationContext());
        if ("".equals(deviceInfo.getMcc()) || "".equals(deviceInfo.getMnc())
                || deviceInfo.getMcc() == null || deviceInfo.getMnc() == null) {
            LGEmailLog.w("[checkDeviceSIMInfo] DeviceInfo.resetInstance()!!");
            // Both singletons are cleared together so the configuration is never rebuilt against a
            // stale DeviceInfo instance; clearing only one would let getSetting keep serving the
            // values loaded without SIM data.
            DeviceInfo.resetInstance();
            OperatorConfigLoader.resetInstance();
        }

    }

    /**
     * Resource-backed defaults like this one are read from the application context on every call;
     * nothing is cached, so a configuration change is reflected on the next call.
     */
    public static int getEmailPreview() {
        int defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.default_setting_email_preview);
        return defValue;
    }

    public static boolean getConversationView() {
        boolean defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_conversation_view);
        return defValue;
    }

    public static int getInboxDisplayType() {
        int defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.default_setting_inbox_display_type);
        return defValue;
    }

    /**
     * The order of precedence is: a wifi-only device always gets UseCurrentSettings; then a
     * ChameleonData value other than -1; otherwise the operator configuration's isSyncRoaming
     * flag.
     */
    public static WhenRoamingType getWhenRoamingType() {

        WhenRoamingType defValue;

        if (NetworkUtil.isWifiOnly(GlobalEnvironment
                .getApplicationContext())) {
            LGEmailLog.d("[Settings Default value][EmailSrc] when roaming"
                    + " :: Device is only Wifi mode / foreced return UseCurrentSettings");
            return WhenRoamingType.UseCurrentSettings;
        }
        boolean syncRoaming = true;
        //Check Chameleon first
        int chameleonValue = ChameleonData.get().getChameleonSyncDataWhenRoaming();

        // -1 means ChameleonData holds no value. Only exactly 1 turns roaming sync on; 0, 2 or any
        // other value turns it off.
        if(chameleonValue != -1) {
            syncRoaming = ( chameleonValue == 1 ? true : false );
        } else {
            // SIM data is refreshed only in this branch, because only this branch reads the
            // operator configuration.
            checkDeviceSIMInfo();
            OperatorConfigData.Setting defSetting = OperatorConfigLoader
                    .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();

            syncRoaming = defSetting.isSyncRoaming();
            LGEmailLog.d("[Settings Default value][ALL][Apkoverlay] when roaming"
                    + " (boolean)  / return = " + syncRoaming);
        }

        // A true flag maps to UseCurrentSettings and a false flag to SyncManually; no other
        // WhenRoamingType value is produced here.
        defValue = syncRoaming ? WhenRoamingType.UseCurrentSettings
                : WhenRoamingType.SyncManually;

        return defValue;

    }

    /**
     * Fixed values, not read from resources or configuration: 248 when the current RTL locale is
     * LANG_HEBREW, 124 for every other locale, including non-RTL ones.
     */
    public static int getUpdateSchedulePeakDays() {

        int defValue = 0;

        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW) {
            defValue = 248;
        } else {
            defValue = 124;
        }
        return defValue;
    }

    /**
     * The peak start hour comes from the operator configuration, while getPeakStartTimeMinute
     * reads a resource, so an hour and minute pair can come from different sources.
     */
    public static int getPeakStartTimeHour() {

        int peakStartTimeHour = 0;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting =
                OperatorConfigLoader.getInstance(GlobalEnvironment.getApplicationContext())
                        .getSetting();
        peakStartTimeHour = defSetting.getPeakStartHour();
        LGEmailLog.d("[Settings Default value][GPRI] Peak time start hour / return = "
                + peakStartTimeHour);

        return peakStartTimeHour;
    }

    /**
     * Minute part of the peak start time, always from resources; it is unaffected by the SIM
     * refresh done for the hour.
     */
    public static int getPeakStartTimeMinute() {
        return GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.default_setting_peak_start_time_minute);
    }

    public static int getPeakEndTimeHour() {

        int peakEndTimeHour = 0;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting =
                OperatorConfigLoader.getInstance(GlobalEnvironment.getApplicationContext())
                        .getSetting();
        peakEndTimeHour = defSetting.getPeakEndHour();
        LGEmailLog.d("[Settings Default value][GPRI] Peak time end hour / return = "
                + peakEndTimeHour);

        return peakEndTimeHour;
    }

    public static int getPeakEndTimeMinute() {

        int defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.default_setting_peak_end_time_minute);
        return defValue;
    }

    /**
     * The resource integer is an index that MessageFormatType.indexToEnumType maps to the enum;
     * the mapping for an index out of range depends on that method.
     */
    public static MessageFormatType getMessageFomat() {

        MessageFormatType defConfig = MessageFormatType.indexToEnumType(
                GlobalEnvironment.getApplicationContext()
                        .getResources()
                        .getInteger(
                                R.integer.default_setting_message_format));

        LGEmailLog.d("[Settings Default value][EAS][EmailSrc] Message format = " + defConfig);

        return defConfig;
    }

    public static boolean getDownloadOverWifi() {
        return GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_download_over_wifi);
    }

    /**
     * The resource holds an index into AlwaysCcBccType, resolved through indexToEnumType.
     */
    public static AlwaysCcBccType getAlwayCcBccType() {

        return AlwaysCcBccType.indexToEnumType(GlobalEnvironment.getApplicationContext()
                .getResources().getInteger(R.integer.default_setting_always_cc_bcc));
    }

    public static boolean getCoporateDirectory() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_coporate_directory);
    }

    /**
     * This flag and the getter below are one of three mutually exclusive switches that
     * getExtensionSignature checks in fixed order: device, then network, then device plus network.
     */
    public static boolean getExSignatureNetworkEnable() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_ex_signature_network_enable);
    }

    /**
     * Returned by getExtensionSignature only when the network switch is enabled and SystemUtil
     * reports an LTE-capable model.
     */
    public static String getExSignatureLte() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_lte);
    }

    public static String getExSignatureNonLte() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_non_lte);
    }

    /**
     * Checked first by getExtensionSignature; when true, the network-based and combined signatures
     * are never consulted, whatever their flags say.
     */
    public static boolean getExSignatureDeviceEnable() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_ex_signature_device_enable);
    }

    public static String getExSignatureTablet() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_for_tablet);
    }

    public static String getExSignaturePhone() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_for_phone);
    }

    /**
     * Third switch; used only when both the device and network switches are false, and it chooses
     * among the four tablet/phone by LTE/non-LTE strings below.
     */
    public static boolean getExSignatureDeviceNetworkEnable() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_ex_signature_device_and_network_enable);
    }

    public static String getExSignaturePhoneNonlte() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_phone_and_non_lte);
    }

    public static String getExSignaturePhoneLte() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_phone_and_lte);
    }

    public static String getExSignatureTabletNonlte() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_tablet_and_non_lte);
    }

    public static String getExSignatureTabletLte() {

        return GlobalEnvironment.getApplicationContext().getResources()
                .getString(R.string.default_setting_ex_signature_tablet_and_lte);
    }

    /**
     * For a null type, returns FreQuency_Init. Otherwise a ChameleonData schedule wins when it is
     * set; if not, EAS accounts use the configuration's in-peak schedule index and all other
     * accounts convert the generic sync interval.
     */
    public static RetrievalFrequency getInPeakTimeInterval(EEMAIL_ACCOUNT_TYPE accountType) {

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();

        RetrievalFrequency defValue = RetrievalFrequency.FreQuency_Init;

        LGEmailLog.i("[Settings Default value] :: account.getAccountType() =>  : " + accountType);

        if (accountType == null) {
            LGEmailLog.w("[Settings Default value] accountType is null!!"
                    + " :: return RetrievalFrequency.FreQuency_Init!");
        } else {

            int frequency = ChameleonData.get().getChameleonSyncSchedule();
            // A ChameleonData value of -1 means unset. For EAS any other value is used, 0
            // included; for other account types only positive values count. For example, a value
            // of 0 on an IMAP account falls through to the sync-interval branch, while 0 on an EAS
            // account becomes indexToEnumType(0).
            if(frequency != -1 &&
                    (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS ||
                            accountType != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS && frequency > 0)) {
                defValue = RetrievalFrequency.indexToEnumType(frequency);
            }  else if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                // EAS reads a separate in-peak index; non-EAS accounts share one sync interval for
                // peak and off-peak, which UpdateScheduleUtil converts to a frequency.
                defValue = RetrievalFrequency.indexToEnumType(defSetting.getUpdateScheduleInPeak());
            } else {
                defValue = UpdateScheduleUtil.convertSyncIntervalToFrequency(defSetting.getSyncInterval());
            }
        }

        LGEmailLog.i("[Settings Default value] :: getPeakTimeInDefaultIndex() => defaultValue : "
                + defValue);

        return defValue;
    }

    /**
     * Unlike the in-peak variant, ChameleonData is not consulted here. The null check only logs; a
     * null type then fails the EAS comparison and takes the sync-interval branch.
     */
    public static RetrievalFrequency getOffPeakTimeInterval(EEMAIL_ACCOUNT_TYPE accountType) {

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext())
                .getSetting();

        RetrievalFrequency defValue = RetrievalFrequency.FreQuency_Init;

        LGEmailLog.i("[Settings Default value] :: account.getAccountType() =>  : " + accountType);

        if (accountType == null) {
            LGEmailLog.w("[Settings Default value] accountType is null!!"
                    + " :: return RetrievalFrequency.FreQuency_Init!");
        }

        if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            // EAS accounts read the off-peak index. Every other type, null included, gets the same
            // converted sync interval that getInPeakTimeInterval uses for non-EAS accounts.
            defValue = RetrievalFrequency.indexToEnumType(defSetting.getUpdateScheduleOffPeak());
        } else {
            defValue = UpdateScheduleUtil.convertSyncIntervalToFrequency(
                    defSetting.getSyncInterval());
        }

        LGEmailLog.i("[Settings Default value] :: getPeakTimeOffDefaultIndex() => defaultValue "
                + ": " + defValue);

        return defValue;
    }

    /**
     * The operator configuration's POP delete-policy value is mapped through
     * DeleteFromServerType.fromValue; what happens for an unknown value depends on that method.
     */
    public static DeleteFromServerType getDeleteFromServer() {

        OperatorConfigData.Setting defSetting;
        DeleteFromServerType defConfig;

        checkDeviceSIMInfo();

        defSetting = OperatorConfigLoader.getInstance(GlobalEnvironment.getApplicationContext())
                .getSetting();

        defConfig = DeleteFromServerType.fromValue(defSetting.getPopDeletePolicy());

        return defConfig;
    }

    /**
     * Only EAS accounts read the configured days-to-sync index. Every other type gets one month,
     * and a null type returns the INIT value without touching the configuration.
     */
    public static EMAIL_ACCOUNT_RETRIEVE_DATE getEmailSyncDate(EEMAIL_ACCOUNT_TYPE accountType) {
        OperatorConfigData.Setting defSetting = null;
        EMAIL_ACCOUNT_RETRIEVE_DATE accountRetrieveDate =
                EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_INIT;

        if (accountType == null) {
            LGEmailLog.w("[Settings Default value] accountType is null!!"
                    + " :: return EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE"
                    + "_INIT!");
        } else {
            checkDeviceSIMInfo();

            defSetting = OperatorConfigLoader.getInstance(GlobalEnvironment
                    .getApplicationContext()).getSetting();
            if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                // Index-to-range mapping: 0→1 day, 1→3 days, 2→1 week, 3→2 weeks, 4→1 month,
                // 5→all. Any other index, for example 7 or -1, falls to the one-month default.
                switch (defSetting.getEmailDaystoSync()) {
                    case 0:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY;
                        break;
                    case 1:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY;
                        break;
                    case 2:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK;
                        break;
                    case 3:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK;
                        break;
                    case 4:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH;
                        break;
                    case 5:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL;
                        break;

                    default:
                        accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH;
                }
            } else {
                accountRetrieveDate = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH;
            }
            LGEmailLog.d("[Settings Default value] Mail days to sync (accountType = "
                    + accountType + ") / value = " + accountRetrieveDate);
        }

        return accountRetrieveDate;
    }

    /**
     * Read directly from the operator configuration with no conversion or range check; the unit is
     * whatever the configuration stores.
     */
    public static int getMessageSizeLimit() {
        int messageSizeLimit = 0;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        messageSizeLimit = defSetting.getMessageSizeLimit();
        LGEmailLog.d("[Settings Default value][GPRI] Message size limit /"
                + " return = " + messageSizeLimit);

        return messageSizeLimit;
    }

    /**
     * The initial true is always overwritten by the configuration flag; it only documents the
     * expected default.
     */
    public static boolean getNewMailNotification() {
        boolean notifyEnable = true;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        notifyEnable = defSetting.isNotifyEnable();
        LGEmailLog.d("[Settings Default value][GPRI] Notify New Email / return = " + notifyEnable);

        return notifyEnable;
    }

    /**
     * The logged and returned values are both read from the same setting object, so they always
     * agree; indexToEnumType turns the stored index into the enum.
     */
    public static NewMailNotiVibrateType getNotiVibrate() {

        checkDeviceSIMInfo();

        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        LGEmailLog.d("[Settings Default value][ALL][Apkoverlay] Noti Vibrate type (index) "
                + " / return = " + defSetting.getNotifyVibrate());

        return NewMailNotiVibrateType.indexToEnumType(defSetting.getNotifyVibrate());
    }

    /**
     * A raw resource integer, separate from the operator-configured vibrate index returned by
     * getNotiVibrate.
     */
    public static int getVibrateType() {

        int defValue = 0;

        defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.default_setting_notification_vibrate_type);

        return defValue;
    }

    /**
     * As in the other GPRI getters, the local's initial value is replaced unconditionally by the
     * configuration flag.
     */
    public static boolean getUseSignature() {
        boolean defSignatureEnable = true;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        defSignatureEnable = defSetting.isSignatureEnable();

        LGEmailLog.d("[Settings Default value][GPRI] Use signature / return = "
                + defSignatureEnable);

        return defSignatureEnable;
    }

    /**
     * Controls whether getDefaultSignatureText substitutes the device pet name into a "%s"
     * signature template or an empty string.
     */
    public static boolean getUsePetnameSignature() {
       boolean usePetname;
       usePetname = GlobalEnvironment.getApplicationContext().getResources()
            .getBoolean(R.bool.default_setting_use_petname_signature);
       return usePetname;
    }

    /**
     * Sources are tried in strict order and the first usable one wins: SIM-specific,
     * operator-specific, country-specific, extension signature, operator configuration, then the
     * normal resource string. The result is never null. A "%s" in the chosen text is filled only
     * on the last two paths; earlier sources return their text as is.
     */
    public static String getDefaultSignatureText() {
        String returnText = null;

        returnText = getDefaultSignatureBySIMInfo();
        // Only a null check here: getDefaultSignatureBySIMInfo returns null when it has no match
        // and a resource string when it does, so a matched result is used even if it is blank.
        if (returnText != null) {
            LGEmailLog.d("[Email default signature][SIMInfo]"
                    + " Default signature = " + returnText);

            return returnText;
        }

        returnText = getDefaultSignatureByOperator();
        // The operator and country helpers return "" rather than null when nothing applies, so the
        // blank check is what moves on to the next source.
        if (returnText != null && returnText.trim().length() > 0) {
            LGEmailLog.d("[Email default signature][Operator]"
                    + " Default signature = " + returnText);

            return returnText;
        }

        returnText = getDefaultSignatureByCountry();
        if (returnText != null && returnText.trim().length() > 0) {
            LGEmailLog.d("[Email default signature][Country]"
                    + " Default signature = " + returnText);

            return returnText;
        }

        // extension signature support
        returnText = getExtensionSignature();
        if (returnText != null && returnText.trim().length() > 0) {
            LGEmailLog.d("[Email default signature][Ex_Signature]"
                    + " Default signature = " + returnText);

            return returnText;
        }

        // Reached only when every earlier source gave null or blank text; the configuration is
        // refreshed first, like in the other operator-config getters.
        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        returnText = defSetting.getSignature();
        LGEmailLog.d("[Email default signature][GPRI]" + " Default signature = " + returnText);

        // A null, empty or whitespace-only configured signature is replaced by the normal resource
        // string, so returnText is non-null from here on.
        if (returnText == null || returnText.trim().length() <= 0) {
            returnText = GlobalEnvironment.getApplicationContext().getString(
                    R.string.sp_signature_for_lgmobile_NORMAL);
        }
        // For a template containing one %s, String.format substitutes the pet name when
        // getUsePetnameSignature is true, and an empty string otherwise.
        if (returnText.contains("%s")) {
            returnText = String.format(returnText, (getUsePetnameSignature() ? getPetNameValues() : ""));
        }

        LGEmailLog.d("[Email default signature]" + " return Default signature = " + returnText);

        return returnText;
    }

    /**
     * Reads the pet name from a system property. An unset property yields an empty string from
     * SystemProperties.get, and a one-character value is also treated as missing.
     */
    private static String getPetNameValues() {
       String petname = SystemProperties.get("ro.boot.vendor.lge.petname");

       // The fallback looks up a string resource named default_petname in the com.lge.internal
       // package through getIdentifier, so it is resolved by name at run time rather than through
       // a compile-time R constant.
       if (petname == null || petname.length() <= 1) {
           String packageName = "com.lge.internal";
           Context context = GlobalEnvironment.getApplicationContext();
           Resources resources = context.getResources();
           int id = resources.getIdentifier("default_petname", "string", packageName);
           petname = resources.getString(id);
           LGEmailLog.d("[Email default signature]" +
               " Petname from Property is null. Use framework resource.");
       }
       return petname;
    }

    /**
     * The configuration stores an index that CalendarSyncAmountType.indexToEnumType resolves; the
     * value is logged before it is converted.
     */
    public static CalendarSyncAmountType getCalendarSyncAmount() {

        checkDeviceSIMInfo();

        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();

        LGEmailLog.d("[Settings Default value][EAS][Apkoverlay] Calendar sync amount (index) "
                + " / return = " + defSetting.getCalendarSyncAmount());

        return CalendarSyncAmountType.indexToEnumType(defSetting.getCalendarSyncAmount());
    }

    /**
     * Unlike the contact, calendar, task, SMS and note getters below, this one reads a resource
     * and does not refresh SIM data.
     */
    public static boolean getSyncEmail() {
        boolean defValue = true;
        defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_sync_email);

        return defValue;
    }

    /**
     * Contact, calendar, task, SMS and note defaults all follow the same steps: refresh SIM data,
     * fetch the setting object, return one flag, and log it.
     */
    public static boolean getContactSync() {
        boolean contactSync = true;

        checkDeviceSIMInfo();

        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        contactSync = defSetting.isContactSync();

        LGEmailLog.d("[Settings Default value][GPRI] Contact sync = " + contactSync);

        return contactSync;
    }

    public static boolean getCalendarSync() {
        boolean calendarSync = true;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        calendarSync = defSetting.isCalendarSync();

        LGEmailLog.d("[Settings Default value][GPRI] Calendar sync = " + calendarSync);

        return calendarSync;
    }

    public static boolean getTaskSync() {
        boolean taskSync = true;

        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        taskSync = defSetting.isTasksSync();

        LGEmailLog.d("[Settings Default value][GPRI] Task sync = " + taskSync);

        return taskSync;
    }

    public static boolean getSyncSMS() {
        boolean defValue = true;

        checkDeviceSIMInfo();

        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        defValue = defSetting.isSmsSync();

        LGEmailLog.d("[Settings Default value][GPRI] SMS sync = " + defValue);

        return defValue;
    }

    public static boolean getSyncNote() {

        checkDeviceSIMInfo();

        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        LGEmailLog.d("[Settings Default value][EAS][GPRI] Sync Note (boolean)"
                + " / return = " + defSetting.isNoteSync());

        return defSetting.isNoteSync();
    }

    /**
     * The configured preferred-storage index is logged before it is converted, so the log shows
     * the raw number even if indexToEnumType maps it to a fallback.
     */
    public static StorageType getDefaultStorage() {
        StorageType defSetting = null;
        int defIdx = 0;
        checkDeviceSIMInfo();
        OperatorConfigData.Setting setData = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        defIdx = setData.getPreferredStorage();
        LGEmailLog.d("[Settings Default value][GPRI][Check_Storage][reset] defIdx = " + defIdx);
        defSetting = StorageType.indexToEnumType(defIdx);

        return defSetting;
    }

    public static boolean getSplitView() {
        boolean defValue = true;

        defValue = GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_setting_split_view);

        return defValue;
    }

    /**
     * Returns the raw configured index for the load-images choice; callers interpret it, since no
     * enum conversion happens here.
     */
    public static int getLoadImage() {
        int LoadImagesType = 0;
        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        LoadImagesType = defSetting.getLoadImages();

        LGEmailLog.d("[Settings Default value][GPRI] Load images type / return = "
                + LoadImagesType);

        return LoadImagesType;
    }

    public static boolean getAskBeforeDeleting() {
        boolean defValue = true;
        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        defValue = defSetting.getAskBeforeDeleting();

        LGEmailLog.d("[Settings Default value][GPRI] Ask before deleting / return = " + defValue);

        return defValue;
    }

    /**
     * The configured auto-advance number is an index into ScreenAfterDeletingType.
     */
    public static ScreenAfterDeletingType getAutoAdvance() {
        int autoAdvance = 0;
        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        autoAdvance = defSetting.getAutoAdvance();

        LGEmailLog.d("[Settings Default value][GPRI] Auto advance / return = " + autoAdvance);

        return ScreenAfterDeletingType.indexToEnumType(autoAdvance);
    }

    /**
     * The value comes from getAutoResendCount despite the method name; it is returned unchanged.
     */
    public static int getAutoResendTime() {
        int defValue = 0;
        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        defValue = defSetting.getAutoResendCount();

        LGEmailLog.d("[Settings Default value][GPRI] Auto resend times / return = " + defValue);

        return defValue;
    }

    /**
     * The configured size is multiplied by 1024 twice before being returned as a long. For
     * example, a configured 10 becomes 10485760.
     */
    public static long getMaxSendingSize() {
        int defValue = 0;
        checkDeviceSIMInfo();
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
        defValue = defSetting.getMaxSendingSize();

        LGEmailLog.d("[Settings Default value][GPRI] getMaxSendingSize = " + defValue);

        return defValue * 1024 * 1024;
    }

    /**
     * Only a non-EAS account whose incoming protocol is POP3 reads the configured count; EAS, any
     * other protocol, and a null argument all yield MAX_EMAIL_LIST_0.
     */
    public static MaxMailCountType getMaxMailMailCount(
            EEMAIL_ACCOUNT_TYPE accountType, EEMAIL_PROTOCOL_TYPE incomingProtocolType) {
        MaxMailCountType maxMailCount = MaxMailCountType.MAX_EMAIL_LIST_0;
        if (accountType != null && incomingProtocolType != null) {

            if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                maxMailCount = MaxMailCountType.MAX_EMAIL_LIST_0;

            } else {
                if (incomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                    checkDeviceSIMInfo();
                    OperatorConfigData.Setting defSetting = OperatorConfigLoader
                            .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();
                    maxMailCount = MaxMailCountType.indexToEnumType(
                            defSetting.getMaxEmailtoShow());

                } else {
                    maxMailCount = MaxMailCountType.MAX_EMAIL_LIST_0;

                }
            }

            LGEmailLog.d("[Settings Default value] MaxMailCountToShow"
                    + " / accountType = " + accountType);
            LGEmailLog.d("[Settings Default value] MaxMailCountToShow"
                    + " (incomingProtocolType = " + incomingProtocolType + ")"
                    + " / value = " + maxMailCount);
        } else {
            LGEmailLog.w("[Settings Default value] type is null!!"
                    + " :: return MaxMailCountType.MAX_EMAIL_LIST_0!");
        }

        return maxMailCount;
    }

    //============================
    // Private methods
    //============================
    private static String getDefaultSignatureBySIMInfo() {
        // Returns a signature only for the single SIM combination checked below; otherwise it
        // returns null, which getDefaultSignatureText treats as "try the next source".
        String returnText = null;
        String bellSignature = null;

        DeviceInfo deviceInfo = DeviceInfo.getInstance(GlobalEnvironment.getApplicationContext());

        String mcc = deviceInfo.getMcc();
        String mnc = deviceInfo.getMnc();
        String gid = deviceInfo.getGid();
        // The GID is normalized to exactly two characters: null becomes "", "3D0F" becomes "3D",
        // and a one-character value such as "3" becomes "", which can never match the comparison
        // below.
        if (gid != null) {
            if (gid.length() != 2) {
                if (gid.length() > 2) {
                    gid = gid.substring(0, 2);
                }
                else {
                    gid = "";
                }
            }
        } else {
            gid = "";
        }

        // All four conditions must hold: the matchOperator result, plus exact string matches on
        // MCC, MNC and the two-character GID prefix.
        if (DeviceInfo.matchOperator("BELL")) {
            if ("302".equals(mcc)
                    && "610".equals(mnc)
                    && "3D".equals(gid)) {
                // English system language uses the English variant of the Bell signature
                String skSignatureBell = GlobalEnvironment.getApplicationContext().getResources().getString(
                        R.string.bell_default_signature);
                String skSystemLanguage = Locale.getDefault().getLanguage();
                LGEmailLog.d("[Email default signature][Bell SIM] systemLanguage = "
                        + skSystemLanguage + " / Locale.ENGLISH = "
                        + Locale.ENGLISH.toString().trim());
                // Locale.ENGLISH.toString() is "en", and getLanguage() returns only the language
                // code, so any English region, such as en_US or en_CA, selects the English
                // resource.
                if (Locale.ENGLISH.toString().trim().equals(skSystemLanguage)) {
                    LGEmailLog.d("[Email default signature][Bell SIM] use bell_default_signature_english string res...");
                    skSignatureBell = GlobalEnvironment.getApplicationContext().getResources().getString(
                            R.string.bell_default_signature_english);
                }

                bellSignature = skSignatureBell;

                returnText = bellSignature;

                LGEmailLog.d("[Email default signature][Bell SIM] ret = " + returnText);
            }
        }

        return returnText;
    }

    /**
     * The branches are exclusive and checked in order: the NV-signature resource flag first, then
     * the operator and country checks. When none applies, "" is returned, and the caller treats
     * that as no result.
     */
    private static String getDefaultSignatureByOperator() {
        String returnText = "";

        if (GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.default_nv_signature)) {
            returnText = getDefaultNVSignature();
            LGEmailLog.d("[Email default signature][NV_Signature] signature = " + returnText);
        } else if (DeviceInfo.matchOperator("SPR")) {
            returnText = getDefaultSignatureBySprint();
        } else if (DeviceInfo.getOperatorCode().equals("PCL")
                && DeviceInfo.getCountryCode().equals("IL")) {
            returnText = GlobalEnvironment.getApplicationContext().getString(
                    R.string.sp_signature_for_lgmobile_PCL_NORMAL);

            LGEmailLog.d("[Email default signature][PCL_IL] signature = " + returnText);
        } else if (DeviceInfo.matchOperator("ATT")) {
            // When the ATT-specific path does not apply, getDefaultSignatureByATT falls back to
            // the normal resource string, so this branch never returns blank text.
            returnText = getDefaultSignatureByATT();
        }
        LGEmailLog.i("[Email default signature] getModelName = "
                + DeviceInfo.getModelName());
        LGEmailLog.i("[Email default signature] getOperatorCode = "
                + DeviceInfo.getOperatorCode());
        LGEmailLog.i("[Email default signature] getCountryCode = "
                + DeviceInfo.getCountryCode());

        return returnText;
    }

    /**
     * Produces the normal signature only when the country matches US and both client-id properties
     * match; otherwise it returns "", and the caller moves on.
     */
    private static String getDefaultSignatureByCountry() {
        String returnText = "";

        if (DeviceInfo.matchCountry("US") && isUSOpenMarket()) {
            returnText = GlobalEnvironment.getApplicationContext().getResources()
                    .getString(R.string.sp_signature_for_lgmobile_NORMAL);

            LGEmailLog.d("[Email default signature][US_open_market]"
                    + " use Email Default signature.");
        }

        return returnText;
    }

    /**
     * US OM 여부를 판단한다.
     */
    public static boolean isUSOpenMarket() {
        // Both system properties must match their constants, ignoring case. An unset property
        // reads as an empty string and fails the match.
        boolean check = false;

        String clientIdBase = SystemProperties.get("ro.com.google.clientidbase.am");
        String clientIdBaseMS = SystemProperties.get("ro.com.google.clientidbase.ms");

        if (SYSPROP_CLIENTBASE_AM_OM.equalsIgnoreCase(clientIdBase)
                && SYSPROP_CLIENTBASE_MS_OM.equalsIgnoreCase(clientIdBaseMS)) {
            check = true;
        }

        return check;
    }

    /**
     * The first enabled switch decides the result, and the device type and LTE support pick the
     * variant within it. When all three switches are off, "" is returned.
     */
    private static String getExtensionSignature() {
        String returnText = "";

        final boolean isDeviceTablet = Util.isTabletMode();
        final boolean isNetworkLTE = SystemUtil.isLTESupportedModel();

        LGEmailLog.d("[Email default signature][ExSignature] isDeviceTablet = "
                + isDeviceTablet + " / isNetworkLTE = " + isNetworkLTE);

        if (getExSignatureDeviceEnable() == true) {
            if (isDeviceTablet == true) {
                returnText = getExSignatureTablet();

                LGEmailLog.d("[Email default signature][ExSignature][Device] Tablet signature = " + returnText);
            } else {
                returnText = getExSignaturePhone();

                LGEmailLog.d("[Email default signature][ExSignature][Device] Phone signature = " + returnText);
            }
        } else if (getExSignatureNetworkEnable() == true) {
            if (isNetworkLTE == true) {
                returnText = getExSignatureLte();

                LGEmailLog.d("[Email default signature][ExSignature][Network] LTE signature = " + returnText);
            } else {
                returnText = getExSignatureNonLte();

                LGEmailLog.d("[Email default signature][ExSignature][Network] NonLTE signature = " + returnText);
            }
        } else if (getExSignatureDeviceNetworkEnable() == true) {
            if (isDeviceTablet == true) {
                if (isNetworkLTE == true) {
                    returnText = getExSignatureTabletLte();

                    LGEmailLog.d("[Email default signature][ExSignature][DeviceNetwork] Tablet/LTE signature = " + returnText);
                } else {
                    returnText = getExSignatureTabletNonlte();

                    LGEmailLog.d("[Email default signature][ExSignature][DeviceNetwork] Tablet/NonLTE signature = "+ returnText);
                }
            } else {
                if (isNetworkLTE == true) {
                    returnText = getExSignaturePhoneLte();

                    LGEmailLog.d("[Email default signature][ExSignature][DeviceNetwork] Phone/LTE signature = " + returnText);
                } else {
                    returnText = getExSignaturePhoneNonlte();

                    LGEmailLog.d("[Email default signature][ExSignature][DeviceNetwork] Phone/NonLTE signature = " + returnText);
                }
            }

        }

        return returnText;
    }

    private static String getDefaultSignatureBySprint() {

        // Computed up front so that every failure path below, including a null cursor, an empty
        // result or an exception, can return it.
        String defValue = GlobalEnvironment.getApplicationContext().getString(
                R.string.sp_signature_for_lgmobile_NORMAL);

        // Check Chameleon first
            String returnText = ChameleonData.get().getChameleonSignature();
            // Any non-null ChameleonData signature is returned immediately, even an empty one, and
            // the provider is not queried.
            if(returnText != null) {
                return returnText;
            }

        // using provider

        Uri uri = Uri.parse("content://com.lge.node/omadm_node");
        Cursor cursor = null;
        // Projection order matters: "key" is column 0 and "value" is column 1, which the
        // getString(1) below relies on.
        String[] OMADM_NODE = {
                "key",
                "value"
        };
        String sig = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver()
                    .query(uri, OMADM_NODE, "key=?", new String[] {
                        "Email_Signature"
                    }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read; any further rows with the same key are
                    // ignored.
                    sig = cursor.getString(1);

                    LGEmailLog.d("[Email default signature][SPR] signature = " + sig);
                } else {
                    sig = defValue;
                }
            } else {
                sig = defValue;
            }

        } catch (Exception e) {
            // Any exception from the provider, including a missing provider, is logged and turned
            // into the default text, so this method never throws.
            LGEmailLog.e("Email default signature][SPR] exception = " + e.getMessage());
            sig = defValue;
        } finally {
            // The cursor is closed in finally so that the early default assignments and the
            // exception path all release it.
            if (cursor != null) {
                cursor.close();
            }
        }

        return sig;
    }

    private static String getDefaultSignatureByATT() {
        // The ATT-specific template is used only when SystemUtil.isFFWVersionATT() is true. In
        // every other case returnText stays "" and is replaced by the normal resource string at
        // the end.
        String returnText = "";

        if (SystemUtil.isFFWVersionATT()) {
            String signatureFormat = null;
            String petName = null;
            String simStatus = getSimStatusForAtt();

            // The 5G template variant is considered only for the ATT and NOSIM statuses. MVNO,
            // OTHERS and any other status string always get the plain template.
            if (SIM_STATUS_INFO_ATT.equals(simStatus) || SIM_STATUS_INFO_NOSIM.equals(simStatus)) {
            // This is ATT SIM, NO_SIM model
                if (SystemUtil.is5GSupportedModel()) {
                    signatureFormat = GlobalEnvironment.getApplicationContext().getResources()
                        .getString(R.string.att_default_signature_text_5G);
                } else {
                signatureFormat = GlobalEnvironment.getApplicationContext().getResources()
                        .getString(R.string.att_default_signature_text);
                }
            } else { // Should be MVNO SIM or OTHERS
                signatureFormat = GlobalEnvironment.getApplicationContext().getResources()
                        .getString(R.string.att_default_signature_text);
            }

            // The pet name may come from the system property or, when that is too short, from the
            // framework resource.
            petName = getPetNameValues();

            if (petName != null) {
                //replace LG to blank.
                petName = petName.replace("LG ", "");
            }

            LGEmailLog.d("[Email default signature][ATT] signature string = " + signatureFormat
                    + " / textSize = " + signatureFormat.length() + " / petName = " + petName);

            // The template is expected to have one %s for the pet name; a null pet name would be
            // formatted as the text "null".
            signatureFormat = String.format(signatureFormat, petName);

            LGEmailLog.d("[Email default signature][ATT] signature = " + signatureFormat);

            returnText = signatureFormat;
        }

        // This runs when the ATT path was skipped, or when formatting produced an empty string.
        if ("".equals(returnText)) {
            returnText = GlobalEnvironment.getApplicationContext().getString(
                    R.string.sp_signature_for_lgmobile_NORMAL);

            LGEmailLog.d("[Email default signature][ATT] use Email Default signature..");
        }

        return returnText;
    }

    /**
     * These status strings are what getSimStatusForAttAdditional returns; getDefaultSignatureByATT
     * compares only against ATT and NOSIM.
     */
    public static final String SIM_STATUS_INFO_ATT = "ATT";
    public static final String SIM_STATUS_INFO_MVNO = "MVNO";
    public static final String SIM_STATUS_INFO_NOSIM = "NOSIM";
    public static final String SIM_STATUS_INFO_OTHERS = "OTHERS";

    /**
     * If the operator configuration has non-blank signature text, that text itself is returned as
     * the status; otherwise the status is derived from the SIM's MCC, MNC and GID. A configured
     * text equal to "ATT" or "NOSIM" therefore selects those paths directly.
     */
    private static String getSimStatusForAtt() {
        checkDeviceSIMInfo();

        String operatorSignatureText;
        String simStatusFromOperatorConfgufation;
        OperatorConfigData.Setting defSetting = OperatorConfigLoader
                .getInstance(GlobalEnvironment.getApplicationContext()).getSetting();

        operatorSignatureText = defSetting.getSignature();

        if (operatorSignatureText != null && operatorSignatureText.trim().length() > 0) {
            LGEmailLog.d("[Email default signature][ATT] operatorSignatureText is not Null "
                    + operatorSignatureText);
            simStatusFromOperatorConfgufation = operatorSignatureText;
        } else {
            simStatusFromOperatorConfgufation = getSimStatusForAttAdditional();

        }

        return simStatusFromOperatorConfgufation;
    }

    /**
     * Classification order: an empty MCC gives NOSIM; a match on either listed MCC/MNC pair gives
     * MVNO or ATT depending on the GID; any other SIM gives OTHERS.
     */
    private static String getSimStatusForAttAdditional() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(GlobalEnvironment.getApplicationContext());

        String mcc = deviceInfo.getMcc();
        String mnc = deviceInfo.getMnc();
        String gid = deviceInfo.getGid();
        String simStatus;

        if (gid != null) {
            // Upper-casing lets lowercase hex letters in the GID pass the 'A'..'F' check below.
            gid = gid.toUpperCase();
        }

        LGEmailLog.d("[Email default signature][ATT] SIM info MCC / MNC / GID " + mcc + "/ " + mnc
                + "/ " + gid);

        // Inclusive MVNO bounds, 511 and 16895 in decimal, compared against the GID read as a
        // four-digit hex number.
        long min_mvno = 0x01FF;
        long max_mvno = 0x41FF;
        long gid_val = 0;
        int gidDigit;

        if (mcc.isEmpty()) {
            simStatus = SIM_STATUS_INFO_NOSIM;
        } else if (("310".equals(mcc) && "280".equals(mnc))
                || ("310".equals(mcc) && "410".equals(mnc))) {
            // Exactly four characters are required. Any other length, or a null GID, is classified
            // as ATT rather than MVNO.
            if (gid != null && gid.length() == 4) { // GID is not null, and has exact 4 digits
                for (int i = 0; i < gid.length(); i++) {
                    // Each character is parsed as one hex digit by hand. Example: "1A2F" gives
                    // 1*4096 + 10*256 + 2*16 + 15 = 6703, which lies in the range, so MVNO; "5000"
                    // gives 20480, which is above 16895, so ATT.
                    gidDigit = gid.charAt(i);
                    if (gidDigit >= 'A' && gidDigit <= 'F') {
                    // ASCII: 'A'-> 0x41, 'F'->0x46. Corresponding Number: 10~15.
                        gidDigit -= 55;
                    } else if (gidDigit >= '0' && gidDigit <= '9') {
                    // ASCII: '0'-> 0x30, '9'->0x39. Corresponding Number: 0~9.
                        gidDigit -= 48;
                    } else {
                        LGEmailLog.d("[Email default signature][ATT] ATT SIM - GID range error");
                        simStatus = SIM_STATUS_INFO_ATT;
                        return simStatus; // Error case, should be treated as ATT version
                    }
                    // Math.pow returns a double, and the compound += casts the sum back to long
                    // implicitly; the powers of 16 are exact, so no precision is lost.
                    gid_val += gidDigit * Math.pow(16, (3 - i));
                }
                if ((min_mvno <= gid_val) && (gid_val <= max_mvno)) {
                    LGEmailLog.d("[Email default signature][ATT] MVNO SIM - inclusive range");
                    simStatus = SIM_STATUS_INFO_MVNO;
                } else {
                    LGEmailLog.d("[Email default signature][ATT] ATT SIM - not inclusive ");
                    simStatus = SIM_STATUS_INFO_ATT;
                }
            } else {
                LGEmailLog.d("[Email default signature][ATT] ATT SIM - GID length error");
                simStatus = SIM_STATUS_INFO_ATT;
            }
        } else {
            // Sim Card but not ATT or MVNO
            simStatus = SIM_STATUS_INFO_OTHERS;
        }
        return simStatus;
    }

    /**
     * Empty means not loaded yet. It is set only after a successful reflective call, so a failed
     * lookup is retried on the next call.
     */
    public static String sNVDefaultSignature = "";

    private static String getDefaultNVSignature() {
        // equals is checked before the null test without risk, because "".equals(null) is false.
        if ("".equals(sNVDefaultSignature) || sNVDefaultSignature == null) {
            Context c = null;
            Class<?> LgSvcCmdCls = null;
            Class<?> LgSvcCmdIdsCls = null;
            Method getCmdValueMethod = null;
            Method getIntanceMethod = null;
            Field cmdGetEmailSignatureMethod = null;
            int cmdValue = 0;

            try {
                c = GlobalEnvironment.getApplicationContext();
                // The service classes are loaded by name at run time, so their absence shows up as
                // an exception caught below instead of a build-time dependency.
                LgSvcCmdCls = Class.forName("com.android.lge.lgsvcitems.LgSvcCmd");
                LgSvcCmdIdsCls = Class.forName("com.android.lge.lgsvcitems.LgSvcCmdIds");
                getCmdValueMethod = LgSvcCmdCls.getMethod("getCmdValue", new Class[] {
                    int.class
                });
                cmdGetEmailSignatureMethod = LgSvcCmdIdsCls
                        .getField("CMD_GET_EMAIL_SIGNATURE");
                getIntanceMethod = LgSvcCmdCls.getMethod("getInstance",
                        new Class[] {
                            Context.class
                        });
                // getInstance is static, so it is invoked with a null receiver.
                // CMD_GET_EMAIL_SIGNATURE is read as a static int field in the same way, through
                // getInt(null).
                Object o = getIntanceMethod.invoke(null, c);
                cmdValue = cmdGetEmailSignatureMethod.getInt(null);
                Object invoke = getCmdValueMethod.invoke(o,
                        new Object[] {
                            cmdValue
                        });
                // The result is cast to String and trimmed before caching. A null or non-String
                // result throws, is caught below, and leaves the cache empty.
                sNVDefaultSignature = ((String) invoke).trim().toString();
                LGEmailLog.i("[NV_Signature] signature text = " + sNVDefaultSignature);
            } catch (Exception e) {
                // Every failure in the chain is only printed, so the method returns the previous
                // cache value, "" on the first failure, and never throws.
                e.printStackTrace();
            }

        }

        return sNVDefaultSignature;

    }

}
