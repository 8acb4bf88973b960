/*
 * Passes calls from Java into a native messaging engine through one static method per native entry
 * point. The calls cover service setup, message handles, the HTML viewer and editor, storage boxes
 * and folders, message and conversation lists, network send and retrieve, accounts, rules,
 * addresses, images, codecs, templates and searches. Most methods turn enum arguments into swig
 * integers and proxy objects into native addresses, call emailPolarisJNI once, and map an integer
 * result back through swigToEnum. Native objects are referred to by long handles returned from
 * Create calls, passed back into later calls, and handed to the matching Destroy call. Values that
 * native code produces come back through caller-supplied arrays and proxy structs, not through
 * return values. Twelve methods are declared without synchronized and so run without the class
 * lock.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;

import com.lge.email.data.EMSG_ADDRESSTYPE;

import com.lge.email.data.EMSG_NETWORK_STATUS;

import com.lge.email.data.EMSG_SORTTYPE;

import com.lge.email.data.EFOLDER_TYPE;

import com.lge.email.data.MSRETURN;

import com.lge.email.jni.MailListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Static facade over emailPolarisJNI. Almost every method is synchronized static, so calls through
 * them share the EmailPolaris.class lock and reach the native layer one at a time.
 * emMessage_AddMeetingRequest takes that lock as well. Native integer results are turned into
 * MSRETURN and the other enums through swigToEnum.
 */
public class EmailPolaris implements EmailPolarisConstants {
  /**
   * Forwards the caller's buffer and its declared length as given and reports no status, because
   * both this method and the native method return void.
   */
  public synchronized static void emMessageService_GetLibVersion(String a_szBuf, int a_nBufLen) {
    emailPolarisJNI.emMessageService_GetLibVersion(a_szBuf, a_nBufLen);
  }

