/*
 * Turns the outcome of an engine request into a failed or cancelled global event and delivers it
 * to the current activity. Delivery is posted to the main looper, so the activity is always called
 * on the UI thread. The activity is looked up when the posted runnable runs, not when the event is
 * dispatched, so whichever activity is current at that moment is notified. If none is current, the
 * event is dropped. Both dispatch methods build only these two event kinds and ignore every other
 * type.
 */
package com.lge.email.command.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.GlobalEventMsgOpCancelled;
import com.lge.email.adapter.event.data.GlobalEventMsgOpFailed;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineRequest;

public class GlobalEventUtils {

    private final Context mContext;
    private final IControllerMediator mMediator;

    public GlobalEventUtils(final Context context, final IControllerMediator mediator) {
        mContext = context;
        mMediator = mediator;
    }

    /**
     * Casts the current activity to the engine event interface, so any activity that can be
     * current here must implement it or the cast throws ClassCastException.
     */
    private void sendGlobalEvent(final EmailEngineBaseGlobalEvent evt) {
        //*** Send the Email-Engine response as Global Event to the Current Activity.
        final Activity activity = mMediator.getCurrentActivity();
        if (null != activity) {
            final IEmailBaseEngineEvent evtLsnr = (IEmailBaseEngineEvent) activity;
            evtLsnr.onEmailEngineGlobalEvent(evt);
        }
    }

    /**
     * Takes the event type from the ordinal stored as the request's async result and acts only
     * when reqData.isValidValue(KEY_ASYNC_RESULT_HANDLER) holds. The message id is narrowed to int
     * when the event is built.
     */
    public void dispatchGlobalEventIfNeed(final EmailEngineReqData reqData, final MSRETURN result) {
        final int evtType = reqData.getAsyncResult();
        Runnable runnable = null;

        if (reqData.isValidValue(EmailEngineReqData.KEY_ASYNC_RESULT_HANDLER)) {

            if (evtType == EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED.ordinal()) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        final EmailEngineBaseGlobalEvent evtData = new GlobalEventMsgOpFailed(reqData.getRequestCode(), (int) reqData.getMsgId(), result);
                        sendGlobalEvent(evtData);
                    }
                };
            } else if (evtType == EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_CANCELLED.ordinal()) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        final EmailEngineBaseGlobalEvent evtData = new GlobalEventMsgOpCancelled(reqData.getRequestCode(), (int) reqData.getMsgId());
                        sendGlobalEvent(evtData);
                    }
                };
            }

            if (null != runnable) {
                // A new Handler on the main looper is made for each dispatch, so this method can
                // be called from any thread.
                final Handler handler = new Handler(mContext.getMainLooper());
                handler.post(runnable);
            }
        }
    }

    /**
     * Works like dispatchGlobalEventIfNeed, but the type, request and message id are passed in
     * directly. Here too the operation-failed type produces the failed event.
     */
    public void dispatchGlobalEvent(final EmailEngineBaseGlobalEvent.EGlobalEventType evtType, final EEmailEngineRequest eRequset, final int msgId, final MSRETURN result) {
        LGEmailLog.d("[ENGINE] ---dispatchGlobalHandler() evtType=" + evtType + ", req=" + eRequset + ", msgId=" + msgId);
        Runnable runnable = null;

        if (evtType == EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED) {

            runnable = new Runnable() {
                @Override
                public void run() {
                    final EmailEngineBaseGlobalEvent evtData = new GlobalEventMsgOpFailed(eRequset, msgId, result);
                    sendGlobalEvent(evtData);
                }
            };
        } else if (evtType == EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_CANCELLED) {

            runnable = new Runnable() {
                @Override
                public void run() {
                    final EmailEngineBaseGlobalEvent evtData = new GlobalEventMsgOpCancelled(eRequset, msgId);
                    sendGlobalEvent(evtData);
                }
            };
        }

        if (null != runnable) {
            final Handler handler = new Handler(mContext.getMainLooper());
            handler.post(runnable);
        }
    }
}
