/*
 * Runs a floating navigation button that is shown only while the callback reports immersive mode
 * and prism mode is off. Taps on the button go to the callback, and releasing it at the top opens
 * a home screen. The button's horizontal position is kept in preferences under one key per
 * orientation. On construction and on configuration changes it may show a one-time guide dialog.
 * That happens only in landscape, in immersive mode and outside multi-window. It also needs the
 * "fab_guide" preference unset and the static Conditions.sNaviFabGuideShowed flag clear; entering
 * multi-window dismisses the dialog.
 */
package com.lge.email.ui.mailbox.view.fab;

import android.app.Activity;
import android.app.ActivityManagerEx;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.Conditions;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailbox.interfaces.IFabCallback;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.Util;

public class ExtendedFabController implements
        View.OnClickListener,
        FloatingActionButton.OnReleaseListener,
        IFabController {

    private static final String TAG = ExtendedFabController.class.getSimpleName();
    private Activity mActivity;
    private FloatingActionButton mFab;
    private IFabCallback mCallback;
    /**
     * Starts true, so the "do not show" box is first displayed checked; the change listener keeps
     * it in step, so content rebuilt after a rotation restores the user's current choice.
     */
    private boolean mIsDontShowCheckboxChecked = true;
    private Dialog mInitGuideDialog;

    public ExtendedFabController(Activity activity, IFabCallback callback) {
        mActivity = activity;
        if (callback != null) {
            // A null callback is skipped here, but the guide check called next reads mCallback, so
            // a non-null callback is needed in practice.
            mCallback = callback;
        }
        checkConditionAndShowFabGuideDialog();
    }

    @Override
    public void initFab(FloatingActionButton fab) {
        mFab = fab;
        if (mFab != null) {
            mFab.setLongClickable(true);
            mFab.setOnClickListener(this);
            mFab.setCallback(this);
            // Links the button to the view the callback supplies for this button's id.
            mFab.bindBelowView(mCallback.getBelowView(mFab.getId()));
            mFab.setOnReleaseListener(this);
            updateFabVisibility();
        }
    }

    @Override
    public void updateFabVisibility() {
        LGEmailLog.d(TAG + " try to update extended fab visibility");
        if (mFab != null && mActivity != null) {
            mFab.updateVisibility();
        }
    }

    @Override
    public boolean isFabVisible() {
        // Both conditions must hold, e.g. immersive true and prism false gives true; prism true
        // hides the button even when immersive.
        boolean isFloating = mCallback.isImmersiveOn();
        boolean isPrismMode = Util.isPrismMode();

        LGEmailLog.i(TAG + "[Visibility][checkFabVisible]  isFabVisible? " + isFloating +
                ", isPrismMode : " + isPrismMode);
        return isFloating && !isPrismMode;
    }

    @Override
    public int getSavedPosX() {
        // -1 means no saved position: it is returned when there is no activity or preference
        // store, and it is the default when nothing was saved.
        if (mActivity == null || EmailCommonPreferences.getPreferences() == null) {
            return -1;
        }

        if (ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext())) {
            // These "ext_fab_" keys are separate from the regular button's "fab_" keys, so the two
            // buttons keep independent positions.
            return EmailCommonPreferences.getPreferences().getIntValue(
                    "ext_fab_landscape_pos_x", -1);
        } else {
            return EmailCommonPreferences.getPreferences().getIntValue(
                    "ext_fab_portrait_pos_x", -1);
        }
    }

    @Override
    public void savePosX(int posX) {
        if (mActivity != null) {
            // The key follows the orientation at save time, so a value saved in landscape is read
            // back only in landscape.
            if (ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext())) {
                EmailCommonPreferences.getPreferences().setIntValue(
                        "ext_fab_landscape_pos_x", posX);
            } else {
                EmailCommonPreferences.getPreferences().setIntValue(
                        "ext_fab_portrait_pos_x", posX);
            }
        }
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
    public void onReleaseOnTheTop() {
        // On the default display a HOME intent starts as a new task; on any other display
        // ActivityManagerEx starts the second home activity instead.
        if (ScreenUtil.isDefaultDisplay(mActivity)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } else {
            ActivityManagerEx activityManagerEx = new ActivityManagerEx(mActivity);
            activityManagerEx.startSecondHomeActivity();
        }
    }

    @Override
    public void checkConditionAndShowFabGuideDialog() {
        // The guide is never offered in multi-window mode.
        if (!mActivity.isInMultiWindowMode()) {
            boolean dontShowDialog = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "fab_guide", false);

            boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean isImmersiveOn = mCallback.isImmersiveOn();
            boolean isPrismMode = Util.isPrismMode();
            LGEmailLog.i(TAG + "[checkConditionAndShowFabGuideDialog] isLandscape : " + isLandscape +
                    ", dontShowDialog : " + dontShowDialog + ", isImmersiveOn : " + isImmersiveOn);
            // Conditions.sNaviFabGuideShowed is static, so after one showing no controller shows
            // the guide again until checkFabGuideToReset clears the flag.
            if (isImmersiveOn && isLandscape &&
                    !dontShowDialog && !Conditions.sNaviFabGuideShowed && !isPrismMode) {
                showInitialGuidePopup();
            }
        }
    }

    /**
     * Called on every showing and after configuration changes while showing, so the layout is
     * reinflated for the current configuration and the checkbox is restored from
     * mIsDontShowCheckboxChecked.
     */
    private void setUpGuideDialogContent() {
        final int layoutRes = mActivity.getResources()
                .getIdentifier("dialog_init_guide", "layout", "com.lge");
        mInitGuideDialog.setContentView(layoutRes);
        TextView title = (TextView) mInitGuideDialog.findViewById(android.R.id.title);
        ImageView logo = (ImageView) mInitGuideDialog.findViewById(android.R.id.icon);
        TextView description = (TextView) mInitGuideDialog.findViewById(android.R.id.message);
        CheckBox checkbox = (CheckBox) mInitGuideDialog.findViewById(android.R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsDontShowCheckboxChecked = isChecked;
            }
        });
        final CheckBox fCheckbox = checkbox;
        Button okay = (Button) mInitGuideDialog.findViewById(android.R.id.button1);
        // Only this button writes "fab_guide"; true makes the check at the guide test skip the
        // dialog from then on, while dismissing the dialog any other way leaves the preference
        // unchanged.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isDontShowChecked = fCheckbox.isChecked();
                LGEmailLog.d(TAG + " fab guide, dont show checked : " + isDontShowChecked);
                EmailCommonPreferences.getPreferences().setBooleanValue(
                        "fab_guide", isDontShowChecked);
                mInitGuideDialog.dismiss();
            }
        });

        title.setText(R.string.navi_fab_initial_guide_title);
        logo.setImageResource(R.drawable.help_dialog_floating_navi);
        description.setText(R.string.navi_fab_initial_guide_description);
        checkbox.setChecked(mIsDontShowCheckboxChecked);
        checkbox.setText(R.string.sp_do_not_show_NORMAL);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing
            }
        });
        okay.setText(R.string.okay_action);
    }

    private void showInitialGuidePopup() {
        // Set before showing, so another check in this process does not open a second guide.
        Conditions.sNaviFabGuideShowed = true;
        // The dialog is built once and reused; only its content is reset on each showing.
        if (mInitGuideDialog == null) {
            createInitialGuidePopup();
        }
        setUpGuideDialogContent();
        mInitGuideDialog.show();
    }

    private void createInitialGuidePopup() {
        final int themeRes = mActivity.getResources()
                .getIdentifier("Theme.LGE.White.Dialog.MinWidth.Initial", "style", "com.lge");
        mInitGuideDialog = new Dialog(mActivity, themeRes);
        mInitGuideDialog.setCanceledOnTouchOutside(false);
        Window window = mInitGuideDialog.getWindow();
        // Window features must be requested before content is set, which holds because
        // setContentView runs later in setUpGuideDialogContent.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LGEmailLog.d(TAG + " [onConfigurationChanged]");
        // If the dialog was just dismissed for multi-window, nothing more runs. Otherwise a
        // rotation into landscape may show the guide, and a guide already showing gets its content
        // rebuilt for the new layout.
        if (!checkIfNeedToDismissGuideDialog()) {
            checkConditionAndShowFabGuideDialog();
            if (isInitGuideShowing()) {
                setUpGuideDialogContent();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged() {
        LGEmailLog.d(TAG + " [onMultiWindowModeChanged]");
        checkIfNeedToDismissGuideDialog();
    }

    /**
     * Returns true only when multi-window mode is on and a showing guide was dismissed.
     */
    private boolean checkIfNeedToDismissGuideDialog() {
        boolean isInMultiWindowMode = mActivity.isInMultiWindowMode();
        LGEmailLog.d(TAG + " [checkIfNeedToDismissGuideDialog] isInMultiWindowMode ? " +
                isInMultiWindowMode);

        if (isInMultiWindowMode && isInitGuideShowing()) {
            mInitGuideDialog.dismiss();
            LGEmailLog.d(TAG + " [checkIfNeedToDismissGuideDialog] dismiss init dialog");
            return true;
        }
        return false;
    }

    private boolean isInitGuideShowing() {
        return mInitGuideDialog != null && mInitGuideDialog.isShowing();
    }

    @Override
    public void checkFabGuideToReset() {
        // The flag is cleared only if the guide was on screen, so an interrupted guide can appear
        // again later; when it is not showing nothing changes.
        if (isInitGuideShowing()) {
            mInitGuideDialog.dismiss();
            Conditions.sNaviFabGuideShowed = false;
        }
    }
}
