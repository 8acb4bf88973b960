/*
 * Logs the end-of-service flag through GpmLog.e and returns eMSR_SUCCESS whatever the flag's value
 * is.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.MSRETURN;

import com.lge.email.debug.GpmLog;

public class EmailPolarisCallback {
  
  public static MSRETURN MESSAGESERVICE_END(boolean bSuccess){
    GpmLog.e("emailPolarisCallback", "MESSAGESERVICE_END:" + bSuccess);
    return MSRETURN.eMSR_SUCCESS;
  };
}
