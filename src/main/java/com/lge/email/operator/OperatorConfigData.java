/*
 * Holds operator configuration: one Setting of default account preferences read from app
 * resources, plus a mutable list of email service providers that other code fills. Both are
 * created in the constructor and handed out by reference, so callers such as the builder change
 * the shared list directly. The synchronized getters guard only the read of the reference, not
 * later access to the list. toString builds a debug dump by reflection. It prints the Setting's
 * own fields between START/END markers, then prints each provider twice: once through an Espdata
 * snapshot of its public fields and once through its declared fields.
 */
package com.lge.email.operator;

import android.content.res.Resources;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailServerProvider;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class OperatorConfigData {
	/**
	 * Setting reads resources in its constructor, so creating an OperatorConfigData requires
	 * GlobalEnvironment's application context to be available already.
	 */
	private Setting mSetting;
	private ArrayList<EmailServiceProvider> mEmailServiceProviders;

	public OperatorConfigData() {
		mSetting = new Setting();
		mEmailServiceProviders = new ArrayList<EmailServiceProvider>();
	}

	/**
	 * Synchronization makes only the reference read atomic; the returned Setting is shared and its
	 * fields are read without locking.
	 */
	public synchronized Setting getSetting() {
		return mSetting;
	}

	/**
	 * Returns the live list, not a copy; additions made by the caller, as OperatorConfigBuilder
	 * does, change this object's contents and order.
	 */
	public synchronized ArrayList<EmailServiceProvider> getEmailServiceProvider() {
		return mEmailServiceProviders;
	}

	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		setProfileInfo(stringBuffer, mSetting);
		setEas(stringBuffer);
		return stringBuffer.toString();
	}

	/**
	 * Fields are dumped only when o equals mSetting. Setting does not override equals, so this
	 * means o must be that very instance; any other object appends nothing.
	 */
	private void setProfileInfo(StringBuffer stringBuffer, Object o) {
		if (mSetting.equals(o)) {
			stringBuffer.append("\n").append("== Setting START ==")
					.append("\n");
			if (o != null) {
				Class<?> c = o.getClass();
				// getDeclaredFields lists only Setting's own fields, in an order the JVM does not
				// guarantee. setAccessible is needed because those fields are protected.
				for (Field field : c.getDeclaredFields()) {
					field.setAccessible(true);
					try {
						// Setting is a non-static inner class, so it carries a hidden reference to
						// the enclosing OperatorConfigData. Skipping values of that type keeps the
						// outer object, and a recursive toString call, out of the dump.
						if (!(field.get(o) instanceof OperatorConfigData)) {
							stringBuffer.append(field.getName()).append(" : ")
									.append(field.get(o)).append("\n");
						}
					} catch (IllegalAccessException e) {
						LGEmailLog.e(getClass().getName()
						        + " : error get class info");
					}
				}
			}

			stringBuffer.append("== Setting END ==")
					.append("\n");
		}
	}

	/**
	 * Providers are numbered from 1 and printed in list order, so the dump shows the order the
	 * builder produced.
	 */
	private void setEas(StringBuffer stringBuffer) {
		stringBuffer.append("== ESP START ==")
				.append("\n");
		if (mEmailServiceProviders != null) {
			int i = 0;
			for (EmailServiceProvider emailServiceProvider : mEmailServiceProviders) {
				Espdata espdata = new Espdata(emailServiceProvider);
				i += 1;
				stringBuffer.append("- ESP " + i + " -")
						.append("\n");
				// getFields returns only public fields, which here are Espdata's copied values;
				// its hidden outer reference is not public and so is not listed.
				for (Field field : espdata.getClass().getFields()) {
					try {
						stringBuffer.append(field.getName()).append(" : ")
								.append(field.get(espdata)).append("\n");
					} catch (IllegalAccessException e) {
						LGEmailLog.e(getClass().getName()
						        + " : error get class info");
					}
				}
				Class<?> c = emailServiceProvider.getClass();
				// getDeclaredFields on the provider's runtime class covers only fields declared on
				// that class itself. Values inherited from MailServerProvider therefore show up
				// through the Espdata pass above.
				for (Field field : c.getDeclaredFields()) {
					field.setAccessible(true);
					try {
						if (!(field.get(emailServiceProvider) instanceof OperatorConfigData)) {
							stringBuffer.append(field.getName())
									.append(" : ")
									.append(field.get(emailServiceProvider))
									.append("\n");
						}
					} catch (IllegalAccessException e) {
						LGEmailLog.e(getClass().getName()
						        + " : error get class info");
					}
				}
			}
		} else {
			stringBuffer.append("emailserviceprovider is null").append("\n");
		}
		stringBuffer.append("== ESP END ==").append("\n");
	}

	/**
	 * Non-static inner class, so an instance exists only alongside an OperatorConfigData. Its
	 * protected fields are exposed read-only through getters and listed by name in the reflective
	 * dump.
	 */
	public class Setting {
		protected boolean syncRoaming; // <!--Check when roaming -->
		protected boolean signatureEnable; // <!--Signature Enable -->
		protected String signature; // <!--Signature Text -->
		protected int syncInterval; // <!--sync interval -->
		protected int maxEmailtoShow;

		protected int updateScheduleInPeak;
		protected int updateScheduleOffPeak;
		protected int emailDaystoSync;
		protected int messageSizeLimit;
		protected boolean contactSync;
		protected boolean calendarSync;
		protected boolean tasksSync;
		protected boolean smsSync;
		protected boolean noteSync;
		protected int calendarSyncAmount;
		protected int loadImages;
		protected int preferredStorage;
		protected boolean askBeforeDeleting;
		protected int autoAdvance;
		protected int autoResendCount;
		protected int maxSendingSize;
		protected int peakStartHour;
		protected int peakEndHour;
		protected boolean notifyEnable;
		protected int notifyVibrate;
		protected int popDeletePolicy;

		public int getPopDeletePolicy() {
			return popDeletePolicy;
		}

		protected int espMode;

		/**
		 * Every default is loaded from app resources at construction time; later resource or
		 * configuration changes do not reach an existing instance.
		 */
		public Setting() {
			defaultSettingsValue();
			// default_setting_use_notification
			notifyEnable = GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.default_setting_use_notification);
			// default_setting_notification_vibrate
			notifyVibrate = GlobalEnvironment.getApplicationContext().getResources()
			        .getInteger(R.integer.default_setting_notification_vibrate);
			// espMode selects the provider order in OperatorConfigBuilder: 0, 1 and 2 each give a
			// different order, and any other value adds no providers.
			espMode = GlobalEnvironment.getApplicationContext().getResources()
			        .getInteger(R.integer.default_setting_esp_mode);
		}

		/**
		 * Each field maps to one resource entry; a resource id with no value in the current
		 * configuration makes Resources throw NotFoundException out of the constructor.
		 */
		private void defaultSettingsValue() {
			Resources res = GlobalEnvironment.getApplicationContext().getResources();
			syncRoaming = res.getBoolean(R.bool.default_setting_when_roaming);
			signatureEnable = res.getBoolean(R.bool.default_setting_use_signature);
			signature = res.getString(R.string.default_setting_signature_text);
			// sync interval
			syncInterval = res.getInteger(R.integer.default_setting_sync_interval);
			// max email to show
			maxEmailtoShow = res.getInteger(R.integer.default_setting_number_of_emails_to_show);
			popDeletePolicy = res.getInteger(R.integer.default_setting_delete_from_server);
			updateScheduleInPeak = res.getInteger(R.integer.default_setting_in_peak_interval);
			updateScheduleOffPeak = res.getInteger(R.integer.default_setting_off_peak_interval);
			emailDaystoSync = res.getInteger(R.integer.default_setting_email_sync_period);
			messageSizeLimit = res.getInteger(R.integer.default_setting_message_size_limit);
			contactSync = res.getBoolean(R.bool.default_setting_sync_contact);
			calendarSync = res.getBoolean(R.bool.default_setting_sync_calendar);
			tasksSync = res.getBoolean(R.bool.default_setting_sync_task);
			smsSync = res.getBoolean(R.bool.default_setting_sync_sms);
			noteSync = res.getBoolean(R.bool.default_setting_sync_sms);
			calendarSyncAmount = res
			        .getInteger(R.integer.default_setting_calendar_events_to_sync);
			loadImages = res.getInteger(R.integer.default_setting_load_images);
			preferredStorage = res.getInteger(R.integer.default_setting_save_to);
			askBeforeDeleting = res.getBoolean(R.bool.default_setting_ask_before_deleting);
			autoAdvance = res.getInteger(R.integer.default_setting_auto_advance);
			autoResendCount = res.getInteger(R.integer.default_setting_auto_resend_time);
			maxSendingSize = res.getInteger(R.integer.default_setting_max_sending_size);
			peakStartHour = res.getInteger(R.integer.default_setting_peak_start_time_hour);
			peakEndHour = res.getInteger(R.integer.default_setting_peak_end_time_hour);
		}

		public int getEspMode() {
			return espMode;
		}

		public boolean isSyncRoaming() {
			return syncRoaming;
		}

		public int getSyncInterval() {
			return syncInterval;
		}

		public boolean isNotifyEnable() {
			return notifyEnable;
		}

		public int getNotifyVibrate() {
			return notifyVibrate;
		}

		public boolean isSignatureEnable() {
			return signatureEnable;
		}

		public String getSignature() {
			return signature;
		}

		public boolean isCalendarSync() {
			return calendarSync;
		}

		public int getCalendarSyncAmount() {
			return calendarSyncAmount;
		}

		public boolean isContactSync() {
			return contactSync;
		}

		public boolean isTasksSync() {
			return tasksSync;
		}

		public int getMaxEmailtoShow() {
			return maxEmailtoShow;
		}

		public int getEmailDaystoSync() {
			return emailDaystoSync;
		}

		public int getUpdateScheduleInPeak() {
			return updateScheduleInPeak;
		}

		public int getUpdateScheduleOffPeak() {
			return updateScheduleOffPeak;
		}

		public int getMessageSizeLimit() {
			return messageSizeLimit;
		}

		public boolean isSmsSync() {
			return smsSync;
		}

		public boolean isNoteSync() {
			return noteSync;
		}

		public int getLoadImages() {
			return loadImages;
		}

		public int getPreferredStorage() {
			return preferredStorage;
		}

		public boolean getAskBeforeDeleting() {
			return askBeforeDeleting;
		}

		public int getAutoAdvance() {
			return autoAdvance;
		}

		public int getAutoResendCount() {
			return autoResendCount;
		}

		public int getMaxSendingSize() {
			return maxSendingSize;
		}

		public int getPeakStartHour() {
			return peakStartHour;
		}

		public int getPeakEndHour() {
			return peakEndHour;
		}
	}

	/**
	 * Static nested class, so it needs no enclosing instance and can be created directly, as
	 * OperatorConfigBuilder does. It adds an account address, separate incoming and outgoing
	 * credentials and an SMTP authentication flag to the server fields of MailServerProvider.
	 */
	public static class EmailServiceProvider extends MailServerProvider {
		/**
		 * A fixed serialVersionUID keeps serialized instances readable across builds as long as
		 * the field layout stays compatible.
		 */
		private static final long serialVersionUID = -632734474746006725L;
		private String mEmailAddress;
		private String mIncomingUsername;
		private String mIncomingPassword;
		private String mOutgoingUsername;
		private String mOutgoingPassword;
		private boolean mSmtpAuth;

		public String getEmailAddress() {
			return mEmailAddress;
		}

		public void setEmailAddress(String mEmailAddress) {
			this.mEmailAddress = mEmailAddress;
		}

		public String getIncomingPassword() {
			return mIncomingPassword;
		}

		public void setIncomingPassword(String mIncomingPassword) {
			this.mIncomingPassword = mIncomingPassword;
		}

		public String getOutgoingPassword() {
			return mOutgoingPassword;
		}

		public void setOutgoingPassword(String mOutgoingPassword) {
			this.mOutgoingPassword = mOutgoingPassword;
		}

		public boolean isSmtpAuth() {
			return mSmtpAuth;
		}

		public void setSmtpAuth(boolean mSmtpAuth) {
			this.mSmtpAuth = mSmtpAuth;
		}

		public String getIncomingUsername() {
			return mIncomingUsername;
		}

		public void setIncomingUsername(String mIncomingUsername) {
			this.mIncomingUsername = mIncomingUsername;
		}

		public String getOutgoingUsername() {
			return mOutgoingUsername;
		}

		public void setOutgoingUsername(String mOutgoingUsername) {
			this.mOutgoingUsername = mOutgoingUsername;
		}

	}

	/**
	 * Flat snapshot of one provider's MailServerProvider values in public fields, built by setEas
	 * so that getFields can print them by name.
	 */
	public class Espdata {
		public String m_sDescription;
		public String m_sDomain;
		public String m_sSupportedProtocalType;
		public EEMAIL_PROTOCOL_TYPE m_eIncomingProtocolType;
		public String m_szIncomingServerAddress;
		public String m_szOutgoingServerAddress;
		public int m_nOutgoingServerPortNumber;
		public EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForIncoming;
		public EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForOutgoing;
		public int m_bUseFullAddressId;
		public int m_bUseLogo;
		public String m_sDefaultUserId;
		public String m_sDefaultUserPassword;
		public int m_nAuthenticationType = 1;
		public String m_sDefaultEmailAddress;
		public String m_szIncomingServerAddressImap4;
		public int m_nIncomingServerPortNumberImap4;
		public String m_szIncomingServerAddressPop3;
		public int m_nIncomingServerPortNumberPop3;

		/**
		 * Each value is copied once, so later changes to the provider are not reflected; a null
		 * argument fails on the first getter call.
		 */
		public Espdata(EmailServiceProvider espdata) {
			m_sDescription = espdata.getDescription();
			m_sDomain = espdata.getDomain();
			m_sSupportedProtocalType = espdata.getSupportedProtocalType();
			m_eIncomingProtocolType = espdata.getIncomingProtocolType();
			m_szIncomingServerAddress = espdata.getIncomingServerAddress();
			m_szIncomingServerAddressImap4 = espdata.getIncomingServerAddressImap4();
			m_nIncomingServerPortNumberImap4 = espdata
			        .getIncomingServerPortNumberImap4();
			m_szIncomingServerAddressPop3 = espdata.getIncomingServerAddressPop3();
			m_nIncomingServerPortNumberPop3 = espdata.getIncomingServerPortNumberPop3();
			m_szOutgoingServerAddress = espdata.getOutgoingServerAddress();
			m_nOutgoingServerPortNumber = espdata.getOutgoingServerPortNumber();
			m_bNeedSecureConnectionForIncoming = espdata
			        .getNeedSecureConnectionForIncoming();
			m_bNeedSecureConnectionForOutgoing = espdata
			        .getNeedSecureConnectionForOutgoing();
			// Picks the full-address flag that matches the incoming protocol. POP3 and EAS use
			// their own getters; every other value, including IMAP4 or a null protocol type, falls
			// through to the IMAP4 getter.
			if (espdata.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
				m_bUseFullAddressId = espdata.getUseFullAddressIdPop3();
			} else if (espdata.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
				m_bUseFullAddressId = espdata.getUseFullAddressIdEas();
			} else {
				m_bUseFullAddressId = espdata.getUseFullAddressIdImap4();
			}
			m_bUseLogo = espdata.getUseLogo();
			m_sDefaultUserId = espdata.getDefaultUserId();
			m_sDefaultUserPassword = espdata.getDefaultUserPassword();
			m_sDefaultEmailAddress = espdata.getDefaultEmailAddress();
			m_nAuthenticationType = espdata.getAuthenticationType();
		}
	}
}
