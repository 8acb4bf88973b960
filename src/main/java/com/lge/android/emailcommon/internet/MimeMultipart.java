/*
 * A multipart body: its parts joined by a boundary, under "multipart/<subtype>".
 */
package com.lge.android.emailcommon.internet;

import com.lge.android.emailcommon.mail.BodyPart;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MimeMultipart extends Multipart {
    /**
     * Text before the first boundary; set when parsed and written ahead of the parts.
     */
    protected String mPreamble;
    protected String mBoundary;
    protected String mSubType;

    public MimeMultipart() throws MessagingException {
        // The boundary is built from System.nanoTime(), and setSubType then writes it into the
        // content type.
        mBoundary = "--_com.lge.android.email_" + System.nanoTime();
        setSubType("mixed");
    }

    public MimeMultipart(String contentType) throws MessagingException {
        this.mContentType = contentType;
        // The text before ';' is the full type, e.g. "multipart/alternative; boundary=x" gives
        // "multipart/alternative", and the text after the slash, "alternative", becomes the
        // subtype; with no slash the subtype is "mixed".
        mSubType = MimeUtility.getHeaderParameter(contentType, null);
        int slash = mSubType == null ? -1 : mSubType.indexOf('/');
        mSubType = slash < 0 ? "mixed" : mSubType.substring(slash + 1);
        mBoundary = MimeUtility.getHeaderParameter(contentType, "boundary");
        if (mBoundary == null) {
            // Parts cannot be separated without the boundary, so a type lacking one is rejected.
            throw new MessagingException("MultiPart does not contain boundary: " + contentType);
        }
    }

    public void setPreamble(String preamble) {
        this.mPreamble = preamble;
    }


    public void setSubType(String subType) {
        this.mSubType = subType;
        // Rebuilds the type so it always carries the current boundary, e.g. subtype "related"
        // gives "multipart/related; boundary=\"...\"".
        this.mContentType = String.format("multipart/%s; boundary=\"%s\"", subType, mBoundary);
    }

    @Override
    public void addBodyPart(BodyPart part) {
        super.addBodyPart(part);
    }

    public void writeTo(OutputStream out) {
        try {
            StringBuilder sb = new StringBuilder();
            if (mPreamble != null) {
                out.write((mPreamble + "\r\n").getBytes("UTF-8"));
            }
            for (BodyPart part : mParts) {
                // Each part is preceded by "--boundary" and followed by CRLF; the closing
                // "--boundary--" line ends the list.
                out.write(("--" + mBoundary + "\r\n").getBytes("US-ASCII"));
                part.writeTo(out);
                out.write("\r\n".getBytes("US-ASCII"));
            }
            sb.append("--").append(mBoundary).append("--\r\n");
            out.write(sb.toString().getBytes("US-ASCII"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public InputStream getInputStream() {
        return null;
    }
}
