/*
 * Receives broadcasts that start EAS work for calendar and contact changes. For EASClassType 100
 * with a positive EventId, it uses the first EAS mail account to send meeting emails. When
 * IsDelMeeting is 1 it sends a cancellation to the event's attendees; otherwise it sends a meeting
 * request, plus a cancellation to any addresses in CancelAttendeeList. For EASClassType 3 it posts
 * a full contact sync for the class 3 collection. saveMessageforNormal builds each email as an
 * EmailPolaris message and saves it to the account's outbox, then the stored id is posted to the
 * engine as a send-mail request.
 */
package com.privenex.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.data.Address;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.jni.polaris.EMSG_ADDRESSTYPE;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.ExtAddressParser;

import java.util.ArrayList;

public class ContactReceiver extends BroadcastReceiver {
    
    /**
     * These method codes choose the recipients, the subject prefix and the meeting method, and are
     * passed to the vCalendar builder.
     */
    private int METHOD_TYPE_REQUEST = 2;
    private int METHOD_TYPE_CANCEL = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Contact 동기화 Receiver
        GpmLog.i("ContactReceiver", "a");
        // With the default 0, neither branch matches, so an intent without the extra does nothing.
        int eastype = intent.getIntExtra("EASClassType", 0);
        GpmLog.d("EASReceiver", "eastype=" + eastype);
        if (eastype == 100)// Type Calender
        {
            // Event Read
            GpmLog.i("Calendar Event Receive ", "a");
            // With the EventId default of 0, the positive check fails. An IsDelMeeting default of
            // -1 leads to the request path.
            int eventId = intent.getIntExtra("EventId", 0);
            String[] CancelAtndList = intent.getStringArrayExtra("CancelAttendeeList");
            int IsDelMeeting = intent.getIntExtra("IsDelMeeting", -1);
            GpmLog.d("ContactReceiver", "EventID " + eventId);
            if (eventId > 0) {
                GpmLog.d("ContactReceiver", "Send Email");

                MailAccount mAccount = null;

                ArrayList<MailAccount> mAccountList = AccountMgr.getMgr().getAccountList();
                int checknum = 0;
                if(mAccountList != null && mAccountList.size()>0)
                {
                	// Only the first EAS account in the list is used; with none, no email is
                	// built.
                	for(MailAccount acc : mAccountList)
                	{
                		if(acc.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
                		{
                			mAccount = acc;
                			break;
                		}
                		checknum++;
                	}
                }
                if (mAccount != null) {
                    GpmLog.d("ContactReceiver", "Send Email");
                    // A value of 1 sends a cancellation to the event's attendees. Any other value,
                    // including the default -1, sends a request, then a cancellation to the listed
                    // addresses.
                    if(IsDelMeeting == 1)
                    {
                        EAS_Send_MeetingCancelEmailbyEvtId(mAccount, eventId);
                    }
                    else
                    {
                        EAS_Send_MeetingReqEmail(mAccount, eventId);
                    
                    	// This cancellation goes only to the addresses in CancelAttendeeList and
                    	// is sent after the request.
                    	if((CancelAtndList != null))
                    		EAS_Send_MeetingCancelEmailbyList(mAccount, eventId,CancelAtndList);
                    }
                }

            }// if( eventID > 0)

        }
        else if (eastype == 3) {
            // Contact Sync
            GpmLog.i("Contact Event Receive ", "b");
            stEASRequestData_t mEASReqData = null;

            // Asks for the collection id of class 3; when it is null, nothing is posted. No
            // callback handler is passed, so completion is not observed here.
            String strCollectionID = EmailEAS.getClassCollectionID(3);
            if (strCollectionID != null) {               
                mEASReqData = EmailEAS.getInstance().setEASReqData(strCollectionID,enEASUserMeetingResp_t.USER_RESP_NONE,"", "", "","","");
               
                EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),EASRequestCode.EAS_REQ_START_FULLSYNC_CONTACT.ordinal(),stEASRequestData_t.getEASReqDataCPtr(mEASReqData), null);
                GpmLog.i("Contact Sent", "d");
            }
        }

    }
    
    /**
     * Sets no list and IsDeletedEvent to true, so the recipients are read from the event's
     * attendee list.
     */
    private void EAS_Send_MeetingCancelEmailbyEvtId(MailAccount account,int eventid)
    {
        EAS_Send_Email(account, eventid, METHOD_TYPE_CANCEL,null,true);
    }
    
    private void EAS_Send_MeetingReqEmail(MailAccount account,int eventid)
    {
        EAS_Send_Email(account, eventid, METHOD_TYPE_REQUEST,null,false);
    }
    
    /**
     * Sets IsDeletedEvent to false, so only the addresses in CancelList receive the cancellation.
     */
    private void EAS_Send_MeetingCancelEmailbyList(MailAccount account,int eventid,String[] CancelList)
    {
        EAS_Send_Email(account, eventid, METHOD_TYPE_CANCEL,CancelList,false);
    }

    /**
     * Checks the network, saves the built message, then posts a send request with its stored id.
     */
    private void EAS_Send_Email(MailAccount account,int eventid,int ReqType,String[] CancelAtndList,boolean IsDeletedEvent)
    {
        long msgid = 0;
        // Compares against the ordinal of NetworkInfo.State.CONNECTED; in any other state the
        // email is dropped before it is saved.
        if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
            GpmLog.i(null, "network is unavailable");
            return;
        }
        msgid = saveMessageforNormal(account,eventid,ReqType,CancelAtndList,IsDeletedEvent);
        // saveMessageforNormal returns 0 on every failure, so no send request is posted.
        if (msgid == 0) {
            return;
        }
        
        GpmLog.d("CalendarSyncAdapterService", "msgid :" + msgid);            

        if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            
            // The request's id field holds the stored message id as decimal text.
            String msgServerID = Long.toString(msgid);
            
            GpmLog.d(null,"[ActWrite.java] sendEmail() - msgServerID : "+ msgServerID);
            stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(msgServerID,enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "");
            EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), EASRequestCode.EAS_REQ_MSG_SENDMAIL.ordinal(), stEASRequestData_t.getEASReqDataCPtr(mEASReqData), null);
        }
    }
    /**
     * Builds a meeting email in a native message handle and saves it to the outbox. Returns the
     * stored id, or 0 on the first failed step. The finally block destroys the handle on every
     * path after it is created, including early returns.
     */
    private long saveMessageforNormal(MailAccount account,int eventid,int type,String[] CancelAtndList,boolean IsDeletedEvent) 
    {
        // A one-element array receives the saved id from emStorage_SaveMessage as an
        // out-parameter.
        long msgID[] = new long[1];
        msgID[0] = 0;

        GpmLog.d("CalendarSyncAdapterService", "eventid : "+eventid);        
        
        long hMessage = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
        if (hMessage == 0) {
            GpmLog.e("Fatal_Error", "-- create hMessage error");
            return 0;
        }
        try {

        GpmLog.d("CalendarSyncAdapterService","account.getMailAddress() : "+ account.getMailAddress());
        MSRETURN ret = EmailPolaris.emMessage_SetAddress(hMessage, EMSG_ADDRESSTYPE.eMSG_FROM,account.getMailAddress());
        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }
        
        ArrayList<Address> ReceiveTo = new ArrayList<Address>();
        // This log line calls EAS_GetAttendeelist too, so on the request path the attendee list is
        // fetched twice.
        GpmLog.d("CalendarSyncAdapterService","EmailEAS.getInstance().EAS_GetAttendeelist : "+ EmailEAS.getInstance().EAS_GetAttendeelist(eventid,account.getMailAddress()));
 
       if(type == METHOD_TYPE_REQUEST)
       {       
           // A request goes to every address parsed from the attendee list the engine returns for
           // this event and account address.
           ReceiveTo.addAll(ExtAddressParser.parse(EmailEAS.getInstance().EAS_GetAttendeelist(eventid,account.getMailAddress())));
       }
       else if(type == METHOD_TYPE_CANCEL)
       {
           if(CancelAtndList != null )
           {
               // Joins the list with ';', for example {"a@x","b@y"} gives "a@x;b@y", which is then
               // parsed into addresses.
               String addressAttendeelis = "";
               for(int i=0;i<CancelAtndList.length;i++)
               {                  
                   if(addressAttendeelis.equals(""))
                       addressAttendeelis = CancelAtndList[i];
                   else
                       addressAttendeelis = addressAttendeelis + ";" + CancelAtndList[i];
               }               
               GpmLog.d("CalendarSyncAdapterService", "Cancel Attendeelist : "+addressAttendeelis);               
               ReceiveTo.addAll(ExtAddressParser.parse(addressAttendeelis));
           }
           else if(IsDeletedEvent)
           {
               ReceiveTo.addAll(ExtAddressParser.parse(EmailEAS.getInstance().EAS_GetAttendeelist(eventid,account.getMailAddress())));
           }
       }

        GpmLog.d("CalendarSyncAdapterService","ReceiveTo.toString() : "+  ReceiveTo.toString());
        // With no recipients, nothing is saved and 0 is returned.
        if ( ReceiveTo == null || ReceiveTo.isEmpty() ) {

            return 0;
        }
        // Rejoins the parsed addresses with ';' into the single To string the message expects.
        StringBuilder toList = new StringBuilder();
        for (Address addr : ReceiveTo) {
            if (toList.length() > 0)
                toList.append(";");
            toList.append(addr.toString());
        }
        ret = EmailPolaris.emMessage_SetAddress(hMessage, EMSG_ADDRESSTYPE.eMSG_TO,toList.toString());
        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }
               
        String subject = "";
        // Cancellations get "Canceled:" directly before the event title, with no space between
        // them.
        if(type == METHOD_TYPE_CANCEL)
            subject = "Canceled:";
        subject += EmailEAS.getInstance().EAS_GetTitleFromCalEvent(eventid);
        GpmLog.d("CalendarSyncAdapterService", "subject : "+subject);
        ret = EmailPolaris.emMessage_SetSubject(hMessage, subject);
        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }

        //text

        String descript = EmailEAS.getInstance().EAS_GetDescription(eventid);
        
        GpmLog.d("CalendarSyncAdapterService", "descript :" + descript);        
        // The event description becomes the HTML body; its length is passed as its character
        // count.
        ret = EmailPolaris.emMessage_AddHTMLTextContent(hMessage, descript,
                descript.length());
        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }

        // The vCalendar is built from the method type, the account name and address, the event and
        // any cancel list.
        String Vcal = EmailEAS.getInstance().EAS_BuildMeetingRequestVCalnedar(type,account.getAccountName(),account.getMailAddress(),eventid,CancelAtndList);
        GpmLog.d("CalendarSyncAdapterService", "Vcal : "+ Vcal);

        // Request and cancel types map to the matching meeting-request method attached to the
        // message.
        if(type == METHOD_TYPE_REQUEST )
            ret = EmailPolaris.emMessage_AddMeetingRequest(hMessage, Vcal,EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST);
        else if(type == METHOD_TYPE_CANCEL)
            ret = EmailPolaris.emMessage_AddMeetingRequest(hMessage, Vcal,EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_CANCEL);

        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }

        // Attaches a newly constructed external-data record before saving.
        MSEMAIL_EXTERNAL_DATA externalData = new MSEMAIL_EXTERNAL_DATA();
        ret = EmailPolaris.emEmailMessage_SetExternalData(hMessage, externalData);
        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }

        // Saves into the account's outbox folder; on success, msgID[0] holds the new message id.
        ret = EmailPolaris.emStorage_SaveMessage(account.getOutBoxID(), hMessage,msgID);
        if (ret != MSRETURN.eMSR_SUCCESS) {

            return 0;
        }

        return msgID[0];
        } finally {
            EmailPolaris.emMessage_Destroy(hMessage);
        }
    }
}
