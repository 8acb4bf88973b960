/*
 * Maps the stored ints 0, 1 and 2 to the screen shown after deleting an email, using a map filled
 * once in the static block. indexToEnumType returns null for any other int.
 */
package com.lge.email.data;

import java.util.HashMap;
import java.util.Map;

public enum ScreenAfterDeletingType {
    PREVIOUS_EMAIL(0), NEXT_EMAIL(1), EMAIL_LIST(2);
    private static Map<Integer, ScreenAfterDeletingType> sEnumSet = new HashMap<>();
    static {
        for (ScreenAfterDeletingType type : ScreenAfterDeletingType.values()) {
            sEnumSet.put(type.index, type);
        }
    }
    private final int index;

    ScreenAfterDeletingType(int index) {
        this.index = index;
    }

    public static ScreenAfterDeletingType indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

}
