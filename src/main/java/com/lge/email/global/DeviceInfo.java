/*
 * Collects carrier, country and hardware identifiers and caches them in one static map shared by
 * every caller. Static lookups such as getOperatorCode fill their entry from a system property or
 * Build field on first use, then keep returning the cached value. The SIM values (MCC, MNC, SPN,
 * GID, IMSI) are filled only when getInstance builds the singleton. resetInstance drops the
 * singleton and empties the map, so later calls read everything again. debugDeviceInformation can
 * overwrite entries by hand, and the lazy lookups leave those values in place.
 */
package com.lge.email.global;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.lge.email.log.LGEmailLog;
import com.lge.os.PropertyUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Provides device information when email being used.
 */
public class DeviceInfo {
    /**
     * Keys into sDeviceInfoMap. MCC_CODE through IMSI_CODE are set only by setDeviceInformation or
     * debugDeviceInformation; the rest are filled lazily by the static getters.
     */
    private static final String OPERATOR_CODE = "OPERATOR_CODE";
    private static final String COUNTRY_CODE = "COUNTRY_CODE";
    private final String MCC_CODE = "MCC_CODE";
    private final String MNC_CODE = "MNC_CODE";
    private final String SPN_CODE = "SPN_CODE";
    private final String GID_CODE = "GID_CODE";
    private final String IMSI_CODE = "IMSI_CODE";
    private static final String DEVICE = "Device";
    private static final String MODEL_CODE = "MODEL_CODE";
    private static final String TARGET_PRODUCT = "TARGET_PRODUCT";

    /**
     * Codename, model and product strings for callers to compare against getDevice(),
     * getModelName() or getTargetProduct().
     */
    public static final String DEVICE_NAME_W3 = "w3";
    public static final String DEVICE_NAME_W5 = "w5";
    public static final String DEVICE_NAME_W3C = "w3c";
    public static final String DEVICE_NAME_W5C = "w5c";
    public static final String DEVICE_NAME_E2_VZW = "e2nav";
    public static final String DEVICE_NAME_E7_LTE = "e7lte";
    public static final String DEVICE_NAME_E9_LTE = "e9lte";
    public static final String DEVICE_NAME_A_VZW = "altev";
    public static final String DEVICE_NAME_W3_BRAZIL_TIM = "w3ds";
    public static final String DEVICE_NAME_W3_BRAZIL_OPEN = "w3ts";

    public static final String MODEL_NAME_G2_VZW = "VS980 4G";
    public static final String MODEL_NAME_F9J = "L-05E";
    public static final String MODEL_NAME_L_DCM = "L-05D";
    public static final String MODEL_NAME_GV = "DS1201";
    public static final String MODEL_NAME_GV_L = "L-04E";

    public static final String GK_ATT = "geefhd_att_us";

    public static final String COUNTRY_CN = "CN";

    /**
     * Does this device support SIM card yet.
     */
    public static boolean isSupportSimOperator() {
        boolean support = false;
        // The PropertyUtils lookup defaults to NONE. Any other value, compared without case,
        // counts as support. This result decides which property getOperatorCode and matchOperator
        // read on their first fill.
        String targetCountry = PropertyUtils.getInstance().get(2738, "NONE");
        if (!"NONE".equalsIgnoreCase(targetCountry)) {
            support = true;
        }
        return support;
    }

    private Context mContext;

    /**
     * Singleton created by getInstance. Both getInstance and resetInstance are synchronized on the
     * class, so they never interleave.
     */
    private static DeviceInfo sInstance = null;
    /**
     * Shared cache keyed by the constants above. It is static so the static getters work without
     * an instance. An entry stays until resetInstance clears the map or debugDeviceInformation
     * overwrites it.
     */
    private static HashMap<String, String> sDeviceInfoMap = new HashMap<String, String>();

