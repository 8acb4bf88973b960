package com.lge.email;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.debug.GpmLog;

public class OmaEmnReceiver extends BroadcastReceiver {
	private static final String CONTENT_MIME_TYPE_EMN_WBXML = "application/vnd.wap.emn+wbxml";
	private static final String CONTENT_MIME_TYPE_EMN_XML = "text/vnd.wap.emn+xml";	
	private static final String EMN_TYPE_MAILAT = "mailat:";
	private static final String EMN_TYPE_IMAP = "imap://";
	private static final String EMN_TYPE_POP = "pop://";

	@Override
	public void onReceive(Context context, Intent intent) {
        String strMailType = null;
        String strMailAddress = null;
        GpmLog.i("OmaEmnReceiver", "onReceive");

		if (CONTENT_MIME_TYPE_EMN_XML.equalsIgnoreCase(intent.getType())) {
			byte[] data = intent.getByteArrayExtra("data");
			// A missing data extra becomes an empty string, which matches no prefix and so leads
			// to no intent.
			String strXML = (data != null) ? new String(data) : "";
			GpmLog.i("OmaEmnReceiver", "strXML : " + strXML);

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

            if(strXML.matches(EMN_TYPE_MAILAT)) {
                strMailAddress = strXML.substring(7);
            } else if(strXML.matches(EMN_TYPE_IMAP)) {
                strMailAddress = strXML.substring(7);
                strMailType = "imap";
            } else if(strXML.matches(EMN_TYPE_POP)) {
                strMailAddress = strXML.substring(6);
                strMailType = "pop";
            }
		} else if (CONTENT_MIME_TYPE_EMN_WBXML.equalsIgnoreCase(intent.getType())) {
			byte[] byteXML = intent.getByteArrayExtra("data");
			// A null type matches none of the branches below, so the address stays null and
			// nothing is sent.
			String type = wbxml_GetProtocolType(byteXML);
			
			if(EMN_TYPE_MAILAT.equals(type)) {
                strMailAddress = wbxml_GetEmailAddr(byteXML);
			} else if(EMN_TYPE_IMAP.equals(type)){
			    strMailAddress = wbxml_GetEmailAddr(byteXML);
                strMailType = "imap";
			} else if(EMN_TYPE_POP.equals(type)){
                strMailAddress = wbxml_GetEmailAddr(byteXML);
                strMailType = "pop";
			}
		}

        GpmLog.i("OmaEmnReceiver", "strMailAddress : " + strMailAddress);
        GpmLog.i("OmaEmnReceiver", "strMailType : " + strMailType);

        // Trimming rejects an address made only of whitespace. The type can still be null and is
        // passed on unchanged.
        if(strMailAddress != null) {
            strMailAddress = strMailAddress.trim();
            if(strMailAddress.length() > 0) {
                Intent notiIntent = new Intent("com.lge.email.intent.action.MAIL_SERVICE_EMN");
                notiIntent.putExtra("ACCOUNT_MAILADDRESS", strMailAddress);
                notiIntent.putExtra("ACCOUNT_MAILTYPE", strMailType);
                context.startService(notiIntent);
            }
        }
	}	
	
    private static final byte END_TAG 			= (byte) 0x01;				
    private static final byte ADDR 				= (byte) 0x07;
    private static final byte POP 				= (byte) 0x08;		
    private static final byte IMAP 				= (byte) 0x09;		
    private static final byte STR_I 				= (byte) 0x03;

    /**
     * Scans the bytes up to the first END_TAG and returns the type constant of the first ADDR, POP
     * or IMAP byte found. It returns null if there is none or if xml is null.
     */
    String wbxml_GetProtocolType(byte[] xml){
        if (xml == null){
            return null;
        }
        for (int i=0;i<xml.length;i++){
            if (xml[i]==END_TAG){
                break;
            }
            if (xml[i]==ADDR){
                return EMN_TYPE_MAILAT;
            }
            if (xml[i]==POP){
                return EMN_TYPE_POP;
            }
            if (xml[i]==IMAP){
                return EMN_TYPE_IMAP;
            }	
        }
        return null;
    }

    /**
     * Works in two passes. The first copies into temp the bytes that follow the first marker byte,
     * up to END_TAG. The second appends, one char per byte, the temp bytes after the first STR_I,
     * stopping at END_TAG, 5 or 0. A null input yields an empty string.
     */
    String wbxml_GetEmailAddr(byte[] xml){
        StringBuffer sb = new StringBuffer();
        if (xml == null){
            return sb.toString();
        }
        boolean b = false;
        // Because temp is as long as xml, the copy always fits. Unwritten tail bytes stay 0, and a
        // 0 ends the second pass.
        byte[] temp = new byte[xml.length];
        int j=0;
        for (int i=0;i<xml.length;i++){
            if (xml[i]!=END_TAG){
                if (b){
                    temp[j] = xml[i];
                    j++;
                }
                if (xml[i]==133 ||xml[i]==ADDR ||xml[i]==POP ||xml[i]==IMAP){
                    b = true;
                }
            } else {
                // Writing END_TAG at position j marks where the copied data ends for the second
                // pass.
                temp[j] = END_TAG;
                break;
            }
        }
        b = false;
        j=0;
        for (int i=0;i<temp.length;i++){
            if (temp[i]!=END_TAG && temp[i]!=5 && temp[i]!= 0x00){
                if (b){
                    sb.append((char)temp[i]);
                    j++;
                }
                if (temp[i]==STR_I){
                    b = true;
                }
            } else {
                break;
            }
        }
        return sb.toString();
    }
}
