/*
 * Static facade that forwards IRM data queries to one registered Creatable and returns its Cursor
 * unchanged. setCreator must be called first; otherwise each method throws IllegalStateException.
 */
package com.lge.email.controller.cursor;

import android.database.Cursor;

/**
 * This class is used to create a {@link Cursor} object for
 * {@link IIrmController} class.
 */
public class IrmCursorFactory {

    /**
     * Class for the internal usage.
     *
     * @hide
     */
    public interface Creatable {
        /**
         * The keys differ in type across the three queries: a long message id, an int account id
         * and a String template id.
         */
        public Cursor createMessageIRMDataByMsgId(long messageId);
        public Cursor createAccountIRMTemplateByAccountID(int accountId);
        public Cursor createAccountIRMTemplateById(String templateID);
    }

    /**
     * Shared, process-wide creator; null until one is registered.
     */
    private static Creatable sCreator;

    /**
     * Sets the {@link Creatable} object
     *
     * @param creator {@link Creatable} object
     */
    public static void setCreator(Creatable creator) {
        sCreator = creator;
    }

    public static Cursor createMessageIRMDataByMsgId(long messageId) {
        // Without braces the guard covers only the throw, so the return below runs whenever a
        // creator is set.
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createMessageIRMDataByMsgId(messageId);
    }

    public static Cursor createAccountIRMTemplateByAccountID(int accountId) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAccountIRMTemplateByAccountID(accountId);
    }

    public static Cursor createAccountIRMTemplateById(String templateID) {
        if(sCreator == null)
            throw new IllegalStateException();

        return sCreator.createAccountIRMTemplateById(templateID);
    }
}
