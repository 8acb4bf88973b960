/*
 * Stand-in for Google Play services' location request (com.google.android.gms.location
 * .LocationRequest): how often and how accurately locations are wanted.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public long interval;
    public long fastestInterval;
    public int priority;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
