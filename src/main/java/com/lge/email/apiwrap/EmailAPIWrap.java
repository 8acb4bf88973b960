/*
 * Reads per-folder message counts from the native EmailPolaris storage and folds them into the
 * combined Inbox, Draft and Outbox boxes. setCombinedboxMessageCount walks the account list and
 * sums two kinds of counts: getFolderUnreadMessageCount for each inbox, and getFolderMessageCount
 * for each draft and outbox folder. It then writes the three totals into the boxes held by
 * CombinedBoxMgr. Both count helpers return 0 whenever the native call does not report
 * eMSR_SUCCESS.
 */
package com.lge.email.apiwrap;

import android.content.Context;

import com.lge.email.CombinedBoxMgr;
import com.lge.email.data.CombinedBox;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSRETURN;

import java.util.ArrayList;

public class EmailAPIWrap
{
    /**
     * Get unread count of specific mail box
     *
     * @param mailBoxID
     * @return unread count
     */
    public static long getFolderUnreadMessageCount ( final int mailBoxID )
    {
        long retValue = 0;

        try {
            // A one-element array is the out parameter that the native call fills; it stays 0 if
            // the call fails.
            final long[] msgCount = { 0 };
            final MSRETURN ret = EmailPolaris.emStorage_GetUnreadMessageCount
                    (mailBoxID, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL,
                     msgCount);

            if (ret == MSRETURN.eMSR_SUCCESS)
            {
                GpmLog.i("EmailAPIWrap",
                         "getFolderUnreadMessageCount(" + mailBoxID + ") : "
                         + msgCount[0]);
                // The count is copied only on success; any other MSRETURN leaves the result at 0.
                retValue = (int) msgCount[0];
            }
        }
        catch (final Exception e)
        {
            // Any exception from the native layer is printed and swallowed, so the caller sees 0
            // unread.
            e.printStackTrace();
        }

        return retValue;
    }


    /**
     * Get total count of specific mail box
     *
     * @param mailBoxID
     * @return totalCount 
     */
    public static long getFolderMessageCount ( final int mailBoxID )
    {
        long retValue = 0;

        final long[] msgCount = { 0 };
        // This call has no try block, unlike the unread variant, so an exception from the native
        // call reaches the caller.
        final MSRETURN ret = EmailPolaris.emStorage_GetMessageCount
                (mailBoxID, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL, msgCount);

        if (ret == MSRETURN.eMSR_SUCCESS)
        {
            GpmLog.i("TestCombineBox",
                     "Unread Message Count(INBOX) : " + msgCount[0]);
            retValue = (int) msgCount[0];
        }

        return retValue;
    }


    /**
     * Set total count of CombinedBox menu(Inbox, Draft, Outbox)
     *
     * @param ctx
     * @param accountList
     */
    public static void setCombinedboxMessageCount (
            final Context ctx, final ArrayList<MailAccount> accountList )
    {

        MailAccount selAccount;
        final int accountListSize = accountList.size();

        // The sums are ints; each += narrows the long result implicitly, which Java allows in
        // compound assignment.
        int combiendInboxMsgCount = 0;
        int combiendDraftMsgCount = 0;
        int combiendOutboxMsgCount = 0;

        // Example: two accounts with 3 and 5 unread inbox messages give a combined inbox unread
        // count of 8; an empty list leaves all three totals at 0.
        for (int pos = 0; pos < accountListSize; pos++)
        {
            selAccount = accountList.get(pos);

            combiendInboxMsgCount += EmailAPIWrap
                                     .getFolderUnreadMessageCount(selAccount
                                             .getInBoxID());
            combiendDraftMsgCount += EmailAPIWrap.getFolderMessageCount
                                     (selAccount.getDraftBoxID());
            combiendOutboxMsgCount += EmailAPIWrap.getFolderMessageCount
                                      (selAccount.getOutBoxID());
        }

        // Inbox receives an unread count while Draft and Outbox receive total counts, matching
        // which helper was summed for each.
        CombinedBoxMgr.getMgr(ctx)
        .getCombinedBox(CombinedBox.CB_Type.CB_INBOX)
        .setUnreadCount(combiendInboxMsgCount);
        CombinedBoxMgr.getMgr(ctx)
        .getCombinedBox(CombinedBox.CB_Type.CB_DRAFT)
        .setTotalCount(combiendDraftMsgCount);
        CombinedBoxMgr.getMgr(ctx)
        .getCombinedBox(CombinedBox.CB_Type.CB_OUTBOX)
        .setTotalCount(combiendOutboxMsgCount);
    }
}
