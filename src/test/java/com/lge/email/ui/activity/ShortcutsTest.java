package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.ui.setupwizard.QSlideWelcome;
import com.lge.email.testing.TestMailServer;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J37: the launcher's app shortcuts and the account shortcut the launcher asks for. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    private GreenMail server;

    @Before
    public void setUp() {
        server = TestMailServer.startAfterEarlierTests();
    }

    @After
    public void tearDown() {
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void anAccountGetsAppShortcutsAndAnInboxShortcut() {
        long accountId = Accounts.addImapAccount();

        Set<String> ids = new HashSet<>();
        for (ShortcutInfo s : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(s.getId());
        }
        assertEquals(Set.of("compose", "search"), ids);

        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(RuntimeEnvironment.getApplication(), AccountShortCutList.class);
        Activity picker = Robolectric.buildActivity(AccountShortCutList.class, create).setup().get();
        ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.account_list_view);
        assertEquals(1, accounts.getAdapter().getCount());
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(Accounts.IMAP_PROVIDER, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(accountId, shortcut.getIntExtra("AccountId", -1));
        ActivityController<QSlideWelcome> welcome = Robolectric.buildActivity(QSlideWelcome.class, shortcut).setup();
        ShadowLooper.idleMainLooper();
        Intent mailbox = Shadows.shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MailboxActivity.class.getName(), mailbox.getComponent().getClassName());
        Robolectric.buildActivity(MailboxActivity.class, mailbox).setup().pause().stop().destroy();
    }
}
