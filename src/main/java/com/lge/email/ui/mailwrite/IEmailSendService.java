/*
 * Defines a Binder IPC interface with three calls, each taking an optional Bundle and returning an
 * int, plus the Stub and Proxy pair that carries them across processes. A client gets an instance
 * from asInterface: in the same process it is the Stub subclass itself; otherwise it is a Proxy
 * that writes the interface token, a null flag and the Bundle into a Parcel and calls transact. On
 * the service side, Stub.onTransact checks the token, rebuilds the Bundle, dispatches to the
 * abstract method and writes a no-exception marker and the int result back. The parcel layout
 * written by Proxy and read by onTransact must stay in the same order.
 */
package com.lge.email.ui.mailwrite;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEmailSendService extends IInterface {
    int forwardEmail(Bundle args) throws RemoteException;

    int replyEmail(Bundle args) throws RemoteException;

    int sendEmail(Bundle args) throws RemoteException;

    public abstract class Stub extends Binder implements IEmailSendService {
        /**
         * Written by every Proxy call and checked by enforceInterface; both sides must use the
         * same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.lge.email.ui.mailwrite.IEmailSendService";
        /**
         * onTransact and Proxy use the literals 1, 2 and 3 rather than these constants, so a
         * change here alone has no effect; both places must be edited together.
         */
        static final int TRANSACTION_forwardEmail = 3;
        static final int TRANSACTION_replyEmail = 2;
        static final int TRANSACTION_sendEmail = 1;

        public Stub() {
            // Registers this object as the local implementation, which is what lets
            // queryLocalInterface find it in asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmailSendService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local implementation is returned directly and skips parceling; any other binder is
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IEmailSendService)) {
                return new Proxy(obj);
            }
            return (IEmailSendService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result = true;
            // A zero flag leaves _arg0 null, so implementations must accept a null Bundle.
            Bundle _arg0 = null;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    int sendResult = sendEmail(_arg0);
                    reply.writeNoException();
                    reply.writeInt(sendResult);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    int replyResult = replyEmail(_arg0);
                    reply.writeNoException();
                    reply.writeInt(replyResult);
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    int forwardResult = forwardEmail(_arg0);
                    reply.writeNoException();
                    reply.writeInt(forwardResult);
                    break;
                // Answers with the descriptor string and, unlike the other codes, checks no
                // interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return _result;
        }

        private static class Proxy implements IEmailSendService {
            /**
             * With flags 0, transact on this binder blocks until the service replies.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public int sendEmail(Bundle emailInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // 1 marks a present Bundle and 0 a null one, matching the readInt check in
                    // onTransact.
                    if (emailInfo != null) {
                        _data.writeInt(1);
                        emailInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 1 must match the sendEmail case in onTransact; readException rethrows
                    // any exception the service reported, before the int is read.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int replyEmail(Bundle originalEmailInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (originalEmailInfo != null) {
                        _data.writeInt(1);
                        originalEmailInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 routes to replyEmail on the service side.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int forwardEmail(Bundle originalEmailInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (originalEmailInfo != null) {
                        _data.writeInt(1);
                        originalEmailInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 3 routes to forwardEmail on the service side.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
