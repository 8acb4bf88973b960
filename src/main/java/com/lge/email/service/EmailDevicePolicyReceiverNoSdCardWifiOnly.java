package com.lge.email.service;

/**
 * EmailDevicePolicyReceiverNoSdCardWifiOnly
 */
public class EmailDevicePolicyReceiverNoSdCardWifiOnly extends EmailDevicePolicyReceiver {

}
