/*
 * Stand-in for the phone maker's WallpaperManager addition (android.app.WallpaperManagerEx),
 * which this host does not have. It answers from the platform WallpaperManager; the platform
 * suggests no text color for a wallpaper, so getTextColorForCurrentWallpaper returns 0 (none).
 */
package android.app;

import android.content.Context;

public class WallpaperManagerEx {
    private final WallpaperManager mManager;

    public WallpaperManagerEx(Context context) {
        mManager = WallpaperManager.getInstance(context);
    }

    public static WallpaperManagerEx getInstance(Context context) {
        return new WallpaperManagerEx(context);
    }

    public WallpaperInfo getWallpaperInfo() {
        return mManager.getWallpaperInfo();
    }

    public int getTextColorForCurrentWallpaper() {
        return 0;
    }
}
