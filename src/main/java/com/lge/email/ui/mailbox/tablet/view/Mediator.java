/*
 * Gives access to the three panes, the two splitters, the tablet layout and its measured width,
 * and takes notice when a split bar moves.
 */
package com.lge.email.ui.mailbox.tablet.view;

import android.view.ViewGroup;

public interface Mediator {
    Pane getFirstPane();
    Pane getSecondPane();
    Pane getThirdPane();
    Splitter getFirstSecondSplitter();
    Splitter getSecondThirdSplitter();
    ViewGroup getTabletLayout();
    int getMeasuredWidth();
    void onSplitbarMoved();
}
