/*
 * Runs a global address list search for a bound client on the first Exchange ActiveSync account,
 * and returns the matching contacts synchronously. SearchGAL builds a request that holds the
 * search text and posts it to the EAS engine with searchEasCb as the callback. It then polls that
 * handler until the handler reports the end or the poll limit passes. The handler turns each
 * record delivered through handleRun into a GalResultData and appends it to the list SearchGAL
 * gave it. SearchGAL returns a copy of that list taken under the handler's lock. A second handler
 * class only logs how a cancel turned out.
 */
package com.lge.email.jni.eas;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.lge.email.AccountMgr;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;

import java.util.ArrayList;
import java.util.List;

public class ExchangeInterfaceService extends Service {
	
	/**
	 * Every SearchGAL call shares this handler, which starts with no list. Before each request is
	 * posted, setReturnList points it at that call's fresh list. SearchGAL is synchronized on the
	 * stub, so only one search uses it at a time.
	 */
	RecvHandler searchEasCb = new RecvHandler( null );

	@Override
	public IBinder onBind(Intent intent) {
		// A client gets the binder only when it binds with the interface's fully qualified name as
		// the action; any other intent gets null.
		if (IExchangeInterfaceService.class.getName().equals(intent.getAction())) {
			return exchangeInterfaceServiceIf;
		} else
			return null;
	}
	
	/**
	 * When the engine ends, this callback posts a message with what 3 and the response code, then
	 * logs whether that code equals the successful-session ordinal.
	 */
	private class RecvCancelHandler extends CbHandler {
		public RecvCancelHandler() {		
		}
		
		int mRespCode;
		
		public synchronized void handleMessage(Message msg) {
	    	GpmLog.i(null, "handleMessage--what="+ msg.what);
	        switch (msg.what) {
	        case 3:	//Cancel 후 
	        				mRespCode = msg.arg1;
	        				if( mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal() )
	        				{
	        					// session success 
	        					GpmLog.i( null, "--ExchangeInterfaceService():: RecvCancelHandler()--- Cancel is successful !!!" );
	        				}
	        				else
	        				{
	        					// session fail
	        					GpmLog.i( null, "--ExchangeInterfaceService():: RecvCancelHandler()--- Cancel fails !!!" );
	        				}   
	        				break;
	        }
		}

		public void handleStart() {
			GpmLog.e("CbHandler", "handleStart:" );
		}

		public void handleEnd(int responseCode, long responseData) {
			GpmLog.e("CbHandler", "handleEnd: mRespCode="+responseCode+", responseData="+responseData );
			Message msg = obtainMessage();
            msg.what = 3;
            msg.arg1 = responseCode;
		    // The message is sent only when the engine passes a positive response pointer, so a
		    // cancel that ends with no data is never logged by handleMessage.
		    if( responseData > 0 )
		    {
		        EasResponseInfo pInfo = new EasResponseInfo( responseData );
		        pInfo.Dump();
		        msg.obj = pInfo;
		        sendMessage(msg);
            }
        }

		/**
		 * Posts what 2, which handleMessage logs but matches to no case.
		 */
		public void handleRun(long responseData) {
			GpmLog.e("CbHandler", "handleRun:" );
			Message msg = obtainMessage();
            msg.what = 2;
            sendMessage(msg);			
		}
	}
	
	/**
	 * Collects search results for SearchGAL. isEnd turns true once the engine calls handleEnd, and
	 * each record from handleRun is appended to returnList.
	 */
	private class RecvHandler extends CbHandler
    {
	    private boolean isEnd = false;
	    List<GalResultData> returnList;
	    
	    public boolean isEnd() {
            return isEnd;
        }
	    
        /**
         * Clears the end flag together with swapping the list, so a new search does not see the
         * previous search's end.
         */
        public synchronized void setReturnList(List<GalResultData> returnList) {
            this.isEnd = false;
            this.returnList = returnList;
        }

        public RecvHandler( List<GalResultData> returnList ) {
	        this.isEnd = false;
	        this.returnList = returnList;
	    }

        public void handleStart()
        {
            Message msg = obtainMessage();
            msg.what = 2;
            sendMessage(msg);
        }

