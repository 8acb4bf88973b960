/*
 * Declares no members, so it behaves exactly like EmailDevicePolicyReceiver.
 */
package com.lge.email.service;

public class EmailDevicePolicyReceiverWifiOnly extends EmailDevicePolicyReceiver{
}
