/*
 * Wraps one pane view of the tablet layout together with its cover ImageView. It moves the pane
 * horizontally, resizes it through its layout params, and can show a captured bitmap in place of
 * its content. init must run before anything else, since every other method uses the views it
 * looks up. getCaptureImage has to come before showPaneDrawable(true), which shows the kept
 * bitmap.
 */
package com.lge.email.ui.mailbox.tablet.view;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lge.email.ui.mailbox.tablet.util.TabletConstants;

public class Pane {
    private final int LINE_THICKNESS = 0;

    private View mView;
    /**
     * Starts at 1.0 and is changed only by setPaneWeight. getPaneWeight returns it only while the
     * view is VISIBLE and returns 0 otherwise.
     */
    private float mWidthRate = 1.0f;
    private ImageView mImageView;
    private BitmapDrawable mBackupedImage;

    public Pane() {
    }

    public void init(ViewGroup layout, int paneId, int paneCovererId) {
        mView = layout.findViewById(paneId);
        mImageView = (ImageView) layout.findViewById(paneCovererId);
    }

    /**
     * With animation, the view's ViewPropertyAnimator slides x to w over SLIDE_DURATION_MS_DEF ms
     * and reports to adapter. Without it, x jumps at once and adapter is never called.
     */
    public void movePane(int w, boolean animated, final MyAnimatorListenerAdapter adapter, TimeInterpolator interpolator) {
        if (animated) {
            mView.animate().x(w)
                    .setListener(adapter)
                    .setInterpolator(interpolator)
                    .setDuration(TabletConstants.SLIDE_DURATION_MS_DEF);
        } else {
            mView.setX(w);
        }
    }

    public void showPaneDrawable(boolean show) {
        try {
            // The cover swaps places with the last child of the pane view, so mView must be a
            // ViewGroup with at least one child. Otherwise the exception is printed before any
            // visibility changes.
            int idx = ((ViewGroup) mView).getChildCount() - 1;
            if (show) {
                ((ViewGroup) mView).getChildAt(idx).setVisibility(View.INVISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                // If no capture was kept, the cover is shown with a null drawable while the child
                // stays hidden.
                mImageView.setImageDrawable(mBackupedImage);
            } else {
                ((ViewGroup) mView).getChildAt(idx).setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.INVISIBLE);
                mImageView.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPaneWidth() {
        return getPaneWidth(mView);
    }

    public int getMeasuredWidth() {
        return mView.getMeasuredWidth();
    }

    public float getPaneWeight() {
        // A pane made INVISIBLE through setPaneVisibility counts as weight 0, whatever rate was
        // stored.
        return (mView.getVisibility() == View.VISIBLE ? mWidthRate : 0f);
    }

    public void setPaneWeight(float weight) {
        mWidthRate = weight;
    }

    public void setPaneWidth(int width) {
        setPaneWidth(mView, width);
    }

    public void setPaneVisibility(boolean visible) {
        if (visible) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isVisible() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public void getCaptureImage() {
        if (isCaptuerable(mView)) {
            // A zero-size view has not been laid out and cannot back a bitmap, so any earlier
            // capture is dropped instead.
            mBackupedImage = getBitmapWithBorder(mView);
        } else {
            mBackupedImage = null;
        }
    }

    private boolean isCaptuerable(View v) {
        boolean captuerable = false;
        try {
            captuerable = (v.getHeight() > 0) && (v.getWidth() > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return captuerable;
    }

    private BitmapDrawable getBitmapWithBorder(View v) {
        Bitmap bitmap = getBitmapFromView(v);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LINE_THICKNESS);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawRect(rect, paint);
        BitmapDrawable drawable = new BitmapDrawable(v.getResources(), bitmap);
        return drawable;
    }

    private Bitmap getBitmapFromView(View v) {
        // Drawing the view into an ARGB_8888 bitmap of its current size copies what it shows at
        // this moment.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void setPaneWidth(View view, int w) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Skipping an unchanged width avoids setLayoutParams, which would request a new layout
        // pass.
        if (layoutParams.width == w) {
            return;
        }
        layoutParams.width = w;
        view.setLayoutParams(layoutParams);
    }

    private int getPaneWidth(View view) {
        // Returns the layout param value, so it can be MATCH_PARENT or WRAP_CONTENT rather than a
        // pixel count.
        return view.getLayoutParams().width;
    }
}
