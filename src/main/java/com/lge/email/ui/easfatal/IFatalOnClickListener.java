/*
 * Callback run after the fatal-error dialog's OK button is pressed.
 */
package com.lge.email.ui.easfatal;

public interface IFatalOnClickListener {
    public void onClick();
}
