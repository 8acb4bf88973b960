/*
 * Translates integer messaging-exception codes into MSRETURN results through a fixed table. Each
 * enum constant pairs one code with one MSRETURN. When the class initializes, a static block
 * copies every pair into a SparseArray, and convertToMsReturn answers lookups from that array.
 * Several codes share one MSRETURN, so the mapping is many-to-one and cannot be reversed. Any code
 * without a constant falls back to eMSR_FAIL_UNKNOWN.
 */
package com.lge.email.command.request;

import android.util.SparseArray;

import com.lge.email.data.MSRETURN;

/**
 * Every code in this enum must be unique. The static table is keyed on the code, so a constant
 * that reused a code would overwrite the earlier entry during the copy loop, and the later
 * declaration would win.
 */
public enum MessagingExceptionConverter {

    STORAGE_FULL (
            37, MSRETURN.eMSR_FAIL_STORAGE),

    INSUFFICIENT_STORAGE (
            40, MSRETURN.eMSR_FAIL_STORAGE_FULL),

    TIME_OUT(
            18, MSRETURN.eMSR_FAIL_NETWORK_TIMEOUT),

    CANCEL_EVENT(
            19, MSRETURN.eMSR_FAIL_NETWORK_CANCELED),

    AUTODISCOVER_AUTHENTICATION_FAILED (
            11, MSRETURN.eMSR_FAIL_ACCOUNT_AUTH_FAIL),

    SECURITY_POLICIES_REQUIRED(
            7, MSRETURN.eMSR_FAIL_SECURITY_FAILTURE),

    SECURITY_POLICIES_REQUIRED_AND_ACTIVATION(
            81, MSRETURN.eMSR_FAIL_SECURITY_FAILTURE_AND_ACTIVATE),

    /**
     * Codes 1, 74, 2 and 3 all collapse to eMSR_FAIL_NETWORK_CONNECT_FAIL, so a caller that
     * receives that result cannot tell which of them occurred.
     */
    IOERROR(
            1, MSRETURN.eMSR_FAIL_NETWORK_CONNECT_FAIL),
    SOKET_TIMEOUT(
            74, MSRETURN.eMSR_FAIL_NETWORK_CONNECT_FAIL),
    TLS_REQUIRED(
            2, MSRETURN.eMSR_FAIL_NETWORK_CONNECT_FAIL),
    AUTH_REQUIRED(
            3, MSRETURN.eMSR_FAIL_NETWORK_CONNECT_FAIL),
    SPECIFIED_URI_NOT_FOUND(
            49, MSRETURN.eMSR_FAIL_NETWORK_WRONG_URI),

    AUTHENTICATION_FAILED (
            5, MSRETURN.eMSR_FAIL_ACCOUNT_AUTH_FAIL),

    PROTOCOL_VERSION_UNSUPPORTED (
            9, MSRETURN.eMSR_FAIL_NETWORK_NOTSUPPORT_PROTOCOL),

    CERTIFICATE_VALIDATION_ERROR (
            10, MSRETURN.eMSR_FAIL_CERTIFICATION),

    AUTHENTICATION_FAILED_OR_SERVER_ERROR (
            13, MSRETURN.eMSR_FAIL_NETWORK_SERVER_ERROR),

    CLIENT_CERTIFICATE_ERROR (
            17, MSRETURN.eMSR_FAIL_SMIME_CERT_NOT_VALIDITY),

    NETWORK_STATUS_FAIL (
            20, MSRETURN.eMSR_FAIL_NETWORK),

    MESSAGES_SIZEOVER (
            21, MSRETURN.eMSR_FAIL_MESSAGES_SIZEOVER),

    TOO_LARGE_ATTACHED_FILE (
            55, MSRETURN.eMSR_FAIL_NETWORK_MESSAGE_SIZE_OVER),

    NETWORK_MESSAGE_SIZE_OVER (
            22, MSRETURN.eMSR_FAIL_NETWORK_MESSAGE_SIZE_OVER),

