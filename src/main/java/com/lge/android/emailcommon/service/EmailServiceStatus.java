/*
 * Builds Bundle status reports for each kind of engine request and delivers them through
 * ContentResolver.call on EmailContent.CONTENT_URI with the status_callback method. Each
 * sync*Status helper creates a fresh Bundle and tags it under SYNC_RESPONSE with a request type.
 * It then adds the id that request concerns and hands the Bundle to syncStatus, which adds the
 * result code and, when set, the error detail before making the call. syncRequestFail instead
 * reuses a caller's extras Bundle to report a failure, and processCommonError reports a failure
 * tied to no specific request.
 */
package com.lge.android.emailcommon.service;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.HashMap;

public abstract class EmailServiceStatus {
	/** Marks an error detail that is not set */
	public final static int NOT_USED = -1;

	/** Send a status code of {@link #IN_PROGRESS} to indicate a passive update */
	public final static int IN_PROGRESS = 1;

	/** Send a status code of {@link #SUCCESS} on success */
	public final static int SUCCESS = 0;

	/** Send a status code of {@link #FAIL} to indicate the operation failed */
	public final static int FAIL = 2;

	/** Send a status code of {@link #START} to indicate the operation is starting */
	public final static int START = 3;

	/** Send a status code of {@link #START_UI_REQUEST} to indicate the operation is starting for UIrequest */
	public final static int START_UI_REQUEST = 4;

    /**
     * Bundle keys; syncRequestFail reads SYNC_RESPONSE and SYNC_ERROR_DETAIL back from extras, so
     * renaming a key changes what every reader of the Bundle finds.
     */
    public static final String SYNC_STATUS_MASK = "status_mask";
    public static final String SYNC_STATUS_TYPE = "type";
    public static final String SYNC_STATUS_ID = "id";
    public static final String SYNC_STATUS_PROGRESS = "progress";

    public static final String SYNC_BOX_ID = "box_id";

    public static final String SYNC_MESSAGE_ARRAY = "message_array";
    public static final String SYNC_MESSAGE_ID = "message_id";
    public static final String SYNC_ATTACHMENT_ID = "attachment_id";
    public static final String SYNC_ACCOUNT_ID = "account_id";
    public static final String SYNC_CID = "cid";
    public static final String SYNC_CONTENT_URI = "content_uri";
    public static final String SYNC_PROGRESS_SIZE = "progressed_size";
    public static final String SYNC_RESPONSE = "response";
    /**
     * Unlike its neighbours this is an int value, not a Bundle key.
     */
    public static final int SYNC_STATUS_TYPE_MAILBOX = 0;
    public static final String SYNC_STATUS_CODE = "status_code";
    public static final String SYNC_EXTRA_VALUES = "extra_values";
    public static final String SYNC_ERROR_DETAIL = "error_detail";
    public static final String SYNC_EXTRA_ERROR_STRING = "extra_error_string";
    public static final String SYNC_RESULT = "result";
    public static final String SYNC_EXTRAS_CALLBACK_URI = "callback_uri";
    public static final String SYNC_EXTRAS_CALLBACK_METHOD = "callback_method";
    public static final String SYNC_EXTRAS_CALLBACK_ARG = "callback_arg";
    public static final String SYNC_OBSERVER_URI = "observer_uri";
    public static final String SYNC_EMAIL_ADDRESS = "email_address";

    /**
     * Method name passed to ContentResolver.call to select the status operation on the provider.
     */
    public static final String STATUS_CALLBACK_METHOD = "status_callback";

    /**
     * Takes the box id, message-id map, error detail, extra error string, status code and Context
     * from the SyncMailStatus.
     */
    public static void syncMailStatus(final SyncMailStatus outStatus) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
    	resultBundle.putLong(SYNC_BOX_ID, outStatus.getBoxId());

    	final HashMap<Long, Long> resultMap = outStatus.getMessageIdsMap();
    	// An empty map adds no SYNC_EXTRA_VALUES key at all; a non-empty one is shallow-cloned so
    	// the Bundle keeps a snapshot even if outStatus later changes its map.
    	if (!resultMap.isEmpty()) {
    		resultBundle.putSerializable(SYNC_EXTRA_VALUES, (HashMap<Long, Long>)resultMap.clone());
    	}

    	// The extra error string is attached only with a real error detail; with NOT_USED neither
    	// it nor SYNC_ERROR_DETAIL appears.
    	int errorDetail = outStatus.getErrorDetail();
		if (errorDetail != NOT_USED) {
			resultBundle.putString(SYNC_EXTRA_ERROR_STRING, outStatus.getExtraErrorString());
		}

