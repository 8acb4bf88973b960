/*
 * Immutable description of a request to remove messages from one folder of an account, assembled
 * by the nested Builder. The Builder requires the account, folder id and a list of message ids,
 * and holds optional flags with defaults. build passes the Builder to the MailRemove constructor,
 * which copies each value into final fields exposed by getters.
 */
package com.lge.email.data;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;

import java.util.ArrayList;

public class MailRemove {

    /**
     * Default listener whose callbacks do nothing, so getCurrentTarget is non-null unless
     * setCurrentTarget was given null.
     */
    private static final IEmailBaseEngineEvent EMPTY_TARGET = new IEmailBaseEngineEvent() {

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent emailEngineBaseGlobalEvent) {
        }

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer emailEngineEventContainer) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer emailEngineEventContainer) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer emailEngineEventContainer) {
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer emailEngineEventContainer) {
        }
    };

    private final MailAccount mailAccount;
    private final int srcBoxId;
    /**
     * Message ids are Long here, unlike the Integer ids that MailMove carries.
     */
    private final ArrayList<Long> messageList;

    private final long delay;
    private final boolean doNotNotifyUi;
    private final boolean showDeletedToast;
    private final boolean doNotRemoveCalendar;

    private final DESTINATION destination;
    private final IEmailBaseEngineEvent target;

    /**
     * The builder's folderId becomes srcBoxId here. The message list is kept by reference, so
     * later edits to the caller's list are visible through getMessageList.
     */
    public MailRemove(Builder builder) {
        this.mailAccount = builder.mailAccount;
        this.srcBoxId = builder.folderId;
        this.messageList = builder.messageList;

        this.delay = builder.delay;
        this.doNotNotifyUi = builder.doNotNotifyUi;
        this.showDeletedToast = builder.showDeletedToast;
        this.doNotRemoveCalendar = builder.doNotRemoveCalendar;

        this.destination = builder.destination;
        this.target = builder.target;
    }

    public MailAccount getMailAccount() {
        return mailAccount;
    }

    public int getSrcBoxId() {
        return srcBoxId;
    }

    public ArrayList<Long> getMessageList() {
        return messageList;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isDoNotNotifyUi() {
        return doNotNotifyUi;
    }

    public boolean isShowDeletedToast() {
        return showDeletedToast;
    }

    public boolean isDoNotRemoveCalendar() {
        return doNotRemoveCalendar;
    }

    public DESTINATION getDestination() {
        return destination;
    }

    public IEmailBaseEngineEvent getCurrentTarget() {
        return target;
    }

    public static class Builder {

        private final MailAccount mailAccount;
        private final int folderId;
        private final ArrayList<Long> messageList;

        /**
         * Defaults when no setter is called: zero delay, all three boolean flags false,
         * destination DONTCARE and the no-op target.
         */
        private long delay = 0;
        private boolean doNotNotifyUi = false;
        private boolean showDeletedToast = false;
        private boolean doNotRemoveCalendar = false;
        private DESTINATION destination = DESTINATION.DONTCARE;
        private IEmailBaseEngineEvent target = EMPTY_TARGET;

        /**
         * Destination is optional here, unlike MailMove.Builder where it is a constructor
         * argument. These three arguments are final and shared by every object this Builder
         * builds.
         */
        public Builder(MailAccount mailAccount, int folderId, ArrayList<Long> messageList) {
            this.mailAccount = mailAccount;
            this.folderId = folderId;
            this.messageList = messageList;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDoNotNotifyUi(boolean doNotNotifyUi) {
            this.doNotNotifyUi = doNotNotifyUi;
            return this;
        }

        public Builder setShowDeletedToast(boolean showDeletedToast) {
            this.showDeletedToast = showDeletedToast;
            return this;
        }

        public Builder setDoNotRemoveCalendar(boolean doNotRemoveCalendar) {
            this.doNotRemoveCalendar = doNotRemoveCalendar;
            return this;
        }

        public Builder setDestination(DESTINATION destination) {
            this.destination = destination;
            return this;
        }

        public Builder setCurrentTarget(IEmailBaseEngineEvent target) {
            this.target = target;
            return this;
        }

        /**
         * Each call returns a fresh MailRemove that reflects the Builder's values at that moment,
         * so later setter calls do not affect objects already built.
         */
        public MailRemove build() {
            return new MailRemove(this);
        }
    }
}
