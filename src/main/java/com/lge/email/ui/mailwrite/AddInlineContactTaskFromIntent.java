/*
 * Builds an HTML block from contacts whose ids arrive in an Intent extra and hands it to an
 * OnAddAttachmentListener for insertion into the composer. onPreExecute announces a string insert,
 * with a progress dialog for larger selections. doInBackground reads the id list again, loads each
 * contact, and writes one div per contact holding the name, phone numbers and email addresses.
 * Every outcome, including argument errors, reaches the listener as a ComposeInsertObject through
 * publishProgress, so onProgressUpdate is the only path to the listener. ComposeInsertObject is
 * also the progress payload of the image-insert task in the same package.
 */
package com.lge.email.ui.mailwrite;

import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.lge.email.data.Attachment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.OnAddAttachmentListener;
import com.lge.email.ui.mailwrite.AddInlineContactTaskFromIntent.ComposeInsertObject;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;

import java.util.ArrayList;

public class AddInlineContactTaskFromIntent extends AsyncTask<Void, ComposeInsertObject, Void> implements IRichTextEngineConstants {

    /**
     * Carries one result from a background task to the UI thread: the insert type, the result
     * code, and one payload, which is a string, a single attachment or a list of attachments.
     */
    public static class ComposeInsertObject {
        EAddAttachType eAddAttachType;
        EAddAttachResult mEAddAttachResult;
        String mComposeInsertValue;
        Attachment mAttachment;
        ArrayList<Attachment> mAttachmentArrList;

        /**
         * Used for string or single-attachment results; the attachment list stays null.
         */
        public ComposeInsertObject(EAddAttachType aEAddAttachType, EAddAttachResult aEAddAttachResult, String aComposeInsertValue, Attachment aAttachment) {
            this.eAddAttachType = aEAddAttachType;
            this.mEAddAttachResult = aEAddAttachResult;
            this.mComposeInsertValue = aComposeInsertValue;
            this.mAttachment = aAttachment;
        }

        /**
         * Used for list results; the string and the single attachment stay null, which receivers
         * rely on when picking a payload.
         */
        public ComposeInsertObject(EAddAttachType aEAddAttachType, EAddAttachResult aEAddAttachResult, ArrayList<Attachment> aAttachmentArrList) {
            this.eAddAttachType = aEAddAttachType;
            this.mEAddAttachResult = aEAddAttachResult;
            this.mAttachmentArrList = aAttachmentArrList;
        }
    }

    private Intent mIntent;
    private OnAddAttachmentListener mListener;

    public AddInlineContactTaskFromIntent(Intent aIntent, OnAddAttachmentListener aListener) {
        super();

        mIntent = aIntent;
        mListener = aListener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            ArrayList<Long> contactsListId = null;
            boolean showProgress = false;
            if (mIntent != null) {
                contactsListId = (ArrayList<Long>) mIntent.getSerializableExtra("com.android.contacts.extra.idList");
                if (contactsListId != null) {
                    LGEmailLog.d("[NeedProgressDialog] contactsListId.size = " + contactsListId.size());
                    // The dialog is shown from 50 selected contacts upward; a missing intent or id
                    // list means no dialog.
                    showProgress = (contactsListId.size() >= 50) ? true : false;
                }
            }
            LGEmailLog.i("[NeedProgressDialog] onAddAttachmentStart eTYPE_INSERT_STRING :: show Progress = " + showProgress);
            mListener.onAddAttachmentStart(EAddAttachType.eTYPE_INSERT_STRING, showProgress);
        } else {
            LGEmailLog.w("-->[onPreExcute] mListener is null. ");
        }

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        LGEmailLog.i("---[doInBackground] start add inline contacts task");

