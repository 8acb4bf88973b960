/*
 * Drives the server-connection part of a tabbed account-creation screen. After an account is
 * registered, it asks the EmailGME singleton to set up the mailbox. If EmailGME is not yet
 * connected, a background thread first polls its status and reports through GmeConnectSvrtHandler:
 * success posts the same request, and failure deletes the half-created account through
 * connectFailAfterDelete. Single-choice dialogs let the user pick incoming and outgoing security
 * modes and a domain, holding each pick in member fields until OK. A connectivity receiver sets
 * the static gmeConnectServerCancel flag, which stops the polling loop, when neither Wi-Fi nor
 * mobile data is connected.
 */
package com.lge.email.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.MSEMAIL_ACCOUNT_INFO;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Extends TabActivity, so moving between setup steps is done by switching tabs. The fields below
 * are shared by the dialog callbacks, the handlers and the connectivity receiver.
 */
public class AccountNewMain extends TabActivity{
	//region member components
	MailAccount mEditAccount;

	/**
	 * Re-enabled by the failure branch of GmeConnectSvrtHandler once a connection attempt has
	 * ended.
	 */
	Button AccountNewConnectServer_btnCancel;
	/**
	 * Shows the chosen domain as "@" plus the domain; it is written by the OK button of the domain
	 * dialog.
	 */
	Button AccountNewInputEmail_tvDomain;

	/**
	 * Static, so it is shared by every instance of the screen. It is cleared at the start of
	 * postEventGMEAfterReg and set by NetworkStateReceiver. The polling thread reads it to stop
	 * early, and the failure branch reads it to suppress the network toast.
	 */
	private static boolean gmeConnectServerCancel = false;
	/**
	 * Holds the RegHandler of the latest mailbox request so NetworkStateReceiver can send it
	 * message 101. It stays null until a request has been posted.
	 */
	RegHandler regGmeCb;
    
	/* inner variable for dialog */
	private int curruentDialog = 0;
	/**
	 * Security types are 0, 1 or 2. The dialogs show them in reverse row order: type 0 is row 2
	 * (type_off), type 1 is row 1 (type_ssl), and any other value is row 0 (type_tls).
	 */
	int m_IncomingSecureType = 0;
	int m_OutgoingSecureType = 0;
	/**
	 * In this code it is only passed through to setDefaultPortValue when a security type changes.
	 */
	int protocalType = -1;

	/**
	 * Each show method overwrites this with the dialog it has just built, so it refers only to the
	 * most recent one.
	 */
	private Dialog dlg;

	/**
	 * Start at the row matching the current value and change on every tap; the choice is applied
	 * only when OK is pressed.
	 */
	int m_nSelectedIncommingSecureIndex;
	int m_nSelectedOutgoingSecureIndex;
	int m_nSelectedDomainIndex;

    //endregion
    //region private method

