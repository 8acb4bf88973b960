/*
 * Builds and runs the bottom-sheet grid that a mail composer shows for adding content, in
 * attachment mode (the title shows current and maximum attachment size) or insert mode (the title
 * comes from a string resource). onCreateDialog turns a fixed-order string array into ListItems,
 * skipping entries whose app is missing or that do not fit the mode, and each kept item remembers
 * its array index. A tap maps the grid position back to that index, then builds a matching Intent
 * and request code and stores them. It then asks the SaveToDraftListener to save a draft, and the
 * host calls startActivityForClickedItem to launch what was stored. Picking Email opens the
 * mailbox screen at once and stores nothing.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.mailwrite.location.LocationActivity;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.FileSizeFormatter;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.StorageUtil;
import com.lge.email.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 리치 텍스트 메일 파일/그림 탑입입력 선택 목록
 * 
 */
public class MailWriteAttachmentInsertListDialog extends DialogFragment {

    /*
     ************* Inner Classes ************
     */

    public interface SaveToDraftListener {
        /**
         * Receives the dialog's draft-save request only after the chosen Intent, request code and
         * Activity have been stored in the dialog's fields.
         */
        public void saveToDraft(
                IRichTextEngineConstants.ESaveToDraftListenerType eESaveToDraftListenerType);

        /**
         * This class only ever passes false, just before a picker or the mailbox screen is
         * launched, so auto draft saving is off while the user is in the other activity.
         */
        public void setAutoDraftSave(boolean bSave);
    }

    /**
     * Renders ListItems into grid cells; the cell layout must contain an ImageView with id iv and
     * a TextView with id tv.
     */
    static class ListItemAdapter extends ArrayAdapter<ListItem> {

        private Context ctx;
        private int mTextViewResourceId;

        public ListItemAdapter(Context context, int textViewResourceId,
                ArrayList<ListItem> objects) {
            super(context, textViewResourceId, objects);

            this.ctx = context;
            this.mTextViewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            ListItem item = getItem(pos);

            // Inflates the layout only when the grid offers no view to reuse; reused cells are
            // overwritten below.
            if (v == null) {
                v = View.inflate(this.ctx, mTextViewResourceId, null);
            }

            ImageView imgView = (ImageView) v.findViewById(R.id.iv);
            TextView tv = (TextView) v.findViewById(R.id.tv);

            // Items built without an icon leave the ImageView as it is.
            if (item.drawable != null) {
                imgView.setImageDrawable(item.drawable);
            }

            tv.setText(item.txt);

            // The enable flag drives the text's enabled state, and focusable is set to the
            // opposite value.
            if (item.enable) {
                tv.setEnabled(true);
                tv.setFocusable(false);
            } else {
                tv.setEnabled(false);
                tv.setFocusable(true);
            }

            return v;
        }

        /**
         * Changes only the model item at the given grid position, not a drawn view, so it takes
         * effect the next time getView draws that position; onCreateDialog calls it before the
         * grid is first shown. Always returns true.
         */
        public boolean setItemEnable(int pos, boolean enable) {
            ListItem item = getItem(pos);

            item.enable = enable;

            return true;
        }
    }

    /**
     * One grid cell: label, enabled flag, optional icon, and which, the item's index in the string
     * array (one of the sINDEX constants) rather than its grid position, since skipped entries
     * shift positions.
     */
    static class ListItem {
        String txt;
        boolean enable;
        Drawable drawable;
        int which;

        public ListItem(String aTxt, boolean aEnable, int aWhich) {
            this.txt = aTxt;
            this.enable = aEnable;
            this.which = aWhich;
        }

        public ListItem(String aTxt, boolean aEnable, Drawable aDrawable,
                int aWhich) {
            this.txt = aTxt;
            this.enable = aEnable;
            this.drawable = aDrawable;
            this.which = aWhich;
        }
    }

    /*
     ************* Static Final Class Members ************
     */

    private static final String sFEATURE_INSERT = "Email_Insert";
    // Attachment Dialog Items Index
    public static final int sINDEX_CONTACTS = 6;
    /**
     * Each sINDEX value is a position in R.array.sp_attachment_dialog_list_NORMAL;
     * buildAttachInsertItemList, getPackageIcon, getRequestCode and getIntent all switch on these
     * values, so the array order must match them.
     */
    public static final int sINDEX_EMAIL = 9;
    private static final int sINDEX_PICTURE = 0;
    private static final int sINDEX_PICTURE_TAKE = 1;
    private static final int sINDEX_VIDEO = 2;
    private static final int sINDEX_VIDEO_CAPTURE = 3;
    private static final int sINDEX_AUDIO = 4;
    private static final int sINDEX_AUDIO_RECORD = 5;
    private static final int sINDEX_LOCATION = 7;
    private static final int sINDEX_CALENDAR = 8;
    private static final int sINDEX_TASK = 10;
    private static final int sINDEX_FILES = 11;

