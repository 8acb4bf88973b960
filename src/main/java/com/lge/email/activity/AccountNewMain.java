/*
 * Runs the multi-step new-account setup screen, built on a TabHost whose tabs are reached through
 * mTabHost. onCreate registers a receiver for connectivity and connect-timeout broadcasts and
 * builds the views through initActivity. It then either calls initConfig at once or waits for
 * EmailDBCreater to report back through mDBCreatorHandler. After a locale change,
 * onConfigurationChanged snapshots the form with getPreviousData, rebuilds the layout, restores
 * the fields with setPreviousData and reopens the dialog recorded in curruentDialog. Account
 * checks are started by posting to mConnectServerHandler or mConnectServerSendHandler, which run
 * MailController.verifyEmailAccount on mEditAccount.
 */
package com.lge.email.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lge.email.EmailMainApp;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.db.EmailDBCreater;
import com.lge.email.db.PreconfigProviderDAO;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

// Tab-based activity that walks the user through setting up a new e-mail account.
public class AccountNewMain extends TabActivity {

	/**
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * instance.
	 */
	private static boolean gmeConnectServerCancel = false;

	public static final int CANCEL_CREATION_GME_ACCOUNT = 100;
	public static final int NW_NO_SERVICE = 101;
	
    private String GERMAIN_GMAIL_DISPLAY = "GoogleMail";
	
	private String PROVIDER_MSE;
	private String PROVIDER_OTHERS;
	//[START] check gmail account
	public Boolean GOOGLE_ACCOUNT = false;
	//[END]

	Handler mDBCreatorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only codes 2 and 3 do work, and both call initConfig, so the provider list is shown
			// whether database creation completed or threw; code 1 and any other value are only
			// logged or ignored.
			switch (msg.what) {
			case 1:
				GpmLog.d("dbcreator start");
				break;
			case 2:
				GpmLog.s("emaildbcreate", "dbcreator complete");
				initConfig();
				break;
			case 3:
				GpmLog.s("emaildbcreate", "dbcreator exception");
				initConfig();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy; both calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private NetworkStateReceiver nsr;

	/**
	 * Records which dialog is open (1 domain, 2 push, 3 incoming security, 4 outgoing security) so
	 * onConfigurationChanged can reopen it; any other value reopens nothing.
	 */
	private int curruentDialog = 0;
	/**
	 * Starts at 1 and is applied by initActivity; onConfigurationChanged overwrites it with the
	 * live tab before rebuilding, and a value above 1 means form data is restored afterwards.
	 */
	private int currentTab = 1;

	/**
	 * Captured once so that onConfigurationChanged can tell a language change from other
	 * configuration changes.
	 */
	private Locale locale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);
		
        nsr = new NetworkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.lge.email.GME.GME_REQ_TMM_SET_MAILBOX.GME_REQ_EXT_CONNECT_TIME_OUT");
        registerReceiver(nsr, intentFilter);
        
        // Must be read before any locale change can arrive, or the first comparison in
        // onConfigurationChanged would see null and throw.
        locale = Locale.getDefault();
		
		initActivity();

		// Waits when the creator is already running, or when checkUpdate reports work and
		// initEmailDatabase(1) is started here; in both cases initConfig is deferred to
		// mDBCreatorHandler's message 2 or 3.
		boolean waitForDatabaseInit = false;

