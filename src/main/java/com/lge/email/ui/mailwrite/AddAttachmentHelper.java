/*
 * Turns what the mail composer gets back from other screens into attachments or inline content,
 * and reports each outcome through an OnAddAttachmentListener. Those results include picked files,
 * captured photos or videos, a message from the list, contacts, places and calendar events.
 * addAttachmentByType is the entry point: it gathers candidate Uris from the intent's
 * EXTRA_STREAM, then its ClipData, then its data Uri, filters them with isValidAttachmentUri, and
 * dispatches on the request code. Regular attachments, inline images, contacts and attached
 * messages are handled by separate task classes on the thread-pool executor, while map and
 * schedule insertions are built synchronously on the calling thread. The listener also supplies
 * the size limits, account and account id that the size and EAS policy checks read.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lge.email.R;
import com.lge.email.controller.MessageController;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.util.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the owner activity and listener given at construction, plus the most recent Uri-attachment
 * task and video task, so that cancel and unbindService can reach them later.
 */
public class AddAttachmentHelper implements IRichTextEngineConstants {

    /**
     * Callback surface shared by the helper and its tasks: the onAddAttachment methods report
     * start, result and stop, while the onReq and get methods let the work ask the composer for
     * its current count, sizes, limits, account and formatting state.
     */
    public interface OnAddAttachmentListener {
        void onAddAttachmentStart(EAddAttachType aType, boolean aShowProgressFlag);

        /**
         * composeInsertMapView uses this form, passing the map link as aReplaceFilePath, the
         * cleaned address as aStringData, and the attachment created from the intent's data Uri.
         */
        void onAddAttachmentRun(EAddAttachType aType,
                                EAddAttachResult aResult,
                                String aReplaceFilePath,
                                String aStringData, Attachment attachment);

        /**
         * composeInsertCheckSchedule delivers its finished HTML snippet through this form.
         */
        void onAddAttachmentRun(EAddAttachType aType,
                                EAddAttachResult aResult,
                                String aStringData);

        /**
         * insertFileByMimeType uses this form to report the EAS attachment-disabled result,
         * passing a new empty Attachment.
         */
        void onAddAttachmentRun(EAddAttachType aType,
                                EAddAttachResult aResult,
                                Attachment aAttachment);

        void onAddAttachmentTrim(EAddAttachType aType,
                                EAddAttachResult aResult, LightAttachmentInfo light,
                                long maxSize);

        void setTranscodedVideoUriRequestedForTrim(Uri transcodedVideoUriRequestedForTrim);

        //for Multi resize
        void onAddAttachmentMultiResizeFail(int aTotalExcessCount);

        void onAddAttachmentMultiResizeStart();

        void onAddAttachmentMultiResizeStop();

        void onAddAttachmentRun(EAddAttachType aType,
                                EAddAttachResult aResult,
                                ArrayList<Attachment> al);

        void onAddAttachmentStop(EAddAttachType aType);

        void onAddEMLAttachmentRun(EAddAttachType aType,
                                EAddAttachResult aResult,
                                MailHeader convertedMailHeader, Attachment attachment,
                                String oldFileName);

        int onReqCurrAttachCount();

        long onReqCurrAttachSize();

        /**
         * composeInsertMapView passes this and onReqMaxSendMessageSize to isAttachAvailable.
         */
        long onReqCurrMessageSize();

        long onReqMaxSendMessageSize();

        void setCursorBelowOfAttachment();

        /**
         * insertFileByMimeType reads this account to look up the EAS attachmentsEnabled policy; a
         * null account is treated as attachments allowed.
         */
        MailAccount onReqSendAccount();

        boolean[] getBasicFormatData();

        String[] getAdvancedFormatData();

        void onSetImageResizedNumber(String key, int value);

        int onReqImageResizedNumber(String key);

        /**
         * Passed to AttachmentFactory.createAttachment when the map insertion builds its
         * attachment.
         */
        int getCurrentComposerAccountId();

        boolean isNotApplyIrmPolicy();
    }

    /**
     * Holds an attachment or light info together with its result code. Fields that a constructor
     * does not set stay null, except mStringData and mTemp, which start as empty strings; only the
     * third constructor sets mTemp.
     */
    public static class AddAttachmentObject {
        Attachment mAttachment;

        LightAttachmentInfo mlightAttachmentinfo;

        EAddAttachResult mEAddAttachResult;

        String mStringData = "";

        String mTemp = "";

        public AddAttachmentObject(Attachment Attachment, EAddAttachResult AEAddAttachResult) {
            this.mAttachment = Attachment;
            this.mEAddAttachResult = AEAddAttachResult;
        }

