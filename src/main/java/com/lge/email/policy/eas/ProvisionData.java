/*
 * Holds one row of MDM policy info, copied from a database cursor into plain int fields. The
 * column-index constants give each value's position in CONTENT_PROJECTION_MDM_POLICYINFO, so the
 * cursor must come from a query that uses that projection in that order. The constructor first
 * sets the policy fields to POLICY_INITIAL_VALUE and then overwrites those that the projection
 * carries.
 */
package com.lge.email.policy.eas;

import android.database.Cursor;

public final class ProvisionData {

    /**
     * These indexes follow the projection array below, not the field order. For example,
     * MaxCalendarAgeFilter is third in the array, so its index is 2. Adding or reordering a
     * projection entry means renumbering these constants to match.
     */
    public final static int CONTENT_ID_COLUMN = 0;
    public final static int CONTENT_ACCOUNTID_COLUMN = 1;
    public final static int CONTENT_MAXCALENDARAGEFILTER_COLUMN = 2;
    public final static int CONTENT_MAXEMAILAGEFILTER_COLUMN = 3;
    public final static int CONTENT_ATTACHMENTSENABLED_COLUMN = 4;
    public final static int CONTENT_MAXATTACHMENTSIZE_COLUMN = 5;
    public final static int CONTENT_ALLOWHTMLEMAIL_COLUMN = 6;
    public final static int CONTENT_MAXEMAILBODYTRUNCATIONSIZE_COLUMN = 7;
    public final static int CONTENT_MAXEMAILHTMLBODYTRUNCATIONSIZE_COLUMN = 8;
    public final static int CONTENT_REQUIRESIGNEDSMIMEMESSAGES_COLUMN = 9; 
    public final static int CONTENT_REQUIREENCRYPTEDSMIMEMESSAGES_COLUMN = 10; 
    public final static int CONTENT_REQUIRESIGNEDSMIMEALGORITHM_COLUMN = 11;
    public final static int CONTENT_REQUIREENCRYPTIONSMIMEALGORITHM_COLUMN = 12; 
    public final static int CONTENT_ALLOWSMIMEENCRYPTIONALGORITHMNEGOTIATION_COLUMN = 13; 
    public final static int CONTENT_ALLOWSMIMESOFTCERTS_COLUMN = 14; 

    /**
     * Marks a value as not yet set, kept apart from 0, 1 and the -1 used for unsupported.
     * PolicyControl also starts its merge inputs at this value.
     */
    public final static int POLICY_INITIAL_VALUE = -2;

    /**
     * Entry 0, _id, is projected but never copied into a field.
     */
    public final static String[] CONTENT_PROJECTION_MDM_POLICYINFO = {
        "_id", "AccountKey",
        "MaxCalendarAgeFilter", "MaxEmailAgeFilter",
        "AttachmentsEnabled", "MaxAttachmentSize", "AllowHTMLEmail",
        "MaxEmailBodyTruncationSize", "MaxEmailHTMLBodyTruncationSize",
        "RequireSignedSMIMEMessages", "RequireEncryptedSMIMEMessages", 
        "RequireSignedSMIMEAlgorithm", "RequireEncryptionSMIMEAlgorithm",
        "AllowSMIMEEncryptionAlgorithmNegotiation", "AllowSMIMESoftCerts",  
    };

    public int nAccountId;
    public int bAttachmentsEnabled;
    public int nMaxAttachmentSize;
    /**
     * These three fields have no projection column. The constructor leaves
     * bRequireManualSyncWhenRoaming at -2, while bRequireDeviceEncryption and
     * brequireStorageCardEncryption stay at Java's default 0 because initProvisionData does not
     * set them.
     */
    public int bRequireManualSyncWhenRoaming;
    public int bRequireDeviceEncryption;
    public int brequireStorageCardEncryption;
    public int nMaxCalendarAgeFilter;
    public int bAllowHTMLEmail;
    public int nMaxEmailAgeFilter;
    public int nMaxEmailBodyTruncationSize;
    public int nMaxEmailHTMLBodyTruncationSize;

