/*
 * Admits engine commands and cancels them. execute checks preconditions (storage, then network).
 * For request types that are busy-checked, it looks up any command already registered under the
 * same RequestKey in GeneralCommandManager and then either joins that command's callbacks, rejects
 * with eMSR_FAIL_BUSY, or registers the new command before handing it to RequestControllerEx.
 * Cancelling first tries to drop a still-pending command from RequestControllerEx, and only if
 * that fails is the running command stopped. Any failure during admission is routed back to the
 * command through handleInvalidParams.
 */
package com.lge.email.command;

import android.content.Context;
import android.os.Bundle;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.email.command.data.EmailEngineRequestPrecondition;
import com.lge.email.command.request.GeneralCommand;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ConnectivityUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

class CommandInvoker {
    /**
     * Index into the current thread's stack trace that getCallerInfo reads to log who called into
     * this invoker.
     */
    private static final int CALLER_STACK_COUNT = 7;
    
    /**
     * Cancels by running a separate cancelCommand; the registered command is only looked up by
     * key. Returns eMSR_SUCCESS on every path, including when no command is registered under the
     * key, in which case nothing runs but the cancel is still logged.
     */
    MSRETURN cancelExecute(final GeneralCommand cancelCommand, RequestKey key, boolean isAsync) {
        printCallerInfo();
        GeneralCommand command = GeneralCommandManager.getInstance().getRequest(key);
        if(command != null) {
            // A command still waiting in the controller queue is dropped there and finished
            // through cancelExecute, so cancelCommand is not run at all.
            if (removePendingCommand(command)) {
                return MSRETURN.eMSR_SUCCESS;
            }
            if(isAsync) {
                String threadName = "cancelExecute";
                    // On the async path the method returns at once without waiting for
                    // cancelCommand to finish.
                    new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cancelCommand.execute();
                    }
                }, threadName).start();
            } else {
                cancelCommand.execute();
            }
        }
        LGEmailLog.i("[ENGINE] Cancel operation : " + cancelCommand.toString());
        return MSRETURN.eMSR_SUCCESS;
    }

    /**
     * Cancels the registered command itself: a pending one is removed from the queue, otherwise it
     * is flagged with setCancel before cancelExecute. Always returns eMSR_SUCCESS, even for an
     * unknown key.
     */
    MSRETURN cancelExecute(RequestKey key){
        printCallerInfo();
        GeneralCommand command = GeneralCommandManager.getInstance().getRequest(key); 
        if(command != null) {
            if (removePendingCommand(command)) {
                return MSRETURN.eMSR_SUCCESS;
            }
            command.setCancel();
            command.cancelExecute();
        }
        return MSRETURN.eMSR_SUCCESS;
    }
    
    /**
     * Returns true only when the controller actually removed the command; cancelExecute then runs
     * on it here, so callers return without touching it again.
     */
    private boolean removePendingCommand(GeneralCommand command) {
        if (RequestControllerEx.getInstance().removePendingCommand(command)) {
            command.cancelExecute();
            return true;
        }
        return false;
    }
    
    /**
     * Any non-success result, such as eMSR_FAIL_BUSY or a precondition failure, is passed to
     * handleInvalidParams together with the command's request data before being returned.
     */
    MSRETURN execute(Context context,final GeneralCommand command) {
        printCallerInfo();
        MSRETURN result = excuteImpl(context, command); 
        LGEmailLog.d("[ENGINE] Command : " + command.toString() + " excuteImpl result : " + result);
        // Let the command handle the failure result.
        if(result != MSRETURN.eMSR_SUCCESS){
            command.handleInvalidParams(command.getEmailEngineReqData(), result);
        }
        return result;
    }
    
    private MSRETURN excuteImpl(Context context,final GeneralCommand command) {
        EEmailEngineRequest requestType = command.getRequest();
        
        // Check preconditions.
        MSRETURN result = checkPrecondition(requestType);
        LGEmailLog.i("[ENGINE] Command : " + command.toString() + " precondition result : "+ result);
        if(result == MSRETURN.eMSR_SUCCESS) {
            GeneralCommandManager commandManager = GeneralCommandManager.getInstance();
            RequestKey key = command.getRequestHashMapKey();
            // oldCommand is whatever is registered under the same key; for types that are not
            // busy-checked it is ignored, and the new command is neither compared nor registered
            // in the map.
            GeneralCommand oldCommand = commandManager.getRequest(key);
            
            if(EmailEngineRequestPrecondition.isCheckBusy(requestType)){
                if(oldCommand != null){
                    // For types that accept joining, the new command's callback is attached to the
                    // running one and the new command is never queued, but its start status is
                    // still posted.
                    if(EmailEngineRequestPrecondition.isAddCallback(requestType)){
                        oldCommand.addResponseCallback(command.getResponseCallback());
                        startCallback(context, command);
                        return MSRETURN.eMSR_SUCCESS;
                    }
                    return MSRETURN.eMSR_FAIL_BUSY;
                }
                // Registering before putCommand makes a later request with the same key see this
                // one as busy.
                commandManager.putEventToMap(key, command);
            } else {
                LGEmailLog.d("[ENGINE] no event controller callback " + command.toString());
            }
            
            // The start status is posted before queueing, so it goes out even when putCommand then
            // fails.
            startCallback(context,command);
            if(RequestControllerEx.getInstance().putCommand(command)){
                result = MSRETURN.eMSR_SUCCESS;
            } else {
                LGEmailLog.e("[ENGINE] postRequestHandler return false");
                result = MSRETURN.eMSR_FAIL_UNKNOWN;
            }
        }
        return result;
    }
    
    private MSRETURN checkPrecondition(EEmailEngineRequest requestType) {
        // Storage is checked before network, so a request needing both fails with the storage code
        // whenever storage is low, whatever the connectivity.
        if(EmailEngineRequestPrecondition.isCheckStorage(requestType)
                && GlobalEnvironment.getAppEnvData().isStorageLowStatus())
            return MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW;
        return checkNetwork(requestType);
    }
    
    MSRETURN checkNetwork(EEmailEngineRequest requestType) {
        if(EmailEngineRequestPrecondition.isCheckNetwork(requestType)
                && !ConnectivityUtil.isConnected())
            return MSRETURN.eMSR_FAIL_NETWORK;
        return MSRETURN.eMSR_SUCCESS;
    }
    
    private void startCallback(Context context, GeneralCommand command){
        Bundle data = command.makeBundleFromKey();
        EmailServiceStatus.syncStatus(context.getContentResolver(), data, EmailServiceStatus.START_UI_REQUEST, EmailServiceStatus.NOT_USED);
    }

    private void printCallerInfo()
    {
        // The stack is only walked in debug mode.
        if(LogUtils.sDebugMode)
            LGEmailLog.d("[ENGINE]" + getCallerInfo());
    }

    /* CALLER_STACK_COUNT = 7 */
    private String getCallerInfo()
    {
        String callerInfo = "";

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // A stack with fewer than CALLER_STACK_COUNT + 1 frames has no element at that index, so
        // an empty string is returned.
        if (stackTrace.length >= (CALLER_STACK_COUNT + 1))
        {
            final StackTraceElement caller = stackTrace[CALLER_STACK_COUNT];
            callerInfo = new StringBuffer(" call from ( ").append(caller.getFileName()).append(" ").append(caller.getMethodName()).append(" ").append(Integer.toString(caller.getLineNumber())).append(" )").toString();
        }

        return callerInfo;
    }
    
}
