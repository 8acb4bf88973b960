/*
 * Stand-in for the phone maker's floating window service (com.lge.app.floating
 * .FloatingWindowService); callers only use its class name to find running instances.
 */
package com.lge.app.floating;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FloatingWindowService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
