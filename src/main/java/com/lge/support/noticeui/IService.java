/*
 * Binder interface through which a client asks a permission service for the permission list, the
 * activity that requests them, a UI-provider Bundle and whether disclosure UI is needed before
 * binding. IServiceStub unmarshals transaction codes 1 to 4 into the four methods and
 * IServiceProxy marshals the same codes on the caller's side. Both halves must agree on each code
 * and on the exact order of values in every reply: the exception header first, then the payload.
 */
package com.lge.support.noticeui;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IService extends IInterface {
    List<String> getPermissions() throws RemoteException;
    ComponentName getRequestPermissionActivityName() throws RemoteException;
    Bundle getUiProviderAsBundle() throws RemoteException;
    boolean isNeedToShowDisclosureUIForBindService() throws RemoteException;
    
    public static abstract class IServiceStub extends Binder implements IService {
        /**
         * A null binder yields null; a binder whose queryLocalInterface returns an IService is
         * used directly, and any other binder is wrapped in a proxy that sends transactions.
         */
        public static IService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            
            IInterface iface = obj.queryLocalInterface(IService.class.getName());
            
            if (iface != null && iface instanceof IService) {
                return (IService)iface;
            } else {
                return new IService.IServiceStub.IServiceProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies to the framework's descriptor query with the interface name, the same
                // string the proxy writes as its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(IService.class.getName());
                    return true;
                }
                
                case 4: {
                    data.enforceInterface(IService.class.getName());
                    
                    // The boolean travels as an int, 1 for true and 0 for false; the proxy reads
                    // any non-zero value as true.
                    boolean needToShowDisclosureUIForBindService = this.isNeedToShowDisclosureUIForBindService();
                    reply.writeNoException();
                    reply.writeInt(needToShowDisclosureUIForBindService ? 1 : 0);
                    
                    return true;
                }
                
                case 3: {
                    data.enforceInterface(IService.class.getName());
                    
                    Bundle builder = this.getUiProviderAsBundle();
                    // The header must come before the payload because the proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    
                    // A presence flag comes before nullable objects: a null Bundle is sent as the
                    // single int 0, which the proxy turns back into null without reading further;
                    // otherwise 1 is followed by the Bundle's own parcel data.
                    if (builder != null) {
                        reply.writeInt(1);
                        builder.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    
                    return true;
                }
                
                case 2: {
                    data.enforceInterface(IService.class.getName());
                    
                    ComponentName name = this.getRequestPermissionActivityName();
                    reply.writeNoException();
                    
                    // Same presence-flag layout as the Bundle reply: 0 alone for null, or 1
                    // followed by the ComponentName's fields.
                    if (name != null) {
                        reply.writeInt(1);
                        name.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    
                    return true;
                }
                
                case 1: {
                    data.enforceInterface(IService.class.getName());

                    List<String> permissions = this.getPermissions();
                    reply.writeNoException();
                    // The list is written in Parcel's length-prefixed string-list format, which
                    // the proxy reads back with createStringArrayList.
                    reply.writeStringList(permissions);
                    
                    return true;
                }
                
                
            }
            // Codes other than 1 to 4 and the descriptor query fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class IServiceProxy implements IService {

            private IBinder remote;
            
            IServiceProxy(IBinder obj) {
                remote = obj;
            }
            
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<String> getPermissions() throws RemoteException {
                Parcel data  = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> permissions = null;
                
                try {
                    data.writeInterfaceToken(IService.class.getName());
                    
                    // Flag 0 makes a blocking call that waits for the reply; readException
                    // rethrows any exception the service reported before the list is read.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    
                    permissions = reply.createStringArrayList();
                    
                } finally {
                    // Both parcels go back to the pool in finally, even when the transaction or
                    // the read throws.
                    reply.recycle();
                    data.recycle();
                }
                
                return permissions;

            }

            @Override
            public ComponentName getRequestPermissionActivityName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ComponentName componentName = null;
                
                try {
                    data.writeInterfaceToken(IService.class.getName());
                    
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    
                    // Reads the presence flag first; only a non-zero flag means ComponentName data
                    // follows, so a flag of 0 returns null.
                    componentName = (reply.readInt() != 0) ? ComponentName.CREATOR.createFromParcel(reply) : null;
                    
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                
                return componentName;
                
            }

            @Override
            public Bundle getUiProviderAsBundle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle bundle = null;
                
                try {
                    data.writeInterfaceToken(IService.class.getName());
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    
                    // Mirrors the stub's Bundle layout: flag 1 leads CREATOR to read the Bundle,
                    // and flag 0 gives null.
                    bundle = (reply.readInt() != 0) ? Bundle.CREATOR.createFromParcel(reply) : null;
                    
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                
                return bundle;
            }

            @Override
            public boolean isNeedToShowDisclosureUIForBindService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isNeedToShowDisclosureUIForBindService = false;
                
                try {
                    data.writeInterfaceToken(IService.class.getName());
                    
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    
                    // Any non-zero int counts as true, so the stub's 1 becomes true and its 0
                    // becomes false.
                    isNeedToShowDisclosureUIForBindService = (reply.readInt() != 0);
                    
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                
                return isNeedToShowDisclosureUIForBindService;
                
            }
            
        }
    }

}
