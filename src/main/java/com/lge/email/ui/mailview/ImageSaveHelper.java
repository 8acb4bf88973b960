/*
 * Saves an image referenced by a URI string into the storage chosen in settings, then registers
 * the saved file with the system DownloadManager. The constructor picks one of three private
 * handlers by URI scheme. Each handler supplies an input stream, a file name and a MIME type for
 * its kind of source. saveImage first checks that the storage is mounted. It then, on an
 * AsyncTask, resolves a unique target path, copies the bytes and records the download. Results
 * reach the user only through the optional Callback, so setCallback belongs before saveImage;
 * every handler reads the shared mUriString.
 */
package com.lge.email.ui.mailview;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.controller.FileController;
import com.lge.email.data.StorageType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.StorageUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class ImageSaveHelper {
  
  private String mUriString;
  private ImageHandler mHandler;
  private Callback mCallback;
  /**
   * Account id used only by the file handler, to build the attachment provider URI it asks for a
   * MIME type.
   */
  private int mAccountId;

  /**
   * Receives user-facing text already resolved from string resources; when no callback is set,
   * messages are only logged.
   */
  interface Callback {
    void showMessage(String message);
  }
  
  void setCallback(Callback cb) {
    mCallback = cb;
  }

  /**
   * Rejects a null URI string; any scheme other than http, https or content, including a missing
   * scheme, falls to the file handler.
   */
  ImageSaveHelper(String uriString, int accountId) {
    if (uriString == null) {
      throw new IllegalArgumentException("arg[0]:uriString is null");
    }
    mUriString = uriString;
    mAccountId = accountId;
    
    String scheme = Uri.parse(uriString).getScheme();
    LGEmailLog.d("[img_save] uriString=" + uriString + " scheme=" + scheme);
    
    if ("http".equals(scheme) || "https".equals(scheme)) {
      mHandler = new LinkedImageHandler();
    } else if ("content".equals(scheme)) {
      mHandler = new ContentImageHandler();
    } else {
      mHandler = new FileImageHandler();
    }
  }
  
  /**
   * Keeps only the last path element of the handler's name, so no separators reach the name that
   * getTargetFullPath appends to the directory. Falls back to "image" for null, empty, "." or
   * "..". Example: "a/b/c.png" gives "c.png", and "a/.." gives ".." and then "image".
   */
  String getFileName() {
    String fileName = mHandler.getFileName();
    if (fileName != null) {
      fileName = new File(fileName).getName();
      if (".".equals(fileName) || "..".equals(fileName)) {
        fileName = null;
      }
    }
    return TextUtils.isEmpty(fileName) ? "image" : fileName;
  }
  
  /**
   * The null branch is never taken after construction, because the constructor always assigns a
   * handler.
   */
  String findMimeType() {
    return (mHandler == null) ? null : mHandler.findMimeType();
  }
  
  private static Resources getResources() {
    return GlobalEnvironment.getApplicationContext().getResources();
  }
  
  private void showMessage(int resId) {
    if (mCallback == null) {
      LGEmailLog.d("showMessage - callback is null");
    } else {
      mCallback.showMessage(getResources().getString(resId));
    }
  }
  
  /**
   * Checks the selected storage synchronously and reports an unmounted volume without starting
   * work. The path lookup, copy and download registration run in doInBackground, and onPostExecute
   * reports only success, because each failure path shows its own message.
   */
  void saveImage() {
    if (!isMounted()) {
      showMessage(R.string.unMountedMsg);
      return;
    }
    
    new AsyncTask<Void, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(Void... params) {
        boolean result = false;
        String fullPath = getTargetFullPath();
        LGEmailLog.d("[img_save] targetFullPath: " + fullPath);
        // A missing storage path, a directory that could not be created, or no MIME type stops the
        // save before any file is opened.
        if (fullPath == null) {
          showMessage(R.string.sp_cannot_save_image_NORMAL);
        } else if (TextUtils.isEmpty(mHandler.findMimeType())) {
          showMessage(R.string.sp_cannot_save_image_NORMAL);
        } else {
          // The download record is added only when copy returns true, which it does only after the
          // whole source was written.
          result = copy(fullPath);
          if (result) {
            addCompletedDownload(fullPath);
          }
        }
        return result;
      }
      
      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
          // The success text reflects the storage setting read now, when the task finishes.
          showMessage(isExternalStorage() ? R.string.sp_single_file_received_on_sdcard
              : R.string.sp_single_file_received);
        }
      }
    }.execute();
  }
  
  /**
   * Registers the file with the app name as description, marks it scannable by the media scanner
   * and requests no notification. copy has already closed the output, so file.length() is the
   * final size.
   */
  private void addCompletedDownload(String fullPath) {
    DownloadManager downloadManager = (DownloadManager) GlobalEnvironment
        .getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    if (downloadManager != null && mHandler != null) {
      File file = new File(fullPath);
      String appName = getResources().getString(R.string.application_name_common);
      LGEmailLog.d("[img_save] file=" + file);
      long id = downloadManager.addCompletedDownload(file.getName(), appName, true,
          mHandler.findMimeType(), fullPath, file.length(), false);
      LGEmailLog.d("[img_save] DownloadManager added id: " + id);
    }
  }
  
  /**
   * Closes each non-null stream in turn; an IOException from one is printed and does not stop the
   * rest from being closed.
   */
  private static void close(Closeable... closeables) {
    for (Closeable closeable : closeables) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Streams the handler's source into fullPath and returns true only if every chunk was written. A
   * FileNotFoundException while opening is reported as a missing source. Any other IOException,
   * such as one from the linked handler's connection, is reported as a network problem. A null
   * stream means the content or file handler could not open the source.
   */
  private boolean copy(String fullPath) {
    InputStream inputStream = null;
    try {
      inputStream = mHandler.createInputStream();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      showMessage(R.string.sp_img_saved_srcfileErr_NORMAL);
      close(inputStream);
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      showMessage(R.string.strNetBad);
      close(inputStream);
      return false;
    }
    
    if (inputStream == null) {
      LGEmailLog.d("inputStream is null");
      showMessage(R.string.sp_img_saved_srcfileErr_NORMAL);
      return false;
    }
    
    OutputStream out = null;
    File file = null;
    try {
      file = new File(fullPath);
      out = new FileOutputStream(file);
      // Copies in 64 KiB chunks. Before each write, the free space of the target's partition is
      // compared with the full buffer length, not with the bytes just read. Example: 40000 bytes
      // free and a 1000-byte final chunk still deletes the partial file and reports full storage.
      byte[] buffer = new byte[65536];
      while (true) {
        int read = inputStream.read(buffer);
        if (read < 0) break;
        long fileSize = file.getFreeSpace();
        if (fileSize < buffer.length) {
          boolean isDeleted = file.delete();
          LGEmailLog.d("file deleted result:" + isDeleted + ", free space: " + fileSize);
          showMessage(R.string.cannot_save_image_storage_full);
          return false;
        }
        // A short read writes only its first read bytes.
        if (buffer.length != read) {
          out.write(buffer, 0, read);
        } else {
          out.write(buffer);
        }
      }
      out.flush();
      LGEmailLog.d("[img_save] file=" + file);
    } catch (Exception e) {
      e.printStackTrace();
      boolean isDeleted = new File(fullPath).delete();
      LGEmailLog.e("[img_save] isDeleted=" + isDeleted);
      showMessage(R.string.sp_cannot_save_image_NORMAL);
      return false;
    } finally {
      close(inputStream, out);
    }
    
    return true;
  }
  
  /**
   * Resolves the directory for the storage selected in settings, creating it when absent, and asks
   * FileController for a name not yet taken under the same rule. The name is appended with no
   * separator added, so the returned path is expected to end with one. Returns null when no path
   * is configured or the directory cannot be made.
   */
  private String getTargetFullPath() {
    FileController.ATTACHMENT_SAVE_RULE rule = isExternalStorage() ? 
        FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_EXTERNAL :
        FileController.ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL;
    String path = SettingsUtil.getStoragePath(FileController.get().getSaveMode(rule));
    if (path == null) {
      LGEmailLog.e("[img_save] FileController#getStoragePath() returns null");
      return null;
    }
    File targetDir = new File(path);
    LGEmailLog.d("[img_save] targetDir: " + targetDir);
    if (!targetDir.isDirectory()) {
      LGEmailLog.d("targetDir.isDirectory() is false");
      if (!targetDir.mkdirs()) {
        LGEmailLog.d("[img_save] mkdirs() is failure");
        return null;
      }
    }
    
    String fileName = FileController.get().getAvailableFilename(getFileName(), rule);
    return path + fileName;
  }
  
  /**
   * Checks only the volume that the settings select, which is the same one getTargetFullPath
   * writes to.
   */
  private boolean isMounted() {
    return isExternalStorage() ? StorageUtil.isExternalSdCardMount() : StorageUtil
        .isInternalStorageMounted();
  }
  
  /**
   * Every setting other than INTERNAL_MEMORY, including null, counts as external.
   */
  private boolean isExternalStorage() {
    return SettingsUtil.getSaveToSettingsValue() != StorageType.INTERNAL_MEMORY;
  }

  /**
   * Per-scheme source strategy. createInputStream may return null when the source cannot be
   * opened, and findMimeType decides both whether a save is tried and the type DownloadManager
   * records.
   */
  private static interface ImageHandler {
    InputStream createInputStream() throws IOException;
    String getFileName();
    String findMimeType();
  }
  
  private class LinkedImageHandler implements ImageHandler {
    @Override
    public InputStream createInputStream() throws IOException {
      // Opens the http or https URL directly; connection errors surface in copy as the network
      // message.
      URL url = new URL(mUriString);
      URLConnection connection = url.openConnection();
      connection.connect();
      return connection.getInputStream();
    }

    @Override
    public String getFileName() {
      String extension = MimeTypeMap.getFileExtensionFromUrl(mUriString);
      return "linked_image" + ("".equals(extension) ? "" : "." + extension);
    }

    @Override
    public String findMimeType() {
      String extension = MimeTypeMap.getFileExtensionFromUrl(mUriString);
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      LGEmailLog.d("[img_save] extension=" + extension + " mimeType=" + mimeType);
      if (mimeType == null || !mimeType.contains("image")) {
        LGEmailLog.d("[img_save] not contains image");
        return "image/gif";
      }
      return mimeType;
    }
  }
  
  private class ContentImageHandler implements ImageHandler {
    @Override
    public InputStream createInputStream() throws FileNotFoundException {
      InputStream inputStream = null;
      if (GlobalEnvironment.getApplicationContext() != null
          && GlobalEnvironment.getApplicationContext().getContentResolver() != null) {
        inputStream = GlobalEnvironment.getApplicationContext().getContentResolver()
            .openInputStream(Uri.parse(mUriString));
      } 
      return inputStream;
    }

    /**
     * Queries the provider's DISPLAY_NAME. A null name becomes "inline_image" plus the extension
     * mapped from this handler's MIME type. No cursor, an empty cursor or a RuntimeException gives
     * null, which the outer getFileName turns into "image". The cursor is closed in finally on
     * every path.
     */
    @Override
    public String getFileName() {
      String retName = null;
      Cursor returnCursor = null;
      try {
        returnCursor = GlobalEnvironment.getApplicationContext().getContentResolver()
            .query(Uri.parse(mUriString), new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (returnCursor != null && returnCursor.moveToFirst()) {
          retName = returnCursor.getString(0);
          LGEmailLog.d("[img_save] file name:"+ retName);
          if (retName == null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(findMimeType());
            return "inline_image" + (TextUtils.isEmpty(extension) ? "" : "." + extension);
          } else {
            return retName;
          }
        }
      } catch(RuntimeException e) {
        e.printStackTrace();
      } finally {
        if (returnCursor != null) {
          returnCursor.close();
        }
      }
      return null;
    }

    /**
     * Turns a null type or a missing resolver into an empty string, so this handler never returns
     * null.
     */
    @Override
    public String findMimeType() {
      String result = "";
      if (GlobalEnvironment.getApplicationContext() != null
          && GlobalEnvironment.getApplicationContext().getContentResolver() != null) {
        result = GlobalEnvironment.getApplicationContext().getContentResolver().getType(Uri.parse(mUriString));
        LGEmailLog.d("[img_save] uri=" + mUriString + " mime-type=" + result);
        if (result == null) {
          result = "";
        }
      }
      return result;
    }
  }
  
  /**
   * Fallback for all other schemes. The string must parse as a java.net.URL; otherwise the stream
   * is null and the MIME type is empty.
   */
  private class FileImageHandler implements ImageHandler {
    @Override
    public InputStream createInputStream() throws FileNotFoundException {
      InputStream inputStream = null;
      try {
        // Opens the URL's path only when it is readable; otherwise it returns null.
        File file = new File(new URL(mUriString).getFile());
        if (!file.canRead()) {
          LGEmailLog.d("[img_save] can not read file");
        } else {
          inputStream = new FileInputStream(file);
        }
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
      return inputStream;
    }
    
    /**
     * Takes everything after the last '/' of the whole URI string, query included; a string with
     * no '/' is returned whole.
     */
    @Override
    public String getFileName() {
      String fileName = null;
      if (mUriString != null) {
        fileName = mUriString.substring(mUriString.lastIndexOf("/") + 1, mUriString.length());
        LGEmailLog.d("[img_save] fileName=" + fileName);
      }
      return fileName;
    }

    @Override
    public String findMimeType() {
      String result = "";
      try {
        String path = new URL(mUriString).getFile();
        long attachmentId = Long.parseLong(path.substring(path.lastIndexOf("/") + 1, path.length()));
        
        Uri attachmentUri = Uri.parse(EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX).buildUpon()
            .appendPath(Long.toString(mAccountId))
            .appendPath(Long.toString(attachmentId))
            .appendPath("RAW").build();
        if (GlobalEnvironment.getApplicationContext() != null
            && GlobalEnvironment.getApplicationContext().getContentResolver() != null) {
          result = GlobalEnvironment.getApplicationContext().getContentResolver()
              .getType(attachmentUri);
          LGEmailLog.d("[img_save] uri=" + attachmentUri + " mime-type=" + result);
          if (result == null) {
            result = "";
          }
        }
      } catch(NumberFormatException e) {
        e.printStackTrace();
      } catch(MalformedURLException e) {
        e.printStackTrace();
      }
      return result;
    }
  }
}
