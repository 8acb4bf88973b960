/*
 * Base class for engine commands. It binds each command to an event container and a worker chosen
 * by the subclass, runs the worker's start, run or stop handler, and, when the worker answers
 * WORKER_RESULT_SUCCESS_NOTIFY, posts the event to UI listeners on the main thread.
 * setEventContainerAndWorker must be called before anything that reads the container (the handle
 * methods, isEas, getRequest), and setControllerMediator before any UI callback, or
 * IllegalStateException is thrown. endExecute and cancelExecute report the outcome through
 * EmailServiceStatus.syncStatus, using a bundle built from the subclass's request key.
 */
package com.lge.email.command.request;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.adapter.event.handler.IEmailEngineHandler;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.command.data.EmailEngineRequestPrecondition;
import com.lge.email.command.utils.GlobalEventUtils;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.IEndTaskOnWorker;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;
import java.util.List;

public abstract class GeneralCommand {
	/**
	 * Bound to the main looper, so callbacks posted through runOnUiThread run on the main thread
	 * whichever thread calls the handle methods.
	 */
	private final Handler mHandler;
    protected final Context mContext;
    private EmailEngineEventContainer mEventContainer;
    /**
     * Listeners gathered from the request data and from setResponseCallback and
     * addResponseCallback; this class never clears it and keeps duplicates, so a listener added
     * twice gets every event twice.
     */
    private final ArrayList<IEmailBaseEngineEvent> mCallbackList = new ArrayList<IEmailBaseEngineEvent>();
    protected IControllerMediator mControllerMediator;
    /**
     * Set only through setCancel; subclasses poll it through isCancelled.
     */
    protected volatile boolean mCancel = false;
    /**
     * Assigned by the subclass in assignWorker and may stay null; the run methods then return
     * WORKER_RESULT_FAIL_UNKNOWN, so no UI callback fires.
     */
    protected IEmailEngineHandler mWorker;

    protected GeneralCommand(final Context context) {
		mContext = context;
        mHandler = new Handler(mContext.getMainLooper());
    }

	/**
	 * Throws IllegalStateException if called before setEventContainerAndWorker, because
	 * getEventContainer has nothing to return yet.
	 */
	protected boolean isEas() {
        return getEventContainer().getContainerProtocol() == IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_EAS;
    }

    protected synchronized boolean isCancelled() {
        return mCancel;
    }

    public synchronized void setCancel() {
        mCancel = true;
    }

	public abstract void execute();
    public abstract void assignWorker();
    public abstract String toString();
    public abstract RequestKey getRequestHashMapKey();
    public abstract Bundle makeBundleFromKey();

    /**
     * The container is stored first because getEmailEngineReqData reads it. The worker is then
     * created and given the context and requester. Listeners from the request's current target are
     * appended only when isValidValue(KEY_TARGETS) holds.
     */
    public void setEventContainerAndWorker(EmailEngineEventContainer eventContainer, ICommandRequester commandRequester) {
        mEventContainer = eventContainer;
        EmailEngineReqData engineReqData = getEmailEngineReqData();

        assignWorker();
        if (mWorker != null) {
            mWorker.setContext(mContext);
            mWorker.setCommandRequester(commandRequester);
        }

        if (engineReqData.isValidValue(EmailEngineReqData.KEY_TARGETS)) {
            List<IEmailBaseEngineEvent> callbackList = engineReqData.getCurrentTarget();
            for (IEmailBaseEngineEvent baseEngineEvent : callbackList) {
                setResponseCallback(baseEngineEvent);
            }
        }
    }

    /**
     * The worker gets the mediator only if assignWorker has already run, so this must follow
     * setEventContainerAndWorker or the worker never receives it.
     */
    public void setControllerMediator(IControllerMediator controllerMediator) {
        mControllerMediator = controllerMediator;
        if (mWorker != null) {
            mWorker.setControllerMediator(controllerMediator);
        }
    }

