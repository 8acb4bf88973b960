/*
 * Switches server push for mail accounts off while the device roams and back on afterwards,
 * storing what it changed so it can be put back. checkRoaming reads the network roaming state and
 * the roaming auto-retrieval preference, then runs the RoamingThread logic on the calling thread.
 * That logic disables push when roaming without the roaming option and otherwise restores it.
 * Disabling saves the EAS interval in "saved_interval" and sets "check_roaming"; restoring acts
 * only while "check_roaming" is true, clears it and puts the saved interval back. setContext must
 * be called before either check method, since both read mCtx.
 */
package com.lge.email;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enBOOL_t;
import com.lge.email.jni.eas.enEASAutoRetrievalInterval_t;
import com.lge.email.jni.eas.stEASSettingData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;

import java.util.ArrayList;

public class EmailRoamingController {
	private static EmailRoamingController mInst = null;
	private final String TAG = "EmailRoamingController";
	public static String ROAMING_CHANG_TEST_ACTION = "com.lge.email.roamingchange";
	
	private Context mCtx;
	/**
	 * When true, both checks take the roaming state from the new-mail-notification preference
	 * instead of the network, so roaming can be simulated from settings.
	 */
	public static boolean ENABLE_TEST = false;
	
	
	public static synchronized EmailRoamingController getInstance() {
		if (mInst == null) {
			mInst = new EmailRoamingController();
		}
		return mInst;
	}	
	
	/**
	 * Returns the singleton so that calls chain as getInstance().setContext(ctx).checkRoaming().
	 */
	public EmailRoamingController setContext(Context ctx) {
		mCtx = ctx;
		return mInst;
	}
	
	public boolean checkRoaming() {
		final TelephonyManager telManager = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isNetworkRoaming = telManager.isNetworkRoaming();
		boolean autoRetRoaming =  EmailPreferences.getPreferences(mCtx).enableRomingService();
		if(ENABLE_TEST) {
			isNetworkRoaming = EmailPreferences.getPreferences(mCtx).isNewEmailNotification();
		}
		
		GpmLog.d(TAG, "isNetworkRoaming = " + isNetworkRoaming + " , autoRetRoaming = " + autoRetRoaming);
			
		RoamingThread thread = new RoamingThread(mCtx, isNetworkRoaming, autoRetRoaming);
		
		// run() is called directly and no thread is started, so the push changes finish before
		// true is returned.
		thread.run();
		
		return true;

	}
	
	public boolean checkRomaingServiceArea() {
		final TelephonyManager telManager = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isNetworkRoaming = telManager.isNetworkRoaming();
		if(ENABLE_TEST) {
			isNetworkRoaming = EmailPreferences.getPreferences(mCtx).isNewEmailNotification();
		}

		boolean autoRetRoaming =  EmailPreferences.getPreferences(mCtx).enableRomingService();
		
		GpmLog.d(TAG, "isNetworkRoaming = " + isNetworkRoaming + " , autoRetRoaming = " + autoRetRoaming);
				
		// True only when roaming with roaming auto-retrieval off, the same case in which
		// RoamingThread disables push.
		if(!autoRetRoaming && isNetworkRoaming) {
			return true;
		}
		
		return false;
	}
	   
