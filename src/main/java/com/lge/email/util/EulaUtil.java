/*
 * Builds the address of the privacy policy page to show the user. The policy family is chosen from
 * the device: Korea by the target-country system property, Europe by the existence of a marker
 * file, otherwise global. The page language comes from the current UI locale, and a locale not
 * listed for that family is replaced by the family's default before the address is assembled.
 */
package com.lge.email.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.util.ArrayList;

public class EulaUtil {
	private static final String TAG = "[EulaUtil] ";
	private static final String GDPR_FILE_LOC = "/data/misc/user/0/GDPR";
	private static final String SERVER_URL = "https://policy.example/mailpolicy/";
    private static final String KOREA_EULA = "KRPP";
    private static final String EUROPE_EULA = "EUPP";
	private static final String GLOBAL_EULA = "GLPP";
    private static final String DEVICE_KR = "KR";
	/**
	 * The property name depends on the SDK level, with Android P and later reading the
	 * vendor-prefixed property. It is evaluated once, during class initialisation.
	 */
	private static final String TARGET_COUNTRY_SYSTEM_PROPERTY = isAfterPOS() ? "ro.vendor.lge.build.target_country" : "ro.build.target_country" ;
	/**
	 * Locales in language_country form for which a page exists in each family; checkPageExist
	 * looks the current locale up in the matching list.
	 */
	private static ArrayList sKoreaSet = getArrayList("ko_KR", "en_US");

	private static ArrayList sEUSet = getArrayList("ar_SA", "bg_BG", "zh_CN", "hr_HR", "cs_CZ", "da_DK", "nl_NL",
			"en_GB", "en_US", "fi_FI", "fr_FR", "de_DE", "el_GR", "hu_HU", "is_IS", "it_IT", "ko_KR", "lv_LV", "nb_NO",
			"pl_PL", "pt_PT", "ro_RO", "ru_RU", "sk_SK", "sl_SI", "es_ES", "sv_SE", "et_EE", "lt_LT");
	private static ArrayList sGlobalSet = getArrayList("ar_SA", "bs_BA", "bg_BG", "zh_HK", "zh_CN", "zh_TW", "hr_HR", "cs_CZ", "da_DK", "nl_NL",
			"en_GB", "en_US", "fa_IR", "fi_FI", "fr_CA", "fr_FR", "de_DE", "el_GR", "he_IL", "hu_HU", "is_IS", "in_ID",
			"it_IT", "ja_JP", "kk_KZ", "ko_KR", "lv_LV","mk_MK", "ms_MY", "mn_MN", "nb_NO",
			"pl_PL", "pt_PT", "pt_BR", "ro_RO", "ru_RU", "sr_RS", "sk_SK", "sl_SI", "es_ES", "ES", "sv_SE", "th_TH", "tr_TR", "uk_UA", "uz_UZ", "vi_VN");

	private static ArrayList getArrayList(String... values) {
        ArrayList ret = new ArrayList();
        for (String value: values) {
            ret.add(value);
        }
        return ret;
	}

	/**
	 * KRPP (Korea Privacy Policy)
	 * GLPP (Global Privacy Policy)
	 * EUPP (Europe Privacy Policy)
	 * @param context
	 * @return full EULA URI
	 */
	public static String getEulaURI(final Context context) {
		// Example: on a Korean device with the UI in French, fr_FR is not in the Korea list, so
		// the locale becomes ko_KR and the page name is KRPP_ko_KR.html with ?pl=ko_KR.
		String country_locale = getCurrentLocale(context);
        String EULA_TYPE;

        // Korea is checked first, so a Korean device that also carries the marker file gets the
        // Korea policy.
        if (isKoreaDevice()) {
            EULA_TYPE = KOREA_EULA;
        } else if (isGDPRDevice()) {
            EULA_TYPE = EUROPE_EULA;
        } else {
            EULA_TYPE = GLOBAL_EULA;
        }

		if (checkPageExist(EULA_TYPE, country_locale) == false) {
			LGEmailLog.d(TAG, "this locale (" + "" + country_locale + "" +
					") is not supported. so, use default eula page.");
			country_locale = getDefaultLocale(EULA_TYPE);
		}
		// The locale appears twice: once in the page file name and once as the pl query parameter.
		String fullEulaURI = SERVER_URL + EULA_TYPE + "_" + country_locale + ".html" + "?pl=" + country_locale;
		LGEmailLog.d(TAG, "[getEulaURI] : " + fullEulaURI);
		return fullEulaURI;
	}

	private static String getDefaultLocale(String eula_type) {
		if (eula_type.equalsIgnoreCase(KOREA_EULA)) {
			return "ko_KR";
		} else {
			return "en_US";
		}
	}

	/**
	 * An unknown policy type reports no page, which makes getEulaURI fall back to the default
	 * locale.
	 */
	private static boolean checkPageExist(String eula_type, String country_locale) {
		if (eula_type.equalsIgnoreCase(KOREA_EULA)) {
			return sKoreaSet.contains(country_locale);
		} else if (eula_type.equalsIgnoreCase(EUROPE_EULA)) {
			return sEUSet.contains(country_locale);
		} else if (eula_type.equalsIgnoreCase(GLOBAL_EULA)) {
			return sGlobalSet.contains(country_locale);
		} else {
			return false;
		}
	}

	public static boolean isKoreaDevice() {
		String currentCountry = getDeviceCountry();
		LGEmailLog.d(TAG, "[isKoreaDevice] : " + currentCountry);
		// The match ignores case. A missing property yields NOT_DEFINED and therefore a non-Korea
		// result.
		if(DEVICE_KR.equalsIgnoreCase(currentCountry)) {
			return true;
		}
		return false;
	}

	/**
	 * Only the marker file's presence is checked, not its content, and any exception while
	 * checking counts as absent.
	 */
	public static boolean isGDPRDevice() {
		boolean isGDPRDevice = false;
		try {
			File GDPRFile = new File(GDPR_FILE_LOC);
			if (GDPRFile.exists()) {
				isGDPRDevice = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LGEmailLog.d(TAG, "[isGDPRDevice] : " + isGDPRDevice);
		return isGDPRDevice;
	}

	private static String getCurrentLocale(Context context) {
		String currentLocale = context.getResources().getConfiguration().locale.getLanguage();
		if ("iw".equals(currentLocale)) {
			currentLocale = "he";
		}
		String currentCountry = context.getResources().getConfiguration().locale.getCountry();
		// A locale without a country gives just the language, e.g. en, which matches no list entry
		// and triggers the fallback.
		if (!currentCountry.isEmpty()) {
			currentLocale = currentLocale + "_" + currentCountry;
		}
		LGEmailLog.d(TAG, "[getCurrentLocale] : " + currentLocale);
		return currentLocale;
	}

	private static String getDeviceCountry() {
		String currentCountry = SystemProperties.get(TARGET_COUNTRY_SYSTEM_PROPERTY, "NOT_DEFINED");
		LGEmailLog.d(TAG, "[getDeviceCountry] : " + currentCountry);
		return currentCountry;
	}

	private static boolean isAfterPOS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}
}
