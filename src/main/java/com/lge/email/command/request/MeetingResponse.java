/*
 * Records a meeting response by writing the response type into the "respond" value of the
 * message's uimessage URI through the content resolver. The worker is
 * EventWorkerEASMeetingResponse, and the cancel key is per message. execute does not call
 * endExecute itself.
 */
package com.lge.email.command.request;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASMeetingResponse;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class MeetingResponse extends GeneralCommand {
	private final int mResponseType;
	private final long mMsgId;

	/**
	 * The parameter order is message id, response type, then context.
	 */
	public MeetingResponse(long msgId, int responseType, Context context) {
		super(context);
		mMsgId = msgId;
		mResponseType = responseType;
	}

	@Override
	public void assignWorker() {
		mWorker = new EventWorkerEASMeetingResponse();
	}

	@Override
	public Bundle makeBundleFromKey() {
		final Bundle bundle = new Bundle();
		bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MEETING_RESPONSE);
		bundle.putLong("message_id", mMsgId);
		return bundle;
	}

	@Override
	public RequestKey getRequestHashMapKey() {
		return CancelKeys.forMessage(mMsgId);
	}

    @Override
    public void execute() {
    	LGEmailLog.d("MeetingResponse Begin : ResponseType : " + mResponseType);
    	// Only positive ids are updated; zero or a negative id is logged and no update is made.
    	if(mMsgId > 0) {
	    	Uri msgUri = Uri.parse(EmailContent.CONTENT_URI + "/uimessage/" + mMsgId);
	    	ContentValues cv = new ContentValues();
	    	cv.put("respond", mResponseType);
	    	mContext.getContentResolver().update(msgUri, cv, null, null);
	    	LGEmailLog.d("MeetingResponse End");
    	} else {
    		LGEmailLog.e("MeetingResponse msgId is : " + mMsgId);
    	}
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MeetingResponse [");
        sb.append("MessageId=");
        sb.append(mMsgId);
        sb.append(", request type=");
        sb.append(EEmailEngineRequest.ENGINE_REQUEST_MEETING_RESPONSE);
        sb.append("]");
        return sb.toString();
    }
}
