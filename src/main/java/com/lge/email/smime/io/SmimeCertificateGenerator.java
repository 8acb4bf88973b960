/*
 * Creates an RSA certificate authority and a user certificate signed by it for S/MIME, then keeps
 * them in the app's certificate store and exports them as a password-protected PKCS#12 file.
 * generateCertificate checks the input with isValidCertificateInfo and rejects a common name that
 * is already stored. It then builds both certificates through createX509Certificate, checks them,
 * saves them and writes the file to the first storage with free space. The outcome is returned as
 * a CertResult. The only shared state is the cached secondary storage path.
 */
package com.lge.email.smime.io;

import android.os.Environment;

import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.util.FileUtil;
import com.lge.email.util.StorageUtil;
import com.lge.email.util.SystemUtil;
import com.lge.smime.IBcProvider;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.misc.MiscObjectIdentifiers;
import org.bouncycastle.asn1.misc.NetscapeCertType;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class SmimeCertificateGenerator {
    /**
     * Defaults are FAIL_UNKNOWN, external storage and an empty file name. The one-argument
     * constructor is used for every failure, so the storage flag and file name only carry real
     * values on SUCCESS.
     */
    public static class CertResult {
        private CreateCertResultType mResultType = CreateCertResultType.FAIL_UNKNOWN;
        private boolean mIsExternalStorage = true;
        private String mFileName = "";

        public CertResult(CreateCertResultType resultType) {
            mResultType = resultType;
        }

        public CertResult(CreateCertResultType resultType, boolean isExternalStorage, String fileName) {
            mResultType = resultType;
            mIsExternalStorage = isExternalStorage;
            mFileName = fileName;
        }

        public CreateCertResultType getResultType() {
            return mResultType;
        }
        public boolean isExternalStorage() {
            return mIsExternalStorage;
        }
        public String getFileName() {
            return mFileName;
        }
    }
    /**
     * Each failure value matches one early return in generateCertificate. FAIL_UNKNOWN also covers
     * a failed save and any exception.
     */
    public enum CreateCertResultType {
        SUCCESS, FAIL_ARGUMENT, FAIL_EXIST, FAIL_UNMOUTED, FAIL_MEMORY_FULL, FAIL_UNKNOWN
    }
    /**
     * Holds only a non-null path, so a lookup that finds no secondary storage is tried again on
     * the next call. Access goes through the synchronized getter.
     */
    private static String cachedSecondaryStoragePath = null;

    private static synchronized String getSecondaryStoragePath() {
        if (cachedSecondaryStoragePath != null) {
            return cachedSecondaryStoragePath;
        }

        File externalSdCardDirectory = StorageUtil.getSecondaryStoragePath();
        if (externalSdCardDirectory == null) {
            SmimeLog.info("externalSdCardDirectory is null");
            return null;
        }

        cachedSecondaryStoragePath = externalSdCardDirectory.getAbsolutePath();

        return cachedSecondaryStoragePath;
    }

    /**
     * The steps run in a fixed order: validate, check for a duplicate, create keys and
     * certificates, verify, save to the certificate manager, choose storage, write the file.
     * Failures after the save delete the saved entry, so an unmounted or full storage leaves no
     * stored certificate under that name.
     */
    public static CertResult generateCertificate(CertificateInfo certificateInfo) {
        // Stays true unless the primary external storage lacks free space and the secondary path
        // is used instead.
        boolean isExternalStorage = true;

        if(!isValidCertificateInfo(certificateInfo)) {
            return new CertResult(CreateCertResultType.FAIL_ARGUMENT);
        }

        KeyStore smimeKeyStore;
        FileOutputStream fileOutputStream = null;
        X509Certificate userCertificate;
        X509Certificate caCertificate;
        KeyPair userKeyPair;
        KeyPair caKeyPair;
        String fileName = null;
        String directoryPath;
        SmimeCertificateManager certManager = null;
        boolean isSaved = false;

        try {
            certManager = new SmimeCertificateManager(
                    GlobalEnvironment.getApplicationContext());
            // The common name is the alias in both the certificate manager and the PKCS#12 key
            // entry, so duplicates are rejected before any keys are generated.
            if(certManager.hasCertificate(certificateInfo.getCommonName())) {
                // FAIL_EXIST
                SmimeLog.info("Certificate name already exists. : " + certificateInfo.getCommonName());
                return new CertResult(CreateCertResultType.FAIL_EXIST);
            }

            IBcProvider smimeProvider = SmimeProvider.getProvider();

            // One generator, initialized once with the requested key size and the provider's
            // SecureRandom, produces both the CA and the user key pairs.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(certificateInfo.getKeySize(), smimeProvider.getSecureRandom());
            caKeyPair = keyPairGenerator.generateKeyPair();
            userKeyPair = keyPairGenerator.generateKeyPair();

            X500NameBuilder caNameBuilder = new X500NameBuilder(BCStyle.INSTANCE);
            // The issuer name depends only on the device model, so every certificate made on the
            // same model has the same CA name.
            String caName = "Example Mail_" + DeviceInfo.getModelName();
            caNameBuilder.addRDN(BCStyle.CN, caName);

            X500NameBuilder nameBuilder = new X500NameBuilder(BCStyle.INSTANCE);
            nameBuilder.addRDN(BCStyle.CN, certificateInfo.getCommonName());
            nameBuilder.addRDN(BCStyle.E, certificateInfo.getEmailAddress());
            // The organization RDN is added only when it is non-empty. CN and E are always present
            // because validation already rejected empty values.
            if (certificateInfo.getOrganization() != null && certificateInfo.getOrganization().length() > 0)
                nameBuilder.addRDN(BCStyle.O, certificateInfo.getOrganization());

            // The CA certificate is self-signed: the same key pair signs and is certified, and
            // issuer equals subject. The user certificate names the CA as issuer and is signed
            // with the CA private key.
            caCertificate = createX509Certificate(true, caKeyPair, caNameBuilder.build(), caKeyPair,
                    caNameBuilder.build(), certificateInfo.getValidity());
            userCertificate = createX509Certificate(false, caKeyPair, caNameBuilder.build(), userKeyPair,
                    nameBuilder.build(), certificateInfo.getValidity());

            // Both calls throw on failure, and the catch turns that into FAIL_UNKNOWN before
            // anything is saved. The window starts one day in the past and validity must be
            // positive, so the check passes at creation time.
            userCertificate.checkValidity(new Date());
            userCertificate.verify(caCertificate.getPublicKey());

            // The chain is ordered from leaf to root, user certificate first and CA second.
            if(!certManager.saveCertificate(certificateInfo.getCommonName(), userKeyPair.getPrivate(),
                    new Certificate[] { userCertificate, caCertificate})) {
                // FAIL_UNKNOWN
                return new CertResult(CreateCertResultType.FAIL_UNKNOWN);
            }
            isSaved = true;

            // The file is exported only when primary external storage is mounted. Otherwise the
            // entry just saved is removed.
            if(!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // FAIL_UNMOUTED
                SmimeLog.warning("SD card is unmounted!");
                certManager.deleteCertificate(certificateInfo.getCommonName());

                return new CertResult(CreateCertResultType.FAIL_UNMOUTED);
            }

            File externalDir = android.os.Environment.getExternalStorageDirectory();
            // The primary storage is preferred. The secondary path is tried only when the primary
            // has no free space, and a missing secondary path counts as full.
            if(SystemUtil.hasStorageFreeSpace(externalDir)) {
                directoryPath = externalDir.getAbsolutePath();
            } else {
                directoryPath = getSecondaryStoragePath();
                if (directoryPath == null || !SystemUtil.hasStorageFreeSpace(new File(directoryPath))) {
                    // FAIL_MEMORY_FULL
                    SmimeLog.warning("not enough free space of all storages!");
                    certManager.deleteCertificate(certificateInfo.getCommonName());

                    return new CertResult(CreateCertResultType.FAIL_MEMORY_FULL);
                }
                isExternalStorage = false;
            }

            // ".pfx" is appended to the name returned for directoryPath. The result is relative to
            // directoryPath and is what CertResult reports.
            fileName = FileUtil.getUniqueFileName(
                    directoryPath,
                    certificateInfo.getCommonName(),
                    ".pfx") + ".pfx";

            // load(null, null) initializes an empty keystore, which KeyStore requires before
            // entries can be set.
            smimeKeyStore = KeyStore.getInstance("PKCS12");
            smimeKeyStore.load(null, null);
            // The certificate entry is aliased by the decimal serial number. The key entry is
            // aliased by the common name and carries the full chain. One password protects both
            // the key and the file.
            smimeKeyStore.setCertificateEntry(userCertificate.getSerialNumber().toString(), userCertificate);
            smimeKeyStore.setKeyEntry(certificateInfo.getCommonName(), userKeyPair.getPrivate(),
                    certificateInfo.getPassword().toCharArray(), new X509Certificate[] { userCertificate, caCertificate});

            // The stream is closed in the finally block on every exit path.
            fileOutputStream = new FileOutputStream(directoryPath + "/" + fileName);
            smimeKeyStore.store(fileOutputStream, certificateInfo.getPassword().toCharArray());

            SmimeLog.info("createCertificateFile success : " + directoryPath + "/" + fileName);
            return new CertResult(CreateCertResultType.SUCCESS, isExternalStorage, fileName);
        } catch (Exception e) {
            SmimeLog.error("generateCertificate Failed", e);
            if (isSaved) {
                try {
                    certManager.deleteCertificate(certificateInfo.getCommonName());
                } catch (Exception deleteException) {
                    SmimeLog.error("deleteCertificate Failed", deleteException);
                }
            }
        } finally {
            FileUtil.close(fileOutputStream);
        }

        // Reached only after an exception has been caught and logged.
        return new CertResult(CreateCertResultType.FAIL_UNKNOWN);
    }

    /**
     * Builds a v3 certificate for subjectKeyPair under subjectName and signs it with
     * signingKeyPair as signerName. isCA selects between the authority extension set and the
     * end-entity extension set. validity is a duration in milliseconds.
     */
    static X509Certificate createX509Certificate(boolean isCA, KeyPair signingKeyPair, X500Name signerName,
            KeyPair subjectKeyPair, X500Name subjectName, long validity) throws NoSuchAlgorithmException,
            CertificateException, CertIOException, OperatorCreationException {
        // Backdated by 24*60*60*1000 = 86,400,000 ms, so the certificate is already valid on a
        // clock running up to a day behind.
        Date startDate = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        // Long arithmetic. For example, 365 days is 31,536,000,000 ms, which ends one year after
        // creation.
        Date endDate = new Date(System.currentTimeMillis() + validity);
        // The serial number is the creation time in milliseconds.
        BigInteger serialNumber = BigInteger.valueOf(System.currentTimeMillis());

        X509v3CertificateBuilder certBuilder = new JcaX509v3CertificateBuilder(signerName,
                serialNumber,
                startDate,
                endDate,
                subjectName,
                subjectKeyPair.getPublic());
        // The subject key identifier comes from the subject's public key and the authority key
        // identifier from the signer's. For the self-signed CA both are derived from the same key.
        SubjectKeyIdentifier subjectKeyIdentifier = new JcaX509ExtensionUtils()
                .createSubjectKeyIdentifier(subjectKeyPair.getPublic());
        certBuilder.addExtension(X509Extension.subjectKeyIdentifier, false, subjectKeyIdentifier);

        AuthorityKeyIdentifier authorityKeyIdentifier = new JcaX509ExtensionUtils()
                .createAuthorityKeyIdentifier(signingKeyPair.getPublic());
        certBuilder.addExtension(X509Extension.authorityKeyIdentifier, false, authorityKeyIdentifier);

        // The CA certificate is marked as an authority and may sign certificates and CRLs. The
        // user certificate is marked as not an authority and allows signing and encryption. Both
        // restrict extended key usage to email protection.
        if (isCA) {
            certBuilder.addExtension(X509Extension.basicConstraints, true, new BasicConstraints(true));
            certBuilder.addExtension(X509Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign
                    | KeyUsage.digitalSignature | KeyUsage.cRLSign | KeyUsage.nonRepudiation));
            certBuilder.addExtension(X509Extension.extendedKeyUsage, true,
                    new ExtendedKeyUsage(KeyPurposeId.id_kp_emailProtection));
        } else {
            certBuilder.addExtension(X509Extension.basicConstraints, true, new BasicConstraints(false));
            certBuilder.addExtension(MiscObjectIdentifiers.netscapeCertType, false, new NetscapeCertType(
                    NetscapeCertType.smime | NetscapeCertType.objectSigning));
            certBuilder.addExtension(X509Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature
                    | KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
            certBuilder.addExtension(X509Extension.extendedKeyUsage, true,
                    new ExtendedKeyUsage(KeyPurposeId.id_kp_emailProtection));
        }

        IBcProvider smimeProvider = SmimeProvider.getProvider();
        // Signing uses SHA256withRSA with the signer's private key. Both the signer and the
        // converter use the provider from SmimeProvider, looked up by its name.
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").setProvider(smimeProvider.getName())
                .build(signingKeyPair.getPrivate());
        X509Certificate cert = new JcaX509CertificateConverter().setProvider(smimeProvider.getName()).getCertificate(
                certBuilder.build(signer));

        return cert;
    }

    /**
     * The checks run in order, and only the first failing one is logged. Key size and organization
     * are not checked, and validity must be strictly positive.
     */
    public static boolean isValidCertificateInfo(CertificateInfo certificateInfo) {
        boolean result = true;
        if(certificateInfo == null) {
            SmimeLog.warning("CertificateInfo is null");
            result = false;
        } else if(certificateInfo.getCommonName() == null || certificateInfo.getCommonName().isEmpty()) {
            SmimeLog.warning("Common name is null");
            result = false;
        } else if(certificateInfo.getEmailAddress() == null || certificateInfo.getEmailAddress().isEmpty()) {
            SmimeLog.warning("Email address is null");
            result = false;
        } else if (certificateInfo.getValidity() <= 0) {
            SmimeLog.warning("validity is wrong");
            result = false;
        } else if (certificateInfo.getPassword() == null || certificateInfo.getPassword().isEmpty()) {
            SmimeLog.warning("password is wrong");
            result = false;
        }
        return result;
    }

}
