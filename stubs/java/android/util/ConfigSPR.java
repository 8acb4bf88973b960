/*
 * Stand-in for the phone maker's operator configuration (android.util.ConfigSPR), which this host
 * does not have: no operator customisation service, so its version is 0.
 */
package android.util;

public final class ConfigSPR {
    public static final float CHAMELEON_VERSION = 0f;
}
