package com.lge.email.testing;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * Binding as on a device, for proxies (ServiceProxy) that bind from a worker thread and wait:
 * the connection is made at once on the binding thread, unbinding reports no lost service, and
 * bindService(intent) reaches the given in-process binder or the app's own service class.
 */
public final class Services {
    private Services() {}

    /** Binds for `intent` (matched as Intent.filterEquals) reach `component`'s created service. */
    public static void register(Application app, Intent intent, ComponentName component, Class<? extends Service> cls) {
        Service service = Robolectric.buildService(cls, intent).create().get();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowApp.setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The app's own services, bound by class (new Intent(context, cls), as EmailServiceProxy does). */
    @SafeVarargs
    public static void registerOwn(Application app, Class<? extends Service>... classes) {
        for (Class<? extends Service> cls : classes) {
            Intent intent = new Intent(app, cls);
            register(app, intent, intent.getComponent(), cls);
        }
    }
}
