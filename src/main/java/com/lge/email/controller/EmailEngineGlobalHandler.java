/*
 * Moves global engine events onto the application's main thread and hands them to
 * EmailDispatchController for the current activity. Each handleMsg method wraps its arguments in a
 * specific global event, puts it in a Message's obj and posts it to this handler. handleMessage
 * later runs on the main looper and dispatches the event. Callers may post from any thread, and
 * events are handled in the order they were sent.
 */
package com.lge.email.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.GlobalEventMsgOpCancelled;
import com.lge.email.adapter.event.data.GlobalEventMsgOpFailed;
import com.lge.email.adapter.event.data.GlobalEventNetworkStatusChanged;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.emailcommon.data.EEmailEngineRequest;

public class EmailEngineGlobalHandler extends Handler {
        
        /**
         * Bound to the main looper of the given context, so handleMessage always runs on the main
         * thread whichever thread posted the message.
         */
        public EmailEngineGlobalHandler(Context context) {
            super(context.getMainLooper());
        }
        
        /**
         * msg.obj must be null or an EmailEngineBaseGlobalEvent; null is ignored, and the dispatch
         * result is not used.
         */
        @Override
        public void handleMessage(Message msg) {
            EmailEngineBaseGlobalEvent globalEvent = (EmailEngineBaseGlobalEvent) msg.obj;
            if (globalEvent != null) {
                EmailDispatchController.get().dispatchGlobalEventToCurrentActivity(globalEvent);
            }            
        }
    
        /*
         * Common Global Events
         */
        public void handleMsgNetworkStatusChanged(EEmailEngineRequest request, EMSG_NETWORK_STATUS networkStatus, int errorCode) {
            // ----------------------------------------
            // Global Event Notifier
            // ----------------------------------------
            GlobalEventNetworkStatusChanged retVal =  new GlobalEventNetworkStatusChanged(request, networkStatus, errorCode);
            
            // obtainMessage takes a pooled Message that is already targeted at this handler.
            Message message = obtainMessage();
            message.obj = retVal;
            sendMessage(message);               
            
        }
        
        /*
         * @Description
         *      The method is called if a request is failed
         * @param request
         *      EEmailEngineRequest 
         * @param accountId
         *      int
         * @param resultType
         *      MSRETURN
         */
        public void handleMsgOperationFailed(EEmailEngineRequest request, int accountId, MSRETURN resultType) {
            // ----------------------------------------
            // Global Event Notifier
            // ----------------------------------------
            GlobalEventMsgOpFailed retVal =  new GlobalEventMsgOpFailed(request, accountId, resultType);
            
            // Same posting path as the network event, so failure events reach the activity in send
            // order alongside the other global events.
            Message message = obtainMessage();
            message.obj = retVal;
            sendMessage(message);     
        }
        
        /*
         * @Description
         *      The method is called if a request is cancelled
         * @param request
         *      EEmailEngineRequest 
         * @param accountId
         *      int
         */        
        public void handleMsgOperationCancelled(EEmailEngineRequest request, int accountId) {
            
            // ----------------------------------------
            // Global Event Notifier
            // ----------------------------------------
            GlobalEventMsgOpCancelled retVal =  new GlobalEventMsgOpCancelled(request, accountId);
            // Cancel events also go through the queue, never straight to the activity, so they are
            // delivered on the main thread.
            Message message = obtainMessage();
            message.obj = retVal;
            sendMessage(message);            
        }

    }
