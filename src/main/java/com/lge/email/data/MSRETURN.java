package com.lge.email.data;

import com.lge.email.debug.GpmLog;

/**
 * Return value definition. Polaris SDK Error Code List.
 *
 */
public enum MSRETURN {
	/**
	 * SUCCESS. 
	 */
	eMSR_SUCCESS(1),
	/**
	 * Failed to allocate memory. Memory allocation error.
	 */
	eMSR_FAIL_FULL_MEMORY,
	/**
	 * Buffer overflow. Buffer is not enough.
	 */
	eMSR_FAIL_FULL_BUFFER,
	/**
	 * Message types do not match.
	 */
	eMSR_FAIL_MISSMATCH_MSGTYPE,

	/**
	 * Operation is not currently available.
	 */
	eMSR_FAIL_WOULDBLOCK,

	/**
	 * Invalid file handle.
	 */
	eMSR_FAIL_FILE_INVALIDHANDLE(0x00010000),
	/**
	 * Failed to open file. (IO error)
	 */
	eMSR_FAIL_FILE_OPEN,
	/**
	 * Failed to read file. (IO error)
	 */
	eMSR_FAIL_FILE_READ,
	/**
	 * Failed to write file. (IO error)
	 */
	eMSR_FAIL_FILE_WRITE,
	/**
	 * Failed to close file. (IO error)
	 */
	eMSR_FAIL_FILE_CLOSE,
	/**
	 * File is full.
	 */
	eMSR_FAIL_FILE_FULL,
	/**
	 * File seek error.
	 */
	eMSR_FAIL_FILE_SEEK,

	/**
	 * Invalid DB handle.
	 */
	eMSR_FAIL_DB_INVALIDHANDLE(0x00020000),
	/**
	 * DB is not connected.
	 */
	eMSR_FAIL_DB_NOT_CONNECT,
	/**
	 * DB data is not found.
	 */
	eMSR_FAIL_DB_NOT_FOUND,
	/**
	 * DB constraint error.
	 */
	eMSR_FAIL_DB_CONSTRAINT,
	/**
	 * Invalid SQL statement.
	 */
	eMSR_FAIL_DB_INVALID_SQL,
	/**
	 * DB needs data.
	 */
	eMSR_FAIL_DB_NEED_DATA,

	/**
	 * Failed to generate a message box id.
	 */
	eMSR_FAIL_DB_GENERATE_MSGBOXID,


	/**
	 * Viewer Failure group.
	 */
	eMSR_FAIL_VIEWER(0x10000000),

	/**
	 * Invalid Viewer handle.
	 */
	eMSR_FAIL_VIEWER_INVALIDHANDLE,

	/**
	 * Invalid viewer parameter.
	 */
	eMSR_FAIL_VIEWER_INVALIDPARAM,

	/**
	 * SMIL does not exist in Viewer.
	 */
	eMSR_FAIL_VIEWER_SMILFILE_NOTEXIST,

	/**
	 * Content does not exist in Viewer.
	 */
	eMSR_FAIL_VIEWER_CONTENT_NOTEXIST,

	/**
	 * Display region is invalid in Viewer.
	 */
	eMSR_FAIL_VIEWER_INVALID_DISPLAY_REGION,
	
	/**
	 * SMIL is wrong in Viewer.
	 */
	eMSR_FAIL_VIEWER_WRONG_SMIL,

	/**
	 * This content is not supported by Viewer.
	 */
	eMSR_FAIL_VIEWER_NOTSUPPORT_CONTENT,
	
	/**
	 * Viewer fail to create html viewer.
	 */
	eMSR_FAIL_VIEWER_CREATE_HTML_VIEWER,

	/**
	 * Viewer fail to load html viewer.
	 */
	eMSR_FAIL_VIEWER_LOAD_HTML_VIEWER,

	/**
	 * Search string does not exist in Viewer.
	 */
	eMSR_FAIL_VIEWER_SEARCH_NONE,

	/**
	 * Storage Failure group.
	 */
	eMSR_FAIL_STORAGE(0x20000000),

	/**
	 * Invalid Storage handle.
	 */
	eMSR_FAIL_STORAGE_INVALIDHANDLE,

