/*
 * Sends an email on a background thread by loading compose data through MailWriteLoadDataTask and
 * passing the assembled message to SaveSendMessageTask. sendEmail starts a thread that runs
 * ProcessSendEmail. That runnable resolves the send account, records whether IRM is allowed and
 * the incoming connection uses SSL, and then picks a load listener: PrepareNormalSendData for the
 * normal write type, or PrepareSendData for other types, which need an existing mail id. The load
 * callbacks write caller-supplied or loaded values into the shared mSaveSendMsgTask and into
 * ProcessSendEmail fields. onLoadStop reads those fields, fills in the rest and executes the
 * save-send task, so it expects the earlier callbacks to have run first.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lge.android.emailcommon.utility.TextUtilities;
import com.lge.email.controller.AccountController;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailTemplate;
import com.lge.email.irm.IrmConfig;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.ui.mailwrite.data.SendingInfo;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Performs and manage email sending requests.
 */
public class SendMailHelper {

    /**
     * Sends email for specified account and mail write type.
     */
    public void sendEmail(Context context, EEmailWriteType type, SendingInfo sendingInfo) {

        // The ProcessSendEmail constructor dereferences sendingInfo right away, so a null would
        // throw there; here it is logged and dropped instead.
        if (sendingInfo == null) {

            LGEmailLog.e("[SendMailHelper] cannot proceed sending email without info");
            return;
        }


        // Runs on a new plain thread, so sendEmail returns at once and gives the caller no result
        // or failure.
        Thread t = new Thread(new ProcessSendEmail(context, type, sendingInfo));
        t.start();
    }


    private class ProcessSendEmail implements Runnable {

        /**
         * Display modes handed to Address.setEditDisplayMode in getUpdatedAddressList: the name
         * mode when parsing finds a user name, and the address mode otherwise.
         */
        private static final int DISPLAY_MODE_ADDRESS = 1;
        private static final int DISPLAY_MODE_NAME = 2;

        private Context mContext;

        private EEmailWriteType mEEmailWriteType;
        /**
         * Filled in run from the resolved account id; the listeners read it when they fill the
         * save-send task.
         */
        private MailAccount mSendAccount = null;

        private String mSubject;
        private String mBodyContent;

        private long mMessageId;
        private int mAccountId;
        private int mPriority;

        /**
         * Set by PrepareSendData.onLoadRunMailMessage. onLoadStop reads it for the smart-respond
         * check, and getBodyContent reads it for the included original text.
         */
        private MailMessage mLoadEmail;

        /**
         * Raw address strings from SendingInfo. In the delivery path a null list means the loaded
         * recipients are used instead.
         */
        private ArrayList<String> mToList;
        private ArrayList<String> mCcList;
        private ArrayList<String> mBccList;

        private MailMessage mSendEmail = null;

        /**
         * Created in run before any load task starts, because every listener callback writes into
         * it.
         */
        private SaveSendMessageTask mSaveSendMsgTask = null;
        private MailWriteLoadDataTask mLoadDataTask;
        /**
         * Loaded original HTML from onLoadRunBlockedBody; getBodyContent searches it for the body
         * tag and uses it as the base when smart respond is off.
         */
        private String mBlockedBodyText = null;
        /**
         * Starts true and is recomputed in onLoadStop only when a loaded message exists, so
         * without one the blocked body is used as the base.
         */
        private boolean mIsSmartRespondOff = true;

        private Date mProposeStartDate;
        private Date mProposeEndDate;

        private boolean mIsAllowIrm = false;
        private boolean mIsOnSSL = false;
        /**
         * Kept unless onLoadRunIrmTemplate receives a template while both mIsAllowIrm and mIsOnSSL
         * are true.
         */
        private String mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
        /**
         * Stays -1 until a non-null IRM template is loaded.
         */
        private long mParentIrmTemplateStatus = -1;

        /**
         * Only copies values. A -1 account id from the SendingInfo account is resolved later in
         * run, not here.
         */
        public ProcessSendEmail(Context context, EEmailWriteType writeType, SendingInfo sendingInfo) {

            mContext = context;
            mEEmailWriteType = writeType;
            mAccountId = sendingInfo.getMailAccount().getPrimaryKey();
            mSubject = sendingInfo.getSubject();
            mBodyContent = sendingInfo.getBody();
            mMessageId = sendingInfo.getMailId();
            mToList = sendingInfo.getToList();
            mCcList = sendingInfo.getCcList();
            mBccList = sendingInfo.getBccList();
            mPriority = sendingInfo.getPriority();
        }

