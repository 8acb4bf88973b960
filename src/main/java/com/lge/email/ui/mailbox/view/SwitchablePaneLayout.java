/*
 * Lays out three side-by-side panes (folder list, mail list, mail view) and switches between
 * showing one of them or an adjacent pair. Callers ask for a state through the show methods, which
 * post to the view's message queue; changePaneState records the state and picks a total width,
 * then doChange sets pane widths and layout rules, and doAnimation drives the left pane's margin
 * and the middle pane's width through the two reflective setters. A state asked for before the
 * first size change is parked in mInitialPaneState and replayed by onFirstSizeChanged. In two-pane
 * states a touch area lets the user drag a splitter; widths are recomputed on release and the
 * position is saved to preferences.
 */
package com.lge.email.ui.mailbox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

/**
 * Listens to touches only on the touch area, which onFinishInflate registers; onTouch sends them
 * to the left or right splitter handler according to mLandscapeMode.
 */
public class SwitchablePaneLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * Percentages of the screen's long side: RATE_MIN_WIDTH and RATE_MAX_WIDTH bound a splitter
     * drag in left-to-right layouts, and RATE_DEFAULT is the fallback when no splitter preference
     * is stored or a stored one is out of range.
     */
    static final int RATE_MIN_WIDTH = 20;
    static final int RATE_DEFAULT = 40;
    static final int RATE_MAX_WIDTH = 75;
    /**
     * Mail list widths below this percentage of the long side count as full mail view mode; for a
     * 2000 px long side the edge is 580 px.
     */
    static final int LEFT_EDGE_PERCENT = 29;
    /**
     * Used only for right-to-left layouts: releasing the splitter beyond 69% of the long side
     * snaps the mail list width to zero.
     */
    static final int RIGHT_EDGE_PERCENT = 69;
    private static final TimeInterpolator INTERPOLATOR = new DecelerateInterpolator(1.75f);
    /**
     * With a duration of zero the animator goes straight to its end values on start, so pane
     * changes appear at once.
     */
    private static final int ANIMATION_DURATION = 0;
    /**
     * Added to displayMaxSizePixel to get the total width in multi-window mode.
     */
    private static final int GAP_FILL_PARENT = 60;
    /**
     * Column indexes into each row of mShowHideViews, which are handed to the animator listener as
     * the views to show, hide and remove.
     */
    private static final int INDEX_VISIBLE = 0;
    private static final int INDEX_INVISIBLE = 1;
    private static final int INDEX_GONE = 2;
    /**
     * ObjectAnimator turns these names into the setters setMailboxListLeftAnim and
     * setMessageListWidthAnim, so the names and methods have to be renamed together.
     */
    private static final String PROP_MAILBOX_LIST_LEFT = "mailboxListLeftAnim";
    private static final String PROP_MESSAGE_LIST_WIDTH = "messageListWidthAnim";
    public static final String EMAIL_PACKAGE = "com.lge.email";
    /**
     * Bit flags ORed together by getVisiblePanes, so left plus middle gives 6.
     */
    public static final int PANE_LEFT = 4;
    public static final int PANE_MIDDLE = 2;
    public static final int PANE_RIGHT = 1;
    /**
     * State values double as row indexes into mShowHideViews, so their order must match the rows
     * built in onFinishInflate.
     */
    private static final int STATE_UNINITIALIZED = -1;
    private static final int STATE_LEFT_VISIBLE = 0;
    private static final int STATE_MIDDLE_VISIBLE = 1;
    private static final int STATE_RIGHT_VISIBLE = 2;
    private static final int STATE_LEFT_MIDDLE_VISIBLE = 3;
    private static final int STATE_MIDDLE_RIGHT_VISIBLE = 4;
    /**
     * On screens whose long side is at most this many pixels, an unchanged default right splitter
     * is moved to 75% of the long side.
     */
    private static final int MIN_DISPLAY_WIDTH = 800;
    private int mPaneState = STATE_UNINITIALIZED;
    /**
     * State waiting for the first size change; STATE_UNINITIALIZED means none is pending.
     */
    private int mInitialPaneState = STATE_UNINITIALIZED;
    private View mLeftPane;
    private ImageView mLeftSplitter;
    private View mMiddlePane;
    private ImageView mRightSplitter;
    private ImageView mMoveSplitter;
    private View mRightPane;
    private TextView mTvSelectAnEmail;
    private LinearLayout mLlnoSelectedMail;
    private View mTouchArea;
    /**
     * Pixel x positions of the splitters; the right one is loaded from preferences as a percentage
     * and turned into pixels by fitSpliter.
     */
    private int mLeftSplitterPositionX;
    private int mRightSplitterPositionX;
    private int mFolderListWidth;
    private int mMailListWidth;
    private int mMailViewWidth;
    /**
     * True from an ACTION_DOWN on a splitter until ACTION_UP or ACTION_CANCEL, and cleared
     * whenever both splitters are hidden.
     */
    private boolean mDividerMoveMode;
    /**
     * Drag limits in pixels, set by calculateMaxMinDividerX from the long side and the text
     * direction.
     */
    private int mMaxPositionDividerX;
    private int mMinPositionDividerX;
    private Context mContext;
    /**
     * Starts as a no-op callback, and setCallback ignores null, so calls on mCallback never need a
     * null check.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;

    /**
     * The last animator and its listener are kept so that a new pane change can cancel a run still
     * in progress.
     */
    private Animator mLastAnimator;
    private AnimatorListener mLastAnimatorListener;
    /**
     * Stays -1 until a two-pane state is applied; it then chooses which splitter the touch
     * handlers, setSplitterPosition and changePaneLayout work on.
     */
    private int mLandscapeMode = -1;
    /**
     * Indexed as [pane state][visible, invisible, gone].
     */
    private View[][][] mShowHideViews;
    private final int LEFT_MIDDLE_PANE = 0;
    private final int MIDDLE_RIGHT_PANE = 1;
    /**
     * Ordered left, middle, right so that changePaneLayout can treat entries mode and mode + 1 as
     * the two panes beside a splitter.
     */
    private View[] mPaneGroup;
    private boolean isChangedLandPortMode = false;
    WindowManager windowManager;
    /**
     * Scratch widths indexed like mPaneGroup; the ints are copied when the object is built, so
     * later changes to the width fields do not reach this array.
     */
    private int[] mViewWidth = { mFolderListWidth, mMailListWidth, mMailViewWidth };
    /**
     * Offset from the first pane beside a splitter to the second one in mPaneGroup and mViewWidth.
     */
    public static final int MAGIC_NUMBER_ONE = 1;
    /**
     * Reset by phoneRotated so that the next onSizeChanged replays any parked state.
     */
    private boolean mFirstSizeChangedDone;
    /**
     * Stays -1 until setParameter is called; changePaneState uses it for the total width in
     * multi-window mode.
     */
    private int displayMaxSizePixel = -1;
    private boolean isExpandedForCell = false;
    public static final String ENABLE_HIDE_NAVIGATION_APPS = "enable_hide_navigation_apps";
    public static final char APPS_SEPARATOR = ':';
    private boolean isPortraitMode;
    /**
     * Halves the start offset of the right splitter's touch window in isSplitbarTouchArea.
     */
    private final int SPLITTER_AREA_SIZE_DIVIDER = 2;

    /**
     * All constructors call init, which caches the context and window manager that onFinishInflate
     * needs when it reads the screen's long side.
     */
    public SwitchablePaneLayout(Context context) {
        super(context);
        init(context);
    }

    public SwitchablePaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchablePaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Called by ObjectAnimator, via reflection.
    public void setMailboxListLeftAnim(int leftMargin) {
        ((MarginLayoutParams)mLeftPane.getLayoutParams()).leftMargin = leftMargin;
        // Changing the margin on the existing params object does not start a layout pass by
        // itself, so one is requested on every animation frame.
        requestLayout();
    }

    // Called by ObjectAnimator, via reflection.
    public void setMessageListWidthAnim(int width) {
        // No layout is requested here; the same animator also drives setMailboxListLeftAnim on
        // each frame, and that call requests it.
        setViewWidth(mMiddlePane, width);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the orientation that onSizeChanged checks before it resizes panes.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitMode(true);
        } else {
            setPortraitMode(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LGEmailLog.v("onfinishInflate()");
        // Finds the panes and splitters by id; every later pane change depends on these references
        // and on the show/hide table built below, so no state can be applied before inflation
        // finishes.
        mLeftPane = findViewById(R.id.left_pane);
        mLeftSplitter = (ImageView) findViewById(R.id.left_splitter);
        mMiddlePane = findViewById(R.id.middle_pane_group);
        mRightSplitter = (ImageView) findViewById(R.id.right_splitter);
        mRightSplitter.setImageDrawable(getResources().getDrawable(
                R.drawable.mailbox_pane_divider));
        setRightSplitterWidth(Util.isImmersiveFeatureEnabled(mContext));
        mMoveSplitter = (ImageView) findViewById(R.id.move_splitter);
        mMoveSplitter.setVisibility(View.GONE);
        mRightPane = findViewById(R.id.right_pane_group);
        mLlnoSelectedMail = (LinearLayout) findViewById(R.id.llnoSelectedMail);
        mLlnoSelectedMail.setBackgroundColor(getResources().getColor(R.color.overlay_view_no_emails_bg_color));
        mTvSelectAnEmail = (TextView) findViewById(R.id.tv_select_an_email);
        mTvSelectAnEmail.setTextAppearance(R.style.no_content_first_line);
        mPaneGroup = new View[] {
            mLeftPane, mMiddlePane, mRightPane
        };
        // Splitter drags only start from this view; onTouch is its listener.
        mTouchArea = findViewById(R.id.touch_area);
        mTouchArea.setOnTouchListener(this);
        // Without the immersive feature the splitter positions come from preferences; with it the
        // left position is the device width and the right one is half the root view height.
        if (Util.isImmersiveFeatureEnabled(getContext()) == false) {
            mLeftSplitterPositionX = EmailCommonPreferences.getPreferences().getIntValue(
                    "splitview_left_size", RATE_DEFAULT);
            mRightSplitterPositionX = EmailCommonPreferences.getPreferences().getIntValue(
                    "splitview_right_size", RATE_DEFAULT);
            fitSpliter();

            LGEmailLog.i("load mRightSplitterPositionX: " + mRightSplitterPositionX);
            // fitSpliter has already run, so this compares a pixel value with RATE_DEFAULT in
            // pixels; when it matches on a long side of 800, the position becomes 800 * 75 / 100 = 600.
            if (MailBoxUtil.getScreenLongSide(mContext, windowManager) <= MIN_DISPLAY_WIDTH
                    && mRightSplitterPositionX == MailBoxUtil.getScreenPercentSize(mContext,
                            windowManager, RATE_DEFAULT)) {
                mRightSplitterPositionX = (MailBoxUtil.getScreenLongSide(mContext, windowManager)
                        * RATE_MAX_WIDTH / 100);
            }
        } else {
            mRightSplitter.bringToFront();
            mLeftSplitterPositionX = getRealDeviceWidth();
            initializeSplitterLocation();
        }
        // The folder list ends half a splitter width before the left splitter's x.
        mFolderListWidth = mLeftSplitterPositionX - (mLeftSplitter.getWidth() / 2);
        mMailListWidth = this.getResources().getDimensionPixelSize(
                R.dimen.mailbox_list_width);
        // The mail view takes what is left of the long side after the right splitter, e.g. 2000 -
        // (800 + 10) = 1190.
        mMailViewWidth = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                - (mRightSplitterPositionX + mRightSplitter.getWidth());
        calculateMaxMinDividerX();
        // One row per state, in state order: panes to make visible, invisible and gone. For
        // example the middle state shows the mail list, hides the mail view and removes the folder
        // list.
        mShowHideViews = new View[][][] {
                {
                        {
                                mLeftPane
                        }, {
                                mMiddlePane, mRightPane
                        }, {}
                },
                {
                        {
                                mMiddlePane
                        }, {
                                mRightPane
                        }, {
                                mLeftPane
                        }
                },
                {
                        {
                                mRightPane
                        }, {
                                mLeftPane, mMiddlePane
                        }, {}
                },
                {
                        {
                                mLeftPane, mMiddlePane
                        }, {}, {
                                mRightPane
                        }
                },
                {
                        {
                                mMiddlePane, mRightPane
                        }, {
                                mLeftPane
                        }, {}
                }
        };
        // The first size change replays this, so the layout opens on the mail list unless someone
        // asks for another state first.
        mInitialPaneState = STATE_MIDDLE_VISIBLE;
        setClickable(true);
    }

    /**
     * Keeps the longer of the two sides, e.g. 1080 x 2160 gives 2160.
     */
    public void setParameter(int deviceScreenWidth, int deviceScreenHeight) {
        if (deviceScreenWidth > deviceScreenHeight) {
            displayMaxSizePixel = deviceScreenWidth;
        } else {
            displayMaxSizePixel = deviceScreenHeight;
        }
    }

    public int getDisplayMaxSizePixel() {
        return displayMaxSizePixel;
    }

    /**
     * Null is ignored so that the no-op callback stays in place.
     */
    public void setCallback(Callback callback) {
        if (callback != null) {
            mCallback = callback;
        }
    }

    public void init(Context context) {
        mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setPortraitMode(boolean isPortraitMode) {
        this.isPortraitMode = isPortraitMode;
    }

    /**
     * Passes equal old and new sizes, so the pane resizing and the first-size replay below run
     * without a real size change.
     */
    public void forceOnSizeChanged(int w, int h) {
        onSizeChanged(w, h, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only outside multi-window mode, with the email app in the hide-navigation list, and in
        // landscape: a single-pane state stretches its pane to the new width, and a two-pane state
        // recomputes both widths from the splitter.
        if (!mCallback.isInMultiWindowMode() && SystemUtil.isEmailAddedToHideNavigationApps() && !isPortraitMode) {
            LGEmailLog.d("[panelayout]---onSizeChanged() pane state= " + mPaneState);
            switch (mPaneState) {
                case STATE_LEFT_VISIBLE:
                    setViewWidth(mLeftPane, w);
                    break;
                case STATE_MIDDLE_VISIBLE:
                    setViewWidth(mMiddlePane, w);
                    break;
                case STATE_RIGHT_VISIBLE:
                    setViewWidth(mRightPane, w);
                    break;
                default:
                    changePaneLayout();
            }
        }
        LGEmailLog.d("[ViewChanged] onSizeChanged in, mFirstSizeChangedDone : " + mFirstSizeChangedDone);
        super.onSizeChanged(w, h, oldw, oldh);
        // Replays the parked state once, after the base class has handled the new size.
        if (!mFirstSizeChangedDone) {
            mFirstSizeChangedDone = true;
            LGEmailLog.d("[ViewChanged] mFirstSizeChangedDone set to true");
            onFirstSizeChanged();
        }
    }

    private void onFirstSizeChanged() {
        LGEmailLog.d("[ViewChanged] onFirstSizeChanged in" + "(" + mInitialPaneState + ")");
        if (mInitialPaneState != STATE_UNINITIALIZED) {
            LGEmailLog.d("[ViewChanged] changePaneState call");
            changePaneState(mInitialPaneState, false);
            // Cleared so the parked state is applied only once per first size change.
            mInitialPaneState = STATE_UNINITIALIZED;
        }
    }

    public void phoneRotated() {
        // Makes later requests park until the next size change, and lets changePaneState apply the
        // current state again once.
        mFirstSizeChangedDone = false;
        LGEmailLog.d("[ViewChanged] mFirstSizeChangedDone set to false");
        isChangedLandPortMode = true;
    }

    public void showLeftPane() {
        // Posting defers the change to the view's message queue, and the change is animated unless
        // no state has been applied yet.
        post(new Runnable() {
            @Override
            public void run() {
                changePaneState(STATE_LEFT_VISIBLE, true);
            }
        });
    }

    public void showMiddlePane() {
        post(new Runnable() {
            @Override
            public void run() {
                changePaneState(STATE_MIDDLE_VISIBLE, true);
            }
        });
    }

    public void showRightPane() {
        post(new Runnable() {
            @Override
            public void run() {
                changePaneState(STATE_RIGHT_VISIBLE, true);
            }
        });
    }

    public void showMiddleRightPane() {
        post(new Runnable() {
            @Override
            public void run() {
                changePaneState(STATE_MIDDLE_RIGHT_VISIBLE, true);
            }
       });
    }

    /**
     * Returns false when the request is only parked or is a repeat that is skipped, and true when
     * the layout was changed.
     */
    private boolean changePaneState(int newState, boolean animate) {
        LGEmailLog.d("[ViewChanged] changePaneState in, newState : " + newState
                + ", mFirstSizeChangedDone : " + mFirstSizeChangedDone + ", mInitialPaneState : "
                + mInitialPaneState + ", mPaneState : " + mPaneState);
        if (!mFirstSizeChangedDone) {
            LGEmailLog.d("[ViewChanged] mFirstSizeChangedDone in");
            mInitialPaneState = newState;
            // In multi-window mode the state is parked and also applied at once.
            if (false == mCallback.isInMultiWindowMode()) {
                return false;
            }
        }
        /* the same state is applied again only after a rotation or for the middle + right state */
        if (newState == mPaneState) {
            LGEmailLog.d("[ViewChanged] new state == mPane State, :" + newState);
            // A repeat is skipped unless a rotation is pending or it is the middle and right
            // state, which re-reads the splitter preference each time.
            if (!isChangedLandPortMode && newState != STATE_MIDDLE_RIGHT_VISIBLE) {
                LGEmailLog.d("[ViewChanged] isChangedLandPortMode in");
                return false;
            }
        }
        // The first state ever applied is never animated.
        if (mPaneState == STATE_UNINITIALIZED) {
            LGEmailLog.d("[ViewChanged] mPaneState is " + " STATE_UNINITIALIZED");
            animate = false;
        }
        int totalWidth;
        mPaneState = newState;
        // Outside multi-window mode the device width is used; in it, the stored long side plus 60,
        // e.g. 2160 + 60 = 2220, which gives 59 if setParameter was never called.
        if (false == mCallback.isInMultiWindowMode()) {
            totalWidth = getRealDeviceWidth();
            LGEmailLog.d("[ViewChanged] totalWidth : " + totalWidth);
        } else {
            totalWidth = displayMaxSizePixel + GAP_FILL_PARENT;
            LGEmailLog.d("[ViewChanged] totalWidth(splitwindow) : " + totalWidth);
        }
        doChange(totalWidth, animate);
        return true;
    }

    /**
     * Sets base widths, then per-state widths, splitter visibility and right-pane rules, and ends
     * by animating the folder list margin and mail list width. It is public and does no state
     * checks, so mPaneState must already hold an applied state or the default branch throws.
     */
    public void doChange(int totalWidth, boolean animate) {
        int expectedFolderListLeft = 0;
        int expectedMailListWidth = 0;
        setViewWidth(mLeftPane, mFolderListWidth);
        setViewWidth(mRightPane, totalWidth);
        LGEmailLog.d("[ViewChanged] set left pane width first. : "
                        + mFolderListWidth);
        LGEmailLog.d("[ViewChanged] set right pane width first.: "+ totalWidth);
        String animationDescription;
        // A fresh params object replaces the right pane's rules, but only the right-only and
        // middle-and-right states apply it.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        switch (mPaneState) {
            case STATE_LEFT_VISIBLE:
                LGEmailLog.d("[ViewChanged] STATE_LEFT_VISIBLE in");
                // The folder list fills the whole width and sits at margin 0.
                setViewWidth(mLeftPane, totalWidth);
                expectedFolderListLeft = 0;
                animationDescription = "moving to [mailbox list]";
                setSplitterVisibility(View.GONE, View.GONE);
                expectedMailListWidth = totalWidth - mFolderListWidth;
                break;
            case STATE_MIDDLE_VISIBLE:
                LGEmailLog.d("[ViewChanged] STATE_MIDDLE_VISIBLE in");
                animationDescription = "moving to [mail list]";
                setSplitterVisibility(View.GONE, View.GONE);
                expectedMailListWidth = totalWidth;
                break;
            case STATE_RIGHT_VISIBLE:
                LGEmailLog.d("[ViewChanged] STATE_RIGHT_VISIBLE in");
                animationDescription = "moving to [mview]";
                setSplitterVisibility(View.GONE, View.GONE);
                // The folder list is pushed off the start edge by both list widths, e.g. -(300 +
                // 400) = -700, and the mail view is pinned to the parent's start.
                expectedMailListWidth = (mMailListWidth);
                expectedFolderListLeft = -(mFolderListWidth + mMailListWidth);
                param.addRule(RelativeLayout.ALIGN_PARENT_START);
                mRightPane.setLayoutParams(param);
                break;
            case STATE_LEFT_MIDDLE_VISIBLE:
                LGEmailLog.d("[ViewChanged] STATE_LEFT_MIDDLE_VISIBLE in");
                expectedFolderListLeft = 0;
                mLandscapeMode = LEFT_MIDDLE_PANE;
                animationDescription = "moving to [folder list + mail list]";
                setSplitterVisibility(View.VISIBLE, View.GONE);
                // The mail list takes what the folder list and splitter leave, e.g. 2000 - (600 +
                // 10) = 1390.
                expectedMailListWidth = totalWidth
                        - (mFolderListWidth + mLeftSplitter.getWidth());
                break;
            case STATE_MIDDLE_RIGHT_VISIBLE:
                LGEmailLog.d("[ViewChanged] STATE_MIDDLE_RIGHT_VISIBLE in");
                mLandscapeMode = MIDDLE_RIGHT_PANE;
                animationDescription = "moving to [mail list + mail view]";
                setSplitterVisibility(View.GONE, View.VISIBLE);
                // A negative margin of the folder list width moves it off the start edge.
                expectedFolderListLeft = -(mFolderListWidth);
                // The splitter preference is read again on every entry, so a saved drag position
                // is restored; with the immersive feature the cell-based position is used instead.
                if (Util.isImmersiveFeatureEnabled(getContext()) == false) {
                    mRightSplitterPositionX = EmailCommonPreferences.getPreferences().getIntValue(
                        "splitview_right_size", RATE_DEFAULT);
                    fitSpliter();
                } else {
                    fitSplitterForCell(isExpandedForCell);
                }
                LGEmailLog.i("mRightSplitterPositionX1: " + mRightSplitterPositionX);
                expectedMailListWidth = (mRightSplitterPositionX);
                param.addRule(RelativeLayout.END_OF, R.id.right_splitter);
                // The mail view takes the rest after the splitter, e.g. 2000 - 800 - 10 = 1190,
                // and is placed after the right splitter.
                mMailViewWidth = totalWidth - mRightSplitterPositionX
                        - mRightSplitter.getWidth();
                param.width = mMailViewWidth;
                mRightPane.setLayoutParams(param);
                break;
            default:
                // Any other value, including STATE_UNINITIALIZED, is rejected.
                throw new IllegalStateException();
        }
        LGEmailLog.d("[ViewChanged] totalWidth :" + totalWidth);
        doAnimation(expectedFolderListLeft, expectedMailListWidth, animate,
                animationDescription);
    }

    private void doAnimation(int expectedFolderListLeft, int expectedMailListWidth,
            boolean animate, String animationDescription) {
        // Read before the animation starts, so it holds the visibility from before this change.
        final int visiblePanes = getVisiblePanes();
        LGEmailLog.d("[ViewChanged] mMailboxListWidth :" + mFolderListWidth);
        LGEmailLog.d("[ViewChanged] mMessageListWidth :" + mMailListWidth);
        LGEmailLog.d("[ViewChanged] mMailViewWidth :" + mMailViewWidth);
        LGEmailLog.d("[ViewChanged] expectedFolderListLeft :" + expectedFolderListLeft);
        LGEmailLog.d("[ViewChanged] expectedMailListWidth :" + expectedMailListWidth);
        LGEmailLog.d("[panelayout]---changePaneState() " + animationDescription);
        // Get the array of views to be hidden/shown.
        final View[][] showHideViews = mShowHideViews[mPaneState];
        final AnimatorListener li = new AnimatorListener(animationDescription,
                showHideViews[INDEX_VISIBLE], showHideViews[INDEX_INVISIBLE],
                showHideViews[INDEX_GONE], visiblePanes);
        // Chooses full or part mail view mode from the target mail list width: with a 2000 px long
        // side the edge is 580, so a 400 px list means full mode.
        int leftedge = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                * LEFT_EDGE_PERCENT / 100;
        LGEmailLog.d(" leftedge : " + leftedge);
        if (expectedMailListWidth < leftedge) {
            mCallback.onViewFullMode(false);
        } else {
            mCallback.onViewPartMode(false);
        }
        // Start animation
        int f = ((MarginLayoutParams) mLeftPane.getLayoutParams()).leftMargin;
        int m = (mMiddlePane.getLayoutParams().width);
        startLayoutAnimation(ANIMATION_DURATION, li, PropertyValuesHolder.ofInt(
                PROP_MAILBOX_LIST_LEFT, f, expectedFolderListLeft), PropertyValuesHolder
                .ofInt(PROP_MESSAGE_LIST_WIDTH, m, expectedMailListWidth));
        // A rotation allows only one repeat of the same state.
        isChangedLandPortMode = false;
    }

    private void setSplitterVisibility(int left, int right) {
        // When neither splitter is shown, the touch area and drag indicator are hidden and any
        // drag in progress ends.
        if (left == View.GONE && right == View.GONE) {
            mTouchArea.setVisibility(View.GONE);
            mMoveSplitter.setVisibility(View.GONE);
            mDividerMoveMode = false;
        } else {
            mTouchArea.setVisibility(View.VISIBLE);
        }
        mLeftSplitter.setVisibility(left);
        mRightSplitter.setVisibility(right);
    }

    // change the widths of the two panes beside the active splitter
    private void changePaneLayout() {
        // Mode 0 sizes the folder and mail lists; mode 1 sizes the mail list and mail view.
        int mode;
        if (mLandscapeMode == LEFT_MIDDLE_PANE) {
            mode = 0;
        } else {
            mode = 1;
        }
        // Uses the splitter's x minus half the left splitter's width, clamped at 0; the next pane
        // gets the device width minus that and one splitter width, e.g. x 800, width 10 gives 795
        // and 2000 - 805 = 1195.
        int position = getSplitterposition() - (mLeftSplitter.getWidth() / 2);

        if (position < 0) {
            position = 0;
        }
        mViewWidth[mode] = position;
        mViewWidth[mode + MAGIC_NUMBER_ONE] = getRealDeviceWidth()
                - (mViewWidth[mode] + (mLeftSplitter.getWidth()));
        setViewWidth(mPaneGroup[mode],
                mViewWidth[mode]);
        setViewWidth(mPaneGroup[mode + MAGIC_NUMBER_ONE],
                mViewWidth[mode + MAGIC_NUMBER_ONE]);
    }

    /**
     * Writes to the splitter that mLandscapeMode selects, which getSplitterposition reads back.
     */
    private void setSplitterPosition(int value) {
        if (mLandscapeMode == LEFT_MIDDLE_PANE) {
            mLeftSplitterPositionX = value;
        } else {
            mRightSplitterPositionX = value;
        }
    }

    private int getSplitterposition() {
        return (mLandscapeMode == LEFT_MIDDLE_PANE ? mLeftSplitterPositionX : mRightSplitterPositionX);
    }

    private int getRealDeviceWidth() {
        int deviceWidth = SystemUtil.getRootViewHeight(mContext);
        LGEmailLog.d("getRealDeviceWidth() -- deviceWidth = " + deviceWidth);
        return deviceWidth;
    }

    public int getVisiblePanes() {
        int panes = 0;
        if (mLeftPane.getVisibility() == View.VISIBLE) {
            panes |= PANE_LEFT;
        }
        if (mMiddlePane.getVisibility() == View.VISIBLE) {
            panes |= PANE_MIDDLE;
        }
        if (mRightPane.getVisibility() == View.VISIBLE) {
            panes |= PANE_RIGHT;
        }
        return panes;
    }

    public int getLeftPaneId() {
        return R.id.left_pane;
    }

    public int getMiddlePaneId() {
        return R.id.middle_pane;
    }

    public int getRightPaneId() {
        return R.id.right_pane;
    }

    /**
     * Changes the params in place without requesting a layout; callers rely on a later layout
     * pass.
     */
    private void setViewWidth(View view, int width) {
        view.getLayoutParams().width = width;
    }

    /**
     * Cancelling the previous animator stops it at its current values, and the new holders start
     * from those values read in doAnimation; the previous listener is cancelled as well.
     */
    private void startLayoutAnimation(int delay, final AnimatorListener listener,
            PropertyValuesHolder... values) {
        if (mLastAnimator != null) {
            // Cancel the last animations to take new values.
            mLastAnimator.cancel();
        }
        if (mLastAnimatorListener != null) {
            mLastAnimatorListener.cancel();
        }
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, values)
                .setDuration(delay);
        animator.setInterpolator(INTERPOLATOR);
        if (listener != null) {
            animator.addListener(listener);
        }
        mLastAnimator = animator;
        mLastAnimatorListener = listener;
        mLastAnimator.start();
    }

    /**
     * Drag for the left splitter: it updates the position only strictly inside the drag limits,
     * and on release it resizes the panes, recomputes the folder list width and saves the pixel
     * position.
     */
    private boolean onTouchLeftMiddle(View v, MotionEvent event) {
        int x = (int) event.getX();
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts when it is within one right-splitter width of the left splitter,
                // e.g. position 600 and width 10 means x between 590 and 610.
                if (v.getId() == R.id.touch_area
                        && Math.abs(event.getX() - mLeftSplitterPositionX) < mRightSplitter.getWidth()) {
                    mDividerMoveMode = true;
                    mMoveSplitter.setVisibility(View.VISIBLE);
                    mMoveSplitter.setX(mLeftSplitterPositionX);
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDividerMoveMode) {
                    mCallback.onSplitbarMoved();
                    changePaneLayout();
                    mMoveSplitter.setVisibility(View.GONE);
                    mFolderListWidth = mLeftSplitterPositionX - (mLeftSplitter.getWidth() / 2);
                    EmailCommonPreferences.getPreferences().setIntValue(
                            "splitview_left_size", mLeftSplitterPositionX);
                    mDividerMoveMode = false;
                    mLeftSplitter.setImageResource(R.drawable.email_divider_bg_normal);
                }
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDividerMoveMode) {
                    if (x > mMinPositionDividerX && x < mMaxPositionDividerX) {
                        setSplitterPosition(x);
                        mMoveSplitter.setX(getSplitterposition());
                        mMoveSplitter.invalidate();
                    }
                }
                handled = true;
                break;
            // A cancelled drag hides the indicator without resizing or saving, so the panes keep
            // their previous widths.
            case MotionEvent.ACTION_CANCEL:
                LGEmailLog.i("ACTION_CANCEL. mDividerMoveMode : " + mDividerMoveMode);
                if (mDividerMoveMode) {
                    mCallback.onSplitbarMoved();
                    mMoveSplitter.setVisibility(View.GONE);
                    mDividerMoveMode = false;
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Drag for the right splitter: the press falls through to a move, moves are ignored in
     * portrait, and release clamps or snaps the position, resizes the panes and saves a
     * percentage.
     */
    private boolean onTouchMiddleRight(View v, MotionEvent event) {
        boolean isPortMode = mContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LGEmailLog.d("ACTION_DOWN");
                boolean isRTL;
                isRTL = SystemUtil.isRTLLocale();
                if (isSplitbarTouchArea(v, event.getX(), isRTL)) {
                    mDividerMoveMode = true;
                    mMoveSplitter.setVisibility(View.VISIBLE);
                    mMoveSplitter.setX((int) mRightSplitter.getX());
                }
                // falls through to move the splitter right away
            case MotionEvent.ACTION_MOVE:
                if (isPortMode == false && mDividerMoveMode) {
                    moveSplitter(event);
                } else {
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDividerMoveMode) {
                    LGEmailLog.d("ACTION_UP");
                    mCallback.onSplitbarMoved();
                    mMoveSplitter.setVisibility(View.GONE);
                    // The position is clamped or snapped before changePaneLayout, so the widths
                    // use the final value.
                    calcRightSplitterPosX(event);
                    changePaneLayout();
                    mMailViewWidth = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                            - (mRightSplitterPositionX + mRightSplitter.getWidth());
                    saveCurrentSplitterX();
                    mDividerMoveMode = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LGEmailLog.i("ACTION_CANCEL. mDividerMoveMode : " + mDividerMoveMode);
                if (mDividerMoveMode) {
                    mCallback.onSplitbarMoved();
                    mMoveSplitter.setVisibility(View.GONE);
                    mDividerMoveMode = false;
                    // Restores the position from the splitter's laid-out x; in right-to-left
                    // layouts it is mirrored as long side minus x minus splitter width.
                    if (!SystemUtil.isRTLLocale()) {
                        mRightSplitterPositionX = (int) mRightSplitter.getX();
                    } else {
                        mRightSplitterPositionX = MailBoxUtil
                                .getScreenLongSide(mContext, windowManager)
                                - (int) mRightSplitter.getX()
                                - mRightSplitter.getWidth();
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Left-to-right drags are capped at the maximum. Right-to-left drags below the minimum are
     * clamped; otherwise the position is mirrored, e.g. 2000 - 1200 - 10 = 790, while the
     * indicator follows the raw x.
     */
    private void moveSplitter(MotionEvent event) {
        int x = (int) event.getX();
        if (!SystemUtil.isRTLLocale()) {// LTR
            if (x > mMaxPositionDividerX) {
                mRightSplitterPositionX = mMaxPositionDividerX;
            } else {
                mRightSplitterPositionX = x;
            }
            mMoveSplitter.setX(mRightSplitterPositionX);
        } else {// RTL
            if (x < mMinPositionDividerX) {
                mRightSplitterPositionX = mMinPositionDividerX;
                mMoveSplitter.setX(mRightSplitterPositionX);
            } else {
                mRightSplitterPositionX = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                        - x - mRightSplitter.getWidth();
                mMoveSplitter.setX(x);
            }
        }
        mCallback.notifyPaneWidthDataChanged();
    }

    /**
     * Left-to-right: a position below 29% of the long side snaps to 0 and switches to full mode;
     * otherwise it is clamped. With 2000 px, 500 becomes 0 and 1600 becomes 1500. Right-to-left: x
     * beyond 69% gives 0, and x outside the limits gives the mirrored limit.
     */
    private void calcRightSplitterPosX(MotionEvent event) {
        int x = (int) event.getX();
        if (!SystemUtil.isRTLLocale()) {
            int leftedge = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                    * LEFT_EDGE_PERCENT / 100;
            LGEmailLog.d(" leftedge : " + leftedge);
            if (mRightSplitterPositionX < leftedge) {
                mRightSplitterPositionX = 0;
                mCallback.onViewFullMode(true);
            } else {
                mCallback.onViewPartMode(true);
                // check min max pos
                if (mRightSplitterPositionX < mMinPositionDividerX) {
                    mRightSplitterPositionX = mMinPositionDividerX;
                } else if (mRightSplitterPositionX > mMaxPositionDividerX) {
                    mRightSplitterPositionX = mMaxPositionDividerX;
                }
            }
        } else {
            int rightedge = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                    * RIGHT_EDGE_PERCENT / 100;
            LGEmailLog.d(" rightedge : " + rightedge);
            // check min max pos
            if (x > rightedge) {
                mRightSplitterPositionX = 0;
            } else if (x < mMinPositionDividerX) {
                mRightSplitterPositionX = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                        - mMinPositionDividerX - mRightSplitter.getWidth();
            } else if (x > mMaxPositionDividerX) {
                mRightSplitterPositionX = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                        - mMaxPositionDividerX - mRightSplitter.getWidth();
            }
        }
    }

    private void saveCurrentSplitterX() {
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        int pixels = display.widthPixels;
        // Stored as an integer percentage of the display width, e.g. 795 * 100 / 2000 = 39, which
        // fitSpliter turns back into pixels on the next load.
        int current_percentage = (getSplitterposition() * 100) / (pixels);
        EmailCommonPreferences.getPreferences().setIntValue(
                "splitview_right_size", current_percentage);
        LGEmailLog.i("onTouch - current_percentage: " + current_percentage);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // With the immersive feature enabled, or outside a two-pane state, false is returned so
        // touches pass through untouched.
        if (Util.isImmersiveFeatureEnabled(getContext()) == false) {
            LGEmailLog.v("onTouchEvent() getX():" + event.getX() + " action : " + event.getAction());
            if (mLandscapeMode == LEFT_MIDDLE_PANE) {
                handled = onTouchLeftMiddle(v, event);
            } else if (mLandscapeMode == MIDDLE_RIGHT_PANE) {
                handled = onTouchMiddleRight(v, event);
            }
        }
        return handled;
    }

    /**
     * The press offset from the splitter's x must fall in an open window. Left-to-right with width
     * 20 gives -10 to 30; right-to-left gives -15 to 20, because the start is halved with integer
     * division.
     */
    private boolean isSplitbarTouchArea(View v, float x, boolean isRTL) {
        int endOfSplitter;
        int startOfSplitter;
        if (isRTL == false) { // FOR LTR layout
            startOfSplitter = -(mRightSplitter.getWidth());
            endOfSplitter = mRightSplitter.getWidth() + (mRightSplitter.getWidth() / 2);
        } else {
            startOfSplitter = -(mRightSplitter.getWidth() + (mRightSplitter.getWidth() / 2));
            endOfSplitter = mRightSplitter.getWidth();
        }
        if (v.getId() == R.id.touch_area && ((x - mRightSplitter.getX()) > (startOfSplitter /
                SPLITTER_AREA_SIZE_DIVIDER) && (x - mRightSplitter.getX()) < endOfSplitter)) {
            return true;
        } else {
            return false;
        }
    }

    public void setNoSearchedMailTextViewVisible(boolean visible) {
        if (visible) {
            mLlnoSelectedMail.setVisibility(View.VISIBLE);
        } else {
            mLlnoSelectedMail.setVisibility(View.GONE);
        }
    }
    /**
     * No email hides the prompt and uses the no-emails background; otherwise the prompt shows on a
     * white background. Exceptions are printed and swallowed.
     */
    public void setNoEmailTextOnView(boolean isNoEmail) {
        try {
            if (isNoEmail) {
                mTvSelectAnEmail.setVisibility(View.GONE);
                mLlnoSelectedMail.setBackgroundColor(getResources().getColor(
                        R.color.overlay_view_no_emails_bg_color));
            } else {
                mTvSelectAnEmail.setVisibility(View.VISIBLE);
                mLlnoSelectedMail.setBackgroundColor(getResources()
                        .getColor(R.color.overlay_white_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            LGEmailLog.d("Clear SwitchablePaneLayout ");
            mTvSelectAnEmail.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values from 0 to 75 are taken as a percentage and converted by
     * MailBoxUtil.getScreenPercentSize; anything else falls back to 40%.
     */
    private void fitSpliter() {
        if (mRightSplitterPositionX >= 0 && mRightSplitterPositionX <= RATE_MAX_WIDTH) {
            mRightSplitterPositionX = MailBoxUtil.getScreenPercentSize(mContext, windowManager,
                    mRightSplitterPositionX);
        } else {
            LGEmailLog.w("fitSpliter over!!");
            mRightSplitterPositionX = MailBoxUtil.getScreenPercentSize(mContext, windowManager,
                    RATE_DEFAULT);
        }
    }

    /**
     * Left-to-right drags are limited to 20% to 75% of the long side and right-to-left ones to 25%
     * to 80%; for 2000 px that is 400 to 1500 or 500 to 1600.
     */
    private void calculateMaxMinDividerX() {
        if (!SystemUtil.isRTLLocale()) {// LTR
            mMaxPositionDividerX = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                    * RATE_MAX_WIDTH / 100;
            mMinPositionDividerX = MailBoxUtil.getScreenLongSide(mContext, windowManager)
                    * RATE_MIN_WIDTH / 100;
            LGEmailLog.d("Alex IF case : mMaxPositionDividerX = " + mMaxPositionDividerX);
        } else {// RTL
            mMaxPositionDividerX = MailBoxUtil.getScreenLongSide(mContext, windowManager) * 80 / 100;
            mMinPositionDividerX = MailBoxUtil.getScreenLongSide(mContext, windowManager) * 25 / 100;
            LGEmailLog.d("Alex else case : mMaxPositionDividerX = " + mMaxPositionDividerX);
        }
    }

    /**
     * The long side can change with the window mode, so the drag limits are recomputed.
     */
    public void multiWindowModeChanged() {
        calculateMaxMinDividerX();
    }

    /**
     * doAnimation calls the full or part mode methods with false and a splitter release calls them
     * with true; onSplitbarMoved fires at the end or cancel of a drag, and
     * notifyPaneWidthDataChanged fires on every right-splitter move.
     */
    public interface Callback {

        public void onViewFullMode(boolean animate);

        public void onViewPartMode(boolean animate);

        public void onSplitbarMoved();

        public boolean isInMultiWindowMode();

        public void notifyPaneWidthDataChanged();

    }

    /**
     * Does nothing and reports that the app is not in multi-window mode, so the device width is
     * used.
     */
    private static final class EmptyCallback implements Callback {

        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onViewFullMode(boolean animate) {
        }

        @Override
        public void onViewPartMode(boolean animate) {
        }

        @Override
        public void onSplitbarMoved() {
        }

        @Override
        public boolean isInMultiWindowMode() {
            return false;
        }

        @Override
        public void notifyPaneWidthDataChanged() {
        }
    }

    /**
     * Expanded puts the splitter at 0 so the mail list gets no width; otherwise it goes to half
     * the root view height.
     */
    private void fitSplitterForCell(boolean isExpanded) {
        if (isExpanded) {
            mRightSplitterPositionX = 0;
        } else {
            mRightSplitterPositionX = SystemUtil.getRootViewHeight(mContext)/2;
        }
    }

    /**
     * Moves the splitter, then calls doChange directly with animation, so it re-lays out the
     * current state without the repeat and rotation checks.
     */
    public void expandDetailViewFull(boolean isExpanded) {
        LGEmailLog.w("SwitchablePaneLayout -- fullExpandDetailView");
        fitSplitterForCell(isExpanded);
        isExpandedForCell = isExpanded;
        doChange(getRealDeviceWidth(), true);
    }

    private void initializeSplitterLocation() {
        fitSplitterForCell(false);
        isExpandedForCell = false;
    }

    /**
     * Called with the immersive flag; only when it is false does the splitter get the normal
     * divider image and a wrap_content width.
     */
    private void setRightSplitterWidth(boolean isExpanded) {
        if (!isExpanded) {
            mRightSplitter.setImageResource(R.drawable.email_divider_bg_normal);
            ViewGroup.LayoutParams rightSplitter = mRightSplitter.getLayoutParams();
            rightSplitter.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRightSplitter.setLayoutParams(rightSplitter);
        }
    }

    public int getRightSplitterPositionX() {
        return mRightSplitterPositionX;
    }

    public int getTotalBoxWidth() {
        return getRealDeviceWidth();
    }
}
