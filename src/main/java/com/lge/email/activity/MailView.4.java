/*
 * Shows one mail message and lets the user act on it. ChangeReadStatus marks the message read,
 * saves it, and for EAS and CSE accounts tells the server through a sync-queue record or a GME
 * event. SetEventListener wires the header, body and bottom-button clicks to the shared state in
 * mEmail, mEmailHeader, mCurFolder, mFolderType, m_nMailPos and m_nMailTotal. Navigation, reply
 * and delete clicks only act once bCheckLoadEnd is true and LGEmailProvider.bSectionBlockMsgHandle
 * is false. The meeting dialog passes the chosen answer to meetingResponse, which builds the reply
 * and posts it to the EAS engine. The view fields must be bound before InitLayoutComponent and
 * SetEventListener run.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailLoaderMgr;
import com.lge.email.FileMgr;
import com.lge.email.MsgHandlePool;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EAS_IF_APPID;
import com.lge.email.jni.eas.EAS_IF_CMD;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.MeetingRespData;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EAS_MEETING_REQUEST;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import com.lge.providers.lgemail.LGEmailProvider;
import java.util.ArrayList;

public class MailView extends Activity {

	/**
	 * Previous/next controls: the layouts get listeners when HUB_DEFINE.isBProject is set, the
	 * image views otherwise.
	 */
	LinearLayout m_layoutEmailPrev, m_layoutEmailNext;
	ImageView m_tvEmailPrev, m_tvEmailNext;
	/**
	 * Receiver expander; its tag holds 0 while the To/Cc/Bcc areas are collapsed and 1 while
	 * expanded.
	 */
	View m_ivReceversExtend;

	LinearLayout m_llEmailHeaderAttachArea;
	LinearLayout m_llEmailHeaderReceiverToArea, m_llEmailHeaderReceiverCcArea, m_llEmailHeaderReceiverBccArea;
	Button m_btnDelete, m_btnReply, m_btnReplyall, m_btnResend, m_btnEdit, m_btnInvitationResponse, m_btnInvitationDelete;
	Button m_btnOutDelete, m_btnStop;
	private Button mBtnShowImages;
	LinearLayout m_llInboxButton, m_llOutboxButton;

	private MailHeader mEmailHeader;
	private MailMessage mEmail;
	private MailFolder mCurFolder;
	private EFOLDER_TYPE mFolderType;

	/**
	 * Set by the receiver toggle; while true, further toggle clicks are dropped.
	 */
	boolean m_duringScrolViewSet = false;
	/**
	 * While true, clicks on an attachment's view or save control do nothing.
	 */
	Boolean isFileClicked = false;
	/**
	 * Set only after the read status has been written with a result of 0.
	 */
	private boolean bBroadcastReadChange = false;

	/**
	 * Position of the shown mail in a list of m_nMailTotal items; previous is ignored at 0 and
	 * next at m_nMailTotal - 1.
	 */
	int m_nMailPos = -1;
	int m_nMailTotal = 0;

	/**
	 * Prefix joined to an attachment's full path before the DRM checks.
	 */
	private String drmPath = "/data/data/com.lge.email/";
	/**
	 * Makes sure setToCcLayout is posted only on the first expansion of the receiver area.
	 */
	private boolean bReceipentLoaded = false;
	/**
	 * While this dialog is showing, attachment view and save clicks return at once.
	 */
	ProgressDialog mProgressiveDownloadDlg = null;

	/**
	 * Target of the current save request: the attachment plus a storage code, 2 for the internal
	 * choice or 3 otherwise.
	 */
	private SaveFileInfo m_curSaveInfo = null;

	/**
	 * Gate for navigation, reply, reply-all and the main delete button; those clicks only log
	 * while it is false.
	 */
	private boolean bCheckLoadEnd = false;
	/**
	 * Set by the delete click so a second tap cannot start another delete; the no-network trash
	 * case clears it again.
	 */
	private boolean bDuringDeleteByClick = false;

	/**
	 * Marks the message read and saves it. Only a save result of 0 leads on, and the server is
	 * told only if the message was unread before, so reopening a read mail sends nothing.
	 */
	private void ChangeReadStatus() {
		GpmLog.d("MailView", "ChangeReadStatus : " + mEmailHeader.getSubject());
		boolean beforeReadStatus = mEmail.getReadStatus();
		mEmailHeader.setReadStatus(true);
		mEmail.setReadStatus(true);

		if (mEmail.updateMessage(this) == 0) {
			bBroadcastReadChange = true;

			if (beforeReadStatus != mEmail.getReadStatus()) {
				MailAccount account = AccountMgr.getMgr().getAccount(
						mEmail.getAccountIndex());

				String szServerID;

				// Looks the server id up by folder and message id; a null result still lets a
				// NORMAL account reach the network check.
				szServerID = getServerIdOfMail(mEmail.getFolderID(),
						mEmail.getMsgID());

				if (szServerID != null
						|| account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) {
					// With an incomplete body and no connected network, the view cannot load the
					// mail, so it shows a toast and closes.
					if (!mEmail.isMsgBodyCompleted()
							&& InterfaceForEmail.getInstance()
									.checkNetworkStatus() != NetworkInfo.State.CONNECTED
									.ordinal()) {
						GpmLog.e("receiveMail", "network is unavailable");
						Util.myToast(this, getString(R.string.strNetBad));
						finish();
					} else if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
						String parentID;
						// For EAS the change is queued against the folder's server id as the
						// parent, to be synced later.
						parentID = mCurFolder.getServerID();
						EmailEAS.getInstance()
								.EAS_SQTDB_InsertRecord(
										EAS_IF_APPID.EAS_EMAIL_CLASS.ordinal(),
										EAS_IF_CMD.enItem_Change.ordinal(),
										szServerID, parentID, false);
					} else if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {

						stGMERequestData_t stReqData = new stGMERequestData_t();

						stReqData.setUlMailBoxID(account.getMailBoxID());
						// Keeps the text after the first "$$": "abc$$123" gives indexOf 3, start
						// 5, id "123". Without "$$", indexOf is -1 and only the first character is
						// dropped.
						szServerID = szServerID.substring(
								szServerID.indexOf("$$") + 2,
								szServerID.length());
						if ((szServerID != null) && (szServerID.length() > 0)) {
							try
						    {
								// A non-numeric id ends the method without posting any GME update.
								stReqData.setUlMailID(Long.parseLong(szServerID));
						    }
						    catch (NumberFormatException e)
						    {
						    	GpmLog.e("", e.getMessage());
						    	return;
						    }
							EmailGME.getInstance()
									.postEvent(
											GME_E_Event.GME_EVENT_GME_IF
													.ordinal(),
											GMERequestCode.GME_REQ_SYNC_MAILUPDATE
													.ordinal(),
											stGMERequestData_t
													.getCPtr(stReqData),
											0L, null);
						} else {
							GpmLog.i(null, "---szServerID IS NULL");
						}

					}
				}
			}
		}
	}

	private String getServerIdOfMail(int folderID, int msgID) {
		String szServerID;
		// A handle of 0 means the pool could not give one for this folder/message pair, so null is
		// returned.
		long hMessage = MsgHandlePool.get().getHandle(folderID, msgID);
		if (hMessage == 0) {
			GpmLog.e("Fatal_Error", "-- create hMessage error");
			return null;
		}
		MSEMAIL_EXTERNAL_DATA externalData = new MSEMAIL_EXTERNAL_DATA();
		EmailPolaris.emEmailMessage_GetExternalData(hMessage, externalData);
		szServerID = externalData.getM_szServerID();
		GpmLog.i(null, "--szServerID=" + szServerID);

		// Releases every pooled handle, not just this one, after the server id has been read out.
		MsgHandlePool.get().destroyAllHandle();
		return szServerID;
	}

	private void InitLayoutComponent() {

		m_llEmailHeaderAttachArea.setVisibility(View.GONE);

		// Tag 0 matches the collapsed state the receiver toggle expects on its first click.
		m_ivReceversExtend.setTag(0);
		m_llEmailHeaderReceiverToArea.setVisibility(View.GONE);
		m_llEmailHeaderReceiverCcArea.setVisibility(View.GONE);
		m_llEmailHeaderReceiverBccArea.setVisibility(View.GONE);

		m_llInboxButton.setVisibility(View.GONE);
		m_llOutboxButton.setVisibility(View.GONE);
	}

	/**
	 * Attaches the header, body and bottom-button listeners in turn; the views must already be
	 * bound.
	 */
	private void SetEventListener() {
		SetHeaderAreaListener();
		SetBodyAreaListener();
		SetEventListenerBottomButtons();
	}

	/**
	 * Kept in fields so they can be set on attachment views later; each such view must carry its
	 * Attachment as its tag.
	 */
	View.OnClickListener m_attachClickListener;
	View.OnClickListener m_attachSaveClickListener;

	private void SetHeaderAreaListener() {

		// Both branches use the same rules on different views: act only when loaded and not
		// blocked, and ignore clicks at the ends. With 5 mails at position 4, next does nothing.
		if (HUB_DEFINE.isBProject) {
			m_layoutEmailPrev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (bCheckLoadEnd == true
							&& !LGEmailProvider.bSectionBlockMsgHandle) {
						if (m_nMailPos != 0) {
							navigate(true); // Previous Mail View
						}
					} else {
						GpmLog.e("Fatal_Error",
								"--Prev Button Click:: But Not Loaded completely!!!");
					}
				}
			});
			m_layoutEmailNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (bCheckLoadEnd == true
							&& !LGEmailProvider.bSectionBlockMsgHandle) {
						if (m_nMailPos != m_nMailTotal - 1) {
							navigate(false); // Next Mail View
						}
					} else {
						GpmLog.e("Fatal_Error",
								"--CHECK_HANDLE::Next Button Click:: But Not Loaded completely!!!");
					}
				}
			});
		} else {
			m_tvEmailPrev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (bCheckLoadEnd == true
							&& !LGEmailProvider.bSectionBlockMsgHandle) {
						if (m_nMailPos != 0) {
							navigate(true); // Previous Mail View
						}
					} else {
						GpmLog.e("Fatal_Error",
								"--Prev Button Click:: But Not Loaded completely!!!");
					}
				}
			});
			m_tvEmailNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (bCheckLoadEnd == true
							&& !LGEmailProvider.bSectionBlockMsgHandle) {
						if (m_nMailPos != m_nMailTotal - 1) {
							navigate(false); // Next Mail View
						}
					} else {
						GpmLog.e("Fatal_Error",
								"--CHECK_HANDLE::Next Button Click:: But Not Loaded completely!!!");
					}
				}
			});
		}

		m_ivReceversExtend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mEmail == null)
					return;

				if (m_duringScrolViewSet) {
					GpmLog.i(null,
							"--m_scEmailHeaderScrollView: return---");
					return;
				}
				// Set before any layout change so a quick second tap is dropped.
				m_duringScrolViewSet = true;

				ArrayList<Address> listCc = mEmail != null ? mEmail.getCc()
						: null;

				if (((Integer) m_ivReceversExtend.getTag()) == 0) {
					if (!bReceipentLoaded) { // first time

						// Posting defers setToCcLayout until this click has been handled, and the
						// flag below stops it being posted again.
						Handler h_handler = new Handler();
						h_handler.post(new Runnable() {
							public void run() {
								setToCcLayout();
							}
						});
						bReceipentLoaded = true;
					}

					m_ivReceversExtend.setTag(1);
					// To show receiver field, change the image to 'extend'.
					if (!HUB_DEFINE.isBProject) {
						((ImageView) m_ivReceversExtend)
								.setImageResource(R.drawable.expander_ic_maximized);
					}
					m_llEmailHeaderReceiverToArea.setVisibility(View.VISIBLE);

					// The Cc area is shown only for a non-empty list; with a null list its
					// visibility is left as it was.
					if (listCc != null) {
						if (listCc.size() > 0) {
							m_llEmailHeaderReceiverCcArea
									.setVisibility(View.VISIBLE);
						} else {
							m_llEmailHeaderReceiverCcArea.setVisibility(View.GONE);
						}
					}

					// Bcc is shown only for the sent box and only when there are Bcc addresses.
					if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX) {
						ArrayList<Address> listBcc = mEmail.getBcc();
						if (listBcc != null && listBcc.size() > 0) {
							m_llEmailHeaderReceiverBccArea
									.setVisibility(View.VISIBLE);
						}
					}
				} else {
					m_ivReceversExtend.setTag(0);

					// Hide the receiver fields and change the image to 'collapsed'.
					if (!HUB_DEFINE.isBProject) {
						((ImageView) m_ivReceversExtend)
								.setImageResource(R.drawable.expander_ic_minimized);
					}
					m_llEmailHeaderReceiverToArea.setVisibility(View.GONE);
					m_llEmailHeaderReceiverCcArea.setVisibility(View.GONE);
					m_llEmailHeaderReceiverBccArea.setVisibility(View.GONE);
				}
				// Runs on both expand and collapse so the header layout follows the new size.
				HTMLViewer_SetupHeaderLayout(true);
			}
		});

		m_attachClickListener = new View.OnClickListener() {
			public void onClick(View v) {

				if (mProgressiveDownloadDlg != null
						&& mProgressiveDownloadDlg.isShowing()) {
					GpmLog
							.i(null, "--mProgressiveDownloadDlg is showing....");
					return;
				}

				final Attachment att = (Attachment) v.getTag();

				if (!isFileClicked) {
					int isDrm = 0;
					// DRM is checked only when HUB_DEFINE.useDRM is on; a result above 0 marks a
					// DRM file, whose stored MIME type is replaced before viewing.
					if (HUB_DEFINE.useDRM) {
						isDrm = HubUtil.IsDrmFile(drmPath
								+ att.getM_szFileFullPath());
					}
					if (isDrm > 0) {
						att.setM_szMimeType(HubUtil.getOriginalMimeType(
								MailView.this, drmPath
										+ att.getM_szFileFullPath(), null));
						int isDrmExpired = HubUtil.CheckDrmExpired(
								MailView.this, drmPath
										+ att.getM_szFileFullPath());
						// Any non-zero expiry result stops the view with a license-expired toast.
						if (isDrmExpired != 0) {
							Util.myToast(MailView.this,
									getString(R.string.STR_LICENSEEXPIRED_NORMAL));
							return;
						}
					}
					viewAttachment(att, false);
				}
			}
		};

		m_attachSaveClickListener = new View.OnClickListener() {
			public void onClick(View v) {

				if (mProgressiveDownloadDlg != null
						&& mProgressiveDownloadDlg.isShowing()) {
					GpmLog
							.i(null, "--mProgressiveDownloadDlg is showing....");
					return;
				}

				m_curSaveInfo = new SaveFileInfo();
				m_curSaveInfo.mSaveFile = (Attachment) v.getTag();
				// Defaults to code 3 until the user picks a storage.
				m_curSaveInfo.mSaveStorage = 3;

				if (!isFileClicked) {
					if (!HUB_DEFINE.isBProject) {
						final String[] szChoiceStorage;

						// Without mounted external storage only the internal entry is listed, so
						// "which" can only be 0 and the code becomes 2.
						if (FileMgr.isExternalStorageMounted() == false) {
							szChoiceStorage = new String[] { getString(R.string.sp_internal_sdcard_NORMAL) };
						} else {
							szChoiceStorage = new String[] {
									getString(R.string.sp_internal_sdcard_NORMAL),
									getString(R.string.sp_external_sdcard_NORMAL) };
						}

						new AlertDialog.Builder(MailView.this)
								.setTitle(getString(R.string.sp_storage_NORMAL))
								.setItems(
										szChoiceStorage,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == 0) {
													m_curSaveInfo.mSaveStorage = 2;
												} else {
													m_curSaveInfo.mSaveStorage = 3;
												}

												// The true argument asks viewAttachment to save the
												// chosen file rather than open it.
												viewAttachment(
														m_curSaveInfo.mSaveFile,
														true);
												dialog.dismiss();
											}
										})
								.setPositiveButton(R.string.btn_cancel, null)
								.create().show();
					}
				}
			}
		};

	}

	/**
	 * The show-images button calls showImage(true).
	 */
	private void SetBodyAreaListener() {
		mBtnShowImages.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImage(true);
			}
		});
	}

	private void SetEventListenerBottomButtons() {
		m_btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bCheckLoadEnd == true && !bDuringDeleteByClick
						&& !LGEmailProvider.bSectionBlockMsgHandle) {
					// Set before any branch so a repeated tap is refused while this delete is
					// running.
					bDuringDeleteByClick = true;

					// Only the trash box asks for confirmation; for a CSE account it first needs a
					// connected network, since the mail is deleted on the server.
					if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {
						// If Trashbox and CSE Account, need to check the
						// network in case of delete on server.
						if ((getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)
								&& (InterfaceForEmail.getInstance()
										.checkNetworkStatus() != NetworkInfo.State.CONNECTED
										.ordinal())) {
							Util.myToast(MailView.this,
									getString(R.string.strNetBad));
							bDuringDeleteByClick = false;
						} else
							showDeleteMailDialog();
					} else {
						// Outside the trash box the mail at m_nMailPos is deleted at once.
						ActionDelete(m_nMailPos);
					}
				} else {
					GpmLog.e("Fatal_Error",
							"--CHECK_HANDLE::m_btnDelete Click:: But Not Loaded completely!!!");
				}
			}
		});
		m_btnReply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bCheckLoadEnd == true
						&& !LGEmailProvider.bSectionBlockMsgHandle) {
					ActionReply();
				} else {
					GpmLog.e("Fatal_Error",
							"--m_btnReply:: But Not Loaded completely!!!");
				}
			}
		});
		m_btnReplyall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bCheckLoadEnd == true
						&& !LGEmailProvider.bSectionBlockMsgHandle) {
					ActionReplyall();
				} else {
					GpmLog.e("Fatal_Error",
							"--m_btnReplyall Click:: But Not Loaded completely!!!");
				}

			}
		});

		// Resend, edit, outbox delete, stop and the invitation buttons run without the load and
		// block checks used above.
		m_btnResend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionResend();
			}
		});

		m_btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionEdit();
			}
		});

		m_btnOutDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionDelete(m_nMailPos);
			}
		});

		m_btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionStop();
			}
		});

		m_btnInvitationResponse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				meetingDialog();
			}
		});

		m_btnInvitationDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionDelete(m_nMailPos);
			}
		});
	}

	/**
	 * Holds the last tapped item of the meeting dialog. It is reset to 0 when the dialog opens, and
	 * the dialog shows item 0 as checked.
	 */
	int m_nResponseIndex;

	/**
	 * Builds a single-choice dialog titled with the mail's subject; it needs mEmail to be set. Ok
	 * sends the chosen item to meetingResponse, and Cancel only closes the dialog.
	 */
	protected void meetingDialog() {
		m_nResponseIndex = 0;

		AlertDialog.Builder meetingDialogBuilder = new AlertDialog.Builder(MailView.this);
		meetingDialogBuilder.setTitle(mEmail.getSubject());
		// Item 0 starts checked to match the reset index, so pressing Ok without tapping sends
		// response 1.
		meetingDialogBuilder.setSingleChoiceItems(R.array.meetingItem, 0,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						m_nResponseIndex = whichButton;
					}
				}).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						// response codes start at 1
						meetingResponse(m_nResponseIndex + 1);

						dialog.dismiss();

					}

				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

		meetingDialogBuilder.show();

	}

	/**
	 * Answers a meeting request for the mail in mEmailHeader. The response code must be one that
	 * enEASUserMeetingResp_t.swigToEnum accepts. Nothing happens if the account or its external
	 * data cannot be found.
	 */
	private void meetingResponse(int response) {

		MailAccount account = AccountMgr.getMgr().getAccount(
				mEmailHeader.getAccountIndex());
		if (account != null) {
			MSEMAIL_EXTERNAL_DATA externalData = EmailLoaderMgr
					.getExternalData(account, mEmailHeader.getFolderID(),
							mEmailHeader.getMsgID());
			if (externalData != null) {

				GpmLog.d("test", "getExternalData " + externalData);
				GpmLog.d("test", "getExternalData.getM_szServerID "
						+ externalData.getM_szServerID());
				GpmLog.d("test", "getExternalData.getM_nOriginalID "
						+ externalData.getM_nOriginalID());

				EAS_MEETING_REQUEST meetingRequest = externalData
						.getM_stMeetingRequest();
				GpmLog.d("test", "meetingRequest : " + meetingRequest);

				// A vCalendar reply is built only when the mail carries a meeting request, using
				// the organizer and time fields from it and this account as the attendee.
				if (meetingRequest != null) {

					MeetingRespData mrd = new MeetingRespData();
					mrd.UserResponse = response;
					mrd.OrganizerName = meetingRequest.getM_szOrganizerName();
					mrd.OrganizerEmail = meetingRequest
							.getM_szOrganizerEmlAddr();
					mrd.StartTime = meetingRequest.getM_szStartTime();
					mrd.EndTime = meetingRequest.getM_szEndTime();
					mrd.DtStamp = meetingRequest.getM_szDtStamp();
					mrd.Location = meetingRequest.getM_szLocation();
					mrd.CalUId = meetingRequest.getM_szCalUId();

					mrd.AttendeeName = account.getAccountName();
					mrd.AttendeeEmlAddr = account.getMailAddress();

					// The reply has no repeat rule and is not marked all-day.
					mrd.Rrule = null;
					mrd.AllDayEvent = 0;
					EmailEAS.getInstance().setBuildMeetingResponseVCalnedar(mrd);

					// The native meeting-request object is released once its fields have been
					// read.
					meetingRequest.delete();
				}

				String msgServerID = externalData.getM_szServerID();

				// The EAS request goes out with the message's server id even when there was no
				// meeting request; the five trailing fields are empty strings.
				stEASRequestData_t mEASReqData = EmailEAS.getInstance()
						.setEASReqData(
								msgServerID,
								enEASUserMeetingResp_t.swigToEnum(response),
								"", "", "", "", "");

				// MeetingResponseMsgHandler receives the account and handles the engine's reply to
				// this request.
				EmailEAS
						.getInstance()
						.postEventToEAS(
								EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC
										.ordinal(),
								EASRequestCode.EAS_REQ_MSG_MEETINGRESPONSE
										.ordinal(),
								stEASRequestData_t
										.getEASReqDataCPtr(mEASReqData),
								new MeetingResponseMsgHandler(account));
				// The native external-data object is released only after the request has been
				// posted.
				externalData.delete();
			}
		}

	}

}
