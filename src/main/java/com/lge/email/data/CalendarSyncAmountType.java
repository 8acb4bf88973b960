/*
 * Maps sync-window choices to integer codes through a static map filled once from values(). The
 * other methods compare those codes to decide whether a new policy narrows the current one and
 * whether a value suits the selectable list.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum CalendarSyncAmountType {
    RETRIEVE_DATE_ALL(0), RETRIEVE_DATE_2WEEK(4), RETRIEVE_DATE_1MONTH(5), RETRIEVE_DATE_3MONTH(6), RETRIEVE_DATE_6MONTH(
            7), RETRIEVE_DATE_INIT(255);

    private final int mIndex;

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, CalendarSyncAmountType> mEnumSet = new HashMap<Integer, CalendarSyncAmountType>();

    static {
        CalendarSyncAmountType[] values = CalendarSyncAmountType.values();
        for (CalendarSyncAmountType value : values) {
            mEnumSet.put(value.mIndex, value);
        }
    }

    private CalendarSyncAmountType(final int index) {
        mIndex = index;
    }

    /**
     * Returns null for a code with no constant, such as 1.
     */
    public static CalendarSyncAmountType indexToEnumType(int index) {
        return mEnumSet.get(index);
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Every code is unique and mapped, so this is false only for RETRIEVE_DATE_INIT.
     */
    public boolean isValid() {
        if (this == RETRIEVE_DATE_INIT) {
            return false;
        }
        return mEnumSet.containsValue(this);
    }

    /**
     * True only when both values are valid, newPolicy is not RETRIEVE_DATE_ALL, and this is either
     * RETRIEVE_DATE_ALL or has a larger code. For example, RETRIEVE_DATE_6MONTH (7) against
     * RETRIEVE_DATE_1MONTH (5) gives true, and RETRIEVE_DATE_2WEEK (4) against
     * RETRIEVE_DATE_3MONTH (6) gives false.
     */
    public boolean comparePolicyVal(CalendarSyncAmountType newPolicy) {
        boolean isNumericRange = false;

        if (isValid() && newPolicy.isValid()) {
            if (newPolicy == RETRIEVE_DATE_ALL) {
            } else if (this != RETRIEVE_DATE_ALL
                    && this.getIndex() > newPolicy.getIndex()) {
                isNumericRange = true;
            } else if (this == RETRIEVE_DATE_ALL) {
                isNumericRange = true;
            }
        }
        return isNumericRange;
    }

    /**
     * True only for the four bounded periods.
     */
    public boolean adjustPolicyToUIList() {
        boolean isNumericRange = true;
        if (!isValid()) {
            isNumericRange = false;
        } else if (this == RETRIEVE_DATE_ALL) {
            isNumericRange = false;
        }
        return isNumericRange;
    }
}
