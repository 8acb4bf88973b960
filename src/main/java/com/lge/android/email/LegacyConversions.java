/*
 * Copies what a store message holds into the provider's rows: the envelope fields (and S/MIME
 * type) of the message row, and an attachment row (with its file when the content was fetched) per attachment part.
 */
package com.lge.android.email;

import android.content.Context;

import com.lge.android.email.provider.Utilities;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.mail.Flag;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.android.emailcommon.utility.Utility;
import com.lge.smime.SmimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Static helpers that keep no state. Each call writes into the provider row objects the caller
 * passes, and the caller decides when the message row itself is saved.
 */
public class LegacyConversions {
    private static final int STATUS_READ = 0x1;
    private static final int STATUS_FAVORITE = 0x01000000;

    /**
     * Builds a new Message-ID from a random UUID, in angle brackets with a localhost domain, so
     * each call gives a different value.
     */
    public static String makeMessageId() {
        return "<" + UUID.randomUUID() + "@localhost>";
    }

    /**
     * Overwrites the row's envelope fields from the store message. Fields not assigned here, such
     * as the row id and other status bits, keep their values, so the same row can be refreshed on
     * later syncs.
     */
    public static void updateMessageFields(EmailContent.Message local, Message message,
            long accountId, long mailboxId) throws MessagingException {
        Address[] from = message.getFrom();
        Date sent = message.getSentDate();
        Date internal = message.getInternalDate();
        local.mSubject = message.getSubject();
        local.mPrefixSubject = Utility.removePrefixForSubject(local.mSubject);
        local.mFrom = Address.pack(from);
        // Only the first sender's bare address is kept here. A null or empty From gives null.
        local.mFromAddress = from != null && from.length > 0 ? from[0].getAddress() : null;
        local.mTo = Address.pack(message.getRecipients(Message.RecipientType.TO));
        local.mCc = Address.pack(message.getRecipients(Message.RecipientType.CC));
        local.mBcc = Address.pack(message.getRecipients(Message.RecipientType.BCC));
        local.mReplyTo = Address.pack(message.getReplyTo());
        local.mDecodedFrom = MimeUtility.addressToString(from);
        local.mDecodedTo = MimeUtility.addressToString(message.getRecipients(Message.RecipientType.TO));
        local.mDecodedCc = MimeUtility.addressToString(message.getRecipients(Message.RecipientType.CC));
        // The display timestamp prefers the sent date and falls back to the server's internal
        // date. When both are null the row keeps its previous timestamp.
        if (sent != null) {
            local.mTimeStamp = sent.getTime();
        } else if (internal != null) {
            local.mTimeStamp = internal.getTime();
        }
        if (internal != null) {
            local.mServerTimeStamp = internal.getTime();
        }
        local.mServerId = message.getUid();
        local.mMessageId = message.getMessageId();
        local.mMsgSize = message.getSize();
        // Clears only the read and favorite bits, then sets them again from the SEEN and FLAGGED
        // flags, so other status bits survive. Example: status 0x10 with SEEN set and FLAGGED
        // clear becomes 0x11.
        local.mMessageStatus = (local.mMessageStatus & ~(STATUS_READ | STATUS_FAVORITE))
                | (message.isSet(Flag.SEEN) ? STATUS_READ : 0)
                | (message.isSet(Flag.FLAGGED) ? STATUS_FAVORITE : 0);
        local.mAccountKey = accountId;
        local.mMailboxKey = mailboxId;
        local.mSmimeType = SmimeUtil.getSmimeType(message);
    }

    /**
     * Adds an attachment row for each attachment or inline part not yet recorded for this message,
     * and writes the part's content when its body was fetched. The message row must already have
     * its id, because existing rows are looked up by local.mId and new rows are keyed by it.
     */
    public static void updateAttachments(Context context, EmailContent.Message local,
            ArrayList<Part> attachments, ArrayList<Part> inlines, String html, int loadType,
            int flagLoaded) throws MessagingException, IOException {
        // Attachments come first, then inline parts. They go into a new list, so the caller's
        // lists are not changed.
        ArrayList<Part> parts = new ArrayList<Part>(attachments);
        parts.addAll(inlines);
        if (!attachments.isEmpty()) {
            local.mMessageStatus |= 0x10; // has attachments; stored by the caller's status update
        }
        if ((loadType & Utilities.LOAD_TYPE_REMOVE_ATTACHMENT) != 0) {
            return; // a headers-only copy: its attachments come with the body download
        }
        EmailContent.Attachment[] existing =
                EmailContent.Attachment.restoreAttachmentsWithMessageId(context, local.mId);
        for (Part part : parts) {
            String[] location = part.getHeader("X-Android-Attachment-StoreData");
            boolean known = false;
            // A part counts as known when its store location equals the location of any saved
            // attachment row. A part without a location never matches, so it gets a new row on
            // each call.
            for (EmailContent.Attachment a : existing) {
                known |= location != null && location[0].equals(a.mLocation);
            }
            if (known) {
                continue;
            }
            String contentType = part.getContentType();
            String name = MimeUtility.getHeaderParameter(contentType, "name");
            // The file name comes from the Content-Type name parameter, else from the
            // Content-Disposition filename parameter.
            if (name == null) {
                name = MimeUtility.getHeaderParameter(part.getDisposition(), "filename");
            }
            String[] encoding = part.getHeader("Content-Transfer-Encoding");
            EmailContent.Attachment att = new EmailContent.Attachment();
            att.mFileName = name == null ? "noname" : MimeUtility.unfoldAndDecode(name);
            // The MIME type is inferred from the decoded file name together with the part's
            // declared type.
            att.mMimeType = AttachmentUtilities.inferMimeType(att.mFileName, part.getMimeType());
            att.mSize = part.getSize();
            att.mContentId = part.getContentId();
            att.mFileType = inlines.contains(part) ? 2 : 1; // inline parts 2, attachments 1
            att.mLocation = location == null ? null : location[0];
            att.mEncoding = encoding == null ? null : encoding[0];
            att.mMessageKey = local.mId;
            att.mAccountKey = local.mAccountKey;
            // The row is saved first. Content is written afterwards through AttachmentUtilities,
            // and only for parts whose body is present.
            att.save(context);
            if (part.getBody() != null) {
                AttachmentUtilities.saveAttachment(context, part.getBody().getInputStream(), att);
            }
        }
    }
}
