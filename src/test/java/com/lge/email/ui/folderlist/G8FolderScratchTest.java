package com.lge.email.ui.folderlist;
import com.lge.email.ui.maillist.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.Screens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class G8FolderScratchTest {
    static void idle(int n) throws Exception { for (int i = 0; i < n; i++) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50);} }
    static void dump(String table) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
            android.net.Uri.parse("content://com.lge.email.provider/" + table.toLowerCase()), null, null, null, null);
        if (c == null) { System.out.println("G8 " + table + " null"); return; }
        while (c.moveToNext()) { StringBuilder sb = new StringBuilder("G8 " + table + ":");
            for (int i = 0; i < c.getColumnCount(); i++) { String v = c.getType(i) == 4 ? "<blob>" : c.getString(i); if (v != null && !v.isEmpty() && !"0".equals(v)) sb.append(' ').append(c.getColumnName(i)).append('=').append(v.length() > 60 ? v.substring(0, 60) : v); }
            System.out.println(sb); }
        c.close();
    }
    static void server(GreenMail s) throws Exception {
        for (com.icegreen.greenmail.store.MailFolder f : s.getManagers().getImapHostManager().getStore().listMailboxes("*")) {
            StringBuilder sb = new StringBuilder("G8 server " + f.getFullName() + ":");
            for (com.icegreen.greenmail.store.StoredMessage m : f.getMessages()) sb.append(" [").append(m.getMimeMessage().getSubject()).append(m.getFlags().contains(jakarta.mail.Flags.Flag.SEEN) ? " seen" : "").append(m.getFlags().contains(jakarta.mail.Flags.Flag.FLAGGED) ? " flagged" : "").append(m.getFlags().contains(jakarta.mail.Flags.Flag.DELETED) ? " deleted" : "").append(']');
            System.out.println(sb);
        }
    }
    static SwipeableMailListItemView row(ListView lv, String subject) {
        for (int i = 0; i < lv.getChildCount(); i++) { View cv = lv.getChildAt(i);
            if (cv instanceof SwipeableMailListItemView && subject.equals(((SwipeableMailListItemView) cv).getMaillistItemView().getMemberInfo().getSubject())) return (SwipeableMailListItemView) cv; }
        throw new AssertionError(subject);
    }
    static void collect(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
    static void dump2() {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
            android.net.Uri.parse("content://com.lge.email.provider/message"), new String[]{"_id","subject","mailboxKey","messageStatus","flags","syncServerId"}, null, null, null);
        while (c.moveToNext()) System.out.println("G8 msg " + c.getString(0) + " " + c.getString(1) + " box=" + c.getString(2) + " status=" + Integer.toHexString(c.getInt(3)) + " flags=" + Integer.toHexString(c.getInt(4)) + " uid=" + c.getString(5));
        c.close();
    }
    static java.util.List<View> views(View v, java.util.List<View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }
    static void frames(Activity a, int n) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < n; i++) { ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); a.getWindow().getDecorView().draw(new android.graphics.Canvas(b)); Thread.sleep(10); }
    }
    static View rowOf(ListView lv, String name) {
        for (int i = 0; i < lv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(lv.getChildAt(i), o); if (o.contains(name)) return lv.getChildAt(i); }
        throw new AssertionError(name);
    }
    static void longPress(ListView lv, String name) throws Exception {
        View r = rowOf(lv, name); int pos = lv.indexOfChild(r) + lv.getFirstVisiblePosition();
        lv.getOnItemLongClickListener().onItemLongClick(lv, r, pos, lv.getAdapter().getItemId(pos)); idle(5);
    }
    static void saveName(String text) {
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText name = null;
        for (View v : views(d.getWindow().getDecorView(), new java.util.ArrayList<>())) if (v instanceof android.widget.EditText) name = (android.widget.EditText) v;
        name.setText(text);
        System.out.println("G8 save enabled " + d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).isEnabled());
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }
    @Test
    public void scratch() throws Exception {
        GreenMail server = TestMailServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out; com.lge.android.emailcommon.log.LogUtils.sDebugMode = true;
        try {
            server.getManagers().getImapHostManager().createMailbox(server.getUserManager().getUser(TestMailServer.LOGIN), "Archive");
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.POST_NOTIFICATIONS);
            Accounts flow = Accounts.launch();
            flow.chooseProvider(Accounts.IMAP_PROVIDER);
            flow.signIn(TestMailServer.LOGIN, TestMailServer.PASSWORD);
            Activity mailbox = flow.finishSetup();
            idle(20);
            dump("Mailbox");
            for (View v : views(mailbox.getWindow().getDecorView(), new java.util.ArrayList<>())) if (v.getClass().getName().contains("Drawer") || v instanceof android.support.v7.widget.RecyclerView) System.out.println("G8 view " + v + " children " + (v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() : -1));
            for (View v : views(mailbox.getWindow().getDecorView(), new java.util.ArrayList<>())) if (v instanceof android.support.v7.widget.RecyclerView) {
                android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
                for (int i = 0; i < rv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(rv.getChildAt(i), o); System.out.println("G8 drow " + i + " " + o + " clickable=" + rv.getChildAt(i).isClickable()); }
            }
            ((android.support.v4.widget.DrawerLayout) mailbox.findViewById(com.lge.email.R.id.my_drawer_layout)).openDrawer(android.view.Gravity.START); frames(mailbox, 40);
            for (View v : views(mailbox.getWindow().getDecorView(), new java.util.ArrayList<>())) if (v instanceof android.support.v7.widget.RecyclerView) {
                android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
                for (int i = 0; i < rv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(rv.getChildAt(i), o); if (o.contains("All folders")) rv.getChildAt(i).performClick(); }
            }
            frames(mailbox, 40);
            java.lang.reflect.Field f = com.lge.email.ui.activity.MailboxActivity.class.getDeclaredField("mUIController"); f.setAccessible(true);
            Object ui = f.get(mailbox);
            FolderListFragment fl = null;
            for (android.app.Fragment fr : mailbox.getFragmentManager().getFragments()) { System.out.println("G8 fragment " + fr); if (fr instanceof FolderListFragment) fl = (FolderListFragment) fr; }
            for (String t : Screens.texts(mailbox)) System.out.println("G8 ftext " + t);
            ListView lv = null;
            for (View v : views(mailbox.getWindow().getDecorView(), new java.util.ArrayList<>())) if (v instanceof ListView && v.isShown()) { lv = (ListView) v; System.out.println("G8 lv " + v); }
            fl.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.menu_folder_new_folder)); idle(10);
            for (int i = 0; i < lv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(lv.getChildAt(i), o); System.out.println("G8 frow " + i + " " + o); }
            lv.performItemClick(lv.getChildAt(0), 0, lv.getAdapter().getItemId(0)); idle(10);
            android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            { java.util.List<String> o = new java.util.ArrayList<>(); collect(d.getWindow().getDecorView(), o); System.out.println("G8 cdialog " + d.isShowing() + o); }
            android.widget.EditText name = null;
            for (View v : views(d.getWindow().getDecorView(), new java.util.ArrayList<>())) if (v instanceof android.widget.EditText) name = (android.widget.EditText) v;
            name.setText("Projects");
            d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); idle(40);
            dump("Mailbox"); server(server);
            for (int i = 0; i < lv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(lv.getChildAt(i), o); System.out.println("G8 frow2 " + i + " " + o); }
            longPress(lv, "Archive"); fl.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.menu_folder_context_add_subfolder)); idle(10);
            saveName("2024"); idle(40);
            longPress(lv, "Projects"); fl.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.menu_folder_context_rename)); idle(10);
            saveName("   "); idle(20);
            System.out.println("G8 toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            longPress(lv, "Projects"); fl.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.menu_folder_context_rename)); idle(10);
            saveName("Plans"); idle(40);
            dump("Mailbox"); server(server);
            for (int i = 0; i < lv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(lv.getChildAt(i), o); System.out.println("G8 frow3 " + i + " " + o); }
            fl.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.menu_folder_delete)); idle(10);
            { View r = rowOf(lv, "Plans"); int pos = lv.indexOfChild(r) + lv.getFirstVisiblePosition(); lv.performItemClick(r, pos, lv.getAdapter().getItemId(pos)); } idle(10);
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); idle(40);
            dump("Mailbox"); server(server);
            for (int i = 0; i < lv.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(lv.getChildAt(i), o); System.out.println("G8 frow4 " + i + " " + o); }
        } finally {
            server.stop();
        }
    }
}
