/*
 * Drives the later tabs of a new email account wizard: picking POP3 or IMAP4, entering incoming
 * and outgoing server settings, and naming the finished account. preSettingConnectToServer fills
 * the server, port and security fields, either from m_MailServerProvider when the address belongs
 * to a known provider or with blank servers and plain defaults. Each tab's save button then moves
 * on through GoTabPage or Add_Normal_Account. The fields protocalType, m_IncomingSecureType and
 * m_OutgoingSecureType carry choices from tab to tab, with security coded as 0 off, 1 SSL and 2
 * TLS throughout. Each SetEventListener method dereferences the view fields, so it can only run
 * after those fields are assigned.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.lge.email.AccountMgr;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;

public class AccountNewMain extends TabActivity  {


	EditText AccountNewInputUserName_txtUserName;
	EditText AccountNewInputEmail_txtPassword;

	Button AccountNewSelectProtocol_btnBack;
	Button AccountNewSelectProtocol_btnSave;
	RadioButton AccountNewSelectProtocol_rbPOP3;
	RadioButton AccountNewSelectProtocol_rbIMAP4;
	
	EditText AccountNewInputIncomming_txtIncomeServer;
	EditText AccountNewInputIncomming_txtIncomeServerPort;
	Button AccountNewInputIncomming_btnBack;
	Button AccountNewInputIncomming_btnSave;

	EditText AccountNewInputOutgoing_txtOutgoingServer;
	EditText AccountNewInputOutgoing_txtOutgoingServerPort;
	EditText AccountNewInputOutgoing_txtUsername;
	EditText AccountNewInputOutgoing_txtPassword;
	Button AccountNewInputOutgoing_btnBack;
	Button AccountNewInputOutgoing_btnSave;
	CheckBox AccountNewInput_UseSmtpauth;
	CheckBox AccountNewInput_UseSameIncomingServer;


	EditText AccountNewInputComplete_txtDisplayName;
	EditText AccountNewInputComplete_txtMyName;
	Button AccountConfigCompleted_btnInbox;
	Button AccountConfigCompleted_btnClose;

	MailAccount mEditAccount;
	/**
	 * When true, Back on the incoming tab calls TabNaviReward(2) instead of hiding the keyboard
	 * and calling GoTabBack.
	 */
	private boolean mAccNormalConnectFail = false;

	/**
	 * Gates every use of m_MailServerProvider here; the provider starts null and is only
	 * dereferenced while this flag is true.
	 */
	boolean m_IsProviderEmailAddress = false;
	ImageView m_btnIncommingSecure;
	ImageView  m_btnOutgoingSecure;
	TextView m_tvIncommingSecureData;
	TextView m_tvOutgoingSecureData;
	MailServerProvider m_MailServerProvider = null;

	/**
	 * Security codes for the incoming and outgoing servers: 0 off, 1 SSL, 2 TLS, matching the
	 * valueType branches of setDefaultPortValue.
	 */
	int m_IncomingSecureType = 0; 
	int m_OutgoingSecureType = 0; 
	/**
	 * Stays -1 until preSettingConnectToServer sets it to 1 for POP3 or 2 for IMAP4.
	 */
	int protocalType = -1;

	
	/**
	 * Fills the incoming and outgoing server and port fields, the security labels and the three
	 * shared choice fields before the user moves past the protocol tab.
	 */
	private void preSettingConnectToServer()
	{
		if(m_IsProviderEmailAddress)
		{
			// A provider supporting "both" lets the radio buttons decide, "pop" forces POP3, and
			// any other value falls through to IMAP4.
			if( m_MailServerProvider.getSupportedProtocalType().equals("both") )
			{
				if( AccountNewSelectProtocol_rbPOP3.isChecked() )
				{
					m_MailServerProvider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
					protocalType = 1;
				}
				else
				{
					m_MailServerProvider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
					protocalType = 2;
				}
			}
			else if( m_MailServerProvider.getSupportedProtocalType().equals("pop") )
			{
				m_MailServerProvider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
				protocalType = 1;
			}
			else
			{
				m_MailServerProvider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
				protocalType = 2;
			}

			AccountNewInputIncomming_txtIncomeServer.setText(m_MailServerProvider.getIncomingServerAddress());
			AccountNewInputOutgoing_txtOutgoingServer.setText(m_MailServerProvider.getOutgoingServerAddress());

			// portPop holds the provider's incoming port and portImap its outgoing port, whatever
			// the protocol.
			int portPop = m_MailServerProvider.getIncomingServerPortNumber();
			int portImap = m_MailServerProvider.getOutgoingServerPortNumber();
			
			//security
			if(!Util.getBoolean(m_MailServerProvider.getNeedSecureConnectionForIncoming()))
				m_IncomingSecureType = 0;
			else
			{
				// For a provider that needs a secure incoming link, the port picks the mode: 993
				// or 995 gives SSL (1), and any other port gives TLS (2). For example, IMAP on 143
				// with security required becomes TLS.
				switch (portPop) {
					case 993 : 
					case 995 :
						m_IncomingSecureType = 1;
						break;
					default :
						m_IncomingSecureType = 2;
						break;
				}
			}
			
			if(!Util.getBoolean(m_MailServerProvider.getNeedSecureConnectionForOutgoing()))
				m_OutgoingSecureType = 0;
			else
			{
				// On the outgoing side only port 465 counts as SSL; any other secure port is TLS.
				if(portImap == 465)
					m_OutgoingSecureType = 1;	
				else
					m_OutgoingSecureType = 2;
			}
			
			// These calls set the security labels and write default ports, but the next two lines
			// then overwrite both port fields with the provider's own numbers. The labels follow
			// the secure type, while the port text ends up as the provider's.
			setDefaultPortValue(1, protocalType, m_IncomingSecureType);
			setDefaultPortValue(2, protocalType, m_OutgoingSecureType);
			AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf(m_MailServerProvider.getIncomingServerPortNumber()));
			AccountNewInputOutgoing_txtOutgoingServerPort.setText(String.valueOf(m_MailServerProvider.getOutgoingServerPortNumber()));
		}
		else
		{
			// With no known provider, the servers are cleared and security is off, so
			// setDefaultPortValue leaves POP3 at 110/25 or IMAP4 at 143/25.
			if( AccountNewSelectProtocol_rbPOP3.isChecked() )
				protocalType = 1;
			else
				protocalType = 2;
			
			if(!m_IsProviderEmailAddress)
			{
				AccountNewInputIncomming_txtIncomeServer.setText("");
				AccountNewInputOutgoing_txtOutgoingServer.setText("");
				
				m_IncomingSecureType = 0;
				m_OutgoingSecureType = 0;
				setDefaultPortValue(1, protocalType, m_IncomingSecureType);
				setDefaultPortValue(2, protocalType, m_OutgoingSecureType);
			}
		}
	}
	
	private void SetEventListenerSelectProtocol(){
		AccountNewSelectProtocol_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoTabBack();
			}});
		
		// Save fills the fields first, then adds the account straight away if a provider supplies
		// a non-blank incoming server; otherwise it goes to tab 4 for manual server entry.
		AccountNewSelectProtocol_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				preSettingConnectToServer();

				if (m_IsProviderEmailAddress && !m_MailServerProvider.getIncomingServerAddress().trim().equals("")) {
					
					Add_Normal_Account(true, false);
					
				}
				else
				{
					GoTabPage(4);
				}
			}});
		
		// POP3 starts checked. Each radio's click handler unchecks the other, so only one protocol
		// stays selected.
		AccountNewSelectProtocol_rbPOP3.setChecked(true);
		AccountNewSelectProtocol_rbPOP3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(AccountNewSelectProtocol_rbPOP3.isChecked())
				{
					AccountNewSelectProtocol_rbIMAP4.setChecked(false);
				}
				
			}
		});
		
		AccountNewSelectProtocol_rbIMAP4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(AccountNewSelectProtocol_rbIMAP4.isChecked())
				{
					AccountNewSelectProtocol_rbPOP3.setChecked(false);
				}				
			}
		});
	}	
	/**
	 * The first argument selects the side (1 incoming, 2 outgoing) and valueType the security
	 * code. Incoming ports are 110/143 for off or TLS and 995/993 for SSL, chosen by POP3 (1) or
	 * anything else; outgoing is 25 for off or TLS and 465 for SSL. For example, IMAP with SSL
	 * gives 993. Any other side or code leaves the label and port untouched.
	 */
	private void setDefaultPortValue(int incoming, int protocalType, int valueType)
	{
		switch (incoming) {
			case 1 : // incoming
				if(valueType == 2)
				{
					// TLS
					m_tvIncommingSecureData.setText(getString(R.string.type_tls) );
					if( protocalType == 1 )
						AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf("110"));
					else
						AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf("143"));
				}
				else if(valueType == 1)
				{
					// SSL
					m_tvIncommingSecureData.setText(getString(R.string.type_ssl) );
					if( protocalType == 1 )
						AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf("995"));
					else
						AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf("993"));
				}
				else if(valueType == 0)
				{
					// off
					m_tvIncommingSecureData.setText(getString(R.string.type_off) );
					if( protocalType == 1 )
						AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf("110"));
					else
						AccountNewInputIncomming_txtIncomeServerPort.setText(String.valueOf("143"));
				}
				break;
			case 2 :  // outgoing
				if(valueType == 2)
				{
					// TLS
					m_tvOutgoingSecureData.setText(getString(R.string.type_tls) );
					AccountNewInputOutgoing_txtOutgoingServerPort.setText(String.valueOf("25"));
				}
				else if(valueType == 1)
				{
					// SSL
					m_tvOutgoingSecureData.setText(getString(R.string.type_ssl) );
					AccountNewInputOutgoing_txtOutgoingServerPort.setText(String.valueOf("465"));
				}
				else if(valueType == 0)
				{
					// off
					m_tvOutgoingSecureData.setText(getString(R.string.type_off) );
					AccountNewInputOutgoing_txtOutgoingServerPort.setText(String.valueOf("25"));
				}
				break;
			default :
				break;
		}
	}
	
	/**
	 * Despite its name, protocalType here selects the side (1 incoming, anything else outgoing)
	 * for the port written into mEditAccount, and only sides 1 and 2 get the security write below.
	 */
	private void setInOutPortValue(int protocalType, int valueType)
	{
		int valuePort=0;
		int valueOutgoingPort=0;
		// Both ports are parsed in one try, so if the incoming text fails, the outgoing parse is
		// skipped and both stay 0.
		try {
			valuePort = Integer.parseInt(AccountNewInputIncomming_txtIncomeServerPort.getText().toString());
			valueOutgoingPort = Integer.parseInt(AccountNewInputOutgoing_txtOutgoingServerPort.getText().toString());
		}catch (NumberFormatException e) {
			// a port that does not parse stays 0
		}
		
		if( protocalType == 1 ) { // incoming
			mEditAccount.setIncomingServerPortNumber(valuePort);
		}
		else{
			mEditAccount.setOutgoingServerPortNumber(valueOutgoingPort);			
		}
		
		switch (protocalType) {
			case 1 : // incoming
				// The setting info keeps the full code (0, 1 or 2), while the need-secure flag is
				// 1 only for SSL; TLS and off both store 0 there.
				if(valueType == 2)
				{
					// TLS
					mEditAccount.getSettingInfo().setIncommingSecureConnection(2);	
					mEditAccount.setNeedSecureConnectionForIncoming((short) 0);
				}
				else if(valueType == 1)
				{
					// SSL
					mEditAccount.getSettingInfo().setIncommingSecureConnection(1);	
					mEditAccount.setNeedSecureConnectionForIncoming((short) 1);
				}
				else if(valueType == 0)
				{
					// off
					mEditAccount.getSettingInfo().setIncommingSecureConnection(0);
					mEditAccount.setNeedSecureConnectionForIncoming((short) 0);
				}
				break;
			case 2 :  // outgoing
				if(valueType == 2)
				{
					// TLS
					mEditAccount.getSettingInfo().setOutgoingSecureConnection(2);		
					mEditAccount.setNeedSecureConnectionForOutgoing((short) 0);
				}
				else if(valueType == 1)
				{
					// SSL
					mEditAccount.getSettingInfo().setOutgoingSecureConnection(1);		
					mEditAccount.setNeedSecureConnectionForOutgoing((short) 1);
				}
				else if(valueType == 0)
				{
					// off
					mEditAccount.getSettingInfo().setOutgoingSecureConnection(0);
					mEditAccount.setNeedSecureConnectionForOutgoing((short) 0);
				}
				break;
			default :
				break;
		}
	}

	
	private void SetEventListenerInputIncomming(){
		m_btnIncommingSecure.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				showIncommingSecureDialog();
			}
		});		
		AccountNewInputIncomming_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mAccNormalConnectFail) 
					TabNaviReward(2);
				else
				{
					hideKeboard(v);
					GoTabBack();					
				}
			}});
		// Save first checks that the trimmed port text parses as an int; if it does not, it
		// focuses the port field and stays on this tab.
		AccountNewInputIncomming_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Integer.parseInt(AccountNewInputIncomming_txtIncomeServerPort.getText().toString().trim());
				}catch (NumberFormatException e) {
					e.printStackTrace();
					AccountNewInputIncomming_txtIncomeServerPort.requestFocus();
					return;
				}
				hideKeboard(v);
				// The incoming user ID and password are copied into the outgoing fields so that
				// the outgoing tab starts with the same credentials.
				String userID = AccountNewInputUserName_txtUserName.getText().toString();
				String userPassword = AccountNewInputEmail_txtPassword.getText().toString();
				if (mEditAccount != null) {
					AccountNewInputOutgoing_txtUsername.setText(userID);
					AccountNewInputOutgoing_txtPassword.setText(userPassword);
					// For an existing account the checkboxes show the stored flags, where 1 means
					// checked; a new account defaults both to checked. The auth box is set after
					// the same-as-incoming box, so if its state changes, its listener runs last
					// and decides whether the outgoing credential fields are enabled.
					AccountNewInput_UseSameIncomingServer.setChecked(mEditAccount.getSettingInfo().getAccbSameAsIncominIdPass() == 1);
					AccountNewInput_UseSmtpauth.setChecked(mEditAccount.getAuthenticationType() == 1);
				} else {
					AccountNewInput_UseSmtpauth.setChecked(true);
					AccountNewInput_UseSameIncomingServer.setChecked(true);
					AccountNewInputOutgoing_txtUsername.setText(userID);
					AccountNewInputOutgoing_txtPassword.setText(userPassword);
				}
				GoTabPage(5);
			}});
		
		// One watcher serves both server and port fields. Save is enabled only when both are
		// non-blank after trimming, and it is re-evaluated only when one of them changes.
		TextWatcher textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
								
			}

			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(AccountNewInputIncomming_txtIncomeServer.getText().toString().trim())){
					AccountNewInputIncomming_btnSave.setEnabled(false);
				}
				else if(TextUtils.isEmpty(AccountNewInputIncomming_txtIncomeServerPort.getText().toString().trim())){
					AccountNewInputIncomming_btnSave.setEnabled(false);
				}
				else {
					AccountNewInputIncomming_btnSave.setEnabled(true);
				}
			}
		};
		AccountNewInputIncomming_txtIncomeServer.addTextChangedListener(textWatcher);
		AccountNewInputIncomming_txtIncomeServerPort.addTextChangedListener(textWatcher);
	}
	
	private void SetEventListenerInputOutgoing() {
		m_btnOutgoingSecure.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				showOutgoingSecureDialog();
			}
		});
		AccountNewInputOutgoing_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoTabBack();
			}});
		
		// Uses the same integer check as the incoming tab, applied to the outgoing port, before
		// the account is added.
		AccountNewInputOutgoing_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Integer.parseInt(AccountNewInputOutgoing_txtOutgoingServerPort.getText().toString().trim());
				}catch (NumberFormatException e) {
					e.printStackTrace();
					AccountNewInputOutgoing_txtOutgoingServerPort.requestFocus();
					return;
				}
				hideKeboard(v);
				Add_Normal_Account(true, true);		
						
			}});
		
		// With auth on, the credential fields are editable only when same-as-incoming is
		// unchecked; with auth off, they and the same-as-incoming box are disabled. For example,
		// auth on with same-as-incoming checked leaves both fields disabled. Focus is cleared
		// whenever the fields end up disabled.
		AccountNewInput_UseSmtpauth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AccountNewInput_UseSameIncomingServer.setEnabled(isChecked);
				boolean resEnabled = AccountNewInput_UseSameIncomingServer.isChecked();
				if(isChecked){
					AccountNewInputOutgoing_txtUsername.setEnabled(!resEnabled);
					AccountNewInputOutgoing_txtPassword.setEnabled(!resEnabled);
					AccountNewInputOutgoing_txtUsername.setFocusableInTouchMode(!resEnabled);
					AccountNewInputOutgoing_txtPassword.setFocusableInTouchMode(!resEnabled);
				}else{
					AccountNewInputOutgoing_txtUsername.setEnabled(isChecked);
					AccountNewInputOutgoing_txtPassword.setEnabled(isChecked);
					AccountNewInputOutgoing_txtUsername.setFocusableInTouchMode(isChecked);
					AccountNewInputOutgoing_txtPassword.setFocusableInTouchMode(isChecked);
				}
				if(!isChecked || resEnabled){
					AccountNewInputOutgoing_txtUsername.clearFocus();
					AccountNewInputOutgoing_txtPassword.clearFocus();	
				}
			}
		});
		
		// A checked same-as-incoming box disables the separate outgoing username and password
		// fields and drops their focus; unchecking it makes them editable again.
		AccountNewInput_UseSameIncomingServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AccountNewInputOutgoing_txtUsername.setEnabled(!isChecked);
				AccountNewInputOutgoing_txtPassword.setEnabled(!isChecked);
				AccountNewInputOutgoing_txtUsername.setFocusableInTouchMode(!isChecked);
				AccountNewInputOutgoing_txtPassword.setFocusableInTouchMode(!isChecked);
				if(isChecked){
					AccountNewInputOutgoing_txtUsername.clearFocus();
					AccountNewInputOutgoing_txtPassword.clearFocus();
				}
			}
		});
		
		// Save on the outgoing tab is enabled only when both the outgoing server and the port are
		// non-blank after trimming.
		TextWatcher textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(AccountNewInputOutgoing_txtOutgoingServer.getText().toString().trim())){
					AccountNewInputOutgoing_btnSave.setEnabled(false);
				}
				else if(TextUtils.isEmpty(AccountNewInputOutgoing_txtOutgoingServerPort.getText().toString().trim())){
					AccountNewInputOutgoing_btnSave.setEnabled(false);
				}
				else {
					AccountNewInputOutgoing_btnSave.setEnabled(true);
				}
			}
		};
		AccountNewInputOutgoing_txtOutgoingServer.addTextChangedListener(textWatcher);
		AccountNewInputOutgoing_txtOutgoingServerPort.addTextChangedListener(textWatcher);
		
	}
	
	private void SetEventListenerCompleted(){
		AccountConfigCompleted_btnInbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String displayName = AccountNewInputComplete_txtDisplayName.getText().toString();				
				String userName = AccountNewInputComplete_txtMyName.getText().toString();				
				AccountMgr mgr = AccountMgr.getMgr();
				// The display name must pass AccountMgr's check for this account's uid before the
				// names are stored and the update task runs. A rejected name is only logged, so
				// the tab stays open with nothing saved.
				if (mgr.isVaildDisplayName(mEditAccount.getAccuid(), displayName)) {
					mEditAccount.setAccountName(displayName); 
					mEditAccount.setUserName(userName);							
					UpdateAsyncTask updatetask = new UpdateAsyncTask();
					updatetask.execute();
				} else {
					GpmLog.w("Duplicate display names");
				}
			}
		});
		
		TextWatcher textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}
			// Unlike the server watchers, this one does not trim, so a display name of only spaces
			// still enables Inbox.
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(AccountNewInputComplete_txtDisplayName.getText().toString())){
					AccountConfigCompleted_btnInbox.setEnabled(false);
				}
				else {
					AccountConfigCompleted_btnInbox.setEnabled(true);
				}
			}
		};
		
		AccountNewInputComplete_txtDisplayName.addTextChangedListener(textWatcher);
		
		AccountConfigCompleted_btnClose.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {

		        // Outside the B project, Close starts the setup wizard activity named in the
		        // intent, with the extra "SetupWizard" set to "true". Because finish sits inside
		        // the try, a failed start leaves this activity open. In the B project it returns
		        // RESULT_OK to the caller and finishes.
		        if (!HUB_DEFINE.isBProject) {
					// a device without the setup wizard throws here
					try{
						Intent intent = new Intent();
						intent.setClassName("com.android.LGSetupWizard" ,"com.android.LGSetupWizard.SetupSnsOrNot");
						intent.putExtra( "SetupWizard", "true" );
						GpmLog.d("SetupWizard", " intent2" );
						startActivity(intent);
						finish();
					}catch(Exception e){
						e.printStackTrace();
					}
		        } else {
		        	setResult(RESULT_OK);
		        	finish();
		        }
				
			}
		});
	}

}
