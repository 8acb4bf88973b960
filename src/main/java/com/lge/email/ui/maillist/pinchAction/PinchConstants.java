/*
 * Clamp bounds for KeyScaleGestureDetector's scroll zoom, as scale fractions.
 */
package com.lge.email.ui.maillist.pinchAction;

public class PinchConstants {

    public static float sMaxZoomScale = 1.6f;
    public static float sMinZoomScale = 0.78f;
}
