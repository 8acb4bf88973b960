/*
 * Bridges MDM framework callbacks to the ConfigManager worker thread. getStateListener returns one
 * shared listener. Each callback turns an add, modify or delete event into a mode number and calls
 * processConfig for accounts or processCERTConfig for certificates. Both paths start the worker
 * lazily, then check and enqueue under mConfigLock. If a change is already running, an
 * ALREADY_SYNCING result is broadcast at once and nothing is queued. Otherwise the data is wrapped
 * in a ConfigQueueDataType and queued. stopConfigManager stops the worker and clears it, so the
 * next request starts a fresh one.
 */
package com.lge.email.policy.mdm;

import android.widget.Toast;

import com.lge.app.floating.FloatingWindow;
import com.lge.app.floating.FloatingWindowManager;
import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMEmailCertConfig;
import com.lge.mdm.config.LGMDMEmailConfigStateListener;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

/**
 * The interface between client to request MDM policy and listener for executing a service to receive the requested information.
 */
public final class MDMConfigListener {
	/**
	 * Process-wide instance, volatile so the double-checked creation in get() publishes a fully
	 * built object.
	 */
	private static volatile MDMConfigListener pMe = null;

	/**
	 * Shared framework listener, created once in getStateListener.
	 */
	private static volatile LGMDMEmailConfigStateListener pListener = null;

	/**
	 * Shared worker: null means not started. startConfigManager sets it and stopConfigManager
	 * clears it.
	 */
	private static volatile ConfigManager pThConfigManager = null;

	/**
	 * Serializes worker creation, teardown and each check-then-enqueue step. It is per instance,
	 * so it only orders calls made through the same object, such as the one get() returns.
	 */
	private final Object mConfigLock = new Object();

	/**
	 * A constructor of MDMConfigListener.
	 * 
	 */
	public MDMConfigListener() {

	}

	/**
	 * Return instance of itself.
	 * 
	 * @return instance of itself.
	 */
	public static MDMConfigListener get() {
		if (pMe == null) {
			synchronized (MDMConfigListener.class) {
				if (pMe == null)
					pMe = new MDMConfigListener();
			}
		}
		return pMe;
	}

	/**
	 * Return the instance of LGMDMEmailConfigStateListener.
	 * 
	 * @return instance of LGMDMEmailConfigStateListener.
	 */
	public LGMDMEmailConfigStateListener getStateListener() {
		if (pListener == null) {
			// Uses its own class lock, separate from the one get() uses for pMe.
			synchronized (LGMDMEmailConfigStateListener.class) {
				if (pListener == null)
					pListener = new CreateLGMDMEmailConfigStateListener();
			}
		}
		return pListener;
	}

	/**
	 * Create instance of LGMDMEmailConfigStateListener, and support functions.
	 * Config modes: 1 add, 2 modify, 3 delete, 4 add certificate, 5 delete certificate.
	 */
	class CreateLGMDMEmailConfigStateListener extends
			LGMDMEmailConfigStateListener {
		/**
		 * Each override queues the work and then returns the base class result. The return value
		 * does not reflect the outcome of the queued change, which runs later on the worker.
		 */
		@Override
		public boolean onAddPOPIMAPConfig(LGMDMPOPIMAPConfig POPImapInfo) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onAddPOPIMAPConfig");
			int nConfigMode = MDMDefine.ConfigMode.Add;
			processConfig(nConfigMode, POPImapInfo);
			return super.onAddPOPIMAPConfig(POPImapInfo);
		}

