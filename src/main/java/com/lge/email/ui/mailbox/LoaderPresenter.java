/*
 * Owns the one MailCursorLoader used for the mailbox list, built with a callback that forwards
 * restart, data-change and mailbox-context requests to the Mediator. clearLoader drops the loader,
 * and restartLoader, reloadData and getMailCursorLoader each build a fresh one on demand. So
 * callers can clear and later reuse this presenter without calling the constructor again.
 */
package com.lge.email.ui.mailbox;

import android.app.Activity;

import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailboxinterface.ILoaderPresenter;
import com.lge.email.ui.mailboxloader.MailCursorLoader;

public class LoaderPresenter implements ILoaderPresenter {
    Mediator mMediator = Mediator.Empty.INSTANCE;
    MailCursorLoader mMailCursorLoader;
    MailCursorLoader.Callback loaderCallback;

    public LoaderPresenter(Mediator mediator){
        if(mediator != null){
            mMediator = mediator;
        }
        Activity activity = mMediator.getActivity();
        // The callback must exist before the loader is built, since the loader receives
        // loaderCallback at construction.
        initLoaderCallback();
        mMailCursorLoader = new MailCursorLoader(activity, loaderCallback);
    }

    @Override
    public void clearLoader() {
        // Clears data and context before dropping the reference; the next restart, reload or get
        // call recreates the loader.
        if (mMailCursorLoader != null) {
            mMailCursorLoader.clearLoaderData();
            mMailCursorLoader.clearContext();
            mMailCursorLoader = null;
        }
    }

    @Override
    public void restartLoader(MessageCursorParamValue param) {
        LGEmailLog.d("[restartLoader]");
        Activity activity = mMediator.getActivity();

        if (mMailCursorLoader == null) {
            mMailCursorLoader = new MailCursorLoader(activity, loaderCallback);
        }
        mMailCursorLoader.restartLoader(param);
    }

    /**
     * Without a loader this does a full restart with parameters built from the current mailbox
     * context instead of a reload; with no activity it does nothing.
     */
    @Override
    public void reloadData() {
        Activity activity = mMediator.getActivity();
        MailboxContext mailbox = mMediator.getMailboxContext();
        if (activity != null) {
            if (mMailCursorLoader == null) {
                mMailCursorLoader = new MailCursorLoader(activity, loaderCallback);
                mMailCursorLoader.restartLoader(MailBoxUtil.getMessageCursorParam(mailbox));
            } else {
                mMailCursorLoader.reloadData();
            }
        }
    }

    @Override
    public boolean isRestartLoading() {
        // False when the loader has been cleared.
        return mMailCursorLoader != null ? mMailCursorLoader.isRestartLoading() : false;
    }

    /**
     * Never returns null: a cleared loader is recreated and immediately started for the current
     * mailbox context before it is returned.
     */
    @Override
    public MailCursorLoader getMailCursorLoader() {
        Activity activity = mMediator.getActivity();
        MailboxContext mailbox = mMediator.getMailboxContext();
        if (mMailCursorLoader == null) {
            mMailCursorLoader = new MailCursorLoader(activity, loaderCallback);
            mMailCursorLoader.restartLoader(MailBoxUtil.getMessageCursorParam(mailbox));
        }
        return mMailCursorLoader;
    }

    @Override
    public void requestToCancelLoader(){
        if (mMailCursorLoader != null) {
            mMailCursorLoader.requestLoaderCancel();
        }
    }

    private void initLoaderCallback(){
        // Each method reads mMediator when called, so it forwards to whatever mediator this
        // presenter holds at that moment.
        loaderCallback = new MailCursorLoader.Callback() {
            @Override
            public void onRestartCursorLoader() {
                mMediator.onRestartCursorLoader();
            }

            @Override
            public void onDataChangedCursorLoader() {
                mMediator.onDataChangedCursorLoader();
            }

            @Override
            public MailboxContext getMailboxContext() {
                return mMediator.getMailboxContext();
            }
        };
    }
}
