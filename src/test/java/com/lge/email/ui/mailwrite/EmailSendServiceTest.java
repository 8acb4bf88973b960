/*
 * Binds EmailSendService the way another app would, wraps the returned binder in the
 * IEmailSendService interface, and asks it to send a mail described by a Bundle for the test
 * account. The test checks the call's return value. It also checks the subject, body and Cc header
 * of the first mail the server received, and that the bcc address got a copy in its own inbox. The
 * setup matches ComposeTestBase but grants only the phone and contacts permissions and keeps the
 * account id as a long.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.TestMailServer;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another app binds IEmailSendService and has a mail sent. */
@RunWith(FreshProcessRunner.class)
public class EmailSendServiceTest {
    private GreenMail server;
    private long accountId;

    @Before
    public void setUp() {
        server = TestMailServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        accountId = Accounts.addImapAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendEmailFromAnotherAppReachesTheServerAndItsCcAndBcc() throws Exception {
        Intent bind = new Intent("com.lge.email.ui.mailwrite.IEmailSendService");
        // onBind on the created service returns its binder, and asInterface gives the interface
        // through which sendEmail is called in process.
        IEmailSendService service = IEmailSendService.Stub.asInterface(
                Robolectric.buildService(EmailSendService.class, bind).create().get().onBind(bind));
        Bundle mail = new Bundle();
        // The mail is described only through these keys; the recipient lists are ArrayLists
        // because putStringArrayList takes that type.
        mail.putLong("account_id", accountId);
        mail.putStringArrayList("to_list", new ArrayList<>(Arrays.asList("friend@example.org")));
        mail.putStringArrayList("cc_list", new ArrayList<>(Arrays.asList("boss@example.org")));
        mail.putStringArrayList("bcc_list", new ArrayList<>(Arrays.asList("archive@example.net")));
        mail.putString("subject", "From the calendar");
        mail.putString("body", "Meeting moved to 3pm");

        // The call returns -1, and the mails reach the server only later, so the result is awaited
        // below.
        assertEquals(-1, service.sendEmail(mail));
        ComposeTestBase.await(() -> server.getReceivedMessages().length == 6); // a copy for each of the 3 after the 3 first
        // Index 3 is the first mail after the server's three starting mails.
        MimeMessage sent = server.getReceivedMessages()[3];
        assertEquals("From the calendar", sent.getSubject());
        assertTrue(ComposeTestBase.text(sent).startsWith("Meeting moved to 3pm")); // then the signature
        assertEquals(new InternetAddress("boss@example.org"), sent.getRecipients(RecipientType.CC)[0]);
        // The bcc recipient's delivery is checked through the archive user's own inbox, which must
        // hold exactly one mail.
        GreenMailUser archive = server.getUserManager().getUserByEmail("archive@example.net"); // the bcc's copy
        assertEquals(1, server.getManagers().getImapHostManager().getInbox(archive).getMessageCount());
    }
}
