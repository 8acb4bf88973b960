/*
 * Declares the calls a Presenter makes to reach the hosting screen. They cover reads of the
 * current message, its position, folder, account and window mode, permission checks for reply and
 * forward, and commands such as composing, navigating, moving or removing the message. A presenter
 * holds one implementation at a time. After the presenter is destroyed, a no-op implementation
 * takes over that answers 0, false or null, so callers must tolerate those values.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.database.Cursor;

import com.lge.email.controller.FileController;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailview.data.MeetingData;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.emailcommon.data.EEmailEngineRequest;

/**
 * Mediator encapsulates access to the Activity from Presenters.
 */
interface Mediator {
    /**
     * PrintPresenter builds its print job name from this id; the no-op implementation returns 0.
     */
    int getMsgId();

    /**
     * The message the screen currently shows. PrintPresenter reads its body, sender, subject,
     * received time and meeting state from it, and checks it for null in each template getter that
     * reads it.
     */
    MessageData getMessageData();

    /**
     * Expects the message from getMessageData(). PrintPresenter calls it only after
     * isMeetingMessage() is true, and treats a null result as no meeting details.
     */
    MeetingData getMeetingData(MessageData msgData);

    boolean isSplitMode();

    int getPosition();

    /**
     * Presenter.getActivity() forwards here, and a null result is how presenters detect that the
     * screen is gone.
     */
    Activity getCallerActivity();

    TopButtonController getTopButtonController();

    boolean isDualWindowMode();

    boolean isInSyncProgress();

    FileController.ATTACHMENT_SAVE_RULE getSaveRule();

    void setCustomMenuLayoutHeight(int height);

    MessageData getMessageData(int position);

    MailboxContext.InternalPurpose getMailboxContext();

    void openEml(int position);

    void updateAttachment(MailItemView viewItem, MessageData messageData);

    void updateAddress(MailItemView viewItem, MessageData messageData);

    void updateAddress();

    public int getPosition(int offset);

    void startComposer(int mode);

    boolean hasAvailableApp(int requestType);

    boolean isAllowedReply();

    boolean isAllowedReplyAll();

    boolean isAllowedForward();

    int getFolderId();

    int getAccountId();

    void updateInvitation(MailItemView viewItem, MessageData messageData);

    boolean isSwitchingFloatingWindow();

    void startSecuritySetting();

    boolean isNeedDownloadAlertDialog();

    void requestRefreshData();

    void loadSmimeMessage();

    boolean showProgressDialog(int format);

    void dropFragment();

    boolean isFromCombinedBox();

    boolean isEntryModeFromSearch();

    boolean isMarkedRead();

    boolean isNavigationUpBtnToShow();

    void goNext();

    void goPrev();

    boolean isEntryModeViewEml();

    void edit();

    void save();

    void resend();

    void remove();

    boolean isVisibleReplyAll();

    void respond();

    void pageUp();

    boolean isAvailableNetwork(EEmailEngineRequest requestEeRequest);

    void setQslideFooterHeight(int quickDock_Closed_len);

    void markUnread();

    void move();

    void scrollToTop();

    void startFullScreenMode(int statndardForOneShot);

    void removeFromCalendar();

    void dismissProgressDialog();

    Cursor getCursor();

    void updateBody(int position);

    void updateSecurityView(MailItemView viewItem, MessageData messageData);

}
