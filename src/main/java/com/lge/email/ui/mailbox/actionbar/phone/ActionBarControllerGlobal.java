/*
 * Drives the phone action bar for the global layout. The constructor installs the custom view and
 * sets up the mail-list part. The mail-view part (prev/next arrows, position text, EML title) is
 * inflated from a ViewStub only when a mail-view setter first runs. Every such setter calls
 * checkAndInflateViewActionbarIfNeeded first, so callers can use them in any order. Arrow clicks
 * are logged and then passed to the IUIControllerForActionbar callback as previous or next mail
 * requests.
 */
package com.lge.email.ui.mailbox.actionbar.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

public class ActionBarControllerGlobal extends ActionBarControllerPhoneBase {
	private TextView mEmlTitle;
	private LinearLayout mMailActionbarTitle;
	private LinearLayout mEmlActionbarTitle;
	
	public ActionBarControllerGlobal(Activity activity, ActionBar actionBar,
			IUIControllerForActionbar callback) {
		super(activity, actionBar, callback);
		
		// The custom view must be installed and fetched before any lookup, because the list
		// container and the common layout are both taken from it. After that, list selection mode
		// is reset to off with zero counts, and only then is the bar shown.
		mActionBar.setCustomView(R.layout.action_bar_custom_view);
		mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
		mMailListActionbarContainer		= (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_maillist);
		inflateCommonActionbarLayout();
		
		setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
		showActionbar();
	}

	@Override
	protected void checkAndInflateViewActionbarIfNeeded() {
		// ViewStub.inflate removes the stub from its parent, so a second lookup of the stub id
		// would find nothing. The null check on the container makes inflation happen once, and
		// later calls return at once.
		if (mViewActionbarContainer == null) {
			super.checkAndInflateViewActionbarIfNeeded();
			mViewActionbarContainer		= (ViewGroup) ((ViewStub)mCustomActionBarView.findViewById(R.id.stub_actionbar_for_view)).inflate();
			
			mNextButton			= (ImageButton)mViewActionbarContainer.findViewById(R.id.buttonNext);
			mMailPosition		= (TextView)mViewActionbarContainer.findViewById(R.id.emailPosition);
			mEmlTitle 			= (TextView)mViewActionbarContainer.findViewById(R.id.emlTitle);
			mMailActionbarTitle	= (LinearLayout)mViewActionbarContainer.findViewById(R.id.mail_actionbar_left_title);
			mEmlActionbarTitle	= (LinearLayout)mViewActionbarContainer.findViewById(R.id.eml_actionbar_left_title);
			mPrevButton			= (ImageButton)mViewActionbarContainer.findViewById(R.id.buttonPrev);
			
			// Both texts are sized in raw pixels (COMPLEX_UNIT_PX), using the value ScreenUtil
			// computes, not in sp.
			mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
			mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
			
			// In a right-to-left locale the icons are changed first, while the fields still point
			// at their own layout ids. Then the fields are swapped. The content descriptions are
			// read after the swap and exchanged, so each view carries the description of the role
			// it now plays.
			if (SystemUtil.isRTLLocale()) {
				mPrevButton.setImageResource(R.drawable.menu_arrow_right_icon);
				mNextButton.setImageResource(R.drawable.menu_arrow_left_icon);
				
				// In RTL layouts the buttons swap roles
				mNextButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonPrev);
				mPrevButton = (ImageButton) mViewActionbarContainer.findViewById(R.id.buttonNext);
				
				final String nextContentDescription = (String) mNextButton.getContentDescription();
				final String prevContentDescription = (String) mPrevButton.getContentDescription();

				mPrevButton.setContentDescription(nextContentDescription);
				mNextButton.setContentDescription(prevContentDescription);
			}
			
			// Listeners are attached after any swap, so in RTL the view with id buttonNext
			// triggers onPreviousMailClicked.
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
			// Both arrows share the inherited long-click listener.
			mPrevButton.setOnLongClickListener(mActionbarBtnLongClickListener);
			mNextButton.setOnLongClickListener(mActionbarBtnLongClickListener);
		}
	}

	@Override
	public void setPrevButtonEnabled(boolean enabled) {
		// Inflating on demand means the arrow fields are never still unbound when this is the
		// first mail-view call.
		checkAndInflateViewActionbarIfNeeded();
		mPrevButton.setEnabled(enabled);
	}

	@Override
	public void setNextButtonEnabled(boolean enabled) {
		checkAndInflateViewActionbarIfNeeded();
		mNextButton.setEnabled(enabled);
	}

	@Override
	public void setMailPosition(String position) {
		checkAndInflateViewActionbarIfNeeded();
		mMailPosition.setText(position);
		// A position such as "3/10" splits into "3" and "10", which fill the two placeholders of
		// sp_email_position for the content description. A null position, or one without a slash,
		// keeps the previous description.
		if(position != null && position.contains("/")) {
			String sposition[] = position.split("/");
			mMailPosition.setContentDescription(String.format(mContext.getResources().getString(R.string.sp_email_position), sposition[0], sposition[1]));
		}
		// The position view is made visible on every call, whatever it was before.
		mMailPosition.setVisibility(View.VISIBLE);
	}

	@Override
	public void setEmlActionBarTitle_MailView(String emlTitle, boolean bVisible) {
		checkAndInflateViewActionbarIfNeeded();
		// Visible mode shows the EML title group and hides the mail title group. The other mode
		// does the reverse and also hides the EML text, but keeps its last text.
		if(bVisible) {
			mEmlActionbarTitle.setVisibility(View.VISIBLE);
			mMailActionbarTitle.setVisibility(View.GONE);
			mEmlTitle.setText(emlTitle);
			mEmlTitle.setVisibility(View.VISIBLE);
		}
		else {
			mEmlActionbarTitle.setVisibility(View.GONE);
			mMailActionbarTitle.setVisibility(View.VISIBLE);
			mEmlTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * This controller does nothing here, so the action bar's home-as-up state stays as it was.
	 */
	@Override
	public void setShowHomeAsUpEnabled(boolean enabled) {
	}

	/**
	 * This controller does nothing with action bar text.
	 */
	@Override
	public void setActionBarText(String text) {
	}
}
