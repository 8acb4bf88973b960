/*
 * Reports EAS smart send callbacks to the UI in the same way as a plain send, with one difference
 * when the server fails. Start and run always answer success with the request's ids. Stop decodes
 * the network result. On an internal server error it rewrites the stored outgoing message as a
 * normal send before answering. The rewrite clears the message's original id and send type. For
 * smart reply and forward types it also appends the referenced message's body to the outgoing body
 * and copies that message's inline attachments. The result code sent to the UI is left unchanged.
 */
package com.lge.email.adapter.event.handler.eas;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

public class EventWorkerEASMailSmartSend extends EventBaseWorkerEAS {
	/**
	 * The single response code for every response this worker builds.
	 */
	private static final EEmailEngineResponse resCode = EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SMART_SEND;
	public EventWorkerEASMailSmartSend() {
		super(resCode);
	}

	@Override
	public void clearLocalVariable() {
		LGEmailLog.i("EventWorkerEASMailSmartSend : clearLocalVariable call.");
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStart(NetworkCallbackObject netRes) {
		// Start reports success with the request's ids; no server result is known yet.
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStart call EAS protocol");
		long accountId, msgBoxId, msgId;
		
		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = esContainer.getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		
		EmailEngineResData resData = new EmailEngineResData();
		resData.setResponseCode(resCode);
		resData.setResultCode(MSRETURN.eMSR_SUCCESS);
		resData.setAccountId(accountId);
		resData.setMsgBoxId(msgBoxId);
		resData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner();
		newContainer.setResponseData(resData);
		netRes.setEmailEngineEventContainer(newContainer);
			
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkRun(NetworkCallbackObject netRes) {
		// Same as start: a success notice carrying the ids, with no result read from netRes.
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkRun call EAS protocol");
		long accountId, msgBoxId, msgId;

		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = esContainer.getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		
		EmailEngineResData newResData = new EmailEngineResData();
		newResData.setResponseCode(resCode);
		newResData.setResultCode(MSRETURN.eMSR_SUCCESS);
		newResData.setAccountId(accountId);
		newResData.setMsgBoxId(msgBoxId);
		newResData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner()
				.setResponseData(newResData);
		netRes.setEmailEngineEventContainer(newContainer);

		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}

	@Override
	public IEngineConstants.EEventWorkerResult handleMsgNetworkStop(NetworkCallbackObject netRes) {
		LGEmailLog.d("[" + resCode + "]handleMsgNetworkStop call EAS protocol");
		long accountId;
		long msgBoxId;
		long msgId;

		EmailEngineEventContainer esContainer = netRes.getEmailEngineEventContainer();
		EmailEngineReqData reqInfo = netRes.getEmailEngineEventContainer().getRequestData();
		accountId = reqInfo.getAccountId();
		msgBoxId = reqInfo.getMsgBoxId();
		msgId = reqInfo.getMsgId();
		
		int nNetworkEventResult = (int) netRes.getParam();
		// The param holds the network result as a number, mapped back onto MSRETURN here.
		MSRETURN eResult = EnumUtil.swigToEnum(MSRETURN.class, nNetworkEventResult);
		
		LGEmailLog.x("EAS [" + resCode + "] return value" + eResult + " account id " + accountId + " message id " + msgId);
		
		// ==================================== [S] Retry policy ===============================
		
		// Smart Send 서버 응답 실패 시 Normal Mail Send 로 전환
		if(eResult == MSRETURN.eMSR_FAIL_INTERNAL_SERVER_ERROR) {
			// The message row is rewritten here, but eResult is not replaced, so the UI still
			// receives the internal server error for this send.
			convertNormalMailSend((int)msgId);
		}
		
		// ==================================== [E] Retry policy ===============================
		
		
		EmailEngineResData newResData = new EmailEngineResData();
		newResData.setResponseCode(resCode);
		// Unlike the plain send worker, the result is passed through without remapping.
		newResData.setResultCode(eResult);
		newResData.setAccountId(accountId);
		newResData.setMsgBoxId(msgBoxId);
		newResData.setMsgId(msgId);
		
		EmailEngineEventContainer newContainer = esContainer.createUiResponseContaner()
				.setResponseData(newResData);
		
		netRes.setEmailEngineEventContainer(newContainer);
		// Called only at stop; it just logs.
		clearLocalVariable();
		return IEngineConstants.EEventWorkerResult.WORKER_RESULT_SUCCESS_NOTIFY;
	}
	
	/**
	 * Rewrites message aSendMsgId as a normal send. It loads the header first, resets the Message
	 * row, and then, for smart types only, merges in the body and inline attachments of the
	 * referenced message.
	 */
	private void convertNormalMailSend(int aSendMsgId) {
	    LGEmailLog.d("["+ resCode + "]---[convertNormalMailSend] start");
	    
	    MailHeader orgMailHeader = getControllerMediator().getHeader(aSendMsgId);
	    // With no header nothing is written, so the message stays a smart send.
	    if (orgMailHeader == null) {
	        LGEmailLog.w("---[convertNormalMailSend] aMailHeader is null. aSendMsgId = " + aSendMsgId);
	        return;
	    }

	    MailMessage orgMailMsg = new MailMessage(orgMailHeader);
	    // Read from the header loaded before the database update, so it still holds the referenced
	    // message id after originalID is set to 0 below.
	    long origineMailMsgId = orgMailMsg.getMsgIDForSmartForward();
	    
	    ContentValues values = new ContentValues();
	    int defValue = 0; // 초기화(Smart Action 삭제): original_id를 '0'으로 바꿔주고(기존에는 원본 메일의 msg_id), send_type을 eWRITE_TYPE_NORMAL로 바꾸면 됨.
	    values.put("originalID", defValue);
	    // Stored as the enum ordinal, so the value written depends on the order of the
	    // EEmailWriteType constants.
	    values.put("sendType", EEmailWriteType.eWRITE_TYPE_NORMAL.ordinal());
	    
	    // msg_id 기준으로 Message table update
	    Uri uri = Uri.withAppendedPath(EmailContent.Message.CONTENT_URI, ""+ aSendMsgId);
        Context aContext = getContext();
        // The row is addressed by the id in the URI, so no selection is needed; this reset happens
        // for every send type.
        aContext.getContentResolver().update(uri, values, null, null);
        
	    // The type comes from the snapshot taken before the reset, so smart types still reach the
	    // merge branch although the row now says normal.
	    EEmailWriteType writeType = EEmailWriteType.getEEmailWriteType(orgMailMsg.getSendType());
        switch (writeType) {
	        case eWRITE_TYPE_SMART_FORWARD:
	        case eWRITE_TYPE_SMART_REPLY:
	        case eWRITE_TYPE_SMART_REPLYALL:
	        case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
	        case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
	        case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
	            // original body를 가져온다.
                MailHeader smartActionOriginalMailHeader = getControllerMediator().getHeader((int) origineMailMsgId);
                // Returning here leaves the message already converted to a normal send, but
                // without the original body or attachments.
                if (smartActionOriginalMailHeader == null) {
                    LGEmailLog.w("---[convertNormalMailSend] originalHeader is null. originalMsgId = " + origineMailMsgId);
                    return;
                }
                MailMessage smartActionOriginalMailMsg = new MailMessage(smartActionOriginalMailHeader);
                
	            // The outgoing message's own body comes first and the referenced body is appended
	            // right after it, with no separator added.
	            String currentContent = getControllerMediator().getBodyContents(orgMailMsg.getMsgID());
	
	            String originalContent = getControllerMediator().getBodyContents(smartActionOriginalMailMsg.getMsgID());
	            StringBuffer buf = new StringBuffer();
	            buf.append(currentContent).append(originalContent);

	            // The ContentValues from the Message update are reused; clearing them keeps
	            // originalID and sendType out of the Body update.
	            values.clear();
	            values.put("htmlContent", buf.toString());
	            
	            // The Body row is found by its messageKey column, not by a body id.
	            String condition = "messageKey=" + aSendMsgId;
	            
	            int resultRows = aContext.getContentResolver().update(EmailContent.Body.CONTENT_URI, values, condition, null);
	            // Only a negative count is logged; a count of 0, meaning no body row matched,
	            // passes silently.
	            if (resultRows < 0) {
	                LGEmailLog.w("---[convertNormalMailSend] Number of rows updated for Update query = " + resultRows);
	            }
	            
                // 원본 메일의 inline 첨부파일(mFileType 2)을 전송 메일로 복사한다.
	            EmailContent.Attachment[] origAttachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(aContext, origineMailMsgId); 
	            for(EmailContent.Attachment origAttachment : origAttachments){
	                if(origAttachment.mFileType == 2){
	                    // Setting mId to -1 and pointing mMessageKey at the outgoing message makes
	                    // save store a copy for that message, and the referenced message keeps its
	                    // own attachment.
	                    origAttachment.mId = -1L;
	                    origAttachment.mMessageKey = aSendMsgId;                    
	                    origAttachment.save(aContext);
	                }
	            }	            
	        // The last smart case falls through to here; every other type skips the merge
	        // entirely.
	        default:
	            break;
	    }

	    LGEmailLog.d("["+ resCode + "]---[convertNormalMailSend] end");
	}
}
