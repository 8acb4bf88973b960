/*
 * Copies one set of restored account settings onto an existing account id. applySettings pushes
 * each value through AccountSettingsController and then writes the vibration settings straight
 * into per-account preferences. Both the id and the values are fixed at construction, so a single
 * instance serves only one account.
 */
package com.lge.email.ui.setupwizard;

import com.lge.email.controller.AccountSettingsController;
import com.lge.email.data.RestoreAccountSettingValues;
import com.lge.email.global.EmailAccountPreferences;

public class RestoreSetting  {

	private final RestoreAccountSettingValues values;
	private final int accountId;
	
	public RestoreSetting(int accountId, RestoreAccountSettingValues values) {
		this.values = values;
		this.accountId = accountId;
	}
	
	/**
	 * Each value goes to the controller under the same account id. The HTML signature is adjusted
	 * first, and the vibration preferences are written last.
	 */
	public void applySettings() {
		AccountSettingsController controller = AccountSettingsController.get();
		controller.setSmsSync(accountId, values.getSmsSync());
		controller.setNoteSync(accountId, values.getNoteSync());
		controller.setAlwaysCcBccMyselfIndex(accountId, values.getAlwaysCcBccType());
		controller.setAutoResendTimesIndex(accountId, values.getAutoResendTimesIndex());
		controller.setAutoRetreiveInterval(accountId, values.getAutoRetreiveInterval());
		controller.setBodySizeLimit(accountId, values.getBodySizeLimit());
		controller.setCalendarEventToSyncIndex(accountId, values.getCalendarEventToSyncIndex());
		controller.setDeleteFromServerModeType(accountId, values.getDeleteFromServerModeType());
		controller.setEmailRetrieveDate(accountId, values.getEmailRetrieveDate());
		controller.setGALSearchMailAddress(accountId, values.getGALSearchMailAddress());	
		// Every occurrence of "/data/Messaging" is removed, e.g. "src=/data/Messaging/sig.png"
		// becomes "src=/sig.png". A null signature is passed on unchanged.
		String sigData = values.getHTMLSignatureData();
		if (sigData!= null) {
		  sigData = sigData.replace("/data/Messaging","");
		}
		controller.setHTMLSignatureData(accountId, sigData);
		controller.setMaxMailCountEachBox(accountId, values.getMaxMailCountEachBox());
		controller.setMessageFormat(accountId, values.getMessageFormat());
		controller.setNotifyNewEmail(accountId, values.getNotifyNewEmail());
		controller.setNotifyRingtoneData(accountId, values.getNotifyRingtoneData());
		controller.setPeakDayValue(accountId, values.getPeakDayValue());
		controller.setPeakTimeEndHourValue(accountId, values.getPeakTimeEndHourValue());
		controller.setPeakTimeEndMinValue(accountId, values.getPeakTimeEndMinValue());
		controller.setPeakTimeInIndex(accountId, values.getPeakTimeInIndex());
		controller.setPeakTimeOffIndex(accountId, values.getPeakTimeOffIndex());
		controller.setPeakTimeStartHourValue(accountId, values.getPeakTimeStartHourValue());
		controller.setPeakTimeStartMinValue(accountId, values.getPeakTimeStartMinValue());	
		controller.setRoamingValue(accountId, values.getRoamingValue());
		controller.setSignatureText(accountId, values.getSignatureText());
		controller.setUseSignature(accountId, values.getUseSignature());
		controller.setDownloadOverWIFIValue(accountId, values.getIsAutoDownload());
		saveVibrationSettings();
	}

	/**
	 * These three settings bypass the controller and are stored under fixed per-account preference
	 * keys: an int index and two string patterns.
	 */
	private void saveVibrationSettings() {
		EmailAccountPreferences preference = EmailAccountPreferences.getPreferences();
		preference.putIntValue(accountId, "distinctive_vibration_email", values.getVibrationTypeIndex());
		preference.putStringValue(accountId, "distinctive_vibration_email_SPR", values.getVibrationPatternByPrimaryKey());
		preference.putStringValue(accountId, "distinctive_vibration_json", values.getVibrationPatternJsonData());
	}

}
