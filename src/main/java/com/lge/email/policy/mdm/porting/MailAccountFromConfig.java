/*
 * Turns a device-management email account configuration into a MailAccount for an add, modify or
 * delete request. createAccount picks ImapPopAccFromConfig or ExchgAccFromConfig from the config's
 * runtime type. Their shared base checks the user email in its constructor. createMailAccount then
 * finds or creates the target account for the mode and fills its fields, common ones first and
 * mode-specific ones after. Failures are thrown as AccountConfigError, which turns a
 * ConfigErrorType into a ConfigError code that createAccount writes into errorCode[0]. The account
 * is built and returned here; nothing in this code saves it.
 */
package com.lge.email.policy.mdm.porting;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.ConfigError;
import com.lge.email.policy.mdm.MDMDefine;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The outer class has no fields, so one instance can serve many createAccount calls, each building
 * its own AbstractBaseAccount.
 */
public class MailAccountFromConfig {
    /**
     * Each constant is turned into a ConfigError code and log text by
     * AccountConfigError.fillConfigError; ACCOUNT_ERROR has no case of its own there and falls to
     * the default branch.
     */
    enum ConfigErrorType {
        EMAIL_FORMAT_ERROR,
        ACCOUNT_NOT_FOUND_ERROR,
        ACCOUNT_EXIST_ERROR,
        ANOTHER_DEVICE_ADMIN_ERROR,
        MDM_EC_BAD_REQUEST_ERROR,        
        ACCOUNT_ERROR,
    };

    public MailAccountFromConfig() {
        super();
    }

    /**
     * configMode is 1 for add, 2 for modify and 3 for delete; any other value ends in
     * ACCOUNT_ERROR. errorCode must have at least one element, since slot 0 is written before
     * anything else. Returns null on any config error or unsupported config type.
     */
    public MailAccount createAccount(Object config, int configMode, int[] errorCode) {
        MailAccount account = null;
        AbstractBaseAccount object = null;
        // Preset so that a null return for an unsupported config type still reports a failure;
        // only a caught AccountConfigError replaces it.
        errorCode[0] = ConfigError.MDM_EC_FAIL.swigValue();
        try {
            if (config instanceof LGMDMPOPIMAPConfig) {
                object = new ImapPopAccFromConfig(config, configMode, errorCode);
            } else if (config instanceof LGMDMEXCHANGEConfig) {
                object = new ExchgAccFromConfig(config, configMode, errorCode);
            } else {
                LGEmailLog.d(" [LGE-POLICY] ---createAccount() error!!");
            }

            if (object != null) {
                account = object.createMailAccount();
            }
        } catch (AccountConfigError ee) {
            // Only AccountConfigError is caught; a NumberFormatException from port parsing or any
            // other runtime exception passes to the caller.
            errorCode[0] = ee.getConfigErrorCode();
            LGEmailLog.i(" [LGE-POLICY] " + ee.getConfigErrorDetail());
        }
        return account;
    }

    /**
     * Template shared by both protocols: the constructor rejects a badly formed user email, then
     * createMailAccount resolves the target account and calls the abstract hooks. Subclasses must
     * answer getUserEmail before their own fields are set, because the base constructor calls it
     * first.
     */
    abstract class AbstractBaseAccount {
        private Object config = null;
        /**
         * The caller's array from createAccount, held by reference.
         */
        int[] errorCode = null;
        /**
         * Target account: a fresh object for add, the existing stored account for modify and
         * delete; null until CreateRetrieveMailObject runs.
         */
        MailAccount mMailAccount = null;
        int configMode;

        AbstractBaseAccount(Object mdmConfig, int configMode, int[] errorCode) throws AccountConfigError {
            // getUserEmail runs here before the subclass constructor body, so subclasses read the
            // email from the argument, since their typed field is still null.
            if (!IsEmailAddressValid(getUserEmail(mdmConfig))) {
                throw new AccountConfigError(ConfigErrorType.EMAIL_FORMAT_ERROR, getUserEmail(mdmConfig));
            }
            config = mdmConfig;
            this.configMode = configMode;
            this.errorCode = errorCode;
        }

        /**
         * Order matters: the set* hooks write into mMailAccount, so the lookup must run first; if
         * it throws, no property is touched.
         */
        MailAccount createMailAccount() throws AccountConfigError {
            CreateRetrieveMailObject();
            setMailProperties();
            return mMailAccount;
        }

