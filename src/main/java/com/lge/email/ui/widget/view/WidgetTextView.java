/*
 * TextView that can be inflated inside app-widget RemoteViews and exposes setStroke as a remotable
 * method, so EmailWidgetView can switch a faint text shadow on or off from the theme.
 */
package com.lge.email.ui.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.RemoteViews;
import android.widget.TextView;

@RemoteViews.RemoteView
public class WidgetTextView extends TextView {

    /**
     * ARGB colour: black with alpha 0x1A, about 10% opacity.
     */
    private final int STROKE_COLOR = 0x1A000000;

    public WidgetTextView(Context context) {
        super(context);
    }

    public WidgetTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WidgetTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Draws a faint shadow behind the text when the theme needs it.
    @RemotableViewMethod
    public void setStroke(boolean isStroke) {
        // Radius 2 with offset (0, 2) draws the shadow slightly below the text; radius 0 with
        // colour 0 removes it.
        if (isStroke) setShadowLayer(2, 0, 2, STROKE_COLOR);
        else setShadowLayer(0, 0, 0, 0);
    }
}
