package com.lge.email.testing;

import android.net.ConnectivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * A phone with a mobile network, where Robolectric's device is Wi-Fi only (the program turns SMS
 * sync off on such devices when it starts). Use with @Config(shadows = PhoneDevice.class).
 */
@Implements(ConnectivityManager.class)
public class PhoneDevice extends ShadowConnectivityManager {
    @Implementation
    protected boolean isNetworkSupported(int networkType) {
        return true;
    }
}
