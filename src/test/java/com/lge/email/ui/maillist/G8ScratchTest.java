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
            View r = row(lv, "Hello 2");
            android.view.ViewGroup sl = (android.view.ViewGroup) lv.getParent();
            float x = 20, y = r.getTop() + lv.getTop() + r.getHeight() / 2f;
            System.out.println("G8 swipe at " + x + "," + y + " parent " + lv.getParent());
            long down = android.os.SystemClock.uptimeMillis();
            sl.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) { ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
                sl.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, android.view.MotionEvent.ACTION_MOVE, x + step * 30, y, 0)); }
            sl.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 180, android.view.MotionEvent.ACTION_UP, x + 300, y, 0));
            com.lge.email.testing.MailboxScreen.frames(mailbox, 60);
            dump2();
            for (String t : com.lge.email.testing.MailboxScreen.rows(mailbox)) System.out.println("G8 srow " + t);
            for (String t : Screens.texts(mailbox)) System.out.println("G8 stext " + t);
            com.lge.email.testing.MailboxScreen.frames(mailbox, 300);
            dump2();
        } finally {
            server.stop();
        }
    }
}
