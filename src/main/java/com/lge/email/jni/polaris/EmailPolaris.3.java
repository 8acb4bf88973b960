package com.lge.email.jni.polaris;

/**
 * Static wrappers that forward message list, conversation list, storage and network
 * calls to the native layer and convert the results to MSRETURN and related enum values.
 */
public class EmailPolaris implements EmailPolarisConstants {

	/**
	 * Every method in this class is static synchronized and locks the same EmailPolaris class
	 * monitor. Only one native call runs at a time across all of them, and a slow call blocks
	 * unrelated list, storage and network calls. a_nOutput is passed to the native side directly,
	 * alongside the pointer for a_pnMessageCount.
	 */
	public static synchronized MSRETURN emMessageList_GetMessageCount(long a_hMessageList, SWIGTYPE_p_unsigned_int a_pnMessageCount, long[] a_nOutput) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetMessageCount(a_hMessageList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnMessageCount), a_nOutput));
	}

	public static synchronized MSRETURN emMessageList_RemoveAll(long a_hMessageList, short a_nMsgStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_RemoveAll(a_hMessageList, a_nMsgStatusForce));
	}

	/**
	 * The class lock is held only while this call runs. It does not cover a_pStorageCB if the
	 * native side invokes it later on another thread.
	 */
	public static synchronized MSRETURN emMessageList_RemoveAllAsync(long a_hMessageList, short a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_RemoveAllAsync(a_hMessageList, a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * This wrapper shares one class lock with every other method here. It therefore cannot run
	 * while a synchronous emMessageList_RemoveAll is still inside its native call on another
	 * thread. Only the Async variant can be cancelled while it is in progress.
	 */
	public static synchronized MSRETURN emMessageList_CancelRemoveAll(long a_hMessageList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_CancelRemoveAll(a_hMessageList));
	}

	public static synchronized MSRETURN emMessageList_GetSearchedList(long a_hMessageList, short a_nSearchDetail, String a_szKeyword, short a_bIsPartialMatch, long a_hSearchedList, SWIGTYPE_p_unsigned_int a_pnSearchedItemCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetSearchedList(a_hMessageList, a_nSearchDetail, a_szKeyword, a_bIsPartialMatch, a_hSearchedList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnSearchedItemCount)));
	}

	public static synchronized MSRETURN emMessageList_Sort(long a_hMessageList, EMSG_SORTTYPE a_nSortType, short a_bAscend) {
		// a_nSortType must be non-null. swigValue() is called before the native call, so a null
		// throws here.
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_Sort(a_hMessageList, a_nSortType.swigValue(), a_bAscend));
	}

	public static synchronized MSRETURN emMessageList_GetSortType(long a_hMessageList, SWIGTYPE_p_EMSG_SORTTYPE a_pnSortType, SWIGTYPE_p_unsigned_char a_pbAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetSortType(a_hMessageList, SWIGTYPE_p_EMSG_SORTTYPE.getCPtr(a_pnSortType), SWIGTYPE_p_unsigned_char.getCPtr(a_pbAscend)));
	}

	public static synchronized MSRETURN emMessageList_GetConditionedList(long a_hMessageList, MSLISTUP_CONDITION a_pListUpCondition, long a_hConditionedList, SWIGTYPE_p_unsigned_int a_pnConditionedMsgCount) {
		// The proxy object is passed along with its pointer so that it stays reachable, and is not
		// collected, while native code uses that pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetConditionedList(a_hMessageList, MSLISTUP_CONDITION.getCPtr(a_pListUpCondition), a_pListUpCondition, a_hConditionedList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnConditionedMsgCount)));
	}


	/**
	 * The returned value is a native handle. It is passed as a_hConversationList to the other
	 * emConversationList_ calls, including emConversationList_Destory.
	 */
	public static synchronized long emConversationList_Create() {
		return emailPolarisJNI.emConversationList_Create();
	}

	public static synchronized MSRETURN emConversationList_Destory(long a_hConversationList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Destory(a_hConversationList));
	}

	public static synchronized MSRETURN emConversationList_GetConversationType(long a_hConversationList, SWIGTYPE_p_ECONVERSATIONLIST_TYPE a_pnType) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetConversationType(a_hConversationList, SWIGTYPE_p_ECONVERSATIONLIST_TYPE.getCPtr(a_pnType)));
	}

	public static synchronized MSRETURN emConversationList_GetCount(long a_hConversationList, SWIGTYPE_p_unsigned_int a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetCount(a_hConversationList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnCount)));
	}

	public static synchronized MSRETURN emConversationList_RemoveAll(long a_hConversationList, short a_nStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveAll(a_hConversationList, a_nStatusForce));
	}

	public static synchronized MSRETURN emConversationList_RemoveAllAsync(long a_hConversationList, short a_nStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveAllAsync(a_hConversationList, a_nStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Same lock as emConversationList_RemoveAll, so this can only interleave with the Async
	 * removal, not the synchronous one.
	 */
	public static synchronized MSRETURN emConversationList_CancelRemoveAll(long a_hConversationList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_CancelRemoveAll(a_hConversationList));
	}


	public static synchronized MSRETURN emConversationList_Sort(long a_hConversationList, EMSG_SORTTYPE a_nSortType, short a_bAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Sort(a_hConversationList, a_nSortType.swigValue(), a_bAscend));
	}

	public static synchronized MSRETURN emConversationList_GetSortType(long a_hConversationList, SWIGTYPE_p_EMSG_SORTTYPE a_pnSortType, SWIGTYPE_p_unsigned_char a_pbAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetSortType(a_hConversationList, SWIGTYPE_p_EMSG_SORTTYPE.getCPtr(a_pnSortType), SWIGTYPE_p_unsigned_char.getCPtr(a_pbAscend)));
	}

	public static synchronized MSRETURN emConversationList_Search(long a_hConversationList, short a_nSearchCriteria, String a_szKeyword, short a_bIsPartialMatch, long a_hSearchedList, SWIGTYPE_p_unsigned_int a_nSearchedItemCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Search(a_hConversationList, a_nSearchCriteria, a_szKeyword, a_bIsPartialMatch, a_hSearchedList, SWIGTYPE_p_unsigned_int.getCPtr(a_nSearchedItemCount)));
	}

	public static synchronized MSRETURN emConversationList_GetMessageList(long a_hConversationList, int a_nIndex, long a_hMessageList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetMessageList(a_hConversationList, a_nIndex, a_hMessageList));
	}

	public static synchronized MSRETURN emConversationList_GetHeaderByIndex(long a_hConversationList, int a_nIndex, MSCONVERSATIONLIST_HEADER a_pConversataionListHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetHeaderByIndex(a_hConversationList, a_nIndex, MSCONVERSATIONLIST_HEADER.getCPtr(a_pConversataionListHeader), a_pConversataionListHeader));
	}

	public static synchronized MSRETURN emStorage_GetConversation(SWIGTYPE_p_int a_pnBoxList, int a_nBoxCount, ECONVERSATIONLIST_TYPE a_eType, String a_szKeyword, long a_hConversationList) {
		// Nothing here ties a_nBoxCount to the size of a_pnBoxList. The caller must keep the two
		// consistent. a_eType must be non-null.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetConversation(SWIGTYPE_p_int.getCPtr(a_pnBoxList), a_nBoxCount, a_eType.swigValue(), a_szKeyword, a_hConversationList));
	}

	public static synchronized MSRETURN emStorage_GetConversationList(SWIGTYPE_p_int a_pnBoxList, int a_nBoxCount, ECONVERSATIONLIST_TYPE a_eType, long a_hConversationList, SWIGTYPE_p_unsigned_int a_pnListCount) {
		// As in emStorage_GetConversation, a_nBoxCount must match the list behind a_pnBoxList, and
		// a_eType must be non-null.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetConversationList(SWIGTYPE_p_int.getCPtr(a_pnBoxList), a_nBoxCount, a_eType.swigValue(), a_hConversationList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnListCount)));
	}

	public static synchronized MSRETURN emConversationList_GetHeaderByKeyword(long a_hConversationList, String a_szKeyword, MSCONVERSATIONLIST_HEADER a_pConversationListHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetHeaderByKeyword(a_hConversationList, a_szKeyword, MSCONVERSATIONLIST_HEADER.getCPtr(a_pConversationListHeader), a_pConversationListHeader));
	}

	public static synchronized MSRETURN emConversationList_GetIndexByKeyword(long a_hConversationList, String a_szKeyword, SWIGTYPE_p_int a_pnIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetIndexByKeyword(a_hConversationList, a_szKeyword, SWIGTYPE_p_int.getCPtr(a_pnIndex)));
	}

	public static synchronized MSRETURN emConversationList_GetKeyword(long a_hConversationList, int a_nIndex, int a_nBufferLength, String a_pKeywordBuffer) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetKeyword(a_hConversationList, a_nIndex, a_nBufferLength, a_pKeywordBuffer));
	}

	public static synchronized MSRETURN emConversationList_GetKeywordLength(long a_hConversationList, int a_nIndex, SWIGTYPE_p_int a_pnLength) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetKeywordLength(a_hConversationList, a_nIndex, SWIGTYPE_p_int.getCPtr(a_pnLength)));
	}

	public static synchronized MSRETURN emConversationList_Remove(long a_hConversationList, String a_szKeyword, short a_bStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Remove(a_hConversationList, a_szKeyword, a_bStatusForce));
	}

	/**
	 * As with the other Async calls, the class lock is released when this returns, before any
	 * callback through a_pStorageCB.
	 */
	public static synchronized MSRETURN emConversationList_RemoveAsync(long a_hConversationList, String a_szKeyword, short a_bStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveAsync(a_hConversationList, a_szKeyword, a_bStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emConversationList_RemoveMessageInContactThread(long a_hConversationList, String a_szKeyword, long a_nMsgID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveMessageInContactThread(a_hConversationList, a_szKeyword, a_nMsgID, a_bForce));
	}

	public static synchronized MSRETURN emConversationList_SetStatus(long a_hConversationList, String a_szKeyword, short a_nMsgStatus) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_SetStatus(a_hConversationList, a_szKeyword, a_nMsgStatus));
	}


	public static synchronized MSRETURN emNetwork_ConnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN a_PPPCallback, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_ConnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN.getCPtr(a_PPPCallback), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emNetwork_DisconnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN a_PPPCallback, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_DisconnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN.getCPtr(a_PPPCallback), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emNetwork_RegisterNetLinkCB(emNetLinkEntryPoint a_pNetLinkConnInfo, SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN a_pfnNetLinkCB, SWIGTYPE_p_void a_pUserData) {
		// a_pNetLinkConnInfo is passed both as pointer and as object, to keep it reachable during
		// the native call.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RegisterNetLinkCB(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN.getCPtr(a_pfnNetLinkCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emNetwork_UnRegisterNetLinkCB(emNetLinkEntryPoint a_pNetLinkConnInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_UnRegisterNetLinkCB(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo));
	}

	public static synchronized MSRETURN emNetwork_Send(long a_hMsgHandle, MSGNETWORK_USERCALLBACK a_pCallback) {
		// The callback proxy is passed with its pointer for the same reachability reason. The lock
		// covers only this call, not later use of the callback.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Send(a_hMsgHandle, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_SendEx(long a_hMsgHandle, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendEx(a_hMsgHandle, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_SendByID(int a_nMsgBoxID, long a_nMsgID, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendByID(a_nMsgBoxID, a_nMsgID, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_SendByIDEx(int a_nMsgBoxID, long a_nMsgID, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendByIDEx(a_nMsgBoxID, a_nMsgID, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_SendByIDList(int a_nMsgBoxID, SWIGTYPE_p_unsigned_long a_pMsgIDArray, int a_nMsgIDArrayCount, MSGNETWORK_USERCALLBACK a_pCallback) {
		// a_nMsgIDArrayCount is forwarded unchecked. It must not exceed the number of IDs behind
		// a_pMsgIDArray.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendByIDList(a_nMsgBoxID, SWIGTYPE_p_unsigned_long.getCPtr(a_pMsgIDArray), a_nMsgIDArrayCount, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_Cancel(long a_nMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Cancel(a_nMsgID));
	}

	public static synchronized MSRETURN emNetwork_CancelByMessageType(EMSG_MESSAGE_TYPE a_eMsgType) {
		// a_eMsgType must be non-null, because swigValue() is called before entering native code.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelByMessageType(a_eMsgType.swigValue()));
	}

	public static synchronized MSRETURN emNetwork_Retrieve(long a_hMsgHandle, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Retrieve(a_hMsgHandle, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_RetrieveEx(long a_hMsgHandle, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveEx(a_hMsgHandle, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_RetrieveByID(int a_nMsgBoxID, long a_nMsgID, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveByID(a_nMsgBoxID, a_nMsgID, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_RetrieveByIDEx(int a_nMsgBoxID, long a_nMsgID, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveByIDEx(a_nMsgBoxID, a_nMsgID, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_GetCurrentTransactionStatus(EMSG_MESSAGE_TYPE a_eMsgType, long[] a_pnMsgIDs, EMSG_NETWORK_STATUS[] a_eStatus) {
		// Starts at -1 so that, if the native call leaves the slot unwritten, the caller still
		// gets a converted value, namely whatever EMSG_NETWORK_STATUS.swigToEnum(-1) yields.
		int[] tmpStatus = {-1};
		try {
			// a_pnMsgIDs is handed to the native side as is, with no copy or length check here.
			// Its size is the caller's concern.
			return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_GetCurrentTransactionStatus(a_eMsgType.swigValue(), a_pnMsgIDs, tmpStatus));
		} finally {
			// Runs in finally, so a_eStatus[0] is written even when the native call or
			// MSRETURN.swigToEnum throws. a_eStatus must be non-null with length of at least 1.
			// Otherwise this line throws, and its exception replaces any exception from the try
			// block.
			a_eStatus[0] = EMSG_NETWORK_STATUS.swigToEnum(tmpStatus[0]);
		}
	}

	/**
	 * Unlike the other wrappers, this one returns the native int unconverted, not an MSRETURN.
	 * Callers interpret the raw value themselves.
	 */
	public static synchronized int emNetwork_GetNetworkStatus(long a_nMsgID, EMSG_MESSAGE_TYPE a_eMsgType) {
		return emailPolarisJNI.emNetwork_GetNetworkStatus(a_nMsgID, a_eMsgType.swigValue());
	}

	public static synchronized MSRETURN emNetwork_Pause(emNetLinkEntryPoint a_pNetLinkConnInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Pause(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo));
	}

	public static synchronized MSRETURN emNetwork_Resume(emNetLinkEntryPoint a_pNetLinkConnInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Resume(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo));
	}
	
	public static synchronized MSRETURN emStorage_GetURL(int a_nMsgBoxID, long a_nMsgID, String a_szURL) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetURL(a_nMsgBoxID, a_nMsgID, a_szURL));
	}
}
