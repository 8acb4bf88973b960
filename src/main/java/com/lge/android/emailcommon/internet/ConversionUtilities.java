/*
 * Turns the viewable parts of a downloaded message into the body fields of the provider: plain
 * text, HTML, a snippet, their sizes and whether the text quotes a reply or a forward.
 */
package com.lge.android.emailcommon.internet;

import android.text.TextUtils;

import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.utility.TextUtilities;

import java.util.ArrayList;

/**
 * Sorts a message's viewable parts into one HTML string and one plain-text string. Each string
 * joins its parts with newlines, and parts with empty text are dropped. From the text the method
 * derives its size, the reply and forward flags, and the snippet. The HTML supplies its size, plus
 * a snippet only when no plain-text part gave one. A list with no usable parts gives a
 * `BodyFieldData` whose strings are null and whose sizes are 0.
 */
public class ConversionUtilities {
    public static class BodyFieldData {
        public String textContent;
        public String htmlContent;
        public String snippet;
        public boolean isQuotedReply;
        public boolean isQuotedForward;
        public int bodyTextSize;
        public int bodyHtmlSize;
    }

    private static final String REPLY_MARKER = "-----Original Message-----";
    private static final String FORWARD_MARKER = "-----Forwarded Message-----";

    /**
     * A null newText leaves sb as it is, which may be null. The first text creates the builder,
     * and later texts are joined with a newline unless the builder is still empty. For example,
     * "a" then "b" gives "a\nb".
     */
    private static StringBuilder appendTextPart(StringBuilder sb, String newText) {
        if (newText == null) {
            return sb;
        }
        if (sb == null) {
            sb = new StringBuilder(newText);
        } else {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(newText);
        }
        return sb;
    }

    public static BodyFieldData parseBodyFields(ArrayList<Part> viewables) throws MessagingException {
        BodyFieldData data = new BodyFieldData();
        StringBuilder sbHtml = null;
        StringBuilder sbText = null;
        for (Part viewable : viewables) {
            String text = MimeUtility.getTextFromPart(viewable);
            // Empty parts are skipped, so they add no blank lines.
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Only text/html goes to the HTML body; every other viewable type is treated as plain
            // text.
            if (viewable.isMimeType("text/html")) {
                sbHtml = appendTextPart(sbHtml, text);
            } else {
                sbText = appendTextPart(sbText, text);
            }
        }
        if (sbText != null) {
            data.textContent = sbText.toString();
            // Sizes count characters, not encoded bytes.
            data.bodyTextSize = data.textContent.length();
            // Each flag is set if its marker appears anywhere in the text, including in text the
            // user wrote.
            data.isQuotedReply = data.textContent.contains(REPLY_MARKER);
            data.isQuotedForward = data.textContent.contains(FORWARD_MARKER);
            data.snippet = TextUtilities.makeSnippetFromPlainText(data.textContent);
        }
        if (sbHtml != null) {
            data.htmlContent = sbHtml.toString();
            data.bodyHtmlSize = data.htmlContent.length();
            // A snippet from plain text takes priority; the HTML one is made only if the snippet
            // is still null.
            if (data.snippet == null) {
                data.snippet = TextUtilities.makeSnippetFromHtmlText(data.htmlContent);
            }
        }
        return data;
    }
}
