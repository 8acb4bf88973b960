/*
 * Builds Attachment objects for the mail composer from content, file and other URIs.
 * createAttachment routes by the URI's text: contact vCard URIs are copied into the account's
 * attachment directory, calendar URIs are described from provider metadata, .ics temp files and
 * Keep/Gmail URIs are read into memory and rewritten there, and all others go through
 * getCommonAttach. getCommonAttach copies or moves the content, fills name, size and MIME type
 * from a chain of fallbacks and may rewrite an image's EXIF orientation. The helpers share no
 * state; each reaches the ContentResolver through GlobalEnvironment, and createEMLAttachment and
 * getAttachmentObjectForFileURI are separate entry points for a rendered message and a local URI.
 */
package com.lge.email.ui.mailwrite;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.R;
import com.lge.email.controller.FileController;
import com.lge.email.controller.MessageController;
import com.lge.email.data.Attachment;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Attachment Factory
 */
public class AttachmentFactory {
    /**
     * Separator used by getNameFromDataProjectionQuery to take the last segment of a MediaStore
     * _data path.
     */
    private static final String DATA_SPLIT_KEYWORD = "/";

    /**
     * Returns null for a null or Uri.EMPTY uri; otherwise the first matching predicate picks the
     * builder, so a URI matching several is handled by the earliest branch. addAttachment only
     * reaches getCommonAttach, where it enables image orientation conversion.
     */
    public static Attachment createAttachment(final Uri uri,
            final boolean addAttachment, final int composingAccountId) {
        Attachment attachment = null;
        // The null check must come first because every predicate below calls uri.toString().
        if (uri == null || Uri.EMPTY.equals(uri)) {
            return attachment;
        }

        if (isContactUri(uri)) {
            attachment = getVcardAttach(uri, composingAccountId);
        } else if(isVcalendarUri(uri)) {
        	attachment = getVcalendarAttach(uri, composingAccountId);
        } else if (isIcsExtensionUri(uri) || isGoogleAppUri(uri)) {
            attachment = getTemporalAttach(uri, composingAccountId);
        } else {
            attachment = getCommonAttach(uri, addAttachment,
                    composingAccountId);
        }
        return attachment;
    }

    /**
     * Applies the same four predicates as createAttachment, so it returns true exactly when
     * createAttachment would use getCommonAttach; the uri must be non-null. Keep both lists in
     * step when adding a URI kind.
     */
    public static boolean isCommonAttach(final Uri uri) {
        LGEmailLog.d("[ImageResize] isCommonAttach() uri.toString()= "
                + uri.toString());
        if (isContactUri(uri)) {
            LGEmailLog.d("[ImageResize] isCommonAttach() contact uri");
            return false;
        } else if (isVcalendarUri(uri)) {
            LGEmailLog.d("[ImageResize] isCommonAttach() calendar uri");
            return false;
        } else if (isIcsExtensionUri(uri)) {
            LGEmailLog.d("[ImageResize] isCommonAttach() end with ics extension");
            return false;
        } else if (isGoogleAppUri(uri)) {
            LGEmailLog.d("[ImageResize] isCommonAttach() google keep / gmail uri");
            return false;
        } else {
            return true;
        }
    }

    private static boolean isContactUri(final Uri uri) {
        return (uri.toString().contains(
                "content://com.android.contacts/contacts/as_vcard")
                || uri.toString()
                        .contains(
                                "content://com.android.contacts/contacts/as_multi_vcard")
                || uri.toString()
                        .contains(
                                "content://com.android.contacts/contacts/as_multi_vcard/alt")
                || uri.toString()
                        .contains(
                                "content://com.nttdocomo.android.socialphonebook/phonedata")
                || uri.toString()
                        .contains(
                                "content://com.nttdocomo.android.socialphonebook/phonedata/vcard")
                || uri.toString()
                        .contains(
                                "content://com.nttdocomo.android.socialphonebook/phonedata/myprofile/vcard") ? true
                : false);
    }

    /**
     * Substring match on the calendar provider's vcalendars path; such URIs are described from
     * metadata rather than copied.
     */
    private static boolean isVcalendarUri(final Uri uri) {
        return (uri.toString().contains("content://com.android.calendar/vcalendars/") ? true: false);
    }

    /**
     * Prefix match on the Keep and gmail-ls authorities; these are read fully into memory and
     * written to a temporary file by getTemporalAttach.
     */
    private static boolean isGoogleAppUri(final Uri uri) {
        return (uri.toString().startsWith("content://com.google.android.keep")
                || uri.toString().startsWith("content://gmail-ls") ? true
                : false);
    }