	/**
	 * Invalid id of Storage.
	 */
	eMSR_FAIL_STORAGE_INVALIDID,

	/**
	 * Invalid parameter of storage.
	 */
	eMSR_FAIL_STORAGE_INVALIDPARAM,

	/**
	 * Failed to open Storage.
	 */
	eMSR_FAIL_STORAGE_OPEN_ERROR,

	/**
	 * Failed to save in Storage.
	 */
	eMSR_FAIL_STORAGE_SAVE_ERROR,

	/**
	 * Failed to read in Storage.
	 */
	eMSR_FAIL_STORAGE_READ_ERROR,

	/**
	 * Failed to remove in Storage.
	 */
	eMSR_FAIL_STORAGE_REMOVE_ERROR,

	/**
	 * Message loaded data is incorrect in Storage.
	 */
	eMSR_FAIL_STORAGE_LOADED_ERROR,

	/**
	 * This message has already been loaded in Storage.
	 */
	eMSR_FAIL_STORAGE_ALREADY_LOADED,

	/**
	 * This message is already recursively loaded in Storage.
	 */
	eMSR_FAIL_STORAGE_ALREADY_RECURSIVE_LOADED,

	/**
	 * Not enough storage capacity.
	 */
	eMSR_FAIL_STORAGE_FULL,

	/**
	 * Too many items stored in Storage.
	 */
	eMSR_FAIL_STORAGE_COUNTOVER,

	/**
	 * Storage item is protected.
	 */
	eMSR_FAIL_STORAGE_PROTECTITEM,

	/**
	 * Storage folder does not exist.
	 */
	eMSR_FAIL_STORAGE_NONEXIST_FOLDER,

	/**
	 * Storage folder already exists.
	 */
	eMSR_FAIL_STORAGE_EXIST_FOLDER,

	/**
	 * Parent folder does not exist.
	 */
	eMSR_FAIL_STORAGE_NOTEXIST_PARENT,

	/**
	 * Parent folder does not allow inferiors.
	 */
	eMSR_FAIL_STORAGE_NOINFERIORS_PARENT,

	/**
	 * Maximum number of folders exceeded.
	 */
	eMSR_FAIL_STORAGE_FOLDERCOUNTOVER,

	/**
	 * Folder id is invalid.
	 */
	eMSR_FAIL_STORAGE_INVALIDFOLDERID,

	/**
	 * Storage item does not exist.
	 */
	eMSR_FAIL_STORAGE_NOITEM,

	/**
	 * Storage item is not available
	 */
	eMSR_FAIL_STORAGE_NOTAVAILABLE,

	/**
	 * Not enough space in spam storage space.
	 */
	eMSR_FAIL_STORAGE_SPAM_FULL,

	/**
	 * Too many items stored in Storage spaces for spam mail
	 */
	eMSR_FAIL_STORAGE_SPAM_COUNTOVER,

	/**
	 * There is no available card.
	 */
	eMSR_FAIL_STORAGE_NOCARD,

	/**
	 * Card is incorrect.
	 */
	eMSR_FAIL_STORAGE_WRONGCARD,

	/**
	 * memory card 1 is full
	 */
	eMSR_FAIL_STORAGE_CARD1_FULL,

	/**
	 * memory card 2 is full
	 */
	eMSR_FAIL_STORAGE_CARD2_FULL,

	/**
	 * duplicate name
	 */
	eMSR_FAIL_STORAGE_DUPLICATE,

	/**
	 * Internal or external storage is full.
	 */
	eMSR_FAIL_STORAGE_INTERNAL_FULL,
	eMSR_FAIL_STORAGE_EXTERNAL_FULL,

	/**
	 * Network Failure group.
	 */
	eMSR_FAIL_NETWORK(0x30000000),

	/**
	 * invalid parameter
	 */
	eMSR_FAIL_NETWORK_INVALIDPARAM,

	/**
	 * Invalid network handle.
	 */
	eMSR_FAIL_NETWORK_INVALIDHANDLE,

	/**
	 * DIAL is failed.
	 */
	eMSR_FAIL_NETWORK_DIAL_FAIL,

