/*
 * Verifies an S/MIME signature, clear-signed (content plus detached signature) or opaque-signed
 * (content inside the CMS data), and keeps the outcome: signature and certificate validity,
 * whether the signer is a trusted certificate, the signer, the signer's S/MIME capabilities and,
 * for opaque data, the signed content. isContentValid is true when the content was signed with a
 * weak digest (MD2, MD4, MD5).
 */
package com.lge.smime;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Collection;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.smime.SMIMECapabilities;
import org.bouncycastle.asn1.smime.SMIMECapability;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedDataParser;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * verifyClearSigned or verifyOpaqueSigned sets the result fields, and the getters read them
 * afterwards; before any verification they are false or null.
 */
public class SmimeVerification {
    private final Context context;
    private boolean signatureValid = false;
    private boolean certificateValid = false;
    private boolean signerKnown = false;
    private boolean contentValid = false;
    private X509Certificate signerCertificate = null;
    private String signInformation = null;
    private String signatureInfo = null;
    private byte[] content = null;

    public SmimeVerification(Context context) {
        this.context = context;
    }

    public void verifyClearSigned(InputStream content, InputStream signature) throws SmimeException {
        try {
            // The content arrives as its own stream and the signature as the detached CMS bytes;
            // the parser computes the digests only as the content is read.
            CMSSignedDataParser parser = new CMSSignedDataParser(new JcaDigestCalculatorProviderBuilder().build(),
                    new CMSTypedStream(content), signature);
            // The content must be read to its end before verifySigner, because the digest the
            // signature is checked against comes from this read; the copy itself is thrown away.
            IOUtils.copy(parser.getSignedContent().getContentStream(), new ByteArrayOutputStream());
            verifySigner(parser);
        } catch (SmimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SmimeException(300, "clear signed verification failed", e);
        }
    }

    public void verifyOpaqueSigned(InputStream signedData) throws SmimeException {
        try {
            CMSSignedDataParser parser = new CMSSignedDataParser(new JcaDigestCalculatorProviderBuilder().build(),
                    signedData);
            // Reading the whole content both drives the digest and keeps the bytes for
            // getContentStream.
            content = IOUtils.toByteArray(parser.getSignedContent().getContentStream());
            verifySigner(parser);
        } catch (SmimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SmimeException(300, "opaque signed verification failed", e);
        }
    }

    /**
     * Checks the first signer against the first certificate in the message that matches its signer
     * id, then sets the result fields. A message with no signer fails with 301 and one with no
     * matching certificate with 302, in both cases before any field changes.
     */
    private void verifySigner(CMSSignedDataParser parser) throws Exception {
        String provider = SmimeProvider.getProvider().getName();
        Collection<SignerInformation> signers = parser.getSignerInfos().getSigners();
        if (signers.isEmpty()) {
            throw new SmimeException(301, "no signer");
        }
        // Only the first signer is examined; any further signers are not checked.
        SignerInformation signer = signers.iterator().next();
        @SuppressWarnings("unchecked")
        Collection<X509CertificateHolder> certs = parser.getCertificates().getMatches(signer.getSID());
        if (certs.isEmpty()) {
            throw new SmimeException(302, "no signer certificate");
        }
        // The certificate is converted with the same provider name that the signature check uses.
        signerCertificate = new JcaX509CertificateConverter().setProvider(provider).getCertificate(certs.iterator().next());
        try {
            // by the key: the certificate's dates are certificateValid's concern, not the signature's
            signatureValid = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(provider).build(signerCertificate.getPublicKey()));
        } catch (CMSSignerDigestMismatchException e) {
            signatureValid = false; // content changed after signing: a signature that doesn't verify
        }
        // SmimeUtil decides certificate validity on its own, apart from whether the signature
        // verifies.
        certificateValid = SmimeUtil.isCertificateValid(signerCertificate);
        String digest = SmimeUtil.getAlgorithmNameFromOid(signer.getDigestAlgOID());
        // The comparison is on the names SmimeUtil returns; a digest under any other name leaves
        // contentValid false.
        contentValid = "MD2".equals(digest) || "MD4".equals(digest) || "MD5".equals(digest);
        X500Name subject = X500Name.getInstance(signerCertificate.getSubjectX500Principal().getEncoded());
        BigInteger serial = signerCertificate.getSerialNumber();
        for (SmimeCertificate trusted : SmimeCapabilityStore.getInstance(context).getCertificates()) {
            // A trusted entry matches when both the subject's string form and the serial number in
            // decimal equal its stored values. The loop goes on after a match, and later matches
            // only set the flag again.
            if (subject.toString().equals(trusted.getSubject()) && serial.toString().equals(trusted.getSerialNumber())) {
                signerKnown = true;
            }
        }
        String email = SmimeUtil.getX500NameValue(subject, "E");
        signInformation = "Signer=" + (email.length() > 0 ? email : SmimeUtil.getX500NameValue(subject, "CN"))
                + ",Signature algorithm=" + digest;
        // Holds the capabilities string from readCapabilities, or null when the signer sent none.
        signatureInfo = readCapabilities(signer);
    }

    /**
     * Builds the signer's capabilities string from its signed attributes: the capability OIDs are
     * joined by ';', and each gets ':' plus its value when its parameter is an integer. Two
     * capabilities, the first with parameter 128, give "<oid1>:128;<oid2>". Returns null when
     * there are no signed attributes or no capabilities attribute.
     */
    private static String readCapabilities(SignerInformation signer) {
        if (signer.getSignedAttributes() == null) {
            return null;
        }
        Attribute attr = signer.getSignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_smimeCapabilities);
        if (attr == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Only the first value of the attribute is read; getCapabilities(null) returns every
        // capability in it.
        for (Object o : SMIMECapabilities.getInstance(attr.getAttrValues().getObjectAt(0)).getCapabilities(null)) {
            SMIMECapability cap = (SMIMECapability) o;
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(cap.getCapabilityID().getId());
            if (cap.getParameters() instanceof ASN1Integer) {
                sb.append(':').append(((ASN1Integer) cap.getParameters()).getValue());
            }
        }
        return sb.toString();
    }

    public boolean isSignatureValid() {
        return signatureValid;
    }

    public boolean isCertificateValid() {
        return certificateValid;
    }

    public boolean isSignerKnown() {
        return signerKnown;
    }

    public boolean isContentValid() {
        return contentValid;
    }

    public X509Certificate getSignerCertificate() {
        return signerCertificate;
    }

    public String getSignInformation() {
        return signInformation;
    }

    public String getSignatureInfo() {
        return signatureInfo;
    }

    public InputStream getContentStream() {
        // Each call returns a new stream over the same bytes. The result is null until an
        // opaque-signed message's content has been read.
        return content == null ? null : new ByteArrayInputStream(content);
    }
}
