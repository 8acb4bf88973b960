/*
 * Contract for a pluggable Bouncy Castle provider: it supplies a key-transport algorithm
 * identifier, provider names, a random source, and a check of whether it can serve a given private
 * key.
 */
package com.lge.smime;

import java.security.PrivateKey;
import java.security.SecureRandom;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public abstract interface IBcProvider
{
  public abstract AlgorithmIdentifier getKeyTransAlgorithmIdentifier();
  
  public abstract String getBcProviderName();
  
  public abstract String getName();
  
  public abstract boolean isAvailable(PrivateKey paramPrivateKey);
  
  public abstract SecureRandom getSecureRandom();
}
