/*
 * Maps stored integer indexes to mail retrieval intervals, and turns each interval into a
 * localized label and a length in milliseconds. The static block fills an index-to-constant map
 * once, and indexToEnumType reads that map. toString(Context) picks a string resource and
 * toMilliSeconds computes the interval length.
 */
package com.lge.email.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lge.email.R;

import java.util.HashMap;
import java.util.Map;

public enum RetrievalFrequency {
    /**
     * Indexes run 0 to 9 in declaration order, with FreQuency_Init set apart at 99. These ints are
     * the keys of sEnumSet, so changing one changes what indexToEnumType returns for a stored
     * value.
     */
    Frequency_Arrived(0), Frequency_None(1), FreQuency_5Mins(2), FreQuency_10Mins(3), FreQuency_15Mins(
            4), FreQuency_30Mins(5), FreQuency_60Mins(6), FreQuency_2Hours(7), FreQuency_4Hours(8), FreQuency_8Hours(
            9), FreQuency_Init(99);

    private final int mIndex;

    RetrievalFrequency(int mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * Filled in the static block, which runs after all constants exist. It uses boxed Integer keys
     * in a HashMap, and the lint hint to use a SparseArray is suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, RetrievalFrequency> sEnumSet = new HashMap<>();
    static {
        for (RetrievalFrequency type : RetrievalFrequency.values()) {
            sEnumSet.put(type.getIndex(), type);
        }
    }

    /**
     * Returns null for any index not declared above, such as 10 or -1, so callers must handle a
     * missing mapping.
     */
    public static RetrievalFrequency indexToEnumType(int index) {
        return sEnumSet.get(index);
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * FreQuency_Init has no case, so it leaves the switch with str still at its initial value.
     */
    public String toString(Context context) {
        String str = "";
        switch (this) {
            case Frequency_Arrived:
                str = context
                        .getString(R.string.sync_eas_as_new_emails_arrive);
                break;
            case Frequency_None:
                str = context.getString(R.string.sp_STR_MANUAL_NORMAL);

                break;
            case FreQuency_5Mins:

                str = context
                        .getString(R.string.sp_sp_set_friquency_NORMAL_5min);
                break;
            case FreQuency_10Mins:

                str = context
                        .getString(R.string.sp_sp_set_friquency_NORMAL_10min);
                break;
            case FreQuency_15Mins:
                str = context
                        .getString(R.string.sp_sp_set_friquency_NORMAL_15min);
                break;
            case FreQuency_30Mins:

                str = context
                        .getString(R.string.sp_sp_set_friquency_NORMAL_30min);
                break;
            case FreQuency_60Mins:
                str = context.getString(R.string.sp_retrieve_interval_1h_SHORT);
                break;
            case FreQuency_2Hours:
                str = context.getString(R.string.sp_retrieve_interval_2h_SHORT);
                break;
            case FreQuency_4Hours:
                str = context.getString(R.string.sp_retrieve_interval_4h_SHORT);
                break;
            case FreQuency_8Hours:
                str = context.getString(R.string.sp_retrieve_interval_8h_SHORT);
                break;

        }
        return str;
    }

    /**
     * Frequency_Arrived, Frequency_None and FreQuency_Init have no case and return 0. The others
     * compute minutes × 60 × 1000, e.g. 15 minutes gives 15 × 60 × 1000 = 900000.
     */
    public long toMilliSeconds() {
        long milli = 0;
        switch (this) {
            case FreQuency_5Mins:
                // The L suffix makes the final multiplication long. The largest case, 8 × 60 × 60
                // × 1000 = 28800000, is the upper bound of the result.
                milli = 5 * 60 * 1000L;
                break;
            case FreQuency_10Mins:
                milli = 10 * 60 * 1000L;
                break;
            case FreQuency_15Mins:
                milli = 15 * 60 * 1000L;
                break;
            case FreQuency_30Mins:
                milli = 30 * 60 * 1000L;
                break;
            case FreQuency_60Mins:
                milli = 60 * 60 * 1000L;
                break;
            case FreQuency_2Hours:
                milli = 2 * 60 * 60 * 1000L;
                break;
            case FreQuency_4Hours:
                milli = 4 * 60 * 60 * 1000L;
                break;
            case FreQuency_8Hours:
                milli = 8 * 60 * 60 * 1000L;
                break;
        }
        return milli;
    }

}
