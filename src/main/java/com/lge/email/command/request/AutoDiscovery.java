/*
 * Runs EAS autodiscovery for a mail account and reports a numeric result to the command framework.
 * execute builds a throwaway Account whose receive protocol is EAS, gets a Store for it and asks
 * the Store to autodiscover with the account's address, password and incoming server.
 * setResultfromBundle copies the returned host settings into the MailAccount, then turns every
 * status code except -1 into an exception. The catch blocks in execute map that exception to the
 * result passed to endExecute, and a redirection also returns the new server address in the result
 * bundle.
 */
package com.lge.email.command.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.email.adapter.event.handler.eas.EventWorkerEASAccountAutoDiscovery;
import com.lge.email.command.data.CommandConstants;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

public class AutoDiscovery extends GeneralCommand {
    
    /**
     * Changed during execute by updateMailAccountInfo, so after a run it holds the discovered
     * server, port, login and security settings.
     */
    private final MailAccount mMailAccount;

    public AutoDiscovery(Context ctx, MailAccount mailAccount) {
        super(ctx);

        mMailAccount = mailAccount;
    }
    
    @Override
    public Bundle makeBundleFromKey() {
        final Bundle data = new Bundle();
        
        data.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_AUTO_DISCOVERY);
        data.putString("email_address", mMailAccount.getMailAddress());
        
