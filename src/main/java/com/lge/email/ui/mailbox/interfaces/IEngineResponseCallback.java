/*
 * Receives responses from the email engine by phase (start, run, stop and done), each in an event
 * container. Global events take a separate path with their own event type.
 */
package com.lge.email.ui.mailbox.interfaces;

import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;

public interface IEngineResponseCallback {
    void dispatchEngineResponse_Run(EmailEngineEventContainer res);

    void dispatchEngineResponse_Stop(EmailEngineEventContainer res);

    void dispatchEngineResponse_Done(EmailEngineEventContainer res);

    void dispatchEngineResponse_Start(EmailEngineEventContainer res);

    void dispatchEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent globalRes);
}
