/*
 * Mutable parameter holder passed to AccountCursorHandler. Each handler method reads only the
 * fields it needs. Account and folder ids default to 0 and the address to null. The single type
 * and the one-element type array default to the enum value with swig value 255, which the handlers
 * treat either as no type filter or as invalid.
 */
package com.lge.email.providers;

import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.util.EnumUtil;

public class AccountCursorParamValue {
	/**
	 * Left at this default, getAccountCountByAccountTypes always returns an empty cursor.
	 */
	EEMAIL_ACCOUNT_TYPE[] accountTypeArray = { EnumUtil.swigToEnum(EEMAIL_ACCOUNT_TYPE.class, 255) };	
	/**
	 * Zero means no id filter, and any other value, negative included, is used as _id.
	 */
	long accountId = 0;
	/**
	 * Zero is a real lookup for getAccountByFolderId, and only negative values skip the query.
	 */
	int folderId = 0;
	EEMAIL_ACCOUNT_TYPE accountType = EnumUtil.swigToEnum(EEMAIL_ACCOUNT_TYPE.class, 255);
	String mailAddress = null;
	String externalString1 = null;
	boolean needToUncompleteEasInformation;
	
	public void setExternalString1(String externalString1) {
		this.externalString1 = externalString1;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
	public void setAccountType(EEMAIL_ACCOUNT_TYPE accountType) {
		this.accountType = accountType;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	public void setAccountTypeArray(EEMAIL_ACCOUNT_TYPE[] accountTypeArray){
		// Stores the caller's array itself, so later changes to that array show up in queries.
		this.accountTypeArray = accountTypeArray;
	}
	public String getExternalString1() {
		return externalString1;
	}
	public long getAccountId() {
		return accountId;
	}
	public int getFolderId() {
		return folderId;
	}
	public EEMAIL_ACCOUNT_TYPE getAccountType() {
		return accountType;
	}
	public EEMAIL_ACCOUNT_TYPE[] getAccountTypeArray() {
		return accountTypeArray;
	}
	public String getMailAddress() {
		return mailAddress;
	}
	public boolean isNeedToUncompleteEasInformation() {
		return needToUncompleteEasInformation;
	}
	public void setNeedToUncompleteEasInformation(
			boolean needToUncompleteEasInformation) {
		this.needToUncompleteEasInformation = needToUncompleteEasInformation;
	}
}
