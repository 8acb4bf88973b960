/*
 * Lets handlers count the running requests of one kind and issue send and remove mail commands,
 * each answered with an MSRETURN result code.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailRemove;
import com.lge.emailcommon.data.EEmailEngineRequest;

public interface ICommandRequester {

    public int getSizeRunningRequest(EEmailEngineRequest msgOp);

    public MSRETURN sendMail(EmailEngineReqData emailEngineReqData);

    public MSRETURN removeMail(MailRemove removeData);

}
