/*
 * Builds and manages the mail-list pane of a mailbox screen. It inflates the pane layout once,
 * caches its child views in fields, and then switches which of the updating, empty,
 * no-search-result and list areas is visible as the Mediator reports state. Data such as folder,
 * list type, sort type, counts and search state is pulled from the Mediator and written into the
 * last-sync header, the floating-window account header and the server-search footer.
 * getMailListBaseLayout must run before most other methods, because they dereference the fields it
 * fills. The class also handles clicks on the select-all controls and touches on overlay panes,
 * and animates the select-all checkbox when tablet selection mode changes.
 */
package com.lge.email.ui.maillist.presenters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.inf.IFolderController;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ListTheme;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.ui.maillist.CustomFastScrollView;
import com.lge.email.ui.maillist.MailListItemView;
import com.lge.email.ui.maillist.MaillistUtil;
import com.lge.email.ui.maillist.MediatorUtil;
import com.lge.email.ui.maillist.MemberInfo;
import com.lge.email.ui.maillist.MySwipeLayout;
import com.lge.email.ui.maillist.SwipeableListView;
import com.lge.email.ui.maillist.SwipeableMailListItemView;
import com.lge.email.ui.maillist.pinchAction.FontGuideView;
import com.lge.email.ui.maillist.pulltoref.PullToRefreshLayout;
import com.lge.email.ui.maillist.search.SearchData;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

/**
 * Acts as click and touch listener for its own views, so onClick and onTouch dispatch on view id
 * rather than holding separate listener objects.
 */
public class ViewPresenter implements View.OnClickListener, View.OnTouchListener, IViewPresenter {
    private final String TAG = "ViewPresenter";

    private FontGuideView fontGuideView;
	private final Mediator mMediator;

    private View mllPaneContainer = null;
    private LinearLayout mDummyBottomLayout;
	private SwipeableListView mListView;
	private View mllLastSyncTime;//MessageLastSyncTime
	private View mLoadingMore = null;
    private View mMySwipeLayout;

	private TextView mtvBoxUpdateTime;

	private CustomFastScrollView mCustomeFastScroll;

    /**
     * The three dimensions below are summed into mCheckboxLayoutSize, the distance the select-all
     * checkbox travels during the selection-mode animation.
     */
    private float mMarginX_Left;
    private float mSizeX_Checkbox;
    private float mMarginXCheckboxRight;
    private float mCheckboxLayoutSize;

    private View mllMailboxEmpty;
	private LinearLayout mllMailboxNoSearchResult;
	private LinearLayout mllMailboxUpdating;
	private View mllSelectAll;
	private TextView mtvMailboxUpdating;
	private TextView mtvMailboxEmpty;
	private TextView mtvNoEmailViewUpdateTime;
	private TextView mtvMailboxSearchResultEmpty;
	private LinearLayout mTVAccountInfoWrapper;
	private RelativeLayout mTVAccountInfo;
	private TextView conversationSubjectForFloatable;
	private TextView boxNameForFloatable;

	private TextView mailAddressForFloatable;
	private TextView unreadCntForFloatable;
	private TextView mSelectedCnt;

	private CheckBox mSelectAll;
	private TextView mSelectAllTxt;

	private ListTheme mListTheme;
	private ProgressBar progressbar;
	private PullToRefreshLayout mPTRLayout;
	private Resources mRes;

	private View mNoEmailViewLastSyncTime;
	private ImageView mNoEmailUpdateTimeUnderLine;

	private View mUpdateTimeUnderLine;

	/**
	 * Starts true and is overwritten by checkEnablePTR; read when building last-sync content
	 * descriptions to decide whether the pull-down hint is appended.
	 */
	private boolean mIsPTREnabled;
	
	private Interpolator mDecelerateInterpolator;

	/**
	 * Milliseconds, since it is passed to ObjectAnimator.setDuration.
	 */
	public final static int DURATION_CHECKBOX_ANIM = 150;

	/**
	 * Dereferences the mediator and its activity at once, so both must be non-null when the
	 * presenter is built; dimensions come from the application context, theme and strings from the
	 * activity.
	 */
	public ViewPresenter(Mediator mediator) {
		mMarginX_Left = GlobalEnvironment.getApplicationContext().getResources().getDimension(R.dimen.listitem_margin_x_left);
		mSizeX_Checkbox = GlobalEnvironment.getApplicationContext().getResources().getDimension(R.dimen.listitem_size_x_checkbox);
		mMarginXCheckboxRight = GlobalEnvironment.getApplicationContext().getResources().getDimension(R.dimen.marginx_first_second_line_start);
		// Example: with 16 px left margin, 24 px checkbox and 12 px right margin this is 52 px, so
		// setXFraction(-1.0f) passes -52 in LTR and +52 in RTL.
		mCheckboxLayoutSize = mMarginX_Left + mSizeX_Checkbox + mMarginXCheckboxRight;
		mIsPTREnabled = true;
		mDecelerateInterpolator = new DecelerateInterpolator();
		this.mMediator = mediator;
		mListTheme = new ListTheme(mMediator.getActivity());
		mRes = mMediator.getActivity().getResources();
	}

