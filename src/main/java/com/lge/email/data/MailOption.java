/*
 * Holds the sending options for one message: priority, delivery and read report flags, and a reply
 * address. It converts them to and from the native MSEMAIL_MESSAGE_OPTION struct. Values start
 * from defaults or from a native struct, are edited through the setters, and go back out as a
 * fresh struct from getMailOption.
 */
package com.lge.email.data;

import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.jni.polaris.MSEMAIL_MESSAGE_OPTION;
import com.lge.email.util.Util;

import junit.framework.Assert;

public class MailOption {
	private EMSG_PRIORITY m_ePriority; // Priority of mail
	private boolean m_bDeliveryReport; // Delivery report
	private boolean m_bReadReport; // Read report
	private String m_szReplyAddress; // Reply mail address
	
	private final static boolean DBG_ENABLE = false;

	public MailOption() {
		initMailOption();
	}
	
	public MailOption(MSEMAIL_MESSAGE_OPTION optionInfo) {
		setMailOption(optionInfo);
	}
	
	/**
	 * Defaults are normal priority, no reports, and an empty reply address rather than null.
	 */
	private void initMailOption() {
		m_ePriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
		m_bDeliveryReport = false;
		m_bReadReport = false;
		m_szReplyAddress = "";
	}
	
	/**
	 * The native flags are shorts, and only the value 1 becomes true, so 0 and 2 both read as
	 * false.
	 */
	private void setMailOption(MSEMAIL_MESSAGE_OPTION optionInfo) {
		m_ePriority =optionInfo.getM_ePriority() ;
		m_bDeliveryReport = optionInfo.getM_bDeliveryReport() == 1;
		m_bReadReport = optionInfo.getM_bReadReport() == 1;
		m_szReplyAddress =optionInfo.getM_szReplyAddress() ;
	}
	
	/**
	 * Builds a new native struct on every call, so later edits to that struct do not flow back
	 * into this object. Each boolean goes out through Util.getInt, narrowed to short.
	 */
	public MSEMAIL_MESSAGE_OPTION getMailOption() {
		MSEMAIL_MESSAGE_OPTION optionInfo = new MSEMAIL_MESSAGE_OPTION();
		optionInfo.setM_ePriority(m_ePriority);
		optionInfo.setM_bDeliveryReport((short) Util.getInt(m_bDeliveryReport));
		optionInfo.setM_bReadReport((short) Util.getInt(m_bReadReport));
		optionInfo.setM_szReplyAddress(m_szReplyAddress);
		return optionInfo;
	}
	
	public static MailOption getInstance() {
		return new MailOption();
	}

	public String getExtension() {
		// Assert.fail throws JUnit's AssertionFailedError, so the return below is never reached;
		// setExtension behaves the same way.
		Assert.fail("not supported");
		return null;
	}

	public MailOption setExtension(String a_extension) {		
		Assert.fail("not supported");
		return this;
	}
    
	public void dump() {
	}

	public String getM_szReplyAddress() {
		return m_szReplyAddress;
	}

	public void setM_szReplyAddress(String a_mSzReplyAddress) {
		m_szReplyAddress = a_mSzReplyAddress;
	}

	public boolean isM_bReadReport() {
		return m_bReadReport;
	}

	public void setM_bReadReport(boolean a_mBReadReport) {
		m_bReadReport = a_mBReadReport;
	}

	public boolean isM_bDeliveryReport() {
		return m_bDeliveryReport;
	}

	public void setM_bDeliveryReport(boolean a_mBDeliveryReport) {
		m_bDeliveryReport = a_mBDeliveryReport;
	}

	public EMSG_PRIORITY getM_ePriority() {
		return m_ePriority;
	}

	public void setM_ePriority(EMSG_PRIORITY a_mEPriority) {
		m_ePriority = a_mEPriority;
	}

}
