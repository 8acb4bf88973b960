/*
 * Reacts to two broadcasts. After boot it initializes the email database and the account scheduler
 * and then starts the email services; on a service-state change it rechecks roaming using the
 * receiving context.
 */
package com.lge.email;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.debug.GpmLog;

public class EmailBootReceiver extends BroadcastReceiver {
    private final String TAG = "EmailBootReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
        	
            GpmLog.d(TAG, "onReceive BOOT_COMPLETED");
            EmailMainApp.initEmailDatabase(1);
            EmailMainApp.initAccountScheduler();
            EmailMainApp.startEmailServices(null, 0);
        }else if (intent.getAction().equals("android.intent.action.SERVICE_STATE")) {

			GpmLog.d("TelephonyIntents.ACTION_SERVICE_STATE_CHANGED");

			// The receiving context is handed over before checkRoaming runs, on every such
			// broadcast.
			EmailRoamingController.getInstance().setContext(context)
					.checkRoaming();

		}
    }
}