        // Both the listener and the intent must be present; otherwise a single invalid-argument
        // update is published and nothing is built. The id list is read again here because
        // onPreExecute keeps no copy.
        if (mListener != null && mIntent != null) {
            ArrayList<Long> contactsListId = (ArrayList<Long>) mIntent.getSerializableExtra("com.android.contacts.extra.idList");

            if (contactsListId == null) {
                LGEmailLog.w("-->[doInBackground] contactsListId is null. ");
                publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_INVAILD_ARGUMENT, null, null));
            } else {
                LGEmailLog.i("---[doInBackground] load contactsListId is complete ");

                ExtContactData[] contactsData = createContactData(contactsListId);
                if (contactsData == null) {
                    LGEmailLog.w("-->[doInBackground] contactsData is null. ");
                    publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_INVAILD_ARGUMENT, null, null));
                } else {
                    LGEmailLog.i("---[doInBackground] load contactsData is complete ");
                    StringBuffer stringBuffer = new StringBuffer();
                    // One div tag is made once and reused to open every contact's block.
                    String divTag = MailWriteUtil.createDivTag();
                    for (ExtContactData contactData : contactsData) {
                        if (contactData != null) {
                            LGEmailLog.i("---[doInBackground] load contactData is complete ");
                            // add div tag
                            stringBuffer.append(divTag);

                            // The order within a block is fixed: the name, then each phone number
                            // and each email address, each preceded by a line break. Example: a
                            // contact named A & B with one number and one address yields divTag, A
                            // &amp; B, <br>, the formatted number, <br>, the address, then the
                            // closing div.
                            createContactName(stringBuffer, contactData, divTag);
                            createContactPhoneNumber(stringBuffer, contactData, divTag);
                            createContactEmail(stringBuffer, contactData, divTag);

                            // The check scans the whole accumulated buffer for an opening span,
                            // including text from the div tag and from earlier contacts.
                            if (stringBuffer.indexOf("<span style=\"") != -1) {
                                stringBuffer.append("</span>");
                            }
                            // close div.
                            stringBuffer.append("</div>");

                        } else {
                            LGEmailLog.w("-->[doInBackground] contactData is null. ");
                        }
                    }
                    // Sent even when every contact came back null, in which case the string is
                    // empty.
                    publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_INSERT_STRING, EAddAttachResult.eRESULT_SUCCES, stringBuffer.toString(), null));
                }
            }
        } else {
            LGEmailLog.w("-->[doInBackground] addAttachment mListener or mIntent is null ");
            publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_INVAILD_ARGUMENT, null, null));
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(ComposeInsertObject... values) {
        if (mListener != null) {
            ComposeInsertObject composeInsertObject = values[0];

            EAddAttachType eAddAttachType = composeInsertObject.eAddAttachType;
            EAddAttachResult eAddAttachResult = values[0].mEAddAttachResult;
            String composeInsertValue = composeInsertObject.mComposeInsertValue;

            // Only the string payload is forwarded; ComposeInsertObject values from this task
            // never carry an attachment.
            mListener.onAddAttachmentRun(eAddAttachType, eAddAttachResult, composeInsertValue);
        } else {
            LGEmailLog.w("-->[onProgressUpdate] mListener is null ");
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);
    }

    /**
     * Returns null for a null or empty id list, which doInBackground reports as an invalid
     * argument. Otherwise the array matches the id list index for index, and a lookup that yields
     * null leaves a null slot that the caller skips.
     */
    private ExtContactData[] createContactData(ArrayList<Long> aContactsListId) {
        ExtContactData[] contactData = null;

        if (aContactsListId == null) {
            LGEmailLog.w("-->[createContactData] aContactsListId is null ");
        } else {
            int listSize = aContactsListId.size();

            if (aContactsListId != null && listSize > 0) {
                contactData = new ExtContactData[listSize];

                if (contactData != null) {
                    for (int index = 0; index < listSize; index++) {
                        contactData[index] = ExtContact.getMultiContactById(GlobalEnvironment.getApplicationContext(), aContactsListId.get(index));
                    }
                }
            }
        }

        return contactData;
    }

    /**
     * The name is HTML-escaped so characters such as < or & cannot break the markup; a null name
     * adds nothing.
     */
    private void createContactName(StringBuffer aStringBuffer, ExtContactData aExtContactData, String divTag) {
        if (aExtContactData.m_contact_name == null) {
            LGEmailLog.w("-->[createContactName] aExtContactData.m_contact_name is null ");
        } else {
            aStringBuffer.append(TextUtils.htmlEncode(aExtContactData.m_contact_name));
        }
    }

    /**
     * Numbers go through PhoneNumberUtils.formatNumber for display and are appended without HTML
     * escaping.
     */
    private void createContactPhoneNumber(StringBuffer aStringBuffer, ExtContactData aExtContactData, String divTag) {
        if (aExtContactData.m_phone_number == null || aExtContactData.m_phone_number.size() < 1) {
            LGEmailLog.w("-->[createContactPhoneNumber] aExtContactData.m_phone_number is null or size 0 ");
        } else {
            for (String phoneNumber : aExtContactData.m_phone_number) {
                aStringBuffer.append("<br>");
                aStringBuffer.append(PhoneNumberUtils.formatNumber(phoneNumber));
            }
        }
    }

    /**
     * Each address is escaped. It becomes a mailto link only when the editor's hyperlink option is
     * on and the address matches EMAIL_ANCHOR_TAG_PATTERN; otherwise it is written as plain text.
     */
    private void createContactEmail(StringBuffer aStringBuffer, ExtContactData aExtContactData, String divTag) {
        if (aExtContactData.m_emailList == null || aExtContactData.m_emailList.size() < 1) {
            LGEmailLog.w("-->[createContactPhoneNumber] aExtContactData.m_emailList is null or size 0 ");
        } else {
            boolean isEmailId = false;
            for (String emailId : aExtContactData.m_emailList) {
                isEmailId = EMAIL_ANCHOR_TAG_PATTERN.matcher(emailId).matches();

                aStringBuffer.append("<br>");
                if (MailWriteUtil.isLGHtmlEditorEmailIdHyperLinkEnabled() && isEmailId) {
                    aStringBuffer.append("<a href=\"mailto:");
                    aStringBuffer.append(TextUtils.htmlEncode(emailId));
                    aStringBuffer.append("\"");
                    aStringBuffer.append(">");
                    aStringBuffer.append(TextUtils.htmlEncode(emailId));
                    aStringBuffer.append("</a>");
                } else {
                    aStringBuffer.append(TextUtils.htmlEncode(emailId));
                }
            }
        }
    }
}
