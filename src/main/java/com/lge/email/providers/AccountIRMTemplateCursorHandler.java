/*
 * Fetches IRM template rows from AccountIrmTemplate.URI, either by template id or by account id,
 * using the projection carried in the parameter object. Unlike AccountCursorHandler, invalid input
 * yields a null cursor rather than an empty one, so callers must check for null before use.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.lge.android.emailcommon.provider.AccountIrmTemplate;
import com.lge.email.adapter.IAccountIRMTemplateCursorHandler;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class AccountIRMTemplateCursorHandler implements IAccountIRMTemplateCursorHandler {

	ContentResolver mResolver = null;

	public AccountIRMTemplateCursorHandler(){
		mResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
	}
	
	@Override
	public Cursor getAccountIRMTemplateById(AccountIRMTemplateCursorParamValue param) {
		LGEmailLog.d("getAccountIRMTemplateById - IN");
		Cursor cursor = null;
		String id = param.getId();
		// A null projection asks the provider for all columns.
		String projection[] = param.getProjection();
		// A null or empty template id skips the query and returns null.
		if (id != null && id.length() >= 1) {
			// The id is escaped and quoted, so TemplateID is compared as a string literal.
			String whereClause = "TemplateID" + "=" + DatabaseUtils.sqlEscapeString(id);
			cursor = mResolver.query(AccountIrmTemplate.URI, projection, whereClause, null, null);
			LGEmailLog.d("getAccountIRMTemplateById - OUT");
		}else {
			LGEmailLog.d("getAccountIRMTemplateById - OUT - templateId=" + id);			
		}
		return cursor;
	}

	@Override
	public Cursor getAccountIRMTemplateByAccountID(AccountIRMTemplateCursorParamValue param) {
		LGEmailLog.d("getAccountIRMTemplateByAccountID - IN");
		Cursor cursor = null;
		long accountId = param.getAccountId();
		String projection[] = param.getProjection();
		
		// Ids below 1, including the default 0, skip the query and return null.
		if (accountId < 1) {
			LGEmailLog.d("getAccountIRMTemplateByAccountID - OUT - accountId=" + accountId);
		} else {
			String whereClause = "accountID" + "=" + accountId;
			cursor = mResolver.query(AccountIrmTemplate.URI, projection, whereClause, null, null);			
			LGEmailLog.d("getAccountIRMTemplateByAccountID - OUT");			
		}
		return cursor;
	}

}
