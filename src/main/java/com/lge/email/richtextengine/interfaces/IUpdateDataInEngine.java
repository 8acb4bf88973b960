/*
 * Write side of the editor engine. It loads body and signature HTML and inserts HTML, images and
 * locations. It also replaces the signature, sets flags for IRM attachment and image insertion,
 * and resumes cut, copy and paste. setInlineImageActualPath maps an inline image's content id to
 * its real image URI.
 */
package com.lge.email.richtextengine.interfaces;

import com.lge.email.ui.mailwrite.AddAttachmentHelper;

/**
 * Desc : Interface will be responsible for all operations related to adding & formating
 * support to the engine & its contents.
 */

public interface IUpdateDataInEngine {

    void setInlineImageActualPath(String contentId, String imageUri);

    void setHtmlText(String data, boolean includeQuotes, boolean includeSignature);

    void setHtmlTextForSignature(String data);

    void setMaxBufferSizeForApplyingFormat();

    void insertHtmlString(String htmlString);

    void insertImage(String absoluteImageURL,int arrayIndex, int imageMaxSize);

    void insertImageArr(int arrayIndex, String uri, String absolutePathofImage, String filename);

    void replaceSignature(String signature, int fontSize, boolean isSignatureEmpty, boolean
            replaceSignatureWithoutBr);

    void setIRMFlag(boolean isIRMAttached);

    void setImageInsertFlag(boolean isImageInsert);

    /**
     * Latitude and longitude arrive as strings, alongside the attach result, array index, maximum
     * image width and title.
     */
    void insertLocation(AddAttachmentHelper.EAddAttachResult aLocation, int aArrayIndex, int aImageMaxWidth, String aTitle, String aLatitude, String aLongitude);

    void resumeCut();

    void resumePaste();

    void resumeCopy();
}
