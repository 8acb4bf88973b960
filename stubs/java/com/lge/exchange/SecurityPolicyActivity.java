/*
 * Stand-in for the Exchange app's device-admin screen (action
 * com.lge.exchange.action.ACTIVE_SECURITY_POLICIES): takes on the server's policy for the account
 * in the "account" extra (its folder sync then passes) and answers RESULT_OK; the plain policy
 * needs no device update, so "security_update_required" is false.
 */
package com.lge.exchange;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SecurityPolicyActivity extends Activity {
    public static final String ACTION = "com.lge.exchange.action.ACTIVE_SECURITY_POLICIES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = getIntent().getParcelableExtra("account");
        ExchangeServer.User user = account == null ? null : ExchangeServer.findUser(account.name);
        if (user != null) {
            user.provisioned = true;
        }
        setResult(RESULT_OK, new Intent().putExtra("security_update_required", false));
        finish();
    }
}
