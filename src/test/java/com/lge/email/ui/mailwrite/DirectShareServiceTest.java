/*
 * Sends one mail through compose so its recipient becomes a recently used address, then asks
 * DirectShareService for chooser targets for the compose component and checks that the single
 * target offered is that address. It then opens compose with a share intent merged with the
 * target's extras, sends without typing a recipient, and checks that the server gets the shared
 * subject and text addressed to that target.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.service.chooser.ChooserTarget;

import com.lge.email.R;
import com.lge.email.testing.EditorPage;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.MimeMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share sheet asks DirectShareService for targets (recently used addresses); the chosen one opens compose. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class DirectShareServiceTest extends ComposeTestBase {
    @Test
    public void recentAddressIsOfferedAndChoosingItComposesTheSharedText() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:?subject=First")));
        ((ButtonListViewEditable) write.findViewById(R.id.blFocusedToArea)).getEditText().setText("friend@example.org");
        EditorPage.type(write.findViewById(R.id.etBody), "Hello");
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();
        // Four received mails means the server's three starting mails plus this one.
        await(() -> server.getReceivedMessages().length == 4);

        ComponentName compose = new ComponentName(RuntimeEnvironment.getApplication(), MailWriteActivity.class);
        // The service is built and created by hand and queried as the chooser would, with the
        // compose component and a SEND filter.
        List<ChooserTarget> targets = Robolectric.buildService(DirectShareService.class).create().get()
                .onGetChooserTargets(compose, new IntentFilter(Intent.ACTION_SEND));
        assertEquals(1, targets.size());
        assertEquals("friend@example.org", targets.get(0).getTitle().toString());

        // The chooser starts the target's component with the shared intent and the target's extras.
        write = compose(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Shared")
                .putExtra(Intent.EXTRA_TEXT, "A shared link").putExtras(targets.get(0).getIntentExtras()));
        // No recipient is typed here, so the To address can only come from the target's extras
        // merged into the share intent.
        write.findViewById(R.id.ibRightSendButtonGlobal).performClick();
        await(() -> server.getReceivedMessages().length == 5);
        // Index 4 is the fifth mail received, the one sent by the share.
        MimeMessage sent = server.getReceivedMessages()[4];
        assertEquals("Shared", sent.getSubject());
        assertEquals("friend@example.org", sent.getRecipients(RecipientType.TO)[0].toString());
        assertTrue(text(sent), text(sent).startsWith("A shared link"));
    }
}
