/*
 * Runs one combined-inbox refresh for the widget at a time, working through the accounts' inboxes
 * one after another in the background. startSync checks connectivity and the static thread, then
 * starts a WidgetCombinedSyncThread that asks the shared CombinedRefreshController for the first
 * account's inbox. Each later account is requested from the engine's STOP callback for the
 * previous full sync, so the chain of requests outlives the thread itself. Every ending path,
 * whether success or failure, goes through setSyncing(false), which also tells the controller that
 * the combined sync ended.
 */
package com.lge.email.ui.widget.controller;

import android.content.Context;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.CombinedRefreshController;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ConnectivityUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class CombinedBoxSync {
	
    /**
     * Holds the last started thread. startSync is synchronized on the class, so checking and
     * replacing this field happens under one lock. The thread's isSyncing flag, not whether the
     * thread is alive, decides whether a new sync may start.
     */
    private static WidgetCombinedSyncThread sSyncThread = null;

    /**
     * Returns true when a sync is already running or was just started. Returns false only when
     * there is no network; in that case a short toast tells the user and nothing is started.
     */
    public synchronized static boolean startSync(Context context) {
		LGEmailLog.d("EMAIL_WIDGET", "startSync()");
		boolean ret = false;
		if (!ConnectivityUtil.isConnected()) {
			LGEmailLog.e("EMAIL_WIDGET", "Network is not connected!");
			ToastEx.showToast(context, context
					.getString(R.string.sp_Network_unavailable_NORMAL),
					Toast.LENGTH_SHORT);
		} else if (sSyncThread != null && sSyncThread.isSyncing()) {
			LGEmailLog.d("EMAIL_WIDGET",
					"Sync is already started, skip it!");
			ret = true;
		} else {
			// A fresh thread is built each time because a Java Thread can only be started once.
			// The flag is already true from its constructor before start, so a second call
			// arriving right away sees a sync in progress.
			sSyncThread = new WidgetCombinedSyncThread(CombinedRefreshController.get());
			sSyncThread.start();
			ret = true;
		}
		return ret;
	}

    /**
     * Acts both as the worker thread and as the engine listener passed with each request, so
     * replies to its own requests arrive in onEmailEngineEvent_STOP.
     */
    private static class WidgetCombinedSyncThread extends Thread implements IEmailBaseEngineEvent {
        
    	/**
    	 * Read and written only through the synchronized isSyncing and setSyncing, because both
    	 * run and the engine callbacks write it.
    	 */
    	private boolean mIsSyncing = false;
        private int combinedAccountId;
        
        private CombinedRefreshController mCombinedMaillist;
        
        public WidgetCombinedSyncThread(CombinedRefreshController combinedMaillist) {            
        	mCombinedMaillist = combinedMaillist;
            setSyncing(true);
        }
        
        public synchronized boolean isSyncing() {
            return mIsSyncing;
        }

        /**
         * Clearing the flag also calls endCombinedSync on the controller; every stop path in this
         * class calls this with false.
         */
        private synchronized void setSyncing(boolean enabled) {
			LGEmailLog.v("EMAIL_WIDGET",
					"[widgetReceiver] setSyncing = " + enabled);
			mIsSyncing = enabled;  
			if (!mIsSyncing) {
				mCombinedMaillist.endCombinedSync();
			}
		}       
        
		/**
		 * Only issues the first request and then returns. On success the flag stays true after the
		 * thread has ended, until a STOP callback clears it.
		 */
		public void run() {
			LGEmailLog.d("EMAIL_WIDGET",
					"[widgetReceiver] start FullsyncThread");
			ArrayList<MailAccount> AccountList = AccountController.get().getAccountList();
			if (AccountList == null || AccountList.size() == 0) {
				LGEmailLog.e("EMAIL_WIDGET", "no account");
				setSyncing(false);
			} else {
				// The controller is set up for the combined inbox before any of the account
				// queries below.
				mCombinedMaillist.init(MAILLISTTYPE.COMBINED_INBOX);
                
                // If the controller already reports a syncing account for the combined inbox, the
                // inbox sync is cancelled with this thread as listener, and the sync stops instead
                // of starting another chain.
                if (mCombinedMaillist.isExistedSyncAccount(MAILLISTTYPE.COMBINED_INBOX)) {
                    mCombinedMaillist.cancelMailListSyncInbox(this);
                    setSyncing(false);
				} else {
                    combinedAccountId = mCombinedMaillist.getCurrentAccountId();

                    // A negative id means the controller has no current account, so nothing is
                    // requested.
                    if (combinedAccountId < 0) {
                        LGEmailLog.e("EMAIL_WIDGET", "[widgetReceiver] getCurrentAccount is null");
                        setSyncing(false);
                    }else if (!requestFirstInbox())
                        setSyncing(false);
                }
            }
        }

        /**
         * Requests new mail only for the controller's first mailbox. Returns true only when the
         * call returns eMSR_SUCCESS; otherwise the caller clears the flag.
         */
        private boolean requestFirstInbox() {
            boolean ret = false;
            if (mCombinedMaillist.requestMailListSyncFirstMailbox(IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0,
                    this) != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.d("EMAIL_WIDGET", "[widgetReceiver] request is fail!");
            } else {
                LGEmailLog.v("EMAIL_WIDGET", "[widgetReceiver] request is success");
                ret = true;
            }
            return ret;
        }
        
        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer aData) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer aData) {
        }

        /**
         * Only full-sync responses are handled; all other response codes are ignored. On success
         * another request is made only while isNextAccountBeforeRemoveCurrentAccount returns true,
         * and any other result ends the chain. For example, if it returns true on two STOPs and
         * false on the third, two follow-up requests are made and the third STOP ends the sync.
         */
        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer aData) {
            EmailEngineResData result = aData.getResponseData();
            EEmailEngineResponse code = result.getResponseCode();
            MSRETURN res = result.getResultCode();

            if (code == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC) {
                LGEmailLog.d("EMAIL_WIDGET", "onEmailEngineEvent_STOP()");
                LGEmailLog.d("EMAIL_WIDGET", "result = " + res);
                
                switch (res) {
                    case eMSR_SUCCESS:
						LGEmailLog.d("EMAIL_WIDGET",
								"[widgetReceiver] sync success & check next");
						if (mCombinedMaillist.isNextAccountBeforeRemoveCurrentAccount()) {
							syncNextInbox();
						} else {
							LGEmailLog.v("EMAIL_WIDGET",
									"[widgetReceiver] all accounts are succeed");
							setSyncing(false);
						}
                        break;
                        
                    default:
                    	setSyncing(false);
                        break;
                }               
            }            
        }

        /**
         * Asks for the next mailbox with the same new-mail-only refresh. A network failure and any
         * other failure differ only in what is logged; both end the sync.
         */
        private void syncNextInbox() {
			MSRETURN ret = mCombinedMaillist.requestMailListSyncNextMailboxAfterComplete(
					IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY,
					0, this);
            
            switch (ret) {
                case eMSR_SUCCESS:
                    LGEmailLog.v("EMAIL_WIDGET", "[widgetReceiver] request is success");
                    break;
                default:
                	if (ret == MSRETURN.eMSR_FAIL_NETWORK) {
                		LGEmailLog.e("EMAIL_WIDGET",
								"[widgetReceiver] fail & stop - network fail");
					} else {
						LGEmailLog.e("EMAIL_WIDGET",
								"[widgetReceiver] fail & stop - ret = " + ret);
					}
                	setSyncing(false);
                    break;
            }          
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer aData) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent aData) {
        }
        
    }
}
