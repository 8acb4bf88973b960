package com.lge.email.jni.polaris;

/**
 * Each native method here binds by name to a C symbol built from the package, this class name and
 * the method name. Underscores in a Java method name are encoded as "_1" in that symbol. Renaming
 * or moving any of them, or the class, makes the call fail with UnsatisfiedLinkError unless the
 * native side changes too. The same error is thrown if any method is called before the native
 * library that defines it has been loaded.
 */
class emailPolarisJNI {

 /**
  * Throughout this class, jarg1 is the native address of the struct being read or written, and
  * jarg1_ is the Java proxy object for that struct. The proxy is passed as an argument, so it
  * stays reachable for the whole native call. Only the address is used to find the data. Nothing
  * on the Java side checks the address, so a zero or stale value goes straight to native code.
  */
 public final static native void MSLISTUP_CONDITION_m_nTypePerMsg_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
 public final static native short MSLISTUP_CONDITION_m_nTypePerMsg_get(long jarg1, MSLISTUP_CONDITION jarg1_);
 /**
  * The field is exchanged as a whole short[] array rather than element by element. A setter
  * receives the caller's array, and a getter returns a new Java array object on each call.
  */
 public final static native void MSLISTUP_CONDITION_m_szUniqueNumber_set(long jarg1, MSLISTUP_CONDITION jarg1_, short[] jarg2);
 public final static native short[] MSLISTUP_CONDITION_m_szUniqueNumber_get(long jarg1, MSLISTUP_CONDITION jarg1_);

 /**
  * Enum-like fields (the m_e prefix) cross as plain int. No range check happens on this side, so
  * the caller must pass values the native code accepts.
  */
 public final static native void MSMSG_HEADER_m_eMark_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eMark_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_eMsgNetworkStatus_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eMsgNetworkStatus_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_eMsgType_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eMsgType_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_eStorageType_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eStorageType_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nBCCCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nBCCCount_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nBoxID_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nBoxID_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nCCCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nCCCount_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nDate_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nDate_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nDepth_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nDepth_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nEmailOriginalSize_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nEmailOriginalSize_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nExternalID_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nExternalID_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nMessageExtType_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nMessageExtType_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nMessagePriority_set(long jarg1, MSMSG_HEADER jarg1_, short jarg2);
 public final static native short MSMSG_HEADER_m_nMessagePriority_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nMessageStatus_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nMessageStatus_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nMsgID_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nMsgID_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nSize_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nSize_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nToCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nToCount_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nTypePerMsg_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nTypePerMsg_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nUserDataExt_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nUserDataExt_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nUserData_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nUserData_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szFrom_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szFrom_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szGroupingSubject_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szGroupingSubject_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szPreviewMsg_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szPreviewMsg_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szSubject_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szSubject_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szTo_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szTo_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szUniqueNumber_set(long jarg1, MSMSG_HEADER jarg1_, short[] jarg2);
 public final static native short[] MSMSG_HEADER_m_szUniqueNumber_get(long jarg1, MSMSG_HEADER jarg1_);

