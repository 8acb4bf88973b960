/*
 * Coordinates the mailbox screen: it sets the activity's layout, builds the fragment, loader and
 * action presenters and the action bar controller, and then routes lifecycle, key, click,
 * activity-result and engine-response events to the folder list, mail list and mail view fragments
 * that the fragment presenter holds. The current MailboxContext is the shared state: it is saved
 * to and restored from the instance bundle, replaced by open() and setListContext(), and read when
 * choosing sort types or deciding whether an empty combined list should jump elsewhere. Subclasses
 * supply pane state, menu updates and the actual opening of a context. After a swipe delete in the
 * mail view, it also picks the next mail to show.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.app.floating.FloatableActivity;
import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.PaneStatus;
import com.lge.email.data.ScreenAfterDeletingType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.folderlist.FolderListCallback;
import com.lge.email.ui.folderlist.FolderListFragmentBase;
import com.lge.email.ui.mailbox.interfaces.IDrawerCallback;
import com.lge.email.ui.mailbox.interfaces.IEngineResponseCallback;
import com.lge.email.ui.mailbox.interfaces.IFabCallback;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.IMailboxActivity;
import com.lge.email.ui.mailbox.interfaces.ITopButtonCallback;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailbox.view.drawer.DrawerPresenter;
import com.lge.email.ui.mailbox.view.fab.ExtendedFabController;
import com.lge.email.ui.mailbox.view.fab.FabController;
import com.lge.email.ui.mailbox.view.fab.FloatingActionButton;
import com.lge.email.ui.mailbox.view.fab.IFabController;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailboxinterface.EmptyIActionBarController;
import com.lge.email.ui.mailboxinterface.IActionBarController;
import com.lge.email.ui.mailboxinterface.IActionPresenter;
import com.lge.email.ui.mailboxinterface.IActionbarDetailView;
import com.lge.email.ui.mailboxinterface.IDrawerPresenter;
import com.lge.email.ui.mailboxinterface.ILoaderPresenter;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.Callback;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.UnreadCountUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.Objects;

public abstract class MailboxUIControllerBase implements View.OnClickListener,
		FolderListCallback, IDrawerCallback, IEngineResponseCallback,
		IFabCallback, ITopButtonCallback, Mediator,
		IUicontroller {
	/**
	 * Bundle key under which onSaveInstanceState stores the current context and
	 * onRestoreInstanceState reads it back.
	 */
	public static final String KEY_LIST_CONTEXT = "UIControllerBase.listContext";
	protected boolean mIsEnableCheckboxSelectionMode = false;
	
	protected boolean mTabletMode = false;
	FloatableActivity mActivity;

	/**
	 * The current context we are displaying
	 */
	protected MailboxContext mListContext;

	/**
	 * Interface via which we make updates to the View
	 */
	protected IActionbarDetailView mIActionbarDetailViewImpl = IActionbarDetailView.Empty.INSTANCE;
	/**
	 * Every collaborator field starts as an Empty instance rather than null, so these references
	 * are non-null before the constructor assigns the real presenters.
	 */
	protected IActionBarController mActionBarController = EmptyIActionBarController.INSTANCE;
	protected IMailboxActivity mIMailboxImpl = IMailboxActivity.Empty.INSTANCE;
	protected IDrawerPresenter mDrawerPresenter = IDrawerPresenter.Empty.INSTANCE;
	protected IFragmentPresenter mFragmentPresenter = IFragmentPresenter.Empty.INSTANCE;
	protected IActionPresenter mActionPresenter = IActionPresenter.Empty.INSTANCE;
	protected ILoaderPresenter mLoaderPresenter = ILoaderPresenter.Empty.INSTANCE;
	protected boolean mIsDetailViewFull = false;
	/**
	 * Stays null unless initFabController finds the compose button, so every use checks for null
	 * first.
	 */
	IFabController mFabController;
	/**
	 * Created only when the immersive feature is enabled and the extended button exists; callers
	 * check it for null.
	 */
	IFabController mExtendedFabController;
	protected TopButtonController mTopButtonController;

	// constructor
	public MailboxUIControllerBase(FloatableActivity activity,
			boolean tabletMode, IMailboxActivity mailboxImpl,
			MailboxContext listContext, int layoutId) {
		// The content view is set first so that later lookups by view id, such as the FAB stubs in
		// initFabController, can find the views of this layout.
		mActivity = activity;
		mActivity.setContentView(layoutId);

		// A null mailboxImpl keeps the Empty instance, so calls such as getEntryMode() still have
		// a target.
		if (mailboxImpl != null)
			mIMailboxImpl = mailboxImpl;
		mListContext = listContext;

		// Each presenter gets this controller as its mediator. The action bar controller is
		// created after them, and the detail-view callback is taken from it, so both always come
		// from the same controller.
		mFragmentPresenter = new FragmentPresenter(this);
		mLoaderPresenter = new LoaderPresenter(this);
		mActionPresenter = new ActionPresenter(this);
		mActionBarController = createActionBarController(activity, tabletMode);
		mIActionbarDetailViewImpl = mActionBarController.getViewCallback();
		
		mTabletMode = false;
	}

	/**
	 * Releases the action bar, loaders and fragment references and drops the activity. Afterwards
	 * mActivity is null, which updateFabVisibility checks for before touching the buttons.
	 */
	public void clearContext() {
		mActionBarController.clearContext();
		mLoaderPresenter.clearLoader();
		mFragmentPresenter.clear();
		mActivity = null;
	}

	@Override
	public MailboxContext getMailboxContext() {
		return mListContext;
	}

	@Override
	public Activity getActivity() {
		return mActivity;
	}

	@Override
	public ILoaderPresenter getLoaderPresenter() {
		return mLoaderPresenter;
	}

	@Override
	public IDrawerPresenter getDrawerPresenter() {
		return mDrawerPresenter;
	}

	@Override
	public IActionbarDetailView getActionbarDetailViewCallback() {
		return mIActionbarDetailViewImpl;
	}

	/**
	 * Pairs with onRestoreInstanceState through KEY_LIST_CONTEXT; the context must be Parcelable
	 * for the bundle to hold it.
	 */
	public void onSaveInstanceState(Bundle outState) {
		// Save our listContext
		outState.putParcelable(KEY_LIST_CONTEXT, mListContext);
		mListContext.logState();
	}

	/**
	 * Subclasses by default should call super.onRestoreInstanceState() so they
	 * can chain up.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Replaces the current context outright with whatever the bundle holds under
		// KEY_LIST_CONTEXT, including null if nothing was saved.
		mListContext = savedInstanceState.getParcelable(KEY_LIST_CONTEXT);
	}

	/**
	 * Callback that the subclass should call from Activity.onResume()
	 */
	public void onActivityResume() {
		mActionPresenter.refreshActionBar();
	}

	/**
	 * Passes the optional value of the current context to the fragment shown
	 * in the given single pane.
	 */
	protected void checkAndSettingOption(PaneStatus pane) {
		// Does nothing when there is no current context. Otherwise the optional value reaches only
		// the fragment for the given single pane, and only if that fragment is installed.
		if (getMailboxContext() != null) {
			MailboxContextBase.OPTIONAL optional = getMailboxContext().getOptional();

			switch (pane) {
			case ONEPANE_LEFT:
				FolderListFragmentBase folderListFragment = mFragmentPresenter
						.getFolderListFragment();
				if (folderListFragment != null) {
					folderListFragment.setOptional(optional);
				}
				break;
			case ONEPANE_MIDDLE:
				MailListFragment mailListFragment = mFragmentPresenter
						.getMailListFragment();
				if (mailListFragment != null) {
					mailListFragment.setOptional(optional);
				}
				break;
			case ONEPANE_RIGHT:
				MailViewFragment mailViewFragment = mFragmentPresenter
						.getMailViewFragment();
				if (mailViewFragment != null) {
					mailViewFragment.setOptional(optional);
				}
				break;
			case TWOPANE_MIDDLE_RIGHT:
				// do nothing
			default:
				break;
			}
		}
	}

	/**
	 * Assigns the context unless it equals the current one. A null argument always clears the
	 * field, and an equal but different instance leaves the existing object in place.
	 */
	public void setListContext(MailboxContext listContext) {
		if (listContext == null
				|| !Objects.equals(listContext, mListContext)) {
			mListContext = listContext;
		}
	}

	/**
	 * Records the fragment as the current instance before dispatching on its type. An unknown type
	 * therefore is still recorded and then raises IllegalArgumentException. The menu is refreshed
	 * only after a known fragment has been installed.
	 */
	final public void onInstallFragment(Fragment f) {
		LGEmailLog.i("[lifecycle]--onInstallFragment() fragment=" + f);
		mFragment = f;
		if (f instanceof FolderListFragmentBase) {
			mFragmentPresenter.installFolderListFragment(
					(FolderListFragmentBase) f, this, this);
		} else if (f instanceof MailListFragment) {
			mFragmentPresenter
					.installListFragment((MailListFragment) f, this);
		} else if (f instanceof MailViewFragment) {
			// The mail view gets a fresh ViewCallback built by getViewCallack() on each install.
			mFragmentPresenter.installDetailView((MailViewFragment) f,
					getViewCallack());
		} else {
			throw new IllegalArgumentException(
					"Tried to install unknown fragment");
		}
		updateMenu(true);
	}

	final public void onUninstallFragment(Fragment f) {
		mFragmentPresenter.onUninstallFragment(f);
	}

	/**
	 * Forwards the floating-activity pause to the mail view first and then to the mail list, each
	 * only when installed.
	 */
	public void onPauseAtFloatableActivity() {
		MailViewFragment mailViewFragment = mFragmentPresenter
				.getMailViewFragment();
		if (mailViewFragment != null) {
			mailViewFragment.onPauseAtFlotableActivity();
		}
		MailListFragment mailListFragment = mFragmentPresenter
				.getMailListFragment();
		if (mailListFragment != null) {
			mailListFragment.onPauseAtFlotableActivity();
		}
	}

	public void onStopAtFloatableActivity() {
		MailViewFragment mailViewFragment = mFragmentPresenter
				.getMailViewFragment();
		if (mailViewFragment != null) {
			mailViewFragment.onStopAtFlotableActivity();
		}
		MailListFragment mailListFragment = mFragmentPresenter
				.getMailListFragment();
		if (mailListFragment != null) {
			mailListFragment.onStopAtFlotableActivity();
		}
	}

	/**
	 * Hands an activity result to the mail view when one is installed; otherwise the result is
	 * dropped.
	 */
	public void activityResultForMailView(int requestCode, int resultCode,
			Intent data) {
		MailViewFragment mvf = mFragmentPresenter.getMailViewFragment();
		if (mvf != null) {
			mvf.activityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only the mail view handles shortcuts here, so with no mail view installed the result is
	 * false.
	 */
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		MailViewFragment mailViewFragment = mFragmentPresenter
				.getMailViewFragment();
		boolean result = false;
		if (mailViewFragment != null) {
			result = result | mailViewFragment.onKeyShortcut(keyCode, event);
		}
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		MailListFragment mailListFragment = mFragmentPresenter
				.getMailListFragment();
		if (mailListFragment != null) {
			result = result | mailListFragment.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The non-short-circuit OR lets both the mail list and the mail view receive the key-up even
	 * if the first one consumes it, and the result is true if either does.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		MailListFragment mailListFragment = mFragmentPresenter
				.getMailListFragment();
		// the mail list only handles key-up in the normal entry mode
		if (mailListFragment != null
				&& mIMailboxImpl.getEntryMode() == 0) {
			result = result | mailListFragment.onKeyUp(keyCode, event);
		}
		MailViewFragment mailViewFragment = mFragmentPresenter
				.getMailViewFragment();
		if (mailViewFragment != null) {
			result = result | mailViewFragment.onKeyUp(keyCode, event);
		}
		return result;

	}
	
	@Override
	public void setCheckboxSelectionMode(boolean enable) {
		mIsEnableCheckboxSelectionMode = enable;
	}

	@Override
	public boolean isMailViewFragmentInstalled() {
		return (mFragmentPresenter.getMailViewFragment() != null);
	}

	@Override
	public boolean isMailListFragmentInstalled() {
		return (mFragmentPresenter.getMailListFragment() != null);
	}

	@Override
	public void refreshFloatableActivity() {
		mIMailboxImpl.refreshFloatableActivity();
	}

	@Override
	public boolean isInFloatingMode() {
		boolean isFloat = mIMailboxImpl.isInFloatingMode();
		return isFloat;
	}

	@Override
	public boolean isFloatableMailboxActivity() {
		return mIMailboxImpl.isFloatableMailboxActivity();
	}

	@Override
	public MailboxConstants.MyActionMode getActionMode() {
		return mActionBarController.getActionMode();
	}

	/**
	 * Returns the fragment most recently passed to onInstallFragment; uninstalling does not clear
	 * it.
	 */
	public Fragment getCurrentFragmentInstance() {
		return mFragment;
	}

	private Fragment mFragment = null;

	/**
	 * Failed or cancelled results always go to the mail view. On success, request 3000 reads the
	 * integer list "EXTRA_REFRESH_BOXID_LIST" from the intent and passes it to
	 * MailBoxUtil.setMsgIds without forwarding it; every other successful request goes to the mail
	 * view.
	 */
	public void dispatchActivityForResult(int requestCode, int resultCode,
			Intent data) {

		LGEmailLog.d("dispatchActivityForResult" + " - "
				+ ", requestCode : " + requestCode + ", resultCode : "
				+ resultCode + ", Uri : " + data);

		if (resultCode != Activity.RESULT_OK) {
			activityResultForMailView(requestCode, resultCode, data);
			return;
		} else {
			ArrayList<Integer> result = new ArrayList<Integer>();
			switch (requestCode) {
			case 3000:
				result = data
						.getIntegerArrayListExtra("EXTRA_REFRESH_BOXID_LIST");
				MailBoxUtil.setMsgIds(result);
				break;
			default:
				activityResultForMailView(requestCode, resultCode, data);
				break;
			}
		}
	}

	/**
	 * The layout is relocated first so that list focus and FAB visibility are worked out against
	 * the new pane arrangement. Then the extended FAB and the drawer get the new configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		relocateChanged();

		updateListFocus();
		updateFabVisibility();
		if (mExtendedFabController != null) {
			mExtendedFabController.onConfigurationChanged(newConfig);
		}
		if (mDrawerPresenter != null) {
			mDrawerPresenter.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Re-applies the list focus from whether the panes are split and whether a mail view is
	 * present, and only when a mail list is installed.
	 */
	public void updateListFocus() {
		MailListFragment list = mFragmentPresenter.getMailListFragment();
		MailViewFragment detail = mFragmentPresenter.getMailViewFragment();
		if (list != null) {
			list.getCheckFocus().checkFocusItem(isSplitViewByPaneStatus(),
					(detail != null));
		}
	}

	/**
	 * Both compose buttons, inner and outer, open the composer. The extended button logs a feature
	 * event and then acts as the activity's back key.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.inner_fab:
		case R.id.outter_fab:
			LGEmailLog.x("[MailboxUIControllerBase] onClick() :: case - fab");
			mActionPresenter.jumpToComposer();
			break;
		case R.id.fab_extended:
			FeatureLoggingUtil.sendMLTLog("Email_FNBClick",
					"Floating_Navigation_Button");
			mActivity.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public MailListFragment getMailListFragment() {
		return mFragmentPresenter.getMailListFragment();
	}

	@Override
	public MailViewFragment getMailViewFragment() {
		return mFragmentPresenter.getMailViewFragment();
	}

	public FolderListFragmentBase getFolderListFragment() {
		return mFragmentPresenter.getFolderListFragment();
	}

	@Override
	public IUicontroller getUIController() {
		return this;
	}

	@Override
	public IActionBarController getActionbarController() {
		return mActionBarController;
	}

	@Override
	public IFragmentPresenter getFragmentPresenter() {
		return mFragmentPresenter;
	}

	@Override
	public IActionPresenter getActionPresenter() {
		return mActionPresenter;
	}

	/**
	 * The search category popup is dismissed only while the installed mail list is in search mode.
	 */
	public void dismissSearchCategoryDropdownPopup() {
		MailListFragment mlf = mFragmentPresenter.getMailListFragment();
		if (mlf != null && mlf.isSearchMode()) {
			mActionBarController.dismissSearchCategoryDropdownPopup();
		}
	}

	/**
	 * A two-pane middle-right state is always split. Other phone panes fall back to the tablet
	 * pane state, where -1 means none and so no split. A null pane is never split.
	 */
	@Override
	public boolean isSplitViewByPaneStatus() {
		boolean isSplit = false;
		PaneStatus pane = getCurrentPaneState();
		if (pane == null) {
			isSplit = false;
		} else if (pane.equals(PaneStatus.TWOPANE_MIDDLE_RIGHT)) {
			isSplit = true;
		} else if (getCurrentTabletPaneState() != -1) {
			// tablet pane state 5 is the split view
			if (getCurrentTabletPaneState() == 5) {
				isSplit = true;
			}else{
				isSplit = false;
			}
		} else {
			isSplit = false;
		}
		return isSplit;
	}

	@Override
	public boolean isTabletMode() {
		return mTabletMode;
	}
	
	@Override
	public int getTabletPaneStatus(){
		return getCurrentTabletPaneState();
	}

	/**
	 * The mail view is always notified first. If a mail list is installed and the entry mode is 4,
	 * the method returns before the drawer unread count, the unread-total content URI notification
	 * and onTotalCountChanged run. Without a mail list those later steps always run.
	 */
	@Override
	public void onDataChangedCursorLoader() {
		LGEmailLog.d("[loading path][MailboxUIControllerBase] onDataChangedCursorLoader()");

		MailViewFragment md = mFragmentPresenter.getMailViewFragment();
		if (md != null) {
			LGEmailLog.d("notify data set changed to detail view.");
			md.notifyDataSetChanged();
		}

		int entryMode = mIMailboxImpl.getEntryMode();
		LGEmailLog.d("entryMode : " + entryMode);
		if (mFragmentPresenter.getMailListFragment() != null) {
			// entry mode 4 is the eml viewer
			if (entryMode == 4) {
				LGEmailLog.d("dont notify maillist cuz eml");
				return;
			} else {
				mFragmentPresenter.getMailListFragment().notifyDataSetChanged();
			}
		}
		getDrawerPresenter().onUnreadTotalCountChanged();
		mActivity.getContentResolver()
				.notifyChange(
						EmailContent.sCONTENT_URI_UNREAD_TOTAL_COUNT_CHANGED,
						null);

		onTotalCountChanged();
	}

	/**
	 * The mail list restarts its own cursor loader, while the mail view is only told that its data
	 * changed.
	 */
	@Override
	public void onRestartCursorLoader() {
		LGEmailLog.d("[loading path][MailboxUIControllerBase] onRestartCursorLoader()");

		if (mFragmentPresenter.getMailListFragment() != null) {
			mFragmentPresenter.getMailListFragment().onRestartCursorLoader();
		}
		MailViewFragment md = mFragmentPresenter.getMailViewFragment();
		if (isMailViewFragmentInstalled()) {
			md.notifyDataSetChanged();
		}

	}

	/**
	 * In tablet mode the drawer gets no callback, so mDrawerCallback is wired in only on phones.
	 */
	public void initDrawer() {
		if (mTabletMode) {
			mDrawerPresenter = new DrawerPresenter(mActivity,this, null);
		} else {
			mDrawerPresenter = new DrawerPresenter(mActivity,this,
					mDrawerCallback);
		}
	}

	/**
	 * Bridges drawer events back into this controller: box selection, show-all, encryption checks,
	 * and lookups of pane, action mode and floating state.
	 */
	private final DrawerPresenter.Callback mDrawerCallback = new DrawerPresenter.Callback() {
		@Override
		public void showUpdatingScreen() {
			// Shows the updating screen on the list, if any, and always clears the mail view, so a
			// stale message is not left open while the box changes.
			MailListFragment mailList = mFragmentPresenter.getMailListFragment();
			if (mailList != null) {
				mailList.showUpdatingScreen();
			}
			clearMailViewFragment();
		}

		@Override
		public boolean onCheckEncryption(MailboxContext.InternalPurpose internalPurpose,
				boolean checkAccountOnly) {
			// Builds a context from the purpose to test whether a policy process is needed. If one
			// is, provisioning starts for that account and true is returned so the caller can stop
			// what it was doing.
			final boolean isNeedPolicyProcess = MailBoxUtil
					.isNeedPolicyProcess(MailboxContext
							.create(internalPurpose));
			if (isNeedPolicyProcess) {
				startProvision(internalPurpose.getAccountId());
			}
			return isNeedPolicyProcess;
		}

		@Override
		public void onBoxSelected(MailboxContext context) {
			onDoBoxSelected(context);
		}

		@Override
		public void onShowAllSelected(MailboxContext context) {
			onDoShowAllSelected(context);
		}

		@Override
		public MailboxConstants.MyActionMode getActionbarMode() {
			return getActionMode();
		}

		@Override
		public PaneStatus getMailboxPaneStatus() {
			return getCurrentPaneState();
		}

		@Override
		public boolean isQslideMode() {
			return isFloatingMode();
		}

		@Override
		public void drawerOpened() {
			if (getMailListFragment() != null) {
				getMailListFragment().getViewPresenterInterface().dissmissFastScrollBubblePopup();
			}
			onDrawerOpened();
		}
	};

	/**
	 * Sets the given context as the current one and opens it.
	 * 
	 * @param ctx
	 *            the new context
	 */
	public final void open(MailboxContext ctx, int selection) {
		// The context is stored before openInternal runs, so code reached from there sees the new
		// context through getMailboxContext().
		setListContext(ctx);
		openInternal(ctx, selection);
	}

	public final void open(MailboxContext ctx, ArrayList<Integer> list) {
		setListContext(ctx);
		openInternal(ctx, list);
	}

	/**
	 * totalCount starts at Integer.MAX_VALUE, so only combined starred or combined flagged lists
	 * can trigger a jump. For example, combined starred with a starred total of 0 and 1 account
	 * goes to that account's inbox; with 3 accounts it goes to the combined inbox instead.
	 */
	public void onTotalCountChanged() {
		int totalCount = Integer.MAX_VALUE;
		MAILLISTTYPE listType = mListContext.getMailListType();

		if (listType == MAILLISTTYPE.COMBINED_STARRED
				|| listType == MAILLISTTYPE.COMBINED_FLAGGED) {
			if (listType == MAILLISTTYPE.COMBINED_STARRED)
				totalCount = UnreadCountUtil.getStarredTotalCount();
			if (listType == MAILLISTTYPE.COMBINED_FLAGGED)
				totalCount = UnreadCountUtil.getFlaggedTotalCount();
			int nAccount = AccountController.get().getAccountCount();
			LGEmailLog.d("Jump to combined inbox", "listType : " + listType);
			LGEmailLog.d("Jump to combined inbox", "totalCount : "
					+ totalCount);
			LGEmailLog.d("Jump to combined inbox", "account count : "
					+ nAccount);
			if (totalCount < 1) {
				if (nAccount < 2) {
					jumpToInbox();
				} else {
					jumpToCombinedInbox();
				}
			}
		}
	}

	/**
	 * Builds a combined-inbox context with folder id -1, date sorting and the SYNC optional, then
	 * selects it as if the user had picked it in the drawer.
	 */
	private void jumpToCombinedInbox() {
		LGEmailLog.d("Jump to combined inbox", "jump to combined inbox");
		MailboxContextBase.OPTIONAL optional = MailboxContextBase.OPTIONAL.SYNC;
		MAILLISTTYPE listType = MAILLISTTYPE.COMBINED_INBOX;
		MailboxContext curMailboxContext = null;
		MailboxContext.Builder builder = new MailboxContext.Builder();
		curMailboxContext = (MailboxContext) builder.setAccountId(1)
				.setAccountType(null)
				.setFolderId(-1)
				.setFolderType(
						EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX)
				.setMailListType(listType).setSortType(EMSG_SORTTYPE.eST_DATE)
				.setOptional(optional).build();
		onDoBoxSelected(curMailboxContext);
	}

	private void jumpToInbox() {
		LGEmailLog
				.d("Jump to combined inbox",
						"jump to inbox cuz, only one account exist.");
		// Uses the default account's inbox id and account type, so this path relies on
		// AccountController returning an account for the default id.
		int accountId = AccountController.get().getDefaultAccountId();
		MailAccount account = AccountController.get().getAccount(accountId);

		MailboxContextBase.OPTIONAL optional = MailboxContextBase.OPTIONAL.SYNC;
		EFOLDER_TYPE folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;
		MAILLISTTYPE listType = MAILLISTTYPE.NORMAL_MAILBOX;
		int folderId = account.getInBoxID();
		com.lge.email.data.EEMAIL_ACCOUNT_TYPE accountType = account
				.getAccountType();
		MailboxContext.Builder builder = new MailboxContext.Builder();
		MailboxContext curMailboxContext = (MailboxContext) builder.setAccountId(accountId)
				.setAccountType(accountType).setFolderId(folderId)
				.setFolderType(folderType).setMailListType(listType)
				.setSortType(EMSG_SORTTYPE.eST_DATE).setOptional(optional)
				.build();
		onDoBoxSelected(curMailboxContext);
	}

	/* M : Qslide */
	@Override
	public void updateQslideBackBtnVisibility() {
		// In floating mode, the middle pane enables the back button only for conversation-child
		// sorting, and the right pane always enables it. Other panes leave it unchanged. Any
		// exception, including one from a missing mail list fragment, is printed and changes
		// nothing.
		try {
			if (isFloatableMailboxActivity()) {
				PaneStatus pane = getCurrentPaneState();
				EMSG_SORTTYPE sortType = getMailListFragment().getSortType();
				if (pane == PaneStatus.ONEPANE_MIDDLE) {
					if (sortType != null
							&& sortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD) {
						mIMailboxImpl.setQSlideBackButtonEnable(true);
					} else {
						mIMailboxImpl.setQSlideBackButtonEnable(false);
					}
				} else if (pane == PaneStatus.ONEPANE_RIGHT) {
					mIMailboxImpl.setQSlideBackButtonEnable(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setQSlideFullButtonEnable(boolean enable){
		// Only takes effect for a floatable mailbox activity showing the single middle pane; any
		// other pane ignores the request.
		if (isFloatableMailboxActivity()){
			PaneStatus pane = getCurrentPaneState();
			if(pane != null && pane == PaneStatus.ONEPANE_MIDDLE){
				 mIMailboxImpl.setQSlideFullButtonEnable(enable);
			}
		}
	}
	
	@Override
	public void setQSlideViewActive(boolean active){
		if (isFloatableMailboxActivity()) {
			PaneStatus pane = getCurrentPaneState();
			if (pane != null && pane == PaneStatus.ONEPANE_MIDDLE) {
				mIMailboxImpl.setQSlideViewActive(active);
			}
		}
	}

	/**
	 * A null button means the compose FAB is absent from the layout, so no controller is created
	 * and mFabController stays null.
	 */
	private void initFabButtonController(FloatingActionButton fab) {
		if (fab == null) {
			LGEmailLog.d("[fab] compose fab is disabled");
		} else {
			mFabController = new FabController(getActivity(), this);
			mFabController.initFab(fab);
		}
	}

	private void initExtendedFabButtonController(FloatingActionButton fab) {
		if (fab == null) {
			LGEmailLog.d("[fab] extended fab is disabled");
		} else {
			mExtendedFabController = new ExtendedFabController(getActivity(),
					this);
			mExtendedFabController.initFab(fab);
		}
	}

	/**
	 * Inflates exactly one compose FAB stub, the inner one in immersive phone mode and the outer
	 * one otherwise, hides the other variant if present, and binds a controller to the one it
	 * inflated. A ViewStub can be inflated only once, so this should run once per content view.
	 */
	public void initFabController(Activity activity) {
		LGEmailLog.d("[fab]## initFabController ##");
		int regularFabId;

		if (Util.isImmersiveFeatureEnabled(activity) && !isTabletMode()) {
			((ViewStub) activity.findViewById(R.id.stub_inner_fab)).inflate();
			View fab = activity.findViewById(R.id.outter_fab);
			if (fab != null) {
				fab.setVisibility(View.GONE);
			}
			regularFabId = R.id.inner_fab;
		} else {
			((ViewStub) activity.findViewById(R.id.stub_outter_fab)).inflate();
			View fab = activity.findViewById(R.id.inner_fab);
			if (fab != null) {
				fab.setVisibility(View.GONE);
			}
			regularFabId = R.id.outter_fab;
		}

		FloatingActionButton fab = (FloatingActionButton) activity
				.findViewById(regularFabId);
		initFabButtonController(fab);

		// The extended button depends only on the immersive feature, so tablets can get it too
		// even though they use the outer compose button.
		if (Util.isImmersiveFeatureEnabled(activity)) {
			((ViewStub) activity.findViewById(R.id.stub_extended_fabb))
					.inflate();
			FloatingActionButton extendedFab = (FloatingActionButton) activity
					.findViewById(R.id.fab_extended);
			initExtendedFabButtonController(extendedFab);
		}
	}

	@Override
	public void updateFabVisibility() {
		
		// Does nothing after clearContext has dropped the activity, and skips whichever
		// controllers were never created.
		if (mActivity != null) {
			if (mFabController != null) {
				mFabController.updateFabVisibility();
			}
			if (mExtendedFabController != null) {
				mExtendedFabController.updateFabVisibility();
			}
		}

	}

	/**
	 * Preference key holding the ordinal of the chosen ScreenAfterDeletingType as a string.
	 */
	private static final String AUTO_ADVANCED_TYPE = "screenAfterDeleting";

	/**
	 * Types 1 and 2 go to the special-case chooser. Any other type is passed on with type - 1 as
	 * the remaining mail count, for example type 5 gives 4. The chosen direction then moves the
	 * mail view to the next or previous mail, or drops it and clears the list focus.
	 */
	public void autoAdvancedForSwipeDelete(int type) {
		MailViewFragment mailViewFragment = mFragmentPresenter
				.getMailViewFragment();
		if (mailViewFragment != null) {
			int position = mailViewFragment.getPosition();
			ScreenAfterDeletingType direction = (type == 1 || type == 2) ? chooseAutoAdvancedDirectionForSpecialCase(
					position, type) : chooseAutoAdvancedDirectionForNormalCase(
					position, type - 1, type);

			switch (direction) {
			case NEXT_EMAIL:
				mailViewFragment.goNext();
				break;
			case PREVIOUS_EMAIL:
				mailViewFragment.goPrev();
				break;
			case EMAIL_LIST:
				mailViewFragment.dropFragment();
				MailListFragment mailListFragment = mFragmentPresenter
						.getMailListFragment();
				if (mailListFragment != null) {
					mailListFragment.clearFocusedMailInMailList();
				}
				break;
			}
		}
	}

	/**
	 * Type 1 always returns to the list. Type 2 at position 0 tries position 1, giving NEXT_EMAIL
	 * or the list. At a later position, such as 3, it tries position 2, giving PREVIOUS_EMAIL or
	 * the list.
	 */
	private ScreenAfterDeletingType chooseAutoAdvancedDirectionForSpecialCase(
			int position, int type) {

		MailListFragment mailListFragment = mFragmentPresenter
				.getMailListFragment();
		ScreenAfterDeletingType direction;
		if (type == 1) {
			direction = ScreenAfterDeletingType.EMAIL_LIST;
		} else {
			direction = ScreenAfterDeletingType.NEXT_EMAIL;
			if (position == 0) {
				if (mailListFragment.canMoveToRequestedPosition(position + 1)) {
					direction = ScreenAfterDeletingType.NEXT_EMAIL;
				} else {
					direction = ScreenAfterDeletingType.EMAIL_LIST;
				}
			} else {
				if (mailListFragment.canMoveToRequestedPosition(position - 1)) {
					direction = ScreenAfterDeletingType.PREVIOUS_EMAIL;
				} else {
					direction = ScreenAfterDeletingType.EMAIL_LIST;
				}
			}
		}

		return direction;
	}

	private ScreenAfterDeletingType chooseAutoAdvancedDirectionForNormalCase(
			int currentPosition, int emailCountAfterDeletion, int type) {

		// Reads the user's after-delete setting, defaulting to the ordinal of
		// SettingsDefaultValues.getAutoAdvance(), and converts it back to an enum through
		// indexToEnumType.
		String settingValue = PreferenceManager.getDefaultSharedPreferences(
				GlobalEnvironment.getApplicationContext()).getString(
				AUTO_ADVANCED_TYPE,
				String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal()));
		ScreenAfterDeletingType autoAdvancedtype = ScreenAfterDeletingType
				.indexToEnumType(Integer.parseInt(settingValue));
		MailListFragment mailListFragment = mFragmentPresenter
				.getMailListFragment();
		// The first mail, when type is above 1, always goes to NEXT_EMAIL, and a position equal to
		// the remaining count always goes to PREVIOUS_EMAIL. Otherwise the setting decides, and
		// EMAIL_LIST is treated like NEXT_EMAIL.
		if (currentPosition == 0 && type > 1) {
			autoAdvancedtype = ScreenAfterDeletingType.NEXT_EMAIL;
		} else if (currentPosition == emailCountAfterDeletion) {
			autoAdvancedtype = ScreenAfterDeletingType.PREVIOUS_EMAIL;
		} else {
			switch (autoAdvancedtype) {
			case EMAIL_LIST:
			case NEXT_EMAIL:
				// With a count of 4, position 2 gives next 3, which is not the count, so
				// NEXT_EMAIL. Position 3 gives 4, so it is NEXT_EMAIL only if the list can move to
				// 4, else PREVIOUS_EMAIL.
				int position = currentPosition + 1;
				if (position == emailCountAfterDeletion) {
					if (mailListFragment.canMoveToRequestedPosition(position)) {
						autoAdvancedtype = ScreenAfterDeletingType.NEXT_EMAIL;
					} else {
						autoAdvancedtype = ScreenAfterDeletingType.PREVIOUS_EMAIL;
					}
				} else {
					autoAdvancedtype = ScreenAfterDeletingType.NEXT_EMAIL;
				}
				break;
			case PREVIOUS_EMAIL:
				// Position 1 gives 0, so it is PREVIOUS_EMAIL only if the list can move to 0, else
				// NEXT_EMAIL. Any higher position gives PREVIOUS_EMAIL.
				position = currentPosition - 1;
				if (position == 0) {
					if (mailListFragment.canMoveToRequestedPosition(position)) {
						autoAdvancedtype = ScreenAfterDeletingType.PREVIOUS_EMAIL;
					} else {
						autoAdvancedtype = ScreenAfterDeletingType.NEXT_EMAIL;
					}
				} else {
					autoAdvancedtype = ScreenAfterDeletingType.PREVIOUS_EMAIL;
				}
				break;
			}
		}
		return autoAdvancedtype;
	}

	@Override
	public void startProvision(int accountId) {
		mIMailboxImpl.startProvision(accountId);
	}

	/**
	 * Each call creates a new ViewCallback bound to this controller; onInstallFragment hands one
	 * to each mail view it installs.
	 */
	protected Callback getViewCallack() {
		return new ViewCallback(this);
	}

	/**
	 * Runs only when a mail list is installed. Only a successful full sync whose request has a
	 * valid value for 6 and whose first parameter equals the list's current folder id changes
	 * anything: the list is then switched to the message box id from the response, cast to int.
	 */
	public void refreshMailListForFatalRecovery(EmailEngineEventContainer container) {
		if(container == null) return;
		
		if( mFragmentPresenter.isMailListInstalled() ){
			// refersh folder id.
			EmailEngineResData responseData = container.getResponseData();
			EEmailEngineResponse responseCode = responseData.getResponseCode();
			MSRETURN result = responseData.getResultCode();
			EmailEngineReqData requestData = container.getRequestData();
			
			LGEmailLog.i("refreshMailListForFatalRecovery "
					+" respCode="+responseCode
					+", result="+result);
			
			if( requestData.isValidValue(EmailEngineReqData.KEY_PARAM1)
					&& responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC
					&& result == MSRETURN.eMSR_SUCCESS
					&& requestData.getParam1() == getMailListFragment().getFolderId() ){
				
				int newfolderId = (int) responseData.getMsgBoxId();
				getMailListFragment().refreshFolderIdForFatalRecovery( newfolderId );
			}
			
		}
	}

	@Override
	public boolean isFloatingMode() {
		boolean isFloat = mIMailboxImpl.isFloatingMode();
		LGEmailLog.d("isFloaint in view : " + isFloat);
		return isFloat;
	}

	@Override
	public void closeFloatingWindow() {
		FloatingUtil.closeFloatingWindow(getActivity());
	}

	/**
	 * change sort type of folder by conversation mode on/off. <br>
	 * this method is for change sort type (date <-> conversation) from action
	 * bar. do not use for only availability check.
	 * 
	 */
	protected MailboxContext getCorrectSortType(
			boolean conversationMode) {
		// With conversation mode on and supported, conversation sort is saved for this folder.
		// Otherwise the stored sort is read, and a stored conversation or conversation-child sort
		// is reset to date and saved back. The same mutated context is returned, or null when
		// there is none.
		if (mListContext != null) {
			EMSG_SORTTYPE myMsgSort;
			if (conversationMode
					&& MailBoxUtil.isConversationSortSupported(mListContext)) {
				// set sort type to conversation

				LGEmailLog.d("set sort type to conversation cuz conversation mode on");
				MailBoxUtil.setMailListSortType(mListContext.getAccountId(),
						mListContext.getFolderId(), EMSG_SORTTYPE.eST_CONVERSATION.swigValue(),
						mListContext.getMailListType(), mListContext.getFolderType2());

				myMsgSort = EMSG_SORTTYPE.eST_CONVERSATION;
			} else {
				// read sort type from DB
				LGEmailLog
						.d("read sort type cuz conversation mode off or for conv sort not supported folder.");

				myMsgSort = EnumUtil.swigToEnum(EMSG_SORTTYPE.class,
						MailBoxUtil.getMailListSortType(
								mListContext.getAccountId(),
								mListContext.getFolderId(),
								mListContext.getMailListType(),
								mListContext.getFolderType2()));

				if (myMsgSort == EMSG_SORTTYPE.eST_CONVERSATION || myMsgSort == EMSG_SORTTYPE.eST_CONVERSATIONCHILD) {
					myMsgSort = EMSG_SORTTYPE.eST_DATE;
					MailBoxUtil.setMailListSortType(
							mListContext.getAccountId(),
							mListContext.getFolderId(), EMSG_SORTTYPE.eST_DATE.swigValue(),
							mListContext.getMailListType(), mListContext.getFolderType2());

					LGEmailLog
							.w("== set to default sort type cuz, read previous sort type failed when exit from conv mode. ==");
				}
			}

			// A rejected sort type is only printed, so the context keeps its previous sort while
			// the stored value may already have changed.
			try {
				mListContext.setSortType(myMsgSort);
			} catch (MailboxContextBase.WrongMailboxContextException e) {
				e.printStackTrace();
			}
			LGEmailLog.d("conversation mode changed. sort will be '"
					+ myMsgSort + "'");

		} else {
			LGEmailLog.d("changeConversationViewMode():: MaillistType is null");
		}
		return mListContext;
	}

	@Override
	public void requestMoveToUsingDragAndDrop(int whereTo) {

	}
	
	/**
	 * Both FAB guide methods act only when the extended button exists.
	 */
	public void checkFabGuideToReset() {
		if(mExtendedFabController != null){
			mExtendedFabController.checkFabGuideToReset();
		}			
	}
	
	@Override
	public void checkConditionAndShowFabGuideDialog() {
		if(mExtendedFabController != null){
			mExtendedFabController.checkConditionAndShowFabGuideDialog();
		}
	}

	/**
	 * Returns 0 here; a layout with a measurable middle pane has to supply a real width.
	 */
	@Override
	public float getMiddleViewWidth(){
		return 0f;
	}
	
	/**
	 * A display change only refreshes the drawer lock mode, through whichever drawer presenter is
	 * current.
	 */
	public void onDisplayChanged(int displayId) {
		mDrawerPresenter.updateDrawerLockmode();
	}
	
	@Override
	public void dispatchEngineResponse_Run(EmailEngineEventContainer container) {
		LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Run()");
		EEmailEngineResponse responseCode = container.getResponseData()
				.getResponseCode();

		if (needToReloadCursor(responseCode)) {
			if (getLoaderPresenter() != null) {
				LGEmailLog.d("[loading path][MailboxActivity] DB changed by engine event run - onChange()");
				getLoaderPresenter().reloadData();
			}
		}
	}

	@Override
	public void dispatchEngineResponse_Done(EmailEngineEventContainer container) {
		LGEmailLog.d("[loading path][Callback] --- dispatchEngineResponse_Done()");
		EEmailEngineResponse responseCode = container.getResponseData()
				.getResponseCode();

		if (needToReloadCursor(responseCode)) {
			if (getLoaderPresenter() != null) {
				LGEmailLog.d("[loading path][MailboxActivity] DB changed by engine event done - onChange()");
				getLoaderPresenter().reloadData();
			}
		}
	}
	
	/**
	 * True only for the listed sync, move, remove, update, send, meeting-response and
	 * body-download responses; every other code, including null, returns false.
	 */
	private boolean needToReloadCursor(EEmailEngineResponse responseCode){
		boolean result = false;
		
		// contents db is changed when this event.
		if ((responseCode == EEmailEngineResponse.ENGINE_RESPONSE_UPSYNC_SMS_MAIL)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_UPDATE)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FLAG_UPDATE)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_PUSHED_MAIL_UPDATE)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MEETING_RESPONSE)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SEND)
				|| (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD)) {
			result = true;
		}
		LGEmailLog.d("[needToReloadCursor] result : " + result
				+ ", responseCode : " + responseCode);
		return result;
	}
	
	@Override
	public void onSelectAllSelected(ArrayList<Integer> selectedFolderIds, boolean isSelectAll){
		//do nothing
	}
	
	@Override
	public void onCheckboxModeChanged(boolean isCheckboxMode){
		//do nothing
	}
	
	@Override
	public void onCheckboxChanged(int checkedCount, boolean isSelectAll, int totalCount){
		//do nothing
	}
	
	/**
	 * Created lazily on first request and then reused for the controller's lifetime.
	 */
	@Override
	public TopButtonController getTopButtonController(){
		if(mTopButtonController == null){
			mTopButtonController = new TopButtonController(getActivity(),this);
		}
		return mTopButtonController;
	}
	
	@Override
	public void onDrawerOpened(){
		
	}

}
