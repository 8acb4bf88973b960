package com.lge.email.jni.polaris;

/**
 * Synchronized static wrappers that forward message, storage, rule, address, image, utility
 * and HTML editor calls to the native JNI layer and convert the results to MSRETURN or plain
 * values.
 */
public class EmailPolaris implements EmailPolarisConstants {

	/**
	 * Every method here is static synchronized, so they all share the EmailPolaris class monitor.
	 * Only one native call runs at a time across the whole class, and a slow storage call blocks
	 * editor, image and rule calls on other threads until it returns.
	 */
	public static synchronized MSRETURN emEmailMessage_SetOption(long a_hMsgHandle, MSEMAIL_MESSAGE_OPTION a_pOption) {
		// Both the native pointer and the Java object are passed, the usual SWIG way of keeping
		// the object reachable while native code uses its pointer. The int result is then mapped
		// to an MSRETURN constant.
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emEmailMessage_SetOption(a_hMsgHandle, MSEMAIL_MESSAGE_OPTION.getCPtr(a_pOption), a_pOption));
	}

	public static synchronized MSRETURN emEmailMessage_GetOption(long a_hMsgHandle, MSEMAIL_MESSAGE_OPTION a_pOption) {
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emEmailMessage_GetOption(a_hMsgHandle, MSEMAIL_MESSAGE_OPTION.getCPtr(a_pOption), a_pOption));
	}

	public static synchronized MSRETURN emEmailMessage_SetExternalData(long a_hMsgHandle,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_SetExternalData(a_hMsgHandle,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_GetExternalData(long a_hMsgHandle,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_GetExternalData(a_hMsgHandle,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_SetExternalDataByMsgId(int a_nMsgBoxID, long a_nMsgID,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_SetExternalDataByMsgId(a_nMsgBoxID, a_nMsgID,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_GetExternalDataByMsgId(int a_nMsgBoxID, long a_nMsgID,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_GetExternalDataByMsgId(a_nMsgBoxID, a_nMsgID,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	/**
	 * a_nBufferSize and a_szBuffer go to native code unchanged, with no length check on the Java
	 * side.
	 */
	public static synchronized MSRETURN emEmailMessage_GetRFC822Message(long a_hMsgHandle, int a_nBufferSize,
			String a_szBuffer) {
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emEmailMessage_GetRFC822Message(a_hMsgHandle, a_nBufferSize, a_szBuffer));
	}

	/**
	 * swigValue() is called on a_nRuleType before the native call, so a null rule type fails with
	 * a NullPointerException in Java and native code is never reached. The same holds for every
	 * ERULE_TYPE, EMSG_MESSAGE_TYPE and EUTILITY_CODECTYPE parameter in this class.
	 */
	public static synchronized MSRETURN emEmailStorage_ApplyRuleToBox(int a_nMsgBoxID, ERULE_TYPE a_nRuleType) {
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emEmailStorage_ApplyRuleToBox(a_nMsgBoxID, a_nRuleType.swigValue()));
	}

	public static synchronized MSRETURN emEmailStorage_SaveFormalEMLToMFEML(int a_nMsgBoxID, String a_szFormalEML) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_SaveFormalEMLToMFEML(a_nMsgBoxID, a_szFormalEML));
	}

	/**
	 * Only the raw pointer held by a_pMsgID crosses to native code, not the wrapper object, so
	 * nothing here keeps that wrapper reachable during the call.
	 */
	public static synchronized MSRETURN emEmailStorage_SaveMIMEToMFEML(int a_nMsgBoxID, String a_szMimeData,
			int a_nDataLen, SWIGTYPE_p_unsigned_long a_pMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_SaveMIMEToMFEML(a_nMsgBoxID, a_szMimeData, a_nDataLen,
				SWIGTYPE_p_unsigned_long.getCPtr(a_pMsgID)));
	}

	/**
	 * a_pnCount is a Java array handed to native code as is, so callers read any count back from
	 * the array after the call. a_bRecusive is a short used as a flag and is forwarded unchanged.
	 */
	public static synchronized MSRETURN emEmailStorage_GetChildFolderCount(int a_nMsgBoxID, short a_bRecusive,
			long[] a_pnCount) {
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emEmailStorage_GetChildFolderCount(a_nMsgBoxID, a_bRecusive, a_pnCount));
	}

	/**
	 * a_nFolderInfoCount travels separately from a_pFolderInfoList, and this method does not
	 * compare it with the array length.
	 */
	public static synchronized MSRETURN emEmailStorage_GetChildFolderList(int a_nMsgBoxID, int a_nFolderInfoCount,
			FOLDER_INFO[] a_pFolderInfoList, short a_bRecusive) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_GetChildFolderList(a_nMsgBoxID, a_nFolderInfoCount,
				FOLDER_INFO.cArrayUnwrap(a_pFolderInfoList), a_bRecusive));
	}

	/**
	 * a_pnFolderIDs is the buffer, a_nBufferCount the capacity the caller states and
	 * a_pnFolderIDCount the out array. Nothing here ties a_nBufferCount to a_pnFolderIDs.length.
	 */
	public static synchronized MSRETURN emEmailStorage_GetFolderIDList(int a_nMsgBoxID, int[] a_pnFolderIDs,
			int a_nBufferCount, int[] a_pnFolderIDCount, short a_bRecusive) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_GetFolderIDList(a_nMsgBoxID, a_pnFolderIDs,
				a_nBufferCount, a_pnFolderIDCount, a_bRecusive));
	}

	public static synchronized MSRETURN emEmailStorage_GetMatchedFolderCount(int a_nMsgBoxID, FOLDER_INFO a_pFolderInfo,
			short a_bRecusive, long[] a_pnCount) {
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emEmailStorage_GetMatchedFolderCount(a_nMsgBoxID,
						FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo, a_bRecusive, a_pnCount));
	}

	public static synchronized MSRETURN emEmailStorage_GetMatchedFolderIDList(int a_nMsgBoxID,
			FOLDER_INFO a_pFolderInfo, int[] a_pnFolderIDs, int a_nBufferCount, int[] a_pnFolderIDCount,
			short a_bRecusive) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_GetMatchedFolderIDList(a_nMsgBoxID,
				FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo, a_pnFolderIDs, a_nBufferCount, a_pnFolderIDCount,
				a_bRecusive));
	}

	public static synchronized MSRETURN emRule_Add(MSRULE_INFO a_pRuleInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Add(MSRULE_INFO.getCPtr(a_pRuleInfo), a_pRuleInfo));
	}

	/**
	 * The native int comes back as is, without MSRETURN mapping, so a failure cannot be reported
	 * as an MSRETURN value.
	 */
	public static synchronized int emRule_GetCount(ERULE_TYPE a_eRuleType) {
		return emailPolarisJNI.emRule_GetCount(a_eRuleType.swigValue());
	}

	public static synchronized MSRETURN emRule_Get(ERULE_TYPE a_eRuleType, long a_nIndex, MSRULE_INFO a_pRuleInfo) {
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emRule_Get(a_eRuleType.swigValue(), a_nIndex, MSRULE_INFO.getCPtr(a_pRuleInfo), a_pRuleInfo));
	}

	public static synchronized MSRETURN emRule_Update(ERULE_TYPE a_eRuleType, long a_nIndex, MSRULE_INFO a_pFilterInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Update(a_eRuleType.swigValue(), a_nIndex,
				MSRULE_INFO.getCPtr(a_pFilterInfo), a_pFilterInfo));
	}

	public static synchronized MSRETURN emRule_Remove(ERULE_TYPE a_eRuleType, long a_nIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Remove(a_eRuleType.swigValue(), a_nIndex));
	}

	public static synchronized MSRETURN emRule_RemoveAll(ERULE_TYPE a_eRuleType) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_RemoveAll(a_eRuleType.swigValue()));
	}

	public static synchronized MSRETURN emRule_Activate(ERULE_TYPE a_eRuleType, long a_nIndex, short a_bActivate) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Activate(a_eRuleType.swigValue(), a_nIndex, a_bActivate));
	}

	public static synchronized MSRETURN emRule_ActivateAll(ERULE_TYPE a_eRuleType, short a_bActivate) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_ActivateAll(a_eRuleType.swigValue(), a_bActivate));
	}

	public static synchronized MSRETURN emRule_CheckSpamText(long a_nFilterDataType, int a_nBoxID, String a_pszInput,
			long[] a_pbSpam, long[] a_pnSpamBox) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_CheckSpamText(a_nFilterDataType, a_nBoxID, a_pszInput,
				a_pbSpam, a_pnSpamBox));
	}

	/**
	 * The long returned is the raw native value, handed back without any check. The other
	 * emAddress_ methods take such a value as a_hAddress.
	 */
	public static synchronized long emAddress_Create(String a_szFullAddress, EMSG_MESSAGE_TYPE a_eMessageType) {
		return emailPolarisJNI.emAddress_Create(a_szFullAddress, a_eMessageType.swigValue());
	}

	/**
	 * a_phAddress is an array the native side may write into, and a_nFetchCount is forwarded
	 * unchanged.
	 */
	public static synchronized MSRETURN emAddress_CreatePredictedAddress(String a_szKeyword,
			EMSG_MESSAGE_TYPE a_eMessageType, int a_nFetchCount, long[] a_phAddress) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emAddress_CreatePredictedAddress(a_szKeyword,
				a_eMessageType.swigValue(), a_nFetchCount, a_phAddress));
	}

	public static synchronized long emAddress_GetAddressCount(long a_hAddress) {
		return emailPolarisJNI.emAddress_GetAddressCount(a_hAddress);
	}

	/**
	 * Both lengths come back through caller-supplied long arrays rather than the return value.
	 */
	public static synchronized MSRETURN emAddress_GetAddressLength(long a_hAddress, long a_nIndex, long[] a_pnLength,
			long[] a_pnAddressLength) {
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emAddress_GetAddressLength(a_hAddress, a_nIndex, a_pnLength, a_pnAddressLength));
	}

	/**
	 * The address bytes and their length both come back through caller-supplied byte arrays, so
	 * callers size a_pbAddress before the call.
	 */
	public static synchronized MSRETURN emAddress_GetAddress(long a_hAddress, long a_nIndex, byte[] a_pbAddress,
			byte[] a_pbAddressLength) {
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emAddress_GetAddress(a_hAddress, a_nIndex, a_pbAddress, a_pbAddressLength));
	}

	public static synchronized MSRETURN emAddress_Destroy(long a_hAddress) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emAddress_Destroy(a_hAddress));
	}

	/**
	 * Only the pointer held by a_pImageData is passed, and a_nImageDataSize is forwarded as given.
	 * The returned long is the raw native value.
	 */
	public static synchronized long emImage_CreateHandle(SWIGTYPE_p_unsigned_char a_pImageData, long a_nImageDataSize) {
		return emailPolarisJNI.emImage_CreateHandle(SWIGTYPE_p_unsigned_char.getCPtr(a_pImageData), a_nImageDataSize);
	}

	public static synchronized MSRETURN emImage_GetSize(long a_ImageHandle, SWIGTYPE_p_int a_nWidth,
			SWIGTYPE_p_int a_nHeight) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_GetSize(a_ImageHandle, SWIGTYPE_p_int.getCPtr(a_nWidth),
				SWIGTYPE_p_int.getCPtr(a_nHeight)));
	}

	/**
	 * The size is the raw native int, not mapped to MSRETURN, and it depends on the a_nBitPerPixel
	 * passed.
	 */
	public static synchronized int emImage_GetBitmapDataSize(long a_ImageHandle, int a_nBitPerPixel) {
		return emailPolarisJNI.emImage_GetBitmapDataSize(a_ImageHandle, a_nBitPerPixel);
	}

	/**
	 * a_nRawImageDataLen and a_nBitPerPixel are forwarded unchanged, and only the raw pointer of
	 * a_nRawImageData is passed.
	 */
	public static synchronized MSRETURN emImage_GetBitmapData(long a_ImageHandle, int a_nRawImageDataLen,
			int a_nBitPerPixel, SWIGTYPE_p_unsigned_char a_nRawImageData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_GetBitmapData(a_ImageHandle, a_nRawImageDataLen,
				a_nBitPerPixel, SWIGTYPE_p_unsigned_char.getCPtr(a_nRawImageData)));
	}

	public static synchronized MSRETURN emImage_DestroyHandle(long a_ImageHandle) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_DestroyHandle(a_ImageHandle));
	}

	/**
	 * a_bIS565 is a short used as a flag. As with emImage_CreateHandle, only the raw data pointer
	 * is passed.
	 */
	public static synchronized long emImage_CreateBMPHandle(int a_nWidth, int a_nHeight,
			SWIGTYPE_p_unsigned_char a_pRawImageData, long a_nRawImageDataSize, int a_nBitPerPixel, short a_bIS565) {
		return emailPolarisJNI.emImage_CreateBMPHandle(a_nWidth, a_nHeight,
				SWIGTYPE_p_unsigned_char.getCPtr(a_pRawImageData), a_nRawImageDataSize, a_nBitPerPixel, a_bIS565);
	}

	public static synchronized int emImage_GetBMPDataSize(long a_ImageHandle) {
		return emailPolarisJNI.emImage_GetBMPDataSize(a_ImageHandle);
	}

	public static synchronized MSRETURN emImage_GetBMPData(long a_ImageHandle, int a_nBMPImageDataLen,
			SWIGTYPE_p_unsigned_char a_pBMPImageData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_GetBMPData(a_ImageHandle, a_nBMPImageDataLen,
				SWIGTYPE_p_unsigned_char.getCPtr(a_pBMPImageData)));
	}

	public static synchronized MSRETURN emImage_DestroyBMPHandle(long a_ImageHandle) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_DestroyBMPHandle(a_ImageHandle));
	}

	/**
	 * a_nInputBufferLen is forwarded as given rather than taken from a_szInputBuffer.
	 */
	public static synchronized MSRETURN emUtility_Encode(String a_szInputBuffer, int a_nInputBufferLen,
			EUTILITY_CODECTYPE a_eCodecType, String a_szOutputBuffer) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emUtility_Encode(a_szInputBuffer, a_nInputBufferLen,
				a_eCodecType.swigValue(), a_szOutputBuffer));
	}

	public static synchronized MSRETURN emUtility_Decode(String a_szInputBuffer, EUTILITY_CODECTYPE a_eCodecType,
			String a_szOutputBuffer, SWIGTYPE_p_int a_pnDecodedLen) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emUtility_Decode(a_szInputBuffer, a_eCodecType.swigValue(),
				a_szOutputBuffer, SWIGTYPE_p_int.getCPtr(a_pnDecodedLen)));
	}

	/**
	 * The native int is returned directly, with no MSRETURN mapping.
	 */
	public static synchronized int emUtility_GetEncodedBufferLen(int a_nInputBufferLen, EUTILITY_CODECTYPE a_eCodecType) {
		return emailPolarisJNI.emUtility_GetEncodedBufferLen(a_nInputBufferLen, a_eCodecType.swigValue());
	}

	/**
	 * a_hOwner is reduced to its raw pointer. The returned long is the editor value the other
	 * emHTMLEditor_ methods take as a_hEditor.
	 */
	public static synchronized long emHTMLEditor_Create(int a_nPosX, int a_nPosY, long a_nWidth, long a_nHeight,
			SWIGTYPE_p_void a_hOwner) {
		return emailPolarisJNI.emHTMLEditor_Create(a_nPosX, a_nPosY, a_nWidth, a_nHeight,
				SWIGTYPE_p_void.getCPtr(a_hOwner));
	}

	public static synchronized long emHTMLEditor_GetWindowHandle(long a_hEditor) {
		return emailPolarisJNI.emHTMLEditor_GetWindowHandle(a_hEditor);
	}

	public static synchronized MSRETURN emHTMLEditor_Destroy(long a_hEditor) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Destroy(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_NewDocument(long a_hEditor) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_NewDocument(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_Open(long a_hEditor, String a_szFilePath) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Open(a_hEditor, a_szFilePath));
	}

	public static synchronized MSRETURN emHTMLEditor_OpenMessageBody(long a_hEditor, long a_hMsg) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_OpenMessageBody(a_hEditor, a_hMsg));
	}

	public static synchronized MSRETURN emHTMLEditor_Save(long a_hEditor, String a_szFilePath) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Save(a_hEditor, a_szFilePath));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlTextLength(long a_hEditor, int[] a_pnTextLen) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlTextLength(a_hEditor, a_pnTextLen));
	}

	/**
	 * The length comes back through the pointer held by a_nTextLen, unlike
	 * emHTMLEditor_GetHtmlTextLength, which uses an int array.
	 */
	public static synchronized MSRETURN emHTMLEditor_GetHtmlUnicodeTextLength(long a_hEditor,
			SWIGTYPE_p_int a_nTextLen) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlUnicodeTextLength(a_hEditor,
				SWIGTYPE_p_int.getCPtr(a_nTextLen)));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlText(long a_hEditor, long a_nBufferLen, String a_szText) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlText(a_hEditor, a_nBufferLen, a_szText));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlUnicodeText(long a_hEditor, long a_nBufferLen,
			SWIGTYPE_p_unsigned_short a_pszText) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlUnicodeText(a_hEditor, a_nBufferLen,
				SWIGTYPE_p_unsigned_short.getCPtr(a_pszText)));
	}

	public static synchronized MSRETURN emHTMLEditor_SetHtmlText(long a_hEditor, String a_szText, long a_nLen) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetHtmlText(a_hEditor, a_szText, a_nLen));
	}

	public static synchronized MSRETURN emHTMLEditor_SetHtmlUnicodeText(long a_hEditor,
			SWIGTYPE_p_unsigned_short a_szText, long a_nLen) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetHtmlUnicodeText(a_hEditor,
				SWIGTYPE_p_unsigned_short.getCPtr(a_szText), a_nLen));
	}

	public static synchronized MSRETURN emHTMLEditor_CharFormat(long a_hEditor, MSCHARFORMAT a_pFormat) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_CharFormat(a_hEditor,
				MSCHARFORMAT.getCPtr(a_pFormat), a_pFormat));
	}

	public static synchronized MSRETURN emHTMLEditor_SetFontStyle(long a_hEditor, String a_szFace, long a_nSize) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetFontStyle(a_hEditor, a_szFace, a_nSize));
	}

	public static synchronized MSRETURN emHTMLEditor_SetFontFace(long a_hEditor, String a_szFace) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetFontFace(a_hEditor, a_szFace));
	}

	public static synchronized MSRETURN emHTMLEditor_SetFontSize(long a_hEditor, long a_nSize) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetFontSize(a_hEditor, a_nSize));
	}

	public static synchronized MSRETURN emHTMLEditor_SetBold(long a_hEditor) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetBold(a_hEditor));
	}

	/**
	 * This variant takes an explicit int flag, while emHTMLEditor_SetBold takes only the editor
	 * handle. The Italic2 and Underline2 variants follow the same split.
	 */
	public static synchronized MSRETURN emHTMLEditor_SetBold2(long a_hEditor, int a_bBold) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetBold2(a_hEditor, a_bBold));
	}

	public static synchronized MSRETURN emHTMLEditor_SetItalic(long a_hEditor) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetItalic(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetItalic2(long a_hEditor, int a_bItalic) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetItalic2(a_hEditor, a_bItalic));
	}

	public static synchronized MSRETURN emHTMLEditor_SetUnderline(long a_hEditor) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetUnderline(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetUnderline2(long a_hEditor, int a_bUnderline) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetUnderline2(a_hEditor, a_bUnderline));
	}

	public static synchronized MSRETURN emHTMLEditor_SetTextColor(long a_hEditor, long a_dwColor) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetTextColor(a_hEditor, a_dwColor));
	}

}
