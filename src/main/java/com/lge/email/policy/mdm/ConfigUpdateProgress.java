/*
 * Shows a progress screen while an MDM account change runs, and leaves it when the change is done.
 * onCreate registers the activity as MDMUpdateManager's ConfigListener and onDestroy removes it.
 * onResume reads the manager's current config step. Step 0 closes the screen, step 5 finishes the
 * change, and any other step shows progress. Callbacks may arrive off the UI thread, so every view
 * change is posted through mHandler. completeConfig ends the flow: it resets the step, returns to
 * the initial display and finishes the activity.
 */
package com.lge.email.policy.mdm;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;

public class ConfigUpdateProgress extends Activity implements
		MDMUpdateManager.ConfigListener {

	/**
	 * Progress bar container; set to GONE once completion is seen while the email app is on top.
	 */
	private LinearLayout llPbLayout = null;

	/**
	 * Created during field initialization on the thread that builds the activity, so runnables
	 * posted here touch the views on that thread.
	 */
	private Handler mHandler = new Handler();

	private TextView mUpdateAccountInfo = null;

	private TextView mConneting = null;

	/**
	 * Runnable base that captures a string when the runnable is created.
	 */
	private abstract class ValueRunnable implements Runnable {
		String m_strValue = null;

		public ValueRunnable(String str) {
			m_strValue = str;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LGEmailLog.i(" [LGE-POLICY] ConfigUpdateProgress");

		// Registered before the layout is set so status callbacks reach this activity; onDestroy
		// clears it again.
		MDMUpdateManager.get().setUpdateCallback(this);

		setContentView(R.layout.mdm_config_update);

		llPbLayout = (LinearLayout) findViewById(R.id.llProgressBar);
		mUpdateAccountInfo = (TextView) findViewById(R.id.tvUpdateAccountInfo);
		mConneting = (TextView) findViewById(R.id.tvConnecting);
	}

	@Override
	protected void onResume() {
		LGEmailLog.i(" [LGE-POLICY] ---onResume()");
		super.onResume();
		ActionBar actionBar = getActionBar();
		if (actionBar != null && actionBar.isShowing())
			actionBar.hide();
		// Example: the screen is reopened after the work ended at step 5 with the process no
		// longer active, so completeConfig runs at once instead of showing progress.
		int step = MDMUpdateManager.get().getConfigStep();
		if (step == MDMDefine.ConfigStep.None) {
			finish();
		} else if (step == MDMDefine.ConfigStep.Done) {
			// While the process is still active at step 5, the status and the timed completion
			// sequence are replayed.
			if (MDMUpdateManager.get().configProcessIsActive()) {
				onUpdateConfigStatus(step);
				onConfigIsComplete();
			} else {
				completeConfig();
			}
		} else {
			onUpdateConfigStatus(step);
		}
	}

	@Override
	protected void onPause() {
		LGEmailLog.i(" [LGE-POLICY] ---onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LGEmailLog.i(" [LGE-POLICY] ---onDestroy()");
		// Unregistering keeps the manager from calling into a destroyed activity. The display step
		// is reset only when no config step is pending.
		MDMUpdateManager.get().setUpdateCallback(null);
		mHandler.removeCallbacksAndMessages(null);
		if (MDMUpdateManager.get().getConfigStep() == MDMDefine.ConfigStep.None)
			MDMUpdateManager.get().setDispStep(MDMDefine.DispStep.None);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the default key handling, Back included,
		// from starting, so keys cannot leave the screen mid-change.
		return false;
	}

	@Override
	public void onUpdateConfigStatus(int step) {
		String strStateInfo = null;
		// Steps 1, 2, 4 and 5 get a log label; any other step, such as 3, leaves it null. The
		// visible text does not use this label.
		switch (step) {
		case MDMDefine.ConfigStep.Start:
			strStateInfo = "start mdm config...";
			break;
		case MDMDefine.ConfigStep.CancelJob:
			strStateInfo = "cancel previous job...";
			break;
		case MDMDefine.ConfigStep.ApplyRequest:
			strStateInfo = "applying mdm request...";
			break;
		case MDMDefine.ConfigStep.Done:
			strStateInfo = "finish mdm config...";
			break;
		}
		LGEmailLog.i(" [LGE-POLICY] ---onUpdateConfigStatus() status="
				+ strStateInfo);
		Runnable run = new ValueRunnable(strStateInfo) {
			public void run() {
				// The text on screen comes from the active config mode: 1, 2 and 3 pick the
				// setting-up, updating and deleting wording. Certificate modes 4 and 5 leave it
				// empty.
				int nConfigMode = ConfigManager.getActiveConfigMode();

				String strConfigStep = "";
				String strMdmConfigSucVal = "";

				// Taken from the launching intent; if the extra is absent this is null and
				// String.format prints "null".
				String strActiveAddress = getIntent().getStringExtra("activeAddress");

				// 1: add, 2: modify, 3: delete
				switch (nConfigMode) {
				case MDMDefine.ConfigMode.Add:
					strMdmConfigSucVal = getString(R.string.sp_mdm_account_settingup_NORMAL);
					break;
				case MDMDefine.ConfigMode.Modify:
					strMdmConfigSucVal = getString(R.string.sp_mdm_account_new_updating_NORMAL);
					break;
				case MDMDefine.ConfigMode.Delete:
					strMdmConfigSucVal = getString(R.string.sp_mdm_account_new_deleting_NORMAL);
					break;
				}

				// Skips the update if the views were not bound yet.
				if (mConneting != null) {
					mConneting.setText(GlobalEnvironment.getApplicationContext()
							.getString(R.string.sp_new_account_server_title_NORMAL));
					// Fills the in-progress template with the action wording and the account
					// address.
					strConfigStep = String.format(GlobalEnvironment
							.getApplicationContext().getString(
									R.string.sp_mdm_account_new_inprogress_NORMAL), strMdmConfigSucVal, strActiveAddress);
					mUpdateAccountInfo.setText(strConfigStep);
				}
			}
		};
		mHandler.post(run);
	}

	@Override
	public void onConfigIsComplete() {
		LGEmailLog.i(" [LGE-POLICY] ---onConfigIsComplete()");
		// The first runnable runs at once. It hides the progress bar and sets display step 3 while
		// the email app is on top; otherwise it just closes the screen.
		mHandler.post(new Runnable() {
			public void run() {
				if (SystemUtil.isEmailAppOnTop()) {
					MDMUpdateManager.get().setDispStep(MDMDefine.DispStep.DispComplete);
					llPbLayout.setVisibility(View.GONE);
				} else
					ConfigUpdateProgress.this.finish();
			}
		});
		// After 1500 ms the foreground is checked again, since it may have changed. If the email
		// app is still on top the flow completes; otherwise the screen closes.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				LGEmailLog
						.i(" [LGE-POLICY] ---onConfigIsComplete() post");
				if (SystemUtil.isEmailAppOnTop())
					completeConfig();
				else
					ConfigUpdateProgress.this.finish();
			}
		}, 1500);
	}

	@Override
	public void onFinishConfig() {
		LGEmailLog.i(" [LGE-POLICY] ---onFinishConfig()");
		mHandler.post(new Runnable() {
			public void run() {
				ConfigUpdateProgress.this.finish();
			}
		});
	}

	/**
	 * Step 0 is set first so that onDestroy, reached through the posted finish, also resets the
	 * display step. Navigation happens before the finish.
	 */
	public void completeConfig() {
		LGEmailLog.i(" [LGE-POLICY] ---onBtnComplete()");
		MDMUpdateManager.get().setConfigStep(MDMDefine.ConfigStep.None);
		MDMUpdateManager.moveToInitialDisplay(this);
		onFinishConfig();
	}
}
