/*
 * Manages the composer's inline images and recipient fields. Images that arrive by insert, paste
 * or a reply body become ImageData records through prepareImageData, which stores each one in
 * mInlineImageData under the path the editor knows and can point the editor at a resized copy.
 * Copy/cut reverses this by mapping resized paths back to their originals, and getInlineAttachList
 * gathers the attachments behind the records of both editors. Callers must refresh
 * mInlineImageData from the focused editor's getInlineImageData before preparing or looking up
 * images. The updateTo, updateCc and updateBcc steps collapse each recipient editor into its
 * summary view and mark that field loaded in mLoadStatus.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailMessage;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.mailwrite.data.EditorImageResizeHelper;
import com.lge.email.ui.mailwrite.data.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class MailWriteActivity extends Activity implements 
        View.OnClickListener , 
        View.OnTouchListener,
        IEmailBaseEngineEvent, 
        IAttachmentCallback, 
        IRichTextEngineConstants, 
        AddAttachmentHelper.OnAddAttachmentListener, 
        IMailWriteConstants,
        MailWriteActionBar.Callback, 
        MailWriteAttachmentInsertListDialog.SaveToDraftListener, 
        SaveSendMessageTask.OnSaveSendListener {

    /**
     * Tracks which recipient fields have finished loading; updateTo, updateCc and updateBcc each
     * set their flag before calling dismissLoadingDialog.
     */
    private final MailWriteLoadComplete mLoadStatus;

    /**
     * Write type of this compose session; used with mLoadEmail to decide whether a reply-all
     * should open the Cc and Bcc areas.
     */
    private EEmailWriteType mEEmailWriteType;

    /**
     * Collapsed summary of the To recipients; it gets a warning-icon error when the editable list
     * reports an error.
     */
    private TextView mtvNonFocusedTo;

    private TextView mtvNonFocusedBcc;

    private TextView mtvNonFocusedCc;

    private LinearLayout mllCcArea;

    private LinearLayout mllBccArea;

    /**
     * Editable To list; it is hidden once loading finishes, leaving the non-focused summary on
     * screen.
     */
    private ButtonListViewEditable mblFocusedToArea;

    private ButtonListViewEditable mblFocusedCcArea;

    private ButtonListViewEditable mblFocusedBccArea;

    private LinearLayout mllNonFocusedToArea;

    private LinearLayout mllNonFocusedCcArea;

    private LinearLayout mllNonFocusedBccArea;

    /**
     * Body editor; it is also the fallback when no editor has focus.
     */
    private IRichTextEngine mWebViewEngine;
    
    /**
     * Editor holding the quoted original message; it takes priority over the body editor when it
     * has focus.
     */
    private IRichTextEngine mWebViewEngineOfOriginalMessage;

    /**
     * Message loaded into the composer; it is checked for reply-all when deciding Cc/Bcc
     * visibility.
     */
    private MailMessage mLoadEmail;

    /**
     * Account id the composer was opened with; values of zero or less never count as an account
     * change.
     */
    private int mEnteringAccountId;

    /**
     * Size in bytes of the last image measured by updatedPasteContents, not the total of all
     * pasted images.
     */
    private long mCurrentImageSize;

    private String[] mSelectedImages;

    /**
     * Inline image records keyed by the path or URI the editor uses; reassigned from the focused
     * editor before images are prepared or looked up.
     */
    private HashMap<String, ImageData> mInlineImageData;

	/**
	 * Maps an image's EXIF copy path to the local path it was inserted from; entries are only
	 * added, and the first mapping for a given EXIF path is kept.
	 */
	private HashMap<String, String> mInlineModifiedImageData;
    
    /**
     * Builds the record for one inline image and stores it in mInlineImageData when that map is
     * set. The path to decode is resolved in one of three ways: from a given attachment, from a
     * server-draft content URI resolved to a file (whose length replaces imageSize), or from a
     * content URI or app-directory file wrapped into an attachment. With resize on, the helper is
     * asked for a resized copy. The corruption flag is copied from the helper.
     */
    private ImageData prepareImageData(String orgImagePath, long imageSize, String exifImagePath, Attachment attach, boolean isServerDraft, boolean resize) {
    	// Stays null unless resizing, which lets the dimension branch below fall back to the
    	// source bounds.
    	BitmapFactory.Options options = null;
        // Key under which the image data is stored; the path used for decoding may differ
        String imageKey;
        // An existing attachment already knows its file, so only the decode path changes and the
        // key stays the caller's path.
        if(attach != null){
            imageKey = orgImagePath;
        	orgImagePath =attach.getM_szFileFullPath();
        }else{
        	if(isServerDraft){
                // The URI string becomes the key, while orgImagePath is overwritten with the
                // resolved file path.
                String contentUri = orgImagePath;
                Uri mUri = Uri.parse(contentUri);
                orgImagePath = AttachmentUtilities.getPathFromUri(
                        getApplicationContext(), mUri);
                attach = AttachmentFactory.getCommonAttach(Uri.parse(contentUri), false, getCurrentComposerAccountId());
                // If the URI cannot be resolved, the caller's imageSize is kept and no file path
                // is set on the attachment here.
                if (!TextUtils.isEmpty(orgImagePath) && attach != null) {
                    LGEmailLog.d("Filepath for the server draft image is :"," "+ orgImagePath);
                    attach.setM_szFileFullPath(orgImagePath);
                    // File.length returns 0 for a missing file, so an unreadable path gives a size
                    // of 0.
                    File file = new File(orgImagePath);
                    imageSize = file.length();
                }
                imageKey = contentUri;
            } else {
                // A content URI is replaced by its attachment's file path; if no attachment is
                // produced, the URI string itself is decoded.
                if (orgImagePath.startsWith("content://")) {
                    attach = AttachmentFactory.getCommonAttach(Uri.parse(orgImagePath), false, getCurrentComposerAccountId());
                    if (attach != null) {
                        orgImagePath = attach.getM_szFileFullPath();
                    }
                } else if (orgImagePath.contains(GlobalEnvironment.getAppEnvData().getApplicationDirectory())) {
                    attach = AttachmentFactory.getAttachmentObjectForFileURI(Uri.parse(orgImagePath), getCurrentComposerAccountId());
                }
                // The key is the resolved path here, so a content URI that produced an attachment
                // is keyed by its file path, not by the URI.
                imageKey = orgImagePath;
            }
        }
        // The helper reads the source bounds against the display metrics; these bounds are the
        // fallback dimensions.
        EditorImageResizeHelper resizeHelper = new EditorImageResizeHelper(orgImagePath, getResources().getDisplayMetrics());
        BitmapFactory.Options imageOptions = resizeHelper.getImageOptions();
        String resizedImagePath = null;
        if (resize) {
            options = new BitmapFactory.Options();
            resizedImagePath = resizeHelper.getResizedImageDetails(imageOptions, options);
            LGEmailLog.d("[prepareImageData] Resized image path for inline image: " + resizedImagePath + " image Width: "
                    + options.outWidth + " Height: " + options.outHeight);
        }
        ImageData data = new ImageData(imageKey, resizedImagePath);
        data.setAttachment(attach);
        // Resized dimensions are used only when a copy path came back; otherwise the source bounds
        // are recorded.
        if (options != null && resizedImagePath != null) {
            data.mImageHeight = options.outHeight;
            data.mImageWidth = options.outWidth;
        } else {
            data.mImageHeight = imageOptions.outHeight;
            data.mImageWidth = imageOptions.outWidth;
        }
        data.setImageSize(imageSize);
        data.setOriginalStoragePathOfExifImg(exifImagePath);
        // A later image with the same key replaces the earlier record.
        if (mInlineImageData != null) {
            mInlineImageData.put(imageKey, data);
        }
        // Callers such as insertimage drop images flagged here.
        data.isCorrupted = resizeHelper.isCorruptedImage();
        return data;
    }

    /**
     * Rewrites each inline image src in a reply body to its resized copy. Each list entry is a src
     * attribute; stripping src=" and the quotes leaves the path, so src="/a/b.jpg" becomes
     * /a/b.jpg. That path is looked up in inlineAttachments and passed to prepareImageData with
     * resizing on. When a resized path comes back and the body still contains the original, every
     * occurrence is replaced. A null list returns the text unchanged.
     */
    private String getBodyTextWithResizedImagePath(String replyText, List<String> inlineImasges, HashMap<String, Attachment> inlineAttachments) {
        LGEmailLog.d("[getBodyTextWithResizedImagePath] START");
        String updatedText = replyText;
        String actualText = replyText;
        if (inlineImasges != null) {
            long imageSize = 0;
            for (String inlineImageTags : inlineImasges) {
                ImageData imageDataForOriginal = null;
                String originalImagePath = inlineImageTags;
                originalImagePath = originalImagePath.replace("src=\"", "");
                originalImagePath = originalImagePath.replace("\"", "");
                Attachment attach = inlineAttachments.get(originalImagePath);
                if (attach != null) {
                    imageSize = attach.getM_nFileSize();
                }
                imageDataForOriginal = prepareImageData(originalImagePath,imageSize, null, attach, false, true);
                // updatedText holds only this image's resized path; actualText accumulates the
                // replacements across the loop.
                updatedText = imageDataForOriginal.getResizedImagePath();
                if (updatedText != null && actualText.contains(originalImagePath)) {
                    actualText = actualText.replace(originalImagePath, updatedText);
                }
            }
            replyText = actualText;
        }
        LGEmailLog.d("[getBodyTextWithResizedImagePath] END");
        return replyText;
    }

    /**
     * Prepares editor HTML for the clipboard by swapping resized image paths back to their
     * originals, preferring a record's EXIF source path when it has one. Returns null with a toast
     * when the selection reaches max_copy_length; a limit of zero or less disables the check. A
     * null selection is returned as null.
     */
    public String updatedCopyOrCutContents(String selectedText) {
        mInlineImageData = getFocusedHtmlComposer().getInlineImageData();
        String contents = selectedText;
        if (selectedText != null) {
            int maxLength = GlobalEnvironment.getApplicationContext().getResources().getInteger(R.integer.max_copy_length);
            // The >= means a selection exactly at the limit is also rejected; with a limit of
            // 1000, a 1000-character selection fails.
            if (maxLength > 0 && selectedText.length() >= maxLength) {
                ToastEx.showToast(this, getString(R.string.cannot_copy_dueto_limit), Toast.LENGTH_SHORT);
                return null;
            }

            // Width and height attributes are adjusted before the image list is taken, so the tags
            // scanned come from the adjusted HTML.
            selectedText = MailWriteUtil.updateWidthAndHeightForImages(selectedText);
            List<String> imageTags = RichTextEngine.getRichTextEngineUiUtil().getImagesList(selectedText);
            if (imageTags != null && !imageTags.isEmpty()) {
                ListIterator<String> iterator = imageTags.listIterator();
                // Reverse map from resized path to its record's key; only images that have a
                // resized copy can match.
                HashMap<String, String> orgImagePathList = getResizedImageList();
                while (iterator.hasNext()) {
                    String tagString = iterator.next();
                    // Tags that are not resized copies are left unchanged.
                    if (orgImagePathList.containsKey(tagString)) {
                        String orgPath = orgImagePathList.get(tagString);
                        ImageData currentData = mInlineImageData.get(orgImagePathList
                                .get(tagString));
                        String tempOrgPath = currentData.getOriginalStoragePathOfExifImg();
                        if (tempOrgPath != null) {
                            orgPath = tempOrgPath;
                        }
                        selectedText = selectedText.replaceAll(tagString, orgPath);
                    }
                }
            }
            contents = selectedText;
        }
        return contents;
    }

    /**
     * Checks a pasted snippet's images against the remaining size budget and registers each one as
     * an inline record before the text goes into the editor. Content URIs are resolved to files so
     * they can be measured, and unresolvable ones are skipped. If any single image is larger than
     * the space left, a toast is shown and null is returned, so nothing is pasted. Each accepted
     * image's path in the text is swapped for its record's original path.
     */
    public String updatedPasteContents(String selectedText, boolean addToAttachment) {
        IRichTextEngine formatDataGetterEngine = getFocusedHtmlComposer();
        mInlineImageData = formatDataGetterEngine.getInlineImageData();
        List<String> imageTags = RichTextEngine.getRichTextEngineUiUtil().getImagesList(selectedText);
        if (imageTags != null && !imageTags.isEmpty()) {
            // Set as soon as the pasted HTML contains any image, before the size check.
            formatDataGetterEngine.setImageInsertFlag(true);
            long currentImageSize = 0;
            HashMap<String, Long> localPathList = new HashMap<String, Long>();
            // Worked budget: 10 MB available minus 4 MB of already selected images leaves 6 MB, so
            // a 7 MB image is refused and a 5 MB one accepted. Each image is compared on its own,
            // not summed, and a negative budget skips the check.
            long availableSpace = getAvailableSize() - getSelectedImageSize();
            String contentUri = null;
            for (String tagString : imageTags) {
                if (tagString.startsWith("content://")) {
                    contentUri = AttachmentUtilities.getPathFromUri(this, Uri.parse(tagString));
                    if (contentUri == null) {
                        continue;
                    }
                } else {
                    contentUri = tagString;
                }
                File file = new File(contentUri);
                currentImageSize = file.length();
                if (availableSpace >= 0 && currentImageSize > availableSpace) {
                    ToastEx.showToast(this, getString(R.string.cannot_insert_dueto_serverlimit), Toast.LENGTH_SHORT);
                    selectedText = null;
                    return selectedText;
                } else {
                    localPathList.put(tagString, Long.valueOf(currentImageSize));
                }
            }
            mCurrentImageSize = currentImageSize;
            if (localPathList != null && localPathList.size() > 0) {
                Set<Map.Entry<String, Long>> entrySet = localPathList.entrySet();
                ImageData data = null;
                String filePathOfExif = null;
                for (Map.Entry<String, Long> entryValue : entrySet) {
                    String origImagePath = entryValue.getKey();
                    long imageSize = entryValue.getValue();
                    // When an EXIF copy exists, the record is built from that copy and the pasted
                    // path is stored as its EXIF source, so a later copy can restore it.
                    filePathOfExif = EditorImageResizeHelper.getExifImagePath(
                            origImagePath, getCurrentComposerAccountId());
                    if (filePathOfExif != null) {
                        data = prepareImageData(filePathOfExif, imageSize,
                                origImagePath, null, false, false);
                    } else {
                        data = prepareImageData(origImagePath, imageSize,
                                null, null, false, false);
                    }
                    if (data.getOriginalImagePath() != null) {
                        selectedText = selectedText.replace(origImagePath, data.getOriginalImagePath());
                    }
                }
            }
        }
        // Captured as final for the runnable; Handler posts to this thread's looper, so the format
        // request runs 100 ms after this call has returned the text.
        final IRichTextEngine copyPastedEditor = formatDataGetterEngine;
        mSelectedImages = null;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                copyPastedEditor.getFormatDataAsync();
            }
        }, 100);
        return selectedText;
    }
    
    /**
     * Inverts mInlineImageData into a map from resized path to record key, skipping records
     * without a resized copy; if two records share a resized path, the one iterated later wins.
     * mInlineImageData must be set first.
     */
    private HashMap<String, String> getResizedImageList() {
        HashMap<String, String> resizedImagePathList = new HashMap<String, String>();
        Map.Entry<String, ImageData> entry = null;
        Iterator<Map.Entry<String, ImageData>> iterator = mInlineImageData.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
            ImageData data = entry.getValue();
            String resizedPath = data.getResizedImagePath();
            if (resizedPath != null) {
                resizedImagePathList.put(resizedPath, data.getOriginalImagePath());
            }
        }
        return resizedImagePathList;
    }
    
    /**
     * Returns the original-message editor when it has focus, otherwise the body editor, which is
     * also returned when neither has focus; the result is null only when mWebViewEngine is null.
     */
    private IRichTextEngine getFocusedHtmlComposer(){
    	IRichTextEngine richTextEngine = null;
    	if (mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.isFocused()) {
    		richTextEngine = mWebViewEngineOfOriginalMessage;
    	} else if (mWebViewEngine != null && mWebViewEngine.isFocused()) {
            richTextEngine = mWebViewEngine;
        } else {
        	LGEmailLog.d("---[getFocusedHtmlComposer] focused compsoer is null ");
        	richTextEngine = mWebViewEngine;
        }
    	return richTextEngine;
    }

    /**
     * Marks the body as user-modified and inserts HTML into the focused editor; null input does
     * nothing. "\r\n" is removed before "\n" so both break styles disappear, and single quotes
     * become &#39;, so "it's\n" is inserted as it&#39;s.
     */
    private void insertStringToEditor(String data) {    	
    	IRichTextEngine webViewEditor = getFocusedHtmlComposer();
		if (data != null) {
			webViewEditor.setUserModifiedBodyData(true);
			data = data.replaceAll("\r\n", "");
			data = data.replaceAll("\n", "");
			data = data.replaceAll("'", "&#39;");
			webViewEditor.insertHtmlString(data);
		}
    }
    
    /**
     * Decodes only the image bounds to learn its size without loading pixels; a file that cannot
     * be decoded gives non-positive sizes and is not inserted. The editor call takes height before
     * width.
     */
    private void insertImage(String imagePath) {
    	IRichTextEngine webViewEditor = getFocusedHtmlComposer();
    	BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int h = options.outHeight;
		int w = options.outWidth;
		if (h>0 && w>0) {
			webViewEditor.insertImage(imagePath, h, w);
		}
    }

    /**
     * Inserts a batch of chosen image attachments into the focused editor in one call, using each
     * image's resized path when one exists. Corrupted or zero-byte images are dropped. Paths are
     * joined with ':' and dimensions with ';', each with a trailing separator, so two images give
     * "/a.jpg:/b.jpg:", heights "480;600;" and widths "640;800;". Null or empty input does
     * nothing.
     */
    protected void insertimage(ArrayList<Attachment> data, AddAttachmentHelper.EAddAttachResult result) {

        if (data != null && data.size() != 0) {
            int removedItemCount = 0;
            int totalImagesSelected = data.size();
        
            StringBuffer localPathBuff = new StringBuffer();
            StringBuffer widthBuff = new StringBuffer();
            StringBuffer heightBuff = new StringBuffer();
            IRichTextEngine webViewEditor = getFocusedHtmlComposer();
            // Refreshed before prepareImageData so that the new records land in the focused
            // editor's image data.
            mInlineImageData = webViewEditor.getInlineImageData();
            for (Attachment attach: data) {
                String localPath = null;
                localPath = attach.getM_szFileFullPath();
                String exifImagePath = attach.getM_exifImagePath();
                ImageData imageData = null;
                // The EXIF-to-local mapping is recorded once per EXIF path; nothing is recorded
                // when the map is null.
                if (exifImagePath != null && mInlineModifiedImageData != null && !mInlineModifiedImageData.containsKey(exifImagePath)) {
                	mInlineModifiedImageData.put(exifImagePath, localPath);
				}
                imageData = prepareImageData(localPath, 
                        attach.getM_nFileSize(), attach.getM_exifImagePath(),attach, false, true);
                localPath = imageData != null && imageData.getResizedImagePath() != null ? imageData.getResizedImagePath() : localPath;
                
                // Corrupted images and zero-byte attachments count as removed and add nothing to
                // the three buffers.
                if (((imageData != null && imageData.isCorrupted) || attach.getM_nFileSize() == 0)) {
                    removedItemCount++;
                    continue;
                }
                localPathBuff.append(localPath);
                int height = 0;
                int width = 0;
                if (imageData != null) {
                    width = imageData.mImageWidth;
                    height = imageData.mImageHeight;
                    widthBuff.append(width);
                    heightBuff.append(height);
                } else {
                    LGEmailLog.d("temp is null" + localPath);
                }
                // Separators are appended for every kept image, so paths, widths and heights stay
                // aligned by position.
                localPathBuff.append(":");
                widthBuff.append(";");
                heightBuff.append(";");
            }
            // If every image failed, the toast depends on whether the batch held one image or
            // many, and the insert session ends through onAddAttachmentStop without touching the
            // editor; on partial failure, a toast is shown and the rest are inserted.
            if (totalImagesSelected == removedItemCount) {
                if (removedItemCount == 1)
                    ToastEx.showToast(this, getString(R.string.fail_insert_image), Toast.LENGTH_SHORT);
                else
                    ToastEx.showToast(this, getString(R.string.fail_insert_all_images), Toast.LENGTH_SHORT);
                onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
                return;
            } else {
                if (removedItemCount > 0) {
                    ToastEx.showToast(this, getString(R.string.fail_insert_some_images), Toast.LENGTH_SHORT);
                }
            }
            webViewEditor.setUserModifiedBodyData(true);
            // The result is passed by ordinal, so reordering EAddAttachResult changes the number
            // the editor receives.
            webViewEditor.insertImageArr(result.ordinal(), (localPathBuff.toString()), (heightBuff.toString()), (widthBuff.toString()));

        }
    }

    /**
     * Collects the attachments behind every inline record, first from the body editor and then
     * from the original-message editor. Records without an attachment are skipped, and a missing
     * editor contributes an empty map. Order within each editor follows map iteration.
     */
    private ArrayList<Attachment> getInlineAttachList() {
        HashMap<String, ImageData> imageDataList = new HashMap<String, ImageData>();
        HashMap<String, ImageData> imageDataListForOriginalMessage = new HashMap<String, ImageData>();
        if (mWebViewEngine != null) {
            imageDataList = mWebViewEngine.getInlineImageData();
        }
        if (mWebViewEngineOfOriginalMessage != null) {
            imageDataListForOriginalMessage = mWebViewEngineOfOriginalMessage.getInlineImageData();
        }
        ArrayList<Attachment> temp_attachment = new ArrayList<Attachment>();
        Iterator<Map.Entry<String, ImageData>> it = imageDataList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ImageData> entry = it.next();
            ImageData data = entry.getValue();
            Attachment attach = data.getAttachment();
            if (attach != null) {
                temp_attachment.add(attach);
            }
        }
        Iterator ittemp = imageDataListForOriginalMessage.entrySet().iterator();
        while (ittemp.hasNext()) {
            Map.Entry<String, ImageData> entry = (Map.Entry<String, ImageData>) ittemp
                    .next();
            ImageData data = entry.getValue();
            Attachment attach = data.getAttachment();
            if (attach != null)
                temp_attachment.add(attach);
        }
        return temp_attachment;
    }

    /*
     *************************************************************
     * Update To
     *************************************************************
     */
    private void updateTo() {

        // Refreshes the collapsed To summary and shows a warning icon when the editable list
        // reports an error; the editable list is then hidden, and the To flag is set before
        // dismissLoadingDialog is called.
        updateNonFocuesedReceipent(mllNonFocusedToArea.getId());
        if (mblFocusedToArea!=null 
                && (!mblFocusedToArea.checkErrorForNonFocusView())) {
            
            int margin = (int) getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
            Drawable errorIcon = getResources().getDrawable(R.drawable.img_small_warning);
            // TextView.setError draws only an icon that already has bounds, so the icon is sized
            // to a square of the margin dimension.
            errorIcon.setBounds(0, 0, margin, margin);
            mtvNonFocusedTo.setError("", errorIcon);
        }

        if (mblFocusedToArea != null) {
            mblFocusedToArea.setVisibility(View.GONE);
            mblFocusedToArea.addEditableView();
        }
        mLoadStatus.setToLoadComplete(true);
        dismissLoadingDialog();
    }

    /*
     *************************************************************
     * Update Cc
     *************************************************************
     */
    private void updateCc() {

        // The Cc area opens when the editable list already holds addresses, or when it is still
        // hidden and the message is a reply-all.
        if (mblFocusedCcArea != null && mblFocusedCcArea.getAddressList() != null && mblFocusedCcArea.getAddressList().size() > 0){
            toggleCCArea(true);
        }
        
        if( (mllCcArea != null) && (mllCcArea.getVisibility()==View.GONE) 
                && MailWriteTypeChecker.isReplyAllMail(mLoadEmail, mEEmailWriteType)){
            toggleCCArea(true);
        }
                
        // The summary is refreshed after the area may have been opened above.
        updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
        if (!mblFocusedCcArea.checkErrorForNonFocusView()) {

            int margin = (int) getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
            Drawable errorIcon = getResources().getDrawable(R.drawable.img_small_warning);
            errorIcon.setBounds(0, 0, margin, margin);
            mtvNonFocusedCc.setError("", errorIcon);
        }

        mblFocusedCcArea.setVisibility(View.GONE);
        mLoadStatus.setCcLoadComplete(true);
        if (mblFocusedCcArea != null) {
            mblFocusedCcArea.addEditableView();
        }
        // Runs after the Cc load flag is set and the editable list is hidden, so the combined
        // Cc/Bcc layout reflects the final state.
        invalidateCcBccArea();
        dismissLoadingDialog();
    }

    /*
     *************************************************************
     * Update Bcc
     *************************************************************
     */
    private void updateBcc() {
        
        // Same rule as Cc: the Bcc area opens when it holds addresses or when a hidden area
        // belongs to a reply-all.
        if (mblFocusedBccArea != null && mblFocusedBccArea.getAddressList() != null && mblFocusedBccArea.getAddressList().size() > 0) {
            toggleBCCArea(true);
        }
        
        if( (mllBccArea != null) && (mllBccArea.getVisibility()==View.GONE) 
                && MailWriteTypeChecker.isReplyAllMail(mLoadEmail, mEEmailWriteType)){
            toggleBCCArea(true);
        }
        updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());

        if(!mblFocusedBccArea.checkErrorForNonFocusView()){
            
            int margin = (int)getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
            Drawable error_icon = getResources().getDrawable(R.drawable.img_small_warning);
            error_icon.setBounds(0, 0, margin, margin);
            mtvNonFocusedBcc.setError("", error_icon);
        }
        
        mblFocusedBccArea.setVisibility(View.GONE);
        // The Bcc flag is set before invalidateCcBccArea and dismissLoadingDialog run.
        mLoadStatus.setBccLoadComplete(true);
        
        if (mblFocusedBccArea != null) {
            mblFocusedBccArea.addEditableView();
        }
        invalidateCcBccArea();
        dismissLoadingDialog();
    }
    
    /**
     * Entering with account 3 and switching to 5 returns true; entering with 0 returns false for
     * any new id.
     */
    private boolean isFromAccountChanged(final int nNewAccountId) {
        // Both ids must be valid and differ for the account to count as changed
        if(mEnteringAccountId > 0 && nNewAccountId > 0) {
            if(nNewAccountId != mEnteringAccountId) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null list is logged and ignored; a non-success MSRETURN from setUsedAddress is only
     * logged, so callers never see the failure.
     */
    private void addEmailHistoryAddress(ArrayList<Address> addressInfo) {
        // Records the given addresses as recently used
        if(addressInfo == null) {
            LGEmailLog.i("---[onAddHistoryAddress] addressList is null ");
            return;
        }
        LGEmailLog.i("---[addEmailHistoryAddress] address info = "+addressInfo.toString());
        final MSRETURN setUsedResult = setUsedAddress(addressInfo);
        if (setUsedResult != MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.w("---[addEmailHistoryAddress] setUsedAddress result = "+setUsedResult);
        }        
    }



}
