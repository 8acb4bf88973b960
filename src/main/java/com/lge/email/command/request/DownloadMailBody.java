/*
 * Requests the full body of one message by querying the provider's syncBody URI built from the
 * account and message ids. The response bundle and the cancel key use the message id. assignWorker
 * picks the EAS or the normal body-download worker from isEas().
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMailBodyDownload;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalMailBodyDownload;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class DownloadMailBody extends GeneralCommand {
    private final long mAccountId;
    private final long mMailboxId;
    private final long mMessageId;

    public DownloadMailBody(Context context, long accountId, long mailboxId, long messageId) {
        super(context);
        mAccountId = accountId;
        mMailboxId = mailboxId;
        mMessageId = messageId;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD);
        bundle.putLong("message_id", mMessageId);
        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The message id alone identifies the request, so the mailbox id plays no part in
        // cancelling it.
        return CancelKeys.mailBodyDownloadKey(mMessageId);
    }

    @Override
    public void execute() {
      // The ids become path segments, so account 3 and message 42 give the content URI plus
      // "/syncBody/3/42/1"; the trailing 1 is always appended.
      Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/syncBody/" + mAccountId + "/" + mMessageId + "/" + 1);
      mContext.getContentResolver().query(uri, null, null, null, null);
    }

    @Override
    public void assignWorker() {
        if (isEas()) {
            mWorker = new EventWorkerEASMailBodyDownload();
        } else {
            mWorker = new EventWorkerNormalMailBodyDownload();
        }
    }

    @Override
    public String toString() {
        return "DownloadMailBody [mAccountId=" + mAccountId + ", mMailboxId=" + mMailboxId
                + ", mMessageId=" + mMessageId + "]";
    }
}
