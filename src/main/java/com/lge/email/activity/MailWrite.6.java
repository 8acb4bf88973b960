/*
 * Manages the attachments of a mail being composed: it turns files and content URIs into
 * Attachment records, keeps them in mAttachList, and mirrors that list as one inflated row per
 * attachment inside m_llEmailHeaderAttachList. canAttach checks a new attachment against the send
 * size limit, and setAttach drops entries whose files are gone before rebuilding the rows.
 * onExpandAttachment sets which header views are visible, based on the list size and on
 * notDownloadedAttachList. Each row stores its Attachment as a view tag, and the shared click
 * listeners read that tag to view or remove the right item. Single vCard URIs are copied into a
 * vcard folder under FileMgr storage so they can be attached as files.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

// Attachment handling of the mail compose activity: checking the send size limit,
// building and removing attachment views, showing the attachment list, and
// loading file info from paths and URIs.
public class MailWrite extends Activity implements View.OnTouchListener {
    Button m_btnAttach;
    LinearLayout m_llEmailHeaderAttachAreaAll;
    LinearLayout m_llEmailHeaderAttachList;
    /**
     * Expander icon shown when there is more than one attachment; its tag must hold an Integer,
     * which the delete listener reads to keep the current expanded or collapsed state.
     */
    ImageView m_ivAttachExtend;
    /**
     * Attachments still loading; while this list is non-empty the attach area and the progress row
     * stay visible, even when no rows are left.
     */
    private List<Attachment> notDownloadedAttachList;
    LinearLayout llAttachProgress;
    private ArrayList<Attachment> mAttachList;
    View.OnClickListener m_attachClickListener;
    View.OnClickListener m_attachClickViewListener;
    MailMessage mEmail;
    /**
     * Guards viewAttachment: a row tap opens the file only while this is false.
     */
    Boolean isFileClicked;
    /**
     * Sums the candidate's size with every size already in mAttachList and compares the total with
     * getMaxSendMessageSize, so the limit applies to all attachments together. Example: existing 2
     * MB and 4 MB plus a new 3 MB gives 9 MB, which is allowed only if the maximum is at least 9
     * MB. An empty list means the new file is checked alone.
     */
    private boolean canAttach(Attachment att) {
        long requestedSize = att.getM_nFileSize();

        for(int i=0; i<mAttachList.size(); i++) {
            Attachment attachItem = mAttachList.get(i);
            requestedSize += attachItem.getM_nFileSize();
        }

        long maxSize = getMaxSendMessageSize();
        GpmLog.d(null, "ATTACH - Max Send Message Size :" + maxSize); 
        GpmLog.d(null, "ATTACH - requestedSize :" + requestedSize);
        return (requestedSize <= maxSize);
    } 
    
    private void setAttach() {
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for(int i = mAttachList.size()-1; i >=0 ; i--) {
            Attachment att = mAttachList.get(i);
            File file = new File(att.getM_szFileFullPath());
            if(!file.isFile()) {
                // A path that is not an existing file is tried again relative to the app's data
                // directory, so "attach/a.jpg" becomes dataDir + "/attach/a.jpg"; the entry is
                // dropped only if neither path is a file.
                file = new File(getApplication().getApplicationInfo().dataDir + "/" + att.getM_szFileFullPath());
                if(!file.isFile()) {
                    mAttachList.remove(att);
                }
            }
        }
        if(mEmail != null) {
            GpmLog.i("MailWrite", "In setAttach(), mEmail.getAttachment = [" 
                    + mEmail.getAttachment());
        }
        // Rows are rebuilt from the pruned list and then shown fully expanded.
        makeAttachViewList(mAttachList);
        onExpandAttachment(true);
    }
    

    /**
     * Clears every existing row first so that repeated calls do not duplicate rows, then adds one
     * row per attachment in list order and returns how many there are.
     */
    private int makeAttachViewList(ArrayList<Attachment> attachList) {
        m_llEmailHeaderAttachList.removeAllViews(); 

        for (Attachment attach_item : attachList) {
            makeAttachView(attach_item);
        }
        
        return attachList.size();
    }

    /**
     * Inflates one attachment row, fills in its name, size, DRM marks and type icon, wires its
     * shared listeners and appends it to the attachment list layout. The row is returned, or null
     * if inflation gave nothing, in which case nothing is added.
     */
    private View makeAttachView(Attachment attach_item) {
        LinearLayout viewLocal = (LinearLayout) ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.write_attach_item, null);
        if (viewLocal != null) {
            TextView tvDisplayname = (TextView) viewLocal.findViewById(R.id.tvAttachText);
            TextView tvFileSize = (TextView) viewLocal.findViewById(R.id.tvFilesizeCp);
            ImageView mImageIcon = (ImageView) viewLocal.findViewById(R.id.ivIconCp);
            ImageView mDrmExpiredIcon = (ImageView) viewLocal.findViewById(R.id.ivDrmExpiredCp);
            ImageView mDrmNoExpiredIcon = (ImageView) viewLocal.findViewById(R.id.ivDrmNoExpiredCp);
            ImageButton m_btnAttachDel = (ImageButton) viewLocal.findViewById(R.id.btnAttachDel);

            tvDisplayname.setText(listAttach(attach_item));
            tvFileSize.setText("(" + attach_item.getM_szDisplayFileSize() + ")");
            String attachFileName = HubUtil.getDrmFilePath(attach_item.getM_szFileFullPath());
            
            // Stays 0 when DRM support is off, so every file then takes the non-DRM branch and
            // both DRM icons are hidden.
            int isDrm = 0;

            if (HUB_DEFINE.useDRM) {
                isDrm = HubUtil.IsDrmFile(attachFileName);
            }    
            if (isDrm > 0) {
                // For a DRM file the stored MIME type is replaced with the one HubUtil reports for
                // the protected content.
                attach_item.setM_szMimeType(HubUtil.getOriginalMimeType(this, attachFileName, null));
                int isDrmExpired = HubUtil.CheckDrmExpired(this, attachFileName);
                // A result of 0 shows the not-expired mark; any other value shows the expired
                // mark, and exactly one of the two marks is visible.
                if (isDrmExpired == 0) {
                    mDrmExpiredIcon.setVisibility(View.GONE);
                    mDrmNoExpiredIcon.setVisibility(View.VISIBLE);
                } else {
                    mDrmExpiredIcon.setVisibility(View.VISIBLE);
                    mDrmNoExpiredIcon.setVisibility(View.GONE);
                }
            } else {
                mDrmExpiredIcon.setVisibility(View.GONE);
                mDrmNoExpiredIcon.setVisibility(View.GONE);
            }
    
            Drawable icon = HubUtil.getIconFromAttachmnet(this, attach_item);
            if (icon != null)	{
                mImageIcon.setImageDrawable(icon);
            }

            // Both listeners are created once and shared by every row, so they identify the row
            // only through view tags: the button's tag is the row, and the row's tag is its
            // Attachment.
            if (m_attachClickListener == null) {
                m_attachClickListener = new View.OnClickListener() {

                    public void onClick(View delButtonView) {
                        
                        if (mAttachList != null) {
                            View attachmentView = (View) delButtonView.getTag();
                            Attachment att = (Attachment) attachmentView.getTag();
                            mAttachList.remove(att);
                            m_llEmailHeaderAttachList.removeView(attachmentView);
                            // When the last row is removed the list is hidden, and the whole
                            // attach area is hidden too unless downloads are still pending.
                            if (m_llEmailHeaderAttachList.getChildCount() == 0) {
                                if ((notDownloadedAttachList == null) || (notDownloadedAttachList.size() <= 0)) {
                                    m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
                                }
                                m_llEmailHeaderAttachList.setVisibility(View.GONE);
                            } else {
                                // Tag value 0 re-expands all rows; any other value keeps the list
                                // collapsed, re-running the layout with one fewer attachment.
                                if ((Integer) m_ivAttachExtend.getTag() == 0) {
                                    onExpandAttachment(true);
                                } else {
                                    onExpandAttachment(false);
                                }
                            }
                        }
                    }
                };
            }

            if (m_attachClickViewListener == null) {
                m_attachClickViewListener = new View.OnClickListener() {

                    public void onClick(View showButtonView) {
                        
                        if (mAttachList != null) {
                            View attachmentView = (View) showButtonView.getTag();
                            Attachment att = (Attachment) attachmentView.getTag();

                            if (isFileClicked == false) {
                                    viewAttachment(att);
                            }
                        }
                    }
                };
            }
            
            // Tags set here are what the two listeners read back, so the name, the delete button
            // and the row must all be tagged before the row is shown.
            tvDisplayname.setTag(viewLocal);
            tvDisplayname.setOnClickListener(m_attachClickViewListener);
            m_btnAttachDel.setTag(viewLocal);
            m_btnAttachDel.setOnClickListener(m_attachClickListener);
            viewLocal.setTag(attach_item);
            m_llEmailHeaderAttachList.addView(viewLocal);
        }
        
        return viewLocal;
    }
    
    /**
     * Sets header visibility from the size of mAttachList. With more than one attachment the
     * expander is shown with the matching icon. With none, the list and expander are hidden, and
     * the area is hidden too unless downloads are pending. With exactly one, the expander is
     * hidden. In each case the progress row appears if notDownloadedAttachList is non-empty.
     * Collapsing keeps only the first row visible; expanding shows all rows. Nothing changes when
     * mAttachList is null.
     */
    private void onExpandAttachment(boolean expand) {

        if (mAttachList == null) {
            return;
        }

        m_llEmailHeaderAttachAreaAll.setVisibility(View.VISIBLE);
        m_llEmailHeaderAttachList.setVisibility(View.VISIBLE);
        // Progress is hidden first and only turned back on below when pending downloads exist.
        llAttachProgress.setVisibility(View.GONE);
        
        if (mAttachList.size() > 1) {

            if (expand) {
                m_ivAttachExtend.setImageResource(R.drawable.expander_ic_maximized);
            } else {
                m_ivAttachExtend.setImageResource(R.drawable.expander_ic_minimized);
            }
            
            m_ivAttachExtend.setVisibility(View.VISIBLE);
            
            if (notDownloadedAttachList != null && notDownloadedAttachList.size() > 0) {
                llAttachProgress.setVisibility(View.VISIBLE);
            }
        } else if (mAttachList.size() == 0) {
            if (notDownloadedAttachList != null && notDownloadedAttachList.size() > 0) {
                llAttachProgress.setVisibility(View.VISIBLE);
            } else {
                m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
            }
            m_llEmailHeaderAttachList.setVisibility(View.GONE);
            m_ivAttachExtend.setVisibility(View.GONE);
        } else {
            
            if (notDownloadedAttachList != null && notDownloadedAttachList.size() > 0) {
                llAttachProgress.setVisibility(View.VISIBLE);
            }
            
            m_ivAttachExtend.setVisibility(View.GONE);
        }
        // Focus is moved to the attach button after each layout change.
        m_btnAttach.setFocusable(true);
        m_btnAttach.requestFocus();

        int childCnt = m_llEmailHeaderAttachList.getChildCount();
        
        if (expand) {
            for (int i = 0; i < childCnt; i++) {
                m_llEmailHeaderAttachList.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            if(childCnt >= 1) {
                m_llEmailHeaderAttachList.getChildAt(0).setVisibility(View.VISIBLE);
            }
            for (int i = 1; i < childCnt; i++) {
                m_llEmailHeaderAttachList.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private String listAttach(Attachment att)	{
        return "" + att.getM_szDisplayName();
    }

    /**
     * Builds an Attachment from a local path. When the file is readable, its name, length and the
     * path are stored; otherwise size stays -1 and name and full path stay null. The MIME type
     * comes from the name's extension, and no URI is set.
     */
    private Attachment loadFileInfo(String filepath)	{
        long size = -1;
        int	isOri = 0;
        String mimeType = null;
        String name = null;
        String fullPath = null;
        Attachment attachment = new Attachment();
        File file = new File(filepath);
        if (file.canRead()) {
            size = file.length();
            name = file.getName();
            fullPath = filepath;
        }

        if (isOri == 0) {
            mimeType = Util.getMimeTypeFromExtension(name);
        }

        attachment.setM_szDisplayName(name);
        attachment.setM_nFileSize(size);
        attachment.setM_szFileFullPath(fullPath);
        attachment.setM_szMimeType(mimeType);
        attachment.setM_szUri(null);
        attachment.setM_szDisplayFileSize(size);
        GpmLog.i(null, "---loadFileInfo()::filepath=" + filepath + ",FullPath=" + attachment.getM_szFileFullPath());
        return attachment;
    }

    /**
     * Builds an Attachment from a content URI and returns null for a null URI or on the failures
     * below. Multi-vCard URIs start CreateMultiVcardTask and return an attachment with no fields
     * set by this method. A single vCard is copied to a file in the vcard folder. Any other URI is
     * described from provider columns, with file fallbacks.
     */
    private Attachment loadFileInfo(Uri uri) {
        if (uri == null) return null;
        Attachment attachment = new Attachment();
        // Check the URI of multiple vCards
        if (uri.toString().contains("content://com.android.contacts/contacts/as_multi_vcard/")) {
            // Both vCard branches need mounted external storage, because the contact data is
            // written under FileMgr storage; otherwise a toast is shown and null is returned.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Util.myToast(this, getString(R.string.unMountedMsg));
                return null;
            }
            showDialog(22);
            new CreateMultiVcardTask().execute(uri);
        }
        // Check the URI of a single vCard
        else if (uri.toString().contains("content://com.android.contacts/contacts/as_vcard")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Util.myToast(this, getString(R.string.unMountedMsg));
                return null;
            }

            // Only the display name is used from this query; when it is missing the last URI
            // segment names the file.
            String[] FILE_META_COLUMNS = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
            String displayname = null;
            long metaSize = -1;
            ContentResolver contentResolver = null;
            Cursor metadataCursor = null;
            
            try {
                contentResolver = getContentResolver();
                metadataCursor = contentResolver.query(uri, FILE_META_COLUMNS, null, null, null);
                if (metadataCursor != null && metadataCursor.moveToFirst()) {
                    displayname = metadataCursor.getString(0);
                    metaSize = metadataCursor.getInt(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            	if (metadataCursor != null && !metadataCursor.isClosed()) {
            		metadataCursor.close();
            	}
            }
            if (displayname == null) displayname = uri.getLastPathSegment();
            
            String contentType = contentResolver.getType(uri);
            if (contentType == null) contentType = "";

            long size = 0;
            InputStream in = null;
            
            try {
                in = contentResolver.openAssetFileDescriptor(uri, "r").createInputStream();
                if (in == null)	{
                    return null;
                }
                
                // Reads the whole stream into memory in 256-byte chunks until read returns -1, so
                // the saved size is the number of bytes actually read, not the provider's SIZE
                // column.
                byte[] buf = new byte[256];
                ByteArrayBuffer bab = new ByteArrayBuffer(1024);
                int	readResult = 0;

                do {
                    readResult = in.read(buf);
                    if (readResult != -1) {
                        bab.append(buf, 0, readResult);
                    }
                } while (readResult >= 0);
                
                String dirpath = FileMgr.getStoragePath(2) + "vcard/";
                String fullpath = null;
                // The file is named after the display name inside the vcard folder. Example:
                // segment "abc" gives dirpath + "abc"; its last '/' is the one ending dirpath, so
                // the result is dirpath + displayname.
                if (displayname != null) { 
                    fullpath = dirpath + uri.getLastPathSegment();
                    int nLastPathAt = fullpath.lastIndexOf("/");
                    if (nLastPathAt > -1) {
                        fullpath = fullpath.substring(0, nLastPathAt+1) + displayname;
                    } else {
                        fullpath = dirpath + uri.getLastPathSegment();
                    }
                } else {
                    fullpath = dirpath + uri.getLastPathSegment();
                }
                File newFile = new File(fullpath);
                // The canonical path must stay inside dirpath, so a display name containing "../"
                // or a separator cannot place the file elsewhere; such names make the method
                // return null.
                if (!isInsideDirectory(new File(dirpath), newFile)) {
                    GpmLog.e("Fatal_Error", "--invalid attachment file name");
                    return null;
                }
                // Check and create the folder for the attachment
                File rootPath = new File(FileMgr.getStoragePath(2));
                if (!rootPath.isDirectory()) {
                    if (!rootPath.mkdirs()) {
                        GpmLog.e("Fatal_Error", "--fail to make folder");
                        return null;
                    }
                }
                File externalFilePath = new File(dirpath);
                if (!externalFilePath.isDirectory()) {
                    if (!externalFilePath.mkdirs()) {
                        GpmLog.e("Fatal_Error", "--fail to make folder");
                        return null;
                    }
                }
                // The stream is closed even if the write fails; a write failure reaches the
                // IOException handler and returns null.
                FileOutputStream fos = new FileOutputStream(newFile);
                try {
                    fos.write(bab.toByteArray());
                } finally {
                    fos.close();
                }
                size = bab.length();
                attachment.setM_szDisplayName(displayname);
                attachment.setM_nFileSize(size);
                attachment.setM_szMimeType(contentType);
                attachment.setM_szUri(uri.toString());
                attachment.setM_szDisplayFileSize(size);
                attachment.setM_szFileFullPath(fullpath);
            } catch (IOException e) {
                GpmLog.e("Fatal_Error", "--e:" + e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e2) {
                        // ignore
                    }
                }
            }
        } else {
            // Column 2 is the MediaStore DATA path and column 3 the provider MIME type. Any error
            // while reading the row is ignored, leaving size -1 and the other fields null, and the
            // cursor is closed in all cases.
            String[] FILE_META_COLUMNS = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Audio.Media.DATA, "mime_type" };
            long size = -1;
            String name = null;
            String fullPath = null;
            String mimeType = null;
            ContentResolver contentResolver = getContentResolver();
            Cursor fileCursor = contentResolver.query(uri, FILE_META_COLUMNS, null, null, null);
            
            if (fileCursor != null) {
                try {
                    if (fileCursor.moveToFirst()) {
                        name = fileCursor.getString(0);
                        size = fileCursor.getInt(1);
                        fullPath = fileCursor.getString(2);
                        mimeType = fileCursor.getString(3);
                    }
                } catch (Exception e) {
                } finally {
                    fileCursor.close();
                }
            }

            // Fall back to the last path segment when the provider gives no display name
            if (name == null)
            	name = uri.getLastPathSegment();

            // A size of 0 or -1 means the provider gave no usable size. The name is then tried as
            // a readable file path, which also becomes the full path and is shortened to the file
            // name. Otherwise the DATA path, or the URI's own path when that is null, is measured;
            // if still unreadable the size stays as it was.
            if (size == 0 || size == -1) {
                try
                {
                    File file = new File(name);
                    if (file.canRead()) {
                        size = file.length();
                        fullPath = name;
                        name = file.getName();
                    } else {
                        if (fullPath == null) fullPath = uri.getPath();
                        file = new File(fullPath);
                        if (file.canRead()) {
                            size = file.length();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // MIME type falls back from the provider column to the resolver's type and then to the
            // name's extension.
            if (mimeType == null) {
                mimeType = contentResolver.getType(uri);
                if (mimeType == null) mimeType = Util.getMimeTypeFromExtension(name);
            }

            attachment.setM_szDisplayName(name);
            attachment.setM_nFileSize(size);
            attachment.setM_szFileFullPath(fullPath);
            attachment.setM_szMimeType(mimeType);
            attachment.setM_szUri(uri.toString());
            attachment.setM_szDisplayFileSize(size);
        }
        GpmLog.i(null, "---loadFileInfo()::URI=" + uri.toString() + ",FullPath=" + attachment.getM_szFileFullPath());
        return attachment;
    }
    
    /**
     * Returns true when file's canonical path starts with dir's canonical path plus a trailing
     * separator. Example: dir "/data/vcard" gives base "/data/vcard/", so "/data/vcard/a.vcf"
     * passes while "/data/vcardx/a.vcf" fails. Resolving ".." and links through getCanonicalPath
     * can throw IOException, which is passed to the caller.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Shows the given DRM file names followed by a no-distribution notice, with a single OK
     * button. Pressing OK dismisses the dialog and, when sendEmail is true, then calls
     * VerifyAndSendMail, so sending continues only after the user acknowledges.
     */
    private void showDrmDialog(String drmFiles, boolean sendEmail) {
        AlertDialog.Builder drmDialogBuilder = new AlertDialog.Builder(this);
        String msg = drmFiles + "\n";
        msg += getString(R.string.sp_drm_no_distrubution_NORMAL);    
        drmDialogBuilder.setMessage(msg);
        drmDialogBuilder.setNegativeButton(R.string.sp_btn_ok_SHORT,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (sendEmail)  {
                            VerifyAndSendMail();
                        }
                    }
                });

            drmDialogBuilder.show(); 
    }
    
    /**
     * Creates dirpath if needed, then writes buf plus a line break to filename, which is opened
     * exactly as given; dirpath is used only to create the folder. Returns the written file's
     * length in bytes, or 0 when writing throws an IOException.
     */
    public long WriteAttachFile(String dirpath, String filename, String buf) {
        long filesize = 0;

        File externalFilePath = new File(dirpath);
        if (!externalFilePath.isDirectory()) {
                // A failed mkdirs is not handled here; any problem shows up later when opening
                // filename.
                if (!externalFilePath.mkdirs()) {
                }
        }               
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(filename));
            try {
                bw.write(buf);
                bw.newLine();
            } finally {
                bw.close();
            }

            File f = new File(filename);
            filesize = f.length();
        } catch (IOException e) {
            e.printStackTrace();
            filesize = 0;
        }

        return filesize;
    }
    
}
