/*
 * Static helpers for S/MIME mail handling. They map integer setting codes to digest names, digest
 * OIDs and cipher specs, and sort messages into clear-signed (1), opaque-signed (2), encrypted (3)
 * or plain (0). They also read signer and certificate fields and manage the files that hold S/MIME
 * content. Temporary files are named by a prefix plus the message id in the account's attachment
 * directory. saveSmimeBodyStream writes a clear-signed body to the "smime_content_file_" file,
 * addSmimeContentAttachment renames it into an "application/tmp" attachment, and
 * splitClearSignedParts reads that back. Provider writes go through EmailUtilWrapper, whose
 * provider must be set with setEmailProvider before copySmimeMessage or updateMessageBody run, or
 * they throw IllegalStateException.
 */
package com.lge.smime;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

import com.lge.android.emailcommon.internet.BinaryTempFileBody;
import com.lge.android.emailcommon.internet.MimeMessage;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Multipart;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.smime.io.SmimeMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.EOLConvertingInputStream;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.smime.SMIMECapability;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.SignerInformation;

public class SmimeUtil {
    /**
     * Returns true when value equals any name in SmimeAlgorithms.supportedNames, ignoring case. A
     * null list, a null value or an empty list gives false.
     */
    public static boolean isListed(String value) {
        boolean isFound = false;
        if (SmimeAlgorithms.supportedNames == null || value == null) {
            return false;
        }
        Iterator<String> iter = SmimeAlgorithms.supportedNames.iterator();
        while (iter.hasNext()) {
            if (value.equalsIgnoreCase(iter.next())) {
                return true;
            }
        }
        return isFound;
    }

    /**
     * Wraps the file in a 1024-byte buffered stream that the caller owns and must close.
     * FileInputStream throws FileNotFoundException for a missing file, a directory or an
     * unreadable file; that exception is printed and null is returned, so callers must check for
     * null.
     */
    public static BufferedInputStream openFileInputStream(File file) {
        FileInputStream outputStream;
        try {
            outputStream = new FileInputStream(file);
            return new BufferedInputStream(outputStream, 1024);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as openFileInputStream but takes a path string; returns null when the path cannot be
     * opened.
     */
    public static BufferedInputStream openFileInputStreamFromPath(String path) {
        FileInputStream outputStream;
        try {
            outputStream = new FileInputStream(path);
            return new BufferedInputStream(outputStream, 1024);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null directory or name. mkdir creates only the last directory level, so a
     * missing parent makes the open fail and the method return null. The name is joined with "/",
     * and an existing file of that name is truncated.
     */
    public static BufferedOutputStream openOutputStreamInDir(File smimeDir, String fileName) {
        if (smimeDir == null || fileName == null) {
            return null;
        }
        FileOutputStream outputStream;
        try {
            if (!smimeDir.exists()) {
                smimeDir.mkdir();
            }
            outputStream = new FileOutputStream(smimeDir + "/" + fileName);
            return new BufferedOutputStream(outputStream, 1024);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the file for writing from the start, so existing content is replaced; returns null
     * when it cannot be opened.
     */
    public static BufferedOutputStream openFileOutputStream(File file) {
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            return new BufferedOutputStream(outputStream, 1024);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Codes 0 to 5 give SHA512, SHA384, SHA256, SHA224, SHA1 and MD5 in that order; for example 2
     * gives "SHA256". Any other code logs a warning and returns an empty string. The order must
     * match getSignAlgorithmOid.
     */
    public static String getSignAlgorithmName(int AlgorithmType) {
        String AlgorithmName = "";
        switch (AlgorithmType) {
            case 0:
                AlgorithmName = "SHA512";
                break;
            case 1:
                AlgorithmName = "SHA384";
                break;
            case 2:
                AlgorithmName = "SHA256";
                break;
            case 3:
                AlgorithmName = "SHA224";
                break;
            case 4:
                AlgorithmName = "SHA1";
                break;
            case 5:
                AlgorithmName = "MD5";
                break;
            default:
                SmimeLog.warning("unknown sign algorithm type : " + AlgorithmType);
                break;
        }
        return AlgorithmName;
    }

    /**
     * Uses the same code order as getSignAlgorithmName but returns the Bouncy Castle CMSAlgorithm
     * OID, for example 0 gives CMSAlgorithm.SHA512. An unknown code logs a warning and returns
     * null, so callers must check the result.
     */
    public static ASN1ObjectIdentifier getSignAlgorithmOid(int AlgorithmType) {
        ASN1ObjectIdentifier algOid = null;
        switch (AlgorithmType) {
            case 0:
                algOid = CMSAlgorithm.SHA512;
                break;
            case 1:
                algOid = CMSAlgorithm.SHA384;
                break;
            case 2:
                algOid = CMSAlgorithm.SHA256;
                break;
            case 3:
                algOid = CMSAlgorithm.SHA224;
                break;
            case 4:
                algOid = CMSAlgorithm.SHA1;
                break;
            case 5:
                algOid = CMSAlgorithm.MD5;
                break;
            default:
                SmimeLog.warning("unknown sign algorithm type : " + AlgorithmType);
                break;
        }
        return algOid;
    }

    public static EncryptionAlgorithmSpec getEncryptAlgorithm(int AlgorithmType) {
        // Starts as triple DES, so an unknown code still returns the same spec as code 1 after the
        // warning, never null.
        EncryptionAlgorithmSpec algSpec = new EncryptionAlgorithmSpec(SMIMECapability.dES_EDE3_CBC);
        switch (AlgorithmType) {
            case 0:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.aES256_CBC);
                break;
            case 1:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.dES_EDE3_CBC);
                break;
            case 2:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.aES192_CBC);
                break;
            case 3:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.aES128_CBC);
                break;
            case 4:
                // Codes 4, 5 and 7 all use RC2 and differ only in the key size passed (128, 64 and
                // 40).
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.rC2_CBC, 128);
                break;
            case 5:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.rC2_CBC, 64);
                break;
            case 6:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.dES_CBC);
                break;
            case 7:
                algSpec = new EncryptionAlgorithmSpec(SMIMECapability.rC2_CBC, 40);
                break;
            default:
                SmimeLog.warning("unknown encrypt algorithm type : " + AlgorithmType);
                break;
        }
        return algSpec;
    }

