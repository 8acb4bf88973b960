/*
 * Declares the hooks the engine calls on content or focus changes and cursor moves. Through them
 * the client can rewrite pasted or copied HTML, supply modified image details and accept
 * IME-committed content.
 */
package com.lge.email.richtextengine.listeners;

import android.net.Uri;

import java.util.HashMap;

/**
 * This interface defines methods to update client during content change event
 *
 *
 */
public interface IOnContentChangeListener {

    void onContentChanged();

    void onFocusChanged(boolean hasFocus);

    void moveToCursor(boolean rectCirled, int yScroll, int pixelOffset);

    HashMap<String, String> getModifiedImageDetails();

    void handleIMECommittedContent(Uri contentUri, String mimeType);

    String updatePasteContent(String data, boolean hasURI);

    String updateCopyOrCutContent(String data);
}