	@Override
	public View getMailListBaseLayout(ViewGroup parent) {
		LayoutInflater inflater = mMediator.getActivity().getLayoutInflater();
		if (mllPaneContainer == null) {
            // attachToRoot is false, so the caller is responsible for adding the returned view to
            // its hierarchy.
            mllPaneContainer = (LinearLayout) inflater.inflate(R.layout.switchable_list_pane_layout_with_idx, parent,
                    false);
            inflateListComponents();
            setListers();
            setTheme();
        }

		return mllPaneContainer;
	}

	/**
	 * Caches every child view the presenter uses. The last-sync header and dummy bottom layout are
	 * inflated with mListView only as layout-params parent and are not attached; they are added
	 * later as list header and footer.
	 */
	private void inflateListComponents() {
		mListView = (SwipeableListView) mllPaneContainer.findViewById(android.R.id.list);
		mllMailboxEmpty = mllPaneContainer.findViewById(R.id.llMailBoxEmpty);
		mllMailboxUpdating = (LinearLayout) mllPaneContainer.findViewById(R.id.llMailboxUpdating);
		mCustomeFastScroll = (CustomFastScrollView) mllPaneContainer.findViewById(R.id.fastScrollView);
		// mListView must already be found above, since it serves as the parent for this inflation.
		mllLastSyncTime = mMediator.getActivity().getLayoutInflater()
				.inflate(R.layout.message_last_sync_time, mListView, false);
		mUpdateTimeUnderLine = mllLastSyncTime.findViewById(R.id.update_underline);

		mllSelectAll = mllPaneContainer.findViewById(R.id.select_all_layout);
		mSelectAll = (CheckBox) mllSelectAll.findViewById(R.id.cbSelectAll);
		mSelectAllTxt = (TextView) mllSelectAll.findViewById(R.id.tvSelectAll);
		mSelectedCnt = (TextView) mllSelectAll.findViewById(R.id.tvSelectedText);
		mtvBoxUpdateTime = (TextView) mllLastSyncTime.findViewById(R.id.last_sync_time);
		progressbar = (ProgressBar) mllLastSyncTime.findViewById(R.id.progressBar_at_updatetime);

		// Looked up under mllMailboxEmpty, so it must come after that field is set.
		mNoEmailViewLastSyncTime = mllMailboxEmpty.findViewById(R.id.last_update_time_in_no_email_view);
		mtvNoEmailViewUpdateTime = (TextView)mNoEmailViewLastSyncTime.findViewById(R.id.last_sync_time_in_no_email_view);
		mNoEmailUpdateTimeUnderLine = (ImageView) mNoEmailViewLastSyncTime.findViewById(R.id.noemail_update_underline);
		mPTRLayout = (PullToRefreshLayout) mllPaneContainer.findViewById(R.id.PTRLayout);
		mMySwipeLayout = (MySwipeLayout) mllPaneContainer.findViewById(R.id.my_swipe_layout);

		mllMailboxNoSearchResult = (LinearLayout) mllPaneContainer.findViewById(R.id.llMailBoxSearchResult);
		mtvMailboxSearchResultEmpty = (TextView) mllMailboxNoSearchResult.findViewById(R.id.tvMailboxNoSearchResult);

		mtvMailboxUpdating = (TextView) mllMailboxUpdating.findViewById(R.id.tvMailboxUpdating);
		mtvMailboxEmpty = (TextView) mllMailboxEmpty.findViewById(R.id.tvMailboxEmpty);

		fontGuideView = (FontGuideView) mMySwipeLayout.findViewById(R.id.font_guide_view);
		
		// Depends on mllPaneContainer being set, which getMailListBaseLayout guarantees.
		inflateQSlideMailboxViews();

		Drawable listRipple = mMediator.getActivity().getResources()
				.getDrawable(R.drawable.listripple);
		mListView.setSelector(listRipple);

		mDummyBottomLayout = (LinearLayout) mMediator.getActivity().getLayoutInflater()
				.inflate(R.layout.dummy_bottom_menu, mListView, false);
	}

