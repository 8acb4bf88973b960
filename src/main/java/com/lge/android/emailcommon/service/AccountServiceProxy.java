/*
 * Forwards account requests to a bound account service. Each public method wraps one
 * IAccountService call in a ProxyTask and hands it to setTask under the method's name. Those tasks
 * use the mService interface that onConnected fills in. Only canSyncRoamingArea waits for its task
 * and reads the answer back through the shared mReturn field.
 */
package com.lge.android.emailcommon.service;

import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;

public class AccountServiceProxy extends ServiceProxy implements IAccountService
{
	/**
	 * Color.parseColor turns the six-digit hex string into a packed ARGB int with full alpha,
	 * since no alpha digits are given.
	 */
	public static final int DEFAULT_ACCOUNT_COLOR = Color.parseColor("#87038F");
	
    private IAccountService mService = null;

    /**
     * Holds the boxed result written by a task's run method, and is read only after
     * waitForCompletion returns.
     */
    private Object mReturn;

    public AccountServiceProxy (Context _context)
    {
        super(_context, getIntentForEmailPackage(_context, "ACCOUNT_INTENT"));
    }

    @Override
    public void onConnected (IBinder _iService)
    {
        mService = IAccountService.Stub.asInterface(_iService);
    }

    @Override
    public IBinder asBinder ()
    {
        return null;
    }

    /**
     * Returns without waiting for the task, and its onRequestFail is empty, so the caller learns
     * nothing of a failed request.
     */
    public void deactivateAccount (final int[] _accountList)
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.deactivateAccount(_accountList);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "deactivateAccount");
    }

    public boolean canSyncRoamingArea (final String _emailAddress)
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
            	mReturn = mService.canSyncRoamingArea(_emailAddress);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "canSyncRoamingArea");

        waitForCompletion();

        // A null result is reported as false; otherwise the Boolean stored by run is unboxed.
        if ( mReturn == null )
            return false;
        else
            return ((Boolean)mReturn).booleanValue();
    }

}