    /**
     * Builds a one-button roaming notice; the OK listener does nothing, so the button only
     * dismisses the dialog.
     */
    public Dialog getDialog (Context ctx) {
    	
		Dialog dlg = new AlertDialog.Builder(ctx)
                 .setMessage(R.string.sp_alert_roaming_NORMAL)
                 .setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

                     }
           })
           .create();

		return dlg;

   }
    class RoamingThread extends Thread {
    	private Context mCtx;
    	private boolean mIsNetworkRoaming;
    	private boolean mAutoRetRoaming;
    	
    	public RoamingThread (Context ctx, boolean isNetworkRoaming, boolean autoRetRoaming) {
    		mCtx = ctx;
    		mIsNetworkRoaming = isNetworkRoaming;
    		mAutoRetRoaming = autoRetRoaming;
    	}

		@Override
    	public void run() {
    		final  ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(mCtx);
    		// Push is disabled only when roaming with the roaming option off; every other
    		// combination restores it.
    		if(mAutoRetRoaming) {
    			restorePushService(accountList);
    		} else {
    			if(mIsNetworkRoaming) {
    				disablePushService(accountList);
    			} else {
    				restorePushService(accountList);
    			}
    		}
    	}

    	
    	private void restorePushService(ArrayList<MailAccount> accountList) {
        	// Nothing is restored unless an earlier disable set check_roaming. The flag is cleared
        	// before any work, so a second restore returns at once.
        	if (!EmailPreferences.getPreferences(mCtx).getAutoRetRoaming()) {
        		GpmLog.d(TAG, "recovery is not needed.");
        		return;
        	}
        	EmailPreferences.getPreferences(mCtx).setAutoRetRoaming(false);
        	
        	boolean checkgme = true;
        	if (accountList != null) {

    			for (MailAccount account : accountList) {
    				if (account.isExchangeAccount()) {
    					// The saved interval is one value for all Exchange accounts, and the first
    					// account handled resets it to -2, so later Exchange accounts in the list
    					// skip the restore.
    					int value=EmailPreferences.getPreferences(mCtx).getEASRetrieveInterval();
    					// -2 means no interval was saved when push was turned off
    					if(value !=-2) {
    						GpmLog.d(TAG, "exchange push_service on");
    						EmailPreferences.getPreferences(mCtx).setEASRetrieveInterval(-2);
    						// Reads the current settings, edits push and interval, writes them
    						// back, then releases the wrapper with delete().
    						stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(), true);
    						// -1 turns push back on with interval 0. Any other value turns push back
    						// on with the saved interval, with negative values mapped to 0.
    						if(value==-1) {
    							edata.setBPushOn(enBOOL_t.enTRUE);
    							edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
    						} else {
    							edata.setBPushOn(enBOOL_t.enTRUE);
    							// For example, a saved 3 restores the interval whose ordinal is 3.
    							edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(value > -1 ? value : 0));
    						}
    						EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
    						edata.delete();
    					}
    				}
    				else if (account.isLgPushAccount()) {
    					// checkgme makes the connect request go out once, however many push
    					// accounts the list holds.
    					if(checkgme) {
        					GpmLog.d(TAG, "gme push_service on");
    						checkgme = false;
    						EmailGME.getInstance().postEvent(
    			        			GME_E_Event.GME_EVENT_GME_IF.ordinal(),
		        				GMERequestCode.GME_REQ_ADMIN_CONNECT.ordinal(), 0, 10, null);
    					}

    				}

    			}
    		}
        }
    	
    	private void disablePushService(ArrayList<MailAccount> accountList) {
    	boolean checkgme = true;
    	boolean disable = false;
    	if (accountList != null) {
			for (MailAccount account : accountList) {
				if (account.isExchangeAccount()) {
					stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(), true);
					// Only accounts whose push is on are changed and saved.
					boolean enablePush = edata.getBPushOn() == enBOOL_t.enTRUE;
					if(enablePush) {
						GpmLog.d(TAG, "eas push-service off");
						// An interval ordinal of 0 is saved as -1; any other ordinal is saved
						// unchanged, so 3 stays 3. On restore, -1 maps back to interval 0.
						int values = edata.getEAutoRetreiveInterval().ordinal();
						if(enablePush && values == 0) {
							values = -1;  // push was on, saved as -1
						} else if(!enablePush && values == 0) {
							values = 0;
						}
						EmailPreferences.getPreferences(mCtx).setEASRetrieveInterval(values);
						// Push is then turned off with interval 0 and the settings are written
						// back.
						edata.setBPushOn(enBOOL_t.enFALSE);
						edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
						EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
						
						disable = true;
					}
					edata.delete();
				}
				else if (account.isLgPushAccount()) {
					// The disconnect is posted once for all push accounts, matching the single
					// connect in restorePushService.
					if(checkgme) {
    					GpmLog.d(TAG, "gme push-service off");
						checkgme = false;
						disable = true;
						EmailGME.getInstance().postEvent(
		        			GME_E_Event.GME_EVENT_GME_IF.ordinal(),
		        			GMERequestCode.GME_REQ_ADMIN_DISCONNECT.ordinal(), 0, 10, null);

					}

				}
			}
		}
    	
    	// Stored as check_roaming. It is set only when something was switched off; otherwise the
    	// earlier value is kept.
    	if(disable) {
    		EmailPreferences.getPreferences(mCtx).setAutoRetRoaming(true);
    	}
    	}
    }

}
