/*
 * Holds the account, folder, list type, sort type and an option flag that together say which
 * mailbox a screen shows, with setters that check their input, getters that fill missing values on
 * first read, and a builder base. BuilderBase collects the same seven values, with -1 ids and null
 * types as its defaults, and copyFrom snapshots an existing context into it. getAccountType2,
 * getFolderId and getFolderType2 ask AccountController and FolderController for missing values and
 * cache each answer in its field, so later reads skip the lookup. getFolderType2 calls getFolderId
 * first, so a missing folder id becomes the account's inbox id before the folder type is looked
 * up.
 */
package com.lge.email.ui;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.FolderController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.log.LGEmailLog;

public abstract class MailboxContextBase {

    /**
     * The lazy getters treat only -1 as "no account" and skip their controller lookups for it. Any
     * other value, including the field default 0, is passed to AccountController.
     */
    protected int accountId;

    protected EEMAIL_ACCOUNT_TYPE accountType;
    /**
     * getFolderId treats 0 or below as unset and replaces it with the account's inbox id.
     */
    protected int folderId;
    protected EFOLDER_TYPE folderType;
    protected MAILLISTTYPE mailListType;
    protected EMSG_SORTTYPE sortType;
    /**
     * Starts as JUST_CHECK_SYNC, the same default that BuilderBase uses.
     */
    protected OPTIONAL optional = OPTIONAL.JUST_CHECK_SYNC;

    /**
     * Extra mode carried with the context; this class only stores, logs and copies it and gives
     * the constants no behaviour of their own.
     */
    public enum OPTIONAL {
        JUST_CHECK_SYNC, SYNC, EML_SELECT_FROM_COMPOSER, FOLDERS_TO_SYNC, ENTER_TO_SEARCH
    };