    private IControllerMediator getControllerMediator() {
        if (mControllerMediator == null) {
            throw new IllegalStateException("mControllerMediator not init");
        }

        return mControllerMediator;
    }

    public EEmailEngineRequest getRequest() {
        return getEmailEngineReqData().getRequestCode();
    }

    /**
     * Wraps the shared container and the bundle in a fresh NetworkCallbackObject. The container is
     * read back from that object afterwards because guaranteeResponseData may replace it with a UI
     * response container.
     */
    public void handleStart(Bundle bundle) {
        final IEngineConstants.EEventWorkerResult result;
        NetworkCallbackObject fixedNetworkObj = new NetworkCallbackObject(getEventContainer());
        fixedNetworkObj.setBundle(bundle);

        result = runStartOnWorker(fixedNetworkObj);
        if (result == IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY) {
            startCallbackToUi(fixedNetworkObj.getEmailEngineEventContainer());
        }
    }

    public void handleRun(Bundle bundle) {
        final IEngineConstants.EEventWorkerResult result;
        NetworkCallbackObject fixedNetworkObj = new NetworkCallbackObject(getEventContainer());
        fixedNetworkObj.setBundle(bundle);

        result = runRunOnWorker(fixedNetworkObj);
        if (result == IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY) {
            runCallbackToUi(fixedNetworkObj.getEmailEngineEventContainer());
        }
    }

    /**
     * Converts the bundle's "result" into an MSRETURN and stores it as the object's param before
     * the worker runs, so the worker sees the protocol outcome.
     */
    public void handleStop(Bundle bundle) {
        final IEngineConstants.EEventWorkerResult result;
        NetworkCallbackObject fixedNetworkObj = new NetworkCallbackObject(getEventContainer());

        fixedNetworkObj.setBundle(bundle);
        final MSRETURN resultCode = getProtocolResult(bundle);
        fixedNetworkObj.setParam(resultCode.swigValue());

        if(resultCode == MSRETURN.eMSR_SUCCESS) {
            fixedNetworkObj.setParam(resultCode.swigValue());
            // Only on success and only for requests that isCheckNetwork accepts, the
            // ADMIN_FAIL_NOTI notification keyed by the account id is cancelled.
            if(EmailEngineRequestPrecondition.isCheckNetwork(getRequestHashMapKey().getRequest())) {
                int mailBoxKey  = (int)getEmailEngineReqData().getAccountId();
                NotificationUtil.cancelNotification(mContext, NotificationUtil.NotificationCancelType.ADMIN_FAIL_NOTI, mailBoxKey);
            }

        }
        result = runStopOnWorker(fixedNetworkObj);
        if (result == IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY) {
            stopCallbackToUi(fixedNetworkObj.getEmailEngineEventContainer());
        }
    }

    /**
     * The result stays WORKER_RESULT_FAIL_UNKNOWN when there is no worker. Any exception, from the
     * worker, guaranteeResponseData or the end task, is logged and handed to handleMsgException,
     * whose result replaces it; nothing propagates to the caller.
     */
    private IEngineConstants.EEventWorkerResult runStartOnWorker(@NonNull NetworkCallbackObject fixedNetworkObj) {
        IEngineConstants.EEventWorkerResult result = IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;
        try {
            if (mWorker != null) {
                result = mWorker.handleMsgNetworkStart(fixedNetworkObj);
            }

            // Runs even without a worker or after a failed result, so the end task and the UI
            // always see response data.
            guaranteeResponseData(fixedNetworkObj);

            IEndTaskOnWorker endTask = getEndTask();
            if(endTask != null) {
                endTask.onStartAction(fixedNetworkObj, result);
            }
        } catch (Exception e) {
            LGEmailLog.i("[ENGINE] handleStart exception : " + e);
            if (mWorker != null) {
                result = mWorker.handleMsgException(fixedNetworkObj);
            }
        }
        return result;
    }

