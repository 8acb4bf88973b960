/*
 * Decrypts an S/MIME enveloped message (the CMS bytes of an application/pkcs7-mime part, DER or
 * base64) with the user's private key and gives back the inner MIME entity. Errors: 502 when the
 * message is not for this certificate, 503 when the key does not open it, 400 otherwise.
 */
package com.lge.smime;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;

public class SmimeDecryptor {
    private String encryptionInfo = null;

    public InputStream decrypt(PrivateKey privateKey, X509Certificate[] certChain, InputStream in)
            throws SmimeException {
        CMSEnvelopedDataParser parser;
        try {
            BufferedInputStream bin = new BufferedInputStream(in);
            bin.mark(1);
            int first = bin.read();
            bin.reset();
            parser = new CMSEnvelopedDataParser(first == 0x30 ? bin : Base64.getMimeDecoder().wrap(bin));
        } catch (Exception e) {
            throw new SmimeException(400, "not an enveloped message", e);
        }
        encryptionInfo = "Encryption algorithm=" + SmimeUtil.getAlgorithmNameFromOid(parser.getEncryptionAlgOID());
        RecipientInformation recipient = parser.getRecipientInfos().get(new JceKeyTransRecipientId(certChain[0]));
        if (recipient == null) {
            throw new SmimeException(502, "no recipient for this certificate");
        }
        try {
            return recipient.getContentStream(new JceKeyTransEnvelopedRecipient(privateKey)
                    .setProvider(SmimeProvider.getProvider().getName())).getContentStream();
        } catch (Exception e) {
            throw new SmimeException(503, "cannot decrypt with this key", e);
        }
    }

    public String getEncryptionInfo() {
        return encryptionInfo;
    }
}