        public AddAttachmentObject(LightAttachmentInfo AEMLAttachmentinfo,
                                   EAddAttachResult AEAddAttachResult,
                                   Attachment AAttachment) {
            this.mlightAttachmentinfo = AEMLAttachmentinfo;
            this.mEAddAttachResult = AEAddAttachResult;
            this.mAttachment = AAttachment;
        }

        public AddAttachmentObject(LightAttachmentInfo AEMLAttachmentinfo,
                                   EAddAttachResult AEAddAttachResult,
                                   String STemp) {
            this.mlightAttachmentinfo = AEMLAttachmentinfo;
            this.mEAddAttachResult = AEAddAttachResult;
            this.mTemp = STemp;
        }
    }

    /**
     * Kind of operation, passed back in the listener callbacks so one handler can tell attachment,
     * message-attachment and inline-insert flows apart.
     */
    public enum EAddAttachType {
        eTYPE_UNKNWON,
        eTYPE_ADD_ATTACHMENT,
        eTYPE_ADD_EML_ATTACHMENT,
        eTYPE_INSERT_IMAGE,
        eTYPE_INSERT_URL,
        eTYPE_INSERT_STRING,
        eTYPE_INSERT_IMAGE_URL,
    }

    /**
     * Outcome codes. The code here reports only eRESULT_SUCCES, eRESULT_EXCEED_LIMIT_SIZE and
     * eRESULT_ATTACHMENT_DISABLE_EAS_POLICY.
     */
    public enum EAddAttachResult {
        eRESULT_SUCCES,
        eRESULT_INVAILD_ARGUMENT,
        eRESULT_EXCEED_LIMIT_SIZE,
        eRESULT_EXCEED_LIMIT_COUNT,
        eRESULT_DRM_FORWARD_BLOCKED,
        eRESULT_ATTACHMENT_DISABLE_EAS_POLICY,
        eRESULT_CONFIRM_VOICE_TRIM,
        eRESULT_CONFIRM_VIDEO_TRIM,
        eRESULT_FAIL_UNKOWN,
        eRESULT_SIGNED_EML_UNABLE,
        eRESULT_ENCRYPTED_EML_UNABLE,
        eRESULT_IRM_EML_UNABLE,
        eRESULT_FILE_NOT_EXIST,
        eRESULT_IMAGE_RESIZE_START,
        eRESULT_POLICY_MAX_ATTACHMENT_SIZE,
        eRESULT_ATTACH_NEXT_VIDEO_FILE
    }

    // Max attachment size of the EAS policy for the account of an attached message
    private long mEasServerPolicySize;

    /**
     * Used for a string resource in the message-attach case, which falls back to an empty title
     * when this is null, and passed to each video task.
     */
    private Activity mOwnerActivity;

    private OnAddAttachmentListener mListener;

    /**
     * Holds only the most recently started Uri task, so cancel reaches only that task; tasks
     * started before it are no longer referenced here.
     */
    private AddAttachTaskFromUri mAddAttachTaskForUri = null;

    /**
     * Replaced on each video call and released by unbindService.
     */
    private MailWriteAttachVideoTask mMailWriteAttachVideoTask;

    public AddAttachmentHelper(Activity activity, OnAddAttachmentListener listener) {
        mOwnerActivity = activity;
        mListener = listener;
    }

    /**
     * Stays 0 until a REQ_GET_EMAIL_ATTACH request finds the message header, and is overwritten by
     * each later request that finds one.
     */
    public long getEasServerPolicySize() {
        return mEasServerPolicySize;
    }

    /**
     * Prefers the file named by the intent's imagePath extra, made canonical and wrapped as a file
     * Uri. If that gives no valid Uri, it falls back to aDefaultUri. A canonicalisation failure is
     * only logged and handled as if no path were given.
     */
    private void add3DPictureAttachment(Uri aDefaultUri, Intent aIntent) {
        if (aIntent == null) {
            LGEmailLog.w("-->[add3DPictureAttachment] intent is null ");
            return;
        }

        Uri uri = null;
        String filePath = getImagePath(aIntent);
        if (filePath != null) {
            try {
                uri = Uri.fromFile(new File(filePath).getCanonicalFile());
            } catch (Exception e) {
                LGEmailLog.e("[AddAttachmentHelper][add3DPictureAttachment] ", e);
            }
        }

        if (uri != null && isValidAttachmentUri(uri)) {
            addAttachment(uri);
            return;
        }

        // The default is refused only when it is non-null and invalid; a null default goes on as a
        // one-element list that holds null.
        if (aDefaultUri != null && isValidAttachmentUri(aDefaultUri) == false) {
            LGEmailLog.w("-->[add3DPictureAttachment] unsupported uri");
            return;
        }

        addAttachment(aDefaultUri);
    }

