/*
 * Defines one callback per network phase (start, run, stop, exception and direct done). Each
 * receives a NetworkCallbackObject and returns an EEventWorkerResult. Setter and getter pairs hold
 * the controller mediator, the command requester and the context that these callbacks work with.
 */
package com.lge.email.adapter.event.handler;

import android.content.Context;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;

/**
 * Extended without additions by IEmailEngineHandlerEAS and IEmailEngineHandlerNormal, so both
 * handler kinds share exactly this contract.
 */
public interface IEmailEngineHandler {

    /**
     * 네트워크에 요청하기 시작함을 알리는 이벤트에 대한 제어
     */
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject networkCallbackObject);

    /**
     * 네트워크가 정상적으로 동작중임을 알리는 이벤트에 대한 제어
     */
    public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject networkCallbackObject);

    /**
     * 네트워크가 정상적으로 종료되었을 경우 이벤트에 대한 제어
     */
    public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject networkCallbackObject);

    /**
     * 이벤트 제어를 담당하는 워커의 예외에 대한 처리를 담당한다.
     */
    public IEngineConstants.EEventWorkerResult handleMsgException(NetworkCallbackObject networkCallbackObject);

    /**
     * 요청에 대한 응답을 처리한다.
     */
    public IEngineConstants.EEventWorkerResult handleMsgDirectDone(NetworkCallbackObject networkCallbackObject);

    /**
     * Sub Class 에서 등록한 변수들을 정리한다.
     */
    @Deprecated
    public void clearLocalVariable();

    public void setControllerMediator(IControllerMediator controllerMediator);

    public IControllerMediator getControllerMediator();

    public void setCommandRequester(ICommandRequester commandRequester);

    public ICommandRequester getCommandRequester();

    public void setContext(Context context);

    public Context getContext();
}
