/*
 * A ScrollView subclass whose only change is that scrollTo does nothing, so neither code nor the
 * scroll framework can move it; layout and state restoration defer unchanged to ScrollView.
 */
package com.lge.email.ui.setupwizard.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
// Scroll requests are ignored, so the view never moves on its own.
    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * Only delegates; ScrollView may request a scroll to the focused child during layout, and that
     * request reaches the empty scrollTo.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    protected CustomScrollView() {
        super(null);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
