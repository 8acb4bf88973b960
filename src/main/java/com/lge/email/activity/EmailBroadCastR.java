/*
 * Receives broadcasts and only writes a log line for each; nothing else happens.
 */
package com.lge.email.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.debug.GpmLog;

public class EmailBroadCastR extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		GpmLog.i("onReceive", "onReceiveonReceive");
	}

}