        @Override
        public void run() {

            LGEmailLog.d("[ProcessSendEmail] Preparing mail data for send accountId: " + mAccountId);

            AccountController accountController = AccountController.get();

            // -1 means no account was chosen, so the default account is used instead.
            if (mAccountId == -1) {
                mAccountId = accountController.getDefaultAccountId();
                LGEmailLog.d("[ProcessSendEmail] getDefaultAccountId for send accountId: " + mAccountId);
            }

            // The task is created and given the id before the account check, so the returned run
            // below leaves it unexecuted.
            mSaveSendMsgTask = new SaveSendMessageTask();
            mSendAccount = accountController.getAccount(mAccountId);

            mSaveSendMsgTask.setCurrentAccountId(mAccountId);

            // A primary key of zero or less is treated as a missing account, and nothing is loaded
            // or sent.
            if (mSendAccount.getPrimaryKey() <= 0) {
                LGEmailLog.e("[ProcessSendEmail] account not existing");
                return;
            }

            // setOnSSL runs only when IRM is allowed, so mIsOnSSL stays false otherwise.
            // onLoadRunIrmTemplate needs both flags before it adopts a template id.
            mIsAllowIrm = IrmConfig.isAllowIrm(mSendAccount.getPrimaryKey());
            if (mIsAllowIrm == true) {
                setOnSSL();
            }

            if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_NORMAL) {
                sendMail();
            } else {
                // Every non-normal write type works from an existing message, so a mail id of zero
                // or less ends the run.
                if (mMessageId <= 0) {
                    LGEmailLog.e("[getDefaultAccountId] Invaild mail id");
                    return;
                }

                deliveryMail(mMessageId);
            }
        }

