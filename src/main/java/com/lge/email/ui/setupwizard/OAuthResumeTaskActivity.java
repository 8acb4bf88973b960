/*
 * Finishes with RESULT_OK as soon as it has resumed, so OAuthAuthenticationActivity, which starts
 * it with request code 112, gets onActivityResult and handles the stored response URL.
 */
package com.lge.email.ui.setupwizard;

import android.app.Activity;
import android.os.Bundle;

import com.lge.email.log.LGEmailLog;

public class OAuthResumeTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LGEmailLog.d("[OAuth][lifecycle] onCreate ");
    }

    @Override
    protected void onResume(){
        super.onResume();

        LGEmailLog.d("[OAuth][lifecycle] onResume ");
    }

    @Override
    protected void onPostResume(){
        super.onPostResume();

        LGEmailLog.d("[OAuth][lifecycle] onPostResume ");
        // Done in onPostResume, after resuming has fully completed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        LGEmailLog.d("[OAuth][lifecycle] onDestroy ");
    }

}
