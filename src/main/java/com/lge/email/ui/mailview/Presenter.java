/*
 * Base class for the mail-view presenters. It holds the Mediator through which a presenter reaches
 * the hosting screen, and offers helpers for the application context, its resources, the caller
 * activity and the mailbox purpose. Teardown is the single call destroy(), which replaces the
 * mediator with a private null object rather than clearing it. Later calls through getMediator()
 * therefore stay non-null and return inert defaults. The constants name composer modes, one
 * feature id and request codes for subclasses.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.lge.email.controller.FileController;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailview.data.MeetingData;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.emailcommon.data.EEmailEngineRequest;

abstract public class Presenter {
    /**
     * The composer codes 1 to 8 and the request codes 1 to 5 reuse the same numbers, so a value
     * only has meaning together with the group it came from.
     */
    public static final int START_COMPOSER_TYPE_REPLY = 1;
    public static final int START_COMPOSER_TYPE_REPLY_ALL = 2;
    public static final int START_COMPOSER_TYPE_FORWARD = 3;
    public static final int START_COMPOSER_TYPE_INVITATION_ACCEPT_REQUEST = 4;
    public static final int START_COMPOSER_TYPE_INVITATION_MAYBE_REQUEST = 5;
    public static final int START_COMPOSER_TYPE_INVITATION_DECLINE_REQUEST = 6;
    public static final int START_COMPOSER_TYPE_INVITATION_DECLINE_COUNTER = 7;
    public static final int START_COMPOSER_TYPE_ATTACH_LIMIT_EDIT = 8;

    public static final int FEATURE_SAVETASK = 1;

    public static final int REQUEST_INVITATION_ACCEPT = 1;
    public static final int REQUEST_INVITATION_MAYBE = 2;
    public static final int REQUEST_INVITATION_DECLINE = 3;
    public static final int REQUEST_SECURITY_DECRYPTION = 4;
    public static final int REQUEST_FETCH_MESSAGE = 5;

    /**
     * Null when the no-argument constructor is used; after destroy() it is the shared
     * EmptyMediator.
     */
    private Mediator mMediator;

    /**
     * With no mediator set, getActivity(), getInternalMailboxContext() and any getMediator() chain
     * dereference null, so this form suits only code that avoids them.
     */
    public Presenter() {
    }

    public Presenter(Mediator mediator) {
        mMediator = mediator;
    }

    /**
     * Uses the null object instead of clearing the field. Async callbacks that arrive after
     * teardown, such as PrintPresenter's loader callbacks, then find getActivity() returning null
     * and stop rather than throwing.
     */
    public void destroy() {
        mMediator = EmptyMediator.INSTANCE;
    }

    /**
     * Reads the application-wide context rather than the activity, so it stays usable after
     * destroy(); PrintPresenter's date and time formats come from it.
     */
    protected Context getContext() {
        return GlobalEnvironment.getApplicationContext();
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Returns null after destroy(), since EmptyMediator reports no caller activity; callers check
     * for null before touching the activity.
     */
    protected Activity getActivity() {
        return getMediator().getCallerActivity();
    }

    protected MailboxContext.InternalPurpose getInternalMailboxContext() {
        return getMediator().getMailboxContext();
    }

    /**
     * Unchecked: after destroy() the result is EmptyMediator, so chained calls get 0, false or
     * null and must tolerate those values.
     */
    protected Mediator getMediator() {
        return mMediator;
    }

    /**
     * Stateless null object: every query answers 0, false or null and every command does nothing,
     * except getPosition(int), which answers -2.
     */
    private static class EmptyMediator implements Mediator {
        /**
         * One shared instance suffices because nothing in it holds state.
         */
        static final EmptyMediator INSTANCE = new EmptyMediator();

        @Override
        public int getMsgId() {
            return 0;
        }

        @Override
        public MeetingData getMeetingData(MessageData msgData) {
            return null;
        }

        @Override
        public boolean isSplitMode() {
            return false;
        }

        @Override
        public int getPosition() {
            return 0;
        }

        @Override
        public Activity getCallerActivity() {
            // This null is what Presenter.getActivity() passes on to show that the presenter was
            // destroyed.
            return null;
        }

        @Override
        public TopButtonController getTopButtonController() {
            return null;
        }

        @Override
        public boolean isDualWindowMode() {
            return false;
        }

        @Override
        public boolean isInSyncProgress() {
            return false;
        }

        @Override
        public FileController.ATTACHMENT_SAVE_RULE getSaveRule() {
            return null;
        }

        @Override
        public void setCustomMenuLayoutHeight(int height) {
        }

        @Override
        public MessageData getMessageData(int amount) {
            return null;
        }

        @Override
        public void openEml(int position) {
        }

        @Override
        public MailboxContext.InternalPurpose getMailboxContext() {
            return null;
        }

        @Override
        public void updateAttachment(MailItemView viewItem, MessageData messageData) {
        }

        @Override
        public void updateAddress(MailItemView viewItem, MessageData messageData) {

        }

        @Override
        public void updateAddress() {

        }

        @Override
        public void startComposer(int type) {
        }

        @Override
        public MessageData getMessageData() {
            return null;
        }

        @Override
        public boolean hasAvailableApp(int requestType) {
            return false;
        }

        @Override
        public boolean isAllowedReply() {
            return false;
        }

        @Override
        public boolean isAllowedReplyAll() {
            return false;
        }

        @Override
        public boolean isAllowedForward() {
            return false;
        }

        /**
         * The only default that is not 0, false or null; a caller testing for a position of zero
         * or more gets no valid position here.
         */
        @Override
        public int getPosition(int offset) {
            return -2;
        }

        @Override
        public int getFolderId() {
            return 0;
        }

        @Override
        public int getAccountId() {

            return 0;
        }

        @Override
        public void updateInvitation(MailItemView viewItem, MessageData messageData) {

        }

        @Override
        public boolean isSwitchingFloatingWindow() {
            return false;
        }

        @Override
        public void startSecuritySetting() {
        }

        @Override
        public boolean isNeedDownloadAlertDialog() {
            return false;
        }

        @Override
        public void loadSmimeMessage() {

        }

        @Override
        public boolean showProgressDialog(int reqProcessMsg) {
            return false;
        }

        @Override
        public void dismissProgressDialog() {
        }

        @Override
        public void updateSecurityView(MailItemView viewItem, MessageData messageData) {
        }

        @Override
        public boolean isEntryModeFromSearch() {
            return false;
        }

        @Override
        public boolean isMarkedRead() {
            return false;
        }

        @Override
        public boolean isNavigationUpBtnToShow() {
            return false;
        }

        @Override
        public boolean isFromCombinedBox() {
            return false;
        }

        @Override
        public void dropFragment() {
        }

        @Override
        public boolean isEntryModeViewEml() {
            return false;
        }

        @Override
        public void edit() {

        }

        @Override
        public void save() {
        }

        @Override
        public void markUnread() {
        }

        @Override
        public void resend() {
        }

        @Override
        public boolean isVisibleReplyAll() {
            return false;
        }

        @Override
        public void respond() {
        }

        @Override
        public void scrollToTop() {

        }

        @Override
        public void pageUp() {

        }

        @Override
        public void goNext() {
        }

        @Override
        public void goPrev() {
        }

        @Override
        public void requestRefreshData() {

        }

        @Override
        public boolean isAvailableNetwork(EEmailEngineRequest requestEeRequest) {
            return false;
        }

        @Override
        public void setQslideFooterHeight(int quickDock_Closed_len) {
        }

        @Override
        public void move() {
        }

        @Override
        public void remove() {
        }

        @Override
        public void startFullScreenMode(int statndardForOneShot) {
        }

        @Override
        public void removeFromCalendar() {
        }

        @Override
        public void updateBody(int position) {

        }

        @Override
        public Cursor getCursor() {
            return null;
        }

    };

}
