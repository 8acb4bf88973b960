/*
 * Stand-in for Google Maps' map UI settings (com.google.android.gms.maps.UiSettings).
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean mapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
