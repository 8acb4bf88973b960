/*
 * Holds everything needed to send one mail: the account, recipient address strings for to, cc and
 * bcc, the subject, the body, a mail id and a priority. Values are collected in the nested
 * Builder, whose setters return the builder for chaining. build() copies each builder field into
 * the final fields of a new SendingInfo. Only the account is given at construction. Lists and
 * strings that are never set stay null, and an unset mailId or priority stays -1.
 */
package com.lge.email.ui.mailwrite.data;

import com.lge.email.data.MailAccount;

import java.util.ArrayList;

public class SendingInfo {
    private final MailAccount mailAccount;
    private final ArrayList<String> toList;
    private final ArrayList<String> ccList;
    private final ArrayList<String> bccList;
    private final String subject;
    private final String body;
    private final long mailId;
    private final int priority;

    /**
     * The lists are taken by reference, so later changes to a list handed to the builder also show
     * up here.
     */
    private SendingInfo(Builder builder) {
        mailAccount = builder.mailAccount;

        toList = builder.toList;
        ccList = builder.ccList;
        bccList = builder.bccList;

        subject = builder.subject;
        body = builder.body;
        mailId = builder.mailId;
        priority = builder.priority;
    }

    /**
     * Returns the list given to the builder itself, or null if setCcList was never called; the
     * other list getters behave the same way.
     */
    public ArrayList<String> getCcList() {
        return ccList;
    }

    public ArrayList<String> getBccList() {
        return bccList;
    }

    public int getPriority() {
        return priority;
    }

    public MailAccount getMailAccount() {
        return mailAccount;
    }

    public ArrayList<String> getToList() {
        return toList;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public long getMailId() {
        return mailId;
    }

    public static class Builder {
        private final MailAccount mailAccount;
        private ArrayList<String> toList = null;
        private ArrayList<String> ccList = null;
        private ArrayList<String> bccList = null;
        private String subject = null;
        private String body = null;
        /**
         * -1 is kept when setMailId is never called, so callers cannot tell it apart from an
         * explicit -1.
         */
        private long mailId = -1;
        /**
         * Same convention as mailId: -1 when setPriority is never called.
         */
        private int priority = -1;

        /**
         * The account is fixed for the life of the builder; every other value is optional and may
         * be set in any order.
         */
        public Builder(MailAccount mailAccount) {
            this.mailAccount = mailAccount;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }
        public Builder setToList(ArrayList<String> toList) {
            this.toList = toList;
            return this;
        }

        public Builder setBccList(ArrayList<String> bccList) {
            this.bccList = bccList;
            return this;
        }

        public Builder setCcList(ArrayList<String> ccList) {
            this.ccList = ccList;
            return this;
        }

        public Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setMailId(long mailId) {
            this.mailId = mailId;
            return this;
        }

        /**
         * Each call creates a new SendingInfo from the current values, so one builder can produce
         * several objects that share the same list instances.
         */
        public SendingInfo build() {
            return new SendingInfo(this);
        }
    }
}
