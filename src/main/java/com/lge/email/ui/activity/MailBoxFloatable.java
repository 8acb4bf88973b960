/*
 * Base activity for mailbox screens that can run in a floating window. When attached, it titles
 * the window, applies size limits chosen by screen size and registers itself for window updates.
 * Each resume looks up the custom back and full-screen buttons by tag and styles the back button.
 * When the window returns to full screen, the activity finishes itself and relaunches either a
 * detail view or the mailbox list, built from state that subclasses report through the abstract
 * getters. bViewIsActive, set by subclasses through setViewActive, picks which of the two is
 * relaunched.
 */
package com.lge.email.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lge.app.floating.FloatableActivity;
import com.lge.app.floating.FloatingWindow;
import com.lge.email.R;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.intent.FloatableWindowHandler;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.ScreenUtil;

public abstract class MailBoxFloatable extends FloatableActivity implements com.lge.app.floating.FloatingWindow.OnUpdateListener {
	public static final String LOG_TAG = MailBoxFloatable.class.getSimpleName().toString();
	protected boolean bViewStartFromModeChange = false;
	protected boolean bFloatingModeChanged =false;
	protected boolean bBackKeyOperation = false;
	/**
	 * Passed unchanged as the last argument when the detail view is relaunched in full mode.
	 */
	public int mViewEntryMode = 0;
	public int mReqAttr = 0;
	protected boolean startingCleardFloating = false;
	/**
	 * Both buttons are found by tag in inflateViews and stay null until a floating window exists,
	 * so the setters below check for null before using them.
	 */
	protected ImageButton backButton;
	protected ImageButton fullButton;
	/**
	 * When true, returning to full screen reopens the current message in the detail view; when
	 * false, it reopens the mailbox list.
	 */
	private boolean bViewIsActive = false;

	protected abstract int getCurrentAccountId();
	protected abstract int getCurrentFolderId();
	protected abstract int getCurrentMsgId();
	protected abstract MailboxContext getMailboxContext();

	/**
	 * Subclasses supply the list index and position that are handed to the full-mode mailbox list
	 * when the window returns to full screen.
	 */
	public abstract int getListIndexForFloatingMode();

	public abstract int getListPositionForFloatingMode();

	/**
	 * Called from the back button's click listener after the full-screen button has been disabled.
	 */
	public abstract void onFloatingBackClicked();
	public void setViewActive(boolean bActive){
		bViewIsActive = bActive;
	}

	//////////////////////////////////////// Floatable state callback

	private static final float FLOATING_MIN_HEIGHT_FOR_TABLET = 0.5f;
	/**
	 * Size bounds given to the floating window: phones get a larger minimum width (0.7) than
	 * tablets (0.5), minimum height is 0.5 on both, and the maximums are shared.
	 */
	private static final float FLOATING_MIN_HEIGHT = 0.5f;
	private static final float FLOATING_MAX_HEIGHT = 2.00f;
	private static final float FLOATING_MIN_WIDTH_FOR_TABLET = 0.5f;
	private static final float FLOATING_MIN_WIDTH = 0.7f;
	private static final float FLOATING_MAX_WIDTH = 1.00f;

	@Override
	protected boolean onStartedAsFloatingMode() {
		LGEmailLog.d(LOG_TAG, "[lifecycle]--onStartedAsFloatingMode()" + this
				+ ", hash :" + this.hashCode());
		return super.onStartedAsFloatingMode();
	}

	/**
	 * Fills in the bounds on the passed params in place and returns the same object. The tablet
	 * branch is chosen by comparing the real display metrics against ScreenUtil.TABLET_SIZE. For
	 * example, a phone-sized display ends with min width 0.7, min height 0.5, max width 1.0 and
	 * max height 2.0.
	 */
	protected FloatingWindow.LayoutParams setFloatingModeSizeLimit(FloatingWindow.LayoutParams param) {
		param.maxHeightWeight = FLOATING_MAX_HEIGHT;
		param.maxWidthWeight = FLOATING_MAX_WIDTH;
		// fix limit #1 {minW, minH} = { 0.7, 0.5 } normal {0.5, 0.5} tablet
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		if (ScreenUtil.isDeviceScreenIsLargerThanArgument(dm, ScreenUtil.TABLET_SIZE)) {
			LGEmailLog.d(LOG_TAG, "floating size is limited for tablet");
			param.minHeightWeight = FLOATING_MIN_HEIGHT_FOR_TABLET;
			param.minWidthWeight = FLOATING_MIN_WIDTH_FOR_TABLET;
		} else {
			LGEmailLog.d(LOG_TAG, "floating size is limited for normal phone");
			param.minHeightWeight = FLOATING_MIN_HEIGHT;
			param.minWidthWeight = FLOATING_MIN_WIDTH;
		}
		param.useHardwareAcceleration = true;
		return param;
	}

