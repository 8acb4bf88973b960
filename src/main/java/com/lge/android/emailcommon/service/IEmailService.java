/*
 * The calls a mail service (IMAP, POP3, the Exchange app) answers. Services run in this process,
 * so the binder hands out the service object itself.
 */
package com.lge.android.emailcommon.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.lge.android.emailcommon.provider.HostAuth;

/**
 * Every method declares RemoteException as binder interfaces do; an object obtained through
 * Stub.asInterface is the Stub itself, so a call on it is a plain Java call on the caller's
 * thread.
 */
public interface IEmailService extends IInterface {
    /**
     * Key under which the Stub registers itself and under which asInterface looks it up; both
     * sides must use the same string.
     */
    String DESCRIPTOR = "com.lge.android.emailcommon.service.IEmailService";

    Bundle validate(HostAuth hostAuth) throws RemoteException;

    Bundle autoDiscover(String userName, String password, String emailAddress) throws RemoteException;

    void loadAttachment(IEmailServiceCallback cb, long attachmentId, boolean background) throws RemoteException;

    void updateFolderList(long accountId) throws RemoteException;

    void setLogging(int on) throws RemoteException;

    int sendMeetingResponse(long messageId, int response) throws RemoteException;

    int createFolder(long accountId, String name, String parentMailboxName) throws RemoteException;

    int deleteFolder(long accountId, String name) throws RemoteException;

    int renameFolder(long accountId, String oldName, String parentMailboxName, String newName) throws RemoteException;

    void deleteAccountPIMData(String emailAddress) throws RemoteException;

    Bundle searchMessages(long accountId, SearchParams params, long destMailboxId) throws RemoteException;

    void sendMailEx(long accountId, long messageId) throws RemoteException;

    Bundle cleanup(long accountId, String registeredDeviceId) throws RemoteException;

    void syncBody(Bundle extras) throws RemoteException;

    void cancelRequestGeneric(Bundle extras) throws RemoteException;

    Bundle getOOF(long accountId, int bodyType) throws RemoteException;

    int setOOF(long accountId, Bundle oofData) throws RemoteException;

    int updateSmsSyncSetting(long accountId, boolean isUpdateToAdd) throws RemoteException;

    void upsyncSmsMail(long accountId, String messageUniqueId) throws RemoteException;

    void updateFoldersToSync(long accountId) throws RemoteException;

    int removeIrmProtection(long accountId, long messageId) throws RemoteException;

    int getIrmTemplateList(long accountId) throws RemoteException;

    void inlineAttachmentDownload(long messageId) throws RemoteException;

    Bundle updateSecurity(long accountId) throws RemoteException;

    /**
     * Implementations extend Stub; it defines no onTransact, so the only way to reach an
     * implementation is the local-interface lookup in asInterface.
     */
    abstract class Stub extends Binder implements IEmailService {
        public Stub() {
            // Registers this object as the local interface for DESCRIPTOR, which is what
            // queryLocalInterface hands back in asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmailService asInterface(IBinder obj) {
            // A null binder yields null rather than throwing.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder from another process or one registered
            // under another descriptor; in those cases, and when the object is not an
            // IEmailService, the result is null, so callers must check it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IEmailService ? (IEmailService) iin : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
