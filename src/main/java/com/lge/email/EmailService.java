/*
 * Runs as a started Android service that receives command intents and dispatches each one by
 * action string in onStart; the intents come from its static action helpers or are fired by
 * AlarmManager. A static map of per-account sync reports records each account's last and next
 * automatic check time and its new-message count. reschedule picks the earliest due account and
 * arms one wakeup alarm whose intent carries every account's last check time, so
 * restoreSyncReports can rebuild the times after the process restarts. New-mail, send-fail,
 * connect-fail and admin-authentication-fail notifications are posted and cleared here, along with
 * unread-count and lock-screen broadcasts. OMA CP intents create or update an account, OMA EMN
 * intents sync a matching account's inbox, and EAS timer requests become alarms whose expiry is
 * posted back to the EAS engine.
 */
package com.lge.email;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;

import com.lge.email.activity.AccountList;
import com.lge.email.activity.ActFolder;
import com.lge.email.data.MailAccount;
import com.lge.email.db.EmailDB;
import com.lge.email.db.EmailDBCreater;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Each public static action method packs its arguments into an explicit intent for this class and
 * calls startService, so the work runs later in onStart on the main thread. The helpers are static
 * synchronized, so they serialize on the class object.
 */
public class EmailService extends Service {
    private static final boolean DBG_ENABLE = true;
    
    private static final boolean DEBUG_FORCE_QUICK_REFRESH = false;
    
    /**
     * Keyed by the account id that getAccuid returns. It is static, so every instance of the
     * service in the process shares it, and it starts empty again after the process restarts.
     * Every read or write below is done while holding this map's own monitor.
     */
    private static HashMap<Integer, AccountSyncReport> mSyncReports = new HashMap<Integer, AccountSyncReport>();

    private static Timer mTimer;
    /**
     * Notification ids: new mail uses the single id 100. Send failures and admin failures add the
     * account id to their head value, e.g. account 2 gets 202 and 502. Connect failures always use
     * 300.
     */
    public static final int NEW_MESSAGE_NOTIFICATION_ID = 100;
    public static final int SEND_FAIL_NOTI_HEAD = 200;    
    public static final int CONNECT_FAIL_NOTI_HEAD = 300;
	public static final int ADMIN_FAIL_NOTI_HEAD = 500;

	// intent action list    
    private static final String ACTION_NOTIFY_GME_CONNECT_FAIL =
        "com.lge.email.intent.action.MAIL_SERVICE_GME_CONNECT_FAIL";
    private static final String ACTION_NOTIFY_GME_CONNECT_FAIL_CANCEL =
        "com.lge.email.intent.action.MAIL_SERVICE_GME_CONNECT_FAIL_CANCEL";
    private static final String ACTION_NOTIFY_SEND_FAIL =
        "com.lge.email.intent.action.MAIL_SERVICE_SEND_FAIL";    
    private static final String ACTION_NOTIFY_ADMIN_AUTH_FAIL =
    	"com.lge.email.intent.action.MAIL_SERVICE_ADMIN_AUTH_FAIL";    
    private static final String ACTION_NOTIFY_ADMIN_AUTH_FAIL_CANCEL =
    	"com.lge.email.intent.action.MAIL_SERVICE_ADMIN_AUTH_FAIL_CANCEL";      
    private static final String ACTION_CHECK_MAIL =
        "com.lge.email.intent.action.MAIL_SERVICE_WAKEUP";
    private static final String ACTION_NOTIFY_MAIL =
        "com.lge.email.intent.action.MAIL_SERVICE_NOTIFY";

    private static final String ACTION_RESCHEDULE =
        "com.lge.email.intent.action.MAIL_SERVICE_RESCHEDULE";
    private static final String ACTION_CANCEL =
        "com.lge.email.intent.action.MAIL_SERVICE_CANCEL";
    private static final String ACTION_NOTIFY_ALL_CANCEL =
        "com.lge.email.intent.action.MAIL_SERVICE_NOTI_ALL_CANCEL";        
    private static final String ACTION_NOTIFY_CANCEL =
        "com.lge.email.intent.action.MAIL_SERVICE_NOTI_CANCEL";
    
    private static final String ACTION_NOTIFY_OMA_CP =
            "com.lge.email.intent.action.MAIL_SERVICE_CP";
    private static final String ACTION_NOTIFY_OMA_EMN =
            "com.lge.email.intent.action.MAIL_SERVICE_EMN";
   
    private static final String ACTION_NOTIFY_START_GME =
            "com.lge.email.intent.action.MAIL_SERVICE_GME_START";

    private static final String ACTION_START_TIMER =
            "com.lge.email.intent.action.MAIL_SERVICE_START_TIMER";
    private static final String ACTION_CANCEL_TIMER =
            "com.lge.email.intent.action.MAIL_SERVICE_CANCEL_TIMER";
    private static final String ACTION_SET_TIMER =
            "com.lge.email.intent.action.MAIL_SERVICE_SET_TIMER";
    
    private static final String EXTRA_ACCOUNT_ID = "account_index";
    private static final String EXTRA_BOX_ID = "box_index";
    private static final String EXTRA_MSG_ID = "msg_index";
    /**
     * Same key string as EXTRA_ACCOUNT_ID, so alarm intents and helper intents both read the
     * account id from the account_index extra.
     */
    private static final String EXTRA_CHECK_ACCOUNT = "account_index";
    /**
     * Holds a long array of pairs [accountId, prevSyncTime, accountId, prevSyncTime, ...].
     * reschedule writes it and restoreSyncReports reads it back; unused slots hold -1.
     */
    private static final String EXTRA_ACCOUNT_INFO = "account_index_preCheckTime";    
    private static final String EXTRA_ACCOUNT_NAME = "account_name";    
    private static final String EXTRA_ADMIN_FAIL_TYPE = "admin_fail_type";
    private static final String EXTRA_CHECK_NEWMAIL_RECEIVE = "receive_mail_update";
    private static final String EXTRA_CHECK_NEWMAIL_RECEIVE_CNT = "receive_mail_update_cnt";

    private static final String EXTRA_EMAIL_FROM = "email_from";
    private static final String EXTRA_EMAIL_INTENT = "contentintent";
    private static final String EXTRA_EMAIL_MSG_BOX_ID = "email_msg_box_id";
    private static final String EXTRA_EMAIL_MSG_ID = "email_msg_id";
    private static final String EXTRA_EMAIL_NAME = "contentname";
    private static final String EXTRA_EMAIL_SUBJECT = "email_subject";
    private static final String EXTRA_EMAIL_TO = "email_to";

    private static final String EXTRA_TIMER_DURATION = "timer_duration";
    private static final String EXTRA_TIMER_ID = "timer_id";
    private static final String EXTRA_TIMER_REPEAT = "timer_repeat";

    // OMA CP extras
    private static final String ACCOUNT_MAILADDRESS = "ACCOUNT_MAILADDRESS";
    /**
     * Keys read from OMA client-provisioning intents by preprocessOmaCP and modifyAccount. The
     * ports arrive as strings and the security values as ints.
     */
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String PROTOCOL_TYPE = "PROTOCOL_TYPE";
    private static final String INCOMING_ADDRESS = "INCOMING_ADDRESS";
    private static final String INCOMING_PASSWORD = "INCOMING_PASSWORD";
    private static final String INCOMING_PORT = "INCOMING_PORT";
    private static final String INCOMING_SECURITY = "INCOMING_SECURITY";
    private static final String INCOMING_USERNAME = "INCOMING_USERNAME";
    private static final String OUTGOING_ADDRESS = "OUTGOING_ADDRESS";
    private static final String OUTGOING_PASSWORD = "OUTGOING_PASSWORD";
    private static final String OUTGOING_PORT = "OUTGOING_PORT";
    private static final String OUTGOING_SECURITY = "OUTGOING_SECURITY";
    private static final String OUTGOING_USERNAME = "OUTGOING_USERNAME";
    private static final String SMTP_AUTH = "SMTP_AUTH";
    
    /**
     * Sent as the reason extra of the UNREAD_CHANGE broadcast built by actionUnreadChange.
     */
    public static final int UNREAD_CHANGE_REASON_NEW = 1;
    public static final int UNREAD_CHANGE_REASON_DELETE = 2;
    public static final int UNREAD_CHANGE_REASON_READ = 3;

    /**
     * Sent as the reason extra of the NEW_RECEIVE broadcast. notifyNewMessages sends
     * NOTIFICATION_RECEIVE with real counts, and the cancel helpers send NOTIFICATION_CANCEL with
     * zeros.
     */
    public static final int NOTIFICATION_RECEIVE = 1;
    public static final int NOTIFICATION_CANCEL = 2;

