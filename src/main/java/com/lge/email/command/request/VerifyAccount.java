/*
 * Verifies a mail account's server settings, and also supplies the request key and worker for add
 * and verify requests. execute copies the MailAccount into receive and send HostAuth objects on a
 * new Account. Then, depending on mMode bits, it checks the incoming store and after that the
 * outgoing sender. Each check walks a fallback chain driven by LocalVerificationInfo flags: first
 * a retry with a different login id form, then a retry with no secure connection. Corrected login
 * ids, redirect server addresses, protocol version and send size limit are written back into the
 * shared mMailAccount. The outcome, a result code plus a bundle holding verify_type, goes out
 * through endExecute unless the command was cancelled.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.android.email.mail.Sender;
import com.lge.android.email.mail.Store;
import com.lge.android.email.service.EmailServiceUtils;
import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.Credential;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASAccountAdd;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASAccountVerify;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalAccountAdd;
import com.lge.email.adapter.event.handler.normal.EventWorkerNormalAccountVerify;
import com.lge.email.adapter.event.util.EngineUtil;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class VerifyAccount extends GeneralCommand {

	/**
	 * Port written onto the send HostAuth when the outgoing check falls back from a
	 * TLS-if-available setting to no secure connection; the incoming fallback leaves its port
	 * unchanged.
	 */
	private static final int OUTGOING_NONE_PORT_NUMBER = 25;
	/**
	 * Flag in LocalVerificationInfo.mVerificationType that allows one retry with the other login
	 * id form. Its value is 2, while the mode bit that enables it is 4, so the two bit sets must
	 * not be mixed.
	 */
	private static final int CAN_CHANGE_USER_ID = 1 << 1;
	/**
	 * Flag that allows one retry with no secure connection; every LocalVerificationInfo starts
	 * with it set.
	 */
	private static final int CAN_CHANGE_SECURE_TYPE = 1 << 2;

	/**
	 * Account under verification. The checks both read it and mutate it, so afterwards the caller
	 * sees corrected login ids, redirect addresses, protocol version and send size limit.
	 */
	private final MailAccount mMailAccount;
	/**
	 * Bit mask read only by execute; its bits are described where they are tested.
	 */
	private int mMode;

	public VerifyAccount(Context context, MailAccount mailAccount, int mode) {
		super(context);
		mMailAccount = mailAccount;
		mMode = mode;
	}

	@Override
	public Bundle makeBundleFromKey() {
		Bundle bundle = new Bundle();
		// The request enum is stored under "response", so the receiver can tell an add from a
		// verify for the same address.
		bundle.putSerializable("response", getRequest());
		bundle.putString("email_address", mMailAccount.getMailAddress());

		return bundle;
	}

	@Override
	public RequestKey getRequestHashMapKey() {
		EEmailEngineRequest code = getRequest();
		RequestKey key;
		// For EAS, the verify key uses the login id instead of the mail address, qualified with
		// the server address when the id has no @. Example: login id user with server host gives
		// user@host. If either the id or the server is empty, the mail address is used.
		if (code == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY) {
			String uniqueKey = mMailAccount.getMailAddress();
			
	        if (mMailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
	            String incomingServerAddress = mMailAccount.getIncomingServerAddress();
	            String incomingLoginID = mMailAccount.getIncomingLoginID();
	            if (!TextUtils.isEmpty(incomingLoginID) && (!TextUtils.isEmpty(incomingServerAddress))) {
	                if (!incomingLoginID.contains("@")) {
	                    incomingLoginID = incomingLoginID + "@" + incomingServerAddress;
	                }
	            } else {
	                incomingLoginID = uniqueKey;
	            }
	            uniqueKey = incomingLoginID;
	        }
	        
			key = CancelKeys.accountVerifyKey(uniqueKey);
		} else if (code == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD) {
			key = CancelKeys.accountAddKey(mMailAccount.getMailAddress());
		} else {
		    // Only add and verify requests are expected, and any other request code fails fast
		    // here.
		    throw new IllegalStateException("[ENGINE] invalid request code");
		}

		return key;
	}

	/**
	 * Per-check state for one server: both forms of the login id, the HostAuth to mutate, and
	 * flags recording which fallbacks are still allowed. Each fallback clears its flag before
	 * retrying, so it is tried at most once per check.
	 */
	private class LocalVerificationInfo {
		final String mUserIdWithoutDomain;
		final String mUserIdWithDomain;
		final HostAuth mHostAuth;
		int mVerificationType;         

		public LocalVerificationInfo(String userIdWithoutDomain,
                final String userIdWithDomain, final HostAuth hostAuth) {
            super();
            mUserIdWithoutDomain = userIdWithoutDomain;
            mUserIdWithDomain = userIdWithDomain;
            mHostAuth = hostAuth;
		    // mVerificationType starts at zero, so it holds only CAN_CHANGE_SECURE_TYPE until
		    // execute adds CAN_CHANGE_USER_ID.
		    mVerificationType |= CAN_CHANGE_SECURE_TYPE;
		}
	}

	@Override
	public void execute() {
	    LGEmailLog.v("[ENGINE]emailEngine_AccountVerify inside run, mode : " + mMode);
		// verifyType tells which stage ran last. resultCode stays -1 unless an exception is
		// caught, and errorDetail is forwarded only for code 83.
		int verifyType = 0;
		int resultCode = -1;
		String errorDetail = "";
		
		try {
	    	Account account = new Account();
	    	account.mAuthenticationType = mMailAccount.getAuthenticationType();
	        HostAuth hostAuthRecv = account.getOrCreateHostAuthRecv(mContext);
	        if (hostAuthRecv == null) {
	            LGEmailLog.e("[ENGINE]emailEngine_AccountVerify.java execute() : recvAuth is null");
	            throw new MessagingException(0, "recvAuth is null.");
	        }
	        setHostAuthRecvInfo(hostAuthRecv, mMailAccount);
			// Token credentials are attached only when an access token is present; otherwise only
			// the login set just above is used.
			if (!TextUtils.isEmpty(mMailAccount.getAccessToken())) {
				setCredentialInfo(hostAuthRecv, mMailAccount);
			}
	        HostAuth hostAuthSend = account.getOrCreateHostAuthSend(mContext);
	        if (hostAuthSend == null) {
	            LGEmailLog.e("[ENGINE]emailEngine_AccountVerify.java execute() : sendAuth is null");
	            throw new MessagingException(0, "sendAuth is null.");
	        }
	        setHostAuthSendInfo(hostAuthSend, mMailAccount);
			if (!TextUtils.isEmpty(mMailAccount.getAccessToken())) {
				setCredentialInfo(hostAuthSend, mMailAccount);
			}

	        // The checks below read account.mHostAuthRecv and mHostAuthSend rather than the local
	        // references, so both must be attached to the account.
	        if(account.mHostAuthRecv == null || account.mHostAuthSend == null) {
	            LGEmailLog.e("[ENGINE]emailEngine_AccountVerify.java execute() : account.mHostAuthRecv or mHostAuthRecv is null");
	            throw new MessagingException(0, "account.mHostAuthRecv/mHostAuthSend is null");
	        }
	        
	        LGEmailLog.v("[ENGINE] storeHost=" + account.mHostAuthRecv.mAddress
	                + " sendHost=" + account.mHostAuthSend.mAddress);

	        // mode bit 1: check the incoming server
	        if ((mMode & 1) != 0) {
	        	if(isCancelled()) {
		            LGEmailLog.v("[ENGINE] CHECK_INCOMING stopRunnable");
		            return;
		        }
        
	            // Builds both login id forms. An id containing @ is reduced by getIdFromAddress;
	            // otherwise the domain taken from the mail address is appended after @.
	            String userIdWithoutDomain = mMailAccount.getIncomingLoginID();
	            String userIdWithDomain = userIdWithoutDomain;

	            if (userIdWithoutDomain.contains("@")) {
	                userIdWithoutDomain = EngineUtil.AddressTool.getIdFromAddress(userIdWithoutDomain); 
	            } else {
	                userIdWithDomain += "@" +
	                        EngineUtil.AddressTool.getDomainFromAddress(mMailAccount.getMailAddress());
	            }

	            // 0 marks an EAS incoming check and 1 any other incoming check; the value becomes
	            // 2 once the outgoing stage starts.
	            verifyType = isEasProtocol() ? 0 : 1;

	            LocalVerificationInfo verificationInfo = new LocalVerificationInfo(userIdWithoutDomain,
	                    userIdWithDomain, hostAuthRecv);

	            // mode bit 4: the login id may be changed
	            if ((mMode & 4) != 0) {
	            	verificationInfo.mVerificationType |= CAN_CHANGE_USER_ID;
	            }

	            // Can rewrite mMailAccount's incoming login id and the receive HostAuth's login
	            // and flags before it returns or throws.
	            checkIncomingInformation(mContext, account, verificationInfo);
	        }
	        
	        if (account.mHostAuthRecv == null) {
	            LGEmailLog.e("[ENGINE] account.mHostAuthRecv is null");
	            throw new MessagingException(0, "account.mHostAuthRecv is null");
	        }

	        // The protocol decides below whether an outgoing SMTP check applies at all.
	        String protocol = account.mHostAuthRecv.mProtocol;
	        if (protocol == null) {
	            LGEmailLog.e("[ENGINE] protocol is null");
	            throw new MessagingException(0, "protocol is null");
	        }

	        // mode bit 2: check the outgoing server
	        if (EmailServiceUtils.getServiceInfo(mContext, protocol).usesSmtp && (mMode & 2) != 0) {
	        	// Set before the cancel check, so a failure in the outgoing stage is reported as
	        	// verify_type 2.
	        	verifyType = 2;

	        	if(isCancelled()) {
		            LGEmailLog.v("[ENGINE] CHECK_OUTGOING stopRunnable");
		            return;
		        }

                String userIdWithoutDomain = "";
                String userIdWithDomain = "";

                // With no authentication, both id forms stay empty. If the id flag is set, the
                // account's outgoing login id is then overwritten with an empty string.
                boolean isSmtpAuthNone =
                        (mMailAccount.getAuthenticationType() == EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_NO_AUTH
                        .swigValue());

                if (!isSmtpAuthNone) {
                    userIdWithoutDomain = mMailAccount.getOutgoingLoginID();
                    userIdWithDomain = userIdWithoutDomain;

                    if (userIdWithoutDomain.contains("@")) {
                        userIdWithoutDomain = EngineUtil.AddressTool.getIdFromAddress(userIdWithoutDomain); 
                    } else {
                        userIdWithDomain += "@" +
                                EngineUtil.AddressTool.getDomainFromAddress(mMailAccount.getMailAddress());
                    }                 
                }

                LocalVerificationInfo verificationInfo = new LocalVerificationInfo(userIdWithoutDomain,
                        userIdWithDomain, hostAuthSend);

                if ((mMode & 4) != 0) {
	            	verificationInfo.mVerificationType |= CAN_CHANGE_USER_ID;
	            }

	            checkOutgoingInformation(mContext, account, verificationInfo);
			}
		} catch (MessagingException me) {
		    LGEmailLog.w("[ENGINE] Exception case : " + me.getExceptionType(), me);
			resultCode = me.getExceptionType();
			errorDetail = me.getMessage();
		} catch (Exception e) {
		    LGEmailLog.e("[ENGINE]Exception while [execute of AccountVerify] ", e);
		    // Any other exception is reported with result code 0 and no detail.
		    resultCode = 0;
		}
		
		// A cancelled command returns without endExecute, so no result is delivered, even after a
		// failure above.
		if(isCancelled()) {
            LGEmailLog.v("[ENGINE] stopRunnable");
            return;
        }

		Bundle result = new Bundle();
		result.putInt("verify_type", verifyType);

        // result code 83 carries a detail message for the caller
        if (resultCode == 83) {
            if (!TextUtils.isEmpty(errorDetail)) {
                result.putString("verify_error_detail", errorDetail);
            }
        }

		endExecute(resultCode, result);
	}

	// Outgoing

	private void checkOutgoingInformation(Context context, Account account, LocalVerificationInfo verificationInfo)
			throws MessagingException {
		// With CAN_CHANGE_USER_ID set, the first attempt uses the id with domain, and the retry in
		// checkOutgoingInfo drops to the id without domain.
		if(isCancelled()) {
            LGEmailLog.v("[ENGINE] CHECK_OUTGOING stopRunnable");
            return;
        }

		if ((verificationInfo.mVerificationType & CAN_CHANGE_USER_ID) != 0) {
            setOutgoingLoginInformation(verificationInfo.mUserIdWithDomain, verificationInfo.mHostAuth);
        }

		checkOutgoingInfo(context, account, verificationInfo);
	}

	/**
	 * Runs the send check and walks the fallbacks recursively on failure. Trace with both flags
	 * set: attempt 1 fails for any reason, so the id flag is cleared and attempt 2 uses the id
	 * without domain. If attempt 2 fails with type 74 and the outgoing setting is a
	 * TLS-if-available type, flags become NONE and the port 25 for attempt 3. A later failure is
	 * rethrown. Recursion is bounded because each flag is cleared before its retry.
	 */
	private void checkOutgoingInfo(Context context, Account account, LocalVerificationInfo verificationInfo)
			throws MessagingException {
		if(isCancelled()) {
            LGEmailLog.v("[ENGINE] CHECK_OUTGOING stopRunnable");
            return;
        }

		try {
		    checkOutgoingInfoImpl(context, account);
		} catch (MessagingException me) {
		    // Unlike the incoming path, the id retry here happens for any exception type.
		    if ((verificationInfo.mVerificationType & CAN_CHANGE_USER_ID) != 0) {
		        verificationInfo.mVerificationType &= ~CAN_CHANGE_USER_ID;
                setOutgoingLoginInformation(verificationInfo.mUserIdWithoutDomain,
                        verificationInfo.mHostAuth);

		        checkOutgoingInfo(context, account, verificationInfo);
		    } else {
		        // The secure fallback needs failure type 74 and happens only while its flag is
		        // still set.
		        if (me.getExceptionType() == 74
		                && (verificationInfo.mVerificationType & CAN_CHANGE_SECURE_TYPE) != 0) {
		            verificationInfo.mVerificationType &= ~CAN_CHANGE_SECURE_TYPE;
		            EEMAIL_SECURE_CONNECTION_TYPE securityType = mMailAccount.getNeedSecureConnectionForOutgoing();

		            if ((securityType ==
		                    EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE)
		                    || (securityType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE)) {
		                LGEmailLog.v("[ENGINE] change outgoing secure type to NONE");
		                verificationInfo.mHostAuth.mFlags =
		                        EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE
		                        .swigValue();

		                verificationInfo.mHostAuth.mPort =
		                        OUTGOING_NONE_PORT_NUMBER;

		                checkOutgoingInfo(context, account, verificationInfo);
		                // Returns so the retry's outcome is final; without it, a successful retry
		                // would fall through to the rethrow below.
		                return;
		            }
		            // For any other outgoing secure setting no fallback is made, and the failure
		            // stands.
		            throw me;
		        }

		        // Reached only when the failure type is not 74, after the id retry is used up or
		        // was never allowed.
		        LogUtils.e(LogUtils.TAG, "MessagingException while [checking Outgoing Info of"
		                + " account address = " + account.getEmailAddress() + "] ", me);    
		        throw me;
		    }
		}
	}

	/**
	 * Proves the outgoing settings by opening a connection through Sender, with open placed
	 * between two close calls. The send size limit is read after the final close and copied into
	 * mMailAccount.
	 */
	private void checkOutgoingInfoImpl(Context context, Account account) throws MessagingException {
	    LGEmailLog.v("[ENGINE] AccountConfigConstants.CHECK_OUTGOING case");
        LogUtils.d(Logging.LOG_TAG, "Begin check of outgoing email settings");

        Sender sender = Sender.getInstance(context, account);

        sender.close();
        sender.open();
        sender.close();

        mMailAccount.setSendSizeLimit(sender.getSMTPSendSizeLimit());
	}

	// Incoming
	private void checkIncomingInformation(Context context, Account account,
			LocalVerificationInfo verificationInfo) throws MessagingException {
		if(isCancelled()) {
            LGEmailLog.v("[ENGINE] CHECK_INCOMING stopRunnable");
            return;
        }

		// An EAS login is never switched to the domain-qualified form; it stays as
		// setHostAuthRecvInfo set it.
		if (!isEasProtocol() && ((verificationInfo.mVerificationType & CAN_CHANGE_USER_ID) != 0)) {
			setIncomingLoginInformation(verificationInfo.mUserIdWithDomain, verificationInfo.mHostAuth);
		}

		checkIncomingInfo(context, account, verificationInfo);
	}

	/**
	 * Incoming fallbacks differ from outgoing ones. EAS failures are always rethrown, the id retry
	 * needs failure type 5, and the secure fallback to NONE keeps the port.
	 */
	private void checkIncomingInfo(Context context, Account account,
			LocalVerificationInfo verificationInfo) throws MessagingException {
		if(isCancelled()) {
            LGEmailLog.v("[ENGINE] CHECK_INCOMING stopRunnable");
            return;
        }

		try {
		    checkIncomingInfoImpl(context, account);
		} catch (MessagingException me) {
		    if (isEasProtocol()) {
		        throw me;
		    } else {
		        int exceptionType = me.getExceptionType();

		        if (exceptionType == 5
		                && ((verificationInfo.mVerificationType & CAN_CHANGE_USER_ID) != 0)) {
		            verificationInfo.mVerificationType &= ~CAN_CHANGE_USER_ID;
	                setIncomingLoginInformation(verificationInfo.mUserIdWithoutDomain,
	                        verificationInfo.mHostAuth);

	                // The retry's own catch can still apply the secure fallback if the retry then
	                // fails with 74.
	                checkIncomingInfo(context, account, verificationInfo);
		        } else if (exceptionType == 74
		                && (verificationInfo.mVerificationType & CAN_CHANGE_SECURE_TYPE) != 0) {
	                verificationInfo.mVerificationType &= ~CAN_CHANGE_SECURE_TYPE;
	                EEMAIL_SECURE_CONNECTION_TYPE securityType = mMailAccount.getNeedSecureConnectionForIncoming();

                    if ((securityType ==
                            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE)
                            || (securityType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE)) {
                        LGEmailLog.v("[ENGINE] change incoming secure type to NONE");
                        verificationInfo.mHostAuth.mFlags =
                                EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE
                                .swigValue();

                        checkIncomingInfo(context, account, verificationInfo);
                    } else {
                        throw me;
                    }
		        } else {
		            throw me;
		        }
		    }
		    
		}
	}

	/**
	 * Asks the Store to check the settings and turns the returned bundle into either a normal
	 * return or a MessagingException. The redirect address and protocol version are written into
	 * mMailAccount before the result is judged, so these updates remain even when the check then
	 * fails.
	 */
	private void checkIncomingInfoImpl(Context context, Account account) throws MessagingException {
	    int incomingCheckResultCode;
	    String errorMessage = null;
	    
        LGEmailLog.v("[ENGINE] AccountConfigConstants.CHECK_INCOMING case");
        LGEmailLog.d("[ENGINE] Begin check of incoming email settings");
 
        Store store = Store.getInstance(account, context);
        if (store == null) {
            LGEmailLog.e("[ENGINE]emailEngine_AccountVerify.java checkIncommingInfo() : store is null");
            throw new MessagingException(0, "store is null.");
        }
        Bundle b = store.checkSettings();
        if (b == null) {
            throw new MessagingException("Bundle null");
        }
        incomingCheckResultCode = b.getInt("validate_result_code");
        String validateRedirectAddress = b.getString("validate_redirect_address", null);
        if (validateRedirectAddress != null) {
            mMailAccount.setIncomingServerAddress(validateRedirectAddress);
            mMailAccount.setOutgoingServerAddress(validateRedirectAddress);
        }  
        // Update protocol version if present in the check settings bundle.
        if (b.containsKey("validate_protocol_version")) {
            mMailAccount.setProtocolVersion(b.getInt("validate_protocol_version"));
            LGEmailLog.i("[ENGINE]Updated with protocol version");
        }
        // -1 is the only result that returns normally. Codes 7 and 81 are turned into -1 when the
        // account reports itself as saved.
        switch (incomingCheckResultCode) {
            case 7:
            case 81:
                // An account that is already saved needs no policy error
                if (account.isSaved()) {
                    LGEmailLog.d(" checkIncommingInfo()- SECURITY_POLICIES_REQUIRED No errorcase");
                    incomingCheckResultCode = -1;
                } else {
                    errorMessage = "SECURITY_POLICIES_REQUIRED";
                    LGEmailLog.d(" checkIncommingInfo()- SECURITY_POLICIES_REQUIRED case");
                }
                break;
            case 8:
                errorMessage = "SECURITY_POLICIES_UNSUPPORTED";
                LGEmailLog.d("checkIncommingInfo()- SECURITY_POLICIES_UNSUPPORTED case");
                break;
            case 18:
                LGEmailLog.d("checkIncommingInfo()- TIME_OUT case");
                // The time out and authentication failure cases throw at once and skip the error
                // message lookup.
                throw new MessagingException(18, null, new Throwable());
            case 5:
                LGEmailLog.d("checkIncommingInfo()- AUTHENTICATION_FAILED case");
                throw new AuthenticationFailedException("Authentication failed", new Throwable());
            default:
                // Any code not listed, -1 included, takes the bundle's error message; -1 still
                // returns without throwing.
                errorMessage = b.getString("validate_error_message");
                break;
        }

        if(-1 != incomingCheckResultCode)
        {
            throw new MessagingException(incomingCheckResultCode, errorMessage);
        }
	}

	/**
	 * Copies the incoming server, secure flags, port and login onto the receive HostAuth and maps
	 * the protocol type to a protocol string. Other protocol types leave mProtocol as it was, and
	 * execute rejects it if it is null.
	 */
	private static void setHostAuthRecvInfo(HostAuth hostAuth, MailAccount mailAccount) {
	    LGEmailLog.d("[ENGINE] setHostAuthRecvInfo Enter");
	    LGEmailLog.d("[ENGINE] mFlag : " + String.valueOf(hostAuth.mFlags));
		hostAuth.mAddress = mailAccount.getIncomingServerAddress();

		EEMAIL_SECURE_CONNECTION_TYPE needSSL = mailAccount.getNeedSecureConnectionForIncoming();
		LGEmailLog.d("[ENGINE] setHostAuthRecvInfo, needSSL : " + needSSL);
		hostAuth.mFlags = needSSL.swigValue();
		hostAuth.mPort = mailAccount.getIncomingServerPortNumber();

		hostAuth.setLogin(mailAccount.getIncomingLoginID(), mailAccount.getIncomingLoginPassword());

		EEMAIL_PROTOCOL_TYPE nProtocol = mailAccount.getIncomingProtocolType();
		LGEmailLog.d("[ENGINE] nProtocol : " + nProtocol);
		if (nProtocol == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
			hostAuth.mProtocol = "imap";
		} else if (nProtocol == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
			hostAuth.mProtocol = "pop3";
		} else if (nProtocol == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
            hostAuth.mProtocol = EEMAIL_PROTOCOL_TYPE
                    .enumToString(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
            // The provider domain is written only when non-empty, so an existing mDomain is kept
            // otherwise.
            String serverDomain = mailAccount.getServerProvider().getDomain();
            if(!TextUtils.isEmpty(serverDomain)) {
                hostAuth.mDomain = serverDomain;
            }

        }

		String tCertAlias = mailAccount.getClientCertificateAlias();

		if (tCertAlias != null && !TextUtils.isEmpty(tCertAlias)) {
			hostAuth.mClientCertAlias = tCertAlias;
		}

        String tServerCert = mailAccount.getServerCertificate();
        if (tServerCert != null && !TextUtils.isEmpty(tServerCert)) {
            // String.getBytes() encodes with the platform default charset.
            hostAuth.mServerCert = tServerCert.getBytes();
        }

        LGEmailLog.d("[ENGINE] setHostAuthRecvInfo Exit");
    }

	private static void setHostAuthSendInfo(HostAuth hostAuth,
			MailAccount mailAccount) {
	    
	    // EAS accounts skip this, so their send HostAuth keeps whatever getOrCreateHostAuthSend
	    // returned.
	    if (mailAccount.getIncomingProtocolType() != EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
	        LGEmailLog.d("[ENGINE] setHostAuthSendInfo Enter");
            hostAuth.mAddress = mailAccount.getOutgoingServerAddress();

            EEMAIL_SECURE_CONNECTION_TYPE needSSL = mailAccount.getNeedSecureConnectionForOutgoing();
            LGEmailLog.d("[ENGINE] needSSL : " + needSSL);
            hostAuth.mFlags = needSSL.swigValue();
            hostAuth.mPort = mailAccount.getOutgoingServerPortNumber();
            LGEmailLog.d("[ENGINE] port : " + String.valueOf(hostAuth.mPort));
            hostAuth.setLogin(mailAccount.getOutgoingLoginID(), mailAccount.getOutgoingLoginPassword());
            hostAuth.mProtocol = "smtp";
            LGEmailLog.d("[ENGINE] setHostAuthSendInfo Exit");
	    }
	}

	/**
	 * Updates both the account's stored id and the HostAuth login while keeping the password, so a
	 * successful retry leaves the working id in mMailAccount.
	 */
	public void setIncomingLoginInformation(String userIdWithDomain, HostAuth hostAuth) {
		mMailAccount.setIncomingLoginID(userIdWithDomain);
		hostAuth.setLogin(userIdWithDomain, mMailAccount.getIncomingLoginPassword());
	}

	/**
	 * Called with either id form despite the parameter name; the outgoing password stays
	 * unchanged.
	 */
	public void setOutgoingLoginInformation(String userIdWithDomain, HostAuth hostAuth) {
		mMailAccount.setOutgoingLoginID(userIdWithDomain);
		hostAuth.setLogin(userIdWithDomain, mMailAccount.getOutgoingLoginPassword());
	}

	private boolean isEasProtocol() {
		return isEas();
	}

	@Override
	public String toString() {
		return "VerifyAccount [emailAddress=" + mMailAccount.getMailAddress()
				+ "]";
	}

	@Override
	public void assignWorker() {
		// Picks the worker from the request code and whether the account is EAS; any other request
		// code leaves mWorker as it was.
		EEmailEngineRequest code = getRequest();
		switch (code) {
			case ENGINE_REQUEST_ACCOUNT_ADD:
				if(isEas()){
					mWorker = new EventWorkerEASAccountAdd();
				}else {
					mWorker = new EventWorkerNormalAccountAdd();
				}
				break;
			case ENGINE_REQUEST_ACCOUNT_VERIFY:
				if(isEas()){
					mWorker = new EventWorkerEASAccountVerify();
				}else {
					mWorker = new EventWorkerNormalAccountVerify();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Copies token data and the mail address from mMailAccount into the HostAuth's credential, and
	 * does nothing if no credential is returned.
	 */
	private void setCredentialInfo(HostAuth hostAuth, MailAccount mailAccount) {
		Credential credential = hostAuth.getOrCreateCredential(mContext);
		if (credential != null) {
			credential.mProviderId = mailAccount.getProviderId();
			credential.mAccessToken = mailAccount.getAccessToken();
			credential.mRefreshToken = mailAccount.getRefreshToken();
			credential.mExpiration = mailAccount.getExpiryTime();
			credential.mEmailAddress = mailAccount.getMailAddress();
		}
	}
}