    private static boolean isIcsExtensionUri(final Uri uri) {
        return (uri.toString().contains(Environment.getExternalStorageDirectory().getPath() + "/.tmp") && uri
                .toString().endsWith(".ics")) ? true : false;
    }

    /**
     * Turns a null provider type into "", so callers pass a non-null MIME type to setBaseInfo.
     */
    private static String getSafeContentType(final ContentResolver resolver, final Uri uri) {
        String type = resolver.getType(uri);
        if(type == null) {
            type = "";
        }
        return type;
    }

    /**
     * Get vcard attachment
     *
     * @param uri
     * @param accountId
     * @return vcard attachment
     */
    private static Attachment getVcardAttach(final Uri uri, final int accountId) {
        Attachment attachment = new Attachment();
        String fileName = null;
        String[] projection = {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
        };
        Cursor metadataCursor = null;
        ContentResolver resolver = GlobalEnvironment.getApplicationContext()
                .getContentResolver();
        try {
            // Only the display name column is read; the size column is fetched but the stored size
            // comes from the bytes actually copied below.
            metadataCursor = resolver.query(uri, projection, null, null, null);
            if (metadataCursor != null && metadataCursor.moveToFirst()) {
                fileName = metadataCursor.getString(0);
                // Without a display name the last path segment is used, e.g. "123" for
                // .../as_vcard/123.
                if (fileName == null) {
                    fileName = uri.getLastPathSegment();
                }
            }
        } catch (Exception e) {
            // Any query failure aborts the whole attachment with null rather than continuing
            // without a name.
            LGEmailLog.e("[AttachmentFactory][getVcardAttach] ", e);
            return null;
        } finally {
            if (metadataCursor != null && !metadataCursor.isClosed()) {
                metadataCursor.close();
            }
        }
        // Still null when the cursor was null or had no rows.
        if (fileName == null) {
            LGEmailLog.d("--fail to get name");
            return null;
        }

        String mimeType = getSafeContentType(resolver, uri);
        String dirPath = MailWriteCommon
                .getAppDataDirForComposingAccountId(accountId);
        // The display name is passed through three FileController conversions in this order before
        // being stored.
        fileName = FileController.get().getConvertInvaildChar(fileName);
        fileName = FileController.get().getConvertEmoji(fileName);
        fileName = FileController.get().getConvertEmojiEx(fileName);

        // The stored file is named by the current time in milliseconds only; the readable name
        // lives in the attachment's display name.
        String fullPath = dirPath + "/" + System.currentTimeMillis();

        // copyFile returns -1 when reading fails and 0 when writing fails, so this test rejects
        // both, as well as an empty vCard.
        long fileSize = copyFile(uri, new File(fullPath));
        if (fileSize <= 0) {
            LGEmailLog.d("--fail to copy file");
            return null;
        }

        attachment.setBaseInfo(fileName, fileSize,
                mimeType, uri.toString(), fullPath, accountId);

        return attachment;
    }

