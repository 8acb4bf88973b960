/*
 * Common part of the tablet action bars: the mail-list part of the phone bars (same custom view)
 * and, beside it while a mail is shown, the detail part that subclasses build in
 * getDetailViewActionbar. The detail part's arrows (handled by id in onClick, so subclasses swap
 * the ids in right-to-left locales) ask the callback for the previous or next mail.
 */
package com.lge.email.ui.mailbox.actionbar.tablet;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.actionbar.phone.ActionBarControllerPhoneBase;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;

public abstract class ActionbarControllerTabletBase extends ActionBarControllerPhoneBase {
    protected LayoutInflater mInflator;
    protected View mActionBarDetailView;
    protected TextView mEmlTitle;
    protected LinearLayout mMailActionbarTitle;
    protected LinearLayout mEmlActionbarTitle;

    public ActionbarControllerTabletBase(Context context, ActionBar actionBar, IUIControllerForActionbar callback) {
        super((Activity) context, actionBar, callback);
        mInflator = LayoutInflater.from(context);
        mActionBar.setCustomView(R.layout.action_bar_custom_view);
        mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
        mMailListActionbarContainer = (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_maillist);
        inflateCommonActionbarLayout();
        setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
        showActionbar();
    }

    protected abstract View getDetailViewActionbar();

    @Override
    protected void checkAndInflateViewActionbarIfNeeded() {
        if (mViewActionbarContainer == null) {
            mViewActionbarContainer = (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_view_tablet);
            mViewActionbarContainer.addView(getDetailViewActionbar());
        }
    }

    /** The list part stays; the detail part is shown whenever a mail is. */
    @Override
    protected void updateTitle() {
        IUIControllerForActionbar.TITLE_MODE titleMode = mCallback.getTitleMode();
        boolean showDetail = titleMode != null && titleMode != IUIControllerForActionbar.TITLE_MODE.ONEPANE_FOLDER
                && titleMode != IUIControllerForActionbar.TITLE_MODE.ONEPANE_MAILLIST
                && titleMode != IUIControllerForActionbar.TITLE_MODE.DRAWER_MODE;
        if (showDetail) {
            checkAndInflateViewActionbarIfNeeded();
        }
        if (mViewActionbarContainer != null) {
            mViewActionbarContainer.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        }
    }

}
