package com.lge.email.jni.polaris;

/**
 * Static facade over emailPolarisJNI. Almost every method is synchronized static, so calls through
 * them share the EmailPolaris.class lock and reach the native layer one at a time.
 * emMessage_AddMeetingRequest does not take that lock. Native integer results are turned into
 * MSRETURN and the other enums through swigToEnum.
 */
public class EmailPolaris implements EmailPolarisConstants {
  public synchronized static void emMessageService_GetLibVersion(String a_szBuf, int a_nBufLen) {
    emailPolarisJNI.emMessageService_GetLibVersion(a_szBuf, a_nBufLen);
  }

  public synchronized static MSRETURN emMessageService_Begin() {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_Begin());
  }

  public synchronized static MSRETURN emMessageService_End() {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_End());
  }

  /**
   * The enum argument is read through swigValue() before the native call, so a null enum throws
   * NullPointerException in Java and the native call is never made.
   */
  public synchronized static MSRETURN emMessageService_SetConfig(EMSG_CONFIG a_eConfigName, SWIGTYPE_p_void a_pConfigValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetConfig(a_eConfigName.swigValue(), SWIGTYPE_p_void.getCPtr(a_pConfigValue)));
  }

  public synchronized static SWIGTYPE_p_void emMessageService_GetConfig(EMSG_CONFIG a_eConfigName) {
    // A native pointer of 0 is returned as null rather than as a wrapper around address 0. The
    // false flag means this wrapper does not own the native memory, so dropping it frees nothing.
    long cPtr = emailPolarisJNI.emMessageService_GetConfig(a_eConfigName.swigValue());
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public synchronized static MSRETURN emMessageService_SetMaxMessageCount(int a_nBoxID, EMSG_MESSAGE_TYPE a_eType, long a_nCount) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetMaxMessageCount(a_nBoxID, a_eType.swigValue(), a_nCount));
  }

  public synchronized static MSRETURN emMessageService_GetMaxMessageCount(int a_nBoxID, EMSG_MESSAGE_TYPE a_eType, SWIGTYPE_p_unsigned_int a_pCount) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_GetMaxMessageCount(a_nBoxID, a_eType.swigValue(), SWIGTYPE_p_unsigned_int.getCPtr(a_pCount)));
  }

  /**
   * The returned long is the message handle that every emMessage_* call takes. Java does not track
   * it, so it stays a plain number after emMessage_Destroy, and emMessage_IsValidHandle is the
   * only check offered here.
   */
  public synchronized static long emMessage_Create(EMSG_MESSAGE_TYPE a_eMsgType) {
      return emailPolarisJNI.emMessage_Create(a_eMsgType.swigValue());
  }

  public synchronized static MSRETURN emMessage_Destroy(long a_hMsgHandle) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_Destroy(a_hMsgHandle));
  }

  public synchronized static EMSG_MESSAGE_TYPE emMessage_GetMessageType(long a_hMsgHandle) {
    return EMSG_MESSAGE_TYPE.swigToEnum(emailPolarisJNI.emMessage_GetMessageType(a_hMsgHandle));
  }

  public synchronized static long emMessage_GetID(long a_hMsgHandle) {
      return emailPolarisJNI.emMessage_GetID(a_hMsgHandle);
  }

  public synchronized static long emMessage_GetDate(long a_hMsgHandle) {
      return emailPolarisJNI.emMessage_GetDate(a_hMsgHandle);
  }

  public synchronized static MSRETURN emMessage_SetDate(long a_hMsgHandle, long a_nValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetDate(a_hMsgHandle, a_nValue));
  }

  public synchronized static MSRETURN emMessage_SetAddress(long a_hMsgHandle, EMSG_ADDRESSTYPE a_Address, String a_szValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetAddress(a_hMsgHandle, a_Address.swigValue(), a_szValue));
  }

  /**
   * Pair this with emMessage_GetAddress to size the output array first.
   */
  public synchronized static int emMessage_GetAddressLength(long a_hMsgHandle, EMSG_ADDRESSTYPE a_Address) {
      return emailPolarisJNI.emMessage_GetAddressLength(a_hMsgHandle, a_Address.swigValue());
  }

  /**
   * a_nBufferSize travels separately from output, and nothing here checks one against the other.
   * Callers keep them consistent, usually by sizing output from emMessage_GetAddressLength.
   */
  public synchronized static MSRETURN emMessage_GetAddress(long a_hMsgHandle, EMSG_ADDRESSTYPE a_Address, int a_nBufferSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetAddress(a_hMsgHandle, a_Address.swigValue(), a_nBufferSize, output));
  }

  public synchronized static int emMessage_GetSubjectLength(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetSubjectLength(a_hMsgHandle);
  }

  /**
   * As with the address, a_nBufferSize is not compared with output.length here. Size output from
   * emMessage_GetSubjectLength.
   */
  public synchronized static MSRETURN emMessage_GetSubject(long a_hMsgHandle, int a_nBufferSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetSubject(a_hMsgHandle, a_nBufferSize, output));
  }

  public synchronized static MSRETURN emMessage_SetSubject(long a_hMsgHandle, String a_szValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetSubject(a_hMsgHandle, a_szValue));
  }

  public synchronized static short emMessage_GetReadMark(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetReadMark(a_hMsgHandle);
  }

  public synchronized static MSRETURN emMessage_SetReadMark(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetReadMark(a_hMsgHandle, a_bValue));
  }

  public synchronized static short emMessage_GetReplyMark(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetReplyMark(a_hMsgHandle);
  }

  public synchronized static MSRETURN emMessage_SetReplyMark(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetReplyMark(a_hMsgHandle, a_bValue));
  }

  public synchronized static short emMessage_GetForwardMark(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetForwardMark(a_hMsgHandle);
  }

  public synchronized static MSRETURN emMessage_SetForwardMark(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetForwardMark(a_hMsgHandle, a_bValue));
  }

  public synchronized static short emMessage_GetProtection(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetProtection(a_hMsgHandle);
  }

  public synchronized static MSRETURN emMessage_SetProtection(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetProtection(a_hMsgHandle, a_bValue));
  }

  public synchronized static MSRETURN emMessage_SetMessageMark(long a_hMsgHandle, EMSG_MARK a_eValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetMessageMark(a_hMsgHandle, a_eValue.swigValue()));
  }

  public synchronized static EMSG_MARK emMessage_GetMessageMark(long a_hMsgHandle, short a_bValue) {
    return EMSG_MARK.swigToEnum(emailPolarisJNI.emMessage_GetMessageMark(a_hMsgHandle, a_bValue));
  }

  public synchronized static int emMessage_GetMessageSize(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetMessageSize(a_hMsgHandle);
  }

  public synchronized static int emMessage_GetContentCount(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetContentCount(a_hMsgHandle);
  }

  public synchronized static int emMessage_GetContentCountInSlide(long a_hMsgHandle, long a_nSlideIndex) {
      return emailPolarisJNI.emMessage_GetContentCountInSlide(a_hMsgHandle, a_nSlideIndex);
  }

  public synchronized static MSRETURN emMessage_AddTextContent(long a_hMsgHandle, String a_szTextStream, int a_nDataLen) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddTextContent(a_hMsgHandle, a_szTextStream, a_nDataLen));
  }
  public static MSRETURN emMessage_AddMeetingRequest(long a_hMsgHandle, String a_szTextStream, EEMAIL_MEETING_REQUEST_METHOD a_eMeetingRequestMethod) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddMeetingRequest(a_hMsgHandle, a_szTextStream,a_eMeetingRequestMethod.swigValue()));
  }
  
  public synchronized static MSRETURN emMessage_AddHTMLTextContent(long a_hMsgHandle, String a_szTextStream, int a_nDataLen) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddHTMLTextContent(a_hMsgHandle, a_szTextStream, a_nDataLen));
  }

  /**
   * Takes both a start index and a count of contents, unlike emMessage_RemoveContentFromSlide,
   * which takes a slide index and a single content index.
   */
  public synchronized static MSRETURN emMessage_RemoveContent(long a_hMsgHandle, long a_nContentIndex, long ContentCount) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveContent(a_hMsgHandle, a_nContentIndex, ContentCount));
  }

  public synchronized static MSRETURN emMessage_RemoveContentFromSlide(long a_hMsgHandle, long a_nSlideIndex, long a_nContentIndex) {
      return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveContentFromSlide(a_hMsgHandle, a_nSlideIndex, a_nContentIndex));
  }

  public synchronized static int emMessage_GetTextContentLength(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetTextContentLength(a_hMsgHandle);
  }

  /**
   * Size output from emMessage_GetTextContentLength. The size argument is not checked against the
   * array here.
   */
  public synchronized static MSRETURN emMessage_GetTextContent(long a_hMsgHandle, int a_nTextStreamSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetTextContent(a_hMsgHandle, a_nTextStreamSize, output));
  }

  public synchronized static int emMessage_GetHtmlContentLength(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetHtmlContentLength(a_hMsgHandle);
  }

  /**
   * Size output from emMessage_GetHtmlContentLength. The size argument is not checked against the
   * array here.
   */
  public synchronized static MSRETURN emMessage_GetHtmlContent(long a_hMsgHandle, int a_nTextStreamSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetHtmlContent(a_hMsgHandle, a_nTextStreamSize, output));
  }

  public synchronized static int emMessage_GetContentLengthFromSlide(long a_hMsgHandle, long a_nSlideIndex, long a_nContentIndex) {
      return emailPolarisJNI.emMessage_GetContentLengthFromSlide(a_hMsgHandle, a_nSlideIndex, a_nContentIndex);
  }

  public synchronized static MSRETURN emMessage_AddAttachment(long a_hMsgHandle, String a_szFileName, String a_szMIMEType) {
      return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddAttachment(a_hMsgHandle, a_szFileName, a_szMIMEType));
  }

  /**
   * The argument order is MIME type then file name, the reverse of emMessage_AddAttachment.
   * Swapping them still compiles, because both are Strings.
   */
  public synchronized static MSRETURN emMessage_ReplaceAttachment(long a_hMsgHandle, int a_nFileIndex, String a_szMIMEType, String a_szFileName) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_ReplaceAttachment(a_hMsgHandle, a_nFileIndex, a_szMIMEType, a_szFileName));
  }

  public synchronized static MSRETURN emMessage_RemoveAttachment(long a_hMsgHandle, long a_nIndex) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveAttachment(a_hMsgHandle, a_nIndex));
  }

  public synchronized static MSRETURN emMessage_RemoveAllAttachments(long a_hMsgHandle) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveAllAttachments(a_hMsgHandle));
  }

  public synchronized static int emMessage_GetAttachmentCount(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetAttachmentCount(a_hMsgHandle);
  }

  /**
   * The file name and MIME type are both written into caller-supplied byte arrays. No length
   * arguments are passed, so the arrays must be allocated before the call.
   */
  public synchronized static MSRETURN emMessage_GetAttachment(long a_hMsgHandle, long a_nFileIndex, byte[] output, byte[] a_szMIMEType) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetAttachment(a_hMsgHandle, a_nFileIndex, output, a_szMIMEType));
  }

  public synchronized static MSRETURN emMessage_SetBearerType(long a_hMsgHandle, EMSG_BEARER_TYPE a_eBearer) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetBearerType(a_hMsgHandle, a_eBearer.swigValue()));
  }

  public synchronized static MSRETURN emMessage_GetBearerType(long a_hMsgHandle, EMSG_BEARER_TYPE[] output) {
      // Starts at -1 so that a slot the native call never writes is still passed to swigToEnum
      // with a known value.
      int [] tmpOutput = new int[]{-1};
      try {
      return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetBearerType(a_hMsgHandle, tmpOutput));
      } finally {
      output[0] = EMSG_BEARER_TYPE.swigToEnum(tmpOutput[0]);
    }
  }

  public synchronized static MSRETURN emMessage_SetUniqueNumber(long a_hMsgHandle, int a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char a_szUniqueNumber) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetUniqueNumber(a_hMsgHandle, a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char.getCPtr(a_szUniqueNumber)));
  }

  public synchronized static MSRETURN emMessage_GetUniqueNumber(long a_hMsgHandle, int a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char a_szUniqueNumber) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetUniqueNumber(a_hMsgHandle, a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char.getCPtr(a_szUniqueNumber)));
  }

  public synchronized static int emMessage_GetMaxMarginForSave(long a_hMsgHandle, int a_nDiskAllocatedSize) {
    return emailPolarisJNI.emMessage_GetMaxMarginForSave(a_hMsgHandle, a_nDiskAllocatedSize);
  }

  public synchronized static short emMessage_IsValidHandle(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_IsValidHandle(a_hMsgHandle);
  }

  public synchronized static MSRETURN emMessage_AddHTMLContent(long a_hMsgHandle, long a_hEditor) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddHTMLContent(a_hMsgHandle, a_hEditor));
  }

  /**
   * The viewer is placed by its edges: left, top, right and bottom. The returned long is the
   * viewer handle taken by the other emHTMLViewer_* calls.
   */
  public synchronized static long emHTMLViewer_Create(long a_nLeft, long a_nTop, long a_nRight, long a_nBottom, SWIGTYPE_p_void a_pParentWndHandle) {
    return emailPolarisJNI.emHTMLViewer_Create(a_nLeft, a_nTop, a_nRight, a_nBottom, SWIGTYPE_p_void.getCPtr(a_pParentWndHandle));
  }

  public synchronized static MSRETURN emHTMLViewer_Destroy(long a_hMsgViewer) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Destroy(a_hMsgViewer));
  }

  public synchronized static MSRETURN emHTMLViewer_SetCallback(long a_hMsgViewer, SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN a_pfnCallback, SWIGTYPE_p_void a_pOwner) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetCallback(a_hMsgViewer, SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN.getCPtr(a_pfnCallback), SWIGTYPE_p_void.getCPtr(a_pOwner)));
  }

  public synchronized static MSRETURN emHTMLViewer_LoadMessage(long a_hMsgViewer, long a_hMsgHandle) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_LoadMessage(a_hMsgViewer, a_hMsgHandle));
  }

  /**
   * Unlike emHTMLViewer_Create, this takes a width and a height rather than right and bottom
   * edges. A viewer created with edges 10, 20, 110, 220 therefore moves to the same place with 10,
   * 20, 100, 200.
   */
  public synchronized static MSRETURN emHTMLViewer_MoveWindow(long a_hMsgViewer, int a_nLeft, int a_nTop, long a_nWidth, long a_nHeight) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_MoveWindow(a_hMsgViewer, a_nLeft, a_nTop, a_nWidth, a_nHeight));
  }

  public synchronized static MSRETURN emHTMLViewer_GetWindowRect(long a_hMsgViewer, SWIGTYPE_p_int a_nLeft, SWIGTYPE_p_int a_nTop, SWIGTYPE_p_int a_nRight, SWIGTYPE_p_int a_nBottom) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetWindowRect(a_hMsgViewer, SWIGTYPE_p_int.getCPtr(a_nLeft), SWIGTYPE_p_int.getCPtr(a_nTop), SWIGTYPE_p_int.getCPtr(a_nRight), SWIGTYPE_p_int.getCPtr(a_nBottom)));
  }

  /**
   * Both dimensions come back through the caller's arrays. The return value carries only the
   * status.
   */
  public synchronized static MSRETURN emHTMLViewer_GetCanvasSize(long a_hMsgViewer, long[] output, long[] output1) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetCanvasSize(a_hMsgViewer, output, output1));
  }

  public synchronized static MSRETURN emHTMLViewer_Pivot(long a_hMsgViewer, long a_nPivotDirection) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Pivot(a_hMsgViewer, a_nPivotDirection));
  }

  public synchronized static MSRETURN emHTMLViewer_SetViewPort(long a_hMsgViewer, int a_nXPos, int a_nYPos) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetViewPort(a_hMsgViewer, a_nXPos, a_nYPos));
  }

  public synchronized static MSRETURN emHTMLViewer_GetViewPort(long a_hMsgViewer, SWIGTYPE_p_int a_pnXPos, SWIGTYPE_p_int a_pnYPos) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetViewPort(a_hMsgViewer, SWIGTYPE_p_int.getCPtr(a_pnXPos), SWIGTYPE_p_int.getCPtr(a_pnYPos)));
  }

  public synchronized static MSRETURN emHTMLViewer_SetZoomRate(long a_hMsgViewer, long a_nZoomRate) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetZoomRate(a_hMsgViewer, a_nZoomRate));
  }

  /**
   * The zoom rate comes back through output. The return value carries only the status.
   */
  public synchronized static MSRETURN emHTMLViewer_GetZoomRate(long a_hMsgViewer, long[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetZoomRate(a_hMsgViewer, output));
  }

  public synchronized static MSRETURN emHTMLViewer_Pause(long a_hMsgViewer, long a_nOption) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Pause(a_hMsgViewer, a_nOption));
  }

  public synchronized static MSRETURN emHTMLViewer_Resume(long a_hMsgViewer, long a_nOption) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Resume(a_hMsgViewer, a_nOption));
  }

  public synchronized static MSRETURN emHTMLViewer_Refresh(long a_hMsgViewer) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Refresh(a_hMsgViewer));
  }

  public synchronized static MSRETURN emHTMLViewer_GetFocusData(long a_hMsgViewer, int a_nBufferSize, MSGVIEWER_FOCUSDATA a_pFocusData) {
    // The proxy object is passed alongside its raw pointer so that it stays reachable during the
    // native call. Otherwise its native memory could be released while the native side writes into
    // it.
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetFocusData(a_hMsgViewer, a_nBufferSize, MSGVIEWER_FOCUSDATA.getCPtr(a_pFocusData), a_pFocusData));
  }

  public synchronized static int emHTMLViewer_GetFocusDataLength(long a_hMsgViewer) {
    return emailPolarisJNI.emHTMLViewer_GetFocusDataLength(a_hMsgViewer);
  }

  /**
   * Viewer configuration is global: it takes no viewer handle, so it applies to the viewer layer
   * as a whole rather than to one viewer.
   */
  public synchronized static MSRETURN emHTMLViewer_SetConfig(EMSG_HTML_VIEWER_CONFIG a_eConfig, int a_nValueData) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetConfig(a_eConfig.swigValue(), a_nValueData));
  }

  public synchronized static MSRETURN emHTMLViewer_GetConfig(EMSG_HTML_VIEWER_CONFIG a_eConfig, SWIGTYPE_p_long a_pnValueData, SWIGTYPE_p_int a_pnBufferSize) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetConfig(a_eConfig.swigValue(), SWIGTYPE_p_long.getCPtr(a_pnValueData), SWIGTYPE_p_int.getCPtr(a_pnBufferSize)));
  }
  

  /**
   * The loaded box is reported through output. The return value is only the status code.
   */
  public synchronized static MSRETURN emStorage_LoadMessageBox(int a_nMsgBoxID, long[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMessageBox(a_nMsgBoxID, output));
  }
}
