/*
 * Stand-in for the phone maker's MDM Exchange account config (com.lge.mdm.config
 * .LGMDMEXCHANGEConfig), which this host does not have: the fields an MDM server pushes.
 */
package com.lge.mdm.config;

import android.content.ComponentName;

public class LGMDMEXCHANGEConfig {
    public ComponentName admin;
    public String name;
    public String userEmail;
    public String yourName;
    public String serverAddress;
    public String domain;
    public String userName;
    public String password;
    public String certAlias;
    public String sEmailCertID;
    public int retrieveInterval;
    public int maxEmailAgeFilter;
    public int maxCalenderAgeFilter;
    public int maxAttachmentSize;
    public int maxEmailBodyTruncationSize;
    public int maxEmailHTMLBodyTruncationSize;
    public boolean attachmentsEnabled;
    public boolean allowHTMLEmail;
    public boolean EmailSyncronization;
    public boolean CalendarSyncronization;
    public boolean ContactsSyncronization;
    public boolean TasksSyncronization;
    public boolean smsSynchronization;
    public String senderSignature;
    public int setAsDefault;
    public boolean requireSignedSMIMEMessages;
    public boolean requireEncryptedSMIMEMessages;
    public int signedSMIMEAlgorithm;
    public int requireEncryptionSMIMEAlgorithm;
    public int allowSMIMEEncryptionAlgorithmNegotiation;
    public boolean allowSMIMESoftCerts;
}
