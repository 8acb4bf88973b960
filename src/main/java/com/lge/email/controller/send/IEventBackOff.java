/*
 * Listener that BackOffAlgorithm calls when a back-off alarm or timeout alarm fires for a message.
 */
package com.lge.email.controller.send;

import com.lge.email.data.MailHeader;

public interface IEventBackOff {
    public void onBackOff(MailHeader header, boolean isShowToast, int retry_count);
	public void onTimeout(int accountId, int folderId, int msgId);
}
