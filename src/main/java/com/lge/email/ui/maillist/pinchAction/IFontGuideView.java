/*
 * Overlay the scale detectors drive while zooming: guide scale, text size, percent and visibility.
 */
package com.lge.email.ui.maillist.pinchAction;

public interface IFontGuideView {
    void setScale(float scale);

    void setTextSize(float textScale);

    void updateZoomText(int newFontSize);

    boolean updateFontGuideVisibility(boolean isVisible, IElevationControl control);

}
