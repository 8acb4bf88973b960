/*
 * File extension to MIME type, with the mail types the platform map lacks.
 */
package com.lge.android.emailcommon.utility;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;

public class MimeTypeMapPredefined {
    /**
     * Built eagerly when the class loads; the table is filled once in the constructor and only
     * read afterwards.
     */
    private static final MimeTypeMapPredefined sInstance = new MimeTypeMapPredefined();
    private final HashMap<String, String> mTypes = new HashMap<String, String>();

    private MimeTypeMapPredefined() {
        mTypes.put("eml", "message/rfc822");
        mTypes.put("vcs", "text/x-vcalendar");
        mTypes.put("ics", "text/calendar");
        mTypes.put("vcf", "text/x-vcard");
    }

    public static MimeTypeMapPredefined getInstance() {
        return sInstance;
    }

    public String getMimeTypeFromExtension(String extension) {
        if (extension == null) {
            return null;
        }
        // The own table wins over the platform map and case is ignored: "EML" gives
        // message/rfc822; an extension in neither map gives null.
        String type = mTypes.get(extension.toLowerCase(Locale.US));
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }
}
