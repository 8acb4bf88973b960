/*
 * Arranges three side-by-side panes with two draggable splitters between them inside a
 * FrameLayout, mirrored when the locale is right-to-left. A view mode change from ViewModeTablet
 * sets which panes and splitters are visible and what weight each pane has, then requests layout.
 * onMeasure turns those weights into pixel widths through setupPaneWidths, and onLayout turns the
 * widths into start x positions and moves each pane and splitter, optionally animated. The
 * mNeedBackup flags and the saved rates carry a pane's previous width through a transition, and
 * one of three animator listeners commits the final state when the move ends. Splitter ratios for
 * the two-pane modes are read from, and reset in, EmailCommonPreferences, and progress is reported
 * through the Callback.
 */
package com.lge.email.ui.mailbox.tablet;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailbox.tablet.touch.SplitterTouchListener;
import com.lge.email.ui.mailbox.tablet.touch.SplitterTouchListenerImpl;
import com.lge.email.ui.mailbox.tablet.touch.SplitterTouchListenerRTLImpl;
import com.lge.email.ui.mailbox.tablet.util.Util;
import com.lge.email.ui.mailbox.tablet.view.Mediator;
import com.lge.email.ui.mailbox.tablet.view.MyAnimatorListenerAdapter;
import com.lge.email.ui.mailbox.tablet.view.Pane;
import com.lge.email.ui.mailbox.tablet.view.Splitter;
import com.lge.email.util.SystemUtil;

/**
 * Implements Mediator so that the splitter touch listener, which is built with this instance, can
 * reach the panes and splitters. Implements ModeChangeListener so that ViewModeTablet can drive
 * mode switches.
 */
