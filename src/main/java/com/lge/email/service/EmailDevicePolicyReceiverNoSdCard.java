/*
 * Empty subclass, so every callback comes from EmailDevicePolicyReceiver unchanged.
 */
package com.lge.email.service;

public class EmailDevicePolicyReceiverNoSdCard extends EmailDevicePolicyReceiver {

}
