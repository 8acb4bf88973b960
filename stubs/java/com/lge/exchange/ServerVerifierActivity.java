/*
 * Stand-in for the Exchange app's server check screen (action com.lge.exchange.action.VERIFY_SERVER):
 * it answers at once, without a certificate dialog, with "ServerVerifier.result" 3 (secure
 * connection checked) when SSL was asked for, 7 (plain connection) otherwise, and 4 (cannot reach
 * the server) when the server is not the host ExchangeServer answers to.
 */
package com.lge.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ServerVerifierActivity extends Activity {
    public static final String ACTION = "com.lge.exchange.action.VERIFY_SERVER";
    private static final int SSL_FLAG = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String server = in.getStringExtra("ServerVerifier.server");
        String host = ExchangeServer.getHost();
        int result;
        if (server == null || server.length() == 0 || (host != null && !host.equalsIgnoreCase(server))) {
            result = 4;
        } else {
            result = (in.getIntExtra("ServerVerifier.flags", 0) & SSL_FLAG) != 0 ? 3 : 7;
        }
        setResult(RESULT_OK, new Intent().putExtra("ServerVerifier.result", result));
        finish();
    }
}
