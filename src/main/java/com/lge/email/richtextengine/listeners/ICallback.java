/*
 * Declares the callbacks through which the rich-text engine reports back to its client. Results
 * arrive as Bundles for HTML, image, selected-image, insert and signature data, with flags for
 * save or subject-selection context. There are also load-complete notices, a scroll-ignore toggle
 * and a text-limit notice.
 */
package com.lge.email.richtextengine.listeners;

import android.os.Bundle;

/**
 * This interface defines callback methods to update client
 *
 *
 */
public interface ICallback {

    void onGetHtmlData(Bundle data, boolean isForSave);

    void onGetImageData(Bundle data, boolean isForSave);

    void onPageLoadComplete(boolean send);

    void onMailLoadComplete(boolean send);

    void ignoreScrollEvent(boolean shouldIgnore);

    void onGetSelectedImageData(Bundle data);

    void onInsertImageUrlResult(Bundle data);

    void onInsertHtmlResult();

    void onInsertImageResult(Bundle data);

    void onGetOriginalHtmlData(Bundle data, boolean inSubjectSelection);

    void onLoadJSComplete(boolean load);

    void onGetOriginalHtmlDataModified();

    void onGetHtmlSignature(Bundle data);

    void onGetHtmlSignatureContent(Bundle data);

    void handleTextLimitExceedForHtmlEditor();

}
