/*
 * Converts the stored ints 0 to 2 into image display options through a static lookup map, and
 * returns null for other ints.
 */
package com.lge.email.data;

import java.util.HashMap;
import java.util.Map;

/*
 * ShowImageOptionType for check show image option.
 */
public enum ShowImageOptionType {
    ALWAYS_HIDE(0), MAILS_FROM_VIP(1), ALWAYS_SHOW(2);
    private static Map<Integer, ShowImageOptionType> sEnumSet = new HashMap<>();
    static {
        for (ShowImageOptionType option : ShowImageOptionType.values()) {
            sEnumSet.put(option.index, option);
        }
    }

    private final int index;

    ShowImageOptionType(int index) {
        this.index = index;
    }

    public static ShowImageOptionType indexToEnum(int index) {
        return sEnumSet.get(index);
    }

    /**
     * Maps a two-state setting onto the three options: true gives ALWAYS_SHOW and false gives
     * ALWAYS_HIDE, so MAILS_FROM_VIP is never produced here.
     */
    public static ShowImageOptionType booleanToEnum(boolean value) {
        return value ? ShowImageOptionType.ALWAYS_SHOW
                : ShowImageOptionType.ALWAYS_HIDE;
    }
}
