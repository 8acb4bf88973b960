/*
 * Drives the mailbox screen under Robolectric against an in-process GreenMail server. Each IMAP or
 * POP test adds an account, opens the list, runs the pending sync, then acts on rows through long
 * presses, button clicks, hand-built touch streams or the mail view's menu. The results are read
 * from the server's own store through server(), after upsync() has moved virtual time past the
 * program's delay and run the sync it asked for. The two swipe tests build a list longer than the
 * screen with scrolledDownLongList() and start a second gesture on another row before the first
 * one settles; they check only the list's own rows. The assertions expect the server to start with
 * Hello 1 to Hello 3 in INBOX.
 */
package com.lge.email.ui.maillist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import jakarta.mail.Flags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Delete, move, star, read/unread from the mail list and the mail view reach the IMAP server by the upsync; a POP mail deleted from Trash leaves the server. */
@RunWith(RobolectricTestRunner.class)
public class MailActionsTest {
    /**
     * Started before each test and stopped after it; server() reads its store directly, not over
     * IMAP.
     */
    private GreenMail server;

    @Before
    public void startServer() throws Exception {
        server = TestMailServer.startAfterEarlierTests();
        // The Archive folder is made on the server for the test login, so the move dialog can
        // offer it and server("Archive") has a folder to match. Without it that folder would read
        // as "[]".
        server.getManagers().getImapHostManager().createMailbox(server.getUserManager().getUser(TestMailServer.LOGIN), "Archive");
    }

    @After
    public void stopServer() {
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void listAndViewActionsReachTheImapServer() throws Exception {
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the list asked for
        MailboxScreen.frames(mailbox, 20);
        ListView list = mailbox.findViewById(android.R.id.list);

        // Hello 2 is marked read here and starred next, so it should reach the server with both
        // \Seen and \Flagged.
        select(mailbox, row(list, "Hello 2"));
        mailbox.findViewById(R.id.btnMarkAsRead).performClick();
        MailboxScreen.frames(mailbox, 40);
        // The star button sits on the row itself, so it is clicked without selecting the row
        // first.
        row(list, "Hello 2").getMaillistItemView().starImageButton.performClick();
        select(mailbox, row(list, "Hello 1"));
        mailbox.findViewById(R.id.btnMoveTo).performClick();
        MailboxScreen.frames(mailbox, 30);
        // The latest dialog is the folder picker that btnMoveTo opened.
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.moveDialogFolderList);
        View archive = rowWith(folders, "Archive");
        // The child index serves as the adapter position because this short dialog list is not
        // scrolled. The drawer's folder list in the POP test adds getFirstVisiblePosition instead.
        folders.performItemClick(archive, folders.indexOfChild(archive), 0);
        MailboxScreen.frames(mailbox, 40);
        // One upsync carries all three changes: the read flag, the star and the move.
        upsync(mailbox);
        assertEquals("[Hello 2 seen flagged, Hello 3]", server("INBOX"));
        assertEquals("[Hello 1]", server("Archive"));

        swipe(mailbox, row(list, "Hello 3")); // to Trash once the list is left
        // Opening the mail leaves the list, which lets the swiped Hello 3 go on to Trash. The menu
        // then clears \Seen on Hello 2 but leaves its star.
        MailboxScreen.tapRow(mailbox, "Hello 2");
        MailboxScreen.viewMenu(mailbox, R.id.menu_view_mark_as_unread);
        upsync(mailbox);
        assertEquals("[Hello 2 flagged]", server("INBOX"));
        assertEquals("[Hello 3]", server("Trash"));

        MailboxScreen.tapRow(mailbox, "Hello 2");
        MailboxScreen.viewMenu(mailbox, R.id.actionbar_delete);
        upsync(mailbox);
        assertEquals("[]", server("INBOX"));
        // startsWith is used because Hello 2 may carry flag words after its subject, for example
        // "[Hello 3, Hello 2 flagged]". The message shows the full Trash contents when the check
        // fails.
        assertTrue(server("Trash"), server("Trash").startsWith("[Hello 3, Hello 2"));
    }

