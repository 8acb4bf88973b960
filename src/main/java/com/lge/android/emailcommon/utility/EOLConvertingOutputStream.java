/*
 * Wraps another stream and writes a CR before any LF that does not already follow a CR, so bare LF
 * line ends become CRLF.
 */
package com.lge.android.emailcommon.utility;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * FilterOutputStream which converts LF's to CR + LF.
 */
public class EOLConvertingOutputStream extends FilterOutputStream {

    int lastChar;

    public EOLConvertingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Checking lastChar keeps an existing CRLF from turning into CR CR LF.
        if (oneByte == '\n' && lastChar != '\r') {
            super.write('\r');
        }
        super.write(oneByte);
        lastChar = oneByte;
    }

    @Override
    public void flush() throws IOException {
        // A trailing CR gets an LF added at flush, completing it as CRLF; updating lastChar means
        // a second flush adds nothing.
        if (lastChar == '\r') {
            super.write('\n');
            lastChar = '\n';
        }
        super.flush();
    }
}
