/*
 * Holds one mail message's header for the list screens and converts it to and from the native
 * engine's MSMSG_HEADER struct. A header can come from that struct through setMailHeader, which
 * turns local RTC seconds into a UTC Date and splits the ";"-joined To string. It can also come
 * from a Message row of a Cursor, or be copied from another MailHeader. getNativeMailHeader
 * reverses the struct conversion; updateMessage writes the header back through EmailSyncAPIs and
 * reloadMessage re-reads it from the engine. Read, attach, reply and similar flags are bits of one
 * status int, and compareTo orders headers by the sort type, separator, display address or
 * grouping subject set on them beforehand.
 */
package com.lge.email.data;

import android.content.Context;
import android.database.Cursor;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMSG_MARK;
import com.lge.email.jni.polaris.EmailPolarisConstants;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.jni.polaris.EMSG_STORAGE_TYPE;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.android.emailcommon.provider.EmailContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * MailHeader - Mail Header data structure
 */

public class MailHeader implements Comparable<MailHeader>, Serializable {


	/**
	 * Identity used by Java serialization; changing it makes previously serialized MailHeader
	 * objects fail to deserialize.
	 */
	private static final long serialVersionUID = -4943464839898825331L;

	private static final boolean DBG_ENABLE = false;

	/**
	 * Account index passed to setMailHeader from the native struct; the two-argument constructor
	 * stores -1, and reloadMessage passes the current value back in.
	 */
	private int m_accIdx;

	/**
	 * Picks the ordering in compareTo: 0 and 5 by date, 2 by read status, 7 by priority, 4 by
	 * grouping subject, 1 by display address, any other value by list separator; the non-date
	 * rules fall back to newer date first. It starts at 0, so headers never given a sort type
	 * compare by date.
	 */
	private int m_sortType;

	private EFOLDER_TYPE m_sortFolder;

	private boolean m_bListSeperate;
	
	private boolean m_bAccountSeperate;

	/**
	 * Sort key for sort types outside 0, 1, 2, 4, 5 and 7; the native and Cursor constructors set
	 * it to "", while MailHeader() and the copy constructor leave it null, which compareTo handles
	 * in its null check.
	 */
	private String m_szListSeperator;
	
	private String m_szAccountSeperator;

	private String m_szFormattedMailDate;
	
	/**
	 * Sort key for sort type 1, set only through setFormattedMailAddress; compareTo calls
	 * compareToIgnoreCase on it, so it must be non-null on the receiving header before such a
	 * sort.
	 */
	private String m_szDisplayMailAddress;
	
	public boolean bTag = false;
	
	public boolean bConversationTag = false;
	
	/**
	 * Set only by the four-argument native constructor; the copy path does not carry it.
	 */
	public boolean mIsSentMail = false;

	private EMSG_MESSAGE_TYPE m_eMsgType;

	private int m_nFolderID;

	private int m_nMsgID;

	private int m_nSize;

	/**
	 * Held as a UTC instant; setMailHeader and getNativeMailHeader shift by the default time zone
	 * offset when crossing to and from the engine's local seconds.
	 */
	private Date m_nDate;

	private int m_nMessageStatus;

	private EMSG_NETWORK_STATUS m_eMsgNetworkStatus;

	/**
	 * Bit field from the engine: bit 0x80 answers isRetrievedMsg and the mask 6 (bits 2 and 4)
	 * answers isMsgBodyCompleted.
	 */
	private int m_nTypePerMsg;

	private EMSG_STORAGE_TYPE m_eStorageType;

	private long m_nExternalID;

	private long m_nMessageExtType;

	private long m_nUserData;

	private long m_nUserDataExt;

	private String m_szSubject;

	private String m_szGrpSubject;

	private Address m_szFrom;

	/**
	 * Recipients; joined with ";" for the native struct and must be non-null when
	 * getNativeMailHeader runs.
	 */
	private ArrayList<Address> m_szTo;

	private String m_szUniqueNumber;

	/**
	 * May be null after setPriority(null); getPriority and getNativeMailHeader both substitute
	 * eMSG_PRIORITY_NORMAL.
	 */
	private EMSG_PRIORITY m_nMessagePriority;

	private int m_nToCount;

	private int m_nCCCount;

	private int m_nBCCCount;

	private String m_szPreviewMsg;

	private EMSG_MARK m_eMark;

