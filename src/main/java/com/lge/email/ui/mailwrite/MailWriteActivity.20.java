/*
 * Works out, for the compose screen's sending account, which S/MIME options (sign, encrypt) start
 * checked and which the user may change. A background task looks up the account's certificate
 * alias and loads its private key and chain. It records whether both exist and whether the leaf
 * certificate is valid. Back on the UI thread it reads the account's security policy values and
 * combines them with the write type and the IRM template id to set the sign and encrypt state and
 * show warning dialogs. Both phases share their results through activity fields rather than return
 * values.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.SmimeController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeUtil;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class MailWriteActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
        AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener {

    // S/MIME
    private int mAllowSmimeSoftCert;
    /**
     * Policy values read in onPostExecute. The code acts only on 1 for the require flags, and on 0
     * or 1 for the soft-cert flag; any other value skips that branch.
     */
    private int mRequireSmimeSign;
    private int mRequireSmimeEncryption;

    /**
     * Copies of the sign and encrypt checked state, taken only at the end of the first check.
     */
    private boolean mIsFirstSignChecked;
    private boolean mIsFirstEncryptChecked;

    /**
     * True until the first check finishes. Only that run applies the draft or default S/MIME
     * choices and takes the snapshot above.
     */
    private boolean mIsFirstLoad;
    private boolean mIsSignChecked;
    private boolean mIsEncryptChecked;

    /**
     * Cleared when a check starts and set back to true after it, except where policy forces an
     * option on and locks it.
     */
    private boolean mIsSignEnable;
    private boolean mIsEncryptEnable;

    /**
     * True while a check runs; the key results below are reset at its start and final only once
     * this is false again.
     */
    private boolean mIsDoingCheckPrivateKey;
    private boolean mContainPrivateKey;
    private boolean mIsValidatePrivateKey;

    /**
     * Compared with a fixed template id. S/MIME defaults apply only when the two are equal, and a
     * valid-key policy requirement overwrites this field with that value.
     */
    private String mIrmTemplateId;

    private MailAccount mSendAccount;
    private MailMessage mLoadEmail;
    private EEmailWriteType mEEmailWriteType;

    /**
     * Writes its results into the outer activity's fields instead of returning them, so
     * onPostExecute and the rest of the activity read the same state.
     */
    private class CheckPrivateKey extends AsyncTask<Void, Void, Void> {
        /**
         * Kept after doInBackground so onPostExecute can tell an account with no alias from one
         * whose alias has no usable key.
         */
        String mCertAlias = null;
        SmimeCertificateManager mCertificateManager = new SmimeCertificateManager(
                MailWriteActivity.this.getApplicationContext());

        public CheckPrivateKey() {}

        @Override
        protected Void doInBackground(Void... params) {
            // Resets every result first, so a lookup that stops early never leaves values from an
            // earlier run.
            mIsDoingCheckPrivateKey = true;
            mIsSignEnable = false;
            mIsEncryptEnable = false;
            mContainPrivateKey = false;
            mIsValidatePrivateKey = false;
            // An account with primary key 0 or below is treated like a missing account, and all
            // results stay false.
            if (mSendAccount != null && mSendAccount.getPrimaryKey() > 0) {
                mCertAlias = SmimeController.get().getCertificateAlias(
                        mSendAccount.getPrimaryKey());
                if (mCertAlias != null && mCertAlias.length() > 0) {
                    PrivateKey privateKey = mCertificateManager.getPrivateKey(mCertAlias, true);
                    X509Certificate[] certChain = mCertificateManager
                            .getCertificateChain(mCertAlias, true);
                    // Both the key and the chain are needed. If either is missing,
                    // mContainPrivateKey stays false even though an alias exists.
                    if (privateKey == null || certChain == null) {
                        SmimeLog.debug("CheckPrivateKey : privateKey or certChain is null");
                    } else {
                        mContainPrivateKey = true;
                        // Only the first entry of the chain is checked for validity.
                        if (SmimeUtil.isCertificateValid(certChain[0])) {
                            mIsValidatePrivateKey = true;
                        }
                    }
                } else {
                    SmimeLog.debug("CheckPrivateKey : mCertAlias is null");
                }
            } else {
                SmimeLog.debug("CheckPrivateKey : mSendAccount is null");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Policy values are read again on every run, on the UI thread.
            mAllowSmimeSoftCert = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "allowSmimeSoftCerts");
            mRequireSmimeSign = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "requireSignedSmimeMessages");
            mRequireSmimeEncryption = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "requireEncryptedSmimeMessages");

            // print the test logs and values
            SmimeLog.info("CheckPrivateKey : mAllowSmimeSoftCert : " + mAllowSmimeSoftCert
                    + ", mRequireSmimeSign : " + mRequireSmimeSign
                    + ", mRequireSmimeEncryption : " + mRequireSmimeEncryption);
            SmimeLog.info("CheckPrivateKey : mContainPrivateKey : " + mContainPrivateKey);
            SmimeLog.info("CheckPrivateKey : mIsValidatePrivateKey : " + mIsValidatePrivateKey);
            if (mContainPrivateKey) {
                if (mIsFirstLoad) {
                    // If this activity need to keep SMIME signature?
                    int accountId = -1;

                    // Without a loaded message accountId stays -1, so the draft branch never
                    // matches and the defaults below are used.
                    if (mLoadEmail != null) {
                        LGEmailLog.d("---[CheckPrivateKey] [onPostExecute] mLoadEMail object is not null");
                        accountId = mLoadEmail.getAccountId();
                    }

                    // A draft of the same account, other than a meeting response,
                    // keeps its saved S/MIME state
                    if (((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT)
                            || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT)
                            || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT))
                            && !MailWriteTypeChecker.isMeetingResponse(mLoadEmail, mEEmailWriteType)
                            && (accountId == mSendAccount.getPrimaryKey())) {
                        // Drafts of the same account keep the S/MIME state they were saved with,
                        // not the account defaults.
                        setSmimeIcon();
                    } else { // not keep signature as previous case
                        // NEW, REPLY, REPLY_ALL, FORWARD
                        if (SmimeController.get().getSmimeEncryptionEnable(
                                mSendAccount.getPrimaryKey()) &&
                                "00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                            if (MailWriteTypeChecker.isMeetingResponse(mLoadEmail,
                                    mEEmailWriteType))
                                setSmimeTypeEncrypt(false);
                            else
                                setSmimeTypeEncrypt(true);
                        } else {
                            setSmimeTypeEncrypt(false);
                        }

                        if (SmimeController.get().getSmimeSignEnable(
                                mSendAccount.getPrimaryKey()) &&
                                "00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                            if (MailWriteTypeChecker.isMeetingResponse(mLoadEmail,
                                    mEEmailWriteType))
                                setSmimeTypeSign(false);
                            else
                                setSmimeTypeSign(true);
                        } else {
                            setSmimeTypeSign(false);
                        }

                        // Warns when the certificate is not valid but at least one S/MIME option
                        // was just turned on (getSmimeType returns nonzero).
                        if ((!mIsValidatePrivateKey) && (getSmimeType() != 0)) {
                            showDialog("mail_write_smime_expired_certificate");
                        }
                    }
                }
            } else {
                // With no usable key both options go off. The dialog appears only when an alias
                // was configured, not when none exists.
                setSmimeTypeEncrypt(false);
                setSmimeTypeSign(false);

                if (mCertAlias != null && mCertAlias.length() > 0) {
                    showDialog("mail_write_smime_invalid_certificate");
                }
            }

            // Both controls are unlocked before the policy checks, which may lock them again.
            mIsSignEnable = true;
            mIsEncryptEnable = true;
            // Soft certificates not allowed: any requirement makes writing impossible; otherwise
            // both options are forced off.
            if (mAllowSmimeSoftCert == 0) { // Not allowed softcert
                SmimeLog.info("CheckPrivateKey : not allow softcert");
                if ((1 == mRequireSmimeSign) || (1 == mRequireSmimeEncryption)) {
                    showDialog("mail_write_smime_policy_cannot_write_email");
                } else { // input or not : free
                    setSmimeTypeSign(false);
                    setSmimeTypeEncrypt(false);
                }
            } else if (1 == mAllowSmimeSoftCert) { // Allowed softcert
                // Soft certificates allowed but no key stored: a requirement only produces a
                // recommendation dialog, and nothing is forced.
                if (!mContainPrivateKey) { // Not registered privatekey
                    if ((1 == mRequireSmimeSign) || (1 == mRequireSmimeEncryption)) {
                        showDialog("mail_write_smime_policy_recommand_set_certificate");
                    }
                } else { // Registered privatekey
                    // But when the certificate is expired
                    if (!mIsValidatePrivateKey) {
                        if ((1 == mRequireSmimeSign) || (1 == mRequireSmimeEncryption)) {
                            showDialog("mail_write_smime_expired_certificate_for_eas_policy");
                        }
                    } else {
                        // Each requirement met by a valid key forces its option on and locks it,
                        // and moves the template id to the fixed value. With requireSign 1 and
                        // requireEncryption 0, sign is on and locked while encrypt stays
                        // changeable.
                        if (1 == mRequireSmimeSign) {
                            if (!"00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                                mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
                                setIrmIcon();
                            }
                            mIsSignEnable = false;
                            setSmimeTypeSign(true);
                        }
                        if (1 == mRequireSmimeEncryption) {
                            if (!"00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                                mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
                                setIrmIcon();
                            }
                            mIsEncryptEnable = false;
                            setSmimeTypeEncrypt(true);
                        }
                    }
                }
            }
            // Snapshot taken after policy changes, so it holds the state the user first sees.
            if (mIsFirstLoad) {
                mIsFirstSignChecked = mIsSignChecked;
                mIsFirstEncryptChecked = mIsEncryptChecked;
            }

            // Cleared last, after every field has its final value.
            mIsFirstLoad = false;
            mIsDoingCheckPrivateKey = false;
        }
    }
}
