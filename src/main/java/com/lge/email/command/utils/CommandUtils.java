/*
 * Finds the account a request key belongs to. It uses the key's own account id first, then looks
 * the account up through the key's mailbox, message or attachment. It returns -1 when nothing
 * resolves or the account no longer exists. It also widens a list of integer mailbox ids to longs.
 */
package com.lge.email.command.utils;

import android.content.Context;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;

public class CommandUtils {

    public static long getAccountIdFromKey(final Context context, final RequestKey key) {
        final long accountId = getAccountIdImpl(context, key);

        // Even a positive id taken straight from the key is checked, so a key that names a deleted
        // account gives -1.
        if (accountId <= 0 || !Account.isValidId(context, accountId)) {
            return -1;
        }
        return accountId;
    }

    /**
     * Returns the first positive id found, in the order account, mailbox, message, attachment. For
     * example, a key with account 0 and mailbox 12 returns mailbox 12's account without looking at
     * the message or attachment keys.
     */
    private static long getAccountIdImpl(final Context context, final RequestKey key) {
        long accountId = key.getAccountKey();

        if (accountId > 0) {
            return accountId;
        }

        final long mailboxId = key.getMailboxKey();

        if (mailboxId > 0) {
            accountId = Mailbox.getAccountIdForMailbox(context, String.valueOf(mailboxId));

            if (accountId > 0) {
                return accountId;
            }
        }

        final long messageId = key.getMessageKey();

        if (messageId > 0) {
            accountId = Account.getAccountIdForMessageId(context, messageId);

            if (accountId > 0) {
                return accountId;
            }
        }

        final long attachmentId = key.getAttachmentKey();

        if (attachmentId > 0) {
            final EmailContent.Attachment attach = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);

            if (attach != null) {
                return attach.mAccountKey;
            }
        }

        return -1;
    }

    public static ArrayList<Long> toLongArray(final ArrayList<Integer> mailboxId) {
        final ArrayList<Long> result = new ArrayList<Long>(mailboxId.size());
        for (Integer id : mailboxId) {
            result.add((long) id);
        }
        return result;
    }
}
