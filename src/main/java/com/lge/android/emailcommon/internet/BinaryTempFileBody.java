/*
 * Keeps a message body's bytes in a temp file instead of memory. getOutputStream creates a new
 * temp file and returns a stream to fill it, or setFile points the body at an existing path.
 * getInputStream and writeTo then read that file back. Both delete the file once reading finishes,
 * so the body can normally be read only once. mFile is the state all methods share.
 */
package com.lge.android.emailcommon.internet;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.lge.android.emailcommon.TempDirectory;
import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * A Body that is backed by a temp file. The Body exposes a getOutputStream method that allows the
 * user to write to a temp file. After the write the body is available via getInputStream.
 */
public class BinaryTempFileBody implements Body {
	
    private File mFile;
    
    public void setFile(String strFullPath) {
    	mFile = new File(strFullPath);
    }
    
    public OutputStream getOutputStream() throws IOException {
    	
        // Each call makes a new file and replaces mFile, so the previous file is no longer
        // referenced by this body; deleteOnExit is only a backstop if no reader deletes it.
        mFile = File.createTempFile("body", null, TempDirectory
                .getTempDirectory());
        mFile.deleteOnExit();
        return new FileOutputStream(mFile);
    }

    public InputStream getInputStream() throws MessagingException {
        try {
            // A missing or already deleted file raises an IOException here, which is wrapped as a
            // MessagingException.
            return new BinaryTempFileBodyInputStream(new FileInputStream(mFile));
        } catch (IOException ioe) {
            throw new MessagingException("Unable to open body", ioe);
        }
    }
        
    /**
     * Deletes the backing temp file once the stream is closed.
     */
    class BinaryTempFileBodyInputStream extends FilterInputStream {
        
        public BinaryTempFileBodyInputStream(InputStream in) {
            super(in);
        }

        @Override
        public void close() throws IOException {
            super.close();
            // Deletes whatever mFile refers to at close time.
            BinaryTempFileBody.this.mFile.delete();
        }
    }

    public void writeTo(OutputStream out) {
        try {
            InputStream in = getInputStream();
            // NO_CLOSE keeps the caller's stream open when base64Out is closed, and CRLF breaks
            // encoded lines with CR LF; closing base64Out is still needed to flush the final
            // partial group and padding.
            try {
                Base64OutputStream base64Out = new Base64OutputStream(out, Base64.CRLF | Base64.NO_CLOSE);
                IOUtils.copy(in, base64Out);
                base64Out.close();
            } finally {
                IOUtils.closeQuietly(in);
            }
            mFile.delete();
        } catch (Throwable t) {
            // Any failure, including a checked IOException or MessagingException, propagates
            // unchanged even though writeTo declares no exceptions.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
