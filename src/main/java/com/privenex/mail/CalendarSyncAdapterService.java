/*
 * Bridges the Android sync framework to the EAS engine for calendar data. The bound service
 * returns the binder of one shared sync adapter. On each sync the adapter checks that a calendar
 * collection id exists and that automatic calendar sync is on for the account. It then posts a
 * full calendar sync request and blocks the sync thread in a message loop until message 3 arrives,
 * either from the engine's completion callback or from a three-minute fallback. A settings
 * observer, registered when the adapter is first created, copies the first Exchange account's
 * contacts and calendar auto-sync flags into the engine's account settings whenever they differ.
 */
package com.privenex.mail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enBOOL_t;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.eas.stEASSettingData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;

import java.util.ArrayList;

public class CalendarSyncAdapterService extends Service {
	private static final String LOG_TAG = "CalendarSyncAdapterService";
    /**
     * Passed as the mask to addStatusChangeListener; the value 1 equals
     * ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, so the observer fires when sync settings
     * change.
     */
    public static final int SYNC_OBSERVER_TYPE_SETTINGS = 1;
	/**
	 * One adapter is shared by every binding in the process; onCreate creates it under
	 * sSyncAdapterLock.
	 */
	private static SyncAdapterImpl sSyncAdapter = null;
	private static final Object sSyncAdapterLock = new Object();
    /**
     * Holds the handler of the latest StartSync call; each call replaces it.
     */
    private static SyncCalendarHandler syncCalendarCB = null;
    
	public CalendarSyncAdapterService()
	{
		super();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate() {
		GpmLog.e(LOG_TAG, "onCreate");
		// The null check under the lock lets only the first onCreate in the process create the
		// adapter and register this instance's observer; later service instances register nothing.
		synchronized (sSyncAdapterLock) {
			if (sSyncAdapter == null) {
				sSyncAdapter = new SyncAdapterImpl(getApplicationContext());
				
				ContentResolver.addStatusChangeListener(SYNC_OBSERVER_TYPE_SETTINGS, mSyncStatusObserver);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		ret = getSyncAdapter().getSyncAdapterBinder();
		return ret;
	}
	
	/**
	 * Creates the adapter from the service context when onBind runs before any onCreate has set
	 * it; this path takes no lock and registers no observer.
	 */
	private SyncAdapterImpl getSyncAdapter() {
		if (sSyncAdapter == null) {
			sSyncAdapter = new SyncAdapterImpl(this);
		}
		return sSyncAdapter;
	}

	private static class SyncAdapterImpl extends AbstractThreadedSyncAdapter {
		private Context mContext;

		public SyncAdapterImpl(Context context) {
			// With autoInitialize set to true, the framework may mark the account syncable when an
			// initialization sync is requested.
			super(context, true);
			mContext = context;
		}

		@Override
		public void onPerformSync(Account account, Bundle extras,String authority, ContentProviderClient provider,SyncResult syncResult) {
			try {
				CalendarSyncAdapterService.performSync(mContext, account, extras,authority, provider, syncResult);
			} catch (OperationCanceledException e) {
				GpmLog.e(LOG_TAG, "CalendarSyncAdapterService onPerformSync OperationCanceledException");
			}
		}
	}
	
    /**
     * The authority and provider are only logged; the auto-sync check below always uses
     * "com.android.calendar", whatever authority was passed.
     */
    private static void performSync(Context mContext, Account account,Bundle extras, String authority, ContentProviderClient provider,SyncResult syncResult) throws OperationCanceledException {
        GpmLog.e(LOG_TAG,"authority "+authority);
        // Asks the EAS engine for the collection id of class 1; when it returns null, no request
        // is posted and the sync ends at once.
        String CalendarId = EmailEAS.getClassCollectionID(1);
        if(CalendarId == null)
        {
            GpmLog.e(LOG_TAG,"CalendarId is null");
        }
        else
        {
            GpmLog.e(LOG_TAG,"performSync authority : "+authority);        
            if (!(ContentResolver.getSyncAutomatically(account, "com.android.calendar")))
            {
                GpmLog.e(LOG_TAG,"false ContentResolver.getSyncAutomatically(account, android.provider.Calendar.AUTHORITY)");               
            }
            else
            {
                StartSync(CalendarId);
            }
        }  
    }
    
    /**
     * Posts a full calendar sync for the given collection, then keeps the calling sync thread in
     * its own message loop until the handler quits it.
     */
    private static void StartSync(String Id)
    {
        GpmLog.e(LOG_TAG,"StartSync");
        
        if(Id!=null)
        {
            stEASRequestData_t mEASReqData = null;
        
            // The request carries only the collection id: no meeting response and empty strings
            // for the other fields.
            mEASReqData = EmailEAS.getInstance().setEASReqData(Id,enEASUserMeetingResp_t.USER_RESP_NONE,"", "", "","","");
            
            // Gives the sync thread a Looper before the handler is built, so the handler binds to
            // this thread's queue.
            Looper.prepare();
            syncCalendarCB = new SyncCalendarHandler();
            
            // Passes the handler as the callback, so the engine reports completion through its
            // handleEnd.
            EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), EASRequestCode.EAS_REQ_START_FULLSYNC_CALENDAR.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), syncCalendarCB);

            // Fallback: 60000*3 = 180000 ms, so if handleEnd never fires, message 3 still ends the
            // loop after three minutes.
            syncCalendarCB.sendEmptyMessageDelayed(3, (60000*3));          
            // Blocks here until handleMessage quits the looper; only then do StartSync and
            // onPerformSync return.
            Looper.loop();
        }
    }
  
