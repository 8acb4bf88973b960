package com.lge.email.jni.polaris;

/**
 * Every method here is static synchronized, so each call holds the EmailPolaris class lock for the
 * whole native call. Two threads never run storage calls through this class at once, and one slow
 * call blocks all the others.
 */
public class EmailPolaris implements EmailPolarisConstants {

	public static synchronized MSRETURN emStorage_UnloadMessageBox(int a_nMsgBoxID) {
		// swigToEnum turns the native status code into an MSRETURN constant. A code with no
		// matching constant throws an exception instead of returning.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_UnloadMessageBox(a_nMsgBoxID));
	}

	public static synchronized MSRETURN emStorage_GetMessageID(int a_nMsgBoxID, long a_nIndex, long[] a_pnMsgID) {
		// The return value carries only the status; the message ID comes back through a_pnMsgID,
		// so the caller must pass an array with at least one element. Every long[] or short[]
		// out-parameter below works the same way.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageID(a_nMsgBoxID, a_nIndex, a_pnMsgID));
	}

	public static synchronized MSRETURN emStorage_GetIndex(int a_nMsgBoxID, long a_nMsgID, long[] a_pnIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetIndex(a_nMsgBoxID, a_nMsgID, a_pnIndex));
	}

	public static synchronized MSRETURN emStorage_GetMessageHeader(int a_nMsgBoxID, long a_nMsgID, MSMSG_HEADER a_pMsgHeader) {
		// The header proxy is passed twice, as its native address and as the Java object. The
		// object argument keeps the proxy reachable while native code uses its memory. The same
		// holds for every FOLDER_INFO, MSMSG_HEADER, MSLISTUP_CONDITION and
		// MSGSTORAGE_USERCALLBACK argument in this class.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageHeader(a_nMsgBoxID, a_nMsgID, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emStorage_GetMessageHeaderByIndex(int a_nMsgBoxID, long a_nIndex, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageHeaderByIndex(a_nMsgBoxID, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emStorage_SetMessageHeader(int a_nMsgBoxID, long a_nMsgID, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetMessageHeader(a_nMsgBoxID, a_nMsgID, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * a_hMessage is a raw native handle held in a long. Nothing here checks or owns it, so the
	 * caller must keep it valid for the whole call.
	 */
	public static synchronized MSRETURN emStorage_LoadMessage(int a_nMsgBoxID, long a_nMsgID, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMessage(a_nMsgBoxID, a_nMsgID, a_hMessage));
	}

	public static synchronized MSRETURN emStorage_LoadMultiSMSMessage(int a_nMsgBoxID, SWIGTYPE_p_unsigned_long a_pMsgIDArray, long a_nMsgIDArrayCount, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMultiSMSMessage(a_nMsgBoxID, SWIGTYPE_p_unsigned_long.getCPtr(a_pMsgIDArray), a_nMsgIDArrayCount, a_hMessage));
	}

	public static synchronized MSRETURN emStorage_LoadMessageByIndex(int a_nMsgBoxType, long a_nIndex, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMessageByIndex(a_nMsgBoxType, a_nIndex, a_hMessage));
	}

	public static synchronized MSRETURN emStorage_SetSaveLogFlag(short a_bSaveLogFlag) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetSaveLogFlag(a_bSaveLogFlag));
	}

	public static synchronized MSRETURN emStorage_SaveMessage(int a_nMsgBoxID, long a_hMessage, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SaveMessage(a_nMsgBoxID, a_hMessage, a_pnMsgID));
	}

	public static synchronized MSRETURN emStorage_SaveAsMessage(int a_nMsgBoxID, long a_hMessage, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SaveAsMessage(a_nMsgBoxID, a_hMessage, a_pnMsgID));
	}

	public static synchronized MSRETURN emStorage_RemoveMessage(int a_nMsgBoxID, long a_nMsgID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveMessage(a_nMsgBoxID, a_nMsgID, a_bForce));
	}

	public static synchronized MSRETURN emStorage_RemoveMessageAndLog(int a_nAccountIndex, int a_nMsgBoxID, long a_nMsgID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveMessageAndLog(a_nAccountIndex, a_nMsgBoxID, a_nMsgID, a_bForce));
	}

	public static synchronized MSRETURN emStorage_RemoveAll(int a_nMsgBoxID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAll(a_nMsgBoxID, a_bForce));
	}

	/**
	 * The class lock is held only until this call returns. Anything the native side does later
	 * through a_pStorageCB runs outside that lock. The callback and user data cross as raw
	 * addresses taken from their wrappers.
	 */
	public static synchronized MSRETURN emStorage_RemoveAllAsync(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAllAsync(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * This shares the class lock, so a cancel waits until any call already running through this
	 * class has returned. It can never interrupt a synchronous emStorage_RemoveAll in progress. It
	 * can only reach work that continues after its starting call has returned.
	 */
	public static synchronized MSRETURN emStorage_CancelRemoveAll(int a_nMsgBoxID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_CancelRemoveAll(a_nMsgBoxID));
	}

	public static synchronized MSRETURN emStorage_Sort(int a_nMsgBoxID, EMSG_SORTTYPE a_nSortType, short a_bAscend) {
		// swigValue() dereferences the enum, so a null a_nSortType throws NullPointerException
		// before the native call and before any storage work. The same applies to every enum
		// parameter in this class.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_Sort(a_nMsgBoxID, a_nSortType.swigValue(), a_bAscend));
	}

	public static synchronized MSRETURN emStorage_GetSortType(int a_nMsgBoxID, SWIGTYPE_p_EMSG_SORTTYPE a_npSortType, short[] a_pbAscend) {
		// The sort type comes back through a native pointer wrapper, while the ascending flag
		// comes back in element 0 of a_pbAscend.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSortType(a_nMsgBoxID, SWIGTYPE_p_EMSG_SORTTYPE.getCPtr(a_npSortType), a_pbAscend));
	}

	public static synchronized MSRETURN emStorage_MoveTo(long a_nMsgID, EMOVEMENT_TYPE a_eMoveType, int a_nSrcMsgBoxID, int a_nDestMsgBoxID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_MoveTo(a_nMsgID, a_eMoveType.swigValue(), a_nSrcMsgBoxID, a_nDestMsgBoxID));
	}

	public static synchronized MSRETURN emStorage_CopyTo(long a_nMsgID, int a_nSrcBoxID, int a_nDestBoxID, EMSG_STORAGE_TYPE a_eDestStorageType, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_CopyTo(a_nMsgID, a_nSrcBoxID, a_nDestBoxID, a_eDestStorageType.swigValue(), a_pnMsgID));
	}

	public static synchronized MSRETURN emStorage_GetMessageCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetMessageCountEx(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, EMSG_STORAGE_TYPE a_nStorageType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageCountEx(a_nMsgBoxID, a_nMsgType.swigValue(), a_nStorageType.swigValue(), a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetMessagePriorityCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, short a_nPriority, long[] a_pnCount, long[] a_pnPriorityCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessagePriorityCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_nPriority, a_pnCount, a_pnPriorityCount));
	}

	public static synchronized MSRETURN emStorage_GetReadMessageCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetReadMessageCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetUnreadMessageCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUnreadMessageCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetEmailMessageCount(int a_nMsgBoxID, long a_nEmailType, long[] a_pnCount, long[] a_pnUnreadCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetEmailMessageCount(a_nMsgBoxID, a_nEmailType, a_pnCount, a_pnUnreadCount));
	}

	public static synchronized MSRETURN emStorage_GetUsedSpace(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_eMessageType, long[] a_pnUsedSpace, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUsedSpace(a_nMsgBoxID, a_eMessageType.swigValue(), a_pnUsedSpace, a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetUsedSpaceEx(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_eMessageType, EMSG_STORAGE_TYPE a_nStorageType, long[] a_pnUsedSpace, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUsedSpaceEx(a_nMsgBoxID, a_eMessageType.swigValue(), a_nStorageType.swigValue(), a_pnUsedSpace, a_pnCount));
	}

	public static synchronized MSRETURN emStorage_CreateFolder(FOLDER_INFO a_pFolderInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_CreateFolder(FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo));
	}

	public static synchronized MSRETURN emStorage_GetFolderCount(long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderCount(a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetFolderInfo(int a_nFolderID, FOLDER_INFO a_pFolderInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderInfo(a_nFolderID, FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo));
	}

	public static synchronized MSRETURN emStorage_SetFolderInfo(int a_nFolderID, FOLDER_INFO a_pFolderInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderInfo(a_nFolderID, FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo));
	}

	public static synchronized MSRETURN emStorage_DeleteFolder(int a_nFolderID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_DeleteFolder(a_nFolderID, a_bForce));
	}

	public static synchronized MSRETURN emStorage_DeleteAllFolders(short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_DeleteAllFolders(a_bForce));
	}

	public static synchronized MSRETURN emStorage_SetFolderName(int a_nFolderID, String a_szDestName) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderName(a_nFolderID, a_szDestName));
	}

	public static synchronized MSRETURN emStorage_SetFolderProtection(int a_nFolderID, short a_bProtect) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderProtection(a_nFolderID, a_bProtect));
	}

	public static synchronized MSRETURN emStorage_GetFolderProtection(int a_nFolderID, short[] a_pbProtect) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderProtection(a_nFolderID, a_pbProtect));
	}

	public static synchronized MSRETURN emStorage_GetSMSSIMSegmentCount(int a_nMsgBoxID, SWIGTYPE_p_unsigned_int a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSMSSIMSegmentCount(a_nMsgBoxID, SWIGTYPE_p_unsigned_int.getCPtr(a_pnCount)));
	}

	public static synchronized MSRETURN emStorage_GetMessageCountByType(int a_nMsgBoxID, short a_nMsgType, long a_nTypePerMsg, short a_nStorageType, short a_nBearerType, long[] a_pnCount, long[] a_pnUnreadCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageCountByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_pnCount, a_pnUnreadCount));
	}

	public static synchronized MSRETURN emStorage_RemoveAllByType(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nBearerType, short a_nMsgStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAllByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_nMsgStatusForce));
	}

	public static synchronized MSRETURN emStorage_RemoveAllAsyncByType(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nBearerType, short a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		// This follows the same locking rule as emStorage_RemoveAllAsync: once this call returns,
		// callbacks through a_pStorageCB are not covered by the class lock.
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAllAsyncByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emStorage_GetUsedSpaceByType(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nBearerType, long[] a_pnUsedSpace, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUsedSpaceByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_pnUsedSpace, a_pnCount));
	}

	public static synchronized MSRETURN emStorage_GetSMSCardSegmentCount(int a_nMsgBoxID, short a_nStorageType, short a_nBearerType, SWIGTYPE_p_unsigned_int a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSMSCardSegmentCount(a_nMsgBoxID, a_nStorageType, a_nBearerType, SWIGTYPE_p_unsigned_int.getCPtr(a_pnCount)));
	}

	public static synchronized MSRETURN emStorage_SetDate(int a_nBoxID, long a_nMsgID, long a_nValue) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetDate(a_nBoxID, a_nMsgID, a_nValue));
	}

	public static synchronized MSRETURN emStorage_GetSearchedList(int a_nMsgBoxID, short a_nSearchDetail, String a_szKeyword, short a_bIsPartialMatch, long a_hSearchedList, SWIGTYPE_p_unsigned_int a_nSearchedItemCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSearchedList(a_nMsgBoxID, a_nSearchDetail, a_szKeyword, a_bIsPartialMatch, a_hSearchedList, SWIGTYPE_p_unsigned_int.getCPtr(a_nSearchedItemCount)));
	}

	public static synchronized MSRETURN emStorage_GetVoiceMailMessageHeader(int a_nMsgBoxID, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetVoiceMailMessageHeader(a_nMsgBoxID, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emStorage_GetLastMessageHeaderByOption(int a_nMsgBoxID, MSLISTUP_CONDITION a_pListUpCondition, EMSG_SORTTYPE a_nSortType, short a_bAscend, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetLastMessageHeaderByOption(a_nMsgBoxID, MSLISTUP_CONDITION.getCPtr(a_pListUpCondition), a_pListUpCondition, a_nSortType.swigValue(), a_bAscend, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emStorage_SetCallback(MSGSTORAGE_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetCallback(MSGSTORAGE_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emStorage_SetFolderDate(int a_nFolderID, long a_nTime) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderDate(a_nFolderID, a_nTime));
	}

	public static synchronized MSRETURN emStorage_GetFolderDate(int a_nFolderID, long[] a_pnTime) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderDate(a_nFolderID, a_pnTime));
	}

	/**
	 * The list is returned as a raw native handle in a long, which the garbage collector does not
	 * track. Each handle from here must be released with emMessageList_Destroy. It is filled by
	 * emStorage_GetMessageList and read with the emMessageList_ methods.
	 */
	public static synchronized long emMessageList_Create() {
		return emailPolarisJNI.emMessageList_Create();
	}

	public static synchronized MSRETURN emStorage_GetMessageList(int a_nMsgBoxID, MSLISTUP_CONDITION a_pListUpCondition, long a_hMessageList, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageList(a_nMsgBoxID, MSLISTUP_CONDITION.getCPtr(a_pListUpCondition), a_pListUpCondition, a_hMessageList, a_pnCount));
	}

	/**
	 * Nothing on the Java side clears the caller's copy of the handle, so the same long value
	 * stays in hand after this returns.
	 */
	public static synchronized MSRETURN emMessageList_Destroy(long a_hMessageList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_Destroy(a_hMessageList));
	}

	public static synchronized MSRETURN emMessageList_GetMessageID(long a_hMessageList, long a_nIndex, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetMessageID(a_hMessageList, a_nIndex, a_pnMsgID));
	}

	/**
	 * Unlike its neighbours, this returns the native int as is rather than an MSRETURN. There is
	 * no status to check, and the caller must interpret the value itself.
	 */
	public static synchronized int emMessageList_GetIndex(long a_hMessageList, long a_nMsgID) {
		return emailPolarisJNI.emMessageList_GetIndex(a_hMessageList, a_nMsgID);
	}

	public static synchronized MSRETURN emMessageList_GetMessageHeaderByIndex(long a_hMessageList, long a_nIndex, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetMessageHeaderByIndex(a_hMessageList, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emMessageList_LoadMessageByIndex(long a_hMessageList, long a_nIndex, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_LoadMessageByIndex(a_hMessageList, a_nIndex, a_hMessage));
	}

}
