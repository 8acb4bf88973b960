/*
 * Exposes a contacts sync adapter to the platform sync framework and forwards each sync run to the
 * native EAS engine. Binding hands out the binder of one shared SyncAdapterImpl. Each run goes
 * from onPerformSync to performSync to StartSync, which posts a full contact sync request to the
 * engine. It then blocks the framework's sync thread in a Looper until SyncContactHandler receives
 * the completion callback or a delayed timeout message quits the loop. Separately, a status
 * observer registered with the first adapter copies the platform's automatic-sync switches for
 * contacts and calendar into the engine's account settings.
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
import android.provider.ContactsContract;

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
import java.util.Iterator;

public class ContactsSyncAdapterService extends Service
{

    private static final String LOG_TAG = "ContactsSyncAdapterService";
    public static final int SYNC_OBSERVER_TYPE_SETTINGS = 1;
    /**
     * Kept static so every instance of the service reuses one adapter, and with it one binder,
     * across repeated binds.
     */
    private static SyncAdapterImpl sSyncAdapter = null;
    private static final Object sSyncAdapterLock = new Object();
    /**
     * Replaced on every StartSync call and bound to the looper prepared on that run's sync thread.
     */
    private static SyncContactHandler syncContactsCB = null;

    private static class SyncAdapterImpl extends AbstractThreadedSyncAdapter
    {
        private Context mContext;

        public SyncAdapterImpl( Context context )
        {
            // The true argument is the base class's autoInitialize flag, which lets the framework
            // mark the account syncable on an initialization request without running this code.
            super( context, true );
            mContext = context;
        }

        @Override
        public void onPerformSync( Account account, Bundle extras,
                String authority, ContentProviderClient provider,
                SyncResult syncResult )
        {

            try
            {
                // Runs on the thread the framework starts for this sync, and performSync blocks
                // that thread until the engine answers or the timeout fires, so the sync stays in
                // progress that long.
                ContactsSyncAdapterService.performSync( mContext, account,
                        extras, authority, provider, syncResult );
            }
            catch ( OperationCanceledException e )
            {
                // Cancellation is only logged and syncResult is not touched, so onPerformSync
                // returns normally.
                GpmLog.e( "ContactsSyncAdapterService",
                        "ContactsSyncAdapterService onPerformSync OperationCanceledException" );
            }
        }
    }

    @Override
    public void onDestroy( )
    {

        super.onDestroy( );
    }

    @Override
    public void onCreate( )
    {
        GpmLog.e( LOG_TAG, "onCreate" );
        synchronized ( sSyncAdapterLock )
        {
            if ( sSyncAdapter == null )
            {
                sSyncAdapter = new SyncAdapterImpl( getApplicationContext( ) );
                // The observer is registered only here, at the same time the first adapter is
                // created, and it listens for changes to sync settings such as the per-authority
                // auto-sync switches.
                ContentResolver.addStatusChangeListener( SYNC_OBSERVER_TYPE_SETTINGS, mSyncStatusObserver );
            }
        }
    }

    @Override
    public IBinder onBind( Intent intent )
    {
        // The framework talks to the adapter only through this binder.
        return getSyncAdapter( ).getSyncAdapterBinder( );
    }

    private SyncAdapterImpl getSyncAdapter( )
    {
        // This fallback covers a bind before onCreate has built the adapter; it uses the service
        // itself as the context instead of the application context.
        if ( sSyncAdapter == null )
        {
            sSyncAdapter = new SyncAdapterImpl( this );
        }
        return sSyncAdapter;
    }

    private static void performSync( Context context, Account account,
            Bundle extras, String authority, ContentProviderClient provider,
            SyncResult syncResult ) throws OperationCanceledException
    {
        GpmLog.e( LOG_TAG, "authority " + authority );
        // When the engine returns null for this collection lookup, nothing is requested and the
        // sync returns at once.
        String ContactId = EmailEAS.getClassCollectionID( 3 );
        if ( ContactId == null )
            GpmLog.e( LOG_TAG, "ContactId is null" );
        else
        {
            GpmLog.e( LOG_TAG, "performSync authority : " + authority );
            // The engine request is sent only if automatic sync for the contacts authority is on
            // for this account, even when the framework started the run; the authority argument is
            // only logged.
            if ( ContentResolver.getSyncAutomatically( account, ContactsContract.AUTHORITY ) )
                StartSync( ContactId );
            else
                GpmLog.e( LOG_TAG,"false ContentResolver.getSyncAutomatically(account, android.provider.ContactsContract.AUTHORITY)" );
        }
    }

    private static void StartSync( String Id )
    {
        if ( Id != null )
        {
            // The request carries only the collection id, with no meeting response and empty
            // strings for the remaining fields.
            stEASRequestData_t mEASReqData = EmailEAS.getInstance( ).setEASReqData( Id, enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "" );
            // Looper.prepare must run before the handler is built, because the handler attaches to
            // the looper of the thread that creates it.
            Looper.prepare( );
            syncContactsCB = new SyncContactHandler( );
            // The engine reports back through the handler's callbacks, and handleEnd turns
            // completion into message 3 on this same looper.
            EmailEAS.getInstance( ).postEventToEAS( EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal( ), EASRequestCode.EAS_REQ_START_FULLSYNC_CONTACT.ordinal( ), stEASRequestData_t.getEASReqDataCPtr( mEASReqData ), syncContactsCB );
            // Stop the loop after 3 minutes if no response arrives
            syncContactsCB.sendEmptyMessageDelayed( 3 , 180000L );
            // Looper.loop blocks until handleMessage gets message 3, from handleEnd or from the
            // delayed timeout, and quits the looper; whichever comes first ends the run.
            Looper.loop( );
        }
    }

    private static class SyncContactHandler extends CbHandler
    {
        int mRespCode;

        @Override
        public void handleMessage( android.os.Message msg )
        {
            switch (msg.what) {
            case 3:
                GpmLog.e(LOG_TAG, "End handleMessage");
                // Quitting returns control from Looper.loop in StartSync, which lets onPerformSync
                // finish.
                this.getLooper(  ).quit(  );
                break;

            default:
                break;
            }
        }

        @Override
        public void handleStart( )
        {
            GpmLog.e(LOG_TAG, "handleStart:");
        }

        public void handleRun( )
        {
            GpmLog.e(LOG_TAG, "handleRun:");
        }

        @Override
        public void handleEnd( int responseCode, long responseData )
        {
            GpmLog.e(LOG_TAG, "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);

            Message msg = this.obtainMessage();

            msg.what = 3;

            // Only a positive responseData is wrapped and dumped; for zero or a negative value the
            // message carries no object, and handleMessage never reads msg.obj either way.
            if ( responseData > 0 )
            {
                EasResponseInfo pInfo = new EasResponseInfo(responseData);
                pInfo.Dump();
                msg.obj = pInfo;
            }
            // Completion goes through the message queue, so it reaches the quit by the same
            // handleMessage path as the timeout.
            this.sendMessage(msg);
        }
    }

    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver( ) {
        /** Callback invoked with the sync adapter status changes. */
        @Override
        public void onStatusChanged( int which ) {
            GpmLog.d( LOG_TAG , "which : " + which);
            GpmLog.d( "-- EmailMainApp.mLockEASListenerData : " + EmailMainApp.mLockEASListenerData);
            // While this flag is set, every settings change is ignored and no engine setting is
            // written.
            if( EmailMainApp.mLockEASListenerData )return;

            String ACCOUNT_TYPE = "com.android.exchange";

            AccountManager am = AccountManager.get(getApplicationContext());
            Account[] account = am.getAccountsByType(ACCOUNT_TYPE);

            boolean onOffContacts = false;
            boolean onOffCalendar = false;

            GpmLog.d( LOG_TAG , "account.length : " + account.length);
            for( int i = 0; i < account.length; i++ )
            {
                GpmLog.d( LOG_TAG , "account[" + i + "].type : [" + account[i].type + "]");
                // Only the first account that matches after trimming supplies the two switches;
                // with no such account both stay false.
                if( account[i].type.trim().equals(ACCOUNT_TYPE) )
                {
                    onOffContacts = ContentResolver.getSyncAutomatically(account[i], ContactsContract.AUTHORITY);
                    onOffCalendar = ContentResolver.getSyncAutomatically(account[i], "com.android.calendar");
                    GpmLog.d( LOG_TAG , "onOffContacts: " + onOffContacts);
                    GpmLog.d( LOG_TAG , "onOffCalendar: " + onOffCalendar);
                    break;
                }
            }

            MailAccount mMailAccount = null;
            // The first mail account of EAS type decides whether the engine settings get updated;
            // with none, nothing is written.
            ArrayList<MailAccount> mailAccountList = AccountMgr.getMgr().getAccountList();
            if( mailAccountList != null && mailAccountList.size() > 0 )
            {
                for ( MailAccount acc : mailAccountList )
                {
                    if ( acc.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS )
                    {
                        mMailAccount = acc;
                        break;
                    }
                }
            }

            if( mMailAccount != null )
            {
                // The settings wrapper is released by delete at the end of this block, whether or
                // not anything was written back.
                stEASSettingData_t EASSettingData = new stEASSettingData_t( EmailEAS.getInstance().getAccountSettingInfo( ), true );

                boolean curContacts;
                if( EASSettingData.getBSyncContacts( ) == enBOOL_t.enTRUE )
                    curContacts = true;
                else
                    curContacts = false;

                boolean curCalendar;
                if( EASSettingData.getBSyncCalendar( ) == enBOOL_t.enTRUE )
                    curCalendar = true;
                else
                    curCalendar = false;

                GpmLog.d( LOG_TAG , "curContacts: " + curContacts);
                GpmLog.d( LOG_TAG , "curCalendar: " + curCalendar);

                // A write happens only when the contacts switch differs, and the calendar switch
                // is then copied along with it. For example, if contacts is on in both the
                // platform and the engine while calendar changes, no write happens.
                if( onOffContacts != curContacts )
                {
                    EASSettingData.setBSyncContacts(onOffContacts ? enBOOL_t.enTRUE : enBOOL_t.enFALSE );
                    EASSettingData.setBSyncCalendar(onOffCalendar ? enBOOL_t.enTRUE : enBOOL_t.enFALSE );
                    EmailEAS.getInstance().setAccountSettingInfo( stEASSettingData_t.getCPtr( EASSettingData ) );
                }
                EASSettingData.delete( );
            }
        }
    };
}
