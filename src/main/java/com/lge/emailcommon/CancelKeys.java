package com.lge.emailcommon;

import android.os.Bundle;

import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

/**
 * Builds the RequestKey of each engine request. A command registers under the key, the mail
 * services look up its cancel under the same key, so each pair of names below builds equal keys
 * for the same request and ids.
 */
public class CancelKeys {
    private static RequestKey account(EEmailEngineRequest request, long accountId) {
        return new RequestKey(request, accountId, 0, 0, 0, null, 0, null);
    }

    private static RequestKey box(EEmailEngineRequest request, long boxId) {
        return new RequestKey(request, 0, boxId, 0, 0, null, 0, null);
    }

    private static RequestKey message(EEmailEngineRequest request, long messageId) {
        return new RequestKey(request, 0, 0, messageId, 0, null, 0, null);
    }

    private static RequestKey address(EEmailEngineRequest request, String address) {
        return new RequestKey(request, 0, 0, 0, 0, address, 0, null);
    }

    private static RequestKey messages(EEmailEngineRequest request, long boxId, int statusMask, long[] messages) {
        return new RequestKey(request, 0, boxId, 0, 0, null, statusMask, messages);
    }

    /** The key a response bundle carries (see RequestKey). */
    public static RequestKey fromBundle(Bundle b) {
        Object request = b.get("response");
        return new RequestKey(request instanceof EEmailEngineRequest ? (EEmailEngineRequest) request
                : EEmailEngineRequest.ENGINE_REQUEST_NONE, b.getLong("account_id"), b.getLong("box_id"),
                b.getLong("message_id"), b.getLong("attachment_id"), b.getString("email_address"),
                b.getInt("status_mask"), b.getLongArray("message_array"));
    }

    // account setup
    public static RequestKey accountAddKey(String address) {
        return address(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD, address);
    }

    public static RequestKey accountVerifyKey(String uniqueKey) {
        return address(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY, uniqueKey);
    }

    public static RequestKey autoDiscoveryKey(String address) {
        return address(EEmailEngineRequest.ENGINE_REQUEST_AUTO_DISCOVERY, address);
    }

    public static RequestKey keyFor(String address) {
        return autoDiscoveryKey(address);
    }

    public static RequestKey keyForAccountRemove(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_REMOVE, accountId);
    }

    // folders
    public static RequestKey keyFor(int accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_CREATE, accountId);
    }

    public static RequestKey folderUpdateKey(int accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_UPDATE, accountId);
    }

    public static RequestKey folderDeleteKey(int accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_DELETE, accountId);
    }

    /** folder list sync of an account */
    public static RequestKey keyForMailboxSync(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BOXSYNC, accountId);
    }

    public static RequestKey getCurrentFolderSyncKey(int accountId) {
        return keyForMailboxSync(accountId);
    }

    // mail list sync of a mailbox
    public static RequestKey keyForRefresh(long mailboxId) {
        return box(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC, mailboxId);
    }

    public static RequestKey fullSyncKey(long mailboxId) {
        return keyForRefresh(mailboxId);
    }

    public static RequestKey mailFullSyncKey(long mailboxId) {
        return keyForRefresh(mailboxId);
    }

    public static RequestKey forMailbox(int mailboxId) {
        return keyForRefresh(mailboxId);
    }

    public static RequestKey getSyncKey(long mailboxId) {
        return keyForRefresh(mailboxId);
    }

    public static RequestKey keyOf(long mailboxId) {
        return keyForRefresh(mailboxId);
    }

    public static RequestKey getMailListSyncKey(int mailboxId) {
        return keyForRefresh(mailboxId);
    }

    // upsync of an account's local changes
    public static RequestKey forUpsync(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPSYNC, accountId);
    }

    public static RequestKey getUpsyncKey(long accountId) {
        return forUpsync(accountId);
    }

    public static RequestKey forId(long accountId) {
        return forUpsync(accountId);
    }

    public static RequestKey getAccountRequestKey(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_UPSYNC_SMS_MAIL, accountId);
    }

    // messages
    public static RequestKey mailSendKey(long messageId) {
        return message(EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND, messageId);
    }

    public static RequestKey mailBodyDownloadKey(long messageId) {
        return message(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD, messageId);
    }

    public static RequestKey bodyDownloadKey(long messageId) {
        return mailBodyDownloadKey(messageId);
    }

    public static RequestKey getFetchBodyKey(int messageId) {
        return mailBodyDownloadKey(messageId);
    }

    public static RequestKey inlineImageDownloadKey(long messageId) {
        return message(EEmailEngineRequest.ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD, messageId);
    }

    public static RequestKey forMessage(long messageId) {
        return message(EEmailEngineRequest.ENGINE_REQUEST_MEETING_RESPONSE, messageId);
    }

    public static RequestKey keyFor(long boxId, int statusMask, long[] messages) {
        return messages(EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE, boxId, statusMask, messages);
    }

    public static RequestKey keyForMove(int boxId, long[] messages) {
        return messages(EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE, boxId, 0, messages);
    }

    public static RequestKey mailRemoveKey(long boxId, long[] messages) {
        return messages(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE, boxId, 0, messages);
    }

    // attachments
    public static RequestKey attachmentDownloadKey(int attachmentId) {
        return new RequestKey(EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD, 0, 0, 0, attachmentId,
                null, 0, null);
    }

    public static RequestKey forAttachment(int attachmentId) {
        return attachmentDownloadKey(attachmentId);
    }

    // server search
    public static RequestKey forOnlineSearch(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC, accountId);
    }

    public static RequestKey onlineSearchKey(int accountId) {
        return forOnlineSearch(accountId);
    }

    public static RequestKey mailSearchKey(long accountId) {
        return forOnlineSearch(accountId);
    }

    // Exchange account jobs
    public static RequestKey forAccount(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA, accountId);
    }

    public static RequestKey getOutOfOfficeKey(long accountId) {
        return forAccount(accountId);
    }

    public static RequestKey outOfOfficeKey(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA, accountId);
    }

    public static RequestKey setOutOfOfficeKey(long accountId) {
        return outOfOfficeKey(accountId);
    }

    public static RequestKey irmTemplateListKey(int accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_FETCH_IRM_TEMPLATE_LIST, accountId);
    }

    public static RequestKey irmPermissionListKey(int accountId) {
        return irmTemplateListKey(accountId);
    }

    public static RequestKey removeIrmProtectionKey(int accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_REMOVE_IRM_PROTECTION, accountId);
    }

    public static RequestKey smsSyncSettingKey(long accountId) {
        return account(EEmailEngineRequest.ENGINE_REQUEST_SETTING_SYNC_SMS, accountId);
    }
}
