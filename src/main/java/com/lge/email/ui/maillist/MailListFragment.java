/*
 * Hosts the mail list of one mailbox as a list fragment and serves as the Mediator that its
 * presenters call back into. onCreate builds the engine-response, action, search, view,
 * swipe-to-delete and delete-animation presenters. onCreateView asks the view presenter for the
 * layout, and onActivityCreated binds a MyCursorAdapter and sets the initial sort. doOnResume then
 * chooses a sync request, a just-check request or no sync, based on system sync settings and the
 * time since the last sync. The mailbox identity (account, folder, list type, sort type, optional
 * mode) lives in one InternalPurpose object, read lazily from the fragment arguments and replaced
 * when search mode ends. Flags for checkbox selection, search (sort type eST_SEARCH_TYPE), the
 * conversation-child view and pinch zoom decide which clicks, swipes, menus and action bar modes
 * apply.
 */
package com.lge.email.ui.maillist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.TopButtonLayout;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.controller.EasAccountRecovery;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.inf.IFolderController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.ICON_STATUS;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MAIL_LIST_COMMAND;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.PaneStatus;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.FlickerFreeProgressDialog;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.IEngineEventProcess;
import com.lge.email.ui.IFloatableForFragment;
import com.lge.email.ui.IMenuInflate;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.easfatal.IEasAccountRecovery;
import com.lge.email.ui.folderlist.FolderSelectDialog;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailboxinterface.EmptyUiController;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.ui.mailboxloader.MailCursorLoader;
import com.lge.email.ui.maillist.deleteAnimation.DeleteAnimationPresenter;
import com.lge.email.ui.maillist.pinchAction.FontGuideView;
import com.lge.email.ui.maillist.pinchAction.FontScaleListener;
import com.lge.email.ui.maillist.pinchAction.IFontManager;
import com.lge.email.ui.maillist.pinchAction.KeyScaleGestureDetector;
import com.lge.email.ui.maillist.pinchAction.ScaleGestureDetector;
import com.lge.email.ui.maillist.presenters.ActionPresenter;
import com.lge.email.ui.maillist.presenters.EngineResponsePresenter;
import com.lge.email.ui.maillist.presenters.IActionPresenterInterface;
import com.lge.email.ui.maillist.presenters.IEngineResponsePresenter;
import com.lge.email.ui.maillist.presenters.ISearchPresenter;
import com.lge.email.ui.maillist.presenters.IViewPresenter;
import com.lge.email.ui.maillist.presenters.Mediator;
import com.lge.email.ui.maillist.presenters.OptionMenuPresenter;
import com.lge.email.ui.maillist.presenters.SearchPresenter;
import com.lge.email.ui.maillist.presenters.ViewPresenter;
import com.lge.email.ui.maillist.pulltoref.PullToRefreshLayout;
import com.lge.email.ui.maillist.search.SearchData;
import com.lge.email.util.DayUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SelectedHelper;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Date;

