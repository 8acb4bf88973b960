/*
 * Wraps a MailListItemView in a FrameLayout, with an inflated background layer under it that is
 * shown while the item is swiped. The background has a left and a right pane. setBGViewVisibility
 * shows the pane on the side that the swipe uncovers, mirrored for right-to-left locales. reset
 * clears the inner item and hides the background.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.email.R;
import com.lge.email.util.SystemUtil;

public class SwipeableMailListItemView extends FrameLayout {

    /**
     * Created by this frame and exposed through getMaillistItemView for hit-testing and swipe
     * handling.
     */
    private final MailListItemView mMailListItemView;

    private final View mBgView;

    private final View mBgViewRight;
    private final View mBgViewLeft;

    public SwipeableMailListItemView(Context context) {
        super(context);
        mMailListItemView = new MailListItemView(context);
        mBgView = getBGView(context);
        // Both panes are looked up once in the inflated background, so the layout must define
        // these ids.
        mBgViewLeft = mBgView.findViewById(R.id.bg_layout_left);
        mBgViewRight = mBgView.findViewById(R.id.bg_layout_right);

        // The background starts GONE, so it takes no space and draws nothing until a swipe shows
        // it.
        mBgView.setVisibility(GONE);
        // The background is added before the item, and the Z values 0.4 and 1 also keep the item
        // drawn above it.
        this.addView(mBgView);
        this.addView(mMailListItemView);
        mBgView.setZ(0.4f);
        mMailListItemView.setZ(1f);
    }

    /**
     * Inflate the background view shown behind a swiped item
     */
    private View getBGView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout params are dropped, and addView
        // applies FrameLayout's defaults.
        return inflater.inflate(R.layout.swipe_leavebehind_pre, null);
    }

    /**
     * Show or hide the background view, choosing the side by swipe direction
     */
    public void setBGViewVisibility(boolean isVisible, float translationX) {
        if (isVisible) {
            mBgView.setVisibility(View.VISIBLE);
            // For example, a translationX of +30 (item moved right) shows the left pane in a
            // left-to-right locale but the right pane in an RTL locale; 0 takes the else branch.
            if (SystemUtil.isRTLLocale()) {
                if (translationX > 0) {
                    mBgViewLeft.setVisibility(View.INVISIBLE);
                    mBgViewRight.setVisibility(View.VISIBLE);
                } else {
                    mBgViewRight.setVisibility(View.INVISIBLE);
                    mBgViewLeft.setVisibility(View.VISIBLE);
                }
            } else {
                if (translationX > 0) {
                    mBgViewLeft.setVisibility(View.VISIBLE);
                    mBgViewRight.setVisibility(View.INVISIBLE);
                } else {
                    mBgViewRight.setVisibility(View.VISIBLE);
                    mBgViewLeft.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Only the container is hidden; the panes keep their last state, which the next show
            // overwrites.
            mBgView.setVisibility(View.GONE);
        }
    }

    public void reset() {
        mMailListItemView.reset();
        // The translation passed here has no effect, because hiding ignores it.
        setBGViewVisibility(false, 0);
    }

    public MailListItemView getMaillistItemView() {
        return mMailListItemView;
    }

}
