/*
 * Which service serves a protocol: IMAP and POP3 are this app's ImapService and Pop3Service;
 * Exchange ("eas" and anything else) is the Exchange app's service, bound by intent.
 */
package com.lge.android.email.service;

import android.content.Context;
import android.content.Intent;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.service.EmailServiceProxy;
import com.lge.email.global.GlobalEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Maps a protocol string to the service that serves it, using a fixed list of three entries.
 * `getService` builds an `EmailServiceProxy` from the matched entry's service class. An entry with
 * no class is instead bound through the Exchange action intent, restricted to the Exchange
 * package. Lookups never return null: an unknown protocol falls back to the "eas" entry.
 * `getServiceForAccount` reads the account's protocol from the provider and then follows the same
 * path.
 */
public class EmailServiceUtils {
    public static final String EXCHANGE_SERVICE_ACTION = "com.lge.exchange.intent.action.EMAIL_SERVICE";
    public static final String EXCHANGE_PACKAGE = "com.lge.exchange";

    public static class EmailServiceInfo {
        public final String protocol;
        public final String accountType;
        public final boolean usesSmtp;
        public final Class<?> serviceClass;

        EmailServiceInfo(String protocol, String accountType, boolean usesSmtp, Class<?> serviceClass) {
            this.protocol = protocol;
            this.accountType = accountType;
            this.usesSmtp = usesSmtp;
            this.serviceClass = serviceClass;
        }

        @Override
        public String toString() {
            // When there is no class, the Exchange package name is printed in its place.
            return "Protocol: " + protocol + ", account type: " + accountType + ", service: "
                    + (serviceClass != null ? serviceClass.getName() : EXCHANGE_PACKAGE);
        }
    }

    /**
     * The order matters, because getServiceInfo's fallback takes index 2, which must stay the
     * "eas" entry.
     */
    private static final List<EmailServiceInfo> SERVICES = Arrays.asList(
            new EmailServiceInfo("imap", GlobalEnvironment.LGEMAIL_ACCOUNT_TYPE_OTHER, true, ImapService.class),
            new EmailServiceInfo("pop3", GlobalEnvironment.LGEMAIL_ACCOUNT_TYPE_OTHER, true, Pop3Service.class),
            new EmailServiceInfo("eas", GlobalEnvironment.LGEMAIL_ACCOUNT_TYPE_EAS, false, null));

    public static List<EmailServiceInfo> getServiceInfoList(Context context) {
        return SERVICES;
    }

    /**
     * The match is exact and case-sensitive. For example, "IMAP", null and "smtp" all find no
     * entry and return the Exchange entry.
     */
    public static EmailServiceInfo getServiceInfo(Context context, String protocol) {
        for (EmailServiceInfo info : SERVICES) {
            if (info.protocol.equals(protocol)) {
                return info;
            }
        }
        return SERVICES.get(2);
    }

    public static EmailServiceProxy getService(Context context, String protocol) {
        EmailServiceInfo info = getServiceInfo(context, protocol);
        // A null serviceClass marks the service that lives outside this app.
        if (info.serviceClass != null) {
            return new EmailServiceProxy(context, info.serviceClass);
        }
        return new EmailServiceProxy(context,
                new Intent(EXCHANGE_SERVICE_ACTION).setPackage(EXCHANGE_PACKAGE));
    }

    public static EmailServiceProxy getServiceForAccount(Context context, long accountId) {
        return getService(context, Account.getProtocol(context, accountId));
    }

    /**
     * The array follows the set's iteration order. A null element would throw a
     * NullPointerException when it is unboxed.
     */
    public static long[] convertToPrimitiveArray(Set<Long> set) {
        long[] result = new long[set.size()];
        int i = 0;
        for (Long value : set) {
            result[i++] = value;
        }
        return result;
    }
}
