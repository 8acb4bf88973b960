/*
 * Carries values between network callback stages and records in a bit mask which of them have been
 * assigned. Each setter stores its value and sets its bit. Each getter still returns the stored
 * value, but logs a warning and a stack trace when its bit is clear, so a read before a write is
 * reported rather than thrown. Unset values read as -1 for the message id, null for the container,
 * process info and bundle, and the success code for the param.
 */
package com.lge.email.adapter.event.handler;

import android.os.Bundle;

import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.util.EmailEngineUtility;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.log.LGEmailLog;

/**
 * 네트워크 콜백에서 사용하는 메세지 전달용 객체 <br>
 * 각 값은 set 된 이후에만 get 으로 접근해야 한다.
 */
public class NetworkCallbackObject {

    public static final int NOT_DEFINED = -1;

    // developer defined flag
    public static final int MASK_MSG_ID = 1;

    public static final int MASK_EVENT_CONTAINER = 2;

    public static final int MASK_PROCESS_INFO = 4;

    public static final int MASK_PARAM = 8;

    public static final int MASK_BUNDLE = 16;

    /**
     * Holds the OR of the masks of the values assigned so far; after setMsgId and setParam it is 1
     * | 8 = 9, and getBundle then warns because bit 16 is clear.
     */
    private int mCallbackResultStatus = 0;

    /* default constructor */
    public NetworkCallbackObject() {
        mCallbackResultStatus = 0;
        mBundle = null;
    }

    public NetworkCallbackObject(
            EmailEngineEventContainer emailEngineEventContainer) {
        // Runs the default constructor first, so the mask starts at 0 before the container setter
        // sets bit 2.
        this();
        setEmailEngineEventContainer(emailEngineEventContainer);
    }

    private long mMsgId = NOT_DEFINED;

    private EmailEngineEventContainer mEventContainer = null;

    private NetworkProcessInfo mProcessInfo = null;

    /**
     * A getParam call before setParam returns this success value but still warns, because the
     * MASK_PARAM bit is clear.
     */
    private long mParam = MSRETURN.eMSR_SUCCESS.swigValue();
    
    private Bundle mBundle;
    
    public long getMsgId() {
        if((mCallbackResultStatus & MASK_MSG_ID) == 0) {
            LGEmailLog.w("access violation (not initiated variable) : msgId : " + mMsgId);
            EmailEngineUtility.showStackTrace();
        }

        return mMsgId;
    }

    public void setMsgId(long msgId) {
        this.mMsgId = msgId;
        mCallbackResultStatus |= MASK_MSG_ID;
    }

    public EmailEngineEventContainer getEmailEngineEventContainer() {
        if((mCallbackResultStatus & MASK_EVENT_CONTAINER) == 0) {
            LGEmailLog.w("access violation (not initiated variable) : eventContainer is null");
            EmailEngineUtility.showStackTrace();
        }
        return mEventContainer;
    }

    /**
     * A null container still sets the bit, so a later get returns null without any warning.
     */
    public void setEmailEngineEventContainer(EmailEngineEventContainer mEventContainer) {
        this.mEventContainer = mEventContainer;
        mCallbackResultStatus |= MASK_EVENT_CONTAINER;
    }

    public NetworkProcessInfo getProcessInfo() {
        if((mCallbackResultStatus & MASK_PROCESS_INFO) == 0) {
            LGEmailLog.w("access violation (not initiated variable) : ProcessInfo : " + mProcessInfo);
            EmailEngineUtility.showStackTrace();
        }

        return mProcessInfo;
    }

    public void setProcessInfo(NetworkProcessInfo mProcess) {
        this.mProcessInfo = mProcess;
        mCallbackResultStatus |= MASK_PROCESS_INFO;
    }

    public long getParam() {
        if((mCallbackResultStatus & MASK_PARAM) == 0){
            LGEmailLog.w("access violation (not initiated variable) : param : " + mParam);
            EmailEngineUtility.showStackTrace();
        }

        return this.mParam;
    }

    public void setParam(long param) {
        this.mParam = param;
        mCallbackResultStatus |= MASK_PARAM;
    }

    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
        mCallbackResultStatus |= MASK_BUNDLE;
    }

    public Bundle getBundle() {
        if((mCallbackResultStatus & MASK_BUNDLE) == 0) {
            LGEmailLog.w("access violation (not initiated variable) : workerResult");
            EmailEngineUtility.showStackTrace();
        }
        return mBundle;
    }
}
