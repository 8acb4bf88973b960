/*
 * Holds the font scale as a whole percent and brackets each zoom gesture.
 */
package com.lge.email.ui.maillist.pinchAction;

public interface IFontManager extends IElevationControl {
    void onScaleStart();

    void onScaleEnd();

    void setFontScale(int intScale);

    int getFontScale();
}
