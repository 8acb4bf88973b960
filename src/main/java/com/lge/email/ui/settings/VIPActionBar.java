/*
 * Drives the VIP list's action bar, switching between a titled basic view and a custom selection
 * view with a select-all checkbox and a selected-count label. The constructor installs the custom
 * layout, binds its views once, then shows one of the two views. Callers then keep the checkbox
 * and count in step with the list through updateActionBarCnt. A tap on the checkbox, or on its
 * text label, reports the checkbox's new state through Callback. Entering selection mode slides
 * the checkbox in by animating the xFraction property from -1 to 0.
 */
package com.lge.email.ui.settings;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

public class VIPActionBar {

    public interface Callback {
        public void onActionBarSelectAll(boolean checked);
    }

    /**
     * Starts as the no-op EmptyCallback, so it stays inert if the constructor rejects a null
     * activity or callback.
     */
    public Callback mCallback = EmptyCallback.INSTANCE;

    private Context mContext;

    private ActionBar mActionBar;

    private View mSelectionContainer;

    private CheckBox mChkboxSelectAll;
    private TextView mSelectCount;
    private TextView mSelectAll;

    private int mSelectCnt;

    public static final int DURATION_CHECKBOX_ANIM = 350;
    private View mViewContainer;
    private Interpolator mDecelerateInterpolator = new DecelerateInterpolator(2.3f);

    /**
     * Pixel sizes from dimension resources; their sum is the distance the checkbox slides in
     * setXFraction.
     */
    private float mMarginStart;
    private float mCheckboxWidth;

    public VIPActionBar(Activity activity, Callback callback, boolean isSelectionMode) {
        if (activity != null && callback != null) {
            LGEmailLog.i("[VIPActionBar_Test]--constructor!! ");
            mContext = activity.getApplicationContext();
            mActionBar = activity.getActionBar();
            mCallback = callback;

            // The custom view must be set before initCustomSelectionView, which reads it back
            // through getCustomView.
            mActionBar.setCustomView(R.layout.vip_actionbar_selection_layout);
            initCustomSelectionView();

            mSelectCnt = 0;
            mSelectCount.setText(mContext.getString(R.string.sp_maillist_selected_NORMAL,
                    mSelectCnt));

            if (!isSelectionMode) {
                showBasicView();
            } else {
                showSelectionView();
            }

            mMarginStart = mContext.getResources().getDimension(
                    R.dimen.settings_actionbar_checkbox_padding_start);
            mCheckboxWidth = mContext.getResources().getDimension(R.dimen.listitem_size_x_checkbox);
        } else {
            LGEmailLog.e("activity or callback is null.");
        }
    }

    /**
     * The null check on mSelectionContainer makes the binding run once. The label forwards taps to
     * performClick, which toggles the checkbox and then fires its click listener, so the callback
     * receives the state after the toggle.
     */
    private void initCustomSelectionView() {
        if (mSelectionContainer == null && mActionBar != null) {
            mSelectionContainer = mActionBar.getCustomView();

            mChkboxSelectAll = (CheckBox) mSelectionContainer.findViewById(R.id.vip_select_all);
            mSelectCount = (TextView) mSelectionContainer.findViewById(R.id.vip_selected_count);
            mSelectAll = (TextView) mSelectionContainer.findViewById(R.id.tv_selectall);

            mSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChkboxSelectAll.performClick();
                }
            });
            mSelectAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtil.getCustomActionbarTitleTextSize(mContext));

            mChkboxSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onActionBarSelectAll(mChkboxSelectAll.isChecked());
                }
            });
        }
    }

    /**
     * setDisplayOptions replaces every display flag, so DISPLAY_SHOW_CUSTOM is cleared and the
     * custom selection view leaves the bar. The calls that follow then adjust single flags.
     */
    public void showBasicView() {
        LGEmailLog.d("[showBasicView]");
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle(mContext.getString(R.string.sp_vip_list_NORMAL));
        }
        if (mSelectionContainer != null) {
            mSelectionContainer.setVisibility(View.GONE);
        }
        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the custom view, then slides the checkbox in from xFraction -1 (one full slide
     * distance toward the start edge) to 0, its resting place.
     */
    public void showSelectionView() {
        LGEmailLog.d("[showSelectionView]");
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }
        if (mSelectionContainer != null) {
            mSelectionContainer.setVisibility(View.VISIBLE);
            getSelectAllCheckboxAnim(-1, 0, null).start();
        }
        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * setChecked does not fire the checkbox's OnClickListener, so updating the state here never
     * calls onActionBarSelectAll.
     */
    public void updateSelectionCheckBox(boolean check) {
        mChkboxSelectAll.setChecked(check);
    }

    private void enableSelectionCheckBox(boolean enabled) {
        mChkboxSelectAll.setEnabled(enabled);
        mSelectCount.setEnabled(enabled);
        mSelectAll.setEnabled(enabled);
    }

    /**
     * The checkbox is enabled only when there are items, and it is checked only when every item is
     * selected. With 5 total and 5 selected it is enabled and checked. With 5 and 3 it is enabled
     * and unchecked. With 0 total it is disabled and unchecked.
     */
    public void updateActionBarCnt(int totalItemCnt, int selectedItemCnt) {
        updateSelectCount(selectedItemCnt);

        boolean enableCheckbox = totalItemCnt > 0 ? true : false;
        enableSelectionCheckBox(enableCheckbox);

        boolean isChecked = enableCheckbox ? selectedItemCnt == totalItemCnt : false;
        LGEmailLog.d("[VIPActionBar_Test]" + " update VIP actionbar / totalItemCnt = "
                + totalItemCnt + " / selectedItemCnt = " + selectedItemCnt + " / enableCheckbox = "
                + enableCheckbox + " / isChecked = " + isChecked);
        updateSelectionCheckBox(isChecked);
    }

    public void updateSelectCount(int cnt) {
        mSelectCnt = cnt;
        mSelectCount.setText(mContext.getString(R.string.sp_maillist_selected_NORMAL, mSelectCnt));
    }

    /**
     * ObjectAnimator drives the "xFraction" property on this object, so each frame calls
     * setXFraction. It runs for 350 ms and decelerates.
     */
    private ObjectAnimator getSelectAllCheckboxAnim(float start, float end,
            Animator.AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "xFraction", new float[] {
                start, end
        });
        anim.setDuration(DURATION_CHECKBOX_ANIM);
        anim.setInterpolator(mDecelerateInterpolator);
        if (null != listener) {
            anim.addListener(listener);
        }
        return anim;
    }

    /**
     * Called through reflection by the animator, which is why the unused warning is suppressed.
     * The offset is the fraction times (margin + checkbox width). For example, with 16 px + 48 px,
     * a fraction of -1 gives -64 in left-to-right locales and +64 in right-to-left ones, and 0
     * gives 0.
     */
    @SuppressWarnings("unused")
    public void setXFraction(float xFraction) {
        float totalDistance = mMarginStart + mCheckboxWidth;
        if (!SystemUtil.isRTLLocale()) {
            ViewCompat.setTranslationX(mChkboxSelectAll, totalDistance * xFraction);
        } else {
            ViewCompat.setTranslationX(mChkboxSelectAll, totalDistance * -xFraction);
        }
    }

    /**
     * Shared stateless default that ignores select-all events.
     */
    private final static class EmptyCallback implements Callback {
        public final static Callback INSTANCE = new EmptyCallback();

        @Override
        public void onActionBarSelectAll(boolean checked) {
        }

    }

}
