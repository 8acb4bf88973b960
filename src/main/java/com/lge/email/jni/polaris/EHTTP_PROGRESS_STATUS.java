/*
 * Enumerates HTTP progress statuses with integer codes. FIND_CACHE is 0, the next 38 constants
 * count up to USEDHTTP at 38, and SIZE is set apart at -1. swigToEnum resolves 0..38 by position
 * and anything else by a scan.
 */
package com.lge.email.jni.polaris;

public enum EHTTP_PROGRESS_STATUS {
    eHTTP_STATUS_FIND_CACHE(0),
    eHTTP_STATUS_ADDRESS,
    eHTTP_STATUS_CONNECTING,
    eHTTP_STATUS_SENDINGREQUEST,
    eHTTP_STATUS_REQUESTED,
    eHTTP_STATUS_RECEIVINGRESPONSE,
    eHTTP_STATUS_REDIRECTING,
    eHTTP_STATUS_CACHE_FILE_NAME,
    eHTTP_STATUS_MIME_TYPE,
    eHTTP_STATUS_MODIFIED_CONTENT,
    eHTTP_STATUS_CALLBACK_NUMBER,
    eHTTP_STATUS_SPAM_REPORT_ID,
    eHTTP_STATUS_DOWNLODING_DATA,
    eHTTP_STATUS_UPLOADING_DATA,
    eHTTP_STATUS_DECOMPRESSED_DATA,
    eHTTP_STATUS_DISCONNECTED,
    eHTTP_STATUS_PAGE_CHANGE,
    eHTTP_STATUS_REFRESH,
    eHTTP_STATUS_PAGE_RESET,
    eHTTP_STATUS_SOCKET_RESOURCE_REQUEST,
    eHTTP_STATUS_RETRY,
    eHTTP_STATUS_ERROR,
    eHTTP_STATUS_USEDSSL,
    eHTTP_STATUS_USEDTLS,
    eHTTP_STATUS_MIME_HANDLER_ACTIVE,
    eHTTP_STATUS_X_WAP_APPLICATION_ID,
    eHTTP_STATUS_MULTIPART_CONTENT,
    eHTTP_STATUS_MULTIPART_CACHE_FILE_NAME,
    eHTTP_STATUS_MULTIPART_ROOT_CONTENT_COMPLETE,
    eHTTP_STATUS_MULTIPART_SUB_CONTENT_COMPLETE,
    eHTTP_STATUS_MULTIPART_SEND_FILES_INFO,
    eHTTP_STATUS_MULTIPART_SEND_FILE,
    eHTTP_STATUS_MULTIPART_SENDING_FILE,
    eHTTP_STATUS_CERTIFICATE_INFO,
    eHTTP_STATUS_AUTHENTICATE_INFO,
    eHTTP_STATUS_CONTENT_DISPOSITION,
    eHTTP_STATUS_BYE,
    eHTTP_STATUS_PREDICT_URL,
    eHTTP_STATUS_USEDHTTP,
    /**
     * The explicit -1 resets the counter to 0, which has no effect because no constant follows.
     * SIZE sits at position 39, so its position does not equal its code.
     */
    eHTTP_STATUS_SIZE(-1);

    public final int swigValue() {
        return swigValue;
    }

    public static EHTTP_PROGRESS_STATUS swigToEnum(int swigValue) {
        EHTTP_PROGRESS_STATUS[] swigValues = EHTTP_PROGRESS_STATUS.class.getEnumConstants();
        // For -1 the range check fails and the scan finds SIZE. For 39 the index check passes, but
        // swigValues[39] holds -1, so the scan runs, matches nothing and throws.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (EHTTP_PROGRESS_STATUS swigEnum : swigValues)
            if (swigEnum.swigValue == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + EHTTP_PROGRESS_STATUS.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private EHTTP_PROGRESS_STATUS() {
        this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private EHTTP_PROGRESS_STATUS(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private EHTTP_PROGRESS_STATUS(EHTTP_PROGRESS_STATUS swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
        /**
         * Kept in a nested class because an enum constructor may not read its own enum's static
         * fields. The holder is loaded on first use, so it is already 0 before FIND_CACHE is
         * built.
         */
        private static int next = 0;
    }
}