  /**
   * Takes no arguments and returns only the mapped status. Whatever state this call changes is
   * held on the native side, because this class declares no fields of its own.
   */
  public synchronized static MSRETURN emMessageService_Begin() {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_Begin());
  }

  /**
   * Returns the native status mapped through MSRETURN.swigToEnum, the same mapping every
   * MSRETURN-returning method here uses.
   */
  public synchronized static MSRETURN emMessageService_End() {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_End());
  }

  /**
   * The config name goes across as its swig integer and the value as a bare native address from
   * getCPtr. A null a_eConfigName throws NullPointerException at swigValue() before any native
   * code runs.
   */
  public synchronized static MSRETURN emMessageService_SetConfig(EMSG_CONFIG a_eConfigName, SWIGTYPE_p_void a_pConfigValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetConfig(a_eConfigName.swigValue(), SWIGTYPE_p_void.getCPtr(a_pConfigValue)));
  }

  /**
   * A native result of 0 becomes null, so callers must null-check before use. Any other result,
   * for example a nonzero address, is wrapped in a new SWIGTYPE_p_void with false as the second
   * constructor argument.
   */
  public synchronized static SWIGTYPE_p_void emMessageService_GetConfig(EMSG_CONFIG a_eConfigName) {
    long cPtr = emailPolarisJNI.emMessageService_GetConfig(a_eConfigName.swigValue());
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * The message type reaches native code as its swig integer. The box ID and the count are passed
   * through unchanged, with no range check in Java.
   */
  public synchronized static MSRETURN emMessageService_SetMaxMessageCount(int a_nBoxID, EMSG_MESSAGE_TYPE a_eType, long a_nCount) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetMaxMessageCount(a_nBoxID, a_eType.swigValue(), a_nCount));
  }

  /**
   * The count is written through a native pointer, not a Java array, so only the status comes back
   * as the Java return value.
   */
  public synchronized static MSRETURN emMessageService_GetMaxMessageCount(int a_nBoxID, EMSG_MESSAGE_TYPE a_eType, SWIGTYPE_p_unsigned_int a_pCount) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_GetMaxMessageCount(a_nBoxID, a_eType.swigValue(), SWIGTYPE_p_unsigned_int.getCPtr(a_pCount)));
  }

  /**
   * No zero check is made here, unlike emMessageService_GetConfig, so the caller gets the handle
   * exactly as native code produced it. This long is what the other emMessage_ methods and
   * emMessage_Destroy take as a_hMsgHandle.
   */
  public synchronized static long emMessage_Create(EMSG_MESSAGE_TYPE a_eMsgType) {
      return emailPolarisJNI.emMessage_Create(a_eMsgType.swigValue());
  }

  /**
   * This class keeps no record of which handles are live or already destroyed, so that bookkeeping
   * rests with the caller.
   */
  public synchronized static MSRETURN emMessage_Destroy(long a_hMsgHandle) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_Destroy(a_hMsgHandle));
  }

  /**
   * Maps the native integer back into EMSG_MESSAGE_TYPE through its swigToEnum, the reverse of the
   * swigValue() conversion used by emMessage_Create.
   */
  public synchronized static EMSG_MESSAGE_TYPE emMessage_GetMessageType(long a_hMsgHandle) {
    return EMSG_MESSAGE_TYPE.swigToEnum(emailPolarisJNI.emMessage_GetMessageType(a_hMsgHandle));
  }

  /**
   * Returns the ID as a raw long rather than a status, so a failed lookup is indistinguishable
   * here from an ID unless the native contract reserves a value.
   */
  public synchronized static long emMessage_GetID(long a_hMsgHandle) {
      return emailPolarisJNI.emMessage_GetID(a_hMsgHandle);
  }

  /**
   * The date travels as a raw long in both directions, the same representation emMessage_SetDate
   * takes, so a value read here can be written back unchanged.
   */
  public synchronized static long emMessage_GetDate(long a_hMsgHandle) {
      return emailPolarisJNI.emMessage_GetDate(a_hMsgHandle);
  }

  /**
   * Acts on a loaded message handle. emStorage_SetDate instead addresses a stored message by box
   * and message ID.
   */
  public synchronized static MSRETURN emMessage_SetDate(long a_hMsgHandle, long a_nValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetDate(a_hMsgHandle, a_nValue));
  }

  /**
   * a_Address selects which address field is set. Only its swig value reaches native code, and a
   * null enum throws NullPointerException before the call.
   */
  public synchronized static MSRETURN emMessage_SetAddress(long a_hMsgHandle, EMSG_ADDRESSTYPE a_Address, String a_szValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetAddress(a_hMsgHandle, a_Address.swigValue(), a_szValue));
  }

  /**
   * Returns the length as a plain int. It can be used to size the byte array and a_nBufferSize
   * given to emMessage_GetAddress for the same address type.
   */
  public synchronized static int emMessage_GetAddressLength(long a_hMsgHandle, EMSG_ADDRESSTYPE a_Address) {
      return emailPolarisJNI.emMessage_GetAddressLength(a_hMsgHandle, a_Address.swigValue());
  }

  /**
   * Native code fills output. a_nBufferSize is a separate argument, and nothing here compares it
   * with output.length, so keeping the two consistent is the caller's rule.
   */
  public synchronized static MSRETURN emMessage_GetAddress(long a_hMsgHandle, EMSG_ADDRESSTYPE a_Address, int a_nBufferSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetAddress(a_hMsgHandle, a_Address.swigValue(), a_nBufferSize, output));
  }

  /**
   * Gives the length to size the buffer passed to emMessage_GetSubject, following the same
   * length-then-get pattern as the address calls.
   */
  public synchronized static int emMessage_GetSubjectLength(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetSubjectLength(a_hMsgHandle);
  }

  /**
   * Same buffer pattern as emMessage_GetAddress: a separate size argument plus a byte array that
   * native code fills.
   */
  public synchronized static MSRETURN emMessage_GetSubject(long a_hMsgHandle, int a_nBufferSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetSubject(a_hMsgHandle, a_nBufferSize, output));
  }

  /**
   * Sets the subject from a Java String. The reverse direction uses a byte array, so encoding in
   * and out is handled differently by the JNI layer.
   */
  public synchronized static MSRETURN emMessage_SetSubject(long a_hMsgHandle, String a_szValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetSubject(a_hMsgHandle, a_szValue));
  }

  /**
   * Marks come back as short flags, not boolean, matching the short a_bValue that
   * emMessage_SetReadMark takes.
   */
  public synchronized static short emMessage_GetReadMark(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetReadMark(a_hMsgHandle);
  }

  /**
   * a_bValue is a short, passed unchanged. Any value other than those the native side recognises
   * is not filtered here.
   */
  public synchronized static MSRETURN emMessage_SetReadMark(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetReadMark(a_hMsgHandle, a_bValue));
  }

  /**
   * Same short-flag shape as the read mark getter.
   */
  public synchronized static short emMessage_GetReplyMark(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetReplyMark(a_hMsgHandle);
  }

  /**
   * Same short-flag shape as emMessage_SetReadMark.
   */
  public synchronized static MSRETURN emMessage_SetReplyMark(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetReplyMark(a_hMsgHandle, a_bValue));
  }

  /**
   * Same short-flag shape as the read and reply mark getters.
   */
  public synchronized static short emMessage_GetForwardMark(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetForwardMark(a_hMsgHandle);
  }

  /**
   * Same short-flag shape as the other mark setters.
   */
  public synchronized static MSRETURN emMessage_SetForwardMark(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetForwardMark(a_hMsgHandle, a_bValue));
  }

  /**
   * Returns the protection flag as a short, read from the loaded message handle.
   */
  public synchronized static short emMessage_GetProtection(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetProtection(a_hMsgHandle);
  }

  /**
   * Sets protection on a loaded handle. emStorage_SetFolderProtection sets it on a folder by ID
   * instead.
   */
  public synchronized static MSRETURN emMessage_SetProtection(long a_hMsgHandle, short a_bValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetProtection(a_hMsgHandle, a_bValue));
  }

  /**
   * Setting takes an EMSG_MARK enum converted with swigValue(). The getter below returns EMSG_MARK
   * but also takes a short argument, so the two do not mirror each other.
   */
  public synchronized static MSRETURN emMessage_SetMessageMark(long a_hMsgHandle, EMSG_MARK a_eValue) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetMessageMark(a_hMsgHandle, a_eValue.swigValue()));
  }

  /**
   * Maps the native integer back to EMSG_MARK with swigToEnum, passing a_bValue through unchanged.
   */
  public synchronized static EMSG_MARK emMessage_GetMessageMark(long a_hMsgHandle, short a_bValue) {
    return EMSG_MARK.swigToEnum(emailPolarisJNI.emMessage_GetMessageMark(a_hMsgHandle, a_bValue));
  }

  /**
   * Returns the size as a plain int, not MSRETURN, so the raw native value reaches the caller.
   */
  public synchronized static int emMessage_GetMessageSize(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetMessageSize(a_hMsgHandle);
  }

  /**
   * Counts the contents across the whole message. emMessage_GetContentCountInSlide narrows this to
   * one slide index.
   */
  public synchronized static int emMessage_GetContentCount(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetContentCount(a_hMsgHandle);
  }

  /**
   * a_nSlideIndex is a long passed unchanged. No range check against the slide count is made in
   * Java.
   */
  public synchronized static int emMessage_GetContentCountInSlide(long a_hMsgHandle, long a_nSlideIndex) {
      return emailPolarisJNI.emMessage_GetContentCountInSlide(a_hMsgHandle, a_nSlideIndex);
  }

  /**
   * a_nDataLen is a separate argument and is not derived from a_szTextStream.length() here. The
   * caller supplies a length consistent with the text it passes.
   */
  public synchronized static MSRETURN emMessage_AddTextContent(long a_hMsgHandle, String a_szTextStream, int a_nDataLen) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddTextContent(a_hMsgHandle, a_szTextStream, a_nDataLen));
  }
  /**
   * The meeting request method goes across as its swig integer. A null a_eMeetingRequestMethod
   * throws NullPointerException before the native call.
   */
  public synchronized static MSRETURN emMessage_AddMeetingRequest(long a_hMsgHandle, String a_szTextStream, EEMAIL_MEETING_REQUEST_METHOD a_eMeetingRequestMethod) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddMeetingRequest(a_hMsgHandle, a_szTextStream,a_eMeetingRequestMethod.swigValue()));
  }
  
  /**
   * Same shape as emMessage_AddTextContent: text plus a caller-supplied length, for HTML content.
   */
  public synchronized static MSRETURN emMessage_AddHTMLTextContent(long a_hMsgHandle, String a_szTextStream, int a_nDataLen) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddHTMLTextContent(a_hMsgHandle, a_szTextStream, a_nDataLen));
  }

  /**
   * Both the content index and ContentCount are longs passed as given. No range check against
   * emMessage_GetContentCount happens in Java.
   */
  public synchronized static MSRETURN emMessage_RemoveContent(long a_hMsgHandle, long a_nContentIndex, long ContentCount) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveContent(a_hMsgHandle, a_nContentIndex, ContentCount));
  }

  /**
   * Addresses content by slide index and content index within that slide. Both are longs passed
   * unchanged.
   */
  public synchronized static MSRETURN emMessage_RemoveContentFromSlide(long a_hMsgHandle, long a_nSlideIndex, long a_nContentIndex) {
      return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveContentFromSlide(a_hMsgHandle, a_nSlideIndex, a_nContentIndex));
  }

  /**
   * Returns the length to size the a_nTextStreamSize and byte array given to
   * emMessage_GetTextContent.
   */
  public synchronized static int emMessage_GetTextContentLength(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetTextContentLength(a_hMsgHandle);
  }

  /**
   * Follows the size-then-buffer order used by the other Get calls on message handles.
   */
  public synchronized static MSRETURN emMessage_GetTextContent(long a_hMsgHandle, int a_nTextStreamSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetTextContent(a_hMsgHandle, a_nTextStreamSize, output));
  }

  /**
   * Pairs with emMessage_GetHtmlContent the way emMessage_GetTextContentLength pairs with
   * emMessage_GetTextContent.
   */
  public synchronized static int emMessage_GetHtmlContentLength(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetHtmlContentLength(a_hMsgHandle);
  }

  /**
   * Same size-then-buffer shape as emMessage_GetTextContent, for the HTML body.
   */
  public synchronized static MSRETURN emMessage_GetHtmlContent(long a_hMsgHandle, int a_nTextStreamSize, byte[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetHtmlContent(a_hMsgHandle, a_nTextStreamSize, output));
  }

  /**
   * Returns a plain int length for one content item inside one slide, addressed by two long
   * indexes.
   */
  public synchronized static int emMessage_GetContentLengthFromSlide(long a_hMsgHandle, long a_nSlideIndex, long a_nContentIndex) {
      return emailPolarisJNI.emMessage_GetContentLengthFromSlide(a_hMsgHandle, a_nSlideIndex, a_nContentIndex);
  }

  /**
   * Takes file name then MIME type, while emMessage_ReplaceAttachment takes MIME type then file
   * name. Both are String, so a swap still compiles.
   */
  public synchronized static MSRETURN emMessage_AddAttachment(long a_hMsgHandle, String a_szFileName, String a_szMIMEType) {
      return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddAttachment(a_hMsgHandle, a_szFileName, a_szMIMEType));
  }

  /**
   * a_nFileIndex is an int here but a long in emMessage_RemoveAttachment and
   * emMessage_GetAttachment.
   */
  public synchronized static MSRETURN emMessage_ReplaceAttachment(long a_hMsgHandle, int a_nFileIndex, String a_szMIMEType, String a_szFileName) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_ReplaceAttachment(a_hMsgHandle, a_nFileIndex, a_szMIMEType, a_szFileName));
  }

  /**
   * Removes one attachment by a long index. emMessage_RemoveAllAttachments clears them all in one
   * call.
   */
  public synchronized static MSRETURN emMessage_RemoveAttachment(long a_hMsgHandle, long a_nIndex) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveAttachment(a_hMsgHandle, a_nIndex));
  }

  /**
   * Takes only the handle, so it acts on every attachment of that message at once.
   */
  public synchronized static MSRETURN emMessage_RemoveAllAttachments(long a_hMsgHandle) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_RemoveAllAttachments(a_hMsgHandle));
  }

  /**
   * Returns the count as a plain int. It bounds the index passed to emMessage_GetAttachment and
   * emMessage_RemoveAttachment.
   */
  public synchronized static int emMessage_GetAttachmentCount(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_GetAttachmentCount(a_hMsgHandle);
  }

  /**
   * Native code fills both byte arrays with no length arguments, so how large they must be is set
   * by the native contract, not by this method.
   */
  public synchronized static MSRETURN emMessage_GetAttachment(long a_hMsgHandle, long a_nFileIndex, byte[] output, byte[] a_szMIMEType) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetAttachment(a_hMsgHandle, a_nFileIndex, output, a_szMIMEType));
  }

  /**
   * The bearer type goes across as its swig integer. A null a_eBearer throws NullPointerException
   * before the native call.
   */
  public synchronized static MSRETURN emMessage_SetBearerType(long a_hMsgHandle, EMSG_BEARER_TYPE a_eBearer) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetBearerType(a_hMsgHandle, a_eBearer.swigValue()));
  }

  public synchronized static MSRETURN emMessage_GetBearerType(long a_hMsgHandle, EMSG_BEARER_TYPE[] output) {
      // A one-element int array seeded with -1 receives the native value. If native code writes
      // nothing, -1 is what gets converted into output[0].
      int [] tmpOutput = new int[]{-1};
      try {
      return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetBearerType(a_hMsgHandle, tmpOutput));
      } finally {
      // Runs in finally, so output[0] is assigned even when the native call or the status mapping
      // throws. If this conversion throws, that exception replaces the method's result. output
      // needs at least one element, otherwise ArrayIndexOutOfBoundsException.
      output[0] = EMSG_BEARER_TYPE.swigToEnum(tmpOutput[0]);
    }
  }

  /**
   * Size and buffer pointer are separate arguments, and nothing here checks them against each
   * other.
   */
  public synchronized static MSRETURN emMessage_SetUniqueNumber(long a_hMsgHandle, int a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char a_szUniqueNumber) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_SetUniqueNumber(a_hMsgHandle, a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char.getCPtr(a_szUniqueNumber)));
  }

  /**
   * Same size-plus-native-pointer shape as the setter. The bytes are read through
   * a_szUniqueNumber, not returned to Java.
   */
  public synchronized static MSRETURN emMessage_GetUniqueNumber(long a_hMsgHandle, int a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char a_szUniqueNumber) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetUniqueNumber(a_hMsgHandle, a_nUniqueNumberSize, SWIGTYPE_p_unsigned_char.getCPtr(a_szUniqueNumber)));
  }

  /**
   * Returns a plain int computed by native code from the handle and a_nDiskAllocatedSize, with no
   * mapping to MSRETURN.
   */
  public synchronized static int emMessage_GetMaxMarginForSave(long a_hMsgHandle, int a_nDiskAllocatedSize) {
    return emailPolarisJNI.emMessage_GetMaxMarginForSave(a_hMsgHandle, a_nDiskAllocatedSize);
  }

  /**
   * Returns a short flag, so a caller can test a handle without any enum mapping.
   */
  public synchronized static short emMessage_IsValidHandle(long a_hMsgHandle) {
    return emailPolarisJNI.emMessage_IsValidHandle(a_hMsgHandle);
  }

  /**
   * Passes two handles in one call: the message handle and an editor handle of the kind returned
   * by emHTMLEditor_Create.
   */
  public synchronized static MSRETURN emMessage_AddHTMLContent(long a_hMsgHandle, long a_hEditor) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_AddHTMLContent(a_hMsgHandle, a_hEditor));
  }

  /**
   * Takes the rectangle as left, top, right and bottom longs plus the parent window as a raw
   * address. The returned long is the handle the other emHTMLViewer_ calls take.
   */
  public synchronized static long emHTMLViewer_Create(long a_nLeft, long a_nTop, long a_nRight, long a_nBottom, SWIGTYPE_p_void a_pParentWndHandle) {
    return emailPolarisJNI.emHTMLViewer_Create(a_nLeft, a_nTop, a_nRight, a_nBottom, SWIGTYPE_p_void.getCPtr(a_pParentWndHandle));
  }

  /**
   * Takes the handle from emHTMLViewer_Create. As with messages, nothing in this class tracks
   * whether it was already destroyed.
   */
  public synchronized static MSRETURN emHTMLViewer_Destroy(long a_hMsgViewer) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Destroy(a_hMsgViewer));
  }

  /**
   * Both the function pointer and the owner are reduced to native addresses by getCPtr, so they
   * refer to native code and memory, not to Java objects.
   */
  public synchronized static MSRETURN emHTMLViewer_SetCallback(long a_hMsgViewer, SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN a_pfnCallback, SWIGTYPE_p_void a_pOwner) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetCallback(a_hMsgViewer, SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN.getCPtr(a_pfnCallback), SWIGTYPE_p_void.getCPtr(a_pOwner)));
  }

  /**
   * Needs two handles: the viewer and a message handle of the kind emMessage_Create returns.
   */
  public synchronized static MSRETURN emHTMLViewer_LoadMessage(long a_hMsgViewer, long a_hMsgHandle) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_LoadMessage(a_hMsgViewer, a_hMsgHandle));
  }

  /**
   * Takes left and top as ints plus width and height as longs, unlike emHTMLViewer_Create, which
   * takes four longs for left, top, right and bottom.
   */
  public synchronized static MSRETURN emHTMLViewer_MoveWindow(long a_hMsgViewer, int a_nLeft, int a_nTop, long a_nWidth, long a_nHeight) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_MoveWindow(a_hMsgViewer, a_nLeft, a_nTop, a_nWidth, a_nHeight));
  }

  /**
   * All four edges come back through native int pointers. Only the status returns to Java.
   */
  public synchronized static MSRETURN emHTMLViewer_GetWindowRect(long a_hMsgViewer, SWIGTYPE_p_int a_nLeft, SWIGTYPE_p_int a_nTop, SWIGTYPE_p_int a_nRight, SWIGTYPE_p_int a_nBottom) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetWindowRect(a_hMsgViewer, SWIGTYPE_p_int.getCPtr(a_nLeft), SWIGTYPE_p_int.getCPtr(a_nTop), SWIGTYPE_p_int.getCPtr(a_nRight), SWIGTYPE_p_int.getCPtr(a_nBottom)));
  }

  /**
   * output and output1 are Java long arrays handed straight to the native method to be filled.
   */
  public synchronized static MSRETURN emHTMLViewer_GetCanvasSize(long a_hMsgViewer, long[] output, long[] output1) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetCanvasSize(a_hMsgViewer, output, output1));
  }

  /**
   * a_nPivotDirection is a raw long, not an enum, so no swigValue conversion or null check applies
   * to it.
   */
  public synchronized static MSRETURN emHTMLViewer_Pivot(long a_hMsgViewer, long a_nPivotDirection) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Pivot(a_hMsgViewer, a_nPivotDirection));
  }

  /**
   * Position is given as two ints. emHTMLViewer_GetViewPort reads it back through native int
   * pointers.
   */
  public synchronized static MSRETURN emHTMLViewer_SetViewPort(long a_hMsgViewer, int a_nXPos, int a_nYPos) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetViewPort(a_hMsgViewer, a_nXPos, a_nYPos));
  }

  /**
   * Reads the view position into two native int pointers rather than Java arrays.
   */
  public synchronized static MSRETURN emHTMLViewer_GetViewPort(long a_hMsgViewer, SWIGTYPE_p_int a_pnXPos, SWIGTYPE_p_int a_pnYPos) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetViewPort(a_hMsgViewer, SWIGTYPE_p_int.getCPtr(a_pnXPos), SWIGTYPE_p_int.getCPtr(a_pnYPos)));
  }

  /**
   * Zoom rate is a raw long. emHTMLViewer_GetZoomRate returns it through a Java long array.
   */
  public synchronized static MSRETURN emHTMLViewer_SetZoomRate(long a_hMsgViewer, long a_nZoomRate) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetZoomRate(a_hMsgViewer, a_nZoomRate));
  }

  /**
   * Unlike the view port getter, the zoom rate comes back through a Java long array, not a native
   * pointer.
   */
  public synchronized static MSRETURN emHTMLViewer_GetZoomRate(long a_hMsgViewer, long[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetZoomRate(a_hMsgViewer, output));
  }

  /**
   * a_nOption is a raw long passed unchanged. emHTMLViewer_Resume takes the same shape.
   */
  public synchronized static MSRETURN emHTMLViewer_Pause(long a_hMsgViewer, long a_nOption) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Pause(a_hMsgViewer, a_nOption));
  }

  /**
   * Same handle-plus-option shape as emHTMLViewer_Pause.
   */
  public synchronized static MSRETURN emHTMLViewer_Resume(long a_hMsgViewer, long a_nOption) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Resume(a_hMsgViewer, a_nOption));
  }

  /**
   * Takes only the viewer handle and returns the mapped status.
   */
  public synchronized static MSRETURN emHTMLViewer_Refresh(long a_hMsgViewer) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_Refresh(a_hMsgViewer));
  }

  /**
   * The focus data struct goes across both as its native pointer and as the proxy object, the SWIG
   * pattern that keeps the proxy reachable while native code uses its memory.
   */
  public synchronized static MSRETURN emHTMLViewer_GetFocusData(long a_hMsgViewer, int a_nBufferSize, MSGVIEWER_FOCUSDATA a_pFocusData) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetFocusData(a_hMsgViewer, a_nBufferSize, MSGVIEWER_FOCUSDATA.getCPtr(a_pFocusData), a_pFocusData));
  }

  /**
   * Returns a plain int. It can be used to choose a_nBufferSize for emHTMLViewer_GetFocusData.
   */
  public synchronized static int emHTMLViewer_GetFocusDataLength(long a_hMsgViewer) {
    return emailPolarisJNI.emHTMLViewer_GetFocusDataLength(a_hMsgViewer);
  }

  /**
   * Takes no viewer handle, unlike the other emHTMLViewer_ calls. The config key goes across as
   * its swig integer.
   */
  public synchronized static MSRETURN emHTMLViewer_SetConfig(EMSG_HTML_VIEWER_CONFIG a_eConfig, int a_nValueData) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_SetConfig(a_eConfig.swigValue(), a_nValueData));
  }

  /**
   * Also handle-free. The value and a buffer size come back through native long and int pointers.
   */
  public synchronized static MSRETURN emHTMLViewer_GetConfig(EMSG_HTML_VIEWER_CONFIG a_eConfig, SWIGTYPE_p_long a_pnValueData, SWIGTYPE_p_int a_pnBufferSize) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLViewer_GetConfig(a_eConfig.swigValue(), SWIGTYPE_p_long.getCPtr(a_pnValueData), SWIGTYPE_p_int.getCPtr(a_pnBufferSize)));
  }
  

  /**
   * The box is addressed by an int ID. The load result comes back through the Java long array
   * output.
   */
  public synchronized static MSRETURN emStorage_LoadMessageBox(int a_nMsgBoxID, long[] output) {
    return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMessageBox(a_nMsgBoxID, output));
  }



	/**
	 * Takes only the box ID, the same int used by emStorage_LoadMessageBox.
	 */
	public static synchronized MSRETURN emStorage_UnloadMessageBox(int a_nMsgBoxID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_UnloadMessageBox(a_nMsgBoxID));
	}

	/**
	 * Maps a position in the box to a message ID. emStorage_GetIndex does the reverse, and both
	 * answer through a Java long array.
	 */
	public static synchronized MSRETURN emStorage_GetMessageID(int a_nMsgBoxID, long a_nIndex, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageID(a_nMsgBoxID, a_nIndex, a_pnMsgID));
	}

	/**
	 * Reverse of emStorage_GetMessageID: message ID in, index out through a_pnIndex.
	 */
	public static synchronized MSRETURN emStorage_GetIndex(int a_nMsgBoxID, long a_nMsgID, long[] a_pnIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetIndex(a_nMsgBoxID, a_nMsgID, a_pnIndex));
	}

	/**
	 * Fills a_pMsgHeader, passed as native pointer plus proxy, for a message chosen by ID.
	 */
	public static synchronized MSRETURN emStorage_GetMessageHeader(int a_nMsgBoxID, long a_nMsgID, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageHeader(a_nMsgBoxID, a_nMsgID, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * Same header fill as emStorage_GetMessageHeader but chosen by position in the box.
	 */
	public static synchronized MSRETURN emStorage_GetMessageHeaderByIndex(int a_nMsgBoxID, long a_nIndex, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageHeaderByIndex(a_nMsgBoxID, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * Writes the header struct back for a message chosen by ID, using the same pointer-plus-proxy
	 * pair as the getter.
	 */
	public static synchronized MSRETURN emStorage_SetMessageHeader(int a_nMsgBoxID, long a_nMsgID, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetMessageHeader(a_nMsgBoxID, a_nMsgID, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * Loads into the handle supplied as a_hMessage rather than returning a new handle, so the
	 * caller creates that handle first.
	 */
	public static synchronized MSRETURN emStorage_LoadMessage(int a_nMsgBoxID, long a_nMsgID, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMessage(a_nMsgBoxID, a_nMsgID, a_hMessage));
	}

	/**
	 * The message IDs are a native unsigned long array with a separate long count.
	 */
	public static synchronized MSRETURN emStorage_LoadMultiSMSMessage(int a_nMsgBoxID, SWIGTYPE_p_unsigned_long a_pMsgIDArray, long a_nMsgIDArrayCount, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMultiSMSMessage(a_nMsgBoxID, SWIGTYPE_p_unsigned_long.getCPtr(a_pMsgIDArray), a_nMsgIDArrayCount, a_hMessage));
	}

	/**
	 * Same as emStorage_LoadMessage but selects the message by position. The first argument is an
	 * int box value like the other box IDs.
	 */
	public static synchronized MSRETURN emStorage_LoadMessageByIndex(int a_nMsgBoxType, long a_nIndex, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_LoadMessageByIndex(a_nMsgBoxType, a_nIndex, a_hMessage));
	}

	/**
	 * The flag is a short passed unchanged.
	 */
	public static synchronized MSRETURN emStorage_SetSaveLogFlag(short a_bSaveLogFlag) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetSaveLogFlag(a_bSaveLogFlag));
	}

	/**
	 * Saves a message handle into a box. The saved message's ID comes back through a_pnMsgID.
	 */
	public static synchronized MSRETURN emStorage_SaveMessage(int a_nMsgBoxID, long a_hMessage, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SaveMessage(a_nMsgBoxID, a_hMessage, a_pnMsgID));
	}

	/**
	 * Same argument shape as emStorage_SaveMessage, with the resulting ID again in a_pnMsgID.
	 */
	public static synchronized MSRETURN emStorage_SaveAsMessage(int a_nMsgBoxID, long a_hMessage, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SaveAsMessage(a_nMsgBoxID, a_hMessage, a_pnMsgID));
	}

	/**
	 * a_bForce is a short passed unchanged.
	 */
	public static synchronized MSRETURN emStorage_RemoveMessage(int a_nMsgBoxID, long a_nMsgID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveMessage(a_nMsgBoxID, a_nMsgID, a_bForce));
	}

	/**
	 * Same as emStorage_RemoveMessage with a leading account index.
	 */
	public static synchronized MSRETURN emStorage_RemoveMessageAndLog(int a_nAccountIndex, int a_nMsgBoxID, long a_nMsgID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveMessageAndLog(a_nAccountIndex, a_nMsgBoxID, a_nMsgID, a_bForce));
	}

	/**
	 * Acts on every message in the box, with a short force flag.
	 */
	public static synchronized MSRETURN emStorage_RemoveAll(int a_nMsgBoxID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAll(a_nMsgBoxID, a_bForce));
	}

	/**
	 * The callback and user data become native addresses. The class lock is held only while this
	 * call runs, so a callback that arrives after it returns is not covered by that lock.
	 */
	public static synchronized MSRETURN emStorage_RemoveAllAsync(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAllAsync(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Takes only the box ID that was given to emStorage_RemoveAllAsync.
	 */
	public static synchronized MSRETURN emStorage_CancelRemoveAll(int a_nMsgBoxID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_CancelRemoveAll(a_nMsgBoxID));
	}

	/**
	 * The sort type goes across as its swig integer and the direction as a short flag.
	 */
	public static synchronized MSRETURN emStorage_Sort(int a_nMsgBoxID, EMSG_SORTTYPE a_nSortType, short a_bAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_Sort(a_nMsgBoxID, a_nSortType.swigValue(), a_bAscend));
	}

	/**
	 * Mixes two out-parameter styles: the sort type through a native pointer, the direction
	 * through a Java short array. emMessageList_GetSortType uses native pointers for both.
	 */
	public static synchronized MSRETURN emStorage_GetSortType(int a_nMsgBoxID, SWIGTYPE_p_EMSG_SORTTYPE a_npSortType, short[] a_pbAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSortType(a_nMsgBoxID, SWIGTYPE_p_EMSG_SORTTYPE.getCPtr(a_npSortType), a_pbAscend));
	}

	/**
	 * The message ID comes first, then the move type, then source box before destination box.
	 */
	public static synchronized MSRETURN emStorage_MoveTo(long a_nMsgID, EMOVEMENT_TYPE a_eMoveType, int a_nSrcMsgBoxID, int a_nDestMsgBoxID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_MoveTo(a_nMsgID, a_eMoveType.swigValue(), a_nSrcMsgBoxID, a_nDestMsgBoxID));
	}

	/**
	 * Unlike emStorage_MoveTo, this names a destination storage type and returns the copy's new ID
	 * through a_pnMsgID.
	 */
	public static synchronized MSRETURN emStorage_CopyTo(long a_nMsgID, int a_nSrcBoxID, int a_nDestBoxID, EMSG_STORAGE_TYPE a_eDestStorageType, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_CopyTo(a_nMsgID, a_nSrcBoxID, a_nDestBoxID, a_eDestStorageType.swigValue(), a_pnMsgID));
	}

	/**
	 * The message type goes across as its swig integer. The count comes back through a_pnCount.
	 */
	public static synchronized MSRETURN emStorage_GetMessageCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_pnCount));
	}

	/**
	 * Same as emStorage_GetMessageCount with an extra EMSG_STORAGE_TYPE, also converted with
	 * swigValue().
	 */
	public static synchronized MSRETURN emStorage_GetMessageCountEx(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, EMSG_STORAGE_TYPE a_nStorageType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageCountEx(a_nMsgBoxID, a_nMsgType.swigValue(), a_nStorageType.swigValue(), a_pnCount));
	}

	/**
	 * Two long arrays come back: a_pnCount and a_pnPriorityCount for the given short priority.
	 */
	public static synchronized MSRETURN emStorage_GetMessagePriorityCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, short a_nPriority, long[] a_pnCount, long[] a_pnPriorityCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessagePriorityCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_nPriority, a_pnCount, a_pnPriorityCount));
	}

	/**
	 * Same shape as emStorage_GetUnreadMessageCount.
	 */
	public static synchronized MSRETURN emStorage_GetReadMessageCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetReadMessageCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_pnCount));
	}

	/**
	 * Same shape as emStorage_GetReadMessageCount, with the count in a_pnCount.
	 */
	public static synchronized MSRETURN emStorage_GetUnreadMessageCount(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_nMsgType, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUnreadMessageCount(a_nMsgBoxID, a_nMsgType.swigValue(), a_pnCount));
	}

	/**
	 * The email type is a raw long, not an enum. Total and unread counts return through two
	 * separate arrays.
	 */
	public static synchronized MSRETURN emStorage_GetEmailMessageCount(int a_nMsgBoxID, long a_nEmailType, long[] a_pnCount, long[] a_pnUnreadCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetEmailMessageCount(a_nMsgBoxID, a_nEmailType, a_pnCount, a_pnUnreadCount));
	}

	/**
	 * Space used and message count come back through two Java long arrays.
	 */
	public static synchronized MSRETURN emStorage_GetUsedSpace(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_eMessageType, long[] a_pnUsedSpace, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUsedSpace(a_nMsgBoxID, a_eMessageType.swigValue(), a_pnUsedSpace, a_pnCount));
	}

	/**
	 * Same as emStorage_GetUsedSpace with an extra storage type enum.
	 */
	public static synchronized MSRETURN emStorage_GetUsedSpaceEx(int a_nMsgBoxID, EMSG_MESSAGE_TYPE a_eMessageType, EMSG_STORAGE_TYPE a_nStorageType, long[] a_pnUsedSpace, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUsedSpaceEx(a_nMsgBoxID, a_eMessageType.swigValue(), a_nStorageType.swigValue(), a_pnUsedSpace, a_pnCount));
	}

	/**
	 * The folder struct goes across as pointer plus proxy, so any fields native code writes land
	 * in the caller's FOLDER_INFO.
	 */
	public static synchronized MSRETURN emStorage_CreateFolder(FOLDER_INFO a_pFolderInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_CreateFolder(FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo));
	}

	/**
	 * Takes no folder or box ID. The count comes back through a_pnCount.
	 */
	public static synchronized MSRETURN emStorage_GetFolderCount(long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderCount(a_pnCount));
	}

	/**
	 * Fills the caller's FOLDER_INFO for one folder ID.
	 */
	public static synchronized MSRETURN emStorage_GetFolderInfo(int a_nFolderID, FOLDER_INFO a_pFolderInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderInfo(a_nFolderID, FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo));
	}

	/**
	 * Writes the caller's FOLDER_INFO back for one folder ID, the same pair the getter uses.
	 */
	public static synchronized MSRETURN emStorage_SetFolderInfo(int a_nFolderID, FOLDER_INFO a_pFolderInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderInfo(a_nFolderID, FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo));
	}

	/**
	 * a_bForce is a short passed unchanged.
	 */
	public static synchronized MSRETURN emStorage_DeleteFolder(int a_nFolderID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_DeleteFolder(a_nFolderID, a_bForce));
	}

	/**
	 * Takes no folder ID, only the short force flag.
	 */
	public static synchronized MSRETURN emStorage_DeleteAllFolders(short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_DeleteAllFolders(a_bForce));
	}

	/**
	 * The new name is a Java String passed as given.
	 */
	public static synchronized MSRETURN emStorage_SetFolderName(int a_nFolderID, String a_szDestName) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderName(a_nFolderID, a_szDestName));
	}

	/**
	 * Folder-level protection. emMessage_SetProtection is the per-message counterpart.
	 */
	public static synchronized MSRETURN emStorage_SetFolderProtection(int a_nFolderID, short a_bProtect) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderProtection(a_nFolderID, a_bProtect));
	}

	/**
	 * Protection comes back through a Java short array.
	 */
	public static synchronized MSRETURN emStorage_GetFolderProtection(int a_nFolderID, short[] a_pbProtect) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderProtection(a_nFolderID, a_pbProtect));
	}

	/**
	 * The count comes back through a native unsigned int pointer.
	 */
	public static synchronized MSRETURN emStorage_GetSMSSIMSegmentCount(int a_nMsgBoxID, SWIGTYPE_p_unsigned_int a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSMSSIMSegmentCount(a_nMsgBoxID, SWIGTYPE_p_unsigned_int.getCPtr(a_pnCount)));
	}

	/**
	 * The filters are plain shorts and a long rather than enums, so no swigValue conversion or
	 * null check applies to them.
	 */
	public static synchronized MSRETURN emStorage_GetMessageCountByType(int a_nMsgBoxID, short a_nMsgType, long a_nTypePerMsg, short a_nStorageType, short a_nBearerType, long[] a_pnCount, long[] a_pnUnreadCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageCountByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_pnCount, a_pnUnreadCount));
	}

	/**
	 * Same plain-short filters as emStorage_GetMessageCountByType, with the force flag last.
	 */
	public static synchronized MSRETURN emStorage_RemoveAllByType(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nBearerType, short a_nMsgStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAllByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_nMsgStatusForce));
	}

	/**
	 * Async form of emStorage_RemoveAllByType. The lock covers only this call, not later
	 * callbacks.
	 */
	public static synchronized MSRETURN emStorage_RemoveAllAsyncByType(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nBearerType, short a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_RemoveAllAsyncByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Same filter arguments as the other ByType calls, returning space and count through two long
	 * arrays.
	 */
	public static synchronized MSRETURN emStorage_GetUsedSpaceByType(int a_nMsgBoxID, short a_nMsgType, short a_nTypePerMsg, short a_nStorageType, short a_nBearerType, long[] a_pnUsedSpace, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetUsedSpaceByType(a_nMsgBoxID, a_nMsgType, a_nTypePerMsg, a_nStorageType, a_nBearerType, a_pnUsedSpace, a_pnCount));
	}

	/**
	 * Storage and bearer type are shorts. The count returns through a native unsigned int pointer.
	 */
	public static synchronized MSRETURN emStorage_GetSMSCardSegmentCount(int a_nMsgBoxID, short a_nStorageType, short a_nBearerType, SWIGTYPE_p_unsigned_int a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSMSCardSegmentCount(a_nMsgBoxID, a_nStorageType, a_nBearerType, SWIGTYPE_p_unsigned_int.getCPtr(a_pnCount)));
	}

	/**
	 * Sets the date by box and message ID, unlike emMessage_SetDate, which needs a loaded handle.
	 */
	public static synchronized MSRETURN emStorage_SetDate(int a_nBoxID, long a_nMsgID, long a_nValue) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetDate(a_nBoxID, a_nMsgID, a_nValue));
	}

	/**
	 * a_hSearchedList is a handle that the caller provides. The number of matches returns through
	 * a native unsigned int pointer.
	 */
	public static synchronized MSRETURN emStorage_GetSearchedList(int a_nMsgBoxID, short a_nSearchDetail, String a_szKeyword, short a_bIsPartialMatch, long a_hSearchedList, SWIGTYPE_p_unsigned_int a_nSearchedItemCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetSearchedList(a_nMsgBoxID, a_nSearchDetail, a_szKeyword, a_bIsPartialMatch, a_hSearchedList, SWIGTYPE_p_unsigned_int.getCPtr(a_nSearchedItemCount)));
	}

	/**
	 * Takes only a box ID and fills the header struct.
	 */
	public static synchronized MSRETURN emStorage_GetVoiceMailMessageHeader(int a_nMsgBoxID, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetVoiceMailMessageHeader(a_nMsgBoxID, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * The listing condition and the header are both SWIG structs passed as pointer plus proxy. The
	 * sort type becomes its swig integer.
	 */
	public static synchronized MSRETURN emStorage_GetLastMessageHeaderByOption(int a_nMsgBoxID, MSLISTUP_CONDITION a_pListUpCondition, EMSG_SORTTYPE a_nSortType, short a_bAscend, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetLastMessageHeaderByOption(a_nMsgBoxID, MSLISTUP_CONDITION.getCPtr(a_pListUpCondition), a_pListUpCondition, a_nSortType.swigValue(), a_bAscend, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * The callback struct goes as pointer plus proxy. The class lock is held only for the
	 * registration, not for later callbacks.
	 */
	public static synchronized MSRETURN emStorage_SetCallback(MSGSTORAGE_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetCallback(MSGSTORAGE_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * The time is a raw long, read back by emStorage_GetFolderDate.
	 */
	public static synchronized MSRETURN emStorage_SetFolderDate(int a_nFolderID, long a_nTime) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_SetFolderDate(a_nFolderID, a_nTime));
	}

	/**
	 * The time comes back through a Java long array.
	 */
	public static synchronized MSRETURN emStorage_GetFolderDate(int a_nFolderID, long[] a_pnTime) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetFolderDate(a_nFolderID, a_pnTime));
	}

	/**
	 * Returns a list handle with no zero check. emStorage_GetMessageList takes it as
	 * a_hMessageList, and emMessageList_Destroy takes it at the end.
	 */
	public static synchronized long emMessageList_Create() {
		return emailPolarisJNI.emMessageList_Create();
	}

	/**
	 * Combines a box ID and a listing condition, passed as pointer plus proxy, with the list
	 * handle. The count returns through a_pnCount.
	 */
	public static synchronized MSRETURN emStorage_GetMessageList(int a_nMsgBoxID, MSLISTUP_CONDITION a_pListUpCondition, long a_hMessageList, long[] a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetMessageList(a_nMsgBoxID, MSLISTUP_CONDITION.getCPtr(a_pListUpCondition), a_pListUpCondition, a_hMessageList, a_pnCount));
	}

	/**
	 * Takes the handle from emMessageList_Create. Nothing here stops it from being reused
	 * afterwards.
	 */
	public static synchronized MSRETURN emMessageList_Destroy(long a_hMessageList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_Destroy(a_hMessageList));
	}

	/**
	 * Maps a list position to a message ID through a Java long array.
	 */
	public static synchronized MSRETURN emMessageList_GetMessageID(long a_hMessageList, long a_nIndex, long[] a_pnMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetMessageID(a_hMessageList, a_nIndex, a_pnMsgID));
	}

	/**
	 * Returns the index as a plain int rather than a status.
	 */
	public static synchronized int emMessageList_GetIndex(long a_hMessageList, long a_nMsgID) {
		return emailPolarisJNI.emMessageList_GetIndex(a_hMessageList, a_nMsgID);
	}

	/**
	 * Fills a header struct for the list entry at a_nIndex.
	 */
	public static synchronized MSRETURN emMessageList_GetMessageHeaderByIndex(long a_hMessageList, long a_nIndex, MSMSG_HEADER a_pMsgHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetMessageHeaderByIndex(a_hMessageList, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	/**
	 * Loads the list entry at a_nIndex into an existing message handle.
	 */
	public static synchronized MSRETURN emMessageList_LoadMessageByIndex(long a_hMessageList, long a_nIndex, long a_hMessage) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_LoadMessageByIndex(a_hMessageList, a_nIndex, a_hMessage));
	}


