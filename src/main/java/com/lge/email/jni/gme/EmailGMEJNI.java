/*
 * Declares the native entry points of the mail library. GMEAppStart receives a client event object
 * and returns an int, and GMEAppRun passes one event as an int type, an int value and two long
 * values. The library holds two native structs, one for request data and one for response data.
 * Each struct is created with its new_ function, which returns its address. Its fields are then
 * read and written through the per-field accessors using that address, and it is released with the
 * matching delete_ function.
 */
package com.lge.email.jni.gme;

/**
 * Static native bridge. Each struct field is read and written through a get/set pair that takes
 * the struct's native address as a long. The class is public so util.HUB_DEFINE can switch the
 * library's logging.
 */
public class EmailGMEJNI {

	/**
	 * The parameter is typed only as Object, so the Java compiler does not check what kind of
	 * object is passed. The meaning of the returned int is decided on the native side.
	 */
	public final static native int GMEAppStart(Object client_event);

	/**
	 * value2 and value3 are long, the same width as the struct addresses that the accessors below
	 * take, while event_type and value1 are plain int.
	 */
	public final static native void GMEAppRun(Object init_event, int event_type, int value1, long value2, long value3);

	public final static native void LoggingEnableGME(boolean toggle);

	/**
	 * Returns the address of a new native request struct. Keep this value, because every
	 * stGMERequestData_t accessor and the matching delete take it as jarg1.
	 */
	public final static native long new_stGMERequestData_t();

	/**
	 * Call this once for each address returned by new_stGMERequestData_t. After that, pass the
	 * address to no accessor.
	 */
	public final static native void delete_stGMERequestData_t(long jarg1);

	/**
	 * Each accessor takes the address (jarg1) and the Java wrapper object (jarg1_). Setters add
	 * the new value as jarg2, and getters return the field's current value.
	 */
	public final static native void stGMERequestData_t_nRoaming_set(long jarg1, stGMERequestData_t jarg1_, int jarg2);

	public final static native int stGMERequestData_t_nRoaming_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_nServerDelete_set(long jarg1, stGMERequestData_t jarg1_, int jarg2);

	public final static native int stGMERequestData_t_nServerDelete_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_nHtml_set(long jarg1, stGMERequestData_t jarg1_, int jarg2);

	public final static native int stGMERequestData_t_nHtml_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_nConnectStatus_set(long jarg1, stGMERequestData_t jarg1_, int jarg2);

	public final static native int stGMERequestData_t_nConnectStatus_get(long jarg1, stGMERequestData_t jarg1_);

	/**
	 * The ul fields are read and written as Java long, while the n fields use int. Keep the Java
	 * type of any new field in line with these pairs.
	 */
	public final static native void stGMERequestData_t_ulMaxSize_set(long jarg1, stGMERequestData_t jarg1_, long jarg2);

	public final static native long stGMERequestData_t_ulMaxSize_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_ulAttachmentiD_set(long jarg1, stGMERequestData_t jarg1_, long jarg2);

	public final static native long stGMERequestData_t_ulAttachmentiD_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_ulMailBoxID_set(long jarg1, stGMERequestData_t jarg1_, long jarg2);

	public final static native long stGMERequestData_t_ulMailBoxID_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_ulMailID_set(long jarg1, stGMERequestData_t jarg1_, long jarg2);

	public final static native long stGMERequestData_t_ulMailID_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_ulInboxLimit_set(long jarg1, stGMERequestData_t jarg1_, long jarg2);

	public final static native long stGMERequestData_t_ulInboxLimit_get(long jarg1, stGMERequestData_t jarg1_);

	/**
	 * The request struct has seven pc fields, from pcClient to pcBuildNumber, and each is set and
	 * read as a Java String.
	 */
	public final static native void stGMERequestData_t_pcClient_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcClient_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_pcNewPassword_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcNewPassword_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_pcMajorVersion_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcMajorVersion_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_pcMinorVersion_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcMinorVersion_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_pcModelName_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcModelName_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_pcDeviceName_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcDeviceName_get(long jarg1, stGMERequestData_t jarg1_);

	public final static native void stGMERequestData_t_pcBuildNumber_set(long jarg1, stGMERequestData_t jarg1_, String jarg2);

	public final static native String stGMERequestData_t_pcBuildNumber_get(long jarg1, stGMERequestData_t jarg1_);

	/**
	 * The response struct has the same lifecycle as the request struct. Allocate it here, pass its
	 * address to the accessors, and release it with delete_stGMEResponseData_t.
	 */
	public final static native long new_stGMEResponseData_t();

	public final static native void delete_stGMEResponseData_t(long jarg1);

	public final static native void stGMEResponseData_t_nStatus_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nStatus_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nErrorCode_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nErrorCode_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nAccountIndex_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nAccountIndex_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nAttachIndex_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nAttachIndex_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nOutFolderID_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nOutFolderID_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nDownAttachSize_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nDownAttachSize_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nTotalAttachsize_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nTotalAttachsize_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nISPAccountError_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nISPAccountError_get(long jarg1, stGMEResponseData_t jarg1_);

	/**
	 * nConnectionStatus has only a getter in this class, so Java code can read this response field
	 * but cannot write it.
	 */
	public final static native int stGMEResponseData_t_nConnectionStatus_get(long jarg1, stGMEResponseData_t jarg1_);

	public final static native void stGMEResponseData_t_nSentFolderID_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_nSentFolderID_get(long jarg1, stGMEResponseData_t jarg1_);

	/**
	 * msgID has no n prefix, but it follows the same int get/set pair as the other response
	 * fields.
	 */
	public final static native void stGMEResponseData_t_msgID_set(long jarg1, stGMEResponseData_t jarg1_, int jarg2);

	public final static native int stGMEResponseData_t_msgID_get(long jarg1, stGMEResponseData_t jarg1_);

	}
