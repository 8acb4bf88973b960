/*
 * Declares the actions a mail-list presenter performs on messages and accounts: delete, resend,
 * move, read/unread changes and account removal, plus two capability queries. Empty.INSTANCE is a
 * shared implementation that does nothing.
 */
package com.lge.email.ui.maillist.presenters;

import com.lge.email.util.SelectedHelper;

public interface IActionPresenterInterface {
    public void actionDelete(int state);

    public void actionResend();

    public void actionMoveTo();

    public boolean isSupportMoveToFunction();

    public void onAccountRemove(int accountId);

    public boolean isRefreshEnabled();

    public void changeReadUnreadStatus(SelectedHelper selectedHelper, boolean isRead);

    /**
     * A stateless singleton. Its action methods do nothing, and its capability checks return
     * false, so move-to and refresh are reported as unavailable.
     */
    class Empty implements IActionPresenterInterface {
        public static final Empty INSTANCE = new Empty();

        @Override
        public void actionDelete(int state) {
        }

        @Override
        public void actionResend() {
        }

        @Override
        public void actionMoveTo() {
        }

        @Override
        public void changeReadUnreadStatus(SelectedHelper selectedHelper, boolean isRead) {
        }

        @Override
        public void onAccountRemove(int accountId) {
        }

        @Override
        public boolean isSupportMoveToFunction() {
            return false;
        }

        @Override
        public boolean isRefreshEnabled() {
            return false;
        }
    }
}
