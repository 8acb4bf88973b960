/*
 * Declares how a presenter asks the mail engine to start or cancel a mail-list sync, and how it
 * asks which account is syncing in a combined list. Empty.INSTANCE is a shared implementation that
 * does nothing and reports no syncing account.
 */
package com.lge.email.ui.maillist.presenters;

import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MAIL_LIST_COMMAND;
import com.lge.email.data.MailAccount;

public interface IEngineResponsePresenter {
    public void requestAndCancelSyncMailList(MAIL_LIST_COMMAND command,
            int accountId, int mailBoxId, boolean shouldCancel);

    public boolean isCombinedSyncingAccountExist(MAILLISTTYPE listType);

    public MailAccount getCurrentlySyncingAccountInCombinedMode(
            MAILLISTTYPE listType);

    /**
     * A stateless singleton. Sync requests are ignored, the existence check gives false, and the
     * account lookup gives null, so callers must handle a null account.
     */
    class Empty implements IEngineResponsePresenter {
        public static final Empty INSTANCE = new Empty();

        @Override
        public boolean isCombinedSyncingAccountExist(MAILLISTTYPE listType) {
            return false;
        }

        @Override
        public void requestAndCancelSyncMailList(MAIL_LIST_COMMAND command, int accountId,
                                                 int mailBoxId, boolean shouldCancel) {
        }

        @Override
        public MailAccount getCurrentlySyncingAccountInCombinedMode(MAILLISTTYPE listType) {
            return null;
        }
    }
}
