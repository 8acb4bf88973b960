/*
 * Runs a tabbed flow for adding a mail account. extraProcess reads the launch extras to choose the
 * setup-wizard or normal layout. The SetEventListener methods attach the button, list and text
 * handlers. The Save handler validates the typed address and routes it to a push account, a
 * protocol-choice tab or a direct normal-account add. State passes through fields:
 * m_SelectedProvider and m_SelectedDefaultType come from provider selection,
 * m_IsProviderEmailAddress and m_MailServerProvider come from the Save handler's domain lookup,
 * and preProcessConnectToServer reads all of them afterwards. All view fields must be bound before
 * these methods run, because they dereference the views without null checks.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.lge.email.AccountMgr;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;

/**
 * Each setup step is a tab of mTabHost, and the flow moves between steps by tab index.
 */
public class AccountNewMain extends TabActivity {
	/**
	 * Returned by replaceDisplayNameForGerman in place of one exact provider description when the
	 * language code is 3.
	 */
	private String GERMAIN_GMAIL_DISPLAY = "GoogleMail";
	/**
	 * Title shown for a provider whose operator type is 1; preSettingProviderTitle and
	 * extraProcess use it.
	 */
	private String PROVIDER_MSE; // 1
	/**
	 * Title shown for a provider whose operator type is 2.
	 */
	private String PROVIDER_OTHERS; // 2

	/**
	 * Set only when the "GoogleAccount" extra equals "true" or "false", ignoring case; any other
	 * value leaves it unchanged. In the non-B setup wizard, true hides the Back button, and the
	 * Back handler starts nothing.
	 */
	public Boolean GOOGLE_ACCOUNT = false;
	/**
	 * Tab index recorded after extraProcess jumps straight to tab 7 for an account added from the
	 * system.
	 */
	private int currentTab = 1;

	/**
	 * True only when the "SetupWizard" extra is exactly "true", which is case-sensitive, unlike
	 * the GoogleAccount check.
	 */
	boolean mSetupWizard = false;
	boolean mNoAccount = false;
	/**
	 * -1 means no provider type was preselected. The Save handler then looks the provider up by
	 * domain, and preProcessConnectToServer takes its other branch when the value is not -1.
	 */
	int m_SelectedDefaultType = -1;
	/**
	 * Written by the Save handler: true when the provider came from the preselected default or
	 * from a successful domain lookup, which is then held in m_MailServerProvider.
	 */
	boolean m_IsProviderEmailAddress = false;
	MailServerProvider m_MailServerProvider = null;
	/**
	 * The Cancel button treats 1 as a push account and 2 as a normal account; any other value
	 * makes Cancel do nothing.
	 */
	int m_nConnectServerType = 1;
	boolean m_isAddAccountManager = false;
	/**
	 * When true and no default type is set, Save goes to tab 4 instead of connecting.
	 */
	private boolean mAccNormalConnectFail = false;
	/**
	 * Last user name derived from the email field; the focus listener compares against it to tell
	 * whether the user typed a user name of their own.
	 */
	private String mUserName = "";

	/**
	 * Cleared at the start of every Save press.
	 */
	private boolean mBlockContinuousCommand;

	TabHost mTabHost;

	/* Control */
	LinearLayout mSetupWizardProvider;
	LinearLayout config_completed_common_btn;
	LinearLayout config_completed_startupwizard_btn;
	// Titles
	TextView AccountNewInputEmail_tvTitle;
	TextView AccountNewInputIncomming_tvTitle;
	TextView AccountNewInputOutgoing_tvTitle;
	TextView AccountNewInputExchange1_tvTitle;
	TextView AccountNewInputExchange2_tvTitle;
	TextView AccountExchangeConnectTile;
	TextView AccountSelectProtocolTile;
	TextView AccountNewConnectTile;
	// Select Provider
	ListView AccountNewSelectProvider_lvList;
	Button AccountNewSelectProvider_btnBack;
	Button AccountNewSelectProvider_btnSkip;
	Button AccountNewSelectProvider_btnExit;
	// Input Email
	EditText AccountNewInputEmail_txtEmail;
	Button AccountNewInputEmail_tvDomain;
	EditText AccountNewInputEmail_txtPassword;
	CheckBox AccountNewInputEmail_cbShowPassword;
	EditText AccountNewInputUserName_txtUserName;
	CheckBox AccountNewInputEmail_cbEnablePush;
	LinearLayout AccountNewInputEmail_cbEnablePushLayout;
	Button AccountNewInputEmail_btnBack;
	Button AccountNewInputEmail_btnSave;

