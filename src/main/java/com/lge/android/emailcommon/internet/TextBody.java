/*
 * Holds a message body as a string and gives it out either base64-encoded for output or as raw
 * UTF-8 bytes for reading.
 */
package com.lge.android.emailcommon.internet;

import android.util.Base64;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.Body;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class TextBody implements Body {
    /*package*/ String mBody;

    public TextBody(String body) {
        mBody = body;
    }

    /**
     * Writes the UTF-8 bytes base64-encoded with CRLF line breaks; any failure, even a checked
     * IOException from out, is rethrown unchanged through sneakyThrow since the method declares
     * none.
     */
    public void writeTo(OutputStream out) {
        try {
            out.write(Base64.encode(mBody.getBytes("UTF-8"), Base64.CRLF));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getText() {
        return mBody;
    }

    /**
     * Returns the unencoded UTF-8 bytes, unlike writeTo, or null if UTF-8 encoding fails.
     */
    public InputStream getInputStream() {
        ByteArrayInputStream in = null;
        try {
            byte[] encoded = mBody.getBytes("UTF-8");
            in = new ByteArrayInputStream(encoded);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(LogUtils.TAG, "UnsupportedEncodingException while"
                    + " [making the ByteArrayInputStream of body]", e);
        }
        return in;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original checked exception escapes as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
