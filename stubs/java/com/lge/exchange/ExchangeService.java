/*
 * Stand-in for the separate Exchange app (com.lge.exchange): the service the mail program binds
 * through EmailServiceProxy (action ACTION, package PACKAGE) and the mail sync it runs for
 * accounts of type ACCOUNT_TYPE. It implements the program's own IEmailService, keeps the
 * server side in ExchangeServer (plain data, no ActiveSync protocol), writes what it syncs into
 * the program's EmailProvider and answers through EmailServiceStatus ("status_callback"), as the
 * real app does.
 */
package com.lge.exchange;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.mail.PackedString;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountIrmTemplate;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.service.EmailServiceProxy;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.IEmailService;
import com.lge.android.emailcommon.service.IEmailServiceCallback;
import com.lge.android.emailcommon.service.SearchParams;
import com.lge.android.emailcommon.service.SyncMailStatus;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.exchangecommon.provider.EasPolicy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExchangeService extends Service {
    /** The intent the mail program binds with: new Intent(ACTION).setPackage(PACKAGE). */
    public static final String ACTION = "com.lge.exchange.intent.action.EMAIL_SERVICE";
    public static final String PACKAGE = "com.lge.exchange";
    /** The system account type of Exchange accounts. */
    public static final String ACCOUNT_TYPE = "com.android.exchange";

    private static final int OK = -1;
    private static final int IOERROR = 1;
    private static final int SECURITY_POLICIES_REQUIRED = 7;
    private static final int AUTHENTICATION_FAILED = 5;
    private static final int MESSAGE_NOT_FOUND = 28;
    private static final int FATAL_ERROR = 54;
    private static final int FOLDER_ALREADY_EXISTS = 41;
    private static final int FOLDER_NON_EXISTENT = 45;

    private IBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new Stub(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // StartEasManagerService.Boot: nothing runs in the background here.
        return START_NOT_STICKY;
    }

    /** The mail sync the system runs for an Exchange account (its sync adapter's work). */
    public static void performSync(Context context, android.accounts.Account systemAccount, Bundle extras) {
        Account account = accountForAddress(context, systemAccount.name);
        ExchangeServer.User user = account == null ? null : ExchangeServer.findUser(account.mEmailAddress);
        long[] boxIds = Mailbox.getMailboxIdsFromBundle(extras);
        if (boxIds == null) {
            // a sync of the whole account (the system's, when automatic sync is turned on): its inbox
            long inbox = account == null ? Mailbox.NO_MAILBOX
                    : Mailbox.findMailboxOfType(context, account.mId, Mailbox.TYPE_INBOX);
            if (inbox == Mailbox.NO_MAILBOX) {
                return;
            }
            boxIds = new long[] { inbox };
        }
        for (long boxId : boxIds) {
            Mailbox box = Mailbox.restoreMailboxWithId(context, boxId);
            ExchangeServer.Folder folder = (box == null || user == null) ? null : user.folders.get(box.mServerId);
            if (folder == null || user.fatal) {
                EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(context, boxId, EmailServiceStatus.FAIL)
                        .setErrorDetail(folder == null ? IOERROR : FATAL_ERROR).build());
                continue;
            }
            if (extras.getBoolean(Mailbox.SYNC_EXTRA_UPSYNC, false)) {
                upsync(context, account, user, box, folder);
                continue;
            }
            HashMap<Long, Long> added = new HashMap<Long, Long>();
            for (ExchangeServer.Mail mail : new ArrayList<ExchangeServer.Mail>(folder.mails)) {
                if (!mail.synced) {
                    added.put(saveMessage(context, account, box, mail, false), 1L);
                }
            }
            if (!added.isEmpty()) {
                EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(context, boxId,
                        EmailServiceStatus.IN_PROGRESS).setMessageIdsMap(added).build());
            }
            EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(context, boxId,
                    EmailServiceStatus.SUCCESS).build());
        }
    }

    /** Local deletes and moves of synced mails go to the server; so do SMS the program saved as mails. */
    private static void upsync(Context context, Account account, ExchangeServer.User user, Mailbox box,
            ExchangeServer.Folder folder) {
        Cursor sms = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                new String[] { "_id", "fromList", "snippet" }, "mailboxKey=? and syncServerId is null and messageStatus=256",
                new String[] { String.valueOf(box.mId) }, null);
        while (sms != null && sms.moveToNext()) {
            ExchangeServer.Mail mail = user.deliver(folder, sms.getString(1), "", sms.getString(2));
            mail.synced = true;
            user.smsUpsynced.add(mail.serverId);
            ContentValues cv = new ContentValues();
            cv.put("syncServerId", mail.serverId);
            EmailContent.update(context, EmailContent.Message.CONTENT_URI, sms.getLong(0), cv);
        }
        if (sms != null) sms.close();
        for (ExchangeServer.Mail mail : new ArrayList<ExchangeServer.Mail>(folder.mails)) {
            if (!mail.synced) continue;
            Cursor c = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                    new String[] { "mailboxKey" }, "syncServerId=? and accountKey=?",
                    new String[] { mail.serverId, String.valueOf(account.mId) }, null);
            long localBox = -1;
            if (c != null) {
                if (c.moveToFirst()) localBox = c.getLong(0);
                c.close();
            }
            if (localBox == box.mId) continue;
            folder.mails.remove(mail);
            Mailbox target = localBox == -1 ? null : Mailbox.restoreMailboxWithId(context, localBox);
            ExchangeServer.Folder to = target == null ? null : user.folders.get(target.mServerId);
            if (to != null) to.mails.add(mail);
        }
    }

    private static Account accountForAddress(Context context, String address) {
        Cursor c = context.getContentResolver().query(Account.CONTENT_URI, Account.CONTENT_PROJECTION,
                "emailAddress=?", new String[] { address }, null);
        if (c == null) return null;
        try {
            return c.moveToFirst() ? EmailContent.getContent(c, Account.class) : null;
        } finally {
            c.close();
        }
    }

    /** Writes a server mail into the local mailbox and returns the new message id. */
    private static long saveMessage(Context context, Account account, Mailbox box, ExchangeServer.Mail mail,
            boolean searchResult) {
        EmailContent.Message msg = new EmailContent.Message();
        msg.mServerId = mail.serverId;
        msg.mServerTimeStamp = mail.date;
        msg.mTimeStamp = mail.date;
        msg.mSubject = mail.subject;
        msg.mFlagLoaded = 1;
        msg.mMailboxKey = box.mId;
        msg.mAccountKey = account.mId;
        msg.mFrom = Address.pack(Address.parse(mail.from));
        msg.mFromAddress = mail.from;
        msg.mDecodedFrom = mail.from;
        msg.mTo = Address.pack(Address.parse(mail.to));
        msg.mDecodedTo = mail.to;
        msg.mTOCount = 1;
        msg.mSnippet = mail.body.length() > 100 ? mail.body.substring(0, 100) : mail.body;
        msg.mMsgSize = mail.body.length();
        msg.mPlainTextSize = mail.body.length();
        msg.mMeetingRequest = mail.meetingRequest ? 1 : 0;
        // EAS 14 servers give every mail a conversation id; here each mail is a conversation of its own
        msg.mEasConversationId = Long.parseLong(mail.serverId.substring(mail.serverId.indexOf(':') + 1));
        if (mail.meetingRequest) {
            SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("GMT"));
            PackedString.Builder info = new PackedString.Builder();
            info.put("DTSTART", utc.format(new Date(mail.date + 24 * 3600000L)));
            info.put("DTEND", utc.format(new Date(mail.date + 25 * 3600000L)));
            info.put("LOC", mail.location);
            info.put("ORGMAIL", mail.from);
            info.put("UID", mail.serverId);
            info.put("TITLE", mail.subject);
            msg.mMeetingInfo = info.toString();
        }
        if (mail.irmTemplate != null) msg.mMessageStatus |= 0x20; // an IRM-protected mail
        msg.mSearchIsSearchResult = searchResult ? 1 : 0;
        msg.mText = mail.body;
        if (mail.attachment != null) {
            EmailContent.Attachment att = new EmailContent.Attachment();
            att.mFileName = mail.attachmentName;
            att.mMimeType = mail.attachmentMimeType;
            att.mSize = mail.attachment.length;
            att.mLocation = mail.serverId;
            msg.mAttachments = new ArrayList<EmailContent.Attachment>();
            msg.mAttachments.add(att);
            msg.mMsgSize += mail.attachment.length;
        }
        msg.save(context);
        if (mail.irmTemplate != null) {
            ContentValues irm = new ContentValues();
            irm.put("msgID", msg.mId);
            irm.put("TemplateName", mail.irmTemplate);
            irm.put("TemplateDescription", mail.irmTemplate);
            irm.put("AllowStatus", mail.irmRights);
            context.getContentResolver().insert(EmailContent.Message.sCONTENT_URI_MESSAGEIRMDATA, irm);
        }
        if (!searchResult) mail.synced = true;
        return msg.mId;
    }

    /** Makes the account's mailboxes match the server's folders. */
    private static void syncFolders(Context context, Account account, ExchangeServer.User user) {
        List<String> seen = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION,
                "accountKey=?", new String[] { String.valueOf(account.mId) }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Mailbox box = EmailContent.getContent(c, Mailbox.class);
                    ExchangeServer.Folder folder = box.mServerId == null ? null : user.folders.get(box.mServerId);
                    ContentValues cv = new ContentValues();
                    if (folder == null && box.mType >= Mailbox.TYPE_INBOX && box.mType <= Mailbox.TYPE_JUNK) {
                        // a system mailbox the device made itself takes the server folder of its type
                        folder = user.folderOfType(box.mType);
                        if (folder != null && !seen.contains(folder.serverId)) {
                            cv.put("serverId", folder.serverId);
                        } else {
                            folder = null;
                        }
                    }
                    if (folder == null) {
                        // only folders this server made are removed with it
                        if (box.mServerId != null && box.mServerId.matches("\\d+")) {
                            EmailContent.delete(context, Mailbox.CONTENT_URI, box.mId);
                        }
                        continue;
                    }
                    seen.add(folder.serverId);
                    if (!folder.name.equals(box.mDisplayName)) {
                        cv.put("displayName", folder.name);
                    }
                    if (cv.size() > 0) {
                        EmailContent.update(context, Mailbox.CONTENT_URI, box.mId, cv);
                    }
                }
            } finally {
                c.close();
            }
        }
        for (ExchangeServer.Folder folder : user.folders.values()) {
            if (seen.contains(folder.serverId)) continue;
            Mailbox box = new Mailbox();
            box.mDisplayName = folder.name;
            box.mServerId = folder.serverId;
            box.mAccountKey = account.mId;
            box.mType = folder.type;
            box.mParentKey = -1L;
            box.mLevel = Mailbox.BASE_MAILBOX_LEVEL;
            box.mSyncInterval = (folder.type == Mailbox.TYPE_DRAFTS || folder.type == Mailbox.TYPE_OUTBOX) ? -1 : 0;
            box.mFolderStatus = Mailbox.FLAG_HOLDS_MAIL | Mailbox.FLAG_ACCEPTS_MOVED_MAIL;
            box.mSyncEnable = 1;
            box.save(context);
        }
    }

    private static ExchangeServer.Folder findFolder(ExchangeServer.User user, String serverIdOrName) {
        ExchangeServer.Folder f = user.folders.get(serverIdOrName);
        return f != null ? f : user.folderNamed(serverIdOrName);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The binder: the program's IEmailService, answered from ExchangeServer. */
    static class Stub extends IEmailService.Stub {
        private final Context mContext;

        Stub(Context context) {
            mContext = context;
        }

        private Account account(long accountId) {
            return Account.restoreAccountWithId(mContext, accountId);
        }

        private ExchangeServer.User user(long accountId) {
            Account a = account(accountId);
            return a == null ? null : ExchangeServer.findUser(a.mEmailAddress);
        }

        /** -1 when the host and the login/password (or an OAuth token) match the server. */
        private int check(HostAuth hostAuth, String login, String password) {
            String host = ExchangeServer.getHost();
            if (hostAuth != null && host != null && !host.equalsIgnoreCase(hostAuth.mAddress)) {
                return IOERROR;
            }
            ExchangeServer.User u = ExchangeServer.findUser(login);
            if (u == null) return AUTHENTICATION_FAILED;
            // Any non-empty OAuth access token is accepted here once the login names a known user,
            // without checking the token itself, whereas a real Exchange server verifies the token
            // it is given.
            if (hostAuth != null && hostAuth.mCredential != null
                    && hostAuth.mCredential.mAccessToken != null && hostAuth.mCredential.mAccessToken.length() > 0) {
                return OK;
            }
            return u.password.equals(password) ? OK : AUTHENTICATION_FAILED;
        }

        @Override
        public Bundle validate(HostAuth hostAuth) {
            Bundle b = new Bundle();
            b.putInt(EmailServiceProxy.VALIDATE_BUNDLE_RESULT_CODE,
                    check(hostAuth, hostAuth.mLogin, hostAuth.getClearPassword()));
            ExchangeServer.User u = ExchangeServer.findUser(hostAuth.mLogin);
            b.putInt(EmailServiceProxy.VALIDATE_BUNDLE_PROTOCOL_VERSION, u == null ? 3 : u.protocolVersion);
            return b;
        }

        @Override
        public Bundle autoDiscover(String userName, String password, String emailAddress) {
            Bundle b = new Bundle();
            int result = check(null, userName, password);
            // autodiscover reports a failed sign-in as 11
            b.putInt(EmailServiceProxy.AUTO_DISCOVER_BUNDLE_ERROR_CODE, result == AUTHENTICATION_FAILED ? 11 : result);
            if (result == OK) {
                HostAuth hostAuth = new HostAuth();
                hostAuth.mProtocol = "eas";
                hostAuth.mAddress = ExchangeServer.getHost();
                // Port 443 and SSL are fixed values in this stub, and the host is whatever
                // ExchangeServer.reset named; real Autodiscover takes these server settings from
                // the server's Autodiscover response instead.
                hostAuth.mPort = 443;
                hostAuth.mFlags = HostAuth.FLAG_SSL; // the app reads the flags as its secure-connection type
                hostAuth.mLogin = userName;
                hostAuth.mPassword = password;
                b.putParcelable(EmailServiceProxy.AUTO_DISCOVER_BUNDLE_HOST_AUTH, hostAuth);
            }
            return b;
        }

        @Override
        public void updateFolderList(long accountId) {
            Account a = account(accountId);
            ExchangeServer.User u = a == null ? null : ExchangeServer.findUser(a.mEmailAddress);
            if (u == null) {
                EmailServiceStatus.syncFolderStatus(mContext.getContentResolver(), accountId,
                        EmailServiceStatus.FAIL, AUTHENTICATION_FAILED);
                return;
            }
            if (u.policyRequired && !u.provisioned) {
                EmailServiceStatus.syncFolderStatus(mContext.getContentResolver(), accountId,
                        EmailServiceStatus.FAIL, SECURITY_POLICIES_REQUIRED);
                return;
            }
            if (a.mSyncKey == null || a.mSyncKey.length() == 0) {
                // a folder sync from the start (new account, or data the program cleared): the folders synced
                // before go, with their mails, and every mail comes down again
                u.fatal = false;
                mContext.getContentResolver().delete(Mailbox.CONTENT_URI, "accountKey=? and serverId glob '[0-9]*'",
                        new String[] { String.valueOf(accountId) });
                for (ExchangeServer.Folder f : u.folders.values()) {
                    for (ExchangeServer.Mail m : f.mails) m.synced = false;
                }
                ContentValues key = new ContentValues();
                key.put("syncKey", "1");
                EmailContent.update(mContext, Account.CONTENT_URI, accountId, key);
            }
            syncFolders(mContext, a, u);
            if (u.protocolVersion >= 4) {
                // an IRM-capable server: the account's policy row, as the app keeps it after provisioning
                EasPolicy policy = new EasPolicy();
                policy.accountId = (int) accountId;
                policy.version = u.protocolVersion;
                policy.setIrmEnabled(u.protocolVersion);
                mContext.getContentResolver().delete(EasPolicy.CONTENT_URI, "accountId=?", new String[] { String.valueOf(accountId) });
                mContext.getContentResolver().insert(EasPolicy.CONTENT_URI, policy.toContentValues(true));
            }
            EmailServiceStatus.syncFolderStatus(mContext.getContentResolver(), accountId,
                    EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
        }

        @Override
        public void updateFoldersToSync(long accountId) {
        }

        @Override
        public void loadAttachment(IEmailServiceCallback cb, long attachmentId, boolean background)
                throws RemoteException {
            EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(mContext, attachmentId);
            EmailContent.Message msg = att == null ? null
                    : EmailContent.Message.restoreMessageWithId(mContext, att.mMessageKey);
            ExchangeServer.User u = msg == null ? null : user(msg.mAccountKey);
            ExchangeServer.Mail mail = u == null ? null : u.findMail(att.mLocation);
            if (mail == null || mail.attachment == null) {
                cb.loadAttachmentStatus(0L, attachmentId, EmailServiceStatus.FAIL, 0, MESSAGE_NOT_FOUND);
                return;
            }
            cb.loadAttachmentStatus(msg.mId, attachmentId, EmailServiceStatus.IN_PROGRESS, 0, -1);
            AttachmentUtilities.saveAttachment(mContext, new ByteArrayInputStream(mail.attachment), att);
            cb.loadAttachmentStatus(msg.mId, attachmentId, EmailServiceStatus.SUCCESS, 100, -1);
        }

        @Override
        public void syncBody(Bundle extras) {
            // bodies come down whole with the mail sync
            EmailServiceStatus.syncBodyStatus(mContext.getContentResolver(), extras.getLong("message_id"),
                    EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
        }

        @Override
        public void inlineAttachmentDownload(long messageId) {
            EmailServiceStatus.syncInlineStatus(mContext.getContentResolver(), messageId,
                    EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED, null, null);
        }

        @Override
        public void sendMailEx(long accountId, long messageId) {
            EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(mContext, messageId);
            Account a = account(accountId);
            ExchangeServer.User u = a == null ? null : ExchangeServer.findUser(a.mEmailAddress);
            if (msg == null || u == null) {
                EmailServiceStatus.syncSendMailStatus(mContext.getContentResolver(), messageId,
                        EmailServiceStatus.FAIL, msg == null ? MESSAGE_NOT_FOUND : AUTHENTICATION_FAILED);
                return;
            }
            String body = EmailContent.Body.restoreBodyTextWithMessageId(mContext, messageId);
            if (body == null) body = EmailContent.Body.restoreBodyHtmlWithMessageId(mContext, messageId);
            if (body == null) body = "";
            EmailContent.Attachment[] atts = EmailContent.Attachment.restoreAttachmentsWithMessageId(mContext, messageId);
            List<Address> rcpts = new ArrayList<Address>();
            for (String list : new String[] { msg.mTo, msg.mCc, msg.mBcc }) {
                if (list != null) for (Address addr : Address.unpack(list)) rcpts.add(addr);
            }
            // Only recipients who are users of this in-memory server get the mail, in their inbox;
            // other addresses are silently skipped, unlike a real Exchange server, which also
            // passes mail on to outside recipients.
            for (Address r : rcpts) {
                ExchangeServer.User to = ExchangeServer.findUser(r.getAddress());
                if (to != null) attach(to.deliver(to.folderOfType(Mailbox.TYPE_INBOX), u.address, msg.mSubject, body), atts);
            }
            // saved in Sent Items; the local copy moves to the Sent mailbox
            ExchangeServer.Mail sent = u.deliver(u.folderOfType(Mailbox.TYPE_SENT), u.address, msg.mSubject, body);
            attach(sent, atts);
            sent.synced = true;
            Mailbox sentBox = Mailbox.getMailboxForPath(mContext, accountId, sent.serverId.split(":")[0]);
            ContentValues cv = new ContentValues();
            cv.put("syncServerId", sent.serverId);
            if (sentBox.mId > 0) cv.put("mailboxKey", sentBox.mId);
            EmailContent.update(mContext, EmailContent.Message.CONTENT_URI, messageId, cv);
            EmailServiceStatus.syncSendMailStatus(mContext.getContentResolver(), messageId,
                    EmailServiceStatus.SUCCESS, EmailServiceStatus.NOT_USED);
        }

        private void attach(ExchangeServer.Mail mail, EmailContent.Attachment[] atts) {
            if (atts == null) return;
            for (EmailContent.Attachment att : atts) {
                try {
                    String uri = att.getContentUri() != null ? att.getContentUri() : att.getCachedFileUri();
                    // A server Mail holds a single attachment, so each pass overwrites the one
                    // before, and a message sent with several attachments arrives with only the
                    // last one that could be read, unlike Exchange, which keeps them all.
                    mail.attachment = att.mContentBytes != null ? att.mContentBytes
                            : readAll(mContext.getContentResolver().openInputStream(Uri.parse(uri)));
                    mail.attachmentName = att.mFileName;
                    mail.attachmentMimeType = att.mMimeType;
                } catch (Exception e) {
                    // an unreadable attachment is left off
                }
            }
        }

        @Override
        public Bundle searchMessages(long accountId, SearchParams params, long destMailboxId) {
            Bundle b = new Bundle();
            Account a = account(accountId);
            ExchangeServer.User u = a == null ? null : ExchangeServer.findUser(a.mEmailAddress);
            Mailbox dest = Mailbox.restoreMailboxWithId(mContext, destMailboxId);
            if (u == null || dest == null) {
                b.putInt("status", IOERROR);
                return b;
            }
            String filter = params.mFilter == null ? "" : params.mFilter.toLowerCase();
            int found = 0;
            for (ExchangeServer.Folder f : u.folders.values()) {
                for (ExchangeServer.Mail m : f.mails) {
                    if (m.subject.toLowerCase().contains(filter) || m.body.toLowerCase().contains(filter)
                            || m.from.toLowerCase().contains(filter)) {
                        if (found >= params.mOffset && found < params.mOffset + params.mLimit) {
                            saveMessage(mContext, a, dest, m, true);
                        }
                        found++;
                    }
                }
            }
            b.putInt("status", OK);
            b.putInt("total", found);
            b.putInt("endindex", Math.min(found, params.mOffset + params.mLimit));
            return b;
        }

        @Override
        public int sendMeetingResponse(long messageId, int response) {
            EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(mContext, messageId);
            ExchangeServer.User u = msg == null ? null : user(msg.mAccountKey);
            if (u == null) return MESSAGE_NOT_FOUND;
            // The response is only recorded on the user as "serverId=response"; unlike an Exchange
            // MeetingResponse, the server sends no reply to the organizer and changes no calendar
            // in this stub.
            u.meetingResponses.add(msg.mServerId + "=" + response);
            return OK;
        }

        @Override
        public int createFolder(long accountId, String name, String parentMailboxName) {
            ExchangeServer.User u = user(accountId);
            if (u == null) return AUTHENTICATION_FAILED;
            if (u.folderNamed(name) != null) return FOLDER_ALREADY_EXISTS;
            u.addFolder(name, Mailbox.TYPE_MAIL);
            syncFolders(mContext, account(accountId), u);
            return OK;
        }

        @Override
        public int deleteFolder(long accountId, String name) {
            ExchangeServer.User u = user(accountId);
            ExchangeServer.Folder f = u == null ? null : findFolder(u, name);
            if (f == null) return FOLDER_NON_EXISTENT;
            u.folders.remove(f.serverId);
            syncFolders(mContext, account(accountId), u);
            return OK;
        }

        @Override
        public int renameFolder(long accountId, String oldName, String parentMailboxName, String newName) {
            ExchangeServer.User u = user(accountId);
            ExchangeServer.Folder f = u == null ? null : findFolder(u, oldName);
            if (f == null) return FOLDER_NON_EXISTENT;
            if (u.folderNamed(newName) != null) return FOLDER_ALREADY_EXISTS;
            f.name = newName;
            syncFolders(mContext, account(accountId), u);
            return OK;
        }

        @Override
        public Bundle getOOF(long accountId, int bodyType) {
            ExchangeServer.User u = user(accountId);
            Bundle b = new Bundle();
            b.putInt(EmailServiceProxy.VALIDATE_BUNDLE_RESULT_CODE, u == null ? AUTHENTICATION_FAILED : OK);
            if (u != null) {
                b.putInt("nOofStatus", u.oofStatus);
                b.putInt("recipientsType", u.oofRecipients);
                b.putString("start", u.oofStart);
                b.putString("end", u.oofEnd);
                b.putString("ReplyMessage", u.oofMessage);
                b.putString("ReplyMessageExternal", u.oofExternalMessage);
            }
            return b;
        }

        @Override
        public int setOOF(long accountId, Bundle oofData) {
            ExchangeServer.User u = user(accountId);
            if (u == null) return AUTHENTICATION_FAILED;
            u.oofStatus = oofData.getInt("nOofStatus", 0);
            u.oofRecipients = oofData.getInt("recipientsType", 0);
            u.oofStart = oofData.getString("start", u.oofStart);
            u.oofEnd = oofData.getString("end", u.oofEnd);
            u.oofMessage = oofData.getString("ReplyMessage", "");
            u.oofExternalMessage = oofData.getString("ReplyMessageExternal", "");
            return OK;
        }

        @Override
        public int updateSmsSyncSetting(long accountId, boolean isUpdateToAdd) {
            ExchangeServer.User u = user(accountId);
            if (u == null) return AUTHENTICATION_FAILED;
            u.smsSync = isUpdateToAdd;
            return OK;
        }

        @Override
        public void upsyncSmsMail(long accountId, String messageUniqueId) {
            ExchangeServer.User u = user(accountId);
            if (u != null) u.smsUpsynced.add(messageUniqueId);
        }

        @Override
        public int getIrmTemplateList(long accountId) {
            ExchangeServer.User u = user(accountId);
            if (u == null) return AUTHENTICATION_FAILED;
            AccountIrmTemplate.delete(mContext, (int) accountId);
            for (int i = 0; i < u.irmTemplates.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("accountID", accountId);
                cv.put("TemplateID", String.valueOf(i + 1));
                cv.put("TemplateName", u.irmTemplates.get(i));
                cv.put("TemplateDescription", u.irmTemplates.get(i));
                cv.put("LastReceiveTime", System.currentTimeMillis());
                AccountIrmTemplate.save(mContext, cv);
            }
            return OK;
        }

        @Override
        public int removeIrmProtection(long accountId, long messageId) {
            EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(mContext, messageId);
            ExchangeServer.User u = msg == null ? null : user(accountId);
            ExchangeServer.Mail mail = u == null ? null : u.findMail(msg.mServerId);
            if (mail == null) return MESSAGE_NOT_FOUND;
            mail.irmTemplate = null;
            ContentValues cv = new ContentValues();
            cv.put("messageStatus", msg.mMessageStatus & ~0x20);
            EmailContent.update(mContext, EmailContent.Message.CONTENT_URI, messageId, cv);
            mContext.getContentResolver().delete(EmailContent.Message.sCONTENT_URI_MESSAGEIRMDATA,
                    "msgID=?", new String[] { String.valueOf(messageId) });
            return OK;
        }

        @Override
        public Bundle cleanup(long accountId, String registeredDeviceId) {
            Bundle b = new Bundle();
            b.putBoolean(EmailServiceProxy.CLEANUP_CHANGE_IN_PASSPWORD_POLICY, false);
            b.putBoolean(EmailServiceProxy.CLEANUP_CHANGE_IN_STRONG_POLICY, false);
            return b;
        }

        @Override
        public Bundle updateSecurity(long accountId) {
            // the plain server asks for no passcode or encryption
            return new Bundle();
        }

        @Override
        public void deleteAccountPIMData(String emailAddress) {
        }

        @Override
        public void setLogging(int on) {
        }

        @Override
        public void cancelRequestGeneric(Bundle extras) {
        }
    }
}
