/*
 * Manages the activity's action bar for the trusted-certificate screen. It switches between a
 * normal bar with a title and an up arrow, and a custom selection bar with a select-all checkbox
 * and a selected-count label. Callers drive it with enterSelectionMode and exitSelectionMode. Each
 * real change of mode calls refresh, which redraws the bar from the Callback's item and selection
 * counts and then notifies the Callback. The selection views are found inside the custom view that
 * the constructor installs, the first time the selection bar is drawn.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;
import com.lge.email.util.ScreenUtil;

public class TrustedCertActionBar {

    private Context mContext = null;

    private boolean mSelectionMode = false;

    private int mPosition;

    /**
     * Set only by forceExitSelectionMode and cleared only by resetForceExitSelectionMode, so a
     * plain exitSelectionMode leaves it unchanged and callers can tell a forced exit from a normal
     * one.
     */
    private boolean mForceExitSelectionMode = false;

    private View mSelectionContainer;

    private View mViewContainer;

    private CheckBox mChkboxSelectAll;

    private TextView mSelectCount;

    /**
     * Starts as the empty callback, so count queries made when no valid callback was supplied
     * return zero instead of throwing.
     */
    public Callback mCallback = EmptyCallback.INSTANCE;

    private ActionBar mActionBar;

    public interface Callback {
        void onActionBarSelectionStarted();

        void onActionBarSelectionExit();

        void onActionBarSelectAll(boolean checked);

        int getActionBarCount();

        int getActionBarSelectedCount();
    }

    /**
     * Any null argument is logged and ends construction early, leaving mContext and mActionBar
     * null and mCallback as the empty callback. The custom selection layout is installed here so
     * initSelectionView can later look up the checkbox and count label inside it.
     */
    public TrustedCertActionBar(Context context, Activity activity, Callback callback) {
        if (context == null) {
            LGEmailLog.e("context is null.");
            return;
        }

        if (activity == null) {
            LGEmailLog.e("activity is null.");
            return;
        }

        if (activity.getActionBar() == null) {
            LGEmailLog.e("actionBar is null.");
            return;
        }

        if (callback == null) {
            LGEmailLog.e("callback is null.");
            return;
        }

        this.mContext = context;
        mActionBar = activity.getActionBar();
        mCallback = callback;

        // These options are replaced by initView at the end of the constructor, which shows the
        // normal titled bar first while the custom view stays attached for later.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);

        mActionBar.setCustomView(R.layout.trusted_cert_actionbar_selection);

        initView();
    }

    public void refresh() {
        updateTitle();
    }

    /**
     * The checkbox state follows the counts. With 5 items and 5 selected it is checked, and with 3
     * of 5 selected it is unchecked. With 6 reported selected out of 5, selection mode is forcibly
     * exited.
     */
    private void updateTitle() {
        if (shouldEnterSelectionMode()) {
            if (mViewContainer != null) {
                mViewContainer.setVisibility(View.GONE);
            }

            initSelectionView();
            if (mSelectionContainer != null) {
                mSelectionContainer.setVisibility(View.VISIBLE);
            }

            if (mCallback.getActionBarSelectedCount() == mCallback.getActionBarCount()) {
                mChkboxSelectAll.setChecked(true);
            } else if (mCallback.getActionBarSelectedCount() < mCallback.getActionBarCount()) {
                mChkboxSelectAll.setChecked(false);
            } else {
                // This re-enters refresh through exitSelectionMode and draws the normal bar, yet
                // the count text below is still set afterwards.
                forceExitSelectionMode();
            }

            mSelectCount.setText(mContext.getString(R.string.sp_maillist_selected_NORMAL,
                    mCallback.getActionBarSelectedCount()));
        } else {
            // Reached when selection mode is off, or when it is on but the item count is 0.
            UiUtil.setViewVisibility(mSelectionContainer, View.GONE);
            initView();
        }
    }

    private void initView() {
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle(mContext
                    .getString(R.string.sp_setting_trusted_certificates_NORMAL));
        }

        if (mSelectionContainer != null) {
            mChkboxSelectAll.setChecked(false);
            mSelectionContainer.setVisibility(View.GONE);
        }

        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view lookup runs only once, because mSelectionContainer stays non-null afterwards. Later
     * calls only switch the display options to the custom view.
     */
    private void initSelectionView() {
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }

        if (mSelectionContainer == null && mActionBar != null) {
            mSelectionContainer = mActionBar.getCustomView();
            mChkboxSelectAll = (CheckBox) mSelectionContainer
                    .findViewById(R.id.trusted_cert_select_all);
            mChkboxSelectAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtil.getCustomActionbarTitleTextSize(mContext));
            mSelectCount = (TextView) mSelectionContainer
                    .findViewById(R.id.trusted_cert_selected_count);

            mChkboxSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked already reflects the toggle from this click. The bar only reports
                    // it, and the callback decides what selection changes to make.
                    mCallback.onActionBarSelectAll(mChkboxSelectAll.isChecked());
                }
            });
        }
    }

    private boolean shouldEnterSelectionMode() {
        return mSelectionMode && (mCallback.getActionBarCount() > 0);
    }

    /**
     * Null-object callback that ignores every event and reports zero items, so
     * shouldEnterSelectionMode is false while it is in place.
     */
    private static final class EmptyCallback implements Callback {

        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onActionBarSelectionStarted() {
        }

        @Override
        public void onActionBarSelectionExit() {
        }

        @Override
        public int getActionBarCount() {
            return 0;
        }

        @Override
        public int getActionBarSelectedCount() {
            return 0;
        }

        @Override
        public void onActionBarSelectAll(boolean checked) {
        }

    }

    public boolean isSelectionMode() {
        return mSelectionMode;
    }

    /**
     * initSelectionView runs on every call, but refresh and onActionBarSelectionStarted run only
     * on the switch from off to on, so repeated calls notify once.
     */
    public void enterSelectionMode() {
        mActionBar.setDisplayShowHomeEnabled(false);
        initSelectionView();
        if (!mSelectionMode) {
            mSelectionMode = true;
            refresh();
            mCallback.onActionBarSelectionStarted();
        }
    }

    /**
     * Mirrors enterSelectionMode: the refresh and exit notification happen only when selection
     * mode was actually on.
     */
    public void exitSelectionMode() {
        mActionBar.setDisplayShowHomeEnabled(false);
        if (mSelectionMode) {
            mSelectionMode = false;
            refresh();
            mCallback.onActionBarSelectionExit();
        }
    }

    /**
     * The flag is set after exitSelectionMode returns, so code run by onActionBarSelectionExit
     * still sees its previous value.
     */
    public void forceExitSelectionMode() {
        exitSelectionMode();
        mForceExitSelectionMode = true;
    }

    public void resetForceExitSelectionMode() {
        mForceExitSelectionMode = false;
    }

    public boolean isForceExitSelectionMOde() {
        return mForceExitSelectionMode;
    }

    /**
     * Reads straight from the action bar, so it needs a constructor call that succeeded.
     */
    public int getSelectedNavigationIndex() {
        return mActionBar.getSelectedNavigationIndex();
    }

    public int getNavigationPosition() {
        return mPosition;
    }

}
