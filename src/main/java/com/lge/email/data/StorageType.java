/*
 * Maps the ints 0 and 1 to internal memory or SD card storage through a lookup map filled in the
 * static block. indexToEnumType returns null for any other int.
 */
package com.lge.email.data;

import java.util.HashMap;
import java.util.Map;

public enum StorageType {
    INTERNAL_MEMORY(0), EXTERNAL_SD_CARD(1);

    private static Map<Integer, StorageType> sEnumSet = new HashMap<>();
    static {
        for (StorageType type : StorageType.values()) {
            sEnumSet.put(type.index, type);
        }
    }
    private final int index;

    StorageType(int index) {
        this.index = index;
    }

    public static StorageType indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

}
