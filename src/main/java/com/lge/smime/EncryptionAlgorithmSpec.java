/*
 * A content encryption algorithm for S/MIME: its object identifier and, for RC2, the key size.
 * toString gives the form kept in the capability strings (oid, or oid:keySize).
 */
package com.lge.smime;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class EncryptionAlgorithmSpec {
    private final ASN1ObjectIdentifier algorithm;
    private final int keySize;

    public EncryptionAlgorithmSpec(ASN1ObjectIdentifier algorithm) {
        this(algorithm, 0);
    }

    public EncryptionAlgorithmSpec(ASN1ObjectIdentifier algorithm, int keySize) {
        this.algorithm = algorithm;
        this.keySize = keySize;
    }

    public ASN1ObjectIdentifier getAlgorithm() {
        return algorithm;
    }

    public int getKeySize() {
        return keySize;
    }

    @Override
    public String toString() {
        return keySize > 0 ? algorithm.getId() + ":" + keySize : algorithm.getId();
    }
}
