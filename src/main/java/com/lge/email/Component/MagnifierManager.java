/*
 * Shows a magnifier image in a full-screen, translucent system overlay window whose layout holds
 * one MagnifierView. Callers call activate to attach the window, then setSize and move to size the
 * view, place it and give it a bitmap, and deactivate to clear and detach it. mAttached records
 * whether the window is currently added, so activate re-adds cleanly and deactivate removes it
 * only once.
 */
package com.lge.email.Component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lge.email.R;

public class MagnifierManager {
	private static final String TAG = "Magnifier";

	private static final boolean DEBUG = true;

	private static final int MSG_ACTIVATE = 2000;
	private static final int MSG_SET_SIZE = 2001;
	private static final int MSG_MOVE = 2002;
	private static final int MSG_DEACTIVATE = 2004;

	private WindowManager mWindowManager;
	private MagnifierLayout mMagnifierLayout;
	private MagnifierView mMagnifierView;
	private WindowManager.LayoutParams mLayoutParams;

	private Context mContext;

	/**
	 * True between a successful activate and the next deactivate.
	 */
	private boolean mAttached;

	public MagnifierManager(Context context) {
		mContext = context;
		buildMagnifier();
	}

	private void buildMagnifier() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.x = 0;
		mLayoutParams.y = 0;
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mLayoutParams.setTitle("Magnifier");
		mLayoutParams.windowAnimations = 0;

		mMagnifierLayout = (MagnifierLayout) View.inflate(mContext, R.layout.magnifier, null);
		mMagnifierView = (MagnifierView) mMagnifierLayout.findViewById(R.id.magnifierview);

		// Starts as a 1x1 view placed off screen until setSize and move give it real bounds.
		mMagnifierView.layout(-1000, -1000, -999, -999);
	}

	public void systemReady() {

	}

	public void activate() {
		if (mAttached) {
			mWindowManager.removeView(mMagnifierLayout);
		}
		// Any earlier attachment was removed above, so the layout is never added to the window
		// manager twice.
		mWindowManager.addView(mMagnifierLayout, mLayoutParams);
		mAttached = true;
	}

	/**
	 * Keeps the current top-left corner and changes only the size. Call this before move, because
	 * move reuses the view's width and height.
	 */
	public void setSize(int width, int height) {
		int l = mMagnifierView.getLeft(), t = mMagnifierView.getTop();
		mMagnifierView.layout(l, t, l + width, t + height);
	}

	/**
	 * Moves the view to (x, y) at its current size. For example, a 80x60 view moved to (10, 20)
	 * gets bounds (10, 20, 90, 80). A null bitmap keeps the previous image.
	 */
	public void move(int x, int y, Bitmap bitmap) {
		RemoteBitmap rb = null;
		if (bitmap != null)
			rb = new RemoteBitmap(bitmap, false);

		int w = mMagnifierView.getWidth();
		int h = mMagnifierView.getHeight();
		if (rb != null && rb.obj != null) {
			mMagnifierView.setBitmap(rb);
		}
		mMagnifierView.layout(x, y, x + w, y + h);
	}

	public void deactivate() {

		mMagnifierView.setBitmap(null);
		// Places the view just off the top-left corner at its current size, so the next setSize or
		// move starts from the same width and height.
		mMagnifierView.layout(-mMagnifierView.getWidth(), -mMagnifierView.getHeight(), 0, 0);
		if (mAttached) {
			mWindowManager.removeView(mMagnifierLayout);
			mAttached = false;
		}
	}

	/**
	 * Wraps a bitmap with a recyclable flag. equals compares by bitmap identity, which
	 * MagnifierView uses to decide whether to recycle the old image.
	 */
	static final class RemoteBitmap {
		final boolean recyclable;
		final Bitmap obj;
		RemoteBitmap(Bitmap bitmap, boolean recycle) {
			recyclable = recycle;
			obj = bitmap;
		}
		boolean equals(RemoteBitmap bitmap) {
			return bitmap != null && bitmap.obj == obj;
		}

	}
}
