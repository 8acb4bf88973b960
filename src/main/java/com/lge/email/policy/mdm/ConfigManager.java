/*
 * Runs MDM email configuration requests one at a time on a background thread that drains a
 * blocking queue, hands each request to a protocol-specific processor and polls once per second
 * for a finish message. That message is delivered to a handler on a separate HandlerThread. Modes
 * 4 and 5 take the certificate path; all other requests must carry a POP/IMAP or Exchange config.
 * A failed attempt is retried while the retry count and overall time budget allow, and the final
 * outcome is broadcast as an intent carrying a ConfigError code. Static fields expose the request
 * in progress to other classes; initialize() must run before start().
 */
package com.lge.email.policy.mdm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.policy.mdm.porting.ProcessCERTIFICATEConfig;
import com.lge.email.policy.mdm.porting.ProcessEXCHGConfig;
import com.lge.email.policy.mdm.porting.ProcessPOPIMAPConfig;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.SystemUtil;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMEmailCertConfig;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ConfigManager extends Thread {
	/**
	 * These values serve both as ConfigHandler status and result values and as message codes;
	 * handleMessage acts on CONFIG_FINISH only, and CONFIG_FAIL is compared against the result
	 * taken from arg1.
	 */
	public static final int CONFIG_NONE = 0x64;
	public static final int CONFIG_START = 0x65;
	public static final int CONFIG_FINISH = 0x66;
	public static final int CONFIG_SUCCESS = 0x67;
	public static final int CONFIG_FAIL = 0x68;

	/**
	 * Counts every attempt, the first included: checkRetryConfig allows a retry only while the
	 * attempt index is below 2, so indexes 0, 1 and 2 are tried.
	 */
	private static final int MAX_CONFIG_RETRY_COUNT = 3;
	/**
	 * With the 90 s protocol timeouts, one attempt gets 90 + 10 = 100 one-second polls, and the
	 * whole request gets 3 * 90 + 10 = 280 s, stored as 280000 ms.
	 */
	private static final int DELAY_T_BUFFER = 10;	// seconds
	public static final int POPIMAP_PROTOCOL_MAX_TIMEOUT = 90;
	public static final int EAS_PROTOCOL_MAX_TIMEOUT = 90;
	public static final int CERT_MAX_TIMEOUT = 90;
	private static final String THREAD_NAME = "ConfigManagerHandler";

	private HandlerThread hThread;
	private volatile boolean mStopThread;
	private ConfigHandler mHandler;

	/**
	 * Unbounded FIFO queue, filled from any thread by addConfigToRequestQueue and drained only by
	 * run().
	 */
	private BlockingQueue<ConfigQueueDataType> mConfigRequestQ;
	/**
	 * Both stay -1 until an Init method sets them: the per-attempt value counts one-second polls,
	 * while the full value is in milliseconds measured from the request's time.
	 */
	private int mMaxWaitForOneConfig;
	private int mMaxWaitForFullConfig;

	private boolean mbInitialized;

	/**
	 * Describe the request being processed. run() sets them and clears them in its finally block,
	 * so between requests the getters return false and null.
	 */
	private static boolean sActive = false;
	private static int sActiveConfigMode = MDMDefine.ConfigMode.None;
	private static String sActiveAddress = null;
	private static int sActiveAccountType = MDMDefine.ProtocolType.NONE;

	/**
	 * Set from outside through setRejectedEASConfig and cleared by InitRequestConfig at the start
	 * of every POP/IMAP or Exchange request. While it is set, broadcastConfigResult appends its
	 * policy values.
	 */
	private static LGMDMEXCHANGEConfig sRejectedEASConfig = null;

	@Override
	public void run() {
		if (!mbInitialized)
			throw new IllegalStateException("this class must be initialized before starting.");

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		MDMUpdateManager.get().startLooper();

		Looper.prepare();

		ConfigQueueDataType requestConfig = null;
		while (!mStopThread) {
			try {
				// Blocks until a request arrives, so a stop request is seen only after another
				// request has been taken and handled.
				requestConfig = mConfigRequestQ.take();
				if (requestConfig == null) {
					continue;
				}
				// Set before processing starts, so isActive and getActiveConfigMode report this
				// request while it runs.
				sActive = true;
				sActiveConfigMode = requestConfig.getConfigMode();

				LGEmailLog.i(" [LGE-POLICY] ---mConfigRequestQ.take() => getConfigMode() => " + sActiveConfigMode);
				// modes 4 and 5 are certificate requests
				if (sActiveConfigMode == MDMDefine.ConfigMode.AddCertificate || sActiveConfigMode == MDMDefine.ConfigMode.DeleteCertificate) {
					LGEmailLog.i(" [LGE-POLICY] testcert---processCERTRequestConfig");
					if (InitCERTRequestConfig(requestConfig))
						processCERTRequestConfig(requestConfig);
				}else{
					if (InitRequestConfig(requestConfig)) {
						// Brackets the processing with state 1 before and 5 after
						// (processRequestConfig sets 4 in between); none of this happens when
						// InitRequestConfig rejects the request.
						MDMUpdateManager.get().setConfigChanged(MDMDefine.ConfigStep.Start);

						processRequestConfig(requestConfig);

						MDMUpdateManager.get().setConfigChanged(MDMDefine.ConfigStep.Done);
					}
				}

			} catch (Exception e) {
				LGEmailLog.e(" [LGE-POLICY] ---ConfigManager():: e=" + e);
				// Any exception while processing is reported as MDM_EC_FAIL through the broadcast
				// that matches the request's path.
				if (requestConfig != null) {				
					if(sActiveConfigMode == MDMDefine.ConfigMode.AddCertificate || sActiveConfigMode == MDMDefine.ConfigMode.DeleteCertificate){
						broadcastCERTConfigResult(ConfigError.MDM_EC_FAIL.swigValue(), requestConfig.getConfigMode(), requestConfig.getConfigData());
					}else{
						broadcastConfigResult(ConfigError.MDM_EC_FAIL.swigValue(), requestConfig.getConfigMode(), requestConfig.getConfigData());
					}
				}
            } finally {
            	LGEmailLog.d(" [LGE-POLICY] ---ConfigManager():: thread finally!");

    	        sActive = false;
            	sActiveAddress = null;
            	sActiveAccountType = MDMDefine.ProtocolType.NONE;
			}
		} // while - end

		Looper.myLooper().quit();
		Looper.loop();

		MDMUpdateManager.get().stopLooper();

        // Quitting the HandlerThread stops mHandler from receiving further messages.
        hThread.quit();
        hThread = null;
		LGEmailLog.d(" [LGE-POLICY] ---ConfigManager():: exit thread!");
	}

    /**
     * Resets the handler fields so that a finish message left over from an earlier request cannot
     * end this request's wait. Uses the POP/IMAP timeouts, giving 100 polls per attempt and 280000
     * ms overall. Without a handler it broadcasts a failure and returns false.
     */
    private boolean InitCERTRequestConfig(ConfigQueueDataType request) {
    	boolean retVal = true;
    	LGEmailLog.i(" [LGE-POLICY] testcert---InitCERTRequestConfig() InitCERTRequestConfig");

    	int configMode = request.getConfigMode();
		Object configData = request.getConfigData();

		if (mHandler == null) {
			LGEmailLog.i(" [LGE-POLICY] ---InitCERTRequestConfig()::mHandler == null!");
			broadcastCERTConfigResult(ConfigError.MDM_EC_FAIL.swigValue(), configMode, configData);
			retVal = false;
		} else {
			mHandler.mConfigStatus = CONFIG_NONE;
			mHandler.mConfigResult = CONFIG_NONE;
			mHandler.mConfigResultReason = ConfigError.MDM_EC_NONE.swigValue();

			mMaxWaitForOneConfig = POPIMAP_PROTOCOL_MAX_TIMEOUT + DELAY_T_BUFFER;
			mMaxWaitForFullConfig = MAX_CONFIG_RETRY_COUNT * POPIMAP_PROTOCOL_MAX_TIMEOUT + DELAY_T_BUFFER;
			mMaxWaitForFullConfig *= 1000;	// changed to millisec
		}

		return retVal;
	}

    /**
     * Returns false after broadcasting a failure when there is no handler, and returns false
     * without any broadcast when the config is neither POP/IMAP nor Exchange. Otherwise it records
     * the address and account type, sets the timeouts and clears any rejected Exchange policy.
     */
    private boolean InitRequestConfig(ConfigQueueDataType request) {
    	boolean retVal = false;

    	int configMode = request.getConfigMode();
		Object configData = request.getConfigData();

		if (mHandler == null) {
			LGEmailLog.i(" [LGE-POLICY] ---InitRequestConfig()::mHandler == null!");
			broadcastConfigResult(ConfigError.MDM_EC_FAIL.swigValue(), configMode, configData);
		} else {
			mHandler.mConfigStatus = CONFIG_NONE;
			mHandler.mConfigResult = CONFIG_NONE;
			mHandler.mConfigResultReason = ConfigError.MDM_EC_NONE.swigValue();

			if (configData instanceof LGMDMPOPIMAPConfig) {
				sActiveAddress = ((LGMDMPOPIMAPConfig) configData).userEmail;
				sActiveAccountType = ((LGMDMPOPIMAPConfig) configData).accountType;
				// Mode 3 always reports account type 1, whatever type the POP/IMAP config carries.
				if (configMode == MDMDefine.ConfigMode.Delete)
					sActiveAccountType = MDMDefine.ProtocolType.POP;

				LGEmailLog.d(" [LGE-POLICY] processRequestConfig POPIMAP => sActiveAddress = " + sActiveAddress + ", sActiveAccountType = " + sActiveAccountType);

				mMaxWaitForOneConfig = POPIMAP_PROTOCOL_MAX_TIMEOUT + DELAY_T_BUFFER;
				mMaxWaitForFullConfig = MAX_CONFIG_RETRY_COUNT * POPIMAP_PROTOCOL_MAX_TIMEOUT + DELAY_T_BUFFER;
				mMaxWaitForFullConfig *= 1000;	// changed to millisec

			} else if (configData instanceof LGMDMEXCHANGEConfig) {
				sActiveAddress = ((LGMDMEXCHANGEConfig) configData).userEmail;
				// Exchange accounts are always recorded as type 3, the same value
				// broadcastConfigResult uses.
				sActiveAccountType = MDMDefine.ProtocolType.EAS;

				LGEmailLog.d(" [LGE-POLICY] processRequestConfig EXCHANGE => sActiveAddress = " + sActiveAddress + ", sActiveAccountType = " + sActiveAccountType);

        		mMaxWaitForOneConfig = EAS_PROTOCOL_MAX_TIMEOUT + DELAY_T_BUFFER;
	            mMaxWaitForFullConfig = MAX_CONFIG_RETRY_COUNT * EAS_PROTOCOL_MAX_TIMEOUT + DELAY_T_BUFFER;
	            mMaxWaitForFullConfig *= 1000;	// changed to millisec

			} else {
				LGEmailLog.i(" [LGE-POLICY] ---InitRequestConfig()::invalid request is in Q!");
				return retVal;
			}

			sRejectedEASConfig = null;
			retVal = true;
		}

		return retVal;
	}

    /**
     * Repeats attempts until one succeeds or checkRetryConfig refuses another, and broadcasts
     * exactly one result when the loop ends. A successful result may also notify the user.
     */
    private void processRequestConfig(ConfigQueueDataType request) {
		boolean retVal = false;
		boolean skipConnCheck = false;
		int configMode = request.getConfigMode();
		Object configData = request.getConfigData();
		// Counting starts at the request's own retry count; a request that arrives with 2 gets no
		// retry after its first failure.
		int nConfigTryTime = request.getRetryCount();
		long requestTime = request.getRequestTime();
		LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig():: NEW-REQUEST:: addr=" + sActiveAddress + ", mode=" + configMode + ", retry=" + nConfigTryTime + ", actve=" + sActive);

		MDMUpdateManager.get().setConfigChanged(MDMDefine.ConfigStep.ApplyRequest);

		// mode 3 retries without waiting for the network
		if (configMode == MDMDefine.ConfigMode.Delete)
			skipConnCheck = true;

		while (true) {
			retVal = false;
			LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::START " + (nConfigTryTime+1) + "Th Config Try");

			if (mHandler != null) {
				// 0. process config
				mHandler.mConfigStatus = CONFIG_START;
				int waitTimer;
				// The processor is given mHandler; its CONFIG_FINISH message is handled on the
				// HandlerThread, which sets the fields this thread polls. The status was set to
				// CONFIG_START just above so that an earlier finish is not mistaken for this one.
				if (configData instanceof LGMDMPOPIMAPConfig) {
					new ProcessPOPIMAPConfig().ProcessConfig(configMode, configData, mHandler);
				} else if (configData instanceof LGMDMEXCHANGEConfig) {
					new ProcessEXCHGConfig().ProcessConfig(configMode, configData, mHandler);
				}

				// 1. wait for config FINISH message
				waitTimer = mMaxWaitForOneConfig;
				// Sleeps one second per pass until the status becomes CONFIG_FINISH or the counter
				// runs out, so an attempt lasts about 100 s at most. An interrupt only shortens
				// one sleep.
				while ((mHandler.mConfigStatus != CONFIG_FINISH) && (waitTimer > 0)) {
					if (mHandler.mConfigStatus == CONFIG_FINISH) {
						LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::Config for this request is finished!!");
						break;
					}

					try {
						Thread.sleep(1000);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}

					waitTimer--;
				}

				// 2. on timeout or failure, retry or report the failure
				if ((waitTimer <= 0) || (mHandler.mConfigResult == CONFIG_FAIL)) {
					LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::FAIL this request! mConfigResult=" + mHandler.mConfigResult);
					// On continue, the processor runs again from the top with the next attempt
					// index.
					if (checkRetryConfig(nConfigTryTime, requestTime, skipConnCheck)) {
						nConfigTryTime++;
						LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::RETRY request: " + nConfigTryTime + "Th");
						continue;
					} else {
						LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::This request is ignored.. doesn't retry anymore, send broadcast!!");
						// The final failure broadcast carries the reason last reported through the
						// handler, or a timeout code when no reason was reported.
						broadcastConfigResult(getFailureReason(), configMode, configData);
						break;
					}
				} else {
					LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::success this request!!");
					retVal = true;
					broadcastConfigResult(ConfigError.MDM_EC_NONE.swigValue(), configMode, configData);
					break;
				}
			}
		}

		// retVal becomes true only on the success branch, so failed requests never notify the
		// user.
		if (retVal) {
			// notify the user only when the Email app is not in the foreground
			if (!SystemUtil.isEmailAppOnTop()) {
				LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::success SendNotification this request status , LGEmailBackground !!");
				switch (configMode) {
				case MDMDefine.ConfigMode.Add:
					MDMSetup.mdmConfigNotification(GlobalEnvironment.getApplicationContext(), sActiveAddress, configMode, sActiveAccountType);
					break;
				case MDMDefine.ConfigMode.Modify:
					if (mHandler != null) {
						// The address is copied because run() clears sActiveAddress in its finally
						// block, possibly before the posted runnable runs on the HandlerThread.
						final String updatedAddress = sActiveAddress;
						mHandler.post(new Runnable() {
							public void run() {
						     	Context context = GlobalEnvironment.getApplicationContext();
								ToastEx.showToast(context,
										String.format(context.getString(R.string.mdm_account_updated), updatedAddress), Toast.LENGTH_SHORT);
							}
						});
					}
			    	break;
			    case MDMDefine.ConfigMode.Delete:
			    	MDMSetup.mdmConfigNotification(GlobalEnvironment.getApplicationContext(), sActiveAddress, configMode, sActiveAccountType);
			    	break;
				}
			}
		}
	}


    /**
     * Follows the same attempt, poll and retry loop as processRequestConfig, but uses the
     * certificate processor and the certificate broadcast and shows no user notification. Mode 5
     * retries without waiting for the network.
     */
    private void processCERTRequestConfig(ConfigQueueDataType request) {
    	LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig");
		boolean skipConnCheck = false;
		int configMode = request.getConfigMode();
		Object configData = request.getConfigData();
		int nConfigTryTime = request.getRetryCount();
		long requestTime = request.getRequestTime();
		LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig():: NEW-REQUEST:: Certificate ::  mode=" + configMode + ", retry=" + nConfigTryTime + ", actve=" + sActive);

		if (configMode == MDMDefine.ConfigMode.DeleteCertificate)
			skipConnCheck = true;

		while (true) {
			LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig()::START " + (nConfigTryTime+1) + "Th Config Try");

			if (mHandler != null) {
				// 0. process config
				mHandler.mConfigStatus = CONFIG_START;
				new ProcessCERTIFICATEConfig().ProcessConfig(configMode, configData, mHandler);

				// 1. wait for config FINISH message
				int waitTimer = mMaxWaitForOneConfig;
				while ((mHandler.mConfigStatus != CONFIG_FINISH) && (waitTimer > 0)) {
					if (mHandler.mConfigStatus == CONFIG_FINISH) {
						LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig()::Config for this request is finished!!");
						break;
					}

					try {
						Thread.sleep(1000);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}

					waitTimer--;
				}

				// 2. on timeout or failure, retry or report the failure
				if ((waitTimer <= 0) || (mHandler.mConfigResult == CONFIG_FAIL)) {
					LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig()::FAIL this request! mConfigResult=" + mHandler.mConfigResult);
					if (checkRetryConfig(nConfigTryTime, requestTime, skipConnCheck)) {
						nConfigTryTime++;
						LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig()::RETRY request: " + nConfigTryTime + "Th");
						continue;
					} else {
						LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig()::This request is ignored.. doesn't retry anymore, send broadcast!!");
						broadcastCERTConfigResult(getFailureReason(), configMode, configData);
						break;
					}
				} else {
					LGEmailLog.i(" [LGE-POLICY] ---processCERTRequestConfig()::success this request!!");
					broadcastCERTConfigResult(ConfigError.MDM_EC_NONE.swigValue(), configMode, configData);
					break;
				}
			}
		}

	}


    /**
     * A retry is possible only when fewer than two retries have been made and the reason is
     * neither MDM_EC_TIMEOUT nor MDM_EC_NETWORK_ERROR. It then waits in one-second steps for
     * connectivity (unless skipped), within the full budget counted from requestTime. For example,
     * offline at 150 s it keeps waiting until it is connected or 280 s have passed.
     */
    private boolean checkRetryConfig(int nConfigTryTime, long requestTime, boolean skipConnCheck) {
		boolean retVal = false;
		boolean isRetry = false;

		long currentTime;
		int waitTimer;

		if (nConfigTryTime < MAX_CONFIG_RETRY_COUNT - 1) {
			if ((mHandler.mConfigResultReason != ConfigError.MDM_EC_TIMEOUT.swigValue()) &&
					(mHandler.mConfigResultReason != ConfigError.MDM_EC_NETWORK_ERROR.swigValue())) {
				isRetry = true;
			}
		}
		if (isRetry) {
			do {
				waitTimer = 0;
				currentTime = System.currentTimeMillis();
				// Returns false at once if the clock is at or before requestTime, or if the full
				// budget has already elapsed.
				if ((currentTime > requestTime) && ((currentTime - requestTime) < mMaxWaitForFullConfig)) {
					if (!ConnectivityUtil.isConnected() && !skipConnCheck) {
						LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::net is unavailable! f-reason=" + mHandler.mConfigResultReason);
						waitTimer = 1;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						LGEmailLog.i(" [LGE-POLICY] ---processRequestConfig()::Retry! net available! or Netcheck=" + skipConnCheck);
						retVal = true;
					}
				}
			} while (waitTimer != 0);
		}

		return retVal;
	}

	private int getFailureReason() {
		int reason = mHandler.mConfigResultReason;
		if (reason == ConfigError.MDM_EC_NONE.swigValue())
			reason = ConfigError.MDM_EC_TIMEOUT.swigValue();
		return reason;
	}

	public static boolean isActive() {
		return sActive;
	}

	public static int getActiveConfigMode() {
		return sActiveConfigMode;
	}

	public static String getActiveAddress() {
		return sActiveAddress;
	}

	public static void setRejectedEASConfig(LGMDMEXCHANGEConfig config) {
		sRejectedEASConfig = config;
	}
	/**
	 * Acts only on CONFIG_FINISH, storing arg1 as the result and arg2 as a ConfigError reason. The
	 * fields are written on the HandlerThread and read by the polling thread.
	 */
	private final class ConfigHandler extends Handler {
		public volatile int mConfigStatus;
		public volatile int mConfigResult;
		public volatile int mConfigResultReason;

		public ConfigHandler(Looper looper) {
			super(looper);
			mConfigStatus = CONFIG_NONE;
			mConfigResult = CONFIG_NONE;
		}

		@Override
        public void handleMessage(Message msg) {
			LGEmailLog.i(" [LGE-POLICY] --- ConfigHandler() what=" + msg.what + ", result=" + msg.arg1 + ", resultReason=" + msg.arg2);

			switch (msg.what) {
	        case CONFIG_FINISH:
	            mConfigStatus = CONFIG_FINISH;
	            mConfigResult = msg.arg1;
	            mConfigResultReason = msg.arg2;
	            break;
	        default:
	            break;
	    	}
		}
	}

	public ConfigManager() {
		hThread = null;
		mStopThread = false;
		mHandler = null;
		mConfigRequestQ = new LinkedBlockingQueue<ConfigQueueDataType>();
		mMaxWaitForOneConfig = -1;
		mMaxWaitForFullConfig = -1;
		mbInitialized = false;
	}

	/**
	 * Starts the HandlerThread only once. mbInitialized is set even when no looper is obtained;
	 * mHandler then stays null and each request is answered with a failure broadcast.
	 */
	public void initialize() {
		if(null == hThread){
	        hThread = new HandlerThread(THREAD_NAME);
	        hThread.start();
		}

		Looper looper = hThread.getLooper();
		if (looper != null)
			mHandler = new ConfigHandler(looper);
		else
            LGEmailLog.i(" [LGE-POLICY] FATAL - looper is null, hThread would stopped ");

		mbInitialized = true;
	}

	/**
	 * Because the queue is unbounded, put adds the request without waiting, and requests run in
	 * the order they were added.
	 */
	public void addConfigToRequestQueue(ConfigQueueDataType request) {
		LGEmailLog.i(" [LGE-POLICY] ---addConfigToRequestQueue()");
		request.dump();
		try {
			mConfigRequestQ.put(request);
		} catch (InterruptedException e) {
			LGEmailLog.e(" [LGE-POLICY] ---addConfigToRequestQueue():: e=" + e);
		}
	}

	/**
	 * A config that is not POP/IMAP is treated as Exchange and reported as account type 3. Any
	 * pending rejected Exchange policy is appended to the intent.
	 */
	public void broadcastConfigResult(int result, int configMode, Object configData) {
		String configEmail;
		int accountType;
		ComponentName admin;
		if (configData instanceof LGMDMPOPIMAPConfig) {
			configEmail = ((LGMDMPOPIMAPConfig) configData).userEmail;
			accountType = ((LGMDMPOPIMAPConfig) configData).accountType;
			admin = ((LGMDMPOPIMAPConfig) configData).admin;
		} else {
			configEmail = ((LGMDMEXCHANGEConfig) configData).userEmail;
			accountType = MDMDefine.ProtocolType.EAS;
			admin = ((LGMDMEXCHANGEConfig) configData).admin;
		}

		LGEmailLog.d(" [LGE-POLICY] ---broadcastConfigResult():: configResult=" + result + ",configMode=" + configMode + ",configEmail=" + configEmail + ",accountType=" + accountType);

		Intent intent = new Intent("com.lge.mdm.intent.action.EMAIL_EAS_CONFIG_ERROR");
		intent.addFlags(16777216);

		intent.putExtra("ERROR_CODE", result);
		intent.putExtra("CONFIG_MODE", configMode);
		intent.putExtra("CONFIG_ACCOUNT", configEmail);
		intent.putExtra("ACCOUNT_TYPE", accountType);
		if ( sRejectedEASConfig != null ) {
			setRejectedEASPolicy(intent);
		}
		// The result goes only to the device admin that pushed the config.
		intent.setPackage(admin.getPackageName());
		GlobalEnvironment.getApplicationContext().sendBroadcast(intent);
		// Mode 3 results are broadcast without dumping the config.
		if(configMode != MDMDefine.ConfigMode.Delete) {
			MDMUtil.dumpConfig(configData);
		}
	}
	/**
	 * configData must be an LGMDMEmailCertConfig; the intent carries its certificate ID in place
	 * of account details.
	 */
	public void broadcastCERTConfigResult(int result, int configMode, Object configData) {

		String configCertID = ((LGMDMEmailCertConfig) configData).sEmailCertID;

		LGEmailLog.d(" [LGE-POLICY] ---broadcastCERTConfigResult():: configResult=" + result + ",configMode=" + configMode + ",certificateId=" + configCertID);

		Intent intent = new Intent("com.lge.mdm.intent.action.EMAIL_CERT_CONFIG_ERROR");
		intent.addFlags(16777216);

		intent.putExtra("ERROR_CODE", result);
		intent.putExtra("CONFIG_MODE", configMode);
		intent.putExtra("EMAIL_CERT_ID", configCertID);
		LGEmailLog.i(" [LGE-POLICY] ---broadcastCERTConfigResult() FINISH");

		GlobalEnvironment.getApplicationContext().sendBroadcast(intent);

	}
    /**
     * Reads sRejectedEASConfig, so the caller must ensure it is non-null, as broadcastConfigResult
     * does. Each boolean policy is written as -100 when enabled and 0 when not, and the age
     * filters pass through MDMUtil adjustments.
     */
    public static void setRejectedEASPolicy(Intent intent){
        LGEmailLog.d(" [LGE-POLICY] ---broadcastRejectedEASPolicy()");
        if(null != intent) {
            intent.putExtra("string_compare_provision_status", "reject");
            intent.putExtra("int_max_calendar_age_filter", MDMUtil.adjustValueOfMaxCalAgeFilterDay(sRejectedEASConfig.maxCalenderAgeFilter));
            intent.putExtra("int_max_email_age_filter", MDMUtil.adjustValueOfMaxEmailFilterDay(sRejectedEASConfig.maxEmailAgeFilter));
            intent.putExtra("int_max_attachment_size", sRejectedEASConfig.maxAttachmentSize);
            if(sRejectedEASConfig.attachmentsEnabled){
                intent.putExtra("int_attachments_enabled", -100);
            }else{
                intent.putExtra("int_attachments_enabled", 0);
            }
            if(sRejectedEASConfig.allowHTMLEmail){
                intent.putExtra("int_allow_html_email", -100);
            }else{
                intent.putExtra("int_allow_html_email", 0);
            }
            intent.putExtra("int_max_email_body_truncation_size", sRejectedEASConfig.maxEmailBodyTruncationSize);
            intent.putExtra("int_max_email_htmlbody_truncation_size", sRejectedEASConfig.maxEmailHTMLBodyTruncationSize);
        }

    }
	/**
	 * Only sets the flag; run() checks it after the current take() returns and that request has
	 * been handled.
	 */
	public void stopThread() {
		mStopThread = true;
	}
}
