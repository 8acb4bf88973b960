/*
 * Static facade that hands out account-list Cursors by delegating to a single Creatable registered
 * through setCreator. Every create method checks that shared creator first, so setCreator must run
 * before any query; otherwise the call fails with IllegalStateException. The factory builds no
 * queries of its own.
 */
package com.lge.email.controller.cursor;

import android.database.Cursor;

/**
 * This class is used to create a {@link Cursor} object for
 * {@link IAccountController} class.
 */
public class AccountCursorFactory {

    /**
     * Class for the internal usage.
     *
     * @hide
     */
    public interface Creatable {
        Cursor createAccountList();
        Cursor createAccountListUncompleteList();
        Cursor createVIPAccountList();
    }

    /**
     * Shared by every caller in the process and null until setCreator runs; setting null again
     * makes every create method throw once more.
     */
    private static Creatable sCreator;

    /**
     * Sets the {@link Creatable} object
     * @param creator {@link Creatable} object
     */
    public static void setCreator(Creatable creator) {
        sCreator = creator;
    }


    public static Cursor createAccountList() {
        if (sCreator == null) {
            throw new IllegalStateException();
        }

        return sCreator.createAccountList();
    }

    public static Cursor createAccountListUncompleteList() {
        if (sCreator == null) {
            throw new IllegalStateException();
        }

        return sCreator.createAccountListUncompleteList();
    }

    public static Cursor createVIPAccountList() {
        if (sCreator == null) {
            throw new IllegalStateException();
        }

        return sCreator.createVIPAccountList();
    }
}
