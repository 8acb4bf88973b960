/*
 * Holds the server settings as a plain serializable value object with no logic in its setters.
 * Alongside one general incoming entry (address, port and secure type), it keeps a separate
 * address, port, secure type and full-address flag for each of IMAP4, POP3 and EAS, plus the
 * outgoing SMTP set. Callers fill it through the setters, may duplicate it with the copy
 * constructor and read it back through the getters. The one derived value is getUseFullAddressId,
 * which picks one per-protocol flag by the incoming protocol type, so that type should be set
 * before calling it.
 */
package com.lge.email.data;

import java.io.Serializable;

/**
 * Server settings of a mail service provider or of one account: the description and domain, the
 * incoming server of each protocol (IMAP4, POP3, EAS) with its port, secure connection and
 * full-address-login flag, the server of the protocol in use, and the SMTP server.
 */
public class MailServerProvider implements Serializable {
    /**
     * A fixed value lets stored instances keep deserializing after fields are added; a field
     * missing from the stream is left at its Java default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text fields start as empty strings, not null, so a fresh object returns "" from their
     * getters until a setter stores something else, which may still be null.
     */
    private String m_szDescription = "";
    private String m_szDomain = "";
    /**
     * Stored as free text exactly as given; nothing here parses it or checks it against the
     * protocol type field.
     */
    private String m_szSupportedProtocalType = "";
    /**
     * Has no initial value, so it stays null until setIncomingProtocolType is called;
     * getUseFullAddressId then falls through to the IMAP4 flag.
     */
    private EEMAIL_PROTOCOL_TYPE m_eIncomingProtocolType;
    /**
     * Starts at 1 rather than 0, the only numeric field here with a non-zero default; it is copied
     * and returned unchanged.
     */
    private int m_nAuthenticationType = 1;

    /**
     * The general incoming entry is stored apart from the per-protocol entries below, and no
     * method copies values between them, so changing one leaves the other as it was.
     */
    private String m_szIncomingServerAddress = "";
    /**
     * Ports default to 0 and are stored without any range check.
     */
    private int m_nIncomingServerPortNumber;
    /**
     * Each secure-connection field starts at the NONE type, so an unset connection reads as not
     * secured rather than as null.
     */
    private EEMAIL_SECURE_CONNECTION_TYPE m_eNeedSecureConnectionForIncoming =
            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;

    /**
     * The IMAP4 set is what getUseFullAddressId reads whenever the protocol type is neither POP3
     * nor EAS.
     */
    private String m_szIncomingServerAddressImap4 = "";
    private int m_nIncomingServerPortNumberImap4;
    private EEMAIL_SECURE_CONNECTION_TYPE m_eNeedSecureConnectionForIncomingImap4 =
            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
    /**
     * Full-address flags are ints rather than booleans, are 0 until set, and are returned raw by
     * the getters.
     */
    private int m_bUseFullAddressIdImap4;

    private String m_szIncomingServerAddressPop3 = "";
    private int m_nIncomingServerPortNumberPop3;
    private EEMAIL_SECURE_CONNECTION_TYPE m_eNeedSecureConnectionForIncomingPop3 =
            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
    private int m_bUseFullAddressIdPop3;

    /**
     * Unlike IMAP4 and POP3, the EAS set also carries a domain, which also starts as an empty
     * string.
     */
    private String m_szIncomingServerAddressEas = "";
    private String m_szIncomingServerDomainEas = "";
    private int m_nIncomingServerPortNumberEas;
    private EEMAIL_SECURE_CONNECTION_TYPE m_eNeedSecureConnectionForIncomingEas =
            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
    private int m_bUseFullAddressIdEas;

    /**
     * The SMTP set has its own full-address flag, which getUseFullAddressId never selects.
     */
    private String m_szOutgoingServerAddress = "";
    private int m_nOutgoingServerPortNumber;
    private EEMAIL_SECURE_CONNECTION_TYPE m_eNeedSecureConnectionForOutgoing =
            EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE;
    private int m_bUseFullAddressIdSmtp;

    private int m_bUseLogo;
    private String m_sDefaultUserId;
    private String m_sDefaultUserPassword;
    private String m_sDefaultEmailAddress;

    /**
     * Leaves every field at the defaults given in its declaration.
     */
    public MailServerProvider() {
    }

