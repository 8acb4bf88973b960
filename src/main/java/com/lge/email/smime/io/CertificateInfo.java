/*
 * What the user entered for a new S/MIME certificate. The key size and the validity unit are
 * the first (default) or the second choice of their spinners; the validity is in milliseconds.
 */
package com.lge.email.smime.io;

public class CertificateInfo {
    private static final int DEFAULT_KEY_SIZE = 2048;
    private static final int OTHER_KEY_SIZE = 1024;
    /**
     * A year is counted as 365 days with no leap days, so one year is 31,536,000,000 ms.
     */
    private static final long YEAR_MILLIS = 365L * 24 * 60 * 60 * 1000;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String commonName;
    private final String emailAddress;
    private final String organization;
    private final boolean isDefaultKeySize;
    private final boolean isDefaultValidity;
    private final int validityValue;
    private final String password;

    public CertificateInfo(String commonName, String emailAddress, String organization,
            boolean isDefaultKeySize, boolean isDefaultValidity, int validityValue, String password) {
        this.commonName = commonName;
        this.emailAddress = emailAddress;
        this.organization = organization;
        this.isDefaultKeySize = isDefaultKeySize;
        this.isDefaultValidity = isDefaultValidity;
        this.validityValue = validityValue;
        this.password = password;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getOrganization() {
        return organization;
    }

    /**
     * true gives 2048 bits and false gives 1024; no other size can come out.
     */
    public int getKeySize() {
        return isDefaultKeySize ? DEFAULT_KEY_SIZE : OTHER_KEY_SIZE;
    }

    /**
     * Because the constants are long, the int value is widened before multiplying, so the product
     * cannot overflow int. For example, 2 years gives 63,072,000,000 ms, and 30 days gives 30 ×
     * 86,400,000 = 2,592,000,000 ms. Zero or negative values are not checked and give a zero or
     * negative duration.
     */
    public long getValidity() {
        return validityValue * (isDefaultValidity ? YEAR_MILLIS : DAY_MILLIS);
    }

    public String getPassword() {
        return password;
    }
}