    /**
     * Returns the cached type; when it is null and the id is not -1, it looks the type up through
     * AccountController once and keeps the result. With accountId -1 and no type set, null is
     * returned.
     */
    public EEMAIL_ACCOUNT_TYPE getAccountType2() {
        if (accountType == null && accountId != -1) {
            accountType = AccountController.get().getAccount(accountId)
                    .getAccountType();
            LGEmailLog
                    .v("[getAccountType] mAccountType is -1 so, get again : "
                            + accountType + " which account id : " + accountId);
        }
        return accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public MAILLISTTYPE getMailListType() {
        return mailListType;
    }

    /**
     * This getter can change state. An id of 0 or less with a known account is replaced by that
     * account's inbox id, which stays in the field. Example: folderId 0 and accountId 3 give
     * account 3's inbox id on this call and every later one. With accountId -1 the raw value,
     * possibly 0 or negative, is returned.
     */
    public int getFolderId() {
        LGEmailLog.v("[getFolderId] folder id : " + folderId);

        if (folderId <= 0 && accountId != -1) {
            folderId = AccountController.get().getAccount(accountId).getInBoxID();
            LGEmailLog.v("[getFolderId] folder is -1 so, get inbox id from acc controller : "
                    + folderId);
        }
        return folderId;
    }

    public OPTIONAL getOptional() {
        return optional;
    }

    /**
     * A null type is fetched from FolderController only when the folder id, already resolved by
     * getFolderId, is positive. If the type is still null after that, the default inbox type is
     * cached and returned, so this method never returns null.
     */
    public EFOLDER_TYPE getFolderType2() {
        // The getFolderId call inside this log message already runs the inbox lookup, before the
        // type check below.
        LGEmailLog.v("[getFolerType] folder id : " + getFolderId() + ", folderType = "
                + folderType + ", folderId = " + folderId);

        if (folderType == null && getFolderId() > 0) {
            folderType = FolderController.get().getFolderbyID(folderId).getFolderType();
            LGEmailLog
                    .v("[getFolerType] folder type is null but folder id is not null. so get new folder type from MailFolder class : "
                            + folderType);
        }

        if (folderType == null) {
            LGEmailLog.v("[getFolerType] returned folder type is null, so INBOX");
            folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;
        }

        return folderType;
    }

    public EMSG_SORTTYPE getSortType() {
        return sortType;
    }

    /**
     * Looks the type up again on every call and touches no instance field or cache.
     */
    public static EEMAIL_ACCOUNT_TYPE getAccountTypeById(int accountId) {
        return AccountController.get().getAccount(accountId).getAccountType();
    }

    /**
     * Fully qualified class name, used as a prefix on the setters' update log lines.
     */
    private static final String logTag = MailboxContextBase.class.getName();

    /**
     * An inner, non-static class, so creating one needs an enclosing context instance. The setters
     * below throw it with a message that names the rejected field.
     */
    public class WrongMailboxContextException extends Exception  {
        String message;

        @Override
        public String getMessage() {
            return message;
        }

        public WrongMailboxContextException(String message) {
            super(message);
            this.message = message;
        }

    }

    /**
     * Rejects negative ids, so -1 cannot be stored through this setter, while 0 is accepted. The
     * cached accountType is not cleared here, so once a type has been loaded, getAccountType2
     * keeps returning it after the id changes.
     */
    public void setAccountId(int accountId) throws WrongMailboxContextException {

        if (accountId < 0) {
            throw new WrongMailboxContextException(
                    "[Update mailbox context error] account id is less than 0");
        }
        LGEmailLog.d(logTag
                + ", [Update] account id is updated from : " + this.accountId + " -> to : "
                + accountId);

        this.accountId = accountId;

    }

    /**
     * Null is refused. Once a type is set here, getAccountType2 returns it without asking
     * AccountController.
     */
    public void setAccountType(EEMAIL_ACCOUNT_TYPE accountType) throws WrongMailboxContextException {

        if (accountType == null) {
            throw new WrongMailboxContextException(
                    "[Update mailbox context error] account type is null");
        }

        LGEmailLog.d(logTag + ", [Update] account type is updated from : "
                + (this.accountType == null ? "null" : this.accountType.toString()) + " -> to : "
                + accountType);

        this.accountType = accountType;

    }

    /**
     * Accepts 0, although getFolderId treats 0 as unset and replaces it with the inbox id on the
     * next read.
     */
    public void setFolderId(int folderId) throws WrongMailboxContextException {

        if (folderId < 0) {
            throw new WrongMailboxContextException(
                    "[Update mailbox context error] folder id is less than 0");
        }

        LGEmailLog.d(logTag + ", [Update] folder id is updated from : " + this.folderId
                + " -> to : " + folderId);

        this.folderId = folderId;

    }

    /**
     * Once a type is set, getFolderType2 returns it without asking FolderController, even if the
     * folder id changes later.
     */
    public void setFolderType(EFOLDER_TYPE folderType) throws WrongMailboxContextException {
        if (folderType == null) {
            throw new WrongMailboxContextException(
                    "[Update mailbox context error] folder type is null");
        }

        LGEmailLog.d(logTag
                + ", [Update] folder type is updated from : "
                + (this.folderType == null ? "null" : this.folderType.toString()) + " -> to : "
                + folderType);

        this.folderType = folderType;

    }

    public void setMailListType(MAILLISTTYPE mailListType) throws WrongMailboxContextException {
        if (mailListType == null) {
            throw new WrongMailboxContextException(
                    "[Update mailbox context error] mail list type is null");
        }

        LGEmailLog.d(logTag
                + ", [Update] mailListType type is updated from : "
                + (this.mailListType == null ? "null" : this.mailListType.toString()) + " -> to : "
                + mailListType);

        this.mailListType = mailListType;

    }

    public void setSortType(EMSG_SORTTYPE sortType) throws WrongMailboxContextException {
        if (sortType == null) {
            throw new WrongMailboxContextException(
                    "[Update mailbox context error] sort type is null");
        }

        LGEmailLog.d(logTag
                + ", [Update] sortType type is updated from : "
                + (this.sortType == null ? "null" : this.sortType.toString()) + " -> to : "
                + sortType);

        this.sortType = sortType;

    }

    /**
     * Follows the same rule as the other setters: null throws, so a value set this way is never
     * null.
     */
    public void setOptional(OPTIONAL op) throws WrongMailboxContextException {
        if (op == null) {
            throw new WrongMailboxContextException("[Update mailbox context error] optional is null");
        }

        LGEmailLog.d(logTag
                + ", [Update] optional is updated from : "
                + (this.optional == null ? "null" : this.optional.toString()) + " -> to : " + op);

        this.optional = op;

    }

    /**
     * Reads the raw fields directly, without the lazy getters, so unresolved ids and null types
     * appear exactly as stored.
     */
    public String toString() {
        String strMessageToLog;
        strMessageToLog = "[MessageListContext " + this.accountId + ":" + this.folderId + ":"
                + this.folderType + ":" + this.mailListType + ":" + this.accountType + ":"
                + this.sortType + ":" + this.optional + ":]";
        return strMessageToLog;
    }

    /**
     * Logs the seven raw fields between banner lines; like toString, it never triggers a
     * controller lookup.
     */
    public void logState() {
        LGEmailLog.d(logTag + "==== [Mailbox Context] ====");
        LGEmailLog.d("[accId] : " + accountId
                + ", [accType] : " + accountType
                + ", [folderId] : " + folderId
                + ", [folderType] : " + folderType
                + ", [maillistType] : " + mailListType
                + ", [sortType] : " + sortType
                + ", [optional] : " + optional);

        LGEmailLog.d(logTag + "===========================");
    }

    /**
     * Mirrors the context's seven values, with -1 ids and null types meaning unset. Unlike the
     * context's setters, these setters do no checking, and each returns this so calls can chain.
     */
    public static class BuilderBase {

        protected int accountId = -1;
        protected EEMAIL_ACCOUNT_TYPE accountType = null;
        protected int folderId = -1;
        protected EFOLDER_TYPE folderType = null;
        protected MAILLISTTYPE mailListType = null;
        protected EMSG_SORTTYPE sortType = null;
        protected OPTIONAL optional = OPTIONAL.JUST_CHECK_SYNC;

        public BuilderBase setAccountId(int accountId) {
            this.accountId = accountId;
            return this;
        }

        public BuilderBase setAccountType(EEMAIL_ACCOUNT_TYPE accountType) {
            this.accountType = accountType;
            return this;
        }

        public BuilderBase setFolderId(int folderId) {
            this.folderId = folderId;
            return this;
        }

        public BuilderBase setFolderType(EFOLDER_TYPE folderType) {
            this.folderType = folderType;
            return this;
        }

        public BuilderBase setMailListType(MAILLISTTYPE mailListType) {
            this.mailListType = mailListType;
            return this;
        }

        public BuilderBase setSortType(EMSG_SORTTYPE sortType) {
            this.sortType = sortType;
            return this;
        }

        public BuilderBase setOptional(OPTIONAL op) {
            this.optional = op;
            return this;
        }

        /**
         * Copies the fields as they stand rather than through the lazy getters, so an unresolved
         * folder id or a null type in the source stays unresolved in the builder.
         */
        public BuilderBase copyFrom(MailboxContextBase base) {
            this.accountId = base.accountId;
            this.accountType = base.accountType;
            this.folderId = base.folderId;
            this.folderType = base.folderType;
            this.mailListType = base.mailListType;
            this.sortType = base.sortType;
            this.optional = base.optional;

            return this;
        }

        public Object build() {
            return null;
        }

    }
}
