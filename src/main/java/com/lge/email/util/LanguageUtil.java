/*
 * Answers language questions from two sources: the default locale's language code (Latin list,
 * Korean, Arabic or Persian) and the characters of a given string (Latin letters, Hangul, special
 * characters). Locale checks read Locale.getDefault() on every call, so they follow runtime locale
 * changes. containsLatinLanguage walks code points, so a surrogate pair is read as one character.
 * The other string checks read single UTF-16 chars.
 */
package com.lge.email.util;

import android.text.TextUtils;

import java.lang.Character.UnicodeBlock;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LanguageUtil {
	public static final String KOREAN_CHAR_PREFIX = "78";
	public static final String KOREAN_EMPTY_CHAR = "7800";
	public static final String KOREAN_WILD_CHAR = "78__";
	public static final int KOREAN_ONE_CHAR_LENGTH = 2;

	private final static String[] LATIN_LANGUAGES = { "hy", "eu", "bg", "ca",
			"hr", "cs", "da", "nl", "en", "et", "fi", "fr", "gl", "de", "el",
			"hu", "is", "it", "kk", "lb", "lt", "lv", "mk", "no", "pl", "pt",
			"ro", "ru", "sr", "sk", "sl", "es", "sv", "uk", "ar", "fa" };

	/**
	 * Filled once from LATIN_LANGUAGES in the static block below, giving constant-time lookups in
	 * isLatinLanguage. The result depends only on whether the exact lowercase code is in this
	 * list.
	 */
	private final static Set<String> LATIN_LANGUAGES_SET = new HashSet<String>();
	static {
		for (String lang : LATIN_LANGUAGES) {
			LATIN_LANGUAGES_SET.add(lang);
		}
	}

	/**
	 * <p>
	 * If you modify this method then check all case: English, Korean, Arab and
	 * Persian
	 * </p>
	 *
	 * @return Return true if the default locale's language is in the Latin language list
	 */
	public static boolean isLatinLanguage() {
		String language = Locale.getDefault().getLanguage();
		return LATIN_LANGUAGES_SET.contains(language);
	}


	public static boolean isKoreanLanguage() {
		return Locale.getDefault().getLanguage()
				.equals(Locale.KOREAN.getLanguage());
	}

    /**
     * Only letters are considered. "123 !" is false even though those characters are in
     * BASIC_LATIN, while "Жx" is true because of 'x'. Null or empty input returns false.
     */
    public static boolean containsLatinLanguage(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        boolean result = false;
        for (int i = 0, length = s.length(); i < length;) {
            final int codePoint = Character.codePointAt(s, i);
            final int charCount = Character.charCount(codePoint);
            if (Character.isLetter(codePoint)) {
                final UnicodeBlock unicodeBlock = UnicodeBlock.of(codePoint);
                // There is no early exit. The loop still visits every remaining code point after a
                // match, but the result stays true.
                if (isLatinUnicodeBlock(unicodeBlock)) {
                    result = true;
                }
            }
            i += charCount;
        }
        return result;
    }


	private static boolean isLatinUnicodeBlock(UnicodeBlock unicodeBlock) {
		return (unicodeBlock == UnicodeBlock.BASIC_LATIN
				|| unicodeBlock == UnicodeBlock.LATIN_1_SUPPLEMENT
				|| unicodeBlock == UnicodeBlock.LATIN_EXTENDED_A
				|| unicodeBlock == UnicodeBlock.LATIN_EXTENDED_B
				|| unicodeBlock == UnicodeBlock.LATIN_EXTENDED_ADDITIONAL);
	}

	/**
	 * inputString must be non-null. Returns true at the first character that is neither a letter
	 * or digit nor a space, comma or period: "Hi, there." is false, "a-b" is true and "" is false.
	 */
	public static boolean containsSpecialCharacter(String inputString) {

		boolean specialCharTrue = false;
		char[] _chars = inputString.toCharArray();

		for (int i = 0; i < _chars.length; i++) {
			char _char = _chars[i];
			if (!Character.isLetterOrDigit(_char)) {
				if (_char == ' ' || _char == ',' || _char == '.') {
					continue;
				} else {
					// specialCharTrue is always false at this point because the loop breaks right
					// after, so negating it sets it to true.
					specialCharTrue = !specialCharTrue;
					break;
				}
			}
		}
		return specialCharTrue;
	}

	public static boolean isArabFarsiLanguage() {
		return "ar".equals(Locale.getDefault().getLanguage())
				|| "fa".equals(Locale.getDefault().getLanguage());
	}

    /**
     * Hangul ranges: precomposed syllables, conjoining Jamo and compatibility Jamo, each compared
     * against single UTF-16 chars.
     */
    private static final char HANGUL_SYLLABLES_BEGIN = 0xAC00;
    private static final char HANGUL_SYLLABLES_END = 0xD7A3;
    private static final char HANGUL_JAMO_BEGIN = 0x1100;
    private static final char HANGUL_JAMO_END = 0x11F9;
    private static final char HANGUL_COMPATIBILITY_JAMO_BEGIN = 0x3130;
    private static final char HANGUL_COMPATIBILITY_JAMO_END = 0x318E;
    /**
     * return true if the string contains Korean characters.
     *
     * @param s
     * @return
     */
    public static boolean containsKorean(String s) {
        // s must be non-null. The first char inside any of the three ranges ends the scan with
        // true.
        boolean result = false;
        for (char c : s.toCharArray()) {
            if ((c >= HANGUL_SYLLABLES_BEGIN && c <= HANGUL_SYLLABLES_END)
                || (c >= HANGUL_JAMO_BEGIN && c <= HANGUL_JAMO_END)
                || (c >= HANGUL_COMPATIBILITY_JAMO_BEGIN && c <= HANGUL_COMPATIBILITY_JAMO_END)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
