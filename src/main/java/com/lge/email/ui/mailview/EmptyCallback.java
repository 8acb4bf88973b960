/*
 * Implements Callback with no behavior: every action method is empty and every query returns
 * false, null or 0. Code that needs a Callback can be given this shared instance instead of null.
 */
package com.lge.email.ui.mailview;

import android.database.Cursor;

import com.lge.email.data.PaneStatus;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;

class EmptyCallback implements Callback {
    /**
     * Shared singleton; the class holds no state, so one instance can serve every user.
     */
    static final Callback INSTANCE = new EmptyCallback();

    @Override
    public boolean isSplitViewModeOn() {
        // Reports neither split view nor floating mode.
        return false;
    }

    @Override
    public boolean isFloatingMode() {
        return false;
    }

    @Override
    public Cursor getDataCursor() {
        // Callers must handle a null cursor when this instance is in use.
        return null;
    }

    @Override
    public void reply(int mailboxId, int accountId, int cursorPosition, int messageId) {
    }

    @Override
    public void replyAll(int mailboxId, int accountId, int cursorPosition, int messageId) {
    }

    @Override
    public void forward(int mailboxId, int accountId, int cursorPosition, int messageId) {
    }

    @Override
    public void edit(int mailboxId, int accountId, int messageId) {
    }

    @Override
    public void proposeNewTime(int mailboxId, int accountId) {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void dropFragment() {
    }

    @Override
    public void setActionbarShowHomeAsUpEnabled(boolean boolValue) {
    }

    @Override
    public void setActionbarText(String text) {
    }

    @Override
    public void setActionbarPositionText(String text) {
    }

    @Override
    public void setActionbarPrevButtonEnabled(boolean enabled) {
    }

    @Override
    public void setActionbarNextButtonEnabled(boolean enabled) {
    }

    @Override
    public boolean isEntryFromEml() {
        return false;
    }

    @Override
    public boolean isFromCombinedBox() {
        return false;
    }

    @Override
    public boolean isEntryFromSearch() {
        return false;
    }

    @Override
    public void setActionbarEmlTitle(String text) {
    }

    @Override
    public void editInvitationAcceptRequest(int accountId, int messageId) {
    }

    @Override
    public void editInvitationDeclineCounter(int accountId, int messageId) {
    }

    @Override
    public void editInvitationDeclineRequest(int accountId, int messageId) {
    }

    @Override
    public void editInvitationMaybeRequest(int accountId, int messageId) {
    }

    @Override
    public void openEml(int msgId) {
    }

    @Override
    public void startFloatingMode(int currentMessageId, int cursorPosition, int where) {
    }

    @Override
    public void startFullScreenMode(int currentMessageId, int cursorPosition, int where, int requestCode) {
    }

    @Override
    public void startSecuritySetting(int accountId) {
    }

    @Override
    public void onPageFinished(int currentMessageId, int where) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageStartedDragging() {
    }

    @Override
    public int getFullScreenRequest() {
        // 0 is returned as the full-screen request code.
        return 0;
    }

    @Override
    public PaneStatus getCurrentPhonePaneStatus() {
        // Callers must check this null pane status before use.
        return null;
    }

    @Override
    public void onViewBackPressed() {
    }

    @Override
    public TopButtonController getTopButtonController() {
        // Callers must check this null controller before use.
        return null;
    }

    @Override
    public void setCustomMenuLayoutHeight(int height) {

    }

    @Override
    public void setQslideFooterHeight(int height) {

    }
}
