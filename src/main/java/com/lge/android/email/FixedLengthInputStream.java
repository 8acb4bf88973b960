/*
 * Limits reads from a wrapped stream to a fixed number of bytes. mCount tracks the bytes handed
 * out, and every read path checks it against mLength. Once the two meet, reads return -1 without
 * touching the wrapped stream.
 */
package com.lge.android.email;

import java.io.IOException;
import java.io.InputStream;

/**
 * The {@code FixedLengthInputStream} wraps an existing {@link InputStream} and
 * allows to read only a specified amount of bytes from it.
 *
 * <ul>
 * <li>
 * no support for {@link #mark(int)} and {@link #reset()}
 * </li>
 * <li>
 * {@link #read(byte[], int, int)} calls
 * {@link InputStream#read(byte[], int, int) mIn.read(buffer, offset, count)}
 * where count is the desired number of bytes maxed to the maximum amount of
 * bytes left to read from this stream.
 * </li>
 * </ul>
 */
public class FixedLengthInputStream extends InputStream {
    private final InputStream mIn;
    private final int mLength;
    /**
     * Counts the bytes consumed so far and is compared against mLength on every read.
     */
    private int mCount;

    public FixedLengthInputStream(InputStream in, int length) {
        mIn = in;
        mLength = length;
    }

    @Override
    public int available() {
        // Reports the bytes still allowed by the limit, not what the wrapped stream can deliver
        // without blocking; with length 10 after 4 bytes read it returns 6.
        return mLength - mCount;
    }

    @Override
    public int read() throws IOException {
        if (mCount < mLength) {
            mCount++;
            return mIn.read();
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (mCount < mLength) {
            // Clamping the request keeps the wrapped stream from being read past the limit: with
            // length 10, mCount 8 and a request for 5, only 2 bytes are asked for.
            int maxLength = mLength - mCount;
            length = Math.min(maxLength, length);

            int bytesRead = mIn.read(buffer, offset, length);
            // A -1 from the wrapped stream leaves mCount unchanged and is passed on as
            // end-of-stream.
            if (bytesRead != -1) {
                mCount += bytesRead;
                return bytesRead;
            }
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public int getLength() {
        return mLength;
    }

    @Override
    public String toString() {
        return String.format("FixedLengthInputStream(in=%s, length=%d)", mIn.toString(), mLength);
    }
}
