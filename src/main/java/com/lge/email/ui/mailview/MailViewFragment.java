/*
 * Shows email messages in a horizontally paged view, one page per message, and connects the host
 * activity (through Callback) with a set of presenters that each own one concern, such as message
 * data, attachments, security, menus or layout. The presenters are built in onCreate with this
 * fragment as their Mediator, so they read the current message, position and cursor back through
 * the Mediator methods here. MailViewPagerAdapter takes its page count from the message presenter,
 * and its setPrimaryItem records which message is primary in mPrimaryMsgId. Later actions such as
 * reply, edit and invitation responses act on that message. While the presenter reports fake data,
 * the prev/next buttons and all option actions are disabled, and positions reported to the
 * callback come from the fake position rather than the pager. In floating mode the fragment calls
 * onStart and onResume itself and skips presenter teardown in onDestroy.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.FileController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.PaneStatus;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.IEngineEventProcess;
import com.lge.email.ui.IFloatableForFragment;
import com.lge.email.ui.IMenuInflate;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailview.data.MeetingData;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.email.ui.mailview.view.MailViewPager;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;

/**
 * MailViewFragment constitutes a ViewPager which will show one or more emails
 * to view
 * 
 */
public class MailViewFragment extends Fragment implements IBasicEventForFragment
												, IEngineEventProcess
												, IFloatableForFragment
												, IMenuInflate
												, Mediator
{

	/**
	 * Mailbox context handed to newInstance, or restored from the saved-state bundle in
	 * onCreateView; it is written back in onSaveInstanceState and supplies the folder type for
	 * reply, reply-all and forward.
	 */
	private MailboxContext.InternalPurpose mInternalMailboxContext;
	/**
	 * Id of the message on the primary pager page. It starts as the id given to newInstance and is
	 * replaced by each new primary view in setPrimaryItem. It is used to reposition the pager
	 * after data changes and as the target of edit, propose-new-time and composer requests.
	 */
	private int mPrimaryMsgId;

	/**
	 * Starts as EmptyCallback.INSTANCE so calls made before setCallback still have a target.
	 */
	private Callback mCallback = EmptyCallback.INSTANCE;

	/**
	 * All presenters are created in onCreate, so any method that touches them before onCreate has
	 * run would hit a null field.
	 */
	private MessageDataPresenter mMessagePresenter;
	private AttachmentPresenter mAttachmentPresenter;
	private SecurityPresenter mSecurityPresenter;
	private AdditionalFeaturePresenter mAdditionalFeaturePresenter;
	private OptionsMenuPresenter mOptionsMenuPresenter;
	private ViewControlPresenter mViewControlPresenter;
	private EngineResponsePresenter mEngineResponsePresenter;
	private KeyShortcutPresenter mkeyShortcutPresenter;
	private InvitationPresenter mInvitationPresenter;
	private AddressPresenter mAddressPresenter;
	private PrintPresenter mPrintPresenter;
	private FragmentLayoutPresenter mFragmentLayoutPresenter;

	/**
	 * Created in onCreateView; getPosition is the only place that allows it to be null.
	 */
	private MailViewPager mPager;
	private MailViewPagerAdapter mPagerAdapter;
	/**
	 * The page last accepted as primary by setPrimaryItem; the identity check there stops the
	 * primary-page work from repeating on every pager layout pass.
	 */
	private MailItemView mPrimaryMailItemView;

	/**
	 * Set only around the adapter refresh in notifyDataSetChanged when the pager has no children
	 * yet, so setPrimaryItem does not treat that refresh as the user reaching a page.
	 */
	private boolean mIsPrimaryItemUpdating;
	/**
	 * Set once dropFragment runs and never cleared, so setPrimaryItem ignores pages that come
	 * primary while the fragment is being removed.
	 */
	private boolean mIsFragmentDropping;

	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreateView; both sides must
	 * use the same constants.
	 */
	private static class SaveInstanceStateKeys {
		final static String MAILBOX_CONTEXT_KEY = "MailboxContext";
		final static String CURRENT_MAIL_ID_KEY = "CurrentMailId";
	}	


	/**
	 * Request codes whose activity results make activityResult drop the fragment; the edit code
	 * goes through getCallback().edit from the menu and edit(), the limit code through
	 * startComposer case 8.
	 */
	private static final int OUTBOX_FAILED_MAIL_COMPOSER_EDIT_REQUEST_CODE = 5;
	private static final int OUTBOX_FAILED_MAIL_COMPOSER_MESSAGE_LIMIT_REQUEST_CODE = 6;

	/**
	 * With this constructor the context and primary id are unset until onCreateView restores them
	 * from the saved-state bundle.
	 */
	public MailViewFragment() {
		// Just for Framework Re-creation.
	}

	private MailViewFragment(int msgId, MailboxContext.InternalPurpose context) {
		LGEmailLog.d("init MailViewFragment");
		mInternalMailboxContext = context;
		mPrimaryMsgId = msgId;
	}

	/**
	 * Converts the public MailboxContext to its InternalPurpose form before it is stored.
	 */
	public static MailViewFragment newInstance(int msgId, MailboxContext context) {
		return new MailViewFragment(msgId, MailboxContext.InternalPurpose.fromContext(context));
	}


	public void setCallback(Callback callback) {
		// A null argument is replaced by EmptyCallback.INSTANCE, so callers can detach the host by
		// passing null.
		mCallback = callback != null ? callback : EmptyCallback.INSTANCE;
	}

	public void notifyDataSetChanged() {
		LGEmailLog.d("[MailViewFragment] notifyDataSetChanged");

		// With no messages left, the adapter is removed and the menu hidden before the host drops
		// this fragment, so no page or menu item refers to data that is gone.
		if (mMessagePresenter.getDataCount() == 0) {
			LGEmailLog.d("notifyDataSetChanged data count is 0");
			mPager.setAdapter(null);
			setHasOptionsMenu(false);
			getCallback().dropFragment();
		} else {
			// Cached message data is cleared first so the views bound below read the new cursor
			// contents.
			mMessagePresenter.clearMessageDataCache();

			LGEmailLog.d("notifyDataSetChanged getChildCount:"+mPager.getChildCount());
			// No children means no page has been instantiated yet. The adapter is refreshed with
			// the primary-update flag raised, then the pager jumps without animation to the
			// primary message's position and the view is made visible.
			if(mPager.getChildCount() == 0) {	// this case is ViewPager not yet initialized
				int pos = mMessagePresenter.getPosition(mPrimaryMsgId);
				mIsPrimaryItemUpdating = true;
				mPagerAdapter.notifyDataSetChanged();
				mIsPrimaryItemUpdating = false;
				mPager.setCurrentItem(pos, false);
				getView().setVisibility(View.VISIBLE);
			}

			int position = mPager.getCurrentItem();
			// With fake data the pager index is not meaningful, so the position used for the
			// action bar is recomputed from the primary message id.
			if(mMessagePresenter.isFakeData()) {
				mMessagePresenter.updateFakePosition(mPrimaryMsgId);
				position = mMessagePresenter.getFakePosition();
			}

			setHasOptionsMenu(true);
			mPagerAdapter.notifyDataSetChanged();
			updateActionbarAndCommandButtons(!mMessagePresenter.isFakeData() ? mPager.getCurrentItem() : position);

			// A detached fragment has no FragmentManager; the early return skips the menu refresh
			// and the view-state update that need it.
			if (getFragmentManager() == null)
				return;

			getFragmentManager().invalidateOptionsMenu();
			mViewControlPresenter.updateViewDatasetChanged(mPager);
		}
	}

	private Callback getCallback() {
		if (mCallback == null) {
			throw new IllegalStateException("callback is null");
		}
		return mCallback;
	}

	public void setOptional(MailboxContextBase.OPTIONAL optional) {
		// The context may reject the optional value by throwing; the exception is printed and the
		// stored context stays as it was.
		try {
			mInternalMailboxContext.setOptional(optional);
		} catch (MailboxContextBase.WrongMailboxContextException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		LGEmailLog.i("[lifecycle]--onCreate()");
		super.onCreate(savedInstanceState);
		// The menu stays hidden until data is known to exist; onActivityCreated and
		// notifyDataSetChanged turn it on once the count is above zero.
		setHasOptionsMenu(false);

		mkeyShortcutPresenter = new KeyShortcutPresenter(this);
		mMessagePresenter = new MessageDataPresenter(this);
		mSecurityPresenter = new SecurityPresenter(this);
		mAdditionalFeaturePresenter = new AdditionalFeaturePresenter(this);
		mOptionsMenuPresenter = new OptionsMenuPresenter(this);
		mViewControlPresenter = new ViewControlPresenter(this);
		mAttachmentPresenter = new AttachmentPresenter(this);
		mEngineResponsePresenter = new EngineResponsePresenter(this);
		mInvitationPresenter = new InvitationPresenter(this);
		mAddressPresenter = new AddressPresenter(this);
		mPrintPresenter = new PrintPresenter(this);
		mFragmentLayoutPresenter = new FragmentLayoutPresenter(this);

		// The attachment controller callback is registered here for the fragment's whole life and
		// removed in onDestroy, unlike the UI update callback, which is tied to resume and pause.
		mAttachmentPresenter.registAttachmentControllerCallback();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LGEmailLog.i("[lifecycle]--onCreateView()");

		View rootView = inflater.inflate(R.layout.mail_view_fragment, container, false);

		mPager = (MailViewPager) rootView.findViewById(R.id.pager);
		mPager.setOnPageChangeListener(new MailViewPageChangeListener());
		final Resources res = getResources();
		mPager.setPageMargin(res.getDimensionPixelSize(R.dimen.view_pager_interval_margin));
		mPager.setPageMarginDrawable(R.drawable.email_divideline);

		mPagerAdapter = new MailViewPagerAdapter();
		mPager.setAdapter(mPagerAdapter);

		// After re-creation the saved context and primary id replace whatever the constructor set;
		// a missing id falls back to 0.
		if (savedInstanceState != null) {
			LGEmailLog.d("[ViewFragment-onCreateView] savedInstanceState is not null.");
			mInternalMailboxContext = savedInstanceState.getParcelable(SaveInstanceStateKeys.MAILBOX_CONTEXT_KEY);
			mPrimaryMsgId = savedInstanceState.getInt(SaveInstanceStateKeys.CURRENT_MAIL_ID_KEY, 0);

			// Cancels any attachment download for the restored primary message off the main
			// thread, so a download from the previous instance does not carry on.
			new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params) {
					AttachmentController.get().cancelDownloadByMsgId(mPrimaryMsgId);
					return null;
				}
			}.execute();
		}


		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LGEmailLog.i("[lifecycle]--onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		// Registration here is undone by UiUtil.uninstallFragment in onDestroyView.
		UiUtil.installFragment(this);

		// When data is already present, the pager is refreshed and the buttons set for the primary
		// message's position right away. startFakeTime gets INIT_FAKE_TIME and that position, and
		// its finish callback refreshes again using the real pager position.
		if(mMessagePresenter.getDataCount() > 0) {
			LGEmailLog.d("[ViewFragment-onCreateView] getDataCount > 0");
			int pos = mMessagePresenter.getPosition(mPrimaryMsgId);
			mMessagePresenter.startFakeTime(INIT_FAKE_TIME, pos, new MessageDataPresenter.Callback() {

				@Override
				public void onFinishFakeTime() {
					// The adapter null check guards the delayed callback in case it fires after
					// the view fields are gone.
					if(mPagerAdapter != null){
						mPagerAdapter.notifyDataSetChanged();
						updateActionbarAndCommandButtons(mPager.getCurrentItem());

					}
				}
			});
			mPagerAdapter.notifyDataSetChanged();
			updateActionbarAndCommandButtons(pos);
			setHasOptionsMenu(true);
		}

		// In floating mode the fragment runs onStart and onResume itself here rather than waiting
		// for the framework.
		if(getCallback().isFloatingMode()){

			LGEmailLog.d("[lifecycle]--on start called by onActivityCreated"+MailViewFragment.this+", hash :"+MailViewFragment.this.hashCode());
			onStart();
			LGEmailLog.d("[lifecycle]--on resume called by onActivityCreated"+MailViewFragment.this+", hash :"+MailViewFragment.this.hashCode());
			onResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LGEmailLog.d("[lifecycle]--onStart() getDataCount:"+mMessagePresenter.getDataCount());
		// The layout presenter is inflated on every start against the current root view, before
		// the home button state is applied.
		mFragmentLayoutPresenter.inflate(getView());
		getCallback().setActionbarShowHomeAsUpEnabled(mViewControlPresenter.isVisibleActionHome());
	}

	@Override
	public void onResume() {
		LGEmailLog.i("[lifecycle]--onResume()");
		super.onResume();

		mViewControlPresenter.updateViewResumed(mPager);
		// UI update callbacks from attachments are received only between onResume and onPause.
		mAttachmentPresenter.registUIUpdateCallback();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LGEmailLog.i("[lifecycle]--onSaveInstanceState()");
		// Both values are saved so onCreateView can rebuild the same mailbox and primary message
		// after the process or activity is re-created.
		if (outState != null) {
			outState.putParcelable(SaveInstanceStateKeys.MAILBOX_CONTEXT_KEY, mInternalMailboxContext);
			outState.putInt(SaveInstanceStateKeys.CURRENT_MAIL_ID_KEY, mPrimaryMsgId);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		LGEmailLog.i("[lifecycle]--onPause()");
		super.onPause();
		mAttachmentPresenter.unregistUIUpdateCallback();
	}

	@Override
	public void onStop() {
		LGEmailLog.i("[lifecycle]--onStop()");
		super.onStop();
		// Floating mode skips the stop work here; onStopAtFlotableActivity runs doOnStop for that
		// mode instead.
		if (getCallback().isFloatingMode())
			return;

		doOnStop();

	}

	private void doOnStop() {
		getCallback().setActionbarShowHomeAsUpEnabled(false);
	}

	@Override
	public void onDestroyView() {
		LGEmailLog.i("[lifecycle]--onDestroyView()");
		super.onDestroyView();

		// Clears the position text in both the action bar and the fragment layout.
		setPositionText("");

		// Pages still attached when the view goes away get no destroyItem call, so each remaining
		// child is released here through the view-control presenter.
		int childCount = mPager.getChildCount();
		for(int i = 0; i < childCount; i++) {
			View view = mPager.getChildAt(i);
			mViewControlPresenter.destroyItemObject(view);
		}

		UiUtil.uninstallFragment(this);
	}

	@Override
	public void onDestroy() {
		LGEmailLog.i("[lifecycle]--onDestroy()");
		super.onDestroy();

		// In floating mode the presenters and the attachment controller registration are left in
		// place and not torn down.
		if (getCallback().isFloatingMode()) {
			return;
		}

		mAttachmentPresenter.unregistAttachmentController();

		mkeyShortcutPresenter.destroy();
		mMessagePresenter.destroy();
		mSecurityPresenter.destroy();
		mAdditionalFeaturePresenter.destroy();
		mOptionsMenuPresenter.destroy();
		mViewControlPresenter.destroy();

		mAttachmentPresenter.destroy();
		mEngineResponsePresenter.destroy();
		mInvitationPresenter.destroy();
		mAddressPresenter.destroy();
		mPrintPresenter.destroy();
		mFragmentLayoutPresenter.destroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		LGEmailLog.i("--onConfigurationChanged() config=" + config);
		super.onConfigurationChanged(config);

		// When the view is not showing, any security dialog is dismissed and the S/MIME task
		// cancelled so they do not outlive the hidden page.
		if (!mViewControlPresenter.isShowing(getView())) {
			mSecurityPresenter.dismissDialog();
			mSecurityPresenter.cancelSmimeTask();
		}

		// The home-as-up button is shown only if the presenter allows it and the view is showing;
		// the host is then asked to refresh its data.
		getCallback().setActionbarShowHomeAsUpEnabled(mViewControlPresenter.isVisibleActionHome() && mViewControlPresenter.isShowing(getView()));
		getCallback().refreshData();
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		LGEmailLog.d("[lifecycle]--onPrepareOptionsMenu(), mPager.getCurrentItem(): " + mPager.getCurrentItem());
		super.onPrepareOptionsMenu(menu);

		getCallback().setActionbarShowHomeAsUpEnabled(mViewControlPresenter.isVisibleActionHome());

		// Menu items are filled in only once the fragment has a view, since the presenter works
		// against that view's state.
		if (getView() == null)
			return;

		mOptionsMenuPresenter.prepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LGEmailLog.i("--onCreateOptionsMenu()");
		super.onCreateOptionsMenu(menu, inflater);

		if (getView() == null)
			return;

		mOptionsMenuPresenter.createOptionsMenu(menu, inflater, (ViewGroup)getView());
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LGEmailLog.i("--onOptionsItemSelected() id=" + item.getItemId());

		boolean consumed = false;

		// While fake data is shown no menu action runs and the event is reported as not consumed.
		if (mMessagePresenter.isFakeData()) {
			return false;
		}

		// When MailBoxUtil.tryAcquireClick refuses the click, nothing runs and the event is not
		// consumed.
		if(!MailBoxUtil.tryAcquireClick())
			return false;

		// Read once, before the switch, for the cases that need the current page's account, folder
		// or message id.
		final MessageData messageData = mMessagePresenter.getMessageData(mPager.getCurrentItem());

		switch (item.getItemId())
		{

		case android.R.id.home:
			getActivity().onBackPressed();
			consumed = true;
			break;

		case R.id.actionbar_move:
			mMessagePresenter.actionMove();
			consumed = true;
			break;
		case R.id.actionbar_delete:
			mMessagePresenter.actionRemove();
			consumed = true;
			break;
		case R.id.actionbar_move_to_inbox:
			mMessagePresenter.actionMove(true);
			consumed = true;
			break;
		case R.id.actionbar_reply:
			mMessagePresenter.actionReply(messageData.getAccountId(),
					messageData.getMsgId());
			consumed = true;
			break;
		case R.id.actionbar_reply_all:
			mMessagePresenter.actionReplyAll(messageData.getAccountId(),
					messageData.getMsgId());
			consumed = true;
			break;
		case R.id.actionbar_forward:
			mMessagePresenter.actionForward(messageData.getAccountId(),
					messageData.getMsgId());
			consumed = true;
			break;
		case R.id.actionbar_respond:
			mMessagePresenter.actionRespond();
			consumed = true;
			break;
		case R.id.actionbar_resend:
			mMessagePresenter.resend();
			consumed = true;
			break;
		case R.id.menu_view_mark_as_unread:
			FeatureLoggingUtil.sendMLTLog("Email_MarkUnread");
			mMessagePresenter.markAsUnread();
			consumed = true;
			break;
		case R.id.menu_view_remove_calendar:
			FeatureLoggingUtil.sendMLTLog("Email_RemoveCalendar");
			mInvitationPresenter.removeFromCalendar();
			consumed = true;
			break;
		case R.id.actionbar_floating:
			FeatureLoggingUtil.sendMLTLog("Email_Qslide");
			// The floating action counts as consumed even when the device policy check refuses it
			// and nothing starts.
			boolean isQslideEnabledByMDM = MDMUtil.checkAllowQSlide(true);
			LGEmailLog.d("isQslideEnabledByMDM ? "+isQslideEnabledByMDM);
			if(isQslideEnabledByMDM){
				getCallback().startFloatingMode(messageData.getAccountId(), messageData.getFolderId(), messageData.getMsgId());
			}
			consumed = true;
			break;
		case R.id.menu_view_print:
			FeatureLoggingUtil.sendMLTLog("Email_Print");
			mPrintPresenter.print();
			consumed = true;
			break;
		case R.id.menu_view_propose_new_time:
			FeatureLoggingUtil.sendMLTLog("Email_NewTime");
			// Propose-new-time and edit target mPrimaryMsgId rather than the messageData read
			// above.
			getCallback().proposeNewTime(mMessagePresenter.getCurrentAccountId(), mPrimaryMsgId);
			consumed = true;
			break;
		case R.id.actionbar_save:
			FeatureLoggingUtil.sendMLTLog("Email_Save");
			mAdditionalFeaturePresenter.actionSave(messageData);
			consumed = true;
			break;

		case R.id.menu_view_remove_irm_protection:
			mSecurityPresenter.removeIrmProtection();
			consumed = true;
			break;
		case R.id.menu_view_edit:
			int accountId = mMessagePresenter.getAccountIdForEdit();
			// The edit request code set here makes activityResult drop this fragment when the
			// composer returns.
			getCallback().edit(accountId, mPrimaryMsgId, OUTBOX_FAILED_MAIL_COMPOSER_EDIT_REQUEST_CODE);
			consumed = true;
			break;
		case R.id.menu_view_save_task:
			FeatureLoggingUtil.sendMLTLog("Email_SaveAsTask");
			mAdditionalFeaturePresenter.saveEmailAsTask();
			consumed = true;
			break;

		default:
			break;
		}

		return consumed;
	}

	@Override
	public void onProcessEngineResponse_Start(EmailEngineEventContainer eec) {

		mEngineResponsePresenter.onProcessEngineResponse_Start(eec);
	}

	@Override
	public void onProcessEngineResponse_Run(EmailEngineEventContainer eec) {

		mEngineResponsePresenter.onProcessEngineResponse_Run(eec);
	}

	@Override
	public void onProcessEngineResponse_Done(EmailEngineEventContainer eec) {

		mEngineResponsePresenter.onProcessEngineResponse_Done(eec);
	}

	@Override
	public void onProcessEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent event) {

		mEngineResponsePresenter.onProcessEngineResponse_GlobalEvent(event);
	}

	@Override
	public void menuEnable(boolean enabled) {
		LGEmailLog.d("menuEnable: " + enabled);
		this.setMenuVisibility(enabled);
	}

	/**
	 * Handles the back key: finishes the activity when the mail was opened from an
	 * EML file outside floating mode, otherwise refreshes the data.
	 */
	@Override
	public boolean onBackPressed()
	{
		LGEmailLog.i("[lifecycle]--onBackPressed()");

		boolean isConsumed = false;

		// The host always hears about the back press first. Outside floating mode, a mail opened
		// from an EML entry finishes the activity and consumes the event; every other case only
		// asks for a data refresh and returns false.
		getCallback().onViewBackPressed();

		if (getCallback().isFloatingMode() || !getCallback().isEntryFromEml()) {
			getCallback().refreshData();
		} else {
			getActivity().finish();
			isConsumed = true;
		}

		return isConsumed;
	}

	@Override
	public void onPauseAtFlotableActivity(){
		LGEmailLog.i("onPauseAtFlotableActivity at MailViewFragment.");
	}

	@Override
	public void onStopAtFlotableActivity() {
		LGEmailLog.i("onStopAtFlotableActivity at MailViewFragment.");
		doOnStop();
	}

	public void activityResult(int reqCode, int resultCode, Intent data) {
		LGEmailLog.i("[ActivityResult]--activityResult() reqCode=" + reqCode
				+ ", resultCode=" + resultCode);

		switch (reqCode) {
			// Returning from either outbox composer request removes this view regardless of
			// resultCode.
			case OUTBOX_FAILED_MAIL_COMPOSER_EDIT_REQUEST_CODE : {
				getCallback().dropFragment();
				break;
			}
			case OUTBOX_FAILED_MAIL_COMPOSER_MESSAGE_LIMIT_REQUEST_CODE : {
				getCallback().dropFragment();
				break;
			}
			case MailViewConstant.REQ_DOCUMENTUI_ATTACHMENT_SAVEAS : {
				// The returned intent goes to the attachment presenter's save-as handling.
				mAttachmentPresenter.actionSaveAs(data);
				break;
			}
			default: break;
		}
	}

	/**
	 * function set position from current to prev
	 */
	public boolean setCurrentPositionPrev() {
		boolean isExist = true;
		int currentPos = mPager.getCurrentItem();
		// Moves back with animation only when a previous page exists; at position 0 nothing moves
		// and false is returned.
		if((currentPos - 1) >= 0){
			mPager.setCurrentItem(currentPos - 1, true);
		}else{
			LGEmailLog.d("setCurrentPositionPrev(), out of bound");
			isExist = false;
		}

		return isExist;
	}

	/**
	 * function set position from current to next
	 */
	public boolean setCurrentPositionNext() {
		boolean isExist = true;
		int currentPos = mPager.getCurrentItem();
		// Moves forward only while a later page exists. For example, with 3 messages and the pager
		// at 2, 3 is not at most 2, so nothing moves and false is returned.
		if((currentPos + 1) <= mMessagePresenter.getDataCount() -1){
			mPager.setCurrentItem(currentPos + 1, true);
		}else{
			LGEmailLog.w("setCurrentPositionNext, out of bound");
			isExist = false;
		}

		return isExist;
	}

	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		LGEmailLog.d("onKeyShortcut, keyCode:" + keyCode);
        // The final argument separates shortcut events (true) from plain key-up events (false)
        // inside the key shortcut presenter.
        return mkeyShortcutPresenter.dispatchKeyEvent(keyCode, event, true);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event){
		LGEmailLog.d("onKeyUp, keyCode:" + keyCode);
		return mkeyShortcutPresenter.dispatchKeyEvent(keyCode, event, false);
	}

	/**
	 * This function is for set action bar and buttons.
	 */
	private void updateActionbarAndCommandButtons(int position) {
		LGEmailLog.d("updateActionbarAndCommandButtons position:"+position);
		// Nothing is updated while the host's cursor is missing or closed, so the action bar and
		// buttons keep their previous state.
		if(getCallback().getDataCursor() == null || getCallback().getDataCursor().isClosed()) {
			return;
		}
		MessageData messageData = mMessagePresenter.getMessageData(position);
		getCallback().setActionbarText(messageData.getAccount().getMailAddress());
		// The position string is built from the given position and the cursor's total count, not
		// the presenter's data count.
		setPositionText(mFragmentLayoutPresenter.buildPositionString(position, getCallback().getDataCursor().getCount()));

		updateActionbarEmlTitleIfNeeded(position);

		updateNextPrevButtons(position);

		mFragmentLayoutPresenter.updateQslideFooterButtonsEnabled();
	}

	private void updateActionbarEmlTitleIfNeeded(int position) {

		// Only an EML entry replaces the action bar title with the message subject.
		if (getCallback().isEntryFromEml()) {
			LGEmailLog.d("updateActionbarEmlTitleIfNeeded");
	 		MessageData messageData = mMessagePresenter.getMessageData(position);
	 		getCallback().setActionbarEmlTitle(messageData.getSubject());
	 	}
	}

	private void updateNextPrevButtons(int position) {
		// Fake data disables both buttons whatever the position is.
		if(mMessagePresenter.isFakeData()) {
			setPrevButtonEnabled(false);
			setNextButtonEnabled(false);
			return;
		}

		int dataCount = mMessagePresenter.getDataCount();
		if (!mViewControlPresenter.isPagingEnable())
		{
			setPrevButtonEnabled(false);
			setNextButtonEnabled(false);
		}
		else
		{
			// Prev is enabled only after the first page. Next is disabled at -1 (the value
			// getPosition returns when there is no pager) and on the last page. For example, with
			// 5 messages, position 4 disables next and position 0 disables prev.
			if(position > 0) {
				setPrevButtonEnabled(true);
			} else {
				setPrevButtonEnabled(false);
			}

			if(position == -1 || position >= (dataCount - 1)) {
				setNextButtonEnabled(false);
			} else {
				setNextButtonEnabled(true);
			}
		}
	}

	/**
	 * Each of these setters pushes the same state to the action bar and to the fragment layout so
	 * the two stay in step.
	 */
	private void setPrevButtonEnabled(boolean enable) {
		getCallback().setActionbarPrevButtonEnabled(enable);
	    mFragmentLayoutPresenter.setPrevButtonEnabled(enable);
    }

	private void setNextButtonEnabled(boolean enable) {
		getCallback().setActionbarNextButtonEnabled(enable);
	    mFragmentLayoutPresenter.setNextButtonEnabled(enable);
    }

	private void setPositionText(String position) {
		getCallback().setActionbarPositionText(position);
	    mFragmentLayoutPresenter.setPositionText(position);
    }

	class MailViewPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LGEmailLog.d("[viewpager] instantiateItem, position:" + position);

			MailItemView mailItemView = mViewControlPresenter.obtainView();
			mViewControlPresenter.bind(mailItemView, position);
			container.addView(mailItemView);

			return mailItemView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LGEmailLog.d("[viewpager] destroyItem, position:" + position + ", Child count: " + mPager.getChildCount());

			// Removing a page also drops its cached message data and releases the view through the
			// presenter.
			container.removeView((View) object);

			mMessagePresenter.removeCachedData(position);

			mViewControlPresenter.destroyItemObject(object);
		}

		@Override
		public int getCount() {
			// Page count always follows the message presenter, so notifyDataSetChanged must be
			// called after its data changes.
			return mMessagePresenter.getDataCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object)
		{
			LGEmailLog.d("[viewpager] setPrimaryItem, position:" + position);
			super.setPrimaryItem(container, position, object);
			if (object == null)
				return;

			MailItemView view = (MailItemView) object;
			if (mPrimaryMailItemView == view || mIsPrimaryItemUpdating || mIsFragmentDropping)
				return;

			mPrimaryMailItemView = view;
			// Updating the primary id here is what makes replies, edits and saved state follow the
			// page the user has reached.
			mPrimaryMsgId = view.getMsgId();

			LGEmailLog.d("[viewpager] setPrimaryItem, position:" + position + ", mCurrentMailId:" + mPrimaryMsgId);

			mPager.setPagingEnabled(mViewControlPresenter.isPagingEnable());
			// Read state, the new-mail notification, read receipts and the account controller's
			// current ids are updated for the newly primary message.
			mMessagePresenter.updateReadState();
			mMessagePresenter.cancelNewMailNotification();

			mMessagePresenter.checkReadReceipt();
			AccountController.get().setCurrentUsedIds(mMessagePresenter.getCurrentAccountId(), mMessagePresenter.getCurrentFolderId());

			// The host is told the fake position while fake data is shown, else the real pager
			// position.
			mCallback.onPageFinished(mPrimaryMsgId, mMessagePresenter.isFakeData() ? mMessagePresenter.getFakePosition() : position);

			// For outbox messages, the attachment limit message is shown when the presenter
			// reports the attachment size limit.
			if((getMessageData().getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX
			|| getMessageData().getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
			&& mViewControlPresenter.isAttachmentSizeLimit()) {
				mViewControlPresenter.showAtachmentLimitMessage();
			}

			// The full-screen check runs 2000 ms later on the main looper; the context check
			// inside skips it if the fragment has been detached by then.
			new Handler(getContext().getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run() {
					if (getContext() == null)
						return;

					mViewControlPresenter.doFullScreenRequestIfNeeded(mPrimaryMailItemView
																	, getCallback().getFullScreenRequest());
				}
			}, 2000);
			// The IRM expiry check runs only when the message carries security data that asks for
			// it.
			if(getMessageData().getSecurityData() != null && getMessageData().getSecurityData().isIrmNeedCheckExpired()) {
				mSecurityPresenter.checkIrmExpired();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			int msgId = ((MailItemView) object).getMsgId();
			int position = mMessagePresenter.getPosition(msgId);
			LGEmailLog.d("[viewpager] getItemPosition, msgId:" + msgId + " position:" + position);
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			// Outside removals started by the message or invitation presenter, a primary message
			// whose position is -2 has left the data, so the fragment is dropped. The pager
			// refresh runs in either case.
			if (!mMessagePresenter.isRemoving() && !mInvitationPresenter.isRemoving()) {
				if (mMessagePresenter.getPosition(mPrimaryMsgId) == -2) {
					dropFragment();
					LGEmailLog.d("notifyDataSetChanged() primary msg is gone");
				}
			} else {
				LGEmailLog.d("notifyDataSetChanged() isRemoving is true");
			}
			super.notifyDataSetChanged();
		}
	}

	class MailViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only the start of a drag is reported to the host; the other scroll states are
			// ignored.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				LGEmailLog.d("MailViewPageChangeListener, SCROLL_STATE_DRAGGING");
				getCallback().onPageStartedDragging();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A detached fragment ignores selection, since the menu refresh below needs the
			// FragmentManager.
			if (getFragmentManager() == null)
				return;

			LGEmailLog.d("--MailViewPageChangeListener::onPageSelected(), position=" + position + "getCurrentItem:"+mPager.getCurrentItem());
			getCallback().onPageSelected(mMessagePresenter.isFakeData() ? mMessagePresenter.getFakePosition() : position);

			updateActionbarAndCommandButtons(position);

			// Re-CreateOptionsMenu call onPrepareMenu()
			getFragmentManager().invalidateOptionsMenu();
		}

	}

	@Override
	public boolean isSwitchingFloatingWindow(){
		return getCallback().isFloatingMode();
	}

	@Override
	public boolean isNavigationUpBtnToShow() {
		// A known pane status shows the up button only for right-hand panes. Without one, split
		// mode hides it and every other case shows it.
		PaneStatus paneStatus = getCallback().getCurrentPhonePaneStatus();
		if (paneStatus != null) {
			return paneStatus == PaneStatus.ONEPANE_RIGHT || paneStatus == PaneStatus.TWOPANE_RIGHT;
		} else if (isSplitMode()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isInSyncProgress() {
		return mMessagePresenter.isInSyncProgress(mMessagePresenter.getCurrentAccountId(), mMessagePresenter.getCurrentFolderId());
	}

	@Override
	public boolean isAvailableNetwork(EEmailEngineRequest requestType) {
		return mMessagePresenter.isAvailableNetwork(mMessagePresenter.getCurrentAccountId(), requestType);
	}

	@Override
	public int getMsgId() {
		return mPrimaryMsgId;
	}

	@Override
	public int getFolderId() {
		return mMessagePresenter.getCurrentFolderId();
	}

	@Override
	public int getAccountId() {
		return mMessagePresenter.getCurrentAccountId();
	}

	@Override
	public Activity getCallerActivity() {
		return getActivity();
	}

	@Override
	public MailboxContext.InternalPurpose getMailboxContext() {
		return mInternalMailboxContext;
	}

	@Override
	public Cursor getCursor() {
		return getCallback().getDataCursor();
	}

	@Override
	public int getPosition() {
		// Returns POSITION_UNCHANGED (-1) before the pager exists, so getMessageData then asks the
		// presenter for position -1.
		return mPager == null? PagerAdapter.POSITION_UNCHANGED : mPager.getCurrentItem();
	}

	@Override
	public MessageData getMessageData() {
		return mMessagePresenter.getMessageData(getPosition());
	}

	@Override
	public MessageData getMessageData(int position) {
		return mMessagePresenter.getMessageData(position);
	}

	@Override
	public MeetingData getMeetingData(MessageData messageData) {
		return mInvitationPresenter.getMeetingData(messageData);
	}

	@Override
	public boolean isEntryModeFromSearch() {
		return getCallback().isEntryFromSearch();
	}

	@Override
	public boolean isEntryModeViewEml() {
		return getCallback().isEntryFromEml();
	}

	@Override
	public boolean isSplitMode() {
		return getCallback().isSplitViewModeOn();
	}

	@Override
	public boolean isFromCombinedBox() {
		return getCallback().isFromCombinedBox();
	}

	@Override
	public boolean hasAvailableApp(int actionType) {
		return mAdditionalFeaturePresenter.hasAvailableApp(actionType);
	}

	@Override
	public boolean isAllowedReply() {
		return mMessagePresenter.isAllowReply();
	}

	@Override
	public boolean isAllowedReplyAll() {
		return mMessagePresenter.isAllowReplyAll();
	}

	@Override
	public boolean isAllowedForward() {
		return mMessagePresenter.isAllowForward();
	}

	@Override
	public boolean isVisibleReplyAll() {
		return mMessagePresenter.isReplyAllVisible();
	}

	@Override
	public void startComposer(int requestCode) {
		// Maps composer request codes to host calls. Codes 1 to 3 pass the mailbox context's
		// folder type, codes 4 to 7 start invitation responses, and code 8 edits with the
		// message-limit request code whose result drops this fragment. Any other code throws
		// IllegalArgumentException.
		switch (requestCode)
		{
		case Presenter.START_COMPOSER_TYPE_INVITATION_DECLINE_COUNTER:
			getCallback().editInvitationDeclineCounter(mMessagePresenter.getCurrentAccountId(), mPrimaryMsgId);
			break;

		case Presenter.START_COMPOSER_TYPE_FORWARD:
			getCallback().forward(mMessagePresenter.getCurrentAccountId(), mMessagePresenter.getCurrentFolderId(), mPrimaryMsgId, mInternalMailboxContext.getFolderType2().swigValue());
			break;

		case Presenter.START_COMPOSER_TYPE_REPLY_ALL:
			getCallback().replyAll(mMessagePresenter.getCurrentAccountId(), mMessagePresenter.getCurrentFolderId(), mPrimaryMsgId, mInternalMailboxContext.getFolderType2().swigValue());
			break;

		case Presenter.START_COMPOSER_TYPE_REPLY:
			getCallback().reply(mMessagePresenter.getCurrentAccountId(), mMessagePresenter.getCurrentFolderId(), mPrimaryMsgId, mInternalMailboxContext.getFolderType2().swigValue());
			break;

		case Presenter.START_COMPOSER_TYPE_INVITATION_ACCEPT_REQUEST:
			getCallback().editInvitationAcceptRequest(mMessagePresenter.getCurrentAccountId(), mPrimaryMsgId);
			break;

		case Presenter.START_COMPOSER_TYPE_INVITATION_DECLINE_REQUEST:
			getCallback().editInvitationDeclineRequest(mMessagePresenter.getCurrentAccountId(), mPrimaryMsgId);
			break;

		case Presenter.START_COMPOSER_TYPE_INVITATION_MAYBE_REQUEST:
			getCallback().editInvitationMaybeRequest(mMessagePresenter.getCurrentAccountId(), mPrimaryMsgId);
			break;

		case Presenter.START_COMPOSER_TYPE_ATTACH_LIMIT_EDIT:
			getCallback().edit(mMessagePresenter.getCurrentAccountId(), mPrimaryMsgId, OUTBOX_FAILED_MAIL_COMPOSER_MESSAGE_LIMIT_REQUEST_CODE);
			break;

		default:
			throw new IllegalArgumentException("illegal composer type");
		}

	}

	@Override
	public boolean showProgressDialog(int which) {
		return mViewControlPresenter.showProgressDialog(which);
	}

	@Override
	public void dismissProgressDialog() {
		mViewControlPresenter.dismissProgressDiaglog();
	}

	@Override
	public void move() {
		mMessagePresenter.actionMove();
	}

	@Override
	public void scrollToTop() {

		if (null != mPrimaryMailItemView) {
			mPrimaryMailItemView.scrollToTop();
		}
	}

	@Override
	public void pageUp() {

		if (null != mPrimaryMailItemView) {
			mPrimaryMailItemView.pageUp();
		}
	}

	@Override
	public void remove() {
		mMessagePresenter.actionRemove();
	}

	@Override
	public void save() {
		// Save and full-screen mode read the message at the pager's current item, not the one
		// recorded in mPrimaryMsgId.
		final MessageData messageData = mMessagePresenter.getMessageData(mPager.getCurrentItem());
		mAdditionalFeaturePresenter.actionSave(messageData);
	}

	@Override
	public void removeFromCalendar() {
		mInvitationPresenter.removeFromCalendar();
	}

	@Override
	public void resend() {
		mMessagePresenter.resend();
	}

	@Override
	public void edit() {
		int accountId = mMessagePresenter.getAccountIdForEdit();
		getCallback().edit(accountId, mPrimaryMsgId, OUTBOX_FAILED_MAIL_COMPOSER_EDIT_REQUEST_CODE);
	}

	@Override
	public void goPrev() {
		setCurrentPositionPrev();
	}

	@Override
	public void goNext() {
		setCurrentPositionNext();
	}

	@Override
	public void respond() {
		mMessagePresenter.actionRespond();
	}

	@Override
	public void requestRefreshData() {
		getCallback().refreshData();
	}

	@Override
	public void dropFragment() {
		// The flag is raised before the host call so any primary-page change during removal is
		// ignored by setPrimaryItem.
		mIsFragmentDropping = true;
		getCallback().dropFragment();
	}

	@Override
	public void updateAttachment(MailItemView container, MessageData messageData) {
		mAttachmentPresenter.updateAttachment(container, messageData);
	}

	@Override
	public void updateAddress(MailItemView container, MessageData messageData) {
		mAddressPresenter.updateAddress(container, messageData);
	}

	@Override
	public void updateAddress() {
		mViewControlPresenter.updateAddress(mPager);
	}

	@Override
	public void updateInvitation(MailItemView container, MessageData messageData) {
		mInvitationPresenter.updateInvitation(container, messageData);
	}

	@Override
	public void updateSecurityView(MailItemView container, MessageData messageData) {
		mSecurityPresenter.updateSecurityView(container, messageData);
	}

	@Override
	public void updateBody(int position) {
		mViewControlPresenter.updateBody(mPager, position);
	}

	@Override
	public void openEml(int mailId) {
		// Opening an EML file is handed to the host with the given mail id.
		getCallback().openEml(mailId);
	}

	@Override
	public int getPosition(int mailId) {
		return mMessagePresenter.getPosition(mailId);
	}

	@Override
	public void startSecuritySetting() {
		getCallback().startSecuritySetting(mMessagePresenter.getCurrentAccountId());
	}

	@Override
	public boolean isNeedDownloadAlertDialog() {
		return mMessagePresenter.isNeedDownloadAlertDialog();
	}

	@Override
	public void loadSmimeMessage() {
		// S/MIME content is loaded into the current primary view, which may still be null if no
		// page has become primary.
		mSecurityPresenter.loadSmimeMessage(mPrimaryMailItemView);
	}

	@Override
	public void startFullScreenMode(int fullScreenRequestMode) {
		final MessageData messageData = mMessagePresenter.getMessageData(mPager.getCurrentItem());
		getCallback().startFullScreenMode(messageData.getAccountId(), messageData.getFolderId(), messageData.getMsgId(), fullScreenRequestMode);
	}

	@Override
	public FileController.ATTACHMENT_SAVE_RULE getSaveRule() {
		return mAttachmentPresenter.getGeneralSettingsPreferencesSaveRule();
	}

	@Override
	public void markUnread() {
		mMessagePresenter.markAsUnread();
	}

	@Override
	public boolean isMarkedRead() {
		 return mMessagePresenter.isMarkedRead();
	}

	@Override
	public boolean isDualWindowMode() {
		// The answer comes from Activity.isInMultiWindowMode on the hosting activity.
		boolean result = getActivity().isInMultiWindowMode();
		LGEmailLog.d("isDualWindowModeOn : " + result);
		return result;
	}

	@Override
	public TopButtonController getTopButtonController() {
		return getCallback().getTopButtonController();
	}

	@Override
	public void setCustomMenuLayoutHeight(int height) {
		getCallback().setCustomMenuLayoutHeight(height);
	}

	@Override
	public void setQslideFooterHeight(int height) {
		getCallback().setQslideFooterHeight(height);
	}

	public void showImageLongClickDialog() {
		mViewControlPresenter.showImageLongClickDialog();
	}

	/**
	 * Value given to MessageDataPresenter.startFakeTime in onActivityCreated.
	 */
	private static final int INIT_FAKE_TIME = 700;
}
