/*
 * Works out whether this app's runtime permissions are granted, denied, or denied with no further
 * prompt, and sends the user to a notice screen, a dialog, a toast or the app settings page.
 * getPermissionStatus and handleDeniedPermissions share a private SharedPreferences file of
 * requested permission names: handleDeniedPermissions writes it, and getPermissionStatus reads it.
 * Until handleDeniedPermissions has run for a permission, a denial is never reported as fixed.
 * requestMandatoryPermissionsWithNoticeUI first asks the private disclosure checks at the end
 * whether NoticeUIActivity should run in force grant mode. Only then does it test the granted
 * state of the mandatory permissions.
 */
package com.lge.support.noticeui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Trace;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.lge.internal.R;
import com.lge.os.Build;

import java.util.ArrayList;

/**
 * Helper functions for NoticeUI.
 * Users can call Permission request and resolve related function through this helper.
 */
public class NoticeUIHelper
{
    /**
     * Log tag, built from the simple class name.
     */
    private static final String TAG = NoticeUIHelper.class.getSimpleName();

    /**
     * Permission status types that can be defined by checking permission status
     * and rationale recorded from SharedPreferences.
     */
    public enum PermissionStatus
    {
        /**
         * checkSelfPermission reports the permission as granted.
         */
        GRANTED,
        /**
         * Denied, but it was never recorded as requested, or the system would still show a
         * rationale, so asking again can prompt the user.
         */
        NOT_GRANTED,
        /**
         * Denied after a recorded request, with no rationale to show, so the user must change it
         * in settings.
         */
        NOT_GRANTED_FIXED
    }

    /**
     * Return permission status among {@link PermissionStatus#GRANTED}, {@link PermissionStatus#NOT_GRANTED}
     * and {@link PermissionStatus#NOT_GRANTED_FIXED}.
     * {@link Context#checkSelfPermission} alone can't tell whether the user selected
     * {@code Don't Show Again}, so the request history recorded in SharedPreferences
     * and the rationale state are checked as well.
     * A permission that was never requested is reported as {@code NOT_GRANTED}.
     * @param context
     *  context to check the permission with
     * @param permission
     *  permission name to check status
     * @return
     *  permission status among three types. 
     */
    public static PermissionStatus getPermissionStatus(Context context, String permission)
    {
        // A grant wins at once, whatever the request history says.
        if(PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(permission)) {
            return PermissionStatus.GRANTED;
        } else {
            // The same preferences file that handleDeniedPermissions writes, keyed by permission
            // name with a true value.
            SharedPreferences prefs
            = context.getSharedPreferences("com.lge.app.permission.request_history",
                    Context.MODE_PRIVATE);
            // With no recorded request, a missing rationale could only mean the permission was
            // never asked for, so the result is NOT_GRANTED rather than fixed.
            if(prefs.getBoolean(permission, false) != true) {
                return PermissionStatus.NOT_GRANTED;
            }
        }
         
        // Reached only when the permission is denied and was recorded as requested. For example,
        // denied plus history true plus rationale false gives NOT_GRANTED_FIXED.
        return  context.getPackageManager().shouldShowRequestPermissionRationale(permission) 
                ? PermissionStatus.NOT_GRANTED
                        : PermissionStatus.NOT_GRANTED_FIXED;
    }

    /**
     * For a permission by package manager permission id which is not granted by user
     * client can get the label of the group of that permission.
     * @param context
     *  client context
     * @param permission
     *  permission name to look up
     * @return
     *  group label character sequence used by system.
     * @throws IllegalArgumentException if the permission or its group is not found
     */
    public static CharSequence getPermissionGroupLabel(Context context, String permission)
    {
        PackageManager pm = context.getPackageManager();
        // Only returned as is if loadLabel itself yields it, because every lookup failure throws
        // instead.
        CharSequence groupName = "";
        try {
            PermissionInfo permissionInfo = pm.getPermissionInfo(permission,
                    PackageManager.GET_META_DATA);
            // Uses the group name stored on the permission. A permission in no group gives a null
            // name here, so the lookup behaves as that call does for null.
            PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(permissionInfo.group,
                    PackageManager.GET_META_DATA);
            groupName = groupInfo.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
           // The checked lookup failure is rethrown unchecked, with the original exception as its
           // cause.
           throw new IllegalArgumentException(e);
        }
        return groupName;
    }

