/*
 * Backs a mail compose screen, working through a native message and storage API for saving,
 * sending, drafts and change detection. Sending checks the network and, for some push accounts,
 * roaming, then runs saveMessageOutbox on a worker thread. A draft save dismisses the ready
 * dialog, shows a saving dialog and starts a fresh MakeMessageTask. saveToDraftExecute then stores
 * mEmailLoaded on a background thread and reports back through mHandler. isMailEdited decides
 * whether anything changed, comparing against the recipient-field prefixes, mEmail, or the last
 * saved draft once mSaveUpdate is set. The methods share mEmailLoaded, m_SendAccount, mHtmlBody
 * and the draft bookkeeping fields.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privenex.message.email.HtmlComposer;
import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailRoamingController;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailController;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.Iterator;

public class MailWrite extends Activity
                        implements
                            View.OnTouchListener
{
    EditText                m_txtEmailSubject;
    Button                    m_btnAttach,
                            m_btnSend;

    ImageView m_ivAttachExtend;
    /**
     * Attachments currently on the message; comparisons treat a null list as empty.
     */
    private ArrayList<Attachment> mAttachList;
    private Button mSelectSendAccountBtn;

    /**
     * Only one message-building task is kept; saveToDraft cancels an unfinished one before
     * starting another.
     */
    private MakeMessageTask mMakeMessageTask;
    private boolean             bNeedSizeInit    = false;

    private HtmlComposer mHtmlBody;
    MailAccount                m_SendAccount    = null;

    /**
     * Started on a new Thread each time SendEmailAsAccount passes its network, account and roaming
     * checks.
     */
    protected Runnable            saveMessageOutbox;
    private ProgressDialog        mReadyProgress;
    private ProgressDialog        mDuringSave;
    /**
     * HTML body at the last successful draft save; isMailEdited compares the current body against
     * it.
     */
    private String                mSavedBodyText;
    private boolean                 mPriorityChanged;

    private boolean                 isDraftSave;
    /**
     * Set to true by compareToMailData; while true, saveToDraftExecute skips pruning the draft
     * folder.
     */
    private boolean                 SaveFromDraft;

    /**
     * Becomes true after the first successful draft save, switching isMailEdited to compare
     * against mEmailLoaded.
     */
    private boolean                 mSaveUpdate;
    /**
     * Message id of the last saved draft, passed to saveMessage when an existing draft is updated.
     */
    public int                     mDraftSaveId;
    /**
     * Sender text from the last baseline; compareToMailData needs it non-null and counts a
     * difference from the sender button as an edit.
     */
    private String                 m_FromAddress;
    /**
     * While set, saveToDraft returns at once without saving.
     */
    private boolean                mMultipleAttachmentProcess;

    public ComponentEditText m_txtEmailTo, m_txtEmailCc, m_txtEmailBcc;

    MailMessage                mEmail           = null;
    MailMessage                mEmailLoaded     = null;
    Handler mHandler;
    int mailWriteType;

    /**
     * Returns 0 on success and -1 if creating the handle or the first save fails. For CSE accounts
     * the message is saved twice, because the server id needs the id from the first save: mailbox
     * 7 and id 42 give "GME7$$42". Failures of that second step are only logged, and the result
     * stays 0.
     */
    public int Temp_saveMessage(final int saveFolderID, final MailAccount account) {

        // A one-element array lets the native save write the new message id back.
        long[] lMsgId = {0};
        GpmLog.i(null, ">>mm_SaveMessage() msgID=" + mEmailLoaded.getMsgID() + ", subject:"
                + mEmailLoaded.getSubject());
        // build a message handle from the composer data and store it in the folder
        long message = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
        // A zero handle means creation failed; there is nothing to destroy.
        if (message == 0) {
            GpmLog.e("Fatal_Error", "-- create hMessage error");
            return -1;
        }

        // The handle must be filled from the composer data before it is stored.
        Temp_setHandleFromMsgData(message);
        MSRETURN ret = EmailPolaris.emStorage_SaveMessage(saveFolderID, message, lMsgId);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "ret:" + ret + " msg id:" + lMsgId[0] + "," + "saveFolderID="
                    + saveFolderID);
            EmailPolaris.emMessage_Destroy(message);
            return -1;
        } else {
            if ((account!=null) && (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)) {
                MSEMAIL_EXTERNAL_DATA extData = new MSEMAIL_EXTERNAL_DATA();
                String serverId = "GME" + account.getMailBoxID() + "$$" + lMsgId[0];
                extData.setM_szServerID(serverId);
                ret = EmailPolaris.emEmailMessage_SetExternalData(message, extData);
                if (ret != MSRETURN.eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error", "ret:" + ret + ":: fail to make serverID ");
                }
                ret = EmailPolaris.emStorage_SaveMessage(saveFolderID, message, lMsgId);
                if (ret != MSRETURN.eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error", "ret:" + ret + " msg id:" + lMsgId[0] + "," + "saveFolderID="
                            + saveFolderID);
                }
            }
            // The folder and id are recorded on mEmailLoaded even if the CSE re-save failed.
            mEmailLoaded.setFolderID(saveFolderID);
            mEmailLoaded.setMsgID((int) lMsgId[0]);
            // This checks m_SendAccount, not the account argument, so m_SendAccount must be
            // non-null here; CSE messages are marked as sending and persisted.
            if (m_SendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                mEmailLoaded.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);
                mEmailLoaded.updateMessage();
            }
        }

        // The handle is released on the success path as well; a failed destroy is only logged.
        ret = EmailPolaris.emMessage_Destroy(message);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }
        return 0;
    }

    /**
     * Both buttons are disabled to block repeated taps. Every path that does not start the send
     * thread turns them back on.
     */
    private void SendEmailAsAccount() {
        m_btnAttach.setEnabled(false);
        m_btnSend.setEnabled(false);

        // Clearing isDraftSave marks the coming save as a send rather than a draft.
        isDraftSave = false;
        // The status is an int compared with the ordinal of CONNECTED, so any other network state
        // aborts the send.
        if(InterfaceForEmail.getInstance().checkNetworkStatus()!=NetworkInfo.State.CONNECTED.ordinal())
        {
            GpmLog.i("MailWrite", "network is unavailable");
            Util.myToast(this, getString(R.string.MailWriteResultFail));
            m_btnAttach.setEnabled(true);
            m_btnSend.setEnabled(true);
            return; // it never sends and the original mail will be remained
                    // without saving new mail in Outbox
        }

        if (m_SendAccount != null) {
            // LG push accounts show the roaming dialog instead of sending while roaming
            if (m_SendAccount.isLgPushAccount()
                && EmailRoamingController.getInstance().setContext(this).checkRomaingServiceArea()) {
                    // The buttons are re-enabled so the user can retry after the roaming dialog.
                    EmailRoamingController.getInstance().getDialog(this).show();
                    m_btnAttach.setEnabled(true);
                    m_btnSend.setEnabled(true);
            }
            else {
                // Saving to the outbox runs off the UI thread.
                Thread tv = new Thread(saveMessageOutbox);
                tv.start();
            }
        } else {
            // With no sending account there is nothing to send from, so the failure toast is
            // shown.
            Util.myToast(this, getString(R.string.MailWriteResultFail));
            m_btnAttach.setEnabled(true);
            m_btnSend.setEnabled(true);
        }
        return;
    }

    /**
     * Entry point for draft saving, building the message in a fresh MakeMessageTask that receives
     * the three flags unchanged.
     */
    private void saveToDraft(boolean isUpdate, boolean isKeepCurrentURI, boolean finishAfterSave) {
        if (mMultipleAttachmentProcess) {
            GpmLog.d(null, "---saveToDraft()::mMultipleAttachmentProcess is on!!");
            return;
        }

        if (mReadyProgress != null && mReadyProgress.isShowing()) {
            mReadyProgress.dismiss();
        }

        // The saving dialog is shown only if it is not already up; exceptions are printed so the
        // save still goes ahead.
        if (mDuringSave == null || !mDuringSave.isShowing()) {
            try {
                GpmLog.i(null, "--saveToDraft::showDialog(DLG_DURING_SAVE)");
                showDialog(23);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cancels with interruption, so only the most recent build continues.
        if (mMakeMessageTask != null && mMakeMessageTask.getStatus() != AsyncTask.Status.FINISHED) {
            mMakeMessageTask.cancel(true);
        }
        mMakeMessageTask = (MakeMessageTask) new MakeMessageTask(1, false, true, isUpdate, isKeepCurrentURI,
                finishAfterSave).execute();
    }

    /**
     * Runs on a new thread and posts message 3 to mHandler, with arg1 4 for success and 5 for
     * failure; an exception counts as failure. The finally block makes finishing, reporting and
     * dismissing the dialog happen on every path.
     */
    private void saveToDraftExecute(final boolean isUpdate, final boolean isKeepCurrentURI, final boolean finishAfterSave) {
        GpmLog.i(null, "--saveToDraftExecute::(" + isUpdate + ", " + isKeepCurrentURI + "," + finishAfterSave);
        (new Thread(new Runnable() {
            public void run() {
                boolean bSave = false;
                Message msg;
                try {
                    // The current account is used only for pruning; the save itself goes to
                    // m_SendAccount's draft box.
                    MailAccount m_currAccount = AccountMgr.getMgr().getCurrentAccount();

                    // Unless SaveFromDraft is set, the oldest draft is deleted when the draft box
                    // is full.
                    if (!SaveFromDraft) {
                        m_currAccount.getFolderMgr().checkFullAndDeleteOldest(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX);
                    }

                    MSRETURN result;
                    // Updating passes mDraftSaveId and mode 2 so the earlier draft is replaced
                    // rather than duplicated.
                    if (isUpdate) { // update already saved draft
                        result = mEmailLoaded.saveMessage(MailWrite.this, m_SendAccount.getDraftBoxID(), mHtmlBody,
                                m_SendAccount, mDraftSaveId, 2);
                    } else {
                        result = mEmailLoaded.saveMessage(MailWrite.this, m_SendAccount.getDraftBoxID(), mHtmlBody,
                                m_SendAccount);
                    }
                    // On success the list is refreshed and the baseline recorded, so later saves
                    // update this draft and edit checks compare against it.
                    if (result == MSRETURN.eMSR_SUCCESS) {
                        bSave = true;

                        MailController.getInstance().updateMailList();

                        mSaveUpdate = true;
                        mDraftSaveId = mEmailLoaded.getMsgID();
                        mSavedBodyText = mHtmlBody.GetHtmlText();
                    } else {
                        bSave = false;
                    }

                } catch (Exception e) {
                    bSave = false;
                } finally {
                    // The composer is finished before the result message is posted, and its editor
                    // object is destroyed first.
                    if (finishAfterSave) { // terminate Callee activity
                        finishComposer();
                    }
                    if (bSave) {
                        // In B project builds a success with neither flag set posts no message.
                        if (HUB_DEFINE.isBProject && !(isKeepCurrentURI || finishAfterSave)) {
                        }
                        else {
                            msg = mHandler.obtainMessage(3);
                            msg.arg1 = 4;
                            mHandler.sendMessage(msg);
                        }

                    } else {
                        msg = mHandler.obtainMessage(3);
                        msg.arg1 = 5;
                        mHandler.sendMessage(msg);
                    }
                    // The saving dialog is dismissed from this worker thread whatever the outcome.
                    if (mDuringSave != null && mDuringSave.isShowing()) {
                        mDuringSave.dismiss();
                    }
                }
            }
        })).start();
    }

    /**
     * A priority change always counts as an edit. After a draft save, the fields are compared with
     * mEmailLoaded. Otherwise the write type decides: 1, 9, 6, 2 and 3 check the fields in turn, 5
     * compares with mEmail, 4 always counts as edited, and any other type counts as unchanged.
     */
    private boolean isMailEdited() {
        boolean changed = false;

        if (mPriorityChanged) {
            changed = true;
        } else {

            String to = m_txtEmailTo.getText().toString().trim();
            String cc = m_txtEmailCc.getText().toString().trim();
            String bcc = m_txtEmailBcc.getText().toString().trim();

            String subject = m_txtEmailSubject.getText().toString().trim();
            String body = mHtmlBody.GetHtmlText();

            if (mSaveUpdate != false) {
                changed = compareToMailData(subject, body, mEmailLoaded);
            } else {
                switch (mailWriteType) {
                    case 1:
                    case 9:
                    case 6:
                    case 2:
                    case 3:
                        // Each break leaves the switch, so the first difference found ends the
                        // checks.
                        if (!TextUtils.isEmpty(subject)) { // subject
                            GpmLog.i("MailWrite", "SUBJECT is not null!");
                            changed = true;
                            break;
                        }

                        // Compares with the body recorded at the last draft save; a null
                        // mSavedBodyText makes any body count as changed.
                        if (!body.equals(mSavedBodyText)) { // body
                            GpmLog.i("MailWrite", "BODY is not null");
                            changed = true;
                            break;
                        }

                        if (mAttachList != null && mAttachList.size() > 0) { // attachment
                            GpmLog.i("MailWrite", "ATTACHMENT is not null");
                            changed = true;
                            break;
                        }
                        // A recipient field holding only its prefix text counts as unedited.
                        if (!to.equals(m_txtEmailTo.getPrefix().trim())) { // To
                            GpmLog.i("MailWrite", "to :" + to);
                            changed = true;
                            break;
                        }
                        if (!cc.equals(m_txtEmailCc.getPrefix().trim())) { // Cc
                            GpmLog.i("MailWrite", "cc :" + cc);
                            changed = true;
                            break;
                        }
                        if (!bcc.equals(m_txtEmailBcc.getPrefix().trim())) { // Bcc
                            GpmLog.i("MailWrite", "bcc :" + bcc);
                            changed = true;
                            break;
                        }
                        break;
                    case 5:
                        // compareToMailData also sets SaveFromDraft as a side effect.
                        changed = compareToMailData(subject, body, mEmail);
                        return changed;
                    case 4:
                        changed = true;
                        break;
                    default:
                        break;
                }
            }
            return changed;
        }

        return changed;
    }

    /**
     * Checks subject, body, attachments, To, Cc, Bcc and then the sender, returning true at the
     * first difference. Any null field or argument yields false. It always sets SaveFromDraft,
     * which turns off draft-folder pruning for later saves.
     */
    public boolean compareToMailData(String subject, String body, MailMessage message) {
        boolean edit = false;

        SaveFromDraft = true;

        if (m_txtEmailTo == null || m_txtEmailCc == null || m_txtEmailBcc == null || subject == null
                || body == null || message == null) {
            edit = false;
        }
        else if ((message.getSubject()) != null && (subject.compareTo(message.getSubject()) != 0)) {
            GpmLog.i("edit", "subject " + subject + "subject " + message.getSubject());
            edit = true;
        } else if ((message.getBody()) != null && (body.compareTo(message.getBody()) != 0)) {
            GpmLog.i("edit", "body " + body + "GetHtmlText " + message.getBody());
            edit = true;
        } else if ((message.getAttachment() != null) && !(listCompare(
                mAttachList != null ? mAttachList : new ArrayList<Attachment>(), message.getAttachment()))) {
            GpmLog.i("edit", "ATTACH LIST is different!");
            edit = true;
        }
        else {
            ArrayList<String> toList, ccList, bccList;
            ArrayList<Address> mailTo = null, mailCc = null, mailBcc = null;
            String from;

            toList = m_txtEmailTo.getAddressList();
            mailTo = message.getTo();
            int position = 0;
            // A null list on either side or a size mismatch counts as an edit. For example, two
            // addresses in the field against three in the message returns true.
            if ((toList == null) || (mailTo == null) || (toList.size() != mailTo.size())) {
                edit = true;
                return edit;
            } else


            {
                // Addresses are compared by position; pairs where either side is null are skipped.
                for (Address to : mailTo) {
                    GpmLog.w("edit","address :" + to.getAddress());
                    GpmLog.w("edit","toList :" + toList.get(position));
                    if(to.getAddress() != null &&
                            toList.get(position) != null &&
                        !to.getAddress().equals(toList.get(position))) {
                        GpmLog.i("edit", "mailTo " + to.getAddress() + "toList " + toList.get(position));
                        edit = true;
                        return edit;
                    }
                    position++;
                }
            }
            ccList = m_txtEmailCc.getAddressList();
            mailCc = message.getCc();
            position = 0;
            // Cc follows the same rules as To: null or a size mismatch counts as an edit.
            if ((ccList == null) || (mailCc == null) || (ccList.size() != mailCc.size())) {
                GpmLog.i("edit", "mailCc " + (mailCc == null ? null : mailCc.size()) + "ccList "
                        + (ccList == null ? null : ccList.size()));
                edit = true;
                return edit;
            } else {
                Iterator it = mailCc.iterator();
                while (it.hasNext()) {
                    Address cc = (Address) it.next();
                    GpmLog.w("edit","address :" + cc.getAddress());
                    GpmLog.w("edit","ccList :" + ccList.get(position));
                    if(cc.getAddress() != null &&
                            ccList.get(position) != null &&
                            !cc.getAddress().equals(ccList.get(position))) {
                        GpmLog.i("edit", "mailCc " + cc.getAddress() + "ccList " + ccList.get(position));
                        edit = true;
                        return edit;
                    }
                    position++;
                }
            }
            bccList = m_txtEmailBcc.getAddressList();
            mailBcc = message.getBcc();
            position = 0;
            // Bcc follows the same rules as To and Cc.
            if ((bccList == null) || (mailBcc == null) || (bccList.size() != mailBcc.size())) {
                GpmLog.i("edit", "mailBcc " + (mailBcc == null ? null : mailBcc.size()) + "bccList "
                        + (bccList == null ? null : bccList.size()));
                edit = true;
                return edit;
            } else {
                Iterator it = mailBcc.iterator();
                while (it.hasNext()) {
                    Address bcc = (Address) it.next();
                    GpmLog.w("edit","address :" + bcc.getAddress());
                    GpmLog.w("edit","bccList :" + bccList.get(position));
                    if(bcc.getAddress() != null &&
                            bccList.get(position) != null &&
                            !bcc.getAddress().equals(bccList.get(position))) {
                        GpmLog.i("edit", "mailBcc " + bcc.getAddress() + "bccList " + bccList.get(position));
                        edit = true;
                        return edit;
                    }
                    position++;
                }
            }

            // Reached only when every recipient list matches; the trimmed sender button text
            // decides the result.
            from = mSelectSendAccountBtn.getText().toString().trim();
            if (!m_FromAddress.equals(from)) {
                GpmLog.i("edit", "mailfrom " + m_FromAddress + "mailfrom " + from);
                edit = true;
            } else {
                GpmLog.i("edit", "not different!");
                edit = false;
            }
        }

        return edit;
    }

    /**
     * Returns true when the sizes match and every element of modified is found in original using
     * equals. Duplicates are not counted: [a, a] against [a, b] gives true.
     */
    private boolean listCompare(ArrayList<? extends Object> modified, ArrayList<? extends Object> original) {
        int length1 = modified.size();
        int length2 = original.size();

        if (length1 != length2) {
            GpmLog.i("MailWrite", ">> EMAIL EDITED << modified Size:" + length1 + ", Original Size:" + length2
                    + "<<");
            return false;
        }

        for (Object o : modified) {
            if (!original.contains(o)) {
                GpmLog.i("MailWrite", ">> EMAIL EDITED << Not Contains : " + o.toString() + "<<");
                return false;
            }
        }


        return true;
    }

    /**
     * The editor's object is destroyed before the activity finishes.
     */
    private void finishComposer() {
        if (mHtmlBody != null) {
            mHtmlBody.destroyObject();
        }
        finish();
    }

    /**
     * Ends any IME composition. Portrait turns extract mode off; landscape turns it on only while
     * the soft keyboard is shown. The attachment panel is then reapplied from its tag: 0 expands
     * it, any other Integer collapses it, and a non-Integer tag leaves it alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag,"---onConfigurationChanged---");
        super.onConfigurationChanged(newConfig);

        if (mHtmlBody != null) {
            mHtmlBody.endImeComposition();

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mHtmlBody.extractOff();
            } else {
                if (isSoftKeyboardShown()) {
                    mHtmlBody.extractOn(true);
                }
            }
        }

        Object tag = m_ivAttachExtend.getTag();
        if (tag instanceof Integer) {
            if (((Integer) tag).intValue() == 0) {
                onExpandAttachment(true);
            } else {
                onExpandAttachment(false);
            }
        }
    }

    /**
     * Acts only when forced or when the layout mode changes. Mode 1 resizes to width by height and
     * any other mode swaps them, so 480 by 800 becomes 800 by 480. It clears bNeedSizeInit.
     */
    public void doPivot(int modeLayout, boolean bForce) {
        if (bForce || mHtmlBody.nLMode != modeLayout) {
            int width, height;

            mHtmlBody.nLMode = modeLayout;
            bNeedSizeInit = false;
            width = (int) getResources().getDimensionPixelSize(R.dimen.dev6_displayWidth_EmailMainApp);
            height = (int) getResources().getDimensionPixelSize(R.dimen.dev6_displayHeight_EmailMainApp);

            if (modeLayout == 1) {
                InterfaceForEmail.getInstance().resizeBuffer(mHtmlBody, width, height);
            } else {
                InterfaceForEmail. getInstance().resizeBuffer(mHtmlBody, height, width);
            }
        }
    }

    /**
     * Maps null to an empty string and returns any other string unchanged.
     */
    private String changeToSpaceFromNull(String str) {
        String ret = str;
        if(str==null) ret="";
        return ret;
    }

};
