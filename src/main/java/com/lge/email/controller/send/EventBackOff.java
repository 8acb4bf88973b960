/*
 * Handles a fired back-off or timeout alarm for one message by deciding whether to resend, wait
 * again or give up, with all mail work done through a Callback. onBackOff asks the callback to
 * resend. On a network failure it cancels the back-off timer and reports the failure. On any other
 * failure it lowers the resend count and either rearms the timer through the IExceptionAlgorithm
 * or reports a final failure. onTimeout only asks the callback to cancel the send.
 */
package com.lge.email.controller.send;

import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.log.LGEmailLog;

public class EventBackOff implements IEventBackOff {

    private IExceptionAlgorithm backoffAlgorithm;
    private Callback mCallback;
    
	public EventBackOff( IExceptionAlgorithm backoffAlgo, Callback callback ) {
	    backoffAlgorithm = backoffAlgo;
	    mCallback = callback;
	}
	
	@Override
	public void onBackOff(MailHeader header, boolean isShowToast, int retry_count) {
        if( header == null ) {
            LGEmailLog.e("[Backoff] header is null at onBackOff ");
        } else {
            int msgId = header.getMsgID();
            int accountId = header.getAccountId();
            int folderId = header.getFolderID();
            int resendCount = header.getResendCount();

            LGEmailLog.d("[Backoff] request to send (resendcount: " + resendCount + ", msgId: " + msgId + ")");


            // A count of zero means no retries are left; the alarm is ignored and no new timer is
            // armed.
            if( resendCount > 0 ) {
                MSRETURN resultCode = mCallback.requestToSendForInternalProcess(accountId, 
                    folderId, msgId, isShowToast, retry_count); // go to send for re-sending mail..

                if( resultCode != MSRETURN.eMSR_SUCCESS ) {
                    // A network failure stops the back-off without using up a retry, since the
                    // count is not decreased on this path.
                    if( resultCode == MSRETURN.eMSR_FAIL_NETWORK ) { // network error
                        LGEmailLog.d("[Backoff] network error ! waiting for trigging the status of network.");
                        
                        backoffAlgorithm.cancelExponentialTimer(msgId);
                        mCallback.cancelSendingNotification(accountId, msgId);
                        mCallback.notifySendFailOnBackoff(resultCode, accountId, folderId, msgId);
                        
                    } else { // other error..
                        
                        mCallback.decreaseResendingCount(header, retry_count);     //  decrease 1..
                        
                        // Read from the header after the callback and reduced by one; a header
                        // count of 2 gives 1 and arms another timer, while a count of 1 gives 0
                        // and stops sending.
                        int leftRetryCount = header.getResendCount() - 1;//decreased 1 at above line..
                        
                        if (backoffAlgorithm.isValidTry(leftRetryCount)) { // left - another chance..
                            LGEmailLog.i("[Backoff] normal error! so waiting in waiting Time queue.");
                            // The next wait is taken from the scenario using the header's resend
                            // count at that time.
                            backoffAlgorithm.requestExponentialTimer(msgId, isShowToast, retry_count); // waiting backOff time..
                        } else { // error..
                            LGEmailLog.i("[Backoff] normal error! but, retry count is over. so stop instead of time queue.");
                            mCallback.cancelSendingNotification(accountId, msgId);
                            mCallback.notifySendFailOnBackoff(resultCode, accountId, folderId, msgId); 
                        }
                    }
                } // else: success
            } else {
                LGEmailLog.e("[Backoff] resendCount is zero!, skip! ");
            }
        }
			
	}

	@Override
	public void onTimeout(int accountId, int folderId, int msgId) {
		LGEmailLog.i("[Backoff] requestToSendCancel (msgId: " + msgId + ")");
		// The returned status is not checked.
		mCallback.requestToSendCancel(accountId, msgId);
	}

	/**
	 * Supplied by the owner; EventBackOff keeps no state besides this callback and the algorithm.
	 */
	public interface Callback {
        MSRETURN requestToSendForInternalProcess(int accountId, int folderId, int msgId,
                boolean isShowToast, int retryCount);

        void cancelSendingNotification(int accountId, int msgId);

        void decreaseResendingCount(MailHeader header, int retryCount);

        void notifySendFailOnBackoff(MSRETURN errorType, int accountId, int folderId,
                int msgId);

        MSRETURN requestToSendCancel(int accountId, int msgId);
	}
}
