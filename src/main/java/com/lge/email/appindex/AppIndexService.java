/*
 * Background service that rebuilds the app index whenever it receives an intent. It builds the
 * account map, then refreshes the whole index with that map through the AppIndexing singleton.
 */
package com.lge.email.appindex;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lge.email.log.LGEmailLog;

import java.util.Map;

public class AppIndexService extends IntentService {
    private Context mContext = null;

    public AppIndexService() {
        super("LGEMailAppIndexing Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application context is fetched once and reused for later intents handled by this
        // instance.
        if (mContext == null) {
            LGEmailLog.w("AppIndexingImpl AppIndexService getAppContext");
            mContext = getApplicationContext();
        }

        // A null intent is ignored. The action is only logged and does not change the work done.
        if (intent != null) {
            LGEmailLog.v("AppIndexingImpl onHandleIntent Received intent action :" + intent.getAction());
            Map<Integer,String> accountMap =
                    AppIndexing.getInstance(mContext).buildAccountMap(mContext);

            AppIndexing.getInstance(mContext).refreshEmailAppIndex(mContext, accountMap);
        }
    }
}
