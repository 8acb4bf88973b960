/*
 * Opens an attachment the user picked in the message view. attachmentLaunch rejects missing input,
 * stops on an expired DRM licence or hands off to the callback's install-app dialog. Otherwise it
 * builds an AttachmentIntentParams and passes it to launchViewer. launchViewer branches on the
 * launch type: EML files are saved as a message and shown through the callback's mailbox view, and
 * everything else becomes an ACTION_VIEW intent that the callback starts. The application context
 * and callback are fields that attachmentLaunch sets and the later private steps read, so
 * launchViewer depends on attachmentLaunch having run first on the instance.
 */
package com.lge.email.ui.attachmentLauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.MessageController;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailwrite.AttachmentChecker;
import com.lge.email.util.SystemUtil;
import com.lge.lgdrm.DrmManager;

import java.io.File;
import java.util.List;

public class MailViewAttachmentLauncher {
	
	private static final String TAG = "[AttachmentLauncher] ";

	/**
	 * Asked only when no activity resolves the view intent; returning true means the handler dealt
	 * with it, and no chooser is shown.
	 */
	public interface OnActivityNotFoundHandler {
		public boolean launchAppMarket();
	}

	/**
	 * Stored in AttachmentIntentParams.launchType; any value other than the EML type falls through
	 * to the common viewer.
	 */
	private static final int LAUNCH_ATTACHMENT_COMMON = 0;
	private static final int LAUNCH_ATTACHMENT_EML_VIEWER = 1;

	private Context mAppContext;
	private IMailViewAttachmentLaunchCallback mMailViewAttLaunchCallback;
	private OnActivityNotFoundHandler mActivityNotFoundHandler;

	/**
	 * May stay null; launchCommonViewer then goes straight to a chooser when nothing resolves and
	 * the built-in app isn't disabled.
	 */
	public void setOnActivityNotFoundHandler(OnActivityNotFoundHandler arg) {
		mActivityNotFoundHandler = arg;
	}

	public void attachmentLaunch(IMailViewAttachmentLaunchCallback callback,
	       final Attachment attachment, final Uri uri, boolean isLongClick) {
		// Kept in fields because the later steps read them instead of taking them as arguments.
		mAppContext =  GlobalEnvironment.getApplicationContext();
		mMailViewAttLaunchCallback = callback;

		// Null attachment or URI ends here with a "cannot open" toast, and the callback is never
		// called.
		if (attachment == null || uri == null) {
			LGEmailLog.w(TAG + "attachment= " + attachment + ", uri=" + uri);
			ToastEx.showToast(GlobalEnvironment.getApplicationContext(), GlobalEnvironment.getApplicationContext().getString(R.string.sp_cannot_open_this_file_NORMAL), Toast.LENGTH_SHORT);
			return;
		}
		
		LGEmailLog.i(TAG + "uri : " + uri.getScheme() + " / isLongClick: " + isLongClick);
		
		// For DRM files isDrmExpired also replaces the attachment's MIME type with the real one,
		// so it must run before setIntentForLaunchingViewer reads that type.
		if (isDrmExpired(getAppContext(), attachment)) {
			LGEmailLog.w(TAG + "DrmExpired");
			ToastEx.showToast(getAppContext(), getAppContext().getString(R.string.sp_license_expired_NORMAL), Toast.LENGTH_SHORT);
			return;
		} else {
			// The callback receives the same arguments and takes over; no viewer is launched here.
			if (SystemUtil.shouldBeShownInstallUnknownAppDialog(getAppContext(), attachment)) {
				mMailViewAttLaunchCallback.showInstallApkDialog(attachment, uri, isLongClick);
				return;
			}
		}

		 AttachmentIntentParams params =	setIntentForLaunchingViewer(attachment, uri, isLongClick);
		 // The result is only logged, because attachmentLaunch returns nothing.
		 boolean result = launchViewer(params);

		 LGEmailLog.x(TAG + "attachmentLaunch() - result : " + result + " mime type : " + attachment.getM_szMimeType() + " URI : " + uri);

		 return;
	}