    /** Copies every value of provider. */
    public MailServerProvider(MailServerProvider provider) {
        // Assignment is field by field, so the copy shares the same String and enum references.
        // Strings are immutable, so a later setter call on either object does not change the
        // other. A null provider throws NullPointerException on this first read.
        m_szDescription = provider.m_szDescription;
        m_szDomain = provider.m_szDomain;
        m_szSupportedProtocalType = provider.m_szSupportedProtocalType;
        m_eIncomingProtocolType = provider.m_eIncomingProtocolType;
        m_nAuthenticationType = provider.m_nAuthenticationType;
        m_szIncomingServerAddress = provider.m_szIncomingServerAddress;
        m_nIncomingServerPortNumber = provider.m_nIncomingServerPortNumber;
        m_eNeedSecureConnectionForIncoming = provider.m_eNeedSecureConnectionForIncoming;
        m_szIncomingServerAddressImap4 = provider.m_szIncomingServerAddressImap4;
        m_nIncomingServerPortNumberImap4 = provider.m_nIncomingServerPortNumberImap4;
        m_eNeedSecureConnectionForIncomingImap4 = provider.m_eNeedSecureConnectionForIncomingImap4;
        m_bUseFullAddressIdImap4 = provider.m_bUseFullAddressIdImap4;
        m_szIncomingServerAddressPop3 = provider.m_szIncomingServerAddressPop3;
        m_nIncomingServerPortNumberPop3 = provider.m_nIncomingServerPortNumberPop3;
        m_eNeedSecureConnectionForIncomingPop3 = provider.m_eNeedSecureConnectionForIncomingPop3;
        m_bUseFullAddressIdPop3 = provider.m_bUseFullAddressIdPop3;
        m_szIncomingServerAddressEas = provider.m_szIncomingServerAddressEas;
        m_szIncomingServerDomainEas = provider.m_szIncomingServerDomainEas;
        m_nIncomingServerPortNumberEas = provider.m_nIncomingServerPortNumberEas;
        m_eNeedSecureConnectionForIncomingEas = provider.m_eNeedSecureConnectionForIncomingEas;
        m_bUseFullAddressIdEas = provider.m_bUseFullAddressIdEas;
        m_szOutgoingServerAddress = provider.m_szOutgoingServerAddress;
        m_nOutgoingServerPortNumber = provider.m_nOutgoingServerPortNumber;
        m_eNeedSecureConnectionForOutgoing = provider.m_eNeedSecureConnectionForOutgoing;
        m_bUseFullAddressIdSmtp = provider.m_bUseFullAddressIdSmtp;
        m_bUseLogo = provider.m_bUseLogo;
        m_sDefaultUserId = provider.m_sDefaultUserId;
        m_sDefaultUserPassword = provider.m_sDefaultUserPassword;
        m_sDefaultEmailAddress = provider.m_sDefaultEmailAddress;
    }

    public String getDescription() { return m_szDescription; }
    public void setDescription(String description) { m_szDescription = description; }

    public String getDomain() { return m_szDomain; }
    public void setDomain(String domain) { m_szDomain = domain; }

    public String getSupportedProtocalType() { return m_szSupportedProtocalType; }
    public void setSupportedProtocalType(String type) { m_szSupportedProtocalType = type; }

