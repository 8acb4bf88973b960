/*
 * Builds a phone action bar whose mail-view section is inflated lazily from a ViewStub instead of
 * in the constructor. The constructor only sets the layout, finds the list container, stores the
 * context, runs common setup and shows the bar. Every mail-view setter first calls
 * checkAndInflateViewActionbarIfNeeded, which inflates the stub once, looks up the buttons and
 * labels, applies the RTL swap and attaches listeners. A non-null mViewActionbarContainer marks
 * that this work is done.
 */
package com.lge.email.ui.mailbox.actionbar.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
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

public class ActionBarControllerATNT extends ActionBarControllerPhoneBase{

	/**
	 * Set from the activity in the constructor, then read for text sizes and string lookups after
	 * inflation.
	 */
	private Context mContext;
	private LinearLayout mEmlActionbarTitle;
	private LinearLayout mMailActionbarTitle;
	private TextView mEmlTitle;

	public ActionBarControllerATNT(Activity activity, ActionBar actionBar,
			IUIControllerForActionbar uiCallback) {
		super(activity, actionBar, uiCallback);

		mActionBar.setCustomView(R.layout.action_bar_custom_view_atnt);
		mCustomActionBarView = (ViewGroup) mActionBar.getCustomView();
		mMailListActionbarContainer = (ViewGroup) mCustomActionBarView
				.findViewById(R.id.actionbar_for_maillist);

		// Assigned before any setter can trigger the inflation that reads it.
		mContext = activity;
		inflateCommonActionbarLayout();
		setListActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);

		showActionbar();
	}

	@Override
	protected void checkAndInflateViewActionbarIfNeeded() {
		// The null guard makes inflation happen once. A ViewStub can be inflated only once and
		// then leaves the view tree, so a second findViewById for it would return null.
		if (mViewActionbarContainer == null) {
			super.checkAndInflateViewActionbarIfNeeded();

			ViewStub stub = (ViewStub) mCustomActionBarView
					.findViewById(R.id.stub_actionbar_for_view_atnt);
			mViewActionbarContainer = (ViewGroup) stub.inflate();

			mNextButton = (ImageButton) mViewActionbarContainer
					.findViewById(R.id.buttonNext);
			mMailPosition = (TextView) mViewActionbarContainer
					.findViewById(R.id.emailPosition);
			mEmlTitle = (TextView) mViewActionbarContainer
					.findViewById(R.id.emlTitle);
			mMailActionbarTitle = (LinearLayout) mViewActionbarContainer
					.findViewById(R.id.mail_actionbar_left_title);
			mEmlActionbarTitle = (LinearLayout) mViewActionbarContainer
					.findViewById(R.id.eml_actionbar_left_title);
			mPrevButton = (ImageButton) mViewActionbarContainer
					.findViewById(R.id.buttonPrev);

			mMailPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtil.getCustomActionbarTitleTextSize(mContext));
			mEmlTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtil.getCustomActionbarTitleTextSize(mContext));

			// Images are set before the references are swapped, so the view with id buttonPrev
			// shows the right arrow and acts as next. Content descriptions are not exchanged here.
			if (SystemUtil.isRTLLocale()) {

				mPrevButton.setImageResource(R.drawable.menu_arrow_right_icon);
				mNextButton.setImageResource(R.drawable.menu_arrow_left_icon);
				mNextButton = (ImageButton) mViewActionbarContainer
						.findViewById(R.id.buttonPrev);
				mPrevButton = (ImageButton) mViewActionbarContainer
						.findViewById(R.id.buttonNext);
			}
			// Listeners are attached only once, inside the guard and after any swap, so they
			// follow each field's role.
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

			mPrevButton.setOnLongClickListener(mActionbarBtnLongClickListener);
			mNextButton.setOnLongClickListener(mActionbarBtnLongClickListener);
		}
	}

	@Override
	public void setPrevButtonEnabled(boolean enabled) {
		// Every setter inflates on demand, so the button and label fields are non-null before they
		// are used.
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
		// "3/10" fills sp_email_position with "3" and "10". Null or text without a slash leaves
		// the description unchanged, and visibility is never altered here.
		if (position != null && position.contains("/")) {
			String[] res = position.split("/");
			String contentDesc = String.format(mContext.getResources()
					.getString(R.string.sp_email_position), res[0], res[1]);
			mMailPosition.setContentDescription(contentDesc);
		}
	}

	@Override
	public void setEmlActionBarTitle_MailView(String mailSubject, boolean eml) {
		checkAndInflateViewActionbarIfNeeded();
		// Exactly one left-hand block is visible. The eml block shows the untrimmed subject;
		// otherwise the mail block shows and the subject label is hidden.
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

	@Override
	public void setActionBarText(String text) {
	}

	@Override
	public void setShowHomeAsUpEnabled(boolean enabled) {
		// Only toggles home-as-up, and does nothing when there is no action bar.
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(enabled);
		}
	}

}
