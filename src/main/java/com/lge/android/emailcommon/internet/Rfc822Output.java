/*
 * Writing pieces of an RFC 822 message for a provider message: headers (encoded and folded),
 * address headers from packed lists, boundaries and the body text parts.
 */
package com.lge.android.emailcommon.internet;

import android.text.TextUtils;

import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.provider.EmailContent.Body;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class Rfc822Output {
    protected static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    private static final AtomicInteger sBoundaryCount = new AtomicInteger();

    /** {plain text, html} of the body; with smart reply the quoted original is left to the server. */
    protected static String[] buildBodyText(Body body, boolean useSmartReply) {
        if (body == null) {
            return new String[2];
        }
        return new String[] { body.mTextContent, body.mHtmlContent };
    }

    protected static String getNextBoundary() {
        return "--_com.lge.android.email_" + System.nanoTime() + "_" + sBoundaryCount.incrementAndGet();
    }

    protected static void writeHeader(Writer writer, String name, String value) throws IOException {
        if (value != null && value.length() > 0) {
            writer.append(name).append(": ").append(value).append("\r\n");
        }
    }

    protected static void writeEncodedHeader(Writer writer, String name, String value)
            throws IOException {
        if (value != null && value.length() > 0) {
            writer.append(name).append(": ")
                    .append(MimeUtility.foldAndEncode2(value, name.length() + 2)).append("\r\n");
        }
    }

    /** Writes a packed address list as a header; an empty list writes nothing. */
    protected static void writeAddressHeader(Writer writer, String name, String value)
            throws IOException {
        if (value != null && value.length() > 0) {
            writer.append(name).append(": ")
                    .append(javax.mail.internet.MimeUtility.fold(name.length() + 2,
                            Address.toHeader(Address.unpack(value))))
                    .append("\r\n");
        }
    }

    protected static void writeBoundary(Writer writer, String boundary, boolean end)
            throws IOException {
        writer.append("--").append(boundary);
        if (end) {
            writer.append("--");
        }
        writer.append("\r\n");
    }

    /** The one text part of the body (HTML when there is HTML), with its headers, base64. */
    protected static void writeTextWithHeaders(Writer writer, OutputStream out, String[] bodyText)
            throws IOException {
        boolean html = !TextUtils.isEmpty(bodyText[1]);
        String text = html ? bodyText[1] : bodyText[0];
        writeHeader(writer, "Content-Type", (html ? "text/html" : "text/plain") + "; charset=utf-8");
        writeHeader(writer, "Content-Transfer-Encoding", "base64");
        writer.write("\r\n");
        if (text != null) {
            writer.flush();
            out.write(android.util.Base64.encode(text.getBytes("UTF-8"), android.util.Base64.CRLF));
        }
    }
}
