/*
 * Runs the mail compose screen and keeps its editor state. That state covers a rich-text engine
 * for the new body and another for the quoted original message, per-field change flags, S/MIME and
 * IRM state, attachment holders and inline-image maps. The two anonymous members connect the
 * editor engines to this activity. mComposerListener handles content changes, clipboard rewriting,
 * focus, cursor-follow scrolling and content committed from the keyboard. mComposerCallback
 * receives HTML and text pulled from the editor and assembles mHtmlContent and mTextContent before
 * a save or send. It also reports image-insert results and replays a stored activity result once
 * the editor has loaded. For a save or send, onGetHtmlData must append the new body first, then
 * onGetOriginalHtmlData merges in the original through the placeholder div.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Address;
import com.lge.email.data.DEFINE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.listeners.ICallback;
import com.lge.email.richtextengine.listeners.IOnContentChangeListener;
import com.lge.email.richtextengine.util.MltEditorLogUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.SMTPServerInfo;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
		IMailWriteConstants, MailWriteActionBar.Callback, MailWriteAttachmentInsertListDialog.SaveToDraftListener,
		SaveSendMessageTask.OnSaveSendListener {

	/**
	 * Progress of a message save, held in mEMsgSaveProcess and starting at eTYPE_NONE.
	 */
	private enum EMsgSaveProcess {
		eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED
	}
	/**
	 * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
	 */
	private final long DEFAULT_TIME_GAP_IN_MILLIS = 60 * 60 * 1000;

	private IRichTextEngine mWebViewEngine = null;
	/**
	 * Can stay null, so every use in the callbacks is guarded by a null check.
	 */
	private IRichTextEngine mWebViewEngineOfOriginalMessage = null;

	private EditText medSubject;

	/**
	 * Both buffers collect output across several editor callbacks. The placeholder replacements in
	 * mComposerCallback can swap mHtmlContent for a new buffer, so keep no other reference to it.
	 */
	private StringBuffer mHtmlContent = new StringBuffer();
	private StringBuffer mTextContent = new StringBuffer();
	/**
	 * Holds the new body alone, apart from the buffer, so the smart-respond-off send path can put
	 * it inside the original message's HTML.
	 */
	private String mHtmlContentString;
	private SaveSendMessageTask.EEmailWriteSaveSendType mSaveSendType;
     private MailWriteScrollView mScrollView;

	private MailAccount mSendAccount = null;
	private MailMessage mLoadEmail = null;
	private MailMessage mSendEmail = null;

	/**
	 * Concurrent map, so attachment holders can be added or removed from threads other than the UI
	 * thread.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap = new ConcurrentHashMap<Integer, MailWriteAttachItemHolder>();
	private AddAttachmentHelper mAddAttachmentHelper;

	private boolean mIsAutoDraftSave = true;
	private boolean mIsFromChanged = false;
	private boolean mIsCheckboxStateChanged = false;
	private boolean mIsSubjectChanged = false;
	private boolean mIsAttachmentChanged = false;
	private boolean mIsPriorityChanged = false;
	private boolean mIsPStartDateChanged = false;
	private boolean mIsPEndDateChanged = false;
	private boolean mIsTrackingOptionChanged = false;
	/**
	 * 1 by default; onMailLoadComplete hides the original-message view when this is 0.
	 */
	private int mCheckBoxChecked = 1;
	/**
	 * Read and cleared by moveToCursor: when set, it skips one downward cursor-follow scroll and
	 * then resets to false.
	 */
	private boolean mCheckShowActionBar;
	private View mCachcingFocusView = null;
	private String mRestoreFocusTag = null;
	private boolean mIsIgnoreOnSizeChangedEventForScroll = false;

	private final IAccountController mAccountController = AccountController
			.get();

	/**
	 * Picks the merge direction in onGetOriginalHtmlData; setSmartRespondOff is called when the
	 * editor reports that the original HTML was modified.
	 */
	private boolean mIsSmartRespondOff = true;

	/**
	 * onMailLoadComplete checks this before moving focus from the subject to the editor.
	 */
	private final MailWriteLoadComplete mLoadStatus = new MailWriteLoadComplete();

	private final int SEND_SMIME_STATE_INIT = 0;
	private final int SEND_SMIME_STATE_VALID = 1;

	private boolean mIsFirstSignChecked = false;
	private boolean mIsFirstEncryptChecked = false;
	private boolean mIsSignChecked = false;
	private boolean mIsEncryptChecked = false;
	private boolean mIsSignEnable = false;
	private boolean mIsEncryptEnable = false;

	private boolean mIsDoingCheckPrivateKey = false;
	private boolean mContainPrivateKey = false;
	private boolean mIsValidatePrivateKey = false;

	private boolean mIsFirstLoad = true;
	private final HashSet<Address> mNoExistCertRecipients = new HashSet<Address>();
	private final HashSet<Address> mInvalidCertRecipients = new HashSet<Address>();
	private final HashSet<Address> mTotalRecipients = new HashSet<Address>();

	// IRM (rights management) state
	private String mFirstIrmTemplateId = "00000000-0000-0000-0000-000000000000";
	private String mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
	private int mIrmCaller = 0;
	private boolean mIsAllowIrm = false;
	private boolean mIsOnSSL = false;

	private boolean mIsModifyRecipientsAllowed = true;
	private boolean mIsEditAllowed = true;
	private boolean mIsExtractAllowed = true;

	private long mParentIrmTemplateStatus = -1;

	private String mServerIdFromOuterApp = "";
    private final AttachDownloadListener mAttachmentDownloadListener = new AttachDownloadListener();

	private EMsgSaveProcess mEMsgSaveProcess = EMsgSaveProcess.eTYPE_NONE;

	private boolean mIsInlineDataUpdateRequired = false;

	private boolean mIsInsertFeature = false;

	/**
	 * Atomic counter of attachment additions still in progress, safe to update from worker
	 * callbacks.
	 */
	private final AtomicInteger mAttachmentAddingProgressCnt = new AtomicInteger(0);

	private boolean isFloatingMode = false;
	private int mEMLAttachingMsgId = -1;
	private int mTargetAccountId = -1;

    private boolean mIsShift = false;
    private boolean mIsAlt = false;

	private boolean mIsReadReceipt = false;
	private boolean mIsDeliveryReceipt = false;
	private boolean mIsDestroyed = false;
	private final ConcurrentHashMap<String, Integer> resizedImageDisplayNameMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Set to true in onMailLoadComplete, after which the stored activity result is replayed.
     */
    private boolean mIsEditorLoadingFinished = false;

	/**
	 * An activity result kept until the editor finishes loading. onMailLoadComplete passes it to
	 * handleActivityResult and resets all three only when mData is non-null.
	 */
	int mRequestCode = -1;
	int mResultCode = -1;
	Intent mData = null;

	private StringBuffer mTempBodyText = null;
	private StringBuffer mTempOriginalBodyText = null;

	private boolean mIsEasAccount = false;
	private boolean mOuterAppMailWithBodyData = false;
	private final SMTPServerInfo mSMTPServerInfo = new SMTPServerInfo();

	/**
	 * Replaced, not merged, in onGetImageData with the inline images of whichever engine the
	 * callback names.
	 */
	private HashMap<String, ImageData> mInlineImageData = new HashMap<String, ImageData>();
	private HashMap<String, String> mInlineModifiedImageData = new HashMap<String, String>();
	private long mCurrentImageSize = 0;
	private String[] mSelectedImages = null;
	private ESaveToDraftListenerType mESaveToDraftListenerType = ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
	private HashMap<String, String> mInlineImagesServerDownload = new HashMap<String, String>();

	private boolean mIsLoadMailNotNull = false;
	private boolean mIsStoragePermissionRequested = false;
	boolean mIsSendEnabled = true;
	boolean mIsIRmTimeout = false;
	boolean mIsIrmResponse = false;
    private MltEditorLogUtil mMLTLogInfoListener = null;

	boolean mIsNeedInsertMsg = false;
    boolean mIsIrmTemplateRequestCancelled = false;

	// For mail size calculation
	boolean mIsSizeValidationRequired = false;
	private boolean isSupportDraftUpSync = false;
	/**
	 * A video URI committed from the keyboard, held while the storage permission request is
	 * pending.
	 */
	private Uri mImeCommitedVideoUri = null;

	/**
	 * Receives editor events for the new-body composer and hands each one to an activity method.
	 */
	IOnContentChangeListener mComposerListener = new IOnContentChangeListener() {

		@Override
		public void onContentChanged() {
			LGEmailLog.i("---[onContentChanged]");
			changeContents("HtmlComposer");
		}

		@Override
		public String updateCopyOrCutContent(String aCopyData) {
			return updatedCopyOrCutContents(aCopyData);
		}

		@Override
		public String updatePasteContent(String aPasteData, boolean isEnablePasteLimit) {
			return updatedPasteContents(aPasteData, isEnablePasteLimit);
		}

		@Override
		public HashMap<String, String> getModifiedImageDetails() {
			return getModifiedImageData();
		}

		@Override
		public void onFocusChanged(boolean focus) {
			// Only gaining focus updates the toolbar zone; losing focus does nothing.
			if (focus) {
				updateToolbarVisibleZoneByCurrY();
			}
		}


        // Scrolls so the cursor stays inside the visible part of the scroll view. The editor's y
        // is scaled by density and offset by the header height, and the visible bottom is pulled
        // up by a margin. Example: density 2, header 300, y 500 gives 300 + 1000 = 1300. With rect
        // 0..1200 and margin 50, bottom becomes 1200 - 100 = 1100, so the view scrolls down by
        // 200. A y above rect.top scrolls up by the gap.
        @Override
        public void moveToCursor(boolean isOriginalBodyAdded, int yPositionForJellyBean, int minimumPixelFromTop) {
            if(mScrollView == null){
                return;
            }

            float density = getResources().getDisplayMetrics().density;
            final Rect rect = new Rect();
            mScrollView.getDrawingRect(rect);
            int headerAreaHeight = getHeaderAreaHeight();

            // With the original body shown above the new body, the original-body layout and the
            // new-body engine's height are added to the offset.
            if (isOriginalBodyAdded) {
                final LinearLayout originalBodyContainerLayout =
                        (LinearLayout) findViewById(R.id.llOriginalBodyLayout);
                if (null != originalBodyContainerLayout && mWebViewEngine != null) {
                    headerAreaHeight += originalBodyContainerLayout
                            .getHeight() + mWebViewEngine.getHeight();
                }
            }

            // Landscape doubles the margin, for example 50 becomes 100 before the density is
            // applied.
            if (UiUtil.isLandscape(MailWriteActivity.this, false)) {
                minimumPixelFromTop = minimumPixelFromTop * 2;
            }
            LGEmailLog.d("HtmlComposerScroll", "[ScrollView Rect] rect.top:[" + rect.top + "] rect.bottom:[" + rect.bottom + "]");
            LGEmailLog.d("HtmlComposerScroll", "[HeaderAreaHeight:[" + headerAreaHeight + "]");
            // The float product is cast back to int by the compound assignment.
            rect.bottom -= minimumPixelFromTop * density;

            //consider header in calculation
            yPositionForJellyBean = headerAreaHeight + (int) (yPositionForJellyBean * density);

            LGEmailLog.d("HtmlComposerScroll", "[Final Scroll Rect] rect.top [" + rect.top + "] rect.bottom:[" + rect.bottom + "] currentPosition: [" + yPositionForJellyBean+ "]");

            // A y between rect.top and the shrunken rect.bottom needs no scroll.
            if (rect.bottom > yPositionForJellyBean) {
                if (rect.top > yPositionForJellyBean) {
                    int scrollPositionForDescend = rect.top - yPositionForJellyBean;
                    mScrollView.smoothScrollBy(0, -scrollPositionForDescend);
                    LGEmailLog.d("HtmlComposerScroll", "[rect.top > currentPosition] [" + scrollPositionForDescend + "]" );
                }
            } else {
                if (!mCheckShowActionBar) {
                    int scrollPositionForAscend = yPositionForJellyBean - rect.bottom;
                    mScrollView.smoothScrollBy(0, scrollPositionForAscend);
                } else {
                    mCheckShowActionBar = false;
                }
            }
        }

		// Routes keyboard-committed content by MIME type. Images are inserted inline. Videos are
		// held in mImeCommitedVideoUri while the storage permission check returns false.
		// Everything else, including videos once the permission is granted, is added as an
		// attachment.
		@Override
		public void handleIMECommittedContent(Uri contentUri, String mimeType) {
			if (mimeType.startsWith("image")) {
				mAddAttachmentHelper.composeInsert(contentUri);
			} else if (mimeType.startsWith("video")
					&& !PermissionHelper.checkStorageOnDemandPermission(MailWriteActivity.this,
							DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_IME_COMMIT
									.ordinal())) {
				// Keep the video until the storage permission request is answered
				mImeCommitedVideoUri = contentUri;
			} else {
				mAddAttachmentHelper.addAttachment(contentUri);
			}
		}
	};

	/**
	 * Receives data and status from the editor engines and continues the save or send flow once
	 * the HTML is ready.
	 */
	private ICallback mComposerCallback = new ICallback() {

		@Override
		public void onGetHtmlData(Bundle bundle, boolean isEnabled) {
			LGEmailLog.i("---[onGetHtmlData] requestSaveSendAfterCallback = " + isEnabled);
			mHtmlContentString = bundle.getString("js_callback_html_content");
			String textContent = bundle.getString("js_callback_text_content");
			// Appends rather than replaces, so the buffers have to be empty before a new save or
			// send asks for the HTML.
			mHtmlContent.append(mHtmlContentString);
			mTextContent.append(textContent);
           // When isEnabled is true, the placeholder div is removed and the save or send goes
           // ahead at once. Otherwise the flow waits for onGetOriginalHtmlData.
           if (isEnabled) {

               /*REPLACE ALL DIV TAG STRING*/
               mHtmlContent = RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(mHtmlContent,
                       "<div class=\"com.lge.email.ReplacingDiv\"></div>", "");

               requestSaveSendMessageAfterGetHtmlData();
			}
		}

		@Override
		public void onGetOriginalHtmlData(Bundle bundle, boolean isEnabled) {
			LGEmailLog.i("---[onGetOriginalHtmlData] requestSaveSendAfterCallback = " + isEnabled);

			// When isEnabled is false the original HTML is ignored and the save or send is not
			// continued here.
			if (isEnabled) {
				String htmlContent = bundle.getString("js_callback_html_content");
				String textContent = bundle.getString("js_callback_text_content");

               // Sending merges the two bodies into one. With smart respond on, the placeholder in
               // the new body is replaced by the original HTML. With it off, the original HTML is
               // the base, and its placeholder is replaced by the new body string.
               if (mSaveSendType == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
                   if (!mIsSmartRespondOff) {
                       /*REPLACE ALL DIV TAG STRING*/
                       mHtmlContent = RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(mHtmlContent,
                               "<div class=\"com.lge.email.ReplacingDiv\"></div>", htmlContent);
                   } else {
                       /*REPLACE ALL DIV TAG STRING*/
                       StringBuffer original = new StringBuffer(htmlContent);
                       mHtmlContent = RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(original,
                               "<div class=\"com.lge.email.ReplacingDiv\"></div>", mHtmlContentString);
                   }
               } else {
                   // Drafts keep the placeholder div between the new body and the original HTML
                   // instead of merging them.
                   mHtmlContent
                           .append("<div class=\"com.lge.email.ReplacingDiv\"></div>");
                   mHtmlContent.append(htmlContent);
                   LGEmailLog.d("[onGetOriginalHtmlData] Replacing divNode appended when saving drafts");
               }

				mTextContent.append(textContent);
				requestSaveSendMessageAfterGetHtmlData();
			}
		}

		@Override
		public void onGetOriginalHtmlDataModified() {
			LGEmailLog.i("---[onGetOriginalHtmlDataModified] onGetOriginalHtmlDataModified called");
			setSmartRespondOff();
		}

		@Override
		public void onGetSelectedImageData(Bundle bundle) {
			mSelectedImages = bundle.getStringArray(
					"js_callback_selected_image_content");
		}

		@Override
		public void onGetImageData(Bundle bundle, boolean isOriginalHtmlViewEnabled) {
           // The original-message engine supplies the images only when the callback says its view
           // is enabled and that engine exists.
           if (isOriginalHtmlViewEnabled && mWebViewEngineOfOriginalMessage != null) {
               mInlineImageData = mWebViewEngineOfOriginalMessage.getInlineImageData();
           } else {
               mInlineImageData = mWebViewEngine.getInlineImageData();
           }
            // While an insert is running and the adding-progress dialog is visible, the image list
            // update is deferred by setting mIsInlineDataUpdateRequired.
            if (mIsInsertFeature && isDialogVisible("mail_write_attachment_adding_progress")) {
				mIsInlineDataUpdateRequired = true;
			} else {
				mIsInlineDataUpdateRequired = false;
				String[] imageList = bundle
						.getStringArray("js_callback_image_content");
				updatedInLineImageData(imageList);
                // Size validation runs only after the inline image list has been refreshed.
                if(mIsSizeValidationRequired) {
                    validateMessageSizeOnAccountChange();
				}
			}
		}

		@Override
		public void onInsertHtmlResult() {
			onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_STRING);
		}

		@Override
		public void onInsertImageResult(Bundle b) {
			int resultCode = b
					.getInt("js_response_code");

			// The editor reports its result as an ordinal of EAddAttachResult. Only the size-limit
			// result counts as a failure; any other code ends the insert normally.
			if (resultCode == AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE.ordinal()) {
				onAddAttachmentFailed(
						AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, null,
						AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
			} else {
				onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
			}
		}

		@Override
		public void onInsertImageUrlResult(Bundle b) {
			int resultCode = b
					.getInt("js_response_code");

			if (resultCode == AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE.ordinal()) {
				onAddAttachmentFailed(
						AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, null,
						AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
			} else {
				onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE_URL);
			}
		}

		@Override
		public void onMailLoadComplete(boolean isMailLoadingDoneFromJS) {
			LGEmailLog.x("-- [onMailLoadComplete] Mail loading is done from JavaScript: "
					+ isMailLoadingDoneFromJS);

			// When the include-original checkbox state is 0, the original-message view is hidden
			// and laid out again once loading ends.
			if (mWebViewEngineOfOriginalMessage != null
					&& mCheckBoxChecked == 0) {
				mWebViewEngineOfOriginalMessage.setVisibility(View.GONE);
				mWebViewEngineOfOriginalMessage.requestLayout();
			}

			mIsEditorLoadingFinished = true;
			// Runs even when no result was stored, with the defaults of -1, -1 and null.
			handleActivityResult(mRequestCode, mResultCode, mData);
			if (mData != null) {
				mRequestCode = -1;
				mResultCode = -1;
				mData = null;
			}

			if (mLoadStatus.isAllDataLoadComplete() && mWebViewEngine != null) {
				// When the subject field has focus but no visible cursor, focus is moved to the
				// new-body editor.
				if (medSubject.hasFocus() && !medSubject.isCursorVisible()) {
					LGEmailLog.x("-- [onMailLoadComplete] Cursor is not visible in composer, request focus for webview: "
							+ mWebViewEngine.requestFocus());
				}
			}
		}

		@Override
		public void onPageLoadComplete(boolean isOriginalMessage) {
			LGEmailLog.x("---[onPageLoadComplete] = " + isOriginalMessage);

			// Page-load and script-load events go to the same loaders, chosen by which engine sent
			// them.
			if (isOriginalMessage) {
				loadOriginalMailEditor();
			} else {
				loadNewMailEditor();
			}
		}

		@Override
		public void onLoadJSComplete(boolean isOriginalMessage) {
			LGEmailLog.i("---[onLoadJSComplete] = " + isOriginalMessage);

			if (isOriginalMessage) {
				loadOriginalMailEditor();
			} else {
				loadNewMailEditor();
			}
		}

		@Override
		public void onGetHtmlSignatureContent(Bundle bundle) {

		}

		@Override
		public void onGetHtmlSignature(Bundle bundle) {

		}

		@Override
		public void handleTextLimitExceedForHtmlEditor() {
			// The progress dialog is closed before the toast, so a paste or insert that hits the
			// text limit does not leave it open.
			dismissAttachmentAddingProgressDialog();
			ToastEx.showToast(MailWriteActivity.this, getString(R.string.sp_Cannot_enter_any_more_letters_NORMAL),
					Toast.LENGTH_SHORT);
		}

		@Override
		public void ignoreScrollEvent(boolean isIgnore) {
			// Lets the editor pause cursor-driven scroll handling while it changes its own layout.
			updateScrollEventIgnoreStatus(isIgnore);
		}
	};

}