        return data;
    }
    
    /**
     * Requests are keyed by mail address, so two autodiscoveries for the same address share one
     * key.
     */
    @Override
    public RequestKey getRequestHashMapKey() {
        return CancelKeys.keyFor(mMailAccount.getMailAddress());
    }

    @Override
    public void execute() {
        LGEmailLog.d(CommandConstants.TAG + " Autodiscover Begin");

        // Stays -1 only when setResultfromBundle returns normally, which happens for status code
        // -1.
        int result = -1;
        Bundle bundle = new Bundle();
        
        try {
            // The account exists only in memory here; its receive HostAuth is set to the EAS
            // protocol string so that Store.getInstance gets an EAS account.
            Account tempAccount = new Account();
            HostAuth recvAuth = tempAccount.getOrCreateHostAuthRecv(mContext);
            
            if (recvAuth != null) {
                recvAuth.mProtocol = EEMAIL_PROTOCOL_TYPE.enumToString(
                        EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
            } else {
                LGEmailLog.e("[ENGINE]AutoDiscoverEvent.java execute() : recvAuth is null");
                throw new MessagingException(0, "hostAuth is null.");
            }
            checkAutoDiscover(mContext, tempAccount);
            
        } catch (RedirectionException e) {
            LGEmailLog.d(CommandConstants.TAG + " Autodiscover redirection");
            result = 84;
            bundle.putString(CommandConstants.AutoDiscoveryConstants.SERVER_ADDRESS, 
                    e.mServerAddress);
            
        } catch (MessagingException e) {
            LGEmailLog.e(CommandConstants.TAG + 
                    " Autodiscover MessagingException case :" + e.getExceptionType());
            // The exception type becomes the result; for example, a timeout status of 18 is thrown
            // as MessagingException(18, ...) and reported as 18.
            result = e.getExceptionType();
            
        } catch (Exception e) {
            result = 0;
            LGEmailLog.e(CommandConstants.TAG + " Autodiscover Exception case : " + e);
        }

        // Called exactly once on every path; the bundle stays empty unless a redirection filled
        // it.
        endExecute(result, bundle);
        LGEmailLog.d(CommandConstants.TAG + " Autodiscover End");
    }
    
    private void checkAutoDiscover(Context context, Account account) throws MessagingException {

        LGEmailLog.d(CommandConstants.TAG + " checkAutoDiscover Username : "
                + mMailAccount.getMailAddress() + "Server Address :"
                + mMailAccount.getIncomingServerAddress());

        Store store = Store.getInstance(account, context);

        if (store != null) {

            setResultfromBundle(store.autoDiscover(context, mMailAccount.getMailAddress(),
                    mMailAccount.getIncomingLoginPassword(),
                    mMailAccount.getIncomingServerAddress()));

        } else {
            LGEmailLog.e("[ENGINE]AutoDiscoverEvent.java checkAutoDiscover() : store is null");
            throw new MessagingException(0, "store is null.");
        }

        LGEmailLog.d(CommandConstants.TAG + " checkAutoDiscover End");
    }
    
    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without autodiscover_error_code
     * reaches the default branch and throws MessagingException(0).
     */
    private void setResultfromBundle(Bundle discoverBundle) throws MessagingException {
        if (discoverBundle == null) {
            LGEmailLog.d(CommandConstants.TAG + " setResultfromBundle() Bundle is null");
            throw new MessagingException("Bundle null");
        }

        // Retrieve Result Code
        int resultCode = discoverBundle.getInt("autodiscover_error_code");

        LGEmailLog.d(CommandConstants.TAG + " Result code :" + resultCode);
        // Set address data
        HostAuth hostAuthInfo = discoverBundle.getParcelable("autodiscover_host_auth");
        // Runs before the switch, so the account is updated even when the status code then throws;
        // on a redirection, for example, it already holds the returned host settings.
        updateMailAccountInfo(hostAuthInfo);

        switch (resultCode) {
            // Even the completed status leaves through MessagingException(12), so execute reports
            // 12 as the result rather than -1.
            case 12:
                // completed
                LGEmailLog.e(CommandConstants.TAG + " Autodiscover completed without error "
                        + resultCode);
                throw new MessagingException(12,
                        "Autodiscover completed without error");

            case 11:
                // failure
                LGEmailLog.e(CommandConstants.TAG + " Autodiscover Authentication failed"
                        + resultCode);
                throw new AuthenticationFailedException(
                        "Authentication failed",
                        new Throwable());

            case 18:
                // failure
                LGEmailLog.e(CommandConstants.TAG + " Autodiscover Timeout " + resultCode);
                throw new MessagingException(18,
                        null, new Throwable());

            case 84:
                // redirection
                LGEmailLog.d(CommandConstants.TAG + " redirection occured");
                // The empty-string default turns a missing address into ""; the check below only
                // logs, and the exception is still thrown with that value.
                String redirectedAddress = discoverBundle.getString(
                                "validate_redirect_address",
                                "");
                // sanity check against empty server address
                if (TextUtils.isEmpty(redirectedAddress)) {
                    LGEmailLog.w("server address empty");
                }
                throw new RedirectionException(84,
                        redirectedAddress);
            // Only -1 returns normally, which leaves the result in execute at -1.
            case -1:
                // nothing to do
                break;
            default:
                // failed
                LGEmailLog.e(CommandConstants.TAG + " unspecified status code " + resultCode);
                throw new MessagingException(resultCode, null, new Throwable());
        }
    }

    /**
     * Null host info leaves the account untouched. Otherwise the incoming protocol, address,
     * domain, security, port, login, password and certificate alias come from the host info, while
     * outgoing security is forced to NONE and the outgoing port to -1; the server certificate is
     * set only when present.
     */
    private void updateMailAccountInfo(HostAuth hostAuthInfo) {
        LGEmailLog.d(CommandConstants.TAG + " updateMailAccountInfo hostAuthInfo is " +
                hostAuthInfo);
        if (hostAuthInfo != null) {
            mMailAccount.setIncomingProtocolType(
                    EEMAIL_PROTOCOL_TYPE.swigToEnum(hostAuthInfo.mProtocol));

            String serverAddress = hostAuthInfo.mAddress;
            mMailAccount.setIncomingServerAddress(serverAddress);

            String domainName = hostAuthInfo.mDomain;
            mMailAccount.setDomain(domainName);
            LGEmailLog.d(CommandConstants.TAG + " updateMailAccountInfo()Redirect address : "
                    + serverAddress + "Domain Name : " + domainName);

            EEMAIL_SECURE_CONNECTION_TYPE secureConnectionType = 
                    EnumUtil.swigToEnum(EEMAIL_SECURE_CONNECTION_TYPE.class, hostAuthInfo.mFlags);
            mMailAccount.setNeedSecureConnectionForIncoming(secureConnectionType);

            mMailAccount.setNeedSecureConnectionForOutgoing(
                            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);

            mMailAccount.setIncomingServerPortNumber(hostAuthInfo.mPort);
            mMailAccount.setOutgoingServerPortNumber(-1);

            String userId = hostAuthInfo.mLogin;
            mMailAccount.setIncomingLoginID(userId);

            String password = hostAuthInfo.mPassword;
            mMailAccount.setIncomingLoginPassword(password);
            mMailAccount.setClientCertificateAlias(hostAuthInfo.mClientCertAlias);
            if (hostAuthInfo.mServerCert != null) {
                mMailAccount.setServerCertificate(hostAuthInfo.mServerCert.toString());
            }
        }
    }
    private static class RedirectionException extends MessagingException {
        private static final long serialVersionUID = 1L;
        /**
         * Read by the redirection catch in execute and stored in the result bundle under
         * SERVER_ADDRESS.
         */
        private final String mServerAddress;
        
        RedirectionException(int exceptionType, String serverAddress) {
            super(exceptionType);
            mServerAddress = serverAddress;
        }
    }

    /**
     * Only EAS accounts get a worker; any other account type throws IllegalStateException here.
     */
    @Override
    public void assignWorker() {
        
        if (!isEas()) {
            throw new IllegalStateException("AutoDiscovery is only for EAS");
        }
        
        mWorker = new EventWorkerEASAccountAutoDiscovery();
    }

    @Override
    public String toString() {
        return "AutoDiscovery [emailAddress=" + mMailAccount.getMailAddress() + "]";
    }
}
