/*
 * Fills and maintains the per-message pages of a mail viewer pager and turns user actions on those
 * pages into engine requests. bind loads the header, security, invitation, address and attachment
 * sections and the listeners into a MailItemView, then starts the message's body loader; when it
 * finishes, updateBody renders the HTML and may ask the engine for the full body or for inline
 * images. Engine callbacks then update that same view: progress states, replaced image sources and
 * hidden placeholders. Much of the section work is handed to the Mediator, while this class keeps
 * the long-clicked image and one progress dialog as shared state. The pager-wide methods re-run
 * subsets of the binding steps on every attached child view.
 */
package com.lge.email.ui.mailview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.TopButtonLayout;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.command.CommandRequester;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.SmsController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.data.Attachment;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.ShowImageOptionType;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.ui.FlickerFreeProgressDialog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailbox.view.topbutton.TopButtonController;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.DayUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.CancelKeys;
import com.lge.systemservice.core.CliptrayManager;
import com.lge.systemservice.core.LGContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewControlPresenter extends Presenter {

	private static final boolean DEBUG_MODE = false;

	/**
	 * A copied image URI with this prefix goes to the LG clip tray service; any other URI goes to
	 * the standard clipboard as HTML.
	 */
	private static final String CONTENTS_SCHEME_PREFIX = "content://";
	/**
	 * Inline image keys are formed by adding this prefix to the attachment content id. The CID
	 * set, the replaceImageSrc calls and queryContentUri all rely on this one form.
	 */
	public static final String IMG_CID_PREFIX = "cid:";

	/**
	 * Set by the long-click listener and read back by the no-argument showImageLongClickDialog, so
	 * the dialog can be reopened after the storage permission prompt.
	 */
	private WebView longClickedWebView;
	private String longClickedImageUri;
	/**
	 * Only one progress dialog is tracked; showing a new one dismisses the previous one, and
	 * dismissing sets the field back to null.
	 */
	private FlickerFreeProgressDialog mProgressDialog;

	public ViewControlPresenter(Mediator mediator) {
		super(mediator);
	}

	/**
	 * Returns a fresh, empty view each time; nothing is filled until bind is called with a pager
	 * position.
	 */
	public MailItemView obtainView() {
		return new MailItemView(getActivity());
	}

	/**
	 * Refreshes subject, icons, date and outbox and star/flag state. It is rerun on resume and on
	 * dataset changes, so each call must overwrite every field it touches.
	 */
	private void updateHeader(final MailItemView itemView, MessageData messageData) {
		itemView.setSubjectText(messageData.getSubject());
		itemView.addLinksSubjectText(Linkify.ALL);

		if (messageData.isForwarded()) {
			itemView.addIconSubjectText(getResources().getDrawable(R.drawable.img_small_forward));
		} else if (messageData.isReplied()) {
			itemView.addIconSubjectText(getResources().getDrawable(R.drawable.img_small_reply));
		}

		String date = DayUtil.getDateFormatStringForUI(getContext(), messageData.getReceivedTime());
		String time = DayUtil.getTimeFormatStringForSortableUI(getContext(), messageData.getReceivedTime());
		// In Hebrew or Kurdish RTL locales the time is wrapped in U+202A (left-to-right embedding)
		// and U+202C (pop directional formatting), so its digits and separators stay in
		// left-to-right order after the date.
		String dateTime = date + " " + (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW || SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_KURDISH ? "\u202a" + time + "\u202c" : time);
		itemView.setDateText(dateTime);
		if (messageData.isOutbox()) {
			// An outbox message that is still in a sending status closes the viewer if it is the
			// mediator's primary message; other outbox messages only get a different sending-state
			// indicator.
			if (isSendingState(messageData.getMsgId())) {
				itemView.setSendingState(1);
				if (getMediator().getMsgId() == messageData.getMsgId()) {
					LGEmailLog.d("primary msg is sending state");
					getMediator().dropFragment();
				}
			} else {
				itemView.setSendingState(2);
			}
		}

		if (isStarFlagVisible(messageData)) {
			// EAS accounts show a multi-state flag, and other accounts show a simple star; only
			// one of the two is set.
			if (messageData.isEasAccount()) {
				itemView.setFlagState(messageData.getFlagStatus());
			} else {
				itemView.setStarState(messageData.isStarOn());
			}
		} else {
			itemView.hideStarFlagButtons();
		}

		// Search results show the star or flag but cannot change it.
		itemView.setStarFlagClickable(!messageData.isSearchResult());
		itemView.setSmsIconVisibility(messageData.isSmsMessage());
		itemView.setNoteIconVisibility(messageData.isNoteMessage());
		itemView.setFloatAttachIconVisibility(isFloatAttachmentIconState(messageData));
	}

	private boolean isFloatAttachmentIconState(MessageData messageData) {
		// The floating attachment icon needs all three: floating-window mode, at least one
		// attachment, and no pending S/MIME step. An outbox message counts as having no pending
		// S/MIME step.
		return getMediator().isSwitchingFloatingWindow() && messageData.hasAttachment() && !(messageData.getSecurityData().isNeedSmimeMessageAndButton() && !messageData.isOutbox());
	}

	private void updateSecurityViews(final MailItemView itemView, MessageData messageData) {
		getMediator().updateSecurityView(itemView, messageData);
	}

	private void updateInvitation(final MailItemView itemView, MessageData messageData) {
		getMediator().updateInvitation(itemView, messageData);
	}

	private void updateAddress(final MailItemView itemView, MessageData messageData) {
		getMediator().updateAddress(itemView, messageData);
	}

	/**
	 * Decides whether remote images may load, based on the "show_image" preference. The stored
	 * value must parse as an integer; a non-numeric value makes Integer.parseInt throw.
	 */
	private void setImageAllowed(final MailItemView itemView, MessageData messageData) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
		String option = sharedPreferences.getString("show_image", String.valueOf(SettingsDefaultValues.getLoadImage()));

		switch (ShowImageOptionType.indexToEnum(Integer.parseInt(option))) {
		case ALWAYS_SHOW:
			itemView.setImageAllowed(true);
			break;
		// VIP senders always get images. For other senders, images are turned off only when the
		// message id is not in the view's allowed set, so a message already allowed keeps its
		// current setting.
		case MAILS_FROM_VIP:
			boolean isVip = messageData.getFromAddress() != null && messageData.getFromAddress().isVip();
			if (isVip) {
				itemView.setImageAllowed(true);
			} else if (!itemView.getAllowedImageMsgIdSet().contains(messageData.getMsgId())) {
				LGEmailLog.d("[LoadImages] not contained msg id " + messageData.getMsgId());
				itemView.setImageAllowed(false);
			}
			break;
		default:
			// All other options follow the same rule: only a message missing from the allowed set
			// is switched off, and nothing here switches images on.
			if (!itemView.getAllowedImageMsgIdSet().contains(messageData.getMsgId())) {
				LGEmailLog.d("[LoadImages] not contained msg id " + messageData.getMsgId());
				itemView.setImageAllowed(false);
			}
			break;
		}
	}

	/**
	 * Renders the body once the loader has finished. An IRM-expired message loads the template
	 * with no body and no inline-image handler. Otherwise image permission is set first, so the
	 * WebView knows whether remote images may load before the HTML arrives.
	 */
	private void updateBody(final MailItemView itemView, MessageData messageData) {
		if (messageData.getSecurityData().isIrmExpired()) {
			LGEmailLog.d("updateBody() - irm expired message");
			itemView.loadHtmlDataWithTemplate(null, null);
		} else {
			setImageAllowed(itemView, messageData);
			// The view calls back into this handler to learn which inline CIDs exist, to start
			// their download, and to resolve one CID to a stored content URI.
			MailItemView.InlineImageHandler inlineImageHandler = new MailItemView.InlineImageHandler() {
				@Override
				public Set<String> queryInlineImageCidSet() {
					Set<String> cidSet = new HashSet<String>();
					List<Attachment> attachmentsList = AttachmentController.get().getInlineAttachmentList(messageData.getMsgId());
					if (attachmentsList != null) {
						LGEmailLog.d("[LoadImages] query, inline list size: " + attachmentsList.size());
						for (Attachment attachment : attachmentsList) {
							if (attachment != null) {
								LGEmailLog.d("[LoadImages] query, attachment:" + attachment.getM_szDisplayName() + ", cid=" + attachment.getM_szCID());
								// Each CID is stored with the "cid:" prefix so it matches the src
								// values in the HTML.
								cidSet.add(IMG_CID_PREFIX + attachment.getM_szCID());
							}
						}
					}
					return cidSet;
				}

				@Override
				public boolean fetchInlineImage() {
					return fetchInlineAttachment(itemView, messageData);
				}

				@Override
				public String queryContentUri(String cid) {
					Cursor cursor = null;
					try {
						if (getActivity() != null) {
							// The selection is built by hand: the "cid:" prefix is removed and
							// each single quote is doubled to stay inside the SQL literal. For
							// example, "cid:a'b" becomes contentId='a''b'.
							cursor = getActivity().getContentResolver().query(EmailContent.Attachment.CONTENT_URI, new String[] { "contentUri" }, "contentId='" + cid.replaceAll("cid:", "").replaceAll("'", "''") + "'", null, null);
							if (cursor != null && cursor.moveToFirst()) {
								return cursor.getString(0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
					// Returns an empty string when there is no activity, no matching row, or the
					// query throws.
					return "";
				}
			};
			itemView.loadHtmlDataWithTemplate(messageData.getBody(), inlineImageHandler);

			// The load-body bar is shown only when no body load is in progress, the truncated
			// status is not 1, no S/MIME step is pending and the message is not in the outbox.
			// Status 1 also ends onRequestLoadFullMessage early.
			boolean isNeedLoadBodyLayoutVisible = !itemView.isVisibleLoadBodyProgress() && messageData.getTruncatedStatus() != 1 && !messageData.getSecurityData().isNeedSmimeMessageAndButton()
					&& !messageData.isOutbox();

			if (isNeedLoadBodyLayoutVisible) {
				itemView.setLoadBodyLayoutVisibility(11);
				// The message size is added to the bar only for the matching operator, or for the
				// open market in the EU.
				if (DeviceInfo.matchOperator("VDF") || (DeviceInfo.matchOperator("OPEN") && DeviceInfo.matchCountry("EU"))) {
					itemView.setMailSize(messageData.getMsgSize());
				}
			} else {
				itemView.setLoadBodyLayoutVisibility(13);
			}
			// This runs after the HTML is loaded, so a pending or already-running body download
			// gets a listener that updates this view.
			fetchBodyIfNeeded(itemView, messageData);
		}
	}

	private void updateAttachment(final MailItemView itemView, MessageData messageData) {
		getMediator().updateAttachment(itemView, messageData);
	}

	/**
	 * Installs every interaction callback for one page. Each closure captures this itemView and
	 * messageData, so the method is called again whenever the data for the view is refreshed.
	 */
	private void setListeners(final MailItemView itemView, final MessageData messageData) {
		itemView.setOnScrollChangeWebViewListener(new MailItemView.OnScrollChangeWebViewListener() {

			@Override
			public boolean onScrollChangeWebView(boolean isVerticalScrollUp) {
				TopButtonController topController = getMediator().getTopButtonController();
				if (topController != null) {
					TopButtonLayout mBtnLayout = topController.getViewTopButtonLayout();
					if (mBtnLayout != null) {
						// The top button hides once the page is scrolled back to offset 0, and
						// shows again on any upward scroll while hidden.
						if (itemView.getWebView() != null && itemView.getWebView().getOffset() == 0 && mBtnLayout.isShowing()) {
							mBtnLayout.hide();
						} else if (isVerticalScrollUp && !mBtnLayout.isShowing()) {
							topController.setTopButtonTargetVisibility();
							mBtnLayout.show();
						}
					}
				}
				return true;
			}
		});

		itemView.setOnRequestFlagStarListener(new MailItemView.OnRequestFlagStarListener() {

			@Override
			public boolean onRequestStar() {
				// The accessibility announcement is built from the state before the toggle. The
				// view is updated at once, and the stored change and list refresh follow.
				itemView.setStarAccounceForAcessibility(MailBoxUtil.getStarredDescription(messageData.isStarOn()));
				final boolean isStarred = !messageData.isStarOn();
				itemView.setStarState(isStarred);

				// Starring sends 16777216 and unstarring sends its bitwise complement, -16777217,
				// together with the new boolean state.
				new EventController(getContext()).updateMail(messageData.getAccountId(), messageData.getFolderId(), messageData.getMsgId(), (isStarred == true) ? 16777216 : -16777217, isStarred, EMSG_SORTTYPE.eST_NONE, MAILLISTTYPE.NORMAL_MAILBOX);
				getMediator().requestRefreshData();
				return true;
			}

			@Override
			public boolean onRequestFlag() {
				LGEmailLog.d("[onRequestFlag] status: " + messageData.getFlagStatus());
				int currentFlagStatus = messageData.getFlagStatus();
				// Any status other than exactly NO_FLAG or TODAY_FLAG, including DONE_FLAG or 0,
				// moves to NO_FLAG.
				int nextFlagStatus = getNextFlagStatus(currentFlagStatus);
				ArrayList<Long> msgIdList = new ArrayList<Long>();
				msgIdList.add((long) messageData.getMsgId());
				MailBoxUtil.changeFlagStatus(messageData.getAccountId(), messageData.getFolderId(), msgIdList, nextFlagStatus);
				itemView.setFlagAccounceForAcessibility(MailBoxUtil.getFlagChangedStatus(messageData.getFlagStatus()));
				return true;
			}

			private static final int TODAY_FLAG = 8388608;
			private static final int DONE_FLAG = 4194304;
			// NO_FLAG is the complement of both flag bits combined, so a status matches it only
			// when equal to that exact value.
			private static final int NO_FLAG = ~(TODAY_FLAG | DONE_FLAG);

			// cycles: no flag -> flagged -> done -> no flag
			private int getNextFlagStatus(int flagStatus) {
				switch (flagStatus) {
				case NO_FLAG:
					return TODAY_FLAG;
				case TODAY_FLAG:
					return DONE_FLAG;
				default:
					return NO_FLAG;
				}
			}
		});

		itemView.setOnOpenUrlListener(new MailItemView.OnOpenUrlListener() {

			@Override
			public boolean onOpenUrlInWebView(String url) {
				// Always returns true, so the WebView never handles the link itself, even when
				// nothing is opened.
				LGEmailLog.i("--openUrlInMessage() url=" + url);

				Uri uri = Uri.parse(url);
				if (getActivity() == null) {
					return true;
				}
				// file URIs are ignored after the scheme is normalized, so an upper-case "FILE:"
				// is dropped as well.
				if ("file".equals(uri.normalizeScheme().getScheme())) {
					return true;
				}
				if (uri.getScheme().equals("tel") && uri.toString().contains("#")) {
					// A tel URI containing '#' is encoded with ':' left as is, so '#' is kept as
					// part of the number rather than read as a fragment. For example, "tel:*123#"
					// becomes "tel:*123%23".
					uri = Uri.parse(Uri.encode(url, ":"));
				}

				Intent i;
				String str = uri.toString();
				if (str != null && str.startsWith("cal:")) {
					// For "cal:D-M-Y" the parts are read as day, month and year, and the month is
					// lowered by one because Calendar months start at zero. The time of day stays
					// at the current time, and with fewer than three parts the start stays at 0.
					String tempStr = str.split(":")[1];
					String[] dates = null;
					if (tempStr != null) {
						dates = tempStr.split("-");
					}
					Calendar beginTime = Calendar.getInstance();
					long startMillis = 0;
					if (dates != null && dates.length >= 3) {
						beginTime.set(Integer.parseInt(dates[2]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[0]));
						startMillis = beginTime.getTimeInMillis();
					}

					// Opens a calendar event editor with a one-hour event (3600000 ms) starting at
					// the parsed date.
					i = new Intent(Intent.ACTION_EDIT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType("vnd.android.cursor.item/event").putExtra("beginTime", startMillis).putExtra("endTime", startMillis + 3600000L);
				} else {
					i = new Intent(Intent.ACTION_VIEW, uri);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
				}
				// setFlags replaces every flag set before it. The floating-window path adds
				// NEW_TASK again because it starts the activity from the application context, not
				// from an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				try {
					if (getMediator().isSwitchingFloatingWindow()) {
						i.putExtra("AccountId", messageData.getAccountId());
						i.putExtra("floatingMode", true);
						i.putExtra("returnToView", true);
						i.putExtra("FolderId", messageData.getFolderId());
						i.putExtra("messageID", messageData.getMsgId());
						i.putExtra("FolderType", messageData.getFolderType().swigValue());
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().getApplicationContext().startActivity(i);
					} else {
						getActivity().startActivity(i);
					}
				} catch (ActivityNotFoundException e) {
					// When no activity handles the intent, the user is asked to re-enable the
					// built-in handler if it was disabled; otherwise a chooser is shown.
					String builtinPackage = SystemUtil.getBuiltinPackageName(i);
					if (SystemUtil.isApplicationDisabledByUser(getActivity(), builtinPackage)) {
						Util.showAppEnableDialog(i, getActivity());
					} else {
						getActivity().startActivity(Intent.createChooser(i, null));
					}
				}
				return true;
			}
		});

		itemView.setOnRequestLoadFullMessageListener(new MailItemView.OnRequestLoadFullMessageListener() {

			@Override
			public boolean onRequestLoadFullMessage() {
				// Returns false without acting when there is no activity, an S/MIME step is
				// pending, or the truncated status is 1.
				if (getActivity() == null) {
					return false;
				}

				if (messageData.getSecurityData().isNeedSmimeMessageAndButton() && !messageData.isOutbox()) {
					LGEmailLog.d("onRequestLoadFullMessage() - smime is not finished");
					return false;
				}

				LGEmailLog.d("onRequestLoadFullMessage msgId:" + messageData.getMsgId() + " truncated:" + messageData.getTruncatedStatus());
				if (messageData.getTruncatedStatus() == 1) {
					return false;
				}

				int easProtocolVersion = Util.getEASProtocolVersion(messageData.getAccountId());
				// The download warning applies only when the mediator asks for it and the
				// account's EAS protocol version is 0.
				boolean isAlertRequired = getMediator().isNeedDownloadAlertDialog() && easProtocolVersion == 0;

				if (isAlertRequired && getMediator().isSwitchingFloatingWindow()) {
					// A floating window cannot show the alert, so the viewer switches to full
					// screen with request 5, which doFullScreenRequestIfNeeded turns into
					// performFetchMessage.
					getMediator().startFullScreenMode(5);
					return true;
				}

				if (isAlertRequired) {
					new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle(R.string.sp_download_alert_title_for_load_full_message).setMessage(R.string.sp_download_alert_for_load_full_message).setPositiveButton(R.string.sp_yes_NORMAL, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fetchMessageBody(itemView, messageData);
						}
					}).setNegativeButton(R.string.sp_no_NORMAL, null).show();
					return true;
				}
				fetchMessageBody(itemView, messageData);
				return true;
			}
		});

		itemView.setOnLongClickWebViewListener(new MailItemView.OnLongClickWebViewListener() {
			@Override
			public boolean onLongClickWebView(WebView view) {
				// The view is saved before any early return, so the no-argument dialog method
				// always uses the latest long-clicked WebView.
				longClickedWebView = view;
				if (itemView.getWebView().isTouchInTitleBar()) {
					LGEmailLog.d("isTouchInTitleBar() is true");
					return true;
				}
				// These checks use the mediator's current message rather than this page's
				// messageData.
				if (!getMediator().getMessageData().getSecurityData().isIrmAllowExtract()) {
					LGEmailLog.d("isAllowedIrmExtract() is false");
					return true;
				}
				if (getMediator().getMessageData().getSmimeAsyncLoader() != null && getMediator().getMessageData().getSmimeAsyncLoader().isRunning()) {
					LGEmailLog.d("isRunningSmimeTask() is true");
					ToastEx.showToast(getContext(), getResources().getString(R.string.dialog_wait), Toast.LENGTH_SHORT);
					return true;
				}
				if (getMediator().isSwitchingFloatingWindow()) {
					return true;
				}
				WebView.HitTestResult result = longClickedWebView.getHitTestResult();
				if (result == null) {
					LGEmailLog.d("result is null, return false");
					return false;
				}
				int hitTestResult = result.getType();
				switch (hitTestResult) {
				case WebView.HitTestResult.IMAGE_TYPE:
				case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
					String uriString = result.getExtra();
					// Without storage permission the image URI is saved and false is returned;
					// showImageLongClickDialog() can later reopen the dialog from the saved
					// fields.
					if (!PermissionHelper.checkStorageOnDemandPermission(getActivity(), 1)) {
						setLongClickedImageUriString(uriString);
						return false;
					} else {
						showImageLongClickDialog(longClickedWebView, uriString);
					}
					return true;
				case WebView.HitTestResult.UNKNOWN_TYPE:
					LGEmailLog.d("result is unknown type, return false");
					return false;
				default:
					return false;
				}
			}
		});

		itemView.setOnClickLoadImageButtonListener(new MailItemView.OnClickLoadImageButtonListener() {
			@Override
			public boolean onClickLoadImageButton() {
				// With no connection a toast is shown and images stay blocked.
				if (!ConnectivityUtil.isConnected()) {
					ToastEx.showToast(getActivity(), getActivity().getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
					return false;
				}
				// Images are allowed first, then the button is hidden, and only then are images
				// reloaded, so the reload sees the new permission.
				itemView.setImageAllowed(true);
				itemView.setLoadImageButtonVisibility(false);
				itemView.reloadImages();
				return true;
			}
		});
	}

	/**
	 * Binds the message at a pager position into a view that may have shown another message. The
	 * message id is set right after clearing because later callbacks compare it to decide whether
	 * the view still shows this message.
	 */
	public void bind(final MailItemView itemView, int position) {
		LGEmailLog.d("bind itemView:" + itemView + " position:" + position);
		MessageData messageData = getMediator().getMessageData(position);
		itemView.clearView();
		itemView.setMsgId(messageData.getMsgId());
		updateHeader(itemView, messageData);
		updateSecurityViews(itemView, messageData);
		updateInvitation(itemView, messageData);
		updateAddress(itemView, messageData);
		updateAttachment(itemView, messageData);
		setListeners(itemView, messageData);
		// While an S/MIME step is pending on a received message the body loader is not started;
		// only the header and other sections are shown.
		if (!(messageData.getSecurityData().isNeedSmimeMessageAndButton() && !messageData.isOutbox())) {
			executeBodyLoaderAndUpdateBody(itemView, messageData);
		}
	}

	/**
	 * Re-runs the body loader for the attached view showing msgId, if any. The position comes from
	 * the adapter for that view, and the search stops at the first match.
	 */
	void updateBody(ViewPager pager, int msgId) {
		if (pager == null) {
			return;
		}
		for (MailItemView itemView : getItemViewsInPager(pager)) {
			if (itemView.getMsgId() == msgId) {
				int position = pager.getAdapter().getItemPosition(itemView);
				MessageData messageData = getMediator().getMessageData(position);
				executeBodyLoaderAndUpdateBody(itemView, messageData);
				break;
			}
		}
	}

	private void executeBodyLoaderAndUpdateBody(final MailItemView itemView, final MessageData messageData) {
		LGEmailLog.d("executeLoadBodyTask");
		// The finish listener is set before the loader starts, so a finish reported at any point
		// after starting reaches it.
		messageData.setOnFinishTaskListener(new MessageData.OnFinishTaskListener() {
			@Override
			public void onFinish(int finishedMsgId, MessageData message) {
				LGEmailLog.d("onFinish msgId:" + finishedMsgId + " itemView.getMsgId(): " + itemView.getMsgId());
				// A finish for a message the view no longer shows, because the pager reused it, is
				// ignored.
				if (itemView.getMsgId() == finishedMsgId) {
					updateBody(itemView, message);
				}
			}
		});
		messageData.executeBodyLoader();
	}

	/**
	 * Requests the full body when the data asks for it, or when a fetch for this message is
	 * already running. In the second case the repeated request attaches a listener so this view
	 * still gets the response. Returns true only when a request was accepted.
	 */
	private boolean fetchBodyIfNeeded(final MailItemView itemView, MessageData messageData) {
		if (messageData.needFetchRequest()) {
			LGEmailLog.d("fetchBodyIfNeeded - start to fetch body");
			return fetchMessageBody(itemView, messageData);
		}
		if (CommandRequester.isCommandBusy(CancelKeys.getFetchBodyKey(messageData.getMsgId()))) {
			LGEmailLog.d("[LoadFullBodyMessage] start duplicated request to receive response");
			return fetchMessageBody(itemView, messageData);
		}
		return false;
	}

	private boolean fetchMessageBody(final MailItemView itemView, MessageData messageData) {
		if (itemView == null || messageData == null) {
			return false;
		}

		IEmailBaseEngineEvent listener = new IEmailBaseEngineEvent() {
			@Override
			public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
				LGEmailLog.d("[LoadFullBodyMessage][Event_START]");
				if (getActivity() != null && itemView != null) {
					// Start of a download switches the load-body bar to state 12 and clears the
					// WebView's memory cache (false keeps disk files), so the new body is not
					// served from cache.
					itemView.setLoadBodyLayoutVisibility(12);
					if (itemView.getWebView() != null) {
						itemView.getWebView().clearCache(false);
					}
				}
			}

			@Override
			public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) { }

			@Override
			public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
				if (container == null || container.getResponseData() == null) {
					return;
				}
				EmailEngineResData resData = container.getResponseData();
				LGEmailLog.d("[LoadFullBodyMessage][Event_STOP] msgId=" + resData.getMsgId() + ", respCode=" + resData.getResponseCode() + ", result=" + resData.getResultCode());
				if (getActivity() != null && itemView != null) {
					// Stop restores state 13, the same value updateBody uses when the bar is not
					// needed.
					itemView.setLoadBodyLayoutVisibility(13);
				}
			}

			@Override
			public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) { }

			@Override
			public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) { }
		};

		// The request carries this listener as its target, so the engine events above belong to
		// this message and this view only.
		MSRETURN result = new EventController(getContext()).downloadMailbody(AsyncEventSet.createDownloadMailBodyReq(messageData.getAccountId(), messageData.getFolderId(), messageData.getMsgId(), true).setCurrentTarget(listener));
		LGEmailLog.d("[LoadFullBodyMessage]fetchMessageBody msgId:" + messageData.getMsgId() + ",result: " + result);
		if (result != MSRETURN.eMSR_SUCCESS) {
			// Full storage gets a toast, low internal storage a dialog, and every other failure is
			// passed to the network result check; all of these return false.
			if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
				ToastEx.showToast(getContext(), getResources().getString(R.string.sp_storage_full), Toast.LENGTH_SHORT);
			} else if (result == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
				if (getActivity() != null) {
					UiUtil.showLowStorageDialog2((Context) getActivity());
				}
			} else {
				NetworkUtil.checkMSReturnWithNetwork(getActivity(), result, true);
			}
			return false;
		}
		return true;
	}

	/**
	 * Starts the inline-image download for a message and returns true only on success. Of the
	 * failures, only low internal storage gets its own dialog here.
	 */
	private boolean fetchInlineAttachment(final MailItemView itemView, MessageData messageData) {
		if (messageData == null || itemView == null) {
			return false;
		}

		MSRETURN result = new EventController(getContext()).downloadInlineImage(AsyncEventSet.inlineAttachDownloadReq(messageData.getAccountId(), messageData.getFolderId(), messageData.getMsgId()).setCurrentTarget(new IEmailBaseEngineEvent() {
			@Override
			public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
			}

			@Override
			public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
				if (getActivity() == null || itemView == null) {
					return;
				}

				// At the start every known CID shows a progress image until its data arrives.
				Set<String> cidSet = itemView.getInlineImageCidSet();
				LGEmailLog.d("[LoadImages][Event_START] cid set: " + cidSet);
				if (cidSet != null) {
					for (String cid : cidSet) {
						itemView.showProgressImage(cid);
					}
				}
			}

			@Override
			public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
				if (getActivity() == null || itemView == null) {
					return;
				}

				// One RUN event arrives per downloaded image; the CID is prefixed to match the src
				// in the HTML before it is replaced with the stored content URI.
				String cid = IMG_CID_PREFIX + container.getResponseData().getCid();
				String contentUri = container.getResponseData().getContentUri();
				LGEmailLog.d("[LoadImages][Event_RUN] cid=" + cid + ", content uri=" + contentUri);
				itemView.replaceImageSrc(cid, contentUri);
			}

			@Override
			public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
				if (getActivity() == null || itemView == null || container == null || container.getResponseData() == null) {
					return;
				}

				LGEmailLog.d("[LoadImages][Event_STOP] result code=" + container.getResponseData().getResultCode());
				// When the download stops, all remaining placeholders are hidden, including those
				// for images that never arrived.
				itemView.hideAllProgressImage();
			}

			@Override
			public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
			}
		}));
		LGEmailLog.d("[LoadImages] fetchInlineAttachment, msgid: " + messageData.getMsgId() + ",result:" + result);

		if (result == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
			if (getActivity() != null) {
				UiUtil.showLowStorageDialog2((Context) getActivity());
			}
		}

		return result == MSRETURN.eMSR_SUCCESS;
	}

	private boolean isStarFlagVisible(MessageData messageData) {
		// Star and flag are hidden in split mode, in EML view, in the outbox and trash, and for
		// SMS or note messages when their sync is supported.
		return !getMediator().isSplitMode() && !getMediator().isEntryModeViewEml() && !messageData.isOutbox() && !messageData.isTrashbox() && !(SmsController.isSupportSmsSync() && messageData.isSmsMessage()) && !(NoteController.isSupportNoteSync() && messageData.isNoteMessage());
	}

	/**
	 * A message with no header counts as not sending. SENT also counts as sending, so an outbox
	 * message keeps the sending indicator after it is sent.
	 */
	private boolean isSendingState(int msgId) {
		MailHeader mailHeader = MessageController.get().getHeader(msgId);
		if (mailHeader != null) {
			EMSG_NETWORK_STATUS status = mailHeader.getMsgNetStatus();
			switch (status) {
			case eMSG_NETWORK_STATUS_SEND_PREPARING:
			case eMSG_NETWORK_STATUS_FORWARD_PREPARING:
			case eMSG_NETWORK_STATUS_RETRIEVE_PREPARING:
			case eMSG_NETWORK_STATUS_SENDING:
			case eMSG_NETWORK_STATUS_SENT:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	@Override
	public void destroy() {
		// The progress dialog is dismissed before the parent teardown, while the activity it
		// belongs to is still available.
		dismissProgressDiaglog();
		super.destroy();
	}

	/**
	 * Tears down a view the pager has removed: child views, then the WebView, then listeners, so
	 * no callback reaches the view after it is destroyed. Objects that are not MailItemView are
	 * ignored.
	 */
	void destroyItemObject(Object object) {
		if (object instanceof MailItemView) {
			MailItemView itemView = (MailItemView) object;
			LGEmailLog.d("destroyItemObject, itemView: " + itemView);
			if (itemView != null) {
				itemView.removeAllViews();
				itemView.destroyWebView();
				itemView.clearAllListeners();
			}
		}
	}

	public boolean isPagingEnable() {
		// Swiping between messages is turned off for EML view and for outbox messages.
		return !getMediator().isEntryModeViewEml() && !getMediator().getMessageData().isOutbox();
	}

	/**
	 * Walks up the parents until a parent that is not a View is reached; any view that is not
	 * VISIBLE on the way gives false. A null view returns true because the loop never runs.
	 */
	public boolean isShowing(View view) {
		Object currentView = (Object) view;
		while (currentView instanceof View) {
			if (((View) currentView).getVisibility() != View.VISIBLE) {
				return false;
			}
			currentView = ((View) currentView).getParent();
		}
		return true;
	}

	public boolean showProgressDialog(int id) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// A new dialog is created each time from the current activity; it cannot be cancelled by
		// the user and must be closed with dismissProgressDiaglog.
		mProgressDialog = new FlickerFreeProgressDialog(getActivity());
		mProgressDialog.setMessage(getResources().getString(id));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.showAt(System.currentTimeMillis());
		return true;
	}

	public void dismissProgressDiaglog() {
		if (mProgressDialog != null) {
			// Clearing the field after dismissing makes a second call do nothing.
			mProgressDialog.dismissWithDelayIfNeeded2(System.currentTimeMillis());
			mProgressDialog = null;
		}
	}

	/**
	 * On resume the header, invitation, listeners, address and attachments are refreshed for every
	 * attached page, but not the body or security views.
	 */
	public void updateViewResumed(ViewPager pager) {
		for (MailItemView itemView : getItemViewsInPager(pager)) {
			int position = pager.getAdapter().getItemPosition(itemView);
			MessageData messsageData = getMediator().getMessageData(position);
			updateHeader(itemView, messsageData);
			updateInvitation(itemView, messsageData);
			setListeners(itemView, messsageData);
			updateAddress(itemView, messsageData);
			updateAttachment(itemView, messsageData);
		}
	}

	/**
	 * Unlike updateViewResumed, this skips positions with no data and also refreshes the security
	 * views.
	 */
	public void updateViewDatasetChanged(ViewPager pager) {
		for (MailItemView itemView : getItemViewsInPager(pager)) {
			int position = pager.getAdapter().getItemPosition(itemView);
			MessageData messsageData = getMediator().getMessageData(position);
			if (messsageData != null) {
				updateHeader(itemView, messsageData);
				setListeners(itemView, messsageData);
				updateAddress(itemView, messsageData);
				updateAttachment(itemView, messsageData);
				updateSecurityViews(itemView, messsageData);
				updateInvitation(itemView, messsageData);
			}
		}
	}

	private ArrayList<MailItemView> getItemViewsInPager(ViewPager pager) {
		ArrayList<MailItemView> views = new ArrayList<MailItemView>();
		if(pager != null) {
			int count = pager.getChildCount();
			for (int i = 0; i < count; i++) {
				// Every pager child is cast to MailItemView, so the pager must hold only such
				// views. A null pager gives an empty list.
				MailItemView itemView = (MailItemView) pager.getChildAt(i);
				if(itemView != null) {
					views.add(itemView);
				}
			}
		}
		return views;
	}

	private void setLongClickedImageUriString(String longClickedImageUri) {
		this.longClickedImageUri = longClickedImageUri;
	}

	public void showImageLongClickDialog() {
		showImageLongClickDialog(this.longClickedWebView, this.longClickedImageUri);
	}

	/**
	 * Builds the image menu dynamically. Save and Copy are always offered, and View only when an
	 * app can open the URI with the MIME type found by ImageSaveHelper.
	 */
	public void showImageLongClickDialog(WebView webView, final String uriString) {
		if (uriString == null || getActivity() == null || getResources() == null) {
			return;
		}
		LGEmailLog.d("[img_save] uriString=" + uriString);

		final ImageSaveHelper imageHelper = new ImageSaveHelper(uriString, getMediator().getAccountId());

		final CharSequence saveImageString = getResources().getString(R.string.sp_geotag_multi_dialog_X01_NORMAL);
		final CharSequence copyImageString = getResources().getString(R.string.copy_image);
		final CharSequence viewImageString = getResources().getString(R.string.contextmenu_view_image);

		final List<CharSequence> itemResList = new ArrayList<CharSequence>();
		itemResList.add(saveImageString);
		itemResList.add(copyImageString);

		final Intent viewImageIntent = new Intent(Intent.ACTION_VIEW);
		viewImageIntent.setDataAndType(Uri.parse(uriString), imageHelper.findMimeType());
		viewImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		if (ViewUtil.hasApp(viewImageIntent)) {
			itemResList.add(viewImageString);
		}

		CharSequence[] items = itemResList.toArray(new CharSequence[itemResList.size()]);

		new AlertDialog.Builder(getActivity()).setTitle(imageHelper.getFileName()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (getActivity() == null) {
					return;
				}

				// Positions are looked up when the user taps, so they stay correct whichever items
				// were added. When View was not added, its index is -1, which never equals a
				// tapped position.
				int indexOfSaveImage = itemResList.indexOf(saveImageString);
				int indexOfCopyImage = itemResList.indexOf(copyImageString);
				int indexOfViewImage = itemResList.indexOf(viewImageString);

				if (which == indexOfSaveImage) {
					imageHelper.setCallback(new ImageSaveHelperCallback());
					imageHelper.saveImage();
				} else if (which == indexOfCopyImage) {
					if (uriString.startsWith(CONTENTS_SCHEME_PREFIX)) {
						LGContext context = new LGContext(getContext());
						CliptrayManager cliptrayManager = (CliptrayManager) context.getLGSystemService("cliptray");
						cliptrayManager.copyImageToCliptray(Uri.parse(uriString));
					} else {
						ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
						// For the standard clipboard the image is stored as an HTML img tag, with
						// the URI as the plain-text form.
						String html = "<img src=\"" + uriString + "\">";
						manager.setPrimaryClip(ClipData.newHtmlText("text/html", uriString, html));
					}
				} else if (which == indexOfViewImage) {
					getActivity().startActivity(viewImageIntent);
				}
			}
		}).setNegativeButton(R.string.cancel_action, null).show();
	}

	/**
	 * Lets ImageSaveHelper report results as short toasts; nothing is shown if the context is
	 * gone.
	 */
	private class ImageSaveHelperCallback implements ImageSaveHelper.Callback {

		@Override
		public void showMessage(String text) {
			if (getContext() != null) {
				ToastEx.showToast(getContext(), text, Toast.LENGTH_SHORT);
			}
		}
	}

	boolean isVisibleActionHome() {
		// The home action is shown only for the matching operators, outside floating mode, and
		// when the mediator asks for the up button.
		return (DeviceInfo.isATTOperator() || DeviceInfo.matchOperator("VZW")) && !getMediator().isSwitchingFloatingWindow() && getMediator().isNavigationUpBtnToShow();
	}

	/**
	 * Replays, after switching to full screen, an action that was requested in a floating window.
	 * Codes 1 to 3 answer an invitation, 4 decrypts and 5 fetches the full body; any other code
	 * does nothing.
	 */
	void doFullScreenRequestIfNeeded(final MailItemView itemView, int request) {
		LGEmailLog.d("doFullScreenRequestIfNeeded msgId:" + itemView.getMsgId() + " request:" + request);
		switch (request) {
		case 1:
			itemView.getInvitationContainer().performInvitationAccept();
			break;
		case 2:
			itemView.getInvitationContainer().performInvitationMaybe();
			break;
		case 3:
			itemView.getInvitationContainer().performInvitationDecline();
			break;
		case 4:
			itemView.performDecryption();
			break;
		case 5:
			itemView.performFetchMessage();
			break;
		}
	}

	public boolean isAttachmentSizeLimit() {
		EMSG_NETWORK_STATUS msgStatus = getMediator().getMessageData().getMsgNetworkStatus();
		LGEmailLog.d("attach size limit", "msg status : " + msgStatus);
		// True only when the current message failed to send because it was over the size limit.
		return (msgStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER);
	}

	public void showAtachmentLimitMessage() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.message_too_large_title).setMessage(R.string.sp_large_attachment_vzw).setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the dialog opens the composer with request 8.
				getMediator().startComposer(START_COMPOSER_TYPE_ATTACH_LIMIT_EDIT);
			}
		}).show();
	}

	/**
	 * Refreshes only the address section of every attached page, using each view's adapter
	 * position.
	 */
	public void updateAddress(ViewPager pager) {
		for (MailItemView itemView : getItemViewsInPager(pager)) {
			int position = pager.getAdapter().getItemPosition(itemView);
			updateAddress(itemView, getMediator().getMessageData(position));
		}
	}
}
