/*
 * View operations the editor engine exposes. Most methods share their signatures with
 * android.view.View, and destroy with WebView, so a WebView subclass already implements them. The
 * engine-specific additions are clearWebViewCache, moveToCursor, setMLTLogListener and
 * generateWebViewTouchEvent.
 */
package com.lge.email.richtextengine.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Desc : Interface will be responsible for view related operations and status, essentially basic
 * view APIs for any views.
 */
public interface IEngineView {

    ViewGroup.LayoutParams getLayoutParams();

    boolean requestFocusFromTouch();

    boolean isFocusableInTouchMode();

    void requestLayout();

    void destroy();

    void clearWebViewCache();

    void setTag(Object object);

    void setVisibility(int visibility);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setNextFocusUpId(int nextFocusUpId);

    void setNextFocusDownId(int nextFocusDownId);

    void clearFocus();

    boolean requestFocus();

    boolean hasFocus();

    boolean isFocused();

    int getHeight();

    int getTop();

    void moveToCursor();

    void setMLTLogListener(IMLTLogListener aMLTLogListener);

    void setOnTouchListener(View.OnTouchListener aOnTouchListener);

    void generateWebViewTouchEvent();

}
