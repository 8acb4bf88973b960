/*
 * Adds nothing and inherits all device admin behaviour from EmailDevicePolicyReceiver.
 */
package com.lge.email.service;

public class EmailDevicePolicyReceiverDPM extends EmailDevicePolicyReceiver {

}
