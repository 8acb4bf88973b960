/*
 * Watches everything that can change how the email widget looks: message and account content, the
 * system date format, one list-view preference, and time, locale, theme and wallpaper broadcasts.
 * Each of these leads to a single PendingRefresher.refresh call. The same receiver tracks screen
 * on and off, so changes made while the screen is off are kept as one pending refresh and drawn
 * when the screen comes back on. register sets up the receiver, observers and listener, and
 * unregister removes whichever of them were set.
 */
package com.lge.email.ui.widget.controller;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.widget.data.EmailData;
import com.lge.email.ui.widget.helper.WidgetUtil;
import com.lge.email.util.Util;

public class SettingWatcher {

	/**
	 * These actions are not constants in Intent, so they are matched by string, then filtered and
	 * handled like the platform actions below.
	 */
	private static final String ACTION_COVER_WALLPAPER_CHANGED = "com.lge.secondlauncher.action.COVER_WALLPAPER_CHANGED";
    private static final String ACTION_THEME_PACKAGE_CHANGED = "android.intent.action.THEME_PACKAGE_CHANGED";
    private ContentObserver mEmailObserver;
    private ContentObserver mAccountObserver;
    private ContentObserver mDateFormatObserver;
    private BroadcastReceiver mEmailBroadcastReceiver;
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; without
     * this reference the listener could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefLisner;
    /**
     * The receiver is registered and unregistered on the application context, while the content
     * resolver and preferences come from the context passed to the constructor.
     */
    private Context mAppContext = GlobalEnvironment.getApplicationContext();
    private ContentResolver mResolver;
    private SharedPreferences mSharedPref;
    private PendingRefresher mRefresher;

    /**
     * The PendingRefresher, and with it its Handler, is created here, so the constructing thread
     * needs a Looper and widget redraws run on that thread.
     */
    public SettingWatcher(Context context, IWidgetCtrl widgetController) {
        mResolver = context.getContentResolver();
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        mRefresher = new PendingRefresher(context, widgetController);
    }

    public void register() {
        registerReceiver();
        registerObservers();
        registerListener();
    }

    /**
     * Each member is checked for null, so calling this before register does nothing. The fields
     * are not cleared afterwards, so each register call is paired with one unregister.
     */
    public void unregister() {
        if (mEmailObserver != null) {
            mResolver.unregisterContentObserver(mEmailObserver);
        }
        if (mAccountObserver != null) {
            mResolver.unregisterContentObserver(mAccountObserver);
        }
        if (mDateFormatObserver != null) {
            mResolver.unregisterContentObserver(mDateFormatObserver);
        }
        if (mEmailBroadcastReceiver != null) {
            mAppContext.unregisterReceiver(mEmailBroadcastReceiver);
        }
        if (mPrefLisner != null) {
            mSharedPref.unregisterOnSharedPreferenceChangeListener(mPrefLisner);
        }
    }

