/*
 * Bundles a request's Bundle with the application Context and two collaborators, a command
 * requester and a controller mediator, which are attached by setters after construction. Both
 * collaborator getters throw IllegalStateException if their setter has not run, so a caller must
 * set them before reading them.
 */
package com.lge.email.command.data;

import android.content.Context;
import android.os.Bundle;

import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;

public final class BundleWithContext {

    private final Context mContext;
    private final Bundle mBundle;

    private ICommandRequester mCommandRequester;
    private IControllerMediator mControllerMediator;

    public BundleWithContext(Context ctx, Bundle bundle) {
        // Keeps the application context rather than the given one, so the holder does not retain a
        // shorter-lived context; a null ctx fails here with NullPointerException.
        mContext = ctx.getApplicationContext();
        mBundle = bundle;
    }

    public Context getContext() {
        return mContext;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setControllerMediator(IControllerMediator mediator) {
        mControllerMediator = mediator;
    }

    public IControllerMediator getControllerMediator() {
        if (mControllerMediator == null) {
            throw new IllegalStateException("[ENGINE] null mediator");
        }
        return mControllerMediator;
    }

    public void setCommandRequester(ICommandRequester requester) {
        mCommandRequester = requester;
    }

    public ICommandRequester getCommandRequester() {
        if (mCommandRequester == null) {
            throw new IllegalStateException("[ENGINE] null requester");
        }
        return mCommandRequester;
    }
}
