/*
 * Binds to an Android service, hands the binder to the subclass through onConnected, then runs one
 * ProxyTask on a new thread and unbinds when it ends. A caller calls setTask once, which asks for
 * the bind. The connection callback later runs the task, sets mTaskCompleted under the mConnection
 * monitor and notifies it. waitForCompletion, called from a worker thread, blocks on that same
 * monitor for up to mTimeout seconds. A failed bind, a task exception or a service disconnect each
 * reach the task's onRequestFail with a numeric reason.
 */
package com.lge.android.emailcommon.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Debug;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.lge.android.emailcommon.log.LogUtils;

public abstract class ServiceProxy {
    public static final String EXTRA_FORCE_SHUTDOWN = "ServiceProxy.FORCE_SHUTDOWN";

    private long mStartTime;

    protected final Context mContext;
    protected final Intent mIntent;

    private ProxyTask mTask;

    private String mName = " unnamed";

    private final ServiceConnection mConnection = new ProxyConnection();
    private final String mTag;

    private int mTimeout = 45; // In seconds

    // Protocol service classes must implement this to receive the binder
    public abstract void onConnected(IBinder binder);

    /**
     * mTaskSet stops setTask from being used twice; mTaskCompleted is written and read under the
     * mConnection monitor so waitForCompletion can tell completion apart from timeout.
     */
    private boolean mTaskSet = false;
    private boolean mTaskCompleted = false;

    public ServiceProxy(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
        mTag = getClass().getSimpleName();
        if (Debug.isDebuggerConnected()) {
            // Shifting left by two multiplies by four when a debugger is attached, so the default
            // 45 seconds becomes 180.
            mTimeout <<= 2;
        }
    }

    // Proxy task (switching to service's thread) must implement this interface
    protected interface ProxyTask {
        void run() throws RemoteException;
        void onRequestFail(int reason);
    }

