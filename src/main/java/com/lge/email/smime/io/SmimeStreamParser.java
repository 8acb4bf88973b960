/*
 * The MIME parser for decrypted or verified S/MIME content: the mime4j stream parser over the
 * input with its line ends made CRLF.
 */
package com.lge.email.smime.io;

import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.EOLConvertingInputStream;
import org.apache.james.mime4j.MimeStreamParser;

public class SmimeStreamParser extends MimeStreamParser {
    @Override
    public void parse(InputStream in) throws IOException {
        super.parse(new EOLConvertingInputStream(in));
    }
}