	/**
	 * DNS is failed.
	 */
	eMSR_FAIL_NETWORK_DNS_FAIL,

	/**
	 * Network connect is failed.
	 */
	eMSR_FAIL_NETWORK_CONNECT_FAIL,


	/**
	 * Bad gateway.
	 */
	eMSR_FAIL_NETWORK_BAD_GATEWAY,

	/**
	 * Proxy error.
	 */
	eMSR_FAIL_NETWORK_PROXY_ERROR,

	/**
	 * Server error.
	 */
	eMSR_FAIL_NETWORK_SERVER_ERROR,

	/**
	 * Transaction is timeout.
	 */
	eMSR_FAIL_NETWORK_TIMEOUT,

	/**
	 * Unauthorized.
	 */
	eMSR_FAIL_NETWORK_UNAUTHORIZED,

	/**
	 * Account is invalid.
	 */
	eMSR_FAIL_NETWORK_INVALID_ACCOUNT,

	/**
	 * ID is invalid.
	 */
	eMSR_FAIL_NETWORK_INVALID_ID,

	/**
	 * Password is invalid.
	 */
	eMSR_FAIL_NETWORK_INVALID_PASSWORD,

	/**
	 * Request message's PDU type is unknown.
	 */
	eMSR_FAIL_NETWORK_UNKNOWN_PDUTYPE,

	/**
	 * Body part does not exist.
	 */
	eMSR_FAIL_NETWORK_BODYPART_NOTEXIST,

	/**
	 * Desired message is not saved
	 */
	eMSR_FAIL_NETWORK_NOTSAVED_MESSAGE,

	/**
	 * Network is being used by other.
	 */
	eMSR_FAIL_NETWORK_USED,

	/**
	 * Network is error of the sending.
	 */
	eMSR_FAIL_NETWORK_SEND_ERROR,

	/**
	 * Network is error of the receiving.
	 */
	eMSR_FAIL_NETWORK_RECEIVE_ERROR,

	/**
	 * Network send timeout.
	 */
	eMSR_FAIL_NETWORK_SEND_ERROR_TIMEOUT,

	/**
	 * Network receive timeout.
	 */
	eMSR_FAIL_NETWORK_RECEIVE_ERROR_TIMEOUT,

	/**
	 * Network transaction ID is invalid.
	 */
	eMSR_FAIL_NETWORK_WRONG_TRANSACTION_ID,

	/**
	 * Network mms version is different.
	 */
	eMSR_FAIL_NETWORK_WRONG_MMS_VERSION,

	/**
	 * URI is invalid.
	 */
	eMSR_FAIL_NETWORK_WRONG_URI,

	/**
	 * Message expiry time error.
	 */
	eMSR_FAIL_NETWORK_EXPIRY_TIME_MESSAGE,

	/**
	 * Message is not found.
	 */
	eMSR_FAIL_NETWORK_MESSAGE_NOT_FOUND,

	/**
	 * Connection is already closed.
	 */
	eMSR_FAIL_NETWORK_ALREADY_CLOSED,

	/**
	 * Chunk Size is invalid.
	 */
	eMSR_FAIL_NETWORK_INVALID_CHUNK_SIZE,

	/**
	 * Receiving was interrupted by MIME type.
	 */
	eMSR_FAIL_NETWORK_INTERRUPT_MIME_TYPE,

	/**
	 * Implicit value 0x3000001E, 30 past eMSR_FAIL_NETWORK (0x30000000).
	 */
	eMSR_FAIL_NETWORK_CANNOT_REDIRECT,

	/**
	 * Implicit value 0x3000001F.
	 */
	eMSR_FAIL_NETWORK_NOTSURPORT_MESSAGE,
	/**
	 * Protocol is not supported.
	 */
	eMSR_FAIL_NETWORK_NOTSUPPORT_PROTOCOL,

	/**
	 * Request reply charging
	 */
	eMSR_FAIL_NETWORK_REPLY_CHARGING,

	/**
	 * Mailbox is full.
	 */
	eMSR_FAIL_NETWORK_MMBOX_FULL,

	/**
	 * SIM error.
	 */
	eMSR_FAIL_NETWORK_SIMERROR,

