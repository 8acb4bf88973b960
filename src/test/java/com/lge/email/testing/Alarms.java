package com.lge.email.testing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system's alarm clock: Robolectric only records AlarmManager alarms, so this fires the app's
 * alarm for an action when the test lets its time come, as AlarmManager would (the alarm's
 * PendingIntent is sent and the alarm is gone). Alarms whose PendingIntent the app cancelled don't count.
 */
public final class Alarms {
    private Alarms() {}

    /** The PendingIntent of the app's alarm set (and not cancelled) for the action, or null. */
    public static PendingIntent pending(Context context, String action) {
        ShadowAlarmManager.ScheduledAlarm alarm = find(context, action);
        return alarm != null ? alarm.operation : null;
    }

    /** The alarm's time comes: its PendingIntent is sent (the app's receiver runs). */
    public static void fire(Context context, String action) {
        ShadowAlarmManager.ScheduledAlarm alarm = find(context, action);
        if (alarm == null) throw new AssertionError("no alarm for " + action);
        Shadows.shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The time comes for an alarm whose PendingIntent starts a service: the system starts the service
     * the intent resolves to (through the manifest) with the intent, as Robolectric only records the start.
     */
    @SuppressWarnings("unchecked")
    public static void fireService(Context context, String action) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(pending(context, action)).getSavedIntent();
        fire(context, action);
        String name = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private static ShadowAlarmManager.ScheduledAlarm find(Context context, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : Shadows.shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && !Shadows.shadowOf(alarm.operation).isCanceled()
                    && action.equals(intent(alarm).getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static Intent intent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return Shadows.shadowOf(alarm.operation).getSavedIntent();
    }
}
