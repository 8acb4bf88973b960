/*
 * Runs on an Android AsyncTask to turn the URIs picked for a message being composed into
 * attachments, and reports each outcome to an OnAddAttachmentListener. onPreExecute runs on the UI
 * thread: it tells the listener the add is starting and snapshots the size limit, the current
 * message size and the attachment count. doInBackground walks the URIs, checks DRM, size and
 * count, may resize images, and publishes one AddAttachmentObject per event. onProgressUpdate
 * sends each event to the matching listener callback. onPostExecute reports resize failures and
 * then either hands collected videos to AddAttachmentHelper or tells the listener the add has
 * stopped. If the first URI's scheme starts with http, the whole list is inserted into the body as
 * encoded text instead.
 */
package com.lge.email.ui.mailwrite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lge.email.data.Attachment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.AddAttachmentObject;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.OnAddAttachmentListener;
import com.lge.email.ui.mailwrite.ImageResizeHelper.EImageResizeOption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Progress values are AddAttachmentObject events, published one per publishProgress call. The
 * result is the EAddAttachResult that finished or stopped the loop, or null when the task exits
 * early or takes the text-insert path.
 */
public class AddAttachTaskFromUri extends
        AsyncTask<Void, AddAttachmentObject, EAddAttachResult> {
    
    /**
     * Source URIs in processing order. The list may contain nulls; each null yields an
     * invalid-argument event without stopping the loop.
     */
    private ArrayList<Uri> mAttachListUri;          

    /**
     * Receives every callback. When it is null, doInBackground publishes one invalid-argument
     * event and ends, and the UI-thread methods only log.
     */
    private OnAddAttachmentListener mListener;   

    /**
     * Snapshotted from the listener in onPreExecute; it stays 0 when there is no listener.
     */
    private long mMaxSendMessageSize;               

    /**
     * Running total that starts at the listener's message size and grows with each attachment
     * accepted in doInBackground, so later files see less room.
     */
    private long mCurrMessageSize;

    /**
     * Starts at the listener's count and is incremented for each accepted attachment; at 100 or
     * more, further files are refused.
     */
    private int mCurrAttachCount;     
    
    /**
     * Receives the collected video map in onPostExecute.
     */
    private AddAttachmentHelper mAddAttachmentHelper = null;
    
    /**
     * Tally of image resize failures. It is passed to ImageResizeHelper.resizeImage, incremented
     * directly for unsupported images, and read in onPostExecute to pick a failure code.
     */
    ResizeResult mResizeResult = new ResizeResult();
    
    /**
     * Set by onCancelled and checked at the top of each loop iteration, so the file in progress
     * finishes before the loop breaks.
     */
    private boolean mIsStoped = false;
    
    /**
     * OPTION_ORIGINAL is the default from the shorter constructor; it skips resizing and the
     * resize-start event.
     */
    private EImageResizeOption mResizeOption = EImageResizeOption.OPTION_ORIGINAL;

    /**
     * Counts resize failures in two groups: temporary failures (out of memory, unknown) and
     * not-supported files (decode failure, unsupported type).
     */
    public class ResizeResult {
        public int mOutOfMemoryCount = 0;   
        public int mDecodeFailCount = 0;
        public int mNotSupportTypeCount = 0;
        public int mUnknownFailCount = 0;

        /**
         * Sum of all four counters; onPostExecute builds a failure code only when this is above 0.
         */
        public int getTotalFailCount() {
            LGEmailLog.d("[ImageResize] getTotalFailCount() "
                    + "mOutOfMemoryCount= " + mOutOfMemoryCount
                    + ", mDecodeFailCount= " + mDecodeFailCount
                    + ", mNotSupportTypeCount= " + mNotSupportTypeCount
                    + ", mUnknownFailCount= " + mUnknownFailCount);
            return mOutOfMemoryCount + mDecodeFailCount + mNotSupportTypeCount
                    + mUnknownFailCount;
        }

        public int getNotSupportFileCount() {
            LGEmailLog.d("[ImageResize] getNotSupportFileCount() "
                    + " mDecodeFailCount= " + mDecodeFailCount
                    + ", mNotSupportTypeCount= " + mNotSupportTypeCount);
            return mNotSupportTypeCount + mDecodeFailCount;
        }
        
        public int getTemporaryFailCount() {
            LGEmailLog.d("[ImageResize] getTemporaiyFailCount() "
                    + " mOutOfMemoryCount= " + mOutOfMemoryCount
                    + ", mUnknownFailCount= " + mUnknownFailCount);
            return mOutOfMemoryCount + mUnknownFailCount;
        }
        
    }

    /**
     * Video URIs mapped to their light info. They are never attached in doInBackground but handed
     * over after a successful run. The map is cleared at the start of each run.
     */
    private HashMap<Uri, LightAttachmentInfo> mVideoAttachmentHashMap = new HashMap<Uri, LightAttachmentInfo>();
   

    /**
     * Leaves mResizeOption at OPTION_ORIGINAL, so no image is resized.
     */
    public AddAttachTaskFromUri(ArrayList<Uri> vObject,
            OnAddAttachmentListener vListener, AddAttachmentHelper addAttachmentHelper) {

        mAttachListUri = vObject;
        mListener = vListener;
        mAddAttachmentHelper = addAttachmentHelper;
    }
   
    public AddAttachTaskFromUri(ArrayList<Uri> vObject,
            OnAddAttachmentListener vListener, AddAttachmentHelper addAttachmentHelper, EImageResizeOption imageResizeOption) {

        mAttachListUri = vObject;
        mListener = vListener;
        mAddAttachmentHelper = addAttachmentHelper;
        mResizeOption = imageResizeOption;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            // The text-insert path never asks for a progress dialog; otherwise MailWriteUtil
            // decides from the URI list.
            if (isPicasaURL() == true) {
                LGEmailLog
                        .i("[NeedProgressDialog] onAddAttachmentStart eTYPE_INSERT_STRING :: show Progress = "
                                + false);
                mListener.onAddAttachmentStart(
                        EAddAttachType.eTYPE_INSERT_STRING, false);
            } else {
                boolean needShowProgress = MailWriteUtil
                        .isNeedProgressDialog(mAttachListUri);
                LGEmailLog
                        .i("[NeedProgressDialog] onAddAttachmentStart eTYPE_ADD_ATTACHMENT :: show Progress = "
                                + needShowProgress);
                mListener.onAddAttachmentStart(
                        EAddAttachType.eTYPE_ADD_ATTACHMENT,
                        needShowProgress);
            }
            // Read on the UI thread before the background work starts; doInBackground relies on
            // these values.
            mMaxSendMessageSize = mListener.onReqMaxSendMessageSize();
            mCurrMessageSize = mListener.onReqCurrMessageSize();
            mCurrAttachCount = mListener.onReqCurrAttachCount();
        } else {
            LGEmailLog.w("-->[onPreExcute] mListener is null. ");
        }
        super.onPreExecute();
    }

    @Override
    protected EAddAttachResult doInBackground(Void... arg0) {

        LGEmailLog.i("---[doInBackground] start add attach task");
        mVideoAttachmentHashMap.clear();
        // Early exits return null, which onPostExecute treats as not successful, so the listener
        // still receives onAddAttachmentStop.
        if (mListener == null) {
            LGEmailLog.w("-->[doInBackground] mListener is null ");
            publishProgress(new AddAttachmentObject(null,
                    EAddAttachResult.eRESULT_INVAILD_ARGUMENT));
            return null;
        }

        if (mAttachListUri == null) {
            LGEmailLog.w("-->[doInBackground] mAttachListUri is null ");
            publishProgress(new AddAttachmentObject(null,
                    EAddAttachResult.eRESULT_INVAILD_ARGUMENT));
            return null;
        }

        // Web URLs are inserted into the body as text instead of being attached
        if (isPicasaURL() == true) {
            // Builds one HTML block and publishes it as a single success event with mStringData
            // set. The block is an opening div carrying the cursor formatting, then each non-null
            // URI HTML-escaped and followed by a line break, then the closing div. For example,
            // URIs a and b give the div, "a<br>b<br>" and "</div>".
            AddAttachmentObject pAttachObject = new AddAttachmentObject(null,
                    EAddAttachResult.eRESULT_SUCCES);
            StringBuffer pSumString = new StringBuffer();
            pSumString.append(MailWriteUtil.createDivTagWithCursorFormatting(
                    mListener.getBasicFormatData(),
                    mListener.getAdvancedFormatData()));

            Iterator<Uri> iterator = mAttachListUri.iterator();
            while (iterator.hasNext()) {
                if (this.mIsStoped) {
                    break;
                }
                Uri pUri = iterator.next();
                if (pUri == null) {
                    
                    LGEmailLog.w("-->[doInBackground] uri is null ");
                    publishProgress(new AddAttachmentObject(null,
                            EAddAttachResult.eRESULT_INVAILD_ARGUMENT));
                } else {
                    pSumString.append(TextUtils.htmlEncode(pUri.toString()));
                    pSumString.append("<br>");
                }
            }

            pSumString.append("</div>");
            pAttachObject.mStringData = pSumString.toString();
            publishProgress(pAttachObject);
            return null;
        }
        
        // Checked before the loop, so no URI is read when the message already holds 100
        // attachments.
        if (mCurrAttachCount >= 100) {
            LGEmailLog.d("-->[doInBackground] because of attach count limit, attachment can not be added. ");
            publishProgress(new AddAttachmentObject(null,
                    EAddAttachResult.eRESULT_EXCEED_LIMIT_COUNT));
            return EAddAttachResult.eRESULT_EXCEED_LIMIT_COUNT;
        }
        
        // Lets the listener show resize progress; onPostExecute always sends the matching stop.
        if (mResizeOption != EImageResizeOption.OPTION_ORIGINAL) {
            publishProgress(new AddAttachmentObject(null,
                    EAddAttachResult.eRESULT_IMAGE_RESIZE_START));
        }
        
        Iterator<Uri> iterator = mAttachListUri.iterator();
        while (iterator.hasNext()) {
            
            if (this.mIsStoped) {
                break;
            }
            
            Uri pUri = iterator.next();
            if (pUri == null) {
                LGEmailLog.w("-->[doInBackground] uri is null ");
                publishProgress(new AddAttachmentObject(null, EAddAttachResult.eRESULT_INVAILD_ARGUMENT));
                continue;
            } else {
                
                // Name, MIME type, size and URI are read before any full attachment is built, so
                // the DRM, video and first size checks run without creating one.
                LightAttachmentInfo lightAttachmentInfo = AttachmentFactory.getLightAttachInfoFromUri(pUri);
                // A blocked file is reported with only its display name set, and the loop moves on
                // to the next URI.
                if (AttachmentChecker.isDrmForwardBlocked(pUri) == true) {
                    Attachment attachment = new Attachment();
                    attachment.setM_szDisplayName(lightAttachmentInfo.getName());
                    publishProgress(new AddAttachmentObject(lightAttachmentInfo,
                            EAddAttachResult.eRESULT_DRM_FORWARD_BLOCKED,
                            attachment));
                    continue;
                }
                // Videos are collected and handled after the task finishes
                if (lightAttachmentInfo.getMimeType().startsWith("video/")) {
                    // A video reaches AddAttachmentHelper only if the run ends in success; an
                    // early size or count return drops the collected videos.
                    mVideoAttachmentHashMap.put(pUri, lightAttachmentInfo);
                    continue;
                }
                
                // If isAttachAvailable refuses the source size, the task ends here and later URIs
                // are never read, whether the file is offered for trimming or refused.
                if (AddAttachmentHelper.isAttachAvailable(mMaxSendMessageSize, mCurrMessageSize, lightAttachmentInfo.getSize()) == false) {
                    LGEmailLog.d("-->[doInBackground] because of attach max size limit, attachment can not be added.");
                    // Oversized audio may be offered for trimming instead of being rejected
                    if (lightAttachmentInfo.getMimeType().startsWith("audio/")
                            && MailWriteUtil
                                    .isVoiceRecorderAvailable(GlobalEnvironment.getApplicationContext())
                            && isVoiceTrimAvailable(lightAttachmentInfo.getUri())) {

                        LGEmailLog.i("[VoiceClipTrim] " + "Max size = "
                                + mMaxSendMessageSize);
                        LGEmailLog.i("[VoiceClipTrim] " + "Total attached size = "
                                + mCurrMessageSize);
                        LGEmailLog.i("[VoiceClipTrim] " + "Available size = "
                                + (mMaxSendMessageSize - mCurrMessageSize));
                        LGEmailLog.i("[VoiceClipTrim] " + "Attachment size = "
                                + lightAttachmentInfo.getSize());
                        LGEmailLog.i("[VoiceClipTrim] " + "Attachment mime = "
                                + lightAttachmentInfo.getMimeType());

                        // Returning here ends the task. onProgressUpdate passes the remaining
                        // room: a max of 10,000,000 and a current size of 7,000,000 give
                        // 3,000,000.
                        publishProgress(new AddAttachmentObject(lightAttachmentInfo,
                                EAddAttachResult.eRESULT_CONFIRM_VOICE_TRIM,
                                ""));
                        return EAddAttachResult.eRESULT_CONFIRM_VOICE_TRIM;
                    }
                    
                    // The refusal carries only the file size, which the listener uses to report
                    // it.
                    Attachment attachment = new Attachment();
                    attachment.setM_nFileSize( lightAttachmentInfo.getSize());
                    publishProgress(new AddAttachmentObject(lightAttachmentInfo,
                            EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE,
                            attachment));
                    return EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE;
                }
                
                // A null attachment means the file could not be built; it is reported as not
                // existing and skipped.
                Attachment attachment = AttachmentFactory.createAttachment(pUri, false, mListener.getCurrentComposerAccountId());
                
                if (attachment == null) {
                    publishProgress(new AddAttachmentObject(null, EAddAttachResult.eRESULT_FILE_NOT_EXIST));
                    LGEmailLog.w("-->[doInBackground] omitted add attachment because attachment is null ");
                    continue;
                }
                
                LGEmailLog.i("---[doInBackground] create attachment is complete");
                // Checked again for each file because mCurrAttachCount grows inside the loop.
                // Starting at 98, two files are accepted and the third returns the limit result.
                if (mCurrAttachCount >= 100) {
                    LGEmailLog.d("-->[doInBackground] because of attach count limit, attachment can not be added. ");
                    publishProgress(new AddAttachmentObject(attachment,
                            EAddAttachResult.eRESULT_EXCEED_LIMIT_COUNT));
                    return EAddAttachResult.eRESULT_EXCEED_LIMIT_COUNT;
                }
            

                // Defaults to the source attachment, so a failed resize still attaches the
                // original.
                Attachment resizedAttachment = attachment;

                LGEmailLog.d("---[doInBackground] [ImageResize] doInBackground() mImageResizeOption=" + mResizeOption);
                if (mResizeOption != EImageResizeOption.OPTION_ORIGINAL) {
                    
                    String mimeType = attachment.getM_szMimeType();
                    String displayName = attachment.getM_szDisplayName();
                    String imageResizerFilePath = "";

                    LGEmailLog.d("---[doInBackground] [ImageResize] doInBackground() displayName= " + displayName + ", mimeType= " + mimeType);

                    if (ImageResizeHelper.isImageResizeSupported(mimeType)) {

                        // An empty path means no resized file was produced, and the original stays
                        // in resizedAttachment.
                        imageResizerFilePath = ImageResizeHelper.resizeImage(attachment.getM_szFileFullPath(), mResizeOption, mResizeResult, mListener.getCurrentComposerAccountId());
                        
                        if (!TextUtils.isEmpty(imageResizerFilePath)) {
                            
                            // The resized file gets a display name derived from the source name
                            // and keeps the source MIME type. If no attachment object can be built
                            // for it, the original is used.
                            resizedAttachment = AttachmentFactory.getAttachmentObjectForFileURI(Uri.fromFile(new File(imageResizerFilePath)), mListener.getCurrentComposerAccountId());
                            
                            if (resizedAttachment == null) {
                                resizedAttachment = attachment;
                            } else {
                                resizedAttachment.setM_szDisplayName(getResizedImageDisplayName(displayName));
                                resizedAttachment.setM_szMimeType(mimeType);
                            }
                        }

                    } else {
                        
                        // Only image types the resizer does not handle are counted; other file
                        // types pass through untouched and are not tallied.
                        if (mimeType != null && mimeType.startsWith("image/")) {
                            mResizeResult.mNotSupportTypeCount ++;
                            LGEmailLog.d("[ImageResize] resizeImage() resizeResult.mNotSupportTypeCount= "
                                    + mResizeResult.mNotSupportTypeCount);
                        }
                        
                    }
                }
                
                // Checked again with the final file size, since the attached file may differ from
                // the source; a refusal ends the task.
                if (AddAttachmentHelper.isAttachAvailable(mMaxSendMessageSize, mCurrMessageSize, resizedAttachment.getM_nFileSize()) == false) {
                    publishProgress(new AddAttachmentObject(resizedAttachment, EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE));
                    return EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE;
                }
                

                // The totals change only after a file passes every check, so later checks see
                // them.
                mCurrAttachCount ++;
                mCurrMessageSize = mCurrMessageSize + resizedAttachment.getM_nFileSize();
                publishProgress(new AddAttachmentObject(resizedAttachment, EAddAttachResult.eRESULT_SUCCES));
                
            }
            
        }
        
        LGEmailLog.i("---[doInBackground] end add attach task");
        // Returned after the loop completes. Only this value lets onPostExecute hand off the
        // videos.
        return EAddAttachResult.eRESULT_SUCCES;
    }

    @Override
    protected void onProgressUpdate(AddAttachmentObject... values) {
        
        if (mListener != null) {
            
            // Only the first value is read, because doInBackground passes exactly one object per
            // publishProgress call.
            AddAttachmentObject attachObj = values[0];
            if (attachObj.mEAddAttachResult == EAddAttachResult.eRESULT_CONFIRM_VOICE_TRIM) {
                // The remaining room is computed from the running total at delivery time.
                long availableSize = mMaxSendMessageSize - mCurrMessageSize;
                mListener.onAddAttachmentTrim(EAddAttachType.eTYPE_ADD_ATTACHMENT,
                        attachObj.mEAddAttachResult, attachObj.mlightAttachmentinfo, availableSize);
            } else if (attachObj.mEAddAttachResult == EAddAttachResult.eRESULT_CONFIRM_VIDEO_TRIM) {
                
                long availableSize = mMaxSendMessageSize - mCurrMessageSize;
                mListener.onAddAttachmentTrim(EAddAttachType.eTYPE_ADD_ATTACHMENT,
                        attachObj.mEAddAttachResult, attachObj.mlightAttachmentinfo, availableSize);
            } else if (attachObj.mEAddAttachResult == EAddAttachResult.eRESULT_IMAGE_RESIZE_START) {
                mListener.onAddAttachmentMultiResizeStart();
            } else {

                // Other events go to onAddAttachmentRun: with the string on the text-insert path,
                // otherwise with the attachment. The path is worked out again from the first URI.
                if (isPicasaURL() == true) {
                    mListener.onAddAttachmentRun(
                            EAddAttachType.eTYPE_INSERT_STRING,
                            attachObj.mEAddAttachResult, attachObj.mStringData);
                } else {
                    mListener.onAddAttachmentRun(
                            EAddAttachType.eTYPE_ADD_ATTACHMENT,
                            attachObj.mEAddAttachResult,
                            attachObj.mAttachment);
                }
            }

        } else {
            LGEmailLog.w("-->[onProgressUpdate] mListener is null. ");
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(EAddAttachResult result) {

        if (mListener != null) {
            // Sent whenever a listener exists, even if no resize start was published.
            mListener.onAddAttachmentMultiResizeStop();
      
            int resizeResult = 0;
            if (mResizeResult.getTotalFailCount() > 0) {
                
                // Temporary failures take priority over unsupported files. With one URI, a
                // temporary failure gives 4, and an unsupported file gives 1 if resizing was
                // requested. With several URIs that all failed, the same cases give 6 and 3; with
                // several URIs where only some failed, 5 and 2. For example, three URIs with one
                // decode failure give 2, and three failing URIs including one out-of-memory give
                // 6.
                int resizeFailCount = mResizeResult.getTemporaryFailCount();
                int resizeNotSupportCount = mResizeResult.getNotSupportFileCount();
                
                // Result codes passed to onAddAttachmentMultiResizeFail; 0 means no failure to report
                if (mAttachListUri.size()==1) {
                    if (resizeFailCount > 0) {
                        resizeResult = 4;
                    } else if (resizeNotSupportCount > 0) {
                        if (mResizeOption != EImageResizeOption.OPTION_ORIGINAL) {
                            resizeResult = 1;
                        } else {
                            resizeResult = 0;
                        }
                    } else {
                        resizeResult = 0;
                    }
                } else {
                    // Compares against the full list size, which also counts null, video and
                    // skipped URIs, so a list counts as all-failed only when the fail count equals
                    // that total.
                    if (mAttachListUri.size() == mResizeResult.getTotalFailCount()) {
                        if (resizeFailCount > 0) {
                            resizeResult = 6;
                        } else if (resizeNotSupportCount > 0) {
                            if (mResizeOption != EImageResizeOption.OPTION_ORIGINAL) {
                                resizeResult = 3;
                            } else {
                                resizeResult = 0;
                            }
                        } else {
                            resizeResult = 0;
                        }
                    } else {
                        if (resizeFailCount > 0) {
                            resizeResult = 5;
                        } else if (resizeNotSupportCount > 0) {
                            resizeResult = 2;
                        } else {
                            resizeResult = 0;
                        }
                    }
                }
                
                if (resizeResult > 0) {
                    mListener.onAddAttachmentMultiResizeFail(resizeResult);
                }
                
            }
            
        } else {
            LGEmailLog.w("-->[onPostExecute] mListener is null. ");
        }
      
        // Videos are handed over only after a success result, and then onAddAttachmentStop is not
        // sent here. Every other result, including the null from early exits and the text-insert
        // path, ends with onAddAttachmentStop when a listener exists.
        if (result == EAddAttachResult.eRESULT_SUCCES && mVideoAttachmentHashMap.size() > 0
                 ) {
            mAddAttachmentHelper.handleVideoAttachment(mVideoAttachmentHashMap);
        } else if (mListener != null) {
            mListener.onAddAttachmentStop(EAddAttachType.eTYPE_ADD_ATTACHMENT);
        }
        super.onPostExecute(result);
    }
    
    /**
     * Builds the name for a resized image from the source name and a per-name counter kept by the
     * listener, then stores counter plus one. For example, "trip.day1.jpg" with counter 0 gives
     * "trip.day1_resized.jpg", and with counter 2 gives "trip.day1_resized_2.jpg". A name without
     * a dot, "scan", gives "scan_resized".
     */
    private String getResizedImageDisplayName(String displayName) {
        
        String fileName = "";
        int numberOfDisplayName = mListener.onReqImageResizedNumber(displayName);

        LGEmailLog.d("--> [getResizedImageDisplayName] numberOfDisplayName= "+ numberOfDisplayName);
        
        // Splits at every dot. All pieces except the last are joined back with dots, so only the
        // final extension is kept apart and re-added after the suffix.
        String[] splitDisplayName = displayName.split("\\.");
        if (splitDisplayName.length >= 2) {
            String temp = "";
            for(int i=0; i < splitDisplayName.length-1; i++) {
                temp += splitDisplayName[i];
                if (i < splitDisplayName.length-2) {
                    temp += ".";
                }
            }
            fileName = temp;
            
            fileName += "_resized";
            if (numberOfDisplayName > 0) {
                fileName = fileName + "_" + numberOfDisplayName;
            }
            
            fileName +=  ".";
            
            fileName += splitDisplayName[splitDisplayName.length-1];
        } else {
            
            // An empty name stays empty and can only gain the counter suffix.
            if (!displayName.isEmpty()) {
                fileName = displayName + "_" + "resized";
            } else {
                fileName = displayName;
            }
            
            if (numberOfDisplayName > 0) {
                fileName = fileName + "_" + numberOfDisplayName;
            }
        }
        
        // The counter is stored even when it was 0, so the first resize of a name has no number
        // and the second gets "_1".
        mListener.onSetImageResizedNumber(displayName, numberOfDisplayName+1);

        return fileName;
    }
    
    /**
     * Returns true only when the URI's MIME type can be read through the content resolver and some
     * activity handles the trim action for that type. Any exception during the query is logged and
     * leads to false.
     */
    private static boolean isVoiceTrimAvailable(Uri vrUri) {

        if (vrUri == null) {
            LGEmailLog.w("[VoiceClipTrim] isVoiceTrimAvailable() uri is null");
            return false;
        }
        
        Cursor cursor = null;
        String mimeTyp = "";
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver()
                    .query(vrUri,
                            new String[] {android.provider.MediaStore.MediaColumns.MIME_TYPE },
                            null, null, null);
            // Only the first row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                mimeTyp = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.MediaColumns.MIME_TYPE));
                LGEmailLog.d("[VoiceClipTrim] isVoiceTrimAvailable() mimeTyp="+mimeTyp);
            }

        } catch (Exception e) {
            LGEmailLog.e("[AddAttachTaskFromUri][isVoiceTrimAvailable] ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!TextUtils.isEmpty(mimeTyp)) {
            Intent vrpopup = new Intent("com.lge.action.VR_MIMETYPE_TRIM");
            vrpopup.setType(mimeTyp);
            PackageManager packageManager = GlobalEnvironment.getApplicationContext().getPackageManager();

            // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, as
            // startActivity requires.
            List<ResolveInfo> aactivities = packageManager.queryIntentActivities(
                    vrpopup, PackageManager.MATCH_DEFAULT_ONLY);
            
            if (aactivities.size() > 0) {
                return true;
            }
        }
        
        LGEmailLog.w("[VoiceClipTrim] isVoiceTrimAvailable() Not support type!");
        return false;
    }

    // check picasa url
    private boolean isPicasaURL() {
        // Only the first URI decides, and any scheme starting with "http", including "https",
        // matches. The rest of the list follows the same path whatever their schemes.
        if ((mAttachListUri != null) && (mAttachListUri.size() > 0)) {

            if (mAttachListUri.get(0) != null) {
                String urlStr = mAttachListUri.get(0).getScheme();
                if (urlStr != null) {
                    if (urlStr.startsWith("http")) {
                        LGEmailLog.w("-->[isPicasaURL] Picasa multi URL!");
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onCancelled(EAddAttachResult result) {
        // AsyncTask then delivers the result to onCancelled instead of onPostExecute, so no stop,
        // resize-failure or video hand-off callbacks are sent after cancellation.
        mIsStoped = true;
        super.onCancelled(result);
    }
}
