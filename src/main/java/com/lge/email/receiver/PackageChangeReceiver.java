/*
 * When the package named by EAS_PACKAGE is fully removed together with its data, removes every
 * account from getEASAccountListUncomplete through EventController and logs any result other than
 * success; other packages and actions are ignored.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;

import java.util.ArrayList;

public class PackageChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageChangeReceiver";
    private static final String EAS_PACKAGE = "com.lge.exchange";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String ac = intent.getAction();
        if (ac == null) {
            return;
        }
        LGEmailLog.i(TAG, intent.getAction());
        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equalsIgnoreCase(ac)) {
            Uri pkgUri = intent.getData();
            if (pkgUri != null) {
                // For package broadcasts the data URI carries the package name as its
                // scheme-specific part, as in package:name.
                String packageName = pkgUri.getSchemeSpecificPart();
                LGEmailLog.i(TAG, "packageName " + packageName);
                if (EAS_PACKAGE.equals(packageName)) {
                    // The local named replace holds EXTRA_DATA_REMOVED, defaulting to false, so a
                    // removal that keeps the data leaves the accounts in place.
                    boolean replace = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED,
                            false);
                    LGEmailLog.i(TAG, "Intent.EXTRA_DATA_REMOVED "
                            + replace);
                    if (replace) {
                        ArrayList<MailAccount> easAccountList = AccountController.get()
                                .getEASAccountListUncomplete();
                        int size = easAccountList.size();
                        LGEmailLog.i(TAG, " EAS accounts list size " + size);
                        for (int i = 0; i < size; i++) {
                            MailAccount account = easAccountList.get(i);
                            LGEmailLog.i(TAG, "  ExchangeAccount " + account.isExchangeAccount());
                            // A new EventController is made per account, and the request carries
                            // an EndTaskRemoveAccount for the same account, set to run on the
                            // worker.
                            EventController ec = new EventController(context);
                            MSRETURN ret = ec.removeAccount(
                                    AsyncEventSet.createRemoveAccountReq(account)
                                            .setEndTaskOnWorker(new EndTaskRemoveAccount(account)));
                            // A failed removal is only logged, and the loop moves on to the next
                            // account.
                            if (ret != MSRETURN.eMSR_SUCCESS) {
                                LGEmailLog.e(TAG, " unknown error while deleting "
                                        + "exchange accounts " + ret);
                            }
                        }
                    }
                }
            }
        }
    }
}