    @Test
    public void popMailDeletedFromTrashLeavesTheServer() throws Exception {
        long accountId = Accounts.addPopAccount();
        // The delete-from-server mode is written straight to the account settings, so a delete
        // from Trash should also remove the mail on the POP server.
        com.lge.email.controller.AccountSettingsController.get().setDeleteFromServerModeType((int) accountId,
                com.lge.email.DeleteFromServerType.WhenIDeleteFromTrash); // as the account's settings screen saves it
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        ListView list = mailbox.findViewById(android.R.id.list);
        select(mailbox, row(list, "Hello 1"));
        mailbox.findViewById(R.id.btnDelete).performClick(); // to Trash
        MailboxScreen.frames(mailbox, 40);
        // The drawer shows all folders, so Trash has a row in FolderList_lvList.
        MailboxScreen.openBox(mailbox, mailbox.getString(R.string.drawer_show_all_folders));
        ListView folders = mailbox.findViewById(R.id.FolderList_lvList);
        View trash = rowWith(folders, mailbox.getString(R.string.mailbox_name_display_trash));
        // indexOfChild counts only the visible children, so the first visible position is added to
        // get the adapter position. For example, first visible 3 and child 2 give position 5.
        folders.performItemClick(trash, folders.getFirstVisiblePosition() + folders.indexOfChild(trash), 0);
        MailboxScreen.frames(mailbox, 40);
        // The list view is looked up again after switching to Trash instead of reusing the inbox's
        // reference.
        select(mailbox, row(list = mailbox.findViewById(android.R.id.list), "Hello 1"));
        mailbox.findViewById(R.id.btnDelete).performClick();
        MailboxScreen.frames(mailbox, 40);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick(); // "delete for good?"
        // The positive button confirms the permanent delete. Only after it does the upsync send
        // the removal of Hello 1.
        MailboxScreen.frames(mailbox, 40);
        upsync(mailbox);
        assertEquals("[Hello 2 seen, Hello 3 seen]", server("INBOX")); // POP3 RETR sets \Seen
    }

