/*
 * Reads and writes IRM data for messages and rights-policy templates for accounts. Lookups turn
 * IrmCursorFactory cursor rows into MailTemplate or RightPolicyTemplate objects and always close
 * the cursor. Requests that need the mail engine are built by AsyncEventSet and passed to the
 * mediator from BaseController. Local writes go through MessageIrmData using the application
 * context from GlobalEnvironment. saveOrUpdateMailTemplate calls getMailTemplate first to decide
 * whether to insert a row or update one.
 */
package com.lge.email.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.MessageIrmData;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.cursor.IrmCursorFactory;
import com.lge.email.controller.inf.IIrmController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailTemplate;
import com.lge.email.data.RightPolicyTemplate;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.irm.IrmLog;

import java.util.ArrayList;
import java.util.List;

public class IrmController implements
        IIrmController {

    /**
     * Singleton holder; volatile so the double-checked locking in get() never hands another thread
     * a half-built instance.
     */
    private static volatile IrmController sInstance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static IrmController get() {
        if (sInstance == null) {
            synchronized (IrmController.class) {
                if (sInstance == null) {
                    sInstance = new IrmController();
                }
            }

        }
        return sInstance;
    }

    /**
     * Returns null when the cursor is null or has no rows, and reads only the first row if several
     * match. The finally block closes the cursor even if filling the template throws.
     */
    @Override
    public MailTemplate getMailTemplate(long msgId) {

        IrmLog.d("IrmController.getMailTemplate msg id : " + msgId);

        MailTemplate retValue = null;

        Cursor c = null;

        try {

            c = IrmCursorFactory.createMessageIRMDataByMsgId(msgId);

            if (c != null && c.moveToFirst()) {

                retValue = new MailTemplate();
                retValue.setMailTemplateMembers(c);
                retValue.printAll();

            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retValue;
    }

    /**
     * Builds one template per row, in cursor order. An account with no rows gives an empty array,
     * never null.
     */
    @Override
    public RightPolicyTemplate[] getRightPolicyTemplates(int accountId) {

        IrmLog.d("IrmController.getRightPolicyTemplates accountId : " + accountId);

        RightPolicyTemplate pt = null;
        List<RightPolicyTemplate> retList = new ArrayList<RightPolicyTemplate>();

        Cursor c = null;

        try {

            c = IrmCursorFactory.createAccountIRMTemplateByAccountID(accountId);

            if (c != null && c.moveToFirst()) {

                do {
                    pt = new RightPolicyTemplate();
                    pt.setRightPolicyTemplateMembers(c);
                    retList.add(pt);
                } while (c.moveToNext());

            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        RightPolicyTemplate retValue[] = retList.toArray(new RightPolicyTemplate[retList.size()]);

        return retValue;
    }

    /**
     * Returns null when no row matches the id string; otherwise only the first row is used.
     */
    @Override
    public RightPolicyTemplate getRightPolicyTemplateByTemplateId(String templateId) {

        IrmLog.d("IrmController.getRightPolicyTemplateByTemplateId accountId : " + templateId);

        RightPolicyTemplate retValue = null;

        Cursor c = null;
        try {
            c = IrmCursorFactory.createAccountIRMTemplateById(templateId);

            if (c != null && c.moveToFirst()) {
                retValue = new RightPolicyTemplate();
                retValue.setRightPolicyTemplateMembers(c);
            }

        } finally {

            if (c != null) {
                c.close();
            }

        }

        return retValue;
    }

    /**
     * The request factory takes templateId before messageId. The result is whatever the mediator
     * returns.
     */
    @Override
    public MSRETURN removeIrmProtection(int accountId, int messageId, int templateId) {

        IrmLog.d("IrmController.removeIrmProtection");

        return BaseController
                .getMediator()
                .removeIrmProtection(
                        AsyncEventSet.createRemoveIrmProtectionReq(accountId, templateId, messageId));
    }

    /**
     * accountId is narrowed to int. The callback becomes the request's current target, so the
     * engine can report the fetched list to it.
     */
    @Override
    public MSRETURN fetchTemplateList(long accountId, IEmailBaseEngineEvent callback) {

        IrmLog.d("IrmController.fetchTemplateList");

        return BaseController.getMediator().fetchIrmTemplate(
                AsyncEventSet.createFetchTemplateListReq((int) accountId)
                        .setCurrentTarget(callback));

    }

    /**
     * An update is keyed by the message id narrowed to int. A false result from either save or
     * update becomes eMSR_FAIL_UNKNOWN.
     */
    @Override
    public MSRETURN saveOrUpdateMailTemplate(MailTemplate template) {
        IrmLog.d("IrmController.saveMailTemplate");

        Context mTarget = GlobalEnvironment.getApplicationContext();
        long msgId = template.getMessageId();

        ContentValues values = new ContentValues();
        values.put("msgID", msgId);

        values.put("TemplateID", template.getTemplateId());
        values.put("TemplateName", template.getTemplateName());
        values.put("TemplateDescription",
                template.getTemplateDescription());

        values.put("ExpiredDate", template.getExpiredDate());
        values.put("AllowStatus", template.getIrmStatus());
        // Time is stored in whole seconds, so 1700000123456 ms becomes 1700000123.
        values.put("LastReceiveTime", System.currentTimeMillis() / 1000L);

        MailTemplate findResult = getMailTemplate(msgId);
        boolean retValue = false;
        if (findResult == null) {
            retValue = MessageIrmData.save(mTarget, values);
        } else {
            retValue = MessageIrmData.update(mTarget, (int) msgId, values);
        }
        return retValue ? MSRETURN.eMSR_SUCCESS : MSRETURN.eMSR_FAIL_UNKNOWN;
    }

    /**
     * The id is narrowed to int before the delete, so it must fit in int range.
     */
    @Override
    public MSRETURN removeMailTemplate(long messageId) {
        IrmLog.d("IrmController.removeMailTemplate msgId : " + messageId);
        Context mTarget = GlobalEnvironment.getApplicationContext();
        boolean retValue = MessageIrmData.delete(mTarget, (int) messageId);
        return retValue ? MSRETURN.eMSR_SUCCESS : MSRETURN.eMSR_FAIL_UNKNOWN;
    }

    /**
     * Asks the engine to download the message body again, passing true as the factory's last
     * argument.
     */
    @Override
    public MSRETURN checkContentExpiredDateExtension(int accountId, int messageId, int mailboxId) {

        IrmLog.d("IrmController.checkContentExpiredDateExtension");

        return BaseController.getMediator().downloadMailbody(
                AsyncEventSet.createDownloadMailBodyReq(accountId, messageId, mailboxId, true));
    }

    /**
     * Returns failure only when the message can't be restored; after the update it always returns
     * success.
     */
    @Override
    public MSRETURN changeStatusToExpiredMail(Context context, long messageId) {
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        // Matches the one row with this id; the id is a number, so no quoting is needed.
        final String where = "_id" + "=" + messageId;
        EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
        if (message == null) {
            return MSRETURN.eMSR_FAIL_UNKNOWN;
        }
        // OR keeps the other status bits, so 0x03 becomes 0x43, and a status that already has the
        // bit stays the same.
        int status = message.mMessageStatus;
        // Set the expired-mail status flag
        status |= 0x40;
        ContentValues cv = new ContentValues();
        cv.put("messageStatus", status);
        if (context.getContentResolver().update(EmailContent.Message.CONTENT_URI, cv, where, null) < 0)
            IrmLog.d("removeExpiredMail fails");
        IrmLog.d("removeExpiredMail success");

        return ret;
    }

}