    public EEMAIL_PROTOCOL_TYPE getIncomingProtocolType() { return m_eIncomingProtocolType; }
    public void setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE type) { m_eIncomingProtocolType = type; }

    public int getAuthenticationType() { return m_nAuthenticationType; }
    public void setAuthenticationType(int type) { m_nAuthenticationType = type; }

    /**
     * Returns only the general entry; the per-protocol addresses come from their own getters.
     */
    public String getIncomingServerAddress() { return m_szIncomingServerAddress; }
    public void setIncomingServerAddress(String address) { m_szIncomingServerAddress = address; }

    public int getIncomingServerPortNumber() { return m_nIncomingServerPortNumber; }
    public void setIncomingServerPortNumber(int port) { m_nIncomingServerPortNumber = port; }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncoming() { return m_eNeedSecureConnectionForIncoming; }
    public void setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE type) { m_eNeedSecureConnectionForIncoming = type; }

    public String getIncomingServerAddressImap4() { return m_szIncomingServerAddressImap4; }
    public void setIncomingServerAddressImap4(String address) { m_szIncomingServerAddressImap4 = address; }

    public int getIncomingServerPortNumberImap4() { return m_nIncomingServerPortNumberImap4; }
    public void setIncomingServerPortNumberImap4(int port) { m_nIncomingServerPortNumberImap4 = port; }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncomingImap4() { return m_eNeedSecureConnectionForIncomingImap4; }
    public void setNeedSecureConnectionForIncomingImap4(EEMAIL_SECURE_CONNECTION_TYPE type) { m_eNeedSecureConnectionForIncomingImap4 = type; }

    public int getUseFullAddressIdImap4() { return m_bUseFullAddressIdImap4; }
    public void setUseFullAddressIdImap4(int use) { m_bUseFullAddressIdImap4 = use; }

    public String getIncomingServerAddressPop3() { return m_szIncomingServerAddressPop3; }
    public void setIncomingServerAddressPop3(String address) { m_szIncomingServerAddressPop3 = address; }

    public int getIncomingServerPortNumberPop3() { return m_nIncomingServerPortNumberPop3; }
    public void setIncomingServerPortNumberPop3(int port) { m_nIncomingServerPortNumberPop3 = port; }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncomingPop3() { return m_eNeedSecureConnectionForIncomingPop3; }
    public void setNeedSecureConnectionForIncomingPop3(EEMAIL_SECURE_CONNECTION_TYPE type) { m_eNeedSecureConnectionForIncomingPop3 = type; }

    public int getUseFullAddressIdPop3() { return m_bUseFullAddressIdPop3; }
    public void setUseFullAddressIdPop3(int use) { m_bUseFullAddressIdPop3 = use; }

    public String getIncomingServerAddressEas() { return m_szIncomingServerAddressEas; }
    public void setIncomingServerAddressEas(String address) { m_szIncomingServerAddressEas = address; }

    public String getIncomingServerDomainEas() { return m_szIncomingServerDomainEas; }
    public void setIncomingServerDomainEas(String domain) { m_szIncomingServerDomainEas = domain; }

    public int getIncomingServerPortNumberEas() { return m_nIncomingServerPortNumberEas; }
    public void setIncomingServerPortNumberEas(int port) { m_nIncomingServerPortNumberEas = port; }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForIncomingEas() { return m_eNeedSecureConnectionForIncomingEas; }
    public void setNeedSecureConnectionForIncomingEas(EEMAIL_SECURE_CONNECTION_TYPE type) { m_eNeedSecureConnectionForIncomingEas = type; }

    public int getUseFullAddressIdEas() { return m_bUseFullAddressIdEas; }
    public void setUseFullAddressIdEas(int use) { m_bUseFullAddressIdEas = use; }

    public String getOutgoingServerAddress() { return m_szOutgoingServerAddress; }
    public void setOutgoingServerAddress(String address) { m_szOutgoingServerAddress = address; }

    public int getOutgoingServerPortNumber() { return m_nOutgoingServerPortNumber; }
    public void setOutgoingServerPortNumber(int port) { m_nOutgoingServerPortNumber = port; }

    public EEMAIL_SECURE_CONNECTION_TYPE getNeedSecureConnectionForOutgoing() { return m_eNeedSecureConnectionForOutgoing; }
    public void setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE type) { m_eNeedSecureConnectionForOutgoing = type; }

    public int getUseFullAddressIdSmtp() { return m_bUseFullAddressIdSmtp; }
    public void setUseFullAddressIdSmtp(int use) { m_bUseFullAddressIdSmtp = use; }

    /** The full-address-login flag of the incoming protocol in use (IMAP4 unless POP3 or EAS). */
    public int getUseFullAddressId() {
        // Worked cases: POP3 returns the POP3 flag and EAS returns the EAS flag. IMAP4, any other
        // type, or a null (unset) type all return the IMAP4 flag. The == test on the enum is
        // null-safe.
        if (m_eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3)
            return m_bUseFullAddressIdPop3;
        if (m_eIncomingProtocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS)
            return m_bUseFullAddressIdEas;
        return m_bUseFullAddressIdImap4;
    }

    public int getUseLogo() { return m_bUseLogo; }

    public String getDefaultUserId() { return m_sDefaultUserId; }

    public String getDefaultUserPassword() { return m_sDefaultUserPassword; }

    public String getDefaultEmailAddress() { return m_sDefaultEmailAddress; }
}
