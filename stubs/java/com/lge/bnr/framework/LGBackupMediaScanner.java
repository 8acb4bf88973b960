/*
 * Stand-in for the phone maker's backup media scanner (com.lge.bnr.framework
 * .LGBackupMediaScanner), which this host does not have: hands restored files to the platform's
 * media scanner.
 */
package com.lge.bnr.framework;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.ArrayList;

public class LGBackupMediaScanner {
    private final Context mContext;
    private final ArrayList<String> mPaths;

    public LGBackupMediaScanner(Context context, ArrayList<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    public void runMediaScan() {
        if (mPaths != null && !mPaths.isEmpty()) {
            MediaScannerConnection.scanFile(mContext, mPaths.toArray(new String[mPaths.size()]), null, null);
        }
    }
}
