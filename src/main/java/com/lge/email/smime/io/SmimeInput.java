/*
 * Verifies signed S/MIME messages and decrypts encrypted ones for one stored message. It records
 * the outcome flags, the signer certificate and the signature and encryption text, and copies the
 * parsed inner message into storage through SmimeUtil.copySmimeMessage. decrypt looks up the
 * account's private key and chain, decrypts, and parses the result through a SmimeMessage whose
 * events are filtered by DecryptionCallback. When that inner message is itself S/MIME, decrypt
 * Base64-decodes its body and passes it to verifyOpaqueSigned. All parsing reads through
 * CancellableInputStream, so setCancelled(true) makes the next read fail with an IOException.
 * operationType, verifyStatus and callback are shared mutable state that each entry point
 * overwrites.
 */
package com.lge.email.smime.io;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;

import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.email.controller.SmimeController;
import com.lge.email.data.MSRETURN;
import com.lge.smime.SmimeDecryptor;
import com.lge.smime.SmimeException;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeProvider;
import com.lge.smime.SmimeUtil;
import com.lge.smime.SmimeVerification;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

import org.apache.james.mime4j.decoder.Base64InputStream;

/**
 * Description: This class has CMS verification and S/MIME decryption method about one massage
 */
public class SmimeInput {

    // verification and decryption information
    private Context context = null;
    /**
     * Starts as the shared no-op so DecryptionCallback and decrypt can call it without null
     * checks. It is replaced only when verifyOpaqueSigned or decrypt receives a non-null callback,
     * and the replacement stays for later calls on this instance.
     */
    private Callback callback = NoOpCallback.INSTANCE;

    /**
     * -1 means unset; messageId and accountKey stay -1 when the constructor rejects its arguments.
     */
    private int messageId = -1;
    private int accountKey = -1;

    private SmimeVerification smimeVerification = null;
    /**
     * These four flags stay false until updateVerificationState copies them from the latest
     * SmimeVerification.
     */
    private boolean signatureValid = false;
    private boolean certificateValid = false;
    private boolean signerKnown = false;
    private boolean contentValid = false;
    private String fromAddress = null;
    /**
     * Moves from NOT_START to PROGRESS to COMPLETE within one call, and every entry point resets
     * it to NOT_START in its finally block.
     */
    private VERIFY_STATUS verifyStatus = VERIFY_STATUS.NOT_START;

    // verification cancel check var
    private boolean cancelled = false;
    private X509Certificate certificate = null;
    private String signatureInfo = null;

    /**
     * Created only when every constructor check passes; decrypt uses it to look up the private key
     * and certificate chain by alias.
     */
    private SmimeCertificateManager keyStore;

    /**
     * Set to 1 by clear-signed verify, 2 by opaque verify and 3 by decrypt. decrypt then sets 4
     * for a clear-signed inner message, or 5 after a successful nested opaque verify. If the
     * nested verify fails, the value stays at the 2 written by verifyOpaqueSigned.
     */
    int operationType = 0;

    /**
     * The checks run in order and stop at the first failure. For example, accountKey -3 logs an
     * error and leaves context, fromAddress and keyStore null, so the object is still built but
     * later calls run without them.
     */
    public SmimeInput(Context context, int accountKey, int msgId, String fromAddress) {
        if (context == null) {
            SmimeLog.error("context is null");
        } else if (accountKey < 0) {
            SmimeLog.error("accoutKey is wrong");
        } else if (msgId < 0) {
            SmimeLog.error("msgId is wrong");
        } else if (fromAddress == null || fromAddress.length() == 0) {
            SmimeLog.error("fromAddress is empty");
        } else {
            this.context = context;
            this.messageId = msgId;
            this.accountKey = accountKey;
            this.fromAddress = fromAddress;
            keyStore = new SmimeCertificateManager(this.context);
            SmimeLog.debug("Provider: " + SmimeProvider.getProvider().getName());
        }
    }

    /**
     * get verification result
     *
     * @return boolean
     */
    public boolean getSignatureValid() {
        return signatureValid;
    }

    public boolean getCertificateValid() {
        return certificateValid;
    }

    public boolean getSignerKnown() {
        return signerKnown;
    }

    public boolean getContentValid() {
        return contentValid;
    }