    /**
     * Queues an ACTION_NOTIFY_MAIL request. onStart then stores receiveMailCnt in the account's
     * sync report and, only when receiveMailUpdate is true, posts the new-mail notification, using
     * lastEmailMsg_id for the lock-screen details. With a null context nothing is queued and only
     * an error is logged.
     */
    public static synchronized void actionNotifyNewMessages(Context ctx, int accountIndex, boolean receiveMailUpdate, int receiveMailCnt, long lastEmailMsg_id) 
    {
        if (ctx != null)
        {
            Intent i = new Intent(ACTION_NOTIFY_MAIL);
            i.setClass(ctx, EmailService.class);
            // These literal keys equal EXTRA_ACCOUNT_ID, EXTRA_CHECK_NEWMAIL_RECEIVE,
            // EXTRA_CHECK_NEWMAIL_RECEIVE_CNT and EXTRA_EMAIL_MSG_ID, which onStart uses to read
            // them back.
            i.putExtra("account_index", accountIndex);
            i.putExtra("receive_mail_update", receiveMailUpdate);
            i.putExtra("receive_mail_update_cnt", receiveMailCnt);
            i.putExtra("email_msg_id", lastEmailMsg_id);
            ctx.startService(i);
        }
        else
        {
            GpmLog.e(null, "-- context is null, so can't MailScheduler.ACTION_NOTIFY_MAIL");
        }
    }

