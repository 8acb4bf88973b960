/*
 * Implements every attachment download and copy callback as an empty method, so any event sent to
 * it is ignored.
 */
package com.lge.email.ui.mailview;

import android.net.Uri;

import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.MSRETURN;

/**
 * Can be passed wherever an IAttachmentCallback is required but its progress and result
 * notifications are not needed.
 */
class AttachmentDummyCallback implements IAttachmentCallback {
    @Override
    public void onAttachmentCallbackStartDownload(long id) {

    }

    @Override
    public void onAttachmentCallbackDownloading(long id, int progress, int total) {

    }

    @Override
    public void onAttachmentCallbackFinishDownload(long id,
                                                   long attachmentId, MSRETURN result) {

    }

    @Override
    public void onAttachmentCallbackStartCopy(long id) {

    }

    @Override
    public void onAttachmentCallbackCopying(long id, int progress, int total) {

    }

    @Override
    public void onAttachmentCallbackFinishCopy(long id, MSRETURN result, Uri uri) {

    }
}
