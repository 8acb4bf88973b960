/*
 * Holds the state of an email account being set up or edited: identity, credentials, incoming and
 * outgoing server settings per protocol, EAS and sync options, tokens, and the flow and entry
 * point that started the setup. An instance can be built empty, from a description, or from an
 * email service provider entry. The provider entry fills the server settings and picks an account
 * type handler from the provider's domain. Static fields hold edits made while modifying an
 * account, and every constructor calls initialStaticValue, so creating any new instance clears
 * those edits for every holder. existProviderAccount checks the current account list against
 * provider domain arrays read from the app resources.
 */
package com.lge.email.data;

import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigData;
import com.lge.email.snc.data.SncEndpointV3;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;

import java.io.Serializable;
import java.util.ArrayList;

public class SetAccountData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are static, so every instance and every thread shares them, and Java
     * serialization does not write them out with an instance. initialStaticValue resets all of
     * them except sMessageSizeLimit and sMaxMailCountForPop, which keep their last set value
     * across new instances.
     */
    private static boolean sModifedUseSsl;
    private static boolean sModifedAcceptAllSslCertification;
    private static String sModifedEasServerAddress;
    private static String sModifedEasDomain;
    private static String sModifySmtpServer;
    private static String sModifyPortNumber;
    private static String sModifyUserName;
    private static int sModifyEasPortNumber;
    private static String sModifyOutgoingPassword;
    private static String sModifyOutgoingUsername;
    private static int sModifySmtpSecureConnectionPosition;
    private static int sMessageSizeLimit;
    private static int sMaxMailCountForPop;

    /**
     * This flag is public, mutable and static, so any code can change it and every instance sees
     * the same value.
     */
    public static boolean NOW_CREATING = false;

    public static int getMessageSizeLimit() {
        return sMessageSizeLimit;
    }

    public static void setMessageSizeLimit(int messageSizeLimit) {
        sMessageSizeLimit = messageSizeLimit;
    }

    public static int getMaxMailCountForPop() {
        return sMaxMailCountForPop;
    }

    public static void setMaxMailCountForPop(int MaxMailCountForPop) {
        sMaxMailCountForPop = MaxMailCountForPop;
    }

    private int mCurrentAccountPrimaryKey;

    private final int NO_ACCOUNT = 0;

    /**
     * The EAS set is the domain set plus the backslash. A backslash is therefore in the EAS
     * disallowed set but not in the domain disallowed set.
     */
    public static final String NOT_ALLOWED_CHAR_FOR_EAS = ":*?\"<>|\\";
    public static final String NOT_ALLOWED_CHAR_FOR_DOMAIN = ":*?\"<>|";

    /**
     * These are string keys. Because the class is Serializable, an instance passed under one of
     * them carries only its instance fields; the static modify fields stay behind in this process.
     */
    public static final String INTENT_ACCOUNT_DATA = "EmailSetupAccountInfo";
    public static final String INTENT_EAS_ACCOUNT_INFO = "EASAccountInfo";
    public static final String INTENT_EAS_ACCOUNT_INFO_LIST = "EASAccountInfoList";

    public static final String INTENT_TAG_VERIFYDEVICE = "VerifyDevice";
    public static final String INTENT_TAG_GETPROFILE = "GetProfile";

    public static final String INTENT_TAG_FROM_START = "fromStart";

    public static String getModifyUserName() {
        return sModifyUserName;
    }

    public static void setModifyUserName(String sModifyUserName) {
        SetAccountData.sModifyUserName = sModifyUserName;
    }

    /**
     * The SMTP port edit is kept as a String, unlike the EAS port edit, which is an int. It is
     * null after initialStaticValue until setModifySmtpPortNumber runs.
     */
    public static String getModifySmtpPortNumber() {
        return sModifyPortNumber;
    }

    public static void setModifySmtpPortNumber(String sModifyPortNumber) {
        SetAccountData.sModifyPortNumber = sModifyPortNumber;
    }

    public static String getModifySmtpServer() {
        return sModifySmtpServer;
    }

    public static void setModifySmtpServer(String sModifySmtpServer) {
        SetAccountData.sModifySmtpServer = sModifySmtpServer;
    }

    // Input Smtp Position
    public static int getModifySmtpPortNumberPosition() {
        return sModifySmtpSecureConnectionPosition;
    }

    public static void setModifySmtpSecureConnectionPosition(int sModifySmtpPosition) {
        SetAccountData.sModifySmtpSecureConnectionPosition = sModifySmtpPosition;
    }

    // Input Outgoing User Name
    public static String getsModifyOutgoingUsername() {
        // This returns null after any constructor has run until setModifyOutgoingUsername is
        // called, because initialStaticValue clears it.
        return sModifyOutgoingUsername;
    }

    public static void setModifyOutgoingUsername(String sModifyOutgoingUsername) {
        SetAccountData.sModifyOutgoingUsername = sModifyOutgoingUsername;
    }

    // Input Outgoing Password
    public static String getsModifyOutgoingPassword() {
        return sModifyOutgoingPassword;
    }

    public static void setModifyOutgoingPassword(String sModifyOutgoingPassword) {
        SetAccountData.sModifyOutgoingPassword = sModifyOutgoingPassword;
    }

    // Input SSL
    public static boolean isModifedUseSsl() {
        // This reads true, not false, after initialStaticValue, so an edit starts with SSL use on
        // until setModifedUseSsl changes it.
        return sModifedUseSsl;
    }

    public static void setModifedUseSsl(boolean sModifedUseSsl) {
        SetAccountData.sModifedUseSsl = sModifedUseSsl;
    }

    public static void setModifyEasServerAddress(String sModifyEasServerAddress) {
        SetAccountData.sModifedEasServerAddress = sModifyEasServerAddress;
    }

    public static void setModifyEasDomain(String sModifyEasDomain) {
        SetAccountData.sModifedEasDomain = sModifyEasDomain;
    }

    public static int getModifyEasPortNumber() {
        // This is 0 after initialStaticValue, which is what a caller reads when no EAS port edit
        // has been recorded.
        return sModifyEasPortNumber;
    }

    public static void setModifyEasPortNumber(int modifyEasPortNumber) {
        SetAccountData.sModifyEasPortNumber = modifyEasPortNumber;
    }

    /**
     * This writes the per-instance mAcceptAllSll field, not the static
     * sModifedAcceptAllSslCertification that initialStaticValue resets, so it survives the
     * creation of later instances.
     */
    public void setAcceptAllSll(boolean isAcceptAllSll) {
        mAcceptAllSll = isAcceptAllSll;
    }

    /**
     * The account is created eagerly, so getSetupMailAccount returns a non-null account unless
     * setMailAccount has been given null.
     */
    private MailAccount mSetupMailAccount = new MailAccount();

    public MailAccount getSetupMailAccount() {
        return mSetupMailAccount;
    }

    /**
     * Replaces the held account with a fresh one and returns it. References obtained earlier from
     * getSetupMailAccount still point at the old object, and changes made through them no longer
     * reach this instance.
     */
    public MailAccount initSetupMailAccount() {
        mSetupMailAccount = null;
        mSetupMailAccount = new MailAccount();
        return mSetupMailAccount;
    }

    public void setMailAccount(MailAccount mailAccount) {
        mSetupMailAccount = mailAccount;
    }

    /**
     * Resets the shared static edit fields to their starting values and returns this for chaining.
     * Because the fields are static, calling it on any instance clears the edits seen by every
     * instance. Each constructor also runs it, so creating a new object discards any pending
     * edits.
     */
    public SetAccountData initialStaticValue() {
        sModifedEasServerAddress = null;
        sModifedEasDomain = null;
        sModifedAcceptAllSslCertification = false;
        sModifedUseSsl = true;
        sModifyUserName = null;
        sModifyEasPortNumber = 0;
        sModifySmtpSecureConnectionPosition = -1;

        sModifySmtpServer = null;
        sModifyPortNumber = null;
        sModifyOutgoingUsername = null;
        sModifyOutgoingPassword = null;

        return this;
    }

    /**
     * An empty setup defaults to POP3 incoming with "both" as the supported protocol string. The
     * explicit token nulls match the field defaults.
     */
    public SetAccountData() {
        mProviderId = null;
        mAccessToken = null;
        mRefreshToken = null;
        m_eIncomingProtocolType = EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
        m_sSupportedProtocalType = "both";

        initialStaticValue();
    }

    /**
     * Builds setup data from a provider entry, and the entry's domain decides the path. "Others"
     * in any case gets an unknown account type handler and sets the isOther flag. "EAS" in any
     * case gets an EAS handler and forces the protocol to EAS whatever the entry said. Any other
     * domain copies the entry's credentials, addresses, ports and secure connection settings, then
     * picks a handler from the incoming protocol. On the first two paths those server fields keep
     * their null or zero defaults.
     */
    public SetAccountData(OperatorConfigData.EmailServiceProvider esp) {
        mProviderId = null;
        mAccessToken = null;
        mRefreshToken = null;
        mESP = esp;
        initialStaticValue();

        m_sDescription = esp.getDescription();
        m_sDomain = esp.getDomain();
        m_sSupportedProtocalType = esp.getSupportedProtocalType();
        m_eIncomingProtocolType = esp.getIncomingProtocolType();

        // For example, "others" or "OTHERS" takes this branch, while "Other" does not and falls
        // through to the copying branch.
        if ("Others".equalsIgnoreCase(m_sDomain)) {
            mAccountBase = new UnKnownAccountType(false);
            mIsOther = true;
        } else if ("EAS".equalsIgnoreCase(m_sDomain)) {
            mAccountBase = new EASAccountType();
            m_eIncomingProtocolType = EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS;
        } else {
            m_sUserId = esp.getIncomingUsername();
            m_stUserPassword = esp.getIncomingPassword();
            m_bNeedSecureConnectionForIncoming = esp.getNeedSecureConnectionForIncoming();

            m_szIncomingServerAddressImap4 = esp.getIncomingServerAddressImap4();
            m_nIncomingServerPortNumberImap4 = esp.getIncomingServerPortNumberImap4();
            m_szIncomingServerAddressPop3 = esp.getIncomingServerAddressPop3();
            m_nIncomingServerPortNumberPop3 = esp.getIncomingServerPortNumberPop3();

            m_szIncomingServerAddressEas = esp.getIncomingServerAddressEas();
            m_szIncomingServerDomainEas = esp.getIncomingServerDomainEas();
            m_nIncomingServerPortNumberEas = esp.getIncomingServerPortNumberEas();

            m_szOutgoingServerAddress = esp.getOutgoingServerAddress();
            m_nOutgoingServerPortNumber = esp.getOutgoingServerPortNumber();
            m_bNeedSecureConnectionForOutgoing = esp.getNeedSecureConnectionForOutgoing();
            m_nAuthenticationType = esp.getAuthenticationType();
            // This runs after m_eIncomingProtocolType has been set from the entry at the top of
            // the constructor, so the handler follows the entry's incoming protocol.
            mAccountBase = AccountTypeBase.setAccountTypeBaseUsingProtocol(m_eIncomingProtocolType,
                    true);
        }
    }

    /**
     * A description-only setup starts with the UNKNOWN protocol rather than POP3. It leaves the
     * server settings empty and the account type handler null.
     */
    public SetAccountData(String description) {
        mProviderId = null;
        mAccessToken = null;
        mRefreshToken = null;
        m_sDescription = description;
        m_eIncomingProtocolType = EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN;
        m_sSupportedProtocalType = "both";
        initialStaticValue();
    }

    /**
     * Every new instance starts in the normal add-account flow until setFlowMode changes it.
     */
    private FlowMode mFlow = FlowMode.FLOW_MODE_NORMAL_ADD_ACCOUNT;

    /**
     * Each mode carries a consecutive numeric code, from 9999 for FLOW_MODE_NORMAL_ADD_ACCOUNT
     * through 10005 for FLOW_MODE_POLICY_REQUIRED, and a description equal to its constant name.
     */
    public enum FlowMode {
        FLOW_MODE_NORMAL_ADD_ACCOUNT(9999, "FLOW_MODE_NORMAL_ADD_ACCOUNT"),
        FLOW_MODE_EAS_ADD_ACCOUNT(10000, "FLOW_MODE_EAS_ADD_ACCOUNT"), FLOW_MODE_EAS_AUTO_DISCOVERY(
                10001, "FLOW_MODE_EAS_AUTO_DISCOVERY"), FLOW_MODE_EAS_AFTER_AUTO_DISCOVERY(10002,
                "FLOW_MODE_EAS_AFTER_AUTO_DISCOVERY"), FLOW_MODE_SETTING(10003,
                "FLOW_MODE_SETTING"),
        FLOW_MODE_BACKUP_RESTORE(10004, "FLOW_MODE_BACKUP_RESTORE"),
        /*PANDDING POLICY*/
        FLOW_MODE_POLICY_REQUIRED(10005, "FLOW_MODE_POLICY_REQUIRED")
	    ;

        final int code;
        final String description;

        private FlowMode(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getCode() {
            return code;
        }
    }

    public FlowMode getFlowMode() {
        return mFlow;
    }

    /**
     * The parameter is named fromStart but takes a FlowMode. It is stored as given, with no null
     * check.
     */
    public void setFlowMode(FlowMode fromStart) {
        mFlow = fromStart;
    }

    private String m_sEmailAddress;

    public String getEmailAddress() {
        return m_sEmailAddress;
    }

    public void setEmailAddress(String eMailAddress) {
        m_sEmailAddress = eMailAddress;
    }

    private String m_sUserId;

    public String getUserId() {
        return m_sUserId;
    }

    public void setUserId(String userId) {
        m_sUserId = userId;
    }

    private String m_stUserPassword;

    public String getUserPassword() {
        return m_stUserPassword;
    }

    public void setUserPassword(String userPassword) {
        m_stUserPassword = userPassword;
    }

    private String mOutgoingPassword;

    public String getOutgoingPassword() {
        return mOutgoingPassword;
    }

    public void setOutgoingPassword(String outgoingPassword) {
        mOutgoingPassword = outgoingPassword;
    }

    private String mOutgoingUserId;

    public String getOutgoingUserId() {
        return mOutgoingUserId;
    }

    public void setOutgoingUserId(String outgoingUserId) {
        mOutgoingUserId = outgoingUserId;
    }

    /**
     * Defaults to 1. Only the provider constructor's copying branch overwrites it from the entry;
     * the other constructors keep 1 until setAuthenticationType runs.
     */
    private int m_nAuthenticationType = 1;

    public int getAuthenticationType() {
        return m_nAuthenticationType;
    }

    public void setAuthenticationType(int m_nAuthenticationType) {
        this.m_nAuthenticationType = m_nAuthenticationType;
    }

    private String m_sSupportedProtocalType;

    public String getSupportedProtocalType() {
        return m_sSupportedProtocalType;
    }

    public void setSupportedProtocalType(String supportedProtocalType) {
        m_sSupportedProtocalType = supportedProtocalType;
    }

    private String m_sDescription;

    public String getDescription() {
        return m_sDescription;
    }

    public void setDescription(String description) {
        m_sDescription = description;
    }

    private String m_sAccountName;
    private String m_sDisplayName;
    /**
     * These per-protocol full-address flags are ints that start at 0. Each one is changed only by
     * its own setter.
     */
    private int mIsFullAddressIdPop3 = 0;
    private int mIsFullAddressIdImap4 = 0;
    private int mIsFullAddressIdEas = 0;
    private int mbIsFullAddressIdSmtp = 0;

    public void setAccountName(String AccountName) {
        m_sAccountName = AccountName;
    }

    public String getAccountName() {
        return m_sAccountName;
    }

    public void setDisplayName(String DisplayName) {
        m_sDisplayName = DisplayName;
    }

    public String getDisplayName() {
        return m_sDisplayName;
    }

    private boolean m_bLeaveCopyAtServer = false;
    private int m_nEndPointId = 0;
    private int m_nUserEndPointId = 0;
    /**
     * By default no copy is left on the server, delete-from-server is Never, and both endpoint ids
     * are 0.
     */
    private DeleteFromServerType mDeleteFromServer = DeleteFromServerType.Never;

    public void setDeleteFromServer(DeleteFromServerType which) {
        mDeleteFromServer = which;
    }

    public DeleteFromServerType getDeleteFromServer() {
        return mDeleteFromServer;
    }

    public int getEndPointId() {
        return m_nEndPointId;
    }

    private boolean m_bChangedUserName = false;
    /**
     * Starts as ACCOUNT_TYPE_NONE, which is declared further down as 0. The initializer can use it
     * because a static final compile-time constant is set before any instance field initializer
     * runs.
     */
    private int m_nAccountType = ACCOUNT_TYPE_NONE;

    private int m_nRetrieveInterval = 0;
    private int m_nMailDaysToSync = 0;

    public void setRetrieveInterval(int minute) {
        m_nRetrieveInterval = minute;
    }

    public void setMailDaysToSync(int daysToSync) {
        m_nMailDaysToSync = daysToSync;
    }

    public int getMailDaysToSync() {
        return m_nMailDaysToSync;
    }

    private boolean m_nFromInputEAS = false;

    /**
     * Entry points carry codes 100 to 109 in declaration order. Most descriptions equal the
     * constant name, but MAIL_WRITE reads "FROM_MAIL_WRITE", READY2GO reads "Ready2Go" and
     * BACKUP_AND_RESTORE_FOR_EAS reads "BACKUP_AND_RESTORE". Matching on getDescription therefore
     * differs from matching on name().
     */
    public enum FromStart {
        NORMAL_START(100, "NORMAL_START"), START_SETUP_WIZARD(101, "START_SETUP_WIZARD"),
        APP_SETUP_WIZARD(102, "APP_SETUP_WIZARD"),
        ACCOUNT_AND_SYNC_NORMAL_ADD(103, "ACCOUNT_AND_SYNC_NORMAL_ADD"),
        ACCOUNT_AND_SYNC_EAS_ADD(104, "ACCOUNT_AND_SYNC_EAS_ADD"),
        MAIL_WRITE(105, "FROM_MAIL_WRITE"),
        READY2GO(106, "Ready2Go"),
        START_SETUP_WIZARD_SUMMARY(107, "START_SETUP_WIZARD_SUMMARY"), 
        ACCOUNT_AND_SYNC_ALL_TYPE_ADD(108, "ACCOUNT_AND_SYNC_ALL_TYPE_ADD"), 
        BACKUP_AND_RESTORE_FOR_EAS(109, "BACKUP_AND_RESTORE");

        final int code;
        final String description;

        private FromStart(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getCode() {
            return code;
        }
    }

    private FromStart mFromStart = FromStart.NORMAL_START;

    public FromStart getFromStart() {
        return mFromStart;
    }

    /**
     * Returns this so it can be chained right after construction, for example new
     * SetAccountData().setFromStart(FromStart.MAIL_WRITE).
     */
    public SetAccountData setFromStart(FromStart fromStart) {
        mFromStart = fromStart;
        return this;
    }

    public enum AccountSetupType {
        EAS, PRI, OTHER
    }

    /**
     * Defaults to OTHER, so existProviderAccount takes its non-EAS domain check unless the type is
     * set to EAS or PRI first.
     */
    private AccountSetupType mAccountSetupType = AccountSetupType.OTHER;

    public AccountSetupType getAccountSetupType() {
        return mAccountSetupType;
    }

    public void setAccountSetupType(AccountSetupType accountSetupType) {
        mAccountSetupType = accountSetupType;
    }

    private boolean m_bEASAutoSetupFailed = false;
    private boolean m_bEASRestoreMode = false;
    private boolean m_bAddEasFromContact = false;

    /**
     * The general, in-peak and off-peak update schedules are separate int fields, each 0 until its
     * setter runs. Their setters name the value in minutes.
     */
    private int m_nUpdateSchedule = 0;

    public void setUpdateSchedule(int minute) {
        m_nUpdateSchedule = minute;
    }

    public int getUpdateSchedule() {
        return m_nUpdateSchedule;
    }

    private int m_nUpdateSchedule_Inpeak = 0;

    public void setUpdateScheduleInpeak(int minute) {
        m_nUpdateSchedule_Inpeak = minute;
    }

    public int getUpdateScheduleInpeak() {
        return m_nUpdateSchedule_Inpeak;
    }

    private int m_nUpdateSchedule_Offpeak = 0;

    public void setUpdateScheduleOffpeak(int minute) {
        m_nUpdateSchedule_Offpeak = minute;
    }

    public int getUpdateScheduleOffpeak() {
        return m_nUpdateSchedule_Offpeak;
    }

    /**
     * Each protocol has its own address and port fields, so setting one protocol's values does not
     * overwrite another's.
     */
    private EEMAIL_PROTOCOL_TYPE m_eIncomingProtocolType;
    private String m_szOutgoingServerAddress;
    private int m_nOutgoingServerPortNumber;

    private String m_szIncomingServerAddressImap4;
    private int m_nIncomingServerPortNumberImap4;
    private String m_szIncomingServerAddressPop3;
    private int m_nIncomingServerPortNumberPop3;

    private String m_szIncomingServerAddressEas;
    private String m_szIncomingServerDomainEas;
    private int m_nIncomingServerPortNumberEas;

    private String m_sDomain;

    /**
     * There are five independent secure connection settings. The provider constructor fills only
     * the incoming and outgoing ones, leaving the POP, IMAP and EAS ones null until their own
     * setters run.
     */
    private EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForPop;
    private EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForImap;
    private EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForIncoming;
    private EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForOutgoing;
    private EEMAIL_SECURE_CONNECTION_TYPE m_bNeedSecureConnectionForEas;

    public void setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE eIncomingProtocolType) {
        m_eIncomingProtocolType = eIncomingProtocolType;
    }

    public EEMAIL_PROTOCOL_TYPE getIncomingProtocolType() {
        return m_eIncomingProtocolType;
    }

    public void setOutgoingServerAddress(String szOutgoingServerAddress) {
        m_szOutgoingServerAddress = szOutgoingServerAddress;
    }

    public String getOutgoingServerAddress() {
        return m_szOutgoingServerAddress;
    }

    public void setOutgoingServerPortNumber(int nOutgoingServerPortNumber) {
        m_nOutgoingServerPortNumber = nOutgoingServerPortNumber;
    }

    public int getOutgoingServerPortNumber() {
        return m_nOutgoingServerPortNumber;
    }

    public void setIncomingServerAddressImap4(String szIncomingServerAddress) {
        m_szIncomingServerAddressImap4 = szIncomingServerAddress;
    }

    public String getIncomingServerAddressImap4() {
        return m_szIncomingServerAddressImap4;
    }

    public void setIncomingServerPortNumberImap4(int nIncomingServerPortNumber) {
        m_nIncomingServerPortNumberImap4 = nIncomingServerPortNumber;
    }

    public int getIncomingServerPortNumberImap4() {
        return m_nIncomingServerPortNumberImap4;
    }

    public void setIncomingServerAddressPop3(String szIncomingServerAddress) {
        m_szIncomingServerAddressPop3 = szIncomingServerAddress;
    }

    public String getIncomingServerAddressPop3() {
        return m_szIncomingServerAddressPop3;
    }

    public void setUseFullAddressIdPop3(int useFullAddressId) {
        mIsFullAddressIdPop3 = useFullAddressId;
    }

    public void setUseFullAddressIdImap4(int useFullAddressId) {
        mIsFullAddressIdImap4 = useFullAddressId;
    }

    public void setUseFullAddressIdEas(int useFullAddressId) {
        mIsFullAddressIdEas = useFullAddressId;
    }

    public void setUseFullAddressIdSmtp(int useFullAddressId) {
        mbIsFullAddressIdSmtp = useFullAddressId;
    }

    public void setIncomingServerPortNumberPop3(int nIncomingServerPortNumber) {
        m_nIncomingServerPortNumberPop3 = nIncomingServerPortNumber;
    }

    public int getIncomingServerPortNumberPop3() {
        return m_nIncomingServerPortNumberPop3;
    }

    public void setNeedSecureConnectionForIncoming(
            EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForIncoming) {
        m_bNeedSecureConnectionForIncoming = bNeedSecureConnectionForIncoming;
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncoming() {
        return m_bNeedSecureConnectionForIncoming;
    }

    public void setNeedSecureConnectionForIncomingImap4(
            EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForIncomingImap) {
        m_bNeedSecureConnectionForImap = bNeedSecureConnectionForIncomingImap;
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncomingImap4() {
        return m_bNeedSecureConnectionForImap;
    }

    public void setNeedSecureConnectionForIncomingPop3(
            EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForIncomingPop) {
        m_bNeedSecureConnectionForPop = bNeedSecureConnectionForIncomingPop;
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncomingPop3() {
        return m_bNeedSecureConnectionForPop;
    }

    public void setNeedSecureConnectionForIncomingEas(
            EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForIncomingEas) {
        m_bNeedSecureConnectionForEas = bNeedSecureConnectionForIncomingEas;
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncomingEas() {
        return m_bNeedSecureConnectionForEas;
    }

    public void setNeedSecureConnectionForOutgoing(
            EEMAIL_SECURE_CONNECTION_TYPE bNeedSecureConnectionForOutgoing) {
        m_bNeedSecureConnectionForOutgoing = bNeedSecureConnectionForOutgoing;
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForOutgoing() {
        return m_bNeedSecureConnectionForOutgoing;
    }

    public void setDomain(String szDomain) {
        m_sDomain = szDomain;
    }

    public String getDomain() {
        return m_sDomain;
    }

    // EAS account settings

    private String m_strEASServerAddress;
    private String m_strEASUserName;
    private String m_strEASPassword;
    private String m_strEASEmailAddress;
    /**
     * The EAS domain starts as an empty string while the other EAS strings start null.
     * getEASDomain therefore returns null only after setEASDomain has been given null.
     */
    private String m_strEASDomain = "";
    /**
     * Despite the str prefix, this is an int port that stays 0 until setEASPortNumber runs.
     */
    private int m_strEASPortNumber;
    private boolean m_bEASUseSSL;
    private boolean m_bEASAcceptAllcertificates;
    private EEMAIL_SECURE_CONNECTION_TYPE m_eEASSecureConnectionType;

    public int getAccountType() {
        return this.m_nAccountType;
    }

    public void setAccountType(int AccountType) {
        this.m_nAccountType = AccountType;
    }

    public String getEASEmailAddress() {
        return this.m_strEASEmailAddress;
    }

    public void setEASEmailAddress(String m_strEASEmailAddress) {
        this.m_strEASEmailAddress = m_strEASEmailAddress;
    }

    public String getEASServerAddress() {
        return this.m_strEASServerAddress;
    }

    public void setEASServerAddress(String ServerAddress) {
        this.m_strEASServerAddress = ServerAddress;
    }

    public String getEASDomain() {
        return this.m_strEASDomain;
    }

    public void setEASDomain(String m_strEASDomain) {
        this.m_strEASDomain = m_strEASDomain;
    }

    public int getEASPortNumber() {
        return this.m_strEASPortNumber;
    }

    public void setEASPortNumber(int PortNumber) {
        this.m_strEASPortNumber = PortNumber;
    }

    public String getEASSPassword() {
        return this.m_strEASPassword;
    }

    public void setEASPassword(String m_strEASPassword) {
        this.m_strEASPassword = m_strEASPassword;
    }

    public String getEASSUserName() {
        return this.m_strEASUserName;
    }

    public void setEASUserName(String m_strEASUserName) {
        this.m_strEASUserName = m_strEASUserName;
    }

    public boolean getEASSUseSSL() {
        return this.m_bEASUseSSL;
    }

    public void setEASUseSSL(boolean m_bEASUseSSL) {
        this.m_bEASUseSSL = m_bEASUseSSL;
    }

    public void setEASAcceptAllCertificates(boolean AcceptAllcertificates) {
        this.m_bEASAcceptAllcertificates = AcceptAllcertificates;
    }

    public EEMAIL_SECURE_CONNECTION_TYPE getEASNeedSecureConnection() {
        return this.m_eEASSecureConnectionType;
    }

    public void setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE eSecureConnection) {
        this.m_eEASSecureConnectionType = eSecureConnection;
    }

    private boolean isSetDefault = false;

    public boolean isSetDefault() {
        return isSetDefault;
    }

    private boolean isSyncEmail = false;

    public boolean isSyncEmail() {
        return isSyncEmail;
    }

    public void setSyncEmail(boolean isSyncEmail) {
        this.isSyncEmail = isSyncEmail;
    }

    private boolean isSynContacts = false;

    public boolean isSynContacts() {
        return isSynContacts;
    }

    public void setSynContacts(boolean isSynContacts) {
        this.isSynContacts = isSynContacts;
    }

    private boolean isSynCalendar = false;

    public boolean isSynCalendar() {
        return isSynCalendar;
    }

    public void setSynCalendar(boolean isSynCalendar) {
        this.isSynCalendar = isSynCalendar;
    }

    private boolean isSyncTasks = false;

    public boolean isSyncTasks() {
        return isSyncTasks;
    }

    public void setSyncTasks(boolean isSyncTasks) {
        this.isSyncTasks = isSyncTasks;
    }

    private boolean mAcceptAllSll = false;

    private boolean isSyncSms = false;

    public boolean isSyncSms() {
        return isSyncSms;
    }

    public void setSyncSms(boolean isSyncSms) {
        this.isSyncSms = isSyncSms;
    }

    private boolean isSyncNote = false;

    public boolean isSyncNote() {
        return isSyncNote;
    }

    public void setSyncNote(boolean isSyncNote) {
        this.isSyncNote = isSyncNote;
    }

    // SNC
    private long mExpiryTime;

    /**
     * The provider id and both tokens start null. Every constructor nulls them explicitly, and the
     * accessors at the end of the class store and return them as given.
     */
    private String mProviderId;
    private String mAccessToken;
    private String mRefreshToken;
    private String yCookie;
    private String tCookie;
    private SncEndpointV3 mSncEndpoint;

    private boolean isSncAuth = false;

    private boolean isIncompleteAuth = false;

    /**
     * Only the provider constructor assigns this field, so getESP returns null for instances built
     * any other way.
     */
    private OperatorConfigData.EmailServiceProvider mESP;

    public OperatorConfigData.EmailServiceProvider getESP() {
        return mESP;
    }

    /**
     * The provider constructor sets this true when the domain is "Others"; otherwise it changes
     * only through setOther.
     */
    private boolean mIsOther = false;

    public boolean isOther() {
        return mIsOther;
    }

    public void setOther(boolean isOther) {
        mIsOther = isOther;
    }

    /**
     * The handler is chosen in the provider constructor. The empty and description constructors
     * leave it null until setAccountTypeBase runs.
     */
    private AccountTypeBase mAccountBase;

    public void setAccountTypeBase(AccountTypeBase accountType) {
        mAccountBase = accountType;
    }

    public AccountTypeBase getAccoutTypeBase() {
        return mAccountBase;
    }

    // Pending policy required
    private boolean mPanddingPolicyRequired = false;
    private boolean mTrustedFactory = false;

    private String m_sClientCertificateAlias = null;
    private String mServerCertificate = null;

    public void setClientCertificateAlias(String clientCertificateAlias) {
        m_sClientCertificateAlias = clientCertificateAlias;
    }

    public String getClientCertificateAlias() {
        return m_sClientCertificateAlias;
    }

    // Account types
    public static final int ACCOUNT_TYPE_NONE = 0;
    /**
     * Account type values run from 0 to 3, and m_nAccountType starts at ACCOUNT_TYPE_NONE.
     */
    public static final int ACCOUNT_TYPE_EAS = 1;
    public static final int ACCOUNT_TYPE_SNC = 2;
    public static final int ACCOUNT_TYPE_OTHERS = 3;

    // Account result check
    public static final int VERIFY_OK = 0;
    /**
     * The error values are distinct bits, 1, 2 and 4, and VERIFY_OK is 0.
     */
    public static final int USER_NAME_ERROR = 1;
    public static final int SERVER_ADDRESS_ERROR = 2;
    public static final int DOMAIN_ERROR = 4;

    // Provider list
    public static final String PROVIDER_AOL = "AOL";
    /**
     * These provider names are the keys getArrayIdFromDomain understands. Only PROVIDER_OTHER is
     * matched there without regard to case.
     */
    public static final String PROVIDER_YAHOO = "Yahoo";
    public static final String PROVIDER_OUTLOOK = "Outlook";
    public static final String PROVIDER_VERIZON = "Verizon.net";
    public static final String PROVIDER_OTHER = "Other";

    /**
     * Decides from the current account list, branching on the setup type rather than on providerID
     * alone. For EAS it is true once any EAS account's address contains none of the Outlook
     * domains. For OTHER it is true once any non-EAS account's domain equals none of the Other
     * domains. For PRI it is true if any account's address contains any domain listed for
     * providerID. An empty account list gives false in every branch.
     */
    public boolean existProviderAccount(String providerID) {
        ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
        String[] domainList = getDomainList(providerID);
        boolean isExist = false;

        // An EAS account whose address contains one of the Outlook domains is skipped. The first
        // EAS account whose address contains none of them sets isExist and ends the loop. Non-EAS
        // accounts are ignored in this branch.
        if (getAccountSetupType() == AccountSetupType.EAS) {
            LGEmailLog.i("existProviderAccount", "EAS - in");
            String[] outLookDomainList = getDomainList(PROVIDER_OUTLOOK);

            boolean isMatchedAccount = false;
            for (MailAccount mailAccount : accountList) {
                if (mailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    if (outLookDomainList != null) {
                        for (String domain : outLookDomainList) {
                            if (mailAccount.getMailAddress().contains(domain)) {
                                isMatchedAccount = true;
                            }
                        }

                        // The flag is cleared after each matched account so that one match does
                        // not carry over and hide an unmatched account later in the list.
                        if (isMatchedAccount) {
                            isMatchedAccount = false;
                        } else {
                            isExist = true;
                            break;
                        }

                    }
                }
            }
        } else if (getAccountSetupType() == AccountSetupType.OTHER) {
            LGEmailLog.i("existProviderAccount", "Other - in");
            String[] otherDomainList = getDomainList(PROVIDER_OTHER);

            // The size check lets an empty account list skip the loop. Domains are compared with
            // equals, so the match is exact and case-sensitive, unlike the contains test used on
            // addresses in the other branches.
            if (otherDomainList != null && accountList.size() > 0) {
                boolean isMatchedAccount = false;
                for (MailAccount mailAccount : accountList) {
                    String accountDomain = mailAccount.getAccountDomain();

                    if (mailAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        for (String domain : otherDomainList) {
                            if (domain.equals(accountDomain)) {
                                isMatchedAccount = true;
                            }
                        }

                        if (isMatchedAccount) {
                            isMatchedAccount = false;
                        } else {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        } else { // Preaccount
            // Any setup type other than EAS and OTHER, which is PRI, lands here. Unlike the other
            // branches, the loop does not break on the first hit, but isExist only ever moves from
            // false to true, so scanning on does not change the result.
            LGEmailLog.i("existProviderAccount", "Preaccount - in");

            // If providerID names no known provider, getDomainList returns an empty array, the
            // inner loop never runs and the result stays false.
            if (domainList != null && accountList.size() > 0) {
                isExist = false;
                for (MailAccount mailAccount : accountList) {
                    for (String domain : domainList) {
                        if (mailAccount.getMailAddress().contains(domain)) {
                            isExist = true;
                        }
                    }
                }
            }
        }

        return isExist;
    }

    /**
     * Resolves a provider name to its domain string array from the app resources, through the
     * global application context. An unknown name skips the resource lookup and returns the empty
     * array it started with.
     */
    private String[] getDomainList(String providerID) {
        String[] domainList = {};
        int arrayId = getArrayIdFromDomain(providerID);
        if (arrayId != -1) {
            domainList = GlobalEnvironment.getApplicationContext().getResources()
                    .getStringArray(arrayId);
        }

        return domainList;
    }

    /**
     * Maps a provider name to a resource array id and returns -1 when nothing matches. AOL, Yahoo,
     * Outlook and Verizon.net need an exact case-sensitive match, so "yahoo" gives -1, while
     * "other" or "OTHER" matches PROVIDER_OTHER. Outlook maps to the hotmail array.
     */
    private int getArrayIdFromDomain(String domain) {
        int arrayId = -1;
        if (PROVIDER_AOL.equals(domain)) {
            arrayId = R.array.sp_domain_aol_array_NORMAL;
        } else if (PROVIDER_YAHOO.equals(domain)) {
            arrayId = R.array.sp_domain_yahoo_array_NORMAL;
        } else if (PROVIDER_OUTLOOK.equals(domain)) {
            arrayId = R.array.sp_domain_hotmail_array_NORMAL;
        } else if (PROVIDER_VERIZON.equals(domain)) {
            arrayId = R.array.sp_domain_verizon_array_NORMAL;
        } else if (PROVIDER_OTHER.equalsIgnoreCase(domain)) {
            arrayId = R.array.sp_domain_other_array_NORMAL;
        }
        return arrayId;

    }

    public void setEASServerCertificate(String epx) {
        // The server certificate is stored as the given String, and it is null until this setter
        // runs.
        mServerCertificate = epx;
    }

    public String getEASServerCertificate() {
        return mServerCertificate;
    }

    /**
     * @return the trusted factory flag
     */
    public boolean isTrustedFactory() {
        return mTrustedFactory;
    }

    /**
     * @param data the trusted factory flag to set
     */
    public void setTrustedFactory(boolean data) {
        this.mTrustedFactory = data;
    }
    /**
     * @return the providerId
     */
    public String getProviderId() {
        return mProviderId;
    }

    /**
     * @param providerId the providerId to set
     */
    public void setProviderId(String providerId) {
        this.mProviderId = providerId;
    }

    /**
     * @return the acesstoken
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * @param acesstoken the acesstoken to set
     */
    public void setAccesstoken(String acesstoken) {
        this.mAccessToken = acesstoken;
    }

    /**
     * @return the refreshToken
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * @param refreshToken the refreshToken to set
     */
    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    /**
     * @return the expiryTime
     */
    public long getExpiryTime() {
        return mExpiryTime;
    }

    /**
     * @param expiryTime the expiryTime to set
     */
    public void setExpiryTime(long expiryTime) {
        // The expiry time is stored as the given long, with no unit check or conversion here.
        this.mExpiryTime = expiryTime;
    }

}