    /**
     * Reads provider-specific columns by position: 0 name, 1 size, 2 path, 3 type. Returns false
     * when the query throws, yields no cursor or has no first row; an exception while reading
     * columns is only logged, so true can come back with attach partly filled.
     */
    private static boolean setVcalendarDataFromMetaData(final Uri uri, Attachment attach) {
        String fileName = null;
        String[] projection = {
                "file_name",
                "size",
                "path",
                "type"
        };
        Cursor metadataCursor = null;
        ContentResolver resolver = GlobalEnvironment.getApplicationContext()
                .getContentResolver();
        try {
            metadataCursor = resolver.query(uri, projection, null, null, null);
        } catch (Exception e) {
            LGEmailLog.e("[AttachmentFactory][setVcalendarDataFromMetaData] ", e);
            return false;
        }
        if (metadataCursor != null) {
            try {
                if (!metadataCursor.moveToFirst()) {
                    return false;
                }

                fileName = metadataCursor.getString(0);
                if (fileName == null) {
                    // Falls back to the URI's last segment when the provider gives no file name.
                    fileName = uri.getLastPathSegment();
                }
                attach.setM_szDisplayName(fileName);
                attach.setM_nFileSize(metadataCursor.getLong(1));
                attach.setM_szFileFullPath(metadataCursor.getString(2));
                attach.setM_szMimeType(metadataCursor.getString(3));
            } catch (Exception e) {
                LGEmailLog.e("[AttachmentFactory][setVcalendarDataFromMetaData] ", e);
            } finally {
                if (metadataCursor != null && !metadataCursor.isClosed()) {
                    metadataCursor.close();
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Get vcalendar attachment
     *
     * @param uri
     * @param accountId
     * @return vcalendar attachment
     */
	public static Attachment getVcalendarAttach(final Uri uri, final int accountId) {
        // Unlike the vCard path, no copy is made: the attachment points at whatever path the
        // provider or the URI gives.
        Attachment attach = null;
        
    	ContentResolver resolver = GlobalEnvironment.getApplicationContext().getContentResolver();
    	attach = new Attachment();
    	Attachment attachTmp = new Attachment();
        boolean bGetData = AttachmentFactory.setVcalendarDataFromMetaData( uri, attachTmp);
        
        if( bGetData == false) {
        	attach = null;
        } else {
        
	        // Size 0 or -1 means the provider gave none, so local files are probed: first the
	        // display name read as a path, then the stored path, then the URI's path.
	        if (attachTmp.getM_nFileSize() == 0 || attachTmp.getM_nFileSize() == -1) {
	            File tempFile = new File(attachTmp.getM_szDisplayName());
	            if (tempFile.canRead()) {
	            	attachTmp.setM_nFileSize(tempFile.length());
	            	// When the display name is itself a readable path such as /sdcard/a.vcs, it
	            	// becomes the full path and the name shrinks to a.vcs.
	            	attachTmp.setM_szFileFullPath(attachTmp.getM_szDisplayName());
	            	attachTmp.setM_szDisplayName(tempFile.getName());
	            } else {
	                if (attachTmp.getM_szFileFullPath() == null) {
	                	// Only fills the path when the provider left it null; a non-null provider
	                	// path is kept even if unreadable.
	                	attachTmp.setM_szFileFullPath(uri.getPath());
	                }
	                tempFile = new File(attachTmp.getM_szFileFullPath());
	                if (tempFile.canRead()) {
	                    long fileSize = tempFile.length();
	                    attachTmp.setM_nFileSize(fileSize);
	                }
	            }
	        }
	
	        // MIME fallback order is provider column, then resolver type, then the display name's
	        // extension.
	        if (attachTmp.getM_szMimeType() == null) {
	            String mimetype = resolver.getType(uri);
	            if (mimetype == null) {
	            	attachTmp.setM_szMimeType(Util.getMimeTypeFromExtension(attachTmp.getM_szDisplayName()));
	            } else {
	            	attachTmp.setM_szMimeType(mimetype);
	            }
	        }
        
	        // The stored URI is always the original calendar URI, whatever path was chosen above.
	        attach.setBaseInfo(attachTmp.getM_szDisplayName(), attachTmp.getM_nFileSize(), attachTmp.getM_szMimeType(),
	        				uri.toString(), attachTmp.getM_szFileFullPath(), accountId);
        
	        attach.dump();
        }
        return attach;
	}

    /**
     * Reads the whole content into memory first, then collects metadata without storing (bStore
     * false) so nothing is copied twice. The bytes are written to the account directory as
     * timestamp plus display name, e.g. 12345invite.ics, and that path replaces the one from
     * metadata.
     */
    public static Attachment getTemporalAttach(final Uri uri, final int accountId) {
        Attachment attachment = null;
        Attachment attachTmp = new Attachment();
        String fileName;
        ByteArrayBuffer bab = new ByteArrayBuffer(1024);
        // Failure to open or read the content ends the attempt before any metadata query.
        if (!readAssetFile(uri, bab)) {
            LGEmailLog.d("--fail to read file");
            return null;
        }
        // Returns null when metadata yields no name, a zero size or no path; see
        // getCommonAttachDataFromMetaData.
        boolean bGetData = AttachmentFactory.getCommonAttachDataFromMetaData(uri, attachTmp, false, accountId);
        if(!bGetData) {
            LGEmailLog.d("--fail to getCommonAttachDataFromMetaData");
            return null;
        }
        
        fileName = MailWriteCommon
                .getAppDataDirForComposingAccountId(accountId) + "/" + System.currentTimeMillis()
                + attachTmp.getM_szDisplayName();
        File file = new File(fileName);
        // storeToFile returns 0 on an IOException, so a length mismatch signals a failed write; an
        // empty buffer gives 0 equals 0 and passes.
        if (storeToFile(file, bab) != bab.length()) {
            LGEmailLog.d("--fail to store file");
            return null;
        }
        
        attachTmp.setM_szFileFullPath(fileName);
        attachment = attachTmp;
        // When a shareable URI can be made for the new file name it replaces the URI; otherwise
        // the one set from metadata stays.
        Uri shareableUri = MailWriteUtil.getAttachmentUriByName(accountId, Uri.fromFile(
                new File(fileName)).getLastPathSegment());
        if (shareableUri != null) {
            attachment.setM_szUri(shareableUri.toString());
        }
        return attachment;
    }

    /**
     * Never returns null: exceptions are logged and the partly filled object is returned. The name
     * comes from DISPLAY_NAME, then the _data path, then the URI's last segment; the size is set
     * only when the first query has a row.
     */
    public static LightAttachmentInfo getLightAttachInfoFromUri(final Uri uri) {
        LightAttachmentInfo attachInfo = new LightAttachmentInfo();
        ContentResolver resolver = GlobalEnvironment.getApplicationContext()
                .getContentResolver();

        String[] projection = {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
        };
        Cursor contentCursor = null;
        try {
            contentCursor = resolver.query(uri, projection, null, null, null);

            String name;
            if (contentCursor != null && contentCursor.moveToFirst()) {
                name = contentCursor.getString(0);
                attachInfo.setSize(contentCursor.getLong(1));
            } else {
                // Reached when the OpenableColumns query gives no cursor or no row.
                name = getNameFromDataProjectionQuery(uri);
            }

            if (name == null) {
                name = uri.getLastPathSegment();
            }
            attachInfo.setName(name);

            String type = resolver.getType(uri);
            // An empty provider type leaves inferMimeType to work from the name's extension.
            if(TextUtils.isEmpty(type)){
                type = AttachmentUtilities.inferMimeType(
                        name, type);
                LGEmailLog.d("[getLightAttachInfoFromUri] mimetype is empty,get from inferMimeType API "+type);
            }
            LGEmailLog.d("[getLightAttachInfoFromUri] content mimetype: " + type);
            attachInfo.setMimeType(type);

            // Skipped if any earlier step threw, so the URI can be unset on the returned object.
            attachInfo.setUri(uri);
        } catch (Exception e) {
            LGEmailLog.e("[AttachmentFactory][getLightAttachInfoFromUri] ", e);
        } finally {
            if (contentCursor != null && !contentCursor.isClosed()) {
                contentCursor.close();
            }
        }
        return attachInfo;
    }

    /**
     * Takes the last segment of the MediaStore _data path, e.g. /storage/x/Download/report.pdf
     * gives report.pdf. Returns null when the column is missing, empty or has no separator; a
     * value of just "/" splits to an empty array, and the resulting index error is caught and also
     * yields null.
     */
    private static String getNameFromDataProjectionQuery(final Uri uri) {
        String disPlayName = null;
        ContentResolver resolver = GlobalEnvironment.getApplicationContext()
                .getContentResolver();
        Cursor projectionCursor = null;
        try {
            projectionCursor = resolver.query(uri, new String[] {
                MediaStore.MediaColumns.DATA
            }, null, null, null);

            if (projectionCursor != null && projectionCursor.moveToFirst()) {
                final String data = projectionCursor.getString(0);
                if (!TextUtils.isEmpty(data) && data.contains(DATA_SPLIT_KEYWORD)) {
                    final String TEMP[] = data.split(DATA_SPLIT_KEYWORD);
                    disPlayName = TEMP[TEMP.length - 1];
                }
            }
        }
        catch (Exception e) {
            LGEmailLog.e("[getNameFromDataProjectionQuery] while getting _data info : ", e);
        } finally {
            if (projectionCursor != null && !projectionCursor.isClosed()) {
                projectionCursor.close();
            }
        }

        return disPlayName;
    }

    /**
     * Returns the path of a new timestamp-named file in the account directory holding the content,
     * or null. URIs of the own fileprovider are resolved to a file under getFilesDir() and moved;
     * all others are opened as an asset descriptor and copied.
     */
    private static String getCopiedFullPathFromOpenAssetFile(final Uri uri, final int composingAccountId) {
        AssetFileDescriptor afd = null;
        FileInputStream is = null;
        FileOutputStream os = null;
        String fullPath = null;
        LGEmailLog.d(" --- getCopiedFullPathFromOpenAssetFile() start");
        try {
            fullPath = MailWriteCommon
                    .getAppDataDirForComposingAccountId(composingAccountId)
                    + "/" + System.currentTimeMillis();

            File copiedFile = new File(fullPath);
            String authority = uri.getAuthority();
            if ("com.lge.email.fileprovider".equals(authority)) {
                List<String> paths = uri.getPathSegments();
                File filesDir = GlobalEnvironment.getApplicationContext().getFilesDir();
                String hiddenPath = filesDir + File.separator
                        + paths.get(1) + File.separator + paths.get(2);
                // Segments come from the URI, so isInsideDirectory checks the canonical result
                // before anything is moved out of the files directory.
                File hiddenFile = new File(hiddenPath);
                // Files shared through the own provider are moved instead of copied.
                if(hiddenFile != null && hiddenFile.exists() && isInsideDirectory(filesDir, hiddenFile)) {
                    FileUtils.moveFile(hiddenFile, copiedFile);
                } else {
                    fullPath = null;
                }
            } else {

                afd = GlobalEnvironment.getApplicationContext()
                    .getContentResolver()
                    .openAssetFileDescriptor(uri, "r");
                is = afd.createInputStream();
                os = new FileOutputStream(copiedFile);

                // Zero bytes copied counts as failure, so an empty source yields null.
                if (IOUtils.copyLarge(is, os) <= 0) {
                    fullPath = null;
                }
            }

        } catch (Exception e) {
            fullPath = null;
            LGEmailLog.e("[AttachmentFactory][getCopiedFullPathFromOpenAssetFile] ", e);
        } finally {
            // Each close is in its own try, because on the move path is, os and afd stay null and
            // the resulting exception must not skip the others.
            try {
                is.close();
            } catch (Exception e) {
                LGEmailLog.e("[AttachmentFactory][getCopiedFullPathFromOpenAssetFile] ", e);
            }
            try {
                os.close();
            } catch (Exception e) {
                LGEmailLog.e("[AttachmentFactory][getCopiedFullPathFromOpenAssetFile] ", e);
            }
            try {
                afd.close();
            } catch (Exception e) {
                LGEmailLog.e("[AttachmentFactory][getCopiedFullPathFromOpenAssetFile] ", e);
            }
        }
        LGEmailLog.d("--- getCopiedFullPathFromOpenAssetFile() end");
        return fullPath;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The trailing
     * separator stops sibling directories matching by prefix: for /data/app/files,
     * /data/app/files_old/x fails because it does not start with /data/app/files/.
     */
    private static boolean isInsideDirectory(final File dir, final File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Fills attach and returns true only when a name, a non-zero size and a full path are found.
     * With bStore the content is first copied or moved into the account directory, that copy
     * becomes the full path, and its length stands in for an unknown size; a failed copy returns
     * false at once.
     */
    private static boolean getCommonAttachDataFromMetaData(final Uri uri, final Attachment attach, final boolean bStore,
            final int composingAccountId) {
        boolean bGetData = false;
        LightAttachmentInfo attachInfo = getLightAttachInfoFromUri(uri);
        if (bStore) {
            String copiedFullPath = getCopiedFullPathFromOpenAssetFile(uri, composingAccountId);
            if (!TextUtils.isEmpty(copiedFullPath)) {
                attachInfo.setFullPath(copiedFullPath);
                if (attachInfo.getSize() <= 0) {
                    File copiedFile = new File(copiedFullPath);
                    if (copiedFile != null) {
                        attachInfo.setSize(copiedFile.length());
                    }
                }
            } else {
                return bGetData;
            }
        }

        // Name fallback is the URI's last path segment; an empty result fails the whole lookup.
        if (attachInfo.isNameEmpty()) {
            attachInfo.setName(getAttachName(uri));
            if (attachInfo.isNameEmpty()) {
                LGEmailLog.i("Attachment filename is empty [AttachmentFactory][getCommonAttachDataFromMetaData]");
                return bGetData;
            }
        }

        setNameSizeAndMimeType(uri, attachInfo);

        // Zero size is only logged and the method returns false, leaving attach unchanged.
        if (attachInfo.getSize() == 0) {
            LGEmailLog.x("Attachment size is Zero [AttachmentFactory][getCommonAttachDataFromMetaData]");
        } else {
            // Only reached without bStore, since storing already set the copied path.
            if (attachInfo.isFullPathEmpty()) {
                String fileFullPath = getAttachFullPath(uri);
                if (TextUtils.isEmpty(fileFullPath)) {
                    LGEmailLog.x("[AttachmentFactory][getCommonAttachDataFromMetaData] Attachment fileFullpath is null");
                    return bGetData;
                } else {
                    attachInfo.setFullPath(fileFullPath);
                }
            }
            attach.setM_szDisplayName(attachInfo.getName());
            attach.setM_szUri(uri.toString());
            // The display name and URI are set before copyDataTo, which receives the info gathered
            // above.
            attachInfo.copyDataTo(attach);
            bGetData = true;
        }
        return bGetData;
    }

    /**
     * Fills gaps in the info in place. A name without an extension borrows the full path's, e.g.
     * name IMG_1 with path /x/IMG_1.jpg becomes IMG_1.jpg; after a bStore copy the path is
     * timestamp-only, so nothing is added.
     */
    private static void setNameSizeAndMimeType(
            final Uri uri, final LightAttachmentInfo attachInfo) {

        String extension = FilenameUtils.getExtension(attachInfo.getName());

        // getExtension returns "" for a name without an extension and null only for a null name,
        // so a null name skips this step.
        if (extension != null && extension.equals("")) {
            extension = FilenameUtils.getExtension(attachInfo.getFullPath());

            if (!TextUtils.isEmpty(extension)) {
                attachInfo.setName(attachInfo.getName() + "." + extension);
            }
        }

        // The size falls back to probing the URI as a local file, which gives 0 for content URIs.
        if (attachInfo.isSizeEmpty()) {
            attachInfo.setSize(getAttachSize(uri));
        }

        if (attachInfo.isMimeTypeEmpty()) {
            ContentResolver resolver = GlobalEnvironment.getApplicationContext()
                    .getContentResolver();
            attachInfo.setMimeType(resolver.getType(uri));
            if (attachInfo.isMimeTypeEmpty()) {
                // The last MIME fallback uses the name's extension, with application/octet-stream
                // as the default.
                attachInfo.setMimeType(Util.getMimeTypeFromExtension(attachInfo
                        .getName(), "application/octet-stream"));
            }
        }
    }
/**
 * Get attach name
 *
 * @param uri
 * @return
 */
private static String getAttachName(final Uri uri) {
	String attachName = null;
	if(uri == null) {
	    attachName = null;
	} else {
	    attachName = uri.getLastPathSegment();
	}
	return attachName;
}
    /**
     * Get attach size
     *
     * @param uri
     * @return file size
     */
    private static long getAttachSize(final Uri uri) {
        long fileSize = 0;
        File tempFile = new File(uri.getPath());
        if (tempFile.canRead() && tempFile.isFile()) {
            fileSize = tempFile.length();
        } else {
            //For file:// uris, check the size of the file at the plain path.
            if (uri.toString().contains("file://")) {
                String originPath = uri.toString().replace("file:///", "/");
                tempFile = new File(originPath);
                if (tempFile.canRead()) {
                    fileSize = tempFile.length();
                }
            }
        }
        return fileSize;
    }

    /**
     * Get attached file path
     * @param uri
     * @return file path
     */
    private static String getAttachFullPath(final Uri uri) {
        String fileFullPath = null;
        File tempFile = new File(uri.getPath());
        if (tempFile.canRead() && tempFile.isFile()) {
            fileFullPath = uri.getPath();
        } else {
            //For file:// uris, use the plain path.
            if (uri.toString().contains("file://")) {
                fileFullPath = uri.toString().replace("file:///", "/");
            } else {
                fileFullPath = uri.toString();
            }
        }
        return fileFullPath;
    }

    /**
     * Get common attachment
     *
     * @param uri
     * @param addAttachment
     * @param composingAccountId
     * @return common attachment
     */
    public static Attachment getCommonAttach(final Uri uri,
            final boolean addAttachment, final int composingAccountId) {
        Attachment attachment = null;
        Attachment temfAttachment = new Attachment();
        Attachment attachTmp = new Attachment();
        // bStore is true, so the content is copied or moved into the account directory before the
        // attachment is built.
        boolean bGetData = AttachmentFactory.getCommonAttachDataFromMetaData(uri, attachTmp, true, composingAccountId);
        if (bGetData == false) {
            LGEmailLog.x("Attachment object is null [AttachmentFactory][getCommonAttach]");
        } else {
            // setBaseInfo records the original URI string alongside the copied path.
            temfAttachment.setBaseInfo(attachTmp.getM_szDisplayName(), attachTmp.getM_nFileSize(),
                    attachTmp.getM_szMimeType(), uri.toString(), attachTmp.getM_szFileFullPath(), composingAccountId);

            if (uri.toString().startsWith("content://")
                    || AttachmentFactory.validateEmptyFile(temfAttachment,
                            uri)) {
                if (addAttachment && temfAttachment.getM_szMimeType() != null &&
                    temfAttachment.getM_szMimeType().startsWith("image/")) {
                    LGEmailLog.i("---[getCommonAttach] 1. this is image file");
                    if(ExifOrientationHelper.isConvertingNeeded(temfAttachment.getM_szFileFullPath())) {
                        LGEmailLog.i("---[getCommonAttach] 2. converting needed");
                        String attachDir = MailWriteCommon.getAppDataDirForComposingAccountId(composingAccountId);
                        String attachPath = attachDir + "/" + System.currentTimeMillis();
                        // The shareable URI is built for the new file before conversion; if none
                        // can be made, attachUri stays null and replaces the URI on success.
                        Uri shareableUri = MailWriteUtil.getAttachmentUriByName(composingAccountId, Uri.fromFile(
                                new File(attachPath)).getLastPathSegment());
                        String attachUri = null;
                        if (shareableUri != null) {
                            attachUri = shareableUri.toString();
                        }
                        // On failure the attachment keeps the unconverted file, path and URI.
                        if (ExifOrientationHelper.saveAsNormalOrientationSync(temfAttachment.getM_szFileFullPath(), attachPath, true)) {
                            LGEmailLog.i("---[getCommonAttach] 3. converting succeed");
                            File oldAttach = new File(temfAttachment.getM_szFileFullPath());
                            // The previous file is deleted only when its path lies in the
                            // account's attachment directory, so a file outside it is left alone.
                            if (oldAttach != null && oldAttach.exists() && oldAttach.getPath().contains(attachDir)) {
                                oldAttach.delete();
                            }
                            temfAttachment.setM_szFileFullPath(attachPath);
                            temfAttachment.setM_szUri(attachUri);
                            try {
                                File newAttach = new File(attachPath);
                                // The size is re-read because the converted file's length differs
                                // from the original.
                                temfAttachment.setM_nFileSize(newAttach.length());
                            } catch (Exception e) {
                                LGEmailLog.e("[AttachmentFactory][getCommonAttach] ", e);
                            }
                        }
                    }
                }
                attachment = temfAttachment;
            }
        }
        return attachment;
    }

    /**
     * Writes the whole buffer and returns its length, or 0 on an IOException; an empty buffer also
     * returns 0, so callers cannot tell it from a failure.
     */
    private static long storeToFile(final File file, final ByteArrayBuffer bab) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            fos.write(bab.toByteArray());
            fos.close();
            return bab.length();
        } catch (final IOException ex) {
            LGEmailLog.e("[AttachmentFactory][storeToFile] ", ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                LGEmailLog.e("[AttachmentFactory][storeToFile] ", e);
            }
        }

        return 0;
    }

    /**
     * Returns -1 when reading fails, otherwise the storeToFile result (0 on write failure).
     */
    private static long copyFile(final Uri uri, final File file) {
        ByteArrayBuffer bab = new ByteArrayBuffer(1024);
        if (!readAssetFile(uri, bab)) {
            return -1;
        }
        return storeToFile(file, bab);
    }

    private static boolean validateEmptyFile(final Attachment skAttachment, final Uri uri) {
        File f = null;
        boolean isValid = false;

        try {
            f = new File(skAttachment.getM_szDisplayName());
            if (f.canRead()) {
                skAttachment.setM_nFileSize(f.length());
                // A readable display-name path becomes the full path and the name is cut to the
                // file name.
                skAttachment.setM_szFileFullPath(skAttachment.getM_szDisplayName());
                skAttachment.setM_szDisplayName(f.getName());
            } else {
                String filePath = skAttachment.getM_szFileFullPath();
                if (filePath == null) {
                    filePath = uri.getPath();
                    if (filePath == null) {
                        return isValid;
                    } else {
                        skAttachment.setM_szFileFullPath(filePath);
                    }
                }

                f = new File(filePath);
                if (f.canRead()) {
                    skAttachment.setM_nFileSize(f.length());
                } else if(uri.toString().startsWith("content://")) {
                    isValid = true; //Don't care to be display invalid attachment icon
                    return isValid;
                } else {
                    String mimetype = getRemoteMimeType(uri);
                    if (mimetype == null) {
                        return isValid;
                    } else {
                        skAttachment.setM_szMimeType(mimetype);
                    }
                }
            }
            isValid = true;
        } catch (Exception e) {
            LGEmailLog.e("[AttachmentFactory][storeToFile] ", e);
            e.printStackTrace();
        }

        return isValid;
    }

    private static String getRemoteMimeType(final Uri uri) {
        String mimetype = null;
        try {
            Pattern p = Pattern
                    .compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher mp = p.matcher(uri.toString());
            if (mp.matches()) {
                mimetype = "text/html";
            } else {
                ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                        GlobalEnvironment.getApplicationContext().getResources()
                                .getString(
                                        R.string.sp_str_err_attach_NORMAL),
                        Toast.LENGTH_SHORT);
            }
        } catch (RuntimeException e) {
            LGEmailLog.e("[AttachmentFactory][getRemoteMimeType] ", e);
            ToastEx.showToast(
                    GlobalEnvironment.getApplicationContext(),
                    GlobalEnvironment.getApplicationContext().getResources()
                            .getString(
                                    R.string.sp_str_err_attach_NORMAL),
                    Toast.LENGTH_SHORT);
        } catch (Exception e) {
            LGEmailLog.e("[AttachmentFactory][getRemoteMimeType] ", e);
        }
        return mimetype;

    }

    /**
     * Appends the content to bab in 256-byte chunks until read returns -1, and returns true even
     * when nothing was read. Returns false when no descriptor or parcel descriptor is available or
     * an I/O error occurs; only FileNotFoundException and IOException are caught here.
     */
    private static boolean readAssetFile(final Uri uri, final ByteArrayBuffer bab) {

        AssetFileDescriptor assetFileDescr = null;
        InputStream instream = null;

        try {
            ContentResolver cr = GlobalEnvironment.getApplicationContext()
                    .getContentResolver();
            assetFileDescr = cr.openAssetFileDescriptor(uri, "r");

            if (assetFileDescr == null) {
                return false;
            }

            if (assetFileDescr.getParcelFileDescriptor() != null) {
                instream = assetFileDescr.createInputStream();
            } else {
                return false;
            }
            if (instream != null) {
                int len = -1;
                byte[] buffer = new byte[256];
                // A read of 0 bytes keeps the loop going; only -1 ends it.
                do {
                    len = instream.read(buffer);
                    if (len != -1) {
                        bab.append(buffer, 0, len);
                    }
                } while (len >= 0);
        } else {
                return false;
            }

        } catch (FileNotFoundException e) {
            LGEmailLog.e("[AttachmentFactory][readAssetFile] ", e);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            LGEmailLog.e("[AttachmentFactory][readAssetFile] ", e);
            return false;
        } finally {
            try {
                if (assetFileDescr != null) {
                    assetFileDescr.close();
                }
            } catch (IOException e) {
                LGEmailLog.e("[AttachmentFactory] [readAssetFile]", e);
            }

            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (IOException e) {
                LGEmailLog.e("[AttachmentFactory] [readAssetFile]", e);
            }
        }
        return true;
    }

    /**
     * Asks MessageController to write the message as an RFC 822 file at fullPath and, on
     * eMSR_SUCCESS, builds an octet-stream attachment for that file; on any other result null is
     * returned.
     */
    public static Attachment createEMLAttachment(final int messageId, final String displayName,
            final String fullPath, final boolean bStored, final int composingAccountId) {
        long fileSize = 0;
        Attachment attachment = null;
        Attachment temfAttachment = new Attachment();

        MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
        result = MessageController.get().makeRFC822Message(messageId, fullPath, false);
        if (result == MSRETURN.eMSR_SUCCESS) {
            File file = new File(fullPath);
            if (file != null) {
                fileSize = file.length();

                temfAttachment.setM_szDisplayName(displayName);
                temfAttachment.setM_nFileSize(fileSize);
                temfAttachment.setM_szMimeType("application/octet-stream");
                String uriFullpath = "EML/" + messageId + "/" + Uri.fromFile(file).getLastPathSegment();
                Uri shareableUri = MailWriteUtil.getAttachmentUriByName(composingAccountId, uriFullpath);
                if (shareableUri != null) {
                    temfAttachment.setM_szUri(shareableUri.toString());
                }
                // The display file size is set from the same byte count as the file size.
                temfAttachment.setM_szDisplayFileSize(fileSize);
                temfAttachment.setM_szFileFullPath(file.toString());
                attachment = temfAttachment;
            }
        }
        return attachment;
    }

    // Builds an attachment for a local uri; http(s) urls are rejected.
    public static Attachment getAttachmentObjectForFileURI(Uri mAttachmentUri, int composingAccountId) {

        // No copy is made: the attachment points at the URI's own location.
        if(mAttachmentUri == null) return null;
        if(URLUtil.isHttpUrl(mAttachmentUri.toString()) || URLUtil.isHttpsUrl(mAttachmentUri.toString())) {
            return null;
        }
        Attachment mAttachment = new Attachment();
        LightAttachmentInfo attachInfo = getLightAttachInfoFromUri(mAttachmentUri);
        // Size comes from provider metadata, then from the URI as a local file; 0 after both
        // rejects the URI with null.
        if (attachInfo.isSizeEmpty()) {
            attachInfo.setSize(getAttachSize(mAttachmentUri));
            if (attachInfo.isSizeEmpty()) {
                LGEmailLog.x("--getAttachmetObjectForFileURI attachment size is zero");
                return null;
            }
        }

        // The full path falls back to getAttachFullPath, which for non-file URIs yields the URI
        // string.
        if (attachInfo.isFullPathEmpty()) {
            attachInfo.setFullPath(getAttachFullPath(mAttachmentUri));
            if (attachInfo.isFullPathEmpty()) {
                LGEmailLog.x("--getAttachmetObjectForFileURI attachment fullpath is empty");
                return null;
            }
        }

        // The MIME type is taken from getLightAttachInfoFromUri as is, with no extension fallback
        // as in setNameSizeAndMimeType.
        mAttachment.setBaseInfo(attachInfo.getName(), attachInfo.getSize(),
                attachInfo.getMimeType(), mAttachmentUri.toString(),
                attachInfo.getFullPath(), composingAccountId);
        return mAttachment;
    }
}