    @Test
    public void aSwipedRowIsDismissedWhileAnotherRowIsScrolledAway() throws Exception {
        Activity mailbox = scrolledDownLongList();
        ListView list = mailbox.findViewById(android.R.id.list);
        List<SwipeableMailListItemView> rows = fullRows(list);
        // The mail id is kept rather than the view, because row views are reused once the list
        // scrolls.
        int swipedId = rows.get(0).getMaillistItemView().getMemberInfo().getMailId();

        slide(rows.get(0), 300, 0); // swiped to the right: the row leaves
        slide(rows.get(rows.size() - 1), 0, 2 * rows.get(0).getHeight()); // and at once the list is dragged down, taking the touched row out of sight
        MailboxScreen.frames(mailbox, 40);

        // The loop ORs over every child, so the test passes if any shown LeaveBehindItem still
        // carries the swiped mail's id after the scroll.
        boolean undo = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            undo |= v instanceof LeaveBehindItem && ((LeaveBehindItem) v).getMailId() == swipedId && v.isShown();
        }
        assertTrue("the swiped row did not leave its undo bar", undo);
    }

    @Test
    public void aRowSnappedBackWhileAnotherRowIsScrolledAwayLeavesTheListShowingChanges() throws Exception {
        Activity mailbox = scrolledDownLongList();
        ListView list = mailbox.findViewById(android.R.id.list);
        List<SwipeableMailListItemView> rows = fullRows(list);

        slide(rows.get(0), 60, 0); // too short a swipe: the row goes back
        slide(rows.get(rows.size() - 1), 0, 2 * rows.get(0).getHeight()); // and at once the list is dragged down, taking the touched row out of sight
        MailboxScreen.frames(mailbox, 40);
        // Rows are collected again after the scroll, because the earlier views may now show other
        // mails.
        SwipeableMailListItemView marked = fullRows(list).get(1);
        String subject = marked.getMaillistItemView().getMemberInfo().getSubject();
        select(mailbox, marked);
        mailbox.findViewById(R.id.btnMarkAsRead).performClick();
        MailboxScreen.frames(mailbox, 40);

        // The row is found again by subject, so the check reads whichever view now shows that
        // mail.
        assertTrue(subject + " is not shown read", row(list, subject).getMaillistItemView().getMemberInfo().isRead());
    }

    /** An IMAP account whose inbox holds 15 mails, its list scrolled down to the end. */
    private Activity scrolledDownLongList() {
        // Twelve more mails, Hello 4 to Hello 15, are sent by SMTP before the account is added, so
        // the first sync brings in all 15.
        for (int i = 4; i <= 15; i++) {
            GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "friend" + i + "@example.org", "Hello " + i, "Body of mail " + i,
                    server.getSmtp().getServerSetup());
        }
        Accounts.addImapAccount();
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication());
        MailboxScreen.frames(mailbox, 20);
        ListView list = mailbox.findViewById(android.R.id.list);
        // Selecting the last position scrolls the list to its end.
        list.setSelection(list.getCount() - 1); // the user has scrolled down the list
        MailboxScreen.frames(mailbox, 20);
        return mailbox;
    }

    /** The mail rows the list shows in full, top to bottom. */
    private static List<SwipeableMailListItemView> fullRows(ListView list) {
        List<SwipeableMailListItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Rows clipped at either edge are left out, so a touch at a row's middle always lands
            // inside the list. For example, a row with top -30 is skipped.
            if (v instanceof SwipeableMailListItemView && v.getTop() >= 0 && v.getBottom() <= list.getHeight()) rows.add((SwipeableMailListItemView) v);
        }
        return rows;
    }

    /** A finger goes down on the row, moves by (dx, dy) in ten steps and holds still before it lifts. */
    private static void slide(View row, float dx, float dy) {
        ViewGroup layout = (ViewGroup) row.getParent().getParent(); // MySwipeLayout around the list
        // y is the row's middle in the swipe layout's coordinates: list top plus row top plus half
        // the row height. List top 50, row top 100 and height 80 give 190.
        float x = 20, y = ((View) row.getParent()).getTop() + row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each of the ten moves comes 16 ms after the last and covers a tenth of the distance.
            // For dx 300 that is 30 px per step, ending at 160 ms.
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x + step * dx / 10, y + step * dy / 10, 0));
        }
        // This repeats the end point 240 ms after the last step, so the movement just before the
        // lift has no speed.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0)); // no fling
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 420, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Only the attached children are searched, so a mail scrolled off screen causes the
     * AssertionError.
     */
    private static SwipeableMailListItemView row(ListView list, String subject) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof SwipeableMailListItemView
                    && subject.equals(((SwipeableMailListItemView) v).getMaillistItemView().getMemberInfo().getSubject())) {
                return (SwipeableMailListItemView) v;
            }
        }
        throw new AssertionError("no row " + subject);
    }

    private static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when one of its texts equals the given text, not when it merely
            // contains it.
            if (MailboxScreen.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** A long press on the row: the list turns to selection mode with the row selected. */
    private static void select(Activity mailbox, View row) {
        row.performLongClick();
        MailboxScreen.frames(mailbox, 100); // the menu's double-tap guard lapses, the list settles
    }

    /** The finger swipes the row to the right across the list. */
    private static void swipe(Activity mailbox, View row) {
        // Unlike slide(), each move here follows a 16 ms idle of the main looper. The finger lifts
        // at 180 ms, only 20 ms after the last 30 px step, and 300 px to the right.
        ViewGroup layout = (ViewGroup) row.getParent().getParent(); // MySwipeLayout around the list
        float x = 20, y = ((View) row.getParent()).getTop() + row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x + step * 30, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, x + 300, y, 0));
        MailboxScreen.frames(mailbox, 40);
    }

    /** The upsync the provider schedules 30 s after a change, run by the system's sync. */
    private static void upsync(Activity mailbox) throws InterruptedException {
        // The loop allows up to 20 s of wall-clock time and sleeps 50 ms between rounds.
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(50)) {
            // Each round moves the main looper 31 s ahead, past the 30 s delay, so a scheduled
            // upsync becomes due.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            // A positive count means at least one pending sync ran, which ends the wait.
            if (Syncs.runPending(RuntimeEnvironment.getApplication()) > 0) break;
            if (System.currentTimeMillis() > end) throw new AssertionError("no upsync was asked for");
            MailboxScreen.frames(mailbox, 5); // the change is still on its way to the provider
        }
        // The extra frames let the screen take in what the sync wrote.
        MailboxScreen.frames(mailbox, 20);
    }

    private String server(String folder) throws Exception {
        List<String> out = new ArrayList<>();
        for (MailFolder f : server.getManagers().getImapHostManager().getStore().listMailboxes("*")) {
            // Store folder names carry a prefix ending in a dot, so a folder is matched by its
            // dotted suffix. "." + "Trash" therefore does not match a folder named "OtherTrash".
            if (!f.getFullName().endsWith("." + folder)) continue;
            for (StoredMessage m : f.getMessages()) {
                Flags flags = m.getFlags();
                // Each mail reads as its subject followed by " seen" and " flagged" when set. The
                // list prints as "[Hello 2 seen flagged, Hello 3]".
                out.add(m.getMimeMessage().getSubject() + (flags.contains(Flags.Flag.SEEN) ? " seen" : "")
                        + (flags.contains(Flags.Flag.FLAGGED) ? " flagged" : ""));
            }
        }
        return out.toString();
    }
}
