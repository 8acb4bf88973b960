/*
 * Runs a queue of permission requests for the calling app and shows the screen each one needs. A
 * static launcher packs the caller's Intent, colours and flags into an Intent for this activity.
 * Each incoming Intent becomes a parcelable PermissionRequest in requestQueue, and currentRequest
 * holds the head. handleNextRequest and onResume choose, from noticeUiStatus and the
 * NoticeUIHelper grant checks, between a disclosure list, a notice list, a full-screen or
 * dialog-style denial screen and the runtime permission dialog. When a request succeeds, the
 * interrupted activity, service, broadcast, widget update or binder client is replayed.
 * finishCurrentRequest then pops the queue and finishes the activity once the queue is empty.
 */
package com.lge.support.noticeui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.content.LocalBroadcastManager;
import com.lge.internal.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

/**
 * The head of requestQueue is the request being served, and currentRequest caches a reference to
 * it. Most UI paths read currentRequest without a null check, so they must run while a request is
 * active.
 */
public class NoticeUIActivity extends Activity {
    private static final String TAG = NoticeUIActivity.class.getSimpleName();

    /**
     * Filled by buildDisclosureItems and passed by reference to PermissionItemAdapter, so items
     * added before setAdapter appear in the list.
     */
    private ArrayList<DisclosureItem> permissionItems = new ArrayList<NoticeUIActivity.DisclosureItem>();
    /**
     * Cleared and refilled by buildNoticeItems each time the notice list is built.
     * NoticeItemAdapter reads the same list object.
     */
    private ArrayList<NoticeItem> noticeItems = new ArrayList<NoticeUIActivity.NoticeItem>();

    /**
     * Static so the extras survive the hop from launchIntent to onCreate of the started instance.
     * onCreate resets it to null after one use.
     */
    private static Bundle pendingExtras = null;

