/*
 * Defines a Binder interface for account operations together with both ends of the IPC. Stub
 * receives transactions and dispatches them to the local implementation, while Proxy turns calls
 * on a remote IBinder into transactions. Each method has its own transaction code, and Proxy must
 * write the interface token and then the arguments in exactly the order and types that Stub reads
 * them.
 */
package com.lge.android.emailcommon.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for account related service calls
 */
public interface IAccountService extends IInterface {
    /**
    * Checks whether the account with the given address may sync in the roaming area
    * @param address account address
    * @return true if sync is allowed
    * @throws RemoteException
    */
    public boolean canSyncRoamingArea(String address) throws RemoteException;
    /**
     * Returns nothing, yet the proxy still waits for a reply, so an exception raised by the
     * implementation comes back through readException.
     */
    public void deactivateAccount(int[] accountArray) throws RemoteException;

    /**
     * Local-interface implementation
     */
	public abstract class Stub extends Binder implements IAccountService {
        /**
         * Written by the Proxy and checked by enforceInterface; both ends must use the same string
         * or every call is rejected.
         */
        private static final String DESCRIPTOR
                = "com.lge.android.emailcommon.service.IAccountService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAccountService interface,
         * generating a proxy if needed.
         */
        public static IAccountService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder living in this process that already implements the interface is returned as
            // is, skipping marshalling; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAccountService) {
                return (IAccountService)iin;
            }
            return new Proxy(obj);
        }

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; renumbering breaks calls from a peer
		 * using the old numbers.
		 */
		static final int TRANSACTION_canSyncRoamingArea = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_deactivateAccount = IBinder.FIRST_CALL_TRANSACTION + 1;

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
		    throws RemoteException
		{
		    switch (code)
		    {
		    case INTERFACE_TRANSACTION:
		    {
		        reply.writeString(DESCRIPTOR);
		        return true;
		    }
		    case TRANSACTION_canSyncRoamingArea:
		    {
		        // Rejects a parcel whose interface token differs from DESCRIPTOR before any
		        // argument is read.
		        data.enforceInterface(DESCRIPTOR);
                boolean _result = this.canSyncRoamingArea(data.readString());
		        reply.writeNoException();
		        // The boolean travels as an int, 1 or 0; the Proxy maps any non-zero value back to
		        // true.
		        reply.writeInt((_result)?(1):(0));
		        return true;
		    }
            case TRANSACTION_deactivateAccount:
            {
                data.enforceInterface(DESCRIPTOR);
                this.deactivateAccount(data.createIntArray());
                reply.writeNoException();
                return true;
            }
		    }
		    // Codes not handled above fall through to Binder's default handling.
		    return super.onTransact(code, data, reply, flags);
		}

        private static class Proxy implements IAccountService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
	            mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean canSyncRoamingArea(String address) throws RemoteException
            {
	            // Pooled parcels are recycled in finally, so they are returned even when transact
	            // or readException throws.
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            boolean _result;
	            try {
		            _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
		            mRemote.transact(Stub.TRANSACTION_canSyncRoamingArea, _data, _reply, 0);
		            // Must come before reading the result, because the Stub writes the
		            // no-exception header ahead of the value.
		            _reply.readException();
		            _result = 0 != _reply.readInt();
	            } finally {
		            _reply.recycle();
		            _data.recycle();
	            }
	            return _result;
            }
            public void deactivateAccount(int[] accountArray) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(accountArray);
                    mRemote.transact(Stub.TRANSACTION_deactivateAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
