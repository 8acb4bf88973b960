/*
 * Static file helpers: size text for display, a zip-name check, unique name generation, the file
 * name or the bytes behind a content Uri, empty file creation, quiet closing and right-trimming.
 * Apart from the size formatter they share no state. Methods that use resources or a content
 * resolver fetch the application context from GlobalEnvironment on every call and assume it is
 * non-null. Most failures are logged and reported through return values ("", null, false) rather
 * than thrown.
 */
package com.lge.email.util;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.io.IOUtils;

public class FileUtil {
    /**
     * The pattern "###,### " groups thousands and adds a trailing space before the unit text, so
     * 1000 becomes "1,000 ".
     */
    private static final DecimalFormat FILE_FORMATER;
    static {
        FILE_FORMATER = new DecimalFormat("###,### ");
    }
	
	/**
	 * @param size
	 * @return
	 */
	public static String convertFileSize(long size) {
	    /* 1GB = 1,073,741,824 byte */
        if(size > 1073741824f){
	    	// Thresholds are strict, so exactly 1,073,741,824 bytes falls to the MB branch and
	    	// prints "1024.0". String.format uses the default locale, so the decimal separator
	    	// follows it.
	    	return String.format("%.2f", ( (float)size/1073741824 ) ) + GlobalEnvironment.getApplicationContext().getString(R.string.sp_email_gigabytes);
	    }
	    
	    /* 1MB = 1,048,576 byte */
	    if(size > 1048576f){
	    	return String.format("%.1f", ( (float)size/1048576 ) ) + GlobalEnvironment.getApplicationContext().getString(R.string.sp_email_megabytes);
	    }

	    
	    /* 1KB = 1024 byte */
	    if (size > 0 && size > 1024) {
	    	// "%.0f" rounds half up, so 1536 bytes (1.5 KB) prints "2" plus the kilobytes name.
	    	// Exactly 1024 bytes goes to the bytes branch instead.
	    	return String.format("%.0f", ( (float)size/1024 ) ) + GlobalEnvironment.getApplicationContext().getString(R.string.sp_email_kilobytes);
	    }
	    
        if (size > 0 && size <= 1024){
            // In right-to-left locales the default-locale NumberFormat replaces FILE_FORMATER, so
            // digits and grouping follow the locale and no trailing space is added.
            if (SystemUtil.isRTLLocale()){
                return NumberFormat.getInstance().format(size) + GlobalEnvironment.getApplicationContext().getString(R.string.sp_email_bytes);
            }
            return FILE_FORMATER.format(size) + GlobalEnvironment.getApplicationContext().getString(R.string.sp_email_bytes);
        }
	    // Reached only for zero or negative sizes, which show as 0 kilobytes rather than 0 bytes.
	    return "0" + GlobalEnvironment.getApplicationContext().getString(R.string.sp_email_kilobytes);
	}

    /**
     * Check file is zip file or not by file name
     * @param filename
     * @return if zip file return true or not return false
     */
    public static boolean isZIPFileByFileName(String filename) {
        boolean isZipFile = false;

        if (filename != null) {
            // Only the text after the last dot is compared, ignoring case: "a.b.ZIP" is true and
            // "zip.txt" is false. A name with no dot is compared whole, and split drops trailing
            // empty pieces, so "a.zip." also counts.
            String[] filenameSplit = filename.split("\\.");
            // A name made only of dots splits into an empty array, which this check guards.
            if (filenameSplit.length > 0) {
                String fileExtension = filenameSplit[filenameSplit.length - 1];
                if (fileExtension != null) {
                    if (fileExtension.equalsIgnoreCase("zip")) {
                        isZipFile = true;
                    }
                }
            }
        }
        
        return isZipFile;
    }
	
    /**
     * Appends a number to the file name until no file with that name and extension
     * exists in the directory.
     * 
     * @param dirPath
     * @param oldFileName
     * @param ext
     * @return
     */
    public static String getUniqueFileName(String dirPath, String oldFileName, String ext) {
        // ext is appended directly, so it must include its leading dot. Example: if "photo.jpg"
        // and "photo1.jpg" both exist, the loop tries photo, then photo1, and returns "photo2".
        // The returned name leaves out ext.
        String newFileName = oldFileName;
        
        int copyNum = 1;
        while (new File(dirPath, newFileName + ext).exists()) {
            newFileName = oldFileName;
            newFileName += Integer.toString(copyNum);
            copyNum++;
        }
        
        return newFileName;
    }
    