	private void postEventGMEAfterReg(){
		// Cleared first so a cancel left over from an earlier attempt cannot abort this one.
		gmeConnectServerCancel = false;
		mEditAccount.setIdleEnable((short)1);
		int nAccountId;
	    if(mEditAccount.getMailAddress().contains("gmail")){
	    	nAccountId = 1;
	    }else {
	    	nAccountId = 2;
	    }
        // Any status other than the ordinal of CONNECTED aborts. It shows a toast, clears the
        // create-account status, restarts the email services with 0 and goes to tab 2, and no
        // request is posted.
        int nNetworkStauts = InterfaceForEmail.getInstance().checkNetworkStatus();
        if(nNetworkStauts != NetworkInfo.State.CONNECTED.ordinal()){
            GpmLog.e(null, "network is unavailable");
            Util.myToast(this, getString(R.string.strNetBad));
            EmailGME.getInstance().setCreateAccountStatus(false);
            EmailMainApp.startEmailServices(this, 0);
            TabNaviReward(2);
            return;
        }

		// Fast path. The set-mailbox event carries the native pointer of the account info and the
		// account id, and the RegHandler is kept in regGmeCb so the receiver can reach it.
		if(EmailGME.getInstance().getConnectStatus() == EmailGME.ConnectStatus.CONNECT_OK.ordinal()){
			GpmLog.d("postEventGMEAfterReg", "postEventGMEAfterReg 3");
		    MSEMAIL_ACCOUNT_INFO accountInfo = mEditAccount.getAccountInfo( );
			regGmeCb = new RegHandler( EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE, accountInfo  );
			EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal() ,
												GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal(),
												MSEMAIL_ACCOUNT_INFO.getCPtr(accountInfo), nAccountId,
					regGmeCb);
		}else{
			GpmLog.d("postEventGMEAfterReg", "postEventGMEAfterReg 4");
	        // The no-argument Handler constructor binds this handler to the looper of the calling
	        // thread, so its handleMessage runs there and not on the polling thread.
	        final GmeConnectSvrtHandler waitGmeSvcHandler = new GmeConnectSvrtHandler();
	        // Polls the GME connect status in the background and reports the result to the handler
	        Thread thread = new Thread(new Runnable() {
	            @Override
	            public void run() {
	                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	                Looper.prepare();
	                GpmLog.i(null, "--wait for GME service to start!!!");
	                // With 300 tries and a 100 ms sleep each, the wait lasts at most about 30
	                // seconds.
	                int tryCount = 300;
	                int nGmeConnected = EmailGME.ConnectStatus.CONNECT_NONE.ordinal();
	                // The status is reset before polling, so the loop counts only a CONNECT_OK
	                // reported after this point.
	                EmailGME.getInstance().setConnectStatus(EmailGME.ConnectStatus.CONNECT_NONE.ordinal());
	                try {
	                    // The loop ends on whichever comes first: tries used up, CONNECT_OK seen,
	                    // or the cancel flag set.
	                    while ((tryCount > 0) && (nGmeConnected != EmailGME.ConnectStatus.CONNECT_OK.ordinal()) && !gmeConnectServerCancel) {
	                        Thread.sleep(100L);
	                        tryCount--;
	                        nGmeConnected = EmailGME.getInstance().getConnectStatus();
	                    }
	                    // Cancel is checked before the status, so a cancel produces FAIL even if
	                    // CONNECT_OK arrived in the same pass.
	                    if(gmeConnectServerCancel){
	                        GpmLog.e("Fatal_Error", "--gmeConnectServerCancel is true");
	                        Message resultMsg = waitGmeSvcHandler.obtainMessage();
	                        resultMsg.what = GmeConnectSvrtHandler.MSG_CONNECT_CMD_FAIL;
	                        waitGmeSvcHandler.sendMessage(resultMsg);
	                        return;
	                    }
	                    GpmLog.i(null, "--ending wait for GME service to start!!! tryCount = " + tryCount+",nSvcStarted="+nGmeConnected);
	                    // Each run that is not interrupted sends exactly one message, either OK or
	                    // FAIL.
	                    if (nGmeConnected == EmailGME.ConnectStatus.CONNECT_OK.ordinal()) {
	                        Message resultMsg = waitGmeSvcHandler.obtainMessage();
	                        resultMsg.what = GmeConnectSvrtHandler.MSG_CONNECT_CMD_OK;
	                        waitGmeSvcHandler.sendMessage(resultMsg);
	                    }else{
	                        Message resultMsg = waitGmeSvcHandler.obtainMessage();
	                        resultMsg.what = GmeConnectSvrtHandler.MSG_CONNECT_CMD_FAIL;
	                        waitGmeSvcHandler.sendMessage(resultMsg);
	                    }
	                } catch (InterruptedException e) {
	                    // An interruption is also reported as FAIL, so the handler always gets a
	                    // result.
	                    GpmLog.e("Fatal_Error", "--ending wait for GME service to start!!! InterruptedException = " + e);
	                    Message resultMsg = waitGmeSvcHandler.obtainMessage();
	                    resultMsg.what = GmeConnectSvrtHandler.MSG_CONNECT_CMD_FAIL;
	                    waitGmeSvcHandler.sendMessage(resultMsg);
	                }
	                Looper.myLooper().quit();
	                Looper.loop();

	            }
	        });
	        thread.start();
		}
	}
	/**
	 * Receives the one OK or FAIL message from the polling thread. It ignores messages once the
	 * activity is finishing or after it has handled a failure.
	 */
	private class GmeConnectSvrtHandler extends Handler {
	    /**
	     * Set to true after the first failure is handled, so any later message to this instance is
	     * dropped.
	     */
	    boolean cancel = false;
	    private final static int MSG_CONNECT_CMD_OK = 2;
	    private final static int MSG_CONNECT_CMD_FAIL = 3;
	    public GmeConnectSvrtHandler() {
	        super();
	    }
	    @Override
	    public void handleMessage(Message msg) {
	        GpmLog.i(null, "--Got an incoming message - " + msg.what);
	        // Stops a finished screen from posting requests or touching its views.
	        if(isFinishing()){
                GpmLog.e(null,"activity is finished");
	            return;
	        }
	        if(cancel) {
	            GpmLog.e(null,"handler work is canceled");
	            return;
	        }

	        switch (msg.what) {
	            // Repeats the fast path of postEventGMEAfterReg, with the same rule for the
	            // account id, once the connection is confirmed.
	            case MSG_CONNECT_CMD_OK: {
	                GpmLog.i(null, "--case: MSG_CONNECT_CMD_OK:");

	                int nAccountId;
	                if (mEditAccount.getMailAddress().contains("gmail")) {
	                    nAccountId = 1;
	                } else {
	                    nAccountId = 2;
	                }
	                 MSEMAIL_ACCOUNT_INFO accountInfo = mEditAccount.getAccountInfo();
	                 regGmeCb = new RegHandler(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE, accountInfo);
	                 EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
	                         GMERequestCode.GME_REQ_TMM_SET_MAILBOX.ordinal(),
	                         MSEMAIL_ACCOUNT_INFO.getCPtr(accountInfo), nAccountId, regGmeCb);

	            }
	            break;

	            // Undoes the attempt. It re-enables Cancel, clears the create-account status and
	            // restarts the services. The toast is shown only when the failure did not come
	            // from the cancel flag, and the account is deleted with a move to tab 2.
	            case MSG_CONNECT_CMD_FAIL: {
	                GpmLog.i(null, "--case: MSG_CONNECT_CMD_FAIL:");
	                AccountNewConnectServer_btnCancel.setEnabled(true);
	                EmailGME.getInstance().setCreateAccountStatus(false);
	                EmailMainApp.startEmailServices(AccountNewMain.this, 0);
	                if(!gmeConnectServerCancel) {
	                    Util.myToast(AccountNewMain.this, getString(R.string.strNetBad));
	                }
	                connectFailAfterDelete(2, 0);
	                // Marks this instance as done so a repeated FAIL cannot delete or navigate
	                // twice.
	                this.cancel = true;
	            }
	            break;
	            default:
	                break;
	        }
	    }
	}
	/**
	 * Deletes the account being edited and then navigates. When the uid is negative no delete is
	 * made and the result stays eMSR_SUCCESS, so navigation still happens: uid -1 with tab 2 logs
	 * an error and then calls TabNaviReward(2). Any other delete result skips navigation and
	 * leaves isBackground unchanged.
	 */
	private void connectFailAfterDelete(int nTabIndex, int refreshAccountInfo) {
		final int REFRESH_INFO = refreshAccountInfo;
		
		MSRETURN nResultCode = MSRETURN.eMSR_SUCCESS;
		
		if(mEditAccount.getAccuid() >= 0)
			nResultCode = AccountMgr.getMgr().accountDelete(this, mEditAccount.getAccuid());
		else
			GpmLog.e("account uid error");

		GpmLog.i("++ nResultCode = " + nResultCode);
		if ( nResultCode == MSRETURN.eMSR_SUCCESS  ) 
		{
			// Only refreshAccountInfo 1 with an EAS account replaces mEditAccount with a fresh
			// default EAS account. Any other value keeps the current object.
			if(REFRESH_INFO == 1 ){
	    		if(mEditAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
	    			mEditAccount = new MailAccount();
	    			mEditAccount.setDefaultType(0); //EAS
	    		}
			}
			// -2 closes the screen, -3 stays on the current tab, other negatives go one tab back
			if(nTabIndex >= 0){
				TabNaviReward(nTabIndex);
			}else if(nTabIndex == -2){
				finish();
			}else if(nTabIndex != -3){
				GoTabBack();
			}
			
			// Set only after a successful delete; it does not depend on which navigation branch
			// ran.
			EmailMainApp.isBackground = false;
		}
	}

    /***********************
	 * region Dialog
	 ***********************/
	private boolean isExistAccountListEmail(String stringEmailAddress){
		ArrayList<MailAccount> mAccountList = AccountMgr.getMgr().getAccountList();
		if(mAccountList == null){
			return false;
		}
		if(mAccountList.size() > 0){
			for (int i = 0; i < mAccountList.size(); i++) {
				MailAccount mailAccount = mAccountList.get(i);
				if(!TextUtils.isEmpty(mailAccount.getMailAddress())
						&& !TextUtils.isEmpty(stringEmailAddress)
						&& !TextUtils.isEmpty(mailAccount.getMailAddress().trim())
						&& !TextUtils.isEmpty(stringEmailAddress.trim())
						&& mailAccount.getMailAddress().trim()
						.compareToIgnoreCase(stringEmailAddress.trim()) == 0){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Yes starts the connection with true. No does nothing, so curruentDialog stays 2 after this
	 * dialog closes.
	 */
	private void showPushDialog() {
		curruentDialog = 2;

		dlg = new AlertDialog.Builder(this)
				.setTitle(R.string.enable_lgpush_title)
				.setMessage(R.string.enable_lgpush_desc)
				.setPositiveButton(R.string.txt_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								preProcessConnectToServer(true);
							}

						})
				.setNegativeButton(R.string.txt_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}

						}).create();

		dlg.show();
	}
	/**
	 * Preselects the row for m_IncomingSecureType and, on OK, stores the chosen type and resets
	 * the default incoming port through setDefaultPortValue with 1.
	 */
	private void showIncommingSecureDialog() {
		curruentDialog = 3;

		int nIncommingSecure = 0;
		final String[] IncommingSecures = { getString(R.string.type_tls),
				getString(R.string.type_ssl), getString(R.string.type_off) };

		// For example, type 1 preselects row 1 (SSL), and types 2 or 3 both preselect row 0 (TLS).
		if (m_IncomingSecureType == 0) {
			nIncommingSecure = 2;
		} else if (m_IncomingSecureType == 1) {
			nIncommingSecure = 1;
		} else {
			nIncommingSecure = 0;
		}

		m_nSelectedIncommingSecureIndex = nIncommingSecure;

		dlg = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle(getString(R.string.incomming_secure))
				.setSingleChoiceItems(IncommingSecures, nIncommingSecure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								m_nSelectedIncommingSecureIndex = whichButton;
							}
						})
				.setPositiveButton(R.string.sp_btn_ok_SHORT,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// OK maps the row back: row 0 gives type 2, row 1 gives 1, and row
								// 2 gives 0. An exception from setDefaultPortValue is printed, and
								// the dialog is still dismissed and curruentDialog reset.
								if (m_nSelectedIncommingSecureIndex >= 0) {
                                    try {
										if (m_nSelectedIncommingSecureIndex == 0) {
                                                m_IncomingSecureType = 2;
                                                setDefaultPortValue(1, protocalType, m_IncomingSecureType);
										}
										if (m_nSelectedIncommingSecureIndex == 1) {
                                                m_IncomingSecureType = 1;
                                                setDefaultPortValue(1, protocalType, m_IncomingSecureType);
										}
										if (m_nSelectedIncommingSecureIndex == 2) {
                                                m_IncomingSecureType = 0;
                                                setDefaultPortValue(1, protocalType, m_IncomingSecureType);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								curruentDialog = 0;
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								curruentDialog = 0;
								dialog.dismiss();
							}
						}).create();
		dlg.show();
	}
	/**
	 * Same as the incoming dialog, but for m_OutgoingSecureType, and it passes 2 to
	 * setDefaultPortValue.
	 */
	private void showOutgoingSecureDialog() {
		curruentDialog = 4;

		int nOutgoingSecure = 0;
		final String[] OutgoingSecures = { getString(R.string.type_tls),
				getString(R.string.type_ssl), getString(R.string.type_off) };

		// Uses the same reverse mapping as the incoming dialog: type 0 is row 2 and type 1 is row
		// 1.
		if (m_OutgoingSecureType == 0) {
			nOutgoingSecure = 2;
		} else if (m_OutgoingSecureType == 1) {
			nOutgoingSecure = 1;
		} else {
			nOutgoingSecure = 0;
		}

		m_nSelectedOutgoingSecureIndex = nOutgoingSecure;

		dlg = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle(getString(R.string.smtp_secure))
				.setSingleChoiceItems(OutgoingSecures, nOutgoingSecure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								m_nSelectedOutgoingSecureIndex = whichButton;
							}
						})
				.setPositiveButton(R.string.sp_btn_ok_SHORT,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Row 0 gives type 2, row 1 gives 1, and row 2 gives 0. Exceptions
								// are printed and do not stop the dialog from closing.
								if (m_nSelectedOutgoingSecureIndex >= 0) {
                                    try {
										if (m_nSelectedOutgoingSecureIndex == 0) {
                                               m_OutgoingSecureType = 2;
                                               setDefaultPortValue(2, protocalType,
                                                       m_OutgoingSecureType);
										}
										if (m_nSelectedOutgoingSecureIndex == 1) {
                                               m_OutgoingSecureType = 1;
                                               setDefaultPortValue(2, protocalType, m_OutgoingSecureType);
										}
										if (m_nSelectedOutgoingSecureIndex == 2) {
                                               m_OutgoingSecureType = 0;
                                               setDefaultPortValue(2, protocalType, m_OutgoingSecureType);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								curruentDialog = 0;
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								curruentDialog = 0;
								dialog.dismiss();
							}
						}).create();
		dlg.show();
	}
	/**
	 * Must be non-null before showDomainNameDialog runs, because its domain is read
	 * unconditionally. The OK button there updates its domain.
	 */
	MailServerProvider m_SelectedProvider;
	ArrayList<MailServerProvider> mMailServerProvider;
	/**
	 * Rebuilt on each domain dialog and read by its OK button, so the row index and the array
	 * always come from the same list.
	 */
	String[] domainArray;
	private void showDomainNameDialog() {// 화면의 도메인을 눌렀을때 
		curruentDialog = 1;
		GpmLog.d("showDomainNameDialog",
				"m_SelectedProvider.getDomain() : "
						+ m_SelectedProvider.getDomain());

		// A temporary MailAccount carries only the provider's domain and description to ask
		// AccountMgr for the operator's domain list.
		MailAccount user = new MailAccount();
		user.setDomain(m_SelectedProvider.getDomain());
		user.setDescription(m_SelectedProvider.getDescription());
		mMailServerProvider = AccountMgr.getMgr()
				.getSelectedOperatorDomainList(this, user);
		GpmLog.d("showDomainNameDialog", "m_ProviderItems.size() : "
				+ mMailServerProvider.size());

		int nSelectDomain = 0;
		int numDomain = mMailServerProvider.size();

		domainArray = new String[numDomain];
		for (int i = 0; i < numDomain; i++) {
			GpmLog.d("showDomainNameDialog",
					"m_ProviderItems.get(" + i + ").getDomain() : "
							+ mMailServerProvider.get(i).getDomain());
			
			// The last matching entry sets the preselected row, and no match leaves row 0. For
			// example, with "b.com" in ["a.com","b.com"], row 1 is preselected.
			if(m_SelectedProvider.getDomain().equals(mMailServerProvider.get(i).getDomain())){
				nSelectDomain = i;
			}
			domainArray[i] = mMailServerProvider.get(i).getDomain();
		}

		m_nSelectedDomainIndex = nSelectDomain;

		dlg = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more)
				.setTitle(getString(R.string.txt_domain))
				.setSingleChoiceItems(domainArray, nSelectDomain,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								m_nSelectedDomainIndex = whichButton;
							}
						})
				.setPositiveButton(R.string.sp_btn_ok_SHORT,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// OK writes "@" plus the chosen domain to the label and into the
								// provider. For example, "example.com" is shown as "@example.com".
								if (m_nSelectedDomainIndex >= 0) {
									String defaultemail = "@"
											+ domainArray[m_nSelectedDomainIndex];
									AccountNewInputEmail_tvDomain
											.setText(defaultemail);
									m_SelectedProvider
											.setDomain(domainArray[m_nSelectedDomainIndex]);
								}
								curruentDialog = 0;
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								curruentDialog = 0;
								dialog.dismiss();
							}
						}).create();
		dlg.show();
	}

    /**
     * Watches connectivity changes. When no network is connected, it cancels any pending wait and
     * tells the current RegHandler.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				GpmLog.d(null, "Network state change received.");
				// Locks on the ActRegistration class, so this block does not run at the same time
				// as other code locking on that class.
				synchronized (ActRegistration.class) {
					ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					boolean isWifiAvail = ni.isAvailable();
					boolean isWifiConn = ni.isConnected();
					ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// The mobile info is null-checked before use; if it is null, mobile counts as
					// neither available nor connected.
					boolean isMobileAvail = ni != null && ni.isAvailable();
					boolean isMobileConn = ni != null && ni.isConnected();
					// Only the loss of both Wi-Fi and mobile counts as a loss of network. In that
					// case the polling loop is stopped and message 101 goes to regGmeCb if a
					// request has been posted.
					if (!isMobileConn && !isWifiConn) {
						GpmLog.d(null, "can not connect network!");
						gmeConnectServerCancel = true;
						if(regGmeCb != null){
							regGmeCb.sendEmptyMessage(101);
						}
					}
					GpmLog.d(null, MessageFormat.format(
									"WiFi avail={0}, conn={1}, Mobile avail={2}, conn={3}",
									isWifiAvail, isWifiConn, isMobileAvail, isMobileConn));
				}

			}else if(intent.getAction().equals("com.lge.email.GME.GME_REQ_TMM_SET_MAILBOX.GME_REQ_EXT_CONNECT_TIME_OUT")){
			}
		}
	}
	//endregion
}