	/**
	 * Turns the engine's completion callback into message 3 on the sync thread's looper.
	 */
	private static class SyncCalendarHandler extends CbHandler {
		
		int mRespCode;
		
		public SyncCalendarHandler() {
			super();
		}
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 3 comes either from handleEnd or from the delayed fallback; whichever
			// arrives first quits the loop.
			case 3: {
                GpmLog.e(LOG_TAG, "End handleMessage");
				getLooper().quit();
			}
			break;
		}
	    }
		
		@Override
		public void handleStart() {
			GpmLog.e(LOG_TAG, "handleStart:");
		}
		
		public void handleRun() {
			GpmLog.e(LOG_TAG, "handleRun:");
		}
	
		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e(LOG_TAG, "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
	
			Message msg = obtainMessage();
			msg.what = 3;
			// A positive responseData is wrapped in EasResponseInfo, dumped and attached as
			// msg.obj; handleMessage does not read obj.
			if(responseData >0 )
			{
				EasResponseInfo pInfo = new EasResponseInfo(responseData);
				pInfo.Dump();
				msg.obj = (Object)pInfo;
			}
			sendMessage(msg);
		}
	}

    /**
     * Keeps the engine's contacts and calendar sync flags in step with the framework's auto-sync
     * settings.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        
        @Override
        public void onStatusChanged(int which) {
            
            GpmLog.d(LOG_TAG,"which : "+which);
            GpmLog.d("-- EmailMainApp.mLockEASListenerData : "+EmailMainApp.mLockEASListenerData);
            // While EmailMainApp.mLockEASListenerData is true, settings changes are ignored.
            if(EmailMainApp.mLockEASListenerData == true)
                return;
            
            AccountManager mAM = AccountManager.get(CalendarSyncAdapterService.this.getApplicationContext());
            
            boolean onOffCalendar = false;
            boolean onOffContacts = false;
            
            // If no account of this type exists, both flags stay false and are compared as false
            // below.
            Account[] account = mAM.getAccountsByType("com.android.exchange");
            GpmLog.d(LOG_TAG,"account.length : "+account.length);
            
            for(int idx = 0; idx < account.length; idx++)
            {
                GpmLog.d(LOG_TAG,"account["+idx+"].type : ["+account[idx].type+"]");
                
                if(account[idx].type.trim().equals("com.android.exchange") == false)                
                {
                    continue;
                }
                
                onOffContacts = ContentResolver.getSyncAutomatically(account[idx], "com.android.contacts");
                onOffCalendar = ContentResolver.getSyncAutomatically(account[idx], "com.android.calendar");
                
                GpmLog.d(LOG_TAG,"onOffContacts: "+onOffContacts);
                GpmLog.d(LOG_TAG,"onOffCalendar: "+onOffCalendar);
                // Only the first account whose trimmed type matches supplies the two flags.
                break;
            }
            
            MailAccount mAccount = null;
            
            // Picks the first EAS mail account; without one, the engine settings are not touched.
            ArrayList<MailAccount> mAccountList = AccountMgr.getMgr().getAccountList();
            if(mAccountList != null && mAccountList.size()>0)
            {
                for(MailAccount acc : mAccountList)
                {
                    if(acc.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
                    {
                        mAccount = acc;
                        break;
                    }
                }
            }
            
            if(mAccount == null)
                return;          
            
            stEASSettingData_t stEASSettingData = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(), true);
            boolean curContacts;            
            if(stEASSettingData.getBSyncContacts() == enBOOL_t.enTRUE)
            {
                curContacts = true;
            }           
            else
            {
                curContacts = false;
            }
            boolean curCalendar;            
            if(stEASSettingData.getBSyncCalendar() == enBOOL_t.enTRUE)
            {
                curCalendar = true;
            }           
            else
            {
                curCalendar = false;
            }
        
            GpmLog.d(LOG_TAG,"curContacts: "+curContacts);
            GpmLog.d(LOG_TAG,"curCalendar: "+curCalendar);
        
            // Writes back only on a mismatch. For example, framework calendar on and engine
            // calendar off sets both engine flags from the framework values and pushes them.
            if(onOffContacts != curContacts || onOffCalendar != curCalendar)
            {
                stEASSettingData.setBSyncContacts(onOffContacts?enBOOL_t.enTRUE:enBOOL_t.enFALSE);
                stEASSettingData.setBSyncCalendar(onOffCalendar?enBOOL_t.enTRUE:enBOOL_t.enFALSE);
            
                EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(stEASSettingData));
            }
            // Releases the settings object whether or not it was written back.
            stEASSettingData.delete();
        }        
    };
}
