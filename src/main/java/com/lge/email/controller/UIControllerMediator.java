/*
 * Gives UI code a single object through which it reaches the app's controllers. Each method
 * forwards its arguments either to a singleton controller fetched with get() (account, settings,
 * update schedule, message, SMS, attachment, activity, account delete) or to a fresh
 * EventController built on the application context, and returns that result unchanged. The class
 * has no fields, so any state shared between calls lives in those controllers. A few methods make
 * a choice first: the account list picks one of three queries from two flags, and paired
 * operations take a start or a cancel path from a boolean.
 */
package com.lge.email.controller;

import android.app.PendingIntent;

import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.controller.inf.IUIControllerMediator;
import com.lge.email.controller.send.SendController;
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
import com.lge.email.global.GlobalEnvironment;

import java.util.ArrayList;

/**
 * Every method resolves its controller at call time, so any number of mediator instances behave
 * alike; only sendSmsMessage depends on which instance is used, because it locks on it.
 */
public class UIControllerMediator implements IUIControllerMediator {

	@Override
	public ArrayList<MailFolder> getFolderList(int accountId) {
		return FolderController.get().getFolderList(accountId);
	}
	
	@Override
	public MailAccount getAccount(int accountId) {
		return AccountController.get().getAccount(accountId);
	}

	@Override
	public ArrayList<MailAccount> getEASAccountListUncomplete() {
		return AccountController.get().getEASAccountListUncomplete();
	}

	@Override
	public ArrayList<MailAccount> getAccountList( boolean getNormalAccount, boolean getEasAccount ) {
		// The two flags map to three queries. (true,false) gives getNormalAccountList,
		// (false,true) gives getEASAccountList, and (true,true) gives getAccountList.
		// (false,false) falls through to null, so a caller passing both false must handle a null
		// list, not an empty one.
		if (getNormalAccount == true && getEasAccount == false) {
			return AccountController.get().getNormalAccountList();
		} else if (getNormalAccount == false && getEasAccount == true) {
			return AccountController.get().getEASAccountList();
		} else if (getNormalAccount == true && getEasAccount == true) {
			return AccountController.get().getAccountList();
		} else {
			return null;
		}
	}

	@Override
	public MSRETURN addAccount(MailAccount account) {
		return AccountController.get().addAccount(account);
	}

	@Override
	public String getVaildDisplayName(String displayName) {
		return AccountController.get().getVaildDisplayName(displayName);
	}

	@Override
	public MailAccount getAccountByAddress(final String address) {
		return AccountController.get().getAccountByAddress(address);
	}

	@Override
	public MSRETURN updateAccount(int accountId, MailAccount account) {
		return AccountController.get().updateAccount(accountId, account);
	}

	@Override
	public boolean checkMaxAccount() {
		return AccountController.get().checkMaxAccount();
	}
	
	// Setting
	@Override
	public void setBodySizeLimit(int accountId, int type) {
		// The settings setters pass the account id and the chosen value straight to
		// AccountSettingsController. The mediator does no range or null checking on the type.
		AccountSettingsController.get().setBodySizeLimit(accountId, type);
	}

	@Override
	public void setMaxMailCountEachBox(int accountId, MaxMailCountType type) {
		AccountSettingsController.get().setMaxMailCountEachBox(accountId, type);
	}
	
	@Override
	public void setEmailRetrieveDate(int accountId, EMAIL_ACCOUNT_RETRIEVE_DATE requriedDate) {
		AccountSettingsController.get().setEmailRetrieveDate(accountId, requriedDate);
	}
		
	@Override
	public void setPeakTimeInIndex(int accountId, RetrievalFrequency index) {
		AccountSettingsController.get().setPeakTimeInIndex(accountId, index);
	}

	@Override
	public void setPeakTimeOffIndex(int accountId, RetrievalFrequency index) {
		AccountSettingsController.get().setPeakTimeOffIndex(accountId, index);
	}


	@Override
	public String getSignatureText(int accountId) {
		return AccountSettingsController.get().getSignatureText(accountId);
	}
	
