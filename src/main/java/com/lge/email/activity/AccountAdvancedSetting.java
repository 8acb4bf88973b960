/*
 * Lets the user edit the current mail account's login, address, server and security settings, then
 * hands off to server verification. onCreate builds a working MailAccount from AccountMgr's
 * current account, registers it as the edit account, and picks one of three layouts: EAS, CSE, or
 * any other type, which is handled as POP3/IMAP4. The same three-way branch on account type recurs
 * in view lookup, drawing, listener setup and saving, so each branch touches only the views found
 * for its own layout. drawValues copies the account into the views. The two security dialogs write
 * the choice and a default port straight into the account. Save copies the remaining fields back
 * through changeAccount and starts the connect-server screen, and a RESULT_OK from that screen
 * closes this one with RESULT_OK.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.ExtActivityManager;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.HUB_DEFINE;

public class AccountAdvancedSetting extends Activity {
	
	public static final String TAG = "setting";

	/**
	 * Working account that every view is filled from and every save writes into; it is also handed
	 * to AccountMgr as the edit account in onCreate.
	 */
	private MailAccount m_editAccount;
	
	/**
	 * The EAS fields are looked up only when the account type is EAS and stay null otherwise, so
	 * any code that touches them must sit inside the EAS branch.
	 */
	private EditText m_EAStxtEmailAddress;			// EAS
	private EditText m_EAStxtServerAddress;			// EAS
	private EditText m_EAStxtUserName;				// EAS
	private EditText m_EAStxtPassword;				// EAS
	private EditText m_EAStxtDomain;				// EAS
	private CheckBox m_cbUseSSL;					// EAS	
	private LinearLayout m_llUseSSL;				// EAS
	
	/**
	 * The CSE layout fills only the user name, password and address of this group; the rest are
	 * looked up only for the POP3/IMAP4 layout and are null for EAS and CSE.
	 */
	private EditText m_txtUserName;					// POP3/IMAP4
	private EditText m_txtPassword;					// POP3/IMAP4
	private EditText m_txtEmailAddress;				// POP3/IMAP4
	private EditText m_txtOutgoingMailServer;		// POP3/IMAP4
	private EditText m_txtIncommingMailServer;		// POP3/IMAP4
	private EditText m_txtIncommingMailServerPort;	// POP3/IMAP4
	private TextView m_tvIncommingSecureData;		// POP3/IMAP4
	private TextView m_tvMailboxType;				// POP3/IMAP4
	private EditText m_txtOutgoingMailServerPort;	// POP3/IMAP4
	private TextView m_tvOutgoingSecureData;		// POP3/IMAP4
	private CheckBox m_UseSmtpauth;					// POP3/IMAP4
	private CheckBox m_cbUseSameIncoming;			// POP3/IMAP4
	private EditText m_txtSMTPUsername;				// POP3/IMAP4
	private EditText m_txtSMTPPassword;				// POP3/IMAP4
	
	/**
	 * drawValues shows this row only when the incoming protocol is POP3; the checkbox mirrors the
	 * APOP bit of the authentication type.
	 */
	private LinearLayout m_llAPOPSecureLogin;			// POP3 for non-GME
	private CheckBox m_cbAPOPSecureLogin;				// POP3 for non-GME
	private ImageView m_btnIncommingSecure;			// POP3/IMAP4
	private ImageView m_btnOutgoingSecure;			// POP3/IMAP4
	
	private LinearLayout m_llLine;					// POP3/IMAP4
	
	private Button m_btnSave;
	private Button m_btnBack;

	@Override
	protected void onStop() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		super.onStop();
	}

	@Override
	protected void onStart() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
		super.onStart();
		
		// Runs on every start, not just the first, so the text fields are refilled from
		// m_editAccount each time the activity becomes visible again, for example when the
		// verification screen returns with a cancel.
		drawValues(true);		
	}
	
	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		// The application object gets the pause and resume calls only when
		// HUB_DEFINE.mPDP_Enabled() is true.
		if(HUB_DEFINE.mPDP_Enabled()){
			((EmailMainApp)getApplication()).onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		if(HUB_DEFINE.mPDP_Enabled()){
			((EmailMainApp) getApplication()).onResume();
		}
		super.onResume();
	}	
	
	/**
	 * Hold the row picked in a security dialog between a row tap and the OK press; each dialog
	 * resets its index to the stored setting when it opens, so pressing OK without tapping keeps
	 * the current choice.
	 */
	int m_nSelectedIncommingSecureIndex = 0;
	int m_nSelectedOutgoingSecureIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);
		
		// Edits go to this new MailAccount built from the current account, and it is registered as
		// the edit account so other screens such as the connect-server screen can reach the same
		// object.
		m_editAccount = new MailAccount(AccountMgr.getMgr().getCurrentAccount());
		AccountMgr.getMgr().setEditAccount(m_editAccount);
		// The layout must match the branch used later in SetLayoutComponent, because findViewById
		// returns null for ids missing from the chosen layout.
		if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
			setContentView(R.layout.account_setting_advanced_eas);
		} else if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
			setContentView(R.layout.account_setting_advanced_gme);
		} else {
			setContentView(R.layout.account_setting_advanced_normal);
		}
		// Views must be found before listeners are attached. Both happen here, before onStart, so
		// the setText calls in drawValues(true) already fire the text watcher and the checkbox
		// listeners and set the initial Save and SMTP field states.
		SetLayoutComponent();
		setEventListenerButtons();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onActivityResult---");
		
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel the screen stays open so the user can correct the values and press Save again;
		// only success closes it.
		if (resultCode == RESULT_CANCELED) {
			GpmLog.e("--[onActivityResult] RESULT_CANCELED --> verify fail!!");
		} else if (resultCode == RESULT_OK) {
			GpmLog.e("--[onActivityResult] RESULT_OK --> verify success!! finish activity");
			FinishActivity(RESULT_OK);
		}
	}
	
	private void SetLayoutComponent(){
		if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
			m_EAStxtEmailAddress =(EditText)findViewById(R.id.txtEmailAddress);
			m_EAStxtServerAddress =(EditText)findViewById(R.id.txtServerAddress);
			m_EAStxtUserName =(EditText)findViewById(R.id.txtUserName);
			m_EAStxtPassword = (EditText)findViewById(R.id.txtPassword);
			m_EAStxtPassword.setTypeface(this.m_EAStxtUserName.getTypeface());
			m_EAStxtDomain = (EditText)findViewById(R.id.txtDomain);
			
			// This row wraps the SSL checkbox; setEventListenerButtons forwards a click on the row
			// to the box.
			m_llUseSSL = (LinearLayout)findViewById(R.id.llAutoSerchOnlineDirectory);		// EAS
			m_cbUseSSL = (CheckBox)findViewById(R.id.cbUseSSL);								// EAS

			
		} else if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
			m_txtUserName = (EditText)findViewById(R.id.txtUserName);
			m_txtPassword = (EditText)findViewById(R.id.txtPassword);
			m_txtEmailAddress = (EditText)findViewById(R.id.txtEmailAddress);
			
			m_txtPassword.setTypeface(this.m_txtUserName.getTypeface());
			
		} else {
			m_txtUserName = (EditText)findViewById(R.id.txtUserName);
			m_txtPassword = (EditText)findViewById(R.id.txtPassword);
			// The password field takes the user name field's typeface; the same is done for the
			// SMTP password below and in the other branches.
			m_txtPassword.setTypeface(this.m_txtUserName.getTypeface());
			m_txtEmailAddress = (EditText)findViewById(R.id.txtEmailAddress);
			m_txtOutgoingMailServer = (EditText)findViewById(R.id.txtOutgoingMailServer);
			m_txtIncommingMailServer = (EditText)findViewById(R.id.txtIncommingMailServer);
			m_txtIncommingMailServerPort = (EditText)findViewById(R.id.txtIncommingMailServerPort);
			m_tvIncommingSecureData = (TextView)findViewById(R.id.tvIncommingSecureData);
			m_btnIncommingSecure = (ImageView)findViewById(R.id.btnIncommingSecure);
			m_tvMailboxType = (TextView)findViewById(R.id.tvMailboxTypeData);
			m_txtOutgoingMailServerPort = (EditText)findViewById(R.id.txtOutgoingMailServerPort);
			m_tvOutgoingSecureData = (TextView)findViewById(R.id.tvOutgoingSecureData);
			m_btnOutgoingSecure = (ImageView)findViewById(R.id.btnOutgoingSecure);
			m_UseSmtpauth = (CheckBox)findViewById(R.id.cbUseSmtpauth);
			m_cbUseSameIncoming = (CheckBox)findViewById(R.id.cbUseSameIncoming);
			m_txtSMTPUsername = (EditText)findViewById(R.id.txtSMTPUsername);
			m_txtSMTPPassword = (EditText)findViewById(R.id.txtSMTPPassword);
			m_txtSMTPPassword.setTypeface(this.m_txtSMTPUsername.getTypeface());
			m_llAPOPSecureLogin = (LinearLayout)findViewById(R.id.llAPOPSecureLogin);
			m_cbAPOPSecureLogin = (CheckBox)findViewById(R.id.cbAPOPSecureLogin);
			
			m_llLine = (LinearLayout)findViewById(R.id.llLine);
		}
		
		// Save and Back exist in all three layouts and are looked up whatever the account type.
		m_btnSave = (Button)findViewById(R.id.advancedSetting_btnSave);		
		m_btnBack = (Button)findViewById(R.id.advancedSetting_btnBack);

	}
	
	/**
	 * With isInit true, the text fields, the same-as-incoming box and the SMTP auth box are loaded
	 * from the account. With false, only state the dialogs can change is redrawn: the security
	 * labels, mailbox type, APOP row and APOP box. Text the user has typed is left alone.
	 */
	private void drawValues(boolean isInit){
		if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
				if(isInit){
					m_EAStxtEmailAddress.setText(this.m_editAccount.getMailAddress());
					m_EAStxtServerAddress.setText(m_editAccount.getIncomingServerAddress());
					m_EAStxtUserName.setText(m_editAccount.getIncomingLoginID());
					m_EAStxtPassword.setText(this.m_editAccount.getIncomingLoginPassword());
					// For EAS the domain is kept in the account's outgoing server address;
					// changeAccount writes it back to the same slot.
					m_EAStxtDomain.setText(m_editAccount.getOutgoingServerAddress());
				}
				
				// Any nonzero value counts as SSL on. This runs on every call, so a redraw resets
				// the box to the stored flag.
				if(this.m_editAccount.getNeedSecureConnectionForIncoming() != 0){
					m_cbUseSSL.setChecked(true);
				} else {
					m_cbUseSSL.setChecked(false);
				}
				
		} else if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
			if(isInit){
				m_txtUserName.setText(m_editAccount.getIncomingLoginID());
				m_txtPassword.setText(m_editAccount.getIncomingLoginPassword());
				m_txtEmailAddress.setText(m_editAccount.getMailAddress());
			}
		} else {
			if(isInit){
				m_txtUserName.setText(m_editAccount.getIncomingLoginID());
				m_txtPassword.setText(m_editAccount.getIncomingLoginPassword());
				m_txtEmailAddress.setText(m_editAccount.getMailAddress());
				m_txtOutgoingMailServer.setText(m_editAccount.getOutgoingServerAddress());			
				m_txtIncommingMailServerPort.setText(String.valueOf(m_editAccount.getIncomingServerPortNumber()));
			}
			// Stored value 1 shows SSL, 2 shows TLS, and any other value, 0 included, shows Off;
			// the outgoing label below uses the same mapping.
			if(m_editAccount.getSettingInfo().getIncommingSecureConnection() == 1){
				m_tvIncommingSecureData.setText(getString(R.string.type_ssl));							
			} else if(m_editAccount.getSettingInfo().getIncommingSecureConnection() == 2){
				m_tvIncommingSecureData.setText(getString(R.string.type_tls));						
			} else { 
				m_tvIncommingSecureData.setText(getString(R.string.type_off));
			}
			// Like the other text fields, the incoming server address is filled only on init.
			if(isInit){
				m_txtIncommingMailServer.setText(m_editAccount.getIncomingServerAddress());
			}
			// A protocol that is neither POP3 nor IMAP4 leaves the mailbox type label as the
			// layout set it.
			if(m_editAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3){
				m_tvMailboxType.setText(getString(R.string.txt_pop3));				
			}
			if(m_editAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4){
				m_tvMailboxType.setText(getString(R.string.account_new_imap4));				
			}
			if(isInit){
				m_txtOutgoingMailServerPort.setText(String.valueOf(m_editAccount.getOutgoingServerPortNumber()));
			}
			if(m_editAccount.getSettingInfo().getOutgoingSecureConnection() == 1){
				m_tvOutgoingSecureData.setText(getString(R.string.type_ssl));							
			} else if(m_editAccount.getSettingInfo().getOutgoingSecureConnection() == 2){
				m_tvOutgoingSecureData.setText(getString(R.string.type_tls));						
			}else { 
				m_tvOutgoingSecureData.setText(getString(R.string.type_off));
			}
			int useSame = 0;
			if (isInit) {
				useSame = m_editAccount.getSettingInfo().getAccbSameAsIncominIdPass(); 
				// setChecked fires the listener attached in setEventListenerButtons, which enables
				// or disables the SMTP user name and password fields to match.
				if(useSame == 1){
					m_cbUseSameIncoming.setChecked(true);
				} else {
					m_cbUseSameIncoming.setChecked(false);
				}
				
				m_txtSMTPUsername.setText(m_editAccount.getOutgoingLoginID());
				m_txtSMTPPassword.setText(m_editAccount.getOutgoingLoginPassword());
				
				// The SMTP auth box is checked only when the stored value, ignoring the APOP bit, is exactly 1.
				m_UseSmtpauth.setChecked((m_editAccount.getAuthenticationType() & ~EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_APOP.swigValue()) == 1);	
				
				// Same-as-incoming can be used only while SMTP auth is on; the SMTP auth listener
				// keeps this in step after init.
				m_cbUseSameIncoming.setEnabled(m_UseSmtpauth.isChecked());		
			}
			
			if( m_editAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3){
				m_llAPOPSecureLogin.setVisibility(View.VISIBLE);
			} else {
				m_llAPOPSecureLogin.setVisibility(View.GONE);
			}

			// The APOP box is set from the bit even when the row is hidden for IMAP4, so a stored
			// APOP bit survives a save through changeAccount.
			int nAuthType = m_editAccount.getAuthenticationType();
			if((nAuthType & EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_APOP.swigValue()) > 0){
				m_cbAPOPSecureLogin.setChecked(true);
			} else {
				m_cbAPOPSecureLogin.setChecked(false);
			}
		}//else
	}
	
	/**
	 * Attaches the validation watcher and click listeners for the views of the current account
	 * type. It must run after SetLayoutComponent, since it calls methods on those views.
	 */
	private void setEventListenerButtons(){
		
		TextWatcher textWatch = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			// Save is enabled only when every required field for the account type is non-empty.
			// For example, on a POP3 account, clearing the email address disables Save, and typing
			// one character back re-enables it if the other three fields still have text.
			public void afterTextChanged(Editable s) {					
				if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
					if (TextUtils.isEmpty(m_EAStxtPassword.getText().toString())) {
						m_btnSave.setEnabled(false);
						return;
					}					
				} else if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
					if (TextUtils.isEmpty(m_txtPassword.getText().toString())) {
						m_btnSave.setEnabled(false);
						return;
					}					
				} else {
					// The incoming server and both port fields are not checked here, so Save can
					// be pressed with them empty; changeAccount then falls back to default ports.
					if (   TextUtils.isEmpty(m_txtUserName.getText().toString())
							|| TextUtils.isEmpty(m_txtPassword.getText().toString())
							|| TextUtils.isEmpty(m_txtEmailAddress.getText().toString() )
							|| TextUtils.isEmpty(m_txtOutgoingMailServer.getText().toString())							
						
					   ) {
						m_btnSave.setEnabled(false);
						return;
					}

				}
				m_btnSave.setEnabled(true);
			}
		};
		
		// EAS watches only the password, so the other EAS fields can be saved empty.
		if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
			m_EAStxtPassword.addTextChangedListener(textWatch);
			// Makes the whole row toggle the SSL box, as if the box itself were tapped.
			m_llUseSSL.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					m_cbUseSSL.performClick();
				}
			});
		} else if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
			m_txtPassword.addTextChangedListener(textWatch);
			
		} else {
			m_txtUserName.addTextChangedListener(textWatch);
			m_txtPassword.addTextChangedListener(textWatch);			
			m_txtEmailAddress.addTextChangedListener(textWatch);
			m_txtOutgoingMailServer.addTextChangedListener(textWatch);
			m_btnIncommingSecure.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showIncommingSecureDialog();
				}
			});	
			m_btnOutgoingSecure.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showOutgoingSecureDialog();
				}
			});	
			
			// With same-as-incoming checked, the SMTP credential fields are disabled and cannot
			// take focus by touch, because changeAccount copies the incoming ID and password over
			// them on save.
			m_cbUseSameIncoming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					m_txtSMTPUsername.setEnabled(!isChecked);
					m_txtSMTPPassword.setEnabled(!isChecked);
					
					m_txtSMTPUsername.setFocusableInTouchMode(!isChecked);
					m_txtSMTPPassword.setFocusableInTouchMode(!isChecked);
					
					// Clears focus so that no cursor stays in a field that has just been disabled.
					if (isChecked) {
						m_txtSMTPUsername.clearFocus();
						m_txtSMTPPassword.clearFocus();
					}
				}
			});
			
			// The SMTP credential fields are editable only when auth is on and same-as-incoming is
			// off. Auth on with same off gives editable fields; auth on with same on, or auth off,
			// gives disabled fields.
			m_UseSmtpauth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
					m_cbUseSameIncoming.setEnabled(isChecked);
					boolean check = m_cbUseSameIncoming.isChecked();
					if (isChecked) {
						m_txtSMTPUsername.setEnabled(!check);
						m_txtSMTPPassword.setEnabled(!check);
						
						m_txtSMTPUsername.setFocusableInTouchMode(!check);
						m_txtSMTPPassword.setFocusableInTouchMode(!check);
					} else {
						m_txtSMTPUsername.setEnabled(isChecked);
						m_txtSMTPPassword.setEnabled(isChecked);
						
						m_txtSMTPUsername.setFocusableInTouchMode(isChecked);
						m_txtSMTPPassword.setFocusableInTouchMode(isChecked);
					}
					
					// Focus is kept only when the fields have just become editable; in every other
					// case it is cleared from both.
					if (isChecked && !check) {
						// nop
					} else {
						m_txtSMTPUsername.clearFocus();
						m_txtSMTPPassword.clearFocus();
					}
				}
			});
		}
		
		// Writes the screen into m_editAccount and then starts verification; the outcome comes
		// back through onActivityResult. The boolean from changeAccount is not used.
		m_btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				changeAccount();
				ExtActivityManager.startConnectServer(AccountAdvancedSetting.this);
			}
		});
		
		m_btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back closes with RESULT_CANCELED.
				FinishActivity(RESULT_CANCELED);
			}
		});
	}
	
	/**
	 * The result has to be set before finish() so the caller receives it.
	 */
	private void FinishActivity(int activatyResult){
		setResult(activatyResult);
		finish();
	}
	
	/**
	 * Copies the views of the current layout into m_editAccount; it always returns true. The
	 * dialogs have already written the security settings and ports into the account, so only the
	 * text fields, the SSL box and the auth boxes are handled here.
	 */
	private boolean changeAccount() {
		if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
			// data change
			m_editAccount.setMailAddress(m_EAStxtEmailAddress.getText().toString());
			m_editAccount.setIncomingServerAddress(m_EAStxtServerAddress.getText().toString());
			m_editAccount.setIncomingLoginID(m_EAStxtUserName.getText().toString());
			m_editAccount.setIncomingLoginPassword(m_EAStxtPassword.getText().toString());
			m_editAccount.setOutgoingServerAddress(m_EAStxtDomain.getText().toString());
			
			// Box checked stores 1, unchecked stores 0.
			if(m_cbUseSSL.isChecked()){
				m_editAccount.setNeedSecureConnectionForIncoming((short)1);
			} else {
				m_editAccount.setNeedSecureConnectionForIncoming((short)0);
			}			
			
		} else if(m_editAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
			// data change
			m_editAccount.setIncomingLoginID(m_txtUserName.getText().toString());
			m_editAccount.setIncomingLoginPassword(m_txtPassword.getText().toString());
			m_editAccount.setMailAddress(m_txtEmailAddress.getText().toString());
		} else {
			// data change
			m_editAccount.setIncomingLoginID(m_txtUserName.getText().toString());
			m_editAccount.setIncomingLoginPassword(m_txtPassword.getText().toString());
			m_editAccount.setMailAddress(m_txtEmailAddress.getText().toString());
			m_editAccount.setOutgoingServerAddress(m_txtOutgoingMailServer.getText().toString());				
			m_editAccount.setIncomingServerAddress(m_txtIncommingMailServer.getText().toString());
			
			// If the port text is not a valid integer, for example empty or "abc", parseInt throws
			// and 110 is kept. The fallback is 110 whatever the incoming protocol.
			int nPort = 110;
			try {
				nPort = Integer.parseInt(m_txtIncommingMailServerPort.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			m_editAccount.setIncomingServerPortNumber(nPort);
			
			
			// Same fallback for the outgoing port: text that cannot be parsed gives 25.
			nPort = 25;
			try {
				nPort = Integer.parseInt(m_txtOutgoingMailServerPort.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			m_editAccount.setOutgoingServerPortNumber(nPort);
			
			// This replaces the whole authentication type with 1 or 0 and drops any APOP bit. The
			// APOP bit is put back further down, so that step must stay after this one.
			m_editAccount.setAuthenticationType(m_UseSmtpauth.isChecked() ? 1 : 0);		
			
			String OutgoingUsername;
			String OutgoingPassword;
			// When checked, the outgoing credentials are taken from the incoming ID and password
			// set a few lines above, so they match what is on screen and not the older account
			// values.
			if (m_cbUseSameIncoming.isChecked()) {
				m_editAccount.getSettingInfo().setAccbSameAsIncominIdPass(1);
				OutgoingUsername = m_editAccount.getIncomingLoginID();
				OutgoingPassword = m_editAccount.getIncomingLoginPassword();
			}
			else {
				m_editAccount.getSettingInfo().setAccbSameAsIncominIdPass(0);
				OutgoingUsername = m_txtSMTPUsername.getText().toString();
				OutgoingPassword = m_txtSMTPPassword.getText().toString();
			}
		
			m_editAccount.setOutgoingLoginID(OutgoingUsername);
			m_editAccount.setOutgoingLoginPassword(OutgoingPassword);
			
			// OR-ing adds the APOP bit to the 1 or 0 written above. For example, with SMTP auth on
			// and APOP checked, the stored type is 1 with the APOP bit added.
			if(m_cbAPOPSecureLogin.isChecked()){
				int nAuthType = m_editAccount.getAuthenticationType();
				nAuthType |= EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_APOP.swigValue();
				m_editAccount.setAuthenticationType(nAuthType);
			} else {
				int nAuthType = m_editAccount.getAuthenticationType();
				// The mask keeps the low eight bits except the bit worth 2. For example, 3 & 0xfd
				// gives 1, and 1 & 0xfd stays 1.
				nAuthType &= 0xfd;
				m_editAccount.setAuthenticationType(nAuthType);
			}
		}
		return true;
	}
	
	/**
	 * Rows are listed as TLS, SSL, Off at indexes 0, 1, 2, while the stored values are 2 for TLS,
	 * 1 for SSL and 0 for Off. This method converts between the two in both directions.
	 */
	private void showIncommingSecureDialog() {

		final String[] IncommingSecures = { getString(R.string.type_tls),
				getString(R.string.type_ssl), getString(R.string.type_off) };

		int nIncommingSecure;
		// Stored 1 selects row 1 (SSL), stored 2 selects row 0 (TLS), and any other value selects
		// row 2 (Off).
		if (m_editAccount.getSettingInfo().getIncommingSecureConnection() == 1) {
			nIncommingSecure = 1;
		} else if (m_editAccount.getSettingInfo().getIncommingSecureConnection() == 2) {
			nIncommingSecure = 0;
		} else {
			nIncommingSecure = 2;
		}
		m_nSelectedIncommingSecureIndex = nIncommingSecure;
		
		Dialog localDialog =  new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_menu_more)
        .setTitle(getString(R.string.incomming_secure))
		.setSingleChoiceItems(IncommingSecures, nIncommingSecure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				AccountAdvancedSetting.this.m_nSelectedIncommingSecureIndex = whichButton;
			}
		}).setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (AccountAdvancedSetting.this.m_nSelectedIncommingSecureIndex  >= 0) {
					try {
						// TLS is stored as 2 with the secure-connection flag 0 and the plain port:
						// 110 for POP3, 143 for any other protocol. Both the account and the port
						// field are updated so a later Save reads the same number back.
						if (AccountAdvancedSetting.this.m_nSelectedIncommingSecureIndex  == 0) {
							AccountAdvancedSetting.this.m_editAccount.getSettingInfo().setIncommingSecureConnection(2);
							AccountAdvancedSetting.this.m_editAccount.setNeedSecureConnectionForIncoming((short)0);
							
							if(AccountAdvancedSetting.this.m_editAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3){
								AccountAdvancedSetting.this.m_editAccount.setIncomingServerPortNumber(110);
								AccountAdvancedSetting.this.m_txtIncommingMailServerPort.setText(String.valueOf(110));
							} else {
								AccountAdvancedSetting.this.m_editAccount.setIncomingServerPortNumber(143);
								AccountAdvancedSetting.this.m_txtIncommingMailServerPort.setText(String.valueOf(143));
							}
						}
						// SSL is the only choice that sets the secure-connection flag to 1; it
						// uses port 995 for POP3 and 993 for any other protocol.
						if (AccountAdvancedSetting.this.m_nSelectedIncommingSecureIndex  == 1) {
							AccountAdvancedSetting.this.m_editAccount.getSettingInfo().setIncommingSecureConnection(1);
							AccountAdvancedSetting.this.m_editAccount.setNeedSecureConnectionForIncoming((short)1);	
							if(AccountAdvancedSetting.this.m_editAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3){
								AccountAdvancedSetting.this.m_editAccount.setIncomingServerPortNumber(995);
								AccountAdvancedSetting.this.m_txtIncommingMailServerPort.setText(String.valueOf(995));	
							} else {
								AccountAdvancedSetting.this.m_editAccount.setIncomingServerPortNumber(993);
								AccountAdvancedSetting.this.m_txtIncommingMailServerPort.setText(String.valueOf(993));	
							}
						}
						// Off stores 0 with flag 0 and the same plain ports as TLS.
						if (AccountAdvancedSetting.this.m_nSelectedIncommingSecureIndex  == 2) {
							AccountAdvancedSetting.this.m_editAccount.getSettingInfo().setIncommingSecureConnection(0);
							AccountAdvancedSetting.this.m_editAccount.setNeedSecureConnectionForIncoming((short)0);
							if(AccountAdvancedSetting.this.m_editAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3){
								AccountAdvancedSetting.this.m_editAccount.setIncomingServerPortNumber(110);
								AccountAdvancedSetting.this.m_txtIncommingMailServerPort.setText(String.valueOf(110));
							} else {
								AccountAdvancedSetting.this.m_editAccount.setIncomingServerPortNumber(143);
								AccountAdvancedSetting.this.m_txtIncommingMailServerPort.setText(String.valueOf(143));
							}
						}
						// The redraw with false refreshes the security labels, mailbox type
						// and APOP state. The port text was already set just above.
						drawValues(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create();
		localDialog.show();
	}

	/**
	 * Works like the incoming dialog, with the same row order and stored values. Here the port
	 * does not depend on protocol: 465 for SSL, and 25 for TLS or Off.
	 */
	private void showOutgoingSecureDialog() {
		final String[] OutgoingSecures = { getString(R.string.type_tls),
				getString(R.string.type_ssl), getString(R.string.type_off) };

		int nOutgoingSecure;
		if (m_editAccount.getSettingInfo().getOutgoingSecureConnection() == 1) {
			nOutgoingSecure = 1;
		} else if (m_editAccount.getSettingInfo().getOutgoingSecureConnection() == 2) {
			nOutgoingSecure = 0;
		} else {
			nOutgoingSecure = 2;
		}
		m_nSelectedOutgoingSecureIndex = nOutgoingSecure;
		
		Dialog localDialog = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_menu_more)
		.setTitle(getString(R.string.smtp_secure))
		.setSingleChoiceItems(OutgoingSecures, nOutgoingSecure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				AccountAdvancedSetting.this.m_nSelectedOutgoingSecureIndex = whichButton;
			}
		}).setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (AccountAdvancedSetting.this.m_nSelectedOutgoingSecureIndex >= 0) {
					try {
						if (AccountAdvancedSetting.this.m_nSelectedOutgoingSecureIndex == 0) {
							AccountAdvancedSetting.this.m_editAccount.getSettingInfo().setOutgoingSecureConnection(2);
							// As on the incoming side, TLS keeps the outgoing secure-connection
							// flag at 0; only SSL sets it to 1.
							AccountAdvancedSetting.this.m_editAccount.setNeedSecureConnectionForOutgoing((short)0);
							AccountAdvancedSetting.this.m_editAccount.setOutgoingServerPortNumber(25);
							AccountAdvancedSetting.this.m_txtOutgoingMailServerPort.setText(String.valueOf(25));
						}
						if (AccountAdvancedSetting.this.m_nSelectedOutgoingSecureIndex == 1) {
							AccountAdvancedSetting.this.m_editAccount.getSettingInfo().setOutgoingSecureConnection(1);
							AccountAdvancedSetting.this.m_editAccount.setNeedSecureConnectionForOutgoing((short)1);
							AccountAdvancedSetting.this.m_editAccount.setOutgoingServerPortNumber(465);
							AccountAdvancedSetting.this.m_txtOutgoingMailServerPort.setText(String.valueOf(465));
						}
						if (AccountAdvancedSetting.this.m_nSelectedOutgoingSecureIndex == 2) {
							AccountAdvancedSetting.this.m_editAccount.getSettingInfo().setOutgoingSecureConnection(0);
							AccountAdvancedSetting.this.m_editAccount.setNeedSecureConnectionForOutgoing((short)0);
							AccountAdvancedSetting.this.m_editAccount.setOutgoingServerPortNumber(25);
							AccountAdvancedSetting.this.m_txtOutgoingMailServerPort.setText(String.valueOf(25));
						}
						// Redraws the security label from the value just stored; typed text,
						// including the port just set, is not touched with false.
						drawValues(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();				
			}
		}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create();
		localDialog.show();
	}

}
