/*
 * Declares what the mail view needs from its host: mode and entry flags, the message cursor,
 * starting reply, forward, edit and meeting-invitation responses, action bar text and buttons,
 * paging and back events, and layout heights. EmptyCallback gives a do-nothing implementation that
 * returns false, null or 0.
 */
package com.lge.email.ui.mailview;

import android.database.Cursor;

import com.lge.email.data.PaneStatus;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;

public interface Callback {
    boolean isSplitViewModeOn();

    boolean isFloatingMode();

    /**
     * May be null; EmptyCallback returns null.
     */
    Cursor getDataCursor();

    /**
     * The four IDs identify the message, its mailbox and account, and its place in the data
     * cursor.
     */
    void reply(int mailboxId, int accountId, int cursorPosition, int messageId);

    void replyAll(int mailboxId, int accountId, int cursorPosition, int messageId);

    void forward(int mailboxId, int accountId, int cursorPosition, int messageId);

    void edit(int mailboxId, int accountId, int messageId);

    void proposeNewTime(int mailboxId, int accountId);

    void refreshData();

    void dropFragment();

    void editInvitationAcceptRequest(int accountId, int messageId);

    void editInvitationDeclineCounter(int accountId, int messageId);

    void editInvitationDeclineRequest(int accountId, int messageId);

    void editInvitationMaybeRequest(int accountId, int messageId);

    void setActionbarShowHomeAsUpEnabled(boolean boolValue);

    void setActionbarText(String text);

    void setActionbarEmlTitle(String text);

    void setActionbarPositionText(String text);

    void setActionbarPrevButtonEnabled(boolean enabled);

    void setActionbarNextButtonEnabled(boolean enabled);

    boolean isEntryFromEml();

    boolean isFromCombinedBox();

    boolean isEntryFromSearch();

    void openEml(int messageId);

    void startFloatingMode(int currentMessageId, int cursorPosition, int where);

    void startFullScreenMode(int currentMessageId, int cursorPosition, int where, int requestCode);

    void startSecuritySetting(int accountId);

    void onPageFinished(int currentMessageId, int where);

    void onPageSelected(int position);

    void onPageStartedDragging();

    /**
     * EmptyCallback returns 0 here.
     */
    int getFullScreenRequest();

    /**
     * May be null; EmptyCallback returns null.
     */
    PaneStatus getCurrentPhonePaneStatus();

    void onViewBackPressed();

    /**
     * May be null; EmptyCallback returns null.
     */
    TopButtonController getTopButtonController();

    void setCustomMenuLayoutHeight(int height);

    void setQslideFooterHeight(int height);
}