        // configMode: 1 = add, 2 = modify, 3 = delete
        void CreateRetrieveMailObject() throws AccountConfigError {
            switch (configMode) {
                case MDMDefine.ConfigMode.Add:
                    getMailAccountObject();
                    break;
                case MDMDefine.ConfigMode.Modify:
                    getMailAccount2ModifyDeleteObject();
                    break;
                case MDMDefine.ConfigMode.Delete:
                    // only accounts managed by MDM can be deleted
                    mMailAccount = getMDMEmailAccount(getUserEmail(config));
                    if (mMailAccount == null) {
                        throw new AccountConfigError(ConfigErrorType.ACCOUNT_NOT_FOUND_ERROR, getUserEmail(config));
                    }
                    // Delete also needs the caller's admin to pass checkAdminForActiveAcc for the
                    // found account.
                    checkAdminForActiveAcc();
                    break;
                default:
                    throw new AccountConfigError(ConfigErrorType.ACCOUNT_ERROR, getUserEmail(config));
            }
        }

        /**
         * Runs only when the config class declares an admin field. It passes when SecurityPolicy
         * reports "mdmall" as the account's component name; otherwise MDMUtil.checkActiveAccount
         * must accept the email and getAdmin(), or ANOTHER_DEVICE_ADMIN_ERROR is thrown.
         * mMailAccount must already be set, as its primary key is read.
         */
        public void checkAdminForActiveAcc() throws AccountConfigError {
            if (MDMUtil.checkAvailableMDMClassField(config, "admin")) {
                if ("mdmall".equals(SecurityPolicy.get().getMDMComponentName(mMailAccount.getPrimaryKey()))) {
                    // do nothing
                } else if (!MDMUtil.checkActiveAccount(getUserEmail(config), getAdmin())) {
                    throw new AccountConfigError(ConfigErrorType.ANOTHER_DEVICE_ADMIN_ERROR, getUserEmail(config));
                }
            }
        }

        /**
         * Add mode: any stored account with the same address blocks the add with
         * ACCOUNT_EXIST_ERROR. The address is matched ignoring case and regardless of server.
         * Otherwise a blank MailAccount is created for the set* hooks to fill.
         */
        void getMailAccountObject() throws AccountConfigError {
            mMailAccount = getEmailAccount(getUserEmail(config));
            //  check user email only
            if (mMailAccount != null) {
                mMailAccount = null;
                throw new AccountConfigError(ConfigErrorType.ACCOUNT_EXIST_ERROR, getUserEmail(config));
            }
            mMailAccount = new MailAccount();
        }

        /**
         * Modify-mode lookup. With an admin field, both the address and the incoming server must
         * match, so a config naming a different server finds nothing and fails with
         * ACCOUNT_NOT_FOUND_ERROR; without it, the address alone decides.
         */
        void getMailAccount2ModifyDeleteObject() throws AccountConfigError {
            int errorType = 0;
            if (MDMUtil.checkAvailableMDMClassField(config, "admin")) {
                // compare user email and server address
                mMailAccount = getEmailAccount(getUserEmail(config), getUserServerAddress());
            } else {
                mMailAccount = getEmailAccount(getUserEmail(config));
            }

            if (mMailAccount == null) {
                errorType = 1;
            }
            if (errorType != 0) {
                throw new AccountConfigError(ConfigErrorType.ACCOUNT_NOT_FOUND_ERROR, getUserEmail(config));
            }
            checkAdminForActiveAcc();
        }

        /**
         * Common fields are written first for every mode, then the mode's own hook. A configMode
         * outside 1 to 3 never reaches this point because CreateRetrieveMailObject already threw.
         */
        void setMailProperties() {
            setMailPropertiesCommon();
            switch (configMode) {
                case MDMDefine.ConfigMode.Add:
                    setMailPropertiesAdd();
                    break;
                case MDMDefine.ConfigMode.Modify:
                    setMailPropertiesModify();
                    break;
                case MDMDefine.ConfigMode.Delete:
                    setMailPropertiesDelete();
                    break;
            }
        }

        /**
         * Incoming server named in the config, used by the admin-mode modify lookup.
         */
        abstract String getUserServerAddress();

