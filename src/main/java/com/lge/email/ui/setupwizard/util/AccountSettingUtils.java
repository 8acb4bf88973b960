/*
 * Looks up a mail provider's server settings by email domain from up to three provider XML files,
 * and lists the domains those files contain. The settings are incoming POP3, IMAP4 or EAS and
 * outgoing SMTP addresses, ports, security and authentication. findProviderForDomain2 tries the
 * overlay, default and added files in that order and stops at the first hit. findProviderInXml
 * reads the "providers" version to choose between two entry formats: readProviderDetails parses
 * the attribute form and readDefaultProviderDetails parses one child element per protocol.
 * XmlPullParser only moves forward, so each scan continues from wherever the parser currently
 * stands; isOauthSupportedForAccount reuses the lookup when an account's protocol is unknown.
 */
package com.lge.email.ui.setupwizard.util;

import android.content.Context;
import android.text.TextUtils;

import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailServerProvider;
import com.lge.email.data.SetAccountData;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigData;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.operator.OperatorConfigParser;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountSettingUtils {

    /**
     * Holds the result of the latest findProviderForDomain2 call. It is reset to null at the start
     * of every call and shared by all callers, so it only carries a value between the three lookup
     * stages of one call.
     */
    private static MailServerProvider foundProvider;
    /**
     * Top-level domains whose provider entries readProviderDomains lists first; the suffix is
     * lowercased before the test, so "COM" also matches.
     */
    private static final HashSet<String> commonTopLevelDomains = new HashSet<String>(
            Arrays.asList("com", "net"));

    /**
     * Only the account's domain is used; the result is whatever findProviderForDomain2 returns,
     * which is null when no file yields that domain.
     */
    public static MailServerProvider findProviderForAccount(Context context, SetAccountData account) {
        String domain = account.getDomain();
        LGEmailLog.d("AccountSettingUtils", "findProviderForDomain(" + domain + ")");
        return findProviderForDomain2(context, domain);
    }

    public static MailServerProvider findProviderForDomain2(Context context, String providerDomain) {
        // Clearing first keeps a result from an earlier call from surviving when every parser
        // below is null.
        foundProvider = null;
        // Any of these parsers may be null; a null parser just skips its stage.
        XmlPullParser oveXmlParser = OperatorConfigParser.getOverlayProviderParser(context);
        XmlPullParser xmlParser = OperatorConfigParser.getDefaultProviderParser(context);
        XmlPullParser addXmlParser = OperatorConfigParser.getAddedProviderParser();

        // All three stages compare against this returned value, not the raw argument.
        providerDomain = OAuthUtils.trimOnMicrosoftDomainIfExists(providerDomain);

        /*** get provider info from overlay xml file ***/
        if (oveXmlParser != null) {
            LGEmailLog.d("AccountSettingUtils", "findProviderForDomain  overlayXml  Start ");
            // The overlay file has priority: if it yields a provider, the default and added files
            // are never read.
            foundProvider = findProviderInXml(context, providerDomain, oveXmlParser);
            LGEmailLog.d("AccountSettingUtils", "findProviderForDomain  overlayXml  end ");
        }
        /*** get provider info from default xml file ***/
        if (xmlParser != null && foundProvider == null) {
            LGEmailLog.d("AccountSettingUtils", "findProviderForDomain  defaultXml  Start ");
            // Reached only when the overlay parser is null or returned null; a partly filled
            // provider from the overlay counts as found.
            foundProvider = findProviderInXml(context, providerDomain, xmlParser);
            LGEmailLog.d("AccountSettingUtils", "findProviderForDomain  defaultXml  end ");
        }
        /*** get provider info from added file ***/
        if (addXmlParser != null && foundProvider == null) {
            LGEmailLog.d("AccountSettingUtils", "findProviderForDomain  addedXml  Start ");
            // The added file is always parsed in the version 1.1 element format, without a version
            // check.
            foundProvider = findAddedProviderInXml(context, providerDomain, addXmlParser);
            LGEmailLog.d("AccountSettingUtils", "findProviderForDomain  addedXml  end ");
        }

        // Null when no stage matched.
        return foundProvider;
    }

    /**
     * Scans one provider file for an entry whose domain attribute equals providerDomain exactly,
     * case included, and returns it parsed, or null. It first walks to the "providers" start tag
     * to read its version, then continues from that position looking for "provider" tags. For
     * example, version="1.1" sends matches to readDefaultProviderDetails, while "1.0", another
     * value or no attribute sends them to readProviderDetails.
     */
    static MailServerProvider findProviderInXml(Context context, String providerDomain,
            XmlPullParser xmlParser) {
        LGEmailLog.d("AccountSettingUtils", "findProviderForDomain()");
        boolean versionFlag = false; // true: 1.1, false : 1.0

        MailServerProvider provider = null;

        // A null parser or an empty domain skips parsing and returns null.
        if (xmlParser == null || TextUtils.isEmpty(providerDomain)) {

        } else {
            try {
                // Any Exception from the parser ends both scans, and the provider found so far,
                // possibly null, is returned.
                int xmlEventType = xmlParser.next();
                /*** Check provider version ***/
                while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                    String name = xmlParser.getName();
                    if ((xmlEventType == XmlPullParser.START_TAG) && "providers".equals(name)) {
                        String sVersion = getAttributeValue(context, xmlParser, "version");
                        try {
                            if (sVersion != null && sVersion.equals("1.1")) {
                                versionFlag = true;
                                LGEmailLog.d("AccountSettingUtils", "findProviderForDomain() 1.1");
                            } else {
                                LGEmailLog.d("AccountSettingUtils", "findProviderForDomain() 1.0");
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // Leaves the version scan without calling next(), so the second loop
                        // starts on the "providers" tag itself. If there is no "providers" tag,
                        // the first loop reaches END_DOCUMENT, the second loop never runs and the
                        // result is null.
                        break;
                    }
                    xmlEventType = xmlParser.next();
                }

                /*** get provider information ***/
                while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                    String name = xmlParser.getName();
                    if (xmlEventType == XmlPullParser.START_TAG && "provider".equals(name)) {
                        String domain = getAttributeValue(context, xmlParser, "domain");
                        try {
                            // The detail readers advance this same parser to the entry's closing
                            // "provider" tag, so this loop resumes after it. Scanning goes on to
                            // the end of the file, and a later entry with the same domain replaces
                            // the earlier result.
                            if (providerDomain.equals(domain)) {
                                provider = new MailServerProvider();
                                if (versionFlag)
                                    provider = readDefaultProviderDetails(context, xmlParser,
                                            provider, domain);
                                else
                                    provider = readProviderDetails(context, xmlParser, provider,
                                            domain);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    xmlEventType = xmlParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provider;
    }

    /**
     * Runs the same scan as findProviderInXml on the added file, but without the version check or
     * the empty-domain guard: every match is read in the element format by
     * readDefaultProviderDetails.
     */
    static MailServerProvider findAddedProviderInXml(Context context, String providerDomain,
            XmlPullParser xmlParser) {
        LGEmailLog.d("AccountSettingUtils", "findAddedXmlProviderForDomain()");

        MailServerProvider provider = null;

        if (xmlParser == null) {

        } else {
            try {
                int xmlEventType = xmlParser.next();
                /*** get provider information ***/
                while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                    String name = xmlParser.getName();
                    if (xmlEventType == XmlPullParser.START_TAG && "provider".equals(name)) {
                        String domain = getAttributeValue(context, xmlParser, "domain");
                        try {
                            // As in findProviderInXml, a later matching entry replaces an earlier
                            // one.
                            if (providerDomain.equals(domain)) {
                                provider = new MailServerProvider();
                                provider = readDefaultProviderDetails(context, xmlParser, provider,
                                        domain);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    xmlEventType = xmlParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return provider;
    }

    /**
     * Fills the given provider from a version 1.0 entry. Protocol, title and the full-address flag
     * come from the "provider" tag's attributes; child "incoming" and "outgoing" tags then supply
     * servers, ports and security. Reading stops at the closing "provider" tag, leaving the parser
     * just past this entry for the caller's loop.
     */
    static MailServerProvider readProviderDetails(Context context, XmlPullParser parser,
            MailServerProvider provider, String domain) {
        try {
            // get a supported protocol type
            String sProtocalType = getAttributeValue(context, parser, "mailboxtype");
            provider.setSupportedProtocalType(sProtocalType);
            // Maps mailboxtype as follows: "imap" gives IMAP4, "both" leaves the type UNKNOWN,
            // "eas" gives EAS, and any other value, including a missing attribute, gives POP3.
            if ("imap".equals(sProtocalType)) {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
            } else if ("both".equals(sProtocalType)) {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
            } else if ("eas".equals(sProtocalType)) {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
            } else {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
            }

            provider.setDomain(domain);
            // get a provider title
            // workaround for Msn Title
            String sTitle = getAttributeValue(context, parser, "name");
            // Removes the literal " / Msn" text from the title, so "Example / Msn" becomes
            // "Example".
            if (sTitle != null) {
                sTitle = sTitle.replace(" / Msn", "");
            }

            provider.setDescription(sTitle);

            // One fulladdress_id value applies to all four protocols. A missing or non-numeric
            // value throws NumberFormatException, an IllegalArgumentException caught below, and
            // the provider is then returned with only protocol, domain and title set.
            int fullAddressId = Integer.valueOf(getAttributeValue(context, parser,
                    "fulladdress_id"));
            provider.setUseFullAddressIdImap4(fullAddressId);
            provider.setUseFullAddressIdPop3(fullAddressId);
            provider.setUseFullAddressIdEas(fullAddressId);
            provider.setUseFullAddressIdSmtp(fullAddressId);

            int parserEvent;
            // Reads forward to this entry's closing tag; if the document ends first, the provider
            // is returned as filled so far.
            while ((parserEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (parserEvent == XmlPullParser.START_TAG && "incoming".equals(name)
                        && provider != null) {
                    String sInPop3Address = getAttributeValue(context, parser, "pop3address");
                    if (!isNullOrEmpty(sInPop3Address)) {
                        provider.setIncomingServerAddressPop3(sInPop3Address);
                    }

                    String sInPort = getAttributeValue(context, parser, "portpop3");
                    // A missing or empty portpop3 falls back to 110; a non-numeric value throws
                    // and ends parsing through the catch below.
                    if (TextUtils.isEmpty(sInPort)) {
                        provider.setIncomingServerPortNumberPop3(Integer.valueOf("110"));
                        LGEmailLog.d("AccountSettingUtils", domain
                                + ": IncomingServerPortNumberPop3 = " + sInPort + ", changeTo = "
                                + provider.getIncomingServerPortNumberPop3());
                    } else {
                        provider.setIncomingServerPortNumberPop3(Integer.valueOf(sInPort));
                    }

                    String sInImapAddr = getAttributeValue(context, parser, "imap4address");
                    if (!isNullOrEmpty(sInImapAddr)) {
                        provider.setIncomingServerAddressImap4(sInImapAddr);
                    }

                    String sInImapPort = getAttributeValue(context, parser, "portimap4");

                    if (TextUtils.isEmpty(sInImapPort)) {
                        // IMAP4 uses the same fallback: an empty portimap4 gives 143.
                        provider.setIncomingServerPortNumberImap4(Integer.valueOf("143"));
                        LGEmailLog.d("AccountSettingUtils", domain
                                + ": IncomingServerPortNumberImap4 = " + sInImapPort
                                + ", changeTo = " + provider.getIncomingServerPortNumberImap4());
                    } else {
                        provider.setIncomingServerPortNumberImap4(Integer.valueOf(sInImapPort));
                    }
                    /*** EAS protocol type: reuse the pop3 address and port ***/
                    if (provider.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {

                        // For EAS, the generic incoming address and port are copied from the POP3
                        // attributes, with port 80 when portpop3 is empty. For example,
                        // pop3address="mail.example.com" with no portpop3 gives an EAS server of
                        // mail.example.com on port 80.
                        String sInEasAddress = getAttributeValue(context, parser, "pop3address");
                        if (!isNullOrEmpty(sInEasAddress)) {
                            provider.setIncomingServerAddress(sInEasAddress);
                        }
                        if (TextUtils.isEmpty(sInPort)) {
                            provider.setIncomingServerPortNumber(Integer.valueOf("80"));
                        } else {
                            provider.setIncomingServerPortNumber(Integer.valueOf(sInPort));
                        }
                    }
                    // incoming_security must be a number that fits in a short, which convertToEnum
                    // turns into the secure-connection type. A missing attribute throws
                    // NumberFormatException, and parsing stops with the outgoing settings unset.
                    provider.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE
                            .convertToEnum(Short.valueOf(
                                    getAttributeValue(context, parser, "incoming_security"))
                                    .shortValue()));
                } else if (parserEvent == XmlPullParser.START_TAG && "outgoing".equals(name)
                        && provider != null) {
                    String sOutActAddr = getAttributeValue(context, parser, "outaddress");
                    if (!isNullOrEmpty(sOutActAddr)) {
                        provider.setOutgoingServerAddress(sOutActAddr);
                    }
                    String sOutActPort = getAttributeValue(context, parser, "portsmtp");
                    // An empty portsmtp falls back to 25.
                    if (TextUtils.isEmpty(sOutActPort)) {
                        provider.setOutgoingServerPortNumber(Integer.valueOf("25"));
                        LGEmailLog.d("AccountSettingUtils", domain + ": OutgoingServerPortNumber = "
                                + sOutActPort + ", changeTo = "
                                + provider.getOutgoingServerPortNumber());
                    } else {
                        provider.setOutgoingServerPortNumber(Integer.valueOf(sOutActPort));
                    }
                    provider.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE
                            .convertToEnum(Short.valueOf(
                                    getAttributeValue(context, parser, "outgoing_security"))
                                    .shortValue()));

                    // smtp_auth is parsed as an int, converted with EnumUtil.swigToEnum to an
                    // EEMAIL_AUTHENTICATION_TYPE and stored back as its swig value.
                    provider.setAuthenticationType(EnumUtil.swigToEnum(
                            EEMAIL_AUTHENTICATION_TYPE.class,
                            Integer.valueOf(getAttributeValue(context, parser, "smtp_auth")))
                            .swigValue());
                } else if (parserEvent == XmlPullParser.END_TAG && "provider".equals(name)
                        && provider != null) {
                    // end of this provider's entry
                    return provider;
                }
            }
        } catch (IllegalArgumentException e) {
            // Each of these exceptions leaves the provider partly filled. It is still returned
            // non-null, so callers treat the domain as found.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return provider;
    }

    /**
     * Fills the given provider from a version 1.1 entry, where each protocol has its own child
     * element (POP3, IMAP4, EAS, SMTP) with address, port, security and fulladdress attributes,
     * plus auth for SMTP. Defaults are set before the children are read, so a protocol element
     * that is absent keeps them. Reading stops at the closing "provider" tag.
     */
    static MailServerProvider readDefaultProviderDetails(Context context, XmlPullParser parser,
            MailServerProvider provider, String domain) {
        try {
            // get the default protocol type
            String sProtocalType = getAttributeValue(context, parser, "defaultprotocol");
            provider.setSupportedProtocalType(sProtocalType);

            // Maps defaultprotocol as follows: "pop" gives POP3, "eas" gives EAS, "imap" gives
            // IMAP4, and anything else, including a missing attribute, gives UNKNOWN.
            if ("pop".equals(sProtocalType)) {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
            } else if ("eas".equals(sProtocalType)) {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
            } else if ("imap".equals(sProtocalType)) {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
            } else {
                provider.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
            }

            String sTitle = getAttributeValue(context, parser, "name");

            provider.setDomain(domain);
            provider.setDescription(sTitle);

            // Default ports are IMAP4 143, POP3 110, EAS 80 and SMTP 25; the security of every
            // incoming protocol starts as convertToEnum(0).
            provider.setIncomingServerPortNumberImap4(Integer.valueOf("143"));
            provider.setIncomingServerPortNumberPop3(Integer.valueOf("110"));
            provider.setIncomingServerPortNumberEas(Integer.valueOf("80"));
            provider.setOutgoingServerPortNumber(Integer.valueOf("25"));

            provider.setNeedSecureConnectionForIncomingImap4(EEMAIL_SECURE_CONNECTION_TYPE
                    .convertToEnum(0));
            provider.setNeedSecureConnectionForIncomingPop3(EEMAIL_SECURE_CONNECTION_TYPE
                    .convertToEnum(0));
            provider.setNeedSecureConnectionForIncomingEas(EEMAIL_SECURE_CONNECTION_TYPE
                    .convertToEnum(0));
            provider.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE
                    .convertToEnum(0));

            int parserEvent;
            while ((parserEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (parserEvent == XmlPullParser.START_TAG && "POP3".equals(name)
                        && provider != null) {
                    String sInPop3Address = getAttributeValue(context, parser, "address");
                    String sInPop3Port = getAttributeValue(context, parser, "port");
                    // The security and fulladdress attributes are required: parsing a missing
                    // value throws, and the catch at the end returns the provider as filled so
                    // far.
                    Short nInPop3Security = Short.valueOf(getAttributeValue(context, parser,
                            "security"));

                    provider.setUseFullAddressIdPop3(Integer.valueOf(getAttributeValue(context,
                            parser, "fulladdress")));

                    if (!isNullOrEmpty(sInPop3Address)) {
                        provider.setIncomingServerAddressPop3(sInPop3Address);
                    }
                    if (TextUtils.isEmpty(sInPop3Port)) {
                        provider.setIncomingServerPortNumberPop3(Integer.valueOf("110"));
                    } else {
                        provider.setIncomingServerPortNumberPop3(Integer.valueOf(sInPop3Port));
                    }
                    provider.setNeedSecureConnectionForIncomingPop3(EEMAIL_SECURE_CONNECTION_TYPE
                            .convertToEnum(nInPop3Security.shortValue()));

                    // The generic incoming security takes the POP3 or IMAP4 value when that is the
                    // default protocol; with no known default, whichever appears later is used.
                    if (provider.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3
                            || provider.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN) {
                        provider.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE
                                .convertToEnum(nInPop3Security.shortValue()));
                    }
                } else if (parserEvent == XmlPullParser.START_TAG && "IMAP4".equals(name)
                        && provider != null) {
                    String sInImapAddress = getAttributeValue(context, parser, "address");
                    String sInImapPort = getAttributeValue(context, parser, "port");
                    Short nInImapSecurity = Short.valueOf(getAttributeValue(context, parser,
                            "security"));

                    provider.setUseFullAddressIdImap4(Integer.valueOf(getAttributeValue(context,
                            parser, "fulladdress")));

                    if (!isNullOrEmpty(sInImapAddress)) {
                        provider.setIncomingServerAddressImap4(sInImapAddress);
                    }
                    if (TextUtils.isEmpty(sInImapPort)) {
                        provider.setIncomingServerPortNumberImap4(Integer.valueOf("143"));
                        LGEmailLog.d("AccountSettingUtils", domain
                                + ": IncomingServerPortNumberImap4 = " + sInImapPort
                                + ", changeTo = " + provider.getIncomingServerPortNumberImap4());
                    } else {
                        provider.setIncomingServerPortNumberImap4(Integer.valueOf(sInImapPort));
                    }
                    provider.setNeedSecureConnectionForIncomingImap4(EEMAIL_SECURE_CONNECTION_TYPE
                            .convertToEnum(nInImapSecurity.shortValue()));

                    if (provider.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4
                            || provider.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN) {
                        provider.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE
                                .convertToEnum(nInImapSecurity.shortValue()));
                    }
                } else if (parserEvent == XmlPullParser.START_TAG && "EAS".equals(name)
                        && provider != null) {
                    String sInEasAddress = getAttributeValue(context, parser, "address");
                    String sInEasDomain = getAttributeValue(context, parser, "domain");
                    String sInEasPort = getAttributeValue(context, parser, "port");
                    Short nInEasSecurity = Short.valueOf(getAttributeValue(context, parser,
                            "security"));

                    provider.setUseFullAddressIdEas(Integer.valueOf(getAttributeValue(context,
                            parser, "fulladdress")));

                    // An empty EAS address clears the stored address to null, whereas the other
                    // protocols keep their earlier value.
                    if (!isNullOrEmpty(sInEasAddress)) {
                        provider.setIncomingServerAddressEas(sInEasAddress);
                    } else {
                        provider.setIncomingServerAddressEas(null);
                    }
                    if (!isNullOrEmpty(sInEasDomain)) {
                        provider.setIncomingServerDomainEas(sInEasDomain);
                    }
                    if (TextUtils.isEmpty(sInEasPort)) {
                        provider.setIncomingServerPortNumberEas(Integer.valueOf("80"));
                    } else {
                        provider.setIncomingServerPortNumberEas(Integer.valueOf(sInEasPort));
                    }
                    provider.setNeedSecureConnectionForIncomingEas(EEMAIL_SECURE_CONNECTION_TYPE
                            .convertToEnum(nInEasSecurity.shortValue()));

                    // The generic incoming security takes the EAS value only when EAS is the
                    // default protocol.
                    if (provider.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                        provider.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE
                                .convertToEnum(nInEasSecurity.shortValue()));
                    }
                } else if (parserEvent == XmlPullParser.START_TAG && "SMTP".equals(name)
                        && provider != null) {
                    String sOutSmtpAddress = getAttributeValue(context, parser, "address");
                    String sOutSmtpPort = getAttributeValue(context, parser, "port");
                    Short nOutSmtpSecurity = Short.valueOf(getAttributeValue(context, parser,
                            "security"));

                    provider.setUseFullAddressIdSmtp(Integer.valueOf(getAttributeValue(context,
                            parser, "fulladdress")));

                    if (!isNullOrEmpty(sOutSmtpAddress)) {
                        provider.setOutgoingServerAddress(sOutSmtpAddress);
                    }
                    if (TextUtils.isEmpty(sOutSmtpPort)) {
                        provider.setOutgoingServerPortNumber(Integer.valueOf("25"));
                    } else {
                        provider.setOutgoingServerPortNumber(Integer.valueOf(sOutSmtpPort));
                    }

                    provider.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE
                            .convertToEnum(nOutSmtpSecurity.shortValue()));

                    // auth is converted the same way as smtp_auth in the version 1.0 format.
                    provider.setAuthenticationType(EnumUtil.swigToEnum(
                            EEMAIL_AUTHENTICATION_TYPE.class,
                            Integer.valueOf(getAttributeValue(context, parser, "auth")))
                            .swigValue());
                } else if (parserEvent == XmlPullParser.END_TAG && "provider".equals(name)
                        && provider != null) {
                    // end of this provider's entry
                    return provider;
                }
            }

        } catch (Exception e) {
            // Catches every Exception, including NumberFormatException and parser errors. A bad
            // element therefore leaves the later elements unread, and the partly filled provider
            // is returned.
            e.printStackTrace();
        }
        return provider;
    }

    /**
     * Get all provider domains from the overlay, default and added provider files.
     */
    public static ArrayList<String> collectProviderDomains(Context context,
            ArrayList<String> providerDomainList) {
        // Gathers the domains of the overlay, default and added files into the caller's list, one
        // file after another; a null parser adds nothing.
        XmlPullParser oveXmlParser = OperatorConfigParser.getOverlayProviderParser(context);
        XmlPullParser xmlParser = OperatorConfigParser.getDefaultProviderParser(context);
        XmlPullParser addXmlParser = OperatorConfigParser.getAddedProviderParser();

        // The caller's list itself is modified in place and returned, not a copy, and duplicates
        // across files are kept.
        ArrayList<String> resultDomainList = providerDomainList;

        resultDomainList = readProviderDomains(context, oveXmlParser, resultDomainList);

        resultDomainList = readProviderDomains(context, xmlParser, resultDomainList);

        resultDomainList = readProviderDomains(context, addXmlParser, resultDomainList);

        return resultDomainList;
    }

    /**
     * Get all provider domains of one provider file.
     * 
     * @param context
     * @param parser
     * @param providerDomainList
     * @return
     */
    public static ArrayList<String> readProviderDomains(Context context, XmlPullParser parser,
            ArrayList<String> providerDomainList) {
        LGEmailLog.d("AccountSettingUtils", "getAllProviderDomains()");
        // Adds every "provider" domain of one file to the given list. Domains ending in com or net
        // are added to the list, which is then sorted with its com and net domains first; all
        // other domains are sorted separately and appended after it. For example, a list [b.net] and a file with a.de,
        // c.com and a.fr gives [b.net, c.com, a.de, a.fr].
        ArrayList<String> resultDomainList = providerDomainList;
        ArrayList<String> otherDomainList = new ArrayList<String>();

        if (parser == null) {

        } else {
            try {
                int parserEvent;
                // Every start tag named "provider" counts, at any depth.
                while ((parserEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();

                    if (parserEvent != XmlPullParser.START_TAG) {
                        continue;
                    }

                    // find provider-tag.
                    if ("provider".equals(name)) {
                        // get domain from provider-tag.
                        String domain = getAttributeValue(context, parser, "domain");
                        // The suffix after the last dot is the top-level domain, so
                        // "mail.example.NET" gives "NET", which lowercases to "net". A domain
                        // without a dot, such as "localhost", is compared whole, and "example."
                        // gives an empty suffix and goes to the other list.
                        if (domain != null) {
                            // check for common top level domains.
                            if (isCommonDomain(domain)) {
                                resultDomainList.add(domain);
                            } else {
                                otherDomainList.add(domain);
                            }
                        }
                    }

                }

                // sort each two list.
                Collections.sort(resultDomainList, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        boolean commonA = isCommonDomain(a);
                        boolean commonB = isCommonDomain(b);
                        if (commonA != commonB) {
                            return commonA ? -1 : 1;
                        }
                        return commonA ? a.compareTo(b) : 0;
                    }
                });
                // Both sorts use String natural order, which is case-sensitive, so uppercase
                // letters sort before lowercase. The running list keeps com and net domains first,
                // and other-suffix domains appended by an earlier file keep their order after them.
                Collections.sort(otherDomainList);

                // append the other domains after the common ones.
                resultDomainList.addAll(otherDomainList);

                LGEmailLog.d("resultDomainList", resultDomainList.toString());
            } catch (Exception e) {
                // An exception partway through the file skips the sorting and the append, so only
                // the com and net domains read so far have been added.
                e.printStackTrace();
            }
        }

        return resultDomainList;
    }

    private static boolean isCommonDomain(String domain) {
        String topLevelDomain = domain.substring(domain.lastIndexOf(".") + 1);
        return !TextUtils.isEmpty(topLevelDomain)
                && commonTopLevelDomains.contains(topLevelDomain.toLowerCase());
    }

    /**
     * Gives the same result as TextUtils.isEmpty for a string: true for null or "".
     */
    private static boolean isNullOrEmpty(String attribute) {
        if (attribute == null || "".equals(attribute)) {
            return true;
        }
        return false;
    }

    private static String getAttributeValue(Context context, XmlPullParser parser,
            String attributeName) {
        // Reads the attribute, with no namespace, from the parser's current tag; XmlPullParser
        // returns null when the attribute is absent.
        return parser.getAttributeValue(null, attributeName);
    }

    /**
     * Decides OAuth support for the address. OAuthUtils.isOauthSupported gets the account's
     * incoming protocol when it is known, and otherwise one resolved from the domain. Returns
     * false when no domain can be taken from the address.
     */
    public static boolean isOauthSupportedForAccount(Context context, String mailAddress,
            SetAccountData setAccountData) {
        String domainName = Util.emailaddressToDomain(mailAddress);

        if (domainName == null)
            return false;

        return OAuthUtils.isOauthSupported(context, mailAddress,
                EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN != setAccountData.getIncomingProtocolType() ? setAccountData
                        .getIncomingProtocolType()
                        : resolveProtocolType(context, domainName));
    }

    /**
     * Resolves a protocol for a domain from the operator ESP settings first, then from the
     * provider files through findProviderForDomain2, and gives UNKNOWN when neither knows the
     * domain. The fallback call also overwrites foundProvider.
     */
    private static EEMAIL_PROTOCOL_TYPE resolveProtocolType(Context context, String domainName) {
        EEMAIL_PROTOCOL_TYPE result = findEspProtocolType(context, domainName);

        if (EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN == result) {
            MailServerProvider provider = findProviderForDomain2(context, domainName);
            result = provider == null ? EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN : provider
                    .getIncomingProtocolType();
        }

        return result;
    }

    private static EEMAIL_PROTOCOL_TYPE findEspProtocolType(Context context, String domainName) {
        // Walks the operator's ESP list in order and returns the protocol of the first entry whose
        // domain, or one piece of a comma-separated domain field, equals domainName or ends with it
        // after a dot. For example, an ESP domain "mail.example.com" matches domainName
        // "example.com"; entries with no domain are skipped.
        for (OperatorConfigData.EmailServiceProvider espData : OperatorConfigLoader
                .getInstance(context).getEsp()) {
            String espDomain = espData.getDomain();

            if (espDomain != null) {
                for (String dm : espDomain.split(",")) {
                    dm = dm.trim();
                    if (dm.equals(domainName) || dm.endsWith("." + domainName)) {
                        return espData.getIncomingProtocolType();
                    }
                }
            }
        }

        // UNKNOWN here makes resolveProtocolType fall back to the provider files.
        return EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN;
    }
}