    /**
     * Same shape as runStartOnWorker, but calls handleMsgNetworkRun and the end task's
     * onRunAction.
     */
    private IEngineConstants.EEventWorkerResult runRunOnWorker(@NonNull NetworkCallbackObject fixedNetworkObj) {
        IEngineConstants.EEventWorkerResult result = IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;

        try {
            if (mWorker != null) {
                result = mWorker.handleMsgNetworkRun(fixedNetworkObj);
            }

            guaranteeResponseData(fixedNetworkObj);
            IEndTaskOnWorker endTask = getEndTask();
            if (endTask != null) {
                endTask.onRunAction(fixedNetworkObj, result);
            }
        } catch (Exception e) {
            LGEmailLog.i("[ENGINE] handleRun exception : " + e);
            if (mWorker != null) {
                result = mWorker.handleMsgException(fixedNetworkObj);
            }
        }
        return result;
    }

    /**
     * Same shape as runStartOnWorker, but calls handleMsgNetworkStop and the end task's
     * onStopAction.
     */
    private IEngineConstants.EEventWorkerResult runStopOnWorker(@NonNull NetworkCallbackObject fixedNetworkObj) {
        IEngineConstants.EEventWorkerResult result = IEngineConstants.EEventWorkerResult.WORKER_RESULT_FAIL_UNKNOWN;

        try {
            if (mWorker != null) {
                result = mWorker.handleMsgNetworkStop(fixedNetworkObj);
            }

            guaranteeResponseData(fixedNetworkObj);
            IEndTaskOnWorker endTask = getEndTask();
            if (endTask != null) {
                endTask.onStopAction(fixedNetworkObj, result);
            }
        } catch (Exception e) {
            LGEmailLog.i("[ENGINE] handleStop exception : " + e);
            if (mWorker != null) {
                result = mWorker.handleMsgException(fixedNetworkObj);
            }
        }
        return result;
    }

    /**
     * If the worker left no response data, a UI response container is made with response
     * ENGINE_RESPONSE_NONE and result eMSR_FAIL_UNKNOWN and swapped into the object, so listeners
     * never get null response data from this path.
     */
    private void guaranteeResponseData(@NonNull NetworkCallbackObject fixedNetworkObj) {
        if (fixedNetworkObj.getEmailEngineEventContainer().getResponseData() == null) {
            LGEmailLog.d("[ENGINE] responseData not set");
            EmailEngineResData responseData = new EmailEngineResData();
            responseData.setResponseCode(EEmailEngineResponse.ENGINE_RESPONSE_NONE);
            responseData.setResultCode(MSRETURN.eMSR_FAIL_UNKNOWN);

            EmailEngineEventContainer eventContainerUI = fixedNetworkObj.getEmailEngineEventContainer().createUiResponseContaner();
            eventContainerUI.setResponseData(responseData);
            fixedNetworkObj.setEmailEngineEventContainer(eventContainerUI);
        }
    }

    /**
     * Throws until setEventContainerAndWorker has stored a container.
     */
    @NonNull
    private EmailEngineEventContainer getEventContainer() {
        if (mEventContainer == null) {
            throw new IllegalStateException("[ENGINE] mEventContainer need to check");
        }
        return mEventContainer;
    }

    /**
     * Throws when the container carries no request data, so callers may use the result without a
     * null check.
     */
    @NonNull
    public EmailEngineReqData getEmailEngineReqData() {
        EmailEngineReqData reqData = getEventContainer().getRequestData();
        if (reqData == null) {
            throw new IllegalStateException("[ENGINE] reqData need to check");
        }
        return reqData;
    }

    /**
     * Returns null unless isValidValue(KEY_SYNC_TASK_ON_WORKER) holds; the run methods then skip
     * the end-task step.
     */
    private IEndTaskOnWorker getEndTask() {
        EmailEngineReqData engineReqData = getEmailEngineReqData();
        if (!engineReqData.isValidValue(EmailEngineReqData.KEY_SYNC_TASK_ON_WORKER)) {
            return null;
        }

        return engineReqData.getEndTaskOnWorker();
    }

