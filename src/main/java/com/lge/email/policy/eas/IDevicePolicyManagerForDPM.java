/*
 * Abstracts the platform active-admin check that DevicePolicyManagerForDPM implements.
 */
package com.lge.email.policy.eas;

/*
 * This interface supports DPM Manager APIs
 */
interface IDevicePolicyManagerForDPM {
    boolean isActiveAdmin();
}
