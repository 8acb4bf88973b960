/*
 * Lists three combined read states whose int codes go to native code through swigValue and come
 * back through swigToEnum.
 */
package com.lge.email.jni.polaris;

public enum MSEMAIL_COMBINED_STATUS {
    eEMAIL_COMBINED_STATUS_NONE,
    eEMAIL_COMBINED_STATUS_READ,
    eEMAIL_COMBINED_STATUS_UNREAD;

    public final int swigValue() {
        return swigValue;
    }

    /**
     * Tries the code as an array index first, then scans all constants. The constants get 0, 1 and
     * 2, so 2 returns eEMAIL_COMBINED_STATUS_UNREAD directly, while -1 or 3 misses both and throws
     * IllegalArgumentException.
     */
    public static MSEMAIL_COMBINED_STATUS swigToEnum(int swigValue) {
        MSEMAIL_COMBINED_STATUS[] swigValues = MSEMAIL_COMBINED_STATUS.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0
                && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (MSEMAIL_COMBINED_STATUS swigEnum : swigValues)
            if (swigEnum.swigValue == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum "
                + MSEMAIL_COMBINED_STATUS.class + " with value "
                + swigValue);
    }

    /**
     * Each constant declared without an argument takes the next counter value, counting from 0.
     */
    private MSEMAIL_COMBINED_STATUS() {
        this.swigValue = SwigNext.next++;
    }

    /**
     * An explicit code resets the counter, so the next implicit constant gets that code plus one.
     */
    private MSEMAIL_COMBINED_STATUS(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private MSEMAIL_COMBINED_STATUS(MSEMAIL_COMBINED_STATUS swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    /**
     * The counter sits in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class SwigNext {
        private static int next = 0;
    }
}
