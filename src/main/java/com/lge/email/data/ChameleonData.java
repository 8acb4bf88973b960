/*
 * Lazily creates one shared instance whose constructor decides, from the operator match and the
 * configured version, whether values come from ChameleonInterfaceEmail. Each getter asks that
 * interface for a fresh string only when the static flag is set, and otherwise returns null or
 * NO_VALUE. The flag is set only in the constructor, so the static getChameleonSyncSchedule
 * returns NO_VALUE unless get() has already run.
 */
package com.lge.email.data;

import android.util.ConfigSPR;

import com.lge.chameleon.ChameleonInterfaceEmail;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;

public class ChameleonData {

    private static boolean sUseChameleonData = false;
    public final static int NO_VALUE = -1;

    /**
     * The holder class is loaded, and the instance built, on the first call to get().
     */
    private static class ChameleonDataHolder {
        private static ChameleonData instance = new ChameleonData();
    }

    private ChameleonData() {
        try {
            if (DeviceInfo.matchOperator("SPR") && ConfigSPR.CHAMELEON_VERSION > 2.0f) {
                sUseChameleonData = true;
                LGEmailLog.d("[SPR][Chameleon] ChameleonData() - useChameleonData TRUE");
            }

        } catch (Exception e) {
            LGEmailLog.e("exception :: " + e);
        }
    }

    public static ChameleonData get() {
        return ChameleonDataHolder.instance;
    }

    public String getChameleonSignature() {
        String signature = null;
        if (sUseChameleonData) {
            signature = new ChameleonInterfaceEmail().getEmailSignatureValue();
        }

        LGEmailLog.d("[SPR][Chameleon] signature = " + signature);
        return signature;
    }

    public static int getChameleonSyncSchedule() {
        int syncSchedule = NO_VALUE;
        if (sUseChameleonData) {
            String syncScheduleValue = new ChameleonInterfaceEmail().getSyncScheduleValue();
            // A null, empty or non-numeric value such as "abc" leaves NO_VALUE, while "30" yields
            // 30.
            if (syncScheduleValue != null && !syncScheduleValue.isEmpty()) {
                try {
                    syncSchedule = Integer.parseInt(syncScheduleValue);
                } catch (NumberFormatException e) {
                    LGEmailLog.e("exception :: " + e);
                }
            }
        }
        LGEmailLog.d("[SPR][Chameleon] syncSchedule = " + syncSchedule);
        return syncSchedule;
    }

    public int getChameleonSyncDataWhenRoaming() {
        int syncDataWhenRoaming = NO_VALUE;

        if (sUseChameleonData) {
            String syncDataWhenRoamingValue =
                    new ChameleonInterfaceEmail().getSyncDataWhenRoamingValue();

            // Parsed the same way as the sync schedule, with the same fallback to NO_VALUE.
            if (syncDataWhenRoamingValue != null && !syncDataWhenRoamingValue.isEmpty()) {
                try {
                    syncDataWhenRoaming = Integer.parseInt(syncDataWhenRoamingValue);
                } catch (NumberFormatException e) {
                    LGEmailLog.e("exception :: " + e);
                }
            }
        }
        LGEmailLog.d("[SPR][Chameleon] syncWhenRoaming = " + syncDataWhenRoaming);
        return syncDataWhenRoaming;
    }
}
