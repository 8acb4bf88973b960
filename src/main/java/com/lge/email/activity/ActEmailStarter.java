/*
 * Waits for the email application to finish loading, then loads the account list and opens it. If
 * loading is not done at creation, a Handler polls every 200 ms, and after 300 polls it gives up
 * and closes. Once loading is done, the activity closes whether or not the account list loads.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.ExtActivityManager;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;

/**
 * @brief waits until the email application is loaded, then opens the account list
 */
public class ActEmailStarter extends Activity {

	/**
	 * Counts polls; 300 polls at 200 ms each gives the 60 second limit.
	 */
	int nEmailStartWaitCount = 0;

	Handler StartWaitHandler = new Handler()
	{
	   @Override
	   public void handleMessage(Message msg)
	   {
	      super.handleMessage(msg);
	      if (EmailMainApp.isEmailIsLoaded()) {
	    	 startAccountList();
	      } else {
	    	 //over 60sec, Email load Fail
	    	 if (nEmailStartWaitCount < 300) {
	    		StartWaitHandler.sendEmptyMessageDelayed(0, 200);
	    		nEmailStartWaitCount++;
	    	 } else {
	    		 finish();
	    	 }
	      }
	   }
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---NOT_THE_FIRST_EXEC : " + EmailMainApp.NOT_THE_FIRST_EXEC);

		if(EmailMainApp.isEmailIsLoaded()) {
			startAccountList();
		}
		else {
			StartWaitHandler.sendEmptyMessageDelayed(0, 200);
			nEmailStartWaitCount = 0;
		}
	}

	private void startAccountList() {
		// A result code of 0 means the accounts loaded; any other value closes without opening the
		// account list.
		int nResultCode = AccountMgr.getMgr().accountGetList(this);
		if (nResultCode == 0) {
			//success
			ExtActivityManager.startAccountList(this);
			finish();
			GpmLog.i("Test","accountGetList Success");
		}
		else {
			GpmLog.i("Test","accountGetList Fail");
			finish();
		}
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		super.onPause();
	}

	@Override
	protected void onResume() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		super.onResume();
	}

	@Override
	protected void onStop() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");
		// Drops any pending poll so the Handler does not call startAccountList after the activity
		// is destroyed.
		StartWaitHandler.removeMessages(0);
		super.onDestroy();
	}
}
