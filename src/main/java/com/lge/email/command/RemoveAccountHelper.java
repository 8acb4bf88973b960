/*
 * Cancels every running request of an account being removed, then blocks until the cancelled
 * requests report finishing or a time limit passes. Request keys in GeneralCommandManager are
 * filtered by account, turned into cancel commands by request type and sent through
 * CommandInvoker. An Observer on the manager counts down a latch for each finished key of the
 * account while the caller waits on that latch. The observer is removed afterwards in every case.
 */
package com.lge.email.command;

import android.content.Context;

import com.lge.email.command.request.GeneralCancel;
import com.lge.email.command.request.RemoveAccount;
import com.lge.email.command.utils.CommandUtils;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.CancelOperation;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RemoveAccountHelper implements RemoveAccount.IRemoveAccount {
    /**
     * Upper bound, in milliseconds, on the wait in cancelExecute; after 10000 ms the method
     * returns even if not all cancels have been reported.
     */
    private static final int MAX_WAITING_TIME = 10000;
    private final Context mContext;
    private final long mAccountId;

    public RemoveAccountHelper(Context context, long accountId) {
        mContext = context;
        mAccountId = accountId;
    }

    @Override
    public void onCancelRunningRequest() {
        LGEmailLog.d("[ENGINE] onCancelRunningRequest");
        Set<RequestKey> keySet = GeneralCommandManager.getInstance().getKeySet();

        ArrayList<LocalCancelInformation> tmpCancelList = new ArrayList<LocalCancelInformation>();

        for (RequestKey key : keySet) {
            if (key.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_REMOVE) {
                continue;
            }
            long accId = CommandUtils.getAccountIdFromKey(mContext, key);

            LGEmailLog.d("[ENGINE] onCancelRunningRequest accId : " + accId + " key : " + key.toString());
            if (accId == mAccountId) {
                GeneralCancel cancelReq = getCancelRequest(key);

                if (cancelReq != null) {
                    tmpCancelList.add(new LocalCancelInformation(key, cancelReq));
                }
            }
        }

        cancelExecute(tmpCancelList);
    }

    /**
     * The latch starts at the number of cancels sent; for example, three cancels need three finish
     * notifications for this account to end the wait early. With an empty list, nothing is
     * registered and the method returns at once.
     */
    private void cancelExecute(ArrayList<LocalCancelInformation> tmpCancelList) {
        int cancelCnt = tmpCancelList.size();
        LGEmailLog.d("[ENGINE] cancelExecute size : " + cancelCnt);
        if (cancelCnt == 0) {
            return;
        }

        GeneralCommandManager instance = GeneralCommandManager.getInstance();

        CountDownLatch countDownLatch = new CountDownLatch(cancelCnt);
        Observer observer = new FinishRequestObserver(countDownLatch);

        try {
            // The observer is added before any cancel is sent, so a request that finishes
            // immediately is still counted.
            instance.addObserver(observer);

            CommandInvoker invoker = new CommandInvoker();
            for (LocalCancelInformation cancelInfo : tmpCancelList) {
                invoker.cancelExecute(cancelInfo.mCancelCommand, cancelInfo.mKey, false);
            }

            try {
                countDownLatch.await(MAX_WAITING_TIME, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with only a log entry.
                LGEmailLog.e("[ENGINE] countDownLatch exception : " + e);
            }
        } finally {
            // Removing the observer in finally stops it from counting notifications after the wait
            // ends or fails.
            instance.deleteObserver(observer);
        }
    }

    /**
     * Builds the cancel from the key's type: full sync by box id, message send by message id, and
     * attachment download and both out-of-office requests by account id. Any other type returns
     * null, and that key is not cancelled.
     */
    private GeneralCancel getCancelRequest(RequestKey key) {
        GeneralCancel cancelReq = null;

        switch (key.getRequestCode()) {
            case ENGINE_REQUEST_MAIL_FULLSYNC:
                cancelReq = new GeneralCancel.Builder(mContext, CancelOperation.CancelType.REQUEST_MAIL_FULLSYNC_CANCEL)
                        .setBoxId(key.getBoxId())
                        .build();
                break;

            case ENGINE_REQUEST_ATTACHMENT_DOWNLOAD:
                cancelReq = new GeneralCancel.Builder(mContext, CancelOperation.CancelType.REQUEST_ATTACHMENT_DOWNLOAD_CANCEL)
                        .setAccountId(key.getAccountId())
                        .build();
                break;

            case ENGINE_REQUEST_MAIL_SEND:
                cancelReq = new GeneralCancel.Builder(mContext, CancelOperation.CancelType.REQUEST_MAIL_SEND_CANCEL)
                        .setMessageId(key.getMessageId())
                        .build();
                break;

            case ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA:
                cancelReq = new GeneralCancel.Builder(mContext, CancelOperation.CancelType.REQUEST_GET_OUT_OF_OFFICE_CANCEL)
                        .setAccountId(key.getAccountId())
                        .build();
                break;
            case ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA:
                cancelReq = new GeneralCancel.Builder(mContext, CancelOperation.CancelType.REQUEST_SET_OUT_OF_OFFICE_CANCEL)
                        .setAccountId(key.getAccountId())
                        .build();
                break;
            default:
                break;
        }
        return cancelReq;
    }

    /**
     * Pairs a key with the cancel built for it, so the collected cancels can be sent after the key
     * scan.
     */
    private static class LocalCancelInformation {
        final RequestKey mKey;
        final GeneralCancel mCancelCommand;

        LocalCancelInformation(RequestKey key, GeneralCancel cancel) {
            mKey = key;
            mCancelCommand = cancel;
        }
    }

    /**
     * Counts down for every RequestKey notification whose key resolves to the account being
     * removed; other notification data is ignored.
     */
    private class FinishRequestObserver implements Observer {
        private final CountDownLatch mCountDownLatch;

        FinishRequestObserver(CountDownLatch countDownLatch) {
            mCountDownLatch = countDownLatch;
        }

        @Override
        public void update(Observable observable, Object data) {
            if (data instanceof RequestKey) {
                RequestKey key = (RequestKey) data;
                long accId = CommandUtils.getAccountIdFromKey(mContext, key);
                if (accId == mAccountId) {
                    LGEmailLog.d("[ENGINE] mCountDownLatch.countDown accId : " + accId + " key : " + key.toString());
                    mCountDownLatch.countDown();
                }
            }
        }

    }
}
