package com.lge.email.ui.mailview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

import java.util.List;

public class ViewUtil {
    /**
     * Sets the IME option IME_FLAG_NO_EXTRACT_UI on the editor in tablet mode.
     * Note that the editView can be null so it should check before applying.
     * @param editView EditText to apply to
     */
    static void addNoExtractUiOptionInTablet(EditText editView) {
        if (editView != null && Util.isTabletMode()) {
            editView.setImeOptions(editView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }

    /**
     * Queries whether this device has an application that can handle the intent
     *
     * @param intent the intent to query
     * @return whether an application exists
     */
    static boolean hasApp(Intent intent) {
        boolean hasApp = false;
        Context context = GlobalEnvironment.getApplicationContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            LGEmailLog.d("intent: " + intent.toString() +
                    " / query result: " + resolveInfoList.size());
            if (resolveInfoList.size() > 0) {
                hasApp = true;
            }
        }

        return hasApp;
    }

    static String getFileExtension(String filePath) {
        String extension = "";
        if (filePath == null) {
            return extension;
        }

        if (!TextUtils.isEmpty(filePath)) {
            int idx = filePath.lastIndexOf('?');

            String relativePath;
            if (idx > 0) {
                relativePath = filePath.substring(0, idx);
            } else {
                relativePath = filePath;
            }
            idx = relativePath.lastIndexOf('/');
            String fileName;
            if (idx >= 0) {
                fileName = relativePath.substring(idx + 1);
            } else {
                fileName = relativePath;
            }

            if (!fileName.isEmpty()) {
                idx = fileName.lastIndexOf('.');
                if (idx >= 0) {
                    extension = fileName.substring(idx + 1);
                }
            }
        }

        return extension;
    }
}