	/**
	 * APOP method is not supported.
	 */
	eMSR_FAIL_NETWORK_NOTSUPPORT_APOP,

	/**
	 * Waiting to process the request.
	 */
	eMSR_FAIL_NETWORK_WAITING,

	/**
	 * User storage is full
	 */
	eMSR_FAIL_NETWORK_MEMORY_CAPACITY_EXCEEDED,

	/**
	 * User storage is full
	 */
	eMSR_FAIL_NETWORK_MEMORY_CAPACITY_EXCEEDED_CLASS2,
	/**
	 * Implicit value 0x30000028, still counting on from the network group base.
	 */
	eMSR_FAIL_NETWORK_PROTOCOL_ERROR_UNSPECIFIED,

	/**
	 * Implicit value 0x30000029.
	 */
	eMSR_FAIL_NETWORK_INVALID_ADDRESS,

	/**
	 * From address is incorrect.
	 */
	eMSR_FAIL_NETWORK_INVALID_FROM_ADDRESS,

	/**
	 * To address is incorrect.
	 */
	eMSR_FAIL_NETWORK_INVALID_TO_ADDRESS,

	/**
	 * Your Storage free space is insufficient.
	 */
	eMSR_FAIL_NETWORK_STORAGE_FULL,

	/**
	 * Your mail deleted from server.
	 */
	eMSR_FAIL_NETWORK_MESSAGE_DELETED_FROM_SERVER,

	/**
	 * Your mail size exceed allowed size.
	 */
	eMSR_FAIL_NETWORK_MESSAGE_SIZE_OVER,

	/**
	 * The client request to stop.
	 */
	eMSR_FAIL_NETWORK_CANCELED,
	
	/**
	 * The client request to stop temporarily.
	 */
	eMSR_FAIL_NETWORK_PAUSED,

	/**
	 * Implicit value 0x30000031.
	 */
	eMSR_FAIL_NETWORK_KEEP_PROCESSING,

	/**
	 * Socket error.
	 */
	eMSR_FAIL_NETWORK_SOCKET_ERROR,

	/**
	 * Transaction does not exist.
	 */
	eMSR_FAIL_NETWORK_NOTRANSACTION,

	/**
	 * Protocol has not been created yet.
	 */
	eMSR_FAIL_NETWORK_PROTOCOL_NOT_CREATED,

	/**
	 * Invalid protocol command.
	 */
	eMSR_FAIL_NETWORK_PROTOCOL_INVALID_COMMAND,

	/**
	 * Content is not accepted.
	 */
	eMSR_FAIL_NETWORK_CONTENT_NOT_ACCEPTED,

	/**
	 * Connection closed unexpectedly.
	 */
	eMSR_FAIL_NETWORK_UNEXPECTED_CLOSE,

	/**
	 * Failed to idle activate.
	 */
	eMSR_FAIL_NETWORK_IDLE_ACTIVATE,

	/**
	 * Request is repeated.
	 */
	eMSR_FAIL_NETWORK_REPEATED_REQUEST,
	
	/**
	 * Folder does not support network synchronization
	 */
	eMSR_FAIL_NETWORK_UNPLUGGED_FOLDER,
	
	/**
	 * Folder cannot be selected.
	 */
	eMSR_FAIL_NETWORK_NOSELECT_FOLDER,
	
	/**
	 * Folder is deleted from server
	 */
	eMSR_FAIL_NETWORK_DELETED_FOLDER,

	/**
	 * Network results the program reports beyond the engine's list.
	 */
	eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR,
	eMSR_FAIL_NETWORK_GENERAL_ERROR,
	eMSR_FAIL_NETWORK_NOT_URLGENERATED_MESSAGE,
	eMSR_FAIL_NETWORK_SERVER_BUSY,

	/**
	 * Certificate error
	 */
	eMSR_FAIL_CERTIFICATION(0x31000000),
	eMSR_FAIL_CERTIFICATION_CANNOT_FIND_TRUSTED_CA,
	eMSR_FAIL_CERTIFICATION_CANNOT_LOAD,

	/**
	 * Message Failure group.
	 */
	eMSR_FAIL_MESSAGE(0x40000000),

	/**
	 * Invalid parameter of message.
	 */
	eMSR_FAIL_MESSAGES_INVALIDPARAM,

