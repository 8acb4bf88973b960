/*
 * Contract for a fatal-error dialog: build and show it, then report OK clicks.
 */
package com.lge.email.ui.easfatal;

public interface IFatalRecoveryUI {

    public void createUI();
    public void setOnclickListener(IFatalOnClickListener l);
}
