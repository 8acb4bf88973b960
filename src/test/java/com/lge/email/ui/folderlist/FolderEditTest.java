/*
 * Drives the folder list's menu items, context menu and name dialog to create, rename and delete
 * IMAP folders. After each step it checks both the rows shown and the folders in the test server's
 * store. The fields mailbox, fragment and list are set by the test, and the helper methods read
 * them, so the helpers work only after the test has assigned them. until polls the screen while
 * the background folder commands run; row, tap and contextMenu turn child views into adapter
 * positions; serverFolders strips the user prefix from the store's folder names.
 */
package com.lge.email.ui.folderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The folder list creates, renames and deletes folders on the IMAP server (separator '.') and follows. */
@RunWith(RobolectricTestRunner.class)
public class FolderEditTest {
    private GreenMail server;
    private Activity mailbox;
    private FolderListFragment fragment;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        server = TestMailServer.start();
        // An "Archive" folder exists before the account is added, so it can take a subfolder and
        // serve as the near match for "A_chive".
        server.getManagers().getImapHostManager().createMailbox(server.getUserManager().getUser(TestMailServer.LOGIN), "Archive");
    }

    @After
    public void stopServer() {
        Accounts.closeLast();
        server.stop();
    }

    @Test
    public void folderListCreatesRenamesAndDeletesFoldersOnTheServer() throws Exception {
        Accounts.addImapAccount();
        mailbox = MailboxScreen.open();
        Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the opened list asked for
        // Opens the list of all folders from the drawer entry.
        MailboxScreen.openBox(mailbox, mailbox.getString(R.string.drawer_show_all_folders));
        // Finds the FolderListFragment among the activity's fragments; the last match is kept.
        for (android.app.Fragment f : mailbox.getFragmentManager().getFragments()) {
            if (f instanceof FolderListFragment) fragment = (FolderListFragment) f;
        }
        list = mailbox.findViewById(R.id.FolderList_lvList);

        // New folder first asks for the parent; row 0 is the account, which makes a top-level
        // folder.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_folder_new_folder));
        tap(row(0)); // the account: a top-level folder
        saveName("Projects");
        contextMenu("Archive", R.id.menu_folder_context_add_subfolder);
        saveName("2024");
        until(() -> rows().contains("Projects"));
        // Waits up to 20 seconds for "Archive.2024" on the server without failing; the assertion
        // below reports a miss.
        for (long end = System.currentTimeMillis() + 20000;
                !serverFolders().contains("Archive.2024") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            MailboxScreen.frames(mailbox, 5);
        }
        until(() -> rows().contains("2024")); // the created folder's id, found by its name, opens "Archive"
        // The server joins a parent and its child with '.'.
        assertTrue(serverFolders().containsAll(java.util.Arrays.asList("Projects", "Archive.2024")));

        contextMenu("Projects", R.id.menu_folder_context_rename);
        saveName("   "); // the dialog's own check refuses an empty name
        // The refusal shows its toast.
        assertEquals(mailbox.getString(R.string.name_empty_error), ShadowToast.getTextOfLatestToast());
        contextMenu("Projects", R.id.menu_folder_context_rename);
        saveName("Plans");
        until(() -> rows().contains("Plans"));
        assertTrue(serverFolders().contains("Plans"));
        assertFalse(serverFolders().contains("Projects"));

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_folder_delete));
        // Picks the folder to delete in delete mode, then confirms in the dialog.
        tap(row(rows().indexOf("Plans")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !rows().contains("Plans"));
        assertFalse(serverFolders().contains("Plans"));

        // '_' in a name is no wildcard: deleting "A_chive" leaves "Archive"
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_folder_new_folder));
        tap(row(0));
        saveName("A_chive");
        until(() -> rows().contains("A_chive"));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_folder_delete));
        tap(row(rows().indexOf("A_chive")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !rows().contains("A_chive"));
        // Only the folder named "A_chive" was deleted.
        assertTrue(serverFolders().contains("Archive"));
    }

    /** Lets the screen run (the folder command works in the background) until the list shows what is awaited. */
    private void until(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Polls every 50 ms for up to 20 seconds and fails with the rows shown at that moment.
        for (long end = System.currentTimeMillis() + 20000; !shown.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the folder list shows " + rows());
            MailboxScreen.frames(mailbox, 5);
        }
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        // Reads only the list's children that are attached, joining each row's texts with commas.
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(",", MailboxScreen.texts(list.getChildAt(i))));
        return out;
    }

    private View row(int i) {
        return list.getChildAt(i);
    }

    private void tap(View row) {
        // Adapter position = first visible position + child index; for example, with position 3
        // first and the row at child 2, the position is 5.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        MailboxScreen.frames(mailbox, 10);
    }

    /** A long press on the folder's row, then the context menu's item. */
    private void contextMenu(String folder, int item) {
        View row = row(rows().indexOf(folder));
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        // Calls the long-click listener directly, then passes the chosen item to the fragment as
        // the context menu would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getAdapter().getItemId(position));
        fragment.onContextItemSelected(new RoboMenuItem(item));
        MailboxScreen.frames(mailbox, 10);
    }

    /** Types the name into the folder name dialog and taps Save. */
    private void saveName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's name field has the id android.R.id.edit.
        EditText field = dialog.findViewById(android.R.id.edit);
        field.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the screen run while the folder command works.
        MailboxScreen.frames(mailbox, 40);
    }

    private List<String> serverFolders() throws Exception {
        List<String> out = new ArrayList<>();
        // "*" matches every mailbox in the store.
        for (MailFolder f : server.getManagers().getImapHostManager().getStore().listMailboxes("*")) {
            String name = f.getFullName();
            // Full names look like "#mail.u.Archive.2024": the first '.' ends "#mail", and the
            // second ends the user, so the name after it is "Archive.2024".
            int user = name.indexOf('.'); // "#mail.<user>.<folder>"
            user = user < 0 ? -1 : name.indexOf('.', user + 1);
            // Names with fewer than two dots are skipped.
            if (user > 0) out.add(name.substring(user + 1));
        }
        return out;
    }
}
