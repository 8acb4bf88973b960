/*
 * Suggests email recipients for the mail composer by merging device contacts, the native address
 * history and Exchange GAL search results into cursors with the columns _id, display_name and
 * data1. runQueryOnBackgroundThread builds the local list and replaces mSavedResult with it.
 * runGALSearchOnBackgroundThread then posts an EAS search whose RecvHandler callbacks send batches
 * back through the caller's Handler, appending each batch to mSavedResult. canUseSavedResult and
 * runFilterCursorOnBackgroundThread let later keystrokes filter mSavedResult instead of querying
 * again. mStopCollectResult and mVaildGALSearchKeyword are shared with the callbacks to drop
 * results that are stopped or out of date.
 */
package com.lge.email.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lge.email.AccountMgr;
import com.lge.email.R;
import com.lge.email.activity.MailWrite;
import com.lge.email.data.AutoCompleteTextView;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.ext.FilterExt;
import com.lge.email.ext.ResourceCursorAdapterExt;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.GalResultData;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.eas.stEASSearchElements_t;
import com.lge.email.jni.eas.stSearchItem_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;

import java.util.ArrayList;
import java.util.List;

public class EmailAddressAdapter extends ResourceCursorAdapterExt {

	/**
	 * Email address query projection.
	 */
	private static final String[] PROJECTION = { 
			"_id", // 0
			"display_name", // 1
			"data1", // 2
	};

	/**
	 * Sorts by address first, then by display name, both ascending.
	 */
	private static final String ORDER = "data1, display_name ASC";

	/** This is in the order of the columns in {@link #PROJECTION} */
	private static final int ID_INDEX = 0;
	private static final int NAME_INDEX = 1;
	private static final int DATA_INDEX = 2;

	/**
	 * Must be set through setSendMailAccount before runGALSearchOnBackgroundThread, which reads
	 * its auto-search-online setting without a null check.
	 */
	private MailAccount sendMailAccount = null;
	/**
	 * Name/address pairs from the last local query plus every GAL batch delivered since;
	 * runFilterCursorOnBackgroundThread filters this list and returnGALSearchResult resends it.
	 */
	private ArrayList<GalResultData> mSavedResult =new ArrayList<GalResultData>();
	/**
	 * Set by stopGALSearchOnBackgroundThread and cleared at the start of each GAL search; while
	 * set, callbacks neither collect nor deliver results.
	 */
	private boolean mStopCollectResult = false;

	private MailWrite mMailWriteActivity = null;
	/**
	 * Keyword from the previous canUseSavedResult call, compared against the next one.
	 */
	private String mSavedKeyword;

	/**
	 * Keyword of the newest GAL request; callbacks created for any other keyword discard their
	 * responses.
	 */
	private String mVaildGALSearchKeyword;
	
	public EmailAddressAdapter(MailWrite activity) {
		// Starts with no cursor; cursors come from the background query methods.
		super(activity, R.layout.recipient_dropdown_item, null);
		mMailWriteActivity = activity;
	}
	
	
	public void setSendMailAccount(MailAccount account){
		sendMailAccount = account;
	}
	
	
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

	public void destoryObject(){

	}

	@Override
	public final String convertToString(Cursor cursor) {
		// Both reads assume the cursor is positioned on a row laid out like PROJECTION.
		String strName = cursor.getString(NAME_INDEX);
		String strAddress = cursor.getString(DATA_INDEX);		
		GpmLog.d("check_composer_event",
		"convertToString() name=" + strName + ",email=" + strAddress);
		
		String strHandler = "";
		// Only when a dropdown item was clicked is the chosen name and address handed to whichever
		// of the To, Cc or Bcc fields has focus.
		if (AutoCompleteTextView.isClicked == true) {
			if (mMailWriteActivity.m_txtEmailTo.isFocused()) {
				mMailWriteActivity.setToTextArr(strName, strAddress);
			} else if (mMailWriteActivity.m_txtEmailCc.isFocused()) {
				mMailWriteActivity.setCcTextArr(strName, strAddress);
			} else if (mMailWriteActivity.m_txtEmailBcc.isFocused()) {
				mMailWriteActivity.setBccTextArr(strName, strAddress);
			}
		}

		// Both exits clear the click flag and return an empty string; the recipient reaches the
		// field only through the activity's set*TextArr calls.
		if (strName == null || strName.length() == 0) {
			AutoCompleteTextView.isClicked = false;
			return strHandler;
		}

		if (AutoCompleteTextView.isClicked) {
			strHandler = strName + "\"<" + strAddress + ">";
		}
		AutoCompleteTextView.isClicked = false;
		return "";
	}

