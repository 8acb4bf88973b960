/*
 * A trusted certificate as kept in the TrustedCertificates table of smime.db. The name column
 * holds the subject name, from which the common name and mail address are read.
 */
package com.lge.smime;

import org.bouncycastle.asn1.x500.X500Name;

public class SmimeCertificate {
    private final long id;
    private final String subject;
    private final String serialNumber;
    private final String issuer;
    private final long validityStart;
    private final long validityEnd;

    public SmimeCertificate(long id, String subject, String serialNumber, String issuer, long validityStart,
            long validityEnd) {
        this.id = id;
        this.subject = subject;
        this.serialNumber = serialNumber;
        this.issuer = issuer;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
    }

    private String value(String key) {
        try {
            return SmimeUtil.getX500NameValue(new X500Name(subject), key);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    String getSubject() {
        return subject;
    }

    String getSerialNumber() {
        return serialNumber;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        String cn = value("CN");
        return cn.length() > 0 ? cn : subject;
    }

    public String getEmailAddress() {
        return value("E");
    }

    public String getIssuer() {
        return issuer;
    }

    public long getValidityStart() {
        return validityStart;
    }

    public long getValidityEnd() {
        return validityEnd;
    }
}
