/*
 * Static helpers that answer network questions from Android system services and map engine result
 * codes to user-facing errors. Roaming can be decided three ways: a test preference, the telephony
 * service for one matched operator, or the active network's info for all others. Network-failure
 * result codes are classified by ordinal range and by a fixed set of generic failures.
 * checkMSReturnWithNetwork may show a toast and narrows the generic failures to either a connect
 * failure or a general error.
 */
package com.lge.email.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;

public class NetworkUtil {


	public static boolean isNetworkRoaming(Context Ctx) {
	    TelephonyManager TM = null;
	    boolean isRoaming;

	    try {
	        TM = (TelephonyManager) Ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    } catch (Exception e) {
	        LGEmailLog.e("TelephonyManager exception : " + e);
	    }

	    // A missing TelephonyManager, including one whose lookup threw, counts as not roaming.
	    isRoaming = (null == TM) ? false : TM.isNetworkRoaming();

	    return isRoaming;
	}
	public static boolean isRoaming(Context context) {
		boolean isRoaming = false;

		// This test preference forces true before the operator or network is consulted.
		if (EmailCommonPreferences.getPreferences().getBooleanValue("roaming_change_test", false)) {  // for roaming test
			LGEmailLog.d("[Roaming_check] For test // roaming area ?? : true ");
			isRoaming = true;
		} else if (DeviceInfo.matchOperator("VZW")) {
			isRoaming = isNetworkRoaming(context);
			LGEmailLog.d("[Roaming_check] [VZW] // roaming area ?? : " + isRoaming);
		} else {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo active = cm.getActiveNetworkInfo();
                if (active != null) {
                    isRoaming = active.isRoaming();
                    LGEmailLog.d("[Roaming_check] roaming area ?? : " + isRoaming);
                    return isRoaming;
                }
			}
            // Reached only when there is no ConnectivityManager or no active network, so the
            // result logged and returned is false.
            LGEmailLog.d("[Roaming_check] is Roaming = " + isRoaming + ", getSystemService(Context.CONNECTIVITY_SERVICE) fail!!");
		}
		return isRoaming;
	}

    public static boolean isWifiOnly(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager)context.getSystemService(Context. CONNECTIVITY_SERVICE);
        // True when the device does not support the mobile network type at all.
        return !connectivityMgr.isNetworkSupported(ConnectivityManager. TYPE_MOBILE);
    }
    /**
     * Returns whether the result is a network failure that should be reported to the user.
     *
     * @param result the engine result
     * @return true if the result is a network error to notify
     */
    public static boolean isNetworkErrorToNotify(MSRETURN result) {
        boolean ret = false;
        // The range is inclusive and uses enum ordinals, so it covers every MSRETURN constant
        // declared between these two and depends on their declaration order. Codes in
        // isNetworkErrorException's set are excluded, so eMSR_FAIL_NETWORK itself never yields
        // true.
        if (MSRETURN.eMSR_FAIL_NETWORK.ordinal() <= result.ordinal()
                && MSRETURN.eMSR_FAIL_NETWORK_NOT_URLGENERATED_MESSAGE.ordinal() >= result.ordinal()
                && ! isNetworkErrorException(result)
                ) {
            ret = true;
        }
        return ret;
    }

    /**
     * Package-private. Returns true for a fixed set of generic network failures; every other code,
     * including success, gives false.
     */
    static boolean isNetworkErrorException(MSRETURN result) {
        switch (result) {
            case eMSR_FAIL_NETWORK:
            case eMSR_FAIL_NETWORK_TIMEOUT:
            case eMSR_FAIL_NETWORK_CONNECT_FAIL:
            case eMSR_FAIL_NETWORK_SERVER_ERROR:
            case eMSR_FAIL_NETWORK_RECEIVE_ERROR:
            case eMSR_FAIL_NETWORK_PROTOCOL_ERROR_UNSPECIFIED:
            case eMSR_FAIL_NETWORK_SERVER_BUSY:
            case eMSR_FAIL_NETWORK_SOCKET_ERROR:
                return true;
        }
        return false;
    }

    /**
     * Success and any code outside the generic network set are returned unchanged with no toast. A
     * server error keeps its code. Other generic failures become eMSR_FAIL_NETWORK_CONNECT_FAIL
     * when not connected and eMSR_FAIL_NETWORK_GENERAL_ERROR when connected. isToast only controls
     * whether a toast appears, never the returned code.
     */
    public static MSRETURN checkMSReturnWithNetwork(
            Context context, MSRETURN deliveryResult, boolean isToast) {
        if (deliveryResult != MSRETURN.eMSR_SUCCESS) {
            if (isNetworkErrorException(deliveryResult)) {
                LGEmailLog.v("-NETWORK_ERR: " + deliveryResult);
                switch (deliveryResult) {
                    case eMSR_FAIL_NETWORK_SERVER_ERROR:
                        if (isToast)
                            ToastEx.showToast(context, context.getString(
                                    R.string.account_new_server_error_txt));
                        break;
                    default:
                        // Example: eMSR_FAIL_NETWORK_TIMEOUT while disconnected returns
                        // eMSR_FAIL_NETWORK_CONNECT_FAIL, and the same code while connected
                        // returns eMSR_FAIL_NETWORK_GENERAL_ERROR.
                        if (!ConnectivityUtil.isConnected()) {
                            if (isToast)
                                ToastEx.showToast(context, context.getString(
                                        R.string.sp_Network_unavailable_NORMAL));
                            deliveryResult = MSRETURN.eMSR_FAIL_NETWORK_CONNECT_FAIL;
                        } else {
                            if (isToast)
                                ToastEx.showToast(context, context.getString(
                                        R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                            deliveryResult = MSRETURN.eMSR_FAIL_NETWORK_GENERAL_ERROR;
                        }
                        break;
                }
            }
        }
        return deliveryResult;
    }

    public static boolean isSystemDeviceRoaming(Context context) {
        // The initial true is always overwritten. A value of 1 gives true and any other value
        // false. A failed read, such as a missing setting, also gives false.
        boolean isDeviceRoaming = true;
        try {
            isDeviceRoaming = (Settings.Secure.getInt(context.getContentResolver(), "data_roaming") == 1);
        } catch (Exception e) {
            LGEmailLog.e(e.getMessage());
            isDeviceRoaming = false;
        }
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::--------->isSystemDeviceRoaming : isDeviceRoaming = " + isDeviceRoaming);
        return isDeviceRoaming;
    }

    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager connMgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();
        // No active network counts as not connected.
        return (mNetworkInfo != null ? mNetworkInfo.isConnected() : false);
    }
}