	// Message table values of the program's database
	private int m_nAccountId;
	private String m_szSender;
	private String m_szServerId;
	private int m_nSendType;
	private int m_nMsgIDForSmartForward;
	private int m_nResendCount;
	private int m_nSmimeType;
	/**
	 * The Cursor constructor derives it as true for any non-zero S/MIME type; otherwise only
	 * setSmimeStatus and the copy path change it.
	 */
	private boolean m_bSmimeStatus;
	private boolean m_bIrmStatus;


	/**
	 * Numbers start at 0 and strings, m_nDate, m_szFrom and m_szTo at null, so setFrom and setTo
	 * are needed before getNativeMailHeader, and a date before compareTo.
	 */
	public MailHeader() {
		m_eMsgType = EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL;
		m_eMsgNetworkStatus = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE;
		m_eStorageType = EMSG_STORAGE_TYPE.eSTORAGE_FLASH;
		m_nMessagePriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
		m_eMark = EMSG_MARK.eMSG_MARK_NONE;
	}

	public MailHeader(MailHeader mhMessage)
	{	//Copy Constructor
		// setMailHeader(MailHeader) assigns references, so m_nDate, m_szFrom and m_szTo are shared
		// with the source, and it skips the sort, separator, formatting, tag and sent-mail fields,
		// which here keep their Java defaults (separators null).
		setMailHeader(mhMessage);
	}
	
	public MailHeader(MSMSG_HEADER mmHeader, int folderID)
	{
		// -1 marks that no account index was supplied.
		setMailHeader(mmHeader, folderID, -1);
		// Empty separators keep compareTo out of its null branch for this header.
		m_szListSeperator = "";
		m_szAccountSeperator = "";
	}
	
	public MailHeader(MSMSG_HEADER mmHeader, int folderID, int AccountIndex, boolean isSentMail)
	{
		// Same as the two-argument form, but with the caller's account index and the sent-mail
		// flag.
		setMailHeader(mmHeader, folderID, AccountIndex);
		m_szListSeperator = "";
		m_szAccountSeperator = "";
		mIsSentMail = isSentMail;
	}

	/**
	 * Reads the Message row at position of a cursor; columns the cursor lacks keep the defaults of
	 * MailHeader().
	 */
	public MailHeader(Cursor c, int position)
	{
		// this() runs first so every enum field holds a valid default before the column reads.
		this();
		c.moveToPosition(position);
		m_nMsgID = CursorValues.getInt(c, "_id", 0);
		m_nFolderID = CursorValues.getInt(c, "mailboxKey", 0);
		m_nAccountId = CursorValues.getInt(c, "accountKey", 0);
		m_szSender = CursorValues.getString(c, "decodedFrom");
		String fromAddress = CursorValues.getString(c, "fromAddress");
		// Falls back to the decoded sender text when the row has no raw from address.
		m_szFrom = new Address(fromAddress != null ? fromAddress : m_szSender);
		m_szTo = new ArrayList<Address>();
		String decodedTo = CursorValues.getString(c, "decodedTo");
		// The decoded To list is split on ", " and empty pieces are skipped; for example "a@x,
		// b@y" gives two addresses, while "" or a null column gives an empty list.
		for (String to : decodedTo != null ? decodedTo.split(", ") : new String[0]) {
			if (to.length() > 0) {
				m_szTo.add(new Address(to));
			}
		}
		m_szSubject = CursorValues.getString(c, "subject");
		m_szGrpSubject = CursorValues.getString(c, "prefixSubject");
		m_szPreviewMsg = CursorValues.getString(c, "snippet");
		// The timestamp is taken as epoch milliseconds with no time zone shift, unlike the native
		// path; a missing column gives the epoch itself.
		m_nDate = new Date(CursorValues.getLong(c, "timeStamp", 0));
		m_nMessagePriority = EMSG_PRIORITY.swigToEnum(CursorValues.getInt(c, "priority",
				EMSG_PRIORITY.eMSG_PRIORITY_NORMAL.swigValue()));
		m_nMessageStatus = CursorValues.getInt(c, "messageStatus", 0);
		m_eMsgNetworkStatus = EMSG_NETWORK_STATUS.swigToEnum(CursorValues.getInt(c, "msgNetworkStatus",
				EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE.swigValue()));
		m_eStorageType = EMSG_STORAGE_TYPE.swigToEnum(CursorValues.getInt(c, "storageType",
				EMSG_STORAGE_TYPE.eSTORAGE_FLASH.swigValue()));
		m_nSize = CursorValues.getInt(c, "msgSize", 0);
		m_nToCount = CursorValues.getInt(c, "TOCount", 0);
		m_nCCCount = CursorValues.getInt(c, "CCCount", 0);
		m_nBCCCount = CursorValues.getInt(c, "BCCCount", 0);
		m_szServerId = CursorValues.getString(c, "syncServerId");
		m_nSendType = CursorValues.getInt(c, "sendType", 0);
		m_nMsgIDForSmartForward = CursorValues.getInt(c, "originalID", 0);
		m_nResendCount = CursorValues.getInt(c, "ReSendCount", 0);
		m_nSmimeType = CursorValues.getInt(c, "SMimeType", 0);
		// Any non-zero type, not a particular one, counts as S/MIME.
		m_bSmimeStatus = m_nSmimeType != 0;
		m_szListSeperator = "";
		m_szAccountSeperator = "";
	}

