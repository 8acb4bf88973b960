/*
 * Adapts the tablet action bar controller to the ATNT layout. getDetailViewActionbar inflates the
 * mail-view bar once and binds the arrows, position text and two title groups into inherited
 * fields. It also registers this controller as the arrows' click listener. The setters change
 * those bound views directly without inflating anything, so they depend on getDetailViewActionbar
 * having run first. Home-as-up is set only when an action bar exists, and setActionBarText does
 * nothing.
 */
package com.lge.email.ui.mailbox.actionbar.tablet;

import android.app.ActionBar;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.ui.mailbox.interfaces.IUIControllerForActionbar;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

public class ActionbarControllerTabletATNT extends ActionbarControllerTabletBase {

	public ActionbarControllerTabletATNT(Context context, ActionBar actionBar, IUIControllerForActionbar cb) {
		super(context, actionBar, cb);	
	}

	@Override
	public void setMailPosition(String position) {
		// As on the phone, "3/10" fills sp_email_position with "3" and "10". A null position or
		// one without a slash leaves the description unchanged.
		mMailPosition.setText(position);
		if(position != null && position.contains("/")) {
			String sposition[] = position.split("/");
			mMailPosition.setContentDescription(String.format(mContext.getResources().getString(R.string.sp_email_position), sposition[0], sposition[1]));
		}
	}

	@Override
	public void setPrevButtonEnabled(boolean enabled) {
		// Uses the field bound in getDetailViewActionbar; no inflation happens here.
		mPrevButton.setEnabled(enabled);
	}

	@Override
	public void setNextButtonEnabled(boolean enabled) {
		mNextButton.setEnabled(enabled);
	}

	@Override
	public void setEmlActionBarTitle_MailView(String emlTitle, boolean bVisible) {
		// Shows either the EML title group or the mail title group, never both. When hidden, the
		// EML text keeps its last value.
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

	@Override
	public void setShowHomeAsUpEnabled(boolean enabled) {
		if(mActionBar != null)
			mActionBar.setDisplayHomeAsUpEnabled(enabled);
	}
	
	@Override
	protected View getDetailViewActionbar() {
		// The view is cached, so binding, sizing and listener setup happen only on the first call.
		if(mActionBarDetailView != null) {
			return mActionBarDetailView;
		}
		// Inflated with no parent; the returned view is placed wherever the caller puts it.
		mActionBarDetailView = mInflator.inflate(R.layout.mail_view_actionbar_layout_atnt, null);
		mNextButton			= (ImageButton)mActionBarDetailView.findViewById(R.id.buttonNext);
		mMailPosition		= (TextView)mActionBarDetailView.findViewById(R.id.emailPosition);
		mEmlTitle 			= (TextView)mActionBarDetailView.findViewById(R.id.emlTitle);
		mMailActionbarTitle	= (LinearLayout)mActionBarDetailView.findViewById(R.id.mail_actionbar_left_title);
		mEmlActionbarTitle	= (LinearLayout)mActionBarDetailView.findViewById(R.id.eml_actionbar_left_title);
		mPrevButton			= (ImageButton)mActionBarDetailView.findViewById(R.id.buttonPrev);
		mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
		mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(mContext));
		// Under RTL the icons are mirrored and the view ids are exchanged; the fields then follow
		// the ids.
		if (SystemUtil.isRTLLocale()) {
			mPrevButton.setImageResource(R.drawable.menu_arrow_right_icon);
			mNextButton.setImageResource(R.drawable.menu_arrow_left_icon);
			
			// In RTL layouts the buttons swap ids so the click handler sees the mirrored role
			mNextButton.setId(R.id.buttonPrev);
			mPrevButton.setId(R.id.buttonNext);
			ImageButton swapped = mPrevButton;
			mPrevButton = mNextButton;
			mNextButton = swapped;
		}
			
		// Because this controller handles the clicks, prev and next are told apart by view id, not
		// by field.
		mPrevButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mPrevButton.setOnLongClickListener(mActionbarBtnLongClickListener);
		mNextButton.setOnLongClickListener(mActionbarBtnLongClickListener);
		return mActionBarDetailView;
	}

	@Override
	public void setActionBarText(String text) {
	}
	
}
