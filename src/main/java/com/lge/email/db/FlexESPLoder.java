/*
 * Copies carrier flex configuration into the email database and the account manager.
 * loadEmailSetting reads operator identity codes and global email defaults through
 * Andy_Flex.getDefaultFlexValue, inserts one OperatorSetting row and returns its row id. loadESP
 * reads EMAILPRECONFIGDB_NUM preconfigured provider entries, each keyed by an _I_ index suffix,
 * and inserts one OperatorESP row per comma-separated domain of each entry, tagging every row with
 * the given ops_id. loadAccount runs only when AccountMgr reports an empty account list; it builds
 * MailAccount objects from EMAILACCOUNTDB_ user flex keys and adds each one. Numeric flex strings
 * go through Integer.parseInt, with a fallback value when the string is null or empty.
 */
package com.lge.email.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lge.email.AccountMgr;
import com.lge.email.PrefAccountSettings;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.provider.Andy_Flex;

import java.util.ArrayList;

public class FlexESPLoder {
	/**
	 * Constant true, so every guarded GpmLog call runs and logs the raw configuration strings;
	 * loadESP logs only "null" or "****" for password values.
	 */
	private final static boolean DBG_ENABLE = true;
	/**
	 * When true, loadAccount ignores the configured count and most fields and builds exactly one
	 * account from fixed values; it is false here and nothing in this class changes it.
	 */
	private static boolean LOADACC_TEST = false;
	/**
	 * When true, loadEmailSetting replaces the three welcome flex values with fixed strings before
	 * storing them.
	 */
	private static boolean WELCOME_TEST = false;
	/**
	 * Used for every flex lookup and for the AccountMgr calls in loadAccount.
	 */
	private Context mContext;
	/**
	 * Target of the inserts in loadEmailSetting and loadESP; this class neither opens nor closes
	 * it.
	 */
	private SQLiteDatabase mDB;
	/**
	 * Fallback for the truncate column when an entry's EMAILPRECONFIGDB_DOWNLOADTYPE_I_ value is
	 * null or blank; it is public and non-final, so a change affects every later loadESP call.
	 */
	public static int DEFAULT_TRUNCATE_AT = 200;
	/**
	 * Fallback for max_receive_size in loadESP only; loadEmailSetting falls back to 0 for its own
	 * max_receive_size column.
	 */
	public static int DEFAULT_MAX_RECEIVE_SIZE = 200;

	public FlexESPLoder(Context context, SQLiteDatabase db) {
		mContext = context;
		mDB = db;
	}

