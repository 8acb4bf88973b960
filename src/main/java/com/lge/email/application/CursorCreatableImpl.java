/*
 * Serves as the single implementation behind the five cursor factory interfaces, turning each
 * create call into a call on one of six cursor handlers. Every public method first runs
 * initIfNeeded, so all handlers are built together on whichever call comes first and are then
 * reused by every later call on the same instance. Some methods pass their arguments straight
 * through. Others first pack them into a parameter object of the handler's type before delegating.
 * In both cases the handler's Cursor is returned unchanged.
 */
package com.lge.email.application;

import android.database.Cursor;

import com.lge.email.controller.cursor.AccountCursorFactory;
import com.lge.email.controller.cursor.FolderCursorFactory;
import com.lge.email.controller.cursor.IrmCursorFactory;
import com.lge.email.controller.cursor.MessageCursorFactory;
import com.lge.email.controller.cursor.SmimeCursorFactory;
import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailHeader;
import com.lge.email.providers.AccountCursorHandler;
import com.lge.email.providers.AccountCursorParamValue;
import com.lge.email.providers.AccountIRMTemplateCursorHandler;
import com.lge.email.providers.AccountIRMTemplateCursorParamValue;
import com.lge.email.providers.FolderCursorHandler;
import com.lge.email.providers.FolderCursorParamValue;
import com.lge.email.providers.MessageCursorHandler;
import com.lge.email.providers.MessageIRMDataCursorHandler;
import com.lge.email.providers.MessageIRMDataCursorParamValue;
import com.lge.email.providers.MessageSmimeInfoCursorHandler;
import com.lge.email.providers.MessageSmimeInfoCursorParamValue;

import java.util.ArrayList;

/**
 * Holds one handler per data area; because the fields belong to the instance, callers that share
 * one instance also share its handlers.
 */