    /**
     * Only the top-level MIME type is checked, compared ignoring case; the smime-type parameter is
     * not read, so signed-data and other kinds both give true.
     */
    public static boolean isSmimeMessage(MimeMessage message) {
        boolean ret = false;
        String type = message.getMimeType();
        if ("application/pkcs7-mime".equalsIgnoreCase(type)) {
            ret = true;
        } else if ("application/x-pkcs7-mime".equalsIgnoreCase(type)) {
            ret = true;
        }
        return ret;
    }

    public static boolean isClearSignedMessage(MimeMessage message) {
        boolean ret = false;
        // The protocol parameter is taken from the unfolded, decoded Content-Type. When it is
        // absent it is null and neither comparison below matches, so the result is false.
        String protocol = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(message.getContentType()), "protocol");
        if ("multipart/signed".equalsIgnoreCase(message.getMimeType())) {
            if ("application/pkcs7-signature".equalsIgnoreCase(protocol)) {
                ret = true;
            } else if ("application/x-pkcs7-signature".equalsIgnoreCase(protocol)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Maps a dotted OID string to a short name, for example the CMSAlgorithm.AES256_CBC id becomes
     * "AES256". An OID matching none of the listed ones is returned unchanged. The argument is
     * dereferenced at once, so a null oid throws NullPointerException.
     */
    public static String getAlgorithmNameFromOid(String oid) {
        if (oid.equals(PKCSObjectIdentifiers.md2.getId())) {
            oid = "MD2";
        } else if (oid.equals(PKCSObjectIdentifiers.md4.getId())) {
            oid = "MD4";
        } else if (oid.equals(CMSAlgorithm.MD5.getId())) {
            oid = "MD5";
        } else if (oid.equals(CMSAlgorithm.SHA1.getId())) {
            oid = "SHA1";
        } else if (oid.equals(CMSAlgorithm.SHA224.getId())) {
            oid = "SHA224";
        } else if (oid.equals(CMSAlgorithm.SHA256.getId())) {
            oid = "SHA256";
        } else if (oid.equals(CMSAlgorithm.SHA384.getId())) {
            oid = "SHA384";
        } else if (oid.equals(CMSAlgorithm.SHA512.getId())) {
            oid = "SHA512";
        } else if (oid.equals(PKCSObjectIdentifiers.rsaEncryption.getId()) || oid.equals(PKCSObjectIdentifiers.id_RSAES_OAEP.getId())) {
            oid = "RSA";
        } else if (oid.equals(CMSAlgorithm.DES_CBC.getId())) {
            oid = "DES";
        } else if (oid.equals(CMSAlgorithm.DES_EDE3_CBC.getId())) {
            oid = "3DES";
        } else if (oid.equals(CMSAlgorithm.RC2_CBC.getId())) {
            oid = "RC2";
        } else if (oid.equals(CMSAlgorithm.AES128_CBC.getId())) {
            oid = "AES128";
        } else if (oid.equals(CMSAlgorithm.AES192_CBC.getId())) {
            oid = "AES192";
        } else if (oid.equals(CMSAlgorithm.AES256_CBC.getId())) {
            oid = "AES256";
        } else if (oid.equals(X9ObjectIdentifiers.id_dsa_with_sha1.getId()) || oid.equals(X9ObjectIdentifiers.id_dsa.getId()) || oid.equals(NISTObjectIdentifiers.dsa_with_sha224.getId()) || oid.equals(NISTObjectIdentifiers.dsa_with_sha256.getId()) || oid.equals(NISTObjectIdentifiers.dsa_with_sha384.getId()) || oid.equals(NISTObjectIdentifiers.dsa_with_sha512.getId())) {
            oid = "DSA";
        }
        return oid;
    }

    /**
     * Splits the name's string form at commas (with any spaces around them), then splits each
     * element once at its first "=". It returns the value of the first element whose key matches
     * exactly, case included; for example "CN=test, O=Unit" with key "O" gives "Unit". Null input
     * or no match gives an empty string.
     */
    public static String getX500NameValue(X500Name x500Name, String key) {
        if (x500Name == null || key == null) {
            return "";
        }
        String[] values = x500Name.toString().split(" *, *");
        int length = values.length;
        for (int idx = 0; idx < length; idx++) {
            String[] nameValue = values[idx].split(" *= *", 2);
            if (key.equals(nameValue[0])) {
                return nameValue[1];
            }
        }
        return "";
    }

    /**
     * Applies the same parsing as getX500NameValue to the principal's getName() string, so results
     * depend on the format that Principal implementation produces.
     */
    public static String getPrincipalValue(Principal principal, String key) {
        if (principal == null || key == null) {
            return "";
        }
        String[] values = principal.getName().split(" *, *");
        int length = values.length;
        for (int idx = 0; idx < length; idx++) {
            String[] nameValue = values[idx].split(" *= *", 2);
            if (key.equals(nameValue[0])) {
                return nameValue[1];
            }
        }
        return "";
    }

    /**
     * Reads the first value of the PKCS#9 signingTime signed attribute. Returns null when there
     * are no signed attributes or no such attribute. A value that is neither ASN1UTCTime nor Time
     * is logged and gives null. Any exception, such as an empty value set or an unparsable date,
     * is also logged and gives null.
     */
    public static Date getSigningTime(SignerInformation si) {
        if (si.getSignedAttributes() == null || si.getSignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_signingTime) == null) {
            return null;
        }
        ASN1Set signingTime = si.getSignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_signingTime).getAttrValues();
        try {
            ASN1Encodable asn1Time = signingTime.getObjectAt(0);
            if (asn1Time instanceof ASN1UTCTime) {
                return ((ASN1UTCTime) asn1Time).getDate();
            } else if (asn1Time instanceof Time) {
                return ((Time) asn1Time).getDate();
            } else {
                SmimeLog.error("Error when reading signing time. Unrecognized " + asn1Time.getClass());
                return null;
            }
        } catch (Exception ex) {
            SmimeLog.error("Error when reading signing time " + ex);
            return null;
        }
    }