        abstract void setMailPropertiesCommon();

        abstract void setMailPropertiesModify();

        abstract void setMailPropertiesDelete();

        abstract void setMailPropertiesAdd();

        /**
         * Takes the raw config because the base constructor calls it before the subclass stores
         * its typed copy.
         */
        abstract String getUserEmail(Object config);

        abstract ComponentName getAdmin();

        protected boolean IsEmailAddressValid(String str) {
            boolean ret = false;

            if (null == str) {
                LGEmailLog.i(" [LGE-POLICY] str == null");
            } else {
                String[] lstrEmails = null;
                lstrEmails = str.split("@");
                if ((lstrEmails == null || str.contains("@") && lstrEmails.length >= 2)
                        && lstrEmails != null && lstrEmails.length != 0 && !TextUtils.isEmpty(lstrEmails[0])) {
                    ret = true;
                }
            }
            return ret;
        }
        protected MailAccount getEmailAccount(String emailAddress) {
            ArrayList<MailAccount> accounts = AccountController.get().getAccountList();
            if (accounts != null) {
                for (MailAccount account : accounts) {
                    if (account.getMailAddress().equalsIgnoreCase(emailAddress)) {
                        return account;
                    }
                }
            }
            return null;
        }

        /**
         * Same lookup, but it returns only accounts that SecurityPolicy marks as MDM accounts. A
         * user-made account with the same address yields null, which delete mode reports as not
         * found.
         */
        protected MailAccount getMDMEmailAccount(String emailAddress) {
            MailAccount account = getEmailAccount(emailAddress);
            if (account != null && SecurityPolicy.get().isMDMAccount(account.getPrimaryKey())) {
                return account;
            }
            return null;
        }

        /**
         * Both the address and the incoming server must match, each ignoring case; the first match
         * wins.
         */
        protected MailAccount getEmailAccount(String emailAddress, String incomingServerAddress) {
            ArrayList<MailAccount> accounts = AccountController.get().getAccountList();
            if (accounts != null) {
                for (MailAccount account : accounts) {
                    if (account.getMailAddress().equalsIgnoreCase(emailAddress) &&
                            account.getIncomingServerAddress().equalsIgnoreCase(incomingServerAddress)) {
                        return account;
                    }
                }
            }
            return null;
        }

        /**
         * Reads a public int field by name through reflection, so a config class lacking the field
         * still works. Any failure, such as a missing field, a non-int field or a config of
         * another type, gives -1, which the callers map to no secure connection.
         */
        protected int adjustValueOfRequired(Object config, String requiredName) {
            LGEmailLog.i(" [LGE-POLICY] input required => " + requiredName);
            Class mdmConfig = null;
            int adjustedValue = -1;
            try {
                Field fieldRequired = null;
                if (config instanceof LGMDMEXCHANGEConfig) {
                    mdmConfig = ((LGMDMEXCHANGEConfig) config).getClass();
                } else {
                    mdmConfig = ((LGMDMPOPIMAPConfig) config).getClass();
                }
                fieldRequired = mdmConfig.getField(requiredName);
                LGEmailLog.i(" [LGE-POLICY] " + fieldRequired.getName());
                adjustedValue = fieldRequired.getInt(config);
            } catch (Exception e) {
                e.printStackTrace();
                adjustedValue = -1;
            }
            LGEmailLog.i(" [LGE-POLICY] ---adjustValueOfRequired() adjustedValue=" +adjustedValue);
            return adjustedValue;
        }
    };


    /**
     * POP3/IMAP4 variant: incoming and SMTP settings come from separate config values, and ports
     * arrive as strings that are parsed with Integer.parseInt.
     */
    class ImapPopAccFromConfig extends AbstractBaseAccount {
        LGMDMPOPIMAPConfig mImapPopConfig = null;

