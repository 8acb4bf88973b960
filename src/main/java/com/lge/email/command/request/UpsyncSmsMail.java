/*
 * Engine command that asks the email provider to upsync one mailbox of an account, then ends at
 * once. Only the account id feeds its bundle and its cancel key, and an EAS upsync event worker
 * handles its events.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASUpsyncSmsMail;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class UpsyncSmsMail extends GeneralCommand {

	long mAccountId;
	long mMailboxId;

	public UpsyncSmsMail(final Context context, final long accountId, final long mailboxId) {
		super(context);
		this.mAccountId = accountId;
		this.mMailboxId = mailboxId;
	}

	@Override
	public Bundle makeBundleFromKey() {
		final Bundle bundle = new Bundle();
		// The request type goes under the key "response"; the mailbox id is never put in the
		// bundle.
		bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_UPSYNC_SMS_MAIL);
		bundle.putLong("account_id", mAccountId);
		return bundle;
	}

	@Override
	public RequestKey getRequestHashMapKey() {
		// The key depends on the account alone, so requests for different mailboxes of one account
		// share a key.
		return CancelKeys.getAccountRequestKey(mAccountId);
	}

	@Override
	public void execute() {

		// Querying the mailboxUpSync URI makes the provider run the mailbox upsync.
		final Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/mailboxUpSync/" + mAccountId + "/" + mMailboxId);
		final Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.close();
		}
		LGEmailLog.d("[-Engine-]UpsyncSmsMail accountId = " + mAccountId + ", mailboxId = " + mMailboxId);
		// The query's result is never read, so execution always ends with -1 and null.
		endExecute(-1, null);
	}

	@Override
	public void assignWorker() {
		mWorker = new EventWorkerEASUpsyncSmsMail();
	}

	@Override
	public String toString() {
		return "UpsyncSmsMail{" +
				"mAccountId=" + mAccountId +
				", mMailboxId=" + mMailboxId +
				"}";
	}
}
