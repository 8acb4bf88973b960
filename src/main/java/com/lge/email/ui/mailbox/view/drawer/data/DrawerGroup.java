/*
 * A group of the drawer: the boxes of one account, or (without an account) the combined boxes of
 * all accounts.
 */
package com.lge.email.ui.mailbox.view.drawer.data;

import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;

public class DrawerGroup extends DrawerComponent {
    private final MailAccount mAccount;
    private final String mName;

    public DrawerGroup(MailAccount account) {
        mAccount = account;
        String name = account.getAccountName();
        mName = (name == null || name.isEmpty()) ? account.getMailAddress() : name;
    }

    /** The combined group; showingChildren is its initial expand state. */
    public DrawerGroup(boolean showingChildren) {
        mAccount = null;
        mName = GlobalEnvironment.getApplicationContext().getString(R.string.drawer_combined_view);
        setShowingChildren(showingChildren);
    }

    public MailAccount getAccount() {
        return mAccount;
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean isNode() {
        return true;
    }
}