        ImapPopAccFromConfig(Object config, int configMode, int[] errorCode) throws AccountConfigError {
            super(config, configMode, errorCode);

            // Checked after the base constructor, so a bad email is reported before a policy
            // block. Either policy set to 0 rejects the request with MDM_EC_BAD_REQUEST_ERROR.
            if (SecurityPolicy.get().getPolicy("allowPopImapEmail") == 0
                    || SecurityPolicy.get().getPolicy("allowConsumerEmail") == 0) {
                throw new AccountConfigError(ConfigErrorType.MDM_EC_BAD_REQUEST_ERROR, getUserEmail(config));
            }
            mImapPopConfig = (LGMDMPOPIMAPConfig) config;
        }
        String getUserEmail(Object config) {
            // mImapPopConfig is still null when the base constructor calls this, hence the
            // fallback that casts the argument.
            return mImapPopConfig != null ? mImapPopConfig.userEmail : ((LGMDMPOPIMAPConfig) config).userEmail;
        }
        String getUserServerAddress() {
            return mImapPopConfig.POPIMAPserverAddress;
        }
        ComponentName getAdmin() {
            return mImapPopConfig.admin;
        }
        /**
         * Modify overwrites only what the config supplies: a null field keeps the stored value,
         * unlike add and delete, which replace nulls with "" or 0. A non-numeric port string
         * throws NumberFormatException out through createAccount.
         */
        void setMailPropertiesModify() {
            if (mImapPopConfig.POPIMAPserverAddress != null) {
                mMailAccount.setIncomingServerAddress(mImapPopConfig.POPIMAPserverAddress);
            }
            if (mImapPopConfig.POPIMAPserverPort != null) {
                mMailAccount.setIncomingServerPortNumber(Integer.parseInt(mImapPopConfig.POPIMAPserverPort));
            }
            if (mImapPopConfig.POPIMAPuserName != null) {
                mMailAccount.setIncomingLoginID(mImapPopConfig.POPIMAPuserName);
            }
            if (mImapPopConfig.POPIMAPpassword != null) {
                mMailAccount.setIncomingLoginPassword(mImapPopConfig.POPIMAPpassword);
            }
            if (mImapPopConfig.SMTPServerAddress != null) {
                mMailAccount.setOutgoingServerAddress(mImapPopConfig.SMTPServerAddress);
            }
            if (mImapPopConfig.SMTPServerPort != null) {
                mMailAccount.setOutgoingServerPortNumber(Integer.parseInt(mImapPopConfig.SMTPServerPort));
            }
            if (mImapPopConfig.SMTPuserName != null) {
                mMailAccount.setOutgoingLoginID(mImapPopConfig.SMTPuserName);
            }
            if (mImapPopConfig.SMTPPassword != null) {
                mMailAccount.setOutgoingLoginPassword(mImapPopConfig.SMTPPassword);
            }
           // Runs after the login ID update so the user-name fallback sees the new ID.
           setMailPro_Add_Modify_Same();
        }
        /**
         * Delete writes the config's server and login values onto the found account, with "" or 0
         * for nulls.
         */
        void setMailPropertiesDelete() {
            setMailProp_Add_Del_Same();
        }
        void setMailPropertiesAdd() {
            String accountName = "";

            // set Account Name
            if (mImapPopConfig.userEmail != null) {
                accountName = mImapPopConfig.userEmail.substring(mImapPopConfig.userEmail.indexOf('@') + 1, mImapPopConfig.userEmail.length());
            }

            // Takes the text before the first '.' (the whole domain when it has none) and
            // upper-cases its first letter. "example.com"
            // becomes "example" and then "Example", which goes through getVaildDisplayName before
            // it is stored as the account name.
            int dotIndex = accountName.indexOf('.');
            String newAccountName = dotIndex >= 0 ? accountName.substring(0, dotIndex) : accountName;
            String first = newAccountName.substring(0, 1);
            String remain = newAccountName.substring(1, newAccountName.length());

            newAccountName = first.toUpperCase() + remain;
            String validDisplayName = AccountController.get().getVaildDisplayName(newAccountName);

            mMailAccount.setAccountName(validDisplayName);
            mMailAccount.setEasLoginComplete(true);
            // Server and login fields are set before the user name so its login-ID fallback reads
            // the new value.
            setMailProp_Add_Del_Same();
            setMailPro_Add_Modify_Same();
        }
        /**
         * Chooses the user name. When the config class has a yourName field, a null, empty or
         * whitespace-only name falls back to userEmail on add and keeps the stored name on modify.
         * Otherwise the trimmed value is used, so "  Sales  " becomes "Sales". Without the field,
         * the incoming login ID is copied.
         */
        void setMailPro_Add_Modify_Same() {
            //set User Name
            if (MDMUtil.checkAvailableMDMClassField(mImapPopConfig,"yourName")) {
                if (TextUtils.isEmpty(mImapPopConfig.yourName)) {
                    if (configMode == MDMDefine.ConfigMode.Add) {
                        mMailAccount.setUserName(mImapPopConfig.userEmail);
                    } else if (configMode == MDMDefine.ConfigMode.Modify) {
                        mMailAccount.setUserName(mMailAccount.getUserName());
                    }
                } else {
                    if (mImapPopConfig.yourName != null && mImapPopConfig.yourName.trim().length() > 0) {
                        mMailAccount.setUserName(mImapPopConfig.yourName.trim());
                    } else {
                        if (configMode == MDMDefine.ConfigMode.Add) {
                            mMailAccount.setUserName(mImapPopConfig.userEmail);
                        } else if (configMode == MDMDefine.ConfigMode.Modify) {
                            mMailAccount.setUserName(mMailAccount.getUserName());
                        }
                    }
                }
            } else {
                mMailAccount.setUserName(mMailAccount.getIncomingLoginID());
            }
        }
        /**
         * Add and delete share a full overwrite: every incoming and SMTP field is written, with
         * nulls becoming "" for text and 0 for ports.
         */
        void setMailProp_Add_Del_Same() {
            mMailAccount.setIncomingServerAddress(mImapPopConfig.POPIMAPserverAddress != null ? mImapPopConfig.POPIMAPserverAddress : "");
            mMailAccount.setIncomingServerPortNumber(mImapPopConfig.POPIMAPserverPort != null ? Integer.parseInt(mImapPopConfig.POPIMAPserverPort) : 0);
            mMailAccount.setIncomingLoginID(mImapPopConfig.POPIMAPuserName != null ? mImapPopConfig.POPIMAPuserName : "");
            mMailAccount.setIncomingLoginPassword(mImapPopConfig.POPIMAPpassword != null ? mImapPopConfig.POPIMAPpassword : "");
            mMailAccount.setOutgoingServerAddress(mImapPopConfig.SMTPServerAddress != null ? mImapPopConfig.SMTPServerAddress : "");
            mMailAccount.setOutgoingServerPortNumber(mImapPopConfig.SMTPServerPort != null ? Integer.parseInt(mImapPopConfig.SMTPServerPort) : 0);
            mMailAccount.setOutgoingLoginID(mImapPopConfig.SMTPuserName != null ? mImapPopConfig.SMTPuserName : "");
            mMailAccount.setOutgoingLoginPassword(mImapPopConfig.SMTPPassword != null ? mImapPopConfig.SMTPPassword : "");
        }
        /**
         * Maps POPIMAPSecureType onto the incoming connection type: 1 is SSL, 2 is TLS, 3 is TLS
         * if available, and 4 to 6 are the trust-all variants. A -1 from a missing field, a 0 or
         * anything above 6 gives NONE.
         */
        private void setAccountSSLSettingsImapPop() {
            int secureType = -1;
            secureType = adjustValueOfRequired(mImapPopConfig, "POPIMAPSecureType");
            if (secureType <= -1) {
                mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
            } else {
                switch (secureType) {
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_SSL:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_SSL_CONFIRM:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM_IF_AVAILABLE:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE);
                        break;
                    default:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                        break;
                }
            }
        }

