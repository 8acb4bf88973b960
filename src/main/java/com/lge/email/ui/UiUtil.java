/*
 * Static UI helpers used across screens: required-view lookup, fragment install callbacks,
 * orientation checks, a one-shot timer flag, the low-storage warning, and dialog and search-view
 * layout work. Two pieces of static state carry across calls. timeKeeperActive is set by
 * activateTimeKeeper and cleared by a task it posts to the main handler. lowStorageDialog, once
 * set, turns later low-storage warnings into toasts until dismissLowStorageDialog clears it or
 * the activity that showed it is closed. The
 * private constructor prevents instances.
 */
package com.lge.email.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;

import java.util.List;

public class UiUtil {

    /**
     * Written only by activateTimeKeeper and the delayed task it posts.
     */
    private static boolean timeKeeperActive = false;

    /**
     * Non-null once the low-storage dialog has been shown. While it stays set, further warnings
     * show a toast instead of a second dialog. dismissLowStorageDialog resets it, and so does the
     * closing of the activity that showed it.
     */
    private static AlertDialog lowStorageDialog = null;
    private static Activity dialogActivity;

    private UiUtil() {

    }

    /**
     * The generic cast is unchecked. A wrong T fails only where the caller uses the result, with a
     * ClassCastException, while a missing id fails here with IllegalArgumentException.
     */
    public static <T extends View> T findRequiredView(Activity activity, int id) {
        return (T) requireView(activity.findViewById(id));
    }

    public static <T extends View> T findRequiredView(View view, int id) {
        return (T) requireView(view.findViewById(id));
    }

