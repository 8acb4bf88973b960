/*
 * Tracks the steps of an MDM account configuration and drives the dialog, progress screen and
 * callbacks that report it. Callers push steps through setConfigChanged: a positive step shows a
 * notify dialog and then the progress activity, step 5 signals completion, and step 0 tears the
 * display down. Activities register a context with updateConfigDisplay(Context, boolean) and a
 * ConfigListener with setUpdateCallback, which receives progress, completion and finish calls.
 * Dialog work is posted to this object's own looper thread, so startLooper must run before any
 * dialog can appear. nConfigStep holds the configuration step, and nDispStep records which display
 * is up (0 none, 1 dialog, 2 activity, 3 complete).
 */
package com.lge.email.policy.mdm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;

/**
 * Extends Thread only to own a Looper. The shared instance from get() must be started once,
 * because Thread.start throws IllegalThreadStateException on a second call.
 */
public class MDMUpdateManager extends Thread {
    /**
     * volatile so that the double-checked locking in get() never hands out a partly built
     * instance.
     */
    private static volatile MDMUpdateManager pMe = null;
    private int nConfigStep; // Step of config activity.
    private int nDispStep; // Step of Notify dlg.
    /**
     * Set when a new step arrives and cleared at step 0 or when completion happens off screen; it
     * gates all display work in the private updateConfigDisplay.
     */
    private boolean bConfigProcessIsActive;
    private ConfigListener mConfigUiCb;
    private Dialog mNotifyDlg;
    /**
     * Context the notify dialog is built on; when it is null, no dialog is created and getContext
     * falls back to the application context.
     */
    private Context mTopActivity;
    /**
     * Bound to this thread's looper, not the main thread's; it stays null until run executes.
     */
    private Handler mUiHandler;
    /**
     * Read from ConfigManager when the dialog is built, then passed to the progress activity as
     * the "activeAddress" extra.
     */
    private String activeAddress;

    public static  MDMUpdateManager  get() {
        if (pMe == null) {
            synchronized (MDMUpdateManager.class) {
                if (pMe == null) {
                    pMe = new MDMUpdateManager();
                }
            }
        }
        return pMe;
    }

    public MDMUpdateManager() {
        nConfigStep = MDMDefine.ConfigStep.None;
        nDispStep = MDMDefine.DispStep.None;
        bConfigProcessIsActive = false;
        mConfigUiCb = null;
        mNotifyDlg = null;
        mTopActivity = null;
        mUiHandler = null;
        activeAddress = null;
    }

    @Override
    public void run() {
        // prepare must come before the Handler is created, since Handler() binds to the calling
        // thread's looper; loop then blocks until stopLooper quits it.
        Looper.prepare();
        mUiHandler = new Handler();
        Looper.loop();
    }

    /**
     * Starts the shared instance pMe, not necessarily the object this is called on.
     */
    public void startLooper() {
        if (pMe != null) {
            pMe.start();
        }
    }

    public void stopLooper() {
        if (mUiHandler != null) {
            // Quitting makes loop() return so run ends; messages still queued are discarded.
            mUiHandler.getLooper().quit();
        }
    }

    public synchronized void setConfigChanged(int nNewStep) {
        LGEmailLog.i(" [LGE-POLICY] ---setConfigChanged() step=" + nNewStep + ", nConfigStep="
                + nConfigStep);

        // A repeated step is ignored: after step 3, a second setConfigChanged(3) neither logs
        // progress nor refreshes the display.
        if (nConfigStep != nNewStep) {
            setConfigStep(nNewStep);

            if (nConfigStep >= MDMDefine.ConfigStep.Start && nConfigStep <= MDMDefine.ConfigStep.Done) {
                bConfigProcessIsActive = true;
            }
            updateConfigDisplay(true);
        }
    }

    /**
     * A null context first tears down the dialog and notifies the listener, then clears the stored
     * context.
     */
    public synchronized void updateConfigDisplay(Context context, boolean isListsubactivity) {
        LGEmailLog.i(" [LGE-POLICY] ---updateConfigDisplay() context=" + context);

        if (context == null) {
            destroyUpdateDisplay();
        }
        mTopActivity = context;

        updateConfigDisplay(false);

        // The current activity is recorded only while no configuration UI is active. When
        // isListsubactivity is true, the context must be an Activity or the cast fails.
        if (!MDMConfigListener.configIsActive()) {
            if (isListsubactivity) {
                GlobalEnvironment.getAppEnvData().setCurrentActivity((Activity) context);
            } else {
                GlobalEnvironment.getAppEnvData().clearCurrentActivity();
            }
        }
    }

