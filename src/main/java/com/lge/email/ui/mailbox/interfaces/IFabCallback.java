/*
 * Asked for the layout and mode state a floating action button needs, such as tablet pane state,
 * immersive mode and action mode, and told of its clicks.
 */
package com.lge.email.ui.mailbox.interfaces;

import android.view.View;

import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.maillist.MailListFragment;

public interface IFabCallback {
 
    public boolean isTabletMode();
    public boolean isFloatableMailboxActivity();
    public boolean isImmersiveOn();
    public int getCurrentTabletPaneState();
    public View getBelowView(int index);
    public MailboxConstants.MyActionMode getActionMode();
    public MailListFragment getMailListFragment();
	public void onClick(View v);
	public boolean showFabOrNot();

}
