/*
 * Manages two scroll-to-top buttons inflated from a ViewStub: one scrolls the mail list and one
 * scrolls the mail view, and each finds its fragment through the ITopButtonCallback. On phones,
 * visibility changes in two steps: setTopButtonsStatusForPhone hides both buttons at once and
 * records target visibilities, and setTopButtonTargetVisibility later posts a task that applies
 * those targets. Bottom margins follow the custom menu and Qslide footer heights.
 * setTopButtonsStatusForTablet places the buttons horizontally from the tablet pane and splitter
 * widths.
 */
package com.lge.email.ui.mailbox.view.topbutton;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TopButtonLayout;

import com.lge.email.R;
import com.lge.email.data.PaneStatus;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.mailbox.interfaces.ITopButtonCallback;
import com.lge.email.ui.mailbox.tablet.TabletLayout2;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.MailViewFragment;

/**
 * Control top button behavior and visibility
 */
public class TopButtonController {

    /**
     * The early jump happens only when the last visible row is past this position.
     */
    private static final int EARLY_SCROLLING_MINIMUM_VISIBLE_POSITION = 20;
    /**
     * The early jump needs more than this many adapter items, and this is also the row the list
     * jumps to before it smooth-scrolls.
     */
    private static final int EARLY_SCROLLING_MINIMUM_COUNT = 15;
    private Activity mActivity;
    private ITopButtonCallback mCallback;
    private TopButtonLayout mListTopButtonLayout;
    private TopButtonLayout mViewTopButtonLayout;
    private ViewGroup mTopButtonPane;
    /**
     * This height and mQslideFooterHeight are added together to form the view button's bottom
     * margin, and both start at 0.
     */
    private int mCustomMenuLayoutHeight = 0;
    private int mQslideFooterHeight = 0;
    /**
     * Both targets start at 0, which equals View.VISIBLE, so applying them before any phone status
     * call shows both buttons.
     */
    private int mTargetListTopButtonVisibility;
    private int mTargetViewTopButtonVisibility;

    public TopButtonController(Activity activity, ITopButtonCallback callback) {
        mActivity = activity;
        if (callback != null) {
            mCallback = callback;
        }
        initTopButtons();
    }

