/*
 * Holds the inputs for AccountIRMTemplateCursorHandler: a template id, an account id and a
 * projection, plus a limit count. The fields default to null and 0, which the handler treats as
 * "no lookup".
 */
package com.lge.email.providers;

public class AccountIRMTemplateCursorParamValue {
	private String mTemplateId;
	private long mAccountId;
	private int mLimitCount;
	/**
	 * Stored by reference and passed straight into the query as its column list.
	 */
	private String[] mProjection;

	public String getId() {
		return mTemplateId;
	}

	public void setId(String templateId) {
		this.mTemplateId = templateId;
	}

	public long getAccountId() {
		return mAccountId;
	}

	public void setAccountId(long accountId) {
		this.mAccountId = accountId;
	}
	
	public int getLimitCount() {
		return mLimitCount;
	}

	public void setLimitCount(int limitCount) {
		this.mLimitCount = limitCount;
	}

	public String[] getProjection() {
		return mProjection;
	}

	public void setProjection(String[] projection) {
		this.mProjection = projection;
	}

}
