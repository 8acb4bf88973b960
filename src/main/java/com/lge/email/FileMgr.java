/*
 * Copies email attachment files from the app's private data directory to shared storage, on one
 * background thread per FileMgr. The public copy methods build a CopyData item, which resolves its
 * source and destination paths right away, and queue it; run() takes items one at a time and
 * copies them in 64 KB chunks. Progress is reported only through Message objects sent to the
 * Handler set by setHandler, which must be set before an item is dequeued. The cancel flag, the
 * progress flag and the temp sub-folder names are shared by all items, so a later call changes how
 * an item already in progress behaves. The static path helpers build folder names under the
 * external storage root, pick unused file names and delete temp folders along with their media
 * database rows.
 */
package com.lge.email;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;

import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Single worker that consumes a queue of copy commands; getInstance returns one shared instance,
 * though the public constructor also allows others, each with its own queue and thread.
 */
public class FileMgr implements Runnable {
    private static FileMgr mInst = null;
    /**
     * Replaced on every getInstance call, so the context last passed in is the one used for app
     * paths and strings; CopyData and getFileSize cast it to Activity, so it must be one.
     */
    private static Context mCtx = null;
    /**
     * Unbounded queue, so put() never waits for space; only the worker thread takes from it.
     */
    private BlockingQueue<Command> mCommands = new LinkedBlockingQueue< Command >();
    private Thread mThread = null;
    /**
     * The command being copied, or null while the worker waits on the queue.
     */
    private Command mBusyCommand;
    private Handler mHandler;
    /**
     * Set by cancelCopy and cleared by each new enqueue call; the worker checks it after every
     * chunk read.
     */
    private boolean mCancel;
    /**
     * When true, copy() sends a HANDLE_MESSAGE_COPYING message after every chunk; it is
     * overwritten by each enqueue call.
     */
    private boolean mUseRunCallback;

    /**
     * Chunk size for each read and write in copy().
     */
    public static final int BUFFER_SIZE = 65536; // 64k
    /**
     * Folder names start and end with a slash so they can be appended directly to a storage root
     * and then to a file name, e.g. root + "/LGEmail/.Temp/".
     */
    public static final String FOLDER_NAME = "/LGEmail/";
    public static final String FOLDER_NAME_TEMP = FOLDER_NAME + ".Temp/";
    public static final String fOLDER_NAME_CACHE = FOLDER_NAME + ".Cache/";

    /**
     * Kinds of folder for getStoragePath and getPathByStorage: the save folder, the temp folder
     * with optional sub-folders, and the cache folder.
     */
    public static final int SAVE_PATH = 1; // for save
    public static final int SAVE_PATH_TMP = 2; // for view
    public static final int SAVE_PATH_CACHE = 3;

    public static final int SAVE_LOCATION_LGEMAIL_FOR_SAVE = 1;
    public static final int SAVE_LOCATION_TEMP_FOR_VIEW = 2;

    /**
     * Optional sub-folders under the temp folder, shared by every caller; deleteTempFolderFile
     * sets the first and then clears both.
     */
    private static String mSubTempFolderName1 = null;
    private static String mSubTempFolderName2 = null;

    /**
     * Copy modes: RETRIVE and NORMAL both write to the save folder, TEMP writes to the temp folder
     * and reports completion with a separate message.
     */
    public static final int COPY_DATA_RETRIVE = 1;
    public static final int COPY_DATA_TEMP    = 2;
    public static final int COPY_DATA_NORMAL  = 3;
    /**
     * Starts the worker thread at once, so an instance is ready to take queued copies as soon as
     * it exists.
     */
    public FileMgr() {
        mThread = new Thread(this);
        mThread.start();
    }
    /**
     * Message codes sent to mHandler: START, CANCELED, COMPLETE, COMPLETE_FORVIEW and EXCEPTION
     * carry the item position in arg1, COPYING carries the chunk's byte count in arg1, COMPLETE
     * and EXCEPTION also carry the file name or error text in obj.
     */
    public static final int HANDLE_MESSAGE_COPY_START          = 110;
    public static final int HANDLE_MESSAGE_COPY_COMPLETE       = 120;
    public static final int HANDLE_MESSAGE_COPY_CANCELED       = 130;
    public static final int HANDLE_MESSAGE_COPY_COMPLETE_FORVIEW  = 140;
    public static final int HANDLE_MESSAGE_COPY_EXCEPTION       = 150;
    public static final int HANDLE_MESSAGE_COPYING              = 160;