    /**
     * Created on the thread that constructs the activity, so every step posted here runs after the
     * current lifecycle callback has returned. handleNextRequest and onResume post their decisions
     * through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            boolean isFirstRun;
            switch(msg.what) {
                // Message 1 is posted when the helper's grant check or hasUnmetMandatoryPermission
                // returns true. Status 3 shows the notice screen; every other status replays the
                // interrupted target.
                case 1:
                    if (3 == currentRequest.noticeUiStatus) {
                        showNoticeUi();
                    } else {
                        onAllPermissionsGranted();
                    }
                    break;
                case 2:
                    // arg1 is 1 for a first run: handleNextRequest always sends 1, and
                    // onRequestPermissionsResult sends 1 only for empty result arrays.
                    // showDisclosureUi afterwards acts only when the request has disclosureUi set.
                    isFirstRun = msg.arg1 == 1;
                    onSomePermissionsDenied(isFirstRun);
                    showDisclosureUi();
                    break;
                case 3: /* show disclosure ui */
                    showDisclosureUi();
                    break;
                case 4: /* show notice ui */
                    showNoticeUi();
                    break;
            default:
                break;
            }
        }
    };

    // Members
    private Queue<PermissionRequest> requestQueue = new LinkedList<>();

    /**
     * Refreshed by buildNoticeItems and buildDisclosureItems from this package's own requested
     * permissions and label.
     */
    private PackageInfo                  packageInfo;
    private String                       packageName;
    private PackageManager               packageManager;

    private TextView disclosureHeaderView;
    private TextView disclosureFooterView;
    /**
     * Set only by handleNextRequest (to the queue head) and cleared by finishCurrentRequest when
     * the queue empties. Click handlers test it for null to ignore taps after finishing.
     */
    private PermissionRequest currentRequest = null;
    /**
     * Set once the last request has been finished. onStop turns it into finishOnTouch.
     */
    private boolean finished = false;
    /**
     * When true, a touch-down in onTouchEvent finishes the current request. onResume also uses it
     * to switch to the dimmed window under lock task mode.
     */
    private boolean finishOnTouch = false;
    /**
     * Holds the follow-up step chosen in onRequestPermissionsResult until onResume, so it runs
     * only after the permission dialog has returned focus to this activity.
     */
    private Message pendingMessage = null;

    /**
     * Builds the base Intent shared by all launch paths. It stores the permission array and the
     * serialisable UI provider under the extra keys that PermissionRequest reads back.
     */
    private static Intent createIntent(Context context, String[] permissions,
        GuideUiProvider uiProvider) {
        Intent intent = new Intent();
        if (uiProvider != null) {
            intent.setClass(context, uiProvider.getNoticeUIActivity());
            intent.putExtra("com.lge.app.noticeui.ui_provider", uiProvider);
        }
        assert (permissions != null && permissions.length != 0);
        intent.putExtra("com.lge.app.noticeui.permissions", permissions);

        // Started from a non-Activity context, the Intent needs its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With CLEAR_TOP plus SINGLE_TOP, an instance already on top receives onNewIntent instead
        // of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Keeps a static copy of the extras before starting, so onCreate can restore them if the
     * delivered Intent lacks the permissions array.
     */
    private static void launchIntent(Context context, Intent intent) {
        pendingExtras = intent.getExtras();

        context.startActivity(intent);
    }

    /**
     * Copies only the four URI grant bits, the data URI and the ClipData. For example, caller
     * flags NEW_TASK|GRANT_READ add only GRANT_READ here, so this activity keeps the caller's URI
     * access.
     */
    private static void copyIntentFlagsAndData(Intent copyTo, Intent copyFrom) {
        copyTo.addFlags(
            copyFrom.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        Uri data = copyFrom.getData();
        if (data != null) {
            copyTo.setData(data);
        }
        ClipData clipData = copyFrom.getClipData();
        if (clipData != null) {
            copyTo.setClipData(clipData);
        }
    }

    /**
     * Called from an Activity that needs the notice flow: it wraps the activity's own Intent so it
     * can be replayed later, then starts this activity. Every status except 3 finishes the calling
     * activity.
     */
    static void launchNoticeUi(Activity activity, String[] permissions,
        GuideUiProvider uiProvider,
        boolean isDisclosureUiRequested, int noticeUiStatus) {
        if (activity.getWindow().getDecorView() != null) {
            Log.w(TAG, "Activity " + activity.getComponentName() + " already has a content view.");
            Log.w(TAG, "requestPermissionsIfNeeded() must be called before calling setContentView()");
        }

        Intent intent = createIntent(activity, permissions, uiProvider);
        // onAllPermissionsGranted restarts this Intent once the request is satisfied.
        intent.putExtra("com.lge.app.noticeui.previous_activity_intent", activity.getIntent());

        copyIntentFlagsAndData(intent, activity.getIntent());
        // The caller's result target is forwarded, so a result set by the replayed activity goes
        // back to whoever started the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        TypedArray windowStyle = activity.getWindow().getWindowStyle();

        // Window style indices: 35 is the status bar color, 46 the light status bar flag.
        final int statusBarColor = windowStyle.getColor(35, activity
            .getWindow().getStatusBarColor());

        // The title bar extra reuses the status bar colour value. setupWindowProperties reads both
        // and falls back from one to the other.
        intent.putExtra("com.lge.app.noticeui.statusbar_color", statusBarColor);
        intent.putExtra("com.lge.app.noticeui.light_statusbar_color", windowStyle
            .getBoolean(46, false));
        intent.putExtra("com.lge.app.noticeui.titlebar_color", statusBarColor);

        // The configuration field read by reflection is named assetSeq on API 24–25 and assetsSeq
        // from 26 on. The value is compared again in setupWindowProperties.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Configuration conf = activity.getApplicationContext().getResources().getConfiguration();
            if (conf != null) { // assetSeq will be provided for orientation handling.
                if ( android.os.Build.VERSION.SDK_INT  <= android.os.Build.VERSION_CODES.N_MR1) {
                    Log.d(TAG, "Current assetSeq is (" + android.os.Build.VERSION.SDK_INT + ") " + getAssetSeq(conf, "assetSeq"));
                    intent.putExtra("com.lge.app.noticeui.asset_seq", getAssetSeq(conf, "assetSeq"));
                } else {
                    Log.d(TAG, "Current assetSeq is (" + android.os.Build.VERSION.SDK_INT +") " + getAssetSeq(conf, "assetsSeq"));
                    intent.putExtra("com.lge.app.noticeui.asset_seq", getAssetSeq(conf, "assetsSeq"));
                }
            }
        }

        // Always true from this path, so isFullScreenRequested is true for every request launched
        // here.
        intent.putExtra("com.lge.app.noticeui.full_screen", true);

        intent.putExtra("com.lge.app.noticeui.disclosure_ui", isDisclosureUiRequested);
        intent.putExtra("com.lge.app.noticeui.notice_ui_status", noticeUiStatus);
        Log.d(TAG, "Launched for activity: " + activity.getComponentName());

        try {
            launchIntent(activity, intent);
        } catch (SecurityException e) {
            // Only URI-permission failures are retried. Any other SecurityException is logged and
            // the method returns before the caller is finished.
            if (!(e.getMessage().contains("does not have permission to uri") ||
                       e.getMessage().contains("does not have permission to content"))) {
                Log.e(TAG, "Cannot start activity using " + intent, e);
                return;
            }

            // Remove all possible permissions that referred previous Activity.
            int flagsMask = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            // Retrying without the grant bits starts the activity without the copied URI access,
            // rather than failing outright.
            intent.setFlags(intent.getFlags() & ~flagsMask);
            launchIntent(activity, intent);
        }

        // With status 3 the calling Activity is kept alive.
        if (3 != noticeUiStatus) {
            activity.finish();
        }
    }

    /**
     * Reads an int field of Configuration by reflection. A missing or inaccessible field returns
     * 0, which setupWindowProperties treats as "no value" because it only compares extras above 0.
     */
    static int getAssetSeq(Configuration conf, String fieldName) {
        Field field;
        int assetSeq = 0;
        Log.d(TAG, "getAssetSeq with " + fieldName);
        try {
            field = Configuration.class.getField(fieldName);
            assetSeq = field.getInt(conf);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
        }
        return assetSeq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        packageManager = getPackageManager();
        packageName = getPackageName();

        // Must be set before the saved "requests" array is unparcelled, because PermissionRequest
        // reads its Intents and the serialised provider with this loader.
        PermissionRequest.setClassLoader(getApplicationContext().getClassLoader());

        // Applied before super.onCreate so the older-release theme is in place before any window
        // or view is created.
        if (com.lge.os.Build.LGUI_VERSION.RELEASE < 4) {
            setTheme(R.style.Theme_RuntimePermissionsActivity);
        }

        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // A fresh start (no saved state) builds one request from the launching Intent, while a
        // restore rebuilds the whole queue.
        if(savedInstanceState == null) {
            // Drop any stale requests before handling the new one.
            if(!requestQueue.isEmpty()) {
                Log.d(TAG, "mRequestQueue.clear");
                requestQueue.clear();
                currentRequest = null;
            }

            Intent intent = getIntent();
            // Restores the extras saved by launchIntent only when the delivered Intent carries no
            // permissions array, then clears them so a later launch cannot reuse them.
            if ((pendingExtras != null) && (intent.getStringArrayExtra("com.lge.app.noticeui.permissions") == null)) {
                intent.replaceExtras(pendingExtras);
            }

            // If we have no saved instance state, create a new request and enqueue it.
            Log.d(TAG, "mRequestQueue.add");

            requestQueue.add(new PermissionRequest(getIntent(), NoticeUIActivity.this));
            pendingExtras = null;
        } else {
            // Restore the pending requests from the saved instance state.
            Parcelable[] requests = savedInstanceState.getParcelableArray("requests");
            if(requests != null) {
                for (Parcelable r:requests) {
                    requestQueue.add((PermissionRequest)r);
                    Log.d(TAG, "mRequestQueue.add : " + (PermissionRequest)r);
                }
            }
        }
 
        // Posts the first step for the head request. If the queue is empty, it finishes the
        // activity.
        handleNextRequest();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d(TAG, "onSaveInstanceState");


        // Saves the whole queue, including the head. currentRequest needs no separate key because
        // it is always the head.
        PermissionRequest[] array = new PermissionRequest[requestQueue.size()];
        outState.putParcelableArray("requests", requestQueue.toArray(array));
    }

    /*
     * Case when same this activity receives new call.
     * It is just check the existence of same request and it there is no such one, add it to the queue.
     *
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d(TAG, "onNewIntent");

        // Equality compares only the origin Intents (via filterEquals) and binders, not the
        // permission arrays. A new Intent from the same origin is dropped even if it asks for
        // different permissions.
        PermissionRequest request = new PermissionRequest(intent, NoticeUIActivity.this);
        if (requestQueue.contains(request) != true) {
            // The added request is not dispatched here. It waits until finishCurrentRequest pops
            // the head and onResume or handleNextRequest reaches it.
            requestQueue.add(request);
            Log.d(TAG, "mRequestQueue.add : " + request);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles the request at the head of the queue.
     *
     * @return {@code false} if a request was dispatched, otherwise the result of
     *         {@link #finishCurrentRequest()}.
     */
    private boolean handleNextRequest() {
        // Peeks without removing, so the request stays queued until finishCurrentRequest polls it.
        // Each decision is posted to handler as a message instead of being run inline.
        currentRequest = requestQueue.peek();
        if (currentRequest != null) {
            Log.d(TAG, "Handle next request. Request=" + currentRequest);
            currentRequest.dumpState();

            // The checks run in priority order: the disclosure flag first, then status 1, then the
            // helper's grant check.
            if (currentRequest.disclosureUi) {
                handler.sendMessage(handler.obtainMessage(3));
            } else if (1 == currentRequest.noticeUiStatus) {
                handler.sendMessage(handler.obtainMessage(4));
            } else {
                // When the helper returns false, remainingPermissions is refreshed and message 2
                // runs the denied path as a first run. Otherwise message 1 runs.
                if (!NoticeUIHelper.areMandatoryPermissionsGranted(this, currentRequest.permissions,
                    currentRequest.uiProvider)) {
                    currentRequest.remainingPermissions = NoticeUIHelper.getUngrantedMandatoryPermissions(this,
                        currentRequest.permissions, currentRequest.uiProvider);
                    handler.sendMessage(handler.obtainMessage(2,
                        1, 0));
                } else {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        } else {
            Log.d(TAG, "No remaining request. Finishing.");
            // On an empty queue this returns true, because finishCurrentRequest finishes the
            // activity.
            return finishCurrentRequest();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        // onNewIntent never calls setIntent, so getIntent() here is still the launching Intent.
        // Its request is re-added only when no equal request is queued, which also requires that
        // the same request has been finished before.
        Log.d(TAG, "onRestart");
        super.onRestart();
        
        if(currentRequest != null) {
            Log.d(TAG, "mCur : " + currentRequest);
        }
        
        if (getIntent() != null) {
            PermissionRequest request = new PermissionRequest(getIntent(), NoticeUIActivity.this);
            if (requestQueue.contains(request) != true) {
                requestQueue.add(request);
                Log.d(TAG, "mRequestQueue.add : " + request);
                handleNextRequest();
            }
        }
    }    
    
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();

        // Delays touch-to-finish until the activity has actually stopped after its last request.
        if (finished) {
            finishOnTouch = true;
        }
    }

    @Override
    protected void onResume() {
        // Resolves the current state again each time the activity becomes visible. This covers a
        // return from Settings, from the permission dialog, or from an activity started by a
        // queued request.
        super.onResume();
        Log.d(TAG, "onResume");

        if(currentRequest != null) {
            currentRequest.dumpState();
        }

        // Dispatches the step saved by onRequestPermissionsResult. The branches below that call
        // removeCallbacksAndMessages also discard it, so their state check decides the next step.
        if(pendingMessage != null) {
            handler.sendMessage(pendingMessage);
            pendingMessage = null;
        }

        // The comparison is by reference. After finishCurrentRequest pops the head without
        // dispatching, currentRequest still points at the old request, so this detects that a new
        // head is waiting.
        if (currentRequest != requestQueue.peek()) {
            // Did we already finish handling this request? If so continue.
            Log.d(TAG, "Visible again. Proceed to next request");
            handleNextRequest();
        } else if (currentRequest != null) {
            // remainingPermissions is refreshed only when the helper returns false, matching the
            // denied-path handling in handleNextRequest.
            boolean hasMandatory = NoticeUIHelper.areMandatoryPermissionsGranted( this, currentRequest.permissions, currentRequest.uiProvider);
            if (!hasMandatory ) {
                currentRequest.remainingPermissions = NoticeUIHelper.getUngrantedMandatoryPermissions(this, currentRequest.permissions, currentRequest.uiProvider);
            }

            switch (currentRequest.noticeUiStatus) {
            // Status 0 either replays the target or reruns the denied path. A disclosure request
            // is left showing its current screen.
            case 0:
                if ((true == hasMandatory) && !currentRequest.disclosureUi) {
                    handler.removeCallbacksAndMessages(null);
                    onAllPermissionsGranted();
                } else if (currentRequest.fullScreen && !currentRequest.disclosureUi) {
                    handler.removeCallbacksAndMessages(null);
                    onSomePermissionsDenied(true);
                } else {
                    Log.d(TAG, "onResume, no refresh");
                }
                break;

            // Status 1 always rebuilds the notice screen, dropping any queued step.
            case 1:
                handler.removeCallbacksAndMessages(null);
                showNoticeUi();
                break;

            // Same as status 0, except that a disclosure request falls back to the notice screen
            // instead of being left unchanged. Status 3 and any other value change nothing here.
            case 2:
                if ((true == hasMandatory) && !currentRequest.disclosureUi) {
                    handler.removeCallbacksAndMessages(null);
                    onAllPermissionsGranted();
                } else if (currentRequest.fullScreen && !currentRequest.disclosureUi) {
                    handler.removeCallbacksAndMessages(null);
                    onSomePermissionsDenied(true);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    showNoticeUi();
                }
                break;

            default:
                break;
            }

        }
        
        // Under lock task mode, the finished activity shrinks to an empty dimmed window, and the
        // next touch-down finishes it through onTouchEvent.
        if (finishOnTouch) {
            ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            if (am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                setupDimmedWindow();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // Clears the guard set by requestMissingPermissions, so a new permission dialog can be
        // opened.
        if (currentRequest != null) {
            currentRequest.permissionRequesting = false;
        }
        Log.d(TAG,
            "onRequestPermissionsResult: permissions=" + Arrays.toString(permissions) + " grantResults="
                + Arrays.toString(grantResults));

        // An empty permissions array counts as a first run. It skips the history write and always
        // leads to message 2 with arg1 1.
        final boolean isFirstRun = (permissions.length == 0) ? true : false;
        if (isFirstRun == false) {
            // Records every permission that went through the dialog under its own name, set to
            // true. commit writes synchronously before the result is handled.
            final SharedPreferences sharedPreferences = getSharedPreferences(
                "com.lge.app.permission.request_history",
                Context.MODE_PRIVATE);
            final SharedPreferences.Editor historyEditor = sharedPreferences.edit();

            for (String perm : permissions) {
                historyEditor.putBoolean(perm, true);
            }

            historyEditor.commit();
        }

        // hasUnmetMandatoryPermission returns true when no requested mandatory permission came
        // back denied. Message 1 is then held until onResume.
        if (hasUnmetMandatoryPermission(permissions, grantResults, currentRequest.uiProvider) == true) {
            pendingMessage = handler.obtainMessage(1);

            // Replaces the window content with a blank view while the follow-up waits for
            // onResume, for requests that are shown full-screen.
            if (true == isFullScreenRequested()) {
                setContentView(new View(this));
            }

        } else {
            // Reached when a requested mandatory permission was denied, or when the result arrays
            // are empty.
            currentRequest.remainingPermissions = NoticeUIHelper.getUngrantedMandatoryPermissions(this, currentRequest.permissions, currentRequest.uiProvider);
            // Example: permissions [A] with results [DENIED], A mandatory and no permission
            // force-denied. The client is told, and the activity finishes directly without popping
            // the queue.
            if (permissions.length > 0 && grantResults.length > 0 &&
                NoticeUIHelper.isAnyPermissionForceDenied(this, currentRequest.permissions) == false) {
                notifyPermissionDenied();
                finish();

            } else {
                // arg1 is 1 only when the result arrays were empty, so the handler's first-run
                // check matches isFirstRun here.
                pendingMessage = handler.obtainMessage(2,
                    (isFirstRun == false) ? 0 : 1, 0);
            }
        }
    }

    /**
     * Replays exactly one origin, in the same priority order the PermissionRequest constructor
     * used to set it, and then always finishes the current request.
     */
    private void onAllPermissionsGranted() {
        Log.d(TAG, "All permissions granted");
        assert (NoticeUIHelper.areMandatoryPermissionsGranted(this, currentRequest.permissions,
            currentRequest.uiProvider) == true);
        if (currentRequest.previousActivityIntent != null) {
            // Start an Activity which is interrupted by Permissions Activity.
            final Intent intentToStart = new Intent(currentRequest.previousActivityIntent);
            // NO_ANIMATION hides the switch back, FORWARD_RESULT keeps the caller's result target,
            // and removing NEW_TASK keeps the replayed activity in this task.
            intentToStart.setFlags((intentToStart.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION |
                    Intent.FLAG_ACTIVITY_FORWARD_RESULT) & ~Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intentToStart);
            } catch (SecurityException e) {
                // Mirrors launchNoticeUi: only URI-permission failures are retried without the
                // grant flags. Any other SecurityException is logged and the request still
                // finishes.
                if (!(e.getMessage().contains("does not have permission to uri") ||
                        e.getMessage().contains("does not have permission to content"))) {
                    Log.e(TAG, "Cannot re-start " + intentToStart, e);
                } else {
                    // Remove all possible permissions that referred previous Activity.
                    final int flagsMask = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
                    intentToStart.setFlags(intentToStart.getFlags() & ~flagsMask);
                    startActivity(intentToStart);
                }
            }
        } else if (currentRequest.previousServiceIntent != null) {
            // Start a Service which is interrupted by Permissions Activity.
            startService(currentRequest.previousServiceIntent);
        } else if (currentRequest.previousBroadcastIntent != null) {
            // Send a Broadcast which is interrupted by Permissions Activity.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(currentRequest.previousBroadcastIntent);
        } else if (currentRequest.widgetUpdateIntent != null) {
            // Update AppWidget.
            sendBroadcast(currentRequest.widgetUpdateIntent);
            Log.d(TAG, "update widget broadcast");
        } else if (currentRequest.bindClient != null) {
            try {
                // For a binder-origin request, the client is told through its remote interface. A
                // RemoteException is logged and does not stop the finish below.
                currentRequest.bindClient.onPermissionGranted();
            } catch (RemoteException ex) {
                Log.e(TAG, "Failed to notify client application that all permissions are granted.", ex);
            }
        }

        finishCurrentRequest();
    }

    /**
     * Chooses among the notice screen (status not 0), the full-screen denial screen, and a
     * transparent dialog-style window that either asks again or explains that permissions cannot
     * be granted.
     */
    private void onSomePermissionsDenied(boolean isFirstRequest) {
        Log.d(TAG, "Some permissions not granted. firstTime=" + isFirstRequest);

        assert (NoticeUIHelper.areMandatoryPermissionsGranted(this, currentRequest.permissions,
            currentRequest.uiProvider) == false);

        if (currentRequest.noticeUiStatus != 0) {
            showNoticeUi();
        } else if (isFullScreenRequested() == true) {
            setupFullScreenUi();

        } else {
            Log.d(TAG, "Make transparent UI");
            // On a repeat attempt, the request is finished instead of asking again. The method
            // continues to the dialog window only if the activity did not finish.
            if (!isFirstRequest) {
                // Not the first request: stop here if finishing ended the activity.
                if (finishCurrentRequest()) {
                    return;
                }
            }
            // The window is made dialog-like before either the system permission dialog or the
            // cannot-grant dialog appears over it.
            setupDialogWindow();
            // When any permission is force-denied, asking again is skipped and the Settings dialog
            // is shown. Dismissing that dialog, by any button, finishes the request.
            if (NoticeUIHelper.isAnyPermissionForceDenied(this, currentRequest.permissions) == false) {
                requestMissingPermissions();
            } else {
                showCannotGrantDialog(this, currentRequest.remainingPermissions, currentRequest.uiProvider,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishCurrentRequest();
                            }
                        });
            }
        }
    }

    private void showDisclosureUi() {
        Log.d(TAG, "Show Disclosure UI Screen!");

        // The request can already be finished when a queued message arrives, so a null head is
        // ignored.
        if (currentRequest == null) {
            Log.e(TAG, "Ignore multiple finishing");
            return;
        } else if (currentRequest.disclosureUi == true) {
            if (currentRequest.noticeUiStatus != 0) {
                showNoticeUi();
            } else {
                setupDisclosureScreen();
            }
        }
    }

    /**
     * Builds the disclosure list. The header, footer and adapter list must exist before
     * buildDisclosureItems fills them, and the header and footer are added before setAdapter.
     */
    private void setupDisclosureScreen() {
        setContentView(R.layout.disclosure_activity);

        setupWindowProperties();

        ListView listView = (ListView) findViewById(R.id.permissions_listview);
        PermissionItemAdapter adapter = new PermissionItemAdapter(this, R.layout.permissions_item, permissionItems);
        listView.setDivider(null);

        // Defaults apply on older releases: 15sp text and an 18dp gap between the list and its
        // header or footer.
        float textSize = 15.0f;
        int padding = 18;
        if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 4) {
            String content = getResources().getString(com.lge.R.dimen.type_d03_sp);
            // The dimen resource is read as text and its value is taken from before "sp". For
            // example, "16.0sp" splits to "16.0", giving 16.0f.
            textSize = Float.parseFloat(content.split("sp")[0]);
        }
        if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 5) {
            padding = 10;
        }

        disclosureHeaderView = new TextView(this);

        disclosureHeaderView.setTextSize(textSize);
        // applyDimension converts dp to pixels for the current density. At density 3.0, the 24dp
        // top padding becomes 72px and the default 18dp becomes 54px.
        disclosureHeaderView.setPadding(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()), 0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                    getResources().getDisplayMetrics()));

        // Remove padding portion of the first line
        disclosureHeaderView.setIncludeFontPadding(false);

        listView.addHeaderView(disclosureHeaderView);

        disclosureFooterView = new TextView(this);
        disclosureFooterView.setTextSize(textSize);
        disclosureFooterView.setPadding(0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                getResources().getDisplayMetrics()),0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));

        disclosureFooterView.setIncludeFontPadding(false);
        listView.addFooterView(disclosureFooterView);
        Button btnSetLockScreen = (Button) findViewById(com.lge.support.noticeui.R.id.button_settings);

        btnSetLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NoticeUIHelper.createAppPermissionIntent(NoticeUIActivity.this));
            }
        });

        Button btnAccept = (Button) findViewById(com.lge.support.noticeui.R.id.button_accept);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "User has accepted permissions for package " + packageName + ".");

                // Records acceptance for this package and user in the app's preferences before
                // replaying the target.
                getSharedPreferences("disclosure_app_list", Context.MODE_PRIVATE).edit().putBoolean(getUserId() + "/" + packageName, true).apply();

                onAllPermissionsGranted();
            }
        });

        buildDisclosureItems();

        listView.setAdapter(adapter);

        Log.i(TAG, "Disclosure UI for package " + packageName + " is started.");
    }

    /**
     * Statuses 1 and 2 open the screen in accept mode. Any other status, including 0 and 3, opens
     * it in finish mode, where the only action is going to Settings or back.
     */
    private void showNoticeUi() {
        Log.d(TAG, "Show Notice UI Screen!");

        boolean finishMode;
        if ((1 == currentRequest.noticeUiStatus) ||
                (2 == currentRequest.noticeUiStatus)) {
            finishMode = false;
        } else {
            finishMode = true;
        }

        setupNoticeScreen(finishMode);
    }

    private void setupNoticeScreen(final boolean finishMode) {
        // With any permission force-denied, the Settings guidance screen is shown instead of the
        // notice list, whatever the mode.
        if (NoticeUIHelper.isAnyPermissionForceDenied(this, currentRequest.permissions)) {
            setContentView(R.layout.activity_no_permission);

            setupWindowProperties();

            StringBuilder stringBuilder = new StringBuilder();
            ImageView appIcon = (ImageView) findViewById(R.id.activity_no_permission_appicon);
            appIcon.setImageDrawable(currentRequest.uiProvider.getAppIcon(NoticeUIActivity.this));
            TextView errMsg =(TextView) findViewById(R.id.activity_no_permission_message);

            Button btnSetLockScreen = (Button)findViewById(R.id.activity_no_permission_button);

            CharSequence appLabel = currentRequest.uiProvider.getAppName(NoticeUIActivity.this, currentRequest.permissions);

            stringBuilder.append(getString(R.string.allow_app_to, appLabel));

            // A TreeSet drops repeated group labels and sorts them. Two remaining permissions in
            // the same group give one bullet line, and permissions with no known info are skipped.
            Set<String> permissionGroupLabels = new TreeSet<>();
            if (currentRequest.remainingPermissions.length > 0) {
                for (String perm : currentRequest.remainingPermissions) {
                    try {
                        String permGroupLabel = (String) NoticeUIHelper.getPermissionGroupLabel(NoticeUIActivity.this, perm);
                        permissionGroupLabels.add(permGroupLabel);
                    } catch (IllegalArgumentException e) {
                        // If that PermissionInfo is not
                        // exist in the system, ignore it.
                    }
                }
            }

            for (String permissionGroupLabel : permissionGroupLabels) {
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.bullet) + " ");
                stringBuilder.append(permissionGroupLabel);
            }

            errMsg.setText(stringBuilder.toString());
            TextView errSubMsg =(TextView) findViewById(R.id.activity_no_permission_sub_message);
            // Can be null when the Settings labels cannot be loaded. getInstructionText and
            // getSettingsText return null in those cases.
            errSubMsg.setText(getInstructionText(this, appLabel, R.string.instructions_to_go_permission));
            errSubMsg.setVisibility(View.VISIBLE);

            btnSetLockScreen.setText(R.string.settings);

            btnSetLockScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(NoticeUIHelper.createAppPermissionIntent(NoticeUIActivity.this));
                }
            });
            Log.i(TAG, "No permission NoticeUI for package " + packageName + " is started.");
        } else {

            setContentView(com.lge.support.noticeui.R.layout.noticeui_activity);

            setupWindowProperties();

            setTitle(getString(com.lge.support.noticeui.R.string.kcc_policy_app_permission));

            ListView listView = (ListView) findViewById(com.lge.support.noticeui.R.id.permissions_listview);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setDivider(null);
            listView.setFocusable(false);

            // The adapter holds noticeItems by reference, so buildNoticeItems can fill the list
            // after the adapter is created but before setAdapter.
            NoticeItemAdapter adapter = new NoticeItemAdapter(this, com.lge.support.noticeui.R.layout.notices_item, noticeItems);

            final Button btnSetBackKey;
            btnSetBackKey = (Button)findViewById(com.lge.support.noticeui.R.id.button_settings);
            // Opens the app permission settings and finishes this activity. No request is popped
            // and no client is notified here.
            btnSetBackKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(NoticeUIHelper.createAppPermissionIntent(NoticeUIActivity.this));
                    finish();
                }
            });

            final Button btnAccept = (Button) findViewById(com.lge.support.noticeui.R.id.button_accept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (currentRequest == null) {
                        Log.e(TAG, "Ignore multiple finishing");
                        return;
                    } else {
                        // Disclosure acceptance is recorded only for disclosure requests or status
                        // 1.
                        if (currentRequest.disclosureUi || 1 == currentRequest.noticeUiStatus) {
                            getSharedPreferences("disclosure_app_list", Context.MODE_PRIVATE).edit().putBoolean(getUserId() + "/" + packageName, true).apply();
                        }

                        // Resetting the status to 0 means a later onResume follows the grant-check
                        // path instead of rebuilding this screen.
                        currentRequest.noticeUiStatus = 0;

                        if (finishMode == true) {
                            finish();
                        } else {
                            // hasMandatoryPermission checks only whether a mandatory permission is
                            // listed, not whether it is granted. requestMissingPermissions then
                            // filters out the granted ones and replays the target if none are
                            // missing.
                            if ((false == currentRequest.disclosureUi) && (true == hasMandatoryPermission(currentRequest.permissions, currentRequest.uiProvider))) {
                                requestMissingPermissions();
                            } else {
                                onAllPermissionsGranted();
                            }
                        }
                    }
                }
            });

            if (finishMode == true) {
                btnAccept.setVisibility(View.GONE);
                getActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                btnSetBackKey.setVisibility(View.GONE);
                getActionBar().setDisplayHomeAsUpEnabled(false);
            }

            buildNoticeItems();

            listView.setAdapter(adapter);

            // Focus goes to whichever button remains visible, so key navigation starts on the only
            // action.
            if (finishMode == true) {
                btnAccept.setVisibility(View.GONE);
                Log.i(TAG, "Request focus for settings : " + btnSetBackKey.requestFocus());
            } else {
                btnSetBackKey.setVisibility(View.GONE);
                Log.i(TAG, "Request focus for accept : " + btnAccept.requestFocus());
            }

            Log.i(TAG, "Notice UI for package " + packageName + " is started.");
        }
    }

    /**
     * Returns true as soon as the provider marks any listed permission mandatory. A null or empty
     * array, or a null provider, gives false.
     */
    private boolean hasMandatoryPermission(String[] permissions, GuideUiProvider uiProvider) {
        if ((permissions != null) && (permissions.length > 0)) {
            for (String perm : permissions) {
                if ((uiProvider != null) && (uiProvider.isMandatoryPermission(perm) == true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells a binder client about the denial only when the helper's grant check returns false.
     * finishCurrentRequest calls this for every request it pops.
     */
    private void notifyPermissionDenied() {
        if (currentRequest != null && (NoticeUIHelper.areMandatoryPermissionsGranted(this, currentRequest.permissions,
                currentRequest.uiProvider) == false)) {
            if (currentRequest != null) {
                if(currentRequest.bindClient != null) {
                    try {
                        currentRequest.bindClient.onPermissionDenied();
                    } catch (RemoteException ex) {
                        Log.e(TAG, "Failed to notify client application that some permissions are not granted.", ex);
                    }
                }
            }
        }
    }

    /**
     * Returns false for empty results, or when a permission that was both requested by
     * currentRequest and marked mandatory came back not granted. Otherwise it returns true.
     * results must be at least as long as permissions.
     */
    private boolean hasUnmetMandatoryPermission(String[] permissions, int[] results,
                                                    GuideUiProvider uiProvider) {

        if (permissions.length == 0) {
            return false;
        }

        // Example: permissions [A, B] with results [GRANTED, DENIED]. If B is requested and
        // mandatory, this returns false. If B is optional, it returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                if ((isRequestedPermission(permissions[i]) == true)
                        && (uiProvider.isMandatoryPermission(permissions[i]) == true)) {
                    return false;
                }
            }
        }

        return true;
    }

    private String[] getRequestedPermissions() {
        return currentRequest.permissions;
    }

    /**
     * Checks membership in currentRequest's own array, so a dialog result for an unrelated
     * permission never counts as a mandatory denial.
     */
    private boolean isRequestedPermission(String permission) {
        String[] permissions = getRequestedPermissions();
        return Arrays.asList(permissions).contains(permission);
    }

    /**
     * Asks the system only for mandatory permissions that are still ungranted. When none are
     * missing, it replays the target directly.
     */
    private void requestMissingPermissions() {
        if (currentRequest == null) {
            // The current request may already be gone (e.g. with task pinning); do nothing.
            Log.w(TAG, "mCur is null. Is task pinned?? Do nothing.");
            return;
        }

        // permissionRequesting stays true from the requestPermissions call until
        // onRequestPermissionsResult, which stops a second dialog from being opened over the
        // first.
        if (currentRequest.permissionRequesting) {
            // requestPermissions() should not be called during the permission request process.
            Log.d(TAG, "requestPermissions() ignored during permission request process.");
            return;
        }

        List<String> perms = new ArrayList<String>();
        for (String perm : getRequestedPermissions()) {
            if ((checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) &&
                    (currentRequest.uiProvider != null) &&
                    (currentRequest.uiProvider.isMandatoryPermission(perm) == true)) {
                perms.add(perm);
                Log.d(TAG, "Mandatory Permission " + perm + " unsatisfied. Adding.");
            }
        }

        if(perms.size() == 0) {
            Log.d(TAG, "unsatisfiedPermissions size 0");

            onAllPermissionsGranted();
        } else {
            Log.d(TAG, "Open GrantPermissions dialog.");
            // Request code 1 is the only one used. onRequestPermissionsResult does not inspect it.
            requestPermissions(perms.toArray(new String[perms.size()]), 1);
            currentRequest.permissionRequesting = true;
        }
    }

    /**
     * More than one queued request forces the full-screen path even when the request's own flag is
     * false.
     */
    private boolean isFullScreenRequested() {
        return (currentRequest.fullScreen || requestQueue.size() > 1);
    }

    /**
     * Uses the no-permission layout for both cases. With nothing force-denied, its views are
     * hidden and the permission dialog is requested. Otherwise it lists the blocked groups and
     * links to Settings.
     */
    private void setupFullScreenUi() {
        Log.d(TAG, "Setup full screen ui");
        setContentView(R.layout.activity_no_permission);
        ImageView appIcon = (ImageView) findViewById(R.id.activity_no_permission_appicon);
        appIcon.setImageDrawable(currentRequest.uiProvider.getAppIcon(this));
        TextView errMsg = (TextView) findViewById(R.id.activity_no_permission_message);
        Button btnSetLockScreen = (Button) findViewById(R.id.activity_no_permission_button);
        CharSequence appLabel = currentRequest.uiProvider.getAppName(NoticeUIActivity.this,
                currentRequest.permissions);

        try {
            ImageView imageView = (ImageView) findViewById(R.id.activity_no_permission_divider);
            if (NoticeUIHelper.isAnyPermissionForceDenied(NoticeUIActivity.this, currentRequest.permissions)  == false) {
                imageView.setVisibility(View.GONE);
            }
        } catch (NoSuchFieldError niu) {
            // The divider id may be missing; ignore it.
        }

        if (NoticeUIHelper.isAnyPermissionForceDenied(NoticeUIActivity.this, currentRequest.permissions)  == false) {
            appIcon.setVisibility(View.GONE);
            errMsg.setVisibility(View.GONE);
            btnSetLockScreen.setVisibility(View.GONE);
            requestMissingPermissions();

        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getString(R.string.allow_app_to, appLabel));

            // Same sorted, de-duplicated group list as setupNoticeScreen, built from
            // remainingPermissions.
            Set<String> permissionGroupLabels = new TreeSet<>();
            if (currentRequest.remainingPermissions.length > 0) {
                for (String permission : currentRequest.remainingPermissions) {
                    try {
                        String permGroupLabel = (String) NoticeUIHelper.getPermissionGroupLabel(this, permission);
                        permissionGroupLabels.add(permGroupLabel);
                    } catch (IllegalArgumentException e) {
                        // If that PermissionInfo is not
                        // exist in the system, ignore it.
                    }
                }
            }

            for (String permissionGroupLabel : permissionGroupLabels) {
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.bullet) + " ");
                stringBuilder.append(permissionGroupLabel);
            }

            errMsg.setText(stringBuilder.toString());
            TextView errSubMsg =(TextView) findViewById(R.id.activity_no_permission_sub_message);

            errSubMsg.setText(getInstructionText(this, appLabel, R.string.instructions_to_go_permission));
            errSubMsg.setVisibility(View.VISIBLE);
            btnSetLockScreen.setText(R.string.settings);

            btnSetLockScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(NoticeUIHelper.createAppPermissionIntent(NoticeUIActivity.this));
                }
            });
        }

        // Called after the content is set, so the background, size and bar colours apply to this
        // layout.
        setupWindowProperties();

        assert (!getWindow().isFloating());
    }

    /**
     * Returns opaque white unless the context's theme sets the uselgtheme attribute to true. In
     * that case it uses the theme's colorBackground, or 0 if that is missing.
     */
    public int getThemeBackgroundColor(Context context) {
        int themeBackgroundColor = 0xFFFFFFFF;
        TypedArray useLGtheme = context.obtainStyledAttributes(new int[] { com.lge.R.attr.uselgtheme });

        if (useLGtheme.getBoolean(0, false)) {
            final TypedArray typeArr = context.getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.colorBackground });
            themeBackgroundColor = typeArr.getColor(0, 0);
            typeArr.recycle();
        }

        useLGtheme.recycle();

        return themeBackgroundColor;
    }

    /**
     * Turns the window into an opaque full-screen surface, then copies the caller's title and
     * status bar colours from the launch extras.
     */
    private void setupWindowProperties()
    {
        ColorDrawable colorDrawable = new ColorDrawable(getThemeBackgroundColor(this));
        getWindow().setBackgroundDrawable(colorDrawable);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Overrides any dialog-style WRAP_CONTENT size left by setupDialogWindow.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Undoes the translucent window so the opaque background set above shows.
        convertFromTranslucent();

        // skip if theme is already changed
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // This extra comes from launchNoticeUi, read from the caller's configuration. It is
            // compared with this activity's current value.
            int extraAssetSeq = getIntent().getIntExtra("com.lge.app.noticeui.asset_seq", 0);
            int assetSeq = 0;
            Configuration conf = getResources().getConfiguration();
            if (conf != null) { // assetSeq will be provided for orientation handling.
                if ( android.os.Build.VERSION.SDK_INT  <= android.os.Build.VERSION_CODES.N_MR1) {
                    assetSeq = getAssetSeq(conf, "assetSeq");
                } else {
                    assetSeq = getAssetSeq(conf, "assetsSeq");
                }
            }
            // Example: extra 5 and current 7 means the configuration changed since launch, so the
            // caller's colours are skipped. An extra of 0 never skips.
            if (extraAssetSeq > 0 && extraAssetSeq < assetSeq) {
                Log.d(TAG, "setupFullScreenWindowsProperties notifyed theme changed. " + extraAssetSeq + " -> " + assetSeq);
                return;
            }
        }

        int titleBarColor = getIntent().getIntExtra("com.lge.app.noticeui.titlebar_color", 0);
        // 0 (the extra is absent) and opaque white both leave the action bar at its theme default.
        if (titleBarColor != 0 && titleBarColor != 0xffffffff) {
            ActionBar mActionBar = getActionBar();
            if (mActionBar != null) {
                mActionBar.setBackgroundDrawable(new ColorDrawable(titleBarColor));
            }
        }

        int statusBarColor = getIntent().getIntExtra("com.lge.app.noticeui.statusbar_color",
                titleBarColor);
        // A colour with alpha below 255 falls back to the title colour. For example, 0x80112233
        // has alpha 128, so titleBarColor is used instead.
        statusBarColor = Color.alpha(statusBarColor) < 255 ? titleBarColor : statusBarColor;

        if (statusBarColor != 0 && statusBarColor != 0xffffffff) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        boolean isLightStatusBar = getIntent().getBooleanExtra(
                "com.lge.app.noticeui.light_statusbar_color", false);
        // Dark status bar icons are requested only when the caller's window style asked for a
        // light status bar.
        if (isLightStatusBar) {
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }
    
    /**
     * Shrinks the window to its content and hides the action bar, so only the system permission
     * dialog or an alert appears over the previous screen.
     */
    private void setupDialogWindow()
    {
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // SCREEN_ORIENTATION_BEHIND follows the orientation of the activity underneath, so the
        // transparent window does not rotate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(0));
            mActionBar.hide();
        }
        
        getWindow().setTitle("");
    }
    
    /**
     * Used only from onResume after the last request has finished under lock task mode: a
     * zero-size window that dims 80% of what is behind it.
     */
    private void setupDimmedWindow()
    {
        setupDialogWindow();

        getWindow().setLayout(0, 0);
        
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.8f;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
    }
    
    /**
     * Static so any Activity can show it. The title is the app name, and the message is the
     * "cannot" text, one "- label" line per distinct group, a blank line and the Settings
     * instructions.
     */
    static void showCannotGrantDialog(final Activity activity, String[] permissions,
        GuideUiProvider uiProvider, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.lge.R.style.Theme_LGE_White_Dialog_Alert);

        CharSequence appLabel = uiProvider.getAppName(activity, permissions);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(activity.getString(R.string.cannot));

        Set<String> permissionGroupLabels = new TreeSet<>();
        // Unlike the other label loops, an IllegalArgumentException from the label lookup is not
        // caught here and reaches the caller.
        if (permissions.length > 0) {
            for (String permission : permissions) {
                String permGroupLabel = (String) NoticeUIHelper.getPermissionGroupLabel(activity, permission);
                permissionGroupLabels.add(permGroupLabel);
            }

            for (String permissionGroupLabel : permissionGroupLabels) {
                stringBuilder.append("\n");
                stringBuilder.append("- ");
                stringBuilder.append(permissionGroupLabel);
            }
        }
        stringBuilder.append("\n");

        String instruction = getInstructionText(activity, appLabel, R.string.instructions_to_go_permission);
        if (instruction != null) {
            stringBuilder.append("\n").append((CharSequence) instruction);
        }

        builder.setTitle(appLabel)
                .setMessage(stringBuilder.toString())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(NoticeUIHelper.createAppPermissionIntent(activity));
                    }
                });
        AlertDialog dialog = builder.create();

        // The listener runs however the dialog closes: either button or cancel.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        dialog.show();
    }

    /**
     * Pops the head request. It returns true only when that empties the queue and the activity
     * finishes. Callers use the result to stop further UI work.
     */
    private boolean finishCurrentRequest() {
        Log.d(TAG, "Finish current request");

        notifyPermissionDenied();

        // The polled element is the request currentRequest points to, because handleNextRequest
        // set currentRequest from peek.
        requestQueue.poll();

        if(requestQueue.isEmpty()) {
            Log.d(TAG, "Really finish");

            // currentRequest is cleared after finish(), so later handler messages and clicks see
            // null and return early.
            finish();

            requestQueue.clear();
            currentRequest = null;
            
            finished = true;
            overridePendingTransition(0, 0);
            return true; // activity is finishing
        } else {
            // These checks still read the request just popped. Only requests that did not come
            // from an activity move straight on to the next one.
            if ((currentRequest.previousServiceIntent != null)
                    || (currentRequest.previousBroadcastIntent != null)
                    || (currentRequest.widgetUpdateIntent != null)
                    || (currentRequest.bindClient != null)) {

                // Do not finish Activity.
                // This request was launched by service or broadcast etc.
                return handleNextRequest();
            }
        }

        // For activity-origin requests, the next head is picked up later by onResume, where
        // currentRequest no longer matches the queue head.
        return false; // we did not finish activity
    }    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down counts, so one gesture finishes at most one request.
        if ((finishOnTouch) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            finishCurrentRequest();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds the notice rows: an intro row, then a "required" header with mandatory groups, then a
     * "permissions" header with optional groups. Each row is one dangerous permission group.
     */
    private void buildNoticeItems() {
        String packageName = getPackageName();

        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Package not found." + e);
        }

        // If the package lookup fails, noticeItems keeps its previous contents.
        if (packageInfo != null) {
            noticeItems.clear();

            String[] permissions = null;
            String permGroupName;
            CharSequence permGroupLabel;

            Drawable permGroupIcon;

            String[] appPermissions = packageInfo.requestedPermissions;
            CharSequence appLabel = packageInfo.applicationInfo.loadLabel(packageManager);
            Drawable appIcon = currentRequest.uiProvider.getAppIcon(NoticeUIActivity.this);

            // The intro row has an icon and a title but no message, which NoticeItemAdapter draws
            // as the plain first row.
            if ((1 == currentRequest.noticeUiStatus) ||
                    (2 == currentRequest.noticeUiStatus)) {
                noticeItems.add(new NoticeItem(appIcon, getString(com.lge.support.noticeui.R.string.kcc_policy_guide_text1, appLabel), null));
            } else {
                noticeItems.add(new NoticeItem(appIcon, getString(com.lge.support.noticeui.R.string.kcc_policy_guide_text2, appLabel), null));
            }

            if (currentRequest.disclosureUi) {
                // Example: package com.example.app gives key core_permissions_of_com_example_app,
                // looked up as a system string array.
                String corePermissionsKey = "core_permissions_of_" + packageName.replace(".", "_");
                int resId = Resources.getSystem().getIdentifier(corePermissionsKey, "array", "com.lge.internal");

                // Without a core list, the method returns with only the intro row added.
                if (resId == 0) {
                    return;
                }

                List<String> coreList = new ArrayList<>();
                Collections.addAll(coreList, Resources.getSystem().getStringArray(resId));
                permissions = new String[coreList.size()];
                coreList.toArray(permissions);

            } else if (1 == currentRequest.noticeUiStatus) {
                permissions = currentRequest.permissions;
            } else if (2 == currentRequest.noticeUiStatus) {
                permissions = currentRequest.permissions;
            } else {
                permissions = currentRequest.permissions;
            }

            // Mandatory permissions first.
            if ((permissions != null) && (permissions.length > 0)) {
                List<CharSequence> labelList = new ArrayList<CharSequence>();
                // First pass: only mandatory permissions are listed. De-duplication is by group
                // label in array order, so the first permission seen in a group decides whether
                // that group appears in this section.
                boolean headerCreated = false;
                for (String perm : permissions) {
                    permGroupLabel = null;
                    permGroupIcon = null;

                    try {
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(perm, PackageManager.GET_META_DATA);
                        // Only permissions whose protection level includes the dangerous bit get a
                        // group label. Others leave the label null and are skipped below.
                        if (((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS)) {
                            permGroupName = permissionInfo.group;
                            PermissionGroupInfo permGroupInfo = packageManager.getPermissionGroupInfo(permGroupName, PackageManager.GET_META_DATA);

                            permGroupLabel = permGroupInfo.loadLabel(packageManager);
                            permGroupIcon = packageManager.getDrawable("android", permGroupInfo.icon, null);

                            // Tints the group icon with the theme's primary text colour. SRC_ATOP
                            // keeps the icon's shape and replaces its colours.
                            final TypedArray typeArr = getTheme().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
                            final int colorPrimary = typeArr.getColor(0, 0);
                            typeArr.recycle();
                            permGroupIcon.setTint(colorPrimary);
                            permGroupIcon.setTintMode(PorterDuff.Mode.SRC_ATOP);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w(TAG, "Package not found." + e);
                        // An unknown permission or group ends the whole build, leaving the rows
                        // added so far.
                        return;
                    }

                    if ((permGroupLabel != null) && !labelList.contains(permGroupLabel)) {
                        labelList.add(permGroupLabel);

                        CharSequence permGroupDescription;
                        permGroupDescription = currentRequest.uiProvider.getNoticeMessageForRequestingPermission(NoticeUIActivity.this,
                                perm);

                        // The provider must supply a message for every listed group. A null
                        // message throws and aborts the screen.
                        if (permGroupDescription == null) {
                            throw new RuntimeException("App should returns a notice messages.");
                        }

                        NoticeItem item = new NoticeItem(permGroupIcon, permGroupLabel.toString(), permGroupDescription.toString());

                        if (true == currentRequest.uiProvider.isMandatoryPermission(perm)) {
                            if (headerCreated == false) {
                                noticeItems.add(new NoticeItem(null, null, getString(com.lge.support.noticeui.R.string.kcc_policy_required)));
                                headerCreated = true;
                            }
                            noticeItems.add(item);
                        }
                    }
                }
            }

            // Then the optional ones.
            if ((permissions != null) && (permissions.length > 0)) {
                // Second pass, with a fresh label list: mandatory groups are still added to
                // labelList before being skipped. An optional permission in a group already seen
                // earlier in the array is therefore not listed again.
                List<CharSequence> labelList = new ArrayList<CharSequence>();
                boolean headerCreated = false;
                for (String perm : permissions) {
                    permGroupLabel = null;
                    permGroupIcon = null;

                    try {
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(perm, PackageManager.GET_META_DATA);
                        if (((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS)) {
                            permGroupName = permissionInfo.group;
                            PermissionGroupInfo permGroupInfo = packageManager.getPermissionGroupInfo(permGroupName, PackageManager.GET_META_DATA);

                            permGroupLabel = permGroupInfo.loadLabel(packageManager);
                            permGroupIcon = packageManager.getDrawable("android", permGroupInfo.icon, null);

                            final TypedArray typeArr = getTheme().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
                            final int colorPrimary = typeArr.getColor(0, 0);
                            typeArr.recycle();
                            permGroupIcon.setTint(colorPrimary);
                            permGroupIcon.setTintMode(PorterDuff.Mode.SRC_ATOP);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w(TAG, "Package not found." + e);
                        return;
                    }

                    if ((permGroupLabel != null) && !labelList.contains(permGroupLabel)) {
                        labelList.add(permGroupLabel);

                        CharSequence permGroupDescription;
                        permGroupDescription = currentRequest.uiProvider.getNoticeMessageForRequestingPermission(NoticeUIActivity.this,
                                perm);

                        if (permGroupDescription == null) {
                            throw new RuntimeException("App should returns a notice messages.");
                        }

                        NoticeItem item = new NoticeItem(permGroupIcon, permGroupLabel.toString(), permGroupDescription.toString());

                        if (true == currentRequest.uiProvider.isMandatoryPermission(perm)) {
                            continue;
                        }
                        // The header is added only when at least one optional group exists, so a
                        // request with only mandatory groups shows no "permissions" section.
                        if (headerCreated == false) {
                            noticeItems.add(new NoticeItem(null, null, getString(com.lge.support.noticeui.R.string.kcc_policy_permissions)));
                            headerCreated = true;
                        }

                        noticeItems.add(item);
                    }
                }
            }
        } else {
            Log.w(TAG, "mPackageInfo is null");
        }
    }
    
    /**
     * Only the two known resource ids give text. Any other id returns null. On API 28 and later,
     * the id is swapped for a string named by the "_param_5" key, looked up in the com.lge package
     * through the "android" resources.
     */
    private static String getInstructionText(Context context, CharSequence name, int resId) {
        String instruction = null;

        if (resId == R.string.disclosure_go_to_settings) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                PackageManager packageManager = context.getPackageManager();
                String param = "";

                try {
                    Resources resources = packageManager.getResourcesForApplication("android");
                    param = "disclosure_go_to_settings_param_5";
                    // getIdentifier returns 0 when the name is not found. getSettingsText then
                    // fails the lookup and returns null.
                    resId = resources.getIdentifier(param, "string", "com.lge");
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "android resource not found" + e);
                }
            }
            instruction = getSettingsText(context, name, resId);
        } else if (resId == R.string.instructions_to_go_permission) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                PackageManager packageManager = context.getPackageManager();
                String param = "";

                try {
                    Resources resources = packageManager.getResourcesForApplication("android");
                    param = "instructions_to_go_permission_param_5";
                    resId = resources.getIdentifier(param, "string", "com.lge");
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "android resource not found" + e);
                }
            }
            instruction = getSettingsText(context, name, resId);
        }

        return instruction;
    }

    /**
     * Builds the instruction from four labels in the Settings app plus the app name. A missing
     * package, missing string or null lookup returns null instead of throwing.
     */
    private static String getSettingsText(Context context, CharSequence name, int resId) {
        String instruction = null;
        Resources resources = null;

        try {
            resources = context.getPackageManager().getResourcesForApplication("com.android.settings");
            String param1 = resources.getString(resources.getIdentifier("settings_label", "string", "com.android.settings"));
            String param2 = resources.getString(resources.getIdentifier("lge_app_and_notification_dashboard_title", "string", "com.android.settings"));
            String param3 = resources.getString(resources.getIdentifier("application_info_label", "string", "com.android.settings"));
            CharSequence param4 = name;
            String param5 = resources.getString(resources.getIdentifier("permissions_label", "string", "com.android.settings"));

            // The app name is the fourth format argument. The other four come from Settings in the
            // order its menu labels are read here.
            instruction = context.getString(resId, param1, param2, param3, param4, param5);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Settings Package not found." + e);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Resource not found : string name = lge_app_and_notification_dashboard_title or application_info_label", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to get resources");
        }

        return instruction;
    }

    /**
     * Fills the disclosure title, header and footer, then lists each dangerous group that contains
     * one of this package's core permissions. It depends on the header and footer views created in
     * setupDisclosureScreen.
     */
    private void buildDisclosureItems() {
        String packageName = getPackageName();
        permissionItems.clear();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String[] permissions = packageInfo.requestedPermissions;

        CharSequence appLabel = packageInfo.applicationInfo.loadLabel(packageManager);
        setTitle(appLabel);
        // The header sits above the list rows, so the description shows first.
        disclosureHeaderView.setText(
                getString(com.lge.support.noticeui.R.string.disclosure_description, appLabel));

        String instruction = getInstructionText(this, appLabel, R.string.disclosure_go_to_settings);
        if (instruction != null) {
            disclosureFooterView.setText(instruction);
        }

        // Uses the same key scheme as buildNoticeItems, so both screens read the same core
        // permission array.
        String corePermissionsKey = "core_permissions_of_" + packageName.replace(".", "_");

        int resId = Resources.getSystem().getIdentifier(corePermissionsKey, "array", "com.lge.internal");
        if (resId == 0) {
            return;
        }
        List<String> coreList = new ArrayList<String>();
        Collections.addAll(coreList, Resources.getSystem().getStringArray(resId));

        String permissionGroupName = null;
        CharSequence permissionGroupLabel = null;
        Drawable permissionGroupIcon = null;
        List<CharSequence> labelList = new ArrayList<CharSequence>();
        // The loop runs over the package's requested permissions, not the core list, so core
        // entries the package does not request are never shown.
        for (int i = 0; i < permissions.length; i++) {
            if (coreList.contains(permissions[i])) {
                permissionGroupLabel = null;
                permissionGroupIcon = null;
                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(permissions[i], PackageManager.GET_META_DATA);
                    if (((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS)) {
                        permissionGroupName = permissionInfo.group;
                        PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionGroupName, PackageManager.GET_META_DATA);

                        permissionGroupLabel = permissionGroupInfo.loadLabel(packageManager);
                        permissionGroupIcon = packageManager.getDrawable("android", permissionGroupInfo.icon, null);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Unlike buildNoticeItems, an unknown permission or group skips only that
                    // entry.
                    continue;
                }

                // One row per distinct group label. These icons are not tinted.
                if ((permissionGroupLabel != null) && !labelList.contains(permissionGroupLabel)) {
                    labelList.add(permissionGroupLabel);
                    DisclosureItem item = new DisclosureItem(permissionGroupIcon,
                            permissionGroupLabel.toString());
                    permissionItems.add(item);
                }
            }
        }
        return;
    }

    /**
     * From release 4 on, the layout's own text size is kept.
     */
    private void applyTextSize(TextView v) {
        // Before LGUI 4 the list text uses a fixed size.
        if (com.lge.os.Build.LGUI_VERSION.RELEASE < 4) {
            v.setTextSize(15);
        }
    }

    /**
     * Draws noticeItems with one layout. The fields present choose the role: icon with message is
     * a permission row, message without icon is a section header, and no message is the intro row.
     */
    class NoticeItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<NoticeItem> items;
        private int layoutResId;
        private float messageTextSize;

        /**
         * Returns the row title string, not the NoticeItem, so callers of getItem get text only.
         */
        public Object getItem(int position) {
            return getTextAt(position);
        }

        public NoticeItemAdapter(Context context, int layoutResId, ArrayList<NoticeItem> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layoutResId = layoutResId;
        }

        public int getCount() {
            return items.size();
        }

        public String getTextAt(int position) {
            return items.get(position).getTitle();
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are informational: no row can be clicked or selected.
         */
        public boolean isEnabled(int position)
        {
            return false;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(layoutResId, parent, false);
                messageTextSize = ((TextView) v.findViewById(com.lge.support.noticeui.R.id.messageview)).getTextSize();
            }
            NoticeItem item = items.get(position);
            NoticeItem nextItem = null;

            // The next item is needed to decide the divider. No next item means this is the last
            // row.
            if (position + 1 < items.size()) {
                nextItem = items.get(position + 1);
            }

            ImageView imageview = (ImageView) v.findViewById(com.lge.support.noticeui.R.id.imageview);
            if (item.getIcon() != null) {
                imageview.setImageDrawable(item.getIcon());
                imageview.setVisibility(View.VISIBLE);
            } else {
                imageview.setVisibility(View.GONE);
            }

            TextView tv = (TextView) v.findViewById(com.lge.support.noticeui.R.id.textview);
            if (item.getTitle() != null) {
                applyTextSize(tv);
                tv.setText(item.getTitle());
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }

            ImageView subTitleDividerUp = (ImageView) v.findViewById(com.lge.support.noticeui.R.id.list_subtitle_divider_up);
            ImageView subTitleDividerDown = (ImageView) v.findViewById(com.lge.support.noticeui.R.id.list_subtitle_divider_down);
            ImageView div = (ImageView) v.findViewById(com.lge.support.noticeui.R.id.noticeui_list_divider);
            TextView msgTv = (TextView) v.findViewById(com.lge.support.noticeui.R.id.messageview);
            LinearLayout msgLayout = (LinearLayout) v.findViewById(com.lge.support.noticeui.R.id.item_message);
            TextView stv = (TextView) v.findViewById(com.lge.support.noticeui.R.id.list_subtitle);
            LinearLayout ll = (LinearLayout) v.findViewById(com.lge.support.noticeui.R.id.notices_item);

            if (item.getMessage() != null) {
                // A permission row: its message goes in the message view, the section header views
                // are hidden, and the divider shows unless the next row is a header (has no icon).
                if (item.getIcon() != null) {
                    stv.setVisibility(View.GONE);
                    msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
                    msgTv.setText(item.getMessage());
                    msgTv.setVisibility(View.VISIBLE);
                    subTitleDividerUp.setVisibility(View.GONE);
                    subTitleDividerDown.setVisibility(View.GONE);
                    if (nextItem != null) {
                        if (nextItem.getIcon() == null) {
                            div.setVisibility(View.GONE);
                        } else {
                            div.setVisibility(View.VISIBLE);
                        }
                    } else {
                        div.setVisibility(View.VISIBLE);
                    }
                    msgLayout.setVisibility(View.VISIBLE);
                } else {
                    // A section header: its text goes in the subtitle view between its two
                    // dividers, and the message block is hidden.
                    stv.setVisibility(View.VISIBLE);
                    stv.setText(item.getMessage());
                    subTitleDividerUp.setVisibility(View.VISIBLE);
                    subTitleDividerDown.setVisibility(View.VISIBLE);
                    div.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.GONE);
                }
            } else {
                // The intro row keeps the message block's space but hides its text at size 0.
                msgTv.setTextSize(0);
                msgTv.setVisibility(View.INVISIBLE);
                div.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                stv.setVisibility(View.GONE);
            }
            return v;
        }
    }

    /**
     * Draws one icon and title per DisclosureItem from permissionItems.
     */
    class PermissionItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<DisclosureItem> items;
        private int layoutResId;

        @Override
        public Object getItem(int position) {
            return getTextAt(position);
        }

        public PermissionItemAdapter(Context context, int layoutResId, ArrayList<DisclosureItem> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layoutResId = layoutResId;
        }

        public int getCount() {
            return items.size();
        }

        public String getTextAt(int position) {
            return items.get(position).getTitle();
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(layoutResId, parent, false);
            }
            DisclosureItem item = items.get(position);
            ImageView imageview = (ImageView) v.findViewById(com.lge.support.noticeui.R.id.imageview);
            imageview.setImageDrawable(item.getIcon());

            TextView tv = (TextView) v.findViewById(com.lge.support.noticeui.R.id.textview);
            applyTextSize(tv);
            tv.setText(item.getTitle());
            return v;
        }
    }

    /**
     * Everything one launch needs: the origin to replay, the permissions, the UI provider and the
     * screen flags. It is Parcelable so the queue survives instance-state saving.
     */
    private static class PermissionRequest implements Parcelable {
        private Intent previousActivityIntent;

        private Intent previousServiceIntent;

        private Intent previousBroadcastIntent;

        private Intent widgetUpdateIntent;

        /**
         * Remote callback for requests that came over a binder. It receives onPermissionGranted or
         * onPermissionDenied.
         */
        private IClient bindClient;

        private IService bindService;

        private String[] permissions;

        /**
         * Recomputed from the helper before each denial screen. It feeds the group lists and the
         * cannot-grant dialog.
         */
        private String[] remainingPermissions;

        private GuideUiProvider uiProvider;

        /**
         * Runtime-only guard against overlapping permission dialogs. It is still parcelled so a
         * restored request keeps the state.
         */
        private boolean permissionRequesting = false;

        private boolean fullScreen = false;

        private boolean disclosureUi = false;

        /**
         * Missing from the Intent means 0. The value drives showNoticeUi, onResume and the
         * handler, and the notice accept button resets it to 0.
         */
        private int noticeUiStatus = 0;

        /**
         * Reads the extras written by createIntent and launchNoticeUi. At most one origin is set,
         * checked in order: activity, service, broadcast, widget, binder.
         */
        private PermissionRequest(Intent intent, Activity activity) {
            Log.d(TAG, "New Request. intent=" + intent.toString() + ", package=" + activity.getPackageName());

            permissions = intent.getStringArrayExtra("com.lge.app.noticeui.permissions");
            uiProvider = (GuideUiProvider) intent
                    .getSerializableExtra("com.lge.app.noticeui.ui_provider");
            remainingPermissions = NoticeUIHelper.getUngrantedMandatoryPermissions(activity, permissions, uiProvider);

            // Absent booleans read as false and an absent status reads as 0.
            fullScreen = intent.getExtras().getBoolean("com.lge.app.noticeui.full_screen");
            disclosureUi = intent.getExtras().getBoolean("com.lge.app.noticeui.disclosure_ui");
            noticeUiStatus = intent.getExtras().getInt("com.lge.app.noticeui.notice_ui_status");

            if (intent.hasExtra("com.lge.app.noticeui.previous_activity_intent")) {
                previousActivityIntent = (Intent) intent.getExtras().get("com.lge.app.noticeui.previous_activity_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.previous_service_intent")) {
                previousServiceIntent = (Intent) intent.getExtras().get("com.lge.app.noticeui.previous_service_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.previous_broadcast_intent")) {
                previousBroadcastIntent = (Intent) intent.getExtras().get("com.lge.app.noticeui.previous_broadcast_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.appwidget_update_intent")) {
                widgetUpdateIntent = (Intent) intent.getExtras().get("com.lge.app.noticeui.appwidget_update_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.binder")) {
                // The binders are read from the intent argument. The provider then comes from the
                // bound service, replacing the one from the extras.
                bindClient = IClient.IClientStub.asInterface(intent
                    .getBundleExtra("com.lge.app.noticeui.binder").getBinder("com.lge.app.noticeui.client_binder"));
                bindService = IService.IServiceStub.asInterface(intent
                    .getBundleExtra("com.lge.app.noticeui.binder").getBinder("com.lge.app.noticeui.service_binder"));
                // A failed remote call falls back to DefaultUiProvider, so uiProvider is never
                // left null on this path.
                try {
                    uiProvider = (GuideUiProvider) bindService.getUiProviderAsBundle()
                        .getSerializable("ui_provider");
                } catch (RemoteException ex) {
                    uiProvider = new DefaultUiProvider();
                    Log.e(TAG, "Failed to get GuideUiProvider: " + ex.toString());
                    Log.e(TAG, "Fall back to DefaultUiProvider.");
                }
            }

            assert (uiProvider != null);

            dumpState();

            return;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding a field means
         * changing both methods in the same position.
         */
        private PermissionRequest(Parcel in) {
            previousActivityIntent = (Intent) in.readParcelable(classLoader);
            previousServiceIntent = (Intent) in.readParcelable(classLoader);
            previousBroadcastIntent = (Intent) in.readParcelable(classLoader);
            widgetUpdateIntent = (Intent) in.readParcelable(classLoader);
            IBinder bClient = in.readStrongBinder();
            bindClient = (bClient == null) ? null : IClient.IClientStub.asInterface(bClient);
            IBinder bService = in.readStrongBinder();
            bindService = (bService == null) ? null : IService.IServiceStub.asInterface(bService);
            permissions = in.readStringArray();
            remainingPermissions = in.readStringArray();

            // A provider that cannot be rebuilt, for example because its class is not found, is
            // replaced with DefaultUiProvider instead of failing the restore.
            try {
                uiProvider = (GuideUiProvider) in.readValue(classLoader);
            } catch (RuntimeException e) {
                uiProvider = new DefaultUiProvider();
                Log.w(TAG, "Failed to get GuideUiProvider: " + e.toString());
                Log.w(TAG, "Fall back to DefaultUiProvider.");
            }

            // Booleans travel as ints, with 1 meaning true.
            permissionRequesting = (in.readInt() == 1) ? true : false;
            fullScreen = (in.readInt() == 1) ? true : false;
            disclosureUi = (in.readInt() == 1) ? true : false;
            noticeUiStatus = (in.readInt());
        }

        /**
         * Static and set by onCreate. Parcel reads done before it is set use a null loader.
         */
        private static ClassLoader classLoader = null;
        
        private static void setClassLoader(ClassLoader loader) {
            classLoader = loader;
        }


        /**
         * The order here defines the parcel format read by PermissionRequest(Parcel). Null Intents
         * and binders are written as null markers.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(previousActivityIntent, 0);
            out.writeParcelable(previousServiceIntent, 0);
            out.writeParcelable(previousBroadcastIntent, 0);
            out.writeParcelable(widgetUpdateIntent, 0);
            out.writeStrongBinder((bindClient != null) ? bindClient.asBinder() : null);
            out.writeStrongBinder((bindService != null) ? bindService.asBinder() : null);
            out.writeStringArray(permissions);
            out.writeStringArray(remainingPermissions);
            out.writeValue(uiProvider);
            out.writeInt(permissionRequesting ? 1 : 0);
            out.writeInt(fullScreen ? 1 : 0);
            out.writeInt(disclosureUi ? 1 : 0);
            out.writeInt(noticeUiStatus);
        }

        public static final Parcelable.Creator<PermissionRequest> CREATOR =
            new Parcelable.Creator<PermissionRequest>() {
                @Override
                public PermissionRequest createFromParcel(Parcel in) {
                    return new PermissionRequest(in);
                }

                @Override
                public PermissionRequest[] newArray(int size) {
                    return new PermissionRequest[size];
                }
            };

        @Override
        public int describeContents() {
            return 0;
        }

        private void dumpState() {
            Log.d(TAG, "Dump of request " + this);
            Log.d(TAG, "mPermissions=" + Arrays.toString(permissions));
            Log.d(TAG, "mRemainingPermissions=" + Arrays.toString(remainingPermissions));
            Log.d(TAG, "mUiProvider=" + uiProvider);

            if (previousActivityIntent != null) {
                Log.d(TAG, "mPreviousActivityIntent=" + previousActivityIntent);
            }
            if (previousServiceIntent != null) {
                Log.d(TAG, "mPreviousServiceIntent=" + previousServiceIntent);
            }
            if (previousBroadcastIntent != null) {
                Log.d(TAG, "mPreviousBroadcastIntent=" + previousBroadcastIntent);
            }
            if (widgetUpdateIntent != null) {
                Log.d(TAG, "mWidgetUpdateIntent=" + widgetUpdateIntent);
            }
            if (bindClient != null) {
                Log.d(TAG, "mBindClient=" + bindClient);
            }
            if (bindService != null) {
                Log.d(TAG, "mBindService=" + bindService);
            }
            Log.d(TAG, "mIsFullScreenUiRequested=" + fullScreen);
            Log.d(TAG, "mIsDisclosureUiRequested=" + disclosureUi);
            Log.d(TAG, "mNoticeUiStatusRequested=" + noticeUiStatus);
        }

        /**
         * Two requests are equal when they have the same origin. Permissions, provider and flags
         * are not compared, and a non-request argument falls back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if ((obj == null) || !(obj instanceof PermissionRequest)) {
                return super.equals(obj);
            }

            PermissionRequest other = (PermissionRequest) obj;
            // Intents match by filterEquals (action, data, type, component, categories), so
            // Intents that differ only in extras count as the same origin.
            return isSameValue(previousActivityIntent, other.previousActivityIntent)
                && isSameValue(previousBroadcastIntent, other.previousBroadcastIntent)
                && isSameValue(previousServiceIntent, other.previousServiceIntent)
                && isSameValue(widgetUpdateIntent, other.widgetUpdateIntent)
                && isSameValue(bindClient, other.bindClient) && isSameValue(bindService, other.bindService);
        }

        /**
         * Null-safe comparison: both null is a match, and exactly one null is not.
         */
        private boolean isSameValue(Object object1, Object object2) {
            if (object1 != null) {
                /*
                 * Special handling for Intent: compare with Intent.filterEquals()
                 * instead of equals().
                 */
                if (object1 instanceof Intent && object2 instanceof Intent) {
                    return ((Intent) object1).filterEquals((Intent) object2);
                }

                return object1.equals(object2);
            }

            return (object2 == null);
        }
    }

    /**
     * One notice row. A null icon, title or message selects how NoticeItemAdapter draws it.
     */
    public class NoticeItem {
        private Drawable icon = null;
        private String title = null;
        private String message = null;

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public NoticeItem(Drawable icon, String title, String description) {
            this.icon = icon;
            this.title = title;
            this.message = description;
        }
    }

    /**
     * One disclosure row: a group icon and its label.
     */
    public class DisclosureItem {
        private Drawable icon = null;
        private String title = null;

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public DisclosureItem(Drawable icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }

    /**
     * The Up arrow, enabled only in finish mode, acts like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            Log.i(TAG, "HomeAsUp");
            super.onBackPressed();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