	/**
	 * Caches the header views shown when the mailbox runs in a floating window and sizes the box
	 * name and conversation subject with the same pixel size, using COMPLEX_UNIT_PX because
	 * ScreenUtil supplies a pixel value.
	 */
	private void inflateQSlideMailboxViews() {
		mTVAccountInfoWrapper = (LinearLayout) mllPaneContainer.findViewById(R.id.account_info_wapper_for_floating);
		mTVAccountInfo = (RelativeLayout) mllPaneContainer.findViewById(R.id.account_info_for_floating);
		boxNameForFloatable = (TextView) mTVAccountInfoWrapper.findViewById(R.id.account_info_for_box_name);
		conversationSubjectForFloatable = (TextView) mTVAccountInfoWrapper.findViewById(R.id.account_info_conversation_subject);
		mailAddressForFloatable = (TextView) mTVAccountInfoWrapper.findViewById(R.id.account_info_for_account_address);
		unreadCntForFloatable = (TextView) mTVAccountInfoWrapper.findViewById(R.id.account_info_for_unread_count);

		boxNameForFloatable.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(GlobalEnvironment.getApplicationContext()));
		conversationSubjectForFloatable.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getCustomActionbarTitleTextSize(GlobalEnvironment.getApplicationContext()));
	}

    /**
     * Overlay panes get touch listeners so onTouch can consume their events; the select-all
     * checkbox and its label both route clicks to onClick.
     */
    private void setListers() {
		mllMailboxEmpty.setOnTouchListener(this);
		mllMailboxUpdating.setOnTouchListener(this);
		mSelectAll.setOnClickListener(this);
		mSelectAllTxt.setOnClickListener(this);
		mTVAccountInfoWrapper.setOnTouchListener(this);
		mllMailboxNoSearchResult.setOnTouchListener(this);
	}

	/**
	 * Applies ListTheme colors to the header and panes, removes list dividers and hides both
	 * update-time underlines.
	 */
	private void setTheme() {
        mllLastSyncTime.setBackgroundColor(mListTheme.getOverlayColor());
		mNoEmailViewLastSyncTime.setBackgroundColor(mListTheme.getOverlayColor());
		mllMailboxUpdating.setBackgroundColor(mListTheme.getDefaultTextColor());
        mllMailboxEmpty.setBackgroundColor(mListTheme.getDefaultTextColor());
		mllMailboxNoSearchResult.setBackgroundColor(mListTheme.getDefaultTextColor());
		mListView.setBackgroundColor(mListTheme.getDefaultTextColor());
		mListView.setDivider(null);
		mNoEmailUpdateTimeUnderLine.setVisibility(View.GONE);
		mUpdateTimeUnderLine.setVisibility(View.GONE);
		ThemeUtil.tintCheckBox(mMediator.getActivity(), mSelectAll);
	}

	@Override
	public SwipeableListView getListView() {
        if (mListView == null) {
            mListView = (SwipeableListView) mllPaneContainer.findViewById(android.R.id.list);
        }

		return mListView;
	}

	@Override
	public View getLoadMoreBottomView() {
		Activity act = mMediator.getActivity();
		if (mLoadingMore == null) {
			mLoadingMore = View.inflate(act, R.layout.autoscroll_footer, null);
		}
		return mLoadingMore;
	}

	@Override
	public CustomFastScrollView getFastScrollView() {
        if (mCustomeFastScroll == null) {
            mCustomeFastScroll = (CustomFastScrollView) getMailListBaseLayout(null).findViewById(R.id.fastScrollView);
        }

		return mCustomeFastScroll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbSelectAll:
			if (mSelectAll != null) {
				mMediator.doSelectAll(mSelectAll.isChecked());
			}
			break;

        // The empty-box text only gets this listener from setVipBoxViewEnable(true), so this case
        // is reached only in that mode.
        case R.id.tvMailboxEmpty:
            onJumpToSettingForAddingVIP();
            break;

		case R.id.tvSelectAll:
			if (mSelectAllTxt != null) {
                if (mSelectAll.isChecked()) {
                    mSelectAll.setChecked(false);
                } else {
                    mSelectAll.setChecked(true);
                }

				mMediator.doSelectAll(mSelectAll.isChecked());
			}
			break;

		default:
			break;
		}
	}

    /**
     * In floating mode the action presenter is told true and the mailbox activity is finished
     * right after; otherwise it is told false and the activity stays open.
     */
    private void onJumpToSettingForAddingVIP() {
		IUicontroller UiControllerInterface = mMediator.getUIControllerInterface();
        Activity mailboxActivity = mMediator.getActivity();

		if (UiControllerInterface.isFloatableMailboxActivity()) {

			UiControllerInterface.getActionPresenter().onVIPIconClicked(true);
			mailboxActivity.finish();

            LGEmailLog.d("VIP", "jump to vip settings icon clicked at floating mode");
		} else {

			UiControllerInterface.getActionPresenter().onVIPIconClicked(false);

            LGEmailLog.d("VIP", "jump to vip settings icon clicked at pull mode");
		}
	}

	@Override
	public void showUpdatingScreen() {
		mllMailboxEmpty.setVisibility(View.GONE);
		mllMailboxNoSearchResult.setVisibility(View.GONE);
		mMySwipeLayout.setVisibility(View.GONE);
		mllMailboxUpdating.setVisibility(View.VISIBLE);
		mPTRLayout.setRefreshing(true);
	}

	@Override
	public void showNoMailScreen() {
        LGEmailLog.d("[loading path][MailListFragment] showNoMailScreen()");
		mllMailboxUpdating.setVisibility(View.GONE);
		mMySwipeLayout.setVisibility(View.GONE);
		mllMailboxEmpty.setVisibility(View.VISIBLE);
		mllMailboxNoSearchResult.setVisibility(View.GONE);
		mPTRLayout.setRefreshing(false);
	}

	@Override
	public void showNoSearchResultScreen() {
        LGEmailLog.d("[loading path][MailListFragment] showNoMailScreen()");
		mllMailboxUpdating.setVisibility(View.GONE);
		mMySwipeLayout.setVisibility(View.GONE);
		mllMailboxNoSearchResult.setVisibility(View.VISIBLE);
		mllMailboxEmpty.setVisibility(View.GONE);
		mPTRLayout.setRefreshing(false);
	}

	@Override
	public void showMailList() {
		mllMailboxUpdating.setVisibility(View.GONE);
		mllMailboxEmpty.setVisibility(View.GONE);
		mllMailboxNoSearchResult.setVisibility(View.GONE);
		mMySwipeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setUpdatingText() {
		if (ScreenUtil.checkScreenSize(mMediator.getActivity()) == ScreenUtil.SCREEN_BELOW_QVGA) {
            String tempString = mRes.getString(R.string.sp_str_updating_index_NORMAL).toUpperCase();
			mtvBoxUpdateTime.setText(Html.fromHtml("<b>" + tempString + "</b>"));
		} else {
			mtvBoxUpdateTime.setText(mRes.getString(R.string.sp_str_updating_index_NORMAL).toUpperCase());
		}

		mtvBoxUpdateTime.setContentDescription(mRes.getString(R.string.sp_str_updating_index_NORMAL));
	}

	/**
	 * Only makes an accessibility announcement; the visible text is set by setUpdatingText.
	 */
	public void startUpdating() {
		mtvBoxUpdateTime.announceForAccessibility(mRes.getString(R.string.sp_mdm_account_new_updating_NORMAL));
	}

	private boolean checkMediator() {
        if (mMediator == null) {
            LGEmailLog.w("sMediator is null");
            return false;
        }

        return true;
	}

	@Override
	public void updateLastSyncTime() {
		if(checkMediator()) {
			MAILLISTTYPE mailListType = mMediator.getMailListType();
			int folderId = mMediator.getFolderId();
			Activity mailboxActivity = mMediator.getActivity();
            IActionPresenterInterface actionPresenter = mMediator.getActionPresenterPresenterInterface();
            if (actionPresenter == null) {
				LGEmailLog.e("actionPresenter is null");
            } else {
                String lastUpdatedTime = MaillistUtil.getUpdatedTime(mailListType, folderId,
                        actionPresenter.isRefreshEnabled(), true);
                if (ScreenUtil.checkScreenSize(mailboxActivity) == ScreenUtil.SCREEN_BELOW_QVGA) {
                    Spanned spannedText = Html.fromHtml("<b>" + lastUpdatedTime + "</b>");
                    mtvBoxUpdateTime.setText(spannedText);
                    mtvNoEmailViewUpdateTime.setText(spannedText);
                } else {
                    mtvBoxUpdateTime.setText(lastUpdatedTime);
					mtvNoEmailViewUpdateTime.setText(lastUpdatedTime);
                }
				setUpdateLastSyncTimeContentDescription(mtvBoxUpdateTime);
				setUpdateLastSyncTimeContentDescription(mtvNoEmailViewUpdateTime);
			}
		}
	}

	/**
	 * Produces "<current text>, <pull-down hint>". When pull-to-refresh is disabled only the
	 * current text is written.
	 */
	private void setUpdateLastSyncTimeContentDescription(TextView tv) {
        if (mIsPTREnabled) {
			tv.setContentDescription(tv.getText() + ", " + mRes.getString(R.string.sp_email_pull_down_to_refresh));
		} else {
			tv.setContentDescription(tv.getText());
		}
	}

	@Override
	public void changeProgressbarStatus(boolean showProgress) {
		setProgressBarVisibilityInMailList(showProgress);
		if (DeviceInfo.isATTOperator()) {
			mMediator.invalidateOptionMenu();
		}
	}

	@Override
	public void showEnterKeywordText() {
		mtvMailboxSearchResultEmpty.setText(mRes.getString(R.string.sp_enter_keyword_NORMAL));
	}

	@Override
	public void showNoSearchListText() {
		mtvMailboxSearchResultEmpty.setText(mRes.getString(R.string.sp_no_search_result_NORMAL));
	}

	/**
	 * Each call starts a new task; several calls can be in flight, and each applies its own result
	 * when it finishes.
	 */
	@Override
	public void updateProgress() {
		new UpdateProgressTask().execute();
	}

	/**
	 * Asks the mediator whether the list is syncing on a background thread, then applies the
	 * result on the UI thread in onPostExecute.
	 */
	private class UpdateProgressTask extends AsyncTask<Object, Object, Object> {
		boolean isSyncing = false ;
		@Override
		protected Object doInBackground(Object... params) {
			isSyncing = mMediator.isSyncingMailList();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// Syncing shows the spinner, the updating text and the refresh indicator;
				// otherwise the spinner and indicator are cleared and the last-sync time is shown.
				if (isSyncing) {
					changeProgressbarStatus(true);
					setUpdatingText();
					mPTRLayout.setRefreshing(true);
				} else {
					changeProgressbarStatus(false);
					updateLastSyncTime();
					mPTRLayout.setRefreshing(false);
				}
			} catch (IllegalStateException e) {
                LGEmailLog.w("setting update text after activity gone is tried");
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void enablePullDown(boolean display) {
		if (mPTRLayout != null) {
            LGEmailLog.d("ViewPresenter" + "enablePullDown ? " + display);
            mPTRLayout.enablePullDown(display);
        }
    }

    @Override
	public void updateQSlideHeader(int unreadCount){
		mMediator.getUIControllerInterface().setQSlideFullButtonEnable(true);
        LGEmailLog.d("ViewPresenter" + "updateHeader - MailListFragment");
		mMediator.getUIControllerInterface().setQSlideViewActive(false);

		updateListHeader(unreadCount);
	}

	/**
	 * In conversation-child sort mode the account block is hidden and the conversation subject is
	 * shown, falling back to the no-subject string when it is null or empty; otherwise box name
	 * and account address are shown instead.
	 */
	private void updateListHeader(int unreadCount) {

		if(mTVAccountInfoWrapper != null){
			mTVAccountInfoWrapper.setVisibility(View.VISIBLE);
		}
		EMSG_SORTTYPE sortType = mMediator.getSortType();
		if(sortType != null && sortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD){
            LGEmailLog.d("ViewPresenter" + "CONVERSATIONCHILD");
			if(mTVAccountInfo != null)
				mTVAccountInfo.setVisibility(View.GONE);
			if(conversationSubjectForFloatable != null){
				conversationSubjectForFloatable.setVisibility(View.VISIBLE);
				String subject = mMediator.getConversationTitle();
				if(subject == null || subject.length() == 0){

                    subject = mRes.getString(R.string.txt_No_subject);
				}
				conversationSubjectForFloatable.setText(subject);
			}
		} else {
            LGEmailLog.d("ViewPresenter" + "Not CONVERSATIONCHILD");
			if(mTVAccountInfo != null)
				mTVAccountInfo.setVisibility(View.VISIBLE);
			if(conversationSubjectForFloatable != null)
				conversationSubjectForFloatable.setVisibility(View.GONE);

			if(boxNameForFloatable != null)
				boxNameForFloatable.setText(MailBoxUtil.getFolderDisplayName(mMediator.getFolderType(), mMediator.getFolderId()));
			if(mailAddressForFloatable != null){
				mailAddressForFloatable.setText(MailBoxUtil.getMailListAddress(mMediator.getMailListType(), mMediator.getAccountId()));
			}
		}


		mMediator.getUIControllerInterface().updateQslideBackBtnVisibility();

		if(unreadCntForFloatable != null){
			// Made visible before the count is applied; updateQSlideUnreadCount hides it again
			// when the count is zero.
			unreadCntForFloatable.setVisibility(View.VISIBLE);
			updateQSlideUnreadCount(unreadCount);
		}
	}

	/**
	 * Examples: 1500 shows "999+" with the "more than 999" description; 0 clears text and
	 * description and hides the badge; 42 shows "42" with a plural description. Negative values
	 * fall through to the last branch.
	 */
	private void updateQSlideUnreadCount(int unreadCount) {
		int MAX_UNREAD_COUNT = 999;
		if(unreadCount > MAX_UNREAD_COUNT){
			unreadCntForFloatable.setText("999+");

			unreadCntForFloatable.setContentDescription(mRes.getString(R.string.sp_talkback_numberbadge_more_format_NORMAL, MAX_UNREAD_COUNT));
		}else if(unreadCount == 0){
			unreadCntForFloatable.setText("");

			unreadCntForFloatable.setContentDescription("");
			unreadCntForFloatable.setVisibility(View.GONE);
		}else{
			unreadCntForFloatable.setText(String.format("%d", unreadCount));

			unreadCntForFloatable.setContentDescription(mRes.getQuantityString(R.plurals.sp_email_mailcount, unreadCount, unreadCount));
		}
	}

	@Override
	public void setVipBoxViewEnable(boolean isVipDwItem) {
		if(isVipDwItem){
			String msg = mRes.getString(R.string.jump_to_vip_settings_another);
			mtvMailboxEmpty.setText(msg);
			mtvMailboxEmpty.setContentDescription(msg);
			mtvMailboxEmpty.setOnClickListener(this);
		}
	}

	/**
	 * ObjectAnimator finds this public setter by the property name "xFraction", so renaming it
	 * breaks the animation. The sign flips under RTL so the checkbox moves the opposite way.
	 */
	public void setXFraction(float fraction) { //Do not delete, it is used as animation property
	    if (!SystemUtil.isRTLLocale()) {
	        ViewCompat.setTranslationX(mSelectAll, mCheckboxLayoutSize * fraction);
	    } else {
            ViewCompat.setTranslationX(mSelectAll, (-fraction) * mCheckboxLayoutSize);
	    }
	}
	
	/**
	 * Animates the "xFraction" property from from to to over DURATION_CHECKBOX_ANIM with
	 * deceleration; the listener is optional.
	 */
	private ObjectAnimator getSelectAllCheckboxAnim(float from, float to, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "xFraction", from, to);
        animator.setDuration(DURATION_CHECKBOX_ANIM);
        animator.setInterpolator(mDecelerateInterpolator);
        if (listener != null)
            animator.addListener(listener);
        
        return animator;
    }
	
	/**
	 * Returns true when the select-all bar is already in the requested state. An INVISIBLE bar
	 * matches neither case, so a change is still carried out.
	 */
	private boolean checkDuplicatedLayoutChange(boolean toVisible) {
        return (toVisible && mllSelectAll.getVisibility() == View.VISIBLE)
                || ((!toVisible) && mllSelectAll.getVisibility() == View.GONE);
    }
	
	@Override
	public void updateTabletSelectCount(boolean isSelectMode, int selectCount) {
	    IUicontroller UiControllerInterface = mMediator.getUIControllerInterface();

        if (UiControllerInterface == null) {
            LGEmailLog.e("updateSelectCount :: mCallback is null");
            return;
        }

        boolean isEmotionalUIOn = Util.isEmotionalUIOn();

        if (isSelectMode) {

            mSelectedCnt.setText(mRes.getString(R.string.sp_maillist_selected_NORMAL, selectCount));

            updateSelectAllShouldBeChecked(selectCount);

            if (checkDuplicatedLayoutChange(isSelectMode)) {
                return;
            }

            if (isEmotionalUIOn) {
                // Slides the checkbox from -1.0 to 0.0 while the bar is made visible on the lines
                // below.
                getSelectAllCheckboxAnim(-1.0f, 0.0f, null).start();
            }
            mllLastSyncTime.setVisibility(View.GONE);
            mllSelectAll.setVisibility(View.VISIBLE);
            
            ViewCompat.jumpDrawablesToCurrentState(mllSelectAll);
        } else {
            if (checkDuplicatedLayoutChange(isSelectMode)) {
                return;
            }

            if (isEmotionalUIOn) {
                getSelectAllCheckboxAnim(0.0f, -1.0f, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Do nothing
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mllSelectAll.setVisibility(View.GONE);
                        mllLastSyncTime.setVisibility(View.VISIBLE); // Gone -> visible
                        
                        ViewCompat.jumpDrawablesToCurrentState(mllSelectAll);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mllSelectAll.setVisibility(View.GONE);
                        mllLastSyncTime.setVisibility(View.VISIBLE); // Gone -> visible
                        
                        ViewCompat.jumpDrawablesToCurrentState(mllSelectAll);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Do nothing
                    }
                }).start();
            } else {
                mllSelectAll.setVisibility(View.GONE);
                mllLastSyncTime.setVisibility(View.VISIBLE); // Gone -> visible
                
                ViewCompat.jumpDrawablesToCurrentState(mllSelectAll);
            }
            
        }

        UiControllerInterface.updateFabVisibility();
    }
	
	/**
	 * Derived from the bar's visibility, so it stays true during the exit animation until that
	 * animation ends or is cancelled.
	 */
	public boolean isSelectModeInTablet() {
	    return (mllSelectAll != null && mllSelectAll.getVisibility() == View.VISIBLE);
	}

	@Override
	public void updateSelectAllShouldBeChecked(int selCount) {
		if (selCount == 0) {
			mSelectAll.setChecked(false);
        } else if (selCount < MediatorUtil.getTotalCount(mMediator)) {
            mSelectAll.setChecked(false);
        } else {
            mSelectAll.setChecked(true);
        }
	}

	@Override
	public void dissmissFastScrollBubblePopup() {
		if (mCustomeFastScroll != null) {
			mCustomeFastScroll.dismissBubblePopup();
		}
	}

	/**
	 * Posted to the header's message queue, so the heights are applied later, and only if the
	 * fragment is still added at that point.
	 */
	public void setUpdatedTimeHeightForPhone() {
		mllLastSyncTime.post(new Runnable() {
			@Override
			public void run() {
				if(mMediator.isFragmentAdded()) {
					int emptyHeaderHeight = (int)mRes.getDimension(R.dimen.select_all_height_phone);
					mllLastSyncTime.setMinimumHeight(emptyHeaderHeight);
					ViewGroup.LayoutParams params = mtvNoEmailViewUpdateTime.getLayoutParams();
					// When the text view has no params yet, new AbsListView params are created so
					// the height can still be set.
					if(params == null) {
						params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
					}
					params.height = emptyHeaderHeight;
					mtvNoEmailViewUpdateTime.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * Tablet variant of the method above: it runs at once instead of being posted and uses the
	 * tablet select-all height.
	 */
	public void setUpdatedTimeHeightForTablet() {
		if(mMediator.isFragmentAdded()) {
			int emptyHeaderHeight = (int)mRes.getDimension(R.dimen.select_all_height);
			mllLastSyncTime.setMinimumHeight(emptyHeaderHeight);
			ViewGroup.LayoutParams params = mtvNoEmailViewUpdateTime.getLayoutParams();
			if(params == null) {
				params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			}
			params.height = emptyHeaderHeight;
			mtvNoEmailViewUpdateTime.setLayoutParams(params);
		}
	}

	@Override
	public void requestDismissChild(final MailListItemView mailListItemView, final MailboxConstants.SWIPE_DIRECTION direction) {
		if (mMediator != null) {
			MemberInfo item = mailListItemView.getMemberInfo();
			mMediator.getSwipeToDeleteInterface().setupLeaveBehind(item, mailListItemView.getHeight(), direction);
		} else {
            LGEmailLog.w("dismissChild():: mListView is null");
		}
	}

	@Override
	public void disableUpdateTimeArea() {
		mListView.removeHeaderView(mllLastSyncTime);
		mNoEmailViewLastSyncTime.setVisibility(View.GONE);
	}

	/**
	 * Shows or hides the spinner next to the update time; logs and returns if it has not been
	 * inflated.
	 */
	private void setProgressBarVisibilityInMailList(boolean show) {
		if (progressbar == null) {
            LGEmailLog.w("progressbar is null");
			return;
		}
        if (show) {
            LGEmailLog.d("progressbar in maillist .. ON");
            progressbar.setVisibility(View.VISIBLE);
        } else {
            LGEmailLog.d("progressbar in maillist .. OFF");
            progressbar.setVisibility(View.GONE);
        }
    }

	@Override
	public boolean isListLastPosition() {
		return mCustomeFastScroll != null && mCustomeFastScroll.isListLastPosition();
	}

	@Override
	public void setLoadMoreVisibility(boolean isShow) {
		if (isShow) {
			if (mLoadingMore == null) {
				mLoadingMore = View.inflate(mMediator.getActivity(), R.layout.autoscroll_footer, null);
			}
			mListView.addFooterView(mLoadingMore, null, false);
			View footerViewProgress = mLoadingMore
					.findViewById(R.id.autoscroll_footer_loading);
			TextView footerViewText = (TextView)mLoadingMore.findViewById(R.id.loadmore_loading);
			footerViewText.setTextColor(mListTheme.getBlackColor());
			footerViewProgress.setVisibility(View.VISIBLE);
		} else {
			if (mLoadingMore == null) {
                LGEmailLog.d("[MAILLIST] cannot remove load more footer");
			} else {
                // The footer removal is performed inside this log call, so the call cannot be
                // dropped without also losing the removal.
                LGEmailLog.d("[MAILLIST] Now not busy but loadmore show.:"
                        + mListView.removeFooterView(mLoadingMore) + " isShown :"
                        + mLoadingMore.isShown());
			}
		}
	}

	@Override
	public void enableSwipe(boolean enable) {
		if (mListView != null) {
			mListView.enableSwipe(enable);
		}
	}

	@Override
	public PullToRefreshLayout getPTRLayout() {
		return mPTRLayout;
	}

	@Override
	public void setLastSyncTimeVisibility(boolean visibilty) {
		if (visibilty) {
			mListView.addHeaderView(mllLastSyncTime, null, false);
			mNoEmailViewLastSyncTime.setVisibility(View.VISIBLE);
		} else {
			mListView.removeHeaderView(mllLastSyncTime);
		}
	}

	@Override
	public void searchModeOn(boolean searchMode) {
		if (searchMode) {
			mtvMailboxUpdating.setText(mRes.getString(R.string.sp_searching_NORMAL));
		} else {
			mtvMailboxUpdating.setText(mRes.getString(R.string.sp_str_updating_index_NORMAL));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.account_info_wapper_for_floating:
			case R.id.llMailBoxSearchResult:
            case R.id.llMailboxUpdating:
                return true;

            case R.id.llMailBoxEmpty:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mPTRLayout.setTop(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        mPTRLayout.setTop(false);
                        break;

                    default:
                        break;
                }
                return true;
            default:
                return false;
		}
	}

	/**
	 * increase is a percentage: 120 applies a pinch scale of 1.2 to the item views currently
	 * attached to the list, and the raw value 120 is stored under "listFontScale". Nothing is
	 * stored when the list view is null.
	 */
	public void setMailListFontScale (int increase, float fontSize) {
		if (mListView != null) {
			int count = mListView.getChildCount();
			for (int i = 0; i < count; i++) {
				View list = mListView.getChildAt(i);
                if (list != null && list instanceof SwipeableMailListItemView) {
                    MailListItemView item = ((SwipeableMailListItemView)list).getMaillistItemView();
                    if (item != null) {
						item.setPinchScale(((float)increase)/100);
					}
				}
			}
			EmailCommonPreferences.getPreferences().setFloatValue("listFontScale", Float.valueOf(increase));
		}
	}

	/**
	 * Non-null only while the server-search footer is attached by
	 * changeListViewFooterViewForSearchMode; cleared when it is removed.
	 */
	private View mServerSearchFooter = null;

	public void removeServerSearchFooter(){
		if(mServerSearchFooter != null){
			mListView.removeFooterView(mServerSearchFooter);
			mServerSearchFooter = null;
		}
	}

	@Override
	public void changeListViewFooterViewForSearchMode() {
		final ISearchPresenter mSearchPresenter = mMediator.getSearchPresenterInterface();
        if (mSearchPresenter == null) {
            LGEmailLog.e("changeListViewFooterViewForSearchMode :: mSearchPresenter is null");
            return;
        }
		final SwipeableListView listView = getListView();
        boolean visibleFooter = mSearchPresenter.isVisibleSearchFooter();
		if (!visibleFooter) {
            LGEmailLog.i("SERVER_SEARCH_FOOTER_STATE - INVISIBLE");
			removeServerSearchFooter();
			return;
		} else {
            LGEmailLog.d("SERVER_SEARCH_FOOTER_STATE - VISIBLE");
		}
		if (mServerSearchFooter == null || listView.getFooterViewsCount() == 0) {
			final Activity act = mMediator.getActivity();
			mServerSearchFooter = View.inflate(act, R.layout.mail_search_fragment_footer, null);
			((Button)mServerSearchFooter.findViewById(R.id.btn_continue_server)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard and clears focus before the server search starts.
					View curView = act.getCurrentFocus();
					if (curView != null) {
						IMEUtil.hideInputMethod(act, curView);
						curView.clearFocus();
					}
					mSearchPresenter.startServerSearch();
				}
			});

			listView.addFooterView(mServerSearchFooter, null, false);
		}

		SearchData.SERVER_SEARCH_STATE state = mSearchPresenter.getServerSearchState();
		changeFooterViewVisibility(mServerSearchFooter, state);
	}

	/**
	 * RUNNING shows the loading area with the searching text; REMAIN and COMPLETE show the info
	 * area with the results text; any other state shows only the search button.
	 */
	private void changeFooterViewVisibility(View searchFooter, SearchData.SERVER_SEARCH_STATE state) {
        LGEmailLog.d("MailSearch::visibleFooter() - Already FOOTER ADD");
		View loadingArea = searchFooter.findViewById(R.id.footer_loading);
		View searchButton = searchFooter.findViewById(R.id.footer_search_btn);
		View infoArea = searchFooter.findViewById(R.id.footer_search_info);
		String searchInformationString = "";
		switch(state){
			case RUNNING:
				TextView tvServerSearching = (TextView) loadingArea.findViewById(R.id.tv_server_searching);
				searchInformationString = mRes.getString(R.string.sp_searching_NORMAL);
				searchButton.setVisibility(View.GONE);
				infoArea.setVisibility(View.GONE);
				loadingArea.setVisibility(View.VISIBLE);
				setServerSearchInformationAreaText(tvServerSearching, searchInformationString, state);
				break;
			case REMAIN:
			case COMPLETE:
				TextView tvServerInformation = (TextView) infoArea.findViewById(R.id.tv_server_infomation);
				searchInformationString = mRes.getString(R.string.sp_searched_results);
				searchButton.setVisibility(View.GONE);
				infoArea.setVisibility(View.VISIBLE);
				loadingArea.setVisibility(View.GONE);
				setServerSearchInformationAreaText(tvServerInformation, searchInformationString, state);
				break;
			default:
				searchButton.setVisibility(View.VISIBLE);
				infoArea.setVisibility(View.GONE);
				loadingArea.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Without a folder controller the message is shown as is. With a total of 50 and 20 fetched it
	 * shows "message(20 / 50)". With a total of 0 it shows the no-results string once COMPLETE and
	 * the plain message before that.
	 */
	private void setServerSearchInformationAreaText(TextView tv, String message, SearchData.SERVER_SEARCH_STATE state){
		IFolderController mFolderController = FolderController.get();
        ISearchPresenter iSearchPresenter = mMediator.getSearchPresenterInterface();
        if (mFolderController == null) {
            tv.setText(message);
        } else {
            int total = mFolderController.getTotalCount(iSearchPresenter.getServerSearchFolderId());
            int fetchedCount = MediatorUtil.getTotalCount(mMediator);
            if (total == 0) {
                if (state == SearchData.SERVER_SEARCH_STATE.COMPLETE) {
                    tv.setText(mRes.getString(R.string.sp_no_search_result_NORMAL));
                } else {
                    tv.setText(message);
                }
            } else {
                tv.setText(message + "(" + fetchedCount + " / " + total + ")");
            }
        }
    }

    @Override
	public void checkEnablePTR() {
        boolean enable = false;

        if (mMediator == null) {
            LGEmailLog.w("mMediator is null.");
            return;
        } else {
            if (!mMediator.getAdapterInterface().isCheckBoxEnable()) {
                if (mMediator.isEmlAttachingMode()) {
                    LGEmailLog.d("checkEnablePTR, it is eml attaching mode");
                } else if (!mMediator.getUIControllerInterface().isFloatableMailboxActivity()) {
                    LGEmailLog.d("checkEnablePTR, it is not floating window.");
                    enable = mMediator.getActionPresenterPresenterInterface().isRefreshEnabled();
                }
            }
        }

        LGEmailLog.d("checkEnablePTR, enable PTR : " + enable);
        mIsPTREnabled = enable;
	    enablePullDown(enable);
	}

    /**
     * Returns the swipe layout that the pinch-zoom handling works on.
     */
    public View getPinchZoomBaseLayout() {
		return mMySwipeLayout;
	}

	public FontGuideView getFontGuideView() {
		return fontGuideView;
	}
	
	@Override
	public void addDummyBottomMenu(boolean isAdd) {
	    if (isAdd) {
	        mListView.addFooterView(mDummyBottomLayout);
	    } else {
	        mListView.removeFooterView(mDummyBottomLayout);
	    }
	}
	
	@Override
    public void updateDummyBottomMenuHeight(int height){
	    LGEmailLog.d("[updateDummyBottomMenuHeight] height : "+height);
	    mDummyBottomLayout.getLayoutParams().height = height;
    }
}
