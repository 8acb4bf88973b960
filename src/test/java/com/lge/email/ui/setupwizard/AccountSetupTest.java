/*
 * Walks the account setup wizard against a GreenMail server that is started before each test and
 * stopped after it, using the Accounts flow helper to pick a provider, type credentials and wait
 * for each next screen. Successful runs end on MailboxActivity and then go through assertAccount,
 * which reads back every row setup should have written: the Account, its two HostAuth rows, an
 * inbox, the AccountSettings row and one AccountManager account. The other tests cover the
 * incoming-server port rule, and a wrong password followed by its correction on the same login
 * screen.
 */
package com.lge.email.ui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.SetAccountData;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.activity.MailboxActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Adding an IMAP or POP3 account from the launcher, automatically and by hand, against GreenMail. */
@RunWith(FreshProcessRunner.class)
public class AccountSetupTest {
    /**
     * The AccountManager type that setup registers its system account under; assertAccount expects
     * exactly one such account, the wrong-password test none.
     */
    private static final String SYSTEM_ACCOUNT_TYPE = "com.lge.email.account";
    private GreenMail server;
    /**
     * JUnit creates a new instance for each test, so this is the application of the test being
     * run.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void automaticImapSetupAddsTheAccountAndOpensTheMailbox() {
        Accounts flow = Accounts.launch();
        flow.chooseProvider(Accounts.IMAP_PROVIDER);
        flow.signIn(TestMailServer.LOGIN, TestMailServer.PASSWORD);
        Activity mailbox = flow.finishSetup();

        assertEquals(MailboxActivity.class, mailbox.getClass());
        // The account is looked up by address and only its key is passed on, so assertAccount
        // checks the stored rows, not the controller's in-memory object.
        long id = AccountController.get().getAccountByAddress(TestMailServer.ADDRESS).getPrimaryKey();
        // IMAP on 3143 is expected; assertAccount also requires SMTP on 3025 in every case.
        assertAccount(id, "imap", 3143);
    }

    @Test
    public void manualPopSetupAddsTheAccountWithTheServerTyped() {
        String address = "user@manual.test"; // no provider entry: only the typed servers reach GreenMail
        Accounts flow = Accounts.launch();
        flow.chooseProvider(context.getString(R.string.other));
        Accounts.type(flow.top(), R.id.account_email, address);
        Accounts.type(flow.top(), R.id.account_password, TestMailServer.PASSWORD);
        Accounts.click(flow.top(), R.id.manual);

        Activity types = flow.await(a -> a instanceof SelectAccountTypeActivity, "the account types");
        ListView list = types.findViewById(R.id.lvAccountTypeList);
        // Position and id are both 2; a reordered type list would pick a different protocol here.
        list.performItemClick(null, 2, 2); // POP3
        Accounts.click(types, R.id.next);

        Activity incoming = flow.await(a -> a instanceof IncomingServerSetupActivity, "the incoming server");
        Accounts.type(incoming, R.id.incoming_server_edit, TestMailServer.HOST);
        // The port is typed in full, so the stored HostAuth checked below must carry 3110 and not
        // a default the screen proposes.
        Accounts.type(incoming, R.id.incoming_port_number_edit, "3110");
        Accounts.type(incoming, R.id.account_username, TestMailServer.LOGIN);
        Accounts.click(incoming, R.id.next);

        Activity outgoing = flow.await(a -> a instanceof OutgoingServerSetupActivity, "the outgoing server");
        Accounts.type(outgoing, R.id.outgoing_server_edit, TestMailServer.HOST);
        Accounts.type(outgoing, R.id.outgoing_port_number_edit, "3025");
        Accounts.type(outgoing, R.id.outgoing_username, TestMailServer.LOGIN);
        Accounts.click(outgoing, R.id.next);

        // finishSetup returns the activity the flow lands on, which must be the mailbox before the
        // rows are checked.
        assertEquals(MailboxActivity.class, flow.finishSetup("Manual POP").getClass());
        // The typed address has no provider entry, so every server value checked here came from
        // these screens.
        assertAccount(AccountController.get().getAccountByAddress(address).getPrimaryKey(), "pop3", 3110);
    }

    @Test
    public void incomingServerScreenKeepsTheAccountsOwnPort() {
        // The data object is built by hand, so the incoming screen opens directly with an IMAP
        // account on port 3143 and no secure connection, skipping the earlier wizard screens.
        SetAccountData data = new SetAccountData();
        data.setFromStart(SetAccountData.FromStart.NORMAL_START);
        data.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
        data.setIncomingServerAddressImap4(TestMailServer.HOST);
        data.setIncomingServerPortNumberImap4(3143);
        data.setNeedSecureConnectionForIncomingImap4(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        data.setEmailAddress(TestMailServer.ADDRESS);
        data.setUserId(TestMailServer.LOGIN);
        // The screen reads the account data from the EmailSetupAccountInfo extra.
        Intent intent = new Intent(context, IncomingServerSetupActivity.class).putExtra("EmailSetupAccountInfo", data);
        Activity incoming = Robolectric.buildActivity(IncomingServerSetupActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(); // the spinner reports its first selection after layout

        // On opening, the screen must show the port the data carries, not one chosen for the
        // security type.
        assertEquals("3143", ((TextView) incoming.findViewById(R.id.incoming_port_number_edit)).getText().toString());
        ((android.widget.Spinner) incoming.findViewById(R.id.secure_type_spinner)).setSelection(1); // the user picks SSL
        ShadowLooper.idleMainLooper();
        // A change of security type does rewrite the port: position 1 turns 3143 into 993.
        assertEquals("993", ((TextView) incoming.findViewById(R.id.incoming_port_number_edit)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheAuthErrorAndAddsNothing() {
        Accounts flow = Accounts.launch();
        Activity login = flow.chooseProvider(Accounts.IMAP_PROVIDER);
        // Clearing the address must disable Next before any sign-in is tried.
        Accounts.type(login, R.id.account_email, "");
        assertFalse("an empty address can't go on", login.findViewById(R.id.next).isEnabled());

        flow.signIn(TestMailServer.LOGIN, "wrong");
        // The predicate ignores the activity and waits for any toast, the first visible sign that
        // sign-in failed.
        flow.await(a -> ShadowToast.shownToastCount() > 0, "the error");

        assertEquals(context.getString(R.string.sp_wrong_sign_in_info), ShadowToast.getTextOfLatestToast());
        // The wizard must stay on LoginActivity after the error.
        assertTrue(flow.top() instanceof LoginActivity);
        // Both the provider table and AccountManager must stay empty; the cursor is closed by
        // try-with-resources.
        try (android.database.Cursor accounts = context.getContentResolver().query(Account.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, accounts.getCount());
        }
        assertEquals(0, AccountManager.get(context).getAccountsByType(SYSTEM_ACCOUNT_TYPE).length);
    }

    @Test
    public void passwordCorrectedAfterTheErrorKeepsItsFocusAndAddsTheAccount() {
        Accounts flow = Accounts.launch();
        Activity login = flow.chooseProvider(Accounts.IMAP_PROVIDER);
        flow.signIn(TestMailServer.LOGIN, "wrong");
        flow.await(a -> ShadowToast.shownToastCount() > 0, "the error");

        Accounts.type(login, R.id.account_email, TestMailServer.LOGIN);
        Accounts.type(login, R.id.account_password, TestMailServer.PASSWORD);
        // A one-element array lets the lambda count focus moves, because a captured local must be
        // effectively final.
        int[] moves = {0};
        // The listener is attached only after the fields are retyped, so only moves during the
        // idle below are counted.
        login.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> moves[0]++);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the fields' delayed keyboard requests run
        // Any focus move during that second, for example from a delayed request, fails the test.
        assertEquals("focus moved by itself", 0, moves[0]);
        assertTrue(login.findViewById(R.id.account_password).isFocused());

        // Submitting from the same screen after the error must still complete setup.
        Accounts.click(login, R.id.next);
        assertEquals(MailboxActivity.class, flow.finishSetup().getClass());
        assertAccount(AccountController.get().getAccountByAddress(TestMailServer.ADDRESS).getPrimaryKey(), "imap", 3143);
    }

    /** The rows setup leaves: Account, incoming and SMTP HostAuth on GreenMail, inbox, AccountSettings, system account. */
    private void assertAccount(long id, String protocol, int port) {
        Account account = Account.restoreAccountWithId(context, id);
        assertNotNull(account);
        HostAuth in = HostAuth.restoreHostAuthWithId(context, account.mHostAuthKeyRecv);
        // Folding protocol, host, port and login into one string compares all four in a single
        // assertion and prints them all on a mismatch, for example "imap <host>:3143 <login>".
        assertEquals(protocol + " " + TestMailServer.HOST + ":" + port + " " + TestMailServer.LOGIN,
                in.mProtocol + " " + in.mAddress + ":" + in.mPort + " " + in.mLogin);
        HostAuth out = HostAuth.restoreHostAuthWithId(context, account.mHostAuthKeySend);
        // SMTP is expected on 3025 whichever incoming protocol was chosen.
        assertEquals("smtp " + TestMailServer.HOST + ":3025", out.mProtocol + " " + out.mAddress + ":" + out.mPort);
        // findMailboxOfType yields the inbox row's key, so any value above 0 means an inbox exists
        // for the account.
        assertTrue(Mailbox.findMailboxOfType(context, id, Mailbox.TYPE_INBOX) > 0);
        // AccountSettings rows are looked up by an int id, hence the narrowing.
        assertNotNull(AccountSettings.restoreAccountSettingsWithId(context, (int) id));
        android.accounts.Account[] system = AccountManager.get(context).getAccountsByType(SYSTEM_ACCOUNT_TYPE);
        assertEquals(1, system.length);
        // The system account must be named after the account's email address.
        assertEquals(account.mEmailAddress, system[0].name);
    }
}
