/*
 * MailMessage holds one e-mail's full content on top of its header: Cc, Bcc, Reply-To, body,
 * attachments, inline images, and meeting and receipt values. Each load method looks up a handle
 * in MsgHandlePool by folder ID and message ID, reads parts through EmailSyncAPIs into the fields,
 * and then calls destroyAllHandle. saveMessage works the other way round. It creates its own
 * handle, copies the fields into it through setHandleFromMsgData, and stores it as a new message,
 * a copy in another folder, or an update in place. It then takes on the stored folder and message
 * IDs. m_savedMessageSize is shared by both paths: it is reset when a save starts and set from the
 * handle after a successful load or save.
 */
package com.lge.email.data;

import android.content.Context;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.MsgHandlePool;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_ADDRESSTYPE;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_ATTACHMENT_INFO;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.data.MSRETURN;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serializable, so every field below must stay serializable, including the Address and Attachment
 * lists.
 */
public class MailMessage extends MailHeader implements Serializable {

	private static final boolean DBG_ENABLE = false;

	private static final long serialVersionUID = -1999246448680435025L;

	/**
	 * The list fields are null until a load or setter fills them; the handle loaders replace a
	 * null address list with an empty one.
	 */
	private ArrayList<Address> m_replyTo;
	private ArrayList<Address> m_szCc;
	private ArrayList<Address> m_szBcc;
	private String m_szBody;
	private ArrayList<Attachment> m_szAttachment;
	private ArrayList<Attachment> m_szInlineImage; //export GME
	/**
	 * Size reported by emMessage_GetMessageSize for the last successful load or save; it is zero
	 * after a save until that save succeeds.
	 */
	private long m_savedMessageSize = 0;
	private String m_szPlainText;
	private String m_szMeetingInfo;
	private int m_nMeeting;
	private int m_nCheckBoxChecked;
	private boolean m_bReadReceipt;
	private boolean m_bDeliveryReceipt;

