/*
 * Static helpers for the mail compose screen. They build the opening div tag for new editor lines
 * and rewrite image widths in an HTML body. They also build attachment and draft content URIs,
 * launch an app or its settings page, decide whether a batch of shared URIs needs a progress
 * dialog, pick an icon for an attachment's viewer app, and inspect URIs and intents for
 * attachments. The methods share no state. Resources, the content resolver and the app data path
 * are read through GlobalEnvironment on each call, so results follow current package and account
 * data.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.MessageStateChange;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class MailWriteUtil implements IRichTextEngineConstants {
    /**
     * Batch size at or above which isNeedProgressDialog shows progress for non-vCard types: 9
     * items give no dialog, 10 give one.
     */
    public static final int NEED_COUNT_SHOW_PROGRESS_OTHER_ITEM = 10;
    /**
     * Threshold for vCard shares, compared either with the number of shared URIs or with the
     * number of colon-separated lookup keys in one multi-vCard URI.
     */
    public static final int NEED_COUNT_SHOW_PROGRESS_CONTACT_ITEM = 50;
    public static final String EXTRA_SIZE_LIMIT = "android.intent.extra.sizeLimit";

    /**
     * basicFormatValues is indexed by EBasicFormatType ordinals and advancedFormatvalues by
     * EAdvancedFormatType ordinals, and either array may be null to skip its group. For example,
     * bold and italic set with color "#ff0000" append
     * "font-weight:bold;font-style:italic;color:#ff0000;" after the opening text.
     */
    public static String createDivTagWithCursorFormatting(boolean[] basicFormatValues,
            String[] advancedFormatvalues) {
        StringBuffer formattingBuffer = new StringBuffer();
        formattingBuffer.append("<div dir=auto style=\"");

        if (basicFormatValues != null) {
            if (basicFormatValues[EBasicFormatType.eBOLD.ordinal()]) {
                formattingBuffer.append("font-weight:bold;");
            }
            if (basicFormatValues[EBasicFormatType.eITALIC.ordinal()]) {
                formattingBuffer.append("font-style:italic;");
            }
            if (basicFormatValues[EBasicFormatType.eUNDERLINE.ordinal()]) {
                formattingBuffer.append("text-decoration:");
                formattingBuffer.append("underline;");
            }
        }
        if (advancedFormatvalues != null) {
            // A null or empty color entry adds no color declaration.
            if (!TextUtils.isEmpty(advancedFormatvalues[EAdvancedFormatType.eFONTCOLOR.ordinal()])) {
                formattingBuffer.append("color:");
                formattingBuffer.append(advancedFormatvalues[EAdvancedFormatType.eFONTCOLOR
                        .ordinal()]);
                formattingBuffer.append(";");
            }
        }
        formattingBuffer.append("\"");
        formattingBuffer.append(">");
        return formattingBuffer.toString();
    }

    /**
     * Produces the same text as createDivTagWithCursorFormatting with both arrays null.
     */
    public static String createDivTag() {
        StringBuffer buff = new StringBuffer();
        buff.append("<div dir=auto style=\"");
        buff.append("\"");
        buff.append(">");
        return buff.toString();
    }

    public static boolean isLGHtmlEditorEmailIdHyperLinkEnabled() {
        return GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.is_lg_html_editor_emailid_hyperlink_enabled);
    }

    /**
     * Handles every img tag that has a src attribute. The matcher keeps scanning the original
     * string even after mailBody is reassigned. String.replace swaps every identical copy of a tag
     * at once, so repeated identical tags are all rewritten on their first match.
     */
    public static String updateWidthAndHeightForImages(String mailBody) {
        Matcher matcher = IRichTextEngineConstants.IMG_TAG_PATTERN.matcher(mailBody);

        while (matcher.find()) {
            String finalImgTag = null;
            String imgTag = matcher.group();
            if (imgTag != null && imgTag.contains("src")) {
                finalImgTag = replaceWidthValueIfHeightIsAuto(imgTag);
                // The body is rebuilt only when the tag actually changed, which avoids a
                // full-string copy for untouched tags.
                if (!finalImgTag.contentEquals(imgTag)) {
                    mailBody = mailBody.replace(imgTag, finalImgTag);
                }
            }
        }

        return mailBody;
    }

    /**
     * Reads the value after the first "height:" up to the next ';' or, failing that, the next
     * double quote. If that value contains auto, the text from "width:" to its own terminator
     * becomes "width: 99%". Example: style="width: 320px;height:auto;" gives height "auto" and
     * width " 320px", so the tag becomes style="width: 99%;height:auto;". A tag with no terminator
     * after either key is returned unchanged.
     */
    private static String replaceWidthValueIfHeightIsAuto(String imgTag) {
        int startIndexForHeight = 0;
        int endIndexForHeight = 0;
        if (imgTag.contains("height:")) {
            startIndexForHeight = imgTag.indexOf("height:");
            if (startIndexForHeight != -1) {
                String oryImgTag = imgTag;
                startIndexForHeight += ("height:".length());
                oryImgTag = oryImgTag.substring(startIndexForHeight);
                endIndexForHeight = oryImgTag.indexOf(";");
                if (endIndexForHeight == -1) {
                    endIndexForHeight = oryImgTag.indexOf("\"");
                }
                if (endIndexForHeight != -1) {
                    String height = oryImgTag.substring(0, endIndexForHeight);
                    if (height.contains("auto")) {
                        // get width value and replace if height value is auto
                        int startIndexForWidth = 0;
                        int endIndexForWidth = 0;
                        startIndexForWidth = imgTag.indexOf("width:");
                        if (startIndexForWidth != -1) {
                            String oryImgTagForWidth = imgTag;
                            startIndexForWidth += ("width:".length());
                            oryImgTagForWidth = oryImgTagForWidth.substring(startIndexForWidth);
                            endIndexForWidth = oryImgTagForWidth.indexOf(";");
                            if (endIndexForWidth == -1) {
                                endIndexForWidth = oryImgTagForWidth.indexOf("\"");
                            }
                            if (endIndexForWidth != -1) {
                                String width = oryImgTagForWidth.substring(0, endIndexForWidth);
                                String imgTagWithWidth = "width:" + width;
                                imgTag = imgTag.replace(imgTagWithWidth, "width: 99%");
                            }
                        }
                    }
                }
            }
        }
        return imgTag;
    }

    /**
     * Builds prefix/accountId/name/RAW; for example, account 3 and name a.jpg give
     * prefix/3/a.jpg/RAW. It logs and returns null when the name is null or empty or the account
     * id is negative. Id 0 is accepted.
     */
    public static Uri getAttachmentUriByName(long accountId, String name) {
        Uri uri = null;
        if (!TextUtils.isEmpty(name) && accountId > -1) {
            uri = Uri.parse(EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX);
            uri = uri.buildUpon().appendPath(Long.toString(accountId)).appendPath(name)
                    .appendPath("RAW").build();
        } else {
            LGEmailLog
                    .i("[getAttachmentUriByName]name : " + name + "AccountId : " + accountId);
        }
        return uri;
    }

    /**
     * Starts an explicitly targeted intent for a result only when its package is installed and
     * enabled. Otherwise it shows a toast and opens that package's application-details settings
     * screen. The intent must carry a component. The decision sits in finally, so it also runs
     * after NameNotFoundException; appInfo then stays null and the settings route is taken.
     */
    public static void resolveApplication(Activity activity, Intent intent, int requestCode) {
        boolean isAppEnabled = false;
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo appInfo = null;

        try {
            ComponentName componentName = intent.getComponent();
            String packageName = componentName.getPackageName();
            appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LGEmailLog.e("[resolveApplication] ", e);
            appInfo = null;
        } finally {
            try {
                if (appInfo == null || !appInfo.enabled) {
                    isAppEnabled = false;
                } else {
                    isAppEnabled = true;
                }

                if (isAppEnabled) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    ToastEx.showToast(activity, activity.getString(R.string.sp_str_no_application_NORMAL),
                            Toast.LENGTH_SHORT);
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + intent.getComponent().getPackageName())));
                }
            } catch (ActivityNotFoundException e) {
                // Covers a failure of either start call, including the settings screen, by showing
                // a toast instead of propagating.
                ToastEx.showToast(activity, activity.getString(R.string.activity_not_found), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * True only when the controller returns an account whose primary key is positive. A missing
     * account, or a key of 0 or less, gives false.
     */
    public static boolean checkExistAccount(int accountId) {
        boolean retVal = false;

        MailAccount account = AccountController.get().getAccount(accountId);
        if (null != account && (account.getPrimaryKey() > 0)) {
            retVal = true;
        }

        LGEmailLog.d("check accountId  = " + accountId + " / retVal = " + retVal);
        return retVal;
    }

    /**
     * Adds the fragment by tag only, with no container view. It commits even after the activity
     * state is saved, so the add may be lost on restore. Once the manager is destroyed it returns
     * without doing anything.
     */
    public static void commitStateLossForAbnormal(FragmentManager fm, Fragment fm_fragment,
            String fm_tag) {
        if (fm.isDestroyed()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(fm_fragment, fm_tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Sets status 2 and a file type that depends on how the attachment was added: 2 for an
     * inserted image, 1 otherwise. It then copies the data attachment onto the result. A null
     * attachment yields an object with only these two fields assigned here.
     */
    public static EmailContent.Attachment getProtocolAttachment(Attachment attachment,
            AddAttachmentHelper.EAddAttachType type) {
        EmailContent.Attachment attach = new EmailContent.Attachment();
        attach.mstatus = 2;
        if (type == AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE) {
            attach.mFileType = 2;
        } else {
            attach.mFileType = 1;
        }

        if (attachment != null) {
            attachment.copyToProtocolAttachment(attach);
        }
        return attach;
    }

    /**
     * The third path segment must exist. Either it is "alt", which always needs progress, or it is
     * a colon-joined list of lookup keys. Example: 50 keys joined by ':' split into 50 parts and
     * reach the threshold; 49 keys do not.
     */
    private static boolean isNeedProgressMultipleVcard(Uri result) {
        boolean isNeedProgress = false;
        if ("alt".equals(result.getPathSegments().get(2))) {
            isNeedProgress = true;
        } else {
            String lookupKey = result.getPathSegments().get(2);
            String[] lookupKeys = lookupKey.split(":");

            if (lookupKeys.length >= NEED_COUNT_SHOW_PROGRESS_CONTACT_ITEM) {
                isNeedProgress = true;
            } else {
                isNeedProgress = false;
            }
        }
        return isNeedProgress;
    }

    /**
     * Judges the whole list by the MIME type of its first URI alone. A null or empty list, or a
     * null first entry, gives false. Example: 12 image URIs give true, but 12 single vCard URIs
     * give false because vCards use the threshold of 50.
     */
    public static boolean isNeedProgressDialog(ArrayList<Uri> screenShotList) {
        boolean retVal = false;
        if (screenShotList != null && screenShotList.size() > 0 && screenShotList.get(0) != null) {
            Uri result = screenShotList.get(0);
            ContentResolver cResolver = GlobalEnvironment.getApplicationContext()
                    .getContentResolver();
            String mimeType = cResolver.getType(result);

            // Defaults to true; each branch below clears it when its type needs no progress or the
            // batch is under its threshold.
            boolean isNeedProgress = true;
            if (mimeType == null) {
                isNeedProgress = screenShotList.size() >= NEED_COUNT_SHOW_PROGRESS_OTHER_ITEM;
            } else if (mimeType.startsWith("text/x-vcard")) {
                if ("com.android.contacts".equals(result.getAuthority())
                        && "as_multi_vcard".equals(result.getPathSegments().get(1))) {
                    isNeedProgress = isNeedProgressMultipleVcard(result);
                } else if (screenShotList.size() < NEED_COUNT_SHOW_PROGRESS_CONTACT_ITEM) {
                    isNeedProgress = false;
                }
            } else if (mimeType.startsWith("text/x-vcalendar")
                    || mimeType.startsWith("text/calendar")) {
                isNeedProgress = false;
            } else if (screenShotList.size() < NEED_COUNT_SHOW_PROGRESS_OTHER_ITEM) {
                isNeedProgress = false;
            }
            LGEmailLog.d("[NeedProgressDialog] mimeType = " + mimeType + " / ret = "
                    + isNeedProgress);
            retVal = isNeedProgress;
        }
        LGEmailLog.d("[NeedProgressDialog] ret = " + retVal);
        return retVal;
    }

    public static Drawable getAppIcon(Context context, String mimeType, Uri... uri) {
        if (context == null || mimeType == null || "*/*".equals(mimeType)) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        Intent intent;
        for (Uri path : uri) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, mimeType);

            List<ResolveInfo> totalApps = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (totalApps.size() > 0) {
                ResolveInfo resolveInfo = null;
                for (ResolveInfo info : totalApps) {
                    if (info.activityInfo != null) {
                        if (isPreferredActivity(context, info.activityInfo.packageName)) {
                            resolveInfo = info;
                            break;
                        }
                    }
                }
                if (resolveInfo == null) {
                    resolveInfo = totalApps.get(0);
                }
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    return resolveInfo.activityInfo.loadIcon(pm);
                }
            }
        }

        return context.getDrawable(R.drawable.ic_attach_file);
    }

    /**
     * Asks for preferred activities restricted to this package; any entry, for any intent filter,
     * counts as preferred.
     */
    private static boolean isPreferredActivity(Context context, String packageName) {
        List<IntentFilter> filterList = new ArrayList<IntentFilter>();
        List<ComponentName> prefActivityList = new ArrayList<ComponentName>();
        PackageManager pm = context.getPackageManager();
        pm.getPreferredActivities(filterList, prefActivityList, packageName);

        if (prefActivityList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Deletes the draft row addressed by account key and message id, then the MessageStateChange
     * rows keyed by that id. Ids of 0 or less do nothing. If the first delete throws
     * SQLiteException, the second is skipped and the error is only logged.
     */
    public static void deleteDraftMessage(long messageID, int accountKey) {
        if (messageID > 0) {
            Uri deleteUri = Uri.parse(EmailContent.Message.sCONTENT_URI_MESSAGE_ID_WITH_ACCOUNT_ID
                    + "/" + accountKey + "/" + Long.toString(messageID));
            ContentResolver cr = GlobalEnvironment.getApplicationContext().getContentResolver();
            try {
                cr.delete(deleteUri, null, null);
                cr.delete(MessageStateChange.CONTENT_URI, "messageKey=?",
                        new String[] { Long.toString(messageID) });
            } catch (SQLiteException E) {
                LGEmailLog.e("[deleteDraftMessage]Exception when updating ...", E);
            }
        }
    }

    public static boolean isVoiceRecorderAvailable(Context context) {
        return (SystemUtil.isInstalledPackage(context, "com.lge.voicerecorder") || SystemUtil
                .isInstalledPackage(context, "com.lge.hifirecorder"));
    }

    /**
     * Prefers the first package over the second. If neither is installed, or the check throws, the
     * first name is still returned, so the result alone does not show that a recorder is present.
     */
    public static String getRecorderPackageName(Context context) {
        try {
            if (SystemUtil.isInstalledPackage(context, "com.lge.voicerecorder")) {
                return "com.lge.voicerecorder";
            } else if (SystemUtil.isInstalledPackage(context, "com.lge.hifirecorder")) {
                return "com.lge.hifirecorder";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.lge.voicerecorder";
    }

    /**
     * The scheme comparison ignores case, so "FILE" also counts; a null URI gives false.
     */
    public static boolean isFileUri(Uri uri) {
        boolean isFileUri = false;
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
            isFileUri = true;
        }
        return isFileUri;
    }

    public static boolean isEmailAppUri(Uri uri) {
        boolean isEmailAppUri = false;
        if (uri != null) {
            String uriPath = uri.getPath();
            if (uriPath != null
                    && uriPath
                            .startsWith(GlobalEnvironment.getAppEnvData().getApplicationDataDirectory())) {
                isEmailAppUri = true;
            }
        }
        return isEmailAppUri;
    }

    /**
     * This function checks uri existence in the intent
     *
     * @param intent
     * @return true if one of the attachment uri found otherwise false
     */
    public static boolean isUriExistsInIntent(Intent intent) {
        boolean isUriFound = false;
        Uri uri = null;
        if (intent != null) {
            // A stream extra counts as found whenever its key is present; its value is not read.
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                isUriFound = true;
            } else {
                if (intent.getData() != null) {
                    uri = intent.getData();
                    if (uri != null) {
                        // The whole URI string is tested after lowercasing, so any URI text
                        // beginning with content or file qualifies.
                        String scheme = uri.toString().toLowerCase();
                        if (scheme.startsWith("content") || scheme.startsWith("file")) {
                            // data is file or attachment no need to check
                            // further
                            isUriFound = true;
                            return isUriFound;
                        }
                    }
                }
                // Reached when there is no stream extra and the data URI is absent or has another
                // scheme. The first clip item holding a URI ends the search.
                if (intent.getClipData() != null) {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        int clipItemCount = clipData.getItemCount();
                        for (int i = 0; i < clipItemCount; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null && item.getUri() != null) {
                                isUriFound = true;
                                return isUriFound;
                            }
                        }
                    }
                }
            }
        }
        return isUriFound;
    }
}
