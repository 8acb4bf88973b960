/*
 * Builds an outgoing or draft MailMessage from the compose form, sends it, reacts to the send
 * result, and turns a multi-contact vCard content URI into a file attachment. MakeMessageTask runs
 * first: onPreExecute clears mEmailLoaded, doInBackground fills in the sender, priority, subject,
 * attachments, HTML body, date and folder, and can stop at the first invalid To, Cc or Bcc
 * address. Its onPostExecute then sets the recipients and either saves a draft or sends.
 * SendHandler receives the native callback in handleEnd, wraps the response in an EAS or CSE info
 * object chosen by the current account type, and posts it to itself so handleMessage can report
 * the outcome and close the composer. CreateMultiVcardTask joins the vCards of several contacts
 * into one file and hands the resulting Attachment to addAttachment.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.AccountMgr;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.gme.GMEError;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMSG_PRIORITY;
import com.lge.email.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

// This file is an excerpt of the MailWrite activity class. It covers the send handler,
// the message building task, the vCard attachment task and the related constant holders.
// Members of the class used here and declared elsewhere in it:
//   public boolean isSoftKeyboardShown()
//   private String decode(String s) throws UnsupportedEncodingException
//   private void addAttachment(String filepath)
//   private void addAttachment(Uri uri)
//   private void addAttachment(Attachment att)
//   public void showNotValidEmailPopup(String prefix, Address email)
//   private void SendEmailAsAccount()
//   private void saveToDraftExecute(boolean isUpdate, boolean isKeepCurrentURI, boolean finishAfterSave)
//   private void finishComposer()
public class MailWrite extends Activity implements View.OnTouchListener {
    /** 이메일 전송 계정이 어떻게 지정되었는가? */
    public static class MAILSEND_ACCOUNT {
        public static final int DEFAULT = -1;
        public static final int ASSIGN = 0;
    }

    /** 메일 작성 모드 */
    public static class MAILWRITE_TYPE {
        /**
         * mailWriteType holds one of these values; here only OUTBOX and DRAFT change behaviour, by
         * making the rebuilt message carry the loaded message's ID.
         */
        public static final int NORMAL = 1;
        public static final int REPLY = 2;
        public static final int REPLYALL = 3;
        public static final int FORWARD = 4;
        public static final int DRAFT = 5;
        public static final int OUTBOX = 6;
        public static final int RESEND = 7;
        public static final int LBS = 8;
        public static final int WRITE_FROM_OUTER_APP = 9;
    }

    /**
     * Values stored as the Integer tag of m_btnEmailPriority; doInBackground maps HIGH and LOW to
     * the matching EMSG_PRIORITY, and anything else, NORMAL included, to normal priority.
     */
    private static class MESSAGE_PRIORITY {
        public static final int NORMAL = 0;
        public static final int HIGH = 1;
        public static final int LOW = 2;
    }

    private static class OPT_ATTACHMENT {
        private static final int OPT_ADD_PIC = 0;
        private static final int OPT_CAPTURE_PIC = 1;
        private static final int OPT_ADD_VIDEO = 2;
        private static final int OPT_CAPTURE_VIDEO = 3;
        private static final int OPT_ADD_AUD = 4;
        private static final int OPT_RECORD_AUD = 5;
        private static final int OPT_ADD_OTHERS = 6;
    }

    private static class EXTEND_HEADER {
        public static final int HIDDEN = 0;
        public static final int VISIBLE = 1;
    }

    /**
     * The three contact request codes reuse the view IDs of the To, Cc and Bcc contact buttons
     * instead of small sequential numbers.
     */
    private static class ACTIVITY_REQUEST {
        private static final int REQ_CONTACT_TO = R.id.btnEmailToContact;
        private static final int REQ_CONTACT_CC = R.id.btnEmailCcContact;
        private static final int REQ_CONTACT_BCC = R.id.btnEmailBccContact;
        private static final int REQ_PICK_CONTACT = 4;
        private static final int REQ_EDIT_ATTACH = 5;
        private static final int REQ_PICK_IMAGE = 6;
        private static final int REQ_GET_CONTENT = 7;
        private static final int REQ_ACTION_IMAGE_CAPTURE = 8;
        private static final int REQ_ACTION_VIDEO_CAPTURE = 9;
        private static final int REQ_ACTION_VOICE_RECORD = 10;
        private static final int REQ_NOACCOUNT = 1431;
    }

    /**
     * Selects the folder doInBackground files the message into: FOR_SEND_MAIL picks the sending
     * account's outbox and FOR_SAVE_AS_DRAFT its draft box, while any other value leaves the
     * folder unset.
     */
    private interface MAKE_MAIL_TYPE {
        final int FOR_SEND_MAIL = 0;
        final int FOR_SAVE_AS_DRAFT = 1;
    }

    // attachment data
    private ArrayList<Attachment> mAttachList;
    /**
     * Supplies the body through GetHtmlText and the window token used to hide the soft keyboard
     * before sending.
     */
    private HtmlComposer mHtmlBody = null; // HTML 본문
    /**
     * Must be non-null before MakeMessageTask runs, since it supplies the From address, the
     * display name and the outbox and draft box IDs.
     */
    MailAccount m_SendAccount = null; // 메일을 보낼 계정 정보
    /**
     * Reset and refilled by MakeMessageTask; SendHandler reads its ID to remove the sent copy from
     * the outbox.
     */
    MailMessage mEmailLoaded; // 불러온 이메일

    public ComponentEditText m_txtEmailTo;
    public ComponentEditText m_txtEmailCc;
    public ComponentEditText m_txtEmailBcc;

    /**
     * Moves the native send callback onto the handler's thread: handleEnd stores the response code
     * and posts message 3 with a parsed response, and handleMessage acts on it.
     */
    private class SendHandler extends
            CbHandler {

        /**
         * Written by handleEnd and compared in handleMessage for EAS accounts only.
         */
        int mRespCode;

        public SendHandler() {}

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
        }

        public void handleRun() {
            GpmLog.e("CbHandler", "handleRun:");
        }

        /**
         * Response data is parsed only when it is positive, so msg.obj stays null for zero; for
         * account types other than EAS and CSE nothing is posted, so the composer stays open.
         */
        @Override
        public void handleEnd(int respCode, long responseData) {
            GpmLog
                    .e("CbHandler", "handleEnd: mRespCode="
                            + mRespCode + ", responseData=" + responseData);
            // Stored before the message is posted so handleMessage, which runs later, sees this
            // callback's code.
            mRespCode = respCode;
            Message msg = obtainMessage();
            msg.what = 3;
            if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                if (responseData > 0) {
                    EasResponseInfo pInfo = new EasResponseInfo(
                            responseData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
                sendMessage(msg);
            } else if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if (responseData > 0) {
                    GmeResponseInfo pInfo = new GmeResponseInfo(
                            responseData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
                sendMessage(msg);

            }
        }

        /**
         * For EAS, a successful session removes the message from the outbox by ID, passed with a
         * trailing comma such as "42,", and sets RESULT_OK; for CSE, success is read from the
         * response status. Both branches finish the composer whatever the outcome.
         */
        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);

            switch (msg.what) {
                case 3: { // Send
                    GpmLog.e("CbHandler", "handleEnd:");
                    if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        EasResponseInfo obj = (EasResponseInfo) msg.obj;
                        if (this.mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()) {
                            EmailSyncAPIs.getObj(MailWrite.this).folderRemoveMessage(AccountMgr.getMgr().getCurrentAccount().getOutBoxID(),
                                    mEmailLoaded.getMsgID() + ",", false);
                            Util.myToast(MailWrite.this, getString(R.string.dlgTitleCompleted));
                            MailWrite.this.setResult(RESULT_OK);
                        }
                        finishComposer();
                    } else if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
                        // A null response object, which handleEnd leaves for zero response data,
                        // gives a null status, so neither the success toast nor the storage check
                        // runs.
                        GMEResponse bSuccess = stResponseData != null ? stResponseData.getResStatus() : null;
                        if (bSuccess == GMEResponse.SUCCESS) {
                            Util.myToast(MailWrite.this, getString(R.string.dlgTitleCompleted));
                            MailWrite.this.setResult(RESULT_OK);
                        } else if (bSuccess == GMEResponse.FAIL) {
                            // Only the full-storage error shows dialog 15; other failures close
                            // the composer with no message.
                            if (stResponseData.getErrorCode() == GMEError.eGME_RESULT_STORAGE_FULL) {

                                showDialog(15);
                                GpmLog.e("Fatal_Error", "----eMSR_FAIL_STORAGE_FULL");
                            }
                        }
                        finishComposer();
                    }
                }
                    break;
            }
        }
    }
    /**
     * Message opened for editing; its ID is reused when the composer was opened from the outbox or
     * drafts.
     */
    MailMessage mEmail;
    /**
     * Starts at 0, which matches none of the MAILWRITE_TYPE values.
     */
    int mailWriteType = 0;
    /**
     * Dismissed here only when the recipient check fails.
     */
    private ProgressDialog mDuringSave;

    ImageButton m_btnEmailPriority;
    EditText m_txtEmailSubject;
    /**
     * The flags choose what follows the build: m_bNeedCheckValidity turns on the recipient check,
     * m_bSaveOnly saves a draft instead of sending, and the other three are passed to
     * saveToDraftExecute.
     */
    private class MakeMessageTask extends
            AsyncTask<Void, Integer, Boolean> {
        Address m_objVerifiedEmail = null;
        private final int ADDRESS_INVALID_TO = 1;
        private final int ADDRESS_INVALID_CC = 2;
        private final int ADDRESS_INVALID_BCC = 3;
        int m_nMailType;
        boolean m_bNeedCheckValidity;
        boolean m_bSaveOnly;
        boolean m_bUpdateFlag;
        boolean m_bKeepCurrentURI;
        boolean m_bFinishAfterSave;
        /**
         * Stays -1 until a recipient check fails, then holds the ADDRESS_INVALID code of that
         * field; onPostExecute uses it with m_objVerifiedEmail to choose which field prefix to
         * show.
         */
        int m_nAddressCheckedStatus;

        public MakeMessageTask(int nMailType, boolean bNeedCheckValidity,
                               boolean bSaveOnly, boolean bUpdateFlag, boolean bKeepCurrentURI, boolean bFinishAfterSave) {
            this.m_nMailType = nMailType;
            this.m_bNeedCheckValidity = bNeedCheckValidity;
            this.m_bSaveOnly = bSaveOnly;
            this.m_bUpdateFlag = bUpdateFlag;
            this.m_bKeepCurrentURI = bKeepCurrentURI;
            this.m_bFinishAfterSave = bFinishAfterSave;
			this.m_nAddressCheckedStatus = -1;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The build runs only when mEmailLoaded is null, which onPreExecute ensures for each
            // execution.
            if (mEmailLoaded == null) {
                mEmailLoaded = new MailMessage();

                Address from = null;
                String senderName = m_SendAccount.getUserName();
                // A blank or whitespace-only user name gives a bare address; otherwise the name
                // becomes the display name.
                if (senderName.trim().equals("")) {
                    from = new Address(m_SendAccount.getMailAddress());
                } else {
                    from = new Address(m_SendAccount.getMailAddress(), senderName);
                }

                mEmailLoaded.setFrom(from);

                // Fields are checked in To, Cc, Bcc order, and the first one that returns a
                // non-null offending address stops the build, leaving mEmailLoaded with only its
                // sender set.
                if (m_bNeedCheckValidity) {

                    m_objVerifiedEmail = null;
                    m_objVerifiedEmail = m_txtEmailTo.checkValidAddress();
                    if (m_objVerifiedEmail != null) {
						m_nAddressCheckedStatus = this.ADDRESS_INVALID_TO;
                        return false;
                    }

                    m_objVerifiedEmail = null;
                    m_objVerifiedEmail = m_txtEmailCc.checkValidAddress();
                    if (m_objVerifiedEmail != null) {
						m_nAddressCheckedStatus = this.ADDRESS_INVALID_CC;
                        return false;
                    }

                    m_objVerifiedEmail = null;
                    m_objVerifiedEmail = m_txtEmailBcc.checkValidAddress();
                    if (m_objVerifiedEmail != null) {
						m_nAddressCheckedStatus = this.ADDRESS_INVALID_BCC;
                        return false;
                    }
                }

                // The button tag must hold an Integer here, or the cast and unboxing throw.
                if (((Integer) m_btnEmailPriority.getTag()).intValue() == MESSAGE_PRIORITY.HIGH) {

                    mEmailLoaded.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_HIGH);
                } else if (((Integer) m_btnEmailPriority.getTag()).intValue() == MESSAGE_PRIORITY.LOW) {
                    mEmailLoaded.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_LOW);
                } else {

                    mEmailLoaded.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_NORMAL);
                }
                mEmailLoaded.setSubject(m_txtEmailSubject.getText().toString());

                // 첨부파일들을 추가한다.
                ArrayList<Attachment> attachList = new ArrayList<Attachment>(
                        mAttachList);
                // The list is a copy, so later edits to mAttachList do not change the built
                // message's list.
                mEmailLoaded.setAttachment(attachList);

                // HTML String 을 설정한다
                mEmailLoaded.setBody(mHtmlBody.GetHtmlText());

                mEmailLoaded.setDate(new Date());
                if (m_nMailType == MAKE_MAIL_TYPE.FOR_SEND_MAIL) {
                    mEmailLoaded.setFolderID(m_SendAccount.getOutBoxID());
                } else if (m_nMailType == MAKE_MAIL_TYPE.FOR_SAVE_AS_DRAFT) {
                    mEmailLoaded.setFolderID(m_SendAccount.getDraftBoxID());
                }
                // Gives the built message the same ID as the outbox or draft message being edited.
                if ((mailWriteType == MAILWRITE_TYPE.OUTBOX || mailWriteType == MAILWRITE_TYPE.DRAFT)
                        && mEmail != null) {
                    mEmailLoaded.setMsgID(mEmail.getMsgID());
                }
            }
            return true;
        }

        @Override
        protected void onPreExecute() {

            GpmLog.i(null, "---onPreExecute()");

            // Cleared on the UI thread so doInBackground builds a new message instead of keeping
            // the previous one.
            if (mEmailLoaded != null) {
                mEmailLoaded = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultValue) {

            GpmLog.i(null, "---onPostExecute() resultValue="
					+ resultValue.booleanValue());
			// bInvalid is set only when a known field failed and an offending address was
			// recorded.
			boolean bInvalid = false;
			if (!resultValue) {
				if (m_nAddressCheckedStatus == this.ADDRESS_INVALID_TO
						&& m_objVerifiedEmail != null) {
					showNotValidEmailPopup(m_txtEmailTo.getPrefix(),
							m_objVerifiedEmail);
					bInvalid = true;
				} else if (m_nAddressCheckedStatus == this.ADDRESS_INVALID_CC
						&& m_objVerifiedEmail != null) {
					showNotValidEmailPopup(m_txtEmailCc.getPrefix(),
							m_objVerifiedEmail);
					bInvalid = true;
				} else if (m_nAddressCheckedStatus == this.ADDRESS_INVALID_BCC
						&& m_objVerifiedEmail != null) {
					showNotValidEmailPopup(m_txtEmailBcc.getPrefix(),
							m_objVerifiedEmail);
					bInvalid = true;
				}

			}
			if (bInvalid) {
                if (mDuringSave != null && mDuringSave.isShowing()) {
					mDuringSave.dismiss();
                }
            } else {
                if (!m_bNeedCheckValidity) {
                    m_txtEmailTo.checkExtraEmailValue(-1);
                    m_txtEmailCc.checkExtraEmailValue(-1);
                    m_txtEmailBcc.checkExtraEmailValue(-1);
                }
                // Recipients are read on the UI thread after the background build, from each
                // field's getSyncEmailTo.
                mEmailLoaded.setTo(m_txtEmailTo.getSyncEmailTo());
                mEmailLoaded.setCc(m_txtEmailCc.getSyncEmailTo());
                mEmailLoaded.setBcc(m_txtEmailBcc.getSyncEmailTo());

                if (m_bSaveOnly) {
                    saveToDraftExecute(m_bUpdateFlag, m_bKeepCurrentURI, m_bFinishAfterSave);
                } else {
                    // With the soft keyboard up, sending waits on hideSoftInputFromWindow
                    // returning true; if it returns false, or mHtmlBody is null, no send starts.
                    if (isSoftKeyboardShown()) {

                        if (mHtmlBody != null) { //Hide keyboard
                            InputMethodManager imm_return = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            boolean ret = imm_return.hideSoftInputFromWindow(mHtmlBody.getWindowToken(), 0);
                            if (ret) {
                                SendEmailAsAccount();
                            }
                        }
                    } else {
                        SendEmailAsAccount();
                    }
                }
            }
        }
    }

    /**
     * Takes one content URI naming several contacts, writes all their vCards into one file and
     * returns an Attachment for it, or null on any failure.
     */
    private class CreateMultiVcardTask extends
            AsyncTask<Uri, Integer, Attachment> {
        @Override
        protected Attachment doInBackground(Uri... params) {
            Uri uri = params[0];
            Attachment attachment = new Attachment();
            String filename = null;
            String mimetype = null;
            long filesize = 0;
            // Name and size come from the OpenableColumns metadata; the size is later replaced by
            // the count of bytes actually written.
            String[] FILE_META_COLUMNS = {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
            };
            ContentResolver contentResolver = getContentResolver();
            Cursor metadataCursor = contentResolver.query(uri,
                    FILE_META_COLUMNS, null, null, null);
            if (metadataCursor != null) {
                try {
                    if (metadataCursor.moveToFirst()) {
                        filename = metadataCursor.getString(0);
                        filesize = metadataCursor.getInt(1);
                    }
                } finally {
                    metadataCursor.close();
                }
            }

            // Falls back to the URI's last path segment when the provider gives no display name.
            if (filename == null) {
                filename = uri.getLastPathSegment();
            }
            mimetype = contentResolver.getType(uri);
            if (mimetype == null) {
                mimetype = "";
            }
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                String contacts_ids = uri.toString();

                // Strips the multi-vCard prefix, then decodes the rest and splits it on ':' to get
                // contact identifiers, e.g. "a%3Ab" decodes to "a:b" and yields "a" and "b".
                contacts_ids = contacts_ids.replaceFirst(
                        "content://com.android.contacts/contacts/as_multi_vcard/",
                        "");

                String[] user_ids_array = Uri.decode(contacts_ids).split(":");
                String strFilePath = FileMgr.getStoragePath(2) + "vcard/";
                String strTempFilePath = strFilePath + filename;

                File fCreateFile = new File(strTempFilePath);

                File fRoot = new File(FileMgr
                        .getStoragePath(2));

                // Creates the storage root and then its vcard subfolder; if either cannot be
                // created the task returns null.
                if (!fRoot.isDirectory()) {
                    if (!fRoot.mkdirs()) {
                        GpmLog.e("Fatal_Error",
                                "--fail to make folder");
                        return null;
                    }
                }
                File externalFilePath = new File(strFilePath);

                if (!externalFilePath.isDirectory()) {
                    if (!externalFilePath.mkdirs()) {

                        GpmLog.e("Fatal_Error",
                                "--fail to make folder");
                        return null;
                    }
                }

                // Comparing canonical paths rejects a display name that resolves outside the vcard
                // folder, such as one containing "../".
                String strBaseDir = externalFilePath.getCanonicalPath() + File.separator;
                if (!fCreateFile.getCanonicalPath().startsWith(strBaseDir)) {
                    GpmLog.e("Fatal_Error",
                            "--invalid file name");
                    return null;
                }

                fos = new FileOutputStream(fCreateFile);
                // baf holds one contact's vCard at a time and is cleared after each write to the
                // file.
                ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                filesize = 0;

                for (int idx = 0; idx < user_ids_array.length; idx++) {
                    // Empty or blank identifiers, such as the one after a trailing ':', are
                    // skipped.
                    if (TextUtils.isEmpty(user_ids_array[idx].trim()))
                        continue;
                    Uri vcardUri = Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_VCARD_URI, user_ids_array[idx]);

                    // The previous contact's stream is closed before the next one opens; the
                    // finally block closes the last one.
                    if (in != null) {
                        in.close();
                    }
                    in = contentResolver.openAssetFileDescriptor(vcardUri, "r")
                            .createInputStream();
                    if (in == null) {
                        if (fos != null) {
                            fos.close();
                        }
                        return null;
                    }
                    int len = 256;
                    byte[] buffer = new byte[len];
                    int read = 0;
                    // Reads in 256-byte chunks until read returns -1.
                    do {
                        read = in.read(buffer);
                        if (read != -1) {
                            baf.append(buffer, 0, read);
                        }
                    } while (read >= 0);
                    fos.write(baf.toByteArray());
                    // filesize is reset before the loop, so the result is the sum of every vCard
                    // byte written.
                    filesize += baf.length();
                    baf.clear();
                }
                if (fos != null) {
                    fos.close();
                }

                attachment.setM_szDisplayName(filename);
                attachment.setM_nFileSize(filesize);
                attachment.setM_szMimeType(mimetype);
                attachment.setM_szUri(uri.toString());
                attachment.setM_szDisplayFileSize(filesize);
                // The file path points at the written vCard file, while the URI keeps the original
                // contacts URI.
                attachment.setM_szFileFullPath(strTempFilePath);

            } catch (IOException e) {
                // Any I/O failure returns null, so onPostExecute adds nothing.
                GpmLog.e("Fatal_Error", "--e:" + e);
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }

            return attachment;
        }

        @Override
        protected void onPostExecute(Attachment result) {
            super.onPostExecute(result);

            // Dialog 22 is removed whether or not an attachment was built.
            if (result != null) {
                addAttachment(result);
            }
            removeDialog(22);
        }
    }

}
