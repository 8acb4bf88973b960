/*
 * The algorithm tables of the S/MIME settings: the sign and encryption codes offered (the codes
 * SmimeUtil.getSignAlgorithmOid and getEncryptAlgorithm take), the encryption codes counted as
 * strong, the S/MIME MIME types, and this device's own capability string.
 */
package com.lge.smime;

import java.util.Arrays;
import java.util.List;

public class SmimeAlgorithms {
    /** SHA512, SHA384, SHA256, SHA224, SHA1, MD5. */
    public static final int[] SIGNATURE_ALGORITHMS = { 0, 1, 2, 3, 4, 5 };
    /** AES256, 3DES, AES192, AES128, RC2-128, RC2-64, DES, RC2-40. */
    public static final int[] ENCRYPTION_ALGORITHMS = { 0, 1, 2, 3, 4, 5, 6, 7 };
    /** Strongest first: AES256, AES192, AES128. */
    public static final int[] strongCodes = { 0, 2, 3 };
    public static final List<String> supportedNames = Arrays.asList("application/pkcs7-mime",
            "application/x-pkcs7-mime", "application/pkcs7-signature", "application/x-pkcs7-signature");
    public static final String SMIME_CAPABILITY = buildCapability();

    private static String buildCapability() {
        StringBuilder sb = new StringBuilder();
        for (int code : ENCRYPTION_ALGORITHMS) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(SmimeUtil.getEncryptAlgorithm(code).toString());
        }
        return sb.toString();
    }
}
