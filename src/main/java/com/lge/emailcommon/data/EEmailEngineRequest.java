/*
 * Names every request the mail engine can be asked to handle. Each constant pairs a fixed request
 * string with a blocking flag. toString returns that request string rather than the constant name,
 * and getBlocking returns the flag. Both values are fixed when the class loads and never change.
 */
package com.lge.emailcommon.data;

public enum EEmailEngineRequest {
    /**
     * The second argument is the blocking flag. Only the account add and verify, full sync, box
     * sync, network remove, body and attachment download, send and out-of-office get and set
     * requests pass true. Every cancel request passes false.
     */
    ENGINE_REQUEST_ACCOUNT_ADD ("ReqAccountAdd",true),
    ENGINE_REQUEST_MAIL_FULLSYNC_FOR_PUSH ("ReqMailFullSyncForPush",true),
    ENGINE_REQUEST_MAIL_TRANSACTION_PUSH ("ReqMailTransactionPush", false),

    ENGINE_REQUEST_ACCOUNT_VERIFY ("ReqAccountVerify",true),
    ENGINE_REQUEST_ACCOUNT_VERIFY_CANCEL ("ReqAccountVerifyCancel", false),
    ENGINE_REQUEST_MAIL_NETWORK_REMOVE ("ReqMailNetworkRemove", true),

    ENGINE_REQUEST_ACCOUNT_UPDATE ("ReqAccountUpdate",false),
    ENGINE_REQUEST_ACCOUNT_REMOVE ("ReqAccountRemove",false),
    ENGINE_REQUEST_ACCOUNT_ADD_CANCEL ("ReqAccountAddCancel", false),
    ENGINE_REQUEST_ACCOUNT_IMAP_IDLE_START ("ReqAccountImapIdleStart", false),
    ENGINE_REQUEST_ACCOUNT_IMAP_IDLE_STOP ("ReqAccountImapIdleStop", false),

    ENGINE_REQUEST_MAIL_FULLSYNC_CANCEL ("ReqMailFullSyncCancel", false),
    ENGINE_REQUEST_MAIL_BOXSYNC_CANCEL ("ReqMailBoxSyncCancel", false),
    ENGINE_REQUEST_MAIL_SEND_CANCEL ("ReqMailSendCancel", false),


    ENGINE_REQUEST_MAIL_SMART_SEND ("ReqMailSmartSend", false),
    ENGINE_REQUEST_MAIL_REMOVE ("ReqMailRemove", false),
    ENGINE_REQUEST_MAIL_BODY_DOWNLOAD_CANCEL ("ReqMailBodyDownloadCancel", false),
    ENGINE_REQUEST_MAIL_UPDATE ("ReqMailUpdate", false),
    ENGINE_REQUEST_MAIL_FALG_UPDATE ("ReqMailFlagUpdate", false),
    ENGINE_REQUEST_MAIL_MOVE ("ReqMailMove",false),
    ENGINE_REQUEST_MAIL_MEETING_REQUEST ("ReqMailMeetingRequest",false),

    ENGINE_REQUEST_ATTACHMENT_DOWNLOAD_CANCEL ("ReqAttachmentDownloadCancel", false),
    ENGINE_REQUEST_GET_BUSY_STATUS ("ReqGetBusyStatus", false),
    ENGINE_REQUEST_IS_SUPPORT_OPERATION ("ReqIsSupportOperation", false),
    ENGINE_REQUEST_PUSHED_MAIL_ADD ("ReqPushedMailAdd", false),
    ENGINE_REQUEST_PUSHED_MAIL_UPDATE ("ReqPushedMailUpdate", false),
    ENGINE_REQUEST_PUSHED_MAIL_DELETE ("ReqPushedMailDelete", false),

    ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA ("ReqGetOutOfOfficeData", true),
    ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA_CANCEL ("ReqGetOutOfOfficeDataCancel", false),
    ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA ("ReqSetOutOfOfficeData", true),
    ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA_CANCEL ("ReqSetOutOfOfficeDataCancel", false),

