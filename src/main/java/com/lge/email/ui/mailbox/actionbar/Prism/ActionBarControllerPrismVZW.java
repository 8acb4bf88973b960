/*
 * Builds a mail-view action bar with a free text label, a position label and an eml subject label,
 * but it looks up no previous/next buttons. The constructor assigns the base-class container
 * fields and its own labels before running the base's common setup, turning list selection mode
 * off and showing the bar. The button-enable setters do nothing here, while setActionBarText and
 * setShowHomeAsUpEnabled act directly on the bar.
 */
package com.lge.email.ui.mailbox.actionbar.Prism;

import android.app.ActionBar;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.ScreenUtil;

public class ActionBarControllerPrismVZW extends ActionBarControllerPrismBase {
	private TextView mActionbarText;
	private TextView mEmlTitle;
	private LinearLayout mEmlActionbarTitle;
	private LinearLayout mMailActionbarTitle;

	public ActionBarControllerPrismVZW(Activity activity, ActionBar actionBar, IUIControllerForActionbar uiCallback) {
		super(activity, actionBar, uiCallback);

		mActionBar.setCustomView(R.layout.action_bar_custom_view_vzw);
		mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
		mMailListActionbarContainer = (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_maillist);
		// The view container comes from actionbar_for_view_vzw. No button views are looked up from
		// it, and the empty enable setters below never touch mPrevButton or mNextButton.
		mViewActionbarContainer = (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_view_vzw);

		mActionbarText = (TextView) mViewActionbarContainer.findViewById(R.id.tvActionbarTextDeatilView);
		mMailPosition = (TextView) mViewActionbarContainer.findViewById(R.id.emailPosition);
		mEmlTitle = (TextView) mViewActionbarContainer.findViewById(R.id.emlTitle);
		mMailActionbarTitle = (LinearLayout) mViewActionbarContainer.findViewById(R.id.mail_actionbar_left_title);		
		mEmlActionbarTitle = (LinearLayout) mViewActionbarContainer.findViewById(R.id.eml_actionbar_left_title);

		// All three labels share one pixel size from ScreenUtil, and COMPLEX_UNIT_PX keeps it from
		// being rescaled.
		mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
		mActionbarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
		mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));

		inflateCommonActionbarLayout();
		setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
		showActionbar();
	}

	@Override
	public void setPrevButtonEnabled(boolean enabled) {
	}

	@Override
	public void setNextButtonEnabled(boolean enabled) {
	}

	@Override
	public void setMailPosition(String position) {
		// The slash rule is the same: "3/10" builds the description from "3" and "10". This method
		// never changes the label's visibility.
		mMailPosition.setText(position);
		if (position != null && position.contains("/")) {
			String[] res = position.split("/");
			String contentDesc = String.format(mContext.getResources().getString(R.string.sp_email_position), res[0], res[1]);
			mMailPosition.setContentDescription(contentDesc);
		}
	}

	@Override
	public void setEmlActionBarTitle_MailView(String mailSubject, boolean eml) {
		if (eml) {
			mEmlActionbarTitle.setVisibility(View.VISIBLE);
			mMailActionbarTitle.setVisibility(View.GONE);
			
			// The subject is trimmed, and null becomes an empty string, so surrounding whitespace
			// is not shown and setText never receives null.
			mEmlTitle.setText(mailSubject != null ? mailSubject.trim() : "");
			mEmlTitle.setVisibility(View.VISIBLE);
		} else {
			mEmlActionbarTitle.setVisibility(View.GONE);
			mMailActionbarTitle.setVisibility(View.VISIBLE);
			
			mEmlTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void setActionBarText(String text) {
		// Writes straight to the label found under tvActionbarTextDeatilView.
		mActionbarText.setText(text);
	}

	@Override
	public void setShowHomeAsUpEnabled(boolean enabled) {

		LGEmailLog.d("[setShowHomeAsUpEnabled] enabled : " + enabled);
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(enabled);

			if (enabled) {
				// Make the home-as-up button next to the custom view fully opaque
				ViewGroup customView = (ViewGroup) mActionBar.getCustomView().getParent();
				int count = customView.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = customView.getChildAt(i);
					if (child instanceof ImageButton) {
						child.setAlpha(1f);
						break;
					}
				}
			}
		}
	}
}
