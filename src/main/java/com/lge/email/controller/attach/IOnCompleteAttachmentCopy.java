/*
 * Listener for one attachment copy, told when it starts, its progress against a maximum, and its
 * result with the destination URI.
 */
package com.lge.email.controller.attach;

import android.net.Uri;

import com.lge.email.data.MSRETURN;

public interface IOnCompleteAttachmentCopy {

    public void onStarted(long attachId);

    public void onFinished(long attachId, MSRETURN result, Uri uri);

    public void onRuning(long attachId, int progress, int maxValue);

}
