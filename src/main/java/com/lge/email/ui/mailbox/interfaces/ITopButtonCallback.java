/*
 * Gives a top button access to the current mail list and mail view fragments.
 */
package com.lge.email.ui.mailbox.interfaces;

import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.MailViewFragment;

public interface ITopButtonCallback {
    MailListFragment getMailListFragment();
    MailViewFragment getMailViewFragment();
}
