/*
 * Adds setup with a FloatingActionButton, visibility refresh, guide reset and dialog checks, and
 * configuration and multi-window hooks to IFloatingActionButton.
 */
package com.lge.email.ui.mailbox.view.fab;

import android.content.res.Configuration;

public interface IFabController extends IFloatingActionButton {

	void initFab(final FloatingActionButton fab);

	void updateFabVisibility();

	void checkFabGuideToReset();

	void onConfigurationChanged(Configuration newConfig);

	void onMultiWindowModeChanged();

	void checkConditionAndShowFabGuideDialog();

}
