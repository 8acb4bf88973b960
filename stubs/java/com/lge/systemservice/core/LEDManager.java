/*
 * Stand-in for the phone maker's notification LED service (com.lge.systemservice.core.LEDManager),
 * which this host does not have (no LED): it keeps the pattern each package and id has running.
 */
package com.lge.systemservice.core;

import java.util.HashMap;
import java.util.Map;

public class LEDManager {
    static final LEDManager sInstance = new LEDManager();

    public final Map<String, LGLedRecord> activePatterns = new HashMap<String, LGLedRecord>();

    public synchronized void startPattern(String packageName, int id, LGLedRecord record) {
        activePatterns.put(packageName + "/" + id, record);
    }

    public synchronized void stopPattern(String packageName, int id) {
        activePatterns.remove(packageName + "/" + id);
    }
}
