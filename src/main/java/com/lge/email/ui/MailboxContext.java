/*
 * Carries which mailbox the UI shows, as seven fields: account id and type, folder id and type,
 * list type, sort type and an optional mode. MailboxContext and its nested InternalPurpose hold
 * the same fields and compare and hash on all seven. Both write the fields to a Parcel in one
 * fixed order so they can travel in Intents and Bundles. Builder and InternalBuilder fill a
 * builder base and construct the matching type, and create and fromContext convert between the two
 * through copyFrom. fromIntent reads a context back from an Intent and fills in account,
 * folder, list and sort when they arrive unset.
 */
package com.lge.email.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;

import java.util.Objects;

/**
 * <pre>
 * {module name} E-mails
 * {class description} The data of the current mailbox administrated.
 *
 */
public class MailboxContext extends MailboxContextBase implements Parcelable {

    /**
     * Prefix for the log line that updateFromPurpose writes.
     */
    private static final String logTag = MailboxContext.class.getName();

    /**
     * Copies all seven builder fields unchanged and then logs the state; no field is checked or
     * defaulted here.
     */
    private MailboxContext(MailboxContext.Builder b) {
        accountId = b.accountId;
        folderId = b.folderId;
        mailListType = b.mailListType;
        folderType = b.folderType;
        accountType = b.accountType;
        sortType = b.sortType;
        optional = b.optional;
        logState();
    }

    /**
     * @skip
     */
    public static MailboxContext fromIntent(Intent i) {
        // The context travels as a Parcelable inside a nested Bundle. A missing bundle and a
        // missing MAILBOX_CONTEXT entry both give null, which the caller must handle.
        final Bundle bundle = i.getBundleExtra("MAILBOX_CONTEXT_BUNDLE");
        MailboxContext ctx = bundle != null ? (MailboxContext) bundle
                .getParcelable("MAILBOX_CONTEXT") : null;

        if (ctx == null) {
            return null;
        }

        // but accountId could be -1, think if comes from mainmenu.
        if (ctx.accountId == -1) {
            // For the composer's EML selection, the last used account is restored, with the
            // default account used when that preference is also -1. The folder type is rebuilt
            // from the saved lastFolder value: the stored int is mapped to EFOLDER_TYPE, and any
            // type whose ordinal is at or after the combined inbox becomes the combined inbox,
            // while every earlier one becomes the default inbox. folderId is left as received.
            if (ctx.optional == OPTIONAL.EML_SELECT_FROM_COMPOSER) {
                // fallback 1, try to get from lastUsedAccount, folder
                ctx.accountId = EmailCommonPreferences.getPreferences().getIntValue(
                        "lastAccountUsed", -1);
                if (ctx.accountId == -1) {
                    // fallback 2, try to get from default account
                    ctx.accountId = AccountController.get().getDefaultAccountId();
                }

                // fallback 1, try to get from last folder
                ctx.folderType = EnumUtil.swigToEnum(
                        EFOLDER_TYPE.class,
                        EmailCommonPreferences.getPreferences().getIntValue(
                                "lastFolder",
                                EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue()))
                        .ordinal() >= EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX
                        .ordinal() ? EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX
                        : EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;

            } else {
                // from mainmenu, use the default account
                ctx.accountId = AccountController.get().getDefaultAccountId();
            }
        }

        // Null list and sort types, which a parcel can carry, become the normal mailbox and date
        // sort. accountType is left as received and may still be null.
        if (ctx.mailListType == null)
            ctx.mailListType = MAILLISTTYPE.NORMAL_MAILBOX;
        if (ctx.sortType == null)
            ctx.sortType = EMSG_SORTTYPE.eST_DATE;
        return ctx;
    }

