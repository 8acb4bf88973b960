package com.lge.email.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.SetAccountData;
import com.lge.email.ui.setupwizard.AccountNamesSetupActivity;
import com.lge.email.ui.setupwizard.EASSetupActivity;
import com.lge.email.ui.setupwizard.SyncOptionsActivity;
import com.lge.email.ui.setupwizard.data.EASAccountType;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Adds the Exchange account ExchangeHost.ADDRESS / PASSWORD the way a user does on the program's
 * Exchange setup screen (EASSetupActivity: server check and verify through the Exchange app
 * stand-in, account and folders added, sync options, account names). ExchangeHost must be installed.
 */
public final class ExchangeAccounts {
    private static final long TIMEOUT_MS = 30000;

    private ExchangeAccounts() {}

    /** The setup screen for a new Exchange account, as the provider list's Exchange entry opens it. */
    public static Activity openSetup(Application app) {
        SetAccountData data = new SetAccountData();
        data.setEmailAddress(ExchangeHost.ADDRESS);
        data.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
        data.setAccountTypeBase(new EASAccountType());
        Intent intent = new Intent(app, EASSetupActivity.class).putExtra("EmailSetupAccountInfo", data);
        return Robolectric.buildActivity(EASSetupActivity.class, intent).setup().get();
    }

    /** Types address, server and password on the setup screen and taps Next. */
    public static void signIn(Activity setup, String password) {
        ((EditText) setup.findViewById(R.id.exchange_server_address)).setText(TestMailServer.HOST);
        ((EditText) setup.findViewById(R.id.exchange_server_address_help)).setText(ExchangeHost.ADDRESS);
        ((EditText) setup.findViewById(R.id.account_password)).setText(password);
        if (!setup.findViewById(R.id.next).isEnabled()) throw new AssertionError("Next disabled");
        setup.findViewById(R.id.next).performClick();
    }

    /** Adds the account through the setup screens; returns its id. */
    public static int add(Application app) throws InterruptedException {
        Activity setup = openSetup(app);
        signIn(setup, ExchangeHost.PASSWORD);
        Intent options = nextStarted(setup);
        Activity sync = Robolectric.buildActivity(SyncOptionsActivity.class, options).setup().get();
        sync.findViewById(R.id.next).performClick();
        Intent names = nextStarted(sync);
        Activity naming = Robolectric.buildActivity(AccountNamesSetupActivity.class, names).setup().get();
        naming.findViewById(R.id.done).performClick();
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; !naming.isFinishing(); ) {
            idle(end, "the account names screen to close");
        }
        return AccountController.get().getAccountByAddress(ExchangeHost.ADDRESS).getPrimaryKey();
    }

    /**
     * Idles the main looper while the activity's background work runs, until it starts a screen
     * that is not the Exchange app's (those answer it at once); returns that screen's intent.
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; ; ) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && !ExchangeHost.answer(activity, next)) return next;
            idle(end, "a screen started by " + activity);
        }
    }

    private static void idle(long end, String what) throws InterruptedException {
        if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }
}
