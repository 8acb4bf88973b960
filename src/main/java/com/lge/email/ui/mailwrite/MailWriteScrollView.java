/*
 * Scroll container for the composer with three extra behaviours: it can skip one automatic
 * scroll-to-child, it reports scroll offsets to a listener, and when the focused view is a rich
 * text editor it passes size changes to a listener instead of handling them itself.
 * ignoreScrollEvent arms the skip, and the next computeScrollDeltaToGetChildRectOnScreen call uses
 * it up.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;

/**
 * ScrollView for html editor
 */
public class MailWriteScrollView extends ScrollView {
    private SizeChangedListener mSizeChangedListener;
    private OnScrollChanngedListener mScrollChangedListener;
    /**
     * One-shot flag, reset by the first scroll-to-child computation that sees it.
     */
    private boolean mIgnoreScrollEvent = false;

    public MailWriteScrollView(Context context) {
        super(context);
    }

    public MailWriteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailWriteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means no scroll for this request; clearing the flag first ensures that only
        // one request is skipped.
        if (mIgnoreScrollEvent) {
            mIgnoreScrollEvent = false;
            return 0;
        } else {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener receives the new and old offsets before the superclass handling runs.
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        View view = findFocus();
        // When the focused view is an IRichTextEngine, the superclass onSizeChanged is never
        // called; only the new height goes to the listener, and with no listener set the change is
        // dropped.
        if (!(view instanceof IRichTextEngine)) { // if Not HTML Editor
            LGEmailLog.d("HtmlComposerScroll", "[onSizeChanged] [Not HtmlComposer instance, only"
                    + " super scroll]");
            super.onSizeChanged(w, h, oldw, oldh);
        } else { // if HTML editior
            if (mSizeChangedListener != null) {
                LGEmailLog.d("HtmlComposerScroll", "[onSizeChanged] [HtmlComposer instance, call"
                        + " sizeChanged event]");
                mSizeChangedListener.sizeChanged(h);
            }
        }
    }

    public void setOnScrollChangedListener(OnScrollChanngedListener listener) {
        mScrollChangedListener = listener;
    }

    public void setOnSizeChangedListener(SizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    /**
     * Ignore onscroll event in case code issues scroll for focus
     *
     * @param ignore whether the next scroll-to-child request is ignored
     */
    public void ignoreScrollEvent(boolean ignore) {
        // Passing true skips exactly one following scroll-to-child computation.
        mIgnoreScrollEvent = ignore;
    }

    public interface SizeChangedListener {
        void sizeChanged(int height);
    }

    public interface OnScrollChanngedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
