/*
 * Declares what the draggable button asks of its host in the extended mode: long-click notices,
 * parent offsets, vertical drag bounds, background layouts that move with it, and visibility
 * changes.
 */
package com.lge.email.ui.mailbox.view.fab;

import android.view.ViewGroup;

import com.lge.email.log.LGEmailLog;

/**
 * The top and background bounds are compared directly with MotionEvent raw Y, so they must be
 * screen coordinates.
 */
public interface IExtendedFab {
    void onFabLongClicked(boolean isLongClicked);
    float getParentTopPosition();
    float getParentLeftPosition();
    float getFabBackgroundTop();
    float getFabBackgroundBottom();
    ViewGroup getBackgroundLayout();
    ViewGroup getBackgroundIconLayout();
    public void setFabVisibility(boolean isExtended);
    /**
     * No-op default used until a host is set: every position is zero and both layouts are null.
     */
    public static class EmptyExtendedCallback implements IExtendedFab {
        public static final EmptyExtendedCallback INSTANCE = new EmptyExtendedCallback();

        @Override
        public void onFabLongClicked(boolean isLongClicked) {
            LGEmailLog.w("IExtendedFab", "empty callback called, onFabLongClicked");
        }

        @Override
        public float getParentTopPosition() {
            return 0;
        }

        @Override
        public float getParentLeftPosition() {
            return 0;
        }

        @Override
        public float getFabBackgroundTop() {
            return 0;
        }

        @Override
        public float getFabBackgroundBottom() {
            return 0;
        }

        @Override
        public ViewGroup getBackgroundLayout() {
            return null;
        }

        @Override
        public ViewGroup getBackgroundIconLayout() {
            return null;
        }

        @Override
        public void setFabVisibility(boolean isExtended) {

        }
    }
}
