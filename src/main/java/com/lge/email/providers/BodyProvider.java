/*
 * Serves stored message bodies as file descriptors, using the second URI path segment as a file
 * name inside the body directory from BodyFileStorage. A mode of "w" needs the provider
 * permission, creates the directory if absent and opens the file for truncating read-write. Any
 * other mode opens the file read-only under this process's identity. delete removes the named file
 * when the permission is held, and isInDirectory confines both operations to the body directory.
 * The other provider operations do nothing and return null or 0.
 */
package com.lge.email.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.emailcommon.BodyFileStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class BodyProvider extends ContentProvider {

    /**
     * These are the counts that delete returns: 0 when nothing was removed and 1 when the file was
     * deleted.
     */
    private static final int FAILURE = 0;
    private static final int SUCCESS = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> pathSegments = uri.getPathSegments();
        // Index 1 is the message key, used as the file name; a URI with fewer than two path
        // segments makes get(1) throw IndexOutOfBoundsException.
        String msgKeyStr = pathSegments.get(1);
        
        final Context context = getContext();
        
        File cacheDir = BodyFileStorage.getBodyDirectory(context);
        
        ParcelFileDescriptor result = null;
        
        // Only the exact string "w" takes the writing branch; every other mode string, such as
        // "rw" or "wt", goes to the read-only open below.
        if (mode.equals("w")) {
            // The caller or this process must hold the provider permission; a denial surfaces as
            // FileNotFoundException, the only exception openFile declares.
            if (context.checkCallingOrSelfPermission(EmailContent.PROVIDER_PERMISSION)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new FileNotFoundException();
            }
            // The directory is created so that MODE_CREATE can make the file inside it; if the
            // directory still does not exist, the open below throws FileNotFoundException.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File file = new File(cacheDir, msgKeyStr);
            // Rejects keys that escape the directory: with directory /d/bodies, the key "../x"
            // resolves to /d/x, which does not start with "/d/bodies/".
            if (!isInDirectory(cacheDir, file)) {
                throw new FileNotFoundException();
            }
            // MODE_TRUNCATE empties an existing body, so a shorter rewrite leaves no trailing
            // bytes from the earlier body.
            result = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE
                    | ParcelFileDescriptor.MODE_READ_WRITE);
        }

        else {
            if (!isInDirectory(cacheDir, new File(cacheDir, msgKeyStr))) {
                throw new FileNotFoundException();
            }
            // The open runs with this process's identity instead of the remote caller's; the
            // finally block restores the caller's identity on this binder thread even when open
            // throws.
            long callingId = Binder.clearCallingIdentity();
            try {
                File file = new File(cacheDir, msgKeyStr);
                result = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } finally {
                Binder.restoreCallingIdentity(callingId);
            }
        }
        return result;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = FAILURE;
        
        if (uri != null) {
	        List<String> pathSegments = uri.getPathSegments();
	        String msgKeyStr = pathSegments.get(1);
	        final Context context = getContext();
	        
	        File cacheDir = BodyFileStorage.getBodyDirectory(context);
	        File file = new File(cacheDir, msgKeyStr);
	        
            if (context.checkCallingOrSelfPermission(EmailContent.PROVIDER_PERMISSION)
                    != PackageManager.PERMISSION_GRANTED) {
                return FAILURE;
            }
            // The containment check runs first, so exists and delete are never called on a path
            // outside the body directory; a missing file yields FAILURE.
            if (isInDirectory(cacheDir, file) && file.exists() && file.delete() == true) {
                ret = SUCCESS;
            }
        }
        
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
    
    @Override
    public void shutdown() {
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links, and the trailing separator stops a
     * sibling such as /d/bodies2/x from matching the prefix "/d/bodies". An IOException while
     * resolving counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


}
