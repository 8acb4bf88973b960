/*
 * Declares the operations a presenter offers for animating checkbox changes and row deletion in a
 * list, plus queries for whether an upward animation or a delete is in progress. The nested Empty
 * class is a shared null object that only logs a warning on every call, so a caller can keep a
 * non-null reference.
 */
package com.lge.email.ui.settings;

import com.lge.email.log.LGEmailLog;

public interface IVIPDeleteAnimationPresenter {
	public void startCheckboxAnimation(boolean checked, Runnable action);
	public void startDeleteAnimation();
	boolean isGoingUpAnimatig();
	boolean isDeleting();
	void onDataChanged();

	/**
	 * Both query methods return false, meaning no animation or delete is reported as running, and
	 * the Runnable passed to startCheckboxAnimation is never run.
	 */
	class Empty implements IVIPDeleteAnimationPresenter {
		public static final Empty INSTANCE = new Empty();

		@Override
		public void startCheckboxAnimation(boolean checked, Runnable action) {
			LGEmailLog.w("[VIPDeleteAnimation] [startCheckboxAnimation]" +
					" empty instance called");
		}

		@Override
		public void startDeleteAnimation() {
			LGEmailLog.w("[VIPDeleteAnimation] [startDeleteAnimation]" +
					" empty instance called");
		}

		@Override
		public boolean isGoingUpAnimatig() {
			LGEmailLog.w("[VIPDeleteAnimation] [isGoingUpAnimatig]" +
					" empty instance called");
			return false;
		}

		@Override
		public boolean isDeleting() {
			LGEmailLog.w("[VIPDeleteAnimation] [isDeleting]" +
					" empty instance called");
			return false;
		}

		@Override
		public void onDataChanged() {
			LGEmailLog.w("[VIPDeleteAnimation] [onDataChanged]" +
					" empty instance called");
		}
	}
}