        /**
         * Same mapping as the incoming side, read from SMTPSecureType and applied to the outgoing
         * connection; for example, 2 yields TLS and 7 yields NONE.
         */
        private void setAccountSSLSettingsSmtp() {
            int secureType = -1;

            secureType = adjustValueOfRequired(mImapPopConfig, "SMTPSecureType");
            if (secureType <= -1) {
                mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
            } else {
                switch (secureType) {
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_SSL:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_SSL_CONFIRM:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM_IF_AVAILABLE:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE);
                        break;
                    default:
                        mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                        break;
                }
            }
        }

        private void setAccountSSLSettings() {
            setAccountSSLSettingsImapPop();
            setAccountSSLSettingsSmtp();
        }

        void setMailPropertiesCommon() {   
            // accountType: 1 = POP3, 2 = IMAP4, 0 = unknown
            if (mImapPopConfig.accountType == MDMDefine.ProtocolType.POP) {
                mMailAccount.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
            } else if (mImapPopConfig.accountType == MDMDefine.ProtocolType.IMAP) {
                mMailAccount.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
            } else if (mImapPopConfig.accountType == MDMDefine.ProtocolType.NONE) {
                // An accountType outside 0 to 2 leaves the protocol untouched, so a modified
                // account keeps its stored one.
                mMailAccount.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
            }

            mMailAccount.setMailAddress(mImapPopConfig.userEmail != null ? mImapPopConfig.userEmail : "");

            //set Need Secure Connection Incoming/Outgoing
            setAccountSSLSettings();
            // SMTPpasswordAuthentication selects SMTP auth or no auth; the setter takes the enum's
            // swigValue as an int.
            if (mImapPopConfig.SMTPpasswordAuthentication) {
                mMailAccount.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH.swigValue());
            } else {
                mMailAccount.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_NO_AUTH.swigValue());
            }

            // The body size limit is reset to the default in every mode and is keyed by the
            // account's primary key.
            int msgSizeLimit = SettingsDefaultValues.getMessageSizeLimit();
            com.lge.email.controller.AccountSettingsController.get().setBodySizeLimit(mMailAccount.getPrimaryKey(), msgSizeLimit);

            // maxMailsToShow is read differently per protocol. For IMAP4 it indexes the
            // retrieve-date choice, with the per-box count fixed at index 0 and the download count
            // set to 0. For POP3 or unknown it indexes the per-box count, with dates set to all
            // and downloads set to 20.
            if (mImapPopConfig.accountType == MDMDefine.ProtocolType.IMAP) {
                AccountSettingsController.get().setEmailRetrieveDate(mMailAccount.getPrimaryKey(),
                    EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(mImapPopConfig.maxMailsToShow));
                AccountSettingsController.get().setMaxMailCountEachBox(mMailAccount.getPrimaryKey(),
                    MaxMailCountType.indexToEnumType(0));
                mMailAccount.setLimitedNumberOfDownload(0);
            } else {
                AccountSettingsController.get().setEmailRetrieveDate(mMailAccount.getPrimaryKey(),
                    EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL);
                AccountSettingsController.get().setMaxMailCountEachBox(mMailAccount.getPrimaryKey(),
                    MaxMailCountType.indexToEnumType(mImapPopConfig.maxMailsToShow));
                mMailAccount.setLimitedNumberOfDownload(20);
            }
            // Every POP/IMAP account is stored as the normal type with one preview line, whatever
            // the mode.
            mMailAccount.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);
            mMailAccount.setPreViewLineCount(1);
        }
    }

    /**
     * EAS variant: one server address, user name and password serve both the incoming and outgoing
     * sides, and ports come only from the secure type.
     */
    class ExchgAccFromConfig extends AbstractBaseAccount {
        LGMDMEXCHANGEConfig mEasConfig = null;

        ExchgAccFromConfig(Object config, int configMode, int[] errorCode) throws AccountConfigError {
            super(config, configMode, errorCode);
            // Unlike the POP/IMAP variant, no policy check runs before the config is accepted.
            mEasConfig = (LGMDMEXCHANGEConfig) config;
        }
        /**
         * Null config fields keep the stored values, and each non-null one is copied to both
         * directions.
         */
        void setMailPropertiesModify() {
            // Modify
            //Service Information
            if (mEasConfig.serverAddress != null) {
                mMailAccount.setIncomingServerAddress(mEasConfig.serverAddress);
                mMailAccount.setOutgoingServerAddress(mEasConfig.serverAddress);
            }
            if (mEasConfig.userName != null) {
                mMailAccount.setIncomingLoginID(mEasConfig.userName);
                mMailAccount.setOutgoingLoginID(mEasConfig.userName);
            }
            if (mEasConfig.password != null) {
                mMailAccount.setIncomingLoginPassword(mEasConfig.password);
                mMailAccount.setOutgoingLoginPassword(mEasConfig.password);
            }
            setMailProp_Add_Modify_Same();
        }
        /**
         * Delete overwrites the six server and login fields with the config's values as given,
         * nulls included.
         */
        void setMailPropertiesDelete() {
            // delete
            setMailProp_Del_Add_Same();
        }
        /**
         * Same user-name rule as the POP/IMAP variant: a blank yourName falls back to userEmail on
         * add and keeps the stored name on modify; without the field, the incoming login ID is
         * used.
         */
        void setMailProp_Add_Modify_Same() {
            //set User Name
            if (MDMUtil.checkAvailableMDMClassField(mEasConfig,"yourName")) {
                if (TextUtils.isEmpty(mEasConfig.yourName)) {
                    if (configMode == MDMDefine.ConfigMode.Add) {
                        mMailAccount.setUserName(mEasConfig.userEmail);
                    } else if (configMode == MDMDefine.ConfigMode.Modify) {
                        mMailAccount.setUserName(mMailAccount.getUserName());
                    }
                } else {
                    if (mEasConfig.yourName != null && mEasConfig.yourName.trim().length() > 0) {
                        mMailAccount.setUserName(mEasConfig.yourName.trim());
                    } else {
                        if (configMode == MDMDefine.ConfigMode.Add) {
                            mMailAccount.setUserName(mEasConfig.userEmail);
                        } else if (configMode == MDMDefine.ConfigMode.Modify) {
                            mMailAccount.setUserName(mMailAccount.getUserName());
                        }
                    }
                }
            } else {
                mMailAccount.setUserName(mMailAccount.getIncomingLoginID());
            }
        }
        /**
         * No null substitution happens here. Ports are not written because setAccountSSLSettings,
         * which runs earlier in setMailPropertiesCommon, sets them.
         */
        void setMailProp_Del_Add_Same() {
            mMailAccount.setIncomingServerAddress(mEasConfig.serverAddress);
            mMailAccount.setOutgoingServerAddress(mEasConfig.serverAddress);
            mMailAccount.setIncomingLoginID(mEasConfig.userName);
            mMailAccount.setOutgoingLoginID(mEasConfig.userName);
            mMailAccount.setIncomingLoginPassword(mEasConfig.password);
            mMailAccount.setOutgoingLoginPassword(mEasConfig.password);
        }
        /**
         * The account name is the application-name string resource passed through
         * getVaildDisplayName, not the email domain as on the POP/IMAP side.
         */
        void setMailPropertiesAdd() {
            setMailProp_Del_Add_Same();
            // add
            String lstrApplicationName = null;
            Context context = GlobalEnvironment.getApplicationContext();
            lstrApplicationName = context.getString(R.string.sp_sync_app_name_NORMAL);

            String validDisplayName = AccountController.get().getVaildDisplayName(lstrApplicationName);

            mMailAccount.setAccountName(validDisplayName);
            // Runs after setMailProp_Del_Add_Same so the user-name fallback reads the new login
            // ID.
            setMailProp_Add_Modify_Same();
            mMailAccount.setEasLoginComplete(true);
        }
        /**
         * Maps EXCHGSecureType onto the incoming connection with the same values as the POP/IMAP
         * side. Only the SSL cases 1 and 4 also set ports, 443 incoming and -1 outgoing; other
         * values leave the ports as the MailAccount already holds them.
         */
        void setAccountSSLSettings() {
            int secureType = -1;
            secureType = adjustValueOfRequired(mEasConfig, "EXCHGSecureType");
            if (secureType <= -1) {
                mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
            } else {
                switch (secureType) {
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_SSL:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                        mMailAccount.setIncomingServerPortNumber(Integer.parseInt("443"));
                        mMailAccount.setOutgoingServerPortNumber(-1);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_SSL_CONFIRM:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                        mMailAccount.setIncomingServerPortNumber(Integer.parseInt("443"));
                        mMailAccount.setOutgoingServerPortNumber(-1);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                        break;
                    case MDMDefine.RequiredSecureTypeFromMDM.MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM_IF_AVAILABLE:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE);
                        break;
                    default:
                        mMailAccount.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                        break;
                }
            }
        }
        /**
         * Runs before the mode hook, so the ports set by setAccountSSLSettings survive add and
         * delete, which never write ports.
         */
        void setMailPropertiesCommon() {
            mMailAccount.setMailAddress(mEasConfig.userEmail != null ? mEasConfig.userEmail : "");
            mMailAccount.setDomain(mEasConfig.domain != null ? mEasConfig.domain : "");
            //set Need Secure Connection Incoming/Outgoing
            setAccountSSLSettings();
            // Outgoing security is forced to NONE after setAccountSSLSettings, which only sets the
            // incoming side.
            mMailAccount.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);

            //mClientCertificate
            if (MDMUtil.checkAvailableMDMClassField(mEasConfig,"certAlias")) {
                if (TextUtils.isEmpty(mEasConfig.certAlias)) {
                    mMailAccount.setClientCertificateAlias(null);
                } else {
                    if (mEasConfig.certAlias != null && mEasConfig.certAlias.trim().length() > 0) {
                        mMailAccount.setClientCertificateAlias(mEasConfig.certAlias.trim());
                    } else {
                        mMailAccount.setClientCertificateAlias(null);
                    }
                }
            }
            // maxAttachmentSize is copied as given in every mode.
            mMailAccount.setAttachmentSizeLimit(mEasConfig.maxAttachmentSize);
            mMailAccount.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
            mMailAccount.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
            mMailAccount.setPreViewLineCount(1);
        }

        String getUserEmail(Object config) {
            // mEasConfig is still null when the base constructor calls this, hence the fallback
            // that casts the argument.
            return mEasConfig != null? mEasConfig.userEmail : ((LGMDMEXCHANGEConfig) config).userEmail;
        }
        String getUserServerAddress() {
            return mEasConfig.serverAddress;
        }
        ComponentName getAdmin() {
            return mEasConfig.admin;
        }
    }

    /**
     * Carries the failing address as its message and resolves its ConfigError code and log detail
     * once, in the constructor, so createAccount only reads them.
     */
    class AccountConfigError extends Exception {
        private String emailAddress = null;
        private ConfigErrorType type = null;
        private int configErrorCode = -1;
        private String configErrorDetails = null;

        AccountConfigError(ConfigErrorType type, String emailAddress) {
            super(emailAddress);
            this.emailAddress = emailAddress;
            this.type = type;
            fillConfigError();
        }
        String getConfigErrorDetail() {
            return configErrorDetails;
        }

        int getConfigErrorCode() {
            return configErrorCode;
        }

        /**
         * Maps each ConfigErrorType to a ConfigError swigValue and a detail string. ACCOUNT_ERROR,
         * raised for an unknown configMode, hits the default branch and gets MDM_EC_ACCOUNT_ERROR.
         */
        private void fillConfigError() {
            switch(type) {
                case EMAIL_FORMAT_ERROR: {
                    configErrorCode = ConfigError.MDM_EC_ACCOUNT_FORMAT_ERROR.swigValue();
                    configErrorDetails = "---extractAccountInfoFromConfig() not correct for" + "  userEmail=" + emailAddress;
                    break;
                }
                case ACCOUNT_EXIST_ERROR: {
                    configErrorCode = ConfigError.MDM_EC_ACCOUNT_EXIST_ERROR.swigValue();
                    configErrorDetails = "---extractAccountInfoFromConfig() Already same account exists!!" + " for  userEmail=" + emailAddress;
                    break;
                }
                case  ACCOUNT_NOT_FOUND_ERROR: {
                    configErrorCode = ConfigError.MDM_EC_ACCOUNT_NOT_FOUND_ERROR.swigValue();
                    configErrorDetails = "---extractAccountInfoFromConfig() No account found!!" + " for  userEmail=" + emailAddress;
                    break;
                }
                case ANOTHER_DEVICE_ADMIN_ERROR: {
                    configErrorCode = ConfigError.MDM_EC_ANOTHER_DEVICE_ADMIN_ERROR.swigValue();
                    configErrorDetails = "---extractAccountInfoFromConfig() ANOTHER_DEVICE_ADMIN";
                    break;
                }
                case MDM_EC_BAD_REQUEST_ERROR: {
                    configErrorCode = ConfigError.MDM_EC_BAD_REQUEST_ERROR.swigValue();
                    configErrorDetails = "---extractAccountInfoFromConfig() Disabled ImapPop or ConsumerEmail ";
                    break;
                }                
                default: {
                    configErrorCode = ConfigError.MDM_EC_ACCOUNT_ERROR.swigValue();
                    configErrorDetails = "---extractAccountInfoFromConfig() account is null";
                    break;
                }
            };
        }
    };
}
