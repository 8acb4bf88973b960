/*
 * Stand-in for the phone maker's DRM framework switch (com.lge.lgdrm.Drm), which this host does
 * not have: the DRM framework is off.
 */
package com.lge.lgdrm;

public final class Drm {
    public static final boolean LGDRM = false;
}
