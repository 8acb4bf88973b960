/*
 * What is known of an attachment picked by URI before it becomes an Attachment: display name,
 * MIME type, size, file path and the URI itself. copyDataTo fills an Attachment from it.
 */
package com.lge.email.ui.mailwrite;

import android.net.Uri;
import android.text.TextUtils;

import com.lge.email.data.Attachment;

public class LightAttachmentInfo {
    private String mName;
    private String mMimeType;
    private long mSize = -1;
    private String mFullPath;
    private Uri mUri;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isNameEmpty() {
        return TextUtils.isEmpty(mName);
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public boolean isMimeTypeEmpty() {
        return TextUtils.isEmpty(mMimeType);
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public boolean isSizeEmpty() {
        return mSize <= 0;
    }

    public String getFullPath() {
        return mFullPath;
    }

    public void setFullPath(String fullPath) {
        mFullPath = fullPath;
    }

    public boolean isFullPathEmpty() {
        return TextUtils.isEmpty(mFullPath);
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public void copyDataTo(Attachment attachment) {
        attachment.setM_szFileFullPath(mFullPath);
        attachment.setM_szMimeType(mMimeType);
        attachment.setM_nFileSize(mSize);
        attachment.setM_szDisplayFileSize(mSize);
        if (!isNameEmpty()) {
            attachment.setM_szDisplayName(mName);
        }
    }
}
