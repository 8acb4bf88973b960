/*
 * Shows and edits the automatic-reply (out-of-office) settings of one mail account, loaded from
 * and saved to the server through asynchronous engine requests. onCreate resolves the account from
 * the "account_primary_key" argument. onActivityCreated binds the views and sends a get request
 * while a spinner dialog is shown. The engine answer arrives in onEmailEngineEvent_STOP, which
 * sends get results through processGetOOFData, loadValueOutOfOffice and updateUIComponent, and set
 * results through processSetOOFData. The start and end dates are shared by the pickers, the button
 * labels and the save request, and every exit from the screen goes through the static callback.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EmailDispatchController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EASOOFData;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.DatePickerDialogWrapper;
import com.lge.email.util.DayUtil;
import com.lge.email.util.FileUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.TimePickerDialogWrapper;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Listens for clicks, focus and checked changes on its own views, and takes engine events through
 * IEmailBaseEngineEvent.
 */
public class OutOfOfficeFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
		IEmailBaseEngineEvent {
	private final static String TAG = "out_of_office_fragment_tag";
	/**
	 * Starts as the no-op EmptyCallback, so it is never null and callers need no null check.
	 * Because the field is static, the last callback set is shared by every instance and is
	 * reachable from the static nested alert dialog.
	 */
	private static Callback mOutOfOfficeFragmentCallback = EmptyCallback.INSTANCE;

	private View rootView;
	private Switch mAutoReplySwitch;
	private Switch mTxtAutoPeroid;
	private TextView mFrom;
	private Button mbtnStartDate;
	private Button mbtnStartTime;
	private TextView mTo;
	private Button mbtnEndDate;
	private Button mbtnEndTime;
	private TextView mTxtInternalMsg;
	private EditText mEditInternalMsg;
	private Switch mTxtExternalSender;
	private RadioGroup mRadioGroup;
	private RadioButton mMyContractBtn;
	private RadioButton mAllSenderBtn;
	private TextView mTxtExternalMsg;
	private EditText mEditExternalMsg;
	private Button mCancelButton;
	private Button mSaveButton;
	private IAccountController mAccController = AccountController.get();
	private MailAccount mCurrentAccount;
	/**
	 * Both dates stay null until a get request succeeds. While either is null, the pickers do not
	 * open and setOutOfOffice sends nothing.
	 */
	private Date mStartDate;
	private Date mEndDate;
	private DialogFragment mOutOfOfficeAlertDialog;
	protected AlertDialog mWaitingDialog;
	/**
	 * Time the spinner was shown, in milliseconds. dismissWaitingDialog compares it with
	 * LOADING_DLG_MIN_DURATION so the spinner stays up at least 500 ms and does not just flash.
	 */
	private long mLoadingDlgStartTime;
	private long LOADING_DLG_MIN_DURATION = 500L;

	/**
	 * These strings serve as keys, not display text. The first four are error types stored in
	 * OutOfOfficeAlertDialog's arguments, and the last two are the cancel types handed to
	 * showWaitingDialog.
	 */
	public static final String SERVER_UNAVAILABLE = "Server unavailable";
	public static final String SERVER_NOTSUPPORT = "Server_not_support";
	public static final String NETWORK_UNAVAILABLE = "Network unavailable";
	public static final String SAVE_FAILED = "Save failed";
	public static final String GET_OUT_OF_OFFICE = "get_out_of_office";
	public static final String SET_OUT_OF_OFFICE = "set_out_of_office";

	private Context mContext;
	/**
	 * Created with the fragment and bound to that thread's looper; it only runs the delayed
	 * spinner dismissal.
	 */
	private Handler mHandler = new Handler();

	public interface Callback {
		void onPopBackStackImmediateInMultiPane();
	}

	/**
	 * A null callback is replaced by EmptyCallback, so the field is never null.
	 */
	public void setCallback(Callback callback) {
		mOutOfOfficeFragmentCallback = (callback == null) ? EmptyCallback.INSTANCE
				: callback;
	}
	
	/**
	 * Fires for user taps and also for setChecked calls in updateUIComponent. Calling setChecked
	 * again with the same value fires no second event, so there is no recursion; the real work
	 * happens in checkMarkerChange.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (buttonView == null)
			return;
		switch (buttonView.getId()) {
			case R.id.txt_auto_period:
				mTxtAutoPeroid.setChecked(isChecked);
				checkMarkerChange(R.id.txt_auto_period,
						mTxtAutoPeroid.isChecked());
				LGEmailLog
						.d("[initLayoutComponent][onCheckChange] mTxtAutoPeroid.isChecked :: "
								+ mTxtAutoPeroid.isChecked());
				break;
			case R.id.txt_external_sender:
				mTxtExternalSender.setChecked(isChecked);
				checkMarkerChange(R.id.txt_external_sender, mTxtExternalSender
						.isChecked());
				LGEmailLog
						.d("[initLayoutComponent][onCheckedChanged] mTxtExternalSender.isChecked :: "
								+ mTxtExternalSender.isChecked());
				break;
			case R.id.txt_send_auto_reply:
				mAutoReplySwitch.setChecked(isChecked);
				checkMarkerChange(R.id.txt_send_auto_reply, mAutoReplySwitch
						.isChecked());
				LGEmailLog
						.d("[initLayoutComponent][onCheckChange] mAutoReplySwitch.isChecked :: "
								+ mAutoReplySwitch.isChecked());
				break;
		}
	}
	
	/**
	 * Null-object callback, so closing the screen is a no-op when no host has set one.
	 */
	private static class EmptyCallback implements Callback {
		public static final Callback INSTANCE = new EmptyCallback();

		@Override
		public void onPopBackStackImmediateInMultiPane() {
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument must carry the key. An account that cannot be found, or whose primary key
		// is below 1, triggers a toast and a request to pop the screen.
		final int primaryKey = getArguments().getInt("account_primary_key");
		LGEmailLog.d(TAG + " :: primaryKey : " + primaryKey);
		mCurrentAccount = mAccController.getAccount(primaryKey);
		if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1) {
			ToastEx.showToast(getActivity(),
					getString(R.string.sp_this_account_not_exist),
					Toast.LENGTH_SHORT);
			mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
			if (getActivity() != null) {
				IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.out_of_office_fragment, container,
				false);
		if (rootView != null) {
			rootView.setPaddingRelative(0, 0, 0, 0);
		}
		// The screen title is announced for accessibility 200 ms later, once the view has been
		// attached.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				rootView.announceForAccessibility(GlobalEnvironment
						.getApplicationContext().getString(
								R.string.menu_title_out_of_office));
			}
		}, 200);
		// mContext is set here. onActivityCreated runs after onCreateView, so initLayoutComponent
		// and the get request can rely on it.
		mContext = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views must be bound before the request goes out, because the response fills them in.
		initLayoutComponent();
		getOutOfOffice();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no breadcrumb, the title goes in the action bar with an up arrow; otherwise it goes
		// in the breadcrumb.
		SettingsUtil.resetParentPadding(rootView);
		SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
		if (breadCrumb == null) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			getActivity().getActionBar().setDisplayShowHomeEnabled(false);
			getActivity().getActionBar().setDisplayShowTitleEnabled(true);
			getActivity().getActionBar().setTitle(
					getString(R.string.menu_title_out_of_office));
		} else {
			breadCrumb.setTitle(getString(R.string.menu_title_out_of_office),
					null);
		}

		if (mMyContractBtn != null) {
			mMyContractBtn
					.setText(mContext
							.getResources()
							.getString(
									R.string.sp_send_replies_only_to_sender_in_my_contact_NORMAL));
		}
		if (mAllSenderBtn != null) {
			mAllSenderBtn
					.setText(mContext
							.getResources()
							.getString(
									R.string.sp_send_replies_to_all_external_senders_NORMAL));
		}
		// Repeated on every resume so the dispatch controller points at this fragment again after
		// another fragment was current.
		EmailDispatchController.get().setCurrentFragment(this);
		// Re-renders the date and time labels on each resume. This does nothing before the first
		// successful load, because both dates are still null.
		updateAutoRepliesDate();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		forceCloseAllDialog();
	}

	/**
	 * Closes the error dialog with state loss allowed, because state may already be saved during
	 * destroy. Zeroing the start time makes dismissWaitingDialog see an elapsed time far above 500
	 * ms, so the spinner is dismissed at once instead of being scheduled.
	 */
	private void forceCloseAllDialog() {
		OutOfOfficeAlertDialog errorAlertDialog = (OutOfOfficeAlertDialog) getFragmentManager()
				.findFragmentByTag(OutOfOfficeAlertDialog.TAG);
		if (errorAlertDialog != null) {
			errorAlertDialog.dismissAllowingStateLoss();
		}
		mLoadingDlgStartTime = 0;
		mHandler.removeCallbacks(mWaitDlgRunnable);
		dismissWaitingDialog();
	}

	/**
	 * The spinner cannot be cancelled by back or an outside touch. Its Cancel button is the only
	 * way out, and it passes cancelType to cancelRequestForOOF so the matching request is
	 * cancelled. A failure, for example when the activity is gone, is logged and no dialog is
	 * shown.
	 */
	private void showWaitingDialog(final String cancelType) {
		LGEmailLog.i("[OutOfOfficeFragment] showWaitingDialog!! ");
		try {
			
			ProgressDialog dialog = new ProgressDialog(getActivity());
			
			Context appcontext = GlobalEnvironment.getApplicationContext();
			String ofortext = appcontext.getResources().getString(R.string.sp_checking_server_setting_NORMAL);
			dialog.setMessage(ofortext);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getText(R.string.cancel_action), new DialogInterface.OnClickListener() {
						//cancel button
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LGEmailLog.d("cancelType : " + cancelType);
							cancelRequestForOOF(cancelType);
						}
					});
			mWaitingDialog = dialog;
			mWaitingDialog.show();
			mLoadingDlgStartTime = System.currentTimeMillis();

			
		} catch (Exception e) {
			e.printStackTrace();
			LGEmailLog.d("[OutOfOfficeFragment] activity terminated");
		}
	}
	
	/**
	 * Keeps the spinner visible for at least LOADING_DLG_MIN_DURATION. Example: shown at t=1000
	 * and a response at t=1200 gives dur=200, so mWaitDlgRunnable is posted 300 ms later. Removing
	 * any earlier post first keeps only one dismissal pending. Exceptions, including a missing
	 * activity, are swallowed.
	 */
	private void dismissWaitingDialog() {
		LGEmailLog.i("[OutOfOfficeFragment] dismissWaitingDialog!! ");
		try {
			if (!getActivity().isFinishing()) {
				if (mWaitingDialog != null) {
					long dur = System.currentTimeMillis() - mLoadingDlgStartTime;
					if (dur >= LOADING_DLG_MIN_DURATION) {
						mWaitingDialog.dismiss();
						mWaitingDialog = null;
					} else {
						long remained = LOADING_DLG_MIN_DURATION - dur;
						mHandler.removeCallbacks(mWaitDlgRunnable);
						mHandler.postDelayed(mWaitDlgRunnable, remained);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The delayed half of dismissWaitingDialog. It checks again whether the activity is finishing
	 * and clears the field, so a later dismiss does not touch a closed dialog.
	 */
	private final Runnable mWaitDlgRunnable = new Runnable() {
        @Override
		public void run() {
			if (!getActivity().isFinishing()) {
			    if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
					mWaitingDialog = null;
				}
			}
		}
	};
	
	
	/**
	 * Looks up every view and wires this fragment as listener. Views missing from the layout are
	 * skipped where they are null-checked.
	 */
	private void initLayoutComponent() {
		// Display metrics information
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getRealMetrics(metrics);
		// True when the real display is larger than ScreenUtil.SCREEN_FIVE_INCH. On such screens
		// both message fields get IME_FLAG_NO_FULLSCREEN, so the keyboard does not take over the
		// whole screen while editing.
		boolean result = ScreenUtil.isDeviceScreenIsLargerThanArgument(metrics, ScreenUtil.SCREEN_FIVE_INCH);
		
		
		mAutoReplySwitch = (Switch) rootView
				.findViewById(R.id.txt_send_auto_reply);
		if (mAutoReplySwitch != null) {
			mAutoReplySwitch.setOnCheckedChangeListener(this);
		}

		mTxtAutoPeroid = (Switch) rootView.findViewById(R.id.txt_auto_period);
		if (mTxtAutoPeroid != null) {
			mTxtAutoPeroid.setOnCheckedChangeListener(this);
		}
		mFrom = (TextView) rootView.findViewById(R.id.from);
		mbtnStartDate = (Button) rootView.findViewById(R.id.btnStartDate);
		if (mbtnStartDate != null) {
			mbtnStartDate.setOnClickListener(this);
		}
		mbtnStartTime = (Button) rootView.findViewById(R.id.btnStartTime);
		if (mbtnStartTime != null) {
			mbtnStartTime.setOnClickListener(this);
		}
		mTo = (TextView) rootView.findViewById(R.id.to);
		mbtnEndDate = (Button) rootView.findViewById(R.id.btnEndDate);
		if (mbtnEndDate != null) {
			mbtnEndDate.setOnClickListener(this);
		}
		mbtnEndTime = (Button) rootView.findViewById(R.id.btnEndTime);
		if (mbtnEndTime != null) {
			mbtnEndTime.setOnClickListener(this);
		}
		mTxtInternalMsg = (TextView) rootView
				.findViewById(R.id.txt_internal_msg);
		mEditInternalMsg = (EditText) rootView
				.findViewById(R.id.edit_internal_msg);
		if (mEditInternalMsg != null) {
			mEditInternalMsg.setOnFocusChangeListener(this);
			if(result){
				if(mEditInternalMsg != null){
					mEditInternalMsg.setImeOptions(
							mEditInternalMsg.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
				}
			}
		}
		mTxtExternalSender = (Switch) rootView
				.findViewById(R.id.txt_external_sender);
		if (mTxtExternalSender != null) {
			mTxtExternalSender.setOnCheckedChangeListener(this);
		}

		mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		mMyContractBtn = (RadioButton) rootView
				.findViewById(R.id.radio_sender_mycontact);
		mAllSenderBtn = (RadioButton) rootView
				.findViewById(R.id.radio_sender_all_external_sender);
		mTxtExternalMsg = (TextView) rootView
				.findViewById(R.id.txt_external_msg);
		mEditExternalMsg = (EditText) rootView
				.findViewById(R.id.edit_external_msg);
		if (mEditExternalMsg != null) {
			mEditExternalMsg.setOnFocusChangeListener(this);
			if(result){
				if(mEditExternalMsg != null){
					mEditExternalMsg.setImeOptions(
							mEditExternalMsg.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
				}
			}
		}
		
		mCancelButton = (Button) rootView.findViewById(R.id.button_cancel);
		if (mCancelButton != null) {
			mCancelButton.setOnClickListener(this);
		}
		mSaveButton = (Button) rootView.findViewById(R.id.button_save);
		if (mSaveButton != null) {
			mSaveButton.setOnClickListener(this);
		}
	}

	/**
	 * The master switch enables or disables every control. The period and external-sender switches
	 * only change their own dependants, and only while the master switch is on; with it off,
	 * everything stays disabled. Each change is also announced for TalkBack.
	 */
	private void checkMarkerChange(int itemId, boolean isChecked) {
		switch (itemId) {
		case R.id.txt_send_auto_reply:	
			controlAllUIComponentState(isChecked);
			if(mAutoReplySwitch != null){
				mAutoReplySwitch.announceForAccessibility(
						SettingsUtil.getTalkbackString(mAutoReplySwitch.isChecked()));
			}
			break;
		case R.id.txt_auto_period:
			if (mAutoReplySwitch != null && mAutoReplySwitch.isChecked()) {
				controlDateTimeSettingsState(isChecked);
				if(mTxtAutoPeroid != null){
					mTxtAutoPeroid.announceForAccessibility(
							SettingsUtil.getTalkbackString(mTxtAutoPeroid.isChecked()));
				}
			}
			break;
		case R.id.txt_external_sender:
			if (mAutoReplySwitch != null && mAutoReplySwitch.isChecked()) {
				controlExtneralReplyState(isChecked);
				if(mTxtExternalSender != null){
					mTxtExternalSender.announceForAccessibility(
							SettingsUtil.getTalkbackString(mTxtExternalSender.isChecked()));
				}
			}
			break;
		}		
	}

	/**
	 * Both times arrive as GMT strings. If either fails to convert, the screen behaves as if the
	 * server were unavailable: a toast appears and the screen closes before any field is filled.
	 * When the response has no OOF data, nothing is changed.
	 */
	private void loadValueOutOfOffice(EmailEngineResData result) {
		EASOOFData mOOFData = result.getOutOfOfficeData();
		if (mOOFData != null) {
			LGEmailLog
				.i("[out_of_office] " + 
					   "outOfOfficeData.getOofStatus() : " +  mOOFData.getOofStatus() +
					   " getExternalKnownEnable() : " + mOOFData.getExternalKnownEnable() +
					   " getExternalUnknownEnable() : " + mOOFData.getExternalUnknownEnable() +
					   " getStartTime() : " + mOOFData.getStartTime() +
					   " getEndtime() : " + mOOFData.getEndtime() +
					   " getExternalKnownReplyMessage() : " + mOOFData.getExternalReplyMessage() +
					   " getReplyMessage() : " + mOOFData.getReplyMessage() +
					   " getExternalUnknownReplyMessage() : " + mOOFData.getExternalReplyMessage());
			mStartDate = SettingsUtil.convertGMTDate(mOOFData.getStartTime());
			mEndDate = SettingsUtil.convertGMTDate(mOOFData.getEndtime());
			
			if (mStartDate == null || mEndDate == null) {
				ToastEx.showToast(mContext, mContext
						.getString(R.string.weather_server_unavailable_NORMAL),
				Toast.LENGTH_SHORT);
				mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
				if (getActivity() != null) {
					IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
				}
				return;
			}
			updateAutoRepliesDate();
			updateUIComponent(mOOFData);
		}
	}

	/**
	 * Date and time go on separate buttons, and each pair is written only for a date that is set.
	 */
	private void updateAutoRepliesDate() {
		if (mStartDate != null) {
			mbtnStartDate.setText(DayUtil.getDateFormatStringForUI(mContext,
					mStartDate));
			mbtnStartTime.setText(DayUtil.getTimeFormatStringForSortableUI(
					mContext, mStartDate));
		}
		if (mEndDate != null) {
			mbtnEndDate.setText(DayUtil.getDateFormatStringForUI(mContext,
					mEndDate));
			mbtnEndTime.setText(DayUtil.getTimeFormatStringForSortableUI(
					mContext, mEndDate));
		}
	}

	/**
	 * Fills the message fields and the switches from the server data. A message of only whitespace
	 * becomes empty. Otherwise trailing whitespace is cut with FileUtil.rtrim and the cursor is
	 * placed at the end.
	 */
	private void updateUIComponent(EASOOFData mOOFData) {
		String internalMessage = mOOFData.getReplyMessage();
		String externalMessage = mOOFData.getExternalReplyMessage();

		if (internalMessage.trim().isEmpty()) {
			mEditInternalMsg.setText("");
		} else {
			internalMessage = FileUtil.rtrim(internalMessage);
			mEditInternalMsg.setText(internalMessage);
			mEditInternalMsg.setSelection(mEditInternalMsg.getText().toString()
					.length());
		}
		if (externalMessage.trim().isEmpty()) {
			mEditExternalMsg.setText("");
		} else {
			externalMessage = FileUtil.rtrim(externalMessage);
			mEditExternalMsg.setText(externalMessage);
			mEditExternalMsg.setSelection(mEditExternalMsg.getText().toString()
					.length());
		}

		// Known true and unknown false selects "my contacts". Both true selects "all external
		// senders". Any other pair turns the external switch off and leaves the radio buttons
		// unchanged.
		boolean isKnowSenderMsg = mOOFData.getExternalKnownEnable();
		boolean isAllSenderMsg = mOOFData.getExternalUnknownEnable();
		if (isKnowSenderMsg && !isAllSenderMsg) {
			mTxtExternalSender.setChecked(true);
			mMyContractBtn.setChecked(true);
		} else if (isKnowSenderMsg && isAllSenderMsg) {
			mTxtExternalSender.setChecked(true);
			mAllSenderBtn.setChecked(true);
		} else if (!isKnowSenderMsg && !isAllSenderMsg) {
			mTxtExternalSender.setChecked(false);
		} else {
			mTxtExternalSender.setChecked(false);
		}

		// OOF status: 0 = off, 1 = on without period, 2 = on for the set period
		switch (mOOFData.getOofStatus()) {
		case 0:
			mTxtAutoPeroid.setChecked(false);
			mAutoReplySwitch.setChecked(false);
			// controlAllUIComponentState is called directly because setChecked fires no event when
			// the master switch already had that value. It reads mTxtAutoPeroid and
			// mTxtExternalSender, which is why those are set before it in every branch. A status
			// outside 0 to 2 leaves the switches as they are.
			controlAllUIComponentState(false);
			break;
		case 1:
			mTxtAutoPeroid.setChecked(false);
			mAutoReplySwitch.setChecked(true);
			controlAllUIComponentState(true);

			mEditInternalMsg.requestFocus();
			break;
		case 2:
			mTxtAutoPeroid.setChecked(true);
			mAutoReplySwitch.setChecked(true);
			controlAllUIComponentState(true);

			mEditInternalMsg.requestFocus();
			break;
		}
	}

	/**
	 * Moves the cursor to the end when a field gains focus and back to the start when it loses
	 * focus, so an unfocused long message shows its beginning.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		LGEmailLog.i(TAG + " onFocusChange :: v Id : " + v.getId()
				+ " / hasFocus : " + hasFocus);
		switch (v.getId()) {
		case R.id.edit_external_msg:
			if (hasFocus) {
				mEditExternalMsg.setSelection(mEditExternalMsg.getText()
						.toString().length());
			} else {
				mEditExternalMsg.setSelection(0);
			}

			break;
		case R.id.edit_internal_msg:
			if (hasFocus) {
				mEditInternalMsg.setSelection(mEditInternalMsg.getText()
						.toString().length());
			} else {
				mEditInternalMsg.setSelection(0);
			}
			break;
		}
	}

	/**
	 * The date and time buttons open pickers on the current start or end date. Cancel closes the
	 * screen and hides the keyboard.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStartDate:
			getDateFromPickerDialog(mStartDate, true);
			break;
		case R.id.btnStartTime:
			getTimeFromPickerDialog(mStartDate, true);
			break;
		case R.id.btnEndDate:
			getDateFromPickerDialog(mEndDate, false);
			break;
		case R.id.btnEndTime:
			getTimeFromPickerDialog(mEndDate, false);
			break;
		case R.id.button_cancel:
			mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
			if (getActivity() != null) {
				IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
			}
			break;
		case R.id.button_save:
			// The network is checked first. The period is validated only when both the master and
			// period switches are on and both dates are loaded. Start must be strictly before end,
			// and end must not be in the past. Example: start 10:00 with end 09:00 the same day,
			// or an end of yesterday, shows the time-settings toast and nothing is sent.
			if (!ConnectivityUtil.isConnected()) {
				LGEmailLog.w("network is unavailable");
				showOOFAlertDialog(NETWORK_UNAVAILABLE);
			}else if(mTxtAutoPeroid.isChecked() == true && mAutoReplySwitch.isChecked() == true &&
					 mStartDate != null && mEndDate != null && 
					(mStartDate.getTime() >= mEndDate.getTime() || mEndDate.getTime() < System.currentTimeMillis())){
				ToastEx.showToast(mContext, getResources().getString(R.string.sp_check_time_settings), Toast.LENGTH_SHORT);
			}else {
				saveProcess();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null date opens no picker. isFrom is captured so the callback updates the start or the
	 * end.
	 */
	private void getDateFromPickerDialog(Date date, final boolean isFrom) {
		if (date != null) {
			DatePickerDialogWrapper.newInstance(getActivity(), date,
					new DatePickerDialogWrapper.Callback() {
						@Override
						public void onDateSet(int year, int month, int day) {
							setPeriodDate(year, month, day, isFrom);
						}
					}).show(getFragmentManager(),
					DatePickerDialogWrapper.class.getSimpleName());
		}
	}

	/**
	 * Begins from the current value so the time of day is kept and only year, month and day
	 * change. month goes straight into Calendar.set, which counts January as 0. Start and end are
	 * not checked against each other here; that happens on save.
	 */
	private void setPeriodDate(int year, int month, int day, boolean isFrom) {
		Calendar calendar = Calendar.getInstance();
		if (isFrom) {
			calendar.setTime(mStartDate);
			calendar.set(year, month, day);
			mStartDate = calendar.getTime();
			mbtnStartDate.setText(DayUtil.getDateFormatStringForUI(mContext,
					mStartDate));
		} else {
			calendar.setTime(mEndDate);
			calendar.set(year, month, day);
			mEndDate = calendar.getTime();
			mbtnEndDate.setText(DayUtil.getDateFormatStringForUI(mContext,
					mEndDate));
		}
	}

	private void getTimeFromPickerDialog(Date date, final boolean isFrom) {
		if (date != null) {
			TimePickerDialogWrapper.newInstance(getActivity(), date,
					new TimePickerDialogWrapper.Callback() {
						@Override
						public void onTimeSet(int hourOfDay, int minute) {
							setPeriodTime(hourOfDay, minute, isFrom);
						}
					}).show(getFragmentManager(),
					TimePickerDialogWrapper.class.getSimpleName());
		}
	}

	/**
	 * Keeps the date and replaces only the hour and minute; seconds and milliseconds carry over
	 * from the old value. The label uses the device's 12- or 24-hour format.
	 */
	private void setPeriodTime(int hourOfDay, int minute, boolean isFrom) {
		Calendar calendar = Calendar.getInstance();
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mContext);
		if (isFrom) {
			calendar.setTime(mStartDate);
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			mStartDate = calendar.getTime();
			mbtnStartTime.setText(timeFormat.format(mStartDate));
		} else {
			calendar.setTime(mEndDate);
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			mEndDate = calendar.getTime();
			mbtnEndTime.setText(timeFormat.format(mEndDate));
		}
	}

	/**
	 * The recipient type defaults to Internal. It becomes External_Known or External_Unknown only
	 * when the master and external-sender switches are both on, following the selected radio
	 * button. Example: master on, external on, "all external senders" gives External_Unknown;
	 * master off always gives Internal. toOOFValue turns it into the int the request carries.
	 */
	private void saveProcess() {
		String inputedInternalMsg = mEditInternalMsg.getText().toString();
		String inputedExternalMsg = mEditExternalMsg.getText().toString();

		if (TextUtils.isEmpty(inputedInternalMsg)) {
			getResources().getString(R.string.sp_oof_mag_NORMAL);
		}
		if (TextUtils.isEmpty(inputedExternalMsg)) {
			getResources().getString(R.string.sp_oof_mag_NORMAL);
		}

		RecipientsType enRecipientType = RecipientsType.Internal;
		if (mAutoReplySwitch.isChecked()) {
			if ((mTxtExternalSender.isChecked() && mMyContractBtn.isChecked())) {
				enRecipientType = RecipientsType.External_Known;
			} else if (mAllSenderBtn.isChecked() && mTxtExternalSender.isChecked()) {
				enRecipientType = RecipientsType.External_Unknown;
			}
		}
		LGEmailLog.i(TAG + " => Save Button :: enRecipientType : "+ enRecipientType.toOOFValue());
		
		// The spinner appears before the request goes out so that a synchronous failure in
		// setOutOfOffice can dismiss it again.
		showWaitingDialog(SET_OUT_OF_OFFICE);
		
		setOutOfOffice(enRecipientType.toOOFValue());
	}

	/**
	 * When enabling, the date-time group follows the period switch and the external group follows
	 * the external-sender switch. When disabling, every control is turned off. Example: master on
	 * with period off enables the message field but keeps the date buttons disabled.
	 */
	private void controlAllUIComponentState(boolean enableState) {
		mTxtAutoPeroid.setEnabled(enableState);
		mTxtAutoPeroid.setEnabled(enableState);
		
		if(enableState){
			mFrom.setEnabled(mTxtAutoPeroid.isChecked());
			mbtnStartDate.setEnabled(mTxtAutoPeroid.isChecked());
			mbtnStartTime.setEnabled(mTxtAutoPeroid.isChecked());
			mTo.setEnabled(mTxtAutoPeroid.isChecked());
			mbtnEndDate.setEnabled(mTxtAutoPeroid.isChecked());
			mbtnEndTime.setEnabled(mTxtAutoPeroid.isChecked());
		}else{
			mFrom.setEnabled(enableState);
			mbtnStartDate.setEnabled(enableState);
			mbtnStartTime.setEnabled(enableState);
			mTo.setEnabled(enableState);
			mbtnEndDate.setEnabled(enableState);
			mbtnEndTime.setEnabled(enableState);
		}
				
		mTxtInternalMsg.setEnabled(enableState);
		mEditInternalMsg.setEnabled(enableState);
		mEditInternalMsg.setFocusable(enableState);
		mEditInternalMsg.setFocusableInTouchMode(enableState);
		
		mTxtExternalSender.setEnabled(enableState);
		mTxtExternalSender.setEnabled(enableState);
		
		if(enableState){
			mRadioGroup.setEnabled(mTxtExternalSender.isChecked());
			mMyContractBtn.setEnabled(mTxtExternalSender.isChecked());
			mAllSenderBtn.setEnabled(mTxtExternalSender.isChecked());
			mTxtExternalMsg.setEnabled(mTxtExternalSender.isChecked());
			mEditExternalMsg.setEnabled(mTxtExternalSender.isChecked());
			mEditExternalMsg.setFocusable(mTxtExternalSender.isChecked());
			mEditExternalMsg.setFocusableInTouchMode(mTxtExternalSender.isChecked());
		}else{
			mRadioGroup.setEnabled(enableState);
			mMyContractBtn.setEnabled(enableState);
			mAllSenderBtn.setEnabled(enableState);
			mTxtExternalMsg.setEnabled(enableState);
			mEditExternalMsg.setEnabled(enableState);
			mEditExternalMsg.setFocusable(enableState);
			mEditExternalMsg.setFocusableInTouchMode(enableState);
		}
	}

	/**
	 * Enables or disables the period labels and the four date and time buttons together.
	 */
	private void controlDateTimeSettingsState(boolean isEnabled) {
		mFrom.setEnabled(isEnabled);
		mTo.setEnabled(isEnabled);
		mbtnStartDate.setEnabled(isEnabled);
		mbtnStartTime.setEnabled(isEnabled);
		mbtnEndDate.setEnabled(isEnabled);
		mbtnEndTime.setEnabled(isEnabled);
	}

	/**
	 * Enables or disables the radio buttons and the external message field. Focusability follows,
	 * so a disabled field cannot take the cursor.
	 */
	private void controlExtneralReplyState(boolean isEnable) {
		mRadioGroup.setEnabled(isEnable);
		mMyContractBtn.setEnabled(isEnable);
		mAllSenderBtn.setEnabled(isEnable);
		mTxtExternalMsg.setEnabled(isEnable);
		mEditExternalMsg.setEnabled(isEnable);
		mEditExternalMsg.setFocusable(isEnable);
		mEditExternalMsg.setFocusableInTouchMode(isEnable);
	}

	/**
	 * Shown under OutOfOfficeAlertDialog.TAG so that forceCloseAllDialog can find and dismiss it
	 * later.
	 */
	private void showOOFAlertDialog(String error) {
		mOutOfOfficeAlertDialog = OutOfOfficeAlertDialog.newInstance(error);
		mOutOfOfficeAlertDialog.show(getFragmentManager(),
				OutOfOfficeAlertDialog.TAG);
	}

	/**
	 * The error type travels in the fragment arguments, so the dialog picks the same text again
	 * after it is recreated.
	 */
	public static class OutOfOfficeAlertDialog extends DialogFragment implements
			DialogInterface.OnClickListener {
		private final static String TAG = OutOfOfficeAlertDialog.class
				.getSimpleName();
		private final static String ERROR_TYPE = "error_type";

		public static OutOfOfficeAlertDialog newInstance(String errorType) {
			OutOfOfficeAlertDialog fragment = new OutOfOfficeAlertDialog();
			Bundle args = new Bundle();
			args.putString(ERROR_TYPE, errorType);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			String errorType = getArguments().getString(ERROR_TYPE);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if (SERVER_UNAVAILABLE.equals(errorType)) {
				builder.setTitle(getString(R.string.sp_setting_server_unavailable_NORMAL));
				builder.setMessage(getString(R.string.sp_server_unavailable_popup_message_NORMAL));
			} else if (NETWORK_UNAVAILABLE.equals(errorType)) {
				builder.setTitle(getString(R.string.popup_title_network_unavailable));
				builder.setMessage(getString(R.string.popup_desc_network_unavailable));
			} else if (SAVE_FAILED.equals(errorType) || SERVER_NOTSUPPORT.equals(errorType)) {
				builder.setTitle(getString(R.string.popup_title_not_saved));
				builder.setMessage(getString(R.string.popup_desc_cannot_save_out_of_office_settings));
			}
			builder.setPositiveButton(getString(R.string.okay_action), this);
			return builder.create();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final String errorType = getArguments().getString(ERROR_TYPE);
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dismiss();
				// After OK, the settings screen is closed for network, server-unavailable and
				// not-supported errors. SAVE_FAILED leaves it open, so the user can change the
				// values and save again.
				if (SERVER_UNAVAILABLE.equals(errorType)
						|| NETWORK_UNAVAILABLE.equals(errorType)
						|| SERVER_NOTSUPPORT.equals(errorType)) {
					mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
					if (getActivity() != null) {
						IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
					}
				}				
				break;
			}
		}
	}

	/**
	 * A network failure reported at once shows the network alert, whose OK closes the screen. Any
	 * other return value shows the spinner and waits for the STOP event.
	 */
	private void getOutOfOffice() {
		if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1)
			return;
		EventController eventController = new EventController(mContext);
		MSRETURN msReturn = eventController.getOutOfOffice(
				AsyncEventSet.createProcessGetOutofOfficeReq(mCurrentAccount.getPrimaryKey()));
		LGEmailLog.d("getOutOfOffice() / createProcessGetOutofOfficeReq return value = " 
										+ msReturn);
		if(msReturn == MSRETURN.eMSR_FAIL_NETWORK){
			showOOFAlertDialog(NETWORK_UNAVAILABLE);
		}else{
			showWaitingDialog(GET_OUT_OF_OFFICE);
		}
	}

	/**
	 * The dates are cloned so that later picker edits cannot change the Date objects handed to the
	 * request. It sends the current switch states and both message texts. A return other than
	 * eMSR_SUCCESS dismisses the spinner and shows SAVE_FAILED.
	 */
	private void setOutOfOffice(int enRecipientType) {
		if (mStartDate == null || mEndDate == null) {
			dismissWaitingDialog();
			return;
		}
		LGEmailLog.i("[out_of_office] setOutOfOffice() preIndex : " 
						+ enRecipientType);
		Date newStartTime = (Date) mStartDate.clone();
		Date newEndTime = (Date) mEndDate.clone();
		EventController eventController = new EventController(mContext);
		MSRETURN msReturn = eventController.setOutOfOffice(AsyncEventSet.createProcessSetOutofOfficeReq(
										mCurrentAccount.getPrimaryKey(), 
										mAutoReplySwitch.isChecked(), 
										mTxtAutoPeroid.isChecked(), 
										newStartTime, 
										newEndTime, 
										mEditInternalMsg.getText().toString(), 
										mEditExternalMsg.getText().toString(),
										enRecipientType));
		LGEmailLog.d("[out_of_office] setOutOfOffice :: msReturn : "
						+ msReturn);
		if (msReturn != MSRETURN.eMSR_SUCCESS) {
			dismissWaitingDialog();
			showOOFAlertDialog(SAVE_FAILED);
		}
	}

	/**
	 * Cancels a pending get for the current account.
	 */
	private void cancelGetOutOfOffice() {
		LGEmailLog.d("cancelGetOutOfOffice()");
		EventController eventController = new EventController(mContext);
		eventController.cancelGetOutOfOffice(
				AsyncEventSet.createCancelGetOutofOfficeReq(mCurrentAccount.getPrimaryKey()));
	}

	/**
	 * Cancels a pending save for the current account.
	 */
	private void cancelSetOutOfOffice() {
		LGEmailLog.d("cancelSetOutOfOffice()");
		EventController eventController = new EventController(mContext);
		eventController.cancelSetOutOfOffice(
				AsyncEventSet.createCancelSetOutofOfficeReq(mCurrentAccount.getPrimaryKey()));
	}

	/**
	 * Cancelling a save keeps the screen open for more edits. Cancelling the first load also
	 * closes the screen, because there is no data to edit. A null or unknown type does nothing.
	 */
	private void cancelRequestForOOF(String cancelType) {
		LGEmailLog.d("cancelRequestForOOF() cancelType : " + cancelType);
		if (cancelType != null) {
			if (SET_OUT_OF_OFFICE.equals(cancelType)) {
				cancelSetOutOfOffice();
			} else if (GET_OUT_OF_OFFICE.equals(cancelType)) {
				cancelGetOutOfOffice();
				if (mOutOfOfficeFragmentCallback != null) {
					mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
					if (getActivity() != null) {
						IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
					}
				}				
			}
		}
	}
	
	/**
	 * START, RUN, DONE and global events are not used; only STOP carries the result.
	 */
	@Override
	public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
	}

	@Override
	public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
	}

	/**
	 * A null result closes the screen. For get and set responses the spinner is dismissed first,
	 * and eMSR_FAIL_NETWORK_CANCELED is then ignored because the cancel path has already handled
	 * it. Responses of any other type are ignored.
	 */
	@Override
	public void onEmailEngineEvent_STOP(EmailEngineEventContainer msEvent) {
		EmailEngineResData resData = msEvent.getResponseData();
		EEmailEngineResponse response = resData.getResponseCode();
		MSRETURN result = resData.getResultCode();
		LGEmailLog.i(TAG + " : [onEmailEngineEvent_STOP ---> Response : "
								+ response + " ::: Result : " + result);
		if (result == null) {
			dismissWaitingDialog();
			mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
			if (getActivity() != null) {
				IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
			}
		} else if (response == EEmailEngineResponse.ENGINE_RESPONSE_GET_OUT_OF_OFFICE_DATA) {
			dismissWaitingDialog();
			if (result != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
				processGetOOFData(resData, result);
			}
		} else if (response == EEmailEngineResponse.ENGINE_RESPONSE_SET_OUT_OF_OFFICE_DATA) {
			dismissWaitingDialog();
			if (result != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
				processSetOOFData(result);
			}
		}
	}
	
	/**
	 * Success closes the screen. Network and not-supported failures show alerts that close the
	 * screen on OK, and any other failure shows SAVE_FAILED, which keeps it open.
	 */
	private void processSetOOFData(MSRETURN result) {
		if (result == MSRETURN.eMSR_SUCCESS) {
			mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
			if (getActivity() != null) {
				IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
			}
		} else if (result == MSRETURN.eMSR_FAIL_NETWORK) {
			showOOFAlertDialog(NETWORK_UNAVAILABLE);
		}else if(result == MSRETURN.eMSR_FAIL_MESSAGES_NOTSUPPORT){
			showOOFAlertDialog(SERVER_NOTSUPPORT);
		} else {
			showOOFAlertDialog(SAVE_FAILED);
		}
	}

	/**
	 * resultMsg stays empty on success, so the closing block below runs only on failure. A network
	 * failure gets its own toast, and every other failure is reported as server unavailable before
	 * the screen closes.
	 */
	private void processGetOOFData(EmailEngineResData resData, MSRETURN result) {
		LGEmailLog.d(TAG + " : processGetOOFData() resData = " + resData
						+ " / result = " + result);
		String resultMsg = "";
		if (result == MSRETURN.eMSR_SUCCESS) {
			loadValueOutOfOffice(resData);
		} else if (result == MSRETURN.eMSR_FAIL_NETWORK) {
			resultMsg = mContext.getString(R.string.sp_Network_unavailable_NORMAL);
		} else {
			resultMsg = mContext
					.getString(R.string.sp_setting_server_unavailable_NORMAL);
		}
	
		if (resultMsg != null && resultMsg.length() > 0) {
			LGEmailLog.d(TAG + " : setDelayFinish() ::: RUN!!!! : getActivity() :: "
									+ this.getActivity()+ " ::: resultMsg : "
									+ resultMsg);
			dismissWaitingDialog();
			ToastEx.showToast(mContext, resultMsg, Toast.LENGTH_SHORT);
			mOutOfOfficeFragmentCallback.onPopBackStackImmediateInMultiPane();
			if (getActivity() != null) {
				IMEUtil.hideInputMethod(getActivity().getCurrentFocus());
			}
		}
	}

	@Override
	public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
	}
	
	@Override
	public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent container) {
	}
}
