/*
 * Loads operator email configuration from XML into one shared OperatorConfigData and passes it to
 * OperatorConfigBuilder before returning it. parse takes an external file whose path is stored in
 * preferences if one opens. Otherwise it reads the bundled email_config resource, and if no
 * siminfo entry there matches the SIM, it falls back to the profile marked operator="default" in
 * email_config_default. Entries are ranked by scoreMatchSimInfo and checkMatch, and the chosen
 * profile is walked by startParse into parseSetting and parseESP. DecorateParser wraps each parser
 * to add typed attribute reads with defaults.
 */
package com.lge.email.operator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.SharedPrefDefaultValues;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.backup.XmlWriterUtils;
import com.lge.email.util.EnumUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OperatorConfigParser {
	private static final String TAG = "OperatorConfigParser";
	protected Context mContext;
	protected DeviceInfo mDeviceInfo;
	/**
	 * Selects which bundled resource drawXml loads: Operator gives email_config, and every other
	 * value gives email_config_default.
	 */
	protected enum XmlType {
		Operator, OperatorDefault
	}

	/**
	 * The single result object. Every parsing step writes into it and parse returns it, so a later
	 * matching profile overwrites fields rather than starting fresh.
	 */
	protected OperatorConfigData mData;

	public OperatorConfigParser(Context context) {
		mContext = context;
		mDeviceInfo = DeviceInfo.getInstance(context);
		mData = new OperatorConfigData();
	}

	public OperatorConfigData parse() {
		LGEmailLog.d(TAG, "[parse] In...");
		// The external file takes priority: when it opens, the bundled resources are never read,
		// and the default-profile fallback never runs even if no siminfo entry in the file
		// matched.
		InputStream inputStream = xmlFileOpenExternal();

		if (inputStream != null) {
			DecorateParser cotaProfile;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setValidating(false);
				cotaProfile = new DecorateParser(factory.newPullParser());
				// A null encoding lets the pull parser detect the encoding from the stream itself.
				cotaProfile.setInput(inputStream, null);
				// Read PRI file
				LGEmailLog.d(TAG, "[parse] COTA file exists.");
				// The returned best score is ignored on this path, so an unmatched external file
				// leaves mData with whatever it held before.
				emailConfigProfile(cotaProfile, 0);
			} catch (XmlPullParserException e) {
				LGEmailLog.e(TAG, "XmlPullParserException : Check cota xml parsing, cotaProfile", e);
			} finally {
				try {
					// xmlFileOpenExternal hands ownership of the stream to this method, so it is
					// closed here whether or not parsing succeeded.
					inputStream.close();
				} catch (IOException e) {
					LGEmailLog.e(TAG, "inputStream close IOException", e);
				}
			}
		} else {
			// first read PRI file
			DecorateParser operatorProfile = drawXml(XmlType.Operator);
			int operatorScore = emailConfigProfile(operatorProfile, 0);
			closeXml(operatorProfile);
			if (operatorScore != 0) {
				LGEmailLog.d(TAG, "[parse] email_config.xml SIMinfo is matched.");
			} else {
				LGEmailLog.d(TAG, "[parse] email_config.xml SIMinfo is not matched.");
				// second read default file
				DecorateParser defaultProfile = drawXml(XmlType.OperatorDefault);
				if (defaultProfile != null) {
					LGEmailLog.d(TAG, "[parse] operator_default.xml exists.");
					getDefaultProfile(defaultProfile);
					closeXml(defaultProfile);
				} else {
					LGEmailLog.d(TAG, "[parse] operator_default.xml does not exist.");
				}
			}
		}

		// Building provider data
		new OperatorConfigBuilder(mContext).build(mData);

		LGEmailLog.d(TAG, "[parse] Out...");
		return mData;
	}

	private DecorateParser drawXml(XmlType type) {
		int res;
		switch (type) {
		case Operator:
			res = R.xml.email_config;
			break;
		default:
			res = R.xml.email_config_default;
			break;
		}
		XmlResourceParser parser = mContext.getResources().getXml(res);
		return new DecorateParser(parser);
	}

	private void closeXml(DecorateParser parser) {
		if (parser.xmlParser instanceof XmlResourceParser) {
			((XmlResourceParser) parser.xmlParser).close();
		}
	}

	public static final String EMAIL_AUTO_CONFIG_BY_USER = "email_auto_config_by_user.xml";
	public static XmlPullParser getOverlayProviderParser(Context context) {
		LGEmailLog.i( "Use apkoveray");
		return context.getResources().getXml(R.xml.email_auto_config_overlay);
	}

	/**
	 * Scans the whole document and compares each siminfo start tag's score with the best so far.
	 * The comparison is strict, so of two equal scores only the first is applied. Each improvement
	 * re-runs startParse, so entries scoring 3 then 10 are both parsed and the second wins, while
	 * 10 then 3 parses only the first. Returns the best score, starting from prevCount. Parser
	 * errors are logged, and the best score reached before the error is returned.
	 */
	protected int emailConfigProfile(DecorateParser xmlParser, int prevCount) {
		LGEmailLog.d(TAG, "autoProfile()");
		try {
			int event = xmlParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("siminfo")) {
						int match = this.scoreMatchSimInfo(xmlParser);
						if (prevCount < match) {
							prevCount = match;
							// startParse consumes events up to the enclosing profile end tag, so
							// the scan resumes after that profile. The siminfo tag must therefore
							// sit inside the profile whose settings it selects.
							startParse(xmlParser);
						}
					}
					break;

				// here can add other case..
				}

				event = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			LGEmailLog
					.e("XmlPullParserException : Check config xml parsing, autoProfile");
			LGEmailLog.e(e.getMessage());
		} catch (IOException e) {
			LGEmailLog
					.e("IOException : Check config xml parsing, autoProfile");
			LGEmailLog.e(e.getMessage());
		}
		return prevCount;
	}

	/**
	 * Walks the whole document and applies every profile whose operator attribute is "default",
	 * compared ignoring case; several such profiles would be applied in document order. Results go
	 * into mData, and the method returns null in every case.
	 */
	protected OperatorConfigData getDefaultProfile(DecorateParser xmlParser) {
		LGEmailLog.d(TAG, "getDefaultProfile()");

		try {
			int event = xmlParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("profile")) {
						String mcc = xmlParser.getAttributeValue(null,
								"operator");
						if ("default".equalsIgnoreCase(mcc)) {
							startParse(xmlParser);
						}
					}
				}
				event = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			LGEmailLog
					.e("XmlPullParserException : Check config xml parsing, getDefaultProfile");
			LGEmailLog.e(e.getMessage());
		} catch (IOException e) {
			LGEmailLog
					.e("IOException : Check config xml parsing, getDefaultProfile");
			LGEmailLog.e(e.getMessage());
		}
		return null;
	}

	/**
	 * Starts at the parser's current event and stops at the first profile end tag. Each start tag
	 * is offered to both handlers. parseSetting leaves the parser on the settings end tag, so the
	 * parseProvidertag call that follows sees the name "settings" and does nothing. On an error
	 * the walk stops, and anything already written to mData stays.
	 */
	protected void startParse(DecorateParser parser) {
		try {

			int eventType = parser.getEventType();
			while (!(eventType == DecorateParser.END_TAG && parser.getName()
					.equals("profile"))) {
				switch (eventType) {
				case DecorateParser.START_TAG:

					parseSettingstag(parser);
					parseProvidertag(parser);
					break;

				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			LGEmailLog
					.e("XmlPullParserException : Check config xml parsing, startParse");
			LGEmailLog.e(e.getMessage());
		} catch (IOException e) {
			LGEmailLog
					.e("IOException : Check config xml parsing, startParse");
			LGEmailLog.e(e.getMessage());
		}

	}

	private void parseSettingstag(DecorateParser parser) {
		if (parser.getName().equals("settings")) {
			try {
				parseSetting(parser);
			} catch (XmlPullParserException e) {
				LGEmailLog
						.e("XmlPullParserException : Check config xml parsing, startParse");
				LGEmailLog.e(e.getMessage());
			} catch (IOException e) {
				LGEmailLog
						.e("IOException : Check config xml parsing, startParse");
				LGEmailLog.e(e.getMessage());
			}
		}
	}

	/**
	 * Builds a namespace-aware parser over the user-added provider file in the hidden database
	 * directory. A missing file raises FileNotFoundException, which is an IOException, so the
	 * method returns null.
	 */
	public static XmlPullParser getAddedProviderParser() {
		XmlPullParser parser = null;
		XmlPullParserFactory factory;
		FileInputStream is = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			String path = GlobalEnvironment.getAppEnvData()
					.getHiddendbDirectory();
			File file = new File(path.concat(File.separator).concat(
					EMAIL_AUTO_CONFIG_BY_USER));
			is = new FileInputStream(file);
			parser.setInput(is, null);
			// The returned parser keeps reading from the stream, so it stays open.
			is = null;

		} catch (XmlPullParserException e) {
			LGEmailLog.e("Exception : " + e);
			return null;
		} catch (IOException e) {
			LGEmailLog.e("Exception : " + e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return parser;
	}

	public static XmlPullParser getDefaultProviderParser(Context context) {
		LGEmailLog.i("Use default");
		return context.getResources().getXml(R.xml.email_auto_config);
	}

	/**
	 * Appends the account when the user file already exists as a regular file, opening the stream
	 * in append mode and passing true as XmlWriterUtils's extra argument. Otherwise it creates the
	 * file with the one-argument writer. All exceptions are logged and swallowed, and the buffered
	 * stream is closed in finally when it was opened.
	 */
	public static void updateServerToFile(MailAccount account) {
		BufferedOutputStream outputStream = null;
		XmlWriterUtils xmlWriter = null;
		String path = GlobalEnvironment.getAppEnvData().getHiddendbDirectory();
		try {
			LGEmailLog.d(TAG, "manualSetup2");
			File file = new File(path.concat(File.separator).concat(
					EMAIL_AUTO_CONFIG_BY_USER));
			if (file.isFile()) {
				LGEmailLog.d(TAG, "manualSetup3");
				FileOutputStream fos = new FileOutputStream(
						path.concat(File.separator).concat(
								EMAIL_AUTO_CONFIG_BY_USER), true);
				outputStream = new BufferedOutputStream(fos);
				xmlWriter = new XmlWriterUtils(outputStream, true);
				xmlWriter.writeNewAccount(account);
				xmlWriter.flush();
			} else {
				LGEmailLog.d(TAG, "manualSetup4");
				FileOutputStream fos = new FileOutputStream(
						path.concat(File.separator).concat(
								EMAIL_AUTO_CONFIG_BY_USER));
				outputStream = new BufferedOutputStream(fos);
				xmlWriter = new XmlWriterUtils(outputStream);
				xmlWriter.writeNewAccount(account);
				xmlWriter.flush();
			}
		} catch (Exception e) {
			LGEmailLog.d(TAG, "manualSetup5");
			LGEmailLog.e("Exception : " + e);
		} finally {
			LGEmailLog.d(TAG, "manualSetup6");
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					LGEmailLog.e("Exception : " + e);
				}
			}
		}
	}

	private void parseProvidertag(DecorateParser parser) {
		if (parser.getName().equals("providers")) {
			try {
				parseESP(parser);
			} catch (XmlPullParserException e) {
				LGEmailLog
						.e("XmlPullParserException : Check config xml parsing, startParse");
				LGEmailLog.e(e.getMessage());
			} catch (IOException e) {
				LGEmailLog
						.e("IOException : Check config xml parsing, startParse");
				LGEmailLog.e(e.getMessage());
			}
		}
	}

	/**
	 * Consumes events until the settings end tag. Unknown child tags are skipped, and each handler
	 * writes only the fields of its own tag, so a tag absent from this block keeps the values
	 * those fields already had.
	 */
	private void parseSetting(DecorateParser parser)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		OperatorConfigData.Setting setting = mData.getSetting();
		while (!(eventType == DecorateParser.END_TAG && parser.getName()
				.equals("settings"))) {
			switch (eventType) {
			case DecorateParser.START_TAG:
				String attrStr = parser.getName();
				if (attrStr.equals("signature")) {
					parseSignatureTag(parser, setting);
				} else if (attrStr.equals("syncItem")) {
					parseSyncItemTag(parser, setting);
				} else if (attrStr.equals("syncSchedule")) {
					parseSyncScheduleTag(parser, setting);
				} else if (attrStr.equals("protocol")) {
					parseProtocolTag(parser, setting);
				} else if (attrStr.equals("generalsettings")) {
					parseGeneralSettingsTag(parser, setting);
				}
				break;
			}
			eventType = parser.next();
		}
	}

	/**
	 * Advances exactly one event past the start tag. Any text event found there is used as the
	 * signature verbatim, including whitespace, while an empty element yields the resource default
	 * text. The outer loop then continues from wherever this left the parser.
	 */
	private void parseSignatureTag(DecorateParser parser,
			OperatorConfigData.Setting setting) throws IOException,
			XmlPullParserException {
		setting.signatureEnable = parser.getAttributeBooleanValue(null,
				"enabled", GlobalEnvironment.getApplicationContext()
						.getResources()
						.getBoolean(R.bool.default_setting_use_signature));
		if (XmlPullParser.TEXT == parser.next()) {
			setting.signature = parser.getText();
		} else {
			setting.signature = GlobalEnvironment.getApplicationContext()
					.getResources()
					.getString(R.string.default_setting_signature_text);
		}
	}

	/**
	 * Each attribute falls back to its resource default when absent. A present value is true only
	 * for "true" in any case and false for anything else, as
	 * DecorateParser.getAttributeBooleanValue decides.
	 */
	private void parseSyncItemTag(DecorateParser parser,
			OperatorConfigData.Setting setting) {
		Resources res = GlobalEnvironment.getApplicationContext().getResources();
		setting.smsSync = parser.getAttributeBooleanValue(null, "sms", res
				.getBoolean(R.bool.default_setting_sync_sms));
		setting.calendarSync = parser.getAttributeBooleanValue(null,
				"calendar", res.getBoolean(R.bool.default_setting_sync_sms));
		setting.contactSync = parser.getAttributeBooleanValue(null, "contact",
				res.getBoolean(R.bool.default_setting_sync_contact));
		setting.tasksSync = parser.getAttributeBooleanValue(null, "task", res
				.getBoolean(R.bool.default_setting_sync_task));
	}

	/**
	 * Integer attributes must be decimal: getAttributeIntValue uses Integer.parseInt, whose
	 * NumberFormatException is unchecked and passes through the XmlPullParserException and
	 * IOException catch blocks up to parse's caller.
	 */
	private void parseSyncScheduleTag(DecorateParser parser,
			OperatorConfigData.Setting setting) {
		Resources res = GlobalEnvironment.getApplicationContext().getResources();
		setting.updateScheduleInPeak = parser.getAttributeIntValue(null,
				"updateScheduleInPeak",
				res.getInteger(R.integer.default_setting_in_peak_interval));

		setting.updateScheduleOffPeak = parser.getAttributeIntValue(null,
				"updateScheduleOffPeak",
				res.getInteger(R.integer.default_setting_off_peak_interval));

		setting.syncRoaming = parser.getAttributeBooleanValue(null,
				"syncRoaming",
				res.getBoolean(R.bool.default_setting_when_roaming));

		setting.syncInterval = parser.getAttributeIntValue(null,
				"syncInterval",
				res.getInteger(R.integer.default_setting_sync_interval));

		setting.peakStartHour = parser.getAttributeIntValue(null,
				"peakStartHour",
				res.getInteger(R.integer.default_setting_peak_start_time_hour));

		setting.peakEndHour = parser.getAttributeIntValue(null, "peakEndHour",
				res.getInteger(R.integer.default_setting_peak_end_time_hour));
	}

	/**
	 * Same fallback rule as the other setting tags: every absent attribute takes its integer
	 * resource default.
	 */
	private void parseProtocolTag(DecorateParser parser,
			OperatorConfigData.Setting setting) {
		Resources res = GlobalEnvironment.getApplicationContext().getResources();
		setting.popDeletePolicy = parser.getAttributeIntValue(null,
				"popDeletePolicy",
				res.getInteger(R.integer.default_setting_delete_from_server));

		setting.maxEmailtoShow = parser.getAttributeIntValue(null,
				"maxEmailtoShow",
				res.getInteger(R.integer.default_setting_number_of_emails_to_show));

		setting.messageSizeLimit = parser.getAttributeIntValue(null,
				"messageSizeLimit",
				res.getInteger(R.integer.default_setting_message_size_limit));

		setting.emailDaystoSync = parser.getAttributeIntValue(null,
				"emailDaystoSync",
				res.getInteger(R.integer.default_setting_email_sync_period));

		setting.maxSendingSize = parser.getAttributeIntValue(null,
				"maxSendingSize",
				res.getInteger(R.integer.default_setting_max_sending_size));
	}

	/**
	 * Note that the attribute names differ from the field names: sendRetryCount fills
	 * autoResendCount, and screenAfterDeleting fills autoAdvance.
	 */
	private void parseGeneralSettingsTag(DecorateParser parser,
			OperatorConfigData.Setting setting) {
		Resources res = GlobalEnvironment.getApplicationContext().getResources();
		setting.loadImages = parser.getAttributeIntValue(null, "loadImages",
				res.getInteger(R.integer.default_setting_load_images));

		setting.notifyEnable = parser.getAttributeBooleanValue(null,
				"notification",
				res.getBoolean(R.bool.default_setting_use_notification));

		setting.espMode = parser.getAttributeIntValue(null, "esp",
				res.getInteger(R.integer.default_setting_esp_mode));

		setting.preferredStorage = parser.getAttributeIntValue(null,

		"preferredStorage",
				res.getInteger(R.integer.default_setting_save_to));

		setting.autoResendCount = parser.getAttributeIntValue(null,
				"sendRetryCount",
				res.getInteger(R.integer.default_setting_auto_resend_time));

		setting.askBeforeDeleting = parser.getAttributeBooleanValue(null,
				"askBeforeDeleting",
				res.getBoolean(R.bool.default_setting_ask_before_deleting));

		setting.autoAdvance = parser.getAttributeIntValue(null,
				"screenAfterDeleting",
				res.getInteger(R.integer.default_setting_auto_advance));
	}

	/**
	 * Consumes events until the providers end tag. Clearing the list first means only the
	 * providers of the last providers block parsed remain in mData. A provider is created at its
	 * provider tag but added to the list only when its outgoing tag is read, so incoming and
	 * outgoing tags seen before any provider tag are skipped by the esp != null tests.
	 */
	private void parseESP(DecorateParser parser) throws IOException,
			XmlPullParserException {
		LGEmailLog.d(TAG, "parseESP()");
		ArrayList<OperatorConfigData.EmailServiceProvider> esps = mData
				.getEmailServiceProvider();
		esps.clear();
		int eventType = parser.getEventType();
		OperatorConfigData.EmailServiceProvider esp = null;
		String ProviderName = null;
		while (!(eventType == DecorateParser.END_TAG && parser.getName()
				.equals("providers"))) {
			switch (eventType) {
			case DecorateParser.START_TAG:
				String attrStr = parser.getName();
				if (attrStr.equals("provider")) {
					esp = new OperatorConfigData.EmailServiceProvider();
					ProviderName = getXmlAttribute(mContext, parser, "domain");
					esp.setDomain(ProviderName);
					String supportPop = getXmlAttribute(mContext, parser,
							"name");
					// The name attribute becomes the description with every " / Msn" substring
					// removed, for example "Mail / Msn" becomes "Mail".
					esp.setDescription(supportPop.replace(" / Msn", ""));
					esp.setEmailAddress(parser.getAttributeValue(null, "email"));
				} else if (attrStr.equals("incoming") && esp != null) {
					String protocol = parser
							.getAttributeValue(null, "protocol");
					esp.setSupportedProtocalType(protocol);
					// The protocol is compared ignoring case. A value other than imap, pop3 or eas
					// records only the supported-protocol string, the security and the
					// credentials.
					if (protocol.equalsIgnoreCase("imap")) {
						String addr = getXmlAttribute(mContext, parser,
								"address");
						if (!isXmlAttributeNullOrEmpty(addr)) {
							esp.setIncomingServerAddressImap4(addr);
						}
						esp.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
						String port = getXmlAttribute(mContext, parser, "port");
						// A missing or empty port falls back to 143 for IMAP. A non-numeric port
						// makes Integer.valueOf throw NumberFormatException.
						if (TextUtils.isEmpty(port)) {
							esp.setIncomingServerPortNumberImap4(Integer
									.valueOf("143"));
							LGEmailLog.d(TAG, ProviderName
									+ ": IncomingServerPortNumberImap4 = "
									+ port + ", changeTo = "
									+ esp.getIncomingServerPortNumberImap4());
						} else
							esp.setIncomingServerPortNumberImap4(Integer
									.valueOf(port));
					}
					if (protocol.equalsIgnoreCase("pop3") && esp != null) {
						String addr = getXmlAttribute(mContext, parser,
								"address");
						if (!isXmlAttributeNullOrEmpty(addr)) {
							esp.setIncomingServerAddressPop3(addr);
						}
						esp.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
						String port = getXmlAttribute(mContext, parser, "port");
						// A missing or empty POP3 port falls back to 110.
						if (TextUtils.isEmpty(port)) {
							esp.setIncomingServerPortNumberPop3(Integer
									.valueOf("110"));
							LGEmailLog.d(TAG, ProviderName
									+ ": IncomingServerPortNumberPop3 = "
									+ port + ", changeTo = "
									+ esp.getIncomingServerPortNumberPop3());
						} else
							esp.setIncomingServerPortNumberPop3(Integer
									.valueOf(port));
					}
					if (protocol.equalsIgnoreCase("eas")) {
						String addr = getXmlAttribute(mContext, parser,
								"address");
						if (!isXmlAttributeNullOrEmpty(addr)) {
							esp.setIncomingServerAddressEas(addr);
						}
						esp.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
						String port = getXmlAttribute(mContext, parser, "port");
						// The EAS port, or 80 when it is missing or empty, is written to both the
						// generic incoming port and the EAS-specific one.
						if (TextUtils.isEmpty(port)) {
							esp.setIncomingServerPortNumber(Integer
									.valueOf("80"));
							esp.setIncomingServerPortNumberEas(Integer
									.valueOf("80"));
							LGEmailLog.d(TAG, ProviderName
									+ ": IncomingServerPortNumber = " + port
									+ ", changeTo = "
									+ esp.getIncomingServerPortNumber());
						} else {
							esp.setIncomingServerPortNumber(Integer
									.valueOf(port));
							esp.setIncomingServerPortNumberEas(Integer
									.valueOf(port));
						}
						String domain = getXmlAttribute(mContext, parser,
								"domain");
						// The EAS domain is stored as an empty string when it is absent, so it is
						// never left null.
						if (!isXmlAttributeNullOrEmpty(domain)) {
							esp.setIncomingServerDomainEas(domain);
						} else
							esp.setIncomingServerDomainEas("");
					}
					// When present and non-empty, the incoming security value must be a decimal
					// in short range. The same converted enum is stored for the generic, POP3 and
					// IMAP incoming security fields whatever the protocol.
					String incomingSecure = getXmlAttribute(mContext, parser,
							"security");
					if (!TextUtils.isEmpty(incomingSecure)) {
						Short shortSecurity = Short.valueOf(incomingSecure);
						esp.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE
								.convertToEnum(shortSecurity.shortValue()));
						esp.setNeedSecureConnectionForIncomingPop3(EEMAIL_SECURE_CONNECTION_TYPE
								.convertToEnum(shortSecurity.shortValue()));
						esp.setNeedSecureConnectionForIncomingImap4(EEMAIL_SECURE_CONNECTION_TYPE
								.convertToEnum(shortSecurity.shortValue()));
					}
					if (esp != null) {
						esp.setIncomingUsername(parser.getAttributeValue(null,
								"username"));
						esp.setIncomingPassword(parser.getAttributeValue(null,
								"password"));
					}
				} else if (attrStr.equals("outgoing") && esp != null) {

					String addr = getXmlAttribute(mContext, parser, "address");
					if (!isXmlAttributeNullOrEmpty(addr)) {
						esp.setOutgoingServerAddress(addr);
					}

					String port = getXmlAttribute(mContext, parser, "port");
					// A missing or empty outgoing port falls back to 25.
					if (TextUtils.isEmpty(port)) {
						esp.setOutgoingServerPortNumber(Integer.valueOf("25"));
						LGEmailLog.d(TAG, ProviderName
								+ ": OutgoingServerPortNumber = " + port
								+ ", changeTo = "
								+ esp.getOutgoingServerPortNumber());
					} else
						esp.setOutgoingServerPortNumber(Integer.valueOf(port));

					String outgoingSecure = getXmlAttribute(mContext, parser,
							"security");
					// Outgoing security is set only when the attribute is present and non-empty;
					// otherwise the provider keeps its existing value.
					if (!TextUtils.isEmpty(outgoingSecure)) {
						esp.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE
								.convertToEnum(Short.valueOf(outgoingSecure).shortValue()));
					}

					// auth defaults to true when it is absent. The authentication type is the swig
					// value of EEMAIL_AUTHENTICATION_TYPE entry 1 when authenticated and entry 0
					// otherwise.
					esp.setSmtpAuth(parser.getAttributeBooleanValue(null,
							"auth", true));

					if (esp.isSmtpAuth())
						esp.setAuthenticationType(EnumUtil.swigToEnum(
								EEMAIL_AUTHENTICATION_TYPE.class, 1).swigValue());
					else
						esp.setAuthenticationType(EnumUtil.swigToEnum(
								EEMAIL_AUTHENTICATION_TYPE.class, 0).swigValue());

					if (esp != null) {
						esp.setOutgoingUsername(parser.getAttributeValue(null,
								"username"));
						esp.setOutgoingPassword(parser.getAttributeValue(null,
								"password"));
					}

					// Each outgoing tag adds the current provider, so a provider with no outgoing
					// tag never reaches the list.
					esps.add(esp);
				}
				break;
			}
			eventType = parser.next();
		}

	}

	private static boolean isXmlAttributeNullOrEmpty(String target) {
		return target == null || "".equals(target);
	}

	/**
	 * Reads the attribute with no namespace and returns null when it is absent.
	 */
	private static String getXmlAttribute(Context context,
			DecorateParser parser, String name) {
		return parser.getAttributeValue(null, name);
	}

	/**
	 * Reads the file path from the file_path_for_reload_pri preference, using the default from
	 * SharedPrefDefaultValues. Returns a buffered stream the caller must close, or null when the
	 * path is null, the file does not exist, or opening it fails.
	 */
	protected static InputStream xmlFileOpenExternal() {

		String filePath;

		BufferedInputStream in = null;

		filePath = EmailCommonPreferences.getPreferences().getStringValue(
				"file_path_for_reload_pri",
				SharedPrefDefaultValues.PREFERENCE_FILE_PATH_RELOAD_PRI);
		LGEmailLog.i("[COTA_EU] getFilePathForPRI / file path = " + filePath);

		if (filePath != null) {

			File xmlFile = new File(filePath);

			if (xmlFile != null && xmlFile.exists()) {

				LGEmailLog.i("[COTA_EU] exist ");

				try {

					in = new BufferedInputStream(new FileInputStream(xmlFile));

				} catch (FileNotFoundException e) {

					e.printStackTrace();

				}

			} else

				LGEmailLog.i("[COTA_EU] not exist!! ");

		}

		if (in == null)
			LGEmailLog.i("[COTA_EU] InputStream in is null!! ");

		return in;

	}


	/**
	 * Scores the current siminfo start tag against the device's SIM values; any other event scores
	 * FLAGS_NO_MATCH. For example, with matching mcc and mnc, gid="AB" against device gid "abcd",
	 * and no spn or imsi attributes, the result is 8+1+1=10. An entry with only mcc and mnc scores
	 * 1+1+1=3, so more specific entries rank higher.
	 */
	protected int scoreMatchSimInfo(DecorateParser parser)
			throws XmlPullParserException {
		String mcc = mDeviceInfo.getMcc();
		String mnc = mDeviceInfo.getMnc();
		String gid = mDeviceInfo.getGid();
		// Both gids are uppercased so the prefix test in checkMatch ignores case.
		if (gid != null)
			gid = gid.toUpperCase();
		String spn = mDeviceInfo.getSpn();
		String imsi = mDeviceInfo.getImsi();
		int match = FLAGS_NO_MATCH;

		int eventType = parser.getEventType();
		switch (eventType) {
		case XmlPullParser.START_TAG:
			String targetMcc = parser.getAttributeValue(null, "mcc");
			String targetMnc = parser.getAttributeValue(null, "mnc");

			String targetGid = parser.getAttributeValue(null, "gid");
			if (targetGid != null)
				targetGid = targetGid.toUpperCase();
			String targetSpn = parser.getAttributeValue(null, "spn");
			String targetImsi = parser.getAttributeValue(null, "imsi");

			// mcc and mnc act as a gate rather than adding to the score. They must be present on
			// the entry and equal to the device values: an entry that omits one gets
			// FLAGS_MATCH_FOR_NO_PRI from checkMatch, which fails this test.
			if (checkMatch(mcc, targetMcc, FLAGS_MATCH_MCC) == FLAGS_MATCH_MCC
					&& checkMatch(mnc, targetMnc, FLAGS_MATCH_MNC) == FLAGS_MATCH_MNC) {

				int gidScore = checkMatch(gid, targetGid, FLAGS_MATCH_GID);
				int spnScore = checkMatch(spn, targetSpn, FLAGS_MATCH_SPN);
				int imsiScore = checkMatch(imsi, targetImsi, FLAGS_MATCH_IMSI);

				// One mismatching attribute among gid, spn and imsi rejects the entry outright,
				// but an attribute the entry omits still contributes 1.
				if (gidScore != FLAGS_NO_MATCH && spnScore != FLAGS_NO_MATCH
						&& imsiScore != FLAGS_NO_MATCH) {
					match = gidScore + spnScore + imsiScore;
				} else {
					match = FLAGS_NO_MATCH;
				}
			} else {
				match = FLAGS_NO_MATCH;
			}

			break;
		default:
			match = FLAGS_NO_MATCH;
		}

		return match;
	}

	/**
	 * The scores are distinct powers of two. An omitted attribute scores FLAGS_MATCH_FOR_NO_PRI,
	 * which ranks above a mismatch and below a real match; MCC and MNC values serve only as
	 * checkMatch return markers for the gate.
	 */
	protected static final int FLAGS_NO_MATCH = 0;

	protected static final int FLAGS_MATCH_FOR_NO_PRI = 1;

	protected static final int FLAGS_MATCH_IMSI = 4;

	protected static final int FLAGS_MATCH_GID = 8;

	protected static final int FLAGS_MATCH_SPN = 16;

	protected static final int FLAGS_MATCH_MNC = 32;

	protected static final int FLAGS_MATCH_MCC = 64;

	/**
	 * Returns score on a match, FLAGS_MATCH_FOR_NO_PRI when the entry value is empty or null, and
	 * FLAGS_NO_MATCH when the device value is empty or the comparison fails. IMSI is a regex
	 * search: each lowercase x becomes ".", so "45006x" matches any target containing "45006"
	 * followed by one more character, anywhere in the string. GID is a prefix test, and every
	 * other kind needs exact equality.
	 */
	protected int checkMatch(String target, String match, int score) {
		int result = score;

		if (TextUtils.isEmpty(match)) {
			result = FLAGS_MATCH_FOR_NO_PRI;
		} else if (TextUtils.isEmpty(target)) {
			result = FLAGS_NO_MATCH;
		} else {
			if (score == FLAGS_MATCH_IMSI) {
				match = match.replace("x", ".");
				Pattern p = Pattern.compile(match);
				Matcher m = p.matcher(target);

				if (!m.find()) {
					result = FLAGS_NO_MATCH;
				}
			} else if (score == FLAGS_MATCH_GID) {
				if (!target.startsWith(match)) {
					result = FLAGS_NO_MATCH;
				}
			} else {
				if (!target.equals(match)) {
					result = FLAGS_NO_MATCH;
				}
			}
		}

		return result;
	}

	/**
	 * Wraps any XmlPullParser and forwards every interface method to it unchanged, adding typed
	 * attribute reads with defaults so the same walkers serve both resource parsers and stream
	 * parsers.
	 */
	protected class DecorateParser implements XmlPullParser {
		private XmlPullParser xmlParser;
		private InputStream mInputStream;

		public DecorateParser(XmlPullParser parser) {
			xmlParser = parser;
		}

		/**
		 * Returns d only when the attribute is absent. A present value is true only for "true" in
		 * any case.
		 */
		public boolean getAttributeBooleanValue(String namespace, String name,
				boolean d) {
			String value = xmlParser.getAttributeValue(namespace, name);
			return (value != null) ? Boolean.parseBoolean(value) : d;
		}

		/**
		 * Returns d only when the attribute is absent. A present value that is not a decimal
		 * integer makes Integer.parseInt throw NumberFormatException.
		 */
		public int getAttributeIntValue(String namespace, String name, int d) {
			String value = xmlParser.getAttributeValue(namespace, name);
			return (value != null) ? Integer.parseInt(value) : d;
		}

		@Override
		public void setFeature(String name, boolean state)
				throws XmlPullParserException {
			xmlParser.setFeature(name, state);
		}

		@Override
		public boolean getFeature(String name) {
			return xmlParser.getFeature(name);
		}

		@Override
		public void setProperty(String name, Object value)
				throws XmlPullParserException {
			xmlParser.setProperty(name, value);
		}

		@Override
		public Object getProperty(String name) {
			return xmlParser.getProperty(name);
		}

		@Override
		public void setInput(Reader reader) throws XmlPullParserException {
			xmlParser.setInput(reader);
		}

		@Override
		public void setInput(InputStream inputStream, String inputEncoding)
				throws XmlPullParserException {
			// The stream is remembered before the input is handed to the wrapped parser.
			mInputStream = inputStream;
			xmlParser.setInput(inputStream, inputEncoding);
		}

		@Override
		public String getInputEncoding() {
			return xmlParser.getInputEncoding();
		}

		@Override
		public void defineEntityReplacementText(String entityName,
				String replacementText) throws XmlPullParserException {
			xmlParser.defineEntityReplacementText(entityName, replacementText);
		}

		@Override
		public int getNamespaceCount(int depth) throws XmlPullParserException {
			return xmlParser.getNamespaceCount(depth);
		}

		@Override
		public String getNamespacePrefix(int pos) throws XmlPullParserException {
			return xmlParser.getNamespacePrefix(pos);
		}

		@Override
		public String getNamespaceUri(int pos) throws XmlPullParserException {
			return xmlParser.getNamespaceUri(pos);
		}

		@Override
		public String getNamespace(String prefix) {
			return xmlParser.getNamespace(prefix);
		}

		@Override
		public int getDepth() {
			return xmlParser.getDepth();
		}

		@Override
		public String getPositionDescription() {
			return xmlParser.getPositionDescription();
		}

		@Override
		public int getLineNumber() {
			return xmlParser.getLineNumber();
		}

		@Override
		public int getColumnNumber() {
			return xmlParser.getColumnNumber();
		}

		@Override
		public boolean isWhitespace() throws XmlPullParserException {
			return xmlParser.isWhitespace();
		}

		@Override
		public String getText() {
			return xmlParser.getText();
		}

		@Override
		public char[] getTextCharacters(int[] holderForStartAndLength) {
			return xmlParser.getTextCharacters(holderForStartAndLength);
		}

		@Override
		public String getNamespace() {
			return xmlParser.getNamespace();
		}

		@Override
		public String getName() {
			return xmlParser.getName();
		}

		@Override
		public String getPrefix() {
			return xmlParser.getPrefix();
		}

		@Override
		public boolean isEmptyElementTag() throws XmlPullParserException {
			return xmlParser.isEmptyElementTag();
		}

		@Override
		public int getAttributeCount() {
			return xmlParser.getAttributeCount();
		}

		@Override
		public String getAttributeNamespace(int index) {
			return xmlParser.getAttributeNamespace(index);
		}

		@Override
		public String getAttributeName(int index) {
			return xmlParser.getAttributeName(index);
		}

		@Override
		public String getAttributePrefix(int index) {
			return xmlParser.getAttributePrefix(index);
		}

		@Override
		public String getAttributeType(int index) {
			return xmlParser.getAttributeType(index);
		}

		@Override
		public boolean isAttributeDefault(int index) {
			return xmlParser.isAttributeDefault(index);
		}

		@Override
		public String getAttributeValue(int index) {
			return xmlParser.getAttributeValue(index);
		}

		@Override
		public String getAttributeValue(String namespace, String name) {
			return xmlParser.getAttributeValue(namespace, name);
		}

		@Override
		public int getEventType() throws XmlPullParserException {
			return xmlParser.getEventType();
		}

		@Override
		public int next() throws IOException, XmlPullParserException {
			return xmlParser.next();
		}

		@Override
		public int nextToken() throws IOException, XmlPullParserException {
			return xmlParser.nextToken();
		}

		@Override
		public void require(int type, String namespace, String name)
				throws IOException, XmlPullParserException {
			xmlParser.require(type, namespace, name);
		}

		@Override
		public String nextText() throws IOException, XmlPullParserException {
			return xmlParser.nextText();
		}

		@Override
		public int nextTag() throws IOException, XmlPullParserException {
			return xmlParser.nextTag();
		}
	}

}