	@Override
	public final void bindView(View view, Context content, Cursor cursor) {
		final TextView text1 = (TextView) view.findViewById(R.id.text1);
		final TextView text2 = (TextView) view.findViewById(R.id.text2);

		text1.setText(cursor.getString(NAME_INDEX));
		text2.setText(cursor.getString(DATA_INDEX));
		GpmLog.d("check_composer_event",
		"bindView() text1=" + cursor.getString(NAME_INDEX)
				+ ",text2=" + cursor.getString(DATA_INDEX));
	}

	public MatrixCursor query(CharSequence searchkey) {	
		if (TextUtils.isEmpty(searchkey)) {
			GpmLog.d("deb", "searchkey is empty");
			return null;
		}
		// Find Email address
		final String keyword = DatabaseUtils.sqlEscapeString(searchkey
				.toString() + "%");
		if (TextUtils.isEmpty(keyword)) {
			GpmLog.d("deb", "keyword is empty");
			return null;
		}
		// Restricts the Data table to email rows and matches the prefix against either the contact
		// name or the address.
		final String selection = "mimetype = 'vnd.android.cursor.item/email_v2' AND " + 
				"(display_name LIKE " + keyword + "OR data1 LIKE " + keyword + ")";

		Cursor c = mMailWriteActivity.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, PROJECTION, selection, null,
				ORDER);
		if(c != null){
			// Copies the rows into an in-memory cursor so the provider cursor can be closed here
			// and more rows can be appended later.
			MatrixCursor mc = new MatrixCursor(PROJECTION);
			while(c.moveToNext()){
				mc.newRow().add(c.getLong(ID_INDEX))
				.add(c.getString(NAME_INDEX))
				.add(c.getString(DATA_INDEX));
			}
			c.close();
			return mc;
		}
		return null;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) { 	
		GpmLog.d("check_composer_event",
				          "runQueryOnBackgroundThread()--constraint=" + constraint);
		if (constraint == null) {
			GpmLog.e("check_composer_event",
			       "----- constraint is null!!!");
			return null;
		}
		MatrixCursor mc = query(constraint);
		// Asks the native address history for up to 50 predictions for the same prefix.
		String[][] history = EmailSyncAPIs.addressGetPredictList(constraint.toString(), 50);
		if (history != null)
		{				
			for (int i = 0; i < history.length; i++) {
				if(history[i][0] != null)
				{
					// Adds a history row only when no row in mc already has its address in column
					// 2; checkIsContact also returns true for a null address, so such rows are
					// skipped.
					if (!checkIsContact(mc, history[i][2])) {
						mc.addRow(history[i]);
					}
				}
			}
		}
		// Replaces the saved list with this combined local result, the base that later GAL batches
		// extend.
		mSavedResult.clear();
		saveResultData(mc);
		return mc;
	}
	
	/**
	 * <br>Class name  : EmailAddressAdapter
	 * <br>Description : callback receiving the GAL search results from EAS
	 */
	private class RecvHandler extends CbHandler {
		public RecvHandler(FilterExt.RequestArguments _reqArgs, Handler _resultHandler,String keyword){
			reqArgs = _reqArgs;
			resultHandler = _resultHandler;
			searchKeyWork = keyword;
		}
			
		/**
		 * Batch size: each time five GAL entries have accumulated, they are sent to the result
		 * handler as a partial result.
		 */
		final int EACH_RETURN_ITEM_SIZE	= 5;	// 5 items for each result
		FilterExt.RequestArguments reqArgs;		// request parameter
		Handler resultHandler;					// return data
		boolean bLoadInitialResult = false;
		List<GalResultData> returnList = new ArrayList<GalResultData>();
		/**
		 * Keyword this callback was created for, checked against mVaildGALSearchKeyword.
		 */
		String searchKeyWork;

        @Override
        public void handleStart() {        	
        }
		
        @Override
		public void handleRun(long responseData) {
			GpmLog.d("GAL", "handleRun: responseData=" + responseData);

			GpmLog.d("mVaildGALSearchKeyword = " + mVaildGALSearchKeyword + " , searchKeyWork = " + searchKeyWork);
			// A newer search has changed the valid keyword, so this response belongs to an
			// outdated request and is ignored.
			if(mVaildGALSearchKeyword != null && mVaildGALSearchKeyword.equals(searchKeyWork) == false){
				return;
			}
			if(responseData <= 0 || mStopCollectResult)
				return;		
			 
			// Unwraps the native response to reach the search item; a non-positive pointer means
			// there is no entry to read.
			EasResponseInfo easResponseInfo = new EasResponseInfo(responseData);
			long pvEASGalData = easResponseInfo.getPvEASCommonData();
			 
			if(pvEASGalData > 0){
				stSearchItem_t searchItem = new stSearchItem_t(pvEASGalData, false);
				stEASSearchElements_t searchElement = searchItem.getPstSearchRes();
				 
				 
				if( searchElement != null){
					GalResultData resultData = new GalResultData();
					
					resultData.DisplayName = searchElement.getPcDisplayName();
					resultData.FirstName = searchElement.getPcFirstName();
					resultData.LastName = searchElement.getPcLastName();
					resultData.MobilePhoneNumber = searchElement.getPcMobilePhone();
					resultData.HomePhoneNumber = searchElement.getPcHomePhone();
					resultData.BusinessPhoneNumber = searchElement.getPcPhone();
					resultData.EmailAddress = searchElement.getPcEmailAddress();
					
					resultData.CompanyName = searchElement.getPcCompany();
					resultData.OfficeLocation = searchElement.getPcOffice();
					resultData.JobTitle = searchElement.getPcTitle();
					resultData.Alias = searchElement.getPcAlias();
					
					if(returnList != null){
						returnList.add(resultData);
					}

					// With five entries collected, sends a partial result and starts a new batch;
					// handleEnd sends whatever remains with the end flag.
					if(!bLoadInitialResult && (returnList != null && returnList.size() >= EACH_RETURN_ITEM_SIZE)){		
						returnGALSearchResult(reqArgs, resultHandler, returnList, false);
						returnList.clear();
						GpmLog.d("check_composer_event",
						       "---check_thread---handle run");
					}
				}	
			}	
 
		}

		@Override
		public void handleEnd(int responseCode, long responseData) {
			GpmLog.d("GAL", "handleEnd: responseCode=" + responseCode + ", responseData=" + responseData);
			GpmLog.d("check_composer_event",
			       "---check_thread---handle end");
			GpmLog.d("mVaildGALSearchKeyword = " + mVaildGALSearchKeyword + " , searchKeyWork = " + searchKeyWork);
			if(mVaildGALSearchKeyword != null && mVaildGALSearchKeyword.equals(searchKeyWork) == false){
				return;
			}
			// Sends the final batch, which may be empty, with isEnd set so the receiver gets arg1
			// 2.
			returnGALSearchResult(reqArgs, resultHandler, returnList, true);
		}
	}
	
	@Override
	public boolean runGALSearchOnBackgroundThread(FilterExt.RequestArguments args, Handler resultHandler) {			
		// Clears any stop request left from the previous search before new callbacks can check it.
		mStopCollectResult = false;
		
		String keyword = args.constraint.toString();
		GpmLog.e("check_composer_event",
				          "runGALSearchOnBackgroundThread()--keyword=" + keyword + 
				          ", handler=" + resultHandler);
		boolean isSearchOnline = sendMailAccount.getSettingInfo().getAutoSearchOnline(); 
		if (isSearchOnline==false) {
			GpmLog.e("check_composer_event",
			       "----- isSearchOnline is false!!!");
			return false;
		}
		
		if (TextUtils.isEmpty(keyword)) {
			GpmLog.e("check_composer_event",
			       "----- keyword is empty!!!");
			return false;
		}
		
		// check eas Account
		boolean bEASAccount = false;
		ArrayList<MailAccount> mailAccountList = AccountMgr.getMgr().getAccountList();
		// GAL search needs at least one Exchange account among all configured accounts, not
		// necessarily the sending account.
		for (MailAccount account : mailAccountList) {
			if(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS){
				bEASAccount = true;
				break;
			}
		}
		if(!bEASAccount){
			GpmLog.e("deb", "no have eas account");
			return false;
		}
		
		// Recorded before the busy check, so even when this call returns false, callbacks from a
		// still-running search for an older keyword are dropped.
		mVaildGALSearchKeyword = keyword;
		
		if (EmailEAS.getInstance().isBusy()){
			GpmLog.e("check_composer_event",
			       "----- EmailEAS is busy !!!");
			return false;
			
		}
		
		// Packs the keyword into a native request; the remaining fields are left empty.
		stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData("",
				enEASUserMeetingResp_t.USER_RESP_NONE, keyword, "", "", "", "");
		
		// Each request gets its own callback, carrying the caller's request arguments and handler
		// for delivery.
		RecvHandler searchEasCb = new RecvHandler(args, resultHandler, keyword);
		
		 EmailEAS.getInstance().postEventToEAS(
		 		 EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
				 EASRequestCode.EAS_REQ_MSG_SEARCH.ordinal(),
				stEASRequestData_t.getEASReqDataCPtr(mEASReqData),
				searchEasCb);

		// True only means the request was posted; results arrive later on resultHandler.
		return true;
	}
	
	@Override
	public Cursor runFilterCursorOnBackgroundThread(CharSequence constraint) {
		if (TextUtils.isEmpty(constraint)) {
			GpmLog.e("deb", "constraint is empty");
			return null;
		} else if (mSavedResult == null) {
			GpmLog.e("deb", "mSavedResult == null");
			return null;
		}
		
		MatrixCursor newCursor = new MatrixCursor(PROJECTION);
		// Compares each saved entry's name and address with the keyword.
		int size = mSavedResult.size();
		// keep the saved results whose name or address starts with the keyword
	    for (int i = 0; i < size; i++) {
	        GalResultData data = mSavedResult.get(i);
	        String name = data.DisplayName;
	        String address = data.EmailAddress;
	    	String keyword = constraint.toString(); 
			GpmLog.w("deb", "keyword : " + keyword);
			GpmLog.w("deb", "name : " + name);
			GpmLog.w("deb", "address : " + address);
			int keysize = keyword.length();
			
            // A keyword of exactly two characters keeps every saved row; otherwise the name or
            // address must start with the keyword, ignoring case, so "kim" keeps "Kimberly" but
            // not "Akim", and strings shorter than the keyword fail.
            if (keysize == 2 ||                
        		(name != null && name.regionMatches(true, 0, keyword, 0, keysize)) ||
        		(address != null && address.regionMatches(true, 0, keyword, 0, keysize))) {
                Object[] row = new Object[3];
                // Ids start at 100 and follow the entry's index in mSavedResult, the same
                // numbering returnGALSearchResult uses.
                row[ID_INDEX] = String.valueOf(i+100);
	        	row[NAME_INDEX] = name;
	        	row[DATA_INDEX] = address;
	        	newCursor.addRow(row);
        	}else{
        		GpmLog.w("deb", "keyword : " + keyword);
            }
        }

		return newCursor;
	}

	@Override
	public boolean canUseSavedResult(CharSequence constraint) {
        boolean useSavedResult = false;

        if (constraint != null) {
            String keyword = constraint.toString();

            // if keyword is longer than 2 characters and result is not empty.
            if ((keyword.length() > 2 && mSavedResult.size() > 0)
                || ((keyword.length() == 2 && mSavedResult.size() > 0) 
                && mSavedKeyword.endsWith(keyword))) {
                useSavedResult = true;
            }

            // Updated on every non-null call, so the next comparison is against this keyword.
            mSavedKeyword = keyword;
            GpmLog.d("check_composer_event",
            	"canUseSavedResult()!! keyword=" + constraint.toString() + 
                ",useSavedResult=" + useSavedResult + 
                ", mSavedResult.size()=" + mSavedResult.size());
        }

        return useSavedResult;
	}


	@Override
	public void resetSavedResult() {
		GpmLog.d("check_composer_event",
                "resetSavedResult()");
		
		if(mSavedResult != null)
			mSavedResult.clear();
	}
	
	@Override
	public void stopGALSearchOnBackgroundThread() {
		// Read by the GAL callbacks and returnGALSearchResult, and cleared only by the next
		// runGALSearchOnBackgroundThread.
		mStopCollectResult = true;
	}
	
	/**
	 * Linear scan of column 2 for an exact, case-sensitive address match; true for a null email or
	 * cursor tells the caller to skip the row.
	 */
	private boolean checkIsContact(Cursor cursor, String email){
		if (email == null) {
			GpmLog.e("deb", "email == null");
			return true;
		}
		if (cursor == null) {
			GpmLog.e("deb", "cursor == null");
			return true;
		}
		// Leaves the cursor positioned on the match or past the last row, which is why
		// saveResultData rewinds before reading.
		if (cursor.moveToFirst()) {
			do {
				if (email.equals(cursor.getString(DATA_INDEX))) {
					return true;
				}
			} while (cursor.moveToNext());
		}
		return false;
	}
	
	private void returnGALSearchResult(FilterExt.RequestArguments reqArgs, Handler resultHandler, List<GalResultData> returnList, boolean isEnd) {
		GpmLog.d("check_composer_event",
	               "returnGALSearchResult--return list size=" + returnList.size());

		if(mStopCollectResult) {
			GpmLog.d("check_composer_event",
		               "---mStopCollectResult---");
			return;
		}

		MatrixCursor galResultCursor = new MatrixCursor(PROJECTION);
		MatrixCursor newSavedCursor = new MatrixCursor(PROJECTION);
	    		                
		// The saved rows come first with ids 100 onward and the new batch continues the count:
		// with 3 saved and 5 new, ids run 100 to 107.
		int saveSize = 0 ;
		if(mSavedResult != null){
			saveSize = mSavedResult.size();
			for(int i = 0; i < saveSize; i++){
				galResultCursor.addRow(new String[]{String.valueOf(i+100), mSavedResult.get(i).DisplayName, mSavedResult.get(i).EmailAddress});
			}
		}
		
		if (returnList != null) {
			for (int i = 0; i < returnList.size(); i++) {
				galResultCursor.addRow(new String[]{String.valueOf(i+saveSize+100), returnList.get(i).DisplayName, returnList.get(i).EmailAddress});
				newSavedCursor.addRow(new String[]{String.valueOf(i+saveSize+100), returnList.get(i).DisplayName, returnList.get(i).EmailAddress});
			}
		}

		FilterExt.RequestArguments request = reqArgs;

		FilterExt.FilterResults filterResults = new FilterExt.FilterResults();
		if (galResultCursor != null && galResultCursor.getCount() > 0) {
			filterResults.count = galResultCursor.getCount();
			filterResults.values = galResultCursor;
		}else{
			filterResults.count = 0;
			filterResults.values = null;
		}
		// arg1 marks the message as partial (1) or final (2); the request object carries the
		// results back to its originator.
		Message message = resultHandler.obtainMessage(-791609359);
		request.results = filterResults;
		message.obj = request;
		message.arg1 = isEnd ? 2 : 1;
		resultHandler.sendMessage(message);

		// Only the new batch is appended to mSavedResult, so the next delivery resends everything
		// collected so far.
		if(newSavedCursor != null && newSavedCursor.getCount() > 0){
			saveResultData(newSavedCursor);
		}
	}

	/**
	 * <br>Description: save the all result in mSavedResult
	 * @param cursor
	 */
	private void saveResultData(Cursor cursor){
	    if(cursor == null){
	    	GpmLog.e("deb", "cursor == null");
	    	return;
	    }
	    
	    if (mSavedResult == null) {
	    	GpmLog.e("deb", "mSavedResult == null");
	    	return;
	    }

		// Rewinds first because the cursor may already have been walked, for example by
		// checkIsContact.
		cursor.moveToPosition(-1);
	    while (cursor.moveToNext()) {
	    	GalResultData resultData = new GalResultData();
	    	resultData.DisplayName = cursor.getString(1);
	    	resultData.EmailAddress = cursor.getString(2);
	    	mSavedResult.add(resultData);
		}
	    
	}
}
