/*
 * Stand-in for the phone maker's scroll-to-top button (android.widget.TopButtonLayout), which
 * this host does not have: a frame holding one image button that is shown or hidden.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TopButtonLayout extends FrameLayout {
    private ImageButton mTopButton;

    public TopButtonLayout(Context context) {
        this(context, null);
    }

    public TopButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButton getTopButton() {
        if (mTopButton == null) {
            mTopButton = new ImageButton(getContext());
            addView(mTopButton);
        }
        return mTopButton;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
