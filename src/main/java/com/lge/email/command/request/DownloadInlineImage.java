/*
 * Asks the email provider to fetch a message's inline images by running a query on its
 * inlineAttachmentDownload URI, with the account and message ids as query parameters. The response
 * bundle and the cancel key are built from the message id alone. assignWorker picks the EAS or the
 * normal inline-download worker from isEas().
 */
package com.lge.email.command.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASInlineAttachDownload;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalInlineAttachDownload;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class DownloadInlineImage extends GeneralCommand {
    private final long mAccountId;
    private final long mMailboxId;
    private final long mMessageId;

    public DownloadInlineImage(Context context, long accountId, long mailboxId, long messageId) {
        super(context);
        mAccountId = accountId;
        mMailboxId = mailboxId;
        mMessageId = messageId;
    }

    @Override
    public void execute() {
        LGEmailLog.i("[ENGINE] execute : " + toString());

        // With account 3 and message 42, the built URI is the content URI plus
        // "/inlineAttachmentDownload?accountId=3&msgId=42".
        Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/inlineAttachmentDownload");

        Uri.Builder uriBuilder = uri.buildUpon();
        // The empty-string concatenation turns each long into the String that appendQueryParameter
        // needs.
        uriBuilder.appendQueryParameter("accountId", "" + mAccountId);
        uriBuilder.appendQueryParameter("msgId", "" + mMessageId);


        mContext.getContentResolver()
                .query(uriBuilder.build(), null, null, null, null);
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // Unlike the attachment key, the message id goes in as a full long with no int cast.
        return CancelKeys.inlineImageDownloadKey(mMessageId);
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD);
        bundle.putLong("message_id", mMessageId);
        return bundle;
    }

    @Override
    public void assignWorker() {
        if (isEas()) {
            mWorker = new EventWorkerEASInlineAttachDownload();
        } else {
            mWorker = new EventWorkerNormalInlineAttachDownload();
        }
    }

    @Override
    public String toString() {
        return "DownloadInlineImage [mAccountId=" + mAccountId + ", mMailboxId=" + mMailboxId
                + ", mMessageId=" + mMessageId + "]";
    }
}
