/*
 * The incoming server of an account. IMAP and POP3 accounts get ImapStore/Pop3Store, which speak
 * to the server through JavaMail; any other protocol (Exchange) gets this class, which hands the
 * account calls to the Exchange app's mail service.
 */
package com.lge.android.email.mail;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.lge.android.email.mail.internet.AuthenticationCache;
import com.lge.android.email.mail.store.ImapStore;
import com.lge.android.email.mail.store.Pop3Store;
import com.lge.android.email.service.EmailServiceUtils;
import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.CertificateValidationException;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.service.EmailServiceProxy;

import java.net.SocketTimeoutException;
import java.util.Properties;

import javax.mail.Session;
import javax.net.ssl.SSLException;

public class Store {
    /** HostAuth flag: use STARTTLS when the server offers it, else stay plain. */
    public static final int FLAG_TLS_IF_OFFERED = 0x20;

    protected final Context mContext;
    protected final Account mAccount;
    protected final HostAuth mHostAuth;

    protected Store(Account account, Context context) {
        mContext = context;
        mAccount = account;
        mHostAuth = account.getOrCreateHostAuthRecv(context);
    }

    public static Store getInstance(Account account, Context context) throws MessagingException {
        if (account == null) {
            return null;
        }
        String protocol = account.getOrCreateHostAuthRecv(context).mProtocol;
        if ("imap".equals(protocol)) {
            return new ImapStore(account, context);
        } else if ("pop3".equals(protocol)) {
            return Pop3Store.newInstance(account, context);
        }
        return new Store(account, context);
    }

    public Folder getFolder(String name) {
        return null;
    }

    /** Connects and logs in once; the bundle holds validate_result_code (-1 when fine). */
    public Bundle checkSettings() throws MessagingException {
        try {
            return service().validate(mHostAuth);
        } catch (RemoteException e) {
            throw new MessagingException(1, e.toString());
        }
    }

    /** Result bundle of a check for the JavaMail stores. */
    protected static Bundle checkResult(MessagingException e) {
        Bundle b = new Bundle();
        b.putInt(EmailServiceProxy.VALIDATE_BUNDLE_RESULT_CODE, e == null ? -1 : e.getExceptionType());
        if (e != null) {
            b.putString(EmailServiceProxy.VALIDATE_BUNDLE_ERROR_MESSAGE, e.getMessage());
        }
        return b;
    }

    private EmailServiceProxy service() {
        return EmailServiceUtils.getService(mContext, mHostAuth.mProtocol);
    }

    public Bundle autoDiscover(Context context, String userName, String password, String emailAddress) {
        try {
            return service().autoDiscover(userName, password, emailAddress);
        } catch (RemoteException e) {
            return null;
        }
    }

    public Bundle cleanup(long accountId, String registeredDeviceId) {
        try {
            return service().cleanup(accountId, registeredDeviceId);
        } catch (RemoteException e) {
            return null;
        }
    }

    public Bundle getOOF(long accountId, int bodyType) {
        try {
            return service().getOOF(accountId, bodyType);
        } catch (RemoteException e) {
            return null;
        }
    }

    public int setOOF(long accountId, Bundle oofData) {
        try {
            return service().setOOF(accountId, oofData);
        } catch (RemoteException e) {
            return 0;
        }
    }

    public int updateSmsSyncSetting(long accountId, boolean isUpdateToAdd) {
        try {
            return service().updateSmsSyncSetting(accountId, isUpdateToAdd);
        } catch (RemoteException e) {
            return 0;
        }
    }

    public int removeIrmProtection(int accountId, int messageId) {
        return service().removeIrmProtection(accountId, messageId);
    }

    public int getIrmTemplateList(int accountId) {
        return service().getIrmTemplateList(accountId);
    }

    /** Depth of a folder path: top-level folders are at Mailbox.BASE_MAILBOX_LEVEL ("A" is 1, "A/B" 2). */
    public static int getLevelForMailbox(String path, char delimiter) {
        int level = Mailbox.BASE_MAILBOX_LEVEL;
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == delimiter) {
                level++;
            }
        }
        return level;
    }

    /** Fills a mailbox row for a server folder path. */
    public static void updateMailbox(Mailbox mailbox, long accountId, String path, char delimiter,
            boolean selectable, int type) {
        mailbox.mAccountKey = accountId;
        mailbox.mDelimiter = delimiter;
        int last = path.lastIndexOf(delimiter);
        mailbox.mDisplayName = last < 0 ? path : path.substring(last + 1);
        mailbox.mServerId = path;
        mailbox.mParentServerId = last < 0 ? null : path.substring(0, last);
        mailbox.mLevel = getLevelForMailbox(path, delimiter);
        mailbox.mType = type;
        if (!selectable) {
            mailbox.mFolderStatus |= Mailbox.FLAG_FOLDER_STATUS_NOSELECT;
        }
    }

    /** The JavaMail protocol name for a HostAuth: with SSL "imaps"/"pop3s"/"smtps". */
    public static String wireProtocol(String protocol, HostAuth hostAuth) {
        return (hostAuth.mFlags & HostAuth.FLAG_SSL) != 0 ? protocol + "s" : protocol;
    }

    /** A JavaMail session for the server: STARTTLS, trust-all and OAuth from the HostAuth flags. */
    public static Session createSession(String protocol, HostAuth hostAuth) {
        String p = "mail." + wireProtocol(protocol, hostAuth) + ".";
        Properties props = new Properties();
        props.put(p + "connectiontimeout", "30000");
        props.put(p + "timeout", "60000");
        int flags = hostAuth.mFlags;
        if ((flags & (HostAuth.FLAG_TLS | FLAG_TLS_IF_OFFERED)) != 0) {
            props.put(p + "starttls.enable", "true");
            props.put(p + "starttls.required", String.valueOf((flags & HostAuth.FLAG_TLS) != 0));
        }
        if ((flags & HostAuth.FLAG_TRUST_ALL) != 0) {
            props.put(p + "ssl.trust", "*");
            props.put(p + "ssl.checkserveridentity", "false");
        }
        if (isOAuth(hostAuth)) {
            props.put(p + "auth.mechanisms", "XOAUTH2");
        }
        props.put(p + "auth", String.valueOf(hostAuth.mLogin != null));
        return Session.getInstance(props);
    }

    /** The password to log in with: the account's OAuth access token or the stored password. */
    public static String loginSecret(Context context, Account account, HostAuth hostAuth)
            throws MessagingException {
        if (isOAuth(hostAuth)) {
            return AuthenticationCache.getInstance().retrieveAccessToken(context, account);
        }
        return hostAuth.getClearPassword();
    }

    /** OAuth accounts are those whose HostAuth has a Credential (saved, or set up for a check). */
    static boolean isOAuth(HostAuth hostAuth) {
        return (hostAuth.mFlags & HostAuth.FLAG_OAUTH) != 0 || hostAuth.mCredentialKey > 0
                || hostAuth.mCredential != null;
    }

    /** JavaMail's failure as the library's: authentication 5, certificate 10, timeout 18, else 1. */
    public static MessagingException wrap(Exception e) {
        if (e instanceof MessagingException) {
            return (MessagingException) e;
        }
        if (e instanceof javax.mail.AuthenticationFailedException) {
            return new AuthenticationFailedException(e.getMessage(), e);
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SSLException) {
                return new CertificateValidationException(t.getMessage(), e);
            }
            if (t instanceof SocketTimeoutException) {
                return new MessagingException(18, t.getMessage(), e);
            }
        }
        return new MessagingException(1, e.getMessage(), e);
    }
}