	/**
	 * Invalid message handle.
	 */
	eMSR_FAIL_MESSAGES_INVALIDHANDLE,

	/**
	 * There is no item.
	 */
	eMSR_FAIL_MESSAGES_NOITEM,

	/**
	 * Slide is full.
	 */
	eMSR_FAIL_MESSAGES_SLIDE_FULL,

	/**
	 * Slide index is not valid.
	 */
	eMSR_FAIL_MESSAGES_SLIDE_INVALIDINDEX,

	/**
	 * Content is full.
	 */
	eMSR_FAIL_MESSAGES_CONTENT_FULL,

	/**
	 * Content does not exist in the message.
	 */
	eMSR_FAIL_MESSAGES_CONTENT_NOTEXIST,

	/**
	 * Content already exists in the message.
	 */
	eMSR_FAIL_MESSAGES_CONTENT_EXIST,

	/**
	 * Content location does not exist.
	 */
	eMSR_FAIL_MESSAGES_CONTENT_LOCATION_NOTEXIST,

	/**
	 * Content type is not supported.
	 */
	eMSR_FAIL_MESSAGES_CONTENT_TYPE_UNSUPPORT,

	/**
	 * Limit size is oversize.
	 */
	eMSR_FAIL_MESSAGES_SIZEOVER,

	/**
	 * Duplicated region
	 */
	eMSR_FAIL_MESSAGES_REGION_EXIST,

	/**
	 * Implicit value 0x4000000D, 13 past eMSR_FAIL_MESSAGE (0x40000000).
	 */
	eMSR_FAIL_MESSAGES_EMPTYSLIDE,

	/**
	 * Implicit value 0x4000000E.
	 */
	eMSR_FAIL_MESSAGES_UNREACHABLE,

	/**
	 * Media is full.
	 */
	eMSR_FAIL_MESSAGES_MEDIA_FULL,
	
	/**
	 * Media size is over the limit.
	 */
	eMSR_FAIL_MESSAGES_MEDIA_SIZEOVER,

	/**
	 * not supported feature.
	 */
	eMSR_FAIL_MESSAGES_NOTSUPPORT,

	/**
	 * Too many segments.
	 */
	eMSR_FAIL_MESSAGES_SEGMENT_COUNT_OVER,

	/**
	 * The smil is incorrect.
	 */
	eMSR_FAIL_MESSAGES_WRONGSMIL,
	eMSR_FAIL_HEADER_NOT_FOUND,

	/**
	 * DRM failure group.
	 */
	eMSR_FAIL_DRM(0x50000000),

	/**
	 * Expired because DRM count is expired.
	 */
	eMSR_FAIL_DRM_EXPIRE_DRMCOUNT,

	/**
	 * Expired because DRM period is expired.
	 */
	eMSR_FAIL_DRM_EXPIRE_DRMDATE,

	/**
	 * DRM decoding error.
	 */
	eMSR_FAIL_DRM_DECODE_ERROR,
	
	/**
	 * DRM add error.
	 */
	eMSR_FAIL_DRM_ADD,

	/**
	 * Rule Failure group.
	 */
	eMSR_FAIL_RULE(0x60000000),

	/**
	 * Parameter is invalid in Rule Failure.
	 */
	eMSR_FAIL_RULE_INVALIDPARAM,

	/**
	 * Rule item is not found in Rule Failure.
	 */
	eMSR_FAIL_RULE_NOITEM,

	/**
	 * Rule is duplicated in Rule Failure.
	 */
	eMSR_FAIL_RULE_EXIST,

	/**
	 * Account Failure group.
	 */
	eMSR_FAIL_ACCOUNT(0x70000000),

	/**
	 * Invalid message id.
	 */
	eMSR_FAIL_ACCOUNT_INVALID_MESSAGEID,

	/**
	 * Invalid UIDL type.
	 */
	eMSR_FAIL_ACCOUNT_INVALID_UIDLTYPE,

	/**
	 * Failed to add UID.
	 */
	eMSR_FAIL_ACCOUNT_ADD_UID,

