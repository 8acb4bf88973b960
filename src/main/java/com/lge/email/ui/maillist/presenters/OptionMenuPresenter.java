/*
 * Drives the mail list's action-bar option menu and a bottom bar of command buttons (delete, move,
 * mark read or unread, resend), with every decision based on state read from a Mediator. The host
 * calls createOptionsMenu to inflate a layout chosen by orientation and split-view state, then
 * prepareOptionsMenu, which sets each item's visibility through the isXxxVisible predicates. In
 * checkbox selection mode, the bottom bar is shown or hidden through setBottomMenu, optionally
 * with a slide animation driven by setYFraction. Button clicks are forwarded to the mediator's
 * action presenter after a duplicate-click guard and an empty-selection check.
 */
package com.lge.email.ui.maillist.presenters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxConstants.MyActionMode;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.maillist.MaillistUtil;
import com.lge.email.ui.maillist.MediatorUtil;
import com.lge.email.ui.maillist.menu.MenuLayout;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

import java.util.HashMap;

public class OptionMenuPresenter implements View.OnClickListener{
	private static final String LOG_TAG = OptionMenuPresenter.class
			.getSimpleName().toString();
	/**
	 * Length in milliseconds of both the show and hide slide animations of the bottom bar.
	 */
	private static final int DURATION_BOTTOMMENU_ANIM = 200;
	/**
	 * Starts as the Empty mediator, so calls made before or without a real mediator still have a
	 * receiver; a null constructor argument leaves it in place.
	 */
	private Mediator mMediator = Mediator.Empty.INSTANCE;

	private LinearLayout mllBottomMenu;
	private Button mBtnDelete;
	private Button mBtnMoveTo;
	private Button mBtnMarkUnread;
	private Button mBtnMarkRead;
	private Button mBtnResend;
	/**
	 * Set once in the constructor from the real display metrics; it stays false when no activity
	 * is available.
	 */
	boolean screenSizeBiggerThan4Point7 = false;

	/**
	 * Bottom bar height in pixels, captured in a pre-draw callback after the bar is laid out and
	 * then reused by the slide animations as the full travel distance.
	 */
	private float mBottomMenuHeight = (float) 0.0;
	/**
	 * Cache of menu items by resource id for getMenu; createOptionsMenu clears it after inflating,
	 * so items from a previous Menu are not reused.
	 */
	HashMap<Integer, MenuItem> mMenuMap = new HashMap<Integer, MenuItem>();

	/**
	 * The view must contain the bottom bar and all five buttons, because each one is dereferenced
	 * here without a null check; this instance becomes the click listener for all of them.
	 */
	public OptionMenuPresenter(View view, Mediator mediator) {
		if (mediator != null) {
			mMediator = mediator;
		}
		mllBottomMenu = (LinearLayout) view.findViewById(R.id.bottomMenu);
		mBtnDelete = (Button) view.findViewById(R.id.btnDelete);
		mBtnMoveTo = (Button) view.findViewById(R.id.btnMoveTo);
		mBtnMarkUnread = (Button) view.findViewById(R.id.btnMarkAsUnRead);
		mBtnMarkRead = (Button) view.findViewById(R.id.btnMarkAsRead);
		mBtnResend = (Button) view.findViewById(R.id.btnResend);
		mBtnDelete.setOnClickListener(this);
		mBtnMoveTo.setOnClickListener(this);
		mBtnMarkRead.setOnClickListener(this);
		mBtnMarkUnread.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);