    /**
     * Return whether all mandatory permissions among given permission array are granted.
     * @param context
     *  client context
     * @param permissions
     *  permission array to be checked 
     * @param provider
     *  Guide UI provider
     * @return
     *  true if no mandatory permission is ungranted,
     *  false if at least one is ungranted or the array is null or empty.
     */
    public static boolean areMandatoryPermissionsGranted(Context context, String[] permissions, GuideUiProvider provider) {
        // The finally block closes this trace section on every return path, including the early
        // returns inside the loop.
        Trace.beginSection("grantedMandatoryPermissions");
        try {
        // A null array counts as not granted.
        if(permissions == null)
            return false;
        if(permissions != null && permissions.length > 0) {
            // Returns false at the first permission that is both ungranted and mandatory. With a
            // null provider nothing counts as mandatory, so any non-empty array gives true.
            for(String permission:permissions) {
                //Permissions that are not mandatory are ignored.
                if(PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(permission)
                        && provider != null && true == (provider.isMandatoryPermission(permission))) {
                    return false;
                }
            }
            // Every listed permission is either granted or not mandatory.
            return true;
        }
        } finally {
            Trace.endSection();
        }
        // Reached only for an empty array, which counts as not granted.
        return false;
    }

    /**
     * <p>
     * Return mandatory permissions that are denied among given permission string array.
     * </p>
     * 
     * @param context
     *            client context
     * @param permissions
     *            permission array to be checked
     * @param provider
     *            Guide UI provider
     * @return array of denied mandatory permissions, empty if there is none.
     */
    public static String[] getUngrantedMandatoryPermissions(Context context, String[] permissions,
            GuideUiProvider provider) {
        ArrayList<String> ungrantedList = new ArrayList<String>();
        // A null or empty array, or a null provider, gives an empty array rather than null.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                // Permissions that are not mandatory are ignored.
                if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission(permission)
                        && provider != null && true == (provider.isMandatoryPermission(permission))) {
                    ungrantedList.add(permission);
                }
            }
        }

        // The array is sized to the list, so toArray fills it in place.
        String[] ungrantedPermissions = new String[ungrantedList.size()];
        ungrantedList.toArray(ungrantedPermissions);
        return ungrantedPermissions;
    }

    /**
     * Returns whether at least one permission is not granted and force denied,
     * i.e. its status is {@link PermissionStatus#NOT_GRANTED_FIXED}
     * as returned by {@link #getPermissionStatus}.
     * 
     * @param context client context
     * @param permissions permission array to be checked
     * @return boolean whether there's one permission at least that is not granted and with "Don't Show Again" option.
     */
    public static boolean isAnyPermissionForceDenied(Context context, String[] permissions) {
        if(permissions != null && permissions.length > 0) {
            for(String permission:permissions) {                 
                // Each call reads the request history and the rationale state again, so the result
                // depends on handleDeniedPermissions having recorded earlier requests.
                final PermissionStatus permissionStatus = getPermissionStatus(context, permission);
                if(permissionStatus == PermissionStatus.NOT_GRANTED_FIXED) {
                    Log.d(TAG, permission + " is force denied.");
                    // Stops at the first force-denied permission, and later entries are not
                    // checked.
                    return true;
                } else {
                    continue;
                }
            }
        }

        return false;
    }

    /**
     * Create and return activity intent for launching app permission notice UI.
     * Client can launch AppPermissionNotice UI through below intent.
     *
     * @param context activity context to launch NoticeUI
     * @return activity Intent
     */
    public static Intent createAppPermissionIntent(Context context) {
        Intent settings = null;
        //Without MANAGE_PERMISSIONS, fall back to the system app details settings.
        if(context.checkSelfPermission("com.lge.permission.MANAGE_PERMISSIONS")
                != PackageManager.PERMISSION_GRANTED) {
            // Opens the system details page for this package through a package: URI.
            settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settings.addCategory(Intent.CATEGORY_DEFAULT);
            settings.setData(Uri.parse("package:"+ context.getPackageName()));
            // Starting an activity from a context that is not an Activity needs a new task, so the
            // flag is added only in that case.
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            // Used only when this app holds the manage permission. The proxy action receives the
            // package name and a flag hiding the info button.
            settings = new Intent("com.lge.android.intent.action.MANAGE_APP_PERMISSIONS_PROXY");
            settings.putExtra("com.lge.intent.extra.PACKAGE_NAME",
                    context.getPackageName());
            settings.putExtra("hideInfoButton", true);
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        return settings;
    }

    /**
     * Requests permissions to be granted to this application with NoticeUI allowed.
     * <p>
     * If {@code DisclosureUI} is needed for this application
     * (means {@link NoticeUIHelper#needsDisclosureUI} is true), NoticeUI is launched
     * in force grant mode.
     * Otherwise NoticeUI is launched unless all {@code mandatoryPermissions} are granted already.
     * <p>
     * For more information, refer to
     * {@link #requestMandatoryPermissionsWithNoticeUI(Activity, String[], GuideUiProvider, boolean)}
     *
     * @return {@code true} if NoticeUI was launched,
     *  {@code false} if all mandatory permissions are granted and nothing was requested.
     */
    public static boolean requestMandatoryPermissions(Activity activity, String[] mandatoryPermissions,
            GuideUiProvider callback) {
        return requestMandatoryPermissionsWithNoticeUI(activity, mandatoryPermissions, callback, true);
    }

    /**
     * Requests permissions to be granted to this application.
     * <ul>
     * <li>If {@code DisclosureUI} is needed, NoticeUI is launched in force grant mode.</li>
     * <li>If the application is not in the disclosure app list, NoticeUI is always launched.</li>
     * <li>Otherwise NoticeUI is launched only if at least one mandatory permission is not granted.</li>
     * </ul>
     *
     * @param allowNoticeUI whether NoticeUI is allowed for the request
     * @return {@code true} if NoticeUI was launched,
     *  {@code false} if all mandatory permissions are granted and nothing was requested.
     */
    public static boolean requestMandatoryPermissionsWithNoticeUI(Activity activity,
            String[] mandatoryPermissions, GuideUiProvider callback, boolean allowNoticeUI) {
        // Stays true on every path that launches NoticeUI, including force grant mode.
        boolean result = true;
        // Mode passed to NoticeUI: 2 when NoticeUI is allowed,
        // 1 when the app is not in the disclosure app list, 0 otherwise.
        int requestCode = allowNoticeUI ? 2 : 0;
        // In force grant mode NoticeUI always launches, whatever the grant state.
        if (needsDisclosureUI(activity)) {
            NoticeUIActivity.launchNoticeUi(activity, mandatoryPermissions, callback,
                    true, requestCode);
        } else {
            // When the app is outside the disclosure list, requestCode becomes 1, which also
            // forces a launch below.
            boolean noticeUiDisallowed = isNotInDisclosureAppList(activity);
            if (noticeUiDisallowed) {
                requestCode = 1;
            }
            // The 1 != requestCode test means the grant check can skip the launch only for apps in
            // the list. For example, with allowNoticeUI true, the app in the list and all
            // mandatory permissions granted, the result is false.
            if (true == areMandatoryPermissionsGranted(activity, mandatoryPermissions, callback)
                    && 1 != requestCode) {
                // All mandatory permissions are granted already.
                result = false;
            } else {
                // The false argument selects the normal mode, unlike the true passed in force
                // grant mode.
                NoticeUIActivity.launchNoticeUi(activity, mandatoryPermissions, callback, false,
                        requestCode);
            }
        }

        // False only for the all-granted branch above.
        return result;
    }

    /**
     * Handles permissions that were denied after a permission request.
     * <p>
     * The given permissions are recorded as requested.
     * If not all mandatory permissions are granted and at least one permission is
     * force denied, the user is notified either with NoticeUI dialog or with a
     * {@code Toast} message listing the disabled features.
     *
     * @param context client activity
     * @param permissions requested permissions
     * @param useNoticeUI whether to notify with NoticeUI instead of a {@code Toast}
     * @param provider Guide UI provider
     * @return {@code true} if not all mandatory permissions are granted.
     */
    public static boolean handleDeniedPermissions(Activity context, String[] permissions,
            boolean useNoticeUI, GuideUiProvider provider) {
        //put request history in shared preference
        SharedPreferences prefs = context.getSharedPreferences(
                "com.lge.app.permission.request_history",
                Context.MODE_PRIVATE);
        // History is written before the status checks below, so isAnyPermissionForceDenied sees
        // these permissions as requested and can report them as fixed.
        SharedPreferences.Editor editor  = prefs.edit();
        if(permissions != null && permissions.length > 0) {
            for(String permission:permissions) {                                                         
                // Only true is ever stored, so an entry once written is never cleared here.
                editor.putBoolean(permission, true);
            }
            // commit writes synchronously, so a later getPermissionStatus read sees the entries.
            editor.commit();
        }

        // A null or empty array counts as not granted here, but then has nothing that could be
        // force denied, so it still returns true without any notice.
        if(areMandatoryPermissionsGranted(context, permissions, provider) == false) {
            // A permission that can still be requested gives no notice, and the caller may request
            // it again.
            if(isAnyPermissionForceDenied(context, permissions)) {
                if(useNoticeUI == true) {
                    // Returns straight away, so the toast branch does not run as well.
                    NoticeUIActivity.showCannotGrantDialog(context, permissions, provider, null);
                    return true;
                } else {
                    // The provider builds the feature text that is formatted into the toast string
                    // resource.
                    CharSequence featureName = provider.getDisabledFeatures(context, permissions);
                    String noPermissionMsg = context.getString(R.string.no_permissions_toast
                            , featureName);
                    Toast.makeText(context, noPermissionMsg, Toast.LENGTH_SHORT).show();
                }
            }
            // Returned whether or not the user was notified, because the mandatory set is still
            // incomplete.
            return true;
        }

        return false;
    }

    /**
     * True only if this package is on the install-time grant lists, not excluded for the operator,
     * and the isInDisclosureAppList check for this user fails.
     */
    private static boolean needsDisclosureUI(Context context) {
        int userId = context.getUserId();

        final String packageName = context.getPackageName();

        Log.i(TAG, "isNeedToShowDisclosureUI : " + packageName);
        // The lists are framework resources (com.lge.internal.R); the context's resources resolve
        // them together with the app's own.
        Resources resources = context.getResources();

        ArrayList<String> packages = new ArrayList<String>();

        ArrayList<String> noDisclosurePackages = new ArrayList<String>();
        // packages with install time permission grant
        String[] disclosureAppstrings = resources
                .getStringArray(com.lge.internal.R.array.packages_with_installtime_permissions_grant);
        for (String disclosurePackage : disclosureAppstrings) {
            // Each entry is split at '|', and only the first token is kept as the package name.
            // For example, "a.b|x" gives "a.b".
            String[] tokens = disclosurePackage.split("[|]");
            packages.add(tokens[0]);
        }

        // operator based disclosure packages
        int customResourceId = resources.getIdentifier(
                "packages_with_installtime_permissions_grant_" + Build.CA_TARGET.OPERATOR, "array",
                "com.lge.internal");
        // getIdentifier returns 0 when no operator-specific array exists, so the operator list is
        // optional.
        if (customResourceId > 0) {
            disclosureAppstrings = resources.getStringArray(customResourceId);
            for (String disclosurePackage : disclosureAppstrings) {
                String[] tokens = disclosurePackage.split("[|]");
                packages.add(tokens[0]);
            }
        }

        // no disclosure packages for operator
        customResourceId = resources.getIdentifier(
                "packages_pregranted_without_disclosure_ui_" + Build.CA_TARGET.OPERATOR, "array",
                "com.lge.internal");
        // The exclusion list is looked up the same way and is also optional.
        if (customResourceId > 0) {
            disclosureAppstrings = resources.getStringArray(customResourceId);
            for (String disclosurePackage : disclosureAppstrings) {
                String[] tokens = disclosurePackage.split("[|]");
                noDisclosurePackages.add(tokens[0]);
            }
        }

        if (!noDisclosurePackages.isEmpty()) {
            // exclude noDisclosurePackages
            for (String packageName2 : noDisclosurePackages) {
                // remove(Object) drops only the first match, so it repeats until a name listed in
                // both grant arrays is gone from the list.
                while (packages.remove(packageName2)) {
                }
                Log.d(TAG, "Remove packages(" + packageName2 + ") from disclosure ui");
            }
        }

        // A package on no grant list never needs the disclosure UI, and the per-user check is
        // skipped.
        if (!packages.contains(packageName)) {
            return false;
        }

        // Uses the user id of the given context, so the answer can differ between device users.
        return !context.getSharedPreferences("disclosure_app_list", Context.MODE_PRIVATE).getBoolean(userId + "/" + packageName, false);
    }

    /**
     * The same per-user check as the final step of needsDisclosureUI, but without consulting the
     * resource lists.
     */
    private static boolean isNotInDisclosureAppList(Context context) {
        int userId = context.getUserId();

        final String packageName = context.getPackageName();
        return !context.getSharedPreferences("disclosure_app_list", Context.MODE_PRIVATE).getBoolean(userId + "/" + packageName, false);
    }
}