	/**
	 * Showing the button also sets its accessibility label and lets it follow the locale's layout
	 * direction, while hiding it forces left-to-right. In both cases the window's params are sent
	 * again with dontUseIme set. Nothing happens if inflateViews has not yet found the button.
	 */
	public void setFloatableBackButtonVisibility(boolean bVisibility) {
		LGEmailLog.d(LOG_TAG, "setFloatableBackButtonVisibility : " + bVisibility);
		if(backButton != null) {
			if (bVisibility) {
				backButton.setContentDescription(getResources().getString(R.string.talkback_navigate_up));
				backButton.setVisibility(View.VISIBLE);
				backButton.setLayoutDirection(ImageButton.LAYOUT_DIRECTION_LOCALE);
			} else {
				backButton.setLayoutDirection(ImageButton.LAYOUT_DIRECTION_LTR);
				backButton.setVisibility(View.GONE);
			}
			FloatingWindow floatingWindow = getFloatingWindow();
			if (floatingWindow != null) {
				FloatingWindow.LayoutParams flp = floatingWindow.getLayoutParams();
				flp.dontUseIme = true;
				floatingWindow.updateLayoutParams(flp);
			} else {
				LGEmailLog.w("FloatingWindow is null.");
			}
		} else {
			LGEmailLog.w("floatable back button is null. cannot change visibility.");
		}
	}

	@Override
	protected void onResume() {
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onResume()" + this + ", hash :" + this.hashCode());
		super.onResume();
		// Runs after super.onResume, so the buttons are looked up again on every resume; if there
		// is no floating window, only a warning is logged.
		inflateViews();
	}

