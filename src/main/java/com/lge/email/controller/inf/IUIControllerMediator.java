/*
 * Single contract through which UI code reaches sending, refreshing and downloading mail, account
 * lookup and settings, auto-retrieve scheduling, and IRM and SMS sync operations. Many methods
 * repeat signatures found in the narrower account, message and schedule controllers, so an
 * implementation can route each call to one of them. Request-style operations take an
 * EmailEngineReqData and report an MSRETURN, and several of them also take a showToast flag.
 */
package com.lge.email.controller.inf;

import android.app.PendingIntent;

import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailRemove;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.RetrievalFrequency;

import java.util.ArrayList;

public interface IUIControllerMediator {

    MSRETURN sendMail(EmailEngineReqData requestData, boolean showToast);

    MSRETURN cancelSendMail(EmailEngineReqData requestData);

    MSRETURN refreshMail(EmailEngineReqData data, boolean showToast);

    /**
     * The account getters from here on match the IAccountController signatures of the same name.
     */
    MailAccount getAccount(int accountId);

    MailAccount getAccountIncludeUncompleteEas(int accountId);

    int getEASAccountCount();

    MailAccount getAccountByFolderId(int folderId);

    boolean getSmsSync(int accountId);

    boolean isOnSyncSms(int accountId);

    ArrayList<MailFolder> getFolderList(int accountId);

    MailAccount getAccountByAddress(String mailbox);

    String getVaildDisplayName(String displayName);

    /**
     * Matches IUpdateScheduleController.stopUpdateSchedule; startUpdateSchedule, startAutoRetrieve
     * and cancelAutoRetrieve below mirror the same interface.
     */
    void stopUpdateSchedule(MailAccount account);

    MSRETURN addAccount(MailAccount mailAccount);

    RetrievalFrequency getAutoRetreiveInterval(int accountId);

    /**
     * Takes a RetrievalFrequency value, while startAutoRetrieve takes a raw long interval.
     */
    void setAutoRetreiveInterval(int accountId,
            RetrievalFrequency interval);

    void setMaxMailCountEachBox(int accountId, MaxMailCountType n);

    void setBodySizeLimit(int accountId, int n);

    void startAutoRetrieve(int mAccountId, long interval);

    /**
     * Unlike IIrmController.removeIrmProtection, which takes account, message and thread ids, this
     * form takes an EmailEngineReqData.
     */
    MSRETURN removeIrmProtection(EmailEngineReqData reqData);

    MailAccount getAccountByAddressIncludeUncompleteEas(String emailAddress);

    MSRETURN downloadMailbody(EmailEngineReqData reqData);

    PendingIntent getPendingIntentForAS(int accountId, int periodTime);

    boolean isPOP3Account(int accountId, EEMAIL_ACCOUNT_TYPE Type);

    void setEmailRetrieveDate(int accountId, EMAIL_ACCOUNT_RETRIEVE_DATE getDate);

    void finishAllActivity();

    MailHeader getHeader(int messageId);

    MSRETURN downloadAttachment(EmailEngineReqData requestData, boolean showToast);

    MSRETURN removeMail(MailRemove mailRemove);

    MSRETURN searchOnline(EmailEngineReqData requestData, boolean showToast);

    /**
     * Attachment downloads have two entry points: downloadAttachment with request data and
     * showToast, and requestDownload with AttachmentRequestData. Cancelling takes only the
     * attachment id.
     */
    void cancelDownload(int attachmentId);

    void requestDownload(AttachmentRequestData requestData);

    void startUpdateSchedule(MailAccount account, boolean init, boolean force);

    MSRETURN updateAccount(int accountId, MailAccount account);

    /**
     * The peak-time off and in settings are set separately, each as a RetrievalFrequency.
     */
    void setPeakTimeOffIndex(int accountId, RetrievalFrequency peakTimeOffIndex);

    void setPeakTimeInIndex(int accountId, RetrievalFrequency peakTimeOnIndex);

    ArrayList<MailAccount> getEASAccountListUncomplete();

    /**
     * Two flags choose whether other EAS accounts and incomplete EAS accounts are included in the
     * list.
     */
    ArrayList<MailAccount> getAccountList(boolean includeOtherEas,
            boolean includeUncompleteEas);

    String getSignatureText(int accountId);

    boolean accountDeleteProcessIsBusy();

    Attachment getAttachment(int messageId, int attachmentIndex,
            boolean isSending);

    ArrayList<Attachment> getAttachmentList(int messageId);

    boolean checkMaxAccount();

    void sendSmsMessage(int messageId, int accountId);

    /**
     * Returns a boolean rather than an MSRETURN, unlike the send and download requests.
     */
    boolean updateSendMailState(MailHeader header, EMSG_NETWORK_STATUS stateFlags);

    MSRETURN fetchIrmTemplate(EmailEngineReqData requestData);

    void sendDeleteProcessEndMessage();

    MSRETURN upsyncSmsMail(EmailEngineReqData mailRequest);

    boolean isSupportSmsSync(int accountId);

    void cancelAutoRetrieve(int accountId);
}