    private void initTopButtons() {
        // Inflating replaces the ViewStub in the hierarchy, so a second controller on the same
        // activity layout would not find stub_top_button_pane.
        mTopButtonPane = (ViewGroup)((ViewStub)mActivity.findViewById(R.id.stub_top_button_pane))
                .inflate();
        mListTopButtonLayout = (TopButtonLayout)mTopButtonPane
                .findViewById(R.id.list_top_button_layout);
        mViewTopButtonLayout = (TopButtonLayout)mTopButtonPane
                .findViewById(R.id.viewer_top_button_layout);

        // If either button layout is missing, the whole pane is hidden and no click listeners are
        // attached, and the layout fields may stay null.
        if (mListTopButtonLayout == null || mViewTopButtonLayout == null) {
            mTopButtonPane.setVisibility(View.GONE);
            return;
        }

        mTopButtonPane.setVisibility(View.VISIBLE);

        // Top button set listener
        mListTopButtonLayout.getTopButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// The click does anything only when MailBoxUtil.tryAcquireClick returns true.
				if (MailBoxUtil.tryAcquireClick()) {
					MailListFragment listFragment = mCallback.getMailListFragment();
					if (null != listFragment) {
						// The fast-scroll bubble is dismissed even when the button itself is not
						// visible.
						listFragment.getViewPresenterInterface().dissmissFastScrollBubblePopup();
					}
					if (view.getVisibility() == View.VISIBLE && listFragment != null) {
						ListView listView = listFragment.getListView();
						if (listView != null) {
							// jump close to the top first so that the smooth scroll stays short
							if (listView.getFirstVisiblePosition() != 0
									&& listView
											.getAdapter().getCount() > EARLY_SCROLLING_MINIMUM_COUNT
											&& listView.getLastVisiblePosition() > EARLY_SCROLLING_MINIMUM_VISIBLE_POSITION) {
								// Example: first visible row 120, 300 items and last visible row
								// 130 pass all three checks, so the list lands on row 15 and the
								// smooth scroll below covers only 15 rows. With 10 items, or a
								// last visible row of 20 or less, this jump is skipped.
								listView.setSelectionFromTop(EARLY_SCROLLING_MINIMUM_COUNT, 0);
							}
							listView.smoothScrollToPosition(0);
						}
					}
				}
			}
		});
        mViewTopButtonLayout.getTopButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				if (MailBoxUtil.tryAcquireClick()) {
					MailViewFragment viewFragment = mCallback.getMailViewFragment();
					if (viewFragment != null) {
						// The view button hands the whole job to MailViewFragment.scrollToTop
						// whenever a view fragment exists.
						viewFragment.scrollToTop();
					}
				}
			}
		});
    }

    /**
     * The list button's layout params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException. setMargins also sets the left, top and right margins to 0.
     */
    public void setListTopButtonBottomMargin(int marginValue) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mListTopButtonLayout
                .getLayoutParams();
        params.setMargins(0, 0, 0, marginValue);
        mListTopButtonLayout.setLayoutParams(params);
    }

    /**
     * Each height setter stores its value and recomputes the view button margin, so the two
     * setters can be called in any order.
     */
    public void setCustomMenuLayoutHeight(int customMenuLayoutHeight) {
        mCustomMenuLayoutHeight = customMenuLayoutHeight;
        setViewTopButtonBottomMargin();
    }

    public void setQslideFooterHeight(int height) {
        mQslideFooterHeight = height;
        setViewTopButtonBottomMargin();
    }

    private void setViewTopButtonBottomMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mViewTopButtonLayout
                .getLayoutParams();
        // With a custom menu height of 120 and a Qslide footer height of 60, the bottom margin is
        // 180. This also needs LinearLayout.LayoutParams on the view button.
        params.setMargins(0, 0, 0, mCustomMenuLayoutHeight + mQslideFooterHeight);
        mViewTopButtonLayout.setLayoutParams(params);
    }

    public void setTopButtonVisibility(final TopButtonLayout topButton, final int status) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
        // thread that has one. The visibility change runs after the current message finishes.
        Handler handler = new Handler();
        // Handler의 post메서드를 이용해 작업을 Message Queue에 등록
        handler.post(new Runnable() {
            @Override
            public void run() {
                topButton.setVisibility(status);
            }
        });
    }

    public void setTopButtonTargetVisibility() {
        Handler handler = new Handler();
        // Handler의 post메서드를 이용해 작업을 Message Queue에 등록
        handler.post(new Runnable() {
            public void run() {
                // The targets are read when the task runs, not when it is posted, so a phone
                // status change made in between is the one applied. Visibility is set only when it
                // differs from the current value.
                if (mListTopButtonLayout.getVisibility() != mTargetListTopButtonVisibility) {
                    mListTopButtonLayout.setVisibility(mTargetListTopButtonVisibility);
                }
                if (mViewTopButtonLayout.getVisibility() != mTargetViewTopButtonVisibility) {
                    mViewTopButtonLayout.setVisibility(mTargetViewTopButtonVisibility);
                }
            }
        });
    }

    /**
     * Returns without doing anything if the pane status is null or either button layout was not
     * found.
     */
    public void setTopButtonsStatusForPhone(PaneStatus paneStatus, boolean needHideListButton) {
        if (paneStatus == null || mListTopButtonLayout == null || mViewTopButtonLayout == null) {
            return;
        }

        // Both buttons are hidden at once, and only the recorded targets, applied later by
        // setTopButtonTargetVisibility, bring them back.
        mListTopButtonLayout.setVisibility(View.GONE);
        mViewTopButtonLayout.setVisibility(View.GONE);

        switch (paneStatus) {
            case ONEPANE_MIDDLE:
                mTargetListTopButtonVisibility = View.VISIBLE;
                mTargetViewTopButtonVisibility = View.GONE;
                break;
            case ONEPANE_RIGHT:
                mTargetListTopButtonVisibility = View.GONE;
                mTargetViewTopButtonVisibility = View.VISIBLE;
                break;
            case TWOPANE_MIDDLE_RIGHT:
                mTargetListTopButtonVisibility = needHideListButton ? View.GONE : View.VISIBLE;
                mTargetViewTopButtonVisibility = View.VISIBLE;
                break;
            // Any other pane status keeps the targets from the previous call, so the next apply
            // restores that earlier state.
            default:
                break;
        }
    }

    /**
     * Both layouts must have FrameLayout.LayoutParams, or the cast throws ClassCastException.
     * Widths start as WRAP_CONTENT, and setMarginStart measures from the right edge in a
     * right-to-left layout.
     */
    public void setTopButtonsStatusForTablet(final TabletLayout2 panes, final int actionMode) {
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams)mListTopButtonLayout
                .getLayoutParams();
        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams)mViewTopButtonLayout
                .getLayoutParams();
        listParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int marginStartForList = 0;
        int marginStartForView = 0;

        // centre each button within the pane it belongs to
        switch (actionMode) {
            // Any mode other than 4 or 5 stretches both buttons to full width with no start
            // margin.
            default:
                marginStartForList = 0;
                marginStartForView = 0;
                listParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case 5:
                // Example with a second pane of 400, a splitter of 2, a third pane of 600 and an
                // icon radius of 24: the list margin is 200 - 24 = 176 and the view margin is 400 + 2 + 600 -
                // 300 - 24 = 678. Integer halving keeps the larger half of an odd width, so 601 -
                // 300 = 301. getDimension returns a float, and the cast truncates it.
                marginStartForList = panes.getSecondPane().getPaneWidth() / 2
                        - (int)mActivity.getResources().getDimension(R.dimen.top_button_icon_radius);
                marginStartForView = panes.getSecondPane().getPaneWidth()
                        + panes.getSecondThirdSplitter().getSplitterWidth()
                        + panes.getThirdPane().getPaneWidth() - (panes.getThirdPane().getPaneWidth() / 2)
                        - (int)mActivity.getResources().getDimension(R.dimen.top_button_icon_radius);
                break;
            case 4:
                // Example with a first pane of 300, a splitter of 2, a second pane of 500 and an
                // icon radius of 24: the list margin is 300 + 2 + 500 - 250 - 24 = 528, while the
                // view button goes full width from 0.
                marginStartForList = panes.getFirstPane().getPaneWidth()
                        + panes.getFirstSecondSplitter().getSplitterWidth()
                        + panes.getSecondPane().getPaneWidth() - (panes.getSecondPane().getPaneWidth() / 2)
                        - (int)mActivity.getResources().getDimension(R.dimen.top_button_icon_radius);
                marginStartForView = 0;
                viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
        listParams.setMarginStart(marginStartForList);
        viewParams.setMarginStart(marginStartForView);
        mListTopButtonLayout.setLayoutParams(listParams);
        mViewTopButtonLayout.setLayoutParams(viewParams);
    }

    /**
     * Returns null when initTopButtons could not find the layout, and the same holds for the view
     * getter below.
     */
    public TopButtonLayout getListTopButtonLayout() {
        return mListTopButtonLayout;
    }

    public TopButtonLayout getViewTopButtonLayout() {
        return mViewTopButtonLayout;
    }
}