 /**
  * The progressed and total counts cross as long while m_nCode is an int. Callers comparing
  * progress against the total should keep both counts in long to avoid truncation.
  */
 public final static native void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, int jarg2);
 public final static native int MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_);
 public final static native void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, long jarg2);
 public final static native long MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_);
 public final static native void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, long jarg2);
 public final static native long MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_);

 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);

 public final static native void MSRULE_INFO_m_bActive_set(long jarg1, MSRULE_INFO jarg1_, short jarg2);
 public final static native short MSRULE_INFO_m_bActive_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_bCaseSensitive_set(long jarg1, MSRULE_INFO jarg1_, short jarg2);
 public final static native short MSRULE_INFO_m_bCaseSensitive_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_bWholeWordsOnly_set(long jarg1, MSRULE_INFO jarg1_, short jarg2);
 public final static native short MSRULE_INFO_m_bWholeWordsOnly_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_eAction_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_eAction_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_eFilterDataType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_eFilterDataType_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_eRuleType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_eRuleType_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_nMsgType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nMsgType_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_nOwnFolder_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nOwnFolder_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_nRuleID_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nRuleID_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_nTargetFolder_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nTargetFolder_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_szKeyword_set(long jarg1, MSRULE_INFO jarg1_, String jarg2);
 public final static native String MSRULE_INFO_m_szKeyword_get(long jarg1, MSRULE_INFO jarg1_);

 public final static native void SOCKET_CERTINFO_m_nCurVer_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nCurVer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_nRootVer_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nRootVer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_eCurSigAlgorithm_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_eCurSigAlgorithm_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_eRootSigAlgorithm_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_eRootSigAlgorithm_get(long jarg1, SOCKET_CERTINFO jarg1_);
 /**
  * This getter and setter move a raw native address as a long, not the bytes it points to. They
  * are updated by separate calls from m_nCurSerialNumLen, and nothing here keeps the address and
  * that length in step.
  */
 public final static native void SOCKET_CERTINFO_m_pCurSerialNum_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2);
 public final static native long SOCKET_CERTINFO_m_pCurSerialNum_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_nCurSerialNumLen_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nCurSerialNumLen_get(long jarg1, SOCKET_CERTINFO jarg1_);
 /**
  * Same as the current-certificate pair: this address and m_nRootSerialNumLen are set
  * independently of each other.
  */
 public final static native void SOCKET_CERTINFO_m_pRootSerialNum_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2);
 public final static native long SOCKET_CERTINFO_m_pRootSerialNum_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_nRootSerialNumLen_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nRootSerialNumLen_get(long jarg1, SOCKET_CERTINFO jarg1_);
 /**
  * Struct-valued members come back as a bare native address rather than a Java object. A wrapper
  * has to be built around the long before use. No Java object keeps that native memory alive, so
  * the address is only usable while the containing SOCKET_CERTINFO's native memory exists.
  */
 public final static native long SOCKET_CERTINFO_m_oCurIssuer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 /**
  * Struct-valued setters take the source address together with its proxy, so the source proxy
  * stays reachable during the call as well as the target.
  */
 public final static native void SOCKET_CERTINFO_m_oCurIssuer_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 public final static native long SOCKET_CERTINFO_m_oRootIssuer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oRootIssuer_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 public final static native String SOCKET_CERTINFO_m_pCurNotBefore_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pCurNotBefore_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native String SOCKET_CERTINFO_m_pCurNotAfter_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pCurNotAfter_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native String SOCKET_CERTINFO_m_pRootNotBefore_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pRootNotBefore_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native String SOCKET_CERTINFO_m_pRootNotAfter_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pRootNotAfter_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native long SOCKET_CERTINFO_m_oCurSubject_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oCurSubject_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 public final static native long SOCKET_CERTINFO_m_oRootSubject_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oRootSubject_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 /**
  * Public-key members follow the same address-plus-proxy scheme as the name objects above, using
  * SOCKET_X509PUBKEY as the proxy type.
  */
 public final static native long SOCKET_CERTINFO_m_oCurPubKey_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oCurPubKey_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509PUBKEY jarg2_);
 public final static native long SOCKET_CERTINFO_m_oRootPubKey_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oRootPubKey_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509PUBKEY jarg2_);

 /**
  * All three event fields cross as 32-bit int, whatever width the native fields have.
  */
 public final static native void PL_WIN_EVENT_EventClass_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2);
 public final static native int PL_WIN_EVENT_EventClass_get(long jarg1, PL_WIN_EVENT jarg1_);
 public final static native void PL_WIN_EVENT_wParam_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2);
 public final static native int PL_WIN_EVENT_wParam_get(long jarg1, PL_WIN_EVENT jarg1_);
 public final static native void PL_WIN_EVENT_lParam_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2);
 public final static native int PL_WIN_EVENT_lParam_get(long jarg1, PL_WIN_EVENT jarg1_);

 /**
  * Unlike the other structs, these accessors take only the address, with no proxy argument. The
  * call itself keeps nothing reachable, so the caller must hold whatever owns this native memory
  * until the call returns.
  */
 public final static native void SOCKET_LINKEDSTRING_m_pNext_set(long jarg1, long jarg2);
 /**
  * The next node comes back as a raw address; walking the chain means building a wrapper from each
  * returned long.
  */
 public final static native long SOCKET_LINKEDSTRING_m_pNext_get(long jarg1);
 public final static native void SOCKET_LINKEDSTRING_m_pString_set(long jarg1, String jarg2);
 public final static native String SOCKET_LINKEDSTRING_m_pString_get(long jarg1);

 public final static native void SOCKET_X509NAMEOBJ_m_pszCountryName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszCountryName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 /**
  * This field has a getter but no setter, so it can be read from Java but not written through this
  * class.
  */
 public final static native String SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszLocalityName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszLocalityName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszOrgName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszOrgName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszCommonName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszCommonName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 /**
  * Domain components, org unit names and unnamed objects are exchanged as raw addresses. The
  * getters hand back an address, not a Java list, so each one needs wrapping before its contents
  * can be read.
  */
 public final static native void SOCKET_X509NAMEOBJ_m_DomainComponents_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2);
 public final static native long SOCKET_X509NAMEOBJ_m_DomainComponents_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_OrgUnitNames_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2);
 public final static native long SOCKET_X509NAMEOBJ_m_OrgUnitNames_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_UnnamedObjects_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2);
 public final static native long SOCKET_X509NAMEOBJ_m_UnnamedObjects_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
}
