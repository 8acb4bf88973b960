/*
 * Stand-in for the phone maker's operator customisation service (com.lge.chameleon
 * .ChameleonInterfaceEmail), which this host does not have: no operator has pushed e-mail values,
 * so each value is null.
 */
package com.lge.chameleon;

public class ChameleonInterfaceEmail {
    public String getEmailSignatureValue() {
        return null;
    }

    public String getSyncScheduleValue() {
        return null;
    }

    public String getSyncDataWhenRoamingValue() {
        return null;
    }
}
