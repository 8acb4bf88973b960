/*
 * Runs this app's side of a backup-and-restore framework, reporting progress and a final result
 * item through the IBNRFrameworkAPI handle passed into each callback. A backup lets
 * BackupAndRestore write into the app's backup directory, zips the files found there with the
 * inherited writeZip, then deletes them. A restore either unzips with writeUnzip or takes a
 * supplied file list, media-scans the resulting paths, and then replays general settings and VIP
 * addresses from the backup directory. Every path ends in setBackupComplete with the package name
 * and version.
 */
package com.lge.email.ui.backup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lge.bnr.framework.IBNRFrameworkAPI;
import com.lge.bnr.framework.LGBackupAgent;
import com.lge.bnr.framework.LGBackupException;
import com.lge.bnr.framework.LGBackupMediaScanner;
import com.lge.bnr.model.BNRFailItem;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.BackupUtil;

import java.io.File;
import java.util.ArrayList;

public class GlobalBackupAgent extends LGBackupAgent {

	/**
	 * Caches the context and its package name; mpkgName is the key for every progress and
	 * completion call below.
	 */
	public GlobalBackupAgent(Context context, Intent intent) {
		super(context, intent);
		mContext = context;
		mpkgName = mContext.getPackageName();
	}

	private Context mContext = null;

	public void onBackupCancel(IBNRFrameworkAPI bnrHandle) {
		LGEmailLog.v("[TT] SampleBackupAgent.java onBackupCancle()");
		// Only sets the inherited isCancle flag; nothing in this class reads it.
		isCancle = true;
		return;
	}

	public String mpkgName;

	/**
	 * Progress goes 0, 20, 81, 100. The files must be listed only after backup() has written them
	 * and deleted only after writeZip has read them, so these steps cannot be reordered.
	 */
	@Override
	public void onBackup(IBNRFrameworkAPI bnrHandle) {
		LGEmailLog.v("[TT] onBackup");
		BNRFailItem failItem = new BNRFailItem();
		try {
			int i_percent = 0;
			bnrHandle.setBackupProgress(mpkgName, i_percent);

			BackupAndRestore backupAndRestore = new BackupAndRestore();
			backupAndRestore.backup();

			// Complete filebackup 20%
			i_percent = 20;
			bnrHandle.setBackupProgress(mpkgName, i_percent);

			String backupPath = GlobalEnvironment.getAppEnvData().getBackupDirectory();
			ArrayList<File> files = SetupWizardUtil.getFilesFromPaths(backupPath);
			// The 20 and 80 passed here fall between the 20 and 81 reported around this call.
			writeZip(mpkgName, files, 20, 80);

			// delete backup files after writeing zip
			i_percent = 81;
			bnrHandle.setBackupProgress(mpkgName, i_percent);
			// Each top-level entry of the backup directory is removed with its children, which
			// leaves the directory empty for the next run.
			for (File file : files) {
				BackupUtil.deleteFolderIncludeChild(file);
			}

			// complete writeZip 100%
			i_percent = 100;
			bnrHandle.setBackupProgress(mpkgName, i_percent);
			failItem.setFailCode(0);
		} catch (LGBackupException e) {
			LGEmailLog.v("[TT] Backup Exception = " + e.getErrorCode().value());
			failItem.setFailCode(e.getErrorCode().value());
		} finally {
			failItem.setPackageNm(mpkgName);
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pm.getPackageInfo(mpkgName, 0);
				failItem.setPackageVersion(packageInfo.versionName);
				failItem.setPackageVersionCode(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				LGEmailLog.v("[TT] Backup Exception = NameNotFoundException");
			}

			bnrHandle.setBackupComplete(mpkgName, failItem);
		}
	}

	/**
	 * Restores from a caller-supplied file list rather than an archive, and progress jumps
	 * straight to 60 after the media scan.
	 */
	@Override
	public void onRestoreOld(IBNRFrameworkAPI bnrHandle,
			ArrayList<String> filePathList) {
		BNRFailItem failItem = new BNRFailItem();
		LGEmailLog.v("[TT] filePathList " + filePathList);
		new LGBackupMediaScanner(mContext, filePathList).runMediaScan();

		int percent = 60;
		bnrHandle.setRestoreProgress(mpkgName, percent);

		GeneralSettingsBackupAndRestore generalSettings = new GeneralSettingsBackupAndRestore();
		generalSettings.restore();

		VipAddressBackupAndRestore vipAddress = new VipAddressBackupAndRestore(
				mContext);
		vipAddress.restore();

		percent = 100;
		bnrHandle.setRestoreProgress(mpkgName, percent);
		failItem.setPackageNm(mpkgName);
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(mpkgName, 0);
			failItem.setPackageVersion(packageInfo.versionName);
			failItem.setPackageVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			LGEmailLog.v("[TT] Backup Exception = NameNotFoundException");
		}

		bnrHandle.setBackupComplete(mpkgName, failItem);
	}

	@Override
	public void onRestore(IBNRFrameworkAPI bnrHandle, int bnrMode,
			String sPackageName, String backupPath) {
		LGEmailLog.v("[TT] onRestore");
		BNRFailItem failItem = new BNRFailItem();
		try {
			// Unzips with progress 0 to 60 and returns the restored file paths, which go to the
			// media scanner before any settings are read.
			ArrayList<String> newRestoreFiles = writeUnzip(mpkgName, null, 0,
					60);
			new LGBackupMediaScanner(mContext, newRestoreFiles).runMediaScan();

			int percent = 61;
			bnrHandle.setRestoreProgress(mpkgName, percent);

			for (String restoreFilePath : newRestoreFiles) {
				SetupWizardUtil.getFilesFromPaths(restoreFilePath);
			}

			// Settings and VIP addresses are read from the backup directory, so they depend on the
			// unzip above having run first.
			GeneralSettingsBackupAndRestore generalSettings = new GeneralSettingsBackupAndRestore();
			generalSettings.restore();

			VipAddressBackupAndRestore vipAddress = new VipAddressBackupAndRestore(
					mContext);
			vipAddress.restore();

			percent = 90;
			bnrHandle.setRestoreProgress(mpkgName, percent);

			percent = 91;
			bnrHandle.setRestoreProgress(mpkgName, percent);

			// complete writeUnzip 100%
			percent = 100;
			bnrHandle.setRestoreProgress(mpkgName, percent);
			failItem.setFailCode(0);
		} catch (LGBackupException e) {
			LGEmailLog.v("[TT] Restore Exception = " + e.getErrorCode().value());
			failItem.setFailCode(e.getErrorCode().value());
		} finally {
			failItem.setPackageNm(mpkgName);
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pm.getPackageInfo(mpkgName, 0);
				failItem.setPackageVersion(packageInfo.versionName);
				failItem.setPackageVersionCode(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				LGEmailLog.v("[TT] Backup Exception = NameNotFoundException");
			}

			bnrHandle.setBackupComplete(mpkgName, failItem);
		}
	}
}