	/**
	 * Invalid email address.
	 */
	eMSR_FAIL_ACCOUNT_INVALID_EMAILADDRESS,
	eMSR_FAIL_ACCOUNT_AUTH_FAIL,
	eMSR_FAIL_ACCOUNT_INVALID_PARAM,
	eMSR_FAIL_ACCOUNT_NOT_FOUND,

	/**
	 * Image failure group.
	 */
	eMSR_FAIL_IMAGE(0x80000000),

	/**
	 * Param is invalid in image failure.
	 */
	eMSR_FAIL_IMAGE_INVALIDPARAM,

	/**
	 * HTMLEDITOR failure group.
	 */
	eMSR_FAIL_HTMLEDITOR(0x81000000),

	/**
	 * Invalid handle HTMLEDITOR.
	 */
	eMSR_FAIL_HTMLEDITOR_INVALID_HANDLE,

	/**
	 * Invalid param HTMLEDITOR.
	 */
	eMSR_FAIL_HTMLEDITOR_INVALID_PARAM,

	/**
	 * STREAMLOADER failure group.
	 */
	eMSR_FAIL_STREAMLOADER(0x82000000),

	/**
	 * Invalid handle STREAMLOADER.
	 */
	eMSR_FAIL_STREAMLOADER_INVALID_HANDLE,

	/**
	 * Invalid param STREAMLOADER.
	 */
	eMSR_FAIL_STREAMLOADER_INVALID_PARAM,

	/**
	 * HTMLVIEWER failure group.
	 */
	eMSR_FAIL_HTMLVIEWER(0x83000000),

	/**
	 * Invalid handle HTMLVIEWER.
	 */
	eMSR_FAIL_HTMLVIEWER_INVALIDHANDLE,

	/**
	 * Invalid param HTMLVIEWER.
	 */
	eMSR_FAIL_HTMLVIEWER_INVALIDPARAM,

	/**
	 * Utility failure group.
	 */
	eMSR_FAIL_UTILITY(0x90000000),

	/**
	 * Invalid param while using Utility.
	 */
	eMSR_FAIL_UTILITY_INVALIDPARAM,

	/**
	 * Implicit value 0x90000002, two past eMSR_FAIL_UTILITY, so it sits in the utility range. It
	 * is not success, so swigToEnum logs it.
	 */
	eMSR_GME_DELETE_AFTER_CALLBACK,

	/**
	 * S/MIME failure group.
	 */
	eMSR_FAIL_SMIME(0xA0000000),
	eMSR_FAIL_SMIME_CERT_NOT_EXIST,
	eMSR_FAIL_SMIME_CERT_NOT_VALIDITY,
	eMSR_FAIL_SMIME_DECRYPT,
	eMSR_FAIL_SMIME_VERIFY,
	eMSR_FAIL_SMIME_WRONG_PRIVATEKEY,

	/**
	 * IRM failure group.
	 */
	eMSR_FAIL_IRM_FEATURE_DISABLE(0xA1000000),
	eMSR_FAIL_IRM_INVALID_TEMPLATEID,
	eMSR_FAIL_IRM_OPERATION_NOT_PERMITTED,
	eMSR_FAIL_IRM_PERMANENT_ERROR,
	eMSR_FAIL_IRM_REMOVE_PROTECTION,
	eMSR_FAIL_IRM_TRANSIENT_ERROR,

	/**
	 * Account setup and security failure group (Exchange and secure connections).
	 */
	eMSR_FAIL_SECURITY_FAILTURE(0xA2000000),
	eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE,
	eMSR_FAIL_SETUP_EAS_CERT_SERVER_ERROR,
	eMSR_FAIL_SETUP_EAS_CLIENT_UNKNOWN_HOST,
	eMSR_FAIL_SETUP_EAS_POLICY_UNSUPPORTED,
	eMSR_FAIL_SETUP_EAS_UNDEFINED_SERVER_ERROR,
	eMSR_FAIL_ACCPT_ALLCERT,
	eMSR_FAIL_NEED_TO_SSL,
	eMSR_FAIL_SSL_ERROR_CCMODE,
	eMSR_DEV_WIPED_ALREADY,
	eMSR_FAIL_DEVICE_BLOCKED,
	eMSR_FAIL_MAXIMUM_DEVICE_REACHED,
	eMSR_FAIL_REQUIRE_REDIRECTION_CONFIRM,
	eMSR_FAIL_INTERNAL_SERVER_ERROR,
	eMSR_FAIL_SERVER_MAILBOX_FULL,

