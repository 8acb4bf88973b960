/*
 * Hand-written Binder interface for the search call, laid out like an AIDL-generated one. Stub is
 * the service side: onTransact reads the search text, calls SearchGAL and writes the typed result
 * list. Proxy is the client side: it writes the text under the same descriptor and reads the list
 * back with GalResultData.CREATOR. asInterface returns the local object when caller and service
 * share a process, and a Proxy otherwise.
 */
package com.lge.email.jni.eas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IExchangeInterfaceService extends IInterface {
	public static abstract class Stub extends Binder implements IExchangeInterfaceService {
		private static final String DESCRIPTOR = "com.lge.email.jni.eas.IExchangeInterfaceService";
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static IExchangeInterfaceService asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IExchangeInterfaceService) {
				return (IExchangeInterfaceService) iin;
			}
			return new Proxy(obj);
		}
		
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
		
		static final int TRANSACTION_SearchGAL = (IBinder.FIRST_CALL_TRANSACTION);
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				case TRANSACTION_SearchGAL:
					// Throws SecurityException if the caller's interface token does not match the
					// descriptor.
					data.enforceInterface(DESCRIPTOR);
                    String searchStr = data.readString();
                    List<GalResultData> dataRet = this.SearchGAL( searchStr );
                    reply.writeNoException();
                    // writeTypedList writes a length of -1 for a null list, and the proxy reads
                    // that back as null.
                    reply.writeTypedList(dataRet);
                    return true;
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
			}
			
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IExchangeInterfaceService {
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}
			
			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public List<GalResultData> SearchGAL(String searchStr)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<GalResultData> _resultString;
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(searchStr);
					// Flag 0 makes the call two-way, so this blocks until the service's polling
					// search returns.
					mRemote.transact(Stub.TRANSACTION_SearchGAL, _data, _reply, 0);
					_reply.readException();
					_resultString = _reply.createTypedArrayList(GalResultData.CREATOR);
				} finally {
					// Both parcels go back to the pool even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _resultString;
			}
			
		}
	}
	public List<GalResultData> SearchGAL(String searchStr) throws RemoteException;
}
