/*
 * Size buckets for sorting or filtering messages by size, each pairing a stable index with its
 * label resource. The index follows declaration order, from largest (0) to smallest (6).
 */
package com.lge.email.util;

import com.lge.email.R;

public enum ECompareSize {
    SIZE_MORETHAN_FIVE_MB(0, R.string.sp_more_than_5MB_NORMAL),

    SIZE_ONE_MB_TO_FIVE_MB(1, R.string.sp_size_1MB_5MB_NORMAL),

    SIZE_FIVE_HUNDRED_KB_TO_ONE_MB(2, R.string.sp_size_500KB_1MB_NORMAL),

    SIZE_HUNDRED_KB_TO_FIVE_HUNDRED_KB(3, R.string.sp_size_100KB_500KB_NORMAL),

    SIZE_FIFTY_KB_TO_HUNDRED_KB(4, R.string.sp_size_50KB_100KB_NORMAL),

    SIZE_TEN_KB_TO_FIFTY_KB(5, R.string.sp_size_10KB_50KB_NORMAL),

    SIZE_LESSTHAN_TEN_KB(6, R.string.sp_size_LESS_10KB_NORMAL);

    private int mIndex = 0;
    private int mResId = 0;

    ECompareSize(int index, int resId) {
        this.mIndex = index;
        this.mResId = resId;
    }

    /**
     * Maps a stored index back to its label resource id.
     */
    public static int getResIdByIndex(int index) {
        int nRetResId = 0;
        if (index == SIZE_MORETHAN_FIVE_MB.getIndex()) {
            nRetResId = SIZE_MORETHAN_FIVE_MB.getResId();
        } else if (index == SIZE_ONE_MB_TO_FIVE_MB.getIndex()) {
            nRetResId = SIZE_ONE_MB_TO_FIVE_MB.getResId();
        } else if (index == SIZE_FIVE_HUNDRED_KB_TO_ONE_MB.getIndex()) {
            nRetResId = SIZE_FIVE_HUNDRED_KB_TO_ONE_MB.getResId();
        } else if (index == SIZE_HUNDRED_KB_TO_FIVE_HUNDRED_KB.getIndex()) {
            nRetResId = SIZE_HUNDRED_KB_TO_FIVE_HUNDRED_KB.getResId();
        } else if (index == SIZE_FIFTY_KB_TO_HUNDRED_KB.getIndex()) {
            nRetResId = SIZE_FIFTY_KB_TO_HUNDRED_KB.getResId();
        } else if (index == SIZE_TEN_KB_TO_FIFTY_KB.getIndex()) {
            nRetResId = SIZE_TEN_KB_TO_FIFTY_KB.getResId();
        } else {
            // Any index other than 0..5, including negatives, yields the under-10KB label.
            nRetResId = SIZE_LESSTHAN_TEN_KB.getResId();
        }

        return nRetResId;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getResId() {
        return mResId;
    }
};
