package com.lge.email.jni.polaris;

/**
 * Raw bridge to the native email library. Every member is a static native function with no Java
 * body, so the Java signature is all that ties each call to its native symbol. JNI binds a method
 * by package, class and method name, with each underscore in a name escaped as "_1". Renaming the
 * package, the class or any method therefore breaks the link, and the failure shows up only as an
 * UnsatisfiedLinkError on the first call, not at compile time. The class is package-private, so
 * only wrapper classes in this package can reach these functions.
 */
class emailPolarisJNI {
  /**
   * Every accessor follows one pattern. jarg1 is the native address of the struct the wrapper
   * stands for, and jarg1_ is the wrapper object itself. Passing the wrapper as an argument keeps
   * it reachable for the whole native call, so it cannot be collected while the native code still
   * uses the address taken from it. Callers must pass the address and the wrapper that belong
   * together. A stale or zero address reaches native code unchecked.
   */
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  /**
   * Getters and setters come in pairs for each field. A setter takes the same pointer and wrapper,
   * followed by the new value as jarg2. Keep each pair's value type identical, or a round trip
   * through set and get will not return what was stored.
   */
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  /**
   * String fields cross the boundary as Java Strings in both directions. Any conversion to or from
   * the native character form happens on the native side, outside this file.
   */
  public final static native String MSCONVERSATION_ADDRESS_HEADER_m_szAddress_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_szAddress_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, String jarg2);
  public final static native String MSCONVERSATION_ADDRESS_HEADER_m_szName_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_szName_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, String jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native String MSCONVERSATION_SUBJECT_HEADER_m_szSubject_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_szSubject_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, String jarg2);
  /**
   * Fields with a "b" prefix are carried as short here, not boolean. The native function reads its
   * arguments by the declared types, so changing a parameter or return type here without changing
   * the native function as well garbles the values passed.
   */
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bLocked_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bLocked_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  /**
   * Fields with an "e" prefix travel as plain int. No enum type is enforced at this layer, so any
   * int a caller passes reaches the native field unchanged.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eAccountType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eAccountType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * The Java width differs from field to field, even among the "n" fields of one struct: this one
   * is long, while the box IDs around it are int. Each width must stay as declared to match its
   * native function. Widening or narrowing one to look consistent with its neighbours would
   * misread the value.
   */
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nInBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nInBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * m_nMailBoxID is long, but the other box IDs in this struct are int. The two kinds of ID are
   * not interchangeable without a cast at the caller.
   */
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nPartnerID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nPartnerID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nUserDate_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nUserDate_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szAccountName_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szAccountName_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szMailAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szMailAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szUserName_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szUserName_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  /**
   * This flag is long, unlike the short flags beside it in the same struct. Callers must pass a
   * long, and code that treats it like the other flags has to account for the different type.
   */
  public final static native long MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_bReadMark_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bReadMark_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  public final static native int MSEMAIL_ATTACHMENT_INFO_m_eStatus_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_eStatus_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ATTACHMENT_INFO_m_nAttachID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_nAttachID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);
  /**
   * m_nBodyPartType is a short even though it has an "n" prefix, so the prefix alone does not tell
   * you the Java type. Check the declaration here before writing a wrapper.
   */
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  public final static native long MSEMAIL_ATTACHMENT_INFO_m_nDate_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
}
