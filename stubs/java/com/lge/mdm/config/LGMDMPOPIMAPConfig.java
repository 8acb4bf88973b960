/*
 * Stand-in for the phone maker's MDM POP/IMAP account config (com.lge.mdm.config
 * .LGMDMPOPIMAPConfig), which this host does not have: the fields an MDM server pushes.
 * accountType: 1 = POP3, 2 = IMAP (MailAccountFromConfig.setMailPropertiesCommon; 0 leaves it unknown).
 */
package com.lge.mdm.config;

import android.content.ComponentName;

public class LGMDMPOPIMAPConfig {
    public ComponentName admin;
    public String name;
    public String userEmail;
    public String yourName;
    public int accountType;
    public String POPIMAPserverAddress;
    public String POPIMAPserverPort;
    public String POPIMAPuserName;
    public String POPIMAPpassword;
    public String SMTPServerAddress;
    public String SMTPServerPort;
    public String SMTPuserName;
    public String SMTPPassword;
    public boolean SMTPpasswordAuthentication;
    public int retrieveInterval;
    public int maxMailsToShow;
    public int maxAttachmentSize;
    public boolean attachmentsEnabled;
    public String senderSignature;
    public int setAsDefault;
    public boolean requireSignedSMIMEMessages;
    public boolean requireEncryptedSMIMEMessages;
    public int signedSMIMEAlgorithm;
    public int requireEncryptionSMIMEAlgorithm;
    public int allowSMIMEEncryptionAlgorithmNegotiation;
    public boolean allowSMIMESoftCerts;
}