		@Override
		public boolean onModifyPOPIMAPConfig(LGMDMPOPIMAPConfig POPImapInfo) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onModifyPOPIMAPConfig");
			int nConfigMode = MDMDefine.ConfigMode.Modify;
			processConfig(nConfigMode, POPImapInfo);
			return super.onModifyPOPIMAPConfig(POPImapInfo);
		}

		@Override
		public boolean onDeletePOPIMAPConfig(String emailAccount) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onDeletePOPIMAPConfig emailAccount");
			// A delete by address builds a config holding only userEmail, so it goes through the
			// same path as a delete by config object.
			LGMDMPOPIMAPConfig configData = new LGMDMPOPIMAPConfig();
			configData.userEmail = emailAccount;
			int nConfigMode = MDMDefine.ConfigMode.Delete;
			processConfig(nConfigMode, configData);
			return super.onDeletePOPIMAPConfig(emailAccount);
		}

		@Override
		public boolean onDeletePOPIMAPConfig(
				LGMDMPOPIMAPConfig pLGMDMPOPIMAPConfig) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onDeletePOPIMAPConfig config");
			int nConfigMode = MDMDefine.ConfigMode.Delete;
			processConfig(nConfigMode, pLGMDMPOPIMAPConfig);
			return super.onDeletePOPIMAPConfig(pLGMDMPOPIMAPConfig);
		}

		@Override
		public boolean onAddEXCHANGEConfig(LGMDMEXCHANGEConfig pLGMDMEXCHANGEConfig) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onAddEXCHANGEConfig");
			int nConfigMode = MDMDefine.ConfigMode.Add;
			processConfig(nConfigMode, pLGMDMEXCHANGEConfig);
			return super.onAddEXCHANGEConfig(pLGMDMEXCHANGEConfig);
		}

		@Override
		public boolean onModifyEXCHANGEConfig(LGMDMEXCHANGEConfig pLGMDMEXCHANGEConfig) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onModifyEXCHANGEConfig");
			int nConfigMode = MDMDefine.ConfigMode.Modify;
			processConfig(nConfigMode, pLGMDMEXCHANGEConfig);
			return super.onModifyEXCHANGEConfig(pLGMDMEXCHANGEConfig);
		}

		@Override
		public boolean onDeleteEXCHANGEConfig(String emailAccount) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onDeleteEXCHANGEConfig emailAccount");
			LGMDMEXCHANGEConfig configData = new LGMDMEXCHANGEConfig();
			configData.userEmail = emailAccount;
			int nConfigMode = MDMDefine.ConfigMode.Delete;
			processConfig(nConfigMode, configData);
			return super.onDeleteEXCHANGEConfig(emailAccount);
		}

		@Override
		public boolean onDeleteEXCHANGEConfig(
				LGMDMEXCHANGEConfig pLGMDMEXCHANGEConfig) {
			LGEmailLog
					.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onDeleteEXCHANGEConfig config");
			int nConfigMode = MDMDefine.ConfigMode.Delete;
			processConfig(nConfigMode, pLGMDMEXCHANGEConfig);
			return super.onDeleteEXCHANGEConfig(pLGMDMEXCHANGEConfig);
		}

		@Override
		public boolean onAddEmailCertConfig(LGMDMEmailCertConfig pLGMDMEmailCertConfig)
		{
			LGEmailLog
			.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onAddEmailCertConfig config");
			int nConfigMode = MDMDefine.ConfigMode.AddCertificate;
			processCERTConfig(nConfigMode, pLGMDMEmailCertConfig);
			return super.onAddEmailCertConfig(pLGMDMEmailCertConfig);
		}

		@Override
		public boolean onDeleteEmailCertConfig(String sEmailCertID)
		{
			LGEmailLog
			.i(" [LGE-POLICY] ---LGMDMEmailConfigStateListener() onDeleteEmailCertConfig config");
			// A certificate delete carries only the certificate ID in an otherwise empty config.
			LGMDMEmailCertConfig certConfig = new LGMDMEmailCertConfig();
			certConfig.sEmailCertID = sEmailCertID;
			int nConfigMode = MDMDefine.ConfigMode.DeleteCertificate;
			processCERTConfig(nConfigMode, certConfig);
			return super.onDeleteEmailCertConfig(sEmailCertID);
		}

	}

	private void processConfig(int nActionKind, Object objConfig) {
		startConfigManager();

		// Account changes close the floating mailbox window, if open, and show a toast before
		// queuing; the certificate path does not.
		FloatingWindow wnd = FloatingWindowManager.getDefault(
				GlobalEnvironment.getApplicationContext())
				.getFloatingWindowFor(
						"com.lge.email.ui.activity.FloatableMailboxActivity");
		if (wnd != null) {
			wnd.close();
			String desc = GlobalEnvironment.getApplicationContext().getString(
					R.string.sp_qslide_is_unavailable);
			ToastEx.showToast(GlobalEnvironment.getApplicationContext(), desc,
					Toast.LENGTH_SHORT);
		}

		postConfiguration(nActionKind, objConfig);
	}

	/**
	 * request the MDM policies to receive from server.
	 * 
	 * @param nConfigMode
	 *            Action for the requested email account.
	 * @param objectAccount
	 *            MDM data to receive from server.
	 */
	public void postConfiguration(int nConfigMode, Object objectAccount) {
		synchronized (mConfigLock) {
			// The adjusted config is what gets queued, but a busy rejection broadcasts the
			// caller's original object.
			Object adjustedAccount = MDMUtil.adjustConfigToLGEmail(objectAccount);

			// A busy worker rejects the request instead of queuing it, and the caller gets
			// ALREADY_SYNCING. A config that cannot be adjusted is dropped with only a log line
			// and no result.
			if (configIsActive() == true) {
				LGEmailLog.d(" [LGE-POLICY] MDM account already configuration");
				SendResultDirectly(ConfigError.MDM_EC_ALREADY_SYNCING_ERROR.swigValue(),
						nConfigMode, objectAccount);
			} else if (adjustedAccount == null) {
				LGEmailLog
						.d(" [LGE-POLICY] ---postConfiguration() configuration data error!!!");
			} else {
				LGEmailLog.d(" [LGE-POLICY] MDM account start postConfiguration");
				ConfigQueueDataType objectNew = new ConfigQueueDataType(
						nConfigMode, adjustedAccount);
				// Relies on startConfigManager having run first, as processConfig does.
				pThConfigManager.addConfigToRequestQueue(objectNew);
			}
		}
	}

	private void processCERTConfig(int nActionKind, Object objConfig)
	{
		startConfigManager();
		postCERTConfiguration(nActionKind, objConfig);
	}

	/**
	 * Add a certificate and it's related information to the MDM process queue.
	 * 
	 * @param nConfigMode
	 *            Action for the requested certificate.
	 * @param pCertInfo
	 *            Certificate data to receive from server.
	 */
	public void postCERTConfiguration(int nConfigMode, Object pCertInfo)
	{
		synchronized (mConfigLock) {

			// Same busy rule as the account path, but the certificate data is queued as given,
			// with no adjustment step.
			if (configIsActive() == true) {
				SendCertificateResultDirectly(ConfigError.MDM_EC_ALREADY_SYNCING_ERROR.swigValue(),
						nConfigMode, pCertInfo);
			} else if (pCertInfo==null) {
				LGEmailLog
						.d(" [LGE-POLICY] ---postCERTConfiguration() configuration data error!!!");
			} else {
				LGEmailLog.d(" [LGE-POLICY] ---start postCERTConfiguration");
				ConfigQueueDataType objectNew = new ConfigQueueDataType(
						nConfigMode, pCertInfo);
				pThConfigManager.addConfigToRequestQueue(objectNew);
			}
		}
	}

	/**
	 * Return if MDM email account processing status.
	 * 
	 */
	public static boolean configIsActive() {
		// A worker that was never started cannot have a change running; otherwise the static
		// ConfigManager state decides.
		if (pThConfigManager == null)
			return false;
		return ConfigManager.isActive();
	}

	/**
	 * Return an address of email account which will be changed by MDM.
	 * 
	 */
	public String getActiveConfigAddress() {
		if (pThConfigManager == null)
			return "";
		// Returns an empty string when no worker exists.
		return ConfigManager.getActiveAddress();
	}

	private void SendResultDirectly(int nResult, int nConfigMode,
			Object objectAccount) {
		pThConfigManager.broadcastConfigResult(
				nResult, nConfigMode, objectAccount);
	}

	private void SendCertificateResultDirectly(int nResult, int nConfigMode, Object pCertInfo) {
		pThConfigManager.broadcastCERTConfigResult(
				nResult, nConfigMode, pCertInfo);
	}

	/**
	 * Builds the worker once, calls initialize before start, and keeps the reference so later
	 * requests reuse the same thread.
	 */
	private void startConfigManager() {
		if (pThConfigManager == null) {
			synchronized (mConfigLock) {
				if (pThConfigManager == null) {
					pThConfigManager = new ConfigManager();
					pThConfigManager.initialize();
					pThConfigManager.start();
				}
			}
		}
	}

	/**
	 * Stop a MDM processing thread.
	 * 
	 */
	public void stopConfigManager() {
		// The unlocked outer check skips locking when nothing runs. Clearing the reference makes
		// the next request build and start a new worker.
		if (pThConfigManager != null) {
			synchronized (mConfigLock) {
				if (pThConfigManager != null) {
					pThConfigManager.stopThread();
					pThConfigManager = null;
				}
			}
		}
	}
}
