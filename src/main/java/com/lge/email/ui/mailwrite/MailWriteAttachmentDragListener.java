/*
 * Handles drags over a compose view and turns dropped items into attachments. On a drop it
 * requests drag-and-drop permissions for the event, which are kept until the next drag starts,
 * stores the ClipData, and checks storage permission. If that permission is not yet granted, the
 * drop is consumed and the stored ClipData waits for onDropAfterPermissionGrant. That method
 * gathers the items' Uris and offers them first to the Callback for image resizing, then to
 * AddAttachmentHelper. setCallBack must be called before any drop, because the stored Context is
 * cast to Activity.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.View;

import com.lge.email.data.DEFINE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;

import java.util.ArrayList;

public class MailWriteAttachmentDragListener implements View.OnDragListener {

	private static final String TAG = "FileDragDrop";

	private Context mContext;
	private Callback mCallback;

	private AddAttachmentHelper mAddAttachmentHelper = null;
	private DragAndDropPermissions mDragAndDropPermissions = null;
	private ClipData mClipData = null;

	/**
	 * A null helper makes every drop return false.
	 */
	public MailWriteAttachmentDragListener(AddAttachmentHelper addAttachmentHelper) {
		super();
		mAddAttachmentHelper = addAttachmentHelper;
	}

	public interface Callback {
		/**
		 * Returns true when it has taken care of the Uris itself, in which case the helper is
		 * skipped.
		 */
		boolean onCheckAndResizeMultipleImages(Intent data);
	}

	public void setCallBack(Callback callback, Context context) {
		mCallback = callback;
		mContext = context;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {

		int action = event.getAction();
		switch (action) {
		case DragEvent.ACTION_DRAG_STARTED:
			LGEmailLog.d(TAG, "onDrag : ACTION_DRAG_STARTED");
			// Permissions from the previous drop are released when a new drag starts; returning
			// true registers this view for the rest of the drag's events.
			releaseDragAndDropPermissions();
			return true;
		case DragEvent.ACTION_DRAG_ENTERED:
			LGEmailLog.d(TAG, "onDrag : ACTION_DRAG_ENTERED");
			v.requestFocus();
			break;

		case DragEvent.ACTION_DRAG_LOCATION:
			LGEmailLog.d(TAG, "onDrag : ACTION_DRAG_LOCATION" + " (" + event.getX() + "," + event.getY() + ")");
			break;
		case DragEvent.ACTION_DROP:
			LGEmailLog.d(TAG, "onDrag : ACTION_DROP");

			return onDrop(v, event);
		case DragEvent.ACTION_DRAG_ENDED:
			LGEmailLog.d(TAG, "onDrag : ACTION_DRAG_ENDED");
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			LGEmailLog.d(TAG, "onDrag : ACTION_DRAG_EXITED");
			break;
		default:
			break;
		}
		// Every event except DRAG_STARTED and DROP reports false.
		return false;
	}

	private boolean onDrop(View v, DragEvent event) {
		// Throws a ClassCastException if the Context given to setCallBack is not an Activity.
		mDragAndDropPermissions = ((Activity) mContext).requestDragAndDropPermissions(event);
		mClipData = event.getClipData();

		if (!PermissionHelper.checkStorageOnDemandPermission((Activity) mContext,
				DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DRAGGED_ITEM.ordinal())) {
			// Returning true consumes the drop even though permission is still pending.
			return true;
		} else {
			return onDropAfterPermissionGrant();
		}
	}

	/**
	 * Works on the ClipData saved by the last onDrop, so it can run again later without a
	 * DragEvent.
	 */
	public boolean onDropAfterPermissionGrant() {
		if (mClipData == null || mAddAttachmentHelper == null) {
			LGEmailLog.d(TAG, "mClipData is : " + mClipData + "mAddAttachmentHelper is : " + mAddAttachmentHelper);
			return false;
		}

		ArrayList<Uri> dragUriList = new ArrayList<Uri>();

		// Only items with a Uri are kept; e.g. three items, one of them text only, give a list of
		// two.
		for (int index = 0; index < mClipData.getItemCount(); index++) {
			ClipData.Item item = mClipData.getItemAt(index);
			if (item != null && item.getUri() != null) {
				dragUriList.add(item.getUri());
			}
		}

		if (dragUriList.isEmpty()) {
			LGEmailLog.d(TAG, "dragUriList is Empty");
			return false;
		}

		Intent data = new Intent();
		// The Uris travel as an EXTRA_STREAM list, the same shape as a multiple-item share Intent.
		data.putParcelableArrayListExtra(Intent.EXTRA_STREAM, dragUriList);

		if (mCallback != null && mCallback.onCheckAndResizeMultipleImages(data)) {
			return true;
		}

		mAddAttachmentHelper.addAttachment(dragUriList);
		return true;
	}

	public void releaseDragAndDropPermissions() {
		if (mDragAndDropPermissions != null) {
			// Set to null after release, so a second call does nothing.
			mDragAndDropPermissions.release();
			mDragAndDropPermissions = null;
		}
	}
}