    /**
     * Code 0 returns 4 and code 1 returns 5; anything else logs a warning and returns -1, which
     * callers must treat as unknown.
     */
    public static int getHashAlgorithmCode(int Type) {
        int Algorithm = -1;
        switch (Type) {
            case 0:
                Algorithm = 4;
                break;
            case 1:
                Algorithm = 5;
                break;
            default:
                SmimeLog.warning("unknown algorithm type : " + Type);
                break;
        }
        return Algorithm;
    }

    /**
     * Translates 0, 1, 2, 3 and 4 to 1, 6, 4, 5 and 7, for example 2 gives 4. Any other code logs
     * a warning and returns -1.
     */
    public static int getSignatureAlgorithmCode(int Type) {
        int Algorithm = -1;
        switch (Type) {
            case 0:
                Algorithm = 1;
                break;
            case 1:
                Algorithm = 6;
                break;
            case 2:
                Algorithm = 4;
                break;
            case 3:
                Algorithm = 5;
                break;
            case 4:
                Algorithm = 7;
                break;
            default:
                SmimeLog.warning("unknown algorithm type : " + Type);
                break;
        }
        return Algorithm;
    }

    /**
     * Checks only the validity period against the current time in milliseconds, with both bounds
     * inclusive. A certificate whose notAfter has passed by even one millisecond is invalid. Null
     * logs an error and gives false.
     */
    public static boolean isCertificateValid(X509Certificate cert) {
        if (cert != null) {
            Date currentDate = new Date();
            if (currentDate.getTime() > cert.getNotAfter().getTime() || currentDate.getTime() < cert.getNotBefore().getTime()) {
                return false;
            }
            return true;
        }
        SmimeLog.error("isValidateCertificate: cert is null");
        return false;
    }

