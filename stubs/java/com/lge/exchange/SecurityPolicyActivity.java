/*
 * Stand-in for the Exchange app's device-admin screen (action
 * com.lge.exchange.action.ACTIVE_SECURITY_POLICIES): the plain server sets no policy that needs
 * a device update, so it answers RESULT_OK with "security_update_required" false.
 */
package com.lge.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SecurityPolicyActivity extends Activity {
    public static final String ACTION = "com.lge.exchange.action.ACTIVE_SECURITY_POLICIES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("security_update_required", false));
        finish();
    }
}
