/*
 * Turned off by FontGuideView while its guide shows, and on again when it hides.
 */
package com.lge.email.ui.maillist.pinchAction;

public interface IElevationControl {
    public void disableElavation();
    public void enableElavation();
}
