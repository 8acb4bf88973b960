/*
 * Forwards S/MIME message-info queries to one registered Creatable and returns its Cursor
 * unchanged. setCreator must run before the query, or the query throws IllegalStateException.
 */
package com.lge.email.controller.cursor;

import android.database.Cursor;

/**
 * This class is used to create a {@link Cursor} for
 * SMIME messages.
 *
 */
public class SmimeCursorFactory {
    /**
     * Class for the internal usage.
     *
     * @hide
     */
    public interface Creatable {
        public Cursor createMessageSmimeInfoByMsgId(String[] projection,
                long messageId);
    }

    //Creator for creation of cursor.
    private static Creatable sCreator;

    /**
     * Sets the {@link Creatable} object
     *
     * @param creator {@link Creatable} object
     */
    public static void setCreator(Creatable creator) {
        sCreator = creator;
    }

    /**
     * Gets SMIME data for message.
     * @param projection columns to return
     * @param messageId message id
     * @return cursor object.
     */
    public static Cursor createMessageSmimeInfoByMsgId(String[] projection,
            long messageId) {
        // The brace-less guard covers only the throw; the projection and message id reach the
        // creator exactly as given.
        if(sCreator == null)
            throw new IllegalStateException();
        return sCreator.createMessageSmimeInfoByMsgId(projection, messageId);
    }
}
