/*
 * Sends a stored message through the account content provider's send_message call. For EAS
 * accounts whose message has a non-zero mSmimeType, the full message is first written to an output
 * stream opened on the Exchange EML provider under the message id. Before sending, the message
 * row's mailboxKey is set to the command's mailbox. execute maps failures to result codes: a
 * MessagingException keeps its type, an IOException gives 1, and any other exception gives 0. A
 * successful send leaves the code at -1 and does not call endExecute. execute closes the stream
 * that executeImpl returns.
 */
package com.lge.email.command.request;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.EOLConvertingOutputStream;
import com.lge.email.R;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailSend;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailSmartSend;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailSend;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;
import com.lge.smime.Rfc2046OutputWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SendMail extends GeneralCommand {
    private final long mAccountId;
    private final long mMailboxId;
    private final long mMessageId;

    /**
     * Chooses between the EAS smart-send and plain send workers in assignWorker.
     */
    private final boolean mIsSmartSend;

    /**
     * The EML provider stream opened by executeImpl, so execute can close it if executeImpl throws.
     */
    private java.io.OutputStream mEmlStream;

    public SendMail(Context context, long accountId, long mailboxId,
            long messageId) {
        super(context);

        mAccountId = accountId;
        mMailboxId = mailboxId;
        mMessageId = messageId;

        mIsSmartSend = false;
    }

    public SendMail(Context context, long accountId, long mailboxId,
            long messageId, boolean isSmartSend) {
        super(context);

        mAccountId = accountId;
        mMailboxId = mailboxId;
        mMessageId = messageId;

        mIsSmartSend = isSmartSend;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle result = new Bundle();
        result.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND);
        result.putLong("message_id", mMessageId);
        return result;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.mailSendKey(mMessageId);
    }

    @Override
    public void execute() {
        LGEmailLog.i("[ENGINE] execute : " + toString());

        int resultCode = -1;

        // Starts null and is replaced by the stream that executeImpl opens, so the finally block
        // can close it.
        java.io.OutputStream os = null;
        try {
            os = executeImpl(os);
        } catch (MessagingException e) {
            resultCode = e.getExceptionType();
            LGEmailLog.e("[ENGINE] MessagingException : " + e);

        } catch (IOException e) {
            resultCode = 1;
            LGEmailLog.e("[ENGINE] IOException : " + e);

        } catch (Exception e) {
            resultCode = 0;
            LGEmailLog.e("[ENGINE] Exception : " + e);

        } finally {
            if (os == null) {
                os = mEmlStream;
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                LGEmailLog.e("[ENGINE] SendMailEvent " + e);
            }
        }

        // -1 means no exception was caught, so endExecute runs only on the failure paths.
        if (resultCode != -1) {
            endExecute(resultCode, null);
        }
    }

    private static final String EXCHANGE_EML_URI = "content://com.lge.exchange.eml.provider";

    private java.io.OutputStream executeImpl(java.io.OutputStream resultOS)
            throws MessagingException, IOException {

        java.io.OutputStream os = resultOS;

        String protocol = Account.getProtocol(mContext, mAccountId);
        // The protocol is compared case-insensitively with the EAS protocol string resource; other
        // protocols skip the EML step.
        if (mContext.getString(R.string.protocol_eas).equalsIgnoreCase(protocol)) {
            EmailContent.Message msg = EmailContent.Message
                    .restoreMessageWithId(mContext, mMessageId);
            if (msg == null) {
                // A missing message aborts with exception type 28 before any provider is touched.
                throw new MessagingException(28);
            }

            // Only messages with a non-zero mSmimeType are written to the EML provider; all others
            // go straight to send_message.
            if (msg.mSmimeType != 0) {

                Uri msgUri = Uri.parse(EXCHANGE_EML_URI).buildUpon()
                        .appendPath(String.valueOf(msg.mId)).build();

                LGEmailLog.d("[ENGINE] eas send uri : " + msgUri);

                os = mContext.getContentResolver().openOutputStream(msgUri);
                mEmlStream = os;

                // The provider stream is wrapped in a 1024-byte buffer with line-ending conversion
                // before writeMessage serializes the message into it.
                EOLConvertingOutputStream eolStream = new EOLConvertingOutputStream(
                        new BufferedOutputStream(os, 1024));

                Rfc2046OutputWriter.writeMessage(mContext, msg, eolStream, false, false, null);
                eolStream.flush();
            }
        }

        // Call send message uri
        Uri accountUri = Account.CONTENT_URI;
        // The account URI with the id appended, so account 5 gives .../5, is passed as the call's
        // string argument.
        Uri resultUri = Uri.withAppendedPath(accountUri, "" + mAccountId);
        Bundle param = new Bundle(2);
        param.putLong(BaseColumns._ID, mMessageId);
        param.putString("msg_type", "send_message");

        ContentValues values = new ContentValues();
        // The mailbox update is written before send_message is invoked.
        values.put("mailboxKey", mMailboxId);
        final Uri messageUri = Uri.withAppendedPath(EmailContent.Message.CONTENT_URI, "" + mMessageId);
        mContext.getContentResolver().update(messageUri, values, null, null);
        final Bundle result = mContext.getContentResolver().call(accountUri, "send_message",
                resultUri.toString(),
                param);

        // The presence of error_detail marks failure: the storage-full ordinal raises type 37, and
        // any other detail raises type 0.
        if (result.containsKey("error_detail")) {
            int ret = result.getInt("error_detail");
            if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL.ordinal()) {
                throw new MessagingException(37);
            } else {
                throw new MessagingException(0);
            }
        }

        // Returned so execute can close it; it is still null when no EML stream was opened.
        return os;
    }

    @Override
    public String toString() {
        return "SendMail [mAccountId=" + mAccountId + ", mMailboxId=" + mMailboxId + ", mMessageId=" + mMessageId + "]";
    }

    @Override
    public void assignWorker() {
        if (isEas() == true) {
            if (mIsSmartSend) {
                mWorker = new EventWorkerEASMailSmartSend();
            } else {
                mWorker = new EventWorkerEASMailSend();
            }
        } else {
            mWorker = new EventWorkerNormalMailSend();
        }
    }
}
