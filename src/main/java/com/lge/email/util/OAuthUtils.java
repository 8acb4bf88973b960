/*
 * Decides whether an email address's domain may use OAuth for a given protocol. It first checks a
 * static cache of provider records, and only when no cached record lists the domain does it parse
 * the bundled oauth XML resource. The first provider whose domain list contains the domain is
 * cached under its id together with its protocol_type string. Support requires both domain
 * membership and the protocol name appearing inside that protocol_type. The authentication check
 * is that same lookup, gated on a non-empty access token.
 */
package com.lge.email.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.R;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OAuthUtils {
    private static final String ONMICROSOFT_DOMAIN = "onmicrosoft.com";
    // This cache is lineup list loaded from oauth.xml,
    // Key is <provider>'s id
    private static HashMap<String, OauthCacheRecord> sOauthSupportCacheMap = new HashMap<String, OauthCacheRecord>();

    /**
     * Three lookup outcomes: supported, domain known but protocol not listed, and domain in no
     * record. Only the last makes the caller parse the XML resource.
     */
    private enum EOAUTH_CACHE_SUPPORT_RESULT {
        eOAUTH_CACHE_NOT_SUPPORTED,
        eOAUTH_CACHE_SUPPORTED,
        eOUATH_CACHE_NOT_EXIST,
    }

    private static class OauthCacheRecord {
        private List<String> mSupportedDomainList;
        private String mSupportedProtocolType;
        OauthCacheRecord(List<String> domainList, String protocolType) {
            mSupportedDomainList = domainList;
            mSupportedProtocolType = protocolType;
        }

        /**
         * The protocol match is a substring test, so a protocol_type listing several protocol
         * names matches any of them. A null or empty protocol_type gives NOT_SUPPORTED, which
         * still counts as a cache hit.
         */
        public EOAUTH_CACHE_SUPPORT_RESULT isSupport(String domain, String protocolType) {
            if (!mSupportedDomainList.isEmpty() && mSupportedDomainList.contains(domain)) {
                if (!TextUtils.isEmpty(mSupportedProtocolType)
                        && mSupportedProtocolType.contains(protocolType)) {
                    return EOAUTH_CACHE_SUPPORT_RESULT.eOAUTH_CACHE_SUPPORTED;
                }
                return EOAUTH_CACHE_SUPPORT_RESULT.eOAUTH_CACHE_NOT_SUPPORTED;
            }
            return EOAUTH_CACHE_SUPPORT_RESULT.eOUATH_CACHE_NOT_EXIST;
        }
    }

    // Check the cached oauth support lineup list
    private static EOAUTH_CACHE_SUPPORT_RESULT isOauthSupportExistInCache(String domain,
            String protocolType) {
        // Stays NOT_EXIST when the map is empty or no record lists the domain. The loop stops at
        // the first record that knows the domain, and HashMap order decides which record that is
        // when two providers list the same domain.
        EOAUTH_CACHE_SUPPORT_RESULT isSupport = EOAUTH_CACHE_SUPPORT_RESULT.eOUATH_CACHE_NOT_EXIST;
        if (!sOauthSupportCacheMap.isEmpty()) {
            Iterator<String> iterator = sOauthSupportCacheMap.keySet().iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                OauthCacheRecord record = sOauthSupportCacheMap.get(id);
                isSupport = record.isSupport(domain, protocolType);
                if (isSupport != EOAUTH_CACHE_SUPPORT_RESULT.eOUATH_CACHE_NOT_EXIST) {
                    break;
                }
            }
        }
        return isSupport;
    }

    // mail.onmicrosoft.com -> onmicrosoft.com
    public static String trimOnMicrosoftDomainIfExists(String domain) {
        // Any domain containing the text collapses to the shared key, e.g. "team.onmicrosoft.com"
        // becomes "onmicrosoft.com", so all such tenants match a single domain_list entry.
        if (!TextUtils.isEmpty(domain) && domain.contains(ONMICROSOFT_DOMAIN)) {
            domain = ONMICROSOFT_DOMAIN;
        }
        return domain;
    }

    // This function return if oauth2 authenticated account(email address)
    // Loads oauth support list (oauth.xml) when the domain is not cached
    public static boolean isOauthSupported(Context context,
            String emailAddress, EEMAIL_PROTOCOL_TYPE protocol_type) {
        boolean isSupported = false;
        // An UNKNOWN protocol returns false before the cache or the resource is touched.
        if (protocol_type == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN) {
            LogUtils.w(Logging.LOG_TAG, "[isOauthSupported] Check emailAddress or protocol type param");
            return isSupported;
        }
        String domain = trimOnMicrosoftDomainIfExists(Util.emailaddressToDomain(emailAddress));
        if (TextUtils.isEmpty(domain)) {
            LogUtils.w(Logging.LOG_TAG, "[isOauthSupported] Check domain of emailaddress: "
                    + emailAddress);
            return isSupported;
        }

        /* update oauth support lineup list */
        String strProtocolType = EEMAIL_PROTOCOL_TYPE.enumToString(protocol_type);
        EOAUTH_CACHE_SUPPORT_RESULT isSupport = isOauthSupportExistInCache(domain, strProtocolType);
        // Read Oauth support list from resource only when the domain is not cached
        if (isSupport == EOAUTH_CACHE_SUPPORT_RESULT.eOUATH_CACHE_NOT_EXIST) {
            XmlResourceParser parser = null;
            try {
                parser = context.getResources().getXml(R.xml.oauth);
                int eventType = parser.next();
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    if (eventType == XmlResourceParser.START_TAG
                            && "provider".equals(parser.getName())) {
                        String domainList = parser.getAttributeValue(null, "domain_list");
                        String id = parser.getAttributeValue(null, "id");
                        String delimeter = ",";
                        // Clear space character in domain list before split
                        List<String> domainList_split = Arrays.asList(domainList.replaceAll("\\s",
                                "").split(delimeter));
                        if (!domainList_split.isEmpty() && domainList_split.contains(domain)) {
                            // Oauth for domain(domain) is exist in the
                            // lineup lists
                            String protocolType = parser.getAttributeValue(null, "protocol_type");
                            if (!TextUtils.isEmpty(protocolType)
                                    && protocolType.contains(strProtocolType)) {
                                isSupport = EOAUTH_CACHE_SUPPORT_RESULT.eOAUTH_CACHE_SUPPORTED;
                            }
                            // The record is cached even when the protocol does not match, so the
                            // next call for this provider's domains gets NOT_SUPPORTED from the
                            // cache without parsing. The break keeps only the first matching
                            // provider.
                            sOauthSupportCacheMap.put(id, new OauthCacheRecord(domainList_split,
                                    protocolType));
                            break;
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                LogUtils.e(Logging.LOG_TAG, "[isOauthSupported] Exception occurred:" ,e);
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }
        }

        isSupported = (isSupport == EOAUTH_CACHE_SUPPORT_RESULT.eOAUTH_CACHE_SUPPORTED) ? true
                : false;
        LogUtils.d(Logging.LOG_TAG, "[isOauthSupported] Ret : " + isSupported);
        return isSupported;
    }

    public static boolean isOauthAuthenticated(Context context,
            String accessToken, String emailAddress, EEMAIL_PROTOCOL_TYPE protocolType) {
        // A null or empty token returns false without loading the resource. Otherwise the result
        // is exactly whether OAuth is supported.
        return TextUtils.isEmpty(accessToken) ? false : isOauthSupported(context, emailAddress,
                protocolType);
    }

}
