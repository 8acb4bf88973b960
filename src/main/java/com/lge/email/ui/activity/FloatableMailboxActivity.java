/*
 * Runs the mailbox screen inside a floating window. Before super.onCreate, initFloatingMode reads
 * the back-key option from the intent and marks the activity not to finish in floating mode. After
 * it, the activity finishes if MDMUtil.checkAllowQSlide(true) is false, and registers a receiver
 * for date, time and user-switch broadcasts. A date or time change reformats the mail list dates,
 * while a user switch ends floating mode. onDestroy unregisters the receiver and runs the parent's
 * pause and stop work before destroying, and onClosing runs the floatable pause and stop hooks
 * when the window closes.
 */
package com.lge.email.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lge.app.floating.FloatingWindow;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.MailboxUIControllerPhone;

public class FloatableMailboxActivity extends MailboxActivity {
    public static final String LOG_TAG = "com.lge.email.ui.activity.FloatableMailboxActivity";

    /**
     * Created and registered in onCreate and unregistered in onDestroy. The two calls must stay
     * paired, because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private StateChangedReceiver mStateChangeReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onCreate()" + this + ", hash :" + hashCode());

        // Must be set up before super.onCreate() builds anything.
        initFloatingMode();
        super.onCreate(savedInstanceState);

        boolean bIsQslideEnabled = MDMUtil.checkAllowQSlide(true);
        LGEmailLog.d("isQslideEnabledByMDM ? " + bIsQslideEnabled);
        if (!bIsQslideEnabled) {
            // finish only requests closing; onCreate still goes on to register the receiver, so
            // the unregister in onDestroy still has a match.
            this.finish();
        }

        mStateChangeReceiver = new StateChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
        intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
        registerReceiver(mStateChangeReceiver, intentFilter);

        // FloatingUtil records this class name as the current floating window id.
        FloatingUtil.setFloatingWindowId(FloatableMailboxActivity.class.getName());
    }

    @Override
    protected void onStart() {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onStart()" + this + ", hash :" + hashCode());
        super.onStart();
    }

    @Override
    protected void onResume() {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onResume()" + this + ", hash :" + hashCode());
        super.onResume();
    }

    @Override
    protected void onPause() {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onPause()" + this + ", hash :" + hashCode());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onDestroy()" + this + ", hash :" + hashCode());
        // The receiver is unregistered first, so no broadcast can reach updateMailListDateFormat
        // or finishFloatingMode while teardown is running.
        unregisterReceiver(mStateChangeReceiver);
        // Enforce pause/stop to run before destroying.
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onDestroy() call pause/stop forcely !!!" + this
                + ", hash :" + hashCode());
        super.doOnPause();
        super.doOnStop();
        super.onDestroy();
    }

    @Override
    public void onClosing(FloatingWindow w) {
        LGEmailLog
                .d(LOG_TAG, "[lifecycle]--onClosing(), Let's deallocating resources." + this
                        + ", hash :" + hashCode());
        // Closing the floating window runs the floatable pause and stop hooks here, ahead of
        // destruction.
        onPauseAtFlotableActivity();
        onStopAtFlotableActivity();
    }

    @Override
    public boolean onEnteringLowProfileMode(FloatingWindow window, boolean enabled) {
        LGEmailLog.d(LOG_TAG, "[lifecycle]--onEnteringLowProfileMode");

        // Both low-profile callbacks only log and return true; they change no views.
        return true;
    }

    @Override
    public boolean onExitingLowProfileMode(FloatingWindow window, boolean enabled) {
        LGEmailLog.d(LOG_TAG, "[lifecycle]--onExitingLowProfileMode");

        return true;
    }

    private void initFloatingMode() {
        // The back-key behaviour comes from the launching intent and defaults to true when the
        // extra is absent. It is stored in the inherited bBackKeyOperation field.
        bBackKeyOperation = getIntent().getBooleanExtra(
                "EXTRA_FLOATING_BACK_OPERATION", true);
        LGEmailLog.d(LOG_TAG, "setDontFinishOnFloatingMode::bBackKeyOperation=" + bBackKeyOperation);
        setDontFinishOnFloatingMode(true);
    }

    @Override
    protected void initUIController(MailboxContext context) {
        // The phone UI controller is always used here, whatever the device.
        mUIController = new MailboxUIControllerPhone(this, false, this, context, true);
    }

    public void updateMailListDateFormat() {
        mUIController.getActionPresenter().updateMailListDateFormat();
    }

    private void updateHeader() {
        // The full button is always enabled, but the view is made active only when a mail view
        // fragment is present.
        setFullButtonEnabled(true);

        if (mUIController.getMailViewFragment() != null) {
            LGEmailLog.d(LOG_TAG, "updateHeader - MailViewFragment");
            setViewActive(true);
        }
    }

    public class StateChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LGEmailLog.i(LOG_TAG, "StateChangedReceiver:: state Changed");
            String action = intent.getAction();

            if (action == null) {
                LGEmailLog.d(LOG_TAG, "action is null. please check it");
                return;
            }
            // Time and date changes are handled the same way: the mail list re-renders its date
            // format.
            if (action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_DATE_CHANGED)) {
                LGEmailLog.i(LOG_TAG, "action is ACTION_TIME_CHANGED");
                updateMailListDateFormat();
            } else if (action.equals(Intent.ACTION_USER_BACKGROUND)
                    || action.equals(Intent.ACTION_USER_FOREGROUND)) {
                LGEmailLog.i(LOG_TAG, "action is " + action);
                // Switching to another user closes floating mode.
                finishFloatingMode();
            }
        }
    }

    @Override
    public void refreshFloatableActivity() {
        LGEmailLog.d(LOG_TAG, "refreshFloatableActivity()");
        updateHeader();
    }

    @Override
    public boolean isFloatableMailboxActivity() {
        LGEmailLog.d(LOG_TAG, "isFloatableMailboxActivity()");
        return true;
    }

    @Override
    public void onAttachedToFloatingWindow(FloatingWindow w) {
        LGEmailLog.d(LOG_TAG, "onAttachedToFloatingWindow()");

        // Any exception from attaching or inflating is printed and not rethrown, so it never
        // propagates to the caller.
        try {
            super.onAttachedToFloatingWindow(w);
            // Rebuild the views when they have not been inflated yet.
            if (backButton == null) {
                inflateViews();
                // Update back icon visibility.
                mUIController.updateQslideBackBtnVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFloatingMode() {
        return true;
    }

}
