/*
 * Stand-in for the phone maker's DRM manager (com.lge.lgdrm.DrmManager), which this host does not
 * have. isDRM looks at the file: an OMA DRM message or content file names its DRM MIME type near
 * its start (1 = DRM, 0 = not DRM, -1 = unreadable). This host holds no DRM rights, so a session
 * exists only for DRM files and grants nothing.
 */
package com.lge.lgdrm;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class DrmManager {
    private static final int HEADER_SIZE = 512;

    public static int isDRM(String path) {
        if (path == null) {
            return -1;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readHeader(in).contains("application/vnd.oma.drm") ? 1 : 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int isDRM(ParcelFileDescriptor descriptor) {
        // The stream shares the caller's descriptor, which the caller closes.
        try {
            FileInputStream in = new FileInputStream(descriptor.getFileDescriptor());
            return readHeader(in).contains("application/vnd.oma.drm") ? 1 : 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static String readHeader(InputStream in) throws IOException {
        byte[] buffer = new byte[HEADER_SIZE];
        int length = 0;
        for (int n; length < HEADER_SIZE && (n = in.read(buffer, length, HEADER_SIZE - length)) > 0; ) {
            length += n;
        }
        return new String(buffer, 0, length, StandardCharsets.ISO_8859_1);
    }

    public static DrmContentSession createContentSession(String path, Context context) throws DrmException {
        return isDRM(path) > 0 ? new DrmContentSession(path) : null;
    }

    public static DrmContentSession createContentSession(ParcelFileDescriptor descriptor, Context context) throws DrmException {
        return isDRM(descriptor) > 0 ? new DrmContentSession(null) : null;
    }
}
