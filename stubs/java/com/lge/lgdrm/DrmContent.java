/*
 * Stand-in for the phone maker's DRM content (com.lge.lgdrm.DrmContent), which this host does not
 * have. The content type is 1 (forward-lock message) and info 1, the original MIME type, is read
 * from the "Content-Type:" line of the message, null when there is none.
 */
package com.lge.lgdrm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrmContent {
    private final String mPath;

    DrmContent(String path) {
        mPath = path;
    }

    public int getContentType() {
        return 1;
    }

    public String getContentInfo(int which) throws DrmException {
        if (which != 1 || mPath == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(mPath)) {
            for (String line : DrmManager.readHeader(in).split("\r?\n")) {
                if (line.regionMatches(true, 0, "Content-Type:", 0, 13)
                        && !line.contains("application/vnd.oma.drm")) {
                    return line.substring(13).trim();
                }
            }
        } catch (IOException e) {
            throw new DrmException(e.toString());
        }
        return null;
    }
}
