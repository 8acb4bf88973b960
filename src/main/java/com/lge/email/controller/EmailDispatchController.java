/*
 * Keeps the app's current activity, plus a deprecated current fragment, in a process-wide
 * singleton and forwards global engine events to that activity. It also holds a plain list of
 * event targets that callers add and remove themselves.
 */
package com.lge.email.controller;

import android.app.Activity;
import android.app.Fragment;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.controller.inf.IEmailDispatchController;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.List;

public class EmailDispatchController implements IEmailDispatchController {
	public static final String TAG = EmailDispatchController.class
			.getSimpleName();
	/**
	 * Volatile so that the double-checked locking in get() publishes a fully built instance.
	 */
	private static volatile EmailDispatchController sInstance = null;

	// current activity
	private Activity currentActivity = null;
	// current fragment
	private Fragment currentFragment = null;
	private final List<IEmailBaseEngineEvent> mCurrentTarget;

	private EmailDispatchController() {
		mCurrentTarget = new ArrayList<IEmailBaseEngineEvent>();
	};

	public static EmailDispatchController get() {
		if (sInstance == null) {
			synchronized (EmailDispatchController.class) {
				if (sInstance == null) {
					sInstance = new EmailDispatchController();
				}
			}
		}
		return sInstance;
	}

	/**
	 * The type bound forces the activity to implement IEmailBaseEngineEvent, and that is what
	 * makes the cast in dispatchGlobalEventToCurrentActivity hold.
	 */
	@Override
	public <T extends Activity & IEmailBaseEngineEvent> void setCurrentActivity(
			T currentActivity) {
		this.currentActivity = currentActivity;
	}

	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void resetCurrentActivity() {
		currentActivity = null;
	}

	@Deprecated
	@Override
	public <T extends Fragment & IEmailBaseEngineEvent> void setCurrentFragment(
			T currentFragment) {
		this.currentFragment = currentFragment;
	}

	@Deprecated
	public void clearSetFragment() {
		this.currentFragment = null;
	}

	@Override
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Always reports ENGINE_RESULT_SUCCESS. With no current activity the event is logged and
	 * dropped; otherwise it is delivered synchronously, on the calling thread, through
	 * onEmailEngineGlobalEvent.
	 */
	@Override
	public IEngineConstants.EEngineResult dispatchGlobalEventToCurrentActivity(
			EmailEngineBaseGlobalEvent engineEvent) {

		IEngineConstants.EEngineResult result = IEngineConstants.EEngineResult.ENGINE_RESULT_FAIL_UNKNOWN;
		if (currentActivity == null) {
			LGEmailLog.i(TAG
					+ " : dispatchGlobalEvent : Email activity is not visible. abandone event. : ");
			result = IEngineConstants.EEngineResult.ENGINE_RESULT_SUCCESS;
		} else if (currentActivity != null) {
			LGEmailLog
					.d("--CHECK_ENGINE::--->@@dispatch-GlobalEvent : currentActiviy: "
							+ currentActivity.getComponentName());
			result = IEngineConstants.EEngineResult.ENGINE_RESULT_SUCCESS;
			((IEmailBaseEngineEvent) currentActivity)
					.onEmailEngineGlobalEvent(engineEvent);
		}
		return result;
	}

	/**
	 * Duplicates are allowed; removeCurrentTarget removes one matching entry per call.
	 */
	public void addCurrentTarget(IEmailBaseEngineEvent target) {
		mCurrentTarget.add(target);
	}

	public void removeCurrentTarget(IEmailBaseEngineEvent target) {
		mCurrentTarget.remove(target);
	}

	/**
	 * Returns the live list, so callers see and can change the stored targets directly.
	 */
	public List<IEmailBaseEngineEvent> getCurrentTarget() {
		return mCurrentTarget;
	}
}
