/*
 * Adds shift-key range selection to the mail list's checkboxes. onShiftPressed records whether
 * shift is down. A plain checkbox tap stores its position and new state as the anchor. A shift tap
 * applies the anchor's state to the range from the anchor to the tapped position through the
 * callback, then moves the anchor there. clearStatus drops the anchor and the shift state.
 */
package com.lge.email.ui.maillist;

import com.lge.email.log.LGEmailLog;

public class KeyMultiSelector {

	private final String TAG = "[keyMultiSelector] ";
	/**
	 * Sentinel meaning no anchor tap has happened since creation or clearStatus.
	 */
	private final int NOT_INITIALIZED = -1;

	private final Callback mCallback;

	private boolean mLastCheckboxStatus = false;
	private boolean mShiftPressed = false;
	private int mLastCheckedPosition = NOT_INITIALIZED;

	interface Callback {
		void doMultiSelect(int start, int end, boolean status);

		void notifyDatasetChanged();
	}

	public KeyMultiSelector(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Multi select start and end between mLastCheckedPosition and position when mShiftPressed is true.
	 */
	public boolean onCheckboxChecked(int position, boolean newStatus) {
		// True tells the caller the tap was handled as a range selection, not as a single toggle.
		boolean processed = false;

		LGEmailLog.d(TAG + "[onCheckboxChecked] , mLastCheckedPosition : " + mLastCheckedPosition + ", mLastCheckboxStatus : "
				+ mLastCheckboxStatus + ", mShiftPressed : " + mShiftPressed + ", position : " + position + ", newStatus : " + newStatus);
		if (mShiftPressed) {
			if (mLastCheckedPosition == NOT_INITIALIZED) {
				// With shift down but no anchor, nothing is selected; the list is only asked to
				// refresh.
				mCallback.notifyDatasetChanged();
			} else {
				// Start and end are passed in tap order, so start may be greater than end.
				// Example: anchor 2 checked, shift tap at 7 gives doMultiSelect(2, 7, true).
				// newStatus is ignored here.
				mCallback.doMultiSelect(mLastCheckedPosition, position, mLastCheckboxStatus);
				// Only the position moves; the anchor's state stays, so further shift taps keep
				// applying it.
				mLastCheckedPosition = position;
			}
			processed = true;
		} else {
			mLastCheckedPosition = position;
			mLastCheckboxStatus = newStatus;
		}

		return processed;
	}

	public void onShiftPressed(boolean newStatus) {
		// Logs and stores only on a change, so key repeats do not flood the log.
		if (mShiftPressed != newStatus) {
			LGEmailLog.d(TAG + "[onShiftPressed] pressed : " + newStatus);
			mShiftPressed = newStatus;
		}
	}

	public void clearStatus() {
		LGEmailLog.d(TAG + "[clearStatus] cleard");
		mLastCheckboxStatus = false;
		mShiftPressed = false;
		mLastCheckedPosition = NOT_INITIALIZED;
	}
}
