/*
 * Lets UI code query the hosting mailbox activity's entry mode, pane layout and floating-window
 * state. It also lets that code drive the activity's QSlide buttons, provisioning and action mode.
 * The nested Empty class stands in when no activity is available.
 */
package com.lge.email.ui.mailbox.interfaces;

import com.lge.email.ui.MailboxContext;

public interface IMailboxActivity {
    int getEntryMode();

    void refreshFloatableActivity();

    boolean isInFloatingMode();

    boolean isFloatableMailboxActivity();

    void setQSlideBackButtonEnable(boolean flag);

    void setQSlideFullButtonEnable(boolean flag);

    void setQSlideViewActive(boolean flag);

    void startProvision(int entryCase);

    boolean useOnePaneOnly(MailboxContext mailContext);

    boolean isFloatingMode();

    void clearActionMode(int ActionMode);

    /**
     * Every query answers 0 or false, so callers see a non-floating screen that is not limited to
     * one pane; every command is ignored.
     */
    class Empty implements IMailboxActivity {
        public static final Empty INSTANCE = new Empty();

        @Override
        public int getEntryMode() {
            // Callers comparing the entry mode against specific constants will match whichever one
            // equals 0, if any.
            return 0;
        }

        @Override
        public void refreshFloatableActivity() {
            // Do nothing
        }

        @Override
        public boolean isInFloatingMode() {
            return false;
        }

        @Override
        public boolean isFloatableMailboxActivity() {
            return false;
        }

        @Override
        public void setQSlideBackButtonEnable(boolean flag) {
            // Do nothing
        }

        @Override
        public void setQSlideFullButtonEnable(boolean flag) {
            // Do nothing
        }

        @Override
        public void setQSlideViewActive(boolean flag) {
            // Do nothing
        }

        @Override
        public void startProvision(int entryCase) {
            // Do nothing
        }

        @Override
        public boolean useOnePaneOnly(MailboxContext mailContext) {
            return false;
        }

        @Override
        public boolean isFloatingMode() {
            return false;
        }

        @Override
        public void clearActionMode(int ActionMode) {
            // Do nothing
        }
    }
}