    /**
     * Returns the field itself, so changes made by the caller alter the list that later events are
     * delivered to.
     */
    public ArrayList<IEmailBaseEngineEvent> getResponseCallback() {
        return mCallbackList;
    }

    public void setResponseCallback(IEmailBaseEngineEvent responseCallback) {
        mCallbackList.add(responseCallback);
    }

    public void addResponseCallback(ArrayList<IEmailBaseEngineEvent> callbackList) {
        for (IEmailBaseEngineEvent engineEvent : callbackList) {
            mCallbackList.add(engineEvent);
        }
    }

    /**
     * The mediator is read now, on the calling thread, and throws if unset. Its current activity,
     * fragment and target are captured before posting. On the main thread the order is activity,
     * fragment, mCallbackList, then target. A non-null activity or fragment must implement
     * IEmailBaseEngineEvent, because each is cast to it.
     */
    private void startCallbackToUi(EmailEngineEventContainer container) {
        LGEmailLog.i("[ENGINE] startCallbackToUi : " + getRequest());
        IControllerMediator mediator = getControllerMediator();

        final Activity activity = mediator.getCurrentActivity();
        final Fragment fragment = mediator.getCurrentFragment();
        final List<IEmailBaseEngineEvent> target = mediator.getCurrentTarget();
        final EmailEngineEventContainer fixedEventContainer = container;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ((IEmailBaseEngineEvent) activity).onEmailEngineEvent_START(fixedEventContainer);
                }

                if (fragment != null) {
                    ((IEmailBaseEngineEvent) fragment).onEmailEngineEvent_START(fixedEventContainer);
                }


                for (IEmailBaseEngineEvent callbackItem : mCallbackList) {
                    callbackItem.onEmailEngineEvent_START(fixedEventContainer);
                }

