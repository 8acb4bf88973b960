/*
 * Stand-in for the phone maker's LED pattern request (com.lge.systemservice.core.LGLedRecord),
 * which this host does not have.
 */
package com.lge.systemservice.core;

public class LGLedRecord {
    public int patternId;
    public int priority;
    public int flags;
}
