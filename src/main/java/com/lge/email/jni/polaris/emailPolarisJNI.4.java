package com.lge.email.jni.polaris;

/**
 * Every method here is static native, so each call throws UnsatisfiedLinkError until a native
 * library exporting these symbols has been loaded. Under the JNI naming rule each method binds to
 * a symbol built from the package, class and method name, with underscores escaped. Renaming a
 * method, this class or its package breaks that link unless the methods are registered by hand.
 */
class emailPolarisJNI {

	/***********************
	 *  MSEMAIL_SEARCH
	 ***********************/
	
	public final static native void MSEMAIL_SEARCH_m_bAscend_set(long jarg1, MSEMAIL_SEARCH jarg1_, short jarg2);
	/**
	 * Each accessor takes the struct's native address as a long and the owning Java proxy beside
	 * it. Passing the proxy keeps that Java object reachable for the whole native call. The two
	 * arguments must describe the same struct. The boolean-looking flags cross as short, not
	 * boolean, so callers pass numbers.
	 */
	public final static native short MSEMAIL_SEARCH_m_bAscend_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_bRecursive_set(long jarg1, MSEMAIL_SEARCH jarg1_, short jarg2);
	public final static native short MSEMAIL_SEARCH_m_bRecursive_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_eSortType_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	/**
	 * Enum-like fields such as m_eSortType cross as plain int, so no Java enum type check applies
	 * to the value stored.
	 */
	public final static native int MSEMAIL_SEARCH_m_eSortType_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_nDateType_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_nDateType_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_nMsgBoxId_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_nMsgBoxId_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_nSearchField_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_nSearchField_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	/**
	 * String setters and getters convert between Java strings and native text on every call. A
	 * getter returns a new String each time, not a view that follows later changes to the struct.
	 */
	public final static native void MSEMAIL_SEARCH_m_pszBCC_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszBCC_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszCC_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszCC_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszDate_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszDate_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszFrom_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszFrom_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszSubject_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszSubject_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszTo_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszTo_get(long jarg1, MSEMAIL_SEARCH jarg1_);