    public int bRequireSignedSMIMEMessages ;
    public int bRequireEncryptedSMIMEMessages; 
    public int nRequireSignedSMIMEAlgorithm;
    public int nRequireEncryptionSMIMEAlgorithm;
    public int nAllowSMIMEEncryptionAlgorithmNegotiation;
    public int bAllowSMIMESoftCerts;

    /**
     * Reads from the cursor's current row, so the caller must already have moved the cursor onto a
     * row. The initial values survive only in fields this constructor does not read.
     */
    public ProvisionData(Cursor cursor) {
        initProvisionData();

        nAccountId = cursor.getInt(CONTENT_ACCOUNTID_COLUMN);
        bAttachmentsEnabled = cursor.getInt(CONTENT_ATTACHMENTSENABLED_COLUMN);
        nMaxAttachmentSize = cursor.getInt(CONTENT_MAXATTACHMENTSIZE_COLUMN);
        nMaxCalendarAgeFilter = cursor.getInt(CONTENT_MAXCALENDARAGEFILTER_COLUMN);
        bAllowHTMLEmail = cursor.getInt(CONTENT_ALLOWHTMLEMAIL_COLUMN);
        nMaxEmailAgeFilter = cursor.getInt(CONTENT_MAXEMAILAGEFILTER_COLUMN);
        nMaxEmailBodyTruncationSize = cursor.getInt(CONTENT_MAXEMAILBODYTRUNCATIONSIZE_COLUMN);
        nMaxEmailHTMLBodyTruncationSize = cursor.getInt(CONTENT_MAXEMAILHTMLBODYTRUNCATIONSIZE_COLUMN);

        bRequireSignedSMIMEMessages = cursor.getInt(CONTENT_REQUIRESIGNEDSMIMEMESSAGES_COLUMN);
        bRequireEncryptedSMIMEMessages = cursor.getInt(CONTENT_REQUIREENCRYPTEDSMIMEMESSAGES_COLUMN); 
        nRequireSignedSMIMEAlgorithm = cursor.getInt(CONTENT_REQUIRESIGNEDSMIMEALGORITHM_COLUMN);
        nRequireEncryptionSMIMEAlgorithm = cursor.getInt(CONTENT_REQUIREENCRYPTIONSMIMEALGORITHM_COLUMN);
        nAllowSMIMEEncryptionAlgorithmNegotiation = cursor.getInt(CONTENT_ALLOWSMIMEENCRYPTIONALGORITHMNEGOTIATION_COLUMN);
        bAllowSMIMESoftCerts =  cursor.getInt(CONTENT_ALLOWSMIMESOFTCERTS_COLUMN);
    }

    /**
     * nAccountId is not reset here because the constructor always reads it from the cursor.
     */
    private void initProvisionData() {
        bAttachmentsEnabled = POLICY_INITIAL_VALUE;
        nMaxAttachmentSize = POLICY_INITIAL_VALUE;
        bRequireManualSyncWhenRoaming = POLICY_INITIAL_VALUE;
        nMaxCalendarAgeFilter = POLICY_INITIAL_VALUE;
        bAllowHTMLEmail = POLICY_INITIAL_VALUE;
        nMaxEmailAgeFilter = POLICY_INITIAL_VALUE;
        nMaxEmailBodyTruncationSize = POLICY_INITIAL_VALUE;
        nMaxEmailHTMLBodyTruncationSize = POLICY_INITIAL_VALUE;

        bRequireSignedSMIMEMessages = POLICY_INITIAL_VALUE;
        bRequireEncryptedSMIMEMessages = POLICY_INITIAL_VALUE; 
        nRequireSignedSMIMEAlgorithm = POLICY_INITIAL_VALUE;
        nRequireEncryptionSMIMEAlgorithm = POLICY_INITIAL_VALUE;
        nAllowSMIMEEncryptionAlgorithmNegotiation = POLICY_INITIAL_VALUE;
        bAllowSMIMESoftCerts =  POLICY_INITIAL_VALUE;
    }
}