    /**
     * Operator and country codes for case-insensitive comparison with getOperatorCode() or
     * getCountryCode(). YMO holds the string SBM, so matching uses that value.
     */
    public static final String AIO = "AIO";
    public static final String COM = "COM";
    public static final String ATT = "ATT";
    public static final String VZW = "VZW";
    public static final String TMO = "TMO";
    public static final String TCL = "TCL";
    public static final String CRK = "CRK";
    public static final String SKT = "SKT";
    public static final String KT = "KT";
    public static final String OPERATOR_CTO = "CTO";
    public static final String OPERATOR_CTC = "CTC";
    public static final String LGU = "LGU";
    public static final String KR = "KR";
    public static final String CA = "CA";
    public static final String DCM = "DCM";
    public static final String KDDI = "KDDI";
    public static final String SPR = "SPR";
    public static final String USC = "USC";
    public static final String VDF = "VDF";
    public static final String FIDO = "FIDO";
    public static final String BM = "BM";
    public static final String RGS = "RGS";
    public static final String OPT = "OPT";
    public static final String RJIL = "RJIL";
    public static final String US = "US";
    public static final String YMO = "SBM";
    public static final String EU = "EU";
    public static final String NZ = "NZ";
    public static final String IN = "IN";
    public static final String DGR = "DGR";
    public static final String IL = "IL";
    public static final String BELL = "BELL";
    public static final String TEL = "TEL";
    public static final String CN = "CN";
    public static final String BOOST_PHONE = "Boost Mobile";
    public static final String SPRINT = "Sprint";

    public static final String CCM = "CCM";


    public static final String PCL = "PCL";
    public static final String MPCS = "MPCS";
    public static final String MPCS_TMO = "MPCS_TMO";

    public static final String VIRGIN_MOBILE = "Virgin Mobile";
    public static final String NONE = "NONE";
    public static final String OPEN = "OPEN";


    /**
     * The SIM values are read once, here. A SIM change is only seen after resetInstance and a new
     * getInstance call.
     */
    private DeviceInfo(Context context) {
        mContext = context;
        setDeviceInformation();
    }
    /**
     * Get a DeviceInfo instance
     *
     * @param context
     * @return the shared DeviceInfo instance
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        // The context from the first call is kept. Contexts passed in later are ignored until
        // resetInstance.
        if (sInstance == null) {
            sInstance = new DeviceInfo(context);
        }
        return sInstance;
    }

    /**
     * Reset DeviceInfo instance
     */
    public static synchronized void resetInstance() {
        if (sInstance != null) {
            sInstance = null;
        }
        // Clearing the map also drops the lazily cached properties, so they are read again on next
        // use. An instance kept from before the reset returns null from getMcc and the other SIM
        // getters until getInstance runs again.
        if (sDeviceInfoMap != null) {
            sDeviceInfoMap.clear();
        }
    }

    /**
     * debug using
     */
    public void debugDeviceInformation(String operator_code, String country_code, String mcc_code,
            String mnc_code, String spn_code, String gid_code, String imsi_code, String device,
            String model_code, boolean isOperatorBlock, boolean isCountryBlock) {

        // put() replaces existing entries, and initDeviceInfoMap only fills absent keys, so these
        // values win over system properties until resetInstance. TARGET_PRODUCT is not set here,
        // so getTargetProduct still reports Build.PRODUCT. A null argument is stored as null,
        // which the lazy lookups treat as absent and refill.
        sDeviceInfoMap.put(OPERATOR_CODE, operator_code);
        sDeviceInfoMap.put(COUNTRY_CODE, country_code);
        sDeviceInfoMap.put(MCC_CODE, mcc_code);
        sDeviceInfoMap.put(MNC_CODE, mnc_code);
        sDeviceInfoMap.put(SPN_CODE, spn_code);
        sDeviceInfoMap.put(GID_CODE, gid_code);
        sDeviceInfoMap.put(IMSI_CODE, imsi_code);
        sDeviceInfoMap.put(DEVICE, device);
        sDeviceInfoMap.put(MODEL_CODE, model_code);
    }

