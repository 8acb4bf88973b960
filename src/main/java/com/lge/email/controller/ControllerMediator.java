/*
 * Implements IControllerMediator as a stateless facade that forwards each call to the singleton
 * controller owning that area: accounts, account settings, folders, messages, attachments,
 * sending, search, SMS, account deletion and the dispatch controller for the current UI. It holds
 * no fields, so every answer reflects the target controller's state at call time, and any null or
 * error that controller returns passes straight through to the caller. The request-building
 * methods only return EmailEngineReqData built by AsyncEventSet and do not dispatch it.
 */
package com.lge.email.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.lge.email.DeleteFromServerType;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.email.util.SelectedHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Package-private, so only code in com.lge.email.controller can create it. Other packages reach it
 * only through the IControllerMediator interface.
 */
class ControllerMediator implements IControllerMediator {

    @Override
    public MailAccount getAccountByFolderId(int folderid) {
        return AccountController.get().getAccountByFolderId(folderid);
    }

    @Override
    public MailAccount getAccountByAddressIncludeUncompleteEas(String address) {
        return AccountController.get().getAccountByAddressIncludeUncompleteEas(address);
    }

    @Override
    public MailAccount getAccountIncludeUncompleteEas(int account) {
        return AccountController.get().getAccountIncludeUncompleteEas(account);
    }

    @Override
    public int getFolderIdByMailList(ArrayList<Integer> uId) {
        return MessageController.get().getFolderIdByMailList(uId);
    }

    /**
     * The selection, sort type and conversation flag go through unchanged, and the map layout is
     * whatever MessageController builds.
     */
    @Override
    public HashMap<Integer, ArrayList<Integer>> getConversation(SelectedHelper list, EMSG_SORTTYPE msgSortType, boolean isConversation) {
        return MessageController.get().getConversation(list, msgSortType, isConversation);
    }

    /**
     * The list type and box id are passed as given, with no check here that the box belongs to
     * that list type.
     */
    @Override
    public ArrayList<Integer> getConversationThreadsMailId(ArrayList<Integer> selectedids, MAILLISTTYPE listtype, int boxId){
        return MessageController.get().getConversationThreadsMailId(selectedids, listtype, boxId);

    }

    @Override
    public DeleteFromServerType getDeleteFromServerModeType(int accountId) {
        return AccountSettingsController.get().getDeleteFromServerModeType(accountId);
    }

    @Override
    public MailFolder getFolderbyID(int boxtype) {
        return FolderController.get().getFolderbyID(boxtype);
    }

    /**
     * CombinedRefreshController calls this for each queued item. A null result there makes the
     * sync request return failure and leaves the item at the head.
     */
    @Override
    public MailAccount getAccount(int accountId) {
        return AccountController.get().getAccount(accountId);
    }

    /**
     * Both the activity and the fragment come from EmailDispatchController at call time and are
     * not cached here, so they may be null or stale if it has none recorded.
     */
    @Override
    public Activity getCurrentActivity() {
        return EmailDispatchController.get().getCurrentActivity();
    }

    @Override
    public Fragment getCurrentFragment() {
        return EmailDispatchController.get().getCurrentFragment();
    }

    /**
     * Returns the dispatch controller's list of event targets as is, with no copy made here.
     */
    @Override
    public List<IEmailBaseEngineEvent> getCurrentTarget() {
        return EmailDispatchController.get().getCurrentTarget();
    }

    /**
     * Returns nothing, so callers learn the outcome only through whatever FolderController reports
     * on its own.
     */
    @Override
    public void refreshFolderList(int accountId) {
        FolderController.get().refreshFolderList(accountId);

    }

    @Override
    public long getFolderIdByName(String boxType, String name) {
        return FolderController.get().getFolderIdByName(boxType, name);
    }
    
    /**
     * The id list is forwarded unchanged; which ids come back is decided entirely by
     * MessageController.
     */
    @Override
    public ArrayList<Long> getUnreadMessagesInParameter(ArrayList<Long> ids) {
        return MessageController.get().getUnreadMessagesInParameter(ids);
    }
    @Override
    public void checkSyncableBoxStatus() {
        FolderController.get().checkSyncableBoxStatus();

    }

    /**
     * The long flag is passed straight through, with no conversion to a boolean here.
     */
    @Override
    public void startAutoDownloadAttachment(Context context, long isAutoDownloadAttachment) {
        AttachmentController.get().startAutoDownloadAttachment(context,isAutoDownloadAttachment);
    }

