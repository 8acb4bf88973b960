/*
 * Before a new sync of one mailbox, cancels at most one full sync still registered for a different
 * mailbox of the same account. It scans GeneralCommandManager's request keys and resolves each
 * full-sync key's box to its account. The first match is handed to CommandInvoker as a full-sync
 * cancel.
 */
package com.lge.email.command;

import android.content.Context;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.command.request.GeneralCancel;
import com.lge.email.command.request.RefreshMail;
import com.lge.emailcommon.data.CancelOperation;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.Set;

public class RefreshMailHelper implements RefreshMail.IRefreshMail {
    private final Context mContext;
    private final long mAccountId;
    private final long mMailboxId;

    public RefreshMailHelper(Context context, long accountId, long mailboxId) {
        mContext = context;
        mAccountId = accountId;
        mMailboxId = mailboxId;
    }

    /**
     * The current box's own key is skipped, and the method returns after the first cancel, so any
     * further matching syncs stay registered.
     */
    @Override
    public void onCancelPreviousSync() {
        Set<RequestKey> keySet = GeneralCommandManager.getInstance().getKeySet();
        for (RequestKey key : keySet) {
            if (key.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC) {
                long previousMailboxId = key.getBoxId();
                if (previousMailboxId != mMailboxId) {
                    String ids = String.valueOf(previousMailboxId);
                    // The account lookup takes the previous box id as a string and compares the
                    // result with this helper's account.
                    if (Mailbox.getAccountIdForMailbox(mContext, ids) == mAccountId) {
                        GeneralCancel cancel = new GeneralCancel.Builder(mContext, CancelOperation.CancelType.REQUEST_MAIL_FULLSYNC_CANCEL)
                                .setBoxId(previousMailboxId)
                                .build();
                        new CommandInvoker().cancelExecute(cancel, key, false);
                        return;
                    }
                }
            }
        }
    }
}
