/*
 * Requests download of one attachment by issuing an empty update on the provider's uiattachment
 * URI for its id, leaving the download itself to whatever handles that URI. The response bundle
 * and the cancel key both carry the attachment id. assignWorker picks the EAS or the normal
 * attachment-download worker from isEas().
 */
package com.lge.email.command.request;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASAttachDownload;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalAttachDownload;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class DownloadAttachment extends GeneralCommand {
    private final String LOG_TAG = "AttachmentDownloadCmd";

    private long mAttachId = -1;

    public DownloadAttachment(Context context, long attachId) {
        super(context);
        mAttachId = attachId;
        mContext = context;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD);
        bundle.putSerializable("attachment_id", mAttachId);
        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // Only the low 32 bits of the id reach the key, so for example ids 1 and 4294967297 give
        // the same key.
        return CancelKeys.attachmentDownloadKey((int)mAttachId);
    }

    @Override
    public void execute() {
        LGEmailLog.d(LOG_TAG, "Download Attachment : run()");

        // For any other request type, execute does nothing.
        if (getRequest() == EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD) {
            Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/uiattachment/" + mAttachId);
            mContext.getContentResolver().update(uri, new ContentValues(),
                    null, null);
        }
    }

    @Override
    public String toString() {
        return "DownloadAttachment [mAttachmentId=" + mAttachId + ", request type=" + getRequest() + "]";
    }


    /**
     * This field hides the inherited mContext, which is why the constructor assigns it again;
     * without that, execute would call getContentResolver on null.
     */
    Context mContext;

    @Override
    public void assignWorker() {
        if (isEas()) {
            mWorker = new EventWorkerEASAttachDownload();
        } else {
            mWorker = new EventWorkerNormalAttachDownload();
        }
    }
}
