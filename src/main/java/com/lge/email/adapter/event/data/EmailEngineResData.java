/*
 * Holds the values of one engine response in a map keyed by small integer element ids, with a
 * typed setter and usually a getter per element. Setters box the value under a fixed key, and many
 * refuse null or marker values with a warning, keeping any earlier entry. Getters check the key
 * first: a missing key yields a per-element default and, while MODE_DETECT_VIOLATION is true, a
 * warning plus a stack trace and full dump; a key holding the wrong type mostly throws
 * IllegalStateException. clearData empties the map so the same instance can be reused.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.util.EmailEngineUtility;
import com.lge.email.data.EASOOFData;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class EmailEngineResData implements IEngineConstants.IEngineResponseConstants {
	
	/**
	 * Public switch read by the getters: when true, reading an element that was never set logs a
	 * warning and a deep dump. clearData sets it back to true, so turning it off lasts only until
	 * the next clear.
	 */
	public boolean MODE_DETECT_VIOLATION = true; 

	// response values keyed by their numeric element id
	private HashMap<Integer, Object> mResDataMap = null;  
	
	/**
	 * The map is created here through clearData, so every other method can assume mResDataMap is
	 * non-null.
	 */
	public EmailEngineResData() {
		clearData();
	}
	
	/**
	 * Reuses the existing map instead of allocating a new one and resets the violation switch;
	 * every element, including any object set through setResultData, is dropped.
	 */
	public void clearData() {
		MODE_DETECT_VIOLATION = true; 
		// Only the first call, from the constructor, finds the map null; the capacity of 5 is just
		// the starting size and the map grows as more keys are stored.
		if (null == mResDataMap) {
			mResDataMap = new HashMap<Integer, Object>(RESPONSE_DATA_DEFAULT_CAPACITY);
		}
		mResDataMap.clear();
	}
	
	/**
	 * Reports presence only: a key counts as valid even if its value has the wrong type for its
	 * getter, which would still throw.
	 */
	public boolean isValidValue(int aResponseDataFlag) {
		return mResDataMap.containsKey(aResponseDataFlag);
	}
	
	/**
	 * A null code is not stored; the warning is logged and whatever code was set before stays in
	 * place.
	 */
	public void setResponseCode(EEmailEngineResponse aResponseCode) {
		if (null != aResponseCode) {
			mResDataMap.put(KEY_RESPONSE_CODE, aResponseCode);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : aResponseCode is null. ");
		}
	}

	/**
	 * A missing key returns ENGINE_RESPONSE_NULL rather than null, so callers can compare or
	 * switch on the result without a null check.
	 */
	public EEmailEngineResponse getResponseCode() {
		if (!mResDataMap.containsKey(KEY_RESPONSE_CODE)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : responseCode is null ");
				deep_dump();
			}
			return EEmailEngineResponse.ENGINE_RESPONSE_NULL;
		}
		Object lValue = mResDataMap.get(KEY_RESPONSE_CODE);
		if ( lValue instanceof EEmailEngineResponse ) {
			return (EEmailEngineResponse) lValue;
		}
		throw new IllegalStateException("invalid data type exists.");
	}

	/**
	 * The long is autoboxed to Long, which is what getAccountId checks for. For example
	 * setAccountId(7) stores Long 7 under key 2 and getAccountId returns 7; after clearData it
	 * returns -1 and logs a violation.
	 */
	public void setAccountId(long aAccountId) {
		mResDataMap.put(KEY_ACCOUNT_ID, aAccountId);
	}

	public long getAccountId() {
		// -1 is returned for an unset id, so it cannot be told apart from a stored -1.
		long lDefaultNormalReturnValue = -1; 
		if (!mResDataMap.containsKey(KEY_ACCOUNT_ID)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : accountId : " + lDefaultNormalReturnValue);
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_ACCOUNT_ID);
		if ( lValue instanceof Long ) {
			return (Long) lValue;
		}
		throw new IllegalStateException("invalid data type exists.");
	}

	public void setMsgBoxId(long aMsgboxId) {
		mResDataMap.put(KEY_MSGBOX_ID, aMsgboxId);
	}
	
	public long getMsgBoxId() {
		long lDefaultNormalReturnValue = -1; 
		if (!mResDataMap.containsKey(KEY_MSGBOX_ID)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : msgboxId : " + lDefaultNormalReturnValue);
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_MSGBOX_ID);
		if ( lValue instanceof Long ) {
			return (Long) lValue;
		}

		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setMsgId(long aMsgId) {
		mResDataMap.put(KEY_MSG_ID, aMsgId);
	}
	
	public long getMsgId() {
		long lDefaultNormalReturnValue = -1; 
		if (!mResDataMap.containsKey(KEY_MSG_ID)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : msgId : " + lDefaultNormalReturnValue);
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_MSG_ID);
		if ( lValue instanceof Long ) {
			return (Long) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}

	/**
	 * The list reference itself is stored, not a copy; a null list leaves any earlier list in
	 * place.
	 */
	public void setMsgArrayList(ArrayList<Long> aMsgArrayList) {
		if (null != aMsgArrayList) {
			mResDataMap.put(KEY_MSG_ARRAYLIST, aMsgArrayList);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : aMsgArrayList is null. ");
		}
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes show in this response. When unset,
	 * each call returns a fresh empty list that is not put in the map, so adding to it changes
	 * nothing here.
	 */
	public ArrayList<Long> getMsgArrayList() {
		if (!mResDataMap.containsKey(KEY_MSG_ARRAYLIST)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : msgArrayList is null ");
				deep_dump();
			}
			return new ArrayList<Long>(); 
		}
		Object lValue = mResDataMap.get(KEY_MSG_ARRAYLIST);
		if ( lValue instanceof ArrayList<?> ) {
			@SuppressWarnings("unchecked")
			ArrayList<Long> lRetValue = (ArrayList<Long>) lValue;
			return lRetValue;
			
		}
		throw new IllegalStateException("invalid data type exists.");
	}
	
	/**
	 * Stored under key 11 with no matching getter in this class; isValidValue(11) reports whether
	 * it was set.
	 */
	public void setDestMsgBoxId(long aDestMsgBoxId) {
		mResDataMap.put(KEY_DEST_MSGBOX_ID, aDestMsgBoxId);
	}
	
	public void setProgressStatus(long aProgressStatus) {
		mResDataMap.put(KEY_PROGRESS_STATUS, aProgressStatus);
	}
	
	public void setMsgStatus(long aMsgstatus) {
		mResDataMap.put(KEY_MSG_STATUS, aMsgstatus);
	}
	
	public void setAttachmentIndex(long aAttachIdx) {
		mResDataMap.put(KEY_ATTACHMENT_IDX, aAttachIdx);
	}
	
	/**
	 * Paired with setTotalAttachmentSize under key 7; both getters return -1 when unset, so any
	 * ratio computed from them needs both values checked first.
	 */
	public void setCurrentRecivedAttachmentSize(long aCurDownloadSize) {
		mResDataMap.put(KEY_CURRENT_DOWNLOAD_ATTACHMENT_SIZE, aCurDownloadSize);
	}
	
	public long getCurrentRecivedAttachmentSize() {
		long lDefaultNormalReturnValue = -1; 
		if (!mResDataMap.containsKey(KEY_CURRENT_DOWNLOAD_ATTACHMENT_SIZE)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : CurrentRecivedAttachmentSize : " + lDefaultNormalReturnValue);
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_CURRENT_DOWNLOAD_ATTACHMENT_SIZE);
		if ( lValue instanceof Long ) {
			return (Long) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setTotalAttachmentSize(long aTotalAttachmentSize) {
		mResDataMap.put(KEY_TOTAL_ATTACHMENT_SIZE,  aTotalAttachmentSize);
	}
	
	public long getTotalAttachmentSize() {
		long lDefaultNormalReturnValue = -1; 
		if (!mResDataMap.containsKey(KEY_TOTAL_ATTACHMENT_SIZE)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : TotalAttachmentSize : " + lDefaultNormalReturnValue);
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_TOTAL_ATTACHMENT_SIZE);
		if ( lValue instanceof Long ) {
			return (Long) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setAttachmentDownloadStatus(IEngineConstants.EAttachStatus aAttachDownloadStatus) {
		if (null != aAttachDownloadStatus) {
			mResDataMap.put(KEY_ATTACHMENT_DOWNLOAD_STATUS, aAttachDownloadStatus);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : aAttachDownloadStatus is null. ");
		}
	}
	
	/**
	 * A null result code is not stored, so getResultCode keeps returning the earlier code or its
	 * default.
	 */
	public void setResultCode(MSRETURN aResultCode) {
		if (null != aResultCode) {
			mResDataMap.put(KEY_RESULT_CODE, aResultCode);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : aResultCode is null. ");
		}
	}
	
	/**
	 * A missing result code yields eMSR_FAIL_UNKNOWN, so an unset response reads as a failure
	 * rather than a success.
	 */
	public MSRETURN getResultCode() {
		if (!mResDataMap.containsKey(KEY_RESULT_CODE)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : resultCode is null");
				deep_dump();
			}
			return MSRETURN.eMSR_FAIL_UNKNOWN;
		}
		Object lValue = mResDataMap.get(KEY_RESULT_CODE);
		if ( lValue instanceof MSRETURN ) {
			return (MSRETURN) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	/**
	 * Stored as an Integer under key 34; because getDetailResultCode returns 0 when unset, an
	 * unset detail code and a stored 0 look the same.
	 */
	public void setDetailResultCode(int aDetailResultCode) {
		mResDataMap.put(KEY_DETAIL_RESULT_CODE, new Integer(aDetailResultCode));
	}
	
	public int getDetailResultCode() {
		int lDefaultNormalReturnValue = 0; 
		if (!mResDataMap.containsKey(KEY_DETAIL_RESULT_CODE)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : resultCode is null");
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_DETAIL_RESULT_CODE);
		if ( lValue instanceof Integer ) {
			return (Integer) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setOutOfOfficeData(EASOOFData aOutOfOfficeData) {
		if (null != aOutOfOfficeData) {
			mResDataMap.put(KEY_OUT_OF_OFFICE_DATA, aOutOfOfficeData);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : outOfOfficeData is null. ");
		}
	}
	
	/**
	 * Unlike the numeric getters this returns null when unset, so callers must null-check the
	 * result.
	 */
	public EASOOFData getOutOfOfficeData() {
		if (!mResDataMap.containsKey(KEY_OUT_OF_OFFICE_DATA)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : outOfOfficeData is null");
				deep_dump();
			}
			return null;
		}
		Object lValue = mResDataMap.get(KEY_OUT_OF_OFFICE_DATA);
		if ( lValue instanceof EASOOFData ) {
			return (EASOOFData) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	/**
	 * -1 is treated as no status: it is not stored and only a warning is logged, so any earlier
	 * status under key 24 remains.
	 */
	public void setEasFlagStatus(int aEasFlagStatus) {
		if(-1 != aEasFlagStatus) {
			mResDataMap.put(KEY_EAS_FLAG_STATUS, aEasFlagStatus);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : aEasFlagStatus is null. ");
		}
	}
	
	public void setEmailMessageSyncType(IEngineConstants.ESyncType aEmailMessageSyncType) {
		if (null != aEmailMessageSyncType) {
			mResDataMap.put(KEY_MSG_HEADER_SYNC_TYPE , aEmailMessageSyncType);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : aEmailMessageSyncType is null. ");
		}
	}
	
	public void setExistMessageOperation(boolean aExistMessageOperation) {
		mResDataMap.put(KEY_MSG_HEADER_EXISTS_OPERATION, aExistMessageOperation);
	}
	
	public void setRemainderCount(int aRemainderCount) {
		mResDataMap.put(KEY_REMAINDER_COUNT, aRemainderCount);
	}
	
	public void setTotalCount(int aTotalCount) {
		mResDataMap.put(KEY_MSG_TOTAL_COUNT, aTotalCount);
	}
	
	/**
	 * The int setter autoboxes to Integer, matching the instanceof check here; -1 is returned when
	 * unset.
	 */
	public int getTotalCount() {
		final int lDefaultNormalReturnValue = -1;
		if (!mResDataMap.containsKey(KEY_MSG_TOTAL_COUNT)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : Total count is not exists.");
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_MSG_TOTAL_COUNT);
		if ( lValue instanceof Integer ) {
			return (Integer) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setCurSyncItemType(int aSyncItem) {
		mResDataMap.put(KEY_MSG_CURRENT_SYNC_ITEM_TYPE, aSyncItem);
	}
	
	/**
	 * Accepts any non-null object, so a caller reading it back through getResultData must cast to
	 * the type it expects.
	 */
	public void setResultData(Object aObjForRequest) {
		if (null != aObjForRequest) {
			mResDataMap.put(KEY_RESULT_DATA ,aObjForRequest);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : resultData is null. ");
		}
	}
	
	/**
	 * There is no early return or type check: a missing key logs the violation and then returns
	 * null from the map lookup.
	 */
	public Object getResultData() {
		if (!mResDataMap.containsKey(KEY_RESULT_DATA)) {
			 if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : resultData is null ");
				deep_dump();
			 }
		}
		return mResDataMap.get(KEY_RESULT_DATA);
	}
	
	public void setIsRequestFinish(boolean aIsRequestFinish) {
		mResDataMap.put(KEY_REQUEST_FINISH, aIsRequestFinish);
	}
	
	/**
	 * Defaults to true both when unset and when the key holds a non-Boolean, so a response counts
	 * as finished unless setIsRequestFinish(false) was called; no violation is logged here.
	 */
	public boolean getIsRequestFinish() {
		if (!mResDataMap.containsKey(KEY_REQUEST_FINISH)) {
			return true;
		}
		
		Object lValue = mResDataMap.get(KEY_REQUEST_FINISH);
		if ( lValue instanceof Boolean ) {
			return (Boolean) lValue;
		}
		// a non-Boolean value falls back to the default
		return true;
	}
	
	public void setNeedSendMail(boolean aIsNeedSendMail) {
		mResDataMap.put(KEY_NEED_SENDMAIL, aIsNeedSendMail);
	}
	
	/**
	 * Works like getIsRequestFinish with the opposite default: false unless setNeedSendMail(true)
	 * was called, and no violation is logged.
	 */
	public boolean getNeedSendMail() {
		if (!mResDataMap.containsKey(KEY_NEED_SENDMAIL)) {
			return false;
		}
		Object lValue = mResDataMap.get(KEY_NEED_SENDMAIL);
		if ( lValue instanceof Boolean ) {
			return (Boolean) lValue;
		}
		// a non-Boolean value falls back to the default
		return false;
	}
	
	public void setMask(int aIndex) {
		mResDataMap.put(KEY_MASK_INFO, aIndex);
	}
	
	/**
	 * Returns -1 when unset, after the violation log if detection is on; a stored non-Integer
	 * throws.
	 */
	public int getMask() {
		final int lDefaultNormalReturnValue = -1;
		if (!mResDataMap.containsKey(KEY_MASK_INFO)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : Currnet idx is not exists.");
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_MASK_INFO);
		if ( lValue instanceof Integer ) {
			return (Integer) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setBooleanParam1(boolean aIsFlagValue) {
		mResDataMap.put(KEY_BOOLEAN_PARAM1, aIsFlagValue);
	}
	
	/**
	 * A missing value reads as false after the violation log; a stored non-Boolean throws.
	 */
	public boolean getBooleanParam1() {
		final boolean lDefaultNormalReturnValue = false;
		if (!mResDataMap.containsKey(KEY_BOOLEAN_PARAM1)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : getBooleanParam1 is not initiated. considered " + lDefaultNormalReturnValue);
				deep_dump();
			}
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_BOOLEAN_PARAM1);
		if ( lValue instanceof Boolean ) {
			return (Boolean) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	/**
	 * Logs every call before storing the flag under key 37.
	 */
	public void setShowToast(boolean aShowFlag) {
		LGEmailLog.i("setUseToastGravity:" + aShowFlag);
		mResDataMap.put(KEY_BOOL_SHOW_TOAST, aShowFlag);
	}

	/**
	 * Defaults to true without any violation log, so the toast shows unless it was turned off; a
	 * stored non-Boolean still throws.
	 */
	public boolean getShowToast() {
		final boolean lDefaultNormalReturnValue = true;
		if (!mResDataMap.containsKey(KEY_BOOL_SHOW_TOAST)) {
			return lDefaultNormalReturnValue;
		}
		Object lValue = mResDataMap.get(KEY_BOOL_SHOW_TOAST);
		if ( lValue instanceof Boolean ) {
			return (Boolean) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}

	/**
	 * Logs only keys 1 through 5, and only those present. The instanceof checks make a present key
	 * with an unexpected type log "Not exists" instead of throwing.
	 */
	public void shallow_dump() {
		LGEmailLog.i("-- shallow dump of ResponseData --");
		try {
			if(mResDataMap.containsKey(KEY_RESPONSE_CODE)) {
				Object lValue = mResDataMap.get(KEY_RESPONSE_CODE); 
				if (lValue instanceof EEmailEngineResponse) {
					LGEmailLog.i("ResponseCode : " + (EEmailEngineResponse)lValue);
				} else {
					LGEmailLog.i("ResponseCode : " + "Not exists");
				}
			}
			if(mResDataMap.containsKey(KEY_ACCOUNT_ID)) {
				Object lValue = mResDataMap.get(KEY_ACCOUNT_ID); 
				if (lValue instanceof Long) {
					LGEmailLog.i("AccountId : " + (Long)lValue);
				} else {
					LGEmailLog.i("AccountId : " + "Not exists");
				}
			}
			if(mResDataMap.containsKey(KEY_MSGBOX_ID)) {
				Object lValue = mResDataMap.get(KEY_MSGBOX_ID); 
				if (lValue instanceof Long) {
					LGEmailLog.i("MsgBoxId : " + (Long)lValue);
				} else {
					LGEmailLog.i("MsgBoxId : " + "Not exists");
				}
			}
			if(mResDataMap.containsKey(KEY_MSG_ID)) {
				Object lValue = mResDataMap.get(KEY_MSG_ID); 
				if (lValue instanceof Long) {
					LGEmailLog.i("MsgId : " + (Long)lValue);
				} else {
					LGEmailLog.i("MsgId : " + "Not exists");
				}
			}
			if(mResDataMap.containsKey(KEY_RESULT_CODE)) {
				Object lValue = mResDataMap.get(KEY_RESULT_CODE); 
				if (lValue instanceof MSRETURN) {
					LGEmailLog.i("ResultCode : " + (MSRETURN)lValue);
				} else {
					LGEmailLog.i("ResultCode : " + "Not exists");
				}
			}
		} catch (ClassCastException lException) { 
			LGEmailLog.e("ClassCastException : ", lException);
		} 
	}
	
	/**
	 * Called from getters on a missing key: prints the current stack trace so the reading caller
	 * can be found, then logs every stored entry through loggingResponseData. A ClassCastException
	 * from any entry ends the loop, so entries later in HashMap iteration order go unlogged.
	 */
	private void deep_dump() {
		EmailEngineUtility.showStackTrace();
		Set<Integer> lSet = mResDataMap.keySet(); 
		LGEmailLog.i("-- dump of ResponseData --");
		try {
			for(Integer lKey : lSet) {
				loggingResponseData(lKey, mResDataMap.get(lKey));
			}
		} catch (ClassCastException lException) {
			LGEmailLog.e("-- dump of ResponseData exception --", lException);
		}
	}
	
	public void setCid(String aCid) {
		if (null != aCid) {
			mResDataMap.put(KEY_CID ,aCid);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : cid is null. ");
		}
	}
	
	/**
	 * Returns null when unset, after the violation log if detection is on; a stored non-String
	 * throws.
	 */
	public String getCid() {
		if (!mResDataMap.containsKey(KEY_CID)) {
			 if (MODE_DETECT_VIOLATION) {
				 LGEmailLog.w("WARNING : access violation (not initiated variable) : cid is null");
				 deep_dump();
			 }
			 return null;
		}
		Object lValue = mResDataMap.get(KEY_CID);
		if ( lValue instanceof String ) {
			return (String) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setContentUri(String aContentUri) {
		if (null != aContentUri) {
			mResDataMap.put(KEY_CONTENT_URI, aContentUri);
		} else {
			LGEmailLog.w("WARNING : invalid parameter : cid is null. ");
		}
	}
	
	/**
	 * Same rules as getCid, under key 39: null when unset, a stored non-String throws.
	 */
	public String getContentUri() {
		if (!mResDataMap.containsKey(KEY_CONTENT_URI)) {
			if (MODE_DETECT_VIOLATION) {
				LGEmailLog.w("WARNING : access violation (not initiated variable) : contentUri is null");
				deep_dump();
			}
			 return null;
		}
		Object lValue = mResDataMap.get(KEY_CONTENT_URI);
		if ( lValue instanceof String ) {
			return (String) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	public void setBackGroundDataOff(boolean isBackGroundDataOff) {
		mResDataMap.put(KEY_BACKGROUND_DATA_OFF, isBackGroundDataOff);
	}
	
	/**
	 * Reads with get and a null check instead of containsKey, so an unset value returns false
	 * without any violation log.
	 */
	public boolean getBackGroundDataOff() {
		Object lValue = mResDataMap.get(KEY_BACKGROUND_DATA_OFF);
		if (lValue == null) {
			return false;
		}
		if ( lValue instanceof Boolean ) {
			return (Boolean) lValue;
		}
		
		
		throw new IllegalStateException("invalid data type exists.");
	}
	
	/**
	 * There is no null check, so null can be stored; getServerAddress then treats it as unset.
	 */
	public void setServerAddress (String aServerAddress) {
		mResDataMap.put(KEY_SERVER_ADDRESS, aServerAddress);
	}

	/**
	 * Returns an empty string, never null, when the key is missing or holds null; no violation is
	 * logged.
	 */
	public String getServerAddress() {
		Object lValue = mResDataMap.get(KEY_SERVER_ADDRESS);
		if (lValue == null) {
			return "";
		}
		if ( lValue instanceof String ) {
			return (String) lValue;
		}
		
		throw new IllegalStateException("invalid data type exists.");		
	}

	/**
	 * Static, so it can log any key and value pair. Only keys 1 to 24 have cases, so any other
	 * key, such as 31 or 36, logs nothing. Keys 8, 13 and 22 log only that a value exists, while
	 * 16, 17 and 18 cast the value and can throw ClassCastException, which deep_dump catches.
	 */
	public static void loggingResponseData(int aKey, Object aObject) {
		switch(aKey) {
		case KEY_RESPONSE_CODE :
			LGEmailLog.i("dump_response_code : " + aObject); 
			break;
		case KEY_ACCOUNT_ID :
			LGEmailLog.i("dump_account_id : " + aObject); 
			break;
		case KEY_MSGBOX_ID :
			LGEmailLog.i("dump_msg_box_id : " + aObject); 
			break;
		case KEY_MSG_ID :
			LGEmailLog.i("dump_msg_id : " + aObject); 
			break;
		case KEY_RESULT_CODE :
			LGEmailLog.i("dump_result_code : " + aObject); 
			break;
		case KEY_CURRENT_DOWNLOAD_ATTACHMENT_SIZE :
			LGEmailLog.i("dump_current_download_attachment_size : " + aObject); 
			break;
		case KEY_TOTAL_ATTACHMENT_SIZE :
			LGEmailLog.i("dump_total_attachment_size : " + aObject); 
			break;
		case KEY_MSG_HEADER :
			LGEmailLog.i("dump_msg_header : exists"); 
			break;
		case KEY_MSG_HEADER_SYNC_TYPE :
			LGEmailLog.i("dump_msg_header_sync_type : " + aObject); 
			break;
		case KEY_MSG_HEADER_EXISTS_OPERATION :
			LGEmailLog.i("dump_msg_header_exists_operation : " + aObject);
			break;
		case KEY_DEST_MSGBOX_ID :
			LGEmailLog.i("dump_dest_msg_box_id : " + aObject);
			break;
		case KEY_MSG_STATUS :
			LGEmailLog.i("dump_msg_status : " + aObject); 
			break;
		case KEY_MSG_BODY : 
			LGEmailLog.i("dump_msg_body : exists"); 
			break;
		case KEY_ATTACHMENT_IDX :
			LGEmailLog.i("dump_attachment_index : " + aObject); 
			break;
		case KEY_ATTACHMENT_DOWNLOAD_STATUS : 
			LGEmailLog.i("dump_attachment_download_status : " + aObject); 
			break;
		case KEY_MSG_ARRAYLIST :
			LGEmailLog.i("dump_msg_array : size : " + ((aObject instanceof ArrayList<?>) ? ((ArrayList<?>)aObject).size() : ((MailHeader[])aObject).length)); 
			break;
		case KEY_GALDISPLAYNAME :
			LGEmailLog.i("dump_gal_display_name : " + (String)aObject); 
			break;
		case KEY_GALEMAILADDRESS :
			LGEmailLog.i("dump_gal_email_address : " + (String)aObject);			
			break;
		case KEY_MSG_TOTAL_COUNT :
			LGEmailLog.i("dump_msg_total_count : " + aObject);
			break;
		case KEY_MSG_CURRENT_IDX : 
			LGEmailLog.i("dump_msg_currend_index : " + aObject);
			break;
		case KEY_DEST_MSGBOX_TYPE :
			LGEmailLog.i("dump_dest_msg_box_type : " + aObject);
			break;
		case KEY_OUT_OF_OFFICE_DATA :
			LGEmailLog.i("dump_out_of_office_data : exists");		
			break;
		case KEY_USER_MEETING_RESPONSE : 
			LGEmailLog.i("dump_meeting_response : " + aObject);
			break;
		case KEY_EAS_FLAG_STATUS : 
			LGEmailLog.i("dump_eas_flag_status : " + aObject);
			break;
		} 
	}
	
}
