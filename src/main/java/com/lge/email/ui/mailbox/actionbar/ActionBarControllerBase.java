/*
 * Base for the mailbox action bar controllers: it switches the given action bar to a custom view
 * and relays search actions in both directions. Search-category calls from the UI controller are
 * passed down to a SearchActionbarPresenter that subclasses create and assign, and each call does
 * nothing, or returns -1, while that presenter is unset. Events raised by the presenter come back
 * through mSearchCallback and are forwarded to mCallback. clearContext nulls mCallback, so every
 * forward checks it first. Action bar buttons can share a long-click listener that shows their
 * content description as a toast placed near the button.
 */
package com.lge.email.ui.mailbox.actionbar;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.ui.mailbox.interfaces.ISearchActionbarCallback;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.mailboxinterface.IActionbarDetailView;
import com.lge.email.util.NotchUtil;
import com.lge.email.util.SystemUtil;

public abstract class ActionBarControllerBase implements IActionBarController, IActionbarDetailView {
    protected Context mContext;
    protected ActionBar mActionBar;
    /**
     * Starts as the Empty instance but is replaced by the constructor argument and set to null by
     * clearContext, so code that uses it must not assume it is non-null.
     */
    protected IUIControllerForActionbar mCallback = IUIControllerForActionbar.Empty.INSTANCE;
    protected SearchActionbarPresenter mSearchActionbarPresenter;

    // Actionbar views
    protected ImageButton mPrevButton;
    protected ImageButton mNextButton;
    protected TextView mMailPosition;
    protected ViewGroup mCustomActionBarView;

    /**
     * setDisplayOptions with a single flag replaces every other display option, so only the custom
     * view stays shown; title and home are switched off.
     */
    public ActionBarControllerBase(Context context, ActionBar actionBar, IUIControllerForActionbar callback) {
        mContext = context;
        mActionBar = actionBar;
        mCallback = callback;
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * After this call the controller holds no context, action bar or callback; the search callback
     * and the toast code still work because they check for null or use the application context.
     */
    @Override
    public void clearContext() {
        mActionBar = null;
        mContext = null;
        mCallback = null;
    }

    @Override
    public void resetSearchCategory() {
        if (mSearchActionbarPresenter != null) {
            mSearchActionbarPresenter.resetSearchCategory();
        }

    }

    /**
     * Returns -1 when no presenter has been created yet, the same value the presenter uses when
     * its spinner is missing.
     */
    @Override
    public int getSearchCategory() {
        if (mSearchActionbarPresenter != null) {
            return mSearchActionbarPresenter.getSearchCategory();
        }
        return -1;
    }

    @Override
    public void changeSearchCategory(boolean serverSearch) {
        if (mSearchActionbarPresenter != null) {
            mSearchActionbarPresenter.changeSearchCategory(serverSearch);
        }

    }

    @Override
    public void dismissSearchCategoryDropdownPopup() {
        if (mSearchActionbarPresenter != null) {
            mSearchActionbarPresenter.dismissSearchCategoryDropdownPopup();
        }
    }

    @Override
    public IActionbarDetailView getViewCallback() {
        return this;
    }

    // function override callback
    @Override
    public void updateSelectedMailCount(int selectedCnt, int totalCnt) {
    }

    /**
     * Shared by action bar buttons; the return value tells the framework whether the long click
     * was consumed, which is only the case when the button has a content description.
     */
    protected View.OnLongClickListener mActionbarBtnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return showMailViewToast(v);
        }
    };

    /**
     * Handed to the presenter so its events reach mCallback; each method is a no-op, or returns
     * -1, once clearContext has run.
     */
    protected ISearchActionbarCallback mSearchCallback = new ISearchActionbarCallback() {
        @Override
        public void processSearchKeywordChanged(String keyword) {
            if (mCallback != null) {
                mCallback.onSearchKeywordChanged(keyword);
            }
        }

        @Override
        public void processSearchHomeNavigationButtonClicked() {
            if (mCallback != null) {
                mCallback.onSearchHomeNavigationButtonClicked();
            }
        }

        @Override
        public void processSearchCategoryChanged(String keyword) {
            if (mCallback != null) {
                mCallback.onSearchCategoryChanged(keyword);
            }
        }

        @Override
        public float getMiddleViewWidth() {
            if (mCallback != null) {
                return mCallback.getMiddleViewWidth();
            } else {
                return -1;
            }
        }

    };

    /**
     * Uses the application context rather than the field, so it still works after clearContext has
     * cleared mContext. Returns false and shows nothing when the view has no content description.
     */
    public boolean showMailViewToast(View view) {
        boolean retValue = false;
        Context mContext = GlobalEnvironment.getApplicationContext();
        CharSequence desc = view.getContentDescription();
        if (!TextUtils.isEmpty(desc)) {
            int[] location = new int[2];
            Rect visibleFrame = new Rect();
            view.getLocationOnScreen(location);
            view.getWindowVisibleDisplayFrame(visibleFrame);
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            int viewCenterY = location[1] + viewHeight / 2;

            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            Toast toast = Toast.makeText(mContext, desc, Toast.LENGTH_SHORT);
            // A button whose centre lies inside the visible window height gets a toast at its
            // top-start corner, shifted down by its own height; anything lower gets a
            // bottom-centred toast. In RTL the offset is measured from the right edge: for a 1080
            // px wide screen and a button at x = 900, xOffset is 180.
            if (viewCenterY < visibleFrame.height()) {
                int xOffset = 0;
                if (SystemUtil.isRTLLocale()) {
                    xOffset = screenWidth - location[0];
                    // In the 270° rotation the offset is moved by one button width, in opposite
                    // directions for RTL and LTR.
                    if (NotchUtil.getRotation() == Surface.ROTATION_270) {
                        xOffset += viewWidth;
                    }
                } else {
                    xOffset = location[0];
                    if (NotchUtil.getRotation() == Surface.ROTATION_270) {
                        xOffset -= viewWidth;
                    }
                }
                toast.setGravity(Gravity.TOP | Gravity.START, xOffset, viewHeight);
            } else {
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        viewHeight);
            }
            toast.show();
            retValue = true;
        }
        return retValue;
    }

    /**
     * Reads the presenter's field directly, so this needs a presenter to have been assigned.
     */
    @Override
    public String getCurrentSearchKeyword() {
        return mSearchActionbarPresenter.mSearchWord;
    }

}
