/*
 * Enumerates server protocol versions; NOT_SUPPORT is the controller's default.
 */
package com.lge.email.snc;

public enum SncVersion {
    NOT_SUPPORT,
    VERSION_2_3,
    VERSION_3_1;
}
