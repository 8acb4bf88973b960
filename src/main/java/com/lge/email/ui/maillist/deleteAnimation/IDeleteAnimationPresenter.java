/*
 * Declares the state queries and lifecycle calls that a mail list uses to drive delete and
 * checkbox animations, with a do-nothing implementation for callers that need an instance where no
 * animation runs.
 */
package com.lge.email.ui.maillist.deleteAnimation;

import com.lge.email.ui.maillist.ListConstants;

public interface IDeleteAnimationPresenter {
    boolean isAnimating();

    boolean isDeleting();

    boolean isCheckboxAnimating();

    boolean isPreparingAnimation();

    void startCheckboxAnimation(final ListConstants.CHECHBOX_VISIBILITY currentVisibility);

    void startDeleteAnimation();

    /**
     * In DeleteAnimationPresenter, this call releases the action bar delete lock, while
     * onDataChanged ends the deleting state.
     */
    void onDataChangedandLoadedInAdapter();

    void onDataChanged();

    boolean isActionbarDeleteLocked();

    /**
     * Null object: every state query answers false, so the action bar delete is never locked, and
     * every action does nothing.
     */
    class Empty implements IDeleteAnimationPresenter {

        public static final Empty INSTANCE = new Empty();

        @Override
        public boolean isAnimating() {
            return false;
        }

        @Override
        public boolean isDeleting() {
            return false;
        }

        @Override
        public boolean isCheckboxAnimating() {
            return false;
        }

        @Override
        public boolean isPreparingAnimation() {
            return false;
        }

        @Override
        public void startCheckboxAnimation(ListConstants.CHECHBOX_VISIBILITY currentVisibility) {
        }

        @Override
        public void startDeleteAnimation() {
        }

        @Override
        public void onDataChangedandLoadedInAdapter() {
        }

        @Override
        public void onDataChanged() {
        }

        @Override
        public boolean isActionbarDeleteLocked() {
            return false;
        }
    }
}
