package com.lge.email.ui.mailview;

import android.app.Activity;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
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
public class G6ScratchTest {
    static GreenMail startServer() throws Exception {
        for (int i = 0; ; i++) { try { return TestMailServer.start(); } catch (IllegalStateException e) { if (i > 200) throw e; Thread.sleep(3000); } }
    }
    static void idle(int n) throws Exception { for (int i = 0; i < n; i++) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50);} }
    static void dump(String table) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
            android.net.Uri.parse("content://com.lge.email.provider/" + table.toLowerCase()), null, null, null, null);
        if (c == null) { System.out.println("G6 " + table + " null"); return; }
        while (c.moveToNext()) { StringBuilder sb = new StringBuilder("G6 " + table + ":");
            for (int i = 0; i < c.getColumnCount(); i++) { String v = c.getType(i) == 4 ? "<blob>" : c.getString(i); if (v != null && !v.isEmpty() && !"0".equals(v)) sb.append(' ').append(c.getColumnName(i)).append('=').append(v.length() > 80 ? v.substring(0, 80) : v); }
            System.out.println(sb); }
        c.close();
    }
    static void collect(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
    static String SUBJ = "Two files";
    static String HTML = "From: Ann <ann@example.org>\r\nTo: user@example.com\r\nCc: bob@example.org\r\nSubject: Html mail\r\nDate: Mon, 2 Jun 2025 10:00:00 +0000\r\nMIME-Version: 1.0\r\n"
        + "Content-Type: multipart/related; boundary=\"rel\"\r\n\r\n--rel\r\nContent-Type: text/html; charset=utf-8\r\n\r\n<html><body><p>Look at <b>this</b></p><img src=\"cid:pic1\"></body></html>\r\n"
        + "--rel\r\nContent-Type: image/png\r\nContent-ID: <pic1>\r\nContent-Disposition: inline; filename=\"pic.png\"\r\nContent-Transfer-Encoding: base64\r\n\r\niVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\r\n--rel--\r\n";
    static String ATT = "From: Carl <carl@example.org>\r\nTo: user@example.com\r\nSubject: Two files\r\nDate: Tue, 3 Jun 2025 10:00:00 +0000\r\nMIME-Version: 1.0\r\n"
        + "Content-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n--mix\r\nContent-Type: text/plain\r\n\r\nSee attached\r\n"
        + "--mix\r\nContent-Type: text/plain; name=\"a.txt\"\r\nContent-Disposition: attachment; filename=\"a.txt\"\r\n\r\nfirst file\r\n"
        + "--mix\r\nContent-Type: application/octet-stream; name=\"b.bin\"\r\nContent-Disposition: attachment; filename=\"b.bin\"\r\nContent-Transfer-Encoding: base64\r\n\r\nAAECAwQFBgcICQ==\r\n--mix--\r\n";
    @Test
    public void scratch() throws Exception {
        GreenMail server = startServer();
        org.robolectric.shadows.ShadowLog.stream = System.out; com.lge.android.emailcommon.log.LogUtils.sDebugMode = true;
        try {
            com.icegreen.greenmail.user.GreenMailUser u = server.getUserManager().getUser(TestMailServer.LOGIN);
            if (u == null) u = server.getUserManager().getUserByEmail(TestMailServer.ADDRESS);
            u.deliver(GreenMailUtil.newMimeMessage(HTML));
            u.deliver(GreenMailUtil.newMimeMessage(ATT));
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.POST_NOTIFICATIONS);
            Accounts flow = Accounts.launch();
            flow.chooseProvider(Accounts.IMAP_PROVIDER);
            flow.signIn(TestMailServer.LOGIN, TestMailServer.PASSWORD);
            Activity mailbox = flow.finishSetup();
            idle(20);
            java.lang.reflect.Field f = com.lge.email.ui.activity.MailboxActivity.class.getDeclaredField("mUIController"); f.setAccessible(true);
            com.lge.email.ui.mailbox.MailboxUIControllerBase ui = (com.lge.email.ui.mailbox.MailboxUIControllerBase) f.get(mailbox);
            com.lge.email.ui.maillist.MailListFragment list = ui.getMailListFragment();
            System.out.println("G6 list " + list);
            if (list != null) list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.lge.email.R.id.actionbar_refresh));
            else RuntimeEnvironment.getApplication().getContentResolver().query(android.net.Uri.parse("content://com.lge.email.provider/" + com.lge.android.emailcommon.provider.UIProvider.sQUERY_UIREFRESH + "/1"), null, null, null, null);
            idle(20);
            System.out.println("G6 syncs ran " + Syncs.runPending(RuntimeEnvironment.getApplication()));
            idle(40);
            dump("Mailbox"); dump("Message");
            for (String t : Screens.texts(mailbox)) System.out.println("G6 text " + t);
            System.out.println("G6 top " + flow.top());
            android.widget.ListView lv = list.getListView();
            System.out.println("G6 rows " + lv.getCount() + " children " + lv.getChildCount());
            for (int i = 0; i < lv.getChildCount(); i++) System.out.println("G6 row " + i + " " + Screens.texts(mailbox).size());
            int pos = -1;
            for (int i = 0; i < lv.getChildCount(); i++) { java.util.List<String> t = new java.util.ArrayList<>(); collect(lv.getChildAt(i), t); android.view.View cv = lv.getChildAt(i); String subj = cv instanceof com.lge.email.ui.maillist.SwipeableMailListItemView ? ((com.lge.email.ui.maillist.SwipeableMailListItemView) cv).getMaillistItemView().getMemberInfo().getSubject() : null;
                System.out.println("G6 row " + i + " " + cv.getClass().getSimpleName() + " " + subj); if (SUBJ.equals(subj)) pos = i; }
            if (pos >= 0) lv.performItemClick(lv.getChildAt(pos), pos, lv.getAdapter().getItemId(pos));
            else ui.getActionPresenter().jumpToDetailView(2, ui.getMailboxContext());
            idle(60);
            System.out.println("G6 view " + ui.getMailViewFragment());
            for (String t : Screens.texts(mailbox)) System.out.println("G6 vtext " + t);
            dump("Message"); dump("Attachment");
            MailViewFragment vf = ui.getMailViewFragment();
            android.view.View root = vf.getView();
            java.util.List<String> t = new java.util.ArrayList<>(); collect(root, t); System.out.println("G6 page " + t);
            android.view.View sa = root.findViewById(com.lge.email.R.id.buttonSaveAll);
            System.out.println("G6 saveall " + sa + " vis " + (sa == null ? -1 : sa.getVisibility()));
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(new java.io.File("/"), android.os.Environment.MEDIA_MOUNTED);
            org.robolectric.shadows.ShadowStatFs.registerStats("/", 100000, 100000, 100000);
            System.out.println("G6 dirs " + java.util.Arrays.toString(RuntimeEnvironment.getApplication().getExternalFilesDirs(null)));
            root.findViewById(com.lge.email.R.id.ibExpand).performClick();
            idle(20);
            t = new java.util.ArrayList<>(); collect(root, t); System.out.println("G6 page1 " + t + " saveall vis " + sa.getVisibility());
            sa.performClick();
            idle(100);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("G6 dialog " + d);
            dump("Attachment");
            t = new java.util.ArrayList<>(); collect(root, t); System.out.println("G6 page2 " + t);
            for (String x : Screens.texts(mailbox)) System.out.println("G6 vtext2 " + x);
            for (java.io.File ff : org.apache.commons.io.FileUtils.listFiles(new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0].getPath().split("/Android")[0]), null, true)) System.out.println("G6 file " + ff + " " + ff.length());
            System.out.println("G6 toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
