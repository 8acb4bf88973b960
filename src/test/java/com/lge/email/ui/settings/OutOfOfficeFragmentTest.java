package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.exchange.ExchangeServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J22: the out-of-office page reads and writes the auto-reply through the Exchange app. */
@RunWith(RobolectricTestRunner.class)
public class OutOfOfficeFragmentTest {
    @Test
    public void outOfOfficeShowsTheServersReplyAndSavesTheChangedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        AccountController.get().refreshAccountList();
        AccountController.get().refreshAccountListUncomplete();
        int accountId = ExchangeAccounts.add(app);
        ExchangeServer.User user = ExchangeServer.findUser(ExchangeHost.ADDRESS);
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        user.oofEnabled = true;
        user.oofMessage = "Away until Friday";
        user.oofStart = gmt.format(new Date(System.currentTimeMillis() - 86400000L));
        user.oofEnd = gmt.format(new Date(System.currentTimeMillis() + 2 * 86400000L));

        Bundle args = new Bundle();
        args.putInt("account_primary_key", accountId);
        Intent intent = new Intent(app, MailSettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, OutOfOfficeFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args)
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        PreferenceActivity settings;
        // the server answers once the page is up, as it does on a device, where the answer comes
        // back through a service connection the busy main thread takes later
        synchronized (ExchangeServer.class) {
            settings = Robolectric.buildActivity(MailSettingsActivity.class, intent).setup().get();
        }
        EditText reply = settings.findViewById(R.id.edit_internal_msg);
        await(() -> "Away until Friday".equals(reply.getText().toString()));

        reply.setText("Back on Monday");
        settings.findViewById(R.id.button_save).performClick();
        await(() -> "Back on Monday".equals(user.oofMessage));
        assertEquals(true, user.oofEnabled);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