    SERVER_MAILBOX_FULL (
            23, MSRETURN.eMSR_FAIL_SERVER_MAILBOX_FULL),

    INTERNAL_SERVER_ERROR (
            24, MSRETURN.eMSR_FAIL_INTERNAL_SERVER_ERROR),

    EN_EAS_RESP_COMMON_STATUS_SERVER_ERROR (
            76, MSRETURN.eMSR_FAIL_INTERNAL_SERVER_ERROR),

    PROXY_INVALID (
            53, MSRETURN.eMSR_FAIL_NETWORK_PROXY_ERROR),

    NETWORK_SERVER_RESPONSE_ERROR_5XX (
            27, MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR),

    DEV_WIPED_ALREADY (
            39, MSRETURN.eMSR_DEV_WIPED_ALREADY),

    FOLDER_CREATE_ALREADY_EXIST (
            41, MSRETURN.eMSR_FOLDERLIST_FOLDERCREATE_ALREADY_EXIST),

    FOLDER_CREATE_PARENT_NOT_FOUND (
            42, MSRETURN.eMSR_FOLDERLIST_FOLDERCREATE_PARENT_NOT_FOUND),

    FOLDER_ACCESS_DENIED (
            43, MSRETURN.eMSR_FOLDERLIST_FOLDER_ACCESS_DENIED),

    FOLDER_SPECIFIED_SPECIAL_FOLDER(
            44, MSRETURN.eMSR_FOLDERLIST_NOT_SUPPORT_FUNCTION),

    FOLDER_NON_EXISTENT (
            45, MSRETURN.eMSR_FOLDERLIST_FOLDER_NON_EXISTENT),

    FOLDER_UPDATE_ALREADY_EXIST(
            46, MSRETURN.eMSR_FOLDERLIST_FOLDERUPDATE_ALREADY_EXIST),

    /**
     * Codes 14 and 50 both map to eMSR_FAIL_NEED_TO_SSL, and codes 26 and 51 below both map to
     * eMSR_FAIL_NETWORK_SERVER_BUSY.
     */
    ACCESS_DENIED (
            14, MSRETURN.eMSR_FAIL_NEED_TO_SSL),

    SSL_CONN_REQUIRED (
            50, MSRETURN.eMSR_FAIL_NEED_TO_SSL),

    NETWORK_SERVER_RESPONSE_ERROR_4XX (
            26, MSRETURN.eMSR_FAIL_NETWORK_SERVER_BUSY),

    SERVER_IS_BUSY (
            51, MSRETURN.eMSR_FAIL_NETWORK_SERVER_BUSY),

    FATAL_ERROR (
            54, MSRETURN.eMSR_FATAL_ERROR),

    ACCEPT_ALLCERT_REQUIRED (
            56, MSRETURN.eMSR_FAIL_ACCPT_ALLCERT),

    REMOVEIRM_FAILURE (
            57, MSRETURN.eMSR_FAIL_IRM_REMOVE_PROTECTION),

    MAXIMUM_DEVICE_REACHED (
            61, MSRETURN.eMSR_FAIL_MAXIMUM_DEVICE_REACHED),

    IRM_FEATURE_DISABLED (
            64, MSRETURN.eMSR_FAIL_IRM_FEATURE_DISABLE),

    IRM_TRANSIENT_ERROR (
            65, MSRETURN.eMSR_FAIL_IRM_TRANSIENT_ERROR),

    IRM_PERMANENT_ERROR (
            66, MSRETURN.eMSR_FAIL_IRM_PERMANENT_ERROR),

    IRM_INVALID_ID (
            67, MSRETURN.eMSR_FAIL_IRM_INVALID_TEMPLATEID),

    IRM_OPERATION_NOT_PERMITTED (
            68, MSRETURN.eMSR_FAIL_IRM_OPERATION_NOT_PERMITTED),

    DEVICE_BLOCKED (
            70, MSRETURN.eMSR_FAIL_DEVICE_BLOCKED),