        /**
         * Loads compose data for a new mail and sends it.
         */
        private void sendMail() {
            LGEmailLog.d("[ProcessSendEmail] sendMail");
            // -1 stands for no source mail. The listener is set before execution so that no
            // callback is missed.
            mLoadDataTask = new MailWriteLoadDataTask(mContext, mEEmailWriteType, -1, mAccountId, null);
            mLoadDataTask.setOnLoadMailWriteListener(new PrepareNormalSendData());
            mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private void deliveryMail(long mailId) {
            LGEmailLog.d("[ProcessSendEmail] deliveryMail mailId: " + mailId);
            // The long mail id is narrowed to int for the load task's constructor.
            mLoadDataTask = new MailWriteLoadDataTask(mContext, mEEmailWriteType, (int) mailId, mAccountId, null);
            mLoadDataTask.setOnLoadMailWriteListener(new PrepareSendData());
            mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Returns the account signature from the load task. A non-empty signature gets an empty
         * line in front to separate it from the text; an empty one is returned unchanged.
         */
        private String getSignature(int selectedAccountId) {

            String resultText = mLoadDataTask.getAccountSignature(selectedAccountId);

            if (Util.isEmptyString(resultText) == false) {
                resultText = "<div dir=auto ><br></div>" + resultText;
            }

            return resultText;
        }

        /**
         * Prepare body data with html base.
         * @return html body made of the new text, the signature and the loaded original body
         */
        private String getBodyContent(String originalBodyText) {

            // The signature always comes from the send account, even if the loaded message belongs
            // elsewhere.
            String signatureText = getSignature(mAccountId);

            StringBuffer signatureBuffer = new StringBuffer();
            StringBuffer finalBodyBuffer = new StringBuffer();

            // Builds the new text block: the caller's text in a 10pt div with an auto-direction
            // inner div, followed by the signature, all inside the outer div closed below.
            signatureBuffer.append("<div style=\"font-size: 10pt;\">")
                    .append("<div dir=auto >");

            signatureBuffer.append(originalBodyText)
                    .append("</div>");

            if (Util.isEmptyString(signatureText) == false) {
                signatureBuffer.append(signatureText);
            }

            signatureBuffer.append("</div>");

            // With smart respond off, the full loaded original is the base. Otherwise the base is
            // an empty HTML skeleton, and the original is inserted as quoted text below.
            if (mIsSmartRespondOff) {
                finalBodyBuffer.append(mBlockedBodyText);
            } else {
                finalBodyBuffer.append(mLoadDataTask.createEmptyHtmlData());
            }
            // The tag text comes from mBlockedBodyText but is looked up in finalBodyBuffer,
            // ignoring case, so the same tag must appear in whichever base was chosen.
            Pattern p = Pattern.compile("<body(.*?)>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(mBlockedBodyText);

            // With no body tag match, nothing is inserted and the base HTML is returned as it is.
            if (m.find()) {
                String groupString = m.group();
                int bodyStartIdx = mLoadDataTask.getIndexOfIgnoreCase(finalBodyBuffer, groupString);
                int bodyTagLength = groupString.length();

                // All three inserts go at the same index, just past the body tag, so each later
                // one lands in front of the earlier ones. The final order is the signature block,
                // an opening 10pt div, then the included original text.
                if (mIsSmartRespondOff == false) {
                    finalBodyBuffer.insert(bodyStartIdx + bodyTagLength, mLoadDataTask.getIncludeBodyText(mLoadEmail, mEEmailWriteType));
                }
                finalBodyBuffer.insert(bodyStartIdx + bodyTagLength, "<div style=\"font-size: 10pt;\">");
                finalBodyBuffer.insert(bodyStartIdx + bodyTagLength, signatureBuffer.toString());

                // The end tag is searched after the inserts, so its index already takes the added
                // text into account. The 10pt div opened above is closed right before </body>.
                int bodyEndIdx = mLoadDataTask.getIndexOfIgnoreCase(finalBodyBuffer, "</body>");
                finalBodyBuffer.insert(bodyEndIdx, "</div>");
            }

            return finalBodyBuffer.toString();
        }

        /**
         * Marks whether the incoming connection of the send account uses SSL.
         */
        public void setOnSSL() {

            // Both SSL and SSL-trust-all count as SSL; a null account or any other connection type
            // gives false.
            if (mSendAccount != null && (mSendAccount.getNeedSecureConnectionForIncoming() == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL ||
                    mSendAccount.getNeedSecureConnectionForIncoming() == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL)) {
                mIsOnSSL = true;
            } else {
                mIsOnSSL = false;
            }
        }


        /**
         * Send MailMessage
         */
        private class PrepareNormalSendData implements  MailWriteLoadDataTask.OnLoadMailWriteListener {

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadRunMailMessage(MailMessage mailMessage) {

            }

            @Override
            public void onLoadRunSubject(String subject) {

            }

            @Override
            public void onLoadRunPriority(EMSG_PRIORITY priority) {

            }

            @Override
            public void onLoadRunAttachment(ArrayList<Attachment> attachList) {

            }

            @Override
            public void onLoadRunToCcBcc(ArrayList<Address> toList, ArrayList<Address> ccList, ArrayList<Address> bccList) {

            }

            @Override
            public void onLoadRunProposeTime(Date proposeStartDate, Date proposeEndDate) {

            }

            /**
             * bodyText is the loaded HTML template. The caller's text is wrapped in the same 10pt
             * and auto-direction divs used in getBodyContent, with no signature added here.
             */
            @Override
            public void onLoadRunBody(String bodyText) {


                StringBuffer finalBodyBuffer = new StringBuffer();
                StringBuffer bodyContentBuffer = new StringBuffer();

                bodyContentBuffer.append("<div style=\"font-size: 10pt;\">")
                        .append("<div dir=auto >")
                        .append(mBodyContent)
                        .append("</div>");

                finalBodyBuffer.append(bodyText);

                Pattern p = Pattern.compile("<body(.*?)>", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(bodyText);

                // Example: for "<html><body></body></html>" the tag "<body>" is found at index 6
                // with length 6, so the new content is inserted at index 12, right after the tag.
                if (m.find()) {
                    String groupString = m.group();

                    int bodyStartIdx = mLoadDataTask.getIndexOfIgnoreCase(finalBodyBuffer, groupString);
                    int bodyTagLength = groupString.length();

                    finalBodyBuffer.insert(bodyStartIdx + bodyTagLength, bodyContentBuffer.toString());
                }
                String bodyText_result = finalBodyBuffer.toString();
                mSaveSendMsgTask.setHtmlText(bodyText_result);
                // The plain-text part is derived from the final HTML, so both parts carry the same
                // content.
                mSaveSendMsgTask.setPlainText(TextUtilities.makeTextContentFromHtmlContent(bodyText_result));

            }

            @Override
            public void onLoadRunBlockedBody(String blockedBodyText) {

            }

            @Override
            public void onLoadRunAttachmentFromOuterApp(Intent intent) {

            }

            @Override
            public void onLoadRunServerIdFromOuterApp(String serverId) {

            }

            @Override
            public void onLoadRunTrackingOptions(boolean isRequestReadReceipt, boolean isRequestDeliveryReceipt) {

            }

            @Override
            public void onLoadStop(MailWriteLoadDataTask.EMailWriteLoadResult eMailWriteLoadResult) {

                // Each To, CC and BCC string becomes both fields of its Address. A CC or BCC list
                // SendingInfo doesn't have is left unset.
                ArrayList<Address> to = new ArrayList<Address>();

                if (mToList != null) {
                    for (String s : mToList) {
                        Address add = new Address(s,s);
                        to.add(add);
                    }
                }

                mSaveSendMsgTask.setSubject(mSubject);

                mSaveSendMsgTask.setToList(to);
                if (mCcList != null) {
                    ArrayList<Address> cc = new ArrayList<Address>();
                    for (String s : mCcList) {
                        cc.add(new Address(s, s));
                    }
                    mSaveSendMsgTask.setCcList(cc);
                }
                if (mBccList != null) {
                    ArrayList<Address> bcc = new ArrayList<Address>();
                    for (String s : mBccList) {
                        bcc.add(new Address(s, s));
                    }
                    mSaveSendMsgTask.setBccList(bcc);
                }
                mSaveSendMsgTask.setEEMailWriteSaveSendType(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL);
                mSaveSendMsgTask.setEEmailWriteType(EEmailWriteType.eWRITE_TYPE_NORMAL);

                // The priority defaults to normal and is overridden only when the caller gave a
                // value other than -1, which swigToEnum maps to the enum.
                mSaveSendMsgTask.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_NORMAL);
                mSaveSendMsgTask.setMailAccount(mSendAccount);
                mSaveSendMsgTask.setSignatureImageList(mLoadDataTask.getSignatureListData());

                if (mPriority != -1) {
                    mSaveSendMsgTask.setPriority(EnumUtil.swigToEnum(EMSG_PRIORITY.class,mPriority));
                }


                // An empty Intent and an empty attachment list are passed, so nothing from outside
                // apps is attached.
                mSaveSendMsgTask.setIntent(new Intent());
                mSaveSendMsgTask.setAttachList(new ArrayList<Attachment>());

                mSaveSendMsgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

            @Override
            public void onLoadCancelled() {

            }

            @Override
            public void onLoadRunIrmTemplate(MailTemplate loadTemplate) {
            }

            @Override
            public void onLoadServerDraftFullMessage(MailMessage serverDraftMailMessage) {

            }

            @Override
            public void onLoadFromAddress(ArrayList<Address> fromHeaderList) {

            }
        }

        /**
         * Delivery MailMessage
         */
        private class PrepareSendData implements MailWriteLoadDataTask.OnLoadMailWriteListener {

            /**
             * Re-parses each address string into edit fields and skips null entries; a null or
             * empty input gives an empty list. When a user name is parsed, both the display name
             * and the user name take it in name mode; otherwise both take the bare address in
             * address mode. The edit address is always the parsed address.
             */
            private ArrayList<Address> getUpdatedAddressList(ArrayList<Address> loadedEmailAddresses) {
                ArrayList<Address> updatedList = new ArrayList<>();

                if (loadedEmailAddresses == null || loadedEmailAddresses.size() <= 0) {
                    return updatedList;
                }

                for (Address address : loadedEmailAddresses) {
                    if (address == null) {
                        continue;
                    }

                    ExtAddressData extAddressData = ExtAddressParser.getExtAddressData(address.toString());
                    Address newAddress = new Address();

                    String userName;
                    int displayMode;

                    if (!TextUtils.isEmpty(extAddressData.m_EmailUsername)) {
                        displayMode = DISPLAY_MODE_NAME;
                        userName = extAddressData.m_EmailUsername;
                    } else {
                        displayMode = DISPLAY_MODE_ADDRESS;
                        userName = extAddressData.m_EmailAddress;
                    }

                    newAddress.setEditDispName(userName);
                    newAddress.setEditDisplayMode(displayMode);
                    newAddress.setEditUserName(userName);
                    newAddress.setEditAddress(extAddressData.m_EmailAddress);

                    updatedList.add(newAddress);
                }
                return updatedList;
            }

            @Override
            public void onLoadRunToCcBcc(ArrayList<Address> loadedToList, ArrayList<Address> loadedCcList, ArrayList<Address> loadedBccList) {

                // A non-null caller list replaces the loaded list completely, even when it is
                // empty. An empty caller list therefore sends no recipients of that kind rather
                // than falling back.
                if (mToList != null) {
                    ArrayList<Address> previousAddressList = new ArrayList<>();

                    for (String address : mToList) {
                        previousAddressList.add(new Address(address, address));
                    }

                    mSaveSendMsgTask.setToList(getUpdatedAddressList(previousAddressList));

                } else {
                    ArrayList<Address> newToList = getUpdatedAddressList(loadedToList);
                    mSaveSendMsgTask.setToList(newToList);
                }

                if (mCcList != null) {
                    ArrayList<Address> previousAddressList = new ArrayList<>();

                    for (String address : mCcList) {
                        previousAddressList.add(new Address(address, address));
                    }

                    mSaveSendMsgTask.setCcList(getUpdatedAddressList(previousAddressList));
                } else {
                    ArrayList<Address> newCcList = getUpdatedAddressList(loadedCcList);
                    mSaveSendMsgTask.setCcList(newCcList);
                }

                if (mBccList != null) {
                    ArrayList<Address> previousAddressList = new ArrayList<>();

                    for (String address : mBccList) {
                        previousAddressList.add(new Address(address, address));
                    }

                    mSaveSendMsgTask.setBccList(getUpdatedAddressList(previousAddressList));
                } else {
                    ArrayList<Address> newBccList = getUpdatedAddressList(loadedBccList);
                    mSaveSendMsgTask.setBccList(newBccList);
                }

            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadRunMailMessage(MailMessage mailMessage) {

                // Kept for onLoadStop's smart-respond check and for getBodyContent, which quotes
                // it.
                mLoadEmail = mailMessage;
                mSaveSendMsgTask.setLoadMailMessage(mailMessage);
            }

            @Override
            public void onLoadRunSubject(String subject) {

                // Only null falls back to the loaded subject; an empty caller subject still
                // replaces it.
                if (mSubject != null) {
                    mSaveSendMsgTask.setSubject(mSubject);
                } else {
                    mSaveSendMsgTask.setSubject(subject);
                }
            }

            @Override
            public void onLoadRunPriority(EMSG_PRIORITY priority) {

                // -1 marks no caller priority, in which case the loaded message's priority is
                // kept.
                if (mPriority != -1) {
                    mSaveSendMsgTask.setPriority(EnumUtil.swigToEnum(EMSG_PRIORITY.class,mPriority));
                } else {
                    mSaveSendMsgTask.setPriority(priority);
                }
            }

            @Override
            public void onLoadRunAttachment(ArrayList<Attachment> attachList) {

                mSaveSendMsgTask.setAttachList(attachList);
            }

            @Override
            public void onLoadRunProposeTime(Date proposeStartDate, Date proposeEndDate) {

                // Stored here and passed to the save-send task only in onLoadStop.
                mProposeStartDate = proposeStartDate;
                mProposeEndDate = proposeEndDate;
            }

            /**
             * Left empty because in this path the body is built in onLoadStop from
             * mBlockedBodyText and mBodyContent.
             */
            @Override
            public void onLoadRunBody(String bodyText) {
            }

            @Override
            public void onLoadRunBlockedBody(String blockedBodyText) {

                mBlockedBodyText = blockedBodyText;
            }

            @Override
            public void onLoadRunAttachmentFromOuterApp(Intent intent) {

            }

            @Override
            public void onLoadRunServerIdFromOuterApp(String serverId) {

                mSaveSendMsgTask.setServerIdFromOuterApp(serverId);
            }

            @Override
            public void onLoadRunTrackingOptions(boolean isRequestReadReceipt, boolean isRequestDeliveryReceipt) {

                mSaveSendMsgTask.setIsReadReceipt(isRequestReadReceipt);
                mSaveSendMsgTask.setIsDeliveryReceipt(isRequestDeliveryReceipt);
            }

            @Override
            public void onLoadStop(MailWriteLoadDataTask.EMailWriteLoadResult eMailWriteLoadResult) {

                if (mLoadEmail != null) {
                    // Smart respond is on only when MailWriteTypeChecker accepts the loaded
                    // message for this write type; the flag is the inverse of that result.
                    mIsSmartRespondOff = (MailWriteTypeChecker.isSmartRespond(mLoadEmail, mEEmailWriteType) == false);
                }

                if (mIsSmartRespondOff) {
                    // With smart respond off, the original's inline attachments are repackaged as
                    // ImageData keyed by their URI, so two attachments with the same URI leave
                    // only the later one.
                    HashMap<String, Attachment> tempHashList = mLoadDataTask.getInlineAttachmentList();
                    Set<String> tempSet = tempHashList.keySet();
                    HashMap<String, ImageData> tempInlineImageList = new HashMap<>();

                    Iterator<String> iterator = tempSet.iterator();

                    while (iterator.hasNext()) {

                        String key = iterator.next();
                        Attachment attachment = tempHashList.get(key);
                        String uriText = attachment.getM_szUri();
                        ImageData data = new ImageData(uriText, null);
                        data.setAttachment(attachment);

                        tempInlineImageList.put(uriText, data);
                    }
                    mSaveSendMsgTask.setInlineImagesOriginalComposer(tempInlineImageList);
                }

                mSaveSendMsgTask.setSignatureImageList(mLoadDataTask.getSignatureListData());
                mSaveSendMsgTask.setEEMailWriteSaveSendType(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL);
                mSaveSendMsgTask.setEEmailWriteType(mEEmailWriteType);
                mSaveSendMsgTask.setSendMailMessage(mSendEmail);
                mSaveSendMsgTask.setMailAccount(mSendAccount);

                mSaveSendMsgTask.setNewProposeStartDate(mProposeStartDate);
                mSaveSendMsgTask.setNewProposeEndDate(mProposeEndDate);

                // The body must be built after mBlockedBodyText and mLoadEmail are set, because
                // getBodyContent reads both.
                String bodyText = getBodyContent(mBodyContent);

                // As in the normal path, the plain text is derived from the final HTML.
                mSaveSendMsgTask.setPlainText(TextUtilities.makeTextContentFromHtmlContent(bodyText));
                mSaveSendMsgTask.setHtmlText(bodyText);
                mSaveSendMsgTask.setIntent(new Intent());
                mSaveSendMsgTask.setIsSmartRespondOff(mIsSmartRespondOff);



                // This is the only place the delivery path starts the save-send task, so a load
                // that never reaches onLoadStop sends nothing.
                mSaveSendMsgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLoadCancelled() {

            }

            @Override
            public void onLoadRunIrmTemplate(MailTemplate loadTemplate) {
                // A null template leaves the task's IRM id and parent status unset. For a non-null
                // one the parent status is always recorded, while the template id is taken only
                // when IRM is allowed over SSL.
                if (loadTemplate != null) {

                    mParentIrmTemplateStatus = loadTemplate.getIrmStatus();
                    if (mIsAllowIrm && mIsOnSSL) {
                        mIrmTemplateId = loadTemplate.getTemplateId();
                    }

                    mSaveSendMsgTask.setIrmTemplateId(mIrmTemplateId);
                    mSaveSendMsgTask.setParentIrmTemplateStatus(mParentIrmTemplateStatus);
                }
            }

            @Override
            public void onLoadServerDraftFullMessage(MailMessage serverDraftMailMessage) {

            }

            @Override
            public void onLoadFromAddress(ArrayList<Address> fromHeaderList) {

            }
        }

    }
}
