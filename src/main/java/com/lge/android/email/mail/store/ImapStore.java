/*
 * An IMAP account's server, spoken to through JavaMail's IMAP provider (plain, SSL or STARTTLS
 * per the HostAuth flags). Each folder holds its own connection while it is open. Message parts
 * carry their IMAP section number in the X-Android-Attachment-StoreData header, so a part of the
 * structure can later be fetched alone.
 */
package com.lge.android.email.mail.store;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.internet.MimeBodyPart;
import com.lge.android.emailcommon.internet.MimeMessage;
import com.lge.android.emailcommon.internet.MimeMultipart;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.internet.Rfc2046Output;
import com.lge.android.emailcommon.mail.FetchProfile;
import com.lge.android.emailcommon.mail.Flag;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.service.SearchParams;
import com.lge.smime.SmimeUtil;

import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.BODY;
import com.sun.mail.imap.protocol.BODYSTRUCTURE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.mail.FetchProfile.Item;
import javax.mail.Flags;
import javax.mail.Header;
import javax.mail.UIDFolder;
import javax.mail.internet.ParameterList;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

/**
 * Account-level calls (connect, list, check) use short-lived JavaMail stores. Each ImapFolder
 * keeps one connection of its own from open() to close().
 */
public class ImapStore extends Store {
    /**
     * The header under which describe() stores each leaf's IMAP section number ("1", "2.1", ...).
     * fetch() reads it to fetch that part alone, and LegacyConversions compares it with saved
     * attachment rows.
     */
    static final String STORE_DATA = "X-Android-Attachment-StoreData";

    public ImapStore(Account account, Context context) {
        super(account, context);
    }

    /** A logged-in JavaMail store; the caller closes it. */
    javax.mail.Store connect() throws MessagingException {
        // Each call builds a new session and a newly logged-in store. The secret is looked up on
        // every call, so for OAuth accounts AuthenticationCache may refresh the token here.
        try {
            javax.mail.Store store = createSession("imap", mHostAuth)
                    .getStore(wireProtocol("imap", mHostAuth));
            store.connect(mHostAuth.mAddress, mHostAuth.mPort, mHostAuth.mLogin,
                    loginSecret(mContext, mAccount, mHostAuth));
            return store;
        } catch (javax.mail.MessagingException e) {
            throw wrap(e);
        }
    }

    /** The server folder for a mailbox path: the program joins path levels with '/', the server with its own separator. */
    static javax.mail.Folder serverFolder(javax.mail.Store store, String path) throws javax.mail.MessagingException {
        // Example: with separator '.', the path "Work/Projects" becomes "Work.Projects". With '/',
        // the path is used unchanged.
        char separator = store.getDefaultFolder().getSeparator();
        return store.getFolder(separator == '/' ? path : path.replace('/', separator));
    }

    @Override
    public Folder getFolder(String name) {
        // Only creates the folder object. Nothing is sent to the server until a command or open().
        return new ImapFolder(this, name);
    }

    /** Every folder on the server. */
    public javax.mail.Folder[] listFolders() throws MessagingException {
        javax.mail.Store store = connect();
        try {
            // The "*" pattern lists folders at every depth below the default folder. The
            // connection is closed afterwards whether or not listing succeeded.
            return store.getDefaultFolder().list("*");
        } catch (javax.mail.MessagingException e) {
            throw wrap(e);
        } finally {
            try {
                store.close();
            } catch (javax.mail.MessagingException e) {
                // best effort
            }
        }
    }

    @Override
    public Bundle checkSettings() {
        try {
            // Success means that connect and login worked. The connection is closed at once, and
            // failures come back in the bundle instead of being thrown.
            connect().close();
            return checkResult(null);
        } catch (MessagingException e) {
            return checkResult(e);
        } catch (javax.mail.MessagingException e) {
            // close() can itself throw JavaMail's exception. It is converted and reported in the
            // same way.
            return checkResult(wrap(e));
        }
    }

    /**
     * A local copy of a server message. The uid is the IMAP UID as decimal text, and mRemote
     * caches the JavaMail message from the folder that produced it.
     */
    public static class ImapMessage extends MimeMessage {
        /**
         * Maps a section number to its part. fetch() looks a part up here by the FetchProfile's
         * part id.
         */
        private final HashMap<String, Part> mPartMap = new HashMap<String, Part>();
        javax.mail.Message mRemote;

