/*
 * Base for workers that each answer one engine response type. It holds the response code given at
 * construction, plus a context, command requester and controller mediator that callers inject
 * through the setters before any getter is used. Start, run and stop default to logging and a
 * no-notify success, and direct completion defaults to failure. An exception becomes a failure
 * response that replaces the callback's event container, so subclasses override only the phases
 * they need.
 */
package com.lge.email.adapter.event.handler.normal;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.adapter.event.handler.IEmailEngineHandlerNormal;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

/**
 * EEmailEngineResponse 에 상응하는 타입별 Worker에 대한 구현 Base 클래스
 * 
 */
public abstract class EventBaseWorkerNormal implements
		IEmailEngineHandlerNormal {
	/**
	 * Response type this worker answers; it is stamped onto exception responses and used as the
	 * log prefix in the default handlers.
	 */
	private final EEmailEngineResponse mResponseCode;

	/**
	 * Injected dependencies stay null until the matching setter runs, and the getters below refuse
	 * to hand out null.
	 */
	private Context mContext;
	private ICommandRequester mCommandRequester;
	private IControllerMediator mControllerMediator;

	/**
	 * Constructor.
	 * 
	 * @param resCode
	 *            처리할 요청 이벤트 타입을 지정.
	 */
	public EventBaseWorkerNormal(EEmailEngineResponse resCode) {
		mResponseCode = resCode;

	}

	/**
	 * 내부로컬변수 초기화 메소드
	 * <p>
	 * 구현 Worker에서 생성한 내부 변수들을 초기화.
	 */
	public abstract void clearLocalVariable();

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public Context getContext() {
		// Fails fast with IllegalStateException instead of returning null, so a missing setContext
		// call shows up at first use rather than as a later NullPointerException; the other two
		// getters follow the same rule.
		if (mContext == null) {
			throw new IllegalStateException("mContext not init");
		}

		return mContext;
	}

	@Override
	public void setCommandRequester(ICommandRequester commandRequest) {
		mCommandRequester = commandRequest;
	}

	@Override
	public ICommandRequester getCommandRequester() {
		if (mCommandRequester == null) {
			throw new IllegalStateException("mCommandRequester not init");
		}

		return mCommandRequester;
	}

	@Override
	public void setControllerMediator(IControllerMediator controllerMediator) {
		mControllerMediator = controllerMediator;
	}

	@Override
	public IControllerMediator getControllerMediator() {
		if (mControllerMediator == null) {
			throw new IllegalStateException("mControllerMediator not init");
		}

		return mControllerMediator;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgException(NetworkCallbackObject callback) {
		EmailEngineEventContainer framework = callback
				.getEmailEngineEventContainer();

		// 요청 데이터의 account id, msgBox id를 응답 데이터로 복사
		EmailEngineReqData reqData = framework.getRequestData();
		// The response keeps the request's account and mailbox ids, so it can be matched to the
		// request that failed.
		EmailEngineResData res = new EmailEngineResData();
		res.setAccountId(reqData.getAccountId());
		res.setMsgBoxId(reqData.getMsgBoxId());
		res.setResponseCode(mResponseCode);

		// 결과 코드
		res.setResultCode(MSRETURN.eMSR_FAIL_UNKNOWN);

		// The UI container is derived from the incoming one and then swapped into the callback, so
		// anything reading the callback after this returns sees the failure response, not the
		// request container.
		EmailEngineEventContainer uiFramework = framework
				.createUiResponseContaner();
		uiFramework.setResponseData(res);

		callback.setEmailEngineEventContainer(uiFramework);

		// The worker result is a notifying success even here; the failure is expressed only by
		// eMSR_FAIL_UNKNOWN inside the response.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject callback) {
		LGEmailLog.d("[" + mResponseCode + "]handleMsgNetworkStart call");

		// Start, run and stop all default to a logged no-op that does not notify; subclasses
		// override the phases that must produce a UI response.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject callback) {
		LGEmailLog.d("[" + mResponseCode + "]handleMsgNetworkRun call");

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject callback) {
		LGEmailLog.d("[" + mResponseCode + "]handleMsgNetworkStop call");

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOT_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject callback) {
		LGEmailLog.d("[" + mResponseCode + "]handleMsgDirectDone call");
		// Direct completion counts as a failure unless a subclass overrides it.
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
	}
}