                for (IEmailBaseEngineEvent baseEngineEvent : target) {
                    baseEngineEvent.onEmailEngineEvent_START(fixedEventContainer);
                }
            }
        });
    }

    /**
     * Same capture and delivery order as startCallbackToUi, but calls onEmailEngineEvent_RUN.
     */
    private void runCallbackToUi(EmailEngineEventContainer container) {
        LGEmailLog.i("[ENGINE] runCallbackToUi : " + getRequest());
        IControllerMediator mediator = getControllerMediator();

        final Activity activity = mediator.getCurrentActivity();
        final Fragment fragment = mediator.getCurrentFragment();
        final List<IEmailBaseEngineEvent> target = mediator.getCurrentTarget();
        final EmailEngineEventContainer fixedEventContainer = container;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ((IEmailBaseEngineEvent) activity).onEmailEngineEvent_RUN(fixedEventContainer);
                }

                if (fragment != null) {
                    ((IEmailBaseEngineEvent) fragment).onEmailEngineEvent_RUN(fixedEventContainer);
                }

                for (IEmailBaseEngineEvent callbackItem : mCallbackList) {
                    callbackItem.onEmailEngineEvent_RUN(fixedEventContainer);
                }

                for (IEmailBaseEngineEvent baseEngineEvent : target) {
                    baseEngineEvent.onEmailEngineEvent_RUN(fixedEventContainer);
                }
            }
        });
    }

    /**
     * Same capture and delivery order as startCallbackToUi, but calls onEmailEngineEvent_STOP.
     */
    private void stopCallbackToUi(EmailEngineEventContainer container) {
        LGEmailLog.i("[ENGINE] stopCallbackToUi : " + getRequest());
        IControllerMediator mediator = getControllerMediator();

        final Activity activity = mediator.getCurrentActivity();
        final Fragment fragment = mediator.getCurrentFragment();
        final List<IEmailBaseEngineEvent> target = mediator.getCurrentTarget();
        final EmailEngineEventContainer fixedEventContainer = container;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ((IEmailBaseEngineEvent) activity).onEmailEngineEvent_STOP(fixedEventContainer);
                }

                if (fragment != null) {
                    ((IEmailBaseEngineEvent) fragment).onEmailEngineEvent_STOP(fixedEventContainer);
                }

                for (IEmailBaseEngineEvent callbackItem : mCallbackList) {
                    callbackItem.onEmailEngineEvent_STOP(fixedEventContainer);
                }

                for (IEmailBaseEngineEvent baseEngineEvent : target) {
                    baseEngineEvent.onEmailEngineEvent_STOP(fixedEventContainer);
                }
            }
        });
    }

    private void runOnUiThread(Runnable r) {
    	mHandler.post(r);
    }

    /**
     * A code of -1 gives status 0 and any other code gives status 2; the code itself is passed
     * along unchanged. For example, a successful GetOutOfOffice passes -1 and gets status 0, while
     * a MessagingException of type 5 gives status 2 with code 5. A null bundle is sent as
     * Bundle.EMPTY under "extra_bundle_data".
     */
    protected final void endExecute(int protocolErrorCode, Bundle bundle) {
        int status;
        if (protocolErrorCode == EmailServiceStatus.NOT_USED) {
            status = EmailServiceStatus.SUCCESS;
        } else {
            status = EmailServiceStatus.FAIL;
        }

        Bundle data = getBundleFromKey();
        Bundle resultBoundle;
        if (bundle != null) {
            resultBoundle = bundle;
        } else {
            resultBoundle = Bundle.EMPTY;
        }

        data.putBundle("extra_bundle_data", resultBoundle);
        EmailServiceStatus.syncStatus(mContext.getContentResolver(), data, status, protocolErrorCode);
    }

    /**
     * Builds a new bundle from every field of getRequestHashMapKey; the subclass's
     * makeBundleFromKey is not used here.
     */
    private Bundle getBundleFromKey() {
        final Bundle bundle = new Bundle();
        final RequestKey mirror = this.getRequestHashMapKey();
        bundle.putSerializable("response", mirror.getRequest());
        bundle.putLong("account_id", mirror.getAccountId());
        bundle.putLong("box_id", mirror.getBoxId());
        bundle.putLong("message_id", mirror.getMessageId());
        bundle.putLong("attachment_id", mirror.getAttachmentId());
        bundle.putString("email_address", mirror.getEmailAddress());
        bundle.putInt("status_mask", mirror.getStatusMask());
        bundle.putLongArray("message_array", mirror.getMessageArray());
        return bundle;
    }

    /**
     * Reports a fixed status of 2 and code 19 with an empty extra bundle, under the same key
     * fields as endExecute.
     */
    public void cancelExecute() {
        Bundle bundle = getBundleFromKey();
        bundle.putBundle("extra_bundle_data", Bundle.EMPTY);
        EmailServiceStatus.syncStatus(mContext.getContentResolver(), bundle,
                                      EmailServiceStatus.FAIL, 19);
    }

    /**
     * A missing "result" reads as 0 and gives eMSR_SUCCESS. A value of 2 converts "error_detail",
     * which reads as 0 if absent, through MessagingExceptionConverter. Any other value falls
     * through and also stays eMSR_SUCCESS; for example, a result of 1 is treated as success.
     */
    private MSRETURN getProtocolResult(Bundle bundle) {
        MSRETURN nResult = MSRETURN.eMSR_SUCCESS;
        int stopResult= bundle.getInt("result", 0);
        switch (stopResult){
            case EmailServiceStatus.SUCCESS:
                nResult = MSRETURN.eMSR_SUCCESS;
                break;
            case EmailServiceStatus.FAIL:
                int nReturn = bundle.getInt("error_detail");
                nResult = MessagingExceptionConverter.convertToMsReturn(nReturn);
                break;
            default:
                break;
        }

     return nResult;
    }

    /**
     * Throws IllegalStateException if no mediator has been set.
     */
    public void handleInvalidParams(EmailEngineReqData data, MSRETURN reasonCode) {
        new GlobalEventUtils(mContext, getControllerMediator()).dispatchGlobalEventIfNeed(data, reasonCode);
    }
}
