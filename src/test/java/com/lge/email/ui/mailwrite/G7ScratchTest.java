package com.lge.email.ui.mailwrite;

import android.content.Intent;
import android.net.Uri;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.TestMailServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class G7ScratchTest {
    @Test
    public void send() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GreenMail server = TestMailServer.start();
        try {
            long id = Accounts.addImapAccount();
            System.out.println("G7 ID=" + id);
            for (int k = 0; k < 3; k++) {
                com.lge.email.data.MailAccount acc = com.lge.email.controller.AccountController.get().getAccount((int) id);
                System.out.println("G7 boxes in=" + acc.getInBoxID() + " out=" + acc.getOutBoxID() + " draft=" + acc.getDraftBoxID() + " sent=" + acc.getSentBoxID());
                android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.net.Uri.parse("content://com.lge.email.provider/mailbox"), new String[]{"_id","type","displayName","serverId"}, null, null, null);
                while (c != null && c.moveToNext()) System.out.println("G7 mailbox " + c.getLong(0) + " type=" + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3));
                if (c != null) c.close();
                for (int j = 0; j < 20; j++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
            }
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            com.lge.email.controller.EmailDispatchController.get().resetCurrentActivity();
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Hi"))
                    .setClass(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
            MailWriteActivity a = Robolectric.buildActivity(MailWriteActivity.class, i).setup().get();
            for (int k = 0; k < 20; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
            System.out.println("G7 texts=" + com.lge.email.testing.Screens.texts(a));
            EditorPage.type(a.findViewById(com.lge.email.R.id.etBody), "Hello there");
            a.findViewById(com.lge.email.R.id.ibRightSendButtonGlobal).performClick();
            for (int k = 0; k < 200 && server.getReceivedMessages().length < 4; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
            System.out.println("G7 received=" + server.getReceivedMessages().length);
            try {
                com.lge.android.email.mail.Sender.getInstance(RuntimeEnvironment.getApplication(),
                    com.lge.android.emailcommon.provider.Account.restoreAccountWithId(RuntimeEnvironment.getApplication(), id)).sendMessage(1);
            } catch (Exception e) { e.printStackTrace(System.out); }
            System.out.println("G7 received=" + server.getReceivedMessages().length);
        } finally {
            server.stop();
        }
    }
}
