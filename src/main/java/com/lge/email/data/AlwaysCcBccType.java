/*
 * Converts between the stored int for the always-Cc/Bcc setting and an enum value: each constant
 * holds its index, and a static map filled from values() answers indexToEnumType.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum AlwaysCcBccType {
    Off(0),
    Cc(1),
    Bcc(2);

    private final int mIndex;

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, AlwaysCcBccType> sEnumSet = new HashMap<Integer, AlwaysCcBccType>();

    static {
        AlwaysCcBccType[] typeArray = values();
        for (AlwaysCcBccType item : typeArray) {
            sEnumSet.put(item.mIndex, item);
        }
    }

    private AlwaysCcBccType(int index) {
        this.mIndex = index;

    }

    /**
     * Returns null for any index other than 0, 1 or 2.
     */
    public static AlwaysCcBccType indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

    public int getIndex() {
        return this.mIndex;
    }
}
