/*
 * A body part of a MIME multipart: its own headers and body. The size is the one the server
 * announced (for parts whose body is not fetched yet).
 */
package com.lge.android.emailcommon.internet;

import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.BodyPart;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A MIME body part made of an ordered `MimeHeader` and an optional `Body`. Content type,
 * disposition and Content-ID are all read from the header. Setting a `Multipart` body makes this
 * part its parent and copies the multipart's content type into the header, replacing any earlier
 * value. `writeTo` emits the headers, a blank line, then the body.
 */
public class MimeBodyPart extends BodyPart {
    protected final MimeHeader mHeader = new MimeHeader();
    protected Body mBody;
    protected int mSize;

    public MimeBodyPart() throws MessagingException {
        this(null);
    }

    public MimeBodyPart(Body body) throws MessagingException {
        this(body, null);
    }

    /**
     * The Content-Type header is set before the body, so a Multipart body's own type replaces it
     * in setBody.
     */
    public MimeBodyPart(Body body, String mimeType) throws MessagingException {
        if (mimeType != null) {
            setHeader("Content-Type", mimeType);
        }
        setBody(body);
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
        if (body instanceof Multipart) {
            Multipart multipart = ((Multipart) body);
            multipart.setParent(this);
            // The earlier Content-Type is replaced, because setHeader removes every field of that
            // name first.
            setHeader("Content-Type", multipart.getContentType());
        }
    }

    public String getContentType() {
        String contentType = getFirstHeader("Content-Type");
        // A part without a Content-Type header is reported as text/plain.
        return contentType == null ? "text/plain" : contentType;
    }

    public String getDisposition() {
        return getFirstHeader("Content-Disposition");
    }

    public String getContentId() {
        String contentId = getFirstHeader("Content-ID");
        if (contentId == null) {
            return null;
        }
        // This strips one leading '<' and one trailing '>'. For example, "<id@host>" becomes
        // "id@host", and an id without brackets is unchanged.
        return contentId.replaceAll("^<|>$", "");
    }

    public String getMimeType() {
        return MimeUtility.getHeaderParameter(getContentType(), null);
    }

    public boolean isMimeType(String mimeType) {
        // The comparison ignores case, so "TEXT/HTML" matches "text/html".
        return getMimeType().equalsIgnoreCase(mimeType);
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public int getSize() {
        // Stays 0 until setSize is called.
        return mSize;
    }

    public void writeTo(OutputStream out) {
        try {
            mHeader.writeTo(out);
            out.write("\r\n".getBytes());
        } catch (IOException e) {
            // An IOException while writing headers is rethrown unchecked, and the body is then not
            // written.
            throw new RuntimeException(e);
        }
        if (mBody != null) {
            mBody.writeTo(out);
        }
    }
}