	// Input Exchange1
	CheckBox AccountNewInputExchange1_cbUseSSL;

	// Connect Server
	Button AccountNewConnectServer_btnCancel;
	/**
	 * Backing list for the provider ListView; it starts empty when SetEventListenerSelectProvider
	 * builds the adapter.
	 */
	ArrayList<MailServerProvider> m_ProviderItems;
	ProviderListAdapter m_providerListAdapter;
	/**
	 * The Save handler calls getOperatorType on this, so a provider must be selected before Save
	 * is pressed.
	 */
	MailServerProvider m_SelectedProvider;
	String m_SelectedProviderTitle;

	private void extraProcess() {
		Intent intent = this.getIntent();
		// Defaults to 0 when the extra is absent, so only an explicit 1 takes the direct route to
		// the server-setup page.
		int addEasFromSystem = intent.getIntExtra("addEasFromSystem", 0);
		if (addEasFromSystem == 1) {
			m_isAddAccountManager = true;
			m_SelectedProviderTitle = PROVIDER_MSE;
			// Builds a provider with operator type 1 and an unknown protocol, so
			// preSettingProviderTitle gives it the PROVIDER_MSE title without moving focus to the
			// email field.
			m_SelectedProvider = new MailServerProvider(PROVIDER_MSE);
			m_SelectedProvider
					.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
			m_SelectedProvider.setOperatorType(1);
			AccountNewInputExchange1_cbUseSSL.setChecked(true);
			preSettingProviderTitle();
			GoTabPageAndNaviClear(7);
			this.currentTab = mTabHost.getCurrentTab();
		}
		String sSetupWizard = intent.getStringExtra("SetupWizard");
		// isEmpty also covers null, so a missing extra never reaches equals.
		if (!TextUtils.isEmpty(sSetupWizard)) {
			if (sSetupWizard.equals("true"))
				mSetupWizard = true;
		}
		String sNoAccount = intent.getStringExtra("NoAccount");
		if (!TextUtils.isEmpty(sNoAccount)) {
			if (sNoAccount.equals("true"))
				mNoAccount = true;
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("GoogleAccount") != null
					&& extras.getString("GoogleAccount").equalsIgnoreCase(
							"true")) {
				GOOGLE_ACCOUNT = true;
			} else if (extras.getString("GoogleAccount") != null
					&& extras.getString("GoogleAccount").equalsIgnoreCase(
							"false")) {
				GOOGLE_ACCOUNT = false;
			}
		}
		if (mSetupWizard) {
			mSetupWizardProvider.setVisibility(View.VISIBLE);
			config_completed_common_btn.setVisibility(View.GONE);
			config_completed_startupwizard_btn.setVisibility(View.VISIBLE);
			// In the B project, when accounts already exist, Skip is relabelled Next; the Skip
			// handler compares against that label to report "Next" instead of "Skip".
			if (HUB_DEFINE.isBProject) {
				if (AccountMgr.getMgr().getAccountList().size() > 0) {
					Button AccountNewSelectProvider_btnSkip_tmp = (Button) findViewById(R.id.AccountNewSelectProvider_btnSkip);
					AccountNewSelectProvider_btnSkip_tmp
							.setText(getString(R.string.btn_next));
				}
			}
			if (!HUB_DEFINE.isBProject) {
				if (GOOGLE_ACCOUNT == true) {
					AccountNewSelectProvider_btnBack.setVisibility(View.GONE);
				} else {
					AccountNewSelectProvider_btnBack.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mSetupWizardProvider.setVisibility(View.GONE);
			config_completed_common_btn.setVisibility(View.VISIBLE);
			config_completed_startupwizard_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the input unchanged, including null, unless the setting language code is 3 and the
	 * name is exactly "Gmail".
	 */
	private String replaceDisplayNameForGerman(String DisplayName) {
		int nLang = HubUtil.getSettingLanguageCode();
		// language code 3 is German
		if (nLang == 3) {
			if (DisplayName != null && DisplayName.equals("Gmail")) {
				return GERMAIN_GMAIL_DISPLAY;
			} else
				return DisplayName;
		} else {
			return DisplayName;
		}
	}

	/**
	 * Maps a provider description to its list icon by exact, case-sensitive match. For example,
	 * "Hotmail" gets the hotmail icon, while "hotmail", null or an empty name gets the default
	 * edit icon. The Yahoo icon is used only when useYahooBranding is set.
	 */
	private int getImageRes(String domain) {
		if (domain == null || domain.length() == 0)
			return R.drawable.email_icon_edit;
		if (domain.equals("MS Exchange"))
			return R.drawable.accounnts_list_ms;
		if (domain.equals("Gmail"))
			return R.drawable.accounnts_list_gmail;
		if (HUB_DEFINE.useYahooBranding && domain.equals("Yahoo"))
			return R.drawable.accounnts_list_yahoo;
		if (domain.equals("Hotmail"))
			return R.drawable.accounnts_list_hotmail;
		if (domain.equals("Aol"))
			return R.drawable.accounnts_list_aol;
		if (domain.equals("Clix"))
			return R.drawable.clix;
		return R.drawable.email_icon_edit;
	}

	/**
	 * Picks one title for the selected provider and shows it on every step's header. Operator type
	 * 1 maps to PROVIDER_MSE and type 2 to PROVIDER_OTHERS. Any other type uses the localized
	 * description, which is written back so later getDescription calls return the same text.
	 */
	private void preSettingProviderTitle() {
		if (m_SelectedProvider.getOperatorType() == 1) {
			m_SelectedProviderTitle = PROVIDER_MSE;
		} else {
			if (m_SelectedProvider.getOperatorType() == 2) {
				m_SelectedProviderTitle = PROVIDER_OTHERS;
			} else {
				m_SelectedProviderTitle = replaceDisplayNameForGerman(m_SelectedProvider
						.getDescription());
				m_SelectedProvider.setDescription(m_SelectedProviderTitle);
			}
			// Only providers other than type 1 move focus to the email field.
			AccountNewInputEmail_txtEmail.requestFocus();
		}
		AccountNewInputEmail_tvTitle.setText(m_SelectedProviderTitle);
		AccountNewInputIncomming_tvTitle.setText(m_SelectedProviderTitle);
		AccountNewInputOutgoing_tvTitle.setText(m_SelectedProviderTitle);
		AccountNewInputExchange1_tvTitle.setText(m_SelectedProviderTitle);
		AccountNewInputExchange2_tvTitle.setText(m_SelectedProviderTitle);
		AccountExchangeConnectTile.setText(m_SelectedProviderTitle);
		AccountNewConnectTile.setText(m_SelectedProviderTitle);
		AccountSelectProtocolTile.setText(m_SelectedProviderTitle);
		// Runs only after the titles are set, and is called on every path through this method.
		SetDefaultMailAddress();
	}

	/**
	 * If the list view is missing, the method returns before any of the three buttons gets a
	 * listener.
	 */
	private void SetEventListenerSelectProvider() {
		if (AccountNewSelectProvider_lvList == null)
			return;
		m_ProviderItems = new ArrayList<MailServerProvider>();
		m_providerListAdapter = new ProviderListAdapter(this,
				android.R.layout.simple_list_item_1, m_ProviderItems);
		AccountNewSelectProvider_lvList.setAdapter(m_providerListAdapter);
		AccountNewSelectProvider_lvList
				.setOnItemClickListener(new ProviderListViewOnItemClickListener());
		AccountNewSelectProvider_btnBack
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// In the B project, Back returns RESULT_CANCELED with PRESSED_BUTTON
						// "Back" so the caller can tell which button closed the flow.
						if (HUB_DEFINE.isBProject) {
							Intent data = new Intent();
							data.putExtra("PRESSED_BUTTON", "Back");
							setResult(RESULT_CANCELED, data);
							finish();
						} else {
							// Otherwise it opens the external account intro screen for request
							// code 990, only when GOOGLE_ACCOUNT is false; a failure to start it
							// is printed and ignored.
							if (GOOGLE_ACCOUNT == false) {
								Intent intent = new Intent();
								intent.setClassName("com.google.android.gsf",
										"com.google.android.gsf.login.AccountIntroActivity");
								try {
									startActivityForResult(intent, 990);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
		AccountNewSelectProvider_btnSkip
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							if (HUB_DEFINE.isBProject) {
								Intent data = new Intent();
								if (AccountNewSelectProvider_btnSkip.getText()
										.toString()
										.equals(getString(R.string.btn_next))) {
									data.putExtra("PRESSED_BUTTON", "Next");
								} else {
									data.putExtra("PRESSED_BUTTON", "Skip");
								}
								setResult(RESULT_CANCELED, data);
								finish();
							} else {
								Intent intent = new Intent();
								// The useSetupWizardSNS flag chooses which setup-wizard screen
								// follows Skip.
								if (HUB_DEFINE.useSetupWizardSNS) {
									intent.setClassName(
											"com.android.LGSetupWizard",
											"com.android.LGSetupWizard.SetupSnsOrNot");
								} else {
									intent.setClassName(
											"com.android.LGSetupWizard",
											"com.android.LGSetupWizard.Setupthankyou");
								}
								intent.putExtra("SetupWizard", "true");
								GpmLog.d("SetupWizard", " intent2");
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							finish();
						}
					}
				});
		AccountNewSelectProvider_btnExit
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							if (HUB_DEFINE.isBProject) {
								Intent data = new Intent();
								data.putExtra("PRESSED_BUTTON", "Exit");
								setResult(RESULT_CANCELED, data);
								finish();
							} else {
								Intent finishsetupwizard = new Intent();
								finishsetupwizard
										.setClassName(
												"com.android.LGSetupWizard",
												"com.android.LGSetupWizard.SetupStart");
								finishsetupwizard
										.putExtra("SetupWizard", "true");
								startActivity(finishsetupwizard);
								finish();
							}
						} catch (ActivityNotFoundException e) {
							Intent Homeintent = new Intent(Intent.ACTION_MAIN,
									null);
							Homeintent.addCategory(Intent.CATEGORY_HOME);
							Homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(Homeintent);
							finish();
						}
					}
				});
	}

	private void SetEventListenerInputEmail() {
		AccountNewInputEmail_tvDomain
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showDomainNameDialog();
					}
				});

		AccountNewInputEmail_btnBack
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						hideKeboard(v);
						GoTabBack();
					}
				});
		AccountNewInputEmail_btnSave
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String EmailAddress;

						mBlockContinuousCommand = false;

						// A blank or whitespace-only user name is replaced with the local part of
						// the email address before anything else is checked.
						if (TextUtils.isEmpty(AccountNewInputUserName_txtUserName
								.getText().toString().trim())) {
							Address address = new Address(
									AccountNewInputEmail_txtEmail.getText()
											.toString());
							AccountNewInputUserName_txtUserName.setText(address
									.getUserId());
						}

						// The full address is the email field followed directly by the domain
						// button's text, with nothing inserted between; for example, "a" and "b"
						// give "ab".
						EmailAddress = AccountNewInputEmail_txtEmail.getText()
								.toString()
								+ AccountNewInputEmail_tvDomain.getText()
										.toString();
						String checkLogEnPw = AccountNewInputEmail_txtPassword
								.getText().toString();

						// This pair of credentials toggles GpmLog logging instead of adding an
						// account.
						if (EmailAddress
								.equalsIgnoreCase(GpmLog.ID_OF_GPMLOG_CTRLER)
								&& checkLogEnPw
										.equalsIgnoreCase(GpmLog.PW_OF_GPMLOG_CTRLER)) {
							GpmLog.toggle(AccountNewMain.this);
						} else {
							// The password must be the PW_LIB_LOGGING prefix plus exactly one
							// character, which is parsed as the library type. For example, with a
							// five-character prefix, the password is six characters long and its
							// sixth character, say "2", gives lib_type 2.
							int nStartLibTypePos = HUB_DEFINE.PW_LIB_LOGGING
									.length();
							if (EmailAddress
									.equalsIgnoreCase(HUB_DEFINE.ID_LIB_LOGGING)
									&& checkLogEnPw
											.startsWith(HUB_DEFINE.PW_LIB_LOGGING)
									&& checkLogEnPw.length() == nStartLibTypePos + 1) {
								int lib_type = Integer
										.parseInt(checkLogEnPw.subSequence(
												nStartLibTypePos,
												nStartLibTypePos + 1)
												.toString());
								HUB_DEFINE.lib_log_enable(
										AccountNewMain.this, lib_type);
							}

							else if (isExistAccountListEmail(EmailAddress)) {
								Util.myToast(AccountNewMain.this,
										getString(R.string.strErrorEmailDuplication));
							} else if (m_SelectedProvider.getOperatorType() == 1) {
								finish();
								Util.myToast(
												AccountNewMain.this,
												getString(R.string.account_new_error_case));
							} else {
								// A preselected default type trusts m_SelectedProvider. Otherwise
								// the domain lookup fills providedServer, and a result greater
								// than 0 counts as found, with the description localized the same
								// way as the titles.
								if (m_SelectedDefaultType != -1) {
									m_IsProviderEmailAddress = true;
									m_MailServerProvider = m_SelectedProvider;
								} else {
									MailAccount account = new MailAccount();
									account.setMailAddress(EmailAddress);
									MailServerProvider providedServer = new MailServerProvider();
									int result = AccountMgr.getMgr()
											.getProvidedInfoByDomainOper(
													AccountNewMain.this,
													EmailAddress,
													providedServer, false);
									GpmLog.d("-- autosearch result = "
											+ result);
									if (result > 0) {
										m_IsProviderEmailAddress = true;
										m_MailServerProvider = providedServer;
										m_SelectedProviderTitle = replaceDisplayNameForGerman(providedServer.getDescription());
										m_MailServerProvider.setDescription(m_SelectedProviderTitle);
									} else {
										m_IsProviderEmailAddress = false;
									}
								}
								hideKeboard(v);
								boolean checkedGME = false;
								// The push checkbox counts only while its layout is visible, so a
								// hidden but checked box is ignored.
								if (AccountNewInputEmail_cbEnablePushLayout
										.getVisibility() == View.VISIBLE) {
									checkedGME = AccountNewInputEmail_cbEnablePush
											.isChecked();
								}
								GpmLog.d("--- mAccNormalConnectFail : "
										+ mAccNormalConnectFail);
								// Push goes to the push dialog first. A prior normal-connect
								// failure with no default type goes to tab 4. Every other case
								// goes straight to preProcessConnectToServer without push.
								if (checkedGME) {
									showPushDialog();
								} else if (mAccNormalConnectFail
										&& m_SelectedDefaultType == -1) {
									GoTabPage(4);
								} else {
									preProcessConnectToServer(false);
								}
							}
						}
					}

				});
		// One watcher is shared by the email, password and user-name fields. Save is enabled only
		// when the combined address passes checkEmailAddress and the password and user name are
		// non-empty, and each failed check returns early with Save disabled. The user-name check
		// does not trim, so spaces alone enable Save; the Save handler then refills that name.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				String EmailAddress;
				EmailAddress = AccountNewInputEmail_txtEmail.getText()
						.toString()
						+ AccountNewInputEmail_tvDomain.getText().toString();
				if (!checkEmailAddress(EmailAddress)) {
					AccountNewInputEmail_btnSave.setEnabled(false);
					return;
				}
				if (TextUtils.isEmpty(AccountNewInputEmail_txtPassword
						.getText().toString())) {
					AccountNewInputEmail_btnSave.setEnabled(false);
					return;
				}
				if (TextUtils.isEmpty(AccountNewInputUserName_txtUserName
						.getText().toString())) {
					AccountNewInputEmail_btnSave.setEnabled(false);
					return;
				}
				AccountNewInputEmail_btnSave.setEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};

		AccountNewInputEmail_txtEmail.addTextChangedListener(watcher);
		AccountNewInputEmail_txtEmail
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// When the email field loses focus, the user name is refilled from the email
					// address unless the user typed a different non-empty name. For example, with
					// mUserName "ann" and the field "ann" or empty, it is refilled; with "bob" in
					// the field, it is kept.
					public void onFocusChange(View v, boolean hasFocus) {
						String username = AccountNewInputUserName_txtUserName
								.getText().toString();
						boolean usernameChanged = (!(username.equals(mUserName)) && !(TextUtils
								.isEmpty(username)));
						if (!hasFocus && !usernameChanged) {
							Address address = new Address(
									AccountNewInputEmail_txtEmail.getText()
											.toString());
							mUserName = address.getUserId();
							AccountNewInputUserName_txtUserName
									.setText(mUserName);
						}
					}
				});
		AccountNewInputEmail_txtPassword.addTextChangedListener(watcher);

		AccountNewInputEmail_cbShowPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The cursor position is saved before setInputType and restored after it.
						// The typeface is copied from the email field so that the visible and
						// hidden password look like the other text.
						if (isChecked) {
							int cursorPos = AccountNewInputEmail_txtPassword
									.getSelectionStart();
							AccountNewInputEmail_txtPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							AccountNewInputEmail_txtPassword
									.setSelection(cursorPos);
							AccountNewInputEmail_txtPassword
									.setTypeface(AccountNewInputEmail_txtEmail
											.getTypeface());
						} else {
							int cursorPos = AccountNewInputEmail_txtPassword
									.getSelectionStart();
							AccountNewInputEmail_txtPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							AccountNewInputEmail_txtPassword
									.setSelection(cursorPos);
							AccountNewInputEmail_txtPassword
									.setTypeface(AccountNewInputEmail_txtEmail
											.getTypeface());
						}

					}
				});
		AccountNewInputUserName_txtUserName.addTextChangedListener(watcher);
	}

	/**
	 * Cancel on the connect page dispatches on m_nConnectServerType, and values other than 1 or 2
	 * are ignored.
	 */
	private void SetEventListenerConnectServer() {
		AccountNewConnectServer_btnCancel
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (m_nConnectServerType == 1) {
							CancelAdd_GME_Account(false);
						}
						if (m_nConnectServerType == 2) {
							CancelAdd_Normal_Account(false);
						}
					}
				});
	}
	
	/**
	 * Decides the next step once Save has passed its checks. With no default type, a push request
	 * adds a push account and, on success, enables Cancel and shows tab 9. A found provider that
	 * supports "both" protocols, or no found provider, goes to tab 3 to choose a protocol, and a
	 * found single-protocol provider is added directly. With a default type, push requires a
	 * provider address, or the flow toasts and finishes; without push, the account is added
	 * directly.
	 */
	private void preProcessConnectToServer(boolean enableLGPush) {
		if (m_SelectedDefaultType == -1) {
			if (enableLGPush) {
				if (Add_GME_Account()) {
					AccountNewConnectServer_btnCancel.setEnabled(true);
					GoTabPage(9);
				}
			} else if (m_IsProviderEmailAddress) {
				// The title comes from the found provider, whose description the Save handler has
				// already localized.
				m_SelectedProviderTitle = m_MailServerProvider.getDescription();
				GpmLog.d("SetEventListenerInputUserName", "probiverTitle : " + m_SelectedProviderTitle 
						+ ", protocaltype : "
						+m_MailServerProvider.getSupportedProtocalType());
				if (m_MailServerProvider.getSupportedProtocalType().equals("both")) {
					GoTabPage(3);
				} else {
					preSettingConnectToServer();
					Add_Normal_Account(true, false);
				}
			}
			else {
				GoTabPage(3);
			}
		} else {
			if (enableLGPush) {
				if (m_IsProviderEmailAddress) {
					if (Add_GME_Account()) {
						AccountNewConnectServer_btnCancel.setEnabled(true);
						GoTabPage(9);
					}
				} else {
					Util.myToast(AccountNewMain.this,
									getString(R.string.account_new_error_case));
					finish();
				}
			} else {
				Add_Normal_Account(true, false);
			}

		}
	}

}