public class MailListFragment extends ListFragment implements AdapterView.OnItemLongClickListener, IBasicEventForFragment,
		IEngineEventProcess, IFloatableForFragment, IMenuInflate , IFontManager,Mediator
{
	/**
	 * Above this many messages in the list, select-all and empty-trash do their selection on a
	 * SelectAllAsyncTask behind a progress dialog rather than directly on the UI thread.
	 */
	private static final int SELECT_LIMIT = 10000;

	/**
	 * Until initAdapter has built the real ListFocus, this returns a fresh unattached one, so
	 * callers can call clearFocusItem before the adapter exists without checking for null.
	 */
	public ListFocus getCheckFocus()
	{
		return listFocus == null ? new ListFocus() : listFocus;
	}

	/**
	 * Writes the optional mode into the shared list context. A WrongMailboxContextException is
	 * only printed, so on failure the previous mode stays in effect.
	 */
	public void setOptional(MailboxContextBase.OPTIONAL optional)
	{
		try
		{
			mInternalListContext.setOptional(optional);
		}
		catch (MailboxContextBase.WrongMailboxContextException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs when the view pane closes; only the ONEPANE_RIGHT status does anything.
	 */
	public void updateMaillist(PaneStatus paneStatus)
	{
		LGEmailLog.i("Two pane end from view");

		if (paneStatus == PaneStatus.ONEPANE_RIGHT)
		{
			// A conversation-child list only refreshes its action bar counts and title. Any other
			// list sends a just-check request, which brings the list up to date without starting a
			// server sync.
			if (getSortType() == EMSG_SORTTYPE.eST_CONVERSATIONCHILD)
			{
				updateActionBarMode();
			}
			else
			{
				if (mEngineResponsePresenter != null)
				{
					// update mail list when press the backkey on tablet.
					// latest mail before performed and probably current latest
					// mail.
					mEngineResponsePresenter.requestAndCancelSyncMailList(
							MAIL_LIST_COMMAND.NO_REQUEST_JUST_CHECK, getAccountId(), getFolderId(), false);
				}
			}

			// Ends any pressed or focused selector animation left over from before the pane
			// change, so no row stays highlighted.
			getListView().getSelector().jumpToCurrentState();

		}
	}

	/**
	 * Shared mailbox identity: account, folder, list type, sort type and optional mode. It is null
	 * until initializeArgCache reads it from the arguments, and exitSearchMode replaces it with
	 * the context the search presenter backed up.
	 */
	private MailboxContext.InternalPurpose mInternalListContext;

	/**
	 * Text scale of the list in percent, where 100 is normal. doOnResume resets it from
	 * MaillistUtil, and the pinch and key scale listeners change it through setFontScale.
	 */
	private int mFontScale = 100;
	private EngineResponsePresenter mEngineResponsePresenter;
	// presenter
	private ActionPresenter mActionPresenter;
	private SearchPresenter mSearchPresenter;
	private ViewPresenter mViewPresenter;
	private SwipeToDeletePresenter mSwipeToDeletePresenter;
	/**
	 * Pixel size of the normal list item font, read in onActivityCreated. It is passed together
	 * with mFontScale whenever the view presenter rescales the list.
	 */
	private float normalFontSize;
	/**
	 * Last sync time in epoch milliseconds, filled in by getLastSyncTime. A value of 0 makes
	 * checkSyncTime treat the box as never synced.
	 */
	private long mLastSyncTimeMili;

	private KeyScaleGestureDetector mKeyScaleDetector;

	/**
	 * Grouping value (subject) of the conversation thread currently shown; it becomes the action
	 * bar title in conversation-child mode.
	 */
	private String currentConversionTitle;
	/**
	 * EAS conversation id of the open thread. changeSortMode stores it in account preferences
	 * under folderId + ".conver_id", and onActivityCreated reads it back from there.
	 */
	private int mEasConversationId;
	private ScaleGestureDetector mScaleDetector;
	private MailListPositionHelper mMailListPositionHelper;
	private DeleteAnimationPresenter mDeleteAnimPresenter;

	/**
	 * Pinch Action
	 */
	private boolean isPinchMode = false;

	/**
	 * Minimum time between automatic syncs on resume: 1000 * 60 * 5 = 300000 ms, which is five
	 * minutes.
	 */
	public static final int TIME_GAP = 1000 * 60 * 5;
	private static final String LOG_TAG = MailListFragment.class.getSimpleName().toString();
	private static final String ARG_LIST_CONTEXT = "listContext";
	/**
	 * Set in onAttach and used for the intent extras, resources, dialogs, results and
	 * invalidateOptionsMenu.
	 */
	private Activity mActivity;
	private OptionMenuPresenter mOptionMenuPresenter;
	/**
	 * Host UI controller. It starts as EmptyUiController.INSTANCE and onDestroy sets it back to
	 * that, so calls after destroy go to the empty controller instead of failing on null.
	 */
	private IUicontroller mCallback = EmptyUiController.INSTANCE;
	private MyCursorAdapter myAdapter;
	/**
	 * Focus helper for the list; initAdapter creates it from the adapter and list view.
	 */
	private ListFocus listFocus;
	/**
	 * True while the list shows the members of one conversation (sort type eST_CONVERSATIONCHILD).
	 * isInConversationThread returns it, and onBackPressed uses it to return to the conversation
	 * list.
	 */
	private boolean isConversationMemberChildAdapterChanged;
	private boolean hasChildMember = false;

	/**
	 * Non-null only while a dialog from showProgressDialog is up. dismissProgressDialog clears it,
	 * so the next call creates a new dialog.
	 */
	FlickerFreeProgressDialog mProgressDialog = null;
	private EmailAccountPreferences mAccountPreference = EmailAccountPreferences.getPreferences();
	private EmailCommonPreferences emailCommonPreferences = EmailCommonPreferences.getPreferences();
	private IAccountController mAccController = AccountController.get();
	private IFolderController mFolderController = FolderController.get();
	private IEasAccountRecovery mEasAccountRecovery = EasAccountRecovery.getInstance();
	private TopButtonController mTopButtonController = null;

	private int nServerTotalMailCount = 0;

	private boolean isFloatingModeChanged = false;
	/**
	 * Set in onResume from MailBoxUtil.isNeedPolicyProcess. While it is true, the manual-sync
	 * toast is skipped and doesNeedEncryption reports true.
	 */
	private boolean mIsPolicyPostPone = false;
	private boolean mIsMenuEnable;
	/**
	 * Guards the one-time setup in onActivityCreated, so a second call on the same instance does
	 * not rebuild the adapter or reset the action bar title.
	 */
	private boolean isInflated = false;

	/**
	 * Gates loadMoreRequest. addProgressFooter sets it when the server holds more messages than
	 * the list shows and the per-box limit has not been reached; refreshMailList also changes it.
	 */
	boolean mUnLockListView = false;

	/**
	 * We pass the bundle in rather than keep the whole Bundle around so that we
	 * use lazy initialization for the InternalPurpose.
	 *
	 * @param context
	 * @return instance of new maillist fragment.
	 */
	public static MailListFragment newInstance(MailboxContext context)
	{
		final MailListFragment fragment = new MailListFragment();
		final Bundle args = new Bundle();
		// Only the InternalPurpose derived from the context goes into the arguments;
		// initializeArgCache unpacks it on first use.
		args.putParcelable(ARG_LIST_CONTEXT, MailboxContext.InternalPurpose.fromContext(context));
		fragment.setArguments(args);

		LGEmailLog.v(LOG_TAG + "-maillit New instance called");

		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onAttach()" + this + ", hash :" + this.hashCode());
		super.onAttach(activity);
		// Kept for later use by the adapter, dialogs, the intent extras and invalidateOptionMenu.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onCreate()" + this + ", hash :" + this.hashCode());
		super.onCreate(savedInstanceState);
		// The presenters are created before any view exists, and each one gets this fragment as
		// its Mediator. onDestroy sets most of them back to null, which is why later code checks
		// them for null.
		mEngineResponsePresenter = new EngineResponsePresenter(this);
		mActionPresenter = new ActionPresenter(this);
		mSearchPresenter = new SearchPresenter(this);
		mViewPresenter = new ViewPresenter(this);
		mSwipeToDeletePresenter = new SwipeToDeletePresenter(mActivity, this);
		// The callback from getDeleteAnimCallback reaches into the action presenter, adapter and
		// view presenter when the animation runs, so it must not fire before initAdapter.
		mDeleteAnimPresenter = new DeleteAnimationPresenter(getDeleteAnimCallback());

		LGEmailLog.v("=================================");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onCreateView()" + this + ", hash :" + this.hashCode());
		View result = null;

		if (mViewPresenter != null)
		{
			// The view presenter builds the layout first. setListener must run after it, because
			// it fetches the fast-scroll view, pull-to-refresh layout and list view from the
			// presenter.
			result = mViewPresenter.getMailListBaseLayout(container);
			setListener();
			// The option menu presenter is bound to the root view that was just built, so it has
			// the bottom menu views to update.
			mOptionMenuPresenter = new OptionMenuPresenter(result, this);
		}

		return result;
	}

	/**
	 * Wires the scroll, pull-to-refresh and key-scale listeners onto the views the view presenter
	 * created; with no presenter it only logs.
	 */
	private void setListener()
	{
		if (mViewPresenter == null)
		{
			LGEmailLog.w("cannot set listener");
		}
		else
		{
			final CustomFastScrollView mCustomFastScroll = mViewPresenter.getFastScrollView();
			final PullToRefreshLayout mPTRLayout = mViewPresenter.getPTRLayout();
			final SwipeableListView mListView = mViewPresenter.getListView();

			mCustomFastScroll.setCallback(new CustomFastScrollView.ScrollCallback()
			{

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					if (mPTRLayout != null)
					{
						View childView = view.getChildAt(0);
						if (childView != null)
						{
							// The list counts as at the top only when item 0 is first and its top
							// edge is at 0. Only then does the pull-to-refresh layout let a
							// pull-down start a refresh.
							if (firstVisibleItem == 0 && childView.getTop() == 0)
							{
								mPTRLayout.setTop(true);
							}
							else
							{
								mPTRLayout.setTop(false);
							}

							// The top button controller is fetched again only while a click is
							// allowed; otherwise the last one fetched is reused.
							if (MailBoxUtil.isClickAllowed())
							{
								mTopButtonController = getUIControllerInterface().getTopButtonController();
							}

							if (mTopButtonController != null)
							{
								TopButtonLayout topButtonLayout = mTopButtonController.getListTopButtonLayout();
								// While scrolling, the top button appears once the first visible
								// index exceeds the number of visible rows (for example first 25
								// with 10 visible). It hides when a scroll brings the first row
								// flush with the top.
								if (mListView.isScrolling() && firstVisibleItem > visibleItemCount)
								{
									topButtonLayout.show();
								}
								else if (mListView.isScrolling() && childView.getTop() == 0)
								{
									if (topButtonLayout.isShowing())
									{
										topButtonLayout.hide();
									}
								}
							}
						}
						else
						{
							LGEmailLog.v("PTR Function", "there is no item on the list");
						}
					}
				}

				@Override
				public boolean isPinchMode()
				{
					return MailListFragment.this.isPinchMode;
				}

				@Override
				public void onProcessScrollStateChanged(int scrollState)
				{
					if (mListView != null)
					{
						mListView.processScrollStateChanged(scrollState);
					}
					// On a touch scroll, the keyboard hide (in search) and the top button update
					// are posted, so they run after the current scroll callback returns.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					{
						new Handler().post(new Runnable()
						{
							@Override
							public void run()
							{
								if (isSearchMode())
								{
									SettingsUtil.hideSoftKeyboard(MailListFragment.this.getActivity());
								}
								if (mTopButtonController != null)
								{
									mTopButtonController.setTopButtonTargetVisibility();
								}
							}

						});

					}
				}

				@Override
				public MailCursorLoader getCursorLoader()
				{
					return MailListFragment.this.getMailCursorLoader();
				}

			});

			mPTRLayout.setCallback(new PullToRefreshLayout.Callback()
			{
				@Override
				public void onStartPullingDown()
				{
					LGEmailLog.d("PTR Function", "onStartPullingDown");
					// Tells the fast-scroll view that the refresh header is showing, so the two do
					// not overlap; onFinishPullingUp clears it.
					if (mCustomFastScroll != null)
					{
						mCustomFastScroll.setPTRLayoutVisible(true);
					}
				}

				@Override
				public void onFinishPullingUp()
				{
					LGEmailLog.d("PTR Function", "onFinishPullingUp");
					if (mCustomFastScroll != null)
					{
						mCustomFastScroll.setPTRLayoutVisible(false);
					}
				}

				@Override
				public void onStartRefresh()
				{
					if (mActionPresenter != null)
					{
						mActionPresenter.actionRefresh();
					}
				}

				@Override
				public void onStartPullUp()
				{
					// With an empty list, pulling up shows the full updating screen. Otherwise
					// only the header's progress bar, updating text and updating state are
					// started.
					if (MediatorUtil.getTotalCount(MailListFragment.this) < 1)
					{
						showUpdatingScreen();
					}
					else
					{
						if (mViewPresenter != null)
						{
							mViewPresenter.changeProgressbarStatus(true);
							mViewPresenter.setUpdatingText();
							mViewPresenter.startUpdating();
						}
					}
				}
			});
			// Key-driven scaling shows the font guide view as its popup and receives the list's
			// generic motion events.
			mKeyScaleDetector = new KeyScaleGestureDetector(this, mViewPresenter.getFontGuideView());
			mListView.setOnGenericMotionListener(mKeyScaleDetector);
		}
	}

	/**
	 * Handle a press on the different checkbox selectAll.
	 */
	public void selectAllToggled(boolean status)
	{
		LGEmailLog.i(LOG_TAG + "-Select all toggled : " + status + ",--- START");

		// With no messages there is nothing to select, so selection mode is turned off instead.
		if (MediatorUtil.getTotalCount(this) < 1)
		{
			updateActionBarMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
		}
		else
		{
			doSelectAll(status);
			LGEmailLog.i(LOG_TAG + "-Delete--- END");
		}
	}

	/**
	 * Pushes the adapter's selected count to the tablet header or to the phone action bar, then
	 * refreshes the bottom menu. Outside checkbox mode, or without presenter, callback or adapter,
	 * it only logs.
	 */
	@Override
	public void updateSelectCount()
	{
		if (!isCheckboxSelectionMode())
		{
			LGEmailLog.i("updateSelectCount :: This is not the action mode");
		}
		else if (mViewPresenter == null || mCallback == null)
		{
			LGEmailLog.i("updateSelectCount :: mViewPresenter or mCallback is null");
		}
		else
		{
			if (myAdapter == null)
			{
				LGEmailLog.i("updateSelectCount :: myAdapter is null");
			}
			else
			{
				int countAfterChange = myAdapter.getSelectedCount();
				if (mCallback.isTabletMode())
				{
					mViewPresenter.updateTabletSelectCount(true, countAfterChange);
				}
				else
				{
					// Phones show the count as "selected of total", so the total count is read
					// here as well.
					int totalCount = MediatorUtil.getTotalCount(this);
					mCallback.getActionbarController().updateSelectedMailCount(countAfterChange, totalCount);
				}

				updateBottomMenu();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onConfigurationChanged() config=" + config + this + ", hash :"
				+ this.hashCode());
		// The bottom menu is updated before the superclass call. After it, the fast-scroll bubble
		// is closed and leave-behind swipe items are committed, so no row stays half-swiped across
		// the layout change.
		updateBottomMenu();
		super.onConfigurationChanged(config);

		if (mViewPresenter != null)
		{
			mViewPresenter.dissmissFastScrollBubblePopup();
		}
		removeAllLeaveBehindMailListItems(true);

		if (mCallback != null)
		{
			// Swipe support is recomputed because it depends on the folder type and on floating,
			// pinch and checkbox state.
			changeSwipeModeSupport();
		}
	}

	/**
	 * Drafts, outbox, sent, trash, junk, starred and flagged boxes show the total count, while
	 * every other folder shows the unread count. The chosen number is also pushed to the action
	 * bar's string mode.
	 */
	public int getUnreadOrTotalCount()
	{
		LGEmailLog.d("[MAIL-LOADER] update unread count in");
		int count = 0;
		EFOLDER_TYPE folderType = getFolderType();
		switch (folderType)
		{
		case eFOLDER_TYPE_COMBINED_DRAFT:
		case eFOLDER_TYPE_COMBINED_OUTBOX:
		case eFOLDER_TYPE_COMBINED_SENT:
		case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
		case eFOLDER_TYPE_DEFAULT_OUTBOX:
		case eFOLDER_TYPE_DEFAULT_SENTBOX:
		case eFOLDER_TYPE_DEFAULT_TRASHBOX:
        case eFOLDER_TYPE_COMBINED_STARRED:
        case eFOLDER_TYPE_COMBINED_FLAGGED:
        case eFOLDER_TYPE_DEFAULT_JUNKBOX:
		{
			count = MediatorUtil.getTotalCount(this);
			break;
		}
		default:
		{
			count = MediatorUtil.getUnreadCount(this);
			break;
		}
		}

		if (mCallback != null)
		{
			mCallback.getActionbarController().setStringModeUnreadCount(count);
		}

		return count;
	}

	/**
	 * Returns true when an EAS fatal recovery is running for this account in a non-combined
	 * folder. In that case it has already switched to the updating screen with the progress bar
	 * on, and callers skip their usual list update.
	 */
	private boolean checkProcessForFatalRecovery()
	{
		boolean isNeedUpdateMailListView = false;
		if (mEasAccountRecovery.isRunningFatalRecovery(getAccountId())
				&& !MailBoxUtil.isCombinedFolderType(getFolderType()))
		{
			LGEmailLog.i("[recovery] -- initial sync running@ updateMailListStatus");
			showUpdatingScreen();

			if (mViewPresenter != null)
			{
				mViewPresenter.changeProgressbarStatus(true);
			}
			isNeedUpdateMailListView = true;
		}

		return isNeedUpdateMailListView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onActivityCreated()" + this + ", hash :" + this.hashCode());

		super.onActivityCreated(savedInstanceState);

		UiUtil.installFragment(this);

		if (mViewPresenter == null)
		{
			LGEmailLog.e("cannot get mail list");
			return;
		}

		final SwipeableListView mListView = mViewPresenter.getListView();

		PaneStatus currentPaneStatus = mCallback.getCurrentPaneState();

		// The folder name is announced for accessibility after 200 ms. The announcement is skipped
		// on the right pane, in composer EML selection and when entering straight into search.
		if (!(currentPaneStatus == PaneStatus.ONEPANE_RIGHT)
				&& (getOptional() != MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER
						&& getOptional() != MailboxContextBase.OPTIONAL.ENTER_TO_SEARCH))
		{
			mListView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mListView.announceForAccessibility(MailBoxUtil.getFolderDisplayName(getFolderType(), getFolderId()));
				}
			}, 200);
		}

		// Composer EML selection mode has no options menu; every other mode has one.
		if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
		{
			setHasOptionsMenu(false);
		}
		else
		{
			setHasOptionsMenu(true);
		}

		// Loads the list context from the arguments before the setup below, which reads it
		// directly through mInternalListContext.
		initializeArgCache();

		LGEmailLog.v("======== Maillist Created =======");
		if (mInternalListContext != null)
		{
			mInternalListContext.logState();
		}

		LGEmailLog.v("=================================");

		Intent intent = mActivity.getIntent();
		// The extra is read and then removed, so a later recreation with the same intent does not
		// repeat the floating-mode position restore.
		this.isFloatingModeChanged = intent.getBooleanExtra("EXTRA_FLOATING_MODE_CHANGED", false);
		intent.removeExtra("EXTRA_FLOATING_MODE_CHANGED");
		normalFontSize = getResources().getDimension(R.dimen.listitem_font_size_normal);

		if (isInflated)
		{
			LGEmailLog.i(" onActivityCreated: SKIP because Instances are already existed");
		}
		else
		{
			isInflated = true;

			mCallback.getActionbarController().setMailListTitle(
					MailBoxUtil.getFolderDisplayName(getFolderType(), getFolderId()), true, 0);
			mCallback.getActionbarController().setMailListSubTitle(
					MailBoxUtil.getMailListAddress(getMailListType(), getAccountId()), true);

			updateActionBarMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
			// Opening straight into a conversation-child sort reloads the thread's grouping string
			// and EAS conversation id from preferences, where changeSortMode saved them.
			EMSG_SORTTYPE sortType = MediatorUtil.getInitialSortType(this);

			if (sortType != null && sortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD)
			{
				isConversationMemberChildAdapterChanged = true;
				if (mAccountPreference == null)
				{
					mAccountPreference = EmailAccountPreferences.getPreferences();
				}
				String value = MailBoxUtil.getConversationString(mInternalListContext.getAccountId(),
						mInternalListContext.getFolderId(), mInternalListContext.getMailListType());
				String key = mInternalListContext.getFolderId() + ".conver_id";
				mEasConversationId = EmailAccountPreferences.getPreferences().getIntValue(
						mInternalListContext.getAccountId(), key, 0);
				currentConversionTitle = value;
			}

			try
			{
				mInternalListContext.setSortType(sortType);
			}
			catch (MailboxContextBase.WrongMailboxContextException e)
			{
				e.printStackTrace();
			}

			// initAdapter runs after the sort type is stored, because the adapter and later
			// refresh read the context's sort.
			initAdapter();

			// Start a new search if optionalValue is
			// ENTER_TO_SEARCH.(already policy passed)
			if (getOptional().equals(MailboxContextBase.OPTIONAL.ENTER_TO_SEARCH))
			{
				// The optional is downgraded first, so entering search happens only once. Search
				// starts only if no policy step is pending.
				setOptional(MailboxContextBase.OPTIONAL.JUST_CHECK_SYNC);
				if (!MailBoxUtil.isNeedPolicyProcess(MailboxContext.create(mInternalListContext)))
				{
					startSearchMode();
				}
			}

			showUpdatingScreen();

			// Rows do not take focus, so clicks reach onListItemClick. Single choice mode and the
			// touch listener that detects a load-more drag are set up only once.
			mListView.setItemsCanFocus(false);
			mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			mListView.setOnTouchListener(new ListFragmentTouchListener());

		}
		// In the floatable activity the list gets an overlay background, hides its checkboxes and
		// puts pull-to-refresh into Qslide mode. When already floating, the resume work is run
		// directly from here.
		if (mCallback.isFloatableMailboxActivity())
		{
			getListView().setBackgroundColor(getResources().getColor(R.color.overlay_white_color));
			myAdapter.setCheckboxVisibility(ListConstants.CHECHBOX_VISIBILITY.GONE);
			if(mViewPresenter!=null){
				mViewPresenter.getPTRLayout().setQslideMode(true);
			}

			if (mCallback.isInFloatingMode())
			{
				LGEmailLog.d(LOG_TAG + "[lifecycle]--on resume called by onActivityCreated" + this + ", hash :"
						+ this.hashCode());
				doOnResume();
			}
		}

		if (mViewPresenter != null)
		{
			// Tablets outside the floatable activity use the tablet height for the update time
			// header; all other cases use the phone height.
			if (mCallback.isTabletMode() && !mCallback.isFloatableMailboxActivity())
			{
				mViewPresenter.setUpdatedTimeHeightForTablet();
			}
			else
			{
				mViewPresenter.setUpdatedTimeHeightForPhone();
			}
		}
	}

	/**
	 * Shared resume work, called from onResume and, in floating mode, from onActivityCreated. It
	 * reloads the last sync time and then picks one list request. A just-check is sent when sync
	 * is off or the last sync is recent. A sync is sent for pending account keys, and a combined
	 * or single sync when the optional is SYNC and more than TIME_GAP has passed.
	 */
	private void doOnResume()
	{
		getLastSyncTime();
		if (myAdapter != null)
		{
			myAdapter.notifyDataSetChanged();
		}
		if (mActionPresenter != null && mViewPresenter != null)
		{
			// Mailboxes that cannot be refreshed hide the update time area.
			final boolean isRefreshEnabledInThisMailbox = mActionPresenter.isRefreshEnabled();
			if (!isRefreshEnabledInThisMailbox)
			{
				mViewPresenter.disableUpdateTimeArea();
			}
		}

		mAccController.setCurrentUsedIds(getAccountId(), getFolderId());

		LGEmailLog.v("======== Maillist Resumed =======");
		if (mInternalListContext == null)
		{
			LGEmailLog.e("mInternalListContext is null!. please check mListContextValue!");
			return;
		}

		mInternalListContext.logState();
		LGEmailLog.v("=================================");

		// While the keyguard restricts input, new-mail notifications for this box are left in
		// place; otherwise they are cancelled.
		final KeyguardManager km = (KeyguardManager) GlobalEnvironment.getApplicationContext().getSystemService(
				Context.KEYGUARD_SERVICE);

		final boolean forStartSearchMode = km.inKeyguardRestrictedInputMode();

		if (!forStartSearchMode)
		{
			LGEmailLog.d("[Cancel_NewMail_Notification] :: MailListFragment - onResume");
			MailBoxUtil.cancelNewMailNotification2(mInternalListContext.getAccountId(),
					mInternalListContext.getFolderType2());
		}

		// After a switch into or out of floating mode, the list index and offset passed in the
		// intent are saved, so the position helper restores them once data arrives.
		if (this.isFloatingModeChanged)
		{
			Intent intent = mActivity.getIntent();
			if (intent.getBooleanExtra("EXTRA_RESTORE_LIST_POSITION", false))
			{
				int aIndex = intent.getIntExtra("EXTRA_STARTING_LIST_INDEX", -1);
				int aPosition = intent.getIntExtra("EXTRA_STARTING_LIST_POSITION", -1);
				mMailListPositionHelper.savePosition(aIndex, aPosition);
			}
		}
		if (mCallback.isFloatableMailboxActivity() && mViewPresenter != null)
		{
			int unreadOrTotalCount = getUnreadOrTotalCount();
			mViewPresenter.updateQSlideHeader(unreadOrTotalCount);
		}
		if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
		{
			setHasOptionsMenu(false);
		}
		else
		{
			setHasOptionsMenu(true);
		}

		if (mViewPresenter != null)
		{
			mViewPresenter.checkEnablePTR();
		}


		LGEmailLog.d("[doOnResume][refresh list] isSyncAutomatically : " + isSyncAutomatically());

		// Manual sync: an inbox opened with optional SYNC shows the no-sync toast and falls back
		// to JUST_CHECK_SYNC, so the toast is not repeated on the next resume.
		if (!isSyncAutomatically())
		{
			// manual sync mode handling
			LGEmailLog.d(">>jdoe>>Manual sync mode!!");
			switch (getFolderType())
			{
			case eFOLDER_TYPE_COMBINED_INBOX:
			case eFOLDER_TYPE_DEFAULT_INBOX:
			{
				if (!mIsPolicyPostPone && AccountController.get().isThereAccount() && !isSearchMode()
						&& !mCallback.isThereOnlyDetailView())
				{
					if (!isFloatingModeChanged)
					{
						if (getOptional().equals(MailboxContextBase.OPTIONAL.SYNC))
						{
							ToastEx.showToast(getActivity(), getString(R.string.email_no_sync_message), Toast.LENGTH_LONG);
							setOptional(MailboxContextBase.OPTIONAL.JUST_CHECK_SYNC);
						}
					}
				}
				break;
			}
			default:
				break;
			}
			if (mEngineResponsePresenter != null)
			{
				// do not update MaillistView for manual sync mode in checking
				// path.
				mEngineResponsePresenter.requestAndCancelSyncMailList(MAIL_LIST_COMMAND.NO_REQUEST_JUST_CHECK,
						getAccountId(), getFolderId(), false);
			}
		}
		else
		{
			// Pending account ids from MailBoxUtil trigger a sync only if this fragment's account
			// is among them. The list is then set to null so it is handled only once.
			ArrayList<Integer> refreshPrimatyKeys = MailBoxUtil.getMsgIds();
			if (refreshPrimatyKeys != null && refreshPrimatyKeys.size() > 0)
			{
				LGEmailLog.d("[doOnResume][refresh list] refreshPrimatyKeys size : " + refreshPrimatyKeys.size());
				for (int i = 0; i < refreshPrimatyKeys.size(); i++)
				{
					LGEmailLog.d("[doOnResume][refresh list] refreshPrimatyKeys [" + i + "] : "
							+ refreshPrimatyKeys.get(i));
				}
				refreshMailList(refreshPrimatyKeys);

				MailBoxUtil.setMsgIds((ArrayList<Integer>) null);
			}
			else
			{
				// Automatic sync with no pending ids syncs only when checkSyncTime reports that
				// TIME_GAP has passed since the last sync.
				boolean isNeedSync = checkSyncTime();
				if (!isNeedSync)
				{
					LGEmailLog.d("[time] no sync");
					if (mEngineResponsePresenter != null)
					{
						// do not update MaillistView for manual sync mode in
						// checking path.
						mEngineResponsePresenter.requestAndCancelSyncMailList(MAIL_LIST_COMMAND.NO_REQUEST_JUST_CHECK,
								getAccountId(), getFolderId(), false);
					}
				}
				else
				{
					// Only an optional of SYNC starts a real sync, which is combined or single
					// depending on the folder. Every other optional only checks the list.
					switch (getOptional())
					{
					/*
					 * check sync path
					 */
					case SYNC:
					{
						if (mEngineResponsePresenter != null)
						{
							if (MailBoxUtil.isCombinedFolderType(getFolderType()))
							{
								mEngineResponsePresenter.requestAndCancelSyncMailList(
										MAIL_LIST_COMMAND.COMBINED_REQUEST_SYNC, getAccountId(), getFolderId(), false);
							}
							else
							{
								mEngineResponsePresenter.requestAndCancelSyncMailList(MAIL_LIST_COMMAND.REQUEST_SYNC,
										getAccountId(), getFolderId(), false);
							}
						}

						break;
					}
					/* check maillist path only */
					default:
					{
						if (mEngineResponsePresenter != null)
						{
							mEngineResponsePresenter.requestAndCancelSyncMailList(
									MAIL_LIST_COMMAND.NO_REQUEST_JUST_CHECK, getAccountId(), getFolderId(), false);
						}
					}
					}
				}
			}
		}

		// The header and loader refresh after the request, so the list shows the current cursor
		// while the request runs.
		refreshUpdateTimeBar(false);
		mCallback.getLoaderPresenter().reloadData();

		if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER) && !isInConversationThread())
		{
			updateActionBarMode(MailboxConstants.MyActionMode.ACTION_STRING_MODE_NONCHECK, 0, 0);
			mCallback.getActionbarController().setStringModeValue(
					getString(R.string.sp_attach_email_message_select_NORMAL));
		}

		MediatorUtil.cancelNotification(this);

		// Pinch zoom can reach 2.5 with the accessibility larger-font setting and 1.6 otherwise.
		// The initial font scale follows the same setting and is applied to the list right away.
		boolean enableAccessibilityLargerFont = MaillistUtil.isEnableAccessibilityLargerFont();
		if(mScaleDetector!=null){
			if(enableAccessibilityLargerFont){
				mScaleDetector.setMaxFontScale(2.5f);
			}else{
				mScaleDetector.setMaxFontScale(1.6f);
			}
		}
		mFontScale = MaillistUtil.getInitialFontScale(enableAccessibilityLargerFont);
		if(mViewPresenter!=null){
			mViewPresenter.setMailListFontScale(mFontScale, normalFontSize);
		}

		// A pending fatal recovery is started only when none is already running, as
		// checkProcessForFatalRecovery reports.
		boolean isNeedUpdateMailListView = checkProcessForFatalRecovery();

		if (!isNeedUpdateMailListView && mEasAccountRecovery.isPendingFatalRecovery(getAccountId()))
		{
			mEasAccountRecovery.checkAndProcessFatalRecovery();
		}

		mCallback.getActionPresenter().refreshActionBar();

		mCallback.getDrawerPresenter().onListResumed();


		// if it's vip inbox, vip icon should be displayed in mail list view.
		MAILLISTTYPE currentMailListType = getMailListType();
		// Rows show the VIP icon only in the combined VIP list.
		if (mViewPresenter != null)
		{
			if (currentMailListType == MAILLISTTYPE.COMBINED_VIP)			{
				mViewPresenter.setVipBoxViewEnable(true);
			}
			else
			{
				mViewPresenter.setVipBoxViewEnable(false);
			}

		}

		mCallback.updateFabVisibility();
	}

	@Override
	public void onResume()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onResume()" + this + ", hash :" + this.hashCode());

		super.onResume();
		DayUtil.getInstance().refreshTime();

		// Without split view, any highlighted mail is cleared when the list comes back.
		if (!SettingsUtil.getSplitviewOptionValue())
		{
			clearFocusedMailInMailList();
		}
		if (mAccountPreference == null)
		{
			mAccountPreference = EmailAccountPreferences.getPreferences();
		}

		// The policy state is computed before doOnResume, which reads mIsPolicyPostPone when
		// deciding on the manual-sync toast.
		MailboxContext context = MailboxContext.create(mInternalListContext);
		mIsPolicyPostPone = MailBoxUtil.isNeedPolicyProcess(context);
		setCurrentMailboxInfo(mInternalListContext.getAccountId(), mInternalListContext.getFolderId(),
				mInternalListContext.getMailListType());
		doOnResume();

	}

	/**
	 * Records which box is open. A normal mailbox stores its folder id per account and removes the
	 * combined marker. A combined inbox, VIP, sent or draft list stores its swig value as
	 * current_combined_box_type, and other combined types write nothing. doOnPause removes both
	 * keys again.
	 */
	private void setCurrentMailboxInfo(int accountId, int folderId, MAILLISTTYPE aMailListType)
	{
		if (aMailListType == MAILLISTTYPE.NORMAL_MAILBOX)
		{
			EmailAccountPreferences.getPreferences().putIntValue(accountId,
					"current_mailbox_id", folderId);

			emailCommonPreferences.removeValue("current_combined_box_type");
		}
		else
		{
			int boxType;

			if (aMailListType == MAILLISTTYPE.COMBINED_INBOX)
			{
				boxType = MAILLISTTYPE.COMBINED_INBOX.swigValue();
			}
			else if (aMailListType == MAILLISTTYPE.COMBINED_VIP)
			{
				boxType = MAILLISTTYPE.COMBINED_VIP.swigValue();
			}
			else if (aMailListType == MAILLISTTYPE.COMBINED_SENTBOX)
			{
				boxType = MAILLISTTYPE.COMBINED_SENTBOX.swigValue();
			}
			else if (aMailListType == MAILLISTTYPE.COMBINED_DRAFT)
			{
				boxType = MAILLISTTYPE.COMBINED_DRAFT.swigValue();
			}
			else
			{
				boxType = -1;
			}

			if (boxType != -1)
			{
				emailCommonPreferences.setIntValue("current_combined_box_type", boxType);
			}
		}
	}

	/**
	 * Recomputes the action bar mode from adapter state. An empty conversation thread triggers
	 * onBackPressed. Checkbox mode uses selection mode, or string selection for a tablet thread.
	 * Otherwise a thread uses string mode, search uses the search mode, and anything else uses
	 * selection off. In a thread the title is the grouping string, or the no-subject text when
	 * that string is empty or there are no mails.
	 */
	private void updateActionBarMode()
	{
		/** update totalCount, selectedCount for action bar. **/
		if (myAdapter != null)
		{
			int totalCnt = MediatorUtil.getTotalCount(this);
			int selectedCnt = myAdapter.getSelectedCount();

			LGEmailLog.d("updateActionBarMode() totalCnt=" + totalCnt + ", selcount=" + selectedCnt);

			if (isInConversationThread() && totalCnt <= 0)
			{
				onBackPressed();
			}
			else
			{
				if (myAdapter.isCheckBoxEnable())
				{
					/** For eas mail member child list **/
					if (isInConversationThread() && mCallback.isTabletMode())
					{
						updateActionBarMode(MailboxConstants.MyActionMode.ACTION_STRING_MODE_SELECTION, selectedCnt, totalCnt);
					}
					else
					{
						updateActionBarMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_ON, selectedCnt, totalCnt);
					}

				}
				else
				{
					/** For eas mail member child list **/
					if (isInConversationThread())
					{
						updateActionBarMode(MailboxConstants.MyActionMode.ACTION_STRING_MODE, selectedCnt, totalCnt);
					}
					else if (isSearchMode())
					{
						mCallback.setActionMode(MailboxConstants.MyActionMode.ACTION_SEARCH_MODE, selectedCnt, totalCnt);
					}
					else
					{
						updateActionBarMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, selectedCnt, totalCnt);
					}
				}

				if (isInConversationThread())
				{
					if (getConversationTitle() == null)
					{
						LGEmailLog.w("getCurrentConversationTitle is null");
					}
					else
					{
						if (getConversationTitle().isEmpty() || totalCnt < 1)
						{
							mCallback.getActionbarController().setStringModeValue(
									getString(R.string.txt_No_subject));
						}
						else
						{
							mCallback.getActionbarController().setStringModeValue(getConversationTitle());
						}
					}
				}
			}


		}
	}

	@Override
	public void onStart()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onStart()" + this + ", hash :" + this.hashCode());
		super.onStart();

	}

	@Override
	public void onPause()
	{
		// In the floatable activity doOnPause is not run here; onPauseAtFlotableActivity and
		// onDestroyView call it instead.
		if (!mCallback.isFloatableMailboxActivity())
		{
			LGEmailLog.i(LOG_TAG + "[lifecycle]--onPause()" + this + ", hash :" + this.hashCode());

			super.onPause();

			doOnPause();
		}
		else
		{
			LGEmailLog.i(LOG_TAG + "[Floating][lifecycle] onPause called" + this + ", hash :" + this.hashCode());
			super.onPause();
		}
	}

	/**
	 * Closes the fast-scroll bubble and removes the current-box preference keys written by
	 * setCurrentMailboxInfo. When swiping is enabled, it also commits pending leave-behind items
	 * so no swiped delete stays pending.
	 */
	public void doOnPause()
	{
		if (mViewPresenter != null)
		{
			mViewPresenter.dissmissFastScrollBubblePopup();
		}

		if (mAccountPreference == null)
		{
			mAccountPreference = EmailAccountPreferences.getPreferences();
		}

		emailCommonPreferences.removeValue("current_combined_box_type");
		EmailAccountPreferences.getPreferences().removeKeyValue(getAccountId(),
				"current_mailbox_id");

		if (mViewPresenter != null)
		{
			SwipeableListView mListView = mViewPresenter.getListView();
			if (mListView == null || myAdapter == null)
			{
				LGEmailLog.d(LOG_TAG + "onPause()mListView or myAdapter is null");
			}
			else
			{
				if (mListView.isEnableSwipe())
				{
					mSwipeToDeletePresenter.commitLeaveBehindItems(false);
				}
			}
		}
	}

	@Override
	public void onStop()
	{
		if (!mCallback.isFloatableMailboxActivity())
		{
			LGEmailLog.i(LOG_TAG + "[lifecycle]--onStop()" + this + ", hash :" + this.hashCode());

			super.onStop();
		}
		else
		{
			LGEmailLog.i(LOG_TAG + "[Floating][lifecycle] onStop called" + this + ", hash :" + this.hashCode());
			super.onStop();
		}
	}

	@Override
	public void onDetach()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onDetach()" + this + ", hash :" + this.hashCode());
		super.onDetach();
	}

	public void setCallback(IUicontroller callback)
	{
		mCallback = (callback == null) ? EmptyUiController.INSTANCE : callback;
	}

	@Override
	public void onDestroy()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onDestroy()," + this + ", hash :" + this.hashCode());

		// The presenters and adapter are dropped and the callback goes back to the empty
		// controller, so late callbacks into this fragment find nothing to act on.
		mCallback = EmptyUiController.INSTANCE;
		mOptionMenuPresenter = null;
		mViewPresenter = null;
		mSearchPresenter = null;
		mEngineResponsePresenter = null;
		mActionPresenter = null;
		myAdapter = null;

		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onDestroyView()" + this + ", hash :" + this.hashCode());

		// The floatable activity gets its pause work here rather than in onPause.
		if (mCallback.isFloatableMailboxActivity())
		{
			LGEmailLog.d(LOG_TAG + "[lifecycle]--on pause called by on DestroyView " + this + ", hash :"
					+ this.hashCode());
			doOnPause();
		}

		UiUtil.uninstallFragment(this);
		FolderSelectDialog.dismissFolderSelectDialog();

		// Leaving search restores the backed-up list context before the view is destroyed.
		if (isSearchMode())
		{
			exitSearchMode();
		}

		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onCreateOptionsMenu()" + this + ", hash :" + this.hashCode());
		super.onCreateOptionsMenu(menu, inflater);
		if (mOptionMenuPresenter != null)
		{
			mOptionMenuPresenter.createOptionsMenu(menu, inflater);
		}
	}

	/**
	 * When aValue is true, the title is reset to the folder name with unreadValue beside it; when
	 * false, only a log line is written.
	 */
	private void setUnreadCountInMailList(int unreadValue, boolean aValue)
	{
		if (mCallback == null)
		{
			LGEmailLog.w("mCallbackis null");
			return;
		}

		if (!aValue)
		{
			LGEmailLog.d("unread count in maillist .. OFF");
		}
		else
		{
			LGEmailLog.d("unread count in maillist .. ON");
			mCallback.getActionbarController().setMailListTitle(
					MailBoxUtil.getFolderDisplayName(getFolderType(), getFolderId()), true, unreadValue);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]--onPrepareOptionsMenu()" + this + ", hash :" + this.hashCode());

		if (mOptionMenuPresenter != null)
		{
			mOptionMenuPresenter.prepareOptionsMenu(menu);
		}
	}

	/**
	 * Builds the MyCursorAdapter for the current account, folder, account type and optional mode,
	 * and binds it to the list along with the swipe callback, long-click listener and position
	 * helper. It needs the list made by the view presenter and a sort type already in the context.
	 */
	public void initAdapter()
	{
		LGEmailLog.d("[loading path][MailListFragment] initAdapter()");

		if (mViewPresenter == null || mActionPresenter == null)
		{
			LGEmailLog.w("cannot init adapter");
			return;
		}

		mViewPresenter.getListView();
		// The swipe callback and long-click listener go on the fragment's list view, which is the
		// SwipeableListView from the view presenter's layout.
		final SwipeableListView mListView2 = (SwipeableListView) getListView();
		mListView2.setCallback(new SwipeableListViewCallbackImpl(this));
		mListView2.setHeaderDividersEnabled(true);
		mListView2.setOnItemLongClickListener(this);

		mMailListPositionHelper = new MailListPositionHelper(mListView2);

		if (mActionPresenter.isRefreshEnabled())
		{
			mViewPresenter.setLastSyncTimeVisibility(true);
		}

		boolean isFloatableMailboxActivity = mCallback.isFloatableMailboxActivity();
		myAdapter = new MyCursorAdapter(mActivity, getAccountId(), getFolderType(), getAccountType(), getOptional(),
				isFloatableMailboxActivity, this, getListAdapterCallback());
		mListView2.setAdapter(myAdapter);
		// Checkboxes sit on the right of each row. EML attach mode below hides them and changes
		// the second flag.
		myAdapter.setRightCheckbox(true, true);

		if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
		{
			/* Eml Attaching mode */
			myAdapter.setCheckboxVisibility(ListConstants.CHECHBOX_VISIBILITY.GONE);
			myAdapter.setRightCheckbox(true, false);
		}

		// Screens below QVGA always draw row text in bold.
		if (ScreenUtil.checkScreenSize(mActivity) == ScreenUtil.SCREEN_BELOW_QVGA)
		{
			myAdapter.setBoldFontAlways(true);
		}
		else
		{
			myAdapter.setBoldFontAlways(false);
		}

		// Data already loaded is applied right away only when the loader is not restarting, after
		// the swipe-deleted markers have been cleared.
		if (!mCallback.getLoaderPresenter().isRestartLoading())
		{
			mSwipeToDeletePresenter.clearDeletedHashMap(true, 0);
			myAdapter.onDataChanged();
			refreshMailListUI();
		}

		// listFocus is replaced here, so from now on getCheckFocus returns this instance instead
		// of a throwaway one.
		listFocus = new ListFocus(myAdapter, mListView2);

		// Cached server-side message count for the folder, as reported by the folder controller.
		nServerTotalMailCount = mFolderController.getTotalServerCount(getFolderId());
		LGEmailLog.v("nTotalMailCount is " + nServerTotalMailCount);
	}

	/**
	 * Applies the sort and box from param. It sets the conversation-child flag, stores the sort
	 * type and folder id in the context, restarts the loader and shows the updating screen. It
	 * then saves the sort type, grouping string, EAS conversation id and folder id to preferences,
	 * so onActivityCreated can restore a thread. A null param does nothing.
	 */
	private void changeSortMode(MessageCursorParamValue param)
	{
		LGEmailLog.d("[loading path][MailListFragment] changeSortMode()");

		if (param == null)
		{
			return;
		}

		final EMSG_SORTTYPE sortType = param.getSortType();

		switch (sortType)
		{
		case eST_CONVERSATION:
		{
			isConversationMemberChildAdapterChanged = false;
		}
			break;
		case eST_CONVERSATIONCHILD:
		{
			isConversationMemberChildAdapterChanged = true;
		}
			break;
		default:
		{
			isConversationMemberChildAdapterChanged = false;
		}
			break;
		}

		try
		{
			mInternalListContext.setSortType(sortType);
			mInternalListContext.setFolderId(param.getBoxId());
		}
		catch (MailboxContextBase.WrongMailboxContextException e)
		{
			e.printStackTrace();
		}

		// The loader restarts after the context update. The preference writes below call
		// getFolderId, which now returns param's box id.
		mCallback.getLoaderPresenter().restartLoader(param);

		showUpdatingScreen();

		MailBoxUtil.setMailListSortType(getAccountId(), getFolderId(), sortType.swigValue(),
				mInternalListContext.getMailListType(), mInternalListContext.getFolderType2());
		MailBoxUtil.setConversationString(getAccountId(), param.getBoxId(), param.getConversationGroupingValue(),
				mInternalListContext.getMailListType());

		// The key is built from the new folder id, so folder 12 gives "12.conver_id".
		String key = getFolderId() + ".conver_id";
		EmailAccountPreferences.getPreferences().putIntValue(getAccountId(), key, param.getEASConversationId());

		emailCommonPreferences.setIntValue("folder_id", param.getBoxId());
	}

	/**
	 * Shows the sort dialog with the current folder type, account type and sort. The chosen sort
	 * becomes a new MessageCursorParamValue for the same folder and goes through changeSortMode.
	 * If any value is null, or there is no fragment manager, it returns without showing anything.
	 */
	private void onSortBy()
	{
		LGEmailLog.d("[loading path][MailListFragment] onSortBy()");

		Bundle fragmentArgs = new Bundle();
		final EFOLDER_TYPE folderType = getFolderType();
		final EEMAIL_ACCOUNT_TYPE protocolType = getAccountType();
		final EMSG_SORTTYPE sortBy = getSortType();

		if (folderType == null || protocolType == null || sortBy == null)
		{
			LGEmailLog.w("onSortBy:: folderType : " + folderType + " accountType : " + protocolType + " sortType : "
					+ sortBy + " values should not be null! please check value");
			return;
		}

		fragmentArgs.putSerializable(MailListDialog.KEY_FOLDERTYPE, folderType);
		fragmentArgs.putSerializable(MailListDialog.KEY_PROTOCOLTYPE, protocolType);
		fragmentArgs.putSerializable(MailListDialog.KEY_PREV_SORTTYPE, sortBy);

		final DialogFragment fragment = MailListDialog.newInstance(MailListDialog.DIALOG_STYLE.SORTBY, fragmentArgs,
				new MailListDialog.DialogCallback()
				{
					@Override
					public void onSortByDialogSelected(EMSG_SORTTYPE sortType)
					{
						LGEmailLog.i("selected id is :" + sortType);
						final MessageCursorParamValue param = new MessageCursorParamValue(getMailListType(), sortType,
								getFolderId());
						changeSortMode(param);
					}
				});

		FragmentManager fragmentManager = getFragmentManager();

		if (fragmentManager == null)
		{
			LGEmailLog.e("fragmentManager is null");
			return;
		}

		fragment.show(fragmentManager, "mailbox_sort_by_dialog");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		LGEmailLog.i("[lifecycle]--onOptionsItemSelected()");

		boolean ret = false;

		final int itemId = item.getItemId();

		// Pending swipes are committed before any menu action, so the selection and the rows
		// agree.
		removeAllLeaveBehindMailListItems(false);

		// for duplicated click
		if (MaillistUtil.isMenuLocked)
		{
			LGEmailLog.i("menu_lock", "Ignore option menu click. Cuz duplicated click");

			return ret;
		}
		// Each accepted click starts the hold timer; while MaillistUtil.isMenuLocked is set, the
		// check above drops repeated clicks.
		MaillistUtil.startClickHoldingTimer();

		switch (itemId)
		{
		// optionMenuID_list_checkbox
		case R.id.actionBar_Checkbox:
		{

			// Checkbox mode cannot start while a delete animation holds the action bar or an
			// action bar animator is running; the click is still reported as handled.
			final boolean isLocked = getDeleteAnimationPresenter().isActionbarDeleteLocked();
			boolean objectAnimatorRunning = mCallback.getActionbarController().isObjectAnimatorRunning();
			if (isLocked || objectAnimatorRunning)
			{
				LGEmailLog.d("[menu] block checkbox menu while deleting or animating");
				ret = true;
				break;
			}

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_Checkbox");

			MailboxConstants.enabled = false; // not use in checkbox mode.
			startCheckboxMode();

			if (myAdapter != null)
			{
				myAdapter.notifyDataSetChanged();
			}
			ret = true;
			break;

			// optionMenuID_delete
		}
		case R.id.actionBar_Delete:
		{

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_Delete");

			// When showToastForMenuListClick returns true, the option menu presenter has shown a
			// toast instead of allowing the command, so the click is consumed without acting.
			if (showToastForMenuListClick())
			{
				ret = true;
				break;
			}

			if (mActionPresenter != null)
			{
				mActionPresenter.actionDelete(item.getItemId());
			}
			ret = true;
			break;
			// optionMenuID_floating
		}
		case R.id.actionBar_Floating:
		{

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_Floating");

			FeatureLoggingUtil.sendMLTLog("Email_Qslide");

			// Qslide opens only if MDM allows it. The current list index and offset are passed
			// along, so the floating list opens at the same place.
			boolean isQslideEnabledByMDM = MDMUtil.checkAllowQSlide(true);
			LGEmailLog.d("isQslideEnabledByMDM ? " + isQslideEnabledByMDM);
			if (isQslideEnabledByMDM)
			{
				int listIndex = getListIndex();
				int listPosition = getListPosition();
				if (mActionPresenter != null)
				{
					mActionPresenter.actionJumpToQSlide(listIndex, listPosition);
				}
			}

			break;
		}
		// optionMenuID_mark_read
		case R.id.actionBar_MarkAsRead:
		{

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_MarkAsRead");

			MailboxConstants.enabled = true;

			if (showToastForMenuListClick())
			{
				ret = true;
				break;
			}

			if (mActionPresenter != null)
			{
				// The change applies to the adapter's current selection helper; true marks the
				// selection read and false marks it unread in the next case.
				mActionPresenter.changeReadUnreadStatus(myAdapter.getSelectionHelper(), true);
			}
			ret = true;
			break;
			// optionMenuID_mark_unread
		}
		case R.id.actionBar_MarkAsUnread:
		{

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_MarkAsUnread");

			MailboxConstants.enabled = true;

			if (showToastForMenuListClick())
			{
				ret = true;
				break;
			}

			if (mActionPresenter != null)
			{
				mActionPresenter.changeReadUnreadStatus(myAdapter.getSelectionHelper(), false);
			}
			ret = true;
			break;

			// moveToInbox menu
		}
		case R.id.actionBar_MoveIntoInbox:
		{

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_MoveIntoInbox");

			if (showToastForMenuListClick())
			{
				ret = true;
				break;
			}

			actionbarMoveToSeleted();

			ret = true;
			break;

			// optionMenuID_move_to
		}
		case R.id.actionBar_MoveTo:
		{
			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_MoveTo");

			if (showToastForMenuListClick())
			{
				ret = true;
				break;
			}

			actionbarMoveToSeleted();

			ret = true;
			break;

			// optionMenuID_resend
		}
		case R.id.actionBar_Resend:
		{
			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_Resend");

			if (showToastForMenuListClick())
			{
				ret = true;
				break;
			}

			if (mActionPresenter != null)
			{
				mActionPresenter.actionResend();
			}
			break;

			// optionMenuID_search
		}
		case R.id.actionBar_Search:
		{
			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - actionBar_Search");

			FeatureLoggingUtil.sendMLTLog("Email_SearchCategory", "All");

			if (myAdapter != null)
			{
				myAdapter.setCheckboxVisibility(ListConstants.CHECHBOX_VISIBILITY.GONE);
			}
			startSearchMode();
			ret = true;
			break;
		}
		case R.id.actionbar_refresh:
			if (mActionPresenter != null)
			{
				mActionPresenter.actionRefresh();
			}
			break;

		// optionMenuID_help
		case R.id.menu_Help:
		{

			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - menu_Help");

			mCallback.getActionPresenter().jumpToHelp();
			break;

			// optionMenuID_sort_by
		}
		case R.id.menu_SortBy:
		{
			onSortBy();
			ret = true;
			break;
		}

		case R.id.menu_emptyTrash:
		{
			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - menu_emptyTrash");

			// Empty trash selects every message in the folder and then deletes it. Above
			// SELECT_LIMIT, for example with 12000 mails, the selection runs on SelectAllAsyncTask
			// and the delete runs from its onPostExecution once selection is done.
			int totalCnt = MediatorUtil.getTotalCount(this);
			LGEmailLog.d("[MailListFragment] onOptionsItemSelected() :: total cnt : " + totalCnt);

			if (totalCnt > SELECT_LIMIT)
			{
				// async
				SelectAllCallback callback = new SelectAllCallback()
				{
					@Override
					public void onPostExecution()
					{
						mActionPresenter.actionDelete(itemId);
					}
				};
				new SelectAllAsyncTask(callback).execute();
			}
			else
			{
				myAdapter.onSelectAllMail(getFolderId());
				mActionPresenter.actionDelete(itemId);
			}
			ret = true;
			break;
		}
		// optionMenuID_setting
		case R.id.menu_settings:
		{
			LGEmailLog.x("[MailListFragment] onOptionsItemSelected() :: case - menu_settings");

			mCallback.getActionPresenter().jumpToSetting();
			ret = true;
			break;
		}
		default:
			break;
		} // end switch()
		return ret;
	}

	/**
	 * Returns what the option menu presenter reports when it handles a command-button click; true
	 * means a toast was shown in place of the action.
	 */
	private boolean showToastForMenuListClick()
	{
		boolean ret = false;
		ret = mOptionMenuPresenter.showtoastCommandbuttonclick();
		return ret;
	}

	/**
	 * call action moveto.
	 */
	private void actionbarMoveToSeleted()
	{
		// A move is refused with a toast while a non-POP3 list is syncing; a POP3 account may move
		// mails during a sync.
		boolean isSyncing = isSyncingMailList();
		boolean isPOP3Account = AccountController.get().isPOP3Account(getAccountId(), getAccountType());

		if (!isPOP3Account && isSyncing)
		{
			ToastEx.showToast(getActivity(), getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);
		}
		else
		{
			if (mActionPresenter != null)
			{
				mActionPresenter.moveTo(myAdapter.getSelectionHelper());
			}
		}

	}

	/**
	 * Lazy load of the list context: the arguments are read only while the field is null, so a
	 * context set later, such as by exitSearchMode, is kept.
	 */
	private void initializeArgCache()
	{
		if (mInternalListContext == null)
		{
			mInternalListContext = (MailboxContext.InternalPurpose) getArguments().getParcelable(ARG_LIST_CONTEXT);
		}
	}

	@Override
	public EFOLDER_TYPE getFolderType()
	{
		// A null folder type becomes eFOLDER_TYPE_NONE, so switch statements on the result never
		// receive null.
		initializeArgCache();
		final EFOLDER_TYPE ret = mInternalListContext.getFolderType2();
		return ret == null ? EFOLDER_TYPE.eFOLDER_TYPE_NONE : ret;
	}

	public MailboxContextBase.OPTIONAL getOptional()
	{
		initializeArgCache();

		return mInternalListContext.getOptional();
	}

	@Override
	public EMSG_SORTTYPE getSortType()
	{
		initializeArgCache();
		return mInternalListContext.getSortType();
	}

	/**
	 * A long press is always consumed. In an outbox, a message being sent is ignored. On a tablet,
	 * long-pressing a checked row starts a drag when the pane status equals 4 and move is
	 * supported (unless the help tip is shown first). Otherwise the row is toggled through
	 * checkbox mode.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id)
	{
		boolean result = true;

		if (!(view instanceof SwipeableMailListItemView) || view == null)
		{
			LGEmailLog.d("view instance is null or not the MailListItemView");
			return true;
		}

		if (mCallback == null)
		{
			LGEmailLog.d("mCallback is null");
			return true;
		}

		// Cleared before any other long-press handling, the same as when checkbox mode starts from
		// the menu.
		MailboxConstants.enabled = false;

		if (MediatorUtil.isLongPressEnableMode(this))
		{
			final MailListItemView mailView = ((SwipeableMailListItemView) view).getMaillistItemView();

			final boolean isTablet = mCallback.isTabletMode();
			if (!isSearchMode())
			{
				EFOLDER_TYPE folderType = getFolderType();
				if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
						|| folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX)
				{
					MemberInfo item = (MemberInfo) myAdapter.getItem(position);
					if (item != null && MediatorUtil.isMailInSendingState(item.getMailNetworkStatus()))
					{
						return result;
					}
				}
				if (isTablet)
				{
					boolean isSubActivity = mCallback.getTabletPaneStatus() == 4;
					boolean onDND = mActionPresenter != null ? mActionPresenter.isSupportMoveToFunction() : false;

					if (mailView.checkBoxView.isChecked())
					{
						if (isSubActivity && onDND)
						{
							if (!checkNeedToShowDragAndDropHelpTip())
							{
								int displayCnt = myAdapter.getSelectedCount();
								// The drag shows the number of rows currently selected.
								mailView.beginDragMode(displayCnt);
							}
						}
					}
					else
					{
						result = itemLongclickCheckboxAction(mailView);
					}
				}
				else
				{
					result = itemLongclickCheckboxAction(mailView);
				}
			}
		}
		return result;
	}

	/**
	 * Dialog for tapping a row that is still sending in the outbox; Stop passes the message id to
	 * cancelSendingOutbox.
	 */
	private void showSendingWhileSelectedDialog(final int msgId)
	{
		LGEmailLog.i("---sending while selected item in outbox ");
		AlertDialog.Builder stopDialogBuilder = new AlertDialog.Builder(getActivity());
		stopDialogBuilder.setCancelable(true);
		stopDialogBuilder.setMessage(R.string.can_not_open_dialog_desc);
		stopDialogBuilder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		stopDialogBuilder.setPositiveButton(R.string.strStop, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				cancelSendingOutbox(msgId);
				dialog.dismiss();
			}
		});

		stopDialogBuilder.show();
	}

	/**
	 * Acts on the message's current network status. Sending asks SendController to cancel, unless
	 * a cancel is already running, which only shows a wait toast. Sent shows a success toast. A
	 * failed send resets the resend count to 0, opens the detail view and leaves checkbox mode.
	 */
	private void cancelSendingOutbox(final int msgId)
	{
		EMSG_NETWORK_STATUS status = myAdapter.getMsgNetStatusSendingWhile(msgId);
		LGEmailLog.i("[MAILLIST] cancelSendingOutbox in outbox : " + status);

		switch (status)
		{
		case eMSG_NETWORK_STATUS_SENDING:
		{
			if (SendController.get().isCancelling(msgId))
			{
				ToastEx.showToast(getActivity(), R.string.dialog_wait, Toast.LENGTH_SHORT);
			}
			else
			{
				int accountId = getAccountId();
				// In a combined outbox the account id is looked up from the message, because the
				// list spans several accounts.
				if (MailBoxUtil.isCombinedFolderType(getFolderType()))
				{
					accountId = (int) Account.getAccountIdForMessageId(getContext(), msgId);
				}

				SendController.get().requestToSendCancel(accountId, msgId);
			}
			break;
		}
		case eMSG_NETWORK_STATUS_SENT:
		{
			ToastEx.showToast(getActivity(), R.string.sp_email_send_success, Toast.LENGTH_SHORT);
			break;
		}
		case eMSG_NETWORK_STATUS_SEND_FAIL:
		{
			SendController.get().updateResendingCount(msgId, 0);
			mCallback.getActionPresenter().jumpToDetailView(msgId, MailboxContext.create(mInternalListContext));

			exitCheckboxMode();
			break;

		}
		default:
			break;
		}
	}

	/**
	 * Enters checkbox mode if needed, then toggles the row by clicking its checkbox, so the
	 * selection count updates through the normal checkbox path. v must be a MailListItemView, and
	 * disabled rows are not toggled.
	 */
	public boolean itemLongclickCheckboxAction(View v)
	{
		if (myAdapter != null && !myAdapter.isCheckBoxEnable())
		{
			startCheckboxMode();
		}

		if (((MailListItemView) v).isEnabled())
		{
			((MailListItemView) v).checkBoxView.performClick();
		}
		return true;
	}

	/**
	 * Shows the drag-and-drop tip dialog when the operator matches and the system setting
	 * help_settings_email_tips is 1 (also its default when absent). It returns true when shown, so
	 * the caller skips the drag this time. OK writes 0 if "don't show again" is checked and 1
	 * otherwise.
	 */
	private boolean checkNeedToShowDragAndDropHelpTip()
	{
		boolean returnValue = false;

		if (DeviceInfo.matchOperator("VZW")
				&& 1 == Settings.System.getInt(mActivity.getContentResolver(), "help_settings_email_tips", 1))
		{
			int appliedTheme = getResources().getIdentifier("Theme.LGE.White.Dialog.MinWidth.Initial", "style", "com.lge");

			final Dialog mInitGuideDialog = new Dialog(mActivity, appliedTheme);

			Window window = mInitGuideDialog.getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			mInitGuideDialog.setCanceledOnTouchOutside(false);
			mInitGuideDialog.setContentView(getResources().getIdentifier("dialog_init_guide",
					"layout", "com.lge"));

			final TextView titleView = (TextView) mInitGuideDialog.findViewById(android.R.id.title);
			titleView.setText(R.string.sp_tip_NORMAL);

			final ImageView imgView = (ImageView) mInitGuideDialog.findViewById(android.R.id.icon);
			imgView.setImageResource(R.drawable.email_img_help_drop);

			final TextView messageView = (TextView) mInitGuideDialog.findViewById(android.R.id.message);
			messageView.setText(R.string.sp_email_drag_and_drop_guide_tip);

			final CheckBox dontShowAgainCheckbox = (CheckBox) mInitGuideDialog.findViewById(android.R.id.checkbox);
			dontShowAgainCheckbox.setChecked(true);
			dontShowAgainCheckbox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dontShowAgainCheckbox.isChecked())
					{
						LGEmailLog.d(LOG_TAG + "Check. don't show again");
					}
					else
					{
						LGEmailLog.d(LOG_TAG + "Uncheck. don't show again");
					}

				}
			});

			final Button okButton = (Button) mInitGuideDialog.findViewById(android.R.id.button1);
			okButton.setText(R.string.okay_action);
			okButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (dontShowAgainCheckbox != null)
					{
						int temp = dontShowAgainCheckbox.isChecked() ? 0 : 1;
						Settings.System.putInt(mActivity.getContentResolver(), "help_settings_email_tips",
								temp);
					}

					mInitGuideDialog.dismiss();
				}
			});

			mInitGuideDialog.show();

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Load-more trigger from the touch listener. It is ignored in search mode or within 500 ms of
	 * the previous trigger. With mails shown, it unlocks the request when the server count exceeds
	 * the local count and the per-box limit is not yet reached. For example, 50 local, 120 on the
	 * server and a limit of 100 give 120 > 50 and 100 - 50 > 0, so more are loaded.
	 */
	private void addProgressFooter()
	{
		if (isSearchMode())
		{
			return;
		}
		// The scrollAction occurred rapidly. (e.g., touch and hold)
		boolean canAddProgressFooter = UiUtil.activateTimeKeeper(500L);
		if (!canAddProgressFooter)
		{
			return;
		}

		int accountId = mInternalListContext.getAccountId();
		MailAccount account = mAccController.getAccount(accountId);
		int mailCount = MediatorUtil.getTotalCount(this);

		if (mailCount > 0)
		{
			int serverTotalMailCount = mFolderController.getTotalServerCount(getFolderId());
			int maxMailCount = AccountSettingsController.get().getMaxMailCountEachBox(account.getPrimaryKey())
					.getIndex();

			// Room left under the per-box maximum; zero or less means the box already holds as
			// many mails as it may.
			int diffMaxAnd10 = maxMailCount - mailCount;
			if (serverTotalMailCount > mailCount && diffMaxAnd10 > 0)
			{
				mUnLockListView = true;
			}
			else
			{
				mUnLockListView = false;
			}

			LGEmailLog.d("addProgressFooter", "mailCount = " + mailCount + ", maxMailCount = " + maxMailCount
					+ ", mUnLockListView = " + mUnLockListView);

			loadMoreRequest(getFolderId());
		}

	}

	/**
	 * Reports MailBoxUtil's syncing state for this context. Outboxes always report false and, as a
	 * side effect, close any open progress dialog.
	 */
	@Override
	public boolean isSyncingMailList()
	{
		boolean result = false;
		EFOLDER_TYPE folderType = getFolderType();
		MAILLISTTYPE mailType = getMailListType();
		boolean isNonSyncBox = MailBoxUtil.isSyncingMailList(mInternalListContext);

		LGEmailLog.v("isNonSyncBox : folderType = " + folderType.name() + ", mailType = " + mailType.name());

		boolean isOutBoxBeforeSend = mailType == MAILLISTTYPE.COMBINED_OUTBOX
				|| folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX;

		if (isOutBoxBeforeSend)
		{
			dismissProgressDialog();
		}

		// an outbox is never reported as syncing
		result = isNonSyncBox && !isOutBoxBeforeSend;

		LGEmailLog.d("is Syncing? " + result + "folder type : " + folderType + "mail list type : " + mailType
				+ "account id : " + getAccountId() + " folder id : " + getFolderId());
		return result;
	}

	@Override
	public void menuEnable(boolean enabled)
	{
		// The flag is read back through isMenuEnabled and also controls the fragment's menu
		// visibility.
		mIsMenuEnable = enabled;
		setMenuVisibility(enabled);
	}

	/**
	 * Back leaves one mode at a time: checkbox mode first, then search, then the
	 * conversation-child view back to the conversation list with its saved position. It returns
	 * false when there was nothing to leave, so the host handles back itself.
	 */
	@Override
	public boolean onBackPressed()
	{
		boolean result = false;

		LGEmailLog.i("back pressed on maillist fragment.");

		removeAllLeaveBehindMailListItems(false);

		if (isCheckboxSelectionMode())
		{
			exitCheckboxMode();
			result = true;
		}
		else if (isSearchMode())
		{
			exitSearchMode();
			removeAllLeaveBehindMailListItems(false);
			result = true;
		}
		else if (isConversationMemberChildAdapterChanged)
		{
			exitCheckboxMode();
			isConversationMemberChildAdapterChanged = false;
			// Lets the position helper restore the conversation-list position that
			// reSortByConversation saved.
			mMailListPositionHelper.setRestoravle(true);

			final MessageCursorParamValue param = new MessageCursorParamValue(getMailListType(),
					EMSG_SORTTYPE.eST_CONVERSATION, getFolderId());
			changeSortMode(param);

			if (mCallback.isFloatableMailboxActivity() && mViewPresenter != null)
			{
				int unreadOrTotalCount = getUnreadOrTotalCount();
				mViewPresenter.updateQSlideHeader(unreadOrTotalCount);
			}
			if (mCallback != null)
			{
				mCallback.clearMailViewFragment();
			}
			getCheckFocus().clearFocusItem();

			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Reverses startCheckboxMode. It tells the host, hides the checkboxes, deselects everything
	 * and returns the action bar to string mode in a thread or to selection off otherwise. It then
	 * resets the tablet count and refreshes both menus.
	 */
	@Override
	public void exitCheckboxMode()
	{
		mCallback.onCheckboxModeChanged(false);
		getUIControllerInterface().getActionbarController().setIsSelectionViewModeOn(false);

		getUIControllerInterface().changeListCellSplitterStatus();

		if (myAdapter != null)
		{
			myAdapter.setCheckboxVisibility(ListConstants.CHECHBOX_VISIBILITY.GONE);

		}

		doSelectAll(false);
		if (isConversationMemberChildAdapterChanged)
		{
			updateActionBarMode(MailboxConstants.MyActionMode.ACTION_STRING_MODE, 0, 0);
		}
		else
		{
			updateActionBarMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);
		}

		if (mCallback.isTabletMode())
		{
			mViewPresenter.updateTabletSelectCount(false, 0);
		}

		updateBottomMenu();

		invalidateOptionMenu();
	}

	// for parents list
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		if (mViewPresenter != null)
		{
			mViewPresenter.dissmissFastScrollBubblePopup();
		}

		if (v instanceof SwipeableMailListItemView)
		{
			v = ((SwipeableMailListItemView) v).getMaillistItemView();
			id = ((MailListItemView) v).getMemberInfo().getMailId();
		}
		else if (v == null || !(v instanceof MailListItemView))
		{
			return;
		}

		if (mViewPresenter != null)
		{
			mViewPresenter.getListView().removeAllLeaveBehindItems();
		}

		Object valueTag = v.getTag(R.id.HasConversationMemberChild);
		if (valueTag != null)
		{
			// hasChildMember is a field that changes only when the tag is present, so a row
			// without the tag keeps the value from the previous clicked row.
			this.hasChildMember = (Boolean) valueTag;
		}
		if (!v.isEnabled() && !hasChildMember)
		{
			if (!getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
			{
				EFOLDER_TYPE folderType = getFolderType();
				if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX
						|| folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
				{
					MailListItemView mailListItemView = (MailListItemView) v;
					MemberInfo item = mailListItemView.getMemberInfo();
					ICON_STATUS status = IconStatusUtil.getMailStatus(getMailListType(), getFolderType(), item);
					if (status == ICON_STATUS.OUTBOX_SENDING)
					{
						int msgId = ((MailListItemView) v).getMemberInfo().getMailId();
						showSendingWhileSelectedDialog(msgId);
					}
				}
			}
			return;
		}

		MailListItemView item = (MailListItemView) v;

		if (myAdapter != null && myAdapter.isCheckBoxEnable())
		{
			/* check box mode */
			item.checkBoxView.setSoundEffectsEnabled(false);
			// Sound effects are switched off only for this programmatic click and are enabled
			// again right after it.
			item.checkBoxView.performClick();
			item.checkBoxView.setSoundEffectsEnabled(true);
		}
		else
		{
			/* non-check box mode status */
			if (hasChildMember)
			{
				// The thread opens after the platform's medium animation time. Focus and the view
				// fragment are cleared first.
				int delay = mActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
				getCheckFocus().clearFocusItem();

				final Object subjectValue = item.getTag(R.id.ConversationMemberChildSubject);
				String tempTitle = null;
				if (subjectValue != null)
				{
					tempTitle = (String) subjectValue;
				}
				LGEmailLog.i("value : " + tempTitle);

				final Object EASConversationId = item.getTag(R.id.EASConversationId);
				if (EASConversationId != null)
				{
					mEasConversationId = (Integer) EASConversationId;
				}
				final int folderId = item.getMemberInfo().getFolderId();

				if (mCallback != null)
				{
					mCallback.clearMailViewFragment();
				}

				final long mailIdFinal = id;
				final String conversationValue = tempTitle;

				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						showConversationThread(mailIdFinal, conversationValue, folderId, mEasConversationId);
					}
				}, delay);

			}
			else if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
			{
				/* EML attaching mode */

				Intent intent = new Intent();
				// EML attach mode returns the mail id under EMAIL_LIST_FOR_ATTACHING, finishes the
				// activity and resets the optional so the mode is not reused.
				intent.putExtra("EMAIL_LIST_FOR_ATTACHING", (int) id);
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
				try
				{
					mInternalListContext.setOptional(MailboxContextBase.OPTIONAL.JUST_CHECK_SYNC);
				}
				catch (MailboxContextBase.WrongMailboxContextException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				EFOLDER_TYPE folderType = getFolderType();
				if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX
						|| folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT)
				{
					/* Draft open mode */

					int accountId = getAccountId();
					int folderId = getFolderId();

					// Combined draft lists take the account from the row itself rather than from
					// the list context.
					if (getMailListType() != MAILLISTTYPE.NORMAL_MAILBOX)
					{
						MailListItemView itemView = (MailListItemView) v;
						accountId = itemView.getMemberInfo().getCombinedAccountId();
					}

					if (mActionPresenter != null)
					{
						mActionPresenter.onComposeDraftMail(accountId, folderId, id);
					}
				}
				else
				{
					if (isSearchMode())
					{
						if (mSearchPresenter != null)
						{
							SearchData.SERVER_SEARCH_STATE state = mSearchPresenter.getServerSearchState();

							// Opening a mail while a server search is running cancels that search
							// and marks it REMAIN, so the footer offers to continue it later.
							if (state == SearchData.SERVER_SEARCH_STATE.RUNNING)
							{
								int accountId = getAccountId();

								if (mSearchPresenter != null)
								{
									mSearchPresenter.cancelServerSearchRequset(state, accountId, false);

									mSearchPresenter.setServerSearchState(SearchData.SERVER_SEARCH_STATE.REMAIN);
									state = SearchData.SERVER_SEARCH_STATE.REMAIN;
									mSearchPresenter.selectFooterMode(state);
								}
							}
						}
						else
						{
							LGEmailLog.e("onMyChildItemClick :: mSearchPresenter is null");
						}
					}

					mCallback.getActionPresenter().jumpToDetailView((int) id, MailboxContext.create(mInternalListContext));
				}
			}
		} // end if
	}// end function

	/**
	 * Switches to the conversation-child list for the subject value and EAS id; a null value does
	 * nothing. Outside the floatable activity, the action bar shows the subject, or the no-subject
	 * text when it is empty, along with the unread count.
	 */
	public void showConversationThread(long mailIdFinal, String value, int folderId, int easConversationId)
	{
		if (value == null)
		{
			LGEmailLog.e("showConversationThread :: value is null");
		}
		else
		{
			mEasConversationId = easConversationId;
			currentConversionTitle = value;
			reSortByConversation(value, folderId);

			if (mCallback != null && mCallback.isFloatableMailboxActivity())
			{
				mCallback.refreshFloatableActivity();
			}
			else
			{
				updateActionBarMode(MailboxConstants.MyActionMode.ACTION_STRING_MODE, 0, 0);

				if (value.isEmpty())
				{
					mCallback.getActionbarController().setStringModeValue(getString(R.string.txt_No_subject));
				}
				else
				{
					mCallback.getActionbarController().setStringModeValue(value);
				}

				setUnreadCountInMailList(getUnreadOrTotalCount(), true);
			}

			invalidateOptionMenu();
		}
	}

	/**
	 * Turns on thread mode, saves the list position so back can restore it, and reloads with sort
	 * eST_CONVERSATIONCHILD for the given folder, grouping value and current EAS conversation id.
	 */
	public void reSortByConversation(String value, int folderId)
	{
		isConversationMemberChildAdapterChanged = true;
		mMailListPositionHelper.savePosition(0, 0, true);

		final MessageCursorParamValue param = new MessageCursorParamValue(getMailListType(),
				EMSG_SORTTYPE.eST_CONVERSATIONCHILD, folderId);

		param.setConversationGroupingValue(value);
		param.setEASConversationId(mEasConversationId);

		changeSortMode(param);
	}

	/**
	 * Turns on checkbox selection. It tells the host, shows the checkboxes and passes the current
	 * selected and total counts to the action bar, using string selection mode for a tablet
	 * thread. It then updates the tablet count and the menus.
	 */
	private void startCheckboxMode()
	{

		MailboxConstants.MyActionMode itemMode = MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_ON;

		mCallback.onCheckboxModeChanged(true);

		int displayCnt = 0;
		int totalCnt = 0;

		if (myAdapter != null)
		{
			myAdapter.setCheckboxVisibility(ListConstants.CHECHBOX_VISIBILITY.VISIBLE);
			displayCnt = myAdapter.getSelectedCount();
			totalCnt = MediatorUtil.getTotalCount(this);
		}

		getUIControllerInterface().getActionbarController().setIsSelectionViewModeOn(true);
		getUIControllerInterface().changeListCellSplitterStatus();

		if (isInConversationThread() && mCallback.isTabletMode())
		{
			itemMode = MailboxConstants.MyActionMode.ACTION_STRING_MODE_SELECTION;
		}

		if (mCallback.isTabletMode())
		{
			mViewPresenter.updateTabletSelectCount(true, displayCnt);
		}

		updateActionBarMode(itemMode, displayCnt, totalCnt);
		checkboxBottomMenu();
		invalidateOptionMenu();
	}

	/**
	 * The bottom menu is refreshed unless the device is in landscape and in split view.
	 */
	private void checkboxBottomMenu()
	{
		boolean isLandscape = ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext());
		boolean SplitViewOptionValue = mCallback.isSplitViewByPaneStatus();

		if (!isLandscape || !SplitViewOptionValue)
		{
			updateBottomMenu();
		}
	}

	/**
	 * Requests a sync only if this fragment's account id is among the keys, stopping at the first
	 * match. mUnLockListView ends true when no key matches and false after a sync request.
	 */
	public void refreshMailList(ArrayList<Integer> refreshPrimatyKeys)
	{
		mUnLockListView = true;

		for (Integer key : refreshPrimatyKeys)
		{
			LGEmailLog.d("[doOnResume][refresh list] key : " + key);
			LGEmailLog.d("[doOnResume][refresh list] getAccountId() : " + getAccountId());

			if (getAccountId() != key)
			{
				continue;
			}

			if (mEngineResponsePresenter != null)
			{
				mEngineResponsePresenter.requestAndCancelSyncMailList(MAIL_LIST_COMMAND.REQUEST_SYNC, getAccountId(),
						getFolderId(), false);
			}

			mUnLockListView = false;
			break;
		}
	}

	/**
	 * Asks the engine for older mails only (REFRESH_TYPE_OLD_MAIL_ONLY) with body size 0. Success
	 * shows the load-more footer and returns. Busy shows a try-later toast, full or low storage
	 * shows the low-storage dialog, and every failure hides the footer.
	 */
	private void loadMoreRequest(int folderId)
	{
		int accountId = mInternalListContext.getAccountId();

		MailAccount account = mAccController.getAccount(accountId);
		LGEmailLog.i("loadMoreRequest");
		if (mUnLockListView)
		{
			EventController eventController = new EventController(GlobalEnvironment.getApplicationContext());

			IEngineConstants.ERefreshType type = IEngineConstants.ERefreshType.REFRESH_TYPE_OLD_MAIL_ONLY;

			// maxBodySize sync
			final int maxBodySize = 0;

			EmailEngineReqData set = AsyncEventSet.createRefreshMailListReq(account, folderId, type, maxBodySize);

			MSRETURN msReturn = eventController.refreshMail(set);

			switch (checkMSReturnWithNetwork(msReturn))
			{
			case eMSR_SUCCESS:
				if (mViewPresenter != null)
				{
					mViewPresenter.setLoadMoreVisibility(true);
				}
				return;
			case eMSR_FAIL_BUSY:
				ToastEx.showToast(getActivity(), getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);
				break;
			case eMSR_FAIL_STORAGE_FULL:
			case eMSR_FAIL_INTERNAL_STORAGE_LOW:
				UiUtil.showLowStorageDialog2((Context) getActivity());
				break;
			default:
				break;
			}
			if (mViewPresenter != null)
			{
				mViewPresenter.setLoadMoreVisibility(false);
			}
		}
		else
		{
			LGEmailLog.i("mUnLockListView is false");
		}
	}

	@Override
	public void onProcessEngineResponse_Start(EmailEngineEventContainer container)
	{
		// Engine events go to the engine response presenter; after onDestroy that presenter is
		// null, so events are dropped.
		if (mEngineResponsePresenter != null)
		{
			mEngineResponsePresenter.onProcessEngineResponse_Start(container);
		}
	}

	@Override
	public void onProcessEngineResponse_Run(EmailEngineEventContainer container)
	{
		if (mEngineResponsePresenter != null)
		{
			mEngineResponsePresenter.onProcessEngineResponse_Run(container);
		}
	}

	@Override
	public void onProcessEngineResponse_Done(EmailEngineEventContainer container)
	{
		if (mEngineResponsePresenter != null)
		{
			mEngineResponsePresenter.onProcessEngineResponse_Done(container);
		}
	}

	@Override
	public void onProcessEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent globalEvent)
	{
		if (mEngineResponsePresenter != null)
		{
			mEngineResponsePresenter.onProcessEngineResponse_GlobalEvent(globalEvent);
		}
	}

	/**
	 * Swipe is turned off for outboxes and trash, and during pinch zoom, composer EML mode,
	 * floating mode, checkbox mode and a running server search. It is also off when there is no
	 * callback or adapter. Without a view presenter nothing changes.
	 */
	@Override
	public void changeSwipeModeSupport()
	{
		if (mViewPresenter == null)
		{
			return;
		}

		if (mCallback == null || myAdapter == null)
		{
			mViewPresenter.enableSwipe(false);
			return;
		}

		final EFOLDER_TYPE folderType = getFolderType();

		boolean enableSwipe = false;
		switch (folderType)
		{
		case eFOLDER_TYPE_COMBINED_OUTBOX:
		case eFOLDER_TYPE_DEFAULT_OUTBOX:
		case eFOLDER_TYPE_DEFAULT_TRASHBOX:
			mViewPresenter.enableSwipe(false);
			break;
		default:
			if (mViewPresenter != null)
			{
				if (isPinchMode || getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER)
						|| mCallback.isInFloatingMode() || myAdapter.isCheckBoxEnable())
				{
					enableSwipe = false;
				}
				else
				{
					enableSwipe = true;
					if (this.isSearchMode() && mSearchPresenter != null)
					{
						if (mSearchPresenter.isServerSearching())
						{
							enableSwipe = false;
						}
					}
				}
				mViewPresenter.enableSwipe(enableSwipe);
			}
			break;
		}
	}

	/**
	 * Redraws from the current data: the list, empty or updating screen, the header (except in EML
	 * mode), the action bar mode, the restored position and, in search, the search footer.
	 */
	private void refreshMailListUI()
	{
		LGEmailLog.d("[loading path][MailListFragment] refreshMailListUI()");
		updateMailListView();

		if (!getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
		{
			refreshUpdateTimeBar(false);
		}
		updateActionBarMode();

		if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER) && !isInConversationThread())
		{
			updateActionBarMode(MailboxConstants.MyActionMode.ACTION_STRING_MODE_NONCHECK, 0, 0);
			mCallback.getActionbarController().setStringModeValue(
					getString(R.string.sp_attach_email_message_select_NORMAL));
			if (mViewPresenter != null)
			{
				mViewPresenter.getListView().requestFocus();
			}
		}

		mMailListPositionHelper.restorePosition();

		if (isSearchMode() && mViewPresenter != null)
		{
			mViewPresenter.changeListViewFooterViewForSearchMode();
		}

	}

	/**
	 * Called after the adapter's data changes. It leaves checkbox mode when the list has become
	 * empty, so no empty selection remains, then refreshes the UI and the Qslide header.
	 */
	public void notifyDataSetChanged()
	{
		LGEmailLog.d("[loading path][MailListFragment] notifyDataSetChanged()");

		if (myAdapter != null)
		{
			myAdapter.onDataChanged();
			if (myAdapter.isCheckBoxEnable() && myAdapter.getTotalCount() < 1)
			{
				exitCheckboxMode();
			}

			refreshMailListUI();
		}

		if (mCallback != null && mCallback.isFloatableMailboxActivity() && mViewPresenter != null)
		{
			int unreadOrTotalCount = getUnreadOrTotalCount();
			mViewPresenter.updateQSlideHeader(unreadOrTotalCount);
		}


		invalidateOptionMenu();
	}

	/**
	 * A loader restart shows the updating screen until new data arrives.
	 */
	public void onRestartCursorLoader()
	{
		LGEmailLog.d("[loading path][MailListFragment] onRestartCursorLoader()");

		if (myAdapter != null)
		{
			myAdapter.notifyDataSetChanged();
		}

		showUpdatingScreen();
	}

	/**
	 * For the combined inbox, the result is true if any account has system sync on for the email
	 * authority. For other folders it checks the current account, or the default account when the
	 * id is -1 or unknown. Master sync off always forces false. An empty account list leaves the
	 * combined case true.
	 */
	public boolean isSyncAutomatically()
	{
		boolean isSyncAutomatically = true;
		IAccountController accCon = AccountController.get();

		switch (getFolderType())
		{
		case eFOLDER_TYPE_COMBINED_INBOX:
		{
			ArrayList<MailAccount> accountList = accCon.getAccountList();

			for (MailAccount account : accountList)
			{
				if (accountList != null)
				{
					isSyncAutomatically = SettingsUtil.checkSystemAccountSync(mActivity, account,
							EmailContent.AUTHORITY);

					if (isSyncAutomatically)
					{
						break;
					}
				}
			}
			break;
		}
		default:
		{
			int accountId = getAccountId();
			if (accountId == -1)
			{
				accountId = accCon.getDefaultAccountId();
			}
			MailAccount account = accCon.getAccount(accountId);

			if (account == null || account.getPrimaryKey() == -1)
			{
				account = accCon.getAccount(accCon.getDefaultAccountId());
			}
			if (account != null)
			{
				isSyncAutomatically = SettingsUtil.checkSystemAccountSync(mActivity, account,
						EmailContent.AUTHORITY);
			}
			break;
		}
		}

		if (!SettingsUtil.checkSystemMasterSync())
		{
			isSyncAutomatically = false;
		}

		return isSyncAutomatically;
	}

	@Override
	public MailCursorLoader getMailCursorLoader()
	{
		// Returns null once mCallback is null; otherwise the host loader presenter's current
		// loader.
		return mCallback == null ? null : mCallback.getLoaderPresenter().getMailCursorLoader();
	}

	public int getListIndex()
	{
		return MediatorUtil.getListIndex(this);
	}

	public int getListPosition()
	{
		return MediatorUtil.getListPosition(this);
	}

	@Override
	public void onPauseAtFlotableActivity()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]onPauseAtFlotableActivity at MailListFragment." + this + ", hash :"
				+ this.hashCode());
		// Floating-mode path for the same pause work that onPause runs for ordinary activities.
		doOnPause();
	}

	@Override
	public void onStopAtFlotableActivity()
	{
		LGEmailLog.i(LOG_TAG + "[lifecycle]onStopAtFlotableActivity at MailListFragment." + this + ", hash :"
				+ this.hashCode());
	} // do nothing yet

	/**
	 * Refreshes the last sync time text unless a sync is running, then redraws the rows so their
	 * dates use the current format.
	 */
	public void updateDateFormat()
	{
		boolean isSyncing = isSyncingMailList();
		LGEmailLog.i("LOG_TAG", "isSyncing :" + isSyncing);
		if (!isSyncing)
		{
			if (mViewPresenter != null)
			{
				mViewPresenter.updateLastSyncTime();
			}
		}

		if (myAdapter != null)
		{
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * handles shift key and font scale key events.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Shift state is passed to the adapter for range selection; this needs myAdapter and
		// mKeyScaleDetector, which exist only after initAdapter and setListener.
		if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)
		{
			myAdapter.onShiftPressed(true);
		}
		return mKeyScaleDetector.onKeyDown(keyCode, event);
	}

	/**
	 * handles a {@link KeyEvent#KEYCODE_SEARCH} event.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The search key starts search mode unless the list is in EML mode or already searching.
		// Other keys release shift and go to the key scale detector. Nothing happens before the
		// context and adapter exist.
		boolean ret = false;

		if (mInternalListContext == null)
		{
			LGEmailLog.e("onKeyUp():: mInternalListContext is null");

		}
		else if (myAdapter == null)
		{
			LGEmailLog.e("onKeyUp():: myAdapter is null");

		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
		{
			if (mCallback == null)
			{
				LGEmailLog.e("mCallback is null");
			}
			else
			{
				if (getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
				{
					LGEmailLog.d("EML attach mode");
				}
				else
				{
					if (isSearchMode())
					{
						ret = true;
						LGEmailLog.i("Already search mode");
					}
					else
					{
						startSearchMode();
						ret = true;
					}

				}

			}

		}
		else
		{

			if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)
			{
				myAdapter.onShiftPressed(false);
			}
			ret = mKeyScaleDetector.onKeyUp(keyCode, event);
		}

		return ret;
	}

	/**
	 * Change listmode by conversation mode.
	 *
	 * @param sortType
	 */
	public void changeConversationViewMode(EMSG_SORTTYPE sortType)
	{
		// Reloads the same folder with the given sort through changeSortMode.
		final MessageCursorParamValue param = new MessageCursorParamValue(getMailListType(), sortType, getFolderId());
		changeSortMode(param);
	}

	public void onSearchCategoryChanged(String searchKeyword)
	{
		if (mSearchPresenter != null)
		{
			// The running load is cancelled before the search presenter reruns the search with the
			// category currently chosen in the action bar.
			mCallback.getLoaderPresenter().requestToCancelLoader();

			int initialCategory = getUIControllerInterface().getActionbarController().getSearchCategory();
			mSearchPresenter.onSearchCategoryChanged(initialCategory, searchKeyword);

			if (mTopButtonController != null)
			{
				mTopButtonController.setTopButtonVisibility(mTopButtonController.getListTopButtonLayout(), View.GONE);
			}

		}
	}

	public void onSearchKeywordChanged(String searchKeyword)
	{
		// Keyword changes matter only in search mode, and the top button is hidden while results
		// change.
		if (isSearchMode() && mSearchPresenter != null)
		{
			mSearchPresenter.onSearchKeywordChanged(searchKeyword);

			if (mTopButtonController != null)
			{
				mTopButtonController.setTopButtonVisibility(mTopButtonController.getListTopButtonLayout(), View.GONE);
			}
		}
	}

	public void onSearchHomeNavigationButtonClicked()
	{
		if (isSearchMode())
		{
			exitSearchMode();
			removeAllLeaveBehindMailListItems(false);
		}
	}

	/**
	 * The search presenter backs up the current context before the sort type becomes
	 * eST_SEARCH_TYPE, which is what isSearchMode tests. A local search then runs first.
	 */
	private void startSearchMode()
	{
		if (mSearchPresenter != null)
		{
			if (mTopButtonController != null)
			{
				mTopButtonController.setTopButtonVisibility(mTopButtonController.getListTopButtonLayout(), View.GONE);
			}


			mSearchPresenter.initializeSearchPresenter();
			mSearchPresenter.setupBaseSearchInformation(mInternalListContext);

			try
			{
				mInternalListContext
						.setSortType(com.lge.email.data.EMSG_SORTTYPE.eST_SEARCH_TYPE);
			}
			catch (MailboxContextBase.WrongMailboxContextException e)
			{
				e.printStackTrace();
			}
			mSearchPresenter.actionLocalSearch();
		}

	}

	/**
	 * remove SearchView
	 */
	private void exitSearchMode()
	{
		getUIControllerInterface().checkConditionAndShowFabGuideDialog();

		if (mSearchPresenter == null || mViewPresenter == null)
		{
			LGEmailLog.e("search presenter is null on exitSearchMode()");
			return;
		}

		if (mTopButtonController != null)
		{
			mTopButtonController.setTopButtonVisibility(mTopButtonController.getListTopButtonLayout(), View.GONE);
		}

		mCallback.getActionbarController().resetSearchCategory();

		final PullToRefreshLayout listLayout = mViewPresenter.getPTRLayout();
		final SwipeableListView listView = mViewPresenter.getListView();

		if (listLayout != null)
		{
			listLayout.setSearchMode(false);
		}
		mSearchPresenter.clearAllRecentSearchResult();

		mSearchPresenter.setCurrentSearchCategory(0);

		mCallback.setActionMode(MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_OFF, 0, 0);

		if (myAdapter != null)
		{
			myAdapter.setSearchKeyword("");
			myAdapter.setSearchCategory(null);
			myAdapter.enableSearchMode(false);
		}

		mViewPresenter.removeServerSearchFooter();
		mViewPresenter.setLastSyncTimeVisibility(true); // show last sync time
														// header
		mViewPresenter.searchModeOn(false);

		invalidateOptionMenu();
		listView.enableSwipe(true);
		// From here on, every getter reads the restored context rather than the search one.
		mInternalListContext = mSearchPresenter.getBackupedMailBoxContext();

		mSearchPresenter.setDefaultSearchInformation();

		if (mInternalListContext == null)
		{
			LGEmailLog.e("mInternalListContext is null in exitSearchMode()");
			return;
		}

		final EMSG_SORTTYPE sortType = mInternalListContext.getSortType();
		final MAILLISTTYPE mailListType = mInternalListContext.getMailListType();
		final int folderId = mInternalListContext.getFolderId();

		final MessageCursorParamValue param = new MessageCursorParamValue(mailListType, sortType, folderId);
		if (param != null && listLayout != null)
		{
			changeSortMode(param);
		}

		getCheckFocus().clearFocusItem();

	}

	/**
	 * Moves the adapter's selected messages to the drop target folder. Negative folder ids, a
	 * missing action presenter or an empty selection do nothing.
	 */
	public void processMoveToEventUsingDragAndDrop(int selectedFolderId)
	{
		final int srcFolderId = getFolderId();
		final int dstFolderId = selectedFolderId;

		if (srcFolderId < 0 || dstFolderId < 0 || mActionPresenter == null)
		{
			return;
		}

		ArrayList<Integer> selectedSet = myAdapter.getSelectedSet();

		if (selectedSet == null || selectedSet.size() < 1)
		{
			return;
		}

		mActionPresenter.moveToMailList(srcFolderId, dstFolderId, selectedSet, true);
	}

	/**
	 * Swipe deletes need an action presenter, a sort type and a list type; otherwise the request
	 * is logged and dropped.
	 */
	@Override
	public void requestToDeleteSwipeItem(int msgId, EMSG_SORTTYPE sortType, boolean shifted, int position)
	{
		if (mActionPresenter == null)
		{
			LGEmailLog.e("requestToDeleteSwipeItem() mActionPresenter is null");
			return;
		}
		MAILLISTTYPE mType = getMailListType();
		if (sortType == null || mType == null)
		{
			LGEmailLog.e("requestToDeleteSwipeItem() sortType or mailListType null");
			return;
		}

		if (mActionPresenter != null)
			mActionPresenter.requestSwipeDelete(msgId, sortType, shifted, position);
	}

	public void dissmissAllAlertDialog()
	{
		if (mActionPresenter != null)
		{
			mActionPresenter.dissmissAllAlertDialog();
		}
	}



	// All getters
	@Override
	public boolean doesNeedEncryption()
	{
		// Reports the policy flag set in onResume.
		return mIsPolicyPostPone;
	}

	@Override
	public boolean isMenuEnabled()
	{
		return mIsMenuEnable;
	}

	@Override
	public int getFolderId()
	{
		initializeArgCache();
		return mInternalListContext.getFolderId();
	}

	@Override
	public int getAccountId()
	{
		initializeArgCache();
		return mInternalListContext.getAccountId();
	}

	@Override
	public boolean isInConversationThread()
	{
		return isConversationMemberChildAdapterChanged;
	}

	@Override
	public MAILLISTTYPE getMailListType()
	{
		initializeArgCache();
		return mInternalListContext.getMailListType();
	}

	@Override
	public EEMAIL_ACCOUNT_TYPE getAccountType()
	{
		initializeArgCache();
		return mInternalListContext.getAccountType2();
	}

	@Override
	public void dismissProgressDialog()
	{
		// The dismiss is given the current time, and the field is cleared so showProgressDialog
		// can create a new dialog later.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			LGEmailLog.i("dismissProgressDialog - dismiss progress dialog");
			mProgressDialog.dismissWithDelayIfNeeded2(System.currentTimeMillis());
			mProgressDialog = null;
		}
	}

	@Override
	public boolean isCheckboxSelectionMode()
	{
		return myAdapter == null ? false : myAdapter.isCheckBoxEnable();
	}

	@Override
	public boolean isSearchMode()
	{
		// Search mode is defined only by the sort type in the list context, which startSearchMode
		// sets and exitSearchMode restores.
		return getSortType() == EMSG_SORTTYPE.eST_SEARCH_TYPE;
	}

	/**
	 * Skipped while a fatal recovery is running. Otherwise it puts the unread count in the title
	 * and, unless forceSync is set, updates the header progress.
	 */
	@Override
	public void refreshUpdateTimeBar(boolean forceSync)
	{
		LGEmailLog.d("refreshUpdateTimeBar. skip : " + forceSync);

		if (!checkProcessForFatalRecovery())
		{
			setUnreadCountInMailList(getUnreadOrTotalCount(), true); // show
																		// unread
																		// count
			if (!forceSync && mViewPresenter != null)
			{
				mViewPresenter.updateProgress();
			}

		}
	}

	@Override
	public void invalidateOptionMenu()
	{
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * Selecting above SELECT_LIMIT runs on SelectAllAsyncTask, which refreshes counts when it is
	 * done. Deselecting and smaller lists are handled here, followed by the count and row refresh.
	 */
	@Override
	public void doSelectAll(boolean selectStatus)
	{
		LGEmailLog.i(LOG_TAG + "-doSelectAll : " + selectStatus + ",--- START");

		if (selectStatus && MediatorUtil.getTotalCount(this) > SELECT_LIMIT)
		{
			new SelectAllAsyncTask().execute();
		}
		else
		{
			myAdapter.onSelectAllMail(selectStatus);
			updateSelectCount();
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The host receives the mode unchanged in both switch branches. Tablets update the select-all
	 * state and phones update the count in the action bar. On a tablet, combined flagged or
	 * starred lists in a selection mode also refresh the tablet count.
	 */
	@Override
	public void updateActionBarMode(MailboxConstants.MyActionMode mode, int selectedCount, int totalCount)
	{
		if (mCallback == null)
		{
			LGEmailLog.e("mCallback is null!!!");
			return;
		}

		switch (mode)
		{
		case ACTION_SEARCH_MODE:
            mCallback.setActionMode(mode, selectedCount, totalCount);
			break;

		default:
			mCallback.setActionMode(mode, selectedCount, totalCount);
			break;
		}

		if (mViewPresenter != null)
		{
			if (mCallback.isTabletMode())
			{
				mViewPresenter.updateSelectAllShouldBeChecked(selectedCount);
			}
			else
			{
				mCallback.getActionbarController().updateSelectedMailCount(selectedCount, totalCount);
			}

			if (mCallback.isTabletMode() && mInternalListContext != null)
			{
				if ((mInternalListContext.getFolderType2() == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED || mInternalListContext
						.getFolderType2() == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED)
						&& (mode == MailboxConstants.MyActionMode.ACTION_SELECTION_MODE_ON
								|| mode == MailboxConstants.MyActionMode.ACTION_STRING_MODE_SELECTION))
				{
					mViewPresenter.updateTabletSelectCount(true, selectedCount);
				}
			}

		}
	}

	/**
	 * Points the context at the folder recovered after a fatal recovery, restarts the loader for
	 * it and opens a fresh mail list for the same context.
	 */
	@Override
	public void refreshFolderIdForFatalRecovery(int boxId)
	{
		LGEmailLog.i("[recovery] refresh folderId @ maillistfragment Activity : " + getFolderId() + " -> " + boxId
				+ ")");

		try
		{
			mInternalListContext.setFolderId(boxId);
		}
		catch (MailboxContextBase.WrongMailboxContextException e)
		{
			e.printStackTrace();
		}
		mCallback.getLoaderPresenter().restartLoader(MailBoxUtil.getMessageCursorParam(MailboxContext.create(mInternalListContext)));

		mCallback.getActionPresenter().jumpToNewMailList(MailboxContext.create(mInternalListContext));
	}

	/**
	 * Commits pending leave-behind swipe items only when the list exists and swiping is enabled on
	 * it.
	 */
	@Override
	public void removeAllLeaveBehindMailListItems(boolean currentSwipedItemCheck)
	{
		if (mViewPresenter != null)
		{
			SwipeableListView mListView = mViewPresenter.getListView();

			if (mListView == null || !mListView.isEnableSwipe())
			{
				return;
			}
			mSwipeToDeletePresenter.commitLeaveBehindItems(currentSwipedItemCheck);
		}
	}

	/**
	 * In search mode an empty keyword shows the no-result screen instead of the updating screen.
	 */
	@Override
	public void showUpdatingScreen()
	{
		LGEmailLog.d("[loading path][MailListFragment] showUpdatingScreen()");

		if (isSearchMode())
		{
			if (mSearchPresenter == null)
			{
				LGEmailLog.d(LOG_TAG + "showUpdatingScreen:: mSearchPresenter is null");
				return;
			}

			final String keyword = mSearchPresenter.getSearchKeyword();
			if (keyword.equals(""))
			{
				showNoMailScreen();
				return;
			}
		}

		if (mViewPresenter != null)
		{
			mViewPresenter.showUpdatingScreen();
		}
	}

	/**
	 * In search the host's no-email view is always enabled. Otherwise it is enabled, and the view
	 * fragment cleared, only when the list holds no mails.
	 */
	@Override
	public void showNoMailScreen()
	{
		LGEmailLog.d("[loading path][MailListFragment] showNoMailScreen()");


		if (mViewPresenter == null)
		{
			LGEmailLog.w("cannot show no mail screen");
		}
		else
		{
			if (isSearchMode())
			{
				mCallback.setNoEmailViewEnable(true);
				mViewPresenter.showNoSearchResultScreen();
			}
			else
			{
				mViewPresenter.showNoMailScreen();
				if (MediatorUtil.getTotalCount(this) < 1)
				{
					mCallback.setNoEmailViewEnable(true);
					mCallback.clearMailViewFragment();
				}
				else
				{
					mCallback.setNoEmailViewEnable(false);
				}
			}
		}
	}

	/**
	 * In split view, focus is cleared when no view fragment is installed. An empty list enables
	 * the host's no-email view and clears the view fragment. Swipe support is then recomputed
	 * before the list is shown.
	 */
	@Override
	public void showMailList()
	{
		LGEmailLog.d("[loading path][MailListFragment] showMailList()");

		boolean isSplitViewByPaneStatus = mCallback.isSplitViewByPaneStatus();
		if (isSplitViewByPaneStatus)
		{
			if (!mCallback.isMailViewFragmentInstalled())
			{
				getCheckFocus().clearFocusItem();
			}

		}
		if (MediatorUtil.getTotalCount(this) < 1)
		{
			mCallback.setNoEmailViewEnable(true);
			mCallback.clearMailViewFragment();
		}
		else
		{
			mCallback.setNoEmailViewEnable(false);
		}
		changeSwipeModeSupport();
		if (mViewPresenter != null && !isSearchMode() && isSplitViewByPaneStatus)
		{
			mViewPresenter.getListView().requestFocus();
		}
		if (mViewPresenter != null)
		{
			mViewPresenter.showMailList();
		}
	}

	@Override
	public MSRETURN checkMSReturnWithNetwork(MSRETURN ret)
	{
		// Network checks report errors only while this fragment is resumed.
		return NetworkUtil.checkMSReturnWithNetwork(getActivity(), ret, this.isResumed());
	}

	/**
	 * In checkbox mode, focus moves down from the list to the delete button. Outside it, that link
	 * is cleared only if it still points at btnDelete, so any other next-focus id stays.
	 */
	@Override
	public void updateBottomMenu()
	{
		if (mOptionMenuPresenter != null && myAdapter != null)
		{
			mOptionMenuPresenter.updateBottomMenu(myAdapter.isCheckBoxEnable());
		}

		if (mViewPresenter != null)
		{
			SwipeableListView listView = mViewPresenter.getListView();
			if (myAdapter == null || !myAdapter.isCheckBoxEnable())
			{
				if (listView.getNextFocusDownId() == R.id.btnDelete)
				{
					listView.setNextFocusDownId(0);
				}
			}
			else
			{
				if (listView != null)
				{
					listView.setNextFocusDownId(R.id.btnDelete);
				}
			}
		}
	}

	@Override
	public void clearFocusedMailInMailList()
	{
		ListFocus checkFocus = getCheckFocus();

		if (checkFocus == null)
		{
			return;
		}

		checkFocus.clearFocusItem();
	}

	@Override
	public void updateSelectedSet(int selectStateValue, ArrayList<Long> idArray, boolean selectState)
	{
		// Both counts are read once for logging; each id is narrowed to int and given selectState.
		int SelectedCount = MediatorUtil.getSelectedMailCount(this);
		int TotalCount = MediatorUtil.getTotalCount(this);

		for (Long tempUid : idArray)
		{
			int msgId = tempUid.intValue();
			myAdapter.updateSelectedForPublic(selectStateValue, msgId, selectState);
			LGEmailLog.i("Adapter size " + SelectedCount + ", status = " + selectState + ", getTotalCount() = "
					+ TotalCount + ", msgId: " + msgId);
		}
	}

	/**
	 * Only one dialog is shown at a time, and none while the activity is finishing. The list takes
	 * focus first.
	 */
	@Override
	public void showProgressDialog(int resourceId)
	{
		if (mViewPresenter != null)
		{
			SwipeableListView listView = mViewPresenter.getListView();
			if (listView != null)
			{
				listView.requestFocus();
			}
		}

		if (mActivity.isFinishing())
		{
			LGEmailLog.w("activity is finishing, can not show progress dialog.");
			return;
		}

		if (mProgressDialog == null)
		{
			LGEmailLog.i("showProgressDialog - ok");
			mProgressDialog = new FlickerFreeProgressDialog(getActivity());
			mProgressDialog.setMessage(getString(resourceId));
			mProgressDialog.setCancelable(false);
			mProgressDialog.showAt(System.currentTimeMillis());
		}
		else
		{
			LGEmailLog.i("showProgressDialog - already showed");
		}
	}

	@Override
	public MailboxContext.InternalPurpose getListContext()
	{
		initializeArgCache();
		return mInternalListContext;
	}

	/**
	 * Chooses the screen. During a fatal recovery nothing more is done. If mAccountPreference was
	 * null, this call only loads it. With mails, or no adapter, the list is shown. An empty search
	 * shows the no-search view, and an empty list shows the no-mail screen, or the updating screen
	 * while syncing or reloading.
	 */
	@Override
	public void updateMailListView()
	{
		LGEmailLog.d("[loading path][MailListFragment] updateMailListView()");

		boolean isNeedUpdateMailListView = checkProcessForFatalRecovery();

		if (isNeedUpdateMailListView)
		{
			return;
		}

		if (mAccountPreference == null)
		{
			mAccountPreference = EmailAccountPreferences.getPreferences();
		}
		else if (myAdapter == null || MediatorUtil.getTotalCount(this) >= 1)
		{
			showMailList();
            if(mViewPresenter!=null){
                mViewPresenter.setLoadMoreVisibility(false);
            }
		}
        else
        {
            if (mSearchPresenter != null && this.isSearchMode())
            {
                if (mSearchPresenter == null)
                {
                    LGEmailLog.e("updateMailListView :: mSearchPresenter is null");
                }
                else
                {
                    getCheckFocus().clearFocusItem();
                    mSearchPresenter.showNoSearchView();
                }
            }
            else
            {
				if (!isSyncingMailList() && !mCallback.getLoaderPresenter().isRestartLoading())
				{
					showNoMailScreen();
				}
				else{
					showUpdatingScreen();
				}
            }
        }
	}

	@Override
	public IAdapter getAdapterInterface()
	{
		// Null members are replaced by Empty instances in this and the getters below, so callers
		// do not need to check for null.
		return myAdapter == null ? IAdapter.Empty.INSTANCE : myAdapter;
	}

	@Override
	public IUicontroller getUIControllerInterface()
	{
		return mCallback;
	}

	@Override
	public void requestDismissChild(MailListItemView mailView,
			MailboxConstants.SWIPE_DIRECTION direction)
	{
		if(mViewPresenter!=null)
			mViewPresenter.requestDismissChild(mailView,direction);
	}

	@Override
	public float getTextScale()
	{
		return mFontScale;
	}

	@Override
	public boolean isFragmentAdded()
	{
		return this.isAdded();
	}

	@Override
	public String getConversationTitle()
	{
		return currentConversionTitle;
	}

	@Override
	public ISearchPresenter getSearchPresenterInterface()
	{
		return mSearchPresenter==null ? ISearchPresenter.Empty.INSTANCE : mSearchPresenter;
	}

	@Override
	public IViewPresenter getViewPresenterInterface()
	{
		return mViewPresenter==null ? IViewPresenter.Empty.INSTANCE : mViewPresenter;
	}

	@Override
	public IEngineResponsePresenter getEngineResponsePresenterInterface()
	{
		return mEngineResponsePresenter==null ? IEngineResponsePresenter.Empty.INSTANCE : mEngineResponsePresenter;
	}

	@Override
	public ISwipeToDelete getSwipeToDeleteInterface()
	{
		return mSwipeToDeletePresenter == null ? ISwipeToDelete.Empty.INSTANCE :  mSwipeToDeletePresenter;
	}

	@Override
	public IActionPresenterInterface getActionPresenterPresenterInterface()
	{
		return mActionPresenter == null ? IActionPresenterInterface.Empty.INSTANCE : mActionPresenter;
	}

	/**
	 * After 3000 ms each id is removed from the swipe presenter's deleted map. A null adapter at
	 * that point, as after onDestroy, skips the work.
	 */
	@Override
	public void clearDeletedHashMap(final ArrayList<Long> deletedItemIds)
	{
		if(deletedItemIds == null || deletedItemIds.size() == 0)
		{
			LGEmailLog.d("clearDeletedHashMap():: deletedItemIds array is empty");
			return;
		}

		int clearDelay = 3000;
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(myAdapter == null)
					return;
				for(Long msgId : deletedItemIds)
				{
					LGEmailLog.d("clearDeletedHashMap():: clearDeletedHashMap():: msgId : " + msgId);
					mSwipeToDeletePresenter.clearDeletedHashMap(false, msgId.intValue());
				}
			}
		}, clearDelay);
	}

    /**
     * Fills mLastSyncTimeMili, which checkSyncTime reads later in doOnResume; without an action
     * presenter the old value stays.
     */
    private void getLastSyncTime()
    {
    	if(mActionPresenter == null)
    	{
    		LGEmailLog.w("cannot get last sync time");
    	}
    	else
    	{
    		mLastSyncTimeMili = MaillistUtil.getLastSyncTimeMS(getMailListType(), getFolderId(), mActionPresenter.isRefreshEnabled(), false);
        	Date d = new Date(mLastSyncTimeMili);
	        LGEmailLog.d("[time] last updated time :  " + d.toString() + ", milisec : " +mLastSyncTimeMili);
    	}


    }

    /**
     * Returns true when a sync is due: a never-synced box (0) with refresh enabled, or at least
     * TIME_GAP since the last sync. For example, last 1000000 and now 1250000 gives 250000 <
     * 300000, so false. Without an action presenter it returns true.
     */
    private boolean checkSyncTime()
    {
    	boolean ret = true;

    	long nowMili = new Date().getTime();

    	LGEmailLog.d("[time] nowMili : " + nowMili + ", mLastSyncTimeMili : " + mLastSyncTimeMili);
    	if(mActionPresenter == null)
    	{
    		LGEmailLog.w("cannot check sync time");
    	}
    	else
    	{
        	final boolean isRefreshEnabledInThisMailbox = mActionPresenter.isRefreshEnabled();

        	if(mLastSyncTimeMili == 0)
        	{
	        	if(isRefreshEnabledInThisMailbox)
	        	{
	        		LGEmailLog.d("[time] syncable, initial sync start");
	        	}
	        	else
	        	{
	        		ret = false;
	        	}
        	}
        	else
        	{
        		long diff = nowMili - mLastSyncTimeMili;
        		ret = (diff >= TIME_GAP);

        		LGEmailLog.d("[time] " + diff/1000 + " second left. so sync? : " + ret);
        	}
    	}


    	return ret;
    }

	@Override
	public boolean isEmlAttachingMode()
	{
		MailboxContextBase.OPTIONAL optional = getOptional();
		// A null optional counts as not attaching.
		return optional == null ? false : optional.equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER);
	}

	public boolean isSelectModeInTablet()
	{
		return mViewPresenter == null ? false : mViewPresenter.isSelectModeInTablet();
	}

	@Override
	public void onPostProcessDismissAnimation()
	{
		// After a swipe dismiss animation, the host is given the remaining row count for
		// auto-advance.
		if( myAdapter != null)
		{
			int currentCount = myAdapter.getCount();
			if(mCallback != null)
			{
				mCallback.processAutoAdvancedBySwipeEvent(currentCount);
			}
		}

	}

	@Override
	public boolean changeFocusForLeaveBehindView(int msgId)
	{
		// True only when the adapter exists and this message is in the swipe presenter's
		// leave-behind set.
		boolean ret = false;
		if(myAdapter != null &&
				mSwipeToDeletePresenter.isThisMsgIdLeaveBehind(msgId))
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Focus may not move to a row whose message is left behind by a swipe; an empty position
	 * returns true.
	 */
	public boolean canMoveToRequestedPosition(int position)
	{
		boolean can = true;

		MemberInfo key = (MemberInfo)myAdapter.getItem(position);
		if(key != null)
		{
			int msgId = key.getMailId();
			if(mSwipeToDeletePresenter.isThisMsgIdLeaveBehind(msgId))
			{
				can = false;
			}
		}
		return can;

	}


	@Override
	public void startProvision(int caller)
	{
		mCallback.startProvision(caller);
	}

	/**
	 * Creates the pinch detector with a FontScaleListener bound to the font guide view, using the
	 * same 2.5 or 1.6 maximum as doOnResume. Any exception is printed, and the detector may then
	 * stay null.
	 */
	private void initScaleDetector(){
		try{
			FontGuideView popup = mViewPresenter.getFontGuideView();
			if (popup != null){
				mScaleDetector = new ScaleGestureDetector(getActivity(), new FontScaleListener(this,popup));
			}else{
				LGEmailLog.w(LOG_TAG, "Pinchzoom : can not create scale detector . font guide view is null");
			}
			if(MaillistUtil.isEnableAccessibilityLargerFont()){
				mScaleDetector.setMaxFontScale(2.5f);
			}else{
				mScaleDetector.setMaxFontScale(1.6f);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Creates the detector lazily, and only when pinch zoom is enabled for this kind of activity;
	 * callers may get null.
	 */
	@Override
	public ScaleGestureDetector getScaleDetector()
	{

		try{
			if(mScaleDetector == null){
				LGEmailLog.d(LOG_TAG, "Pinchzoom : mScaleDetector is null");
				if(MaillistUtil.isPinchZoomFeatureEnabled(mCallback.isFloatableMailboxActivity())){
					initScaleDetector();
				}
			}else{
				LGEmailLog.d(LOG_TAG, "Pinchzoom : mScaleDetector exist");
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return mScaleDetector;
	}

	@Override
	public int getFontScale()
	{
		return mFontScale;
	}

	@Override
	public void setFontScale(int scale)
	{
		mFontScale = scale;
	}

	@Override
	public void onScaleStart()
	{
		LGEmailLog.d(LOG_TAG, "Pinchzoom : start  --fontScale = "+mFontScale);
		// Pinch mode turns swipe off in changeSwipeModeSupport and is reported to the fast-scroll
		// view.
		isPinchMode = true;
	}

	@Override
	public void onScaleEnd()
	{
		LGEmailLog.d(LOG_TAG, "Pinchzoom : end  --fontScale = "+mFontScale);
		try{
			// The final scale is applied to the list and the rows are redrawn; pinch mode ends
			// only if the rescale succeeds.
			mViewPresenter.setMailListFontScale(mFontScale, normalFontSize);
			isPinchMode = false;
			myAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void disableElavation()
	{

	}

	@Override
	public void enableElavation()
	{

	}

	MyCursorAdapter.AdapterCallback getListAdapterCallback()
	{
		// Checkbox show and hide are animated only when the emotional UI is on.
		return new MyCursorAdapter.AdapterCallback()
		{
			@Override
			public void onCheckboxVisibilityChanged(ListConstants.CHECHBOX_VISIBILITY visibility)
			{
				if (Util.isEmotionalUIOn())
				{
					mDeleteAnimPresenter.startCheckboxAnimation(visibility);
				}
			}
		};
	}

	@Override
	public DeleteAnimationPresenter getDeleteAnimationPresenter()
	{
		return mDeleteAnimPresenter;
	}

	private DeleteAnimationPresenter.Callback getDeleteAnimCallback()
	{
		// Glue between the delete animation and the fragment. Deleting uses the
		// DeleteEmailWithAnimation id, the animation end leaves checkbox mode, and the selected
		// helper is handed out through cloneForDelete.
		return new DeleteAnimationPresenter.Callback()
		{
			@Override
			public void doDeleteItems(SelectedHelper selectedHelper)
			{
				mActionPresenter.deleteMessage(selectedHelper, R.id.DeleteEmailWithAnimation);
			}

			@Override
			public void onFinishListDeletionAnimation()
			{
				exitCheckboxMode();
			}

			@Override
			public void clearSelectedItems()
			{
				myAdapter.getSelectionHelper().getSeletedItemMap().clear();
			}

			@Override
			public ListView getListView()
			{
				return mViewPresenter.getListView();
			}

			@Override
			public SelectedHelper getSelectedHelper()
			{
				final SelectedHelper helper = myAdapter.getSelectionHelper().cloneForDelete();
				LGEmailLog.d("[getSelectedHelper] " + "selected cnt : " + helper.getSelectedItemCount());
				return helper;
			}
		};
	}

	@Override
	public void onCheckboxChanged(int orignCheckUiViewIndex, boolean status, int chkHoldValue)
	{
		// Checkbox and select-all changes are forwarded unchanged to the host.
		mCallback.onCheckboxChanged(orignCheckUiViewIndex, status, chkHoldValue);
	}

	@Override
	public void onSelectAllSelected(ArrayList<Integer> idList, boolean allSelected)
	{
		mCallback.onSelectAllSelected(idList, allSelected);
	}

	/**
	 * Shows a progress dialog in onPreExecute and queries all mails in the background. Then, on
	 * the UI thread, it marks them selected, closes the cursor in finally, refreshes counts and
	 * rows, and runs the optional callback.
	 */
	private class SelectAllAsyncTask extends AsyncTask<Void, Void, Void>
	{
		Cursor selectAllCursor = null;
		/**
		 * The task's own SelectAllCallback; inside this class it hides the fragment's mCallback
		 * field of the same name.
		 */
		SelectAllCallback mCallback = null;

		public SelectAllAsyncTask()
		{
		}

		public SelectAllAsyncTask(SelectAllCallback callback)
		{
			mCallback = callback;
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog(R.string.viewer_loading);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			final MyCursorAdapter adapter = myAdapter;
			if (adapter != null)
			{
				selectAllCursor = adapter.onSelectAllMailBackground();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (myAdapter == null)
			{
				if (selectAllCursor != null && !selectAllCursor.isClosed())
				{
					selectAllCursor.close();
				}
				dismissProgressDialog();
				return;
			}
			try
			{
				myAdapter.checkAllSelection(selectAllCursor);
			}
			finally
			{
				if (selectAllCursor != null && !selectAllCursor.isClosed())
				{
					selectAllCursor.close();
				}
			}

			dismissProgressDialog();
			updateSelectCount();
			myAdapter.notifyDataSetChanged();

			if (mCallback != null)
			{
				mCallback.onPostExecution();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Run by SelectAllAsyncTask after selection is complete; empty trash uses it to delete.
	 */
	interface SelectAllCallback
	{
		void onPostExecution();
	}

	/**
	 * Detects an upward drag that starts at the list end. A drag of more than 300 pixels from the
	 * recorded Y requests more mails, or more server search results in search. For example, down
	 * at 900 and a move to 550 is 350, which triggers.
	 */
	public class ListFragmentTouchListener implements View.OnTouchListener
	{
		float startTouchPosition = -1;
		public boolean mIsFirstTouchEvent = false;

		private void movingAtBottom(MotionEvent event)
		{
			if (!getOptional().equals(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER))
			{
				if (startTouchPosition - event.getY() <= 300)
				{
					LGEmailLog.d("movingAtBottom :: not enought moving");
				}
				else
				{
					if (isSearchMode())
					{
						SearchData.SERVER_SEARCH_STATE state = null;
						if (mSearchPresenter == null)
						{
							LGEmailLog.e("onTouch :: mSearchPresenter is null");
						}
						else
						{
							state = mSearchPresenter.getServerSearchState();
						}

						if (state == SearchData.SERVER_SEARCH_STATE.REMAIN)
						{
							if (mSearchPresenter != null)
							{
								mSearchPresenter.requestServerSearchMore();
							}
						}

					}
					else
					{
						if (isSupportMovingAtBottom())
						{
							addProgressFooter();
							// The start point moves to the current Y, so another 300 pixels are
							// needed before the next request.
							startTouchPosition = event.getY();
						}
					}

				}

			}
		}

		/**
		 * Only a POP3 account's default inbox, outside checkbox mode and threads, supports
		 * load-more; combined lists and other account types never do.
		 */
		private boolean isSupportMovingAtBottom()
		{
			boolean result = false;
			EFOLDER_TYPE folderType = getFolderType();
			switch (folderType)
			{
			case eFOLDER_TYPE_COMBINED_DRAFT:
			case eFOLDER_TYPE_COMBINED_OUTBOX:
			case eFOLDER_TYPE_COMBINED_SENT:
			case eFOLDER_TYPE_COMBINED_STARRED:
            case eFOLDER_TYPE_COMBINED_FLAGGED:
			case eFOLDER_TYPE_COMBINED_INBOX:
			case eFOLDER_TYPE_COMBINED_VIP:
                break;
			default:
			{
				switch (getAccountType())
				{
				case eEMAIL_ACCOUNT_TYPE_NORMAL:
					if (AccountController.get().isPOP3Account(getAccountId(),
							getAccountType())
							&& folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX)
					{
						if (!isCheckboxSelectionMode() && !isInConversationThread())
						{
							result = true;
						}
						else
						{
							result = false;
						}
					}
					break;
				default:
					break;
				}
			}
			}

			return result;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only single-pointer events are tracked. The method returns false, so the list still
			// handles every touch itself.
			if (event.getPointerCount() == 1)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{

					saveFirstTouchDownPosition(event);
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					if (mIsFirstTouchEvent)
					{
						mIsFirstTouchEvent = false;
					}
					startTouchPosition = -1;
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					// A move without a recorded down event records its position first and waits
					// for the next move.
					if (!mIsFirstTouchEvent)
					{
						saveFirstTouchDownPosition(event);
						break;
					}

					if (mViewPresenter != null)
					{
						if (mViewPresenter.isListLastPosition() && startTouchPosition > -1)
						{
							movingAtBottom(event);
						}
					}

					break;
				}
				default:
					break;
				}
			}
			return false;
		}

		/**
		 * A start position is recorded only while the list is at its last position; otherwise -1
		 * disables the drag check until the next down event.
		 */
		private void saveFirstTouchDownPosition(MotionEvent event)
		{
			if (mViewPresenter != null && mViewPresenter.isListLastPosition())
			{
				startTouchPosition = event.getY();
			}
			else
			{
				startTouchPosition = -1;
			}
			mIsFirstTouchEvent = true;
		}
	}


}