        public void handleRun(long responseData)
        {
            // handleMessage(CbHandler.ON_COMMON_DATA,...) 호출 하지 않고 바로 호출 함.
            if( responseData > 0 )
            {
                // A zero or negative pointer means no record, so nothing is added. The response
                // wraps a pointer to common data that holds one search item, and each pointer
                // level is checked for a positive value before it is read.
                EasResponseInfo easResponseInfo = new EasResponseInfo( responseData );
                long pvEASGalData = easResponseInfo.getPvEASCommonData();
                
                if( pvEASGalData > 0 )
                {
                    stSearchItem_t searchItem = new stSearchItem_t( pvEASGalData, false );    
                    stEASSearchElements_t pSearchResult = searchItem.getPstSearchRes();
                    if( pSearchResult != null )
                    {
                        
                        // Copies each field of the search element into a Java object; the business
                        // number comes from the plain phone field.
                        GalResultData resultData = new GalResultData();
                        resultData.DisplayName = pSearchResult.getPcDisplayName();
                        resultData.FirstName = pSearchResult.getPcFirstName();
                        resultData.LastName = pSearchResult.getPcLastName();
                        resultData.MobilePhoneNumber = pSearchResult.getPcMobilePhone();
                        resultData.HomePhoneNumber = pSearchResult.getPcHomePhone();
                        resultData.BusinessPhoneNumber = pSearchResult.getPcPhone();
                        resultData.EmailAddress = pSearchResult.getPcEmailAddress();
                        resultData.CompanyName = pSearchResult.getPcCompany();
                        resultData.OfficeLocation = pSearchResult.getPcOffice();
                        resultData.JobTitle = pSearchResult.getPcTitle();
                        resultData.Alias = pSearchResult.getPcAlias();
                        // Locks on the handler, the same monitor used by setReturnList and by
                        // SearchGAL's final copy, so an append cannot interleave with a list swap
                        // or with the copy.
                        synchronized (this) {
                            if (returnList != null) {
                                returnList.add(resultData);
                            }
                        }
                    }
                }
            }
        }
        
        public void handleEnd(int responseCode, long responseData)
        {
            /** 유저 이벤트가 발생 후 결과를 받음 **/
            GpmLog.i(null, "--ExchangeInterfaceService():: handleMessage(END)--- returnList.add(resultData)="+returnList.size());
            // Tells SearchGAL's polling loop to stop. responseCode is not examined, so a failed
            // search also ends with whatever was collected.
            isEnd = true;
        }
    }
	
	/**
	 * onBind hands out this Binder object. Its one method blocks the calling binder thread until
	 * the search ends or polling runs out.
	 */
	private IExchangeInterfaceService.Stub exchangeInterfaceServiceIf = new IExchangeInterfaceService.Stub() {
		@Override
		public synchronized List<GalResultData> SearchGAL(String searchStr) {
			
		    List<GalResultData> returnList = new ArrayList<GalResultData>();
           
		    // Null or empty text returns an empty list without contacting the engine.
		    if( TextUtils.isEmpty(searchStr) )
            {
		        GpmLog.i( null, "--ExchangeInterfaceService():: SearchGAL()--- return empty list");
		        return returnList;
            }		   
            
		    MailAccount account = null;
            // Takes the first account of EAS type in AccountMgr's list order; if there is none, an
            // empty list is returned.
            for( int i=0; i < AccountMgr.getMgr().getAccountList().size(); i++ )
            {
                MailAccount account_ = AccountMgr.getMgr().getAccountList().get(i);
                if( account_.getAccountType() ==  EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS )
                {
                    //EAS로 등록된 이메일 계정
                    account = account_;
                    break;
                }
            }
            
            if( account == null )
            {
                GpmLog.i( null, "--ExchangeInterfaceService():: SearchGAL()--- return empty list");
                return returnList;
            }
            
            // Only the search-string slot is filled; the other text fields are empty and the
            // meeting response is none.
            stEASRequestData_t requestData = EmailEAS.getInstance().setEASReqData( "",
                                                                                   enEASUserMeetingResp_t.USER_RESP_NONE,
                                                                                   searchStr,
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "" );
          
            // Must run before the post, so that results for this request land in this call's list
            // and the end flag starts cleared.
            searchEasCb.setReturnList(returnList);
           EmailEAS.getInstance().postEventToEAS( EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                                                     EASRequestCode.EAS_REQ_MSG_SEARCH.ordinal(),
                                                     stEASRequestData_t.getEASReqDataCPtr(requestData),
                                                     searchEasCb );
           // Poll every 10 ms until the search ends, giving up after about 1000 checks
           long nCheckCount = 0;
           // Checks the end flag before each sleep. The count runs from 0 through 1000, so at most
           // 1001 sleeps of 10 ms pass, about 10 seconds, before whatever has arrived is returned.
           // An interrupt is printed and still counted as a check.
           do
           {
               try 
               {
                if( searchEasCb.isEnd() )
                   break;
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } 
              nCheckCount++;
           }
           while(nCheckCount <= 1000);
            // Returns a copy, so results that handleRun appends after polling stops cannot change
            // the list the caller receives.
            synchronized (searchEasCb) {
                return new ArrayList<GalResultData>(returnList);
            }
		}
	};
}
