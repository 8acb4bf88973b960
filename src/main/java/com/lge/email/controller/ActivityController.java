/*
 * Keeps one process-wide registry of open activities in the order they were registered. Callers
 * use it to find the newest activity, collect instances of an exact class, or finish them all at
 * once. Activities add themselves through registerActivity, where re-adding one already listed is
 * ignored, and leave through unregisterActivity. One overload also records a FromStart value,
 * which getFromStart returns.
 */
package com.lge.email.controller;

import android.app.Activity;

import com.lge.email.data.SetAccountData;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class ActivityController {

	/**
	 * Ordered oldest first, so the last element is treated as the current activity.
	 */
	private final ArrayList<Activity> activityList = new ArrayList<Activity>();

	private SetAccountData.FromStart mFromStart;
	public SetAccountData.FromStart getFromStart(){
		return mFromStart;
	}
	
	private ActivityController() {
	}

	/**
	 * The volatile field lets the double-checked lock in get publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile ActivityController sActivityController;

	public static ActivityController get() {
		if (sActivityController == null) {
			synchronized (ActivityController.class) {
				if (sActivityController == null) {
					sActivityController = new ActivityController();
				}
			}
		}
		return sActivityController;
	}

	public void registerActivity(Activity activity,SetAccountData.FromStart fromStart) {
		LGEmailLog.v("[ActivityController]registerActivity : " + activity.getClass());
		// This value is overwritten on every call to this overload, so getFromStart returns the
		// value from the latest such registration.
		mFromStart = fromStart;
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void registerActivity(Activity activity) {
		LGEmailLog.v("[ActivityController]registerActivity : " + activity.getClass());
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void unregisterActivity(Activity activity) {
		LGEmailLog.v("[ActivityController]unregisterActivity : " + activity.getClass());
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}

	public void finishAllActivity() {

		LGEmailLog.i("finishAllActivity");

		// Finishes the newest activity first and does not remove entries itself; they leave the
		// list only through unregisterActivity.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			activityList.get(i).finish();
		}

	}

	/**
	 * Returns null when the list is empty; with three activities registered it returns the one at
	 * index 2.
	 */
	public Activity getCurrentActivity() {
		int size = activityList.size();
		Activity activity = null;
		if (size > 0) {
			activity = activityList.get(size - 1);
		}
		return activity;
	}

	public int getTotalActivitySize() {
		if (activityList == null || activityList.size() <= 0)
			return 0;
		return activityList.size();
	}

	public ArrayList<Activity> getActivityFromClassString(Class<?> className) {
		ArrayList<Activity> act = new ArrayList<Activity>();
		for (int i = 0; i < getTotalActivitySize(); i++) {
			// This is an exact class comparison, so instances of subclasses of className are not
			// collected.
			if (activityList.get(i).getClass().equals(className)) {
				act.add(activityList.get(i));
			}
		}
		LGEmailLog.v("[ActivityController]act : " + act.getClass().getName());
		return act;

	}
}
