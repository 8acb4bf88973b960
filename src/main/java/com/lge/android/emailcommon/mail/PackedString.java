/*
 * Several named values packed into one string: "name\u0002value\u0001name\u0002value".
 */
package com.lge.android.emailcommon.mail;

import java.util.LinkedHashMap;
import java.util.Map;

public class PackedString {
    private static final char DELIMITER_ELEMENT = '\1';
    private static final char DELIMITER_TAG = '\2';

    private final String mString;
    private Map<String, String> mExploded;

    public PackedString(String packed) {
        mString = packed;
    }

    public String get(String tag) {
        if (mExploded == null) {
            mExploded = explode(mString);
        }
        return mExploded.get(tag);
    }

    private static Map<String, String> explode(String packed) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (packed == null || packed.length() == 0) {
            return map;
        }
        for (String element : packed.split(String.valueOf(DELIMITER_ELEMENT))) {
            int tag = element.indexOf(DELIMITER_TAG);
            if (tag >= 0) {
                map.put(element.substring(0, tag), element.substring(tag + 1));
            }
        }
        return map;
    }

    public static class Builder {
        private final Map<String, String> mMap = new LinkedHashMap<String, String>();

        public void put(String tag, String value) {
            if (value == null) {
                mMap.remove(tag);
            } else {
                mMap.put(tag, value);
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : mMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(DELIMITER_ELEMENT);
                }
                sb.append(entry.getKey()).append(DELIMITER_TAG).append(entry.getValue());
            }
            return sb.toString();
        }
    }
}
