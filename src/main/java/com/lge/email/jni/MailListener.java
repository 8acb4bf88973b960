package com.lge.email.jni;

/**
 * Callback object handed to the network entry points of the native mail engine
 * (emailPolarisJNI.emNetwork_*), which report their results to it.
 */
public interface MailListener {
}
