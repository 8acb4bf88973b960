/*
 * Drives a full mail sync for one account and box, forwarding each batch of new messages to the UI
 * and finishing with notifications and follow-up work. Start resets the worker's state and reports
 * success. Each run call unindexes deleted messages, queues new message ids for plain-text
 * extraction, sends the new ids as an ENGINE_SYNCTYPE_ADD response, and records whether any new
 * mail arrived and which of it is unread. Stop refreshes the folder list, reports the core return
 * code, posts a new-message notification from the collected unread ids, starts text extraction and
 * attachment auto-download, and then clears the state, so what run gathers is only meaningful
 * between one start and its stop.
 */
package com.lge.email.adapter.event.handler.normal;

import android.os.Bundle;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.adapter.event.handler.PlaintTextExtractionThread;
import com.lge.email.adapter.event.util.EventWorkerUtils;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EventWorkerNormalMailFullSync extends EventBaseWorkerNormal {

	private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC;
	/**
	 * Unread ids of new messages gathered over all run calls of one sync, kept as strings; an id
	 * reported twice is stored once.
	 */
	private final Set<String> mNewEmailSet = new HashSet<String>();
	/**
	 * Set once any run call sees at least one new message; stop passes it to the response through
	 * setExistMessageOperation.
	 */
	private boolean mHasReceiveNewMail;

	public EventWorkerNormalMailFullSync() {
		super(resCode);
	}

	/**
	 * Called at start and at the end of stop, so one sync never sees ids or the flag left by the
	 * previous one.
	 */
	@Override
	public void clearLocalVariable() {
		mHasReceiveNewMail = false;
		mNewEmailSet.clear();
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject) {
		clearLocalVariable();
		EmailEngineReqData emailEngineReqData = networkCallbackObject
				.getEmailEngineEventContainer().getRequestData();

		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailFullSync : handleMsgNetworkStart");

		final long accountId = emailEngineReqData.getAccountId();
		final long boxId = emailEngineReqData.getMsgBoxId();

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC);
		emailEngineResData.setAccountId(accountId);
		emailEngineResData.setMsgBoxId(boxId);
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);

		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer
				.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject
				.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallbackObject) {
		Bundle data = networkCallbackObject.getBundle();
		// Without a bundle, run returns WORKER_RESULT_FAIL_UNKNOWN before unindexing, queuing or
		// recording anything.
		if (data == null) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		}

		// size() is called directly on the returned list; an empty list skips the AppIndexing
		// call.
		ArrayList<Long> deletedMessageList = EventWorkerUtils.getDeletedMessageList(data);
		int deleteMessageCount = deletedMessageList.size();
		if (deleteMessageCount > 0) {
			LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailFullSync : handleMsgNetworkRun size : "
					+ deleteMessageCount);
			AppIndexing.getInstance(getContext()).unIndexMailContent(deletedMessageList.iterator());
		}

		ArrayList<Long> messageList = EventWorkerUtils.getNewMessageList(data);

		// queue new messages for plain text extraction
		PlaintTextExtractionThread runnable = PlaintTextExtractionThread.getInstance(getContext());
		// Ids are only queued here; the extraction thread is started in handleMsgNetworkStop.
		for (long item : messageList) {
			runnable.putQueue(item);
		}

		EmailEngineReqData emailEngineReqData = networkCallbackObject.getEmailEngineEventContainer().getRequestData();
		final long accountId = emailEngineReqData.getAccountId();
		final long recvBoxId = emailEngineReqData.getMsgBoxId();

		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailFullSync : handleMsgNetworkRun:    recvBoxID="
				+ recvBoxId + " messageList : " + messageList.toString());

		final IEngineConstants.ESyncType syncType = IEngineConstants.ESyncType.ENGINE_SYNCTYPE_ADD;

		final EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC);
		emailEngineResData.setAccountId(accountId);
		emailEngineResData.setMsgBoxId(recvBoxId);
		emailEngineResData.setMsgArrayList(messageList);
		emailEngineResData.setEmailMessageSyncType(syncType);
		emailEngineResData.setResultCode(MSRETURN.eMSR_SUCCESS);

		final EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject
				.getEmailEngineEventContainer();
		final EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer
				.createUiResponseContaner();

		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject
				.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		// The flag only ever goes from false to true here, so one non-empty batch is enough for
		// stop to report new mail even if later batches are empty.
		if (messageList.size() >= 1) {
			mHasReceiveNewMail = true;
		}

		// remember the unread new messages for the notification on stop
		for (Object messageId : getControllerMediator().getUnreadMessagesInParameter(messageList)) {
			// Example: if messageList is [5, 6, 7] and only 6 and 7 come back as unread, "6" and
			// "7" are added and join the ids kept from earlier run calls of the same sync.
			mNewEmailSet.add(String.valueOf(messageId));
		}

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallbackObject) {
		EmailEngineReqData emailEngineReqData = networkCallbackObject
				.getEmailEngineEventContainer().getRequestData();

		getControllerMediator().refreshFolderList((int) emailEngineReqData.getAccountId());

		MSRETURN coreReturn = EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallbackObject.getParam());

		final long accountId = emailEngineReqData.getAccountId();
		final long boxId = emailEngineReqData.getMsgBoxId();

		LGEmailLog.x("[" + resCode + "] return value" + coreReturn + " account id " + accountId);

		EmailEngineResData emailEngineResData = new EmailEngineResData();
		emailEngineResData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC);
		emailEngineResData.setAccountId(accountId);
		emailEngineResData.setMsgBoxId(boxId);
		// Unlike the run responses, the stop response carries -1 as its message id and no message
		// list, only the flag saying whether new mail arrived.
		emailEngineResData.setMsgId(-1);
		emailEngineResData.setExistMessageOperation(mHasReceiveNewMail);
		emailEngineResData.setResultCode(coreReturn);

		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailFullSync : handleMsgNetworkStop : ResultCode : " + coreReturn);

		EmailEngineEventContainer emailEngineEventContainer = networkCallbackObject
				.getEmailEngineEventContainer();
		EmailEngineEventContainer emailEngineEventContainerNotifyRes = emailEngineEventContainer
				.createUiResponseContaner();
		emailEngineEventContainerNotifyRes.setResponseData(emailEngineResData);
		networkCallbackObject
				.setEmailEngineEventContainer(emailEngineEventContainerNotifyRes);

		LGEmailLog.d("[New_Mail_Notification] (call) Normail account :: handleMsgNetworkStop / accountId = "
				+ accountId);
		// The notification is built from mNewEmailSet before clearLocalVariable empties it further
		// down; moving the clear above this call would pass an empty set.
		NotificationUtil.notifyNewMessages(getContext(),
				(int) emailEngineReqData.getAccountId(),
				mNewEmailSet);

		getControllerMediator().checkSyncableBoxStatus();

		// plain text 추출 시작!!!
		PlaintTextExtractionThread runnable = PlaintTextExtractionThread.getInstance(getContext());
		// Starts extraction of the ids queued by the run calls of this sync.
		runnable.start();

		clearLocalVariable();

		// Auto-download is triggered after the state is cleared and whatever value coreReturn has.
		getControllerMediator().startAutoDownloadAttachment(getContext(), accountId);

		LGEmailLog.d("[" + resCode + "]EventWorkerNormalMailFullSync : handleMsgNetworkStop : process end");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
}
