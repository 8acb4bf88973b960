/*
 * Writes a stored message as MIME for sending (Rfc2046Output) and, by the message's S/MIME type,
 * signs and/or encrypts its content: 1 clear-signed (multipart/signed), 2 opaque-signed, 3
 * encrypted, 5 signed then encrypted. The outer headers stay as written; the content entity (its
 * Content-* headers and body) is what gets signed or encrypted. The key and certificate are those
 * of the account's certificate alias; recipients' certificates come from the certificate store.
 */
package com.lge.email.smime.io;

import android.content.Context;

import com.lge.android.emailcommon.internet.Rfc2046Output;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.controller.SmimeController;
import com.lge.smime.EncryptionAlgorithmSpec;
import com.lge.smime.SmimeCapabilityStore;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeProvider;
import com.lge.smime.SmimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.smime.SMIMECapabilitiesAttribute;
import org.bouncycastle.asn1.smime.SMIMECapability;
import org.bouncycastle.asn1.smime.SMIMECapabilityVector;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class MessageWriter {
    private static final Pattern ADDRESS = Pattern.compile("[^\\s<>,;\"']+@[^\\s<>,;\"']+");

    public static void writeTo(Context context, EmailContent.Message msg, OutputStream out,
            boolean useSmartReply, boolean sendBcc, List<EmailContent.Attachment> attachments)
            throws MessagingException, IOException {
        // A null message or S/MIME type 0 takes the plain path, so a null msg goes to
        // Rfc2046Output as it is.
        if (msg == null || msg.mSmimeType == 0) {
            Rfc2046Output.writeTo(context, msg, out, useSmartReply, sendBcc, attachments);
            return;
        }
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        Rfc2046Output.writeTo(context, msg, plain, useSmartReply, sendBcc, attachments);
        // ISO-8859-1 maps every byte to one char and back, so turning the output into a String and
        // later into bytes again keeps every byte unchanged.
        String mime = new String(plain.toByteArray(), StandardCharsets.ISO_8859_1);
        // The first blank line ends the header block. If there is none, all the text is treated as
        // headers and the body is empty.
        int split = mime.indexOf("\r\n\r\n");
        // The split happens only at CRLFs not followed by a space or tab, so folded continuation
        // lines stay within their header.
        String[] headers = (split < 0 ? mime : mime.substring(0, split)).split("\r\n(?![ \t])");
        StringBuilder outer = new StringBuilder();
        StringBuilder entity = new StringBuilder();
        // Headers starting with Content- (in any case) go into the entity that gets signed or
        // encrypted. All others, such as From, To and Subject, stay in the outer block.
        for (String header : headers) {
            (header.regionMatches(true, 0, "Content-", 0, 8) ? entity : outer).append(header).append("\r\n");
        }
        // The entity's header block is closed with a blank line and followed by the original body;
        // starting at split + 4 skips the CRLFCRLF that was just re-added.
        entity.append("\r\n").append(split < 0 ? "" : mime.substring(split + 4));
        byte[] content = entity.toString().getBytes(StandardCharsets.ISO_8859_1);
        try {
            int accountId = (int) msg.mAccountKey;
            String smime;
            // Type 1 produces multipart/signed text, and types 2 and 3 each produce one
            // application/pkcs7-mime part. Any other non-zero type, including 5, first signs
            // opaquely and then encrypts that whole signed MIME part.
            switch (msg.mSmimeType) {
                case 1:
                    smime = clearSign(accountId, content);
                    break;
                case 2:
                    smime = part("signed-data", sign(accountId, content, true));
                    break;
                case 3:
                    smime = part("enveloped-data", encrypt(accountId, msg, content));
                    break;
                default:
                    byte[] signed = part("signed-data", sign(accountId, content, true))
                            .getBytes(StandardCharsets.ISO_8859_1);
                    smime = part("enveloped-data", encrypt(accountId, msg, signed));
                    break;
            }
            // outer already ends in CRLF, so the S/MIME part's Content-Type follows the last outer
            // header directly, and the part supplies its own blank line before its body.
            out.write((outer + smime).getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        } catch (MessagingException e) {
            throw e;
        } catch (Exception e) {
            SmimeLog.error("S/MIME output failed", e);
            throw new MessagingException("S/MIME output failed", e);
        }
    }

    /**
     * Builds a complete MIME entity named smime.p7m: its headers, a blank line, then the base64
     * DER.
     */
    private static String part(String smimeType, byte[] der) {
        return "Content-Type: application/pkcs7-mime; smime-type=" + smimeType + "; name=\"smime.p7m\"\r\n"
                + "Content-Transfer-Encoding: base64\r\n"
                + "Content-Disposition: attachment; filename=\"smime.p7m\"\r\n\r\n" + base64(der);
    }

    private static String base64(byte[] der) {
        // The MIME encoder wraps lines at 76 characters with CRLF. The trailing CRLF makes the
        // next boundary, or the end of the message, start on its own line.
        return Base64.getMimeEncoder().encodeToString(der) + "\r\n";
    }

    /**
     * The first part holds exactly the entity bytes that were signed, so a verifier that hashes
     * that part gets the same digest as the detached signature.
     */
    private static String clearSign(int accountId, byte[] content) throws Exception {
        String digest = SmimeUtil.getSignAlgorithmName(signAlgorithm(accountId));
        String boundary = "----=_smime_" + System.currentTimeMillis();
        // micalg is built from the digest name, lowercased with sha turned into sha-, so a name
        // such as SHA256 becomes sha-256.
        return "Content-Type: multipart/signed; protocol=\"application/pkcs7-signature\"; micalg="
                + digest.toLowerCase().replace("sha", "sha-") + "; boundary=\"" + boundary + "\"\r\n\r\n"
                + "--" + boundary + "\r\n" + new String(content, StandardCharsets.ISO_8859_1) + "\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Type: application/pkcs7-signature; name=\"smime.p7s\"\r\n"
                + "Content-Transfer-Encoding: base64\r\n"
                + "Content-Disposition: attachment; filename=\"smime.p7s\"\r\n\r\n"
                + base64(sign(accountId, content, false)) + "--" + boundary + "--\r\n";
    }

    /**
     * A null or non-numeric account setting makes parseInt throw, and the value falls back to 2.
     */
    private static int signAlgorithm(int accountId) {
        try {
            return Integer.parseInt(SmimeController.get().getSmimeSignAlgorithm(accountId));
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /**
     * When encapsulate is true the content is embedded in the CMS structure (opaque signing); when
     * false it is left out, giving a detached signature.
     */
    private static byte[] sign(int accountId, byte[] content, boolean encapsulate) throws Exception {
        SmimeCertificateManager manager = new SmimeCertificateManager(com.lge.email.global.GlobalEnvironment
                .getApplicationContext());
        String alias = SmimeController.get().getCertificateAlias(accountId);
        PrivateKey key = manager.getPrivateKey(alias, true);
        X509Certificate[] chain = manager.getCertificateChain(alias, true);
        // Both the key and the chain must exist for the account's alias. Otherwise a
        // MessagingException is thrown, which writeTo passes on without wrapping.
        if (key == null || chain == null) {
            throw new MessagingException("no signing certificate");
        }
        String provider = SmimeProvider.getProvider().getName();
        // The ciphers this side accepts, strongest AES first, are added as a signed attribute so
        // that correspondents can choose one when they encrypt back.
        SMIMECapabilityVector caps = new SMIMECapabilityVector();
        caps.addCapability(SMIMECapability.aES256_CBC);
        caps.addCapability(SMIMECapability.aES192_CBC);
        caps.addCapability(SMIMECapability.aES128_CBC);
        caps.addCapability(SMIMECapability.dES_EDE3_CBC);
        caps.addCapability(SMIMECapability.rC2_CBC, 128);
        ASN1EncodableVector attributes = new ASN1EncodableVector();
        attributes.add(new SMIMECapabilitiesAttribute(caps));
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The signer is the chain's first certificate, and the algorithm joins the digest name
        // with RSA, so SHA256 becomes SHA256withRSA.
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder()
                .setProvider(provider).build()).setSignedAttributeGenerator(
                new DefaultSignedAttributeTableGenerator(new AttributeTable(attributes))).build(
                new JcaContentSignerBuilder(SmimeUtil.getSignAlgorithmName(signAlgorithm(accountId)) + "withRSA")
                        .setProvider(provider).build(key), chain[0]));
        // The whole chain is embedded so that a receiver can build the certificate path from the
        // message itself.
        generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
        return generator.generate(new CMSProcessableByteArray(content), encapsulate).getEncoded();
    }

    private static byte[] encrypt(int accountId, EmailContent.Message msg, byte[] content) throws Exception {
        Context context = com.lge.email.global.GlobalEnvironment.getApplicationContext();
        SmimeCertificateManager manager = new SmimeCertificateManager(context);
        List<X509Certificate> recipients = new ArrayList<X509Certificate>();
        List<String> capabilities = new ArrayList<String>();
        // Null header fields are concatenated as the text "null", which has no '@' and so adds no
        // match. Because From is included, the sender becomes a recipient as well.
        Matcher m = ADDRESS.matcher(msg.mFrom + " " + msg.mTo + " " + msg.mCc + " " + msg.mBcc);
        while (m.find()) {
            X509Certificate cert = manager.getCertificate(m.group());
            // An address that appears inside From and has no stored certificate falls back to the
            // account's own certificate.
            if (cert == null) {
                String alias = SmimeController.get().getCertificateAlias(accountId);
                X509Certificate[] own = msg.mFrom != null && msg.mFrom.contains(m.group())
                        ? manager.getCertificateChain(alias, true) : null;
                cert = own != null ? own[0] : null;
            }
            // Any address still without a certificate stops the whole encryption, so no partial
            // recipient list is used.
            if (cert == null) {
                throw new MessagingException("no certificate for " + m.group());
            }
            recipients.add(cert);
            // The capability entries line up one-to-one with the matched addresses, and an address
            // that appears twice is added twice.
            capabilities.add(SmimeCapabilityStore.getInstance(context).getCapability(m.group()));
        }
        int encryptAlgorithm;
        try {
            // A null or non-numeric setting falls back to 1.
            encryptAlgorithm = Integer.parseInt(SmimeController.get().getSmimeEncryptAlgorithm(accountId));
        } catch (NumberFormatException e) {
            encryptAlgorithm = 1;
        }
        String[] capNames = new String[capabilities.size()];
        // If any address has no stored capability, a null array is passed instead of a partial
        // list.
        String[] capValues = capabilities.contains(null) ? null : capabilities.toArray(new String[0]);
        EncryptionAlgorithmSpec spec = SmimeUtil.negotiateEncryptionAlgorithm(accountId, encryptAlgorithm,
                capNames, capValues);
        String provider = SmimeProvider.getProvider().getName();
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        // Each recipient gets a key-transport entry, with the content key wrapped under that
        // certificate's public key.
        for (X509Certificate cert : recipients) {
            generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert).setProvider(provider));
        }
        // A key size of zero or less lets the builder use its own default size for the negotiated
        // algorithm.
        JceCMSContentEncryptorBuilder encryptor = spec.getKeySize() > 0
                ? new JceCMSContentEncryptorBuilder(spec.getAlgorithm(), spec.getKeySize())
                : new JceCMSContentEncryptorBuilder(spec.getAlgorithm());
        return generator.generate(new CMSProcessableByteArray(content), encryptor.setProvider(provider).build())
                .getEncoded();
    }
}
