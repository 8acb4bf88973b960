/*
 * Tags for TrafficStats.setThreadStatsTag: the account id in the low bits, the kind of traffic
 * (sync or attachment download) in the high bits.
 */
package com.lge.android.emailcommon;

import android.content.Context;

import com.lge.android.emailcommon.provider.Account;

public class TrafficFlags {
    private static final int TRAFFIC_ACCOUNT_MASK = 0x0000FFFF;
    public static final int DATA_EMAIL = 0x00010000;
    public static final int TRAFFIC_SYNC = 0x00100000;
    public static final int TRAFFIC_ATTACHMENT = 0x00200000;

    private static int getAccountFlags(Account account) {
        return (int) account.mId & TRAFFIC_ACCOUNT_MASK;
    }

    public static int getSyncFlags(Context context, Account account) {
        return getAccountFlags(account) | DATA_EMAIL | TRAFFIC_SYNC;
    }

    public static int getAttachmentFlags(Context context, Account account) {
        return getAccountFlags(account) | DATA_EMAIL | TRAFFIC_ATTACHMENT;
    }
}
