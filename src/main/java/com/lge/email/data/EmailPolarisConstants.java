/*
 * Defines bit flags. The IRM permission values are distinct powers of two, so they combine with OR
 * and are tested with AND; for example, 0x1 | 0x4 = 0x5 allows reply and forward. The account
 * status flags reuse 0x1 and 0x2, so they form a separate set.
 */
package com.lge.email.data;

public interface EmailPolarisConstants {

    public static final int EAS_IRM_STATUS_ALLOW_REPLY = 0x1;
    public static final int EAS_IRM_STATUS_ALLOW_REPLT_ALL = 0x2;
    public static final int EAS_IRM_STATUS_ALLOW_FORWARD = 0x4;
    public static final int EAS_IRM_STATUS_ALLOW_EXTRACT = 0x8;
    public static final int EAS_IRM_STATUS_ALLOW_EXPORT = 0x10;
    public static final int EAS_IRM_STATUS_ALLOW_PROGRAMMATIC_ACCESS = 0x20;
    public static final int EAS_IRM_STATUS_ALLOW_EDIT = 0x40;
    public static final int EAS_IRM_STATUS_ALLOW_MODIFY_RECIPIENTS = 0x80;
    public static final int EAS_IRM_STATUS_ALLOW_PRINT = 0x100;
    public static final int EAS_IRM_STATUS_OWNER = 0x200;
    public static final int EMAIL_ACCOUNT_STATUS_SNCAUTH = 0x1;
    public static final int EMAIL_ACCOUNT_STATUS_INCOMPLETE_AUTH = 0x2;

}
