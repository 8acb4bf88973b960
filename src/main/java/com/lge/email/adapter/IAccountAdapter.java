/*
 * Declares account operations by id or by name: removing an account, looking up an id, and
 * counting the stored accounts.
 */
package com.lge.email.adapter;

import com.lge.email.data.MSRETURN;

public interface IAccountAdapter {
    /**
     * Removes account onwed by account db.
     */
    public MSRETURN remove(long accountId);

    /**
     * Retrive id which include name.
     */
    public int getId(String name);

    /**
     * Fetchs count of account at database
     */
    public int getCount();
}
