/*
 * Draws the magnifier bitmap handed over by MagnifierManager at its own top-left corner, and
 * decides when the previous bitmap is recycled.
 */
package com.lge.email.Component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class MagnifierView extends View {
	private MagnifierManager.RemoteBitmap mBitmap = null;
	private int mDensity;

	public MagnifierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.densityDpi;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = getSuggestedMinimumHeight();
		int w = getSuggestedMinimumWidth();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recycled bitmaps are skipped, so a bitmap recycled elsewhere is not drawn.
		if (mBitmap != null && !mBitmap.obj.isRecycled())
			canvas.drawBitmap(mBitmap.obj, 0, 0, null);
	}

	void setBitmap(MagnifierManager.RemoteBitmap bitmap) {
		// The old bitmap is recycled when the new one is a different bitmap, or when it is cleared
		// and the old one was marked recyclable. Clearing a bitmap supplied by move leaves it
		// intact.
		if (mBitmap != null && !mBitmap.equals(bitmap) && (bitmap != null || mBitmap.recyclable))
			mBitmap.obj.recycle();

		mBitmap = bitmap;

		// Setting the screen density lets drawBitmap scale the image for this display.
		if (mBitmap != null)
			mBitmap.obj.setDensity(mDensity);
	}
}
