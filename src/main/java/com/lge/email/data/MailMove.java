/*
 * Immutable description of a request to move messages from one mailbox to another for an account,
 * built through the nested Builder. The Builder takes the account, source and destination box ids,
 * message id list and DESTINATION up front and lets optional settings be chained. build then hands
 * the Builder to the MailMove constructor, which copies every value into final fields that are
 * read back through getters.
 */
package com.lge.email.data;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;

import java.util.ArrayList;

public class MailMove {

    /**
     * No-op listener used as the default target, so a caller that never sets one still gets a
     * non-null object whose event callbacks do nothing.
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
    private final int dstBoxId;
    private final ArrayList<Integer> messageList;

    private final long delay;
    private final EMSG_SORTTYPE sortType;
    private final boolean isMoveToInbox;
    private final MAILLISTTYPE mailListType;

    private final boolean showToastOption;
    private final DESTINATION destination;
    private final IEmailBaseEngineEvent target;

    /**
     * Copies the builder's values field by field. The message list is stored by reference, so
     * changes the caller makes to that list after build show through getMessageList, and one
     * Builder built twice yields objects that share the same list.
     */
    public MailMove(Builder builder) {
        this.mailAccount = builder.mailAccount;
        this.srcBoxId = builder.srcBoxId;
        this.dstBoxId = builder.dstBoxId;
        this.messageList = builder.messageList;

        this.delay = builder.delay;
        this.sortType = builder.sortType;
        this.isMoveToInbox = builder.isMoveToInbox;
        this.mailListType = builder.mailListType;

        this.showToastOption = builder.showToastOption;
        this.destination = builder.destination;
        this.target = builder.target;
    }

    public MailAccount getMailAccount() {
        return mailAccount;
    }

    public int getSrcBoxId() {
        return srcBoxId;
    }

    public int getDstBoxId() {
        return dstBoxId;
    }

    public ArrayList<Integer> getMessageList() {
        return messageList;
    }

    public long getDelay() {
        return delay;
    }

    public EMSG_SORTTYPE getSortType() {
        return sortType;
    }

    public boolean isMoveToInbox() {
        return isMoveToInbox;
    }

    public MAILLISTTYPE getMailListType() {
        return mailListType;
    }

    public boolean isShowToastOption() {
        return showToastOption;
    }

    public DESTINATION getDestination() {
        return destination;
    }

    /**
     * Returns the listener for this move's engine events, which is the no-op default unless the
     * Builder was given another.
     */
    public IEmailBaseEngineEvent getCurrentTarget() {
        return target;
    }

    public static class Builder {

        private final MailAccount mailAccount;
        private final int srcBoxId;
        private final int dstBoxId;
        private final ArrayList<Integer> messageList;

        /**
         * Optional settings start at these defaults: no delay, sort type eST_NONE, isMoveToInbox
         * false, a normal mailbox list type, no toast and the no-op target.
         */
        private long delay = 0;
        private EMSG_SORTTYPE sortType = EMSG_SORTTYPE.eST_NONE;
        private boolean isMoveToInbox;
        private MAILLISTTYPE mailListType = MAILLISTTYPE.NORMAL_MAILBOX;

        private boolean showToastOption = false;
        private final DESTINATION destination;
        private IEmailBaseEngineEvent target = EMPTY_TARGET;

        /**
         * These five values have no setters and are fixed for the Builder's lifetime, so every
         * MailMove it builds receives the same ones.
         */
        public Builder(MailAccount account, int srcBoxId, int dstBoxId, ArrayList<Integer> messageList, DESTINATION destination) {
            this.mailAccount = account;
            this.srcBoxId = srcBoxId;
            this.dstBoxId = dstBoxId;
            this.messageList = messageList;
            this.destination = destination;
        }

        public Builder setSortType(EMSG_SORTTYPE sortType) {
            this.sortType = sortType;
            return this;
        }

        public Builder setMailListType(MAILLISTTYPE mailListType) {
            this.mailListType = mailListType;
            return this;
        }

        public Builder setMoveToInbox(boolean moveToInbox) {
            isMoveToInbox = moveToInbox;
            return this;
        }

        public Builder setShowToastOption(boolean showToastOption) {
            this.showToastOption = showToastOption;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Passing null replaces the no-op default, after which getCurrentTarget returns null.
         */
        public Builder setCurrentTarget(IEmailBaseEngineEvent target) {
            this.target = target;
            return this;
        }

        /**
         * May be called more than once; each call makes a new MailMove from the Builder's current
         * values.
         */
        public MailMove build() {
            return new MailMove(this);
        }
    }
}