    /**
     * Trace for step 5 with the email app on top: manageDisplay, updateActivityStatus(5), then
     * showCompleteDisplay. Off screen, it deactivates and tears down. When inactive, a leftover
     * step 5 is reset to 0.
     */
    private synchronized void updateConfigDisplay(boolean isSIM) {
        if (bConfigProcessIsActive) {
            LGEmailLog
                    .i(" [LGE-POLICY] ---updateConfigDisplay() nConfigStep=" + nConfigStep
                            + ", nDispStep=" + nDispStep);

            boolean emailAppOnTop = SystemUtil.isEmailAppOnTop();
            if (emailAppOnTop) {
                // Step 0 skips the display work and falls through to teardown below.
                if (nConfigStep > 0) {
                    manageDisplay();
                    updateActivityStatus(nConfigStep);
                }
            } else {
                sendMessage();
            }

            if (nConfigStep == MDMDefine.ConfigStep.None) {
                bConfigProcessIsActive = false;
                destroyUpdateDisplay();
            } else if (nConfigStep == MDMDefine.ConfigStep.Done) {
                if (emailAppOnTop) {
                    showCompleteDisplay();
                } else {
                    bConfigProcessIsActive = false;
                    destroyUpdateDisplay();
                }
            }
        } else if (nConfigStep == MDMDefine.ConfigStep.Done) {
            setConfigStep(MDMDefine.ConfigStep.None);
            return;
        }
    }

    private void manageDisplay() {
        LGEmailLog.i(" [LGE-POLICY] ---manageDisplay() nDispStep=" + nDispStep);

        // Display step 1 (dialog up) and 3 (complete) do nothing here. Step 2 relaunches the
        // progress activity unless the configuration has already finished.
        if (nDispStep == MDMDefine.DispStep.None) {
            // Nothing shown yet, show the notify dialog.
            createNotifyDialog();
        } else if (nDispStep == MDMDefine.DispStep.DispActivity) {
            if (nConfigStep != MDMDefine.ConfigStep.Done) {
                createUpdateActivity();
            }
        }
    }