	/**
	 * Builds one ContentValues with email_enable fixed at 1, six operator identity codes and the
	 * global email defaults, then inserts it into OperatorSetting. Returns the new row id, or -1
	 * when SQLiteDatabase.insert fails. A non-numeric integer setting makes Integer.parseInt throw
	 * NumberFormatException, which is not caught here, so in that case nothing is inserted.
	 */
	public long loadEmailSetting() {
		ContentValues values = new ContentValues();
		values.clear();
		values.put("email_enable", 1);
		// Identity codes are stored exactly as returned, with no trim or null check; a null value
		// becomes a NULL column.
		String strOperatorCode = Andy_Flex.getOperatorCode();
		if (DBG_ENABLE)
			GpmLog.d("strOperatorCode", strOperatorCode);
		values.put("email_operator", strOperatorCode);
		String strCountryCode = Andy_Flex.getCountryCode();
		if (DBG_ENABLE)
			GpmLog.d("strCountryCode", strCountryCode);
		values.put("email_countrycode", strCountryCode);
		String strMccCode = Andy_Flex.getMccCode();
		if (DBG_ENABLE)
			GpmLog.d("strMccCode", strMccCode);
		values.put("email_mcccode", strMccCode);
		String strMncCode = Andy_Flex.getMncCode();
		if (DBG_ENABLE)
			GpmLog.d("strMncCode", strMncCode);
		values.put("email_mnccode", strMncCode);
		String strGIDCode = Andy_Flex.getGIDCode();
		if (DBG_ENABLE)
			GpmLog.d("strGIDCode", strGIDCode);
		values.put("email_GIDcode", strGIDCode);
		String strSPNCode = Andy_Flex.getSpnCode();
		if (DBG_ENABLE)
			GpmLog.d("strSPNCode", strSPNCode);
		values.put("email_SPNcode", strSPNCode);

		// Same count key that loadESP reads; here it is parsed without trimming, so a value such
		// as " 3" makes parseInt throw, whereas loadESP trims first.
		String strEspNum = Andy_Flex.getDefaultFlexValue(mContext,
				"EMAILPRECONFIGDB_NUM");
		if (DBG_ENABLE)
			GpmLog.d("strEspNum", strEspNum);
		int espNum = 0;
		// Pattern repeated for every integer setting below: null or "" keeps 0, while a string
		// like "30" becomes 30.
		if (strEspNum != null && strEspNum.length() > 0) {
			espNum = Integer.parseInt(strEspNum);
		}
		values.put("email_preconfignum", espNum);

		String strEmailSupport = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_SUPPORT_I");
		if (DBG_ENABLE)
			GpmLog.d("strEmailSupport", strEmailSupport);
		int emailSupport = 0;
		if (strEmailSupport != null && strEmailSupport.length() > 0) {
			emailSupport = Integer.parseInt(strEmailSupport);
		}
		values.put("email_support", emailSupport);
		
		String strLGPushEnable = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_ENABLE_LGEPUSH_I");
		// Logged under the strEmailSupport tag, so in the log this value appears under that name
		// rather than its own.
		if (DBG_ENABLE)
			GpmLog.d("strEmailSupport", strLGPushEnable);
		
		int LGPushEnable = 0;
		if (strLGPushEnable != null && strLGPushEnable.length() > 0) {
			LGPushEnable = Integer.parseInt(strLGPushEnable);
		}
		values.put("enable_lgpush", LGPushEnable);
		
		String strExchangeEnable = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_ENABLE_EAS_I");
		if (DBG_ENABLE)
			GpmLog.d("strExchangeEnable", strExchangeEnable);
		int ExchangeEnable = 0;
		if (strExchangeEnable != null && strExchangeEnable.length() > 0) {
			ExchangeEnable = Integer.parseInt(strExchangeEnable);
		}
		values.put("enable_exchange", ExchangeEnable);

		String strSaveToServer = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_SAVE_TO_SERVER_I");
		if (DBG_ENABLE)
			GpmLog.d("strSaveToServer", strSaveToServer);
		int saveToServer = 0;
		if (strSaveToServer != null && strSaveToServer.length() > 0) {
			saveToServer = Integer.parseInt(strSaveToServer);
		}
		values.put("setting_save_to_server", saveToServer);

		String strDownloadType = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_DOWNLOAD_TYPE_I");
		if (DBG_ENABLE)
			GpmLog.d("strDownloadType", strDownloadType);
		int downloadType = 0;
		if (strDownloadType != null && strDownloadType.length() > 0) {
			downloadType = Integer.parseInt(strDownloadType);
		}
		values.put("download_type", downloadType);

		String strMaxReceiveSize = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_MAX_RECEIVE_SIZE_I");
		if (DBG_ENABLE)
			GpmLog.d("strMaxReceiveSize", strMaxReceiveSize);
		int maxReceiveSize = 0;
		if (strMaxReceiveSize != null && strMaxReceiveSize.length() > 0) {
			maxReceiveSize = Integer.parseInt(strMaxReceiveSize);
		}
		values.put("max_receive_size", maxReceiveSize);

		String strMaxSendingSize = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_MAX_SENDING_SIZE_I");
		if (DBG_ENABLE)
			GpmLog.d("strMaxSendingSize", strMaxSendingSize);
		int maxSendingSize = 0;
		if (strMaxSendingSize != null && strMaxSendingSize.length() > 0) {
			maxSendingSize = Integer.parseInt(strMaxSendingSize);
		}
		values.put("max_sending_size", maxSendingSize);

		String strEnableAutoRetrieve = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_AUTORETRIEVE_ENABLE_I");
		if (DBG_ENABLE)
			GpmLog.d("strEnableAutoRetrieve", strEnableAutoRetrieve);
		int enableAutoRetrieve = 0;
		if (strEnableAutoRetrieve != null && strEnableAutoRetrieve.length() > 0) {
			enableAutoRetrieve = Integer.parseInt(strEnableAutoRetrieve);
		}
		values.put("autoretrieve_enable", enableAutoRetrieve);

		String strAutoRetrieveTime = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_AUTORETRIEVE_TIMER_I");
		if (DBG_ENABLE)
			GpmLog.d("strAutoRetrieveTime", strAutoRetrieveTime);
		int AutoRetrieveTime = 0;
		if (strAutoRetrieveTime != null && strAutoRetrieveTime.length() > 0) {
			AutoRetrieveTime = Integer.parseInt(strAutoRetrieveTime);
		}
		values.put("autoretrieve_timer", AutoRetrieveTime);

		String strKeepUidl = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_KEEP_UIDL_I");
		if (DBG_ENABLE)
			GpmLog.d("strKeepUidl", strKeepUidl);
		int keepUidl = 0;
		if (strKeepUidl != null && strKeepUidl.length() > 0) {
			keepUidl = Integer.parseInt(strKeepUidl);
		}
		values.put("keep_uidl", keepUidl);

		String strIncludeSignature = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_INCLUDE_SIGNATURE_I");
		if (DBG_ENABLE)
			GpmLog.d("strIncludeSignature", strIncludeSignature);
		int includeSignature = 0;
		if (strIncludeSignature != null && strIncludeSignature.length() > 0) {
			includeSignature = Integer.parseInt(strIncludeSignature);
		}
		values.put("include_signature", includeSignature);

		// The signature text is stored as-is, with no trim; a null lookup result is stored as
		// NULL.
		String signature = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_SIGNATURE_I");
		if (DBG_ENABLE)
			GpmLog.d("signature", signature);
		values.put("signature", signature);

		// The three welcome values are stored without trimming; WELCOME_TEST overrides them before
		// they are logged and stored.
		String welcomeFrom = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_PRELOAD_EMAIL_FROM_I");
		if (WELCOME_TEST)
			welcomeFrom = "test1@mail.example";

		if (DBG_ENABLE)
			GpmLog.d("welcomeFrom", welcomeFrom);
		values.put("welcome_from", welcomeFrom);

		String welcomeSubject = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_PRELOAD_EMAIL_SUBJECT_I");
		if (WELCOME_TEST)
			welcomeSubject = "Welcome Message";
		if (DBG_ENABLE)
			GpmLog.d("welcomeSubject", welcomeSubject);
		values.put("welcome_subject", welcomeSubject);

		String welcomeMessage = Andy_Flex.getDefaultFlexValue(mContext,
				"NVDB_EMAIL_PRELOAD_EMAIL_MESSAGE_I");
		if (WELCOME_TEST)
			welcomeMessage = "Welcome!! Welcome!!\nWelcome!! Welcome!!";
		if (DBG_ENABLE)
			GpmLog.d("welcomeMessage", welcomeMessage);
		values.put("welcome_message", welcomeMessage);

		// insert operatorSetting db table
		return mDB.insert("OperatorSetting", null, values);
	}