/**
 * Static wrappers that forward message list, conversation list, storage and network
 * calls to the native layer and convert the results to MSRETURN and related enum values.
 */


	public static synchronized MSRETURN emMessageList_GetMessageCount(long a_hMessageList, SWIGTYPE_p_unsigned_int a_pnMessageCount, long[] a_nOutput) {
		// The count is offered through both a native unsigned int pointer and a Java long array,
		// and both are passed on unchanged.
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetMessageCount(a_hMessageList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnMessageCount), a_nOutput));
	}

	/**
	 * The status force flag is a short.
	 */
	public static synchronized MSRETURN emMessageList_RemoveAll(long a_hMessageList, short a_nMsgStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_RemoveAll(a_hMessageList, a_nMsgStatusForce));
	}

	/**
	 * Async form for a list handle. The class lock covers only this call.
	 */
	public static synchronized MSRETURN emMessageList_RemoveAllAsync(long a_hMessageList, short a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_RemoveAllAsync(a_hMessageList, a_nMsgStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Takes only the list handle given to emMessageList_RemoveAllAsync.
	 */
	public static synchronized MSRETURN emMessageList_CancelRemoveAll(long a_hMessageList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_CancelRemoveAll(a_hMessageList));
	}

	/**
	 * The result is written into a second list handle, a_hSearchedList, with the count through a
	 * native pointer.
	 */
	public static synchronized MSRETURN emMessageList_GetSearchedList(long a_hMessageList, short a_nSearchDetail, String a_szKeyword, short a_bIsPartialMatch, long a_hSearchedList, SWIGTYPE_p_unsigned_int a_pnSearchedItemCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetSearchedList(a_hMessageList, a_nSearchDetail, a_szKeyword, a_bIsPartialMatch, a_hSearchedList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnSearchedItemCount)));
	}

	/**
	 * Sorts the list in place by handle. The sort type becomes its swig integer.
	 */
	public static synchronized MSRETURN emMessageList_Sort(long a_hMessageList, EMSG_SORTTYPE a_nSortType, short a_bAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_Sort(a_hMessageList, a_nSortType.swigValue(), a_bAscend));
	}

	/**
	 * Both the sort type and the direction come back through native pointers.
	 */
	public static synchronized MSRETURN emMessageList_GetSortType(long a_hMessageList, SWIGTYPE_p_EMSG_SORTTYPE a_pnSortType, SWIGTYPE_p_unsigned_char a_pbAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetSortType(a_hMessageList, SWIGTYPE_p_EMSG_SORTTYPE.getCPtr(a_pnSortType), SWIGTYPE_p_unsigned_char.getCPtr(a_pbAscend)));
	}

	/**
	 * Narrows one list into another handle using a listing condition passed as pointer plus proxy.
	 */
	public static synchronized MSRETURN emMessageList_GetConditionedList(long a_hMessageList, MSLISTUP_CONDITION a_pListUpCondition, long a_hConditionedList, SWIGTYPE_p_unsigned_int a_pnConditionedMsgCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageList_GetConditionedList(a_hMessageList, MSLISTUP_CONDITION.getCPtr(a_pListUpCondition), a_pListUpCondition, a_hConditionedList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnConditionedMsgCount)));
	}


	/**
	 * Returns a conversation list handle with no zero check. The other emConversationList_ calls
	 * take it.
	 */
	public static synchronized long emConversationList_Create() {
		return emailPolarisJNI.emConversationList_Create();
	}

	/**
	 * Takes the handle from emConversationList_Create.
	 */
	public static synchronized MSRETURN emConversationList_Destory(long a_hConversationList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Destory(a_hConversationList));
	}

	/**
	 * The type comes back through a native pointer, not as an enum return value.
	 */
	public static synchronized MSRETURN emConversationList_GetConversationType(long a_hConversationList, SWIGTYPE_p_ECONVERSATIONLIST_TYPE a_pnType) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetConversationType(a_hConversationList, SWIGTYPE_p_ECONVERSATIONLIST_TYPE.getCPtr(a_pnType)));
	}

	/**
	 * The count comes back through a native unsigned int pointer.
	 */
	public static synchronized MSRETURN emConversationList_GetCount(long a_hConversationList, SWIGTYPE_p_unsigned_int a_pnCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetCount(a_hConversationList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnCount)));
	}

	/**
	 * The status force flag is a short passed unchanged.
	 */
	public static synchronized MSRETURN emConversationList_RemoveAll(long a_hConversationList, short a_nStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveAll(a_hConversationList, a_nStatusForce));
	}

	/**
	 * Async form. The lock is held only while the call is issued.
	 */
	public static synchronized MSRETURN emConversationList_RemoveAllAsync(long a_hConversationList, short a_nStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveAllAsync(a_hConversationList, a_nStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Takes only the conversation list handle.
	 */
	public static synchronized MSRETURN emConversationList_CancelRemoveAll(long a_hConversationList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_CancelRemoveAll(a_hConversationList));
	}


	/**
	 * Same sort shape as emMessageList_Sort, applied to a conversation list.
	 */
	public static synchronized MSRETURN emConversationList_Sort(long a_hConversationList, EMSG_SORTTYPE a_nSortType, short a_bAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Sort(a_hConversationList, a_nSortType.swigValue(), a_bAscend));
	}

	/**
	 * Same native-pointer outputs as emMessageList_GetSortType.
	 */
	public static synchronized MSRETURN emConversationList_GetSortType(long a_hConversationList, SWIGTYPE_p_EMSG_SORTTYPE a_pnSortType, SWIGTYPE_p_unsigned_char a_pbAscend) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetSortType(a_hConversationList, SWIGTYPE_p_EMSG_SORTTYPE.getCPtr(a_pnSortType), SWIGTYPE_p_unsigned_char.getCPtr(a_pbAscend)));
	}

	/**
	 * The search criteria are a raw short, not an enum. Matches go into a_hSearchedList.
	 */
	public static synchronized MSRETURN emConversationList_Search(long a_hConversationList, short a_nSearchCriteria, String a_szKeyword, short a_bIsPartialMatch, long a_hSearchedList, SWIGTYPE_p_unsigned_int a_nSearchedItemCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Search(a_hConversationList, a_nSearchCriteria, a_szKeyword, a_bIsPartialMatch, a_hSearchedList, SWIGTYPE_p_unsigned_int.getCPtr(a_nSearchedItemCount)));
	}

	/**
	 * The int index selects a conversation, and its messages go into the message list handle
	 * given.
	 */
	public static synchronized MSRETURN emConversationList_GetMessageList(long a_hConversationList, int a_nIndex, long a_hMessageList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetMessageList(a_hConversationList, a_nIndex, a_hMessageList));
	}

	/**
	 * Fills a conversation header struct passed as pointer plus proxy.
	 */
	public static synchronized MSRETURN emConversationList_GetHeaderByIndex(long a_hConversationList, int a_nIndex, MSCONVERSATIONLIST_HEADER a_pConversataionListHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetHeaderByIndex(a_hConversationList, a_nIndex, MSCONVERSATIONLIST_HEADER.getCPtr(a_pConversataionListHeader), a_pConversataionListHeader));
	}

	/**
	 * a_pnBoxList is a native int array holding a_nBoxCount box IDs. The conversation type becomes
	 * its swig integer.
	 */
	public static synchronized MSRETURN emStorage_GetConversation(SWIGTYPE_p_int a_pnBoxList, int a_nBoxCount, ECONVERSATIONLIST_TYPE a_eType, String a_szKeyword, long a_hConversationList) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetConversation(SWIGTYPE_p_int.getCPtr(a_pnBoxList), a_nBoxCount, a_eType.swigValue(), a_szKeyword, a_hConversationList));
	}

	/**
	 * Same box list and count as emStorage_GetConversation. The number of entries returns through
	 * a native pointer.
	 */
	public static synchronized MSRETURN emStorage_GetConversationList(SWIGTYPE_p_int a_pnBoxList, int a_nBoxCount, ECONVERSATIONLIST_TYPE a_eType, long a_hConversationList, SWIGTYPE_p_unsigned_int a_pnListCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetConversationList(SWIGTYPE_p_int.getCPtr(a_pnBoxList), a_nBoxCount, a_eType.swigValue(), a_hConversationList, SWIGTYPE_p_unsigned_int.getCPtr(a_pnListCount)));
	}

	/**
	 * Looks up a header by keyword rather than by index.
	 */
	public static synchronized MSRETURN emConversationList_GetHeaderByKeyword(long a_hConversationList, String a_szKeyword, MSCONVERSATIONLIST_HEADER a_pConversationListHeader) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetHeaderByKeyword(a_hConversationList, a_szKeyword, MSCONVERSATIONLIST_HEADER.getCPtr(a_pConversationListHeader), a_pConversationListHeader));
	}

	/**
	 * The index comes back through a native int pointer.
	 */
	public static synchronized MSRETURN emConversationList_GetIndexByKeyword(long a_hConversationList, String a_szKeyword, SWIGTYPE_p_int a_pnIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetIndexByKeyword(a_hConversationList, a_szKeyword, SWIGTYPE_p_int.getCPtr(a_pnIndex)));
	}

	/**
	 * The buffer length is passed separately from the String argument.
	 */
	public static synchronized MSRETURN emConversationList_GetKeyword(long a_hConversationList, int a_nIndex, int a_nBufferLength, String a_pKeywordBuffer) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetKeyword(a_hConversationList, a_nIndex, a_nBufferLength, a_pKeywordBuffer));
	}

	/**
	 * The length comes back through a native int pointer.
	 */
	public static synchronized MSRETURN emConversationList_GetKeywordLength(long a_hConversationList, int a_nIndex, SWIGTYPE_p_int a_pnLength) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_GetKeywordLength(a_hConversationList, a_nIndex, SWIGTYPE_p_int.getCPtr(a_pnLength)));
	}

	/**
	 * Removes by keyword with a short force flag.
	 */
	public static synchronized MSRETURN emConversationList_Remove(long a_hConversationList, String a_szKeyword, short a_bStatusForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_Remove(a_hConversationList, a_szKeyword, a_bStatusForce));
	}

	/**
	 * Async form of emConversationList_Remove.
	 */
	public static synchronized MSRETURN emConversationList_RemoveAsync(long a_hConversationList, String a_szKeyword, short a_bStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN a_pStorageCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveAsync(a_hConversationList, a_szKeyword, a_bStatusForce, SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN.getCPtr(a_pStorageCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Targets one message ID inside the keyword's thread.
	 */
	public static synchronized MSRETURN emConversationList_RemoveMessageInContactThread(long a_hConversationList, String a_szKeyword, long a_nMsgID, short a_bForce) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_RemoveMessageInContactThread(a_hConversationList, a_szKeyword, a_nMsgID, a_bForce));
	}

	/**
	 * The status is a raw short.
	 */
	public static synchronized MSRETURN emConversationList_SetStatus(long a_hConversationList, String a_szKeyword, short a_nMsgStatus) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emConversationList_SetStatus(a_hConversationList, a_szKeyword, a_nMsgStatus));
	}


	/**
	 * The callback and user data are native addresses. Disconnect takes the same shapes.
	 */
	public static synchronized MSRETURN emNetwork_ConnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN a_PPPCallback, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_ConnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN.getCPtr(a_PPPCallback), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Same callback and user data shapes as emNetwork_ConnectPPP.
	 */
	public static synchronized MSRETURN emNetwork_DisconnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN a_PPPCallback, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_DisconnectPPP(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN.getCPtr(a_PPPCallback), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * The entry point struct goes as pointer plus proxy. The callback and user data are bare
	 * addresses.
	 */
	public static synchronized MSRETURN emNetwork_RegisterNetLinkCB(emNetLinkEntryPoint a_pNetLinkConnInfo, SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN a_pfnNetLinkCB, SWIGTYPE_p_void a_pUserData) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RegisterNetLinkCB(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN.getCPtr(a_pfnNetLinkCB), SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	/**
	 * Takes the same struct type used to register.
	 */
	public static synchronized MSRETURN emNetwork_UnRegisterNetLinkCB(emNetLinkEntryPoint a_pNetLinkConnInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_UnRegisterNetLinkCB(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo));
	}

	/**
	 * The callback struct goes as pointer plus proxy, with the message given as a handle.
	 */
	public static synchronized MSRETURN emNetwork_Send(long a_hMsgHandle, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Send(a_hMsgHandle, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Ex adds an emNetLinkEntryPoint passed as pointer plus proxy, as all Ex network calls here
	 * do.
	 */
	public static synchronized MSRETURN emNetwork_SendEx(long a_hMsgHandle, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendEx(a_hMsgHandle, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Same as emNetwork_Send but picks a stored message by box and message ID.
	 */
	public static synchronized MSRETURN emNetwork_SendByID(int a_nMsgBoxID, long a_nMsgID, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendByID(a_nMsgBoxID, a_nMsgID, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Ex form of emNetwork_SendByID.
	 */
	public static synchronized MSRETURN emNetwork_SendByIDEx(int a_nMsgBoxID, long a_nMsgID, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendByIDEx(a_nMsgBoxID, a_nMsgID, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * The count is an int here, while emStorage_LoadMultiSMSMessage takes its count as a long.
	 */
	public static synchronized MSRETURN emNetwork_SendByIDList(int a_nMsgBoxID, SWIGTYPE_p_unsigned_long a_pMsgIDArray, int a_nMsgIDArrayCount, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendByIDList(a_nMsgBoxID, SWIGTYPE_p_unsigned_long.getCPtr(a_pMsgIDArray), a_nMsgIDArrayCount, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Cancels by message ID alone.
	 */
	public static synchronized MSRETURN emNetwork_Cancel(long a_nMsgID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Cancel(a_nMsgID));
	}

	/**
	 * Cancels by message type. A null enum throws NullPointerException before the native call.
	 */
	public static synchronized MSRETURN emNetwork_CancelByMessageType(EMSG_MESSAGE_TYPE a_eMsgType) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelByMessageType(a_eMsgType.swigValue()));
	}

	/**
	 * Same handle-plus-callback shape as emNetwork_Send.
	 */
	public static synchronized MSRETURN emNetwork_Retrieve(long a_hMsgHandle, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Retrieve(a_hMsgHandle, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Ex form of emNetwork_Retrieve.
	 */
	public static synchronized MSRETURN emNetwork_RetrieveEx(long a_hMsgHandle, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveEx(a_hMsgHandle, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Selects the stored message by box and message ID.
	 */
	public static synchronized MSRETURN emNetwork_RetrieveByID(int a_nMsgBoxID, long a_nMsgID, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveByID(a_nMsgBoxID, a_nMsgID, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * Ex form of emNetwork_RetrieveByID.
	 */
	public static synchronized MSRETURN emNetwork_RetrieveByIDEx(int a_nMsgBoxID, long a_nMsgID, emNetLinkEntryPoint a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK a_pCallback) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveByIDEx(a_nMsgBoxID, a_nMsgID, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	public static synchronized MSRETURN emNetwork_GetCurrentTransactionStatus(EMSG_MESSAGE_TYPE a_eMsgType, long[] a_pnMsgIDs, EMSG_NETWORK_STATUS[] a_eStatus) {
		// Seeded with -1 so that, if native code leaves it untouched, -1 is what gets converted
		// into a_eStatus[0].
		int[] tmpStatus = {-1};
		try {
			return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_GetCurrentTransactionStatus(a_eMsgType.swigValue(), a_pnMsgIDs, tmpStatus));
		} finally {
			// Runs in finally, so a_eStatus[0] is set even if the native call or status mapping
			// throws, and an exception thrown here replaces the result. a_eStatus needs at least
			// one element.
			a_eStatus[0] = EMSG_NETWORK_STATUS.swigToEnum(tmpStatus[0]);
		}
	}

	/**
	 * Returns the status as a raw int, not mapped through EMSG_NETWORK_STATUS as in
	 * emNetwork_GetCurrentTransactionStatus.
	 */
	public static synchronized int emNetwork_GetNetworkStatus(long a_nMsgID, EMSG_MESSAGE_TYPE a_eMsgType) {
		return emailPolarisJNI.emNetwork_GetNetworkStatus(a_nMsgID, a_eMsgType.swigValue());
	}

	/**
	 * The entry point goes as pointer plus proxy. emNetwork_Resume takes the same struct.
	 */
	public static synchronized MSRETURN emNetwork_Pause(emNetLinkEntryPoint a_pNetLinkConnInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Pause(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo));
	}

	/**
	 * Same struct argument as emNetwork_Pause.
	 */
	public static synchronized MSRETURN emNetwork_Resume(emNetLinkEntryPoint a_pNetLinkConnInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_Resume(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo));
	}
	
	/**
	 * The URL is a Java String argument, passed as given.
	 */
	public static synchronized MSRETURN emStorage_GetURL(int a_nMsgBoxID, long a_nMsgID, String a_szURL) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emStorage_GetURL(a_nMsgBoxID, a_nMsgID, a_szURL));
	}



	/**
	 * URL을 통해서 MSGNETWORK_USERCALLBACK 전달
	 * 
	 * @param a_szURL
	 *            : URL
	 * @param a_pCallback
	 *            : 결과 전달을 위한 공통 콜백 Function
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveByURL(String a_szURL,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// The callback struct goes as its native pointer and its proxy, so it stays reachable
		// during the native call.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveByURL(a_szURL,
				MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * 외부 특정 IP Address를 통해서 메시지 단위 동기화를 위해 요청함.
	 * 
	 * @param a_szURL
	 *            : URL string.
	 * @param a_pNetLinkConnInfo
	 *            : NetLink Callback Struct
	 * @param a_pCallback
	 *            : 네트워크 요청 결과 콜백 전달을 위한 공통 콜백 Function
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveByURLEx(
			String a_szURL, emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Same as emNetwork_RetrieveByURL with the entry point struct added as pointer plus proxy.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveByURLEx(
				a_szURL, emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
				a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * a_nAccountIndex의 계정의 a_hMsgHandle의 이메일를 SMTP 송신을 위해 송신 요청함.<br>
	 * 성공적으로 송신이 되면, 주어진 MailListener를 통해 결과가 전달되며 및 수신 이메일함<br>
	 * 으로 copy됨.
	 * 
	 * @param a_nAccountIndex
	 *            : email account index
	 * @param a_hMsgHandle
	 *            : handle of message
	 * @param listener
	 *            : callback listener object (MailListener)
	 * @return
	 * 
	 */
	public static synchronized MSRETURN emNetwork_SendEmail(
			long a_nAccountIndex, long a_hMsgHandle, MailListener listener) {
		// listener goes to native code as a Java object, not through getCPtr, unlike the
		// MSGNETWORK_USERCALLBACK arguments of the Ex variants.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendEmail(
				a_nAccountIndex, a_hMsgHandle, listener));
	}

	/**
	 * a_nAccountIndex의 계정의 a_hMsgHandle의 이메일를 SMTP 송신을 위해 송신 요청함.<br>
	 * 성공적으로 송신이 되면, 주어진 콜백 함수를 통해 전달되며 사용자 임의의 SendMail Folder의<br>
	 * ID를 지정 받을 수 가 있다.
	 * 
	 * @param a_nAccountIndex
	 *            : email account index
	 * @param a_hMsgHandle
	 *            : handle of message
	 * @param a_pNetLinkConnInfo
	 *            : NetLink Callback Struct
	 * @param a_pCallback
	 *            : 네트워크 요청 결과 콜백 전달을 위한 공통 콜백 함수
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_SendEmailEx(
			long a_nAccountIndex, long a_hMsgHandle,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Ex form: the entry point and callback struct each go as pointer plus proxy in place of a
		// MailListener.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendEmailEx(
				a_nAccountIndex, a_hMsgHandle,
				emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
				a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * a_nAccountIndex의 계정의 a_nMsgBoxID의 함의 a_nMsgID의 이메일를 SMTP 송신을 위해 송신<br>
	 * 요청함. 성공적으로 송신이 되면, 주어진 MailListener를 통해 결과가 전달되며, 사용자 임의의<br>
	 * SendMail Folder의 ID를 지정 받을 수 가 있다.
	 * 
	 * @param a_nAccountIndex
	 *            : email account index
	 * @param a_nMsgBoxID
	 *            : messagebox id
	 * @param a_nMsgID
	 *            : message id
	 * @param listener
	 *            : callback listener object (MailListener)
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_SendEmailByID(
			long a_nAccountIndex, int a_nMsgBoxID, long a_nMsgID,
			MailListener listener) {
		// Picks the stored message by box and message ID, with the MailListener passed as an
		// object.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SendEmailByID(
				a_nAccountIndex, a_nMsgBoxID, a_nMsgID, listener));
	}

	/**
	 * a_nAccountIndex의 계정의 a_nMsgBoxID의 함의 a_nMsgID의 이메일를 SMTP 송신을 위해 송신<br>
	 * 요청함. 성공적으로 송신이 되면, 주어진 a_pCallback를 통해 결과가 전달되며 사용자 임의의<br>
	 * SendMail Folder의 ID를 지정 받을 수 가 있다.
	 * 
	 * @param a_nAccountIndex
	 *            : email account index
	 * @param a_nMsgBoxID
	 *            : messagebox id
	 * @param a_nMsgID
	 *            : message id
	 * @param a_pNetLinkConnInfo
	 *            : NetLink Callback Struct
	 * @param a_pCallback
	 *            : 송신 요청 결과 콜백 전달을 위한 공통 콜백 함수
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_SendEmailByIDEx(
			long a_nAccountIndex, int a_nMsgBoxID, long a_nMsgID,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Ex form of emNetwork_SendEmailByID with entry point and callback struct.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emNetwork_SendEmailByIDEx(
						a_nAccountIndex, a_nMsgBoxID, a_nMsgID,
						emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * a_nAccountIndex의 Account로 부터 메일을 수신하기 위해 POP3, IMAP4 서버에 접속을 시도하기<br>
	 * 위해 내부적으로 thread를 생성하여 동기화 함.<br>
	 * 성공적으로 수신이 되면, 주어진 MailListener를 통해 결과가 전달됨.
	 * 
	 * <br>
	 * <b>
	 * 일부 특수한 메일 서버 (POP3) 같은 경우, 큰 메일을 가져오는 경우
	 * 메일의 HEADER를 성공적으로 가져오더라도, 너무 큰 사이즈의 메일일 경우
	 * disk full로 인한 write에 실패하여 진행 중이던 Retrieve 작업이 멈추게 됨.</b>
	 * <br>
	 * 
	 * @param a_nAccountIndex
	 *            : Account Index
	 * @param a_nRetrieveType
	 *            : 메시지 수신 타입 (MSG_RETRIEVE_ALL, MSG_RETRIEVE_ONE, EES_RETRIEVE_ENVELOPE_ONLY, EES_RETRIEVE_NEW)
	 * @param a_bRetrieveAttachments
	 *            : 첨부 파일 수신 여부 (accountdb.izAutoDownloadMaxMsgSize 크기 이상인 파일만 수신)
	 * @param listener
	 *            : callback listener object (MailListener)
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveEmails(
			long a_nAccountIndex, EEMAIL_RETRIEVE_TYPE a_nRetrieveType,
			short a_bRetrieveAttachments,
			MailListener listener) {
		// The retrieve type becomes its swig integer, so a null a_nRetrieveType throws
		// NullPointerException before native code runs. The attachment flag is a short.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveEmails(
				a_nAccountIndex, a_nRetrieveType.swigValue(),
				a_bRetrieveAttachments, listener));
	}

	/**
	 * a_nAccountIndex의 Account로 부터 메일을 수신하기 위해 POP3, IMAP4 서버에 접속을 시도하기<br>
	 * 위해 내부적으로 thread를 생성하여 동기화 함.<br>
	 * 성공적으로 수신이 되면, 주어진 콜백 함수를 통해 결과 값이 전달됨.
	 * 
	 * @param a_nAccountIndex
	 *            : Account Index
	 * @param a_nRetrieveType
	 *            : 메시지 수신 타입 (MSG_RETRIEVE_ALL, MSG_RETRIEVE_ONE, EES_RETRIEVE_ENVELOPE_ONLY, EES_RETRIEVE_NEW)
	 * @param a_bRetrieveAttachments
	 *            : 첨부 파일 수신 여부 (accountdb.izAutoDownloadMaxMsgSize 크기 이상인 파일만 수신)
	 * @param a_pNetLinkConnInfo
	 *            : NetLink Callback Struct
	 * @param a_pCallback
	 *            : 메일 수신 결과를 콜백 함수를 통해 전달
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveEmailsEx(
			long a_nAccountIndex, EEMAIL_RETRIEVE_TYPE a_nRetrieveType,
			short a_bRetrieveAttachments,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Same conversions as emNetwork_RetrieveEmails, with entry point and callback struct in
		// place of the listener.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_RetrieveEmailsEx(
				a_nAccountIndex, a_nRetrieveType.swigValue(),
				a_bRetrieveAttachments,
				emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
				a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * a_nAccountIndex의 Account로 부터 수신중인 네트워크 요청을 중단함.
	 * 
	 * @param a_nAccountIndex
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_CancelRetrieveEmails(
			long a_nAccountIndex) {
		// Takes only the account index that was given to the retrieve call.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_CancelRetrieveEmails(a_nAccountIndex));
	}


	/**
	 * 하나의 이메일에 대한 첨부파일 부분을 지정하여 수신을 시도하기
	 * 위해 내부적으로 thread를 생성하여 동기화 함.<br>
	 * 성공적으로 수신이 되면, 주어진 MailListener를 통해 결과 값이 전달됨.
	 * 
	 * <br>
	 * <b>
	 * 일부 특수한 메일 서버 (POP3) 같은 경우, 큰 메일을 가져오는 경우
	 * 메일의 HEADER를 성공적으로 가져오더라도, 너무 큰 사이즈의 메일일 경우
	 * disk full로 인한 write에 실패하여 진행 중이던 Retrieve 작업이 멈추게 됨.</b>
	 * <br>
	 * 
	 * @param a_nMsgBoxID
	 *            : Message Box ID
	 * @param a_nMsgID
	 *            : Message uId
	 * @param a_nAttachmentIndexes
	 *            : Attachment index
	 * @param a_nAttachmentCount
	 *            : Attachment count
	 * @param listener
	 *            : MailListener 객체
	 * @return
	 * 
	 */
	public static synchronized MSRETURN emNetwork_RetrieveEmailAttachment(
			int a_nMsgBoxID, long a_nMsgID, long[] a_nAttachmentIndexes,
			long a_nAttachmentCount, MailListener listener) {
		// a_nAttachmentIndexes is a Java long array here but a native unsigned int pointer in the
		// Ex variant. a_nAttachmentCount is passed apart from the array length.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_RetrieveEmailAttachment(a_nMsgBoxID, a_nMsgID,
						a_nAttachmentIndexes, a_nAttachmentCount, listener));
	}

	/**
	 * 하나의 이메일에 대한 첨부파일 부분을 지정하여 수신을 시도하기
	 * 위해 내부적으로 thread를 생성하여 동기화 함.<br>
	 * 성공적으로 수신이 되면, 주어진 콜백 함수를 통해 결과 값이 전달됨.
	 * 
	 * @param a_nMsgBoxID
	 *            : Message Box ID
	 * @param a_nMsgID
	 *            : Message uId
	 * @param a_nAttachmentIndexes
	 *            : Attachment index
	 * @param a_nAttachmentCount
	 *            : Attachment count
	 * @param a_pNetLinkConnInfo
	 *            : NetLink Callback Struct
	 * @param a_pCallback
	 *            : 메일 수신 결과를 콜백 함수를 통해 전달
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveEmailAttachmentEx(
			int a_nMsgBoxID, long a_nMsgID,
			SWIGTYPE_p_unsigned_int a_nAttachmentIndexes,
			long a_nAttachmentCount,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Indexes come from a native unsigned int pointer, not a Java array, so they must already
		// sit in native memory.
		return MSRETURN
				.swigToEnum(emailPolarisJNI
						.emNetwork_RetrieveEmailAttachmentEx(a_nMsgBoxID,
								a_nMsgID, SWIGTYPE_p_unsigned_int
										.getCPtr(a_nAttachmentIndexes),
								a_nAttachmentCount,
								emNetLinkEntryPoint
										.getCPtr(a_pNetLinkConnInfo),
								a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback),
								a_pCallback));
	}

	/**
	 * a_nMsgBoxID 의 a_nMsgID 의 이메일에 수신 중인 첨부 파일 수신 요청을 중단함.
	 * 
	 * @param a_nMsgBoxID
	 * @param a_nMsgID
	 * @param a_nAttachmentIndexes
	 * @param a_nAttachmentCount
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_CancelRetrieveEmailAttachment(
			int a_nMsgBoxID, long a_nMsgID, long[] a_nAttachmentIndexes,
			long a_nAttachmentCount) {
		// Takes the same box, message, index array and count as emNetwork_RetrieveEmailAttachment.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_CancelRetrieveEmailAttachment(a_nMsgBoxID, a_nMsgID,
						a_nAttachmentIndexes, a_nAttachmentCount));
	}

	/**
	 * <b>[전체 폴더 공통 사용]</b><br>
	 * 선택한 메일에 대해 Disk에 있는 실제 파일 데이타와 Database를 동기화<br>
	 * 요청한 메일이 EEMAIL_MSG_REF_TYPE_ON_SERVER 인 경우에는 서버에 있는 데이터를 가져옴. <br>
	 * a_bRetrieveAttahments 에 따라 첨부 파일 수신 여부 결정
	 * (accountdb.izAutoDownloadMaxMsgSize 크기 이상인 파일만 수신)
	 *<br>
	 * 성공적으로 수신이 되면, 주어진 MailListener를 통해 결과 값이 전달.
	 * 
	 * @param a_nMsgBoxID
	 *            : messagebox ID
	 * @param a_pSelectedMsgIDs
	 *            : messagebox id list
	 * @param a_nSelectedMsgCount
	 *            : count of list
	 * @param a_bRetrieveAttahments
	 *            : 첨부 파일 수신 여부 (AutoDownloadMaxMsgSize 크기 이상인 파일만 수신)
	 * @param listener
	 *            : MailListener object 		
	 *            
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveSelectedEmails(
			int a_nMsgBoxID, long[] a_pSelectedMsgIDs,
			long a_nSelectedMsgCount, short a_bRetrieveAttahments,
			MailListener listener) {
		// Message IDs are a Java long array with a separate count.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_RetrieveSelectedEmails(a_nMsgBoxID,
						a_pSelectedMsgIDs, a_nSelectedMsgCount,
						a_bRetrieveAttahments, listener));
	}

	/**
	 * 선택한 메일에 대해 수신 작업을 시도한 MSRETURN 값을 콜백 함수를 통해 그 결과 값을 전달.
	 * 
	 * @param a_nMsgBoxID
	 *            : messagebox ID
	 * @param a_pSelectedMsgIDs
	 *            : messagebox id list
	 * @param a_nSelectedMsgCount
	 *            : count of list
	 * @param a_bRetrieveAttahments
	 *            : 첨부 파일 수신 여부 (AutoDownloadMaxMsgSize 크기 이상인 파일만 수신)
	 * @param a_pNetLinkConnInfo
	 *            : NetLink Callback Struct
	 * @param a_pCallback
	 *            : 메일 수신 결과를 콜백 함수를 통해 전달
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_RetrieveSelectedEmailsEx(
			int a_nMsgBoxID,
			SWIGTYPE_p_unsigned_long a_pSelectedMsgIDs,
			long a_nSelectedMsgCount, short a_bRetrieveAttahments,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Here the IDs are a native unsigned long pointer instead of a Java long array.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_RetrieveSelectedEmailsEx(a_nMsgBoxID,
						SWIGTYPE_p_unsigned_long.getCPtr(a_pSelectedMsgIDs),
						a_nSelectedMsgCount, a_bRetrieveAttahments,
						emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}

	/**
	 * 선택한 메일에 대해 요청한 수신 작업을 취소함.
	 * 
	 * @param a_nMsgBoxID
	 * @param a_pSelectedMsgIDs
	 * @param a_nSelectedMsgCount
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_CancelRetrieveSelectedEmails(
			int a_nMsgBoxID, long[] a_pSelectedMsgIDs, long a_nSelectedMsgCount) {
		// Takes the same box, ID array and count as emNetwork_RetrieveSelectedEmails.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_CancelRetrieveSelectedEmails(a_nMsgBoxID,
						a_pSelectedMsgIDs, a_nSelectedMsgCount));
	}

	/**
	 * 서버에 보관된 메일을 포함하여 다른 클라이언트에서 받아간 메일에 대해서 서버에서 Mark Delete 하거나 다른
	 * 클라이언트와 싱크하기 위해서는 a_bDuringNextTime 값을 MS_TRUE로 설정 얻거나 보낸 메일함의 메일에 대해만
	 * 삭제 요청은 보낸 메일만 삭제하기 위해서는 a_bDuringNextTime 값을 MS_FALSE로 설정 콜백이 성공이면,
	 * POP 메일함에서 EEMAIL_MSG_STATUS_DELETE_MARK로 바꿈. (emEmessagelbox_SetMessageStatus 동일)
	 * 
	 * @param a_nAccountIndex
	 * @param a_pSelectedMsgIDs
	 * @param a_nSelectedMsgCount
	 * @param a_bDuringNextTime
	 *            - Server단에서 이후 메일 수신 시 삭제 할 것인지
	 * @param a_pCallback
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_DeleteEmails(
			long a_nAccountIndex, SWIGTYPE_p_unsigned_long a_pSelectedMsgIDs,
			long a_nSelectedMsgCount, short a_bDuringNextTime,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// The IDs are a native unsigned long pointer with a separate count. The flag is a short.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_DeleteEmails(a_nAccountIndex,
						SWIGTYPE_p_unsigned_long.getCPtr(a_pSelectedMsgIDs),
						a_nSelectedMsgCount, a_bDuringNextTime,
						MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}
	
	/**
	 * the same with emNetwork_DeleteEmails() except that this API uses
	 * emNetLinkEntryPoint given from user.
	 * 
	 * @param a_nAccountIndex
	 * @param a_pSelectedMsgIDs
	 * @param a_nSelectedMsgCount
	 * @param a_bDuringNextTime
	 *            - Server단에서 이후 메일 수신 시 삭제 할 것인지
	 * @param a_pNetLinkConnInfo
	 * @param a_pCallback
	 *            - a_pCallback의 userData는 빠졌음 주의
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_DeleteEmailsEx(
			long a_nAccountIndex, SWIGTYPE_p_unsigned_long a_pSelectedMsgIDs,
			long a_nSelectedMsgCount, short a_bDuringNextTime,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback) {
		// Ex form with the entry point struct inserted before the callback struct.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emNetwork_DeleteEmailsEx(
						a_nAccountIndex,
						SWIGTYPE_p_unsigned_long.getCPtr(a_pSelectedMsgIDs),
						a_nSelectedMsgCount,
						a_bDuringNextTime,
						emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));
	}
	
	/**
	 * Unflag delete marked add in POP folder / unflags delete marked message in POP folder on server (not discarded at once)
	 * 
	 * @param a_nAccountIndex
	 * @param a_pSelectedMsgIDs
	 * @param a_nSelectedMsgCount
	 * @return MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_CancelDeleteEmails(
			long a_nAccountIndex, SWIGTYPE_p_unsigned_long a_pSelectedMsgIDs,
			long a_nSelectedMsgCount) {
		// Same ID pointer and count shape as emNetwork_DeleteEmails, with no callback.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelDeleteEmails(a_nAccountIndex,
						SWIGTYPE_p_unsigned_long.getCPtr(a_pSelectedMsgIDs),
						a_nSelectedMsgCount));
	}

	/**
	 * <b>[POP3/IMAP4 Retrieve 작업이 완료될때마다 호출]</b><br>
	 * MDN을 보냄. a_hMsgHandle 의 이메일의 관해서 hMsgHandle의 MDN MSG_ATTACH_INFO_CONTENT_TYPE
	 * 의 값이365 일 경우에 MDN이 전송되는데 이때 얻어지는 MSG_HEADER_POS_DISPOSITION_NOTIFICATION_TO
	 * (수신 확인 주소)를 수신하는 MDN와 MSG_HEADER_POS_FROM (송신자) 설정함. <br>
	 * <br>
	 * 
	 * @param a_nAccountIndex
	 *            : Account Index id
	 * @param a_hMsgHandle
	 *            : handle of message
	 * @param a_pCallback
	 *            : {@link MSGNETWORK_USERCALLBACK}<br>
	 *            - Read reply Message ID 전달
	 * @param a_pReadReplyMsgID
	 *            : 보내진 Mail의 ID 값
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_SendReadReplyEmail(
			long a_nAccountIndex, long a_hMsgHandle,
			MSGNETWORK_USERCALLBACK a_pCallback,
			SWIGTYPE_p_unsigned_long a_pReadReplyMsgID) {
		// The callback pointer and proxy come before the read-reply ID pointer, which goes last as
		// a bare address.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_SendReadReplyEmail(a_nAccountIndex, a_hMsgHandle, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback),
						a_pCallback, SWIGTYPE_p_unsigned_long
								.getCPtr(a_pReadReplyMsgID)));
	}

	/**
	 * the same with emNetwork_SendReadReplyEmail() except that this API uses
	 * emNetLinkEntryPoint given from user.
	 * 
	 * @param a_nAccountIndex
	 * @param a_hMsgHandle
	 * @param a_pNetLinkConnInfo
	 * @param a_pCallback
	 * @param a_pReadReplyMsgID
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_SendReadReplyEmailEx(
			long a_nAccountIndex, long a_hMsgHandle,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback,
			SWIGTYPE_p_unsigned_long a_pReadReplyMsgID) {
		// Ex form, with the entry point struct before the callback and the ID pointer still last.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_SendReadReplyEmailEx(a_nAccountIndex, a_hMsgHandle,
						emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback, SWIGTYPE_p_unsigned_long.getCPtr(a_pReadReplyMsgID)));
	}

	/**
	 * a_nMsgBoxID 함의 a_nMsgID 이메일에 대한 수신 확인(MDN) 메일을 송신 요청함.
	 * 
	 * @param a_nAccountIndex
	 * @param a_nMsgBoxID
	 * @param a_nMsgID
	 * @param a_pCallback
	 * @param a_pReadReplyMsgID
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_SendReadReplyEmailByID(
			long a_nAccountIndex, int a_nMsgBoxID, long a_nMsgID,
			MSGNETWORK_USERCALLBACK a_pCallback,
			SWIGTYPE_p_unsigned_long a_pReadReplyMsgID) {
		// Picks the message by box and message ID. The remaining arguments follow
		// emNetwork_SendReadReplyEmail.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_SendReadReplyEmailByID(a_nAccountIndex, a_nMsgBoxID,
						a_nMsgID, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback, SWIGTYPE_p_unsigned_long
								.getCPtr(a_pReadReplyMsgID)));
	}

	/**
	 * the same with emNetwork_SendReadReplyEmailByID() except that this API uses
	 * emNetLinkEntryPoint given from user.
	 * 
	 * @param a_nAccountIndex
	 * @param a_nMsgBoxID
	 * @param a_nMsgID
	 * @param a_pNetLinkConnInfo
	 * @param a_pCallback
	 * @param a_pReadReplyMsgID
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_SendReadReplyEmailByIDEx(
			long a_nAccountIndex, int a_nMsgBoxID, long a_nMsgID,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MSGNETWORK_USERCALLBACK a_pCallback,
			SWIGTYPE_p_unsigned_long a_pReadReplyMsgID) {
		// Ex form of emNetwork_SendReadReplyEmailByID, same argument order with the entry point
		// added.
		return MSRETURN.swigToEnum(emailPolarisJNI
				.emNetwork_SendReadReplyEmailByIDEx(a_nAccountIndex,
						a_nMsgBoxID, a_nMsgID, emNetLinkEntryPoint
								.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback, SWIGTYPE_p_unsigned_long
								.getCPtr(a_pReadReplyMsgID)));
	}
		
	/**
	 * <b>[일반적인 IMAP4 Operation]</b><br>
	 * IMAP 서버 연결 시, 서버 폴더로 부터 동기화 작업을 위해 Polaris SDK로 부터 요청됨.<br>
	 * emNetwork_RetrieveEmails()와 달리 한개의 폴더만 지정적으로 동기화된다.<br>
	 *<br>
	 * IMAP 폴더 상태는 다음 정보를 가지고 있기 때문에, Full Sync 여부를 결정지을 수 있다.<br>
	 * 결과는 Folder Listener를 통해 전달된다.<br>
	 *<br>
	 * <ul>
	 * <li>UID Next : 다음으로 부여될 UID번호. 가장 높은 UID값보다 1높은 값이다.<br>
	 * <li>UID Validity : UID가 유효한지를 결정하는 값으로, 이것이 바뀌면 로컬의 메시지도 삭제한 후 새로 sync를<br>
	 * 할 필요가 있다.<br>
	 * </ul>
	 * 
	 * @param a_nAccountIndex
	 *            : Account ID
	 * @param a_nFolderID
	 *            : folder ID
	 * @param a_nRetrieveType
	 *            : 수신 타입 {@link EEMAIL_RETRIEVE_TYPE}
	 * @param a_bSyncFolderStruct
	 *            : WHEN TRUE, 동기화를 이후 수신 서버에 있는 폴더와 MSEMAIL_MESSAGEBOX_INFO
	 *            를 비교하고, UID 를 비교하여 새로운 메일 수신 대상을 가려냄.
	 *            
	 * @param listener
	 *            : {@link MailListener}
	 * 
	 *            <br>
	 *            -> messageBoxId : Imap에 의한 동기화가 요청된 Message Box Id를 전달함.<br>
	 *            -> messageBoxInfo.uIdexpungeCount : 서버에서 삭제된 메일 개수<br>
	 *            -> messageBoxInfo.uIdfNew
	 *            :(FALSE)전체 동기화가 필요할 경우, (TRUE)새로운 메일 수신 작업 요청
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_SyncFolder(long a_nAccountIndex, int a_nFolderID,
			EEMAIL_RETRIEVE_TYPE a_nRetrieveType, short a_bSyncFolderStruct, MailListener listener) {
		// The retrieve type is converted with swigValue(). The folder is an int ID and the
		// listener a Java object.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SyncFolder(a_nAccountIndex, a_nFolderID, a_nRetrieveType.swigValue(), a_bSyncFolderStruct, listener));		
	}
	
	/**
	 * Takes the same account index and folder ID given to emNetwork_SyncFolder.
	 */
	public static synchronized MSRETURN emNetwork_CancelSyncFolder(long a_nAccountIndex, int a_nFolderID) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelSyncFolder(a_nAccountIndex, a_nFolderID));
	}	
	
	/**
	 * IDEL 명령을 전송하여, IMAP 연결을 대기 상태로 유지시킨다.<br>
	 * 메시지 수에 변화가 있거나, (새로 메시지가 저장되거나 삭제) 한개의 폴더 전체 메시지에 동기화 상태가<br>
	 * 변한 경우 (readed, flagged)에는 콜백으로 새로운 폴더 리스트 정보를 전달한다.<br>
	 * 이때 유효성 값을 체크하여, 중복되게 응답을 전달하지 않는다.<br>
	 * 30초 동안, 서버로부터 목록이 전달되지 않을 경우에 제어기는 리프레쉬(DONE)를 보내어 다시 IDEL 을<br>
	 * 호출하여야 한다. emNetwork_CancelIdleEmails 를 통해 호출을 완료시킬 수 있다.<br>
	 *<br>
	 * 본 호출은 emNetwork_RetrieveEmails를 호출하지 않는다.
	 * 
	 * @param a_nAccountIndex
	 *            : Account ID
	 * @param listener
	 *            : MailListener
	 * 
	 *            <br>
	 *            -> messageBoxId : 이 값이 0인 경우, 해당 서버 이메일 계정의 Inbox
	 *            Message Box Id 와 같아야 한다.
	 * 
	 * @return
	 */
	public static synchronized MSRETURN emNetwork_IdleEmails(long a_nAccountIndex, MailListener listener) {
		// Takes only the account index and a MailListener object.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_IdleEmails(a_nAccountIndex, listener));		
	}
	
	/**
	 * the same with emNetwork_IdleEmails() except that this API uses
	 * emNetLinkEntryPoint given from user.
	 * 
	 * @param a_pNetLinkConnInfo
	 * @param a_pCallback
	 * @return
	 */	
	public static synchronized MSRETURN emNetwork_IdleAllEmails(emNetLinkEntryPoint a_pNetLinkConnInfo, 
																MSGNETWORK_USERCALLBACK a_pCallback) {
		// Takes no account index. Entry point and callback struct go as pointer plus proxy.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_IdleAllEmails(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));			
	}
	
	
	/**
	 * <b> [IMAP4 IDLE 요청 시 동작. 지속적 수신 모드를 끝낼 때 호출] </b><br>
	 * IMAP4에서 IDLE 요청을 성공하고 연결을 유지하고 있을 때 Polaris에서 Framework에 더이상 모니터링 할 필요가
	 * 없음을 알려 IMAP4 지속적 수신 모드를 끝낼 때 호출 IMAP4 지속적 수신 모드를 끝내기 위해 IMAP4 DONE
	 * Command를 전달 (DONE 이 정상적으로 완료되면 응답은 30초 이내에 DONE 응답 후 IMAP4 는 DISCONNTED
	 * 과 동일한 상태임.)
	 * 
	 * @param a_nAccountIndex
	 * @param listener
	 * @return 정상신호 완료인 경우에는 호출 즉시 MS_SUCCESS return. 에러 발생인 경우에는 에러 코드.
	 */
	public static synchronized MSRETURN emNetwork_CancelIdleEmails(long a_nAccountIndex, MailListener listener) {
		// Takes the same account index and a listener, like emNetwork_IdleEmails.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelIdleEmails(a_nAccountIndex, listener));		
	}
	
	
	/**
	 * the same with emNetwork_CancelIdleEmails() except that this API uses
	 * emNetLinkEntryPoint given from user.
	 *
	 * @param a_pNetLinkConnInfo
	 * @param a_pCallback
	 * @return
	 */	
	public static synchronized MSRETURN emNetwork_CancelIdleAllEmails(emNetLinkEntryPoint a_pNetLinkConnInfo, 
																MSGNETWORK_USERCALLBACK a_pCallback) {
		// Same arguments as emNetwork_IdleAllEmails.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelIdleAllEmails(emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo), a_pNetLinkConnInfo, MSGNETWORK_USERCALLBACK.getCPtr(a_pCallback), a_pCallback));			
	}

	/**
	 * <b>[계정에 대한 설정 적합성 여부 보고 요청] </b><br>
	 * 메일 서버 접속 정보가 정확한지 즉시 연결을 시도하여 보고
	 * 
	 * @param a_pAccountInfo
	 * @param a_bSendAccout
	 * @param listener
	 * @param a_nUserData
	 *            : 호출자가 전달한 Data.
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_VerifyEmailAccount(
			MSEMAIL_ACCOUNT_INFO a_pAccountInfo, short a_bSendAccout,
			MailListener listener, long a_nUserData) {
		// The account struct goes as pointer plus proxy. a_nUserData is a plain long passed
		// through unchanged.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_VerifyEmailAccount(
				MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo), a_pAccountInfo,
				a_bSendAccout, listener, a_nUserData));
	}

	/**
	 * 
	 * @param a_pAccountInfo
	 * @param a_bSendAccout
	 * @param a_pNetLinkConnInfo
	 * @param listener
	 * @param a_nUserData
	 *            : 호출자가 전달한 Data.
	 * @return 내부 스레드 생성에 대한 MSRETURN
	 */
	public static synchronized MSRETURN emNetwork_VerifyEmailAccountEx(
			MSEMAIL_ACCOUNT_INFO a_pAccountInfo, short a_bSendAccout,
			emNetLinkEntryPoint a_pNetLinkConnInfo,
			MailListener listener, long a_nUserData) {
		// Ex form with the entry point struct between the send flag and the listener.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emNetwork_VerifyEmailAccountEx(
						MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo),
						a_pAccountInfo,
						a_bSendAccout,
						emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, listener, a_nUserData));
	}

	/**
	 * Takes the same account struct and send flag given to the verify call.
	 */
	public static synchronized MSRETURN emNetwork_CancelVerifyEmailAccount(
			MSEMAIL_ACCOUNT_INFO a_pAccountInfo, short a_bSendAccout) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelVerifyEmailAccount(
				MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo), a_pAccountInfo,
				a_bSendAccout));
	}

	/**
	 * Cancels by the long user data value alone, with no account struct.
	 */
	public static synchronized MSRETURN emNetwork_CancelVerifyByUserData(
			long a_nUserData) {
		// The long is passed unchanged, so it must equal the a_nUserData given to
		// emNetwork_VerifyEmailAccount or its Ex form to refer to that request.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelVerifyByUserData(a_nUserData));
	}

	/**
	 * 주어진 a_pAccountInfo의 값으로 Email Account를 추가함.<br>
	 * 만약, String 길이가 초과하는 경우와 port번호가 잘못된경우에는 MSRETURN_INVALID_PARAMETER가
	 * 반환됨. <br>
	 * <br>
	 * 
	 * @param a_pAccountInfo
	 *            : Email Account할 정보를 담고 있음 {@link MSEMAIL_ACCOUNT_INFO}
	 * @return
	 */
	public static synchronized MSRETURN emEmailAccount_Add(MSEMAIL_ACCOUNT_INFO a_pAccountInfo) {
		// The account struct goes as pointer plus proxy. Checks of its fields are left to native
		// code.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_Add(MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo),
						a_pAccountInfo));		
	}

	/**
	 * Removes by a long index, the same index type that emEmailAccount_Update and GetInfo take.
	 */
	public static synchronized MSRETURN emEmailAccount_Remove(long a_nIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_Remove(a_nIndex));
	}

	/**
	 * Writes the struct over the account at a_nIndex.
	 */
	public static synchronized MSRETURN emEmailAccount_Update(long a_nIndex, MSEMAIL_ACCOUNT_INFO a_pAccountInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_Update(a_nIndex,
						MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo), a_pAccountInfo));		
	}

	/**
	 * Returns the count as a plain int, bounding the index used by the other emEmailAccount_
	 * calls.
	 */
	public static synchronized int emEmailAccount_GetCount() {
		return emailPolarisJNI.emEmailAccount_GetCount();
	}

	/**
	 * The name is written as bytes into a_pName. a_nBufferSize is a separate long argument.
	 */
	public static synchronized MSRETURN emEmailAccount_GetName(long a_nIndex, long a_nBufferSize, byte[] a_pName) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetName(a_nIndex, a_nBufferSize, a_pName));				
	}

	/**
	 * Looks up by name and returns a plain int.
	 */
	public static synchronized int emEmailAccount_GetIndex(String a_szName) {
		return emailPolarisJNI.emEmailAccount_GetIndex(a_szName);
	}

	/**
	 * Fills the caller's struct for the account at a_nIndex.
	 */
	public static synchronized MSRETURN emEmailAccount_GetInfo(long a_nIndex, MSEMAIL_ACCOUNT_INFO a_pAccountTable) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetInfo(a_nIndex, MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountTable),
						a_pAccountTable));		
	}

	/**
	 * Sets the default by index. emEmailAccount_GetDefault returns it as a plain int.
	 */
	public static synchronized MSRETURN emEmailAccount_SetDefault(long a_nIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_SetDefault(a_nIndex));
	}

	/**
	 * Returns the default account as a plain int, not a status.
	 */
	public static synchronized int emEmailAccount_GetDefault() {
		return emailPolarisJNI.emEmailAccount_GetDefault();
	}

	public static synchronized MSRETURN emEmailAccount_GetMessageCount(long a_nIndex, EFOLDER_TYPE a_eFolderType,
			int[] a_pnMessageCount, int[] a_pnUnreadCount) {
		// Counts come back through Java int arrays here, where most storage counts in this class
		// use long arrays.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetMessageCount(a_nIndex, a_eFolderType.swigValue(),
				a_pnMessageCount, a_pnUnreadCount));
	}

	/**
	 * Declared without synchronized, so this call does not take the EmailPolaris.class lock and
	 * can run while a synchronized call is inside native code.
	 */
	public static MSRETURN emEmailAccount_GetPrimaryKeyByIndex(int a_nIndex, long[] a_pnPrimaryKey) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetPrimaryKeyByIndex(a_nIndex, a_pnPrimaryKey));		
	}

	/**
	 * Also unsynchronized. a_nPrimaryKey is an int here, while the reverse call returns keys
	 * through a long array.
	 */
	public static MSRETURN emEmailAccount_GetIndexByPrimaryKey(int a_nPrimaryKey, long[] a_pnIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetIndexByPrimaryKey(a_nPrimaryKey, a_pnIndex));
		
	}

	/**
	 * The lock flag is a short.
	 */
	public static synchronized MSRETURN emEmailAccount_SetLock(long a_nIndex, short a_bLocked) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_SetLock(a_nIndex, a_bLocked));		
	}

	/**
	 * Returns a plain int size.
	 */
	public static synchronized int emEmailMessage_GetOriginalMessageSize(long a_hMsgHandle) {
		return emailPolarisJNI.emEmailMessage_GetOriginalMessageSize(a_hMsgHandle);
	}

	public static synchronized MSRETURN emEmailMessage_GetAttachmentInfo(long a_hMsgHandle, long a_nAttachIndex,
			MSEMAIL_ATTACHMENT_INFO a_pAttachmentInfo) {
		// Fills the caller's attachment struct for one index of a loaded message.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_GetAttachmentInfo(a_hMsgHandle, a_nAttachIndex, 
				MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachmentInfo), a_pAttachmentInfo));
	}

	public static synchronized MSRETURN emEmailMessage_SetAttachmentInfo(long a_hMsgHandle, long a_nAttachIndex,
			MSEMAIL_ATTACHMENT_INFO a_pAttachmentInfo) {
		// Writes the caller's attachment struct back at that index.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_SetAttachmentInfo(a_hMsgHandle, a_nAttachIndex, 
				MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachmentInfo), a_pAttachmentInfo));
	}
	

