/*
 * Linear layout that stays hidden until every TextView child holds text. It is made invisible once
 * inflation finishes, and each layout pass checks its children again, so it appears or hides as
 * their text is filled in or cleared.
 */
package com.lge.email.ui.mailbox.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.log.LGEmailLog;

public class MyActionBarDetailViewLayout extends LinearLayout {

    public MyActionBarDetailViewLayout(Context context) {
        super(context);
    }

    public MyActionBarDetailViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyActionBarDetailViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        boolean hasEmptyText = hasEmptyText();
        LGEmailLog.d("onLayout hasEmptyText: " + hasEmptyText);

        setVisibility(hasEmptyText ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only TextView children are checked and other views are skipped. A layout with no TextView
     * children counts as not empty and so becomes visible.
     */
    private boolean hasEmptyText() {
        boolean result = false;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (!(view instanceof TextView)) {
                continue;
            }

            if (TextUtils.isEmpty(((TextView) view).getText())) {
                result = true;
                break;
            }
        }

        return result;
    }
}