	public int getAccountId() {
		return m_nAccountId;
	}

	public MailHeader setAccountId(int accountId) {
		m_nAccountId = accountId;
		return this;
	}

	/** The sender as the list shows it (decoded display name or address). */
	public String getSender() {
		return m_szSender;
	}

	public String getServerId() {
		return m_szServerId;
	}

	public int getSendType() {
		return m_nSendType;
	}

	public int getMsgIDForSmartForward() {
		return m_nMsgIDForSmartForward;
	}

	public int getResendCount() {
		return m_nResendCount;
	}

	public int getSmimeType() {
		return m_nSmimeType;
	}

	public boolean getSmimeStatus() {
		return m_bSmimeStatus;
	}

	public boolean getIrmStatus() {
		return m_bIrmStatus;
	}

	public MailHeader setSendType(int sendType) {
		m_nSendType = sendType;
		return this;
	}

	public MailHeader setMsgIDForSmartForward(int msgId) {
		m_nMsgIDForSmartForward = msgId;
		return this;
	}

	public MailHeader setSmimeType(int smimeType) {
		m_nSmimeType = smimeType;
		return this;
	}

	public MailHeader setSmimeStatus(boolean smimeStatus) {
		m_bSmimeStatus = smimeStatus;
		return this;
	}

	public MailHeader setIrmStatus(boolean irmStatus) {
		m_bIrmStatus = irmStatus;
		return this;
	}

	public static MailHeader getInstance() {
		return new MailHeader();
	}
	///////////////////////////// GET, SET 으로 처리할 것들
	////////////////////////////

	public EMSG_MESSAGE_TYPE getMsgType() {
		return m_eMsgType;
	}

	public MailHeader setMsgType(EMSG_MESSAGE_TYPE mhType) {
		m_eMsgType = mhType;
		return this;
	}

	public int getFolderID() {
		return m_nFolderID;
	}

	public MailHeader setFolderID(int folderID) {
		m_nFolderID = folderID;
		return this;
	}
	
	public int getMsgID() {
		return m_nMsgID;
	}

	public MailHeader setMsgID(int msgID) {
		m_nMsgID = msgID;
		return this;
	}
	
	public int getSize() {
		return m_nSize;
	}

	public MailHeader setSize(int size) {
		m_nSize = size;
		return this;
	}

	public Date getDate() {
		return m_nDate;
	}

	public MailHeader setDate(Date date) {
		m_nDate = date;
		return this;
	}
	
	public int getMsgStatus() {
		return m_nMessageStatus;
	}

	public MailHeader setMsgStatus(int msgStatus) {
		m_nMessageStatus = msgStatus;
		return this;
	}
	
	public EMSG_NETWORK_STATUS getMsgNetStatus() {
		return m_eMsgNetworkStatus;
	}

	public MailHeader setMsgNetStatus(EMSG_NETWORK_STATUS msgNetStatus) {
		m_eMsgNetworkStatus = msgNetStatus;
		return this;
	}
	
	public int getTypePerMsg() {
		return m_nTypePerMsg;
	}

	public MailHeader setTypePerMsg(int typePerMsg) {
		m_nTypePerMsg = typePerMsg;
		return this;
	}
	
	public EMSG_STORAGE_TYPE getStoragetype() {
		return m_eStorageType;
	}

	public MailHeader setStoragetype(EMSG_STORAGE_TYPE storageType) {
		m_eStorageType = storageType;
		return this;
	}
	
