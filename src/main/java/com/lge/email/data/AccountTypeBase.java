/*
 * Chooses which account-type strategy (IMAP, POP, EAS or unknown) a new mail account should use,
 * and fills the shared SetAccountData with server settings along the way. Each decide method
 * checks two sources in a fixed order: first the operator provider list from OperatorConfigLoader,
 * matched by the account's domain, then AccountSettingUtils.findProviderForAccount. The first hit
 * is copied into SetAccountData by makeAutoSearchProvider, and a miss clears it with
 * resetAutoSearchProvider. The copied protocol then picks the concrete subclass through
 * setAccountTypeBaseUsingProtocol, so the copy must happen before that call. The OAuth variants
 * also require OAuthUtils to accept the address and protocol.
 */
package com.lge.email.data;

import android.content.Context;

import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigData;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.ImapAccountType;
import com.lge.email.ui.setupwizard.data.PopAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;
import com.lge.email.ui.setupwizard.util.AccountSettingUtils;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AccountTypeBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract int decideNextClass();

    public abstract void proceedCancelAddAccount(MailAccount account, boolean uiCancelOnly);

    public abstract MSRETURN addEmailAccount(Context context, MailAccount mailAccount, boolean forceAdd);

    public abstract MailAccount setMailAccountInformation(Context context, SetAccountData setAccountData);

    public abstract MSRETURN verifyEmailAccount(Context context, MailAccount mailAccount, boolean forceAdd);

    /**
     * Same step as the other addEmailAccount, but this overload also receives the SetAccountData
     * that the account settings were gathered into.
     */
    public abstract MSRETURN addEmailAccount(Context context, SetAccountData setAccountData, MailAccount mailAccount,
            boolean forceAdd);

    /**
     * A forced add, or a stored UnKnownAccountType, runs the full operator and hidden DB search
     * again and always passes true as forceAdd, so an unmatched result becomes
     * UnKnownAccountType(true). A stored EASAccountType keeps its instance but has its server
     * fields refreshed. Any other stored type, including null, is returned untouched.
     */
    public static AccountTypeBase decideAccountType(Context context, SetAccountData setAccountData, boolean forceAdd) {

        AccountTypeBase retAccountType = setAccountData.getAccoutTypeBase();

        if (forceAdd || retAccountType instanceof UnKnownAccountType) {
            retAccountType = decideOtherAccountType(context, setAccountData, true);

        } else if (retAccountType instanceof EASAccountType) {
            retAccountType = updateEASAccountDate(context, setAccountData);
        }
        return retAccountType;
    }

    /**
     * EAS accounts skip the operator list and consult only the hidden DB provider. All other types
     * try the operator list first and fall back to the hidden DB.
     */
    public static AccountTypeBase decideOauthAccountType(Context context, SetAccountData setAccountData,
            boolean forceAdd) {
        if (setAccountData.getAccoutTypeBase() instanceof EASAccountType) {
            return decideOauthAccountConfigForHiddenDB(context, setAccountData, forceAdd);
        } else {
            return decideOauthAccountConfig(context, setAccountData, forceAdd);
        }
    }

    /**
     * Refreshes the server fields of setAccountData without changing its type. An operator match
     * copies its values inside findOperator; otherwise a hidden DB provider is copied, or the
     * fields are reset if there is none. The returned object is whatever type was already stored.
     */
    public static AccountTypeBase updateEASAccountDate(Context context, SetAccountData setAccountData) {
        boolean isFindOperater = findOperator(context, setAccountData);
        if (isFindOperater) {
            LGEmailLog.d("find operator!");
        } else {
            MailServerProvider provider = AccountSettingUtils.findProviderForAccount(context, setAccountData);
            if (provider != null) {
                makeAutoSearchProvider(setAccountData, provider);
            } else {
                resetAutoSearchProvider(setAccountData);
            }
        }
        return setAccountData.getAccoutTypeBase();
    }

    /**
     * A match from either source is accepted without any OAuth check. When neither source matches,
     * the result is always UnKnownAccountType(false) whatever forceAdd was, and setAccountData has
     * been reset.
     */
    public static AccountTypeBase decideOtherAccountType(Context context, SetAccountData setAccountData,
            boolean forceAdd) {
        // operator
        boolean isFindOperater = findOperator(context, setAccountData);
        if (isFindOperater) {
            LGEmailLog.d("find operator!");
            // findOperator has already copied the matched operator's protocol into setAccountData,
            // so it is read back from there.
            return setAccountTypeBaseUsingProtocol(setAccountData.getIncomingProtocolType(), forceAdd);
        } else {
            // hidden DB
            MailServerProvider provider = AccountSettingUtils.findProviderForAccount(context, setAccountData);
            if (provider != null) {
                makeAutoSearchProvider(setAccountData, provider);
                return setAccountTypeBaseUsingProtocol(setAccountData.getIncomingProtocolType(), forceAdd);
            } else {
                resetAutoSearchProvider(setAccountData);
            }

            return setAccountTypeBaseUsingProtocol(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN, false);
        }
    }

    public static AccountTypeBase decideOauthAccountConfigForHiddenDB(Context context, SetAccountData setAccountData,
            boolean forceAdd) {

        MailServerProvider provider = AccountSettingUtils.findProviderForAccount(context, setAccountData);
        // The check uses the provider's own protocol because setAccountData is only updated after
        // the provider passes. A provider that fails the check is treated like no match, and the
        // data is reset.
        if (provider != null
                && OAuthUtils.isOauthSupported(context, setAccountData.getEmailAddress(),
                        provider.getIncomingProtocolType())) {
            makeAutoSearchProvider(setAccountData, provider);
            return setAccountTypeBaseUsingProtocol(setAccountData.getIncomingProtocolType(), forceAdd);
        } else {
            resetAutoSearchProvider(setAccountData);
        }

        return setAccountTypeBaseUsingProtocol(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN, false);

    }

    /**
     * An operator match that fails the OAuth check does not end the search. Control falls through
     * to the hidden DB lookup, and if that also fails, resetAutoSearchProvider wipes the operator
     * values that findOperator already wrote.
     */
    public static AccountTypeBase decideOauthAccountConfig(Context context, SetAccountData setAccountData,
            boolean forceAdd) {

        // operator
        boolean isFindOperater = findOperator(context, setAccountData);

        if (isFindOperater) {
            LGEmailLog.d("find operator! for Oauth");

            if (OAuthUtils.isOauthSupported(context, setAccountData.getEmailAddress(),
                    setAccountData.getIncomingProtocolType())) {
                return setAccountTypeBaseUsingProtocol(setAccountData.getIncomingProtocolType(), forceAdd);
            }

        }

        MailServerProvider provider = AccountSettingUtils.findProviderForAccount(context, setAccountData);
        if (provider != null
                && OAuthUtils
                        .isOauthSupported(context, setAccountData.getEmailAddress(), provider.getIncomingProtocolType())) {
            makeAutoSearchProvider(setAccountData, provider);
            return setAccountTypeBaseUsingProtocol(setAccountData.getIncomingProtocolType(), forceAdd);
        } else {
            resetAutoSearchProvider(setAccountData);
        }

        return setAccountTypeBaseUsingProtocol(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN, false);

    }

    /**
     * Reports whether either source knows the account's domain. Only an operator match writes into
     * setAccountData (through findOperator); the hidden DB provider is looked up but never copied.
     */
    public static boolean findOperatorEspHiddenddb(Context ctx, SetAccountData setAccountData) {
        // operator
        boolean isFindOperater = findOperator(ctx, setAccountData);
        if (isFindOperater) {
            return true;
        } else {
            // hidden DB
            MailServerProvider provider = AccountSettingUtils.findProviderForAccount(ctx, setAccountData);
            return provider != null;
        }
    }

    /**
     * Walks the operator list in order and stops at the first entry whose domain equals
     * setAccountData.getDomain(), ignoring case, then copies that entry into setAccountData. An
     * empty list or no match returns false and leaves the data untouched. A domain field may hold
     * a comma-separated list whose pieces are trimmed first: with "a.com, b.com" and an account
     * domain of "B.COM", the piece " b.com" trims to "b.com" and matches. A field without a comma
     * is compared as written, untrimmed.
     */
    private static boolean findOperator(Context context, SetAccountData setAccountData) {
        boolean isFindOperater = false;

        OperatorConfigLoader controller = OperatorConfigLoader.getInstance(context);
        ArrayList<OperatorConfigData.EmailServiceProvider> operatorProviderArray = controller.getEsp();
        for (OperatorConfigData.EmailServiceProvider provider : operatorProviderArray) {
            String domain = provider.getDomain();
            if (domain == null) {
                continue;
            }
            if (domain.contains(",")) {
                String[] domains = domain.split(",");
                boolean isMatchedDomain = false;
                for (String dm : domains) {
                    if (dm.trim().equalsIgnoreCase(setAccountData.getDomain())) {
                        // The operator entry is passed where a MailServerProvider is expected, so
                        // all of its server settings are copied the same way a hidden DB
                        // provider's would be.
                        makeAutoSearchProvider(setAccountData, provider);
                        isFindOperater = true;
                        isMatchedDomain = true;
                        break;
                    }
                }
                // The inner break only leaves the piece loop; this flag also stops the outer loop
                // so that a later entry cannot overwrite the copied values.
                if (isMatchedDomain) {
                    break;
                }

            } else if (domain.equalsIgnoreCase(setAccountData.getDomain())) {
                makeAutoSearchProvider(setAccountData, provider);
                isFindOperater = true;
                break;
            }
        }
        return isFindOperater;
    }

    /**
     * Appends every operator domain to the caller's list and returns that same list, keeping its
     * earlier contents and not filtering duplicates. A comma-separated field adds one element per
     * piece, untrimmed, so "a.com, b.com" adds "a.com" and " b.com".
     */
    public static ArrayList<String> getOperator(Context context, ArrayList<String> array) {

        OperatorConfigLoader controller = OperatorConfigLoader.getInstance(context);
        ArrayList<OperatorConfigData.EmailServiceProvider> operatorProviderArray = controller.getEsp();
        for (OperatorConfigData.EmailServiceProvider provider : operatorProviderArray) {
            String domain = provider.getDomain();
            if (domain == null) {
                continue;
            }
            if (domain.contains(",")) {
                String[] domains = domain.split(",");
                for (String dm : domains) {
                    array.add(dm);
                }
            } else {
                array.add(provider.getDomain());
            }
        }

        return array;
    }

    /**
     * Creates a new instance on every call. forceAdd only reaches UnKnownAccountType; IMAP4, POP3
     * and EAS ignore it, and any other value, including UNKNOWN and null, yields an
     * UnKnownAccountType.
     */
    public static AccountTypeBase setAccountTypeBaseUsingProtocol(EEMAIL_PROTOCOL_TYPE protocolType,
            boolean forceAdd) {
        LGEmailLog.d("isFindOperater: protocolType = " + protocolType);
        if (protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
            return new ImapAccountType();
        } else if (protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            return new PopAccountType();
        } else if (protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
            return new EASAccountType();
        } else {
            return new UnKnownAccountType(forceAdd);
        }
    }

    /**
     * Overwrites the protocol, authentication, addresses, ports, secure-connection flags and
     * full-address-id flags of setAccountData with the provider's values.
     */
    static void makeAutoSearchProvider(SetAccountData setAccountData, MailServerProvider provider) {
        setAccountData.setIncomingProtocolType(provider.getIncomingProtocolType());
        setAccountData.setSupportedProtocalType(provider.getSupportedProtocalType());
        // The current description is kept when Util.isDirectEASOauth accepts it; otherwise the
        // provider's description replaces it.
        if (!Util.isDirectEASOauth(setAccountData.getDescription())) {
            setAccountData.setDescription(provider.getDescription());
        }
        setAccountData.setAuthenticationType(provider.getAuthenticationType());
        // IMAP
        setAccountData.setIncomingServerAddressImap4(provider.getIncomingServerAddressImap4());
        setAccountData.setIncomingServerPortNumberImap4(provider.getIncomingServerPortNumberImap4());
        // POP3
        setAccountData.setIncomingServerAddressPop3(provider.getIncomingServerAddressPop3());
        setAccountData.setIncomingServerPortNumberPop3(provider.getIncomingServerPortNumberPop3());
        // SMTP
        setAccountData.setOutgoingServerAddress(provider.getOutgoingServerAddress());
        setAccountData.setOutgoingServerPortNumber(provider.getOutgoingServerPortNumber());
        // EAS
        setAccountData.setEASServerAddress(provider.getIncomingServerAddressEas());
        setAccountData.setEASDomain(provider.getIncomingServerDomainEas());
        setAccountData.setEASPortNumber(provider.getIncomingServerPortNumberEas());

        setAccountData.setNeedSecureConnectionForIncoming(provider.getNeedSecureConnectionForIncoming());
        setAccountData.setNeedSecureConnectionForIncomingPop3(provider.getNeedSecureConnectionForIncomingPop3());
        setAccountData.setNeedSecureConnectionForIncomingImap4(provider.getNeedSecureConnectionForIncomingImap4());
        setAccountData.setNeedSecureConnectionForIncomingEas(provider.getNeedSecureConnectionForIncomingEas());
        setAccountData.setNeedSecureConnectionForOutgoing(provider.getNeedSecureConnectionForOutgoing());

        setAccountData.setUseFullAddressIdPop3(provider.getUseFullAddressIdPop3());
        setAccountData.setUseFullAddressIdImap4(provider.getUseFullAddressIdImap4());
        setAccountData.setUseFullAddressIdEas(provider.getUseFullAddressIdEas());
        setAccountData.setUseFullAddressIdSmtp(provider.getUseFullAddressIdSmtp());
    }

    /**
     * Puts setAccountData back into its no-provider state: protocol UNKNOWN, no authentication,
     * empty strings for every address, the description and the supported-protocol text, no secure
     * connection, and fixed ports. The four use-full-address-id flags that makeAutoSearchProvider
     * sets are not touched and keep whatever was last written.
     */
    static void resetAutoSearchProvider(SetAccountData setAccountData) {

        setAccountData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
        setAccountData.setSupportedProtocalType("");
        setAccountData.setDescription("");
        // Authentication is stored as the enum's int swigValue, not as the enum itself.
        setAccountData.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_NO_AUTH.swigValue());

        // IMAP
        setAccountData.setIncomingServerAddressImap4("");
        setAccountData.setIncomingServerPortNumberImap4(143);

        // POP3
        setAccountData.setIncomingServerAddressPop3("");
        setAccountData.setIncomingServerPortNumberPop3(110);

        // SMTP
        setAccountData.setOutgoingServerAddress("");
        setAccountData.setOutgoingServerPortNumber(25);

        // EAS
        setAccountData.setEASServerAddress("");
        setAccountData.setEASDomain("");
        setAccountData.setEASPortNumber(443);

        setAccountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        setAccountData.setNeedSecureConnectionForIncomingPop3(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        setAccountData.setNeedSecureConnectionForIncomingImap4(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        setAccountData.setNeedSecureConnectionForIncomingEas(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        setAccountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
    }

}
