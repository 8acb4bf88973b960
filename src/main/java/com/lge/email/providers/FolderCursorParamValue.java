/*
 * Carries an account id, a folder id and a column projection for folder cursor queries; the
 * MethodType passed to the constructor fixes the projection, and the ids are set afterwards
 * through setters.
 */
package com.lge.email.providers;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.log.LGEmailLog;

public class FolderCursorParamValue {
    long accountId;
    int folderId;
    String[] projection = null;

    public FolderCursorParamValue(MethodType type) {
        setProjection(type);
    }

    public long getAccountId() {
        return accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public String[] getProjection() {
        return projection;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    /**
     * GET_FOLDER and GET_CURSOR_FOLDERLIST share the full mailbox projection, while
     * GET_CURSOR_COMBINED asks only for _id and type; the default branch only logs, so projection
     * stays null.
     */
    private void setProjection(MethodType type) {
        switch (type) {
            case GET_FOLDER:
            case GET_CURSOR_FOLDERLIST:
                projection = Mailbox.CONTENT_PROJECTION;
                break;
            case GET_CURSOR_COMBINED:
                projection = new String[] { "_id", "type" };
                break;
            default:
                LGEmailLog.d("setProjection default type flow!!!");
        }
    }

    public enum MethodType {
        GET_FOLDER, GET_CURSOR_FOLDERLIST, GET_CURSOR_COMBINED
    }

}
