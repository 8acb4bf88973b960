/*
 * Shows a meeting invitation panel inside a mail view, inflating its layout into itself on first
 * demand rather than at construction. After inflateLayoutIfNeeded runs once, the cached child
 * views back every setter and clearView; before that, each of those calls does nothing. Taps on
 * accept, maybe, decline and the schedule button go through onClick to the single
 * OnRequestInvitationListener, and the perform methods send the same requests from code without a
 * tap.
 */
package com.lge.email.ui.mailview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.email.R;

public class InvitationContainer 
extends FrameLayout 
implements View.OnClickListener{
	
	private static final int LAYOUT_RESOURCE_ID = R.layout.mail_view_invitation;
	private ImageButton mMeetingDayScheduleButton;
    private TextView mMeetingTimeView;
    private TextView mMeetingLocationView;
    private TextView mInvitationButtonsTitle;
	private LinearLayout mInvitationButtonsLayout;
	private View mMeetingYes;
	private View mMeetingMaybe;
	private View mMeetingNo;
	private RelativeLayout mNewProposedTimeLayout;
	private TextView mNewProposedTimeView;
	private OnRequestInvitationListener mOnRequestInvitationListener;
	/**
	 * Set once, after the layout is added and all child views are cached; every setter checks it
	 * so no cached field is read while still null.
	 */
	private boolean mIsInflatedLayout;
	
	public void setOnRequestInvitationListener(
			OnRequestInvitationListener pListener) {
		this.mOnRequestInvitationListener = pListener;
	}

	public InvitationContainer(Context context) {
		super(context);
	}

	public InvitationContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InvitationContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Safe to call repeatedly: the flag makes only the first call inflate, so the layout is never
	 * added twice.
	 */
	public void inflateLayoutIfNeeded() {
		if (!mIsInflatedLayout) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root the inflater does not apply the XML root's layout parameters, so
			// full-size parameters are set explicitly before adding.
			View view = inflater.inflate(LAYOUT_RESOURCE_ID, null);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			addView(view);

			// findViewById searches this container, so these lookups only succeed after addView;
			// the layout must contain every id or the casts and listener calls below fail.
			mMeetingDayScheduleButton = (ImageButton) findViewById(R.id.check_schedule_button);
			mMeetingTimeView = (TextView) findViewById(R.id.detail_time_day);
			mMeetingLocationView = (TextView) findViewById(R.id.detail_location);
			mNewProposedTimeLayout = (RelativeLayout) findViewById(R.id.rlNewProposedTime);
			mNewProposedTimeView = (TextView) findViewById(R.id.detail_new_proposed_time_day);

			mInvitationButtonsTitle = (TextView) findViewById(R.id.invite_info);
			mInvitationButtonsLayout = (LinearLayout) findViewById(R.id.invite_info_button);
			mMeetingYes = findViewById(R.id.accept);
			mMeetingMaybe = findViewById(R.id.maybe);
			mMeetingNo = findViewById(R.id.decline);

			// This container is the click listener for all four buttons, and onClick tells them
			// apart by view id.
			mMeetingYes.setOnClickListener(this);
			mMeetingMaybe.setOnClickListener(this);
			mMeetingNo.setOnClickListener(this);
			mMeetingDayScheduleButton.setOnClickListener(this);

			mIsInflatedLayout = true;
		}
	}

	/**
	 * Returns the panel to its default state: empty texts, the default attendance title, the
	 * buttons and the maybe option shown, and the proposed-time row hidden.
	 */
	public void clearView() {
		if (mIsInflatedLayout) {
			mMeetingTimeView.setText("");
			mMeetingLocationView.setText("");
			mNewProposedTimeView.setText("");
			mInvitationButtonsTitle
					.setText(getResources().getString(
							R.string.sp_attending_NORMAL));
			makeVisible(mInvitationButtonsLayout, true);
			makeVisible(mInvitationButtonsTitle, true);
			makeVisible(mMeetingMaybe, true);
			makeVisible(mNewProposedTimeLayout, false);
		}
	}

	/**
	 * Hidden views use GONE, not INVISIBLE, so they give up their space in the layout.
	 */
	private void makeVisible(View view, boolean visible) {
		if (mIsInflatedLayout) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setInvitationButtonsTitleText(CharSequence pText) {
		if (mIsInflatedLayout) {
			mInvitationButtonsTitle.setText(pText);
		}
	}

	public void setInvitationButtonMaybeVisibility(boolean visibility) {
		if (mIsInflatedLayout) {
			makeVisible(mMeetingMaybe, visibility);
		}
	}

	public void setInvitationProposedTimeLayoutVisibility(boolean visibility) {
		if (mIsInflatedLayout) {
			makeVisible(mNewProposedTimeLayout, visibility);
		}
	}

	/**
	 * The title and the button row are always shown or hidden together.
	 */
	public void setInvitationButtonsLayoutVisibility(boolean visibility) {
		if (mIsInflatedLayout) {
			makeVisible(mInvitationButtonsTitle, visibility);
			makeVisible(mInvitationButtonsLayout, visibility);
		}
	}

	public void setInvitationText(CharSequence time, CharSequence location) {
		if (mIsInflatedLayout) {
			mMeetingTimeView.setText(time);
			mMeetingLocationView.setText(location);
		}
	}

	public void setInvitationNewProposedTimeText(CharSequence text) {
		if (mIsInflatedLayout) {
			mNewProposedTimeView.setText(text);
		}
	}

	/**
	 * Each button maps to one listener callback; with no listener set the tap is dropped, and the
	 * callback's boolean result is ignored.
	 */
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.check_schedule_button:
			if(null != mOnRequestInvitationListener)
				mOnRequestInvitationListener.onRequestDaySchedule();
			break;
		case R.id.accept:
			if(null != mOnRequestInvitationListener)
				mOnRequestInvitationListener.onRequestAccept();
			break;
		case R.id.maybe:
			if(null != mOnRequestInvitationListener)
				mOnRequestInvitationListener.onRequestMaybe();
			break;
		case R.id.decline:
			if(null != mOnRequestInvitationListener)
				mOnRequestInvitationListener.onRequestDecline();
			break;
		}
		
	}
	
	
	/**
	 * These go straight to the listener without checking the inflation flag, so they work even
	 * before the layout exists.
	 */
	public void performInvitationAccept(){
		if(null != mOnRequestInvitationListener)
			mOnRequestInvitationListener.onRequestAccept();
	}
	public void performInvitationMaybe(){
		if(null != mOnRequestInvitationListener)
			mOnRequestInvitationListener.onRequestMaybe();
	}
	public void performInvitationDecline(){
		if(null != mOnRequestInvitationListener)
			mOnRequestInvitationListener.onRequestDecline();
	}

	
	/**
	 * Every callback returns a boolean, but this class never reads it.
	 */
	public interface OnRequestInvitationListener{
		
		boolean onRequestAccept();
		boolean onRequestMaybe();
		boolean onRequestDecline();
		boolean onRequestDaySchedule();
		
	}

}
