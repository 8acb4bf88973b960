package com.lge.email.jni.polaris;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Every method forwards to emailPolarisJNI and passes native handles around as plain long values.
 * The static synchronized methods all lock EmailPolaris.class, so no two of them run at once. The
 * methods without synchronized can overlap any of them.
 */
public class EmailPolaris implements EmailPolarisConstants
{
	/**
	 * Only the raw pointer from getCPtr reaches native code. The int status it returns is mapped
	 * through MSRETURN.swigToEnum, which rejects values it has no constant for.
	 */
	public static synchronized MSRETURN emHTMLEditor_SetCallback_For_NodeUseType(long a_hEditor, SWIGTYPE_p_f_int__void a_pfnCallback)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetCallback_For_NodeUseType(a_hEditor, SWIGTYPE_p_f_int__void.getCPtr(a_pfnCallback)));
	}

	public static synchronized MSRETURN emHTMLEditor_StartImeComposition(long a_hEditor)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_StartImeComposition(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_EndImeComposition(long a_hEditor)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_EndImeComposition(a_hEditor));
	}

	/**
	 * Composition and result strings take the length and cursor as separate arguments. Nothing
	 * here checks them against the string behind a_szString.
	 */
	public static synchronized MSRETURN emHTMLEditor_ImeCompStringProc(long a_hEditor, SWIGTYPE_p_unsigned_short a_szString, long a_nStrLen, long a_nCursorPos, short a_bMultiTapMode)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_ImeCompStringProc(a_hEditor, SWIGTYPE_p_unsigned_short.getCPtr(a_szString), a_nStrLen, a_nCursorPos, a_bMultiTapMode));
	}

	public static synchronized MSRETURN emHTMLEditor_ImeResultStringProc(long a_hEditor, SWIGTYPE_p_unsigned_short a_szString, long a_nStrLen, short a_bMultiTapMode)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_ImeResultStringProc(a_hEditor, SWIGTYPE_p_unsigned_short.getCPtr(a_szString), a_nStrLen, a_bMultiTapMode));
	}

	public static synchronized MSRETURN emHTMLEditor_SetViewTextSize(long a_hEditor, int a_nViewTextSize)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetViewTextSize(a_hEditor, a_nViewTextSize));
	}

	public static synchronized MSRETURN emHTMLEditor_SetDefaultFontW(long a_hEditor, SWIGTYPE_p_unsigned_short a_szFace)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetDefaultFontW(a_hEditor, SWIGTYPE_p_unsigned_short.getCPtr(a_szFace)));
	}

	/**
	 * This method is not synchronized, unlike the editor and list calls around it, so it may run
	 * while a locked call is in progress. The status is the return value, and the headers and
	 * count come back through the caller's arrays.
	 */
	public static MSRETURN emEmailSearchList_GetMessageHeaderList(int nFolderID, int nSortType, short nAscend, int a_nStartIndex, int a_nCount, long[] a_pHeaderList, long[] a_pnCount)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_GetMessageHeaderList(nFolderID, nSortType, nAscend, a_nStartIndex, a_nCount, a_pHeaderList, a_pnCount));
	}
	
	/**
	 * This method is also unlocked. It takes a header array and a count as separate arguments, and
	 * nothing here checks one against the other.
	 */
	public static MSRETURN emEmailSearchList_RemoveHeaderList(long[] a_pHeaderList, int a_nCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_RemoveHeaderList(a_pHeaderList, a_nCount));
	}
	
	/**
	 * This works like the search-list variant, with one more array for per-header account indexes.
	 * It is also unlocked.
	 */
	public static MSRETURN emEmailCombinedList_GetMessageHeaderList(short nGroupBy, int nFolderType, int nStatus, int nSortType, short nAscend, int a_nStartIndex, int a_nCount, long[] a_pHeaderList, long[] a_pnAccountIndexList, long[] a_pnCount)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_GetMessageHeaderList(nGroupBy, nFolderType, nStatus, nSortType, nAscend, a_nStartIndex, a_nCount, a_pHeaderList, a_pnAccountIndexList, a_pnCount));
	}
	
	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderTitle(long a_hEditor, int a_nType, SWIGTYPE_p_unsigned_short a_szString)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderTitle(a_hEditor, a_nType, SWIGTYPE_p_unsigned_short.getCPtr(a_szString)));
	}

	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderTitleA(long a_hEditor, int a_nType, String a_szString)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderTitleA(a_hEditor, a_nType, a_szString));
	}

	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderData(long a_hEditor, int a_nType, SWIGTYPE_p_unsigned_short a_szString)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderData(a_hEditor, a_nType, SWIGTYPE_p_unsigned_short.getCPtr(a_szString)));
	}

	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderDataA(long a_hEditor, int a_nType, String a_szString)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderDataA(a_hEditor, a_nType, a_szString));
	}

	public static synchronized MSRETURN emHTMLEditor_MakeReplyEditable(long a_hEditor)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_MakeReplyEditable(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetBaseHref(long a_hEditor, long a_lBaseHref)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetBaseHref(a_hEditor, a_lBaseHref));
	}

	public static synchronized MSRETURN emHTMLEditor_SelectAll(long a_hEditor)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SelectAll(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_DoWordMarking(long a_hEditor)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_DoWordMarking(a_hEditor));
	}

	/**
	 * The handle returned here is what the other emEmailSearchList calls take as a_pHandle, and
	 * emEmailSearchList_Destroy takes it back.
	 */
	public static synchronized long emEmailSearchList_Create()
	{
		return emailPolarisJNI.emEmailSearchList_Create();
	}

	/**
	 * Each wrapper object is passed beside its pointer. That keeps the search condition and
	 * callback reachable only until this method returns.
	 */
	public static synchronized MSRETURN emEmailSearchList_SearchMessage(long a_pHandle, MSEMAIL_SEARCH a_pSearchCondition, short a_bHasList, short a_bAsync, int a_nCallbackHeaderCount, MSEMAIL_SEARCH_CB a_pCallBack, SWIGTYPE_p_void a_pUserData)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_SearchMessage(a_pHandle, MSEMAIL_SEARCH.getCPtr(a_pSearchCondition), a_pSearchCondition, a_bHasList, a_bAsync, a_nCallbackHeaderCount, MSEMAIL_SEARCH_CB.getCPtr(a_pCallBack), a_pCallBack, SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emEmailSearchList_MakeList(int nFolderID, int nSortType, short nAscend, short nHasList, short nAsync, int nListSize, long hSearch)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_MakeList(nFolderID, nSortType, nAscend, nHasList, nAsync, nListSize, hSearch));
	}

	public static synchronized MSRETURN emEmailSearchList_GetMsgHeaderByIndex(long a_pHandle, int a_nIndex, MSMSG_HEADER a_pMsgHeader)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_GetMsgHeaderByIndex(a_pHandle, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * The account index for the returned header comes back through accountIndex, and the header is
	 * filled in place.
	 */
	public static synchronized MSRETURN emEmailSearchList_GetNext(long a_pHandle, long[] accountIndex, MSMSG_HEADER a_pHeader)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_GetNext(a_pHandle, accountIndex, MSMSG_HEADER.getCPtr(a_pHeader), a_pHeader));
	}

	public static synchronized MSRETURN emEmailSearchList_Destroy(long a_pHandle)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_Destroy(a_pHandle));
	}

	/**
	 * The int result comes straight from native code. Records read through readFolderInfo and the
	 * other read methods must follow the order in which the matching write methods put them on the
	 * stream, because an object stream reads back in write order.
	 */
	public static synchronized int writeFolderInfo(FOLDER_INFO folderInfo, ObjectOutputStream out)
	{
		return emailPolarisJNI.writeFolderInfo(FOLDER_INFO.getCPtr(folderInfo), folderInfo, out);
	}

	public static synchronized int readFolderInfo(FOLDER_INFO folderInfo, ObjectInputStream in)
	{
		return emailPolarisJNI.readFolderInfo(FOLDER_INFO.getCPtr(folderInfo), folderInfo, in);
	}

	public static synchronized int writeAttachmentInfo(MSEMAIL_ATTACHMENT_INFO attachmentInfo, ObjectOutputStream out)
	{
		return emailPolarisJNI.writeAttachmentInfo(MSEMAIL_ATTACHMENT_INFO.getCPtr(attachmentInfo), attachmentInfo, out);
	}

	public static synchronized int readAttachmentInfo(MSEMAIL_ATTACHMENT_INFO attachmentInfo, ObjectInputStream in)
	{
		return emailPolarisJNI.readAttachmentInfo(MSEMAIL_ATTACHMENT_INFO.getCPtr(attachmentInfo), attachmentInfo, in);
	}

	public static synchronized int writeMsgHeader(MSMSG_HEADER msgHeader, ObjectOutputStream out)
	{
		return emailPolarisJNI.writeMsgHeader(MSMSG_HEADER.getCPtr(msgHeader), msgHeader, out);
	}

	public static synchronized int readMsgHeader(MSMSG_HEADER msgHeader, ObjectInputStream in)
	{
		return emailPolarisJNI.readMsgHeader(MSMSG_HEADER.getCPtr(msgHeader), msgHeader, in);
	}

	/**
	 * None of the config getters and setters below take the class lock.
	 */
	public static long emMessageService_GetConfig_MAX_ATTACHSIZE()
	{
		return emailPolarisJNI.emMessageService_GetConfig_MAX_ATTACHSIZE();
	}

	public static MSRETURN emMessageService_SetConfig_COMMON_SPAMFILTER(short bValue)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetConfig_COMMON_SPAMFILTER(bValue));
	}

	public static short emMessageService_GetConfig_COMMON_SPAMFILTER()
	{
		return emailPolarisJNI.emMessageService_GetConfig_COMMON_SPAMFILTER();
	}

	public static MSRETURN emMessageService_SetConfig_EMAIL_MAXSIZE(int bValue)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetConfig_EMAIL_MAXSIZE(bValue));
	}

	public static int emMessageService_GetConfig_EMAIL_MAXSIZE()
	{
		return emailPolarisJNI.emMessageService_GetConfig_EMAIL_MAXSIZE();
	}

	/**
	 * The multi-box search is unlocked and takes no callback or user data, unlike
	 * emEmailSearchList_SearchMessage.
	 */
	public static MSRETURN emEmailSearchList_MultiBox_SearchMessage(long a_pHandle, MSEMAIL_SEARCH_MULTIBOX a_pSearchCondition, short a_bHasList, short a_bAsync, int a_nCallbackHeaderCount)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_MultiBox_SearchMessage(a_pHandle, MSEMAIL_SEARCH_MULTIBOX.getCPtr(a_pSearchCondition), a_pSearchCondition, a_bHasList, a_bAsync, a_nCallbackHeaderCount));
	}

	public static MSRETURN emEmailSearchList_MultiBox_GetMsgHeaderByIndex(long a_pHandle, int a_nIndex, MSMSG_HEADER a_pMsgHeader, long[] a_pnAccountIndex)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_MultiBox_GetMsgHeaderByIndex(a_pHandle, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader, a_pnAccountIndex));
	}

	/**
	 * The handle returned here feeds the other emEmailCombinedList calls and is released by
	 * emEmailCombinedList_Destroy.
	 */
	public static synchronized long emEmailCombinedList_Create()
	{
		return emailPolarisJNI.emEmailCombinedList_Create();
	}

	/**
	 * Enum arguments are turned into ints with swigValue(), so a null enum throws
	 * NullPointerException before native code is reached.
	 */
	public static synchronized MSRETURN emEmailCombinedList_CombinedInbox(long a_pHandle, short a_bGroupByAccount, EFOLDER_TYPE a_eFolderType, MSEMAIL_COMBINED_STATUS a_eStatus, EMSG_SORTTYPE a_eSortType, short a_bAssend, short a_bHasList, short a_bAsync, int a_nCallbackCount, MSEMAIL_COMBINED_CB a_pCallBack, SWIGTYPE_p_void a_pUserData)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_CombinedInbox(a_pHandle, a_bGroupByAccount, a_eFolderType.swigValue(), a_eStatus.swigValue(), a_eSortType.swigValue(), a_bAssend, a_bHasList, a_bAsync, a_nCallbackCount, MSEMAIL_COMBINED_CB.getCPtr(a_pCallBack), a_pCallBack, SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * This variant takes the same settings as plain ints and shorts, so no enum conversion or null
	 * check happens here.
	 */
	public static synchronized MSRETURN emEmailCombinedList_MakeList(short nGroupBy, int nFolderType, int nStatus, int nSortType, short nAscend, short nHasList, short nAsync, int nListSize, long hCombined)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_MakeList(nGroupBy, nFolderType, nStatus, nSortType, nAscend, nHasList, nAsync, nListSize, hCombined));
	}

	public static synchronized MSRETURN emEmailCombinedList_GetMsgHeaderByIndex(long a_pHandle, int a_nIndex, MSMSG_HEADER a_pMsgHeader)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_GetMsgHeaderByIndex(a_pHandle, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emEmailCombinedList_GetNext(long a_pHandle, long[] accountIndex, MSMSG_HEADER a_pHeader)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_GetNext(a_pHandle, accountIndex, MSMSG_HEADER.getCPtr(a_pHeader), a_pHeader));
	}

	public static synchronized MSRETURN emEmailCombinedList_Destroy(long a_pHandle)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_Destroy(a_pHandle));
	}

	public static synchronized short emMessage_IsDRMType(String a_pszFilePath)
	{
		return emailPolarisJNI.emMessage_IsDRMType(a_pszFilePath);
	}

	public static synchronized MSRETURN emTemplateManager_GetChildCount(int a_nCategoryID, long[] a_pnCount)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_GetChildCount(a_nCategoryID, a_pnCount));
	}

	/**
	 * a_nTemplateCount travels separately from the array. Nothing here checks it against
	 * a_pTemplateInfoList.length.
	 */
	public static synchronized MSRETURN emTemplateManager_GetChildList(int a_nCategoryID, int a_nTemplateCount, MSEMAIL_TEMPLATE_INFO[] a_pTemplateInfoList, short a_bRecusive)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_GetChildList(a_nCategoryID, a_nTemplateCount, MSEMAIL_TEMPLATE_INFO.cArrayUnwrap(a_pTemplateInfoList), a_bRecusive));
	}

	public static synchronized MSRETURN emTemplateManager_Add(int a_nCategoryID, MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Add(a_nCategoryID, MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}

	public static synchronized MSRETURN emTemplateManager_Update(MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Update(MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}

	/**
	 * Remove and Get take a position. RemovebyID and GetbyID take a template ID, so the two
	 * numbers are not interchangeable.
	 */
	public static synchronized MSRETURN emTemplateManager_Remove(int a_nTemplateIndex)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Remove(a_nTemplateIndex));
	}
	
	public static synchronized MSRETURN emTemplateManager_RemovebyID(int a_nTemplateID)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_RemovebyID(a_nTemplateID));
	}
	
	public static synchronized MSRETURN emTemplateManager_Get(int a_nTemplateIndex, MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Get(a_nTemplateIndex, MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}

	public static synchronized MSRETURN emTemplateManager_GetbyID(int a_nTemplateID, MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_GetbyID(a_nTemplateID, MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}
	
	public static synchronized MSRETURN emTemplateManager_ConstructDB(String a_szTemplatePath)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_ConstructDB(a_szTemplatePath));
		}
	
	public static synchronized int emailAdapt_GetAttachCount(long a_hMsgHandle)
	{
		return emailPolarisJNI.emailAdapt_GetAttachCount(a_hMsgHandle);
	}

	/**
	 * a_nAttachIndex is a position, while GetAttachInfoByAttachID takes an attachment ID.
	 * emailAdapt_GetAttachCount gives the count for the same message handle.
	 */
	public static synchronized MSRETURN emailAdapt_GetAttachInfo(long a_hMsgHandle, long a_nAttachIndex, MSEMAIL_ATTACHMENT_INFO a_pAttachmentInfo)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_GetAttachInfo(a_hMsgHandle, a_nAttachIndex, MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachmentInfo), a_pAttachmentInfo));
	}

	public static synchronized MSRETURN emailAdapt_BuildEASAttachInfo(long a_hMsgHandle)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_BuildEASAttachInfo(a_hMsgHandle));
	}

	public static synchronized MSRETURN emailAdapt_GetAttachInfoByAttachID(long a_hMsgHandle, long a_nAttachID, MSEMAIL_ATTACHMENT_INFO a_pAttachInfo)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_GetAttachInfoByAttachID(a_hMsgHandle, a_nAttachID, MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachInfo), a_pAttachInfo));
	}

	public static synchronized MSRETURN emailAdapt_UpdateNetworkStatusAll(int a_nMsgBoxID, EMSG_NETWORK_STATUS a_eNetworkStatus)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_UpdateNetworkStatusAll(a_nMsgBoxID, a_eNetworkStatus.swigValue()));
	}

	public static synchronized MSRETURN emailAdapt_UpdateNetworkStatusAllByType(EFOLDER_TYPE a_eFolderType, EMSG_NETWORK_STATUS a_eNetworkStatus)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_UpdateNetworkStatusAllByType(a_eFolderType.swigValue(), a_eNetworkStatus.swigValue()));
	}
	
	public static synchronized void emMessageService_StartProfile()
	{
		emailPolarisJNI.emMessageService_StartProfile();
	}

	public static synchronized void emMessageService_EndProfile()
	{
		emailPolarisJNI.emMessageService_EndProfile();
	}

	/**
	 * bufSize is passed separately from buffer. Nothing here checks it against buffer.length.
	 */
	public static synchronized MSRETURN message_GetServerId(int msgId, byte[] buffer, int bufSize)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.message_GetServerId(msgId, buffer, bufSize));
	}

	public static synchronized void LoggingEnableEmailCore(boolean enable_log)
	{
		emailPolarisJNI.LoggingEnableEmailCore(enable_log);
	}
	
	/**
	 * The value returned here is meant to size the buffer and stream-size arguments of
	 * emMessage_GetTextPlainBasedOnHTML, which takes them separately.
	 */
	public static synchronized int emMessage_GetTextPlainLengthBasedOnHTML(long a_hMsgHandle)
	{
		return emailPolarisJNI.emMessage_GetTextPlainLengthBasedOnHTML(a_hMsgHandle);
	}

	public static synchronized MSRETURN emMessage_GetTextPlainBasedOnHTML(long a_hMsgHandle, int a_nTextStreamSize, byte[] a_pTextBuffer)
	{
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetTextPlainBasedOnHTML(a_hMsgHandle, a_nTextStreamSize, a_pTextBuffer));
	}

}
