package com.lge.email.ui.maillist;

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
public class G8ScratchTest {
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
            java.lang.reflect.Field f = com.lge.email.ui.activity.MailboxActivity.class.getDeclaredField("mUIController"); f.setAccessible(true);
            com.lge.email.ui.mailbox.MailboxUIControllerBase ui = (com.lge.email.ui.mailbox.MailboxUIControllerBase) f.get(mailbox);
            MailListFragment list = ui.getMailListFragment();
            list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.actionbar_refresh));
            idle(20);
            System.out.println("G8 syncs ran " + Syncs.runPending(RuntimeEnvironment.getApplication()));
            idle(40);
            dump("Mailbox"); dump("Message");
            server(server);
            ListView lv = list.getListView();
            System.out.println("G8 rows " + lv.getCount() + " children " + lv.getChildCount());
            for (int i = 0; i < lv.getChildCount(); i++) { View cv = lv.getChildAt(i);
                System.out.println("G8 row " + i + " " + cv.getClass().getSimpleName() + " " + (cv instanceof SwipeableMailListItemView ? ((SwipeableMailListItemView) cv).getMaillistItemView().getMemberInfo().getSubject() : "")); }
            row(lv, "Hello 3").performLongClick(); idle(10);
            mailbox.findViewById(com.lge.email.R.id.btnMarkAsRead).performClick(); idle(30);
            row(lv, "Hello 2").getMaillistItemView().starImageButton.performClick(); idle(30);
            row(lv, "Hello 1").performLongClick(); idle(10);
            mailbox.findViewById(com.lge.email.R.id.btnMoveTo).performClick(); idle(30);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("G8 dialog " + d);
            if (d != null) { java.util.List<String> o = new java.util.ArrayList<>(); collect(d.getWindow().getDecorView(), o); for (String t : o) System.out.println("G8 dtext " + t); }
            ListView fl = d.findViewById(com.lge.email.R.id.moveDialogFolderList);
            for (int i = 0; i < fl.getChildCount(); i++) { java.util.List<String> o = new java.util.ArrayList<>(); collect(fl.getChildAt(i), o); System.out.println("G8 frow " + i + " " + o);
                if (o.contains("Archive")) { fl.performItemClick(fl.getChildAt(i), i, fl.getAdapter().getItemId(i)); break; } }
            idle(30);
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("G8 dialog2 " + d + " showing " + d.isShowing());
            dump2();
            ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("G8 syncs ran " + Syncs.runPending(RuntimeEnvironment.getApplication()));
            idle(20);
            dump2(); server(server);
            row(lv, "Hello 2").performLongClick(); idle(10);
            mailbox.findViewById(com.lge.email.R.id.btnDelete).performClick(); idle(30);
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("G8 del dialog " + d + " showing " + d.isShowing());
            { java.util.List<String> o = new java.util.ArrayList<>(); collect(d.getWindow().getDecorView(), o); System.out.println("G8 deltext " + o); }
            if (d.isShowing() && d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle(30);
            dump2();
            { View r = row(lv, "Hello 3"); int pos = lv.indexOfChild(r) + lv.getFirstVisiblePosition(); lv.performItemClick(r, pos, lv.getAdapter().getItemId(pos)); } idle(60);
            System.out.println("G8 view " + ui.getMailViewFragment());
            for (String t : Screens.texts(mailbox)) System.out.println("G8 vtext " + t);
            ui.getMailViewFragment().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.menu_view_mark_as_unread)); idle(30);
            dump2();
            ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("G8 syncs ran " + Syncs.runPending(RuntimeEnvironment.getApplication()));
            idle(20);
            dump2(); server(server);
        } finally {
            server.stop();
        }
    }
}
