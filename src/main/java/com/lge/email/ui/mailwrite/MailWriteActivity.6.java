/*
 * Builds and wires the mail-compose screen: it inflates the layout, binds the To, Cc and Bcc
 * recipient fields, the subject and the rich-text body, and sets up the attach and send controls
 * and the attachment summary panel. Each recipient line has two views: an editable button list,
 * and a collapsed summary row that passes drag events to that editable field. The scroll listener
 * hides the action bar once the content scrolls past it and shows it again at the top. Hiding the
 * bar sets mIsIgnoreOnSizeChangedEventForScroll, so the next size change is not sent on to the
 * HTML composers. setLayoutComponent reads mAddAttachmentHelper, mComposerCallback,
 * mComposerListener, mSendAccount and mAttachItemHolderMap, so these must be assigned before it
 * runs.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.listeners.ICallback;
import com.lge.email.richtextengine.listeners.IOnContentChangeListener;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailview.view.ExpandAnimationViewGroup;
import com.lge.email.ui.mailwrite.customview.ButtonListView;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.Util;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the listener for clicks, touches, engine events, attachment callbacks, action-bar
 * callbacks and save/send results, so one object receives events from most of the views bound
 * below.
 */
public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants,
		AddAttachmentHelper.OnAddAttachmentListener, IMailWriteConstants, MailWriteActionBar.Callback,
		MailWriteAttachmentInsertListDialog.SaveToDraftListener, SaveSendMessageTask.OnSaveSendListener {

	/**
	 * May be null, and its action bar may be null too; the scroll listener checks both before it
	 * toggles the bar.
	 */
	private MailWriteActionBar mMailWriteActionBar;

	private ImageView mRightAttachButton;
	private ImageView mRightSendButtonGlobal;
	private Button mRightSendButtonVZW;
	private ImageButton mibToContact;
	private ImageButton mibCcContact;
	private ImageButton mibBccContact;

	private AddAttachmentHelper mAddAttachmentHelper;
	private ExpandAnimationViewGroup mllAttachmentGroup;
	private LinearLayout mllAttachment;

	private Button mBtnCancel_ATT;
	private Button mBtnSave_ATT;
	private Button mBtnAttach_ATT;
	private Button mBtnSend_ATT;
	private LinearLayout mCommandButtonArea;
	private ImageButton mSmimeEncryptIcon;
	private ImageButton mSmimeSignIcon;
	private ImageButton mIrmIcon;

	private MailAccount mSendAccount;

	private MailWriteScrollView mScrollView;
	private LinearLayout mllNonFocusedToArea;
	private LinearLayout mllNonFocusedCcArea;
	private LinearLayout mllNonFocusedBccArea;
	private LinearLayout mllHeaderContainer;

	private ButtonListViewEditable mblFocusedToArea;
	private ButtonListViewEditable mblFocusedCcArea;
	private ButtonListViewEditable mblFocusedBccArea;

	private EditText medSubject;

	/**
	 * Body editor taken from R.id.etBody; the body-frame click handler also casts it to WebView,
	 * so the view behind this ID must be a WebView.
	 */
	private IRichTextEngine mWebViewEngine;
	/**
	 * Second editor used after reply or forward; it is null otherwise, and every use in this code
	 * checks for null first.
	 */
	private IRichTextEngine mWebViewEngineOfOriginalMessage;

	private LinearLayout mllCcArea;
	private LinearLayout mllBccArea;
	private LinearLayout mllCcBccArea;
	private TextView mlltvBcc;
	
	private TextView mtvNonFocusedTo;
	private TextView mtvNonFocusedCc;
	private TextView mtvNonFocusedBcc;
	private TextView mtvNonFocusedToCount;
	private TextView mtvNonFocusedCcCount;
	private TextView mtvNonFocusedBccCount;

	private LinearLayout mllProposeNewTime;
	private Button mBtnProposeStartDate;
	private Button mBtnProposeStartTime;
	private Button mBtnProposeEndDate;
	private Button mBtnProposeEndTime;

	private ImageView mAttachmentDeleteButton;
	/**
	 * Read together with mSendAccount to work out the maximum message size given to the attachment
	 * summary.
	 */
	private final SMTPServerInfo mSMTPServerInfo;
	private View mAttachDividerView;

	private LinearLayout mHeaderArea;

	private ImageView mibPriority;

	private FrameLayout mflTotalAttachInfoLayout;

	private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;

	/**
	 * The same map instance is handed to TotalAttachInfoViewWrapper, so changes made here are seen
	 * by the summary without copying.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;

	private View mComposerContainer;

	private MailWriteAttachmentDragListener mDragListener;

	/**
	 * Set to true whenever scrolling back to the top shows the action bar again.
	 */
	private boolean mCheckShowActionBar;

	/**
	 * True while the next scroll-view size change should not be sent to the composers; the size
	 * listener clears it after every event, so at most one event is skipped per set.
	 */
	private boolean mIsIgnoreOnSizeChangedEventForScroll;

	/**
	 * Package-private; it is given to the body engine during layout, so it must be non-null before
	 * setLayoutComponent runs or the engine receives null.
	 */
	IOnContentChangeListener mComposerListener;

	private ICallback mComposerCallback;

	/**
	 * Binds every view and listener in one pass. Some views are looked up only for certain
	 * operators or resource flags, so fields such as the S/MIME icons and the AT&T buttons stay
	 * null on other configurations.
	 */
	private void setLayoutComponent() {

		// Inflated with no parent root, and the result is kept so the whole composer view can be
		// referenced later.
		mComposerContainer = getLayoutInflater().inflate(R.layout.mail_write, null);
		setContentView(mComposerContainer);
		
		// The helper is captured now, so mAddAttachmentHelper must already exist; the one listener
		// instance is shared by the root, the subject, the recipient fields and the body frame.
		mDragListener = new MailWriteAttachmentDragListener(mAddAttachmentHelper);
		mDragListener.setCallBack(new MailWriteAttachmentDragListener.Callback() {

			@Override
			public boolean onCheckAndResizeMultipleImages(Intent intent) {
				return checkAndResizeMultipleImages(intent);
			}

		}, this);
		// The root view also accepts dropped attachments
		LinearLayout rootLayout = (LinearLayout)findViewById(R.id.mail_write_base);
		rootLayout.setOnDragListener(mDragListener);
		
		mScrollView = (MailWriteScrollView) findViewById(R.id.svWriteScrollView);
		// Smooth scrolling is turned off for this scroll view.
		mScrollView.setSmoothScrollingEnabled(false);

		mScrollView
				.setOnScrollChangedListener(new MailWriteScrollView.OnScrollChanngedListener() {
					@Override
					public void onScrollChanged(int l, int t, int oldl,
							int oldt) {
						LGEmailLog.i("---[onScrollChanged] : is toolbar on = false y = "
							+ t + " , oldY = " + oldt);

						// Runs on every scroll change with the new vertical offset t, before the
						// action bar is toggled.
						updateAttachSendButtonArea(t);

						// The action bar is toggled only when this call returns false.
						final boolean isPortraitModeZoomWindow = UiUtil
								.isPortraitLayout(MailWriteActivity.this, false);

						// Hide the action bar once scrolled past it, show it again at the top
						if (mMailWriteActionBar != null && mMailWriteActionBar
								.getActionBar() != null && !isPortraitModeZoomWindow) {
							// Hysteresis: with a bar height of 150, t=200 hides a visible bar and
							// t=0 shows a hidden one; any offset from 1 to 149 leaves it as it is,
							// so small scrolls do not make it flicker.
							if (t >= mMailWriteActionBar.getActionBar()
								.getHeight() && mMailWriteActionBar.getActionBar()
									.isShowing()) {
								mMailWriteActionBar.getActionBar()
									.hide();
								// Hiding the bar resizes the scroll view, and this size change
								// must not reach the HTML composers as a content resize.
								mIsIgnoreOnSizeChangedEventForScroll = true;
							} else if (t <= 0 && !mMailWriteActionBar.getActionBar()
										.isShowing()) {
								mMailWriteActionBar.getActionBar()
									.show();
								mCheckShowActionBar = true;
								mIsIgnoreOnSizeChangedEventForScroll = false;
							}
						}
					}
				});

		mScrollView.setOnSizeChangedListener(new MailWriteScrollView.SizeChangedListener() {

			@Override
			public void sizeChanged(int height) {
				// Both composers get the same new height, the original-message one only when it
				// exists.
				if (!mIsIgnoreOnSizeChangedEventForScroll) {
					dispatchSizeChangedEventToHtmlComposer(mWebViewEngine, height);
					if (mWebViewEngineOfOriginalMessage != null) {
						dispatchSizeChangedEventToHtmlComposer(mWebViewEngineOfOriginalMessage, height);
					}
				}
				// Cleared unconditionally, so only the single event right after the flag was set
				// is dropped.
				mIsIgnoreOnSizeChangedEventForScroll = false;
			}
		});

		mllHeaderContainer = (LinearLayout) findViewById(R.id.llHeaderContainer);

		mllCcArea = (LinearLayout) findViewById(R.id.llCcArea);
		mllBccArea = (LinearLayout) findViewById(R.id.llBccArea);

		mllCcBccArea = (LinearLayout) findViewById(R.id.llCcBccArea);
		mlltvBcc = (TextView) findViewById(R.id.lltvBcc);

		mllCcBccArea.setOnClickListener(this);

		mblFocusedToArea = (ButtonListViewEditable) findViewById(R.id.blFocusedToArea);
		mblFocusedToArea.setContentDescription(getResources().getString(R.string.txt_to));

		mblFocusedToArea.setOnRecipientChangeListener(new ButtonListView.OnRecipientChangeListener() {
			@Override
			public void onRecipientChanged() {
				LGEmailLog.i("---[onRecipientChanged] To Field content changed");
				// The string names which recipient field changed; the Cc and Bcc listeners pass
				// their own names.
				changeContents("ToField");
			}
		});

		// Each editable field gets its own tag and its own ButtonListViewEventListener instance,
		// so the tag lets one handler tell the fields apart.
		mblFocusedToArea.setTag("to area");
		mblFocusedToArea.setOnButtonListViewEventListener(new ButtonListViewEventListener());

		mblFocusedCcArea = (ButtonListViewEditable) findViewById(R.id.blFocusedCcArea);
		mblFocusedCcArea.setContentDescription(getResources().getString(R.string.txt_cc));

		mblFocusedCcArea.setOnRecipientChangeListener(new ButtonListView.OnRecipientChangeListener() {
			@Override
			public void onRecipientChanged() {
				LGEmailLog.i("---[onRecipientChanged] Cc Field content changed");
				changeContents("CcField");
			}
		});

		mblFocusedCcArea.setTag("cc area");
		mblFocusedCcArea.setOnButtonListViewEventListener(new ButtonListViewEventListener());
		
		mblFocusedBccArea = (ButtonListViewEditable) findViewById(R.id.blFocusedBccArea);
		mblFocusedBccArea.setContentDescription(getResources().getString(R.string.txt_bcc));
		
		mblFocusedBccArea.setOnRecipientChangeListener(new ButtonListView.OnRecipientChangeListener() {
			@Override
			public void onRecipientChanged() {
				LGEmailLog.i("---[onRecipientChanged] Bcc Field content changed");
				changeContents("BccField");
			}
		});

		mblFocusedBccArea.setTag("bcc area");
		mblFocusedBccArea.setOnButtonListViewEventListener(new ButtonListViewEventListener());

		mllNonFocusedToArea = (LinearLayout) findViewById(R.id.llNonFocusedToArea);
		mllNonFocusedToArea.setOnClickListener(this);
		mllNonFocusedToArea.setOnTouchListener(this);
		// Returning true for ACTION_DRAG_STARTED keeps this row receiving the rest of the drag. On
		// enter it focuses the editable To field and forwards the event, and a drop is forwarded
		// as well. Other actions, or a missing target, return false.
		mllNonFocusedToArea.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean result = false;

				if (mblFocusedToArea != null && mblFocusedToArea.getEditText() != null) {
					LGEmailLog.w("---[onDrag] mllNonFocusedToArea action1 = " + event.getAction());
					try {
						switch (event.getAction()) {
							case DragEvent.ACTION_DRAG_STARTED:
								result = true;
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								mblFocusedToArea.getEditText().requestFocus();
								result = mblFocusedToArea.getEditText().dispatchDragEvent(event);
								break;
							case DragEvent.ACTION_DROP:
								result = mblFocusedToArea.getEditText().dispatchDragEvent(event);
								break;
						}
					} catch (ClassCastException e) {
						LGEmailLog.e("[MailWriteActivity][onDrag] ", e);
					}
				} else {
					LGEmailLog.w("---[onDrag] mblFocusedToArea or mblFocusedToArea.getEditText() is null.");
				}
				return result;
			}
		});

		mllNonFocusedCcArea = (LinearLayout) findViewById(R.id.llNonFocusedCcArea);
		mllNonFocusedCcArea.setOnClickListener(this);
		mllNonFocusedCcArea.setOnTouchListener(this);
		// Same forwarding as the To row, aimed at the editable Cc field.
		mllNonFocusedCcArea.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean result = false;

				if (mblFocusedCcArea != null && mblFocusedCcArea.getEditText() != null) {
					LGEmailLog.w("---[onDrag] mblFocusedCcArea action1 = " + event.getAction());

					try {
						switch (event.getAction()) {
							case DragEvent.ACTION_DRAG_STARTED:
								result = true;
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								LGEmailLog.i("---[onDrag] ACTION_DRAG_ENTERED");
								mblFocusedCcArea.getEditText().requestFocus();
								result = mblFocusedCcArea.getEditText().dispatchDragEvent(event);
								break;
							case DragEvent.ACTION_DROP:
								result = mblFocusedCcArea.getEditText().dispatchDragEvent(event);
								break;
						}
					} catch (ClassCastException e) {
						LGEmailLog.e("[MailWriteActivity][onDrag] ", e);
					}
				} else {
					LGEmailLog.w("---[onDrag] mblFocusedCcArea or mblFocusedCcArea.getEditText() is null.");
				}
				return result;
			}
		});
		

		mllNonFocusedBccArea = (LinearLayout) findViewById(R.id.llNonFocusedBccArea);
		mllNonFocusedBccArea.setOnClickListener(this);
		mllNonFocusedBccArea.setOnTouchListener(this);
		// Same forwarding as the To row, aimed at the editable Bcc field.
		mllNonFocusedBccArea.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean result = false;

				if (mblFocusedBccArea != null && mblFocusedBccArea.getEditText() != null) {
					LGEmailLog.w("---[onDrag] mblFocusedBccArea action1 = " + event.getAction());

					try {
						switch (event.getAction()) {
							case DragEvent.ACTION_DRAG_STARTED:
								result = true;
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								LGEmailLog.i("---[onDrag] ACTION_DRAG_ENTERED");
								mblFocusedBccArea.getEditText().requestFocus();
								result = mblFocusedBccArea.getEditText().dispatchDragEvent(event);
								break;
							case DragEvent.ACTION_DROP:
								result = mblFocusedBccArea.getEditText().dispatchDragEvent(event);
								break;
						}
					} catch (ClassCastException e) {
						LGEmailLog.e("[MailWriteActivity][onDrag] ", e);
					}
				} else {
					LGEmailLog.w("---[onDrag] mblFocusedBccArea or mblFocusedBccArea.getEditText() is null.");
				}
				return result;
			}
		});		

		// Applied after the listeners are attached, so each field is fully wired before its
		// attributes change.
		setToFieldAttr(mblFocusedToArea);
		setCcFieldAttr(mblFocusedCcArea);
		setBccFieldAttr(mblFocusedBccArea);

		mibToContact = (ImageButton) findViewById(R.id.ibToContactButton);
		mibCcContact = (ImageButton) findViewById(R.id.ibCcContactButton);
		mibBccContact = (ImageButton) findViewById(R.id.ibBccContactButton);

		// These replace the layout IDs, so findViewById with the original R.id values no longer
		// finds these buttons; code that tells them apart must match on 1, 2 and 3.
		mibToContact.setId(Integer.valueOf(1));
		mibCcContact.setId(Integer.valueOf(2));
		mibBccContact.setId(Integer.valueOf(3));

		// Each contact button copies its field's enabled state once, here; nothing in this method
		// keeps the two in sync afterward.
		mibToContact.setEnabled(mblFocusedToArea.isEnabled());
		mibCcContact.setEnabled(mblFocusedCcArea.isEnabled());
		mibBccContact.setEnabled(mblFocusedBccArea.isEnabled());

		mtvNonFocusedTo = (TextView) findViewById(R.id.tvNonFocusedTo);
		mtvNonFocusedCc = (TextView) findViewById(R.id.tvNonFocusedCc);
		mtvNonFocusedBcc = (TextView) findViewById(R.id.tvNonFocusedBcc);
		mtvNonFocusedToCount = (TextView) findViewById(R.id.tvNonFocusedToCount);
		mtvNonFocusedCcCount = (TextView) findViewById(R.id.tvNonFocusedCcCount);
		mtvNonFocusedBccCount = (TextView) findViewById(R.id.tvNonFocusedBccCount);

		mllProposeNewTime = (LinearLayout) findViewById(R.id.llProposeNewTime);

		mBtnProposeStartDate = (Button) findViewById(R.id.btnProposeStartDate);
		mBtnProposeStartDate.setOnClickListener(this);

		mBtnProposeStartTime = (Button) findViewById(R.id.btnProposeStartTime);
		mBtnProposeStartTime.setOnClickListener(this);

		mBtnProposeEndDate = (Button) findViewById(R.id.btnProposeEndDate);
		mBtnProposeEndDate.setOnClickListener(this);

		mBtnProposeEndTime = (Button) findViewById(R.id.btnProposeEndTime);
		mBtnProposeEndTime.setOnClickListener(this);

		mllAttachmentGroup = (ExpandAnimationViewGroup) findViewById(R.id.llAttachmentGroup);
		mllAttachment = (LinearLayout) findViewById(R.id.llAttachment);

		mAttachDividerView = findViewById(R.id.AttachDivider);

		medSubject = (EditText) findViewById(R.id.txtEmailSubject);
		medSubject.setTag("subject");
		medSubject.setOnTouchListener(this);
		medSubject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Next in the subject: if the body has never had focus, a synthetic touch is sent
				// to it first, and the next size change is ignored. Returning false lets the
				// default IME action still run.
				if (EditorInfo.IME_ACTION_NEXT == actionId) {
					LGEmailLog.i("-->[onEditorAction] Next button clicked in subject Field");
					if (mWebViewEngine.isFirstTimeFocused()) {
						mWebViewEngine.generateWebViewTouchEvent();
					}
					//Ignoring first size changed event occurs after sending subject focus
					updateScrollEventIgnoreStatus(true);
				}
				return false;
			}
		});

		medSubject.setOnDragListener(mDragListener);
		mblFocusedToArea.setDragListener(mDragListener);
		mblFocusedCcArea.setDragListener(mDragListener);
		mblFocusedBccArea.setDragListener(mDragListener);
		
		// The subject gets an input filter through Util.setInputFilter with the value 256.
		Util.setInputFilter(this, medSubject, 256);

		mibPriority = (ImageView) findViewById(R.id.btnEmailPriority);
		// The tag holds the priority enum, starting at normal, and the content description is set
		// to match.
		mibPriority.setTag(EMSG_PRIORITY.eMSG_PRIORITY_NORMAL);
		mibPriority.setContentDescription(getResources().getString(
			R.string.priority_normal_button));

		mHeaderArea = (LinearLayout) findViewById(R.id.llHeaderArea);

		// Runs before the right-side attach and send buttons are looked up.
		createAttachSendButton();

		mWebViewEngine = (IRichTextEngine) findViewById(R.id.etBody);
		mWebViewEngine.setOriginalMessage(false);
		mWebViewEngine.setCallback(mComposerCallback);
		mWebViewEngine.setTag("body");
		mWebViewEngine.setOnTouchListener(this);
		mWebViewEngine.setOnContentChangeListener(mComposerListener);
		// Focus moving down from the body goes to the original-message body.
		mWebViewEngine.setNextFocusDownId(R.id.etOriginalBody);

		// Setting drag listener on the parent of WebView, where click event is handling. To capture drop
		// on the margin region which is not coming by WebView under parent layout
		LinearLayout bodyLayout = (LinearLayout)findViewById(R.id.llBodyFrame);
		if (bodyLayout != null) {
			bodyLayout.setOnDragListener(mDragListener);
			bodyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IRichTextEngine focusedEngine = mWebViewEngine;
					// After reply and forward, 2 body fields are included in one scroller.
					// If the original body has focus, it keeps it.
					if (mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.isFocused()) {
						focusedEngine = mWebViewEngineOfOriginalMessage;
					} else if (!mWebViewEngine.isFocused()) {
						mWebViewEngine.requestFocus();
					}

					IMEUtil.showInputMethod((WebView) focusedEngine);
				}
			});
		}

		mRightAttachButton = (ImageView) findViewById(R.id.ibRightAttachButton);
		mRightAttachButton.setOnClickListener(this);
		mRightAttachButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;

				// DPAD left moves focus back to the body
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					mWebViewEngine.requestFocus();
					ret = true;
				}

				return ret;
			}
		});

		mRightSendButtonGlobal = (ImageView) findViewById(R.id.ibRightSendButtonGlobal);
		mRightSendButtonGlobal.setOnClickListener(this);

		mRightSendButtonVZW = (Button) findViewById(R.id.btnRightSendButtonVZW);
		mRightSendButtonVZW.setOnClickListener(this);

		// Exactly one send button is visible: the VZW button on that operator, the global image
		// button everywhere else.
		if (DeviceInfo.matchOperator("VZW")) {
			mRightSendButtonGlobal.setVisibility(View.GONE);
			mRightSendButtonVZW.setVisibility(View.VISIBLE);
		} else {
			mRightSendButtonGlobal.setVisibility(View.VISIBLE);
			mRightSendButtonVZW.setVisibility(View.GONE);
		}

		// On AT&T the attach icon changes, and both right-side buttons share one square
		// LayoutParams instance whose width and height both come from the same dimension.
		if (DeviceInfo.isATTOperator()) {
			mRightAttachButton.setImageResource(R.drawable.ic_t_attach);

			if (getResources() != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.composer_send_att_button_offset),
					getResources().getDimensionPixelOffset(R.dimen.composer_send_att_button_offset));

				mRightSendButtonGlobal.setLayoutParams(layoutParams);
				mRightAttachButton.setLayoutParams(layoutParams);
			}
		}

		mflTotalAttachInfoLayout = (FrameLayout) findViewById(R.id.flTotalAttachInfo);

		// The wrapper is always created, but it is added to the layout and given its size limit,
		// map and listener only if the container view exists.
		mTotalAttachInfoViewWrapper = new TotalAttachInfoViewWrapper(this, mllAttachmentGroup);

		if (mflTotalAttachInfoLayout != null) {
			mflTotalAttachInfoLayout.addView(mTotalAttachInfoViewWrapper.getAttachInfoContainer());

			// The limit is computed from mSendAccount, so that account must be set before this
			// method runs.
			mTotalAttachInfoViewWrapper.setMaxSize(Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo));
			mTotalAttachInfoViewWrapper.setAttachItemHolderMap(mAttachItemHolderMap);
			mTotalAttachInfoViewWrapper.setOnAttachInfoViewListener(new TotalAttachInfoViewWrapper.OnAttachInfoViewListener() {
				@Override
				public void onAttachInfoViewExpanded() {
					// Expanding shows the attachment list and hides the divider; collapsing does
					// the reverse. Each change is announced for accessibility through the expander
					// icon when it is found.
					mllAttachmentGroup.setVisibility(View.VISIBLE);
					mAttachDividerView.setVisibility(View.GONE);
					ImageView expander = (ImageView)mflTotalAttachInfoLayout.findViewById(R.id.ivExpander);
					if (expander != null) {
						expander.announceForAccessibility(GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_unfold_talkback));
					}
				}

				@Override
				public void onAttachInfoViewCollapsed() {
					mllAttachmentGroup.setVisibility(View.GONE);
					mAttachDividerView.setVisibility(View.VISIBLE);
					ImageView expander = (ImageView)mflTotalAttachInfoLayout.findViewById(R.id.ivExpander);
					if (expander != null) {
						expander.announceForAccessibility(GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_fold_talkback));
					}
				}

				@Override
				public void setNextFocus() {
					// Looked up again on each call, since delete buttons come and go with the
					// attachments; focus moves only if the button is visible.
					mAttachmentDeleteButton = (ImageButton) findViewById(R.id.btnAttachDel);
					if (mAttachmentDeleteButton != null && (mAttachmentDeleteButton.getVisibility() == View.VISIBLE)) {
						mAttachmentDeleteButton.requestFocus();
					}
				}
			});
		}

		// The S/MIME icons are bound only when the support_smime resource is true; otherwise both
		// fields stay null.
		if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
			mSmimeEncryptIcon = (ImageButton) findViewById(R.id.smime_write_encrypt_icon);
			mSmimeSignIcon = (ImageButton) findViewById(R.id.smime_write_sign_icon);
		}

		mIrmIcon = (ImageButton) findViewById(R.id.irm_write_icon);

		// AT&T also shows a bottom command bar with cancel, save, attach and send, all routed to
		// this activity's onClick. Save starts disabled.
		if (DeviceInfo.isATTOperator()) {
			mCommandButtonArea = (LinearLayout) findViewById(R.id.llCommandButton_atnt);
			mCommandButtonArea.setVisibility(View.VISIBLE);

			mBtnCancel_ATT = (Button) findViewById(R.id.btnCancel_atnt);
			mBtnSave_ATT = (Button) findViewById(R.id.btnSave_atnt);
			mBtnAttach_ATT = (Button) findViewById(R.id.btnAttach_atnt);
			mBtnSend_ATT = (Button) findViewById(R.id.btnSend_atnt);

			mBtnCancel_ATT.setOnClickListener(this);
			mBtnSave_ATT.setOnClickListener(this);
			mBtnAttach_ATT.setOnClickListener(this);
			mBtnSend_ATT.setOnClickListener(this);

			mBtnSave_ATT.setEnabled(false);
		}

		// The subject and Bcc hints use the composer's hint colour.
		medSubject.setHintTextColor(getResources().getColor(R.color.composer_hint_text_color));
		mlltvBcc.setHintTextColor(getResources().getColor(R.color.composer_hint_text_color));
	}
}
