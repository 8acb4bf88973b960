/*
 * Stand-in for the phone maker's SD card encryption service (com.lge.systemservice.core
 * .LGSDEncManager), which this host does not have: SD card encryption is not supported, and a
 * request to enable it fails with -1.
 */
package com.lge.systemservice.core;

import android.content.Context;

public class LGSDEncManager {
    public static boolean getSDEncSupportStatus(Context context) {
        return false;
    }

    public int externalSDCardEnableEncryption(String storage) {
        return -1;
    }

    public int externalSDCardEnableEncryptionUserPassword(String storage, String password) {
        return -1;
    }
}
