/*
 * Bound service offering three remote calls (plain send, reply and forward), each turning a Bundle
 * into a SendingInfo and handing it to SendMailHelper with a write type. Reply and forward pick
 * the smart write types for EAS accounts and the plain ones otherwise. Every call returns -1 when
 * no exception was raised, or the MessagingException's type when validation or sending fails. The
 * Bundle is read under account_id, to_list, cc_list, bcc_list, subject, body and priority, plus
 * mail_id for reply and forward.
 */
package com.lge.email.ui.mailwrite;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.data.SendingInfo;

import java.util.ArrayList;

public class EmailSendService extends Service {
    /**
     * Set in onCreate, which the platform runs before onBind, so binder calls always see it.
     */
    private Context mContext;
    /**
     * Each method builds a fresh SendMailHelper per call and reports failures only through its int
     * result.
     */
    private final IEmailSendService.Stub mBinder = new IEmailSendService.Stub() {
        @Override
        public int sendEmail(Bundle emailbundle) {
            try {
                SendingInfo sendInfo = getNormalSendingInfo(emailbundle);
                LGEmailLog.d("start sendEmail");
                SendMailHelper sendHelper = new SendMailHelper();
                sendHelper.sendEmail(mContext, EEmailWriteType.eWRITE_TYPE_NORMAL, sendInfo);
            } catch (MessagingException e) {
                LGEmailLog.w("send mail fail : " + e);
                return e.getExceptionType();
            }
            // -1 signals a hand-off with no exception; error values come from getExceptionType
            // instead.
            return -1;
        }

        @Override
        public int replyEmail(Bundle emailbundle) {
            try {
                SendingInfo sendInfo = getReplySendingInfo(emailbundle);
                LGEmailLog.d("start replyEmail");

                // The builder always holds the account found in getDeliverySendingInfo, so the
                // account type can be read directly here.
                if (sendInfo.getMailAccount().getAccountType() == 
                        EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    SendMailHelper sendHelper = new SendMailHelper();
                    sendHelper.sendEmail(mContext, EEmailWriteType.eWRITE_TYPE_SMART_REPLY, sendInfo);
                } else {
                    SendMailHelper sendHelper = new SendMailHelper();
                    sendHelper.sendEmail(mContext, EEmailWriteType.eWRITE_TYPE_REPLY, sendInfo);
                }
            } catch (MessagingException e) {
                LGEmailLog.w("replyEmail mail fail : " + e);
                return e.getExceptionType();
            }
            return -1;
        }

        @Override
        public int forwardEmail(Bundle emailbundle) {
            try {
                SendingInfo sendInfo = getForwardSendingInfo(emailbundle);
                LGEmailLog.d("start forwardEmail");

                // Same EAS split as replyEmail: smart forward for EAS accounts, plain forward for
                // the rest.
                if (sendInfo.getMailAccount().getAccountType() == 
                        EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    SendMailHelper sendHelper = new SendMailHelper();
                    sendHelper.sendEmail(mContext, EEmailWriteType.eWRITE_TYPE_SMART_FORWARD, sendInfo);
                } else {
                    SendMailHelper sendHelper = new SendMailHelper();
                    sendHelper.sendEmail(mContext, EEmailWriteType.eWRITE_TYPE_FORWARD, sendInfo);
                }
            } catch (MessagingException e) {
                LGEmailLog.w("replyEmail mail fail : " + e);
                return e.getExceptionType();
            }
            return -1;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
    }

    /**
     * Used for new mail: a missing or non-positive account_id (read as -1) falls back to the
     * default account, and code 0 is thrown only when that too is non-positive.
     */
    private SendingInfo.Builder getSendingInfo(Bundle emailbundle) throws MessagingException {

        if (emailbundle == null) {
            LGEmailLog.w("bundle not existing");
            throw new MessagingException(0);
        }

        long accountId = emailbundle.getLong("account_id", -1);

        if (accountId <= 0) {
            AccountController accController = AccountController.get();
            accountId = accController.getDefaultAccountId();
            if (accountId <= 0) {
                LGEmailLog.w("account not existing");
                throw new MessagingException(0);
            }
        }

        AccountController accController = AccountController.get();
        MailAccount mailAccount = accController.getAccount((int) accountId);

        // A non-positive primary key means the lookup found no account; this case throws code 71
        // rather than 0, so callers can tell it apart from bad input.
        if (mailAccount.getPrimaryKey() <= 0) {
            LGEmailLog.w("account not existing");
            throw new MessagingException(71);
        }

        return new SendingInfo.Builder(mailAccount);
    }

    /**
     * Unlike getSendingInfo there is no default-account fallback: reply and forward need an
     * explicit positive account_id or code 0 is thrown.
     */
    private SendingInfo.Builder getDeliverySendingInfo(Bundle emailbundle) throws MessagingException {

        if (emailbundle == null) {
            LGEmailLog.w("bundle not existing");
            throw new MessagingException(0);
        }

        long accountId = emailbundle.getLong("account_id", -1);

        if (accountId <= 0) {
            LGEmailLog.w("invaild parameter accountId : " + accountId);
            throw new MessagingException(0);
        }

        AccountController accController = AccountController.get();
        MailAccount mailAccount = accController.getAccount((int) accountId);

        if (mailAccount.getPrimaryKey() <= 0) {
            LGEmailLog.w("account not existing");
            throw new MessagingException(71);
        }

        SendingInfo.Builder sendInfoBuilder = new SendingInfo.Builder(mailAccount);

        return sendInfoBuilder;
    }

    private SendingInfo getNormalSendingInfo(Bundle emailbundle) throws MessagingException {

        SendingInfo.Builder sendInfoBuilder = getSendingInfo(emailbundle);

        ArrayList<String> toList = emailbundle.getStringArrayList("to_list");

        // A new mail must have at least one To address; cc, bcc, subject and body may all be
        // absent and are passed on as null.
        if (toList == null || toList.isEmpty()) {
            LGEmailLog.w("invaild parameter toList : " + toList);
            throw new MessagingException(0);
        }

        String subject = emailbundle.getString("subject");
        String body = emailbundle.getString("body");
        ArrayList<String> ccList = emailbundle.getStringArrayList("cc_list");
        ArrayList<String> bccList = emailbundle.getStringArrayList("bcc_list");
        // -1 marks an unset priority and is passed to the builder unchanged.
        int priority = emailbundle.getInt("priority", -1);

        // Any other value must equal one EMSG_PRIORITY swig value; for example a value matching
        // none of them throws code 0.
        if (priority != -1 && isVaildPriorityValue(priority) == false) {
            LGEmailLog.w("invaild priority parameter : " + priority);
            throw new MessagingException(0);
        }

        sendInfoBuilder.setSubject(subject)
                .setToList(toList)
                .setCcList(ccList)
                .setBccList(bccList)
                .setBody(body)
                .setPriority(priority);

        return sendInfoBuilder.build();
    }

    private SendingInfo getReplySendingInfo(Bundle emailbundle) throws MessagingException {

        SendingInfo.Builder sendInfoBuilder = getDeliverySendingInfo(emailbundle);

        long mailId = emailbundle.getLong("mail_id", -1);

        // Reply requires a positive mail_id but no To list; to_list may be null and is passed on
        // as it is.
        if (mailId <= 0) {
            LGEmailLog.w("invaild parameter mailId : " + mailId);
            throw new MessagingException(0);
        }

        ArrayList<String> toList = emailbundle.getStringArrayList("to_list");
        String subject = emailbundle.getString("subject");
        String body = emailbundle.getString("body");
        ArrayList<String> ccList = emailbundle.getStringArrayList("cc_list");
        ArrayList<String> bccList = emailbundle.getStringArrayList("bcc_list");
        int priority = emailbundle.getInt("priority", -1);

        if (priority != -1 && isVaildPriorityValue(priority) == false) {
            LGEmailLog.w("invaild priority parameter : " + priority);
            throw new MessagingException(0);
        }

        sendInfoBuilder.setSubject(subject)
                .setMailId(mailId)
                .setToList(toList)
                .setCcList(ccList)
                .setBccList(bccList)
                .setBody(body)
                .setPriority(priority);

        return sendInfoBuilder.build();
    }

    private SendingInfo getForwardSendingInfo(Bundle emailbundle) throws MessagingException {

        SendingInfo.Builder sendInfoBuilder = getDeliverySendingInfo(emailbundle);

        long mailId = emailbundle.getLong("mail_id", -1);
        ArrayList<String> toList = emailbundle.getStringArrayList("to_list");

        // Forward requires both a positive mail_id and a non-empty To list, and rejects either
        // failure with the same code 0.
        if (mailId <= 0 || toList == null || toList.isEmpty()) {
            LGEmailLog.w("invaild parameter mailId : " + mailId + " toList : " + toList);
            throw new MessagingException(0);
        }

        String subject = emailbundle.getString("subject");
        String body = emailbundle.getString("body");
        ArrayList<String> ccList = emailbundle.getStringArrayList("cc_list");
        ArrayList<String> bccList = emailbundle.getStringArrayList("bcc_list");
        int priority = emailbundle.getInt("priority", -1);

        if (priority != -1 && isVaildPriorityValue(priority) == false) {
            LGEmailLog.w("invaild priority parameter : " + priority);
            throw new MessagingException(0);
        }

        sendInfoBuilder.setSubject(subject)
                .setMailId(mailId)
                .setToList(toList)
                .setCcList(ccList)
                .setBccList(bccList)
                .setBody(body)
                .setPriority(priority);

        return sendInfoBuilder.build();
    }

    /**
     * Linear scan of the enum's swig values; true as soon as one matches, false when none does.
     */
    private boolean isVaildPriorityValue(int priority) {
        boolean result = false;
        for (EMSG_PRIORITY val : EMSG_PRIORITY.values()) {
            if (priority == val.swigValue()) {
                result = true;
                break;
            }
        }
        return result;
    }
}
