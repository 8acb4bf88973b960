/*
 * Read side of the editor engine: inline images, formatting state, body and signature HTML, header
 * data and caret position. Every void method returns nothing, so its result must reach the caller
 * by another path. Only getInlineImageData and the two format getters return values directly.
 */
package com.lge.email.richtextengine.interfaces;

import com.lge.email.ui.mailwrite.data.ImageData;

import java.util.HashMap;

/**
 * Desc : Interface will be responsible for all operations and querying to the webview contents
 * or ui contents.
 */


public interface IGetDataFromEngineView {

    HashMap<String, ImageData> getInlineImageData();

    void getInlineImageDetails();

    void getFormatDataAsync();

    boolean[] getBasicFormatData();

    String[] getAdvancedFormatData();

    void getHtmlTextAsync(boolean includeQuotedText, boolean includeSignature);

    void getHtmlTextForSavingAsync(boolean paste);

    void getCurrCaretPosition(boolean shouldperformClick);

    void getHeaderDataAsync(boolean isEditable);

    void getHtmlTextForSignature();

    void getHtmlTextForSignatureAsync();

}
