/*
 * Builds an action bar from a custom layout containing a mail-list area and a mail-view area. The
 * mail-view area holds previous and next buttons, a position text and a separate title used when
 * an EML message is shown. The constructor looks up these views, sizes the texts, connects the
 * buttons to the callback's previous and next handlers, then runs the shared layout setup, turns
 * selection mode off and shows the bar. Later calls enable or disable the buttons, set the
 * position text and switch between the normal and EML title layouts.
 */
package com.lge.email.ui.mailbox.actionbar.Prism;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

public class ActionBarControllerPrismATNT extends ActionBarControllerPrismBase {
    private Context mContext;
    private LinearLayout mEmlActionbarTitle;
    private LinearLayout mMailActionbarTitle;
    private TextView mEmlTitle;

    public ActionBarControllerPrismATNT(Activity activity, ActionBar actionBar,
            IUIControllerForActionbar callback) {
        super(activity, actionBar, callback);
        // The custom view has to be set first, because getCustomView and every findViewById below
        // search inside it.
        mActionBar.setCustomView(R.layout.action_bar_custom_view_atnt);
        mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
        mMailListActionbarContainer = (ViewGroup) mCustomActionBarView
                .findViewById(R.id.actionbar_for_maillist);
        mContext = activity;

        mViewActionbarContainer = (ViewGroup) mCustomActionBarView
                .findViewById(R.id.actionbar_for_view_atnt);
        mNextButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonNext);
        mMailPosition = (TextView) mViewActionbarContainer.findViewById(R.id.emailPosition);
        mEmlTitle = (TextView) mViewActionbarContainer.findViewById(R.id.emlTitle);
        mMailActionbarTitle = (LinearLayout) mViewActionbarContainer
                .findViewById(R.id.mail_actionbar_left_title);
        mEmlActionbarTitle = (LinearLayout) mViewActionbarContainer
                .findViewById(R.id.eml_actionbar_left_title);
        mPrevButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonPrev);
        mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtil.getCustomActionbarTitleTextSize(mContext));
        mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtil.getCustomActionbarTitleTextSize(mContext));

        // In right-to-left locales the buttonPrev view gets the right arrow and buttonNext the
        // left arrow, and then the two fields are swapped. The listeners below therefore make the
        // buttonPrev view go to the next mail and the buttonNext view to the previous one. The
        // icons are set before the swap so each lands on the intended view.
        if (SystemUtil.isRTLLocale()) {
            mPrevButton.setImageResource(R.drawable.menu_arrow_right_icon);
            mNextButton.setImageResource(R.drawable.menu_arrow_left_icon);

            mNextButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonPrev);
            mPrevButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonNext);
        }

        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureLoggingUtil.sendMLTLog("Email_Prev");
                mCallback.onPreviousMailClicked();
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureLoggingUtil.sendMLTLog("Email_Next");
                mCallback.onNextMailClicked();
            }
        });
        // Both buttons share one long-click listener held by the base class.
        mPrevButton.setOnLongClickListener(mActionbarBtnLongClickListener);
        mNextButton.setOnLongClickListener(mActionbarBtnLongClickListener);
        // Runs after mMailListActionbarContainer is assigned, because the Prism override looks up
        // the splitter inside that container.
        inflateCommonActionbarLayout();
        // Start with selection mode off
        setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
        showActionbar();
    }

    @Override
    public void setPrevButtonEnabled(boolean enable) {
        mPrevButton.setEnabled(enable);
    }

    @Override
    public void setNextButtonEnabled(boolean enable) {
        mNextButton.setEnabled(enable);
    }

    @Override
    public void setActionBarText(String position) {
        // Does nothing in this layout; the position is shown only through setMailPosition.
        return;
    }

    @Override
    public void setMailPosition(String position) {
        mMailPosition.setText(position);
        // For "3/10", the text is shown as given and the content description is formatted from "3"
        // and "10". Text without a slash, or null, leaves the previous description unchanged.
        if (position != null && position.contains("/")) {
            String[] text = position.split("/");
            mMailPosition.setContentDescription(String.format(mContext.getResources().getString(R.string.sp_email_position), text[0], text[1]));
        }

    }

    @Override
    public void setEmlActionBarTitle_MailView(String title, boolean isEmlExist) {
    	// Exactly one of the two title layouts is visible afterwards, and the EML title text is
    	// only updated when an EML exists.
    	if(isEmlExist){
    		mEmlActionbarTitle.setVisibility(View.VISIBLE);
    		mMailActionbarTitle.setVisibility(View.GONE);
    		mEmlTitle.setText(title);
    		mEmlTitle.setVisibility(View.VISIBLE);
    	}else{
    		mEmlActionbarTitle.setVisibility(View.GONE);
    		mMailActionbarTitle.setVisibility(View.VISIBLE);
    		mEmlTitle.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void setShowHomeAsUpEnabled(boolean show) {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(show);
            if (show) {
                // When the up arrow is shown, the first child of the custom view's parent is set
                // back to full opacity.
                ViewGroup parentView = (ViewGroup)mActionBar.getCustomView().getParent();
                if(parentView.getChildCount() >=0) {
                    View tmp = parentView.getChildAt(0);
                    tmp.setAlpha(1);
                }
            }
        }
    }
}
