/*
 * Acts as the app's device administrator and runs the EAS security-policy provisioning flow. The
 * receiver logs admin callbacks, flags password changes in the static bPasswordChange, and tells
 * the EAS layer when admin rights are dropped. EmailPolicyControler asks the user to activate the
 * admin, applies provisioning and requests a new password, then reports completion or cancellation
 * to EAS. When HUB_DEFINE.isBProject is false, Dummy lets the user pick a screen timeout capped by
 * the server's lock time before reporting completion.
 */
package com.lge.email;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.util.HUB_DEFINE;

/**
 * Implements a DeviceAdmin and drives the provisioning of EAS policy.
 */
public class EmailDevicePolicyReceiver extends DeviceAdminReceiver {

	/**
	 * Response code the controller was launched with; it is compared against
	 * EAS_RESP_PROVISION_INPUT_PASSCODE when the password step is cancelled.
	 */
	private static int nResponseCode = 0;
	
	/**
	 * Highest timeout index Dummy may offer; it is rewritten each time Dummy builds its dialog.
	 */
	static int MAX_TIME_INDEX = 5;
	/**
	 * Set by onPasswordChanged and read when the password screen returns. The controller clears it
	 * on create and after handling the result, so only a change made during the current flow
	 * counts.
	 */
	static boolean bPasswordChange = false;
	
	/**
	 * Set just before the controller removes the admin itself, so the onDisabled call that follows
	 * skips reporting an account deletion; onDisabled then clears it.
	 */
	private static boolean isProvisionCancel = false;
	
	@Override
	public DevicePolicyManager getManager(Context context) {
		GpmLog.d("getManager");
		return super.getManager(context);
	}
	@Override
	public ComponentName getWho(Context context) {
		GpmLog.d("getWho");
		return super.getWho(context);
	}
	@Override
	public void onDisabled(Context context, Intent intent) {
		GpmLog.d("onDisabled");
		// When the admin is disabled while no provisioning cancel is in progress, the EAS layer is
		// told the account was deleted.
		if (!isProvisionCancel) {
			EmailEAS.getInstance().postEventToEAS(
					EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
					(int) EASRequestCode.EAS_REQ_ACCOUNT_DELETED.ordinal(),
					0L, null);
		}
		isProvisionCancel = false;
		
		super.onDisabled(context, intent);
	}
	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		GpmLog.d("onDisableRequested");

