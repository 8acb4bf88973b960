/*
 * Collects what a fetch should retrieve as an ordered list of Fetchable requests: Item values,
 * Part objects, or FetchPartId wrappers. Each lookup helper scans from the start and returns the
 * first entry of one kind, or null when there is none. Insertion order therefore decides which
 * entry wins when several of a kind are present.
 */
package com.lge.android.emailcommon.mail;

import java.util.ArrayList;

/**
 * FetchProfile is a list of Items and/or well known Parts to be fetched as a group.
 */
public class FetchProfile extends ArrayList<Fetchable> {
    /**
     * Returns the earliest Part in the list. An empty profile, or one holding only Items and
     * FetchPartIds, gives null.
     */
    public Part getFirstPart() {
        for (Fetchable fetchable : this) {
            if (fetchable instanceof Part) {
                return (Part)fetchable;
            }
        }
        return null;
    }

    /**
     * Returns the identifier rather than the wrapper, so a wrapper holding null and an absent
     * wrapper both give null.
     */
    public String getFirstFetchPartId() {
        for (Fetchable fetchable : this) {
            if (fetchable instanceof FetchPartId) {
                return ((FetchPartId)fetchable).getPartId();
            }
        }
        return null;
    }

    /**
     * Items that a profile can ask to fetch
     */
    public static enum Item implements Fetchable {
        FLAGS,
        ENVELOPE,
        STRUCTURE,

        /**
         * Indicates the need to download the entire message in any format necessary.
         */
        BODY_SANE,

        /**
         * Indicates the need to download the entire message.
         */
        BODY,

        /**
         * Indicates the need to fetch the message body with size/safety filter.
         */
        BODY_TRUNCATION,
        /**
         * Indicates the need to fetch part of the message body.
         */
        BODY_EX,
        /**
         * Instructs the implementation to save a copy of the message in MIME format, for
         * debugging, with this operation.
         */
        BODY_SAVE_MIME_FOR_DEBUG,
    }
}