	public MailMessage() {

		// A new message is always typed as an e-mail, matching the type passed to emMessage_Create
		// in the save paths.
		setMsgType(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
	}

	public MailMessage(MailHeader mhMessage) {

		// The header values are copied by the superclass, and then the type is forced to e-mail
		// whatever the source header carried.
		super(mhMessage);
		setMsgType(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
	}

	/** Takes over the header values of header (see MailHeader.setMailHeader). */
	public void setHeader(MailHeader header) {
		setMailHeader(header);
	}

	/** The date the message is stored with: the date of its header. */
	public Date getStorageDate() {
		return getDate();
	}

	public String getPlainText() {
		return m_szPlainText;
	}

	public void setPlainText(String plainText) {
		m_szPlainText = plainText;
	}

	public String getMeetingInfo() {
		return m_szMeetingInfo;
	}

	public void setMeetingInfo(String meetingInfo) {
		m_szMeetingInfo = meetingInfo;
	}

	/** The meetingRequest value of the message. */
	public int getMeeting() {
		return m_nMeeting;
	}

	public void setMeeting(int meeting) {
		m_nMeeting = meeting;
	}

	/** The displayOriginalMessage value: whether the original message is shown below the reply. */
	public int getCheckBoxChecked() {
		return m_nCheckBoxChecked;
	}

	public void setCheckBoxChecked(int checked) {
		m_nCheckBoxChecked = checked;
	}

	public boolean getReadReceipt() {
		return m_bReadReceipt;
	}

	public void setReadReceipt(boolean readReceipt) {
		m_bReadReceipt = readReceipt;
	}

	public boolean getDeliveryReceipt() {
		return m_bDeliveryReceipt;
	}

	public void setDeliveryReceipt(boolean deliveryReceipt) {
		m_bDeliveryReceipt = deliveryReceipt;
	}

	/** Inline images of the message; the same list getInlineImageForGME gives. */
	public ArrayList<Attachment> getInlineAttachment() {
		return m_szInlineImage;
	}

	public void setInlineAttachment(ArrayList<Attachment> inlineAttachment) {
		m_szInlineImage = inlineAttachment;
	}

	public static MailMessage getInstance() {

		return new MailMessage();
	}

	public ArrayList<Address> getReplyTo() {

		return m_replyTo;
	}

	public MailMessage setReplyTo(ArrayList<Address> replyTo) {

		m_replyTo = replyTo;
		return this;
	}

	public ArrayList<Address> getCc() {

		return m_szCc;
	}

	public MailMessage setCc(ArrayList<Address> cc) {

		m_szCc = cc;
		return this;

	}

	public ArrayList<Address> getBcc() {

		return m_szBcc;
	}

	public MailMessage setBcc(ArrayList<Address> bcc) {

		m_szBcc = bcc;
		return this;

	}

	public String getBody() {

		return m_szBody;
	}

	public MailMessage setBody(String body) {

		m_szBody = body;
		return this;
	}

	public ArrayList<Attachment> getAttachment() {

		return m_szAttachment;
	}
	public ArrayList<Attachment> getInlineImageForGME() {

		return m_szInlineImage;
	}

	public MailMessage setAttachment(ArrayList<Attachment> attachment) {

		m_szAttachment = attachment;
		return this;
	}

	public String getSubjectFromHandle(long pEmailHandle) {

		// A null subject becomes an empty string, so setSubject never receives null from this
		// path.
		String ret = EmailSyncAPIs.getObj(null).msgGetSubject(pEmailHandle);
		if (ret == null)
			ret = new String("");
		return ret;
	}

	public ArrayList<Address> getAddressFromHandle(long pEmailHandle, EMSG_ADDRESSTYPE addressType) {

		// A null result becomes an empty list, so callers can iterate or addAll on it without a
		// null check.
		ArrayList<Address> ret = EmailSyncAPIs.getObj(null).msgGetAddress(pEmailHandle, addressType);
		if (ret == null) {
			ret = new ArrayList<Address>();
		}

		return ret;
	}

	/**
	 * Unlike the subject and address getters, this returns whatever the API gives back, including
	 * null.
	 */
	public String getBodyFromHandle(long pEmailHandle) {

		return EmailSyncAPIs.getObj(null).msgGetContent(pEmailHandle);
	}

	public ArrayList<Attachment> getAttachmentFromHandle(long pEmailHandle) {

		return EmailSyncAPIs.getObj(null).msgGetAttachment(pEmailHandle);
	}

	public Attachment getAttachmentFromHandleByIndex(long pEmailHandle, int ids) {

		return EmailSyncAPIs.getObj(null).msgGetAttachmentByIndex(pEmailHandle, ids);
	}

	public boolean setDateToHandle(long pEmailHandle, long date) {

		return EmailSyncAPIs.getObj(null).msgSetDate(pEmailHandle, date);
	}

	public MSRETURN setAddressToHandle(long pEmailHandle, EMSG_ADDRESSTYPE addressType, Address address) {

		return EmailSyncAPIs.getObj(null).msgSetAddress(pEmailHandle, addressType, address);
	}

	public MSRETURN setAddressToHandle(long pEmailHandle, EMSG_ADDRESSTYPE addressType,
		ArrayList<Address> addressList) {

		return EmailSyncAPIs.getObj(null).msgSetAddress(pEmailHandle, addressType, addressList);
	}

	/**
	 * The subject is taken from this object's header, not from a parameter.
	 */
	public MSRETURN setSubjectToHandle(long pEmailHandle) {

		return EmailSyncAPIs.getObj(null).msgSetSubject(pEmailHandle, getSubject());
	}

	public MSRETURN setBodyToHandle(long pEmailHandle, String body, long hComposer) {

		return EmailSyncAPIs.getObj(null).msgSetContent(pEmailHandle, body, hComposer);
	}

	public MSRETURN setAttachmentToHandle(long pEmailHandle, ArrayList<Attachment> attachment) {

		return EmailSyncAPIs.getObj(null).msgSetAttachment(pEmailHandle, attachment);
	}

	/**
	 * mailOption must be non-null, because it is read for the log line before the call.
	 */
	public MSRETURN setPriorityToHandle(long pEmailHandle, MailOption mailOption) {

		GpmLog.i(null, "++ priority = " + mailOption.getM_ePriority());
		return EmailSyncAPIs.getObj(null).msgSetPriority(pEmailHandle, mailOption);
	}

	/**
	 * Returns 0 or -1. On failure from getMsgDataFromHandle, that method has already emptied the
	 * pool in its catch block. On success the size is read while the pooled handle is still held,
	 * before destroyAllHandle.
	 */
	public int loadMsgMainData(boolean isGetBody) {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			if (this.getMsgDataFromHandle(hMessage, isGetBody) == -1) {
				GpmLog.e("Fatal_Error", "-- loadMsgMainData error");
				result = -1;
			} else {
				m_savedMessageSize = EmailPolaris.emMessage_GetMessageSize(hMessage);
				MsgHandlePool.get().destroyAllHandle();
				GpmLog.i(null, "msgID=" + getMsgID() + ", subject:" + getSubject());
			}
		}

		return result;
	}

	/**
	 * Returns an empty string when no handle is found; otherwise it returns the parsed HTML
	 * content, which may be whatever the API yields.
	 */
	public String getTextBody() {

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		String bodyText = "";

		if (hMessage != 0) {
			bodyText = EmailSyncAPIs.getObj(null).msgGetParsingHtmlContent(hMessage);
			MsgHandlePool.get().destroyAllHandle();
		} else {
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		}

		return bodyText;
	}

	/**
	 * m_szInlineImage takes the returned list even when it is null or empty. In that case the
	 * method returns -1 and only the success branch empties the pool.
	 */
	public int loadInlineImage() {

		int result = 0;
		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			m_szInlineImage = EmailSyncAPIs.getObj(null).msgAdaptGetInlineImage(hMessage);
			if (m_szInlineImage == null || m_szInlineImage.size() == 0) {
				result = -1;
			} else {
				MsgHandlePool.get().destroyAllHandle();
			}
		}
		return result;
	}