	/**
	 * Inserts the preconfigured provider entries into OperatorESP. Each entry i reads its fields
	 * from keys ending in _I_i, trims most strings, turns flag values of 1 or more into true, and
	 * writes one row per comma-separated domain. Any exception is caught and printed, so rows
	 * already inserted stay, and the entry that failed plus all later entries are skipped.
	 */
	public void loadESP(long operatorSettingID) {
		ContentValues values1 = new ContentValues();
		try {

			String strEspNum = Andy_Flex.getDefaultFlexValue(mContext,
					"EMAILPRECONFIGDB_NUM");
			if (DBG_ENABLE)
				GpmLog.d("strEspNum", strEspNum);
			int espNum = 0;
			// The count is trimmed before parsing; null, blank or whitespace-only values leave
			// espNum at 0, so no rows are inserted.
			if (strEspNum != null && strEspNum.trim().length() > 0) {
				espNum = Integer.parseInt(strEspNum.trim());
			}

			// Loops over indices 0 to espNum-1; a zero or negative count runs no iterations.
			for (int i = 0; i < espNum; i++) {
				String description;
				String domain;
				String protocolType;
				String emailAddress;
				String incomingAddressPop;
				String incomingAddressImap;
				String incomingUsername;
				String incomingPassword;
				// Clears the values from the previous entry so that keys put only conditionally,
				// such as default_esp_logo_uri, are not carried into this entry's rows.
				values1.clear();
				values1.put("ops_id", operatorSettingID);

				if (DBG_ENABLE)
					GpmLog.d(i + "table start",
							"=======================================================================");

				description = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_TITLE_I_" + Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("description_" + i, description);
				values1.put("title", description);

				domain = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_DOMAIN_I_" + Integer.toString(i));
				// For example, "a.example, B.example" splits into "a.example" and " B.example".
				// values1 keeps the trimmed first domain without lowercasing, but every row below
				// overwrites domain with its own lowercased, trimmed element.
				String[] domainArray = domain.split(",");
				domain = domainArray[0];
				if (DBG_ENABLE)
					GpmLog.d("domain_" + i, domain);
				values1.put("domain", domain.trim());

				protocolType = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_PROTOCOL_TYPE_I_" + Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("protocolType_" + i, protocolType);
				// String fields are trimmed only when non-null; a null lookup result is stored as
				// NULL.
				if (protocolType != null) {
					protocolType = protocolType.trim();
				}
				values1.put("protocol_type", protocolType);

				emailAddress = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_EMAIL_ADDR_I_" + Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("emailAddress_" + i, emailAddress);
				if (emailAddress != null) {
					emailAddress = emailAddress.trim();
				}
				values1.put("email_address", emailAddress);

				String strNeedUserId = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_NEED_USERID_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strNeedUserId_" + i,
							strNeedUserId == null ? "null" : strNeedUserId);
				int needUserId = 0;
				if (strNeedUserId != null && strNeedUserId.trim().length() > 0) {
					needUserId = Integer.parseInt(strNeedUserId.trim());
				}

				// Flag columns follow one rule: a parsed value of 1 or more gives true, while 0,
				// blank or missing gives false.
				if (needUserId >= 1) {
					values1.put("need_userid", true);
				} else {
					values1.put("need_userid", false);
				}

				incomingAddressPop = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_POP_INCOMING_ADDRESS_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("incomingAddressPop_" + i,
							incomingAddressPop == null ? "null"
									: incomingAddressPop);
				// Trimming happens before the "both" check in the domain loop, so an address made
				// only of spaces counts as empty there.
				if (incomingAddressPop != null) {
					incomingAddressPop = incomingAddressPop.trim();
				}
				values1.put("incoming_address_pop", incomingAddressPop);

				incomingAddressImap = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_IMAP_INCOMING_ADDRESS_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("incomingAddressImap_" + i,
							incomingAddressImap == null ? "null"
									: incomingAddressImap);
				if (incomingAddressImap != null) {
					incomingAddressImap = incomingAddressImap.trim();
				}
				values1.put("incoming_address_imap", incomingAddressImap);

				incomingUsername = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_USER_ID_I_" + Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("incomingUsername_" + i,
							incomingUsername == null ? "null"
									: incomingUsername);
				// This trimmed username is also the fallback for outgoing_username further down.
				if (incomingUsername != null) {
					incomingUsername = incomingUsername.trim();
				}
				values1.put("incoming_username", incomingUsername);

				incomingPassword = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_PASSWD_I_" + Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("incomingPassword_" + i,
							incomingPassword == null ? "null" : "****");
				if (incomingPassword != null) {
					incomingPassword = incomingPassword.trim();
				}
				values1.put("incoming_password", incomingPassword);

