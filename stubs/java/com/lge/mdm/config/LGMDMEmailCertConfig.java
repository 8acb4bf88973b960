/*
 * Stand-in for the phone maker's MDM e-mail certificate config (com.lge.mdm.config
 * .LGMDMEmailCertConfig), which this host does not have: a PKCS#12 certificate with its password
 * and id.
 */
package com.lge.mdm.config;

public class LGMDMEmailCertConfig {
    public String sEmailCertID;
    public String sEmailCertPW;
    public byte[] mEmailCertData;
}
