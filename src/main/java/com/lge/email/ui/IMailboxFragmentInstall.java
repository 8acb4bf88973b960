/*
 * A pair of hooks, each receiving the Fragment being installed or uninstalled.
 */
package com.lge.email.ui;

import android.app.Fragment;

public interface IMailboxFragmentInstall {
    void onInstallFragment(final Fragment fragment);

    void onUninstallFragment(final Fragment fragment);
}