    /**
     * 3D pictures take the imagePath route. Otherwise the extracted list is used, and the single
     * default Uri only when the list is null. From addAttachmentByType the list is never null,
     * because extractUriIntent always returns a list.
     */
    private void addPictureAttachment(Uri aDefaultUri, Intent aIntent, ArrayList<Uri> aUriList) {
        if (aIntent == null) {
            LGEmailLog.w("-->[addPictureAttachment] intent is null ");
            return;
        }

        if (AttachmentChecker.is3DPicture(aIntent)) {
            add3DPictureAttachment(aDefaultUri, aIntent);
            return;
        }

        if (aUriList != null) {
            addAttachment(aUriList);
            return;
        }

        addAttachment(aDefaultUri);
    }

    /**
     * Reads EXTRA_STREAM first as a single Uri (ACTION_SEND), then as a list
     * (ACTION_SEND_MULTIPLE). It never returns null: a null intent or a missing extra gives an
     * empty list.
     */
    public static ArrayList<Uri> extractUriFromExtraStream(Intent aIntent) {
        ArrayList<Uri> arrayList = new ArrayList<Uri>();

        // Intent null check
        if (aIntent == null) {
            LGEmailLog.w("-->[extractUriFromExtraStream] intent is null ");
            return arrayList;
        }

        // Extract STREAM Uri
        if (aIntent.hasExtra(Intent.EXTRA_STREAM) == false) {
            return arrayList;
        }

        // Case of using ACTION_SEND
        Uri uri = (Uri) aIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            arrayList.add(uri);
            return arrayList;
        }

        // Case of using ACTION_SEND_MULTIPLE
        arrayList = aIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (arrayList != null) {
            return arrayList;
        }

