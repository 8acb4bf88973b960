/*
 * Drops every byte written and only counts them, so it can measure how large some output would be.
 */
package com.lge.android.emailcommon.utility;

import java.io.OutputStream;

/**
 * OutputStream which simply counts how many bytes were written to it.
 */
public class CountingOutputStream extends OutputStream {
    private long mCount;

    public long getCount() {
        return mCount;
    }

    /**
     * The inherited array writes call this once per byte, so they are counted as well.
     */
    @Override
    public void write(int oneByte) {
        ++mCount;
    }
}