		return String.format(
				context.getString(R.string.sp_delete_account_NORMAL),
				context.getString(R.string.ms_exchage));
	}
	@Override
	public void onEnabled(Context context, Intent intent) {
		GpmLog.d("onEnabled");
		super.onEnabled(context, intent);
	}
	@Override
	public void onPasswordChanged(Context context, Intent intent) {
		GpmLog.d("onPasswordChanged");
		bPasswordChange=true;
		super.onPasswordChanged(context, intent);
	}
	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		GpmLog.d("onPasswordFailed");
		super.onPasswordFailed(context, intent);
	}
	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
		GpmLog.d("onPasswordSucceeded");
		super.onPasswordSucceeded(context, intent);
	}


	@Override
    public void onReceive(Context context, Intent intent) {
        GpmLog.d("onReceive");
        super.onReceive(context, intent);
	}
       




  /**
   * Drives two stacked requests: ENABLE_ADMIN asks the system to activate this receiver as admin,
   * then SETTING_POLICY opens the set-new-password screen. Each result is handled in
   * onActivityResult.
   */
  public static class EmailPolicyControler extends Activity {
        DevicePolicyManager mDPM;
        ComponentName mDeviceAdminSample;
        BroadcastReceiver pcr;

        static final int ENABLE_ADMIN = 1;
        static final int SETTING_POLICY = 2;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            nResponseCode = getIntent().getIntExtra("nResponseCode", 0);
            bPasswordChange = false;

            mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            MailAccount account = AccountMgr.getMgr().getAccountByType(
                                         EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
            mDeviceAdminSample = new ComponentName(this, EmailDevicePolicyReceiver.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, account.getMailAddress());
            startActivityForResult(intent, ENABLE_ADMIN);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            GpmLog.d("-- onActivityResult  requestCode : " + requestCode + " , resultCode : " + resultCode);
            if (requestCode == ENABLE_ADMIN) {

                 GpmLog.d("--onActivityResult ENABLE_ADMIN");
                if (resultCode == Activity.RESULT_OK) {
                	 GpmLog.d("--onActivityResult ENABLE_ADMIN , RESULT_OK");

                    // Policies are applied with the now-active admin before the password screen is
                    // opened.
                    EmailEAS.getInstance().setProvisioning(mDPM, mDeviceAdminSample);

                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);

                      startActivityForResult(intent, SETTING_POLICY);
                } else {

                	GpmLog.d("--onActivityResult ENABLE_ADMIN , RESULT_CANCEL");
                    // Declining admin activation is reported to EAS as a cancelled provisioning.
                    EmailEAS.getInstance().postEventToEAS(
                    	        EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                    	        (int) EASRequestCode.EAS_REQ_PROVISION_CANCEL.ordinal(),
                    	        0L, null);

                    finish();
                }

            } else {

            	// Any request code other than ENABLE_ADMIN is treated as the return from the
            	// password screen.
            	GpmLog.d("--onActivityResult SETTING_POLICY");

            	// Success is judged by whether onPasswordChanged fired while the screen was open,
            	// not by the result code.
            	if(bPasswordChange) {
            		GpmLog.d("-------------", "complete");
            		
            		if (HUB_DEFINE.isBProject)
            		{
            			EmailEAS.getInstance().storeProvisioning();

            	        // Timeouts in milliseconds: 15 s, 30 s, 1 min, 2 min, 10 min and 30 min.
            	        // The index into this table links the server limit to the current setting.
            	        int[] DeviceLockTimeValues = { 15*1000, 30*1000, 60*1000, 120*1000, 600*1000, 1800*1000};
            	        EmailPreferences mPreferences = EmailPreferences.getPreferences(this);
            	        long serverMaxTime = mPreferences.getMaximumTimeToLock();
            	        int selectedIndex = 0;
            	        int originalMaxTime = 0;
            	        int max_time_index = 5;
            	        try {
            	            originalMaxTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            	        } catch (Settings.SettingNotFoundException e) {
            	            e.printStackTrace();
            	        }

            	        // Finds the table indexes of the server limit and of the current timeout.
            	        // For example, a server limit of 60000 gives max_time_index 2 and a
            	        // current 600000 gives selectedIndex 4, so 60000 is written. A value
            	        // missing from the table leaves max_time_index at 5 or selectedIndex at 0.
            	        for (int i=0; i< 6; i++) {
            	            if (serverMaxTime == DeviceLockTimeValues[i]) {
            	                max_time_index = i;
            	            }

            	            if (originalMaxTime == DeviceLockTimeValues[i]) {
            	                selectedIndex = i;

            	            }
            	        }

            	        // Screen timeout may not exceed the server's maximum lock time
            	        selectedIndex = Math.min(selectedIndex, max_time_index);
            	        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DeviceLockTimeValues[selectedIndex]);
            			
            			
            			EmailEAS.getInstance().postEventToEAS(
            					EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
            					(int) EASRequestCode.EAS_REQ_PROVISION_COMPLETE.ordinal(),
            					0L, null);
            			
            			
            			
            		}
            		else
            		{
            			GpmLog.d("Provision", "--7-- EmailDevicePolicyReceiver onDisabled -- bPasswordChange ture");
                     	// Without the isBProject flag, the timeout choice and the completion
                     	// report move to Dummy's dialog.
                     	Intent i = new Intent(this, Dummy.class);
                     	startActivity(i);
            		}

            	} else {
            		
            		GpmLog.d("-------------", "no~~~~~~~~~~~~~~~~~~~~~~");
            		isProvisionCancel = true;
            		// The admin is removed only if it is active and the controller was started for
            		// passcode input. Otherwise the previous provisioning is restored and the flag
            		// is cleared again.
            		if (mDPM.isAdminActive(mDeviceAdminSample)
            				&& nResponseCode == EASUIResponseCode.EAS_RESP_PROVISION_INPUT_PASSCODE
            						.swigValue()) {
            			mDPM.removeActiveAdmin(mDeviceAdminSample);
            		} else {
            			GpmLog.d("change password cance : restore dpm");
            			isProvisionCancel = false;
            			EmailEAS.getInstance().reStoreProvisioning(mDPM,
            					mDeviceAdminSample);
            		}

            		GpmLog.d("--- ProvisionCancelReceiver onReceive()--- cancel --------------------");

            		EmailEAS.getInstance().postEventToEAS(
            				EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
            				(int) EASRequestCode.EAS_REQ_PROVISION_CANCEL.ordinal(),
            				0L, null);

            	}

            	bPasswordChange = false;

            	finish();

            }
        }

    }

    /**
     * Asks the user for a screen timeout within the server's lock limit. Once the dialog is
     * dismissed, it stores provisioning, reports completion to EAS and finishes.
     */
    public static class Dummy extends Activity{

         @Override
         protected void onCreate(Bundle savedInstanceState) {
             showSelectTimeoutDialog();
             super.onCreate(savedInstanceState);
         }

         private void showSelectTimeoutDialog() {

             int[] DeviceLockTimeValues = { 15*1000, 30*1000, 60*1000, 120*1000, 600*1000, 1800*1000};
              // Here the limit comes from the EAS layer's current lock time rather than from
              // stored preferences.
              long serverMaxTime = EmailEAS.getInstance().getCurrentLocktime();
              int selectedIndex = 0;
              int originalMaxTime = 0;
              try {
                  originalMaxTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
              } catch (Settings.SettingNotFoundException e) {
                  e.printStackTrace();
              }

              // Reset first so that a smaller limit from an earlier dialog does not carry over.
              MAX_TIME_INDEX = 5;
              for (int i=0; i< 6; i++) {
                           if (serverMaxTime == DeviceLockTimeValues[i]) {
                               // If the server value matches no entry, MAX_TIME_INDEX keeps
                               // the full range.
                               MAX_TIME_INDEX = i;
                           }

                           if (originalMaxTime == DeviceLockTimeValues[i]) {
                        	   selectedIndex = i;
                           }
              }

              // For example, a limit of 30000 gives MAX_TIME_INDEX 1, so a current 120000 (index
              // 3) is preselected as 30 seconds.
              selectedIndex = Math.min(selectedIndex, MAX_TIME_INDEX);

            // Only offer timeouts up to the server's maximum lock time
            String[] DeviceLockTimeString = {getString(R.string.txt_15_seconds), getString(R.string.txt_30_seconds), getString(R.string.txt_1_minute), getString(R.string.txt_2_minutes), getString(R.string.txt_10_minutes), getString(R.string.txt_30_minutes)};
            // Holds the first MAX_TIME_INDEX+1 labels; since this is a prefix of the full list, a
            // clicked position indexes DeviceLockTimeValues directly.
            String[] RealDeviceLockTimeoutValues = new String[MAX_TIME_INDEX+1];
           for (int i = 0; i <= MAX_TIME_INDEX; i++) {
         	  RealDeviceLockTimeoutValues[i] = DeviceLockTimeString[i];
           }

            // The dialog cannot be cancelled with back, so it closes only through dismiss, such as
            // after a choice is picked.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(
                    R.string.txt_title_dlg_timelock).setSingleChoiceItems(RealDeviceLockTimeoutValues, selectedIndex,
                    new DialogInterface.OnClickListener(){

                        public void onClick(DialogInterface dialog, int which) {
                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,DeviceLockTimeValues[which]);
                            dialog.dismiss();
                        }
                    }
                    ).setCancelable(false);

            Dialog dlg = dialog.create();

            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                // Completion is reported on every dismissal, after onClick has written the chosen
                // timeout.
                public void onDismiss(DialogInterface dialog) {
                    EmailEAS.getInstance().storeProvisioning();

                    EmailEAS.getInstance().postEventToEAS(
                            EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                            (int) EASRequestCode.EAS_REQ_PROVISION_COMPLETE.ordinal(),
                            0L, null);

                    Dummy.this.finish();
                }});
            dlg.show();

         }
     }




   
}
