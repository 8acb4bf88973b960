/*
 * A whole MIME message: headers, with typed access to the envelope fields, and a body tree read
 * from a stream (mime4j's parser builds the parts). Store messages extend it.
 */
package com.lge.android.emailcommon.internet;

import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Multipart;
import com.lge.android.emailcommon.mail.Part;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Stack;

import javax.mail.internet.MailDateFormat;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.BodyDescriptor;
import org.apache.james.mime4j.ContentHandler;
import org.apache.james.mime4j.EOLConvertingInputStream;
import org.apache.james.mime4j.MimeStreamParser;

public class MimeMessage extends Message {
    /**
     * Cleared at the start of every parse, so reading a second stream into the same object
     * replaces the headers instead of adding to them.
     */
    protected final MimeHeader mHeader = new MimeHeader();
    protected Body mBody;
    /**
     * Only setSize changes this; parsing leaves it as it was.
     */
    protected int mSize;

    public MimeMessage() {
    }

    public MimeMessage(InputStream in) throws IOException, MessagingException {
        parse(in);
    }

    public void parse(InputStream in) throws IOException, MessagingException {
        parse(in, null);
    }

    /** Reads the message from the stream with the given parser, or a new one when null. */
    public void parse(InputStream in, MimeStreamParser parser) throws IOException, MessagingException {
        if (parser == null) {
            parser = new MimeStreamParser();
        }
        // Header and body are reset first because the Builder only adds headers and sets bodies,
        // so anything left from an earlier parse would otherwise stay.
        mHeader.clear();
        mBody = null;
        // The Builder gets this message as its root, so the parser's first startMessage fills this
        // object and all later parts hang beneath it.
        parser.setContentHandler(new Builder(this));
        parser.parse(new EOLConvertingInputStream(in));
    }

    protected String getFirstHeader(String name) {
        return mHeader.getFirstHeader(name);
    }

    public void addHeader(String name, String value) {
        mHeader.addHeader(name, value);
    }

    public void setHeader(String name, String value) {
        mHeader.setHeader(name, value);
    }

    public String[] getHeader(String name) {
        return mHeader.getHeader(name);
    }

    public void removeHeader(String name) {
        mHeader.removeHeader(name);
    }

    public Body getBody() {
        return mBody;
    }

    public void setBody(Body body) {
        this.mBody = body;
        // Only a multipart body rewrites headers: Content-Type takes the multipart's type with its
        // boundary, so the boundary lines written later match the header; any other body leaves
        // the headers unchanged.
        if (body instanceof Multipart) {
            Multipart multipart = ((Multipart) body);
            multipart.setParent(this);
            setHeader("Content-Type", multipart.getContentType());
            setHeader("MIME-Version", "1.0");
        }
    }

    public String getContentType() {
        String contentType = getFirstHeader("Content-Type");
        // A message without a Content-Type header is treated as plain text.
        return contentType == null ? "text/plain" : contentType;
    }

    public String getDisposition() {
        return getFirstHeader("Content-Disposition");
    }

    public String getContentId() {
        String contentId = getFirstHeader("Content-ID");
        // Strips one leading '<' and one trailing '>', so "<img1@host>" becomes "img1@host".
        return contentId == null ? null : contentId.replaceAll("^<|>$", "");
    }

    public String getMimeType() {
        // Keeps the text before the first ';', e.g. "text/html; charset=utf-8" gives "text/html";
        // isMimeType compares this ignoring case.
        return MimeUtility.getHeaderParameter(getContentType(), null);
    }

    public boolean isMimeType(String mimeType) {
        return getMimeType().equalsIgnoreCase(mimeType);
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    private static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        // Any failure, not only a bad format, yields null so callers can fall back to another
        // date.
        try {
            return new MailDateFormat().parse(MimeUtility.unfold(value));
        } catch (Exception e) {
            return null;
        }
    }

    public Date getReceivedDate() {
        String[] received = getHeader("Received");
        if (received != null) {
            // Only the first Received header is read, and the date is taken as the text after its
            // last ';'.
            int semi = received[0].lastIndexOf(';');
            if (semi >= 0) {
                Date date = parseDate(received[0].substring(semi + 1).trim());
                if (date != null) {
                    return date;
                }
            }
        }
        // With no Received header, or one whose date cannot be read, the internal date kept by
        // Message is returned.
        return getInternalDate();
    }

    public Date getSentDate() {
        return parseDate(getFirstHeader("Date"));
    }

    public String getSubject() {
        return MimeUtility.unfoldAndDecode(getFirstHeader("Subject"));
    }

    public void setSubject(String subject) {
        // Passing the length of "Subject: " (9) lets folding count the header name already on the
        // first line.
        setHeader("Subject", MimeUtility.foldAndEncode2(subject, "Subject: ".length()));
    }

