/*
 * Abstract base for non-EAS registration tasks; it adds a cancelRegistration hook and an empty
 * engine-callback type for subclasses to extend.
 */
package com.lge.email.ui.setupwizard.register;

import android.app.Activity;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;

public abstract class AccountLegacyRegisterBase extends AccountRegisterBase  {

    public AccountLegacyRegisterBase(Activity activity) {
        super(activity);
    }
    
    abstract void cancelRegistration();
    
    protected abstract class LegacyRegisterCallback implements IEmailBaseEngineEvent {
    }
}
