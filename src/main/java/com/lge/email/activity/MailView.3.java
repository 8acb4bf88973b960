/*
 * Shows one email in an activity by downloading its body, turning it into HTML and loading that
 * into a WebView. HTMLViewer_FetchMessage disables the action buttons and starts a body download
 * through the loader manager. Its callbacks copy status from mEmailHeader into mEmail, then either
 * call HTMLViewer_DisplayMessage, show a dialog, or finish the activity. HTMLViewer_DisplayMessage
 * reads the stored body file on a worker thread, stores the result in htmlTextRaw and hands
 * rendering back to the UI thread. HTMLViewer_SetupHeaderLayout caps the height of the header
 * scroll view, and the SetButtonLayer methods pick which button group is visible.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailLoaderHandler;
import com.lge.email.EmailLoaderMgr;
import com.lge.email.EmailRoamingController;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.util.EmailHtmlUtil;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Patterns;
import com.lge.email.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailView extends Activity {

	/**
	 * Anchored at the start and case-insensitive, so only a scheme that begins the matched URL is
	 * found; linkifying uses it to lowercase that scheme.
	 */
	private final static Pattern WEB_URL_PROTOCOL = Pattern
			.compile("(?i)^(http|https)://");

	/**
	 * onError compares its numeric code with ordinal(), so the order of these constants is the
	 * error mapping; for example DOWNLOAD_CANCELLED is 6 and ROAMING_AREA is 9, and reordering
	 * them changes which branch runs.
	 */
	public enum ErrorReason {
		NONE, GENERAL_FAIL, NETWORK_FAIL, DOWNLOAD_BODY_FAIL, STORAGE_FULL_FAIL, EXCEED_BODY_SIZE_FAIL, DOWNLOAD_CANCELLED, OUT_OF_MEMORY, ENDPOINT_WAIT, ROAMING_AREA
	}

	private MailMessage mEmail;
	/**
	 * Written on the worker thread in HTMLViewer_DisplayMessage and read later by the UI-thread
	 * runnable that loads the WebView.
	 */
	private String htmlTextRaw;

	private MailHeader mEmailHeader;

	private MailFolder mCurFolder;

	private WebView wvBrowser;
	private LinearLayout mLlShowImages;
	
	/**
	 * To & Cc area resources and members
	 */
	LinearLayout m_llEmailHeaderSenderArea;
	LinearLayout m_llEmailHeaderReceiverCcArea;
	LinearLayout m_llEmailHeaderReceiverBccArea;
	LinearLayout m_llEmailHeaderAttachArea;
	LinearLayout m_llEmailSubjectBox;
	/**
	 * When true, setToCcLayout is run again once the message main data has loaded.
	 */
	private boolean bReceipentLoaded = false;

	/**
	 * Total header area resources and members
	 */
	ScrollView m_scEmailHeaderScrollView;

	/**
	 * Set once display has finished, or once a dialog has been shown in place of the body.
	 */
	private boolean bCheckLoadEnd = false;
	/**
	 * True from the start of a fetch until onComplete or onError; it is the value passed to
	 * disableCommendButton.
	 */
	private boolean bEmailLoading = false;

	/**
	 * Gets empty message 0 whenever an OutOfMemoryError is caught while displaying, just before
	 * the activity finishes.
	 */
	Handler mHandler;

	private void HTMLViewer_FetchMessage() {

		GpmLog.i(null, "---HTMLViewer_FetchMessage()");
		// Blocks navigation, reply and delete while the body downloads.
		m_tvEmailPrev.setEnabled(false);
		m_tvEmailNext.setEnabled(false);
		if (HUB_DEFINE.isBProject) {
			m_layoutEmailPrev.setEnabled(false);
			m_layoutEmailNext.setEnabled(false);
		}
		m_btnReply.setEnabled(false);
		m_btnReplyall.setEnabled(false);
		m_btnDelete.setEnabled(false);

		bEmailLoading = true;
		EmailLoaderMgr.getMgr().LoadBody(this, mCurFolder, mEmail,
				new EmailLoaderHandler() {

					@Override
					public void onStart() {
						EmailEAS.getInstance().setProvisionHandler(null);
						post(new Runnable() {

							@Override
							public void run() {
								disableCommendButton(true);
							}
						});
					}

					@Override
					public void onComplete(boolean isCancel) {

						// Cleared first so that every later disableCommendButton(bEmailLoading)
						// call receives false.
						bEmailLoading = false;
						GpmLog.i(null, "---HTMLViewer_FetchMessage()--onComplete: m_isError=" + m_isError);

						// m_isError is set by onError. On success the header is reloaded and
						// updateMessage() must return 0 before the body is displayed; any other
						// value closes the activity.
						if (m_isError == false) { //_______ Download Success !!
							reloadFetchMessage();

							// Parsing email data from it
							if (mEmail.updateMessage() == 0) {
								mEmailHeader.setMsgStatus(mEmail.getMsgStatus());
								if (HTMLViewer_DisplayMessage() == false) {
									GpmLog.e("Fatal_Error",
											"---HTMLViewer_FetchMessage()::Exception e");									
									bCheckLoadEnd = true;
								}
							} else {
								GpmLog.e("Fatal_Error",
										"---HTMLViewer_FetchMessage()::updateMessage error");
								finish();
							}
						} else { //_______ Download Fail !!
							// Finishing is posted so that the button update and finish() run
							// through the same posted path as the other UI work.
							post(new Runnable() {

								@Override
								public void run() {
									disableCommendButton(bEmailLoading);
									GpmLog.e("Fatal_Error", "---HTMLViewer_FetchMessage()::m_isError");
									finish();
								}
							});
						}
					}

					@Override
					public void onError(long enErrMessage) {
						// Records the failure in m_isError, which is the flag onComplete checks.
						m_isError = true;
						bEmailLoading = false;
						GpmLog.i(null, "---HTMLViewer_FetchMessage()--onError = " + enErrMessage);

						// EXCEED_BODY_SIZE_FAIL and ROAMING_AREA reload the data
						if (enErrMessage == ErrorReason.DOWNLOAD_CANCELLED.ordinal()) {
							; // ignore this case..
						} else if (enErrMessage == ErrorReason.EXCEED_BODY_SIZE_FAIL.ordinal()) {
							reloadFetchMessage();
							// Parsing email data from it
							if (mEmail.updateMessage() == 0) {
								mEmailHeader.setMsgStatus(mEmail.getMsgStatus());
								showDialog(2);	
								DrawAttachList();
								bCheckLoadEnd = true;
								return;
							} else {
								GpmLog.e("Fatal_Error",
										"---HTMLViewer_FetchMessage()::updateMessage error");
								finish();
								return;
							}
						} else if (enErrMessage == ErrorReason.OUT_OF_MEMORY.ordinal()) {
							Util.myToast(MailView.this,
									getString(R.string.low_memory_LGEmail));
						} else if (enErrMessage == ErrorReason.ENDPOINT_WAIT
								.ordinal()) {
							Util.myToast(MailView.this,
									getString(R.string.sp_gmeserver_not_rready_NORMAL));
						} else if (enErrMessage == ErrorReason.NETWORK_FAIL.ordinal()){
							Util.myToast(MailView.this,
									getString(R.string.strNetBad));
						} else if (enErrMessage == ErrorReason.ROAMING_AREA.ordinal()){
							reloadFetchMessage();

							// Parsing email data from it
							if (mEmail.updateMessage() == 0) {
								mEmailHeader.setMsgStatus(mEmail.getMsgStatus());
								EmailRoamingController.getInstance().getDialog(MailView.this).show();
								bCheckLoadEnd = true;
								return;
							} else {
								GpmLog.e("Fatal_Error",
										"---HTMLViewer_FetchMessage()::updateMessage error");
								finish();
								return;
							}
						} else { // unexpected error
							Util.myToast(MailView.this, getString(R.string.txt_failed_to_load));
						}

						// Reached by cancellation, the toast cases and unexpected codes; each of
						// them ends by closing the activity.
						post(new Runnable() {

							@Override
							public void run() {
								disableCommendButton(bEmailLoading);
								GpmLog.e("Fatal_Error", "---HTMLViewer_FetchMessage()::onError");
								finish();
							}
						});
					}

					/**
					 * Reloads the message data and marks its body as completed.
					 */
					private void reloadFetchMessage() {
						mEmailHeader.reloadMessage();
						mEmail.setMsgStatus(mEmailHeader.getMsgStatus());
						mEmailHeader.setMsgBodyCompleted(true);
						mEmail.setMsgBodyCompleted(true);
						post(new Runnable() {

							@Override
							public void run() {
								disableCommendButton(bEmailLoading);
							}
						});
					}
				});
	}

	/**
	 * Returns true on every path, including the truncated case. Rendering finishes later on a
	 * worker thread, so a true result does not mean the body is already visible.
	 */
	private boolean HTMLViewer_DisplayMessage() {

		GpmLog.i(null, "---HTMLViewer_DisplayMessage()");
		MailAccount account = AccountMgr.getMgr().getAccount(
				mEmail.getAccountIndex());
		boolean bTRUNCATED = false;

		if (mEmail.isRetrievedMsg()) {
			// don't callback body size info in this case...
			short bBodyTruncated = 0;
			// Only Exchange accounts are checked for truncation, using the body-truncated flag of
			// the external data (1 means truncated).
			if (account.isExchangeAccount()) {
				MSEMAIL_EXTERNAL_DATA external = EmailLoaderMgr.getExternalData(
						account, mEmailHeader.getFolderID(),
						mEmailHeader.getMsgID());
				if (external != null) {
					bBodyTruncated = external.getM_bBodyTruncated();
					if (bBodyTruncated == 1) {
						bTRUNCATED = true;
					}
					// Releases the external-data object once its flag has been read.
					external.delete();
				}
			}

			if (bTRUNCATED == true) {
				// A truncated retrieved message shows dialog 2 and is not rendered.
				showDialog(2);
				return true;
			}
		}
		wvBrowser.getSettings().setBlockNetworkImage(false);
		wvBrowser.invalidate();
		// The lock taken here is released in the worker thread's finally block, so every exit path
		// unlocks it.
		InterfaceForEmail.getInstance().lockUpdate();
		InterfaceForEmail.getInstance().clearScreen();

		// read the body from disk and load it off the UI thread
		new Thread(new Runnable() {

			public void run() {
				try {
					String strText = null;
					String htmlText = null;

					// The HTML body file is preferred and the .txt body is the fallback; both are
					// in the message's own directory.
					File file = new File(
							"/data/data/com.lge.email/Messaging/Data/Email/"
									+ mEmail.getMsgID()
									+ "/__mmbodytext__.html");

					if (file.canRead()) {
						StringBuffer sb = new StringBuffer();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(new FileInputStream(file)));
						String tmpString = br.readLine();
						if (tmpString != null) {
							do {
								// HTML lines are joined with no separator, so line terminators are
								// dropped.
								sb.append(tmpString);
								tmpString = br.readLine();
							} while (tmpString != null);
						}

						htmlText = sb.toString();

						br.close();
					} else {
						file = new File(
								"/data/data/com.lge.email/Messaging/Data/Email/"
										+ mEmail.getMsgID()
										+ "/__mmbodytext__.txt");
						if (file.canRead()) {
							StringBuffer sb = new StringBuffer();
							BufferedReader br = new BufferedReader(
									new InputStreamReader(new FileInputStream(
											file)));
							String tmpString = br.readLine();
							if (tmpString != null) {
								do {
									// Plain text keeps a '\n' after each line, so the line breaks
									// survive escaping and linkifying.
									sb.append(tmpString).append('\n');
									tmpString = br.readLine();
								} while (tmpString != null);
							}

							strText = sb.toString();

							br.close();
						} else {
							// If neither file is readable, processing continues with strText null,
							// which produces the empty document "<html><body></body></html>".
							GpmLog.e("Fatal_Error",
									"--->> mHtmlViewer.loadMessage(): data folder empty(*.txt, *.html) ");
						}
					}

					if (htmlText == null) {
						StringBuffer sb = new StringBuffer();
						sb.append("<html><body>");

						if (strText != null) {
							// Escaping comes before linkifying so that the inserted anchor tags
							// are not escaped themselves.
							strText = EmailHtmlUtil.escapeCharacterToDisplay(strText);
							Matcher m = Patterns.WEB_URL.matcher(strText);
							while (m.find()) {
								int matchStart = m.start();
								// if the charcater before webURL is '@' , then
								// don't replace to web link
								if (matchStart != 0
										&& (strText.charAt(matchStart - 1) == '@')) {
									m.appendReplacement(sb, "$0");
									continue;
								}
								String url = m.group();
								Matcher matcher = WEB_URL_PROTOCOL.matcher(url);
								String newUrl;
								if (matcher.find()) {
									newUrl = matcher.group().toLowerCase() + url.substring(matcher.end());
								} else {
									newUrl = "http://" + url;
								}
								String rep = String.format(
										"<a href=\"%s\">%s</a>", newUrl, url);
								m.appendReplacement(sb, rep);
							}
							// Copies the text after the last match, which finishes the body in sb.
							m.appendTail(sb);
						}

						sb.append("</body></html>");
						strText = sb.toString();
						htmlTextRaw = strText;
					} else {
						htmlTextRaw = htmlText;
					}

					boolean isExtMessage = hasExternalImage(htmlTextRaw);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mLlShowImages.setVisibility(isExtMessage?View.GONE:View.GONE);
						}
					});

					MailAccount account = AccountMgr.getMgr().getAccount(
							mEmail.getAccountIndex());
					// EAS and CSE accounts load main data with loadAdaptMsgMainData and all others
					// with loadMsgMainData; in both cases 0 means success and any other value
					// finishes the activity.
					if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
							|| account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
						try {
							if (mEmail.loadAdaptMsgMainData(false) == 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bReceipentLoaded)
											setToCcLayout();

										DrawAttachList();
										ChangeReadStatus();

										bCheckLoadEnd = true;
										// The base URL is the message's data directory, so
										// relative references in the body resolve to files stored
										// there.
										wvBrowser
												.loadDataWithBaseURL(
														"file:///data/data/com.lge.email/Messaging/Data/Email/"
																+ mEmail.getMsgID()
																+ "/",
														htmlTextRaw, "text/html", "utf-8",
														null);
										wvBrowser.setWebViewClient(null);
									}
								});
							} else {
								GpmLog.e("Fatal_Error",
										"--->> mHtmlViewer.loadMessage(): false");
								finish();
							}
						} catch (OutOfMemoryError e) {
							mHandler.sendEmptyMessage(0);
							GpmLog.e("Fatal_Error",
									"--->> mHtmlViewer.loadMessage(): false");
							finish();
						}
					} else {
						try {
							if (mEmail.loadMsgMainData(false) == 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bReceipentLoaded)
											setToCcLayout();

										DrawAttachList();
										ChangeReadStatus();

										bCheckLoadEnd = true;
										wvBrowser
												.loadDataWithBaseURL(
														"file:///data/data/com.lge.email/Messaging/Data/Email/"
																+ mEmail.getMsgID()
																+ "/",
														htmlTextRaw, "text/html", "utf-8",
														null);
										wvBrowser.setWebViewClient(null);
									}
								});
							} else {
								GpmLog.e("Fatal_Error",
										"--->> mHtmlViewer.loadMessage(): false");
								finish();
							}
						} catch (OutOfMemoryError e) {
							mHandler.sendEmptyMessage(0);
							GpmLog.e("Fatal_Error",
									"--->> mHtmlViewer.loadMessage(): OutOfMemoryError");
							finish();
						}
					}
				} catch (OutOfMemoryError e) {
					mHandler.sendEmptyMessage(0);
					GpmLog.e("Fatal_Error",
							"--->> mHtmlViewer.loadMessage(): false");
					finish();
				} catch (Exception e) {
					GpmLog.e("Fatal_Error",
							"--->> mHtmlViewer.loadMessage(): false");
					finish();
				} finally {
					InterfaceForEmail.getInstance().unlockUpdate();
				}
			}
		}).start();

		return true;
	}

	/**
	 * Reset to false at the end of each posted header-layout pass.
	 */
	boolean m_duringScrolViewSet = false;

	/**
	 * Header height recorded in portrait: on the first pass while it is still 0 or less, or on any
	 * pass when backupAlways is true.
	 */
	int nBackupConfigPortHeight = 0;

	/**
	 * Layout for total header area
	 */
	private void HTMLViewer_SetupHeaderLayout(final boolean backupAlways) {
		Handler t_handler = new Handler();
		t_handler.post(new Runnable() {

			@Override
			public void run() {
				int nTotalHeaderHeight = m_llEmailHeaderSenderArea.getHeight();

				// The tag must hold an Integer; a value of 1 means the recipients are expanded.
				if (((Integer) m_ivReceversExtend.getTag()).intValue() == 1) {						
					nTotalHeaderHeight += m_llEmailHeaderReceiverToArea
							.getHeight();
					nTotalHeaderHeight += m_llEmailHeaderReceiverCcArea
							.getHeight();
					if (m_llEmailHeaderReceiverBccArea.getVisibility() == View.VISIBLE) {
						nTotalHeaderHeight += m_llEmailHeaderReceiverBccArea
								.getHeight();
					}
				}

				nTotalHeaderHeight += m_llEmailSubjectBox.getHeight();
				nTotalHeaderHeight += m_llEmailHeaderAttachArea.getHeight();
				nTotalHeaderHeight += mLlShowImages.getHeight();

				GpmLog.i(
						null,
						"--m_scEmailHeaderScrollView(1):: Total-height RE-CALC="
								+ nTotalHeaderHeight + ", nBackupConfigPortHeight="
								+ nBackupConfigPortHeight);

				int MAX_HEADER_HEIGHT = 470;
				Configuration config = getResources().getConfiguration();
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					MAX_HEADER_HEIGHT = 220;
				}

				if (config.orientation == Configuration.ORIENTATION_PORTRAIT
						&& (nBackupConfigPortHeight <= 0 || backupAlways == true)) {
					nBackupConfigPortHeight = nTotalHeaderHeight;
				}

				GpmLog.i(
						null,
						"--m_scEmailHeaderScrollView(1):: Total-height RE-CALC="
								+ nTotalHeaderHeight + ", nBackupConfigPortHeight="
								+ nBackupConfigPortHeight);

				if (nTotalHeaderHeight > MAX_HEADER_HEIGHT) {
					m_scEmailHeaderScrollView
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									MAX_HEADER_HEIGHT));
				} else if (nTotalHeaderHeight < MAX_HEADER_HEIGHT) {
					m_scEmailHeaderScrollView
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}

				m_duringScrolViewSet = false;
			}
		});

	}

	/**
	 * In the outbox, Resend and Edit are shown unless the message is being prepared or sent, in
	 * which case Stop is shown instead. While sending, Delete is also disabled. Every other folder
	 * type gets the inbox button group.
	 */
	private void SetButtonLayer(EFOLDER_TYPE emFolderType) {
		if (emFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
			if (mEmailHeader.getMsgNetStatus() != EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING
					&& mEmailHeader.getMsgNetStatus() != EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING) {
				m_btnResend.setVisibility(View.VISIBLE);
				m_btnEdit.setVisibility(View.VISIBLE);
				m_btnStop.setVisibility(View.GONE);
			} else {
				m_btnResend.setVisibility(View.GONE);
				m_btnEdit.setVisibility(View.GONE);
				m_btnStop.setVisibility(View.VISIBLE);
			}

			m_btnOutDelete.setVisibility(View.VISIBLE);

			m_llInboxButton.setVisibility(View.GONE);
			m_llOutboxButton.setVisibility(View.VISIBLE);

			m_llInvitationButtons.setVisibility(View.GONE);

			if (mEmailHeader.getMsgNetStatus() == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING)
				m_btnOutDelete.setEnabled(false);
		} else {
			m_llOutboxButton.setVisibility(View.GONE);
			m_llInboxButton.setVisibility(View.VISIBLE);

			m_llInvitationButtons.setVisibility(View.GONE);
		}
	}

	/**
	 * Invitations show only their own button group and hide both the inbox and outbox groups.
	 */
	private void SetButtonLayerInvitation() {
		m_llOutboxButton.setVisibility(View.GONE);
		m_llInboxButton.setVisibility(View.GONE);
		m_llInvitationButtons.setVisibility(View.VISIBLE);
	}

	LinearLayout m_llInvitationButtons;

	LinearLayout m_llOutboxButton;
	Button m_btnStop;
	Button m_btnResend;
	Button m_btnEdit;
	Button m_btnOutDelete;

	LinearLayout m_llInboxButton;
	Button m_btnDelete;
	Button m_btnReply;
	Button m_btnReplyall;

	LinearLayout m_layoutEmailPrev;
	LinearLayout m_layoutEmailNext;
	ImageView m_tvEmailPrev;
	ImageView m_tvEmailNext;
	/**
	 * Its Integer tag is read by the header layout pass to decide whether the recipient area
	 * heights are counted.
	 */
	View m_ivReceversExtend;

	LinearLayout m_llEmailHeaderReceiverToArea;

}