    PUSH_MAX_FOLDERS_EXCEED (
            69, MSRETURN.eMSR_MAX_FOLDERS_EXCEED),

    SERVICE_NOT_SUPPORTED (
            52, MSRETURN.eMSR_FAIL_MESSAGES_NOTSUPPORT),

    EAS_RESP_CERT_SERVER_ERROR (
            75, MSRETURN.eMSR_FAIL_SETUP_EAS_CERT_SERVER_ERROR),

    EAS_CLIENT_UNKNOWN_HOST (
            77, MSRETURN.eMSR_FAIL_SETUP_EAS_CLIENT_UNKNOWN_HOST),

    EAS_CLIENT_SOCKET_EXCEPTION (
            78, MSRETURN.eMSR_FAIL_NETWORK_SOCKET_ERROR),

    SECURITY_POLICIES_UNSUPPORTED (
            8, MSRETURN.eMSR_FAIL_SETUP_EAS_POLICY_UNSUPPORTED),

    EAS_UNDEFINED_SERVER_ERROR(
            79, MSRETURN.eMSR_FAIL_SETUP_EAS_UNDEFINED_SERVER_ERROR),

    SSL_ERROR_CCMODE (
            80, MSRETURN.eMSR_FAIL_SSL_ERROR_CCMODE),

    NETWORK_TOO_MANY_RECEIPIENTS (
            25, MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR),

    BACK_GROUND_DATA_OFF_ERROR (
            82, MSRETURN.eMSR_FAIL_NETWORK_SOCKET_ERROR),

    MESSAGE_NOT_FOUND (
            28, MSRETURN.eMSR_FAIL_NETWORK_MESSAGE_NOT_FOUND),

    AUTHENTICATION_FAIL_WEB_LOGIN_REQUIRED (
            83, MSRETURN.eMSR_FAIL_NETWORK_INVALIDPARAM),

    REQUIRE_REDIRECTION_CONFIRM (
            84, MSRETURN.eMSR_FAIL_REQUIRE_REDIRECTION_CONFIRM),

    /**
     * This is the only success entry: code -1 yields eMSR_SUCCESS. Code 0 has no constant, so it
     * converts to eMSR_FAIL_UNKNOWN.
     */
    NO_ERROR(
            -1, MSRETURN.eMSR_SUCCESS);

    /**
     * This is the key into sErrorTable, and it is read only by the static initializer below.
     */
    private final int mMessagingException;
    private final MSRETURN mMsReturn;

    /**
     * The constructor only records the pair and does not insert into sErrorTable itself. Java
     * forbids an enum constructor from touching non-constant static fields, which are still unset
     * while the constants are being built.
     */
    MessagingExceptionConverter(int messagingException, MSRETURN msReturn) {
        mMessagingException = messagingException;
        mMsReturn = msReturn;
    }

    // Lookup table from messaging exception code to MSRETURN.
    private static final SparseArray<MSRETURN> sErrorTable = new SparseArray<MSRETURN>();    
    static {
        // This block runs after all constants exist, because enum constants are initialized before
        // later static fields and blocks. values() returns the constants in declaration order, and
        // that order decides the winner if two constants ever share a code.
        for (MessagingExceptionConverter errorType : values()) {
            sErrorTable.put(errorType.mMessagingException, errorType.mMsReturn);
        }
    }
    
    /**
     * Converts a messaging exception code to MSRETURN.
     * @param code messaging exception code
     * @return the matching MSRETURN, or eMSR_FAIL_UNKNOWN for unknown codes
     */
    static public MSRETURN convertToMsReturn(int code) {
        // Worked example: 40 returns eMSR_FAIL_STORAGE_FULL and 37 returns eMSR_FAIL_STORAGE. A
        // code such as 999, which is absent from the table, returns the default eMSR_FAIL_UNKNOWN
        // rather than null.
        return  sErrorTable.get(code, MSRETURN.eMSR_FAIL_UNKNOWN);
    }
}
