/*
 * Callbacks an attachment launcher uses to have its host start intents, open an EML view for an
 * account, and show install or enable-app dialogs.
 */
package com.lge.email.ui.attachmentLauncher;

import android.content.Intent;
import android.net.Uri;

import com.lge.email.data.Attachment;

public interface IMailViewAttachmentLaunchCallback {
	
	public void startActivityByAttachment(Intent intent);
	
	public void actionMailboxActivityForEmlView(int accountId);
	
	public void showInstallApkDialog(Attachment at,
			Uri uri, boolean bContinueAfterInstall);
	
	public void showEnableAppDialog(Intent intent);
}
