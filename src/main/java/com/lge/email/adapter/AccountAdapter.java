/*
 * Saves mail accounts through the Android content resolver and reads them back. add writes, in
 * this order, an optional Credential row, the incoming and outgoing HostAuth rows, the Account row
 * that points to them, system mailboxes for non-EAS accounts, and an AccountSettings row whose
 * missing fields are filled from SettingsDefaultValues. The MailAccount is shared state along that
 * path: each insert stores its new key back on the account (credential key, receive and send host
 * auth keys, primary key), and a later step reads it, so the steps must keep this order. update
 * rewrites the Account row, then both HostAuth rows by their stored keys, then the Credential row;
 * remove deletes through the uiaccount URI; getCount and getId query the Account table. Passwords
 * and tokens go through StringCipher, keyed by the login id or mail address, before they are
 * stored.
 */
package com.lge.email.adapter;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.Credential;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.emailcommon.StringCipher;

/**
 * Implements IAccountAdapter and holds no instance state apart from one constant, so each method
 * fetches the application context from GlobalEnvironment on every call.
 */
public class AccountAdapter implements IAccountAdapter {

	/**
	 * Projection Index for distinct {@code Account} database record selection.
	 */
	private static final int PROJECTION_INDEX_ACCOUNT_TABLE_COLUMN_ID = 0;

