/*
 * Drives four screens in Robolectric: the hidden settings opened by a special manual login, the
 * QSlide floating mailbox, the notice screen that asks again for turned-off permissions, and the
 * Help screen. Each test gets its own mail server in setUp, and tearDown closes the last account
 * flow before stopping that server. Robolectric only records the intents an activity starts, so
 * the tests take each recorded intent and build the next activity from it themselves. The screens
 * are checked through the asserts that follow each step.
 */
package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import com.lge.email.R;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.setupwizard.QSlideWelcome;
import com.lge.email.ui.setupwizard.SelectAccountTypeActivity;
import com.lge.email.ui.setupwizard.hd.HdActivity;
import com.lge.support.noticeui.NoticeUIActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The program's other screens open from where it starts them and do what their code does. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Mail server for the current test; setUp assigns it and tearDown stops it.
     */
    private GreenMail server;

    @Before
    public void setUp() {
        server = TestMailServer.startAfterEarlierTests();
    }

    @After
    public void tearDown() {
        // Closes the screens the test's account flow left open while the server they talk to still
        // runs.
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void debugLoginOpensTheHiddenSettingsWithTheirHeaders() {
        // Marks the application as debuggable before the flow starts, so that the manual sign-in's
        // check sees a debug build; the next test leaves the flag unset.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build
        Accounts flow = Accounts.launch();
        flow.chooseProvider(flow.top().getString(R.string.other));
        Accounts.type(flow.top(), R.id.account_email, "l@l.l");
        Accounts.type(flow.top(), R.id.account_password, "log");
        Accounts.click(flow.top(), R.id.manual);
        // Waits until the top activity of the flow passes the test, then casts it.
        HdActivity hidden = (HdActivity) flow.await(a -> a instanceof HdActivity, "the hidden settings");
        ListAdapter headers = hidden.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        // Each adapter item is a PreferenceActivity.Header; its title is a CharSequence, so
        // String.valueOf turns it into a String.
        for (int i = 0; i < headers.getCount(); i++) {
            titles.add(String.valueOf(((PreferenceActivity.Header) headers.getItem(i)).title));
        }
        // Eight headers, with the first and last titles checked so that a change in order also
        // fails.
        assertEquals(8, titles.size());
        assertEquals("Debug & Android CA", titles.get(0));
        assertEquals("UpdateSchedule data", titles.get(7));
    }

    @Test
    public void theDebugLoginOfAReleaseBuildGoesOnToTheManualSetup() {
        // The debuggable flag is not set here, so the same login runs as in a release build.
        Accounts flow = Accounts.launch();
        flow.chooseProvider(flow.top().getString(R.string.other));
        Accounts.type(flow.top(), R.id.account_email, "l@l.l");
        Accounts.type(flow.top(), R.id.account_password, "log");
        Accounts.click(flow.top(), R.id.manual);
        // Waits for either screen, so that if the hidden settings opened, the assertion below
        // fails on the class instead of timing out.
        flow.await(a -> a instanceof SelectAccountTypeActivity || a instanceof HdActivity, "the next screen");
        assertTrue(flow.top() instanceof SelectAccountTypeActivity);
    }

    @Test
    public void qslideOpensTheInboxInTheFloatingMailbox() {
        Accounts.addImapAccount();
        // The launchAsFloating extra asks QSlideWelcome to open the mailbox in its floating form.
        Intent qslide = new Intent(RuntimeEnvironment.getApplication(), QSlideWelcome.class)
                .putExtra("com.lge.app.floating.launchAsFloating", true);
        ActivityController<QSlideWelcome> welcome = Robolectric.buildActivity(QSlideWelcome.class, qslide).setup();
        // Runs the work posted on the main thread, where QSlideWelcome starts the next activity.
        ShadowLooper.idleMainLooper();
        Intent floating = Shadows.shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(FloatableMailboxActivity.class.getName(), floating.getComponent().getClassName());
        ActivityController<FloatableMailboxActivity> mailbox = Robolectric.buildActivity(FloatableMailboxActivity.class, floating).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(mailbox.get().isFinishing());
        // Floating mode confirms that the extra reached the mailbox through QSlideWelcome's
        // intent.
        assertTrue(mailbox.get().isFloatingMode());
        // Takes the mailbox through its lifecycle to destroy, so that none of its work runs on
        // into later tests.
        mailbox.pause().stop().destroy();
    }

    @Test
    public void aMailboxWhosePermissionsWereTurnedOffAsksForThemAndListsTheMailsOnceTheUserGrantsThem() {
        Accounts.addImapAccount();
        // The account's screens are closed so that the mailbox below opens from a fresh launch.
        Accounts.closeLast();
        ContentResolver.setMasterSyncAutomatically(true); // as a phone does by default
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS); // the user turned them off in the app's settings
        // With contacts access denied, the mailbox starts NoticeUIActivity, and its recorded
        // intent builds the notice screen.
        Activity asking = MailboxScreen.show(MailboxScreen.launch());
        ActivityController<NoticeUIActivity> notice =
                Robolectric.buildActivity(NoticeUIActivity.class, Shadows.shadowOf(asking).getNextStartedActivity()).setup();
        // The permission request the notice screen made, with its request code and names.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(notice.get()).getLastRequestedPermission();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions); // the platform's dialog: Allow
        // new int[n] holds only zeros, and zero is PackageManager.PERMISSION_GRANTED, so each
        // permission is reported as granted, matching the grant above.
        notice.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        notice.pause().resume(); // the dialog closes over the notice screen

        // After the grant, the notice screen starts the mailbox, which is shown from that intent.
        Activity mailbox = MailboxScreen.show(Shadows.shadowOf(notice.get()).getNextStartedActivity());
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the opened list asked for
        MailboxScreen.frames(mailbox, 20);
        List<String> rows = MailboxScreen.rows(mailbox);
        // Three mails, newest first; rows.toString() makes a failure show the whole list.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("friend3@example.org, Hello 3, "));
    }

    @Test
    public void mailListHelpOpensTheHelpScreenWhoseUpArrowGoesBack() {
        Accounts.addImapAccount();
        Activity mailbox = Accounts.lastTop();
        // Selects the mail list's Help menu item; the help intent is taken from what the mailbox
        // started.
        Shadows.shadowOf(mailbox).clickMenuItem(R.id.menu_Help);
        Intent help = Shadows.shadowOf(mailbox).getNextStartedActivity();
        ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class, help).setup();
        // android.R.id.home is the up arrow, and clickMenuItem returns true only when the screen
        // handled it.
        assertTrue(Shadows.shadowOf(screen.get()).clickMenuItem(android.R.id.home));
        assertTrue(screen.get().isFinishing());
    }
}
