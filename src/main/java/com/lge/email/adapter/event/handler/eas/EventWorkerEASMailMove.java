/*
 * Handles a mail move on an Exchange ActiveSync account and reports it to the UI. Start is
 * delegated to behaviour shared with remove. Stop turns the network result into a UI response and,
 * for some operators, may delete calendar events of moved invitation mails on a background thread.
 * handleMsgDirectDone builds a response for the direct-done path that always reports success. In
 * both response paths, a move is marked finished only while fewer than two move requests are
 * running.
 */
package com.lge.email.adapter.event.handler.eas;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.EventWorkerCommonBehavior;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailFolder;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.exchangecommon.provider.ExchangeCalendarContent;

import java.util.ArrayList;

public class EventWorkerEASMailMove extends EventBaseWorkerEAS {

	/**
	 * Response code handed to the base class; Stop and DirectDone set the same enum constant
	 * directly on their responses.
	 */
	private final static EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE;

	public EventWorkerEASMailMove() {
		super(resCode);
	}

	/**
	 * No per-move state is kept, so this only logs.
	 */
	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailMove : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallObj) {
		LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStart call");

		return (new EventWorkerCommonBehavior()).handleStartForMailMoveRemove(resCode, networkCallObj);

	}

	/**
	 * Fails only when the request data is missing. Otherwise it returns a success result and
	 * carries the network outcome inside the response's result code.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallObj) {

		LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStop call EAS protocol");
		IEngineConstants.EEventWorkerResult resultCall = IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		EmailEngineEventContainer eventContainer = networkCallObj.getEmailEngineEventContainer();
		EmailEngineReqData engRequestData = eventContainer.getRequestData();

		if (engRequestData == null) {
			LGEmailLog.e("[" + resCode + "]" + "handleMsgNetworkStop - engineRequestData is NULL !");
			return resultCall;
		}

		long accountId = engRequestData.getAccountId();
		long boxId = engRequestData.getMsgBoxId();
		long dstBoxID = engRequestData.getDestMsgBoxId();
		EmailEngineResData resEngineData;
		ArrayList<Long> msgIdsList = engRequestData.getMsgArrayList();
		// The first user-data object is passed back unchanged as the response's result data.
		UI_CMD_TYPE uiCmdType = (UI_CMD_TYPE) engRequestData.getUserData();

		LGEmailLog.d("[" + resCode + "]" + "handleMsgNetworkStop");
		resultCall = IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		boolean finishVal = false;

		// e.g. with two move requests running this response reports unfinished; with one it
		// reports finished.
		if (getCommandRequester().getSizeRunningRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE) >= 2) {
			finishVal = false;
		} else {
			finishVal = true;
		}
		LGEmailLog.d("[" + resCode + "]" + "EAS Mail move. finishVal=" + finishVal);

		// Keeping calendar events is the default; only a Boolean false in the second user data
		// turns deletion on, and any non-Boolean value keeps the default.
		boolean dontRemoveCalendar = true;
		Object userData2 = engRequestData.getUserData2();
		if (userData2 instanceof Boolean) {
			dontRemoveCalendar = (Boolean) userData2;
		}

		// The calendar helpers take int ids, so each Long is narrowed with intValue().
		ArrayList<Integer> msgIdsIntList = new ArrayList<Integer>();
		for (Long msgId : msgIdsList) {
			msgIdsIntList.add(msgId.intValue());
		}

		LGEmailLog.d("[" + resCode + "]" + "dontRemoveCalendar : " + dontRemoveCalendar);

		// Non-matching operators land in the empty first branch and never reach the
		// dontRemoveCalendar check, so deletion needs both a matching operator and an explicit
		// false.
		if (!DeviceInfo.matchOperator("ATT") && !DeviceInfo.matchOperator("AIO") && !DeviceInfo.matchOperator("CRK")) {
		    // calendar events are deleted only for the ATT, AIO and CRK operators
		} else if (!dontRemoveCalendar) {
			removeInvitationcalendar((int) accountId, (int) boxId, (int) dstBoxID, msgIdsIntList);
		}

		// UI Response data
		resEngineData = new EmailEngineResData();
		resEngineData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE);
		resEngineData.setAccountId(accountId);
		resEngineData.setMsgBoxId(boxId);
		resEngineData.setDestMsgBoxId(dstBoxID);
		resEngineData.setResultData(uiCmdType);
		resEngineData.setIsRequestFinish(finishVal);
		resEngineData.setShowToast(engRequestData.getShowToast());
		// The result code comes from the callback parameter, so a failed move still returns
		// success here and shows its failure only inside the response.
		resEngineData.setResultCode(EnumUtil.swigToEnum(MSRETURN.class, (int) networkCallObj.getParam()));

		// Only the first id is sent as the representative message; the total count carries the
		// list size.
		if (msgIdsList.size() > 0) {
			resEngineData.setMsgId(msgIdsList.get(0));
		}

		resEngineData.setTotalCount(msgIdsList.size());

		eventContainer = networkCallObj.getEmailEngineEventContainer().createUiResponseContaner();
		eventContainer.setResponseData(resEngineData);
		networkCallObj.setEmailEngineEventContainer(eventContainer);

		// With boolean param 1 set, the not-notify result is returned instead; the response
		// container has been built either way.
		if (engRequestData.getBooleanParam1()) {
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		} else {
			return resultCall;
		}
	}

	/**
	 * Reads the move request and prepares an update of the message table that points the listed
	 * messages at the destination box. It then answers with a success response whose message list
	 * is empty.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject networkCallObj) {

		LGEmailLog.d("[" + resCode + "]" + "handleMsgDirectDone call EAS protocol");

		EmailEngineEventContainer eventContainer = networkCallObj.getEmailEngineEventContainer();
		EmailEngineReqData engRequestData = networkCallObj.getEmailEngineEventContainer().getRequestData();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		Context context = getContext();
		MSRETURN resultCode = MSRETURN.eMSR_SUCCESS;

		long accountId = engRequestData.getAccountId();
		long srcBoxId = engRequestData.getMsgBoxId();
		long dstBoxId = engRequestData.getDestMsgBoxId();
		ArrayList<Long> msgIdsList = engRequestData.getMsgArrayList();

		if (msgIdsList == null || dstBoxId < 0 || msgIdsList.isEmpty()) {
			LGEmailLog.d("[" + resCode + "]" + "msgIdsList is NULL/Empty OR Invalid dstBoxId !!!!");
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
		}

		ContentValues cv = new ContentValues();
		// The update targets the mailboxKey column, setting it to the destination box id.
		cv.put("mailboxKey", dstBoxId);

		// Turns the list's text into a comma-separated list for the SQL IN clause by blanking its
		// first and last characters; e.g. [4, 7, 9] becomes "4, 7, 9".
		String msgIdsListStr = msgIdsList.toString().replaceAll("(^.|.$)", " ").trim();
		MSRETURN updateResult;
		// Remote, batch and other exceptions set eMSR_FAIL_MESSAGE, and ops is cleared in finally
		// whatever the outcome.
		try {
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newUpdate(EmailContent.Message.CONTENT_URI)
					.withValues(cv)
					.withSelection("_id IN (" + msgIdsListStr + ")", null);
			ops.add(builder.build());
			if (ops.size() > 0) {
				context.getContentResolver().applyBatch(EmailContent.AUTHORITY, ops);
			}

			updateResult = MSRETURN.eMSR_SUCCESS;

		} catch (RemoteException e) {
			LGEmailLog.e("RemoteException returned during message move for EAS account ");
			updateResult = MSRETURN.eMSR_FAIL_MESSAGE;
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			LGEmailLog.e("OperationApplicationException returned during message move for EAS account ");
			updateResult = MSRETURN.eMSR_FAIL_MESSAGE;
			e.printStackTrace();
		} catch (Exception e) {
			LGEmailLog.e("General Exception returned during message move for EAS account ");
			updateResult = MSRETURN.eMSR_FAIL_MESSAGE;
		} finally {
			ops.clear();
		}

		// There is only a default branch, so the response is built the same way whatever
		// updateResult is, and its result code stays eMSR_SUCCESS.
		switch (updateResult) {
		default:
			boolean finishVal = false;

			// Same finished rule as Stop: two or more running move requests give false, otherwise
			// true.
			if (getCommandRequester().getSizeRunningRequest(EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE) >= 2) {
				finishVal = false;
			} else {
				finishVal = true;
			}
			LGEmailLog.d("[" + resCode + "]" + "EAS Mail move. finishVal=" + finishVal);

			// UI Response data
			EmailEngineResData resEngineData = new EmailEngineResData();
			resEngineData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE);
			resEngineData.setAccountId(accountId);
			resEngineData.setMsgBoxId(srcBoxId);
			resEngineData.setDestMsgBoxId(dstBoxId);
			resEngineData.setResultCode(resultCode);
			resEngineData.setResultData(engRequestData.getUserData());
			resEngineData.setIsRequestFinish(finishVal);

			if (msgIdsList.size() > 0) {
				resEngineData.setMsgId(msgIdsList.get(0));
			}

			// Sends an empty message list while totalCount still reports how many ids the request
			// held.
			resEngineData.setMsgArrayList(new ArrayList<Long>());
			resEngineData.setTotalCount(msgIdsList.size());

			eventContainer = eventContainer.createUiResponseContaner();
			eventContainer.setResponseData(resEngineData);
			networkCallObj.setEmailEngineEventContainer(eventContainer);

			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;

		}

	}

	/**
	 * Deletes calendar events only when both folders resolve and the destination is the default
	 * trash while the source is not. For example, inbox to trash qualifies, but trash to trash or
	 * inbox to another folder does not. Only messages the mediator finds to be invitation requests
	 * are processed, on a new thread so Stop does not wait for it.
	 */
	private void removeInvitationcalendar(int accountID, int srcBoxID, int dstBoxID, final ArrayList<Integer> msgIds) {

		MailFolder srcBoxData = getControllerMediator().getFolderbyID(srcBoxID);
		MailFolder dstBoxData = getControllerMediator().getFolderbyID(dstBoxID);
		if (srcBoxData == null || dstBoxData == null) {
			return;
		}

		EFOLDER_TYPE srcFolderType = srcBoxData.getFolderType();
		EFOLDER_TYPE dstFolderType = dstBoxData.getFolderType();
		if (dstFolderType != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {
			LGEmailLog.d("calendarDel", "not delete. this is mail move");
			return;
		}

		if (srcFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {
			LGEmailLog.d("calendarDel", "srcFolderType is trashbox");
			return;
		}

		final ArrayList<Integer> invitationMsgIds = getControllerMediator().getInvitationRequestMailInMessageList(msgIds);

		if (invitationMsgIds == null || invitationMsgIds.isEmpty()) {
			LGEmailLog.d("calendarDel", "no have invitaion mails ");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				int calendarDeleteCount = 0;
				// Counts only the successful deletions, for the log line.
				for (int msgID : invitationMsgIds) {
					if (deleteCalendarEventContent(msgID)) {
						calendarDeleteCount++;
					}
				}
				LGEmailLog.d("calendarDel", "delete calendarEvent " + calendarDeleteCount + " success");
			}
		}).start();
	}

	/**
	 * Returns false when the message has no calendar UID. Otherwise it deletes the calendar rows
	 * matching the selection built from the message id and UID, and returns true only if at least
	 * one row was removed.
	 */
	private boolean deleteCalendarEventContent(int invMessageId) {
		String calUId = getControllerMediator().getCalendarUid(invMessageId);
		if (TextUtils.isEmpty(calUId)) {
			LGEmailLog.d("deleteCalendarEventContent", "invalid caluid");
			return false;
		}

		String selection = getControllerMediator().selectWithCalendarUId(invMessageId, calUId);
		if (getContext().getContentResolver().delete(ExchangeCalendarContent.CONTENT_URI, selection, null) > 0) {
			LGEmailLog.d("calendarDel", "deleteCalendarEventContent success. calUid : " + calUId);
			return true;
		} else {
			LGEmailLog.d("calendarDel", "deleteCalendarEventContent didn't delete row");
			return false;
		}
	}

}
