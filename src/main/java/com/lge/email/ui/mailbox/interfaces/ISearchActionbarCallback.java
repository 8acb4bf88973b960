/*
 * Passes search action bar input to a handler: keyword changes, category changes and the home
 * button. The handler is also asked for the width of the bar's middle view.
 */
package com.lge.email.ui.mailbox.interfaces;

public interface ISearchActionbarCallback {
    void processSearchKeywordChanged(String text);

    void processSearchCategoryChanged(String filter);

    void processSearchHomeNavigationButtonClicked();

    float getMiddleViewWidth();

    class Empty implements ISearchActionbarCallback {
        public static final Empty INSTANCE = new Empty();

        @Override
        public void processSearchKeywordChanged(String text) {
            // Do nothing
        }

        @Override
        public void processSearchCategoryChanged(String filter) {
            // Do nothing
        }

        @Override
        public void processSearchHomeNavigationButtonClicked() {
            // Do nothing
        }

        @Override
        public float getMiddleViewWidth() {
            // The int literal widens to -1.0f, so a caller that sizes a view from this value gets
            // a negative width.
            return -1;
        }
    }
}