    /**
     * Action used instead of ACTION_GET_CONTENT for Calendar, and only in insert mode.
     */
    private static final String ACTION_INSERT_CALENDAR = "com.lge.calendar.action.GET_EVENT_DATA";

    /**
     * Argument key for the available attachment bytes, read into mAttachAvailableSize in
     * attachment mode only.
     */
    public static final String EXTRA_SIZE_LIMIT = "android.intent.extra.sizeLimit";
    public static final String EXTRA_DLG_TITLE_RES_ID = "dialog_title"; // Insert Dialog Title String ID
    public static final String EXTRA_INTENT_FROM = "intentFrom"; // Attachment Intent Data....
    public static final String EXTRA_LGE_GET_MULTIPLE = "lge-get-multiple"; // Attachment Intent Data....
    public static final String EXTRA_DLG_ATTACH_DIALOG_MODE = "dialog_attach_dialog_mode"; // Dialog mode (attach : insert)
    public static final String EXTRA_RETURN_TYPE = "return_type"; // Attachment Intent Data....
    public static final String EXTRA_PORTMODE = "portMode";
    /**
     * Dialog 제목 TextView에 타이틀 표시를 위해 필요한 리소스
     */
    public static final String EXTRA_DLG_MESSAGE_DATA_FORMATTED_MAX_ATTACH_SIZE = "dialog_message_data_formatted_max_attach_size";
    /**
     * These keys hold the maximum and current total attachment sizes in bytes, stored as doubles
     * and formatted into the attachment-mode title.
     */
    public static final String EXTRA_DLG_MESSAGE_DATA_FORMATTED_CURR_ATTACH_SIZE = "dialog_message_data_formatted_curr_attach_size";
    /**
     * Argument key; when true, the Email entry is shown disabled.
     */
    public static final String EXTRA_EML_ATTACHMENT_DOWNLOADING = "eml_attachment_downloading";

    /*
     ************* Private Class Members ************
     */
    private SaveToDraftListener mSaveToDraftListener;
    /**
     * Defaults to attachment mode; onCreateDialog overwrites it from the arguments before anything
     * else reads it.
     */
    private boolean mIsDialogAttachMode = true; // Dialog mode (attach : insert)
    /**
     * Stays 0 in insert mode because only getAttachmentDialogTitle sets it; a value of 0 makes the
     * capture and record intents skip their size limit.
     */
    private long mAttachAvailableSize = 0;
    /**
     * Together with the Intent and Activity below, saved by onClickAttachmentItem and consumed by
     * startActivityForClickedItem.
     */
    private int mRequestCode;
    private Intent mIntentForSavingToDrafts;
    private Activity mActivity;
    /**
     * Grid model built in onCreateDialog; the click listener reads it to turn a position into a
     * which index.
     */
    private ArrayList<ListItem> mItemList = null;
    /**
     * Grid position of the Email item, recorded while building the list; stays 0 when Email is
     * skipped, as in insert mode.
     */
    private int mEmailPositionIndex = 0;
    /**
     * Last which index tapped, or -1 before any tap.
     */
    private int mClickedItemIndex = -1;

    /*
     ************* Public Methods ************
     */
    public static Bundle getAttachmentListBundle(long messageDataAvailableAttachBytes,
            double maxAttachTotalBytes, double sumAttachBytes, boolean isEMLAttachmentDownloading) {

        // Arguments for attachment mode; sizes are raw bytes, formatted later by
        // getAttachmentDialogTitle.
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_DLG_ATTACH_DIALOG_MODE, true);
        args.putLong(EXTRA_SIZE_LIMIT, messageDataAvailableAttachBytes);
        args.putDouble(EXTRA_DLG_MESSAGE_DATA_FORMATTED_MAX_ATTACH_SIZE, maxAttachTotalBytes);
        args.putDouble(EXTRA_DLG_MESSAGE_DATA_FORMATTED_CURR_ATTACH_SIZE, sumAttachBytes);
        args.putBoolean(EXTRA_EML_ATTACHMENT_DOWNLOADING, isEMLAttachmentDownloading);

