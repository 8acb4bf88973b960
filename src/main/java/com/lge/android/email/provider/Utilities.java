/*
 * Copies a message fetched from a mail server into the local email provider. The first copy method
 * finds an existing local row by account, mailbox and server uid, or starts a new one. It sets the
 * row's account and mailbox keys and hands it to the second method. That method fills header
 * fields and splits the MIME parts. It then stores snippet and body text, saving the message
 * before the body so the body can carry the message id, and optionally writes attachments before
 * writing status and load flag. saveOrUpdate picks insert or update, and getSyncMailRetrieveOption
 * maps a body-length setting to a retrieve option code.
 */
package com.lge.android.email.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

import com.lge.android.email.LegacyConversions;
import com.lge.android.emailcommon.internet.ConversionUtilities;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;

import java.io.IOException;
import java.util.ArrayList;

public class Utilities {
    /**
     * The load-type values are single bits tested with masks, so callers can combine them with OR;
     * only the body-fetch bit is tested in this class.
     */
    public final static int LOAD_TYPE_BODY_FETCH_ONLY = 0x08;
    public final static int LOAD_TYPE_REMOVE_INLINE = 0x04;
    public final static int LOAD_TYPE_INIT = 0x02;
    public final static int LOAD_TYPE_REMOVE_ATTACHMENT = 0x10;

    /**
     * Values of the body-length setting that getSyncMailRetrieveOption treats specially; any other
     * value counts as a partial download.
     */
    public static final int DOWNLOAD_ONLY_HEADERS = 0;
    public static final int DOWNLOAD_ALL = -1;

    /**
     * Returns the provider id of the stored message, or -1 when the query yields no cursor, no
     * local message object is obtained, or the nested copy fails.
     */
    public static long copyOneMessageToProvider(Context context, Message message,
            Account account, Mailbox folder, int flagLoaded, int loadType) {
        Cursor localUidCursor = null;
        try {
            localUidCursor = context.getContentResolver().query(
                    EmailContent.Message.CONTENT_URI, EmailContent.Message.CONTENT_PROJECTION,
                    "accountKey=? AND mailboxKey=? AND syncServerId=?",
                    new String[] { String.valueOf(account.mId), String.valueOf(folder.mId), String.valueOf(message.getUid())},null);

            if( localUidCursor == null ){
                LogUtils.e(LogUtils.TAG,"Cursor is null");
                return -1L;
            }

            EmailContent.Message localMessage;
            // Only the first matching row is used; if several local rows share the uid, the rest
            // are ignored. A new Message has no row yet, so the second method inserts it.
            if (localUidCursor.moveToNext()) {
                localMessage =
                    EmailContent.getContent(localUidCursor, EmailContent.Message.class);
            } else {
                localMessage = new EmailContent.Message();
            }
            if( localMessage != null ){
                // The mailbox is looked up again by id here only to read its type.
                Mailbox tmpMailbox = Mailbox.restoreMailboxWithId(context, folder.mId);
                localMessage.mMailboxKey = folder.mId;
                localMessage.mAccountKey = account.mId;
                // Mailbox type 6 marks search results
                if( tmpMailbox.mType == Mailbox.TYPE_SEARCH )
                    localMessage.mSearchIsSearchResult = 1;

                return copyOneMessageToProvider(context, message, localMessage, flagLoaded, loadType);
            }else {
                LogUtils.e(LogUtils.TAG,"localMessage is null");
                return -1L;
            }
        } finally {
            if (localUidCursor != null) {
                localUidCursor.close();
            }
        }
    }