    /**
     * Compares all seven fields, with enums compared by identity. An InternalPurpose holding the
     * same values is never equal, because the instanceof check requires a MailboxContext.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj == null || !(obj instanceof MailboxContext))
            return false;

        MailboxContext other = (MailboxContext) obj;
        return accountId == other.accountId
                && folderId == other.folderId
                && folderType == other.folderType
                && accountType == other.accountType
                && mailListType == other.mailListType
                && sortType == other.sortType
                && optional == other.optional;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal contexts always hash alike; the
        // argument order does not affect that rule.
        return Objects.hash(accountId, folderId, folderType, mailListType, accountType, sortType,
                optional);
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, then five serialized enums.
     * Changing one side without the other shifts every later field.
     */
    private MailboxContext(Parcel p) {
        accountId = p.readInt();
        folderId = p.readInt();
        folderType = (EFOLDER_TYPE) p.readSerializable();
        mailListType = (MAILLISTTYPE) p.readSerializable();
        accountType = (EEMAIL_ACCOUNT_TYPE) p.readSerializable();
        sortType = (EMSG_SORTTYPE) p.readSerializable();
        optional = (OPTIONAL) p.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. A null enum is written as a serializable
     * null and read back as null, and fromIntent later defaults null list and sort types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountId);
        dest.writeInt(folderId);
        dest.writeSerializable(folderType);
        dest.writeSerializable(mailListType);
        dest.writeSerializable(accountType);
        dest.writeSerializable(sortType);
        dest.writeSerializable(optional);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild a context from a Parcel, for
     * example when getParcelable runs in fromIntent.
     */
    public static Parcelable.Creator<MailboxContext> CREATOR
            = new Parcelable.Creator<MailboxContext>() {
        @Override
        public MailboxContext createFromParcel(Parcel source) {
            return new MailboxContext(source);
        }

        @Override
        public MailboxContext[] newArray(int size) {
            return new MailboxContext[size];
        }
    };

    /**
     * A null purpose gives a context from resetDefaults, and accountId, folderId and optional keep
     * the builder's starting values. Otherwise every field is copied from the purpose through
     * copyFrom. Both paths end in build2, since build only wraps it and needs the cast.
     */
    static public MailboxContext create(InternalPurpose act) {
        MailboxContext ctx = null;
        if (act == null) {
            // if Activity does not give the purpose, create default one.
            ctx = new MailboxContext.Builder()
                    .resetDefaults()
                    .build2();
            LGEmailLog.d("argument context is null. so create empty one.");

        } else {
            ctx = (MailboxContext) new MailboxContext.Builder()
                    .copyFrom(act)
                    .build();
        }
        return ctx;
    }

    /** Reads the account type again from the account, which may have changed since the context was made. */
    public void refresh() {
        if (accountId != -1) {
            accountType = getAccountTypeById(accountId);
        }
    }

    /**
     * Copies the purpose's fields through the setters in this order. If a setter throws
     * WrongMailboxContextException, the fields set before it keep their new values, the rest stay
     * unchanged, and the state is not logged.
     */
    public void updateFromPurpose(InternalPurpose purpose)
            throws com.lge.email.ui.MailboxContextBase.WrongMailboxContextException {
        LGEmailLog.d(logTag + ", updateMailboxContext");
        setAccountId(purpose.accountId);
        setAccountType(purpose.accountType);
        setFolderId(purpose.folderId);
        setFolderType(purpose.folderType);
        setMailListType(purpose.mailListType);
        setSortType(purpose.sortType);
        setOptional(purpose.optional);
        logState();
    }

    /**
     * {class description} The builder of {@link InternalPurpose}.
     *
     */
    public static class InternalBuilder extends BuilderBase {

        /**
         * @skip
         */
        @Override
        public Object build() {
            // Returns Object to match BuilderBase, so callers such as fromContext cast the result
            // back to InternalPurpose.
            return buildPurpose();
        }

        /**
         * @skip
         */
        public InternalPurpose buildPurpose() {
            return new InternalPurpose(this);
        }

    }

    /**
     * <pre>
     * {class description} The internal purpose of the current mailbox type. This data has the same
     * specification with {@link MailboxContext}.
     *
     */
    public static class InternalPurpose extends MailboxContextBase implements Parcelable {

        /**
         * @param b the builder
         */
        private InternalPurpose(InternalBuilder b) {
            // The same field copy as the MailboxContext builder constructor, so a purpose built
            // from a context's values holds identical data.
            accountId = b.accountId;
            folderId = b.folderId;
            mailListType = b.mailListType;
            folderType = b.folderType;
            accountType = b.accountType;
            sortType = b.sortType;
            optional = b.optional;
            logState();
        }

