package com.lge.email.ui.activity;

import android.app.Activity;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.Screens;
import com.lge.email.testing.TestMailServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class G5ScratchTest {
    static GreenMail startServer() throws Exception {
        for (int i = 0; ; i++) { try { return TestMailServer.start(); } catch (IllegalStateException e) { if (i > 200) throw e; Thread.sleep(3000); } }
    }
    static Activity openMailbox() {
        android.content.Intent launch = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), com.lge.email.ui.setupwizard.Welcome.class);
        Activity welcome = org.robolectric.Robolectric.buildActivity(com.lge.email.ui.setupwizard.Welcome.class, launch).setup().get();
        android.content.Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) { try { Thread.sleep(30); } catch (InterruptedException e) {} org.robolectric.shadows.ShadowLooper.idleMainLooper();
            next = org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivity(); }
        System.out.println("G5 welcome started " + next);
        return org.robolectric.Robolectric.buildActivity(MailboxActivity.class, next).setup().get();
    }
    static void lists(android.view.View v) {
        if (v instanceof android.widget.AbsListView) {
            android.widget.AbsListView l = (android.widget.AbsListView) v;
            System.out.println("G5 list " + l + " vis=" + l.getVisibility() + " shown=" + l.isShown() + " h=" + l.getHeight() + " w=" + l.getWidth() + " count=" + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()) + " children=" + l.getChildCount());
            if (l.getAdapter() != null) for (int i = 0; i < l.getAdapter().getCount(); i++) {
                android.view.View item = l.getAdapter().getView(i, null, l);
                java.util.List<String> out = new java.util.ArrayList<>(); texts(item, out);
                System.out.println("G5 item " + i + " " + item.getClass().getSimpleName() + " " + out);
            }
        }
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i)); }
    }
    static void texts(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText() + (v.getVisibility() == 0 ? "" : "(hidden)"));
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out); }
    }
    static void dump(String table) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
            android.net.Uri.parse("content://com.lge.email.provider/" + table.toLowerCase()), null, null, null, null);
        if (c == null) { System.out.println("G5 " + table + " null"); return; }
        while (c.moveToNext()) { StringBuilder sb = new StringBuilder("G5 " + table + ":");
            for (int i = 0; i < c.getColumnCount(); i++) { String v = c.getType(i) == 4 ? "<blob>" : c.getString(i); if (v != null && !v.isEmpty() && !"0".equals(v)) sb.append(' ').append(c.getColumnName(i)).append('=').append(v); }
            System.out.println(sb); }
        c.close();
    }
    @Test
    public void scratch() throws Exception {
        GreenMail server = startServer();
        org.robolectric.shadows.ShadowLog.stream = System.out; com.lge.android.emailcommon.log.LogUtils.sDebugMode = true;
        try {
            long id = Accounts.addImapAccount();
            for (int i = 0; i < 40; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50);}
            for (android.accounts.Account a : android.accounts.AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()) {
                org.robolectric.shadows.ShadowContentResolver.Status st = org.robolectric.shadows.ShadowContentResolver.getStatus(a, "com.lge.email.provider", false);
                System.out.println("G5 sysaccount " + a + " " + (st == null ? null : st.syncRequests + " " + st.syncExtras));
            }
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.POST_NOTIFICATIONS);
            android.content.ContentResolver.setMasterSyncAutomatically(true);
            Activity screen = openMailbox();
            System.out.println("G5 screen " + screen);
            for (int i = 0; i < 40; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50);}
            for (String t : Screens.texts(screen)) System.out.println("G5 text " + t);
            System.out.println("G5 syncs ran " + com.lge.email.testing.Syncs.runPending(RuntimeEnvironment.getApplication()));
            for (int i = 0; i < 40; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50);}
            dump("Mailbox"); dump("Message");
            for (String t : Screens.texts(screen)) System.out.println("G5 text " + t);
            lists(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }
}