				String strIncomingSecurity = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_INCOMING_SECURITY_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strIncomingSecurity_" + i,
							strIncomingSecurity == null ? "null"
									: strIncomingSecurity);
				int incomingSecurity = 0;
				if (strIncomingSecurity != null
						&& strIncomingSecurity.trim().length() > 0) {
					incomingSecurity = Integer.parseInt(strIncomingSecurity
							.trim());

				}
				// Security and port values are stored as the parsed integers; unlike loadAccount,
				// no mapping to other codes happens here.
				values1.put("incoming_security", incomingSecurity);

				String strIncomingPortPop = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_POP_INCOMING_PORT_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strIncomingPortPop_" + i,
							strIncomingPortPop == null ? "null"
									: strIncomingPortPop);
				int incomingPortPop = 0;
				if (strIncomingPortPop != null
						&& strIncomingPortPop.trim().length() > 0) {
					incomingPortPop = Integer.parseInt(strIncomingPortPop
							.trim());
				}
				values1.put("incoming_port_pop", incomingPortPop);

				String strIncomingPortImap = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_IMAP_INCOMING_PORT_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strIncomingPortImap_" + i,
							strIncomingPortImap == null ? "null"
									: strIncomingPortImap);
				int incomingPortImap = 0;
				if (strIncomingPortImap != null
						&& strIncomingPortImap.trim().length() > 0) {
					incomingPortImap = Integer.parseInt(strIncomingPortImap
							.trim());
				}
				values1.put("incoming_port_imap", incomingPortImap);

				String outgoingAddress = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_OUTGOING_ADDRESS_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("outgoingAddress_" + i,
							outgoingAddress == null ? "null" : outgoingAddress);
				if (outgoingAddress != null) {
					outgoingAddress = outgoingAddress.trim();
				}
				values1.put("outgoing_address", outgoingAddress);

				String outgoingUsername = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_OUTGOING_USER_ID_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("outgoingUsername_" + i,
							outgoingUsername == null ? "null"
									: outgoingUsername);
				// The fallback applies only on null: an empty outgoing value is stored as "",
				// while null is replaced by the trimmed incoming username, which may itself be
				// null.
				if (outgoingUsername != null) {
					values1.put("outgoing_username", outgoingUsername.trim());
				} else {
					values1.put("outgoing_username", incomingUsername);
				}

				String outgoingPassword = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_OUTGOING_PASSWD_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("outgoingPassword_" + i,
							outgoingPassword == null ? "null"
									: "****");
				// Same null-only fallback, using the trimmed incoming password.
				if (outgoingPassword != null) {
					values1.put("outgoing_password", outgoingPassword.trim());
				} else {
					values1.put("outgoing_password", incomingPassword);
				}
				
				String strOutgoingSecurity = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_OUTGOING_SECURITY_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strOutgoingSecurity_" + i,
							strOutgoingSecurity == null ? "null"
									: strOutgoingSecurity);
				int outgoingSecurity = 0;
				if (strOutgoingSecurity != null
						&& strOutgoingSecurity.trim().length() > 0) {
					outgoingSecurity = Integer.parseInt(strOutgoingSecurity
							.trim());
				}
				
				values1.put("outgoing_security", outgoingSecurity);

				String strOutgoingPort = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_OUTGOING_PORT_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strOutgoingPort_" + i,
							strOutgoingPort == null ? "null" : strOutgoingPort);
				int outgoingPort = 0;

				if (strOutgoingPort != null
						&& strOutgoingPort.trim().length() > 0) {
					outgoingPort = Integer.parseInt(strOutgoingPort.trim());
				}

				values1.put("outgoing_port", outgoingPort);

				String strSmtpAuth = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_SMTP_AUTHFLAG_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strSmtpAuth_" + i,
							strSmtpAuth == null ? "null" : strSmtpAuth);
				int smtpAuth = 0;
				if (strSmtpAuth != null && strSmtpAuth.trim().length() > 0) {
					smtpAuth = Integer.parseInt(strSmtpAuth.trim());
				}

				if (smtpAuth >= 1) {
					values1.put("smtp_auth", true);
				} else {
					values1.put("smtp_auth", false);
				}

				String strTruncate = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_DOWNLOADTYPE_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strTruncate_" + i,
							strTruncate == null ? "null" : strTruncate);
				// A missing or blank value stores DEFAULT_TRUNCATE_AT, 200 unless it has been
				// changed, instead of 0.
				int truncate = DEFAULT_TRUNCATE_AT;
				if (strTruncate != null && strTruncate.trim().length() > 0) {
					truncate = Integer.parseInt(strTruncate.trim());
				}

				values1.put("truncate", truncate);

				String strMaxReceiveSize = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_RECV_MAX_SIZE_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strMaxReceiveSize_" + i,
							strMaxReceiveSize == null ? "null"
									: strMaxReceiveSize);
				// A missing or blank value stores DEFAULT_MAX_RECEIVE_SIZE instead of 0.
				int maxReceiveSize = DEFAULT_MAX_RECEIVE_SIZE;
				if (strMaxReceiveSize != null
						&& strMaxReceiveSize.trim().length() > 0) {
					maxReceiveSize = Integer.parseInt(strMaxReceiveSize.trim());
				}

				values1.put("max_receive_size", maxReceiveSize);

				String strUseAddressId = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_USE_ADDRESSID_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strUseAddressId_" + i,
							strUseAddressId == null ? "null" : strUseAddressId);
				int useAddressId = 0;
				if (strUseAddressId != null
						&& strUseAddressId.trim().length() > 0) {
					useAddressId = Integer.parseInt(strUseAddressId.trim());
				}
				if (useAddressId >= 1) {
					values1.put("use_addressid", true);
				} else {
					values1.put("use_addressid", false);
				}

				String strDefaultESPLogo = Andy_Flex.getDefaultFlexValue(
						mContext, "EMAILPRECONFIGDB_ESP_LOGO_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strDefaultESPLogo_" + i,
							strDefaultESPLogo == null ? "null"
									: strDefaultESPLogo);
				int defaultESPLogo = 0;
				if (strDefaultESPLogo != null
						&& strDefaultESPLogo.trim().length() > 0) {
					defaultESPLogo = Integer
							.parseInt(strDefaultESPLogo.trim());
				}
				
				// This boolean holds only for the first domain's row; the domain loop replaces it
				// with 10 for every later domain.
				if (defaultESPLogo >= 1) {
					values1.put("use_esp_logo", true);
				} else {
					values1.put("use_esp_logo", false);
				}

				String strEspLogoUri = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_ESP_LOGO_URI_I_" + Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strEspLogoUri_" + i,
							strEspLogoUri == null ? "null" : strEspLogoUri);
				// Only put when non-null, and not trimmed; when null, the column is simply left
				// out of this entry's inserts.
				if (strEspLogoUri != null) {
					values1.put("default_esp_logo_uri", strEspLogoUri);
				}

				// Reads the same key as incomingUsername above, so user_id receives the same
				// trimmed value as incoming_username.
				String strDefaultUserID = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_USER_ID_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strDefaultUserID_" + i,
							strDefaultUserID == null ? "null" : strDefaultUserID);
				if (strDefaultUserID != null) {
					strDefaultUserID = strDefaultUserID.trim();
				}
				values1.put("user_id", strDefaultUserID);
				
				// Reads the same key as incomingPassword, so user_password matches
				// incoming_password.
				String strDefaultUserPassword = Andy_Flex.getDefaultFlexValue(mContext,
						"EMAILPRECONFIGDB_PASSWD_I_"
								+ Integer.toString(i));
				if (DBG_ENABLE)
					GpmLog.d("strDefaultUserPassword_" + i,
							strDefaultUserPassword == null ? "null" : "****");
				if (strDefaultUserPassword != null) {
					strDefaultUserPassword = strDefaultUserPassword.trim();
				}
				values1.put("user_password", strDefaultUserPassword);

				String supportedProtocolType;

				// One row per domain element. For example, "a.example,B.example" with both POP and
				// IMAP addresses set yields two rows: "a.example" and "b.example", each with
				// supported_protocol_type "both", and the second row with use_esp_logo 10.
				for (int j = 0; j < domainArray.length; j++) {
					ContentValues values2 = new ContentValues();
					// A fresh copy for each domain keeps the per-domain overrides from changing
					// values1, which the next domain copies again.
					values2.putAll(values1);
					values2.put("domain", domainArray[j].toLowerCase().trim());
					supportedProtocolType = protocolType;

					// When both addresses are non-empty after trimming, "both" replaces the
					// configured protocol type; otherwise the trimmed protocol_type value,
					// possibly null, is used.
					if (incomingAddressPop != null
							&& incomingAddressPop.length() > 0
							&& incomingAddressImap != null
							&& incomingAddressImap.length() > 0) {
						supportedProtocolType = "both";
					}

					values2.put("supported_protocol_type",
							supportedProtocolType);
					// rows for the additional domains get logo value 10
					if(j != 0)
					{
						values2.put("use_esp_logo",10);
					}
					// The insert result is not checked, so a failed row does not stop the
					// remaining domains or entries.
					mDB.insert("OperatorESP", null, values2);
				}

				if (DBG_ENABLE)
					GpmLog.d(i + "table end",
							"=======================================================================");
			}

		} catch (Exception e) {
			// Exceptions from parsing or lookups end the whole load at this point; no transaction
			// is used, so earlier inserts are not rolled back.
			e.printStackTrace();
		}
	}

	/**
	 * Creates preloaded accounts from user flex values, but only when AccountMgr returns an empty,
	 * non-null list. Returns the MSRETURN from the last accountAdd call. It returns null when the
	 * list is null or non-empty, or when the count is 0.
	 */
	public MSRETURN loadAccount() {
		MSRETURN msr = null;

		ArrayList<MailAccount> accountList;

		accountList = AccountMgr.getMgr().getAccountList(mContext);
		// A null list fails this test just like a non-empty one, so no accounts are added in
		// either case.
		if (accountList != null && accountList.size() <= 0) {
			try {
				if (DBG_ENABLE)
					GpmLog.i("[Account] insert start");

				// Account values come from getUserFlexValue, not getDefaultFlexValue, and none of
				// the strings below are trimmed before being stored or parsed.
				String strAccountNum = Andy_Flex.getUserFlexValue(mContext,
						"EMAILACCOUNTDB_NUM");

				int accountNum = 0;
				if (strAccountNum != null && strAccountNum.length() > 0) {
					accountNum = Integer.parseInt(strAccountNum);
				}

				if (LOADACC_TEST) {
					accountNum = 1;
				}

				for (int i = 0; i < accountNum; i++) {
					String accountName;

					// Every account starts as the normal type with a preview line count of 1 and
					// the retrieve-all type; the flex values fill in the rest.
					MailAccount itemData = new MailAccount();
					itemData.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);
					itemData.setPreViewLineCount(1);
					itemData.setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL);

					// EMAILACCOUNTDB_ACCOUNT_DESCRIPTION
					accountName = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_ACCOUNT_DESCRIPTION_I_"
									+ Integer.toString(i));
					if (LOADACC_TEST) {
						accountName = "AutoTestbed IMAP";
					}
					itemData.setAccountName(accountName);

					// EMAILACCOUNTDB_DISP_NAME
					accountName = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_DISP_NAME_I_" + Integer.toString(i));
					if (LOADACC_TEST) {
						accountName = "sender";
					}
					itemData.setUserName(accountName);

					// EMAILACCOUNTDB_EMAIL_ADDR
					accountName = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_EMAIL_ADDR_I_"
									+ Integer.toString(i));
					if (LOADACC_TEST) {
						accountName = "test1@mail.example";
					}
					itemData.setMailAddress(accountName);

					// EMAILACCOUNTDB_PROTOCOL_TYPE
					accountName = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_PROTOCOL_TYPE_I_"
									+ Integer.toString(i));
					if (LOADACC_TEST) {
						accountName = "imap";
					}
					// Only an exact, case-sensitive "pop3" or "imap" sets the protocol; any other
					// value, null or empty string leaves whatever MailAccount sets by default.
					if (accountName != null && accountName.length() > 0) {
						if (accountName.equals("pop3")) {
							itemData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
						} else if (accountName.equals("imap")) {
							itemData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
						}
					}

					String incomingAddress;
					String incomingUsername;
					String incomingPassword;

					incomingAddress = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_INCOMING_ADDR_I_"
									+ Integer.toString(i));

					incomingUsername = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_USER_ID_I_" + Integer.toString(i));

					incomingPassword = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_PASSWD_I_" + Integer.toString(i));

					if (LOADACC_TEST) {
						incomingAddress = "testbed.example";
					}

					if (LOADACC_TEST) {
						incomingUsername = "test1";
					}

					if (LOADACC_TEST) {
						incomingPassword = "<password>";
					}
					itemData.setIncomingServerAddress(incomingAddress);
					itemData.setIncomingLoginID(incomingUsername);
					itemData.setIncomingLoginPassword(incomingPassword);

					// EMAILACCOUNTDB_INCOMING_SECURITY
					String strIncomingSecurity = Andy_Flex
							.getUserFlexValue(mContext,
									"EMAILACCOUNTDB_INCOMING_SECURITY_I_"
											+ Integer.toString(i));
					int incomingSecurity = 0;
					if (strIncomingSecurity != null
							&& strIncomingSecurity.length() > 0) {
						incomingSecurity = Integer
								.parseInt(strIncomingSecurity);
					}
					if (LOADACC_TEST) {
						incomingSecurity = 0;
					}
					// Codes map in pairs: for example "2" sets the flag to 1 and the setting to 1,
					// while "4" sets the flag to 0 and the setting to 2. A value outside 0 to 4
					// leaves both unset.
					switch (incomingSecurity) {
					case 0:
						itemData.setNeedSecureConnectionForIncoming((short)0);
						itemData.getSettingInfo().setIncommingSecureConnection(0);
						break;

					case 1:
					case 2:
						itemData.setNeedSecureConnectionForIncoming((short)1);
						itemData.getSettingInfo().setIncommingSecureConnection(1);
						break;

					case 3:
					case 4: 
						itemData.setNeedSecureConnectionForIncoming((short)0);
						itemData.getSettingInfo().setIncommingSecureConnection(2);
						break;
						
					default:
						break;							
					}
					

					String strIncomingPort = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_INCOMING_PORT_I_"
									+ Integer.toString(i));
					int incomingPort = 0;
					if (strIncomingPort != null && strIncomingPort.length() > 0) {
						incomingPort = Integer.parseInt(strIncomingPort);
					}
					if (LOADACC_TEST) {
						incomingPort = 143;
					}

					itemData.setIncomingServerPortNumber(incomingPort);

					String outgoingAddress;
					String outgoingUsername;
					String outgoingPassword;

					outgoingAddress = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_OUTGOING_ADDR_I_"
									+ Integer.toString(i));
					outgoingUsername = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_OUTGOING_USER_ID_I_"
									+ Integer.toString(i));
					outgoingPassword = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_OUTGOING_PASSWD_I_"
									+ Integer.toString(i));

					if (LOADACC_TEST) {
						outgoingAddress = "testbed.example";
					}
					if (LOADACC_TEST) {
						outgoingUsername = "test1";
					}
					if (LOADACC_TEST) {
						outgoingPassword = "<password>";
					}

					itemData.setOutgoingServerAddress(outgoingAddress);
					itemData.setOutgoingLoginID(outgoingUsername);
					itemData.setOutgoingLoginPassword(outgoingPassword);

					// EMAILACCOUNTDB_OUTGOING_SECURITY
					String strOutgoingSecurity = Andy_Flex
							.getUserFlexValue(mContext,
									"EMAILACCOUNTDB_OUTGOING_SECURITY_I_"
											+ Integer.toString(i));

					int outgoingSecurity = 0;
					if (strOutgoingSecurity != null
							&& strOutgoingSecurity.length() > 0) {
						outgoingSecurity = Integer
								.parseInt(strOutgoingSecurity);
					}

					if (LOADACC_TEST) {
						outgoingSecurity = 0;
					}
					// Same mapping as for incoming; the two setters are called in a different
					// order, but the resulting values match the incoming case.
					switch (outgoingSecurity) {
						case 0:
							itemData.setNeedSecureConnectionForOutgoing((short)0);
							itemData.getSettingInfo().setOutgoingSecureConnection(0);
							break;
						case 1:
						case 2:
							itemData.getSettingInfo().setOutgoingSecureConnection(1);
							itemData.setNeedSecureConnectionForOutgoing((short)1);
							break;
						case 3:
						case 4:
							itemData.getSettingInfo().setOutgoingSecureConnection(2);
							itemData.setNeedSecureConnectionForOutgoing((short)0);
							break;
							
						default:
							break;							
					}				

					String strOutgoingPort = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_OUTGOING_PORT_I_"
									+ Integer.toString(i));
					int outgoingPort = 0;
					if (strOutgoingPort != null && strOutgoingPort.length() > 0) {
						outgoingPort = Integer.parseInt(strOutgoingPort);
					}
					if (LOADACC_TEST) {
						outgoingPort = 25;
					}

					itemData.setOutgoingServerPortNumber(outgoingPort);

					// EMAILACCOUNTDB_SMTP_AUTHFLAG
					String strSmtpAuth = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_SMTP_AUTHFLAG_I_"
									+ Integer.toString(i));
					int smtpAuth = 0;
					if (strSmtpAuth != null && strSmtpAuth.length() > 0) {
						smtpAuth = Integer.parseInt(strSmtpAuth);
					}
					if (LOADACC_TEST) {
						smtpAuth = 1;
					}

					// Any value of 1 or more selects authentication type 1; missing or 0 selects
					// 0.
					if (smtpAuth >= 1) {
						itemData.setAuthenticationType(1);
					} else {
						itemData.setAuthenticationType(0);
					}

					String strSaveToServer = Andy_Flex.getUserFlexValue(mContext,
							"EMAILACCOUNTDB_SAVE_TO_SERVER_I_"
									+ Integer.toString(i));
					int saveToServer = 0;
					if (strSaveToServer != null && strSaveToServer.length() > 0) {
						saveToServer = Integer.parseInt(strSaveToServer);
					}

					// Values of 1 or more store 1 in the leave-copy setting; missing or 0 stores
					// 0.
					if (saveToServer >= 1) {
						itemData.setLeaveCopyAtServer((short) 1);
					} else {
						itemData.setLeaveCopyAtServer((short) 0);
					}

					String strAutoCheckEnable = Andy_Flex.getUserFlexValue(
							mContext, "EMAILACCOUNTDB_AUTO_RETRIEVE_ENABLE_I_"
									+ Integer.toString(i));
					// Defaults to 1, so when the enable key is missing automatic checking is
					// turned on and the interval key is read.
					int autoCheckEnable = 1;
					if (strAutoCheckEnable != null
							&& strAutoCheckEnable.length() > 0) {
						autoCheckEnable = Integer.parseInt(strAutoCheckEnable);
					}
					if (LOADACC_TEST) {
						autoCheckEnable = 1;
					}

					if (autoCheckEnable >= 1) {
						String strAutoCheckInterval = Andy_Flex.getUserFlexValue(
								mContext, "EMAILACCOUNTDB_AUTO_RETRIEVE_I_"
										+ Integer.toString(i));
						int autoCheckInterval = 0;
						if (strAutoCheckInterval != null
								&& strAutoCheckInterval.length() > 0) {
							autoCheckInterval = Integer
									.parseInt(strAutoCheckInterval);
						}
						if (LOADACC_TEST) {
							autoCheckInterval = 30;
						}

						// The stored value is the ordinal of the RetrievalFrequency constant that
						// convertFromSec returns for the seconds value, not the seconds
						// themselves; a missing interval passes 0 to convertFromSec.
						itemData.getSettingInfo().setAutomaticCheckInterval(
								PrefAccountSettings.RetrievalFrequency.convertFromSec(
										autoCheckInterval).ordinal());
					} else {
						// When disabled, 0 is stored directly, without going through
						// convertFromSec.
						itemData.getSettingInfo().setAutomaticCheckInterval(0);
					}

					// msr is overwritten on each iteration, so only the last account's result is
					// returned and earlier results are not kept.
					msr = AccountMgr.getMgr().accountAdd(mContext, itemData);

				}
				if (DBG_ENABLE)
					GpmLog.i("[Account] insert end");
			} catch (Exception e) {
				// An exception stops the remaining accounts; accounts already added stay, and msr
				// still holds the last value assigned before the failure.
				if (DBG_ENABLE)
					GpmLog.i("[ESP] insert exception");
			}
		}
		return msr;
	}
}
