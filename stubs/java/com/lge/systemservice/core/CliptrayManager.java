/*
 * Stand-in for the phone maker's clip tray (com.lge.systemservice.core.CliptrayManager), which
 * this host does not have: copies go to the platform clipboard, and the tray itself is never shown.
 */
package com.lge.systemservice.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public class CliptrayManager {
    private final Context mContext;
    private int mInputType;

    CliptrayManager(Context context) {
        mContext = context;
    }

    public void copyToCliptray(ClipData clip) {
        ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
    }

    public void copyImageToCliptray(Uri uri) {
        copyToCliptray(ClipData.newUri(mContext.getContentResolver(), "image", uri));
    }

    public boolean isServiceConnected() {
        return true;
    }

    public int getVisibility() {
        return View.GONE;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }
}
