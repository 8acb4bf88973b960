/*
 * An account's outgoing SMTP server through JavaMail's SMTP transport (plain, SSL or STARTTLS per
 * the HostAuth flags; OAuth accounts log in with XOAUTH2). Sends a stored message as its
 * Rfc2046Output form (signed/encrypted by the app's Rfc2046OutputWriter when it is S/MIME) to the
 * To, Cc and Bcc addresses.
 */
package com.lge.android.email.mail;

import android.content.Context;

import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;

import com.lge.smime.Rfc2046OutputWriter;
import com.sun.mail.smtp.SMTPTransport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * One instance per send job. open() connects, sendMessage() may be called more than once and
 * reconnects when needed, and close() releases the connection. mTransport is null before open and
 * after close.
 */
public class Sender {
    private final Context mContext;
    private final Account mAccount;
    private final HostAuth mHostAuth;
    private final Session mSession;
    private SMTPTransport mTransport;

    /**
     * The send HostAuth and the JavaMail session are fixed at construction, so changed server
     * settings need a new Sender.
     */
    private Sender(Context context, Account account) {
        mContext = context;
        mAccount = account;
        mHostAuth = account.getOrCreateHostAuthSend(context);
        mSession = Store.createSession("smtp", mHostAuth);
    }

    /**
     * Returns a new Sender on each call. Instances share nothing.
     */
    public static Sender getInstance(Context context, Account account) {
        return new Sender(context, account);
    }

    public void open() throws MessagingException {
        try {
            mTransport = (SMTPTransport) mSession.getTransport(Store.wireProtocol("smtp", mHostAuth));
            // With no login the password argument is null, which matches the session's auth
            // property being false. No password lookup or token refresh happens in that case.
            mTransport.connect(mHostAuth.mAddress, mHostAuth.mPort, mHostAuth.mLogin,
                    mHostAuth.mLogin == null ? null
                            : Store.loginSecret(mContext, mAccount, mHostAuth));
        } catch (javax.mail.MessagingException e) {
            throw Store.wrap(e);
        }
    }

    /** The SIZE the server announced in EHLO, 0 when none (or not open). */
    public long getSMTPSendSizeLimit() {
        // A SIZE keyword with no number, or with a value that does not parse, also gives 0.
        // Example: a SIZE parameter of "35882577" gives 35882577.
        String size = mTransport == null ? null : mTransport.getExtensionParameter("SIZE");
        try {
            return size == null ? 0 : Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sends the stored message; opens the connection when needed. */
    public void sendMessage(long messageId) throws MessagingException {
        EmailContent.Message message = EmailContent.Message.restoreMessageWithId(mContext, messageId);
        if (message == null) {
            throw new MessagingException(28, "message " + messageId + " not found");
        }
        ArrayList<InternetAddress> to = new ArrayList<InternetAddress>();
        // The envelope recipients are the To, Cc and Bcc lists, in that order. A single malformed
        // address fails the whole send before the message is written or a connection is made.
        for (String list : new String[] { message.mTo, message.mCc, message.mBcc }) {
            for (Address a : Address.unpack(list)) {
                try {
                    to.add(new InternetAddress(a.getAddress()));
                } catch (javax.mail.internet.AddressException e) {
                    throw new MessagingException(0, "bad address " + a.getAddress());
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The message is written completely into memory and parsed back into a JavaMail
            // MimeMessage, so the whole message, attachments included, is held in memory during
            // the send.
            Rfc2046OutputWriter.writeMessage(mContext, message, out, false, false, null);
            MimeMessage mime = new MimeMessage(mSession, new ByteArrayInputStream(out.toByteArray()));
            // Connecting lazily here lets callers skip open(). A connection that dropped between
            // two messages is reopened.
            if (mTransport == null || !mTransport.isConnected()) {
                open();
            }
            mTransport.sendMessage(mime, to.toArray(new InternetAddress[0]));
        } catch (javax.mail.MessagingException e) {
            throw Store.wrap(e);
        } catch (IOException e) {
            throw new MessagingException(1, e.toString(), e);
        }
    }

    public void close() {
        try {
            if (mTransport != null) {
                mTransport.close();
            }
        } catch (javax.mail.MessagingException e) {
            // closing is best effort
        }
        // Cleared even when closing fails, so the next send reconnects.
        mTransport = null;
    }
}
