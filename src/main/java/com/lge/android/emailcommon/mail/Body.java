/*
 * Defines the two ways a message body hands over its content: as a stream the caller reads, or
 * copied into a stream the caller supplies. Only reading declares MessagingException.
 */
package com.lge.android.emailcommon.mail;

import java.io.InputStream;
import java.io.OutputStream;

public interface Body {
    /**
     * Returns an input stream that contains the message body's data.
     *
     * @return The input stream containing the body's data.
     * @throws MessagingException
     */
    public InputStream getInputStream() throws MessagingException;

    /**
     * Writes the message body's data to the given output stream.
     *
     * @param out The output stream to write the body's data to.
     */
    public void writeTo(OutputStream out);
}