    	syncStatus(outStatus.getContext().getContentResolver(), resultBundle, outStatus.getStatusCode(), errorDetail);
    }

    /**
     * Folder-list sync is identified by SYNC_ACCOUNT_ID rather than a message id.
     */
    public static void syncFolderStatus(final ContentResolver resolver, final long accountId, final int statusCode, final int errorDetail) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_MAIL_BOXSYNC);
    	resultBundle.putLong(SYNC_ACCOUNT_ID, accountId);

    	syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    /**
     * Body download and send both carry SYNC_MESSAGE_ID, so only the SYNC_RESPONSE type tells them
     * apart.
     */
    public static void syncBodyStatus(final ContentResolver resolver, final long messageId, final int statusCode, final int errorDetail) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD);
    	resultBundle.putLong(SYNC_MESSAGE_ID, messageId);

    	syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    public static void syncSendMailStatus(final ContentResolver resolver, final long messageId, final int statusCode, final int errorDetail) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND);
    	resultBundle.putLong(SYNC_MESSAGE_ID, messageId);

    	syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    /**
     * Progressed size is always written, even for SUCCESS or FAIL results.
     */
    public static void syncAttachmentDownloadStatus(final ContentResolver resolver, final long attachmentId, final int statusCode, final long progressedSize, final int errorDetail) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD);
    	resultBundle.putLong(SYNC_ATTACHMENT_ID, attachmentId);
    	resultBundle.putLong(SYNC_PROGRESS_SIZE, progressedSize);

    	syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    /**
     * The SMS, IRM and template helpers share one shape: request type plus SYNC_ACCOUNT_ID,
     * nothing else.
     */
    public static void syncSettingSMSStatus(final ContentResolver resolver, final long accountId,
            final int statusCode, final int errorDetail) {
        final Bundle resultBundle = new Bundle();
        resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_SETTING_SYNC_SMS);
        resultBundle.putLong(SYNC_ACCOUNT_ID, accountId);

        syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }


    public static void syncUpsyncSmsMailStatus(ContentResolver resolver, long accountId, final int statusCode, final int errorDetail) {
        final Bundle resultBundle = new Bundle();
        resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_UPSYNC_SMS_MAIL);
        resultBundle.putLong(SYNC_ACCOUNT_ID, accountId);

        syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    public static void syncRemoveIrmProtectionStatus(ContentResolver resolver, long accountId, final int statusCode, final int errorDetail) {
        final Bundle resultBundle = new Bundle();
        resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_REMOVE_IRM_PROTECTION);
        resultBundle.putLong(SYNC_ACCOUNT_ID, accountId);

        syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    public static void syncGetTemplateListStatus(ContentResolver resolver, long accountId, final int statusCode, final int errorDetail) {
        final Bundle resultBundle = new Bundle();
        resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_FETCH_IRM_TEMPLATE_LIST);
        resultBundle.putLong(SYNC_ACCOUNT_ID, accountId);

        syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    public static void syncInlineStatus(final ContentResolver resolver, final long messageId, final int statusCode, final int errorDetail, final String contentId, final String contentUri) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD);
    	resultBundle.putLong(SYNC_MESSAGE_ID, messageId);
    	// Content id and content URI are each added only when non-null and non-empty, so either
    	// may be absent independently.
    	if (!TextUtils.isEmpty(contentId)) {
    		 resultBundle.putString(SYNC_CID, contentId);
    	}

        if (!TextUtils.isEmpty(contentUri)) {
            resultBundle.putString(SYNC_CONTENT_URI, contentUri);
        }

    	syncStatus(resolver, resultBundle, statusCode, errorDetail);
    }

    /**
     * Writes into the Bundle it is given, so the caller's Bundle is changed. Example: statusCode
     * FAIL with errorDetail NOT_USED gives result=2 and no error_detail key; errorDetail 5 adds
     * error_detail=5.
     */
    public static void syncStatus(final ContentResolver resolver, final Bundle resultBundle, final int statusCode, final int errorDetail) {
    	resultBundle.putInt(SYNC_RESULT, statusCode);
		if (errorDetail != NOT_USED) {
			resultBundle.putInt(SYNC_ERROR_DETAIL, errorDetail);
		}

		resolver.call(EmailContent.CONTENT_URI, STATUS_CALLBACK_METHOD, "", resultBundle);
    }

    private interface StatusWriter {
		void addToStatus(Bundle outStatus);
    }

    /**
     * Re-sends a request's own extras as a FAIL report, only if they name the request under
     * SYNC_RESPONSE and carry an error detail other than NOT_USED; otherwise it logs and delivers
     * nothing.
     */
    public static void syncRequestFail(ContentResolver resolver, Bundle extras) {
    	int errorDetail;
    	if (!extras.containsKey(EmailServiceStatus.SYNC_RESPONSE)) {
    		LogUtils.e(LogUtils.TAG, "response is empty : " + extras.toString());
		} else if ((errorDetail = extras.getInt(EmailServiceStatus.SYNC_ERROR_DETAIL, EmailServiceStatus.NOT_USED)) == EmailServiceStatus.NOT_USED) {
			LogUtils.e(LogUtils.TAG,"errorDetail is NOT_USED : " + extras.toString());
		} else {
			syncStatus(resolver, extras, EmailServiceStatus.FAIL, errorDetail);
		}
    }

    /**
     * The result is always FAIL and the type ENGINE_REQUEST_NONE, so only the account id and error
     * detail distinguish these reports.
     */
    public static void processCommonError(ContentResolver resolver, long accountId, int errorDetail) {
    	final Bundle resultBundle = new Bundle();
    	resultBundle.putSerializable(SYNC_RESPONSE, EEmailEngineRequest.ENGINE_REQUEST_NONE);
    	resultBundle.putLong(SYNC_ACCOUNT_ID, accountId);

		syncStatus(resolver, resultBundle, FAIL, errorDetail);
    }
}
