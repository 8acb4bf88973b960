/*
 * Contract for IRM rights handling: fetching and reading right-policy templates, storing and
 * removing per-message MailTemplate entries, and removing protection or changing expiry state on a
 * message. Most methods report through MSRETURN.
 */
package com.lge.email.controller.inf;

import android.content.Context;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailTemplate;
import com.lge.email.data.RightPolicyTemplate;

public interface IIrmController
{
    /**
     * Takes an IEmailBaseEngineEvent alongside the account id, unlike the other methods.
     */
    public MSRETURN fetchTemplateList(long accountId, IEmailBaseEngineEvent event);

    public RightPolicyTemplate[] getRightPolicyTemplates(int accoundId);

    public MSRETURN saveOrUpdateMailTemplate(MailTemplate template);

    public MSRETURN removeMailTemplate(long messageId);

    public MailTemplate getMailTemplate(long messageId);

    public RightPolicyTemplate getRightPolicyTemplateByTemplateId(String templateId);

    public MSRETURN removeIrmProtection(int accountId, int messageId, int threadId);

    public MSRETURN checkContentExpiredDateExtension(int accountId, int messageId,
            int threadId);

    public MSRETURN changeStatusToExpiredMail(Context context, long msgKey);
    
}
