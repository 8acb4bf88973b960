/*
 * Shows toasts on the main thread of the given context and is configured through a Builder. By
 * default it reuses one shared Toast made by init, changing that toast's text and duration, so a
 * new message replaces the one on screen. With setDuplicate(true) each call makes its own Toast
 * instead. If init has not run, non-duplicate requests do nothing.
 */
package com.lge.email.global;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Replace use of Toast make function.
 *
 */
public class ToastEx {
    /**
     * The shared toast. It is null until init, and sLockObject guards both its creation and the
     * null check.
     */
    private static Toast sToast = null;
    private static final Object sLockObject = new Object();

    private final boolean mDuplicate;
    private final Context mContext;
    private final String mMessage;
    private int mDuration;

    public static class Builder {
        private boolean mDuplicate = false;
        private final Context mContext;
        private final String mMessage;
        /**
         * Defaults to LENGTH_LONG unless setDuration changes it.
         */
        private int mDuration = Toast.LENGTH_LONG;

        public Builder(Context context, String message) {
            mContext = context;
            mMessage = message;
        }

        public Builder(Context context, int strResId) {
            // The resource string is resolved right away using this context.
            this(context, context.getString(strResId));
        }

        public Builder setDuplicate(boolean value) {
            mDuplicate = value;
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public ToastEx build() {
            return new ToastEx(this);
        }
    }

    public ToastEx(Builder builder) {
        mContext = builder.mContext;
        mMessage = builder.mMessage;
        mDuplicate = builder.mDuplicate;
        mDuration = builder.mDuration;
    }

    public static void init(Context context) {
        synchronized (sLockObject) {
            // Created with empty text. Later shows only change its duration and text, so the same
            // toast object is used again each time.
            sToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
    }

    public static void showToast(Context context, String message) {
        new Builder(context, message).build().showToast();
    }

    public static void showToast(Context context, String message, int duration) {
        new Builder(context, message).setDuration(duration).build().showToast();
    }

    public static void showToast(Context context, int messageResId, int duration) {
        new Builder(context, messageResId).setDuration(duration).build().showToast();
    }

    public void showToast() {
        // A null or empty message returns before anything is posted.
        if (TextUtils.isEmpty(mMessage)) {
            return;
        }

        Runnable runnable = null;
        if (mDuplicate) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, mMessage, mDuration).show();
                }
            };
        } else {
            synchronized (sLockObject) {
                // Without init there is no shared toast, so the request is dropped silently.
                if (sToast == null) {
                    return;
                }

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        sToast.setDuration(mDuration);
                        sToast.setText(mMessage);
                        sToast.show();
                    }
                };
            }
        }

        // Posting to the context's main looper lets showToast be called from any thread. The toast
        // then appears asynchronously, after this method has returned.
        Handler uiThreadHandler = new Handler(mContext.getMainLooper());
        uiThreadHandler.post(runnable);
    }
}
