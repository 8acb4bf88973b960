/*
 * Maps the delete-from-server setting between enum constants and stored integer codes. A static
 * block fills a lookup map once, when the class loads, so fromValue can reverse getValue.
 */
package com.lge.email;

import java.util.HashMap;
import java.util.Map;

public enum DeleteFromServerType {
    Never(0),
    WhenIDeleteFromTrash(1);

    private final int value;

    private static Map<Integer, DeleteFromServerType> valueMap = new HashMap<Integer, DeleteFromServerType>();

    static {
        DeleteFromServerType[] arr = DeleteFromServerType.values();
        for (DeleteFromServerType value : arr) {
            valueMap.put(value.value, value);
        }
    }

    private DeleteFromServerType(int value) {
        this.value = value;
    }

    /**
     * Returns null for a code with no constant, e.g. 2.
     */
    public static DeleteFromServerType fromValue(int value) {
        return valueMap.get(value);
    }

    public int getValue() {
        return this.value;
    }

    /** Position in the settings list of delete choices (Never first). */
    public int getIndex() {
        return ordinal();
    }
}