    private void setDeviceInformation() {
        try {
            // Any exception below is caught and logged, including one from a null
            // TelephonyManager. Entries stored before it remain, and the later ones stay unset and
            // read as null.
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = tm.getSimOperator();
            // The operator string is a 3-digit MCC followed by the MNC, so "310260" gives MCC
            // "310" and MNC "260". A null or shorter string stores empty strings for both.
            if (simOperator != null && simOperator.length() >= 5) {
                sDeviceInfoMap.put(MNC_CODE, simOperator.substring(3));
                sDeviceInfoMap.put(MCC_CODE, simOperator.substring(0, 3));
            } else {
                sDeviceInfoMap.put(MCC_CODE, "");
                sDeviceInfoMap.put(MNC_CODE, "");
            }

            String spnData = tm.getSimOperatorName();
            // Missing data is stored as an empty string, not null, so after a successful read the
            // SIM getters never return null.
            if (spnData != null && !spnData.isEmpty()) {
                sDeviceInfoMap.put(SPN_CODE, spnData);
            } else {
                sDeviceInfoMap.put(SPN_CODE, "");
            }

            String spnGidData = tm.getGroupIdLevel1();
            if (spnGidData != null && !spnGidData.isEmpty()) {
                // Upper-casing with Locale.US keeps the result independent of the device locale,
                // so "ab12" always becomes "AB12".
                sDeviceInfoMap.put(GID_CODE, spnGidData.toUpperCase(Locale.US));
            } else {
                sDeviceInfoMap.put(GID_CODE, "");
            }

            String imsiData = tm.getSubscriberId();
            if (imsiData != null && !imsiData.isEmpty()) {
                sDeviceInfoMap.put(IMSI_CODE, imsiData);
            } else {
                sDeviceInfoMap.put(IMSI_CODE, "");
            }

        } catch (Exception e) {
            LGEmailLog.e("setDeviceInformation exception : " + e);
        }
    }

    /**
     * Check the currently running device is specific device or not.
     *
     * @param product product to check
     * @return The input product name and currently running device are same or not.
     */
    public static boolean matchTargetProduct(String product) {
        // The cache is filled only if empty, so a value already stored wins over Build.PRODUCT. A
        // null product returns false; otherwise the comparison ignores case.
        initDeviceInfoMap(TARGET_PRODUCT, Build.PRODUCT);
        if (product != null && product.equalsIgnoreCase(getTargetProduct())) {
            return true;
        }
        return false;
    }

    /**
     * Check the currently running device has specific operator or not.
     *
     * @param operator operator to check
     * @return The input operator name and currently running device are same or not.
     */
    public static boolean matchOperator(String operator) {
        // Which property is read depends on isSupportSimOperator, but only for the first fill.
        // Once OPERATOR_CODE is cached, later calls reuse it whichever branch runs. A missing
        // property yields OPEN.
        if (isSupportSimOperator()) {
            initDeviceInfoMap(OPERATOR_CODE,
                    SystemProperties.get("persist.vendor.lge.sim.operator", OPEN));
        } else {
            initDeviceInfoMap(OPERATOR_CODE,
                    SystemProperties.get("ro.vendor.lge.build.target_operator", OPEN));
        }
        // getOperatorCode() repeats the same fill, which does nothing now that the entry exists. A
        // null operator gives false.
        if (operator != null && operator.equalsIgnoreCase(getOperatorCode())) {
            return true;
        }
        return false;
    }

    /**
     * Check the currently running device is deployed in input targetCountry or not.
     *
     * @param targetCountry country to check
     * @return The input targetCountry and currently running device's country are same or not.
     */
    public static boolean matchCountry(String targetCountry) {
        // The property defaults to COM. Since the comparison ignores case, a cached "KR" matches
        // an argument of "kr".
        initDeviceInfoMap(COUNTRY_CODE,
                SystemProperties.get("ro.vendor.lge.build.target_country", COM));
        if (targetCountry != null && targetCountry.equalsIgnoreCase(getCountryCode())) {
            return true;
        }
        return false;
    }

