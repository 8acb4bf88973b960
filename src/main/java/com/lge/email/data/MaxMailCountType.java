/*
 * Enumerates the maximum mail-count settings, each tied to its count, with a static map from a
 * count back to its constant. comparePolicyVal and adjustPolicyToUIList let callers test a value
 * against a policy limit.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum MaxMailCountType {
    MAX_EMAIL_LIST_0(0), MAX_EMAIL_LIST_20(20), MAX_EMAIL_LIST_40(40), MAX_EMAIL_LIST_60(60), MAX_EMAIL_LIST_80(80), MAX_EMAIL_LIST_100(100), MAX_EMAIL_LIST_200(200), MAX_EMAIL_LIST_500(500), MAX_EMAIL_LIST_1000(1000);

    private final int mIndex;

    private MaxMailCountType(int index) {
        this.mIndex = index;
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, MaxMailCountType> sEnumSet = new HashMap<Integer, MaxMailCountType>();

    static {
        for (MaxMailCountType enumType : MaxMailCountType.values()) {
            sEnumSet.put(enumType.getIndex(), enumType);
        }
    }

    /**
     * Returns null for a count that has no constant, such as 50.
     */
    public static MaxMailCountType indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isValid() {
        return this != MAX_EMAIL_LIST_0;
    }

    /**
     * True only when the filter is a nonzero limit and this count exceeds it: 200 against 100
     * gives true, while 200 against 0 gives false. A null filter throws.
     */
    public boolean comparePolicyVal(MaxMailCountType filter) {
        if (filter.isValid() && (this.getIndex() > filter.getIndex())) {
            return true;
        }

        return false;
    }

    public boolean adjustPolicyToUIList() {
        switch (this) {
        case MAX_EMAIL_LIST_0:
        case MAX_EMAIL_LIST_1000:
            return false;

        default:
            return true;
        }
    }
}
