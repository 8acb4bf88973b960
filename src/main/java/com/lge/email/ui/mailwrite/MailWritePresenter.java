/*
 * Defines the contract between a composer presenter and its host. A presenter receives a Callback,
 * creates and prepares an options menu, routes selected items, and can refresh the enabled state
 * of one item by id. The Callback provides the state queries and command entry points that the
 * presenter calls.
 */
package com.lge.email.ui.mailwrite;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lge.email.data.EEmailWriteType;

/**
 * Base class of Presenter classes
 */
public interface MailWritePresenter {
    /**
     * The boolean queries decide which menu items are visible or enabled, and the onCmd methods
     * carry out the chosen actions.
     */
    interface Callback {
        boolean isAnyFieldEdited();

        boolean isFocusedInComposer();

        boolean isIrmEnable();

        boolean isIrmVisible();

        boolean isEnableSendButton();

        boolean isSmimeEnable();

        void onCmdTrackingOptions();

        void onCmdSendEmail();

        void onPriorityOptions();

        void onCmdAddCc();

        void onCmdAddBcc();

        void onCmdInvalidateCcBccLayout();

        void onCmdDiscard();

        void onCmdSaveAsDraft();

        void onCmdAttachFile();

        void onCmdInsertFile();

        void onCmdIrmShowTemplateList();

        void onCmdSmimeSecurity();

        EEmailWriteType getEEmailWriteType();
    }

    void setCallback(Callback callback);

    void createOptionsMenu(Menu menu, MenuInflater inflater,
            ViewGroup customActionBarView);

    void prepareOptionsMenu(Menu menu);

    void optionsItemSelected(MenuItem item);

    /**
     * Controlling option menuItem enable state
     *
     * @param resId menuItem resource id
     */
    void updateOptionMenuEnable(int resId);
}