	// alarm manager
	@Override
	public void startUpdateSchedule(MailAccount account, boolean scheduled, boolean activeOngoingNotification) {
		// Both booleans are passed through as given; the mediator itself decides nothing about
		// scheduling or the ongoing notification.
		UpdateScheduleController.get().startUpdateSchedule(account, scheduled, activeOngoingNotification);
	}

	@Override
	public void stopUpdateSchedule(MailAccount account) {
		UpdateScheduleController.get().stopUpdateSchedule(account);
	}

	@Override
	public PendingIntent getPendingIntentForAS(int accountId, int retrieveBody) {
		// Returns whatever PendingIntent UpdateScheduleController builds. retrieveBody is an int
		// and is forwarded without interpretation.
		return UpdateScheduleController.get().getPendingIntentForAS(accountId, retrieveBody);
	}

	// update schedule
	@Override
	public void startAutoRetrieve(int accountId, long before) {
		// Starting and cancelling auto-retrieve go to UpdateScheduleController. Reading and
		// writing the interval (getAutoRetreiveInterval, setAutoRetreiveInterval) go to
		// AccountSettingsController instead.
		UpdateScheduleController.get().startAutoRetrieve(accountId, before);
	}
	
	@Override
	public RetrievalFrequency getAutoRetreiveInterval(int accountId) {
		return AccountSettingsController.get().getAutoRetreiveInterval(accountId);
	}

	@Override
	public MailHeader getHeader(int headerId) {
		return MessageController.get().getHeader(headerId);
	}

	@Override
	public boolean accountDeleteProcessIsBusy() {
		return AccountDeleteController.get().accountDeleteProcessIsBusy();
	}

	@Override
	public void sendDeleteProcessEndMessage() {
		AccountDeleteController.get().sendDeleteProcessEndMessage();
	}

	@Override
	public void finishAllActivity() {
		ActivityController.get().finishAllActivity();
		
	}

	@Override
	public MailAccount getAccountByFolderId(int folderId) {
		// Resolves the account owning a folder id through AccountController. getFolderList goes
		// the other way, from an account id to its folders, through FolderController.
		return AccountController.get().getAccountByFolderId(folderId);
	}

	@Override
	public boolean getSmsSync(int accountId) {
		return AccountSettingsController.get().getSmsSync(accountId);
	}
	
	@Override
	public boolean isSupportSmsSync(int accountId) {
		return SmsController.get().isSupportSmsSync(accountId);
	}
	
	@Override
	public boolean isOnSyncSms(int accountId) {
		return SmsController.get().isOnSyncSms(accountId);
	}

	@Override
	public synchronized void sendSmsMessage(int accountId, int messageId) {
		// This is the only method that locks. Concurrent sendSmsMessage calls through the same
		// mediator instance run one at a time, while calls through different instances, and all
		// other methods, do not wait on this lock.
		SmsController.get().sendSmsMessage(accountId, messageId);
	}
	
	@Override
	public MailAccount getAccountIncludeUncompleteEas(int accountId) {
		// The IncludeUncompleteEas variants ask AccountController for lookups that may return EAS
		// accounts not yet fully set up, unlike getAccount and getAccountByAddress.
		return AccountController.get().getAccountIncludeUncompleteEas(accountId);
	}

	@Override
	public int getEASAccountCount() {
		return AccountController.get().getEASAccountCount();
	}
	
	@Override
	public boolean isPOP3Account(int accountId, EEMAIL_ACCOUNT_TYPE type){
		return AccountController.get().isPOP3Account(accountId, type);
	}

	@Override
	public MailAccount getAccountByAddressIncludeUncompleteEas(String accountAddress) {
		return AccountController.get().getAccountByAddressIncludeUncompleteEas(accountAddress);
	}
	
	@Override
	public boolean updateSendMailState(MailHeader header, EMSG_NETWORK_STATUS networkStatus) {
		return SendController.updateSendMailState(header, networkStatus);
	}

