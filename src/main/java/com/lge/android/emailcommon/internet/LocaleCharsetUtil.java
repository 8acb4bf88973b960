/*
 * Gives the default text encoding name for a language code, or null when the language has no
 * entry. A fixed table pairs codes with charset names, and a static initializer indexes it once in
 * a map keyed by the lowercased code. Lookups lowercase their argument the same way, so matching
 * ignores case.
 */
package com.lge.android.emailcommon.internet;

import java.util.HashMap;
import java.util.Locale;

/**
 * The default encoding responds to locale.
 * This function provide matched locale-encoding.
 * If you want to get the encoding, call getLanguageDefaultEncoding()
 */
public class LocaleCharsetUtil {

    private static class Charset {
        private String mLanguageCode = null;
        private String mDefaultEncoding = null;

        private Charset(String displayLanguage,  String defaultEncoding) {
            mLanguageCode = displayLanguage;
            mDefaultEncoding = defaultEncoding;
        }
    }
    /**
     * Keys are mostly two-letter codes, but "sah" has three letters and the Chinese entries carry
     * a region. Those two match only when the caller passes the full tag, such as "zh-TW" or
     * "ZH-tw". A plain "zh" finds nothing and returns null.
     */
    private final static Charset[] LOCALE_CHARSETS = {
            new Charset("ar", "windows-1256"),
            new Charset("ba", "windows-1251"),
            new Charset("be", "windows-1251"),
            new Charset("bg", "windows-1251"),
            new Charset("cs", "windows-1250"),
            new Charset("el", "ISO-8859-7"),
            new Charset("et", "windows-1257"),
            new Charset("fa", "windows-1256"),
            new Charset("he", "windows-1255"),
            new Charset("hr", "windows-1250"),
            new Charset("hu", "ISO-8859-2"),
            new Charset("ja", "Shift_JIS"),
            new Charset("kk", "windows-1251"),
            new Charset("ko", "euc-kr"),
            new Charset("ku", "windows-1254"),
            new Charset("ky", "windows-1251"),
            new Charset("lt", "windows-1257"),
            new Charset("lv", "windows-1257"),
            new Charset("mk", "windows-1251"),
            new Charset("pl", "ISO-8859-2"),
            new Charset("ru", "windows-1251"),
            new Charset("sah", "windows-1251"),
            new Charset("sk", "windows-1250"),
            new Charset("sl", "ISO-8859-2"),
            new Charset("sr", "windows-1251"),
            new Charset("tg", "windows-1251"),
            new Charset("th", "windows-874"),
            new Charset("tr", "windows-1254"),
            new Charset("tt", "windows-1251"),
            new Charset("uk", "windows-1251"),
            new Charset("vi", "windows-1258"),
            new Charset("zh-CN", "GB18030"),
            new Charset("zh-TW", "Big5") };

    private static HashMap<String, Charset> sLocaleHashMap = null;
    static {
        sLocaleHashMap = new HashMap<String, Charset>();
        for(Charset mc : LOCALE_CHARSETS) {
            // Lowercasing with Locale.US keeps key folding independent of the device locale; under
            // a Turkish default, for example, "I" would not fold to "i". If two entries shared a
            // code, the later one would win.
            sLocaleHashMap.put(mc.mLanguageCode.toLowerCase(Locale.US), mc);
        }
    }

    public static String getLanguageDefaultEncoding(String languageCode) {
        // languageCode must not be null, since toLowerCase would throw. For example, "RU" becomes
        // "ru" and returns "windows-1251", while "en" has no entry and returns null.
        Charset locale = LocaleCharsetUtil.sLocaleHashMap.get(languageCode.toLowerCase(Locale.US));
        return (locale != null)? locale.mDefaultEncoding : null;
    }
}
