/*
 * Rich text editor view that takes all its behaviour from WebViewEngine, adding only the
 * XML-inflation constructor and a static accessor for the UI utility singleton.
 */
package com.lge.email.richtextengine;

import android.content.Context;
import android.util.AttributeSet;

import com.lge.email.richtextengine.interfaces.IRichTextEngineUiUtil;
import com.lge.email.richtextengine.util.RichTextEngineUiUtil;
import com.lge.email.richtextengine.webviewengine.WebViewEngine;

/**
* Desc : Default class for Rich text engine.
*/

public class RichTextEngine extends WebViewEngine {
    public RichTextEngine(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Static, so callers reach the utility without an engine instance.
     */
    public static IRichTextEngineUiUtil getRichTextEngineUiUtil() {
        return RichTextEngineUiUtil.getInstance();
    }
}
