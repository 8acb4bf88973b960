/*
 * Types into a new compose, backs out, and follows the draft from the local Drafts mailbox to the
 * server's Drafts folder.
 */
package com.lge.email.ui.mailwrite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.EditorPage;
import com.lge.email.testing.Syncs;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Leaving compose saves a draft, uploaded to the server's Drafts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
public class MailWriteDraftTest extends ComposeTestBase {
    @Test
    public void backSavesADraftAndAppendsItToTheServersDrafts() throws Exception {
        MailWriteActivity write = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.org?subject=Plan")));
        EditorPage.type(write.findViewById(R.id.etBody), "First thoughts");
        write.onBackPressed();

        // The account's draft box id, so the count below matches only a Plan row filed in Drafts.
        int drafts = AccountController.get().getAccount(accountId).getDraftBoxID();
        await(() -> count("subject=? AND mailboxKey=?", "Plan", drafts) == 1);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS); // the provider's delayed upsync request
        // Runs the upsync the provider asked for once the clock passed its delay, after which the
        // server's Drafts must list only Plan.
        Syncs.runPending(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("Plan"), serverSubjects("Drafts"));
    }
}
