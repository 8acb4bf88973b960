/*
 * Stand-in for the platform WallpaperManager's service side on this host. Robolectric 4.18.1's own
 * ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription (SDK 36), which the SDK 35
 * runtime does not have, so WallpaperManager could not even be initialised. This shadow replaces it
 * with the one answer the program asks for: no live wallpaper is set (null), as Robolectric's answers
 * by default. Everything else is the platform's own WallpaperManager.
 */
package com.lge.email.shadows;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowHostWallpaperManager {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
