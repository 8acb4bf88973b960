package com.lge.email.ui.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MailAccount;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class G11BackupScratchTest {
    @Test
    public void scratch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            Accounts.closeLast();
            com.lge.email.controller.EmailDispatchController.get().resetCurrentActivity();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("askBeforeDeleting", false).commit();
            List<Intent> reports = new ArrayList<>();
            app.registerReceiver(new BroadcastReceiver() {
                @Override public void onReceive(Context c, Intent i) { reports.add(i); System.out.println("G11 report " + i + " " + i.getExtras()); }
            }, new IntentFilter("com.lge.bnr.intent.action.COMPLETE"));
            Intent q = new Intent("com.lge.bnr.intent.action.QUERY").setPackage(app.getPackageName()).putExtra("BNR_MODE", 1);
            app.sendBroadcast(q);
            ShadowLooper.idleMainLooper();
            app.sendBroadcast(new Intent("com.lge.bnr.intent.action.REQUEST_com.lge.email").setPackage(app.getPackageName()).putExtra("BNR_MODE", 1));
            for (int i = 0; i < 200 && reports.isEmpty(); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            System.out.println("G11 files " + list(app.getFilesDir()));
            System.out.println("G11 backupdir " + list(new File(com.lge.email.global.GlobalEnvironment.getAppEnvData().getBackupDirectory())));
            MailAccount account = AccountController.get().getAccount(id);
            new EventController(app).removeAccount(AsyncEventSet.createRemoveAccountReq(account).setEndTaskOnWorker(new EndTaskRemoveAccount(account)));
            for (int i = 0; i < 200 && Account.restoreAccountWithId(app, id) != null; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            System.out.println("G11 removed " + Account.restoreAccountWithId(app, id) + " " + AccountController.get().getAccountList());
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("askBeforeDeleting", true).commit();
            reports.clear();
            app.sendBroadcast(new Intent("com.lge.bnr.intent.action.REQUEST_com.lge.email").setPackage(app.getPackageName()).putExtra("BNR_MODE", 2));
            for (int i = 0; i < 200 && reports.isEmpty(); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            System.out.println("G11 backupdir2 " + list(new File(com.lge.email.global.GlobalEnvironment.getAppEnvData().getBackupDirectory())));
            System.out.println("G11 askBeforeDeleting " + PreferenceManager.getDefaultSharedPreferences(app).getBoolean("askBeforeDeleting", true));
            Accounts flow = Accounts.launch(Accounts.launcher(), a -> a instanceof RestoreBackupAccountList, "the restore list");
            Activity list = flow.top();
            System.out.println("G11 texts " + com.lge.email.testing.Screens.texts(list));
            ListView lv = list.findViewById(R.id.sncSelectAccounts);
            lv.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("G11 dialog " + d + " " + com.lge.email.testing.Screens.texts(list));
            ((EditText) d.findViewById(R.id.account_setup_w35d_password)).setText(TestMailServer.PASSWORD);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 300 && AccountController.get().getAccountByAddress(TestMailServer.ADDRESS).getPrimaryKey() == -1; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            System.out.println("G11 restored " + AccountController.get().getAccountList());
            System.out.println("G11 done visible " + list.findViewById(R.id.done).getVisibility());
            Accounts.click(list, R.id.done);
            Activity mailbox = flow.await(a -> a.getClass().getSimpleName().equals("MailboxActivity"), "mailbox");
            System.out.println("G11 top " + mailbox);
        } finally { server.stop(); }
    }

    static String list(File dir) {
        StringBuilder sb = new StringBuilder();
        File[] fs = dir.listFiles();
        if (fs == null) return "(none)";
        for (File f : fs) sb.append(f.isDirectory() ? f.getName() + "/[" + list(f) + "] " : f.getName() + "(" + f.length() + ") ");
        return sb.toString();
    }
}
