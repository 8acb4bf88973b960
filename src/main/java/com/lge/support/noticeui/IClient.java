/*
 * Binder interface through which a remote side reports the outcome of a permission request back to
 * a client. IClientStub receives transactions and dispatches codes 1 and 2 to onPermissionGranted
 * and onPermissionDenied; IClientProxy sends those same codes from the caller's side, so the
 * numbers and the interface token must stay identical in both halves.
 */
package com.lge.support.noticeui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClient extends IInterface {
    void onPermissionGranted() throws RemoteException;
    void onPermissionDenied() throws RemoteException;
    
    public static abstract class IClientStub extends Binder implements IClient {
        /**
         * Returns null for a null binder; uses the binder's local IClient when queryLocalInterface
         * yields one, otherwise wraps it in a proxy that marshals each call.
         */
        public static IClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(IClient.class.getName());
            
            if (iface != null && iface instanceof IClient) {
                return (IClient)iface;
            } else {
                return new IClient.IClientStub.IClientProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface name, the same
                // string the proxy writes as its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(IClient.class.getName());
                    return true;
                }
                
                case 1: {
                    // Rejects the call unless the parcel starts with the IClient token the proxy
                    // wrote; writeNoException then tells the proxy's readException that the call
                    // succeeded.
                    data.enforceInterface(IClient.class.getName());
                    
                    this.onPermissionGranted();
                    reply.writeNoException();
                    return true;
                }
                
                case 2: {
                    data.enforceInterface(IClient.class.getName());
                    
                    this.onPermissionDenied();
                    reply.writeNoException();
                    return true;
                }
            }
            
            // Codes other than 1, 2 and the descriptor query go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class IClientProxy implements IClient {

            private IBinder remote;
            
            IClientProxy(IBinder obj) {
                remote = obj;
            }
            
            @Override
            public IBinder asBinder() {
                return remote;
            }
            

            @Override
            public void onPermissionGranted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(IClient.class.getName());
                    
                    // Flag 0 makes the call synchronous, so it waits for the reply; readException
                    // rethrows any exception reported by the other side.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    
                } finally {
                    // Both parcels are returned to the pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPermissionDenied() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(IClient.class.getName());
                    
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
        }

    } 
}