    private Address[] getAddresses(String name) {
        return Address.parse(MimeUtility.unfold(getFirstHeader(name)));
    }

    public Address[] getRecipients(RecipientType type) throws MessagingException {
        switch (type) {
            case TO: return getAddresses("To");
            case CC: return getAddresses("Cc");
            case BCC: return getAddresses("Bcc");
            // Any recipient type other than TO, CC and BCC is rejected.
            default: throw new MessagingException("Unrecognized recipient type.");
        }
    }

    public Address[] getFrom() {
        Address[] from = getAddresses("From");
        // Address.parse yields an empty array for a missing, empty or unparsable From, and only
        // then is Sender used.
        return from.length == 0 ? getAddresses("Sender") : from;
    }

    public Address[] getReplyTo() {
        return getAddresses("Reply-To");
    }

    public String getMessageId() {
        return getFirstHeader("Message-ID");
    }

    public void setMessageId(String messageId) {
        setHeader("Message-ID", messageId);
    }

    public InputStream getInputStream() throws MessagingException {
        return null;
    }

    public void writeTo(OutputStream out) {
        try {
            mHeader.writeTo(out);
            // The empty CRLF line ends the header block; the body follows it.
            out.write("\r\n".getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (mBody != null) {
            mBody.writeTo(out);
        }
    }

    /** Builds the part tree from the parser's events; the part being filled is on top. */
    protected static class Builder implements ContentHandler {
        /**
         * Holds the current nesting: messages and body parts, which are Parts, and multiparts,
         * which receive the body parts pushed after them.
         */
        private final Stack<Object> mStack = new Stack<Object>();
        private final MimeMessage mRoot;

        public Builder(MimeMessage root) {
            mRoot = root;
        }

        private Part part() {
            // Casts the top to Part, so field, body and startMultipart must come while a message
            // or body part is on top, not a multipart.
            return (Part) mStack.peek();
        }

        public void startMessage() {
            // The parser's first startMessage fills the root; any later one is a nested message,
            // which becomes the body of the current part.
            if (mStack.isEmpty()) {
                mStack.push(mRoot);
            } else {
                MimeMessage m = new MimeMessage();
                part().setBody(m);
                mStack.push(m);
            }
        }

        public void endMessage() {
            // Each end event pops what its start pushed; the root is popped last, leaving the
            // stack empty.
            mStack.pop();
        }

        public void startHeader() {
        }

        public void field(String fieldData) {
            // Splits at the first colon only, so "Subject: Re: hi" gives name "Subject" and value
            // "Re: hi"; a line without a colon gets an empty value.
            String[] tokens = fieldData.split(":", 2);
            try {
                part().addHeader(tokens[0].trim(), tokens.length > 1 ? tokens[1].trim() : "");
            } catch (MessagingException e) {
                // This handler method cannot throw the checked MessagingException, so it is
                // rethrown unchecked; startMultipart and startBodyPart do the same.
                throw new IllegalStateException(e);
            }
        }

        public void endHeader() {
        }

        public void startMultipart(BodyDescriptor bd) {
            try {
                // The boundary comes from the current part's Content-Type; when it has none the
                // MimeMultipart constructor throws and parsing stops with IllegalStateException.
                MimeMultipart multipart = new MimeMultipart(part().getContentType());
                part().setBody(multipart);
                mStack.push(multipart);
            } catch (MessagingException e) {
                throw new IllegalStateException(e);
            }
        }

        public void body(BodyDescriptor bd, InputStream in) throws IOException {
            // Quoted-printable and base64 content is decoded, anything else copied as is, into a
            // temp-file body.
            part().setBody(MimeUtility.decodeBody(in, bd.getTransferEncoding()));
        }

        public void endMultipart() {
            mStack.pop();
        }

        public void startBodyPart() {
            try {
                // Must follow startMultipart, since the top is cast to MimeMultipart; the new part
                // is attached before it is pushed so its headers and body land in it.
                MimeBodyPart bodyPart = new MimeBodyPart();
                ((MimeMultipart) mStack.peek()).addBodyPart(bodyPart);
                mStack.push(bodyPart);
            } catch (MessagingException e) {
                throw new IllegalStateException(e);
            }
        }

        public void endBodyPart() {
            mStack.pop();
        }

        public void epilogue(InputStream is) throws IOException {
            // Reads the epilogue to its end and keeps nothing of it.
            IOUtils.toByteArray(is);
        }

        /**
         * ISO-8859-1 maps every byte to one character, so any byte sequence is kept; the multipart
         * must be on top.
         */
        public void preamble(InputStream is) throws IOException {
            ((MimeMultipart) mStack.peek()).setPreamble(IOUtils.toString(is, "ISO-8859-1"));
        }

        public void raw(InputStream is) throws IOException {
            throw new UnsupportedOperationException("Not supported");
        }
    }
}
