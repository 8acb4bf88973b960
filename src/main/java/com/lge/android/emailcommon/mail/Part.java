/*
 * A MIME entity: headers and a body. Messages and body parts are parts; a part can sit in a
 * FetchProfile to ask for its body.
 */
package com.lge.android.emailcommon.mail;

import java.io.IOException;
import java.io.OutputStream;

public interface Part extends Fetchable {
    void addHeader(String name, String value) throws MessagingException;

    void removeHeader(String name) throws MessagingException;

    void setHeader(String name, String value) throws MessagingException;

    Body getBody() throws MessagingException;

    String getContentType() throws MessagingException;

    String getDisposition() throws MessagingException;

    String getContentId() throws MessagingException;

    String[] getHeader(String name) throws MessagingException;

    int getSize() throws MessagingException;

    boolean isMimeType(String mimeType) throws MessagingException;

    String getMimeType() throws MessagingException;

    void setBody(Body body) throws MessagingException;

    void writeTo(OutputStream out) throws IOException, MessagingException;
}
