/*
 * Drives a StackingLayout from the checked items of a list: each checked item gets a card, at most
 * three cards are stacked (the newest in front), and when a card leaves while more items are checked
 * than shown, the next older item comes back in from behind. A card's content is filled by the
 * owner through IStackingLayoutController.bindData(holderId, itemId, itemId).
 */
package com.lge.customviews.stackinglayout;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public class StackingLayoutController {
	private static final int MAX_SHOWN = 3;

	private final StackingLayout mLayout;
	private final IStackingLayoutController mController;
	/** Checked items, oldest first. */
	private final ArrayList<Integer> mItems = new ArrayList<>();
	private ILog mLog = new ILog() {
		@Override
		public void print(LogLevel level, String tag, String message) {
		}
	};
	private boolean mSelectionMode;
	private boolean mStackMemoryEnabled;
	private int mRunningAnimations;

	private StackingLayoutController(StackingLayout layout, IStackingLayoutController controller) {
		mLayout = layout;
		mController = controller;
		mLayout.initFromResources();
	}

	public static StackingLayoutController create(Activity activity, int layoutId, IStackingLayoutController controller) {
		return new StackingLayoutController((StackingLayout) activity.findViewById(layoutId), controller);
	}

	public void setLogPrinter(ILog log) {
		if (log != null) {
			mLog = log;
			mLayout.setLogPrinter(log);
		}
	}

	public void setSelectionMode(boolean selectionMode) {
		mLog.print(LogLevel.d, "[StackingLayoutController]", "[setSelectionMode] " + selectionMode);
		mSelectionMode = selectionMode;
		mLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE); // it takes every touch while shown
		if (!selectionMode) {
			removeAllItems();
		}
	}

	/** With stack memory on, select-all keeps the cards already shown and adds the rest behind them. */
	public void setStackMemoryEnabled(boolean enabled) {
		mStackMemoryEnabled = enabled;
	}

	public boolean isAnimating() {
		return mRunningAnimations > 0;
	}

	public void onItemBound() {
		mLog.print(LogLevel.d, "[StackingLayoutController]", "[onItemBound] items : " + mItems.size());
	}

	public void addItem(int id, int type) {
		if (mItems.contains(id)) {
			return;
		}
		mItems.add(id);
		showCard(id, false);
	}

	public void addItems(ArrayList<Integer> ids) {
		if (!mStackMemoryEnabled) {
			removeAllItems();
		}
		for (Integer id : ids) {
			addItem(id, 0);
		}
	}

	public void removeItem(int id, int type) {
		int index = mItems.indexOf(id);
		if (index < 0) {
			return;
		}
		boolean shown = index >= mItems.size() - MAX_SHOWN;
		mItems.remove(index);
		if (shown) {
			mRunningAnimations++;
			mLayout.removeStackedView(id, this::onAnimationDone, null);
			// The next older item, hidden until now, comes in from behind.
			if (mItems.size() >= MAX_SHOWN) {
				showCard(mItems.get(mItems.size() - MAX_SHOWN), true);
			}
		}
	}

	public void removeAllItems() {
		mItems.clear();
		mLayout.dismissAll(null);
	}

	private void showCard(int id, boolean fromBack) {
		mRunningAnimations++;
		int holderId = mLayout.insertView(id, fromBack, this::onAnimationDone, null);
		mController.bindData(holderId, id, id);
	}

	private void onAnimationDone() {
		if (mRunningAnimations > 0) {
			mRunningAnimations--;
		}
	}
}
