/*
 * Names every response the mail engine can report, each tied to a fixed response string that
 * toString returns instead of the constant name. Unlike the request enum, it carries no blocking
 * flag.
 */
package com.lge.emailcommon.data;

public enum EEmailEngineResponse {
    ENGINE_RESPONSE_ACCOUNT_VERIFY ("ResAccountVerify"),
    ENGINE_RESPONSE_ACCOUNT_ADD ("ResAccountAdd"),
    ENGINE_RESPONSE_ACCOUNT_UPDATE ("ResAccountUpdate"),
    ENGINE_RESPONSE_ACCOUNT_REMOVE ("ResAccountRemove"),
    ENGINE_RESPONSE_MAIL_FULLSYNC ("ResMailFullSync"),
    ENGINE_RESPONSE_MAIL_TRANSACTION_PUSH ("ResMailTransactionPush"),

    ENGINE_RESPONSE_MAIL_BOXSYNC ("ResMailBoxSync"),
    ENGINE_RESPONSE_MAIL_SEND ("ResMailSend"),
    ENGINE_RESPONSE_MAIL_SMART_SEND ("ResMailSmartSend"),
    ENGINE_RESPONSE_MAIL_REMOVE ("ResMailRemove"),
    ENGINE_RESPONSE_MAIL_NETWORK_REMOVE ("ResMailNetworkRemove"),
    ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD ("ResMailBodyDownload"),
    ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD_CANCEL ("ResMailBodyDownloadCancel"),
    ENGINE_RESPONSE_MAIL_UPDATE ("ResMailUpdate"),
    ENGINE_RESPONSE_MAIL_FLAG_UPDATE ("ResMailFlagUpdate"),
    ENGINE_RESPONSE_MAIL_MOVE ("ResMailMove"),
    ENGINE_RESPONSE_MAIL_MEETING_RESPONSE ("ResMailMeetingResponse"),

    ENGINE_RESPONSE_ATTACHMENT_DOWNLOAD ("ResAttachmentDownload"),
    ENGINE_RESPONSE_ATTACHMENT_DOWNLOAD_CANCEL ("ResAttachmentDownloadCancel"),
    ENGINE_RESPONSE_PUSHED_MAIL_ADD ("ResPushedMailAdd"),
    ENGINE_RESPONSE_PUSHED_MAIL_UPDATE ("ResPushedMailUpdate"),
    ENGINE_RESPONSE_PUSHED_MAIL_DELETE ("ResPushedMailDelete"),

    ENGINE_RESPONSE_GET_OUT_OF_OFFICE_DATA ("ResGetOutOfOfficeData"),
    ENGINE_RESPONSE_SET_OUT_OF_OFFICE_DATA ("ResSetOutOfOfficeData"),

    /**
     * The response strings use both a "Res" and a "res" prefix, so they must be compared exactly
     * as written, case included.
     */
    ENGINE_RESPONSE_ONLINE_SEARCH_SYNC ("resOnlineSearchsync"),
    ENGINE_RESPONSE_MEETING_RESPONSE ("resMeetingResponse"),
    /**
     * The string here is "ResAccountAutoDiscovery", which includes "Account", so it cannot be
     * rebuilt from the constant name.
     */
    ENGINE_RESPONSE_AUTO_DISCOVERY ("ResAccountAutoDiscovery"),

    ENGINE_RESPONSE_BODY_ATTACHMENT_DOWNLOAD ("ResBodyAttachmentDownload"),

    ENGINE_RESPONSE_REMOVE_IRM_PROTECTION("ResRemoveIrmProtection"),
    ENGINE_RESPONSE_FETCH_TEMPLATE_LIST("ResFetchTemplateList"),
    ENGINE_RESPONSE_CHECK_EXPIRED_DATE("ResCheckExpiredDate"),
    ENGINE_RESPONSE_SETTING_SMS_SYNC("ResSettingSmsSync"),
    ENGINE_RESPONSE_UPSYNC_SMS_MAIL ("ResUpsyncSmsMail"),
    ENGINE_RESPONSE_RESOLVE_RECIPIENTS("resResolveRecipients"),
    ENGINE_RESPONSE_SET_RECOVERY_PW ("resSetRecoveryPw"),

    ENGINE_RESPONSE_FOLDER_CREATE("resFolderCreate"),
    ENGINE_RESPONSE_FOLDER_UPDATE("resFolderUpdate"),
    ENGINE_RESPONSE_FOLDER_DELETE("resFolderDelete"),

    ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD("ResInlineAttachDownload"),

    /**
     * NONE and NULL are separate constants with separate strings, "resNone" and "resNull".
     */
    ENGINE_RESPONSE_NONE ("resNone"), ENGINE_RESPONSE_NULL ("resNull");

    private String responseName = null;
    private EEmailEngineResponse(String strName) {
        this.responseName = strName;
    }
    /**
     * Returns the string given to the constructor, for example "ResMailSend" for
     * ENGINE_RESPONSE_MAIL_SEND.
     */
    public String toString() {
        return responseName;
    }
}
