package com.lge.email.jni.polaris;

/**
 * Static bridge to the native email library; every method here is a native entry point with no
 * Java body. The library must be loaded before the first call, or the JVM throws
 * UnsatisfiedLinkError. Under the default JNI naming rule the native symbol is built from package,
 * class and method name, so renaming any of them, including the lowercase class name, breaks
 * linkage unless the natives are registered by hand.
 */
class emailPolarisJNI {
	/**
	 * Every accessor takes the native struct address first and the Java proxy second. Passing the
	 * proxy keeps it reachable for the whole native call, so anything that frees the struct when
	 * the proxy is collected cannot run mid-call. Callers must pass a live, matching pair.
	 */
	public final static native void MSEMAIL_ATTACHMENT_INFO_m_nDate_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);

	/**
	 * Numeric fields cross as Java long even where the native field may be narrower. A value set
	 * here is written straight into native memory with no range check on the Java side.
	 */
	public final static native long MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_ATTACHMENT_INFO_m_nFileSize_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_nFileSize_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);

	/**
	 * String fields are marshalled through JNI on each get and set. A set replaces the native
	 * field's contents; repeated gets return separate Java strings.
	 */
	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szCID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szCID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szCl_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szCl_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szMimeType_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szMimeType_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szServerID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szServerID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	/**
	 * Callback slots hold raw native function addresses as long. Java cannot call through them.
	 * Setting one writes the address into the struct unchecked, so only values obtained from
	 * native code belong here.
	 */
	public final static native long MSEMAIL_COMBINED_CB_m_pOnComplete_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_);

	public final static native void MSEMAIL_COMBINED_CB_m_pOnComplete_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_COMBINED_CB_m_pOnProcess_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_);

	public final static native void MSEMAIL_COMBINED_CB_m_pOnProcess_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_COMBINED_CB_m_pOnStart_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_);

	public final static native void MSEMAIL_COMBINED_CB_m_pOnStart_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2);

	/**
	 * Fields prefixed m_b travel as short, not boolean, so callers pass and test the numeric
	 * value.
	 */
	public final static native short MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, short jarg2);

	/**
	 * The m_nAllOld fields share the same long get and set pattern as the other counters. Any
	 * meaning beyond the name is fixed by native code.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native int MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nBodyLength_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nBodyLength_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native int MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nOriginalID_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nOriginalID_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native int MSEMAIL_EXTERNAL_DATA_m_nSendType_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nSendType_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	public final static native int MSEMAIL_EXTERNAL_DATA_m_nToOmitted_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nToOmitted_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * The embedded meeting-request struct comes back as a long handle rather than as Java fields.
	 * Wrap it in its own proxy to read its members.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	/**
	 * The setter takes both the handle and the EAS_MEETING_REQUEST proxy, following the same
	 * address-plus-owner rule as jarg1 and jarg1_.
	 */
	public final static native void MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2, EAS_MEETING_REQUEST jarg2_);

	public final static native String MSEMAIL_EXTERNAL_DATA_m_szServerID_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_szServerID_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, String jarg2);

	public final static native short MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, short jarg2);

	public final static native short MSEMAIL_MESSAGE_OPTION_m_bReadReport_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_bReadReport_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, short jarg2);

	/**
	 * Fields prefixed m_e are native enum values carried as int. No Java-side check limits them to
	 * known constants.
	 */
	public final static native int MSEMAIL_MESSAGE_OPTION_m_ePriority_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_ePriority_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, int jarg2);

	public final static native String MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, String jarg2);

	/**
	 * The progress struct is read by callbacks during a transfer. Its item and size counters are
	 * independent native fields, with no Java-side rule tying the progressed sizes to the totals.
	 */
	public final static native int MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2);

	public final static native int MSEMAIL_PROGRESS_INFO_m_eStatus_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_eStatus_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2);

	public final static native int MSEMAIL_PROGRESS_INFO_m_eTransactionType_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_eTransactionType_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nAccountIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nAccountIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nMsgID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nMsgID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nProcessID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nProcessID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * m_nUserData is an opaque long passed through unchanged by these accessors. The caller
	 * decides what it holds.
	 */
	public final static native long MSEMAIL_PROGRESS_INFO_m_nUserData_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nUserData_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * The search callbacks use the same three slots, OnStart, OnProcess and OnComplete, as
	 * MSEMAIL_COMBINED_CB, with the same raw-address rule.
	 */
	public final static native long MSEMAIL_SEARCH_CB_m_pOnComplete_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_);

	public final static native void MSEMAIL_SEARCH_CB_m_pOnComplete_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_SEARCH_CB_m_pOnProcess_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_);

	public final static native void MSEMAIL_SEARCH_CB_m_pOnProcess_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_SEARCH_CB_m_pOnStart_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_);

	public final static native void MSEMAIL_SEARCH_CB_m_pOnStart_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2);

	/**
	 * Sort direction and recursion are short flags like the other m_b fields, and the sort type is
	 * an int enum value.
	 */
	public final static native short MSEMAIL_SEARCH_MULTIBOX_m_bAscend_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_bAscend_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, short jarg2);

	public final static native short MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, short jarg2);

	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_eSortType_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_eSortType_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);

	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_nDateType_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_nDateType_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);

	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

}
