/*
 * Builds the mail-view action bar by installing a custom layout, finding its list and view
 * containers, and wiring previous/next buttons to the shared callback. The constructor must fill
 * the container, button and label fields the base class declares before it calls the base's common
 * setup, turns list selection mode off and shows the bar. After that, the mail view calls the
 * setters to update the position label, button enablement and which left-hand title block is
 * visible.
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
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

public class ActionBarControllerPrismGlobal extends ActionBarControllerPrismBase {
	/**
	 * The two left-hand title blocks that setEmlActionBarTitle_MailView switches between, plus the
	 * subject label inside the eml block.
	 */
	private LinearLayout mEmlActionbarTitle;
	private LinearLayout mMailActionbarTitle;
	private TextView mEmlTitle;

	public ActionBarControllerPrismGlobal(Activity activity, ActionBar actionBar, IUIControllerForActionbar uiCallback) {
		super(activity, actionBar, uiCallback);

		// The custom view has to be set before getCustomView can return it, and every lookup below
		// searches that inflated tree.
		mActionBar.setCustomView(R.layout.action_bar_custom_view);
		mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
		mMailListActionbarContainer = (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_maillist);
		mViewActionbarContainer = (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_view);

		mNextButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonNext);
		mMailPosition = (TextView) mViewActionbarContainer.findViewById(R.id.emailPosition);
		mEmlTitle = (TextView) mViewActionbarContainer.findViewById(R.id.emlTitle);
		mMailActionbarTitle = (LinearLayout) mViewActionbarContainer.findViewById(R.id.mail_actionbar_left_title);		
		mEmlActionbarTitle = (LinearLayout) mViewActionbarContainer.findViewById(R.id.eml_actionbar_left_title);

		mPrevButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonPrev);

		// ScreenUtil supplies a pixel size, so COMPLEX_UNIT_PX keeps the value from being scaled
		// again as sp.
		mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
		mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));

		// In right-to-left locales the buttons trade roles. Images are set first and the field
		// references are swapped afterward, so the view with id buttonPrev shows the right arrow
		// and acts as next, and buttonNext does the reverse.
		if (SystemUtil.isRTLLocale()) {
			mPrevButton.setImageResource(R.drawable.menu_arrow_right_icon);
			mNextButton.setImageResource(R.drawable.menu_arrow_left_icon);
			mNextButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonPrev);
			mPrevButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonNext);
			
			// Descriptions are read after the swap and then exchanged, so each view's spoken label
			// matches its new role.
			final String nextContentDesc = (String)mNextButton.getContentDescription();
			final String prevContentDesc = (String)mPrevButton.getContentDescription();
			
			mPrevButton.setContentDescription(nextContentDesc);
			mNextButton.setContentDescription(prevContentDesc);
		}

		// Listeners are attached after any swap, so they follow the role held in each field rather
		// than the layout id.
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

		// Both buttons share the long-click listener held by the base class.
		mPrevButton.setOnLongClickListener(mActionbarBtnLongClickListener);
		mNextButton.setOnLongClickListener(mActionbarBtnLongClickListener);

		// These three calls come last, once every field above has been assigned. The list mode
		// starts with selection off and zero for both numeric arguments.
		inflateCommonActionbarLayout();
		setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
		showActionbar();
	}



	@Override
	public void setPrevButtonEnabled(boolean enabled) {
		mPrevButton.setEnabled(enabled);
	}

	@Override
	public void setNextButtonEnabled(boolean enabled) {
		mNextButton.setEnabled(enabled);
	}

	@Override
	public void setMailPosition(String position) {
		// The text is always shown as given, but an accessible description is built only when the
		// text contains a slash. For "3/10", split gives "3" and "10", which fill the
		// sp_email_position format. For null or text without a slash, the previous description
		// stays.
		mMailPosition.setText(position);
		if (position != null && position.contains("/")) {
			String[] res = position.split("/");
			String contentDesc = String.format(mContext.getResources().getString(R.string.sp_email_position), res[0], res[1]);
			mMailPosition.setContentDescription(contentDesc);
		}
		// The label is made visible on every call, including a null position.
		mMailPosition.setVisibility(View.VISIBLE);
	}

	@Override
	public void setEmlActionBarTitle_MailView(String mailSubject, boolean eml) {
		// Exactly one left-hand block is visible. When eml is true, the eml block shows the
		// subject; otherwise the mail block shows and the eml subject label is hidden as well.
		if (eml) {
			mEmlActionbarTitle.setVisibility(View.VISIBLE);
			mMailActionbarTitle.setVisibility(View.GONE);
			
			mEmlTitle.setText(mailSubject);
			mEmlTitle.setVisibility(View.VISIBLE);
		} else {
			mEmlActionbarTitle.setVisibility(View.GONE);
			mMailActionbarTitle.setVisibility(View.VISIBLE);
			
			mEmlTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * This is a no-op, so the bar's home-as-up state is left unchanged.
	 */
	@Override
	public void setShowHomeAsUpEnabled(boolean isEnabled) {
	}

	/**
	 * This is a no-op, so the given text is discarded.
	 */
	@Override
	public void setActionBarText(String text) {
	}
}