		// getRealMetrics measures the full physical display, so the size test does not depend on
		// system bars or window size.
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = mMediator.getActivity();
		if (activity != null) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			screenSizeBiggerThan4Point7 = ScreenUtil
					.isDeviceScreenIsLargerThanArgument(dm, 4.7);
		}
	}

	/**
	 * Any exception is printed and swallowed, so a failing predicate leaves the menu in its
	 * previous state instead of crashing the host.
	 */
	public void prepareOptionsMenu(Menu menu) {

		try {
			LGEmailLog.i(LOG_TAG + "[lifecycle]--onPrepareOptionsMenu()" + this
					+ ", hash :" + hashCode());
			// In search mode nothing is changed here, which matches createOptionsMenu inflating no
			// items in that mode.
			if (!isSearchMode()) {
				// The encryption layout holds only the settings item, so it is the only item
				// toggled on this path.
				if (mMediator.doesNeedEncryption()) {
					menu.findItem(R.id.menu_settings).setVisible(
							mMediator.isMenuEnabled());
					LGEmailLog
							.d("updateMenuVisible need Encryption - visible false");
				} else {
					updateMenuVisible(menu, mMediator.isMenuEnabled());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: search mode inflates nothing, encryption inflates a settings-only layout, and
	 * otherwise MenuLayout picks the layout from portrait, split-view and mail-view-installed
	 * flags.
	 */
	public void createOptionsMenu(Menu menu, MenuInflater inflater) {
		try {
			if (isSearchMode()) {
				return;
			}
			if (mMediator.doesNeedEncryption()) {
				LGEmailLog.d("[onCreateOptionMenu] only settings because need Encryption");
				inflater.inflate(R.menu.mail_list_option_encryption, menu);
				return;
			}
			final boolean isPortrait = isPortrait();
			final boolean isSplitViewModeOnListView = mMediator
					.getUIControllerInterface().isSplitViewByPaneStatus();
			final boolean isMailViewFragmentIsInstalled = mMediator
					.getUIControllerInterface().isMailViewFragmentInstalled();

			int actionBarMenuLayoutId = new MenuLayout(isPortrait,
					isSplitViewModeOnListView, isMailViewFragmentIsInstalled)
					.getMenuLayout();

			inflater.inflate(actionBarMenuLayoutId, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after a successful inflate or after a caught exception; the early returns for
		// search mode and encryption leave the cache as it was.
		mMenuMap.clear();
	}

	/**
	 * Tablet path in checkbox mode: portrait goes through the same bottom-bar logic as phones,
	 * while landscape shows move and read/unread only as overflow items.
	 */
	private void showTabletActionMenu(Menu menu) {

		if (isPortrait()) {
			changeActionMenuAndOptionMenuForListCheckMode(menu);
		} else {
			setMoveToMenu(MenuType.Overflow, menu);
			setReadUnreadMenu(MenuType.Overflow, menu);
		}

	}

	/**
	 * BottomMenu targets the shared move button and relabels it as plain move; any other type
	 * toggles the action-bar item and is skipped when menu is null.
	 */
	private void setActionbarMoveToEnable(MenuType menuType, boolean isVisible,
			Menu menu) {
		if (menuType == MenuType.BottomMenu) {
			final int visible = isVisible ? View.VISIBLE : View.GONE;
			mBtnMoveTo.setVisibility(visible);
			mBtnMoveTo.setText(R.string.strMailListMenu7);
		} else {
			if (menu != null) {
				menu.findItem(R.id.actionBar_MoveTo).setVisible(isVisible);
			}
		}
	}

	/**
	 * Shares the same button as setActionbarMoveToEnable but sets the move-to-inbox label, so
	 * whichever of the two runs last decides the button's text.
	 */
	private void setActionbarMoveToInboxEnable(final MenuType menuType,
			final boolean isVisible, final Menu menu) {
		if (menuType == MenuType.BottomMenu) {
			final int visible = isVisible ? View.VISIBLE : View.GONE;
			mBtnMoveTo.setVisibility(visible);
			mBtnMoveTo.setText(R.string.sp_move_to_inbox_NORMAL);

		} else {
			if (menu != null) {
				menu.findItem(R.id.actionBar_MoveIntoInbox).setVisible(
						isVisible);
			}
		}
	}

	/**
	 * Any status other than SHOW_UNREAD_BTN, including NONE, targets the mark-as-read button or
	 * item.
	 */
	private void setMarkReadUnRead(final MenuType menuType,
			final READ_UNREAD_STATUS strMarkAsUnread, final boolean isVisible,
			final Menu menu) {

		if (strMarkAsUnread == READ_UNREAD_STATUS.SHOW_UNREAD_BTN) {
			if (menuType == MenuType.BottomMenu) {
				final int visible = (isVisible) ? View.VISIBLE : View.GONE;
				mBtnMarkUnread.setVisibility(visible);

			} else {
				if (menu != null) {
					menu.findItem(R.id.actionBar_MarkAsUnread).setVisible(
							isVisible);
				}
			}
		} else {
			if (menuType == MenuType.BottomMenu) {
				final int visible = (isVisible) ? View.VISIBLE : View.GONE;
				mBtnMarkRead.setVisibility(visible);
			} else {
				if (menu != null) {
					menu.findItem(R.id.actionBar_MarkAsRead).setVisible(
							isVisible);
				}
			}
		}
	}

	/**
	 * With the menu enabled, move is shown when the action presenter supports it, otherwise
	 * move-to-inbox is shown in the default trash folder; in any other folder neither control is
	 * changed. For example, enabled, unsupported and an inbox folder leaves both as they were.
	 */
	private void setMoveToMenu(final MenuType menuType, final Menu menu) {
		final boolean supportMoveToFunction = mMediator
				.getActionPresenterPresenterInterface()
				.isSupportMoveToFunction();
		final EFOLDER_TYPE folderType = mMediator.getFolderType();
		final boolean isMenuEnabled = mMediator.isMenuEnabled();

		// A disabled menu hides both move variants regardless of folder.
		if (!isMenuEnabled) {
			setActionbarMoveToEnable(menuType, false, menu);
			setActionbarMoveToInboxEnable(menuType, false, menu);
		} else {
			if (supportMoveToFunction) {
				setActionbarMoveToEnable(menuType, true, menu);
			} else if (folderType.equals(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX)) {
				setActionbarMoveToInboxEnable(menuType, true, menu);
			}
		}
	}

	/**
	 * When the menu is enabled and the folder supports read/unread, exactly one of the two controls ends up visible:
	 * mark-as-read if MediatorUtil.showMarkAsReadMenu is true, otherwise mark-as-unread.
	 */
	private void setReadUnreadMenu(final MenuType menuType, final Menu menu) {
		final boolean isMenuEnabled = mMediator.isMenuEnabled();

		// There is no early return; the folder check below runs only while the menu is enabled, so
		// both controls stay hidden otherwise.
		if (!isMenuEnabled) {
			setMarkReadUnRead(menuType, READ_UNREAD_STATUS.SHOW_UNREAD_BTN,
					false, menu);
			setMarkReadUnRead(menuType, READ_UNREAD_STATUS.SHOW_READ_BTN,
					false, menu);
		}

		if (isMenuEnabled && isReadUnreadSupportFolder()) {
			if (MediatorUtil.showMarkAsReadMenu(mMediator)) {
				setMarkReadUnRead(menuType,
						READ_UNREAD_STATUS.SHOW_UNREAD_BTN, false, menu);
				setMarkReadUnRead(menuType, READ_UNREAD_STATUS.SHOW_READ_BTN,
						true, menu);
			} else {
				setMarkReadUnRead(menuType,
						READ_UNREAD_STATUS.SHOW_UNREAD_BTN, true, menu);
				setMarkReadUnRead(menuType, READ_UNREAD_STATUS.SHOW_READ_BTN,
						false, menu);
			}
		}
	}

	private boolean isReadUnreadSupportFolder() {
		return MailBoxUtil.isMarkUnreadSupportFolder(mMediator.getFolderType());
	}

	/**
	 * Reconciles the bottom bar with layout state in selection mode, then, in split view, exposes
	 * move and read/unread as overflow items instead.
	 */
	private void changeActionMenuAndOptionMenuForListCheckMode(final Menu menu) {
		final boolean isSplitViewModeOnListView = mMediator
				.getUIControllerInterface().isSplitViewByPaneStatus();
		final boolean idSplitWindowMode = mMediator.getActivity().isInMultiWindowMode();
		final boolean isTabletLandscape = mMediator.getUIControllerInterface().isTabletMode()
				&& !isPortrait();
		final boolean isMenuEnabled = mMediator.isMenuEnabled();

		// Tablet landscape or a disabled menu always hides the bar; otherwise it is shown only
		// when in multi-window and currently gone, or hidden when in split view and currently
		// visible, and left as is in every other case.
		if (isTabletLandscape || !isMenuEnabled) {
			setBottomMenu(false, null);
		} else {
			if (idSplitWindowMode && mllBottomMenu.getVisibility() == View.GONE) {
				LGEmailLog
						.i("changeActionMenuAndOptionMenuForListCheckMode -- idSplitWindowMode "
								+ idSplitWindowMode);
				setBottomMenu(true, null);
			} else if (isSplitViewModeOnListView
					&& mllBottomMenu.getVisibility() == View.VISIBLE) {
				setBottomMenu(false, null);
			}
		}

		// Only in split view are the overflow copies of move and read/unread updated here.
		if (isSplitViewModeOnListView) {
			setMoveToMenu(MenuType.Overflow, menu);
			setReadUnreadMenu(MenuType.Overflow, menu);
		}
	}

	/**
	 * Both guards run first: a locked or duplicate click returns silently, and a selection mode
	 * with nothing selected shows a toast and returns. The duplicate guard runs before the
	 * selection check, so even a rejected empty-selection click goes through it.
	 */
	@Override
	public void onClick(View v) {

		final int id = v.getId();
		if (checkDuplicatedMenuClick()) {
			return;
		}
		if (showtoastCommandbuttonclick()) {
			return;
		}
		switch (id) {
		case R.id.btnDelete: {
			// With the motion effect on, delete waits for the hide animation, because the callback
			// fires from onAnimationEnd or onAnimationCancel. Without it, delete runs at once.
			if (Util.isEmotionalUIOn()) {
				setBottomMenu(false, new AnimCallback() {
					@Override
					public void onAnimFinished() {
						mMediator.getActionPresenterPresenterInterface()
								.actionDelete(R.id.btnDelete);
					}
				});
			} else {
				mMediator.getActionPresenterPresenterInterface().actionDelete(
						R.id.btnDelete);
			}
			LGEmailLog
					.x("[OptionMenuPresenter] onClick() :: case - btnDelete");
			break;
		}
		case R.id.btnMoveTo: {
			LGEmailLog.x("[OptionMenuPresenter] onClick() :: case - btnMoveTo");
			mMediator.getActionPresenterPresenterInterface().actionMoveTo();
			break;
		}
		case R.id.btnMarkAsUnRead: {
			LGEmailLog
					.x("[OptionMenuPresenter] onClick() :: case - btnMarkAsUnRead");
			// Both mark buttons set the shared static MailboxConstants.enabled flag before
			// changing status; the boolean passed afterwards is false for unread and true for
			// read.
			MailboxConstants.enabled = true;
			mMediator
					.getActionPresenterPresenterInterface()
					.changeReadUnreadStatus(
							mMediator.getAdapterInterface()
									.getSelectionHelper(), false);
			break;
		}
		case R.id.btnMarkAsRead: {
			LGEmailLog
					.x("[OptionMenuPresenter] onClick() :: case - btnMarkAsRead");
			MailboxConstants.enabled = true;
			mMediator
					.getActionPresenterPresenterInterface()
					.changeReadUnreadStatus(
							mMediator.getAdapterInterface()
									.getSelectionHelper(), true);

			break;
		}
		case R.id.btnResend: {
			LGEmailLog.x("[OptionMenuPresenter] onClick() :: case - btnResend");
			mMediator.getActionPresenterPresenterInterface().actionResend();
			break;
		}
		}

	}

	/**
	 * Returns true only in checkbox mode with zero selected mails, after showing a short toast;
	 * onClick treats true as a reason to drop the click.
	 */
	public boolean showtoastCommandbuttonclick() {
		if (mMediator.getAdapterInterface().isCheckBoxEnable()) {
			final int selectedMailCount = MediatorUtil
					.getSelectedMailCount(mMediator);
			if (selectedMailCount == 0) {
				ToastEx.showToast(
						mMediator.getActivity(),
						mMediator.getActivity().getString(
								R.string.sp_select_at_least_one_email),
						Toast.LENGTH_SHORT);
				return true;
			}
		}
		return false;
	}

	/**
	 * With no activity this reports false, so multi-window-dependent conditions fall back to the
	 * single-window case.
	 */
	private boolean isMultiWindowMode() {
		Activity activity = mMediator.getActivity();
		return activity != null ? activity.isInMultiWindowMode() : false;
	}

	/**
	 * With no activity this reports portrait, which for example keeps createOptionsMenu choosing
	 * the portrait layout.
	 */
	private boolean isPortrait() {
		Activity activity = mMediator.getActivity();
		return activity != null ? UiUtil.isPortraitMode((Context) activity) : true;
	}

	/**
	 * Entry point for showing or hiding the bottom bar from outside; it always ends by
	 * invalidating the option menu so the item visibilities are recomputed.
	 */
	public void updateBottomMenu(final boolean visible) {
		try {
			final boolean isPhoneLandscape = !isPortrait();
			final boolean isTabletLandscape = mMediator.getUIControllerInterface().isTabletMode()
					&& !isPortrait();
			final boolean isPrismMode = Util.isPrismMode();

			if (visible) {
				final boolean isSplitViewModeOnListView = mMediator
						.getUIControllerInterface().isSplitViewByPaneStatus();

				// && binds tighter than ||, so this reads (landscape && split && multi-window) ||
				// tablet landscape. For example, a tablet in landscape hides the bar whether or
				// not it is in split view.
				if (isPhoneLandscape && isSplitViewModeOnListView
						&& isMultiWindowMode() || isTabletLandscape) {
					setBottomMenu(false, null); // switch off bottom menu
				} else {
					if (isPrismMode && isSplitViewModeOnListView) {
						setBottomMenu(false, null); // switch off bottom menu
					} else {
						setBottomMenu(true, null);// switch on bottom menu
					}
				}
			} else {
				setBottomMenu(visible, null); // switch off bottom menu
			}

			mMediator.invalidateOptionMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the bar is already in the requested state, so repeated requests are not
	 * re-applied.
	 */
	private boolean checkDuplicatedCmd(final boolean visible) {
		if (visible) {
			if (mllBottomMenu.getVisibility() == View.VISIBLE) {
				return true;
			}
		} else {
			if (mllBottomMenu.getVisibility() == View.GONE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs after every visibility request, even a skipped one, so the button set always matches
	 * the current folder; resend appears only in outbox folders.
	 */
	private void updateBottomMenuStatus() {
		mBtnDelete.setVisibility(View.VISIBLE);
		setMoveToMenu(MenuType.BottomMenu, null);
		setReadUnreadMenu(MenuType.BottomMenu, null);
		final int visible = isBottomMenuResendEnabled() ? View.VISIBLE
				: View.GONE;
		mBtnResend.setVisibility(visible);
	}

	/**
	 * Applies the actual visibility change: an immediate toggle, or a slide animation when the
	 * motion effect is on. The dummy bottom menu is kept in step with the bar, and the list top
	 * button's bottom margin follows the bar's height.
	 */
	private void updateBottomMenuVisibility(boolean visible,
			final AnimCallback animCallback) {
		if (checkDuplicatedCmd(visible)) {
			LGEmailLog
					.d(LOG_TAG
							+ "-skip changing bottom menu layout by duplicated command");
			return;
		}
		final boolean isTablet = mMediator.getUIControllerInterface()
				.isTabletMode();
		final boolean isPortrait = isPortrait();
		final boolean isSplitViewModeOnListView = mMediator
				.getUIControllerInterface().isSplitViewByPaneStatus();

		LGEmailLog.d(LOG_TAG + " [bottom menu] isTablet : " + isTablet
				+ ", isPortrait : " + isPortrait
				+ ", isSplitViewModeOnListView : " + isSplitViewModeOnListView
				+ ", visible : " + visible);
		// A show request on a phone in landscape with split view is dropped, but the top button
		// margin is still reset to zero.
		if (!isTablet && !isPortrait && isSplitViewModeOnListView && visible) {
			LGEmailLog
					.d(LOG_TAG
							+ " ignore show bottom menu cmd in landscape on phone");
			if (MailBoxUtil.isClickAllowed()) {
				mMediator.getUIControllerInterface().getTopButtonController()
						.setListTopButtonBottomMargin(0);
			}
			return;
		}
		boolean isMotionEffectEnabled = Util.isEmotionalUIOn();
		LGEmailLog.d(LOG_TAG + "[updateBottomMenuVisibility] visible let's do: "
				+ visible + ", isMotionEffectEnabled : "
				+ isMotionEffectEnabled);
		// On hide, the margin is reset right away even though an animated hide only sets the bar
		// to GONE when the animation ends.
		if (!visible) {
			if (isMotionEffectEnabled) {
				bottomMenuAnimation(false, animCallback);

			} else {
				mMediator.getViewPresenterInterface().addDummyBottomMenu(false);
				mllBottomMenu.setVisibility(View.GONE);
			}
			if (MailBoxUtil.isClickAllowed()) {
				mMediator.getUIControllerInterface().getTopButtonController()
						.setListTopButtonBottomMargin(0);
			}
		} else {
			// The height is only known after layout, so it is read in a one-shot pre-draw callback
			// that removes itself before doing anything else.
			mllBottomMenu.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() {
							mllBottomMenu.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							mBottomMenuHeight = mllBottomMenu.getHeight();
							if (MailBoxUtil.isClickAllowed()) {
								mMediator
										.getUIControllerInterface()
										.getTopButtonController()
										.setListTopButtonBottomMargin(
												(int) mBottomMenuHeight);
							}
							// Returning false cancels this draw pass, so the next frame is drawn
							// with the updated margin.
							return false;
						}
					});
			// The animated show sets VISIBLE and the dummy menu inside onAnimationStart, not here.
			if (isMotionEffectEnabled) {
				bottomMenuAnimation(true, null);
			} else {
				mMediator.getViewPresenterInterface().addDummyBottomMenu(true);
				mllBottomMenu.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Order: change visibility first, then refresh which buttons are visible, then schedule the
	 * dummy height update for the next pre-draw, when the bar's height reflects those changes.
	 */
	private void setBottomMenu(boolean visible, final AnimCallback animCallback) {
		LGEmailLog.d("[setBottomMenu] visibility : " + visible);
		updateBottomMenuVisibility(visible, animCallback);
		updateBottomMenuStatus();
		updateDummyBottomMenuHeight();
	}

	/**
	 * Sends the bar's laid-out height to the view presenter once; the listener removes itself, and
	 * returning true lets the current frame draw normally.
	 */
	private void updateDummyBottomMenuHeight() {
        mllBottomMenu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mllBottomMenu.getViewTreeObserver().removeOnPreDrawListener(this);
                mMediator.getViewPresenterInterface()
                        .updateDummyBottomMenuHeight(mllBottomMenu.getHeight());
                return true;
            }
        });
    }

	/**
	 * Both directions animate the yFraction property of this object, which ObjectAnimator drives
	 * through setYFraction: show runs 1 to 0 and hide runs 0 to 1, decelerating over 200 ms.
	 */
	private void bottomMenuAnimation(boolean show,
			final AnimCallback animCallback) {

		if (show) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(this,
					"yFraction", 1f, 0f);
			animator.setDuration(DURATION_BOTTOMMENU_ANIM);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					mllBottomMenu.setVisibility(View.VISIBLE);
					mMediator.getViewPresenterInterface()
							.addDummyBottomMenu(true);
					// Passes the full stored height to ViewCompat.setTranslationY, the same value setYFraction
					// passes at fraction 1, so the first frame begins from the animation's start
					// position.
					ViewCompat.setTranslationY(mllBottomMenu, mBottomMenuHeight);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				// The callback runs on both end and cancel, so a delete queued behind the
				// animation is not lost when the animation is cancelled.
				@Override
				public void onAnimationEnd(Animator arg0) {
					if (animCallback != null) {
						animCallback.onAnimFinished();
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					if (animCallback != null) {
						animCallback.onAnimFinished();
					}
				}
			});

			animator.start();
		} else {
			// On hide, the bar stays VISIBLE while it slides and becomes GONE only in
			// onAnimationEnd or onAnimationCancel.
			ObjectAnimator animator = ObjectAnimator.ofFloat(this,
					"yFraction", 0f, 1f);
			animator.setDuration(DURATION_BOTTOMMENU_ANIM);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					mMediator.getViewPresenterInterface()
							.addDummyBottomMenu(false);
					mllBottomMenu.setVisibility(View.GONE);
					if (animCallback != null) {
						animCallback.onAnimFinished();
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					mMediator.getViewPresenterInterface()
							.addDummyBottomMenu(false);
					mllBottomMenu.setVisibility(View.GONE);
					if (animCallback != null) {
						animCallback.onAnimFinished();
					}
				}
			});

			animator.start();
		}
	}

	/**
	 * Called by the animators through the yFraction property; it passes height times fraction to
	 * ViewCompat.setTranslationY. For example, a 120 px bar at fraction 0.5 passes 60.
	 */
	public void setYFraction(float fraction) {
		ViewCompat.setTranslationY(mllBottomMenu, mBottomMenuHeight * fraction);
	}

	/**
	 * Lets a caller run an action after the bottom bar animation ends or is cancelled; used by
	 * delete.
	 */
	private interface AnimCallback {
		public void onAnimFinished();
	}

	/**
	 * Chooses whether a setter acts on the bottom bar buttons or on action-bar or overflow menu
	 * items.
	 */
	private enum MenuType {
		Overflow, BottomMenu
	}

	private enum READ_UNREAD_STATUS {
		SHOW_UNREAD_BTN, SHOW_READ_BTN, NONE
	}

	/**
	 * Relies on the static MaillistUtil.isMenuLocked; when not locked, the click-holding timer is
	 * started before the click is allowed through.
	 */
	private boolean checkDuplicatedMenuClick() {
		if (MaillistUtil.isMenuLocked) {
			LGEmailLog.i("menu_lock", "Ignore onClick. Cuz duplicated click");
			return true;
		} else {
			MaillistUtil.startClickHoldingTimer();
			return false;
		}
	}

	/**
	 * A missing item is looked up again on every call, because a cached null reads back as null.
	 */
	private MenuItem getMenu(Menu menu, int resId) {
		MenuItem menuItem = mMenuMap.get(resId);
		if (menuItem == null) {
			menuItem = menu.findItem(resId);
			mMenuMap.put(resId, menuItem);
		}
		return menuItem;
	}

	/**
	 * Sets each item's visibility from its predicate, then applies the selection-mode extras
	 * (tablet or phone path) only while checkboxes are enabled.
	 */
	private void updateMenuVisible(Menu menu, boolean isMenuEnabled) {
		LGEmailLog.d("updateMenuVisible called :" + isMenuEnabled);

		getMenu(menu, R.id.actionBar_Search).setVisible(
				isActionbarSearchVisible());
		getMenu(menu, R.id.menu_emptyTrash).setVisible(isEmptyTrashVisible());
		getMenu(menu, R.id.menu_emptyTrash).setEnabled(isEmptyTrashEnabled());
		getMenu(menu, R.id.menu_SortBy).setVisible(isSortByVisible());
		getMenu(menu, R.id.menu_SortBy).setEnabled(isSortByEnabled());
		getMenu(menu, R.id.menu_settings).setVisible(isSettingVisible());
		getMenu(menu, R.id.actionBar_Resend).setVisible(
				isActionbarResendVisible());
		getMenu(menu, R.id.actionBar_Checkbox).setVisible(
				isActionbarCheckboxVisible());
		getMenu(menu, R.id.actionbar_refresh).setVisible(
				isActionbarSyncVisible());
		getMenu(menu, R.id.actionbar_refresh).setEnabled(
				isActionbarSyncEnable());
		getMenu(menu, R.id.actionBar_Floating).setVisible(
				isActionbarFloatingVisible());

		// Applied after the visibility call, so the floating item can be visible yet disabled in
		// multi-window or on a non-default display.
		Activity activity = mMediator.getActivity();
		if (activity != null
				&& (activity.isInMultiWindowMode() || !ScreenUtil.isDefaultDisplay(activity))) {
			getMenu(menu, R.id.actionBar_Floating).setEnabled(false);
		}

		getMenu(menu, R.id.actionBar_Delete).setVisible(
				isActionbarDeleteVisible());
		mMediator.getViewPresenterInterface().checkEnablePTR();

		// Only selection mode touches the bottom bar from here, through the tablet or the phone
		// path.
		if (mMediator.getAdapterInterface().isCheckBoxEnable()) {
			final boolean isTabletMode = mMediator.getUIControllerInterface()
					.isTabletMode();
			if (isTabletMode) {
				showTabletActionMenu(menu);
			} else {
				changeActionMenuAndOptionMenuForListCheckMode(menu);
			}
		}

		getMenu(menu, R.id.menu_Help).setVisible(isHelpVisible());
	}

	/**
	 * The shared clause hides the item only when the detail view is full and immersive mode is on
	 * together; either one alone keeps it eligible. Settings is also hidden in checkbox mode.
	 */
	private boolean isSettingVisible() {

		return (mMediator.isMenuEnabled()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn()) && !mMediator
				.getAdapterInterface().isCheckBoxEnable());
	}

	/**
	 * Hidden inside a conversation thread and in checkbox mode, in addition to the shared
	 * full-detail and immersive rule.
	 */
	private boolean isSortByVisible() {
		if (mMediator.isMenuEnabled()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn())) {
			final boolean isInConversationThread = mMediator
					.isInConversationThread();
			final boolean isCheckboxEnabled = mMediator.getAdapterInterface()
					.isCheckBoxEnable();
			return !isInConversationThread && !isCheckboxEnabled;
		} else {
			return false;
		}
	}

	/**
	 * Conversation and conversation-child sort types disable sorting; every other type, including
	 * null, enables it.
	 */
	private boolean isSortByEnabled() {
		final EMSG_SORTTYPE nSortBy = mMediator.getSortType();
		if (nSortBy == EMSG_SORTTYPE.eST_CONVERSATION
				|| nSortBy == EMSG_SORTTYPE.eST_CONVERSATIONCHILD) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Visible only in the default trash folder, outside checkbox mode, and under the shared
	 * full-detail and immersive rule.
	 */
	private boolean isEmptyTrashVisible() {

		if (mMediator.isMenuEnabled()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn())) {
			boolean isTrashFolder = false;

			EFOLDER_TYPE folderType = mMediator.getFolderType();

			if (folderType.equals(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX)) {
				isTrashFolder = true;
			}
			boolean isCheckBoxEnable = mMediator.getAdapterInterface()
					.isCheckBoxEnable();

			return isTrashFolder && !isCheckBoxEnable;
		} else {
			return false;
		}
	}

	/**
	 * Enabled only when the mediator reports at least one mail.
	 */
	private boolean isEmptyTrashEnabled() {
		return MediatorUtil.getTotalCount(mMediator) > 0;
	}

	/**
	 * Requires a folder that MailBoxUtil accepts as sync-supported, plus no checkbox mode and no
	 * conversation thread.
	 */
	private boolean isActionbarSearchVisible() {
		if (mMediator.isMenuEnabled()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn())) {
			final EFOLDER_TYPE folderType = mMediator.getFolderType();
			final boolean isCheckBoxEnabled = mMediator.getAdapterInterface()
					.isCheckBoxEnable();
			final boolean isInConversationThread = mMediator
					.isInConversationThread();
			final boolean isServerSearchSupportedFolder = MailBoxUtil
					.isSyncSupportFolder(folderType);

			if (!isCheckBoxEnabled && !isInConversationThread
					&& isServerSearchSupportedFolder) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Visible only when all hold: checkbox mode, landscape, a combined or default outbox folder,
	 * and split view or tablet. For example, a phone in landscape without split view hides it.
	 */
	private boolean isActionbarResendVisible() {
		if (mMediator.isMenuEnabled()) {
			final boolean isCheckBoxEnabled = mMediator.getAdapterInterface()
					.isCheckBoxEnable();
			final boolean isSplitViewModeOnListView = mMediator
					.getUIControllerInterface().isSplitViewByPaneStatus();
			final boolean isPhoneLandscape = !isPortrait();
			EFOLDER_TYPE folderType = mMediator.getFolderType();
			boolean isOutBoxFolder = folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX
					|| folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX;
			final boolean isMenuOnActionBoxVisible = mMediator.getUIControllerInterface().isTabletMode();
			if (isCheckBoxEnabled
					&& isPhoneLandscape
					&& isOutBoxFolder
					&& (isSplitViewModeOnListView || isMenuOnActionBoxVisible)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Unlike the action-bar resend, the bottom bar button depends only on the folder being an
	 * outbox.
	 */
	private boolean isBottomMenuResendEnabled() {
		final EFOLDER_TYPE folderType = mMediator.getFolderType();
		return folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX
				|| folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX;
	}

	/**
	 * Offered only when the list has mail, checkbox mode is off, and the action bar is not in
	 * selection mode.
	 */
	private boolean isActionbarCheckboxVisible() {
		if (mMediator.isMenuEnabled()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn())) {
			final MyActionMode actionMode = mMediator
					.getUIControllerInterface().getActionbarController()
					.getActionMode();
			final boolean isCheckBoxEnabled = mMediator.getAdapterInterface()
					.isCheckBoxEnable();

			final boolean hasMail = MediatorUtil.getTotalCount(mMediator) > 0;
			final boolean isActionModeEnabled = actionMode == MyActionMode.ACTION_SELECTION_MODE_ON;

			if (!isCheckBoxEnabled && hasMail && !isActionModeEnabled) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The refresh item exists only when Util.isPrismMode is true; it is hidden in checkbox mode.
	 */
	private boolean isActionbarSyncVisible() {
		return mMediator.isMenuEnabled()
				&& Util.isPrismMode()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn())
				&& !mMediator.getAdapterInterface().isCheckBoxEnable();
	}

	/**
	 * Disabled while either checkbox mode or selection action mode is active.
	 */
	private boolean isActionbarSyncEnable() {
		final MyActionMode actionMode = mMediator.getUIControllerInterface()
				.getActionbarController().getActionMode();
		final boolean isCheckBoxEnabled = mMediator.getAdapterInterface()
				.isCheckBoxEnable();
		final boolean isActionModeEnabled = actionMode == MyActionMode.ACTION_SELECTION_MODE_ON;
		return !isCheckBoxEnabled && !isActionModeEnabled;
	}

	/**
	 * Requires Q-slide support and checkbox mode off, and excludes a managed profile, prism mode,
	 * and split view with the mail view installed.
	 */
	private boolean isActionbarFloatingVisible() {
		if (mMediator.isMenuEnabled()) {
			final boolean isCheckBoxEnabled = mMediator.getAdapterInterface()
					.isCheckBoxEnable();
			final boolean isSplitViewModeOnListView = mMediator
					.getUIControllerInterface().isSplitViewByPaneStatus();
			final boolean isMailViewFragmentIsInstalled = mMediator
					.getUIControllerInterface().isMailViewFragmentInstalled();
			final boolean isQslideMode = SystemUtil.isQslideEnabled();
			final boolean isPrismMode = Util.isPrismMode();
			final boolean isManagedProfile = SystemUtil
					.isManagedProfile(mMediator.getActivity());

			if (!isCheckBoxEnabled
					&& !(isSplitViewModeOnListView && isMailViewFragmentIsInstalled)
					&& isQslideMode && !isManagedProfile && !isPrismMode) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Visible only in checkbox mode, and then on a tablet in landscape or split view, or on a
	 * phone in split view. For example, a phone without split view returns false.
	 */
	private boolean isActionbarDeleteVisible() {
		if (mMediator.isMenuEnabled()) {
			final boolean isCheckBoxEnabled = mMediator.getAdapterInterface()
					.isCheckBoxEnable();
			final boolean isTabletMode = mMediator.getUIControllerInterface()
					.isTabletMode();
			final boolean isPortraitMode = isPortrait();
			final boolean isSplitViewModeOnListView = mMediator
					.getUIControllerInterface().isSplitViewByPaneStatus();
			if (!isCheckBoxEnabled
					|| (isTabletMode && isPortraitMode && !isSplitViewModeOnListView)
					|| (!isTabletMode && !isSplitViewModeOnListView)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Uses the same conditions as isSettingVisible.
	 */
	private boolean isHelpVisible() {
		return (mMediator.isMenuEnabled()
				&& (!mMediator.getUIControllerInterface().isDetailViewFull() || !mMediator
						.getUIControllerInterface().isImmersiveOn()) && !mMediator
				.getAdapterInterface().isCheckBoxEnable());
	}

	/**
	 * Requires both the mediator's search flag and the action bar being in search action mode;
	 * either one alone does not count as search mode.
	 */
	private boolean isSearchMode() {
		return mMediator.isSearchMode()
				&& mMediator.getUIControllerInterface()
						.getActionbarController().getActionMode() == MyActionMode.ACTION_SEARCH_MODE;
	}
}
