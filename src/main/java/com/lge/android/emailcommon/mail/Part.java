/*
 * A MIME entity: headers and a body. Messages and body parts are parts; a part can sit in a
 * FetchProfile to ask for its body.
 */
package com.lge.android.emailcommon.mail;

import java.io.OutputStream;

public interface Part extends Fetchable {
    void addHeader(String name, String value) throws MessagingException;

    void removeHeader(String name) throws MessagingException;

    void setHeader(String name, String value) throws MessagingException;

    Body getBody();

    String getContentType();

    String getDisposition() throws MessagingException;

    String getContentId() throws MessagingException;

    String[] getHeader(String name);

    int getSize() throws MessagingException;

    boolean isMimeType(String mimeType);

    String getMimeType();

    void setBody(Body body);

    /** Writes headers and body; a failure of the stream is thrown unchecked. */
    void writeTo(OutputStream out);
}
