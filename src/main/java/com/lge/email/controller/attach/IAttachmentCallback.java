/*
 * Callbacks for an attachment's lifecycle, with start, progress against a maximum and finish
 * reported apart for download and copy; a finished download also carries the message ID, a
 * finished copy the copied file's URI.
 */
package com.lge.email.controller.attach;

import android.net.Uri;

import com.lge.email.data.MSRETURN;

public interface IAttachmentCallback {
	/**
	 * download attachment
	 */
    void onAttachmentCallbackStartDownload(long attachId);

    void onAttachmentCallbackDownloading(long attachId, int progress, int maxProgress);

    void onAttachmentCallbackFinishDownload(long attachId, long msgId, MSRETURN msreturn);

    /**
	 *  copy attachment
	 */
    void onAttachmentCallbackStartCopy(long attachId);

    void onAttachmentCallbackCopying(long attachId, int progress, int maxProgress);

    void onAttachmentCallbackFinishCopy(long attachId, MSRETURN msreturn, Uri copiedUri);

}
