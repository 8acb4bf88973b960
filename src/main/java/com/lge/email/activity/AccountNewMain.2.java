/*
 * Runs a new-mail-account setup wizard as a TabActivity whose eleven tabs are switched in code,
 * one per step, from provider choice through server settings to completion. SetLayoutComponent
 * binds the widgets, SetTabControl registers the tabs in a fixed index order, and SetEventListener
 * wires each step; initValues then fills the provider list and disables the Save buttons, so the
 * views must be bound and m_ProviderItems and m_providerListAdapter set before it runs. mNaviStack
 * records visited tab indices so TabNaviReward can unwind to an earlier step, and onKeyDown uses
 * the current tab index to decide whether Back cancels a pending server connection, unwinds,
 * leaves the setup wizard or steps back one tab.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import com.lge.email.AccountMgr;
import com.lge.email.R;
import com.lge.email.data.MailServerProvider;
import com.lge.email.db.PreconfigProviderDAO;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.HUB_DEFINE;
import java.util.ArrayList;
import java.util.Stack;

public class AccountNewMain extends TabActivity {

	/** Email address tab */
	TextView AccountNewInputEmail_tvTitle;
	Button AccountNewInputEmail_tvDomain;
	EditText AccountNewInputEmail_txtEmail;
	EditText AccountNewInputEmail_txtPassword;
	CheckBox AccountNewInputEmail_cbShowPassword;
	CheckBox AccountNewInputEmail_cbEnablePush;
	LinearLayout AccountNewInputEmail_cbEnablePushLayout;
	Button AccountNewInputEmail_btnBack;
	Button AccountNewInputEmail_btnSave;

	EditText AccountNewInputUserName_txtUserName;

	/** Exchange 1st tab */
	EditText AccountNewInputExchange1_txtEmail;
	EditText AccountNewInputExchange1_txtUsername;
	EditText AccountNewInputExchange1_txtPassword;
	EditText AccountNewInputExchange1_txtDomain;
	EditText AccountNewInputExchange1_txtServerAddress;
	CheckBox AccountNewInputExchange1_cbUseSSL;
	Button AccountNewInputExchange1_btnBack;
	Button AccountNewInputExchange1_btnSave;
	TextView AccountNewInputExchange1_tvTitle;

	/** Exchange 2nd tab */
	CheckBox AccountNewInputExchange2_cbContacts;
	CheckBox AccountNewInputExchange2_cbSchedule;
	Button AccountNewInputExchange2_btnBack;
	Button AccountNewInputExchange2_btnSave;
	TextView AccountNewInputExchange2_tvTitle;

	/** Connect server tab */
	TextView AccountNewConnectTile;
	Button AccountNewConnectServer_btnCancel;

	/** Select Protocol tab */
	RadioButton AccountNewSelectProtocol_rbPOP3;
	RadioButton AccountNewSelectProtocol_rbIMAP4;
	RadioGroup AccountNewSelectProtocol_rgProtocol;
	TextView AccountSelectProtocolTile;
	Button AccountNewSelectProtocol_btnBack;
	Button AccountNewSelectProtocol_btnSave;

	LinearLayout mSelectLayoutPop3;
	LinearLayout mSelectLayoutImap4;

	/** Incoming tab */
	EditText AccountNewInputIncomming_txtIncomeServer;
	EditText AccountNewInputIncomming_txtIncomeServerPort;
	Button AccountNewInputIncomming_btnBack;
	Button AccountNewInputIncomming_btnSave;
	TextView AccountNewInputIncomming_tvTitle;
	ImageView m_btnIncommingSecure;
	TextView m_tvIncommingSecureData;

	/** Outgoing tab */
	CheckBox AccountNewInput_UseSmtpauth;
	CheckBox AccountNewInput_UseSameIncomingServer;
	EditText AccountNewInputOutgoing_txtUsername;
	EditText AccountNewInputOutgoing_txtPassword;

	EditText AccountNewInputOutgoing_txtOutgoingServer;
	EditText AccountNewInputOutgoing_txtOutgoingServerPort;
	Button AccountNewInputOutgoing_btnBack;
	Button AccountNewInputOutgoing_btnSave;
	TextView AccountNewInputOutgoing_tvTitle;
	ImageView m_btnOutgoingSecure;
	TextView m_tvOutgoingSecureData;

	private String PROVIDER_MSE;
	private String PROVIDER_OTHERS;
	ProviderListAdapter m_providerListAdapter;

	EditText AccountNewInputComplete_txtDisplayName;
	EditText AccountNewInputComplete_txtMyName;
	LinearLayout config_completed_common_btn;
	LinearLayout config_completed_startupwizard_btn;
	Button AccountConfigCompleted_btnClose;
	Button AccountConfigCompleted_btnInbox;

	/**
	 * Boxed flag set only by onActivityResult for request 990; once true, Back on the provider tab
	 * in setup-wizard mode no longer relaunches the Google account screen.
	 */
	public Boolean GOOGLE_ACCOUNT = false;
	boolean mSetupWizard = false;

	TabHost mTabHost;
	/**
	 * Indices of tabs the wizard has passed through, newest on top; TabNaviReward pops from it to
	 * return to an earlier step.
	 */
	Stack<Integer> mNaviStack = new Stack<Integer>();

	Button AccountNewSelectProvider_btnBack;
	Button AccountNewSelectProvider_btnSkip;
	Button AccountNewSelectProvider_btnExit;

	ListView AccountNewSelectProvider_lvList;
	ArrayList<MailServerProvider> m_ProviderItems;

	LinearLayout AccountNewSelectProvider_init;
	LinearLayout mSetupWizardProvider;
	Button AccountNewConnectingServer_btnClose;
	TextView AccountExchangeConnectTile;

	boolean mOperatorUseEAS, mOperatorUseGME;
	/**
	 * Picks which cancel routine Back runs on tab 9: 1 cancels a GME add, 2 cancels a normal add,
	 * and any other value cancels nothing although the key is still consumed.
	 */
	int m_nConnectServerType = 1;

	/**
	 * When true, Back on the incoming-server tab (4) unwinds straight to the input-email tab (2)
	 * instead of going back one step.
	 */
	private boolean mAccNormalConnectFail = false;
	boolean m_existEAS = false;
	/**
	 * Reset to 0 whenever Back cancels the Exchange connecting step on tab 10.
	 */
	private int mBlockContinuousSave;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy--- : " + requestCode + ":" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// 990 is the request code onKeyDown uses to start the Google account intro screen; any
		// non-null result Intent counts as success whatever resultCode is, and a null one clears
		// the flag.
		if (requestCode == 990) {
			if (data != null) {
				GOOGLE_ACCOUNT = true;
				/** GOOGLE_ACCOUNT 가 true 이면 Back 버튼 없애준다. */
				AccountNewSelectProvider_btnBack.setVisibility(Button.GONE);
			} else {
				GOOGLE_ACCOUNT = false;
			}
		}
	}

	private void SetLayoutComponent() {
		AccountNewSelectProvider_lvList = (ListView) findViewById(R.id.AccountNewSelectProvider_lvList);
		AccountNewSelectProvider_init = (LinearLayout) findViewById(R.id.AccountNewSelectProvider_init);
		mSetupWizardProvider = (LinearLayout) findViewById(R.id.mSetupWizardProvider);
		AccountNewSelectProvider_btnBack = (Button) findViewById(R.id.AccountNewSelectProvider_btnBack);
		AccountNewSelectProvider_btnSkip = (Button) findViewById(R.id.AccountNewSelectProvider_btnSkip);
		AccountNewSelectProvider_btnExit = (Button) findViewById(R.id.AccountNewSelectProvider_btnExit);

		AccountNewInputEmail_tvTitle = (TextView) findViewById(R.id.AccountNewInputEmailTitle);
		AccountNewInputEmail_txtEmail = (EditText) findViewById(R.id.AccountNewInputEmail_txtEmail);
		AccountNewInputEmail_tvDomain = (Button) findViewById(R.id.AccountNewInputEmail_tvDomain);
		/** Password 와 Email 주소 EditText 는 폰트가 같아야 한다.
		 *  Email EditText 폰트 확인 후 PW EditText에 적용한다. 
		 */
		AccountNewInputEmail_txtPassword = (EditText) findViewById(R.id.AccountNewInputEmail_txtPassword);
		AccountNewInputEmail_cbShowPassword = (CheckBox) findViewById(R.id.AccountNewInputEmail_cbShowPassword);
		AccountNewInputEmail_cbEnablePush = (CheckBox) findViewById(R.id.AccountNewInputEmail_cbEnablePush);
		AccountNewInputEmail_cbEnablePushLayout = (LinearLayout) findViewById(R.id.AccountNewInputEmail_cbEnablePushLayout);
		AccountNewInputEmail_txtPassword.setTypeface(AccountNewInputEmail_txtEmail.getTypeface());

		AccountNewInputEmail_btnBack = (Button) findViewById(R.id.AccountNewInputEmail_btnBack);
		AccountNewInputEmail_btnSave = (Button) findViewById(R.id.AccountNewInputEmail_btnSave);

		AccountNewInputUserName_txtUserName = (EditText) findViewById(R.id.AccountNewInputUserName_txtUserName);

		AccountNewInputComplete_txtDisplayName = (EditText) findViewById(R.id.AccountNewInputComplete_txtDisplayName);
		AccountNewInputComplete_txtMyName = (EditText) findViewById(R.id.AccountNewInputComplete_txtMyName);
		AccountConfigCompleted_btnInbox = (Button) findViewById(R.id.AccountConfigCompleted_btnInbox);
		config_completed_common_btn = (LinearLayout) findViewById(R.id.config_completed_common_btn);
		AccountConfigCompleted_btnClose = (Button) findViewById(R.id.AccountConfigCompleted_btnClose);

		config_completed_startupwizard_btn = (LinearLayout) findViewById(R.id.config_completed_startupwizard_btn);

		AccountNewConnectTile = (TextView) findViewById(R.id.txtAccountNewConnectTile);
		AccountNewConnectServer_btnCancel = (Button) findViewById(R.id.AccountNewConnectServer_btnCancel);

		// Outgoing Sever

		AccountNewInput_UseSmtpauth = (CheckBox) findViewById(R.id.AccountNewInput_UseSmtpauth);
		AccountNewInput_UseSameIncomingServer = (CheckBox) findViewById(R.id.AccountNewInput_UseSameIncomingServer);
		AccountNewInputOutgoing_txtUsername = (EditText) findViewById(R.id.AccountNewInputOutgoing_txtUsername);
		AccountNewInputOutgoing_txtPassword = (EditText) findViewById(R.id.AccountNewInputOutgoing_txtPassword);
		// The outgoing password field takes the outgoing username field's typeface, the same
		// matching done for the email tab.
		AccountNewInputOutgoing_txtPassword.setTypeface(AccountNewInputOutgoing_txtUsername.getTypeface());

		AccountSelectProtocolTile = (TextView) findViewById(R.id.txtAccountSelectProtocolTile);
		AccountNewSelectProtocol_rgProtocol = (RadioGroup) findViewById(R.id.AccountNewSelectProtocol_rgProtocol);
		AccountNewSelectProtocol_rbPOP3 = (RadioButton) findViewById(R.id.AccountNewSelectProtocol_rbPOP3);
		AccountNewSelectProtocol_rbIMAP4 = (RadioButton) findViewById(R.id.AccountNewSelectProtocol_rbIMAP4);
		AccountNewSelectProtocol_btnBack = (Button) findViewById(R.id.AccountNewSelectProtocol_btnBack);
		AccountNewSelectProtocol_btnSave = (Button) findViewById(R.id.AccountNewSelectProtocol_btnSave);
		// Lets the whole POP3 and IMAP4 row layouts act as the radio choice; each branch sets both
		// buttons explicitly so exactly one stays checked after a row tap, and any other view id
		// is only logged.
		View.OnClickListener SelectProtocolListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.llAccountNewSelectProtocol_rbPOP3:
					AccountNewSelectProtocol_rbPOP3.setChecked(true);
					AccountNewSelectProtocol_rbIMAP4.setChecked(false);
					break;
				case R.id.llAccountNewSelectProtocol_rbIMAP4:
					AccountNewSelectProtocol_rbPOP3.setChecked(false);
					AccountNewSelectProtocol_rbIMAP4.setChecked(true);
					break;
				default:
					GpmLog.i("deb", "selected v : " + v.getId());
					break;
				}

			}
		};
		mSelectLayoutPop3 = (LinearLayout) findViewById(R.id.llAccountNewSelectProtocol_rbPOP3);
		mSelectLayoutImap4 = (LinearLayout) findViewById(R.id.llAccountNewSelectProtocol_rbIMAP4);
		// Both rows share one listener, which tells them apart by view id.
		mSelectLayoutPop3.setOnClickListener(SelectProtocolListener);
		mSelectLayoutImap4.setOnClickListener(SelectProtocolListener);

		AccountNewInputIncomming_tvTitle = (TextView) findViewById(R.id.AccountNewInputIncommingTitle);
		AccountNewInputIncomming_txtIncomeServer = (EditText) findViewById(R.id.AccountNewInputIncomming_txtIncomeServer);
		AccountNewInputIncomming_txtIncomeServerPort = (EditText) findViewById(R.id.AccountNewInputIncomming_txtIncomeServerPort);
		AccountNewInputIncomming_btnBack = (Button) findViewById(R.id.AccountNewInputIncomming_btnBack);
		AccountNewInputIncomming_btnSave = (Button) findViewById(R.id.AccountNewInputIncomming_btnSave);
		m_tvIncommingSecureData = (TextView) findViewById(R.id.tvIncommingSecureData);
		m_btnIncommingSecure = (ImageView) findViewById(R.id.btnIncommingSecure);

		AccountNewInputOutgoing_tvTitle = (TextView) findViewById(R.id.AccountNewInputOutgoingTitle);
		AccountNewInputOutgoing_txtOutgoingServer = (EditText) findViewById(R.id.AccountNewInputOutgoing_txtOutgoingServer);
		AccountNewInputOutgoing_txtOutgoingServerPort = (EditText) findViewById(R.id.AccountNewInputOutgoing_txtOutgoingServerPort);
		AccountNewInputOutgoing_btnBack = (Button) findViewById(R.id.AccountNewInputOutgoing_btnBack);
		AccountNewInputOutgoing_btnSave = (Button) findViewById(R.id.AccountNewInputOutgoing_btnSave);
		m_tvOutgoingSecureData = (TextView) findViewById(R.id.tvOutgoingSecureData);
		m_btnOutgoingSecure = (ImageView) findViewById(R.id.btnOutgoingSecure);

		// Exchange 1

		AccountNewInputExchange1_tvTitle = (TextView) findViewById(R.id.AccountNewExchange1Title);
		AccountNewInputExchange1_txtEmail = (EditText) findViewById(R.id.AccountNewInputExchange1_txtEmail);
		AccountNewInputExchange1_txtUsername = (EditText) findViewById(R.id.AccountNewInputExchange1_txtUsername);
		AccountNewInputExchange1_txtPassword = (EditText) findViewById(R.id.AccountNewInputExchange1_txtPassword);

		AccountNewInputExchange1_txtDomain = (EditText) findViewById(R.id.AccountNewInputExchange1_txtDomain);
		AccountNewInputExchange1_txtServerAddress = (EditText) findViewById(R.id.AccountNewInputExchange1_txtServerAddress);
		AccountNewInputExchange1_cbUseSSL = (CheckBox) findViewById(R.id.AccountNewInputExchange1_cbSSL);
		AccountNewInputExchange1_btnBack = (Button) findViewById(R.id.AccountNewInputExchange1_btnBack);
		AccountNewInputExchange1_btnSave = (Button) findViewById(R.id.AccountNewInputExchange1_btnSave);

		// Exchange password field is matched to the Exchange email field's typeface, as on the
		// other tabs.
		AccountNewInputExchange1_txtPassword.setTypeface(AccountNewInputExchange1_txtEmail.getTypeface());

		// Exchange 2

		AccountNewInputExchange2_tvTitle = (TextView) findViewById(R.id.AccountNewExange2Title);
		AccountNewInputExchange2_cbContacts = (CheckBox) findViewById(R.id.AccountNewInputExchange2_cbContacts);
		AccountNewInputExchange2_cbSchedule = (CheckBox) findViewById(R.id.AccountNewInputExchange2_cbSchedule);
		AccountNewInputExchange2_btnBack = (Button) findViewById(R.id.AccountNewInputExchange2_btnBack);
		AccountNewInputExchange2_btnSave = (Button) findViewById(R.id.AccountNewInputExchange2_btnSave);

		// Connecting Server

		AccountExchangeConnectTile = (TextView) findViewById(R.id.txtAccountExchangeConnectTile);
		AccountNewConnectingServer_btnClose = (Button) findViewById(R.id.AccountNewConnectingServer_btnClose);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ends up true only for keys other than Back, since every Back path returns inside the
		// first branch.
		boolean bDefaultCallBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Tab 9 is the connect-server step; Back cancels the pending add instead of
			// navigating, and the two checks are independent so at most one runs for a given type.
			if (mTabHost.getCurrentTab() == 9) {
				if (m_nConnectServerType == 1) {
					CancelAdd_GME_Account(false);
				}

				if (m_nConnectServerType == 2) {
					CancelAdd_Normal_Account(false);
				}
				return true;
			} else if (mTabHost.getCurrentTab() == 10) {
				CancelAdd_EAS_Account();
				mBlockContinuousSave = 0;
				return true;
			} else if (mTabHost.getCurrentTab() == 4) {
				if (mAccNormalConnectFail) {
					TabNaviReward(2);
					return true;
				}
			} else if (mTabHost.getCurrentTab() == 1) {
				if(mSetupWizard){
					if(HUB_DEFINE.isBProject){
						setResult(RESULT_CANCELED);
						finish();
					} else {
						if(!GOOGLE_ACCOUNT){
							try {
								Intent intent1 = new Intent();
								intent1.setClassName("com.google.android.gsf", "com.google.android.gsf.login.AccountIntroActivity");
								startActivityForResult(intent1, 990);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					return true;
				}
			}
			GoTabBack();
			return true;
		} else {
			bDefaultCallBack = true;
		}
		// Reached only for non-Back keys, which go to the default TabActivity handling.
		if (bDefaultCallBack)
			return super.onKeyDown(keyCode, event);
		else
			return true;
	}

	/**
	 * Tabs are added in a fixed order because the rest of the class addresses them by index (1
	 * provider, 2 email, 3 protocol, 4 incoming, 5 outgoing, 6 completed, 7 and 8 Exchange, 9
	 * connect, 10 Exchange connecting); inserting or removing a tab shifts every later index, and
	 * tab 0 is a placeholder.
	 */
	private void SetTabControl() {
		mTabHost = getTabHost();

		mTabHost.addTab(mTabHost.newTabSpec("tab_view_0").setIndicator("Dummy")
				.setContent(R.id.view_dummy));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_1")
				.setIndicator("Select Provider")
				.setContent(R.id.view_select_provider));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_2")
				.setIndicator("Input Email")
				.setContent(R.id.view_input_email));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_3")
				.setIndicator("Select Protocol")
				.setContent(R.id.view_select_protocol));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_4")
				.setIndicator("Input Incomming")
				.setContent(R.id.view_input_incomming));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_5")
				.setIndicator("Input Outgoing")
				.setContent(R.id.view_input_outgoing));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_6")
				.setIndicator("Completed")
				.setContent(R.id.view_config_completed));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_7")
				.setIndicator("Exchange 1")
				.setContent(R.id.view_input_exchange1));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_8").setIndicator("Exchange 2")
				.setContent(R.id.view_input_exchange2));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_9").setIndicator("CONNECT SERVER")
				.setContent(R.id.view_connect_server));
		mTabHost.addTab(mTabHost.newTabSpec("tab_view_10").setIndicator("EXCHANGE CONNECTING")
				.setContent(R.id.view_exchange_connecting));
	}

	/**
	 * Returns to an earlier step by first checking that tabIndex is on the stack, so an unknown
	 * index leaves the stack untouched and returns false, then popping entries down to and
	 * including it before showing that tab. Example: stack [1,2,3,4] with tabIndex 2 pops 4, 3 and
	 * 2, leaves [1], shows tab 2 and returns true.
	 */
	private boolean TabNaviReward(int tabIndex) {
		boolean isFind = false;
		int nTabIndex = 0;

		for (int i = 0; i < mNaviStack.size(); i++) {
			nTabIndex = mNaviStack.get(i);
			if (nTabIndex == tabIndex) {
				isFind = true;
				break;
			}
		}

		if (isFind) {
			// pop until the requested tab is on top, then show it
			while (!mNaviStack.isEmpty()) {
				// peek() returns an Integer that is unboxed for the comparison with the int
				// argument, so the match is by value rather than by reference.
				if (mNaviStack.peek() == tabIndex) {
					mNaviStack.pop();
					mTabHost.setCurrentTab(tabIndex);
					focusChange(tabIndex);
					GpmLog.d("--- CurrentTab : " + mTabHost.getCurrentTab());
					return true;
				} else {
					mNaviStack.pop();
				}
			}
		}

		return false;
	}

	/**
	 * Registers the listeners for each wizard step; each call handles one tab's widgets.
	 */
	private void SetEventListener() {
		SetEventListenerSelectProvider();
		SetEventListenerInputEmail();
		SetEventListenerConnectServer();
		SetEventListenerSelectProtocol();
		SetEventListenerInputIncomming();
		SetEventListenerInputOutgoing();
		SetEventListenerInputExchange1();
		SetEventListenerInputExchange2();
		SetEventListenerExchangeConnect();
		SetEventListenerExchangeConnecting();
		SetEventListenerCompleted();
	}

	private void initValues() {
		// Caches whether an EAS-domain account already exists; the check below asks AccountMgr
		// again rather than reading this field.
		m_existEAS = AccountMgr.getMgr().existDomainEAS();
		// The Exchange entry goes first in the list, with protocol UNKNOWN and operator type 1,
		// only when the operator enables EAS and no EAS account exists yet.
		if (mOperatorUseEAS && !AccountMgr.getMgr().existDomainEAS()) {
			MailServerProvider exchg = new MailServerProvider(PROVIDER_MSE);
			exchg.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
			exchg.setOperatorType(1);
			m_ProviderItems.add(exchg);
		}

		// The push checkbox row is shown only when the operator enables GME and
		// checkMaxAccountForGME returns true, and hidden otherwise.
		if (mOperatorUseGME && AccountMgr.getMgr().checkMaxAccountForGME()) {
			AccountNewInputEmail_cbEnablePushLayout.setVisibility(View.VISIBLE) ;
		} else {
			AccountNewInputEmail_cbEnablePushLayout.setVisibility(View.GONE) ;
		}

		// Preconfigured providers are appended after the optional Exchange entry, and the DAO is
		// closed once the fetch returns.
		PreconfigProviderDAO mPreconfigProviderDAO = new PreconfigProviderDAO(this);
		mPreconfigProviderDAO.open()
				.fetchPreConfigList(m_ProviderItems);
		mPreconfigProviderDAO.close();

		
		// The Others entry, operator type 2, is added last, after the preconfigured providers.
		MailServerProvider others = new MailServerProvider(PROVIDER_OTHERS);
		others.setOperatorType(2);
		
		m_ProviderItems.add(others);
		
		// m_ProviderItems was changed in place, so the adapter is notified to redraw the provider
		// list.
		m_providerListAdapter.notifyDataSetChanged();

		// Save starts disabled on the email, incoming, outgoing and first Exchange tabs; the
		// protocol and second Exchange Save buttons are not touched here.
		AccountNewInputEmail_btnSave.setEnabled(false);
		AccountNewInputIncomming_btnSave.setEnabled(false);
		AccountNewInputOutgoing_btnSave.setEnabled(false);
		AccountNewInputExchange1_btnSave.setEnabled(false);
	}

}
