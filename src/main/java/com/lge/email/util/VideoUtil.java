/*
 * Resolves video content URIs to MediaStore video entries and reads a video's camera_mode column.
 * convertUri handles two shapes of URI. For external-storage document URIs, the document id
 * (type:relative-path) becomes a file path that is looked up by its _data column. For other URIs,
 * the part of the document id after the colon is used directly as a MediaStore row id.
 * getCameraMode passes document URIs through convertUri before querying.
 */
package com.lge.email.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.List;

public class VideoUtil {

	/**
	 * Returns the mediaprovider_uri value from the first row for uri, or null when the query
	 * yields no cursor or no rows. The finally block closes the cursor on every path.
	 */
	private static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "mediaprovider_uri";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			final int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Looks up the external video row whose _data equals videoPath exactly.
	 * Returns the first row's _id, or 0 when nothing matches.
	 */
	private static long getVideoIdFromFilePath(String videoPath, ContentResolver contentResolver) {
		long videoId = 0;
		LGEmailLog.d("[getVideoIdFromFilePath] Loading file " + videoPath);

		String[] VideoColumns = {"_id"};
		String VideoColumns_DATA = "_data";
		Uri videoUri = MediaStore.Video.Media.getContentUri("external");
		String selection = VideoColumns_DATA + " = ?";
		String[] selectionArgs = {videoPath};
		Cursor cursor = contentResolver.query(videoUri, VideoColumns, selection, selectionArgs, null);

		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{
				videoId = cursor.getLong(0);
			}
			cursor.close();
		}
		return videoId;
	}

	public static Uri convertUri(Uri videoUri, Context context) {
		Uri mediaUri = null;

		if ("com.android.externalstorage.documents".equals(videoUri.getAuthority())) {
			LGEmailLog.d("[convertUri] com.android.externalstorage.documents");
			String docId = DocumentsContract.getDocumentId(videoUri);
			// The part before the colon names the volume and the part after it is the path
			// relative to that volume. "primary" is resolved against the path of the first volume
			// StorageManager returns; any other type is resolved under /storage/<type>.
			String[] split = docId.split(":");
			final String type = split[0];
			long videoId = 0;

			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			List<StorageVolume> volumes = storageManager.getStorageVolumes();

			if ("primary".equalsIgnoreCase(type)) {
				videoId = getVideoIdFromFilePath(volumes.get(0).getPath() + "/"+ split[1], context.getContentResolver());
				mediaUri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + videoId);
				LGEmailLog.d("[convertUri] External mediaURI:" + mediaUri);
			} else {
				videoId = getVideoIdFromFilePath("/storage/" + split[0] + "/"+ split[1], context.getContentResolver());
				mediaUri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + videoId);
			}
		} else {
			Cursor cursor = null;
			ContentResolver contentResolver = context.getContentResolver();

			try {
				cursor = contentResolver.query(videoUri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						String docId = cursor.getString(cursor.getColumnIndex("document_id"));
						// Example: document id video:42 gives an external URI ending in /42. If
						// that row is absent from external media, the same id is tried under the
						// internal video table. An id without a colon throws here, and the catch
						// block falls back to videoUri.
						String[] split = docId.split(":");
						mediaUri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + split[1]);
						cursor.close();
						cursor = SqliteWrapper.query(context,
								contentResolver, mediaUri, null, null, null, null);
						if (cursor != null) {
							// not in external media, fall back to internal
							if (cursor.getCount() == 0)
								mediaUri = Uri.parse(MediaStore.Video.Media.INTERNAL_CONTENT_URI + "/" + split[1]);
						}
					} else {
						mediaUri = videoUri;
					}
				} else {
					mediaUri = videoUri;
				}
			} catch (Exception e) {
				// keep the external media uri if it was already resolved
				if (mediaUri == null) {
					mediaUri = videoUri;
				}
				LGEmailLog.e("Exception ", e);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return mediaUri;
	}

	/**
	 * Returns the camera_mode value of the first row. Returns 0 when there is no row or when any
	 * exception is caught.
	 */
	public static long getCameraMode(Uri uri) {
		Cursor cursor = null;
		long cameraMode = 0;
		ContentResolver contentResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
		try {
			boolean isDocumentURI = DocumentsContract.isDocumentUri(GlobalEnvironment.getApplicationContext(), uri);
			LGEmailLog.d("[getCameraMode] isDocumentURI : " + isDocumentURI);
			// Document URIs are first mapped to a MediaStore URI by convertUri; other URIs are
			// queried as given.
			cursor = contentResolver.query(
					isDocumentURI ? convertUri(uri, GlobalEnvironment.getApplicationContext()) : uri,
					new String[]{"camera_mode"}, null, null, null);
			if(cursor != null && cursor.moveToFirst()) {
				cameraMode = cursor.getLong(0);
			}
		} catch (Exception e) {
			LGEmailLog.e("Exception", e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return cameraMode;
	}
}