public class TabletLayout2 extends FrameLayout implements
		ViewModeTablet.ModeChangeListener, Mediator {

    static final String TAG = "[TabletLayout]";
    
    /**
     * Read once per instance at construction. It picks both the touch listener and the
     * right-to-left branch of onLayout; onConfigurationChanged only requests layout and does not
     * read it again.
     */
    boolean isRtl = SystemUtil.isRTLLocale();

    /**
     * Panes and splitters are created in onFinishInflate, so every method that touches them
     * depends on inflation having finished first.
     */
    private Pane mFirstPane;
    private Pane mSecondPane;
    private Pane mThirdPane;
    private Splitter mFSSplitter;
    private Splitter mSTSplitter;
    private SplitterTouchListener mTouchListener;

    /**
     * Views and strings for the placeholder over the third pane. The strings are resolved once in
     * onFinishInflate and swapped by showEmptyEmailOnThirdPane and showSelectAnEmailOnThirdPane.
     */
    private View mThirdPaneEmptyView;
    private TextView mNoSelectedMail;
    private TextView mNoSelectedMailSecondLine;
    private String mNoEmailText;
    private String mNoEmailSelectedText;

    public TabletLayout2(Context context) {
        this(context, null);
    }

    public TabletLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getInterpolator hands out this decelerate curve only for animated layout passes;
        // non-animated passes get null.
        mSlideInterpolator = AnimationUtils.loadInterpolator(context,
                android.R.interpolator.decelerate_cubic);
    }

    /**
     * Both splitters are toggled together. onViewModeChanged turns touch off before changing mode.
     * Touch is turned back on at the end of a non-animated onLayout, or when an animation listener
     * commits its end state, so a drag cannot start during a transition.
     */
    private void setSplitbarTouchEnable(boolean isEnable) {
        mFSSplitter.setTouchEnable(isEnable);
        mSTSplitter.setTouchEnable(isEnable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The touch listener must exist before the splitters are set up below, because both
        // splitters are given this same instance.
        if (isRtl) {
            mTouchListener = new SplitterTouchListenerRTLImpl(this);
        } else {
            mTouchListener = new SplitterTouchListenerImpl(this);
        }

        // Each Pane is bound to a content id and a matching _bk id from the inflated XML, which is
        // why this runs here and not in the constructor.
        mFirstPane = new Pane();
        mFirstPane.init(this, R.id.first_pane, R.id.first_pane_bk);
        mSecondPane = new Pane();
        mSecondPane.init(this, R.id.second_pane, R.id.second_pane_bk);
        mThirdPane = new Pane();
        mThirdPane.init(this, R.id.third_pane, R.id.third_pane_bk);

        mThirdPaneEmptyView = this.findViewById(R.id.llnoSelectedMail);
        mNoSelectedMail = (TextView) mThirdPaneEmptyView
                .findViewById(R.id.no_selected_mail);
        // The first placeholder line is always visible; only the second line is shown or hidden by
        // the two show methods.
        mNoSelectedMail.setVisibility(View.VISIBLE);
        mNoSelectedMailSecondLine = (TextView) mThirdPaneEmptyView
                .findViewById(R.id.tv_select_an_email);
        mNoEmailText = this.getResources().getString(R.string.sp_no_emails_NORMAL);
        mNoEmailSelectedText = this.getResources().getString(R.string.no_email_selected);

        // Both splitters use the same width and touch-area dimensions. The width that layout
        // actually uses is taken later from the shadow view through getShadowWidth.
        mFSSplitter = new Splitter();
        mFSSplitter.init(this, R.id.fs_splitter, R.id.fs_splitter_shadow, R.id.fs_splitter_shadow_toucharea,
                R.dimen.splitbar_width, R.dimen.splitbar_touchAreaWidth);
        mFSSplitter.setOnTouchListener(mTouchListener);
        mSTSplitter = new Splitter();
        mSTSplitter.init(this, R.id.sf_splitter, R.id.st_splitter_shadow, R.id.st_splitter_shadow_toucharea,
                R.dimen.splitbar_width, R.dimen.splitbar_touchAreaWidth);
        mSTSplitter.setOnTouchListener(mTouchListener);

    }

    // where: 0 = first pane, 1 = second pane, 2 = third pane
    private float setInitialWeight(int where) {
        // Returns the fraction of the available width for the pane numbered by where. While that
        // pane's backup flag is set, the rate saved before the mode switch is returned, so the
        // pane keeps its old width. Otherwise Util.getPaneWeight derives the fraction from the
        // three current weights. An unknown where returns 0, which gives a zero width.
        float temp = 0;

        switch (where) {
        case 0:
            if (mNeedBackupFirstPaneWidth) {
                temp = mFirstWidthRateBak;
                LGEmailLog.d("[TabletLayout][setInitialWeight] return first old width");
            } else {
                temp = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), where);
            }
            break;
        case 1:
            if (mNeedBackupSecondPaneWidth) {
                temp = mSecondWidthRateBak;
                LGEmailLog.d("[TabletLayout][setInitialWeight] return second old width");
            } else {
                temp = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), where);
            }
            break;
        case 2:
            if (mNeedBackupThirdPaneWidth) {
                // The third pane's saved rate is mPreviousThridPaneWithRate, captured on entering
                // mode 4, not one of the Bak fields.
                temp = mPreviousThridPaneWithRate;
                LGEmailLog.d("[TabletLayout][setInitialWeight] return third old width");
            } else {
                temp = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), where);
            }
            break;
        default:
            break;
        }
        LGEmailLog.d("[TabletLayout][setInitialWeight] return : " + temp);
        return temp;

    }

    /**
     * True only when none of the three listeners reports running. onMeasure and onLayout skip
     * recomputation while any of them is running.
     */
    private boolean isAnimationFinished() {
        return !mThirdAnimationListener.isRunning() && !mSecondThirdAnimationListener.isRunning()
                && !mFirstSecondAnimationListener.isRunning();
    }
    
    /**
     * Width from the last full measure. A different width forces recomputation even while an
     * animation is running.
     */
    private int prevWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        LGEmailLog.d(TAG + "==[onMeasure][start]"
                + "== , currentWidth : " + currentWidth
                + ", prevWidth : " + prevWidth);

        // Example: during a transition the spec width stays 1200, equal to prevWidth, so this
        // branch is skipped and the pane widths stay as they were. A rotation to 1920 differs from
        // prevWidth and recomputes at once.
        if (currentWidth != prevWidth || isAnimationFinished()) {

            // The pane and splitter widths are stored before super.onMeasure measures the
            // children, and onLayout reads them back later.
            setupPaneWidths(View.MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, heightMeasureSpec);

            this.prevWidth = currentWidth;

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            LGEmailLog.d(TAG + "==[onMeasure][end]"
                    + "== , currentWidth : " + currentWidth
                    + ", prevWidth : " + prevWidth);

        } else {
            // Children are not re-measured here. The layout reports its padding size resolved
            // against the specs; for an exact spec, resolveSize returns the spec size itself, so
            // the layout keeps its full size while the animation runs on the earlier child
            // measurements.
            int widthSpecSize = 0, heightSpecSize = 0;

            LGEmailLog.d(TAG + "[onMeasure] AnimationListener is running. dont set");

            widthSpecSize = getPaddingRight() + getPaddingLeft();
            heightSpecSize = getPaddingBottom() + getPaddingTop();

            setMeasuredDimension(resolveSize(widthSpecSize, widthMeasureSpec),
                    resolveSize(heightSpecSize, heightMeasureSpec));

        }

    }


    /**
     * Selects animated moves, the listener and the interpolator in onLayout. onViewModeChanged
     * sets it from its animation argument for modes 3, 4 and 5, and to false otherwise, and every
     * listener clears it when its animation ends or is cancelled.
     */
    private boolean mDoAnimation = false;
    /**
     * Second-pane widths captured by setupPaneWidths in the backup cases. onLayout uses them in
     * place of the second pane's own width to place whatever follows it.
     */
    int mCorrectWSecondAfterSecondThirdPane = 0;
    int mWSecondBeforeAnimationDoneByFirstSecondPane = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        LGEmailLog.d(TAG + "====[onLayout][start]" + "====, changed : " + changed);

        // With no size change and an animation running, children are left to FrameLayout's own
        // layout, so movePane and moveSplitter are not called again in the middle of the move.
        if((changed || isAnimationFinished()) == false) {
            LGEmailLog.d(TAG + "[onLayout] AnimationListener is running. dont set");

            super.onLayout(changed, l, t, r, b);
        } else {
            int startFirstPaneX, startFSSplitterX, startSecondPaneX, startSTSplitterX, startThirdPaneX;
            
            // These widths were stored by setupPaneWidths during onMeasure, so this depends on a
            // measure pass having run first.
            int wFirst = mFirstPane.getPaneWidth();
            int wFSSplitter = mFSSplitter.getSplitterWidth();

            int wSecond = mSecondPane.getPaneWidth();
            int wSTSplitter = mSTSplitter.getSplitterWidth();
            int wThird = mThirdPane.getPaneWidth();

            LGEmailLog.d(TAG + "[onLayout]" + " isRtl : " + isRtl + "useFirstPaneBakWidth : " + mNeedBackupFirstPaneWidth
            		+ ", useSecondPaneBakWidth : " + mNeedBackupSecondPaneWidth + ", useThirdPaneBakWidth : "
                    + mNeedBackupThirdPaneWidth);

            LGEmailLog.d(TAG + "[onLayout]" + " *** wFirst : " + wFirst
                    + ", wFSSplitter : " + wFSSplitter + ", wSecond : " + wSecond
                    + ", wSTSplitter : " + wSTSplitter + ", wThird : " + wThird);

            // The callback learns that widths have changed before the panes are moved.
            mCallback.notifyPaneWidthDataChanged();

            // Right-to-left: each start x is a left edge counted back from the parent's right
            // edge. Example with parent 1200, wFirst 300, splitters 10 and wSecond 500: first pane
            // 900, FS splitter 890, second pane 390, ST splitter 380, and the third pane at 380
            // minus wThird.
            int wParenet = getMeasuredWidth();
            if (isRtl) {
                // Backing up the first pane in right-to-left puts it past the right edge at parent
                // plus wFSSplitter and puts the FS splitter at the edge. The second pane then
                // starts mCorrectWSecondAfterSecondThirdPane left of the edge. This branch does
                // not look at the second backup flag.
                if (mNeedBackupFirstPaneWidth) {
                    startFirstPaneX = wParenet + wFSSplitter;
                    startFSSplitterX = startFirstPaneX - wFSSplitter;
                    startSecondPaneX = startFSSplitterX - mCorrectWSecondAfterSecondThirdPane;
                } else if (mNeedBackupThirdPaneWidth) {
                    startFirstPaneX = wParenet - wFirst;
                    startFSSplitterX = startFirstPaneX - wFSSplitter;
                    startSecondPaneX = startFSSplitterX - mWSecondBeforeAnimationDoneByFirstSecondPane;
                } else {
                    startFirstPaneX = wParenet - wFirst;
                    startFSSplitterX = startFirstPaneX - wFSSplitter;
                    startSecondPaneX = startFSSplitterX - wSecond;
                }

                startSTSplitterX = startSecondPaneX - wSTSplitter;
                startThirdPaneX = startSTSplitterX - wThird;
            } else {
                // Left-to-right with the first pane backed up: the first pane is moved fully left
                // of 0, to -wFirst.
                if (mNeedBackupFirstPaneWidth) {
                    startFirstPaneX = -wFirst;
                    startFSSplitterX = -wFSSplitter;
                    // With the second pane also backed up, both panes sit left of 0 and the third
                    // pane starts at 0. Example with wSecond 500 and splitters 10: FS splitter
                    // -510, second pane -500, ST splitter -10, third pane 0.
                    if (mNeedBackupSecondPaneWidth) {
                        startFSSplitterX = -wFSSplitter - wSecond;
                        startSecondPaneX = -wSecond;

                        startSTSplitterX = -wSTSplitter;
                        startThirdPaneX = startSTSplitterX + wSTSplitter;
                    } else {
                        // The second pane starts at -wFSSplitter + wFSSplitter = 0, and the ST
                        // splitter sits after the captured second width.
                        startSecondPaneX = startFSSplitterX + wFSSplitter;
                        startSTSplitterX = startSecondPaneX + mCorrectWSecondAfterSecondThirdPane;
                        startThirdPaneX = startSTSplitterX + wSTSplitter;
                    }
                } else if (mNeedBackupThirdPaneWidth) {
                    startFirstPaneX = 0;
                    startFSSplitterX = startFirstPaneX + wFirst;
                    startSecondPaneX = startFSSplitterX + wFSSplitter;
                    startSTSplitterX = startSecondPaneX + mWSecondBeforeAnimationDoneByFirstSecondPane;
                    startThirdPaneX = startSTSplitterX + wSTSplitter;

                } else {
                    // Example with wFirst 300, splitters 10 and wSecond 500: start x values 0,
                    // 300, 310, 810 and 820.
                    startFirstPaneX = 0;
                    startFSSplitterX = startFirstPaneX + wFirst;
                    startSecondPaneX = startFSSplitterX + wFSSplitter;
                    startSTSplitterX = startSecondPaneX + wSecond;
                    startThirdPaneX = startSTSplitterX + wSTSplitter;
                }
            }

            LGEmailLog.d(TAG + "[onLayout]" + " *** startFirstPaneX : " + startFirstPaneX
                    + ", startFSSplitterX : " + startFSSplitterX + ", startSecondPaneX : "
                    + startSecondPaneX + ", startSTSplitterX : " + startSTSplitterX
                    + ", startThirdPaneX : " + startThirdPaneX + ", mDoAnimation : " + mDoAnimation);

            // Both are null when not animating, so the moves get no listener and no curve.
            TimeInterpolator interpolator = getInterpolator(mDoAnimation);
            MyAnimatorListenerAdapter mAnimationLitener = selectAnimationListener(mDoAnimation,
                    mNeedBackupFirstPaneWidth, mNeedBackupSecondPaneWidth);

            // Only the first pane's move carries the listener, so a single listener commits the
            // end state of a whole transition for all five views.
            mFirstPane.movePane(startFirstPaneX, mDoAnimation, mAnimationLitener, interpolator);
            mFSSplitter.moveSplitter(startFSSplitterX, mDoAnimation, interpolator);
            mSecondPane.movePane(startSecondPaneX, mDoAnimation, null, interpolator);
            mSTSplitter.moveSplitter(startSTSplitterX, mDoAnimation, interpolator);
            mThirdPane.movePane(startThirdPaneX, mDoAnimation, null, interpolator);

            // Without an animation the move is already final here. Capture drawables are hidden,
            // and splitter touch, turned off in onViewModeChanged, is turned back on.
            if(!mDoAnimation) {
                mFirstPane.showPaneDrawable(false);
                mSecondPane.showPaneDrawable(false);
                mThirdPane.showPaneDrawable(false);
                setSplitbarTouchEnable(true);
            }
            super.onLayout(changed, l, t, r, b);
            LGEmailLog.d(TAG +"====[onLayout][end]" + "====");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Posting defers requestLayout until after this method and super's handling of the new
        // configuration have returned.
        post(new Runnable() {
            @Override
            public void run() {
                LGEmailLog.d(TAG +"--[onConfigurationChanged] [requestLayout] by configuration changed" );
                requestLayout();
            }

        });

        LGEmailLog.d(TAG +"--[onConfigurationChanged] configuration changed");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * When a flag is set, the pane's width comes from a saved rate instead of the current weights,
     * and onLayout uses the captured second widths to place the panes. onViewModeChanged sets the
     * flags for an animated switch, and the matching listener clears them when it finishes or
     * cancels.
     */
    private boolean mNeedBackupFirstPaneWidth = false;
    private boolean mNeedBackupThirdPaneWidth = false;
    private boolean mNeedBackupSecondPaneWidth = false;

    private void setupPaneWidths(int parentWidth, int widthMeasureSpec, int heightMeasureSpec) {

        int posibleParentWidth = 0;
        int wFirstPane = 0;
        int wThirdPane = 0;
        int wFSSplitter = 0;
        int wSTSplitter = 0;
        int destWFirstSecondPanes = 0;

        LGEmailLog.d(TAG + "[setupPaneWidths]" + " parentWidth : " + parentWidth
                + "useFirstPaneBakWidth : " + mNeedBackupFirstPaneWidth + ", useSecondPaneBakWidth : "
                + mNeedBackupSecondPaneWidth + ", useThirdPaneBakWidth : " + mNeedBackupThirdPaneWidth);

        // Splitter widths come from the shadow views whatever parentWidth is.
        wFSSplitter = computeFirstSedcondSplitterWidth(parentWidth);
        mFSSplitter.setSplitterWidth(wFSSplitter);

        wSTSplitter = computeSecondThirdSplitterWidth(parentWidth);
        mSTSplitter.setSplitterWidth(wSTSplitter);

        // Example: a parent of 1200 with two 10-pixel splitters leaves 1180 for the panes. A
        // backed-up first or third pane adds its splitter's width back to that space.
        posibleParentWidth = parentWidth - (wFSSplitter + wSTSplitter);
        if(mNeedBackupFirstPaneWidth) {
            posibleParentWidth += wFSSplitter;
        }

        if(mNeedBackupThirdPaneWidth) {
            posibleParentWidth += wSTSplitter;
        }

        LGEmailLog.d(TAG + "[setupPaneWidths]" + " posibleParentWidth : " + posibleParentWidth
                + ", wFSSplitter : " + wFSSplitter + ", wSTSplitter : " + wSTSplitter);

        // The first and third widths come from rates, and the second pane takes what is left, so
        // truncation losses end up in the second pane.
        wFirstPane = computeFirstPaneWidth(posibleParentWidth);
        mFirstPane.setPaneWidth(wFirstPane);

        wThirdPane = computeThirdPaneWidth(posibleParentWidth);
        mThirdPane.setPaneWidth(wThirdPane);

        if (mNeedBackupFirstPaneWidth) {
            // With the first pane backed up, the space beside the third pane is compared with the
            // space beside the first, and the larger becomes the second pane's width. Example with
            // 1180 available, first 295 and third 708: 472 against 885 gives the second pane 885,
            // while mCorrectWSecondAfterSecondThirdPane keeps 472 for onLayout.
            mCorrectWSecondAfterSecondThirdPane = posibleParentWidth - wThirdPane;

            destWFirstSecondPanes = posibleParentWidth - wFirstPane;

            LGEmailLog.d(TAG + "[setupPaneWidths]" + " mNeedBackupFirstPaneWidth, before change : mCorrectTargetWSecondPane : "
                    + mCorrectWSecondAfterSecondThirdPane + ", destWSecondPane : " + destWFirstSecondPanes);

            if (mCorrectWSecondAfterSecondThirdPane > destWFirstSecondPanes) {
                destWFirstSecondPanes = mCorrectWSecondAfterSecondThirdPane;
            }
            LGEmailLog.d(TAG + "[setupPaneWidths]" + " mNeedBackupFirstPaneWidth, after change : mCorrectTargetWSecondPane : "
                    + mCorrectWSecondAfterSecondThirdPane + " ,destWSecondPane : " + destWFirstSecondPanes);
        } else if (mNeedBackupThirdPaneWidth) {
            // Mirror case for a backed-up third pane. Example with 1180 available, first 354 and
            // third 472: 826 against 708 gives 826.
            mWSecondBeforeAnimationDoneByFirstSecondPane = posibleParentWidth - wFirstPane;

            destWFirstSecondPanes = posibleParentWidth - wThirdPane;

            LGEmailLog.d(TAG + "[setupPaneWidths]" + " mNeedBackupThirdPaneWidth, before change : " +
                    "mWSecondBeforeAnimationDoneByFirstSecondPane : "
                    + mWSecondBeforeAnimationDoneByFirstSecondPane + "mWSecondAfterAnimationDoneByFirstSecondPane : "
                    + destWFirstSecondPanes);

            if (mWSecondBeforeAnimationDoneByFirstSecondPane > destWFirstSecondPanes)  {
                destWFirstSecondPanes = mWSecondBeforeAnimationDoneByFirstSecondPane;
            }
            LGEmailLog.d(TAG + "[setupPaneWidths]" + " mNeedBackupThirdPaneWidth, after change : " +
                    "mWSecondBeforeAnimationDoneByFirstSecondPane : "
                    + mWSecondBeforeAnimationDoneByFirstSecondPane + "mWSecondAfterAnimationDoneByFirstSecondPane : "
                    + destWFirstSecondPanes);
        } else if (mNeedBackupSecondPaneWidth) {
            // With only the second pane backed up, it fills the space beside the first pane.
            destWFirstSecondPanes = posibleParentWidth - wFirstPane;
        } else {
            // Normal case. Example with 1180 available, first 354 (rate 0.3) and an invisible
            // third pane at 0: the second pane gets 826.
            destWFirstSecondPanes = posibleParentWidth - wFirstPane - wThirdPane;
        }

        mSecondPane.setPaneWidth(destWFirstSecondPanes);

        LGEmailLog.d(TAG + "[setupPaneWidths]" + " wFirstPane : " + wFirstPane
                + "wFSSplitter :" + wFSSplitter + ", wSecondPane :"
                + destWFirstSecondPanes + ", wSTSplitter : " + wSTSplitter
                + ", wThirdPane :" + wThirdPane);

    }


    private int computeFirstSedcondSplitterWidth(int parentW) {
        // parentW is not read; the width is always the shadow width.
        return mFSSplitter.getShadowWidth();
    }

    private int computeSecondThirdSplitterWidth(int parentW) {
        return mSTSplitter.getShadowWidth();
    }

    private int computeFirstPaneWidth(int currentWidth) {
        int target = 0;
        // An invisible pane gets width 0 whatever its weight.
        if(mFirstPane.isVisible() == false){
            LGEmailLog.d(TAG + "[computeFirstPaneWidth] first pane is invisible");
        } else {
            target = computeWidth(0, currentWidth);
        }

        return target;
    }

    private int computeThirdPaneWidth(int currentWidth){
        int target = 0;
        if(!mThirdPane.isVisible()){
            LGEmailLog.d(TAG + "[computeFirstPaneWidth] thrid pane is invisible");
        } else {
            target = computeWidth(2, currentWidth);
        }
        return target;
    }

    private int computeWidth(int where, int currentWidth) {
        float rate = setInitialWeight(where);
        // The cast truncates toward zero, for example 1181 × 0.5 = 590.5 gives 590.
        int target = (int) (currentWidth * rate);
        LGEmailLog.d(TAG + "[computeWidth]" + " where : " + where + ", weight : "
                + rate + ", targetWidth : " + target);
        return target;
    }

    /**
     * Each turnOn method sets all five views, so no visibility from a previous mode is left
     * behind. A splitter is visible only when both panes beside it are.
     */
    private void turnOnFirstPane() {
        mFirstPane.setPaneVisibility(true);
        mFSSplitter.setVisibility(false);
        mSecondPane.setPaneVisibility(false);
        mSTSplitter.setVisibility(false);
        mThirdPane.setPaneVisibility(false);
    }

    private void turnOnSecondPane() {
        mFirstPane.setPaneVisibility(false);
        mFSSplitter.setVisibility(false);
        mSecondPane.setPaneVisibility(true);
        mSTSplitter.setVisibility(false);
        mThirdPane.setPaneVisibility(false);
    }

    private void turnOnThirdPane() {
        mFirstPane.setPaneVisibility(false);
        mFSSplitter.setVisibility(false);
        mSecondPane.setPaneVisibility(false);
        mSTSplitter.setVisibility(false);
        mThirdPane.setPaneVisibility(true);
    }

    private void turnOnFirSecPane() {
        mFirstPane.setPaneVisibility(true);
        mFSSplitter.setVisibility(true);
        mSecondPane.setPaneVisibility(true);
        mSTSplitter.setVisibility(false);
        mThirdPane.setPaneVisibility(false);
    }

    private void turnOnAllPane() {
        mFirstPane.setPaneVisibility(true);
        mFSSplitter.setVisibility(true);
        mSecondPane.setPaneVisibility(true);
        mSTSplitter.setVisibility(true);
        mThirdPane.setPaneVisibility(true);
    }

    private void turnOnSecThiPane() {
        mFirstPane.setPaneVisibility(false);
        mFSSplitter.setVisibility(false);
        mSecondPane.setPaneVisibility(true);
        mSTSplitter.setVisibility(true);
        mThirdPane.setPaneVisibility(true);

    }


    @Override
    public void onViewModeChanged(int newMode, boolean animationEnabled) {
        LGEmailLog.d(TAG + "[onViewModeChanged]" + " @@Command mode changed to "
                + ViewModeTablet.getModeString(newMode)
                + "animationEnabled : " + animationEnabled);

        // Any running transition is dropped first: animation is turned off, splitter touch is
        // turned off and all three listeners are cleared, before the new mode's state is set.
        mDoAnimation = false;
        setSplitbarTouchEnable(false);
        mFirstSecondAnimationListener.clearAnimation();
        mSecondThirdAnimationListener.clearAnimation();
        mThirdAnimationListener.clearAnimation();
        // Only modes 3, 4 and 5 have an animated path with a matching listener.
        mDoAnimation = animationEnabled && (newMode == 3 || newMode == 4 || newMode == 5);

        // Weights are relative: a single visible pane gets 10f and the hidden ones get 0f.
        switch (newMode) {
        case 1:
            turnOnFirstPane();
            mFirstPane.setPaneWeight(10f);
            mSecondPane.setPaneWeight(0f);
            mThirdPane.setPaneWeight(0f);
            break;
        case 0:
        case 2:
            turnOnSecondPane();
            mFirstPane.setPaneWeight(0f);
            mSecondPane.setPaneWeight(10f);
            mThirdPane.setPaneWeight(0f);
            break;
        case 3: {
            // Mode 3 shows only the third pane. The first and second rates are saved from the
            // current weights before those weights are zeroed below; setInitialWeight returns them
            // while the backup flags are set.
            showThridPaneEmpty(false);
            mNeedBackupFirstPaneWidth = false;
            mNeedBackupSecondPaneWidth = false;
            mNeedBackupThirdPaneWidth = false;
            mFirstWidthRateBak = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), 0);
            mSecondWidthRateBak = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), 1);
            turnOnThirdPane();
            // On the animated path, the first and second widths are backed up, all panes are shown
            // for a frame and the first and second panes are captured. selectAnimationListener
            // then picks the third-pane listener.
            if(mDoAnimation) {
                mNeedBackupFirstPaneWidth = true;
                mNeedBackupSecondPaneWidth = true;
                mNeedBackupThirdPaneWidth = false;
                captureAndShowPane(true, true, false);
            }
            mFirstPane.setPaneWeight(0f);
            mSecondPane.setPaneWeight(0f);
            mThirdPane.setPaneWeight(10f);
        }
            break;
        case 4: {
            mNeedBackupFirstPaneWidth = false;
            mNeedBackupSecondPaneWidth = false;
            mNeedBackupThirdPaneWidth = false;
            turnOnFirSecPane();
            // On the animated path, the third width is backed up and all three panes are captured.
            // With the first flag clear, selectAnimationListener picks the first/second listener.
            if(mDoAnimation) {
                mNeedBackupFirstPaneWidth = false;
                mNeedBackupSecondPaneWidth = false;
                mNeedBackupThirdPaneWidth = true;
                captureAndShowPane(true, true, true);
            }
            // Saved splitter ratio for the first/second mode, where -1 marks a missing value.
            float rate1 = EmailCommonPreferences.getPreferences().getFloatValue("fs_splitter_first", -1f);
            float rate2 = EmailCommonPreferences.getPreferences().getFloatValue("fs_splitter_second", -1f);
            // A reset happens only when either value is exactly -1 or the sum is exactly zero. The
            // defaults 4 and 6 are also written back, so the next read finds them. Example: with
            // nothing saved, the weights become 4:6.
            if(isSame(rate1, -1f) == true
                    || isSame(rate2, -1f) == true
                    || isSame((rate1 + rate2) , 0f))  {
                rate1 = 4f;
                rate2 = 6f;
                EmailCommonPreferences.getPreferences().setFloatValue("fs_splitter_first", 4f);
                EmailCommonPreferences.getPreferences().setFloatValue("fs_splitter_second", 6f);
                LGEmailLog.w("[tabletLayout] == reset to default rate ==");
            }
            // Captured before the third weight is zeroed below. setInitialWeight returns it while
            // mNeedBackupThirdPaneWidth is set.
            mPreviousThridPaneWithRate = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), 2);
            LGEmailLog.d("[tabletLayout] mPreviousThridPaneWithRate :" + mPreviousThridPaneWithRate);
            mFirstPane.setPaneWeight(rate1);
            mSecondPane.setPaneWeight(rate2);
            mThirdPane.setPaneWeight(0f);
        }
            break;
        case 5: {
            showThridPaneEmpty(false);
            mNeedBackupFirstPaneWidth = false;
            mNeedBackupSecondPaneWidth = false;
            mNeedBackupThirdPaneWidth = false;
            turnOnSecThiPane();
             // On the animated path, only the first width is backed up and the first and second
             // panes are captured, which leads to the second/third listener.
             if(mDoAnimation) {
                 mNeedBackupFirstPaneWidth = true;
                 mNeedBackupSecondPaneWidth = false;
                 mNeedBackupThirdPaneWidth = false;
                 captureAndShowPane(true, true, false);
            }
            // Same handling as mode 4, using the second/third ratio keys.
            float rate1 = EmailCommonPreferences.getPreferences().getFloatValue("st_splitter_second", -1f);
            float rate2 = EmailCommonPreferences.getPreferences().getFloatValue("st_splitter_third", -1f);
            if(isSame(rate1, -1f) == true
                    || isSame(rate2, -1f) == true
                    || isSame((rate1 + rate2) , 0f))  {
                rate1 = 4f;
                rate2 = 6f;
                EmailCommonPreferences.getPreferences().setFloatValue("st_splitter_second", 4f);
                EmailCommonPreferences.getPreferences().setFloatValue("st_splitter_third", 6f);
                LGEmailLog.w("[tabletLayout] == reset to default rate ==");
            }
            // Saved before the first weight is zeroed, for setInitialWeight while the first backup
            // flag is set.
            mFirstWidthRateBak = Util.getPaneWeight(mFirstPane.getPaneWeight(), mSecondPane.getPaneWeight(), mThirdPane.getPaneWeight(), 0);
            LGEmailLog.d("[tabletLayout] mFirstWidthRateBak :" + mFirstWidthRateBak);
            mFirstPane.setPaneWeight(0f);
            mSecondPane.setPaneWeight(rate1);
            mThirdPane.setPaneWeight(rate2);
            break;
        }
        default:
            break;
        }

        // Every mode, including unknown ones that change nothing, ends with a layout pass that
        // recomputes widths and positions.
        requestLayout();
    }

    private void captureAndShowPane(final boolean needFirstPane, final boolean needSecondPane, final boolean needThirdPane) {

        // All panes are made visible so that each is drawn in the next frame and can be captured.
        turnOnAllPane();
        // Runs once, just before the next draw. It captures the requested panes and turns their
        // drawables on, and turns the drawables of the others off. It then removes itself and
        // returns true, so that frame still draws.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (needFirstPane) {
                    mFirstPane.getCaptureImage();
                    mFirstPane.showPaneDrawable(true);
                } else {
                    mFirstPane.showPaneDrawable(false);
                }

                if (needSecondPane) {
                    mSecondPane.getCaptureImage();
                    mSecondPane.showPaneDrawable(true);
                } else {
                    mSecondPane.showPaneDrawable(false);
                }

                if (needThirdPane) {
                    mThirdPane.getCaptureImage();
                    mThirdPane.showPaneDrawable(true);
                } else {
                    mThirdPane.showPaneDrawable(false);
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }

        });
    }

    /**
     * No-op Callback used until setCallback supplies one, so calls on mCallback never need a null
     * check.
     */
    private static final class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onSplitbarMoved() {
        }

        @Override
        public void onThirdAnimationFinished() {
        }

        @Override
        public void onSecondThirdAnimationFinished() {
        }

        @Override
        public void onFirstSecondAnimationFinished() {
        }

        @Override
        public void notifyPaneWidthDataChanged() {
        }
    }

    /**
     * Commits the third-pane-only state of mode 3 when its move ends.
     */
    private final MyAnimatorListenerAdapter mThirdAnimationListener = new MyAnimatorListenerAdapter() {
        private static final String T = "[THIRD] ==";

        @Override
        public void onAnimationStart(Animator animation) {
            resetAnimation();
            LGEmailLog.d(TAG + T + "[animation][start] - mThirdAnimationListener");
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            resetAnimation();
            LGEmailLog.d(TAG + T + "[animation][resume] - mThirdAnimationListener");
            super.onAnimationResume(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LGEmailLog.d(TAG + T + "[animation][end] - mThirdAnimationListener");
            // Android ends a cancelled animator through onAnimationEnd as well. When isCancled
            // reports true, control goes to the cancel handler instead of committing the mode.
            if (isCancled()) {
                onAnimationCancel(animation);
                LGEmailLog.d(TAG + T + "[animation][end][canceled] - mThirdAnimationListener");
            } else {
                // The final state matches what mode 3 sets without animation: only the third pane
                // is visible, with weights 0, 0 and 10, the flags are cleared and touch is back
                // on. Only then is the callback told.
                mNeedBackupFirstPaneWidth = false;
                mNeedBackupSecondPaneWidth = false;
                mNeedBackupThirdPaneWidth = false;
                turnOnThirdPane();
                mFirstPane.setPaneWeight(0f);
                mSecondPane.setPaneWeight(0f);
                mThirdPane.setPaneWeight(10f);
                mDoAnimation = false;

                finishAnimation();
                setSplitbarTouchEnable(true);
                mCallback.onThirdAnimationFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Clears the first and second backup flags and the animation flag. Weights and
            // visibility stay as onViewModeChanged set them.
            clearAnimation();
            mNeedBackupFirstPaneWidth = false;
            mNeedBackupSecondPaneWidth = false;
            mDoAnimation = false;
            LGEmailLog.d(TAG + T + "[animation][cancel] - mThirdAnimationListener");
        }

    };

    /**
     * Commits the second/third mode when its move ends.
     */
    private final MyAnimatorListenerAdapter mSecondThirdAnimationListener = new MyAnimatorListenerAdapter() {
        private static final String T = "[SECOND-THIRD] ==";

        @Override
        public void onAnimationStart(Animator animation) {
            resetAnimation();
            LGEmailLog.d(TAG + T + "[animation][start] - mSecondThirdAnimationListener");
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            resetAnimation();
            LGEmailLog.d(TAG + T + "[animation][resume] - mSecondThirdAnimationListener");
            super.onAnimationResume(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            if (isCancled()) {
                onAnimationCancel(animation);
                LGEmailLog.d(TAG + T + "[animation][end][cancel] - mSecondThirdAnimationListener - my");
            } else {
                mNeedBackupThirdPaneWidth = false;
                mNeedBackupFirstPaneWidth = false;

                // The first pane is hidden with weight 0, while the second and third keep the
                // weights mode 5 loaded from preferences.
                turnOnSecThiPane();
                mFirstPane.setPaneWeight(0f);
                LGEmailLog.d(TAG + T + "==[animation][end] - mSecondThirdAnimationListener");
                mDoAnimation = false;
                setSplitbarTouchEnable(true);

                finishAnimation();

                mCallback.onSecondThirdAnimationFinished();
                mSecondPane.showPaneDrawable(false);

            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            clearAnimation();

            mNeedBackupFirstPaneWidth = false;
            mDoAnimation = false;
            LGEmailLog.d(TAG + T + "[animation][cancel] - mSecondThirdAnimationListener");
        }

    };


    /**
     * Commits the first/second mode when its move ends.
     */
    private final MyAnimatorListenerAdapter mFirstSecondAnimationListener = new MyAnimatorListenerAdapter() {
        private static final String T = "[FIRST-SECOND] ==";

        @Override
        public void onAnimationStart(Animator animation) {
            resetAnimation();
            LGEmailLog.d(TAG + T + "[animation][start] - mFirstSecondAnimationListener");
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            resetAnimation();
            LGEmailLog.d(TAG + T + "[animation][resume] - mFirstSecondAnimationListener");
            super.onAnimationResume(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LGEmailLog.d(TAG + T + "[animation][end-start] - mFirstSecondAnimationListener");

            if (isCancled()) {
                onAnimationCancel(animation);
                LGEmailLog.d(TAG + T + "[animation][end][cancel] - mFirstSecondAnimationListener - my");
            } else {

                mNeedBackupFirstPaneWidth = false;
                mNeedBackupThirdPaneWidth = false;
                mNeedBackupFirstPaneWidth = false;

                // The third pane is hidden with weight 0, and all capture drawables are turned
                // off.
                turnOnFirSecPane();
                mThirdPane.setPaneWeight(0f);
                mDoAnimation = false;
                setSplitbarTouchEnable(true);

                mFirstPane.showPaneDrawable(false);
                mSecondPane.showPaneDrawable(false);
                mThirdPane.showPaneDrawable(false);

                mCallback.onFirstSecondAnimationFinished();
                finishAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            clearAnimation();

            mNeedBackupThirdPaneWidth = false;
            mDoAnimation = false;
            LGEmailLog.d(TAG + T + "[animation][cancel] - mFirstSecondAnimationListener");
        }

    };

    /**
     * Saved rates that setInitialWeight reads while the matching backup flag is set. Each is 1.0
     * until a mode switch stores one.
     */
    private float mFirstWidthRateBak = 1.0f;

    private float mPreviousThridPaneWithRate = 1.0f;

    private float mSecondWidthRateBak = 1.0f;

    /**
     * Never null: it starts as the no-op instance, and setCallback ignores null.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;

    private final TimeInterpolator mSlideInterpolator;

    private MyAnimatorListenerAdapter selectAnimationListener(boolean animation, boolean bakFirst, boolean bakSecond) {
        // Picks the listener to match the flags set by onViewModeChanged: first and second backed
        // up (mode 3) gives the third listener, only the first backed up (mode 5) gives
        // second/third, and anything else (mode 4) gives first/second. Returns null when not
        // animating.
        MyAnimatorListenerAdapter ret = null;
        if(!animation) {
            LGEmailLog.d("[tabletLayout] [selectAnimationListener] without animation");
        } else {
            ret = mFirstSecondAnimationListener;
            if(mNeedBackupFirstPaneWidth) {
                ret = mNeedBackupSecondPaneWidth ? mThirdAnimationListener : mSecondThirdAnimationListener;
            }
        }
        return ret;
    }

    private TimeInterpolator getInterpolator(boolean animation) {
        TimeInterpolator ret = null;
        if(!animation) {
            LGEmailLog.d("[tabletLayout] [getInterpolator] without animation");
        } else {
            ret = mSlideInterpolator;
        }
        return ret;
    }

    /**
     * Does nothing until onFinishInflate has found the views. Shows the no-emails text and hides
     * the second line.
     */
    public void showEmptyEmailOnThirdPane() {
        if(mNoSelectedMail != null) {
            mNoSelectedMail.setText(mNoEmailText);
            mNoSelectedMailSecondLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-selection text together with its second line; like the method above, it does
     * nothing before inflation.
     */
    public void showSelectAnEmailOnThirdPane() {
        if(mNoSelectedMail != null) {
            mNoSelectedMail.setText(mNoEmailSelectedText);
            mNoSelectedMailSecondLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Modes 3 and 5 call this with false when they are entered, hiding the placeholder.
     */
    public void showThridPaneEmpty(boolean isEmpty) {
        if (isEmpty)
            mThirdPaneEmptyView.setVisibility(View.VISIBLE);
        else
            mThirdPaneEmptyView.setVisibility(View.GONE);
    }

    /**
     * A null argument leaves the current callback in place.
     */
    public void setCallback(Callback callback) {
        if (callback != null) {
            mCallback = callback;
        }
    }

    /**
     * Exact comparison with no tolerance. Float.compare also treats NaN as equal to NaN and 0.0f
     * as different from -0.0f.
     */
    private boolean isSame(Float a, Float b) {
        return Float.compare(a, b) == 0;
    }

    /**
     * Mediator accessors through which the splitter touch listener reaches this layout's panes and
     * splitters.
     */
    @Override
    public Pane getFirstPane() {
        return mFirstPane;
    }

    @Override
    public Pane getSecondPane() {
        return mSecondPane;
    }

    @Override
    public Pane getThirdPane() {
        return mThirdPane;
    }

    @Override
    public Splitter getFirstSecondSplitter() {
        return mFSSplitter;
    }

    @Override
    public Splitter getSecondThirdSplitter() {
        return mSTSplitter;
    }

    @Override
    public ViewGroup getTabletLayout() {
        return this;
    }

    /**
     * Forwards splitter moves reported through the Mediator to the Callback.
     */
    @Override
    public void onSplitbarMoved() {
        mCallback.onSplitbarMoved();
    }

    /**
     * Implemented by the owner of this layout to hear about width changes, finished transitions
     * and splitter moves, through the instance passed to setCallback.
     */
    public interface Callback {
        void notifyPaneWidthDataChanged();

        void onSecondThirdAnimationFinished();

        void onFirstSecondAnimationFinished();

        void onThirdAnimationFinished();

        void onSplitbarMoved();
    }
}