    private static View requireView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("View doesn't exist");
        }
        return view;
    }

    public static void setViewVisibility(View view, int val) {
        if (null != view) {
            view.setVisibility(val);
        }
    }

    /**
     * Passes the fragment to its host activity only when the activity implements
     * IMailboxFragmentInstall. Otherwise nothing happens, including when the activity is null.
     */
    public static void installFragment(Fragment fragment) {
        LGEmailLog.d("install fragment callllllleeeeddd!!");
        Activity activity = fragment.getActivity();
        if (activity instanceof IMailboxFragmentInstall) {
            ((IMailboxFragmentInstall) activity).onInstallFragment(fragment);
        }
    }

    public static void uninstallFragment(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity instanceof IMailboxFragmentInstall) {
            ((IMailboxFragmentInstall) activity).onUninstallFragment(fragment);
        }
    }

    /**
     * When a default display exists, decides from its rotation alone: 90 and 270 count as
     * landscape and 0 and 180 as portrait, whatever the device's natural orientation. Without a
     * display, it falls back to the configuration orientation.
     */
    @SuppressWarnings("deprecation")
    public static boolean isPortraitMode(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            LGEmailLog.w("[isPortraitMode] default display is null. get orientation of main display...");
            return context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
        } else {
            int rotation = display.getRotation();
            return !(rotation == Surface.ROTATION_90 ||
                    rotation == Surface.ROTATION_270);
        }
    }

    /**
     * Counts multi-window mode as portrait whatever the real orientation is. A true force returns
     * at once, before the activity is queried.
     */
    public static boolean isPortraitLayout(Activity activity, boolean force) {
        return force
                || activity.isInMultiWindowMode()
                || activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Activates the time keeper, which stays active for the given time.
     * 
     * @param millis how long timeKeeper should be kept active
     * @return true if timekeeper was activated, false if skipped
     */
    public static boolean activateTimeKeeper(long millis) {
        // already active - skip
        if (timeKeeperActive) {
            LGEmailLog.i("[TimeKeeper] already event has been activated, skip");
            return false;
        }

        // The flag is set before the task is posted. Example: two calls in a row with 500 ms give
        // true and then false, and a call after the task has run gives true again.
        timeKeeperActive = true;
        LGEmailLog.i("[TimeKeeper] event is activated, now");
        GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timeKeeperActive = false;
                LGEmailLog.i("[TimeKeeper] event is deactivated");
            }
        }, millis);
        return true;
    }

    public static void showLowStorageDialogIfNeeded(Activity activity) {
        if (GlobalEnvironment.getAppEnvData().isStorageLowStatus()) {
            showLowStorageDialog2(activity);
        }
    }

    /**
     * Neither the OK button nor cancelling clears the stored dialog. After the first dialog, every
     * later call shows the toast until dismissLowStorageDialog resets the field or the activity
     * that showed the dialog is closed.
     */
    public static void showLowStorageDialog2(Context context) {
        if (lowStorageDialog != null) {
            LGEmailLog.i("showLowStorageDialog(toast)");
            ToastEx.showToast(context, context.getString(R.string.sp_storage_full), Toast.LENGTH_SHORT);
        } else {
            LGEmailLog.i("showLowStorageDialog");
            lowStorageDialog = new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(R.string.sp_not_enough_storage_for_title)
                    .setMessage(R.string.sp_sync_and_func_not_work)
                    .setPositiveButton(R.string.okay_action,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
            dialogActivity = context instanceof Activity ? (Activity) context : null;
            final AlertDialog shown = lowStorageDialog;
            shown.getWindow().getDecorView().addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            if (lowStorageDialog == shown && dialogActivity != null
                                    && (dialogActivity.isDestroyed() || dialogActivity.isFinishing())) {
                                lowStorageDialog = null;
                                dialogActivity = null;
                            }
                        }
                    });
        }
    }

    /**
     * A showing dialog is dismissed only while dialogActivity is set and is neither destroyed nor
     * finishing. The fields are cleared in every case, so the next warning builds a new dialog.
     */
    public static void dismissLowStorageDialog() {

        if (dialogActivity == null) {
            LGEmailLog.i("dismissLowStorageDialog: activity is null");
        } else if(dialogActivity.isDestroyed()) {
            LGEmailLog.i("dismissLowStorageDialog: Destroyed. skip!");
        } else if(dialogActivity.isFinishing()) {
            LGEmailLog.i("dismissLowStorageDialog: isFinishing. skip!");
        } else {
            LGEmailLog.i("dismissLowStorageDialog");
            if (lowStorageDialog != null && lowStorageDialog.isShowing()) {
                lowStorageDialog.dismiss();
            }
        }
        lowStorageDialog = null;
        dialogActivity = null;
    }

    /**
     * Display.getWidth is the deprecated width call on the default display.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int position = windowManager.getDefaultDisplay().getWidth();
        return position;
    }

    /**
     * Walks fixed child positions inside the SearchView (child 0, then its child 2, then that
     * one's child 1) and assumes each is a LinearLayout. The third level is stretched to
     * MATCH_PARENT height, and its first child is returned as the text view. A missing or
     * differently typed child lands in the catch blocks, which log and return null.
     */
    public static TextView getSearchTextView(SearchView v) {
        TextView textView = null;
        try {
            LinearLayout translate = (LinearLayout) v.getChildAt(0);
            LinearLayout search = (LinearLayout) translate.getChildAt(2);
            LinearLayout searchText = (LinearLayout) search.getChildAt(1);

            ViewGroup.LayoutParams params = searchText
                    .getLayoutParams();
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            searchText.setLayoutParams(params);

            textView = (TextView) searchText.getChildAt(0);
        } catch (NullPointerException e) {
            LGEmailLog.e("SearchView childviews can't be null");
            e.printStackTrace();
        } catch (Exception e) {
            LGEmailLog.e("SearchView childviews can't be null");
            e.printStackTrace();
        }

        return textView;
    }

    /**
     * Tries the com.lge dialog_c_frame and dialog_c_11 layouts, putting the checkbox layout inside
     * the frame and labelling its android:id/checkbox. If either identifier is 0 because the
     * layout is absent, inflate throws Resources.NotFoundException, and the app's own
     * confirmation_again_checkbox layout is used instead. The returned layout has no parent.
     */
    public static View inflateDoNotShowCheckbox(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout layout;
        try {
            int frameId = activity.getResources().getIdentifier("dialog_c_frame", "layout", "com.lge");
            int chkboxId = activity.getResources().getIdentifier("dialog_c_11", "layout", "com.lge");
            layout = (LinearLayout) inflater.inflate(frameId, null);
            CheckBox checkBox = (CheckBox) inflater.inflate(chkboxId, layout, true).findViewById(android.R.id.checkbox);
            checkBox.setText(activity.getResources().getString(R.string.sp_do_not_show_NORMAL));
        } catch (Resources.NotFoundException e) {
            // couldn't find LG Custom Dialog layout set
            LGEmailLog.w("not found LG custom dialog set: " + e);
            layout = (LinearLayout) inflater.inflate(R.layout.confirmation_again_checkbox, null);
        }
        return layout;
    }

    /**
     * The OK button has no listener, so it only closes the dialog. The message text comes from
     * getBackgroundLimitMessage.
     */
    public static void showBackgroundLimitDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.sp_title_note_vzw_NORMAL));
        LayoutInflater i = activity.getLayoutInflater();

        // view structure
        // dialog_c_frame2
        //  LinearLayout@android:id/content
        //      + dialog_c_1
        View frame2 = i.inflate(com.lge.R.layout.dialog_c_frame2, null);
        LinearLayout content = (LinearLayout) frame2.findViewById(android.R.id.content);
        // inflate & attach dialog_c_1 to id/content layout and retrieve its view
        View dialog1 = i.inflate(com.lge.R.layout.dialog_c_1, content, false);
        content.addView(dialog1);
        // set message into dialog_c_1
        String allowCommunicationMessage = getBackgroundLimitMessage(activity);
        TextView msg = (TextView) dialog1.findViewById(android.R.id.text1);
        msg.setText(allowCommunicationMessage);

        builder.setView(frame2);
        builder.setPositiveButton(activity.getResources().getString(R.string.okay_action), null);
        builder.show();
    }

    /**
     * Checks operators in this order: SKT or KT get type1, VZW type3, ATT type4, and any other
     * operator type2.
     */
    public static String getBackgroundLimitMessage(Context context) {
        if (DeviceInfo.matchOperator("SKT") || DeviceInfo.matchOperator("KT")) {
            return context.getResources().getString(R.string.sp_background_limit_type1);

        } else if (DeviceInfo.matchOperator("VZW")) {
            return context.getResources().getString(R.string.sp_background_limit_type3);

        } else if (DeviceInfo.matchOperator("ATT")) {
            return context.getResources().getString(R.string.sp_background_limit_type4);

        } else {
            return context.getResources().getString(R.string.sp_background_limit_type2);

        }
    }

    /**
     * Queries services only, not activities, with no flags. Returns true when at least one service
     * resolves the intent.
     */
    public static boolean canHandleIntent(PackageManager pm, Intent i) {
        List<ResolveInfo> list = pm.queryIntentServices(i, 0);
        return list.size() > 0;
    }

    public static void showNotSupportedMessage(Activity activity) {
        ToastEx.showToast(activity, activity.getString(R.string.sp_not_supported_function), Toast.LENGTH_SHORT);
    }

    public static void showStorageFullMessage(Context context) {
        ToastEx.showToast(context, context.getString(R.string.sp_storage_full), Toast.LENGTH_SHORT);
    }
}
