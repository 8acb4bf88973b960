/*
 * Drives the phone action bar for the VZW layout. The constructor installs the VZW custom view and
 * sets up the mail-list part. The mail-view part (action bar text, position, EML title) is
 * inflated from its own ViewStub only when first needed. This layout has no prev/next arrows, so
 * those setters do nothing. It does switch home-as-up on the action bar and sets the action bar
 * text.
 */
package com.lge.email.ui.mailbox.actionbar.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.ScreenUtil;

public class ActionBarControllerVZW extends ActionBarControllerPhoneBase {
	private TextView mActionbarText;
	private TextView mEmlTitle;
	private LinearLayout mMailActionbarTitle;
	private LinearLayout mEmlActionbarTitle;
	
	public ActionBarControllerVZW(Activity activity, ActionBar actionBar,
			IUIControllerForActionbar callback) {
		super(activity, actionBar, callback);
		
		// The custom view must be installed and fetched before the list container is looked up and
		// the common layout inflated. Selection mode is reset before the bar is shown.
		mActionBar.setCustomView(R.layout.action_bar_custom_view_vzw);
		mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
		mMailListActionbarContainer		= (ViewGroup) mCustomActionBarView.findViewById(R.id.actionbar_for_maillist);
		inflateCommonActionbarLayout();

		setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
		showActionbar();
	}
	
	@Override
	protected void checkAndInflateViewActionbarIfNeeded() {
		// The container field guards the stub, which leaves the hierarchy after its first inflate,
		// so it is inflated only once.
		if (mViewActionbarContainer == null) {
			super.checkAndInflateViewActionbarIfNeeded();
			mViewActionbarContainer		= (ViewGroup) ((ViewStub) mCustomActionBarView.findViewById(R.id.stub_actionbar_for_view_vzw)).inflate();
			
			mActionbarText = (TextView)mViewActionbarContainer.findViewById(R.id.tvActionbarTextDeatilView);
			mMailPosition		= (TextView)mViewActionbarContainer.findViewById(R.id.emailPosition);
			mEmlTitle 			= (TextView)mViewActionbarContainer.findViewById(R.id.emlTitle);
			mMailActionbarTitle	= (LinearLayout)mViewActionbarContainer.findViewById(R.id.mail_actionbar_left_title);
			mEmlActionbarTitle	= (LinearLayout)mViewActionbarContainer.findViewById(R.id.eml_actionbar_left_title);
			// All three texts use the same raw-pixel size from ScreenUtil.
			mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
			mActionbarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
			mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
		}
	}

	/**
	 * The VZW bar has no arrows, so enable requests are ignored.
	 */
	@Override
	public void setPrevButtonEnabled(boolean enabled) {
	}

	@Override
	public void setNextButtonEnabled(boolean enabled) {
	}

	@Override
	public void setMailPosition(String position) {
		checkAndInflateViewActionbarIfNeeded();
		mMailPosition.setText(position);
		// The text "3/10" gives "3" and "10" for sp_email_position. Text that is null or has no
		// slash leaves the description unchanged. Unlike the global controller, the view's
		// visibility is not changed here.
		if(position != null && position.contains("/")) {
			String sposition[] = position.split("/");
			mMailPosition.setContentDescription(String.format(mContext.getResources().getString(R.string.sp_email_position), sposition[0], sposition[1]));
		}
	}

	@Override
	public void setEmlActionBarTitle_MailView(String emlTitle, boolean bVisible) {
		checkAndInflateViewActionbarIfNeeded();
		if(bVisible) {
			mEmlActionbarTitle.setVisibility(View.VISIBLE);
			mMailActionbarTitle.setVisibility(View.GONE);
			// A null title is shown as empty text, and surrounding whitespace is trimmed, so "
			// note.eml " is shown as "note.eml".
			mEmlTitle.setText(emlTitle!=null ? emlTitle.trim() : "");
			mEmlTitle.setVisibility(View.VISIBLE);
		}
		else {
			mEmlActionbarTitle.setVisibility(View.GONE);
			mMailActionbarTitle.setVisibility(View.VISIBLE);
			mEmlTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void setShowHomeAsUpEnabled(boolean enabled) {
		// Home-as-up is set only when an action bar is present.
		if(mActionBar != null)
			mActionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	@Override
	public void setActionBarText(String text) {
		// The stub is inflated first because mActionbarText is bound only when the stub is
		// inflated.
		checkAndInflateViewActionbarIfNeeded();
		mActionbarText.setText(text);
	}
}
