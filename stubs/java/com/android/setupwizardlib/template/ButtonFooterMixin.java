/*
 * Stand-in for the setup wizard library's footer buttons (com.android.setupwizardlib.template
 * .ButtonFooterMixin), which is not served as a Maven artifact: adds buttons and flexible spaces
 * to a GlifLayout's footer bar, left to right.
 */
package com.android.setupwizardlib.template;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.setupwizardlib.GlifLayout;

public class ButtonFooterMixin {
    private final GlifLayout mLayout;

    public ButtonFooterMixin(GlifLayout layout) {
        mLayout = layout;
    }

    public Button addButton(CharSequence text, int theme) {
        Button button = new Button(new ContextThemeWrapper(mLayout.getContext(), theme), null, 0);
        button.setText(text);
        mLayout.getFooterBar().addView(button);
        return button;
    }

    public View addSpace() {
        View space = new View(mLayout.getContext());
        mLayout.getFooterBar().addView(space, new LinearLayout.LayoutParams(0, 0, 1f));
        return space;
    }
}