    private class ProxyConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName wrappedClassName, IBinder iBinder) {
            LogUtils.v(mTag, "Connected: " + wrappedClassName.getShortClassName() + " at " +
                (System.currentTimeMillis() - mStartTime) + "ms");
            // The binder goes to the subclass before the task thread starts, so the task can use
            // whatever onConnected stored.
            ServiceProxy.this.onConnected(iBinder);
            // The task gets its own thread, named after the task, so the binder call does not run
            // on the thread that delivered the connection callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Run the task, catching any exceptions
                        mTask.run();
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.TAG, "Exception while [run of AsyncTask]", e);
                        // Any exception from the task, RemoteException included, is reported as
                        // reason 0 rather than thrown, and completion is still signalled below.
                        mTask.onRequestFail(0);
                    }
                    // When the task completes (the server has finished communications), we
                    // indicate that we're completed and signal anyone who is interested
                    synchronized (mConnection) {
                        mTaskCompleted = true;
                        LogUtils.v(mTag, "Task " + mName + " completed; disconnecting");
                        mConnection.notify();
                    }
                    // Unbinding comes after the notify, so the waiter may resume before the unbind
                    // has finished.
                    unbindSafely(mContext, mConnection);
                }
            }, mName).start();
        }

        public void onServiceDisconnected(ComponentName wrappedClassName) {
            LogUtils.v(mTag, "Disconnected: " + wrappedClassName.getShortClassName() + " at " +
                    (System.currentTimeMillis() - mStartTime) + "ms");
            LogUtils.w(mTag, "Task " + mName + " onServiceDisconnected");
            // A disconnect reports reason 73 to the task and wakes the waiter without setting
            // mTaskCompleted, so waitForCompletion logs it as timed out.
            mTask.onRequestFail(73);
            synchronized (mConnection) {
                LogUtils.d(mTag, "Task " + mName + " disconnecting");
                mConnection.notify();
            }
        }
    }

    /**
     * Only waits that start later use the new value; returning this lets the call be chained
     * before setTask.
     */
    public ServiceProxy setTimeout(int seconds) {
        mTimeout = seconds;
        return this;
    }

    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Set the service proxy task and run it, connecting the proxy to the service provider
     * The boolean return signifies whether the bind succeeded; if it returns false, you can safely
     * assume that the ProxyConnection will not be running.  If it returns true, then at some point
     * later, the ProxyTask will be called and executed serially in a new thread.  An Exception will
     * be thrown if this method is called more than once for a single ServiceProxy instance
     * @param task the ProxyTask for this ServiceProxy
     * @param name the name of this proxy, for logging
     * @return whether or not the service proxy task was run
     */
    protected boolean setTask(ProxyTask task, String name) {
        if (mTaskSet) {
            throw new IllegalStateException(
                    "Cannot call setTask twice on the same ServiceProxy.");
        }
        // The flag is set before binding, so a proxy whose bind fails still counts as used.
        mTaskSet = true;
        mName = name;
        mTask = task;

        mStartTime = System.currentTimeMillis();
        LogUtils.v(mTag, "Bind requested for task " + mName);

        // Actually start up the connection
        boolean status = mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
        if (!status) {
            LogUtils.e(mTag, "Unable to bind the service, Intent action " + mIntent.getAction() + ", package is " + mIntent.getPackage());
            // Failure reaches the task at once with reason 52, and the false return tells the
            // caller that no task thread will run.
            mTask.onRequestFail(52);
        }
        return status;
    }

    /**
     * Wait for completion; this MUST be called off the UI thread
     */
    protected void waitForCompletion() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This cannot be called on the main thread.");
        }
        synchronized (mConnection) {
            // Wait for the task to complete, watching for stalled connections
            long startWait = System.currentTimeMillis();
            try {
                // Without this check, a task that finished before this thread took the monitor
                // would make it wait the full timeout. There is one wait and no loop, so any
                // wakeup ends it.
                if (!mTaskCompleted) {
                    LogUtils.v(mTag, "Waiting for task " + mName + " to complete...");
                    // The timeout becomes milliseconds in long arithmetic: the default 45 gives
                    // 45000.
                    mConnection.wait(mTimeout * 1000L);
                }
            } catch (InterruptedException e) {
                // Treated as a normal exit rather than an error
                LogUtils.w(LogUtils.TAG, "InterruptedException while [Connection waiting] ", e);
            }
            LogUtils.v(mTag, "Wait for " + mName + (mTaskCompleted ? " finished" : " timed out") +
                    " in " + (System.currentTimeMillis() - startWait) + "ms");
        }
    }

    /**
     * Returns the intent for launching EmailService, with the package string filled in.  It's
     * given a specific action string to identify it as well.
     * @param context The context for resolving the specific class.
     * @param serviceName The serviceName to append to the end of the package intent string.
     * @return The intent for the service.
     */
    public static Intent getIntentForEmailPackage(Context context, String serviceName) {
        Intent intent = new Intent(getIntentStringForEmailPackage(context, serviceName));
        // The package is fixed and does not depend on the caller's package, unlike the action
        // string.
        intent.setPackage("com.lge.email");
        return intent;
    }

    /**
     * Returns the intent string for launching EmailService, with the package string filled in. It's
     * given a specific action string to identify it as well.
     * @param context The context for resolving the specific class.
     * @param serviceName The serviceName to append to the end of the package intent string.
     * @return The intent action string.
     */
    public static String getIntentStringForEmailPackage(Context context, String serviceName) {
        String packageName = context.getPackageName();
        // Keeps the caller's package up to and including its last dot, then appends "email." and
        // serviceName: for package a.b.c and serviceName X the action is a.b.email.X. With no dot,
        // lastIndexOf gives -1 and the prefix is empty.
        return packageName.substring(0, packageName.lastIndexOf('.') + 1) + "email." + serviceName;
    }

    /**
     * Run a no-op task to test the connectivity of the service
     * @return whether or not the test was successful
     */
    public boolean test() {
        boolean result = false;
        try {
            // Run a ping task
            result = setTask(new ProxyTask () {

                @Override
                public void run() throws RemoteException {
                    LogUtils.v(mTag, "Connection test succeeded in " +
                            (System.currentTimeMillis() - mStartTime) + "ms");
                }

                @Override
                public void onRequestFail(int reason) {
                }
            }, "test");
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "Exception while [run of Connection test]", e);
        }
        return result;
    }

    /**
     * Any exception from unbindService is logged and dropped, so the task thread still ends
     * normally.
     */
    private void unbindSafely(Context context, ServiceConnection conn) {
        try {
            context.unbindService(conn);
        } catch (Exception e) {
            LogUtils.w(mTag, "Task " + mName + " Exception" + e);
        }
    }
}
