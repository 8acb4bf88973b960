/*
 * Contract for tracking the current Activity and Fragment and for routing global engine events to
 * the current Activity, which returns an EEngineResult.
 */
package com.lge.email.controller.inf;

import android.app.Activity;
import android.app.Fragment;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;

public interface IEmailDispatchController {

    /**
     * The intersection bound allows only an Activity that also implements IEmailBaseEngineEvent;
     * the getter hands it back as a plain Activity.
     */
    public <T extends Activity & IEmailBaseEngineEvent> void setCurrentActivity(T activity);

    public Activity getCurrentActivity();

    public <T extends Fragment & IEmailBaseEngineEvent> void setCurrentFragment(T fragment);

    public Fragment getCurrentFragment();

    public IEngineConstants.EEngineResult dispatchGlobalEventToCurrentActivity(EmailEngineBaseGlobalEvent event);
}
