/*
 * A tabbed wizard for creating mail accounts: it moves between tab pages, recording each page it
 * leaves on a back stack so the Back action can return to it or close the activity. It wires
 * listeners on the Exchange input pages, enabling Save only when all required fields hold text,
 * and it blocks repeated Save taps with a flag. Add_GME_Account builds a MailAccount from the
 * typed fields and the selected provider's server data, checks roaming, duplicates and network
 * state, then posts the registration event. CancelAdd_GME_Account signals the registration handler
 * and posts a cancel event for the same address.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailRoamingController;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.Util;
import java.util.Stack;

public class AccountNewMain extends TabActivity {

	TabHost mTabHost;
	MailServerProvider m_SelectedProvider;
	String m_SelectedProviderTitle;
	/**
	 * Stays -1 when no default type is chosen; Add_GME_Account uses the provider title as display
	 * name only when this is not -1 and m_IsProviderEmailAddress is true.
	 */
	int m_SelectedDefaultType = -1;
	boolean m_IsProviderEmailAddress = false;
	/**
	 * When null, Add_GME_Account copies no server addresses, ports or security settings into the
	 * new account.
	 */
	MailServerProvider m_MailServerProvider = null;

	boolean m_GMECancelActionFinish = false;
	boolean m_GMERegisterSuccess = false;
	boolean m_GMERegisterProgress= true;
	boolean m_isCallGMECancel = false;

	/**
	 * Add_GME_Account sets this to 1 at the start of every registration attempt.
	 */
	int m_nConnectServerType = 1;

	/**
	 * Holds the tab indices left behind; GoTabPage pushes, GoTabBack pops, and popping from an
	 * empty stack finishes the activity.
	 */
	Stack<Integer> mNaviStack = new Stack<Integer>();

	/**
	 * Static, so one value is shared by every instance; a new registration clears it and a cancel
	 * sets it.
	 */
	static private boolean gmeConnectServerCancel = false;
	/**
	 * 0 means idle and 2 means a save is running; it is reset to 0 on a duplicate address or when
	 * the connecting page is closed.
	 */
	private int mBlockContinuousSave = 0; // To prevent continuous access by touch

	/**
	 * Set once the roaming check passes; while it is true, Add_GME_Account returns false at once.
	 */
	private boolean mBlockContinuousCommand = false;

	EditText AccountNewInputEmail_txtEmail;
	Button AccountNewInputEmail_tvDomain;
	EditText AccountNewInputEmail_txtPassword;
	CheckBox AccountNewInputEmail_cbShowPassword;
	CheckBox AccountNewInputEmail_cbEnablePush;
	EditText AccountNewInputUserName_txtUserName;
	EditText AccountNewInputIncomming_txtIncomeServer;
	EditText AccountNewInputOutgoing_txtOutgoingServer;
	EditText AccountNewInputExchange1_txtEmail;
	EditText AccountNewInputExchange1_txtPassword;
	EditText AccountNewInputExchange1_txtUsername;
	EditText AccountNewInputExchange1_txtServerAddress;
	Button AccountNewConnectServer_btnCancel;
	Button AccountNewConnectingServer_btnClose;
	Button AccountConfigCompleted_btnInbox;
	Button AccountNewInputExchange2_btnBack;
	Button AccountNewInputExchange1_btnSave;
	Button AccountNewInputExchange2_btnSave;
	Button AccountNewInputExchange1_btnBack;
	RegHandler regGmeCb;
	/**
	 * Reset to 0 each time GoTabPage opens tab 9.
	 */
	private int mSwitchIdRetryCount ;

	MailAccount mEditAccount;

	private void SetEventListenerInputExchange1()
	{
		AccountNewInputExchange1_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				hideKeboard(v);
				GoTabBack();
			}
		});

		AccountNewInputExchange1_btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// ignore repeated taps while a save is already in progress
				if (mBlockContinuousSave == 2)
				{
					GpmLog.i(null, "---already pressed next. pass key");
					return;
				} else
				{
					mBlockContinuousSave = 2;
				}

				hideKeboard(v);
				String EmailAddress = AccountNewInputExchange1_txtEmail.getText().toString();
				// On a duplicate, the flag goes back to 0 so the user can fix the address and
				// retry; otherwise it stays 2 until the connecting page is closed.
				if (isExistAccountListEmail(EmailAddress))
				{
					Util.myToast(AccountNewMain.this, getString(R.string.strErrorEmailDuplication));
					mBlockContinuousSave = 0;
				} else
				{
					Add_EAS_Account(true);

					GoTabPage(10);
				}
			}
		});

		// One watcher is shared by all four fields and re-checks all of them on every edit; for
		// example, with email and password filled but username empty, Save stays disabled. The
		// text is not trimmed, so a lone space counts as filled.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s)
			{
				if(TextUtils.isEmpty(AccountNewInputExchange1_txtEmail.getText().toString())) {
					// Case that TextBox is empty
					AccountNewInputExchange1_btnSave.setEnabled(false);
				} else {
					// Case that TextBox is not empty
					if(TextUtils.isEmpty(AccountNewInputExchange1_txtPassword.getText().toString())) {
						// Case that TextBox is empty
						AccountNewInputExchange1_btnSave.setEnabled(false);
					} else {
						// Case that TextBox is not empty
						if(TextUtils.isEmpty(AccountNewInputExchange1_txtUsername.getText().toString())) {
							// Case that TextBox is empty
							AccountNewInputExchange1_btnSave.setEnabled(false);
						} else {
							// Case that TextBox is not empty
							if(TextUtils.isEmpty(AccountNewInputExchange1_txtServerAddress.getText().toString())) {
								// Case that TextBox is empty
								AccountNewInputExchange1_btnSave.setEnabled(false);
							} else {
								// Case that TextBox is not empty
								AccountNewInputExchange1_btnSave.setEnabled(true);
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		};

		AccountNewInputExchange1_txtEmail.addTextChangedListener(watcher);
		AccountNewInputExchange1_txtPassword.addTextChangedListener(watcher);
		AccountNewInputExchange1_txtUsername.addTextChangedListener(watcher);
		AccountNewInputExchange1_txtServerAddress.addTextChangedListener(watcher);

	}

	private void SetEventListenerInputExchange2()
	{
		AccountNewInputExchange2_btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				GoTabBack();
			}
		});

		AccountNewInputExchange2_btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				hideKeboard(v);
				Add_EAS_Account(true);

				GoTabPage(10);
			}
		});
	}

	private void SetEventListenerExchangeConnect()
	{
		AccountNewInputExchange1_txtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Runs only when the email field loses focus. The username is always replaced by
				// the address's user part, while the server address is filled from the domain only
				// if it is blank after trimming, so a server the user typed is kept.
				if (!hasFocus)
				{
					Address address = new Address(
							AccountNewInputExchange1_txtEmail.getText().toString());
					AccountNewInputExchange1_txtUsername.setText(address.getUserId());
					if (TextUtils.isEmpty(AccountNewInputExchange1_txtServerAddress.getText().toString().trim())) {
						AccountNewInputExchange1_txtServerAddress.setText(address.getDomain());
					}
				}
			}
		});
	}

	private void SetEventListenerExchangeConnecting()
	{
		AccountNewConnectingServer_btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Clearing the flag lets the Exchange Save button accept a tap again after
				// closing.
				CancelAdd_EAS_Account();
				mBlockContinuousSave = 0;

			}
		});
	}

	/**
	 * The current tab is pushed before switching so that GoTabBack can return to it. Opening tab 1
	 * drops any account being built, and opening tab 9 restarts the retry count.
	 */
	private void GoTabPage(int nTabIndex)
	{
		mNaviStack.push(mTabHost.getCurrentTab());
		mTabHost.setCurrentTab(nTabIndex);
		showKeyboard(nTabIndex);
		focusChange(nTabIndex);
		if (nTabIndex == 1)
			mEditAccount = null;

		if(nTabIndex == 9) {
			mSwitchIdRetryCount = 0;
		}

		GpmLog.d("--- CurrentTab : " + mTabHost.getCurrentTab());
	}
	/**
	 * Clearing the history means Back from the new tab finishes the activity. Unlike GoTabPage,
	 * this does not reset mSwitchIdRetryCount.
	 */
	private void GoTabPageAndNaviClear(int nTabIndex) {
		mNaviStack.clear();
		mTabHost.setCurrentTab(nTabIndex);
		showKeyboard(nTabIndex);
		focusChange(nTabIndex);
		if (nTabIndex == 1)
			mEditAccount = null;
		GpmLog.d("--- CurrentTab : " + mTabHost.getCurrentTab());
	}

	/**
	 * Does not call showKeyboard. It clears m_isCallGMECancel so that a later cancel is carried
	 * out again, and returning to tab 1 also unchecks the password and push boxes.
	 */
	private void GoTabBack()
	{
		if (mNaviStack.isEmpty())
		{
			finish();
		} else
		{
			int nTabIndex = (mNaviStack.pop()).intValue();
			mTabHost.setCurrentTab(nTabIndex);
			focusChange(nTabIndex);
			m_isCallGMECancel = false;
			if (nTabIndex == 1)
			{
				mEditAccount = null;
				AccountNewInputEmail_cbShowPassword.setChecked(false);
				AccountNewInputEmail_cbEnablePush.setChecked(false);
			}
			GpmLog.d("--- CurrentTab : " + mTabHost.getCurrentTab());
		}
	}

	/**
	 * Moves the focus to the main input of the given tab.
	 */
	private void focusChange(int nTabIndex)
	{
		// Tabs not listed keep whatever focus the TabHost gives them.
		switch (nTabIndex)
		{
			case 2:
				AccountNewInputEmail_txtEmail.requestFocus();
				break;
			case 4:
				AccountNewInputIncomming_txtIncomeServer.requestFocus();
				break;
			case 5:
				AccountNewInputOutgoing_txtOutgoingServer.requestFocus();
				break;
			case 6:
				AccountConfigCompleted_btnInbox.requestFocus();
				break;
			case 7:
				AccountNewInputExchange1_txtEmail.requestFocus();
				break;
			default:
				break;
		}
	}

	private void SetDefaultMailAddress()
	{
		String defaultemail = "";

		// Only providers with operator type 0 or below get a fixed domain; for example, domain
		// example.com shows "@example.com". Otherwise the button is hidden and emptied, so the
		// email field must hold the full address.
		if(m_SelectedProvider.getOperatorType() <= 0 ) {
			defaultemail = "@" + m_SelectedProvider.getDomain();
		}

		if (TextUtils.isEmpty(defaultemail))
		{
			AccountNewInputEmail_tvDomain.setVisibility(View.GONE);
			AccountNewInputEmail_tvDomain.setText("");
		} else
		{
			AccountNewInputEmail_tvDomain.setVisibility(View.VISIBLE);
			AccountNewInputEmail_tvDomain.setText(defaultemail);
		}

		Address mailID = new Address(m_SelectedProvider.getDefaultUserId());
		Address mailAddr = new Address(m_SelectedProvider.getDefaultEmailAddress());
		String defaultPW = m_SelectedProvider.getDefaultUserPassword();

		String defaultID = mailID.getUserId();
		// Defaults are filled only when the provider's default user id yields a non-empty user
		// part: the email field gets the user part of the default address and the username field
		// gets the whole default id.
		if ((defaultID != null) && (defaultID.length() > 0))
		{
			AccountNewInputEmail_txtEmail.setText(mailAddr.getUserId());
			AccountNewInputEmail_txtPassword.setText(defaultPW);
			AccountNewInputUserName_txtUserName.setText(mailID.toString());
		} else
		{
			AccountNewInputEmail_txtEmail.setText("");
			AccountNewInputEmail_txtPassword.setText("");
			AccountNewInputUserName_txtUserName.setText("");
		}

	}

    public static boolean checkEmailAddress(String emailAddress)
    {
        boolean isValid = emailAddress.contains("@");
        if(isValid)
        {
            String[] temp = emailAddress.split("@");
            if(temp.length >= 2)
            {
                isValid = !TextUtils.isEmpty(temp[0]);
            }
            else
                isValid = false;
        }

        return isValid;
    }

	public void hideKeboard(View v)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Tabs 3, 6, 9 and 10 never raise the keyboard. It acts on the view focused at call time, and
	 * GoTabPage calls it before focusChange.
	 */
	public void showKeyboard(int nTabIndex)
	{
		if ((nTabIndex == 10)
				|| (nTabIndex == 9)
				|| (nTabIndex == 6)
				|| (nTabIndex == 3)) {
			return;
		} else {
			View view = getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);

				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	/**
	 * Returns false when a command is already running, when in a roaming area, on a duplicate
	 * account or with no network, and true once the registration event is posted.
	 */
	private boolean Add_GME_Account() {
		if (mBlockContinuousCommand) {
			GpmLog.d("---- checkCommand : true");
			return false;
		}

		if(EmailRoamingController.getInstance().setContext(AccountNewMain.this).checkRomaingServiceArea()) {
			EmailRoamingController.getInstance().getDialog(AccountNewMain.this).show();
			return false;
		}
		// The flag is set before the duplicate and network checks, so those failure returns below
		// leave it true.
		EmailGME.getInstance().setCreateAccountStatus(true);
		EmailMainApp.startEmailServices(AccountNewMain.this, 2);
		mBlockContinuousCommand = true;

		m_nConnectServerType = 1;
		gmeConnectServerCancel = false;

		mEditAccount = new MailAccount();
		mEditAccount.setDefaultType(m_SelectedDefaultType);

		mEditAccount.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
		mEditAccount.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE);

		// The address joins the typed local part and the domain button text, e.g. "user" +
		// "@example.com"; when the button is hidden its text is empty.
		String emailAddress = AccountNewInputEmail_txtEmail.getText().toString()
				+ AccountNewInputEmail_tvDomain.getText().toString();
		mEditAccount.setIncomingLoginID(
				AccountNewInputUserName_txtUserName.getText().toString());
		mEditAccount.setIncomingLoginPassword(AccountNewInputEmail_txtPassword.getText()
				.toString());
		// Outgoing login reuses the incoming credentials.
		mEditAccount.setOutgoingLoginID(mEditAccount.getIncomingLoginID());
		mEditAccount.setOutgoingLoginPassword(mEditAccount.getIncomingLoginPassword());
		mEditAccount.setMailAddress(emailAddress);
		mEditAccount.getSettingInfo().setReplyEmailAddress(
				emailAddress);
		String title = replaceDisplayNameForGerman(m_SelectedProviderTitle);
		String defaultDisplay = null;
		if (m_IsProviderEmailAddress && (m_SelectedDefaultType != -1))
		{
			defaultDisplay = AccountMgr.getMgr().getVaildDisplayName(title);
		} else
		{
			defaultDisplay = AccountMgr.getMgr().getVaildDisplayName(
					mEditAccount.getIncomingLoginID());
		}

		mEditAccount.setAccountName(defaultDisplay);
		mEditAccount.setUserName(AccountNewInputUserName_txtUserName.getText()
				.toString());

		if (m_MailServerProvider != null)
		{
			mEditAccount.setIncomingServerAddress(m_MailServerProvider
					.getIncomingServerAddress());
			mEditAccount.setIncomingServerPortNumber(m_MailServerProvider
					.getIncomingServerPortNumber());
			mEditAccount.setOutgoingServerAddress(m_MailServerProvider
					.getOutgoingServerAddress());
			mEditAccount.setOutgoingServerPortNumber(m_MailServerProvider
					.getOutgoingServerPortNumber());

			mEditAccount.setNeedSecureConnectionForIncoming(m_MailServerProvider
					.getNeedSecureConnectionForIncoming());
			mEditAccount.setNeedSecureConnectionForOutgoing(m_MailServerProvider
					.getNeedSecureConnectionForOutgoing());

			// Incoming flag 1 on port 110 or 143 (the standard plain POP3/IMAP ports) turns the
			// account flag to 0 and the setting to 2; flag 1 on any other port gives setting 1,
			// and any other flag gives 0. Outgoing follows the same rule with ports 25 and 587.
			if (m_MailServerProvider.getNeedSecureConnectionForIncoming() == 1)
			{
				if ((m_MailServerProvider.getIncomingServerPortNumber() == 110)
						|| (m_MailServerProvider.getIncomingServerPortNumber() == 143))
				{
					mEditAccount.setNeedSecureConnectionForIncoming((short)0);
					mEditAccount.getSettingInfo().setIncommingSecureConnection(2);
				} else
				{
					mEditAccount.getSettingInfo().setIncommingSecureConnection(1);
				}
			} else
			{
				mEditAccount.getSettingInfo().setIncommingSecureConnection(0);
			}

			if (m_MailServerProvider.getNeedSecureConnectionForOutgoing() == 1)
			{
				if ((m_MailServerProvider.getOutgoingServerPortNumber() == 25)
						|| (m_MailServerProvider.getOutgoingServerPortNumber() == 587))
				{
					mEditAccount.setNeedSecureConnectionForOutgoing((short)0);
					mEditAccount.getSettingInfo().setOutgoingSecureConnection(2);
				} else
				{
					mEditAccount.getSettingInfo().setOutgoingSecureConnection(1);
				}
			} else
			{
				mEditAccount.getSettingInfo().setOutgoingSecureConnection(0);
			}

		}

		// The returned object replaces mEditAccount, so the duplicate check and the later event
		// use it.
		mEditAccount = AccountMgr.getMgr().makeDefaultEmailServer(mEditAccount);
		AccountMgr.getMgr().defaultPreferenceSetting(AccountNewMain.this, mEditAccount);

		if (AccountMgr.getMgr().isDuplicate(mEditAccount))
		{
			Util.myToast(AccountNewMain.this,
					getString(R.string.strErrorNameDuplication));
			TabNaviReward(2);
			return false;
		} else
		{
			// Register status is reset before the network check, so a failed check leaves it in
			// progress and not yet successful.
			m_GMERegisterSuccess = false;
			m_GMERegisterProgress = true;
			// Check whether the state of network
			if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED
					.ordinal())
			{
				// The native network status is compared with the ordinal of
				// NetworkInfo.State.CONNECTED.
				GpmLog.e("Fatal_Error", "network is unavailable");
				Util.myToast(AccountNewMain.this, getString(R.string.strNetBad));
				TabNaviReward(2);
				return false;
			} else
			{
				postEventGMEAfterReg();
			}
			return true;
		}
	}

	/**
	 * Does nothing when m_isCallGMECancel is set or no account is being built. The isFinish value
	 * is kept in m_GMECancelActionFinish.
	 */
	private void CancelAdd_GME_Account(boolean isFinish) {
		if (!m_isCallGMECancel)
		{
			if (mEditAccount == null)
				return;
			GpmLog.d("AccountNewMain","CancelAdd_GME_Account");
			m_GMECancelActionFinish = isFinish;
			gmeConnectServerCancel = true;

			if (regGmeCb != null)
			{
				// Message code 100 goes to the registration handler only when one exists; the
				// cancel event is posted either way.
				Message msg = regGmeCb.obtainMessage();
				msg.what = 100;
				regGmeCb.sendMessage(msg);
			}

			stGMERequestData_t stReqData = new stGMERequestData_t();
			// The mail address is carried in the new-password field of the request.
			stReqData.setPcNewPassword(mEditAccount.getMailAddress());
			int mailboxType;
			Address address = new Address(mEditAccount.getMailAddress());
			if (address.getDomain().contains("gmail"))
			{
				mailboxType = 1;
			} else
			{
				mailboxType = 2;
			}
			EmailGME.getInstance().postEvent(
					GME_E_Event.GME_EVENT_GME_IF.ordinal(),
					GMERequestCode.GME_REQ_TMM_SET_MAILBOX_CANCEL.ordinal(),
					stGMERequestData_t.getCPtr(stReqData), mailboxType, null);

			// Disabling Cancel keeps a second tap from posting another cancel event before
			// TabNaviReward(2) runs.
			AccountNewConnectServer_btnCancel.setEnabled(false);
			TabNaviReward(2);
		}
	}

}