    /**
     * Returns localMessage.mId on success and -1 on any caught failure; a SQLiteFullException is
     * logged and also ends at the final -1.
     */
    public static long copyOneMessageToProvider(Context context, Message message,
            EmailContent.Message localMessage, int flagLoaded, int loadType) {

        EmailContent.Body body = null;

        try {
            // An mId of -1 means the message has no stored row yet, so there is no body to restore
            // and a new one is made below.
            if (localMessage.mId != -1L) {
                body = EmailContent.Body.restoreBodyWithMessageId(context, localMessage.mId);
            }

            try {
                if (body == null) {
                    body = new EmailContent.Body();
                }

                // With the body-fetch-only bit set, the header fields already stored are kept and
                // only body content is refreshed.
                if ((loadType & LOAD_TYPE_BODY_FETCH_ONLY) == 0) {
                    LegacyConversions.updateMessageFields(localMessage, message,
                            localMessage.mAccountKey, localMessage.mMailboxKey);
                }

                ArrayList<Part> viewables = new ArrayList<Part>();
                ArrayList<Part> attachments = new ArrayList<Part>();
                ArrayList<Part> images = new ArrayList<Part>();
                // A failure while collecting parts is only logged and the lists keep whatever was
                // added, so the message is still saved with a partial or empty body.
                try {
                    MimeUtility.collectParts(message, viewables, attachments, images);
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG,"Error while collectParts of MimeUtility.", e);
                }

                ConversionUtilities.BodyFieldData data = ConversionUtilities.parseBodyFields(viewables);
                localMessage.setFlags(data.isQuotedReply, data.isQuotedForward);
                localMessage.mSnippet = data.snippet;

                // Sizes and contents are only overwritten when the parse found something, so a
                // fetch that yields no text keeps the values already stored.
                if (data.bodyHtmlSize > 0) {
                    localMessage.mHtmlSize = data.bodyHtmlSize;
                }
                if (data.bodyTextSize > 0) {
                    localMessage.mPlainTextSize = data.bodyTextSize;
                }
                if (data.textContent != null) {
                    body.mTextContent = data.textContent;
                }
                if (data.htmlContent != null) {
                    body.mHtmlContent = data.htmlContent;
                }

                // The message must be saved first: for a new message this assigns mId, which the
                // body then uses as its message key.
                saveOrUpdate(localMessage, context);

                body.mMessageKey = localMessage.mId;
                saveOrUpdate(body,context);
                // For a flagLoaded of 2 or 4 the attachment lists collected above are not written
                // and stored attachments are left untouched.
                if (flagLoaded != 2 && flagLoaded != 4) {
                    LegacyConversions.updateAttachments(
                            context, localMessage, attachments, images, body.mHtmlContent, loadType, flagLoaded);
                }
                localMessage.mFlagLoaded = flagLoaded;

                // Status and load flag go out in a separate update after attachments are handled,
                // so the mFlagLoaded set above reaches the row only through this write.
                ContentValues cv = new ContentValues();
                // Messages synced into a mailbox of type 1 get status flag 0x8000
                if ((localMessage.mMailboxKey>0) && (Mailbox.getMailboxType(context,localMessage.mMailboxKey) == Mailbox.TYPE_DRAFTS)) {
                    localMessage.mMessageStatus |= 0x8000;
                }
                cv.put("messageStatus", localMessage.mMessageStatus);
                cv.put("flagLoaded", localMessage.mFlagLoaded);
                Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, localMessage.mId);
                context.getContentResolver().update(uri, cv, null, null);

                return localMessage.mId;
            } catch (MessagingException e) {
                LogUtils.e(LogUtils.TAG,"MessagingException while [Copy downloaded message to provider]", e);
                return -1L;
            } catch (SQLiteFullException e) {
                LogUtils.e(LogUtils.TAG,"SQLiteFullException occurs during update, when device memory is full", e);
            }
        } catch (RuntimeException e) {
            LogUtils.e(LogUtils.TAG," MessagingException while [Copy downloaded message to provider] ", e);
        } catch( IOException e) {
            LogUtils.e(LogUtils.TAG,"MessagingException while [Copy downloaded message to provider] ", e);
        }
        return -1L;
    }

    /**
     * isSaved decides between updating the existing row with all current field values and
     * inserting, which for new content assigns its id.
     */
    public static void saveOrUpdate(EmailContent emailContent, Context context) {
        if (emailContent.isSaved()) {
            emailContent.update(context, emailContent.toContentValues());
        } else {
            emailContent.save(context);
        }
    }

	/**
	 * Example: a setting of 0 gives 1, -1 gives 2, and any other value, such as a length of 500,
	 * gives 4.
	 */
	public static int getSyncMailRetrieveOption (int mailFetchBodyLength) {
		int mailSyncOption;
		switch (mailFetchBodyLength) {
			case DOWNLOAD_ONLY_HEADERS:
				mailSyncOption = 1;
				break;
			case DOWNLOAD_ALL:
				mailSyncOption = 2;
				break;
			default:
				mailSyncOption = 4;
				break;
		}
		return mailSyncOption;
	}
}
