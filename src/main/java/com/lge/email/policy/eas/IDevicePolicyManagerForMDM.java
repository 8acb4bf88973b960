/*
 * MDM mail-policy queries for consumer and POP/IMAP email, EAS encryption and roaming manual sync,
 * implemented by DevicePolicyManagerForMDM.
 */
package com.lge.email.policy.eas;

/*
 * This interface helps to provide the MDM policy data
 */
interface IDevicePolicyManagerForMDM {
    /*
     * MDM Consumer email Block
     * MDM_MAIL POLICY
     */
    boolean getAllowConsumerEmail();
    boolean getAllowPOPIMAPEmail();
    int getEncryptionPolicy();
    boolean getManualSyncWhenRoaming();
}
