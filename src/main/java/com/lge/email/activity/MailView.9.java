/*
 * Shows one mail and keeps its "position/total" label and prev/next arrows in step with a list of
 * mail headers that sync callbacks change while the screen is open. registerRecvHandler hands
 * RecvHandler objects to the loader manager and the EAS and GME engines, choosing which by
 * m_nViewMode. Each RecvHandler turns callbacks into Messages sent to itself, with what 1, 2 or 3.
 * handleMessage then picks a receive routine by account type, and that routine adds or removes
 * headers in m_mailHeaderList and redraws the bar. A static check for remote images in HTML and
 * fixed width sizing by orientation sit beside this.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lge.email.AccountMgr;
import com.lge.email.EmailLoaderMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.R;
import com.lge.email.data.CombinedBox.CB_Type;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.eas.EASOperation;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.util.Util;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailView extends Activity {

	LinearLayout m_layoutEmailPrev;
	LinearLayout m_layoutEmailNext;

	ImageView m_tvEmailPrev;
	ImageView m_tvEmailNext;
	TextView m_tvEmailPosition;

	LinearLayout m_llEmailSubjectBox;
	LinearLayout m_llEmailHeaderAttachArea;
	LinearLayout m_llEmailBodyLoadProgress;

	private MailFolder mCurFolder;
	private MailHeader mEmailHeader;

	/**
	 * Zero-based index of the displayed mail; the label shows it plus one, so -1 would read as
	 * "0/total".
	 */
	int m_nMailPos = -1; // default value so far
	/**
	 * Rewritten by every setNavigateBar call from getVisibleMailCount, so values set elsewhere
	 * last only until the next refresh.
	 */
	int m_nMailTotal = 0;

	MailHeaderList m_mailHeaderList; // mail object list to display navigate
										// bar
	private int m_nViewMode = 1;

	private boolean mAddressButtonClicked = false;
	/**
	 * One instance lives for the whole activity and is passed to EmailLoaderMgr each time
	 * registerRecvHandler runs with a mode other than 100.
	 */
	private ImapPopMailRecvHandler mPolarisRecvMailHandler = new ImapPopMailRecvHandler();

	/**
	 * Matches "<img", then any number of whitespace-led name=value attributes whose values cannot
	 * contain '>', then an optional self-closing slash.
	 */
	private static final Pattern IMG_TAG_PATTERN = Pattern
			.compile("(?i)<img(\\s+[a-zA-Z0-9_]*=[^>]*)*(\\s)*(/)?>");
	private static final Pattern SRC_TAG_PATTERN = Pattern
			.compile("(?i)src[a-zA-Z0-9_.\\-%&=?!:;@\"'/]*");

	public static boolean hasExternalImage(String html) {
		String lower = html.toLowerCase();
		System.currentTimeMillis();
		Matcher m = IMG_TAG_PATTERN.matcher(lower);
		while (m.find()) {
			String imgTag = m.group();
			if (imgTag.contains("src=")) {
				Matcher srcMatcher = SRC_TAG_PATTERN.matcher(imgTag);
				while (srcMatcher.find()) {
					// Reassigning imgTag does not affect srcMatcher, which keeps scanning the
					// string it was created with.
					imgTag = srcMatcher.group();
					if (imgTag.contains("http://")
							|| imgTag.contains("https://")) {
						return true;
					}
				}
			}
		}
		return false;
	}
		
	public void setAddressButtonClicked(boolean longPressed) {
		mAddressButtonClicked = longPressed;
	}

	public boolean getAddressButtonClicked() {
		return mAddressButtonClicked;
	}

	/**
	 * The total is refreshed as a side effect inside the string build, so the comparisons below
	 * use the new count. Example: position 0 of 5 shows "1/5" with only next visible; position 4
	 * of 5 shows "5/5" with only prev visible.
	 */
	private void setNavigateBar() {
		String strCount = Integer.toString(m_nMailPos + 1) + "/"
				+ Integer.toString(m_nMailTotal = getVisibleMailCount());
		m_tvEmailPosition.setText(strCount);

		if (m_nMailPos == 0) {
			// no need to show prev button if it's position zero.
			m_tvEmailPrev.setVisibility(View.GONE);
			m_tvEmailNext.setVisibility(View.VISIBLE);
		} else if (m_nMailPos + 1 == m_nMailTotal) {
			// no need to show next button if it's last mail so far.
			m_tvEmailPrev.setVisibility(View.VISIBLE);
			m_tvEmailNext.setVisibility(View.GONE);
		} else {
			m_tvEmailPrev.setVisibility(View.VISIBLE);
			m_tvEmailNext.setVisibility(View.VISIBLE);
		}
		// Placed last so that it overrides the position-zero branch, which would otherwise leave
		// next visible when there is a single mail.
		if (1 == m_nMailTotal) {
			m_tvEmailPrev.setVisibility(View.GONE);
			m_tvEmailNext.setVisibility(View.GONE);
		}

	}

	/**
	 * Follows the same visibility rules as setNavigateBar, and also enables or disables the
	 * enclosing layouts so a hidden arrow's area cannot be clicked.
	 */
	private void setNavigateBar_Bproj() {
		String strCount = Integer.toString(m_nMailPos + 1) + "/"
				+ Integer.toString(m_nMailTotal = getVisibleMailCount());
		m_tvEmailPosition.setText(strCount);

		if (m_nMailPos == 0) {
			// no need to show prev button if it's position zero.
			m_tvEmailPrev.setVisibility(View.GONE);
			m_tvEmailNext.setVisibility(View.VISIBLE);
			m_layoutEmailPrev.setEnabled(false);
			m_layoutEmailNext.setEnabled(true);
		} else if (m_nMailPos + 1 == m_nMailTotal) {
			// no need to show next button if it's last mail so far.
			m_tvEmailPrev.setVisibility(View.VISIBLE);
			m_tvEmailNext.setVisibility(View.GONE);
			m_layoutEmailPrev.setEnabled(true);
			m_layoutEmailNext.setEnabled(false);
		} else {
			m_tvEmailPrev.setVisibility(View.VISIBLE);
			m_tvEmailNext.setVisibility(View.VISIBLE);
			m_layoutEmailPrev.setEnabled(true);
			m_layoutEmailNext.setEnabled(true);
		}
		if (1 == m_nMailTotal) {
			m_tvEmailPrev.setVisibility(View.GONE);
			m_tvEmailNext.setVisibility(View.GONE);
			m_layoutEmailPrev.setEnabled(false);
			m_layoutEmailNext.setEnabled(false);
		}
	}


	private LinearLayout llTopToolbar;
	private LinearLayout m_llshowImagesBox;

	/**
	 * Sets fixed widths of 800 in landscape and 480 otherwise on the toolbar, subject, attachment
	 * and image boxes; the body-progress box also gets a height of 300 or 500. All five views must
	 * already have layout params, or the width assignments throw.
	 */
	private void decideShowImgButtonWidth() {
		ViewGroup.LayoutParams paramsLayout = llTopToolbar
				.getLayoutParams();
		ViewGroup.LayoutParams paramsSmallLayout = m_llEmailSubjectBox
				.getLayoutParams();
		ViewGroup.LayoutParams paramsShowImgButtonLayout = m_llEmailHeaderAttachArea
				.getLayoutParams();
		ViewGroup.LayoutParams paramsShowImgButtonSmallLayout = m_llshowImagesBox
				.getLayoutParams();
		ViewGroup.LayoutParams paramsShowImgButtonSmallLayout2 = m_llEmailBodyLoadProgress
				.getLayoutParams();
		if (com.lge.email.util.Util.isLandscape(this)) {
			paramsLayout.width = 800;
			llTopToolbar.setLayoutParams(paramsLayout);

			paramsSmallLayout.width = 800;
			m_llEmailSubjectBox.setLayoutParams(paramsSmallLayout);

			paramsShowImgButtonLayout.width = 800;
			m_llEmailHeaderAttachArea.setLayoutParams(paramsShowImgButtonLayout);

			paramsShowImgButtonSmallLayout.width = 800;
			m_llshowImagesBox.setLayoutParams(paramsShowImgButtonSmallLayout);

			paramsShowImgButtonSmallLayout2.width = 800;
			paramsShowImgButtonSmallLayout2.height = 300;
			m_llEmailBodyLoadProgress
					.setLayoutParams(paramsShowImgButtonSmallLayout2);
		} else {
			paramsLayout.width = 480;
			llTopToolbar.setLayoutParams(paramsLayout);

			paramsSmallLayout.width = 480;
			m_llEmailSubjectBox.setLayoutParams(paramsSmallLayout);

			paramsShowImgButtonLayout.width = 480;
			m_llEmailHeaderAttachArea.setLayoutParams(paramsShowImgButtonLayout);

			paramsShowImgButtonSmallLayout.width = 480;
			m_llshowImagesBox.setLayoutParams(paramsShowImgButtonSmallLayout);

			paramsShowImgButtonSmallLayout2.width = 480;
			paramsShowImgButtonSmallLayout2.height = 500;
			m_llEmailBodyLoadProgress
					.setLayoutParams(paramsShowImgButtonSmallLayout2);
		}
	}

	/**
	 * Mode 100 only logs, so nothing is registered. Mode 1 passes the current account and folder
	 * to the loader manager, and every other mode passes nulls. Only modes 1 and 2 add EAS and GME
	 * handlers. Each RecvHandler reads m_nViewMode in its constructor, so the mode must be set
	 * before this runs.
	 */
	private void registerRecvHandler() {
		if (m_nViewMode == 100) {
			GpmLog.i(null, "--m_nViewMode == VIEWMODE_SEARCH");
		} else {

			if (m_nViewMode == 1) {
				EmailLoaderMgr.getMgr().setReceiveHandler(EmailMainApp.getAppContext(),
						getCurAccount(), mCurFolder, m_nViewMode,
						mPolarisRecvMailHandler);
			} else {
				EmailLoaderMgr.getMgr().setReceiveHandler(EmailMainApp.getAppContext(),
						null, null, m_nViewMode,
						mPolarisRecvMailHandler);
			}

			GpmLog.i(null, "---registerRecvHandler() ------m_nViewMode="
					+ m_nViewMode);
			if (m_nViewMode == 1
					|| m_nViewMode == 2) {
				// Registered as the default handler for the full-sync and data-received requests;
				// unregisterHandler is then called for those same two codes, while the default
				// registration was made through registerDefaultHandler.
				RecvHandler mEasRecvHandler = new RecvHandler();
				EmailEAS.getInstance().registerDefaultHandler(
						EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL
								.ordinal(), mEasRecvHandler);
				EmailEAS.getInstance().registerDefaultHandler(
						EASRequestCode.EAS_REQ_DATA_RECEIVED.ordinal(),
						mEasRecvHandler);
				EmailEAS.getInstance().unregisterHandler(
						EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL
								.ordinal());
				EmailEAS.getInstance().unregisterHandler(
						EASRequestCode.EAS_REQ_DATA_RECEIVED.ordinal());
			}

			if (m_nViewMode == 1
					|| m_nViewMode == 2) {
				// A separate instance from the EAS one, so GME push messages are handled with
				// their own copy of the mode-derived state.
				RecvHandler mGmeRecvHandler = new RecvHandler();
				EmailGME.getInstance().registerPushHandler(
						mGmeRecvHandler);
			}
		}
	}

	private void unregisterRecvHandler() {
		if (m_nViewMode == 100) {
			GpmLog.i(null, "--m_nViewMode == VIEWMODE_SEARCH");
		}
	}

	/**
	 * Stores 0 under "double_tap_toast_count" in the private "WebViewSettings" preferences file;
	 * commit() writes synchronously and its result is ignored.
	 */
	private void ignoreToast() {
		final String PREF_FILE = "WebViewSettings";
		final String DOUBLE_TAP_TOAST_COUNT = "double_tap_toast_count";

		SharedPreferences sp = getSharedPreferences(PREF_FILE, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(DOUBLE_TAP_TOAST_COUNT, 0);
		editor.commit();
	}

	/**
	 * Callbacks arrive through handleStart/handleRun/handleEnd, are wrapped into Messages and sent
	 * to this same handler, so the header list and views change only inside handleMessage.
	 */
	private class RecvHandler extends CbHandler {
		/**
		 * arg2 markers that tell handleMessage the payload is an EasResponseInfo (EAS) or a
		 * MailHeader (other engines). Any other arg2, such as the totalCount sent for
		 * combined-inbox headers, also falls into the MailHeader branch.
		 */
		private static final int MAIL_TYPE_EAS = -791666142;
		private static final int MAIL_TYPE_NORMAL = -791670511;
		/**
		 * Message ID of the last EAS response read by recvEasMail, which is compared with the
		 * displayed mail on delete.
		 */
		private int mCurRecvMsgID;

		/**
		 * Stays null for modes other than 1 to 4, for example 100, and then every branch in
		 * handleRun and handleEnd sends nothing.
		 */
		CB_Type mCombinedType;

		public RecvHandler() {
			GpmLog.i("MailView", "Create RecvHandler");
			if (m_nViewMode == 1) {
				mCombinedType = CB_Type.CB_NONE;
			} else if (m_nViewMode == 2) {
				mCombinedType = CB_Type.CB_INBOX;
			} else if (m_nViewMode == 3) {
				mCombinedType = CB_Type.CB_DRAFT;
			} else if (m_nViewMode == 4) {
				mCombinedType = CB_Type.CB_OUTBOX;
			}
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			GpmLog.e("MailView", "handleMessage--what=" + msg.what);

			switch (msg.what) {
				case 2:
					if (mCombinedType == CB_Type.CB_NONE
							|| mCombinedType == CB_Type.CB_INBOX) {
						int accountIndex = AccountMgr.getMgr().getAccountList().size();
						if ( 0 >= accountIndex ) {
							GpmLog.i(null, "---account is no more exist.....");
							break;
						}

						if (msg.arg1 == GMERequestCode.GME_REQ_SYNC_MAILDELETE
								.ordinal()) {
							deleteGmeMail(msg.arg2);
							break;
						}

						MailAccount account = null;
						if (msg.arg2 == MAIL_TYPE_EAS) {
							EasResponseInfo stResponseData = (EasResponseInfo) msg.obj;
							GpmLog.i(null, "---getMsgID="
									+ stResponseData.getMsgID() + ", OpCode="
									+ stResponseData.getOpCode());

							// EAS payloads with no message ID that are not list updates leave
							// account null, so the check below drops them.
							if (stResponseData.getMsgID() > 0
									|| stResponseData.getOpCode() == EASOperation.EAS_OPERATION_EMAIL_LIST_UPDATE
											.ordinal()) {
								account = getCurAccount(stResponseData
										.getAccountIndex());
							}

						} else {
							MailHeader recvHeader = (MailHeader) msg.obj;
							account = getCurAccount(recvHeader
									.getAccountIndex());
						}
						if (account == null) {
							GpmLog.i(null, "---account == null.....");
							break;
						}

						// The account type, not the arg2 marker, chooses the receive routine; all
						// three receive routines compare against the ID of mCurFolder.
						if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
							recvEasMail(msg, mCurFolder.getID());
						} else if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
							// CSE messages whose arg2 is 100 are skipped.
							if (msg.arg2 != 100) {
								recvGmeMail(msg, mCurFolder.getID());
							}

						} else {
							receivePolarisEmail(msg, mCurFolder.getID());
						}
					}

					break;

				// End messages only matter for EAS. On a provision policy change the event handler
				// map for full-sync email is deleted; here the request code is read through
				// swigValue(), while registration used ordinal().
				case 3: {
					if (msg.arg2 == MAIL_TYPE_EAS) {
						switch (EASUIResponseCode.swigToEnum(msg.arg1)) {
							case EAS_RESP_PROVISION_CHANGE_POLICY:

							EmailEAS.getInstance().deleteEventHandlerMap(
									EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL
											.swigValue());
							GpmLog.e("Fatal_Error",	"---RecvHandler()::----EAS_RESP_PROVISION_CHANGE_POLICY");
							break;
							default:
								break;
						}
					}
				}
					break;
				default:
					break;
			}
		}

		@Override
		public void handleStart() {
			// Sends what=1, which handleMessage treats as its default case.
			GpmLog.e("CbHandler", "handleStart:");
			Message msg = obtainMessage();
			msg.what = 1;
			sendMessage(msg);
		}

		@Override
		public void handleRun(long responseData) {
			GpmLog.e("CbHandler", "handleRun: responseData=" + responseData);
			Message msg = obtainMessage();
			msg.what = 2;

			if (mCombinedType == CB_Type.CB_INBOX) {
				if (responseData > 0) {
					EasResponseInfo pInfo = new EasResponseInfo(responseData);
					msg.obj = pInfo;
					msg.arg2 = MAIL_TYPE_EAS;
					sendMessage(msg);
				}
			} else if (mCombinedType == CB_Type.CB_NONE) {
				if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					if (responseData > 0) {
						EasResponseInfo pInfo = new EasResponseInfo(
								responseData);
						msg.obj = pInfo;
						msg.arg2 = MAIL_TYPE_EAS;
						sendMessage(msg);
					}
				} else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
				}
			}

		}

		@Override
		public void handleRun(MailHeader header, int currentIndex, int totalCount) {
			Message msg = obtainMessage();
			msg.what = 2;

			if (mCombinedType == CB_Type.CB_INBOX) {
				GpmLog.e("CbHandler", "handleRun: mCombinedType="
						+ mCombinedType);
				if (header != null) {
					GpmLog.e("CbHandler", "handleRun: headerMsgID="
							+ header.getMsgID());
					msg.obj = header;
					msg.arg1 = currentIndex;
					msg.arg2 = totalCount;
					sendMessage(msg);
				} else if (header == null
						&& currentIndex == GMERequestCode.GME_REQ_SYNC_MAILDELETE
								.ordinal()) {
					msg.arg1 = currentIndex;
					msg.arg2 = totalCount;
					sendMessage(msg);
				}
			} else if (mCombinedType == CB_Type.CB_NONE) {
				GpmLog.e("CbHandler", "handleRun: getCurAccount(-1).getAccountType()="
						+ getCurAccount().getAccountType());
				if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					// EAS
					GpmLog.e("CbHandler", "handleRun: headerMsgID="
							+ header.getMsgID());

				} else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
					// CSE
					if (header != null) {
						GpmLog.e("CbHandler", "handleRun: headerMsgID="
								+ header.getMsgID());
						if (header.getFolderID() == mCurFolder.getID()) {
							msg.obj = header;
							msg.arg1 = currentIndex;
							msg.arg2 = totalCount;
							sendMessage(msg);
						}
					} else if (header == null
							&& currentIndex == GMERequestCode.GME_REQ_SYNC_MAILDELETE
									.ordinal()) {
						msg.arg1 = currentIndex;
						msg.arg2 = totalCount;
						sendMessage(msg);
					}
				} else {
					if (header != null) {
						GpmLog.e("CbHandler", "handleRun: headerMsgID="
								+ header.getMsgID());
						// Marking arg2 as MAIL_TYPE_NORMAL makes handleMessage read the account
						// index from this header.
						msg.obj = header;
						msg.arg1 = currentIndex;
						msg.arg2 = MAIL_TYPE_NORMAL;
						sendMessage(msg);
					}
				}
			} else {
				GpmLog.e("CbHandler", "handleRun: mCombinedType="
						+ mCombinedType);
			}

		}

		@Override
		public void handleEnd(int responseCode, long responseData) {
			// Delegates with account index 0.
			handleEnd(0, responseCode, responseData);
		}

		@Override
		public void handleEnd(int accountIndex, int responseCode,
				long responseData) {
			Message msg = obtainMessage();
			msg.what = 3;
			msg.arg1 = responseCode;

			if (mCombinedType == CB_Type.CB_INBOX) {
				msg.arg2 = MAIL_TYPE_EAS;
				if (responseData > 0) {
					EasResponseInfo pInfo = new EasResponseInfo(responseData);
					msg.obj = pInfo;
				}
				sendMessage(msg);
			} else if (mCombinedType == CB_Type.CB_NONE) {
				if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
					msg.arg2 = MAIL_TYPE_EAS;
					if (responseData > 0) {
						EasResponseInfo pInfo = new EasResponseInfo(
								responseData);
						msg.obj = pInfo;
					}
					sendMessage(msg);
				}
			}

		}

		/**
		 * For an ADD, it fetches the header from the native store (rc 0 means success) and appends
		 * it only if its box is the current folder. For a DELETE, it removes the matching entry,
		 * and if that entry is the mail on screen it shows a toast and closes the activity.
		 */
		private void recvEasMail(Message msg, int curFolderID) {
			EasResponseInfo stResponseData = (EasResponseInfo) msg.obj;
			mCurRecvMsgID = stResponseData.getMsgID();
			GpmLog.i(null, "---recvEasMail():: curMsgId=" + mCurRecvMsgID
					+ ", OpCode=" + stResponseData.getOpCode() + ", reqCode="
					+ stResponseData.getRequestCode());

			if (mCurRecvMsgID > 0
					|| stResponseData.getOpCode() == EASOperation.EAS_OPERATION_EMAIL_LIST_UPDATE
							.ordinal()) {
				if (stResponseData.getOpCode() == EASOperation.EAS_OPERATION_ADD
						.ordinal()) {
					MSMSG_HEADER msgHeader = new MSMSG_HEADER();
					int rc = EmailSyncAPIs.getObj(MailView.this).folderGetHeader(curFolderID,
							mCurRecvMsgID, msgHeader);
					if (rc == 0) {
						if (msgHeader.getM_nBoxID() == curFolderID) {
							MailHeader header = new MailHeader(msgHeader,
									curFolderID);
							header.setAccountIndex(stResponseData
									.getAccountIndex());
							m_mailHeaderList.addList(header);
							setNavigateBar();
						}
					}
				} else if (stResponseData.getOpCode() == EASOperation.EAS_OPERATION_DELETE
						.ordinal()) {
					GpmLog.e("MailView", "EAS case of Deleted-Email");
					int mhIndex = getEmailListIndexByMsgID(mCurRecvMsgID);
					if (mhIndex > -1) {
						m_mailHeaderList.removeList(mhIndex);
						setNavigateBar();
						if (mCurRecvMsgID == mEmailHeader.getMsgID()) {
							GpmLog.i("MailView", "---delete sync is completed!!");
							Util.myToast(MailView.this, getString(R.string.txt_msg_deleted));
							MailView.this.finish();
							// Returning here skips the busy-code check after finish().
							return;
						}
					}
				} else if (stResponseData.getOpCode() == EASOperation.EAS_OPERATION_CHANGE
						.ordinal()) {

				} else if (stResponseData.getOpCode() == EASOperation.EAS_OPERATION_EMAIL_LIST_UPDATE
						.ordinal()) {

				}

				if (EmailEAS.getInstance().getBusyCode() == EASRequestCode.EAS_REQ_DATA_RECEIVED
						.ordinal()) {

				}
			}
		}

		/**
		 * arg1 holds the push type; a created mail is added only when its folder is the one being
		 * viewed.
		 */
		private void recvGmeMail(Message msg, int curFolderID) {
			MailHeader recvHeader = (MailHeader) msg.obj;
			int push_type = msg.arg1;
			GpmLog.i(null, "---recvGmeMail():: push_type=" + push_type);
			if (push_type == GMERequestCode.GME_REQ_SYNC_MAILCREATE.ordinal()) {
				if (recvHeader.getFolderID() == curFolderID) {
					m_mailHeaderList.addList(recvHeader);
					setNavigateBar();
				}
			} else if (push_type == GMERequestCode.GME_REQ_SYNC_MAILUPDATE
					.ordinal()) {

			}
		}

		/**
		 * An index below zero means the message is not in the list, and then nothing changes.
		 * Deleting the mail on screen closes the activity after a toast.
		 */
		private void deleteGmeMail(int msgID) {

			int delIndex = getEmailListIndexByMsgID(msgID);
			GpmLog.i(null, "---delIndex=" + delIndex);
			if (delIndex >= 0) {
				m_mailHeaderList.removeList(delIndex);
				setNavigateBar();
				if (msgID == mEmailHeader.getMsgID()) {
					GpmLog.i("MailView", "---delete sync is completed!!");
					Util.myToast(MailView.this, getString(R.string.txt_msg_deleted));
					MailView.this.finish();
				}
			}

		}

		/**
		 * Appends the received header only when it belongs to the folder being viewed, then
		 * refreshes the count.
		 */
		private void receivePolarisEmail(Message msg, int curFolderID) {
			MailHeader recvHeader = (MailHeader) msg.obj;
			GpmLog.i(null, "---receivePolarisEmail():: curFolderId="
					+ curFolderID + ", recvFolderID=" + recvHeader.getFolderID());
			if (recvHeader != null && curFolderID == recvHeader.getFolderID()) {
				m_mailHeaderList.addList(recvHeader);
				setNavigateBar();
			}
		}

	}

}
