/*
 * Lists the new-mail vibration choices with indices 0 to 2, plus a static map for turning a stored
 * index back into a constant.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum NewMailNotiVibrateType {
    Always(0), VibrateOnlyMode(1), Never(2);
    private final int mIndex;

    private NewMailNotiVibrateType(int index) {
        this.mIndex = index;
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, NewMailNotiVibrateType> sEnumSet = new HashMap<Integer, NewMailNotiVibrateType>();

    static {
        for (NewMailNotiVibrateType enumType : NewMailNotiVibrateType.values()) {
            sEnumSet.put(enumType.getIndex(), enumType);
        }
    }

    /**
     * Returns null for an index outside 0 to 2, because the map has no entry for it.
     */
    public static NewMailNotiVibrateType indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

    public int getIndex() {
        return mIndex;
    }
}
