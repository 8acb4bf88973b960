/*
 * Gathers email constants under one interface, using nested interfaces as named groups and a fixed
 * table of account colors built from hex strings when the interface is first initialized.
 */
package com.lge.emailcommon.data;

import android.graphics.Color;

public interface EmailConstants {

    /**
     * Like the other nested interfaces here, this one declares no members and only provides a
     * named scope under EmailConstants.
     */
    public static interface AccountType {
    }

    public static interface AuthenticationType {
    }

    public static interface SyncMailType {
    }

    public static interface SmtpSenderEncodingType {
    }

    public static interface DeleteFromServerType {
    }

    public static interface MaxMailCountType {
    }

    public static interface EmailRetrieveDate {
    }

    public static interface EmailRetrieveType {
    }

    /**
     * Holds 25 ARGB ints, valid at indexes 0 to 24, in the order written. Color.parseColor turns
     * each "#rrggbb" string into an opaque color when the interface is initialized.
     */
    public static final int accountColors[] = {
        Color.parseColor("#d7e000"), Color.parseColor("#067100"),
        Color.parseColor("#00a0c2"), Color.parseColor("#5b6770"),
        Color.parseColor("#4baaff"), Color.parseColor("#0036d8"),
        Color.parseColor("#8501bb"), Color.parseColor("#db80ff"),
        Color.parseColor("#d4008d"), Color.parseColor("#a0a0a0"),
        Color.parseColor("#af7d4b"), Color.parseColor("#d20111"),
        Color.parseColor("#ff7d7d"), Color.parseColor("#ff4f00"),
        Color.parseColor("#ffe700"), Color.parseColor("#aeb900"),
        Color.parseColor("#038961"), Color.parseColor("#2670ec"),
        Color.parseColor("#431cca"), Color.parseColor("#b041dd"),
        Color.parseColor("#d840c6"), Color.parseColor("#c13f2e"),
        Color.parseColor("#e93f47"), Color.parseColor("#ff663f"),
        Color.parseColor("#ff9b00")
    };

    /**
     * Declares no members here and only groups names under EmailConstants, the same as the groups
     * after the color table.
     */
    public static interface BodyPart {
    }

    public static interface AttachmentStatus {
    }

    public static interface WriteType {
    }

    public static interface MsgPriority {
    }

    public static interface BundleKey {
    }

    public static interface Smime {
    }

    public static interface MessageStatus {
    }

    public static interface MeetingRequest {
    }

    public static interface SupportFeature {
    }
    public static interface FolderMangementEventType {
    }

    public static interface SysProperty {
    }
}