        ImapMessage(String uid, Folder folder) {
            mUid = uid;
            mFolder = folder;
        }

        /** Registers the part a bulk fetch of this section number fills. */
        public void addPartMap(String location, Part part) {
            mPartMap.put(location, part);
        }

        @Override
        public void setFlag(Flag flag, boolean set) throws MessagingException {
            // Sets the flag locally and then on the server through the folder, so the folder must
            // be open or the server call throws.
            super.setFlag(flag, set);
            mFolder.setFlags(new Message[] { this }, new Flag[] { flag }, set);
        }
    }

    /**
     * open() sets both mConnection and mFolder, and close() clears them. isOpen() reads mFolder.
     * mSizeLimit caps the bytes of truncated part fetches, and 0 means no cap.
     */
    public static class ImapFolder extends Folder {
        private final ImapStore mStore;
        private final String mName;
        private javax.mail.Store mConnection;
        private IMAPFolder mFolder;
        private OpenMode mMode;
        private int mSizeLimit;

        ImapFolder(ImapStore store, String name) {
            mStore = store;
            mName = name;
        }

        /** Runs a folder-level command on a short connection of its own unless the folder is open. */
        private interface Op<T> {
            T run(IMAPFolder folder) throws javax.mail.MessagingException;
        }

        /**
         * When the folder is open, the command shares its connection, and that connection is left
         * open. Otherwise a new connection is made and always closed afterwards, even on failure.
         * Example: exists() on a folder that is not open logs in, checks and logs out.
         */
        private <T> T withFolder(Op<T> op) throws MessagingException {
            javax.mail.Store store = isOpen() ? mConnection : mStore.connect();
            try {
                return op.run((IMAPFolder) serverFolder(store, mName));
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            } finally {
                if (store != mConnection) {
                    try {
                        store.close();
                    } catch (javax.mail.MessagingException e) {
                        // the connection is gone either way
                    }
                }
            }
        }

        @Override
        public synchronized void open(OpenMode mode) throws MessagingException {
            // A second call on an open folder does nothing, even when a different mode is asked
            // for.
            if (isOpen()) {
                return;
            }
            mConnection = mStore.connect();
            try {
                mFolder = (IMAPFolder) serverFolder(mConnection, mName);
                mFolder.open(mode == OpenMode.READ_ONLY ? javax.mail.Folder.READ_ONLY
                        : javax.mail.Folder.READ_WRITE);
                // The server may grant read-only access when read-write was asked for. mMode
                // records what was actually granted.
                mMode = mFolder.getMode() == javax.mail.Folder.READ_WRITE ? OpenMode.READ_WRITE
                        : OpenMode.READ_ONLY;
            } catch (javax.mail.MessagingException e) {
                // Releases the connection just made, so a failed open leaves no half-open state.
                close(false);
                throw wrap(e);
            }
        }

        @Override
        public synchronized void close(boolean expunge) {
            // Both steps are tried even when the first fails. The fields are cleared last, so
            // isOpen() becomes false.
            try {
                if (mFolder != null && mFolder.isOpen()) {
                    mFolder.close(expunge);
                }
            } catch (javax.mail.MessagingException e) {
                // closing is best effort
            }
            try {
                if (mConnection != null) {
                    mConnection.close();
                }
            } catch (javax.mail.MessagingException e) {
                // closing is best effort
            }
            mFolder = null;
            mConnection = null;
        }

