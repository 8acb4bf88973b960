/*
 * Reports the stages of sending one message to the UI. Start and run each install a UI response
 * container carrying success and the request's account, box and message ids, and both always ask
 * to notify. Stop converts the engine result, remaps an internal server error to the 5xx-level
 * error and writes it back into the callback parameter, and indexes the sent message on success.
 * It then builds the final response through localSendCompletion, which requires the account to
 * exist. Direct-done returns NOT_NOTIFY without touching the container.
 */
package com.lge.email.adapter.event.handler.normal;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.appindex.IAppIndexing;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerNormalMailSend extends EventBaseWorkerNormal {
	/**
	 * Passed to the base constructor and used as the response code and log tag in every stage.
	 */
	private static final  EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SEND;
	public EventWorkerNormalMailSend() {
		super(resCode);
	}

		@Override
		public void clearLocalVariable() {
		}//clearLocalVariable

		@Override
		public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject) {
			// INPUT
			EmailEngineEventContainer msg=
					networkCallbackObject.getEmailEngineEventContainer();
			EmailEngineReqData reqData=msg.getRequestData();

			// OUTPUT
			EmailEngineResData resData= new EmailEngineResData();
			resData.setResponseCode(resCode);
			resData.setResultCode ( MSRETURN.eMSR_SUCCESS );
			resData.setAccountId(reqData.getAccountId());
			resData.setMsgBoxId(reqData.getMsgBoxId());
			resData.setMsgId(reqData.getMsgId());

			// Application Layer Work
			EmailEngineEventContainer resContainer =
					networkCallbackObject.getEmailEngineEventContainer().createUiResponseContaner();
			resContainer.setResponseData(resData);
			networkCallbackObject.setEmailEngineEventContainer(resContainer);

			LGEmailLog.d("["+resCode+"]handleMsgNetworkStart : "
					+"getAccountId="+reqData.getAccountId()
					+", getMsgBoxId="+reqData.getMsgBoxId()
					+", getMsgId="+reqData.getMsgId()
					);
			// Unlike the move and remove workers, start ignores BooleanParam1 and always notifies.
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}//handleMsgNetworkStart

		@Override
		public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallbackObject) {
			// INPUT
			EmailEngineEventContainer msg=
					networkCallbackObject.getEmailEngineEventContainer();
			EmailEngineReqData reqData=msg.getRequestData();

			// OUTPUT
			EmailEngineResData resData= new EmailEngineResData();
			resData.setResponseCode(resCode);
			resData.setResultCode ( MSRETURN.eMSR_SUCCESS );
			resData.setAccountId(reqData.getAccountId());
			resData.setMsgBoxId(reqData.getMsgBoxId());
			resData.setMsgId(reqData.getMsgId());

			// Application Layer Work
			EmailEngineEventContainer resContainer =
					networkCallbackObject.getEmailEngineEventContainer().createUiResponseContaner();
			resContainer.setResponseData(resData);
			networkCallbackObject.setEmailEngineEventContainer(resContainer);

			LGEmailLog.d("["+resCode+"]handleMsgNetworkRun : "
					+"getAccountId="+reqData.getAccountId()
					+", getMsgBoxId="+reqData.getMsgBoxId()
					+", getMsgId="+reqData.getMsgId()
					);
			// Run repeats start's response unchanged, so every run callback re-sends the same ids
			// with a success result.
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}//handleMsgNetworkRun

		@Override
		public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
				NetworkCallbackObject networkCallbackObject) {
			// INPUT
			final EmailEngineEventContainer msg=
					networkCallbackObject.getEmailEngineEventContainer();

			// CONVERT
			MSRETURN ret =
					EnumUtil.swigToEnum(MSRETURN.class, (int)networkCallbackObject.getParam());


			LGEmailLog.x("[" + resCode + "] return value" + ret
					+ " account id " + msg.getRequestData().getAccountId()
					+ " message id " + msg.getRequestData().getMsgId());

			// The remap changes both the local value and the callback parameter, so the response
			// and any later reader of the parameter see the 5xx-level error.
			if (ret == MSRETURN.eMSR_FAIL_INTERNAL_SERVER_ERROR) {
				LGEmailLog.d("[" + resCode + "] set permanent error");
				ret = MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR;
				// swigValue converts the enum back to the integer form that getParam is read in
				// above.
				networkCallbackObject.setParam(MSRETURN.eMSR_FAIL_NETWORK_5XX_LEVEL_ERROR
						.swigValue());
			} else if(ret == MSRETURN.eMSR_SUCCESS){
			// Support AppIndex
			long msgId = msg.getRequestData().getMsgId();
			Context context = getContext();
			// The message is indexed with an account map built from the context, then the send
			// action is recorded for the same message id.
			IAppIndexing mAppIndexing = AppIndexing.getInstance(getContext());
			mAppIndexing.indexMailContent(context, msgId, mAppIndexing.buildAccountMap(getContext()));
			mAppIndexing.setSendAction(context, msgId );
			}


			// LOCAL WORK
			EmailEngineResData resData = localSendCompletion(msg, ret);

			// //// APPLICATION LAYER WORK ////////
			EmailEngineEventContainer resContainer =
					networkCallbackObject.getEmailEngineEventContainer().createUiResponseContaner();
			resContainer.setResponseData(resData);
			networkCallbackObject.setEmailEngineEventContainer(resContainer);

			clearLocalVariable();

			// FINISH
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
		}//handleMsgNetworkStop

		@Override
		public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
				NetworkCallbackObject networkCallbackObject) {
			// Direct completion is not expected for a send, so the container is left untouched and
			// nothing is notified.
			return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
		}//handleMsgDirectDone

		// //////////////////// UTILITY ///////////////////////

		/***
		 * This method builds the response after the msg
		 * has been sent
		 *
		 * @param msg the request container
		 * @param retVal the send result
		 * @return the response data
		 */
		private EmailEngineResData localSendCompletion(final EmailEngineEventContainer msg,final MSRETURN retVal) {
			// INPUT
			final EmailEngineReqData reqData=msg.getRequestData();
			final long accountId = reqData.getAccountId();
			final long boxId = reqData.getMsgBoxId(),
					msgId = reqData.getMsgId();
			LGEmailLog.d("["+resCode+"]handleMsgNetworkStop : "
					+"accountId="+accountId
					+", boxId="+boxId
					+", msgId="+msgId
					);

			// The account id is narrowed to int for the lookup. A missing account throws
			// IllegalStateException; indexing has already run by then, and the callback still
			// holds the request container.
			final MailAccount acct = getControllerMediator().getAccount((int)accountId);
			if (acct == null)
				throw new IllegalStateException();

			// OUTPUT
			final EmailEngineResData resData = new EmailEngineResData();
			resData.setResponseCode(resCode);
			resData.setAccountId(accountId);
			resData.setMsgBoxId(boxId);
			resData.setMsgId(msgId);

			// The sent box id is only logged; the response keeps the request's source box id.
			LGEmailLog.d("["+resCode+"]"
					+ "localSendCompletion"
					+ " mProtocolResult="+retVal
					+ ", srcBox="+boxId
					+ ", dstBox="+acct.getSentBoxID()
					);
			resData.setResultCode(retVal);
			return resData;
		}// localSendCompletion

	}// class
