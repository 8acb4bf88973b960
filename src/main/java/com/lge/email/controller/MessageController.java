/*
 * Reads, writes and assembles email message rows through the Android content provider for the mail
 * screens and other controllers, and is shared as a lazily created singleton returned by get().
 * Single-message reads go through MessageCursorFactory or
 * EmailContent.Message.restoreMessageWithId and fill a MailMessage step by step: getHeader builds
 * the header, loadMailFromHandle adds the address lists and flags, and getContent supplies the
 * body. Saves go through saveMessage, which serializes the whole MailMessage into a provider call
 * named save_message and writes the returned row id back into the mail; the meeting-response and
 * generic save helpers all end there. Lookups over id lists are cut into slices of at most 200 ids
 * per query. Apart from the singleton, no state is kept between calls.
 */
package com.lge.email.controller;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Time;

import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.internet.Rfc2046Output;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.adapter.eas.CalendarUtilities;
import com.lge.email.controller.cursor.MessageCursorFactory;
import com.lge.email.controller.inf.IMessageController;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EASMeetingRequest;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_ADDRESSTYPE;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MeetingRespData;
import com.lge.email.data.MessageHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.MailStatusUtil;
import com.lge.email.util.SelectedHelper;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * This class is a kind of Sub-controller for
 * Messageprovider and EmailContent.Message provider.<br>
 * Get<br>
 * Set<br>
 * Save<br>
 * Update<br>
 * Query and so on... <br>
 * related with the helper class.<br>
 */
public class MessageController implements IMessageController {
	/**
	 * Holds the single shared instance. It is volatile so that the double-checked locking in get()
	 * hands other threads a fully constructed object.
	 */
	private static volatile MessageController sInstance = null;

	private static final String TAG = MessageController.class
			.getSimpleName();

	/**
	 * Double-checked locking. The unsynchronized first test keeps the common path free of locking.
	 * The second test, inside the class lock, stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static MessageController get() {

		if (sInstance == null) {
			synchronized (MessageController.class) {
				if (sInstance == null) {
					sInstance = new MessageController();
				}
			}
		}

		return sInstance;
	}

	/**
	 * Package-private, so callers outside the package obtain the instance through get(). No setup
	 * is needed because the class keeps no per-instance state.
	 */
	MessageController() {
		// do nothing
	}


