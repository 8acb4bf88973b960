/*
 * Keeps the home-screen email widgets in step with mail data and sync state. Broadcasts enter
 * through onReceive, which registers the setting and sync watchers once per process (the system
 * makes a new provider instance for each broadcast, so they are kept in static fields until
 * onDisabled) and then either redraws every widget or starts a combined-box sync. A redraw goes
 * through getWidgetView, which keeps at most one WidgetView task. That task builds EmailData on a
 * pool thread and then pushes it to each widget id on the main thread. setWidgetUpdating and
 * setWidgetUpdated bracket a sync by flipping the SyncWatcher status, so a second refresh click
 * while syncing is ignored.
 */
package com.lge.email.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.widget.controller.CombinedBoxSync;
import com.lge.email.ui.widget.controller.IWidgetCtrl;
import com.lge.email.ui.widget.controller.SettingWatcher;
import com.lge.email.ui.widget.controller.SyncWatcher;
import com.lge.email.ui.widget.data.EmailData;
import com.lge.email.ui.widget.helper.WidgetUtil;
import com.lge.email.ui.widget.view.EmailWidgetView;
import com.lge.email.ui.widget.view.IWidgetStatus;
import com.lge.email.util.FeatureLoggingUtil;

public class EmailWidgetProvider extends AppWidgetProvider
        implements IWidgetCtrl, IWidgetStatus {

    private static final String LOG_TAG = "EMAIL_WIDGET";
    private static final String ACTION_WIDGET_REFRESH_CLICK =
            "com.lge.sizechangable.email.intent.action.WIDGET_REFRESH_START";
    private static SettingWatcher mWidgetRefresher; //For widget refresh
    private static SyncWatcher mSyncWatcher; //For checking sync status
    private static WidgetView mWidgetView;

    /**
     * Sends an explicit update broadcast to this provider inside the email package, so that
     * onReceive redraws every email widget. The settings screen calls it after saving.
     */
    public static void updateEmailWidget(Context context) {
        Intent intent = new Intent(context, EmailWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage("com.lge.email");
        context.sendBroadcast(intent);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LGEmailLog.d(LOG_TAG, "onEnabled()");

        FeatureLoggingUtil.sendMLTLog("Email_InstallWidget");
        // Watchers go in before the first redraw so that isSyncing, which the view code may query,
        // has a SyncWatcher to ask.
        registerWatchers(context); //Register watchers
        updateWidgetView(context, WidgetUtil.getEmailAppWidgetIds(context));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LGEmailLog.d(LOG_TAG, "onDeleted()");

        // Only cancels the current background load; the watchers stay registered until onDisabled.
        deleteEmailWidgetView();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LGEmailLog.d(LOG_TAG, "onDisabled()");

        unregisterWatchers(); //Unregister watchers
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to onEnabled, onDeleted and the other
        // callbacks, so those run before the handling below.
        super.onReceive(context, intent);
        LGEmailLog.d(LOG_TAG, "onReceive()");

        String action;
        if (intent == null) {
            LGEmailLog.w(LOG_TAG, "intent is null!");
            return;
        } else {
            action = intent.getAction();
            LGEmailLog.d(LOG_TAG, "ACTION = " + action);
        }

        if (action == null) {
            LGEmailLog.w(LOG_TAG, "action is null!");
            return;
        }

        int[] appWidgetIds = WidgetUtil.getEmailAppWidgetIds(context);

        // With no widgets placed, return before registering watchers, so a stray broadcast starts
        // no observers.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            LGEmailLog.d(LOG_TAG, "There are No Email Widgets");
            return;
        }

        registerWatchers(context);

        switch (action) {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
            case AppWidgetManager.ACTION_APPWIDGET_RESTORED:
                updateWidgetView(context, appWidgetIds);
                break;
            case ACTION_WIDGET_REFRESH_CLICK: //Widget Itself Click to refresh
                LGEmailLog.x(LOG_TAG, "action - ACTION_WIDGET_REFRESH_CLICK");
                FeatureLoggingUtil.sendMLTLog("Email_WidgetRefresh");
                
                // Three outcomes: already syncing (nothing happens), updating state shown but sync
                // fails to start (status rolled back and widgets redrawn), or updating state shown
                // and sync running (SyncWatcher is expected to end it later).
                if (!setWidgetUpdating(context, appWidgetIds)) {
                    LGEmailLog.d(LOG_TAG, "setWidgetUpdating() returns false.");
                } else if (!CombinedBoxSync.startSync(context)) {
                    LGEmailLog.w(LOG_TAG, "startSync() returns false.");
                    setWidgetUpdated(context, appWidgetIds);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSyncing() {
        // mSyncWatcher is only assigned in registerWatchers, so this must not be reached before
        // that has run.
        return mSyncWatcher.isSyncing();
    }

    @Override
    public synchronized void updateWidgetView(Context context, int[] appWidgetIds) {
        LGEmailLog.d(LOG_TAG, "updateWidgetView()");
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            LGEmailLog.w(LOG_TAG, "appWidgetId is invalid!");
            return;
        }

        // Returns null while a previous load is still running, so overlapping redraw requests are
        // dropped rather than queued.
        WidgetView view = getWidgetView(context, appWidgetIds);
        if (view == null) {
            LGEmailLog.w(LOG_TAG, "widgetView is null.");
            return;
        }
        view.update();
    }

    @Override
    public synchronized boolean setWidgetUpdating(Context context, int[] appWidgetId) {
        // Guards against a second sync. A refresh click during a sync returns false here and
        // leaves the widgets as they are.
        if (isSyncing()) {
            LGEmailLog.d(LOG_TAG, "Sync is already started!");
            return false;
        }
        mSyncWatcher.setSyncStatus(true);
        if (appWidgetId == null || appWidgetId.length == 0) {
            LGEmailLog.w(LOG_TAG, "appWidgetId is invalid!");
            return false;
        }

        WidgetView view = getWidgetView(context, appWidgetId);
        if (view == null) {
            LGEmailLog.w(LOG_TAG, "widgetView is null.");
            mSyncWatcher.setSyncStatus(false);
            return false;
        }
        view.setUpdating();
        return true;
    }

    @Override
    public synchronized void setWidgetUpdated(Context context, int[] appWidgetId) {
        // Pairs with setWidgetUpdating. When no sync is marked, a late or repeated finish is a
        // no-op, so the widgets are not redrawn twice.
        if (!isSyncing()) {
            LGEmailLog.d(LOG_TAG, "Sync is already finished!");
            return;
        }
        mSyncWatcher.setSyncStatus(false);

        if (appWidgetId == null || appWidgetId.length == 0) {
            LGEmailLog.w(LOG_TAG, "appWidgetId is invalid!");
            return;
        }
        // The redraw can still be skipped if a load is in flight, because getWidgetView then
        // returns null.
        updateWidgetView(context, appWidgetId);
    }

    private void registerWatchers(Context context) {
        // Each watcher is created and registered at most once per process until onDisabled;
        // later calls do nothing.
        if (mWidgetRefresher == null) {
            mWidgetRefresher = new SettingWatcher(context, this);
            mWidgetRefresher.register();
        }
        if (mSyncWatcher == null) {
            mSyncWatcher = new SyncWatcher(context, this);
            mSyncWatcher.register();
        }
    }

    private void unregisterWatchers() {
        if (mWidgetRefresher != null) {
            mWidgetRefresher.unregister();
            mWidgetRefresher = null;
        }
        if (mSyncWatcher != null) {
            mSyncWatcher.unregister();
            mSyncWatcher = null;
        }
    }

    private void deleteEmailWidgetView() {
        LGEmailLog.x(LOG_TAG, "Delete widget view");
        if (mWidgetView != null) {
            // cancel(true) may interrupt the pool thread building EmailData; the task object is
            // kept and is replaced on the next getWidgetView once FINISHED.
            mWidgetView.cancel(true);
        }
    }

    /**
     * An AsyncTask can execute only once, so a FINISHED task is replaced by a new one. A PENDING
     * task is reused and keeps the widget ids it was built with, not the ones passed in now.
     */
    private WidgetView getWidgetView(Context context, int[] appWidgetId) {
        if (mWidgetView == null) {
            LGEmailLog.w(LOG_TAG, "New widget view object is created.");
            mWidgetView = new WidgetView(context, appWidgetId, new EmailWidgetView(), this);
        }
        if (mWidgetView.isRunning()) {
            LGEmailLog.w(LOG_TAG, "Current job is not finished");
            return null; //Ignore duplicated job
        } else if (mWidgetView.isFinished()) {
            LGEmailLog.w(LOG_TAG, "New widget view object is created.");
            mWidgetView = new WidgetView(context, appWidgetId, new EmailWidgetView(), this);
        }
        return mWidgetView;
    }

    /**
     * One-shot loader: doInBackground reads EmailData off the main thread, and onPostExecute
     * applies it to every widget id on the main thread.
     */
    private class WidgetView extends AsyncTask<Void, Void, Void> {
        private int[] mAppWidgetIds;
        private Context mContext;
        private EmailWidgetView mEmailWidgetView;
        private IWidgetStatus mWidgetStatus;
        private EmailData mEmailData;

        WidgetView(Context context, int[] appWidgetId,
                EmailWidgetView emailWidgetView, IWidgetStatus wStatus) {
            mContext = context;
            mAppWidgetIds = appWidgetId;
            mEmailWidgetView = emailWidgetView;
            mWidgetStatus = wStatus;
        }

        @Override
        protected Void doInBackground(Void... params) {
            //get data
            mEmailData = new EmailData(mContext);
            return null;
        }

        @Override
        //set view
        protected void onPostExecute(Void v) {
            for (int appWidgetId : mAppWidgetIds) {
                mEmailWidgetView.updateWidget(mContext, appWidgetId, mEmailData, mWidgetStatus);
            }
        }

        boolean isRunning() {
            return getStatus() == Status.RUNNING;
        }

        boolean isFinished() {
            return getStatus() == Status.FINISHED;
        }

        void update() {
            LGEmailLog.d(LOG_TAG, "update()");
            // Uses the thread pool instead of the default serial executor, so this load does not
            // wait behind other AsyncTasks in the app.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Runs synchronously on the caller's thread and does not execute the task, so only the
         * updating indicator changes and no data is reloaded.
         */
        void setUpdating() {
            LGEmailLog.d(LOG_TAG, "startSync()");
            for (int appWidgetId : mAppWidgetIds) {
                mEmailWidgetView.setUpdating(mContext, appWidgetId);
            }
        }
    }
}