    ENGINE_REQUEST_BROADCAST_CONN_STATUS ("ReqBroadcastConnStatus",false),
    ENGINE_PROTOCOL_SELF_CHECK_NETWORK ("ProtocolSelfCheckNetwork", false),
    ENGINE_PROTOCOL_SELF_CHECK_STORAGE("ProtocolSelfCheckStorage", false),
    ENGINE_PROTOCOL_SELF_CHECK_NET_STORAGE("ProtocolSelfCheckNetworkAndStorage", false),

    ENGINE_REQUEST_ONLINE_SEARCH_SYNC ("ReqOnlineSearchsync", false),
    ENGINE_REQUEST_MEETING_RESPONSE ("ReqMeetingResponse", false),
    ENGINE_REQUEST_AUTO_DISCOVERY ("ReqAutoDiscovery", false),
    ENGINE_REQUEST_CANCEL_AUTO_DISCOVERY ("ReqCancelAutoDiscovery", false),
    ENGINE_REQUEST_ONLINE_SEARCH_SYNC_CANCEL ("ReqOnlineSearchsyncCancel", false),

    ENGINE_REQUEST_BODY_ATTACHMENT_DOWNLOAD ("ReqBodyAttachmentDownload", false),
    ENGINE_REQUEST_CANCEL_BODY_ATTACHMENT_DOWNLOAD ("ReqCancelBodyAttachmentDownload", false),

    ENGINE_REQUEST_FOLDER_CREATE("ReqFolderCreate", false),
    ENGINE_REQUEST_FOLDER_UPDATE("ReqFolderUpdate", false),
    ENGINE_REQUEST_FOLDER_DELETE("ReqFolderDelete", false),
    ENGINE_REQUEST_FOLDER_SYNCABLE_UPDATED("ReqFolderSyncableUpdated", false),
    ENGINE_REQUEST_SETTING_SYNC_SMS("ReqSettingSyncSms", false),
    ENGINE_REQUEST_UPSYNC_SMS_MAIL("UpsyncSmsMail", false),

    ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD("ReqInlineAttachDownload", false),

    /**
     * This group of sync, download and send requests is all blocking, except the IRM and upsync
     * requests that follow it.
     */
    ENGINE_REQUEST_MAIL_BOXSYNC ("ReqMailBoxSync", true),
    ENGINE_REQUEST_MAIL_FULLSYNC ("ReqMailFullSync", true),
    ENGINE_REQUEST_MAIL_BODY_DOWNLOAD ("ReqMailBodyDownload", true),
    ENGINE_REQUEST_ATTACHMENT_DOWNLOAD ("ReqAttachmentDownload", true),
    ENGINE_REQUEST_MAIL_SEND ("ReqMailSend", true),
    ENGINE_REQUEST_REMOVE_IRM_PROTECTION ("ReqRemoveIrmProtection", false),
    ENGINE_REQUEST_FETCH_IRM_TEMPLATE_LIST("ReqFetchIrmTemplateList", false),

    ENGINE_REQUEST_MAIL_UPSYNC ("ReqMailUpsync", false),
    ENGINE_REQUEST_IRM_PERMISSION_LIST_CANCEL("ReqIrmPermissionListCancel", false),
    /**
     * Has the name "None" and is not blocking.
     */
    ENGINE_REQUEST_NONE ("None", false);

    /**
     * Holds the text that toString returns, for example "ReqMailSend" for
     * ENGINE_REQUEST_MAIL_SEND.
     */
    private String requestName = null;
    private boolean blocking = false;
    private EEmailEngineRequest(String strName, boolean flag) {
        this.requestName = strName;
        this.blocking = flag;
    }
    /**
     * Returns the request string, so name() and toString differ:
     * ENGINE_REQUEST_MAIL_BOXSYNC.name() is the constant name, while toString() gives
     * "ReqMailBoxSync". The strings are not uniform in case, as in "ReqOnlineSearchsync", so any
     * match must use them exactly as written.
     */
    public String toString() {
        return requestName;
    }

    /**
     * Returns the flag given to the constructor, for example true for ENGINE_REQUEST_MAIL_SEND and
     * false for ENGINE_REQUEST_MAIL_SEND_CANCEL.
     */
    public boolean getBlocking(){
      return blocking;
    }
}
