/*
 * Extends the phone action-bar controller with a vertical splitter and with content widths that
 * follow the middle pane. After the shared layout is inflated, it sizes the mail-list splitter and
 * defers width updates to the next pre-draw pass, when the callback can report the middle view
 * width. Splitters in the list, conversation and search layouts are shown only when the immersive
 * feature is enabled. The string-mode and search-mode contents are either narrowed to the middle
 * pane width or stretched across the full bar.
 */
package com.lge.email.ui.mailbox.actionbar.Prism;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailbox.actionbar.phone.ActionBarControllerPhoneBase;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

public abstract class ActionBarControllerPrismBase extends ActionBarControllerPhoneBase implements
        View.OnClickListener {
    private ImageView mListActionBarSplitter;
    private ImageView mConversationActionBarSplitter;
    private ImageView mSearchActionBarSplitter;
    /**
     * Splitter width in pixels, truncated from a dimension resource. It stays 0 until
     * inflateCommonActionbarLayout runs, so the width methods subtract nothing before then.
     */
    private int mSplitterSize;

    public ActionBarControllerPrismBase(Activity activity, ActionBar actionBar,
            IUIControllerForActionbar callback) {
        super(activity, actionBar, callback);
    }

    @Override
    protected void inflateCommonActionbarLayout() {
        super.inflateCommonActionbarLayout();
        
        mSplitterSize = (int) mActivity.getResources().getDimension(R.dimen.immersive_splitter_width_prism);
        mListActionBarSplitter = (ImageView) mMailListActionbarContainer
                .findViewById(R.id.ivActionbarSplitter);
        mListActionBarSplitter.getLayoutParams().width = mSplitterSize;
        
        // The base layout must be inflated and mSplitterSize set before this call, since the
        // deferred width updates read both.
        updateActionBarSplitterLocation();
    }

    @Override
    public void refresh() {
        // Refreshing only redraws the title.
        updateTitle();
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        IUIControllerForActionbar.TITLE_MODE titleMode = mCallback.getTitleMode();
        // Runs after the base title update, so in the one-pane mail list the up arrow is hidden
        // whatever the base class set.
        if (titleMode == IUIControllerForActionbar.TITLE_MODE.ONEPANE_MAILLIST) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void setListSplitterVisibility(boolean show) {
        LGEmailLog.d("[setListSplitterVisibility] show ? " + show);
        setSplitterVisibility(show, mListMiddleSplitterLayout);
        setSplitterVisibility(show, mConversationMiddleSplitterLayout);
        setSplitterVisibility(show, mSearchMiddleSplitterLayout);

        // The conversation and search splitter layouts may be null; when present, their splitter
        // image is resized to mSplitterSize on every visibility change.
        if (mConversationMiddleSplitterLayout != null) {
            mConversationActionBarSplitter = (ImageView) mConversationMiddleSplitterLayout
                    .findViewById(R.id.ivActionbarSplitter);
            mConversationActionBarSplitter.getLayoutParams().width = mSplitterSize;
        }
        if (mSearchMiddleSplitterLayout != null) {
            mSearchActionBarSplitter = (ImageView) mSearchMiddleSplitterLayout
                    .findViewById(R.id.ivActionbarSplitter);
            mSearchActionBarSplitter.getLayoutParams().width = mSplitterSize;
        }
    }

    private void setSplitterVisibility(Boolean show, View splitter) {
        if (splitter != null) {
            // Without the immersive feature a splitter is always hidden, whatever show says;
            // otherwise bringToFront keeps a visible splitter drawn above its siblings.
            if (!Util.isImmersiveFeatureEnabled(mActivity)) {
                splitter.setVisibility(View.GONE);
            } else {
                int visible = show ? View.VISIBLE : View.GONE;
                splitter.setVisibility(visible);
                splitter.bringToFront();
            }
        }
    }

    @Override
    public void setActionStringLayoutWidth(boolean isCell) {
        // The splitter width is subtracted only in right-to-left locales. For example, with a
        // middle width of 540 and a splitter of 2, the cell width is 538 in RTL and 540 otherwise.
        int splitterSize = SystemUtil.isRTLLocale() ? mSplitterSize : 0;
        int halfDisplaySize = (int) mCallback.getMiddleViewWidth();
        LGEmailLog.d("[setActionStringLayoutWidth] isCell ?  " + isCell
                + ", halfDisplaySize : " + halfDisplaySize);

        ViewGroup actionMailListModeContent = (RelativeLayout) mMailListActionbarContainer
                .findViewById(R.id.rlActionStringModeContent);
        ViewGroup accountLayout = (RelativeLayout) mMailListActionbarContainer
                .findViewById(R.id.account_spinner);
        ViewGroup.LayoutParams params = actionMailListModeContent.getLayoutParams();
        params.width = isCell ? halfDisplaySize - splitterSize : ViewGroup.LayoutParams.MATCH_PARENT;
        actionMailListModeContent.setLayoutParams(params);

        ViewGroup.LayoutParams spinnerParams = mSlideDrawableImv.getLayoutParams();
        ViewGroup.LayoutParams accountParams = accountLayout.getLayoutParams();
        // The account area also gives up the drawer icon's width. For example, with a middle width
        // of 540, an icon width of 48 and an RTL splitter of 2, the account area gets 490.
        accountParams.width = isCell ? halfDisplaySize - spinnerParams.width - splitterSize
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        accountLayout.setLayoutParams(accountParams);
    }
    
    @Override
    public void updateActionBarSplitterLocation() {
        mActionBar.getCustomView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself, so widths are recomputed once per call
                        // rather than on every frame; returning true lets the pending draw go
                        // ahead.
                        mActionBar.getCustomView().getViewTreeObserver().removeOnPreDrawListener(this);

                        mMailListActionbarContainer.requestLayout();
                        // Both contents are forced to the narrow cell width here, regardless of
                        // the current pane state.
                        setSearchViewLayoutWidth(true);
                        setActionStringLayoutWidth(true);

                        return true;
                    }
                });
    }
    
    @Override
    public void setSearchViewLayoutWidth(boolean isCell) {
        int splitterSize = SystemUtil.isRTLLocale() ? mSplitterSize : 0;
        int halfDisplaySize = (int) mCallback.getMiddleViewWidth();
        LGEmailLog.d("[setActionStringLayoutWidth] isCell ?  " + isCell
                + ", halfDisplaySize : " + halfDisplaySize);

        ViewGroup searchModeContent = (RelativeLayout) mMailListActionbarContainer
                .findViewById(R.id.rlActionSearchModeContent);
        ViewGroup.LayoutParams params = searchModeContent.getLayoutParams();
        // Uses the same rule as string mode: the middle width minus the RTL splitter width in cell
        // mode, otherwise the full bar width.
        params.width = isCell ? halfDisplaySize - splitterSize : ViewGroup.LayoutParams.MATCH_PARENT;
        searchModeContent.setLayoutParams(params);
    }
}
