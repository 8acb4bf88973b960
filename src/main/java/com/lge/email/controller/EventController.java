/*
 * Gives callers one object for submitting engine requests and their cancels: account add and
 * verify, mail refresh, send, move and remove, folder changes, attachments, search, IRM,
 * out-of-office and SMS sync. Each method passes its arguments unchanged to a CommandRequester and
 * returns the requester's MSRETURN. Each instance builds its own ControllerMediator, gives it to
 * its requester and attaches it to response bundles, so requests and responses from one controller
 * share one mediator.
 */
package com.lge.email.controller;

import android.content.Context;

import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.command.CommandRequester;
import com.lge.email.command.data.BundleWithContext;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailMove;
import com.lge.email.data.MailRemove;
import com.lge.email.util.SelectedHelper;

import java.util.ArrayList;

public class EventController {

    /**
     * Built with this controller's mediator. Every request method is a direct delegate to it, so
     * any checking or queuing of a request is decided there and not in this class.
     */
    private final CommandRequester mCommandRequester;
    /**
     * Shared by the requester and by outgoing response bundles; never replaced after construction.
     */
    private final IControllerMediator mControllerMediator;

    public EventController(Context context) {
        mControllerMediator = new ControllerMediator();
        mCommandRequester = new CommandRequester(context, mControllerMediator);
    }

    /**
     * addAccount and verifyAccount take the same request data type; the fatal-error recovery path
     * uses verifyAccount, not addAccount.
     */
    public MSRETURN addAccount(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.addAccount(emailEngineReqData);
    }

    public MSRETURN verifyAccount(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.verifyAccount(emailEngineReqData);
    }

    public MSRETURN cancelAddAccount(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelAddAccount(emailEngineReqData);   
    }
    
    public MSRETURN cancelVerifyAccount(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelVerifyAccount(emailEngineReqData);
    }

    public MSRETURN downloadInlineImage(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.downloadInlineImage(emailEngineReqData);
    }

    public MSRETURN refreshMail(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.refreshMail(emailEngineReqData);
    }

    public MSRETURN cancelRefreshMail(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelRefreshMail(emailEngineReqData);
    }

    public MSRETURN sendMail(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.sendMail(emailEngineReqData);
    }

    public MSRETURN downloadMailbody(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.downloadMailbody(emailEngineReqData);
    }

    /**
     * Mail removal and move take MailRemove and MailMove objects instead of EmailEngineReqData.
     */
    public MSRETURN removeMail(MailRemove remove) {
        return mCommandRequester.removeMail(remove);
    }

    /**
     * Works on the selection held by SelectedHelper; the sort order and the unread and
     * unified-inbox flags are passed through unchanged.
     */
    public MSRETURN removeCombinedMail(SelectedHelper selectedHelper, EMSG_SORTTYPE sort, boolean unreadmail, boolean unifiedInboxmail) {
        return mCommandRequester.removeCombinedMail(selectedHelper, sort, unreadmail, unifiedInboxmail);
    }

    public MSRETURN createFolder(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.createFolder(emailEngineReqData);
    }

    public MSRETURN updateFolder(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.updateFolder(emailEngineReqData);
    }

    public MSRETURN deleteFolder(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.deleteFolder(emailEngineReqData);
    }

    public MSRETURN changeStatusMail(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.changeStatusMail(emailEngineReqData);
    }

    public MSRETURN refreshMailboxList(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.refreshMailboxList(emailEngineReqData);
    }

    public MSRETURN smartSendMail(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.smartSendMail(emailEngineReqData);
    }

    public MSRETURN cancelSendMail(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelSendMail(emailEngineReqData);
    }

    /**
     * The two updateMail overloads and updateCombinedMail return nothing, so callers get no
     * MSRETURN for list updates.
     */
    public void updateMail(long mailIndexId, int accountId, int startPosition, int endingPosition, boolean newMailExist, EMSG_SORTTYPE sort, MAILLISTTYPE listType) {
        mCommandRequester.updateMail(mailIndexId, accountId, startPosition, endingPosition, newMailExist, sort, listType);
    }    
    
