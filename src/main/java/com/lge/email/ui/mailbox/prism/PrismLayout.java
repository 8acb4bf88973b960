/*
 * Lays out four side-by-side children (left, middle, splitter and right pane) inside a FrameLayout
 * according to a numeric view mode, and slides panes in or out when the mode changes.
 * onViewModeChanged stores the new mode, which side animates and a post-action, then requests
 * layout. onMeasure turns the previous and new modes into PaneWidths and writes them into each
 * child's layout params, and onLayout places the children with setX or starts ViewPropertyAnimator
 * slides. Two PrismAnimatorListenerAdapter instances track whether a slide is running. While one
 * is, measuring leaves the widths alone, and layout returns early unless the bounds changed.
 */
package com.lge.email.ui.mailbox.prism;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;

public class PrismLayout extends FrameLayout implements ViewModePrism.ModeChangeListener {

    /**
     * Length of every pane slide in milliseconds; alphaAnimOnRightPane uses 10/6 of it.
     */
    private final int DURATION = 300;
    private final String TAG = "[PrismLayout] ";
    /**
     * Read once from a dimension resource and truncated to int; the splitter gets this width only
     * in mode 3 and zero in every other mode.
     */
    private final int mSplitterWidth;
    /**
     * Locale direction captured at construction; onLayout mirrors pane order and slide directions
     * from this value for the life of the view.
     */
    private final boolean mIsRtl;

    private View mLeftView;
    private View mMiddleView;
    private View mSplitter;
    private View mRightView;
    private View mRightViewBody;
    // view modes: 0 = not set, 1 = left, 2 = middle, 3 = middle and right, 4 = full right
    private int mViewMode;
    /**
     * Mode before the last onViewModeChanged; onMeasure and onLayout compare it with mViewMode to
     * choose which pane slides. It stays 0 until the first measure pass after the initial mode.
     */
    private int mPriviousViewMode;
    /**
     * True from an animated mode change until its slide ends without being cancelled. While true,
     * onMeasure keeps the outgoing widths and onLayout starts slides instead of placing panes
     * directly.
     */
    private boolean mChangingWithAnimation;
    /**
     * When true, mode 3 gives the whole width to the right pane and none to the middle pane.
     */
    private boolean mViewExpanded;

    private View mLlnoSelectedMail;
    private TextView mTvSelectAnEmail;
    private Interpolator mInterpolator;

    /**
     * Set by onViewModeChanged for LEFT changes; the left listener runs it once and then clears it
     * when its slide finishes without being cancelled.
     */
    private Runnable mPostActionAfterLeftPaneAnim;
    private Runnable mPostActionAfterRightPaneAnim;

    private PrismAnimatorListenerAdapter mLeftPaneAnimatorListener = new PrismAnimatorListenerAdapter("[ANIM][LEFTPANE]") {
        @Override
        public void onAnimationEnd(Animator animation) {
            // A slide flagged by clearAnims skips this block, so a superseded slide neither clears
            // mChangingWithAnimation nor runs or clears the post-action.
            if (!isCancel()) {
                mChangingWithAnimation = false;
                // Requested while mRunning is still true; the layout pass runs after this callback
                // returns, once super below has cleared mRunning, so onMeasure then applies the
                // final widths with mChangingWithAnimation false.
                innerRequestLayout();
                if (mPostActionAfterLeftPaneAnim != null) {
                    mPostActionAfterLeftPaneAnim.run();
                    mPostActionAfterLeftPaneAnim = null;
                }
            } else {
                innerRequestLayout();
            }
            // Layers are turned off whether or not the slide was cancelled.
            setHardwareLayer(false);
            super.onAnimationEnd(animation);
        }
    };

