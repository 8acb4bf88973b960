/*
 * Static helpers that insert, update and delete rows of the message IRM data table through the
 * ContentResolver at URI. Each returns true on success, or logs and returns false when the
 * context, message id or values are unusable. Update and delete select by the msgID column, so
 * they affect every row for that message.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lge.android.emailcommon.log.LogTag;
import com.lge.android.emailcommon.log.LogUtils;

public class MessageIrmData {
	public static final String LOG_TAG = LogTag.getLogTag();
	public static final Uri URI = Uri.parse(EmailContent.CONTENT_URI + "/messageIRMData");
	/**
	 * Lowest affected-row count still treated as success.
	 */
	public static final int NORMAL_TABLE_ROW = 0;
	/**
	 * Lower bound for message ids, so 0 and negative ids are rejected before any query.
	 */
	public static final int NORMAL_MESSAGEID_VALUE = 1;
	public static final int NORMAL_ACCOUNTID_VALUE = 1;

	public static boolean save(Context context, ContentValues contentValues) {
		boolean saveSuccess = false;
		if (context == null) {
			LogUtils.e(LOG_TAG, "context is null");
		} else if (contentValues == null) {
			LogUtils.e(LOG_TAG, "contentValues is null");
		} else {
			Uri resultUri = context.getContentResolver().insert(URI, contentValues);
			// The new row id is read from the returned Uri's last path segment, e.g. ".../5" gives
			// 5; the int cast keeps only the low 32 bits.
			long irmDataIdAsLong = resultUri == null ? -1 : ContentUris.parseId(resultUri);
			int irmDataId = (int)irmDataIdAsLong;
			if (irmDataId < 0) {
				LogUtils.e(LOG_TAG, "save fails");
			} else {
				LogUtils.d(LOG_TAG, "save success");
				saveSuccess = true;
			}
		}
		return saveSuccess;
	}

	public static boolean update(Context context, int messageId, ContentValues contentValues) {
		boolean updateSuccess = false;
		if (context == null) {
			LogUtils.e(LOG_TAG, "context is null");
		} else if (messageId < NORMAL_MESSAGEID_VALUE) {
			LogUtils.e(LOG_TAG, "messageId is abnormal");
		} else if (contentValues == null) {
			LogUtils.e(LOG_TAG, "contentValues is null");
		} else {
			// Built by concatenation with no selection arguments, e.g. messageId 42 gives
			// "msgID=42".
			String selection = "msgID=" + messageId;
			int affectedRow = context.getContentResolver().update(URI, contentValues, selection, null);
			// A count of 0, meaning no row matched, still reports success.
			if (affectedRow < NORMAL_TABLE_ROW) {
				LogUtils.e(LOG_TAG, "update fails");
			} else {
				LogUtils.d(LOG_TAG, "update success");
				updateSuccess = true;
			}
		}
		return updateSuccess;
	}

	public static boolean delete(Context context, int messageId) {
		boolean deleteSuccess = false;
		if (context == null) {
			LogUtils.e(LOG_TAG, "context is null");
		} else if (messageId < NORMAL_MESSAGEID_VALUE) {
			LogUtils.e(LOG_TAG, "messageId is abnormal");
		} else {
			String selection = "msgID=" + messageId;
			int affectedRow = context.getContentResolver().delete(URI, selection, null);
			// As in update, deleting zero rows still returns true.
			if (affectedRow < NORMAL_TABLE_ROW) {
				LogUtils.e(LOG_TAG, "delete fails");
			} else {
				LogUtils.d(LOG_TAG, "delete success");
				deleteSuccess = true;
			}
		}
		return deleteSuccess;
	}

}
