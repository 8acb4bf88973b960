/*
 * Counts and states of the mail list that the list fragment and its presenters read through the
 * Mediator: loader counts, the selection, the list's scroll place, and the new-mail notification
 * of the shown folder.
 */
package com.lge.email.ui.maillist;

import android.view.View;
import android.widget.ListView;

import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.maillist.presenters.Mediator;
import com.lge.email.ui.mailboxloader.MailCursorLoader;
import com.lge.email.util.MailStatusUtil;
import com.lge.email.util.SelectedHelper;

import java.util.Map;

public class MediatorUtil {

    public static int getTotalCount(Mediator mediator) {
        MailCursorLoader loader = mediator.getMailCursorLoader();
        return loader == null ? 0 : loader.getTotalCnt();
    }

    public static int getUnreadCount(Mediator mediator) {
        MailCursorLoader loader = mediator.getMailCursorLoader();
        return loader == null ? 0 : loader.getUnreadCnt();
    }

    /** Weighted like the adapter's count: a selected conversation counts its members. */
    public static int getSelectedMailCount(Mediator mediator) {
        SelectedHelper helper = mediator.getAdapterInterface().getSelectionHelper();
        return helper == null ? 0 : helper.mSelectedCount;
    }

    /** True while some selected mail is unread, so "mark as read" is offered. */
    public static boolean showMarkAsReadMenu(Mediator mediator) {
        Map<Integer, Boolean> readMap = mediator.getAdapterInterface().getSelectedSetReadUnreadMap();
        return readMap != null && readMap.containsValue(Boolean.FALSE);
    }

    /** The sort the list opens with: the one of its mailbox context, date sort when it has none (a folder list's context). */
    public static EMSG_SORTTYPE getInitialSortType(MailListFragment fragment) {
        EMSG_SORTTYPE sortType = fragment.getSortType();
        return sortType == null ? EMSG_SORTTYPE.eST_DATE : sortType;
    }

    public static void cancelNotification(MailListFragment fragment) {
        MailBoxUtil.cancelNewMailNotification2(fragment.getAccountId(), fragment.getFolderType());
    }

    /** Index of the first visible row. */
    public static int getListIndex(MailListFragment fragment) {
        ListView listView = fragment.getListView();
        return listView == null ? 0 : listView.getFirstVisiblePosition();
    }

    /** Offset of the first visible row from the list's top. */
    public static int getListPosition(MailListFragment fragment) {
        ListView listView = fragment.getListView();
        View first = listView == null ? null : listView.getChildAt(0);
        return first == null ? 0 : first.getTop() - listView.getPaddingTop();
    }

    /** Long press selects mails except while mails are being picked for a composer attachment. */
    public static boolean isLongPressEnableMode(MailListFragment fragment) {
        return !fragment.isEmlAttachingMode();
    }

    public static boolean isMailInSendingState(EMSG_NETWORK_STATUS status) {
        return status != null && MailStatusUtil.isSending(status.swigValue());
    }
}
