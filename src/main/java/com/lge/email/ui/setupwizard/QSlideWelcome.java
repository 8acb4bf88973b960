/*
 * Welcome variant that logs its creation and opens the requested mailbox at once through the
 * inherited openMailbox.
 */
package com.lge.email.ui.setupwizard;

import android.os.Bundle;

import com.lge.email.log.LGEmailLog;

public class QSlideWelcome extends Welcome {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreate()");
        super.onCreate(savedInstanceState);
    }

    // Opens the mailbox directly instead of delayed
    @Override
    protected void openMailboxDelayed(int accountID, int mailboxType) {
        openMailbox(accountID, mailboxType);
    }
}
