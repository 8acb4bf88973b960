/*
 * Static helpers that forward send results, each tagged with the message id, to the global handler
 * of EmailEngineHandlerMgr: a failure with its result code, a cancellation, or a new network
 * status. They are package-private, so only classes in this package can call them, and each one
 * logs before forwarding.
 */
package com.lge.email.controller.send;

import com.lge.email.controller.EmailEngineHandlerMgr;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineRequest;

public class SendControllerUtil {

    static void dispatchSendFailedEvent(int msgId, MSRETURN resultCode) {
        LGEmailLog.d("[SendControllerUtil] dispatchSendFailedEvent, msgId : "
                + msgId + ", resultCode : " + resultCode);
        // Failures are reported under the MAIL_SEND request type.
        EmailEngineHandlerMgr.getInstance().getGlobalHandler()
                .handleMsgOperationFailed(
                        EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND, msgId,
                        resultCode);
    }

    static void dispatchSendCancelEvent(int msgId) {
        LGEmailLog.d("[SendControllerUtil] dispatchSendCancelEvent, msgId : "
                + msgId);
        // Cancellations use the separate MAIL_SEND_CANCEL request type.
        EmailEngineHandlerMgr
                .getInstance()
                .getGlobalHandler()
                .handleMsgOperationCancelled(
                        EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND_CANCEL,
                        msgId);
    }

    /**
     * notify 'network status changed' to global handler.
     */
    static void dispatchSendNetStatusChanged(EMSG_NETWORK_STATUS netStatus,
            int msgid) {

        LGEmailLog.d("[SendControllerUtil] dispatchSendNetStatusChanged, "
                + "msgId : " + msgid + ", netStatus : " + netStatus);
        // Network status changes are reported under MAIL_SEND, the same type as failures.
        EmailEngineHandlerMgr
                .getInstance()
                .getGlobalHandler()
                .handleMsgNetworkStatusChanged(
                        EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND,
                        netStatus, msgid);
    }
}
