/*
 * Reports which kind of network is active, using one ConnectivityManager that is fetched from the
 * application context on first use and cached in a static field. getActiveNetworkType does the
 * work. The boolean helpers each call it afresh, so every check reflects the network at that
 * moment.
 */
package com.lge.email.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lge.email.global.GlobalEnvironment;

public class ConnectivityUtil {
    private static ConnectivityManager mManager;

    public enum NetworkState {
        DISCONNECTED,
        CONNECTED_MOBILE,
        CONNECTED_WIFI,
        CONNECTED_ALTERNATIVE,
    };

    private static ConnectivityManager getManager() {
        final Context context = GlobalEnvironment.getApplicationContext();

        if (mManager == null) {
            mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mManager;
    }

    public static NetworkState getActiveNetworkType() {
        NetworkState result = NetworkState.DISCONNECTED;
        NetworkInfo networkInfo = getManager().getActiveNetworkInfo();

        // A network counts only if it is both available and connected. No active network, or one
        // still connecting, gives DISCONNECTED.
        if (networkInfo != null
                && networkInfo.isAvailable()
                && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                result = NetworkState.CONNECTED_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                result = NetworkState.CONNECTED_WIFI;
                break;
            // Any type other than mobile or Wi-Fi, such as Ethernet, maps to
            // CONNECTED_ALTERNATIVE. In that case isConnected is true but neither of the specific
            // checks is.
            default:
                result = NetworkState.CONNECTED_ALTERNATIVE;
                break;
            }
        }

        return result;
    }

    public static boolean isConnected() {
        return (getActiveNetworkType() != NetworkState.DISCONNECTED);
    }

    public static boolean isConnectedMobile() {
        return (getActiveNetworkType() == NetworkState.CONNECTED_MOBILE);
    }

    public static boolean isConnectedWifi() {
        return (getActiveNetworkType() == NetworkState.CONNECTED_WIFI);
    }
}
