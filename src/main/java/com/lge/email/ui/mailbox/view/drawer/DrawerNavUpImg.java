/*
 * A drawer toggle icon that takes its size, bar thickness, shaft length, gap and colour from app
 * resources and starts with anti-aliasing off. The parent's size is set through reflection, and
 * setPosition flips the vertical mirror at the fully open and closed ends before passing the
 * progress on.
 */
package com.lge.email.ui.mailbox.view.drawer;

import android.content.Context;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

import java.lang.reflect.Field;

public class DrawerNavUpImg extends DrawerArrowDrawable {
    private int mSize;
    private int mThickness;
    private int mMidleBarSize;
    private int mBarGap;
    private int mColor;

    public DrawerNavUpImg(Context context) {
        super(context);

        mSize = (int) context.getResources().getDimension(R.dimen.drawer_nav_up_size);
        mThickness = (int) context.getResources().getDimension(R.dimen.drawer_nav_up_thickness);
        mMidleBarSize = (int) context.getResources().getDimension(R.dimen.drawer_nav_up_middle_bar_size);
        mBarGap = (int) context.getResources().getDimension(R.dimen.drawer_nav_up_bar_gap);
        mColor =  context.getResources().getColor(R.color.action_bar_primary_text_default_material_light_selector);
        // Starts with anti-aliasing off; setAntialias can turn it on later and triggers a redraw.
        getPaint().setAntiAlias(false);
        setColor(mColor);

        // Must run after mSize is read from resources; if it fails, the icon keeps the parent's
        // default size.
        setSize();

        setBarThickness(mThickness);
        setArrowShaftLength(mMidleBarSize);
        setGapSize(mBarGap);
    }

    public void setAntialias(boolean enabled) {
        getPaint().setAntiAlias(enabled);
        invalidateSelf();
    }

    public boolean isAntialiasOn() {
        return getPaint().isAntiAlias();
    }

    /**
     * Mirroring changes only at exactly 1 or 0, so in-between positions keep the orientation set
     * at the last endpoint reached.
     */
    public void setPosition(float position) {

        if (position == 1f) {
            setVerticalMirror(true);
        } else if (position == 0f) {
            setVerticalMirror(false);
        }
        super.setProgress(position);
    }

    // The parent's size field has no setter, so it is written via reflection.
    private void setSize() {
        // Failures are only logged, so construction never throws here.
        try {
            Field f = DrawerArrowDrawable.class.getDeclaredField("mSize");
            f.setAccessible(true);
            f.setInt(this, mSize);
        } catch (NoSuchFieldException e) {
            LGEmailLog.e("set size of drawer icon failed, no such field");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LGEmailLog.e("set size of drawer icon failed, illegal access exception");
            e.printStackTrace();
        }
    }
}
