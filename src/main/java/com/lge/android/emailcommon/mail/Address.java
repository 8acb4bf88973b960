/*
 * An e-mail address with its optional display name. Lists are stored in the provider "packed":
 * address\u0002name, entries joined by \u0001. Header parsing and encoding go through the
 * JavaMail InternetAddress.
 */
package com.lge.android.emailcommon.mail;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

public class Address {
    private static final char LIST_DELIMITER_EMAIL = '\1';
    private static final char LIST_DELIMITER_PERSONAL = '\2';
    public static final Address[] EMPTY_ADDRESS_ARRAY = new Address[0];

    private String mAddress;
    private String mPersonal;

    public Address(String address, String personal) {
        mAddress = address;
        setPersonal(personal);
    }

    public Address(String address) {
        this(address, null);
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPersonal() {
        return mPersonal;
    }

    public void setPersonal(String personal) {
        if (personal != null) {
            personal = personal.trim();
            if (personal.length() > 1 && personal.charAt(0) == '"'
                    && personal.charAt(personal.length() - 1) == '"') {
                personal = personal.substring(1, personal.length() - 1);
            }
            if (personal.length() == 0) {
                personal = null;
            }
        }
        mPersonal = personal;
    }

    /** Addresses of a header value; unparsable entries are left out. */
    public static Address[] parse(String addressList) {
        if (addressList == null || addressList.length() == 0) {
            return EMPTY_ADDRESS_ARRAY;
        }
        try {
            InternetAddress[] parsed = InternetAddress.parseHeader(addressList, false);
            ArrayList<Address> list = new ArrayList<Address>();
            for (InternetAddress a : parsed) {
                if (!TextUtils.isEmpty(a.getAddress())) {
                    list.add(new Address(a.getAddress(), a.getPersonal()));
                }
            }
            return list.toArray(EMPTY_ADDRESS_ARRAY);
        } catch (AddressException e) {
            return EMPTY_ADDRESS_ARRAY;
        }
    }

    /** "Name <address>" or the bare address. */
    @Override
    public String toString() {
        if (!TextUtils.isEmpty(mPersonal)) {
            return new InternetAddressText(mAddress, mPersonal).text;
        }
        return mAddress;
    }

    /** The header form, with a non-ASCII display name encoded (RFC 2047). */
    public String toHeader() {
        if (TextUtils.isEmpty(mPersonal)) {
            return mAddress;
        }
        try {
            return new InternetAddress(mAddress, mPersonal, "UTF-8").toString();
        } catch (UnsupportedEncodingException e) {
            return mAddress;
        }
    }

    public static String toHeader(Address[] addresses) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(addresses[i].toHeader());
        }
        return sb.toString();
    }

    public static String toString(Address[] addresses, String separator) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(addresses[i].toString());
        }
        return sb.toString();
    }

    public static String pack(Address[] addresses) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(LIST_DELIMITER_EMAIL);
            }
            sb.append(addresses[i].getAddress());
            if (addresses[i].getPersonal() != null) {
                sb.append(LIST_DELIMITER_PERSONAL).append(addresses[i].getPersonal());
            }
        }
        return sb.toString();
    }

    /** Reads a packed list; a value that is not packed is parsed as a header. */
    public static Address[] unpack(String packed) {
        if (packed == null || packed.length() == 0) {
            return EMPTY_ADDRESS_ARRAY;
        }
        if (packed.indexOf(LIST_DELIMITER_EMAIL) < 0 && packed.indexOf(LIST_DELIMITER_PERSONAL) < 0) {
            return parse(packed);
        }
        ArrayList<Address> list = new ArrayList<Address>();
        for (String entry : TextUtils.split(packed, String.valueOf(LIST_DELIMITER_EMAIL))) {
            int p = entry.indexOf(LIST_DELIMITER_PERSONAL);
            if (p < 0) {
                list.add(new Address(entry, null));
            } else {
                list.add(new Address(entry.substring(0, p), decode(entry.substring(p + 1))));
            }
        }
        return list.toArray(EMPTY_ADDRESS_ARRAY);
    }

    private static String decode(String text) {
        try {
            return MimeUtility.decodeText(text);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Display form of name and address, quoting the name when it holds specials. */
    private static class InternetAddressText {
        final String text;

        InternetAddressText(String address, String personal) {
            boolean quote = personal.matches(".*[,;<>()\"@:\\[\\]\\\\].*");
            text = (quote ? '"' + personal.replace("\"", "\\\"") + '"' : personal)
                    + " <" + address + ">";
        }
    }
}