	/**
	 * Folder list failure group.
	 */
	eMSR_FOLDERLIST_FOLDERCREATE_ALREADY_EXIST(0xA3000000),
	eMSR_FOLDERLIST_FOLDERCREATE_PARENT_NOT_FOUND,
	eMSR_FOLDERLIST_FOLDERUPDATE_ALREADY_EXIST,
	eMSR_FOLDERLIST_FOLDER_ACCESS_DENIED,
	eMSR_FOLDERLIST_FOLDER_NON_EXISTENT,
	eMSR_FOLDERLIST_NOT_SUPPORT_FUNCTION,
	eMSR_MAX_FOLDERS_EXCEED,

	/**
	 * General failure group.
	 */
	eMSR_FAIL_GENERAL(0xA4000000),
	eMSR_FAIL_BUSY,
	eMSR_FAIL_INTERNAL_STORAGE_LOW,
	eMSR_FAIL_MEDIA_SCAN_ERROR,
	eMSR_FATAL_ERROR,

	/**
	 * UNKNOWN.
	 */
	eMSR_FAIL_UNKNOWN(-1);

	/**
	 * The integer the native side uses for this result. This is not the ordinal.
	 */
	public final int swigValue() {
		return swigValue;
	}

	// Every result other than success is logged before it is returned.
	public static MSRETURN swigToEnum(int swigValue) {
		String AppTag = "MSRETURN";
		// getEnumConstants returns the constants in declaration order, so index i holds ordinal i.
		MSRETURN[] swigValues = MSRETURN.class.getEnumConstants();
		// The direct index hits only when a constant's value equals its ordinal. In the first
		// group, value v sits at ordinal v-1 (eMSR_SUCCESS is 1 at ordinal 0), and every later
		// value is far above the array length or negative. So every lookup here reaches the scan.
		// Negative values are also matched only by the scan. These include -1 and the bases from
		// 0x80000000 up, which are negative as int.
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue) {
			// Success (1) is never logged. The condition passed to GpmLog.r is always true inside
			// this branch.
			if (swigValue != 1)
				GpmLog.r(AppTag, swigValue != 1, "-- return MSRETURN ( "
						+ swigValues[swigValue] + " )");
			return swigValues[swigValue];
		}
		// The first constant with a matching value wins, so two constants must not share a value.
		for (MSRETURN swigEnum : swigValues){
			if (swigEnum.swigValue == swigValue) {
				if (swigValue != 1)
					GpmLog.r(AppTag, swigValue != 1,
							"-- return MSRETURN ( " + swigEnum + " )");
				return swigEnum;
			}
		}
		// Undeclared values throw. They are not mapped to eMSR_FAIL_UNKNOWN, which matches only
		// -1.
		throw new IllegalArgumentException("No enum "
				+ MSRETURN.class + " with value "
				+ swigValue);
	}

	/**
	 * An implicit constant takes the previous value plus one, so its code depends on declaration
	 * order. For example, eMSR_FAIL_FILE_INVALIDHANDLE(0x00010000) makes eMSR_FAIL_FILE_OPEN
	 * 0x00010001. Inserting or reordering a constant shifts every later implicit value up to the
	 * next explicit one, and the codes no longer agree with the native ones.
	 */
	private MSRETURN() {
		this.swigValue = SwigNext.next++;
	}

	private MSRETURN(int swigValue) {
		this.swigValue = swigValue;
		// Restarts the counter after an explicit value. This relies on constants being built one
		// by one in declaration order.
		SwigNext.next = swigValue + 1;
	}

	/**
	 * Copies another constant's value and continues counting from it.
	 */
	private MSRETURN(MSRETURN swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private final int swigValue;

	/**
	 * A holder class is needed because an enum constructor may not read the enum's own
	 * non-constant static fields. A static field of a nested class is allowed.
	 */
	private static class SwigNext {
		private static int next = 0;
	}
}
