/*
 * Serializable record for one editor image: the original and resized paths, the linked attachment,
 * the file size, the public dimensions and flags, and the original location of an image whose EXIF
 * orientation was corrected.
 */
package com.lge.email.ui.mailwrite.data;

import com.lge.email.data.Attachment;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;

import java.io.Serializable;

public class ImageData implements IRichTextEngineConstants, Serializable {

    /**
     * Public fields written directly by callers; zero until set.
     */
    public int mImageHeight = 0;
    public int mImageWidth = 0;

    public boolean isDataUpdated = false;
    public boolean isCorrupted = false;

    private String mOriginalImagePath;
    private String mResizedImagePath;
    private Attachment mAttachment;
    private long mImageSize;
    /**
     * Stays null unless setOriginalStoragePathOfExifImg is called.
     */
    private String mOriginalStoragePathOfExifImg = null;

    /**
     * Both paths are fixed here; the class has no setters for them.
     */
    public ImageData(String originalPath, String resizedPath) {
        mOriginalImagePath = originalPath;
        mResizedImagePath = resizedPath;
    }

    public void setAttachment(Attachment attachment) {
        mAttachment = attachment;
    }

    public Attachment getAttachment() {
        return mAttachment;
    }

    public String getOriginalImagePath() {
        return mOriginalImagePath;
    }

    public void setImageSize(long size) {
        mImageSize = size;
    }

    public long getImageSize() {
        return mImageSize;
    }

    public String getResizedImagePath() {
        return mResizedImagePath;
    }

    public String getOriginalStoragePathOfExifImg() {
        return mOriginalStoragePathOfExifImg;
    }

    public void setOriginalStoragePathOfExifImg(String mOriginalStoragePathOfExifImg) {
        this.mOriginalStoragePathOfExifImg = mOriginalStoragePathOfExifImg;
    }
}
