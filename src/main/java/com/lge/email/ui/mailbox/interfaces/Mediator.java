/*
 * Central hub that mailbox UI parts use to reach each other. It hands out the action bar
 * controller, fragment presenter, loader presenter, detail-view action bar callback and UI
 * controller. It exposes the current MailboxContext and Activity. It forwards navigation,
 * cursor-loader restarts and data changes, menu updates, checkbox selection and floating-window
 * control. The nested Empty class supplies a do-nothing hub when no real one is available.
 */
package com.lge.email.ui.mailbox.interfaces;

import android.app.Activity;

import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailboxinterface.EmptyIActionBarController;
import com.lge.email.ui.mailboxinterface.EmptyUiController;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.mailboxinterface.IActionbarDetailView;
import com.lge.email.ui.mailboxinterface.ILoaderPresenter;
import com.lge.email.ui.mailboxinterface.IUicontroller;

public interface Mediator {
    IActionBarController getActionbarController();

    IFragmentPresenter getFragmentPresenter();

    MailboxContext getMailboxContext();

    Activity getActivity();

    void onRestartCursorLoader();

    void onDataChangedCursorLoader();

    void updateMenu(boolean immediate);

    ILoaderPresenter getLoaderPresenter();

    void goToDetailView(int pos, MailboxContext mailboxContext);

    void goToNewMailList(MailboxContext mailboxContext);

    IActionbarDetailView getActionbarDetailViewCallback();

    IUicontroller getUIController();

    void setCheckboxSelectionMode(boolean on);

    boolean isFloatingMode();

    void closeFloatingWindow();

    /**
     * Each collaborator getter returns that collaborator's own Empty singleton rather than null.
     * Chained calls such as getFragmentPresenter().isMailListInstalled() therefore run without
     * null checks and answer false, while navigation and loader commands are ignored.
     */
    class Empty implements Mediator {
        public static final Empty INSTANCE = new Empty();

        @Override
        public IActionBarController getActionbarController() {
            return EmptyIActionBarController.INSTANCE;
        }

        @Override
        public IFragmentPresenter getFragmentPresenter() {
            return IFragmentPresenter.Empty.INSTANCE;
        }

        /**
         * Unlike the collaborator getters, the context and activity getters return null, so these
         * two results need a null check even on this object.
         */
        @Override
        public MailboxContext getMailboxContext() {
            return null;
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void onRestartCursorLoader() {
            // Do nothing
        }

        @Override
        public void onDataChangedCursorLoader() {
            // Do nothing
        }

        @Override
        public void updateMenu(boolean immediate) {
            // Do nothing
        }

        @Override
        public ILoaderPresenter getLoaderPresenter() {
            return ILoaderPresenter.Empty.INSTANCE;
        }

        @Override
        public void goToDetailView(int pos, MailboxContext mailboxContext) {
            // Do nothing
        }

        @Override
        public void goToNewMailList(MailboxContext mailboxContext) {
            // Do nothing
        }

        @Override
        public IActionbarDetailView getActionbarDetailViewCallback() {
            return IActionbarDetailView.Empty.INSTANCE;
        }

        @Override
        public IUicontroller getUIController() {
            return EmptyUiController.INSTANCE;
        }

        @Override
        public void setCheckboxSelectionMode(boolean on) {
            // Do nothing
        }

        @Override
        public boolean isFloatingMode() {
            // Reports not floating, in line with closeFloatingWindow below doing nothing.
            return false;
        }

        @Override
        public void closeFloatingWindow() {
            // Do nothing
        }
    }

}