	/***********************
	 *  MSEMAIL_SEARCH_MULTIBOX
	 ***********************/

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);
	/**
	 * This struct selects several message boxes, where MSEMAIL_SEARCH holds a single m_nMsgBoxId.
	 * The only count stored with it is m_nMsgBoxCount.
	 */
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	/**
	 * The id array goes in as a Java int[] with no separate length argument. Its length and
	 * m_nMsgBoxCount are set by separate calls.
	 */
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int[] jarg2);
	/**
	 * Unlike the other getters, this one takes an int[] besides the struct and returns a long
	 * rather than an array.
	 */
	public final static native long MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int[] jarg2);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszCC_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszCC_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszDate_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszDate_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszTo_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszTo_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	/***********************
	 *  MSEMAIL_TEMPLATE_INFO
	 ***********************/
	
	public final static native void MSEMAIL_TEMPLATE_INFO_m_eType_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2);
	public final static native int MSEMAIL_TEMPLATE_INFO_m_eType_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_nID_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2);
	public final static native int MSEMAIL_TEMPLATE_INFO_m_nID_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_nParentID_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2);
	public final static native int MSEMAIL_TEMPLATE_INFO_m_nParentID_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	/**
	 * m_nSize crosses as a 64-bit long while the ids are int. Narrowing it to int in callers would
	 * truncate any size above Integer.MAX_VALUE (2147483647).
	 */
	public final static native void MSEMAIL_TEMPLATE_INFO_m_nSize_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, long jarg2);
	public final static native long MSEMAIL_TEMPLATE_INFO_m_nSize_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_szDisplayName_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, String jarg2);
	public final static native String MSEMAIL_TEMPLATE_INFO_m_szDisplayName_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_szFilePath_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, String jarg2);
	public final static native String MSEMAIL_TEMPLATE_INFO_m_szFilePath_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);

	/***********************
	 *  MSGLOG_INFO
	 ***********************/
	
	public final static native void MSGLOG_INFO_m_eStatus_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_eStatus_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_eType_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_eType_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_nAccountID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_nAccountID_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_nID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_nID_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_nLogID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_nLogID_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_szModifyUniqueData_set(long jarg1, MSGLOG_INFO jarg1_, String jarg2);
	public final static native String MSGLOG_INFO_m_szModifyUniqueData_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_szOriginUniqueData_set(long jarg1, MSGLOG_INFO jarg1_, String jarg2);
	public final static native String MSGLOG_INFO_m_szOriginUniqueData_get(long jarg1, MSGLOG_INFO jarg1_);

	/***********************
	 *  MSGNETWORK_USERCALLBACK
	 ***********************/
	
	public final static native void MSGNETWORK_USERCALLBACK_m_pComplete_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	/**
	 * Callback slots are raw native addresses carried in a long. Java cannot invoke them, and the
	 * long only moves the address between native calls.
	 */
	public final static native long MSGNETWORK_USERCALLBACK_m_pComplete_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pError_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pError_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pProgress_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pProgress_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pStart_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pStart_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pStop_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pStop_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	/**
	 * m_pUserData is also a raw address. Whatever it points to is opaque to Java and is not kept
	 * alive by anything in this class.
	 */
	public final static native void MSGNETWORK_USERCALLBACK_m_pUserData_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pUserData_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);

	/***********************
	 *  MSGSTORAGE_USERCALLBACK
	 ***********************/
	
	public final static native void MSGSTORAGE_USERCALLBACK_m_pComplete_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pComplete_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pError_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pError_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pProgress_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pProgress_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pStart_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pStart_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pStop_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pStop_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pUserData_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pUserData_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);

	/***********************
	 *  MSGVIEWER_CALLBACKDATA
	 ***********************/
	
	public final static native void MSGVIEWER_CALLBACKDATA_m_Reserved_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, long jarg2);
	public final static native long MSGVIEWER_CALLBACKDATA_m_Reserved_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);
	/**
	 * Struct-valued members take both the address and the proxy of the value being stored. The
	 * getter returns only an address, which the caller must wrap itself.
	 */
	public final static native void MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, long jarg2, MSMSG_VIEWER_SCROLLINFO jarg2_);
	public final static native long MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);
	public final static native void MSGVIEWER_CALLBACKDATA_m_eStatus_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_CALLBACKDATA_m_eStatus_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);
	public final static native void MSGVIEWER_CALLBACKDATA_m_nSlideIndex_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_CALLBACKDATA_m_nSlideIndex_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);

	/***********************
	 *  MSGVIEWER_FOCUSDATA
	 ***********************/
	
	public final static native void MSGVIEWER_FOCUSDATA_m_eMessageType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_FOCUSDATA_m_eMessageType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);
	public final static native void MSGVIEWER_FOCUSDATA_m_eTextType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_FOCUSDATA_m_eTextType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);
	public final static native void MSGVIEWER_FOCUSDATA_m_nMediaType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_FOCUSDATA_m_nMediaType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);
	/**
	 * Unlike the other sz fields, m_szBuffer crosses as a raw address, not a String. Reading its
	 * text needs native code.
	 */
	public final static native void MSGVIEWER_FOCUSDATA_m_szBuffer_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, long jarg2);
	public final static native long MSGVIEWER_FOCUSDATA_m_szBuffer_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);

	/***********************
	 *  MSG_SEARCH_DATA
	 ***********************/
	
	public final static native void MSG_SEARCH_DATA_m_oHeader_set(long jarg1, MSG_SEARCH_DATA jarg1_, long jarg2, MSMSG_HEADER jarg2_);
	/**
	 * m_oHeader is handled like m_ScrollInfomation: set with address plus proxy, get as a bare
	 * address.
	 */
	public final static native long MSG_SEARCH_DATA_m_oHeader_get(long jarg1, MSG_SEARCH_DATA jarg1_);
	/**
	 * m_pNext takes another MSG_SEARCH_DATA, so records can be chained. The getter returns the
	 * next record's address as a long.
	 */
	public final static native void MSG_SEARCH_DATA_m_pNext_set(long jarg1, MSG_SEARCH_DATA jarg1_, long jarg2, MSG_SEARCH_DATA jarg2_);
	public final static native long MSG_SEARCH_DATA_m_pNext_get(long jarg1, MSG_SEARCH_DATA jarg1_);

	/***********************
	 *  MSG_STORAGE_EVENT_ERRORPRAM
	 ***********************/
	
	public final static native void MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_set(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_, int jarg2);
	/**
	 * m_nCode and m_nMsgID arrive as plain ints. Nothing in this class maps the code to a meaning.
	 */
	public final static native int MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_get(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_);
	public final static native void MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_set(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_, int jarg2);
	public final static native int MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_get(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_);

	/***********************
	 *  MSG_STORAGE_EVENT_PROGRESSPARAM
	 ***********************/
	
	public final static native void MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_set(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_, int jarg2);
	/**
	 * Both sizes are int. A percentage computed as progressed * 100 / total overflows int once
	 * progressed passes 21474836 (2^31 / 100). Compute in long, and guard against a total of 0.
	 */
	public final static native int MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_get(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_);
	public final static native void MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_set(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_, int jarg2);
	public final static native int MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_get(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_);

	/***********************
	 *  MSG_SYNC_INFO
	 ***********************/
	
	public final static native void MSG_SYNC_INFO_m_nMsgID_set(long jarg1, MSG_SYNC_INFO jarg1_, long jarg2);
	/**
	 * Here m_nMsgID is a long, while MSG_STORAGE_EVENT_ERRORPRAM carries m_nMsgID as int. Copying
	 * between the two needs an explicit narrowing that can lose high bits.
	 */
	public final static native long MSG_SYNC_INFO_m_nMsgID_get(long jarg1, MSG_SYNC_INFO jarg1_);
	public final static native void MSG_SYNC_INFO_m_szUID_set(long jarg1, MSG_SYNC_INFO jarg1_, String jarg2);
	public final static native String MSG_SYNC_INFO_m_szUID_get(long jarg1, MSG_SYNC_INFO jarg1_);

	/***********************
	 *  MSHTTP_CALLBACK
	 ***********************/
	
	public final static native void MSHTTP_CALLBACK_m_pAuthenticate_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	/**
	 * HTTP callback slots are raw native addresses like the network and storage ones, and are only
	 * meaningful to native code.
	 */
	public final static native long MSHTTP_CALLBACK_m_pAuthenticate_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pBeginProtocol_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pBeginProtocol_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pData_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pData_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pDelete_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pDelete_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pProgress_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pProgress_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pStop_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pStop_get(long jarg1, MSHTTP_CALLBACK jarg1_);

	/***********************
	 *  MSLISTUP_CONDITION
	 ***********************/
	
	public final static native void MSLISTUP_CONDITION_m_nBearerType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
	/**
	 * These condition fields cross as short. Values outside -32768..32767 cannot be passed without
	 * a cast that wraps.
	 */
	public final static native short MSLISTUP_CONDITION_m_nBearerType_get(long jarg1, MSLISTUP_CONDITION jarg1_);
	public final static native void MSLISTUP_CONDITION_m_nMsgType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
	public final static native short MSLISTUP_CONDITION_m_nMsgType_get(long jarg1, MSLISTUP_CONDITION jarg1_);
	public final static native void MSLISTUP_CONDITION_m_nStorageType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
	public final static native short MSLISTUP_CONDITION_m_nStorageType_get(long jarg1, MSLISTUP_CONDITION jarg1_);
}
