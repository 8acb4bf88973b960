/*
 * Base for back-off scenarios: it holds shared minute and second constants, the enum of send
 * states, and a default mapping from send state to network status. Subclasses such as
 * GlobalBackOffScenario add the timing rules of IExceptionBackOffScenario and reuse
 * getCommonNetworkStatus for that interface's getNetworkStatus.
 */
package com.lge.email.controller.send;

import com.lge.email.controller.MessageController;
import com.lge.email.controller.inf.IMessageController;
import com.lge.email.data.EMSG_NETWORK_STATUS;

public class BackOffScenario {

	/**
	 * Counts of minutes; scenarios multiply them by BACKOFF_TIME_60_SEC to get seconds, for
	 * example FOUR_MIN gives 240.
	 */
	protected final static int BACKOFF_TIME_ONE_MIN = 1;
	protected final static int BACKOFF_TIME_TWO_MIN = 2;
	protected final static int BACKOFF_TIME_FOUR_MIN = 4;
	protected final static int BACKOFF_TIME_60_SEC = 60; 

	/**
	 * Taken once from MessageController.get() at construction and visible to subclasses.
	 */
	protected IMessageController messageController;

	public BackOffScenario() {
		this.messageController = MessageController.get();
	}

	public static enum SEND_STATUS {
		STATUS_SENDING_START, 
		STATUS_SENDING,
		STATUS_NETWORK_ERROR_BEFORE_SENDING,
		STATUS_BACK_OFF_END, 
		STATUS_USER_CANCEL,

		STATUS_PERMANENT_ERROR,
		STATUS_NON_PERMANENT_ERROR,
		STATUS_MSG_SIZE_OVER,
		STATUS_SERVER_BUSY,
		STATUS_MAIL_MAILBOX_FULL,

		STATUS_FINISH,
		STATUS_RESENDING_NETWORK_ERROR_MSG,
		STATUS_RESET_ALL_SENDING_MAIL,
		STATUS_MAKE_SMIME,
	}

	/**
	 * Network status which is notified by sending status.
	 * @param status STATUS
	 * 
	 * @return Network status
	 */
	public EMSG_NETWORK_STATUS getCommonNetworkStatus(SEND_STATUS status) {
		// NONE is returned only through the default branch, which no current constant reaches; a
		// null status throws NullPointerException at the switch.
		EMSG_NETWORK_STATUS net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE;

		switch(status) {
		case STATUS_SENDING_START:
		case STATUS_RESENDING_NETWORK_ERROR_MSG:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING;
			break;
		case STATUS_SENDING:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING;
			break;
		case STATUS_NETWORK_ERROR_BEFORE_SENDING:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_NETWORK_FAIL;
			break;	
		case STATUS_FINISH:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT;
			break;
		case STATUS_PERMANENT_ERROR:
		case STATUS_BACK_OFF_END:
		case STATUS_RESET_ALL_SENDING_MAIL:
		case STATUS_NON_PERMANENT_ERROR:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL;
			break;
		case STATUS_MSG_SIZE_OVER:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER;
			break;
		case STATUS_MAIL_MAILBOX_FULL:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MAILBOX_FULL;
			break;
		case STATUS_SERVER_BUSY:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_SERVER_BUSY;
			break;
		case STATUS_USER_CANCEL:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_USER_CANCEL;
			break;
		case STATUS_MAKE_SMIME:
			net_status = EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SMIME_FAIL;
			break;
		default:
			break;
		}
		return net_status;
	}

	/**
	 * Determine to remove from the processing of sendingFail Notification.
	 */
	public boolean cancelSendingFailNotification() {
		// The default false means BackOffAlgorithm neither queues messages nor removes them on
		// cancel; GlobalBackOffScenario keeps this default.
		return false;
	}
	
}