    /**
     * Refreshes the stored inbox unread count before broadcasting, so a receiver that re-reads it
     * sees the new value. The database update runs even when the context is null; only the
     * broadcast is skipped in that case.
     */
    public static synchronized void actionUnreadChange(Context mCtx, int reason) 
    {
        EmailDB.updateSavedInboxUnreadMessageCount();
        if (mCtx != null) {
            try {
                Intent newEmailIntent = new Intent("com.lge.email.action.UNREAD_CHANGE");
                newEmailIntent.putExtra("reason", reason); // reason
                mCtx.sendBroadcast(newEmailIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
     /**
      * Broadcasts the new-mail state. reason is NOTIFICATION_RECEIVE or NOTIFICATION_CANCEL,
      * account carries the number of accounts that have new mail, and mailcount carries the total
      * of new messages. Any exception from sending is printed and swallowed.
      */
     public static synchronized void actionNotificationReceive(Context mCtx
    		 													, int reason
    															, int account
    		 													, int newmail) 
    {
        if (mCtx != null)
        {
            try
            {
                Intent newEmailIntent = new Intent("com.lge.email.action.NEW_RECEIVE");
                newEmailIntent.putExtra("reason", reason); // reason
                newEmailIntent.putExtra("account", account);
                newEmailIntent.putExtra("mailcount", newmail);            	
                mCtx.sendBroadcast(newEmailIntent);
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Broadcasts the unread-email count for the lock screen, falling back to the application
     * context when none is given. The message's sender, recipients, subject, id and box id are
     * looked up and added only when exactly one new message is reported, its id is positive and
     * HUB_DEFINE.useLockScreenExtraData is set. The cancel helpers pass 0 and -1, so only a zero
     * count goes out. Exceptions are printed and swallowed.
     */
    public static synchronized void actionNotification_LockScreen(Context mCtx, int newmail, long startLastEmailMsgId, PendingIntent contentIntent) 
    {
        try 
        {
            if (mCtx == null) mCtx = EmailMainApp.getAppContext();
                
            if (mCtx != null)
            {
                Intent messagingIntent = new Intent("lge.intent.action.UNREAD_EMAILS");
                messagingIntent.putExtra("pkg", 307); // package id
                // The count is sent as a string, not as an int.
                messagingIntent.putExtra("number", String.valueOf(newmail)); // count
                messagingIntent.putExtra("contentname", "Email"); // name
                messagingIntent.putExtra("contentintent", contentIntent);
                
                if (newmail == 1 && startLastEmailMsgId > 0 && HUB_DEFINE.useLockScreenExtraData)
                {
                    // Column order matters: the getString indexes 0 to 4 below read these columns
                    // by position.
                    final String[] MESSAGE_PROJECTION = new String[] 
                    {
                        "DecodedFrom",	//0
                        "entireTo", 	//1
                        "subject", 	//2
                        "msgID",  		//3
                        "msgBoxID" 	//4                        
                    };
                	
                    Uri emailMessageUri = Uri.parse("content://com.lge.providers.lgemail/common/message");
	                // Selects the message whose msgID equals the given id. An empty cursor leaves
	                // the intent without the extra fields, but the intent is still broadcast.
	                Cursor c = mCtx.getContentResolver().query(emailMessageUri, MESSAGE_PROJECTION, "msgID=" + startLastEmailMsgId, null, null);
	                if (c != null) 
	                {
	                	if(c.getCount() > 0)
	                	{
	                		c.moveToFirst();
	    				
		                    messagingIntent.putExtra(EXTRA_EMAIL_FROM, c.getString(0));//from
		                    messagingIntent.putExtra(EXTRA_EMAIL_TO, c.getString(1)); //to                    
		                    messagingIntent.putExtra(EXTRA_EMAIL_SUBJECT, c.getString(2));//subject
				    		messagingIntent.putExtra(EXTRA_EMAIL_MSG_ID, c.getString(3)); //msg_id
				    		messagingIntent.putExtra(EXTRA_EMAIL_MSG_BOX_ID, c.getString(4));    	
	                		
		    				GpmLog.d("EmailService", "Broadcast to LockScreen with new message Subject=" + c.getString(2));
	                	}
	    				
	    				// The cursor is closed whether or not a row was found; only a null cursor
	    				// is logged as a wrong id.
	    				c.close();
	    			}
	                else
	                {
	                	GpmLog.d("EmailService", "Last Msg ID is wrong");
	                }
                }
                
                mCtx.sendBroadcast(messagingIntent);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }	
    }

    /**
     * Queues ACTION_RESCHEDULE. In onStart, -1 rebuilds all sync reports without arming an alarm,
     * and any other negative id rebuilds them and then re-arms the alarm. A real account id marks
     * that account as just synced, with its interval re-read from settings, and then re-arms the
     * alarm.
     */
    public static synchronized void actionReschedule(Context mCtx, int account_id) {
        GpmLog.f();
        if (mCtx != null) {
            Intent i = new Intent();
            i.setClass(mCtx, EmailService.class);
            i.setAction(ACTION_RESCHEDULE);
            i.putExtra(EXTRA_ACCOUNT_ID, account_id);
            mCtx.startService(i);
        }
        else
        {
            GpmLog.e(null, "-- mCtx is null, so can't MailScheduler.ACTION_RESCHEDULE");
        }
    }

    /**
     * Clears the new-mail state in three places: the NEW_RECEIVE broadcast, the lock-screen count
     * and, through onStart, the new-mail notification together with every account's new-message
     * count.
     */
    public static synchronized void actionNotifyCancel(Context ctx) {
        actionNotificationReceive(ctx, NOTIFICATION_CANCEL, 0, 0);
        actionNotification_LockScreen(ctx, 0, -1, null);
    
        Intent i = new Intent(ACTION_NOTIFY_CANCEL);
        i.setClass(ctx, EmailService.class);
        ctx.startService(i);
    }
    
    /**
     * Same as actionNotifyCancel, except that onStart also removes the send-fail notifications.
     */
    public static synchronized void actionNotifyAllCancel(Context ctx) {
        actionNotificationReceive(ctx, NOTIFICATION_CANCEL, 0, 0);
        actionNotification_LockScreen(ctx, 0, -1, null);
        
        Intent i = new Intent(ACTION_NOTIFY_ALL_CANCEL);
        i.setClass(ctx, EmailService.class);
        ctx.startService(i);
    }
    
    /**
     * Queues the connect-failure notification for account_id; with a null context it only logs.
     */
    public static synchronized void actionNotifyConnectFail(Context ctx
    														, int account_id) 
    {
        if(ctx == null)
        {
        	GpmLog.d(null, "ACTION_NOTIFY_GME_CONNECT_FAIL -- Context is null");
        	GpmLog.d(null, "ACTION_NOTIFY_GME_CONNECT_FAIL -- account_index : "  + account_id);
        }
        else
        {
            Intent i = new Intent( ACTION_NOTIFY_GME_CONNECT_FAIL );
            i.setClass(ctx, EmailService.class);
            i.putExtra( EXTRA_ACCOUNT_ID, account_id );
            ctx.startService(i);         	        	
        }
    }

    /**
     * Queues a send-failure notification. onStart drops the request unless account_id is
     * non-negative, box_id is positive and account_id is below the current account count.
     */
    public static synchronized void actionNotifySendFail(Context ctx, int account_id, int box_id, long msg_id) 
    {
    	if(ctx == null)
    	{
        	GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- Context is null");
        	GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- account_index : "  + account_id);
        	GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- box_index : "  + box_id);
        	GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- msg_index : "  + msg_id);			
    	}
    	else
    	{
        	GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- EmailService #1 ACC :" +account_id+" ,BOX:"+box_id);
	        Intent i = new Intent(ACTION_NOTIFY_SEND_FAIL);
	        i.setClass(ctx, EmailService.class);
	        i.putExtra(EXTRA_ACCOUNT_ID, account_id);
	        i.putExtra(EXTRA_BOX_ID, box_id);
	        i.putExtra(EXTRA_MSG_ID, msg_id);
	        ctx.startService(i);   		
    		
    	}
    }
  
    /**
     * Queues an admin-authentication failure notification; onStart drops requests with a negative
     * account id.
     */
    public static synchronized void actionNotifyAdminFail(Context ctx, int account_id, int admin_fail_type) 
    {
    	if(ctx == null)
    	{
        	GpmLog.d(null, "ACTION_NOTIFY_ADMIN_FAIL -- Context is null");
        	GpmLog.d(null, "ACTION_NOTIFY_ADMIN_FAIL -- account_index : "  + account_id);
    	}
    	else
    	{
        	GpmLog.d(null, "ACTION_NOTIFY_ADMIN_FAIL -- EmailService #1 ACC :" +account_id);
	        Intent i = new Intent(ACTION_NOTIFY_ADMIN_AUTH_FAIL);
	        i.setClass(ctx, EmailService.class);
	        i.putExtra(EXTRA_ACCOUNT_ID, account_id);
	        i.putExtra(EXTRA_ADMIN_FAIL_TYPE, admin_fail_type);
	        ctx.startService(i);   		
    		
    	}
    }
       
    /**
     * Queues removal of the admin-failure notification whose id is ADMIN_FAIL_NOTI_HEAD +
     * account_id, e.g. 503 for account 3.
     */
    public static synchronized void actionNotifyAdminFailCancel(Context ctx, int account_id, int admin_fail_type) 
    {
    	if(ctx == null)
    	{
        	GpmLog.d(null, "ACTION_NOTIFY_ADMIN_AUTH_FAIL_CANCEL -- Context is null");
        	GpmLog.d(null, "ACTION_NOTIFY_ADMIN_AUTH_FAIL_CANCEL -- account_index : "  + account_id);
    	}
    	else
    	{
        	GpmLog.d(null, "ACTION_NOTIFY_ADMIN_AUTH_FAIL_CANCEL -- EmailService #1 ACC :" +account_id);
	        Intent i = new Intent(ACTION_NOTIFY_ADMIN_AUTH_FAIL_CANCEL);
	        i.setClass(ctx, EmailService.class);
	        i.putExtra(EXTRA_ACCOUNT_ID, account_id);
	        i.putExtra(EXTRA_ADMIN_FAIL_TYPE, admin_fail_type);
	        ctx.startService(i);   		
    		
    	}
    }
    
    /**
     * Queues ACTION_CANCEL, which onStart hands to cancel() to remove a matching ACTION_CHECK_MAIL
     * alarm.
     */
    public static synchronized void actionCancel(Context mCtx ) {
        GpmLog.f();
        if (mCtx != null) {
            Intent i = new Intent();
            i.setClass(mCtx, EmailService.class);
            i.setAction(ACTION_CANCEL);
            mCtx.startService(i);
        }
        else
        {
            GpmLog.e(null, "-- mCtx is null, so can't EmailService.ACTION_CANCEL");
        }
    }
    
    /**
     * Queues ACTION_NOTIFY_START_GME; onStart passes the start on to
     * EmailMainApp.startEmailServices.
     */
    public static synchronized void actionStartGME(Context mCtx)
    {
        GpmLog.f();
    
        Intent i = new Intent();
        i.setClass(mCtx, EmailService.class);
        i.setAction(ACTION_NOTIFY_START_GME);
        mCtx.startService(i);
    }
    
    //----- EAS timer
	public static synchronized void actionStartTimer(Context mCtx, int timer_id,
			long duration, boolean repeat) {
		// Android needs to handle the timer so create and send an intent to EmailService.
		GpmLog.d("EAS", "actionStartTimer() - id : " + timer_id + ", duration = " + duration);
		// A request with a non-positive id or duration is dropped here and checked again in
		// onStart. The duration is in milliseconds, because onStart adds it to
		// SystemClock.elapsedRealtime(). repeat makes the alarm recur with that same period.
		if (timer_id > 0 && duration > 0){
			Intent i = new Intent();
			i.setClass(mCtx, EmailService.class);
			i.setAction(ACTION_START_TIMER);
			i.putExtra(EXTRA_TIMER_ID, timer_id);
			i.putExtra(EXTRA_TIMER_DURATION, duration);
			i.putExtra(EXTRA_TIMER_REPEAT, repeat);
			mCtx.startService(i);
		}else{
			GpmLog.e(null, "-- mCtx is null, so can't actionSetTimer");
		}
	}
	
	/**
	 * Queues removal of the alarm stored for timer_id; ids of 0 or below are only logged.
	 */
	public static synchronized void actionCancelTimer(Context mCtx, int timer_id) {
		if (timer_id > 0){
			Intent i = new Intent();
			i.setClass(mCtx, EmailService.class);
			i.setAction(ACTION_CANCEL_TIMER);
			i.putExtra(EXTRA_TIMER_ID, timer_id);
			mCtx.startService(i);
		}else{
			GpmLog.e(null, "-- mCtx is null, so can't actionCancelTimer");
		}
	}
	
    /**
     * Loads the account list and starts the GME engine when there is a CSE-type account and the
     * EAS engine when there is an EAS account. The start calls sit inside the loop, so each one is
     * reached on every iteration after the first matching account has been counted.
     */
    @Override
    public void onCreate() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");        
        super.onCreate();
        
        int nGMECount = 0;
        int nEASCount = 0;
        // The returned list is dereferenced immediately, so this path expects getAccountList to
        // return a non-null list.
        ArrayList<MailAccount> acc_list = AccountMgr.getMgr().getAccountList(this);
        int accountCount = acc_list.size();
        if (accountCount < 0)
        {
            GpmLog.e("-- EmailService mem full");
            stopSelf();
        }
        else
        {
            for (MailAccount acc : acc_list)
            {            
	            if( acc.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE )
	            {            	
	            	nGMECount++;
	            }
	    		else if( acc.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS )
	    		{
	            	nEASCount++;  
	    		}     			
            
    			GpmLog.d("-- startService gAppContext : " + EmailMainApp.getAppContext() 
    					+ " [[ gme : " + nGMECount + " ]] [[ eas : " + nEASCount );    			
    			
	            if( nGMECount > 0 )       
	            {
	            	EmailGME.getInstance().startService(EmailMainApp.getAppContext());	            	
	            }
	    		if( nEASCount > 0 )
	    		{
	            	EmailEAS.getInstance().startService(EmailMainApp.getAppContext());	            	 
	    		}
            }
        }        
        GpmLog.d("EmailService", "-- EmailService Accountlist Size : " + accountCount );
    }
        
    @Override
    public void onDestroy() {
    	GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");    	
    	super.onDestroy();
    }
    
    /**
     * Returns 0 when AccountMgr can supply an account list and -1 when it still returns null;
     * setupSyncReportsLocked stops building on -1.
     */
    private int createAccountMgr() {
        GpmLog.f();
        
        int io_result = 0;
        if (AccountMgr.getMgr().getAccountList(this) == null)
        	io_result = -1;
        
        return io_result;
    }
 
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);

        if (intent != null) {
            String action = intent.getAction();
            GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---" + ":: action=" + action + ",startId = " + startId);
            
            if (ACTION_NOTIFY_ALL_CANCEL.equals(action)){
                NotificationManager mgr =
                    (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                // Cancels the single new-mail notification and zeroes the new-message count of
                // every sync report and every account, so the next notification counts from zero.
                mgr.cancel(NEW_MESSAGE_NOTIFICATION_ID);
                resetNewMessageCount(-1);
                
                // also clear the send-fail notifications
                for( int iTempIndex=0; iTempIndex < 7;iTempIndex++)
                {
                	// Covers ids 200 to 206, which are the send-fail notifications of account ids
                	// 0 through 6.
                	mgr.cancel(SEND_FAIL_NOTI_HEAD + iTempIndex);	
                }
            } 
            else if (ACTION_NOTIFY_CANCEL.equals(action)) {
                NotificationManager mgr =
                    (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                mgr.cancel(NEW_MESSAGE_NOTIFICATION_ID);
                resetNewMessageCount(-1);
            } else if (ACTION_CANCEL.equals(action)) {
                cancel();
            } 
            else if ( ACTION_NOTIFY_GME_CONNECT_FAIL.equals(action)) 
            {
                // Defaults to -1 when the extra is absent.
                int account_id = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
                
            	notifyGMEConnectFail(account_id);
            } 
            else if (ACTION_NOTIFY_GME_CONNECT_FAIL_CANCEL.equals(action)) 
            { 
                NotificationManager mgr =
                    (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                mgr.cancel(CONNECT_FAIL_NOTI_HEAD);
            } 
            else if( ACTION_NOTIFY_SEND_FAIL.equals( action ) )
            {
	             int account_id = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
            	 int mailbox_id = intent.getIntExtra(EXTRA_BOX_ID, -1);
            	                 
            	 GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- EmailService #2 ACC :" +account_id+" ,BOX:"+mailbox_id);
            	 // A send failure needs a real account and a positive box id. For example, account
            	 // 0 with box 3 passes, while box 0 is rejected.
            	 if( account_id< 0 || mailbox_id<=0 )
            		 return;
            	 
            	 // Account ids at or beyond the current account count are ignored; for example, id
            	 // 2 is ignored when there are two accounts.
            	 if(account_id < AccountMgr.getMgr().getNumAccount())
            	 {
            		 notifySendFail(account_id,mailbox_id);
            	 }
            }
            else if(ACTION_NOTIFY_ADMIN_AUTH_FAIL.equals(action))
            {
	             int account_id = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
            	 intent.getIntExtra(EXTRA_ADMIN_FAIL_TYPE, -1);
            	                 
	             if( account_id< 0 )
	            	 return;
	             
	             notifyAdminAuthFail(account_id,0);
            }
            else if(ACTION_NOTIFY_ADMIN_AUTH_FAIL_CANCEL.equals(action)) 
            { 
	             int account_id = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
            	 intent.getIntExtra(EXTRA_ADMIN_FAIL_TYPE, -1);
            	                 
	             if( account_id< 0 )
	            	 return;
	             
            	 NotificationManager mgr =
                     (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            	 // Removes the notification that notifyAdminAuthFail posted for the same account.
            	 mgr.cancel(ADMIN_FAIL_NOTI_HEAD+account_id);
            }
            else if (ACTION_CHECK_MAIL.equals(action)) 
            {
        		// Runs first because, after a process restart, the static reports are freshly
        		// built; their last sync times have to come back from the alarm intent before
        		// anything reads them.
        		restoreSyncReports(intent);
            	
                // This id is used as an index into the account list, not matched against
                // getAccuid.
                int account_id = intent.getIntExtra(EXTRA_CHECK_ACCOUNT, -1);
                AlarmManager alarmMgr = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                
                ArrayList<MailAccount> accountlist = AccountMgr.getMgr().getAccountList();
                // A missing or out-of-range index rebuilds all reports and re-arms the alarm
                // instead of syncing. For example, index 3 with a three-account list fails,
                // because 3 - 1 < 3.
                if( accountlist == null || accountlist.size() == 0 || accountlist.size()-1 < account_id || account_id==-1 )
                {
                	if(accountlist != null)
                	{
                		GpmLog.e("-- autoreceive error accountsize : "+ accountlist.size()+ " , index : "+ account_id);
                	}
                	
                	refreshSyncReports();
                	reschedule(alarmMgr);
                  	return;
                }
                
                // An account other than the normal type returns here without updating its report
                // and without re-arming the alarm.
                MailAccount account = accountlist.get(account_id);

                // only normal (IMAP/POP3) accounts are synced here
                if(account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) 
                	return;
 
                GpmLog.i("Watch", "-- syncFolder account index : " + account.getAccuid() + " , account name : " + account.getAccountName());
                // The inbox sync runs in the background and its result is not awaited: the report
                // is marked as synced and the next alarm armed right after the task is started.
                new AsyncTask<MailAccount, Void, MSRETURN>() {
                    @Override
                    protected MSRETURN doInBackground(MailAccount... account) {
                        MSRETURN ret = MailController.getInstance().syncFolder(EmailService.this, account[0], account[0].getInBoxID(), 1);
                        return ret;
                    }
                }.execute(account);
                // Sets prevSyncTime to now and nextSyncTime to now plus the interval, so
                // reschedule moves on to the next due account.
                updateAccountReport(account_id, false, false, -1);
                reschedule(alarmMgr);
            } 
            else if (ACTION_NOTIFY_MAIL.equals(action)) 
            {
                int account_id = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
                
                boolean bReceiveMailUpdate = intent.getBooleanExtra(EXTRA_CHECK_NEWMAIL_RECEIVE, false);
                int newMailCnt = intent.getIntExtra(EXTRA_CHECK_NEWMAIL_RECEIVE_CNT, 0);
                
                // Negative ids are ignored. The count is stored in the report first, because
                // notifyNewMessages sums the stored counts across all reports.
                if (account_id > -1) {
                    updateAccountReport(account_id, false, bReceiveMailUpdate, newMailCnt);
                    if (bReceiveMailUpdate)
                    {
                        notifyNewMessages(account_id, intent.getLongExtra("email_msg_id",-1));
                    }
                }
            } 
            else if (ACTION_RESCHEDULE.equals(action)) {
                int update_account_id = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
                
                // For example, -1 only refreshes the reports, while 2 marks account 2 as synced
                // now with its interval re-read and then re-arms the alarm.
                if (update_account_id < 0) {
                	refreshSyncReports();
                } else {
                    updateAccountReport(update_account_id, true, false, -1);
                }
                
                if (update_account_id != -1)
                {
                	AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                	reschedule(alarmMgr); 
                }	
            }
            else if (ACTION_NOTIFY_OMA_CP.equals(action)) {
            	GpmLog.d("===============================================>");
                GpmLog.d("Get Action SwiftEmail from ACTION_NOTIFY_WAP_CP");
                GpmLog.d("===============================================>");
                preprocessOmaCP(intent);
            } 
            else if (ACTION_NOTIFY_OMA_EMN.equals(action)) {
            	GpmLog.d("===============================================>");
                GpmLog.d("Get Action SwiftEmail from ACTION_NOTIFY_WAP_EMN");
                GpmLog.d("===============================================>");
                notifyOmaEMN(intent);
            } 
            else if (ACTION_NOTIFY_START_GME.equals(action)) 
            {
            	EmailMainApp.startEmailServices(this, 0);
            }
            else if (ACTION_START_TIMER.equals(action)) { // Android EAS
            	int timer_id = intent.getIntExtra(EXTRA_TIMER_ID, 0);
            	long duration = intent.getLongExtra(EXTRA_TIMER_DURATION, 0);
            	boolean repeat = intent.getBooleanExtra(EXTRA_TIMER_REPEAT, false);
            	
            	GpmLog.d("EAS", "ACTION_START_TIMER - id : " + timer_id + ", duration = " + duration);
    			// A missing extra also lands here, since both the id and the duration default to
    			// 0.
    			if (timer_id <= 0 || duration <= 0) {
    				GpmLog.d("---- INVALID TIMER ID OR DURATION");
    				return;
    			}
    			
    			AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            	
    			Intent i = new Intent();
    			// The alarm intent names this service by explicit class name. When it fires,
    			// onStart handles ACTION_SET_TIMER with the same timer id.
    			i.setClassName("com.lge.email",	"com.lge.email.EmailService");
    			i.setAction(ACTION_SET_TIMER);
    			i.putExtra(EXTRA_TIMER_ID, timer_id);
    			
    			// Stored so that ACTION_CANCEL_TIMER can pass the same PendingIntent to
    			// AlarmManager.cancel.
    			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    			timer_map.put(timer_id, pi);
    			
    			long currentTime = SystemClock.elapsedRealtime();
    			// Uses the elapsed-realtime clock that ELAPSED_REALTIME_WAKEUP expects; for
    			// example, now 100000 ms plus a duration of 30000 ms gives 130000 ms. The alarm
    			// wakes the device if it is asleep.
    			long triggerAtTime = currentTime + duration;
    			
    			GpmLog.d("EAS", "ACTION_START_TIMER - currentTime = " + currentTime + ", triggerAtTime = " + triggerAtTime + ", repeat = " + repeat);
    			if (repeat) {
    				alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, duration, pi);
    			} else  {
    				alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
    			}
    			
    			GpmLog.d("Watch", "-- ACTION_START_TIMER: timer set at " + (new SimpleDateFormat("mm:ss.SSS")).format(triggerAtTime));
    			GpmLog.d("EAS", "ACTION_START_TIMER " + " timer set at " + (new SimpleDateFormat("mm:ss.SSS")).format(triggerAtTime));
            	
            } else if(ACTION_CANCEL_TIMER.equals(action)){
            	int timer_id = intent.getIntExtra(EXTRA_TIMER_ID, 0);
            	
            	// An unknown id is only logged; no alarm is cancelled.
            	if( timer_map.containsKey(new Integer(timer_id)) ) {
            		PendingIntent pi = (PendingIntent) timer_map.remove(timer_id);
	            	AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	            	alarmMgr.cancel(pi);
            	}else {
            		GpmLog.d("EAS", "KEY DOES NOT EXIST:::" + "ACTION_SET_TIMER timer_id=" + timer_id);
            	}
            }else if(ACTION_SET_TIMER.equals(action)){
            	GpmLog.d("---- ACTION_SET_TIMER has expired"); 	
            	
            	int timer_id = intent.getIntExtra(EXTRA_TIMER_ID, 0);
            	GpmLog.d("EAS", "ACTION_SET_TIMER : timer_id = " + timer_id);
            	
				// The fired timer is dropped from the map before EAS is notified, so the map holds
				// only timers that have not fired since they were started.
				if(timer_map.containsKey(new Integer(timer_id))){
					timer_map.remove(timer_id);
				}
				
            	// Hands the expiry to the EAS engine as an ANDROID_EVENT_TIMER event that carries
            	// the timer id.
            	EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_TIMER.ordinal(), timer_id, 0);
            	GpmLog.d("EAS", "ACTION_SET_TIMER :: after post event");
            }
            
            // Stopping with no accounts ends the service until the next startService. The isEmpty
            // and size checks test the same condition.
            if (AccountMgr.getMgr().getAccountList() == null) 
        	{
        		stopSelf();	        		
        	}
            else if( AccountMgr.getMgr().getAccountList().isEmpty() || AccountMgr.getMgr().getAccountList().size() == 0 )
        	{
        		stopSelf();	            			
        	}
        }
    }

    /**
     * Maps EAS timer ids to the PendingIntent given to AlarmManager. It is an instance field, so
     * its entries exist only for the life of this service object.
     */
    private HashMap<Integer, PendingIntent> timer_map = new HashMap<Integer, PendingIntent>();

    /**
     * Looks for an existing account whose name equals the DESCRIPTION extra. If any match, the
     * last match is updated in place; otherwise a new account is built from the extras and added.
     */
    private void preprocessOmaCP(Intent intent) {
        GpmLog.f();
        
        boolean bIsEASAccount = false;
        ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(this);
        MailAccount updateAccount = null;
        if ( accountList != null )
        {
	        for(MailAccount acc : accountList)
	        {
	            if (acc.getAccountName().equals(intent.getStringExtra(DESCRIPTION)))
	            {
	                bIsEASAccount = true;
	                updateAccount = acc;
	            }
	        }
        }
        
        // modifyAccount returns the object it was given, or a new one when no account matched.
        MailAccount newAccount = modifyAccount(intent, updateAccount);
        createOmaCP(newAccount, bIsEASAccount);
        
        EmailDBCreater.getInstance(this).threadStart(1);
    }
    
    /**
     * bIsReplacing chooses between accountUpdate, keyed by the account's uid, and accountAdd. The
     * result is only logged, and storage-full and other failures log the same text.
     */
    private void createOmaCP(MailAccount account, boolean bIsReplacing )
    {
        GpmLog.f();
        
        if(bIsReplacing)
        {
            MSRETURN ret = AccountMgr.getMgr().accountUpdate(EmailService.this, account.getAccuid(), account);
           
            if(ret == MSRETURN.eMSR_SUCCESS)
            {
                GpmLog.i("MailService :: OMA_CP_account update success");
            }
            else if(ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                GpmLog.e("MailService :: OMA_CP_account registration fail");
            }
            else     {
                GpmLog.e("MailService :: OMA_CP_account registration fail"); 
            }               
        }  
        else
        {
            MSRETURN ret = AccountMgr.getMgr().accountAdd(EmailService.this, account);

            if(ret == MSRETURN.eMSR_SUCCESS)
            {
                GpmLog.i("MailService :: OMA_CP_account registration success");
            }
            else if(ret == MSRETURN.eMSR_FAIL_STORAGE_FULL){
                GpmLog.e("MailService :: OMA_CP_account registration fail"); 
            }
            else 
            {
                GpmLog.e("MailService :: OMA_CP_account registration fail"); 
            }               
        }     
    }

    /**
     * Copies OMA CP extras onto the account; a string extra that is absent leaves the existing
     * value untouched. Port strings go through Integer.parseInt, so a non-numeric port throws
     * NumberFormatException. The two security ints are always applied: a missing one becomes -1 in
     * the need-secure flag and 0 in the settings.
     */
    private MailAccount modifyAccount(Intent intent, MailAccount account) {
        if ( account == null ) account = new MailAccount();

        String protocol_type = intent.getStringExtra(PROTOCOL_TYPE);
        String description = intent.getStringExtra(DESCRIPTION);
        String mailaddress = intent.getStringExtra(ACCOUNT_MAILADDRESS);

        String incoming_address = intent.getStringExtra(INCOMING_ADDRESS);
        String incoming_port = intent.getStringExtra(INCOMING_PORT);
        String incoming_username = intent.getStringExtra(INCOMING_USERNAME);
        String incoming_password = intent.getStringExtra(INCOMING_PASSWORD);
        int incoming_security = intent.getIntExtra(INCOMING_SECURITY, -1);
        
        String outgoing_address = intent.getStringExtra(OUTGOING_ADDRESS);
        String outgoing_port = intent.getStringExtra(OUTGOING_PORT);
        String outgoing_username = intent.getStringExtra(OUTGOING_USERNAME);
        String outgoing_password = intent.getStringExtra(OUTGOING_PASSWORD);
        int outgoing_security = intent.getIntExtra(OUTGOING_SECURITY, -1);
        
        intent.getBooleanExtra(SMTP_AUTH, true);

        if (protocol_type != null) {
            // Any protocol other than POP, compared ignoring case, becomes IMAP4; for example,
            // both imap and EAS map to IMAP4.
            account.setIncomingProtocolType(protocol_type.equalsIgnoreCase("POP") ? EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3 : EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
        }

        if (description != null)
        {
            account.setAccountName(description);
        }
        
        // Email Address
        if (mailaddress != null)
        {
            account.setMailAddress(mailaddress != null ? mailaddress : "");
        }
        
        // Incoming
        if (incoming_address != null)
        {
            account.setIncomingServerAddress(incoming_address != null ? incoming_address : "");
        }
        if (incoming_port != null)
        {
            account.setIncomingServerPortNumber(incoming_port != null ? Integer.parseInt(incoming_port) : 0);
        }
        if (incoming_username != null)        
        {
            account.setIncomingLoginID(incoming_username != null ? incoming_username : "");
        }
        if (incoming_password != null)        
        {
            account.setIncomingLoginPassword(incoming_password != null ? incoming_password : "");
        }
        
        // Outgoing
        if (outgoing_address != null)        
        {
            account.setOutgoingServerAddress(outgoing_address != null ? outgoing_address : "");
        }
        if (outgoing_port != null)        
        {
            account.setOutgoingServerPortNumber(outgoing_port != null ? Integer.parseInt(outgoing_port) : 0);
        }
        if (outgoing_username != null)        
        {
            account.setOutgoingLoginID(outgoing_username != null ? outgoing_username : "");
        }
        if (outgoing_password != null)        
        {
            account.setOutgoingLoginPassword(outgoing_password != null ? outgoing_password : "");
        }       
       
        account.setNeedSecureConnectionForIncoming((short)incoming_security);        
        // Only the value 1 turns on SSL/TLS in the settings; 0, 2 or the missing-extra -1 leave it
        // off.
        if (incoming_security == 1)
        {
        	account.getSettingInfo().setIncommingSecureConnection(1); // SSL/TLS            	
        } 
        else
        {
        	account.getSettingInfo().setIncommingSecureConnection(0); // off            	
        }
       
        account.setNeedSecureConnectionForOutgoing((short)outgoing_security);
        if (outgoing_security == 1)
        {
        	account.getSettingInfo().setOutgoingSecureConnection(1); // SSL/TLS            	
        }
        else
        {
        	account.getSettingInfo().setOutgoingSecureConnection(0); // off            	
        }
        
        return account;
    }

    /**
     * Finds the first account whose mail address equals the ACCOUNT_MAILADDRESS extra and syncs
     * its inbox in the background. Nothing happens when the extra is absent, when no account
     * matches or when the uid is negative.
     */
    private void notifyOmaEMN(Intent intent) {
        GpmLog.f();
        
        MailAccount acc = null;
        String address = intent.getStringExtra(ACCOUNT_MAILADDRESS);
        if(address != null)
        {
            ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(this);
            
            for (MailAccount account : accountList) {
                if ( account.getMailAddress().equals(address))
                {
                	acc = account;
                    break;
                }
            }
        }


        if(acc != null && acc.getAccuid() >= 0) {

            new AsyncTask<MailAccount, Void, MSRETURN>()
            {
                MailAccount account;

                @Override
                protected MSRETURN doInBackground(MailAccount... account) {

                	this.account = account[0];
                    MSRETURN ret = MailController.getInstance()
                            .syncFolder(EmailService.this, account[0], account[0].getInBoxID(), 1);
                    return ret;
                }

                // Runs on the main thread after the sync finishes. Only a failed sync marks the
                // report as synced now, which pushes that account's next automatic check a full
                // interval out.
                @Override
                protected void onPostExecute(MSRETURN msReturn) {
                    if(msReturn != MSRETURN.eMSR_SUCCESS) {
                    	updateAccountReport(account.getAccuid(), false, false, -1);
                    }
                }
            }.execute(acc);

        }
    }

    
    /**
     * Per-account scheduling state. Times are SystemClock.elapsedRealtime milliseconds.
     * prevSyncTime 0 means no sync recorded in this process; nextSyncTime 0 means due and -1 means
     * no automatic checks. mailType is 1 for normal accounts and 0 otherwise, and reschedule skips
     * 0.
     */
    private static class AccountSyncReport {
        int accountId;
        long prevSyncTime;
        long nextSyncTime;
        int syncInterval;
        int numNewMessages;
        int mailType;
        boolean hasNewEmail;
        String displayName;
        
		/**
		 * Used only for logging; the elapsed-realtime values are formatted as if they were clock
		 * times.
		 */
		@Override
        public String toString() {
	        return displayName
	        		+ ": id=" + accountId
	        		+ " prevSync=" + new SimpleDateFormat("hh:mm:ss.SSS").format(prevSyncTime)
	        		+ " nextSync=" + new SimpleDateFormat("hh:mm:ss.SSS").format(nextSyncTime) 
	        		+ " numNewMessages=" + numNewMessages; 
        }
    }
    
    /**
     * Resets the New Message count of the given account (or of all accounts for -1) to zero.
     */
    public void resetNewMessageCount(long reset_account_id) {
        // Clears the report counts under the lock and then the per-account counts. The account
        // loop resets every account, whatever reset_account_id is.
        synchronized (mSyncReports) {
            for (AccountSyncReport report2 : mSyncReports.values()) {
            	if (reset_account_id == -1 || reset_account_id == report2.accountId)
            		report2.numNewMessages = 0;
            }
        }

        ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(this);
        if ( accountList != null )
        {
            for (MailAccount acc : accountList ) 
            {            			
            	acc.resetNewMessageCnt(this);
    		}
        }
    }
    
    // restore sync report's prevSyncTime & nextSyncTime from the intent extras
    void restoreSyncReports(Intent i) {
    	// Builds the reports from the account list when the map is empty, so there are entries to
    	// restore into.
    	setupSyncReports(SYNC_REPORTS_TYPE.ACCOUNT_ADD);
    	
        synchronized (mSyncReports) {
            long[] accountInfo = i.getLongArrayExtra(EXTRA_ACCOUNT_INFO);
            
            if (accountInfo == null) {
            	GpmLog.d("no data in intent to restore");
            	return;
            }
            
            int xx = 0;
            int thisSize = accountInfo.length;
            // Reads the array two slots at a time, and padding pairs of -1 find no report and are
            // skipped. For example, [0, 50000, 2, 80000] gives account 0 a prevSync of 50000 and
            // account 2 a prevSync of 80000.
            while (xx < thisSize) {
                int accountId = (int)accountInfo[xx++];
                long prevSync = accountInfo[xx++];
                
            	AccountSyncReport accountReport = mSyncReports.get(accountId);
                
                if (accountReport == null) 
                	continue;
                
            	// Only a report with no sync recorded in this process takes the saved time, so
            	// live data is never overwritten by the older alarm data.
            	if (accountReport.prevSyncTime == 0) {
            		accountReport.prevSyncTime = prevSync;
            		
	                if (accountReport.syncInterval <= 0 || accountReport.prevSyncTime == 0) {
	                    continue;
	                } else {
	                    // For example, prevSync 50000 with interval 15 gives 50000 + 15*1000*60 =
	                    // 950000. The product is computed in int, which stays exact while
	                    // syncInterval is at most 35791.
	                    long nextSync = accountReport.prevSyncTime + accountReport.syncInterval * 1000 * 60;
	                    
                		accountReport.nextSyncTime = nextSync;
	                }
            	}
            }
        }
    }
    
	/**
	 * Rebuilds the reports from the current account list, so added and deleted accounts are picked
	 * up. Each surviving account's prevSyncTime is carried over from the snapshot, and its
	 * nextSyncTime is recomputed from the possibly changed interval. New-message counts are not
	 * carried over and restart at 0.
	 */
	private void refreshSyncReports()
	{
		synchronized (mSyncReports) {
            HashMap<Integer, AccountSyncReport> prevSyncReports
            								= new HashMap<Integer, AccountSyncReport>(mSyncReports);
            
            // Clearing first is required, because setupSyncReportsLocked with ACCOUNT_ADD does
            // nothing while the map has entries.
            mSyncReports.clear();
            
            setupSyncReportsLocked(SYNC_REPORTS_TYPE.ACCOUNT_ADD);
            
            for (AccountSyncReport newSyncReport : mSyncReports.values()) {
                AccountSyncReport prevReport = prevSyncReports.get(newSyncReport.accountId);
                
                if(prevReport != null) {
                	newSyncReport.prevSyncTime = prevReport.prevSyncTime;
	                // An account with no interval, or one never synced, keeps the nextSyncTime
	                // from setup: 0 or -1.
	                if (newSyncReport.syncInterval <= 0 || newSyncReport.prevSyncTime == 0) {
	                    continue;
	                } else {
	                    long nextSync = newSyncReport.prevSyncTime + newSyncReport.syncInterval * 1000 * 60;
	                    
	                    newSyncReport.nextSyncTime = nextSync;
	                    GpmLog.d(null, "-- CHECK_SYNC::refreshSyncReports()::SyncInterval=" + newSyncReport.syncInterval
	                    					+ ", nextSyncAt=" + new SimpleDateFormat("hh:mm:ss.SSS").format(newSyncReport.nextSyncTime));
	                }
                }
            }
        }
	}
    
    /**
     * Arms one wakeup alarm for the account whose next check comes first. Nothing is done when
     * automatic retrieval is off or the roaming check returns true, so any existing alarm stays as
     * it was.
     */
    void reschedule(AlarmManager alarmMgr) {
        if (EmailPreferences.getPreferences(this).isAutoRetrieval())
        {
			EmailRoamingController ctrl = EmailRoamingController.getInstance().setContext(this);
			if (ctrl.checkRomaingServiceArea()) {
				GpmLog.w( "not supported roaming service" );
				return;
			}
			
        	setupSyncReports(SYNC_REPORTS_TYPE.ACCOUNT_ADD);

            synchronized (mSyncReports) {
                // Loop through all the account reports and determine
                // if a schedule change is needed.
                int numAccounts = mSyncReports.size();
                long nextSyncTime = Long.MAX_VALUE;
                long timeNow = SystemClock.elapsedRealtime();
                AccountSyncReport nextAccount = null;
                
                // Two slots per report, holding the account id and its prevSyncTime; the array is
                // sized for every report, even if some are skipped.
                long[] accountInfo = new long[numAccounts * 2];//0 is account id, 1 is prevCheckTime
                int xx = 0;

                for (AccountSyncReport accountReport : mSyncReports.values()) {
                    // Accounts with no interval, and non-normal accounts, are neither scheduled
                    // nor written into accountInfo.
                    if ( accountReport.syncInterval <= 0 || 
                    		accountReport.mailType == 0) {
                    	continue;
                    }

                    long prevSync = accountReport.prevSyncTime;
                    long nextSync = accountReport.nextSyncTime;
                    // An account that was never synced or is already overdue gets time 0, which is
                    // in the past, so the alarm fires at once. If several accounts are due, the
                    // last one iterated wins. For example, at now 2000 with A due at 5000 and B
                    // due at 3000, B is chosen at 3000.
                    if (prevSync == 0 || nextSync < timeNow) {
                        nextSyncTime = 0;
                        nextAccount = accountReport;
                    } else if (nextSync < nextSyncTime) {
                        nextSyncTime = nextSync;
                        nextAccount = accountReport;
                    }
                    
                    accountInfo[xx++] = accountReport.accountId;
                    accountInfo[xx++] = accountReport.prevSyncTime;
                }
                
                // Slots of skipped accounts are filled with -1, so restoreSyncReports finds no
                // report for them. For example, three reports with one skipped give [id, prev, id,
                // prev, -1, -1].
                while (xx < accountInfo.length) {
                    accountInfo[xx++] = -1;
                }

                // With request code 0 and FLAG_UPDATE_CURRENT there is only one such
                // PendingIntent. Each call replaces its extras, and the set below replaces any
                // earlier alarm.
                PendingIntent pendingIntent = createAlarmIntent(
                												(nextAccount == null)
                														? -1 
                														: nextAccount.accountId
                												, accountInfo, false);
                 // AlarmManager.cancel matches on the intent and ignores its extras, so this
                 // removes the pending check alarm.
                 if (nextAccount == null) {
                    // No next sync, cancel any alarm
                    alarmMgr.cancel(pendingIntent);
                } else {
                	alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextSyncTime, pendingIntent);
                    GpmLog.d(null, "-- CHECK_SYNC::reschedule()::nextSyncAt=" + new SimpleDateFormat("hh:mm:ss.SSS").format(nextSyncTime)
                    			+ " FOR [" + nextAccount + "]");
                }
            }
        }
    }

    /**
     * Create and returns a PendingIntent for use when scheduling the next automatic sync
     */
    PendingIntent createAlarmIntent
    			(
    					int account_id, 
    					long[] accountInfo, 
    					boolean wid
    			)
    {
        Intent i = new Intent();
        i.setClassName("com.lge.email",	"com.lge.email.EmailService");
        i.setAction(ACTION_CHECK_MAIL);
        i.putExtra(EXTRA_CHECK_ACCOUNT, account_id);
        i.putExtra(EXTRA_ACCOUNT_INFO, accountInfo);
        
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        
        return pi;
    
    }
    
    /**
     * Negative sentinels passed to setupSyncReports in place of an account id. Each of them means:
     * build all the reports, but only if none exist yet.
     */
    public interface SYNC_REPORTS_TYPE {
    	final int ACCOUNT_ADD		= -1;
    	final int ACCOUNT_UPDATE	= -2;
    	final int ACCOUNT_DELETE	= -3;
    	final int REBOOT			= -4;
    }

    /** Sets up the sync reports under the lock; some callers invoke us directly without a lock */
    void setupSyncReports(int accountId) {
        synchronized (mSyncReports) {
        	setupSyncReportsLocked(accountId);
        }
    }

    /**
     * Must be called while holding the mSyncReports lock. A sentinel id builds only when the map
     * is empty, and a real id builds only when that id has no report. Building walks every account
     * and puts a fresh report for each, so existing reports for other accounts are replaced and
     * lose their times and counts.
     */
    private void setupSyncReportsLocked(int accountId)
    {
        if (accountId == SYNC_REPORTS_TYPE.ACCOUNT_ADD || accountId == SYNC_REPORTS_TYPE.ACCOUNT_UPDATE
        		|| accountId == SYNC_REPORTS_TYPE.ACCOUNT_DELETE || accountId == SYNC_REPORTS_TYPE.REBOOT) {
        	if (mSyncReports.size() > 0)
        		return;
        }
        else {
        	if (mSyncReports.containsKey(accountId))
        		return;
        }
        
    	ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(this);
    	if (accountList == null) {
    		if (createAccountMgr() != 0)
    			return;
    		accountList = AccountMgr.getMgr().getAccountList(this);
    		if (accountList == null)
    			return;
    	}
        
        for (MailAccount account : accountList) 
        {
            // The interval comes from the account's automatic-check setting. A value of 0 or less
            // means no automatic checks, and nextSyncTime is then -1.
            int syncInterval = account.m_accountSetting.getAutomaticCheckInterval().toSeconds();
            GpmLog.e("Sync","syncInterval : "+syncInterval);
            
            AccountSyncReport report = new AccountSyncReport();
            report.accountId = account.getAccuid();
            report.syncInterval = syncInterval;
            report.prevSyncTime = 0;
            report.nextSyncTime = syncInterval > 0 ? 0 : -1; 
            report.hasNewEmail = false;
            report.numNewMessages = 0;
            report.displayName = account.getAccountName();
                
            // only normal accounts are synced by the scheduler
            if( account.isNormalAccount() )
            {
            	report.mailType = 1;
            }
            else
            {
            	report.mailType = 0;
            }
            
            // Reports are keyed by getAccuid, while updateAccountReport and the CHECK_MAIL path
            // look them up with whatever id they are given.
            mSyncReports.put(report.accountId, report);
        }
    }

    /**
     * Ensures a report exists for accountId and then takes one of two paths. With inbox_newemail
     * true and a count other than -1, it stores the new-message count, using the account's running
     * total from setNewMessageCnt when the count is positive. Otherwise it records a sync at the
     * current time, re-reading the interval first when updateIntervalOnly is true. Returns the
     * report, or null when there is none for the id.
     */
    AccountSyncReport updateAccountReport(int accountId, boolean updateIntervalOnly,
    										boolean inbox_newemail, int new_email_count) 
    {
    	GpmLog.f();
    	
        setupSyncReports(accountId);
        synchronized (mSyncReports) {
            AccountSyncReport report = mSyncReports.get(accountId);
            if (report == null) {
                GpmLog.d("", "No account to update for id=" + Long.toString(accountId));
                return null;
            }

            if (inbox_newemail)
            {
                if (new_email_count != -1)
                {   
                    int totalNewMessageCnt = new_email_count;
                    
                    if (inbox_newemail && new_email_count > 0 && accountId >= 0)
                    {
                        ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(this);
                        // accountId is used as a list index here; when it is out of range, the raw
                        // count is stored instead of the total.
                        if (accountList != null && accountList.size() > accountId)
                        {
                            totalNewMessageCnt = accountList.get(accountId).setNewMessageCnt(this, new_email_count);
                        }
                    }
                   
                    report.numNewMessages = totalNewMessageCnt;
                }
            } 
            else 
            {
                if (updateIntervalOnly) 
                {
                    MailAccount acc = AccountMgr.getMgr().getAccount(accountId);
                    if (acc != null) 
                    {
                        report.syncInterval = acc.m_accountSetting.getAutomaticCheckInterval().toSeconds();
                    }                    
                }
                // For example, now 1000000 with interval 30 gives nextSyncTime 1000000 + 1800000 =
                // 2800000. With an interval of 0, nextSyncTime keeps its old value.
                report.prevSyncTime = SystemClock.elapsedRealtime();
                if (report.syncInterval > 0) 
                {
                	report.nextSyncTime = report.prevSyncTime + report.syncInterval * 1000 * 60;
                    GpmLog.d(null, "-- CHECK_SYNC::updateAccountReport()::SyncInterval=" + report.syncInterval
                    			+ ", nextSyncAt=" + new SimpleDateFormat("hh:mm:ss.SSS").format(report.nextSyncTime));
                }                
            }
            GpmLog.i("update account "+report.toString());
            
            return report;
        }
    }
    
    /**
     * Sums the stored counts of all reports that have new mail and posts or refreshes notification
     * 100. Nothing is posted or broadcast unless the triggering account itself has a non-zero
     * count. For example, account 0 with 3 and account 2 with 2 give 5 messages over 2 accounts,
     * and the multi-account text is used.
     */
    private void notifyNewMessages(int accountId, long lastEmailMsg_id) {
        int numNewMessages = 0;
        int numAccounts = 0;
        String accountName = null;
        boolean vibrate = EmailPreferences.getPreferences(this).isNotifyVibrate();
        
        String strRingtone = EmailPreferences.getPreferences(this).getNotifyRingtone();
        Uri ringtone;
        // Without a saved ringtone, the system's default notification sound URI is used.
        if (strRingtone == null)
        {
        	ringtone = Uri.parse("content://settings/system/notification_sound");
        }
        else
        {
        	ringtone = Uri.parse(strRingtone);
        }

        synchronized (mSyncReports)
        {
            for (AccountSyncReport report2 : mSyncReports.values()) {
                if (report2.numNewMessages != 0)
                {
                    numNewMessages += report2.numNewMessages;
                    numAccounts += 1;
                    if (report2.accountId == accountId) {
                        accountName = report2.displayName;
                    }
                }
            }
        }
        if (accountName != null) {
            String tickerText = null;
            Intent pendIntent = null;
            
            // With one account, a tap opens that account's new mail; with several, it opens an
            // account-level view. When HUB_DEFINE.isBProject is set, the single-account ticker
            // stays null.
            if (numAccounts == 1) {
            	if(!HUB_DEFINE.isBProject)
            	{
            		tickerText = String.format(getString(R.string.str_noti_new_email), numNewMessages)
                	 + " (" + accountName + ")";
            	}
               pendIntent = ActFolder.makeNewmailPendingIntent(this, accountId);            
            } else {
                tickerText = String.format(getString(R.string.str_noti_new_email_with_account),
                							numNewMessages, numAccounts);
               pendIntent = ActFolder.makeAccountPendingIntent(this, accountId);
            }

            pendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 for this
            // intent, so the notification opens the view chosen now.
            PendingIntent pending = PendingIntent.getActivity(this,
                                                              0, pendIntent,
                                                              PendingIntent.FLAG_CANCEL_CURRENT);
            
            // These broadcasts go out even when new-mail notifications are turned off; only the
            // status-bar notification depends on that setting.
            actionNotificationReceive(this, NOTIFICATION_RECEIVE, numAccounts, numNewMessages);
            actionNotification_LockScreen(this, numNewMessages, lastEmailMsg_id, pending);

            boolean bAlert = EmailPreferences.getPreferences(this).isNewEmailNotification();
            
            GpmLog.i("EmailService", "notifyNewMessages() : " + bAlert);
            if ( bAlert ) {              
                String notiTitle = null;
                if (!HUB_DEFINE.isBProject)
                {
                	notiTitle = getString(R.string.notification_new_title_LGEmail);
                }

                Notification mNotif = new Notification(R.drawable.gisele_indi_mail, notiTitle, System.currentTimeMillis());
                mNotif.setLatestEventInfo(this, notiTitle, tickerText, pending);
				
                mNotif.sound = ringtone;            
                if(vibrate){
                	mNotif.defaults  |= Notification.DEFAULT_VIBRATE;
                }
				GpmLog.i("vibrate", "---vibrate: "+vibrate+ ", notification.defaults : "+mNotif.defaults);
          
                // The LED blinks green, 500 ms on and 2000 ms off.
                mNotif.flags |= Notification.FLAG_SHOW_LIGHTS;
                mNotif.ledARGB = Color.GREEN;
                mNotif.ledOnMS = 500;
                mNotif.ledOffMS = 2000;
    
                NotificationManager mgr =
                    (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                // Uses the fixed id 100, so a later notification replaces this one and
                // ACTION_NOTIFY_CANCEL removes it.
                mgr.notify(NEW_MESSAGE_NOTIFICATION_ID, mNotif);
            }
        }
    }
    
    /**
     * Posts a connect-failure notification naming the account, when new-mail notifications are
     * enabled and the account exists. Tapping it sends ACTION_NOTIFY_GME_CONNECT_FAIL_CANCEL back
     * to this service, which removes id 300. All accounts share that one id, so the latest failure
     * replaces earlier ones.
     */
    private void notifyGMEConnectFail( int account_id )
    {
    	GpmLog.f();
    	
    	boolean bAlert = EmailPreferences.getPreferences(this).isNewEmailNotification();
        
        GpmLog.i("EmailService", "notifyNewMessages() : " + bAlert);
        if ( bAlert ) 
        {
        	MailAccount acc = AccountMgr.getMgr().getAccount( account_id );
        	if( acc == null )
        		return;
        	
        	boolean vibrate = EmailPreferences.getPreferences(this).isNotifyVibrate();
        	String strRingtone = EmailPreferences.getPreferences(this).getNotifyRingtone();
        	Uri ringtone;
        	if (strRingtone == null)
        	{
        		ringtone = Uri.parse("content://settings/system/notification_sound");
        	}
        	else
        	{
        		ringtone = Uri.parse(strRingtone);
        	}
        	
            // The account name fills the format argument of the server-error string.
            String MSG_BODY = String.format(getString( R.string.sp_GME_SERVER_ERROR_NORMAL ),acc.getAccountName());

            Notification mNotif = new Notification(R.drawable.gisele_indi_mail_send_failed, 
            									MSG_BODY, System.currentTimeMillis());				                             
            
            // Cancel Intent 
            Intent cancelIntent = new Intent(ACTION_NOTIFY_GME_CONNECT_FAIL_CANCEL);
            cancelIntent.setClass(this, EmailService.class); // EmailService
            // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier cancel PendingIntent
            // for this intent.
            final PendingIntent notiIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);  
            
            mNotif.setLatestEventInfo(this
					                      ,MSG_BODY
					                      ,""
					                      ,notiIntent );
                
            mNotif.sound = ringtone;            
            if(vibrate){
            	mNotif.defaults  |= Notification.DEFAULT_VIBRATE;
            }
            
			GpmLog.i("vibrate", "---vibrate: "+vibrate+ ", notification.defaults : "+mNotif.defaults);
      
            mNotif.flags |= Notification.FLAG_SHOW_LIGHTS;
            mNotif.ledARGB = Color.GREEN;
            mNotif.ledOnMS = 500;
            mNotif.ledOffMS = 2000;

            NotificationManager mgr =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            
            mgr.notify(CONNECT_FAIL_NOTI_HEAD, mNotif);
        }
    }
    
    /**
     * Posts a not-sent notification for each account, with id 200 plus the account id, that opens
     * the account's outbox. The PendingIntent request code uses the same sum, so each account
     * keeps its own tap target.
     */
    private void notifySendFail( int account_id,int mailbox_id)
    {
    	GpmLog.f();
                
        GpmLog.i("EmailService", "notifySendFail() : " + EmailPreferences.getPreferences(this).isNewEmailNotification());
        if ( EmailPreferences.getPreferences(this).isNewEmailNotification() ) 
        {
            MailAccount acc = AccountMgr.getMgr().getAccount( account_id );
            if( acc == null )
        	{            	
        		return;
        	}
        	
        	boolean vibrate = EmailPreferences.getPreferences(this).isNotifyVibrate();
        	String strRingtone = EmailPreferences.getPreferences(this).getNotifyRingtone();
        	Uri ringtone;
        	if (strRingtone == null)
        	{
        		ringtone = Uri.parse("content://settings/system/notification_sound");
        	}
        	else
        	{
        		ringtone = Uri.parse(strRingtone);
        	}
        	
            Notification mNotif = new Notification(R.drawable.gisele_indi_mail_send_failed, 
            		getString(R.string.notiEmailNotSent), System.currentTimeMillis());
            
            // The flags make the outbox activity reuse an existing instance and clear the
            // activities above it.
            Intent notiUri = ActFolder.makeOutboxPendingIntent(this,account_id);
            notiUri.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notiIntent = PendingIntent.getActivity( this
            	       , SEND_FAIL_NOTI_HEAD+account_id
                       , notiUri
                       , PendingIntent.FLAG_CANCEL_CURRENT
                       );
            
            mNotif.setLatestEventInfo(this
            						  ,getString(R.string.notiEmailNotSent)
            						  ,getString(R.string.notiEmailNotSentDetail )
                                      ,notiIntent);
                
            mNotif.sound = ringtone;            
            if(vibrate){
            	mNotif.defaults  |= Notification.DEFAULT_VIBRATE;
            }
            
			GpmLog.i("vibrate", "---vibrate: "+vibrate+ ", notification.defaults : "+mNotif.defaults);
      
            mNotif.flags |= Notification.FLAG_SHOW_LIGHTS;
            mNotif.ledARGB = Color.GREEN;
            mNotif.ledOnMS = 500;
            mNotif.ledOffMS = 2000;

            NotificationManager mgr =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            
            mgr.notify(	SEND_FAIL_NOTI_HEAD+account_id, mNotif);
        }
    }
    
    /**
     * Posts an authentication-failure notification, id 500 plus the account id, that opens the
     * account list in edit mode for that account. It returns early when the top running activity
     * is one of three account setup screens. If reading the task list throws, that check is
     * skipped and the notification goes ahead.
     */
    private void notifyAdminAuthFail( int account_id,int admin_fail_type )
    {
        GpmLog.f();

        // skip the notification while the user is on an account setup screen
    	ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);		
    	final List<ActivityManager.RunningTaskInfo> taskInfoList = manager.getRunningTasks(1);
        ComponentName curStack;
        String curPackageName;
          
        try
        {
            curStack = taskInfoList.get(0).topActivity;
            curPackageName = curStack.getClassName();
           
            
            // The comparison ignores case, so these names also match a class whose package segment
            // is spelled activity.
            if(curPackageName.equalsIgnoreCase("com.lge.email.Activity.AccountNewMain"))
            {
            	return;
            }
            else if(curPackageName.equalsIgnoreCase("com.lge.email.Activity.AccountServerConnect"))
            {
            	return;
            }
            else if(curPackageName.equalsIgnoreCase("com.lge.email.Activity.AccountAdvancedSetting"))
            {
            	return;
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        boolean bAlert = EmailPreferences.getPreferences(this).isNewEmailNotification();
        
        GpmLog.i("EmailService", "notifySendFail() : " + bAlert);
        if ( bAlert ) 
        {
        	MailAccount acc = AccountMgr.getMgr().getAccount( account_id );        	
        	
            if( acc == null)
            {
            	return;
            }
            
            Intent accIntent = new Intent(this, AccountList.class );
            accIntent.putExtra( EXTRA_ACCOUNT_NAME, acc.getAccountName());
            accIntent.putExtra( EXTRA_ACCOUNT_ID, account_id);
            accIntent.putExtra("isEditMode", true);
            
            accIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 500 plus the account id gives each account a separate tap target
			// carrying that account's name and id.
			final PendingIntent notiIntent = PendingIntent.getActivity(this, ADMIN_FAIL_NOTI_HEAD+account_id, accIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
        	boolean vibrate = EmailPreferences.getPreferences(this).isNotifyVibrate();
        	String strRingtone = EmailPreferences.getPreferences(this).getNotifyRingtone();
        	Uri ringtone;
        	if (strRingtone == null)
        	{
        		ringtone = Uri.parse("content://settings/system/notification_sound");
        	}
        	else
        	{
        		ringtone = Uri.parse(strRingtone);
        	}
        	         	            
            // The title is the auth string and the failed string joined by a space.
            String noti_msg_subject = getString(R.string.txt_auth)+" "+getString(R.string.txt_Failed);
            String noti_msg_desc =  getString(R.string.txt_admin_fail_InvalidAccount);
            	
            Notification notification = new Notification(R.drawable.gisele_indi_mail_send_failed, 
		            									noti_msg_subject, System.currentTimeMillis());				                             
           
            notification.setLatestEventInfo(this     
      			  				,noti_msg_subject
					            ,noti_msg_desc
					            ,notiIntent );
				                
      		notification.sound = ringtone;            
			  if(vibrate){
				  notification.defaults  |= Notification.DEFAULT_VIBRATE;
			  }
			         
			  notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			  notification.ledARGB = Color.GREEN;
			  notification.ledOnMS = 500;
			  notification.ledOffMS = 2000;
     
           NotificationManager mgr =
               (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
           
			   mgr.notify(	ADMIN_FAIL_NOTI_HEAD+account_id, notification);
        }
    }

    /**
     * Builds an ACTION_CHECK_MAIL PendingIntent with request code 0 and flags 0 and passes it to
     * AlarmManager.cancel, which removes alarms whose intent matches it by action and component.
     */
    private void cancel() {
        GpmLog.f();
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        i.setClassName("com.lge.email", "com.lge.email.MailService");
        i.setAction(ACTION_CHECK_MAIL);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        alarmMgr.cancel(pi);
    }
    
    /**
     * Returns null, so clients cannot bind; all work arrives through startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
    	GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onBind---");
        return null;
    }
}
