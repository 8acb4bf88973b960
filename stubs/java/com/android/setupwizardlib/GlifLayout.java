/*
 * Stand-in for the setup wizard library's page layout (com.android.setupwizardlib.GlifLayout),
 * which is not served as a Maven artifact: a vertical layout with a header text on top, the
 * page's own views, and a footer bar that ButtonFooterMixin fills.
 */
package com.android.setupwizardlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GlifLayout extends LinearLayout {
    private final TextView mHeaderTextView;
    private LinearLayout mFooterBar;

    public GlifLayout(Context context) {
        this(context, null);
    }

    public GlifLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderTextView = new TextView(context);
        mHeaderTextView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        addView(mHeaderTextView);
    }

    public TextView getHeaderTextView() {
        return mHeaderTextView;
    }

    public void setHeaderText(CharSequence text) {
        mHeaderTextView.setText(text);
    }

    /** The footer bar, added below the page's views the first time it is asked for. */
    public LinearLayout getFooterBar() {
        if (mFooterBar == null) {
            mFooterBar = new LinearLayout(getContext());
            mFooterBar.setOrientation(HORIZONTAL);
            addView(mFooterBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mFooterBar.setVisibility(View.VISIBLE);
        return mFooterBar;
    }
}
