/*
 * Stand-in for Google Play services' task (com.google.android.gms.tasks.Task): here every task is
 * already complete, with a result or an exception, and listeners are called at once.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        } else if (mException != null) {
            throw new IllegalStateException(mException);
        }
        return mResult;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