	/**
	 * The launch type comes from the display name's extension together with the MIME type; account
	 * and message IDs are narrowed to int by cast.
	 */
	public AttachmentIntentParams setIntentForLaunchingViewer(Attachment attachment, Uri uri, boolean isLongClick) {

		String mime = attachment.getM_szMimeType();
		LGEmailLog.i(TAG + "attachment.getM_szMimeType: " + mime);

		AttachmentIntentParams params = new AttachmentIntentParams();
		params.launchType = getAttachmentLaunchType(mime, attachment.getM_szDisplayName());
		params.action = Intent.ACTION_VIEW;
		params.uri = uri;
		params.mimeType = mime;
		params.singleItemOnly = true;
		params.accountId = attachment.getM_nAccountId();
		params.messageId = attachment.getM_nMsgId();
		params.attachmentId = attachment.getM_nAttachID();
		params.fileFullPath = attachment.getM_szFileFullPath();
		params.accountName = getAccountName(attachment.getM_nAccountId());
		params.isLongClick = isLongClick;
		params.fileName = attachment.getM_szDisplayName();
		
		return params;
	}

	/**
	 * EAS accounts yield their mail address, every other account the literal "Phone", and an
	 * unknown ID null; the value ends up in the intent's openTask extra.
	 */
	private String getAccountName(int accountId) {
		MailAccount account = AccountController.get().getAccount(accountId);
		if(account != null) {
			if(account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				return account.getMailAddress();
			} else {
				return "Phone";
			}
		}
		return null;
	}

	/**
	 * A name with no extension gives COMMON at once; otherwise, for example, "note.EML" yields
	 * "eml", which is checked with the MIME type to choose the EML viewer.
	 */
	private int getAttachmentLaunchType(String mime,
			String name) {
		int ret = LAUNCH_ATTACHMENT_COMMON;
		String ext = getExtensionFromFilName(name);
		if (ext == null || ext.length() == 0) {
			LGEmailLog.d(TAG + "getAttachmentLaunchType() - extention is empty");
			return ret;
		}

		if (MimeUtility.isEmlMimeType(ext, mime)) {
			ret = LAUNCH_ATTACHMENT_EML_VIEWER;
			return ret;
		}

		return ret;
	}

	/**
	 * An isDRM result of zero or less counts as not DRM; for DRM files a checkDrmExpired result of
	 * 0 means valid, and any other value means expired.
	 */
	private boolean isDrmExpired(Context context, Attachment attachment) {
		String filePath = attachment.getM_szFileFullPath();
		int isDrm = DrmManager.isDRM(filePath);
		if (isDrm <= 0) {
			LGEmailLog.d(TAG + "isDrmExpired() isDrm=" + isDrm);
			return false;
		}
		// If it is not real mimetype, getAttachmentLaunchType cannot find attachment type.
		// So set real type here.
		attachment.setM_szMimeType(AttachmentChecker.getOriginalMimeType(context, filePath));
		int isDrmExpired = AttachmentChecker.checkDrmExpired(context, filePath);
		if (isDrmExpired == 0) {
			LGEmailLog.d(TAG + "isDrmExpired() isDrmExpired=" + isDrmExpired);
			return false;
		}
		return true;
	}

	/**
	 * Takes the base type; an instance of another subclass is caught as ClassCastException, and
	 * null passes the cast and is caught by the null check, both returning false.
	 */
	public boolean launchViewer(MailViewBaseIntentData baseData) {

		boolean result = false;
		AttachmentIntentParams param = null;
		try {
			param = (AttachmentIntentParams) baseData;
		} catch (ClassCastException e) {
			LGEmailLog.d(TAG +"launchViewer AttachmentIntentParams casting error!!");
			return result;
		}
		if(param == null) {
			LGEmailLog.d(TAG +"params is null!!");
			return result;
		}
		switch (param.launchType) {
		case LAUNCH_ATTACHMENT_EML_VIEWER:
			result = launchEmlViewer(param);
			break;
		case LAUNCH_ATTACHMENT_COMMON:
		default:
			result = launchCommonViewer(param);
			break;
		}
		return result;
	}
	
	/**
	 * Returns true only when a default activity matched and the intent went to the callback; a
	 * chooser or enable dialog shown on the no-match path still returns false.
	 */
	private boolean launchCommonViewer(AttachmentIntentParams params) {
		boolean result = false;
		Intent intent = createIntent(params);
		// MATCH_DEFAULT_ONLY counts only activities that accept implicit intents in the default
		// category.
		List<ResolveInfo> activities = getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (mMailViewAttLaunchCallback == null) {
			LGEmailLog.d(TAG +"launchEmlViewer mCallback null!!");
			return result;
		}
		
		// With no match, a built-in handler disabled by the user triggers the enable dialog;
		// otherwise the market handler is tried, and if it is absent or returns false a chooser is
		// shown anyway.
		if (activities.size() == 0) {

			String packageName = SystemUtil.getBuiltinPackageName(intent);
			if(SystemUtil.isApplicationDisabledByUser( getAppContext() , packageName )) {
				mMailViewAttLaunchCallback.showEnableAppDialog(intent);
			}
			
			else if (mActivityNotFoundHandler != null&& mActivityNotFoundHandler.launchAppMarket()) {
			} 

			else {
				mMailViewAttLaunchCallback.startActivityByAttachment(Intent.createChooser(intent, params.fileName));
			}
		} else {
			// A long click forces a chooser titled with the file name even when a default app
			// exists.
			if (params.isLongClick) {
				mMailViewAttLaunchCallback.startActivityByAttachment(Intent.createChooser(intent, params.fileName));
			} else {
				mMailViewAttLaunchCallback.startActivityByAttachment(intent);
			}
			result = true;
		}
		return result;
	}

