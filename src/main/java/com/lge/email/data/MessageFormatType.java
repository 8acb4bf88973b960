/*
 * Maps the body formats PlainText and Html to indices 0 and 1, with a static lookup that returns
 * null for any other index.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum MessageFormatType {
    PlainText(0), Html(1);
    private final int mIndex;

    private MessageFormatType(int index) {
        this.mIndex = index;
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, MessageFormatType> sEnumSet = new HashMap<Integer, MessageFormatType>();

    static {
        // Runs once, after the constants exist, and fills the map keyed by each constant's index.
        for (MessageFormatType enumType : MessageFormatType.values()) {
            sEnumSet.put(enumType.getIndex(), enumType);
        }
    }

    public static MessageFormatType indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean adjustPolicyToUIList() {
        switch (this) {
        case PlainText:
            return true;

        default:
            return false;
        }
    }

    /**
     * True only when this is Html and the filter is PlainText; a null filter or any other pairing
     * gives false.
     */
    public boolean comparePolicyVal(MessageFormatType filter) {
        if (filter != null) {
            if ((filter == PlainText) && (this == Html)) {
                return true;
            }
        }

        return false;
    }
}
