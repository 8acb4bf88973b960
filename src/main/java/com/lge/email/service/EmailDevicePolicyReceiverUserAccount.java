/*
 * Empty subclass that reuses EmailDevicePolicyReceiver's callbacks and disable-request handling as
 * they are.
 */
package com.lge.email.service;

public class EmailDevicePolicyReceiverUserAccount extends EmailDevicePolicyReceiver {
}
