/*
 * Declares what event handlers need from the controller layer. It covers reading accounts,
 * folders, headers and bodies, and finding the current activity, fragment and event targets. It
 * also builds request data for update, move and remove operations and answers conversation,
 * calendar and server search queries. Handlers receive an implementation through
 * IEmailEngineHandler.setControllerMediator, so they reach this state without depending on a
 * concrete controller class.
 */
package com.lge.email.adapter.event.data;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.lge.email.DeleteFromServerType;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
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

public interface IControllerMediator {

    public int getFolderIdByMailList(ArrayList<Integer> mailIds);

    public ArrayList<Long> getUnreadMessagesInParameter(ArrayList<Long> ids);

    public Activity getCurrentActivity();

    public Fragment getCurrentFragment();

    public List<IEmailBaseEngineEvent> getCurrentTarget();

    /**
     * Most lookups take an account id as int, while sendOutboxSms, deleteEasAccount and
     * createUpdateMailReq take a long, so callers holding one form must convert before calling.
     */
    public int getEmailRetrieveDate(int accountId);

    public void startAutoDownloadAttachment(Context context, long attUniqueId);

    public String getBodyContents(int emailId);

    public MailHeader getHeader(int mailId);

    public void sendOutboxSms(long accountId, long messageId);

    public MailFolder getFolderbyID(int folderId);

    public MailAccount getAccount(int accountId);

    public void deleteEasAccount(long accountId);

    public void refreshFolderList(int accountId);

    public void checkSyncableBoxStatus();

    public DeleteFromServerType getDeleteFromServerModeType(int accountId);

    /**
     * The create methods return EmailEngineReqData, the same type that ICommandRequester.sendMail
     * accepts, so a request built here can be handed straight to the command requester.
     */
    public EmailEngineReqData createUpdateMailReq(long accountId, int folderId, ArrayList<Long> messageId,
            int type, boolean backgroundProc);

    public EmailEngineReqData createMoveMessageReq(UI_CMD_TYPE emailCmdType, MailAccount accountFrom,
            int accountId, int mailBoxId, ArrayList<Long> msgIDs, boolean multiRequest,
            boolean isAlreadySelectedFocus, boolean isRIE);

    /**
     * The local and network removal builders share one parameter list, so a caller can switch
     * between them at one call site without reshaping its arguments.
     */
    public EmailEngineReqData createRemoveMessageFromLocalReq(MailAccount account,
            int messageBoxId, ArrayList<Long> messageIds, boolean backgroundProc,
            boolean isAlreadySelectedFocus);

    public EmailEngineReqData createRemoveMessageFromNetworkReq(MailAccount account,
            int messageBoxId, ArrayList<Long> messageIds, boolean backgroundProc,
            boolean isAlreadySelectedFocus);

    public MailAccount getAccountByFolderId(int folderId);

    public MSRETURN requestToSend(int accountId, int folderId, int userMailBoxType, int serviceType,
            boolean isSend);

    public long getFolderIdByName(String address, String mailBoxName);

    public int getBodySizeLimit(int accountId);

    /**
     * Returns a map from an Integer key to a list of Integer mail ids, computed from the selection
     * held by the given SelectedHelper for the given sort type.
     */
    public HashMap<Integer, ArrayList<Integer>> getConversation(SelectedHelper mSelectedHelper,
            EMSG_SORTTYPE sortType, boolean isLite);

    public ArrayList<Integer> getConversationThreadsMailId(ArrayList<Integer> mailIds,
            MAILLISTTYPE mailListType, int orderType);

    public String getCalendarUid(int eventId);

    /**
     * Returns several int values at once as an array instead of one number, so callers must read
     * each position by index.
     */
    public int[] checkNeedMoreServerSearch(int accountId, int orderType);

    public String selectWithCalendarUId(int accountId, String uid);

    public ArrayList<Integer> getInvitationRequestMailInMessageList(ArrayList<Integer> mailIds);

    public MailAccount getAccountByAddressIncludeUncompleteEas(String address);

    public MailAccount getAccountIncludeUncompleteEas(int accountId);

    public int getCalendarEventToSyncIndex(int accountId);

    public MSRETURN addAccount(MailAccount account);

}
