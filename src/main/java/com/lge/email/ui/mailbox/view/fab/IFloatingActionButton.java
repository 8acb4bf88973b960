/*
 * Contract for a floating action button's visibility, its saved horizontal position and its side
 * of the tablet splitter. EmptyCallback reports the button as visible, at position 0 and not left
 * of the splitter, and drops any position it is given.
 */
package com.lge.email.ui.mailbox.view.fab;

import com.lge.email.log.LGEmailLog;

public interface IFloatingActionButton {

	class EmptyCallback implements IFloatingActionButton {

		public static final EmptyCallback INSTANCE = new EmptyCallback();

		@Override
		public boolean isFabVisible() {
			// Only this method logs, writing a warning under the FAB tag on every call.
			LGEmailLog.w("FAB", "empty callback called, isFabVisible");
			return true;
		}

		@Override
		public int getSavedPosX() {
			return 0;
		}

		@Override
		public void savePosX(final int posX) {
		}

		@Override
		public boolean isLeftOfSplitterForTablet() {
			return false;
		}

	}

	boolean isFabVisible();

	int getSavedPosX();

	void savePosX(int posX);

	boolean isLeftOfSplitterForTablet();

}