/**
 * Synchronized static wrappers that forward message, storage, rule, address, image, utility
 * and HTML editor calls to the native JNI layer and convert the results to MSRETURN or plain
 * values.
 */


	public static synchronized MSRETURN emEmailMessage_SetOption(long a_hMsgHandle, MSEMAIL_MESSAGE_OPTION a_pOption) {
		// The option struct goes as pointer plus proxy.
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emEmailMessage_SetOption(a_hMsgHandle, MSEMAIL_MESSAGE_OPTION.getCPtr(a_pOption), a_pOption));
	}

	public static synchronized MSRETURN emEmailMessage_GetOption(long a_hMsgHandle, MSEMAIL_MESSAGE_OPTION a_pOption) {
		// Fills the caller's option struct, the same type the setter takes.
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emEmailMessage_GetOption(a_hMsgHandle, MSEMAIL_MESSAGE_OPTION.getCPtr(a_pOption), a_pOption));
	}

	public static synchronized MSRETURN emEmailMessage_SetExternalData(long a_hMsgHandle,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		// Attaches external data to a loaded handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_SetExternalData(a_hMsgHandle,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_GetExternalData(long a_hMsgHandle,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		// Reads external data from a loaded handle into the caller's struct.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_GetExternalData(a_hMsgHandle,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_SetExternalDataByMsgId(int a_nMsgBoxID, long a_nMsgID,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		// Same as emEmailMessage_SetExternalData but addresses a stored message by box and ID.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_SetExternalDataByMsgId(a_nMsgBoxID, a_nMsgID,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_GetExternalDataByMsgId(int a_nMsgBoxID, long a_nMsgID,
			MSEMAIL_EXTERNAL_DATA a_pExternalData) {
		// By-ID counterpart of emEmailMessage_GetExternalData.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_GetExternalDataByMsgId(a_nMsgBoxID, a_nMsgID,
				MSEMAIL_EXTERNAL_DATA.getCPtr(a_pExternalData), a_pExternalData));
	}

	public static synchronized MSRETURN emEmailMessage_GetRFC822Message(long a_hMsgHandle, int a_nBufferSize,
			String a_szBuffer) {
		// The buffer size and a String buffer are passed as given.
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emEmailMessage_GetRFC822Message(a_hMsgHandle, a_nBufferSize, a_szBuffer));
	}

	public static synchronized MSRETURN emEmailStorage_ApplyRuleToBox(int a_nMsgBoxID, ERULE_TYPE a_nRuleType) {
		// The rule type becomes its swig integer, and a null a_nRuleType throws
		// NullPointerException.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emEmailStorage_ApplyRuleToBox(a_nMsgBoxID, a_nRuleType.swigValue()));
	}

	public static synchronized MSRETURN emEmailStorage_SaveFormalEMLToMFEML(int a_nMsgBoxID, String a_szFormalEML) {
		// Saves EML text given as a Java String into a box.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_SaveFormalEMLToMFEML(a_nMsgBoxID, a_szFormalEML));
	}

	public static synchronized MSRETURN emEmailStorage_SaveMIMEToMFEML(int a_nMsgBoxID, String a_szMimeData,
			int a_nDataLen, SWIGTYPE_p_unsigned_long a_pMsgID) {
		// The MIME data length is given separately. The new ID comes back through a native
		// unsigned long pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_SaveMIMEToMFEML(a_nMsgBoxID, a_szMimeData, a_nDataLen,
				SWIGTYPE_p_unsigned_long.getCPtr(a_pMsgID)));
	}

	public static synchronized MSRETURN emEmailStorage_GetChildFolderCount(int a_nMsgBoxID, short a_bRecusive,
			long[] a_pnCount) {
		// a_bRecusive is a short flag. The count comes back through a long array.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emEmailStorage_GetChildFolderCount(a_nMsgBoxID, a_bRecusive, a_pnCount));
	}

	public static synchronized MSRETURN emEmailStorage_GetChildFolderList(int a_nMsgBoxID, int a_nFolderInfoCount,
			FOLDER_INFO[] a_pFolderInfoList, short a_bRecusive) {
		// FOLDER_INFO.cArrayUnwrap turns the Java proxy array into the form the native method
		// takes. a_nFolderInfoCount is passed separately.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_GetChildFolderList(a_nMsgBoxID, a_nFolderInfoCount,
				FOLDER_INFO.cArrayUnwrap(a_pFolderInfoList), a_bRecusive));
	}

	public static synchronized MSRETURN emEmailStorage_GetFolderIDList(int a_nMsgBoxID, int[] a_pnFolderIDs,
			int a_nBufferCount, int[] a_pnFolderIDCount, short a_bRecusive) {
		// a_pnFolderIDs has capacity a_nBufferCount. a_pnFolderIDCount is a separate int array for
		// the count.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_GetFolderIDList(a_nMsgBoxID, a_pnFolderIDs,
				a_nBufferCount, a_pnFolderIDCount, a_bRecusive));
	}

	public static synchronized MSRETURN emEmailStorage_GetMatchedFolderCount(int a_nMsgBoxID, FOLDER_INFO a_pFolderInfo,
			short a_bRecusive, long[] a_pnCount) {
		// The template folder struct goes as pointer plus proxy, with the count in a long array.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emEmailStorage_GetMatchedFolderCount(a_nMsgBoxID,
						FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo, a_bRecusive, a_pnCount));
	}

	public static synchronized MSRETURN emEmailStorage_GetMatchedFolderIDList(int a_nMsgBoxID,
			FOLDER_INFO a_pFolderInfo, int[] a_pnFolderIDs, int a_nBufferCount, int[] a_pnFolderIDCount,
			short a_bRecusive) {
		// Combines the matching struct with the ID buffer, capacity and count array used by
		// emEmailStorage_GetFolderIDList.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailStorage_GetMatchedFolderIDList(a_nMsgBoxID,
				FOLDER_INFO.getCPtr(a_pFolderInfo), a_pFolderInfo, a_pnFolderIDs, a_nBufferCount, a_pnFolderIDCount,
				a_bRecusive));
	}

	public static synchronized MSRETURN emRule_Add(MSRULE_INFO a_pRuleInfo) {
		// The rule struct goes as pointer plus proxy.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Add(MSRULE_INFO.getCPtr(a_pRuleInfo), a_pRuleInfo));
	}

	public static synchronized int emRule_GetCount(ERULE_TYPE a_eRuleType) {
		// Returns a plain int count for one rule type.
		return emailPolarisJNI.emRule_GetCount(a_eRuleType.swigValue());
	}

	public static synchronized MSRETURN emRule_Get(ERULE_TYPE a_eRuleType, long a_nIndex, MSRULE_INFO a_pRuleInfo) {
		// Fills the caller's rule struct for the given type and index.
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emRule_Get(a_eRuleType.swigValue(), a_nIndex, MSRULE_INFO.getCPtr(a_pRuleInfo), a_pRuleInfo));
	}

	public static synchronized MSRETURN emRule_Update(ERULE_TYPE a_eRuleType, long a_nIndex, MSRULE_INFO a_pFilterInfo) {
		// Same type, index and struct shape as emRule_Get, writing instead of reading.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Update(a_eRuleType.swigValue(), a_nIndex,
				MSRULE_INFO.getCPtr(a_pFilterInfo), a_pFilterInfo));
	}

	public static synchronized MSRETURN emRule_Remove(ERULE_TYPE a_eRuleType, long a_nIndex) {
		// Removes one rule by type and index.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Remove(a_eRuleType.swigValue(), a_nIndex));
	}

	public static synchronized MSRETURN emRule_RemoveAll(ERULE_TYPE a_eRuleType) {
		// Removes every rule of one type.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_RemoveAll(a_eRuleType.swigValue()));
	}

	public static synchronized MSRETURN emRule_Activate(ERULE_TYPE a_eRuleType, long a_nIndex, short a_bActivate) {
		// The activation flag is a short.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_Activate(a_eRuleType.swigValue(), a_nIndex, a_bActivate));
	}

	public static synchronized MSRETURN emRule_ActivateAll(ERULE_TYPE a_eRuleType, short a_bActivate) {
		// Applies the short flag to every rule of the type.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_ActivateAll(a_eRuleType.swigValue(), a_bActivate));
	}

	public static synchronized MSRETURN emRule_CheckSpamText(long a_nFilterDataType, int a_nBoxID, String a_pszInput,
			long[] a_pbSpam, long[] a_pnSpamBox) {
		// a_nFilterDataType is a raw long, not an enum. a_pbSpam and a_pnSpamBox are long arrays
		// given to native code.
		return MSRETURN.swigToEnum(emailPolarisJNI.emRule_CheckSpamText(a_nFilterDataType, a_nBoxID, a_pszInput,
				a_pbSpam, a_pnSpamBox));
	}

	public static synchronized long emAddress_Create(String a_szFullAddress, EMSG_MESSAGE_TYPE a_eMessageType) {
		// Returns an address handle with no zero check. emAddress_Destroy takes it at the end.
		return emailPolarisJNI.emAddress_Create(a_szFullAddress, a_eMessageType.swigValue());
	}

	public static synchronized MSRETURN emAddress_CreatePredictedAddress(String a_szKeyword,
			EMSG_MESSAGE_TYPE a_eMessageType, int a_nFetchCount, long[] a_phAddress) {
		// The handle comes back through a_phAddress rather than as the return value, unlike
		// emAddress_Create.
		return MSRETURN.swigToEnum(emailPolarisJNI.emAddress_CreatePredictedAddress(a_szKeyword,
				a_eMessageType.swigValue(), a_nFetchCount, a_phAddress));
	}

	public static synchronized long emAddress_GetAddressCount(long a_hAddress) {
		// Returns the count as a raw long.
		return emailPolarisJNI.emAddress_GetAddressCount(a_hAddress);
	}

	public static synchronized MSRETURN emAddress_GetAddressLength(long a_hAddress, long a_nIndex, long[] a_pnLength,
			long[] a_pnAddressLength) {
		// Two long arrays come back for one index.
		return MSRETURN.swigToEnum(
				emailPolarisJNI.emAddress_GetAddressLength(a_hAddress, a_nIndex, a_pnLength, a_pnAddressLength));
	}

	public static synchronized MSRETURN emAddress_GetAddress(long a_hAddress, long a_nIndex, byte[] a_pbAddress,
			byte[] a_pbAddressLength) {
		// Both outputs are byte arrays with no size arguments.
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emAddress_GetAddress(a_hAddress, a_nIndex, a_pbAddress, a_pbAddressLength));
	}

	public static synchronized MSRETURN emAddress_Destroy(long a_hAddress) {
		// Takes a handle from emAddress_Create or emAddress_CreatePredictedAddress.
		return MSRETURN.swigToEnum(emailPolarisJNI.emAddress_Destroy(a_hAddress));
	}

	public static synchronized long emImage_CreateHandle(SWIGTYPE_p_unsigned_char a_pImageData, long a_nImageDataSize) {
		// Image bytes are a native pointer plus a long size. The handle pairs with
		// emImage_DestroyHandle, while BMP handles pair with emImage_DestroyBMPHandle.
		return emailPolarisJNI.emImage_CreateHandle(SWIGTYPE_p_unsigned_char.getCPtr(a_pImageData), a_nImageDataSize);
	}

	public static synchronized MSRETURN emImage_GetSize(long a_ImageHandle, SWIGTYPE_p_int a_nWidth,
			SWIGTYPE_p_int a_nHeight) {
		// Width and height come back through native int pointers.
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_GetSize(a_ImageHandle, SWIGTYPE_p_int.getCPtr(a_nWidth),
				SWIGTYPE_p_int.getCPtr(a_nHeight)));
	}

	public static synchronized int emImage_GetBitmapDataSize(long a_ImageHandle, int a_nBitPerPixel) {
		// Returns a plain int size for the given bits per pixel.
		return emailPolarisJNI.emImage_GetBitmapDataSize(a_ImageHandle, a_nBitPerPixel);
	}

	public static synchronized MSRETURN emImage_GetBitmapData(long a_ImageHandle, int a_nRawImageDataLen,
			int a_nBitPerPixel, SWIGTYPE_p_unsigned_char a_nRawImageData) {
		// The buffer length and bits per pixel are passed beside the native output pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_GetBitmapData(a_ImageHandle, a_nRawImageDataLen,
				a_nBitPerPixel, SWIGTYPE_p_unsigned_char.getCPtr(a_nRawImageData)));
	}

	public static synchronized MSRETURN emImage_DestroyHandle(long a_ImageHandle) {
		// Takes a handle from emImage_CreateHandle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_DestroyHandle(a_ImageHandle));
	}

	public static synchronized long emImage_CreateBMPHandle(int a_nWidth, int a_nHeight,
			SWIGTYPE_p_unsigned_char a_pRawImageData, long a_nRawImageDataSize, int a_nBitPerPixel, short a_bIS565) {
		// a_bIS565 is a short flag. Width, height, data size and bits per pixel all pass
		// unchanged.
		return emailPolarisJNI.emImage_CreateBMPHandle(a_nWidth, a_nHeight,
				SWIGTYPE_p_unsigned_char.getCPtr(a_pRawImageData), a_nRawImageDataSize, a_nBitPerPixel, a_bIS565);
	}

	public static synchronized int emImage_GetBMPDataSize(long a_ImageHandle) {
		// Returns a plain int size for a BMP handle.
		return emailPolarisJNI.emImage_GetBMPDataSize(a_ImageHandle);
	}

	public static synchronized MSRETURN emImage_GetBMPData(long a_ImageHandle, int a_nBMPImageDataLen,
			SWIGTYPE_p_unsigned_char a_pBMPImageData) {
		// Length and native buffer pointer are passed separately.
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_GetBMPData(a_ImageHandle, a_nBMPImageDataLen,
				SWIGTYPE_p_unsigned_char.getCPtr(a_pBMPImageData)));
	}

	public static synchronized MSRETURN emImage_DestroyBMPHandle(long a_ImageHandle) {
		// Takes a handle from emImage_CreateBMPHandle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emImage_DestroyBMPHandle(a_ImageHandle));
	}

	public static synchronized MSRETURN emUtility_Encode(String a_szInputBuffer, int a_nInputBufferLen,
			EUTILITY_CODECTYPE a_eCodecType, String a_szOutputBuffer) {
		// The codec becomes its swig integer. The output is a String argument.
		return MSRETURN.swigToEnum(emailPolarisJNI.emUtility_Encode(a_szInputBuffer, a_nInputBufferLen,
				a_eCodecType.swigValue(), a_szOutputBuffer));
	}

	public static synchronized MSRETURN emUtility_Decode(String a_szInputBuffer, EUTILITY_CODECTYPE a_eCodecType,
			String a_szOutputBuffer, SWIGTYPE_p_int a_pnDecodedLen) {
		// The decoded length comes back through a native int pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emUtility_Decode(a_szInputBuffer, a_eCodecType.swigValue(),
				a_szOutputBuffer, SWIGTYPE_p_int.getCPtr(a_pnDecodedLen)));
	}

	public static synchronized int emUtility_GetEncodedBufferLen(int a_nInputBufferLen, EUTILITY_CODECTYPE a_eCodecType) {
		// Returns a plain int computed natively from input length and codec.
		return emailPolarisJNI.emUtility_GetEncodedBufferLen(a_nInputBufferLen, a_eCodecType.swigValue());
	}

	public static synchronized long emHTMLEditor_Create(int a_nPosX, int a_nPosY, long a_nWidth, long a_nHeight,
			SWIGTYPE_p_void a_hOwner) {
		// Position is two ints and size two longs. The owner is a bare address.
		return emailPolarisJNI.emHTMLEditor_Create(a_nPosX, a_nPosY, a_nWidth, a_nHeight,
				SWIGTYPE_p_void.getCPtr(a_hOwner));
	}

	public static synchronized long emHTMLEditor_GetWindowHandle(long a_hEditor) {
		// Returns a long handle for the editor's window.
		return emailPolarisJNI.emHTMLEditor_GetWindowHandle(a_hEditor);
	}

	public static synchronized MSRETURN emHTMLEditor_Destroy(long a_hEditor) {
		// Takes a handle from emHTMLEditor_Create.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Destroy(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_NewDocument(long a_hEditor) {
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_NewDocument(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_Open(long a_hEditor, String a_szFilePath) {
		// The path is a Java String passed as given.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Open(a_hEditor, a_szFilePath));
	}

	public static synchronized MSRETURN emHTMLEditor_OpenMessageBody(long a_hEditor, long a_hMsg) {
		// Opens a message's body in the editor, given both handles.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_OpenMessageBody(a_hEditor, a_hMsg));
	}

	public static synchronized MSRETURN emHTMLEditor_Save(long a_hEditor, String a_szFilePath) {
		// Saves to a path given as a Java String.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Save(a_hEditor, a_szFilePath));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlTextLength(long a_hEditor, int[] a_pnTextLen) {
		// The length returns through a Java int array, while the Unicode variant uses a native int
		// pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlTextLength(a_hEditor, a_pnTextLen));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlUnicodeTextLength(long a_hEditor,
			SWIGTYPE_p_int a_nTextLen) {
		// The length returns through a native int pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlUnicodeTextLength(a_hEditor,
				SWIGTYPE_p_int.getCPtr(a_nTextLen)));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlText(long a_hEditor, long a_nBufferLen, String a_szText) {
		// The buffer length is a long passed beside a String argument.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlText(a_hEditor, a_nBufferLen, a_szText));
	}

	public static synchronized MSRETURN emHTMLEditor_GetHtmlUnicodeText(long a_hEditor, long a_nBufferLen,
			SWIGTYPE_p_unsigned_short a_pszText) {
		// The Unicode text is read into a native unsigned short pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetHtmlUnicodeText(a_hEditor, a_nBufferLen,
				SWIGTYPE_p_unsigned_short.getCPtr(a_pszText)));
	}

	public static synchronized MSRETURN emHTMLEditor_SetHtmlText(long a_hEditor, String a_szText, long a_nLen) {
		// The text length is given separately as a long.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetHtmlText(a_hEditor, a_szText, a_nLen));
	}

	public static synchronized MSRETURN emHTMLEditor_SetHtmlUnicodeText(long a_hEditor,
			SWIGTYPE_p_unsigned_short a_szText, long a_nLen) {
		// Unicode counterpart of emHTMLEditor_SetHtmlText, taking a native unsigned short pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetHtmlUnicodeText(a_hEditor,
				SWIGTYPE_p_unsigned_short.getCPtr(a_szText), a_nLen));
	}

	public static synchronized MSRETURN emHTMLEditor_CharFormat(long a_hEditor, MSCHARFORMAT a_pFormat) {
		// The format struct goes as pointer plus proxy.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_CharFormat(a_hEditor,
				MSCHARFORMAT.getCPtr(a_pFormat), a_pFormat));
	}

	public static synchronized MSRETURN emHTMLEditor_SetFontStyle(long a_hEditor, String a_szFace, long a_nSize) {
		// Sets face and size together. The separate SetFontFace and SetFontSize calls set one
		// each.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetFontStyle(a_hEditor, a_szFace, a_nSize));
	}

	public static synchronized MSRETURN emHTMLEditor_SetFontFace(long a_hEditor, String a_szFace) {
		// Face only, as a Java String.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetFontFace(a_hEditor, a_szFace));
	}

	public static synchronized MSRETURN emHTMLEditor_SetFontSize(long a_hEditor, long a_nSize) {
		// Size only, as a long.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetFontSize(a_hEditor, a_nSize));
	}

	public static synchronized MSRETURN emHTMLEditor_SetBold(long a_hEditor) {
		// Takes no flag. emHTMLEditor_SetBold2 takes an int to give an explicit value.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetBold(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetBold2(long a_hEditor, int a_bBold) {
		// The int a_bBold carries the value, unlike the flagless emHTMLEditor_SetBold.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetBold2(a_hEditor, a_bBold));
	}

	public static synchronized MSRETURN emHTMLEditor_SetItalic(long a_hEditor) {
		// Flagless form. emHTMLEditor_SetItalic2 takes an int value.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetItalic(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetItalic2(long a_hEditor, int a_bItalic) {
		// Int-flag form of emHTMLEditor_SetItalic.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetItalic2(a_hEditor, a_bItalic));
	}

	public static synchronized MSRETURN emHTMLEditor_SetUnderline(long a_hEditor) {
		// Flagless form. emHTMLEditor_SetUnderline2 takes an int value.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetUnderline(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetUnderline2(long a_hEditor, int a_bUnderline) {
		// Int-flag form of emHTMLEditor_SetUnderline.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetUnderline2(a_hEditor, a_bUnderline));
	}

	public static synchronized MSRETURN emHTMLEditor_SetTextColor(long a_hEditor, long a_dwColor) {
		// The colour is a raw long passed unchanged.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetTextColor(a_hEditor, a_dwColor));
	}



	public static synchronized MSRETURN emHTMLEditor_SetCallback_For_NodeUseType(long a_hEditor, SWIGTYPE_p_f_int__void a_pfnCallback)
	{
		// The function pointer becomes a bare native address through getCPtr.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetCallback_For_NodeUseType(a_hEditor, SWIGTYPE_p_f_int__void.getCPtr(a_pfnCallback)));
	}

	public static synchronized MSRETURN emHTMLEditor_StartImeComposition(long a_hEditor)
	{
		// Takes only the editor handle, like emHTMLEditor_EndImeComposition.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_StartImeComposition(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_EndImeComposition(long a_hEditor)
	{
		// Counterpart of emHTMLEditor_StartImeComposition.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_EndImeComposition(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_ImeCompStringProc(long a_hEditor, SWIGTYPE_p_unsigned_short a_szString, long a_nStrLen, long a_nCursorPos, short a_bMultiTapMode)
	{
		// The string is a native unsigned short pointer with a separate long length. Cursor and
		// multi-tap flag pass unchanged.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_ImeCompStringProc(a_hEditor, SWIGTYPE_p_unsigned_short.getCPtr(a_szString), a_nStrLen, a_nCursorPos, a_bMultiTapMode));
	}

	public static synchronized MSRETURN emHTMLEditor_ImeResultStringProc(long a_hEditor, SWIGTYPE_p_unsigned_short a_szString, long a_nStrLen, short a_bMultiTapMode)
	{
		// Same as the composition call but with no cursor position.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_ImeResultStringProc(a_hEditor, SWIGTYPE_p_unsigned_short.getCPtr(a_szString), a_nStrLen, a_bMultiTapMode));
	}

	public static synchronized MSRETURN emHTMLEditor_SetViewTextSize(long a_hEditor, int a_nViewTextSize)
	{
		// The size is an int passed unchanged.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetViewTextSize(a_hEditor, a_nViewTextSize));
	}

	public static synchronized MSRETURN emHTMLEditor_SetDefaultFontW(long a_hEditor, SWIGTYPE_p_unsigned_short a_szFace)
	{
		// The face is a native unsigned short pointer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetDefaultFontW(a_hEditor, SWIGTYPE_p_unsigned_short.getCPtr(a_szFace)));
	}

	public static MSRETURN emEmailSearchList_GetMessageHeaderList(int nFolderID, int nSortType, short nAscend, int a_nStartIndex, int a_nCount, long[] a_pHeaderList, long[] a_pnCount)
	{
		// Unsynchronized, so it does not wait for the class lock. Headers and count return through
		// Java long arrays.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_GetMessageHeaderList(nFolderID, nSortType, nAscend, a_nStartIndex, a_nCount, a_pHeaderList, a_pnCount));
	}
	
	public static MSRETURN emEmailSearchList_RemoveHeaderList(long[] a_pHeaderList, int a_nCount) {
		// Also unsynchronized. It takes the header list array and a count.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_RemoveHeaderList(a_pHeaderList, a_nCount));
	}
	
	public static MSRETURN emEmailCombinedList_GetMessageHeaderList(short nGroupBy, int nFolderType, int nStatus, int nSortType, short nAscend, int a_nStartIndex, int a_nCount, long[] a_pHeaderList, long[] a_pnAccountIndexList, long[] a_pnCount)
	{
		// Unsynchronized. Folder type, status and sort type are raw ints, with three long arrays
		// for outputs.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_GetMessageHeaderList(nGroupBy, nFolderType, nStatus, nSortType, nAscend, a_nStartIndex, a_nCount, a_pHeaderList, a_pnAccountIndexList, a_pnCount));
	}
	
	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderTitle(long a_hEditor, int a_nType, SWIGTYPE_p_unsigned_short a_szString)
	{
		// Takes the title as a native unsigned short pointer. emHTMLEditor_SetMailHeaderTitleA
		// takes a Java String.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderTitle(a_hEditor, a_nType, SWIGTYPE_p_unsigned_short.getCPtr(a_szString)));
	}

	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderTitleA(long a_hEditor, int a_nType, String a_szString)
	{
		// String form of emHTMLEditor_SetMailHeaderTitle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderTitleA(a_hEditor, a_nType, a_szString));
	}

	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderData(long a_hEditor, int a_nType, SWIGTYPE_p_unsigned_short a_szString)
	{
		// Native pointer form. emHTMLEditor_SetMailHeaderDataA takes a String.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderData(a_hEditor, a_nType, SWIGTYPE_p_unsigned_short.getCPtr(a_szString)));
	}

	public static synchronized MSRETURN emHTMLEditor_SetMailHeaderDataA(long a_hEditor, int a_nType, String a_szString)
	{
		// String form of emHTMLEditor_SetMailHeaderData.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetMailHeaderDataA(a_hEditor, a_nType, a_szString));
	}

	public static synchronized MSRETURN emHTMLEditor_MakeReplyEditable(long a_hEditor)
	{
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_MakeReplyEditable(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetBaseHref(long a_hEditor, long a_lBaseHref)
	{
		// The base reference is a raw long.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetBaseHref(a_hEditor, a_lBaseHref));
	}

	public static synchronized MSRETURN emHTMLEditor_SelectAll(long a_hEditor)
	{
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SelectAll(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_Copy(long a_hEditor)
	{
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Copy(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_Cut(long a_hEditor)
	{
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Cut(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_Paste(long a_hEditor)
	{
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_Paste(a_hEditor));
	}

	public static synchronized MSRETURN emHTMLEditor_SetWordMarkingMode(long a_hEditor, short a_bMarkingMode)
	{
		// The marking mode is a short flag.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_SetWordMarkingMode(a_hEditor, a_bMarkingMode));
	}

	public static synchronized MSRETURN emHTMLEditor_GetSelectedText(long a_hEditor, long a_nBufLen, String a_szBuffer)
	{
		// The buffer length is a long given beside a String argument.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_GetSelectedText(a_hEditor, a_nBufLen, a_szBuffer));
	}

	/** The length of the selected text, or a negative value on failure. */
	public static synchronized int emHTMLEditor_GetSelectedTextLength2(long a_hEditor)
	{
		return emailPolarisJNI.emHTMLEditor_GetSelectedTextLength2(a_hEditor);
	}

	public static synchronized MSRETURN emHTMLEditor_DoWordMarking(long a_hEditor)
	{
		// Takes only the editor handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emHTMLEditor_DoWordMarking(a_hEditor));
	}

	public static synchronized long emEmailSearchList_Create()
	{
		// Returns a search list handle with no zero check. emEmailSearchList_Destroy takes it at
		// the end.
		return emailPolarisJNI.emEmailSearchList_Create();
	}

	public static synchronized MSRETURN emEmailSearchList_SearchMessage(long a_pHandle, MSEMAIL_SEARCH a_pSearchCondition, short a_bHasList, short a_bAsync, int a_nCallbackHeaderCount, MSEMAIL_SEARCH_CB a_pCallBack, SWIGTYPE_p_void a_pUserData)
	{
		// The search struct and callback struct each go as pointer plus proxy, and the user data
		// as a bare address. The lock covers only this call, not later callbacks.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_SearchMessage(a_pHandle, MSEMAIL_SEARCH.getCPtr(a_pSearchCondition), a_pSearchCondition, a_bHasList, a_bAsync, a_nCallbackHeaderCount, MSEMAIL_SEARCH_CB.getCPtr(a_pCallBack), a_pCallBack, SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emEmailSearchList_MakeList(int nFolderID, int nSortType, short nAscend, short nHasList, short nAsync, int nListSize, long hSearch)
	{
		// Folder, sort type and the flags are raw ints and shorts. The search handle comes last.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_MakeList(nFolderID, nSortType, nAscend, nHasList, nAsync, nListSize, hSearch));
	}

	public static synchronized MSRETURN emEmailSearchList_GetMsgHeaderByIndex(long a_pHandle, int a_nIndex, MSMSG_HEADER a_pMsgHeader)
	{
		// Fills a header struct for one index of the search list.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_GetMsgHeaderByIndex(a_pHandle, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emEmailSearchList_GetNext(long a_pHandle, long[] accountIndex, MSMSG_HEADER a_pHeader)
	{
		// The account index comes back in the accountIndex array beside the header.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_GetNext(a_pHandle, accountIndex, MSMSG_HEADER.getCPtr(a_pHeader), a_pHeader));
	}

	public static synchronized MSRETURN emEmailSearchList_Destroy(long a_pHandle)
	{
		// Takes the handle from emEmailSearchList_Create.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_Destroy(a_pHandle));
	}

	public static synchronized int writeFolderInfo(FOLDER_INFO folderInfo, ObjectOutputStream out)
	{
		// The ObjectOutputStream goes to native code as an object, so any use of it happens inside
		// the native call and under the class lock. The result is a plain int.
		return emailPolarisJNI.writeFolderInfo(FOLDER_INFO.getCPtr(folderInfo), folderInfo, out);
	}

	public static synchronized int readFolderInfo(FOLDER_INFO folderInfo, ObjectInputStream in)
	{
		// Reads into the struct from an ObjectInputStream, inside the native call and under the
		// lock.
		return emailPolarisJNI.readFolderInfo(FOLDER_INFO.getCPtr(folderInfo), folderInfo, in);
	}

	public static synchronized int writeAttachmentInfo(MSEMAIL_ATTACHMENT_INFO attachmentInfo, ObjectOutputStream out)
	{
		// Same stream pattern as writeFolderInfo, for attachment info.
		return emailPolarisJNI.writeAttachmentInfo(MSEMAIL_ATTACHMENT_INFO.getCPtr(attachmentInfo), attachmentInfo, out);
	}

	public static synchronized int readAttachmentInfo(MSEMAIL_ATTACHMENT_INFO attachmentInfo, ObjectInputStream in)
	{
		// Same stream pattern as readFolderInfo, for attachment info.
		return emailPolarisJNI.readAttachmentInfo(MSEMAIL_ATTACHMENT_INFO.getCPtr(attachmentInfo), attachmentInfo, in);
	}

	public static synchronized int writeMsgHeader(MSMSG_HEADER msgHeader, ObjectOutputStream out)
	{
		// Same stream pattern, for a message header.
		return emailPolarisJNI.writeMsgHeader(MSMSG_HEADER.getCPtr(msgHeader), msgHeader, out);
	}

	public static synchronized int readMsgHeader(MSMSG_HEADER msgHeader, ObjectInputStream in)
	{
		// Same stream pattern, reading a message header.
		return emailPolarisJNI.readMsgHeader(MSMSG_HEADER.getCPtr(msgHeader), msgHeader, in);
	}

	public static long emMessageService_GetConfig_MAX_ATTACHSIZE()
	{
		// Unsynchronized config getter that returns a raw long.
		return emailPolarisJNI.emMessageService_GetConfig_MAX_ATTACHSIZE();
	}

	public static MSRETURN emMessageService_SetConfig_COMMON_SPAMFILTER(short bValue)
	{
		// Unsynchronized. It takes a short flag.
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetConfig_COMMON_SPAMFILTER(bValue));
	}

	public static short emMessageService_GetConfig_COMMON_SPAMFILTER()
	{
		// Unsynchronized. It returns the flag as a short.
		return emailPolarisJNI.emMessageService_GetConfig_COMMON_SPAMFILTER();
	}

	public static MSRETURN emMessageService_SetConfig_EMAIL_MAXSIZE(int bValue)
	{
		// Unsynchronized. The int parameter is passed unchanged.
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessageService_SetConfig_EMAIL_MAXSIZE(bValue));
	}

	public static int emMessageService_GetConfig_EMAIL_MAXSIZE()
	{
		// Unsynchronized. It returns a plain int.
		return emailPolarisJNI.emMessageService_GetConfig_EMAIL_MAXSIZE();
	}

	public static MSRETURN emEmailSearchList_MultiBox_SearchMessage(long a_pHandle, MSEMAIL_SEARCH_MULTIBOX a_pSearchCondition, short a_bHasList, short a_bAsync, int a_nCallbackHeaderCount)
	{
		// Unsynchronized. The condition struct goes as pointer plus proxy.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_MultiBox_SearchMessage(a_pHandle, MSEMAIL_SEARCH_MULTIBOX.getCPtr(a_pSearchCondition), a_pSearchCondition, a_bHasList, a_bAsync, a_nCallbackHeaderCount));
	}

	public static MSRETURN emEmailSearchList_MultiBox_GetMsgHeaderByIndex(long a_pHandle, int a_nIndex, MSMSG_HEADER a_pMsgHeader, long[] a_pnAccountIndex)
	{
		// Unsynchronized. The account index comes back through a long array beside the header.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailSearchList_MultiBox_GetMsgHeaderByIndex(a_pHandle, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader, a_pnAccountIndex));
	}

	public static synchronized long emEmailCombinedList_Create()
	{
		// Returns a combined list handle with no zero check. emEmailCombinedList_Destroy takes it
		// at the end.
		return emailPolarisJNI.emEmailCombinedList_Create();
	}

	public static synchronized MSRETURN emEmailCombinedList_CombinedInbox(long a_pHandle, short a_bGroupByAccount, EFOLDER_TYPE a_eFolderType, MSEMAIL_COMBINED_STATUS a_eStatus, EMSG_SORTTYPE a_eSortType, short a_bAssend, short a_bHasList, short a_bAsync, int a_nCallbackCount, MSEMAIL_COMBINED_CB a_pCallBack, SWIGTYPE_p_void a_pUserData)
	{
		// Three enums pass through swigValue(), so a null for any of them throws
		// NullPointerException before native code runs. The callback goes as pointer plus proxy
		// and the user data as an address.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_CombinedInbox(a_pHandle, a_bGroupByAccount, a_eFolderType.swigValue(), a_eStatus.swigValue(), a_eSortType.swigValue(), a_bAssend, a_bHasList, a_bAsync, a_nCallbackCount, MSEMAIL_COMBINED_CB.getCPtr(a_pCallBack), a_pCallBack, SWIGTYPE_p_void.getCPtr(a_pUserData)));
	}

	public static synchronized MSRETURN emEmailCombinedList_MakeList(short nGroupBy, int nFolderType, int nStatus, int nSortType, short nAscend, short nHasList, short nAsync, int nListSize, long hCombined)
	{
		// Takes folder type, status and sort type as raw ints, whereas
		// emEmailCombinedList_CombinedInbox takes them as enums.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_MakeList(nGroupBy, nFolderType, nStatus, nSortType, nAscend, nHasList, nAsync, nListSize, hCombined));
	}

	public static synchronized MSRETURN emEmailCombinedList_GetMsgHeaderByIndex(long a_pHandle, int a_nIndex, MSMSG_HEADER a_pMsgHeader)
	{
		// Fills a header struct for one index.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_GetMsgHeaderByIndex(a_pHandle, a_nIndex, MSMSG_HEADER.getCPtr(a_pMsgHeader), a_pMsgHeader));
	}

	public static synchronized MSRETURN emEmailCombinedList_GetNext(long a_pHandle, long[] accountIndex, MSMSG_HEADER a_pHeader)
	{
		// The account index comes back in the array beside the header.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_GetNext(a_pHandle, accountIndex, MSMSG_HEADER.getCPtr(a_pHeader), a_pHeader));
	}

	public static synchronized MSRETURN emEmailCombinedList_Destroy(long a_pHandle)
	{
		// Takes the handle from emEmailCombinedList_Create.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailCombinedList_Destroy(a_pHandle));
	}

	public static synchronized short emMessage_IsDRMType(String a_pszFilePath)
	{
		// Returns a short flag for a file path.
		return emailPolarisJNI.emMessage_IsDRMType(a_pszFilePath);
	}

	public static synchronized MSRETURN emTemplateManager_GetChildCount(int a_nCategoryID, long[] a_pnCount)
	{
		// The count comes back through a long array.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_GetChildCount(a_nCategoryID, a_pnCount));
	}

	public static synchronized MSRETURN emTemplateManager_GetChildList(int a_nCategoryID, int a_nTemplateCount, MSEMAIL_TEMPLATE_INFO[] a_pTemplateInfoList, short a_bRecusive)
	{
		// MSEMAIL_TEMPLATE_INFO.cArrayUnwrap converts the Java array. The count is passed
		// separately.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_GetChildList(a_nCategoryID, a_nTemplateCount, MSEMAIL_TEMPLATE_INFO.cArrayUnwrap(a_pTemplateInfoList), a_bRecusive));
	}

	public static synchronized MSRETURN emTemplateManager_Add(int a_nCategoryID, MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		// The template struct goes as pointer plus proxy under a category ID.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Add(a_nCategoryID, MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}

	public static synchronized MSRETURN emTemplateManager_Update(MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		// Updates by struct alone, with no index argument.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Update(MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}

	public static synchronized MSRETURN emTemplateManager_Remove(int a_nTemplateIndex)
	{
		// Removes by index. emTemplateManager_RemovebyID takes an ID, and both are ints, so
		// passing one for the other compiles.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Remove(a_nTemplateIndex));
	}
	
	public static synchronized MSRETURN emTemplateManager_RemovebyID(int a_nTemplateID)
	{
		// ID form of emTemplateManager_Remove.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_RemovebyID(a_nTemplateID));
	}
	
	public static synchronized MSRETURN emTemplateManager_Get(int a_nTemplateIndex, MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		// Fills the struct by index. emTemplateManager_GetbyID looks up by ID instead.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_Get(a_nTemplateIndex, MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}

	public static synchronized MSRETURN emTemplateManager_GetbyID(int a_nTemplateID, MSEMAIL_TEMPLATE_INFO a_pTemplateInfo)
	{
		// ID form of emTemplateManager_Get.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_GetbyID(a_nTemplateID, MSEMAIL_TEMPLATE_INFO.getCPtr(a_pTemplateInfo), a_pTemplateInfo));
	}
	
	public static synchronized MSRETURN emTemplateManager_ConstructDB(String a_szTemplatePath)
	{
		// The path is a Java String.
		return MSRETURN.swigToEnum(emailPolarisJNI.emTemplateManager_ConstructDB(a_szTemplatePath));
		}
	
	public static synchronized int emailAdapt_GetAttachCount(long a_hMsgHandle)
	{
		// Returns a plain int count.
		return emailPolarisJNI.emailAdapt_GetAttachCount(a_hMsgHandle);
	}

	public static synchronized MSRETURN emailAdapt_GetAttachInfo(long a_hMsgHandle, long a_nAttachIndex, MSEMAIL_ATTACHMENT_INFO a_pAttachmentInfo)
	{
		// Fills the caller's attachment struct for one index.
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_GetAttachInfo(a_hMsgHandle, a_nAttachIndex, MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachmentInfo), a_pAttachmentInfo));
	}

	public static synchronized MSRETURN emailAdapt_BuildEASAttachInfo(long a_hMsgHandle)
	{
		// Takes only the message handle.
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_BuildEASAttachInfo(a_hMsgHandle));
	}

	public static synchronized MSRETURN emailAdapt_GetAttachInfoByAttachID(long a_hMsgHandle, long a_nAttachID, MSEMAIL_ATTACHMENT_INFO a_pAttachInfo)
	{
		// Looks up by attachment ID rather than by index.
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_GetAttachInfoByAttachID(a_hMsgHandle, a_nAttachID, MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachInfo), a_pAttachInfo));
	}

	public static synchronized MSRETURN emailAdapt_UpdateNetworkStatusAll(int a_nMsgBoxID, EMSG_NETWORK_STATUS a_eNetworkStatus)
	{
		// The network status becomes its swig integer.
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_UpdateNetworkStatusAll(a_nMsgBoxID, a_eNetworkStatus.swigValue()));
	}

	public static synchronized MSRETURN emailAdapt_UpdateNetworkStatusAllByType(EFOLDER_TYPE a_eFolderType, EMSG_NETWORK_STATUS a_eNetworkStatus)
	{
		// Both enums pass through swigValue(), so a null for either throws NullPointerException.
		return MSRETURN.swigToEnum(emailPolarisJNI.emailAdapt_UpdateNetworkStatusAllByType(a_eFolderType.swigValue(), a_eNetworkStatus.swigValue()));
	}
	
	public static synchronized void emMessageService_StartProfile()
	{
		// Returns nothing, so no status can be checked.
		emailPolarisJNI.emMessageService_StartProfile();
	}

	public static synchronized void emMessageService_EndProfile()
	{
		// Returns nothing, like emMessageService_StartProfile.
		emailPolarisJNI.emMessageService_EndProfile();
	}

	public static synchronized MSRETURN message_GetServerId(int msgId, byte[] buffer, int bufSize)
	{
		// The buffer comes before its size here, the reverse of the Get calls on message handles,
		// which put the size first.
		return MSRETURN.swigToEnum(emailPolarisJNI.message_GetServerId(msgId, buffer, bufSize));
	}

	public static synchronized void LoggingEnableEmailCore(boolean enable_log)
	{
		// Takes a Java boolean, where most flags in this class are shorts.
		emailPolarisJNI.LoggingEnableEmailCore(enable_log);
	}
	
	public static synchronized int emMessage_GetTextPlainLengthBasedOnHTML(long a_hMsgHandle)
	{
		// Returns a plain int length that can size the buffer for
		// emMessage_GetTextPlainBasedOnHTML.
		return emailPolarisJNI.emMessage_GetTextPlainLengthBasedOnHTML(a_hMsgHandle);
	}

	public static synchronized MSRETURN emMessage_GetTextPlainBasedOnHTML(long a_hMsgHandle, int a_nTextStreamSize, byte[] a_pTextBuffer)
	{
		// Same size-then-buffer shape as emMessage_GetTextContent.
		return MSRETURN.swigToEnum(emailPolarisJNI.emMessage_GetTextPlainBasedOnHTML(a_hMsgHandle, a_nTextStreamSize, a_pTextBuffer));
	}
}
