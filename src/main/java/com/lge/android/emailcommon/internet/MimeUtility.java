/*
 * MIME helpers: header unfolding, RFC 2047 decoding and encoding, header parameters, body
 * decoding by transfer encoding, and sorting a message's parts into viewable text, attachments
 * and inline parts.
 */
package com.lge.android.emailcommon.internet;

import android.text.TextUtils;

import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Multipart;
import com.lge.android.emailcommon.mail.Part;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.decoder.Base64InputStream;
import org.apache.james.mime4j.decoder.QuotedPrintableInputStream;

public class MimeUtility {
    public static final String MIME_TYPE_RFC822 = "message/rfc822";

    public static String unfold(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("\r|\n", "");
    }

    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return javax.mail.internet.MimeUtility.decodeText(s);
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String unfoldAndDecode(String s) {
        return decode(unfold(s));
    }

    /** RFC 2047 encoding of a header value when it holds non-ASCII text. */
    public static String foldAndEncode2(String s, int usedCharacters) {
        return encodeIfNecessary(s, usedCharacters);
    }

    public static String encodeIfNecessary(String s, int usedCharacters) {
        if (s == null) {
            return null;
        }
        try {
            return javax.mail.internet.MimeUtility.fold(usedCharacters,
                    javax.mail.internet.MimeUtility.encodeText(s, "UTF-8", null));
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Breaks text lines longer than 998 characters (the SMTP limit) with CRLF. */
    public static String foldBodyText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (String line : text.split("\r?\n", -1)) {
            while (line.length() > 998) {
                sb.append(line, 0, 998).append("\r\n");
                line = line.substring(998);
            }
            sb.append(line).append("\r\n");
        }
        sb.setLength(sb.length() - 2);
        return sb.toString();
    }

    /**
     * The named parameter of a header value (quotes removed), or with a null name the value before
     * the first ';'.
     */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        String[] parts = unfold(header).split(";");
        if (name == null) {
            return parts[0].trim();
        }
        String lowerName = name.toLowerCase(Locale.US);
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().toLowerCase(Locale.US).equals(lowerName)) {
                String value = part.substring(eq + 1).trim();
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /** A body holding the stream's content decoded by the transfer encoding. */
    public static Body decodeBody(InputStream in, String contentTransferEncoding)
            throws IOException {
        if (contentTransferEncoding != null) {
            contentTransferEncoding = getHeaderParameter(contentTransferEncoding, null);
            if ("quoted-printable".equalsIgnoreCase(contentTransferEncoding)) {
                in = new QuotedPrintableInputStream(in);
            } else if ("base64".equalsIgnoreCase(contentTransferEncoding)) {
                in = new Base64InputStream(in);
            }
        }
        BinaryTempFileBody tempBody = new BinaryTempFileBody();
        OutputStream out = tempBody.getOutputStream();
        try {
            IOUtils.copy(in, out);
        } finally {
            out.close();
        }
        return tempBody;
    }

    /** The text of a text part in its charset (UTF-8 when none is named), or null. */
    public static String getTextFromPart(Part part) {
        try {
            if (part == null || part.getBody() == null) {
                return null;
            }
            InputStream in = part.getBody().getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                IOUtils.copy(in, out);
            } finally {
                in.close();
            }
            String charset = getHeaderParameter(part.getContentType(), "charset");
            if (charset == null || !Charset.isSupported(charset)) {
                charset = "UTF-8";
            }
            return new String(out.toByteArray(), charset);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Walks the part tree: text/plain and text/html parts that are not attachments go to
     * viewables, parts with a Content-ID shown inline go to inlines, other leaves to attachments.
     */
    public static void collectParts(Part part, ArrayList<Part> viewables,
            ArrayList<Part> attachments, ArrayList<Part> inlines) throws MessagingException {
        String disposition = part.getDisposition();
        String dispositionType = getHeaderParameter(disposition, null);
        boolean attachment = "attachment".equalsIgnoreCase(dispositionType)
                || getHeaderParameter(disposition, "filename") != null
                || getHeaderParameter(part.getContentType(), "name") != null;
        Body body = part.getBody();
        if (body instanceof Multipart) {
            Multipart mp = (Multipart) body;
            for (int i = 0; i < mp.getCount(); i++) {
                collectParts(mp.getBodyPart(i), viewables, attachments, inlines);
            }
        } else if (body instanceof com.lge.android.emailcommon.mail.Message) {
            collectParts((Part) body, viewables, attachments, inlines);
        } else if (!attachment && (part.isMimeType("text/plain") || part.isMimeType("text/html"))) {
            viewables.add(part);
        } else if (part.getContentId() != null && !"attachment".equalsIgnoreCase(dispositionType)
                && part.getMimeType().toLowerCase(Locale.US).startsWith("image/")) {
            inlines.add(part);
        } else {
            attachments.add(part);
        }
    }

    public static String addressToString(Address[] addresses) {
        return addressToString(addresses, Integer.MAX_VALUE);
    }

    /** The display form of at most limit addresses, joined by the character with code 1 (MessageController.getAddress splits there). */
    public static String addressToString(Address[] addresses, int limit) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length && i < limit; i++) {
            if (i > 0) {
                sb.append((char) 1);
            }
            sb.append(addresses[i].toString());
        }
        return sb.toString();
    }

    /** True for a message/rfc822 attachment or an .eml file. */
    public static boolean isEmlMimeType(String extension, String mimeType) {
        return MIME_TYPE_RFC822.equalsIgnoreCase(mimeType)
                || (!TextUtils.isEmpty(extension) && "eml".equalsIgnoreCase(extension));
    }
}
