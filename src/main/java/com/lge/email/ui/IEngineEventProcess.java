/*
 * Contract for reacting to engine responses. Three hooks receive an EmailEngineEventContainer when
 * a response starts, runs and is done, and a fourth receives an EmailEngineBaseGlobalEvent
 * instead.
 */
package com.lge.email.ui;

import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;

/**
 * {module name} E-mails
 * <p></p>
 * {class description} Provides the operations to handle engine-related events. engines or
 * email-manager should response globalEvent or the other response is run or done.
 */
public interface IEngineEventProcess {

    void onProcessEngineResponse_Start(EmailEngineEventContainer eventContainer);

    void onProcessEngineResponse_Done(EmailEngineEventContainer eventContainer);

    void onProcessEngineResponse_Run(EmailEngineEventContainer eventContainer);

    void onProcessEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent baseGlobalEvent);

}
