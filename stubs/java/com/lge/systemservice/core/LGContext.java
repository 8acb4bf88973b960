/*
 * Stand-in for the phone maker's system service access (com.lge.systemservice.core.LGContext),
 * which this host does not have. It hands out the stand-in managers by service name: "cliptray",
 * "emotionled", "lgsdencryption"; null for any other.
 */
package com.lge.systemservice.core;

import android.content.Context;

public class LGContext {
    private final Context mContext;

    public LGContext(Context context) {
        mContext = context;
    }

    public Object getLGSystemService(String name) {
        if ("cliptray".equals(name)) {
            return new CliptrayManager(mContext);
        } else if ("emotionled".equals(name)) {
            return LEDManager.sInstance;
        } else if ("lgsdencryption".equals(name)) {
            return new LGSDEncManager();
        }
        return null;
    }
}
