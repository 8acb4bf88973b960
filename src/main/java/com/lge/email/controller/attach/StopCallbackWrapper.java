/*
 * Holds the outcome of a FileCopyTask and delivers it to an IOnCompleteAttachmentCopy on the main
 * thread. The task stores the destination URI while preparing the copy and the result once it
 * ends, then calls run, which posts onFinished with both.
 */
package com.lge.email.controller.attach;

import android.net.Uri;
import android.os.Handler;

import com.lge.email.data.MSRETURN;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class StopCallbackWrapper implements Runnable {

    /**
     * Stays eMSR_FAIL_UNKNOWN if run is called before setResult.
     */
    MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
    /**
     * Null until the task chooses a destination, so a failure before that reports no URI.
     */
    Uri mCopiedUri;
    long attachmentId;
    IOnCompleteAttachmentCopy resultCallback;

    public StopCallbackWrapper(long attachmentId, IOnCompleteAttachmentCopy resultCallback) {
        this.attachmentId = attachmentId;
        this.mCopiedUri = null;
        this.resultCallback = resultCallback;
    }

    public void setResult(MSRETURN result) {
        this.result = result;
    }

    public void setCopiedUri(Uri uri) {
        this.mCopiedUri = uri;
    }

    @Override
    public void run() {
        Handler mainHandler = GlobalEnvironment.getMainHandler();
        if (this.resultCallback != null) {
            // With no main handler the outcome is only logged and onFinished is never called.
            if (mainHandler != null) {
                // Run resultCallback on the main UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LGEmailLog.d("mainHandler.post -> finished!");
                        resultCallback.onFinished(attachmentId, result, mCopiedUri);
                    }
                });
            } else {
                LGEmailLog.d("mainHandler is null.");
            }

        } else {
            LGEmailLog.d("resultcallback is null. so there is no callback code.");
        }

    }

}