    @Override
    public String getCalendarUid(int messageId) {
        return MessageController.get().getCalendarUid(messageId);
    }

    @Override
    public String selectWithCalendarUId(int userAccount, String uId) {
        return MessageController.get().selectWithCalendarUId(userAccount, uId);
    }

    @Override
    public ArrayList<Integer> getInvitationRequestMailInMessageList(ArrayList<Integer> inbox) {
        return MessageController.get().getInvitationRequestMailInMessageList(inbox);
    }

    @Override
    public MailHeader getHeader(int messageId) {
        return MessageController.get().getHeader(messageId);
    }

    @Override
    public String getBodyContents(int messageId) {
        return MessageController.get().getBodyContents(messageId);
    }

    /**
     * The retry limit and check flag go to SendController unchanged, and its MSRETURN comes back
     * unaltered.
     */
    @Override
    public MSRETURN requestToSend(int messageId, int accountId,
            int backUpId, int numberOfFailMaxCall, boolean check) {
        return SendController.get().requestToSend(messageId,accountId,backUpId,numberOfFailMaxCall,check);
    }

    /**
     * The int array is returned exactly as SearchController builds it, with no length or null
     * check here.
     */
    @Override
    public int[] checkNeedMoreServerSearch(int boxId, int accountId) {
        return SearchController.get().checkNeedMoreServerSearch(boxId, accountId);
    }

    @Override
    public MSRETURN addAccount(MailAccount maccount) {
        return AccountController.get().addAccount(maccount);
    }

    /**
     * This and the next three create methods only build request data. The caller still has to hand
     * the result to refreshMail or a similar engine call.
     */
    @Override
    public EmailEngineReqData createMoveMessageReq(UI_CMD_TYPE reqCommand, MailAccount account,
            int folderId, int fromId, ArrayList<Long> mailIds, boolean isFile,
            boolean useRapidRead, boolean isConnected) {
        return AsyncEventSet.createMoveMessageReq(reqCommand,account,folderId,fromId,mailIds,isFile,useRapidRead,isConnected);
    }

    @Override
    public EmailEngineReqData createRemoveMessageFromLocalReq(MailAccount account,
            int folderId, ArrayList<Long> mailIds, boolean useRapidRead, boolean isConnected){
        return AsyncEventSet.createRemoveMessageFromLocalReq(account,folderId,mailIds,useRapidRead,isConnected);
    }

    @Override
    public EmailEngineReqData createRemoveMessageFromNetworkReq(MailAccount account,
            int folderId, ArrayList<Long> mailIds, boolean useRapidRead, boolean isConnected){
        return AsyncEventSet.createRemoveMessageFromNetworkReq(account,folderId,mailIds,useRapidRead,isConnected);
    }

    @Override
    public EmailEngineReqData createUpdateMailReq(long accountId, int status, ArrayList<Long> mailIds,
            int appId, boolean isShowToast) {
        return AsyncEventSet.createUpdateMailReq(accountId, status, mailIds, appId, isShowToast);
    }

    /**
     * getIndex flattens the setting object to an int, so the interface exposes a plain index
     * instead of the settings type.
     */
    @Override
    public int getEmailRetrieveDate(int accountId) {
        return AccountSettingsController.get().getEmailRetrieveDate(accountId).getIndex();
    }

    @Override
    public int getBodySizeLimit(int accountId) {
        return AccountSettingsController.get().getBodySizeLimit(accountId);
    }
    
    /**
     * Flattened with getIndex in the same way as the retrieve-date setting.
     */
    @Override
    public int getCalendarEventToSyncIndex(int accountId) {
        return AccountSettingsController.get().getCalendarEventToSyncIndex(accountId).getIndex();
    }

    @Override
    public void sendOutboxSms(long fromContactId, long messageId) {
        SmsController.get().sendOutboxSms(fromContactId, messageId);
    }

    /**
     * The long id is narrowed to int before lookup, so ids above Integer.MAX_VALUE wrap. The
     * looked-up account goes to AccountDeleteController without a null check.
     */
    @Override
    public void deleteEasAccount(long accountId) {
        AccountDeleteController.get().deleteEasAccount(AccountController.get().getAccount((int)accountId));
    }
}
