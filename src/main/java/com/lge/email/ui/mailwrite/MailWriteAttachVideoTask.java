/*
 * Attaches one or more video Uris to the message being composed, one at a time. Each Uri is first
 * checked: if the slomo feature flag is on and VideoUtil reports the slomo camera mode, the class
 * binds to an external save service over a Messenger, and the service replies on the main looper
 * with an error or the Uri of the saved file. Otherwise, or once the service is done, a
 * MailWriteAttachVideoAsyncTask compares the video's size with the remaining message budget. It
 * then creates the attachment, asks the listener to offer trimming, or reports that the video is
 * too large. mAttachVideoMap holds the pending Uris: each success removes its key, and
 * onPostExecute starts the next key, until the map is empty and the listener gets
 * onAddAttachmentStop.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.VideoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MailWriteAttachVideoTask {

	/**
	 * Keys for the extras in the bind Intent and the reply Bundle exchanged with the save service.
	 */
	private final static String SLOMO_SAVE = "slomo_save";

	private final static String SLOMO_CLIENT_CLASS = "slomo_client_class";

	private final static String SLOMO_CLIENT_PACAKGE = "slomo_client_package";

	private final static String SLOMO_SAVE_TASKID = "slomo_save_taskid";

	private final static String SLOMO_SAVE_RESULT_PATH = "slomo_save_result_path";

	private final static String SLOMO_ERR_TOKEN = "slomo_error_token";

	/**
	 * Message.what codes: SLOMO_SAVE_REQUEST is sent to the service, and the others are read in
	 * IncomingHandler.
	 */
	private final static int SLOMO_SAVE_ERR = -1;

	private final static int SLOMO_SAVE_REQUEST = 0;

	private final static int SLOMO_SAVE_PROGRESS = 1;

	private final static int SLOMO_SAVE_DONE = 2;

	/**
	 * arg1 value of an error reply for which no toast is shown.
	 */
	private final static int SLOMO_SAVE_ERR_NUMBER_PERMISSION = -100;

	/**
	 * Value that VideoUtil.getCameraMode must return for a video to go through the save service.
	 */
	private final static long CAMERA_MODE_SLOMO_VIDEO = 12;

	private Activity mActivity;
	private AddAttachmentHelper.OnAddAttachmentListener mAttachmentListener;

	/**
	 * Pending Uris mapped to optional pre-read info; a null value means getLightAttachInfo reads
	 * the info from the Uri. The map given to the second constructor is held by reference, so
	 * removals here change the caller's map.
	 */
	private HashMap<Uri, LightAttachmentInfo> mAttachVideoMap = new HashMap<Uri, LightAttachmentInfo>();

	/**
	 * Both are filled in onPreExecute of every task; mCurrMessageSize also grows in doInBackground
	 * after a successful attachment.
	 */
	private long mMaxSendMessageSize;
	private long mCurrMessageSize;

	private Messenger mService;
	/**
	 * Guards unbindService, so a binding is released at most once.
	 */
	private boolean mBound;

	/**
	 * Original slomo Uri, kept so that SLOMO_SAVE_DONE can swap it for the saved result in the
	 * map.
	 */
	private Uri mSlomoVideoUri;

	/**
	 * Reply channel given to the service as replyTo; its handler runs on the main looper, so
	 * listener callbacks and map edits from replies happen on the UI thread.
	 */
	private final Messenger mMessenger = new Messenger(new IncomingHandler(
			Looper.getMainLooper()));

	public MailWriteAttachVideoTask(Activity activity,
			Uri attachmentUri,
			AddAttachmentHelper.OnAddAttachmentListener attachmentListener) {
		super();
		mActivity = activity;
		mAttachmentListener = attachmentListener;
		mAttachVideoMap.put(attachmentUri, null);
	}

	public MailWriteAttachVideoTask(Activity activity,
			HashMap<Uri, LightAttachmentInfo> attachmentUriMap,
			AddAttachmentHelper.OnAddAttachmentListener attachmentListener) {
		super();
		mActivity = activity;
		mAttachmentListener = attachmentListener;
		mAttachVideoMap = attachmentUriMap;
	}

	private class IncomingHandler extends Handler {
		IncomingHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {

			if (msg == null) {
				return;
			}
			Bundle bundle = msg.getData();
			// Replies without a data Bundle are dropped, whatever their code.
			if (bundle == null) {
				return;
			}
			switch (msg.what) {
			case SLOMO_SAVE_ERR:
				// The service supplies the error text as a token, which is logged and, unless arg1
				// is the permission code, shown as a toast after the listener is stopped and the
				// binding released.
				String token = bundle.getString(SLOMO_ERR_TOKEN);
				LGEmailLog.d("error Token : " + token + " error number :" + msg.arg1);
				mAttachmentListener
						.onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT);
				unbindService();
				if (msg.arg1 != SLOMO_SAVE_ERR_NUMBER_PERMISSION) {
					ToastEx.showToast(mActivity.getApplicationContext(),
							token);
				}
				break;

			case SLOMO_SAVE_PROGRESS:
				break;
			case SLOMO_SAVE_DONE:
				LGEmailLog.d("save done");
				final Uri trimmedUri = bundle.getParcelable(SLOMO_SAVE_RESULT_PATH);
				// The binding is released before the saved file is attached, because no further
				// replies are needed.
				unbindService();
				mAttachVideoMap.remove(mSlomoVideoUri);
				mAttachVideoMap.put(trimmedUri, null);
				// Attach the video saved by the service in place of the slomo original.
				attachTranscodedVideoFile(trimmedUri);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LGEmailLog.d("onServiceConected");
			mService = new Messenger(service);
			mBound = true;
			// arg1 and arg2 are both SLOMO_SAVE_REQUEST; the Uri to save goes in the bind Intent's
			// extras, not in this message.
			Message msg = Message.obtain(null, SLOMO_SAVE_REQUEST,
					SLOMO_SAVE_REQUEST, SLOMO_SAVE_REQUEST);
			try {
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
				// If the request cannot be sent, the binding is dropped right away.
				unbindService();
				LGEmailLog.w("fail to send message on slomo service", e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LGEmailLog.d("onServiceDisconnected");
			// After the service goes away, mBound stays set, so a later unbindService still
			// releases the binding.
			mService = null;
		}
	};

	public void unbindService() {
		if (mBound) {
			mActivity.unbindService(mConnection);
			mBound = false;
		}
	}

	/**
	 * Entry point for a single Uri. The count limit is checked first: with 99 attachments the Uri
	 * goes ahead, with 100 the listener gets eRESULT_EXCEED_LIMIT_COUNT with an empty Attachment.
	 * A null Uri or a null listener does nothing. Slomo videos start the listener's progress and
	 * bind to the service; all others go straight to the async task.
	 */
	public void checkForSlomoVideoAndAttachVideo(Uri attachUri) {

		if (mAttachmentListener != null) {
			if (mAttachmentListener.onReqCurrAttachCount() >= 100) {
				LGEmailLog
						.d("-->[checkForSlomoVideoAndAttachVideo] because of attach count limit, attachment can not be added. ");
				mAttachmentListener
						.onAddAttachmentRun(
								AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT,
								AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_COUNT,
								new Attachment());
			} else if (attachUri != null) {
				if (GlobalEnvironment.getApplicationContext().getResources()
						.getBoolean(R.bool.attach_slomo_video_feature)
						&& isSlomoVideo(attachUri)) {
					mAttachmentListener
							.onAddAttachmentStart(
									AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT,
									true);
					transcodeSlomoVideo(attachUri);
				} else {
					attachVideoFile(attachUri);
				}
			}
		}
	}

	private void transcodeSlomoVideo(Uri uri) {
		Intent intent = new Intent();
		// Explicit component, so only that service can receive the video; BIND_AUTO_CREATE starts
		// it if it is not running.
		intent.setComponent(new ComponentName("com.lge.videostudio",
				"com.lge.videostudio.main.VEExternalSaveService"));
		intent.putExtra(SLOMO_SAVE_TASKID, mActivity.getTaskId());
		intent.putExtra(SLOMO_CLIENT_PACAKGE, mActivity.getPackageName());
		intent.putExtra(SLOMO_CLIENT_CLASS, getClass().getName());
		intent.putExtra(SLOMO_SAVE, uri);
		// Stored before binding, so the original key can still be found when the DONE reply
		// arrives.
		mSlomoVideoUri = uri;
		if (!mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mAttachmentListener
					.onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT);
		}
	}

	private boolean isSlomoVideo(final Uri videoUri) {
		if (VideoUtil.getCameraMode(videoUri) == CAMERA_MODE_SLOMO_VIDEO) {
			return true;
		}
		return false;
	}

	public void attachVideoFile(Uri attachUri) {
		// The three attach methods differ only in their flags. Trimmed or transcoded sources are
		// deleted after a successful attach, and the transcoded flag also registers the Uri with
		// the listener when trimming is offered.
		new MailWriteAttachVideoAsyncTask(attachUri, false /* isTranscodedVideo */, false /* isVideoTrimmed */)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void attachTrimmedVideoFile(Uri attachUri) {
		new MailWriteAttachVideoAsyncTask(attachUri, false /* isTranscodedVideo */, true /* isVideoTrimmed */)
		.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void attachTranscodedVideoFile(Uri attachUri) {
		new MailWriteAttachVideoAsyncTask(attachUri, true /* isTranscodedVideo */, false /* isVideoTrimmed */)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	class MailWriteAttachVideoAsyncTask
			extends
			AsyncTask<Void, AddAttachmentHelper.AddAttachmentObject, AddAttachmentHelper.EAddAttachResult> {

		private Uri mAttachUri;

		private boolean mIsTransCodedVideo;

		private boolean mIsVideoTrimmed;

		public MailWriteAttachVideoAsyncTask(Uri attachUri, boolean isTranscodedVideo,
				boolean isVideoTrimmed) {
			mAttachUri = attachUri;
			mIsTransCodedVideo = isTranscodedVideo;
			mIsVideoTrimmed = isVideoTrimmed;
		}

		/**
		 * Runs on the UI thread, so the size budget is read before the background work begins.
		 */
		@Override
		protected void onPreExecute() {
			mMaxSendMessageSize = mAttachmentListener.onReqMaxSendMessageSize();
			mCurrMessageSize = mAttachmentListener.onReqCurrMessageSize();
			super.onPreExecute();
		}

		@Override
		protected AddAttachmentHelper.EAddAttachResult doInBackground(
				Void... params) {
			LGEmailLog.i("---[doInBackground] start add attach task");
			// The invalid-argument progress is followed by a null result, which ends the whole
			// batch in onPostExecute.
			if (mAttachUri == null) {
				LGEmailLog
						.w("-->[doInBackground] mAttachListUri is null ");
				publishProgress(new AddAttachmentHelper.AddAttachmentObject(null,
						AddAttachmentHelper.EAddAttachResult.eRESULT_INVAILD_ARGUMENT));
			} else {
				LightAttachmentInfo lightAttachmentInfo = getLightAttachInfo();

				// A rejected size is never attached here; both branches below fall through to
				// return null, which ends the batch.
				if (!AddAttachmentHelper.isAttachAvailable(mMaxSendMessageSize,
						mCurrMessageSize, lightAttachmentInfo.getSize())) {

					LGEmailLog
							.d("-->[doInBackground] because of attach max size limit, attachment can not be added. ");

					// Asks whether any activity can edit video. If one exists, the listener is
					// offered trimming; otherwise an Attachment that carries only the size is
					// reported as too large.
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setDataAndType(lightAttachmentInfo.getUri(), "video/*");
					final List<ResolveInfo> launchers = GlobalEnvironment.getApplicationContext()
							.getPackageManager().queryIntentActivities(intent,
									PackageManager.MATCH_DEFAULT_ONLY);

					if (launchers.size() > 0) {
						printAttachInfoLogs(lightAttachmentInfo);
						setTranscodedUriToDeleteAfterTrimming(lightAttachmentInfo.getUri());
						// The remaining budget goes with this result in onProgressUpdate, e.g. max
						// 10,000,000 minus current 7,000,000 gives 3,000,000 bytes.
						publishProgress(new AddAttachmentHelper.AddAttachmentObject(
								lightAttachmentInfo,
								AddAttachmentHelper.EAddAttachResult.eRESULT_CONFIRM_VIDEO_TRIM, ""));
					} else {
						Attachment attachment = new Attachment();
						attachment.setM_nFileSize(lightAttachmentInfo.getSize());
						publishProgress(new AddAttachmentHelper.AddAttachmentObject(
								lightAttachmentInfo,
								AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, attachment));
					}

				} else {
					Attachment attachment = AttachmentFactory
							.createAttachment(mAttachUri, false, mAttachmentListener.getCurrentComposerAccountId());

					// A null attachment is reported as a missing file, and the null result ends
					// the batch.
					if (attachment == null) {
						publishProgress(new AddAttachmentHelper.AddAttachmentObject(null,
								AddAttachmentHelper.EAddAttachResult.eRESULT_FILE_NOT_EXIST));
						LGEmailLog
								.w("-->[doInBackground] omitted add attachment because attachment is null ");

					} else {

						LGEmailLog
								.i("---[doInBackground] create attachment is complete");

						// Keeps this task's budget current; the next task reads both values again
						// in onPreExecute.
						mCurrMessageSize += attachment.getM_nFileSize();

						publishProgress(
								new AddAttachmentHelper.AddAttachmentObject(attachment,
										AddAttachmentHelper.EAddAttachResult.eRESULT_SUCCES));

						if (mIsVideoTrimmed || mIsTransCodedVideo) {
							// The source is deleted only after the success has been published.
							GlobalEnvironment.getApplicationContext()
									.getContentResolver().delete(mAttachUri, null, null);
						}
						if (mAttachVideoMap != null) {
							// Removing the finished key decides whether the chain goes on: any key
							// left gives eRESULT_ATTACH_NEXT_VIDEO_FILE.
							mAttachVideoMap.remove(mAttachUri);
							if (mAttachVideoMap.size() > 0) {
								return AddAttachmentHelper.EAddAttachResult.eRESULT_ATTACH_NEXT_VIDEO_FILE;
							}
						}
						LGEmailLog.i("---[doInBackground] end add attach task");

						return AddAttachmentHelper.EAddAttachResult.eRESULT_SUCCES;
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(AddAttachmentHelper.AddAttachmentObject... values) {

			// Only the first value is handled, since every publishProgress call here passes
			// exactly one object.
			AddAttachmentHelper.AddAttachmentObject object = values[0];

			if (object.mEAddAttachResult == AddAttachmentHelper.EAddAttachResult.eRESULT_CONFIRM_VIDEO_TRIM) {
				mAttachmentListener
						.onAddAttachmentTrim(
								AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT,
								object.mEAddAttachResult,
								object.mlightAttachmentinfo,
								mMaxSendMessageSize - mCurrMessageSize);
			} else {
				mAttachmentListener
						.onAddAttachmentRun(
								AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT,
								object.mEAddAttachResult,
								object.mAttachment);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(AddAttachmentHelper.EAddAttachResult result) {
			if (result == AddAttachmentHelper.EAddAttachResult.eRESULT_ATTACH_NEXT_VIDEO_FILE) {
				// Only one key is started per step, because the loop breaks after the first one,
				// so the tasks run one after another. HashMap iteration order decides which Uri
				// comes next.
				Set<Uri> uriSet = mAttachVideoMap.keySet();
				for (Uri uri : uriSet) {
					if (uri != null) {
						checkForSlomoVideoAndAttachVideo(uri);
					}
					break;
				}
			} else {
				// Any other result, including null, ends the batch: the map is emptied and the
				// listener is stopped.
				clearAttachMap();
				mAttachmentListener
						.onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_ADD_ATTACHMENT);
			}
			super.onPostExecute(result);
		}

		private void setTranscodedUriToDeleteAfterTrimming(Uri uri) {
			if (mIsTransCodedVideo) {
				// Only a transcoded file is handed to the listener, so that it can be deleted
				// after trimming.
				mAttachmentListener.setTranscodedVideoUriRequestedForTrim(uri);
			}
		}

		private void printAttachInfoLogs(LightAttachmentInfo lightAttachmentInfo) {
			LGEmailLog.i("[VideoClipTrim] Max size = " + mMaxSendMessageSize);
			LGEmailLog.i("[VideoClipTrim] Total attached size = " + mCurrMessageSize);
			LGEmailLog.i("[VideoClipTrim] Available size = " + (mMaxSendMessageSize - mCurrMessageSize));
			LGEmailLog.i("[VideoClipTrim] Attachment size = " + lightAttachmentInfo.getSize());
			LGEmailLog.i("[VideoClipTrim] Attachment mime = " + lightAttachmentInfo.getMimeType());
		}

		private LightAttachmentInfo getLightAttachInfo() {
			// Info supplied with the map is preferred; otherwise it is read from the Uri itself.
			LightAttachmentInfo lightAttachmentInfo = mAttachVideoMap.get(mAttachUri);

			if (lightAttachmentInfo == null) {
				lightAttachmentInfo = AttachmentFactory.getLightAttachInfoFromUri(mAttachUri);
			}

			return lightAttachmentInfo;
		}

		private void clearAttachMap() {
			if (mAttachVideoMap != null) {
				mAttachVideoMap.clear();
				// Once the field is null, the null checks in doInBackground and here skip any
				// further map work.
				mAttachVideoMap = null;
			}
		}

	}

}
