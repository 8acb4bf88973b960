/*
 * Serializes a stored email message into an RFC 2046 MIME stream. writeTo writes the top-level
 * headers and loads the body text and attachments. It then emits either a bare
 * multipart/alternative body or a multipart/mixed wrapper around one. writeAlternativeParts nests
 * a multipart/related part when the HTML refers to inline attachments, and writeOneAttachment
 * streams each attachment as base64. Header text goes through a character Writer while bodies are
 * written straight to the byte stream beneath it, so the Writer is flushed before every raw write
 * to keep the bytes in order.
 */
package com.lge.android.emailcommon.internet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.EmailContent.Attachment;
import com.lge.android.emailcommon.provider.EmailContent.Body;
import com.lge.android.emailcommon.provider.EmailContent.Message;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class Rfc2046Output extends Rfc822Output {

    /**
     * Prefix placed before a content ID when HTML references are rewritten to point at inline
     * parts.
     */
    private static final String CONTENT_ID_STRING = "cid:";

    /**
     * Passes encoding 0; only the value 1 selects 8bit text parts, so these go out base64.
     */
    public static void writeTo(Context context, Message message, OutputStream out,
            boolean useSmartReply, boolean sendBCC, List<Attachment> inlineAttachments)
            throws MessagingException, IOException {
        writeTo(context, message, out, useSmartReply, sendBCC, inlineAttachments, 0);
    }

    public static void writeTo(Context context, Message message, OutputStream out,
            boolean useSmartReply, boolean sendBCC, List<Attachment> inlineAttachments,
            int encoding) throws MessagingException, IOException {
        // A null message writes nothing and flushes nothing.
        if (message == null) {
            return;
        }
        // Header text goes through writer and body bytes through bufferedOut, and both share one
        // 1024-byte buffer, so the order of flushes decides the order of bytes on the wire.
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out, 1024);
        Writer writer = new OutputStreamWriter(bufferedOut);
        writeHeader(writer, "Date", DATE_FORMAT.format(new Date(message.mTimeStamp)));
        writeEncodedHeader(writer, "Subject", message.mSubject);
        writeHeader(writer, "Message-ID", message.mMessageId);
        writeAddressHeader(writer, "From", message.mFrom);
        writeAddressHeader(writer, "To", message.mTo);
        writeAddressHeader(writer, "Cc", message.mCc);
        // Bit 0x400 of mMessageStatus adds a Disposition-Notification-To header and bit 0x800 a
        // Return-Receipt-To header, both naming the sender.
        if ((message.mMessageStatus & 0x400) != 0) {
            writeHeader(writer, "Disposition-Notification-To", message.mFrom);
        }
        if ((message.mMessageStatus & 0x800) != 0) {
            writeHeader(writer, "Return-Receipt-To", message.mFrom);
        }
        // Bcc addresses go into the output only when the caller asks for them.
        if (sendBCC) {
            writeAddressHeader(writer, "Bcc", message.mBcc);
        }
        writeAddressHeader(writer, "Reply-To", message.mReplyTo);
        writeHeader(writer, "MIME-Version", "1.0");
        writeHeader(writer, "X-Priority", "" + message.mPriority);
        Body body = Body.restoreBodyWithMessageId(context, message.mId);

        // Throughout this class text[0] is handled as the plain body and text[1] as the HTML body.
        String[] text = buildBodyText(body, useSmartReply);
        // A non-null inlineAttachments list replaces the stored attachments entirely, so an empty
        // list means no attachments are written even if the message has stored ones.
        List<Attachment> attachments = inlineAttachments != null ? inlineAttachments :
                Arrays.<Attachment> asList(Attachment.restoreAttachmentsWithMessageId(context,
                        message.mId));
        // With no attachments the alternative part is the whole body; passing null attachments
        // means no multipart/related part can be built.
        if (attachments.size() <= 0) {
            writeAlternativeParts(context, writer, bufferedOut, text, null, encoding);

        } else {
            // Attachments cause a mixed part to be written.
            String boundary = getNextBoundary();

            if (attachments.size() == 1 // only one attachment
                    && (attachments.get(0).mFlags & 1) != 0) {
            }
            writeHeader(writer, "Content-Type",
                    "multipart/mixed; boundary=\"" + boundary + "\"");
            writer.write("\r\n");
            writeBoundary(writer, boundary, false);
            // When only one of the plain and HTML texts is present, it goes out as a single part
            // through writeTextWithHeaders instead of an alternative, unless the HTML refers to
            // inline attachments, which need the related part built by writeAlternativeParts.
            if (TextUtils.isEmpty(text[1]) || (TextUtils.isEmpty(text[0])
                    && !getHtmlBodyWithCid(attachments, text.clone()))) {
                writeTextWithHeaders(writer, bufferedOut, text);
            } else {
                // This overload passes encoding 0, so the text parts inside a mixed message are
                // base64 whatever encoding the caller gave.
                writeAlternativeParts(context, writer, bufferedOut, text, attachments);
            }
            // Only attachments with mFileType 1 or bit 1 of mFlags set become mixed parts;
            // mFileType 2 attachments are written in the related part built by
            // writeAlternativeParts.
            for (Attachment attachment : attachments) {
                if (attachment.mFileType == 1
                        || (attachment.mFlags & 1) != 0) {
                    writeBoundary(writer, boundary, false);
                    writeOneAttachment(context, writer, bufferedOut, attachment);
                    writer.write("\r\n");
                }
            }
            // The closing boundary ends the mixed part after the last attachment.
            writeBoundary(writer, boundary, true);
        }
            // Flushing the writer pushes its pending characters through bufferedOut; out is
            // flushed afterwards so the caller's stream holds everything.
            writer.flush();
            out.flush();
    }

    /**
     * Writes the headers and base64 content of one attachment part; the caller writes the boundary
     * before it and a CRLF after it.
     */
    public static void writeOneAttachment(Context context, Writer writer,
            OutputStream out, Attachment attachment)
            throws MessagingException, IOException {
        // The default name is stored on the attachment object itself, so the caller sees the
        // change.
        if (attachment.mFileName == null) {
            attachment.mFileName = "noName.dat";
        }
        // The offset is the header name length plus two for the colon and space, letting the
        // encoder account for the header prefix; each later header re-encodes the name with its
        // own offset.
        String fileName = MimeUtility.encodeIfNecessary(attachment.mFileName,
                "Content-Type".length() + 2);
        writeHeader(writer, "Content-Type", attachment.mMimeType + ";\r\n\tname=\"" + fileName
                + "\"");
        writeHeader(writer, "Content-Transfer-Encoding", "base64");
        // mFileType 2 parts get Content-ID, Content-Description, Content-Location and an inline
        // disposition; the cid: prefix is stripped because Content-ID holds the bare ID inside
        // angle brackets.
        if (attachment.mFileType == 2) {
            writeHeader(writer, "Content-ID",
                    "<" + attachment.mContentId.replaceAll("cid:", "") + ">");
            // make sure the attachment name is encoded before it is written
            fileName = MimeUtility.encodeIfNecessary(attachment.mFileName,
                    "Content-Description".length() + 2);
            writeHeader(writer, "Content-Description", fileName);
            fileName = MimeUtility.encodeIfNecessary(attachment.mFileName,
                    "Content-Location".length() + 2);
            writeHeader(writer, "Content-Location", fileName);
            fileName = MimeUtility.encodeIfNecessary(attachment.mFileName,
                    "Content-Disposition".length() + 2);
            writeHeader(writer, "Content-Disposition", "inline;\r\n filename=\"" + fileName
                    + "\";\r\n size=" + Long.toString(attachment.mSize));
        } else if 
        ((attachment.mFlags & 1) == 0) {
            // make sure the attachment name is encoded before it is written
            fileName = MimeUtility.encodeIfNecessary(attachment.mFileName,
                    "Content-Disposition".length() + 2);
            // Other parts get an attachment disposition only when bit 1 of mFlags is clear; with
            // it set, no Content-Disposition header is written.
            writeHeader(writer, "Content-Disposition", "attachment;\r\n filename=\"" + fileName
                    + "\";\r\n size=" + Long.toString(attachment.mSize));
        }
        // The empty line ends the part headers.
        writer.append("\r\n");
        InputStream inputStream = null;
        try {
            // Content is taken from the in-memory mContentBytes first, then the cached file URI,
            // then the content URI.
            if (null != attachment.mContentBytes) {
                inputStream = new ByteArrayInputStream(attachment.mContentBytes);
            } else {
                String contentUri = attachment.getCachedFileUri();
                if (!TextUtils.isEmpty(contentUri)) {
                    Uri fileUri = Uri.parse(contentUri);
                    try {
                        // A missing cached file is only logged, so the content URI below is tried
                        // next.
                        inputStream = context.getContentResolver().openInputStream(fileUri);
                    } catch (FileNotFoundException e) {
                        LogUtils.e(LogUtils.TAG, "FileNotFoundException while [failed to load"
                                + "cached file, falling back to: %s",
                                attachment.getContentUri(), e);
                    }
                }
                if (inputStream == null) {
                    contentUri = attachment.getContentUri();
                    if (!TextUtils.isEmpty(contentUri)) {
                        // A FileNotFoundException here reaches the outer handler, which logs a
                        // warning and returns without throwing and without writing the closing
                        // CRLF.
                        inputStream = context.getContentResolver().openInputStream(
                                Uri.parse(contentUri));
                    }
                }
            }
                // The writer is flushed before raw bytes go to out so the headers come before the
                // base64 data.
                writer.flush();
                out.flush();
                // If no source could be opened, the part keeps its headers with an empty body.
                if (inputStream != null) {
                    // CRLF makes the encoder end each output line with CRLF; NO_CLOSE lets close()
                    // finish the final padded group while leaving out open for the rest of the
                    // message.
                    Base64OutputStream base64Out = new Base64OutputStream(out,
                            Base64.CRLF | Base64.NO_CLOSE);
                    IOUtils.copy(inputStream, base64Out);
                    base64Out.close();
                }
            out.write('\r');
            out.write('\n');
            out.flush();
        } catch (FileNotFoundException e) {
            LogUtils.w(LogUtils.TAG, "FileNotFoundException while [Set input stream"
                    + " and write it out]", e);
        } catch (IOException e) {
            LogUtils.e(LogUtils.TAG, "IOException while [Set input stream and write it out]", e);
            // Any other I/O failure, including one during the copy, becomes a MessagingException
            // so the whole write fails.
            throw new MessagingException("Invalid attachment.", e);
        } finally {
            // The input is closed on every path, and a failure to close is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "IOException while [input stream close ]", e);
                }
            }
        }
    }

    /**
     * Rewrites the HTML body in mBodyText[1] in place, so the caller's array changes: each
     * occurrence of an inline attachment's content URI becomes cid: plus its content ID, so with
     * mContentId "img1" every copy of that URI turns into "cid:img1". Returns true when at least
     * one replacement happened, which is what makes the caller build a multipart/related part.
     */
    private static boolean getHtmlBodyWithCid(List<Attachment> attachments,
            String[] mBodyText) {
        boolean hasContent = false;
        String contentId, oldSubstr, newSubstr;
        if (!TextUtils.isEmpty(mBodyText[1])) {
            for (Attachment att : attachments) {
                if (att.mFileType == 2
                        && !TextUtils.isEmpty(att.mContentId)) {
                    contentId = CONTENT_ID_STRING + att.mContentId;
                    oldSubstr = att.getContentUri();
                    newSubstr = contentId;
                    if (!TextUtils.isEmpty(oldSubstr) && !TextUtils.isEmpty(newSubstr)
                            && mBodyText[1].contains(oldSubstr)) {
                        // Pattern.quote makes the URI match literally, since URIs hold characters
                        // such as dots that are special in a regex.
                        mBodyText[1] = mBodyText[1].replaceAll(Pattern.quote(oldSubstr), newSubstr);
                        hasContent = true;
                    }
                }
            }
        }
        return hasContent;
    }

    /**
     * Writes the Content-Type and Content-Transfer-Encoding headers, an empty line, then the UTF-8
     * body; encoding 1 sends it as 8bit text and any other value as base64 with CRLF line breaks.
     */
    private static void writeBodyTextContent(Writer writer, String text,
            OutputStream out, String contentType, int encoding) throws IOException {
        writeHeader(writer, "Content-Type",
                contentType + ";\r\n   charset=utf-8");
        if (encoding == 1) {
            writeHeader(writer, "Content-Transfer-Encoding", "8bit");
            // For 8bit plain text, dots are doubled so a line of just "." is not read as an SMTP
            // end-of-data marker: "." becomes "..", a leading ".\n" gains a dot, a trailing "\n."
            // becomes "\n..", and if "\n.\n" occurs every "\n." becomes "\n..", turning "a\n.\nb"
            // into "a\n..\nb".
            if (contentType.equalsIgnoreCase("text/plain")) {
                String replace1 = "\n.";
                String replace3 = "\n..";
                if (text.equals(".")) {
                    text = "..";
                } else {
                    if (text.startsWith(".\n")) {
                        text = "." + text;
                    }
                    if (text.contains(replace1 + "\n")) {
                        text = text.replace(replace1, replace3);
                    } else if (text.endsWith(replace1)) {
                        text = text + ".";
                    }
                }
            }
            text = MimeUtility.foldBodyText(text);
        } else {
            writeHeader(writer, "Content-Transfer-Encoding", "base64");
        }
        writer.write("\r\n");
        byte[] data = text.getBytes("UTF-8");
        // Headers still held in the writer must reach out before the raw body bytes.
        writer.flush();
        if (encoding == 1) {
            out.write(data);
        } else {
            out.write(Base64.encode(data, Base64.CRLF));
        }
    }

    /**
     * Defaults encoding to 0, which makes both text parts base64.
     */
    protected static void writeAlternativeParts(Context c, Writer writer, OutputStream out,
            String[] mText, List<Attachment> attachments) throws MessagingException,
            IOException {
        writeAlternativeParts(c, writer, out, mText, attachments, 0);
    }

    /**
     * Writes a multipart/alternative with the plain part first and the HTML part second; an empty
     * text still gets its boundary and an empty line, which gives an empty part.
     */
    protected static void writeAlternativeParts(Context c, Writer writer, OutputStream out,
            String[] mText, List<Attachment> attachments, int encoding) throws MessagingException,
            IOException {
        String boundary = getNextBoundary();
        writeHeader(writer, "Content-Type",
                "multipart/alternative;\r\n\tboundary=\"" + boundary + "\"");
        writer.write("\r\n");
        writeBoundary(writer, boundary, false);
        boolean htmlHasCid = false;
        if (TextUtils.isEmpty(mText[0])) {
            writer.write("\r\n");
        } else {
            writeBodyTextContent(writer, mText[0], out, "text/plain", encoding);
        }
        writer.write("\r\n");
        writeBoundary(writer, boundary, false);
        if (attachments != null && attachments.size() > 0) {
            // The HTML in mText[1] is rewritten before it is written, so its cid: references match
            // the Content-ID headers of the related parts below.
            htmlHasCid = getHtmlBodyWithCid(attachments, mText);
        }
        if (htmlHasCid) {
            String relatedBoundary = getNextBoundary();
            writeHeader(writer, "Content-Type", "multipart/related;\r\n\tboundary=\""
                    + relatedBoundary + "\"");
            writer.write("\r\n");
            writeBoundary(writer, relatedBoundary, false);
            if (TextUtils.isEmpty(mText[1])) {
                writer.write("\r\n");
            } else {
                writeBodyTextContent(writer, mText[1], out, "text/html", encoding);
            }
            writer.write("\r\n");
            // Only attachments with mFileType 2 and a non-empty mContentId go into the related
            // part, the same test getHtmlBodyWithCid uses to rewrite the HTML.
            for (Attachment attachment : attachments) {
                if (attachment.mFileType == 2 && !TextUtils.isEmpty(attachment.mContentId)) {
                    writeBoundary(writer, relatedBoundary, false);
                    writeOneAttachment(c, writer, out, attachment);
                    writer.write("\r\n");
                }
            }
            writer.write("\r\n");
            writeBoundary(writer, relatedBoundary, true);
        } else {
            if (TextUtils.isEmpty(mText[1])) {
                writer.write("\r\n");
            } else {
                writeBodyTextContent(writer, mText[1], out, "text/html", encoding);
            }
        }
        writer.write("\r\n");
        // The closing boundary ends the alternative part, and the CRLF after it separates it from
        // whatever the caller writes next.
        writeBoundary(writer, boundary, true);
        writer.write("\r\n");
    }
}
