/*
 * Defines the listener contract through which engine-side code reports the life of a single
 * request to its listener. Each phase has its own method that receives an
 * EmailEngineEventContainer: start, ongoing progress, a user stop, and completion. Events that are
 * not tied to such a request arrive separately as an EmailEngineBaseGlobalEvent.
 */
package com.lge.email.adapter.event;

import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;

/**
 * Every method is abstract and has no default, so an implementer must supply all five, even for
 * phases it ignores. The shown code fixes no order between the calls.
 */
public interface IEmailBaseEngineEvent {

    /**
     * Callback Function called from Email Engine when event is processing
     * started.
     *
     * @param eaProcessEvent extra event information(EmailEngineEventContainer)
     */
    public abstract void onEmailEngineEvent_START(EmailEngineEventContainer eaProcessEvent);

    /**
     * Callback Function called from Email Engine while event is being
     * processed.
     *
     * @param eaProcessEvent extra event information(EmailEngineEventContainer)
     */
    public abstract void onEmailEngineEvent_RUN(EmailEngineEventContainer eaProcessEvent);

    /**
     * Callback Function called from Email Engine when event is processing
     * stopped by user.
     *
     * @param eaProcessEvent extra event information(EmailEngineEventContainer)
     */
    public abstract void onEmailEngineEvent_STOP(EmailEngineEventContainer eaProcessEvent);

    /**
     * Callback Function called from Email Engine when event is processed
     * finished.
     *
     * @param eaProcessEvent extra event information(EmailEngineEventContainer)
     */
    public abstract void onEmailEngineEvent_DONE(EmailEngineEventContainer eaProcessEvent);

    /**
     * Callback Function called from Email Engine when event is occurred by
     * client.
     *
     * @param originEvent original event information
     */
    public abstract void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent originEvent);
}