	/**
	 * saveOrUpdateEML writes the new message ID into newMsgId[0], a one-element array used as an
	 * out parameter, and that ID opens the mailbox view.
	 */
	private boolean launchEmlViewer(AttachmentIntentParams params) {
		boolean result = false;
		if (TextUtils.isEmpty(params.fileFullPath)) {
			LGEmailLog.d(TAG +"launchEmlViewer - fileFullPath empty");
			return result;
		}
		// The stored path is first tried relative to the app data directory; if that is not an
		// existing regular file, the stored path is used unchanged.
		String fullpath = GlobalEnvironment.getAppEnvData().getApplicationDataDirectory()
				+ params.fileFullPath;
		File attFile = new File(fullpath);
		if(attFile == null || !attFile.isFile()) {
			LGEmailLog.d(TAG +"launchEmlViewer - attFile is null or not file");
			fullpath = params.fileFullPath;
		}
		long newMsgId[] = new long[1];

		MSRETURN msr = MessageController.get().saveOrUpdateEML(params.accountId, params.attachmentId,
				fullpath, newMsgId, mAppContext);
		if (msr != MSRETURN.eMSR_SUCCESS) {

			LGEmailLog.d(TAG +"launchEmlViewer - saveFormalEMLToMFEML fail name : "+msr.name());
			return result;
		}

		// This check comes after the save, so the save has already run when a missing callback
		// makes this return false.
		if (mMailViewAttLaunchCallback == null) {
			LGEmailLog.d(TAG +"launchEmlViewer mCallback null!!");
			return result;
		}
		
		LGEmailLog.d(TAG +"launchEmlViewer() msgId=" + newMsgId[0]);

		// The saved message ID is narrowed from long to int for the callback.
		mMailViewAttLaunchCallback.actionMailboxActivityForEmlView((int)newMsgId[0]);
		result = true;
		return result;
	}

	private Intent createIntent(AttachmentIntentParams params) {
		final Intent intent = new Intent(params.action);

		// setDataAndType sets both at once, because setData and setType each clear the other.
		intent.setDataAndType(params.uri, params.mimeType);
		intent.putExtra("SingleItemOnly", params.singleItemOnly);
		intent.putExtra("accountID", params.accountId);
		intent.putExtra("messageID", params.messageId);
		// Pairs the account name, which may be null, with the URI string.
		intent.putExtra("openTask",new String[] { params.accountName, params.uri.toString() });
		LGEmailLog.i(TAG +"--createIntent() dump start-----------------------------");
		LGEmailLog.i(TAG +"1: " + params.uri);
		LGEmailLog.i(TAG +"2: " + params.mimeType);
		LGEmailLog.i(TAG +"3: " + params.singleItemOnly);
		LGEmailLog.i(TAG +"4: " + params.accountId);
		LGEmailLog.i(TAG +"5: " + params.messageId);
		LGEmailLog.i(TAG +"6: " + params.attachmentId);
		LGEmailLog.i(TAG +"--createIntent() dump end-------------------------------");
		
		// Lets the receiving app read the content URI for this launch.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		return intent;
	}

	private Context getAppContext() {
		return mAppContext;
	}

	/**
	 * A non-static inner class filled field by field in setIntentForLaunchingViewer; launchType
	 * selects the viewer path.
	 */
	public class AttachmentIntentParams extends MailViewBaseIntentData {
		int accountId;
		String accountName;
		int messageId;
		long attachmentId;
		String fileFullPath;
		int launchType;
		boolean singleItemOnly;
		String fileName;
		boolean isLongClick;
	}

	/**
	 * Returns the last dot-separated segment in lower case, e.g. "report.final.PDF" gives "pdf"; a
	 * name without a dot, such as "README", comes back whole as "readme".
	 */
	private String getExtensionFromFilName(String fileName) {
		if (fileName == null) {
			return null;
		}
		String[] elements = fileName.split("\\.");

		return elements[elements.length - 1].toLowerCase();
	}

}
