/*
 * Turns a list of content URIs picked for inline insertion into attachments on a background
 * thread, and reports the results to an OnAddAttachmentListener through progress updates.
 * onPreExecute runs on the caller's thread: it tells the listener the insert is starting and reads
 * the size limit and the current message size into fields. doInBackground then updates those
 * fields as it builds attachments. Each URI becomes either an attachment in a list or, when its
 * URI is a web address, an HTML link gathered into one string. onProgressUpdate passes each
 * published ComposeInsertObject to the listener, choosing the overload by which payload is set.
 */
package com.lge.email.ui.mailwrite;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.OnAddAttachmentListener;
import com.lge.email.ui.mailwrite.AddInlineContactTaskFromIntent.ComposeInsertObject;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class AddInlineAttachTaskFromUri extends AsyncTask<Void, ComposeInsertObject, EAddAttachResult> {
    /**
     * Caps how many attachments one run collects. onPreExecute only warns with a toast when the
     * input is larger, and doInBackground stops adding once the collected list reaches this size.
     */
    private final int MAX_IMAGE_LIMIT = 200;

    private ArrayList<Uri> mAttachListUri;
    private OnAddAttachmentListener mListener;
    private long mMaxSendMessageSize;
    /**
     * Running total in bytes, seeded with the message's current size and raised by each accepted
     * item, so every later check includes the earlier ones.
     */
    private long mCurrAttachTotalSize;

    public AddInlineAttachTaskFromUri(ArrayList<Uri> aAttachListUri, OnAddAttachmentListener aListener) {
        super();

        mAttachListUri = aAttachListUri;
        mListener = aListener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            boolean showProgress = MailWriteUtil.isNeedProgressDialog(mAttachListUri);
            LGEmailLog.i("[NeedProgressDialog] onAddAttachmentStart eTYPE_INSERT_IMAGE :: show Progress = " + showProgress);
            mListener.onAddAttachmentStart(EAddAttachType.eTYPE_INSERT_IMAGE, showProgress);
            // load max send message size
            mMaxSendMessageSize = mListener.onReqMaxSendMessageSize();
            // load total size of current messages attachments
            mCurrAttachTotalSize = mListener.onReqCurrMessageSize();
        } else {
            LGEmailLog.w("-->[onPreExcute] mListener is null.");
        }

        if (mAttachListUri != null && mAttachListUri.size() > MAX_IMAGE_LIMIT) {
            ToastEx.showToast(GlobalEnvironment.getApplicationContext(), GlobalEnvironment.getApplicationContext().getString(R.string.sp_maximum_insert_image_limit_once), Toast.LENGTH_SHORT);
        }
        
        super.onPreExecute();
    }

    @Override
    protected EAddAttachResult doInBackground(Void... params) {
        LGEmailLog.i("---[doInBackground] start add inline attach task");

        if (mAttachListUri != null) {
           ArrayList<Attachment> attachmentArrList = new ArrayList<Attachment>();
           StringBuffer uriList = new StringBuffer();
            for (Uri attachUri : mAttachListUri) {

                // Only entries placed in attachmentArrList count toward the cap; skipped URIs and
                // web links do not. A list of 250 image URIs stops after 200 attachments.
                if (attachmentArrList.size() == MAX_IMAGE_LIMIT) {
					break;
                }

                // A null entry is reported on its own, and the loop goes on with the rest.
                if (attachUri == null) {
                    LGEmailLog.w("-->[doInBackground] uri is null ");
                    publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_INVAILD_ARGUMENT, null, null) );
                    continue;
                }

                LightAttachmentInfo lightAttachmentInfo = AttachmentFactory.getLightAttachInfoFromUri(attachUri);

                // A DRM item that may not be forwarded is reported with a bare Attachment carrying
                // only its display name, and no real attachment is created.
                if (AttachmentChecker.isDrmForwardBlocked(attachUri) == true) {
                    Attachment attachment = new Attachment();
                    attachment.setM_szDisplayName(lightAttachmentInfo.getName());

                    publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_DRM_FORWARD_BLOCKED, null, attachment) );
                    continue;
                }

					LGEmailLog.i("---[doInBackground] strip geotag is complete ");
					Attachment attachment = AttachmentFactory.createAttachment(attachUri, true, this.mListener.getCurrentComposerAccountId());

                if (attachment == null) {
                    publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_FILE_NOT_EXIST, null, null) );
                    LGEmailLog.w(" omitted add attachment because attachment is null ");
                    continue;
                }
                LGEmailLog.i("---[doInBackground] create attachment is complete");

                LGEmailLog.i("---[doInBackground] attachmentSize= " + attachment.getM_nFileSize() + ", totalSize=" + mCurrAttachTotalSize);

                // When the next file does not fit, the attachments collected so far are published
                // under the exceed-limit result and the task ends at once, so neither the list
                // result nor the link string below is sent.
                if (AddAttachmentHelper.isAttachAvailable(mMaxSendMessageSize, mCurrAttachTotalSize, attachment.getM_nFileSize()) == false) {
                    publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_INSERT_IMAGE, EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, attachmentArrList));
                    return null;
                }

                String m_uri = attachment.getM_szUri();

				// web URLs are inserted as links instead of being attached
				if(m_uri!=null && Util.isValidHTTPURL(m_uri)){
                    String encodedUri = TextUtils.htmlEncode(m_uri);
                    uriList.append(String.format("<a href=\"%s\">%s</a>", encodedUri, encodedUri));
					uriList.append("\r\n");
                } else {                    
                	attachmentArrList.add(attachment);
                }

                // Added for links as well as attachments. Example: a total of 1000 and a 300 byte
                // file leave 1300 as the base for the next check.
                mCurrAttachTotalSize += attachment.getM_nFileSize();
            }

            // Exactly one list result follows the loop. It is success with the collected
            // attachments, or an unknown failure with no payload when nothing was collected, which
            // also happens when every URI became a link.
            if(attachmentArrList!=null && attachmentArrList.size()>0){
            	publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_INSERT_IMAGE, EAddAttachResult.eRESULT_SUCCES, attachmentArrList));
			}else{
                publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_INSERT_IMAGE, EAddAttachResult.eRESULT_FAIL_UNKOWN, null));
            }

            // Links go out as a separate string update after the list result. With two image URIs
            // and one web URL, the listener gets a success list of two, then one anchor string.
            if(!TextUtils.isEmpty(uriList)) {
                 publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_INSERT_URL, EAddAttachResult.eRESULT_SUCCES, uriList.toString(), null));
            }
        } else {
            LGEmailLog.w("-->[doInBackground] mAttachListUri is null ");
            publishProgress(new ComposeInsertObject(EAddAttachType.eTYPE_UNKNWON, EAddAttachResult.eRESULT_INVAILD_ARGUMENT, null, null) );
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(ComposeInsertObject... values) {
        ComposeInsertObject composeInsertObject = values[0];

        EAddAttachType eAddAttachType = composeInsertObject.eAddAttachType;
        EAddAttachResult eAddAttachResult = values[0].mEAddAttachResult;
        String composeInsertValue = composeInsertObject.mComposeInsertValue;
        Attachment attachment = composeInsertObject.mAttachment;
        ArrayList<Attachment> attachmentArrList = composeInsertObject.mAttachmentArrList;
        
        // The order matters because the three-argument constructor leaves the string and the
        // single attachment null. A list wins, then a single attachment, and otherwise the string,
        // which is itself null for error results.
        if (mListener != null) {
        	if (attachmentArrList != null){
        		mListener.onAddAttachmentRun(eAddAttachType, eAddAttachResult, attachmentArrList);
        	} else if( attachment != null){
                mListener.onAddAttachmentRun(eAddAttachType, eAddAttachResult, attachment);
            } else { 
                mListener.onAddAttachmentRun(eAddAttachType, eAddAttachResult, composeInsertValue);
            }
        } else {
            LGEmailLog.w("-->[onProgressUpdate] mListener is null. ");
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(EAddAttachResult result) {
        super.onPostExecute(result);
    }

}
