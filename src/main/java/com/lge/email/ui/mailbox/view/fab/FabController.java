/*
 * Controls the regular mailbox floating action button, forwarding clicks to the callback.
 * Visibility comes from floating mode, EML attach mode, the callback's showFab flag, the action
 * bar mode and tablet selection state. While working out visibility it also routes D-pad focus
 * between the mail list and the button. The horizontal position is stored per orientation under
 * "fab_" keys. The guide dialog, configuration and multi-window hooks do nothing here;
 * multi-window state is instead passed to the button on each visibility update.
 */
package com.lge.email.ui.mailbox.view.fab;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.interfaces.IFabCallback;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.util.ScreenUtil;

public class FabController implements
        View.OnClickListener,
        IFabController {
    Activity mActivity;
    FloatingActionButton mFab;
    IFabCallback mCallback;
    /**
     * The list's next-focus-down id, captured when the button is judged visible and restored when
     * it is hidden; 0 until the first visible result.
     */
    private int originalFocusDown = 0;

    public FabController(Activity activity, IFabCallback callback) {
        mActivity = activity;
        if (callback != null) {
            mCallback = callback;
        }
    }

    @Override
    public void initFab(FloatingActionButton fab) {
        mFab = fab;
        if (mFab != null) {
            mFab.setOnClickListener(this);
            mFab.setCallback(this);
            mFab.bindBelowView(mCallback.getBelowView(mFab.getId()));
            updateFabVisibility();
        }
    }

    @Override
    public void updateFabVisibility() {
        LGEmailLog.d("[fab] try to update fab visibility");
        if (mFab != null && mActivity != null) {
            // Passed before updateVisibility so the button decides with the current multi-window
            // state.
            mFab.setIsMultiWindowMode(mActivity.isInMultiWindowMode());
            mFab.updateVisibility();
        }
    }

    @Override
    public boolean isFabVisible() {
        boolean ret = true;
        // With no activity or no list fragment the button is hidden and focus links are left
        // untouched.
        MailListFragment listFragment = mCallback.getMailListFragment();

        if (mActivity != null && listFragment != null) {
            boolean isFloatingMode = mCallback.isFloatableMailboxActivity();
            boolean showFab = mCallback.showFabOrNot();
            boolean isEmlAttachMode = listFragment.isEmlAttachingMode();
            MailboxConstants.MyActionMode actionbarMode = mCallback.getActionMode();
            boolean inActionbarOk = false;

            // Only selection-off and the string modes allow the button; any other action mode
            // hides it.
            if (actionbarMode == MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF
                    || actionbarMode == MailboxConstants.MyActionMode.ACTION_STRING_MODE
                    || actionbarMode == MailboxConstants.MyActionMode.ACTION_STRING_MODE_NONCHECK
                    || actionbarMode == MailboxConstants.MyActionMode.
                    ACTION_STRING_MODE_NONCHECK_FROM_COMPOSER) {
                inActionbarOk = true;
            }

            boolean isSelectModeInTablet = false;

            // On a tablet whose list is not in tablet select mode this becomes true and
            // mTabletMode stays 1; on a tablet in select mode it stays false and mTabletMode drops
            // to 0, hiding the button. Off tablet mTabletMode is always 1.
            if (mCallback.isTabletMode() && !listFragment.isSelectModeInTablet()) {
                isSelectModeInTablet = true;
            }

            int mTabletMode = 1;
            if (mCallback.isTabletMode() && !isSelectModeInTablet) {
                mTabletMode = 0;
            }

            LGEmailLog.i("[FAB][Visibility][checkFabVisible]  isFloatingMode? " + isFloatingMode +
                    ", showFab : " + showFab + ", isEmlAttachMode : " + isEmlAttachMode +
                    ", actionbarMode : " + actionbarMode + ", inActionbarOk : " + inActionbarOk +
                    ", mTabletMode : " + mCallback.isTabletMode() + ", inActionbarOk : " +
                    inActionbarOk + ", isSelectModeInTablet : " + isSelectModeInTablet);
            if (isFloatingMode || isEmlAttachMode || !showFab ||
                    !inActionbarOk || mTabletMode == 0) {
                ret = false;
            }
            LGEmailLog.i("[FAB][Visibility][UIController] : " + ret);

            // When visible, down from the list moves focus to R.id.outter_fab, and the list's
            // previous target is kept for the hidden case.
            if (ret) {
                int currentFocusDown = listFragment.getViewPresenterInterface().getListView().getNextFocusDownId();
                if (currentFocusDown != R.id.outter_fab) {
                    originalFocusDown = currentFocusDown;
                }
                listFragment.getViewPresenterInterface().getListView().setNextFocusDownId(R.id.outter_fab);
            } else {
                listFragment.getViewPresenterInterface().getListView().setNextFocusDownId(originalFocusDown);
            }

            // Up from the button always returns to the list, whatever the visibility result.
            mFab.setNextFocusUpId(listFragment.getViewPresenterInterface().getListView().getId());
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public int getSavedPosX() {
        if (mActivity == null || EmailCommonPreferences.getPreferences() == null) {
            return -1;
        }

        if (ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext())) {
            return EmailCommonPreferences.getPreferences().getIntValue(
                    "fab_landscape_pos_x", -1);
        } else {
            return EmailCommonPreferences.getPreferences().getIntValue(
                    "fab_portrait_pos_x", -1);
        }
    }

    @Override
    public void savePosX(int posX) {
        if (mActivity != null) {
            if (ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext())) {
                EmailCommonPreferences.getPreferences().setIntValue(
                        "fab_landscape_pos_x", posX);
            } else {
                EmailCommonPreferences.getPreferences().setIntValue(
                        "fab_portrait_pos_x", posX);
            }
        }
    }

    /**
     * The regular button keeps no guide dialog, so configuration and multi-window changes need no
     * handling here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean isLeftOfSplitterForTablet() {
        return false;
    }

    @Override
    public void onClick(View v) {
        mCallback.onClick(v);
    }

    @Override
    public void onMultiWindowModeChanged() {
    }

    @Override
    public void checkConditionAndShowFabGuideDialog() {
    }

    @Override
    public void checkFabGuideToReset() {
    }
}
