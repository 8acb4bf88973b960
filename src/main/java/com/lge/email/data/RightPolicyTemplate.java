/*
 * Holds one rights policy template row read from a Cursor. setRightPolicyTemplateMembers resets
 * every field and then copies the columns of the cursor's current row. After that, the getters
 * return those values and printAll writes them to IrmLog as one block.
 */
package com.lge.email.data;

import android.database.Cursor;

import com.lge.email.irm.IrmLog;

public class RightPolicyTemplate {
    private long mId;
    private long mAccountId;
    private String mTemplateId;
    private String mTemplateName;
    private String mTemplateDescription;
    /**
     * Filled from the LastReceiveTime column, whose name differs from this field's.
     */
    private long mLastReceivedTime;

    private void clearAll() {
        mId = 0;
        mAccountId = 0;
        mTemplateId = null;
        mTemplateName = null;
        mTemplateDescription = null;
        mLastReceivedTime = 0;
    }

    /**
     * The cursor must already be on a row. Columns are looked up by name on every call, and
     * getColumnIndex returns -1 for a name not in the cursor. clearAll runs first, so no field
     * keeps a value from an earlier row.
     */
    public void setRightPolicyTemplateMembers(Cursor cursor) {
        clearAll();
        mId = cursor.getLong(cursor
                .getColumnIndex("_id"));
        mAccountId = cursor.getLong(cursor
                .getColumnIndex("accountID"));
        mTemplateId = cursor.getString(cursor
                .getColumnIndex("TemplateID"));
        mTemplateName = cursor
                .getString(cursor
                        .getColumnIndex("TemplateName"));
        mTemplateDescription = cursor
                .getString(cursor
                        .getColumnIndex("TemplateDescription"));
        mLastReceivedTime = cursor
                .getLong(cursor
                        .getColumnIndex("LastReceiveTime"));
    }

    public long getId() {
        return mId;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public String getTemplateDescription() {
        return mTemplateDescription;
    }

    public long getLastReceivedTime() {
        return mLastReceivedTime;
    }


    /**
     * Builds the whole dump into one string, so all fields land in a single log entry between the
     * start and end markers.
     */
    public void printAll() {
        IrmLog.d(new StringBuffer()
                .append("*********** Rights Policy Template LOG START ***********")
                .append("\nmId = " + mId)
                .append("\nmAccountId = " + mAccountId)
                .append("\nmTemplateId = " + mTemplateId)
                .append("\nmTemplateName = " + mTemplateName)
                .append("\nmTemplateDescription = " + mTemplateDescription)
                .append("\nmLastReceivedTime = " + mLastReceivedTime)
                .append("\n*********** Rights Policy Template LOG END ***********")
                .toString());
    }
}