	@Override
	public void setAutoRetreiveInterval(int accountId, RetrievalFrequency autoRetreiveInterval) {
		AccountSettingsController.get().setAutoRetreiveInterval(accountId, autoRetreiveInterval);
	}

	@Override
	public void cancelAutoRetrieve(int accountId) {
		UpdateScheduleController.get().cancelAutoRetrieve(accountId);
	}

	// Event Controller
	@Override
	public MSRETURN sendMail(EmailEngineReqData req, boolean isNew) {
		// A new EventController is built on the application context for every event request, so
		// the mediator keeps nothing between calls. isNew true routes the same request to
		// smartSendMail and false routes it to sendMail.
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		return (isNew) ? eventCtrl.smartSendMail(req) : eventCtrl.sendMail(req);
	}

	@Override
	public MSRETURN cancelSendMail(EmailEngineReqData req) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		// Cancelling a send builds its own EventController. It does not reach the instance that
		// started the send, so any link between the two goes through the request data.
		return eventCtrl.cancelSendMail(req);
	}

	@Override
	public MSRETURN removeMail(MailRemove remove) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		return eventCtrl.removeMail(remove);
	}

	@Override
	public MSRETURN upsyncSmsMail(EmailEngineReqData req) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		return eventCtrl.upsyncSmsMail(req);
	}

	@Override
	public MSRETURN searchOnline(EmailEngineReqData req, boolean isCancel) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		// isCancel picks cancelSearchOnline over searchOnline for the same request object.
		// refreshMail and downloadAttachment below follow the same start-or-cancel pattern.
		return isCancel ? eventCtrl.cancelSearchOnline(req) : eventCtrl.searchOnline(req);
	}

	@Override
	public MSRETURN fetchIrmTemplate(EmailEngineReqData req) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		return eventCtrl.fetchIrmTemplate(req);
	}

	@Override
	public MSRETURN removeIrmProtection(EmailEngineReqData req) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		return eventCtrl.removeIrmProtection(req);
	}

	@Override
	public MSRETURN downloadMailbody(EmailEngineReqData req) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		// The body download goes through an EventController. Attachment requests come in two forms
		// further down: AttachmentController calls and EventController events.
		return eventCtrl.downloadMailbody(req);
	}

	@Override
	public MSRETURN refreshMail(EmailEngineReqData req, boolean isCancel) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		return isCancel ? eventCtrl.cancelRefreshMail(req) : eventCtrl.refreshMail(req);
	}

	@Override
	public ArrayList<Attachment> getAttachmentList(int messageId) {
		return AttachmentController.get().getAttachmentList(messageId);
	}

	@Override
	public Attachment getAttachment(int messageId, int attachmentId, boolean originalId) {
		// originalId true looks the attachment up with getAttachmentByOriId, treating attachmentId
		// as the original id; false uses getAttachment. For example, getAttachment(5, 3, true)
		// calls getAttachmentByOriId(5, 3), while getAttachment(5, 3, false) calls
		// getAttachment(5, 3).
		return originalId ? 
				AttachmentController.get().getAttachmentByOriId(messageId, attachmentId) :
					AttachmentController.get().getAttachment(messageId, attachmentId);
	}

	@Override
	public void requestDownload(AttachmentRequestData data) {
		// requestDownload and cancelDownload use the AttachmentController singleton with
		// AttachmentRequestData, separate from the event-based downloadAttachment. Cancelling here
		// takes only an attachment id, not the request data.
		AttachmentController.get().requestDownload(data);
	}

	@Override
	public void cancelDownload(int attachmentId) {
		AttachmentController.get().cancelDownload(attachmentId);
	}

	@Override
	public MSRETURN downloadAttachment(EmailEngineReqData req, boolean isCancel) {
		EventController eventCtrl = new EventController(GlobalEnvironment.getApplicationContext());
		// isCancel true sends the request to cancelDownloadAttachment and false to
		// downloadAttachment, each on a freshly built EventController.
		return isCancel ? eventCtrl.cancelDownloadAttachment(req) : eventCtrl.downloadAttachment(req);
	}
}
