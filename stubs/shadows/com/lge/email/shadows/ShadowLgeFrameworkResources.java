/*
 * Stand-in for the phone maker's framework resources (resource package 0x02), which this host does not
 * have: an integer read by its numeric id from that package answers 0, as on a device whose framework
 * turns the feature off (e.g. no emotional LED). Every other resource is read as Robolectric reads it.
 */
package com.lge.email.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class ShadowLgeFrameworkResources extends ShadowResources {
    private static final int MAKER_FRAMEWORK_PACKAGE = 0x02;

    @RealObject private Resources resources;

    @Implementation
    protected int getInteger(int id) {
        if ((id >>> 24) == MAKER_FRAMEWORK_PACKAGE) {
            return 0;
        }
        return reflector(ResourcesReflector.class, resources).getInteger(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getInteger(int id);
    }
}
