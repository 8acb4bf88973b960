/*
 * Maps the ints 0 and 1 to the roaming sync choice through a map filled in the static block.
 * getIndex returns the stored int, and indexToEnum returns null for any int not declared.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum WhenRoamingType {
    SyncManually(0), UseCurrentSettings(1);
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, WhenRoamingType> sEnumSet = new HashMap<>();
    static {
        for (WhenRoamingType type : WhenRoamingType.values()) {
            sEnumSet.put(type.getIndex(), type);
        }
    }
    private final int mIndex;

    WhenRoamingType(int mIndex) {
        this.mIndex = mIndex;
    }

    public static WhenRoamingType indexToEnum(int index) {
        return sEnumSet.get(index);
    }

    public int getIndex() {
        return mIndex;
    }
}
