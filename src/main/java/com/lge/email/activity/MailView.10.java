/*
 * An email viewer activity for one mail, plus nested handlers that turn asynchronous mail engine
 * callbacks into changes to the shared header list, the shown message and the status line. Sync
 * callbacks add new headers and remove deleted ones. If the shown mail is deleted, the view
 * closes. Send callbacks for outbox mails become Message codes whose handling writes each header's
 * network status and tells ResendMgr. A meeting reply is built and saved to the outbox, and for
 * EAS accounts the request is moved to trash and a send request is posted. Attachment fetch
 * completions load the downloaded attachment or close the view.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.EmailLoaderHandler;
import com.lge.email.R;
import com.lge.email.ResendMgr;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.MeetingRespData;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMSG_ADDRESSTYPE;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.Util;
import java.util.ArrayList;

public class MailView extends Activity {

    /**
     * Header of the mail on screen. Its msg ID is compared with sync deletions, and its subject,
     * folder and msg ID feed the meeting reply and the move to trash.
     */
    private MailHeader mEmailHeader;

    /**
     * Message on screen. Its body is reloaded into the meeting reply, and fetched attachments are
     * loaded into it by ID.
     */
    private MailMessage mEmail;


    /**
     * Index of the shown mail in m_nMailPos's list, m_mailHeaderList. It stays -1 until set, and
     * is used to drop the list entry after a successful move to trash.
     */
    int m_nMailPos = -1;

    /**
     * When this is 1, onNewMail only accepts headers from mCurFolder. Any other value accepts
     * every new header.
     */
    private int m_nViewMode = 1;

    private WebView wvBrowser;

    private MailFolder mCurFolder;
    /**
     * Shared by all handlers: new headers are appended, deletions are removed by msg ID, and the
     * send handler looks headers up by msg ID.
     */
    MailHeaderList        m_mailHeaderList;
    /**
     * The send handler changes header status only while this is the default outbox type.
     */
    private EFOLDER_TYPE  mFolderType;
    /**
     * Shows the network status string of the mail being sent.
     */
    TextView        m_tvEmailStatus;

  /**
   * Inflates the title bar layout into itself. On every size change it invalidates wvBrowser, so
   * wvBrowser must already be set by the time layout happens.
   */
  class Titlebar extends LinearLayout {

    public Titlebar() {
      super(MailView.this);
      LayoutInflater.from(MailView.this).inflate(R.layout.view_email_titlebar, this);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

      wvBrowser.invalidate();

      super.onSizeChanged(w, h, oldw, oldh);
    }

  }
  /**
   * Carries a header and a msg ID into run(). The base run() does nothing, so each caller
   * overrides it in an anonymous subclass that reads m_header or m_msgId.
   */
  class NewMailRunnable implements Runnable {
    MailHeader m_header;
    int m_msgId;

    public NewMailRunnable(MailHeader h, int id) {
      m_header = h;
      m_msgId = id;

    }

    public void run() {
    }
  }




  class ImapPopMailRecvHandler extends EmailLoaderHandler {
      /**
       * Keeps the last error code reported through onError.
       */
      private long nErrorCode = 0;
      private boolean isStorageFull = false;
      private boolean isStorageFullDialog = false;

      @Override
      public void onStart() {
          GpmLog.i("MailView", "Refresh Result Start");
          // Clears the storage-full flag at the start of each refresh, so a full-storage error
          // from an earlier refresh does not keep blocking new mail now.
          isStorageFull = false;
      }

      @Override
      public void onComplete(boolean isNeedRefresh) {
          GpmLog.i("MailView", "Refresh Result Complete(" + isNeedRefresh + ")");


      }

      @Override
      public void onNewMail(final MailHeader header) {
          GpmLog.i("MailView", "---onNewMail() msgID=" + header.getMsgID() + ")");

          // Once onError has reported full storage, every later new mail in this refresh is
          // ignored until the next onStart.
          if (isStorageFull) {
              GpmLog.i("Fatal_Error","---onNewMail() -- storage is full!!!");
              return;
          }
          // The list and the navigation bar are changed inside the posted runnable, not directly
          // in the callback.
          post(new NewMailRunnable(header, -1) {
              @Override
              public void run() {
                  // Example: with view mode 1 and current folder ID 5, a header from folder 7 is
                  // skipped and a header from folder 5 is appended. In any other mode both are
                  // appended.
                  if (m_nViewMode != 1 || mCurFolder.getID() == m_header.getFolderID()) {
                      m_mailHeaderList.addList(m_header);
                      setNavigateBar();
                  }
              }
          });
      }

      @Override
      public void onDeleteMail(int delMsgId) {
          post(new NewMailRunnable(null, delMsgId) {
              @Override
              public void run() {
                  // The bar is refreshed only when removeItemByMsgID returns 1. Any other return
                  // leaves the bar and the open view as they are.
                  if (m_mailHeaderList.removeItemByMsgID(m_msgId) == 1) {
                      setNavigateBar();

                      // the shown mail was deleted by sync: close the view
                      if (m_msgId == mEmailHeader.getMsgID()) {
                          GpmLog.i("MailView", "---delete sync is completed!!");
                          Util.myToast(MailView.this, getString(R.string.txt_msg_deleted));
                          MailView.this.finish();
                      }
                  }
              }
          });
      }

      @Override
      public void onError(long errorMessage) {
          GpmLog.i("MailView", "Refresh Result Error : " + errorMessage);
          nErrorCode = errorMessage;

          // The native return code is compared through its SWIG integer value. Only this one code
          // sets the storage-full flag.
          if (errorMessage == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue()) {
              isStorageFull = true;
          }
      }
  }
  /**
   * Sends a meeting reply after the EAS operation ends. handleEnd packs the result into message
   * code 3, and handleMessage then sends the reply and closes the activity.
   */
  private class MeetingResponseMsgHandler extends CbHandler {
      MailAccount mAcc;
      int mRespCode;
      public MeetingResponseMsgHandler(MailAccount acc) {
          mAcc = acc;
      }


      @Override
      public void handleMessage(Message msg) {
          GpmLog.i(null, "handleMessage--what=" + msg.what);
          GpmLog.i("MailView", "MeetingResponseMsgHandler msg : " + msg);
          switch (msg.what) {

          default:
              break;
          case 3: {
              GpmLog.e("CbHandler", "handleEnd:");
              // The activity finishes after this call whatever happens inside it, including no
              // network or a failed save.
              EAS_Send_Email(0x00);
              MailView.this.finish();
              }
              break;

          }
      }


    @Override
    public void handleStart() {
      GpmLog.e("CbHandler", "handleStart:");

    }


    public void handleRun() {
      GpmLog.e("CbHandler", "handleRun:");
    }

    @Override
    public void handleEnd(int responseCode, long responseData) {
        GpmLog.e("CbHandler", "handleEnd: mRespCode=" + responseCode + ", responseData=" + responseData);
        // The response code is kept in mRespCode before the message is queued.
        mRespCode = responseCode;
        Message msg = obtainMessage();
        msg.what = 3;
        // Only a positive responseData is wrapped in an EasResponseInfo. Zero or a negative value
        // leaves msg.obj null.
        if (responseData > 0) {
            EasResponseInfo pInfo = new EasResponseInfo(responseData);
            pInfo.Dump();
            msg.obj = pInfo;
        }

        sendMessage(msg);

    }

    /**
     * Nothing is saved or sent unless checkNetworkStatus matches the ordinal of CONNECTED.
     * Otherwise the reply is saved first. For an EAS account the shown request is moved to trash
     * and a send-mail request is posted with the saved ID as a string. Other account types stop
     * after the save.
     */
    private void EAS_Send_Email(int eventid) {
        if(InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
            GpmLog.i(null, "network is unavailable");
        }
        else{
            long msgid = saveMessageforNormal(mAcc);
            // Zero or a negative code from saveMessageforNormal aborts before any move or send
            // request.
            if (msgid <= 0) {
                GpmLog.e("Fatal_Error", "-- save meeting reply error: " + msgid);
                return;
            }
            if(mAcc.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
            {
                String msgServerID = Long.toString(msgid);
                GpmLog.d("MailView", "msgServerID :" + msgServerID);
                GpmLog.d("MailView", "msgid :" + msgid);
                stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(msgServerID, enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "");
                // A negative trash ID skips the move, but the send request below is still posted.
                int nTrashBoxID = getTrashBoxID(mEmailHeader);
                if (nTrashBoxID >= 0) {

                    MSRETURN result = EmailSyncAPIs.getObj(null).folderMoveTo(mEmailHeader.getMsgID(), mEmailHeader.getFolderID(), nTrashBoxID);

                    if (result == MSRETURN.eMSR_SUCCESS) {
                        // The list entry is dropped by position only when the folder move
                        // succeeds.
                        m_mailHeaderList.removeList(m_nMailPos);
                    }
                }
                // The request struct is passed to the EAS service as its C pointer, along with the
                // service event type and the send-mail request code.
                EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), EASRequestCode.EAS_REQ_MSG_SENDMAIL.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), null);
            }
        }


    }
    /**
     * Builds the meeting reply and saves it to the outbox. On failure it returns a code from 0 to
     * -7 (see the constants below); on success it returns the stored message id.
     */
    public long saveMessageforNormal(MailAccount account) {
        // The steps run in a fixed order: create, from, to, subject, body, vCalendar, external
        // data, save. Each failure after creation destroys hMessage and returns that step's code.
        final long  miInvalidRet = 0;
        final long  miInvalidFrom = -1;
        final long  miInvalidTo = -2;
        final long  miInvalidSubject = -3;
        final long  miInvalidContent = -4;
        final long  miInvalidExternalData = -5;
        final long  miInvalidSave = -6;
        final long  miInvalidBodyData = -7;
        long[] msgID = new long[1];
        // The pending meeting response supplies the organizer address for To and the UserResponse
        // value that picks the subject prefix.
        MeetingRespData mrd = EmailEAS.getInstance().getBuildMeetingResponseVCalnedar();
        long  hMessage = 0;
        MSRETURN ret;

        hMessage = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
        if(hMessage == 0) {
            GpmLog.e("Fatal_Error","-- create hMessage error");
            return miInvalidRet;
        }

        // sender
        ret = EmailPolaris.emMessage_SetAddress(hMessage, EMSG_ADDRESSTYPE.eMSG_FROM, mAcc.getMailAddress().toString());

        if(ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidFrom;
        }
       ArrayList<Address> ReceiveTo = new ArrayList<Address>();
        // Every address parsed from the organizer field is added, and they are joined with ";"
        // into a single To value.
        ReceiveTo.addAll(ExtAddressParser.parse(mrd.OrganizerEmail));
        ret = EmailPolaris.emMessage_SetAddress(hMessage, EMSG_ADDRESSTYPE.eMSG_TO, TextUtils.join(";", ReceiveTo));

        if(ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidTo;
        }

        // Example: UserResponse 2 with subject "Review" gives "Tentative:Review", with no space. A
        // value other than 1, 2 or 3 leaves the subject unprefixed.
        String subject = "";
        if (mrd.UserResponse == 1)
            subject = "Accepted:";
        else if (mrd.UserResponse == 2)
            subject = "Tentative:";
        else if (mrd.UserResponse == 3)
            subject = "Declined:";
        subject += mEmailHeader.getSubject();
        GpmLog.d("MailView", "subject : " + subject);
        ret = EmailPolaris.emMessage_SetSubject(hMessage, subject);

        if(ret != MSRETURN.eMSR_SUCCESS) {
        EmailPolaris.emMessage_Destroy(hMessage);
        return miInvalidSubject;
        }

        // The shown mail's body must load before it can be copied into the reply. It is added as
        // HTML, with its length given in Java chars.
        ret = mEmail.loadBodyData(false);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidBodyData;
        }
        String Body = mEmail.getBody();
        ret = EmailPolaris.emMessage_AddHTMLTextContent(hMessage, Body, Body.length());

        if(ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidContent;
        }

        String Vcal = EmailEAS.getInstance().EAS_BuildMeetingResponseVCalnedar(mrd);
        GpmLog.d("MailView", "Vcal : " + Vcal);
        // Attaches the vCalendar as a REPLY to the meeting request. A failure here uses the same
        // code as a content failure (-4).
        ret = EmailPolaris.emMessage_AddMeetingRequest(hMessage, Vcal, EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REPLY);

        if(ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidContent;
        }

        // A default-constructed external data object is attached to the message.
        MSEMAIL_EXTERNAL_DATA externalData = new MSEMAIL_EXTERNAL_DATA();
        ret = EmailPolaris.emEmailMessage_SetExternalData(hMessage, externalData);

        if(ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidExternalData;
        }

        // save to the outbox
        ret = EmailPolaris.emStorage_SaveMessage(mAcc.getOutBoxID(), hMessage, msgID);

        if(ret != MSRETURN.eMSR_SUCCESS) {
            EmailPolaris.emMessage_Destroy(hMessage);
            return miInvalidSave;
        }

        // The native message handle is destroyed on every path once it has been created.
        EmailPolaris.emMessage_Destroy(hMessage);

        return msgID[0];
    }
  }

  /**
   * Turns native send callbacks into Message codes, with the msg ID in arg1. handleMessage applies
   * each code to the matching header in m_mailHeaderList.
   */
  private class MailFolderSendHandler extends MailHandler {

  private int mCmd;
  private Context ownerCtx;

  public MailFolderSendHandler(Context ctx, int command) {
    ownerCtx = ctx;
    mCmd = command;
  }

    // msg.what: 1 preparing, 2 sending, 3 sent, 4 stopped, 5 failed, 100 send done
    public void handleMessage(Message msg) {
      GpmLog.i(null, "handleMessage--what=" + msg.what);
      GpmLog.i("SendStatus"
              , ">>MailFolderSendHandler()::---msgid=" + msg.arg1 +
                      ", msg.what=" + msg.arg1
                      + ", mFolderType=" + String.valueOf(mFolderType));

      // A callback for a msg ID not in this view's list is logged and dropped.
      MailHeader mhMail = m_mailHeaderList.getMailHeaderByMsgID(msg.arg1);
      if (mhMail == null) {
          GpmLog.e("Fatal_Error","----->>Error::MailFolderSendHandler()");
          return;
      }

      // Outside the outbox folder nothing changes. Codes 4 (stopped) and 100 (send done) reach
      // default and do nothing here either.
      if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
          switch (msg.what) {
              default:
                  break;
              case 5: {
                  // On failure the status is stored as SEND_FAIL and persisted, then ResendMgr is
                  // told the send was cancelled for this msg ID.
                  mhMail.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);
                  mhMail.updateMessage();

                  // to re-send job
                  ResendMgr.getInstance().sendCancelCompleted(mhMail.getMsgID());
              }
              break;

              case 2: {
                  GpmLog.d("SendStatus", "RUN -- Network Status=" + mhMail.getMsgNetStatus().swigValue());
                  // The status is written and persisted only when it changes, so repeated run
                  // callbacks do not call updateMessage each time.
                  if (mhMail.getMsgNetStatus() != EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING) {
                      mhMail.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);
                      mhMail.updateMessage();
                  }
                  m_tvEmailStatus.setText(getNetworkStatusString(mhMail.getMsgNetStatus()));
              }
              break;

              case 1: {
                  if (mhMail.getMsgNetStatus() != EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING) {
                      mhMail.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING);
                      mhMail.updateMessage();
                  }
                  m_tvEmailStatus.setText(getNetworkStatusString(mhMail.getMsgNetStatus()));
              }
              break;

              case 3: {
                  // On success the SENT status is always written and shown, and ResendMgr is
                  // notified so it can close out the send for this msg ID.
                  mhMail.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT);
                  mhMail.updateMessage();
                  m_tvEmailStatus.setText(getNetworkStatusString(mhMail.getMsgNetStatus()));

                  // to re-send job
                  ResendMgr.getInstance().sendCompleted(mhMail.getMsgID());
              }
              break;
          }
      }
    }


    @Override
    public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
      GpmLog.e("MailHandler", "handleNetworkStartMsg::totalCount=" + totalCount + ", msgId=" + msgId);
      Message msg = obtainMessage();
      msg.what = 1;
      // The long msgId is narrowed to int to fit arg1, and handleMessage looks the header up by
      // that int value.
      msg.arg1 = (int)msgId;
      sendMessage(msg);
    }


    @Override
    public void handleNetworkRunMsg(long processInfo, long msgId) {
      GpmLog.e("MailHandler", "handleNetworkRunMsg:: msgId=" + msgId);
      Message msg = obtainMessage();
      msg.what = 2;
      msg.arg1 = (int)msgId;
      sendMessage(msg);
    }

    @Override
    public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
      GpmLog.e("MailHandler", "handleNetworkCompleteMsg::totalCount=" + totalCount + ", msgId=" + msgId);
      Message msg = obtainMessage();
      msg.what = 3;
      msg.arg1 = (int)msgId;
      sendMessage(msg);
    }

    @Override
    public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long param1) {
      GpmLog.e("MailHandler", "handleNetworkErrorMsg::totalCount=" + totalCount + ", msgId=" + msgId + ", param1=" + param1);
      Message msg = obtainMessage();
      msg.what = 5;
      msg.arg1 = (int)msgId;
      sendMessage(msg);
    }
    @Override
    public void handleNetworkStopMsg(long msgId) {
      GpmLog.e("MailHandler", "handleNetworkStopMsg");
      Message msg = obtainMessage();
      msg.what = 4;
      msg.arg1 = (int)msgId;
      sendMessage(msg);
    }

    /**
     * This message sets no arg1, so handleMessage looks it up with the message's default arg1.
     */
    public void handleSendDoneMsg() {
      GpmLog.e("MailHandler", "handleSendDoneMsg");

      Message msg = obtainMessage();
      msg.what = 100;
      sendMessage(msg);
    }
  }

    /**
     * Handles attachment download completion. The account type and attachment index are fixed at
     * construction and decide how code 3 is read.
     */
    private class FetchMsgHandler extends CbHandler {

        EEMAIL_ACCOUNT_TYPE mAccType;
        int mAttachIndex;
        int mRespCode;

        public FetchMsgHandler(EEMAIL_ACCOUNT_TYPE accountType, int attachIndex) {
            this.mAccType = accountType;
            this.mAttachIndex = attachIndex;
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);
            GpmLog.i("MailView", "FetchMsgHandler msg : " + msg);
            switch (msg.what) {
                default:
                    break;
                case 3:
                {
                    GpmLog.e("CbHandler", "handleEnd:");

                    // EAS: with response info, the attachment is loaded only when the session
                    // succeeded. Without response info the activity finishes, whatever the
                    // response code.
                    if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        EasResponseInfo stResponseData = (EasResponseInfo) msg.obj;
                        if (null != stResponseData) {
                            int easAttachId = stResponseData.getAttachmentId();
                            if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()) {
                                mEmail.loadAdaptAttachmentByID(mAttachIndex, easAttachId);
                            }
                        } else if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_CANCELLED.ordinal()) {
                            MailView.this.finish();
                        } else {
                            MailView.this.finish();
                        }
                    }
                    else if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        // CSE: the attachment is loaded only when the GME status is SUCCESS.
                        // Otherwise it is only logged, and the activity stays open.
                        GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
                        if (null != stResponseData) {
                            stResponseData.getTotalAttachsize();
                            int attachID = stResponseData.getAttachIndex();
                            GMEResponse bSuccess = stResponseData.getResStatus();

                            if (bSuccess == GMEResponse.SUCCESS) {
                                mEmail.loadAdaptAttachmentByID(mAttachIndex, attachID);
                            } else {
                                GpmLog.d("GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL success");
                            }
                        }
                    }
                }
                    break;

            }
        }


        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");

        }


        public void handleRun() {
            GpmLog.e("CbHandler", "handleRun:");
        }

        @Override
        public void handleEnd(int responseCode, long responseData) {
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + responseCode + ", responseData=" + responseData);
            // A message is sent only when the current account is EAS and responseData is positive.
            // Otherwise this completion queues nothing.
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                    && responseData > 0) {
                EasResponseInfo pInfo = new EasResponseInfo(responseData);
                pInfo.Dump();
                msg.obj = pInfo;
                sendMessage(msg);
            }
        }

        /**
         * Unlike handleEnd, an EAS completion with no response data still queues code 3 with a
         * null obj, and handleMessage then finishes the activity.
         */
        public void EAShandleEnd(int responseCode, long responseData) {
            GpmLog.e("CbHandler", "EAShandleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                if (responseData > 0) {
                    EasResponseInfo pInfo = new EasResponseInfo(responseData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
                sendMessage(msg);
            }
        }

        /**
         * CSE version: a positive responseData is wrapped in a GmeResponseInfo. For a CSE account
         * the message is queued even without data, and a null obj then does nothing in
         * handleMessage.
         */
        public void GMEhandleEnd(int responseCode, long responseData) {
            GpmLog.e("CbHandler", "GMEhandleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if (responseData > 0) {
                    GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
                sendMessage(msg);
            }
        }
    }



    /**
     * Progress and outcome of saving one attachment: which file, its target Uri, the save step and
     * style, download and copy progress, and the failure reason.
     */
    private class SaveFileInfo {
        public Attachment mSaveFile = null;
        public Uri mFileUri = null;

        /**
         * -1 means no attachment has been picked yet.
         */
        public int mAttachId = -1;
        public MailSaveAttachment.SaveStep mSaveStep = MailSaveAttachment.SaveStep.PREPARE;
        public MailSaveAttachment.SaveStyle mSaveStyle = MailSaveAttachment.SaveStyle.NONE;

        public long mFileSize = 0;

        public int mCurDownloadedSize = 0;
        public boolean mDownloadFinish = false;

        public int mCurCopiedSize = 0;
        public int mTotalCopiedSize = 0;
        public boolean mCopyFinish = false;

        public MailSaveAttachment.FailReason mFailReason = MailSaveAttachment.FailReason.NONE;

        public boolean mNormalSaveMode = false;
        public String mSaveFileName = null;
        public int  mSaveStorage = 0;

        /**
         * Resets every field to its declared starting value, so the same instance can be reused
         * for the next save.
         */
        private void init() {
            mSaveFile = null;
            mFileUri = null;

            mAttachId = -1;
            mSaveStep = MailSaveAttachment.SaveStep.PREPARE;
            mSaveStyle = MailSaveAttachment.SaveStyle.NONE;

            mFileSize = 0;

            mCurDownloadedSize = 0;
            mDownloadFinish = false;

            mCurCopiedSize = 0;
            mTotalCopiedSize = 0;
            mCopyFinish = false;

            mFailReason = MailSaveAttachment.FailReason.NONE;

            mNormalSaveMode = false;
            mSaveFileName = null;
            mSaveStorage = 0;
        }
    }


}
