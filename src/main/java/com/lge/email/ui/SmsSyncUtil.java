/*
 * Turns an SMS-sync address into text for display. An address that SmsController recognises is
 * replaced by a localized no-number string when the phone number parsed from it is empty or not
 * numeric. All other addresses come back unchanged.
 */
package com.lge.email.ui;

import android.content.Context;

import com.lge.email.R;
import com.lge.email.controller.SmsController;
import com.lge.email.util.Util;

public class SmsSyncUtil {

    public static String resolveSmsAddress(Context context, String address) {
        // parse SMS sync address for phone number only
        if (SmsController.isSmsAddress(address)) {
            String number = SmsController.parseSyncSmsPhoneNumber(address);

            if (Util.isEmptyString(number) || !isNumeric(number)) {
                address = context.getResources().getString(R.string.nonumber);
            }
        }

        return address;
    }

    /**
     * Accepts whatever Double.parseDouble accepts, so "1e5", "-3.5" or "NaN" count as numeric.
     * Null or unparseable text returns false.
     */
    public static boolean isNumeric(String str) {
        if (str != null) {
            try {
                Double.parseDouble(str);
                return true;
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return false;
    }

}
