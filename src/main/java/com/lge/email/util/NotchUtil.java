/*
 * Insets UI elements away from a display notch in landscape. It detects a notch device once from a
 * display-shape feature value. It then adds the notch_height dimension to the start edge at
 * ROTATION_90 or to the end edge at ROTATION_270, depending on which side of the screen a view
 * occupies. INotch views apply the inset themselves. Plain views get padding, and ImageViews get
 * LinearLayout margins. Each view's original padding or margins are saved in a view tag on first
 * use, and later calls always rebuild from those saved values, so repeated rotations never stack
 * the inset.
 */
package com.lge.email.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lge.config.Features;
import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.INotch;

public class NotchUtil {
    /********************************************************************************
     * [Notch] method
     ********************************************************************************/
    private static boolean sIsNotchDevice = false;
    private static boolean sIsNotchDeviceInit = false;

    public static boolean isNotchDevice() {
        // The answer is computed on the first call and cached in the two static fields; later
        // calls only log and return it.
        if (sIsNotchDeviceInit) {
            LGEmailLog.d("[Notch] is notch device? " + sIsNotchDevice);
            return sIsNotchDevice;
        }
        sIsNotchDeviceInit = true;
        // A null shape is treated as empty, so it is not a notch device. The comparison ignores
        // case.
        String displayShape = Features.LGE_DISPLAY_SHAPE != null ? Features.LGE_DISPLAY_SHAPE : "";
        LGEmailLog.d("[Notch] displayShape : " + displayShape);
        if(displayShape.equalsIgnoreCase("notch")){
            sIsNotchDevice = true;
        }
        LGEmailLog.d("[Notch] is notch device? " + sIsNotchDevice);
        return sIsNotchDevice;
    }

    public static int getRotation(){
        WindowManager window = (WindowManager)GlobalEnvironment.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = window.getDefaultDisplay().getRotation();
        LGEmailLog.d("[getRotation] rotation ? " + rotation);
        return rotation;
    }

    /**
     * Pixel size of the dimension resource, used as the extra start or end inset.
     */
    public static int getNotchHeight(){
        Context context = GlobalEnvironment.getApplicationContext();
        return context.getResources().getDimensionPixelSize(R.dimen.notch_height);
    }

    /**
     * rotation is one of Surface.ROTATION_*; padding is added only for ROTATION_90 and ROTATION_270
     */
    public static void setNotchPadding(int rotation, ViewLocation location, INotch notchView){
        // All padding is removed before any is added, so each call sets state from scratch.
        // Example for SCREEN_FULL: ROTATION_90 pads the start, ROTATION_270 pads the end, and
        // ROTATION_0 or ROTATION_180 leaves none.
        LGEmailLog.d("[setNotchPadding] rotation : " + rotation + ", location : "+ location);
        if(notchView == null){
            LGEmailLog.d("[setNotchPadding] no view selected");
            return;
        }
        notchView.removeAllPadding();
        switch (location){
            case LEFT_OF_SCREEN:
                if(rotation == Surface.ROTATION_90){
                    notchView.addPaddingToStart();
                }
                break;
            case RIGHT_OF_SCREEN:
                if(rotation == Surface.ROTATION_270){
                    notchView.addPaddingToEnd();
                }
                break;
            case SCREEN_FULL:
                if(rotation == Surface.ROTATION_90){
                    notchView.addPaddingToStart();
                } else if(rotation == Surface.ROTATION_270){
                    notchView.addPaddingToEnd();
                }
                break;
            default:
                break;
        }
    }

    public static void setNotchPadding(ViewLocation location, INotch notchView){
        // Uses the default display's current rotation from the application context.
        setNotchPadding(getRotation(), location, notchView);
    }

    public enum ViewLocation {
        LEFT_OF_SCREEN, RIGHT_OF_SCREEN, SCREEN_FULL
    }

    /**
     * Holds a view's original start and end insets. The -1 defaults are always replaced in
     * getOriginalPaddingInfo before the object is used.
     */
    private static class PaddingInfo{
        int mPaddingStart = -1;
        int mPaddingEnd   = -1;
    }

    public static void setNotchPadding(int rotation, ViewLocation location, View ... notchView){
        LGEmailLog.d("[setNotchPadding] rotation : " + rotation + ", location : "+ location);
        if(notchView == null || notchView.length < 1){
            LGEmailLog.d("[setNotchPadding] no view selected");
            return;
        }
        // Restores the originals first, so a rotation that needs no inset leaves the views as they
        // were at their first use.
        clearPaddings(notchView);
        switch (location){
            case LEFT_OF_SCREEN:
                if(rotation == Surface.ROTATION_90){
                    addPaddingToStart(notchView);
                }
                break;
            case RIGHT_OF_SCREEN:
                if(rotation == Surface.ROTATION_270){
                    addPaddingToEnd(notchView);
                }
                break;
            case SCREEN_FULL:
                if(rotation == Surface.ROTATION_90){
                    addPaddingToStart(notchView);
                } else if(rotation == Surface.ROTATION_270){
                    addPaddingToEnd(notchView);
                }
                break;
            default:
                break;
        }
    }

