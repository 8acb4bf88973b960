/*
 * Starts a server-side mail search by querying the email provider's uisearch URI for one account
 * and mailbox. The keyword, end date and category come from ServerSearchData. The start date is
 * sent empty and the offset is fixed at 0, so each run asks for the first page. The account id is
 * appended as the last path segment after the query string is built. execute only logs the URI and
 * issues the query, and it does not call endExecute.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.data.ServerSearchData;
import com.lge.email.adapter.event.handler.eas.EventWorkerEasOnlineSearchSync;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalOnlineSearchSync;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class SearchOnline extends GeneralCommand {
    /**
     * Both ids default to -1, but the constructor always overwrites them with the int arguments
     * widened to long.
     */
    private long mAcccountId = -1;
    private long mMailBoxId = -1;
    private ServerSearchData mSearchData = null;

    public static final String OFF_SET = "offset";
    public static final String START_DATE = "startdate";
    public static final String END_DATE = "enddate";

    public SearchOnline(Context context, int accountId, int boxId, ServerSearchData searchData) {
        super(context);

        mAcccountId = accountId;
        mMailBoxId = boxId;
        mSearchData = searchData;
    }

    @Override
    public Bundle makeBundleFromKey() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC);
        bundle.putLong("account_id", mAcccountId);
        return bundle;
    }

    @Override
    public RequestKey getRequestHashMapKey() {
        // The cast back to int keeps the value, since it came from an int.
        return CancelKeys.onlineSearchKey((int) mAcccountId);
    }

    @Override
    public void execute() {
        Uri searchUri = getSearchUri();
        LGEmailLog.d("SearchOnline Search Uri : " + searchUri);
        // The returned cursor is neither read nor kept.
        Cursor cursor = mContext.getContentResolver().query(searchUri, null, null, null, null);
        if (cursor != null) {
            cursor.close();
        }
    }

    private Uri getSearchUri() {
        Uri.Builder builder = Uri.parse(EmailContent.CONTENT_URI + "/uisearch").buildUpon();
        // mSearchData must be non-null here, because the constructor stores whatever is passed.
        builder.appendQueryParameter("query", mSearchData.getSearchKeyword());
        builder.appendQueryParameter("box_id", "" + mMailBoxId);
        builder.appendQueryParameter(SearchOnline.START_DATE, "");
        builder.appendQueryParameter(SearchOnline.END_DATE, mSearchData.getEndDay());
        builder.appendQueryParameter(SearchOnline.OFF_SET, "0");
        builder.appendQueryParameter("searchcategory", "" + mSearchData.getSearchCategory());
        // withAppendedPath keeps the query, so account 3 gives
        // .../uisearch/3?query=...&box_id=....
        return Uri.withAppendedPath(builder.build(), "" + mAcccountId);
    }

    @Override
    public String toString() {
        return "SearchOnline [accountId=" + mAcccountId + ", mailBoxId="
                + mMailBoxId + ", request type="
                + EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC + "]";
    }

    @Override
    public void assignWorker() {
        if (isEas() == true) {
            mWorker = new EventWorkerEasOnlineSearchSync();
        } else {
            mWorker = new EventWorkerNormalOnlineSearchSync();
        }
    }
}