        @Override
        public void closeConnection() {
            // Force-closes without expunging and leaves the fields set; isOpen() then reports
            // false because the JavaMail folder is closed. The method is not synchronized and
            // reads each field once into a local, so it does not wait for open() or close().
            IMAPFolder folder = mFolder;
            javax.mail.Store connection = mConnection;
            try {
                if (folder != null) {
                    folder.forceClose();
                }
            } catch (javax.mail.MessagingException e) {
                // already closed
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (javax.mail.MessagingException e) {
                // already closed
            }
        }

        @Override
        public boolean isOpen() {
            IMAPFolder folder = mFolder;
            return folder != null && folder.isOpen();
        }

        @Override
        public OpenMode getMode() {
            // Null before the first open. It keeps the last granted mode after close().
            return mMode;
        }

        @Override
        public boolean exists() {
            try {
                // Any failure, including a failed login, is reported as false.
                return withFolder(f -> f.exists());
            } catch (MessagingException e) {
                return false;
            }
        }

        @Override
        public boolean create(final FolderType type) throws MessagingException {
            // HOLDS_FOLDERS asks for a folder that holds only subfolders. Any other type asks for
            // one that holds both messages and subfolders.
            return withFolder(f -> f.create(type == FolderType.HOLDS_FOLDERS
                    ? javax.mail.Folder.HOLDS_FOLDERS
                    : javax.mail.Folder.HOLDS_MESSAGES | javax.mail.Folder.HOLDS_FOLDERS));
        }

        @Override
        public void delete(final boolean recurse) throws MessagingException {
            // JavaMail returns false instead of throwing when the server refuses. That is turned
            // into an exception here.
            if (!withFolder(f -> f.delete(recurse))) {
                throw new MessagingException(0, "delete failed: " + mName);
            }
        }

        @Override
        public void rename(String oldPath, final String newPath) throws MessagingException {
            // The folder renamed is the one named by this object. newPath is resolved with the
            // server's separator on the same connection.
            if (!withFolder(f -> f.renameTo(serverFolder(f.getStore(), newPath)))) {
                throw new MessagingException(0, "rename failed: " + mName);
            }
        }

        @Override
        public String getName() {
            return mName;
        }

        /**
         * Message-level commands need open(). This turns a closed folder into an exception instead
         * of a null.
         */
        private IMAPFolder folder() throws MessagingException {
            IMAPFolder folder = mFolder;
            if (folder == null || !folder.isOpen()) {
                throw new MessagingException(1, "folder not open: " + mName);
            }
            return folder;
        }

        @Override
        public int getMessageCount() throws MessagingException {
            try {
                return folder().getMessageCount();
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public Message getMessage(String uid) throws MessagingException {
            Message[] messages = getMessages(new String[] { uid }, null);
            // An unknown or non-numeric uid gives null.
            return messages.length == 0 ? null : messages[0];
        }

        @Override
        public Message createMessage(String uid) {
            return new ImapMessage(uid, this);
        }

        /**
         * Drops null entries (UIDs with no message), fetches the UIDs of the rest in one command,
         * skips expunged messages, and wraps each one in an ImapMessage bound to this folder. The
         * order of the input is kept.
         */
        private Message[] toMessages(javax.mail.Message[] remote) throws javax.mail.MessagingException {
            IMAPFolder folder = mFolder;
            ArrayList<javax.mail.Message> present = new ArrayList<javax.mail.Message>();
            for (javax.mail.Message m : remote) {
                if (m != null) {
                    present.add(m);
                }
            }
            remote = present.toArray(new javax.mail.Message[0]);
            javax.mail.FetchProfile fp = new javax.mail.FetchProfile();
            fp.add(UIDFolder.FetchProfileItem.UID);
            folder.fetch(remote, fp);
            ArrayList<Message> list = new ArrayList<Message>();
            for (javax.mail.Message m : remote) {
                if (m != null && !m.isExpunged()) {
                    ImapMessage message = new ImapMessage(Long.toString(folder.getUID(m)), this);
                    message.mRemote = m;
                    list.add(message);
                }
            }
            return list.toArray(Message.EMPTY_ARRAY);
        }

        @Override
        public Message[] getMessages(long endDate, long startDate, long start, long end,
                MessageRetrievalListener listener, String searchKey) throws MessagingException {
            try {
                IMAPFolder folder = folder();
                int count = folder.getMessageCount();
                // start and end are 1-based message sequence numbers, clamped to 1..count.
                // Example: count 50, start 0, end 100 gives messages 1..50. A range past the count
                // gives an empty result.
                int from = (int) Math.max(1, start);
                int to = (int) Math.min(count, end);
                if (from > to) {
                    return Message.EMPTY_ARRAY;
                }
                javax.mail.Message[] remote = folder.getMessages(from, to);
                ArrayList<SearchTerm> terms = new ArrayList<SearchTerm>();
                // A date of 0 adds no bound. The start date is inclusive and the end date
                // exclusive.
                if (startDate > 0) {
                    terms.add(new ReceivedDateTerm(ComparisonTerm.GE, new Date(startDate)));
                }
                if (endDate > 0) {
                    terms.add(new ReceivedDateTerm(ComparisonTerm.LT, new Date(endDate)));
                }
                // Only "SEEN" and "FLAGGED" narrow the search. Any other key adds no term.
                if ("SEEN".equals(searchKey)) {
                    terms.add(new FlagTerm(new Flags(Flags.Flag.SEEN), true));
                } else if ("FLAGGED".equals(searchKey)) {
                    terms.add(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
                }
                if (!terms.isEmpty()) {
                    // A single term is used alone and two or more are ANDed. The search runs on
                    // the server over the chosen range.
                    remote = folder.search(terms.size() == 1 ? terms.get(0)
                            : new AndTerm(terms.toArray(new SearchTerm[0])), remote);
                }
                return toMessages(remote);
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public Message[] getMessages(String[] uids, MessageRetrievalListener listener)
                throws MessagingException {
            try {
                long[] ids = new long[uids.length];
                for (int i = 0; i < uids.length; i++) {
                    // A single non-numeric uid makes the whole call return an empty array.
                    ids[i] = Long.parseLong(uids[i].trim());
                }
                return toMessages(folder().getMessagesByUID(ids));
            } catch (NumberFormatException e) {
                return Message.EMPTY_ARRAY;
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public String[] getUids(int start, int end, SearchParams params, int limit)
                throws MessagingException {
            String filter = params.mFilter == null ? "" : params.mFilter;
            // A message is found when the filter matches its subject, sender, To recipients or
            // body. A null filter is searched as an empty string.
            SearchTerm term = new OrTerm(new SearchTerm[] { new SubjectTerm(filter),
                    new FromStringTerm(filter),
                    new RecipientStringTerm(javax.mail.Message.RecipientType.TO, filter),
                    new BodyTerm(filter) });
            try {
                IMAPFolder folder = folder();
                // The range is clamped as in getMessages. A start past the message count gives an
                // empty array.
                int to = Math.min(end, folder.getMessageCount());
                if (Math.max(1, start) > to) {
                    return new String[0];
                }
                Message[] found = toMessages(folder.search(term,
                        folder.getMessages(Math.max(1, start), to)));
                // Takes up to limit UIDs from the end of the found list, highest sequence number
                // first. Example: found UIDs 10, 11, 12 with limit 2 give "12", "11".
                int n = Math.min(found.length, limit);
                String[] uids = new String[n];
                for (int i = 0; i < n; i++) {
                    uids[i] = found[found.length - 1 - i].getUid();
                }
                return uids;
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        /** The server message of one of this folder's messages, looked up by uid when needed. */
        private javax.mail.Message remote(Message message) throws javax.mail.MessagingException,
                MessagingException {
            ImapMessage m = (ImapMessage) message;
            // A cached server message is reused only when it belongs to the JavaMail folder open
            // now. After a reopen the folder object differs, so the message is looked up again by
            // uid, and the lookup gives null when the message is gone.
            if (m.mRemote == null || m.mRemote.getFolder() != mFolder) {
                m.mRemote = folder().getMessageByUID(Long.parseLong(m.getUid()));
            }
            return m.mRemote;
        }

        @Override
        public void fetch(Message[] messages, FetchProfile fp, MessageRetrievalListener listener)
                throws MessagingException {
            // For each message, in order: envelope and flags, then structure, then the whole body,
            // then one part. Messages whose server copy is missing are collected and reported once
            // at the end. A server error on any message stops the whole call.
            Part part = fp.getFirstPart();
            String partId = fp.getFirstFetchPartId();
            // Truncated fetches use mSizeLimit. While that is 0, the section is fetched whole,
            // because section() treats 0 as no limit.
            boolean truncate = fp.contains(FetchProfile.Item.BODY_TRUNCATION);
            ArrayList<Message> failed = new ArrayList<Message>();
            for (Message message : messages) {
                try {
                    javax.mail.Message remote = remote(message);
                    if (remote == null || remote.isExpunged()) {
                        failed.add(message);
                        continue;
                    }
                    ImapMessage m = (ImapMessage) message;
                    if (fp.contains(FetchProfile.Item.FLAGS) || fp.contains(FetchProfile.Item.ENVELOPE)) {
                        fetchEnvelope(m, remote);
                    }
                    if (fp.contains(FetchProfile.Item.STRUCTURE)) {
                        fetchStructure(m, remote);
                    }
                    if (fp.contains(FetchProfile.Item.BODY) || fp.contains(FetchProfile.Item.BODY_SANE)) {
                        // The whole message is fetched raw, passed through
                        // SmimeUtil.saveSmimeBodyStream, and its result is parsed into m.
                        m.parse(SmimeUtil.saveSmimeBodyStream(m, section(remote, null, 0), mStore.mContext));
                    }
                    if (partId != null) {
                        // A part id selects the part from this message's map, replacing the
                        // profile's part. A message without that id gets no part fetched.
                        part = m.mPartMap.get(partId);
                    }
                    if (part != null) {
                        String[] location = part.getHeader(STORE_DATA);
                        String[] encoding = part.getHeader("Content-Transfer-Encoding");
                        // A part without a section header cannot be fetched alone and is skipped.
                        // The fetched bytes are decoded by the part's transfer encoding.
                        if (location != null) {
                            part.setBody(MimeUtility.decodeBody(section(remote, location[0],
                                    truncate ? mSizeLimit : 0),
                                    encoding == null ? null : encoding[0]));
                        }
                    }
                    if (listener != null) {
                        listener.messageRetrieved(message);
                    }
                } catch (javax.mail.MessagingException e) {
                    throw wrap(e);
                } catch (java.io.IOException e) {
                    throw new MessagingException(1, e.toString(), e);
                }
            }
            if (listener != null && !failed.isEmpty()) {
                listener.messageFailRetrieved(failed);
            }
        }

        private void fetchEnvelope(ImapMessage m, javax.mail.Message remote)
                throws javax.mail.MessagingException {
            // A single FETCH gets flags, envelope and all headers.
            javax.mail.FetchProfile jfp = new javax.mail.FetchProfile();
            jfp.add(Item.FLAGS);
            jfp.add(Item.ENVELOPE);
            jfp.add(IMAPFolder.FetchProfileItem.HEADERS);
            mFolder.fetch(new javax.mail.Message[] { remote }, jfp);
            Enumeration<Header> headers = remote.getAllHeaders();
            while (headers.hasMoreElements()) {
                Header h = headers.nextElement();
                // A header is copied only when m lacks that name, so a repeated fetch neither
                // replaces nor duplicates local headers. All values of a copied header are added.
                if (m.getHeader(h.getName()) == null) {
                    for (String value : remote.getHeader(h.getName())) {
                        m.addHeader(h.getName(), value);
                    }
                }
            }
            m.setInternalDate(remote.getReceivedDate());
            m.setSize(remote.getSize());
            Flags flags = remote.getFlags();
            // Only these five flags are mirrored, and each one is set or cleared to match the
            // server.
            m.setFlagLocally(Flag.SEEN, flags.contains(Flags.Flag.SEEN));
            m.setFlagLocally(Flag.FLAGGED, flags.contains(Flags.Flag.FLAGGED));
            m.setFlagLocally(Flag.ANSWERED, flags.contains(Flags.Flag.ANSWERED));
            m.setFlagLocally(Flag.DELETED, flags.contains(Flags.Flag.DELETED));
            m.setFlagLocally(Flag.DRAFT, flags.contains(Flags.Flag.DRAFT));
        }

        private void fetchStructure(ImapMessage m, final javax.mail.Message remote)
                throws javax.mail.MessagingException, MessagingException {
            // Runs FETCH BODYSTRUCTURE on the folder's own connection. No answer leaves m
            // unchanged.
            BODYSTRUCTURE bs = (BODYSTRUCTURE) mFolder.doCommand(
                    p -> p.fetchBodyStructure(remote.getMessageNumber()));
            if (bs == null) {
                return;
            }
            // A multipart message gets a tree of MimeMultipart parts. A single-part message is
            // described as section "1" on the message itself.
            if (bs.isMulti()) {
                m.setBody(multipart(bs, ""));
            } else {
                describe(m, bs, "1");
            }
        }

        /**
         * Builds the tree recursively, joining the parent prefix with a 1-based index. Example:
         * the second child at the top is "2", and that child's third child is "2.3". Only leaves
         * get a section header and a size.
         */
        private MimeMultipart multipart(BODYSTRUCTURE bs, String prefix) throws MessagingException {
            MimeMultipart mp = new MimeMultipart();
            mp.setSubType(bs.subtype.toLowerCase());
            for (int i = 0; i < bs.bodies.length; i++) {
                String section = prefix + (i + 1);
                MimeBodyPart part = new MimeBodyPart();
                if (bs.bodies[i].isMulti()) {
                    part.setBody(multipart(bs.bodies[i], section + "."));
                } else {
                    describe(part, bs.bodies[i], section);
                    part.setSize(bs.bodies[i].size);
                }
                mp.addBodyPart(part);
            }
            return mp;
        }

        /** Writes a leaf's structure as MIME headers of the part. */
        private static void describe(Part part, BODYSTRUCTURE bs, String section)
                throws MessagingException {
            // Type, subtype and disposition are lowercased. Each parameter is appended on a
            // continuation line as name="value"; for example, TEXT/PLAIN with charset utf-8
            // becomes text/plain;\n charset="utf-8".
            part.setHeader("Content-Type", (bs.type + "/" + bs.subtype).toLowerCase()
                    + params(bs.cParams));
            if (bs.encoding != null) {
                part.setHeader("Content-Transfer-Encoding", bs.encoding);
            }
            if (bs.disposition != null) {
                part.setHeader("Content-Disposition", bs.disposition.toLowerCase()
                        + params(bs.dParams));
            }
            if (bs.id != null) {
                part.setHeader("Content-ID", bs.id);
            }
            part.setHeader(STORE_DATA, section);
            // Only a whole message takes its size here. Body parts get their size in multipart().
            if (part instanceof MimeMessage) {
                ((MimeMessage) part).setSize(bs.size);
            }
        }

        /**
         * Gives an empty string for a null list.
         */
        private static String params(ParameterList list) {
            StringBuilder sb = new StringBuilder();
            if (list != null) {
                Enumeration<String> names = list.getNames();
                while (names.hasMoreElements()) {
                    String name = names.nextElement();
                    sb.append(";\n ").append(name).append("=\"").append(list.get(name)).append('"');
                }
            }
            return sb.toString();
        }

        /** The raw bytes of a section (the whole message when null), at most limit bytes if > 0. */
        private ByteArrayInputStream section(final javax.mail.Message remote, final String section,
                final int limit) throws javax.mail.MessagingException {
            // peekBody uses BODY.PEEK, so fetching does not set \Seen on the server. With limit >
            // 0, only the first limit bytes from offset 0 are asked for.
            BODY body = (BODY) mFolder.doCommand(p -> limit > 0
                    ? p.peekBody(remote.getMessageNumber(), section, 0, limit)
                    : p.peekBody(remote.getMessageNumber(), section));
            // When there is no answer, an empty stream is returned instead of null.
            return body == null ? new ByteArrayInputStream(new byte[0])
                    : body.getByteArrayInputStream();
        }

        /**
         * Messages no longer on the server are left out, so the result can be shorter than the
         * input.
         */
        private javax.mail.Message[] remotes(Message[] messages) throws MessagingException {
            ArrayList<javax.mail.Message> list = new ArrayList<javax.mail.Message>();
            try {
                for (Message message : messages) {
                    javax.mail.Message remote = remote(message);
                    if (remote != null) {
                        list.add(remote);
                    }
                }
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
            return list.toArray(new javax.mail.Message[0]);
        }

        @Override
        public void setFlags(Message[] messages, Flag[] flags, boolean value)
                throws MessagingException {
            Flags remoteFlags = new Flags();
            // Flags other than these five are skipped.
            for (Flag flag : flags) {
                switch (flag) {
                    case SEEN: remoteFlags.add(Flags.Flag.SEEN); break;
                    case FLAGGED: remoteFlags.add(Flags.Flag.FLAGGED); break;
                    case ANSWERED: remoteFlags.add(Flags.Flag.ANSWERED); break;
                    case DELETED: remoteFlags.add(Flags.Flag.DELETED); break;
                    case DRAFT: remoteFlags.add(Flags.Flag.DRAFT); break;
                    default: break;
                }
            }
            try {
                folder().setFlags(remotes(messages), remoteFlags, value);
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public void expunge() throws MessagingException {
            try {
                folder().expunge();
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public void uidExpunge(Message[] messages) throws MessagingException {
            // Without UIDPLUS, all deleted messages in the folder are expunged, not just the ones
            // given.
            if (!isUIDExpungeSupported()) {
                expunge();
                return;
            }
            try {
                folder().expunge(remotes(messages));
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        private boolean hasCapability(String capability) {
            // Reads capabilities from the folder's own connection. Gives false when the folder was
            // never opened or the check fails.
            try {
                return mConnection != null
                        && ((com.sun.mail.imap.IMAPStore) mConnection).hasCapability(capability);
            } catch (javax.mail.MessagingException e) {
                return false;
            }
        }

        @Override
        public boolean isUIDExpungeSupported() {
            return hasCapability("UIDPLUS");
        }

        @Override
        public boolean isUIDMoveSupported() {
            return hasCapability("MOVE");
        }

        private void reportUids(Message[] messages, AppendUID[] result,
                MessageUpdateCallbacks callbacks) throws MessagingException {
            if (callbacks == null || result == null) {
                return;
            }
            ArrayList<String> oldUids = new ArrayList<String>();
            ArrayList<String> newUids = new ArrayList<String>();
            // JavaMail returns one result per message sent, in the order remotes() built them.
            // Messages with a null mRemote were left out there, so they are skipped here without
            // using a result. Example: messages A, B, C, where B has no server copy, and results
            // r1, r2 pair A with r1 and C with r2. A null result (no UID given) is left out of
            // both lists.
            for (int i = 0, j = 0; j < result.length && i < messages.length; i++) {
                if (((ImapMessage) messages[i]).mRemote == null) {
                    continue;
                }
                if (result[j] != null) {
                    oldUids.add(messages[i].getUid());
                    newUids.add(Long.toString(result[j].uid));
                }
                j++;
            }
            callbacks.onMessageUidBulkUpdate(oldUids.toArray(new String[0]),
                    newUids.toArray(new String[0]));
        }

        @Override
        public void copyMessages(Message[] messages, String folderName,
                MessageUpdateCallbacks callbacks) throws MessagingException {
            try {
                IMAPFolder folder = folder();
                // The target folder is resolved on this folder's connection. callbacks receive the
                // new UIDs when the server returns them.
                reportUids(messages, folder.copyUIDMessages(remotes(messages),
                        serverFolder(mConnection, folderName)), callbacks);
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public void moveMessages(Message[] messages, String folderName,
                MessageUpdateCallbacks callbacks) throws MessagingException {
            try {
                IMAPFolder folder = folder();
                // Works like copyMessages, using the server-side move.
                reportUids(messages, folder.moveUIDMessages(remotes(messages),
                        serverFolder(mConnection, folderName)), callbacks);
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        /**
         * Writes the stored message into memory, parses it as a JavaMail message, marks it seen
         * and appends it. The row's mServerId and mMsgSize are set but not saved here.
         */
        @Override
        public void appendMessagesEx(Context context, EmailContent.Message message)
                throws MessagingException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Rfc2046Output.writeTo(context, message, out, false, false, null);
                byte[] data = out.toByteArray();
                javax.mail.internet.MimeMessage mime = new javax.mail.internet.MimeMessage(
                        createSession("imap", mStore.mHostAuth), new ByteArrayInputStream(data));
                mime.setFlag(Flags.Flag.SEEN, true);
                IMAPFolder folder = folder();
                AppendUID[] result = folder.appendUIDMessages(new javax.mail.Message[] { mime });
                if (result != null && result.length > 0 && result[0] != null) {
                    message.mServerId = Long.toString(result[0].uid);
                } else {
                    // Without an APPENDUID answer, the UID is taken from the last message in the
                    // folder with the same Message-ID. When none is found, mServerId stays as it
                    // was.
                    String messageId = mime.getMessageID();
                    javax.mail.Message[] found = messageId == null ? null
                            : folder.search(new MessageIDTerm(messageId));
                    if (found != null && found.length > 0) {
                        message.mServerId = Long.toString(folder.getUID(found[found.length - 1]));
                    }
                }
                // The size is the length of the written bytes, not the server's count.
                message.mMsgSize = data.length;
            } catch (javax.mail.MessagingException e) {
                throw wrap(e);
            } catch (java.io.IOException e) {
                throw new MessagingException(1, e.toString(), e);
            }
        }

        @Override
        public void setMessageSizeLimit(int limit) {
            // Used only by truncated part fetches in fetch(). 0 means whole sections.
            mSizeLimit = limit;
        }
    }
}
