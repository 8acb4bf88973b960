/*
 * Implements two mail-view actions: saving the open message as a task through a calendar intent,
 * and saving it as an .eml file. The task path loads the body asynchronously, optionally warns
 * about and truncates long bodies, then launches the task editor with the message data as extras.
 * The save path builds a file name from the subject, offers rename and overwrite dialogs when that
 * name already exists, then runs save on an AsyncTask. save picks a storage location, writes the
 * RFC822 file, registers it with DownloadManager and shows a toast. The file name lives in a
 * static field, so every instance shares it and the background task reads whatever value it holds
 * when it runs.
 */
package com.lge.email.ui.mailview;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.android.emailcommon.utility.MimeTypeMapPredefined;
import com.lge.email.R;
import com.lge.email.controller.FileController;
import com.lge.email.controller.FileController.ATTACHMENT_SAVE_RULE;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.FileCopyTask;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.StorageUtil;
import com.lge.email.util.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdditionalFeaturePresenter extends Presenter {

	private static final String TAG = "[AdditionalFeaturePresenter]";

	private static final String TASK_ACTION = "android.intent.action.INSERT_OR_EDIT";
	private static final String TASK_MIMETYPE = "vnd.lge.calendar/tasks";
	
	/**
	 * Length threshold in characters. A body this long or longer triggers the warning and is cut
	 * to OMITTED_TASK_SIZE - 4 characters plus "...", 9999 characters in total.
	 */
	private static final int OMITTED_TASK_SIZE = 10000;
	/**
	 * Upper limit enforced on the rename field through an InputFilter.LengthFilter.
	 */
	private static final int FILE_NAME_MAXLENGTH = 255;
	
	/**
	 * Written by initEmlName and setEmlName and read by getEmlName. Being static, its
	 * value is shared across all instances.
	 */
	private static String fileNameToSave = null;

	public AdditionalFeaturePresenter(Mediator mediator) {
		super(mediator);
	}

	/**
	 * Only viewId 1 is mapped, to the Tasks check; every other id returns false.
	 */
	public boolean hasAvailableApp(int viewId) {
		boolean haveApp = false;

		switch (viewId) {
		case 1:
			haveApp = hasTaskApp();
			break;
		}
		return haveApp;
	}

	/**
	 * Check whether Tasks package is in
	 *
	 * @return true : vnd.lge.calendar/tasks Intent supported in calendar
	 *         application. false : vnd.lge.calendar/tasks Intent not supported
	 *         in calendar application.
	 */
	private boolean hasTaskApp() {
		// Resolves the same action and MIME type that showTaskEditorActivity later launches, so a
		// true result means that intent has a handler.
		Intent i = new Intent(TASK_ACTION);
		i.setType(TASK_MIMETYPE);

		return ViewUtil.hasApp(i);
	}

	public void saveEmailAsTask() {
		final MessageData data = getMediator().getMessageData();
		// The listener is registered before executeBodyLoader starts, so the finished load reaches
		// saveEmailAsTaskInternal with the plain-text body read from the callback's data.
		data.setOnFinishTaskListener(new MessageData.OnFinishTaskListener() {

			@Override
			public void onFinish(int argResult, MessageData data) {
				String contentBody = data.getBodyPlainText();
				saveEmailAsTaskInternal(data, contentBody);
			}
		});
		data.executeBodyLoader();
	}

	private void saveEmailAsTaskInternal(final MessageData data,
			final String contentBody) {

		// A disabled Tasks app gets the full description without the length warning.
		if (SystemUtil.isApplicationDisabledByUser(getActivity(),
				"com.lge.task")) {
			showTaskEditorActivity(data, contentBody);
			return;
		}

		// Example: a 12000-character body shows the warning, and confirming it passes the first
		// 9996 characters plus "...". The dialog has no other button, so closing it any other way
		// launches nothing.
		if (contentBody.length() >= OMITTED_TASK_SIZE) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.sp_title_note_vzw_NORMAL)
					.setMessage(R.string.save_as_task_warning)
					.setPositiveButton(R.string.okay_action,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showTaskEditorActivity(data,
											contentBody.substring(0,
													OMITTED_TASK_SIZE - 4)
													+ "...");
								}
							}).show();
		} else {
			showTaskEditorActivity(data, contentBody);
		}
	}

	private void showTaskEditorActivity(final MessageData data,
			String contentBody) {
		// The pattern prints the zone offset without a colon, as in the sample above. The same
		// string is used for both the start and end time.
		Date messageDateAndTime = data.getReceivedTime();
		// 2013-06-07T14:50:02.000+0900

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String timeWithoutColon = sdf.format(messageDateAndTime);
		LGEmailLog
				.d("time: " + timeWithoutColon + " / " + timeWithoutColon);

		String subject = data.getSubject();

		MailAccount acc = data.getAccount();
		// A message with no account passes null in the account slot of the editor array.
		String accountName = acc != null ? acc.getMailAddress() : null;

		// String[] { account, subject, starttime, endtime, description };
		String[] editorInfo = new String[] { accountName, subject,
				timeWithoutColon, timeWithoutColon, contentBody };

		int accountId = data.getAccountId();
		int folderId = data.getFolderId();
		int messageId = data.getMsgId();

		Intent i = new Intent(TASK_ACTION);
		i.setType(TASK_MIMETYPE);

		i.putExtra("saveTask", editorInfo);
		i.putExtra("accountId", accountId);
		i.putExtra("folderId", folderId);
		i.putExtra("mailId", messageId);

		try {
			getActivity().startActivity(i);
		} catch (ActivityNotFoundException e) {
			LGEmailLog.e("There is no Tasks insert activity: " + e);
			getActivity().startActivity(Intent.createChooser(i, null));
		}
	}
	
	/**
	 * Returns true only when no file with the derived name exists and the save task was started at
	 * once. When the rename dialog is shown it returns false, even though saving may start later
	 * from that dialog.
	 */
	public boolean actionSave(MessageData data) {
		boolean isPreparing = false;
		LGEmailLog.i("actionSave()");
		final ATTACHMENT_SAVE_RULE requiredFileStorage = getMediator().getSaveRule();

		// Must run before the duplicate check, which looks up the name through getEmlName.
		initEmlName(data);

		if (!checkAndShowDuplicateFileNameDialog(data, requiredFileStorage)) {
			new saveAsyncTask().execute(data);
			isPreparing = true;
		}
		return isPreparing;
	}
	
	/**
	 * Returns true when a file with the current name already exists in the location chosen by the
	 * save rule; in that case the rename dialog has also been shown.
	 */
	private boolean checkAndShowDuplicateFileNameDialog(MessageData data, final ATTACHMENT_SAVE_RULE requiredFileStorage) {

		boolean isDup = true;
		int saveTo = FileController.get().getSaveMode(requiredFileStorage);

		boolean bIsExist = FileController.get().getFileIfExistForDisplayName(
				getEmlName(), saveTo) != null;
		LGEmailLog.d("bIsExist : " + bIsExist);

		if (bIsExist) {

			showFileExistsDialog(data, requiredFileStorage);
		} else {
			isDup = false;
		}
		return isDup;
	}
	
	private void showFileExistsDialog(final MessageData data, final ATTACHMENT_SAVE_RULE requiredFileStorage) {

		// The suggested name comes from FileController. Its last dot is used to pre-select only
		// the base name, e.g. for "Report.eml" the index is 6 and the selection covers "Report".
		String newFileNameDefaultString = FileController.get().getAvailableFilename(getEmlName(), requiredFileStorage);
		LayoutInflater factory = getActivity().getLayoutInflater();
		final View textEntryView = factory.inflate(R.layout.mail_view_attachment_rename_dlg, null);

		final EditText fileNameEditText = (EditText) textEntryView.findViewById(android.R.id.edit);
		int lastDotIndex = -1;
		if (newFileNameDefaultString != null) {
			lastDotIndex = newFileNameDefaultString.lastIndexOf(".");
		}
		fileNameEditText.setText(newFileNameDefaultString);
		fileNameEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						FILE_NAME_MAXLENGTH) });
		fileNameEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

		

		// Select the name without its extension
		if (lastDotIndex >= 0) {
			fileNameEditText.setSelection(0, lastDotIndex);
		} else {
			// With no dot, or a null suggestion that leaves the field empty, the whole text is
			// selected (0 to 0 when empty).
			fileNameEditText.setSelection(0, fileNameEditText.length());
		}

		fileNameEditText
				.setPrivateImeOptions("com.lge.android.editmode.noEmoji");
		ViewUtil.addNoExtractUiOptionInTablet(fileNameEditText);

		String emlName = getEmlName();

		new AlertDialog.Builder(getActivity())
				.setTitle(emlName)
				.setView(textEntryView)
				.setPositiveButton(R.string.save_action,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

								// The activity may have gone away while the dialog was open, so
								// nothing runs without it.
								if (getActivity() != null) {
									String newfilename = fileNameEditText
											.getText().toString();
									
									// Empty names and names starting with a dot are rejected. The
									// rename dialog still closes and no save starts; the user only
									// sees the rename message.
									if(newfilename.equals("") || newfilename.startsWith(".")){
										LGEmailLog.d("[MAILVIEW] Input emptry string or dot start ");
										showEmptyFileNameDialog();
										return ;
									}
									
									int saveTo = FileController.get().getSaveMode(
											requiredFileStorage);

									// The typed name is stored exactly as entered, with no ".eml"
									// appended, and before the existence check, so both the
									// overwrite path and the direct save use it.
									setEmlName(newfilename);
									if (FileController.get()
											.getFileIfExistForDisplayName(
													newfilename, saveTo) != null) {
										showFileOverwriteDialog(data,
												newfilename,
												requiredFileStorage);
									}
									else {
										new saveAsyncTask().execute(data);
									}
								}
							}
						}).setNegativeButton(R.string.cancel_action, null)
				.show();

		IMEUtil.showInputMethodDelayed(
				GlobalEnvironment.getApplicationContext(), fileNameEditText, 100);
	}

	private void showEmptyFileNameDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.sp_rename_file_name_NORMAL)
				.setPositiveButton(R.string.okay_action, null)
				.show();
	}
	
	private void showFileOverwriteDialog(final MessageData data, final String newfilename,
			final ATTACHMENT_SAVE_RULE requiredFileStorage) {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.file_name_still_exist_popup_desc)
				.setPositiveButton(R.string.overwrite_action,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The existing file is deleted before the save task is queued, so
								// the new file is written to a free name.
								deleteFile(data, newfilename, requiredFileStorage);
								new saveAsyncTask().execute(data);
							}
						}).setNegativeButton(R.string.cancel_action, null)
				.show();
	}
	
	/**
	 * Returns true only when the file is found in the resolved save location and FileController
	 * reports that it was deleted.
	 */
	private boolean deleteFile(MessageData data, String fileName, final ATTACHMENT_SAVE_RULE requiredFileStorage) {

		boolean isDeleted = false;
		int saveTo = FileController.get().getSaveMode(requiredFileStorage);

		if (FileController.get().getFileIfExistForDisplayName(
				fileName, saveTo) != null) {
			if (FileController.get().deleteFile(fileName, saveTo)) {
				LGEmailLog.v(TAG + fileName + " is deleted");
				isDeleted = true;
			}
		}
		return isDeleted;
	}

	/**
	 * Delegates the writing of the RFC822 file at path to MessageController and returns its result
	 * unchanged.
	 */
	private static MSRETURN saveToEML(int messageId, String filename,
			String path, boolean encrypted) {

		MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
		result = MessageController.get().makeRFC822Message(messageId, path, false);

		return result;
	}
	
	/**
	 * Runs on the AsyncTask's background thread. There are three branches: the internal rule, the
	 * external rule with no SD card mounted (which falls back to internal), and the external rule
	 * with the card mounted. Each branch returns eMSR_FAIL_UNKNOWN early when its storage path is
	 * null or its directory cannot be prepared.
	 */
	private MSRETURN save(MessageData data, final String fileName) {
		MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;

		int messageId = data.getMsgId();
		boolean isEncrypted = data.getSecurityData().isSmimeMessage();

		ATTACHMENT_SAVE_RULE requiredFileStorage = getMediator().getSaveRule();

		// Uses the name captured when the save task was created, so later setEmlName or
		// initEmlName calls do not affect it.
		String saveFileFullPath = getTargetFolderPath(requiredFileStorage) + "/" + fileName;
		final Context cxt = getContext();

		LGEmailLog.d("saveFileFullPath:" + saveFileFullPath);
		String savedMessage = null;

		if (ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL == requiredFileStorage) {
			
			String internalFilePath = SettingsUtil
					.getStoragePath(2);
			LGEmailLog.i("Storage Check: Internal directory:: internalFilePath: "+internalFilePath);
			if (internalFilePath == null) {
				LGEmailLog.e("internal file path is null");
				// The toast appears only when internal storage is unmounted; otherwise the failure
				// is only logged.
				if( !StorageUtil.isInternalStorageMounted() ) {
					ToastEx.showToast(cxt,
							cxt.getString(R.string.sp_toast_image_cannot_save), Toast.LENGTH_SHORT);
				}
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			}

			if (!FileCopyTask.prepareDir(new File(internalFilePath))) {
				LGEmailLog.w("can not prepare dest path");
				ToastEx.showToast(cxt,
					cxt.getString(R.string.cannot_save_file), Toast.LENGTH_SHORT);
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			}

			savedMessage = cxt.getString(FileCopyTask.getSavedInternalMsgResId());

		} else if (!StorageUtil.isExternalSdCardMount()) { // External SD unmounted: fall back to internal storage
			LGEmailLog.w("copy to externalSD requested. but ExternalSD is unmounted. trying to Internal SD.");
			
			String internalFilePath = SettingsUtil
					.getStoragePath(2);
			if (internalFilePath == null) {
				LGEmailLog.e("internal file path is null");
				if (!StorageUtil.isInternalStorageMounted()) {
					ToastEx.showToast(
							cxt,
							cxt.getString(R.string.sp_toast_image_cannot_save),
							Toast.LENGTH_SHORT);
				}
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			}

			if (!FileCopyTask.prepareDir(new File(internalFilePath))) {
				LGEmailLog.w("can not prepare dest path");
				ToastEx.showToast(
						cxt,
						cxt.getString(R.string.sp_toast_image_cannot_save),
						Toast.LENGTH_SHORT);
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			}
			// Both the rule and the target path are switched to internal storage, so the file is
			// written there. The switched rule also decides later which storage-full message is
			// shown.
			if (internalFilePath != null) {
				requiredFileStorage = ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL;
				saveFileFullPath = getTargetFolderPath(requiredFileStorage)
						+ "/" + fileName;
			}

			boolean isInternalMount = StorageUtil
					.isInternalStorageMounted();

			// The success message tells the user the file went to internal storage; a different
			// text is used when internal storage is not reported as mounted.
			if (isInternalMount == true) {
				savedMessage = cxt.getString(FileCopyTask
						.getSavedInternalMsgResId());
			} else {
				savedMessage = cxt
						.getString(R.string.sdcard_removed_saved_internal_storage);
			}
		} else {
			LGEmailLog.i("Storage Check: ExternalSDMouted");

			String externalFilePath = SettingsUtil
					.getStoragePath(3);
			if (externalFilePath == null) {
				LGEmailLog.e("external file path is null");
				if (!StorageUtil.isInternalStorageMounted()) {
					ToastEx.showToast(
							cxt,
							cxt.getString(R.string.sp_toast_image_cannot_save),
							Toast.LENGTH_SHORT);
				}
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			}

			if (!FileCopyTask.prepareDir(new File(externalFilePath))) {
				LGEmailLog.w("can not prepare dest path");
				ToastEx.showToast(cxt,
					cxt.getString(R.string.cannot_save_file), Toast.LENGTH_SHORT);
				return MSRETURN.eMSR_FAIL_UNKNOWN;
			}

			savedMessage = cxt.getString(FileCopyTask.getSavedExternalMsgResId());
		}

		result = saveToEML( messageId, fileName, saveFileFullPath, isEncrypted);

		// Only a successful write is registered with DownloadManager. Errors during registration
		// are logged and do not change the returned result.
		if (result == MSRETURN.eMSR_SUCCESS) {
			// add record into download manager.
			try {
				File savedFile = new File(saveFileFullPath);
				String mDescription = cxt.getResources().getString(
						R.string.application_name_common);
				String fileExtension = AttachmentUtilities.getFilenameExtension(fileName);
				String mimetype = MimeTypeMapPredefined.getInstance().getMimeTypeFromExtension(fileExtension);

				DownloadManager dm = (DownloadManager) cxt.getSystemService(Context.DOWNLOAD_SERVICE);
				// Registered as scannable by the media scanner and without a download
				// notification.
				dm.addCompletedDownload(fileName, mDescription, true, mimetype, saveFileFullPath, savedFile.length(), false);
			} catch (IllegalArgumentException e) {
				LGEmailLog.e(TAG + "Download Manager : Unknown URL content ", e);
			} catch (Exception e) {
				LGEmailLog.e(TAG + "Download Manager exception ", e);
			}
			ToastEx.showToast(getContext(), savedMessage, Toast.LENGTH_LONG);
		} else {
			// A generic storage-full result is turned into its internal or external variant
			// according to the final storage rule, and that variant is what gets returned.
			if( result == MSRETURN.eMSR_FAIL_STORAGE_FULL ) {
				String toastText;
				if( requiredFileStorage == ATTACHMENT_SAVE_RULE.ATTACHMENT_RULE_INTERNAL) {
					result = MSRETURN.eMSR_FAIL_STORAGE_INTERNAL_FULL;
					toastText = cxt.getString(R.string.sp_vo_rm_ui_low_storage_notification);
				} else {
					result = MSRETURN.eMSR_FAIL_STORAGE_EXTERNAL_FULL;
					toastText = cxt.getString(R.string.screenshot_failed_enough_space);
				}
				ToastEx.showToast(cxt, toastText, Toast.LENGTH_SHORT);
			} else {
				ToastEx.showToast(cxt, cxt.getString(R.string.cannot_save_file), Toast.LENGTH_SHORT);
			}
			LGEmailLog.w( "copy file failed : reason : " + result );
		}

		return result;
	}
	
	/**
	 * Resolves the directory for the rule's save mode and creates it with mkdirs when it is
	 * missing. Returns null when no storage path is available.
	 */
	private String getTargetFolderPath(final  ATTACHMENT_SAVE_RULE requiredFileStorage) {
		int destination = FileController.get().getSaveMode(requiredFileStorage);
		final String path = SettingsUtil.getStoragePath(destination);
		if(path==null) return null;

		final File filePath = new File(path);
		LGEmailLog.d("save directory path: " + filePath);
		if (!filePath.isDirectory()) {
			LGEmailLog.d("path.isDirectory() is false");
			filePath.mkdirs();
		}
		return path;
	}
	private String getEmlName() {
		return fileNameToSave;
	}
	private void setEmlName(String fileName) {
		AdditionalFeaturePresenter.fileNameToSave = fileName;
	}
	private void initEmlName(MessageData data) {
		String subject = data.getSubject();
		// A null or empty subject is replaced by the localized no-subject text, so the file name
		// is never just ".eml".
		if (subject == null || subject.length() == 0) { //sometimes subject of mail is null
			subject = getResources().getString(R.string.txt_No_subject);
	    }
		String stSubjectToSave = subject;
		//replace characters that are invalid in file names
        stSubjectToSave = FileController.get().getConvertInvaildChar(stSubjectToSave);
		//convert emoticons
        stSubjectToSave = FileController.get().getConvertEmoji(stSubjectToSave);
        stSubjectToSave = FileController.get().getConvertEmojiEx(stSubjectToSave);
        // The subject is passed through FileController's converters and then given the ".eml"
        // suffix, e.g. a converted subject "Plan" becomes "Plan.eml".
        fileNameToSave = stSubjectToSave + ".eml";
	}

	/**
	 * Runs save off the UI thread. Only the first MessageData argument is used.
	 */
	private class saveAsyncTask  extends AsyncTask<MessageData, Void, Void> {

		private final String mFileName = getEmlName();

		@Override
		protected Void doInBackground(MessageData... params) {
			save(params[0], mFileName);
			return null;
		}
	}
}