	public long getExternalId() {
		return m_nExternalID;
	}

	public MailHeader setExternalId(long externalId) {
		m_nExternalID = externalId;
		return this;
	}
	
	public long getMessageExtType() {
		return m_nMessageExtType;
	}

	public MailHeader setMessageExtType(long msgExtType) {
		m_nMessageExtType = msgExtType;
		return this;
	}
	
	public long getUserData() {
		return m_nUserData;
	}

	public MailHeader setUserData(long userData) {
		m_nUserData = userData;
		return this;
	}
	
	public long getUserDataExt() {
		return m_nUserDataExt;
	}

	public MailHeader setUserDataExt(long userDataExt) {
		m_nUserDataExt = userDataExt;
		return this;
	}
	
	public String getSubject() {
		return m_szSubject;
	}

	public MailHeader setSubject(String subject) {
		m_szSubject = subject;
		return this;
	}
	
	public String getGrpSubject() {
		return m_szGrpSubject;
	}

	public MailHeader setGrpSubject(String grpSbject) {
		m_szGrpSubject = grpSbject;
		return this;
	}
	
	public Address getFrom() {
		return m_szFrom;
	}

	public MailHeader setFrom(Address from) {
		m_szFrom = from;
		return this;
	}
	
	public ArrayList<Address> getTo() {
		return m_szTo;
	}

	public MailHeader setTo(ArrayList<Address> to) {
		m_szTo = to;
		return this;
	}
	
	public String getUniqueNumber() {
		return m_szUniqueNumber;
	}

	public MailHeader setUniqueNumber(String uniqueNumber) {
		m_szUniqueNumber = uniqueNumber;
		return this;
	}

	
	public EMSG_PRIORITY getPriority() {
		if(m_nMessagePriority == null){
			// Writes the default into the field, so later reads and the copy path see NORMAL
			// rather than null.
			m_nMessagePriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
		}
		return m_nMessagePriority;
	}

	public MailHeader setPriority(EMSG_PRIORITY priority) {
		m_nMessagePriority = priority;
		return this;
	}
	
	public int getToCount() {
		return m_nToCount;
	}

	public MailHeader setToCount(int toCount) {
		m_nToCount = toCount;
		return this;
	}
	
	public int getCcCount() {
		return m_nCCCount;
	}

	public MailHeader setCcCount(int ccCount) {
		m_nCCCount = ccCount;
		return this;
	}
	
	public int getBccCount() {
		return m_nBCCCount;
	}

	public MailHeader setBccCount(int bccCount) {
		m_nBCCCount = bccCount;
		return this;
	}
	
	public String getPreviewMsg() {
		return m_szPreviewMsg;
	}

	public MailHeader setPreviewMsg(String previewMsg) {
		m_szPreviewMsg = previewMsg;
		return this;
	}

	
	///////////////////////////// MessageStatus Bit Flag 사용 get,set 함수