public class CursorCreatableImpl
        implements AccountCursorFactory.Creatable, FolderCursorFactory.Creatable, IrmCursorFactory.Creatable,
        MessageCursorFactory.Creatable, SmimeCursorFactory.Creatable {

    /**
     * Guards initIfNeeded; it stays false until all six handler fields below have been assigned,
     * and while it is false those fields may still be null.
     */
    private boolean mIsInitialized;
    private AccountCursorHandler mAccountCursorHandler;
    private FolderCursorHandler mFolderCursorHandler;
    private MessageIRMDataCursorHandler mIrmMessageCursorHandler;
    private AccountIRMTemplateCursorHandler mIrmAccountCursorHandler;
    private MessageCursorHandler mMessageCursorHandler;
    private MessageSmimeInfoCursorHandler mSmimeCursorHandler;

    /**
     * Builds all six handlers at once rather than only the one a caller needs, and sets
     * mIsInitialized only after the last assignment. Example: a first call to
     * createFolderListByAccountId(3) finds the flag false, creates every handler and sets the
     * flag; a later createAccountList() sees true and reuses the same mAccountCursorHandler.
     */
    private void initIfNeeded() {
        if (mIsInitialized == false) {
            mAccountCursorHandler = new AccountCursorHandler();
            mFolderCursorHandler = new FolderCursorHandler();
            mIrmMessageCursorHandler = new MessageIRMDataCursorHandler();
            mIrmAccountCursorHandler = new AccountIRMTemplateCursorHandler();
            mMessageCursorHandler = new MessageCursorHandler();
            mSmimeCursorHandler = new MessageSmimeInfoCursorHandler();
            mIsInitialized = true;
        }
    }

    // From AccountCursorFactory
    @Override
    public Cursor createAccountList() {
        // Must run before the handler field is read, because until the first call every handler
        // field is still null.
        initIfNeeded();
        // The handler takes a parameter object even for the full list, so a new one is built on
        // each call and nothing is set on it.
        AccountCursorParamValue paramDummy = new AccountCursorParamValue();
        return mAccountCursorHandler.getAccountList(paramDummy);
    }

    @Override
    public Cursor createAccountListUncompleteList() {
        initIfNeeded();
        AccountCursorParamValue paramDummy = new AccountCursorParamValue();
        return mAccountCursorHandler.getAccountListUncompleteList(paramDummy);
    }

    @Override
    public Cursor createVIPAccountList() {
        initIfNeeded();
        // Unlike the two account-list methods above, this handler call takes no parameter object.
        return mAccountCursorHandler.getVIPAccountList();
    }

    // From FolderCursorFactory
    @Override
    public Cursor createFolderMessageTotalCount(int folderId) {
        initIfNeeded();
        // Folder counts and lookups keyed by a plain id are passed through as raw arguments, with
        // no parameter object.
        return mFolderCursorHandler.getFolderMessageTotalCount(folderId);
    }

    @Override
    public Cursor createFolderCombinedTotalCount(MAILLISTTYPE mailListType) {
        initIfNeeded();
        return mFolderCursorHandler.getFolderCombinedTotalCount(mailListType);
    }

    @Override
    public Cursor createFolderMessageUnreadCount(int folderId) {
        initIfNeeded();
        return mFolderCursorHandler.getFolderMessageUnreadCount(folderId);
    }

    @Override
    public Cursor createMessageUnreadCount(int folderId) {
        initIfNeeded();
        return mFolderCursorHandler.getMessageUnreadCount(folderId);
    }

    @Override
    public Cursor createFolderCombinedUnreadCount(MAILLISTTYPE mailListType) {
        initIfNeeded();
        return mFolderCursorHandler.getFolderCombinedUnreadCount(mailListType);
    }

    @Override
    public Cursor createFolderOlderMsgID(int folderId, int minCount) {
        initIfNeeded();
        // Both folderId and minCount go to the handler unchanged; no range check is made here.
        return mFolderCursorHandler.getFolderOlderMsgID(folderId, minCount);
    }

    @Override
    public Cursor createFolderListByAccountId(int accountId) {
        initIfNeeded();
        // Every per-account folder query builds a GET_FOLDER parameter object and sets only the
        // account id; the handler method that is called, not the method type, tells the four
        // queries apart.
        FolderCursorParamValue paramValue =
                new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_FOLDER);
        paramValue.setAccountId(accountId);
        return mFolderCursorHandler.getFolderListByAccountId(paramValue);
    }

    @Override
    public Cursor createSyncEnabledFolderListByAccountId(int accountId) {
        initIfNeeded();
        FolderCursorParamValue paramValue =
                new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_FOLDER);
        paramValue.setAccountId(accountId);
        return mFolderCursorHandler.getSyncEnabledFolderListByAccountId(paramValue);
    }

    @Override
    public Cursor createDefaultSyncFolderListByAccountId(int accountId) {
        initIfNeeded();
        FolderCursorParamValue paramValue =
                new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_FOLDER);
        paramValue.setAccountId(accountId);
        return mFolderCursorHandler.getDefaultSyncFolderListByAccountId(paramValue);
    }

    @Override
    public Cursor createNoteFolderListByAccountId(int accountId) {
        initIfNeeded();
        FolderCursorParamValue paramValue =
                new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_FOLDER);
        paramValue.setAccountId(accountId);
        return mFolderCursorHandler.getNoteFolderListByAccountId(paramValue);
    }

    @Override
    public Cursor createSpecialFolderListForCombined() {
        initIfNeeded();
        // Uses GET_CURSOR_COMBINED instead of GET_FOLDER and sets no account id, so nothing in the
        // request narrows it to one account.
        FolderCursorParamValue paramValue =
                new FolderCursorParamValue(FolderCursorParamValue.MethodType.GET_CURSOR_COMBINED);
        return mFolderCursorHandler.getSpecialFolderListForCombined(paramValue);
    }

    @Override
    public Cursor createFolderMessageTotalServerCount(int folderId) {
        initIfNeeded();
        return mFolderCursorHandler.getFolderMessageTotalServerCount(folderId);
    }

    // From IrmCursorFactory
    @Override
    public Cursor createMessageIRMDataByMsgId(long mesageId) {
        initIfNeeded();
        // A new parameter object is built on each call, and it holds only the message id.
        MessageIRMDataCursorParamValue paramValue = new MessageIRMDataCursorParamValue();
        paramValue.setMsgId(mesageId);
        return mIrmMessageCursorHandler.getMessageIRMDataByMsgId(paramValue);
    }

    @Override
    public Cursor createAccountIRMTemplateByAccountID(int accoundId) {
        initIfNeeded();
        // Both template lookups use the same parameter type: this one fills only the int account
        // id, and the one below fills only the String template id.
        AccountIRMTemplateCursorParamValue paramValue = new AccountIRMTemplateCursorParamValue();
        paramValue.setAccountId(accoundId);
        return mIrmAccountCursorHandler.getAccountIRMTemplateByAccountID(paramValue);
    }

    @Override
    public Cursor createAccountIRMTemplateById(String templateID) {
        initIfNeeded();
        AccountIRMTemplateCursorParamValue paramValue = new AccountIRMTemplateCursorParamValue();
        paramValue.setId(templateID);
        return mIrmAccountCursorHandler.getAccountIRMTemplateById(paramValue);
    }

    // From MessageCursorFactory
    @Override
    public Cursor createMailMessageCursor(String[] projection, long messageId) {
        initIfNeeded();
        // Message queries pass the projection and ids straight through; a null or empty projection
        // is handed on as given.
        return mMessageCursorHandler.getMailMessageCursor(projection, messageId);
    }

    @Override
    public Cursor createMessageIdsByFolderId(String[] projection, int inbox) {
        initIfNeeded();
        return mMessageCursorHandler.getMessageIdsByFolderId(projection, inbox);
    }

    @Override
    public Cursor createMailListFolderIdCursor(ArrayList<Integer> whereFilterList) {
        initIfNeeded();
        return mMessageCursorHandler.getMailListFolderIdCursor(whereFilterList);
    }

    @Override
    public Cursor createConversationChild(int messageId, int mailboxId, boolean done, MailHeader build) {
        initIfNeeded();
        // Forwards to gethasConversationChild with all four arguments in the same order.
        return mMessageCursorHandler.gethasConversationChild(messageId, mailboxId, done, build);
    }

    @Override
    public Cursor createMessageWidgetConversation(int messageId, int draft, boolean done) {
        initIfNeeded();
        return mMessageCursorHandler.getMessageWidgetConversation(messageId, draft, done);
    }

    @Override
    public Cursor createInvitationRequestMailInMessageList(ArrayList<Integer> list) {
        initIfNeeded();
        return mMessageCursorHandler.getInvitationRequestMailInMessageList(list);
    }

    @Override
    public Cursor createMeetingMessageCursor(long messageId) {
        initIfNeeded();
        return mMessageCursorHandler.getMeetingMessageCursor(messageId);
    }

    @Override
    public Cursor createOldestMailReceievedTimeOnRequestFolder(int folderKey) {
        initIfNeeded();
        return mMessageCursorHandler.getOldestMailReceievedTimeOnRequestFolder(folderKey);
    }

    @Override
    public Cursor createConversationThreads(ArrayList<Integer> whereFilterList, MAILLISTTYPE type,
            int accountID) {
        initIfNeeded();
        return mMessageCursorHandler.getConversationThreads(whereFilterList, type, accountID);
    }

    // From SmimeCursorFactory
    @Override
    public Cursor createMessageSmimeInfoByMsgId(String[] projection, long messageId) {
        initIfNeeded();
        // Unlike the IRM lookups, the S/MIME parameter object carries the projection as well as
        // the message id.
        MessageSmimeInfoCursorParamValue paramValue = new MessageSmimeInfoCursorParamValue();
        paramValue.setMsgId(messageId);
        paramValue.setProjection(projection);
        return mSmimeCursorHandler.getMessageSmimeInfoByMsgId(paramValue);
    }

    @Override
    public Cursor createAttachment(long messageId, EEMAIL_BODYPART_TYPE flag) {
        initIfNeeded();
        // Although placed after the S/MIME section, every attachment method is served by
        // mMessageCursorHandler, not mSmimeCursorHandler.
        return mMessageCursorHandler.getAttachment(messageId, flag);
    }

    /**
     * This overload differs from the one above only in its second parameter type: a long
     * attachment id here selects the handler's id-based getAttachment, while an
     * EEMAIL_BODYPART_TYPE selects the flag-based one.
     */
    @Override
    public Cursor createAttachment(long messageId, long attachmentId) {
        initIfNeeded();
        return mMessageCursorHandler.getAttachment(messageId, attachmentId);
    }

    @Override
    public Cursor createAttachmentByOriId(long messageId, long flag) {
        initIfNeeded();
        return mMessageCursorHandler.getAttachmentByOriId(messageId, flag);
    }

    @Override
    public Cursor createAttachmentList(long messageId, EEMAIL_BODYPART_TYPE flag) {
        initIfNeeded();
        return mMessageCursorHandler.getAttachmentList(messageId, flag);
    }

    @Override
    public Cursor createAttachmentByContentUri(long messageId, EEMAIL_BODYPART_TYPE flag) {
        initIfNeeded();
        return mMessageCursorHandler.getAttachmentByContentUri(messageId, flag);
    }
}
