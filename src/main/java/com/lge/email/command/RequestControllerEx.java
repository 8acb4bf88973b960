/*
 * Process-wide singleton that runs GeneralCommand objects one at a time, in FIFO order, on a
 * single background thread created with the instance; putCommand enqueues and removePendingCommand
 * withdraws a command not yet taken.
 */
package com.lge.email.command;

import android.os.Process;

import com.lge.email.command.request.GeneralCommand;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestControllerEx {

    private final LinkedBlockingQueue<GeneralCommand> mRequestQueue = new LinkedBlockingQueue<GeneralCommand>();

    private final Thread mThread;

    private volatile static RequestControllerEx sInstance = null;

    /**
     * Double-checked locking on the volatile field; the first call creates the instance and starts
     * its thread.
     */
    public static RequestControllerEx getInstance() {
        if (sInstance == null) {
            synchronized (RequestControllerEx.class) {
                if (sInstance == null) {
                    sInstance = new RequestControllerEx();
                }
            }
        }
        return sInstance;
    }

    private RequestControllerEx() {
        mThread = new Thread(new RequestRunnable(), "RequestControllerEx");
        mThread.start();
    }

    public boolean putCommand(GeneralCommand command) {
        // The queue is unbounded, so add never blocks.
        return mRequestQueue.add(command);
    }

    public boolean removePendingCommand(GeneralCommand command) {
        // Has no effect once the worker has taken the command.
        return mRequestQueue.remove(command);
    }

    private class RequestRunnable implements Runnable {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The loop never exits; an interrupt is swallowed and the wait resumes.
            while (true) {
                try {
                    GeneralCommand command = mRequestQueue.take();
                    command.execute();
                } catch (InterruptedException e) {
                    // Nothing to do
                }
            }
        }

    }
}