        return args;
    }

    /**
     * Arguments for insert mode; no size keys are set, so mAttachAvailableSize stays 0.
     */
    public static Bundle getInsertListBundle() {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_DLG_ATTACH_DIALOG_MODE, false);
        args.putInt(EXTRA_DLG_TITLE_RES_ID, R.string.sp_btn_insert_SHORT);

        return args;
    }

    public static MailWriteAttachmentInsertListDialog newInstance(Bundle args) {
        // create the attachment/insert list dialog
        MailWriteAttachmentInsertListDialog dialog = new MailWriteAttachmentInsertListDialog();
        // Arguments are attached with setArguments, so onCreateDialog can read them again after
        // the fragment is recreated.
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(SaveToDraftListener listener) {
        this.mSaveToDraftListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Mode must be read first, because the title, the list filtering and the Email enable step
        // below all depend on it; a missing key means attachment mode.
        mIsDialogAttachMode = getArguments().getBoolean(EXTRA_DLG_ATTACH_DIALOG_MODE, true);

        boolean isEMLAttachmentDownloading = false;

        setCancelable(true);
        final Activity activity = getActivity();
        String title = null;
        if (isAttachmentDialog()) { // mode : attachment
            title = getAttachmentDialogTitle();
            // Read only in attachment mode, since insert mode has no Email entry to disable.
            isEMLAttachmentDownloading = getArguments().getBoolean(EXTRA_EML_ATTACHMENT_DOWNLOADING);
            LGEmailLog.i("---[onCreateDialog] isEMLAttachmentDownloading = " + isEMLAttachmentDownloading);
        } else { // mode : insert
            title = getInsertDialogTitle();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.lge.R.style.Theme_LGE_Default_BottomSheet);
        builder.setTitle(title);

        // Building the list also sets mEmailPositionIndex, which the enable step below relies on.
        mItemList = buildAttachInsertItemList(activity.getApplicationContext());
        ListItemAdapter adapter = new ListItemAdapter(activity, R.layout.insert_gridview_img_item_row, mItemList);

        View view = View.inflate(activity, R.layout.gridview_dialog_container, null);
        GridView gridView = (GridView) view.findViewById(R.id.chooserDlgGridView);

        gridView.setAdapter(adapter);
        builder.setView(view);

        /**
         * List item popup Listener
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Positions differ from array indices once entries are skipped. Example: in insert
                // mode with every package present and Location kept, the grid holds indices 0, 1,
                // 6, 7, 8, so tapping position 2 gives which = 6 (Contacts). Falls back to the raw
                // position if the list or item is missing.
                int selectedIndex = position;
                if (mItemList != null) {
                    ListItem listItem = mItemList.get(position);
                    if (listItem != null) {
                        selectedIndex = listItem.which;

                    }
                }
                // Dismisses first, then handles the choice by array index, not grid position.
                dismiss();
                onClickAttachmentItem(selectedIndex);
            }
        });

        // Disables Email while an EML attachment is downloading. Example: in attachment mode with
        // all optional entries kept, indices 0 to 6 and 8 precede Email (7 is insert-only), so
        // mEmailPositionIndex is 8.
        if (isAttachmentDialog() == true) {
            adapter.setItemEnable(mEmailPositionIndex, !isEMLAttachmentDownloading);
        }
        // Get the AlertDialog from create()
        return builder.create();
    }

    private String getAttachmentDialogTitle() {

        // Side effect: the available byte count is cached here for the intents built on a later
        // tap.
        mAttachAvailableSize = getArguments()
                .getLong(EXTRA_SIZE_LIMIT);

        double maxAttach = getArguments().getDouble(EXTRA_DLG_MESSAGE_DATA_FORMATTED_MAX_ATTACH_SIZE,
                0.0);

        double sumAttach = getArguments().getDouble(EXTRA_DLG_MESSAGE_DATA_FORMATTED_CURR_ATTACH_SIZE,
                0.0);

        String formattedMaxAttach = FileSizeFormatter.format(maxAttach, FileSizeFormatter.ESizeFormat.eFORMAT_BYTES,
                FileSizeFormatter.ESizeFormat.eFORMAT_GB);
        String formattedSumAttach = FileSizeFormatter.format(sumAttach, FileSizeFormatter.ESizeFormat.eFORMAT_BYTES,
                FileSizeFormatter.ESizeFormat.eFORMAT_GB);

        // Under Hebrew or Kurdish right-to-left locales the sizes are wrapped in left-to-right
        // embedding (U+202A) and pop directional formatting (U+202C) marks, so their digits and
        // units keep their order inside the title.
        SystemUtil.RTL_LOCALES currentRTLLocale = SystemUtil.getCurrentRTLLocale();
        if (currentRTLLocale == SystemUtil.RTL_LOCALES.LANG_HEBREW
                || currentRTLLocale == SystemUtil.RTL_LOCALES.LANG_KURDISH) {
            formattedSumAttach = "\u202A" + formattedSumAttach + "\u202C";
            formattedMaxAttach = "\u202A" + formattedMaxAttach + "\u202C";
        }

        // The title is the attach label followed by the current total, plus a slash and the
        // maximum only when the maximum is positive: label (sum/max), or label (sum) when the
        // maximum is 0.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.btn_attach));
        sb.append(" (");
        sb.append(formattedSumAttach);
        if (maxAttach > 0) {
            sb.append("/");
            sb.append(formattedMaxAttach);
        }
        sb.append(")");
        return sb.toString();

    }

    private String getInsertDialogTitle() {

        String title = null;
        int titleID = getArguments().getInt(EXTRA_DLG_TITLE_RES_ID);

        // A zero or missing resource id leaves the title null.
        if (titleID != 0) {
            title = getResources().getString(titleID);
        }

        return title;

    }

    /**
     * Picks a package name and optional themed frame, background and foreground mipmaps for each
     * index, then asks ResourceUtil.getPackageIconWithTheme for the icon. A value of -1 marks an
     * unused layer, and packageName may stay null, for example for Camera when neither camera
     * package is installed.
     */
    private static Drawable getPackageIcon(Context context, int position) {
        Drawable drawable = null;
        String packageName = null;
        int frame = -1;
        int bg = -1;
        int fg = -1;

        switch (position) {
        case sINDEX_PICTURE: // Gallery
            packageName = "com.android.gallery3d";
            frame = R.mipmap.lg_iconframe_gallery;
            bg = R.mipmap.lg_iconframe_gallery_bg;
            fg = R.mipmap.lg_iconframe_gallery_fg;
            break;

        // Uses the first camera package found, the same order the list filter and the capture
        // intents use.
        case sINDEX_PICTURE_TAKE: // Camera
            if (SystemUtil.isInstalledPackage(context, "com.lge.camera")) {
                packageName = "com.lge.camera";
            } else if (SystemUtil.isInstalledPackage(context,
                    "com.google.android.GoogleCamera")) {
                packageName = "com.google.android.GoogleCamera";
            }
            break;
        case sINDEX_VIDEO: // Videos
            packageName = "com.lge.videoplayer";
            frame = R.mipmap.lg_iconframe_video;
            bg = R.mipmap.lg_iconframe_video_bg;
            fg = R.mipmap.lg_iconframe_video_fg;
            break;

        case sINDEX_VIDEO_CAPTURE: // Video Capture
            frame = R.mipmap.lg_iconframe_record_video;
            bg = R.mipmap.lg_iconframe_recording_video_bg;
            fg = R.mipmap.lg_iconframe_recording_video_fg;
            break;

        case sINDEX_AUDIO: // Music New
            packageName = "com.lge.musicpicker";
            frame = R.mipmap.lg_iconframe_music;
            bg = R.mipmap.lg_iconframe_music_bg;
            fg = R.mipmap.lg_iconframe_music_fg;
            break;

        case sINDEX_AUDIO_RECORD: // Sound Recorder
            packageName = MailWriteUtil.getRecorderPackageName(context);
            break;

        case sINDEX_CONTACTS: // Contacts
            packageName = "com.android.contacts";
            break;

        case sINDEX_LOCATION: // Location
            frame = R.mipmap.lg_iconframe_location;
            bg = R.mipmap.lg_iconframe_location_bg;
            fg = R.mipmap.lg_iconframe_location_fg;
            break;

        case sINDEX_CALENDAR: // Calendar
            packageName = "com.android.calendar";
            break;

        case sINDEX_EMAIL: // Email
            packageName = "com.lge.email";
            break;

        // Task has no package; its icon from ResourceUtil.getTaskIcon is passed in as the starting
        // drawable.
        case sINDEX_TASK: // Task
            drawable = ResourceUtil.getTaskIcon();
            break;

        case sINDEX_FILES: // Files
            if (SystemUtil.isInstalledPackage(context, "com.lge.filemanager")) {
                packageName = "com.lge.filemanager";
            }
            break;

        // Indices beyond the known entries get no icon and skip the themed lookup.
        default:
            return drawable;
        }

        drawable = ResourceUtil.getPackageIconWithTheme(context, packageName, drawable, bg, fg, frame);

        return drawable;
    }

    /**
     * Walks the string array in order and keeps each entry unless its case skips it with continue.
     * Entries are skipped when they need an app that is not installed, when they fit only the
     * other mode, or when an operator or country rule excludes them. Kept entries start enabled
     * and carry their array index.
     */
    private ArrayList<ListItem> buildAttachInsertItemList(Context ctx) {
        LGEmailLog.i("---[buildAttachInsertItemList] load attachlist");
        ArrayList<ListItem> items = new ArrayList<ListItem>();

        final String[] arrayItemInsertDialog = ctx.getResources().getStringArray(
                R.array.sp_attachment_dialog_list_NORMAL);

        for (int index = 0; index < arrayItemInsertDialog.length; index++) {
            String item = arrayItemInsertDialog[index];

            switch (index) {
            case sINDEX_PICTURE: // Gallery
                // Under one operator code the Gallery label is replaced by a separate picture
                // string.
                if (DeviceInfo.matchOperator("VZW")) {
                    item = ctx.getResources().getString(R.string.sp_picture_NORMAL);
                }
                break;

            case sINDEX_PICTURE_TAKE: // Camera
                if (!SystemUtil.isInstalledPackage(ctx, "com.lge.camera")
                        && !SystemUtil.isInstalledPackage(ctx,
                                "com.google.android.GoogleCamera")) {
                    continue;
                }
                // Under another operator code the Camera label comes from a mode-specific string.
                if (DeviceInfo.matchOperator("DCM")) {
                    item = (isInsertDialog() == true) ?
                            ctx.getResources().getString(R.string.sp_insert_docomo_dialog_list_X02_NORMAL)
                            : ctx.getResources().getString(
                                    R.string.sp_attachment_docomo_dialog_list_X02_NORMAL);
                }
                break;

            case sINDEX_VIDEO: // Videos
                if (isInsertDialog()) {
                    continue;
                }
                break;

            // Video capture needs the same camera packages as photo capture and is
            // attachment-only.
            case sINDEX_VIDEO_CAPTURE: // Video Capture
                if (isInsertDialog()
                        || (!SystemUtil.isInstalledPackage(ctx, "com.lge.camera")
                                && !SystemUtil.isInstalledPackage(ctx,
                                        "com.google.android.GoogleCamera"))) {
                    continue;
                }
                break;

            case sINDEX_AUDIO: // Music
                if (isInsertDialog()) {
                    continue;
                }
                break;

            case sINDEX_AUDIO_RECORD: // Sound Recorder
                if (isInsertDialog() || !MailWriteUtil.isVoiceRecorderAvailable(ctx)) {
                    continue;
                }
                break;

            case sINDEX_CONTACTS: // Contacts
                if (DeviceInfo.matchOperator("DCM")
                        || !SystemUtil.isInstalledPackage(ctx,
                                "com.android.contacts")) {
                    continue;
                }
                break;

            case sINDEX_LOCATION: // Location
                // Location is insert-only, and it is also dropped for one country code or when the
                // maps package is absent.
                if (isAttachmentDialog() || DeviceInfo.getCountryCode().equals("CN")
                        || !SystemUtil.isInstalledPackage(ctx,
                                "com.google.android.apps.maps")) {
                    continue;
                }
                break;

            case sINDEX_CALENDAR: // Calendar
                if (!SystemUtil.isInstalledPackage(ctx, "com.android.calendar")) {
                    continue;
                }
                break;

            case sINDEX_EMAIL: // Email
                if (isInsertDialog()) {
                    continue;
                }
                // Recorded before the item is added, so items.size() equals Email's grid position.
                mEmailPositionIndex = items.size();
                break;

            case sINDEX_TASK: // Task
                // Task is attachment-only and depends on the calendar package.
                if (isInsertDialog()
                        || !SystemUtil.isInstalledPackage(ctx,
                                "com.android.calendar")) {
                    continue;
                }
                break;

            case sINDEX_FILES: // Files
                if (isInsertDialog()
                        || !SystemUtil.isInstalledPackage(ctx,
                                "com.lge.filemanager")) {
                    continue;
                }
                break;
            default:
                break;
            }
            // The three-argument constructor leaves drawable null when no icon was found.
            Drawable drawable = getPackageIcon(ctx, index);
            if (drawable != null) {
                items.add(new ListItem(item, true, drawable, index));
            } else {
                items.add(new ListItem(item, true, index));
            }

        }
        return items;
    }

    /**
     * return the request code used for startActivityForResult
     */
    private int getRequestCode(int which) {

        // Request code for startActivityForResult, chosen by index and mode. 4 is the default,
        // used by Videos, Music, Sound Recorder and Files and by several entries in attachment
        // mode. Example: Camera gives 9 in insert mode and 5 in attachment mode.
        int requestCode = IMailWriteConstants.REQ_GET_CONTENT;
        switch (which) {
        case MailWriteAttachmentInsertListDialog.sINDEX_PICTURE:
            requestCode = isInsertDialog() ? IMailWriteConstants.REQ_GET_PICTURE : IMailWriteConstants.REQ_GET_CONTENT;
            break;
        case MailWriteAttachmentInsertListDialog.sINDEX_PICTURE_TAKE:
            requestCode = isInsertDialog() ? IMailWriteConstants.REQ_ACTION_PICTURE_CAPTURE : IMailWriteConstants.REQ_ACTION_IMAGE_CAPTURE;
            break;
        case MailWriteAttachmentInsertListDialog.sINDEX_VIDEO_CAPTURE:
            requestCode = IMailWriteConstants.REQ_ACTION_VIDEO_CAPTURE;
            break;
        case MailWriteAttachmentInsertListDialog.sINDEX_LOCATION:
            requestCode = isInsertDialog() ? IMailWriteConstants.REQ_GET_PLACE : IMailWriteConstants.REQ_GET_CONTENT;
            break;
        case MailWriteAttachmentInsertListDialog.sINDEX_CONTACTS:
            requestCode = isInsertDialog() ? IMailWriteConstants.REQ_GET_CONTACT : IMailWriteConstants.REQ_GET_CONTENT;
            break;
        case MailWriteAttachmentInsertListDialog.sINDEX_CALENDAR:
            requestCode = isInsertDialog() ? IMailWriteConstants.REQ_GET_SCHEDULE : IMailWriteConstants.REQ_GET_CONTENT;
            break;
        case MailWriteAttachmentInsertListDialog.sINDEX_TASK:
            requestCode = IMailWriteConstants.REQ_GET_TASK_ATTACH;
            break;
        default:
            break;
        }
        return requestCode;
    }

    /**
     * Starts from an ACTION_GET_CONTENT Intent that some cases fill in and others replace with a
     * new Intent, so the extra put next stays only on the Intents that are not replaced.
     */
    private Intent getIntent(Activity activity, int which, long aailableAttachBytes) {

        final String[] arrayItemInsertDialog = activity.getResources().getStringArray(
                R.array.sp_attachment_dialog_list_NORMAL);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.putExtra("com.lge.lgdrm.extra.ACTION", 1);

        switch (which) {
        case sINDEX_PICTURE: // Gallery
            setPictureAttachAttr(intent);
            break;
        case sINDEX_PICTURE_TAKE: // Camera
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            setPictureCaptureAttr(activity, intent, aailableAttachBytes);
            break;
        case sINDEX_VIDEO: // Videos
            setVideoAttachAttr(intent);
            break;
        case sINDEX_VIDEO_CAPTURE: // Video Capture
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            setVideoCaptureAttr(activity, intent, aailableAttachBytes);
            break;
        case sINDEX_AUDIO: // Music New
            setAudioAttachAttr(intent);
            break;
        case sINDEX_AUDIO_RECORD: // Sound Recorder
            intent = new Intent("com.lge.action.VR_RECORD_SOUND");
            setAudioRecordAttr(intent, aailableAttachBytes);
            break;
        case sINDEX_CONTACTS: // Contacts
            intent = new Intent("com.android.contacts.action.GET_CONTENTS");
            setContactAttachAttr(intent);
            break;
        case sINDEX_LOCATION: // Location
            // Location opens an in-app activity explicitly, after hiding the keyboard.
            IMEUtil.hideInputMethod(activity.getCurrentFocus());
            intent = new Intent(activity, LocationActivity.class);
            break;
        case sINDEX_CALENDAR: // Calendar
            setCalendarAttachAttr(activity, intent);
            break;
        // Email launches its own screen right away and returns null, which stops
        // onClickAttachmentItem before it stores anything or asks for a draft save; the usage log
        // below is skipped too.
        case sINDEX_EMAIL: // Email
            setEmailAttachAttr(activity);
            return null;
        case sINDEX_TASK: // Task
            setTaskAttachAttr(intent, activity.getApplicationContext());
            break;
        case sINDEX_FILES: // Files
            setFileAppClass(activity.getApplicationContext(), intent);
            break;
        default:
            break;
        }

        // Logs the chosen entry's label from the string array, so which must lie within the array
        // bounds.
        FeatureLoggingUtil.sendMLTLog(sFEATURE_INSERT, arrayItemInsertDialog[which]);

        return intent;
    }

    /**
     * Prepares a full-size photo capture into a new file under the app's internal files directory.
     */
    private void setPictureCaptureAttr(Activity actContext, Intent intent, long aailableAttachBytes) {

        // The size limit is added only in attachment mode with a positive available size.
        if (isAttachmentDialog() && aailableAttachBytes > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, aailableAttachBytes);
        }
        File directory = new File(actContext.getApplicationContext().getFilesDir(), "composerFiles");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The file is named by the current time in milliseconds plus .jpg.
        String imgName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        File imgFile = new File(directory, imgName);
        // getUriForFile throws if the file is outside the provider's configured paths;
        // onClickAttachmentItem's catch would then log it, and nothing is stored.
        Uri uriForCameraCapture = FileProvider.getUriForFile(actContext.getApplicationContext(),
                "com.lge.email.fileprovider", imgFile);

        // The URI string is persisted under this preference key, so it stays available after the
        // camera returns, independent of this dialog instance.
        EmailCommonPreferences.getPreferences().setStringValue("native_image_capture_uri",
                uriForCameraCapture.toString());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForCameraCapture);
        // The read and write grants let the camera app write the image through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Targets an exact activity in the first camera package, otherwise restricts the Intent to
        // the second package; with neither installed, it stays implicit. An explicit class sends
        // startActivityForClickedItem down its MailWriteUtil.resolveApplication branch.
        if (SystemUtil.isInstalledPackage(actContext.getApplicationContext(), "com.lge.camera")) {
            intent.setClassName("com.lge.camera", "com.lge.camera.CameraApp");
        } else if (SystemUtil.isInstalledPackage(actContext.getApplicationContext(),
                "com.google.android.GoogleCamera")) {
            intent.setPackage("com.google.android.GoogleCamera");
        }

    }

    /**
     * Gallery pick for openable images with multiple selection, restricted to the gallery package
     * only when it is installed; otherwise any matching picker may resolve it.
     */
    private void setPictureAttachAttr(Intent intent) {
        intent.putExtra(EXTRA_INTENT_FROM, "EMAIL");
        intent.putExtra(EXTRA_LGE_GET_MULTIPLE, -1);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // Multi select
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        if (SystemUtil.isInstalledPackage(getActivity().getApplicationContext(),
                "com.android.gallery3d")) {
            intent.setPackage("com.android.gallery3d");
        }

    }

    /**
     * Same as the picture pick but for video types, and without the intentFrom extra.
     */
    private void setVideoAttachAttr(Intent intent) {
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(EXTRA_LGE_GET_MULTIPLE, -1);

        // Multi select
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        intent.setType("video/*");

        if (SystemUtil.isInstalledPackage(getActivity().getApplicationContext(),
                "com.android.gallery3d")) {
            intent.setPackage("com.android.gallery3d");
        }
    }

    private void setVideoCaptureAttr(Activity activity, Intent intent, long aailableAttachBytes) {

        if (SystemUtil.isInstalledPackage(activity.getApplicationContext(),
                "com.lge.camera")) {
            intent.setPackage("com.lge.camera");
        } else if (SystemUtil.isInstalledPackage(activity.getApplicationContext(),
                "com.google.android.GoogleCamera")) {
            intent.setPackage("com.google.android.GoogleCamera");
        }

        // Quality 0 requests low-quality capture; the size limit is added only when positive.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        if (aailableAttachBytes > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, aailableAttachBytes);
        }

    }

    /**
     * Attachment mode asks the contacts app for vCards with select-all on and its toast off, while
     * insert mode uses the attachContact function code. Both modes cap the selection at 100.
     */
    private void setContactAttachAttr(Intent intent) {
        intent.setType("vnd.android.cursor.dir/contact");
        String funcCode = "attachContact";

        if (isAttachmentDialog()) {
            funcCode = "getVCard";
            intent.putExtra("attachVcard", true);
            intent.putExtra("com.android.contacts.extra.ENABLE_SELECTALL", true);
            intent.putExtra("com.android.contacts.extra.ENABLE_TOAST", false);
        }
        intent.putExtra("com.android.contacts.extra.FUNC_CODE", funcCode);
        intent.putExtra("com.android.contacts.extra.MAX_RECIPENTS", 100);
    }

    /**
     * In insert mode the action changes to ACTION_INSERT_CALENDAR with a formatted_data return
     * type; the package restriction applies only when the calendar package is installed.
     */
    private void setCalendarAttachAttr(Activity activity, Intent intent) {
        intent.setData(CalendarContract.CONTENT_URI);
        intent.setType("text/x-vcalendar");

        if (SystemUtil.isInstalledPackage(activity.getApplicationContext(),
                "com.android.calendar")) {
            if (isInsertDialog()) {
                intent.setAction(ACTION_INSERT_CALENDAR);
                intent.putExtra(EXTRA_RETURN_TYPE, "formatted_data");
            }

            intent.setData(CalendarContract.CONTENT_URI);
            intent.setType("text/x-vcalendar");
            intent.setPackage("com.android.calendar");
        }
    }

    /**
     * Requires mSaveToDraftListener to be set, since it is called without a null check. Turns off
     * auto draft save, then opens the mailbox list on the combined inbox in EML-select mode with
     * request code 7.
     */
    private void setEmailAttachAttr(Activity activity) {
        IMEUtil.hideInputMethod(activity.getCurrentFocus());
        mSaveToDraftListener.setAutoDraftSave(false);

        MailboxContext mailboxContext = (MailboxContext)
                new MailboxContext.Builder()
                        .setMailListType(MAILLISTTYPE.COMBINED_INBOX)
                        .setOptional(MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER)
                        .build();
        if (mailboxContext != null) {
            MailboxIntentHandler.actionMailboxActivityForResult(activity, mailboxContext, IMailWriteConstants.REQ_GET_EMAIL_ATTACH);
        }
    }

    /**
     * Voice recording as AMR, with the byte limit when it is positive and an entermode extra of 5.
     */
    private void setAudioRecordAttr(Intent intent, long aailableAttachBytes) {
        intent.setType("audio/amr");
        if (aailableAttachBytes > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, aailableAttachBytes);
        }
        intent.putExtra("entermode", IMailWriteConstants.ATTACH_EMAIL_MODE);
    }

    /**
     * Music pick for any audio type with multiple selection, limited to the music picker package
     * when it is installed.
     */
    private void setAudioAttachAttr(Intent intent) {
        intent.putExtra("com.lge.lgdrm.extra.ACTION", 1);
        intent.putExtra(EXTRA_LGE_GET_MULTIPLE, -1);

        // Multi select
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        intent.setType("audio/*");

        if (SystemUtil.isInstalledPackage(getActivity().getApplicationContext(),
                "com.lge.musicpicker")) {
            intent.setPackage("com.lge.musicpicker");
        }
    }

    /**
     * Any openable file type, always pinned to the file manager package; the list shows Files only
     * when that package is installed.
     */
    private void setFileAppClass(Context context, Intent intent) {
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        intent.setPackage("com.lge.filemanager");
    }

    /**
     * Task pick keeps ACTION_GET_CONTENT with a tasks MIME type and a portMode of 2, pinned to the
     * calendar package.
     */
    private static void setTaskAttachAttr(Intent intent, Context context) {

        intent.setType("vnd.lge.calendar/tasks");
        intent.putExtra(EXTRA_PORTMODE, 2);
        intent.setPackage("com.android.calendar");

    }

    /*
     ************* Private Methods ************
     */

    /**
     * return whether mode is insert dialog or not
     */
    private boolean isInsertDialog() {
        return !mIsDialogAttachMode;
    }

    /**
     * return whether mode is attachment dialog or not
     */
    private boolean isAttachmentDialog() {
        return mIsDialogAttachMode;
    }

    /**
     * Holds the value even when the tap stopped early, for example on unmounted storage.
     */
    public int getClickedItemIndex() {
        return mClickedItemIndex;
    }

    /**
     * Runs after the dialog has been dismissed.
     */
    private void onClickAttachmentItem(int which) {
        final Activity activity = getActivity();

        mClickedItemIndex = which;
        try {
            // Unmounted internal storage stops here with a toast; the return also skips the
            // keyboard hiding at the end.
            if (StorageUtil.isInternalStorageMounted() == false) {
                ToastEx.showToast(activity, getString(R.string.unMountedMsg), Toast.LENGTH_SHORT);
                return;
            }
            // mAttachAvailableSize is 0 in insert mode, so no size limits are applied there.
            Intent intent = getIntent(activity, which, mAttachAvailableSize);
            if (intent == null) {
                return;
            }

            int requestCode = getRequestCode(which);

            // kept until the draft is saved, then started by startActivityForClickedItem()
            mIntentForSavingToDrafts = intent;
            mRequestCode = requestCode;
            mActivity = activity;

            // Without a listener, this class never launches the stored Intent.
            if (mSaveToDraftListener != null) {
                mSaveToDraftListener
                        .saveToDraft(IRichTextEngineConstants.ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_ATTACH_INSERT_LIST_DIALOG);
            }

        } catch (Exception e) {
            // Any failure while building the Intent is only logged, and the fields keep their
            // earlier values.
            LGEmailLog.e("[MailWriteAttachmentInsertListDialog][onClickAttachmentItem] ", e);
        }
        // Reached after a normal store or a caught exception, but not after either early return.
        IMEUtil.hideInputMethod(activity.getCurrentFocus());

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show can throw IllegalStateException, for instance after the host's state is
        // saved; the fallback hands the fragment to MailWriteUtil.commitStateLossForAbnormal
        // instead of letting the exception escape.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("[MailWriteAttachmentInsertListDialog][show] ", e);
            MailWriteUtil.commitStateLossForAbnormal(manager, this, tag);
        }
    }

    /**
     * Adds nothing to the default cancel, and no stored Intent is launched on cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Launches the Intent stored by the last onClickAttachmentItem, so it must only be called
     * after a tap that stored one.
     */
    public void startActivityForClickedItem() {
        try {
            // Check the intent before starting activity for result.
            if (mIntentForSavingToDrafts.getComponent() == null) {
                final List<ResolveInfo> resolveInfoList = mActivity.getPackageManager().queryIntentActivities(
                        mIntentForSavingToDrafts,
                        PackageManager.MATCH_DEFAULT_ONLY);

                // Auto draft save is turned off just before leaving for the other app.
                if (resolveInfoList.size() >= 1) {
                    mSaveToDraftListener.setAutoDraftSave(false);
                    mActivity.startActivityForResult(mIntentForSavingToDrafts, mRequestCode);

                } else {
                    ToastEx.showToast(mActivity, getString(R.string.error_not_exist_app), Toast.LENGTH_SHORT);
                }
            } else {
                // Explicit Intents, such as Camera's fixed class or Location, go through
                // MailWriteUtil.resolveApplication with the stored request code, and auto draft
                // save is turned off afterwards.
                MailWriteUtil.resolveApplication(mActivity, mIntentForSavingToDrafts, mRequestCode);
                mSaveToDraftListener.setAutoDraftSave(false);
            }
        } catch (ActivityNotFoundException e) {
            ToastEx.showToast(mActivity, mActivity.getString(R.string.activity_not_found), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            LGEmailLog.e("[MailWriteAttachmentInsertListDialog][startActivityForClickedItem] ", e);
        }

    }

}
