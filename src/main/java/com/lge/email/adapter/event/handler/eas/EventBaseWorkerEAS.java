/*
 * Base for the EAS event workers: each subclass passes a fixed response code to the constructor,
 * and the code is stamped into every response this class builds and prefixed to its log lines. The
 * context, command requester and controller mediator are injected through setters. Their getters
 * throw IllegalStateException when the setter was never called, so the setters must run before any
 * handler that uses them. By default start, run and stop only log; direct-done reports failure; an
 * exception builds a failure response for the UI. Subclasses override the step where their own
 * response is built.
 */
package com.lge.email.adapter.event.handler.eas;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.adapter.event.handler.IEmailEngineHandlerEAS;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

public abstract class EventBaseWorkerEAS implements IEmailEngineHandlerEAS {

	private Context mContext;
	private ICommandRequester mCommandRequester;
	private IControllerMediator mControllerMediator;
	/**
	 * Set once per subclass instance and never changed; it identifies which kind of event every
	 * response from this worker answers.
	 */
	private final EEmailEngineResponse aResponseCode;

	public EventBaseWorkerEAS(EEmailEngineResponse responseCode) {
		aResponseCode = responseCode;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Throws instead of returning null, so a missing setContext call fails here rather than later
	 * inside a handler.
	 */
	public Context getContext() {
		if (mContext == null) {
			throw new IllegalStateException("mContext not init");
		}
		return mContext;
	}

	public void setCommandRequester(ICommandRequester requester) {
		mCommandRequester = requester;
	}

	/**
	 * Same contract as getContext: throws when setCommandRequester was not called first.
	 */
	public ICommandRequester getCommandRequester() {
		if (mCommandRequester == null) {
			throw new IllegalStateException("mCommandRequester not init");
		}
		return mCommandRequester;
	}

	public void setControllerMediator(IControllerMediator mediator) {
		mControllerMediator = mediator;
	}

	/**
	 * Same contract; EventWorkerEASAccountAdd calls this during its stop step, so the mediator
	 * must be set before that step runs.
	 */
	public IControllerMediator getControllerMediator() {
		if (mControllerMediator == null) {
			throw new IllegalStateException("mControllerMediator not init");
		}
		return mControllerMediator;
	}

	/**
	 * In the subclasses shown here it only logs, and each one calls it as the last step of its
	 * stop handler.
	 */
	@Override
	public abstract void clearLocalVariable();

	/**
	 * Copies the account and mailbox ids from the request into a new response, sets result
	 * eMSR_FAIL_UNKNOWN and returns WORKER_RESULT_SUCCESS_NOTIFY, the same result the subclasses
	 * return after building a response.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgException(
			NetworkCallbackObject networkCallbackObject) {

		EmailEngineEventContainer container = networkCallbackObject
				.getEmailEngineEventContainer();

		EmailEngineReqData requestData = container.getRequestData();

		EmailEngineResData emailEngineResData = new EmailEngineResData();

		emailEngineResData.setAccountId(requestData.getAccountId());
		emailEngineResData.setMsgBoxId(requestData.getMsgBoxId());

		emailEngineResData
				.setResponseCode(this.aResponseCode);
		emailEngineResData.setResultCode(MSRETURN.eMSR_FAIL_UNKNOWN);

		// The request data has already been read from the old container. The container returned
		// here, carrying the response, is the one stored back on the callback object, replacing
		// the request container.
		container = container.createUiResponseContaner();
		container.setResponseData(emailEngineResData);
		networkCallbackObject.setEmailEngineEventContainer(container);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	/**
	 * Start, run and stop return SUCCESS_NOT_NOTIFY and build no response unless a subclass
	 * overrides them.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + aResponseCode + "]handleMsgNetworkStart call EAS protocol");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + aResponseCode + "]handleMsgNetworkRun call EAS protocol");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + aResponseCode + "]handleMsgNetworkStop call EAS protocol");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	/**
	 * Defaults to WORKER_RESULT_FAIL_UNKNOWN; EventWorkerEASAccountRemove overrides this to return
	 * SUCCESS_NOT_NOTIFY instead.
	 */
	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(
			NetworkCallbackObject networkCallbackObject) {
		LGEmailLog.d("[" + aResponseCode + "]handleMsgDirectDone call EAS protocol");
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
	}

}
