/*
 * Text from mail bodies: plain text of HTML, and the short snippet shown in the mail list.
 */
package com.lge.android.emailcommon.utility;

import android.text.Html;

public class TextUtilities {
    public static final int MAX_SNIPPET_LENGTH = 200;

    public static String makeTextContentFromHtmlContent(String html) {
        if (html == null) {
            return null;
        }
        String noStyle = html.replaceAll("(?is)<(style|script|head)[^>]*>.*?</\\1>", "");
        return Html.fromHtml(noStyle).toString().replace('\uFFFC', ' ');
    }

    public static String makeSnippetFromHtmlText(String html) {
        return makeSnippetFromPlainText(makeTextContentFromHtmlContent(html));
    }

    /** The text with runs of white space made one blank, at most MAX_SNIPPET_LENGTH long. */
    public static String makeSnippetFromPlainText(String text) {
        if (text == null) {
            return null;
        }
        String snippet = text.replaceAll("\\s+", " ").trim();
        return snippet.length() > MAX_SNIPPET_LENGTH ? snippet.substring(0, MAX_SNIPPET_LENGTH) : snippet;
    }
}
