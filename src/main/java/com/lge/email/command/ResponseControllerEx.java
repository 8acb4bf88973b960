/*
 * Receives engine response bundles from any thread and handles them one at a time on a single
 * background thread that owns a Looper. The constructor starts that thread and blocks until the
 * thread has built its Handler. For each queued BundleWithContext whose "response" entry is an
 * EEmailEngineRequest, a PreprocessingResponseEx first does preprocessing and common error
 * handling. The "result" code then drives the GeneralCommand registered under the request key:
 * run, start, no action, or stop and unregister.
 */
package com.lge.email.command;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.command.data.BundleWithContext;
import com.lge.email.command.request.GeneralCommand;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class ResponseControllerEx {

    /**
     * The constructor and the handler thread both synchronize on this lock to hand over
     * mResponseEventHandler.
     */
    private final Object mResponseLock = new Object();

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile ResponseControllerEx sInstance = null;
    private final Thread mResponseHandlerThread;
    private Handler mResponseEventHandler;

    /**
     * Result codes read from the response bundle's "result" entry. Any other value, such as 0 or
     * 2, is treated as finished by the default branch.
     */
    public static final int START_UI_REQUEST = 4;
    private static final int START = 3;
    private static final int IN_PROGRESS = 1;

    private ResponseControllerEx() {

        mResponseHandlerThread = new Thread(new RequestHandlerRunnable(),
                ResponseControllerEx.class.getSimpleName());
        mResponseHandlerThread.start();
        // Wait until the handler thread has created its handler
        synchronized (mResponseLock) {
            // The loop re-checks after each wake-up, so the constructor returns only once the
            // handler exists and sendResponseMessage has a handler to post to.
            while (mResponseEventHandler == null) {
                try {
                    mResponseLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class RequestHandlerRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (mResponseLock) {
                // Looper.prepare must run before makeResponseHanlder, because the Handler it
                // creates binds to the current thread's Looper.
                Looper.prepare();
                mResponseEventHandler = makeResponseHanlder();
                mResponseLock.notifyAll();
            }

            // The priority is lowered only after the waiting constructor has been released.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // This call blocks for the life of the thread, dispatching queued messages in order.
            Looper.loop();

        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * check stops two racing callers from each creating a thread.
     */
    public static ResponseControllerEx getInstance() {
        if (sInstance == null) {
            synchronized (ResponseControllerEx.class) {
                if (sInstance == null)
                    sInstance = new ResponseControllerEx();
            }
        }

        return sInstance;
    }

    /**
     * Creates a Handler with no explicit Looper, so it must run on the handler thread after
     * Looper.prepare. It stores the Handler in the field and also returns it.
     */
    private Handler makeResponseHanlder() {

        mResponseEventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof BundleWithContext) {

                    final BundleWithContext bwc = (BundleWithContext) msg.obj;
                    final Bundle response = bwc.getBundle();
                    final Context context = bwc.getContext();
                    final ICommandRequester commandRequester = bwc.getCommandRequester();
                    final IControllerMediator controllerMediator = bwc.getControllerMediator();

                    final int result = response.getInt("result");
                    Object _response = response.get("response");
                    if (_response instanceof EEmailEngineRequest) {

                        EEmailEngineRequest request = (EEmailEngineRequest) _response;
                        // Preprocessing and common error handling run for every engine response,
                        // including responses with no registered UI command.
                        PreprocessingResponseEx responseState = new PreprocessingResponseEx(
                                commandRequester, controllerMediator);
                        responseState.handlePreprocessingResponse(context, request, response);

                        RequestKey requestKey = CancelKeys.fromBundle(response);
                        responseState.handleCommonError(context, requestKey, response,
                                controllerMediator);

                        GeneralCommand command = GeneralCommandManager.getInstance().getRequest(
                                requestKey);
                        // Responses with no command registered under their key stop here, after
                        // the shared handling.
                        if (command == null) {
                            LGEmailLog.d("[ENGINE] this runnable is NOT ui request : "
                                    + requestKey.toString());
                            return false;
                        }
                        LGEmailLog.v("[ENGINE] result : " + convertToString(result) + " key : "
                                + requestKey.toString() + " response : " + response.toString());
                        switch (result) {
                            // For example, result 1 passes the bundle to handleRun and leaves the
                            // command registered for later responses.
                            case IN_PROGRESS: {
                                command.handleRun(response);
                                break;
                            }
                            case START_UI_REQUEST: {
                                command.handleStart(response);
                                break;
                            }
                            case START: {
                                break;
                            }
                            // Every other result, such as 0 or 2, calls handleStop and then
                            // unregisters the command, so later responses with the same key reach
                            // the null branch.
                            default: {
                                command.handleStop(response);
                                GeneralCommandManager.getInstance().removeRequest(requestKey);
                                break;
                            }
                        }
                    }
                }
                return false;
            }
        });
        return mResponseEventHandler;
    }

    /**
     * Safe to call from any thread once getInstance has returned. Messages are handled in the
     * order they were sent, on the handler thread.
     */
    public void sendResponseMessage(BundleWithContext bwcReponse) {
        Message msg = Message.obtain();
        msg.obj = bwcReponse;
        mResponseEventHandler.sendMessage(msg);

    }

    /**
     * Maps a result code to a label used only in logging. Unknown codes give an empty string.
     */
    private String convertToString(int result) {
        String strResult = "";
        switch (result) {
            case EmailServiceStatus.NOT_USED:
                strResult = "NOT_USED";
                break;
            case EmailServiceStatus.SUCCESS:
                strResult = "SUCCESS";
                break;
            case EmailServiceStatus.IN_PROGRESS:
                strResult = "IN_PROGRESS";
                break;
            case EmailServiceStatus.FAIL:
                strResult = "FAIL";
                break;
            case EmailServiceStatus.START:
                strResult = "START(INTERNAL)";
                break;
            case EmailServiceStatus.START_UI_REQUEST:
                strResult = "START(UI)";
                break;
        }
        return strResult;
    }
}