    /**
     * Mirrors the left listener but runs mPostActionAfterRightPaneAnim; only the right pane's
     * slide carries this listener, while the splitter's parallel slide has none.
     */
    private PrismAnimatorListenerAdapter mRightPaneAnimatorListener = new PrismAnimatorListenerAdapter("[ANIM][RIGHTPANE]") {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (!isCancel()) {
                mChangingWithAnimation = false;
                innerRequestLayout();
                if (mPostActionAfterRightPaneAnim != null) {
                    mPostActionAfterRightPaneAnim.run();
                    mPostActionAfterRightPaneAnim = null;
                }
            } else {
                innerRequestLayout();
            }
            setHardwareLayer(false);
            super.onAnimationEnd(animation);
        }
    };

    /**
     * Binds the children by id and starts in mode 3 with no animation. Because mViewMode is still
     * 0 here, the change always goes through and requests the first layout. The panes found here
     * are used later without null checks, so the inflated layout must contain them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Find views
        mLeftView = findViewById(R.id.left_pane);
        mMiddleView = findViewById(R.id.middle_pane);
        mRightView = findViewById(R.id.right_pane);
        mRightViewBody = findViewById(R.id.right_pane_body);
        mSplitter = findViewById(R.id.middle_right_splitter);
        mLlnoSelectedMail = findViewById(R.id.llnoSelectedMail);
        mLlnoSelectedMail.setBackgroundColor(getResources().getColor(R.color.overlay_view_no_emails_bg_color));
        mTvSelectAnEmail = (TextView) mLlnoSelectedMail.findViewById(R.id.tv_select_an_email);
        mTvSelectAnEmail.setTextAppearance(R.style.no_content_first_line);
        onViewModeChanged(3, ViewModePrism.PaneAnimation.NONE, null);
    }

    public PrismLayout(@NonNull Context context) {
        this(context, null);
    }

    public PrismLayout(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrismLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSplitterWidth = (int) getResources().getDimension(com.lge.email.R.dimen.immersive_splitter_width_prism);
        mIsRtl = SystemUtil.isRTLLocale();
        mViewMode = 0;
        mPriviousViewMode = 0;
        mChangingWithAnimation = false;
        mViewExpanded = false;
        mInterpolator = new DecelerateInterpolator();
        mPostActionAfterLeftPaneAnim = null;
        mPostActionAfterRightPaneAnim = null;
    }

    /**
     * Writes pane widths into the children's layout params before FrameLayout measures them. While
     * a slide runs, the params are left as they are, so moving panes keep their size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentWidth = getMeasuredWidth();

        LGEmailLog.d("[PrismLayout] [onMeasure] : currentWidth : " + currentWidth);

        if (!isAnimationRunning()) {

            int possibleParentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // With no earlier mode, the previous widths are computed from the current mode and
            // equal the current ones.
            if (mPriviousViewMode == 0) {
                mPriviousViewMode = mViewMode;
            }
            // Both width sets come from the same parent width, so a resize during a change
            // recomputes the old and new layouts consistently.
            mPreviousLayoutWidth = getInitialPaneWidth(mPriviousViewMode, possibleParentWidth);
            mCurrentLayoutWidth = getInitialPaneWidth(mViewMode, possibleParentWidth);

            LGEmailLog.d(TAG+"***[onMeasure] mPriviousViewMode : " + ViewModePrism.getModeString(mPriviousViewMode) + ", mViewMode : " + ViewModePrism.getModeString(mViewMode)
                    + ", mChangingWithAnimation : " + mChangingWithAnimation);

            int wLeftView;
            int wMiddleView;
            int wMiddleRightSplitter;
            int wRightView;

            // During an animated change each pane keeps its old width except the ones entering, so
            // a pane sliding out stays full size while it moves. Example: going from 3 to 2 at
            // 1000 px keeps the right pane at 500 while the middle pane takes 1000.
            if (mChangingWithAnimation) {
                wLeftView = mPreviousLayoutWidth.mLeftPaneWidth;
                wMiddleView = mPreviousLayoutWidth.mMiddlePaneWidth;
                wMiddleRightSplitter = mPreviousLayoutWidth.mSpliterWidth;
                wRightView = mPreviousLayoutWidth.mRightPaneWidth;

                switch (mViewMode) {
                    case 2:
                        wMiddleView = mCurrentLayoutWidth.mMiddlePaneWidth;
                        break;
                    case 4:
                        wRightView = mCurrentLayoutWidth.mRightPaneWidth;
                        break;
                    case 1:
                        wLeftView = mCurrentLayoutWidth.mLeftPaneWidth;
                        break;
                    case 3:
                        // Coming from 4, the right pane keeps its full width while the middle pane
                        // and splitter take their new sizes. Coming from 1, all three take their
                        // mode-3 widths, since the left pane slides away on top of them.
                        // Otherwise, the middle pane keeps its old width while the splitter and
                        // right pane take their mode-3 widths.
                        if (mPriviousViewMode == 4) {
                            wMiddleView = mCurrentLayoutWidth.mMiddlePaneWidth;
                            wMiddleRightSplitter = mCurrentLayoutWidth.mSpliterWidth;
                        } else if (mPriviousViewMode == 1) {
                            wMiddleView = mCurrentLayoutWidth.mMiddlePaneWidth;
                            wMiddleRightSplitter = mCurrentLayoutWidth.mSpliterWidth;
                            wRightView = mCurrentLayoutWidth.mRightPaneWidth;
                        } else {
                            wMiddleRightSplitter = mCurrentLayoutWidth.mSpliterWidth;
                            wRightView = mCurrentLayoutWidth.mRightPaneWidth;
                        }
                        break;
                }
            } else {
                // Without animation every pane simply takes its width for the current mode.
                wLeftView = mCurrentLayoutWidth.mLeftPaneWidth;
                wMiddleView = mCurrentLayoutWidth.mMiddlePaneWidth;
                wMiddleRightSplitter = mCurrentLayoutWidth.mSpliterWidth;
                wRightView = mCurrentLayoutWidth.mRightPaneWidth;
            }

            setPaneWidth(mLeftView, wLeftView);
            setPaneWidth(mMiddleView, wMiddleView);
            setPaneWidth(mSplitter, wMiddleRightSplitter);
            setPaneWidth(mRightView, wRightView);

            LGEmailLog.d(TAG+"***[onMeasure] #1 [read from param] wLeftView : " + getPaneWidth(mLeftView) + ", wMiddleView : " + getPaneWidth(mMiddleView)
                    + ", wMiddleRightSplitter : " + getPaneWidth(mSplitter) + ", wRightView : " + getPaneWidth(mRightView));
            LGEmailLog.d(TAG+"***[onMeasure] #2, [measured width] wLeftView : " + mLeftView.getMeasuredWidth() + ", wMiddleView : " + mMiddleView.getMeasuredWidth()
                    + ", wMiddleRightSplitter : " + mSplitter.getMeasuredWidth() + ", wRightView : " + mRightView.getMeasuredWidth());
        }
        // Runs in every case, so during a slide the children are still measured with whatever
        // params they hold.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Width of each pane for one mode at one parent width; onMeasure keeps one set for the
     * previous mode and one for the current mode.
     */
    private static class PaneWidths {
        /**
         * Parent width minus the splitter; only print reads it.
         */
        int mPossibleParentWidth = 0;
        int mLeftPaneWidth = 0;
        int mMiddlePaneWidth = 0;
        int mRightPaneWidth = 0;
        int mSpliterWidth = 0;

        static String print(PaneWidths obj) {
            String s = "";
            s += "[PaneWidth]";
            s += " mLeftPaneWidth : " + obj.mLeftPaneWidth;
            s += ", mMiddlePaneWidth : " + obj.mMiddlePaneWidth;
            s += ", mRightPaneWidth : " + obj.mRightPaneWidth;
            s += ", mSpliterWidth : " + obj.mSpliterWidth;
            s += ", mPossibleParentWidth : " + obj.mPossibleParentWidth;

            return s;
        }
    }

    private PaneWidths mPreviousLayoutWidth;
    private PaneWidths mCurrentLayoutWidth;

    /**
     * Builds the widths for mode cmd; a mode outside 1 to 4, including 0, leaves every width at
     * zero.
     */
    private PaneWidths getInitialPaneWidth(int cmd, int parentWidth) {

        PaneWidths pw = new PaneWidths();

        pw.mSpliterWidth = computeSplitterWidth(cmd);
        pw.mLeftPaneWidth = computeLeftPaneWidth(cmd, parentWidth);
        pw.mMiddlePaneWidth = computeMiddlePaneWidth(cmd, parentWidth - pw.mSpliterWidth);
        pw.mRightPaneWidth = computeRightPaneWidth(cmd, parentWidth - pw.mSpliterWidth);

        pw.mPossibleParentWidth = parentWidth - pw.mSpliterWidth;

        return pw;
    }

    /**
     * The left pane takes the full parent width in mode 1 and nothing in any other mode.
     */
    private int computeLeftPaneWidth(int cmd, int parentWidth) {
        int result = 0;
        switch (cmd) {
            case 1:
                result = parentWidth;
                break;
            case 3:
                result = 0;
                break;
            case 2:
                result = 0;
                break;
            case 4:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Mode 3 splits the width: the middle pane is capped at MIDDLE_PANE_MAX and gives up whatever
     * the right pane's RIGHT_PANE_MIN needs. Example: 1000 px gives 500, and 700 px gives 700 -
     * 300 = 400.
     */
    private int computeMiddlePaneWidth(int cmd, int parentWidth) {
        int result = 0;
        switch (cmd) {
            case 1:
                result = 0;
                break;
            case 3:
                if (mViewExpanded) {
                    result = 0;
                } else {
                    if (parentWidth > (PrismConstants.RIGHT_PANE_MIN+PrismConstants.MIDDLE_PANE_MAX)) {
                        result = PrismConstants.MIDDLE_PANE_MAX;
                    } else if (parentWidth <= (PrismConstants.RIGHT_PANE_MIN+PrismConstants.MIDDLE_PANE_MAX)){
                        result = parentWidth - PrismConstants.RIGHT_PANE_MIN;
                    }
                }
                break;
            case 2:
                result = parentWidth;
                break;
            case 4:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Mirrors computeMiddlePaneWidth in unexpanded mode 3, so the two add up to parentWidth: 1000
     * px gives 500, and 700 px gives RIGHT_PANE_MIN, 300. Expanded mode 3 and mode 4 give it the
     * whole width.
     */
    private int computeRightPaneWidth(int cmd, int parentWidth) {
        int result = 0;
        switch (cmd) {
            case 1:
                result = 0;
                break;
            case 3:
                if (mViewExpanded) {
                    result = parentWidth;
                } else {
                    if (parentWidth > (PrismConstants.RIGHT_PANE_MIN+PrismConstants.MIDDLE_PANE_MAX)) {
                        result = parentWidth - PrismConstants.MIDDLE_PANE_MAX;
                    } else if (parentWidth <= (PrismConstants.RIGHT_PANE_MIN+PrismConstants.MIDDLE_PANE_MAX)){
                        result = PrismConstants.RIGHT_PANE_MIN;
                    }
                }

                break;
            case 2:
                result = 0;
                break;
            case 4:
                result = parentWidth;
                break;
        }

        return result;
    }

    /**
     * The splitter has a width only in mode 3.
     */
    private int computeSplitterWidth(int cmd) {
        int result = 0;
        switch (cmd) {
            case 1:
                result = 0;
                break;
            case 3:
                result = mSplitterWidth;
                break;
            case 2:
                result = 0;
                break;
            case 4:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Writes only on change, because setLayoutParams requests another layout, and calling it on
     * every measure would keep queuing passes even when nothing moved.
     */
    private void setPaneWidth(View v, int curWidth) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp.width != curWidth) {
            lp.width = curWidth;
            v.setLayoutParams(lp);
        }
    }

    /**
     * Returns the width last written by setPaneWidth rather than the measured width, so onLayout
     * positions panes by their target sizes.
     */
    private int getPaneWidth(View v) {
        return v.getLayoutParams().width;
    }

    /**
     * Lets FrameLayout place the children first, then moves each pane horizontally with setX,
     * either directly or by starting a slide toward its computed position.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LGEmailLog.d(TAG+ "***[onLayout]*******************************" );
        LGEmailLog.d(TAG+ "***[onLayout] oldCMD : " + ViewModePrism.getModeString(mPriviousViewMode) + ", oldWidth : " + PaneWidths.print(mPreviousLayoutWidth));
        LGEmailLog.d(TAG+ "***[onLayout] newCMD : " + ViewModePrism.getModeString(mViewMode) + ",newWidth : " + PaneWidths.print(mCurrentLayoutWidth));
        LGEmailLog.d(TAG+ "***[onLayout]  mChangingWithAnimation : " + mChangingWithAnimation + ", changed : " + changed + ", animation running: "+ isAnimationRunning());
        LGEmailLog.d(TAG+ "*****************************************" );

        // An ongoing slide is left alone unless the bounds changed; in that case positions are
        // recomputed and the slides restarted.
        if (isAnimationRunning()) {
            LGEmailLog.d(TAG+ "animation is running");

            if (!changed) {
                LGEmailLog.d(TAG+ "skip on layout cuz animation is running and size is not changed");
                return;
            } else {
                LGEmailLog.d(TAG+ "animation is running but, size is changed. layout again.");
            }

        }

        // The left pane rests at 0 and, when visible, covers the whole width by itself.
        int startLeft = 0;
        int startMiddle;
        int startSplitter;
        int startRight;

        // set initial position


        if (!mIsRtl) {
            // Left to right, the order is middle, splitter, right. Example at 1000 px in mode 3
            // with splitter width s: middle at 0, splitter at 500, right at 500 + s.
            startMiddle = 0;
            startSplitter = getPaneWidth(mMiddleView);
            startRight = getPaneWidth(mSplitter) + startSplitter;
        } else {
            // Right to left, the order is mirrored: right first, then the splitter, then the
            // middle pane.
            startRight = 0;
            startSplitter = (getPaneWidth(mRightView));
            startMiddle = getPaneWidth(mSplitter) + startSplitter;
        }

        if (mChangingWithAnimation) {
            boolean animateLeftPane = false;
            boolean animateRightPane = false;

            switch (mViewMode) {
                case 2:
                    // Leaving 3 or 4 slides the right pane out. In LTR its start already lies past
                    // the full-width middle pane plus the splitter; in RTL it moves to minus its
                    // old width.
                    if (mPriviousViewMode == 4 ||
                            mPriviousViewMode == 3) {
                        animateRightPane = true;
                        if (mIsRtl) {
                            startRight = -mPreviousLayoutWidth.mRightPaneWidth;
                        }
                    } else if (mPriviousViewMode == 1) {
                        // Leaving 1 slides the left pane off the leading edge by its old width.
                        animateLeftPane = true;
                        if (!mIsRtl) {
                            startLeft = -mPreviousLayoutWidth.mLeftPaneWidth;
                        } else {
                            startLeft = mPreviousLayoutWidth.mLeftPaneWidth;
                        }
                    }
                    break;
                case 4:
                    // Entering 4, the right pane slides to 0. In RTL it is first placed one width
                    // to the left so it enters from that side, and coming from 3 the splitter
                    // moves off by its own width.
                    animateRightPane = true;
                    if (mIsRtl) {
                        mRightView.setX(-mCurrentLayoutWidth.mRightPaneWidth);
                    }
                    if (mPriviousViewMode == 3) {
                        startSplitter = -mPreviousLayoutWidth.mSpliterWidth;
                    }
                    startRight = 0;
                    break;
                case 1:
                    // Entering 1, the left pane is first placed one width outside the leading
                    // edge, then slides to startLeft 0 over the other panes.
                    animateLeftPane = true;
                    if (!mIsRtl) {
                        mLeftView.setX(-mCurrentLayoutWidth.mLeftPaneWidth);
                    } else {
                        mLeftView.setX(mCurrentLayoutWidth.mLeftPaneWidth);
                    }
                    break;
                case 3:
                    // Positions use the new mode-3 widths, so the splitter and right pane head for
                    // their final places. Coming from 1 the left pane leaves; from any other mode
                    // the right side slides in.
                    if (!mIsRtl) {
                        startSplitter = mCurrentLayoutWidth.mMiddlePaneWidth;
                        startRight = startSplitter + mCurrentLayoutWidth.mSpliterWidth;
                    } else {
                        startSplitter = mCurrentLayoutWidth.mRightPaneWidth;
                        startRight = 0;
                    }
                    if (mPriviousViewMode == 1) {
                        animateLeftPane = true;
                        if (!mIsRtl) {
                            startLeft = -mPreviousLayoutWidth.mLeftPaneWidth;
                        } else {
                            startLeft = mPreviousLayoutWidth.mLeftPaneWidth;
                        }
                    } else {
                        animateRightPane = true;
                    }
                    break;
            }

            LGEmailLog.d(TAG+ "***[onLayout] startLeft : " + startLeft + ", startMiddle : " + startMiddle
                    + ", startMiddleRightSplitter : " + startSplitter + ", startRight : " + startRight + ", animateLeftPane : " + animateLeftPane + ", animateRightPane : " + animateRightPane);
            LGEmailLog.d(TAG+ "***[onLayout][size]"
                    + " left : " + mLeftView.getMeasuredWidth() + ", middle : " + mMiddleView.getMeasuredWidth()
                    + ", splitter : " + mSplitter.getMeasuredWidth() + ", right : " + mRightView.getMeasuredWidth());
            // Hardware layers stay on until a listener's end callback turns them off.
            setHardwareLayer(true);
            if (animateLeftPane) {
                // The left pane is drawn above the others so it covers them while sliding, while
                // the rest jump straight to their places underneath.
                mLeftView.bringToFront();
                mLeftView.animate().x(startLeft).setDuration(DURATION).setInterpolator(mInterpolator)
                        .setListener(mLeftPaneAnimatorListener).start();
                mMiddleView.setX(startMiddle);
                mSplitter.setX(startSplitter);
                mRightView.setX(startRight);

            } else if (animateRightPane) {
                // Brought forward in this order so the splitter ends on top, then the right pane,
                // then the middle pane, all above the left pane.
                mMiddleView.bringToFront();
                mRightView.bringToFront();
                mSplitter.bringToFront();
                // In RTL the left and middle panes keep their current X.
                if (!mIsRtl) {
                    mLeftView.setX(startLeft);
                    mMiddleView.setX(startMiddle);
                }
                // The splitter slides alongside without a listener, so the right pane's slide
                // alone decides when the change ends.
                mSplitter.animate().x(startSplitter).setDuration(DURATION).setInterpolator(mInterpolator).start();
                mRightView.animate().x(startRight).setDuration(DURATION).setInterpolator(mInterpolator)
                        .setListener(mRightPaneAnimatorListener).start();
            }
        } else {
            LGEmailLog.d(TAG+ "***[onLayout][pos] startLeft : " + startLeft + ", startMiddle : " + startMiddle + ", startMiddleRightSplitter : " + startSplitter + ", startRight : " + startRight);
            LGEmailLog.d(TAG+ "***[onLayout][size] left : " + mLeftView.getMeasuredWidth() + ", middle : " + mMiddleView.getMeasuredWidth() + ", splitter : " + mSplitter.getMeasuredWidth() + ", right : " + mRightView.getMeasuredWidth());

            // With no animation every pane jumps straight to its place.
            mLeftView.setX(startLeft);
            mMiddleView.setX(startMiddle);
            mSplitter.setX(startSplitter);
            mRightView.setX(startRight);
        }
    }

    /**
     * True while either pane's slide is between its start and end callbacks; a slide flagged as
     * cancelled still counts until it ends.
     */
    private boolean isAnimationRunning() {
        boolean isRunning = mLeftPaneAnimatorListener.isRunning() || mRightPaneAnimatorListener.isRunning();

        LGEmailLog.d(TAG+ "[isAnimationRunning] result : " + isRunning);
        return isRunning;
    }

    /**
     * Behaves like the superclass call apart from logging; innerRequestLayout logs internal
     * requests separately from outside ones.
     */
    @Override
    public void requestLayout() {
        LGEmailLog.d(TAG+"[requestLayout] is from outside.");
        super.requestLayout();
    }

    private void innerRequestLayout() {
        LGEmailLog.d(TAG+"[requestLayout] is from inside.");
        super.requestLayout();
    }

    /**
     * Does nothing when newMode equals the current mode, and postAction is then neither stored nor
     * run. Otherwise running slides are flagged as cancelled, postAction is kept for the side that
     * will slide, and layout is requested; NONE makes the next pass place the panes directly.
     */
    @Override
    public void onViewModeChanged(int newMode, ViewModePrism.PaneAnimation animation, Runnable postAction) {
        // Assigned even when the mode is unchanged, so the previous mode then equals the current
        // one.
        mPriviousViewMode = mViewMode;
        LGEmailLog.i(TAG+ "[onViewModeChanged] newMode : " + newMode + ", old mode : " + mViewMode);
        if (mPriviousViewMode != newMode) {
            clearAnims();

            switch (animation) {
                case LEFT:
                    mPostActionAfterLeftPaneAnim = postAction;
                    mChangingWithAnimation = true;
                    break;
                case RIGHT:
                    mPostActionAfterRightPaneAnim = postAction;
                    mChangingWithAnimation = true;
                    break;
                case NONE:
                    mChangingWithAnimation = false;
                    break;
            }

            mViewMode = newMode;
            innerRequestLayout();
        }
    }

    /**
     * Fades the right pane body in over 300 * 10 / 6 = 500 ms; setListener(null) drops any
     * listener left on this view's animator.
     */
    public void alphaAnimOnRightPane() {
        mRightViewBody.setAlpha(0);
        mRightViewBody.animate().alpha(1).setDuration(DURATION * 10 / 6).setInterpolator(mInterpolator).setListener(null).start();
    }

    /**
     * Only flags the listeners; the running animators carry on to their end callbacks, which then
     * skip their post-actions.
     */
    private void clearAnims() {
        LGEmailLog.d(TAG+ "[clearAnims]");

        mLeftPaneAnimatorListener.cancelAnimation();
        mRightPaneAnimatorListener.cancelAnimation();
    }

    /**
     * Switches all four panes together: on while they move, off when a slide ends.
     */
    private void setHardwareLayer(boolean enable) {
        if (enable) {
            mLeftView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mMiddleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mSplitter.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mRightView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mLeftView.setLayerType(View.LAYER_TYPE_NONE, null);
            mMiddleView.setLayerType(View.LAYER_TYPE_NONE, null);
            mSplitter.setLayerType(View.LAYER_TYPE_NONE, null);
            mRightView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * The left id names the pane container that this layout resizes, while the middle and right
     * ids name body views rather than their containers.
     */
    static public int getLeftPaneId() {
        return R.id.left_pane;
    }

    static public int getMiddlePaneId() {
        return R.id.middle_pane_body;
    }

    static public int getRightPaneId() {
        return R.id.right_pane_body;
    }
    /**
     * Shows or hides the overlay; setNoEmailTextOnView sets its text and background.
     */
    public void setNoSearchedMailTextViewVisible(boolean enable) {
        LGEmailLog.d(TAG+ "[setNoSearchedMailTextViewVisible] visible : " + enable);
        if (enable) {
            mLlnoSelectedMail.setVisibility(View.VISIBLE);
        } else {

            mLlnoSelectedMail.setVisibility(View.GONE);
        }
    }

    /**
     * With no email the prompt text is hidden and the no-emails background is used; otherwise the
     * prompt shows on the overlay_white_color background. Any exception is printed and swallowed.
     */
    public void setNoEmailTextOnView(boolean bNoEmail) {
        try {
            if (bNoEmail) {
                mTvSelectAnEmail.setVisibility(View.GONE);
                mLlnoSelectedMail.setBackgroundColor(getResources().getColor(R.color.overlay_view_no_emails_bg_color));
            } else {
                mTvSelectAnEmail.setVisibility(View.VISIBLE);
                mLlnoSelectedMail.setBackgroundColor(getResources().getColor(R.color.overlay_white_color));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Affects only mode-3 widths and leaves mChangingWithAnimation as it is; the next measure pass
     * applies the new split unless a slide is running.
     */
    public void expandDetailViewFull(boolean set) {
        mViewExpanded = set;
        innerRequestLayout();
    }

    /**
     * Returns the laid-out width as a float, which is 0 before the first layout.
     */
    public float getMiddleViewSize() {
        return mMiddleView.getWidth();
    }

}
