/*
 * Gathers the static helpers the mail app shares: string and address checks, small dialogs and
 * toasts, device and build switches, account lookups and server feature tests, Exchange body
 * truncation sizes, send size limits, file size text, MIME types by file extension, and a few text
 * codecs. The methods stand alone and are called directly. Two pieces of state are shared: a
 * thread pool behind runAsync, and the LGEmailLog.sDebugMode flag that getEmailLogStatus writes.
 * One pair needs an order: loadSMTPServerInfo fills an SMTPServerInfo that getMaxSendMessageSize
 * then reads.
 */
package com.lge.email.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.SharedPrefDefaultValues;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigBuilder;
import com.lge.android.emailcommon.provider.EmailContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds only static members, so it is used without an instance.
 */
public class Util {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so tasks given to
     * runAsync may run at the same time and in any order.
     */
    private static final Executor ASYNC_EXECUTOR = Executors.newCachedThreadPool();

    /** Runs r on a background thread. */
    public static void runAsync(Runnable r) {
        // Returns at once; r runs later on a pool thread, so it must not touch views directly.
        ASYNC_EXECUTOR.execute(r);
    }

    /** A dialog with a title, a message, an icon and one button that closes it. */
    public static void myPopup(Context context, String title, String message, int iconId, int buttonTextId) {
        // Showing can fail, for example with a context whose window is gone; the exception is
        // logged and no dialog appears.
        try {
            new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonTextId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int which) {
                        // The single button only dismisses; nothing is reported back to the
                        // caller.
                        dlg.dismiss();
                    }
                }).show();
        } catch (Exception e) {
            LGEmailLog.e("myPopup", e);
        }
    }

    public static boolean isEmptyString(String str) {
        // Null, empty and whitespace-only strings all count as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isTextViewNotEmpty(TextView view) {
        // The text is trimmed first, so a field holding only spaces counts as empty; a null view
        // gives false.
        return view != null && !TextUtils.isEmpty(view.getText().toString().trim());
    }

    /**
     * The list must be non-null with no null elements, since each element is unboxed into a long.
     */
    public static long[] toLongArray(ArrayList<Long> list) {
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /** An empty cursor with only an _id column. */
    public static Cursor getEmptyCursor() {
        // A new cursor is built on each call, so the caller owns it and closes it.
        return new MatrixCursor(new String[] { "_id" });
    }

    /** The part after the @ of an address; "" when it has none. */
    public static String emailaddressToDomain(String emailAddress) {
        if (emailAddress == null) {
            return "";
        }
        int at = emailAddress.lastIndexOf('@');
        return at < 0 ? "" : emailAddress.substring(at + 1).trim();
    }

    public static boolean isValidEmail(String emailAddress) {
        return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress.trim()).matches();
    }

    public static boolean validEmailAddress(String emailAddress) {
        return isValidEmail(emailAddress);
    }

    public static boolean isValidAddress(String emailAddress) {
        return isValidEmail(emailAddress);
    }

    /** The address without separators or quotes at its start and end; spaces around it stay. */
    public static String checkAndReplaceFirstLastChart(String address) {
        // The address must not be null. Only the trimmed copy is stripped, so spaces outside the
        // separators are not touched.
        String trimmed = address.trim();
        while (trimmed.length() > 0 && ",;\"'<>".indexOf(trimmed.charAt(0)) >= 0) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.length() > 0 && ",;\"'<>".indexOf(trimmed.charAt(trimmed.length() - 1)) >= 0) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return address.replace(address.trim(), trimmed);
    }

    public static boolean isValidHTTPURL(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"))
                && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Whether the file a file: URI or a path names exists; content: URIs count as existing. */
    public static boolean isOriginalFileExits(String uriString) {
        // Null or empty input is treated as no file.
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        // Content URIs are not opened; they are reported as present without any check.
        if ("content".equals(uri.getScheme())) {
            return true;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uriString;
        return path != null && new File(path).exists();
    }

    /** Whether a content provider with this authority is installed. */
    public static boolean hasContentProvider(Context context, String authority) {
        // Flags 0 asks for the plain lookup; a null answer means no provider claims this
        // authority.
        return context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }

    /** The class of this name, or null when the platform has none. */
    public static Class isClassMethodAvailable(String className) {
        // Throwable is caught, so linkage errors as well as ClassNotFoundException give null
        // rather than escaping.
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The system account (this app's or the Exchange type) with this address as its name. */
    public static Account getSystemAccountByMailAddress(Context context, String emailAddress) {
        // Null arguments give null before AccountManager is asked.
        if (context == null || emailAddress == null) {
            return null;
        }
        AccountManager am = AccountManager.get(context);
        // The app's own account type is searched before the Exchange type, so when both hold the
        // same address the app's account is returned.
        for (String type : new String[] { "com.lge.email.account", "com.android.exchange" }) {
            for (Account account : am.getAccountsByType(type)) {
                if (emailAddress.equalsIgnoreCase(account.name)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The protocol version index (enProtocol_Version) of an account; -1 for an unknown account. */
    public static int getEASProtocolVersion(int accountId) {
        // The account comes from the AccountController singleton by its int id.
        MailAccount account = AccountController.get().getAccount(accountId);
        return account == null ? -1 : account.getProtocolVersion();
    }

    /**
     * Whether the server of an account offers a feature: "draftupsync" (IMAP drafts upload),
     * "oof" (out of office, EAS 12.0 and later) or "sms" (SMS sync, EAS 14.0 and later).
     */
    public static boolean isFeatureSupportedByServer(Context context, long accountId, String feature) {
        // The long id is cast to int before the lookup, because AccountController takes int ids.
        MailAccount account = AccountController.get().getAccount((int) accountId);
        if (account == null) {
            return false;
        }
        // Any account that is not EAS can offer only the drafts upload, and only when it receives
        // over IMAP4.
        if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            return "draftupsync".equals(feature)
                    && account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4;
        }
        // For EAS the protocol version index is compared with a threshold: index 1 or higher
        // allows out of office.
        if ("oof".equals(feature)) {
            return account.getProtocolVersion() >= 1;
        }
        // SMS sync needs index 3 or higher; any other feature name, including "draftupsync", gives
        // false for EAS.
        if ("sms".equals(feature)) {
            return account.getProtocolVersion() >= 3;
        }
        return false;
    }

    /** Office 365 and Outlook.com accounts sign in to Exchange with OAuth. */
    public static boolean isDirectEASOauth(String description) {
        // The description must equal one of the two domain constants exactly; the comparison is
        // case-sensitive.
        return OperatorConfigBuilder.ESP_OFFICE365_DOMAIN.equals(description)
                || OperatorConfigBuilder.ESP_OUTLOOK_HOTMAIL_DOMAIN.equals(description);
    }

    public static boolean isDirectEASOauthOffice365(String description) {
        // Only the first of the two domains checked by isDirectEASOauth.
        return OperatorConfigBuilder.ESP_OFFICE365_DOMAIN.equals(description);
    }

    /** A model for the home market (target country KR). */
    public static boolean isDomesticModel() {
        // The whole decision is delegated to DeviceInfo.matchCountry with the KR code.
        return DeviceInfo.matchCountry(DeviceInfo.KR);
    }

    /** "LOW" on a low-RAM device, "HIGH" otherwise. */
    public static String getDeviceTier() {
        // Uses the application context, so it can be called without an Activity.
        android.app.ActivityManager am = (android.app.ActivityManager) GlobalEnvironment
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // If the service cannot be obtained the device is treated as HIGH.
        return (am != null && am.isLowRamDevice()) ? "LOW" : "HIGH";
    }

    /** A tablet: smallest screen width of 600dp or more. */
    public static boolean isTabletMode() {
        // Smallest width stays the same when the device rotates, so a device keeps one mode in
        // both orientations; 600dp is the only threshold.
        return GlobalEnvironment.getApplicationContext().getResources().getConfiguration()
                .smallestScreenWidthDp >= 600;
    }

    /** The Prism (large split) layout is not part of this build. */
    public static boolean isPrismMode() {
        // Returns a fixed value, so any layout branch that asks this stays on the default path.
        return false;
    }

    public static boolean isEmotionalUIOn() {
        // Fixed at false, so these UI effect switches never turn on.
        return false;
    }

    public static boolean isSelectionAnimationEnabled() {
        return false;
    }

    public static boolean isStarFlagAnimationOn() {
        return false;
    }

    /** Immersive mode as set in SystemUtil (EMAIL_IMMERSIVE_MODE); off unless set. */
    public static boolean isImmersiveFeatureEnabled(Context context) {
        // The context is not consulted; the answer is always false.
        return false;
    }

    /** The clip tray is a phone maker's feature this host does not have. */
    public static boolean isSupportClipTray(Context context) {
        // Fixed at false for any context.
        return false;
    }

    public static boolean isAvailableClipTray(Context context) {
        // Fixed at false, like isSupportClipTray.
        return false;
    }

    /** The device can send and receive SMS. */
    public static boolean isSupportSms() {
        // The telephony service is fetched from the application context.
        TelephonyManager tm = (TelephonyManager) GlobalEnvironment.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as no SMS support.
        return tm != null && tm.isSmsCapable();
    }

    /**
     * Eight colour values; an account id picks one by its position, wrapping around.
     */
    private static final int[] ACCOUNT_COLORS = { 0xFF3F80D9, 0xFFE35D5D, 0xFF4CAF50, 0xFFFFA726,
            0xFF9C27B0, 0xFF26A69A, 0xFF8D6E63, 0xFF607D8B };

    /** The colour chip of an account, by its id. */
    public static int getAccountRgbColor(int accountId) {
        // Ids start at 1, so id 1 gives index 0 and id 9 wraps back to 0; id 0 gives abs(-1) = 1,
        // index 1.
        return ACCOUNT_COLORS[Math.abs(accountId - 1) % ACCOUNT_COLORS.length];
    }

    /** The picture shown for a VIP without a contact photo. */
    public static int getVIPThumbnailId(long vipId) {
        // The id is not used; every VIP gets the same drawable.
        return R.drawable.contact_icon_picture1;
    }

    /** Reads the log switch (DefaultLog) into LGEmailLog and returns it. */
    public static boolean getEmailLogStatus() {
        // When the DefaultLog key was never stored, the default from SharedPrefDefaultValues is
        // used.
        boolean enabled = EmailCommonPreferences.getPreferences().getBooleanValue("DefaultLog",
                SharedPrefDefaultValues.sDefaultLogEnableEmail);
        // Writes the static debug flag as a side effect, so every later LGEmailLog call follows
        // the stored switch.
        LGEmailLog.sDebugMode = enabled;
        return enabled;
    }

    /** Applies the stored log switch to the app's logging. */
    public static void setLogStatusToEmailUI() {
        // Called for its side effect alone; the returned value is dropped.
        getEmailLogStatus();
    }

    // EAS truncation sizes in bytes; index 0 is the smallest, the last is the whole message.
    private static final int[] BODY_TRUNCATION_SIZES = { 2048, 5120, 10240, 20480, 51200, 102400, -1 };
    /**
     * No -1 entry, so the whole-message choice is not available here and every index maps to a
     * real byte size.
     */
    private static final int[] BODY_TRUNCATION_SIZES_VZW = { 2048, 5120, 10240, 20480, 51200 };

    /**
     * The index of the largest truncation size the policies allow (sizes in KB, 0 header only,
     * -1 no truncation); -1 when neither policy limits the size.
     */
    public static int getTruncationSizeIndex(int bodyTruncationSize, int htmlBodyTruncationSize) {
        // -1 means no limit yet; a non-negative body size becomes the first candidate.
        int limit = -1;
        if (bodyTruncationSize >= 0) {
            limit = bodyTruncationSize;
        }
        // The HTML limit wins when it is set and either no body limit exists or it is smaller, so
        // the result is the stricter of the two.
        if (htmlBodyTruncationSize >= 0 && (limit < 0 || htmlBodyTruncationSize < limit)) {
            limit = htmlBodyTruncationSize;
        }
        // Both sizes negative means neither policy limits the message.
        if (limit < 0) {
            return -1;
        }
        int index = 0;
        // The last entry (-1, whole message) is skipped, so the loop only picks byte sizes. The
        // limit is in KB, hence the 1024 factor.
        for (int i = 0; i < BODY_TRUNCATION_SIZES.length - 1; i++) {
            // Keeps the highest index whose size fits. With limits 10 and 5, limit is 5, 5 * 1024
            // = 5120, sizes 2048 and 5120 fit, so the index is 1. A limit of 0 fits nothing and
            // leaves index 0.
            if (BODY_TRUNCATION_SIZES[i] <= limit * 1024) {
                index = i;
            }
        }
        return index;
    }

    public static int getBodyTruncationSize(int index) {
        // The index is clamped into range: -1 gives 2048 and 10 gives the last entry, -1 (whole
        // message).
        return BODY_TRUNCATION_SIZES[Math.max(0, Math.min(index, BODY_TRUNCATION_SIZES.length - 1))];
    }

    public static int getBodyTruncationSizeForVZW(int index) {
        // Clamped the same way; index 4 and above all give 51200.
        return BODY_TRUNCATION_SIZES_VZW[Math.max(0, Math.min(index, BODY_TRUNCATION_SIZES_VZW.length - 1))];
    }

    /** The SMTP size limit of the account and the size of its last send that was refused. */
    public static void loadSMTPServerInfo(MailAccount account, SMTPServerInfo info) {
        // The limit is stored first, so it is set even when the database query below fails.
        info.setLimitSize(account.getSendSizeLimit());
        Cursor c = null;
        try {
            // Reads one column of the account row whose _id is the account's primary key.
            c = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    com.lge.android.emailcommon.provider.Account.CONTENT_URI,
                    new String[] { "LastFailToSendMessageSize" }, "_id=?",
                    new String[] { String.valueOf(account.getPrimaryKey()) }, null);
            // A missing row leaves the fail size as it was.
            if (c != null && c.moveToFirst()) {
                info.setLastFailSize(c.getLong(0));
            }
        } catch (Exception e) {
            // Any query error is logged and swallowed; the caller still gets the limit set above.
            LGEmailLog.e("loadSMTPServerInfo", e);
        } finally {
            if (c != null) {
                // Closed in finally so the cursor is released on both paths.
                c.close();
            }
        }
    }

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes; the L suffix keeps the product long.
     */
    private static final long DEFAULT_MAX_SEND_MESSAGE_SIZE = 25L * 1024 * 1024;

    /** The server's limit, else the size of the last refused send, else 25 MB. */
    public static long getMaxSendMessageSize(MailAccount account, SMTPServerInfo info) {
        // The server's own limit takes priority over what a failed send suggests.
        if (info != null && info.hasLimitSize()) {
            return info.getLimitSize();
        }
        if (info != null && info.hasFailSize()) {
            // The size of the last refused send is used as an upper bound when the server gave no
            // limit.
            return info.getLastFailSize();
        }
        // A null info, or one holding neither value, falls back to 25 MB.
        return DEFAULT_MAX_SEND_MESSAGE_SIZE;
    }

    /** Opens the settings page of the app the intent needs, so the user can enable it again. */
    public static void showAppEnableDialog(final Intent intent, final Activity activity) {
        // Resolved before the dialog is built, so the click listener uses the package known at
        // that moment.
        final String packageName = SystemUtil.getBuiltinPackageName(intent);
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
            .setMessage(R.string.sp_link_disabled_app_NORMAL)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.enable_app, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int which) {
                    try {
                        // Opens the system app details page for that package, where the user can
                        // enable the app again.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)));
                    } catch (ActivityNotFoundException e) {
                        // If no activity handles the settings page, the click only logs the error.
                        LGEmailLog.e("showAppEnableDialog", e);
                    }
                }
            }).show();
    }

    /** Limits a field to maxLength characters; reaching the limit is told in the helper layout. */
    public static void setInputFilter(Context context, EditText editText, HelperTextLayout helper, int maxLength) {
        // Both overloads pass null for the views they lack to the five-argument form.
        setInputFilter(context, editText, helper, null, maxLength);
    }

    public static void setInputFilter(Context context, EditText editText, int maxLength) {
        // Neither a helper nor a limit view is given, so the length is enforced without any
        // message.
        setInputFilter(context, editText, null, null, maxLength);
    }

    /** As above; the limit is told in the helper layout or, without one, in limitView. */
    public static void setInputFilter(final Context context, EditText editText, final HelperTextLayout helper,
            final TextView limitView, final int maxLength) {
        // The message is formatted once with maxLength and reused on every edit.
        final String message = context.getString(R.string.input_limit_reached, maxLength);
        // setFilters replaces any filters already on the field, so this must not be mixed with
        // other filters set elsewhere.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // The base filter returns null when the edit fits as typed, and a shortened or
                // empty text when it has to cut.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                // So reached is true only for an edit that hit the limit. The next edit that fits,
                // a deletion for example, clears the message again.
                boolean reached = result != null;
                if (helper != null) {
                    // The helper layout takes priority; limitView is used only when no helper is
                    // given.
                    helper.setError(reached ? message : null);
                } else if (limitView != null) {
                    limitView.setText(reached ? message : "");
                }
                return result;
            }
        } });
    }


    public static void myToast(Context context, String strMsg) {
        // Shown with the short duration; must be called on the UI thread.
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }
    
    public static void myToast(Context context, CharSequence strMsg) {
        // The same as the String form, for styled text.
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    public static void myPopup(Context context, String strMsg) {
        // The title is always the storage-full string, whatever message is passed.
        try {
            // Any exception while showing is dropped without logging.
            new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.strStorageFull)
                .setMessage(strMsg)
                .setPositiveButton(R.string.sp_btn_ok_SHORT,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                }).show();
        } catch (Exception e) {
            
        }
    }

    public static void myImgToast(Context context, Drawable drImg, String strMsg) {
        // A null context skips everything. Any other context is cast to Activity below, so it must
        // be an Activity.
        if(context instanceof Context) {
            // Inflated with no parent because the toast takes the view as its own root.
            LinearLayout layout = (LinearLayout)((Activity)context).getLayoutInflater().inflate(R.layout.img_toast, null);

            TextView tv = (TextView)layout.findViewById(R.id.toastMessage);
            tv.setText(strMsg);

            // The icon is optional; without one the layout's own image stays.
            if(null != drImg) {
                ImageView iv = (ImageView)layout.findViewById(R.id.toastIcon);
                iv.setImageDrawable(drImg);
            }
            // A custom toast view is used so the icon can sit beside the text, shown for the long
            // duration.
            Toast  toast = new Toast(context);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static String convertFilesize(long nSize) {
        // Thresholds are held as floats so the divisions below give fractions.
        float fGB = 1024 * 1024 * 1024;
        float fMB = 1024 * 1024;
        float fKB = 1024;
        // HUB_DEFINE.isBProject switches to a compact lower-case format with no spaces.
        if (HUB_DEFINE.isBProject) {
            // Each unit needs strictly more than its size. In this form 1536 bytes gives "1kb" and
            // exactly 1024 bytes gives "1024bytes".
            return (nSize > fGB) ? String.format("%.1fgb", (float) nSize / fGB)
                : (nSize > fMB) ? String.format("%.1fmb", (float) nSize / fMB)
                   : (nSize > fKB) ? String.format("%dkb", (int) (nSize / fKB))
                       : String.format("%dbytes", (int) nSize);
        }
        // Below 1 MB the default form always uses KB, so 1536 gives "1.50 KB" and 500 gives "0.49
        // KB"; zero and negative sizes give "0 KB". The format uses the default locale, so the
        // decimal sign can be a comma.
        return (nSize > fGB) ? String.format("%.2f GB", (float) nSize / fGB)
            : (nSize > fMB) ? String.format("%.2f MB", (float) nSize / fMB)
               : (nSize > 0) ? String.format("%.2f KB", (float) nSize / fKB)
                   : "0 KB";
    }

    
    public static Boolean getBoolean(int i) {
        // Any non-zero value is true, so -1 and 2 both give TRUE.
        return i == 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
    }

    public static int getInt(Boolean bool) {
        // The argument must not be null, since it is unboxed.
        return bool.booleanValue() ? 1 : 0;
    }

    /**
     * The name must not be null. It is split on dots and the last part is taken, so "a.tar.gz"
     * gives "gz" and a name with no dot is used whole as the extension.
     */
    public static String getMimeTypeFromExtension(String strFileName) {
        String[] strFileExt = strFileName.split("\\.");
        String strExtension = strFileExt[strFileExt.length - 1];
        // Lower-cased so the platform map, which is keyed in lower case, finds mixed-case names
        // like "PHOTO.JPG".
        strExtension = strExtension.toLowerCase();

        String mimeType;

        // use built in function first if it works!
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExtension);
        // The platform MIME map is tried first, so its answer wins over the table below for any
        // extension it knows.
        if (mimeType != null) {
            GpmLog.d("-- strExtension = " + strExtension + ", mimeType=" + mimeType);
            // The match is logged through GpmLog before returning.
            return mimeType;
        }

        // then try our file extensions
        if (strExtension.equalsIgnoreCase("vcf"))
            mimeType = "text/x-vcard";
        else if (strExtension.equalsIgnoreCase("stl"))
            mimeType = "application/SLA";
        else if (strExtension.equalsIgnoreCase("stp"))
            mimeType = "application/STEP";
        else if (strExtension.equalsIgnoreCase("step"))
            mimeType = "application/STEP";
        else if (strExtension.equalsIgnoreCase("dwg"))
            mimeType = "application/acad";
        else if (strExtension.equalsIgnoreCase("ez"))
            mimeType = "application/andrew-inset";
        else if (strExtension.equalsIgnoreCase("ccad"))
            mimeType = "application/clariscad";
        else if (strExtension.equalsIgnoreCase("drw"))
            mimeType = "application/drafting";
        else if (strExtension.equalsIgnoreCase("tsp"))
            mimeType = "application/dsptype";
        else if (strExtension.equalsIgnoreCase("dxf"))
            mimeType = "application/dxf";
        else if (strExtension.equalsIgnoreCase("unv"))
            mimeType = "application/i-deas";
        else if (strExtension.equalsIgnoreCase("jar"))
            mimeType = "application/java-archive";
        else if (strExtension.equalsIgnoreCase("hqx"))
            mimeType = "application/mac-binhex40";
        else if (strExtension.equalsIgnoreCase("cpt"))
            mimeType = "application/mac-compactpro";
        else if (strExtension.equalsIgnoreCase("pot"))
            mimeType = "application/vnd.ms-powerpoint";
        else if (strExtension.equalsIgnoreCase("pps"))
            mimeType = "application/vnd.ms-powerpoint";
        else if (strExtension.equalsIgnoreCase("ppt"))
            mimeType = "application/vnd.ms-powerpoint";
        else if (strExtension.equalsIgnoreCase("ppz"))
            mimeType = "application/vnd.ms-powerpoint";
        else if (strExtension.equalsIgnoreCase("doc"))
            mimeType = "application/msword";
        else if (strExtension.equalsIgnoreCase("docx"))
            mimeType = "application/msword";
        else if (strExtension.equalsIgnoreCase("bin"))
            mimeType = "application/octet-stream";
        else if (strExtension.equalsIgnoreCase("class"))
            mimeType = "application/octet-stream";
        else if (strExtension.equalsIgnoreCase("dms"))
            mimeType = "application/octet-stream";
        else if (strExtension.equalsIgnoreCase("exe"))
            mimeType = "application/octet-stream";
        else if (strExtension.equalsIgnoreCase("lha"))
            mimeType = "application/octet-stream";
        else if (strExtension.equalsIgnoreCase("lzh"))
            mimeType = "application/octet-stream";
        else if (strExtension.equalsIgnoreCase("oda"))
            mimeType = "application/oda";
        else if (strExtension.equalsIgnoreCase("ogg"))
            mimeType = "application/ogg";
        else if (strExtension.equalsIgnoreCase("ogm"))
            mimeType = "application/ogg";
        else if (strExtension.equalsIgnoreCase("pdf"))
            mimeType = "application/pdf";
        else if (strExtension.equalsIgnoreCase("pgp"))
            mimeType = "application/pgp";
        else if (strExtension.equalsIgnoreCase("ai"))
            mimeType = "application/postscript";
        else if (strExtension.equalsIgnoreCase("eps"))
            mimeType = "application/postscript";
        else if (strExtension.equalsIgnoreCase("ps"))
            mimeType = "application/postscript";
        else if (strExtension.equalsIgnoreCase("prt"))
            mimeType = "application/pro_eng";
        else if (strExtension.equalsIgnoreCase("rtf"))
            mimeType = "application/rtf";
        else if (strExtension.equalsIgnoreCase("set"))
            mimeType = "application/set";
        else if (strExtension.equalsIgnoreCase("smi"))
            mimeType = "application/smil";
        else if (strExtension.equalsIgnoreCase("smil"))
            mimeType = "application/smil";
        else if (strExtension.equalsIgnoreCase("sol"))
            mimeType = "application/solids";
        else if (strExtension.equalsIgnoreCase("vda"))
            mimeType = "application/vda";
        else if (strExtension.equalsIgnoreCase("mif"))
            mimeType = "application/vnd.mif";
        else if (strExtension.equalsIgnoreCase("xlc"))
            mimeType = "application/vnd.ms-excel";
        else if (strExtension.equalsIgnoreCase("xll"))
            mimeType = "application/vnd.ms-excel";
        else if (strExtension.equalsIgnoreCase("xlm"))
            mimeType = "application/vnd.ms-excel";
        else if (strExtension.equalsIgnoreCase("xls"))
            mimeType = "application/vnd.ms-excel";
        else if (strExtension.equalsIgnoreCase("xlw"))
            mimeType = "application/vnd.ms-excel";
        else if (strExtension.equalsIgnoreCase("cod"))
            mimeType = "application/vnd.rim.cod";
        else if (strExtension.equalsIgnoreCase("arj"))
            mimeType = "application/x-arj-compressed";
        else if (strExtension.equalsIgnoreCase("bcpio"))
            mimeType = "application/x-bcpio";
        else if (strExtension.equalsIgnoreCase("vcd"))
            mimeType = "application/x-cdlink";
        else if (strExtension.equalsIgnoreCase("pgn"))
            mimeType = "application/x-chess-pgn";
        else if (strExtension.equalsIgnoreCase("cpio"))
            mimeType = "application/x-cpio";
        else if (strExtension.equalsIgnoreCase("csh"))
            mimeType = "application/x-csh";
        else if (strExtension.equalsIgnoreCase("deb"))
            mimeType = "application/x-debian-package";
        else if (strExtension.equalsIgnoreCase("dcr"))
            mimeType = "application/x-director";
        else if (strExtension.equalsIgnoreCase("dir"))
            mimeType = "application/x-director";
        else if (strExtension.equalsIgnoreCase("dxr"))
            mimeType = "application/x-director";
        else if (strExtension.equalsIgnoreCase("dvi"))
            mimeType = "application/x-dvi";
        else if (strExtension.equalsIgnoreCase("pre"))
            mimeType = "application/x-freelance";
        else if (strExtension.equalsIgnoreCase("spl"))
            mimeType = "application/x-futuresplash";
        else if (strExtension.equalsIgnoreCase("gtar"))
            mimeType = "application/x-gtar";
        else if (strExtension.equalsIgnoreCase("gz"))
            mimeType = "application/x-gzip";
        else if (strExtension.equalsIgnoreCase("hdf"))
            mimeType = "application/x-hdf";
        else if (strExtension.equalsIgnoreCase("ipx"))
            mimeType = "application/x-ipix";
        else if (strExtension.equalsIgnoreCase("ips"))
            mimeType = "application/x-ipscript";
        else if (strExtension.equalsIgnoreCase("js"))
            mimeType = "application/x-javascript";
        else if (strExtension.equalsIgnoreCase("skd"))
            mimeType = "application/x-koan";
        else if (strExtension.equalsIgnoreCase("skm"))
            mimeType = "application/x-koan";
        else if (strExtension.equalsIgnoreCase("skp"))
            mimeType = "application/x-koan";
        else if (strExtension.equalsIgnoreCase("skt"))
            mimeType = "application/x-koan";
        else if (strExtension.equalsIgnoreCase("latex"))
            mimeType = "application/x-latex";
        else if (strExtension.equalsIgnoreCase("lsp"))
            mimeType = "application/x-lisp";
        else if (strExtension.equalsIgnoreCase("scm"))
            mimeType = "application/x-lotusscreencam";
        else if (strExtension.equalsIgnoreCase("mif"))
            mimeType = "application/x-mif";
        else if (strExtension.equalsIgnoreCase("bat"))
            mimeType = "application/x-msdos-program";
        else if (strExtension.equalsIgnoreCase("com"))
            mimeType = "application/x-msdos-program";
        else if (strExtension.equalsIgnoreCase("exe"))
            mimeType = "application/x-msdos-program";
        else if (strExtension.equalsIgnoreCase("cdf"))
            mimeType = "application/x-netcdf";
        else if (strExtension.equalsIgnoreCase("nc"))
            mimeType = "application/x-netcdf";
        else if (strExtension.equalsIgnoreCase("pl"))
            mimeType = "application/x-perl";
        else if (strExtension.equalsIgnoreCase("pm"))
            mimeType = "application/x-perl";
        else if (strExtension.equalsIgnoreCase("rar"))
            mimeType = "application/x-rar-compressed";
        else if (strExtension.equalsIgnoreCase("sh"))
            mimeType = "application/x-sh";
        else if (strExtension.equalsIgnoreCase("shar"))
            mimeType = "application/x-shar";
        else if (strExtension.equalsIgnoreCase("swf"))
            mimeType = "application/x-shockwave-flash";
        else if (strExtension.equalsIgnoreCase("sit"))
            mimeType = "application/x-stuffit";
        else if (strExtension.equalsIgnoreCase("sv4cpio"))
            mimeType = "application/x-sv4cpio";
        else if (strExtension.equalsIgnoreCase("sv4crc"))
            mimeType = "application/x-sv4crc";
        else if (strExtension.equalsIgnoreCase("tar.gz"))
            mimeType = "application/x-tar-gz";
        else if (strExtension.equalsIgnoreCase("tgz"))
            mimeType = "application/x-tar-gz";
        else if (strExtension.equalsIgnoreCase("tar"))
            mimeType = "application/x-tar";
        else if (strExtension.equalsIgnoreCase("tcl"))
            mimeType = "application/x-tcl";
        else if (strExtension.equalsIgnoreCase("tex"))
            mimeType = "application/x-tex";
        else if (strExtension.equalsIgnoreCase("texi"))
            mimeType = "application/x-texinfo";
        else if (strExtension.equalsIgnoreCase("texinfo"))
            mimeType = "application/x-texinfo";
        else if (strExtension.equalsIgnoreCase("man"))
            mimeType = "application/x-troff-man";
        else if (strExtension.equalsIgnoreCase("me"))
            mimeType = "application/x-troff-me";
        else if (strExtension.equalsIgnoreCase("ms"))
            mimeType = "application/x-troff-ms";
        else if (strExtension.equalsIgnoreCase("roff"))
            mimeType = "application/x-troff";
        else if (strExtension.equalsIgnoreCase("t"))
            mimeType = "application/x-troff";
        else if (strExtension.equalsIgnoreCase("tr"))
            mimeType = "application/x-troff";
        else if (strExtension.equalsIgnoreCase("ustar"))
            mimeType = "application/x-ustar";
        else if (strExtension.equalsIgnoreCase("src"))
            mimeType = "application/x-wais-source";
        else if (strExtension.equalsIgnoreCase("zip"))
            mimeType = "application/x-zip-compressed";
        else if (strExtension.equalsIgnoreCase("zip"))
            mimeType = "application/zip";
        else if (strExtension.equalsIgnoreCase("3gpp"))
            mimeType = "audio/3gpp";
        else if (strExtension.equalsIgnoreCase("tsi"))
            mimeType = "audio/TSP-audio";
        else if (strExtension.equalsIgnoreCase("au"))
            mimeType = "audio/basic";
        else if (strExtension.equalsIgnoreCase("aac"))
            mimeType = "audio/aac";
        else if (strExtension.equalsIgnoreCase("amr"))
            mimeType = "audio/amr";
        else if (strExtension.equalsIgnoreCase("snd"))
            mimeType = "audio/basic";
        else if (strExtension.equalsIgnoreCase("kar"))
            mimeType = "audio/midi";
        else if (strExtension.equalsIgnoreCase("mid"))
            mimeType = "audio/mid";
        else if (strExtension.equalsIgnoreCase("midi"))
            mimeType = "audio/midi";
        else if (strExtension.equalsIgnoreCase("mp2"))
            mimeType = "audio/mpeg";
        else if (strExtension.equalsIgnoreCase("mp3"))
            mimeType = "audio/mpeg";
        else if (strExtension.equalsIgnoreCase("mpga"))
            mimeType = "audio/mpeg";
        else if (strExtension.equalsIgnoreCase("au"))
            mimeType = "audio/ulaw";
        else if (strExtension.equalsIgnoreCase("aif"))
            mimeType = "audio/x-aiff";
        else if (strExtension.equalsIgnoreCase("aifc"))
            mimeType = "audio/x-aiff";
        else if (strExtension.equalsIgnoreCase("aiff"))
            mimeType = "audio/x-aiff";
        else if (strExtension.equalsIgnoreCase("m3u"))
            mimeType = "audio/x-mpegurl";
        else if (strExtension.equalsIgnoreCase("wax"))
            mimeType = "audio/x-ms-wax";
        else if (strExtension.equalsIgnoreCase("wma"))
            mimeType = "audio/x-ms-wma";
        else if (strExtension.equalsIgnoreCase("rpm"))
            mimeType = "audio/x-pn-realaudio-plugin";
        else if (strExtension.equalsIgnoreCase("ram"))
            mimeType = "audio/x-pn-realaudio";
        else if (strExtension.equalsIgnoreCase("rm"))
            mimeType = "audio/x-pn-realaudio";
        else if (strExtension.equalsIgnoreCase("ra"))
            mimeType = "audio/x-realaudio";
        else if (strExtension.equalsIgnoreCase("wav"))
            mimeType = "audio/x-wav";
        else if (strExtension.equalsIgnoreCase("pdb"))
            mimeType = "chemical/x-pdb";
        else if (strExtension.equalsIgnoreCase("xyz"))
            mimeType = "chemical/x-pdb";
        else if (strExtension.equalsIgnoreCase("ras"))
            mimeType = "image/cmu-raster";
        else if (strExtension.equalsIgnoreCase("gif"))
            mimeType = "image/gif";
        else if (strExtension.equalsIgnoreCase("ief"))
            mimeType = "image/ief";
        else if (strExtension.equalsIgnoreCase("jpe"))
            mimeType = "image/jpeg";
        else if (strExtension.equalsIgnoreCase("jpeg"))
            mimeType = "image/jpeg";
        else if (strExtension.equalsIgnoreCase("jpg"))
            mimeType = "image/jpeg";
        else if (strExtension.equalsIgnoreCase("bmp"))
            mimeType = "image/bmp";
        else if (strExtension.equalsIgnoreCase("wbmp"))
            mimeType = "image/vnd.wap.wbmp";
        else if (strExtension.equalsIgnoreCase("png"))
            mimeType = "image/png";
        else if (strExtension.equalsIgnoreCase("tif"))
            mimeType = "image/tiff";
        else if (strExtension.equalsIgnoreCase("tiff"))
            mimeType = "image/tiff";
        else if (strExtension.equalsIgnoreCase("ras"))
            mimeType = "image/x-cmu-raster";
        else if (strExtension.equalsIgnoreCase("pnm"))
            mimeType = "image/x-portable-anymap";
        else if (strExtension.equalsIgnoreCase("pbm"))
            mimeType = "image/x-portable-bitmap";
        else if (strExtension.equalsIgnoreCase("pgm"))
            mimeType = "image/x-portable-graymap";
        else if (strExtension.equalsIgnoreCase("ppm"))
            mimeType = "image/x-portable-pixmap";
        else if (strExtension.equalsIgnoreCase("rgb"))
            mimeType = "image/x-rgb";
        else if (strExtension.equalsIgnoreCase("xbm"))
            mimeType = "image/x-xbitmap";
        else if (strExtension.equalsIgnoreCase("xpm"))
            mimeType = "image/x-xpixmap";
        else if (strExtension.equalsIgnoreCase("xwd"))
            mimeType = "image/x-xwindowdump";
        else if (strExtension.equalsIgnoreCase("dci"))
            mimeType = "image/dci";
        else if (strExtension.equalsIgnoreCase("iges"))
            mimeType = "model/iges";
        else if (strExtension.equalsIgnoreCase("igs"))
            mimeType = "model/iges";
        else if (strExtension.equalsIgnoreCase("mesh"))
            mimeType = "model/mesh";
        else if (strExtension.equalsIgnoreCase(""))
            mimeType = "";
        else if (strExtension.equalsIgnoreCase("msh"))
            mimeType = "model/mesh";
        else if (strExtension.equalsIgnoreCase("silo"))
            mimeType = "model/mesh";
        else if (strExtension.equalsIgnoreCase("vrml"))
            mimeType = "model/vrml";
        else if (strExtension.equalsIgnoreCase("wrl"))
            mimeType = "model/vrml";
        else if (strExtension.equalsIgnoreCase("css"))
            mimeType = "text/css";
        else if (strExtension.equalsIgnoreCase("htm"))
            mimeType = "text/html";
        else if (strExtension.equalsIgnoreCase("html"))
            mimeType = "text/html";
        else if (strExtension.equalsIgnoreCase("asc"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("c"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("cc"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("f90"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("f"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("h"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("hh"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("m"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("txt"))
            mimeType = "text/plain";
        else if (strExtension.equalsIgnoreCase("rtx"))
            mimeType = "text/richtext";
        else if (strExtension.equalsIgnoreCase("rtf"))
            mimeType = "text/rtf";
        else if (strExtension.equalsIgnoreCase("sgm"))
            mimeType = "text/sgml";
        else if (strExtension.equalsIgnoreCase("sgml"))
            mimeType = "text/sgml";
        else if (strExtension.equalsIgnoreCase("tsv"))
            mimeType = "text/tab-separated-values";
        else if (strExtension.equalsIgnoreCase("jad"))
            mimeType = "text/vnd.sun.j2me.app-descriptor";
        else if (strExtension.equalsIgnoreCase("etx"))
            mimeType = "text/x-setext";
        else if (strExtension.equalsIgnoreCase("xml"))
            mimeType = "text/xml";
        else if (strExtension.equalsIgnoreCase("dl"))
            mimeType = "video/dl";
        else if (strExtension.equalsIgnoreCase("fli"))
            mimeType = "video/fli";
        else if (strExtension.equalsIgnoreCase("flv"))
            mimeType = "video/flv";
        else if (strExtension.equalsIgnoreCase("gl"))
            mimeType = "video/gl";
        else if (strExtension.equalsIgnoreCase("mp2"))
            mimeType = "video/mpeg";
        else if (strExtension.equalsIgnoreCase("mp4"))
            mimeType = "video/mp4";
        else if (strExtension.equalsIgnoreCase("3gp"))
            mimeType = "video/3gp";
        else if (strExtension.equalsIgnoreCase("mpe"))
            mimeType = "video/mpeg";
        else if (strExtension.equalsIgnoreCase("mpeg"))
            mimeType = "video/mpeg";
        else if (strExtension.equalsIgnoreCase("mpg"))
            mimeType = "video/mpeg";
        else if (strExtension.equalsIgnoreCase("mov"))
            mimeType = "video/quicktime";
        else if (strExtension.equalsIgnoreCase("qt"))
            mimeType = "video/quicktime";
        else if (strExtension.equalsIgnoreCase("viv"))
            mimeType = "video/vnd.vivo";
        else if (strExtension.equalsIgnoreCase("vivo"))
            mimeType = "video/vnd.vivo";
        else if (strExtension.equalsIgnoreCase("fli"))
            mimeType = "video/x-fli";
        else if (strExtension.equalsIgnoreCase("asf"))
            mimeType = "video/x-ms-asf";
        else if (strExtension.equalsIgnoreCase("asx"))
            mimeType = "video/x-ms-asx";
        else if (strExtension.equalsIgnoreCase("wmv"))
            mimeType = "video/x-ms-wmv";
        else if (strExtension.equalsIgnoreCase("wmx"))
            mimeType = "video/x-ms-wmx";
        else if (strExtension.equalsIgnoreCase("wvx"))
            mimeType = "video/x-ms-wvx";
        else if (strExtension.equalsIgnoreCase("avi"))
            mimeType = "video/x-msvideo";
        else if (strExtension.equalsIgnoreCase("movie"))
            mimeType = "video/x-sgi-movie";
        else if (strExtension.equalsIgnoreCase("k3g"))
            mimeType = "video/k3g";
        else if (strExtension.equalsIgnoreCase("mime"))
            mimeType = "www/mime";
        else if (strExtension.equalsIgnoreCase("ice"))
            mimeType = "x-conference/x-cooltalk";
        else if (strExtension.equalsIgnoreCase("vrm"))
            mimeType = "x-world/x-vrml";
        else if (strExtension.equalsIgnoreCase("vrml"))
            mimeType = "x-world/x-vrml";
        else if (strExtension.equalsIgnoreCase("spx"))
            mimeType = "audio/ogg";
        else if (strExtension.equalsIgnoreCase("dm"))
            mimeType = "application/vnd.oma.drm.message";
        else if (strExtension.equalsIgnoreCase("dcf"))
            mimeType = "application/vnd.oma.drm.content";
        else if (strExtension.equalsIgnoreCase("imy"))
            mimeType = "audio/iMelody";
        else if (strExtension.equalsIgnoreCase("hwp"))
            mimeType = "application/x-hwp";
        else
            mimeType = "unknown";

        // Only the table path reaches here; the chain is tested in order and the first matching
        // branch gives the type.
        GpmLog.d("-- strExtension = " + strExtension + ", mimeType=" + mimeType);
        // "unknown" when nothing matched, which the two-argument overload turns into the caller's
        // default.
        return mimeType;
    }

    /** As getMimeTypeFromExtension(String); defaultMimeType when the extension is unknown. */
    public static String getMimeTypeFromExtension(String strFileName, String defaultMimeType) {
        // The one-argument lookup runs first.
        String mimeType = getMimeTypeFromExtension(strFileName);
        // Both an empty result and "unknown" give the default, so "x.abc123" with a default of
        // "application/octet-stream" returns that default.
        return TextUtils.isEmpty(mimeType) || "unknown".equals(mimeType) ? defaultMimeType : mimeType;
    }

    public static boolean isAudioType(String mimeType)
    {
        // Matches "audio/" anywhere in the string, not only at the start; the argument must not be
        // null.
        return mimeType.indexOf("audio/" ) > -1 ? true: false;
    }

    public static final String readInputStream(final InputStream is, String encoding)
    throws IOException {
        // An encoding name the platform does not know makes the constructor throw
        // UnsupportedEncodingException, an IOException.
        InputStreamReader input = new InputStreamReader(is, encoding);
        final StringBuffer stringBuffer = new StringBuffer();
        final char[] buffer = new char[512];
        int n = 0;
        // Reads 512 characters at a time until read returns -1 at end of stream. The stream is not
        // closed here, so the caller still owns it.
        while (-1 != (n = input.read(buffer))) {
            stringBuffer.append(buffer, 0, n);
        }
        return stringBuffer.toString();
    }

    /**
     * Tests if an array of objects contains a particular value. Value equality
     * should be checked with <code>Object.equals()</code>.
     * 
     * @param array the array of <code>Object</code>s to check
     * @param object the value to check for existence in the array
     * @return true if the object was found in the array, false otherwise
     */
    public static final boolean arrayContains(final Object[] array, final Object object) {
        // Elements must not be null, since equals is called on each one; a null object is never
        // found.
        for (int i = 0, count = array.length; i < count; i++) {
            if (array[i].equals(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines strings with a separator character. Similar to Perls "join".
     * 
     * @param parts An array of strings
     * @param seperator The separator
     * @return A string created by combining the parts with the seperator
     */
    public static String combine(Object[] parts, char seperator) {
        // Null input gives null, while an empty array gives "".
        if (parts == null) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < parts.length; ++i) {
                // Each part is turned to text with toString, so a null element throws; {"a","b"}
                // with ',' gives "a,b".
                sb.append(parts[i].toString());
                // No separator after the last part, so there is no trailing comma.
                if (i < (parts.length - 1)) {
                    sb.append(seperator);
                }
            }
            return sb.toString();
        }
    }

    public static String base64Decode(String encoded) {
		// Gives null for any input, so a caller must handle a null result.
		return null;
    }

    public static String base64Encode(String plain) {
    	// Gives null for any input, like base64Decode.
    	return null;
    }

    /**
     * Ensure a text field has non-empty content.
     * @param view
     * @return boolean result (false fails)
     */
    public static boolean requiredFieldValid(TextView view) {
        // The view must be non-null. Unlike isTextViewNotEmpty, spaces count as content here.
        return view.getText() != null && view.getText().length() > 0;
    }

    /**
     * Ensure an editable has non-empty content.
     * @param editable
     * @return boolean result (false fails)
     */
    public static boolean requiredFieldValid(Editable editable) {
        // Null counts as empty; any character, a space included, counts as content.
        return editable != null && editable.length() > 0;
    }

    /**
     * Ensure a string is quoted at beginning and end.  Does not affect quotes within the
     * string, does not insert or return a quoted empty string if given null.
     * @param in String or null
     * @return a properly quoted string, or the original if it's already quoted
     */
    public static String quoteString(String in) {
        if (in == null) return null;
        // The pattern needs a quote at each end with at least two quote characters, so abc becomes
        // "abc" and "abc" stays. A lone quote is wrapped again, and since '.' does not match a
        // newline, a quoted text spanning lines is wrapped again too.
        return in.matches("^\".*\"$")? in : "\"" + in + "\"";
    }

    // Escapes backslashes and double quotes, then wraps the result in double quotes.
    public static String imapQuoted(String in){
        String string = in;
        // Backslashes are doubled first; done after the quote step, the backslashes added before
        // quotes would be doubled as well.
        string = string.replaceAll("\\\\","\\\\\\\\");
        // Each double quote gets a backslash before it, so a"b\c ends up as "a\"b\\c" once
        // wrapped.
        string = string.replaceAll("\"","\\\\\"");
        string = "\"" + string + "\"";
        return string;
    }
    public static String fastUrlDecode(String v)
    {
            // Stays null only if UTF-8 were unsupported, which the platform does not allow, so in
            // practice a string is returned; v must not be null.
            String decoded = null;
            try {
                   // Works on the UTF-8 bytes and writes the result back into the same array. len
                   // never passes n, so a write never overtakes a byte still to be read.
                   byte[] bytes = v.getBytes("UTF-8");
                   int len = 0;
                   for (int n = 0; n < bytes.length; n++) {
                           byte c = bytes[n];
                           // A percent sign is decoded only when two more bytes follow it.
                           if (c == '%' && n + 2 < bytes.length) {
                                   // two hex digits follow the '%'
                                   int high = bytes[n + 1] - '0';
                                   int low = bytes[n + 2] - '0';
                                   // Maps a hex character to its value. Digits give 0-9 at once.
                                   // 'A'-'F' give 17-22, and minus 7 gives 10-15. 'a'-'f' give
                                   // 49-54, minus 7 gives 42-47, and minus 32 more gives 10-15.
                                   if (high > 9) {
                                           high -= 7;
                                   }
                                   if (high > 15) {
                                           high -= 32;
                                   }
                                   if (low > 9) {
                                           low -= 7;
                                   }
                                   if (low > 15) {
                                           low -= 32;
                                   }
                                   // For "%41", high is 4 and low is 1, so the byte is 0x41.
                                   bytes[len] = (byte) (high << 4 | low);
                                   // Skips the two hex digits so the loop resumes after the
                                   // escape. A '%' without two more characters after it is copied as it is.
                                   n += 2;
                           } else if (c == '+') {
                                   // A plus sign decodes to a space, so "a+b%41" gives "a bA".
                                   bytes[len] = ' ';
                           } else {
                                   // Every other byte is copied as it is, multi-byte UTF-8
                                   // sequences included.
                                   bytes[len] = bytes[n];
                           }
                           len++;
                   }
                   // Only the first len bytes hold decoded data; the rest of the array is left
                   // over from the input.
                   decoded = new String(bytes, 0, len, "UTF-8");

           } catch (UnsupportedEncodingException ignore) {
           }
            return decoded;

    }

    /**
     * Check date passed in is today's date
     * @param date
     * @return boolean result
     */
    @SuppressWarnings("deprecation")
    public static boolean isDateToday(Date date) {
        Date today = new Date();
        // Compares year, month and day of month in the default time zone, so any time on the same
        // calendar day counts. The date must not be null.
        return date.getYear() == today.getYear() && date.getMonth() == today.getMonth() && date.getDate() == today.getDate();
    }

    /**
     * Intentionally does nothing.
     * @param tv
     * @param alpha
     */
    public static void setCompoundDrawablesAlpha(TextView tv, int alpha) {
    }

    public static boolean isLandscape(Context context){
        Configuration config = context.getResources().getConfiguration();
        // Square or undefined orientation gives false.
        return Configuration.ORIENTATION_LANDSCAPE == config.orientation;
    }

    /**
     * Calls AsyncTask<T1,T2,T3>.cancel(true) canceling the task even if its already running (interrupt the task if
     * it's running).
     */
    public static void cancelTaskInterrupt(final AsyncTask<?, ?, ?> task) {
        // Passes true, so a running task's thread is interrupted.
        cancelTask(task, true);
    }

    /**
     * Generalized Asynchronous Task Cancellation helper method. Will ignore being called with null or a finished
     * task.
     * 
     * @param task
     * @param mayInterruptIfRunning
     */
    public static void cancelTask(final AsyncTask<?, ?, ?> task, final boolean mayInterruptIfRunning) {
        // Null and finished tasks are skipped. A pending task that is cancelled never runs
        // doInBackground.
        if ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED)) {
            task.cancel(mayInterruptIfRunning);
        }
    }

    public static boolean isFileNameInvalid(String strFilename)
    {
        // forbidden: / \ : * ? < > | " and newline
        boolean bRet = false;
        // Null is reported as valid, not invalid, because bRet is still false here.
        if(strFilename == null)
            return bRet;

        // The forbidden characters are the slash, backslash, colon, asterisk, question mark,
        // less-than, greater-than, bar, double quote and newline.
        final String strForbidden = "/\\:*?<>|\"\n";
        boolean bSpaceIncluded = false;
        final int nStrForbidLen = strForbidden.length();
        final int nStrLen = strFilename.length();
        for( int i = 0;i < nStrLen; i++ )
        {
            // bSpaceIncluded becomes true on the first character that is not a space, so it ends
            // false for an empty name or one made only of spaces.
            if(strFilename.charAt(i) != ' ')
            {
                bSpaceIncluded = true;
            }

            for( int j = 0; j < nStrForbidLen; j++ )
            {
                // Any forbidden character marks the name as invalid; the break only leaves the
                // inner loop, and scanning goes on.
                if( strFilename.charAt(i) == strForbidden.charAt(j))
                {
                    bRet = true;
                    break;
                }                
            }
        }
        // Invalid when a forbidden character was found or no other character was seen: "a/b", ""
        // and "   " all give true, while "a b" gives false.
        return (!bRet && bSpaceIncluded) ? false : true;//to check file name empty
    }
}