	/**
	 * Like loadMsgMainData, but From and Reply-To are not read, and attachments come from
	 * msgAdaptGetAttachment. An OutOfMemoryError or any exception empties the pool and returns -1
	 * straight away, with no size update.
	 */
	public int loadAdaptMsgMainData(boolean isGetBody) {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			GpmLog.d("-- getFolderID : " + getFolderID() + " , getMsgID : " + getMsgID() + " , hMessage : "
				+ hMessage);

			try {
				setSubject(getSubjectFromHandle(hMessage));
				setTo(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_TO));
				m_szCc = getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_CC);
				m_szBcc = getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_BCC);
				if (isGetBody)
					m_szBody = getBodyFromHandle(hMessage);
				m_szAttachment = EmailSyncAPIs.getObj(null).msgAdaptGetAttachment(hMessage);
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				MsgHandlePool.get().destroyAllHandle();
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
				MsgHandlePool.get().destroyAllHandle();
				return -1;
			}
			m_savedMessageSize = EmailPolaris.emMessage_GetMessageSize(hMessage);
			MsgHandlePool.get().destroyAllHandle();
			GpmLog.i(null, "msgID=" + getMsgID() + ", subject:" + getSubject());
		}

		return result;
	}

	/**
	 * Only To and Cc are refreshed; every other field keeps its current value.
	 */
	public int loadForSpamMessage() {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			setTo(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_TO));
			setCc(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_CC));
			MsgHandlePool.get().destroyAllHandle();
		}
		return result;
	}

	/**
	 * Only eMSG_TO, eMSG_CC and eMSG_BCC are loaded. Any other type loads nothing but still
	 * empties the pool and returns 0.
	 */
	public int loadAddress(EMSG_ADDRESSTYPE addressType) {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			if (addressType == EMSG_ADDRESSTYPE.eMSG_TO)
				setTo(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_TO));
			else if (addressType == EMSG_ADDRESSTYPE.eMSG_CC)
				setCc(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_CC));
			else if (addressType == EMSG_ADDRESSTYPE.eMSG_BCC)
				setBcc(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_BCC));

			MsgHandlePool.get().destroyAllHandle();
		}

		return result;
	}

	/**
	 * On success the info from the handle is wrapped as an Attachment whose id is attachID cast to
	 * int. It replaces slot ListIndex only when the list exists and ListIndex is below its size.
	 * For example, with 3 entries, index 3 is not stored, yet the method returns 0. A non-zero API
	 * result returns -1 without emptying the pool.
	 */
	public int loadAdaptAttachmentByID(int ListIndex, long attachID) {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			GpmLog.i(null, "-- loadAdaptMsgMainData = " + hMessage);
			MSEMAIL_ATTACHMENT_INFO pAttachInfo = new MSEMAIL_ATTACHMENT_INFO();

			if (EmailSyncAPIs.getObj(null).msgAdaptGetAttachInfoByID(hMessage, attachID, pAttachInfo) == 0) {
				Attachment attach = new Attachment(pAttachInfo, (int) attachID);

				if (m_szAttachment != null && m_szAttachment.size() > ListIndex)
					m_szAttachment.set(ListIndex, attach);
				MsgHandlePool.get().destroyAllHandle();
				GpmLog.i(null, "msgID=" + getMsgID() + ", subject:" + getSubject());
			} else
				result = -1;
		}

		return result;
	}

	/**
	 * The body is fetched only when isLoad is true or no body is held yet; otherwise the cached
	 * body is kept. The finally block empties the pool even after an OutOfMemoryError, which maps
	 * to eMSR_FAIL_FULL_MEMORY.
	 */
	public MSRETURN loadBodyData(boolean isLoad) {

		MSRETURN result = MSRETURN.eMSR_SUCCESS;
		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());

		if (hMessage == 0) {
			result = MSRETURN.eMSR_FAIL_UNKNOWN;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			GpmLog.d("-- getFolderID : " + getFolderID() + " , getMsgID : " + getMsgID() + " , hMessage : "
				+ hMessage);

			if (isLoad || m_szBody == null || m_szBody.length() <= 0) {
				try {
					m_szBody = getBodyFromHandle(hMessage);
				} catch (java.lang.OutOfMemoryError e) {
					e.printStackTrace();
					result = MSRETURN.eMSR_FAIL_FULL_MEMORY;
				} catch (Exception e) {
					e.printStackTrace();
					result = MSRETURN.eMSR_FAIL_UNKNOWN;
				} finally {
					MsgHandlePool.get().destroyAllHandle();
				}
			} else {
				MsgHandlePool.get().destroyAllHandle();
			}

		}

		return result;
	}

	/**
	 * Returns 0 on failure. A non-zero handle is owned by the caller and is meant to be released
	 * with destroyMessage.
	 */
	public long createMessage() {

		long hMessage = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);

		if (hMessage == 0) {
			hMessage = 0;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			GpmLog.i(null, "-- create hMessage = " + hMessage);
		}

		return hMessage;
	}

	/**
	 * A failed destroy is only logged; nothing is returned to the caller.
	 */
	public void destroyMessage(long hMessage) {

		// Destroy message
		MSRETURN ret = EmailPolaris.emMessage_Destroy(hMessage);
		if (ret != MSRETURN.eMSR_SUCCESS) {
			GpmLog.e("Fatal_Error", "-- ret = " + ret);
		}
	}

	/**
	 * m_szAttachment takes the API result as is, so it may become null.
	 */
	public int loadAttachment() {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			m_szAttachment = getAttachmentFromHandle(hMessage);
			MsgHandlePool.get().destroyAllHandle();
		}
		return result;
	}

	/**
	 * ids selects the attachment in the handle, and index selects the slot in m_szAttachment. The
	 * list must already be loaded with index in range, or set throws. A null attachment leaves the
	 * slot unchanged and returns -1.
	 */
	public int loadAttachmentByIndex(int index, int ids) {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			Attachment attach = getAttachmentFromHandleByIndex(hMessage, ids);
			if (attach == null) {
				result = -1;
			} else {
				this.m_szAttachment.set(index, attach);
			}
			MsgHandlePool.get().destroyAllHandle();
		}
		return result;
	}

	/**
	 * Writes slot index of m_szAttachment back into the stored message. The list must be loaded
	 * and index valid, since get is called before any check. The boolean API result maps to 0 or
	 * -1.
	 */
	public int updateAttachment(int index) {

		int result = 0;

		long hMessage = MsgHandlePool.get().getHandle(getFolderID(), getMsgID());
		if (hMessage == 0) {
			result = -1;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			Attachment attach = m_szAttachment.get(index);
			attach.dump();
			result = EmailSyncAPIs.getObj(null).msgSetAttachmentInfo(hMessage, index, attach.getAttachment()) ? 0 : -1;
			MsgHandlePool.get().destroyAllHandle();
		}

		return result;
	}

	/**
	 * Works on a handle supplied by the caller, not on the pool; a zero handle gives
	 * eMSR_FAIL_UNKNOWN without calling the API.
	 */
	public MSRETURN removeAttachment(long hMessage, int index) {

		MSRETURN result = MSRETURN.eMSR_SUCCESS;

		if (hMessage == 0) {
			result = MSRETURN.eMSR_FAIL_UNKNOWN;
			GpmLog.e("Fatal_Error", "-- removeAttachment hMessage error");
		} else {
			result = EmailSyncAPIs.getObj(null).msgRemoveAttachment(hMessage, index);
		}

		return result;
	}

	/**
	 * Builds a fresh message addressed To the account's own address, with this header's subject
	 * and From and the body as text content. It stores the message in saveFolderID and then
	 * destroys the handle. getBody() must be non-null because its length is taken.
	 */
	public MSRETURN saveWelcomeMessage(Context ctx, int saveFolderID, MailAccount account) {

		long msgID[] = new long[1];
		msgID[0] = 0;

		m_savedMessageSize = 0;

		long hMessage = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
		MSRETURN result = MSRETURN.eMSR_SUCCESS;
		if (hMessage == 0) {
			result = MSRETURN.eMSR_FAIL_UNKNOWN;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			String to = account.getMailAddress();
			EMSG_ADDRESSTYPE type = EMSG_ADDRESSTYPE.eMSG_TO;

			EmailPolaris.emMessage_SetAddress(hMessage, type, to);
			EmailPolaris.emMessage_SetSubject(hMessage, getSubject());
			EmailPolaris.emMessage_SetAddress(hMessage, EMSG_ADDRESSTYPE.eMSG_FROM, getFrom().toString());
			String body = getBody();
			EmailPolaris.emMessage_AddTextContent(hMessage, body, body.length());

			result = EmailPolaris.emStorage_SaveMessage(saveFolderID, hMessage, msgID);
			EmailPolaris.emMessage_Destroy(hMessage);
			result = MSRETURN.eMSR_SUCCESS;
		}

		return result;
	}

	/**
	 * Picks the save mode from the current IDs. Message ID 0 means NEW. A target folder unlike the
	 * current one means SAVE_AS: for example, message 12 in folder 3 saved to folder 5. Otherwise
	 * it is UPDATE.
	 */
	public MSRETURN saveMessage(Context ctx, int saveFolderID, HtmlComposer composer, MailAccount account) {

		int nMsgID = getMsgID();
		int bSaveMode;
		if(nMsgID == 0){
			GpmLog.e("saveMessage", "MAIL_SAVE_MODE.NEW");
			bSaveMode = MAIL_SAVE_MODE.NEW;
		} else if(saveFolderID != getFolderID()){
			GpmLog.e("saveMessage", "MAIL_SAVE_MODE.SAVE_AS");
			bSaveMode = MAIL_SAVE_MODE.SAVE_AS;
		} else {
			bSaveMode = MAIL_SAVE_MODE.UPDATE;
			GpmLog.e("saveMessage", "MAIL_SAVE_MODE.UPDATE");
		}

		return saveMessage(ctx, saveFolderID, composer, account, getMsgID(), bSaveMode);
	}

	/**
	 * The parameter getMsgID is not the same as the getMsgID() call. In SAVE_AS it becomes the ID
	 * of the original that is removed at the end. In UPDATE it is the ID loaded from saveFolderID.
	 * SAVE_AS itself loads using the current folder and getMsgID().
	 */
	public MSRETURN saveMessage(Context ctx, int saveFolderID, HtmlComposer composer, MailAccount account, int getMsgID, int bSaveMode) {

		GpmLog.e("saveMessage", "getMsgID() " + getMsgID() + "getMsgID " + getMsgID);

		int oldFolderId = -1;
		int oldMsgId = -1;

		long msgID[] = new long[1];
		msgID[0] = 0;

		m_savedMessageSize = 0;

		// Pooled handles are released first. The save works only on the handle it creates below,
		// never on a pooled one.
		MsgHandlePool.get().destroyAllHandle();

		// The old location is captured here because setFolderID and setMsgID overwrite it later,
		// and the SAVE_AS cleanup needs it.
		if (bSaveMode == MAIL_SAVE_MODE.SAVE_AS) {
			oldMsgId = getMsgID;
			oldFolderId = getFolderID();
		}

		GpmLog.i(null, ">>mm_SaveMessage() msgID=" + getMsgID() + ", subject:" + getSubject() + ", bSaveMode="
			+ bSaveMode);
		GpmLog.i(null, ">>mm_SaveMessage() currentFolderID=" + getFolderID() + ", saveFolderID:" + saveFolderID);

		long hMessage = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
		MSRETURN ret = null;

		if (hMessage == 0) {
			ret = MSRETURN.eMSR_FAIL_UNKNOWN;
			GpmLog.e("Fatal_Error", "-- create hMessage error");
		} else {
			ret = null;
			// For NEW nothing is loaded and ret stays null; the failure check below applies only
			// to SAVE_AS and UPDATE.
			if (bSaveMode == MAIL_SAVE_MODE.SAVE_AS)
				ret = EmailPolaris.emStorage_LoadMessage(getFolderID(), getMsgID(), hMessage);
			else if (bSaveMode == MAIL_SAVE_MODE.UPDATE)
				ret = EmailPolaris.emStorage_LoadMessage(saveFolderID, getMsgID, hMessage);

			if ((bSaveMode == MAIL_SAVE_MODE.SAVE_AS || bSaveMode == MAIL_SAVE_MODE.UPDATE)
				&& ret != MSRETURN.eMSR_SUCCESS) {
				GpmLog.e("Fatal_Error", "-- ret = " + ret);
				EmailPolaris.emMessage_Destroy(hMessage);
				ret = MSRETURN.eMSR_FAIL_UNKNOWN;
			} else {

				// UPDATE starts from the stored message, so its content and attachments are
				// cleared before the current ones are written in. Failures here are only logged.
				if (bSaveMode == MAIL_SAVE_MODE.UPDATE) {
					ret = EmailPolaris.emMessage_RemoveContent(hMessage, 0, 0);
					if (ret != MSRETURN.eMSR_SUCCESS) {
						GpmLog.e("Fatal_Error", "-- ret = " + ret);
					}

					ret = EmailPolaris.emMessage_RemoveAllAttachments(hMessage);
					if (ret != MSRETURN.eMSR_SUCCESS) {
						GpmLog.e("Fatal_Error", "-- ret = " + ret);
					}
				}

				// The priority and the reply address for the stored message both come from this
				// message's header.
				MailOption mailOption = new MailOption();
				mailOption.setM_ePriority(getPriority());
				mailOption.setM_szReplyAddress(getFrom().toString());

				// The call returns only eMSR_SUCCESS or eMSR_FAIL_STORAGE_FULL. On the latter the
				// handle is destroyed, ret is returned, and the IDs stay unchanged.
				ret = setHandleFromMsgData(hMessage, composer.getObject(), mailOption);
				if (ret != MSRETURN.eMSR_SUCCESS) {
					GpmLog.e("Fatal_Error", "ret:" + ret);
					EmailPolaris.emMessage_Destroy(hMessage);
				} else {
					// When account is null, no storage call is made. msgID[0] stays 0, so the
					// message is later given folder saveFolderID and message ID 0.
					if (account != null) {

						// Both EAS and CSE accounts build attachment info on the handle before
						// storing.
						if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
							EmailSyncAPIs.getObj(null).msgAdaptBuildAttachInfo(hMessage);

						} else if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {

							EmailSyncAPIs.getObj(null).msgAdaptBuildAttachInfo(hMessage);
							}

						if (bSaveMode == MAIL_SAVE_MODE.NEW) {
							ret = EmailPolaris.emStorage_SaveMessage(saveFolderID, hMessage, msgID);
							GpmLog.i(null, ">>mm_SaveMessage() Save new msgID=" + (int) msgID[0] + ", folderId:"
								+ saveFolderID);
						} else if (bSaveMode == MAIL_SAVE_MODE.SAVE_AS) {

							// Before Save As, make room in the draft box by deleting its oldest message if it is full.
							account.getFolderMgr().checkFullAndDeleteOldest(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX);

							// After the copy is stored, the base href is set to the new ID, and
							// the message is reloaded from its new place. This lets the attachment
							// list reflect the stored copy, using the plain reader for NORMAL
							// accounts and the adapted reader for all others.
							EmailPolaris.emStorage_SaveAsMessage(saveFolderID, hMessage, msgID);
							GpmLog.i(null, ">>mm_SaveMessage() Save As msgID=" + (int) msgID[0] + ", folderId:"
								+ saveFolderID);

							// update HREF path
							composer.SetBaseHref((int)msgID[0]);

							ret = EmailPolaris.emStorage_LoadMessage(saveFolderID, (int) msgID[0], hMessage);
							if (ret != MSRETURN.eMSR_SUCCESS) {
								GpmLog.e("Fatal_Error", "-- ret = " + ret);
								EmailPolaris.emMessage_Destroy(hMessage);
								ret = MSRETURN.eMSR_FAIL_UNKNOWN;
								return ret;
							}
							if(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL)
								m_szAttachment = getAttachmentFromHandle(hMessage);
							else
								m_szAttachment = EmailSyncAPIs.getObj(null).msgAdaptGetAttachment(hMessage);
						} else {
							// UPDATE, and any mode value other than NEW and SAVE_AS, stores the
							// handle with emStorage_SaveMessage.
							ret = EmailPolaris.emStorage_SaveMessage(saveFolderID, hMessage, msgID);
						}

						// GME : set serverID
						if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
							// serverID format: GME<mailBoxID>$$<msgID>
							MSEMAIL_EXTERNAL_DATA externalData = new MSEMAIL_EXTERNAL_DATA();
							// For example, mailbox ID 7 and stored message ID 42 give "GME7$$42";
							// the ID is only known after the first save, which is why a second
							// save follows.
							externalData.setM_szServerID("GME" + account.getMailBoxID() + "$$" + msgID[0]);

							ret = EmailPolaris.emEmailMessage_SetExternalData(hMessage, externalData);
							if (ret != MSRETURN.eMSR_SUCCESS) {
								GpmLog.e("Fatal_Error", "ret:" + ret + ":: fail to make serverID ");
							}

							// save again so the serverID is stored
							ret = EmailPolaris.emStorage_SaveMessage(saveFolderID, hMessage, msgID);
							if (ret != MSRETURN.eMSR_SUCCESS) {
								GpmLog.e("Fatal_Error", "ret:" + ret + " msg id:" + msgID[0] + ",saveFolderID="
									+ saveFolderID);
							}
						}

						// Any failing storage result aborts here: the handle is destroyed and ret
						// is returned before the IDs or size are updated.
						if (ret != MSRETURN.eMSR_SUCCESS) {
							GpmLog.e("Fatal_Error", "ret:" + ret + " msg id:" + msgID[0] + ",saveFolderID="
								+ saveFolderID);
							EmailPolaris.emMessage_Destroy(hMessage);
							return ret;
						}
					} else {
						GpmLog.e("Fatal_Error", ">>mm_SaveMessage() -- account is null");
					}

					// From here the object points at the stored copy; the size is read before the
					// handle is destroyed.
					setFolderID(saveFolderID);
					GpmLog.w("saveMessage", "msgID " + msgID[0]);
					setMsgID((int) msgID[0]);

					m_savedMessageSize = EmailPolaris.emMessage_GetMessageSize(hMessage);
					ret = EmailPolaris.emMessage_Destroy(hMessage);
					if (ret != MSRETURN.eMSR_SUCCESS) {
						GpmLog.e("Fatal_Error", "-- ret = " + ret);
					}

					// A SAVE_AS ends by removing the original from its old folder, so the message
					// is moved rather than duplicated.
					if (bSaveMode == MAIL_SAVE_MODE.SAVE_AS) {
						EmailSyncAPIs.getObj(ctx).folderRemoveMessage(oldFolderId, Integer.toString(oldMsgId), false);
					}

					ret = MSRETURN.eMSR_SUCCESS;
				}
			}

		}

		return ret;
	}

	public long getSavedMessageSize() {

		return m_savedMessageSize;
	}

	public void setSavedMessageSize(long size) {

		m_savedMessageSize = size;
	}

	/**
	 * Fills the header and body fields from hMessage and returns 0 or -1. From takes only the
	 * first From address and stays unchanged when there is none. The caller still has to empty the
	 * pool on success.
	 */
	public int getMsgDataFromHandle(long hMessage, boolean isGetBody) {

		int result = 0;
		try {
			setSubject(getSubjectFromHandle(hMessage));

			ArrayList<Address> tmpFrom = getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_FROM);
			if (tmpFrom != null && tmpFrom.size() > 0) {
				setFrom(tmpFrom.get(0));
			}

			setTo(getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_TO));
			m_szCc = getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_CC);
			m_szBcc = getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_BCC);
			m_replyTo = getAddressFromHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_REPLY_TO);
			if (isGetBody)
				m_szBody = getBodyFromHandle(hMessage);
			m_szAttachment = getAttachmentFromHandle(hMessage);
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
			MsgHandlePool.get().destroyAllHandle();

			result = -1;
		} catch (Exception e) {
			e.printStackTrace();
			MsgHandlePool.get().destroyAllHandle();

			result = -1;
		}
		return result;
	}

	/**
	 * Writes From, To, Cc, Bcc, Reply-To, subject, body, attachments and priority in that order.
	 * The chain stops only on eMSR_FAIL_STORAGE_FULL. Any other failure code is overwritten by the
	 * next step, and the last step ends in eMSR_SUCCESS.
	 */
	private MSRETURN setHandleFromMsgData(long hMessage, long hComposer, MailOption mailOption) {

		MSRETURN ret;

		ret = setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_FROM, getFrom());
		if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
			GpmLog.e("Fatal_Error", "-- ret = " + ret);
		} else {
			ret = setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_TO, getTo());
			if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
				GpmLog.e("Fatal_Error", "-- ret = " + ret);
			} else {
				ret = setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_CC, getCc());
				if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
					GpmLog.e("Fatal_Error", "-- ret = " + ret);
				} else {
					ret = setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_BCC, getBcc());
					if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
						GpmLog.e("Fatal_Error", "-- ret = " + ret);
					} else {
						ret = setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_REPLY_TO, getReplyTo());
						if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
							GpmLog.e("Fatal_Error", "-- ret = " + ret);
						} else {
							ret = setSubjectToHandle(hMessage);
							if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
								GpmLog.e("Fatal_Error", "-- ret = " + ret);
							} else {
								ret = setBodyToHandle(hMessage, getBody(), hComposer);
								if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
									GpmLog.e("Fatal_Error", "-- ret = " + ret);
								} else {
									ret = setAttachmentToHandle(hMessage, getAttachment());
									if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
										GpmLog.e("Fatal_Error", "-- ret = " + ret);
									} else {
										ret = setPriorityToHandle(hMessage, mailOption);
										if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
											GpmLog.e("Fatal_Error", "-- ret = " + ret);
										} else {
											ret = MSRETURN.eMSR_SUCCESS;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Collects From, To and Cc in that order and removes only the first entry equal to
	 * excludeAddr, so duplicates stay. To and Cc must be non-null for addAll.
	 */
	public ArrayList<Address> getReplyAllRcpt(Address excludeAddr) {

		ArrayList<Address> replyAllRcpt = new ArrayList<Address>();
		replyAllRcpt.add(this.getFrom());
		replyAllRcpt.addAll(this.getTo());
		replyAllRcpt.addAll(this.getCc());

		replyAllRcpt.remove(excludeAddr);

		return replyAllRcpt;
	}

	/**
	 * Same recipients as getReplyAllRcpt but compared as strings. Only the first string equal to
	 * excludeAddr.toString() is removed, and a null excludeAddr removes nothing.
	 */
	public String[] getReplyAllRcptStrArray(Address excludeAddr) {

		int i;

		ArrayList<String> replyAllRcpt = new ArrayList<String>();
		replyAllRcpt.add(this.getFrom().toString());
		for (i = 0; i < this.getTo().size(); i++) {
			replyAllRcpt.add(this.getTo().get(i).toString());
		}

		for (i = 0; i < this.getCc().size(); i++) {
			replyAllRcpt.add(this.getCc().get(i).toString());
		}

		if (excludeAddr != null) {
			replyAllRcpt.remove(excludeAddr.toString());
		}

		String[] strReplyAllRcpt = new String[replyAllRcpt.size()];
		strReplyAllRcpt = replyAllRcpt.toArray(strReplyAllRcpt);

		return strReplyAllRcpt;
	}

	/**
	 * Logs only the header values; recipients, body and attachments are not written.
	 */
	public void dump() {

		GpmLog.f();

		GpmLog.i(null, "--MailMessage.dump() this = " + this);
		GpmLog.i(null, "--msgID = " + this.getMsgID());
		GpmLog.i(null, "--subject = " + this.getSubject());
		GpmLog.i(null, "--mPriority = " + this.getPriority());
		GpmLog.i(null, "--mSendStatus = " + this.getMsgNetStatus());

	}
	/**
	 * int mode codes tested by the six-argument saveMessage; the two-argument saveMessage chooses
	 * among them from the message's IDs.
	 */
	public interface MAIL_SAVE_MODE {
		public static final int NEW = 0;
		public static final int SAVE_AS = 1;
		public static final int UPDATE = 2;
	}
}
