/*
 * Stand-in for the phone maker's DRM error (com.lge.lgdrm.DrmException), which this host does not
 * have.
 */
package com.lge.lgdrm;

public class DrmException extends Exception {
    public DrmException(String message) {
        super(message);
    }
}