    public static void setNotchPadding(ViewLocation location, View ... notchView){
        setNotchPadding(getRotation(), location, notchView);
    }

    /**
     * Non-ImageViews get their top and bottom padding set to 0 here and in both add methods, so
     * any vertical padding they had is not kept.
     */
    private static void clearPaddings(View ... notchView){
        for (View view : notchView){
            PaddingInfo paddingInfo = getOriginalPaddingInfo(view);
            // ImageView uses margins instead of padding
            if(view instanceof ImageView){
                // This cast requires the ImageView to sit in a LinearLayout; any other layout
                // params would throw ClassCastException.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) view.getLayoutParams();

                layoutParams.setMarginStart(paddingInfo.mPaddingStart);
                layoutParams.setMarginEnd(paddingInfo.mPaddingEnd);
                view.setLayoutParams(layoutParams);
            } else {
                view.setPaddingRelative(paddingInfo.mPaddingStart, 0, paddingInfo.mPaddingEnd, 0);
            }
        }
    }

    private static void addPaddingToStart(View ... notchView){
        for (View view : notchView){
            PaddingInfo paddingInfo = getOriginalPaddingInfo(view);
            // ImageView uses margins instead of padding
            if(view instanceof ImageView){
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) view.getLayoutParams();
                // Always built from the saved original. Example: an original start margin of 16 px
                // with a notch height of 80 px gives 96 px on every call, never 176.
                layoutParams.setMarginStart(paddingInfo.mPaddingStart + getNotchHeight());
                view.setLayoutParams(layoutParams);
            } else {
                view.setPaddingRelative(paddingInfo.mPaddingStart + getNotchHeight(),
                        0, paddingInfo.mPaddingEnd, 0);
            }
        }
    }

    private static void addPaddingToEnd(View ... notchView){
        for (View view : notchView){
            PaddingInfo paddingInfo = getOriginalPaddingInfo(view);
            // ImageView uses margins instead of padding
            if(view instanceof ImageView){
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) view.getLayoutParams();

                layoutParams.setMarginEnd(paddingInfo.mPaddingEnd + getNotchHeight());
                view.setLayoutParams(layoutParams);
            } else {
                view.setPaddingRelative(paddingInfo.mPaddingStart, 0,
                        paddingInfo.mPaddingEnd + getNotchHeight(), 0);
            }
        }
    }

    /**
     * Returns the insets saved in the view's OriginalPaddingInfo tag. If none are saved yet, it
     * measures them from the view's current state, stores them, and returns them. The first call
     * therefore fixes the baseline for all later calls.
     */
    private static PaddingInfo getOriginalPaddingInfo(View notchView){
        PaddingInfo paddingInfo = null;
        Object tag = notchView.getTag(R.id.OriginalPaddingInfo);
        if(tag != null && tag instanceof PaddingInfo){
            paddingInfo = (PaddingInfo) tag;
        }
        if(paddingInfo == null){
            paddingInfo = new PaddingInfo();
            // When view is CheckedTextView, the check mark width is excluded from the end padding
            if(notchView instanceof CheckedTextView){
                Drawable drawable = ((CheckedTextView) notchView).getCheckMarkDrawable();
                int checkedImageViewWidth = drawable.getIntrinsicWidth();
                paddingInfo.mPaddingStart = notchView.getPaddingStart();
                // Example: an end padding of 60 px with a 40 px-wide check mark drawable stores 20
                // px. The check mark must have a drawable, or getIntrinsicWidth fails.
                paddingInfo.mPaddingEnd = notchView.getPaddingEnd() - checkedImageViewWidth;
            } else if(notchView instanceof ImageView){
                LinearLayout.LayoutParams layoutParams
                        = (LinearLayout.LayoutParams) notchView.getLayoutParams();
                paddingInfo.mPaddingStart = layoutParams.getMarginStart();
                paddingInfo.mPaddingEnd = layoutParams.getMarginEnd();
            } else {
                paddingInfo.mPaddingStart = notchView.getPaddingStart();
                paddingInfo.mPaddingEnd = notchView.getPaddingEnd();
            }
            // Stored only when no saved info exists, so the measurement happens once per view.
            notchView.setTag(R.id.OriginalPaddingInfo, paddingInfo);
        }
        return paddingInfo;
    }

}
