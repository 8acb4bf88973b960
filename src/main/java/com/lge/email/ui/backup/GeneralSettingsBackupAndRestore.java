/*
 * Writes chosen email settings to general_settings.xml in a given directory and reads them back
 * from the app's backup directory. backup reads each value from default shared preferences or
 * EmailCommonPreferences, falling back to SettingsDefaultValues, and writes it as a named entry
 * through XmlWriterUtils. restore parses the file with GeneralSettingsParser into a name-to-string
 * map, applies display then detail settings, and deletes the file. Enum settings, stored in
 * preferences as ordinal strings, are written via String.valueOf of the enum and matched back
 * against each constant's name() on restore.
 */
package com.lge.email.ui.backup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lge.email.controller.AccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.data.ScreenAfterDeletingType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.ShowImageOptionType;
import com.lge.email.data.StorageType;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.backup.parser.GeneralSettingsParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class GeneralSettingsBackupAndRestore extends BackupAndRestoreBase {

	/**
	 * Holds settings that are kept outside the default shared preferences, such as conversation
	 * view and VIP notification.
	 */
	private final EmailCommonPreferences mEmailCommonPreferences = EmailCommonPreferences.getPreferences();

	/**
	 * Any exception, including an unparsable number in a preference, is logged and ends the backup
	 * without rethrowing; the stream is closed in finally either way.
	 */
	public void backup(String directory) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
		BufferedOutputStream out = null;
		try {
			File general_settings_file = new File(directory.concat(File.separator)
					.concat("general_settings.xml"));

			// Opening the file this way truncates any earlier backup at the same path.
			FileOutputStream fileout = new FileOutputStream(general_settings_file);
			out = new BufferedOutputStream(fileout);
			XmlWriterUtils xmlWriter = new XmlWriterUtils(out);

			// Display settings
			xmlWriter.write("lineNumberPreview", prefs.getString("lineNumberPreview", 
					String.valueOf(SettingsDefaultValues.getEmailPreview())));
			xmlWriter.write("conversation_view", 
					String.valueOf(mEmailCommonPreferences.getBooleanValue("conversation_view", SettingsDefaultValues.getConversationView())));

			xmlWriter.write("splitView", String.valueOf(prefs.getBoolean("splitView",
					SettingsDefaultValues.getSplitView())));
			xmlWriter.write("mailListViewMode", prefs.getString("mailListViewMode", 
					String.valueOf(SettingsDefaultValues.getInboxDisplayType())));

			// Default email account
			int defaultAccountId = AccountController.get().getDefaultAccountId();
			xmlWriter.write("defaultAccountAddress", 
					String.valueOf(AccountController.get().getAccount(defaultAccountId).getMailAddress()));
			// VIP notification
			xmlWriter.write("vip_notification",
					String.valueOf(mEmailCommonPreferences.getBooleanValue("vip_notification", SettingsDefaultValues.getNewMailNotification())));

			// Storage
			xmlWriter.write("defaultAttachStore", 
					String.valueOf(
							StorageType.indexToEnumType(
									Integer.parseInt(prefs.getString("defaultAttachStore", String.valueOf(
											SettingsDefaultValues.getDefaultStorage().ordinal()))))));


			// General settings
			xmlWriter.write("askBeforeDeleting", 
					String.valueOf(prefs.getBoolean("askBeforeDeleting", SettingsDefaultValues.getAskBeforeDeleting())));
			xmlWriter.write("screenAfterDeleting", 
					String.valueOf(
							ScreenAfterDeletingType.indexToEnumType(
									Integer.parseInt(prefs.getString("screenAfterDeleting",
											String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal()))))));
			// Unlike the other enum settings, the default here is getLoadImage() used as is, not
			// an ordinal.
			xmlWriter.write("show_image", String.valueOf(ShowImageOptionType.indexToEnum(
					Integer.parseInt(prefs.getString("show_image", String.valueOf(SettingsDefaultValues.getLoadImage()))))));
			// Pushes the writer's output to the stream before the finally block closes it.
			xmlWriter.flush();
		} catch (Exception e) {
			LGEmailLog.e("Exception : " + e);
		} finally {
			try {
				if(out != null){
					out.close();
				}
			} catch (Exception e) {
				LGEmailLog.e("General settings close exception : " + e);
			}
		}
	}
	
	/**
	 * Checks the fixed backup directory, which need not be the directory given to backup.
	 */
	public static boolean isExist(){
		File general_settings_file 
		= new File(GlobalEnvironment.getAppEnvData().getBackupDirectory()
				.concat(File.separator).concat("general_settings.xml"));
		
		return general_settings_file.exists();
	}

	/**
	 * A missing file makes this a quiet no-op. The file is deleted only after both restore steps
	 * finish, so an exception leaves it in place for a later attempt.
	 */
	public void restore() {
		FileInputStream in = null;
		try {
			File defaultFile = new File(GlobalEnvironment.getAppEnvData().getBackupDirectory()
					.concat(File.separator).concat("general_settings.xml"));

			if(!defaultFile.exists()){
				LGEmailLog.i("General settings backup file is not existing");

				return;
			}
			LGEmailLog.i("start general settings restore");

			in = new FileInputStream(defaultFile);

			XmlPullParser parser = getXmlPullParser(in);
			GeneralSettingsParser mGeneralSettingsParser = new GeneralSettingsParser(parser);
			HashMap<String, String> dataMap = mGeneralSettingsParser.parse();
			LGEmailLog.d("restore general settings data : " + dataMap.toString());
			restoreDisplaySettings(dataMap);
			restoreDetailSettings(dataMap);

			// Closed before delete; the second close in finally has no effect on an already closed
			// stream.
			in.close();

			defaultFile.delete();
		} catch (Exception e) {
			LGEmailLog.e("Exception : " + e);
		}finally{
			try {
				if(in != null){
					in.close();
				}
			} catch (Exception e) {
				LGEmailLog.e("General settings close exception : " + e);
			}
		}
	}
	
	/**
	 * Each key is applied only when present, so settings absent from the file keep their current
	 * values.
	 */
	private void restoreDetailSettings(HashMap<String, String> map){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());
		
		// Account settings
		String defaultAddress = map.get("defaultAccountAddress");
		if(defaultAddress != null){
			// The saved address is matched against the current accounts, and the match's primary
			// key becomes the default account key.
			MailAccount defaultAccount = AccountController.get().getAccountByAddress(defaultAddress);
			mEmailCommonPreferences.setIntValue("DefaultAccountKey", defaultAccount.getPrimaryKey());
		}
		
		String vipNoti = map.get("vip_notification");
		if(vipNoti != null) {
			mEmailCommonPreferences.setBooleanValue("vip_notification", Boolean.parseBoolean(vipNoti));
		}
		
		String storageStr = map.get("defaultAttachStore");
		if(storageStr != null){
			// A saved name is turned back into its ordinal string, and a name matching no constant
			// leaves the preference unchanged.
			for(StorageType type: StorageType.values()){
				if(storageStr.equals(type.name())){
					prefs.edit().putString("defaultAttachStore", String.valueOf(type.ordinal())).apply();
					break;
				}
			}
		}
		
		String deleteStr = map.get("askBeforeDeleting");
		if(deleteStr != null){
			prefs.edit().putBoolean("askBeforeDeleting", Boolean.parseBoolean(deleteStr)).apply();
		}

		String screenStr = map.get("screenAfterDeleting");
		if(screenStr != null){
			for(ScreenAfterDeletingType type: ScreenAfterDeletingType.values()){
				if(screenStr.equals(type.name())){
					prefs.edit().putString("screenAfterDeleting", String.valueOf(type.ordinal())).apply();
					break;
				}
			}
		}

		String showImageStr = map.get("show_image");
		if(showImageStr != null){
			for(ShowImageOptionType type: ShowImageOptionType.values()){
				if(showImageStr.equals(type.name())){
					prefs.edit().putString("show_image", String.valueOf(type.ordinal())).apply();
					break;
				}
			}
		}
	}
	
	/**
	 * The line count and list mode strings are copied verbatim; Boolean.parseBoolean gives false
	 * for anything but "true" in any case.
	 */
	private void restoreDisplaySettings(HashMap<String, String> map){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());

		String lineNumberStr = map.get("lineNumberPreview");
		if(lineNumberStr != null){
			prefs.edit().putString("lineNumberPreview", lineNumberStr).apply();
		}

		String viewStr = map.get("conversation_view");
		if(viewStr != null){
			mEmailCommonPreferences.setBooleanValue("conversation_view", Boolean.parseBoolean(viewStr));
		}

		String splitStr = map.get("splitView");
		if(splitStr != null){
			prefs.edit().putBoolean("splitView", Boolean.parseBoolean(splitStr)).apply();
		}

		String mailViewStr = map.get("mailListViewMode");
		if(mailViewStr != null){
			prefs.edit().putString("mailListViewMode", mailViewStr).apply();
		}
	}

}
