/*
 * Hands out the Bouncy Castle provider the S/MIME code works with, registered with the JCA on
 * first use.
 */
package com.lge.smime;

import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Keeps one lazily created provider for the whole process. Callers reach it through getProvider
 * and use its name when they build Bouncy Castle operators.
 */
public class SmimeProvider {
    private static IBcProvider provider = null;

    /**
     * Synchronized so that two threads asking for the first time at once create only one
     * BcProvider and register Bouncy Castle only once.
     */
    public static synchronized IBcProvider getProvider() {
        if (provider == null) {
            // A provider already registered under the Bouncy Castle name is left in place.
            if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
            provider = new BcProvider();
        }
        return provider;
    }

    /**
     * getName and getBcProviderName both return the Bouncy Castle provider name.
     */
    private static class BcProvider implements IBcProvider {
        /**
         * A single SecureRandom, shared by every caller of getSecureRandom.
         */
        private final SecureRandom random = new SecureRandom();

        @Override
        public AlgorithmIdentifier getKeyTransAlgorithmIdentifier() {
            // Key transport is RSA encryption with a NULL parameter field.
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
        }

        @Override
        public String getBcProviderName() {
            return BouncyCastleProvider.PROVIDER_NAME;
        }

        @Override
        public String getName() {
            return BouncyCastleProvider.PROVIDER_NAME;
        }

        @Override
        public boolean isAvailable(PrivateKey privateKey) {
            // True only for a non-null key whose algorithm is RSA, in any letter case.
            return privateKey != null && "RSA".equalsIgnoreCase(privateKey.getAlgorithm());
        }

        @Override
        public SecureRandom getSecureRandom() {
            return random;
        }
    }
}