    private void createNotifyDialog() {
        LGEmailLog.i(" [LGE-POLICY] ---createNotifyDialog() mUiHandler=" + mUiHandler
                + ",mTopActivity=" + mTopActivity);

        // Without a started looper or a registered activity, neither the dialog nor the delayed
        // launch below is scheduled.
        if (mUiHandler == null || mTopActivity == null) {
            return;
        }

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                LGEmailLog.d(" [LGE-POLICY] createNotifyDialog run");
                int mode = ConfigManager.getActiveConfigMode();
                activeAddress = ConfigManager.getActiveAddress();
                AlertDialog.Builder builder = new AlertDialog.Builder(mTopActivity);
                builder.setIconAttribute(android.R.attr.alertDialogIcon);
                String sp_mdm_server_policy_NORMAL = mTopActivity
                        .getString(R.string.sp_mdm_server_policy_NORMAL);
                builder.setTitle(sp_mdm_server_policy_NORMAL);
                // The mode picks which format string frames the address. Any other mode leaves the
                // dialog without a message.
                if (mode == MDMDefine.ConfigMode.Add) {

                    builder.setMessage(String.format(mTopActivity
                            .getString(R.string.sp_dialog_add_mdm_account_NORMAL), activeAddress));

                } else if (mode == MDMDefine.ConfigMode.Modify) {

                    builder.setMessage(String.format(mTopActivity
                            .getString(R.string.sp_update_mdm_account_NORMAL), activeAddress));

                } else if (mode == MDMDefine.ConfigMode.Delete) {

                    builder.setMessage(String.format(mTopActivity
                            .getString(R.string.sp_dialog_delete_mdm_account_NORMAL),
                            activeAddress));
                }

                mNotifyDlg = builder.create();

                if (mNotifyDlg == null || mNotifyDlg.isShowing()) {
                    return;
                }

                // The dialog is shown only while ConfigManager reports an active config. nDispStep
                // becomes 1 before show so manageDisplay will not build another. A failed show
                // drops the reference.
                if (mNotifyDlg != null && ConfigManager.isActive()) {

                    try {
                        setDispStep(MDMDefine.DispStep.DispDialog);
                        mNotifyDlg.show();
                        mNotifyDlg.setCancelable(false);
                    } catch (Exception e) {
                        mNotifyDlg = null;
                        e.printStackTrace();
                    }
                }

            }
        });

        // 1500 ms after the dialog is posted, the progress activity replaces it if the
        // configuration is still running.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (MDMUpdateManager.this) {
                    LGEmailLog
                            .i(" [LGE-POLICY] ---createNotifyDialog() postDelayed :: nConfigStep="
                                    + nConfigStep);
                    if (nConfigStep > 0) {
                        createUpdateActivity();
                    }
                }
            }
        }, 1500);
    }

    private void createUpdateActivity() {
        LGEmailLog.i(" [LGE-POLICY] ---createUpdateActivity()");

        // Moving to display step 2 also dismisses the notify dialog and drops its reference.
        setDispStep(MDMDefine.DispStep.DispActivity);

        // If the email app is on top, dismiss the notify dialog first.
        if (SystemUtil.isEmailAppOnTop()) {
            if (mNotifyDlg != null && mNotifyDlg.isShowing()) {
                try {
                    mNotifyDlg.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        try {
            Context context = GlobalEnvironment.getApplicationContext();
            Intent intent = new Intent(context, ConfigUpdateProgress.class);

            // Starting from the application context needs NEW_TASK; CLEAR_TASK makes each launch
            // begin a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("activeAddress", activeAddress);

            // The progress activity is launched only while the email app is in the foreground.
            if (SystemUtil.isEmailAppOnTop()) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LGEmailLog.e(" [LGE-POLICY] " + e.getMessage());
            // A failed launch resets the display and sends the listener onFinishConfig.
            destroyUpdateDisplay();
        }
    }

    private void updateActivityStatus(int nStep) {
        LGEmailLog.i(" [LGE-POLICY] ---updateActivityStatus() step=" + nStep + ", mConfigUiCb="
                + mConfigUiCb);

        // Progress is dropped when no listener is registered.
        if (mConfigUiCb != null) {
            // Update progress value to config activity.
            mConfigUiCb.onUpdateConfigStatus(nStep);
        }
    }

    private void showCompleteDisplay() {
        LGEmailLog.i(" [LGE-POLICY] ---showCompleteDisplay() mConfigUiCb=" + mConfigUiCb);

        // The display step moves to 3 only when a listener is present, so without one the
        // completion call is simply retried on a later update.
        if (mConfigUiCb != null) {
            setDispStep(MDMDefine.DispStep.DispComplete);
            // Notify config activity that the config is complete.
            mConfigUiCb.onConfigIsComplete();
        }
    }

    private void destroyUpdateDisplay() {
        LGEmailLog.i(" [LGE-POLICY] ---destroyUpdateDisplay() mConfigUiCb=" + mConfigUiCb);

        // Resetting to 0 makes the next configuration start again with the notify dialog.
        setDispStep(MDMDefine.DispStep.None);

        dismissNotifyDialog();
        if (mConfigUiCb != null) {
            // Call back notification of task complete to config activity.
            mConfigUiCb.onFinishConfig();
        }
    }

    private void sendMessage() {
    }

    public boolean configProcessIsActive() {
        return bConfigProcessIsActive;
    }

    public int getConfigStep() {
        return nConfigStep;
    }

    public void setConfigStep(int step) {
        LGEmailLog.i(" [LGE-POLICY] ---setConfigStep() step=" + step);

        nConfigStep = step;
    }

    public void setDispStep(int step) {
        LGEmailLog.i(" [LGE-POLICY] ---setDisplayStep() step=" + step);

        nDispStep = step;

        // Only step 2 dismisses and releases the dialog; other steps keep it.
        if (step == MDMDefine.DispStep.DispActivity) {
            dismissNotifyDialog();
        }
    }

    private void dismissNotifyDialog() {
        if (mNotifyDlg != null && mNotifyDlg.isShowing()) {
            try {
                mNotifyDlg.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        mNotifyDlg = null;
    }

    public void setUpdateCallback(ConfigListener cb) {
        LGEmailLog.i(" [LGE-POLICY] ---setUpdateCallback() callback=" + cb + ",nConfigStep="
                + nConfigStep);

        mConfigUiCb = cb;

        // Task completed while the email app was not on top: finish the config display.
        if (nConfigStep == MDMDefine.ConfigStep.Done) {
            if (!SystemUtil.isEmailAppOnTop()) {
                bConfigProcessIsActive = false;
                destroyUpdateDisplay();
                mConfigUiCb = null;
            }
        }
    }

    /**
     * Falls back to the application context when no activity has been registered.
     */
    public Context getContext() {
        if (mTopActivity == null) {
            return GlobalEnvironment.getApplicationContext();
        }

        return mTopActivity;
    }

    /**
     * Implemented by the configuration screen: progress for each step, completion at step 5, and a
     * final finish on teardown.
     */
    public interface ConfigListener {
        public void onUpdateConfigStatus(int nStep);

        public void onConfigIsComplete();

        public void onFinishConfig();
    }

    // start first page.
    public static void moveToInitialDisplay(Context context) {

        LGEmailLog.d(" [LGE-POLICY] ---moveToInitialDisplay()");

        // Opens the named setup screen in a new, cleared task. The context must be an Activity, or
        // the cast below fails.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName("com.lge.email", "com.lge.email.ui.setupwizard.Welcome");
        ((Activity) context).startActivity(intent);
    }
}