    /**
     * The overload is chosen by argument types: this one names a folder and an explicit list of
     * mail ids, the other a mail index id with start and end positions.
     */
    public void updateMail(long folderId, int accountId, ArrayList<Long> mailIdList, int position, boolean scroll) {
        mCommandRequester.updateMail(folderId, accountId, mailIdList, position, scroll);
    }

    public void updateCombinedMail(SelectedHelper selectedHelper, int position, boolean isUnifiedInbox, EMSG_SORTTYPE sort, boolean scroll) {
        mCommandRequester.updateCombinedMail(selectedHelper, position, isUnifiedInbox, sort, scroll);
    }

    public MSRETURN moveMessage(MailMove mailMove) {
        return mCommandRequester.moveMessage(mailMove);
    }
    
    public MSRETURN autoDiscovery(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.autoDiscovery(emailEngineReqData);
    }
    
    public MSRETURN cancelAutoDiscovery(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelAutoDiscovery(emailEngineReqData);
    }

    /**
     * Sets this controller's mediator on the bundle before handing it on, so the response is tied
     * to the same mediator as the requests.
     */
    public void sendResponseMessage(BundleWithContext bundleWithContext) {
        bundleWithContext.setControllerMediator(mControllerMediator);
        mCommandRequester.sendResponseMessage(bundleWithContext);
    }
    
    public MSRETURN cancelGetOutOfOffice(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelGetOutOfOffice(emailEngineReqData);
    }

    public MSRETURN removeAccount(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.removeAccount(emailEngineReqData);
    }

    public MSRETURN downloadAttachment(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.downloadAttachment(emailEngineReqData);
    }
    
    public MSRETURN cancelDownloadAttachment(EmailEngineReqData emailEngineReqData) {
        return mCommandRequester.cancelDownloadAttachment(emailEngineReqData);
    }

    public MSRETURN fetchIrmTemplate(EmailEngineReqData fetchIrmTemplateData) {
        return mCommandRequester.fetchIrmTemplate(fetchIrmTemplateData);
    }

    public MSRETURN removeIrmProtection(EmailEngineReqData removeIrmProtectionData) {
        return mCommandRequester.removeIrmProtection(removeIrmProtectionData);
    }

    public MSRETURN searchOnline(EmailEngineReqData searchOnlineData) {
        return mCommandRequester.searchOnline(searchOnlineData);
    }

    public MSRETURN cancelSearchOnline(EmailEngineReqData searchOnlineData) {
        return mCommandRequester.cancelSearchOnline(searchOnlineData);
    }

    public MSRETURN meetingResponse(EmailEngineReqData meetingResponseData) {
        return mCommandRequester.meetingResponse(meetingResponseData);
    }

    public MSRETURN updateSmsSyncSetting(EmailEngineReqData smsSyncSettingData) {
        return mCommandRequester.updateSmsSyncSetting(smsSyncSettingData);
    }
    
    public MSRETURN upsyncSmsMail(EmailEngineReqData upsyncSmsData) {
        return mCommandRequester.upsyncSmsMail(upsyncSmsData);
    }
    
    public MSRETURN setOutOfOffice(EmailEngineReqData setOutOfOfficeData) {
        return mCommandRequester.setOutOfOffice(setOutOfOfficeData);
    }
    
    public MSRETURN getOutOfOffice(EmailEngineReqData getOutOfOfficeData) {
        return mCommandRequester.getOutOfOffice(getOutOfOfficeData);
    }
    
    public MSRETURN cancelSetOutOfOffice(EmailEngineReqData setutOfOfficeData) {
        return mCommandRequester.cancelSetOutOfOffice(setutOfOfficeData);
    }

    /**
     * Each cancel takes the same request data type as its request; any matching of a cancel to a
     * pending request happens in the requester.
     */
    public MSRETURN cancelFetchIrmTemplateList(EmailEngineReqData fetchIrmTemplateListData) {
        return mCommandRequester.cancelFetchIrmTemplateList(fetchIrmTemplateListData);
    }

}
