package com.lge.email.jni.polaris;

import com.lge.email.jni.MailListener;

/**
 * Static facade over emailPolarisJNI. Almost every method is static synchronized, so they all
 * share one monitor, EmailPolaris.class, and only one of them is inside native code at a time. A
 * native call that blocks holds up every other synchronized wrapper. Implementing
 * EmailPolarisConstants only brings its constants into scope unqualified.
 */
public class EmailPolaris implements EmailPolarisConstants{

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
		// This is the pattern for every getCPtr call in the class. The raw address is passed
		// together with the proxy object itself, so the proxy stays reachable and its native
		// memory is not reclaimed while the native call runs. Nothing here holds a_pCallback after
		// the method returns.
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
		// Listener variants hand the Java MailListener straight to native code with no getCPtr.
		// The Ex forms instead take a SWIG callback struct plus an emNetLinkEntryPoint.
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
		// swigValue() is called before the native call, so a null a_nRetrieveType throws
		// NullPointerException here and no request is made. a_bRetrieveAttachments is a short used
		// as a flag, not a size.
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
		// Only the account index identifies what to cancel; there is no per-request handle.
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
		// The array and a_nAttachmentCount are passed separately, and this method never compares
		// them. Keep the count no larger than a_nAttachmentIndexes.length. For example, a
		// two-element array with a count of 3 tells native code there is one more index than the
		// array holds.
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
		// Unlike the array form, the Ex form takes the indexes as an opaque native pointer, so
		// they must already live in native memory. Only the address of a_nAttachmentIndexes is
		// passed, without its proxy. This call therefore does not keep that wrapper reachable,
		// unlike a_pNetLinkConnInfo and a_pCallback.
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
		// This takes the same message box, message, index array and count shape as
		// emNetwork_RetrieveEmailAttachment, with the same unchecked count against the array
		// length.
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
		// The same count rule applies as for attachments: a_nSelectedMsgCount is not checked
		// against a_pSelectedMsgIDs.length.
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
		// The selected IDs arrive as a native pointer, and only their address is passed. The
		// caller owns that memory, and nothing here keeps its wrapper reachable.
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
		// This takes the same arguments as the selected-mail retrieve, minus the flag and
		// listener. The count is likewise not checked against the array length.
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
		// The IDs are passed as an address only. The callback is the one argument handed over
		// together with its proxy.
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
		// a_pReadReplyMsgID goes over as a bare address with no proxy, so this call does not keep
		// that wrapper reachable. Only a_pCallback is handed over together with its pointer.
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
		// a_nRetrieveType goes through swigValue() before native code is reached, so null fails
		// with NullPointerException.
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_SyncFolder(a_nAccountIndex, a_nFolderID, a_nRetrieveType.swigValue(), a_bSyncFolderStruct, listener));		
	}
	
	/**
	 * Cancels by the account and folder pair, the same two values given to emNetwork_SyncFolder.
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
		// There is no account index; the only inputs are the entry point and callback structs.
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
		// This passes a listener just as the idle request does.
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
		// a_nUserData is a plain long handed to native code as is. The proxy a_pAccountInfo
		// travels with its pointer, so it stays reachable for the call.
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
		return MSRETURN
				.swigToEnum(emailPolarisJNI.emNetwork_VerifyEmailAccountEx(
						MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo),
						a_pAccountInfo,
						a_bSendAccout,
						emNetLinkEntryPoint.getCPtr(a_pNetLinkConnInfo),
						a_pNetLinkConnInfo, listener, a_nUserData));
	}

	/**
	 * Takes the same account info and send flag that were given to the verify call.
	 */
	public static synchronized MSRETURN emNetwork_CancelVerifyEmailAccount(
			MSEMAIL_ACCOUNT_INFO a_pAccountInfo, short a_bSendAccout) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emNetwork_CancelVerifyEmailAccount(
				MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo), a_pAccountInfo,
				a_bSendAccout));
	}

	/**
	 * The only key is a user data value, like the a_nUserData passed to
	 * emNetwork_VerifyEmailAccount or its Ex form. Two requests sharing one value cannot be told
	 * apart by this argument alone.
	 */
	public static synchronized MSRETURN emNetwork_CancelVerifyByUserData(
			long a_nUserData) {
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
		// Only a status comes back; this wrapper does not report the index of the new account.
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_Add(MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo),
						a_pAccountInfo));		
	}

	public static synchronized MSRETURN emEmailAccount_Remove(long a_nIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_Remove(a_nIndex));
	}

	public static synchronized MSRETURN emEmailAccount_Update(long a_nIndex, MSEMAIL_ACCOUNT_INFO a_pAccountInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_Update(a_nIndex,
						MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountInfo), a_pAccountInfo));		
	}

	/**
	 * The native int is returned as is, without going through swigToEnum, so the value is not an
	 * MSRETURN code.
	 */
	public static synchronized int emEmailAccount_GetCount() {
		return emailPolarisJNI.emEmailAccount_GetCount();
	}

	/**
	 * a_nBufferSize is passed separately from a_pName, and nothing here checks one against the
	 * other. Pass a_pName.length or less.
	 */
	public static synchronized MSRETURN emEmailAccount_GetName(long a_nIndex, long a_nBufferSize, byte[] a_pName) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetName(a_nIndex, a_nBufferSize, a_pName));				
	}

	/**
	 * This returns a raw int rather than an MSRETURN, so failure cannot be read as a status here.
	 */
	public static synchronized int emEmailAccount_GetIndex(String a_szName) {
		return emailPolarisJNI.emEmailAccount_GetIndex(a_szName);
	}

	/**
	 * The caller provides a_pAccountTable, and the proxy travels with its pointer for the duration
	 * of the call.
	 */
	public static synchronized MSRETURN emEmailAccount_GetInfo(long a_nIndex, MSEMAIL_ACCOUNT_INFO a_pAccountTable) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetInfo(a_nIndex, MSEMAIL_ACCOUNT_INFO.getCPtr(a_pAccountTable),
						a_pAccountTable));		
	}

	public static synchronized MSRETURN emEmailAccount_SetDefault(long a_nIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_SetDefault(a_nIndex));
	}

	/**
	 * This is also a raw int, not an MSRETURN code.
	 */
	public static synchronized int emEmailAccount_GetDefault() {
		return emailPolarisJNI.emEmailAccount_GetDefault();
	}

	/**
	 * Java has no out parameters, so the two counts come back through the int arrays. A null
	 * a_eFolderType throws in swigValue() before native code is called.
	 */
	public static synchronized MSRETURN emEmailAccount_GetMessageCount(long a_nIndex, EFOLDER_TYPE a_eFolderType,
			int[] a_pnMessageCount, int[] a_pnUnreadCount) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetMessageCount(a_nIndex, a_eFolderType.swigValue(),
				a_pnMessageCount, a_pnUnreadCount));
	}

	/**
	 * Unlike nearly every other wrapper here, this method is not synchronized. It does not take
	 * the EmailPolaris.class lock, so it can run while another thread is inside any synchronized
	 * method of this class. A caller that relies on that lock to order it against account add,
	 * remove or update gets no such ordering from this call.
	 */
	public static MSRETURN emEmailAccount_GetPrimaryKeyByIndex(int a_nIndex, long[] a_pnPrimaryKey) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetPrimaryKeyByIndex(a_nIndex, a_pnPrimaryKey));		
	}

	/**
	 * This method also takes no class lock. The key parameter is an int, but
	 * emEmailAccount_GetPrimaryKeyByIndex returns keys in a long array. A key read back as
	 * 2147483648 becomes -2147483648 when cast to int to pass here.
	 */
	public static MSRETURN emEmailAccount_GetIndexByPrimaryKey(int a_nPrimaryKey, long[] a_pnIndex) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_GetIndexByPrimaryKey(a_nPrimaryKey, a_pnIndex));
		
	}

	/**
	 * a_bLocked is a short flag, like the other boolean-style parameters in this class.
	 */
	public static synchronized MSRETURN emEmailAccount_SetLock(long a_nIndex, short a_bLocked) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailAccount_SetLock(a_nIndex, a_bLocked));		
	}

	/**
	 * This is a raw int from native code, not a status code.
	 */
	public static synchronized int emEmailMessage_GetOriginalMessageSize(long a_hMsgHandle) {
		return emailPolarisJNI.emEmailMessage_GetOriginalMessageSize(a_hMsgHandle);
	}

	/**
	 * The caller supplies the struct, and it is passed with its pointer so it stays reachable
	 * during the call.
	 */
	public static synchronized MSRETURN emEmailMessage_GetAttachmentInfo(long a_hMsgHandle, long a_nAttachIndex,
			MSEMAIL_ATTACHMENT_INFO a_pAttachmentInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_GetAttachmentInfo(a_hMsgHandle, a_nAttachIndex, 
				MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachmentInfo), a_pAttachmentInfo));
	}

	/**
	 * This has the same shape as the Get form, with the caller-supplied struct passed alongside
	 * its address.
	 */
	public static synchronized MSRETURN emEmailMessage_SetAttachmentInfo(long a_hMsgHandle, long a_nAttachIndex,
			MSEMAIL_ATTACHMENT_INFO a_pAttachmentInfo) {
		return MSRETURN.swigToEnum(emailPolarisJNI.emEmailMessage_SetAttachmentInfo(a_hMsgHandle, a_nAttachIndex, 
				MSEMAIL_ATTACHMENT_INFO.getCPtr(a_pAttachmentInfo), a_pAttachmentInfo));
	}
	
}