    public static String getFileNameFromURI(Uri uri) {
        String filename = "";
        ContentResolver resolver = GlobalEnvironment.getApplicationContext().getContentResolver();
        // Reads only the DATA column, which holds a file path. The name returned is the part after
        // the last '/'.
        Cursor cursor = resolver.query(uri, new String[] {
                MediaStore.Images.ImageColumns.DATA
        }, null, null, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String imgPath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                String[] array = imgPath.split("\\/");
                filename = array[array.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return filename;
    }

    /**
     * Make a empty file on storage. 
     * @param path
     * @return the new file, or null if it already existed or could not be created
     */
    public static File makeEmptyFile(final String path) {
        File file = null;
        
        if (!TextUtils.isEmpty(path)) {
            File newFile = new File(path);

            // An existing file is left untouched and null is returned, as for an empty path or an
            // IOException. The boolean from createNewFile is not checked, so a false result
            // without an exception still returns the File.
            if(!newFile.exists()) {
                try {
                    newFile.createNewFile();
                    file = newFile;
                } catch (IOException e) {
                    LGEmailLog.d("[makeEmptyFile] IOException");
                    LGEmailLog.d("[makeEmptyFile] : " + e.getLocalizedMessage());
                }
            }
        }
        
        return file;
    }

    /**
     * Closes any Closeable, ignores null and logs an IOException instead of rethrowing it, so it
     * can be called inside finally blocks.
     */
    public static void close(Closeable object) {
        try {
            if (object != null) {
                object.close();
            }
        } catch (IOException e) {
            LGEmailLog.e("Error has occured while closing : " + object.toString());
        }
    }

    /**
     * RTrim
     * @param str
     * @return
     */
    public static String rtrim(String str) {
        if (str == null) {
            return "";
        } else {
            int i = str.length();
            // Every character up to and including space counts as whitespace, which covers tabs,
            // '\n' and other control characters: "ab \t\n" becomes "ab". A null input gives "".
            while ((i > 0) && ((str.charAt(i - 1) <= ' ') || (str.charAt(i - 1) == '\n'))) {
                i--;
            }
            return str.substring(0, i);
        }
    }    
    
    /**
     * copy file from uri
     *  
     * @param uri
     * @param target
     * @return 
     */
    public static boolean copyFile(final Uri uri, final String target) {
        boolean copyResult = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        AssetFileDescriptor afd = null;
        long fileSize = 0;
        LGEmailLog.d(" --- copyFile() start");
        try {
            ContentResolver contentResolver = GlobalEnvironment.getApplicationContext()
                    .getContentResolver();
            afd = contentResolver.openAssetFileDescriptor(uri, "r");
    
            // target must contain '/', because the directory is everything before its last slash.
            // Missing parent directories are created, and the result of mkdirs is not checked.
            String targetDirectory = target.subSequence(0, target.lastIndexOf("/")).toString();
            File targetDir = new File(targetDirectory);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            
            File targetFile = new File(target);

            in = afd.createInputStream();
            out = new FileOutputStream(targetFile);

            // copyLarge returns the number of bytes copied. An empty source counts as a failure,
            // even though the empty target file has already been created.
            fileSize = IOUtils.copyLarge(in, out);

            if (fileSize > 0) {
                copyResult = true;
            }

        } catch (IOException e1) {
            LGEmailLog.e("IOException", e1);
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not stop the
            // others from closing. Only IOException is caught above, so other exceptions propagate
            // once this finally has run.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    LGEmailLog.e("IOException", e2);
                }
            }
            
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    LGEmailLog.e("IOException", e3);
                }
            }
            
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e4) {
                    LGEmailLog.e("IOException", e4);
                }
            }
        }
        LGEmailLog.d("--- copyFile() end");
        
        return copyResult;
    }
}
