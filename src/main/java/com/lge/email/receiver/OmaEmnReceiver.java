/*
 * Takes an email notification push, pulls a mail address out of its data bytes and passes the
 * trimmed address to AccountRegisterService.notifyOmaEMN. The XML type is parsed by prefix
 * matching on the decoded text, while the WBXML type is scanned byte by byte, first by
 * wbxml_GetProtocolType to pick the protocol and then by wbxml_GetEmailAddr to copy the address.
 * The protocol is only logged; just the address reaches the service.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.log.LGEmailLog;
import com.lge.email.service.AccountRegisterService;

public class OmaEmnReceiver extends BroadcastReceiver {

    private static final String EMN_TYPE_MAILAT = "mailat:";
    private static final String EMN_TYPE_IMAP = "imap://";
    private static final String EMN_TYPE_POP = "pop://";

    private static final String CONTENT_MIME_TYPE_EMN_XML =
            "text/vnd.wap.emn+xml";
    private static final String CONTENT_MIME_TYPE_EMN_WBXML =
            "application/vnd.wap.emn+wbxml";

    @Override
    public void onReceive(Context context, Intent intent) {
        String strMailAddress = null;
        String strMailType = null;

        LGEmailLog.x("[OmaEmnReceiver] :: onReceive / type = " + intent.getType());

        if (CONTENT_MIME_TYPE_EMN_XML.equalsIgnoreCase(intent.getType())) {
            byte[] bValue = intent.getByteArrayExtra("data");
            if (bValue != null) {
                String strXML = new String(bValue);
                LGEmailLog.d("[OmaEmnReceiver] :: strXML : " + strXML);

                if (strXML.indexOf(EMN_TYPE_MAILAT) == 0) {
                    strMailAddress = strXML.substring(7);
                }

                if (strXML.indexOf(EMN_TYPE_IMAP) == 0) {
                    strMailAddress = strXML.substring(7);
                    strMailType = "imap";
                }

                if (strXML.indexOf(EMN_TYPE_POP) == 0) {
                    strMailAddress = strXML.substring(6);
                    strMailType = "pop";
                }

                // matches tests the whole string as a regular expression, so these branches apply
                // only when the data is exactly a prefix, leaving an empty address that the length
                // check below rejects.
                if (strXML.matches(EMN_TYPE_MAILAT)) {
                    strMailAddress = strXML.substring(7);
                } else if (strXML.matches(EMN_TYPE_IMAP)) {
                    strMailAddress = strXML.substring(7);
                    strMailType = "imap";
                } else if (strXML.matches(EMN_TYPE_POP)) {
                    strMailAddress = strXML.substring(6);
                    strMailType = "pop";
                }
            }
        } else if (CONTENT_MIME_TYPE_EMN_WBXML.equalsIgnoreCase(intent.getType())) {
            byte[] bValue = intent.getByteArrayExtra("data");
            if (bValue != null) {
                String strEmailProtocol = wbxml_GetProtocolType(bValue);

                if (EMN_TYPE_MAILAT.equals(strEmailProtocol)) {
                    /* mail at protocol */
                    strMailAddress = wbxml_GetEmailAddr(bValue);

                } else if (EMN_TYPE_IMAP.equals(strEmailProtocol)) {
                    /* IMAP protocol */
                    strMailAddress = wbxml_GetEmailAddr(bValue);
                    strMailType = "imap";

                } else if (EMN_TYPE_POP.equals(strEmailProtocol)) {
                    /* POP protocol */
                    strMailAddress = wbxml_GetEmailAddr(bValue);
                    strMailType = "pop";
                }
            }
        }

        LGEmailLog.d("[OmaEmnReceiver] :: strMailAddress : " + strMailAddress);
        LGEmailLog.d("[OmaEmnReceiver] :: strMailType : " + strMailType);

        // An address that is empty after trimming is dropped, as is a null one when neither MIME
        // type matched.
        if (strMailAddress != null) {
            strMailAddress = strMailAddress.trim();
            if (strMailAddress.length() > 0) {
                AccountRegisterService.notifyOmaEMN(strMailAddress);
            }
        }
    }

    /**
     * Scans up to the first 0x01 and returns the constant for the first protocol byte seen, per
     * the inline notes; null if 0x01 or the array end comes first.
     */
    String wbxml_GetProtocolType(byte[] bValue) {
        for (int i = 0x00; i < bValue.length; i++) {
            if (bValue[i] == 0x01) {
                /* finish */
                break;
            }

            if (bValue[i] == 0x07) {
                /* mailat protocol */
                return EMN_TYPE_MAILAT;

            } else if (bValue[i] == 0x08) {
                /* POP protocol */
                return EMN_TYPE_POP;

            } else if (bValue[i] == 0x09) {
                /* IMAP protocol */
                return EMN_TYPE_IMAP;
            }
        }

        return null;
    }

    /**
     * Works in two passes. The first copies every byte after the first 0x85, 0x07, 0x08 or 0x09
     * into bTemp, up to the first 0x01, which is kept as a terminator. The second starts after the
     * first 0x03 in bTemp, stops at 0x00, 0x01 or 0x05, and appends each byte as a char. For 07 03
     * 61 62 00 01 the first pass keeps 03 61 62 00 01 and the result is ab.
     */
    String wbxml_GetEmailAddr(byte[] bValue) {
        StringBuffer strBuffer = new StringBuffer();
        byte[] bTemp = null;

        boolean isCandidate = false;

        int index = 0;

        // bTemp matches the input length, so the copy and its 0x01 terminator always fit; unused
        // slots stay 0, which also ends the second pass.
        bTemp = new byte[bValue.length];
        for (int i = 0x00; i < bValue.length; i++) {
            if (bValue[i] == 0x01) {
                /* finish */
                bTemp[index] = 0x01;
                break;
            }

            if (isCandidate) {
                bTemp[index] = bValue[i];
                index++; // 0-based
            }

            // The & 0xFF is needed because Java bytes are signed, so 0x85 arrives negative and
            // would never equal the int literal.
            if (((bValue[i] & 0xFF) == 0x85) ||
                (bValue[i] == 0x07) ||
                (bValue[i] == 0x08) ||
                (bValue[i] == 0x09)) {
                isCandidate = true;
            }
        }

        isCandidate = false;
        index = 0;
        for (int i = 0x00; i < bTemp.length; i++) {
            if (bTemp[i] == 0x01 ||
                bTemp[i] == 0x05 ||
                bTemp[i] == 0x00) {
                /* finish */
                break;
            }

            if (isCandidate) {
                // Each byte becomes one char; bytes above 0x7F are sign-extended into the U+FF80
                // to U+FFFF range.
                strBuffer.append((char) bTemp[i]);
                index++; // 0-based
            }

            if (bTemp[i] == 0x03) {
                isCandidate = true;
            }
        }

        return strBuffer.toString();
    }
}