	/**
	 * This method adds "Account" together with its host auth and settings records to DB.
	 *
	 * @param account
	 *            account to be added.
	 * @param settings
	 *            settings of the account, defaults are used for missing values.
	 * @return the id of the added account, 0 if it could not be added.
	 */
	public int add(MailAccount account, AccountSettings settings) {
		LGEmailLog.d("--add method::---> :", "adding the Email Account");
		// The whole add path runs on the application context rather than a caller-supplied one, so
		// it can be called from places that have no Context of their own.
		final Context context = GlobalEnvironment.getApplicationContext();
		MSRETURN eRetVal = MSRETURN.eMSR_SUCCESS;
		int accountId = 0;

		if (account != null) {
			// The returned status is ignored. When no token credential is written (no token, no
			// address, or a password present), the credential key is not set here, and the host
			// auth inserts that follow store an encrypted password instead of a credentialKey.
			addCredentialInfo(account);
			// addHostAuthInfo returns a failure when either host auth insert fails, and then the
			// Account row and the steps after it are skipped.
			eRetVal = addHostAuthInfo(account);
			LGEmailLog.d("[Account Adapter] addEmailAccountWithHostKeys retVal:" + eRetVal);
		}

		// Runs only for a non-null account; with a null account, add returns 0 and nothing is
		// written.
		if (account != null && eRetVal == MSRETURN.eMSR_SUCCESS) {
			ContentValues values = new ContentValues();
			values.put("displayName", account.getAccountName());
			values.put("emailAddress", account.getMailAddress());
			values.put("senderName", account.getUserName());
			values.put("authenticationType", account.getAuthenticationType());
			values.put("ClientCertification", account.getClientCertificateAlias());
			values.put("EASLoginComplete", account.getEasLoginComplete());
			values.put("PreviewLineCount", account.getPreViewLineCount());
			// Both host auth keys were written onto the account by addHostAuthInfoIncoming and
			// addHostAuthInfoOutgoing, so this block must run after them for the Account row to
			// reference the new HostAuth rows.
			values.put("hostAuthKeyRecv", account.getHostAuthKeyRecv());
			values.put("hostAuthKeySend", account.getHostAuthKeySend());
			// swigValue gives the integer code of the account type enum, and that integer is what
			// the column holds.
			values.put("accountType", account.getAccountType().swigValue());
			values.put("protocolVersion", account.getProtocolVersion());
			values.put("SMTPSendSize", Long.valueOf(account.getSendSizeLimit()));
			// A new account always starts with pop3UidOrder 0; update never writes this column.
			values.put("pop3UidOrder", 0);
			try {
				// parseId reads the trailing numeric path segment of the returned row URI, and the
				// cast narrows the long id to int. If insert returns null, parseId throws and the
				// catch below marks the add as failed.
				accountId = (int) ContentUris.parseId(context.getContentResolver().insert(
						Account.CONTENT_URI, values));
				LGEmailLog.d("[Account Adapter] add Success AccountId:" + accountId);
				// Stores the new row id on the account, which is how callers holding the
				// MailAccount learn its key in addition to the return value.
				account.setPrimaryKey(accountId);
			} catch (Exception e) {
				LGEmailLog.e("[Account Adapter] Exception returned Insert AccountDB");
				e.printStackTrace();
				// accountId is still 0 here, and 0 is the value add returns to mean the account
				// could not be added; the mailbox and settings steps are skipped.
				eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
			}
			// The values are cleared once the insert has been attempted; they are not used again.
			values.clear();
		}

		if (account != null && eRetVal == MSRETURN.eMSR_SUCCESS) {
			// EAS accounts get no mailboxes here; only other account types get the required system
			// folders at creation.
			if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
				// Create the required system mailboxes that do not exist yet
				for (int mailboxType : Mailbox.REQUIRED_FOLDER_TYPES) {
					final Context mailboxContext = GlobalEnvironment.getApplicationContext();
					// findMailboxOfType returns -1L when the account has no mailbox of that type,
					// so only missing types are created and running this again adds no duplicates.
					if (Mailbox.findMailboxOfType(mailboxContext, accountId, mailboxType) == -1L) {
						Mailbox.newSystemMailbox(mailboxContext, accountId, mailboxType).save(mailboxContext);
					}
				}
			}
			// The settings insert's status is only logged. add still returns the account id when
			// that insert fails, so an Account row can exist without an AccountSettings row.
			LGEmailLog.d("[Account Adapter] addEmailAccountWithAccountSettingsKeys retVal:"
					+ addAccountSettingsInfo(accountId, account, settings));
		}
		// The id is 0 when the account was null or the Account insert failed, and the new row id
		// otherwise.
		return accountId;
	}

	/**
	 * Picks the retrieval interval that applies now. peakDay is a bit mask of weekdays, and the
	 * current day's key is ANDed with it: if today's key were 4 and peakDay 6, then 4 & 6 = 4,
	 * which is non-zero, so today counts as a peak day. The context parameter is not read. Every
	 * Integer reached is unboxed, so a null one throws NullPointerException.
	 */
	public int getRetreiveIntervalFromUpdateSchedule(Context context, Integer peakDay, Integer peakStartTimeHour,
			Integer peakStartTimeMinute, Integer peakEndTimeHour, Integer peakEndTimeMinute, Integer inPeakInternal,
			Integer offPeakInternal) {
		final boolean isPeakDay = (UpdateScheduleUtil.getCurrentDayOfWeekKey() & peakDay) != 0;

		if (!isPeakDay) {
			// On a non-peak day the off-peak interval applies all day, and the peak times are not
			// consulted.
			return offPeakInternal;
		}

		// On a peak day, UpdateScheduleUtil.isInPeakInterval compares the current time with the
		// start and end hour and minute and chooses between the two intervals.
		return (UpdateScheduleUtil.isInPeakInterval(peakStartTimeHour, peakStartTimeMinute, peakEndTimeHour,
				peakEndTimeMinute)) ? inPeakInternal : offPeakInternal;
	}

	/**
	 * This method removes "Account" from DB.
	 *
	 * @param lAccountId
	 *            id of the account which is to be removed.
	 * @return If success returns MSR_SUCCESS otherwise returns
	 *         MSR_FAIL_ACCOUNT implies deletion failed.
	 */
	@Override
	public MSRETURN remove(long lAccountId) {
		// Like the rest of the class, this works on the application context, so the delete goes
		// through the same provider that add wrote to.
		final Context context = GlobalEnvironment.getApplicationContext();
		MSRETURN eRetVal = MSRETURN.eMSR_SUCCESS;
		// The id is built directly into the selection string; lAccountId is a long, so only a
		// number can appear there.
		final String whereClause = "_id=" + lAccountId;

        LGEmailLog.d("--EmailProtocolLayer::---> :","calling contentresolver's delete()");
		// Delete the Account
		try {
			String str = EmailContent.CONTENT_URI + "/uiaccount";
			// For any id other than -1 the URI ends in "/uiaccount/<id>". For -1 it is the bare
			// uiaccount URI, and only the "_id=-1" selection narrows the delete.
			Uri mailAccountURI = Uri.parse((lAccountId != -1) ? str + "/" + lAccountId : str);
			// The number of deleted rows is not checked: a delete that matches nothing still
			// returns success, and only a thrown exception yields failure.
			context.getContentResolver().delete(mailAccountURI, whereClause, null);
		} catch (Exception e) {
			LGEmailLog.e("[Account Adapter] Exception returned Insert hostAuthValuesOutgoing values");
			e.printStackTrace();
			// Any exception from the resolver, including one raised by the provider, is turned
			// into eMSR_FAIL_ACCOUNT rather than thrown to the caller.
			eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
		}
        LGEmailLog.d("--EmailProtocolLayer::---> :","removeEmailAccount() exit");
		return eRetVal;
	}

	/**
	 * This method updates "Account" and its host auth records in DB.
	 *
	 * @param lAccountId
	 *            id of the account which is to be updated.
	 * @return If success returns MSR_SUCCESS otherwise returns
	 *         MSR_FAIL_ACCOUNT implies update failed.
	 */
	public MSRETURN update(long lAccountId, MailAccount account) {

		final Context context = GlobalEnvironment.getApplicationContext();
		
		// Selection on the Account table's primary key; an id that matches no row makes the update
		// a no-op, and that still returns success.
		String filter = "_id=" + lAccountId;
		

        LGEmailLog.d("--EmailProtocolLayer::---> :","addEmailAccount()");
		// Holds only the user-editable Account columns; a null account leaves it empty, and
		// nothing is written.
		ContentValues values = new ContentValues();

		// With a null account the method skips every write and still returns eMSR_SUCCESS.
		if (account != null) {

			// Only these columns are rewritten. The host auth keys, account type, send size and
			// pop3UidOrder keep the values that add stored.
			values.put("protocolVersion", account.getProtocolVersion());
			values.put("displayName", account.getAccountName());
			values.put("emailAddress", account.getMailAddress());
			values.put("senderName", account.getUserName());
			values.put("authenticationType", account.getAuthenticationType());
			values.put("ClientCertification", account.getClientCertificateAlias());
			values.put("EASLoginComplete", account.getEasLoginComplete());
			values.put("PreviewLineCount", account.getPreViewLineCount());

                        try {
                            // The updated row count is ignored; only an exception is treated as
                            // failure.
                            context.getContentResolver().update(Account.CONTENT_URI, values, filter, null);
                        } catch (Exception e) {
                            LGEmailLog.e("[Account Adapter] Exception returned Insert hostAuthValuesOutgoing values");
                            e.printStackTrace();
                            // The early return leaves both HostAuth rows and the Credential row
                            // untouched when the Account row could not be written.
                            return MSRETURN.eMSR_FAIL_ACCOUNT;
                        }
                        
                        // The statuses from both host auth updates, and from the credential
                        // updates they make, are discarded, so update reports success even if
                        // these steps fail. Each reads the key it targets from the account, so the
                        // account must carry the host auth keys from add.
                        this.updateHostAuthValuesIncoming(context, account);
                        this.updateHostAuthValuesOutgoing(context, account);		
		}

		return MSRETURN.eMSR_SUCCESS;
	}

	/**
	 * This method used to addEmailAccountWithHostKeys.
	 *
	 * @param account
	 *            account whose incoming and outgoing host auth records are added.
	 * @return MSR_SUCCESS if both inserts succeed, otherwise MSR_FAIL_ACCOUNT.
	 */
	public static MSRETURN addHostAuthInfo(MailAccount account) {

		// Returns failure if either of the two inserts reports a failure.
		MSRETURN eRetVal = MSRETURN.eMSR_SUCCESS;

		// Incoming goes first, then outgoing. Each is independent: a failed incoming insert does
		// not stop the outgoing one.
		if (AccountAdapter.addHostAuthInfoIncoming(account) != MSRETURN.eMSR_SUCCESS) {
			eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
		}
		if (AccountAdapter.addHostAuthInfoOutgoing(account) != MSRETURN.eMSR_SUCCESS) {
			eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
		}

		return eRetVal;
	}

	/**
	 * This method used to addHostAuthInfoIncoming.
	 *
	 * @param account
	 *            account whose incoming host auth record is added.
	 * @return If success returns MSR_SUCCESS otherwise returns MSR_FAIL_ACCOUNT
	 *         implies insertion failed.
	 */
	public static MSRETURN addHostAuthInfoIncoming(MailAccount account) {
		final Context context = GlobalEnvironment.getApplicationContext();

		MSRETURN eRetVal = MSRETURN.eMSR_SUCCESS;
		int retnValInt = 0 ;

		ContentValues hostAuthValuesIncoming = null;

		try {
                	// A fresh set of values per call; it is cleared in the finally block whether
                	// or not the insert succeeded.
                	hostAuthValuesIncoming = new ContentValues();
                        hostAuthValuesIncoming.put("address", account.getIncomingServerAddress());
                        // This placeholder flags value is always replaced on the next put. There
                        // is no null check on the connection type here, so a null one throws and
                        // the catch turns that into a failure.
                        hostAuthValuesIncoming.put("flags", 0);

                        hostAuthValuesIncoming.put("flags", account.getNeedSecureConnectionForIncoming().swigValue());
                        hostAuthValuesIncoming.put("port", account.getIncomingServerPortNumber());
                        hostAuthValuesIncoming.put("domain", account.getDomain());
                        hostAuthValuesIncoming.put("login", account.getIncomingLoginID());

                        // A positive credential key means addCredentialInfo stored a token
                        // credential for this account. The row then references that credential and
                        // stores no password.
                        long credentialKey = account.getCredentialKey();
                        if (credentialKey > 0) {
                        	hostAuthValuesIncoming.put("credentialKey", account.getCredentialKey());
                    	} else {
                            final String password = account.getIncomingLoginPassword();
                            // With no credential, the incoming password is stored after
                            // getEncryptedPassword runs it through StringCipher with the login id
                            // as key input; an empty or null password is stored as given.
                            hostAuthValuesIncoming.put("password", getEncryptedPassword(account.getIncomingLoginID(),
                                                            password));                    		
                    	}
                    
                        // enumToString turns the incoming protocol enum into the protocol string
                        // kept in the HostAuth table.
                        hostAuthValuesIncoming.put("protocol", EEMAIL_PROTOCOL_TYPE.enumToString(account.getIncomingProtocolType()));

                        hostAuthValuesIncoming.put("certAlias", account.getClientCertificateAlias());
                        hostAuthValuesIncoming.put("serverCert", account.getServerCertificate());
                        //GetcontentResolver method is used to insert into database table.
		
		retnValInt = (int) ContentUris.parseId(context.getContentResolver().insert(
                                                HostAuth.CONTENT_URI, hostAuthValuesIncoming));
                        LGEmailLog.d("--insert HostAuthKeyRecv:: nhostAuthRecvKey:---> :"+retnValInt);
                        // add reads this key back through getHostAuthKeyRecv when it builds the
                        // Account row.
                        account.setHostAuthKeyRecv(retnValInt);
		} catch (Exception e) {
			LGEmailLog.e("[Account Adapter] Exception returned Insert hostAuthValuesIncomming values");
			e.printStackTrace();
			// On any exception, including a NullPointerException from a missing field, the receive
			// key is not written back and the failure is logged and returned.
			eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
		} finally {
			if (hostAuthValuesIncoming != null) {
				// Clearing happens even when the insert threw partway, because the values are not
				// reused.
				hostAuthValuesIncoming.clear();
			}
		}

		return eRetVal;
	}

	/**
	 * This method used to addHostAuthInfoOutgoing
	 *
	 * @param account
	 *            account whose outgoing host auth record is added.
	 * @return If success returns MSR_SUCCESS otherwise returns MSR_FAIL_ACCOUNT
	 *         implies insertion failed.
	 */
	public static MSRETURN addHostAuthInfoOutgoing(MailAccount account) {
		final Context context = GlobalEnvironment.getApplicationContext();

		MSRETURN eRetVal = MSRETURN.eMSR_SUCCESS;
		int retnValInt = 0 ;

		ContentValues hostAuthValuesOutgoing = null;

		try {
                	hostAuthValuesOutgoing = new ContentValues();
                        hostAuthValuesOutgoing.put("address", account.getOutgoingServerAddress());
                        // Default flags 0; it stays 0 when the outgoing connection type is null,
                        // since the put below is then skipped.
                        hostAuthValuesOutgoing.put("flags", 0);

                        EEMAIL_SECURE_CONNECTION_TYPE em = account.getNeedSecureConnectionForOutgoing();
            		LGEmailLog.d("--setHostAuthSendInfo::---> :",String.valueOf(em));
                        // Unlike the incoming path, a null secure connection type is allowed here
                        // and leaves the default flags.
                        if (em != null) {
                            hostAuthValuesOutgoing.put("flags", em.swigValue());
                        }
                    
                        hostAuthValuesOutgoing.put("port", account.getOutgoingServerPortNumber());
                        hostAuthValuesOutgoing.put("domain", account.getDomain());
                        hostAuthValuesOutgoing.put("login", account.getOutgoingLoginID());

                        // The same credential rule as for incoming: a positive credential key
                        // replaces the stored password, using the outgoing login id and password.
                        if (account.getCredentialKey() > 0) {
                                hostAuthValuesOutgoing.put("credentialKey",account.getCredentialKey());
                        } else {
                            final String password = account.getOutgoingLoginPassword();
                            hostAuthValuesOutgoing.put("password", getEncryptedPassword(account.getOutgoingLoginID(),
                                                            password));
                        }

                        // The outgoing protocol follows the incoming one: IMAP4 or POP3 accounts
                        // send over SMTP, EAS accounts send over EAS, and any other or null
                        // incoming type is stored as UNKNOWN.
                        if ((account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4)||(account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3)) {
                                hostAuthValuesOutgoing.put("protocol",
                                                EEMAIL_PROTOCOL_TYPE.enumToString(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_SMTP));
                        }else if (account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                                hostAuthValuesOutgoing.put("protocol",
                                                EEMAIL_PROTOCOL_TYPE.enumToString(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS));
                        } else {
                                hostAuthValuesOutgoing.put("protocol",
                                                EEMAIL_PROTOCOL_TYPE.enumToString(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN));
                        }
                    
                        // The same client certificate alias and server certificate are written to
                        // both the incoming and the outgoing row.
                        hostAuthValuesOutgoing.put("certAlias", account.getClientCertificateAlias());
                        hostAuthValuesOutgoing.put("serverCert", account.getServerCertificate());
                        //GetcontentResolver method is used to insert into database table.

                        retnValInt = (int) ContentUris.parseId(context.getContentResolver().insert(
                                        HostAuth.CONTENT_URI, hostAuthValuesOutgoing));
                        LGEmailLog.d("--insert HostAuthKeySend:: nhostAuthSendKey:---> :"+retnValInt);
                        // add reads this key through getHostAuthKeySend; if the insert failed, it
                        // is not written and add skips the Account row.
                        account.setHostAuthKeySend(retnValInt);
			} catch (Exception e) {
			LGEmailLog.e("[Account Adapter] Exception returned Insert hostAuthValuesOutgoing values");
			e.printStackTrace();
			eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
		} finally {
			if (hostAuthValuesOutgoing != null) {
				hostAuthValuesOutgoing.clear();
			}
		}

		return eRetVal;
	}

	/* This method is used to addSignature
	 *
	 * @param settings settings of accountSettings
	 *
	 * @param values
	 *
	 */
	private void addSignature(AccountSettings settings, ContentValues values){
		// Fills null settings with defaults and writes the defaults back into the settings object,
		// so the caller's AccountSettings is changed as a side effect; isDefaultValue exists only
		// for the log line.
		boolean isDefaultValue = false;

		if(settings.mUseSignature == null) {
			// The boolean default is stored as 1 or 0 because the column holds an integer.
			settings.mUseSignature = SettingsDefaultValues.getUseSignature()? 1: 0;
			isDefaultValue = true;
		}
		values.put("useSignature", settings.mUseSignature);
		LGEmailLog.d("[Account Adapter] Use signature = " + settings.mUseSignature + " / isDefaultValue = " + isDefaultValue);

		// A null signature is not replaced by a default; null is put into the values as it is.
		if(settings.msignatureData == null) {
			isDefaultValue = true;
		}
		values.put("signatureData", settings.msignatureData);
		LGEmailLog.d("[Account Adapter] SignatureData = " + settings.msignatureData + " / isDefaultValue = " + isDefaultValue);

	}

	/* This method is used in addSchedule for peak time
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addSchedulePeakTime(AccountSettings settings, ContentValues values){
		// Each of the four time fields is defaulted on its own, and isDefaultValue is reset before
		// each one so every log line reports only its own field.
		boolean isDefaultValue = false;

		if(settings.mUsPeakStartTimeH == null) {
			// Default hour and minute values come from SettingsDefaultValues and are stored back
			// into settings, where addSchedule later reads them.
			settings.mUsPeakStartTimeH = SettingsDefaultValues.getPeakStartTimeHour();
			isDefaultValue = true;
		}
		values.put("usPeakStartTimeH", settings.mUsPeakStartTimeH);
		LGEmailLog.d("[Account Adapter] Update schedule - Peak Start Time (Hour) = " + settings.mUsPeakStartTimeH + " / isDefaultValue = " + isDefaultValue);

		isDefaultValue = false;
		if(settings.mUsPeakStartTimeM == null) {
			settings.mUsPeakStartTimeM = SettingsDefaultValues.getPeakStartTimeMinute();
			isDefaultValue = true;
		}
		values.put("usPeakStartTimeM", settings.mUsPeakStartTimeM);
		LGEmailLog.d("[Account Adapter] Update schedule - Peak Start Time (Min) = " + settings.mUsPeakStartTimeM + " / isDefaultValue = " + isDefaultValue);

		isDefaultValue = false;
		if(settings.mUsPeakEndTimeH == null) {
			settings.mUsPeakEndTimeH = SettingsDefaultValues.getPeakEndTimeHour();
			isDefaultValue = true;
		}
		values.put("usPeakEndTimeH", settings.mUsPeakEndTimeH);
		LGEmailLog.d("[Account Adapter] Update schedule - Peak End Time (Hour) = " + settings.mUsPeakEndTimeH + " / isDefaultValue = " + isDefaultValue);

		isDefaultValue = false;
		if(settings.mUsPeakEndTimeM == null) {
			settings.mUsPeakEndTimeM = SettingsDefaultValues.getPeakEndTimeMinute();
			isDefaultValue = true;
		}
		values.put("usPeakEndTimeM", settings.mUsPeakEndTimeM);
		LGEmailLog.d("[Account Adapter] Update schedule - Peak End Time (Min) = " +  settings.mUsPeakEndTimeM + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for peak time
	 *
	 * @param account
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addSchedule(MailAccount account, AccountSettings settings, ContentValues values){
		// Builds the update schedule columns, then derives syncInterval from them, so every
		// schedule field must be non-null before that calculation.
		boolean isDefaultValue = false;

		if(settings.mUsPeakDay == null) {
			// When no peak day mask is given, the default from SettingsDefaultValues is used, and
			// it becomes the mask that decides peak days later.
			settings.mUsPeakDay = SettingsDefaultValues.getUpdateSchedulePeakDays();
			isDefaultValue = true;
		}
		values.put("usPeakDay", settings.mUsPeakDay);
		LGEmailLog.d("[Account Adapter] Peakday = " + settings.mUsPeakDay + " / isDefaultValue = " + isDefaultValue);

		// Must run before the syncInterval calculation below, because that calculation unboxes the
		// four peak time fields this call fills.
		addSchedulePeakTime(settings, values);

		isDefaultValue = false;
		if(settings.mUsInPeakInterval == null) {
			// The in-peak default depends on the account type, and the stored value is the
			// RetrievalFrequency index, not a time in minutes.
			settings.mUsInPeakInterval = SettingsDefaultValues.getInPeakTimeInterval(account.getAccountType()).getIndex();
			isDefaultValue = true;
		}
		values.put("usInPeakInterval", settings.mUsInPeakInterval);
		LGEmailLog.d("[Account Adapter] Update schedule - In peak interval = " + settings.mUsInPeakInterval + " / isDefaultValue = " + isDefaultValue);

		isDefaultValue = false;
		if(settings.mUsOffPeakInterval == null) {
			// The off-peak default likewise depends on the account type and is stored as an index.
			settings.mUsOffPeakInterval = SettingsDefaultValues.getOffPeakTimeInterval(account.getAccountType()).getIndex();
			isDefaultValue = true;
		}
		values.put("usOffPeakInterval", settings.mUsOffPeakInterval);
		LGEmailLog.d("[Account Adapter] Update schedule - Off peak interval = " + settings.mUsOffPeakInterval + " / isDefaultValue = " + isDefaultValue);

		// The interval in force at the moment of insertion: the indices are turned back into
		// RetrievalFrequency values, UpdateScheduleUtil picks in-peak or off-peak for the current
		// day and time, and the result is stored as an index again. For example, outside peak days
		// the off-peak index is stored. It is not read from settings but recomputed each time.
		settings.mSyncInterval = UpdateScheduleUtil.getCurrentRetrieveInterval(settings.mUsPeakDay, settings.mUsPeakStartTimeH, settings.mUsPeakStartTimeM, settings.mUsPeakEndTimeH, settings.mUsPeakEndTimeM, RetrievalFrequency.indexToEnumType(settings.mUsInPeakInterval), RetrievalFrequency.indexToEnumType(settings.mUsOffPeakInterval)).getIndex();
		// syncInterval is written whatever the caller put in mSyncInterval, since that field is
		// overwritten just above.
		values.put("syncInterval", settings.mSyncInterval);
		LGEmailLog.d("[Account Adapter] Sync interval = " + settings.mSyncInterval);

		if(settings.mUsWhenRoaming == null) {
			// The roaming default is stored as the enum's ordinal, so reordering that enum changes
			// what existing rows mean.
			settings.mUsWhenRoaming = SettingsDefaultValues.getWhenRoamingType().ordinal();
			isDefaultValue = true;
		}
		values.put("usWhenRoaming", settings.mUsWhenRoaming);
		LGEmailLog.d("[Account Adapter] Update schedule - When roaming = " + settings.mUsOffPeakInterval + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for New mail notifiaction
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	public void addNotification(AccountSettings settings, ContentValues values){
		// Public, unlike the other helpers, but it follows the same rule: null fields get
		// defaults, which are written back into settings.
		boolean isDefaultValue = false;

		if(settings.mNotifyNewEmail == null) {
			// The boolean default becomes 1 or 0 for the integer column.
			settings.mNotifyNewEmail = SettingsDefaultValues.getNewMailNotification() ? 1 : 0;
			isDefaultValue = true;
		}
		values.put("notifyNewEmail", settings.mNotifyNewEmail);
		LGEmailLog.d("[Account Adapter] New mail notification = " + settings.mNotifyNewEmail + " / isDefaultValue = " + isDefaultValue);

		isDefaultValue = false;
		if(settings.mNotiRingtoneData == null) {
			Uri defaultRingtoneUri = ResourceUtil.getEmailDefaultRingtone();
			// When the platform offers no default ringtone, an empty string is stored instead of
			// null, so the column always holds a string once this runs.
			settings.mNotiRingtoneData = (defaultRingtoneUri == null) ? "" : defaultRingtoneUri.toString();
			isDefaultValue = true;
		}
		values.put("notiRingtoneData", settings.mNotiRingtoneData);
		LGEmailLog.d("[Account Adapter] Notification sound = " + settings.mNotiRingtoneData + " / isDefaultValue = " + isDefaultValue);

	}

	/* This method is used in addAccountSettingsInfo for Emailsync date EAS / IMAP
	 *
	 * @param account
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addEmailSynDate(MailAccount account, AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		// The default sync date range depends on the account type and is stored as an index.
		if(settings.mEmailRetrieveDate == null) {
			settings.mEmailRetrieveDate = SettingsDefaultValues.getEmailSyncDate(account.getAccountType()).getIndex();
			isDefaultValue = true;
		}
		values.put("emailRetrieveDate", settings.mEmailRetrieveDate);
		LGEmailLog.d("[Account Adapter] Email sync date (EAS, Imap) = " + settings.mEmailRetrieveDate + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Number of Email to show POP
	 *
	 * @param account
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addNumberOfEmailPOP(MailAccount account, AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mMaxMailCount == null) {
			// The default mail count depends on both the account type and the incoming protocol,
			// and it is stored as an index.
			settings.mMaxMailCount = SettingsDefaultValues.getMaxMailMailCount(account.getAccountType(), account.getIncomingProtocolType()).getIndex();
			isDefaultValue = true;
		}
		values.put("maxMailCount", settings.mMaxMailCount);
		LGEmailLog.d("[Account Adapter] Number of email to show (POP) = " + settings.mMaxMailCount + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Message format EAS
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addMessageFormatEAS(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mMessageFormat == null) {
			// The default message format is stored as its index.
			settings.mMessageFormat = SettingsDefaultValues.getMessageFomat().getIndex();
			isDefaultValue = true;
		}
		values.put("messageFormat", settings.mMessageFormat);
		LGEmailLog.d("[Account Adapter] Message format (EAS) = " + settings.mMessageFormat + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Message size limit
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addMessageSizeLimit(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mMessageSizeLimit == null) {
			// The size limit default is stored as it comes, with no index conversion.
			settings.mMessageSizeLimit = SettingsDefaultValues.getMessageSizeLimit();
			isDefaultValue = true;
		}
		values.put("messageSizeLimit", settings.mMessageSizeLimit);
		LGEmailLog.d("[Account Adapter] Message size limit = " + settings.mMessageSizeLimit + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Download over wifi
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */

	private void addDownloadOverWifi(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mDownloadOverWifi == null) {
			// The boolean default becomes 1 or 0.
			settings.mDownloadOverWifi = SettingsDefaultValues.getDownloadOverWifi()? 1: 0;
			isDefaultValue = true;
		}
		values.put("downloadOverWifi", settings.mDownloadOverWifi);
		LGEmailLog.d("[Account Adapter] Download over wifi = " + settings.mDownloadOverWifi + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Delete from server POP
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addDeleteFromServer(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mDeleteFromServer == null) {
			// The default delete-from-server choice is stored as its index.
			settings.mDeleteFromServer = SettingsDefaultValues.getDeleteFromServer().getIndex();
			isDefaultValue = true;
		}
		values.put("deleteFromServer", settings.mDeleteFromServer);
		LGEmailLog.d("[Account Adapter] Delete from server (POP) = " + settings.mDeleteFromServer + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Amounts of calendar event to sync EAS
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addCalendarEventToSync(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mCalendarSyncDate == null) {
			// The default calendar sync amount is stored as its index.
			settings.mCalendarSyncDate = SettingsDefaultValues.getCalendarSyncAmount().getIndex();
			isDefaultValue = true;
		}
		values.put("calendarSyncDate", settings.mCalendarSyncDate);
		LGEmailLog.d("[Account Adapter] Calendar event to sync (EAS) = " + settings.mCalendarSyncDate + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Auto resend time
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addAutoResendTime(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mAutoResendTime == null) {
			// The auto resend time default is stored as returned, without conversion.
			settings.mAutoResendTime = SettingsDefaultValues.getAutoResendTime();
			isDefaultValue = true;
		}
		values.put("autoResendTime", settings.mAutoResendTime);
		LGEmailLog.d("[Account Adapter] Auto resend time = " + settings.mAutoResendTime + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for GAL search
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addGalSearch(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mGalSearch == null) {
			// The corporate directory default becomes 1 or 0 for the galSearch column.
			settings.mGalSearch = SettingsDefaultValues.getCoporateDirectory()? 1 : 0;
			isDefaultValue = true;
		}
		values.put("galSearch", settings.mGalSearch);
		LGEmailLog.d("[Account Adapter] GAL search (EAS) = " + settings.mGalSearch + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Vibrate type
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addVibrateType(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mNotiVibrateType == null) {
			// The default vibrate type is stored as its index.
			settings.mNotiVibrateType = SettingsDefaultValues.getNotiVibrate().getIndex();
			isDefaultValue = true;
		}
		values.put("notiVibrateType", settings.mNotiVibrateType);
		LGEmailLog.d("[Account Adapter] Vibrate type = " + settings.mNotiVibrateType + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for SMS sync (EAS)
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addSmsSync(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mSyncSMS == null) {
			// The boolean default is converted to 1 or 0 and stored back into settings.
			settings.mSyncSMS = (SettingsDefaultValues.getSyncSMS()) ? 1 : 0;
			isDefaultValue = true;
		}
		values.put("syncSMS", settings.mSyncSMS);
		LGEmailLog.d("[Account Adapter] SMS sync (EAS) = " + settings.mSyncSMS + " / isDefaultValue = " + isDefaultValue);
	}

	/* This method is used in addAccountSettingsInfo for Note sync (EAS)
	 *
	 * @param settings
	 *
	 * @param values
	 *
	 */
	private void addNoteSync(AccountSettings settings, ContentValues values){
		boolean isDefaultValue = false;

		if(settings.mSyncNote == null) {
			// The note sync default becomes 1 or 0, and that value is both stored back into
			// settings and put into the column.
			settings.mSyncNote = (SettingsDefaultValues.getSyncNote()) ? 1 : 0;
			isDefaultValue = true;
		}
		values.put("syncNote", settings.mSyncNote);
		LGEmailLog.d("[Account Adapter] Note sync (EAS) = " + settings.mSyncNote + " / isDefaultValue = " + isDefaultValue);
	}

	/**
	 * This method used to addEmailAccountWithAccountSettingsKeys.
	 *
	 * @param lWeComMailAccountId
	 *            id
	 * @param account
	 *            the account.
	 * @param settings
	 *            Settings of the account.
	 * @return If success returns MSR_SUCCESS otherwise returns MSR_FAIL_ACCOUNT
	 *         implies insertion failed.
	 */
	public MSRETURN addAccountSettingsInfo(int lWeComMailAccountId, MailAccount account, AccountSettings settings) {
		// A null settings is replaced by a fresh AccountSettings, so defaults then fill whatever
		// that object leaves null. The replacement is local and the caller never sees it.
		if(settings == null) {
			settings = new AccountSettings();
		}

		// account is dereferenced here, outside the try, so a null account throws to the caller
		// instead of returning a failure code.
		LGEmailLog.d("[Account Adapter] accountSettingsInfo ::: accountId = " + lWeComMailAccountId
				+ " / AccountType = " + account.getAccountType() + " / IncomingProtocolType = "
				+ account.getIncomingProtocolType());

		// The insert below uses the application context, not one passed in by the caller.
		final Context context = GlobalEnvironment.getApplicationContext();

		MSRETURN eRetVal = MSRETURN.eMSR_SUCCESS;
		ContentValues accountSettingsValues = null;

		/****************************************************************************
                 * Add Account Settings / Update schedule
                 ***************************************************************************/

		try {
			accountSettingsValues = new ContentValues();
			LGEmailLog.d("[Account Adapter] insert ACCOUNTKEY = " + lWeComMailAccountId);
			// accountKey is what ties this settings row to the Account row, so it must be the id
			// that the Account insert returned.
			accountSettingsValues.put("accountKey", lWeComMailAccountId);

			/**************************************************************************
			 * Add Account Setting values
			 **************************************************************************/
			addSignature(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Account Schedule values
			 **************************************************************************/
			addSchedule(account, settings, accountSettingsValues);

			/**************************************************************************
			 * Add Emailsync date mail values
			 **************************************************************************/
			addEmailSynDate(account, settings, accountSettingsValues);

			/**************************************************************************
			 * Add Number of email to show values
			 **************************************************************************/
			addNumberOfEmailPOP(account, settings, accountSettingsValues);

			/**************************************************************************
			 * Add Message format values
			 **************************************************************************/
			addMessageFormatEAS(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Message size limit values
			 **************************************************************************/
			addMessageSizeLimit(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Download over wifi values
			 **************************************************************************/
			addDownloadOverWifi(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Delete from server values
			 **************************************************************************/
			addDeleteFromServer(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Calendar Event to sync values
			 **************************************************************************/
			addCalendarEventToSync(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Auto Resend mail values
			 **************************************************************************/
			addAutoResendTime(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Notification values
			 **************************************************************************/
			addNotification(settings, accountSettingsValues);

			/**************************************************************************
			 * Add GAL Search values
			 **************************************************************************/
			addGalSearch(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Vibrate type values
			 **************************************************************************/
			addVibrateType(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Sms Sync values
			 **************************************************************************/
			addSmsSync(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Note Sync values
			 **************************************************************************/
			addNoteSync(settings, accountSettingsValues);

			/**************************************************************************
			 * Add Account Always Cc Bcc values
			 **************************************************************************/
			boolean isDefaultValue = false;
			// Handled inline rather than in a helper, but it follows the same rule: default when
			// null, stored back into settings.
			if (settings.mAlwaysCcBcc == null) {
				// Stored as the enum ordinal, so the stored number depends on the declaration
				// order of that enum.
				settings.mAlwaysCcBcc = SettingsDefaultValues.getAlwayCcBccType().ordinal();
				isDefaultValue = true;
			}
			accountSettingsValues.put("alwaysCcBcc", settings.mAlwaysCcBcc);
			LGEmailLog.d("[Account Adapter] Always Cc bcc = " + settings.mAlwaysCcBcc + " / isDefaultValue = " + isDefaultValue);

			// A new account's settings always start with auto sync off, whatever the settings
			// object held.
			accountSettingsValues.put("autoSyncEnable", 0);

			// The returned URI is not checked; only an exception turns the result into
			// eMSR_FAIL_ACCOUNT.
			context.getContentResolver().insert(AccountSettings.CONTENT_URI, accountSettingsValues);
			LGEmailLog.d("[Account Adapter] insert / Account primary Key = " + lWeComMailAccountId);

		} catch (Exception e) {
			LGEmailLog.e("[Account Adapter] Exception returned Insert AccountSettings values");
			e.printStackTrace();
			// Any exception from a helper, such as a default lookup, also lands here, and then no
			// settings row is inserted.
			eRetVal = MSRETURN.eMSR_FAIL_ACCOUNT;
		} finally {
			if (accountSettingsValues != null) {
				// The values are cleared in every case once the insert has been attempted.
				accountSettingsValues.clear();
			}
		}
		return eRetVal;
	}

	/**
	 * This API is used to get the total number of accounts that have been configured.
	 *
	 * @return int
	 *            Total number of accounts
	 */

	@Override
	public int getCount() {

		LGEmailLog.d("getCount() :","getting the total count of accounts");
		Cursor mailAccountCursor = null;
		final Context context = GlobalEnvironment.getApplicationContext();
		int totalAccounts = 0;
		try {

			// Queries every column of every Account row only to count the rows; a null cursor
			// leaves the count at 0.
			mailAccountCursor = context.getContentResolver().query(Account.CONTENT_URI, null, null, null, null);
			if (mailAccountCursor != null) {
				// getCount on the cursor is the number of rows the provider returned.
				totalAccounts = mailAccountCursor.getCount();
			}
		} catch (SQLiteFullException exceptionSQLiteFull) {
			LGEmailLog.e("SQLiteFullException occurs during query, when device memory is full", exceptionSQLiteFull);
		} finally {
			// Closing only a cursor that is still open avoids closing it twice.
			if ((mailAccountCursor != null) && (!mailAccountCursor.isClosed())) {
				mailAccountCursor.close();
			}
		}

		LGEmailLog.i("--get Account Count::---> :", "The total count of accounts are ="+totalAccounts);
        return totalAccounts;


	}

	/**
	 * This API is used to get the accountid for an account identified by its display name.
	 *
	 * @param accountName
	 *            Name of the account by which the id is to find out.
	 * @return int
	 *         accountid
	 */

	@Override
	public int getId(String accountName) {
		Cursor cursor = null;
        LGEmailLog.d("--EmailProtocolLayer::---> :","getAccountId()");

		final Context context = GlobalEnvironment.getApplicationContext();
		int lAccountId = 0;
		try {

			// A single "_id" column, which is why PROJECTION_INDEX_ACCOUNT_TABLE_COLUMN_ID is 0.
			final String[] projection = new String[] { "_id" };
			StringBuilder whereCondition = new StringBuilder();
			whereCondition.append("displayName");
			whereCondition.append("=? ");
			// The name is passed as a selection argument, not joined into the SQL. String.valueOf
			// turns a null name into the text "null", so a null name searches for an account
			// literally named that.
			cursor = context.getContentResolver().query(Account.CONTENT_URI, projection, whereCondition.toString(), new String[]{String.valueOf(accountName)}, null);

			if (cursor != null) {
				// Every matching row is read, and each overwrites the last, so with duplicate
				// display names the id of the last row in cursor order wins. With no match the
				// result stays 0.
				while (cursor.moveToNext()) {
					lAccountId = cursor.getInt(AccountAdapter.PROJECTION_INDEX_ACCOUNT_TABLE_COLUMN_ID);
				}
			}
		} catch (SQLiteException e) {
			// SQLite and other exceptions are only logged; the caller then gets 0 or the id read
			// before the failure.
			LGEmailLog.e(
					"--get Account Id::---> :" +"SQLiteException while Querying  accountId whose display Name is " + accountName, e);
		} catch (Exception e) {
            LGEmailLog.e("--EmailProtocolLayer::---> :","getAccountId() Exception" + e.getMessage());
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}

		LGEmailLog.i("--get Account Id::---> :", "The Id for the account is "+lAccountId);

		return lAccountId;

	}

	/**
	 * This method used to add Credential To Database.
	 *
	 */
	private MSRETURN addCredentialInfo(final MailAccount account) {
		// Writes a token credential for the account and stores its key on the account for the host
		// auth inserts that follow.
		MSRETURN ret;
		final String provider = account.getProviderId();
		final String accessToken = account.getAccessToken();
		final String refreshToken = account.getRefreshToken();
		final long expiryTime = account.getExpiryTime();
		final String emailAddress = account.getMailAddress();

		// No credential is written when the access token or address is missing, or when an
		// incoming password is set, so password accounts never get a Credential row here.
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(emailAddress) || !TextUtils
				.isEmpty(account.getIncomingLoginPassword())) {
			LGEmailLog.w("[addCredentialInfo] missing data for account: " + emailAddress);
			ret = MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM;
		} else {
			ContentValues credentialValues = new ContentValues();
			credentialValues.put("provider", provider);
			// Both tokens are encrypted with the mail address as key input; an empty refresh token
			// is stored as it is.
			credentialValues.put("accessToken", getEncryptedToken(emailAddress, accessToken));
			credentialValues.put("refreshToken", getEncryptedToken(emailAddress, refreshToken));
			credentialValues.put("expiration", expiryTime);
			credentialValues.put("emailAddress", emailAddress);
			try {
				Context context = GlobalEnvironment.getApplicationContext();
				Uri uri = context.getContentResolver().insert(Credential.sCONTENT_URI, credentialValues);
				// The new row id comes from the returned URI; a null URI makes parseId throw, and
				// that is handled below.
				final long credentialKey = ContentUris.parseId(uri);
				// A positive key here makes addHostAuthInfoIncoming and addHostAuthInfoOutgoing
				// store credentialKey instead of a password.
				account.setCredentialKey(credentialKey);
			} catch (Exception e) {
				LGEmailLog.e("[addCredentialInfo] Exception returned Insert Credential values", e);
				ret = MSRETURN.eMSR_FAIL_ACCOUNT;
				// On failure the account's credential key is not changed, so the host auth rows
				// fall back to storing passwords.
				return ret;
			}
			ret = MSRETURN.eMSR_SUCCESS;
		}
		return ret;
	}

	/**
	 * This method used to update Credential To Database.
	 *
	 */
	private MSRETURN updateCredentialInfo(final MailAccount account) {
		// Called after each host auth update, so a single update call runs it twice for the same
		// credential.
		MSRETURN ret;

		long credentialKey = account.getCredentialKey();
		LGEmailLog.d("[updateCredentialInfo] credentialKey : " + credentialKey);


		// An account without a credential key is reported as success with nothing written, which
		// is the normal case for password accounts.
		if (credentialKey <= 0) {
			LGEmailLog.d("skip update credential");
			return MSRETURN.eMSR_SUCCESS;
		}

		final String provider = account.getProviderId();
		final String accessToken = account.getAccessToken();
		final String refreshToken = account.getRefreshToken();
		final long expiryTime = account.getExpiryTime();
		final String emailAddress = account.getMailAddress();

		// Unlike addCredentialInfo, a password being set does not block the update; only a missing
		// token or address does.
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(emailAddress)) {
			LGEmailLog.w("[updateCredentialInfo] missing data for account: " + emailAddress);
			ret = MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM;
		} else {
			// The address column is not rewritten on update, only the provider, tokens and expiry.
			ContentValues credentialValues = new ContentValues();
			credentialValues.put("provider", provider);
			credentialValues.put("accessToken", getEncryptedToken(emailAddress, accessToken));
			credentialValues.put("refreshToken", getEncryptedToken(emailAddress, refreshToken));
			credentialValues.put("expiration", expiryTime);

			try {
				final Context context = GlobalEnvironment.getApplicationContext();
				// The credential row is addressed by appending its key to the content URI, so no
				// selection string is needed.
				final Uri credentialUri = ContentUris.withAppendedId(Credential.sCONTENT_URI, credentialKey);
				// The updated row count is not checked; only an exception yields failure.
				context.getContentResolver().update(credentialUri, credentialValues, null, null);
			} catch (Exception e) {
				LGEmailLog.e("[updateCredentialInfo] Exception returned values", e);
				ret = MSRETURN.eMSR_FAIL_ACCOUNT;
				return ret;
			}
			ret = MSRETURN.eMSR_SUCCESS;
		}
		return ret;
	}

	/**
	 * Null or empty passwords are returned unchanged. If StringCipher.encrypt throws, the
	 * exception is only logged and the input value is returned as it came.
	 */
	public static String getEncryptedPassword(final String loginId, final String password) {
		String encryptedPw = password;
		if (!TextUtils.isEmpty(password)) {
			try {
				encryptedPw = StringCipher.encrypt(loginId, password);
			} catch (Exception e) {
				LGEmailLog.e("password encryption fail : ", e);
			}
		}
		return encryptedPw;
	}

	/**
	 * Behaves like getEncryptedPassword: null or empty input comes back unchanged, and an
	 * encryption exception is logged while the input is returned.
	 */
	public String getEncryptedToken(final String loginId, final String originalToken) {
		String encryptedToken = originalToken;
		if (!TextUtils.isEmpty(originalToken)) {
			try {
				encryptedToken = StringCipher.encrypt(loginId, originalToken);
			} catch (Exception e) {
				LGEmailLog.e("token encryption fail : ", e);
			}
		}
		return encryptedToken;
	}

	/**
	 * This method used to update the incoming HostAuth record and the Credential in Database.
	 *
	 */
	public MSRETURN updateHostAuthValuesIncoming(Context context, MailAccount account) {
		// The row is chosen by the receive key stored on the account, so the account must carry
		// the key that add or a load gave it.
		final String accountId = "_id="+ account.getHostAuthKeyRecv();
		ContentValues hostAuthValuesIncoming = new ContentValues();

		// Only fields that are set are written, so null strings and a port of 0 mean "keep the
		// stored value".
		if(account.getIncomingServerAddress() != null) {
			hostAuthValuesIncoming.put("address", account.getIncomingServerAddress());
		}
		if(account.getIncomingServerPortNumber() != 0) {
                        hostAuthValuesIncoming.put("port", account.getIncomingServerPortNumber());		
		}
		if(account.getIncomingLoginID() != null) {
                        hostAuthValuesIncoming.put("login", account.getIncomingLoginID());
		}

                    final String password = account.getIncomingLoginPassword();
                    // The password is put every time: a null or empty password replaces the stored
                    // one with that value, and otherwise the encrypted form is stored.
                    hostAuthValuesIncoming.put("password", getEncryptedPassword(account.getIncomingLoginID(), password));
		
                    if(account.getDomain() != null) {
                        hostAuthValuesIncoming.put("domain", account.getDomain());
                }

		if(account.getIncomingProtocolType() != null) {
                        // The incoming protocol is rewritten through the same enumToString mapping
                        // that add uses.
                        hostAuthValuesIncoming.put("protocol", EEMAIL_PROTOCOL_TYPE.enumToString(account.getIncomingProtocolType()));
		}
		if(account.getClientCertificateAlias() != null) {
                        hostAuthValuesIncoming.put("certAlias", account.getClientCertificateAlias());
		}
		if(account.getServerCertificate() != null) {
                        hostAuthValuesIncoming.put("serverCert", account.getServerCertificate());
		}
                        // A null connection type leaves the stored flags as they are.
                        final EEMAIL_SECURE_CONNECTION_TYPE needSecurer = account.getNeedSecureConnectionForIncoming();
                        if(needSecurer != null) {
                            hostAuthValuesIncoming.put("flags", needSecurer.swigValue());
                        }

                try {
                    // The update runs on the HostAuth table with the key selection; a key that
                    // matches no row changes nothing and is not detected.
                    context.getContentResolver().update(HostAuth.CONTENT_URI, hostAuthValuesIncoming, accountId, null);
                } catch (Exception e) {
                    LGEmailLog.e("[Account Adapter] Exception returned Insert hostAuthValuesOutgoing values");
                    e.printStackTrace();
                    return MSRETURN.eMSR_FAIL_ACCOUNT;
                }
                // The credential update's status becomes this method's result, so a credential
                // failure is reported even when the HostAuth row was written.
                return updateCredentialInfo(account);
	}

	/**
	 * This method used to update the outgoing HostAuth record and the Credential in Database.
	 *
	 */
	public MSRETURN updateHostAuthValuesOutgoing(Context context, MailAccount account) {
                // The row is chosen by the send key stored on the account.
                final String accountId = "_id="+ account.getHostAuthKeySend();
		ContentValues hostAuthValues = new ContentValues();
		// These are the values actually sent to the provider; fields that are null, or a port of
		// 0, are left out so the stored ones stay.
		ContentValues hostAuthValuesOutgoing = new ContentValues();

		if(account.getOutgoingServerAddress() != null) {
			hostAuthValuesOutgoing.put("address", account.getOutgoingServerAddress());
		}
		if(account.getOutgoingServerPortNumber() != 0) {
                        hostAuthValuesOutgoing.put("port", account.getOutgoingServerPortNumber());
		}

		if(account.getDomain() != null) {
                        hostAuthValuesOutgoing.put("domain", account.getDomain());
		}
		if(account.getOutgoingLoginID() != null) {
                        hostAuthValuesOutgoing.put("login", account.getOutgoingLoginID());
                }

                    final String password = account.getOutgoingLoginPassword();

                    // As on the incoming side, the password is always written, encrypted when it
                    // is non-empty.
                    hostAuthValuesOutgoing.put("password", getEncryptedPassword(account.getOutgoingLoginID(), password));

		// The protocol goes into a separate set of values that is not written
		if(account.getIncomingProtocolType() != null) {
                        hostAuthValues.put("protocol", "smtp");
                }
		
		if(account.getClientCertificateAlias() != null) {
                        hostAuthValuesOutgoing.put("certAlias", account.getClientCertificateAlias());
                }
		if(account.getServerCertificate() != null) {
                        hostAuthValuesOutgoing.put("serverCert", account.getServerCertificate());
                }

                // A null outgoing connection type leaves the stored flags unchanged.
                final EEMAIL_SECURE_CONNECTION_TYPE needSecurer = account.getNeedSecureConnectionForOutgoing();
                if(needSecurer != null) {
                    hostAuthValuesOutgoing.put("flags", needSecurer.swigValue());
                }
		
			try {
                            // Only hostAuthValuesOutgoing is passed to the resolver, so the stored
                            // outgoing protocol stays as add wrote it.
                            context.getContentResolver().update(HostAuth.CONTENT_URI, hostAuthValuesOutgoing, accountId, null);
                    } catch (Exception e) {
                        LGEmailLog.e("[Account Adapter] Exception returned Insert hostAuthValuesOutgoing values");
                        e.printStackTrace();
                        return MSRETURN.eMSR_FAIL_ACCOUNT;
                }
                // Returns the credential update's status. For a password account with no
                // credential key, that is always success.
                return updateCredentialInfo(account);
	}

}
