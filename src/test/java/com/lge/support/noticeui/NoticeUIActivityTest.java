/*
 * Runs the launcher on a device whose country property is KR and checks that Welcome sends the
 * user to NoticeUIActivity. That screen lists the permission groups, requests the permissions on
 * accept, and once they are granted starts Welcome again, which then reaches the provider list.
 * frameworkGroupIcons gives each permission group a framework icon so the notice screen can show
 * them. The property override and DeviceInfo reset must come before Welcome is built, and the
 * grant must come before the permission result is delivered.
 */
package com.lge.support.noticeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import com.lge.email.global.DeviceInfo;
import com.lge.email.testing.Screens;
import com.lge.email.ui.setupwizard.ProviderListActivity;
import com.lge.email.ui.setupwizard.Welcome;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * On a Korean device (the program fixes its permission route when PermissionHelper
 * loads, so this class runs in a sandbox of its own) the launcher asks for its permissions through
 * the notice screen, which requests them from the platform and then starts the launcher again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lge.support.noticeui")
public class NoticeUIActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's package manager serves the framework's permission group icons, as a device does. */
    private void frameworkGroupIcons() {
        PackageManager pm = app.getPackageManager();
        Resources system = Resources.getSystem();
        for (PermissionGroupInfo group : pm.getAllPermissionGroups(0)) {
            // Takes the text after the last dot, lowercased and prefixed:
            // "android.permission-group.CONTACTS" gives "perm_group_contacts".
            String name = "perm_group_" + group.name.substring(group.name.lastIndexOf('.') + 1).toLowerCase();
            // getIdentifier returns 0 when the framework has no drawable of that name.
            group.icon = system.getIdentifier(name, "drawable", "android");
            // Re-registering the group stores the icon id with it; the drawable resolution below
            // makes that id load as the framework drawable.
            Shadows.shadowOf(pm).addPermissionGroupInfo(group);
            Shadows.shadowOf(pm).addDrawableResolution("android", group.icon, system.getDrawable(group.icon, null));
        }
    }

    @Test
    public void launcherAsksThroughTheNoticeScreenAndStartsAgainOnceGranted() {
        ShadowSystemProperties.override("ro.vendor.lge.build.target_country", "KR");
        // DeviceInfo caches the properties, so it is reset after the override for the country to
        // take effect.
        DeviceInfo.resetInstance();
        frameworkGroupIcons();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Welcome.class);
        Activity welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        // Welcome's start of the notice screen is posted, so the looper is idled before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent noticeIntent = Shadows.shadowOf(welcome).getNextStartedActivity();
        ActivityController<NoticeUIActivity> notice = Robolectric.buildActivity(NoticeUIActivity.class, noticeIntent).setup();
        ShadowLooper.idleMainLooper();
        // The Contacts group label appears, so the group list was read with its entries.
        assertTrue(Screens.texts(notice.get()).contains("Contacts"));

        notice.get().findViewById(R.id.button_accept).performClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(notice.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));

        // Granting first means permission checks made after the result see the permissions as
        // held.
        Shadows.shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        notice.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Pausing and resuming runs onResume, where the notice screen starts Welcome again.
        notice.pause().resume();
        ShadowLooper.idleMainLooper();
        Intent again = Shadows.shadowOf(notice.get()).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), again.getComponent().getClassName());
        // With permissions held, Welcome now leads to the provider list, as on a device with no
        // account.
        assertEquals(ProviderListActivity.class, Screens.follow(again, 2).getClass());
    }
}