    /**
     * Synchronized so two threads cannot both see a null instance and start two workers.
     */
    public static synchronized FileMgr getInstance(Context ctx) {
        mCtx = ctx;

        if (mInst == null) {
            mInst = new FileMgr();
        }
        return mInst;
    }
    @Override
    public void run() {
        // Background priority keeps the copy loop from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                // Blocks until an item is queued; this is the only place items leave the queue
                // apart from cancelCopy.
                mBusyCommand = mCommands.take();
                mBusyCommand.item.copy();
            } catch (Exception e) {
                // Any failure, including a missing handler, is logged and the loop goes on to the
                // next item, so one bad item never stops the worker.
                GpmLog.e("FileMgr run","Exception : " + e);
                e.printStackTrace();
            } finally {
                mBusyCommand = null;
            }
        }
    }

    /**
     * Stops the item being copied at its next chunk check and discards every queued item without
     * sending them any message.
     */
    public void cancelCopy() {
        mCancel = true;
        if (mCommands != null) {
            while (!mCommands.isEmpty()) {
                try {
                    // A zero timeout makes poll return at once, so the loop only empties what is
                    // already queued.
                    mCommands.poll(0, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    GpmLog.e("FileMgr cancelCopy","Exception : " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    public void setHandler(Handler thandler) {
        mHandler = thandler;
        GpmLog.i("FileMgr","mHandler : "+mHandler);
    }

    /**
     * Queues a copy under the given display name as is, without renaming, and returns that name,
     * or null if building the item failed, for example when the name points outside the target
     * folder.
     */
    public String copyDataWithName(int position, String sourceFullPath, String displayName,
                int copyMode, boolean useRunCallback, int saveLocation) {
        mUseRunCallback = useRunCallback;
        try {
            GpmLog.i("FileMgr copyDataWithName","position : "+position);
            GpmLog.i("FileMgr copyDataWithName","sourceFullPath : "+sourceFullPath);
            GpmLog.i("FileMgr copyDataWithName","displayName : "+displayName);
            GpmLog.i("FileMgr copyDataWithName","copyMode : "+copyMode);
            GpmLog.i("FileMgr copyDataWithName","saveStorage : "+saveLocation);
            // Clearing the flag here means a cancel issued before this call no longer affects any
            // item, including one still copying.
            mCancel = false;
            CopyData item = new CopyData(position, sourceFullPath, displayName, copyMode, saveLocation);
            put(position, item);
        } catch (Exception e) {
            e.printStackTrace();
            GpmLog.i("FileMgr copyData","Exception : " + e);
            return null;
        }
        return displayName;
    }

    /**
     * Queues a copy without progress messages and with storage type 0; returns the save folder
     * File made in the CopyData constructor, which stays null in COPY_DATA_TEMP mode, or null on
     * failure.
     */
    public File copyData(int position, String sourceFullPath, String displayName, int copyMode) {
        mUseRunCallback = false;
        CopyData item = null;
        try {
            GpmLog.i("FileMgr copyData","position : "+position);
            GpmLog.i("FileMgr copyData","sourceFullPath : "+sourceFullPath);
            GpmLog.i("FileMgr copyData","displayName : "+displayName);
            GpmLog.i("FileMgr copyData","copyMode : "+copyMode);
            mCancel = false;
            item = new CopyData(position, sourceFullPath, displayName, copyMode, 0);
            put(position, item);
        } catch (Exception e) {
            e.printStackTrace();
            GpmLog.i("FileMgr copyData","Exception : " + e);
            return null;
        }
        return item.mExternalFile;
    }

    /**
     * Queues a copy and returns the name the file will really get, which differs from displayName
     * when it had reserved characters or clashed with an existing file.
     */
    public String copyData(int position, String sourceFullPath, String displayName,
            int copyMode, boolean useRunCallback, boolean allowDuplicateName, int saveLocation) {
        mUseRunCallback = useRunCallback;
        try {
            GpmLog.i("FileMgr copyData","position : "+position);

            GpmLog.i("FileMgr copyData","sourceFullPath : "+sourceFullPath);
            GpmLog.i("FileMgr copyData","displayName : "+displayName);
            GpmLog.i("FileMgr copyData", "copyMode : " + copyMode);
            GpmLog.i("FileMgr copyData", "saveStorage : " + saveLocation);
            // When duplicates are not allowed, the name is cleaned and given a numeric suffix if
            // the save folder for saveLocation already holds it, e.g. "a:b.txt" becomes "a_b.txt"
            // or "a_b_1.txt".
            if (allowDuplicateName == false) {
                String tempNamefile = getConvertInvaildChar(displayName, saveLocation);
                if (tempNamefile.equals(displayName) == false) {
                    displayName = tempNamefile;
                }
            }
            mCancel = false;
            CopyData item = new CopyData(position, sourceFullPath, displayName, copyMode, saveLocation);
            put(position, item);
        } catch (Exception e) {
            e.printStackTrace();
            GpmLog.i("FileMgr copyData","Exception : " + e);
            return null;
        }
        return displayName;
    }

    public void setTempFolderId(String strid1, String strid2) {
        mSubTempFolderName1 = strid1;
        mSubTempFolderName2 = strid2;
    }

    /**
     * Wraps the item in a Command; position is stored but run() only uses the item.
     */
    private void put(int position, CopyData item) {
        try {
            Command command = new Command();
            command.attachIndex = position;
            command.item = item;
            mCommands.put(command);
        } catch (InterruptedException e) {
            // An interrupt while queuing only prints the trace, so the caller still gets a success
            // result without the item being queued.
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the file exists: for "fromServer" the source under the app data directory,
     * otherwise the destination under the save folder (saveType 1 or 3) or the temp folder (any
     * other value).
     */
    public boolean getAttachFilePath(int list_pos, String sourceFullPath, String fileName, String fwType, int saveType){
        String mAttachFilePath = null;
        if(fwType.equals("fromServer")) {
            ApplicationInfo app = ((Activity)mCtx).getApplication().getApplicationInfo();
            mAttachFilePath = app.dataDir + "/" + sourceFullPath;
        }else{
            if(saveType == SAVE_LOCATION_LGEMAIL_FOR_SAVE || saveType == SAVE_PATH_CACHE) {
                mAttachFilePath = getStoragePath(SAVE_PATH) + fileName;
            }else {
                mAttachFilePath = getStoragePath(SAVE_PATH_TMP) + fileName;
            }
        }
        File chkFile = new File(mAttachFilePath);
        boolean existFilePath = chkFile.exists();
        GpmLog.i("==getAttachFilePath()", "mAttachFilePath : " + mAttachFilePath + ",existFilePath=" + existFilePath);
        return existFilePath;
    }

    /**
     * Returns null when no file with the cleaned name exists in the save folder, or else a free
     * suffixed name, so callers can tell whether renaming is needed.
     */
    public static String isSameNameExists(String displayName, int saveStorage) {
        String newName = null;
        // Each of seven characters is replaced by '_', so "re: a/b?.txt" becomes "re_ a_b_.txt".
        String modifySubject = displayName.replace(":", "_");
        modifySubject = modifySubject.replace("\\", "_");
        modifySubject = modifySubject.replace("<", "_");
        modifySubject = modifySubject.replace(">", "_");
        modifySubject = modifySubject.replace("/", "_");
        modifySubject = modifySubject.replace("|", "_");
        modifySubject = modifySubject.replace("?", "_");
        File file = new File(getPathByStorage(1, saveStorage) + modifySubject);
        if (file.exists()) {
            newName = getAvailableFilename(modifySubject, saveStorage);
        }
        GpmLog.i("FileMgr", "isSameNameExists() szNewFileName=" + newName + ", saveStorage=" + saveStorage
                + ", displayName=" + modifySubject);

        return newName;
    }

    /**
     * Same character cleaning as isSameNameExists, but it always returns a usable name: the
     * cleaned one if free, otherwise a suffixed one.
     */
    private static String getConvertInvaildChar(String displayName, int saveStorage) {
        String modifySubject = displayName.replace(":", "_");
        modifySubject = modifySubject.replace("\\", "_");
        modifySubject = modifySubject.replace("<", "_");
        modifySubject = modifySubject.replace(">", "_");
        modifySubject = modifySubject.replace("/", "_");
        modifySubject = modifySubject.replace("|", "_");
        modifySubject = modifySubject.replace("?", "_");
        modifySubject = getAvailableFilename(modifySubject, saveStorage);

        return modifySubject;
    }

    /**
     * Size in bytes of a file under the app data directory, or 0 if it does not exist.
     */
    private int getFileSize(String sourceFullPath) {
        ApplicationInfo app = ((Activity)mCtx).getApplication().getApplicationInfo();
        String mAttachFilePath = app.dataDir + "/" + sourceFullPath;
        File chkFile = new File(mAttachFilePath);
        if(chkFile.exists()) {
            return ((int) chkFile.length());
        }else {
            return 0;
        }
    }
    /**
     * Returns displayName if it is free in the save folder for saveStorage, otherwise inserts "_N"
     * before the extension, trying N from 1 up and stopping at 101.
     */
    private static String getAvailableFilename(String displayName, int saveStorage) {
        GpmLog.i("FileMgr", "getAvailableFilename displayName : " + displayName
                + ", saveStorage=" + saveStorage);

        String name = null;
        // Splitting on dots takes the last piece as the extension: "report.v2.pdf" gives name
        // "report.v2" and extension ".pdf", so the first candidate is "report.v2_1.pdf".
        String[] strFileExt = displayName.split("\\.");
        int index = 1;
        int nFlag = 0 ;
        String strExtension = strFileExt[strFileExt.length-1];
        // A name without dots, or one ending in a dot such as "abc." (split drops trailing empty
        // pieces), keeps its whole text as the base and gets no extension, e.g. "abc_1".
        if(strFileExt.length == 1) { // ex : abc (=extension is not exist) and savedFileName is "abc"
            name = displayName;
            strExtension = "";
            nFlag = 1;
        }
        if(nFlag == 0) {
            // Cuts the extension and its dot off the end; ".hidden" becomes an empty base with
            // extension ".hidden", giving "_1.hidden".
            name = displayName.substring(0, displayName.length() - strExtension.length() - 1);
            GpmLog.d("getAvailableFilename :: name = " + name);
            strExtension = "." +strExtension;
        }

        File file = new File(getPathByStorage(1, saveStorage) + displayName);
        if (file.exists()) {
            String savefileName;
            File fileCheck;
            while(true) {
                savefileName = name + "_" + index + strExtension;
                fileCheck = new File(getPathByStorage(1, saveStorage) + savefileName);
                GpmLog.d("--JDOE_CHECK:: savefileName= " + savefileName  + ", file=" + getPathByStorage(1, saveStorage) + savefileName);
                // The loop ends at the first free candidate, or when index has passed 100, in
                // which case "_101" is returned.
                if(fileCheck.exists() && index <= 100) {
                    index++;
                    continue;
                }
                break;
            }

            return savefileName;
        }
        else {
            return displayName;
        }
    }

    /**
     * True only when the storage state is MEDIA_MOUNTED; both branches of the isGlobal test check
     * the same state.
     */
    public static boolean isExternalStorageMounted() {
        boolean nReturn = false;

        if ( HUB_DEFINE.isGlobal ) {
            if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                nReturn = true;
            }
        }
        else {
            if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                nReturn = true;
            }
        }

        return nReturn;
    }

    /**
     * Returns the external storage directory path, or null when none applies: in non-global builds
     * whenever storage is not mounted, in global builds only for type 3 when not mounted.
     */
    private static String getExternalRoot(int nStorageType) {
        String szRootPath = null;

        if ( HUB_DEFINE.isGlobal ) {
            String szMountStatus = Environment.getExternalStorageState();

            // Type 2 returns the root regardless of mount state; types other than 2 and 3,
            // including 0, return the root whether mounted or not in global builds.
            if ( nStorageType == 2 ) {
                szRootPath =  Environment.getExternalStorageDirectory().toString();
            }
            else if ( nStorageType == 3 ) {
                if ( szMountStatus.equals( Environment.MEDIA_MOUNTED ) ) {
                    szRootPath =  Environment.getExternalStorageDirectory().toString();
                }
            }
            else if ( szMountStatus.equals( Environment.MEDIA_MOUNTED ) ) {
                // Save to External
                szRootPath =  Environment.getExternalStorageDirectory().toString();
            }
            else {
                // Save to Internal
                szRootPath =  Environment.getExternalStorageDirectory().toString();
            }
        }
        else {
            if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                szRootPath =  Environment.getExternalStorageDirectory().toString();
            }
        }

        return szRootPath;
    }

    /**
     * Builds the folder path for a kind using storage type 0; e.g. kind SAVE_PATH_TMP with
     * sub-folders "12" and "3" gives root + "/LGEmail/.Temp/12/3/", and an unknown kind returns
     * the root alone.
     */
    public static String getStoragePath(int nKind) {
        String szRootPath = getExternalRoot( 0 );
        if ( szRootPath != null ) {
            if ( nKind == SAVE_PATH ) {
                szRootPath += FOLDER_NAME;
            }
            else if ( nKind == SAVE_PATH_TMP ) {
                szRootPath += FOLDER_NAME_TEMP;
                // The second sub-folder is only added when the first one is set.
                if ( mSubTempFolderName1 != null ) {
                    szRootPath += mSubTempFolderName1 + "/";

                    if ( mSubTempFolderName2 != null ) {
                        szRootPath += mSubTempFolderName2 + "/";
                    }
                }
            }
            else if ( nKind == SAVE_PATH_CACHE ) {
                szRootPath += fOLDER_NAME_CACHE;
            }
        }

        return szRootPath;
    }

    /**
     * Same path building as getStoragePath, but with the root chosen by nStorageType; this is the
     * form the save-folder code and the name checks use.
     */
    public static String getPathByStorage(int nKind, int nStorageType ) {
        String szRootPath = getExternalRoot( nStorageType );
        if ( szRootPath != null ) {
            if ( nKind == SAVE_PATH ) {
                szRootPath += FOLDER_NAME;
            }
            else if ( nKind == SAVE_PATH_TMP ) {
                szRootPath += FOLDER_NAME_TEMP;
                if ( mSubTempFolderName1 != null ) {
                    szRootPath += mSubTempFolderName1 + "/";

                    if ( mSubTempFolderName2 != null ) {
                        szRootPath += mSubTempFolderName2 + "/";
                    }
                }
            }
            else if ( nKind == SAVE_PATH_CACHE ) {
                szRootPath += fOLDER_NAME_CACHE;
            }
        }

        return szRootPath;
    }

    /**
     * Returns the root plus an optional sub-path, creating the folder first if it is missing; a
     * failed mkdirs is only logged and the path is still returned.
     */
    public static String getStoragePathBy(String szSubPath) {
        String szRootPath = getExternalRoot( 0 );

        if ( szSubPath != null && szSubPath.length() > 0 ) {
            szRootPath += szSubPath;
        }

        boolean isSuccess = false;

        File mFolderFile = new File(szRootPath);
        if( !mFolderFile.isDirectory() ){

            isSuccess = mFolderFile.mkdirs();
            if( isSuccess == false ) {
                GpmLog.e("Fatal_Error", "---faiil to make dir");
            }
        }

        return szRootPath;
    }

    /**
     * Deletes the temp sub-folder for one message and everything in it, then clears the sub-folder
     * names in finally so later temp paths point at the base temp folder again.
     */
    public static void deleteTempFolderFile(Context ctx,  String messgaeId){
        File externalFilePathTemp = null;

        try{
            // Without mounted storage there is nothing to delete, and the finally block still
            // resets the sub-folder names.
            if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) == false ) {
                GpmLog.w("media unmounted");
                return;
            }

            // get directory and delete in folder
            FileMgr fileMgr = FileMgr.getInstance( ctx );

            // Pointing the first sub-folder at the message id makes getStoragePath(SAVE_PATH_TMP)
            // resolve to ".Temp/<messageId>/"; items already queued keep the paths they resolved
            // when they were built.
            fileMgr.setTempFolderId(messgaeId, null);

            externalFilePathTemp = new File(getStoragePath(SAVE_PATH_TMP));
            if(externalFilePathTemp == null) {
                return;
            }
            // Empties the folder first, since File.delete only removes an empty directory.
            deleteDirectory(ctx, externalFilePathTemp);
            externalFilePathTemp.delete();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            FileMgr fileMgr = FileMgr.getInstance(ctx);
            fileMgr.setTempFolderId(null, null);
        }
    }

    /**
     * Recursively deletes the contents of a directory but not the directory itself, which the
     * caller deletes afterwards.
     */
    public static void deleteDirectory(Context ctx, File deleteFile){

        GpmLog.i(null, ">>deleteTempFolderFile() folder [" + deleteFile.getName() + "]");
        if( deleteFile.isDirectory() ){
            File [] files = deleteFile.listFiles();

            for (int i=0; i<files.length; i++) {

                if(files[i].isDirectory()){
                    // Recursion empties the sub-folder so the following delete can remove it.
                    deleteDirectory(ctx, files[i]);

                    if(files[i].delete() == true){
                    }
                }else{
                    // Media rows are only removed when the file was actually deleted, matched by
                    // their stored file path.
                    if(files[i].delete() == true){
                        // remove the deleted file from the media database
                        ContentResolver cr = ctx.getContentResolver();
                        Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        Uri uriVideos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        Uri uriAudio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        String whereImages = "_data=?";
                        String whereVideos = "_data=?";
                        String whereAudio = "_data=?";
                        String[] whereArgs = new String[] { files[i].getPath() };
                        // Images, video and audio are separate MediaStore tables, so the same path
                        // is deleted from each so media apps stop listing the file.
                        cr.delete(uriImages, whereImages, whereArgs);
                        cr.delete(uriVideos, whereVideos, whereArgs);
                        cr.delete(uriAudio, whereAudio, whereArgs);
                    }
                }
            }
        }
    }

    /**
     * Queue element; attachIndex holds the list position passed to put.
     */
    class Command {
        public int attachIndex;
        public CopyData item;
    }

    /**
     * One queued copy; its constructor creates the destination folder and resolves both paths, so
     * later changes to the shared temp sub-folders do not move it.
     */
    private class CopyData {

        int mPosition;
        int mCopyMode;
        String mAttachInputString;
        String mAttachOutputString;
        /**
         * Set only in NORMAL and RETRIVE modes, to the save folder rather than the output file.
         */
        File mExternalFile;
        String mSavedFileName;
        int mSaveStorage;

        /**
         * Throws IllegalArgumentException from init when the name escapes the target folder, and
         * ClassCastException when the context is not an Activity; the enqueue methods catch both
         * and return null.
         */
        public CopyData(int position, String sourceFullPath, String displayName, int copyMode, int saveStorage) {

            // Folder creation happens before init so the later canonical-path check and copy run
            // against an existing folder; a failed mkdirs is only logged.
            if(( copyMode == COPY_DATA_NORMAL) || (copyMode == COPY_DATA_RETRIVE) ) {
                mExternalFile = new File(getPathByStorage(SAVE_PATH, saveStorage));
                if( !mExternalFile.isDirectory() ){

                    if( mExternalFile.mkdirs() == false ) {
                        GpmLog.i("FileMgr copyData", "---faiil to make dir");
                    }
                }
            }

            if ( copyMode == COPY_DATA_TEMP ) {
                File externalFilePathTemp = new File(getStoragePath(SAVE_PATH_TMP));
                if( !externalFilePathTemp.isDirectory() ){

                    if ( externalFilePathTemp.mkdirs() == false ) {
                        GpmLog.i("FileMgr copyData", "---faiil to make dir");
                    }
                }
            }

            mPosition = position;
            mCopyMode = copyMode;
            mSavedFileName = displayName;
            mSaveStorage = saveStorage;
            init(position, sourceFullPath, displayName, copyMode);
        }

        /**
         * Sets the output path under the save or temp folder and the input path under the app data
         * directory; any other mode leaves the output path null and skips the containment check.
         */
        private void init(int list_pos, String sourceFullPath, String displayName, int copyMode){

            String outputFolder = null;
            switch(copyMode) {
                case COPY_DATA_RETRIVE:
                case COPY_DATA_NORMAL:
                    outputFolder = getPathByStorage(SAVE_PATH, mSaveStorage);
                    mAttachOutputString = outputFolder + displayName;
                break;
                case COPY_DATA_TEMP:
                    outputFolder = getStoragePath(SAVE_PATH_TMP);
                    mAttachOutputString = outputFolder + displayName;
                break;
                default:
                break;
            }
            // Rejects names such as "../x": with folder "/sdcard/LGEmail/" the canonical target is
            // "/sdcard/x", which does not start with the folder, so nothing is queued.
            if (outputFolder != null && !isInsideFolder(outputFolder, mAttachOutputString)) {
                throw new IllegalArgumentException("Invalid file name : " + displayName);
            }
            ApplicationInfo app = ((Activity)mCtx).getApplication().getApplicationInfo();
            mAttachInputString = app.dataDir + "/" + sourceFullPath;
        }

        /**
         * Requires the target to start with the canonical folder plus a separator, so a sibling
         * such as "/sdcard/LGEmailX/a" and the folder itself both fail; an IOException also counts
         * as outside.
         */
        private boolean isInsideFolder(String folder, String path) {
            try {
                String base = new File(folder).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                return target.startsWith(base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Tells the handler the item was cancelled, then removes the partly written output file.
         */
        public void cancel() {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLE_MESSAGE_COPY_CANCELED;
            msg.arg1 = mPosition;
            mHandler.sendMessage(msg);
            File externalFile = new File(mAttachOutputString);
            externalFile.delete();
        }

        /**
         * Runs on the worker thread: sends START, copies in chunks while watching the shared
         * cancel flag, and finishes by sending exactly one of CANCELED, COMPLETE, COMPLETE_FORVIEW
         * or EXCEPTION.
         */
        public void copy() {
            InputStream mInputStream = null;
            OutputStream mOutputStream = null;
            Message msg = mHandler.obtainMessage();

            msg.what = HANDLE_MESSAGE_COPY_START;
            msg.arg1 = mPosition;
            mHandler.sendMessage(msg);

            GpmLog.d("FileMgr.copy : " + "mAttachInputString == " +mAttachInputString);
            GpmLog.d("FileMgr.copy : " + "mAttachOutputString == " +mAttachOutputString);

            File checkRead = new File(mAttachInputString);
            File outFile = new File(mAttachOutputString);
            GpmLog.d( ">>>checkRead : " + checkRead + " <<<<, mCopyMode=" + mCopyMode + ", canRead=" + checkRead.canRead());
            // An unreadable or missing source skips the copy and sends EXCEPTION with a localized
            // error text.
            if(checkRead.canRead())
            {
                try {
                    outFile.createNewFile();
                    mInputStream = new FileInputStream(checkRead);

                    mOutputStream = new FileOutputStream(outFile);
                    byte b[] = new byte[BUFFER_SIZE];
                    while (true) {
                        int length = mInputStream.read(b);
                        // Checked after each read, so a cancel takes effect within one chunk,
                        // leaving a partial file that cancel() later deletes.
                        if (length < 0 || mCancel) {
                            break;
                        }
                        // A short read, usually the last chunk, writes only the bytes actually
                        // read; a full buffer is written whole.
                        if (b.length != length)
                            mOutputStream.write(b, 0 , length);
                        else
                            mOutputStream.write(b);

                        if ( mUseRunCallback == true ) {
                            msg = mHandler.obtainMessage();
                            msg.what = HANDLE_MESSAGE_COPYING;
                            // Progress messages carry the chunk's byte count, not the position, so
                            // the receiver has to add them up; e.g. a 150 000-byte file gives
                            // 65536, 65536 and 18928.
                            msg.arg1 = length;
                            mHandler.sendMessage(msg);
                        }

                        // The 5 ms pause per chunk slows the loop; an interrupt here is caught
                        // below and treated as a failed copy.
                        Thread.sleep(5);
                    }
                    mOutputStream.flush();
                } catch (Exception e) {
                    // Any failure deletes the partial output, reports EXCEPTION with the exception
                    // message and returns; the finally block still closes both streams first.
                    File externalFile = new File(mAttachOutputString);
                    externalFile.delete();
                    GpmLog.e("-- IOException(e.getMessage()) : " + e.getMessage());
                    msg = mHandler.obtainMessage();
                    msg.what = HANDLE_MESSAGE_COPY_EXCEPTION;
                    msg.arg1 = mPosition;
                    msg.obj = e.getMessage();
                    mHandler.sendMessage(msg);
                    return;
                } finally {

                    if (mInputStream != null) {
                        try {
                            mInputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (mOutputStream != null) {
                        try {
                            mOutputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }

                // Reads the shared flag again, so a cancel that arrives after the last chunk but
                // before this point still discards the finished file.
                if (mCancel) {
                    cancel();
                }

                // Save copies report COMPLETE with the name given at enqueue time in obj; temp
                // copies report COMPLETE_FORVIEW with only the position.
                if(mCopyMode != COPY_DATA_TEMP && !mCancel){
                    msg = mHandler.obtainMessage();
                    msg.what = HANDLE_MESSAGE_COPY_COMPLETE;
                    msg.arg1 = mPosition;

                    msg.obj = mSavedFileName;
                    mHandler.sendMessage(msg);
                }else if(mCopyMode == COPY_DATA_TEMP && !mCancel){
                    msg = mHandler.obtainMessage();
                    msg.what = HANDLE_MESSAGE_COPY_COMPLETE_FORVIEW;
                    msg.arg1 = mPosition;
                    mHandler.sendMessage(msg);
                }
            }else{
                msg = mHandler.obtainMessage();
                msg.what = HANDLE_MESSAGE_COPY_EXCEPTION;
                msg.arg1 = mPosition;
                msg.obj = mCtx.getString(R.string.strErrorOccurred);
                mHandler.sendMessage(msg);
            }
        }
    }
}