		if (EmailDBCreater.getInstance(getApplicationContext()).isRunning())
			waitForDatabaseInit = true;
		else if (EmailDBCreater.getInstance(getApplicationContext()).checkUpdate()) {
			EmailMainApp.initEmailDatabase(1);
			waitForDatabaseInit = true;
		}
		if (waitForDatabaseInit) {
			GpmLog.d("dbcreator running");

			// While waiting, the provider list is hidden and the init layout shown; initConfig
			// swaps them back.
			AccountNewSelectProvider_lvList.setVisibility(View.GONE);
			AccountNewSelectProvider_init.setVisibility(View.VISIBLE);

			// onPause clears this handler again once the activity is finishing, so the creator's
			// completion message cannot call initConfig on a finished activity.
			EmailDBCreater.getInstance(getApplicationContext()).setHandler(mDBCreatorHandler);
		} else
			initConfig();
	}

	/**
	 * Reached only once the creator is neither running nor needing an update, since it reads both
	 * operator flags through PreconfigProviderDAO before calling initValues.
	 */
	private void initConfig() {
		AccountNewSelectProvider_lvList.setVisibility(View.VISIBLE);
		AccountNewSelectProvider_init.setVisibility(View.GONE);
		// Each flag opens its own PreconfigProviderDAO instance.
		mOperatorUseEAS = new PreconfigProviderDAO(this).open()
				.UseExchangeOperator();
		mOperatorUseGME = new PreconfigProviderDAO(this).open()
				.UseLgPushOperator();
		initValues();
	}

	@Override
	protected void onResume() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		
		// The application's own onResume and onPause hooks are forwarded only when
		// HUB_DEFINE.mPDP_Enabled() is true.
		if (HUB_DEFINE.mPDP_Enabled()){
            EmailMainApp app = (EmailMainApp)getApplication();
            app.onResume();
        }
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		
		// A pause that is not finishing keeps the handler, so a creator still running can finish
		// initialisation when the user returns.
		if (isFinishing())
			EmailDBCreater.getInstance(this).setHandler(null);
		
		if (HUB_DEFINE.mPDP_Enabled()){
            EmailMainApp app = (EmailMainApp)getApplication();
            app.onPause();
        }
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		super.onStop();
		// Called after super.onStop, so every stop drops the default handler for the
		// EAS_REQ_START_PROVISION request code.
		EmailEAS.getInstance().unregisterDefaultHandler(EASRequestCode.EAS_REQ_START_PROVISION.ordinal());
	}
	
	/**
	 * Keys are the field names and values are a String for text or a Boolean for check state;
	 * setPreviousData reads back the same keys, so any key added here must be added there with the
	 * same spelling and type.
	 */
	private HashMap<String, Object> getPreviousData() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("AccountNewInputEmail_txtEmail", AccountNewInputEmail_txtEmail.getText().toString());
		map.put("AccountNewInputEmail_txtPassword", AccountNewInputEmail_txtPassword.getText().toString());
		map.put("AccountNewInputEmail_cbShowPassword", AccountNewInputEmail_cbShowPassword.isChecked());

		map.put("AccountNewInputUserName_txtUserName", AccountNewInputUserName_txtUserName.getText().toString());
		
		map.put("AccountNewInputComplete_txtDisplayName", AccountNewInputComplete_txtDisplayName.getText().toString());
		map.put("AccountNewInputComplete_txtMyName", AccountNewInputComplete_txtMyName.getText().toString());

		map.put("AccountNewInput_UseSmtpauth", AccountNewInput_UseSmtpauth.isChecked());
		map.put("AccountNewInput_UseSameIncomingServer", AccountNewInput_UseSameIncomingServer.isChecked());

		map.put("AccountNewInputOutgoing_txtUsername", AccountNewInputOutgoing_txtUsername.getText().toString());
		map.put("AccountNewInputOutgoing_txtPassword", AccountNewInputOutgoing_txtPassword.getText().toString());

		// Only the POP3 radio state is saved; setPreviousData derives IMAP4 as its opposite.
		map.put("AccountNewSelectProtocol_rbPOP3", AccountNewSelectProtocol_rbPOP3.isChecked());
		
		map.put("AccountNewInputIncomming_txtIncomeServer", AccountNewInputIncomming_txtIncomeServer.getText().toString());
		map.put("AccountNewInputIncomming_txtIncomeServerPort", AccountNewInputIncomming_txtIncomeServerPort.getText().toString());
		map.put("m_tvIncommingSecureData", m_tvIncommingSecureData.getText().toString());
		
		map.put("AccountNewInputOutgoing_txtOutgoingServer", AccountNewInputOutgoing_txtOutgoingServer.getText().toString());
		map.put("AccountNewInputOutgoing_txtOutgoingServerPort", AccountNewInputOutgoing_txtOutgoingServerPort.getText().toString());

		map.put("m_tvOutgoingSecureData", m_tvOutgoingSecureData.getText().toString());

		map.put("AccountNewInputExchange1_txtEmail", AccountNewInputExchange1_txtEmail.getText().toString());
		map.put("AccountNewInputExchange1_txtUsername", AccountNewInputExchange1_txtUsername.getText().toString());
		map.put("AccountNewInputExchange1_txtPassword", AccountNewInputExchange1_txtPassword.getText().toString());
		map.put("AccountNewInputExchange1_txtDomain", AccountNewInputExchange1_txtDomain.getText().toString());
		map.put("AccountNewInputExchange1_txtServerAddress", AccountNewInputExchange1_txtServerAddress.getText().toString());
		map.put("AccountNewInputExchange1_cbUseSSL", AccountNewInputExchange1_cbUseSSL.isChecked());

		return map;
	}

	/**
	 * Each Boolean is unboxed for setChecked, so a key missing from the map yields null and throws
	 * NullPointerException; the map must come from getPreviousData.
	 */
	private void setPreviousData(HashMap<String, Object> map) {
		AccountNewInputEmail_txtEmail.setText((String)map.get("AccountNewInputEmail_txtEmail"));
		AccountNewInputEmail_txtPassword.setText((String)map.get("AccountNewInputEmail_txtPassword"));
		AccountNewInputEmail_cbShowPassword.setChecked((Boolean)map.get("AccountNewInputEmail_cbShowPassword"));

		AccountNewInputUserName_txtUserName.setText((String)map.get("AccountNewInputUserName_txtUserName"));
		
		AccountNewInputComplete_txtDisplayName.setText((String)map.get("AccountNewInputComplete_txtDisplayName"));
		AccountNewInputComplete_txtMyName.setText((String)map.get("AccountNewInputComplete_txtMyName"));

		AccountNewInput_UseSmtpauth.setChecked((Boolean)map.get("AccountNewInput_UseSmtpauth"));
		AccountNewInput_UseSameIncomingServer.setChecked((Boolean)map.get("AccountNewInput_UseSameIncomingServer"));

		AccountNewInputOutgoing_txtUsername.setText((String)map.get("AccountNewInputOutgoing_txtUsername"));
		AccountNewInputOutgoing_txtPassword.setText((String)map.get("AccountNewInputOutgoing_txtPassword"));
		

		AccountNewSelectProtocol_rbPOP3.setChecked((Boolean)map.get("AccountNewSelectProtocol_rbPOP3"));
		// Keeps the pair exclusive: a saved POP3 of true leaves IMAP4 unchecked and false checks
		// IMAP4.
		AccountNewSelectProtocol_rbIMAP4.setChecked(!AccountNewSelectProtocol_rbPOP3.isChecked());
		
		AccountNewInputIncomming_txtIncomeServer.setText((String)map.get("AccountNewInputIncomming_txtIncomeServer"));
		AccountNewInputIncomming_txtIncomeServerPort.setText((String)map.get("AccountNewInputIncomming_txtIncomeServerPort"));
		m_tvIncommingSecureData.setText((String)map.get("m_tvIncommingSecureData"));
		
		AccountNewInputOutgoing_txtOutgoingServer.setText((String)map.get("AccountNewInputOutgoing_txtOutgoingServer"));
		AccountNewInputOutgoing_txtOutgoingServerPort.setText((String)map.get("AccountNewInputOutgoing_txtOutgoingServerPort"));
		m_tvOutgoingSecureData.setText((String)map.get("m_tvOutgoingSecureData"));

		AccountNewInputExchange1_txtEmail.setText((String)map.get("AccountNewInputExchange1_txtEmail"));
		AccountNewInputExchange1_txtUsername.setText((String)map.get("AccountNewInputExchange1_txtUsername"));
		AccountNewInputExchange1_txtPassword.setText((String)map.get("AccountNewInputExchange1_txtPassword"));
		AccountNewInputExchange1_txtDomain.setText((String)map.get("AccountNewInputExchange1_txtDomain"));
		AccountNewInputExchange1_txtServerAddress.setText((String)map.get("AccountNewInputExchange1_txtServerAddress"));
		AccountNewInputExchange1_cbUseSSL.setChecked((Boolean)map.get("AccountNewInputExchange1_cbUseSSL"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onConfigurationChanged---");
		// Only a locale change rebuilds the screen. The tab index and form data must be captured
		// first, because initActivity calls setContentView and replaces every widget, which would
		// lose typed text.
		if(!newConfig.locale.equals(locale)) {
			GpmLog.d("------- Locale change!!  Previous : "
				+ locale + " >>  Current : " + newConfig.locale);
			locale = newConfig.locale;
			currentTab = mTabHost.getCurrentTab();

			HashMap<String, Object> map = getPreviousData();
			
			initActivity();
			initConfig();
			
			// On tabs 0 and 1 the form is left fresh; from tab 2 on, preSettingProviderTitle runs
			// before the saved fields are written back.
			if (currentTab > 1) {
				preSettingProviderTitle();
				setPreviousData(map);
			}
			// dlg belongs to the discarded layout, so it is dismissed and the same kind is
			// reopened; for example curruentDialog 3 calls showIncommingSecureDialog.
			if (dlg != null && dlg.isShowing()) {
				dlg.dismiss();
				switch (curruentDialog) {
				case 1:
					showDomainNameDialog();
					break;
				case 2:
					showPushDialog();
					break;
				case 3:
					showIncommingSecureDialog();
					break;
				case 4:
					showOutgoingSecureDialog();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Also serves as the rebuild step after a locale change. The provider names are reloaded first
	 * so they match the new language, and the tab is selected last, after the setup calls that
	 * follow setContentView.
	 */
	private void initActivity(){
		PROVIDER_MSE = getString(R.string.ms_exchage);
		PROVIDER_OTHERS = getString(R.string.other);
		setContentView(R.layout.account_new_main);
		SetTabControl();
		SetLayoutComponent();
		SetEventListener();
		extraProcess();
		mTabHost.setCurrentTab(currentTab);
	}
	
	@Override
	protected void onDestroy() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");
		unregisterReceiver(nsr);
		super.onDestroy();
	}

	/**
	 * Filled by initConfig from PreconfigProviderDAO and false until then.
	 */
	boolean mOperatorUseEAS;
	boolean mOperatorUseGME;
	private Dialog dlg = null;

	public static final String SETUP_WIZARD = "SetupWizard";
	public static final String NO_ACCOUNT = "NoAccount";

	boolean mSetupWizard = false;
	boolean mNoAccount = false;

	boolean m_existEAS = false;
	int m_SelectedDefaultType = -1;

	Button AccountConfigCompleted_btnClose;
	Button AccountConfigCompleted_btnInbox;
	TextView AccountExchangeConnectTile;
	Button AccountNewConnectServer_btnCancel;
	TextView AccountNewConnectTile;
	Button AccountNewConnectingServer_btnClose;
	EditText AccountNewInputComplete_txtDisplayName;
	EditText AccountNewInputComplete_txtMyName;
	Button AccountNewInputEmail_btnBack;
	Button AccountNewInputEmail_btnSave;
	CheckBox AccountNewInputEmail_cbEnablePush;
	LinearLayout AccountNewInputEmail_cbEnablePushLayout;
	CheckBox AccountNewInputEmail_cbShowPassword;
	Button AccountNewInputEmail_tvDomain;
	TextView AccountNewInputEmail_tvTitle;
	EditText AccountNewInputEmail_txtEmail;
	EditText AccountNewInputEmail_txtPassword;
	Button AccountNewInputExchange1_btnBack;
	Button AccountNewInputExchange1_btnSave;
	CheckBox AccountNewInputExchange1_cbUseSSL;
	TextView AccountNewInputExchange1_tvTitle;
	EditText AccountNewInputExchange1_txtDomain;
	EditText AccountNewInputExchange1_txtEmail;
	EditText AccountNewInputExchange1_txtPassword;
	EditText AccountNewInputExchange1_txtServerAddress;
	EditText AccountNewInputExchange1_txtUsername;
	Button AccountNewInputExchange2_btnBack;
	Button AccountNewInputExchange2_btnSave;
	CheckBox AccountNewInputExchange2_cbContacts;
	CheckBox AccountNewInputExchange2_cbSchedule;
	TextView AccountNewInputExchange2_tvTitle;
	Button AccountNewInputIncomming_btnBack;
	Button AccountNewInputIncomming_btnSave;
	TextView AccountNewInputIncomming_tvTitle;
	EditText AccountNewInputIncomming_txtIncomeServer;
	EditText AccountNewInputIncomming_txtIncomeServerPort;
	Button AccountNewInputOutgoing_btnBack;
	Button AccountNewInputOutgoing_btnSave;
	TextView AccountNewInputOutgoing_tvTitle;
	EditText AccountNewInputOutgoing_txtOutgoingServer;
	EditText AccountNewInputOutgoing_txtOutgoingServerPort;
	EditText AccountNewInputOutgoing_txtPassword;
	EditText AccountNewInputOutgoing_txtUsername;
	EditText AccountNewInputUserName_txtUserName;
	CheckBox AccountNewInput_UseSameIncomingServer;
	CheckBox AccountNewInput_UseSmtpauth;
	Button AccountNewSelectProtocol_btnBack;
	Button AccountNewSelectProtocol_btnSave;
	RadioButton AccountNewSelectProtocol_rbIMAP4;
	RadioButton AccountNewSelectProtocol_rbPOP3;
	RadioGroup AccountNewSelectProtocol_rgProtocol;
	Button AccountNewSelectProvider_btnBack;
	Button AccountNewSelectProvider_btnExit;
	Button AccountNewSelectProvider_btnSkip;
	LinearLayout AccountNewSelectProvider_init;
	ListView AccountNewSelectProvider_lvList;
	TextView AccountSelectProtocolTile;
	LinearLayout config_completed_common_btn;
	LinearLayout config_completed_startupwizard_btn;
	String[] domainArray;
	MailAccount mEditAccount;
	ArrayList<MailServerProvider> mMailServerProvider;
	LinearLayout mSelectLayoutImap4;
	LinearLayout mSelectLayoutPop3;
	LinearLayout mSetupWizardProvider;
	TabHost mTabHost;
	ArrayList<MailServerProvider> m_ProviderItems;
	MailServerProvider m_SelectedProvider;
	int m_SelectedProviderIndex;
	String m_SelectedProviderTitle;
	ImageView m_btnIncommingSecure;
	ImageView m_btnOutgoingSecure;
	ProviderListAdapter m_providerListAdapter;
	TextView m_tvIncommingSecureData;
	TextView m_tvOutgoingSecureData;
	RegHandler regGmeCb;

	boolean m_IsProviderEmailAddress = false;
	MailServerProvider m_MailServerProvider = null;
	boolean m_GMECancelActionFinish = false;
	boolean m_GMERegisterSuccess = false;
	boolean m_GMERegisterProgress = true;
	boolean m_isCallGMECancel = false;
	/**
	 * Kept separate from the protocol values below; nothing in the code shown changes it from 1.
	 */
	int m_nConnectServerType = 1;
	int m_nSaveIncomeFlag = 0;
	int m_nSaveOthersProtocol = -1;
	int m_nSaveSMTPFlag = 0;
	int m_IncomingSecureType = 0;
	int m_OutgoingSecureType = 0;
	int protocalType = -1;
	/**
	 * Stack of integers for tab navigation; no code shown here pushes or pops it.
	 */
	Stack<Integer> mNaviStack = new Stack<Integer>();
	boolean m_isAddAccountManager = false;
	private boolean mAccNormalConnectFail = false;
	private String mUserName = "";

	/**
	 * Standard default ports kept as strings for the port text fields: POP3 110, IMAP 143 and SMTP
	 * 25, with SSL variants 995, 993 and 465 below.
	 */
	public static final String POP3_PORT = "110";
	public static final String IMAP_PORT = "143";
	public static final String SMTP_PORT = "25";
	public static final String POP3_SSL_PORT = "995";
	public static final String IMAP_SSL_PORT = "993";
	public static final String SMTP_SSL_PORT = "465";
	/**
	 * INCOMING/OUTGOING and POP3/IMAP reuse the values 1 and 2, so a bare int does not say which
	 * pair it belongs to.
	 */
	public final int INCOMING = 1;
	public final int OUTGOING = 2;
	public final int POP3 = 1;
	public final int IMAP = 2;

	private int mBlockContinuousSave = 0;
	private boolean mBlockContinuousCommand = false;

	private boolean m_isCheckSend = false;
	private int mSwitchIdRetryCount;
	private boolean mConnectCancel = false;

	Handler mConnectServerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Clears the send flag and the cancel flag and installs a fresh VerifyHandler in
			// MailController slot 4 before the check starts, so the state is reset for this
			// attempt.
			m_isCheckSend = false;
			VerifyHandler accVerifyHandler = new VerifyHandler();
			mConnectCancel = false;
			MailController.getInstance().setHandler(
					4, accVerifyHandler);
			MSRETURN ret = MailController.getInstance().verifyEmailAccount(
					AccountNewMain.this, mEditAccount, false);
			// Storage-full ends the activity after a toast. A network failure and any other
			// failure both set mAccNormalConnectFail and call TabNaviReward(2), differing only in
			// the toast text. On success nothing more happens here and the VerifyHandler stays
			// installed.
			if (ret != MSRETURN.eMSR_SUCCESS) {
				if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
					Util.myToast( AccountNewMain.this , getString(R.string.low_memory_LGEmail) );
					finish();
				} else if (ret == MSRETURN.eMSR_FAIL_NETWORK) {
					mAccNormalConnectFail = true;
					Util.myToast( AccountNewMain.this , getString(R.string.strNetBad) );
					TabNaviReward(2);
				} else {
					mAccNormalConnectFail = true;
					Util.myToast( AccountNewMain.this , getString(R.string.verifyFail) );
					TabNaviReward(2);
				}

			}
			super.handleMessage(msg);
		}
	};

	Handler mConnectServerSendHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Same flow as mConnectServerHandler, but it sets m_isCheckSend, installs a
			// VerifySendHandler and passes true to verifyEmailAccount.
			m_isCheckSend = true;
			VerifySendHandler accVerifyHandler = new VerifySendHandler();
			mConnectCancel = false;
			MailController.getInstance().setHandler(
					4, accVerifyHandler);
			MSRETURN ret = MailController.getInstance().verifyEmailAccount(
					AccountNewMain.this, mEditAccount, true);
			// There is no storage-full branch here, so that result falls into the generic
			// verifyFail toast and TabNaviReward(2) instead of finishing.
			if (ret != MSRETURN.eMSR_SUCCESS) {
				if (ret == MSRETURN.eMSR_FAIL_NETWORK) {
					mAccNormalConnectFail = true;
					Util.myToast( AccountNewMain.this , getString(R.string.strNetBad) );
					TabNaviReward(2);
				} else {
					mAccNormalConnectFail = true;
					Util.myToast( AccountNewMain.this , getString(R.string.verifyFail) );
					TabNaviReward(2);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Selection indexes for the security and domain choices, all starting at the first entry.
	 */
	int m_nSelectedIncommingSecureIndex = 0;
	int m_nSelectedOutgoingSecureIndex = 0;
	int m_nSelectedDomainIndex = 0;



	public AccountNewMain() {
	}

}
