/*
 * Stand-in for the Exchange server behind the separate Exchange app (com.lge.exchange): what the
 * server holds for each user, kept in memory. Plain data, no ActiveSync protocol. The host name it
 * answers to and its users are set by whoever starts it (the start or a test), not named here.
 */
package com.lge.exchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ExchangeServer {

    /** A mail on the server; attachment is optional. */
    public static final class Mail {
        public final String serverId;
        public final String from;
        public final String to;
        public final String subject;
        public final String body;
        public final long date;
        public String attachmentName;
        public String attachmentMimeType;
        public byte[] attachment;
        public boolean meetingRequest;
        /** Where a meeting request's meeting is held; the meeting is a day after the mail, one hour. */
        public String location;
        /** Rights protection (IRM): the template's name, null for an unprotected mail, and the rights it gives (AllowStatus bits). */
        public String irmTemplate;
        public int irmRights;
        /** Set once the mail has been synced down to the device. */
        public boolean synced;

        Mail(String serverId, String from, String to, String subject, String body, long date) {
            this.serverId = serverId;
            this.from = from;
            this.to = to;
            this.subject = subject;
            this.body = body;
            this.date = date;
        }
    }

    /** A folder on the server; type is the mail provider's mailbox type (0 inbox, 3 sent ...). */
    public static final class Folder {
        public final String serverId;
        public String name;
        public final int type;
        public final List<Mail> mails = new ArrayList<Mail>();

        Folder(String serverId, String name, int type) {
            this.serverId = serverId;
            this.name = name;
            this.type = type;
        }
    }

    /** A user's mailbox and settings on the server. */
    public static final class User {
        public final String address;
        public final String displayName;
        public String password;
        public final Map<String, Folder> folders = new LinkedHashMap<String, Folder>();
        /** Out of office: 0 off, 1 on, 2 on from oofStart to oofEnd (GMT); recipients 0 internal only, 1 known, 2 all external senders. */
        public int oofStatus;
        public int oofRecipients;
        public String oofMessage = "";
        public String oofExternalMessage = "";
        public String oofStart = "";
        public String oofEnd = "";
        public boolean smsSync;
        public final List<String> smsUpsynced = new ArrayList<String>();
        public final List<String> irmTemplates = new ArrayList<String>();
        public final List<String> meetingResponses = new ArrayList<String>();
        /** The EAS version the server speaks (enProtocol_Version index): 3 = 14.0, 4 = 14.1 (with IRM). */
        public int protocolVersion = 3;
        /** The account's sync state on the server is broken: mail syncs fail with 54 until a fresh folder sync. */
        public boolean fatal;
        /** The server has a security policy: folder sync fails until the device took it on. */
        public boolean policyRequired;
        public boolean provisioned;
        private int mNextId = 1;

        User(String address, String displayName, String password) {
            this.address = address;
            this.displayName = displayName;
            this.password = password;
            addFolder("Inbox", 0);
            addFolder("Drafts", 1);
            addFolder("Outbox", 2);
            addFolder("Sent Items", 3);
            addFolder("Deleted Items", 4);
            addFolder("Junk E-mail", 5);
            irmTemplates.add("Do Not Forward");
        }

        public Folder addFolder(String name, int type) {
            Folder f = new Folder(String.valueOf(mNextId++), name, type);
            folders.put(f.serverId, f);
            return f;
        }

        public Folder folderOfType(int type) {
            for (Folder f : folders.values()) {
                if (f.type == type) return f;
            }
            return null;
        }

        public Folder folderNamed(String name) {
            for (Folder f : folders.values()) {
                if (f.name.equals(name)) return f;
            }
            return null;
        }

        /** Puts a mail into the folder and returns it. */
        public Mail deliver(Folder folder, String from, String subject, String body) {
            Mail m = new Mail(folder.serverId + ":" + (mNextId++), from, address, subject, body,
                    System.currentTimeMillis());
            folder.mails.add(m);
            return m;
        }

        public Mail findMail(String serverId) {
            for (Folder f : folders.values()) {
                for (Mail m : f.mails) {
                    if (m.serverId.equals(serverId)) return m;
                }
            }
            return null;
        }
    }

    private static final Map<String, User> sUsers = new LinkedHashMap<String, User>();
    private static String sHost;

    private ExchangeServer() {}

    /** Clears the server and names the host it answers to. */
    public static synchronized void reset(String host) {
        sUsers.clear();
        sHost = host;
    }

    public static synchronized String getHost() {
        return sHost;
    }

    public static synchronized User addUser(String address, String displayName, String password) {
        User u = new User(address, displayName, password);
        sUsers.put(address.toLowerCase(), u);
        return u;
    }

    /** The user for an address or a login (the address, its local part, or DOMAIN\local part). */
    public static synchronized User findUser(String loginOrAddress) {
        if (loginOrAddress == null) return null;
        String login = loginOrAddress.toLowerCase();
        if (login.contains("\\")) login = login.substring(login.lastIndexOf('\\') + 1);
        User u = sUsers.get(login);
        if (u != null) return u;
        for (User each : sUsers.values()) {
            if (each.address.toLowerCase().startsWith(login + "@")) return each;
        }
        return null;
    }

    /** Users whose address or display name contains the text (the global address list). */
    public static synchronized List<User> lookup(String text) {
        List<User> out = new ArrayList<User>();
        String t = text == null ? "" : text.toLowerCase();
        for (User u : sUsers.values()) {
            if (u.address.toLowerCase().contains(t) || u.displayName.toLowerCase().contains(t)) {
                out.add(u);
            }
        }
        return out;
    }
}
