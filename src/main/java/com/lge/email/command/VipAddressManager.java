/*
 * Adds and removes VIP sender addresses as rows of the VIP mailbox info content URI, keyed by the
 * "Address" column. Each call returns success or an unknown failure as an MSRETURN and logs the
 * failure.
 */
package com.lge.email.command;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.data.MSRETURN;
import com.lge.email.log.LGEmailLog;

public class VipAddressManager {

    private final Context mContext;

    public VipAddressManager(Context context) {
        mContext = context;
    }

    public MSRETURN addVIPAddressInfo(String aAddress) {
        MSRETURN msResult = MSRETURN.eMSR_SUCCESS;

        if (aAddress == null) {
            LGEmailLog.e("[ENGINE] EventController-AddVipAddressInfo() address = null");
            msResult = MSRETURN.eMSR_FAIL_UNKNOWN;
        } else {
            ContentValues cv = new ContentValues();
            cv.put("Address", aAddress);
            // The ID of the new row is parsed from the URI returned by insert and narrowed to int.
            // A negative ID counts as a failed insert.
            int nNewVipID = (int) ContentUris.parseId(mContext.getContentResolver().insert(
                    EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO, cv));

            if (0 > nNewVipID) {
                LGEmailLog
                        .e("[ENGINE]EventController-addVIPAddressInfo() insert fails...");
                msResult = MSRETURN.eMSR_FAIL_UNKNOWN;
            }
        }

        return msResult;
    }

    public MSRETURN removeVIPAddressInfo(String aImportantSenderID) {
        MSRETURN msResult = MSRETURN.eMSR_SUCCESS;

        if (aImportantSenderID == null) {
            LGEmailLog
                    .e("[ENGINE]EventController-removeVIPAddressInfo() address = null");

            msResult = MSRETURN.eMSR_FAIL_UNKNOWN;
        } else {
            // Deletes every row whose Address equals the argument exactly.
            int rowCount = mContext.getContentResolver().delete(
                    EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO,
                    "Address=?",
                    new String[] {
                        aImportantSenderID
                    });

            // Any count other than -1 counts as success, including zero rows when the address was
            // not stored.
            if (-1 != rowCount) {
                msResult = MSRETURN.eMSR_SUCCESS;
            } else {
                msResult = MSRETURN.eMSR_FAIL_UNKNOWN;
            }
        }
        return msResult;
    }
}
