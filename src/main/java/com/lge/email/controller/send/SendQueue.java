/*
 * Keeps a first-in, first-out queue of pending outgoing messages and one background thread that
 * feeds them to the owner's Callback one at a time. The thread and the public methods share
 * mSendmailQ and mCurSendingItem. The thread takes a new item only when the current one's state is
 * StateNone, so the item being sent must reach that state before the next one starts. Removing by
 * message or by account drops waiting items and tells the owner to cancel their notifications. The
 * thread is started by the constructor.
 */
package com.lge.email.controller.send;

import com.lge.email.controller.AccountController;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ConnectivityUtil;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class SendQueue {
    private final static String TAG = SendQueue.class.getSimpleName();

    /**
     * Starts as the placeholder item, which is in StateNone, so the first queued item is taken at
     * once.
     */
    private SendMailItem mCurSendingItem;
    private QueueMonitor queueMonitor;
    protected final BlockingQueue<SendMailItem> mSendmailQ = new LinkedBlockingQueue<SendMailItem>();

    /**
     * Static and reassigned by every constructor, so it always holds the placeholder of the most
     * recently built queue. getQueueItem returns it when nothing matches.
     */
    public static SendMailItem defaultSendMailItem = null; //empty SendMailItem
    private Callback mCallback;

    /**
     * Checked only at the top of each loop pass. stopMonitoring also interrupts the thread, so a
     * blocked take or sleep ends that pass before it stops.
     */
    private volatile boolean stopMonitor = false;

    private class QueueMonitor extends Thread {

        public QueueMonitor() {
            super("SendQueueMonitor");
        }

        @Override
        public void run() {
            LGEmailLog.i("---QueueMonitor():: run queue thread");
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            while (!stopMonitor) {
                try {
                    // Idle case. With at least one account, a non-empty queue and no connection,
                    // the head item is taken and passed with offline set to true without becoming
                    // current. Otherwise take blocks until an item arrives, and that item becomes
                    // current and is sent.
                    if (getCurrentItem().isStateNone() == true) {
                        if (AccountController.get().getAccountCount() > 0
                                && mSendmailQ.size() > 0
                                && !ConnectivityUtil.isConnected()) {

                            SendMailItem item = mSendmailQ.take();

                            mCallback.sendMailItem(item, true); // for notification
                        } else {
                            SendMailItem item = mSendmailQ.take();
                            if (item != null) {
                                setCurrentItem(item);

                                mCallback.sendMailItem(item, false);
                            } else {
                                LGEmailLog.d("---QueueMonitor():: sendItem got from Q is null");
                            }
                        }
                    }
                    // The 500 ms pause sets how often the current item's state is polled.
                    Thread.sleep(500);

                } catch (InterruptedException e) {
                    // Exceptions are only printed, so the loop keeps running; an interrupt does
                    // not end it either.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public SendQueue(Callback callback) {
        this.mCallback = callback;
        defaultSendMailItem = SendMailItem.getNewItem();
        mCurSendingItem = defaultSendMailItem;
        initializeQueue();

    }

    protected void initializeQueue() {
        if (queueMonitor == null) {
            queueMonitor = new QueueMonitor();
        }
        queueMonitor.start();
        LGEmailLog.i("["+TAG+"]"+"---initializeQueue():: start queue thread");
    }

    public void stopMonitoring() {
        stopMonitor = true;
        queueMonitor.interrupt();
    }

    protected boolean putQueue(SendMailItem item) {
        LGEmailLog.i("["+TAG+"]"+"---putQueue()");
        item.dump();
        boolean isSuccess = false;
        // The lock only orders these methods against each other; the monitor's take does not
        // acquire it.
        synchronized (mSendmailQ) {
            try {
                // A LinkedBlockingQueue built with no capacity holds up to Integer.MAX_VALUE
                // items, so add throws IllegalStateException only past that.
                mSendmailQ.add(item);
                isSuccess = true;
            } catch (IllegalStateException e) {
                // queue was full, cannot add item
                LGEmailLog.e("["+TAG+"]"+"---putQueue():: e=" + e);
            }

        }
        return isSuccess;
    }


    void removeQueue(SendMailItem item) {
        LGEmailLog.i("["+TAG+"]"+"---removeQueue() msgId=" + item.getMsgId());
        synchronized (mSendmailQ) {
            // Removal uses equals, which is identity here because SendMailItem does not override
            // it, so the exact instance must be passed.
            mSendmailQ.remove(item);
        }
    }

    protected SendMailItem getQueueItem(int msgId) {
        // Falls back to the placeholder, whose msgId is 0, so callers always get a non-null item.
        // Only waiting items are searched, not the current one.
        SendMailItem findItem = defaultSendMailItem;
        synchronized (mSendmailQ) {

            Iterator<SendMailItem> iter = mSendmailQ.iterator();
            while (iter.hasNext()) {
                SendMailItem temp = iter.next();
                if (temp.getMsgId() == msgId) {
                    findItem = temp;
                    break;
                }
            }
        }
        LGEmailLog.i("["+TAG+"]"+"---getQueueItem() findItem=" + findItem.getMsgId());
        return findItem;
    }

    protected SendMailItem getCurrentItem() {
        return mCurSendingItem;
    }

    protected void setCurrentItem(SendMailItem item) {
        LGEmailLog.i("["+TAG+"]"+"---setCurrentItem() getMsgId=" + item.getMsgId());
        this.mCurSendingItem = item;
    }

    public void removeQueueByMsgId(int msgId) {
        LGEmailLog.i("["+TAG+"]"+"---stopSendOperationForMessage() msgId=" + msgId);
        synchronized (mSendmailQ) {
            Iterator<SendMailItem> iter = mSendmailQ.iterator();
            while (iter.hasNext()) {
                SendMailItem item = iter.next();
                // Only the first item with this id is removed, because the break ends the scan.
                // The current item is not in the queue and is left alone.
                if (item.getMsgId() == msgId) {
                    mSendmailQ.remove(item);

                    mCallback.cancelSendingNotification(item.getAccountId(),item.getMsgId());
                    break;
                }
            }
        }
    }

    public void removeQueueByAccountId(int accountId) {
        LGEmailLog.i("["+TAG+"]"+"---stopSendOperationForAccount() accountId=" + accountId
                + ", size:" + mSendmailQ.size());
        synchronized (mSendmailQ) {
            Iterator<SendMailItem> iter = mSendmailQ.iterator();
            while (iter.hasNext()) {
                SendMailItem item = iter.next();
                // The scan goes on after a removal, because the queue's iterator is weakly
                // consistent and does not throw ConcurrentModificationException. Every waiting
                // item of the account is dropped.
                if (item.getAccountId() == accountId) {
                    mSendmailQ.remove(item);

                    mCallback.cancelSendingNotification(accountId,item.getMsgId());
                }
            }
        }
    }

    interface Callback {
        public void cancelSendingNotification(int accountId, int messageId);

        public void sendMailItem(SendMailItem item, boolean offline);
    }

}
