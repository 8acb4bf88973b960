/*
 * Stand-in for the phone maker's DRM content session (com.lge.lgdrm.DrmContentSession), which
 * this host does not have. This host holds no DRM rights: no right is valid (judgeRight answers 1,
 * where 0 would be valid) and no action is supported.
 */
package com.lge.lgdrm;

public class DrmContentSession {
    private final String mPath;

    DrmContentSession(String path) {
        mPath = path;
    }

    public DrmContent getSelectedContent(boolean first) throws DrmException {
        return new DrmContent(mPath);
    }

    public int judgeRight(int permission, boolean consume) throws DrmException {
        return 1;
    }

    public boolean isActionSupported(int action) throws DrmException {
        return false;
    }
}