	public boolean getReadStatus() {
		// Each get*Status in this group masks one MESSAGE_STATUS_* bit of m_nMessageStatus and
		// reports whether it is set; the matching set*Status ORs the bit in or clears it with
		// AND-NOT, so the other flags are untouched.
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_READ;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setReadStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		// Example: with status READ|ATTACH, setReadStatus(false) leaves only ATTACH;
		// setReadStatus(true) on a status that already has READ changes nothing.
		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_READ;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_READ;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getProtectedStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_PROTECT;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setProtectedStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_PROTECT;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_PROTECT;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getAttachStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_ATTACH;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setAttachStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_ATTACH;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_ATTACH;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getRemovedFromServerStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_REMOVED_FROM_SERVER;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setRemovedFromServerStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_REMOVED_FROM_SERVER;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_REMOVED_FROM_SERVER;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getTextContentStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_TEXT_CONTENT;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setTextContentStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_TEXT_CONTENT;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_TEXT_CONTENT;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getImageContentStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_IMAGE_CONTENT;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setImageContentStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_IMAGE_CONTENT;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_IMAGE_CONTENT;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getAudioContentStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_AUDIO_CONTENT;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setAudioContentStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_AUDIO_CONTENT;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_AUDIO_CONTENT;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getVideoContentStatus() {
		int nMessageStatus = getMsgStatus();
		int nGetStatus = nMessageStatus & EmailPolarisConstants.MESSAGE_STATUS_VIDEO_CONTENT;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setVideoContentStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_VIDEO_CONTENT;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_VIDEO_CONTENT;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getReplyStatus() {
		// Reply and forward flags use the same masking, read through getMsgStatus in one
		// expression.
		int nGetStatus = getMsgStatus() & EmailPolarisConstants.MESSAGE_STATUS_REPLY;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setReplyStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_REPLY;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_REPLY;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public boolean getForwardStatus() {
		int nGetStatus = getMsgStatus() & EmailPolarisConstants.MESSAGE_STATUS_FORWARD;

		return (nGetStatus != 0) ? true : false;
	}

	public MailHeader setForwardStatus(boolean nSetStatus) {
		int nMessageStatus = getMsgStatus();

		if (nSetStatus) {
			nMessageStatus |= EmailPolarisConstants.MESSAGE_STATUS_FORWARD;
		} else {
			nMessageStatus &= ~EmailPolarisConstants.MESSAGE_STATUS_FORWARD;
		}

		setMsgStatus(nMessageStatus);
		return this;
	}

	public EMSG_MARK getMark() {
		return m_eMark;
	}

	public MailHeader setMark(EMSG_MARK nSetMark) {
		// The mark is a separate enum, not a bit of the status int.
		m_eMark = nSetMark;
		return this;
	}
	
	public boolean isRetrievedMsg(){
		int nMsgTypeStatus = getTypePerMsg();
		// Only bit 0x80 of the per-message type is tested; the other bits do not matter here.
		int nGetStatus = nMsgTypeStatus & 0x80;
		
		return (nGetStatus != 0) ? true : false;
	}

	public boolean isMsgBodyCompleted() {
		int nMsgTypeStatus = getTypePerMsg();
		// Mask 6 is bits 2 and 4, so either one makes the body count as complete.
		int nGetStatus = nMsgTypeStatus & 6;

		return (nGetStatus != 0) ? true : false;
	}

	public void setMsgBodyCompleted(boolean nSetStatus) {
		int nMsgTypeStatus = getTypePerMsg();

		if (nSetStatus) {
			// Only bit 2 is touched: with type 4, setMsgBodyCompleted(false) leaves 4 and
			// isMsgBodyCompleted still returns true.
			nMsgTypeStatus |= 2;
		} else {
			nMsgTypeStatus &= ~2;
		}

		setTypePerMsg(nMsgTypeStatus);
	}
	public boolean getIsListSeperate() {
		return m_bListSeperate;
	}
	
	public void setIsListSeperate(boolean seperate) {
		m_bListSeperate = seperate;
	}

	public String getListSeperator() {
		return m_szListSeperator;
	}

	public void setListSeperator(String seperator) {
		m_szListSeperator = seperator;
	}
	
	public String getFormattedMailDate() {
		return m_szFormattedMailDate;
	}

	public void setFormattedMailDate(String formattedMailDate) {
		this.m_szFormattedMailDate = formattedMailDate;
	}
	
	public String getFormattedMailAddress() {
		return m_szDisplayMailAddress;
	}

	public void setFormattedMailAddress(String displayMailAddress) {
		this.m_szDisplayMailAddress = displayMailAddress;
	}
	
	public int getAccountIndex() {
		return m_accIdx;
	}

	public void setAccountIndex(int accountIndex) {
		this.m_accIdx = accountIndex;
	}
	
	public int getSortType() {
		return m_sortType;
	}

	public void setSortType(int sortType) {
		this.m_sortType = sortType;
	}
	
	public EFOLDER_TYPE getSortFolder() {
		return m_sortFolder;
	}

	public void setSortFolder(EFOLDER_TYPE sortFolder) {
		this.m_sortFolder = sortFolder;
	}
	
	public boolean getIsAccountSeperate() {
		return m_bAccountSeperate;
	}
	
	public void setIsAccountSeperate(boolean seperate) {
		m_bAccountSeperate = seperate;
	}

	public String getAccountSeperator() {
		return m_szAccountSeperator;
	}

	public void setAccountSeperator(String seperator) {
		m_szAccountSeperator = seperator;
	}
		
	public int updateMessage(Context ctx) {
		GpmLog.f();
		GpmLog.i(null, "updateMessage() MsgStatus=" + getMsgStatus());
		// The whole header is rebuilt into a native struct and written at this header's folder and
		// message ids.
		MSMSG_HEADER msgHeader = getNativeMailHeader();
		int result = EmailSyncAPIs.getObj(null).msgUpdateMessage(
				getFolderID(), getMsgID(), msgHeader);
		// Observers of the Message content URI are told only when the engine returns 0 and a
		// Context was given; the engine's code is returned either way.
		if (result == 0 && ctx != null) {
			GpmLog.d("notifyChange EmailContent.Message.CONTENT_URI");
			ctx.getContentResolver().notifyChange(
					EmailContent.Message.CONTENT_URI, null);
		}
		return result;
	}
	public int updateMessage() {
		// With no Context, nothing is notified after a successful write.
		return updateMessage(null);
	}

	public int reloadMessage() {
		// A fresh struct receives the engine's copy; only on result 0 are this header's fields
		// overwritten, keeping its folder id and account index, and on failure it stays as it was.
		MSMSG_HEADER msgHeader = new MSMSG_HEADER();
		int rc = EmailSyncAPIs.getObj(null).folderGetHeader(getFolderID(),
				getMsgID(), msgHeader);
		if (rc == 0) {
			setMailHeader(msgHeader, getFolderID(), getAccountIndex());
		}
		return rc;
	}

	public void setMailHeader(MailHeader mhMessage) {
		GpmLog.f();
		
		// Fields are assigned one by one, references included; sort settings, separators,
		// formatted date and address, tags and mIsSentMail are not copied, and any field added to
		// the class travels with copies only if it is assigned here too.
		m_eMsgType = mhMessage.m_eMsgType;
		m_nFolderID = mhMessage.m_nFolderID;
		m_nMsgID = mhMessage.m_nMsgID;
		m_nSize = mhMessage.m_nSize;
		m_nDate = mhMessage.m_nDate;
		m_nMessageStatus = mhMessage.m_nMessageStatus;
		m_eMsgNetworkStatus = mhMessage.m_eMsgNetworkStatus;
		m_nTypePerMsg = mhMessage.m_nTypePerMsg;
		m_eStorageType = mhMessage.m_eStorageType;
		m_nExternalID = mhMessage.m_nExternalID;
		m_nMessageExtType = mhMessage.m_nMessageExtType;
		m_nUserData = mhMessage.m_nUserData;
		m_nUserDataExt = mhMessage.m_nUserDataExt;
		m_szSubject = mhMessage.m_szSubject;
		m_szGrpSubject = mhMessage.m_szGrpSubject;
		m_szFrom = mhMessage.m_szFrom;
		m_szTo = mhMessage.m_szTo;
		m_szUniqueNumber = mhMessage.m_szUniqueNumber;
		m_nMessagePriority = mhMessage.m_nMessagePriority;
		m_nToCount = mhMessage.m_nToCount;
		m_nCCCount = mhMessage.m_nCCCount;
		m_nBCCCount = mhMessage.m_nBCCCount;
		m_szPreviewMsg = mhMessage.m_szPreviewMsg;
		m_eMark = mhMessage.m_eMark;
		m_accIdx = mhMessage.m_accIdx;
		m_nAccountId = mhMessage.m_nAccountId;
		m_szSender = mhMessage.m_szSender;
		m_szServerId = mhMessage.m_szServerId;
		m_nSendType = mhMessage.m_nSendType;
		m_nMsgIDForSmartForward = mhMessage.m_nMsgIDForSmartForward;
		m_nResendCount = mhMessage.m_nResendCount;
		m_nSmimeType = mhMessage.m_nSmimeType;
		m_bSmimeStatus = mhMessage.m_bSmimeStatus;
		m_bIrmStatus = mhMessage.m_bIrmStatus;

	}
	
	public void setMailHeader(MSMSG_HEADER mmHeader, int folderID, int accountIndex)
	{
		// Only fields the struct carries are overwritten; external id, extended type, user data,
		// unique number and the database fields keep their previous values, and the type is always
		// set to email.
		m_eMsgType = EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL;
		m_nMsgID = (int)mmHeader.getM_nMsgID();
		m_nSize = mmHeader.getM_nSize();
		// Convert the RTC seconds to milliseconds and remove the time zone offset
		long lLocalTime = mmHeader.getM_nDate() * 1000;

		TimeZone tz = TimeZone.getDefault();
		long lOffset = tz.getOffset(lLocalTime);
		// Example: native date 3600 in a UTC+9 zone gives 3,600,000 ms minus 32,400,000 ms, a Date
		// eight hours before the epoch, which is 01:00 local. The offset is looked up at the
		// unshifted value, so near a daylight-saving change it can differ by an hour.
		long lCalcudatedTime = lLocalTime - lOffset;

		m_nDate = new Date(lCalcudatedTime);
		m_nMessageStatus = mmHeader.getM_nMessageStatus();
		m_eMsgNetworkStatus = mmHeader.getM_eMsgNetworkStatus();
		m_nTypePerMsg = (int)mmHeader.getM_nTypePerMsg();
		m_eStorageType = mmHeader.getM_eStorageType();
		m_szSubject = mmHeader.getM_szSubject();
		m_szGrpSubject = mmHeader.getM_szGroupingSubject();
		m_szFrom = new Address(mmHeader.getM_szFrom());
		
		// Recipients arrive as one ";"-joined string; empty pieces are dropped, so "a;;b;" gives
		// two addresses.
		String[] splitAddr = new String(mmHeader.getM_szTo()).split(";");
		m_szTo = new ArrayList<Address>();
		
		for(int idx = 0 ; idx < splitAddr.length; idx++)
		{
			if(splitAddr[idx].length()>0){
				m_szTo.add(new Address(splitAddr[idx]));				
			}
		}

		// The priority number is mapped by swig value, while getNativeMailHeader writes ordinal(),
		// so a round trip keeps the same priority only while each constant's ordinal equals its
		// swig value.
		m_nMessagePriority = EMSG_PRIORITY.swigToEnum(mmHeader.getM_nMessagePriority());
		m_nToCount = mmHeader.getM_nToCount();
		m_nCCCount = mmHeader.getM_nCCCount();
		m_nBCCCount = mmHeader.getM_nBCCCount();
		m_szPreviewMsg = mmHeader.getM_szPreviewMsg();
		m_eMark = mmHeader.getM_eMark();		
		// Folder and account index come from the caller, not the struct.
		m_nFolderID = folderID;
		m_accIdx = accountIndex;

	}
	
	/** The id, status flags and network status the program's provider updates a message with. */
	public MessageHeader getMailHeader()
	{
		MessageHeader header = new MessageHeader();
		header.setM_nMsgID(m_nMsgID);
		header.setM_nMessageStatus(m_nMessageStatus);
		header.setM_eMsgNetworkStatus(m_eMsgNetworkStatus);
		return header;
	}

	/** The header as the native engine's struct. */
	public MSMSG_HEADER getNativeMailHeader() 
	{
		GpmLog.f();
		
		// Fields the steps below do not write, the unique number and the database fields among
		// them, go out as a new MSMSG_HEADER starts them.
		MSMSG_HEADER msgHeader = new MSMSG_HEADER();
		msgHeader.setM_eMsgType(m_eMsgType);
		// The folder id goes into the struct's box id.
		msgHeader.setM_nBoxID(m_nFolderID);
		msgHeader.setM_nMsgID(m_nMsgID);
		msgHeader.setM_nSize(m_nSize);
		// A null date leaves the native field at whatever MSMSG_HEADER starts with. Otherwise the
		// time zone offset is added back and the value is written as local RTC seconds.
		if (m_nDate != null) {
			long lUtcTime = m_nDate.getTime();
			// Inverse of setMailHeader's shift: an epoch Date in a UTC+9 zone becomes 32,400,000
			// ms and is written as 32,400 seconds; the division drops any milliseconds.
			long lLocalTime = lUtcTime + TimeZone.getDefault().getOffset(lUtcTime);
			msgHeader.setM_nDate(lLocalTime / 1000);
		}
		msgHeader.setM_nMessageStatus(m_nMessageStatus);
		msgHeader.setM_eMsgNetworkStatus(m_eMsgNetworkStatus);
		msgHeader.setM_nTypePerMsg(m_nTypePerMsg);
		msgHeader.setM_eStorageType(m_eStorageType);
		msgHeader.setM_nExternalID(m_nExternalID);
		msgHeader.setM_nMessageExtType(m_nMessageExtType);
		msgHeader.setM_nUserData(m_nUserData);
		msgHeader.setM_nUserDataExt(m_nUserDataExt);
		msgHeader.setM_szSubject(m_szSubject);
		msgHeader.setM_szGroupingSubject(m_szGrpSubject);
		// m_szFrom must be non-null here.
		msgHeader.setM_szFrom(m_szFrom.toString());
		
		int count = m_szTo.size();
		String strAddress = new String("");
		
		// Joins with ";" and no trailing separator: [a, b] becomes "a;b" and an empty list becomes
		// "", which setMailHeader splits back into the same addresses.
		for(int idx = 0; idx < count; idx++)
		{
			if(idx == (count -1))
				strAddress += m_szTo.get(idx).toString();
			else
				strAddress += m_szTo.get(idx).toString() + ";";
		}
		
		msgHeader.setM_szTo(strAddress);
		// A null priority goes out as NORMAL's ordinal instead of failing.
		if(m_nMessagePriority == null){
			msgHeader.setM_nMessagePriority((short) EMSG_PRIORITY.eMSG_PRIORITY_NORMAL.ordinal());			
		}else {
			msgHeader.setM_nMessagePriority((short) m_nMessagePriority.ordinal());
		}
		msgHeader.setM_nToCount(m_nToCount);
		msgHeader.setM_nCCCount(m_nCCCount);
		msgHeader.setM_nBCCCount(m_nBCCCount);
		msgHeader.setM_szPreviewMsg(m_szPreviewMsg);
		msgHeader.setM_eMark(m_eMark);		
		
		return msgHeader;
	}

    @Override
	public int compareTo(MailHeader o) {
		// The receiver's m_sortType alone picks the rule, so every header in one sort needs the
		// same sort type for a consistent order.
		int nRet = 0;
		//Should not be null
		if(m_szListSeperator == null || o.getListSeperator() == null){
			// When either separator is null and the sort is not by date alone, the receiver is
			// ordered after the other, whatever their contents.
			if(m_sortType != 0 &&
					m_sortType != 5){
				return 1;
			}
		}
		
		//Sort types 0 and 5 sort by date only
		if(m_sortType == 0 ||
				m_sortType == 5){
			// Newer dates come first: 2000 against 1000 gives -1. Equal dates give 1, so this
			// never returns 0 and two headers with the same date each compare greater than the
			// other.
			if(m_nDate.getTime() > o.getDate().getTime())
				nRet = -1;
			else
				nRet = 1;
		}else if(m_sortType == 2){
			// Unread before read: a read receiver against an unread one gives 1; equal read status
			// falls through to the date rule.
			if(getReadStatus() == o.getReadStatus()){
				nRet = 0;
			}else if(getReadStatus() == true){
				nRet = 1;
			}else{
				nRet = -1;
			}
			
			if(nRet == 0){
				if(m_nDate.getTime() > o.getDate().getTime())
					nRet = -1;
				else
					nRet = 1;
			}			
		}else if(m_sortType == 7){
			// Lower priority ordinal first, then newer date.
			if(getPriority().ordinal() == o.getPriority().ordinal()){
				nRet = 0;
			}else if(getPriority().ordinal() < o.getPriority().ordinal()){
				nRet = -1;
			}else{
				nRet = 1;
			}	
			
			if(nRet == 0){
				if(m_nDate.getTime() > o.getDate().getTime())
					nRet = -1;
				else
					nRet = 1;
			}			
		}else if(m_sortType == 4){
			// Case-insensitive grouping subject order, needing a non-null m_szGrpSubject on the
			// receiver; equal subjects fall back to date.
			nRet = m_szGrpSubject.compareToIgnoreCase(o.getGrpSubject());
			if(nRet == 0){
				if(m_nDate.getTime() > o.getDate().getTime())
					nRet = -1;
				else
					nRet = 1;
			}			
		}else if(m_sortType == 1){
			// Case-insensitive order of the formatted display address, which
			// setFormattedMailAddress must have filled on the receiver.
			nRet = m_szDisplayMailAddress.compareToIgnoreCase(o.getFormattedMailAddress());
			if(nRet == 0){
				if(m_nDate.getTime() > o.getDate().getTime())
					nRet = -1;
				else
					nRet = 1;
			}			
		}else {
			// The native and Cursor constructors set separators to "", so such headers tie here
			// and order by date until setListSeperator gives them distinct text.
			nRet = m_szListSeperator.compareToIgnoreCase(o.getListSeperator());
			if(nRet == 0){
				if(m_nDate.getTime() > o.getDate().getTime())
					nRet = -1;
				else
					nRet = 1;
			}	
		}
		
		return nRet;
	}

}