        /**
         * @skip
         */
        @Override
        public EEMAIL_ACCOUNT_TYPE getAccountType2() {
            // if the account type is not set, retrieve again.
            if (accountType == null && accountId != -1) {
                // Looks the type up once from the account id and stores it, so later calls return
                // the stored value. With an account id of -1, null is returned unchanged.
                accountType = MailboxContext.getAccountTypeById(accountId);
                LGEmailLog.v("[getAccountType] mAccountType is -1 so, get again : "
                        + accountType + " which account id : " + accountId);
            }
            return accountType;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this)
                return true;

            if (obj == null || !(obj instanceof MailboxContext.InternalPurpose))
                return false;

            MailboxContext.InternalPurpose other = (MailboxContext.InternalPurpose) obj;
            // The same seven-field comparison as MailboxContext.equals but limited to
            // InternalPurpose, so a purpose never equals a context with identical values.
            return accountId == other.accountId
                    && folderId == other.folderId
                    && folderType == other.folderType
                    && accountType == other.accountType
                    && mailListType == other.mailListType
                    && sortType == other.sortType
                    && optional == other.optional;
        }

        @Override
        public int hashCode() {
            return Objects.hash(accountId, folderId, folderType, mailListType, accountType,
                    sortType,
                    optional);
        }

        /**
         * Must mirror this class's writeToParcel order, which uses the same layout as
         * MailboxContext.
         */
        private InternalPurpose(Parcel p) {
            accountId = p.readInt();
            folderId = p.readInt();
            folderType = (EFOLDER_TYPE) p.readSerializable();
            mailListType = (MAILLISTTYPE) p.readSerializable();
            accountType = (EEMAIL_ACCOUNT_TYPE) p.readSerializable();
            sortType = (EMSG_SORTTYPE) p.readSerializable();
            optional = (OPTIONAL) p.readSerializable();
        }

        /**
         * Turns a context into a purpose by copying its fields through copyFrom into an
         * InternalBuilder; the cast is needed because build returns Object.
         */
        static public InternalPurpose fromContext(MailboxContext mailItem) {

            return (InternalPurpose) new InternalBuilder()
                    .copyFrom(mailItem)
                    .build();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(accountId);
            dest.writeInt(folderId);
            dest.writeSerializable(folderType);
            dest.writeSerializable(mailListType);
            dest.writeSerializable(accountType);
            dest.writeSerializable(sortType);
            dest.writeSerializable(optional);
        }

        /**
         * Android finds this CREATOR field by name to rebuild an InternalPurpose from a Parcel.
         */
        public static Parcelable.Creator<InternalPurpose> CREATOR
                = new Parcelable.Creator<InternalPurpose>() {
            @Override
            public InternalPurpose createFromParcel(Parcel source) {
                return new InternalPurpose(source);
            }

            @Override
            public InternalPurpose[] newArray(int size) {
                return new InternalPurpose[size];
            }
        };

    }

    /**
     * Builds MailboxContext instances. resetDefaults and copyFrom return the builder for chaining
     * before build2 or build.
     */
    public static class Builder extends BuilderBase {
        /**
         * @skip
         */
        @Override
        public Object build() {
            return build2();
        }

        /**
         * Sets four fields to starting values and leaves accountId, folderId and optional
         * untouched, so a builder reused after copyFrom keeps those three.
         */
        public MailboxContext.Builder resetDefaults() {
            accountType = EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_INIT;
            folderType = EFOLDER_TYPE.eFOLDER_TYPE_NONE;
            mailListType = MAILLISTTYPE.NORMAL_MAILBOX;
            sortType = EMSG_SORTTYPE.eST_DATE;
            return this;
        }

        /**
         * Copies all seven fields from an existing context, so calling build2 straight after gives
         * a context equal to ctx.
         */
        public MailboxContext.Builder copyFrom(MailboxContext ctx) {
            accountId = ctx.accountId;
            accountType = ctx.accountType;
            folderId = ctx.folderId;
            folderType = ctx.folderType;
            mailListType = ctx.mailListType;
            sortType = ctx.sortType;
            optional = ctx.optional;

            return this;
        }

        /**
         * @skip
         */
        public MailboxContext build2() {
            // Calls the private builder constructor, which logs the new state; build delegates
            // here.
            return new MailboxContext(this);
        }
    }

}
