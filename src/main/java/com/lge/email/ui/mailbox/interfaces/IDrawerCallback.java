/*
 * Receives navigation drawer events: the drawer opening, a mailbox being chosen, and the show-all
 * choice.
 */
package com.lge.email.ui.mailbox.interfaces;

import com.lge.email.ui.MailboxContext;

public interface IDrawerCallback {
    void onDrawerOpened();
    void onDoBoxSelected(MailboxContext mailboxContext);
    void onDoShowAllSelected(MailboxContext targetmailboxContext);
}