	/**
	 * get header
	 *
	 * @param msgId
	 *            mail id
	 * @return MailHeader, or null if it could not be read
	 */
	@Override
	public MailHeader getHeader(int msgId) {
		// Stays null unless the cursor yields a row. loadMailMessage relies on this: a null header
		// makes it stop with -1 before anything else is loaded.
		MailHeader mailHeader = null;
		Cursor cursor = null;
		try {
			// The projection fixes which columns MailHeader can read from the cursor. When a field
			// is added to the header, the matching column has to be added to this list as well.
			cursor = MessageCursorFactory.createMailMessageCursor(new String[] {
					"_id AS _id",
					"Message.mailboxKey AS mailboxKey",
					"decodedFrom",
					"accountKey",
					"subject",
					"snippet",
					"timeStamp",
					"priority",
					"messageStatus",
					"msgNetworkStatus",
					"meetingRequest",
					"meetingInfo",
					"limitedTo",
					"SMimeType",
					"decodedTo",
					"msgSize",
					"TOCount",
					"CCCount",
					"BCCCount",
					"storageType",
					"Message.syncServerId",
					"sendType",
					"originalID",
					"EAS_ConversationId",
					"ReSendCount",
					"prefixSubject",
					},
					msgId);

			if (cursor != null) {
				// Only the first row is used. The header is built from the cursor positioned on
				// that row, starting at index 0.
				if (cursor.moveToFirst()) {
					mailHeader = new MailHeader(cursor, 0);
				}
			}
		} catch (SQLiteException e) {
			// Errors are logged and swallowed, and the finally block closes the cursor on every
			// path. The caller only ever sees a null header.
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return mailHeader;
	}

	/**
	 * Returns an open cursor that the caller must close, or null on error. The argument is
	 * forwarded as the folder id used by MessageCursorFactory.createMessageIdsByFolderId.
	 */
	public Cursor getFailedMailsOnRequestFolder(int accountId) {
		String[] items = new String[] { "_id",
				"mailboxKey", "decodedFrom",
				"accountKey", "subject",
				"snippet", "timeStamp",
				"priority", "messageStatus",
				"msgNetworkStatus", "meetingRequest",
				"meetingInfo", "limitedTo",
				"SMimeType", "decodedTo",
				"msgSize", "TOCount",
				"CCCount", "BCCCount",
				"storageType", "syncServerId",
				"sendType", "originalID",
				"EAS_ConversationId",
				"ReSendCount", "prefixSubject" };
		return getMaillistOnRequestFolder(items, accountId);
	}

	/**
	 * Unlike the single-value getters, this method leaves the cursor open because the caller
	 * consumes it. On any exception it returns null instead of throwing.
	 */
	private Cursor getMaillistOnRequestFolder(String[] mailInfoColumns,
            int folderId) {
	    Cursor cursor = null;

		try {
		    cursor = MessageCursorFactory.createMessageIdsByFolderId(mailInfoColumns, folderId);
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	@Override
	public int loadMailMessage(MailMessage mail, boolean isComposeLoaded,
			ArrayList<Attachment> disposition) {
		int nResult = -1;
		// The header is set on the mail first, because loadMailFromHandle later reads
		// mail.getMsgStatus() to derive the receipt flags. If no header is found, the method
		// returns -1 and loads nothing.
		MailHeader header = getHeader(mail.getMsgID());
		if (header == null) {
			return nResult;
		}
		mail.setHeader(header);
		// The caller's attachment list replaces whatever the mail held; attachments are not read
		// from the store here.
		mail.setAttachment(disposition);
		nResult = loadMailFromHandle(mail, isComposeLoaded);

		LGEmailLog.i("--loadMailMessage() mailId=" + mail.getMsgID()
				+ ", subject:" + mail.getSubject());
		return nResult;
	}

	/**
	 * load cc, bcc, reply-to, body and receipt flags of the mail from the
	 * stored message
	 *
	 * @param mail
	 *            mail
	 * @param isComposeLoaded
	 *            whether the body is loaded too
	 * @return 0 on success, -1 otherwise
	 */
	private int loadMailFromHandle(MailMessage mail, boolean isComposeLoaded) {
		int nResult = -1;
		// Ids of zero or below never reach the provider. The method fails early with -1 and leaves
		// the mail untouched.
		if (mail.getMsgID() <= 0) {
			LGEmailLog.e("Invalid MessageId ");
			return nResult;
		}

		int mailId = mail.getMsgID();
		Context context = GlobalEnvironment.getApplicationContext();
		// Restores the stored message once and reuses it for the Cc, Bcc and reply-to lookups. The
		// public getAddress(int, ...) would restore it again for each address type.
		EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, mailId);
		if (message == null) {
			LGEmailLog.e("Message is NULL");
			return nResult;
		}

		mail.setCc(getAddress(message, EMSG_ADDRESSTYPE.eMSG_CC));
		mail.setBcc(getAddress(message, EMSG_ADDRESSTYPE.eMSG_BCC));

		// ////////////////////////////////////////////
		// Set reply to
		if (mail.getReplyTo() != null) {
			mail.setReplyTo(getAddress(message, EMSG_ADDRESSTYPE.eMSG_REPLY_TO));
		}

		// The body is read only when isComposeLoaded is true. Otherwise any body already on the
		// mail is kept.
		if (isComposeLoaded) {
			// Load Mail Boby
			mail.setBody(getContent(mailId));
		}
		// Copies the stored mDisplayOriginalMessage value into the mail's check-box flag.
		mail.setCheckBoxChecked(message.mDisplayOriginalMessage);
		mail.setMeetingInfo(message.mMeetingInfo);
		mail.setMeeting(message.mMeetingRequest);
		// ////////////////////////////////////////////
		// Check Read Receipt/Delivery Receipt
		mail.setDeliveryReceipt(MailStatusUtil.hasDeliveryReport(mail
				.getMsgStatus()));
		// Both receipt flags are derived from the mail's status bits through MailStatusUtil rather
		// than read from separate columns.
		mail.setReadReceipt(MailStatusUtil.hasReadReceipt(mail.getMsgStatus()));
		nResult = 0;

		return nResult;
	}

	@Override
	public int loadBodyData(MailMessage mail, boolean isComposeLoaded) {
		if (mail == null) {
			return -1;
		}
		LGEmailLog.d("-- getFolderID : " + mail.getFolderID() + " , getMsgID : " + mail.getMsgID());

		// Load Mail Boby
		if (!isComposeLoaded && (mail.getBody() != null && mail.getBody().length() > 0)) {
			// An existing non-empty body is reused unless isComposeLoaded forces a reload. For
			// example, a body "Hi" with isComposeLoaded false returns 0 without touching the
			// store; the same call with true reads the body again.
			return 0;
		}
		// A missing or empty body is always fetched through getContent. That gives an empty
		// string, not null, when the message has neither an HTML nor a text body.
		mail.setBody(getContent(mail.getMsgID()));
		return 0;
	}

	/**
	 * get address
	 *
	 * @param msgId
	 *            message id
	 * @param addressType
	 *            address type
	 * @return ArrayList
	 */
	@Override
	public ArrayList<Address> getAddress(int msgId, EMSG_ADDRESSTYPE addressType) {

		ArrayList<Address> list = null;
		// A non-positive id and an unknown message both give null rather than an empty list, so
		// callers must check for null.
		if (msgId <= 0) {
			LGEmailLog.e("Invalid MessageId = " + msgId);
			return list;
		}

		EmailContent.Message message = EmailContent.Message.restoreMessageWithId(
				GlobalEnvironment.getApplicationContext(), msgId);
		if (message == null) {
			LGEmailLog.e("Message is NULL");
			return list;
		}

		// Delegates to the private overload that works on an already restored message.
		return getAddress(message, addressType);
	}

	private ArrayList<Address> getAddress(EmailContent.Message message, EMSG_ADDRESSTYPE addressType) {

		ArrayList<Address> list = null;

		String[] address = new String[1];
		address[0] = "";
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;

		// To, Cc and From come straight from the decoded columns. Bcc and reply-to are stored in
		// packed form, so they are unpacked into Address objects and turned back into one string
		// by MimeUtility.addressToString before parsing.
		if (addressType == (EMSG_ADDRESSTYPE.eMSG_TO)) {
			address[0] = message.mDecodedTo;
		} else if (addressType == EMSG_ADDRESSTYPE.eMSG_CC) {
			address[0] = message.mDecodedCc;
		} else if (addressType == EMSG_ADDRESSTYPE.eMSG_BCC) {
			com.lge.android.emailcommon.mail.Address[] address2 =
					com.lge.android.emailcommon.mail.Address.unpack(message.mBcc);
			String sAddress2 = MimeUtility.addressToString(address2);
			address[0] = sAddress2;
		} else if (addressType == EMSG_ADDRESSTYPE.eMSG_FROM) {
			address[0] = message.mDecodedFrom;
		} else if (addressType == EMSG_ADDRESSTYPE.eMSG_REPLY_TO) {
			com.lge.android.emailcommon.mail.Address[] address2 =
					com.lge.android.emailcommon.mail.Address.unpack(message.mReplyTo);
			String sAddress2 = MimeUtility.addressToString(address2);
			address[0] = sAddress2;
		}
		LGEmailLog.i(">>getAddress() addressType=" + addressType + ", Length="
				+ address.length);
		if (address.length > 0) {
			if (ret != MSRETURN.eMSR_SUCCESS) {
				LGEmailLog.e("-- ret = " + ret);
				if (ret == MSRETURN.eMSR_FAIL_MESSAGES_INVALIDPARAM) {
					list = new ArrayList<Address>();
				}
			} else {
				// A null column becomes an empty list. Any other string is split and parsed by
				// getAddress(String).
				if (address[0] == null) {
					list = new ArrayList<Address>();
				} else {
					list = getAddress(new String(address[0]));
				}
			}
		}
		return list;
	}

	@Override
	public ArrayList<Address> getAddress(String addressString) {
		// Null or empty input gives an empty list, never null.
		if (addressString == null || addressString.length() == 0) {
			return new ArrayList<Address>();
		} else {
			// Entries are separated by the control character with code 1, and each piece is parsed
			// on its own. Two entries joined by that character give two Address objects in the
			// same order. A trailing separator adds no entry, because String.split drops trailing
			// empty strings.
			List<String> mailintos = Arrays.asList(addressString.split(String
					.valueOf((char) 1)));
			ArrayList<Address> mailAddress = new ArrayList<Address>();
			if (mailintos != null && mailintos.size() > 0) {

				for (int i = 0; i < mailintos.size(); i++) {
					mailAddress.add(parseAddress(mailintos.get(i)));
				}
			}
			return mailAddress;
		}
	}

	/**
	 * Splits one entry into address and display name around its last '@'. Example: "Name
	 * <user@host>" gives the domain "host" (cut at '>'), the local part "user" after the last '<',
	 * and the name "Name". The result is user@host with display name Name.
	 */
	private Address parseAddress(String str) {
		String displayName = "";
		String emailAddress;
		String domain;
		String name;
		int idx = str.lastIndexOf('@');
		if (idx != -1) {
			domain = str.substring(idx + 1);
			int end = domain.indexOf('>');
			if (end == -1) {
				domain = domain.trim();
			} else {
				String domain1;
				domain1 = domain.substring(0, end);
				domain = domain1.trim();
			}
			emailAddress = str.substring(0, idx);
			idx = emailAddress.lastIndexOf('<');
			// Without '<', the whole part before '@' is the local part and the display name stays
			// empty. For example, "user@host" gives user@host with no name.
			if (idx == -1) {
				emailAddress = emailAddress.trim() + "@" + domain;
			} else {
				// The start index skips a leading '<' only when another '<' follows, so the
				// bracket does not enter the name. An entry such as "<user@host>" has its last '<'
				// at index 0, which gives an empty name and the address user@host.
				name = emailAddress.substring((idx != 0)
						&& (emailAddress.charAt(0) == '<') ? 1 : 0, idx).trim();
				emailAddress = emailAddress.substring(++idx).trim()
						+ "@" + domain;
				displayName = name;
			}
		} else {
			// With no '@' at all, the trimmed entry is kept as the address and the display name is
			// empty.
			emailAddress = str.trim();
			name = "";
			displayName = name.trim();

		}

		return new Address(new String(emailAddress).trim(), new String(
				displayName).trim());
	}

	@Override
	public String getContent(int msgID) {

		Context context = GlobalEnvironment.getApplicationContext();

		MSRETURN ret = MSRETURN.eMSR_SUCCESS;

		if (msgID <= 0) {
			ret = MSRETURN.eMSR_FAIL_MESSAGE;
		}
		int length = 0;
		String[] htmlContent = { "" };
		// The HTML body is tried first and, when it is non-empty, returned unchanged.
		htmlContent[0] = EmailContent.Body.restoreBodyHtmlWithMessageId(context, msgID);
		length = (htmlContent[0] != null) ? htmlContent[0].length() : 0;
		LGEmailLog.i(">>getContent()--HtmlContentLength:" + length);

		if (length > 0) {
			if (htmlContent[0] == null) {
				ret = MSRETURN.eMSR_FAIL_MESSAGE;
			}
			if (ret != MSRETURN.eMSR_SUCCESS) {
				LGEmailLog.e("-- ret = " + ret);
				return "";
			} else {
				return new String(htmlContent[0]);
			}
		} else {
			// No html body, fall back to the text body
			htmlContent[0] = "";
			// The plain text body is read only when the HTML body is null or empty. It is wrapped
			// in pre tags so the caller can always treat the result as HTML; for example, "a  b"
			// becomes "<pre>a  b</pre>" and keeps its spacing when rendered.
			htmlContent[0] = EmailContent.Body.restoreBodyTextWithMessageId(context, msgID);
			length = (htmlContent[0] != null) ? htmlContent[0].length() : 0;
			LGEmailLog.i(">>msgGetContent()--Message_GetTextContentLength:"
					+ length);
			if (length > 0) {
				if (htmlContent[0] == null) {
					ret = MSRETURN.eMSR_FAIL_MESSAGE;
				}
				if (ret != MSRETURN.eMSR_SUCCESS) {
					LGEmailLog.e("-- ret = " + ret);
					return "";
				} else {
					return "<pre>" + htmlContent[0] + "</pre>";
				}
			} else {
				// With neither body present the result is an empty string; no path returns null.
				return "";
			}
		}

	}

	@Override
	public String getServerIdOfMail(int mailId) {
		Cursor cursor = null;
		String szServerId = null;
		try {
			// Reads only syncServerId for the given row. The result is null when the row is
			// missing or the query fails, and the cursor is closed in every case.
			cursor = MessageCursorFactory.createMailMessageCursor(new String[]{"syncServerId"},
					mailId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex("syncServerId");
					szServerId = cursor.getString(index);
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		LGEmailLog.i("--getServerIdOfMail() szServerId=" + szServerId);
		return szServerId;

	}

	@Override
	public String getOriginalMsgID(MailMessage aMail) {
		// Looks up the id stored for smart forward rather than the mail's own id. The result is
		// therefore the server id of the message recorded as the smart-forward source.
		int msgID = aMail.getMsgIDForSmartForward();
		return this.getServerIdOfMail(msgID);
	}

	public void setSendType(MailMessage aMail, int sendType) {
		ContentValues values = null;
		String where = null;
		int result = -1;

		// A mail whose id is below 1 has no stored row, so nothing is written.
		if (aMail.getMsgID() < 1) {
			return;
		}
		values = new ContentValues();
		ContentResolver resolver = GlobalEnvironment.getApplicationContext()
				.getContentResolver();

		values.put("sendType", sendType);

		where = "_id=" + aMail.getMsgID();

		try {
			// A failed update is logged and swallowed; the caller gets no indication of it.
			result = resolver.update(EmailContent.Message.CONTENT_URI, values,
					where, null);
			LGEmailLog
					.i("[MessageController] setSendType update response ="
							+ result);
		} catch (Exception e) {
			LGEmailLog
					.e("[MessageController] setSendType - Exception"
							+ e.getLocalizedMessage());
			return;
		}

		LGEmailLog
				.i("MessageController setSendType, sendType is =" + sendType);
	}

	public void setOriginalId(MailMessage aMail, int origID) {

		// Both ids must be positive; otherwise the call does nothing.
		if ((aMail.getMsgID() <= 0) || (origID <= 0)) {
			return;
		}

		Context context = GlobalEnvironment.getApplicationContext();

		ContentValues values = new ContentValues();
		values.put("originalID", origID);
		// Selects the single row by appending the message id to the content URI instead of passing
		// a selection.
		Uri u = Uri.withAppendedPath(EmailContent.Message.CONTENT_URI, ""
				+ aMail.getMsgID());
		ContentResolver resolver = context.getContentResolver();
		resolver.update(u, values, null, null);
	}

	@Override
	public int updateMessage(int accountId, int msgID, MessageHeader header) {

		if (header != null) {
			LGEmailLog.i("updateMessage() msgID=" + msgID + ", status="
					+ header.getM_nMessageStatus() + ", netStatus="
					+ header.getM_eMsgNetworkStatus());
		}

		MSRETURN ret = MSRETURN.eMSR_SUCCESS;

		// ////////////////////////////////////////////
		// Check Input
		// ////////////////////////////////////////////
		if (header == null) {
			ret = MSRETURN.eMSR_FAIL_UNKNOWN;
		}

		else {
			ContentValues values = new ContentValues();
			String selection = "_id=" + msgID;
			// A negative value means "leave unchanged", so a status of -1 is not written. If both
			// fields are negative, no update is issued and the method still returns 0.
			if (header.getM_nMessageStatus() >= 0) {
				values.put("messageStatus", header.getM_nMessageStatus());
			}
			// The network-status enum is stored as its swigValue integer.
			if (header.getM_eMsgNetworkStatus().swigValue() >= 0) {
				values.put("msgNetworkStatus", header
						.getM_eMsgNetworkStatus().swigValue());
			}

			if (values.size() > 0) {
                GlobalEnvironment
                        .getApplicationContext()
                        .getContentResolver()
                        .update(EmailContent.Message.CONTENT_URI, values,
                                selection, null);
			}

		}

		if (ret != MSRETURN.eMSR_SUCCESS) {
			LGEmailLog.d("-- updateMessage() ::ret = " + ret);
			return -1;
		}
		LGEmailLog.d("-- updateMessage() OK!!");
		return 0;
	}

	/**
	 * save message through the provider
	 *
	 * @param mail
	 *            mail
	 * @param toFolderId
	 *            folder to save into
	 * @param accountId
	 *            account of the mail
	 * @return MSRETURN
	 */
	@Override
	public MSRETURN saveMessage(MailMessage mail, int toFolderId, int accountId) {
		LGEmailLog.d(TAG, "savemessage()");

		MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;
		Context context = GlobalEnvironment.getApplicationContext();

		// A missing mail or a non-positive account fails with eMSR_FAIL_UNKNOWN before anything is
		// written.
		if (accountId <= 0 || mail == null) {
			return ret;
		}

		// set parameters for call provider saveMessage
		Uri uri = Account.CONTENT_URI;
		Uri accountUri = Uri.withAppendedPath(uri, accountId + "");

		// Folder and account are set on the mail before it is serialized into the call bundle, so
		// the copy sent to the provider carries them.
		mail.setFolderID(toFolderId);
		mail.setAccountId(accountId);

		long _id = mail.getMsgID();
		Bundle params = null;
		// A positive id is added under _id. A new mail, with an id of zero or less, is sent with
		// the mail entry alone.
		if (_id > 0) {
			params = new Bundle(2);
			params.putSerializable("mailmessage", mail);
			params.putLong("_id", _id);
		} else {
			params = new Bundle(1);
			params.putSerializable("mailmessage", mail);
		}

		// provider call
		LGEmailLog.d(TAG,
				"Before ContentResolver.call for SaveMessage");
		// The provider method save_message receives the account URI as its string argument. It
		// answers with a bundle holding either messageUri or error_detail.
		Bundle bd = context.getContentResolver().call(uri, "save_message",
				accountUri.toString(), params);
		Parcelable parcelable = bd.getParcelable("messageUri");
		Uri messageUri = null;
		if (parcelable instanceof Uri) {
			messageUri = (Uri) parcelable;
		}

		if (messageUri != null) {
			// The new id is read from the second path segment of the returned URI. For example,
			// segments whose second element is 42 set the mail's id to 42; a non-numeric segment
			// throws NumberFormatException.
			int msgId = Integer.valueOf(messageUri.getPathSegments().get(1));
			LGEmailLog.d(TAG, "savemessage() : " + _id);
			if (msgId > 0) {
				ret = MSRETURN.eMSR_SUCCESS;
				mail.setMsgID(msgId);
			}
		} else {
			// Without a URI, error_detail is used as an index into MSRETURN.values(). The provider
			// and this enum must therefore keep their constants in the same order.
			ret = MSRETURN.values()[bd.getInt("error_detail")];
		}
		LGEmailLog.d(TAG, "savemessage() : [out] : "
				+ ret);
		return ret;
	}

	public void removeMessageTypeRetrieve(MailMessage aMail, int msgID,
			int boxID) {
		if (aMail == null) {
			LGEmailLog.w("removeMessageTypeRetrieve() aSaveMail is null");
			return;
		}
		LGEmailLog.d("removeMessageTypeRetrieve() msgId= " + msgID
				+ " boxId= " + boxID);
		// Clears bit 0x8000 of the in-memory status; for example, 0x8001 becomes 0x0001. The
		// mail's header is then passed to updateMessage, which writes its status fields to row
		// msgID.
		aMail.setMsgStatus(aMail.getMsgStatus() & ~0x8000);

		updateMessage(boxID, msgID, aMail.getMailHeader());

	}

	@Override
	public Cursor getCursorInRequestFolder(int folderId) {

		Cursor cursor = null;
		String[] items = null;

		// Compared with getFailedMailsOnRequestFolder, this projection adds fromAddress and
		// flagLoaded and drops the sync and conversation columns. The returned cursor is open and
		// owned by the caller, or null on error.
		items = new String[] { "_id AS _id",
				"mailboxKey", "decodedFrom",
				"fromAddress",
				"accountKey AS accountKey",
				"subject", "timeStamp",
				"priority", "messageStatus",
				"msgNetworkStatus", "meetingRequest",
				"meetingInfo", "limitedTo",
				"SMimeType", "decodedTo",
				"msgSize", "TOCount",
				"CCCount", "BCCCount",
				"flagLoaded" };

		try {
			cursor = getMaillistOnRequestFolder(items, folderId);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public long saveMessageforNormal(MailAccount mAccount, long MessageID,
			MeetingRespData mrd) {

		// Delegates with isSilent false, so the meeting info is built and attached to the reply.
		return saveMessageforNormal(mAccount, MessageID, mrd, false);

	}

	public long saveMessageforNormal(MailAccount mAccount, long MessageID,
			MeetingRespData mrd, boolean isSilent) {

		// 0 is the failure value throughout: missing response data, a null body where one is
		// needed, or a failed save all return 0. Otherwise the new message id is returned.
		long nResult = 0;
		if (mrd == null) {
			LGEmailLog.e("-- mrd error");
			return nResult;
		}

		MailMessage mailMsg = new MailMessage();
		String mailAddress;
		String mailId;

		// The response is built as a new outgoing mail of normal priority, dated now and placed in
		// the account's outbox.
		mailMsg.setAccountId(mAccount.getPrimaryKey());
		Date now = new Date();
		mailMsg.setDate(now);
		mailMsg.setFolderID(mAccount.getOutBoxID());
		mailMsg.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_NORMAL);

		mailAddress = mAccount.getMailAddress();
		mailId = mAccount.getUserName();

		Address from = null;
		// The account user name becomes the sender's display name unless it is blank.
		if (mailId.trim().equals("")) {
			from = new Address(mailAddress);
		} else {
			from = new Address(mailAddress, mailId);
		}

		if (from != null) {
			mailMsg.setFrom(from);
		}

		EmailContent.Message rfc822Msg = EmailContent.Message
				.restoreMessageWithId(
						GlobalEnvironment.getApplicationContext(), MessageID);

		// The stored message's mFromAddress becomes the only recipient. If that message cannot be
		// restored, the reply has no To list.
		if (rfc822Msg != null) {
			Address fromAddress = new Address(rfc822Msg.mFromAddress);
			fromAddress.setEditAddress(rfc822Msg.mFromAddress);
			ArrayList<Address> tolist = new ArrayList<Address>();
			tolist.add(fromAddress);
			mailMsg.setTo(tolist);
		}

		EEmailWriteType type = EEmailWriteType.eWRITE_TYPE_NORMAL;

		String subject = "";

		// 4: accepted, 5: tentative, 6: declined
		if (mrd.UserResponse == 4) {
			subject = GlobalEnvironment.getApplicationContext().getString(
					R.string.sp_accepted_NORMAL);
			type = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT;
		} else if (mrd.UserResponse == 5) {
			subject = GlobalEnvironment.getApplicationContext().getString(
					R.string.sp_tentative_NORMAL);
			type = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE;
		} else if (mrd.UserResponse == 6) {
			subject = GlobalEnvironment.getApplicationContext().getString(
					R.string.sp_declined_NORMAL);
			type = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE;
		}

		// The localized response prefix is prepended to the original subject. A UserResponse other
		// than 4, 5 or 6 leaves the prefix empty and the write type normal.
		subject = subject + mrd.Subject;
		mailMsg.setSubject(subject);

        // A body is required unless isResponseWithoutBody allows an empty response, in which case
        // no body is set.
        if (!isResponseWithoutBody(mrd)) {
            String body = mrd.Body;
            if (body == null) {
                return 0;
            }
            LGEmailLog.d("Body : " + body);
            mailMsg.setBody(body);
        }

		mailMsg.setSendType(type.getWriteType());

		mailMsg.setMeeting(mrd.UserResponse);
		// Silent responses skip building the meeting request text, so the mail's meeting info
		// stays unset.
		if (!isSilent) {
			EASMeetingRequest meeting = getMTRequestData(mrd);
			String meetingInfo = meeting.getM_szMeetingInfo();
			mailMsg.setMeetingInfo(meetingInfo);
		}

		// With id -1, saveMessage sends the mail without an _id entry, and the provider receives
		// it as a new message.
		mailMsg.setMsgID(-1);

		MSRETURN result = saveMessage(mailMsg, mAccount.getOutBoxID(),
				mAccount.getPrimaryKey());

		if (result != MSRETURN.eMSR_SUCCESS) {
			return 0;
		}

		nResult = mailMsg.getMsgID();

		return nResult;
	}

    /**
     * True only when Method equals 1 and no body was supplied. Any other method, or any non-null
     * body including an empty one, takes the path that requires a body.
     */
    public boolean isResponseWithoutBody(MeetingRespData mrd) {
        LGEmailLog.d("mrd.UserResponse: " + mrd.UserResponse
                + ", mrd.Method: " + mrd.Method);
        return mrd.Method == 1 && mrd.Body == null;
    }

	public MSRETURN saveMailMessageForMeetingResponse(MailAccount mAccount,
			MailMessage aMail, int rxMsgId, int f_id, int a_id, boolean isFw,
			MeetingRespData mrd) {

		MSRETURN nResult = MSRETURN.eMSR_FAIL_UNKNOWN;

		if (mrd == null || aMail == null) {
			LGEmailLog.w("-->[meetingResponseSaveMessage] mtResponseData is null");
			return nResult;
		}

		int OrigId = -1;
		int sendType = -1;
		// For forwards, the smart-forward source id and send type of the received message are
		// captured here and copied onto the outgoing mail below.
		if (isFw) {
			MailHeader hdr = getHeader(rxMsgId);
			MailMessage rxMsg = new MailMessage(hdr);
			OrigId = rxMsg.getMsgIDForSmartForward();
			sendType = rxMsg.getSendType();
			long current = System.currentTimeMillis();
			LGEmailLog.d("---[meetingResponseSaveMessage] current = "
					+ current);
			current += TimeZone.getTimeZone(Time.getCurrentTimezone())
					.getOffset(current);
			LGEmailLog.d("---[meetingResponseSaveMessage] timezone offset= "
					+ current);
			Date receivedDate = new Date(current / (long) 1000);
			LGEmailLog.d("---[meetingResponseSaveMessage] Update Date = "
					+ receivedDate);
			rxMsg.setDate(receivedDate);

		}

		// Meeting info is always rebuilt from mrd here; saveMessageforNormal skips it for silent
		// responses.
		EASMeetingRequest meeting = getMTRequestData(mrd);
		String meetingInfo = meeting.getM_szMeetingInfo();

		aMail.setMeetingInfo(meetingInfo);
		// Save flag
		aMail.setMeeting(mrd.UserResponse);
		if (isFw) {
			// Update OrigID
			aMail.setMsgIDForSmartForward(OrigId);
			aMail.setSendType(sendType);
		}
		// Saves into the folder already set on the mail. On success the header is reloaded from
		// the stored row, so the in-memory header matches what was written.
		nResult = saveMessage(aMail, aMail.getFolderID(), mAccount.getPrimaryKey());
		if (nResult == MSRETURN.eMSR_SUCCESS) {
			aMail.setHeader(getHeader(aMail.getMsgID()));
			nResult = MSRETURN.eMSR_SUCCESS;
		}

		return nResult;
	}

	/**
	 * Builds the meeting request data from a meeting response.
	 *
	 * @param mrd
	 *            meeting response data
	 * @return EASMeetingRequest
	 */
	private EASMeetingRequest getMTRequestData(MeetingRespData mrd) {
		// create MTResponseData
		EASMeetingRequest mrRequestData = new EASMeetingRequest();
		// Copies the response fields one for one into a new request object. StartTime fills both
		// the DtStamp and the start time.
		mrRequestData.setM_bAllDayEvent((short) mrd.AllDayEvent);
		mrRequestData.setM_szCalUId(mrd.CalUId);
		mrRequestData.setM_szDtStamp(mrd.StartTime);
		mrRequestData.setM_szStartTime(mrd.StartTime);
		mrRequestData.setM_szEndTime(mrd.EndTime);
		mrRequestData.setM_szLocation(mrd.Location);
		mrRequestData.setM_szOrganizerEmlAddr(mrd.OrganizerEmail);
		mrRequestData.setM_szOrganizerName(mrd.OrganizerName);
		// The integer Method is converted to its enum constant through EnumUtil.swigToEnum.
		mrRequestData.setM_eMeetingRequestMethod(EnumUtil.swigToEnum(
				EEMAIL_MEETING_REQUEST_METHOD.class, mrd.Method));
		// Each Pnt time is converted by CalendarUtilities.changeTimeZone, with the device's
		// current zone and GMT as arguments. Null times are left unset.
		String timezone = Time.getCurrentTimezone();
		if (mrd.PntStartTime != null) {
			mrRequestData.setM_szPntStartTime(CalendarUtilities
					.changeTimeZone(timezone, "GMT", mrd.PntStartTime));
		}
		if (mrd.PntEndTime != null) {
			mrRequestData.setM_szPntEndTime(CalendarUtilities.changeTimeZone(
					timezone, "GMT", mrd.PntEndTime));
		}
		mrRequestData.setSequenceId(mrd.mSequenceId);
		// Runs after every field is filled. Callers then read the meeting info string from the
		// returned object.
		mrRequestData.setM_stMeetingRequest();

		return mrRequestData;
	}

	@Override
	public int getFolderIdByMailId(long mId) {
		Cursor cursor = null;
		// Returns 0 when the row is missing or the query fails, so callers cannot tell those cases
		// apart from a stored value of 0.
		int folderId = 0;
		try {
			cursor = MessageCursorFactory.createMailMessageCursor(
					new String[] { "mailboxKey" }, mId);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex("mailboxKey");
					folderId = cursor.getInt(index);
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return folderId;
	}

	public int getFolderIdByMailList(ArrayList<Integer> mailIdList) {

		int folderId = 0;
		Cursor cursor = null;
		try {
		    // Only the first 200 ids are queried, and only the mailboxKey of the first returned
		    // row is used. For example, 250 ids give a single query over the ids at positions 0 to
		    // 199.
		    int endRange = (mailIdList.size() > 200) ? 200 : mailIdList.size();

		    ArrayList<Integer> subList = new ArrayList<Integer>();
		    for (int i=0; i<endRange; ++i) {
		        subList.add(mailIdList.get(i));
		    }

		    cursor = MessageCursorFactory.createMailListFolderIdCursor(subList);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex("mailboxKey");
					folderId = cursor.getInt(index);
					LGEmailLog.i("jdoe getFolderIdByMailList. folderId : "
							+ folderId);

				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return folderId;
	}

	@Override
	public boolean isExistMailMsg(long mId, long folderId) {
		Cursor cursor = null;
		boolean bresult = false;
		try {
			cursor = MessageCursorFactory.createMailMessageCursor(
					new String[] { "mailboxKey" }, mId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex("mailboxKey");
					int value = cursor.getInt(index);

					// The long folder id is narrowed to int before the comparison. The result is
					// true only when the row exists and its mailboxKey equals that value.
					int inputFolderId = (int) folderId;

					if (inputFolderId == value) {
						bresult = true;
					}

				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return bresult;
	}

	public ArrayList<Integer> getConversationMember(
			ArrayList<Integer> conversationIds, int folderId, boolean isNeedAll) {

		ArrayList<Integer> msgIds = new ArrayList<Integer>();
		Cursor cursor = null;
		int size = conversationIds.size();

		// Ids are processed in slices of at most 200 per query. For example, 450 ids give slices
		// of 200, 200 and 50, and the results are appended in slice order.
		final int SEPERATE_SIZE = 200;

		int seqStart = 0;
		while (seqStart < size) {
		    ArrayList<Integer> subList = new ArrayList<Integer>();
		    for (int i=0; i<SEPERATE_SIZE && i+seqStart<size; ++i) {
		        subList.add(conversationIds.get(i+seqStart));
		    }

		    // Advancing by the slice's actual size ends the loop right after the last, shorter
		    // slice.
		    seqStart+= subList.size();

			try {
				cursor = getConversationById(subList, folderId, isNeedAll);
				if (cursor != null) {
					if (cursor.moveToFirst()) {

						int count = cursor.getCount();

						for (int j = 0; j < count; j++) {
							// Column 0 is the only projected column, Message._id, and is read for
							// every row.
							int id = cursor.getInt(0);

							msgIds.add(id);
							cursor.moveToNext();
						}
					}
				}
			} catch (SQLiteException e) {
				LGEmailLog.e("---exception e=" + e);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed after each slice, so at most one cursor is open at a time.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}

		return msgIds;
	}

	public Cursor getConversationById(ArrayList<Integer> selectedItem,
			int accountId, boolean isNeedAll) {

		Cursor cursor = null;

		LGEmailLog.d("getConversationById - IN");
		int size = selectedItem.size();

		// An empty id list returns an empty cursor, never null. Otherwise the result is null if
		// the query throws.
		if (size <= 0) {
			cursor = Util.getEmptyCursor();
		} else {
			try {
				String[] selectedColumns = { "Message._id" };

				// Prepare Message ID set
				String orInMessageID = String.valueOf(selectedItem.get(0));
				// Each id costs one extra query to look up its folder, and the folder ids restrict
				// the matching rows to those mailboxes. For example, ids 7 and 9, both in folder
				// 3, give the lists "7,9" and "3,3".
				String orInFolderID = String.valueOf(getFolderIdByMailId(selectedItem
						.get(0)));
				if (size > 1) {
					for (int i = 1; i < size; i++) {
						orInMessageID += "," + String.valueOf(selectedItem.get(i));
						int folderId = getFolderIdByMailId(selectedItem.get(i));
						orInFolderID += "," + String.valueOf(folderId);
					}
				}
				// Prepare Cursor selection condition
				if (!isNeedAll
						&& Util.getEASProtocolVersion(accountId) > 2) {
					// Above protocol version 2, and without isNeedAll, members are matched on
					// EAS_ConversationId through the conversation-id view. In every other case
					// they are matched on prefixSubject through the conversation view.
					String selection = "Message.EAS_ConversationId=VEConversationGroupConvId.EAS_ConversationId"
							+ " AND VEConversationGroupConvId._id in ( "
							+ orInMessageID + " ) AND Message.mailboxKey in ( "
							+ orInFolderID + " )";

					cursor = GlobalEnvironment.getApplicationContext()
							.getContentResolver()
							.query(EmailContent.Message.sCONTENT_URI_MESSAGE_CONVERSATION_ID_LIST,
									selectedColumns, selection, null, null);
				} else {
					String selection = "Message.prefixSubject=VEConversationGroup.prefixSubject"
							+ " AND VEConversationGroup._id in ( "
							+ orInMessageID + " ) AND Message.mailboxKey in ( "
							+ orInFolderID + " )";

					cursor = GlobalEnvironment.getApplicationContext()
							.getContentResolver()
							.query(EmailContent.Message.sCONTENT_URI_MESSAGE_CONVERSATION_LIST,
									selectedColumns, selection, null, null);
				}

				LGEmailLog.d("getMailMessageCursorById - OUT");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}

	public void setReadReceiptFlag(int folderId, int mailId, boolean readReceiptRequested) {

		Uri u = EmailContent.Message.CONTENT_URI;

		ContentValues values = null;

		Cursor cursor = null;
		String selection = null;

		// If no row is read, the status stays 0 before the bit is applied.
		int messageStatus = 0;

		try {

			// get Current Flag

			selection = "_id=" + mailId;
			String[] projection = { "messageStatus" };

			cursor = GlobalEnvironment.getApplicationContext()
					.getContentResolver()
					.query(u, projection, selection, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					messageStatus = cursor.getInt(0);
				}
			}
			// set Current Flag
			if (readReceiptRequested) {
				// Read-modify-write: the stored status is read, bit 0x400 is set when
				// readReceiptRequested is true or cleared when it is false, and the whole value is
				// written back. For example, 0x001 with readReceiptRequested true becomes 0x401.
				messageStatus = messageStatus | 0x400;
			} else {
				messageStatus = messageStatus & ~0x400;
			}

			values = new ContentValues();
			values.put("messageStatus", messageStatus);

			LGEmailLog.i("---[setReadReceiptFlag] update value messagestatus"
					+ " flag");
			GlobalEnvironment.getApplicationContext()
					.getContentResolver().update(u, values, selection, null);
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e= " + e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	public String getBodyContents(int msgID) {
		// Unlike getContent, this returns null for non-positive ids.
		String content = null;
		if (msgID > 0) {
			content = getContent(msgID);
		}
		return content;
	}

	public boolean isInConversationThread(int msgId, int folderId, boolean isNeedAll) {
		boolean bResult = false;

		// Ids of -1 or less skip the query and give false.
		if (msgId > -1) {

			LGEmailLog.d("isInConversationThread - IN");

			Cursor cursor = null;
			try {
				cursor = MessageCursorFactory.createConversationChild(
						msgId, folderId, isNeedAll, getHeader(msgId));
				// The factory's cursor carries a memberCount column, and two or more members count
				// as a thread. A null cursor or an empty result ends in the catch block, leaving
				// the result false.
				int memberIndex = cursor.getColumnIndex("memberCount");
				cursor.moveToFirst();
				if (cursor.getInt(memberIndex) >= 2) {
					bResult = true;
				} else {
					bResult = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			LGEmailLog.d("isInConversationThread - out , result : "
					+ bResult);

		} else {
			LGEmailLog.w("can not check the mail is conversation "
					+ "mail or not cuz, mail id is wrong : " + msgId);
		}
		return bResult;

	}

	public Bundle getMessageWidgetConversation(int accountId, int mailBoxId, boolean isNeedAll) {
		// Gives an empty bundle when there is no row, and null only when an exception occurs.
		// prefixSubject and conversationId are added only if the cursor has those columns, while
		// boxId is always set for a found row.
		Bundle bundle = new Bundle();
		Cursor cursor = null;
		try {
			cursor = MessageCursorFactory.createMessageWidgetConversation(
					accountId, mailBoxId, isNeedAll);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex("mailboxKey");
					int mailBox = cursor.getInt(index);

					int subjectIndex = cursor
							.getColumnIndex("prefixSubject");
					int convIndex = cursor
							.getColumnIndex("EAS_ConversationId");

					if (subjectIndex >= 0) {
						bundle.putString("prefixSubject",
								cursor.getString(subjectIndex));
					}
					if (convIndex >= 0) {
						bundle.putInt("conversationId",
								cursor.getInt(convIndex));
					}

					bundle.putInt("boxId", mailBox);

				}
			}
		} catch (Exception e) {
			LGEmailLog.e("getMessageWidgetConversation error");
			bundle = null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return bundle;
	}

	public MSRETURN saveMailMessage(MailAccount mAccount, MailMessage aMail,
			int folderId, int accountId, boolean isUpdate,
			EEmailWriteType eWriteTypeForAutoRes) {

		MSRETURN nResult = MSRETURN.eMSR_FAIL_UNKNOWN; // General return
		// variable

		LGEmailLog.i(" saveMessage() : getMsgID() " + aMail.getMsgID());

		// ////////////////////////////////////////////
		// Check Input Data Validity
		// ////////////////////////////////////////////
		if (mAccount == null) {
			return MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM;
		}

		LGEmailLog.i(" saveMessage() :  msgID=" + aMail.getMsgID()
				+ ", isUpdate=" + isUpdate);

		// The write type is stored as the mail's send type before saving, so it is persisted with
		// the row.
		aMail.setSendType(eWriteTypeForAutoRes.getWriteType());

		nResult = saveMessage(aMail, folderId, mAccount.getPrimaryKey());
		LGEmailLog.i(" saveMessage() : Save new msgID = "
				+ aMail.getMsgID() + ", folderId:" + folderId);
		if (nResult != MSRETURN.eMSR_SUCCESS) {
			LGEmailLog.i(" saveMessage() : saveMessage ret = " + nResult
					+ ", msg id = " + aMail.getMsgID() + ", saveFolderID = "
					+ folderId);
			return nResult;
		}

		LGEmailLog.i(" saveMessage() : msgID "
				+ aMail.getMsgID());

		aMail.setFolderID(folderId);
		aMail.setMsgID(aMail.getMsgID());

		// After a successful save, the header is reloaded from the stored row under the id
		// assigned by saveMessage.
		aMail.setHeader(getHeader(aMail.getMsgID()));
		nResult = MSRETURN.eMSR_SUCCESS;

		return nResult;
	}

	public int getMessageBodyLoadStatus(int msgID) {
		LGEmailLog.i("[MessageController] getBodyLoadStatus [IN]: msgID" + msgID);
		// -1 signals a missing message. Otherwise the stored mFlagLoaded value is returned
		// unchanged.
		EmailContent.Message localMessage = EmailContent.Message.restoreMessageWithId(
				GlobalEnvironment.getApplicationContext(), msgID);
		if (localMessage == null) {
			LGEmailLog.e("[MessageController] getBodyLoadStatus: msg is null");
			return -1;
		} else {
			LGEmailLog.i("[MessageController] getBodyLoadStatus [OUT] loadStatus: "
					+ localMessage.mFlagLoaded);
			return localMessage.mFlagLoaded;
		}

	}

	@Override
	public ArrayList<Integer> getInvitationRequestMailInMessageList(ArrayList<Integer> messageIds) {
	    LGEmailLog.d("getInvitationRequestMailInMessageList start");
		ArrayList<Integer> invitationMsgIds = new ArrayList<Integer>();
		Cursor cursor = null;
		int size = messageIds.size();
        // Uses the same 200-id slicing as getConversationMember. The factory's query decides which
        // rows qualify, and this method only collects column 0 of each row.
        final int SEPERATE_SIZE = 200;
		int seqStart = 0;

        while (seqStart < size) {
            ArrayList<Integer> subList = new ArrayList<Integer>();
            for (int i=0; i<SEPERATE_SIZE && i+seqStart<size; ++i) {
                subList.add(messageIds.get(i+seqStart));
            }
            seqStart+= subList.size();

			try {
				cursor = MessageCursorFactory.createInvitationRequestMailInMessageList(subList);

				if (cursor != null) {
					if (cursor.moveToFirst()) {

						int count = cursor.getCount();

						LGEmailLog.d("getInvitationMailInMessageList cursor count = "
								+ count);
						for (int j = 0; j < count; j++) {
							int id = cursor.getInt(0);

							invitationMsgIds.add(id);
							cursor.moveToNext();
						}
					}
				}

			} catch (SQLiteException e) {
				LGEmailLog.e("---exception e=" + e);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

        LGEmailLog.d("calendarDel", "invi msgs size : " + invitationMsgIds.size());

		LGEmailLog.d("getInvitationRequestMailInMessageList end");

		return invitationMsgIds;
	}

	public void setMeetingInfo(MailMessage mail, String meetingInfo) {
		// Null or empty info writes nothing. Otherwise the meetingInfo column of the mail's row is
		// replaced, and an update count of 0 is only logged.
		if (!TextUtils.isEmpty(meetingInfo)) {
			LGEmailLog.i("MessageController setMeetingInfo meetingInfo is "
					+ meetingInfo);
			Context context = GlobalEnvironment.getApplicationContext();

			ContentValues values = new ContentValues();
			values.put("meetingInfo", meetingInfo);
			Uri u = Uri.withAppendedPath(EmailContent.Message.CONTENT_URI, ""
					+ mail.getMsgID());
			ContentResolver resolver = context.getContentResolver();

			int result = resolver.update(u, values, null, null);
			if (result <= 0) {
				LGEmailLog.e("setMeetingInfo failed ");
			}
		}

	}

	public String getCalendarUid(int mailID) {
		String calendarUid = "";
		Cursor cursor = null;
		long msgId = mailID;
		try {
			// Reads the stored meetingInfo text and extracts the calendar uid by parsing it into
			// an EASMeetingRequest. A missing row or any error leaves the empty string.
			cursor = MessageCursorFactory.createMeetingMessageCursor(msgId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int meetingInfoIndex = cursor
							.getColumnIndex("meetingInfo");
					calendarUid = getCalendarUid(cursor
							.getString(meetingInfoIndex));
				}
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("---exception e=" + e);
		} catch (Exception e) {
			e.printStackTrace();
			LGEmailLog.e("---exception e=" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		LGEmailLog.e("---getCalendarUid() msgId=" + mailID + ", calendarUid="
				+ calendarUid);
		return calendarUid;
	}

	public String getCalendarUid(String meetingInfo) {
		String calendarUid = "";
		// Empty input returns an empty string without parsing.
		if (!TextUtils.isEmpty(meetingInfo)) {
			EASMeetingRequest mr = new EASMeetingRequest(meetingInfo);
			calendarUid = mr.getM_szCalUId();
		}
		LGEmailLog.d("---getCalendarUid() calendarUid : " + calendarUid);
		return calendarUid;
	}

	public String selectWithCalendarUId(int messageKey, String calendarUid) {
		// Example: key 12 and uid a'b give "messageKey = 12 AND sync_data2 = 'a''b'". A null uid
		// becomes the text null through String.valueOf.
		StringBuilder sb = new StringBuilder();
		sb.append("messageKey").append(" = ")
				.append(messageKey);
		sb.append(" AND ");
		// Quotes in the uid are doubled so it stays a single SQL literal
		sb.append("sync_data2").append(" = '")
				.append(String.valueOf(calendarUid).replace("'", "''")).append("'");
		return sb.toString();
	}

	public void updateFolderIdByMailId(int messageID, int targetFolder,
			int srcFolder) {

		// Looks up a mailbox through Mailbox.restoreMailboxOfType, using targetFolder and
		// srcFolder as its two int arguments. If none is found, the message is not moved;
		// otherwise its mailboxKey is set to that mailbox's id.
		Mailbox daSrcMailBox = Mailbox.restoreMailboxOfType(
				GlobalEnvironment.getApplicationContext(), targetFolder, srcFolder);
		if (daSrcMailBox != null) {
			String selection = "_id="
					+ messageID;
			ContentValues values = new ContentValues();
			values.put("mailboxKey", daSrcMailBox.mId);
			GlobalEnvironment.getApplicationContext().getContentResolver()
					.update(EmailContent.Message.CONTENT_URI, values, selection, null);
		}
	}

	public String toIdsString(ArrayList<Long> selectedIds) {
	    // Joins ids with commas for SQL IN lists. Null or empty input gives null, a single id
	    // gives that id alone, and [3, 5, 8] gives "3,5,8".
	    String ids = null;
	    if (selectedIds != null) {
	        int size = selectedIds.size();
	        if (size == 0) {
	            // pass null
	        } else if (size == 1) {
	            ids = String.valueOf(selectedIds.get(0));
	        } else {
	            StringBuilder sb = new StringBuilder(String.valueOf(selectedIds.get(0)));
	            for (int i=1; i<size; ++i) {
	                sb.append(",");
	                sb.append(selectedIds.get(i));
	            }
	            ids = sb.toString();
	        }
	    }

	    return ids;
	}

	public ArrayList<Long> getUnreadMessagesInParameter(ArrayList<Long> messageIds) {

	    // messageStatus & 1 = 0   => Unread

	    ArrayList<Long> result = new ArrayList<Long>();
	    // An empty input returns an empty list without querying. Otherwise the given ids are
	    // narrowed to unread ones whose folder type is among those SettingsUtil returns for
	    // new-mail notification.
	    if (messageIds.size() > 0) {
    	    String selection = "Message._id IN ( "
                + toIdsString(messageIds) + " ) AND "
                + "type IN ( " + SettingsUtil.getFolderTypeForNewMailNoti()
                + " ) AND messageStatus & 1 = 0";

    	    String[] projections = { "Message._id", };

    	    Uri uri = Uri.withAppendedPath(Mailbox.CONTENT_URI, "msgUnreadCount");
    	    Cursor cursor = null;
    	    try {
    	        cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(uri, projections, selection, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long messageId = cursor.getLong(0);
                        result.add(messageId);
                    } while(cursor.moveToNext());
                }
    	    }
    	    catch (Exception e) {
                LGEmailLog.e("---exception e=" + e);
            }
    	    finally {
                // Ids read before an exception are kept in the result.
                if (cursor != null) {
                    cursor.close();
                }
            }
            LGEmailLog.d("Unread message count : " + result.size());
	    }

        return result;
	}

	@Override
	public long getOldestMailReceievedTimeOnRequestFolder(int folderId) {

	    Cursor cursor = null;
	    // 0 means no row or an error; otherwise the value is the first column of the factory's
	    // first row.
	    long result = 0;

        try {
            cursor = MessageCursorFactory.createOldestMailReceievedTimeOnRequestFolder(folderId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LGEmailLog.d("Oldest mail receive time : " + result);

	    return result;
	}

	public ArrayList<Integer> getConversationThreadsMailId(ArrayList<Integer> messageId, MAILLISTTYPE type, int accountId) {
        Cursor cursor = null;
        ArrayList<Integer> result = new ArrayList<Integer>();

        try {
            cursor = MessageCursorFactory.createConversationThreads(messageId, type, accountId);
            if (cursor != null && cursor.moveToFirst()) {

                // The _id column index is looked up once, and every row's id is collected in
                // cursor order.
                int idColumnIndex = cursor.getColumnIndex("_id");

                do {
                    result.add(cursor.getInt(idColumnIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LGEmailLog.d("Conversation threads mail count : " + result.size());

        return result;
	}

    public MSRETURN saveOrUpdateEML(int accountId, long localAttId,
            String filePath, long[] emlMessageId, Context context) {

        MSRETURN nResult = MSRETURN.eMSR_FAIL_UNKNOWN;

        if (context == null || filePath == null) {
            return nResult;
        }
        EmailContent.Attachment attach;
        boolean isreusableResult = false;
        int emlId = -1;
        // A positive attachment id whose row already records an mEmlMessageId is reused. No new
        // row is written, and emlMessageId[0] receives the stored id.
        if (localAttId > 0) {
            Context localContext = context;
            attach = EmailContent.Attachment
                    .restoreAttachmentWithId(localContext,
                            localAttId);
            if ((attach != null)
                    && (attach.mEmlMessageId) > 0) {
                emlMessageId[0] = attach.mEmlMessageId;
                isreusableResult = true;
                nResult = MSRETURN.eMSR_SUCCESS;
            }
        }

        // emlMessageId is an out-parameter whose first element receives the id, so callers must
        // pass an array of length at least 1. Here a new row is inserted through the save-EML URI
        // with the file location, the account and the attachment id.
        if (!isreusableResult) { // NEW ATT
            Uri emlMessageUri = null;

            // Fill multi-values for new insert
            ContentValues emlCV = new ContentValues();

            emlCV.put("location", filePath);
            emlCV.put("accountKey", accountId);

            emlCV.put("_id", localAttId);

            try {
                emlMessageUri = context.getContentResolver().insert(
                        EmailContent.Message.sCONTENT_URI_MESSAGE_SAVEEML,
                        emlCV);
                emlId = (int) ContentUris.parseId(emlMessageUri);

                emlMessageId[0] = emlId;
                // Any of the caught insert errors leaves the result at eMSR_FAIL_UNKNOWN and skips
                // the write-back below.
                nResult = MSRETURN.eMSR_SUCCESS;
            } catch (SQLiteFullException sqle) {
                LGEmailLog.e(
                        "SQLiteFullException occurs during insert, when device memory is full",
                        sqle);
            } catch (UnsupportedOperationException uoe) {
                LGEmailLog.e(
                        "[saveOrUpdateEML] UnsupportedOperationException ", uoe);
            } catch (NumberFormatException enfe) {
                LGEmailLog.e("[saveOrUpdateEML] NumberFormatException ", enfe);
            } catch (IllegalArgumentException iae) {
                LGEmailLog.e(
                        "[saveOrUpdateEML] IllegalArgumentException for provider insertOp",
                        iae);
            }

            emlCV.clear();
            emlCV = null;
            if (nResult == MSRETURN.eMSR_SUCCESS) {
                // save back eml message id for new attachment insert
                if (localAttId > 0) {
                    Uri localAttachmentUri = ContentUris.withAppendedId(
                            EmailContent.Attachment.CONTENT_URI, localAttId);
                    emlCV = new ContentValues();
                    emlCV.put("emlMessageId", emlMessageId[0]);

                    context.getContentResolver().update(localAttachmentUri, emlCV,
                            null, null);
                }
            }
        }

        return nResult;
    }

    public MSRETURN makeRFC822Message(int messageId, String filePath, boolean submit) {
        LGEmailLog.i("[MessageController] makeRFC822Message");
        MSRETURN nResult = MSRETURN.eMSR_FAIL_MESSAGE;

        if (messageId <= 0 || filePath == null) {
            LGEmailLog.e("[MessageController] makeRFC822Message[OUT] nResult: "
                    + nResult);
            return nResult;
        }
        Context context = GlobalEnvironment.getApplicationContext();
        OutputStream eml = null;
        EmailContent.Message message = EmailContent.Message.restoreMessageWithId(
                context, messageId);
        if (message == null) {
            LGEmailLog
                    .e("[MessageController] makeRFC822Message[OUT] nResult: "
                            + nResult);
            return nResult;
        }
        File emailFile = new File(filePath);
        // Missing parent directories are created so that createNewFile can succeed.
        if (!emailFile.getParentFile().isDirectory()) {
            emailFile.getParentFile().mkdirs();
        }

        try {
            // An existing file counts as success and is not rewritten, so whatever is already at
            // this path is reused as it is.
            if (emailFile.exists()) {
                LGEmailLog
                        .d("[MessageController] makeRFC822Message[OUT-FileExists] nResult: "
                                + nResult);
                nResult = MSRETURN.eMSR_SUCCESS;
                return nResult;
            }
            // If createNewFile returns false, nothing is written and the result stays a failure.
            if (emailFile.createNewFile()) {
                eml = new FileOutputStream(emailFile);

                final boolean useSmartSend = false;
                // Rfc2046Output.writeTo writes the stored message into the file as MIME text;
                // smart send is turned off.
                Rfc2046Output.writeTo(context, message, eml, false, useSmartSend,
                        null);
                nResult = MSRETURN.eMSR_SUCCESS;
            }
        } catch (IOException e) {
            LGEmailLog.e(
                    "[MessageController] [makeRFC822Message] IOException",
                    e);
        } catch (MessagingException me) {
            LGEmailLog.e(
                    "[MessageController] [makeRFC822Message] MessagingException",
                    me);
        } finally {
            // On failure, the file created here is deleted so that a later call does not take the
            // exists() shortcut on a half-written file. A file that already existed returned
            // success earlier and is never deleted.
            if (nResult != MSRETURN.eMSR_SUCCESS) {
                if (emailFile.exists()) {
                    emailFile.delete();
                }
            }
            if (eml != null) {
                try {
                    eml.close();
                    eml = null;
                } catch (IOException ioe) {
                    LGEmailLog.e(
                            " [MessageController][makeRFC822Message] IOException while closing output stream",
                            ioe);
                }
            }
        }
        LGEmailLog.i("[MessageController] makeRFC822Message[OUT] nResult: "
                + nResult);
        return nResult;
    }

    public HashMap<Integer, ArrayList<Integer>> getConversation(
            SelectedHelper selectedList, EMSG_SORTTYPE sort, boolean isNeedAll) {
        // The returned map is the selection's own item map and is changed in place. For
        // conversation sort, each folder key's conversation members are appended to that key's
        // list.
        HashMap<Integer, ArrayList<Integer>> returnList = selectedList
                .getSeletedItemMap();
        if (sort == EMSG_SORTTYPE.eST_CONVERSATION) {
            HashMap<Integer, ArrayList<Integer>> selectedSet = selectedList
                    .getSeletedConversationMap();
            // For each key of selectedSet, list up the conversation members
            // of its value and add them to the selected items of that key.
            if (selectedSet.size() > 0) {

                Integer[] key = selectedSet.keySet().toArray(new Integer[0]);

                // Inside this branch the sort test always holds, so the flag equals isNeedAll.
                boolean isNeedEntireConv = ((sort == EMSG_SORTTYPE.eST_CONVERSATION) && isNeedAll);
                for (int i = 0; i < key.length; i++) {

                    ArrayList<Integer> child = getConversationMember(
                            selectedSet.get(key[i]), key[i], isNeedEntireConv);
                    // Every key of the conversation map must also be a key of the item map;
                    // otherwise get returns null and addAll throws.
                    returnList.get(key[i]).addAll(child);

                }
            }
        }
        return returnList;
    }
}