    public void setContentValid(boolean valid) {
        contentValid = valid;
    }

    public void setCertificateValid(boolean valid) {
        certificateValid = valid;
    }

    public int getOperationType() {
        return operationType;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public String getSignatureInfo() {
        return signatureInfo;
    }

    /**
     * This function verify clearSigned mime body<BR>
     *
     * @param messagePart signed message part
     * @param bodyPart    signed body part
     * @return MSRETURN.eMSR_SUCCESS
     * MSRETURN.eMSR_FAIL_SMIME_VERIFY
     */
    public MSRETURN verifyClearSigned2(InputStream messagePart,
                                      InputStream bodyPart) {
        SmimeLog.info("start verifyClearSigned");
        operationType = 1;

        // A new verifier replaces any earlier one, so the flags copied later reflect only this
        // verification.
        smimeVerification = new SmimeVerification(context);

        if (smimeVerification == null) {
            SmimeLog.error("verifyClearSigned() mSmimeVerification is null");
            return MSRETURN.eMSR_FAIL_SMIME_VERIFY;
        }

        try {
            verifyStatus = VERIFY_STATUS.PROGRESS;
            // The library call takes the body part first and the whole message second, the reverse
            // of this method's parameter order.
            smimeVerification.verifyClearSigned(bodyPart, messagePart);
            verifyStatus = VERIFY_STATUS.COMPLETE;

        } catch (SmimeException sme) {
            // when exception occur, it should go to finally to store state in DB
            return MSRETURN.eMSR_SUCCESS;
        } catch (Exception e) {
            SmimeLog.debug("Exception occurred in verifyClearSigned ", e);
            return MSRETURN.eMSR_FAIL_SMIME_VERIFY;
        } finally {
            // The finally block runs on every path, including both catch returns, so the flags and
            // stored signature info are refreshed from the verifier even when verification throws.
            updateVerificationState();
            verifyStatus = VERIFY_STATUS.NOT_START;
        }

        return MSRETURN.eMSR_SUCCESS;
    }

    public MSRETURN verifyOpaqueSigned(InputStream mimeMessage,
                                       Callback callback) throws IOException {
        SmimeLog.info("start verifyOpaqueSigned");
        operationType = 2;
        smimeVerification = new SmimeVerification(context);

        if (smimeVerification == null) {
            return MSRETURN.eMSR_FAIL_SMIME_VERIFY;
        }

        InputStream exportedMessage = null;
        try {
            // A null argument keeps whatever callback is already set, which is the no-op unless an
            // earlier call replaced it.
            if (callback != null) {
                this.callback = callback;
            }

            verifyStatus = VERIFY_STATUS.PROGRESS;
            this.smimeVerification.verifyOpaqueSigned(mimeMessage);
            verifyStatus = VERIFY_STATUS.COMPLETE;
            // Thrown only so the catch below turns a missing content stream into a verify failure.
            if (smimeVerification.getContentStream() == null) {
                throw new SmimeException(
                        300,
                        "mSmimeVerification.getContentStream() is null");
            }
            exportedMessage = new BufferedInputStream(
                    this.smimeVerification.getContentStream());

            // DecryptionCallback forwards the parse events to the callback that was just assigned.
            SmimeMessage originalSmimeMessage = parseMessage(exportedMessage,
                    new DecryptionCallback(messageId));

            SmimeUtil.copySmimeMessage(context, originalSmimeMessage,
                    accountKey, messageId, 1);
            // This runs only on the success path, so after any exception the flags keep their
            // values from the previous operation.
            updateVerificationState();
        } catch (MessagingException me) {
            me.printStackTrace();
            return MSRETURN.eMSR_FAIL_SMIME_VERIFY;
        } catch (SmimeException e) {
            e.getExceptionType();
            return MSRETURN.eMSR_FAIL_SMIME_VERIFY;
        } catch (Exception e) {
            e.printStackTrace();
            return MSRETURN.eMSR_FAIL_SMIME_VERIFY;
        } finally {
            // Closing the buffered wrapper also closes the verifier's content stream. The caller's
            // mimeMessage is not closed here.
            if (exportedMessage != null) {
                exportedMessage.close();
            }
            verifyStatus = VERIFY_STATUS.NOT_START;
        }

        return MSRETURN.eMSR_SUCCESS;
    }

    /**
     * Dereferences smimeVerification, so it must follow a verify call that created it.
     */
    private void updateVerificationState() {
        signatureValid = this.smimeVerification.isSignatureValid();
        certificateValid = this.smimeVerification.isCertificateValid();
        signerKnown = this.smimeVerification.isSignerKnown();
        contentValid = this.smimeVerification.isContentValid();
        certificate = this.smimeVerification.getSignerCertificate();
        signatureInfo = smimeVerification.getSignatureInfo();
        // This must come after certificateValid is assigned, because the stored signature text
        // includes it.
        updateSignatureInfo();
    }

    /**
     * Decrypts with the key bound to this account, stores the encryption info, and then handles
     * the inner message according to its type. Returns a specific MSRETURN for each mapped
     * failure. IOException, including a cancelled read during parsing, and unmapped runtime
     * exceptions propagate to the caller after the finally block.
     */
    public MSRETURN decrypt(InputStream mimeMessage, Callback callback)
            throws IOException {

        SmimeLog.info("start decrypt");

        InputStream smimeResult = null;
        operationType = 3;
        // fromAddress is set only when every constructor check passed. This check therefore also
        // stops a failed instance before its null keyStore is used.
        if (fromAddress == null || "".equals(fromAddress)) {
            SmimeLog.error("decrypt : address is null");
            return MSRETURN.eMSR_FAIL_SMIME_DECRYPT;
        }

        if (callback != null) {
            this.callback = callback;
        }

        SmimeDecryptor decryptor = new SmimeDecryptor();
        MSRETURN decryptResult = MSRETURN.eMSR_SUCCESS;
        try {
            // A null or empty alias returns CERT_NOT_EXIST before the key store is touched.
            String certificateAlias = SmimeController.get().getCertificateAlias(this.accountKey);
            if (certificateAlias == null || certificateAlias.length() <= 0) {
                return MSRETURN.eMSR_FAIL_SMIME_CERT_NOT_EXIST;
            }
            PrivateKey privateKey = keyStore.getPrivateKey(certificateAlias);
            X509Certificate[] certChain = keyStore.getCertificateChain(certificateAlias);
            // Both the key and the chain are needed; a missing either one returns
            // CERT_NOT_VALIDITY instead of attempting decryption.
            if (privateKey == null || certChain == null) {
                return  MSRETURN.eMSR_FAIL_SMIME_CERT_NOT_VALIDITY;
            }
            // smimeResult is owned here and closed in finally; mimeMessage is left to the caller.
            smimeResult = decryptor.decrypt(privateKey, certChain,
                    mimeMessage);

            SmimeMessage originalSmimeMessage = parseMessage(smimeResult,
                    new DecryptionCallback(messageId));

            if (originalSmimeMessage == null) {
                return MSRETURN.eMSR_FAIL_SMIME_DECRYPT;
            }
            // The encryption info is stored before the inner type is examined, so it is saved even
            // if the nested verify fails.
            updateEncryptionInfo(decryptor.getEncryptionInfo());

            // There are three outcomes. A clear-signed inner message counts as success with
            // operationType 4 and is not copied. A plain inner message is copied to storage. An
            // S/MIME inner message goes to opaque verification.
            if (!SmimeUtil.isSmimeMessage(originalSmimeMessage)) {
                if (SmimeUtil.isClearSignedMessage(originalSmimeMessage)) {
                    SmimeLog.info("start decrypt -> verify ClearSigned");
                    SmimeLog.info("SMIME", "This device not support veiry clear in the decrypt");
                    decryptResult = MSRETURN.eMSR_SUCCESS;
                    operationType = 4;
                } else {
                    SmimeUtil.copySmimeMessage(context, originalSmimeMessage,
                            accountKey, messageId,
                            1);
                }
            }

            else { // used to contain signed(part)
                SmimeLog.info("start decrypt -> verify OpaqueSigned");

                this.verifyStatus = VERIFY_STATUS.PROGRESS;
                // onStartVerify and onFinishVerify bracket the nested verify, but onFinishVerify
                // is reached only when the body is non-null.
                this.callback.onStartVerify();
                Body mimeBody = originalSmimeMessage.getBody();
                if (mimeBody != null) {
                    // BASE64 decode.
                    InputStream messageBody = new Base64InputStream(
                            new BufferedInputStream(mimeBody.getInputStream()));
                    // The nested call overwrites operationType with 2 and may reassign
                    // this.callback. Its result becomes decrypt's result.
                    decryptResult = verifyOpaqueSigned(messageBody, callback);
                    this.verifyStatus = VERIFY_STATUS.COMPLETE;
                    this.callback.onFinishVerify();
                    if (decryptResult == MSRETURN.eMSR_SUCCESS) {
                        decryptResult = MSRETURN.eMSR_SUCCESS;
                        operationType = 5;
                        SmimeLog.info("verifyOpaqueSigned : " + signatureValid);
                    } else {
                        SmimeLog.error("verifyOpaqueSigned is failed, result = "
                                + decryptResult);
                    }
                } else {
                    SmimeLog.error("mimeMessage.getBody() is null");
                    decryptResult = MSRETURN.eMSR_FAIL_SMIME_VERIFY;
                }

            }

        } catch (MessagingException me) {
            me.printStackTrace();
            decryptResult = MSRETURN.eMSR_FAIL_SMIME_DECRYPT;
        } catch (SmimeException e) {
            // Exception type codes map to specific results, and any unlisted code falls back to a
            // generic decrypt failure.
            if (e.getExceptionType() == 400) {
                decryptResult = MSRETURN.eMSR_FAIL_SMIME_DECRYPT;
            } else if (e.getExceptionType() == 502) {
                decryptResult = MSRETURN.eMSR_FAIL_SMIME_CERT_NOT_EXIST;
            } else if (e.getExceptionType() == 503) {
                decryptResult = MSRETURN.eMSR_FAIL_SMIME_WRONG_PRIVATEKEY;
            } else {
                decryptResult = MSRETURN.eMSR_FAIL_SMIME_DECRYPT;
            }
        } catch (SQLiteFullException e) {
            e.printStackTrace();
            decryptResult = MSRETURN.eMSR_FAIL_STORAGE_FULL;
        } finally {
            if (smimeResult != null) {
                smimeResult.close();
            }
            verifyStatus = VERIFY_STATUS.NOT_START;

        }

        if (decryptResult == MSRETURN.eMSR_SUCCESS) {
            SmimeLog.info("end decrypt");
        }
        return decryptResult;
    }

    /**
     * Builds a SmimeMessage bound to this messageId, attaches the given callback and parses
     * through a cancellable wrapper. The parsed message is returned to the caller.
     */
    private SmimeMessage parseMessage(InputStream exportedMessage, SmimeMessage.Callback callback)
            throws IOException {
        SmimeMessage originalSmimeMessage = new SmimeMessage(messageId);
        originalSmimeMessage.setCallback(callback);
        originalSmimeMessage.parse(new CancellableInputStream(exportedMessage));
        return originalSmimeMessage;
    }

    /**
     * The flag is checked before every read of each CancellableInputStream on this instance. It is
     * not reset automatically, so after true every later parse fails at its first read until false
     * is set again.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Receive status of parsing process while parsing smime message.
     */
    public static interface Callback extends SmimeMessage.Callback {
        /**
         * Adds verification, decryption and progress hooks to the parsing events. Only
         * onStartVerify and onFinishVerify are invoked directly in this class.
         */
        void onStartVerify();

        void onFinishVerify();

        void onStartDecrypt();

        void onFinishDecrypt();

        void onProgressReadingStream(int result, long position);
    }

    /**
     * A stateless shared instance whose methods do nothing, used as the default callback.
     */
    public static class NoOpCallback implements Callback {
        public static final Callback INSTANCE = new NoOpCallback();

        public void onStartParsingAttachment(String fileName, String mimeType, String contentId) {
        }

        public void onCompleteParsingText() {
        }

        public void onCompleteParsingAttachment(String fileName, String mimeType) {
        }

        public void onCompleteAllParsing() {
        }

        @Override
        public void onStartVerify() {
        }

        @Override
        public void onFinishVerify() {
        }

        @Override
        public void onStartDecrypt() {
        }

        @Override
        public void onFinishDecrypt() {
        }

        @Override
        public void onProgressReadingStream(int result, long position) {
        }
    }

    /**
     * An inner class, so it forwards to the enclosing instance's callback field as it stands when
     * each event fires.
     */
    class DecryptionCallback implements SmimeMessage.Callback {
        /**
         * Strips an optional leading "<" and trailing ">". For example, "<part1.abc>" becomes
         * "part1.abc", while "a>b" does not match and stays unchanged.
         */
        private final Pattern mInnerCidRegex = Pattern
                .compile("^<?([^>]+)>?$");

        int messageId;

        DecryptionCallback(int messageId) {
            this.messageId = messageId;
        }

        public void onStartParsingAttachment(String fileName, String mimeType, String contentId) {
            SmimeLog.info("SmimeDecryptionCallback.onStartParsingAttachment");
            // if the attachment's content type is smime type, ignore it.
            if (SmimeUtil.isListed(mimeType)) {
                SmimeLog.debug("SmimeDecryptionCallback.onStartParsingAttachment - attachment is smime type");
            } else {
                // Trim the <> from the CID
                if (contentId != null) {
                    SmimeLog.debug("Inline Image content Id : " + contentId);
                    contentId = mInnerCidRegex.matcher(contentId).replaceAll("$1");
                }
                callback.onStartParsingAttachment(fileName, mimeType, contentId);
            }
        }

        /**
         * Text-complete and all-parsing events are forwarded without filtering.
         */
        public void onCompleteParsingText() {
            SmimeLog.info("SmimeDecryptionCallback.onCompleteParsingText");
            callback.onCompleteParsingText();
        }

        public void onCompleteParsingAttachment(String fileName, String mimeType) {
            SmimeLog.info("SmimeDecryptionCallback.onCompleteParsingAttachment");
            // if the attachment's content type is smime type, ignore it.
            if (SmimeUtil.isListed(mimeType)) {
                SmimeLog.debug("SmimeDecryptionCallback.onStartParsingAttachment - attachment is smime type");
            } else {
                callback.onCompleteParsingAttachment(fileName, mimeType);
            }
        }

        public void onCompleteAllParsing() {
            SmimeLog.info("SmimeDecryptionCallback.onCompleteAllParsing");
            callback.onCompleteAllParsing();
        }
    }

    /**
     * Stores the signer text plus the current certificateValid. For example, sign information "S"
     * with an invalid certificate is saved as "S,Certificate status=invalid". Calling it after
     * setCertificateValid therefore stores the overridden status.
     */
    public void updateSignatureInfo() {
        if (smimeVerification == null || smimeVerification.getSignInformation() == null) {
            SmimeLog.error("signInformation is null");
            return;
        }
        String signerEmail = smimeVerification.getSignInformation();
        SmimeLog.debug("updateSignatureInfo : " + signerEmail);
        SmimeController.get().setSignatureInfo(
                messageId,
                signerEmail + ",Certificate status="
                        + (certificateValid ? "OK" : "invalid"));
    }

    /**
     * A null value is replaced by an empty string, so the controller always receives a non-null
     * value.
     */
    private void updateEncryptionInfo(String encryptInformation) {
        if (encryptInformation == null) {
            SmimeLog.warn("encryptInformation is null");
            encryptInformation = "";
        }
        SmimeLog.debug("updateEncryptionInfo : " + encryptInformation);
        SmimeController.get().setEncryptionInfo(messageId, encryptInformation);
    }

    public static enum VERIFY_STATUS {
        NOT_START, PROGRESS, COMPLETE
    }

    /**
     * Checks the enclosing instance's cancelled flag before each read, so cancellation takes
     * effect at the next read rather than in the middle of one. close() is inherited and does
     * nothing, so closing the source stays with whoever opened it.
     */
    public class CancellableInputStream extends InputStream {
        private final InputStream source;

        public CancellableInputStream(InputStream source) {
            this.source = source;
        }

        @Override
        public int read() throws IOException {
            checkCancelled();
            return source.read();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            checkCancelled();
            return source.read(buffer, offset, length);
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            checkCancelled();
            return source.read(buffer);
        }

        /**
         * An IOException is used so cancellation leaves parsing through the same path as any other
         * read error.
         */
        private void checkCancelled() throws IOException {
            if (cancelled) {
                throw new IOException("Input Cancelled");
            }
        }
    }
}
