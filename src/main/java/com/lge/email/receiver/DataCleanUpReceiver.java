/*
 * Removes incomplete Exchange accounts after the user clears the Exchange package's data. The
 * package comes from the intent's data URI, and only a data-cleared action for that package
 * triggers work. Every account returned as uncompleted is then removed through the event
 * controller, each request carrying an end task for that account that runs on the worker. A failed
 * removal is logged and the loop moves on.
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
import com.lge.emailcommon.data.EmailConstants;

/**
 * Exchange 패키지의 data clear 후 완료되지 않은 Exchange 계정을 삭제하는 Receiver
 */

public class DataCleanUpReceiver extends BroadcastReceiver implements EmailConstants.AccountType {

    private static final String HOME_PACKAGE = "com.lge.launcher3";

    private static final String HOME_WITH_DRAWER_PACKAGE = "com.lge.launcher2";

    private static final String EAS_PACKAGE = "com.lge.exchange";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        String action = intent.getAction();
        if (action == null)
            return;

        String packageName = null;
        Uri data;
        data = intent.getData();
        if (data != null) {
            // For a package URI the scheme-specific part is the package name, e.g.
            // package:com.example gives com.example.
            packageName = data.getSchemeSpecificPart();
        }
        LGEmailLog.d("[DataCleanUpReceiver] onReceive [IN] intent = " + intent.toString());

        // Only handle a data clear of the Exchange package
        if (EAS_PACKAGE.equals(packageName)
                && Intent.ACTION_PACKAGE_DATA_CLEARED.equalsIgnoreCase(action)) {

            for (MailAccount exchangeAccount : AccountController.get()
                    .getEASAccountListUncomplete()) {
                LGEmailLog.d("[DataCleanUpReceiver] ExchangeAccount "
                        + exchangeAccount.getMailAddress());

                // A new controller is created for each account, and each removal request carries
                // its own end task.
                EventController eventController = new EventController(context);
                MSRETURN isSuccess = eventController.removeAccount(
                        AsyncEventSet.createRemoveAccountReq(exchangeAccount)
                                .setEndTaskOnWorker(new EndTaskRemoveAccount(exchangeAccount)));

                // A failure does not stop the loop, so one failing account does not block removal
                // of the others.
                if (isSuccess != MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.e("[DataCleanUpReceiver] "
                            + "Unknown error while deleting exchange accounts " + isSuccess);
                }
            }
        }
        LGEmailLog.d("[DataCleanUpReceiver] onReceive [OUT]");

    }
}