	public void inflateViews(){
		FloatingWindow floatingWindow = getFloatingWindow();
		if (floatingWindow != null) {
			// The buttons sit in the floating window's frame and are found by tag rather than by
			// id, and the cast assumes the tagged view is an ImageButton.
			backButton = (ImageButton) floatingWindow.findViewWithTag("tag_custom_button");
			final TintTypedArray typedArray =TintTypedArray.obtainStyledAttributes(this, null, new int[]{android.R.attr.homeAsUpIndicator});
			Drawable drawable = typedArray.getDrawable(0);
			typedArray.recycle();
			// mutate() keeps the tint below from changing other views that share the same theme
			// drawable.
			drawable.mutate();
			drawable.setTint(getResources().getColor(R.color.action_bar_primary_text_default_material_light_selector));
			backButton.setImageDrawable(drawable);
			final TypedValue value = new TypedValue();
			// resolveRefs is true, so resourceId points at the final borderless background
			// resource from the current theme.
			getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
			backButton.setBackgroundResource(value.resourceId);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The full-screen button is disabled before the subclass handles back, and
					// nothing in this class enables it again; setFullButtonEnabled is the way to
					// restore it.
					setFullButtonEnabled(false);
					onFloatingBackClicked();
				}
			});

			fullButton = (ImageButton) floatingWindow.findViewWithTag("tag_fullscreen_button");
			LGEmailLog.d("FloatingWindow, inflate is finished.");
		} else {
			LGEmailLog.w("FloatingWindow is null.");
		}
	}

	public void setFullButtonEnabled(boolean enabled) {
		if (fullButton == null) {
			LGEmailLog.w("Cannot en/disable full button, button is null");
		} else {
			fullButton.setEnabled(enabled);
		}
	}

	@Override
	public void onAttachedToFloatingWindow(FloatingWindow window) {
		LGEmailLog.d(LOG_TAG, "[lifecycle]--onAttachedToFloatingWindow()"
				+ this + ", hash :" + this.hashCode());
		TextView titleView = (TextView) window.findViewWithTag("tag_title_text");
		titleView.setText(getResources().getText(R.string.application_name_common));

		// Size limits and dontUseIme are pushed through updateLayoutParams before the update
		// listener is registered and before the superclass attach runs.
		FloatingWindow.LayoutParams param = window.getLayoutParams();
		param = setFloatingModeSizeLimit(param);
		param.dontUseIme = true;
		window.updateLayoutParams(param);

		if (window != null) {
			window.setOnUpdateListener(this);
		}
		super.onAttachedToFloatingWindow(window);
	}

	@Override
	public boolean onDetachedFromFloatingWindow(FloatingWindow window, boolean isReturningToFullScreen) {
		boolean result = false;
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onDetachedFromFloatingWindow(), isReturningToFullScreen=" + isReturningToFullScreen + ", bViewIsActive : " + bViewIsActive) ;
		// Only the return to full screen is handled here: the activity finishes itself, starts a
		// new full-screen activity and returns false without calling the superclass.
		if (isReturningToFullScreen) {
			finish();

			MailboxContext mailboxContext = getMailboxContext();

			// With a message view active, the detail view is restarted for the current account,
			// folder and message, keeping the folder type and list type from the mailbox context.
			if (bViewIsActive) {
				Activity context = this;
				MailboxContext mailboxContextForViewingInMailboxForDefaultMode = (MailboxContext) new MailboxContext.Builder()
						.setAccountId(getCurrentAccountId()).setFolderId(getCurrentFolderId()).
								setFolderType(mailboxContext.getFolderType2()).
								setMailListType(mailboxContext.getMailListType()).
								build();
				FloatableWindowHandler.startActivityAsFullMode2(context, "detailview", mailboxContextForViewingInMailboxForDefaultMode,
						getCurrentAccountId(), getCurrentFolderId(), getCurrentMsgId(), 0, mViewEntryMode);
			} else {
				int selectedFolderId = mailboxContext.getFolderId();
				// The stored sort setting for this account, folder, list type and folder type is
				// converted to the EMSG_SORTTYPE enum.
				EMSG_SORTTYPE sortType = EnumUtil.swigToEnum(
						EMSG_SORTTYPE.class, MailBoxUtil.getMailListSortType(mailboxContext.getAccountId(),
						mailboxContext.getFolderId(), mailboxContext.getMailListType(), mailboxContext.getFolderType2()));
				// a conversation child list returns to the folder stored in the preferences
				int folderId = sortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD
						? EmailCommonPreferences.getPreferences().getIntValue("folder_id", 0) : selectedFolderId;
				// Everything else is copied from the current context, and only the sort type and
				// folder are overridden. For example, a conversation child list with no stored
				// folder_id reopens folder 0.
				MailboxContext mailboxContextForViewingInMailboxForDefaultMode = (MailboxContext) new MailboxContext.Builder()
						.copyFrom(mailboxContext).setSortType(sortType).setFolderId(
								folderId).build();

				Activity context = this;
				// The subclass's list index and position are passed along with true to the
				// full-mode mailbox request.
				FloatableWindowHandler.actionMailboxActivityForFloatingFullRequest2(context, mailboxContextForViewingInMailboxForDefaultMode,
						getListIndexForFloatingMode(), getListPositionForFloatingMode(), true);
			}
		} else {
			result = super.onDetachedFromFloatingWindow(window, isReturningToFullScreen);
		}
		return result;
	}

	/**
	 * The resize and move callbacks from OnUpdateListener do nothing here.
	 */
	@Override
	public void onResizeStarted(FloatingWindow floatingWindow) {
	}

	@Override
	public void onResizing(FloatingWindow floatingWindow, int width, int height) {
	}

	@Override
	public void onResizeFinished(FloatingWindow floatingWindow, int width, int height) {
	}

	@Override
	public void onResizeCanceled(FloatingWindow floatingWindow) {
	}

	@Override
	public void onMoveStarted(FloatingWindow floatingWindow) {
	}

	@Override
	public void onMoving(FloatingWindow floatingWindow, int toX, int toY) {
	}

	@Override
	public void onMoveFinished(FloatingWindow floatingWindow, int toX, int toY) {
	}

	@Override
	public void onMoveCanceled(FloatingWindow floatingWindow) {
	}

	/**
	 * Only logs and always returns true.
	 */
	@Override
	public boolean onSwitchFullRequested(FloatingWindow floatingWindow) {
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onSwitchFullRequested()" + this + ", hash :" + this.hashCode());
		LGEmailLog.d(LOG_TAG, "onSwitchFullRequested:: bViewIsActive=" + bViewIsActive);

		return true;
	}

	@Override
	public void onSwitchingFull(FloatingWindow floatingWindow) {
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onSwitchingFull()" + this + ", hash :" + this.hashCode());
	}

	@Override
	public void onSwitchingMinimized(FloatingWindow floatingWindow, boolean isMinimizing) {
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onSwitchingMinimized()" + this + ", hash :" + this.hashCode());
	}

	/**
	 * Returns true without any cleanup, and onClosing below only logs.
	 */
	@Override
	public boolean onCloseRequested(FloatingWindow floatingWindow) {
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onCloseRequested()" + this + ", hash :" + this.hashCode());
		return true;
	}

	@Override
	public void onClosing(FloatingWindow floatingWindow) {
		LGEmailLog.d( LOG_TAG, "[lifecycle]--onClosing(), not gonna do anything." + this + ", hash :" + this.hashCode());
	}

	@Override
	public void onMoveToTop(FloatingWindow floatingWindow) {
	}

	/**
	 * Both low-profile callbacks only log and return true.
	 */
	@Override
	public boolean onEnteringLowProfileMode(FloatingWindow floatingWindow, boolean isEnteringLowProfileMode) {
		LGEmailLog.d( LOG_TAG, "onEnteringLowProfileMode");
		return true;
	}

	@Override
	public boolean onExitingLowProfileMode(FloatingWindow floatingWindow, boolean isExitingLowProfileMode) {
		LGEmailLog.d( LOG_TAG, "onExitingLowProfileMode");
		return true;
	}

	@Override
	public void onTitleViewTouch(FloatingWindow floatingWindow, MotionEvent motionEvent) {
	}
}
