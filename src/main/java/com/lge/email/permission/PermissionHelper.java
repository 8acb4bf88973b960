/*
 * Routes runtime-permission checks, requests and results to one of two backends: NoticeUIHelper
 * with PermissionUIProviderForDownloadApp when sIsDomesticModel is set, otherwise
 * RequestPermissionsHelper with PermissionUIProviderForSystemApp. Screen-level core checks build a
 * permission list and pass it to requestPermissionsIfNeeded, which first strips the shared static
 * privileged list. On-demand checks test force-denied first, then granted, and only then ask the
 * platform with the caller's request code.
 */
package com.lge.email.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.app.permission.RequestPermissionsHelper;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.support.noticeui.NoticeUIHelper;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Read once when the class loads, so backend routing never changes for the life of the
     * process.
     */
    private static final boolean sIsDomesticModel = Util.isDomesticModel();
    /**
     * Permissions that are never requested at runtime; filled once by the static initializer.
     */
    private static ArrayList<String> sPrivilegedPermissions = new ArrayList<>();

    static {
        initPrivilegedPermissions();
    }

    /**
     * READ_PHONE_STATE is privileged unless this is a domestic model running as a non-system app,
     * in which case it is requested like any other permission.
     */
    private static void initPrivilegedPermissions(){
        if(!sIsDomesticModel || SystemUtil.isSystemApp(GlobalEnvironment.getApplicationContext())){
            sPrivilegedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        LGEmailLog.d("[isPermissionGranted] sIsDomesticModel : " + sIsDomesticModel + ", permission : " + permission);

        // True only when the chosen backend's status equals its own GRANTED value; any other
        // status counts as not granted.
        boolean isGranted = sIsDomesticModel ?
                NoticeUIHelper.getPermissionStatus(context, permission) == NoticeUIHelper.PermissionStatus.GRANTED :
                RequestPermissionsHelper.getPermissionStatus(context, permission) == RequestPermissionsHelper.PermissionStatus.GRANTED;

        LGEmailLog.d("[isPermissionGranted] granted?  : " + isGranted);

        return isGranted;
    }

    /**
     * Changes the caller's list in place. Returns false when the list is empty after stripping,
     * otherwise whatever the chosen backend returns.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, ArrayList<String> permissions, boolean usingNotifyAuthDialog){
        LGEmailLog.d("[requestPermissionsIfNeeded] sIsDomesticModel : " + sIsDomesticModel + ", usingNotifyAuthDialog : " + usingNotifyAuthDialog);
        boolean isRequired = false;

        // For example, the setup wizard passes only READ_PHONE_STATE, which leaves an empty list
        // whenever that permission is privileged.
        if(permissions.removeAll(sPrivilegedPermissions)){
            LGEmailLog.d("[requestPermissionsIfNeeded] remove privileged permission before request permissions");
        }

        // An empty list, whether passed in empty or emptied by stripping, reaches neither backend.
        if(permissions.size()==0){
            LGEmailLog.d("[requestPermissionsIfNeeded] dont request permission due to permission is zero.");
        } else {
            printRequestPermission(permissions);

            // NoticeUIHelper is used only when both sIsDomesticModel and usingNotifyAuthDialog are
            // true.
            isRequired = sIsDomesticModel && usingNotifyAuthDialog ?
                    NoticeUIHelper.requestMandatoryPermissions(activity, permissions.toArray(new String[permissions.size()]), new PermissionUIProviderForDownloadApp()) :
                    RequestPermissionsHelper.requestPermissionsIfNeeded(activity, permissions.toArray(new String[permissions.size()]), new PermissionUIProviderForSystemApp());
        }
        return isRequired;
    }

    public static boolean handlePermissionRequestResult(Activity activity, String[] permissions, boolean buttonRetryClicked) {
        LGEmailLog.d("[handlePermissionRequestResult] sIsDomesticModel : " + sIsDomesticModel + ", isActivatedByUser : " + buttonRetryClicked);
        printRequestPermission(permissions);

        // Here the backend depends on sIsDomesticModel alone, whatever flag the original request
        // used.
        return !sIsDomesticModel ?
                RequestPermissionsHelper.handlePermissionRequestResult(activity, permissions, buttonRetryClicked, new PermissionUIProviderForSystemApp()) :
                NoticeUIHelper.handleDeniedPermissions(activity, permissions, buttonRetryClicked, new PermissionUIProviderForDownloadApp());
    }

    public static boolean hasForceDeniedPermission(Context context, String[] permissions) {
        LGEmailLog.d("[hasForceDeniedPermission] sIsDomesticModel : " + sIsDomesticModel);
        printRequestPermission(permissions);

        // Force-denied status also comes from the backend chosen by sIsDomesticModel.
        return !sIsDomesticModel ?
                RequestPermissionsHelper.hasForceDeniedPermission(context, permissions) :
                NoticeUIHelper.isAnyPermissionForceDenied(context, permissions);
    }

    /**
     * Builds nothing unless LogUtils.sDebugMode is set; every name is followed by ", ", so the
     * logged text always ends with a trailing separator.
     */
    private static void printRequestPermission(String[] permissions){
        if (LogUtils.sDebugMode) {
            String requestPermissions = "";
            for (int i=0; i< permissions.length; i++) {
                requestPermissions += permissions[i] + ", ";
            }
            LGEmailLog.d("[printRequestPermission] requested permissions : " + requestPermissions);
        }
    }

    private static void printRequestPermission(ArrayList<String> permissions){
        if (LogUtils.sDebugMode) {
            String requestPermissions = "";
            for (int i=0; i< permissions.size(); i++) {
                requestPermissions += permissions.get(i) + ", ";
            }
            LGEmailLog.d("[printRequestPermission] requested permissions : " + requestPermissions);
        }
    }

    public static boolean checkSetupSettingWizardCorePermissions(Activity activity) {
        ArrayList<String> corePermissions = new ArrayList<>();
        corePermissions.add(Manifest.permission.READ_PHONE_STATE);

        // True means no request was needed, including when READ_PHONE_STATE was stripped as
        // privileged.
        return !requestPermissionsIfNeeded(activity, corePermissions, false);
    }

    public static boolean checkMailboxCorePermissions(Activity activity) {
        ArrayList<String> corePermissions = new ArrayList<>();
        corePermissions.add(Manifest.permission.READ_PHONE_STATE);
        corePermissions.add(Manifest.permission.READ_CONTACTS);
        corePermissions.add(Manifest.permission.WRITE_CONTACTS);

        // RECEIVE_WAP_PUSH joins the list only for the "DCM" operator and only while it is not yet
        // granted.
        if (DeviceInfo.matchOperator("DCM")
                && !PermissionHelper.isPermissionGranted(activity, Manifest.permission.RECEIVE_WAP_PUSH)) {
            LGEmailLog.x("[isGettingPermissionOK] Get Permission for WAP_PUSH");
            corePermissions.add(Manifest.permission.RECEIVE_WAP_PUSH);
        }

        return !requestPermissionsIfNeeded(activity, corePermissions, false);
    }

    /**
     * Unlike the other core checks, true here means the backend reported a request as needed.
     */
    public static boolean checkMailWriteCorePermissions(Activity activity, EEmailWriteType writeType,
                                                        boolean isReplyOrForwardWithExternalAttachment, boolean isReplyOrForward) {
        boolean permissionsRequested = true;
        boolean usingNotifyAuthDialog = false;
        ArrayList<String> corePermissions = new ArrayList<>();
        corePermissions.add(Manifest.permission.READ_CONTACTS);
        // Only writes from another app get extra permissions; a new message there on a domestic
        // model adds storage and both location permissions and sets the flag that routes the
        // request to NoticeUIHelper.
        if (writeType == EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP) {
            if (Util.isDomesticModel() && !isReplyOrForward) {
                corePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                corePermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                corePermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

                usingNotifyAuthDialog = true;
            } else if (isReplyOrForwardWithExternalAttachment) {
                corePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (!requestPermissionsIfNeeded(activity, corePermissions, usingNotifyAuthDialog)) {
            permissionsRequested = false;
        }

        return permissionsRequested;
    }

    /**
     * True only when both contact permissions are already granted. A force-denied permission runs
     * the result handler with retry set; otherwise the platform request goes out with requestCode,
     * its answer arriving in the activity's onRequestPermissionsResult. Both of these paths return
     * false.
     */
    public static boolean checkContactOnDemandPermission(Activity activity, int requestCode) {
        boolean granted = false;
        if (hasForceDeniedPermission(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})) {
            PermissionHelper.handlePermissionRequestResult(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, true);
        } else if (isPermissionGranted(activity, Manifest.permission.READ_CONTACTS) &&
                isPermissionGranted(activity, Manifest.permission.WRITE_CONTACTS)) {
            granted = true;
        } else {
            activity.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, requestCode);
        }
        return granted;
    }
    /**
     * Same three-way flow for RECEIVE_SMS and SEND_SMS; the platform request lists them in the
     * reverse order.
     */
    public static boolean checkSmsOnDemandPermission(Activity activity, int requestCode) {
        boolean granted = false;
        if (hasForceDeniedPermission(activity, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS})) {
            PermissionHelper.handlePermissionRequestResult(activity, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS}, true);
        } else if (isPermissionGranted(activity, Manifest.permission.RECEIVE_SMS) &&
                isPermissionGranted(activity, Manifest.permission.SEND_SMS)) {
            granted = true;
        } else {
            activity.requestPermissions(new String[] {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS}, requestCode);
        }

        return granted;
    }

    /**
     * Same flow for WRITE_EXTERNAL_STORAGE alone.
     */
    public static boolean checkStorageOnDemandPermission(Activity activity, int requestCode) {
        boolean granted = false;
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (hasForceDeniedPermission(activity, permission)) {
            PermissionHelper.handlePermissionRequestResult(activity, permission, true);
        } else if (!isPermissionGranted(activity, permission[0])) {
            activity.requestPermissions(permission, requestCode);
        } else {
            granted = true;
        }
        return granted;
    }
}