    /**
     * Get the currently running device target country.
     *
     * @return The currently running device target country.
     */
    public static String getCountryCode() {
        // The same lazy fill as matchCountry, so both methods always see the same cached country.
        initDeviceInfoMap(COUNTRY_CODE,
                SystemProperties.get("ro.vendor.lge.build.target_country", COM));
        return sDeviceInfoMap.get(COUNTRY_CODE);
    }

    /**
     * Get the currently running device target operator.
     *
     * @return The currently running device target operator.
     */
    public static String getOperatorCode() {
        // This is the same source choice as matchOperator. Whichever method runs first decides the
        // cached value.
        if (isSupportSimOperator()) {
            initDeviceInfoMap(OPERATOR_CODE,
                    SystemProperties.get("persist.vendor.lge.sim.operator", OPEN));
        } else {
            initDeviceInfoMap(OPERATOR_CODE,
                    SystemProperties.get("ro.vendor.lge.build.target_operator", OPEN));
        }
        return sDeviceInfoMap.get(OPERATOR_CODE);
    }

    /**
     * Get the currently running device hardware codename.
     *
     * @return The currently running device hardware codename.
     */
    public static String getDevice() {
        // Build.DEVICE is cached on the first call, unless debugDeviceInformation already stored a
        // device value.
        initDeviceInfoMap(DEVICE, Build.DEVICE);
        return sDeviceInfoMap.get(DEVICE);
    }

    /**
     * Get the currently running device model name.
     * You can get this value by calling android.os.Build.MODEL.
     *
     * @return The currently running device model name.
     */
    public static String getModelName() {
        initDeviceInfoMap(MODEL_CODE, Build.MODEL);
        return sDeviceInfoMap.get(MODEL_CODE);
    }

    /**
     * Get the currently running device target product.
     * You can get this value by calling android.os.Build.PRODUCT.
     *
     * @return The currently running device target product.
     */
    public static String getTargetProduct() {
        initDeviceInfoMap(TARGET_PRODUCT, Build.PRODUCT);
        return sDeviceInfoMap.get(TARGET_PRODUCT);
    }

    /**
     * Get the current SIM cards's MCC value.
     * 
     * @return The current SIM cards's MCC value.
     */
    public String getMcc() {
        // These instance getters only read the map. Their values exist after the constructor's
        // setDeviceInformation or debugDeviceInformation has run; otherwise they return null.
        return sDeviceInfoMap.get(MCC_CODE);
    }

    /**
     * Get the current SIM cards's MNC value.
     * 
     * @return The current SIM cards's MNC value.
     */
    public String getMnc() {
        return sDeviceInfoMap.get(MNC_CODE);
    }

    /**
     * Get the SIM cards's Group ID Level1.
     * 
     * @return The SIM cards's Group ID Level1.
     */
    public String getGid() {
        return sDeviceInfoMap.get(GID_CODE);
    }

    /**
     * Get the SIM cards's Service Provider Name.
     * 
     * @return The SIM cards's Service Provider Name.
     */
    public String getSpn() {
        return sDeviceInfoMap.get(SPN_CODE);
    }

    /**
     * Get the SIM cards's IMSI.
     * 
     * @return The SIM cards's IMSI.
     */
    public String getImsi() {
        return sDeviceInfoMap.get(IMSI_CODE);
    }

    /**
     * if current sim or user carrier is ATT, return true else return false
     */
    public static boolean isATTOperator() {
        // True for ATT, AIO or CRK in any letter case. Any other code, including the default OPEN,
        // gives false.
        String operator = getOperatorCode();
        if (( ATT.equalsIgnoreCase(operator))
                || ( AIO.equalsIgnoreCase(operator))
                || ( CRK.equalsIgnoreCase(operator))) {
            return true;
        }
        return false;
    }

    private static void initDeviceInfoMap(String infoType, String value) {
        // A null key or value is logged and ignored, leaving any cached entry as it is.
        if (infoType == null || value == null) {
            LGEmailLog.e("[initSystemProperies] key or value null!");
            return;
        }

        // Init Table
        if (sDeviceInfoMap != null && sDeviceInfoMap.get(infoType) == null) {
            sDeviceInfoMap.put(infoType, value);
        }
    }
}
