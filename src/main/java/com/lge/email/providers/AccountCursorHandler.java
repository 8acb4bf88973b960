/*
 * Builds SQL selection strings from an AccountCursorParamValue and runs them through the
 * application ContentResolver against account, folder, message and address URIs. Each method
 * returns the raw cursor, and the caller must close it. Account lookups apply one filter, chosen
 * in priority order: a nonzero account id, then a mail address, then an account type whose swig
 * value is not 255. getSelectionString always adds EASLoginComplete=1, while
 * getSelectionStringIncludeUnCompleteEas omits it. Some methods return Util's empty cursor instead
 * of querying when their input is out of range.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.IAccountCursorHandler;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

public class AccountCursorHandler implements IAccountCursorHandler {
	/**
	 * Set once in the constructor and shared by every query method below.
	 */
	ContentResolver mResolver = null;

	public AccountCursorHandler(){
		// The application context must already be available from GlobalEnvironment when a handler
		// is constructed.
		mResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
	}

	@Override
	public Cursor getAccountIncludeUncompleteEas(AccountCursorParamValue param) {
		LGEmailLog.d("getAccountList - IN");
		Cursor cursor = null;
		String whereClause = getSelectionStringIncludeUnCompleteEas(param);
		// With no id, address or type filter the selection is null, so the query has no WHERE
		// clause and returns every account row.
		cursor = mResolver.query(Account.CONTENT_URI, null, whereClause, null, null);
		LGEmailLog.d("getAccountList - OUT");
		return cursor;
	}
	
	@Override
	public Cursor getAccountList(AccountCursorParamValue param){
		LGEmailLog.d("getAccountList - IN");
		Cursor cursor = null;
		String whereClause = getSelectionString(param);
		cursor = mResolver.query(Account.CONTENT_URI, null, whereClause, null, null);
		LGEmailLog.d("getAccountList - OUT");
		return cursor;
	}

	
	@Override
	public Cursor getAccountListUncompleteList(AccountCursorParamValue param) {
		LGEmailLog.d("getAccountListUncompleteList - IN");
		Cursor cursor = null;
		// Uses the same selection and URI as getAccountIncludeUncompleteEas; only the log text
		// differs.
		String whereClause = getSelectionStringIncludeUnCompleteEas(param);
		cursor = mResolver.query(Account.CONTENT_URI, null, whereClause, null, null);
		LGEmailLog.d("getAccountListUncompleteList - OUT");
		return cursor;
	}
	
	
	/**
	 * This method is for base of SQL query.
	 * 
	 */	
	public String getSelectionString(AccountCursorParamValue param){
		// Every string this method returns keeps this condition, so accounts without a completed
		// EAS login never match.
		String accountConditionString = "EASLoginComplete=1";	// EASLoginComplete
		long accountId = param.getAccountId();
		String mailAddress = param.getMailAddress();
		EEMAIL_ACCOUNT_TYPE accountType = param.getAccountType();
		// Only the first applicable filter is used: accountId 7 with a mail address also set gives
		// "EASLoginComplete=1 AND _id=7", and the address is ignored.
		if (accountId != 0) {
			accountConditionString = accountConditionString + " AND " + "_id" + "=" + accountId;	
		} else if (mailAddress != null) {
			// sqlEscapeString wraps the address in single quotes and doubles any embedded quote,
			// so the address is inlined as a literal.
			accountConditionString =  accountConditionString + " AND " + "emailAddress" + "=" + DatabaseUtils.sqlEscapeString(mailAddress);
		} else {			
			// 255 is the parameter object's default type, so a param with all defaults yields just
			// "EASLoginComplete=1".
			if (accountType.swigValue() != 255) {
				accountConditionString =  accountConditionString + " AND " + "accountType" + "=" + accountType.swigValue();				
			}
		}
		
		return accountConditionString;
	}
	
	public String getSelectionStringIncludeUnCompleteEas(AccountCursorParamValue param){
		String accountConditionString = null;
		long accountId = param.getAccountId();
		String mailAddress = param.getMailAddress();
		EEMAIL_ACCOUNT_TYPE accountType = param.getAccountType();
		if (accountId != 0) {
			accountConditionString = "_id" + "=" + accountId;	
		} else if (mailAddress != null) {
			accountConditionString =  "emailAddress" + "=" + DatabaseUtils.sqlEscapeString(mailAddress);
		} else {			
			if (accountType.swigValue() != 255) {
				accountConditionString =  "accountType" + "=" + accountType.swigValue();				
			}
		}
		
		// Null when no filter applies, for example when the account type is left at 255.
		return accountConditionString;
	}

	@Override
	public Cursor getAccountByFolderId(AccountCursorParamValue param) {
		LGEmailLog.d("getAccountByFolderId - IN");
		int folderId = param.getFolderId();
		Cursor cursor = null;

		// Only negative ids skip the query, and zero is still looked up. The empty cursor lets
		// callers iterate without a null check.
		if (folderId < 0) {			
			LGEmailLog.d("getAccountByFolderId - OUT - cursor=NULL, folderID=" + folderId);
			cursor = Util.getEmptyCursor();
		} else {
			// The folder id is matched against the _id column of this URI, and the provider behind
			// the URI decides how that leads to an account.
			String whereClause = "_id" + "=" + folderId;
			cursor = mResolver.query(Account.sCONTENT_URI_ACCOUNT_FOLDERID, null, whereClause, null, null);
			LGEmailLog.d("getAccountByFolderId - OUT");
		}
		
		return cursor;
	}

	@Override
	public Cursor getAccountCount() {
		LGEmailLog.d("getAccountCount - IN");
		Cursor cursor = null;
		// The result is a single row with one column named "count".
		String projection[] = { "count(*) AS count" };
		
		cursor = mResolver.query(Account.CONTENT_URI, projection, null, null, null);
		LGEmailLog.d("getAccountCount - OUT");
		
		return cursor;
	}

	@Override
	public Cursor getAccountCountByAccountType(AccountCursorParamValue param) {
		LGEmailLog.d("getAccountCountByAccountType - IN");
		Cursor cursor = null;
		EEMAIL_ACCOUNT_TYPE accountType = param.getAccountType();

		// check param's account type.
		if (accountType.swigValue() < 0 || accountType.swigValue() == 255) {
			LGEmailLog.d("getAccountCountByAccountType - OUT - cursor=NULL, accountType=" + accountType);
			cursor = Util.getEmptyCursor();
		} else {
			String projection[] = { "count(*) AS count" };
			String whereClause = "accountType" + "=" + accountType.swigValue();
			
			cursor = mResolver.query(Account.CONTENT_URI, projection, whereClause, null, null);
			LGEmailLog.d("getAccountCountByAccountType - OUT");			
		}
		
		return cursor;

	}

	@Override
	public Cursor getAccountCountByAccountTypes(AccountCursorParamValue param) {
		LGEmailLog.d("getAccountCountByAccountTypes - IN");
		Cursor cursor = null;
		// Builds an IN list: types with swig values 1 and 3 give "accountType IN (1,3) ".
		StringBuilder accountType = new StringBuilder();
		EEMAIL_ACCOUNT_TYPE[] accountArray = param.getAccountTypeArray();
		
		accountType.append("accountType IN (");
		
		// check param's account type.
		int i=0;
		for (i=0; i < accountArray.length; i++) { 
			if (i > 0) {
				accountType.append(",");
			}
			accountType.append(accountArray[i].swigValue());

			// Each value is checked after it is appended, but the early return discards the
			// partial builder, so one invalid entry makes the whole result empty.
			if (accountArray[i].swigValue() < 0 || accountArray[i].swigValue() == 255) {
				LGEmailLog.d("getAccountCountByAccountTypes - OUT - cursor=NULL, accountType=" + accountArray[i]);
				cursor = Util.getEmptyCursor();
				return cursor;
			}
		} 		
		accountType.append(") ");
		
		String whereClause = accountType.toString();		
		// The projection is null, so the cursor holds the full matching account rows rather than a
		// count column.
		cursor = mResolver.query(Account.CONTENT_URI, null, whereClause, null, null);
		LGEmailLog.d("getAccountCountByAccountTypes - OUT");			

		return cursor;
	}

	public Cursor getVIPAccountList() {
		Cursor cursor = null;
		String projection[] = {
				"_id",
				"Address" 
		};
		
		// Unfiltered, it returns _id and Address for every VIP mailbox info row.
		cursor = mResolver.query(EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO, projection, null, null, null);
		

		return cursor;
	}

	public Cursor getUsedAddressList() {
		Cursor cursor = null;
		String[] projection = new String[]{
                "Address",
                "Name"
        };
        Uri.Builder uriBuilder = EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS.buildUpon();
        // The 50-row cap travels as a "limit" URI query parameter, so it takes effect only where
        // the provider reads that parameter. Rows come newest first by Date.
        uriBuilder.appendQueryParameter("limit", "50");
        Uri uri = uriBuilder.build();
        String orderBy = "Date" + " DESC";
        
        cursor = mResolver.query(uri, projection, null, null, orderBy);

		return cursor;
	}

	public Cursor getCountVIPInfo(String emailAddress) {
		Cursor cursor = null;
		String[] projection = new String[]{"count(*)"};

		LGEmailLog.i("[VIP_Settings] getCountVIPInfo / email address = "+ emailAddress);

        String whereClause = "Address" + "=?" + " COLLATE NOCASE";
        String selectionArgs[] = new String[]{emailAddress};
        cursor = mResolver.query(EmailContent.Message.sCONTENT_URI_MESSAGE_VIP_MAILBOX_INFO, projection, whereClause, selectionArgs, null);				

		return cursor;
	}

	public Cursor getRecvAddressList() {
		Cursor cursor = null;
		String sortOrder = "timeStamp" + " DESC";
		Uri.Builder uriBuilder = EmailContent.Message.CONTENT_URI.buildUpon();
        uriBuilder.appendQueryParameter("limit", "50");
        Uri uri = uriBuilder.build();

        // Putting DISTINCT in the first column produces SELECT DISTINCT trim(fromAddress),
        // decodedFrom. Pairs that differ only by surrounding spaces in the address collapse, and
        // the result is ordered by timeStamp and capped at 50 through the URI.
        String[] projection = new String[]{"DISTINCT trim (" + "fromAddress" + ")", "decodedFrom"};
        
        cursor = mResolver.query(uri, projection, null, null, sortOrder);
		return cursor;
	}

}
