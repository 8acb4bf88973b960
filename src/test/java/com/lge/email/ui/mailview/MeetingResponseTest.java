/*
 * Drives the acceptance of a meeting request from start to finish against the in-process Exchange
 * server. The mailbox screen syncs the inbox and opens the invitation. Its accept button starts
 * compose, and sending from compose records a response at the server. The test then waits for
 * three effects in turn: one meeting response recorded for the mail's server id, the inbox list
 * shrinking to four rows without the invitation, and a reply mail reaching the colleague's inbox.
 * mailView finds the open mail view fragment, and await polls a condition while running the main
 * looper's queued work.
 */
package com.lge.email.ui.mailview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.ui.mailwrite.MailWriteActivity;
import com.lge.exchange.ExchangeServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A meeting request opened in the mail view is accepted; the response goes out through the Exchange app. */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EditorPage.class)
public class MeetingResponseTest {
    @Test
    public void acceptedInvitationIsAnsweredThroughTheExchangeApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);
        // The server id is read from the server's own folder before any account exists, at index
        // 4, so the check of the response can compare against it.
        String meetingId = user.folderOfType(Mailbox.TYPE_INBOX).mails.get(4).serverId;
        ExchangeAccounts.add(app);
        Activity mailbox = MailboxScreen.open();
        ExchangeHost.runPendingSyncs(app); // the inbox sync the opened list asked for
        // Advancing frames lets the synced rows reach the list before tapRow searches it by
        // subject.
        MailboxScreen.frames(mailbox, 20);

        MailboxScreen.tapRow(mailbox, "Team meeting");
        android.view.View page = mailView(mailbox).getView();
        assertTrue(MailboxScreen.texts(page).toString(), MailboxScreen.texts(page).contains("Room 4"));
        page.findViewById(R.id.accept).performClick();
        // Robolectric does not launch started activities, so the compose intent is taken from the
        // mailbox's shadow and built here by hand.
        Intent compose = Shadows.shadowOf(mailbox).getNextStartedActivity();
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class, compose).setup().get();
        MailboxScreen.frames(write, 20);
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();

        await(() -> user.meetingResponses.size() == 1);
        assertEquals(meetingId + "=1", user.meetingResponses.get(0)); // USER_RESP_ACCEPTED
        // Each poll advances five frames so the list can redraw, and it passes only once exactly
        // four rows remain and none shows the invitation.
        await(() -> {
            MailboxScreen.frames(mailbox, 5);
            List<String> rows = MailboxScreen.rows(mailbox);
            return rows.size() == 4 && rows.stream().noneMatch(r -> r.contains("Team meeting"));
        });
        List<ExchangeServer.Mail> organizerInbox = ExchangeServer.findUser(ExchangeHost.COLLEAGUE).folderOfType(Mailbox.TYPE_INBOX).mails;
        await(() -> organizerInbox.size() == 1); // the response mail ("Accepted: ...") to the organizer
        assertTrue(organizerInbox.get(0).subject, organizerInbox.get(0).subject.endsWith("Team meeting"));
    }

    private static MailViewFragment mailView(Activity mailbox) {
        // Returns the first MailViewFragment among the activity's fragments; if the tap opened
        // none, the error lists the visible rows to show what was there instead.
        for (android.app.Fragment f : mailbox.getFragmentManager().getFragments()) {
            if (f instanceof MailViewFragment) return (MailViewFragment) f;
        }
        throw new AssertionError("no mail view; rows: " + MailboxScreen.rows(mailbox));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each wait, so a condition that already holds returns at
        // once; otherwise every 20 ms the main looper is idled so posted callbacks run, and after
        // 20 seconds the test fails with "timed out".
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
