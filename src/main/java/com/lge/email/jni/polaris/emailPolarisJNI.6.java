package com.lge.email.jni.polaris;

/**
 * The Class emailPolarisJNI.
 * This class contains JNI code.
 *
 */
class emailPolarisJNI {

	/**
	 * Each method here binds to a native function whose exported name is built from the package,
	 * this class name and the method name. Each underscore in a method name is encoded as "_1" in
	 * that exported name. Renaming a method, renaming the class or moving the package breaks the
	 * link. The break does not show when the class loads; the first call to the affected method
	 * throws UnsatisfiedLinkError. The native library has to be loaded before any method here
	 * runs, or every call fails the same way. Where a long is followed by an object of a matching
	 * type, both reach native code together. Because the object is a call argument, it stays
	 * reachable until the call returns.
	 */
	public final static native int emEmailMessage_GetOption(long jarg1, long jarg2, MSEMAIL_MESSAGE_OPTION jarg3);
	public final static native int emEmailMessage_GetOriginalMessageSize(long jarg1);
	public final static native int emEmailMessage_GetRFC822Message(long jarg1, int jarg2, String jarg3);
	public final static native int emEmailMessage_SetAttachmentInfo(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg4);
	public final static native int emEmailMessage_SetExternalData(long jarg1, long jarg2, MSEMAIL_EXTERNAL_DATA jarg3);
	public final static native int emEmailMessage_SetExternalDataByMsgId(int jarg1, long jarg2, long jarg3, MSEMAIL_EXTERNAL_DATA jarg4);
	public final static native int emEmailMessage_SetOption(long jarg1, long jarg2, MSEMAIL_MESSAGE_OPTION jarg3);
	/**
	 * The returned long is a plain number to the JVM. Garbage collection never releases whatever
	 * native state stands behind it; releasing it is left to a native call such as
	 * emEmailSearchList_Destroy.
	 */
	public final static native long emEmailSearchList_Create();
	public final static native int emEmailSearchList_Destroy(long jarg1);
	/**
	 * Arrays reach native code by reference, so values written into them are visible to the caller
	 * after the call returns. This is how the long[] and int[] parameters in this class can carry
	 * results back, alongside the int return value.
	 */
	public final static native int emEmailSearchList_GetMessageHeaderList(int jarg1, int jarg2, short jarg3, int jarg4, int jarg5, long[] jarg6, long[] jarg7);
	public final static native int emEmailSearchList_GetMsgHeaderByIndex(long jarg1, int jarg2, long jarg3, MSMSG_HEADER jarg4);
	public final static native int emEmailSearchList_GetNext(long jarg1, long[] jarg2, long jarg3, MSMSG_HEADER jarg4);
	/**
	 * Java short is a signed 16-bit type, so each short argument here is limited to -32768 to
	 * 32767. A larger int cast down wraps around; for example, (short) 40000 becomes -25536 before
	 * native code sees it.
	 */
	public final static native int emEmailSearchList_MakeList(int jarg1, int jarg2, short jarg3, short jarg4, short jarg5, int jarg6, long jarg7);
	public final static native int emEmailSearchList_MultiBox_GetMsgHeaderByIndex(long jarg1, int jarg2, long jarg3, MSMSG_HEADER jarg4, long[] jarg5);
	public final static native int emEmailSearchList_MultiBox_SearchMessage(long jarg1, long jarg2, MSEMAIL_SEARCH_MULTIBOX jarg3, short jarg4, short jarg5, int jarg6);
	public final static native int emEmailSearchList_RemoveHeaderList(long[] jarg1, int jarg2);
	public final static native int emEmailSearchList_SearchMessage(long jarg1, long jarg2, MSEMAIL_SEARCH jarg3, short jarg4, short jarg5, int jarg6, long jarg7, MSEMAIL_SEARCH_CB jarg8, long jarg9);
	public final static native int emEmailStorage_ApplyRuleToBox(int jarg1, int jarg2);
	public final static native int emEmailStorage_GetChildFolderCount(int jarg1, short jarg2, long[] jarg3);
	public final static native int emEmailStorage_GetChildFolderList(int jarg1, int jarg2, long[] jarg3, short jarg4);
	public final static native int emEmailStorage_GetFolderIDList(int jarg1, int[] jarg2, int jarg3, int[] jarg4, short jarg5);
	public final static native int emEmailStorage_GetMatchedFolderCount(int jarg1, long jarg2, FOLDER_INFO jarg3, short jarg4, long[] jarg5);
	public final static native int emEmailStorage_GetMatchedFolderIDList(int jarg1, long jarg2, FOLDER_INFO jarg3, int[] jarg4, int jarg5, int[] jarg6, short jarg7);
	public final static native int emEmailStorage_SaveFormalEMLToMFEML(int jarg1, String jarg2);
	public final static native int emEmailStorage_SaveMIMEToMFEML(int jarg1, String jarg2, int jarg3, long jarg4);
	/**
	 * Each field of emEventType is reached through a get/set pair. Both methods in a pair take the
	 * same long and the same object.
	 */
	public final static native int emEventType_EventType_get(long jarg1, emEventType jarg2);
	/**
	 * The setters return void, so a failed write cannot be reported through the return value.
	 */
	public final static native void emEventType_EventType_set(long jarg1, emEventType jarg2, int jarg3);
	public final static native long emEventType_nParam1_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_nParam1_set(long jarg1, emEventType jarg2, long jarg3);
	public final static native long emEventType_nParam2_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_nParam2_set(long jarg1, emEventType jarg2, long jarg3);
	public final static native long emEventType_nPlatformType_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_nPlatformType_set(long jarg1, emEventType jarg2, long jarg3);
	public final static native int emHTMLEditor_Caret_Down(long jarg1);
	public final static native int emHTMLEditor_Caret_Left(long jarg1);
	public final static native int emHTMLEditor_Caret_Right(long jarg1);
	public final static native int emHTMLEditor_Caret_Up(long jarg1);
	public final static native int emHTMLEditor_CharFormat(long jarg1, long jarg2, MSCHARFORMAT jarg3);
	public final static native int emHTMLEditor_Copy(long jarg1);
	/**
	 * As with the other Create methods, the JVM does not track the returned long. Nothing on the
	 * Java side frees the native state it stands for when the last reference to the number goes
	 * away.
	 */
	public final static native long emHTMLEditor_Create(int jarg1, int jarg2, long jarg3, long jarg4, long jarg5);
	public final static native int emHTMLEditor_Cut(long jarg1);
	public final static native int emHTMLEditor_Destroy(long jarg1);
	public final static native int emHTMLEditor_DoWordMarking(long jarg1);
	public final static native int emHTMLEditor_EndImeComposition(long jarg1);
	public final static native int emHTMLEditor_GetAlign(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetCaretPosition(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetDocumentSize(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetFontAtt(long jarg1, long jarg2, long jarg3, long jarg4);
	public final static native int emHTMLEditor_GetFontFace(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetFontSize(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetFontStyle(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetHtmlText(long jarg1, long jarg2, String jarg3);
	public final static native int emHTMLEditor_GetHtmlTextLength(long jarg1, int[] jarg2);
	public final static native int emHTMLEditor_GetHtmlUnicodeText(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetHtmlUnicodeTextLength(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetInsertedInlineImageCount(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetInsertedInlineImageSRC(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetInsertedInlineImageSRCLength(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetInsertedInlineImageUnicodeSRC(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetInsertedInlineImageUnicodeSRCLength(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetSelectedText(long jarg1, long jarg2, String jarg3);
	public final static native int emHTMLEditor_GetSelectedTextLength(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetSelectedTextLength2(long jarg1);
	public final static native int emHTMLEditor_GetSelectedUnicodeText(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetSelectedUnicodeTextLength(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetTextColor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetUndoMaxStep(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetViewPort(long jarg1, long jarg2, long jarg3);
	public final static native long emHTMLEditor_GetWindowHandle(long jarg1);
	public final static native int emHTMLEditor_GetZoomFactor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_ImeCompStringProc(long jarg1, long jarg2, long jarg3, long jarg4, short jarg5);
	public final static native int emHTMLEditor_ImeResultStringProc(long jarg1, long jarg2, long jarg3, short jarg4);
	public final static native int emHTMLEditor_InsertHtmlString(long jarg1, String jarg2);
	public final static native int emHTMLEditor_InsertHtmlUnicodeString(long jarg1, long jarg2);
	public final static native int emHTMLEditor_InsertImage(long jarg1, String jarg2);
	public final static native int emHTMLEditor_InsertImageW(long jarg1, long jarg2);
	public final static native int emHTMLEditor_InsertString(long jarg1, String jarg2);
	public final static native int emHTMLEditor_InsertUnicodeString(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsCopied(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsCutted(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsPasted(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsRedo(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsUndo(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsViewParagraphMarkMode(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsWordMarkingMode(long jarg1, long jarg2);
	public final static native int emHTMLEditor_MakeReplyEditable(long jarg1);
	public final static native int emHTMLEditor_MoveWindow(long jarg1, int jarg2, int jarg3, long jarg4, long jarg5, short jarg6);
	public final static native int emHTMLEditor_NewDocument(long jarg1);
	public final static native int emHTMLEditor_Open(long jarg1, String jarg2);
	public final static native int emHTMLEditor_OpenMessageBody(long jarg1, long jarg2);
	public final static native int emHTMLEditor_Paste(long jarg1);
	public final static native int emHTMLEditor_Redo(long jarg1);
	public final static native int emHTMLEditor_Save(long jarg1, String jarg2);
	public final static native int emHTMLEditor_SelectAll(long jarg1);
	public final static native int emHTMLEditor_SetAlign(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetAutoStyleFlag(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetBackgroundColor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetBackgroundImage(long jarg1, String jarg2);
	public final static native int emHTMLEditor_SetBackgroundImageW(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetBaseHref(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetBold(long jarg1);
	public final static native int emHTMLEditor_SetBold2(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetCallback(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_SetCallback_For_CaretPos(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_SetCallback_For_NodeUseType(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetCaretPosition(long jarg1, int jarg2, int jarg3, short jarg4);
	public final static native int emHTMLEditor_SetDefaultFontW(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetFontFace(long jarg1, String jarg2);
	public final static native int emHTMLEditor_SetFontSize(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetFontStyle(long jarg1, String jarg2, long jarg3);
	public final static native int emHTMLEditor_SetHtmlText(long jarg1, String jarg2, long jarg3);
	public final static native int emHTMLEditor_SetHtmlUnicodeText(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_SetHyperLink(long jarg1, String jarg2, String jarg3);
	public final static native int emHTMLEditor_SetItalic(long jarg1);
	public final static native int emHTMLEditor_SetItalic2(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetMailHeaderData(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_SetMailHeaderDataA(long jarg1, int jarg2, String jarg3);
	public final static native int emHTMLEditor_SetMailHeaderTitle(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_SetMailHeaderTitleA(long jarg1, int jarg2, String jarg3);
	public final static native int emHTMLEditor_SetStyle(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetTextColor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetUnderline(long jarg1);
	public final static native int emHTMLEditor_SetUnderline2(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetUndoMaxStep(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetUnicodeHyperLink(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_SetViewParagraphMarkMode(long jarg1);
	public final static native int emHTMLEditor_SetViewParagraphMarkMode2(long jarg1, short jarg2);
	public final static native int emHTMLEditor_SetViewPort(long jarg1, int jarg2, int jarg3, short jarg4);
	public final static native int emHTMLEditor_SetViewTextSize(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetWordMarkingMode(long jarg1, short jarg2);
	public final static native int emHTMLEditor_SetZoomFactor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_ShowHideCaret(long jarg1, short jarg2);
	public final static native int emHTMLEditor_StartImeComposition(long jarg1);
	public final static native int emHTMLEditor_Undo(long jarg1);
	public final static native long emHTMLViewer_Create(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
	public final static native int emHTMLViewer_Destroy(long jarg1);
	/**
	 * The two long[] arguments are written by native code, so each needs at least one element
	 * before the call.
	 */
	public final static native int emHTMLViewer_GetCanvasSize(long jarg1, long[] jarg2, long[] jarg3);
	public final static native int emHTMLViewer_GetConfig(int jarg1, long jarg2, long jarg3);
	public final static native int emHTMLViewer_GetFocusData(long jarg1, int jarg2, long jarg3, MSGVIEWER_FOCUSDATA jarg4);
	public final static native int emHTMLViewer_GetFocusDataLength(long jarg1);
	public final static native int emHTMLViewer_GetViewPort(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLViewer_GetWindowRect(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
	public final static native int emHTMLViewer_GetZoomRate(long jarg1, long[] jarg2);
	public final static native int emHTMLViewer_LoadMessage(long jarg1, long jarg2);
	public final static native int emHTMLViewer_MoveWindow(long jarg1, int jarg2, int jarg3, long jarg4, long jarg5);
	public final static native int emHTMLViewer_Pause(long jarg1, long jarg2);
	public final static native int emHTMLViewer_Pivot(long jarg1, long jarg2);
	public final static native int emHTMLViewer_Refresh(long jarg1);
	public final static native int emHTMLViewer_Resume(long jarg1, long jarg2);
	public final static native int emHTMLViewer_SetCallback(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLViewer_SetConfig(int jarg1, int jarg2);
	public final static native int emHTMLViewer_SetViewPort(long jarg1, int jarg2, int jarg3);
	public final static native int emHTMLViewer_SetZoomRate(long jarg1, long jarg2);
	/**
	 * Java long is 64-bit and int is 32-bit on every platform. The width of each argument here is
	 * therefore fixed by Java, whatever widths the native side uses.
	 */
	public final static native long emImage_CreateBMPHandle(int jarg1, int jarg2, long jarg3, long jarg4, int jarg5, short jarg6);
	public final static native long emImage_CreateHandle(long jarg1, long jarg2);
	public final static native int emImage_DestroyBMPHandle(long jarg1);
	public final static native int emImage_DestroyHandle(long jarg1);
	public final static native int emImage_GetBMPData(long jarg1, int jarg2, long jarg3);
	public final static native int emImage_GetBMPDataSize(long jarg1);
	public final static native int emImage_GetBitmapData(long jarg1, int jarg2, int jarg3, long jarg4);
	public final static native int emImage_GetBitmapDataSize(long jarg1, int jarg2);
	public final static native int emImage_GetSize(long jarg1, long jarg2, long jarg3);
	public final static native int emMessageList_CancelRemoveAll(long jarg1);
	public final static native long emMessageList_Create();
	public final static native int emMessageList_Destroy(long jarg1);
	public final static native int emMessageList_GetConditionedList(long jarg1, long jarg2, MSLISTUP_CONDITION jarg3, long jarg4, long jarg5);
	public final static native int emMessageList_GetIndex(long jarg1, long jarg2);
	public final static native int emMessageList_GetMessageCount(long jarg1, long jarg2, long[] jarg3);
	public final static native int emMessageList_GetMessageHeaderByIndex(long jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg4);
	public final static native int emMessageList_GetMessageID(long jarg1, long jarg2, long[] jarg3);
	public final static native int emMessageList_GetSearchedList(long jarg1, short jarg2, String jarg3, short jarg4, long jarg5, long jarg6);
	public final static native int emMessageList_GetSortType(long jarg1, long jarg2, long jarg3);
	public final static native int emMessageList_LoadMessageByIndex(long jarg1, long jarg2, long jarg3);
	public final static native int emMessageList_RemoveAll(long jarg1, short jarg2);
	public final static native int emMessageList_RemoveAllAsync(long jarg1, short jarg2, long jarg3, long jarg4);
	public final static native int emMessageList_Sort(long jarg1, int jarg2, short jarg3);
	public final static native int emMessageService_Begin();
	public final static native int emMessageService_End();
	public final static native void emMessageService_EndProfile();
	public final static native long emMessageService_GetConfig(int jarg1);
	public final static native short emMessageService_GetConfig_COMMON_SPAMFILTER();
	public final static native int emMessageService_GetConfig_EMAIL_MAXSIZE();
	public final static native long emMessageService_GetConfig_MAX_ATTACHSIZE();
	public final static native void emMessageService_GetLibVersion(String jarg1, int jarg2);
	public final static native int emMessageService_GetMaxMessageCount(int jarg1, int jarg2, long jarg3);
	public final static native int emMessageService_SetConfig(int jarg1, long jarg2);
	public final static native int emMessageService_SetConfig_COMMON_SPAMFILTER(short jarg1);
	public final static native int emMessageService_SetConfig_EMAIL_MAXSIZE(int jarg1);
	public final static native int emMessageService_SetMaxMessageCount(int jarg1, int jarg2, long jarg3);
	public final static native void emMessageService_StartProfile();
	public final static native int emMessage_AddAttachment(long jarg1, String jarg2, String jarg3);
	public final static native int emMessage_AddHTMLContent(long jarg1, long jarg2);
	public final static native int emMessage_AddHTMLTextContent(long jarg1, String jarg2, int jarg3);
	public final static native int emMessage_AddMeetingRequest(long jarg1, String jarg2, int jarg3);
	public final static native int emMessage_AddTextContent(long jarg1, String jarg2, int jarg3);
	/**
	 * The message handle returned here is a long, while the int argument is 32-bit. Mixing the two
	 * up through a narrowing cast drops the upper 32 bits of the handle.
	 */
	public final static native long emMessage_Create(int jarg1);
	public final static native int emMessage_Destroy(long jarg1);
	/**
	 * The byte[] parameters carry raw bytes. These signatures fix no character encoding, so
	 * turning the bytes into text needs a charset chosen by the caller.
	 */
	public final static native int emMessage_GetAddress(long jarg1, int jarg2, int jarg3, byte[] jarg4);
	public final static native int emMessage_GetAddressLength(long jarg1, int jarg2);
	public final static native int emMessage_GetAttachment(long jarg1, long jarg2, byte[] jarg3, byte[] jarg4);
	public final static native int emMessage_GetAttachmentCount(long jarg1);
	public final static native int emMessage_GetBearerType(long jarg1, int[] jarg2);
	public final static native int emMessage_GetContentCount(long jarg1);
	public final static native int emMessage_GetContentCountInSlide(long jarg1, long jarg2);
	public final static native int emMessage_GetContentLengthFromSlide(long jarg1, long jarg2, long jarg3);
	public final static native long emMessage_GetDate(long jarg1);
	/**
	 * Flags here come back as short rather than boolean. Java never treats a nonzero number as
	 * true, so callers must compare the result against a numeric value.
	 */
	public final static native short emMessage_GetForwardMark(long jarg1);
	public final static native int emMessage_GetHtmlContent(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetHtmlContentLength(long jarg1);
	public final static native long emMessage_GetID(long jarg1);
	public final static native int emMessage_GetMaxMarginForSave(long jarg1, int jarg2);
	public final static native int emMessage_GetMessageMark(long jarg1, short jarg2);
	public final static native int emMessage_GetMessageSize(long jarg1);
	public final static native int emMessage_GetMessageType(long jarg1);
	public final static native short emMessage_GetProtection(long jarg1);
	public final static native short emMessage_GetReadMark(long jarg1);
	public final static native short emMessage_GetReplyMark(long jarg1);
	public final static native int emMessage_GetSubject(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetSubjectLength(long jarg1);
	public final static native int emMessage_GetTextContent(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetTextContentLength(long jarg1);
	public final static native int emMessage_GetTextPlainBasedOnHTML(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetTextPlainLengthBasedOnHTML(long jarg1);
	public final static native int emMessage_GetUniqueNumber(long jarg1, int jarg2, long jarg3);
	/**
	 * The result is a short, not a boolean, and must be compared numerically.
	 */
	public final static native short emMessage_IsDRMType(String jarg1);
	public final static native short emMessage_IsValidHandle(long jarg1);
	public final static native int emMessage_RemoveAllAttachments(long jarg1);
	public final static native int emMessage_RemoveAttachment(long jarg1, long jarg2);
	public final static native int emMessage_RemoveContent(long jarg1, long jarg2, long jarg3);
	public final static native int emMessage_RemoveContentFromSlide(long jarg1, long jarg2, long jarg3);
	public final static native int emMessage_ReplaceAttachment(long jarg1, int jarg2, String jarg3, String jarg4);
	public final static native int emMessage_SetAddress(long jarg1, int jarg2, String jarg3);
	public final static native int emMessage_SetBearerType(long jarg1, int jarg2);
	public final static native int emMessage_SetDate(long jarg1, long jarg2);
	public final static native int emMessage_SetForwardMark(long jarg1, short jarg2);
	public final static native int emMessage_SetMessageMark(long jarg1, int jarg2);
	public final static native int emMessage_SetProtection(long jarg1, short jarg2);
	public final static native int emMessage_SetReadMark(long jarg1, short jarg2);
	public final static native int emMessage_SetReplyMark(long jarg1, short jarg2);
	public final static native int emMessage_SetSubject(long jarg1, String jarg2);
	public final static native int emMessage_SetUniqueNumber(long jarg1, int jarg2, long jarg3);
	public final static native short emNetLinkEntryPoint_m_eNetLinkAuthType_get(long jarg1, emNetLinkEntryPoint jarg2);
	public final static native void emNetLinkEntryPoint_m_eNetLinkAuthType_set(long jarg1, emNetLinkEntryPoint jarg2, short jarg3);
	/**
	 * Each call returns a Java String. Java strings are immutable, so nothing done to the returned
	 * value can change the native field it was read from.
	 */
	public final static native String emNetLinkEntryPoint_m_szAPN_get(long jarg1, emNetLinkEntryPoint jarg2);
}
