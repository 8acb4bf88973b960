/*
 * Handles the three network phases of an Exchange ActiveSync full mail sync and turns each phase
 * into a UI response. Start answers at once with a plain success response. Each Run callback
 * queues the newly synced message ids for plain-text extraction and reports them as additions. Run
 * also records a flag that mail arrived and the ids of unread messages in instance fields. Stop
 * uses that state for the new-mail notification and the response, triggers follow-up work, then
 * clears the fields, so state builds up across every Run of one sync until Stop resets it.
 */
package com.lge.email.adapter.event.handler.eas;

import android.os.Bundle;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.adapter.event.handler.PlaintTextExtractionThread;
import com.lge.email.adapter.event.util.EventWorkerUtils;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EventWorkerEASMailFullSync extends EventBaseWorkerEAS {

	/**
	 * Response code stamped on every response this worker builds and handed to the base class.
	 */
	private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC;

	/**
	 * String forms of unread message ids collected over all Run callbacks of the current sync;
	 * being a set, an id reported twice is notified once.
	 */
	private final Set<String> mNewEmailSet = new HashSet<String>();
	/**
	 * Becomes true once any Run callback delivers at least one message, and is reported by Stop as
	 * whether messages arrived.
	 */
	private boolean mHasReceiveNewMail;

	public EventWorkerEASMailFullSync() {
		super(resCode);
	}

	/**
	 * Resets the per-sync state; Stop calls it last, after the notification and the response have
	 * read it.
	 */
	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailFullSync : clearLocalVariable call.");
		mHasReceiveNewMail = false;
		mNewEmailSet.clear();
	}

	/**
	 * Replies straight away with a success response that carries only the account and box ids,
	 * swapping the request container for a UI response container; no sync work happens here.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallObj) {

		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call EAS protocol");

		IEngineConstants.EEventWorkerResult resultCall = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		EmailEngineEventContainer eventContainer = networkCallObj.getEmailEngineEventContainer();
		EmailEngineReqData engReqData = networkCallObj.getEmailEngineEventContainer().getRequestData();

		long accountId = engReqData.getAccountId();
		long boxId = engReqData.getMsgBoxId();

		// UI Response data
		MSRETURN resultCode = MSRETURN.eMSR_SUCCESS;
		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setResultCode(resultCode);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(boxId);
		eventContainer = eventContainer.createUiResponseContaner().setResponseData(resData);
		networkCallObj.setEmailEngineEventContainer(eventContainer);

		return resultCall;
	}

	/**
	 * Called for each batch of synced messages. With no bundle it returns failure before building
	 * any response. Otherwise it queues each id for text extraction, reports the ids to the UI as
	 * an ADD sync, and updates the instance state that Stop uses later.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallObj) {

		IEngineConstants.EEventWorkerResult resultCall = IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		EmailEngineEventContainer eventContainer = networkCallObj.getEmailEngineEventContainer();
		EmailEngineReqData engReqData = eventContainer.getRequestData();
		Bundle bundle = networkCallObj.getBundle();

		if (bundle == null) {
			return resultCall;
		}

		long accountId = engReqData.getAccountId();
		long boxId = engReqData.getMsgBoxId();

		// An empty list still produces a success response but leaves mHasReceiveNewMail unchanged.
		ArrayList<Long> messageList = EventWorkerUtils.getNewMessageList(bundle);
		PlaintTextExtractionThread textExtract = PlaintTextExtractionThread.getInstance(getContext());
		for (Long messageId : messageList) {
			// Ids are only queued here; the extraction thread is started in Stop.
			textExtract.putQueue(messageId);
		}

		LGEmailLog.d("[" + resCode + "]" + "EventWorkerEASMailFullSync : handleMsgNetworkRun:    " + "accountId="
				+ accountId + " messageList : " + messageList.toString() + " boxId : " + boxId);
		EmailEngineResData resEngineData = null;

		IEngineConstants.ESyncType syncType = IEngineConstants.ESyncType.ENGINE_SYNCTYPE_ADD;

		MSRETURN resultCode = MSRETURN.eMSR_SUCCESS;

		// UI Response data
		resEngineData = new EmailEngineResData();
		resEngineData.setResponseCode(resCode);
		resEngineData.setAccountId(accountId);
		resEngineData.setMsgBoxId(boxId);
		resEngineData.setMsgArrayList(messageList);
		resEngineData.setEmailMessageSyncType(syncType);
		resEngineData.setResultCode(resultCode);

		eventContainer = eventContainer.createUiResponseContaner();
		eventContainer.setResponseData(resEngineData);
		networkCallObj.setEmailEngineEventContainer(eventContainer);

		resultCall = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		// Only ever set to true here, so a later empty batch does not undo it; one non-empty batch
		// is enough for Stop to report arrivals.
		if (messageList.size() >= 1) {
			mHasReceiveNewMail = true;
		}
		// Only the unread ids of this batch are kept for the notification; e.g. ids [10, 11, 12]
		// with 11 already read add "10" and "12".
		final ArrayList<Long> unreadMessages = getControllerMediator().getUnreadMessagesInParameter(messageList);
		for (Long unreadId : unreadMessages) {
			mNewEmailSet.add(String.valueOf(unreadId));
		}

		return resultCall;
	}

	/**
	 * Fails when the account cannot be loaded. Otherwise it refreshes the folder list and posts
	 * the notification from the collected ids. It then builds the response with the network result
	 * and runs the follow-up steps. The per-sync state is cleared last.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallObj) {

		IEngineConstants.EEventWorkerResult resultCall = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		Bundle bundle = null;

		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");
		EmailEngineEventContainer eventContainer = networkCallObj.getEmailEngineEventContainer();
		EmailEngineReqData engReqData = networkCallObj.getEmailEngineEventContainer().getRequestData();

		long accountId = engReqData.getAccountId();
		long boxId = engReqData.getMsgBoxId();

		MailAccount account = getControllerMediator().getAccount((int) accountId);

		if (account == null) {
			LGEmailLog.d("[New_Mail_Notification] (call) handleMsgNetworkStop / account is NULL !");
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		}
		getControllerMediator().refreshFolderList((int) accountId);

		// The callback parameter holds the network result as a number, converted here to the
		// MSRETURN enum.
		MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallObj.getParam());

		// Send New Mail Notification
		MailAccount REMemail = account;
		if (REMemail != null) {
			LGEmailLog.d("[New_Mail_Notification] (call) EAS account handleMsgNetworkStop / accountId = " + accountId);
			// Receives the whole set gathered by Run, so it must run before clearLocalVariable
			// empties it.
			NotificationUtil.notifyNewMessages(getContext(), (int) accountId, mNewEmailSet);
		}
		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(boxId);
		resData.setExistMessageOperation(this.mHasReceiveNewMail);
		resData.setResultCode(resultCode);

		// The background-data flag is set only for a failed result that comes with a bundle; on
		// success it is left unset.
		if (resultCode != MSRETURN.eMSR_SUCCESS && ((bundle = networkCallObj.getBundle()) != null)) {
			int error = bundle.getInt("error_detail");

			// 82: background data is disabled
			if (error == 82) {
				resData.setBackGroundDataOff(true);
			} else {
				resData.setBackGroundDataOff(false);
			}
		}

		LGEmailLog.d("[" + resCode + "]" + "EAS Mail fullsync:: resultCode=" + resultCode);

		eventContainer = eventContainer.createUiResponseContaner();
		eventContainer.setResponseData(resData);
		networkCallObj.setEmailEngineEventContainer(eventContainer);

		// param1 stays -1 unless isValidValue(KEY_PARAM1) holds for the request.
		int param1 = -1;
		if (engReqData.isValidValue(EmailEngineReqData.KEY_PARAM1)) {
			param1 = engReqData.getParam1();
		}
		MailFolder boxData = getControllerMediator().getFolderbyID((int) boxId);
		// Pending outbox items are sent only when the synced box resolves to the default outbox
		// and param1 is neither of the two excluded values.
		if (boxData != null && boxData.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
			if (param1 != 2455 && param1 != 2456) {
				getControllerMediator().sendOutboxSms(accountId, boxId);
			}
		}

		getControllerMediator().checkSyncableBoxStatus();
		// Starting here, after every Run has queued its ids, lets the thread see the full sync's
		// messages.
		PlaintTextExtractionThread.getInstance(getContext()).start();

		// Must follow the notification and the response, so the next sync starts with an empty set
		// and a false flag.
		clearLocalVariable();
		getControllerMediator().startAutoDownloadAttachment(getContext(), accountId);
		return resultCall;
	}
}
