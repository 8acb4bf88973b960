/*
 * Binder callback through which a service reports attachment-loading status. Stub decodes incoming
 * transactions into loadAttachmentStatus calls on the local implementation, and Proxy encodes such
 * calls into one-way transactions on a remote binder. The single call carries two longs followed
 * by three ints, and writer and reader must keep that order.
 */
package com.lge.android.emailcommon.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface for services to report results to the user interface
 *
 */
public interface IEmailServiceCallback extends IInterface {

    /**
     * @param messageId - message used in loadAttachment call
     * @param attachmentId - attachment used in loadAttachment call
     * @param statusCode - status code of the operation
     * @param errorDetail - error detail of the operation
     * @param progress - progress of the operation
     * @throws RemoteException
     */
    public void loadAttachmentStatus(long messageId, long attachmentId, int statusCode,
            int errorDetail, int progress)
            throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class Stub extends Binder implements IEmailServiceCallback {
        /**
         * Must match on both ends; enforceInterface in onTransact refuses parcels stamped with any
         * other token.
         */
        private static final String DESCRIPTOR = "com.lge.android.emailcommon.service.IEmailServiceCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEmailServiceCallback interface, generating a
         * proxy if needed.
         */
        public static IEmailServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process binders that already implement the interface are returned directly, so
            // calls skip parceling; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IEmailServiceCallback) {
                return (IEmailServiceCallback)iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The only call, so it takes the first transaction code.
         */
        static final int TRANSACTION_loadAttachmentStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                final int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_loadAttachmentStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, giving messageId, attachmentId,
                    // statusCode, errorDetail, progress in the order the Proxy wrote them; no
                    // reply is written because the call is one-way.
                    this.loadAttachmentStatus(data.readLong(), data.readLong(), data.readInt(),
                            data.readInt(), data.readInt());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEmailServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void loadAttachmentStatus(long messageId, long attachmentId,
                    int statusCode, int errorDetail, int progress) throws RemoteException
            {
	            // Only a request parcel is needed: with FLAG_ONEWAY and a null reply, transact
	            // returns without waiting, and exceptions thrown by the receiver never reach this
	            // caller.
	            Parcel _data = Parcel.obtain();
	            try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeLong(messageId);
		            _data.writeLong(attachmentId);
		            _data.writeInt(statusCode);
		            _data.writeInt(errorDetail);
		            _data.writeInt(progress);
		            mRemote.transact(Stub.TRANSACTION_loadAttachmentStatus, _data, null,
		                    IBinder.FLAG_ONEWAY);
	            } finally {
		            // Recycled in finally so the pooled parcel is returned even if transact
		            // throws.
		            _data.recycle();
	            }
	        }

		}
    }
}