    /**
     * Ignores null. An IOException from close is logged and swallowed, while unchecked exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                SmimeLog.info("Error has occured while closing ", ex);
            }
        }
    }

    /**
     * Returns a buffered stream of the body, plain or clear-signed, that the caller then parses.
     * Only a clear-signed message, or one without a Content-Type header, is looked up locally.
     * When the stored copy is also clear-signed, the body is first copied to the
     * "smime_content_file_" temp file and then registered as an application/tmp attachment. Any
     * exception is printed and the current stream is still returned.
     */
    public static BufferedInputStream saveSmimeBodyStream(Message message, InputStream inputStream, Context context) {
        int result = 0;
        try {
            result = getSmimeType(message);
            SmimeLog.info("saveSMimeBodyStream : serverId[" + message.getUid() + "], smimeType[" + result + "]");
            // Messages of other S/MIME types, and plain ones with a Content-Type header, skip all
            // local work and only get wrapped.
            if (result == 1 || message.getHeader("Content-Type") == null) {
                long localMessageId = -1;
                long localAccountId = -1;
                String serverUid = message.getUid();
                // Finds the local row by the server uid through syncServerId. Only the first
                // matching row is used, and column 0 is the message id and column 1 the account
                // id. When no row matches, both ids stay -1.
                Cursor c = context.getContentResolver().query(EmailContent.Message.CONTENT_URI, EmailContent.Message.ID_COLUMN_ACCOUNT_PROJECTION, "syncServerId=?", new String[] { serverUid }, null);
                if (c != null) {
                    try {
                        if (c.moveToNext()) {
                            localMessageId = c.getLong(0);
                            localAccountId = c.getLong(1);
                        }
                    } finally {
                        if (!c.isClosed()) {
                            c.close();
                        }
                    }
                    EmailContent.Message localMessage = EmailContent.Message.restoreMessageWithId(context, localMessageId);
                    // Only a stored message already marked clear-signed (type 1) gets a content
                    // file; any other case, or a missing message, returns the original stream
                    // wrapped.
                    if (localMessage != null && localMessage.mSmimeType == 1) {
                        FileOutputStream fos = null;
                        try {
                            try {
                                // The temp file is <account attachment
                                // dir>/smime_content_file_<messageId>; for example message 42
                                // gives smime_content_file_42. addSmimeContentAttachment later
                                // finds it under that same name.
                                File tmpFile = SmimeUtil.getSmimeAttachmentTempFile(context, "smime_content_file_", localAccountId, localMessageId);
                                fos = new FileOutputStream(tmpFile);
                                if (fos != null) {
                                    IOUtils.copy(inputStream, fos);
                                    SmimeLog.info("complete make temp file : msgId[" + localMessageId + "]");
                                    // The copy has consumed the caller's stream, so the body is
                                    // reopened from the temp file to hand the same bytes back to
                                    // the caller.
                                    inputStream = new BufferedInputStream(new FileInputStream(tmpFile));
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                        fos = null;
                                    } catch (IOException e5) {
                                        SmimeLog.error("Error has occured while saveSMimeBodyStream close : " + e5.getMessage());
                                        fos = null;
                                    }
                                }
                            } catch (IOException e) {
                                SmimeLog.error("Error has occured while saveSMimeBodyStream : " + e.getMessage());
                                if (fos != null) {
                                    try {
                                        fos.close();
                                        fos = null;
                                    } catch (IOException e5) {
                                        SmimeLog.error("Error has occured while saveSMimeBodyStream close : " + e5.getMessage());
                                        fos = null;
                                    }
                                }
                                // A failed copy deletes the partial file, so the later
                                // addSmimeContentAttachment finds no file and only logs, instead
                                // of registering truncated content.
                                SmimeUtil.getSmimeAttachmentTempFile(context, "smime_content_file_", localAccountId, localMessageId).delete();
                            }
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e5) {
                                    SmimeLog.error("Error has occured while saveSMimeBodyStream close : " + e5.getMessage());
                                }
                            }
                        }
                        // content of a stored clear signed message is attached as clear signed
                        result = 1;
                    } else {
                        SmimeLog.info("saveSMimeBodyStream > not signed mail[" + localMessageId + "]");
                        // Returns without calling addSmimeContentAttachment, so no application/tmp
                        // attachment is created for unsigned mail.
                        return new BufferedInputStream(inputStream);
                    }
                }
                // Also runs when the cursor was null, in which case the ids passed are still -1.
                addSmimeContentAttachment(context, localAccountId, localMessageId, result);
            }
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        // The result is always wrapped in a new buffered stream, even if the stream is already
        // buffered.
        return new BufferedInputStream(inputStream);
    }

    /**
     * Deletes every attachment that has a nonzero S/MIME type or the application/tmp MIME type,
     * removing the file first and then the provider row.
     */
    public static void clearSmimeAttachmentFlag(long messageId, Context context) {
        int totalCount = 0;
        int deletedCount = 0;
        EmailContent.Attachment[] attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);
        for (EmailContent.Attachment attachment : attachments) {
            totalCount++;
            if (attachment.mSmimeType != 0 || attachment.mMimeType.equalsIgnoreCase("application/tmp")) {
                AttachmentUtilities.getAttachmentFilename(context, attachment.mAccountKey, attachment.mId).delete();
                EmailContent.Attachment.delete(context, EmailContent.Attachment.CONTENT_URI, attachment.mId);
                deletedCount++;
            }
        }
        // Only when every attachment was removed (which includes a message with none, 0 == 0) is
        // bit 16 cleared from messageStatus and written back. For example, with 3 attachments of
        // which 2 are S/MIME, the bit stays set.
        if (totalCount == deletedCount) {
            EmailContent.Message localMessage = EmailContent.Message.restoreMessageWithId(context, messageId);
            if (localMessage == null) {
                SmimeLog.error("localMessage is null");
                return;
            }
            localMessage.mMessageStatus &= ~16;
            ContentValues cv = new ContentValues();
            cv.put("messageStatus", localMessage.mMessageStatus);
            Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId);
            context.getContentResolver().update(uri, cv, null, null);
            SmimeLog.info("update attachment flag. msgId[" + messageId + "]");
        }
    }

    /**
     * Fills the caller's content and signature parts from a multipart/signed source whose protocol
     * is a pkcs7 signature. A source that is not multipart, not multipart/signed or has the wrong
     * protocol leaves both parts untouched.
     */
    public static void collectSmimeParts(Part source, Part content, Part signature) {
        if (source == null) {
            SmimeLog.error("collect Smime Parts, source part is null");
        } else if (!(source.getBody() instanceof Multipart) || !source.isMimeType("multipart/signed")) {
            SmimeLog.info("Cannot find clear sign part!!");
        } else {
            String protocol = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(source.getContentType()), "protocol");
            if (protocol == null) {
                SmimeLog.error("protocol is null");
                return;
            }
            if (!protocol.equalsIgnoreCase("application/pkcs7-signature")
                    && !protocol.equalsIgnoreCase("application/x-pkcs7-signature")) {
                SmimeLog.info("Cannot find clear sign part!!");
                return;
            }
            Multipart mMultipart = (Multipart) source.getBody();
            List<Part> mParts = new ArrayList<Part>();
            // Every pkcs7-signature child overwrites the signature body, so the last one wins. All
            // other typed children are collected, but only the first becomes the content. Children
            // with no MIME type are logged and skipped.
            for (int i = 0; i < mMultipart.getCount(); i++) {
                Part mBP = mMultipart.getBodyPart(i);
                String smimeType = mBP.getMimeType();
                if (smimeType != null) {
                    if (smimeType.equalsIgnoreCase("application/pkcs7-signature")) {
                        signature.setBody(mBP.getBody());
                    } else if (smimeType.equalsIgnoreCase("application/x-pkcs7-signature")) {
                        signature.setBody(mBP.getBody());
                    } else {
                        mParts.add(mBP);
                    }
                } else {
                    SmimeLog.error("multipart/signed which has no mimeType is founded");
                }
            }
            if (!mParts.isEmpty()) {
                content.setBody(mParts.get(0).getBody());
            }
        }
    }

    /**
     * Returns 0 for null or plain messages, 1 for multipart/signed, 2 for pkcs7-mime with
     * smime-type=signed-data, and 3 for pkcs7-mime with any other or missing smime-type. For
     * example "application/pkcs7-mime; smime-type=enveloped-data" gives 3. If the Content-Type
     * unfolds to null, the result stays 0.
     */
    public static int getSmimeType(Message message) {
        int smimeType = 0;
        if (message != null) {
            if (message.isMimeType("multipart/signed")) {
                SmimeLog.info("CLEAR SIGNED!!");
                smimeType = 1;
            } else if (message.isMimeType("application/pkcs7-mime") || message.isMimeType("application/x-pkcs7-mime")) {
                String ctHeader = MimeUtility.unfoldAndDecode(message.getContentType());
                if (ctHeader != null) {
                    String smimeTypeParam = MimeUtility.getHeaderParameter(ctHeader, "smime-type");
                    if (smimeTypeParam == null || !smimeTypeParam.equalsIgnoreCase("signed-data")) {
                        SmimeLog.info("ENCRYPTED!!");
                        smimeType = 3;
                    } else {
                        SmimeLog.info("OPAQUE SIGNED!!");
                        smimeType = 2;
                    }
                }
            }
        }
        return smimeType;
    }

    /**
     * Restores the local message by srcMessageKey through the application context and passes it to
     * the registered provider. A missing row is only logged; a missing provider throws
     * IllegalStateException.
     */
    public static void copySmimeMessage(Context context, Message message, long srcAccountKey, long srcMessageKey, int smimeType) {
        EmailContent.Message localMessage = EmailContent.Message.restoreMessageWithId(context.getApplicationContext(), srcMessageKey);
        if (localMessage == null) {
            SmimeLog.error("localMessage is null");
        } else {
            EmailUtilWrapper.copyMessageViaProvider(context, message, localMessage, smimeType);
        }
    }

    /**
     * Reads the whole body into memory and decodes it with ByteArrayOutputStream.toString(), which
     * uses the platform default charset. The text is stored as the HTML or plain content of the
     * local body row and saved through the provider. IOException propagates, MessagingException is
     * printed and SQLiteFullException is logged. When no body row exists, the body stream is never
     * opened.
     */
    public static void updateMessageBody(Context aContext, Body body, long messageId, boolean isHtml) throws IOException {
        InputStream bodyIs = null;
        EmailContent.Body localBody = null;
        ByteArrayOutputStream tmp = null;
        try {
            localBody = EmailContent.Body.restoreBodyWithMessageId(aContext.getApplicationContext(), messageId);
            if (localBody == null) {
                SmimeLog.error("localBody is null");
            } else {
                bodyIs = body.getInputStream();
                tmp = new ByteArrayOutputStream();
                IOUtils.copy(bodyIs, tmp);
                if (body instanceof BinaryTempFileBody) {
                    // Closing the stream deletes the body's file, so the bytes are written to a new
                    // one for the part's later readers.
                    closeQuietly(bodyIs);
                    bodyIs = null;
                    OutputStream out = ((BinaryTempFileBody) body).getOutputStream();
                    try {
                        tmp.writeTo(out);
                    } finally {
                        closeQuietly(out);
                    }
                }
                // The text is taken from the in-memory copy, so it does not depend on the body's
                // stream, which was closed and rewritten above.
                String textBody = tmp.toString();
                if (isHtml) {
                    localBody.mHtmlContent = textBody;
                } else {
                    localBody.mTextContent = textBody;
                }
                EmailUtilWrapper.saveMessageViaProvider(localBody, aContext);
                SmimeLog.info("updateMessageBodyToProvider [" + messageId + "] : saved text body");
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (SQLiteFullException e2) {
            SmimeLog.info("SQLiteFullException occurs during update, when device memory is full", e2);
        } finally {
            closeQuietly(bodyIs);
            // Closing a ByteArrayOutputStream has no effect, but the call keeps every stream in
            // this method closed in finally.
            if (tmp != null) {
                tmp.close();
            }
        }
    }

    /**
     * Splits a clear-signed (multipart/signed) message into its signed content, the bytes of its
     * first part as received (cut from the stored raw message, CRLF line ends), and its signature,
     * still base64-encoded as it travels (SmimeMessage leaves S/MIME parts undecoded).
     */
    public static void splitClearSignedParts(SmimeMessage message, Part clearPart, Part signaturePart)
            throws MessagingException, IOException {
        // A null message means there is nothing to read and is reported as missing stored content.
        if (message == null) {
            throw new MessagingException("clear signed content is not stored");
        }
        // Fewer than two parts means no content-plus-signature pair, so the method only logs and
        // leaves both parts unchanged.
        if (!(message.getBody() instanceof Multipart) || ((Multipart) message.getBody()).getCount() < 2) {
            SmimeLog.error("not a clear signed message");
            return;
        }
        Multipart multipart = (Multipart) message.getBody();
        Context context = GlobalEnvironment.getApplicationContext();
        // The signed bytes come from the application/tmp attachment saved by saveSmimeBodyStream,
        // not from the parsed multipart, whose content part has been re-encoded. A missing row or
        // missing file throws MessagingException.
        EmailContent.Attachment stored = getClearSignedAttachment(message.getLocalId(), context);
        File storedFile = stored == null ? null : getAttachmentFile(context, stored.mAccountKey, stored.mId);
        if (storedFile == null) {
            throw new MessagingException("clear signed content is not stored");
        }
        String raw;
        // EOLConvertingInputStream turns line ends into CRLF so the "\r\n--" search below matches.
        // ISO-8859-1 maps each byte to one char and back, so the substring turns back into the
        // exact original bytes.
        try (InputStream in = new EOLConvertingInputStream(new FileInputStream(storedFile))) {
            raw = IOUtils.toString(in, "ISO-8859-1");
        }
        // The CRLF before "--boundary" belongs to the delimiter, so it is left out of the signed
        // content.
        String delimiter = "\r\n--" + MimeUtility.getHeaderParameter(message.getContentType(), "boundary");
        // start is the first character after the line holding the first delimiter. For example, in
        // "\r\n--B\r\nContent-Type: text/plain\r\n\r\nhi\r\n--B" it points at "Content-Type", and
        // the part runs up to but not including the next "\r\n--B". Text without the delimiter
        // makes the second indexOf return -1 and substring throw StringIndexOutOfBoundsException.
        int start = raw.indexOf("\r\n", raw.indexOf(delimiter) + delimiter.length()) + 2;
        clearPart.setBody(bytesBody(raw.substring(start, raw.indexOf(delimiter, start)).getBytes("ISO-8859-1")));
        signaturePart.setBody(multipart.getBodyPart(1).getBody()); // S/MIME parts are parsed undecoded
    }

    /**
     * Each getInputStream call returns a fresh stream over the same array, so the body can be read
     * any number of times. The array is not copied, and a write failure in writeTo is logged
     * instead of thrown.
     */
    private static Body bytesBody(final byte[] bytes) {
        return new Body() {
            @Override
            public InputStream getInputStream() {
                return new java.io.ByteArrayInputStream(bytes);
            }

            @Override
            public void writeTo(java.io.OutputStream out) {
                try {
                    out.write(bytes);
                } catch (IOException e) {
                    SmimeLog.error("writeTo failed", e);
                }
            }
        };
    }

    /** The application/pkcs7-mime (smime.p7m) attachment of a message, or null. */
    public static EmailContent.Attachment getP7mAttachment(int messageId, Context context) {
        // Returns the first pkcs7-mime attachment in the order the provider returns them, whatever
        // its S/MIME type field holds.
        EmailContent.Attachment[] attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);
        for (EmailContent.Attachment attachment : attachments) {
            if ("application/pkcs7-mime".equalsIgnoreCase(attachment.mMimeType)
                    || "application/x-pkcs7-mime".equalsIgnoreCase(attachment.mMimeType)) {
                return attachment;
            }
        }
        return null;
    }

    /** The stored content of a clear-signed message (the application/tmp attachment), or null. */
    public static EmailContent.Attachment getClearSignedAttachment(int messageId, Context context) {
        // Same lookup as getSmimeTempAttachment: the first attachment with a nonzero S/MIME type
        // and the application/tmp MIME type.
        return getSmimeTempAttachment(messageId, context);
    }

    /** The file of an attachment, or null when it does not exist. */
    public static File getAttachmentFile(Context context, long accountId, long attachmentId) {
        // The path is computed from the account and attachment ids alone; existence is checked
        // separately.
        File file = AttachmentUtilities.getAttachmentFilename(context, accountId, attachmentId);
        return file.exists() ? file : null;
    }

    /**
     * Finds the first S/MIME-typed attachment that is not the application/tmp content copy, such
     * as the smime.p7s or smime.p7m that addSmimeAttachmentById registers.
     */
    public static EmailContent.Attachment getSmimeAttachment(int messageId, Context context) {
        EmailContent.Attachment[] attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);
        for (EmailContent.Attachment attachment : attachments) {
            if (attachment.mSmimeType != 0 && !attachment.mMimeType.equalsIgnoreCase("application/tmp")) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * Finds the content copy that addSmimeContentAttachment creates. A copy saved with S/MIME type
     * 0 is not matched here.
     */
    public static EmailContent.Attachment getSmimeTempAttachment(int messageId, Context context) {
        EmailContent.Attachment[] attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);
        for (EmailContent.Attachment attachment : attachments) {
            if (attachment.mSmimeType != 0 && attachment.mMimeType.equalsIgnoreCase("application/tmp")) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * Turns the "smime_attachment_file_" temp file into a visible attachment. Type 1 becomes
     * smime.p7s (application/pkcs7-signature); types 2 to 5 become smime.p7m
     * (application/pkcs7-mime). Type 0, any other type or a missing temp file returns without
     * change. For type 1, the content attachment is also added afterwards.
     */
    public static void addSmimeAttachmentById(Context context, long id) {
        boolean exists = false;
        EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, id);
        if (message == null) {
            SmimeLog.error("addSmimeAttachment, message is null ");
            return;
        }
        int type = message.mSmimeType;
        if (type == 0) {
            return;
        }
        File tmpFile = SmimeUtil.getSmimeAttachmentTempFile(context, "smime_attachment_file_", message.mAccountKey, message.mId);
        if (!tmpFile.exists()) {
            SmimeLog.error("smime temp file is not exists");
            return;
        }
        String mimeType;
        String fileName;
        boolean isSignedFile = true;
        switch (type) {
            case 1:
                mimeType = "application/pkcs7-signature";
                fileName = "smime.p7s";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                mimeType = "application/pkcs7-mime";
                fileName = "smime.p7m";
                isSignedFile = false;
                break;
            default:
                return;
        }
        EmailContent.Attachment att = new EmailContent.Attachment();
        att.mMimeType = mimeType;
        att.mFileName = fileName;
        att.mSize = tmpFile.length();
        att.setContentUri(null);
        att.mMessageKey = message.mId;
        att.mEncoding = "B";
        att.mAccountKey = message.mAccountKey;
        att.mSmimeType = message.mSmimeType;
        Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, message.mId);
        Cursor c = context.getContentResolver().query(uri, EmailContent.Attachment.CONTENT_PROJECTION, null, null, null);
        if (c != null) {
            try {
                // An existing attachment with the same file name is reused by id, so repeated
                // calls do not add duplicates. For p7m types, each differently named attachment
                // met before that match is deleted, file and row; rows after the match are kept
                // because the loop stops there.
                while (c.moveToNext()) {
                    EmailContent.Attachment oldAtt = new EmailContent.Attachment();
                    oldAtt.restore(c);
                    if (!isDifferent(oldAtt.mFileName, att.mFileName)) {
                        att.mId = oldAtt.mId;
                        exists = true;
                        break;
                    } else if (!isSignedFile) {
                        AttachmentUtilities.getAttachmentFilename(context, oldAtt.mAccountKey, oldAtt.mId).delete();
                        EmailContent.Attachment.delete(context, EmailContent.Attachment.CONTENT_URI, oldAtt.mId);
                    }
                }
            } finally {
                c.close();
            }
        }
        // A reused row is not saved again; only contentUri and uiState are rewritten below, so it
        // keeps its earlier size and other fields.
        if (!exists) {
            att.save(context);
        }
        // The attachment id is needed before the move, because the final file name is derived from
        // it; this is why save runs first.
        tmpFile.renameTo(AttachmentUtilities.getAttachmentFilename(context, att.mAccountKey, att.mId));
        String uriString = AttachmentUtilities.getAttachmentUri(att.mAccountKey, att.mId).toString();
        att.setContentUri(uriString);
        ContentValues cv = new ContentValues();
        cv.put("contentUri", uriString);
        cv.put("uiState", 3);
        Uri uri2 = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, att.mId);
        context.getContentResolver().update(uri2, cv, null, null);
        if (isSignedFile) {
            addSmimeAttachmentForMessage(context, message);
        }
    }

    /**
     * Uses the message's own account, id and S/MIME type to register its content file; a null
     * message is only logged.
     */
    public static void addSmimeAttachmentForMessage(Context context, EmailContent.Message message) {
        if (message == null) {
            SmimeLog.error("addSmimeAttachment, message is null ");
            return;
        }
        int type = message.mSmimeType;
        addSmimeContentAttachment(context, message.mAccountKey, message.mId, type);
    }

    /**
     * Registers the "smime_content_file_" temp file as an application/tmp attachment with the
     * given S/MIME type. A missing file is logged and nothing is written. Each call that finds the
     * file saves a new row; an existing application/tmp row is not reused.
     */
    public static void addSmimeContentAttachment(Context context, long accountId, long messageId, int smimeType) {
        File contentFile = getSmimeAttachmentTempFile(context, "smime_content_file_", accountId, messageId);
        if (!contentFile.exists()) {
            SmimeLog.error("smime content temp file is not exists");
            return;
        }
        EmailContent.Attachment att = new EmailContent.Attachment();
        att.mMimeType = "application/tmp";
        att.mFileName = "smime_content.tmp";
        att.mSize = contentFile.length();
        att.setContentUri(null);
        att.mMessageKey = messageId;
        att.mEncoding = "B";
        att.mAccountKey = accountId;
        att.mSmimeType = smimeType;
        // The save assigns mId, and the renamed file path and content URI both depend on it, so
        // the order save, rename, update must be kept.
        att.save(context);
        contentFile.renameTo(AttachmentUtilities.getAttachmentFilename(context, att.mAccountKey, att.mId));
        String uriString = AttachmentUtilities.getAttachmentUri(att.mAccountKey, att.mId).toString();
        att.setContentUri(uriString);
        ContentValues cv = new ContentValues();
        cv.put("contentUri", uriString);
        cv.put("uiState", 3);
        Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, att.mId);
        context.getContentResolver().update(uri, cv, null, null);
    }

    /**
     * Builds <account attachment dir>/<prefix><messageId>, creating the directory if needed; the
     * file itself is not created. The prefixes used here are "smime_content_file_",
     * "smime_attachment_file_" and "smime_signed_file_".
     */
    public static File getSmimeAttachmentTempFile(Context context, String prefix, long accountId, long messageId) {
        SmimeLog.debug("getSmimeAttachmentTempFile, accountId : " + accountId + ", messageId : " + messageId);
        File dir = AttachmentUtilities.getAttachmentDirectory(context, accountId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + Long.toString(messageId));
    }

    /**
     * Same directory handling as getSmimeAttachmentTempFile, but with a fixed name that contains
     * no message id.
     */
    public static File getSmimeTempFileInDir(Context context, String tempFileName, long accountId) {
        SmimeLog.debug("getSmimeAttachmentTempFile, accountId : " + accountId);
        File dir = AttachmentUtilities.getAttachmentDirectory(context, accountId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, tempFileName);
    }

    /**
     * Removes both the attachment and the content temp files of one message; a file that does not
     * exist is skipped.
     */
    public static void deleteSmimeTempFiles(Context context, long accountId, long messageId) {
        File file = getSmimeAttachmentTempFile(context, "smime_attachment_file_", accountId, messageId);
        if (file.exists()) {
            file.delete();
        }
        file = getSmimeAttachmentTempFile(context, "smime_content_file_", accountId, messageId);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The "smime_signed_file_" file is always removed. The content temp file is removed only when
     * isInboxMessage is false.
     */
    public static void deleteSmimeFiles(Context context, boolean isInboxMessage, long accountId, long messageId) {
        File file;
        if (!isInboxMessage) {
            file = getSmimeAttachmentTempFile(context, "smime_content_file_", accountId, messageId);
            if (file.exists()) {
                file.delete();
            }
        }
        file = getSmimeAttachmentTempFile(context, "smime_signed_file_", accountId, messageId);
        if (file.exists()) {
            file.delete();
        }
    }

    // true unless both are null or both are equal (null counts as empty)
    private static boolean isDifferent(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return false;
        }
        if (s1 == null) {
            s1 = "";
        }
        if (s2 == null) {
            s2 = "";
        }
        if (s1.equals(s2)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the account's attachment directory is missing; otherwise returns the path,
     * even if that file does not exist.
     */
    public static File getAttachmentFileIfDirExists(Context context, long accountId, long attachmentId) {
        File attachmentDir = AttachmentUtilities.getAttachmentDirectory(context, accountId);
        if (!attachmentDir.exists()) {
            return null;
        }
        return AttachmentUtilities.getAttachmentFilename(context, accountId, attachmentId);
    }

    /**
     * A MIME type alone cannot tell opaque-signed (2) from encrypted, so every pkcs7-mime gives 3.
     * Signature types give 1, and null or any other type gives 0.
     */
    public static int getSmimeTypeFromMimeType(String mimeType) {
        if ("multipart/signed".equalsIgnoreCase(mimeType) || "application/pkcs7-signature".equalsIgnoreCase(mimeType) || "application/x-pkcs7-signature".equalsIgnoreCase(mimeType)) {
            return 1;
        }
        if ("application/pkcs7-mime".equalsIgnoreCase(mimeType) || "application/x-pkcs7-mime".equalsIgnoreCase(mimeType)) {
            return 3;
        }
        return 0;
    }

    /**
     * The account policy picks the mode: 0 uses the default code without negotiation, 1 picks a
     * strong algorithm, and any other value keeps the default if recipients support it. Support
     * means the spec's toString text occurs in every capValues entry. Null capValues, or a length
     * different from capNames, falls back to code 1 (triple DES).
     */
    public static EncryptionAlgorithmSpec negotiateEncryptionAlgorithm(int accountId, int defaultEncryptionAlgorithm, String[] capNames, String[] capValues) {
        boolean verified;
        EncryptionAlgorithmSpec encryptionAlgorithmSpec2 = null;
        if (SecurityPolicyWrapper.getPolicy2(accountId, "allowSmimeEncryptionAlgorithmNegotiation") == 0) {
            SmimeLog.info("AllowSmimeEncryptionNegotiation : Blocking Negotiation");
            encryptionAlgorithmSpec2 = getEncryptAlgorithm(defaultEncryptionAlgorithm);
        } else if (SecurityPolicyWrapper.getPolicy2(accountId, "allowSmimeEncryptionAlgorithmNegotiation") == 1) {
            SmimeLog.info("AllowSmimeEncryptionNegotiation : Negotiate Strong Algorithm");
            if (capValues == null || capValues.length != capNames.length) {
                encryptionAlgorithmSpec2 = getEncryptAlgorithm(1);
                SmimeLog.info("Not installed. DEFAULT_ENCRYPTION_ALGORITHM");
            } else {
                EncryptionAlgorithmSpec encryptionAlgorithmSpec3 = getEncryptAlgorithm(1);
                int[] iArr = SmimeAlgorithms.strongCodes;
                int length = iArr.length;
                verified = false;
                // Tries SmimeAlgorithms.strongCodes in order and stops at the first spec found in
                // every capability string. With an empty capValues array, the first strong code is
                // taken at once because the inner loop never runs.
                for (int i = 0; i < length; i++) {
                    encryptionAlgorithmSpec2 = getEncryptAlgorithm(iArr[i]);
                    String encryptionAlgorithm = encryptionAlgorithmSpec2.toString();
                    verified = true;
                    for (int j = 0; j < capValues.length; j++) {
                        if (capValues[j].indexOf(encryptionAlgorithm) == -1) {
                            verified = false;
                            break;
                        }
                    }
                    if (verified) {
                        break;
                    }
                }
                // When no strong code is supported by all recipients, or strongCodes is empty, the
                // triple DES spec prepared above is used.
                if (verified) {
                    SmimeLog.info("Strong algorithm is " + getAlgorithmNameFromOid(encryptionAlgorithmSpec2.getAlgorithm().getId()));
                } else {
                    encryptionAlgorithmSpec2 = encryptionAlgorithmSpec3;
                }
            }
        } else {
            SmimeLog.info("AllowSmimeEncryptionNegotiation : Netotiate Any Algorithm (normal case).");
            if (capValues == null || capValues.length != capNames.length) {
                encryptionAlgorithmSpec2 = getEncryptAlgorithm(1);
                SmimeLog.info("Not installed. DEFAULT_ENCRYPTION_ALGORITHM");
            } else {
                // The default code is kept only if every capability string contains it. One entry
                // without it switches to triple DES; for example, default AES256 with entries [all
                // AES, 3DES only] gives triple DES.
                encryptionAlgorithmSpec2 = getEncryptAlgorithm(defaultEncryptionAlgorithm);
                int i = 0;
                while (true) {
                    if (i >= capValues.length) {
                        break;
                    }
                    if (capValues[i].indexOf(encryptionAlgorithmSpec2.toString()) == -1) {
                        encryptionAlgorithmSpec2 = getEncryptAlgorithm(1);
                        SmimeLog.info("Not support. DEFAULT_ENCRYPTION_ALGORITHM");
                        break;
                    }
                    i++;
                }
            }
        }
        return encryptionAlgorithmSpec2;
    }

    private static long fallbackSmimeType = 0L;
    private static long lastMessageId = 0L;
    private static String cachedValue = null;

    /**
     * Holds one static provider, registered with setEmailProvider, that does the provider copy and
     * save. Both forwarding methods throw IllegalStateException until it is set.
     */
    public static class EmailUtilWrapper {

        /**
         * The copy callback receives the parsed message, its stored row and the S/MIME type code;
         * the save callback receives any EmailContent row, such as a message body.
         */
        public interface EmailProviderUpdatable {
            void copyMessage(Context context, Message message, EmailContent.Message localMessage, int i);

            void saveMessage(EmailContent localMessage, Context context);
        }


        private static EmailProviderUpdatable emailProvider;

        public static void setEmailProvider(EmailProviderUpdatable emailProvider2) {
            emailProvider = emailProvider2;
        }

        static void copyMessageViaProvider(Context aContext, Message message, EmailContent.Message localMessage, int smimeType) {
            if (emailProvider == null) {
                throw new IllegalStateException("setEmailUtil() is missing");
            } else {
                emailProvider.copyMessage(aContext, message, localMessage, smimeType);
            }
        }

        static void saveMessageViaProvider(EmailContent localMessage, Context aContext) {
            if (emailProvider == null) {
                throw new IllegalStateException("setEmailUtil() is missing");
            } else {
                emailProvider.saveMessage(localMessage, aContext);
            }
        }
    }
}