        // Case of deviation cases
        arrayList = new ArrayList<Uri>();
        ArrayList<Parcelable> parcelableArrayList = aIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (parcelableArrayList == null) {
            return arrayList;
        }
        for (Parcelable parcelable : parcelableArrayList) {
            uri = (Uri) parcelable;
            arrayList.add(uri);
        }
        return arrayList;
    }

    /**
     * Collects the non-null Uri of each ClipData item in item order. Items that carry only text or
     * an intent have no Uri and are skipped, so the result can be shorter than the item count.
     */
    public static ArrayList<Uri> extractUriFromClipData(Intent aIntent) {
        ArrayList<Uri> arrayList = new ArrayList<Uri>();

        // Intent null check
        if (aIntent == null) {
            LGEmailLog.w("-->[extractUriFromClipData] intent is null ");
            return arrayList;
        }

        // ClipData null check
        if (aIntent.getClipData() == null) {
            return arrayList;
        }

        // clip data 추출
        ClipData clipData = aIntent.getClipData();
        if (clipData == null) {
            return arrayList;
        }

        int itemCount = clipData.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ClipData.Item clipdataItem = clipData.getItemAt(i);
            if ((clipdataItem != null) && (clipdataItem.getUri() != null)) {
                arrayList.add(clipdataItem.getUri());
            }
        }

        return arrayList;
    }

    /**
     * Tries three sources in priority order and stops at the first one that yields at least one
     * valid Uri: EXTRA_STREAM, then ClipData, then getData(). For example, an intent whose only
     * stream Uri fails validation, but whose ClipData holds two Uris that pass, returns those two.
     * The result is never null.
     */
    public static ArrayList<Uri> extractUriIntent(Intent aIntent) {
        ArrayList<Uri> arrayList = new ArrayList<Uri>();

        // Intent null check
        if (aIntent == null) {
            return arrayList;
        }

        // EXTRA_STREAM으로 첨부한 경우 처리
        String SLowerUri = null;
        if (aIntent.hasExtra(Intent.EXTRA_STREAM) == true) {
            arrayList = extractUriFromExtraStream(aIntent);
            arrayList = refineAttahmentUri(arrayList);

            // 지원하는 형식일 경우 Uri list 반환
            if (arrayList.size() > 0) {
                return arrayList;
            }

        }

        // ClipData로 첨부한 경우 처리
        arrayList = extractUriFromClipData(aIntent);
        arrayList = refineAttahmentUri(arrayList);

        // 지원하는 형식일 경우 Uri list 반환
        if (arrayList.size() > 0) {
            return arrayList;
        }

        // Uri를 발견할 수 없거나 지원하지 않는 형식일 경우 intent.getData() 처리
        if (aIntent.getData() == null) {
            return arrayList;
        }

        Uri uri = aIntent.getData();
        SLowerUri = uri.toString().toLowerCase();

        // The test runs on the lowercased string, so a FILE or Content prefix also qualifies.
        // Other schemes, such as http, leave the list empty.
        if (SLowerUri.startsWith("content") ||
                SLowerUri.startsWith("file")) {
            if (isValidAttachmentUri(uri) == false) {
                return arrayList;
            }
            arrayList.add(aIntent.getData());
        }
        return arrayList;
    }

    /**
     * Keeps input order and duplicates and drops each Uri that isValidAttachmentUri rejects. A
     * null or empty input gives a new empty list, never null.
     */
    public static ArrayList<Uri> refineAttahmentUri(ArrayList<Uri> aUriArrayList) {
        ArrayList<Uri> arrayList = new ArrayList<Uri>();

        // UriArrayList null check
        if (aUriArrayList == null) {
            return arrayList;
        }

        // UriArrayList not existed check
        if (aUriArrayList.size() == 0) {
            return arrayList;
        }

        for (Uri uri : aUriArrayList) {
            if (isValidAttachmentUri(uri) == false) {
                continue;
            }
            arrayList.add(uri);
        }

        return arrayList;
    }

    /**
     * Accepts any Uri that MailWriteUtil.isFileUri does not flag. A file Uri is rejected when it
     * has no path or when MailWriteUtil.isEmailAppUri flags it.
     */
    public static boolean isValidAttachmentUri(Uri aUri) {

        if (MailWriteUtil.isFileUri(aUri) == false) {
            return true;
        }

        if (aUri.getPath() == null) {
            return false;
        }

        // Email app Uri check
        if (MailWriteUtil.isEmailAppUri(aUri) == true) {
            return false;
        }

        return true;
    }

    /**
     * Dispatches an activity result by request code. Both the raw data Uri and the validated Uri
     * list are computed before the switch, but some cases read the intent directly instead:
     * contact, place, schedule, task attach and video trim.
     */
    public void addAttachmentByType(int aType, Intent aIntent) {
        LGEmailLog.i("---[addAttachmentByType] start");
        if (aIntent == null) {
            LGEmailLog.w("-->[addAttachmentByType] aIntent is null ");
            return;
        }

        Uri uri = aIntent.getData();
        ArrayList<Uri> uriList = extractUriIntent(aIntent);

        switch (aType) {

            // Add attachment
            case IMailWriteConstants.REQ_GET_CONTENT:
                addAttachment(uriList);
                break;

            // Add picture
            case IMailWriteConstants.REQ_ACTION_IMAGE_CAPTURE:
                addPictureAttachment(uri, aIntent, uriList);
                break;

            // Add attachment
            case IMailWriteConstants.REQ_ACTION_VIDEO_CAPTURE:
                addAttachment(uriList);
                break;

            // Attach a message from the message list
            case IMailWriteConstants.REQ_GET_EMAIL_ATTACH:
                String SEmlTitle = "";
                // The message id defaults to -1 when the extra is missing; if no header comes back
                // for the id, the stored policy size keeps its previous value.
                int iMessageId = aIntent.getIntExtra("EMAIL_LIST_FOR_ATTACHING", -1);
                if (mOwnerActivity != null) {
                    SEmlTitle = mOwnerActivity.getResources().getString(R.string.txt_No_subject);
                }

                MessageController controller = MessageController.get();
                MailHeader header = controller.getHeader(iMessageId);
                if (header != null) {
                    // Saves the maxAttachmentSize EAS policy of the attached message's account for
                    // getEasServerPolicySize.
                    mEasServerPolicySize = SecurityPolicy.get()
                            .getPolicy(header.getAccountId(),
                                    "maxAttachmentSize");
                }
                // Runs on the thread pool and reports straight to mListener. It is not stored in
                // mAddAttachTaskForUri, so cancel does not stop it.
                new AddAttachTaskFromEml(iMessageId, SEmlTitle, mListener)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            // Insert Uri list
            case IMailWriteConstants.REQ_GET_PICTURE:
                composeInsert(uriList);
                break;

            // Insert single Uri
            case IMailWriteConstants.REQ_ACTION_PICTURE_CAPTURE:
                // Unlike REQ_GET_PICTURE, this case inserts only the intent's data Uri and ignores
                // any stream or ClipData Uris.
                if (uri != null) {
                    composeInsert(uri);
                }
                break;

            // Insert contact
            case IMailWriteConstants.REQ_GET_CONTACT:
                composeInsertContact(aIntent);
                break;

            // Insert Map view
            case IMailWriteConstants.REQ_GET_PLACE:
                composeInsertMapView(aIntent);
                break;

            // Insert schedule
            case IMailWriteConstants.REQ_GET_SCHEDULE:
                composeInsertCheckSchedule(aIntent);
                break;

            // Add attachment from ZosShare
            case IMailWriteConstants.REQ_GET_TASK_ATTACH:
                // This list comes from a serializable extra, not from extractUriIntent, so it is
                // not filtered by isValidAttachmentUri before the task gets it.
                ArrayList<Uri> UriList = (ArrayList<Uri>) aIntent.getSerializableExtra("com.lge.task.selectedUri");
                addAttachment(UriList);
                break;

            // Insert picture
            case IMailWriteConstants.REQ_FROM_SHARE_RICHNOTE:
                // Image files go inline and other files become regular attachments, with the EAS
                // attachment policy check turned off.
                insertFileByMimeType(uriList, false, true);
                break;

            //Add video Trim
            case IMailWriteConstants.REQ_GET_CONTENT_VIDEO_TRIM:
                attachTrimmedVideo(aIntent.getData());
                break;

            default:
                // Request codes not listed above are handled as plain attachments of the extracted
                // Uris.
                if (uriList != null) {
                    addAttachment(uriList);
                    break;
                }

                if (uri != null && uri.getScheme().startsWith("file")) {
                    addAttachment(uri);
                }
                break;
        }
        LGEmailLog.i("---[addAttachmentByType] end");
    }

    /**
     * Starts a new Uri task on the shared thread pool and keeps it for cancel, replacing any
     * earlier reference.
     */
    public void addAttachment(ArrayList<Uri> aUriArrayList) {
        mAddAttachTaskForUri = new AddAttachTaskFromUri(aUriArrayList, mListener, this);
        mAddAttachTaskForUri.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as above, but hands the chosen image resize option to the task.
     */
    public void addAttachment(ArrayList<Uri> aUriArrayList,
                              ImageResizeHelper.EImageResizeOption aOption) {
        mAddAttachTaskForUri = new AddAttachTaskFromUri(aUriArrayList, mListener, this, aOption);
        mAddAttachTaskForUri.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Wraps the single Uri, null included, in a one-element list.
     */
    public void addAttachment(Uri aUri) {
        ArrayList<Uri> arrayList = new ArrayList<Uri>();
        arrayList.add(aUri);
        addAttachment(arrayList);
    }

    /**
     * Affects only the latest Uri attachment task. Inline, message, contact and video work is
     * never stored in this field, so it is not cancelled.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        if (mAddAttachTaskForUri != null) {
            mAddAttachTaskForUri.cancel(mayInterruptIfRunning);
        }
    }

    /**
     * Builds a map link from the latitude and longitude extras, which default to 0 when missing,
     * and takes the address extra with unsupported characters replaced. It creates an attachment
     * from the intent's data Uri and reports the size check result. Nothing is reported if the
     * attachment cannot be created or has size 0, because the start callback comes only after
     * those checks.
     */
    public void composeInsertMapView(Intent aIntent) {
        LGEmailLog.i("---[composeInsert][type:String] start");
        if (mListener == null) {
            LGEmailLog.w("-->[composeInsert][type:String] mListener is null ");
            return;
        }

        long maxSize = mListener.onReqMaxSendMessageSize();
        long currentSize = mListener.onReqCurrMessageSize();
        if (aIntent == null) {
            LGEmailLog.w("-->[composeInsert][type:String] aValue is null ");
            LGEmailLog.i("---[composeInsert][type:String] end");
            return;
        }

        Uri uri = aIntent.getData();
        double lat = aIntent.getDoubleExtra("extra_loc_latitude", 0);
        double lon = aIntent.getDoubleExtra("extra_loc_longitude", 0);
        String mapUrl;
        // The link's host depends on whether DeviceInfo reports the CN country. Doubles print in
        // full, so latitude 37.5 and longitude 127.0 give q=37.5,127.0.
        if (DeviceInfo.matchCountry("CN")) {
            mapUrl = "http://wb.amap.com/?q=" + lat + "," + lon;
        } else {
            mapUrl = "http://maps.google.com/maps?q=" + lat + "," + lon;
        }

        String sAddress = aIntent.getStringExtra("extra_address");
        sAddress = sAddress == null ? "" : sAddress;
        StringBuffer orgAddressBuff = new StringBuffer(sAddress);
        sAddress = RichTextEngine.getRichTextEngineUiUtil().replaceUnsupportedCharacters(orgAddressBuff).toString();

        Attachment attach = AttachmentFactory.createAttachment(uri, true, mListener.getCurrentComposerAccountId());
        if (attach == null) {
            LGEmailLog.w(" omitted add attachment because attachment is null ");
            return;
        }

        if (attach.getM_nFileSize() == 0) {
            LGEmailLog.w(" omitted add attachment because attachment size is zero ");
            return;
        }

        LGEmailLog.i("[NeedProgressDialog] onAddAttachmentStart "
                + EAddAttachType.eTYPE_INSERT_IMAGE_URL + " :: show Progress = "
                + false);
        mListener.onAddAttachmentStart(EAddAttachType.eTYPE_INSERT_IMAGE_URL, false);

        // Example: max 10000, current 4000, attachment 6000 gives 10000 > 10000, which is false,
        // so EXCEED_LIMIT_SIZE is reported. The attachment reaches the listener in both branches,
        // and stop follows either way.
        if (isAttachAvailable(maxSize, currentSize, attach.getM_nFileSize()) != true) {
            mListener.onAddAttachmentRun(EAddAttachType.eTYPE_INSERT_IMAGE_URL, EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, mapUrl, sAddress, attach);
        } else {
            mListener.onAddAttachmentRun(EAddAttachType.eTYPE_INSERT_IMAGE_URL, EAddAttachResult.eRESULT_SUCCES, mapUrl, sAddress, attach);
        }

        mListener.onAddAttachmentStop(EAddAttachType.eTYPE_INSERT_IMAGE_URL);

        LGEmailLog.i("---[composeInsert][type:String] end");
    }

    /**
     * Inline insertions run on the thread pool but are not stored, so cancel does not reach them.
     */
    public void composeInsert(ArrayList<Uri> aUriArrayList) {
        AddInlineAttachTaskFromUri task = new AddInlineAttachTaskFromUri(aUriArrayList, mListener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void composeInsert(Uri aUri) {
        ArrayList<Uri> al = new ArrayList<Uri>();
        al.add(aUri);
        composeInsert(al);
    }

    /**
     * The contact is read and inserted by a background task that reports to the listener.
     */
    public void composeInsertContact(Intent aIntent) {
        AddInlineContactTaskFromIntent task = new AddInlineContactTaskFromIntent(aIntent, mListener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds an HTML snippet from the intent's title, formatted_when, location and description
     * extras. Each non-empty value goes on its own line, joined with <br>; empty values are
     * skipped. The snippet is then reported as an inline string.
     */
    public void composeInsertCheckSchedule(Intent aIntent) {
        LGEmailLog.i("---[composeInsertCheckSchedule] start");
        if (mListener == null) {
            LGEmailLog.w("-->[composeInsertCheckSchedule] aIntent is null");
            return;
        }
        String title;
        String location;
        String description;
        // The extra key names come by reflection from the Calendar.Events constants when that
        // class is available. Otherwise, or if any field lookup fails, all three keys fall back to
        // the literal names below.
        Class eventClass = Util.isClassMethodAvailable("android.provider.Calendar.Events");
        if (eventClass != null) {
            try {
                Field titleField = eventClass.getField("TITLE");
                title = (String) titleField.get(null);
                Field locationField = eventClass.getField("EVENT_LOCATION");
                location = (String) locationField.get(null);
                Field descriptionField = eventClass.getField("DESCRIPTION");
                description = (String) descriptionField.get(null);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                LGEmailLog.e("[AddAttachmentHelper][composeInsertCheckSchedule] ", e);
                title = "title";
                location = "eventLocation";
                description = "description";
            }
        } else {
            title = "title";
            location = "eventLocation";
            description = "description";
        }
        String titleString = aIntent.getStringExtra(title);
        String dateString = aIntent.getStringExtra("formatted_when");
        String locationString = aIntent.getStringExtra(location);
        String descriptionString = aIntent.getStringExtra(description);
        // The snippet opens with MailWriteUtil's div tag. If the snippet contains a span style
        // attribute, a matching </span> is added before the closing </div>. For example, a title
        // and a date give divTag + Title<br>date + </div>.
        String divTag = MailWriteUtil.createDivTag();
        StringBuffer SBInsert = new StringBuffer();
        SBInsert.append(divTag);
        if (!TextUtils.isEmpty(titleString)) {
            SBInsert.append(titleString);
        }
        if (!TextUtils.isEmpty(dateString)) {
            SBInsert.append("<br>").append(dateString);
        }
        if (!TextUtils.isEmpty(locationString)) {
            SBInsert.append("<br>").append(locationString);
        }
        if (!TextUtils.isEmpty(descriptionString)) {
            SBInsert.append("<br>").append(descriptionString);
        }
        if (SBInsert.indexOf("<span style=\"") != -1) {
            SBInsert.append("</span>");
        }
        SBInsert.append("</div>");

        if (mListener == null) {
            LGEmailLog.w("-->[composeInsertCheckSchedule] mListener is null ");
            return;
        }

        LGEmailLog.i("[NeedProgressDialog] onAddAttachmentStart "
                + EAddAttachType.eTYPE_INSERT_STRING + " :: show Progress = "
                + false);
        // Unlike the map path, no onAddAttachmentStop follows the run callback here.
        mListener.onAddAttachmentStart(EAddAttachType.eTYPE_INSERT_STRING, false);
        mListener.onAddAttachmentRun(EAddAttachType.eTYPE_INSERT_STRING, EAddAttachResult.eRESULT_SUCCES, SBInsert.toString());
        LGEmailLog.i("---[composeInsertCheckSchedule] end ");
    }

    /**
     * When aAddInlineImage is set, image files go to composeInsert and the other Uris become
     * regular attachments; when it is clear, all Uris become attachments. Returns true when
     * anything was handed off. For example, two images and a PDF with the flag set give one inline
     * task for the images and one attachment task for the PDF, and the method returns true.
     */
    private boolean insertFileByMimeType(ArrayList<Uri> aUriArrayList,
                                         boolean aFileCheckSizePolicy, boolean aAddInlineImage) {
        boolean bToastFlag = false;

        if (aUriArrayList == null) {
            LGEmailLog.w("-->[insertFileByMimeType] aUriArrayList is null");
            return bToastFlag;
        }

        ArrayList<Uri> list = new ArrayList<Uri>();
        ArrayList<Uri> attachmentUriList = new ArrayList<Uri>();

        // Separate the attachment and inline img attatchment list
        for (Uri uri : aUriArrayList) {
            if (isImageFile(uri) == true) {
                if (aAddInlineImage == true) {
                    attachmentUriList.add(uri);
                    continue;
                }
            }

            list.add(uri);
        }

        // Insert inline image
        if (attachmentUriList.size() > 0) {
            composeInsert(attachmentUriList);
            bToastFlag = true;
        }

        // Attach common attachment file
        if (list.size() > 0) {
            if (mListener == null) {
                return bToastFlag;
            }

            // Check the EAS policy
            if (aFileCheckSizePolicy == true && checkAttachDisablePolicyOfEAS(mListener.onReqSendAccount()) == true) {
                LGEmailLog.w("-->[doInbackground] attachment disable of eas policy");
                mListener.onAddAttachmentRun(EAddAttachType.eTYPE_ADD_ATTACHMENT, EAddAttachResult.eRESULT_ATTACHMENT_DISABLE_EAS_POLICY, new Attachment());
                return bToastFlag;
            } else {
                addAttachment(list);
                return true;
            }
        }

        return bToastFlag;
    }

    /**
     * For content Uris, the provider's mime_type column decides first. If it is missing or not an
     * image type, the extension of the file name is mapped through MimeTypeMap and then Util.
     * Example: photo.JPG gives jpg and an image type. Names such as .bashrc or name. fail the
     * dot-position check and return false.
     */
    public static boolean isImageFile(Uri aUri) {
        if (aUri == null) {
            LGEmailLog.w("-->[isImageFile] uri is null");
            return false;
        }

        // Check mime type
        if (aUri.getScheme().equals("content")) {
            LightAttachmentInfo lowAttachmentinfo = getLightAttachInfoFromUri(aUri);
            String mimeType = lowAttachmentinfo.getMimeType();
            if (mimeType != null && mimeType.startsWith("image/")) {
                LGEmailLog.d("-->[isImageFile] mimeType= " + mimeType);
                return true;
            }
        }

        // Check file extension
        String SFileName;
        if (aUri.getScheme().equals("file")) {
            // File Uris use the text after the last slash of the raw string instead of
            // getLastPathSegment, so percent-encoded characters stay encoded in the name.
            String str[] = aUri.toString().split("/");
            SFileName = str[str.length - 1];
        } else {
            SFileName = aUri.getLastPathSegment();
        }

        if (SFileName == null) {
            return false;
        }

        int startIndex = SFileName.lastIndexOf(".");
        if (startIndex <= 0 || startIndex == SFileName.length() - 1) {
            return false;
        }

        String extension = SFileName.substring(startIndex + 1, SFileName.length());
        if (extension == null) {
            LGEmailLog.d("-->[isImageFile] extension is null");
            return false;
        }

        String lowExtension = extension.toLowerCase();
        LGEmailLog.d("-->[isImageFile] extension= " + lowExtension);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowExtension);
        LGEmailLog.d("-->[isImageFile] mimeType= " + mimeType);
        if (mimeType == null) {
            mimeType = Util.getMimeTypeFromExtension(lowExtension);
        }
        LGEmailLog.d("-->[isImageFile] mimeType= " + mimeType);
        return (mimeType != null && mimeType.startsWith("image/"));
    }

    /**
     * Queries display name, size, data path and mime_type through the application ContentResolver
     * and copies the first row into a new LightAttachmentInfo. Column indexes 0 to 3 follow the
     * projection order. A null Uri, a null cursor or an empty result leaves the fields unset, and
     * an error while reading the row is logged. A missing display name falls back to the Uri's
     * last path segment. Once obtained, the cursor is closed in finally.
     */
    private static LightAttachmentInfo getLightAttachInfoFromUri(Uri aUri) {
        LightAttachmentInfo lowAttachmentinfo = new LightAttachmentInfo();
        if (aUri == null) {
            LGEmailLog.w("-->[getLightAttachInfoFromUri] uri is null");
            return lowAttachmentinfo;
        }

        String[] projection = {OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.Images.ImageColumns.DATA,
                "mime_type"};

        ContentResolver contentResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
        Cursor cursor = contentResolver.query(aUri, projection, null, null, null);
        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return lowAttachmentinfo;
                }
                String fileName = cursor.getString(0);
                if (fileName == null) {
                    fileName = aUri.getLastPathSegment();
                }
                lowAttachmentinfo.setName(fileName);
                lowAttachmentinfo.setSize(cursor.getLong(1));
                lowAttachmentinfo.setFullPath(cursor.getString(2));
                lowAttachmentinfo.setMimeType(cursor.getString(3));
            }
        } catch (Exception e) {
            LGEmailLog.e("[AddAttachmentHelper][getLightAttachInfoFromUri] ", e);
        } finally {
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        }

        return lowAttachmentinfo;
    }

    /**
     * A limit of 0 means no limit. Otherwise the combined size must be strictly below the limit:
     * limit 100, current 60 and attachment 40 gives 100 > 100, which is false.
     */
    public static boolean isAttachAvailable(long aMessageAllowedSize, long aCurrentSize, long aAttachSize) {
        boolean result = false;

        if (aMessageAllowedSize == 0) {
            result = true;
            return result;
        }

        if (aMessageAllowedSize > (aCurrentSize + aAttachSize)) {
            result = true;
        }

        return result;
    }

    /**
     * Returns true only when the account's attachmentsEnabled policy value is exactly 0. A null
     * account or any other value returns false.
     */
    public static boolean checkAttachDisablePolicyOfEAS(MailAccount aMailAccount) {
        boolean result = false;
        if (aMailAccount == null) {
            LGEmailLog.w("-->[checkAttachDisablePolicyOfEAS] mailAccount is null");
            return result;
        }

        int accountId = aMailAccount.getPrimaryKey();
        int attachmentEnabled = SecurityPolicy.get().getPolicy(accountId,
                "attachmentsEnabled");
        // 0 means attachments are disabled by the policy
        if (attachmentEnabled == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the imagePath extra, or null when the intent has no extras or no such key. The
     * intent must be non-null, which the callers check.
     */
    private String getImagePath(Intent intent) {
        String filePath = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getString("imagePath") != null) {
            filePath = bundle.getString("imagePath");
        }
        return filePath;
    }

    /**
     * Builds a video task over the whole map, but starts the slow-motion check for only the first
     * key in the map's iteration order. An empty map starts nothing.
     */
    public void handleVideoAttachment(HashMap<Uri, LightAttachmentInfo> theUriList) {
        mMailWriteAttachVideoTask = new MailWriteAttachVideoTask(mOwnerActivity,
                theUriList, mListener);
        for (Uri uri : theUriList.keySet()) {
            mMailWriteAttachVideoTask.checkForSlomoVideoAndAttachVideo(uri);
            return;
        }
    }

    /**
     * Creates a video task for the trimmed Uri and attaches it; the task is kept so that
     * unbindService can release it.
     */
    public void attachTrimmedVideo(Uri videoUri) {
        mMailWriteAttachVideoTask = new MailWriteAttachVideoTask(mOwnerActivity,
                videoUri, mListener);
        mMailWriteAttachVideoTask.attachTrimmedVideoFile(videoUri);
    }

    /**
     * Package-private. Releases the current video task's service binding and drops the reference,
     * so a second call does nothing.
     */
    void unbindService() {
        if (this.mMailWriteAttachVideoTask != null) {
            mMailWriteAttachVideoTask.unbindService();
            mMailWriteAttachVideoTask = null;
        }
    }
}
