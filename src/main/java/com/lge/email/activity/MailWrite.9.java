/*
 * Compose-screen attachment handling: numeric-id dialogs, opening an attachment in another app,
 * and pruning the attachment list before it is shown. viewAttachment checks the DRM licence and
 * storage, then resolves a URI for the attachment. It shows progress dialog 21 and either
 * media-scans the file through linkAttachFileWithMediaScan or first has FileMgr copy a server copy
 * to external storage. linkAttachedFiles then dismisses dialog 21 and fires an ACTION_VIEW intent.
 * makeupAttachmentInfo drops attachments whose files are missing and, when forwarding download is
 * enabled, collects them in notDownloadedAttachList for dialog 30.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Attachment handling in the compose screen: the dialogs, opening and linking
// attachments, and the preparation of the attachment list.
public class MailWrite extends Activity implements View.OnTouchListener {
    /**
     * Set by makeupAttachmentInfo to the caller's own list object, so removing missing attachments
     * there also changes the caller's list.
     */
    private ArrayList<Attachment> mAttachList;

    /**
     * Media scanner connection for the attachment being opened; whichever path links first
     * disconnects it and sets it to null.
     */
    public MediaScannerConnection mMsc;

    /**
     * Download handler whose cancelDownload is called from the Yes button of dialog 31.
     */
    private DownloadAttachmentHandler dowloadHandler;

    private Attachment attach;

    private ProgressDialog mReadyProgress;
    private ProgressDialog multiVcardProgress;
    private ProgressDialog mDuringSave;

    /**
     * Keeps the attach-source dialog built for id 3.
     */
    AlertDialog m_addAtachDlg;

    /**
     * Attachments whose files were not found in makeupAttachmentInfo. Dialog 30 shows their count
     * and must not be built while this is null. Choosing No or a failed prepareDownload clears it
     * and sets it to null.
     */
    private List<Attachment> notDownloadedAttachList;
    /**
     * Sum of getM_nFileSize over notDownloadedAttachList; dialog 30 shows it through
     * Util.convertFilesize.
     */
    private long notDownloadedAttachSize;

    /**
     * Set true when viewAttachment starts opening a file and set back to false on each failure
     * path in viewAttachment.
     */
    Boolean isFileClicked;

    /**
     * Cleared when the scanner connects and set when a scan completes; the 1500 ms fallback in
     * linkAttachFileWithMediaScan reads it to decide whether to link by itself.
     */
    boolean bMediaScanCompleted;

    /**
     * Outcome of prepareDownload that makeupAttachmentInfo switches on to show dialog 30, a size
     * toast, or nothing.
     */
    enum ResultCode {
        Ok, OverAttachSize, NetworkFail
    }

    /**
     * Builds the dialog for an id passed to showDialog; ids with no case return null. The Activity
     * keeps the dialog for an id until removeDialog, so text set here (such as dialog 30's count)
     * is fixed when that id is first shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;

        switch (id) {
        // The OK button only closes this dialog; compare id 20, which closes the compose screen as
        // well.
        case 2: { // attachment size limit notice
            dlg = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.attachLimitTitle))
                    .setMessage(getString(R.string.attachLimitMessage))
                    .setPositiveButton(R.string.sp_btn_ok_SHORT,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            }).create();
            break;
        }

        // Not cancellable, so the only way out is OK, which removes the cached dialog and finishes
        // the activity.
        case 15: { // low memory
            dlg = new AlertDialog.Builder(this)
                    .setCancelable(false)

                    .setTitle(R.string.strNotice)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.low_memory_LGEmail)
                    .setNeutralButton(R.string.sp_btn_ok_SHORT,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    // Removing rather than dismissing means a later showDialog(15)
                                    // builds a fresh dialog instead of reusing this one.
                                    removeDialog(15);
                                    switch (whichButton) {
                                    case DialogInterface.BUTTON_NEUTRAL: {
                                        finish();
                                        break;
                                    }
                                    }
                                }
                            }).create();
            break;
        }

        // List of attach sources from R.array.attach; the index the user taps is handed as-is to
        // getAttachmentFromOuterApp.
        case 3: { // choose where to attach from
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(
                    this);
            dlgBuilder.setTitle(getString(R.string.btn_attach));
            dlgBuilder.setItems(R.array.attach,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getAttachmentFromOuterApp(which);
                        }
                    });
            m_addAtachDlg = dlgBuilder.create();
            return m_addAtachDlg;
        }

        case 20: { // attachment size limit, closes the screen
            dlg = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.attachLimitTitle))
                    .setMessage(getString(R.string.attachLimitMessage))
                    .setPositiveButton(R.string.sp_btn_ok_SHORT,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    finish();
                                }
                            }).create();
            break;
        }
        // Three ways out. Yes starts the download. No drops the missing attachments and shows the
        // remaining list expanded. Cancel returns RESULT_CANCELED and closes the compose screen.
        case 30: { // ask whether to download the forwarded attachments

            // Needs notDownloadedAttachList to be non-null; makeupAttachmentInfo only shows id 30
            // after filling that list and the size total.
            dlg = new AlertDialog.Builder(this)
                    .setMessage(
                            getString(
                                    R.string.sp_forward_attachment_NORMAL,
                                    notDownloadedAttachList.size(),
                                    Util.convertFilesize(notDownloadedAttachSize)))
                    .setPositiveButton(R.string.txt_yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    startDownload();
                                }
                            }).setNeutralButton(R.string.txt_no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface di, int which) {
                            if (notDownloadedAttachList != null) {
                                notDownloadedAttachList.clear();
                            }
                            notDownloadedAttachList = null;
                            makeAttachViewList(mAttachList);
                            onExpandAttachment(true);
                        }
                    }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface di, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .create();
            break;
        }
        // Yes cancels the running download through dowloadHandler; No has no listener and just
        // dismisses.
        case 31: { // confirm cancelling the attachment download
            dlg = new AlertDialog.Builder(this)
                    .setMessage(R.string.sp_cancel_attachdown_NORMAL)
                    .setPositiveButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            dowloadHandler.cancelDownload();
                        }
                    })
                    .setNegativeButton(R.string.txt_no, null)
                    .create();
            break;
        }
        // Spinner shown while the viewer is being started; it cannot be cancelled, and
        // linkAttachedFiles dismisses it with dismissDialog(21).
        case 21: // progress while the viewer is being prepared
        {
            mReadyProgress = new ProgressDialog(this);
            mReadyProgress.setTitle("");
            mReadyProgress.setMessage(getString(R.string.txt_readyOtherAppRun));
            mReadyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mReadyProgress.setCancelable(false);
            dlg = mReadyProgress;
            break;
        }

        // Same non-cancellable spinner and message as id 21, kept in its own field for the vCard
        // case.
        case 22: // progress for multiple vCards
        {
            multiVcardProgress = new ProgressDialog(this);
            multiVcardProgress.setTitle("");
            multiVcardProgress.setMessage(getString(R.string.txt_readyOtherAppRun));
            multiVcardProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            multiVcardProgress.setCancelable(false);
            dlg = multiVcardProgress;
            break;
        }

        // Non-cancellable spinner with the saving text, kept in mDuringSave.
        case 23: // progress while saving
        {
            mDuringSave = new ProgressDialog(this);
            mDuringSave.setTitle("");
            mDuringSave.setMessage(getString(R.string.txt_attach_saving_as));
            mDuringSave.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDuringSave.setCancelable(false);
            dlg = mDuringSave;
            break;
        }
        default:
            break;
        }

        return dlg;
    } // end onCreateDialog

    /**
     * view attachment
     */
    private void viewAttachment(Attachment att) {
        int[] contentType = {-1};
        int isDrm = 0;
        // drm
        String DrmPath = HubUtil.getDrmFilePath(att.getM_szFileFullPath());
        // Checks the DRM licence first: for a DRM file the stored MIME type is replaced by the
        // original one, and an expired licence stops here with a toast.
        if (HUB_DEFINE.useDRM) {
            isDrm = HubUtil.IsDrmFile(DrmPath);
        }
        if (isDrm > 0) {
            att.setM_szMimeType(HubUtil.getOriginalMimeType(this, DrmPath,
                    null));
            int isDrmExpired = HubUtil.CheckDrmExpired(this, DrmPath);
            if (isDrmExpired != 0) {
                Util.myToast(this, getString(R.string.STR_LICENSEEXPIRED_NORMAL));
                return;
            }
        }

        // Nothing is opened unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Util.myToast(this, getString(R.string.unMountedMsg));

        } else {
            isFileClicked = true;
            Uri uri = null;
            boolean chkWithURI = false;

            // With no stored URI, a file URI is built from storage path 2 plus the bare file name
            // and written back to the attachment. If the full path is also null, uri stays null
            // and the error branch below runs.
            if (att.getM_szUri() == null || att.getM_szUri().equals("")) {
                if (att.getM_szFileFullPath() != null) {
                    uri = Uri.fromFile(new File(
                            FileMgr.getStoragePath(2)
                                    + attachFileName(att.getM_szDisplayName())));
                    att.setM_szUri(uri.toString());
                }
            } else {
                if (att.getM_szUri() != null) {
                    chkWithURI = true;
                    uri = Uri.parse(att.getM_szUri());
                }
            }

            // Reached only when the attachment has neither a stored URI nor a full path.
            if (uri == null) {
                isFileClicked = false;
                GpmLog.e("Fatal_Error", "---uri == null");
                Util.myToast(this,
                        getString(R.string.txt_attach_file_server_download_fail));
                return;
            }
            GpmLog.i("MailWrite", "---viewAttachment():::Uri()=" + uri
                    + ", chkWithURI=" + chkWithURI);

            if (chkWithURI) {
                if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    if (new File(uri.getPath()).exists()) {
                        try {
                            // A failure to show the progress dialog is only printed; the open goes
                            // on.
                            showDialog(21);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        linkAttachFileWithMediaScan(att, uri);
                    } else {
                        isFileClicked = false;
                        GpmLog.d("MailWrite", "file is not exists");
                        Util.myToast(this,
                                getString(R.string.txt_not_exist_file));

                    }

                } else {
                    // Other schemes, such as content URIs, need a real path to check existence.
                    // The attachment's full path is used first; otherwise the DATA column of the
                    // first row the URI returns is used.
                    String path = att.getM_szFileFullPath();
                    if (path == null) {
                        String[] FILE_META_COLUMNS = {
                            MediaStore.MediaColumns.DATA
                        };
                        Cursor metadataCursor = getContentResolver().query(
                                uri, FILE_META_COLUMNS, null, null,
                                null);

                        if (metadataCursor != null) {
                            try {
                                if (metadataCursor.moveToFirst()) {
                                    path = metadataCursor.getString(0);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The cursor is closed even when reading it throws, because that
                            // exception is caught above.
                            metadataCursor.close();
                        }
                    }
                    GpmLog.d("MailWrite", "---viewAttachment():::path = " + path);
                    if (path != null) {
                        if (new File(path).exists()) {
                            try {
                                showDialog(21);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            linkAttachFileWithMediaScan(att, uri);
                        } else {
                            isFileClicked = false;
                            GpmLog.d("MailWrite", "file is not exists");
                            Util.myToast(this,
                                    getString(R.string.txt_not_exist_file));
                        }
                    } else {
                        isFileClicked = false;
                        GpmLog.d("MailWrite", "file is not exists");
                        Util.myToast(this,
                                getString(R.string.txt_not_exist_file));
                    }
                }
            } else {
                // A built URI is tried against a local copy first. If there is none, a server copy
                // is looked for, and that one must be copied to external storage before it can be
                // opened.
                if (checkSavedFile(att, "fromLocal")) {

                    try {
                        showDialog(21);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    linkAttachFileWithMediaScan(att, uri);

                } else {
                    boolean chkFileSaved = checkSavedFile(att,
                            "fromServer");
                    GpmLog.d("MailWrite", "chkFileSaved : " + chkFileSaved);
                    if (chkFileSaved) {
                        try {
                            showDialog(21);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The copy handler is registered on the shared FileMgr before copyData
                        // starts, so it is in place for this copy.
                        AttachCopyHandlerWrite mAttachCopyHandler = new AttachCopyHandlerWrite(
                                this, att, uri);
                        FileMgr.getInstance(this).setHandler(
                                mAttachCopyHandler);
                        saveToExternalMem(att);
                    } else {
                        isFileClicked = false;
                        Util.myToast(this,
                                getString(R.string.txt_attach_file_server_download_fail));
                    }
                }
            }
        }
    }

    /**
     * Asks the FileMgr singleton whether the attachment's file is available. It passes the
     * attachment's index, full path, bare file name, the given flag and storage selector 2, the
     * same selector viewAttachment uses to build the file URI.
     */
    private boolean checkSavedFile(Attachment attach, String flag) {

        return FileMgr.getInstance(this).getAttachFilePath(
                (int) attach.getM_nIndex(), attach.getM_szFileFullPath(),
                attachFileName(attach.getM_szDisplayName()), flag, 2);
    }

    /**
     * Keeps the part after the last forward or back slash. For example, "dir/sub\a.pdf" gives
     * max(3, 7) = 7, so the result is "a.pdf". A name with no slash gives -1, so the whole name
     * comes back; null stays null.
     */
    private static String attachFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        int sep = Math.max(displayName.lastIndexOf('/'), displayName.lastIndexOf('\\'));
        return displayName.substring(sep + 1);
    }

    /**
     * Scans the file so the media provider knows it, then calls linkAttachedFiles. The one-element
     * linked array is shared by the scan callback and the 1500 ms fallback, so linkAttachedFiles
     * runs at most once per call, whichever fires first.
     */
    private void linkAttachFileWithMediaScan(final Attachment att, final Uri uri) {
        final boolean[] linked = {false};
        MediaScannerConnection.MediaScannerConnectionClient mScanClient = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // Reset on each connection so a completed earlier scan does not stop this call's
                // fallback.
                bMediaScanCompleted = false;
                if (mMsc == null) {
                    GpmLog.i(null, "---mMsc == null");
                } else {
                    try {
                        GpmLog.i(
                                null,
                                "--before linkAttachedFiles() 1 onScanCompleted:: path="
                                        + uri.getPath()
                                        + ",uri="
                                        + uri.toString());
                        // A null MIME type leaves it to the scanner to infer the type from the
                        // file.
                        mMsc.scanFile(uri.getPath(), null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                GpmLog.i(null,
                        "--after linkAttachedFiles() onScanCompleted:: path="
                                + path + ",uri=" + uri.toString());
                bMediaScanCompleted = true;
                // The scanner reports completion through its callback; the linking is posted to
                // the UI thread, where the linked check, the disconnect and the dialog dismissal
                // take place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (linked[0]) {
                            return;
                        }
                        linked[0] = true;
                        if (mMsc != null) {
                            if (mMsc.isConnected())
                                mMsc.disconnect();
                            mMsc = null;
                        }
                        linkAttachedFiles(att, uri);
                    }
                });
            }
        };

        // mMsc is assigned before connect so that onMediaScannerConnected finds it non-null.
        mMsc = new MediaScannerConnection(this, mScanClient);
        mMsc.connect();

        // Fall back to opening the file directly if the scan has not finished in time
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Handler posts to the calling thread's Looper. If the scan finished but its
                // runnable has not yet linked, this does nothing and the runnable links. If the
                // scan never finishes, this links, and a later completion returns early on
                // linked[0].
                if (!bMediaScanCompleted && !linked[0]) {
                    linked[0] = true;
                    if (mMsc != null) {
                        if (mMsc.isConnected())
                            mMsc.disconnect();
                        mMsc = null;
                    }
                    linkAttachedFiles(att, uri);
                }
            }
        }.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Asks FileMgr to copy the attachment with the same index, full path, bare name and storage
     * selector 2 that checkSavedFile used.
     */
    private void saveToExternalMem(Attachment attach) {
        GpmLog.d("MailWrite", "saveToExternalMem : ");

        FileMgr.getInstance(this).copyData((int) attach.getM_nIndex(),
                attach.getM_szFileFullPath(), attachFileName(attach.getM_szDisplayName()),
                2);
    }

    /**
     * Opens the attachment in another app. This is reached once dialog 21 is showing. The DRM
     * check is repeated here, and getOriginalMimeType also fills contentType, which the DRM
     * non-file branch reads.
     */
    private void linkAttachedFiles(Attachment att, Uri uri) {
        int[] contentType = {-1};
        int isDrm = 0;
        String DrmPath = HubUtil.getDrmFilePath(att.getM_szFileFullPath());
        if (HUB_DEFINE.useDRM) {
            isDrm = HubUtil.IsDrmFile(DrmPath);
        }
        if (isDrm > 0) {
            att.setM_szMimeType(HubUtil.getOriginalMimeType(this, DrmPath, contentType));
            int isDrmExpired = HubUtil.CheckDrmExpired(this, DrmPath);
            if (isDrmExpired != 0) {
                Util.myToast(this,
                        getString(R.string.STR_LICENSEEXPIRED_NORMAL));
                return;
            }
        }
        // DRM files are opened with the MIME type restored above rather than one looked up from
        // the URI.
        if ( isDrm > 0) // File - if drm is existed
        {
            
            String szMimeType = null;
            try {
                // dismissDialog throws if dialog 21 was never shown through showDialog; that is
                // caught so the viewer still starts.
                this.dismissDialog(21);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                szMimeType = att.getM_szMimeType();
                intent.setDataAndType(uri, szMimeType);
                
                List<ResolveInfo> Apps = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);                
                // If any activity matches as a default handler, it is started directly; otherwise
                // the user picks from a chooser.
                if(Apps.size() > 0) {
                    try {                    
                        startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                    }
                } else { 
                  
                  startActivityForResult(Intent.createChooser(intent, getString(R.string.chooseSource)), 0);
                }           
                
            } else {
                // For non-file DRM URIs only a type prefix is set: 1 gives image/, 2 audio/, 3
                // video/, and any other value leaves the type null.
                switch (contentType[0]) {
                case 1:
                    szMimeType = "image/";
                    break;
                case 2:
                    szMimeType = "audio/";
                    break;
                case 3:
                    szMimeType = "video/";
                    break;
                default:
                    break;
                }

                intent.setDataAndType(uri, szMimeType);
                startActivityForResult(intent, 0);
            }

        } else {

            // For files without DRM, the content resolver's type for the URI comes first; the
            // attachment's stored MIME type is used when that is null or empty.
            String szMimeType = null;
            if (uri != null) {
                szMimeType = getContentResolver().getType(uri);
            }
            if (szMimeType == null || szMimeType.length() <= 0) {
                szMimeType = att.getM_szMimeType();
            }
            GpmLog.d("MailWrite", "linkAttachedFiles : uri=" + uri + ", szMimeType="
                        + szMimeType + ", mimetype=" + att.getM_szMimeType());

            String szChooserTitle;

            // Under isBProject the chooser title is the attachment's display name; otherwise it is
            // the generic choose-source string.
            if (HUB_DEFINE.isBProject) {
                szChooserTitle = att.getM_szDisplayName();
            } else {
                szChooserTitle = getString(R.string.chooseSource);
            }
            try {
                this.dismissDialog(21);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Any type containing "application/" goes to a fixed document viewer activity named by
            // package and class. HUB_DEFINE.useDocMaster and isGlobal select which one, and the
            // chooser wraps the targeted intent.
            if (szMimeType != null && szMimeType.indexOf("application/") > -1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, szMimeType);
                intent.putExtra("attached_image_view_option", 1);

                if (HUB_DEFINE.useDocMaster) {
                    intent.setClassName("com.privenex.docMaster",
                            "com.privenex.docMaster.FileManagerActivity");
                    startActivityForResult(Intent.createChooser(intent,
                            szChooserTitle), 0);
                    GpmLog.i("Mail View linkAttachedFiles com.privenex.docMaster.FileManagerActivity");
                } else {
                    if (HUB_DEFINE.isGlobal) {
                        intent.setClassName("com.tf.thinkdroid.lgeglobal",
                                "com.tf.thinkdroid.manager.activity.DocumentChooser");
                    } else {
                        intent.setClassName("com.tf.thinkdroid.lge",
                                "com.tf.thinkdroid.manager.activity.DocumentChooser");

                    }
                    startActivityForResult(Intent.createChooser(intent,
                            szChooserTitle), 0);
                }

            } else if (szMimeType != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, szMimeType);
                intent.putExtra("attached_image_view_option", 1);
                
                List<ResolveInfo> Apps = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);                
                if(Apps.size() > 0) {                                        
                    startActivityForResult(intent, 0);
                } else { 
                  startActivityForResult(Intent.createChooser(intent, szChooserTitle), 0);
                }
            }

        }
    }

    private boolean isPortrait() {
        // True when the current configuration's orientation is portrait; the ternary just returns
        // the comparison.
        return (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) ? true : false;
    }

    /**
     * Keeps only attachments whose files exist, then builds the attachment view collapsed. Each
     * missing attachment is removed and, if forwarding download is enabled, recorded with its size
     * for dialog 30.
     */
    private void makeupAttachmentInfo(ArrayList<Attachment> attachList) {
        mAttachList = attachList;

        if (mAttachList != null) {
            int originalAttachmentCount = mAttachList.size();
            long totalSize = 0;

            if (originalAttachmentCount > 0) {
                notDownloadedAttachList = new ArrayList<Attachment>();

                // Walking backwards keeps removals from shifting entries not yet visited. For
                // example, with three items, removing index 2 leaves indices 1 and 0 where they
                // were.
                for (int i = mAttachList.size() - 1; i >= 0; i--) {
                    Attachment att = mAttachList.get(i);
                    File file = new File(att.getM_szFileFullPath());

                    // A path that is not a file is tried again relative to the application's data
                    // directory before the attachment counts as missing.
                    if (!file.isFile()) {
                        file = new File(getApplication().getApplicationInfo().dataDir + "/"
                                + att.getM_szFileFullPath());

                        if (!file.isFile()) {
                            GpmLog.i(null, "Attachment file not exist! =>" + file.getAbsolutePath());
                            mAttachList.remove(att);

                            if (HUB_DEFINE.useDownloadForwardAttach) {
                                notDownloadedAttachList.add(att);
                                totalSize += att.getM_nFileSize();
                            }
                        }
                    }
                } // end for
            }

            // The count difference is the number removed, for example 5 - 3 = 2. Missing files are
            // reported or offered for download only when external storage is mounted; otherwise
            // the list is shown without them and without a message.
            if ((originalAttachmentCount - mAttachList.size() > 0)
                    && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (HUB_DEFINE.useDownloadForwardAttach) {
                    notDownloadedAttachSize = totalSize;
                    ResultCode rc = prepareDownload();

                    // Ok leaves the choice to dialog 30. OverAttachSize shows a size toast and
                    // then clears the list exactly as NetworkFail does, which clears it without a
                    // message.
                    switch (rc) {
                    case Ok:
                        showDialog(30);
                        break;
                    case OverAttachSize:
                        Util.myToast(this,
                                getString(R.string.txt_ExceedMaxRecvAttach));
                        // Just fall through...
                    case NetworkFail:
                        if (notDownloadedAttachList != null) {
                            notDownloadedAttachList.clear();
                        }
                        notDownloadedAttachList = null;
                        break;
                    }
                } else {
                    Util.myToast(this,
                            getString(R.string.strFailAttach));
                }
            } // end if

            // The remaining attachments are shown collapsed right away in every case, even while
            // dialog 30 is open; that dialog's No button rebuilds the list and expands it.
            makeAttachViewList(mAttachList);
            onExpandAttachment(false);
        }
    }
};