    /**
     * The three observers share the same refresh path and are separate objects only so each can
     * log where the change came from. Their Handlers deliver onChange on the Looper of the thread
     * that called register.
     */
    private void registerObservers() {
        mEmailObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                LGEmailLog.i("EMAIL_WIDGET", "Email data onChange");
                mRefresher.refresh();
            }
        };
        mAccountObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                LGEmailLog.i("EMAIL_WIDGET", "Email account onChange");
                mRefresher.refresh();
            }
        };
        mDateFormatObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                LGEmailLog.i("EMAIL_WIDGET", "Settings date onChange");
                mRefresher.refresh();
            }
        };

        // The S/MIME change URI is observed only when a provider for EmailContent.AUTHORITY
        // exists; the combined-box URI is always observed through the same observer. Every
        // registration here also covers descendant URIs.
        if (Util.hasContentProvider(mAppContext, EmailContent.AUTHORITY)) {
            mResolver.registerContentObserver(EmailContent.sCONTENT_URI_MESSAGE_SMIME_CHANGED, true, mEmailObserver);
        }
        mResolver.registerContentObserver(EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINEDBOX, true, mEmailObserver);
        mResolver.registerContentObserver(EmailData.EMAIL_ACCOUNT_OBSERVIER_URI, true, mAccountObserver);
        mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.DATE_FORMAT), true,
                mDateFormatObserver);
    }

    /**
     * Only the "mailListViewMode" key causes a redraw; changes to other preferences are ignored.
     */
    private void registerListener() {
        mPrefLisner = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if ("mailListViewMode".equals(key))
                    mRefresher.refresh();
            }
        };

        mSharedPref.registerOnSharedPreferenceChangeListener(mPrefLisner);
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, so they share this
     * dynamically registered receiver with the other actions.
     */
    private void registerReceiver() {
        mEmailBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    LGEmailLog.w("EMAIL_WIDGET", "intent is null");
                    return;
                }

                final String action = intent.getAction();
                if (action == null) {
                    LGEmailLog.w("EMAIL_WIDGET", "action is null");
                    return;
                }

                LGEmailLog.d("EMAIL_WIDGET", "mEmailBroadcastReceiver >> action = " + action);
                // Each of these actions only requests a redraw. Screen on and off instead change
                // the PendingRefresher state, and any other action is ignored.
                if (action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)
                        || action.equals(Intent.ACTION_TIME_CHANGED)
						|| action.equals(Intent.ACTION_LOCALE_CHANGED) || action.equals(Intent.ACTION_CONFIGURATION_CHANGED)
                		|| action.equals(ACTION_THEME_PACKAGE_CHANGED) || action.equals(Intent.ACTION_WALLPAPER_CHANGED)
                        || action.equals(ACTION_COVER_WALLPAPER_CHANGED)) {
                	mRefresher.refresh();
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                	mRefresher.setScreenOn();
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                	mRefresher.setScreenOff();
                }
            }
        };

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(ACTION_THEME_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        filter.addAction(ACTION_COVER_WALLPAPER_CHANGED);

        mAppContext.registerReceiver(mEmailBroadcastReceiver, filter);
    }

    /**
     * A three-state gate between change events and widget redraws. In ON a refresh redraws at
     * once, and in OFF a refresh turns into PENDING_REFRESH. A screen-on while in PENDING_REFRESH
     * redraws once and returns to ON. For example, screen off, then five data changes, then screen
     * on gives exactly one redraw.
     */
    class PendingRefresher {
        private static final int STATUS_SCREEN_OFF = 0;
        private static final int STATUS_PENDING_REFRESH = 1;
        private static final int STATUS_SCREEN_ON = 2;
        /**
         * Starts at STATUS_SCREEN_ON; the switches below reset any value outside the three
         * constants.
         */
        private int mStatus;

        private Context mContext;
        private IWidgetCtrl mWidgetCtrl;
        private Handler mEmailUpdateHandler;
        private Runnable mUpdateRunnable;
        
        PendingRefresher(Context context, IWidgetCtrl controller) {
            mContext = context;
            mWidgetCtrl = controller;
            mEmailUpdateHandler = new Handler();
            mUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Widget ids are looked up each time the runnable runs, so widgets added after
                    // construction are included.
                    mWidgetCtrl.updateWidgetView(mContext, WidgetUtil.getEmailAppWidgetIds(mContext));
                }
            };
            mStatus = STATUS_SCREEN_ON;
        }

        /**
         * Removing the queued runnable before posting it again collapses a burst of changes that
         * arrive before the handler runs into a single redraw.
         */
        private void updateWidgetView() {
            mEmailUpdateHandler.removeCallbacks(mUpdateRunnable);
            mEmailUpdateHandler.post(mUpdateRunnable);
        }

        void setScreenOn() {
        	LGEmailLog.d("EMAIL_WIDGET", "mStatus = " + mStatus);
        	switch (mStatus) {
        		case STATUS_SCREEN_OFF:
        		    mStatus = STATUS_SCREEN_ON;
        		    break;
        		case STATUS_PENDING_REFRESH:
        		    updateWidgetView();
        		    mStatus = STATUS_SCREEN_ON;
        		    break;
        		case STATUS_SCREEN_ON:
        		    break;
        		default:
            		mStatus = STATUS_SCREEN_ON;
            		break;
        	}
        }
        
        /**
         * A screen-off while a refresh is pending keeps PENDING_REFRESH, so the remembered change
         * is still drawn at the next screen-on.
         */
        void setScreenOff() {
        	LGEmailLog.d("EMAIL_WIDGET", "mStatus = " + mStatus);
        	switch (mStatus) {
        		case STATUS_SCREEN_OFF:
        		case STATUS_PENDING_REFRESH:
        			break;
        		case STATUS_SCREEN_ON:
        			mStatus = STATUS_SCREEN_OFF;
        			break;
        		default:
        			mStatus = STATUS_SCREEN_OFF;
        			break;
        	}
        }
        
        /**
         * An unknown state is treated as screen on: the state is reset and the widget is redrawn
         * at once.
         */
        void refresh() {
        	LGEmailLog.d("EMAIL_WIDGET", "mStatus = " + mStatus);
        	switch (mStatus) {
	        	case STATUS_SCREEN_OFF:
	        		mStatus = STATUS_PENDING_REFRESH;
	        		break;
	        	case STATUS_PENDING_REFRESH:
	        		break;
	        	case STATUS_SCREEN_ON:
	        		updateWidgetView();
	        		break;
	        	default:
	        		mStatus = STATUS_SCREEN_ON;
	        		updateWidgetView();
	        		break;
        	}
        }
    }
}
